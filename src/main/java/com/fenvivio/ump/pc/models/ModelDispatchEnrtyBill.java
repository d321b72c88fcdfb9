/*
 * Holds the wording of a dispatch entry bill as plain strings, with one getter and one setter per
 * field and no other logic. Most fields come in pairs, a ...Field and a matching ...ValueField,
 * and the class never links, checks or formats the two: whatever a caller stores is handed back
 * unchanged. Next to these pairs sit some standalone values (date and time, serial lot number,
 * challan number, HSN number, commodity, dispatch id) and a list of ModelDispatchLot entries. With
 * only Java's default constructor and no call order to respect, a caller may fill the fields in
 * any order, and any field it never sets reads back as null.
 */
package com.fenvivio.ump.pc.models;

import java.util.ArrayList;

/**
 * Unlike ModelDispatchEntry, this class does not implement Serializable, so writing an instance
 * with an ObjectOutputStream throws NotSerializableException.
 */
public class ModelDispatchEnrtyBill {
	/**
	 * headerField and subheader1Field have no ValueField partner, so each holds its whole text on
	 * its own.
	 */
	private String headerField;
	private String truckSheetNumberField;
	private String truckSheetNumberValueField;
	/**
	 * dateTimeValueField is kept apart from the dateTime field further down; setting one never
	 * changes the other.
	 */
	private String dateTimeValueField;
	private String fromField;
	private String societyField;
	private String societyValueField;
	private String toField;
	private String warehouseManagerField;
	private String warehouseManagerAddressField;
	private String warehouseManagerLocationField;
	private String warehouseManagerLocationValueField;
	private String warehouseManagerDistrictField;
	private String warehouseManagerDistrictValueField;
	/**
	 * amcvalueField and districtvalueField use a lowercase v, so their accessors are
	 * getAmcvalueField and getDistrictvalueField, unlike the other pairs; renaming the fields
	 * means renaming every call to them.
	 */
	private String amcField;
	private String amcvalueField;
	private String districtField;
	private String districtvalueField;
	private String serialNoField;
	private String serialNoValueField;
	private String vehicleNoField;
	private String vehicleNoValueField;
	private String noOfFarmersField;
	private String noOfFarmersValueField;
	private String noOfBagsField;
	private String noOfBagsValueField;
	private String netQtyinQtlField;
	private String netQtyinQtlValueField;
	private String mspField;
	private String mspValueField;
	/**
	 * valueField and valueValueField form a pair like the others: the second holds the matching
	 * value for the first.
	 */
	private String valueField;
	private String valueValueField;
	private String farmerNameField;
	private String farmerNameValueField;
	private String centerReportField;
	private String centerReportValueField;
	private String billNumberField;
	private String billNumberValueField;
	/**
	 * lotIdValueField is declared before lotIdField, but declaration order has no effect; each
	 * pair is linked only by the accessors a caller uses.
	 */
	private String lotIdValueField;
	private String lotIdField;
	private String purchasedInNoofBagsField;
	private String purchasedInNoofBagsValueField;
	private String transportedNoofBagsField;
	private String transportedNoofBagsValueField;
	/**
	 * QtyinQtlsValueField and QtyinQtlsField begin with an uppercase letter, unlike every other
	 * field, yet their accessors follow the usual getQtyinQtls... pattern.
	 */
	private String QtyinQtlsValueField;
	/**
	 * The three totals are separate strings that nothing here adds up or derives from the per-lot
	 * values; a caller must set each one or it stays null.
	 */
	private String totalValueField1;
	private String totalValueField2;
	private String totalValueField3;
	private String totalField;
	/**
	 * The getter for this field sits just below the field block, while its setter comes near the
	 * end of the class.
	 */
	private String truckDriverTransporterField;
	private String signatureOfInchargeField;
	private String QtyinQtlsField;
	private String subheader1Field;



	public String getTruckDriverTransporterField() {
		return truckDriverTransporterField;
	}

	private String dateTime;
	/**
	 * serialLotno is a standalone string with no label partner, unlike the ...Field and
	 * ...ValueField pairs above it.
	 */
	private String serialLotno;
	/**
	 * Stays null until setLotWiseDispatchesList is called, so a caller that loops over
	 * getLotWiseDispatchesList must allow for null.
	 */
	private ArrayList<ModelDispatchLot> lotWiseDispatchesList;

	public String getChallanNo() {
		return challanNo;
	}
	public void setChallanNo(String challanNo) {
		this.challanNo = challanNo;
	}

	/**
	 * These four values are declared among the methods rather than with the other fields, and they
	 * have their own accessors just like the rest.
	 */
	private String challanNo;
	private String hsnNumber;
	private String commodity;
	private String dispatchId;
	public String getHsnNumber() {
		return hsnNumber;
	}
	public void setHsnNumber(String hsnNumber) {
		this.hsnNumber = hsnNumber;
	}
	public String getCommodity() {
		return commodity;
	}
	public void setCommodity(String commodity) {
		this.commodity = commodity;
	}
	public String getDispatchId() {
		return dispatchId;
	}
	public void setDispatchId(String dispatchId) {
		this.dispatchId = dispatchId;
	}
	/**
	 * Returns the stored list object itself, so adding to or removing from the result changes this
	 * bill's list directly.
	 */
	public ArrayList<ModelDispatchLot> getLotWiseDispatchesList() {
		return lotWiseDispatchesList;
	}
	public void setLotWiseDispatchesList(
			ArrayList<ModelDispatchLot> lotWiseDispatchesList) {
		// Keeps a reference to the caller's list instead of copying it, so later changes the
		// caller makes to that list show up here too.
		this.lotWiseDispatchesList = lotWiseDispatchesList;
	}
	public String getWarehouseManagerLocationValueField() {
		return warehouseManagerLocationValueField;
	}
	public void setWarehouseManagerLocationValueField(
			String warehouseManagerLocationValueField) {
		this.warehouseManagerLocationValueField = warehouseManagerLocationValueField;
	}
	public String getWarehouseManagerDistrictValueField() {
		return warehouseManagerDistrictValueField;
	}
	public void setWarehouseManagerDistrictValueField(
			String warehouseManagerDistrictValueField) {
		this.warehouseManagerDistrictValueField = warehouseManagerDistrictValueField;
	}
	
	public String getSerialLotno() {
		return serialLotno;
	}
	public void setSerialLotno(String serialLotno) {
		this.serialLotno = serialLotno;
	}
	public String getHeaderField() {
		return headerField;
	}
	public void setHeaderField(String headerField) {
		this.headerField = headerField;
	}
	public String getSubheader1Field() {
		return subheader1Field;
	}
	public void setSubheader1Field(String subheader1Field) {
		this.subheader1Field = subheader1Field;
	}
	public String getTruckSheetNumberField() {
		return truckSheetNumberField;
	}
	public void setTruckSheetNumberField(String truckSheetNumberField) {
		this.truckSheetNumberField = truckSheetNumberField;
	}
	public String getTruckSheetNumberValueField() {
		return truckSheetNumberValueField;
	}
	public void setTruckSheetNumberValueField(String truckSheetNumberValueField) {
		this.truckSheetNumberValueField = truckSheetNumberValueField;
	}
	public String getDateTime() {
		return dateTime;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public String getDateTimeValueField() {
		return dateTimeValueField;
	}
	public void setDateTimeValueField(String dateTimeValueField) {
		this.dateTimeValueField = dateTimeValueField;
	}
	public String getFromField() {
		return fromField;
	}
	public void setFromField(String fromField) {
		this.fromField = fromField;
	}
	public String getSocietyField() {
		return societyField;
	}
	public void setSocietyField(String societyField) {
		this.societyField = societyField;
	}
	public String getSocietyValueField() {
		return societyValueField;
	}
	public void setSocietyValueField(String societyValueField) {
		this.societyValueField = societyValueField;
	}
	public String getToField() {
		return toField;
	}
	public void setToField(String toField) {
		this.toField = toField;
	}
	public String getWarehouseManagerField() {
		return warehouseManagerField;
	}
	public void setWarehouseManagerField(String warehouseManagerField) {
		this.warehouseManagerField = warehouseManagerField;
	}
	public String getWarehouseManagerAddressField() {
		return warehouseManagerAddressField;
	}
	public void setWarehouseManagerAddressField(String warehouseManagerAddressField) {
		this.warehouseManagerAddressField = warehouseManagerAddressField;
	}
	public String getWarehouseManagerLocationField() {
		return warehouseManagerLocationField;
	}
	public void setWarehouseManagerLocationField(
			String warehouseManagerLocationField) {
		this.warehouseManagerLocationField = warehouseManagerLocationField;
	}
	public String getWarehouseManagerDistrictField() {
		return warehouseManagerDistrictField;
	}
	public void setWarehouseManagerDistrictField(
			String warehouseManagerDistrictField) {
		this.warehouseManagerDistrictField = warehouseManagerDistrictField;
	}
	public String getAmcField() {
		return amcField;
	}
	public void setAmcField(String amcField) {
		this.amcField = amcField;
	}
	public String getAmcvalueField() {
		return amcvalueField;
	}
	public void setAmcvalueField(String amcvalueField) {
		this.amcvalueField = amcvalueField;
	}
	public String getDistrictField() {
		return districtField;
	}
	public void setDistrictField(String districtField) {
		this.districtField = districtField;
	}
	public String getDistrictvalueField() {
		return districtvalueField;
	}
	public void setDistrictvalueField(String districtvalueField) {
		this.districtvalueField = districtvalueField;
	}
	public String getSerialNoField() {
		return serialNoField;
	}
	public void setSerialNoField(String serialNoField) {
		this.serialNoField = serialNoField;
	}
	public String getSerialNoValueField() {
		return serialNoValueField;
	}
	public void setSerialNoValueField(String serialNoValueField) {
		this.serialNoValueField = serialNoValueField;
	}
	public String getVehicleNoField() {
		return vehicleNoField;
	}
	public void setVehicleNoField(String vehicleNoField) {
		this.vehicleNoField = vehicleNoField;
	}
	public String getVehicleNoValueField() {
		return vehicleNoValueField;
	}
	public void setVehicleNoValueField(String vehicleNoValueField) {
		this.vehicleNoValueField = vehicleNoValueField;
	}
	public String getNoOfFarmersField() {
		return noOfFarmersField;
	}
	public void setNoOfFarmersField(String noOfFarmersField) {
		this.noOfFarmersField = noOfFarmersField;
	}
	public String getNoOfFarmersValueField() {
		return noOfFarmersValueField;
	}
	public void setNoOfFarmersValueField(String noOfFarmersValueField) {
		this.noOfFarmersValueField = noOfFarmersValueField;
	}
	public String getNoOfBagsField() {
		return noOfBagsField;
	}
	public void setNoOfBagsField(String noOfBagsField) {
		this.noOfBagsField = noOfBagsField;
	}
	public String getNoOfBagsValueField() {
		return noOfBagsValueField;
	}
	public void setNoOfBagsValueField(String noOfBagsValueField) {
		this.noOfBagsValueField = noOfBagsValueField;
	}
	public String getNetQtyinQtlField() {
		return netQtyinQtlField;
	}
	public void setNetQtyinQtlField(String netQtyinQtlField) {
		this.netQtyinQtlField = netQtyinQtlField;
	}
	public String getNetQtyinQtlValueField() {
		return netQtyinQtlValueField;
	}
	public void setNetQtyinQtlValueField(String netQtyinQtlValueField) {
		this.netQtyinQtlValueField = netQtyinQtlValueField;
	}
	public String getMspField() {
		return mspField;
	}
	public void setMspField(String mspField) {
		this.mspField = mspField;
	}
	public String getMspValueField() {
		return mspValueField;
	}
	public void setMspValueField(String mspValueField) {
		this.mspValueField = mspValueField;
	}
	public String getValueField() {
		return valueField;
	}
	public void setValueField(String valueField) {
		this.valueField = valueField;
	}
	public String getValueValueField() {
		return valueValueField;
	}
	public void setValueValueField(String valueValueField) {
		this.valueValueField = valueValueField;
	}
	public String getFarmerNameField() {
		return farmerNameField;
	}
	public void setFarmerNameField(String farmerNameField) {
		this.farmerNameField = farmerNameField;
	}
	public String getFarmerNameValueField() {
		return farmerNameValueField;
	}
	public void setFarmerNameValueField(String farmerNameValueField) {
		this.farmerNameValueField = farmerNameValueField;
	}
	public String getCenterReportField() {
		return centerReportField;
	}
	public void setCenterReportField(String centerReportField) {
		this.centerReportField = centerReportField;
	}
	public String getCenterReportValueField() {
		return centerReportValueField;
	}
	public void setCenterReportValueField(String centerReportValueField) {
		this.centerReportValueField = centerReportValueField;
	}
	public String getBillNumberField() {
		return billNumberField;
	}
	public void setBillNumberField(String billNumberField) {
		this.billNumberField = billNumberField;
	}
	public String getBillNumberValueField() {
		return billNumberValueField;
	}
	public void setBillNumberValueField(String billNumberValueField) {
		this.billNumberValueField = billNumberValueField;
	}
	public String getLotIdField() {
		return lotIdField;
	}
	/**
	 * The parameter is spelled lotidField with a lowercase i, and its value goes into lotIdField;
	 * the same holds for lotidValueField in the setter below.
	 */
	public void setLotIdField(String lotidField) {
		this.lotIdField = lotidField;
	}
	public String getLotIdValueField() {
		return lotIdValueField;
	}
	public void setLotIdValueField(String lotidValueField) {
		this.lotIdValueField = lotidValueField;
	}
	public String getPurchasedInNoofBagsField() {
		return purchasedInNoofBagsField;
	}
	public void setPurchasedInNoofBagsField(String purchasedInNoofBagsField) {
		this.purchasedInNoofBagsField = purchasedInNoofBagsField;
	}
	public String getPurchasedInNoofBagsValueField() {
		return purchasedInNoofBagsValueField;
	}
	public void setPurchasedInNoofBagsValueField(
			String purchasedInNoofBagsValueField) {
		this.purchasedInNoofBagsValueField = purchasedInNoofBagsValueField;
	}
	public String getTransportedNoofBagsValueField() {
		return transportedNoofBagsValueField;
	}
	public void setTransportedNoofBagsValueField(
			String transportedNoofBagsValueField) {
		this.transportedNoofBagsValueField = transportedNoofBagsValueField;
	}
	public String getTransportedNoofBagsField() {
		return transportedNoofBagsField;
	}
	public void setTransportedNoofBagsField(String transportedNoofBagsField) {
		this.transportedNoofBagsField = transportedNoofBagsField;
	}
	public String getQtyinQtlsValueField() {
		return QtyinQtlsValueField;
	}
	public void setQtyinQtlsValueField(String qtyinQtlsValueField) {
		// The assignment needs no this. prefix because the parameter starts with a lowercase q
		// while the field starts with an uppercase Q, and Java names are case-sensitive.
		QtyinQtlsValueField = qtyinQtlsValueField;
	}
	public String getQtyinQtlsField() {
		return QtyinQtlsField;
	}
	public void setQtyinQtlsField(String qtyinQtlsField) {
		QtyinQtlsField = qtyinQtlsField;
	}
	
	/**
	 * A bill that never had this set returns null here, since the class has no constructor that
	 * fills any field.
	 */
	public String getTotalValueField1() {
		return totalValueField1;
	}
	public void setTotalValueField1(String totalValueField1) {
		this.totalValueField1 = totalValueField1;
	}
	public String getTotalValueField2() {
		return totalValueField2;
	}
	public void setTotalValueField2(String totalValueField2) {
		this.totalValueField2 = totalValueField2;
	}
	public String getTotalValueField3() {
		return totalValueField3;
	}
	public void setTotalValueField3(String totalValueField3) {
		this.totalValueField3 = totalValueField3;
	}
	
	public String getTotalField() {
		return totalField;
	}
	public void setTotalField(String totalField) {
		this.totalField = totalField;
	}
	/**
	 * This setter pairs with getTruckDriverTransporterField, which is defined near the top of the
	 * class.
	 */
	public void setTruckDriverTransporterField(String truckDriverTransporterField) {
		this.truckDriverTransporterField = truckDriverTransporterField;
	}
	public String getSignatureOfInchargeField() {
		return signatureOfInchargeField;
	}
	public void setSignatureOfInchargeField(String signatureOfInchargeField) {
		this.signatureOfInchargeField = signatureOfInchargeField;
	}

}

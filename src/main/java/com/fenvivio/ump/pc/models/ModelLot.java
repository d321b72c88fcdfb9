/*
 * Holds one lot record as a mutable bean: strings for identifiers, dates, quantities and payment
 * details, an int bag count, a double moisture and rate, and a BigDecimal price. The
 * twenty-argument constructor fills the core fields. The other fields are filled afterwards
 * through setters, some of which return this for chaining. No method reads another field or checks
 * a value, so callers own every consistency rule.
 */
package com.fenvivio.ump.pc.models;

import java.io.Serializable;
import java.math.BigDecimal;

public class ModelLot implements Serializable {

	/**
	 * Fixed stream version: serialized instances stay readable after compatible field additions as
	 * long as this number is left unchanged, and changing it makes earlier serialized data fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 4232810971568556507L;

	private String farmerVoOfBags, variety;
	/**
	 * Starts as "N" on both construction paths, since neither constructor assigns it; only
	 * setQrStatusFlag changes it.
	 */
	private String qrStatusFlag = "N";

	/**
	 * TotalQty is held as text, not a number, so any arithmetic on it needs parsing by the caller,
	 * and nothing here rejects a non-numeric value.
	 */
	private String LotId, DocType, DocNo, Commodity, BagType, TotalQty, BillNo, FarmerName, CreateDate, ModifiedDate,
			Status;

	private int No_Bags; // num of bags

	/**
	 * Leaves every field at its Java default (null, 0, 0.0, false) except qrStatusFlag.
	 */
	public ModelLot() {
	}

	/**
	 * Copies its twenty arguments into fields one for one with no null or range checks;
	 * farmerVoOfBags, variety, checkNo, gateEntryNo, checkAmt, InstType, isHashed, farmerId,
	 * seasonId and remark are not parameters and keep their defaults.
	 */
	public ModelLot(String lotId, String docType, String docNo, String commodity, int no_Bags, String bagType,
			String totalQty, String billNo, String farmerName, String createDate, String modifiedDate, double moisture,
			String status, String assayParamKeys, String assayParamValues, double rate, BigDecimal price,
			String commissionAgentID, String farmerVillage, String sixRNo) {
		super();
		this.LotId = lotId;
		this.DocType = docType;
		this.DocNo = docNo;
		this.Commodity = commodity;
		this.No_Bags = no_Bags;
		this.BagType = bagType;
		this.TotalQty = totalQty;
		this.BillNo = billNo;
		this.FarmerName = farmerName;
		this.CreateDate = createDate;
		this.ModifiedDate = modifiedDate;
		this.Moisture = moisture;
		this.Status = status;
		this.assayParamKeys = assayParamKeys;
		this.assayParamValues = assayParamValues;
		this.rate = rate;
		this.price = price;
		this.commissionAgentID = commissionAgentID;
		this.farmerVillage = farmerVillage;
		this.sixRNo = sixRNo;
	}

	public String getQrStatusFlag() {
		return qrStatusFlag;
	}

	public void setQrStatusFlag(String qrStatusFlag) {
		this.qrStatusFlag = qrStatusFlag;
	}

	public String getVariety() {
		return variety;
	}

	public void setVariety(String variety) {
		this.variety = variety;
	}

	/**
	 * This accessor pair reads and writes the field farmerVoOfBags; the accessor names and the
	 * field name differ, so a rename has to cover both.
	 */
	public String getFarmerNoOfBags() {
		return farmerVoOfBags;
	}

	public void setFarmerNoOfBags(String farmerVoOfBags) {
		this.farmerVoOfBags = farmerVoOfBags;
	}

	public String getLotId() {
		return LotId;
	}

	public void setLotId(String lotId) {
		LotId = lotId;
	}

	public String getDocType() {
		return DocType;
	}

	public void setDocType(String docType) {
		DocType = docType;
	}

	public String getDocNo() {
		return DocNo;
	}

	public void setDocNo(String docNo) {
		DocNo = docNo;
	}

	public String getCommodity() {
		return Commodity;
	}

	public void setCommodity(String commodity) {
		Commodity = commodity;
	}

	public int getNo_Bags() {
		return No_Bags;
	}

	public void setNo_Bags(int no_Bags) {
		No_Bags = no_Bags;
	}

	public String getBagType() {
		return BagType;
	}

	public void setBagType(String bagType) {
		BagType = bagType;
	}

	public String getTotalQty() {
		return TotalQty;
	}

	public void setTotalQty(String totalQty) {
		TotalQty = totalQty;
	}

	public String getBillNo() {
		return BillNo;
	}

	public void setBillNo(String billNo) {
		BillNo = billNo;
	}

	public String getFarmerName() {
		return FarmerName;
	}

	public void setFarmerName(String farmerName) {
		FarmerName = farmerName;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public String getModifiedDate() {
		return ModifiedDate;
	}

	public void setModifiedDate(String modifiedDate) {
		ModifiedDate = modifiedDate;
	}

	public double getMoisture() {
		return Moisture;
	}

	public void setMoisture(double moisture) {
		Moisture = moisture;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	private double Moisture;

	private String assayParamKeys, assayParamValues;

	public String getAssayParamKeys() {
		return assayParamKeys;
	}

	public void setAssayParamKeys(String assayParamKeys) {
		this.assayParamKeys = assayParamKeys;
	}

	public String getAssayParamValues() {
		return assayParamValues;
	}

	public void setAssayParamValues(String assayParamValues) {
		this.assayParamValues = assayParamValues;
	}

	/**
	 * rate is a binary double while price is a BigDecimal, so price keeps exact decimal digits and
	 * rate can carry rounding error; the two are stored independently and neither is computed from
	 * the other.
	 */
	private double rate;
	private BigDecimal price;

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	private String commissionAgentID, farmerVillage, sixRNo;

	public String getCommissionAgentID() {
		return commissionAgentID;
	}

	public void setCommissionAgentID(String commissionAgentID) {
		this.commissionAgentID = commissionAgentID;
	}

	public String getFarmerVillage() {
		return farmerVillage;
	}

	public void setFarmerVillage(String farmerVillage) {
		this.farmerVillage = farmerVillage;
	}

	public String getSixRNo() {
		return sixRNo;
	}

	public void setSixRNo(String sixRNo) {
		this.sixRNo = sixRNo;
	}

	/**
	 * Prints the core fields plus checkNo, gateEntryNo, checkAmt and InstType, but leaves out
	 * variety, qrStatusFlag, farmerVoOfBags, isHashed, farmerId, seasonId and remark, so log
	 * output does not show them.
	 */
	@Override
	public String toString() {
		return "ModelLot [LotId=" + LotId + ", DocType=" + DocType + ", DocNo=" + DocNo + ", Commodity=" + Commodity
				+ ", No_Bags=" + No_Bags + ", BagType=" + BagType + ", TotalQty=" + TotalQty + ", BillNo=" + BillNo
				+ ", FarmerName=" + FarmerName + ", CreateDate=" + CreateDate + ", ModifiedDate=" + ModifiedDate
				+ ", Moisture=" + Moisture + ", Status=" + Status + ", assayParamKeys=" + assayParamKeys
				+ ", assayParamValues=" + assayParamValues + ", rate=" + rate + ", price=" + price
				+ ", commissionAgentID=" + commissionAgentID + ", farmerVillage=" + farmerVillage + ", sixRNo=" + sixRNo
				+ ", checkNo=" + checkNo + ", gateEntryNo=" + gateEntryNo + ", checkAmt=" + checkAmt + ", InstType="
				+ InstType + "]";
	}

	private String checkNo, gateEntryNo, checkAmt, InstType;

	public String getCheckNo() {
		return checkNo;
	}

	public void setCheckNo(String checkNo) {
		this.checkNo = checkNo;
	}

	public String getGateEntryNo() {
		return gateEntryNo;
	}

	public void setGateEntryNo(String gateEntryNo) {
		this.gateEntryNo = gateEntryNo;
	}

	public String getCheckAmt() {
		return checkAmt;
	}

	public void setCheckAmt(String checkAmt) {
		this.checkAmt = checkAmt;
	}

	public String getInstType() {
		return InstType;
	}

	public void setInstType(String instType) {
		InstType = instType;
	}

	private boolean isHashed;

	public boolean getIsHashed() {
		return isHashed;
	}

	/**
	 * Returns this so calls chain, as in new
	 * ModelLot().setIsHashed(true).setFarmerId(id).setSeasonId(season); most other setters,
	 * setRemark included, return void and end a chain.
	 */
	public ModelLot setIsHashed(boolean isHashed) {
		this.isHashed = isHashed;
		return this;
	}

	private String farmerId;
	public String getFarmerId() {
		return farmerId;
	}

	public ModelLot setFarmerId(String farmerId) {
		this.farmerId = farmerId;
		return this;
	}

	private String seasonId;

	public String getSeasonId() {
		return seasonId;
	}

	public ModelLot setSeasonId(String seasonId) {
		this.seasonId = seasonId;
		return this;
	}

	private String remark;

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemark() {
		return remark;
	}

	/**
	 * Static accessor for the serialVersionUID constant; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}

/*
 * Holds one record of string, count and quantity fields as a serializable value object. It is
 * filled either by the twelve-argument constructor or by the empty constructor followed by
 * setters. Fields the constructor does not take keep Java defaults until their setters run:
 * moisture, tc, the assay strings, rtype, remark, invQty, bagInv, market, roNo and inid. toString
 * prints every field, including those with no getter.
 */
package com.fenvivio.ump.pc.models;

import java.io.Serializable;

public class ModelDOFromPCHolder implements Serializable{

	/**
	 * Serialization compares this id with the one stored in the stream, so changing it makes
	 * instances serialized earlier fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -1101952070648756360L;
	
	private String did;
	private String mdDate;
	private String vehicleNo;
	/**
	 * Set only by the full constructor and read back only by toString, since no getter or setter
	 * touches it.
	 */
	private double deliveryQty;
	private String status;
	private String warehouseCode;
	private String commodity;
	/**
	 * The dispatched bag count and quantity are fixed at construction, while the actual bag count
	 * and quantity below have setters and can be updated afterwards.
	 */
	private int dispatched_no_bags;
	private double dispatched_qty;
	private int actual_no_bags;
	private double actual_qty;
	private double moisture;
	private String createdDate;
	private int tc;
	/**
	 * Assay keys and values are two separate plain strings; nothing here parses them or checks
	 * that they pair up.
	 */
	private String assayParamKeys;
	private String assayParamValues;
	private String rtype;
	private String remark;
	/**
	 * Inventory quantity and bag inventory are strings, unlike the numeric quantity fields, so any
	 * arithmetic needs parsing by the caller.
	 */
	private String invQty;
	private String bagInv;
	private String market;
	private String roNo;
	private String inid;
	
	/**
	 * Assigns twelve fields in order, for example actual_no_bags=40 and actual_qty=20.5.
	 * Everything else stays 0, 0.0 or null until set.
	 */
	public ModelDOFromPCHolder(String did, String mdDate, String vehicleNo, 
			double deliveryQty, String status, String warehouseCode, String commodity, 
			int dispatched_no_bags, double dispatched_qty, int actual_no_bags, 
			double actual_qty, String createdDate) {
		
		
		super();
		this.did = did;
		this.mdDate = mdDate; 
		this.vehicleNo = vehicleNo;
		this.deliveryQty = deliveryQty;
		this.status = status;
		this.warehouseCode = warehouseCode;
		this.commodity = commodity;
		this.dispatched_no_bags = dispatched_no_bags;
		this.dispatched_qty = dispatched_qty;
		this.actual_no_bags = actual_no_bags;
		this.actual_qty = actual_qty;
		this.createdDate = createdDate;

	}


	/**
	 * Leaves every field at its default, so getDid returns null and getActual_qty returns 0.0
	 * until the setters are called.
	 */
	public ModelDOFromPCHolder() {
		super();
	}


	public String getDid() {
		return did;
	}


	public void setDid(String did) {
		this.did = did;
	}


	public String getMdDate() {
		return mdDate;
	}



	public String getVehicleNo() {
		return vehicleNo;
	}



	public String getStatus() {
		return status;
	}


	public void setStatus(String status) {
		this.status = status;
	}



	public String getWarehouseCode() {
		return warehouseCode;
	}



	public String getCommodity() {
		return commodity;
	}


	public void setCommodity(String commodity) {
		this.commodity = commodity;
	}


	public int getDispatched_no_bags() {
		return dispatched_no_bags;
	}




	public double getDispatched_qty() {
		return dispatched_qty;
	}




	public int getActual_no_bags() {
		return actual_no_bags;
	}


	public void setActual_no_bags(int actual_no_bags) {
		this.actual_no_bags = actual_no_bags;
	}


	public double getActual_qty() {
		return actual_qty;
	}


	public void setActual_qty(double actual_qty) {
		this.actual_qty = actual_qty;
	}


	public double getMoisture() {
		return moisture;
	}


	public void setMoisture(double moisture) {
		this.moisture = moisture;
	}


	public String getCreatedDate() {
		return createdDate;
	}


	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}



	public int getTc() {
		return tc;
	}


	public void setTc(int tc) {
		this.tc = tc;
	}

	public String getRtype() {
		return rtype;
	}

	public void setRtype(String rtype) {
		this.rtype = rtype;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getInvQty() {
		return invQty;
	}

	public void setInvQty(String invQty) {
		this.invQty = invQty;
	}

	public void setBagInv(String bagInv) {
		this.bagInv = bagInv;
	}
	
	public String getAssayParamKeys() {
		return assayParamKeys;
	}

	/**
	 * Returns this, unlike most setters in the class, so the two assay setters can chain:
	 * holder.setAssayParamKeys(k).setAssayParamValues(v).
	 */
	public ModelDOFromPCHolder setAssayParamKeys(String assayParamKeys) {
		this.assayParamKeys = assayParamKeys;
		return this;
	}

	public String getAssayParamValues() {
		return assayParamValues;
	}

	public ModelDOFromPCHolder setAssayParamValues(String assayParamValues) {
		this.assayParamValues = assayParamValues;
		return this;
	}
	
	
	public String getMarket() {
		return market;
	}
	
	public void setMarket(String market) {
		this.market = market;
	}

	public String getRoNo() {
		return roNo;
	}
	public void setRoNo(String roNo) {
		this.roNo = roNo;
	}
	
	public String getInid() {
		return inid;
	}
	
	public void setInid(String inid) {
		this.inid = inid;
	}
	
	@Override
	public String toString() {
		// Concatenation prints an unset string field as the text null and a double in Java's
		// default form, for example actual_qty=20.5.
		return "ModelDOFromPCHolder [did=" + did + ", mdDate=" + mdDate + ", vehicleNo=" + vehicleNo + ", deliveryQty="
				+ deliveryQty + ", status=" + status + ", warehouseCode=" + warehouseCode + ", commodity=" + commodity
				+ ", dispatched_no_bags=" + dispatched_no_bags + ", dispatched_qty=" + dispatched_qty + ", actual_no_bags="
				+ actual_no_bags + ", actual_qty=" + actual_qty + ", moisture=" + moisture + ", createdDate=" + createdDate
				+ ", tc=" + tc + ", assayParamKeys=" + assayParamKeys + ", assayParamValues=" + assayParamValues
				+ ", rtype=" + rtype + ", remark=" + remark + ", invQty=" + invQty + ", bagInv=" + bagInv +
				", market=" + market + ", roNo=" + roNo + ", inid=" + inid + "]";
	}


	/**
	 * Static access to the serialization id; it does not depend on any instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}



}

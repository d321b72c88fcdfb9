/*
 * Carries one dispatch record as a serializable bean: vehicle, dispatched and actual bag counts
 * and quantities, dates, status, commodity, gross quantity, challan and routing codes, and assay
 * accepted, assay rejected and rejected figures. The only constructor fills thirteen core values,
 * and every other field starts as null or 0 until its setter is called. Three setters (state code,
 * season and dispatch type) return the entry itself so calls can be chained, while the others
 * return void. Apart from toString, no method computes or checks anything, so values read back
 * exactly as they were stored.
 */
package com.fenvivio.ump.pc.models;

import java.io.Serializable;

public class ModelDispatchEntry implements Serializable{
	/**
	 * A fixed UID keeps already-serialized entries readable after field changes; if the number
	 * changes, reading those old entries fails with InvalidClassException.
	 */
	private static final long serialVersionUID = 6841371025828460837L;
	private String dispatchId;
	private String vehicleNumber;
	/**
	 * Dispatched and actual figures are stored side by side, bags as int and quantities as double,
	 * and nothing here compares them or works out the difference.
	 */
	private int dispatchedNoOfBags;
	private double dispatchedQty;
	private int actualNoOfBags;
	private double actualQty;
	private String createdDate;
	private String modifiedDate;
	private String status;
	/**
	 * Its accessors are isAdded() and setAdded(boolean), not getIsAdded.
	 */
	private boolean isAdded;
	private String commodity;
	private double grossQty;
	private String bagType;
	/**
	 * All ten fields here are null after construction except delievryChallanNo, the only one the
	 * constructor sets.
	 */
	private String delievryChallanNo,truckSheetNumber,stateCode,season,dispatchType,destinationCode,destinationName,assayParamKeys,assayParamValues,roNumber;
	private String dispatchFrom;

	public String getDispatchFrom() {
		return dispatchFrom;
	}
	public void setDispatchFrom(String dispatchFrom) {
		this.dispatchFrom = dispatchFrom;
	}
	/**
	 * Assay quantities are kept as text while assay bag counts are int, so a caller must parse the
	 * quantity strings before doing any arithmetic.
	 */
	private String AssayedAcceptedQty;
	private int AssayedAcceptedBag;
	private String AssayedRejectedQty;
	private int AssayedRejectedBag;
	
	/**
	 * Arguments go straight into their fields in the order shown; for example, an entry built with
	 * 50 dispatched bags and 25.0 quantity returns those numbers, while getBagType() returns null
	 * and getAssayedAcceptedBag() returns 0.
	 */
	public ModelDispatchEntry(String dispatchId, String vehicleNumber,
							  int dispatchedNoOfBags, double dispatchedQty, int actualNoOfBags,
							  double actualQty, String createdDate, String modifiedDate, String status,
							  boolean isAdded, String commodity, double grossQty, String delievryChallanNo) {
		super();
		this.dispatchId = dispatchId;
		this.vehicleNumber = vehicleNumber;
		this.dispatchedNoOfBags = dispatchedNoOfBags;
		this.dispatchedQty = dispatchedQty;
		this.actualNoOfBags = actualNoOfBags;
		this.actualQty = actualQty;
		this.createdDate = createdDate;
		this.modifiedDate = modifiedDate;
		this.status = status;
		this.isAdded = isAdded;
		this.commodity=commodity;
		this.grossQty=grossQty;
		this.delievryChallanNo=delievryChallanNo;
	}
	public String getTruckSheetNumber() {
		return truckSheetNumber;
	}
	public void setTruckSheetNumber(String truckSheetNumber) {
		this.truckSheetNumber = truckSheetNumber;
	}
	public String getDispatchId() {
		return dispatchId;
	}
	public void setDispatchId(String dispatchId) {
		this.dispatchId = dispatchId;
	}
	public String getVehicleNumber() {
		return vehicleNumber;
	}
	public void setVehicleNumber(String vehicleNumber) {
		this.vehicleNumber = vehicleNumber;
	}
	public int getDispatchedNoOfBags() {
		return dispatchedNoOfBags;
	}
	public void setDispatchedNoOfBags(int dispatchedNoOfBags) {
		this.dispatchedNoOfBags = dispatchedNoOfBags;
	}
	public double getDispatchedQty() {
		return dispatchedQty;
	}
	public void setDispatchedQty(double dispatchedQty) {
		this.dispatchedQty = dispatchedQty;
	}
	public int getActualNoOfBags() {
		return actualNoOfBags;
	}
	public void setActualNoOfBags(int actualNoOfBags) {
		this.actualNoOfBags = actualNoOfBags;
	}
	public double getActualQty() {
		return actualQty;
	}
	public void setActualQty(double actualQty) {
		this.actualQty = actualQty;
	}
	public String getCreatedDate() {
		return createdDate;
	}
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
	public String getModifiedDate() {
		return modifiedDate;
	}
	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public boolean isAdded() {
		return isAdded;
	}
	public void setAdded(boolean isAdded) {
		this.isAdded = isAdded;
	}
	public String getCommodity() {
		return commodity;
	}
	public void setCommodity(String commodity) {
		this.commodity = commodity;
	}
	public double getGrossQty() {
		return grossQty;
	}
	public void setGrossQty(double grossQty) {
		this.grossQty = grossQty;
	}
	public String getBagType() {
		return bagType;
	}
	public void setBagType(String bagType) {
		this.bagType = bagType;
	}
	@Override
	public String toString() {
		return "ModelDispatchEntry [dispatchId=" + dispatchId + ", deliveryOrderId=, vehicleNumber=" + vehicleNumber
				+ ", dispatchedNoOfBags=" + dispatchedNoOfBags + ", dispatchedQty=" + dispatchedQty
				+ ", actualNoOfBags=" + actualNoOfBags + ", actualQty=" + actualQty + ", createdDate=" + createdDate
				+ ", modifiedDate=" + modifiedDate + ", status=" + status + ", isAdded=" + isAdded + ", commodity="
				+ commodity + ", grossQty=" + grossQty + ", bagType=" + bagType +"]";
	}

	public String getDelievryChallanNo() {
		return delievryChallanNo;
	}

	public void setDelievryChallanNo(String delievryChallanNo) {
		this.delievryChallanNo = delievryChallanNo;
	}

	public String getAssayedAcceptedQty() {
		return AssayedAcceptedQty;
	}

	public void setAssayedAcceptedQty(String assayedAcceptedQty) {
		AssayedAcceptedQty = assayedAcceptedQty;
	}

	public int getAssayedAcceptedBag() {
		return AssayedAcceptedBag;
	}

	public void setAssayedAcceptedBag(int assayedAcceptedBag) {
		AssayedAcceptedBag = assayedAcceptedBag;
	}

	public String getAssayedRejectedQty() {
		return AssayedRejectedQty;
	}

	public void setAssayedRejectedQty(String assayedRejectedQty) {
		AssayedRejectedQty = assayedRejectedQty;
	}

	public int getAssayedRejectedBag() {
		return AssayedRejectedBag;
	}

	public void setAssayedRejectedBag(int assayedRejectedBag) {
		AssayedRejectedBag = assayedRejectedBag;
	}

	/**
	 * Uses Rejected_Qty and Rejected_No_Bags, which are declared just below these accessors; Java
	 * allows a method to use a field declared later in the class.
	 */
	public String getRejected_Qty() {
		return Rejected_Qty;
	}

	public void setRejected_Qty(String rejected_Qty) {
		Rejected_Qty = rejected_Qty;
	}

	public int getRejected_No_Bags() {
		return Rejected_No_Bags;
	}

	public void setRejected_No_Bags(int rejected_No_Bags) {
		Rejected_No_Bags = rejected_No_Bags;
	}

	private String Rejected_Qty;
	private int Rejected_No_Bags;

	public String getStateCode() {
		return stateCode;
	}
	/**
	 * Returns this so calls can be chained, for example
	 * entry.setStateCode(s).setSeason(t).setDispatchType(d); the chain must end before any setter
	 * that returns void.
	 */
	public ModelDispatchEntry setStateCode(String stateCode) {
		this.stateCode = stateCode;
		return this;
	}
	public String getSeason() {
		return season;
	}
	public ModelDispatchEntry setSeason(String season) {
		this.season = season;
		return this;
	}
	public String getDispatchType() {
		return dispatchType;
	}
	public ModelDispatchEntry setDispatchType(String dispatchType) {
		this.dispatchType = dispatchType;
		return this;
	}
	public String getDestinationCode() {
		return destinationCode;
	}
	/**
	 * Returns void, unlike the three setters above, so it cannot be chained after them.
	 */
	public void setDestinationCode(String destinationCode) {
		this.destinationCode = destinationCode;
	}
	public String getDestinationName() {
		return destinationName;
	}
	public void setDestinationName(String destinationName) {
		this.destinationName = destinationName;
	}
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
	public String getRoNumber() {
		return roNumber;
	}
	public void setRoNumber(String roNumber) {
		this.roNumber = roNumber;
	}



}

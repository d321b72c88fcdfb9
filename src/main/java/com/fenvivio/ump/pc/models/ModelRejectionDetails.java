/*
 * Carries one rejection entry tied to a dispatch and a lot. It holds the quantity, bag count,
 * rejection type and remark, plus status, sequence, error, date and inventory fields that are
 * filled in later. Instances are built either empty or from the six core values, then completed
 * through setters, most of which return this so calls can be chained.
 */
package com.fenvivio.ump.pc.models;

import java.io.Serializable;

public class ModelRejectionDetails implements Serializable{
	
	/**
	 * Serialization id fixed at 1L; changing it breaks deserialization of instances written with
	 * the old value.
	 */
	private static final long serialVersionUID = 1L;
	 private String dispatchID;
	 private String lotID;
   
    private String quantity;
    /**
     * Bag count and quantity are held as strings, with no parsing or range check here.
     */
    private String noOfBags;
    private String rejectionType;
    private String remark;
    private String sequenceNo;
    private String status;
    /**
     * Primitive int fields such as tc and nop default to 0 when never set, so a stored 0 looks the
     * same as an unset value.
     */
    private int tc;
    private String errorMsg;
    private String createdDate;
    private String modifieddate;
    private String invQty;
    private int nop;
	
    public String getCreatedDate() {
		return createdDate;
	}

	/**
	 * setCreatedDate, setModifieddate, setNop and setInvQty return void, so they cannot sit in the
	 * middle of a setter chain and must be separate statements.
	 */
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getModifieddate() {
		return modifieddate;
	}

	public void setModifieddate(String modifieddate) {
		this.modifieddate = modifieddate;
	}

	/**
	 * Leaves every String null and both int fields 0, so the object is then filled through the
	 * chained setters.
	 */
	public ModelRejectionDetails(){}
    
	/**
	 * Fills only the six core fields; sequenceNo, status, tc, errorMsg, both dates, invQty and nop
	 * stay at their defaults.
	 */
	public ModelRejectionDetails(String dispatchID, String lotID,
			String quantity, String noOfBags, String rejectionType,
			String remark) {
		super();
		this.dispatchID = dispatchID;
		this.lotID = lotID;
		this.quantity = quantity;
		this.noOfBags = noOfBags;
		this.rejectionType = rejectionType;
		this.remark = remark;
	}

	public String getDispatchID() {
		return dispatchID;
	}

	/**
	 * Returns this, so calls chain, e.g. new
	 * ModelRejectionDetails().setDispatchID(d).setLotID(l).setQuantity(q).
	 */
	public ModelRejectionDetails setDispatchID(String dispatchID) {
		this.dispatchID = dispatchID;
		return this;
	}

	public String getLotID() {
		return lotID;
	}

	public ModelRejectionDetails setLotID(String lotID) {
		this.lotID = lotID;
		return this;
	}

	public String getQuantity() {
		return quantity;
	}

	public ModelRejectionDetails setQuantity(String quantity) {
		this.quantity = quantity;
		return this;
	}

	public String getNoOfBags() {
		return noOfBags;
	}

	public ModelRejectionDetails setNoOfBags(String noOfBags) {
		this.noOfBags = noOfBags;
		return this;
	}

	public String getRejectionType() {
		return rejectionType;
	}

	public ModelRejectionDetails setRejectionType(String rejectionType) {
		this.rejectionType = rejectionType;
		return this;
	}

	public String getRemark() {
		return remark;
	}

	public ModelRejectionDetails setRemark(String remark) {
		this.remark = remark;
		return this;
	}

	public String getSequenceNo() {
		return sequenceNo;
	}

	public ModelRejectionDetails setSequenceNo(String sequenceNo) {
		this.sequenceNo = sequenceNo;
		return this;
	}

	public String getStatus() {
		return status;
	}

	public ModelRejectionDetails setStatus(String status) {
		this.status = status;
		return this;
	}

	public int getTc() {
		return tc;
	}

	public ModelRejectionDetails setTc(int tc) {
		this.tc = tc;
		return this;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public ModelRejectionDetails setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
		return this;
	}

	public int getNop() {
		return nop;
	}

	public void setNop(int nop) {
		this.nop = nop;
	}

	public String getInvQty() {
		return invQty;
	}

	public void setInvQty(String invQty) {
		this.invQty = invQty;
	}
	
	
    
}

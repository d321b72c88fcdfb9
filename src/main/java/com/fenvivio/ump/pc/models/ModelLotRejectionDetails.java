/*
 * Holds a rejected lot's data as a serializable bean and also serves as a status reply: five
 * constructors cover a full rejection record, an empty object, a bare tc, tc with errorMsg, and tc
 * with either a lot id or a status. Inventory, hash, farmer, season, assay and bag-count fields
 * are added afterwards, several through setters that return this so they chain.
 */
package com.fenvivio.ump.pc.models;

import java.io.Serializable;

/**
 * 
 * Model class for the rejection of lots
 *
 */
public class ModelLotRejectionDetails implements Serializable {

	/**
	 * Stream version fixed at 1; changing it makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String variety;
	private String lotID, idType, idNumber, farmerName, commodity, bagType;
	private int rejectedBags;
	private String rejectedQty, remark, rejectionDate, status;
	private int tc;
	private String errorMsg;

	/**
	 * modifiedDate and modifieddate are two separate fields differing only in case, each with its
	 * own accessor pair (getModifiedDate and getModifieddate), so setting one leaves the other
	 * null.
	 */
	private String modifiedDate, modifieddate, createdDate;
	private String farmerId, seasonId;
	public String getVariety() {
		return variety;
	}

	public void setVariety(String variety) {
		this.variety = variety;
	}

	/**
	 * Sets the eleven rejection fields as given; tc stays 0, and errorMsg, variety, the dates,
	 * farmerId, seasonId and the later fields stay null or zero.
	 */
	public ModelLotRejectionDetails(String lotID, String idType, String idNumber, String farmerName, String commodity,
			String bagType, int rejectedBags, String rejectedQty, String remark, String rejectionDate, String status) {
		super();
		this.lotID = lotID;
		this.idType = idType;
		this.idNumber = idNumber;
		this.farmerName = farmerName;
		this.commodity = commodity;
		this.bagType = bagType;
		this.rejectedBags = rejectedBags;
		this.rejectedQty = rejectedQty;
		this.remark = remark;
		this.rejectionDate = rejectionDate;
		this.status = status;
	}

	public ModelLotRejectionDetails() {
		super();
	}

	public ModelLotRejectionDetails(int tc) {
		super();
		this.tc = tc;
	}

	/**
	 * Fills only tc and errorMsg; every record field remains null or zero.
	 */
	public ModelLotRejectionDetails(int tc, String errorMsg) {
		super();
		this.tc = tc;
		this.errorMsg = errorMsg;
	}

	/**
	 * Chooses the target field by flag: new ModelLotRejectionDetails(1, "L-7", true) sets lotID
	 * and leaves status null, while the same call with false puts "L-7" into status instead.
	 */
	public ModelLotRejectionDetails(int tc, String lotIdOrStatus, boolean isLotId) {
		super();
		this.tc = tc;
		if (isLotId)
			this.lotID = lotIdOrStatus;
		else
			this.status = lotIdOrStatus;
	}

	public String getLotID() {
		return lotID;
	}

	public void setLotID(String lotID) {
		this.lotID = lotID;
	}

	public String getIdType() {
		return idType;
	}

	public void setIdType(String idType) {
		this.idType = idType;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public String getFarmerName() {
		return farmerName;
	}

	public void setFarmerName(String farmerName) {
		this.farmerName = farmerName;
	}

	public String getCommodity() {
		return commodity;
	}

	public void setCommodity(String commodity) {
		this.commodity = commodity;
	}

	public String getBagType() {
		return bagType;
	}

	public void setBagType(String bagType) {
		this.bagType = bagType;
	}

	public int getRejectedBags() {
		return rejectedBags;
	}

	public void setRejectedBags(int rejectedBags) {
		this.rejectedBags = rejectedBags;
	}

	public String getRejectedQty() {
		return rejectedQty;
	}

	public void setRejectedQty(String rejectedQty) {
		this.rejectedQty = rejectedQty;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRejectionDate() {
		return rejectionDate;
	}

	public void setRejectionDate(String rejectionDate) {
		this.rejectionDate = rejectionDate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getTc() {
		return tc;
	}

	public void setTc(int tc) {
		this.tc = tc;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getModifieddate() {
		return modifieddate;
	}

	public void setModifieddate(String modifieddate) {
		this.modifieddate = modifieddate;
	}

	private double invtryQty;
	/**
	 * bagInvQty is an int here while invtryQty is a double, so bag inventory holds whole counts
	 * only.
	 */
	private int bagInvQty;

	public double getInvtryQty() {
		return invtryQty;
	}

	/**
	 * Returns this so calls chain, e.g. new
	 * ModelLotRejectionDetails(1).setInvtryQty(2.5).setBagInvQty(3).setSeasonId(s).
	 */
	public ModelLotRejectionDetails setInvtryQty(double invtryQty) {
		this.invtryQty = invtryQty;
		return this;
	}

	public int getBagInvQty() {
		return bagInvQty;
	}

	public ModelLotRejectionDetails setBagInvQty(int bagInvQty) {
		this.bagInvQty = bagInvQty;
		return this;
	}

	private boolean isHashed;

	public boolean getIsHashed() {
		return isHashed;
	}

	public void setIsHashed(boolean isHashed) {
		this.isHashed = isHashed;
	}

	public String getFarmerId() {
		return farmerId;
	}

	public void setFarmerId(String farmerId) {
		this.farmerId = farmerId;
	}

	public String getSeasonId() {
		return seasonId;
	}

	public ModelLotRejectionDetails setSeasonId(String seasonId) {
		this.seasonId = seasonId;
		return this;
	}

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

	/**
	 * Returns this while setAssayParamKeys returns void, so a chain can end with the values but
	 * cannot continue after setting the keys.
	 */
	public ModelLotRejectionDetails setAssayParamValues(String assayParamValues) {
		this.assayParamValues = assayParamValues;
		return this;
	}

	/**
	 * Read and written through getNo_Bag and setNo_Bag, whose names differ from the field; it is a
	 * separate value from rejectedBags and bagInvQty.
	 */
	private int NoBag;

	public int getNo_Bag() {
		return NoBag;
	}

	public ModelLotRejectionDetails setNo_Bag(int no_Bag) {
		NoBag = no_Bag;
		return this;
	}

	public String getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}
}

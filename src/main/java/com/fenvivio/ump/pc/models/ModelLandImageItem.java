/*
 * Holds one land image entry as a serializable bean: the farmer, commodity, survey number and
 * season that key it, the image type and local file path, the creation date, and sync,
 * modification and sent-to-server flags together with location and error fields. Two constructors
 * fill different subsets, and the rest is set through setters, several of which return this for
 * chaining. No value is validated or derived.
 */
package com.fenvivio.ump.pc.models;

import java.io.Serializable;

public class ModelLandImageItem implements Serializable {
	private String farmerID;
	private String commodity;
	private String survayNumber;
	private String imageType;
	private String localPath;
	private String createdDate;
	/**
	 * isSynced, isModified and isSentToServer are separate flags, and setting one never changes
	 * the others.
	 */
	private boolean isSynced, isModified;
	private String status;
	private String idProofNo;
	private String idProofType;
	/**
	 * transcode defaults to 0 and errorMessage to null, until a caller sets them.
	 */
	private int transcode;
	private String errorMessage;

	private String seasonId;
	/**
	 * An int, so an unset serial number reads as 0.
	 */
	private int serialNumber;
	private boolean isSentToServer;
	private String state, district, taluka;

	/**
	 * Leaves every String null, both ints 0 and every boolean false.
	 */
	public ModelLandImageItem() {
		super();
	}

	/**
	 * Leaves survayNumber and seasonId null; use the eight-argument form when those keys are
	 * needed.
	 */
	public ModelLandImageItem(String farmerID, String commodity,
			String imageType, String localPath, String createdDate,
			boolean isSynced) {
		super();
		this.farmerID = farmerID;
		this.commodity = commodity;
		this.imageType = imageType;
		this.localPath = localPath;
		this.createdDate = createdDate;
		this.isSynced = isSynced;
	}

	/**
	 * The argument order here differs from the six-argument form, because survayNumber and
	 * seasonId come before imageType; all of them are Strings, so a swapped argument compiles
	 * without error.
	 */
	public ModelLandImageItem(String farmerID, String commodity,
			String survayNumber, String seasonId, String imageType,
			String localPath, String createdDate, boolean isSynced) {
		super();
		this.farmerID = farmerID;
		this.commodity = commodity;
		this.survayNumber = survayNumber;
		this.seasonId = seasonId;
		this.imageType = imageType;
		this.localPath = localPath;
		this.createdDate = createdDate;
		this.isSynced = isSynced;
	}

	public String getIdProofNo() {
		return idProofNo;
	}

	public void setIdProofNo(String idProofNo) {
		this.idProofNo = idProofNo;
	}

	public String getIdProofType() {
		return idProofType;
	}

	public void setIdProofType(String idProofType) {
		this.idProofType = idProofType;
	}

	public String getFarmerID() {
		return farmerID;
	}

	public void setFarmerID(String farmerID) {
		this.farmerID = farmerID;
	}

	public String getCommodity() {
		return commodity;
	}

	public void setCommodity(String commodity) {
		this.commodity = commodity;
	}

	public String getSurvayNumber() {
		return survayNumber;
	}

	public void setSurvayNumber(String survayNumber) {
		this.survayNumber = survayNumber;
	}

	public String getSeasonId() {
		return seasonId;
	}

	public void setSeasonId(String seasonId) {
		this.seasonId = seasonId;
	}

	public String getImageType() {
		return imageType;
	}

	public void setImageType(String imageType) {
		this.imageType = imageType;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public boolean isSynced() {
		return isSynced;
	}

	public void setSynced(boolean isSynced) {
		this.isSynced = isSynced;
	}

	public int getTranscode() {
		return transcode;
	}

	public void setTranscode(int transcode) {
		this.transcode = transcode;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public boolean getIsModified() {
		return isModified;
	}

	/**
	 * Returns this, so calls chain, e.g.
	 * item.setIsModified(true).setErrorMessage(null).setSerialNumber(2).
	 */
	public ModelLandImageItem setIsModified(boolean isModified) {
		this.isModified = isModified;
		return this;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public ModelLandImageItem setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
		return this;
	}

	public int getSerialNumber() {
		return serialNumber;
	}

	public ModelLandImageItem setSerialNumber(int serialNumber) {
		this.serialNumber = serialNumber;
		return this;
	}

	public boolean getIsSentToServer() {
		return isSentToServer;
	}

	/**
	 * Chainable like setState, setDistrict and setTaluka below, whereas setSynced, setStatus and
	 * setTranscode return void.
	 */
	public ModelLandImageItem setIsSentToServer(boolean isSentToServer) {
		this.isSentToServer = isSentToServer;
		return this;
	}

	public String getState() {
		return state;
	}

	public ModelLandImageItem setState(String state) {
		this.state = state;
		return this;
	}

	public String getDistrict() {
		return district;
	}

	public ModelLandImageItem setDistrict(String district) {
		this.district = district;
		return this;
	}

	public String getTaluka() {
		return taluka;
	}

	public ModelLandImageItem setTaluka(String taluka) {
		this.taluka = taluka;
		return this;
	}
}

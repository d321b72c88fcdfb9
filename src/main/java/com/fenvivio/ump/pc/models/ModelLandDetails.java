/*
 * Holds one land record as a mutable, serializable bean with no logic beyond field access: owner
 * and ID-proof strings, survey, plot and location strings, a double area, and boolean flags for
 * sync, modification, image capture, pending and checked state. Callers fill it through either
 * constructor and then setters. Some setters return this so they can be chained, while others
 * return void and must be called as separate statements. The only setter that changes its input is
 * setFarmerId, which trims it. toString reports the twelve fields that the long constructor takes,
 * plus modifiedDate.
 */
package com.fenvivio.ump.pc.models;

import android.text.TextUtils;

import java.io.Serializable;

public class ModelLandDetails implements Serializable {
	/**
	 * Every String field starts as null, and no setter checks or normalises its value except
	 * setFarmerId, so callers must handle null for any field they read.
	 */
	private String IDProofNo, SurveyNo, LandType, OwnerName, OwnerDocType,
			OwnerDocNo, iDProofType, modifiedDate, Commodity, MobileNo, farmerName,
			ownerType,ownerContact,serialNumber,khatano, farmerId,  fileNumber, plotNumber, district, taluka,
            seasonId, createdDate,state,unit,yieldLimit;
    private String oldIDProofNo;
	private String errorMessage;
	private double Area;
	/**
	 * Boxed Boolean, so getIsHashed returns null until setIsHashed is called, and unboxing that
	 * result into a boolean before then throws NullPointerException.
	 */
	private Boolean isHashed;
	/**
	 * Defaults to 0 and is only stored and returned here, with no value range enforced.
	 */
	private int transcode;
    private int landRecordSerialNumber;

	private boolean isImageMadnetory;
	private boolean isSynced, isModified,isForestLand,
            isImageModified,isSyncedAndModified,pendingStatus,isCertificateModifiedImageCaptured,
            isCropModifiedImageCaptured,isChecked;
        /**
         * Kept as text rather than a boolean, so readers must compare strings; a fresh object
         * holds "false", not null.
         */
        private String comeFromPendingScreeng = "false";
	/**
	 * A fixed serialVersionUID keeps the stream class identity stable, so added fields read back
	 * as their defaults when older serialized objects are loaded.
	 */
	private static final long serialVersionUID = -348138329274707445L;
        private String variety;

    public String getVariety() {
        return variety;
    }

    public void setVariety(String variety) {
        this.variety = variety;
    }
    /**
     * Package-private, so classes in the same package can read or write this flag directly,
     * bypassing the accessors; it is still serialized with the object.
     */
    boolean e_crop=false;

    public boolean isE_crop() {
        return e_crop;
    }

    public void setE_crop(boolean e_crop) {
        this.e_crop = e_crop;
    }

    boolean e_crop_normal_land=false;

    public boolean isE_crop_normal_land() {
        return e_crop_normal_land;
    }

    public void setE_crop_normal_land(boolean e_crop_normal_land) {
        this.e_crop_normal_land = e_crop_normal_land;
    }

    /**
     * Field initialisers still run, so comeFromPendingScreeng is "false" and both e_crop flags are
     * false, while everything else is null, 0 or false.
     */
    public ModelLandDetails() {
	}

	/**
	 * Fills only the twelve given fields, and every other field keeps its default; because several
	 * arguments are adjacent Strings, passing them in the wrong order compiles without error.
	 */
	public ModelLandDetails(String IDProofNo, String SurveyNo, double Area,
			String LandType, String OwnerName, String OwnerDocType,
			String OwnerDocNo, boolean isSynced, String iDProofType,
			String Commodity, String MobileNo, boolean isModified) {
		super();
		this.IDProofNo = IDProofNo;
		this.SurveyNo = SurveyNo;
		this.Area = Area;
		this.LandType = LandType;
		this.OwnerName = OwnerName;
		this.OwnerDocType = OwnerDocType;
		this.OwnerDocNo = OwnerDocNo;
		this.isSynced = isSynced;
		this.iDProofType = iDProofType;
		this.Commodity = Commodity;
		this.MobileNo = MobileNo;
		this.isModified = isModified;
	}

	public String getKhatano() {
		return khatano;
	}

	public void setKhatano(String khatano) {
		this.khatano = khatano;
	}

	public String getYieldLimit() {
		return yieldLimit;
	}

	public void setYieldLimit(String yieldLimit) {
		this.yieldLimit = yieldLimit;
	}

	public boolean isImageMadnetory() {
		return isImageMadnetory;
	}

	public void setImageMadnetory(boolean isImageMadnetory) {
		this.isImageMadnetory = isImageMadnetory;
	}

	public String getIDProofNo() {
		return IDProofNo;
	}

	public void setIDProofNo(String iDProofNo) {
		IDProofNo = iDProofNo;
	}

	public String getSurveyNo() {
		return SurveyNo;
	}

	public String getOwnerType() {
		return ownerType;
	}

	public void setOwnerType(String ownerType) {
		this.ownerType = ownerType;
	}

	public String getOwnerContact() {
		return ownerContact;
	}

	public void setOwnerContact(String ownerContact) {
		this.ownerContact = ownerContact;
	}

	public void setSurveyNo(String surveyNo) {
		SurveyNo = surveyNo;
	}

	public double getArea() {
		return Area;
	}

	public void setArea(double area) {
		Area = area;
	}

	public String getLandType() {
		return LandType;
	}

	public void setLandType(String landType) {
		LandType = landType;
	}

	public String getOwnerName() {
		return OwnerName;
	}

	public void setOwnerName(String ownerName) {
		OwnerName = ownerName;
	}

	public String getOwnerDocType() {
		return OwnerDocType;
	}

	public void setOwnerDocType(String ownerDocType) {
		OwnerDocType = ownerDocType;
	}

	public String getOwnerDocNo() {
		return OwnerDocNo;
	}

	public void setOwnerDocNo(String ownerDocNo) {
		OwnerDocNo = ownerDocNo;
	}

	public boolean isSynced() {
		return isSynced;
	}

	public void setSynced(boolean isSynced) {
		this.isSynced = isSynced;
	}

	public String getiDProofType() {
		return iDProofType;
	}

	/**
	 * Returns this so calls chain, e.g. new
	 * ModelLandDetails().setiDProofType(t).setModifiedDate(d); a void setter such as setCommodity
	 * ends the chain and needs its own statement.
	 */
	public ModelLandDetails setiDProofType(String iDProofType) {
		this.iDProofType = iDProofType;
		return this;
	}

	public String getModifiedDate() {
		return modifiedDate;
	}

	public ModelLandDetails setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
		return this;
	}

	public String getCommodity() {
		return Commodity;
	}

	public void setCommodity(String commodity) {
		this.Commodity = commodity;
	}

	public String getFarmerName() {
		return farmerName;
	}

	public void setFarmerName(String farmerName) {
		this.farmerName = farmerName;
	}

	public String getMobileNo() {
		return MobileNo;
	}

	public void setMobileNo(String mobileNo) {
		MobileNo = mobileNo;
	}

	public boolean isModified() {
		return isModified;
	}

	public void setModified(boolean isModified) {
		this.isModified = isModified;
	}

	@Override
	public String toString() {
		// Covers only the constructor fields plus modifiedDate, so values such as farmerId,
		// seasonId, district or the image flags never appear in log output.
		return "ModelLandDetails [IDProofNo=" + IDProofNo + ", SurveyNo="
				+ SurveyNo + ", Area=" + Area + ", LandType=" + LandType
				+ ", OwnerName=" + OwnerName + ", OwnerDocType=" + OwnerDocType
				+ ", OwnerDocNo=" + OwnerDocNo + ", isSynced=" + isSynced
				+ ", iDProofType=" + iDProofType + ", modifiedDate="
				+ modifiedDate + ", Commodity=" + Commodity + ", MobileNo="
				+ MobileNo + ", isModified=" + isModified + "]";
	}

	public Boolean getIsHashed() {
		return isHashed;
	}

	public ModelLandDetails setIsHashed(Boolean isHashed) {
		this.isHashed = isHashed;
		return this;
	}

	public String getOldIDProofNo() {
		return oldIDProofNo;
	}

	public ModelLandDetails setOldIDProofNo(String oldIDProofNo) {
		this.oldIDProofNo = oldIDProofNo;
		return this;
	}

	public String getFarmerId() {
		return farmerId;
	}

	public ModelLandDetails setFarmerId(String farmerId) {
		// TextUtils.isEmpty is true for null and "", which are stored unchanged; otherwise the
		// value is trimmed, so "  42 " becomes "42" and "   " becomes "".
		this.farmerId = (!TextUtils.isEmpty(farmerId))?farmerId.trim():farmerId;
		return this;
	}

	public boolean isForestLand() {
		return isForestLand;
	}

	public ModelLandDetails setForestLand(boolean isForestLand) {
		this.isForestLand = isForestLand;
		return this;
	}

	/**
	 * Reads and writes the field serialNumber under a forest-specific name; this pair is the only
	 * access to that String, which is unrelated to the int landRecordSerialNumber.
	 */
	public String getForestSerialNumber() {
		return serialNumber;
	}

	public ModelLandDetails setForestSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
		return this;
	}

	public String getFileNumber() {
		return fileNumber;
	}

	public ModelLandDetails setFileNumber(String fileNumber) {
		this.fileNumber = fileNumber;
		return this;
	}

	public String getPlotNumber() {
		return plotNumber;
	}

	public ModelLandDetails setPlotNumber(String plotNumber) {
		this.plotNumber = plotNumber;
		return this;
	}

	public String getSeasonId() {
		return seasonId;
	}

	public ModelLandDetails setSeasonId(String seasonId) {
		this.seasonId = seasonId;
		return this;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public ModelLandDetails setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
		return this;
	}

	public int getTranscode() {
		return transcode;
	}

	public void setTranscode(int transcode) {
		this.transcode = transcode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * Stored independently, so changing isSynced or isModified never updates this flag; callers
	 * must set all three themselves.
	 */
	public boolean getIsSyncedAndModified() {
		return isSyncedAndModified;
	}

	public ModelLandDetails setIsSyncedAndModified(boolean isSyncedAndModified) {
		this.isSyncedAndModified = isSyncedAndModified;
		return this;
	}

	/**
	 * Defaults to 0 when unset, so 0 cannot be told apart from a record that never had a serial
	 * number assigned.
	 */
	public int getLandRecordSerialNumber() {
		return landRecordSerialNumber;
	}

	public ModelLandDetails setLandRecordSerialNumber(int landRecordSerialNumber) {
		this.landRecordSerialNumber = landRecordSerialNumber;
		return this;
	}

	public boolean getIsImageModified() {
		return isImageModified;
	}

	public ModelLandDetails setIsImageModified(boolean isImageModified) {
		this.isImageModified = isImageModified;
		return this;
	}

	public String getState() {
		return state;
	}

	public ModelLandDetails setState(String state) {
		this.state = state;
		return this;
	}

	public String getDistrict() {
		return district;
	}

	public ModelLandDetails setDistrict(String district) {
		this.district = district;
		return this;
	}

	public String getTaluka() {
		return taluka;
	}

	public ModelLandDetails setTaluka(String taluka) {
		this.taluka = taluka;
		return this;
	}


	public String getUnit() {
		return unit;
	}

	/**
	 * Returns void, unlike the location setters just above, so it cannot sit inside a chain.
	 */
	public void setUnit(String unit) {
		this.unit = unit;
	}

	public boolean getIsCertificateModifiedImageCaptured() {
		return isCertificateModifiedImageCaptured;
	}

	public ModelLandDetails setIsCertificateModifiedImageCaptured(boolean isCertificateModifiedImageCaptured) {
		this.isCertificateModifiedImageCaptured = isCertificateModifiedImageCaptured;
		return this;
	}

	public boolean getIsCropModifiedImageCaptured() {
		return isCropModifiedImageCaptured;
	}

	public ModelLandDetails setIsCropModifiedImageCaptured(boolean isCropModifiedImageCaptured) {
		this.isCropModifiedImageCaptured = isCropModifiedImageCaptured;
		return this;
	}

	public boolean getPendingStatus() {
		return pendingStatus;
	}

	/**
	 * Also returns void and cannot be chained, unlike setIsChecked and the image-captured setters.
	 */
	public void setPendingStatus(boolean pendingStatus) {
		this.pendingStatus = pendingStatus;
	}


    public String getComeFromPendingScreeng() {
        return comeFromPendingScreeng;
    }

    /**
     * Accepts any string, including null, replacing the "false" default; getComeFromPendingScreeng
     * then returns exactly that value.
     */
    public ModelLandDetails setComeFromPendingScreeng(String comeFromPendingScreeng) {
        this.comeFromPendingScreeng = comeFromPendingScreeng;
        return this;
    }

	public boolean getIsChecked() {
		return isChecked;
	}

	/**
	 * Returns this; isChecked starts as false in both constructors.
	 */
	public ModelLandDetails setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
		return this;
	}
}

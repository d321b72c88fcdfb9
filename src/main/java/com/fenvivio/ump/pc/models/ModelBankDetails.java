/*
 * Serializable bank-account and ID-proof record for a farmer, carrying sync, hashing,
 * IFSC-validity, modification and pending flags plus transcode, status and error-message fields.
 * setFarmerId trims non-empty IDs before storing them. Some setters return this for chaining while
 * others return void. toString prints only the account, proof, sync and modified-date fields.
 */
package com.fenvivio.ump.pc.models;

import android.text.TextUtils;

import java.io.Serializable;

public class ModelBankDetails implements Serializable {

    /**
     * Sets the eight core fields; the Boolean wrapper flags, dates, farmer ID, status and error
     * message stay null, transcode is 0 and pendingStatus is false.
     */
    public ModelBankDetails(String accName, String ifscCode, String bankName, String branchCode, String accNo,
                            String iDProofNo, boolean isSynced, String iDProofType) {
        super();
        AccName = accName;
        IFSCCode = ifscCode;
        BankName = bankName;
        BranchCode = branchCode;
        AccNo = accNo;
        IDProofNo = iDProofNo;
        this.isSynced = isSynced;
        IDProofType = iDProofType;
    }

    public ModelBankDetails() {
        super();
    }

    private static final long serialVersionUID = 8236908510070498580L;

    private String AccName;
    private String IFSCCode;
    private String BankName;
    private String BranchCode;
    private String AccNo;
    private String IDProofNo;
    private boolean isSynced;
    private String IDProofType;
    private String modifiedDate;
    /**
     * isHashed, isIFSCValid, isModified and isImageModified are Boolean wrappers that start null,
     * so unboxing one into a boolean throws NullPointerException until it has been set; isSynced
     * and pendingStatus are primitives that default to false.
     */
    private Boolean isHashed;
    private String oldIDProofNo;
    private String farmerId;
    private String createdDate;
    private Boolean isIFSCValid;
    private Boolean isModified;
    private String errorMessage;
    private int transcode;
    private String status;
    private Boolean isImageModified;
    private boolean pendingStatus;

    public String getAccName() {
        return AccName;
    }

    public void setAccName(String accName) {
        AccName = accName;
    }

    public String getIFSCCode() {
        return IFSCCode;
    }

    public void setIFSCCode(String iFSCCode) {
        IFSCCode = iFSCCode;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public String getBranchCode() {
        return BranchCode;
    }

    public void setBranchCode(String branchCode) {
        BranchCode = branchCode;
    }

    public String getAccNo() {
        return AccNo;
    }

    public void setAccNo(String accNo) {
        AccNo = accNo;
    }

    public String getIDProofNo() {
        return IDProofNo;
    }

    public void setIDProofNo(String iDProofNo) {
        IDProofNo = iDProofNo;
    }

    public boolean isSynced() {
        return isSynced;
    }

    public void setSynced(boolean isSynced) {
        this.isSynced = isSynced;
    }

    public String getIDProofType() {
        return IDProofType;
    }

    public void setIDProofType(String iDProofType) {
        IDProofType = iDProofType;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public ModelBankDetails setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
        return this;
    }

    @Override
    public String toString() {
        // Leaves out isHashed, oldIDProofNo, farmerId, createdDate, the wrapper flags, transcode,
        // status and error message, and prints AccNo and IDProofNo exactly as stored.
        return "ModelBankDetails [AccName=" + AccName + ", IFSCCode="
                + IFSCCode + ", BankName=" + BankName + ", BranchCode="
                + BranchCode + ", AccNo=" + AccNo + ", IDProofNo=" + IDProofNo
                + ", isSynced=" + isSynced + ", IDProofType=" + IDProofType
                + ", modifiedDate=" + modifiedDate + "]";
    }

    public Boolean getIsHashed() {
        return isHashed;
    }

    public ModelBankDetails setIsHashed(Boolean isHashed) {
        this.isHashed = isHashed;
        return this;
    }

    public String getOldIDProofNo() {
        return oldIDProofNo;
    }

    public ModelBankDetails setOldIDProofNo(String oldIDProofNo) {
        this.oldIDProofNo = oldIDProofNo;
        return this;
    }

    public String getFarmerId() {
        return farmerId;
    }

    public ModelBankDetails setFarmerId(String farmerId) {
        // TextUtils.isEmpty treats null and "" alike, so both are stored unchanged. A non-empty ID
        // has its surrounding whitespace trimmed, so " F12 " is stored as "F12", and an all-space
        // ID like "  " counts as non-empty and is trimmed to "".
        if (!TextUtils.isEmpty(farmerId)) {

            this.farmerId = farmerId.trim();

        } else {
            this.farmerId = farmerId;
        }
        return this;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public ModelBankDetails setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
        return this;
    }
    public Boolean getIsIFSCValid() {
        return isIFSCValid;
    }

    public ModelBankDetails setIsIFSCValid(Boolean isIFSCValid) {
        this.isIFSCValid = isIFSCValid;
        return this;
    }

    /**
     * The getter and setter are named getModified and setModified rather than after the isModified
     * field, and the getter may return null.
     */
    public Boolean getModified() {
        return isModified;
    }

    public ModelBankDetails setModified(Boolean modified) {
        isModified = modified;
        return this;
    }
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * setErrorMessage, setTranscode, setStatus, setSynced and setPendingStatus return void, so
     * they cannot follow the fluent setters in a chain.
     */
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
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

    public Boolean getIsImageModified() {
        return isImageModified;
    }

    public ModelBankDetails setIsImageModified(Boolean isImageModified) {
        this.isImageModified = isImageModified;
        return this;
    }
    /**
     * A primitive boolean, so this reads false on a freshly built object.
     */
    public boolean isPendingStatus() {
        return pendingStatus;
    }

    public void setPendingStatus(boolean pendingStatus) {
        this.pendingStatus = pendingStatus;
    }

}

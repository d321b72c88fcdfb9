/*
 * Carries a farmer's registration profile: personal details, address split into state, district,
 * taluka, village and pincode, ID proof, category, land total and image path. It also holds sync
 * and change-tracking flags such as synced, modified, hashed, image-modified and pending. Most
 * setters return this so callers can build or update a record in one chained expression. A few
 * setters (image path, birth date, ration and PAN numbers, state and district names, modified,
 * pending and bank status) return void and end such a chain. Instances are Serializable, with a
 * fixed serialVersionUID, and travel inside ModelFarmerRegistrationResponse as current and pending
 * farmer objects.
 */
package com.fenvivio.ump.pc.models;

import java.io.Serializable;

public class ModelFarmerRegistration implements Serializable {

    /**
     * A fixed ID keeps serialized forms readable after the class changes, as long as the field
     * changes stay compatible with Java serialization.
     */
    private static final long serialVersionUID = -5599668998791180952L;
    private String firstName;
    private String fatherName;
    private String market;
    private String mobileNumber;
    /**
     * Primitive int; the no-arg constructor sets it to -1, while other constructors take it from
     * the caller.
     */
    private int age;
    private String gender;
    private String idProofNumber;
    private String state;
    private String district;
    private String taluka;
    private String village;
    private String pincode;
    /**
     * Capitalised name kept as it stands; constructor and setter assign it without "this." because
     * the parameter is the lower-case "address".
     */
    private String Address;
    private boolean isSynced;
    private String idProofType;
    private boolean isManual;
    private String modifiedDate;
    private String categoryCode;
    private String categoryName;
    private double totalLand;
    private String errorMsg;
    private String FarmerTacId;
    private String createdDate;
    private String creationMode;
    private String encryptedDocNo;
    /**
     * Boxed Boolean rather than boolean, so it can be null on a new instance; getIsHashed turns
     * null into false.
     */
    private Boolean isHashed;
    private boolean isModified;
    private boolean isImageModified;
    private boolean isModifiedImageCaptured;
    /**
     * Backs getOldProofNumber and setOldProofNumber, whose names drop the "Id" part of this field
     * name.
     */
    private String oldIdProofNumber;
    private String imagePathName;
    private String dateofbirth;
    /**
     * Both status flags are primitives and read false until set.
     */
    private boolean pendingStatus;
    private boolean bankStatus;

    private String rationno;
    private String  panno;
    private String stateName;

    public String getImagePathName() {
        return imagePathName;

    }

    public void setImagePathName(String imagePathName) {
        this.imagePathName = imagePathName;
    }


    public String getDateofbirth() {
        return dateofbirth;
    }
    public void setDateofbirth(String dateofbirth) {
        this.dateofbirth = dateofbirth;
    }


    public String getRationno() {
        return rationno;
    }
    public void setRationno(String rationno) {
        this.rationno = rationno;
    }

    public String getPanno() {
        return panno;
    }
    public void setPanno(String panno) {
        this.panno = panno;
    }


    /**
     * Sets only the listed fields. fatherName, totalLand, dates, FarmerTacId, image and status
     * fields keep their defaults: null, 0.0 or false, and isHashed stays null.
     */
    public ModelFarmerRegistration(String firstName, String market, String mobileNumber, int age, String gender,
                                   String idProofNumber, String state, String district, String taluka, String village, String pincode,
                                   String address, boolean isSynced, String idProofType, boolean isManual, String categoryCode, String categoryName) {
        super();
        this.firstName = firstName;
        this.market = market;
        this.mobileNumber = mobileNumber;
        this.age = age;
        this.gender = gender;
        this.idProofNumber = idProofNumber;
        this.state = state;
        this.district = district;
        this.taluka = taluka;
        this.village = village;
        this.pincode = pincode;
        // Assigns the capitalised field Address from the lower-case parameter; no "this." is
        // needed because the names differ.
        Address = address;
        this.isSynced = isSynced;
        this.idProofType = idProofType;
        this.isManual = isManual;
        this.categoryCode = categoryCode;
        this.categoryName = categoryName;

    }

    /**
     * Sets age to -1 so a record built empty can be told apart from one given a real age; every
     * other field keeps its Java default.
     */
    public ModelFarmerRegistration() {

        age = -1;

    }

    public String getFirstName() {

        return firstName;

    }

    public String getStateName() {
        return stateName;

    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    /**
     * Declared after its accessors, but it is an ordinary instance field and is null until set.
     */
    private String districtName;

    /**
     * Fluent setter pattern used by most fields: assigns, then returns this for chaining.
     */
    public ModelFarmerRegistration setFirstName(String firstName) {

        this.firstName = firstName;
        return this;

    }

    public String getFatherName() {

        return fatherName;

    }

    public ModelFarmerRegistration setFatherName(String fatherName) {

        this.fatherName = fatherName;
        return this;

    }

    public String getMarket() {

        return market;

    }

    public ModelFarmerRegistration setMarket(String market) {

        this.market = market;
        return this;

    }

    public String getMobileNumber() {

        return mobileNumber;

    }

    public ModelFarmerRegistration setMobileNumber(String mobileNumber) {

        this.mobileNumber = mobileNumber;
        return this;

    }

    public int getAge() {

        return age;

    }

    public ModelFarmerRegistration setAge(int age) {

        this.age = age;
        return this;

    }

    public String getGender() {

        return gender;

    }

    public ModelFarmerRegistration setGender(String gender) {

        this.gender = gender;
        return this;

    }

    public String getIdProofNumber() {

        return idProofNumber;

    }

    public ModelFarmerRegistration setIdProofNumber(String idProofNumber) {

        this.idProofNumber = idProofNumber;
        return this;

    }

    public String getState() {

        return state;

    }

    public ModelFarmerRegistration setState(String state) {

        this.state = state;
        return this;

    }

    public String getDistrict() {

        return district;

    }

    public ModelFarmerRegistration setDistrict(String district) {

        this.district = district;
        return this;

    }

    public String getTaluka() {

        return taluka;

    }

    public ModelFarmerRegistration setTaluka(String taluka) {

        this.taluka = taluka;
        return this;

    }

    public String getVillage() {

        return village;

    }

    public ModelFarmerRegistration setVillage(String village) {

        this.village = village;
        return this;

    }

    public String getPincode() {

        return pincode;

    }

    public ModelFarmerRegistration setPincode(String pincode) {

        this.pincode = pincode;
        return this;

    }

    public String getAddress() {

        return Address;

    }

    public ModelFarmerRegistration setAddress(String address) {

        Address = address;
        return this;

    }

    public boolean isSynced() {

        return isSynced;

    }

    public ModelFarmerRegistration setSynced(boolean isSynced) {

        this.isSynced = isSynced;
        return this;

    }

    public String getIdProofType() {

        return idProofType;

    }

    public ModelFarmerRegistration setIdProofType(String idProofType) {

        this.idProofType = idProofType;
        return this;

    }

    public boolean isManual() {

        return isManual;

    }

    public ModelFarmerRegistration setManual(boolean isManual) {

        this.isManual = isManual;
        return this;

    }

    public String getModifiedDate() {

        return modifiedDate;

    }

    public ModelFarmerRegistration setModifiedDate(String modifiedDate) {

        this.modifiedDate = modifiedDate;
        return this;

    }

    public String getCategoryCode() {

        return categoryCode;

    }

    public ModelFarmerRegistration setCategoryCode(String categoryCode) {

        this.categoryCode = categoryCode;
        return this;

    }

    public String getCategoryName() {

        return categoryName;

    }

    public ModelFarmerRegistration setCategoryName(String categoryName) {

        this.categoryName = categoryName;
        return this;

    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public ModelFarmerRegistration setErrorMsg(String errorMsg) {

        this.errorMsg = errorMsg;
        return this;

    }

    public String getFarmerTacId() {

        return FarmerTacId;

    }

    public ModelFarmerRegistration setFarmerTacId(String farmerTacId) {

        FarmerTacId = farmerTacId;
        return this;

    }

    public double getTotalLand() {

        return totalLand;

    }

    public ModelFarmerRegistration setTotalLand(double totalLand) {

        this.totalLand = totalLand;
        return this;

    }

    /**
     * Includes the core profile fields through totalLand, errorMsg and FarmerTacId. It leaves out
     * dates other than modifiedDate, encryptedDocNo, the hashed and image flags, birth date,
     * ration and PAN numbers, names and status flags.
     */
    @Override
    public String toString() {

        return "ModelFarmerRegistration [firstName=" + firstName + ", fatherName=" + fatherName + ", market=" + market
                + ", mobileNumber=" + mobileNumber + ", age=" + age + ", gender=" + gender + ", idProofNumber="
                + idProofNumber + ", state=" + state + ", district=" + district + ", taluka=" + taluka + ", village="
                + village + ", pincode=" + pincode + ", Address=" + Address + ", isSynced=" + isSynced + ", idProofType="
                + idProofType + ", isManual=" + isManual + ", modifiedDate=" + modifiedDate + ", categoryCode="
                + categoryCode + ", categoryName=" + categoryName + ", totalLand=" + totalLand + ", errorMsg=" + errorMsg
                + ", FarmerTacId=" + FarmerTacId + "]";

    }

    public String getEncryptedDocNo() {

        return encryptedDocNo;

    }

    public ModelFarmerRegistration setEncryptedDocNo(String encryptedDocNo) {

        this.encryptedDocNo = encryptedDocNo;
        return this;

    }

    /**
     * Null-safe read of the boxed flag: a null isHashed gives false instead of an unboxing
     * NullPointerException. Once setIsHashed has been called, the field is never null again,
     * because the primitive argument is autoboxed.
     */
    public boolean getIsHashed() {

        return isHashed != null && isHashed;

    }

    public ModelFarmerRegistration setIsHashed(boolean isHashed) {

        this.isHashed = isHashed;
        return this;

    }

    public String getOldProofNumber() {

        return oldIdProofNumber;

    }

    public ModelFarmerRegistration setOldProofNumber(String oldIdProofNumber) {

        this.oldIdProofNumber = oldIdProofNumber;
        return this;

    }

    public String getCreatedDate() {

        return createdDate;

    }

    public ModelFarmerRegistration setCreatedDate(String createdDate) {

        this.createdDate = createdDate;
        return this;

    }

    public String getCreationMode() {

        return creationMode;

    }

    public ModelFarmerRegistration setCreationMode(String creationMode) {

        this.creationMode = creationMode;
        return this;

    }

    public boolean isModified() {

        return isModified;

    }

    /**
     * Returns void, unlike most setters here, so it cannot be chained.
     */
    public void setModified(boolean isModified) {

        this.isModified = isModified;

    }

    public boolean getIsImageModified() {

        return isImageModified;

    }

    public ModelFarmerRegistration setIsImageModified(boolean isImageModified) {

        this.isImageModified = isImageModified;
        return this;

    }

    public boolean getIsModifiedImageCaptured() {

        return isModifiedImageCaptured;

    }

    public ModelFarmerRegistration setIsModifiedImageCaptured(boolean isModifiedImageCaptured) {

        this.isModifiedImageCaptured = isModifiedImageCaptured;
        return this;

    }

    public boolean isPendingStatus() {
        return pendingStatus;
    }

    public void setPendingStatus(boolean pendingStatus) {
        this.pendingStatus = pendingStatus;
    }

    public boolean isBankStatus() {
        return bankStatus;
    }

    public void setBankStatus(boolean bankStatus) {
        this.bankStatus = bankStatus;
    }
}

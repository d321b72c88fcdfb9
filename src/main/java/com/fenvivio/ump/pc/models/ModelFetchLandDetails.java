/*
 * A request object of eleven string fields, each with a plain getter and setter. There is no
 * constructor besides the default, so every field starts null. Each value must be filled through
 * its setter before the object is used. Unlike several sibling models it is not Serializable.
 */
package com.fenvivio.ump.pc.models;

/**
 * What the land-record lookup is asked for: the farmer, the document and the land's location.
 */
public class ModelFetchLandDetails {
    /**
     * Every value, including numbers and ids, is held as text. No range, format or length is
     * enforced here.
     */
    private String commodity;
    private String districtName;
    private String documentNumber;
    /**
     * Document type and document number are separate fields, and nothing here checks that the
     * number suits the type.
     */
    private String documentType;
    private String farmerTacId;
    /**
     * The underscore in khata_no carries into getKhata_no and setKhata_no. Renaming the field
     * alone leaves the accessors as they are, while renaming the accessors breaks every caller.
     */
    private String khata_no;
    private String mandalName;
    /**
     * The mobile number is a string, so leading zeros or a country prefix stay exactly as entered.
     */
    private String mobileNumber;
    private String seasonId;
    private String surveyNumber;
    private String villageName;

    public String getCommodity() {
        return commodity;
    }

    public void setCommodity(String commodity) {
        this.commodity = commodity;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public String getFarmerTacId() {
        return farmerTacId;
    }

    public void setFarmerTacId(String farmerTacId) {
        this.farmerTacId = farmerTacId;
    }

    public String getKhata_no() {
        return khata_no;
    }

    public void setKhata_no(String khata_no) {
        this.khata_no = khata_no;
    }

    public String getMandalName() {
        return mandalName;
    }

    public void setMandalName(String mandalName) {
        this.mandalName = mandalName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(String seasonId) {
        this.seasonId = seasonId;
    }

    public String getSurveyNumber() {
        return surveyNumber;
    }

    public void setSurveyNumber(String surveyNumber) {
        this.surveyNumber = surveyNumber;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }
}

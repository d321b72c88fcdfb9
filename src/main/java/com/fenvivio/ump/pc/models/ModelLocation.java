package com.fenvivio.ump.pc.models;

import java.io.Serializable;

/**
 * Serializable location holding names, codes and extra taluka data. Any field left out of the
 * chosen constructor stays null.
 */
public class ModelLocation implements Serializable {

    private String state;
    private String district;
    private String talukaName;
    private String stateCode;
    private String districtCode;
    private String talukaCode;
    private String talukaHashKey;
    private String talukaNo;
    /**
     * Held as a String, unlike the int transcode in the land models.
     */
    private String transcode;
    private String errmsg;
    private String pincode;
    private String distUOMK;

    public String getDistUOMV() {
        return distUOMV;
    }

    public ModelLocation setDistUOMV(String distUOMV) {
        this.distUOMV = distUOMV;
        return this;
    }

    public String getDistUOMK() {
        return distUOMK;
    }

    public ModelLocation setDistUOMK(String distUOMK) {
        this.distUOMK = distUOMK;
        return this;
    }

    /**
     * Declared after its accessors. Field position in the class does not affect access or
     * serialization here.
     */
    private String distUOMV;

    /**
     * Fixed so that previously serialized instances keep deserializing after field changes.
     * Altering it breaks reading those objects.
     */
    private static final long serialVersionUID = 3102381218738450192L;

    /**
     * Empty constructor
     */
    public ModelLocation() {
    }

    /**
     * State
     * @param state
     */
    public ModelLocation(String state) {
        this.state = state;
    }

    /**
     * State, District
     * @param state
     * @param district
     */
    public ModelLocation(String state, String district) {
        this.state = state;
        this.district = district;
    }

    /**
     * State, District, Tehsil
     * @param state
     * @param district
     * @param talukaName
     */
    public ModelLocation(String state, String district, String talukaName) {
        // Only the names are set; every code field, talukaNo and talukaHashKey stay null.
        this.state = state;
        this.district = district;
        this.talukaName = talukaName;
    }

    /**
     * Constructor with 6 variables
     * @param state
     * @param district
     * @param stateCode
     * @param districtCode
     * @param talukaCode
     * @param talukaName
     */
    public ModelLocation(String state, String district, String stateCode, String districtCode, String talukaCode, String talukaName) {
        // Argument order is names first, then codes, with talukaName last. Because all arguments
        // are Strings, a swapped argument compiles but stores the wrong value.
        this.state = state;
        this.district = district;
        this.stateCode = stateCode;
        this.districtCode = districtCode;
        this.talukaCode = talukaCode;
        this.talukaName = talukaName;
    }

    /**
     * Constructor for codes & names only
     * @param stateCode
     * @param districtCode
     * @param talukaCode
     * @param talukaName
     */
    public ModelLocation(String stateCode, String districtCode, String talukaCode, String talukaName) {
        // The state and district names stay null; only the codes and talukaName are filled.
        this.stateCode = stateCode;
        this.districtCode = districtCode;
        this.talukaCode = talukaCode;
        this.talukaName = talukaName;
    }

    /**
     * Constructor with 8 Variables
     * @param state
     * @param district
     * @param stateCode
     * @param districtCode
     * @param talukaCode
     * @param talukaName
     * @param talukaNo
     * @param talukaHashKey
     */
    public ModelLocation(String state, String district, String stateCode, String districtCode, String talukaCode, String talukaName, String talukaNo, String talukaHashKey) {
        // Same leading order as the six-argument constructor, with talukaNo and then talukaHashKey
        // appended.
        this.state = state;
        this.district = district;
        this.stateCode = stateCode;
        this.districtCode = districtCode;
        this.talukaCode = talukaCode;
        this.talukaName = talukaName;
        this.talukaNo = talukaNo;
        this.talukaHashKey = talukaHashKey;
    }

    /**
     * Returns the state name
     * @return
     */
    public String getState() {
        return state;
    }

    /**
     * Sets the state name
     * @param state
     */
    public void setState(String state) {
        this.state = state;
    }

    /**
     * Returns the district name
     * @return
     */
    public String getDistrict() {
        return district;
    }

    /**
     * Sets the district name
     * @param district
     */
    public void setDistrict(String district) {
        this.district = district;
    }

    /**
     * Returns the state code
     * @return
     */
    public String getStateCode() {
        return stateCode;
    }

    /**
     * Sets the state code
     * @param stateCode
     */
    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    /**
     * Returns the district code
     * @return
     */
    public String getDistrictCode() {
        return districtCode;
    }

    /**
     * Sets the district code
     * @param districtCode
     */
    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    /**
     * Returns the taluka code
     * @return
     */
    public String getTalukaCode() {
        return talukaCode;
    }

    /**
     * Sets the taluka code
     * @param talukaCode
     */
    public void setTalukaCode(String talukaCode) {
        this.talukaCode = talukaCode;
    }

    /**
     * Returns the taluka name
     * @return
     */
    public String getTalukaName() {
        return talukaName;
    }

    /**
     * Sets the taluka name
     * @param talukaName
     */
    public void setTalukaName(String talukaName) {
        this.talukaName = talukaName;
    }

    public String getTalukaNo() {
        return talukaNo;
    }

    public ModelLocation setTalukaNo(String talukaNo) {
        this.talukaNo = talukaNo;
        return this;
    }

    public String getTranscode() {
        return transcode;
    }

    public void setTranscode(String transcode) {
        this.transcode = transcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    /**
     * Reads the talukaHashKey field despite the spelling of the accessor name, and
     * setTalukaHaskKey writes the same field.
     */
    public String getTalukaHaskKey() {
        return talukaHashKey;
    }

    public ModelLocation setTalukaHaskKey(String talukaHashKey) {
        this.talukaHashKey = talukaHashKey;
        return this;
    }

    public String getPincode() {
        return pincode;
    }

    /**
     * Stored as given with no format or length check.
     */
    public void setPincode(String pincode) {
        this.pincode = pincode;
    }
}

/*
 * Holds seventeen independent fields, each with its own getter and setter and no cross-checks
 * between them. The empty constructor leaves every string null and TC and port at 0. The
 * four-argument constructor fills only centre, instance id, mobile and IMEI. Everything the server
 * answers (state, district, taluka, address, port, market, owner and the rest) must then be filled
 * through the setters.
 */
package com.fenvivio.ump.pc.models;

/**
 * Device and user registration: what the app sends in the registration handshake and what the
 * server answers (instance id, centre, state, business server address, owner). Stored in
 * USER_MASTER.
 */
public class ModelRegistration {
    private String procCenter;
    private String instanceID;
    private String mobileNo;
    /**
     * IMEINo, TC, STATUS and IPAddress begin with capitals, so their accessors are getIMEINo,
     * getTC, getSTATUS and getIPAddress. Callers must match that spelling.
     */
    private String IMEINo;
    private String androidId;
    /**
     * TC is a primitive int, so it reads 0 until set and an unset code looks like a sent 0.
     */
    private int TC;
    private String STATUS;
    private String state;
    private String district;
    private String taluka;
    /**
     * The address and port are kept in separate fields. Anything connecting must read both, and
     * port stays 0 until setPort is called.
     */
    private String IPAddress;
    private int port;
    private String market;
    private String subMarket;
    private String memberID;
    private String owner;
    private String userId;

    /**
     * Leaves every field at its default: null for each string, 0 for TC and port.
     */
    public ModelRegistration() {
    }

    /**
     * The argument order matches AppPreferences.setConfiguration(centerID, instanceID, mobileNo,
     * IMEINo).
     */
    public ModelRegistration(String procCenter, String instanceID, String mobileNo, String IMEINo) {
        // Only these four fields are assigned here; every other field keeps its default until its
        // setter runs.
        this.procCenter = procCenter;
        this.instanceID = instanceID;
        this.mobileNo = mobileNo;
        this.IMEINo = IMEINo;
    }

    public String getProcCenter() {
        return procCenter;
    }

    public void setProcCenter(String procCenter) {
        this.procCenter = procCenter;
    }

    public String getInstanceID() {
        return instanceID;
    }

    public void setInstanceID(String instanceID) {
        this.instanceID = instanceID;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getIMEINo() {
        return IMEINo;
    }

    public void setIMEINo(String IMEINo) {
        this.IMEINo = IMEINo;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public int getTC() {
        return TC;
    }

    public void setTC(int TC) {
        this.TC = TC;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getTaluka() {
        return taluka;
    }

    public void setTaluka(String taluka) {
        this.taluka = taluka;
    }

    public String getIPAddress() {
        return IPAddress;
    }

    public void setIPAddress(String IPAddress) {
        this.IPAddress = IPAddress;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getSubMarket() {
        return subMarket;
    }

    public void setSubMarket(String subMarket) {
        this.subMarket = subMarket;
    }

    public String getMemberID() {
        return memberID;
    }

    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

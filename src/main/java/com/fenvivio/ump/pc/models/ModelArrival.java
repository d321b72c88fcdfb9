/*
 * Holds one arrival record as a serializable bag of values: identifiers, commodity and bag
 * details, quantities, bag counts, status, a sync flag and error text. Every field is private and
 * reached only through a plain getter and setter pair that stores or returns the value unchanged,
 * with no validation, defaults or derived values.
 */
package com.fenvivio.ump.pc.models;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so the runtime derives one from the
 * class shape; adding, removing or retyping a field changes it and stops older serialized
 * instances from being read back.
 */
public class ModelArrival implements Serializable {

    private String AID;
    private String CenterCode;
    private String Commodity;
    private String BagType;
    private String vehicleNo;
    private String ReferenceNo;
    /**
     * Dates are held as plain text and no format is parsed or checked here, so callers must agree
     * on one.
     */
    private String CreatedDate;
    private String InstanceId;
    /**
     * Quantities are doubles and set independently; nothing here keeps NetQty at or below GrossQty
     * or ties them to the other quantity fields.
     */
    private double NetQty;
    private double GrossQty;
    private String Status;
    private int NoOfBags;
    /**
     * Starts false for a new instance and changes only through setSynced.
     */
    private boolean isSynced;
    private int TransCode;
    /**
     * Unlike the other quantities this is an int, so a fractional value must be rounded by the
     * caller before it is set.
     */
    private int InventaryQty;
    private String ClientID;
    private String SeasonID;
    private String ErrorMsg;
    private double AQty;
    private double RQty;
    /**
     * Bag counts are not checked against NoOfBags, so accepted plus rejected can differ from the
     * total unless callers keep them in step.
     */
    private int AcceptedNoOfBags;
    private int RejectedNoOfBags;
    private String Remarks;
    private String SDATE;

    public String getAID() {
        return AID;
    }

    public void setAID(String AID) {
        this.AID = AID;
    }

    public String getCenterCode() {
        return CenterCode;
    }

    public void setCenterCode(String centerCode) {
        CenterCode = centerCode;
    }

    public String getCommodity() {
        return Commodity;
    }

    public void setCommodity(String commodity) {
        Commodity = commodity;
    }

    public String getBagType() {
        return BagType;
    }

    public void setBagType(String bagType) {
        BagType = bagType;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String getReferenceNo() {
        return ReferenceNo;
    }

    public void setReferenceNo(String referenceNo) {
        ReferenceNo = referenceNo;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getInstanceId() {
        return InstanceId;
    }

    public void setInstanceId(String instanceId) {
        InstanceId = instanceId;
    }

    public double getNetQty() {
        return NetQty;
    }

    public void setNetQty(double netQty) {
        NetQty = netQty;
    }

    public double getGrossQty() {
        return GrossQty;
    }

    public void setGrossQty(double grossQty) {
        GrossQty = grossQty;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public int getNoOfBags() {
        return NoOfBags;
    }

    public void setNoOfBags(int noOfBags) {
        NoOfBags = noOfBags;
    }

    /**
     * The boolean getter and setter follow the JavaBeans is/set pattern, so bean introspection
     * sees this property as synced.
     */
    public boolean isSynced() {
        return isSynced;
    }

    public void setSynced(boolean synced) {
        isSynced = synced;
    }

    public int getTransCode() {
        return TransCode;
    }

    public void setTransCode(int transCode) {
        TransCode = transCode;
    }

    public int getInventaryQty() {
        return InventaryQty;
    }

    public void setInventaryQty(int inventaryQty) {
        InventaryQty = inventaryQty;
    }

    public String getClientID() {
        return ClientID;
    }

    public void setClientID(String clientID) {
        ClientID = clientID;
    }

    public String getSeasonID() {
        return SeasonID;
    }

    public void setSeasonID(String seasonID) {
        SeasonID = seasonID;
    }

    public String getErrorMsg() {
        return ErrorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        ErrorMsg = errorMsg;
    }

    public double getAQty() {
        return AQty;
    }

    public void setAQty(double AQty) {
        this.AQty = AQty;
    }

    public double getRQty() {
        return RQty;
    }

    public void setRQty(double RQty) {
        this.RQty = RQty;
    }

    public int getAcceptedNoOfBags() {
        return AcceptedNoOfBags;
    }

    public void setAcceptedNoOfBags(int acceptedNoOfBags) {
        AcceptedNoOfBags = acceptedNoOfBags;
    }

    public int getRejectedNoOfBags() {
        return RejectedNoOfBags;
    }

    public void setRejectedNoOfBags(int rejectedNoOfBags) {
        RejectedNoOfBags = rejectedNoOfBags;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String getSDATE() {
        return SDATE;
    }

    public void setSDATE(String SDATE) {
        this.SDATE = SDATE;
    }
}

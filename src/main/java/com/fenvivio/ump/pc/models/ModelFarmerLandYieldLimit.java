/*
 * Holds one yield-limit record for a farmer's land: which farmer and ID document it belongs to,
 * the commodity and season, the numeric limit, and sync bookkeeping such as flags and created and
 * modified date strings. Most setters return the same instance so a record can be filled in one
 * chained expression. The setters for the transaction code, error message and yield status return
 * void, so a chain has to stop before them. The class is Serializable and can be carried inside
 * other serializable objects, such as the registration response lists.
 */
package com.fenvivio.ump.pc.models;

import java.io.Serializable;

public class ModelFarmerLandYieldLimit implements Serializable {
    private String farmerTacID;
    private String idType;
    private String idNumber;
    /**
     * Kept as a double, unlike the string-typed limits in the other models, so callers can do
     * arithmetic on it without parsing.
     */
    private double yieldLimit;
    private String commodity;
    private String seasonId;
    private String errorMessage;
    /**
     * Capitalised name kept as it stands; the setter assigns it without "this." because the
     * parameter name differs in case.
     */
    private int TransCode;
    private String yieldStatus;

    /**
     * Dates are plain strings; the class neither parses them nor checks their format.
     */
    private String createdDate;
    private String modifiedDate;
    /**
     * Sync-state flags default to false on a new instance until a setter changes them.
     */
    private boolean isSynced;
    private boolean isModified;
    private boolean isHashed;

public int getTransCode() {
        return TransCode;
    }
    /**
     * Returns void, unlike most setters here, so it cannot appear in the middle of a setter chain.
     */
    public void setTransCode(int transCode) {
        TransCode = transCode;
    }
    /**
     * Declared between methods, but it is an ordinary instance field that holds 0 on a new
     * instance.
     */
    private int landRecordSerialNumber;

    public boolean isSynced() {
        return isSynced;
    }

    /**
     * Fluent setter: returns this so calls such as setSynced(true).setModified(false) can be
     * chained.
     */
    public ModelFarmerLandYieldLimit setSynced(boolean isSynced) {
        this.isSynced = isSynced;
        return this;
    }

    public String getFarmerTacID() {
        return farmerTacID;
    }

    public ModelFarmerLandYieldLimit setFarmerTacID(String farmerTacID) {
        this.farmerTacID = farmerTacID;
        return this;
    }

    public String getIdType() {
        return idType;
    }

    public ModelFarmerLandYieldLimit setIdType(String idType) {
        this.idType = idType;
        return this;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public ModelFarmerLandYieldLimit setIdNumber(String idNumber) {
        this.idNumber = idNumber;
        return this;
    }

    public double getYieldLimit() {
        return yieldLimit;
    }

    public ModelFarmerLandYieldLimit setYieldLimit(double yieldLimit) {
        this.yieldLimit = yieldLimit;
        return this;
    }

    public String getCommodity() {
        return commodity;
    }

    public ModelFarmerLandYieldLimit setCommodity(String commodity) {
        this.commodity = commodity;
        return this;
    }

    public String getSeasonId() {
        return seasonId;
    }

    public ModelFarmerLandYieldLimit setSeasonId(String seasonId) {
        this.seasonId = seasonId;
        return this;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public ModelFarmerLandYieldLimit setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
        return this;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public ModelFarmerLandYieldLimit setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
        return this;
    }

    public boolean isModified() {
        return isModified;
    }

    public ModelFarmerLandYieldLimit setModified(boolean isModified) {
        this.isModified = isModified;
        return this;
    }

    public boolean isHashed() {
        return isHashed;
    }

    public ModelFarmerLandYieldLimit setHashed(boolean isHashed) {
        this.isHashed = isHashed;
        return this;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getLandRecordSerialNumber() {
        return landRecordSerialNumber;
    }

    /**
     * Returns void, so like setTransCode and setErrorMessage it ends any chain.
     */
    public void setYieldStatus(String yieldStatus) {
        this.yieldStatus = yieldStatus;
    }
}

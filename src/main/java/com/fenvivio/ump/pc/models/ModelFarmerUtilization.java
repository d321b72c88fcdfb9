/*
 * Carries a farmer's procurement utilisation for a commodity: the daily limit, the amount used
 * today, the total limit and the total used, plus the farmer's overall limit. It also has a
 * transaction code and success and error status strings. All amounts are stored as strings, so any
 * comparison or arithmetic needs the caller to parse them first.
 */
package com.fenvivio.ump.pc.models;

import java.io.Serializable;

public class ModelFarmerUtilization implements Serializable{

    private int transCode;
    private String commodityDailyLimit;
    private String commodityDailyUtilized;
    private String commodityTotalUtilizationLimit;
    /**
     * Read and written through getCommodityTotalUtilized and setCommodityTotalUtilized, whose
     * names differ from this field name.
     */
    private String commodityUtilized;
    private String farmerProcurmentLimit;
    private String successStatus;
    /**
     * Kept alongside successStatus; the class does not enforce that only one of the two is set.
     */
    private String errorStatus;

    public int getTransCode() {
        return transCode;
    }

    public void setTransCode(int transCode) {
        this.transCode = transCode;
    }

    public String getCommodityDailyLimit() {
        return commodityDailyLimit;
    }

    public void setCommodityDailyLimit(String commodityDailyLimit) {
        this.commodityDailyLimit = commodityDailyLimit;
    }

    public String getCommodityDailyUtilized() {
        return commodityDailyUtilized;
    }

    public void setCommodityDailyUtilized(String commodityDailyUtilized) {
        this.commodityDailyUtilized = commodityDailyUtilized;
    }

    public String getCommodityTotalUtilizationLimit() {
        return commodityTotalUtilizationLimit;
    }

    public void setCommodityTotalUtilizationLimit(String commodityTotalUtilizationLimit) {
        this.commodityTotalUtilizationLimit = commodityTotalUtilizationLimit;
    }

    public String getCommodityTotalUtilized() {
        return commodityUtilized;
    }

    public void setCommodityTotalUtilized(String commodityUtilized) {
        this.commodityUtilized = commodityUtilized;
    }

    public String getFarmerProcurmentLimit() {
        return farmerProcurmentLimit;
    }

    public void setFarmerProcurmentLimit(String farmerProcurmentLimit) {
        this.farmerProcurmentLimit = farmerProcurmentLimit;
    }

    public String getSuccessStatus() {
        return successStatus;
    }

    public void setSuccessStatus(String successStatus) {
        this.successStatus = successStatus;
    }

    public String getErrorStatus() {
        return errorStatus;
    }

    public void setErrorStatus(String errorStatus) {
        this.errorStatus = errorStatus;
    }
}

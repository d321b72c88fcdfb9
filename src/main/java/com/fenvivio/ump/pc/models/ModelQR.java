/*
 * Holds one QR record as Strings: a text payload and type, date, season, commodity, market, lot
 * reference, farmerTac, bag count, serial number, status, remark, created-by, sync flag, error
 * message and transcode. Each accessor reads or writes one field directly, so anything unset reads
 * null.
 */
package com.fenvivio.ump.pc.models;

public class ModelQR {
    /**
     * isSync and transcode are Strings rather than boolean or int, so callers must compare text
     * and allow for null.
     */
    String commodity,lotRefNo,farmerTac,qrDate,errmsg,transcode,isSync,qrtxt,qrType;
    String season;

    public String getQrType() {
        return qrType;
    }

    public void setQrType(String qrType) {
        this.qrType = qrType;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    String createdBy;

    public String getNoOfBags() {
        return noOfBags;
    }

    /**
     * Bag count is kept as text, e.g. "40" must be parsed before arithmetic, and an unset count is
     * null, not 0.
     */
    public void setNoOfBags(String noOfBags) {
        this.noOfBags = noOfBags;
    }

    String noOfBags;

    public String getQrDate() {
        return qrDate;
    }

    public void setQrDate(String qrDate) {
        this.qrDate = qrDate;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Fields declared between methods are ordinary instance fields; position in the class body
     * does not matter.
     */
    String serialNo,remark,status;
    public String getFarmerTac() {
        return farmerTac;
    }

    public void setFarmerTac(String farmerTac) {
        this.farmerTac = farmerTac;
    }

    public String getIsSync() {
        return isSync;
    }

    public void setIsSync(String isSync) {
        this.isSync = isSync;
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

    public String getQrtxt() {
        return qrtxt;
    }

    public void setQrtxt(String qrtxt) {
        this.qrtxt = qrtxt;
    }

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public String getCommodity() {
        return commodity;
    }

    public void setCommodity(String commodity) {
        this.commodity = commodity;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getLotRefNo() {
        return lotRefNo;
    }

    public void setLotRefNo(String lotRefNo) {
        this.lotRefNo = lotRefNo;
    }

    /**
     * Declared last, after its accessors above, but behaves like every other field here.
     */
    String market;

}

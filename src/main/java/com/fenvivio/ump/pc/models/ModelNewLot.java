/*
 * Carries one lot's data as plain values: market, state, commodity and season, farmer and document
 * details, bag counts, quantities, price and trade value, vehicle details, created-by and date
 * strings for lot creation, assaying, assaying approval and weighing, and a response status and
 * error message. Every field is a String except the int transcode, and each accessor reads or
 * stores one field directly with no parsing or validation. The fields carry no access modifier, so
 * other classes in the same package can read and write them without the accessors.
 */
package com.fenvivio.ump.pc.models;

import java.io.Serializable;

public class ModelNewLot implements Serializable {

    /**
     * Counts, quantities and dates live as text; for example a lotApproxQuantity of "25.5" has to
     * be parsed before it can be added to anything, and an unset one is null rather than zero.
     */
    String market, stateCode, commodity, seasonId,
            lotStatus, lotId, lotReferenceNumber, lotCreatedBy, lotCreatedDate, lotModifiedBy, lotModifiedDate, farmerNoOfBags, lotBillNo;
    /**
     * assayingKeys and assayingValues are two separate strings; nothing here pairs them up or
     * checks that they line up.
     */
    String docNumber, docType, lotRemarks, assayingKeys, assayingValues;
    /**
     * Several bag counts sit side by side, farmerNoOfBags, lotNOB, lotApproxNob and lotRejNOB;
     * each is independent, so setting one leaves the others unchanged.
     */
    String farmerId, farmerName, lotNOB, lotApproxNob, lotApproxQuantity, lotRejectedQty, lotRejNOB, lotActualQty;
    String lotTradeValue, lotPrice, lotPackType;
    /**
     * transCode here is a String and separate from the int transcode below: getTransCode and
     * setTransCode use this one, getTranscode and setTranscode use the int.
     */
    String errorMessage, transCode;
    String vehicleType, vehicleNumber;
    String lotAssayingStatus, lotAssayingCreatedBy, lotAssayingCreatedDate, lotAssayingRemarks, lotAssayingApprovalStatus, lotAssayingApprovalCreatedBy, lotAssayingApprovalCreatedDate, lotAssayingApprovalCreatedRemarks;
    /**
     * Reads 0 until set, so an unset int code and a real 0 look the same.
     */
    int transcode;
    String lotWeighingStatus, lotWeighingCreatedBy, lotWeighingCreatedDate;

    /**
     * responseStatus is declared just below; where a field sits in the class body does not affect
     * access.
     */
    public String getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(String responseStatus) {
        this.responseStatus = responseStatus;
    }

    String responseStatus;
    public String getLotId() {
        return lotId;
    }

    /**
     * lotId is separate from lotReferenceNumber and lotBillNo; each is stored as given.
     */
    public void setLotId(String lotId) {
        this.lotId = lotId;
    }

    public String getFarmerNoOfBags() {
        return farmerNoOfBags;
    }

    public void setFarmerNoOfBags(String farmerNoOfBags) {
        this.farmerNoOfBags = farmerNoOfBags;
    }

    public String getLotBillNo() {
        return lotBillNo;
    }

    public void setLotBillNo(String lotBillNo) {
        this.lotBillNo = lotBillNo;
    }

    /**
     * Works on the int field only; a value stored through setTransCode(String) is not seen here.
     */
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

    public String getLotCreatedBy() {
        return lotCreatedBy;
    }

    public void setLotCreatedBy(String lotCreatedBy) {
        this.lotCreatedBy = lotCreatedBy;
    }

    public String getLotCreatedDate() {
        return lotCreatedDate;
    }

    public void setLotCreatedDate(String lotCreatedDate) {
        this.lotCreatedDate = lotCreatedDate;
    }

    public String getLotModifiedDate() {
        return lotModifiedDate;
    }

    public void setLotModifiedDate(String lotModifiedDate) {
        this.lotModifiedDate = lotModifiedDate;
    }

    public String getLotModifiedBy() {
        return lotModifiedBy;
    }

    public void setLotModifiedBy(String lotModifiedBy) {
        this.lotModifiedBy = lotModifiedBy;
    }

    /**
     * Works on the String field only, e.g. after setTranscode(5) alone this still returns null,
     * while getTranscode returns 5.
     */
    public String getTransCode() {
        return transCode;
    }

    public void setTransCode(String transCode) {
        this.transCode = transCode;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getCommodity() {
        return commodity;
    }

    public void setCommodity(String commodity) {
        this.commodity = commodity;
    }

    public String getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(String seasonId) {
        this.seasonId = seasonId;
    }

    public String getLotReferenceNumber() {
        return lotReferenceNumber;
    }

    public void setLotReferenceNumber(String lotReferenceNumber) {
        this.lotReferenceNumber = lotReferenceNumber;
    }

    public String getLotApproxQuantity() {
        return lotApproxQuantity;
    }

    public void setLotApproxQuantity(String lotApproxQuantity) {
        this.lotApproxQuantity = lotApproxQuantity;
    }

    public String getLotApproxNob() {
        return lotApproxNob;
    }

    public void setLotApproxNob(String lotApproxNob) {
        this.lotApproxNob = lotApproxNob;
    }

    /**
     * Actual quantity is its own field; nothing here derives it from the approximate quantity or
     * the bag count.
     */
    public String getLotActualQty() {
        return lotActualQty;
    }

    public void setLotActualQty(String lotActualQty) {
        this.lotActualQty = lotActualQty;
    }

    public String getLotNOB() {
        return lotNOB;
    }

    public void setLotNOB(String lotNOB) {
        this.lotNOB = lotNOB;
    }

    public String getLotStatus() {
        return lotStatus;
    }

    public void setLotStatus(String lotStatus) {
        this.lotStatus = lotStatus;
    }

    /**
     * farmerId and farmerName are independent, so nothing keeps the name in step with the id.
     */
    public String getFarmerId() {
        return farmerId;
    }

    public void setFarmerId(String farmerId) {
        this.farmerId = farmerId;
    }

    public String getFarmerName() {
        return farmerName;
    }

    public void setFarmerName(String farmerName) {
        this.farmerName = farmerName;
    }

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public String getDocNumber() {
        return docNumber;
    }

    public void setDocNumber(String docNumber) {
        this.docNumber = docNumber;
    }

    public String getLotRemarks() {
        return lotRemarks;
    }

    public void setLotRemarks(String lotRemarks) {
        this.lotRemarks = lotRemarks;
    }

    /**
     * Rejected quantity and rejected bag count are stored independently; nothing here subtracts
     * them from lotActualQty or lotNOB.
     */
    public String getLotRejectedQty() {
        return lotRejectedQty;
    }

    public void setLotRejectedQty(String lotRejectedQty) {
        this.lotRejectedQty = lotRejectedQty;
    }

    public String getLotRejNOB() {
        return lotRejNOB;
    }

    public void setLotRejNOB(String lotRejNOB) {
        this.lotRejNOB = lotRejNOB;
    }

    /**
     * Price and trade value are separate strings; trade value is not computed from price and
     * quantity here, so a caller updating one must update the other itself.
     */
    public String getLotPrice() {
        return lotPrice;
    }

    public void setLotPrice(String lotPrice) {
        this.lotPrice = lotPrice;
    }

    public String getLotTradeValue() {
        return lotTradeValue;
    }

    public void setLotTradeValue(String lotTradeValue) {
        this.lotTradeValue = lotTradeValue;
    }

    public String getLotPackType() {
        return lotPackType;
    }

    public void setLotPackType(String lotPackType) {
        this.lotPackType = lotPackType;
    }

    /**
     * Keys and values are set separately, so a caller can leave them with different item counts;
     * no check here keeps them matched.
     */
    public String getAssayingKeys() {
        return assayingKeys;
    }

    public void setAssayingKeys(String assayingKeys) {
        this.assayingKeys = assayingKeys;
    }

    public String getAssayingValues() {
        return assayingValues;
    }

    public void setAssayingValues(String assayingValues) {
        this.assayingValues = assayingValues;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    /**
     * Assaying stage: status, by and date are set separately, so a status can be filled while its
     * date is still null.
     */
    public String getLotAssayingStatus() {
        return lotAssayingStatus;
    }

    public void setLotAssayingStatus(String lotAssayingStatus) {
        this.lotAssayingStatus = lotAssayingStatus;
    }

    public String getLotAssayingCreatedBy() {
        return lotAssayingCreatedBy;
    }

    public void setLotAssayingCreatedBy(String lotAssayingCreatedBy) {
        this.lotAssayingCreatedBy = lotAssayingCreatedBy;
    }

    public String getLotAssayingCreatedDate() {
        return lotAssayingCreatedDate;
    }

    public void setLotAssayingCreatedDate(String lotAssayingCreatedDate) {
        this.lotAssayingCreatedDate = lotAssayingCreatedDate;
    }

    public String getLotAssayingRemarks() {
        return lotAssayingRemarks;
    }

    public void setLotAssayingRemarks(String lotAssayingRemarks) {
        this.lotAssayingRemarks = lotAssayingRemarks;
    }

    /**
     * Approval fields are independent of the assaying fields above; setting an approval status
     * does not change lotAssayingStatus.
     */
    public String getLotAssayingApprovalStatus() {
        return lotAssayingApprovalStatus;
    }

    public void setLotAssayingApprovalStatus(String lotAssayingApprovalStatus) {
        this.lotAssayingApprovalStatus = lotAssayingApprovalStatus;
    }

    public String getLotAssayingApprovalCreatedBy() {
        return lotAssayingApprovalCreatedBy;
    }

    public void setLotAssayingApprovalCreatedBy(String lotAssayingApprovalCreatedBy) {
        this.lotAssayingApprovalCreatedBy = lotAssayingApprovalCreatedBy;
    }

    public String getLotAssayingApprovalCreatedDate() {
        return lotAssayingApprovalCreatedDate;
    }

    public void setLotAssayingApprovalCreatedDate(String lotAssayingApprovalCreatedDate) {
        this.lotAssayingApprovalCreatedDate = lotAssayingApprovalCreatedDate;
    }

    public String getLotAssayingApprovalCreatedRemarks() {
        return lotAssayingApprovalCreatedRemarks;
    }

    public void setLotAssayingApprovalCreatedRemarks(String lotAssayingApprovalCreatedRemarks) {
        this.lotAssayingApprovalCreatedRemarks = lotAssayingApprovalCreatedRemarks;
    }

    /**
     * Weighing stage follows the same pattern: each value is set on its own, and nothing here
     * orders the stages.
     */
    public String getLotWeighingStatus() {
        return lotWeighingStatus;
    }

    public void setLotWeighingStatus(String lotWeighingStatus) {
        this.lotWeighingStatus = lotWeighingStatus;
    }

    public String getLotWeighingCreatedBy() {
        return lotWeighingCreatedBy;
    }

    public void setLotWeighingCreatedBy(String lotWeighingCreatedBy) {
        this.lotWeighingCreatedBy = lotWeighingCreatedBy;
    }

    public String getLotWeighingCreatedDate() {
        return lotWeighingCreatedDate;
    }

    /**
     * Last setter; like the rest it stores the given text, null included, without checks.
     */
    public void setLotWeighingCreatedDate(String lotWeighingCreatedDate) {
        this.lotWeighingCreatedDate = lotWeighingCreatedDate;
    }

}

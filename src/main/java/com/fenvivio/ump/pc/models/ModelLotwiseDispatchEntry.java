/*
 * Holds one lot-wise dispatch record as a serializable bean: vehicle, dispatched and actual bag
 * counts and quantities, assay accepted and rejected figures, destination, assay key and value
 * strings, and a list of ModelDispatchLot items. Callers fill it either through the 13-argument
 * constructor, which sets the core dispatch fields, or through the no-argument constructor
 * followed by setters, and anything not set keeps its Java default. Three setters, for state code,
 * season and dispatch type, return this so they can be chained, while the others return void. No
 * method checks or derives a value, and every getter hands back the field as stored.
 */
package com.fenvivio.ump.pc.models;

import java.io.Serializable;
import java.util.ArrayList;

public class ModelLotwiseDispatchEntry implements Serializable{


    public String getDispatchFlag() {
        return dispatchFlag;
    }

    public void setDispatchFlag(String dispatchFlag) {
        this.dispatchFlag = dispatchFlag;
    }

	/**
	 * Fixed stream version for Java serialization; changing it makes previously serialized
	 * instances fail to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 6841371025828460837L;
	private String dispatchId;
    private String vehicleNumber;
    /**
     * Bag counts are int while dispatched, actual and gross quantities are double, so quantities
     * can be fractional but bag counts are whole numbers.
     */
    private int dispatchedNoOfBags;
    private double dispatchedQty;
    private int actualNoOfBags;
    private double actualQty;
    private String createdDate;
    private String modifiedDate;
    private String status;
    /**
     * Exposed through isAdded() and setAdded(), so bean-style tools see the property as "added"
     * rather than "isAdded".
     */
    private boolean isAdded;
    private String commodity;
    private double grossQty;
    private String bagType;
    private String delievryChallanNo;
    private String dispatchFlag;
    
    /**
     * Assayed accepted and rejected quantities and Rejected_Qty are Strings while their bag counts
     * are int, so callers must parse the quantity text themselves before doing arithmetic.
     */
    private String AssayedAcceptedQty;
    private int AssayedAcceptedBag;
    private String AssayedRejectedQty;
    private int AssayedRejectedBag;
    private String Rejected_Qty;
    private int Rejected_No_Bags;
    private String stateCode,season;

    private String dispatchType;

    private String destinationCode, destinationName;

    /**
     * Assay parameter keys and values are kept as two separate strings; nothing here pairs them,
     * so matching a key to its value depends on how callers build both.
     */
    private String assayParamKeys;
    private String assayParamValues;
    private String roNumber;

    public String getDestinationCode() {
        return destinationCode;
    }

    public void setDestinationCode(String destinationCode) {
        this.destinationCode = destinationCode;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public String getAssayParamKeys() {
        return assayParamKeys;
    }

    public void setAssayParamKeys(String assayParamKeys) {
        this.assayParamKeys = assayParamKeys;
    }

    public String getAssayParamValues() {
        return assayParamValues;
    }

    public void setAssayParamValues(String assayParamValues) {
        this.assayParamValues = assayParamValues;
    }

    public String getRoNumber() {
        return roNumber;
    }

    public void setRoNumber(String roNumber) {
        this.roNumber = roNumber;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through the result
     * changes this entry; it is null until setModelDispatchLots is called.
     */
    public ArrayList<ModelDispatchLot> getModelDispatchLots() {
        return modelDispatchLots;
    }

    public void setModelDispatchLots(ArrayList<ModelDispatchLot> modelDispatchLots) {
        this.modelDispatchLots = modelDispatchLots;
    }

    private ArrayList<ModelDispatchLot> modelDispatchLots;
    private String truckSheetNo;

    public String getTruckSheetNo() {
        return truckSheetNo;
    }

    public void setTruckSheetNo(String truckSheetNo) {
        this.truckSheetNo = truckSheetNo;
    }

    /**
     * Leaves every field at its default: null for strings and the lot list, 0 for counts and
     * quantities, false for the added flag.
     */
    public ModelLotwiseDispatchEntry() {

    }

    /**
     * Sets the thirteen core dispatch fields in parameter order; bag type, dispatch flag, assay
     * figures, destination, state, season, dispatch type, RO number, truck sheet number and the
     * lot list stay at their defaults and must be set afterwards.
     */
    public ModelLotwiseDispatchEntry(String dispatchId, String vehicleNumber,
                                     int dispatchedNoOfBags, double dispatchedQty, int actualNoOfBags,
                                     double actualQty, String createdDate, String modifiedDate,
                                     String status, boolean isAdded, String commodity, double grossQty, String delievryChallanNo) {
        super();
        this.dispatchId = dispatchId;
        this.vehicleNumber = vehicleNumber;
        this.dispatchedNoOfBags = dispatchedNoOfBags;
        this.dispatchedQty = dispatchedQty;
        this.actualNoOfBags = actualNoOfBags;
        this.actualQty = actualQty;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
        this.status = status;
        this.isAdded = isAdded;
        this.commodity = commodity;
        this.grossQty = grossQty;
        this.delievryChallanNo = delievryChallanNo;
    }

    public String getDispatchId() {
        return dispatchId;
    }

    public void setDispatchId(String dispatchId) {
        this.dispatchId = dispatchId;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public int getDispatchedNoOfBags() {
        return dispatchedNoOfBags;
    }

    public void setDispatchedNoOfBags(int dispatchedNoOfBags) {
        this.dispatchedNoOfBags = dispatchedNoOfBags;
    }

    public double getDispatchedQty() {
        return dispatchedQty;
    }

    public void setDispatchedQty(double dispatchedQty) {
        this.dispatchedQty = dispatchedQty;
    }

    public int getActualNoOfBags() {
        return actualNoOfBags;
    }

    public void setActualNoOfBags(int actualNoOfBags) {
        this.actualNoOfBags = actualNoOfBags;
    }

    public double getActualQty() {
        return actualQty;
    }

    public void setActualQty(double actualQty) {
        this.actualQty = actualQty;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isAdded() {
        return isAdded;
    }

    public void setAdded(boolean isAdded) {
        this.isAdded = isAdded;
    }

    public String getCommodity() {
        return commodity;
    }

    public void setCommodity(String commodity) {
        this.commodity = commodity;
    }

    public double getGrossQty() {
        return grossQty;
    }

    public void setGrossQty(double grossQty) {
        this.grossQty = grossQty;
    }

    public String getBagType() {
        return bagType;
    }

    public void setBagType(String bagType) {
        this.bagType = bagType;
    }

    /**
     * Builds a one-line debug string from the core dispatch fields and bag type; assay,
     * destination, the lot list and the other later fields do not appear in it.
     */
    @Override
    public String toString() {
        return "ModelDispatchEntry [dispatchId=" + dispatchId + ", deliveryOrderId=" + ", vehicleNumber=" + vehicleNumber
                + ", dispatchedNoOfBags=" + dispatchedNoOfBags + ", dispatchedQty=" + dispatchedQty
                + ", actualNoOfBags=" + actualNoOfBags + ", actualQty=" + actualQty + ", createdDate=" + createdDate
                + ", modifiedDate=" + modifiedDate + ", status=" + status + ", isAdded=" + isAdded + ", commodity="
                + commodity + ", grossQty=" + grossQty + ", bagType=" + bagType + "]";
    }

    public String getDelievryChallanNo() {
        return delievryChallanNo;
    }

    public void setDelievryChallanNo(String delievryChallanNo) {
        this.delievryChallanNo = delievryChallanNo;
    }

    public String getAssayedAcceptedQty() {
        return AssayedAcceptedQty;
    }

    /**
     * The parameter name starts lower-case and the field upper-case, so this plain assignment
     * writes the field without needing this; the same holds for the other assay and rejection
     * setters below.
     */
    public void setAssayedAcceptedQty(String assayedAcceptedQty) {
        AssayedAcceptedQty = assayedAcceptedQty;
    }

    public int getAssayedAcceptedBag() {
        return AssayedAcceptedBag;
    }

    public void setAssayedAcceptedBag(int assayedAcceptedBag) {
        AssayedAcceptedBag = assayedAcceptedBag;
    }

    public String getAssayedRejectedQty() {
        return AssayedRejectedQty;
    }

    public void setAssayedRejectedQty(String assayedRejectedQty) {
        AssayedRejectedQty = assayedRejectedQty;
    }

    public int getAssayedRejectedBag() {
        return AssayedRejectedBag;
    }

    public void setAssayedRejectedBag(int assayedRejectedBag) {
        AssayedRejectedBag = assayedRejectedBag;
    }

    public String getRejected_Qty() {
        return Rejected_Qty;
    }

    public void setRejected_Qty(String rejectedQty) {
        Rejected_Qty = rejectedQty;
    }

    public int getRejected_No_Bags() {
        return Rejected_No_Bags;
    }

    public void setRejected_No_Bags(int rejectedNoBags) {
        Rejected_No_Bags = rejectedNoBags;
    }

    public String getStateCode() {
        return stateCode;
    }

    /**
     * Returns this so calls can be chained, for example
     * entry.setStateCode(s).setSeason(t).setDispatchType(d).
     */
    public ModelLotwiseDispatchEntry setStateCode(String stateCode) {
        this.stateCode = stateCode;
        return this;
    }

    public String getSeason() {
        return season;
    }

    public ModelLotwiseDispatchEntry setSeason(String season) {
        this.season = season;
        return this;
    }

    public String getDispatchType() {
        return dispatchType;
    }

    /**
     * Chainable like setStateCode and setSeason; the value is stored as given, with no check
     * against any set of known dispatch types.
     */
    public ModelLotwiseDispatchEntry setDispatchType(String dispatchType) {
        this.dispatchType = dispatchType;
        return this;
    }


}

/*
 * Serializable record of a rejection for a lot within a dispatch, with quantity and bag count held
 * as strings, plus status, error message, created and modified dates and an ID. Most setters
 * return this so calls can be chained, but setCreatedDate, setModifieddate, setNop and
 * setAssayingRejectionID return void and end a chain.
 */
package com.fenvivio.ump.pc.models;

import java.io.Serializable;

public class ModelAssayingRejectionDetails implements Serializable {

    private static final long serialVersionUID = 1L;
    private String dispatchID;
    private String lotID;
    /**
     * Quantity and bag count are strings, so no numeric check or range is applied when they are
     * set.
     */
    private String quantity;
    private String noOfBags;
    private String rejectionType;
    private String remark;
    private String status;
    private int tc;
    private String errorMsg;
    private String createdDate;
    private String modifieddate;
    private int nop;
    private String AssayingRejectionID;

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getModifieddate() {
        return modifieddate;
    }

    public void setModifieddate(String modifieddate) {
        this.modifieddate = modifieddate;
    }

    /**
     * The no-arg constructor leaves every String field null and every int field 0, for callers
     * that fill the object through the setters.
     */
    public ModelAssayingRejectionDetails() {
    }

    /**
     * Sets the six descriptive fields only; status, error message, both dates, nop and the
     * rejection ID keep their defaults.
     */
    public ModelAssayingRejectionDetails(String dispatchID, String lotID, String quantity, String noOfBags, String rejectionType, String remark) {

        this.dispatchID = dispatchID;
        this.lotID = lotID;
        this.quantity = quantity;
        this.noOfBags = noOfBags;
        this.rejectionType = rejectionType;
        this.remark = remark;
    }

    public String getDispatchID() {
        return dispatchID;
    }

    /**
     * Returns this, so calls such as new
     * ModelAssayingRejectionDetails().setDispatchID(d).setLotID(l).setQuantity(q) can be written
     * as one chain.
     */
    public ModelAssayingRejectionDetails setDispatchID(String dispatchID) {
        this.dispatchID = dispatchID;
        return this;
    }

    public String getLotID() {
        return lotID;
    }

    public ModelAssayingRejectionDetails setLotID(String lotID) {
        this.lotID = lotID;
        return this;
    }

    public String getQuantity() {
        return quantity;
    }

    public ModelAssayingRejectionDetails setQuantity(String quantity) {
        this.quantity = quantity;
        return this;
    }

    public String getNoOfBags() {
        return noOfBags;
    }

    public ModelAssayingRejectionDetails setNoOfBags(String noOfBags) {
        this.noOfBags = noOfBags;
        return this;
    }

    public String getRejectionType() {
        return rejectionType;
    }

    public ModelAssayingRejectionDetails setRejectionType(String rejectionType) {
        this.rejectionType = rejectionType;
        return this;
    }

    public String getRemark() {
        return remark;
    }

    public ModelAssayingRejectionDetails setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public String getStatus() {
        return status;
    }

    public ModelAssayingRejectionDetails setStatus(String status) {
        this.status = status;
        return this;
    }

    public int getTc() {
        return tc;
    }

    public ModelAssayingRejectionDetails setTc(int tc) {
        this.tc = tc;
        return this;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public ModelAssayingRejectionDetails setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    public int getNop() {
        return nop;
    }

    /**
     * Returns void, unlike the fluent setters above, so it cannot appear in the middle of a chain.
     */
    public void setNop(int nop) {
        this.nop = nop;
    }

    public String getAssayingRejectionID() {
        return AssayingRejectionID;
    }

    /**
     * Writes the capitalised field AssayingRejectionID; the parameter name differs from it only in
     * case, so no this prefix is needed.
     */
    public void setAssayingRejectionID(String assayingRejectionID) {
        AssayingRejectionID = assayingRejectionID;
    }

}

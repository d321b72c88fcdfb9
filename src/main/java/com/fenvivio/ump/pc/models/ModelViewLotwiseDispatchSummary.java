/*
 * Serializable record with the same fields, constructors and accessors as
 * ModelViewDispatchSummary, kept as a separate type. It offers a date-range shape and a dated
 * commodity row with bags and quantity, plus tc, errorMsg and seasonId set through setters.
 */
package com.fenvivio.ump.pc.models;

import java.io.Serializable;

public class ModelViewLotwiseDispatchSummary implements Serializable {

    /**
     * Same numeric value as in ModelViewDispatchSummary. Serialization matches ids per class name,
     * so the shared value causes no clash. Changing it still breaks reading streams written with
     * the old value.
     */
    private static final long serialVersionUID = 3281434736335855408L;

    private String toDate;
    private String fromDate;
    private String date;
    private String commodity;
    /**
     * A double, so fractional bag counts pass through unchanged.
     */
    private double dispatchedBags;
    private double dispatchedQty;
    private int tc;
    private String errorMsg;
    private String seasonId;

    public ModelViewLotwiseDispatchSummary() {
        super();
    }

    /**
     * toDate is the first argument and fromDate the second, opposite to reading order, so calls
     * must pass the end date first.
     */
    public ModelViewLotwiseDispatchSummary(String toDate, String fromDate) {
        super();
        this.toDate = toDate;
        this.fromDate = fromDate;
    }

    /**
     * Leaves toDate, fromDate, errorMsg and seasonId null and tc at 0.
     */
    public ModelViewLotwiseDispatchSummary(String date, String commodity,
                                           double dispatchedBags, double dispatchedQty) {
        super();
        this.date = date;
        this.commodity = commodity;
        this.dispatchedBags = dispatchedBags;
        this.dispatchedQty = dispatchedQty;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCommodity() {
        return commodity;
    }

    public void setCommodity(String commodity) {
        this.commodity = commodity;
    }

    public double getDispatchedBags() {
        return dispatchedBags;
    }

    public void setDispatchedBags(double dispatchedBags) {
        this.dispatchedBags = dispatchedBags;
    }

    public double getDispatchedQty() {
        return dispatchedQty;
    }

    public void setDispatchedQty(double dispatchedQty) {
        this.dispatchedQty = dispatchedQty;
    }

    public int getTc() {
        return tc;
    }

    public void setTc(int tc) {
        this.tc = tc;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(String seasonId) {
        this.seasonId = seasonId;
    }

    /**
     * Returns the class constant without needing an instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }


}

/*
 * Serializable record for dispatch summary data in two shapes. One shape is a date range
 * (fromDate, toDate). The other is a dated row of commodity, bag count and quantity. tc, errorMsg
 * and seasonId are filled only through setters. Each constructor fills only its own group and
 * leaves the rest at null or 0.
 */
package com.fenvivio.ump.pc.models;

import java.io.Serializable;

public class ModelViewDispatchSummary implements Serializable{
	
	private static final long serialVersionUID = 3281434736335855408L;

	/**
	 * Dates are kept as raw strings, and nothing here parses or checks their format.
	 */
	private String toDate;
	private String fromDate;
	private String date;
	private String commodity;
	/**
	 * Stored as a double, so a fractional bag count such as 12.5 is kept as given.
	 */
	private double dispatchedBags;
	private double dispatchedQty;
    private int tc;
    private String errorMsg;
    private String seasonId;
	
	
	public ModelViewDispatchSummary() {
	}
	
	/**
	 * Argument order is toDate first, then fromDate. Swapping them at a call site silently
	 * reverses the range.
	 */
	public ModelViewDispatchSummary(String toDate, String fromDate) {
		super();
		this.toDate = toDate;
		this.fromDate = fromDate;
	}
	
	

	/**
	 * Leaves toDate, fromDate, errorMsg and seasonId null and tc at 0.
	 */
	public ModelViewDispatchSummary(String date, String commodity,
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
	 * Static accessor that returns the class constant and reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}

/*
 * Describes one inventory request line: the commodity, quantity and request ID given at
 * construction, plus an optional season and daily, commodity and total limits set later. Quantity
 * and limits are strings, so numeric use needs parsing by the caller.
 */
package com.fenvivio.ump.pc.models;

public class ModelInventory {
	private String Commodity;
	private String Qty;
	private String RequestID;
	private String seasonId;
	private String dailyLimit;
	private String commodityLimit;
	private String totalLimit;

	/**
	 * The only constructor requires commodity, quantity and request ID; seasonId and the three
	 * limits start null.
	 */
	public ModelInventory(String commodity, String qty,String requestID) {
		super();
		Commodity = commodity;
		Qty = qty;
		RequestID = requestID;
	}

	public String getCommodity() {
		return Commodity;
	}

	public void setCommodity(String commodity) {
		Commodity = commodity;
	}

	public String getQty() {
		return Qty;
	}

	public void setQty(String qty) {
		Qty = qty;
	}

	public String getRequestID() {
		return RequestID;
	}

	public void setRequestID(String requestID) {
		RequestID = requestID;
	}

	public String getDailyLimit() {
		return dailyLimit;
	}

	public void setDailyLimit(String dailyLimit) {
		this.dailyLimit = dailyLimit;
	}

	public String getCommodityLimit() {
		return commodityLimit;
	}

	public void setCommodityLimit(String commodityLimit) {
		this.commodityLimit = commodityLimit;
	}

	public String getTotalLimit() {
		return totalLimit;
	}

	public void setTotalLimit(String totalLimit) {
		this.totalLimit = totalLimit;
	}

	public String getSeasonId() {
		return seasonId;
	}

	/**
	 * Returns this, unlike the other setters here, so a season can be attached right after
	 * construction in one expression.
	 */
	public ModelInventory setSeasonId(String seasonId) {
		this.seasonId = seasonId;
		return this;
	}

}

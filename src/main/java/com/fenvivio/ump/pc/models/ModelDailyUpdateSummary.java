/*
 * Summary row for one date and commodity. The lot, bag and farmer counts, the total quantity and
 * the bill number are final and set only by the constructor, while date and commodity can still be
 * replaced through setters.
 */
package com.fenvivio.ump.pc.models;

import java.io.Serializable;

public class ModelDailyUpdateSummary implements Serializable {

	private static final long serialVersionUID = 3281434736335855408L;
	private String date;
	private String commodity;
	/**
	 * Final fields can be assigned only once, in the constructor, so different totals need a new
	 * instance rather than an update.
	 */
	private final int numberOfLots;
	private final double totalQty;
	private final String billNumber;
	private final int numberOfBags;
	private final int numberOfFarmers;
	public ModelDailyUpdateSummary(String date, String commodity,
			int numberOfLots, double totalQty, String billNumber,
			int numberOfBags, int numberOfFarmers) {
		super();
		this.date = date;
		this.commodity = commodity;
		this.numberOfLots = numberOfLots;
		this.totalQty = totalQty;
		this.billNumber = billNumber;
		this.numberOfBags = numberOfBags;
		this.numberOfFarmers = numberOfFarmers;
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
	public int getNumberOfLots() {
		return numberOfLots;
	}
	public double getTotalQty() {
		return totalQty;
	}
	public String getBillNumber() {
		return billNumber;
	}
	public int getNumberOfBags() {
		return numberOfBags;
	}
	public int getNumberOfFarmers() {
		return numberOfFarmers;
	}
}

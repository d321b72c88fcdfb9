/*
 * Carries a response object made of an int TransCode plus whichever of status, lot id, quantities,
 * price and rate the producer chose to set. Each constructor sets TransCode and at most one of
 * Status or LotID; the rest is filled through setters, with no checks or logic between fields.
 */
package com.fenvivio.ump.pc.models;

import java.util.ArrayList;

public class ModelLotCollectionResponse {

	private int TransCode;
	private double bagInvQty;
	private String farmerId, seasonId;
	private String Status, LotID;
	private double inventoryQty;

	private String lotStatus;
	private String price;
	/**
	 * Starts at -1, so a reader that sees -1 knows setRate was never called on this instance or
	 * was called with -1.
	 */
	private double rate = -1d;
	private boolean isRateChangeTobeHandled = false;
	/**
	 * Null until setLotsWithChangedRates is called; the getter returns the stored list itself, so
	 * changes made through it show here.
	 */
	private ArrayList<String> lotsWithChangedRates;

	public ModelLotCollectionResponse(int transCode) {
		super();
		TransCode = transCode;
	}

	public ModelLotCollectionResponse(int transCode, String status) {
		super();
		TransCode = transCode;
		Status = status;
	}

	/**
	 * Routes one string to one of two fields: new ModelLotCollectionResponse(1, "L-12", true) sets
	 * LotID and leaves Status null, while passing false instead sets Status and leaves LotID null.
	 */
	public ModelLotCollectionResponse(int transCode, String lotIdOrStatus, boolean isLotId) {
		TransCode = transCode;
		if (isLotId)
			LotID = lotIdOrStatus;
		else
			Status = lotIdOrStatus;
	}

	public int getTransCode() {
		return TransCode;
	}

	public void setTransCode(int transCode) {
		TransCode = transCode;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getLotID() {
		return LotID;
	}

	public void setLotID(String lotID) {
		LotID = lotID;
	}

	public double getInventoryQty() {
		return inventoryQty;
	}

	public void setInventoryQty(double inventoryQty) {
		this.inventoryQty = inventoryQty;
	}

	public String getLotStatus() {
		return lotStatus;
	}

	public void setLotStatus(String lotStatus) {
		this.lotStatus = lotStatus;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	public boolean isRateChangeTobeHandled() {
		return isRateChangeTobeHandled;
	}

	public void setRateChangeTobeHandled(boolean isRateChangeTobeHandled) {
		this.isRateChangeTobeHandled = isRateChangeTobeHandled;
	}

	public ArrayList<String> getLotsWithChangedRates() {
		return lotsWithChangedRates;
	}

	public void setLotsWithChangedRates(ArrayList<String> lotsWithChangedRates) {
		this.lotsWithChangedRates = lotsWithChangedRates;
	}

	public double getBagInvQty() {
		return bagInvQty;
	}

	public void setBagInvQty(double bagInvQty) {
		this.bagInvQty = bagInvQty;
	}

	public String getFarmerId() {
		return farmerId;
	}

	public void setFarmerId(String farmerId) {
		this.farmerId = farmerId;
	}

	public String getSeasonId() {
		return seasonId;
	}

	/**
	 * Returns this for chaining, unlike setFarmerId, which returns void.
	 */
	public ModelLotCollectionResponse setSeasonId(String seasonId) {
		this.seasonId = seasonId;
		return this;
	}

}

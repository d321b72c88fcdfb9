/*
 * Holds the outcome of a lot modification as a serializable bean: a single constructor sets eleven
 * values, and rate and instrumentAmt are the only fields left to setters. Every field has a plain
 * getter and setter with no checks.
 */
package com.fenvivio.ump.pc.models;

import java.io.Serializable;

public class ModelLotModificationStatus implements Serializable {

	/**
	 * Explicit stream version; keep it unchanged so previously serialized instances still
	 * deserialize after compatible field changes.
	 */
	private static final long serialVersionUID = 1581225930547518349L;

	private int transCode;
	private String lotId;
	private String commodity;
	/**
	 * qty and inventoryQty are separate doubles; nothing here keeps them in step, so updating one
	 * leaves the other as it was.
	 */
	private double qty;
	private int numberOfBags;
	private String billNumber;
	private String idProofType;
	private String idProofNumber;
	private double inventoryQty;
	private String status;
	private String bagType;
	private double rate;
	private double instrumentAmt;

	/**
	 * This is the only constructor, so each instance starts from these eleven arguments, copied as
	 * given with no null or range checks; rate and instrumentAmt begin at 0.0 and read as zero
	 * until their setters run.
	 */
	public ModelLotModificationStatus(int transCode, String lotId, String commodity, double qty, int numberOfBags,
			String billNumber, String idProofType, String idProofNumber, double inventoryQty, String status,
			String bagType) {
		super();
		this.transCode = transCode;
		this.lotId = lotId;
		this.commodity = commodity;
		this.qty = qty;
		this.numberOfBags = numberOfBags;
		this.billNumber = billNumber;
		this.idProofType = idProofType;
		this.idProofNumber = idProofNumber;
		this.inventoryQty = inventoryQty;
		this.status = status;
		this.bagType = bagType;
	}

	public int getTransCode() {
		return transCode;
	}

	public void setTransCode(int transCode) {
		this.transCode = transCode;
	}

	public String getLotId() {
		return lotId;
	}

	public void setLotId(String lotId) {
		this.lotId = lotId;
	}

	public String getCommodity() {
		return commodity;
	}

	public void setCommodity(String commodity) {
		this.commodity = commodity;
	}

	public double getQty() {
		return qty;
	}

	public void setQty(double qty) {
		this.qty = qty;
	}

	public int getNumberOfBags() {
		return numberOfBags;
	}

	public void setNumberOfBags(int numberOfBags) {
		this.numberOfBags = numberOfBags;
	}

	public String getBillNumber() {
		return billNumber;
	}

	public void setBillNumber(String billNumber) {
		this.billNumber = billNumber;
	}

	public String getIdProofType() {
		return idProofType;
	}

	public void setIdProofType(String idProofType) {
		this.idProofType = idProofType;
	}

	public String getIdProofNumber() {
		return idProofNumber;
	}

	public void setIdProofNumber(String idProofNumber) {
		this.idProofNumber = idProofNumber;
	}

	public double getInventoryQty() {
		return inventoryQty;
	}

	public void setInventoryQty(double inventoryQty) {
		this.inventoryQty = inventoryQty;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getBagType() {
		return bagType;
	}

	public void setBagType(String bagType) {
		this.bagType = bagType;
	}

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	public double getInstrumentAmt() {
		return instrumentAmt;
	}

	public void setInstrumentAmt(double instrumentAmt) {
		this.instrumentAmt = instrumentAmt;
	}

}

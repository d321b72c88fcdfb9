/*
 * Bundles a farmer-registration reply: a transaction code and status string, plus the current and
 * pending versions of the farmer object, bank details and land details, and two yield-limit lists.
 * Each current/pending pair has the same types, so callers can compare or show both versions side
 * by side. The class is Serializable, and so are the ModelFarmerRegistration and
 * ModelFarmerLandYieldLimit types it holds.
 */
package com.fenvivio.ump.pc.models;

import java.io.Serializable;
import java.util.ArrayList;

public class ModelFarmerRegistrationResponse implements Serializable{

	private static final long serialVersionUID = -2777275223673887528L;
	private int transCode;
	private String status;

	/**
	 * Not initialised, so both yield lists are null until a setter runs; callers must handle null
	 * here.
	 */
	private ArrayList<ModelFarmerLandYieldLimit> landYieldList;

	private ArrayList<ModelFarmerLandYieldLimit> landYieldPendingList;


	private ModelBankDetails bankDetails;
	/**
	 * Starts as an empty list, unlike the yield lists, so the getter returns a non-null list
	 * unless a setter passes null.
	 */
	private ArrayList<ModelLandDetails> landDetails = new ArrayList<>();
	private ModelFarmerRegistration farmerObject;

	private ModelFarmerRegistration pendingFarmerObject;
	private ModelBankDetails pendingBankDetails;
	private ArrayList<ModelLandDetails> pendingLandDetails = new ArrayList<>();

	public ArrayList<ModelFarmerLandYieldLimit> getLandYieldList() {
		return landYieldList;
	}

	/**
	 * Stores the caller's list reference itself, so later changes made through that reference show
	 * up in this response.
	 */
	public void setLandYieldList(ArrayList<ModelFarmerLandYieldLimit> landYieldList) {
		this.landYieldList = landYieldList;
	}

	public ArrayList<ModelFarmerLandYieldLimit> getLandYieldPendingList() {
		return landYieldPendingList;
	}

	public void setLandYieldPendingList(ArrayList<ModelFarmerLandYieldLimit> landYieldPendingList) {
		this.landYieldPendingList = landYieldPendingList;
	}

	public ModelFarmerRegistration getFarmerObject() {
		return farmerObject;
	}


	public void setFarmerObject(ModelFarmerRegistration farmerObject) {
		this.farmerObject = farmerObject;
	}

	public int getTransCode() {
		return transCode;
	}

	public void setTransCode(int transCode) {
		this.transCode = transCode;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public ModelBankDetails getBankDetails() {
		return bankDetails;
	}

	public void setBankDetails(ModelBankDetails bankDetails) {
		this.bankDetails = bankDetails;
	}

	public ArrayList<ModelLandDetails> getLandDetails() {
		return landDetails;
	}

	/**
	 * Replaces the default empty list with the given reference, which may be null.
	 */
	public void setLandDetails(ArrayList<ModelLandDetails> landDetails) {
		this.landDetails = landDetails;
	}

	public ModelFarmerRegistration getPendingFarmerObject() {
		return pendingFarmerObject;
	}

	public void setPendingFarmerObject(ModelFarmerRegistration pendingFarmerObject) {
		this.pendingFarmerObject = pendingFarmerObject;
	}

	public ModelBankDetails getPendingBankDetails() {
		return pendingBankDetails;
	}

	public void setPendingBankDetails(ModelBankDetails pendingBankDetails) {
		this.pendingBankDetails = pendingBankDetails;
	}

	public ArrayList<ModelLandDetails> getPendingLandDetails() {
		return pendingLandDetails;
	}

	public void setPendingLandDetails(ArrayList<ModelLandDetails> pendingLandDetails) {
		this.pendingLandDetails = pendingLandDetails;
	}

}

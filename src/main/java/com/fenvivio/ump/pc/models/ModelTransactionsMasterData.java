/*
 * Carries one serializable payload: an int transCode, three status strings and twenty-two lists of
 * other model objects. Nothing here reads, checks or derives its contents. Callers fill the lists
 * they need through the setters or the seven-argument constructor, and read them back through the
 * getters. Each getter returns the stored list itself, so a change a caller makes to it shows up
 * in this object and in anyone else holding that list. Lists never set stay null, except
 * inventoriesList after the seven-argument constructor.
 */
package com.fenvivio.ump.pc.models;

import java.io.Serializable;
import java.util.ArrayList;

public class ModelTransactionsMasterData implements Serializable{
	
	/**
	 * Fixed stream id for Java serialization. Changing it makes previously serialized instances
	 * fail to deserialize with InvalidClassException. Every element type held in these lists must
	 * also be serializable, or writeObject fails.
	 */
	private static final long serialVersionUID = 3690288047239684863L;
	
	/**
	 * Stays 0 when the object comes from the no-argument constructor and setTransCode is never
	 * called.
	 */
	private int transCode;
	private String status;
	private String appVersion;
	private String failureStatus;
	private ArrayList<ModelRequestOrders> requestOrdersList;
	private ArrayList<ModelLot> lotsList;
	private ArrayList<ModelDispatchTransactions> dispatchList;
	private ArrayList<ModelFarmerRegistration> farmersRegList;
	private ArrayList<ModelBankDetails> farmersBankList;
	private ArrayList<ModelLandDetails> farmersLandList;
	
	private ArrayList<ModelViewInventory> inventoriesList;
	private ArrayList<ModelDOFromPCHolder> receiptList;
	private ArrayList<ModelRejectionDetails> rejectionList;
	private ArrayList<ModelLotRejectionDetails> lotrejectionList;
	/**
	 * Package-private, unlike most fields, so code in the same package can read or replace it
	 * directly, bypassing its getter and setter.
	 */
	ArrayList<ModelAssayingRejectionDetails> dispatchAssayingRejectionList;
	/**
	 * Read and written through getDispatchAssayList and setDispatchAssayList, not through
	 * accessors named after the field.
	 */
	private ArrayList<ModelDispatchAssaying> dispAssayList;
	private ArrayList<ModelRejectLot> RejectedLotsList;
	
	/**
	 * These pending lists reuse the element types of farmersRegList, farmersBankList and
	 * farmersLandList, but they are independent references. Filling one never fills its
	 * counterpart.
	 */
	private ArrayList<ModelFarmerRegistration> farmerPendingList;
	private ArrayList<ModelBankDetails> bankPendingList;
	private ArrayList<ModelLandDetails> landPendingList;
	/**
	 * Exposed through getDispatchLotList and setDispatchLotList rather than through accessors
	 * named after the field.
	 */
	private ArrayList<ModelDispatchLot> lotwiseDispatchList;
	/**
	 * Package-private like dispatchAssayingRejectionList, so same-package code can reach it
	 * without the accessors.
	 */
	ArrayList<ModelLotwiseDispatchSummary> modelLotwiseDispatchSummariesList; 
	/**
	 * Holds the same element type as lotwiseDispatchList but is a separate field with its own
	 * accessor pair, so setting one leaves the other unchanged.
	 */
	private ArrayList<ModelDispatchLot> lotsForlotWiseDispatchList;
	
	/**
	 * Both yield lists share one element type. The caller decides which list a record goes into,
	 * because this class never moves entries between them.
	 */
	private ArrayList<ModelFarmerLandYieldLimit> landYieldList;
	private ArrayList<ModelFarmerLandYieldLimit> landYieldPendingList;
	
	private ArrayList<ModelNewLot> newLotsList;
	
	public ArrayList<ModelNewLot> getNewLotsList() {
		return newLotsList;
	}
	public void setNewLotsList(ArrayList<ModelNewLot> newLotsList) {
		this.newLotsList = newLotsList;
	}
	public ArrayList<ModelLotwiseDispatchSummary> getModelLotwiseDispatchSummariesList() {
		return modelLotwiseDispatchSummariesList;
	}
	public void setModelLotwiseDispatchSummariesList(ArrayList<ModelLotwiseDispatchSummary> modelLotwiseDispatchSummariesList) {
		this.modelLotwiseDispatchSummariesList = modelLotwiseDispatchSummariesList;
	}
	
	
	
	public ArrayList<ModelDispatchLot> getLotsForlotWiseDispatchList() {
		return lotsForlotWiseDispatchList;
	}
	public void setLotsForlotWiseDispatchList(ArrayList<ModelDispatchLot> lotsForlotWiseDispatchList) {
		this.lotsForlotWiseDispatchList = lotsForlotWiseDispatchList;
	}
	public ArrayList<ModelFarmerLandYieldLimit> getLandYieldList() {
		return landYieldList;
	}
	public void setLandYieldList(ArrayList<ModelFarmerLandYieldLimit> landYieldList) {
		this.landYieldList = landYieldList;
	}
	public ArrayList<ModelFarmerLandYieldLimit> getLandYieldPendingList() {
		return landYieldPendingList;
	}
	public void setLandYieldPendingList(
			ArrayList<ModelFarmerLandYieldLimit> landYieldPendingList) {
		this.landYieldPendingList = landYieldPendingList;
	}
	/**
	 * Leaves every list null (including inventoriesList), every string null and transCode at 0.
	 * Readers must null-check any list they did not set themselves.
	 */
	public ModelTransactionsMasterData() {
	}
	
	/**
	 * Stores the six given lists by reference and creates an empty inventoriesList. All other
	 * lists and the three strings stay null.
	 */
	public ModelTransactionsMasterData(int transCode,
			ArrayList<ModelRequestOrders> requestOrdersList,
			ArrayList<ModelLot> lotsList,
			ArrayList<ModelDispatchTransactions> dispatchList,
			ArrayList<ModelFarmerRegistration> farmersRegList,
			ArrayList<ModelBankDetails> farmersBankList,
			ArrayList<ModelLandDetails> farmersLandList) {
		
		this.transCode = transCode;
		this.requestOrdersList = requestOrdersList;
		this.lotsList = lotsList;
		this.dispatchList = dispatchList;
		this.farmersRegList = farmersRegList;
		this.farmersBankList = farmersBankList;
		this.farmersLandList = farmersLandList;
		// The only list this class ever creates itself. After this constructor, getInventoriesList
		// returns an empty non-null list until setInventoriesList replaces it.
		this.inventoriesList = new ArrayList<ModelViewInventory>();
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
	public String getAppVersion() {
		return appVersion;
	}
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	public String getFailureStatus() {
		return failureStatus;
	}
	public void setFailureStatus(String failureStatus) {
		this.failureStatus = failureStatus;
	}
	/**
	 * Every accessor below returns or assigns the field directly with no copying. Passing one list
	 * to two instances therefore links their contents.
	 */
	public ArrayList<ModelRequestOrders> getRequestOrdersList() {
		return requestOrdersList;
	}
	public void setRequestOrdersList(ArrayList<ModelRequestOrders> requestOrdersList) {
		this.requestOrdersList = requestOrdersList;
	}
	public ArrayList<ModelLot> getLotsList() {
		return lotsList;
	}
	public void setLotsList(ArrayList<ModelLot> lotsList) {
		this.lotsList = lotsList;
	}
	public ArrayList<ModelDispatchTransactions> getDispatchList() {
		return dispatchList;
	}

	public void setDispatchList(ArrayList<ModelDispatchTransactions> dispatchList) {
		this.dispatchList = dispatchList;
	}

	public ArrayList<ModelFarmerRegistration> getFarmersRegList() {
		return farmersRegList;
	}

	public void setFarmersRegList(ArrayList<ModelFarmerRegistration> farmersRegList) {
		this.farmersRegList = farmersRegList;
	}

	public ArrayList<ModelBankDetails> getFarmersBankList() {
		return farmersBankList;
	}

	public void setFarmersBankList(ArrayList<ModelBankDetails> farmersBankList) {
		this.farmersBankList = farmersBankList;
	}

	public ArrayList<ModelLandDetails> getFarmersLandList() {
		return farmersLandList;
	}

	public void setFarmersLandList(ArrayList<ModelLandDetails> farmersLandList) {
		this.farmersLandList = farmersLandList;
	}

	public ArrayList<ModelViewInventory> getInventoriesList() {
		return inventoriesList;
	}

	public void setInventoriesList(ArrayList<ModelViewInventory> inventoriesList) {
		this.inventoriesList = inventoriesList;
	}

	public ArrayList<ModelDOFromPCHolder> getReceiptList() {
		return receiptList;
	}

	public void setReceiptList(ArrayList<ModelDOFromPCHolder> receiptList) {
		this.receiptList = receiptList;
	}

	public ArrayList<ModelRejectionDetails> getRejectionList() {
		return rejectionList;
	}

	public void setRejectionList(ArrayList<ModelRejectionDetails> rejectionList) {
		this.rejectionList = rejectionList;
	}
	public ArrayList<ModelLotRejectionDetails> getLotrejectionList() {
		return lotrejectionList;
	}
	public void setLotrejectionList(ArrayList<ModelLotRejectionDetails> lotrejectionList) {
		this.lotrejectionList = lotrejectionList;
	}
	public ArrayList<ModelAssayingRejectionDetails> getDispatchAssayingRejectionList() {
		return dispatchAssayingRejectionList;
	}
	public void setDispatchAssayingRejectionList(
			ArrayList<ModelAssayingRejectionDetails> dispatchAssayingRejectionList) {
		this.dispatchAssayingRejectionList = dispatchAssayingRejectionList;
	}
	public ArrayList<ModelDispatchAssaying> getDispatchAssayList() {
		return dispAssayList;
	}
	public void setDispatchAssayList(ArrayList<ModelDispatchAssaying> dispAssayList) {
		this.dispAssayList = dispAssayList;
	}
	public ArrayList<ModelRejectLot> getRejectedLotsList() {
		return RejectedLotsList;
	}
	public void setRejectedLotsList(ArrayList<ModelRejectLot> list) {
		this.RejectedLotsList = list;
	}
	public ArrayList<ModelFarmerRegistration> getFarmerPendingList() {
		return farmerPendingList;
	}
	public void setFarmerPendingList(
			ArrayList<ModelFarmerRegistration> farmerPendingList) {
		this.farmerPendingList = farmerPendingList;
	}
	public ArrayList<ModelBankDetails> getBankPendingList() {
		return bankPendingList;
	}
	public void setBankPendingList(ArrayList<ModelBankDetails> bankPendingList) {
		this.bankPendingList = bankPendingList;
	}
	public ArrayList<ModelLandDetails> getLandPendingList() {
		return landPendingList;
	}
	public void setLandPendingList(ArrayList<ModelLandDetails> landPendingList) {
		this.landPendingList = landPendingList;
	}
	/**
	 * Accessor pair for lotwiseDispatchList despite the shorter name.
	 * getLotsForlotWiseDispatchList reads a different field.
	 */
	public ArrayList<ModelDispatchLot> getDispatchLotList() {
		return lotwiseDispatchList;
	}
	public void setDispatchLotList(ArrayList<ModelDispatchLot> lotwiseDispatchList) {
		this.lotwiseDispatchList = lotwiseDispatchList;
	}
	
}

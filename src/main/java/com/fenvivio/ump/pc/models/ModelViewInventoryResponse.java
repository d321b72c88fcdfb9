/*
 * Serializable reply wrapper carrying an int transCode, an error message and a list of inventory
 * items. All three are set and read through plain accessors with no checks.
 */
package com.fenvivio.ump.pc.models;

import java.io.Serializable;
import java.util.ArrayList;

public class ModelViewInventoryResponse implements Serializable {

	private static final long serialVersionUID = -1558740043115671398L;
	
	private int transCode;
	private String errorMsg;
	/**
	 * Null until setInventoryDetails is called. The getter returns the stored list itself, not a
	 * copy.
	 */
	private ArrayList<ModelViewInventory> inventoryDetails;

	public int getTransCode() {
		return transCode;
	}

	public void setTransCode(int transCode) {
		this.transCode = transCode;
	}

	public ArrayList<ModelViewInventory> getInventoryDetails() {
		return inventoryDetails;
	}

	public void setInventoryDetails(ArrayList<ModelViewInventory> inventoryDetails) {
		this.inventoryDetails = inventoryDetails;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	
	
}

/*
 * Plain mutable holder of three strings, DID, Commodity and Status, each with its own getter and
 * setter and each null until set.
 */
package com.fenvivio.ump.pc.models;

public class ModelDispatch {
	private String DID,Commodity,Status;
	
	public String getDID() {
		return DID;
	}

	public void setDID(String dID) {
		DID = dID;
	}

	public String getCommodity() {
		return Commodity;
	}

	public void setCommodity(String commodity) {
		Commodity = commodity;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}
}

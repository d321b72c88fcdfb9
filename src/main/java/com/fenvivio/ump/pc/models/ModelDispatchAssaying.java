/*
 * Serializable record of assaying results for one dispatch: assay keys and values, dates, a
 * numeric transaction code, an error message, a status and an assayer. Most setters return this,
 * so a record can be built in one expression, for example new
 * ModelDispatchAssaying().setDispatchID(id).setAssayKeys(k).setAssayValues(v).setStatus(s). The
 * accepted and rejected quantity and bag values are kept as strings and have only getters.
 */
package com.fenvivio.ump.pc.models;

import java.io.Serializable;

public class ModelDispatchAssaying implements Serializable {

	/**
	 * The id is fixed at 1; changing it makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String dispatchID;
	private String assayKeys;
	private String assayValues;
	private String createdDate;
	private String modifiedDate;
	/**
	 * A primitive int, so it reads 0 until setTransCode is called.
	 */
	private int transCode;
	private String errorMsg;
	private String status;
	private String assayerId;
	private String AssayedAcceptedQty;
	private String AssayedAcceptedBag;
	private String AssayedRejectedQty;
	private String AssayedRejectedBag;
	private String destCode;

	/**
	 * Returns void, unlike the other setters here, so it cannot sit in the middle of a chain.
	 */
	public void setDestCode(String destCode) {
		this.destCode = destCode;
	}

	public String getDispatchID() {
		return dispatchID;
	}

	public ModelDispatchAssaying setDispatchID(String dispatchID) {
		this.dispatchID = dispatchID;
		return this;
	}

	public String getAssayKeys() {
		return assayKeys;
	}

	public ModelDispatchAssaying setAssayKeys(String assayKeys) {
		this.assayKeys = assayKeys;
		return this;
	}

	public String getAssayValues() {
		return assayValues;
	}

	public ModelDispatchAssaying setAssayValues(String assayValues) {
		this.assayValues = assayValues;
		return this;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public ModelDispatchAssaying setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
		return this;
	}

	/**
	 * Returns the value stored by setModifiedDate.
	 */
	public String getModified() {
		return modifiedDate;
	}

	public ModelDispatchAssaying setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
		return this;
	}

	public int getTransCode() {
		return transCode;
	}

	public ModelDispatchAssaying setTransCode(int transCode) {
		this.transCode = transCode;
		return this;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public ModelDispatchAssaying setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
		return this;
	}

	public String getStatus() {
		return status;
	}

	public ModelDispatchAssaying setStatus(String status) {
		this.status = status;
		return this;
	}

	private String receivedDate;

	public ModelDispatchAssaying setAssayerId(String assayerId) {
		this.assayerId = assayerId;
		return this;
	}

	public String getAssayedAcceptedQty() {
		return AssayedAcceptedQty;
	}

	public String getAssayedAcceptedBag() {
		return AssayedAcceptedBag;
	}

	public String getAssayedRejectedQty() {
		return AssayedRejectedQty;
	}

	public String getAssayedRejectedBag() {
		return AssayedRejectedBag;
	}

}

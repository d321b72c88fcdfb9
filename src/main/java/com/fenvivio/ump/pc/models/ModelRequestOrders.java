/*
 * Holds one request order for a mill. It carries the request number, mill, commodity, status,
 * procurement center and instance, the RO_No with its approved and requested quantities, an
 * approval flag and a creation date. Agency, warehouse, season, destination and modified-date
 * details are added later. The constructor fills the first group, and three of the later setters
 * return this so they can be chained.
 */
package com.fenvivio.ump.pc.models;

import java.io.Serializable;

public class ModelRequestOrders implements Serializable {

	/**
	 * Fixed serialization id; changing it stops earlier serialized instances from deserializing.
	 */
	private static final long serialVersionUID = -1101952070648756360L;

	private String requestNumber;
	
	private String millId;
	
	private String commodity;
	
	private String status;
	
	private String procurementCenter;
	
	private String instanceID; 
	
	private String RO_No;
	
	/**
	 * Approved and requested quantities are strings, so comparing 50 approved with 80 requested
	 * means parsing both first; nothing in this class parses or checks them.
	 */
	private String RO_Approved_Qty;
	
	private String ReqQty;
	
	/**
	 * Primitive boolean, so unlike the String fields it can never be null.
	 */
	private boolean approvalFlag;
	
	private String millName;
	
	private String createdDate;
	
	private String modifiedDate;
	
	private String agency;
	
	private String warehouseCode;
	
	private String warehouseName;
	
	private String seasonId;
	private String destinationType;
	
	/**
	 * Stores these twelve values without checks; modifiedDate, agency, warehouseCode,
	 * warehouseName, seasonId and destinationType are left null until their setters run.
	 */
	public ModelRequestOrders(String requestNumber,
			String millId, String commodity, String status,
			String procurementCenter, String instanceID, String rO_No,
			String rO_Approved_Qty, String reqQty, boolean approvalFlag,
			String millName, String createdDate) {
		super();
		this.requestNumber = requestNumber;
		this.millId = millId;
		this.commodity = commodity;
		this.status = status;
		this.procurementCenter = procurementCenter;
		this.instanceID = instanceID;
		RO_No = rO_No;
		RO_Approved_Qty = rO_Approved_Qty;
		ReqQty = reqQty;
		this.approvalFlag = approvalFlag;
		this.millName = millName;
		this.createdDate = createdDate;
	}



	public String getRequestNumber() {
		return requestNumber;
	}

	public void setRequestNumber(String requestNumber) {
		this.requestNumber = requestNumber;
	}

	public String getMillId() {
		return millId;
	}

	public void setMillId(String millId) {
		this.millId = millId;
	}

	public String getCommodity() {
		return commodity;
	}

	public void setCommodity(String commodity) {
		this.commodity = commodity;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getProcurementCenter() {
		return procurementCenter;
	}

	public void setProcurementCenter(String procurementCenter) {
		this.procurementCenter = procurementCenter;
	}

	public String getInstanceID() {
		return instanceID;
	}

	public void setInstanceID(String instanceID) {
		this.instanceID = instanceID;
	}

	public String getRO_No() {
		return RO_No;
	}

	public void setRO_No(String rO_No) {
		RO_No = rO_No;
	}

	public String getRO_Approved_Qty() {
		return RO_Approved_Qty;
	}

	public void setRO_Approved_Qty(String rO_Approved_Qty) {
		RO_Approved_Qty = rO_Approved_Qty;
	}

	public String getReqQty() {
		return ReqQty;
	}

	public void setReqQty(String reqQty) {
		ReqQty = reqQty;
	}

	/**
	 * Follows the is-prefix convention for booleans, so callers read it as isApprovalFlag rather
	 * than getApprovalFlag.
	 */
	public boolean isApprovalFlag() {
		return approvalFlag;
	}

	public void setApprovalFlag(boolean approvalFlag) {
		this.approvalFlag = approvalFlag;
	}

	public String getMillName() {
		return millName;
	}

	public void setMillName(String millName) {
		this.millName = millName;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}



	public String getModifiedDate() {
		return modifiedDate;
	}



	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}



	public String getAgency() {
		return agency;
	}



	public void setAgency(String agency) {
		this.agency = agency;
	}



	public String getWarehouseCode() {
		return warehouseCode;
	}



	/**
	 * Returns this so it chains with setWarehouseName and setSeasonId, e.g.
	 * order.setWarehouseCode(c).setWarehouseName(n).setSeasonId(s); setAgency, setModifiedDate and
	 * setDestinationType return void and must be called separately.
	 */
	public ModelRequestOrders setWarehouseCode(String warehouseCode) {
		this.warehouseCode = warehouseCode;
		return this;
	}



	public String getWarehouseName() {
		return warehouseName;
	}



	public ModelRequestOrders setWarehouseName(String warehouseName) {
		this.warehouseName = warehouseName;
		return this;
	}



	public String getSeasonId() {
		return seasonId;
	}



	public ModelRequestOrders setSeasonId(String seasonId) {
		this.seasonId = seasonId;
		return this;
	}



	public String getDestinationType() {
		return destinationType;
	}



	public void setDestinationType(String destinationType) {
		this.destinationType = destinationType;
	}
	

}

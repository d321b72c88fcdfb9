/*
 * Serializable holder for one delivery order record. The ten-argument constructor supplies request
 * number, order id, mill, both quantities, commodity, status, centre, miller name and agency.
 * Dates, warehouse code and name, season id and destination type are filled afterwards through
 * setters, and the last four setters return this so they chain. Fields with only a getter can be
 * set solely at construction, so an object from the empty constructor keeps them null or 0.0.
 */
package com.fenvivio.ump.pc.models;

import java.io.Serializable;

public class ModelDeliveryOrderHolder implements Serializable {

	/**
	 * Serialization matches this id together with the class name, so sharing the numeric value
	 * with ModelDOFromPCHolder causes no clash between the two types.
	 */
	private static final long serialVersionUID = -1101952070648756360L;
	private String requestNumber;
	private String deliveryOrderId;
	private String millId;
	private double deliveryOrderQty;
	private String commodity;
	private String status;
	private String procurementCenter;
	private String millerName;
	private String createdDate;
	/**
	 * Both requested and delivery order quantities are set only by the constructor; nothing here
	 * compares them or keeps them consistent.
	 */
	private double requestedQty;
	private String modifiedDate;
	private String agency;
	private String warehouseCode;
	private String warehouseName;
	private String seasonID;
	private String destinationType;
	
	
	/**
	 * The created and modified dates and the warehouse, season and destination fields are not
	 * taken here and stay null until their setters run.
	 */
	public ModelDeliveryOrderHolder(String requestNumber,
			String deliveryOrderId, String millId, double deliveryOrderQty,
			String commodity, String status, String procurementCenter,
			String millerName, double requestedQty, String agency) {
		super();
		this.requestNumber = requestNumber;
		this.deliveryOrderId = deliveryOrderId;
		this.millId = millId;
		this.deliveryOrderQty = deliveryOrderQty;
		this.commodity = commodity;
		this.status = status;
		this.procurementCenter = procurementCenter;
		this.millerName = millerName;
		this.requestedQty = requestedQty;
		this.agency = agency;
	}
	
	
	
	/**
	 * Every field starts null or 0.0, and the constructor-only fields such as millId stay that way
	 * for the object's lifetime.
	 */
	public ModelDeliveryOrderHolder() {
		super();
	}



	public String getRequestNumber() {
		return requestNumber;
	}
	public String getDeliveryOrderId() {
		return deliveryOrderId;
	}
	public String getMillId() {
		return millId;
	}
	public double getDeliveryOrderQty() {
		return deliveryOrderQty;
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
	public String getMillerName() {
		return millerName;
	}
	public String getCreatedDate() {
		return createdDate;
	}
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
	public double getRequestedQty() {
		return requestedQty;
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



	public String getWarehouseCode() {
		return warehouseCode;
	}



	/**
	 * Returns this so calls chain, for example
	 * order.setWarehouseCode(c).setWarehouseName(n).setSeasonID(s).setDestinationType(t).
	 */
	public ModelDeliveryOrderHolder setWarehouseCode(String warehouseCode) {
		this.warehouseCode = warehouseCode;
		return this;
	}



	public String getWarehouseName() {
		return warehouseName;
	}



	public ModelDeliveryOrderHolder setWarehouseName(String warehouseName) {
		this.warehouseName = warehouseName;
		return this;
	}



	public String getSeasonID() {
		return seasonID;
	}



	public ModelDeliveryOrderHolder setSeasonID(String seasonID) {
		this.seasonID = seasonID;
		return this;
	}



	public String getDestinationType() {
		return destinationType;
	}



	public ModelDeliveryOrderHolder setDestinationType(String destinationType) {
		this.destinationType = destinationType;
		return this;
	}

}

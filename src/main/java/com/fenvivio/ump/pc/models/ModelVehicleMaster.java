/*
 * Plain holder of three string fields with getters and setters. Unlike the other models here, it
 * does not implement Serializable and declares no constructor, so only the implicit no-argument
 * one exists.
 */
package com.fenvivio.ump.pc.models;

public class ModelVehicleMaster {
	String tc;
	String vehicleType;
	String vehicleTypeValue;
	public String getTc() {
		return tc;
	}
	public void setTc(String tc) {
		this.tc = tc;
	}
	public String getVehicleType() {
		return vehicleType;
	}
	public void setVehicleType(String vehicleType) {
		this.vehicleType = vehicleType;
	}
	public String getVehicleTypeValue() {
		return vehicleTypeValue;
	}
	public void setVehicleTypeValue(String vehicleTypeValue) {
		this.vehicleTypeValue = vehicleTypeValue;
	}
}

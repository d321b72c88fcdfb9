/*
 * Holds one mill or warehouse entry entirely as text: market, mill and warehouse codes and names,
 * a distance, district and location details for the warehouse and for an apmc side, a user id and
 * a dispatch choice. Each accessor reads or writes one private String directly, so anything unset
 * reads null.
 */
package com.fenvivio.ump.pc.models;

import java.io.Serializable;

public class ModelMillWarehouseCode implements Serializable {
    /**
     * Every value, distance included, is a String, so arithmetic or sorting by distance needs the
     * caller to parse it and handle null or non-numeric text.
     */
    private String market,mill_code,warehouse_code,warehouseName,distance,millName,warehouseDistrictName,warehouseLocation,warehouseDistrictCode,dispatchToMillOrWarehouse;

    public String getDispatchToMillOrWarehouse() {
        return dispatchToMillOrWarehouse;
    }

    /**
     * Takes any text, null included; nothing here limits it to a fixed set of choices.
     */
    public void setDispatchToMillOrWarehouse(String dispatchToMillOrWarehouse) {
        this.dispatchToMillOrWarehouse = dispatchToMillOrWarehouse;
    }

    public String getMillName() {
        return millName;
    }

    public void setMillName(String millName) {
        this.millName = millName;
    }

    public String getWarehouseDistrictName() {
        return warehouseDistrictName;
    }

    public void setWarehouseDistrictName(String warehouseDistrictName) {
        this.warehouseDistrictName = warehouseDistrictName;
    }

    public String getWarehouseLocation() {
        return warehouseLocation;
    }

    public void setWarehouseLocation(String warehouseLocation) {
        this.warehouseLocation = warehouseLocation;
    }

    public String getWarehouseDistrictCode() {
        return warehouseDistrictCode;
    }

    public void setWarehouseDistrictCode(String warehouseDistrictCode) {
        this.warehouseDistrictCode = warehouseDistrictCode;
    }

    public String getApmc() {
        return apmc;
    }

    public void setApmc(String apmc) {
        this.apmc = apmc;
    }

    public String getApmcLocation() {
        return apmcLocation;
    }

    public void setApmcLocation(String apmcLocation) {
        this.apmcLocation = apmcLocation;
    }

    public String getApmcDistrictCode() {
        return apmcDistrictCode;
    }

    public void setApmcDistrictCode(String apmcDistrictCode) {
        this.apmcDistrictCode = apmcDistrictCode;
    }

    public String getApmcDistrictName() {
        return apmcDistrictName;
    }

    public void setApmcDistrictName(String apmcDistrictName) {
        this.apmcDistrictName = apmcDistrictName;
    }

    /**
     * Declared below the methods that use them; a field's position in the class body does not
     * affect access, so moving these lines changes nothing.
     */
    private String apmc,apmcLocation,apmcDistrictCode,apmcDistrictName;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    private String user_id;

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }
    public String getMill_code() {
        return mill_code;
    }

    public void setMill_code(String mill_code) {
        this.mill_code = mill_code;
    }

    public String getWarehouse_code() {
        return warehouse_code;
    }

    public void setWarehouse_code(String warehouse_code) {
        this.warehouse_code = warehouse_code;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    /**
     * Stored exactly as given, e.g. setDistance("12.5") keeps the string "12.5" and getDistance
     * returns it unconverted; a sort on it would compare text, putting "100" before "20".
     */
    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDistance() {
        return distance;
    }
}

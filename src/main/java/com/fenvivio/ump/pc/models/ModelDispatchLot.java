/*
 * Carries the details of one lot being dispatched as a mutable bean whose getters and setters
 * store and return each value unchanged, with no validation, parsing or defaults beyond Java's
 * own. Quantities, bag counts and the price are all held as text, so any arithmetic on them needs
 * parsing first, and only transcode is numeric. Implementing Serializable lets instances pass
 * through Java serialization, and every field is a String or an int, both of which serialize.
 */
package com.fenvivio.ump.pc.models;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, Java derives one from the class structure, so adding,
 * removing or retyping a member changes it and older serialized instances then fail to deserialize
 * with InvalidClassException.
 */
public class ModelDispatchLot implements Serializable
{
    /**
     * All nine fields declared together start as null and stay so until their setters run; nothing
     * here rejects null or empty values.
     */
    private String syncDate,lotPrice,status,stateCode,farmerName,billNumber,serialNumber,lot_no,dispatchId;
    /**
     * As a primitive int, transcode reads 0 when never set, so a caller cannot tell an unset code
     * from an explicit 0.
     */
    private int transcode;
    private String pack_type;
    private String lot_no_of_bags;
    /**
     * lot_quantity, available_lot_quantity, quantity_to_be_dispatch and bags_to_be_dispatch are
     * independent strings; no code here compares them, so a dispatch quantity larger than the
     * available quantity, or text such as "abc", is stored as given.
     */
    private String lot_quantity;
    private String available_lot_quantity;
    private String quantity_to_be_dispatch;
    private String bags_to_be_dispatch;
    private String market;
    private String commodity;
    private String season_id;
    private String dispatch_to;
    private String farmerTacId;

    public String getFarmerTacId()
    {
        return farmerTacId;
    }

    public void setFarmerTacId(String farmerTacId)
    {
        this.farmerTacId = farmerTacId;
    }

    public String getSyncDate() {
        return syncDate;
    }

    public void setSyncDate(String syncDate) {
        this.syncDate = syncDate;
    }

    public String getLotPrice() {
        return lotPrice;
    }

    public void setLotPrice(String lotPrice) {
        this.lotPrice = lotPrice;
    }

    public int getTranscode() {
        return transcode;
    }

    /**
     * Takes an int, so a code that arrives as text must be parsed by the caller before it is
     * stored.
     */
    public void setTranscode(int transcode) {
        this.transcode = transcode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public String getFarmerName() {
        return farmerName;
    }

    public void setFarmerName(String farmerName) {
        this.farmerName = farmerName;
    }

    public String getBillNumber() {
        return billNumber;
    }

    public void setBillNumber(String billNumber) {
        this.billNumber = billNumber;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getLot_no() {
        return lot_no;
    }

    public void setLot_no(String lot_no) {
        this.lot_no = lot_no;
    }


    public String getPack_type() {
        return pack_type;
    }

    public void setPack_type(String pack_type) {
        this.pack_type = pack_type;
    }

    public String getLot_no_of_bags() {
        return lot_no_of_bags;
    }

    public void setLot_no_of_bags(String lot_no_of_bags) {
        this.lot_no_of_bags = lot_no_of_bags;
    }

    public String getLot_quantity() {
        return lot_quantity;
    }

    public void setLot_quantity(String lot_quantity) {
        this.lot_quantity = lot_quantity;
    }

    public String getAvailable_lot_quantity() {
        return available_lot_quantity;
    }

    public void setAvailable_lot_quantity(String available_lot_quantity) {
        this.available_lot_quantity = available_lot_quantity;
    }

    public String getQuantity_to_be_dispatch() {
        return quantity_to_be_dispatch;
    }

    public void setQuantity_to_be_dispatch(String quantity_to_be_dispatch) {
        this.quantity_to_be_dispatch = quantity_to_be_dispatch;
    }

    public String getBags_to_be_dispatch() {
        return bags_to_be_dispatch;
    }

    public void setBags_to_be_dispatch(String bags_to_be_dispatch) {
        this.bags_to_be_dispatch = bags_to_be_dispatch;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getCommodity() {
        return commodity;
    }

    public void setCommodity(String commodity) {
        this.commodity = commodity;
    }

    public String getSeason_id() {
        return season_id;
    }

    public void setSeason_id(String season_id) {
        this.season_id = season_id;
    }

    public String getDispatch_to() {
        return dispatch_to;
    }

    public void setDispatch_to(String dispatch_to) {
        this.dispatch_to = dispatch_to;
    }

    public String getDispatchId() {
        return dispatchId;
    }

    public void setDispatchId(String dispatchId) {
        this.dispatchId = dispatchId;
    }
}

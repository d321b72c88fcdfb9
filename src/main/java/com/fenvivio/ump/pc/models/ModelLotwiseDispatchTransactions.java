/*
 * Describes one dispatch transaction for a lot: dispatch id and type, commodity, season,
 * warehouse, mill, dispatched quantity and bags, vehicle, net quantity, bag type, delivery challan
 * number, status and modified date, plus acceptance, rejection, agency, lot and sync fields. The
 * only constructor takes fourteen values; dispatch type, dispatched bags, dispatched quantity and
 * challan number are final and have no setters, so they stay fixed from construction onward. Other
 * fields are set afterwards through setters, and the two for warehouse code and name return this
 * for chaining. Unlike the other models here, it does not implement Serializable.
 */
package com.fenvivio.ump.pc.models;

public class ModelLotwiseDispatchTransactions {
    private String DID;
    /**
     * Final: assigned only in the constructor and read through getDispatched_No_Bags, so changing
     * it means building a new object.
     */
    private final int Dispatched_No_Bags;
    private String Commodity;
    private String VehicleNo;
    private String Season;
    private String WarehouseCode;
    private String WarehouseName;
    private  String DO_NO;
    private String Mill_ID;
    private String Miller_Name;
    /**
     * Quantities here are boxed Double and may hold null, whereas netQty is a primitive double.
     */
    private Double Gross_Qty;
    private  Double DO_QTY;
    private final Double Dispatched_Qty;
    private int Accepted_No_Bags;
    private Double Accepted_Moisture;
    private String Rejected_No_Bags;
    private String Rejected_Qty;
    private String Accepted_Remark;
    private String dispatch_status;
    private String rejectionType;
    private String bagType;
    private String agency;
    /**
     * Primitive double; the constructor unboxes its Double netQty argument into it, so passing
     * null there throws a NullPointerException.
     */
    private double netQty;
    private String modifiedDate;

    /**
     * Final like the dispatched quantity and bags; exposed only by getDeliveryChallanNumber.
     */
    private final String deliveryChallanNumber;
    private String assayingparamkey;
    private String assayingparamvalue;
    private boolean Flag_Acc_Rej;

    private String lotId;
    private String lastSyncDate;
    private final String dispatchType;
    private boolean ConfirmationStatus;

    public String getVehicleNo() {
        return VehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        VehicleNo = vehicleNo;
    }

    public String getDO_NO() {
        return DO_NO;
    }

    /**
     * Arguments run dispatchId, dispatchType, commodity, season, warehouseCode, millId,
     * dispatchedQty, vehicleNo, dispatchedNoOfBags, netQty, bagType, deliveryChallanNumber,
     * dispatch_status, modifiedDate; since neighbours often share a type, such as the String run
     * from dispatchId to millId, swapped arguments compile without error. Warehouse name, miller
     * name, DO number, agency, lot id and the remaining fields stay null, 0 or false.
     */
    public ModelLotwiseDispatchTransactions(String dispatchId,String dispatchType ,String commodity, String season, String warehouseCode, String millId, Double dispatchedQty, String vehicleNo, int dispatchedNoOfBags, Double netQty, String bagType,String deliveryChallanNumber,String dispatch_status,String modifiedDate) {
        DID = dispatchId;
        this.dispatchType = dispatchType;
        Commodity = commodity;
        Season = season;
        WarehouseCode = warehouseCode;
        Mill_ID= millId;
        Dispatched_Qty = dispatchedQty;
        VehicleNo = vehicleNo;
        Dispatched_No_Bags= dispatchedNoOfBags;
        this.netQty = netQty;
        this.bagType = bagType;
        this.deliveryChallanNumber = deliveryChallanNumber;
        this.dispatch_status = dispatch_status;
        this.modifiedDate = modifiedDate;

    }

    public void setDO_NO(String DO_NO) {
        this.DO_NO = DO_NO;
    }

    public String getDID() {
        return DID;
    }

    public void setDID(String DID) {
        this.DID = DID;
    }

    public String getCommodity() {
        return Commodity;
    }

    public void setCommodity(String commodity) {
        Commodity = commodity;
    }

    public int getDispatched_No_Bags() {
        return Dispatched_No_Bags;
    }

    public Double getDispatched_Qty() {
        return Dispatched_Qty;
    }

    public int getAccepted_No_Bags() {
        return Accepted_No_Bags;
    }

    public String getMill_ID() {
        return Mill_ID;
    }

    public void setMill_ID(String mill_ID) {
        Mill_ID = mill_ID;
    }

    public Double getAccepted_Moisture() {
        return Accepted_Moisture;
    }

    public void setAccepted_Moisture(Double accepted_Moisture) {
        Accepted_Moisture = accepted_Moisture;
    }

    public String getRejected_Qty() {
        return Rejected_Qty;
    }

    public void setRejected_Qty(String rejected_Qty) {
        Rejected_Qty = rejected_Qty;
    }

    public String getAccepted_Remark() {
        return Accepted_Remark;
    }

    public void setAccepted_Remark(String accepted_Remark) {
        Accepted_Remark = accepted_Remark;
    }

    public String getDispatch_status() {
        return dispatch_status;
    }

    public void setDispatch_status(String dispatch_status) {
        this.dispatch_status = dispatch_status;
    }

    public String getRejectionType() {
        return rejectionType;
    }

    public void setRejectionType(String rejectionType) {
        this.rejectionType = rejectionType;
    }

    public String getMiller_Name() {
        return Miller_Name;
    }

    public void setMiller_Name(String miller_Name) {
        Miller_Name = miller_Name;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public double getNetQty() {
        return netQty;
    }

    public void setNetQty(double netQty) {
        this.netQty = netQty;
    }

    public String getBagType() {
        return bagType;
    }

    public void setBagType(String bagType) {
        this.bagType = bagType;
    }

    public String getAgency() {
        return agency;
    }

    public void setAgency(String agency) {
        this.agency = agency;
    }

    public String getWarehouseCode() {
        return WarehouseCode;
    }

    /**
     * Returns this so a caller can chain setWarehouseCode(code).setWarehouseName(name); the
     * constructor sets the code but never the name.
     */
    public ModelLotwiseDispatchTransactions setWarehouseCode(String warehouseCode) {
        WarehouseCode = warehouseCode;
        return this;
    }

    public String getWarehouseName() {
        return WarehouseName;
    }

    public ModelLotwiseDispatchTransactions setWarehouseName(String warehouseName) {
        WarehouseName = warehouseName;
        return this;
    }

    public String getDeliveryChallanNumber() {
        return deliveryChallanNumber;
    }

    public String getRejected_No_Bags() {
        return Rejected_No_Bags;
    }

    public String getSeason() {
        return Season;
    }

    public void setSeason(String season) {
        Season = season;
    }

    public String getDispatchType() {
        return dispatchType;
    }

    public String getLastSyncDate() {
        return lastSyncDate;
    }

    public void setLastSyncDate(String lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    public String getLotId() {
        return lotId;
    }

    public void setLotId(String lotId) {
        this.lotId = lotId;
    }
}

/*
 * Records one dispatch transaction: what was sent and how much, plus warehouse, mill and
 * acceptance details. The dispatch type, dispatched quantity, dispatched bag count and delivery
 * challan number are final, so they are fixed by the single constructor and can only be read
 * afterwards, while most other fields have setters. The setters for warehouse code and name return
 * the instance so they can be chained straight after construction, and every other setter returns
 * void. Fields the constructor does not set keep Java defaults (null, 0 or false) until a setter
 * changes them.
 */
package com.fenvivio.ump.pc.models;

/**
 * Without a no-argument constructor, every instance has to be built through the fourteen-argument
 * constructor below, and the class does not implement Serializable.
 */
public class ModelDispatchTransactions
{
    private String trucksheetNo;
    private String DID;
    private final String dispatchType;
    private String Mill_ID;
    /**
     * A boxed Double, so it can hold null; getDispatched_Qty returns whatever was passed in, and
     * unboxing a null result into a double throws NullPointerException.
     */
    private final Double Dispatched_Qty;
    private String VehicleNo;
    private final int Dispatched_No_Bags;
    private int Accepted_No_Bags;
    private String Rejected_No_Bags;
    private int DO_No_Bags;
    /**
     * Stored as a primitive, unlike the boxed dispatched quantity, so it is never null once the
     * constructor has run.
     */
    private double netQty;

    private String assayingparamkey;
    private String assayingparamvalue;
    private Double Gross_Qty;
    private Double DO_QTY;
    private String WarehouseName;
    private String WarehouseCode;
    private final String deliveryChallanNumber;
    private Double Accepted_Moisture;
    private String Rejected_Qty;
    private String Accepted_Remark;
    private String Miller_Name;
    private String bagType;
    private String lastSyncDate;
    /**
     * Both boolean flags default to false, and the constructor does not set them.
     */
    private boolean ConfirmationStatus;
    private String Commodity;
    private String agency;
    private String Season;
    private String dispatchFrom;
    private String dispatchFlag;
    private String DO_NO;
    private String dispatch_status;
    private boolean Flag_Acc_Rej;
    private String rejectionType;
    private String modifiedDate;

    public String getDispatchFrom()
    {
        return dispatchFrom;
    }

    public void setDispatchFrom(String dispatchFrom)
    {
        this.dispatchFrom = dispatchFrom;
    }

    public String getVehicleNo()
    {
        return VehicleNo;
    }

    public void setVehicleNo(String vehicleNo)
    {
        VehicleNo = vehicleNo;
    }

    public String getTrucksheetNo()
    {
        return trucksheetNo;
    }

    public void setTrucksheetNo(String trucksheetNo)
    {
        this.trucksheetNo = trucksheetNo;
    }

    public String getDispatchFlag()
    {
        return dispatchFlag;
    }

    public void setDispatchFlag(String dispatchFlag)
    {
        this.dispatchFlag = dispatchFlag;
    }

    public String getDO_NO()
    {
        return DO_NO;
    }

    /**
     * Assigns fourteen fields in parameter order. Many neighbouring parameters are Strings, so
     * swapping two of them, say commodity and season, still compiles and silently stores each in
     * the other's field. Because netQty is passed as a Double but stored in a double, passing null
     * throws NullPointerException here rather than later.
     */
    public ModelDispatchTransactions(String DID, String dispatchType, String commodity, String season, String warehouseCode, String mill_ID, Double dispatched_qty, String vehicleNo, int dispatched_no_bags, Double netQty, String bagType, String deliveryChallanNumber,String dispatch_status,String modifiedDate)
    {
        this.DID = DID;
        this.dispatchType=dispatchType;
        this.Commodity = commodity;
        this.Season = season;
        this.WarehouseCode = warehouseCode;
        this.Mill_ID = mill_ID;
        this.Dispatched_Qty = dispatched_qty;
        this.VehicleNo = vehicleNo;
        this.Dispatched_No_Bags = dispatched_no_bags;
        // Auto-unboxing happens on this assignment: Double.valueOf(12.5) stores 12.5, while null
        // fails at once.
        this.netQty=netQty;
        this.bagType=bagType;
        this.deliveryChallanNumber=deliveryChallanNumber;
        this.dispatch_status=dispatch_status;
        this.modifiedDate=modifiedDate;
    }

    public void setDO_NO(String DO_NO)
    {
        this.DO_NO = DO_NO;
    }

    public String getDID()
    {
        return DID;
    }

    public void setDID(String DID)
    {
        this.DID = DID;
    }

    public String getCommodity()
    {
        return Commodity;
    }

    public void setCommodity(String commodity)
    {
        Commodity = commodity;
    }

    /**
     * Final and primitive, so the bag count read here is exactly what the constructor received,
     * including 0 or a negative number, since nothing checks it.
     */
    public int getDispatched_No_Bags()
    {
        return Dispatched_No_Bags;
    }

    public Double getDispatched_Qty()
    {
        return Dispatched_Qty;
    }

    public int getAccepted_No_Bags()
    {
        return Accepted_No_Bags;
    }

    public String getMill_ID()
    {
        return Mill_ID;
    }

    public void setMill_ID(String mill_ID)
    {
        Mill_ID = mill_ID;
    }

    public Double getAccepted_Moisture()
    {
        return Accepted_Moisture;
    }

    public void setAccepted_Moisture(Double accepted_Moisture)
    {
        Accepted_Moisture = accepted_Moisture;
    }

    public String getRejected_Qty()
    {
        return Rejected_Qty;
    }

    public void setRejected_Qty(String rejected_Qty)
    {
        Rejected_Qty = rejected_Qty;
    }

    public String getAccepted_Remark()
    {
        return Accepted_Remark;
    }

    public void setAccepted_Remark(String accepted_Remark)
    {
        Accepted_Remark = accepted_Remark;
    }

    public String getDispatch_status()
    {
        return dispatch_status;
    }

    public void setDispatch_status(String dispatch_status)
    {
        this.dispatch_status = dispatch_status;
    }

    public String getRejectionType()
    {
        return rejectionType;
    }

    public void setRejectionType(String rejectionType)
    {
        this.rejectionType = rejectionType;
    }

    public String getMiller_Name()
    {
        return Miller_Name;
    }

    public void setMiller_Name(String miller_Name)
    {
        Miller_Name = miller_Name;
    }

    public String getModifiedDate()
    {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate)
    {
        this.modifiedDate = modifiedDate;
    }

    public double getNetQty()
    {
        return netQty;
    }

    /**
     * Takes a primitive, so unlike the constructor it cannot receive null.
     */
    public void setNetQty(double netQty)
    {
        this.netQty = netQty;
    }

    public String getBagType()
    {
        return bagType;
    }

    public void setBagType(String bagType)
    {
        this.bagType = bagType;
    }

    public String getAgency()
    {
        return agency;
    }

    public void setAgency(String agency)
    {
        this.agency = agency;
    }

    public String getWarehouseCode()
    {
        return WarehouseCode;
    }

    /**
     * Returns this so a warehouse name can follow in one expression, e.g. new
     * ModelDispatchTransactions(...).setWarehouseCode(c).setWarehouseName(n).
     */
    public ModelDispatchTransactions setWarehouseCode(String warehouseCode)
    {
        this.WarehouseCode = warehouseCode;
        return this;
    }

    public String getWarehouseName()
    {
        return WarehouseName;
    }

    public ModelDispatchTransactions setWarehouseName(String warehouseName)
    {
        this.WarehouseName = warehouseName;
        return this;
    }

    public String getDeliveryChallanNumber()
    {
        return deliveryChallanNumber;
    }

    public String getRejected_No_Bags()
    {
        return Rejected_No_Bags;
    }

    public String getSeason()
    {
        return Season;
    }

    public void setSeason(String season)
    {
        Season = season;
    }

    public String getDispatchType()
    {
        return dispatchType;
    }

    public String getLastSyncDate()
    {
        return lastSyncDate;
    }

    public void setLastSyncDate(String lastSyncDate)
    {
        this.lastSyncDate = lastSyncDate;
    }
}

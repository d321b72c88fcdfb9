/*
 * Holds nine string values for one print record: date, time, commodity, quantity, lot id, lot
 * reference number, commission agent name and code, and farmer. They are set together through the
 * constructor and can be changed one at a time with setters; nothing is checked or formatted here.
 */
package com.fenvivio.ump.pc.printer;

public class ModelPrint {

    /**
     * Every argument is a String, so swapping two of them, such as lot id and lot reference, still
     * compiles but stores each value in the wrong field.
     */
    public ModelPrint(String date, String time, String commodity, String quantity, String lotID, String lotRefNO, String commissionAgentName, String commissionAgentCode, String farmer) {
        super();
        Date = date;
        Time = time;
        Commodity = commodity;
        Quantity = quantity;
        LotID = lotID;
        LotRefNO = lotRefNO;
        CommissionAgentName = commissionAgentName;
        CommissionAgentCode = commissionAgentCode;
        Farmer = farmer;
    }

    /**
     * The fields have capitalised names, while the lowercase parameters do not shadow them, so the
     * constructor can assign them without this.
     */
    private String Date;
    private String Time;
    private String Commodity;
    private String Quantity;
    private String LotID;
    private String LotRefNO;
    private String CommissionAgentName;
    private String CommissionAgentCode;
    private String Farmer;

    /**
     * Each getter returns the stored String itself, which cannot be changed through the returned
     * reference.
     */
    public String getDate() {
        return Date;
    }

    /**
     * Setters replace one value and leave the rest unchanged; null is accepted and stored as it
     * is.
     */
    public void setDate(String date) {
        this.Date = date;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        this.Time = time;
    }

    public String getCommodity() {
        return Commodity;
    }

    public void setCommodity(String commodity) {
        this.Commodity = commodity;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        this.Quantity = quantity;
    }

    public String getLotID() {
        return LotID;
    }

    public void setLotID(String lotID) {
        this.LotID = lotID;
    }

    public String getLotRefNO() {
        return LotRefNO;
    }

    public void setLotRefNO(String lotRefNO) {
        this.LotRefNO = lotRefNO;
    }

    public String getCommissionAgentName() {
        return CommissionAgentName;
    }

    public void setCommissionAgentName(String commissionAgentName) {
        this.CommissionAgentName = commissionAgentName;
    }

    public String getCommissionAgentCode() {
        return CommissionAgentCode;
    }

    public void setCommissionAgentCode(String commissionAgentCode) {
        this.CommissionAgentCode = commissionAgentCode;
    }

    public String getFarmer() {
        return Farmer;
    }

    public void setFarmer(String farmer) {
        this.Farmer = farmer;
    }
}

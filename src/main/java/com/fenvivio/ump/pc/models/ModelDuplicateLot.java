/*
 * Describes a lot with its document, commodity, bags, quantity, farmer, dates, status, assay
 * parameters and pricing, and can carry a list of further lots of the same type, so results can
 * nest. A transcode and error message can be set on the same object. The setters for lot ID,
 * status, transcode, error message and isHashed return the instance for chaining, while the rest
 * return void. FarmerName, isDuplicate and FarmerRegID are set only through the eighteen-argument
 * constructor, and toString prints the constructor's fields plus the nested list.
 */
package com.fenvivio.ump.pc.models;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class ModelDuplicateLot implements Serializable
{

    /**
     * Fixed serialization version: it must stay unchanged while fields change compatibly, or
     * previously serialized lots stop deserializing.
     */
    private static final long serialVersionUID = 4232810971568556507L;
    /**
     * Boxed Boolean, so it is null until setIsHashed runs, and unboxing that null into a boolean
     * throws NullPointerException.
     */
    private Boolean isHashed;
    /**
     * Quantities and bag counts are text, so arithmetic on them needs parsing, while price and
     * rate are numeric.
     */
    private String TotalQty, LotId, DocType, DocNo, Commodity, No_Bags, BagType, FarmerName, CreateDate, ModifiedDate,
            Status, BillNo;
    /**
     * price is a BigDecimal and keeps decimal digits exactly, whereas rate is a double and is
     * subject to binary rounding, e.g. 0.1 is not held exactly.
     */
    private BigDecimal price;
    /**
     * Primitive int, so it reads 0 until setTransCode runs.
     */
    private int TransCode;
    private String ErrorMsg, mktCode, assayParamKeys, assayParamValues;
    private double rate;
    private String isDuplicate;
    private String FarmerRegID;
    private double inventoryQty;
    /**
     * Holds child lots of this same type. It is null until setModelDuplcateLots is called, and the
     * list passed in is stored by reference, so later changes to it show through here.
     */
    private ArrayList<ModelDuplicateLot> modelDuplcateLots;
    private String seasonId;
    private double bagInvQty;
    private String variety;

    public String getVariety() {
        return variety;
    }

    public void setVariety(String variety) {
        this.variety = variety;
    }

    public String getLotId() {
        return LotId;
    }

    public ModelDuplicateLot setLotId(String lotId) {
        LotId = lotId;
        return this;
    }

    /**
     * Parameter order differs from field order: bagType is followed by totalQty and billNo, and
     * rate comes before price, so positions must be kept aligned when calling it. Fields not
     * listed, such as TransCode, seasonId, variety and the nested list, keep their defaults.
     */
    public ModelDuplicateLot(String lotId, String docType, String docNo, String commodity, String no_Bags,
                             String bagType, String totalQty, String billNo, String farmerName, String createDate, String modifiedDate,
                             String status, String assayParamKeys, String assayParamValues, double rate, BigDecimal price,
                             String isDuplicate, String FarmerRegID) {
        this.LotId = lotId;
        this.DocType = docType;
        this.DocNo = docNo;
        this.Commodity = commodity;
        this.No_Bags = no_Bags;
        this.BagType = bagType;
        this.TotalQty = totalQty;
        this.BillNo = billNo;
        this.FarmerName = farmerName;
        this.CreateDate = createDate;
        this.ModifiedDate = modifiedDate;
        this.Status = status;
        this.assayParamKeys = assayParamKeys;
        this.assayParamValues = assayParamValues;
        this.rate = rate;
        this.price = price;
        this.isDuplicate = isDuplicate;
        this.FarmerRegID = FarmerRegID;
    }

    public ModelDuplicateLot() {

    }

    public String getDocType() {
        return DocType;
    }

    public void setDocType(String docType) {
        DocType = docType;
    }

    public String getDocNo() {
        return DocNo;
    }

    public void setDocNo(String docNo) {
        DocNo = docNo;
    }

    public String getCommodity() {
        return Commodity;
    }

    public void setCommodity(String commodity) {
        Commodity = commodity;
    }

    public String getNo_Bags() {
        return No_Bags;
    }

    public void setNo_Bags(String no_Bags) {
        No_Bags = no_Bags;
    }

    public String getBagType() {
        return BagType;
    }

    public void setBagType(String bagType) {
        BagType = bagType;
    }

    public String getTotalQty() {
        return TotalQty;
    }

    public void setTotalQty(String totalQty) {
        TotalQty = totalQty;
    }

    public String getBillNo() {
        return BillNo;
    }

    public void setBillNo(String billNo) {
        BillNo = billNo;
    }

    public String getFarmerName() {
        return FarmerName;
    }

       public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getModifiedDate() {
        return ModifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        ModifiedDate = modifiedDate;
    }

    public String getStatus() {
        return Status;
    }

    public ModelDuplicateLot setStatus(String status) {
        Status = status;
        return this;
    }

    public String getAssayParamKeys() {
        return assayParamKeys;
    }

    public void setAssayParamKeys(String assayParamKeys) {
        this.assayParamKeys = assayParamKeys;
    }

    public String getAssayParamValues() {
        return assayParamValues;
    }

    public void setAssayParamValues(String assayParamValues) {
        this.assayParamValues = assayParamValues;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public String getIsDuplicate() {
        return isDuplicate;
    }

    public String getFarmerRegID() {
        return FarmerRegID;
    }

    public ArrayList<ModelDuplicateLot> getModelDuplcateLots() {
        return modelDuplcateLots;
    }

    public void setModelDuplcateLots(ArrayList<ModelDuplicateLot> modelDuplcateLots) {
        this.modelDuplcateLots = modelDuplcateLots;
    }

    /**
     * Nested lots are printed through the list's toString, which calls this method on each child,
     * so the output grows with nesting depth; a lot placed in its own nested list, directly or
     * deeper, recurses until StackOverflowError. TransCode, ErrorMsg, mktCode, inventoryQty,
     * bagInvQty, seasonId, variety and isHashed are not included.
     */
    @Override
    public String toString() {
        return "ModelDuplicateLot [LotId=" + LotId + ", DocType=" + DocType + ", DocNo=" + DocNo + ", Commodity="
                + Commodity + ", No_Bags=" + No_Bags + ", BagType=" + BagType + ", TotalQty=" + TotalQty + ", BillNo="
                + BillNo + ", FarmerName=" + FarmerName + ", CreateDate=" + CreateDate + ", ModifiedDate="
                + ModifiedDate + ", Status=" + Status + ", assayParamKeys=" + assayParamKeys + ", assayParamValues="
                + assayParamValues + ", rate=" + rate + ", price=" + price + ", isDuplicate=" + isDuplicate
                + ", FarmerRegID=" + FarmerRegID + ", modelDuplcateLots=" + modelDuplcateLots + "]";
    }

    public int getTransCode() {
        return TransCode;
    }

    /**
     * Returns this, e.g. new ModelDuplicateLot().setTransCode(t).setErrorMsg(m) builds a result
     * carrying only a code and a message.
     */
    public ModelDuplicateLot setTransCode(int transCode) {
        TransCode = transCode;
        return this;
    }

    public String getErrorMsg() {
        return ErrorMsg;
    }

    public ModelDuplicateLot setErrorMsg(String errorMsg) {
        ErrorMsg = errorMsg;
        return this;
    }

    public void setMktCode(String mktCode) {
        this.mktCode = mktCode;
    }

    public double getInventoryQty() {
        return inventoryQty;
    }

    public void setInventoryQty(double inventoryQty) {
        this.inventoryQty = inventoryQty;
    }

    public double getBagInvQty() {
        return bagInvQty;
    }

    public void setBagInvQty(double bagInvQty) {
        this.bagInvQty = bagInvQty;
    }

    public Boolean getIsHashed() {
        return isHashed;
    }

    public ModelDuplicateLot setIsHashed(Boolean isHashed) {
        this.isHashed = isHashed;
        return this;
    }

    public String getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(String seasonId) {
        this.seasonId = seasonId;
    }
}

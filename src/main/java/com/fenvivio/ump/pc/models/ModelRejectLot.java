/*
 * Holds one lot's record as a serializable bean. It carries identity and document fields, bag and
 * quantity data, farmer, agent and payment details, assay keys and values, and a status. One
 * constructor fills the core fields, and the remaining ones are filled later through setters.
 * Every getter and setter reads or writes its field directly with no checks, and toString renders
 * a bracketed summary for logging.
 */
package com.fenvivio.ump.pc.models;

import java.io.Serializable;
import java.math.BigDecimal;

public class ModelRejectLot implements Serializable {

	/**
	 * Fixed serialization id; changing it makes instances serialized with the old value fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 4232810971568556507L;

	private String LotId;
	
	private String DocType;
	
	private String DocNo;
	
	private String Commodity;
	
	/**
	 * The bag count is kept as an int, while TotalQty and REJECTEDBAGS are held as strings that
	 * are never parsed or checked in this class.
	 */
	private int No_Bags;
	
	private String BagType;
	
	private String TotalQty;
	
	private String BillNo;
	
	private String FarmerName;
	
	private String CreateDate;
	
	private String ModifiedDate;
	
	private double Moisture;
	
	private String Status;
	
	/**
	 * Assay parameter names and their values are kept as two separate strings; nothing here
	 * splits, pairs or validates them.
	 */
	private String assayParamKeys;
	
	private String assayParamValues;
	
	/**
	 * rate is a double while price is a BigDecimal; the two are stored independently and neither
	 * is derived from the other here.
	 */
	private double rate;
	
	private BigDecimal price;
	
	private String commissionAgentID;
	
	private String farmerVillage;
	
	private String sixRNo;
	
	private String checkNo;
	
	private String gateEntryNo;
	
	private String checkAmt;
	
	private String InstType;
	
	/**
	 * Not set by the constructor, so it reads false until setIsHashed is called.
	 */
	private boolean isHashed;
	
	private String farmerId;
	
	private String seasonId;
	
	private String Remark;
	/**
	 * Starts null and is only ever assigned through setREJECTEDBAGS.
	 */
	private String REJECTEDBAGS;
	
	/**
	 * Outside the constructor, so it reads null until setVariety runs.
	 */
	private String variety;
	
	public String getVariety() {
		return variety;
	}

	public void setVariety(String variety) {
		this.variety = variety;
	}

	/**
	 * The only constructor, so every instance starts from these twenty-one values, none of them
	 * null-checked; checkNo, gateEntryNo, checkAmt, InstType, isHashed, farmerId, seasonId,
	 * REJECTEDBAGS and variety keep their Java defaults (null or false).
	 */
	public ModelRejectLot(String lotId, String docType, String docNo,
			String commodity, int no_Bags, String bagType, String totalQty,
			String billNo, String farmerName, String createDate,
			String modifiedDate, double moisture, String status,
			String assayParamKeys, String assayParamValues, double rate,
			BigDecimal price, String commissionAgentID, String farmerVillage,
			String sixRNo,String remark) {
		super();
		LotId = lotId;
		DocType = docType;
		DocNo = docNo;
		Commodity = commodity;
		No_Bags = no_Bags;
		BagType = bagType;
		TotalQty = totalQty;
		BillNo = billNo;
		FarmerName = farmerName;
		CreateDate = createDate;
		ModifiedDate = modifiedDate;
		Moisture = moisture;
		Status = status;
		this.assayParamKeys = assayParamKeys;
		this.assayParamValues = assayParamValues;
		this.rate = rate;
		// Keeps the caller's BigDecimal reference; BigDecimal is immutable, so sharing it cannot
		// change this lot's price.
		this.price = price;
		this.commissionAgentID = commissionAgentID;
		this.farmerVillage = farmerVillage;
		this.sixRNo = sixRNo;
		Remark=remark;
	}

	/**
	 * Static accessor that returns the same serialization constant for every instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getLotId() {
		return LotId;
	}

	public void setLotId(String lotId) {
		LotId = lotId;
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

	public int getNo_Bags() {
		return No_Bags;
	}

	public void setNo_Bags(int no_Bags) {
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

	public void setFarmerName(String farmerName) {
		FarmerName = farmerName;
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

	public double getMoisture() {
		return Moisture;
	}

	public void setMoisture(double moisture) {
		Moisture = moisture;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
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

	public String getCommissionAgentID() {
		return commissionAgentID;
	}

	public void setCommissionAgentID(String commissionAgentID) {
		this.commissionAgentID = commissionAgentID;
	}

	public String getFarmerVillage() {
		return farmerVillage;
	}

	public void setFarmerVillage(String farmerVillage) {
		this.farmerVillage = farmerVillage;
	}

	public String getSixRNo() {
		return sixRNo;
	}

	public void setSixRNo(String sixRNo) {
		this.sixRNo = sixRNo;
	}

	public String getCheckNo() {
		return checkNo;
	}

	public void setCheckNo(String checkNo) {
		this.checkNo = checkNo;
	}

	public String getGateEntryNo() {
		return gateEntryNo;
	}

	public void setGateEntryNo(String gateEntryNo) {
		this.gateEntryNo = gateEntryNo;
	}

	public String getCheckAmt() {
		return checkAmt;
	}

	public void setCheckAmt(String checkAmt) {
		this.checkAmt = checkAmt;
	}

	public String getInstType() {
		return InstType;
	}

	public void setInstType(String instType) {
		InstType = instType;
	}

	@Override
	public String toString() {
		// Built by string concatenation, so unset fields print as "null"; it covers the fields up
		// to InstType and leaves out isHashed, farmerId, seasonId, Remark, REJECTEDBAGS and
		// variety.
		return "ModelLot [LotId=" + LotId + ", DocType=" + DocType
				+ ", DocNo=" + DocNo + ", Commodity=" + Commodity
				+ ", No_Bags=" + No_Bags + ", BagType=" + BagType
				+ ", TotalQty=" + TotalQty + ", BillNo=" + BillNo
				+ ", FarmerName=" + FarmerName + ", CreateDate=" + CreateDate
				+ ", ModifiedDate=" + ModifiedDate + ", Moisture=" + Moisture
				+ ", Status=" + Status + ", assayParamKeys=" + assayParamKeys
				+ ", assayParamValues=" + assayParamValues + ", rate=" + rate
				+ ", price=" + price + ", commissionAgentID="
				+ commissionAgentID + ", farmerVillage=" + farmerVillage
				+ ", sixRNo=" + sixRNo + ", checkNo=" + checkNo
				+ ", gateEntryNo=" + gateEntryNo + ", checkAmt=" + checkAmt
				+ ", InstType=" + InstType + "]";
	}

	public boolean getIsHashed() {
		return isHashed;
	}

	/**
	 * Returns this so it chains with setFarmerId and setSeasonId, e.g.
	 * lot.setIsHashed(true).setFarmerId(f).setSeasonId(s); the other setters return void and can
	 * only end such a chain.
	 */
	public ModelRejectLot setIsHashed(boolean isHashed) {
		this.isHashed = isHashed;
		return this;
	}

	public String getFarmerId() {
		return farmerId;
	}

	public ModelRejectLot setFarmerId(String farmerId) {
		this.farmerId = farmerId;
		return this;
	}

	public String getSeasonId() {
		return seasonId;
	}

	public ModelRejectLot setSeasonId(String seasonId) {
		this.seasonId = seasonId;
		return this;
	}

	public String getRemark() {
		return Remark;
	}

	/**
	 * Overwrites the remark given to the constructor; passing null clears it.
	 */
	public void setRemark(String remark) {
		Remark=remark;
		
	}

	public String getREJECTEDBAGS() {
		return REJECTEDBAGS;
	}

	/**
	 * Stores the rejected-bag figure as text, e.g. "3" is kept unchanged and is never compared
	 * with No_Bags here.
	 */
	public void setREJECTEDBAGS(String rEJECTEDBAGS) {
		REJECTEDBAGS = rEJECTEDBAGS;
	}
	
	
}

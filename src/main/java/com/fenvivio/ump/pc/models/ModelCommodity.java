/*
 * Serializable description of a commodity's procurement setup: pack type, centre, state, default
 * flag, rate with its effective-from and effective-to strings, unit, assaying and adharPaymentFalg
 * flags, bag weight, HSN number, season, a BigDecimal multiplier, and daily, commodity and total
 * limits held as strings. packType, procurementCenter, isDefault, rateEffectiveFrom and
 * rateEffectiveTo have getters but no setters, so only the seven-argument constructor can set
 * them.
 */
package com.fenvivio.ump.pc.models;

import java.io.Serializable;
import java.math.BigDecimal;

public class ModelCommodity implements Serializable {

    private static final long serialVersionUID = 2214390759051008036L;
    /**
     * Explicitly false, which is also the default value of a primitive boolean.
     */
    private boolean adharPaymentFalg = false;
    private String commodity;
    private String packType;
    private String state;
    private String procurementCenter;
    /**
     * isDefault, isAgro and isActive are strings rather than booleans, so their accepted values
     * are whatever callers store.
     */
    private String isDefault;
    private String rateEffectiveFrom;
    private String rateEffectiveTo;
    /**
     * rate is a double while multiFactor is a BigDecimal; a default-built object has rate 0.0 and
     * multiFactor null.
     */
    private double rate;
    private String uom;
    private String isAgro;
    private boolean isAssayingRequired;
    private String isActive;
    private String gunnyBagWeight;
    private String hsnNumber;
    private String seasonID;
    private BigDecimal multiFactor;
    /**
     * The three limits are strings, so no numeric range is enforced when they are set.
     */
    private String dailyLimit;
    private String commodityLimit;
    private String totalLimit;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isAdharPaymentFalg() {
        return adharPaymentFalg;
    }

    public void setAdharPaymentFalg(boolean adharPaymentFalg) {
        this.adharPaymentFalg = adharPaymentFalg;
    }

    public String getGunnyBagWeight() {
        return gunnyBagWeight;
    }

    public void setGunnyBagWeight(String gunnyBagWeight) {
        this.gunnyBagWeight = gunnyBagWeight;
    }



    /**
     * Leaves every field at its default, so on such an instance the constructor-only fields stay
     * null for good.
     */
    public ModelCommodity() {
        super();
    }


    /**
     * Sets only the commodity, leaving rate at 0.0 and the constructor-only fields null.
     */
    public ModelCommodity(String commodity) {
        super();

        this.commodity = commodity;
    }


    /**
     * The only way to set packType, procurementCenter, isDefault and the two effective dates; rate
     * comes before the two dates in the argument order.
     */
    public ModelCommodity(String commodity,String packType, String procurementCenter, String isDefault,
                          double rate, String rateEffectiveFrom,String rateEffectiveTo){
        super();

        this.commodity=commodity;
        this.packType=packType;
        this.procurementCenter=procurementCenter;
        this.isDefault=isDefault;
        this.rate=rate;
        this.rateEffectiveFrom=rateEffectiveFrom;
        this.rateEffectiveTo=rateEffectiveTo;

    }

    public String getHsnNumber() {
        return hsnNumber;
    }

    public void setHsnNumber(String hsnNumber) {
        this.hsnNumber = hsnNumber;
    }

    public String getSeasonID() {
        return seasonID;
    }

    public void setSeasonID(String seasonID) {
        this.seasonID = seasonID;
    }

    /**
     * Returns null when the multiplier was never set, so arithmetic on the result needs a null
     * check first.
     */
    public BigDecimal getMultiFactor() {
        return multiFactor;
    }

    public void setMultiFactor(BigDecimal multiFactor) {
        this.multiFactor = multiFactor;
    }

    public String getCommodity() {
        return commodity;
    }

    public void setCommodity(String commodity) {
        this.commodity = commodity;
    }

    public String getPackType() {
        return packType;
    }

    public String getProcurementCenter() {
        return procurementCenter;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public String getRateEffectiveFrom() {
        return rateEffectiveFrom;
    }

    public String getRateEffectiveTo() {
        return rateEffectiveTo;
    }

    public String getUom() {
        return uom;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }

    public String getIsAgro() {
        return isAgro;
    }

    public void setIsAgro(String isAgro) {
        this.isAgro = isAgro;
    }

    /**
     * The field isAssayingRequired shares its name with this getter, and the matching setter is
     * setAssayingRequired.
     */
    public boolean isAssayingRequired() {
        return isAssayingRequired;
    }

    public void setAssayingRequired(boolean assayingRequired) {
        isAssayingRequired = assayingRequired;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getDailyLimit() {
        return dailyLimit;
    }

    public void setDailyLimit(String dailyLimit) {
        this.dailyLimit = dailyLimit;
    }

    public String getCommodityLimit() {
        return commodityLimit;
    }

    public void setCommodityLimit(String commodityLimit) {
        this.commodityLimit = commodityLimit;
    }

    public String getTotalLimit() {
        return totalLimit;
    }

    public void setTotalLimit(String totalLimit) {
        this.totalLimit = totalLimit;
    }
}

/*
 * Plain holder for the date window values, keyed by seasonId and commodityGroupCode, with a getter
 * and setter for each field. Every date is a String and is stored exactly as given. The class does
 * not parse any date or check that a start comes before its end, so any date format and ordering
 * rules belong to the code that fills or reads it.
 */
package com.fenvivio.ump.pc.models;

import java.io.Serializable;

//Land registration and lot collection dates for a season and commodity group
public class ModelLandDates implements Serializable {

    private String seasonId;
    private String landRegStartDate;
    private String landRegEndDate;
    /**
     * A single date rather than a start/end pair, unlike the registration and lot-collection
     * windows.
     */
    private String landModificationDate;
    private String lotCollectionStartDate;
    private String lotCollectionEndDate;
    /**
     * Together with seasonId, this names which season and commodity group the dates apply to; both
     * are null until set.
     */
    private String commodityGroupCode;

    public String getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(String seasonId) {
        this.seasonId = seasonId;
    }

    public String getLandRegStartDate() {
        return landRegStartDate;
    }

    public void setLandRegStartDate(String landRegStartDate) {
        this.landRegStartDate = landRegStartDate;
    }

    public String getLandRegEndDate() {
        return landRegEndDate;
    }

    public void setLandRegEndDate(String landRegEndDate) {
        this.landRegEndDate = landRegEndDate;
    }

    public String getLandModificationDate() {
        return landModificationDate;
    }

    public void setLandModificationDate(String landModificationDate) {
        this.landModificationDate = landModificationDate;
    }

    public String getLotCollectionStartDate() {
        return lotCollectionStartDate;
    }

    public void setLotCollectionStartDate(String lotCollectionStartDate) {
        this.lotCollectionStartDate = lotCollectionStartDate;
    }

    public String getLotCollectionEndDate() {
        return lotCollectionEndDate;
    }

    public void setLotCollectionEndDate(String lotCollectionEndDate) {
        this.lotCollectionEndDate = lotCollectionEndDate;
    }

    public String getCommodityGroupCode() {
        return commodityGroupCode;
    }

    public void setCommodityGroupCode(String commodityGroupCode) {
        this.commodityGroupCode = commodityGroupCode;
    }
}

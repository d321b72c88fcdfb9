/*
 * Holds market- and season-level lot settings for a commodity as a serializable bean: basis,
 * commodity and commodity group codes, a bag-count flag, a variety-required value, a lot-level
 * workflow switch and a market tolerance limit. Apart from the workflow switch, each setting is a
 * String stored as given, without parsing.
 */
package com.fenvivio.ump.pc.models;

import java.io.Serializable;

public class ModelMCMLotDetails implements Serializable{
    /**
     * Fields have package access, so other classes in this package can read or write them
     * directly, bypassing the getters and setters.
     */
    String  market,season;
    String basis;
    String commodity_code;
    String commodity_group_code;
    String no_of_bag_flag;
    String isVarietyReq;
    public String getNo_of_bag_flag() {
        return no_of_bag_flag;
    }

    public void setNo_of_bag_flag(String no_of_bag_flag) {
        this.no_of_bag_flag = no_of_bag_flag;
    }

    /**
     * Explicitly false, which is also the Java default, so isLot_lvl_workflow reports false until
     * setLot_lvl_workflow(true) is called.
     */
    boolean lot_lvl_workflow =false;
    String lot_market_tolerance_limit;

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public String getBasis() {
        return basis;
    }

    public void setBasis(String basis) {
        this.basis = basis;
    }

    public String getCommodity_code() {
        return commodity_code;
    }

    public void setCommodity_code(String commodity_code) {
        this.commodity_code = commodity_code;
    }

    public String getCommodity_group_code() {
        return commodity_group_code;
    }

    public void setCommodity_group_code(String commodity_group_code) {
        this.commodity_group_code = commodity_group_code;
    }

    public boolean isLot_lvl_workflow() {
        return lot_lvl_workflow;
    }

    public void setLot_lvl_workflow(boolean lot_lvl_workflow) {
        this.lot_lvl_workflow = lot_lvl_workflow;
    }

    public String getLot_market_tolerance_limit() {
        return lot_market_tolerance_limit;
    }

    public void setLot_market_tolerance_limit(String lot_market_tolerance_limit) {
        this.lot_market_tolerance_limit = lot_market_tolerance_limit;
    }


    /**
     * Returns the stored String, not a boolean, so callers interpret its content themselves; it is
     * null until setVarietyReq runs.
     */
    public String isVarietyReq() {
        return isVarietyReq;
    }

    public void setVarietyReq(String isVarietyReq) {
        this.isVarietyReq = isVarietyReq;
    }
}

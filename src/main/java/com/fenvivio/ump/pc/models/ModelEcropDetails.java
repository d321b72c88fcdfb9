/*
 * Holds three boolean flags and four text fields (bs, the group code, market and season) with
 * plain accessors that store and return values unchanged.
 */
package com.fenvivio.ump.pc.models;

import java.io.Serializable;

public class ModelEcropDetails implements Serializable {
    /**
     * Package-private fields can also be read and written directly by classes in the same package,
     * bypassing the accessors.
     */
    String bs, center_commodity_group_code,market,season_id;
    /**
     * All three flags start false: two by explicit initializer and lot_collection by the boolean
     * default, so the initializers do not change behaviour.
     */
    boolean e_crop = false, e_crop_normal_land = false, lot_collection;

    public String getSeason_id() {
        return season_id;
    }

    public void setSeason_id(String season_id) {
        this.season_id = season_id;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getCenter_commodity_group_code() {
        return center_commodity_group_code;
    }

    public void setCenter_commodity_group_code(String center_commodity_group_code) {
        this.center_commodity_group_code = center_commodity_group_code;
    }

    public String getBs() {
        return bs;
    }

    public void setBs(String bs) {
        this.bs = bs;
    }

    /**
     * Boolean accessors use the is prefix, which JavaBeans introspection reads as the property
     * e_crop.
     */
    public boolean isE_crop() {
        return e_crop;
    }

    public void setE_crop(boolean e_crop) {
        this.e_crop = e_crop;
    }

    public boolean isE_crop_normal_land() {
        return e_crop_normal_land;
    }

    public void setE_crop_normal_land(boolean e_crop_normal_land) {
        this.e_crop_normal_land = e_crop_normal_land;
    }

    public boolean isLot_collection() {
        return lot_collection;
    }

    public void setLot_collection(boolean lot_collection) {
        this.lot_collection = lot_collection;
    }
}

/*
 * Holds one variety: the group code it belongs to, its own code and its name. All three are set
 * only by the constructor and read through getters, with no setters.
 */
package com.fenvivio.ump.pc.models;

import java.io.Serializable;

/**
 * One CommodityVariety row: a variety of a commodity group.
 */
public class ModelVarietyMstr implements Serializable {

    /**
     * Fixed serialization id: changing it breaks reading back previously serialized instances.
     */
    private static final long serialVersionUID = -7408129585164622917L;

    private String commodityGroupCode;
    private String varietyCode;
    private String varietyName;

    /**
     * Stores the arguments in the order given, group code first. All three are strings, so swapped
     * arguments compile unnoticed.
     */
    public ModelVarietyMstr(String commodityGroupCode, String varietyCode, String varietyName) {
        this.commodityGroupCode = commodityGroupCode;
        this.varietyCode = varietyCode;
        this.varietyName = varietyName;
    }

    public String getCommodityGroupCode() {
        return commodityGroupCode;
    }

    public String getVarietyCode() {
        return varietyCode;
    }

    public String getVarietyName() {
        return varietyName;
    }
}

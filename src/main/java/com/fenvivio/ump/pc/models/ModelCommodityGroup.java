/*
 * Mutable holder for a single commodity group code, accessed through getCommodityGroupCode and
 * setCommodityGroupCode.
 */
package com.fenvivio.ump.pc.models;

public class ModelCommodityGroup {
    private String commGroupCode;

    public String getCommodityGroupCode() {
        return commGroupCode;
    }

    public void setCommodityGroupCode(String commGroupCode) {
        this.commGroupCode = commGroupCode;
    }
}

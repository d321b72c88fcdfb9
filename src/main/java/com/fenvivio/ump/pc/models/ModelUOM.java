package com.fenvivio.ump.pc.models;

/**
 * A unit of measure in which land area may be entered (UOMMAster row).
 */
public class ModelUOM {
    private String uom;

    public ModelUOM(String uom) {
        this.uom = uom;
    }

    public String getUom() {
        return uom;
    }
}

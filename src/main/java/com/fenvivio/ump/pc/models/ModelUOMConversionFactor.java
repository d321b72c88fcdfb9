package com.fenvivio.ump.pc.models;

import java.io.Serializable;

/**
 * One UOMConversionDetails row: how many "to" units make one "from" unit. All values stay strings
 * as received.
 */
public class ModelUOMConversionFactor implements Serializable {

    private static final long serialVersionUID = 2965570217340862431L;

    private String unitFrom;
    private String unitTo;
    private String conversionFactor;

    public ModelUOMConversionFactor(String unitFrom, String unitTo, String conversionFactor) {
        this.unitFrom = unitFrom;
        this.unitTo = unitTo;
        this.conversionFactor = conversionFactor;
    }

    public String getUnitFrom() {
        return unitFrom;
    }

    public String getUnitTo() {
        return unitTo;
    }

    public String getConversionFactor() {
        return conversionFactor;
    }
}

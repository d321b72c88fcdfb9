/*
 * Serializable, immutable pair of a UI type and a rule int fixed at construction. Only rule has a
 * getter, so uIType cannot be read through this class's methods.
 */
package com.fenvivio.ump.pc.models;

import java.io.Serializable;

public class ModelCommodityParamRule implements Serializable{

    private static final long serialVersionUID = -1985961785054762857L;

    private final int uIType;
    private final int rule;



    public ModelCommodityParamRule(int uIType, int rule) {
        this.uIType = uIType;
        this.rule = rule;
    }

    public int getRule() {
        return rule;
    }
}

/*
 * Serializable holder pairing a commodity with a string of assay parameters, plus parameter-type
 * and range strings that can be set afterwards.
 */
package com.fenvivio.ump.pc.models;

import java.io.Serializable;

public class ModelAssayParams implements Serializable {

    private String commodity;
    private String params;
    private String paramsTypes;
    private String paramsRange;


    /**
     * Only commodity and params are set here; paramsTypes and paramsRange stay null until their
     * setters run.
     */
    public ModelAssayParams(String commodity, String params) {
        this.commodity = commodity;
        this.params = params;
    }

    public String getCommodity() {
        return commodity;
    }

    public void setCommodity(String commodity) {
        this.commodity = commodity;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    /**
     * A fixed serial version keeps serialized instances readable as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 7846975083113457172L;

    public String getParamsTypes() {
        return paramsTypes;
    }

    public void setParamsTypes(String paramsTypes) {
        this.paramsTypes = paramsTypes;
    }

    public String getParamsRange() {
        return paramsRange;
    }

    public void setParamsRange(String paramsRange) {
        this.paramsRange = paramsRange;
    }
}

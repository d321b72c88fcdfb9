/*
 * Holds a dispatch destination together with its state and district, and can also carry a
 * transcode and error message. Most setters return the instance so calls can be chained, while the
 * destination setters return void and end any chain.
 */
package com.fenvivio.ump.pc.models;

import java.io.Serializable;

public class ModelDispatchTypeDetails implements Serializable
{
    private String stateCode;

    private String districtCode;

    /**
     * Held as text here, unlike the int transcode in ModelDispatchLot.
     */
    private String  transcode;

    private String  errmsg;

    private String  destinationCode;

    private String destinationName;
    private String destinationType;

    public void setDestinationType(String destinationType)
    {
        this.destinationType = destinationType;
    }

    private String state;
    private String district;

    /**
     * Sets only the two codes; names, destination fields, transcode and errmsg remain null.
     */
    public ModelDispatchTypeDetails(String stateCode, String districtCode)
    {
        this.stateCode = stateCode;
        this.districtCode = districtCode;
    }

    /**
     * Leaves every field null for filling through the setters.
     */
    public ModelDispatchTypeDetails()
    {
    }

    public String getState() {
        return state;
    }

    /**
     * Chaining example: new ModelDispatchTypeDetails("s", "d").setState(a).setDistrict(b) yields
     * one object with all four values set.
     */
    public ModelDispatchTypeDetails setState(String state) {
        this.state = state;
        return this;
    }

    public String getDistrict() {
        return district;
    }

    public ModelDispatchTypeDetails setDistrict(String district) {
        this.district = district;
        return this;
    }

    public String getStateCode() {
        return stateCode;
    }

    public ModelDispatchTypeDetails setStateCode(String stateCode) {
        this.stateCode = stateCode;
        return this;
    }



    public String getDistrictCode() {
        return districtCode;
    }

    public ModelDispatchTypeDetails setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
        return this;
    }

    public String getTranscode() {
        return transcode;
    }

    public ModelDispatchTypeDetails setTranscode(String transcode) {
        this.transcode = transcode;
        return this;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public ModelDispatchTypeDetails setErrmsg(String errmsg) {
        this.errmsg = errmsg;
        return this;
    }

    public String getDestinationCode() {
        return destinationCode;
    }

    /**
     * Returns void, so it cannot sit inside a chain of the fluent setters above.
     */
    public void setDestinationCode(String destinationCode) {
        this.destinationCode = destinationCode;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }
}

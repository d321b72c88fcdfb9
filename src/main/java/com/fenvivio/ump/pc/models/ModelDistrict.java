/*
 * Describes a district with its state, a hash key, a number and a uomk/uomv pair, or, through the
 * two-argument constructor, a transcode and error message instead. The two data constructors
 * differ only in whether the state name is included. distHashKey, districtNo, uomk and uomv have
 * no setters, so they are fixed at construction.
 */
package com.fenvivio.ump.pc.models;

import java.io.Serializable;

/**
 * District POJO
 *
 */
public class ModelDistrict implements Serializable
{
    /**
     * A fixed serialVersionUID keeps serialized districts readable across recompiles as long as
     * field changes stay compatible; changing this number makes previously serialized data fail to
     * load.
     */
    private static final long serialVersionUID = 3102381218738450192L;

    private String stateCode;
    private String districtCode;
    private String  transcode;
    private String  errmsg;
    private String district;
    private String distHashKey;
    private String districtNo;
    private String  uomk;
    private String  uomv;

    /**
     * Leaves state null; the eight-argument form is needed when the state name is known.
     */
    public ModelDistrict(String stateCode,  String districtCode, String district, String distHashKey, String districtNo, String uomk, String uomv) {
        this.stateCode = stateCode;
        this.districtCode = districtCode;
        this.district = district;
        this.distHashKey = distHashKey;
        this.districtNo = districtNo;
        this.uomk=uomk;
        this.uomv=uomv;
    }

    private String state;


    /**
     * Both overloads take only Strings, so the argument count alone picks the constructor: seven
     * leaves state null, while eight puts the second argument into state.
     */
    public ModelDistrict(String stateCode, String state, String districtCode, String district, String distHashKey, String districtNo, String uomk, String uomv) {
        this.stateCode = stateCode;
        this.state = state;
        this.districtCode = districtCode;
        this.district = district;
        this.distHashKey = distHashKey;
        this.districtNo = districtNo;
        this.uomk=uomk;
        this.uomv=uomv;
    }



    /**
     * Fills only transcode and errmsg; every district field stays null.
     */
    public ModelDistrict(String transcode, String errmsg)
    {
        this.transcode = transcode;
        this.errmsg = errmsg;
    }

    public ModelDistrict() {
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDistHashKey() {
        return distHashKey;
    }


    public String getDistrictNo() {
        return districtNo;
    }



    public String getTranscode() {
        return transcode;
    }

    public void setTranscode(String transcode) {
        this.transcode = transcode;
    }



    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public String getUomk() {
        return uomk;
    }

    public String getUomv() {
        return uomv;
    }
}

/*
 * Every field is set once through the constructor. Only getters follow, with no setters, so a
 * changed farmer means a newly built instance.
 */
package com.fenvivio.ump.pc.models;

import java.io.Serializable;

/**
 * One FarmerMaster row. District, taluka and village are null when the source does not carry them.
 */
public class ModelFarmer implements Serializable {

    /**
     * Fixed serialization id: streams written with another value fail to deserialize.
     */
    private static final long serialVersionUID = -2316475093348172185L;

    private String farmerId;
    private String name;
    private String mobileNo;
    private String idType;
    private String idNumber;
    private String status;
    private String district;
    private String taluka;
    private String village;

    /**
     * Stores all nine arguments in the order given, without checks. Because every parameter is a
     * String, swapping two positions still compiles and silently misfiles a value, so callers must
     * keep this exact order.
     */
    public ModelFarmer(String farmerId, String name, String mobileNo, String idType, String idNumber, String status, String district, String taluka, String village) {
        this.farmerId = farmerId;
        this.name = name;
        this.mobileNo = mobileNo;
        this.idType = idType;
        this.idNumber = idNumber;
        this.status = status;
        this.district = district;
        this.taluka = taluka;
        this.village = village;
    }

    public String getFarmerId() {
        return farmerId;
    }

    public String getName() {
        return name;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getIdType() {
        return idType;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getStatus() {
        return status;
    }

    public String getDistrict() {
        return district;
    }

    public String getTaluka() {
        return taluka;
    }

    public String getVillage() {
        return village;
    }
}

/*
 * Every field has its own getter and setter, and nothing ties them together. A single instance may
 * therefore carry only a district and mandal pair, only a village, or only the reply fields. Any
 * string never set stays null.
 */
package com.fenvivio.ump.pc.models;

import java.io.Serializable;

/**
 * A DistrictMandal row (district and mandal) or a village of a mandal. A reply without villages
 * carries only tc and status.
 */
public class ModelDistrictMandal implements Serializable {

    /**
     * Fixed serialization id: changing it breaks reading back instances serialized under the old
     * value.
     */
    private static final long serialVersionUID = -5077196315042689931L;

    /**
     * Codes are kept as strings exactly as received, with no numeric conversion.
     */
    private String districtcode;
    private String districtname;
    private String mandalcode;
    private String mandalname;
    private String villagecode;
    private String villagename;
    /**
     * tc is a primitive int, so an object whose tc was never set reads 0. A reader cannot tell
     * that apart from a reply that actually sent 0.
     */
    private int tc;
    private String status;

    public String getDistrictcode() {
        return districtcode;
    }

    public void setDistrictcode(String districtcode) {
        this.districtcode = districtcode;
    }

    public String getDistrictname() {
        return districtname;
    }

    public void setDistrictname(String districtname) {
        this.districtname = districtname;
    }

    public String getMandalcode() {
        return mandalcode;
    }

    public void setMandalcode(String mandalcode) {
        this.mandalcode = mandalcode;
    }

    public String getMandalname() {
        return mandalname;
    }

    public void setMandalname(String mandalname) {
        this.mandalname = mandalname;
    }

    public String getVillagecode() {
        return villagecode;
    }

    public void setVillagecode(String villagecode) {
        this.villagecode = villagecode;
    }

    public String getVillagename() {
        return villagename;
    }

    public void setVillagename(String villagename) {
        this.villagename = villagename;
    }

    public int getTc() {
        return tc;
    }

    public void setTc(int tc) {
        this.tc = tc;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

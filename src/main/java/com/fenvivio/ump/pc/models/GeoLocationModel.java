package com.fenvivio.ump.pc.models;

/**
 * The centre's latitude and longitude as sent to the server, and the reply's transcode and status.
 */
public class GeoLocationModel {
    private String lat;
    private String lon;
    private String status;
    private int transCode;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getTransCode() {
        return transCode;
    }

    public void setTransCode(int transCode) {
        this.transCode = transCode;
    }
}

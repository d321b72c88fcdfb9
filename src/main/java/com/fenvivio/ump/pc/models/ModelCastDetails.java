/*
 * Mutable holder for a status string and an integer transcode; a new instance has status null and
 * transcode 0.
 */
package com.fenvivio.ump.pc.models;

public class ModelCastDetails {
    private String status;
    private int transcode;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getTranscode() {
        return transcode;
    }

    public void setTranscode(int transcode) {
        this.transcode = transcode;
    }
}

package com.fenvivio.ump.pc.models;

import java.io.Serializable;

/**
 * One ViewInventory row: the stock of a commodity (or bag type) held at the centre for a season.
 */
public class ModelViewInventory implements Serializable {

    private static final long serialVersionUID = 4719853082715337642L;

    private String instanceId;
    private String pc;
    private String commodity;
    private double qty;
    private String createdDate;
    private String modifiedDate;
    private String status;
    private String seasonId;

    /**
     * The season is not part of the constructor; set it with setSeasonId, which returns this so it
     * can be chained.
     */
    public ModelViewInventory(String instanceId, String pc, String commodity, double qty, String createdDate, String modifiedDate, String status) {
        this.instanceId = instanceId;
        this.pc = pc;
        this.commodity = commodity;
        this.qty = qty;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
        this.status = status;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getPc() {
        return pc;
    }

    public String getCommodity() {
        return commodity;
    }

    public double getQty() {
        return qty;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public String getStatus() {
        return status;
    }

    public String getSeasonId() {
        return seasonId;
    }

    public ModelViewInventory setSeasonId(String seasonId) {
        this.seasonId = seasonId;
        return this;
    }
}

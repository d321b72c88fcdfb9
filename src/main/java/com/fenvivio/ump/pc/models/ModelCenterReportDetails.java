/*
 * Serializable set of summary figures, namely farmer count, lots entered, total procured quantity
 * and dispatched quantity, all held as strings, plus a status and an integer transCode.
 */
package com.fenvivio.ump.pc.models;

import java.io.Serializable;

public class ModelCenterReportDetails implements Serializable {

    /**
     * These four fields are package-private, so classes in the same package can read and write
     * them without the accessors. They hold text, so any numeric parsing is left to whoever reads
     * them.
     */
    String no_of_farmer;
    String no_of_lots_entered;
    String total_proc_quant;
    String dispatch_quant;
    private String status;
    /**
     * A primitive int, so an unset transCode reads as 0.
     */
    private int transCode;

    public int getTransCode() {
        return transCode;
    }

    public void setTransCode(int transCode) {
        this.transCode = transCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public String getNo_of_farmer() {
        return no_of_farmer;
    }

    public void setNo_of_farmer(String no_of_farmer) {
        this.no_of_farmer = no_of_farmer;
    }

    public String getNo_of_lots_entered() {
        return no_of_lots_entered;
    }

    public void setNo_of_lots_entered(String no_of_lots_entered) {
        this.no_of_lots_entered = no_of_lots_entered;
    }

    public String getTotal_proc_quant() {
        return total_proc_quant;
    }

    public void setTotal_proc_quant(String total_proc_quant) {
        this.total_proc_quant = total_proc_quant;
    }

    public String getDispatch_quant() {
        return dispatch_quant;
    }

    public void setDispatch_quant(String dispatch_quant) {
        this.dispatch_quant = dispatch_quant;
    }


}

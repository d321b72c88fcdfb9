/*
 * The three branch fields have no setters, so only the three-argument constructor can fill them.
 * The empty constructor leaves them null, after which only transcode and errorMsg can be set.
 */
package com.fenvivio.ump.pc.models;

/**
 * A bank branch found by IFSC code (BankIFSCDetails row), or, for an error reply, only the
 * transcode and message.
 */
public class ModelIFSCData {
    private String ifscCode;
    private String bankName;
    private String branchCode;
    /**
     * An int that reads 0 when never set, so an unset code cannot be told apart from a sent 0.
     */
    private int transcode;
    private String errorMsg;

    public ModelIFSCData() {
    }

    /**
     * Stores the three values as given, with no validation of the IFSC code's format.
     */
    public ModelIFSCData(String ifscCode, String bankName, String branchCode) {
        this.ifscCode = ifscCode;
        this.bankName = bankName;
        this.branchCode = branchCode;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public int getTranscode() {
        return transcode;
    }

    public void setTranscode(int transcode) {
        this.transcode = transcode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}

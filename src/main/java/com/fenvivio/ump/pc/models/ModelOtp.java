package com.fenvivio.ump.pc.models;

/**
 * OTP request and reply: the mobile number and OTP the user entered, and the reply's transaction
 * code and message.
 */
public class ModelOtp {
    private int tc;
    private String errorMessage;
    private String mobileNumber;
    private String otp;

    public int getTc() {
        return tc;
    }

    public void setTc(int tc) {
        this.tc = tc;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}

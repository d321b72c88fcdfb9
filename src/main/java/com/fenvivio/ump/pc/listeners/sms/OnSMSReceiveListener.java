/*
 * Callback that receives a numeric OTP parsed from an incoming SMS.
 */
package com.fenvivio.ump.pc.listeners.sms;

public interface OnSMSReceiveListener
{
    void onMessageReceive(int otp);
}

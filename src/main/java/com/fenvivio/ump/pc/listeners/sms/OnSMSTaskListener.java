/*
 * Callbacks for an SMS task that is sent, completes, or fails with a message.
 */
package com.fenvivio.ump.pc.listeners.sms;

public interface OnSMSTaskListener
{
    void onSent();
    void onComplete();
    void onFailed(String message);

}

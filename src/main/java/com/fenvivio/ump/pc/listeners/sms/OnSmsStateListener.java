/*
 * Callbacks for an SMS being sent, delivered, failing delivery, or hitting an error.
 */
package com.fenvivio.ump.pc.listeners.sms;

public interface OnSmsStateListener
{
    void onSent();
    void onDeliveryFailed(String message);
    void onDelivered();
    void onError(String message);
}

/*
 * sendSMS requires an OnSmsStateListener and throws NoListenerFoundException when the one passed
 * is null.
 */
package com.fenvivio.ump.pc.smsmanager;

import android.content.Context;

import com.fenvivio.ump.pc.exceptions.NoListenerFoundException;
import com.fenvivio.ump.pc.listeners.sms.OnSmsStateListener;

public class SMSManager {

    public void sendSMS(Context mContext, String fullScreenContent, OnSmsStateListener onSmsStateListener) throws NoListenerFoundException {

        if (onSmsStateListener == null) {
            throw new NoListenerFoundException("OnSmsStateListener should not be null.");
        }

    }
}

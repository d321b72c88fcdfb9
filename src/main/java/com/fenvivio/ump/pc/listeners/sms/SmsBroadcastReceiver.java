/*
 * Handles incoming SMS broadcasts by joining the message parts into one string. When this app's
 * own activity is on top and UMPPCPaddyProApp has a listener, it parses the text before the first
 * apostrophe as an integer OTP and passes it on. Parse failures are logged through Logger, not
 * thrown.
 */
package com.fenvivio.ump.pc.listeners.sms;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.utils.Utils;

import java.text.ParseException;
import java.util.List;

public class SmsBroadcastReceiver extends BroadcastReceiver {

    public static final String SMS_BUNDLE = "pdus";
    AppPreferences pref;

    @Override
    public void onReceive(Context context, Intent intent) {
        /**************check which app is currently in the foreground****************/
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is requested, and a null or empty list ends handling, so no OTP is
        // delivered if the foreground task cannot be read.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty())
            return;
        ComponentName taskInfo = tasks.get(0).topActivity;
        String pkgName = taskInfo.getPackageName();  // package of the top running activity
        Utils.getDate();

        pref  = new AppPreferences(context);

        Bundle intentExtras = intent.getExtras();

        if (intentExtras != null)
        {
            // "pdus" holds one raw PDU per SMS segment.
            Object[] sms = (Object[]) intentExtras.get(SMS_BUNDLE);
            String smsMessageStr = "";

            // Segment bodies are appended in order, so a multipart message is rebuilt as one
            // string before parsing.
            for (int i = 0; i < sms.length; ++i) {
                SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) sms[i]);

                try {
                    Utils.getSQLiteDate(Utils.getDate());
                } catch (ParseException e) {
                    Logger.log(e);

                }

                String smsBody = smsMessage.getMessageBody();

                smsMessageStr += smsBody;
            }
            if (smsMessageStr == null)
                return;
            // Matching this app's package against the top activity's package limits OTP delivery
            // to when this app is in front.
            if (context.getPackageName().equalsIgnoreCase(pkgName)) {
                if (UMPPCPaddyProApp.getOnSMSReceiveListener() != null) {
                    try {
                        int otp=0;
                        // the OTP is the leading part of the message, up to the first apostrophe
                        smsMessageStr = smsMessageStr.substring(0,smsMessageStr.indexOf("'"));
                        // For example "482913' is your code" yields 482913. With no apostrophe,
                        // indexOf gives -1, substring throws, and the catch logs it. Leading zeros
                        // are lost, so "012345" arrives as 12345.
                        otp=Integer.parseInt(smsMessageStr);
                        UMPPCPaddyProApp.getOnSMSReceiveListener().onMessageReceive(otp);

                    } catch (Exception ex) {
                        Logger.log(ex);

                    }
                }
            }
        }
    }
}

/*
 * Sends one issue report as a single SMS from a background thread and passes the first outcome to
 * an OnSMSTaskListener. doInBackground encodes the report with the stored instance ID and mobile
 * number, passes the text to SMSManager, and blocks on the task's monitor until any send-state
 * callback sets mDone. It shows no dialog and onPostExecute adds nothing, so the listener receives
 * onSent or onFailed but never onComplete.
 */
package com.fenvivio.ump.pc.tasks.sms;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.listeners.sms.OnSMSTaskListener;
import com.fenvivio.ump.pc.listeners.sms.OnSmsStateListener;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelReportIssue;
import com.fenvivio.ump.pc.parser.smsencoder.ReportIssueSMSEncoder;
import com.fenvivio.ump.pc.smsmanager.SMSManager;

public class SendIssueSMSTask extends AsyncTask<ModelReportIssue, Void, ModelReportIssue> {
    private final Context mContext;
    /**
     * Not final because the callbacks clear it after reporting once.
     */
    private OnSMSTaskListener smsTaskListener = null;
    /**
     * Wait flag for doInBackground; it is set only inside blocks synchronized on the task.
     */
    private boolean mDone = false;

    public SendIssueSMSTask(Context context, OnSMSTaskListener smsTaskListener) {
        this.mContext = context;
        this.smsTaskListener = smsTaskListener;

        if (this.smsTaskListener == null) {
            throw new NullPointerException("OnSMSTaskListener should not null.");
        }
    }

    @Override
    protected ModelReportIssue doInBackground(ModelReportIssue... params) {
        AppPreferences pref = new AppPreferences(mContext);

        // Only params[0] is encoded, so an empty argument array throws here.
        String text = ReportIssueSMSEncoder.encode(mContext, params[0],
                pref.getInstanceID(), pref.getMobileNumber());
        SMSManager mSMSManager = new SMSManager();
        try {
            mSMSManager.sendSMS(mContext, text, new OnSmsStateListener() {
                @Override
                public void onSent() {
                    // The listener is cleared after the first report, so if onDeliveryFailed
                    // follows onSent the failure is not forwarded; that later callback still sets
                    // mDone.
                    if (smsTaskListener != null) {
                        smsTaskListener.onSent();
                        smsTaskListener = null;
                    }
                    synchronized (SendIssueSMSTask.this) {
                        mDone = true;
                        SendIssueSMSTask.this.notify();
                    }
                }

                @Override
                public void onError(String message) {
                    if (smsTaskListener != null) {
                        smsTaskListener.onFailed(message);
                        smsTaskListener = null;
                    }

                    synchronized (SendIssueSMSTask.this) {
                        mDone = true;
                        SendIssueSMSTask.this.notify();
                    }
                }

                @Override
                public void onDeliveryFailed(String message) {
                    if (smsTaskListener != null) {
                        smsTaskListener.onFailed(message);
                        smsTaskListener = null;
                    }

                    synchronized (SendIssueSMSTask.this) {
                        mDone = true;
                        SendIssueSMSTask.this.notify();
                    }
                }

                // Delivery confirmation is never forwarded to the listener; it only ends the wait
                // if it arrives first.
                @Override
                public void onDelivered() {
                    synchronized (SendIssueSMSTask.this) {
                        mDone = true;
                        SendIssueSMSTask.this.notify();
                    }
                }
            });

            synchronized (this) {
                try {
                    // Any callback ends the wait; a callback arriving before this line is
                    // recorded and the thread does not block.
                    while (!mDone) {
                        wait();
                    }
                } catch (InterruptedException e) {
                    Logger.log(e);
                }
            }
        } catch (Exception e) {
            Logger.log(e);
        }

        // The report is not returned, so the listener callbacks are the only way the outcome is
        // reported.
        return null;
    }

    @Override
    protected void onPostExecute(ModelReportIssue result) {
        super.onPostExecute(result);
    }
}

/*
 * Sends one dispatch entry as a single SMS behind a non-cancelable progress dialog and reports the
 * outcome to an OnSMSTaskListener. The constructor shows the dialog. doInBackground encodes the
 * first entry with the stored instance ID, hands the text to SMSManager, and blocks on the task's
 * own monitor until a send-state callback sets isProcessDone. onPostExecute then waits on that
 * same flag before it dismisses the dialog and calls onComplete, so the listener hears onSent or
 * onFailed before onComplete.
 */
package com.fenvivio.ump.pc.tasks.sms;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.listeners.sms.OnSMSTaskListener;
import com.fenvivio.ump.pc.listeners.sms.OnSmsStateListener;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelDeliveryOrderHolder;
import com.fenvivio.ump.pc.models.ModelDispatchEntry;
import com.fenvivio.ump.pc.parser.smsencoder.DispatchRequestSMSEncoder;
import com.fenvivio.ump.pc.smsmanager.SMSManager;

public class SendDispatchentrySMSTask extends AsyncTask<ModelDispatchEntry, Integer[], ModelDeliveryOrderHolder> {
    private final Context mContext;
    private final ProgressDialog progressDialog;
    private final OnSMSTaskListener smsTaskListener;
    /**
     * Set by whichever send-state callback runs first and read by both the worker thread and
     * onPostExecute; it is written only inside blocks synchronized on the task.
     */
    private boolean isProcessDone = false;

    public SendDispatchentrySMSTask(Context context, OnSMSTaskListener smsTaskListener) {
        this.mContext = context;
        this.smsTaskListener = smsTaskListener;

        // The check runs before the dialog is created, so a null listener fails without showing
        // anything.
        if(this.smsTaskListener==null){
            throw new NullPointerException("OnSMSTaskListener should not null.");
        }

        progressDialog = new ProgressDialog(mContext);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending messages...");
        progressDialog.show();
    }

    @Override
    protected ModelDeliveryOrderHolder doInBackground(ModelDispatchEntry... params) {
        AppPreferences prefs = new AppPreferences(mContext);

        // Only params[0] is encoded, so calling execute with no entries throws
        // ArrayIndexOutOfBoundsException here, before any SMS is sent.
        String text = DispatchRequestSMSEncoder.encode(params[0], prefs.getInstanceID());
        SMSManager mSMSManager = new SMSManager();

        try {
            // onSent and both failure callbacks are forwarded to the listener, while onDelivered
            // only releases the wait; every callback sets the flag and notifies under the task's
            // monitor, the one the wait below uses.
            mSMSManager.sendSMS(mContext, text, new OnSmsStateListener() {
                @Override
                public void onSent() {
                    smsTaskListener.onSent();

                    synchronized (SendDispatchentrySMSTask.this) {
                        isProcessDone = true;
                        SendDispatchentrySMSTask.this.notify();
                    }
                }

                @Override
                public void onError(String message) {
                    smsTaskListener.onFailed(message);

                    synchronized (SendDispatchentrySMSTask.this) {
                        isProcessDone = true;
                        SendDispatchentrySMSTask.this.notify();
                    }
                }

                @Override
                public void onDeliveryFailed(String message) {
                    smsTaskListener.onFailed(message);

                    synchronized (SendDispatchentrySMSTask.this) {
                        isProcessDone = true;
                        SendDispatchentrySMSTask.this.notify();
                    }
                }

                @Override
                public void onDelivered() {

                    synchronized (SendDispatchentrySMSTask.this) {
                        isProcessDone = true;
                        SendDispatchentrySMSTask.this.notify();
                    }
                }
            });

            synchronized (this) {
                try {
                    // Blocks the worker thread until the first callback has set isProcessDone.
                    while (!isProcessDone)
                        wait();
                } catch (InterruptedException ex) {
                    // An interrupt ends the wait early; it is logged and the method still returns
                    // null.
                    Logger.log(ex);
                }
            }

        } catch (Exception e) {
            Logger.log(e);
        }

        // No result object is built, so callers learn the outcome only through the listener.
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer[]... params) {
        super.onProgressUpdate(params);
    }

    @Override
    protected void onPostExecute(ModelDeliveryOrderHolder result) {
        super.onPostExecute(result);

        // Polls every 100 ms until a callback has run, which holds back the dismissal and
        // onComplete until the send has reported success or failure.
        while (!isProcessDone) {
            synchronized (this) {
                try {
                    wait(100);
                } catch (InterruptedException ex) {
                    Logger.log(ex);
                }
            }
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        smsTaskListener.onComplete();
    }
}

/*
 * Sends a reject-bag-receipt SMS for one holder of bags from a PC, encoded with the instance ID
 * from AppPreferences, on a background thread. Construction requires a listener and shows a
 * non-cancelable progress dialog. doInBackground starts the send through SMSManager and then waits
 * on this task's monitor until a callback sets isResponseReceived. onPostExecute dismisses the
 * dialog afterwards. The listener receives only the first of onSent, onError or onDeliveryFailed,
 * because it is set to null after that report. The returned holder is always null.
 */
package com.fenvivio.ump.pc.tasks.sms;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.listeners.sms.OnSMSTaskListener;
import com.fenvivio.ump.pc.listeners.sms.OnSmsStateListener;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelDOFromPCHolder;
import com.fenvivio.ump.pc.parser.smsencoder.RejectBagReceiptSMSEncoder;
import com.fenvivio.ump.pc.smsmanager.SMSManager;

public class RejectBagReceiptSMSTask extends AsyncTask<ModelDOFromPCHolder, Void, ModelDOFromPCHolder> {

    private final Context mContext;
    /**
     * Non-final so the callbacks can drop it after the first report.
     */
    private OnSMSTaskListener smsTaskListener;
    private final ProgressDialog progressDialog;
    /**
     * Written by the callbacks and read by the background thread, both inside blocks synchronized
     * on this task.
     */
    private boolean isResponseReceived = false;

    public RejectBagReceiptSMSTask(Context context, OnSMSTaskListener smsTaskListener) {

        mContext = context;
        this.smsTaskListener = smsTaskListener;
        // The check runs before the dialog exists, so a rejected listener leaves nothing on
        // screen.
        if (smsTaskListener == null) {
            throw new NullPointerException("OnSMSTaskListener should not be null.");
        }

        // The dialog is shown in the constructor, which therefore has to run on a thread with a
        // Looper, typically the UI thread.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending data...");
        progressDialog.show();
    }

    @Override
    protected ModelDOFromPCHolder doInBackground(ModelDOFromPCHolder... objects) {

        AppPreferences preferences = new AppPreferences(mContext);
        // Only objects[0] is encoded. With no arguments this throws before the try, so no SMS is
        // sent.
        ModelDOFromPCHolder modelBagsFromPC = objects[0];
        // Unlike the lot encoders, no mobile number is passed; only the instance ID is read from
        // preferences.
        String SMS = RejectBagReceiptSMSEncoder.encode(mContext, modelBagsFromPC, preferences.getInstanceID());

        /**
         * Send the SMS
         */
        SMSManager controller = new SMSManager();
        try {
            controller.sendSMS(mContext, SMS, new OnSmsStateListener() {
                @Override
                public void onSent() {
                    // Example: onSent then onDeliveryFailed yields onSent alone for the listener,
                    // because the second callback finds the field null.
                    if (smsTaskListener != null) {
                        smsTaskListener.onSent();
                        smsTaskListener = null;
                    }
                    synchronized (RejectBagReceiptSMSTask.this) {
                        isResponseReceived = true;
                        RejectBagReceiptSMSTask.this.notify();
                    }
                }

                @Override
                public void onError(String message) {
                    if (smsTaskListener != null) {
                        smsTaskListener.onFailed(message);
                        smsTaskListener = null;
                    }
                    synchronized (RejectBagReceiptSMSTask.this) {
                        isResponseReceived = true;
                        RejectBagReceiptSMSTask.this.notify();
                    }
                }

                @Override
                public void onDeliveryFailed(String message) {
                    if (smsTaskListener != null) {
                        smsTaskListener.onFailed(message);
                        smsTaskListener = null;
                    }
                    synchronized (RejectBagReceiptSMSTask.this) {
                        isResponseReceived = true;
                        RejectBagReceiptSMSTask.this.notify();
                    }
                }

                @Override
                public void onDelivered() {
                    // Delivery success never reaches the listener; it only releases the wait.
                    synchronized (RejectBagReceiptSMSTask.this) {
                        isResponseReceived = true;
                        RejectBagReceiptSMSTask.this.notify();
                    }
                }
            });

            // An early callback is recorded, and the wait has no timeout.
            synchronized (this) {
                try {
                    // Re-checking the flag means a wakeup without a recorded callback waits again.
                    while (!isResponseReceived)
                        this.wait();
                } catch (InterruptedException e) {
                    // On interrupt the wait stops, the exception is logged, and null is returned.
                    Logger.log(e);
                }
            }
        } catch (Exception e) {
            Logger.log(e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(ModelDOFromPCHolder model) {
        super.onPostExecute(model);

        /**
         * Close the progress dialog
         */
        if (progressDialog != null && progressDialog.isShowing()) {
            // Only reached after doInBackground returns, so the dialog stays up until a callback
            // or an interrupt ends the wait.
            progressDialog.dismiss();
        }
    }

}

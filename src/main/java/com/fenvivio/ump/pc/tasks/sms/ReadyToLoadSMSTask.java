/*
 * Sends a ready-to-load SMS for one delivery order in the background, encoded from the holder with
 * the instance ID and center ID from AppPreferences. The constructor checks the listener and shows
 * a non-cancelable progress dialog. doInBackground passes the text to SMSManager, then waits on
 * this task's monitor until a callback sets isResponseReceived and calls notify. onPostExecute
 * hides the dialog. Results reach the caller only through the listener, because null is returned
 * in every case.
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
import com.fenvivio.ump.pc.parser.smsencoder.ReadyToLoadSMSEncoder;
import com.fenvivio.ump.pc.smsmanager.SMSManager;

public class ReadyToLoadSMSTask extends AsyncTask<ModelDeliveryOrderHolder, Void, ModelDeliveryOrderHolder> {

    private final Context mContext;
    private final OnSMSTaskListener smsTaskListener;
    private final ProgressDialog progressDialog;
    /**
     * Set by any of the four callbacks. It is read and written only inside blocks synchronized on
     * this task.
     */
    private boolean isResponseReceived = false;

    public ReadyToLoadSMSTask(Context context, OnSMSTaskListener smsTaskListener) {

        mContext = context;
        this.smsTaskListener = smsTaskListener;
        // Failing here happens before the dialog is created, so no dialog is left showing.
        if (smsTaskListener == null) {
            throw new NullPointerException("OnSMSTaskListener should not null.");
        }

        // Because the dialog is shown here, the task must be created on a thread with a Looper,
        // normally the UI thread.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending data...");
        progressDialog.show();
    }

    @Override
    protected ModelDeliveryOrderHolder doInBackground(ModelDeliveryOrderHolder... object) {

        AppPreferences mPref = new AppPreferences(mContext);
        // Unlike the other encoders, this one takes no Context. Only object[0] is used, and with
        // no arguments this line throws outside the try.
        String SMS = ReadyToLoadSMSEncoder.encode(object[0], mPref.getInstanceID(), mPref.getCenterID());

        /**
         * Send the SMS
         */
        SMSManager controller = new SMSManager();
        try {
            controller.sendSMS(mContext, SMS, new OnSmsStateListener() {
                @Override
                public void onSent() {
                    // The listener is never cleared, so it hears every onSent, onError and
                    // onDeliveryFailed that SMSManager reports, possibly more than one per
                    // message.
                    smsTaskListener.onSent();
                    synchronized (ReadyToLoadSMSTask.this) {
                        isResponseReceived = true;
                        ReadyToLoadSMSTask.this.notify();
                    }
                }

                @Override
                public void onError(String message) {
                    smsTaskListener.onFailed(message);
                    synchronized (ReadyToLoadSMSTask.this) {
                        isResponseReceived = true;
                        ReadyToLoadSMSTask.this.notify();
                    }
                }

                @Override
                public void onDeliveryFailed(String message) {
                    smsTaskListener.onFailed(message);
                    synchronized (ReadyToLoadSMSTask.this) {
                        isResponseReceived = true;
                        ReadyToLoadSMSTask.this.notify();
                    }
                }

                @Override
                public void onDelivered() {
                    // A successful delivery is not reported to the listener; it only releases the
                    // waiting thread.
                    synchronized (ReadyToLoadSMSTask.this) {
                        isResponseReceived = true;
                        ReadyToLoadSMSTask.this.notify();
                    }
                }
            });

            // A callback that comes before this wait starts is recorded; there is no timeout.
            synchronized (this) {
                try {
                    // Each wakeup re-tests the flag, so only a recorded callback ends the loop.
                    while (!isResponseReceived)
                        this.wait();
                } catch (InterruptedException e) {
                    // An interrupt is logged and ends the wait; null is returned as usual.
                    Logger.log(e);
                }
            }
        } catch (Exception e) {
            Logger.log(e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(ModelDeliveryOrderHolder model) {
        super.onPostExecute(model);

        /**
         * Close the progress dialog
         */
        if (progressDialog != null && progressDialog.isShowing()) {
            // Runs only after doInBackground returns, so the dialog stays up until a callback
            // arrives or the wait is interrupted.
            progressDialog.dismiss();
        }
    }
}

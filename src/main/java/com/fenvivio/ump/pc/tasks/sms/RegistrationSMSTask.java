/*
 * Stores one user registration in the local database and then sends it as an SMS, both on a
 * background thread, while a non-cancelable progress dialog is shown. After sendSMS,
 * doInBackground waits on this task's monitor until one of the SMSManager callbacks sets
 * isResponseReceived and calls notify. onPostExecute then dismisses the dialog. Send outcomes go
 * only to the listener; the task has no result value.
 */
package com.fenvivio.ump.pc.tasks.sms;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.sms.OnSMSTaskListener;
import com.fenvivio.ump.pc.listeners.sms.OnSmsStateListener;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelRegistration;
import com.fenvivio.ump.pc.parser.smsencoder.RegistrationSMSEncoder;
import com.fenvivio.ump.pc.smsmanager.SMSManager;

import java.text.ParseException;

public class RegistrationSMSTask extends AsyncTask<ModelRegistration, Void, Void> {

    private final Context mContext;
    private final OnSMSTaskListener smsTaskListener;
    private final ProgressDialog progressDialog;
    /**
     * Shared by the callbacks and the waiting thread, and accessed only under this task's monitor.
     */
    private boolean isResponseReceived = false;

    public RegistrationSMSTask(Context context, OnSMSTaskListener smsTaskListener) {

        mContext = context;
        this.smsTaskListener = smsTaskListener;
        // Thrown before the dialog is built, so a null listener leaves no dialog behind.
        if (smsTaskListener == null) {
            throw new NullPointerException("OnSMSTaskListener should not null.");
        }

        // The dialog is shown during construction, so the task needs a Looper thread, usually the
        // UI thread.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending data...");
        progressDialog.show();
    }

    @Override
    protected Void doInBackground(ModelRegistration... models) {

        // Only the first model is processed. An empty argument list throws here before anything is
        // stored or sent.
        ModelRegistration model = models[0];
        try {
            //Insert the user registration into the database
            DatabaseUtils.insertOrUpdateUser(mContext, model);
        } catch (ParseException e) {
            Logger.log(e);
        }
        String SMS = RegistrationSMSEncoder.encode(mContext, model);
        SMSManager controller = new SMSManager();
        try {
            controller.sendSMS(mContext, SMS, new OnSmsStateListener() {
                @Override
                public void onSent() {
                    // The listener is final and never cleared, so onSent followed by
                    // onDeliveryFailed would reach it as onSent and then onFailed.
                    smsTaskListener.onSent();
                    synchronized (RegistrationSMSTask.this) {
                        isResponseReceived = true;
                        RegistrationSMSTask.this.notify();
                    }
                }

                @Override
                public void onError(String message) {
                    smsTaskListener.onFailed(message);
                    synchronized (RegistrationSMSTask.this) {
                        isResponseReceived = true;
                        RegistrationSMSTask.this.notify();
                    }
                }

                @Override
                public void onDeliveryFailed(String message) {
                    smsTaskListener.onFailed(message);
                    synchronized (RegistrationSMSTask.this) {
                        isResponseReceived = true;
                        RegistrationSMSTask.this.notify();
                    }
                }

                @Override
                public void onDelivered() {
                    // Delivery success ends the wait without telling the listener.
                    synchronized (RegistrationSMSTask.this) {
                        isResponseReceived = true;
                        RegistrationSMSTask.this.notify();
                    }
                }
            });

            // A callback sent before this wait begins is recorded; the wait has no timeout.
            synchronized (this) {
                try {
                    // The flag is re-tested after every wakeup, so the loop exits only once a
                    // callback has set it.
                    while (!isResponseReceived)
                        this.wait();
                } catch (InterruptedException e) {
                    // An interrupt ends the wait early; it is logged and the method returns null.
                    Logger.log(e);
                }
            }
        } catch (Exception e) {
            Logger.log(e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void model) {
        super.onPostExecute(model);
        // Called after the background work and wait complete, so the dialog spans both the
        // database write and the send.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}

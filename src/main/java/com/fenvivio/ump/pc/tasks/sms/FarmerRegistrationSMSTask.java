/*
 * Sends one farmer registration as an SMS from a background thread and reports the result to a
 * required listener while a non-cancelable progress dialog is shown. The constructor shows the
 * dialog. doInBackground encodes the first model, hands the text to SMSManager, then blocks on
 * this task's monitor until one of the four send callbacks sets mSmsDone and calls notify.
 * onPostExecute closes the dialog once that wait ends. Every path returns null, so callers learn
 * the outcome only through the listener.
 */
package com.fenvivio.ump.pc.tasks.sms;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.ump.pc.listeners.sms.OnSMSTaskListener;
import com.fenvivio.ump.pc.listeners.sms.OnSmsStateListener;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelLotCollectionResponse;
import com.fenvivio.ump.pc.parser.smsencoder.FarmRegRequestSMSEncoder;
import com.fenvivio.ump.pc.smsmanager.SMSManager;

public class FarmerRegistrationSMSTask extends AsyncTask<ModelFarmerRegistration, Void, ModelLotCollectionResponse> {

    private final Context mContext;
    private final OnSMSTaskListener smsTaskListener;
    private final ProgressDialog progressDialog;
    /**
     * Written by the callbacks and read by the waiting thread, each time while holding this task's
     * monitor.
     */
    private boolean mSmsDone;

    public FarmerRegistrationSMSTask(Context context, OnSMSTaskListener smsTaskListener) {

        mContext = context;
        this.smsTaskListener = smsTaskListener;
        // The check runs before the dialog is built, so a null listener fails the constructor
        // without leaving a dialog on screen.
        if (smsTaskListener == null) {
            throw new NullPointerException("OnSMSTaskListener should not null.");
        }

        // The dialog is created and shown here, so the task must be constructed on a thread with a
        // Looper, normally the UI thread.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending data...");
        progressDialog.show();
    }

    @Override
    protected ModelLotCollectionResponse doInBackground(ModelFarmerRegistration... model) {

        // Only the first model is used. Calling execute with no arguments throws here, before the
        // try below.
        ModelFarmerRegistration modelReg = model[0];
        String SMS = FarmRegRequestSMSEncoder.encode(mContext, modelReg);
        SMSManager controller = new SMSManager();
        try {
            controller.sendSMS(mContext, SMS, new OnSmsStateListener() {
                @Override
                public void onSent() {
                    // The listener is final and never cleared, so if both onSent and later
                    // onDeliveryFailed are reported, the listener receives onSent and then
                    // onFailed.
                    smsTaskListener.onSent();
                    synchronized (FarmerRegistrationSMSTask.this) {
                        mSmsDone = true;
                        FarmerRegistrationSMSTask.this.notify();
                    }
                }

                @Override
                public void onError(String message) {
                    smsTaskListener.onFailed(message);
                    synchronized (FarmerRegistrationSMSTask.this) {
                        mSmsDone = true;
                        FarmerRegistrationSMSTask.this.notify();
                    }
                }

                @Override
                public void onDeliveryFailed(String message) {
                    smsTaskListener.onFailed(message);
                    synchronized (FarmerRegistrationSMSTask.this) {
                        mSmsDone = true;
                        FarmerRegistrationSMSTask.this.notify();
                    }
                }

                @Override
                public void onDelivered() {
                    synchronized (FarmerRegistrationSMSTask.this) {
                        mSmsDone = true;
                        FarmerRegistrationSMSTask.this.notify();
                    }
                }
            });
            // A callback that fires before this wait starts is recorded in mSmsDone, so the thread
            // waits, with no timeout, only while no outcome has been reported.
            synchronized (this) {
                try {
                    // The flag is re-checked after each wakeup, so a wakeup with no recorded
                    // callback goes back to waiting.
                    while (!mSmsDone) {
                        this.wait();
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the wait early; it is logged and the method returns null
                    // with no outcome reported.
                    Logger.log(e);
                }
            }
        } catch (Exception e) {
            Logger.log(e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(ModelLotCollectionResponse model) {
        super.onPostExecute(model);
        // This runs after doInBackground returns, so the dialog stays up for the whole wait for a
        // callback.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}

/*
 * Builds a lot-collection SMS from one lot plus the instance ID and mobile number stored in
 * AppPreferences, and sends it off the UI thread. The constructor requires a listener and shows a
 * non-cancelable progress dialog. doInBackground sends through SMSManager and then blocks on the
 * task's monitor until a callback sets mCallbackFired. onPostExecute then dismisses the dialog.
 * The first of onSent, onError or onDeliveryFailed is passed to the listener, which is then
 * cleared. onDelivered only ends the wait, and the task result is always null.
 */
package com.fenvivio.ump.pc.tasks.sms;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.listeners.sms.OnSMSTaskListener;
import com.fenvivio.ump.pc.listeners.sms.OnSmsStateListener;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelLot;
import com.fenvivio.ump.pc.models.ModelLotCollectionResponse;
import com.fenvivio.ump.pc.parser.smsencoder.LotCollectionSMSEncoder;
import com.fenvivio.ump.pc.smsmanager.SMSManager;

public class LotCollectionSMSTask extends AsyncTask<ModelLot, Void, ModelLotCollectionResponse> {

    private final Context mContext;
    /**
     * Not final; the callbacks null it after forwarding, so later outcomes are dropped.
     */
    private OnSMSTaskListener smsTaskListener;
    private final ProgressDialog progressDialog;
    /**
     * Shared between the callbacks and the background thread, and touched only inside synchronized
     * blocks on this task.
     */
    private boolean mCallbackFired;

    public LotCollectionSMSTask(Context context, OnSMSTaskListener smsTaskListener) {

        mContext = context;
        this.smsTaskListener = smsTaskListener;
        // The exception is thrown before the dialog is created, so a failed construction leaves
        // nothing on screen.
        if (smsTaskListener == null) {
            throw new NullPointerException("OnSMSTaskListener should not null.");
        }

        // The dialog is shown at construction time, which needs a Looper thread, typically the UI
        // thread.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending data...");
        progressDialog.show();
    }

    @Override
    protected ModelLotCollectionResponse doInBackground(ModelLot... model) {

        // mobile number & instanceID
        AppPreferences preferences = new AppPreferences(mContext);

        // Just model[0] is encoded. With no arguments this line throws before the try, and extra
        // models are ignored.
        ModelLot modelMobile = model[0];
        String SMS = LotCollectionSMSEncoder.encode(mContext, modelMobile, preferences.getInstanceID(), preferences.getMobileNumber());
        SMSManager controller = new SMSManager();
        try {
            controller.sendSMS(mContext, SMS, new OnSmsStateListener() {
                @Override
                public void onSent() {
                    // Example: if onError arrives and then onDeliveryFailed, the listener hears
                    // onFailed once, with the first message only.
                    if (smsTaskListener != null) {
                        smsTaskListener.onSent();
                        smsTaskListener = null;
                    }
                    synchronized (LotCollectionSMSTask.this) {
                        mCallbackFired = true;
                        LotCollectionSMSTask.this.notify();
                    }
                }

                @Override
                public void onError(String message) {
                    if (smsTaskListener != null) {
                        smsTaskListener.onFailed(message);
                        smsTaskListener = null;
                    }
                    synchronized (LotCollectionSMSTask.this) {
                        mCallbackFired = true;
                        LotCollectionSMSTask.this.notify();
                    }
                }

                @Override
                public void onDeliveryFailed(String message) {
                    if (smsTaskListener != null) {
                        smsTaskListener.onFailed(message);
                        smsTaskListener = null;
                    }
                    synchronized (LotCollectionSMSTask.this) {
                        mCallbackFired = true;
                        LotCollectionSMSTask.this.notify();
                    }
                }

                @Override
                public void onDelivered() {
                    // No listener call here; a successful delivery just marks the callback as
                    // fired and wakes the waiter.
                    synchronized (LotCollectionSMSTask.this) {
                        mCallbackFired = true;
                        LotCollectionSMSTask.this.notify();
                    }
                }
            });
            // A callback that fires before this wait starts is recorded, so no wait is needed;
            // otherwise the thread waits with no timeout.
            synchronized (this) {
                try {
                    // Looping on the flag keeps a wakeup without a callback from ending the wait.
                    while (!mCallbackFired) {
                        this.wait();
                    }
                } catch (InterruptedException e) {
                    // Interruption is logged and ends the wait, and the method still returns null.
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
        // Dismissed only after the background wait finishes, so the dialog covers the whole send.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}

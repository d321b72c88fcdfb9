/*
 * Sends a list of lots as one SMS per lot, one after another, behind a non-cancelable progress
 * dialog. For each lot, doInBackground encodes it with the stored instance ID and mobile number,
 * sends it, and blocks until the first send-state callback for that lot sets a per-lot flag
 * through signalLot. onSent calls are counted across lots, so the listener hears onSent once, when
 * the count reaches the list size, while each error is forwarded as it happens. onPostExecute
 * dismisses the dialog and calls onComplete.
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

import java.util.ArrayList;

public class SyncLotCollectionSMSTask extends AsyncTask<ArrayList<ModelLot>, Void, ModelLotCollectionResponse> {

    private final ProgressDialog progressDialog;
    private final Context mContext;
    private final OnSMSTaskListener smsTaskListener;

    /**
     * Shared between doInBackground and the send callbacks: size is the number of lots and
     * progressCount is the number of onSent calls so far.
     */
    int progressCount = 0, size = 0;

    public SyncLotCollectionSMSTask(Context context, OnSMSTaskListener smsTaskListener) {
        this.mContext = context;
        this.smsTaskListener = smsTaskListener;

        if (this.smsTaskListener == null) {
            throw new NullPointerException("OnSMSTaskListener should not null.");
        }

        progressDialog = new ProgressDialog(mContext);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending data...");
        progressDialog.show();
    }

    @Override
    protected ModelLotCollectionResponse doInBackground(ArrayList<ModelLot>... params) {
        AppPreferences pref = new AppPreferences(mContext);
        ArrayList<ModelLot> lotCollections = params[0];

        // An empty list gives size 0, so the loop is skipped, the listener never gets onSent, and
        // onPostExecute still calls onComplete.
        size = lotCollections.size();
        SMSManager mSMSManager = new SMSManager();
        String text;

        for (int i = 0; i < size; i++) {
            text = LotCollectionSMSEncoder.encode(mContext, lotCollections.get(i), pref.getInstanceID(), pref.getMobileNumber());
            // A fresh one-element array for each lot lets the anonymous listener, which can
            // capture only effectively final locals, mark just this lot as done.
            final boolean[] lotDone = {false};

            try {
                mSMSManager.sendSMS(mContext, text, new OnSmsStateListener() {
                    @Override
                    public void onSent() {
                        progressCount++;

                        // With three lots, onSent is forwarded only on the third onSent call, when
                        // progressCount goes from 2 to 3.
                        if (progressCount == size) {
                            smsTaskListener.onSent();
                        }

                        signalLot(lotDone);
                    }

                    @Override
                    public void onError(String message) {
                        smsTaskListener.onFailed(message);
                        signalLot(lotDone);
                    }

                    @Override
                    public void onDeliveryFailed(String message) {
                        smsTaskListener.onFailed(message);
                        signalLot(lotDone);
                    }

                    @Override
                    public void onDelivered() {
                        signalLot(lotDone);
                    }
                });

                synchronized (this) {
                    try {
                        // Each lot's wait ends on the first callback for it; later callbacks
                        // for the same lot cannot wake the wait for a following lot.
                        while (!lotDone[0]) {
                            wait();
                        }
                    } catch (InterruptedException ex) {
                        Logger.log(ex);
                    }
                }
            } catch (Exception e) {
                // A send that throws is logged and the loop moves on to the next lot without
                // waiting.
                Logger.log(e);
            }
        }

        return null;
    }

    /**
     * Synchronized on the task, the same monitor doInBackground waits on, so setting the flag and
     * notifying cannot fall between the loop's check and its wait.
     */
    private synchronized void signalLot(boolean[] lotDone) {
        lotDone[0] = true;
        notify();
    }

    @Override
    protected void onPostExecute(ModelLotCollectionResponse result) {
        super.onPostExecute(result);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        smsTaskListener.onComplete();
    }
}

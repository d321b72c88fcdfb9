/*
 * Encodes one lot as a collection-and-assaying SMS, together with the instance ID and mobile
 * number read from AppPreferences, and sends it in the background. A non-cancelable progress
 * dialog is shown from construction until onPostExecute. onPostExecute runs only after
 * doInBackground stops waiting for a callback from SMSManager. Each callback sets mDone under the
 * task's monitor and calls notify, which releases the wait. After the listener's first report it
 * is cleared, so at most one of onSent, onError or onDeliveryFailed reaches it. The result is null
 * on every path.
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
import com.fenvivio.ump.pc.parser.smsencoder.LotCollectionAssayingSMSEncoder;
import com.fenvivio.ump.pc.smsmanager.SMSManager;

public class LotCollectionAssayingSMSTask extends AsyncTask<ModelLot, Void, ModelLotCollectionResponse> {

    private final Context mContext;
    /**
     * Left non-final because the callbacks set it to null after the first report.
     */
    private OnSMSTaskListener smsTaskListener;
    private final ProgressDialog progressDialog;
    /**
     * Set under this task's monitor once a send callback has arrived.
     */
    private boolean mDone;

    public LotCollectionAssayingSMSTask(Context context, OnSMSTaskListener smsTaskListener) {

        mContext = context;
        this.smsTaskListener = smsTaskListener;
        // The field is assigned before this check, but the exception stops construction before any
        // dialog is shown.
        if (smsTaskListener == null) {
            throw new NullPointerException("OnSMSTaskListener should not null.");
        }

        // Showing the dialog from the constructor means the task has to be created on a thread
        // with a Looper, usually the UI thread.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending data...");
        progressDialog.show();
    }

    @Override
    protected ModelLotCollectionResponse doInBackground(ModelLot... model) {

        // mobile number & instanceID
        AppPreferences preferences = new AppPreferences(mContext);

        // Only the first element is read. An empty argument list throws here, outside the try, so
        // nothing is sent.
        ModelLot modelMobile = model[0];
        // Both preference values are read at send time, so changes made after construction but
        // before execution are included.
        String SMS = LotCollectionAssayingSMSEncoder.encode(mContext, modelMobile, preferences.getInstanceID(), preferences.getMobileNumber());
        SMSManager controller = new SMSManager();
        try {
            controller.sendSMS(mContext, SMS, new OnSmsStateListener() {
                @Override
                public void onSent() {
                    // Clearing the listener after forwarding means that, for example, onSent
                    // followed by onDeliveryFailed gives the listener onSent alone.
                    if (smsTaskListener != null) {
                        smsTaskListener.onSent();
                        smsTaskListener = null;
                    }
                    synchronized (LotCollectionAssayingSMSTask.this) {
                        mDone = true;
                        LotCollectionAssayingSMSTask.this.notify();
                    }
                }

                @Override
                public void onError(String message) {
                    if (smsTaskListener != null) {
                        smsTaskListener.onFailed(message);
                        smsTaskListener = null;
                    }
                    synchronized (LotCollectionAssayingSMSTask.this) {
                        mDone = true;
                        LotCollectionAssayingSMSTask.this.notify();
                    }
                }

                @Override
                public void onDeliveryFailed(String message) {
                    if (smsTaskListener != null) {
                        smsTaskListener.onFailed(message);
                        smsTaskListener = null;
                    }
                    synchronized (LotCollectionAssayingSMSTask.this) {
                        mDone = true;
                        LotCollectionAssayingSMSTask.this.notify();
                    }
                }

                @Override
                public void onDelivered() {
                    synchronized (LotCollectionAssayingSMSTask.this) {
                        mDone = true;
                        LotCollectionAssayingSMSTask.this.notify();
                    }
                }
            });
            // Waits until a callback has set mDone; the wait has no timeout.
            synchronized (this) {
                try {
                    // The loop guards against wakeups that arrive before any callback has set the
                    // flag.
                    while (!mDone) {
                        this.wait();
                    }
                } catch (InterruptedException e) {
                    // On interrupt the wait is abandoned and logged, and null is returned whether
                    // or not a callback has arrived.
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
        // Reached only after the wait ends, so the dialog stays visible until a callback arrives
        // or the thread is interrupted.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}

/*
 * Reads stored inbox messages on a background thread and hands each one to ProcessMessage.process,
 * notifying the given callback on the UI thread before starting and after finishing. The primary
 * list is fully processed before the secondary one is fetched.
 */
package com.fenvivio.ump.pc.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.smsmanager.ProcessMessage;

import java.util.ArrayList;

public class PullSMSFromInboxTask extends AsyncTask<Object, Void, Void> {

    private Context mContext;
    private RequestCallback callback;

    public PullSMSFromInboxTask(Context context, RequestCallback callback) {
        this.mContext = context;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        callback.onStart();
    }

    @Override
    protected Void doInBackground(Object... params) {

        ArrayList<String[]> inboxFromSMSS = DatabaseUtils.getInboxFromSMSPrimary(mContext);

        for (String[] message : inboxFromSMSS) {
            // Each entry must hold at least two elements; a shorter array throws and ends the
            // background run.
            ProcessMessage.process(mContext, message[0], message[1]);
        }

        ArrayList<String[]> inboxFromSMS = new ArrayList<>();

        inboxFromSMS = DatabaseUtils.getInboxFromSMSSecondary(mContext);
        for (String[] message : inboxFromSMS) {
            ProcessMessage.process(mContext, message[0], message[1]);
        }
        // Returning null means onComplete always receives null.
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        callback.onComplete(aVoid);
    }
}

/*
 * Fetches the village list for a district code and a mandal code from the server on a background
 * thread and hands it to a RequestCallback without storing it. transactionNetworkCall sends the
 * encoded request through a ConnectionManager and blocks on the task's monitor until the listener
 * decodes the reply into the static villageData or reports a socket error. doInBackground returns
 * that static list. onPostExecute reports only server-down and connection errors, since it never
 * checks a transcode, and then calls onComplete.
 */
package com.fenvivio.ump.pc.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.listeners.ConnectionListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.ConnectionManager;
import com.fenvivio.ump.pc.manager.sms.SMSHandler;
import com.fenvivio.ump.pc.models.ModelDistrictMandal;
import com.fenvivio.ump.pc.models.ModelReportIssue;
import com.fenvivio.ump.pc.parser.decoder.FetchVillageDecoder;
import com.fenvivio.ump.pc.parser.encoder.FetchVillageEncoder;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;

public class FetchVillageTask extends AsyncTask<Object, Void, ArrayList<ModelDistrictMandal>> {
    /**
     * Set by a decode failure, an encode or send failure, or a socket error that is not
     * server-down. It is reset when doInBackground starts.
     */
    boolean isConnectionError = false;
    private RequestCallback _callback;
    private final Context mContext;
    /**
     * Static, so a later task overwrites the list an earlier caller received. It is cleared when a
     * task starts, so a request that gets no reply leaves it null, not an earlier result.
     */
    public static ArrayList<ModelDistrictMandal> villageData = null;
    /**
     * Set from params[0]: entry 0 is the district code and entry 1 the mandal code, and both also
     * form the error report key.
     */
    private ArrayList<String> Values = null;
    /**
     * Takes priority over isConnectionError in onPostExecute.
     */
    boolean isServerDown = false;
    boolean isResponseReceived = false;

    /**
     * A null callback is swapped for a no-op one, so later calls on _callback need no null check.
     */
    public FetchVillageTask(Context context, RequestCallback _callback) {
        this._callback = _callback;
        mContext = context;
        if (_callback == null)
            this._callback = new RequestCallback() {
                @Override
                public void onComplete(Object results) {
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                }

                @Override
                public void onProgress(int completed, int total) {
                }

                @Override
                public void onStart() {
                }
            };
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        _callback.onStart();
    }

    @Override
    protected ArrayList<ModelDistrictMandal> doInBackground(Object... params) {
        isConnectionError = false;
        // params[0] must be an ArrayList of at least two strings, because transactionNetworkCall
        // reads both entries.
        Values = (ArrayList<String>) params[0];
        villageData = null;
        // Unlike the other fetch tasks, this one sends a single request with no retry on any
        // transcode.
        transactionNetworkCall();
        return villageData;
    }

    @Override
    protected void onPostExecute(ArrayList<ModelDistrictMandal> result) {
        if (isServerDown) {
            // The server-down error carries an empty message and sends no error report.
            _callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN, "");
        } else if (isConnectionError) {
            _callback.onError(0, mContext.getString(R.string.str_unnable_to_connect_to_server));
            try {
                // The report key joins both codes, so "D1" and "M1" give "D1,M1", with "0" as the
                // code.
                SMSHandler.reportError(mContext, new ModelReportIssue("9002", Values.get(0) + "," + Values.get(1), "0", mContext.getString(R.string.str_unnable_to_connect_to_server)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The result is null when this request got no reply.
        _callback.onComplete(result);
        super.onPostExecute(result);
    }

    protected void transactionNetworkCall() {
        isResponseReceived = false;
        final String distCode = Values.get(0);
        final String mndCode = Values.get(1);

        final ConnectionManager connectionManager = new ConnectionManager(mContext, new ConnectionListener() {
            @Override
            public void onReceivePacket(int dataLengthLeft, int actualDataLength) {
                // Passes actualDataLength as completed and dataLengthLeft as total.
                _callback.onProgress(actualDataLength, dataLengthLeft);
            }

            @Override
            public void notifyReadCompleted(String rcvdMsg) {
                try {
                    // Assigns the static field, so the decoded list becomes visible to every
                    // FetchVillageTask and is returned by this task's doInBackground.
                    villageData = FetchVillageDecoder.decodeResponse(mContext, rcvdMsg);
                } catch (Exception e) {
                    // A decode failure leaves villageData as it was and counts as a connection
                    // error.
                    isConnectionError = true;
                    Logger.log(e);
                }
                // Sets the flag and notifies under the monitor that the wait holds.
                synchronized (FetchVillageTask.this) {
                    isResponseReceived = true;
                    FetchVillageTask.this.notify();
                }
            }

            @Override
            public void notifySocketError(boolean isServerDownError) {
                if (!isServerDownError)
                    isConnectionError = true;
                // Server-down sets only isServerDown; every other socket error also sets
                // isConnectionError.
                isServerDown = isServerDownError;
                synchronized (FetchVillageTask.this) {
                    isResponseReceived = true;
                    FetchVillageTask.this.notify();
                }
            }
        });

        try {
            final String message = FetchVillageEncoder.encode(mContext, distCode, mndCode);
            connectionManager.modifiedHandleRequest(message.getBytes());
        } catch (Exception e) {
            Logger.log(e);
            isConnectionError = true;
            // Returning before the wait is needed, since no request was sent and nothing would
            // notify.
            return;
        }
        // Blocks until a listener callback notifies. The flag records a notify that arrives
        // before this wait starts.
        synchronized (FetchVillageTask.this) {
            try {
                while (!isResponseReceived)
                    FetchVillageTask.this.wait();
            } catch (Exception e) {
                // An interrupt ends the wait early, and the method returns with villageData still
                // as it was.
                Logger.log(e);
            }
        }
    }
}

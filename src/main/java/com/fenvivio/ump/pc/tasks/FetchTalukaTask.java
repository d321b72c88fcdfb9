/*
 * Fetches the talukas of a district from the server on a background thread, caches replies marked
 * "9002" in the database and reports the outcome through a RequestCallback. doInBackground calls
 * transactionNetworkCall, which resolves a district hash key from the database, sends the encoded
 * request through a ConnectionManager and blocks on the task's monitor until the listener handles
 * the reply or a socket error. If the first entry's transcode is "-45632", doInBackground sends
 * the request one more time. onPostExecute turns the shared error flags and the first transcode
 * into onError calls and error reports, then calls onComplete.
 */
package com.fenvivio.ump.pc.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.ConnectionListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.ConnectionManager;
import com.fenvivio.ump.pc.manager.sms.SMSHandler;
import com.fenvivio.ump.pc.models.ModelLocation;
import com.fenvivio.ump.pc.models.ModelReportIssue;
import com.fenvivio.ump.pc.parser.decoder.FetchTalukaDecoder;
import com.fenvivio.ump.pc.parser.encoder.FetchTalukaEncoder;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;

public class FetchTalukaTask extends AsyncTask<Object, Void, ArrayList<ModelLocation>> {
    /**
     * Raised by decode or storage failures, by encode or send failures, and by socket errors that
     * are not server-down. It is cleared only when doInBackground starts.
     */
    boolean isConnectionError = false;
    private RequestCallback _callback;
    private final Context mContext;
    /**
     * Written by the listener, read after the wait, and replaced on each request; it stays null
     * when no reply is decoded.
     */
    private ArrayList<ModelLocation> talukaData = null;
    /**
     * Set from params[0]: entry 0 is the state key and entry 1 the district name. Both feed the
     * request and the error report key.
     */
    private ArrayList<String> Values = null;
    boolean isServerDown = false;
    boolean isResponseReceived = false;

    /**
     * Replaces a null callback with empty methods so the later callback calls never need a null
     * check.
     */
    public FetchTalukaTask(Context context, RequestCallback _callback) {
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
    protected ArrayList<ModelLocation> doInBackground(Object... params) {
        isConnectionError = false;
        // params[0] must be an ArrayList holding at least two strings, because
        // transactionNetworkCall reads both entries.
        Values = (ArrayList<String>) params[0];
        transactionNetworkCall();
        if (talukaData != null && !talukaData.isEmpty() && talukaData.get(0).getTranscode().equalsIgnoreCase("-45632")) {
            transactionNetworkCall();
        }
        return talukaData;
    }

    @Override
    protected void onPostExecute(ArrayList<ModelLocation> result) {
        // Order matters: server-down wins, then connection errors, and only then the transcode of
        // the reply.
        if (isServerDown) {
            _callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN, "");
        } else if (isConnectionError) {
            _callback.onError(0, mContext.getString(R.string.str_unnable_to_connect_to_server));
            try {
                // The report key is the two inputs joined by a comma, for example "S1,D1", with
                // "0" as the code.
                SMSHandler.reportError(mContext, new ModelReportIssue("9002", Values.get(0) + "," + Values.get(1), "0", mContext.getString(R.string.str_unnable_to_connect_to_server)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (talukaData != null && !talukaData.isEmpty() && !talukaData.get(0).getTranscode().equalsIgnoreCase("9002")) {
            // The transcode string becomes the int error code, and the message comes from the
            // first entry.
            _callback.onError(Integer.parseInt(talukaData.get(0).getTranscode()), talukaData.get(0).getErrmsg());
            try {
                SMSHandler.reportError(mContext, new ModelReportIssue("9002", Values.get(0) + "," + Values.get(1), talukaData.get(0).getTranscode(), talukaData.get(0).getErrmsg()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Called in every case, even after onError, with a result that may be null.
        _callback.onComplete(result);
        super.onPostExecute(result);
    }

    protected void transactionNetworkCall() {
        isResponseReceived = false;
        final String stateKey = Values.get(0);
        final String districtKey = Values.get(1);
        // Stays null when the district name is empty. The name and the key are both passed to the
        // encoder.
        String distHashKey = null;

        if (!TextUtils.isEmpty(districtKey)) {
            distHashKey = DatabaseUtils.getDistrictHashKey(mContext, stateKey, districtKey);
        }

        final ConnectionManager connectionManager = new ConnectionManager(mContext, new ConnectionListener() {
            @Override
            public void onReceivePacket(int dataLengthLeft, int actualDataLength) {
                // actualDataLength goes in as completed and dataLengthLeft as total.
                _callback.onProgress(actualDataLength, dataLengthLeft);
            }

            @Override
            public void notifyReadCompleted(String rcvdMsg) {
                try {
                    talukaData = FetchTalukaDecoder.decodeResponse(mContext, rcvdMsg);
                    // Only "9002" replies are stored.
                    if (talukaData != null && !talukaData.isEmpty() && talukaData.get(0).getTranscode().equalsIgnoreCase("9002")) {
                        DatabaseUtils.insertOrUpdateLocationTalukaMasterDetails(mContext, talukaData);
                    }
                } catch (Exception e) {
                    // Any decoding or database failure is turned into a connection error.
                    isConnectionError = true;
                    Logger.log(e);
                }
                // Flag and notify happen under the monitor the background thread waits on.
                synchronized (FetchTalukaTask.this) {
                    isResponseReceived = true;
                    FetchTalukaTask.this.notify();
                }
            }

            @Override
            public void notifySocketError(boolean isServerDownError) {
                if (!isServerDownError)
                    isConnectionError = true;
                // Server-down sets only isServerDown; other socket errors also set
                // isConnectionError.
                isServerDown = isServerDownError;
                synchronized (FetchTalukaTask.this) {
                    isResponseReceived = true;
                    FetchTalukaTask.this.notify();
                }
            }
        });

        try {
            final String message = FetchTalukaEncoder.encode(mContext, stateKey, districtKey, distHashKey);
            connectionManager.modifiedHandleRequest(message.getBytes());
        } catch (Exception e) {
            Logger.log(e);
            isConnectionError = true;
            // Nothing was sent and nothing will notify, so returning here avoids a wait with no
            // end. talukaData keeps any earlier reply.
            return;
        }
        // The calling background thread parks here until the listener signals. The flag keeps an
        // early signal from being lost.
        synchronized (FetchTalukaTask.this) {
            try {
                while (!isResponseReceived)
                    FetchTalukaTask.this.wait();
            } catch (Exception e) {
                // An interrupt ends the wait early, so the method returns with the reply still
                // missing.
                Logger.log(e);
            }
        }

    }
}

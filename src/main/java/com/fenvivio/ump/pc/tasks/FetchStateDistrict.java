/*
 * Fetches the district list for a state, and optionally for one district name, from the server on
 * a background thread, stores the reply in the local database and reports the outcome through a
 * RequestCallback. doInBackground calls transactionNetworkCall, which sends the encoded request
 * through a ConnectionManager and then blocks until the listener decodes the reply or reports a
 * socket error. The listener and the background thread share DistrictData and the error flags, and
 * they hand off through the task's own monitor. onPostExecute then turns those flags and the first
 * entry's transcode into onError and error reports before it calls onComplete.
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
import com.fenvivio.ump.pc.models.ModelDistrict;
import com.fenvivio.ump.pc.models.ModelReportIssue;
import com.fenvivio.ump.pc.parser.decoder.FetchStateDistrictDecoder;
import com.fenvivio.ump.pc.parser.encoder.FetchStateDistrictEncoder;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;

public class FetchStateDistrict extends AsyncTask<Object, Void, ArrayList<ModelDistrict>> {
    /**
     * Set when decoding or storing fails, when encoding or sending throws, or on a socket error
     * that is not server-down. It is cleared only at the start of doInBackground, so a failure in
     * the first request stays set through the second.
     */
    boolean isConnectionError = false;
    private RequestCallback _callback;
    private final Context mContext;
    /**
     * Written by the listener and read by the background thread once the wait ends. It stays null
     * if no reply was decoded.
     */
    private ArrayList<ModelDistrict> DistrictData = null;
    /**
     * Replaced by params[0]; entry 0 is the state key and entry 1 the district name, and both are
     * reused in the error reports.
     */
    private ArrayList<String> Values = new ArrayList<>();
    /**
     * onPostExecute checks this flag first, so a server-down socket error hides every other error.
     */
    boolean isServerDown = false;
    boolean isResponseReceived = false;

    /**
     * A null callback is swapped for a no-op one, so the other methods can call _callback without
     * checking for null.
     */
    public FetchStateDistrict(Context context, RequestCallback _callback) {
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
    protected ArrayList<ModelDistrict> doInBackground(Object... params) {
        isConnectionError = false;
        // params[0] must be an ArrayList of at least two strings. The cast is unchecked, so any
        // other type fails later on use, not here.
        Values = (ArrayList<String>) params[0];
        transactionNetworkCall();
        // A "-45632" transcode in the first entry triggers exactly one more request.
        if (DistrictData != null && !DistrictData.isEmpty() && DistrictData.get(0).getTranscode().equalsIgnoreCase("-45632")) {
            transactionNetworkCall();
        }
        return DistrictData;
    }

    @Override
    protected void onPostExecute(ArrayList<ModelDistrict> result) {
        if (isServerDown) {
            // Server-down errors go only to the callback, with an empty message, and send no error
            // report.
            _callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN, "");
        } else if (isConnectionError) {
            _callback.onError(0, mContext.getString(R.string.str_unnable_to_connect_to_server));
            try {
                // The report key joins both inputs, so state "S1" and district "D1" give "S1,D1",
                // with "0" as the code.
                SMSHandler.reportError(mContext, new ModelReportIssue("9002", Values.get(0) + "," + Values.get(1), "0", mContext.getString(R.string.str_unnable_to_connect_to_server)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (DistrictData != null && !DistrictData.isEmpty() && !DistrictData.get(0).getTranscode().equalsIgnoreCase("9002")) {
            // The error code is the transcode parsed as an int, so "-45632" is passed on as
            // -45632.
            _callback.onError(Integer.parseInt(DistrictData.get(0).getTranscode()), DistrictData.get(0).getErrmsg());
            try {
                SMSHandler.reportError(mContext, new ModelReportIssue("9002", Values.get(0) + "," + Values.get(1), DistrictData.get(0).getTranscode(), DistrictData.get(0).getErrmsg()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs after every branch, even after onError, so callers get onComplete with a list that
        // may be null.
        _callback.onComplete(result);
        super.onPostExecute(result);
    }

    protected void transactionNetworkCall() {
        isResponseReceived = false;
        final String stateKey = Values.get(0);
        final String districtKey = Values.get(1);
        // Stays null when the district name is empty, and the request is then sent with a null
        // district code.
        String distcode = null;
        if (!TextUtils.isEmpty(districtKey)) {
            distcode = DatabaseUtils.getDistrictCodeFromStateCodeAndDistrictName(mContext, stateKey, districtKey);
        }

        final ConnectionManager connectionManager = new ConnectionManager(mContext, new ConnectionListener() {
            @Override
            public void onReceivePacket(int dataLengthLeft, int actualDataLength) {
                // actualDataLength is passed as the completed count and dataLengthLeft as the
                // total.
                _callback.onProgress(actualDataLength, dataLengthLeft);
            }

            @Override
            public void notifyReadCompleted(String rcvdMsg) {
                try {
                    // Each call overwrites DistrictData, so the retry replaces the first reply.
                    // Only a first transcode of "9002" is written to the database.
                    DistrictData = FetchStateDistrictDecoder.decodeResponse(mContext, rcvdMsg);
                    if (DistrictData != null && !DistrictData.isEmpty() && DistrictData.get(0).getTranscode().equalsIgnoreCase("9002")) {
                        DatabaseUtils.insertOrUpdateLocationDistrictMasterDetails(mContext, DistrictData);
                    }
                } catch (Exception e) {
                    // A decode or database failure is reported as a connection error, not as a
                    // server error code.
                    isConnectionError = true;
                    Logger.log(e);
                }
                // The flag and the notify share the monitor that the wait holds, so the background
                // thread sees the flag as soon as it wakes.
                synchronized (FetchStateDistrict.this) {
                    isResponseReceived = true;
                    FetchStateDistrict.this.notify();
                }
            }

            @Override
            public void notifySocketError(boolean isServerDownError) {
                if (!isServerDownError)
                    isConnectionError = true;
                // A server-down error sets only isServerDown, while any other socket error sets
                // isConnectionError as well.
                isServerDown = isServerDownError;
                synchronized (FetchStateDistrict.this) {
                    isResponseReceived = true;
                    FetchStateDistrict.this.notify();
                }
            }
        });

        try {
            final String message = FetchStateDistrictEncoder.encode(mContext, stateKey, distcode, "");
            connectionManager.modifiedHandleRequest(message.getBytes());
        } catch (Exception e) {
            Logger.log(e);
            isConnectionError = true;
            // No request went out, so nothing will notify; returning here keeps the thread from
            // waiting forever. DistrictData keeps whatever it held before.
            return;
        }
        // The flag records a notify that runs before this wait starts, so the signal is not lost.
        synchronized (FetchStateDistrict.this) {
            try {
                while (!isResponseReceived)
                    FetchStateDistrict.this.wait();
            } catch (Exception e) {
                // An interrupt ends the wait early, so the method returns without the reply, and
                // DistrictData keeps its earlier value.
                Logger.log(e);
            }
        }

    }
}

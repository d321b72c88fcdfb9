/*
 * Fetches dispatch-type details for a district off the UI thread, caches successful warehouse
 * results in the local database and reports through a RequestCallback. doInBackground takes a list
 * of strings, sends its first two elements through a ConnectionManager and waits until the
 * ConnectionListener delivers a decoded list or a socket error. It resends once if the first
 * entry's transcode is "-45632". Transcodes here are strings compared case-insensitively and
 * parsed to an int only for onError. The listener fills warehouseData, isConnectionError and
 * isServerDown, which onPostExecute reads on the UI thread.
 */
package com.fenvivio.ump.pc.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.ConnectionListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.ConnectionManager;
import com.fenvivio.ump.pc.manager.sms.SMSHandler;
import com.fenvivio.ump.pc.models.ModelDispatchTypeDetails;
import com.fenvivio.ump.pc.models.ModelReportIssue;
import com.fenvivio.ump.pc.parser.decoder.FetchWarehouseDataDecoder;
import com.fenvivio.ump.pc.parser.encoder.FetchWarehouseEncoder;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;

public class FetchMillDetailsTask extends AsyncTask<Object, Void, ArrayList<ModelDispatchTypeDetails>> {
    private final Context mContext;
    boolean isConnectionError = false;
    private ArrayList<ModelDispatchTypeDetails> warehouseData = null;
    /**
     * Request inputs from params[0]: index 0 is the district code and index 1 the dispatch type;
     * both are read again for the SMS report.
     */
    private ArrayList<String> Values = null;
    boolean isServerDown = false;
    boolean isResponseReceived = false;
    private RequestCallback _callback;

    public FetchMillDetailsTask(Context context, RequestCallback requestCallback) {
        _callback = requestCallback;
        mContext = context;
        if (_callback == null) {
            _callback = new RequestCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(int progress, int total) {

                }

                @Override
                public void onComplete(Object object) {

                }

                @Override
                public void onError(int transCode, String msg) {

                }
            };
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        _callback.onStart();
    }

    @Override
    protected ArrayList<ModelDispatchTypeDetails> doInBackground(Object... params) {
        isConnectionError = false;
        // Unchecked cast: params[0] must be an ArrayList<String> with at least two elements, since
        // transactionNetworkCall reads both outside any try block.
        Values = (ArrayList<String>) params[0];
        transactionNetworkCall();

        // retry once when the server answers with -45632
        if (warehouseData != null && !warehouseData.isEmpty() && warehouseData.get(0).getTranscode().equalsIgnoreCase("-45632")) {
            transactionNetworkCall();
        }

        return warehouseData;
    }

    @Override
    protected void onPostExecute(ArrayList<ModelDispatchTypeDetails> modelDispatchTypeDetails) {
        // Server down is checked before a connection error, and both before the transcode check.
        if (isServerDown) {
            _callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN, "");
        } else if (isConnectionError) {
            _callback.onError(0, mContext.getString(R.string.str_unnable_to_connect_to_server));
            try {
                // The report's detail joins district code and dispatch type, so "12" and "WH" give
                // "12,WH"; code "0" marks a connection failure.
                SMSHandler.reportError(mContext, new ModelReportIssue("9049", this.Values.get(0) + "," + this.Values.get(1), "0", mContext.getString(R.string.str_unnable_to_connect_to_server)));
            } catch (Exception e) {
                e.printStackTrace();

            }
        } else if (warehouseData != null && !warehouseData.isEmpty() && !warehouseData.get(0).getTranscode().equalsIgnoreCase("9049") && !warehouseData.get(0).getTranscode().equalsIgnoreCase("401")) {
            // Transcodes 9049 and 401 skip this branch; any other first-entry transcode is parsed
            // to an int for onError, with the entry's errmsg as the message.
            _callback.onError(Integer.parseInt(this.warehouseData.get(0).getTranscode()), this.warehouseData.get(0).getErrmsg());
            try {
                SMSHandler.reportError(mContext, new ModelReportIssue("9049", this.Values.get(0) + "," + this.Values.get(1), this.warehouseData.get(0).getTranscode(), this.warehouseData.get(0).getErrmsg()));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        _callback.onComplete(modelDispatchTypeDetails);
        super.onPostExecute(modelDispatchTypeDetails);
    }

    protected void transactionNetworkCall() {
        isResponseReceived = false;
        // Copied into finals so the anonymous listener can capture them; both calls of this method
        // read the same list.
        final String districtCode = Values.get(0);
        final String dispatch = Values.get(1);
        ConnectionListener connectionListener = new ConnectionListener() {
            @Override
            public void notifyReadCompleted(String result) {
                try {
                    warehouseData = FetchWarehouseDataDecoder.decodeResponse(mContext, result);
                    // warehouse results are cached locally on success
                    if (warehouseData != null && !warehouseData.isEmpty() && warehouseData.get(0).getTranscode().equalsIgnoreCase("9049") && dispatch.equalsIgnoreCase("WH")) {
                        // Only a 9049 transcode on a "WH" request is written to the database; an
                        // exception from the write is caught below and counts as a connection
                        // error.
                        DatabaseUtils.insertOrUpdateWarehouseMasterDetails(mContext, warehouseData);
                    }
                } catch (Exception e) {
                    isConnectionError = true;
                    Logger.log(e);
                }

                // Setting the flag while holding the monitor means a notify that comes before the
                // waiter reaches wait() still ends the wait.
                synchronized (FetchMillDetailsTask.this) {
                    isResponseReceived = true;
                    FetchMillDetailsTask.this.notify();
                }
            }

            @Override
            public void notifySocketError(boolean isServerDown) {

                // A down server is kept apart from other socket errors so onPostExecute can report
                // it with its own transcode.
                if (!isServerDown) {
                    isConnectionError = true;
                }
                FetchMillDetailsTask.this.isServerDown = isServerDown;

                synchronized (FetchMillDetailsTask.this) {
                    isResponseReceived = true;
                    FetchMillDetailsTask.this.notify();
                }
            }

            @Override
            public void onReceivePacket(int i, int j) {

                // onProgress gets the arguments in reverse order: j as progress, i as total.
                _callback.onProgress(j, i);
            }

        };
        ConnectionManager connectionThread = new ConnectionManager(mContext, connectionListener);
        try {
            byte[] reqData = FetchWarehouseEncoder.encode(mContext, districtCode, dispatch).getBytes();

            connectionThread.modifiedHandleRequest(reqData);
        } catch (Exception e) {
            Logger.log(e);
            isConnectionError = true;
            return;
        }

        // block until the listener signals completion
        synchronized (this) {
            try {
                // The flag check repeats after every wakeup; an interrupt is logged and stops the
                // wait.
                while (!isResponseReceived)
                    wait();
            } catch (Exception e) {
                Logger.log(e);
            }
        }
    }
}

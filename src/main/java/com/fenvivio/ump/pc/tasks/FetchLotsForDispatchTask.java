/*
 * Fetches the dispatch lots for this device's instance ID and app version off the UI thread and
 * reports the result through a RequestCallback. doInBackground sends the encoded request through a
 * ConnectionManager and waits on the task's monitor until the ConnectionListener delivers a
 * decoded list or a socket error. It sends once more if the first lot's transcode equals
 * Constants.ErrorCode.INCORRECT_RESPONSE. The listener leaves its findings in DistrictData,
 * isConnectionError and isServerDown, and onPostExecute turns them into onError, with an SMS issue
 * report for connection and transcode failures, or onComplete.
 */
package com.fenvivio.ump.pc.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.listeners.ConnectionListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.ConnectionManager;
import com.fenvivio.ump.pc.manager.sms.SMSHandler;
import com.fenvivio.ump.pc.models.ModelDispatchLot;
import com.fenvivio.ump.pc.models.ModelReportIssue;
import com.fenvivio.ump.pc.parser.decoder.FetchLotsForDispatchDecoder;
import com.fenvivio.ump.pc.parser.encoder.FetchLotsForDispatchEncoder;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;

public class FetchLotsForDispatchTask extends AsyncTask<Object, Void, ArrayList<ModelDispatchLot>> {
    private final Context mContext;
    /**
     * Source of the instance ID encoded into each request.
     */
    private final AppPreferences preferences;
    boolean isConnectionError = false;
    /**
     * Decoded response, null until a read succeeds; its first element's transcode drives the retry
     * and error checks, and its status text becomes the error message.
     */
    private ArrayList<ModelDispatchLot> DistrictData = null;
    boolean isServerDown = false;
    boolean isResponseReceived = false;
    private RequestCallback _callback;

    public FetchLotsForDispatchTask(Context context, RequestCallback requestCallback) {
        // Built from the same context the task keeps, before the callback is checked.
        preferences = new AppPreferences(context);
        _callback = requestCallback;
        mContext = context;
        if (_callback == null) {

            // Stands in for a null callback so later calls never need a null check.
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
    protected ArrayList<ModelDispatchLot> doInBackground(Object... params) {
        isConnectionError = false;
        transactionNetworkCall();

        // retry once when the server answers with -45632
        if (DistrictData != null && !DistrictData.isEmpty() && DistrictData.get(0).getTranscode() == Constants.ErrorCode.INCORRECT_RESPONSE) {
            transactionNetworkCall();
        }

        return DistrictData;
    }

    @Override
    protected void onPostExecute(ArrayList<ModelDispatchLot> districtList) {
        // Server down wins over every other outcome, then a connection error, then an error
        // transcode; success is the remaining case.
        if (isServerDown) {
            _callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN, "");
        } else if (isConnectionError) {
            _callback.onError(0, mContext.getString(R.string.str_unnable_to_connect_to_server));
            try {
                // Any exception while building or sending the SMS report, such as indexing into a
                // null or empty list, is caught and printed so it cannot escape onPostExecute.
                SMSHandler.reportError(mContext, new ModelReportIssue("9065", DistrictData.get(0).getStateCode() + "," + DistrictData.get(0).getStateCode(), "0", mContext.getString(R.string.str_unnable_to_connect_to_server)));
            } catch (Exception e) {
                e.printStackTrace();

            }
        } else if (DistrictData != null && !DistrictData.isEmpty() && !(DistrictData.get(0).getTranscode() == 9065)) {
            // A first lot with any transcode other than 9065 is an error; its transcode goes to
            // onError and, as a string, into the SMS report.
            _callback.onError(this.DistrictData.get(0).getTranscode(), this.DistrictData.get(0).getStatus());
            try {
                SMSHandler.reportError(mContext, new ModelReportIssue("9065", DistrictData.get(0).getStateCode() + "," + DistrictData.get(0).getStateCode(), DistrictData.get(0).getTranscode() + "", this.DistrictData.get(0).getStatus()));
            } catch (Exception e) {
                e.printStackTrace();

            }
        } else {

            _callback.onComplete(districtList);

        }

        super.onPostExecute(districtList);
    }

    protected void transactionNetworkCall() {
        // Cleared for every request, so a retry blocks until its own reply arrives.
        isResponseReceived = false;

        ConnectionListener connectionListener = new ConnectionListener() {
            @Override
            public void notifyReadCompleted(String result) {
                try {
                    DistrictData = FetchLotsForDispatchDecoder.decodeResponse(mContext, result);
                } catch (Exception e) {
                    isConnectionError = true;
                    Logger.log(e);
                }

                // Setting the flag under the task's monitor lets the waiter see it even when
                // notify runs before wait() starts.
                synchronized (FetchLotsForDispatchTask.this) {
                    isResponseReceived = true;
                    FetchLotsForDispatchTask.this.notify();
                }
            }

            @Override
            public void notifySocketError(boolean isServerDown) {

                // Only errors other than a down server count as connection errors; a down server
                // sets isServerDown instead.
                if (!isServerDown) {
                    isConnectionError = true;
                }
                FetchLotsForDispatchTask.this.isServerDown = isServerDown;

                synchronized (FetchLotsForDispatchTask.this) {
                    isResponseReceived = true;
                    FetchLotsForDispatchTask.this.notify();
                }
            }

            @Override
            public void onReceivePacket(int i, int j) {

                // The listener's arguments are swapped, so j is the progress value and i the
                // total.
                _callback.onProgress(j, i);
            }

        };
        ConnectionManager connectionThread = new ConnectionManager(mContext, connectionListener);
        try {
            // A failure here skips the request, so no listener call arrives and the wait below is
            // skipped.
            byte[] reqData = FetchLotsForDispatchEncoder.encode(mContext, preferences.getInstanceID(), Utils.getAppVersion(mContext)).getBytes();

            connectionThread.modifiedHandleRequest(reqData);
        } catch (Exception e) {
            Logger.log(e);
            isConnectionError = true;
            return;
        }

        // block until the listener signals completion
        synchronized (this) {
            try {
                // The loop re-checks the flag after each wakeup; an interrupt is logged and ends
                // the wait.
                while (!isResponseReceived)
                    wait();
            } catch (Exception e) {
                Logger.log(e);
            }
        }
    }
}

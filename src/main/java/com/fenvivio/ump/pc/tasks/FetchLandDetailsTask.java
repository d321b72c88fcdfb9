/*
 * Fetches land details for one request off the UI thread and reports the outcome through a
 * RequestCallback. doInBackground encodes the ModelFetchLandDetails given as its first parameter
 * and sends it through a ConnectionManager. It then blocks until the ConnectionListener stores a
 * decoded list or reports a socket error, and repeats the exchange once when the first entry's
 * transcode is Constants.ErrorCode.INCORRECT_RESPONSE. The listener and the send step write
 * listFetchLandDetails, isConnectionError and isServerDown, which onPostExecute reads on the UI
 * thread to make exactly one onError or onComplete call.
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
import com.fenvivio.ump.pc.models.ModelFetchLandDetails;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.models.ModelReportIssue;
import com.fenvivio.ump.pc.parser.decoder.DecoderFetchLandDetails;
import com.fenvivio.ump.pc.parser.encoder.EncoderFetchLandDetails;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;

public class FetchLandDetailsTask extends AsyncTask<Object, Void, ArrayList<ModelLandDetails>> {
    private final Context mContext;
    boolean isConnectionError = false;
    private ModelFetchLandDetails modelFetchLandDetails;
    private RequestCallback _callback;
    private ArrayList<ModelLandDetails> listFetchLandDetails;
    boolean isServerDown = false;
    /**
     * Handshake between the listener and the wait loop in transactionNetworkCall; it is cleared
     * before each request, so the retry waits for its own reply.
     */
    boolean isResponseReceived = false;

    public FetchLandDetailsTask(Context context, RequestCallback requestCallback) {
        _callback = requestCallback;
        mContext = context;
        // A null callback is replaced by a no-op one, so every later _callback call can skip null
        // checks.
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
    protected ArrayList<ModelLandDetails> doInBackground(Object... params) {
        isConnectionError = false;
        // params[0] must be a ModelFetchLandDetails; it stays in a field because onPostExecute
        // reads its survey and document numbers for the SMS report.
        modelFetchLandDetails = (ModelFetchLandDetails) params[0];
        transactionNetworkCall();

        // retry once when the server answers with -45632
        if (listFetchLandDetails != null && listFetchLandDetails.get(0).getTranscode() == Constants.ErrorCode.INCORRECT_RESPONSE) {
            transactionNetworkCall();
        }

        return listFetchLandDetails;
    }

    private void transactionNetworkCall() {
        isResponseReceived = false;

        ConnectionListener connectionListener = new ConnectionListener() {
            @Override
            public void notifyReadCompleted(String result) {
                try {
                    // A decode exception counts as a connection error and leaves the list as it
                    // was, which is null on the first attempt.
                    listFetchLandDetails = DecoderFetchLandDetails.decodeResponse(mContext, result);
                } catch (Exception e) {
                    isConnectionError = true;
                    Logger.log(e);
                }

                // The flag is set under the lock the waiter holds, so a notify that fires before
                // wait() is entered is not lost: the while loop sees the flag and skips waiting.
                synchronized (FetchLandDetailsTask.this) {
                    isResponseReceived = true;
                    FetchLandDetailsTask.this.notify();
                }
            }

            @Override
            public void notifySocketError(boolean isServerDown) {

                // A down server is reported only through isServerDown; any other socket error
                // marks a connection error.
                if (!isServerDown) {
                    isConnectionError = true;
                }
                FetchLandDetailsTask.this.isServerDown = isServerDown;

                synchronized (FetchLandDetailsTask.this) {
                    isResponseReceived = true;
                    FetchLandDetailsTask.this.notify();
                }
            }

            @Override
            public void onReceivePacket(int i, int j) {

                _callback.onProgress(j, i);
            }

        };
        ConnectionManager connectionThread = new ConnectionManager(mContext, connectionListener);
        try {
            // If encoding or sending throws, no listener call follows, so the call returns
            // without waiting.
            byte[] reqData = EncoderFetchLandDetails.encode(mContext, modelFetchLandDetails).getBytes();

            connectionThread.modifiedHandleRequest(reqData);
        } catch (Exception e) {
            Logger.log(e);
            isConnectionError = true;
            return;
        }

        // block until the listener signals completion
        synchronized (this) {
            try {
                // Looping on the flag guards against spurious wakeups; an interrupt is logged and
                // ends the wait early, leaving the fields as last set.
                while (!isResponseReceived)
                    wait();
            } catch (Exception e) {
                Logger.log(e);
            }
        }
    }

    @Override
    protected void onPostExecute(ArrayList<ModelLandDetails> listFetchLandDetails) {
        if (isServerDown) {
            _callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN, "");
        } else if (isConnectionError) {
            _callback.onError(0, mContext.getString(R.string.str_unnable_to_connect_to_server));
            try {
                // The SMS report joins survey and document numbers with a comma, so survey 12 and
                // document 345 give "12,345"; code "0" marks a connection failure, and a reporting
                // exception is only printed.
                SMSHandler.reportError(mContext, new ModelReportIssue("9064", modelFetchLandDetails.getSurveyNumber() + "," + modelFetchLandDetails.getDocumentNumber(), "0", mContext.getString(R.string.str_unnable_to_connect_to_server)));
            } catch (Exception e) {
                e.printStackTrace();

            }
        } else if (this.listFetchLandDetails != null && !this.listFetchLandDetails.isEmpty() && (this.listFetchLandDetails.get(0).getTranscode()) != 9064) {
            // Only a first entry whose transcode differs from 9064 gets here; 9064, a null list or
            // an empty list falls through to onComplete.
            _callback.onError(this.listFetchLandDetails.get(0).getTranscode(), this.listFetchLandDetails.get(0).getErrorMessage());
            try {
                SMSHandler.reportError(mContext, new ModelReportIssue("9064", modelFetchLandDetails.getSurveyNumber() + "," + modelFetchLandDetails.getDocumentNumber(), String.valueOf(this.listFetchLandDetails.get(0).getTranscode()), this.listFetchLandDetails.get(0).getErrorMessage()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            _callback.onComplete(listFetchLandDetails);

        }

        super.onPostExecute(listFetchLandDetails);
    }

}

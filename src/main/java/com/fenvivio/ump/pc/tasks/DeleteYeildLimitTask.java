/*
 * Deletes a farmer land yield-limit entry through a blocking request–response exchange run on the
 * AsyncTask background thread. doInBackground encodes the model given as the first parameter,
 * hands it to a ConnectionManager and blocks on the task's monitor until a listener callback sets
 * isResponseReceived. If the decoded reply carries the INCORRECT_RESPONSE transcode, it sends once
 * more. The listener replaces model with the decoded reply and records server-down or
 * connection-error state, and onPostExecute turns that state into at most one onError call
 * followed by onComplete.
 */
package com.fenvivio.ump.pc.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.listeners.ConnectionListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.ConnectionManager;
import com.fenvivio.ump.pc.models.ModelFarmerLandYieldLimit;
import com.fenvivio.ump.pc.parser.decoder.DeleteYeildLimitDecoder;
import com.fenvivio.ump.pc.parser.encoder.DeleteYeildLimitEncoder;
import com.fenvivio.ump.pc.utils.Constants;

public class DeleteYeildLimitTask extends AsyncTask<Object, Void, ModelFarmerLandYieldLimit> {

    private final Context mContext;
    private ModelFarmerLandYieldLimit model;

    /**
     * Raised by a decode failure, a socket error without the server-down mark, or a failed encode
     * or send, and never lowered between the two exchanges.
     */
    private boolean isConnectionError = false;

    private RequestCallback _callback;

    boolean isServerDown = false;
    /**
     * Shared wait condition between the background thread and the listener callbacks, cleared at
     * the start of each exchange.
     */
    boolean isResponseReceived = false;

    public DeleteYeildLimitTask(Context context, RequestCallback callback) {
        this._callback = callback;
        this.mContext = context;

        // Substituting an empty callback means onStart, onProgress, onError and onComplete can be
        // called unconditionally.
        if (callback == null) {
            this._callback = new RequestCallback() {
                @Override
                public void onComplete(Object responseObj) {
                }

                @Override
                public void onError(int paramInt, String paramString) {
                }

                @Override
                public void onProgress(int paramInt1, int paramInt2) {
                }

                @Override
                public void onStart() {
                }
            };
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        this._callback.onStart();
    }

    @Override
    protected void onPostExecute(ModelFarmerLandYieldLimit paramModelUploadImages) {
        // Server down wins over a connection error, which wins over a transcode other than 9062.
        // The decoded model's own transcode and message go to onError, and onComplete always runs
        // afterwards.
        if (isServerDown) {
            this._callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN, "");
        } else if (isConnectionError) {
            _callback.onError(0, mContext.getString(R.string.str_unnable_to_connect_to_server));
        } else if (paramModelUploadImages.getTransCode() != 9062) {
            this._callback.onError(paramModelUploadImages.getTransCode(), paramModelUploadImages.getErrorMessage());
        }

        this._callback.onComplete(paramModelUploadImages);

        super.onPostExecute(paramModelUploadImages);
    }

    @Override
    protected ModelFarmerLandYieldLimit doInBackground(Object... params) {
        model = (ModelFarmerLandYieldLimit) params[0];

        isConnectionError = false;
        transactionNetworkCall();

        // One retry at most: the second exchange re-encodes model, which at this point is the
        // decoded reply from the first exchange.
        if (model != null && model.getTransCode() == Constants.ErrorCode.INCORRECT_RESPONSE) {
            transactionNetworkCall();
        }

        return model;
    }

    protected void transactionNetworkCall() {
        isResponseReceived = false;
        ConnectionManager connectionManager = new ConnectionManager(mContext, new ConnectionListener() {
            @Override
            public void onReceivePacket(int paramInt1, int paramInt2) {
                // Arguments reach onProgress swapped, second packet value first.
                _callback.onProgress(paramInt2, paramInt1);
            }

            @Override
            public void notifyReadCompleted(String response) {

                try {
                    model = DeleteYeildLimitDecoder.decode(response);
                } catch (Exception e) {
                    isConnectionError = true;
                    Logger.log(e);
                }

                synchronized (DeleteYeildLimitTask.this) {
                    isResponseReceived = true;
                    // notify is issued while holding the monitor that doInBackground waits on, so
                    // the flag change is visible when the waiter resumes.
                    DeleteYeildLimitTask.this.notify();
                }
            }

            @Override
            public void notifySocketError(boolean isServerDown) {
                if (!isServerDown) {
                    isConnectionError = true;
                }
                // The server-down flag is copied from the callback argument on every socket error,
                // so a later exchange can overwrite it.
                DeleteYeildLimitTask.this.isServerDown = isServerDown;

                synchronized (DeleteYeildLimitTask.this) {
                    isResponseReceived = true;
                    DeleteYeildLimitTask.this.notify();
                }
            }
        });

        try {
            String requestPayLoad = DeleteYeildLimitEncoder.encode(mContext, model);
            connectionManager.modifiedHandleRequest(requestPayLoad.getBytes());
        } catch (Exception e) {
            Logger.log(e);
            isConnectionError = true;
            // Returning here skips the wait, because nothing will ever set isResponseReceived
            // after a failed send.
            return;
        }

        // LOCK THREAD UNTILL YOU RECEIVE A CALLBACK
        synchronized (this) {
            try {
                // The loop guards against a response that arrived before wait started and against
                // spurious wake-ups.
                while (!isResponseReceived)
                    this.wait();
            } catch (Exception ex) {
                Logger.log(ex);
            }
        }

    }
}

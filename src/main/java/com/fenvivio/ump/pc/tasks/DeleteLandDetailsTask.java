/*
 * Deletes a land-details record by running one blocking request–response exchange on the AsyncTask
 * background thread. onPreExecute signals onStart. doInBackground encodes the model passed as the
 * first parameter, sends it through a ConnectionManager and waits on the task's monitor until the
 * listener reports a reply or a socket error, repeating the exchange once when the decoded
 * transcode equals INCORRECT_RESPONSE. The listener writes the decoded reply back into model and
 * sets the shared error flags, and onPostExecute reads them on the UI thread to pick an onError
 * before calling onComplete.
 */
package com.fenvivio.ump.pc.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.listeners.ConnectionListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.ConnectionManager;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.parser.decoder.DeleteLandDetailsDecoder;
import com.fenvivio.ump.pc.parser.encoder.DeleteLandEncoder;
import com.fenvivio.ump.pc.utils.Constants;

public class DeleteLandDetailsTask extends AsyncTask<Object, Void, ModelLandDetails> {

    private final Context mContext;
    private ModelLandDetails model;
    /**
     * Set by a decode failure, by a socket error that is not a server-down report, or by a failed
     * encode or send.
     */
    private boolean isConnectionError = false;
    /**
     * Wait condition for transactionNetworkCall, set under the task's monitor by both listener
     * callbacks.
     */
    private boolean isCallbackReceived = false;
    private RequestCallback _callback;

    boolean isServerDown = false;

    public DeleteLandDetailsTask(Context context, RequestCallback callback) {
        this._callback = callback;
        this.mContext = context;

        // A null callback becomes a no-op implementation, so every later _callback call runs
        // without null checks.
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
    protected void onPostExecute(ModelLandDetails paramModelUploadImages) {
        // Cases are tried in order: server down, then connection error, then any transcode other
        // than 9057. At most one onError fires, and onComplete follows in every case.
        if (isServerDown) {
            this._callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN, "");
        } else if (isConnectionError) {
            _callback.onError(0, mContext.getString(R.string.str_unnable_to_connect_to_server));
        } else if (paramModelUploadImages.getTranscode() != 9057) {
            this._callback.onError(paramModelUploadImages.getTranscode(), paramModelUploadImages.getErrorMessage());
        }

        this._callback.onComplete(paramModelUploadImages);

        super.onPostExecute(paramModelUploadImages);
    }

    @Override
    protected ModelLandDetails doInBackground(Object... params) {
        model = (ModelLandDetails) params[0];

        // Only this flag is cleared, and nothing is cleared before the retry, so an error from the
        // first exchange is still reported after a second one.
        isConnectionError = false;
        transactionNetworkCall();

        if (model != null && model.getTranscode() == Constants.ErrorCode.INCORRECT_RESPONSE) {
            // The retry encodes model again, which now holds the decoded reply rather than the
            // caller's object.
            transactionNetworkCall();
        }

        return model;
    }

    protected void transactionNetworkCall() {
        isCallbackReceived = false;
        ConnectionManager connectionManager = new ConnectionManager(mContext, new ConnectionListener() {
            @Override
            public void onReceivePacket(int paramInt1, int paramInt2) {
                // The packet counters are forwarded in swapped order, second argument first.
                _callback.onProgress(paramInt2, paramInt1);
            }

            @Override
            public void notifyReadCompleted(String response) {

                try {
                    model = DeleteLandDetailsDecoder.decode(response);
                } catch (Exception e) {
                    isConnectionError = true;
                    Logger.log(e);
                }

                // Setting the flag and notifying under the same monitor the waiting thread uses
                // keeps the wake-up from being lost.
                synchronized (DeleteLandDetailsTask.this) {
                    isCallbackReceived = true;
                    DeleteLandDetailsTask.this.notify();
                }
            }

            @Override
            public void notifySocketError(boolean isServerDown) {
                if (!isServerDown) {
                    isConnectionError = true;
                }
                DeleteLandDetailsTask.this.isServerDown = isServerDown;

                synchronized (DeleteLandDetailsTask.this) {
                    isCallbackReceived = true;
                    DeleteLandDetailsTask.this.notify();
                }
            }
        });

        try {
            String requestPayLoad = DeleteLandEncoder.encode(mContext, model);
            connectionManager.modifiedHandleRequest(requestPayLoad.getBytes());
        } catch (Exception e) {
            Logger.log(e);
            isConnectionError = true;
            // Marking the callback as received lets the wait loop below fall through at once,
            // since a failed send brings no listener call.
            isCallbackReceived = true;
        }

        // LOCK THREAD UNTILL YOU RECEIVE A CALLBACK
        synchronized (this) {
            try {
                // Re-checking the flag covers a notify that came before wait began and any
                // spurious wake-up.
                while (!isCallbackReceived) {
                    this.wait();
                }
            } catch (Exception ex) {
                Logger.log(ex);
            }
        }

    }
}

/*
 * Sends an encoded ModelRegistration over the primary route on a background thread and blocks
 * until the listener reports a reply or a socket error. It returns the raw reply string without
 * decoding it. The listener callbacks and the exception path pass their outcome to the waiting
 * thread through shared flags under the task's monitor. onPostExecute maps those flags to onError
 * and then always calls onComplete.
 */
package com.fenvivio.ump.pc.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.ump.pc.listeners.ConnectionListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.PrimaryRouteConnectionManager;
import com.fenvivio.ump.pc.models.ModelRegistration;
import com.fenvivio.ump.pc.parser.encoder.Registration;
import com.fenvivio.ump.pc.utils.Constants;

public class PrimaryConnectionTask extends AsyncTask<ModelRegistration, Void, Object> {

    private final Context mContext;
    private RequestCallback callback;
    /**
     * Holds the reply string from notifyReadCompleted; it is typed Object to match the task's
     * result type.
     */
    private Object response;
    private boolean isConnectionError = false;
    private boolean isServerDown = false;
    private boolean isResponseReceived = false;
    private ModelRegistration modelRegistration;

    /**
     * Protected, so it is created from this package or a subclass; a null callback becomes a
     * no-op.
     */
    protected PrimaryConnectionTask(Context context, RequestCallback callback) {
        this.mContext = context;
        this.callback = callback;
        if (this.callback == null)
            this.callback = new RequestCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(int current, int total) {
                }

                @Override
                public void onComplete(Object result) {
                }

                @Override
                public void onError(int mCode, String mMessage) {
                }
            };
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        callback.onStart();
    }

    @Override
    protected Object doInBackground(ModelRegistration... modelRegistration) {
        this.modelRegistration = modelRegistration[0];
        ConnectionListener connlistner = new ConnectionListener() {
            // Packet progress is ignored on this route.
            @Override
            public void onReceivePacket(int current, int total) {
            }

            @Override
            public void notifySocketError(boolean isServerDown) {
                if (!isServerDown) {
                    isConnectionError = true;
                }
                PrimaryConnectionTask.this.isServerDown = isServerDown;
                synchronized (PrimaryConnectionTask.this) {
                    isResponseReceived = true;
                    PrimaryConnectionTask.this.notify();
                }
            }

            @Override
            public void notifyReadCompleted(String response) {
                PrimaryConnectionTask.this.response = response;
                synchronized (PrimaryConnectionTask.this) {
                    isResponseReceived = true;
                    PrimaryConnectionTask.this.notify();
                }
            }
        };
        PrimaryRouteConnectionManager connMan = new PrimaryRouteConnectionManager(this.mContext, connlistner);
        try {
            // A null registration sends a null payload instead of an encoded one.
            connMan.modifiedHandleRequest(this.modelRegistration == null ? null : Registration.encode(this.mContext, this.modelRegistration).getBytes());
        } catch (Exception e) {
            Logger.log(e);
            isConnectionError = true;
            isResponseReceived = true;
        }

        synchronized (PrimaryConnectionTask.this) {
            try {
                // The response stays null after a socket error or a send failure, so null is
                // returned and passed to onComplete.
                while (!isResponseReceived)
                    PrimaryConnectionTask.this.wait();
            } catch (Exception e) {
                Logger.log(e);
            }
        }
        return this.response;
    }

    @Override
    protected void onPostExecute(Object res) {
        super.onPostExecute(res);
        // Server down takes precedence; a plain connection error reports code -2222 with a fixed
        // message.
        if (isServerDown) {
            callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN, ""); //SERVER DOWN
        } else if (isConnectionError) {
            callback.onError(-2222, "Poor connectivity.Please check internet connection.");
        }
        callback.onComplete(res);
    }
}

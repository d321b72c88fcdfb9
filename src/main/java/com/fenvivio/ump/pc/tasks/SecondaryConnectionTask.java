/*
 * Sends one encoded registration over the secondary route and turns the socket listener's events
 * into callback calls. The worker thread sends the request, then waits on this task's monitor
 * until the listener signals either a read response or a socket error. onPostExecute then maps a
 * timeout to the server-down code and any other socket or encoding failure to -2222, and always
 * finishes with onComplete.
 */
package com.fenvivio.ump.pc.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.ump.pc.listeners.ConnectionListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.SecondaryRouteConnectionManager;
import com.fenvivio.ump.pc.models.ModelRegistration;
import com.fenvivio.ump.pc.parser.encoder.Registration;
import com.fenvivio.ump.pc.utils.Constants;

public class SecondaryConnectionTask extends AsyncTask<ModelRegistration, Void, Object>{

    private final Context mContext;
    private RequestCallback callback;
    private ModelRegistration modelRegistration;
    private Object response;
    private boolean isConnectionError = false;
    private boolean isServerDown = false;
    private boolean isResponseReceived = false;


    /**
     * A null callback becomes a no-op listener, so the event calls below need no null checks.
     */
    protected SecondaryConnectionTask(Context context,  RequestCallback callback) {
        this.mContext = context;
        this.callback = callback;

        if(this.callback == null) {
            this.callback = new RequestCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(int taskCode, int progress) {

                }

                @Override
                public void onComplete(Object result) {

                }

                @Override
                public void onError(int errorCode, String errorMsg) {

                }

            };
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        callback.onStart();
    }

    @Override
    protected Object doInBackground(ModelRegistration... modelRegistrationArr) {

        // Only the first registration is used, and it may be null.
        modelRegistration = modelRegistrationArr[0];

        SecondaryRouteConnectionManager connectionManager = new SecondaryRouteConnectionManager(mContext, new ConnectionListener() {
            // A timeout sets isServerDown; any other error sets isConnectionError and clears
            // isServerDown. The flags are written before the lock is taken, and the waiting worker
            // is woken under it.
            @Override
            public void notifySocketError(boolean isTimeout) {

                if(!isTimeout)
                    isConnectionError = true;

                isServerDown = isTimeout;
                synchronized (SecondaryConnectionTask.this){
                    isResponseReceived = true;
                    SecondaryConnectionTask.this.notify();
                }
            }

            @Override
            public void onReceivePacket(int availableBytes, int totalBytes) {

            }

            // Keeps the reply text as the task's result, then wakes the waiting worker.
            @Override
            public void notifyReadCompleted(String readResponse) {
                response = readResponse;
                synchronized (SecondaryConnectionTask.this){
                    isResponseReceived = true;
                    SecondaryConnectionTask.this.notify();
                }
            }
        });

        try {
            // A null registration sends a null payload. Encoding failures are reported as a
            // connection error without waiting for the listener.
            connectionManager.modifiedHandleRequest(modelRegistration == null ? null : Registration.encode(mContext,modelRegistration).getBytes());
        } catch (Exception e) {
            Logger.log(e);
            isConnectionError = true;
            isResponseReceived = true;
        }

        // Block until the listener reports a response or a socket error
        synchronized (this){
            try {
                // Looping on the flag covers a signal that arrives before wait starts, and
                // spurious wakeups too. An interrupt is logged and the current response, possibly
                // null, is returned.
                while (!isResponseReceived)
                    this.wait();
            } catch (Exception e) {
                Logger.log(e);
            }
        }

        // Returns null when only a socket error was reported or the send failed.
        return response;
    }

    @Override
    protected void onPostExecute(Object response) {
        super.onPostExecute(response);

        // Server-down takes priority when both flags are set. The error always comes before
        // onComplete, which receives the raw response.
        if(isServerDown)
            callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN,"");
        else if(isConnectionError)
            callback.onError(-2222,"Poor connectivity.Please check internet connection.");


        callback.onComplete(response);
    }
}

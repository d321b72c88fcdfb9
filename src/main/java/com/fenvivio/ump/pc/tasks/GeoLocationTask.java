/*
 * Sends a geolocation request to the server on a background thread and returns the decoded reply
 * through a RequestCallback. doInBackground takes the request from the first execute argument and
 * calls transactionNetworkCall. That method encodes the request, sends it through a
 * ConnectionManager and waits on the task's monitor until a listener method sets
 * isResponseReceived and notifies. When the reply's transcode equals
 * Constants.ErrorCode.INCORRECT_RESPONSE, the exchange is repeated once. onPostExecute reports a
 * server-down or connection error through onError and then passes the reply, null if none was
 * decoded, to onComplete.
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
import com.fenvivio.ump.pc.models.GeoLocationModel;
import com.fenvivio.ump.pc.parser.decoder.GeoLocationDecoder;
import com.fenvivio.ump.pc.parser.encoder.GeoLocationEncoder;
import com.fenvivio.ump.pc.utils.Constants;

public class GeoLocationTask extends AsyncTask<Object, Void, GeoLocationModel> {

    boolean				isConnectionError					= false;
    private RequestCallback 		_callback;
    private final Context           m_Context;
    private final AppPreferences    preferences;
    /**
     * Decoded reply, written by notifyReadCompleted on the connection's thread and returned from
     * doInBackground; if the retry fails to decode, the first reply is kept.
     */
    private	GeoLocationModel geoLocationModel = null;
    /**
     * Request to encode, cast from the first execute argument; a null request becomes a connection
     * error and nothing is sent.
     */
    private GeoLocationModel locationRequest = null;

    boolean isServerDown=false;
    boolean isResponseReceived=false;

    public GeoLocationTask(RequestCallback callback, Context context)
    {
        _callback = callback;
        m_Context = context;
        preferences = new AppPreferences(m_Context);
        // A null callback becomes one whose methods do nothing, so later calls need no null check.
        if (_callback == null) {
            _callback = new RequestCallback(){

                @Override
                public void onStart() {

                }

                @Override
                public void onComplete(Object result) {

                }

                @Override
                public void onError(int errorCode, String errorMessage) {

                }

                @Override
                public void onProgress(int dataSize, int total) {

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
    protected GeoLocationModel doInBackground(Object... objects) {
        isConnectionError = false;
        // Unchecked cast; an argument of another type throws ClassCastException here, on the
        // worker thread.
        locationRequest = (GeoLocationModel) objects[0];

        transactionNetworkCall();
        // The retry runs at most once and replaces geoLocationModel only if its reply decodes.
        if(geoLocationModel!=null && geoLocationModel.getTransCode()==Constants.ErrorCode.INCORRECT_RESPONSE) {
            transactionNetworkCall();
        }

        return geoLocationModel;
    }

    @Override
    protected void onPostExecute(GeoLocationModel geoLocationModel) {

        // Server down is checked first and gets TC_ERROR_SERVER_DOWN with an empty message; a
        // connection error gets code 0 with the string resource message.
        if (isServerDown) {
            this._callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN,"");
        } else if (isConnectionError) {
            this._callback.onError(0, m_Context.getString(R.string.str_unnable_to_connect_to_server));
        } else if(String.valueOf(geoLocationModel.getTransCode())!=null) {
            geoLocationModel.getTransCode();
        }
        // Also reached after onError, so on failure callers receive both callbacks.
        _callback.onComplete(geoLocationModel);
        super.onPostExecute(geoLocationModel);
    }

    protected void transactionNetworkCall() {
        isResponseReceived = false;
        // Listener methods run on the connection's thread and hand results back through the fields
        // and the task's monitor.
        ConnectionManager connections = new ConnectionManager(m_Context, new ConnectionListener() {
            @Override
            public void onReceivePacket(int size, int type) {
                _callback.onProgress(type,size);
            }

            @Override
            public void notifyReadCompleted(String response) {
                try {

                   geoLocationModel=GeoLocationDecoder.decodeResponse(response);

                } catch (Exception e) {
                    // A decode failure counts as a connection error; the notify below still runs,
                    // so the wait ends.
                    isConnectionError = true;
                    Logger.log(e);
                }

                synchronized (GeoLocationTask.this) {
                    /*
                     * switching control from background thread to another background thread with in the synchronized blocks
                     */
                    isResponseReceived = true;
                    GeoLocationTask.this.notify();
                }
            }

             @Override
             public void notifySocketError(boolean isServerdown) {
                 // A server-down error leaves isConnectionError unset, so onPostExecute reports
                 // only the server-down case.
                 if(!isServerdown) {
                     isConnectionError = true;
                 }
                    isServerDown = isServerdown;
                 synchronized (GeoLocationTask.this) {
                     /*
                      * switching control from background thread to another background thread with in the synchronized blocks
                      */
                     isResponseReceived = true;
                     GeoLocationTask.this.notify();
                 }
             }
        });
        try {
            // With a null request nothing is sent and no notify arrives, so the wait below is
            // skipped.
            if(locationRequest!=null) {
                connections.modifiedHandleRequest(GeoLocationEncoder.encode(m_Context, locationRequest).getBytes());
            } else {
                isConnectionError = true;
                isResponseReceived = true;
            }
        } catch (Exception e) {
            // A failed encode or send also sets isResponseReceived, so the wait below ends at once
            // instead of blocking for a notify that will never come.
            Logger.log(e);
            isConnectionError = true;
            isResponseReceived = true;
        }
        synchronized (GeoLocationTask.this) {
            try {
                /*
                 * put the current thread to wait, other thread inside this clas will
                 * send a notify to wake up this thread
                 */
                while (!isResponseReceived)
                    this.wait();
            } catch (Exception e) {
                // An interrupted wait is only logged, and the method returns with the fields as
                // they are.
                Logger.log(e);
            }

        }
    }
}

/*
 * Sends a lot assaying request for a ModelNewLot to the server on a background thread and reports
 * the decoded reply through a RequestCallback. transactionNetworkCall encodes the lot, sends it
 * with a ConnectionManager and blocks on the task's monitor. It waits until the listener, running
 * on the connection's thread, sets isResponseReceived and notifies. The reply is decoded into the
 * same newlot field that held the request, and doInBackground returns that field. onPostExecute
 * then takes exactly one outcome: a server-down error, a connection error with an SMS report, a
 * transcode error with an SMS report, or onComplete when the transcode is 9075.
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
import com.fenvivio.ump.pc.models.ModelNewLot;
import com.fenvivio.ump.pc.models.ModelReportIssue;
import com.fenvivio.ump.pc.parser.decoder.DecoderLotAssaying;
import com.fenvivio.ump.pc.parser.encoder.EncoderLotAssaying;
import com.fenvivio.ump.pc.utils.Constants;

public class LotAssayingTask extends AsyncTask<Object, Void, ModelNewLot> {

    /**
     * Raised by a null lot, a failed send, a decode failure or a socket error that is not
     * server-down; onPostExecute checks it after isServerDown.
     */
    boolean				isConnectionError					= false;
    private RequestCallback 		_callback;
    private final Context           m_Context;
    private final AppPreferences preferences;
    /**
     * Request lot before the exchange and decoded reply after it; a failed decode leaves the
     * request object here.
     */
    private	ModelNewLot newlot = null;

    boolean isServerDown=false;
    /**
     * Handshake flag between the listener and the wait in transactionNetworkCall, cleared at the
     * start of each call.
     */
    boolean isResponseReceived=false;

    public LotAssayingTask(RequestCallback callback, Context context)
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
    protected ModelNewLot doInBackground(Object... objects) {
        isConnectionError = false;
        // Unchecked cast of the first execute argument; a null lot is sent nowhere and ends as a
        // connection error.
        newlot = (ModelNewLot) objects[0];

         transactionNetworkCall();

        return newlot;
    }

    @Override
    protected void onPostExecute(ModelNewLot modelNewLot) {

        // Server down wins over every other case: onError gets TC_ERROR_SERVER_DOWN with an empty
        // message, with no SMS and no onComplete.
        if (isServerDown) {
            this._callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN,"");
        } else if (isConnectionError) {
            // A connection error gets code 0 and the string resource message, then an SMS report
            // with the lot's transcode as detail; report failures are only printed.
            this._callback.onError(0, m_Context.getString(R.string.str_unnable_to_connect_to_server));
            try {
                ModelReportIssue reportIssue= new
                        ModelReportIssue("9075"
                        ,modelNewLot.getTransCode()
                        ,"0",m_Context.getString(R.string.str_unnable_to_connect_to_server));
                    SMSHandler.reportError(m_Context,reportIssue);
            } catch (Exception e) {
                e.printStackTrace();
                    }
        } else if(modelNewLot!=null && !String.valueOf(9075).equalsIgnoreCase(modelNewLot.getTransCode())) {
           // Any transcode other than 9075 goes to onError as a parsed int, so it must be numeric,
           // and is reported by SMS with the response status.
           this._callback.onError(Integer.parseInt(modelNewLot.getTransCode()), modelNewLot.getResponseStatus());
            try {
                ModelReportIssue reportIssue = new
                        ModelReportIssue("9075"
                        , modelNewLot.getTransCode()
                        , "0",modelNewLot.getResponseStatus());
                SMSHandler.reportError(m_Context, reportIssue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            // Only this path calls onComplete: for transcode 9075, or for a null lot with no error
            // flag set.
            _callback.onComplete(modelNewLot);
        }
        super.onPostExecute(modelNewLot);
    }

    protected void transactionNetworkCall() {
        isResponseReceived = false;
        ConnectionManager connections = new ConnectionManager(m_Context, new ConnectionListener() {
            @Override
            public void onReceivePacket(int size, int type) {
                // Progress packets are forwarded to the callback from the connection's thread.
                _callback.onProgress(type,size);
            }

            @Override
            public void notifyReadCompleted(String response) {
                try {

                  // The decoded reply overwrites newlot; on an exception the request object stays,
                  // a connection error is flagged, and the notify still follows.
                  newlot=DecoderLotAssaying.decodeResponse(response);
                } catch (Exception e) {isConnectionError = true;
                    Logger.log(e);
                }

                synchronized (LotAssayingTask.this) {
                    /*
                     * switching control from background thread to another background thread with in the synchronized blocks
                     */
                    isResponseReceived = true;
                    LotAssayingTask.this.notify();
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
                synchronized (LotAssayingTask.this) {
                    /*
                     * switching control from background thread to another background thread with in the synchronized blocks
                     */
                    isResponseReceived = true;
                    LotAssayingTask.this.notify();
                }
            }
        });
        try {
            // With a null lot nothing is sent and no notify arrives, so the wait below is skipped.
            if(newlot!=null) {
                connections.modifiedHandleRequest(EncoderLotAssaying.encode(m_Context, newlot).getBytes());
            } else {
                isConnectionError = true;
                isResponseReceived = true;
            }
        } catch (Exception e) {
            // A failed encode or send marks the response as received, so the wait below returns at
            // once instead of waiting for a notify that never comes.
            Logger.log(e);
            isConnectionError = true;
            isResponseReceived = true;
        }
        synchronized (LotAssayingTask.this) {
            try {
                /*
                 * put the current thread to wait, other thread inside this clas will
                 * send a notify to wake up this thread
                 */
                while (!isResponseReceived)
                    this.wait();
            } catch (Exception e) {
                // An interrupted wait is only logged; doInBackground then returns whatever newlot
                // holds.
                Logger.log(e);
            }

        }
    }

}

/*
 * Submits a lot assaying approval for a ModelNewLot to the server on a background thread and
 * reports the decoded reply through a RequestCallback. doInBackground takes the lot from the first
 * execute argument. transactionNetworkCall encodes and sends it through a ConnectionManager, then
 * blocks on the task's monitor until a listener method sets isResponseReceived and notifies. The
 * decoded reply replaces the newlot field, which holds the request before the call and the reply
 * after it. onPostExecute then takes exactly one of four paths: a server-down error, a connection
 * error with an SMS report, a transcode error with an SMS report, or onComplete.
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
import com.fenvivio.ump.pc.parser.decoder.DecoderAssayingApproval;
import com.fenvivio.ump.pc.parser.encoder.EncoderAssayingApproval;
import com.fenvivio.ump.pc.utils.Constants;

public class LotAssayingApprovalTask extends AsyncTask<Object, Void, ModelNewLot> {

    /**
     * Set by a null lot, a failed send, a decode failure or a socket error that is not
     * server-down; read in onPostExecute after isServerDown.
     */
    boolean				isConnectionError					= false;
    private RequestCallback 		_callback;
    private final Context           m_Context;
    private final AppPreferences preferences;
    /**
     * Holds the outgoing lot until notifyReadCompleted overwrites it with the decoded reply; if
     * nothing decodes, doInBackground returns the original request object.
     */
    private	ModelNewLot newlot = null;

    boolean isServerDown=false;
    /**
     * Wait/notify handshake flag, reset at the start of each transactionNetworkCall.
     */
    boolean isResponseReceived=false;

    public LotAssayingApprovalTask(RequestCallback callback, Context context)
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
        // Unchecked cast of the first execute argument; null is allowed and is turned into a
        // connection error in transactionNetworkCall.
        newlot = (ModelNewLot) objects[0];

        transactionNetworkCall();

        return newlot;
    }

    @Override
    protected void onPostExecute(ModelNewLot modelNewLot) {

        // On server down the callback gets TC_ERROR_SERVER_DOWN with an empty message; no SMS is
        // sent and onComplete is not called.
        if (isServerDown) {
            this._callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN,"");
        } else if (isConnectionError) {
            // A connection error goes to onError with code 0 and is reported by SMS with the lot's
            // transcode as detail; any exception while building or sending the report is only
            // printed.
            this._callback.onError(0, m_Context.getString(R.string.str_unnable_to_connect_to_server));
            try {
                ModelReportIssue reportIssue= new
                        ModelReportIssue("9076"
                        ,modelNewLot.getTransCode()
                        ,"0",m_Context.getString(R.string.str_unnable_to_connect_to_server));
                SMSHandler.reportError(m_Context,reportIssue);
            } catch (Exception e) {
                e.printStackTrace();
                    }
        } else if(modelNewLot!=null && !modelNewLot.getTransCode().equalsIgnoreCase("9076")) {
            // Any reply transcode other than 9076 is an error: it is parsed to an int for onError,
            // so it must be numeric, and it is reported by SMS with the response status.
            this._callback.onError(Integer.parseInt(modelNewLot.getTransCode()), modelNewLot.getResponseStatus());
            try {
                ModelReportIssue reportIssue = new
                        ModelReportIssue("9076"
                        , modelNewLot.getTransCode()
                        , "0", modelNewLot.getResponseStatus());
                SMSHandler.reportError(m_Context, reportIssue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            // Reached for transcode 9076, and also for a null lot when no error flag is set; only
            // this path calls onComplete.
            _callback.onComplete(modelNewLot);
        }
        super.onPostExecute(modelNewLot);
    }

    protected void transactionNetworkCall() {
        isResponseReceived = false;
        // Listener methods run on the connection's thread and return results through the fields
        // and the task's monitor.
        ConnectionManager connections = new ConnectionManager(m_Context, new ConnectionListener() {
            @Override
            public void onReceivePacket(int size, int type) {
                _callback.onProgress(type,size);
            }

            @Override
            public void notifyReadCompleted(String response) {
                try {

                    // Decoding replaces newlot; if it throws, the request object stays in place, a
                    // connection error is flagged, and the notify below still runs.
                    newlot=DecoderAssayingApproval.decodeResponse(response);
                } catch (Exception e) {isConnectionError = true;
                    Logger.log(e);
                }

                synchronized (LotAssayingApprovalTask.this) {
                    /*
                     * switching control from background thread to another background thread with in the synchronized blocks
                     */
                    isResponseReceived = true;
                    LotAssayingApprovalTask.this.notify();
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
                synchronized (LotAssayingApprovalTask.this) {
                    /*
                     * switching control from background thread to another background thread with in the synchronized blocks
                     */
                    isResponseReceived = true;
                    LotAssayingApprovalTask.this.notify();
                }
            }
        });
        try {
            // With a null lot nothing is sent and no notify arrives, so the wait below is skipped.
            if(newlot!=null) {
                connections.modifiedHandleRequest(EncoderAssayingApproval.encode(m_Context, newlot).getBytes());
            } else {
                isConnectionError = true;
                isResponseReceived = true;
            }
        } catch (Exception e) {
            // A failed encode or send also sets isResponseReceived, so the wait below ends at
            // once, since no notify will come.
            Logger.log(e);
            isConnectionError = true;
            isResponseReceived = true;
        }
        // The flag records a notify sent before this wait begins, so it is not lost.
        synchronized (LotAssayingApprovalTask.this) {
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

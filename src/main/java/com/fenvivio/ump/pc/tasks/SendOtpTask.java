/*
 * Sends an OTP request model to the server off the main thread and hands the decoded reply to a
 * RequestCallback on the main thread. doInBackground makes a blocking call over the primary route.
 * It repeats that call once when the reply carries the incorrect-response code, and falls back to
 * the secondary route after a connection error. Each call builds a connection manager whose
 * listener stores the decoded reply, sets the error flags and notifies the monitor on the task
 * object, while the background thread waits on that monitor. onPostExecute then reads the flags to
 * pick an error or completion callback, and reports connection and code failures by SMS.
 */
package com.fenvivio.ump.pc.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.listeners.ConnectionListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.PrimaryRouteConnectionManager;
import com.fenvivio.ump.pc.manager.network.SecondaryRouteConnectionManager;
import com.fenvivio.ump.pc.manager.sms.SMSHandler;
import com.fenvivio.ump.pc.models.ModelOtp;
import com.fenvivio.ump.pc.models.ModelReportIssue;
import com.fenvivio.ump.pc.parser.decoder.DecoderSubmitOtp;
import com.fenvivio.ump.pc.parser.encoder.EncoderSubmitOtp;
import com.fenvivio.ump.pc.utils.Constants;

public class SendOtpTask extends AsyncTask<Object, Void, ModelOtp> {
    /**
     * When the caller passes null this becomes a listener that does nothing, so every later
     * callback call runs without a null check.
     */
    private RequestCallback _callback;
    /**
     * Set when a socket error is not a server-down case, or when encoding or sending throws; it
     * decides both the secondary-route fallback and the error callback.
     */
    boolean isConnectionError = false;
    private final AppPreferences preferences;
    private final Context m_Context;
    /**
     * Holds the request at first and the decoded reply once one arrives, so any later send encodes
     * whatever was last stored here.
     */
    private ModelOtp modelOtp;
    /**
     * Copied from the latest socket error; a server-down error leaves isConnectionError unset, so
     * it does not trigger the secondary route.
     */
    boolean isServerDown = false;
    /**
     * Guard for the wait loop: set under the task's monitor just before notify, and cleared at the
     * start of each call.
     */
    boolean isResponseReceived = false;

    public SendOtpTask(Context p_Context, RequestCallback _callback) {
        this._callback = _callback;
        this.m_Context = p_Context;
        preferences = new AppPreferences(p_Context);

        if (this._callback == null) {
            this._callback = new RequestCallback() {

                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(int percentage, int k_received) {

                }

                @Override
                public void onError(int errorCode, String errorMessage) {

                }

                @Override
                public void onComplete(Object responseData) {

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
    protected ModelOtp doInBackground(Object... params) {
        isConnectionError = false;
        modelOtp = (ModelOtp)params[0];

        transactionNetworkCall();
        // The check runs on modelOtp after the call, so it sees a reply's transaction code only
        // when a reply was decoded into the field.
        if(modelOtp != null && modelOtp.getTc() == Constants.ErrorCode.INCORRECT_RESPONSE){ // retry once on response code -45632
            transactionNetworkCall();
        }

        if(isConnectionError){ // Socket creation error try sending request to backup server
            // Cleared first so onPostExecute reports only the secondary route's outcome; a primary
            // socket error followed by a secondary reply ends in a code-based error or onComplete.
            isConnectionError = false;
            secondaryTransactionCall();
        }
        return modelOtp;
    }

    private void secondaryTransactionCall(){
        isResponseReceived = false;
        SecondaryRouteConnectionManager connectionManager = new SecondaryRouteConnectionManager(m_Context, new ConnectionListener() {
            @Override
            public void notifyReadCompleted(String result) {
                // The shared field is overwritten before the notify, so doInBackground returns
                // this reply once its wait ends.
                modelOtp = DecoderSubmitOtp.decode(m_Context,result);

                synchronized (SendOtpTask.this) {
                    isResponseReceived = true;
                    SendOtpTask.this.notify();
                }
            }

            @Override
            public void notifySocketError(boolean isServerDown) {
                if (!isServerDown)
                    isConnectionError = true;
                SendOtpTask.this.isServerDown = isServerDown;

                synchronized (SendOtpTask.this) {
                    isResponseReceived = true;
                    SendOtpTask.this.notify();
                }
            }

            @Override
            public void onReceivePacket(final int k_received, int totalBytes) {
                // Progress is forwarded straight to the caller's callback.
                _callback.onProgress(totalBytes, k_received);
            }
        });

        try {
            String encodedRequest = EncoderSubmitOtp.encode(m_Context, modelOtp);
            // When encoding or sending throws, the method returns before the wait, since no
            // listener call would come to wake it.
            connectionManager.modifiedHandleRequest(encodedRequest.getBytes());
        } catch (Exception e) {
            Logger.log(e);
            isConnectionError = true;
            return;
        }

        // The flag records a notify that runs before this wait is reached.
        synchronized (SendOtpTask.this) {
            try {
                // The loop re-checks the flag after spurious wakeups; an interrupt is logged and
                // ends the wait with no reply.
                while (!isResponseReceived)
                    SendOtpTask.this.wait();
            } catch (Exception e) {
                Logger.log(e);
            }
        }
    }

    private void transactionNetworkCall() {
        // Cleared before the listener exists so a flag left by an earlier call cannot end this
        // call's wait.
        isResponseReceived = false;

        PrimaryRouteConnectionManager connectionManager = new PrimaryRouteConnectionManager(m_Context, new ConnectionListener() {
            @Override
            public void notifyReadCompleted(String result) {
                modelOtp = DecoderSubmitOtp.decode(m_Context,result);

                synchronized (SendOtpTask.this) {
                    isResponseReceived = true;
                    SendOtpTask.this.notify();
                }
            }

            @Override
            public void notifySocketError(boolean isServerDown) {
                if (!isServerDown)
                    isConnectionError = true;

                SendOtpTask.this.isServerDown = isServerDown;

                synchronized (SendOtpTask.this) {
                    isResponseReceived = true;
                    SendOtpTask.this.notify();
                }
            }

            @Override
            public void onReceivePacket(final int k_received, int totalBytes) {
                _callback.onProgress(totalBytes, k_received);
            }
        });

        try {
            String encodedRequest = EncoderSubmitOtp.encode(m_Context, modelOtp);
            connectionManager.modifiedHandleRequest(encodedRequest.getBytes());
        } catch (Exception e) {
            Logger.log(e);
            isConnectionError = true;
            return;
        }

        synchronized (SendOtpTask.this) {
            try {
                while (!isResponseReceived)
                    SendOtpTask.this.wait();
            } catch (Exception e) {
                Logger.log(e);
            }
        }
    }

    @Override
    protected void onPostExecute(ModelOtp response) {
        // Checked in order: server down, then connection error, then any transaction code other
        // than 10015; only a reply with code 10015 reaches onComplete.
        if(isServerDown){
            _callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN,"");
        }else if(isConnectionError) {
            _callback.onError(0, m_Context.getString(R.string.str_unnable_to_connect_to_server));
            try{
                // Failures while sending the SMS report are caught and printed, so they cannot
                // disturb the error callback already made.
                SMSHandler.reportError(m_Context,new ModelReportIssue("10015","Fetch OTP","0",m_Context.getString(R.string.str_unnable_to_connect_to_server)));
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(!String.valueOf(response.getTc()).equals(null) && response.getTc()!= 10015){
            _callback.onError(response.getTc(), response.getErrorMessage());
            try{
                // The report carries the reply's transaction code and message, where the
                // connection case above sends "0".
                SMSHandler.reportError(m_Context,new ModelReportIssue("10015","Fetch OTP",""+response.getTc(),response.getErrorMessage()));
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        else {
            _callback.onComplete(response);
        }
        // Called after the callback, once the outcome has been delivered.
        super.onPostExecute(response);
    }
}

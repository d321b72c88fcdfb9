/*
 * Requests an OTP for a mobile number off the UI thread, trying a primary network route first and
 * a secondary route when the primary fails. doInBackground takes a ModelOtp, sends it through
 * PrimaryRouteConnectionManager and blocks until the ConnectionListener decodes a reply or reports
 * a socket error. It resends once on the INCORRECT_RESPONSE transcode. If a connection error is
 * still set, it clears the flag and repeats the exchange through SecondaryRouteConnectionManager.
 * Each decoded reply replaces modelOtp, which onPostExecute reads with isConnectionError and
 * isServerDown to call onError, with an SMS issue report for connection and transcode failures, or
 * onComplete.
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
import com.fenvivio.ump.pc.models.ModelRegistration;
import com.fenvivio.ump.pc.models.ModelReportIssue;
import com.fenvivio.ump.pc.parser.decoder.DecoderFetchOtp;
import com.fenvivio.ump.pc.parser.encoder.EncoderFetchOtp;
import com.fenvivio.ump.pc.utils.Constants;

public class FetchOtpTask extends AsyncTask<Object, Void, ModelOtp> {
    private final Context m_Context;
    private final AppPreferences preferences;
    private final ModelRegistration modelRegistration = new ModelRegistration();
    boolean isConnectionError = false;
    boolean isServerDown = false;
    boolean isResponseReceived = false;
    /**
     * Holds the request from params[0] until a reply is decoded, then the decoded reply; the retry
     * check, the secondary encode and onPostExecute all read whichever is current.
     */
    private ModelOtp modelOtp;
    private RequestCallback _callback;

    public FetchOtpTask(Context context, RequestCallback requestCallback) {
        _callback = requestCallback;
        m_Context = context;
        preferences = new AppPreferences(context);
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
    protected ModelOtp doInBackground(Object... params) {
        isConnectionError = false;
        // params[0] must be a non-null ModelOtp, since its mobile number is read right away.
        modelOtp = (ModelOtp) params[0];
        modelRegistration.setMobileNo(modelOtp.getMobileNumber());
        transactionNetworkCall();
        // retry once when the server answers with -45632
        if (modelOtp != null && modelOtp.getTc() == Constants.ErrorCode.INCORRECT_RESPONSE) {
            transactionNetworkCall();
        }

        // fall back to the secondary route when the primary one failed
        if (isConnectionError) {
            // Cleared first so the outcome reflects only the secondary attempt, which sets it
            // again if it also fails. A down-server report on the primary route does not set this
            // flag, so it alone never triggers the fallback.
            isConnectionError = false;
            secondaryTransactionCall();
        }
        return modelOtp;
    }

    private void secondaryTransactionCall() {
        isResponseReceived = false;
        ConnectionListener connectionListener = new ConnectionListener() {
            @Override
            public void notifyReadCompleted(String result) {
                // A successful secondary reply overwrites whatever the primary attempt left in
                // modelOtp.
                modelOtp = DecoderFetchOtp.decode(m_Context, result);

                synchronized (FetchOtpTask.this) {
                    isResponseReceived = true;
                    FetchOtpTask.this.notify();
                }
            }

            @Override
            public void notifySocketError(boolean isServerDown) {

                // Only non-server-down socket errors mark a connection error; isServerDown takes
                // the listener's value either way.
                if (!isServerDown) {
                    isConnectionError = true;

                }
                FetchOtpTask.this.isServerDown = isServerDown;
                synchronized (FetchOtpTask.this) {
                    isResponseReceived = true;
                    FetchOtpTask.this.notify();
                }
            }

            @Override
            public void onReceivePacket(int i, int j) {
                // Progress arguments are swapped: j is passed as progress and i as total.
                _callback.onProgress(j, i);
            }


        };

        // The request is encoded exactly as on the primary route; only the connection manager
        // class differs.
        SecondaryRouteConnectionManager connectionThread = new SecondaryRouteConnectionManager(m_Context, connectionListener);
        try {
            byte[] reqData = EncoderFetchOtp.encode(m_Context, modelOtp).getBytes();
            connectionThread.modifiedHandleRequest(reqData);
        } catch (Exception e) {
            Logger.log(e);
            isConnectionError = true;
            return;

        }

        // block until the listener signals completion
        synchronized (this) {
            // Re-checks the flag after each wakeup; an interrupt is logged and ends the wait with
            // the fields as they stand.
            try {
                while (!isResponseReceived)
                    wait();
            } catch (Exception e) {
                Logger.log(e);
            }
        }
    }

    private void transactionNetworkCall() {
        isResponseReceived = false;

        ConnectionListener connectionListener = new ConnectionListener() {
            @Override
            public void notifyReadCompleted(String result) {
                modelOtp = DecoderFetchOtp.decode(m_Context, result);
                // Setting the flag under the task's monitor keeps an early notify from being lost,
                // because the waiter checks the flag before it calls wait().
                synchronized (FetchOtpTask.this) {
                    isResponseReceived = true;
                    FetchOtpTask.this.notify();
                }
            }

            @Override
            public void notifySocketError(boolean isServerDown) {

                if (!isServerDown) {
                    isConnectionError = true;

                }
                FetchOtpTask.this.isServerDown = isServerDown;
                synchronized (FetchOtpTask.this) {
                    isResponseReceived = true;
                    FetchOtpTask.this.notify();
                }
            }

            @Override
            public void onReceivePacket(int i, int j) {
                _callback.onProgress(j, i);
            }


        };

        // The primary route is always tried first; the secondary one runs only from doInBackground
        // after a connection error.
        PrimaryRouteConnectionManager connectionThread = new PrimaryRouteConnectionManager(m_Context, connectionListener);
        try {
            byte[] reqData = EncoderFetchOtp.encode(m_Context, modelOtp).getBytes();
            connectionThread.modifiedHandleRequest(reqData);

        } catch (Exception e) {
            Logger.log(e);
            isConnectionError = true;
            return;

        }

        // block until the listener signals completion
        synchronized (this) {
            try {
                while (!isResponseReceived)
                    wait();
            } catch (Exception e) {
                Logger.log(e);
            }
        }
    }


    @Override
    protected void onPostExecute(ModelOtp modelOtp) {

        // Server down takes precedence, then a connection error, then the transcode check.
        if (isServerDown) {
            _callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN, "");
        } else if (isConnectionError) {

            _callback.onError(0, m_Context.getString(R.string.str_unnable_to_connect_to_server));
            try {
                // The SMS report carries the fixed text "Fetch OTP" instead of request fields,
                // with code "0" for a connection failure; reporting exceptions are only printed.
                SMSHandler.reportError(m_Context, new ModelReportIssue("10014", "Fetch OTP", "0", m_Context.getString(R.string.str_unnable_to_connect_to_server)));
            } catch (Exception e) {
                e.printStackTrace();

            }
        } else if (!(String.valueOf(modelOtp.getTc()) == null) && !(modelOtp.getTc() == 10014)) {
            // Any transcode other than 10014 is reported as an error with the reply's message and
            // sent in the SMS report, so only 10014 reaches onComplete.
            _callback.onError(modelOtp.getTc(), modelOtp.getErrorMessage());
            try {
                SMSHandler.reportError(m_Context, new ModelReportIssue("10014", "Fetch OTP", modelOtp.getTc() + "", modelOtp.getErrorMessage()));
            } catch (Exception e) {
                e.printStackTrace();

            }


        } else {

            _callback.onComplete(modelOtp);

        }
        super.onPostExecute(modelOtp);

    }
}

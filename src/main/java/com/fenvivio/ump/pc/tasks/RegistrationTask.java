/*
 * Registers a user by sending an encoded registration to the server and waiting on the background
 * thread for the reply. The connection listener decodes the reply into a ModelRegistration. When
 * its transaction code is 10001, the listener stores the user in the local database. It then sets
 * the shared flag and wakes the waiting thread. onPostExecute reports server-down or connection
 * errors to the callback, sends an SMS error report with the mobile number for connection errors,
 * and always passes the decoded model, possibly null, to onComplete.
 */
package com.fenvivio.ump.pc.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.ConnectionListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.ConnectionManager;
import com.fenvivio.ump.pc.manager.sms.SMSHandler;
import com.fenvivio.ump.pc.models.ModelRegistration;
import com.fenvivio.ump.pc.models.ModelReportIssue;
import com.fenvivio.ump.pc.parser.decoder.DecodeRegistration;
import com.fenvivio.ump.pc.parser.encoder.Registration;
import com.fenvivio.ump.pc.utils.Constants;

public class RegistrationTask extends
        AsyncTask<ModelRegistration, Void, ModelRegistration> {

    private final Context m_Context;
    /**
     * Kept from the request so that the error report in onPostExecute can name the number.
     */
    private String mobileNumber;

    /**
     * Written by the listener thread and read after the wait; in onPostExecute isServerDown is
     * checked first and wins over this flag.
     */
    boolean isConnectionError = false;
    private ModelRegistration masterData = null;
    private RequestCallback _callback;
    boolean isServerDown = false;
    boolean isResponseReceived = false;

    public RegistrationTask(RequestCallback _callback, Context m_Context) {
        super();
        this._callback = _callback;
        this.m_Context = m_Context;
        // A null callback is swapped for a no-op one, so later calls need no null check.
        if (this._callback == null) {
            this._callback = new RequestCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(int completed, int total) {

                }

                @Override
                public void onComplete(Object result) {

                }

                @Override
                public void onError(int errorCode, String message) {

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
    protected ModelRegistration doInBackground(ModelRegistration... arg0) {
        isConnectionError = false;
        // Only the first argument is used, and its mobile number is read before anything is sent.
        final ModelRegistration l_ModelRegistration = arg0[0];
        this.mobileNumber = l_ModelRegistration.getMobileNo();
        ConnectionListener connectionListener = new ConnectionListener() {

            @Override
            public void onReceivePacket(int current, int total) {
               _callback.onProgress(total, current);
            }

            @Override
            public void notifySocketError(boolean isServerDown) {
                // A true argument sets only the server-down flag; false counts as a connection
                // error.
                if (!isServerDown) {
                    isConnectionError = true;
                }
                RegistrationTask.this.isServerDown = isServerDown;
                synchronized (RegistrationTask.this) {
                    isResponseReceived = true;
                    RegistrationTask.this.notify();
                }
            }

            @Override
            public void notifyReadCompleted(String requestString) {
                try {
                    masterData = DecodeRegistration.decodeResponse(
                            requestString, l_ModelRegistration);
                    // Only a decoded reply with transaction code 10001 is saved through
                    // insertOrUpdateUser; replies with other codes are returned without saving.
                    if (masterData != null && masterData.getTC() == 10001) {
                        DatabaseUtils.insertOrUpdateUser(m_Context,
                                masterData);
                    }
                } catch (Exception e) {
                    // A decode or save failure is reported as a connection error; masterData stays
                    // null if decoding threw, or keeps the decoded model if saving threw.
                    isConnectionError = true;
                    Logger.log(e);

                }
                synchronized (RegistrationTask.this) {
                    isResponseReceived = true;
                    RegistrationTask.this.notify();
                }
            }

        };
        ConnectionManager networkConnection = new ConnectionManager(
                m_Context, connectionListener);
        try {
            if (l_ModelRegistration != null) {
                String requestStringLogin = Registration.encode(m_Context,
                        l_ModelRegistration);
                networkConnection.modifiedHandleRequest(requestStringLogin
                        .getBytes());
            }
        } catch (Exception e) {
            Logger.log(e);
            isConnectionError = true;
            // Setting the flag here lets the wait loop below fall through at once after a failed
            // encode or send.
            isResponseReceived = true;

        }
        // wait() has no timeout, but the flag records a notify that fires before this point.
        synchronized (RegistrationTask.this) {
            try {
                while (!isResponseReceived)
                    RegistrationTask.this.wait();
            } catch (Exception e1) {
                Logger.log(e1);
            }
        }
        return masterData;
    }

    @Override
    protected void onPostExecute(ModelRegistration result) {
        // No branch here inspects the reply's transaction code; the decoded model, or null, goes
        // to onComplete after any error call.
        if (isServerDown) {
            _callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN, "");
        } else if (isConnectionError) {
            _callback.onError(0, m_Context.getString(R.string.str_unnable_to_connect_to_server));
            try {
                // The report carries code 10001, the mobile number and 0 as the error code, with
                // the connection message.
                SMSHandler.reportError(m_Context, new ModelReportIssue(
                        "10001", mobileNumber, String.valueOf(0),
                        m_Context.getString(
                                R.string.str_unnable_to_connect_to_server)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        _callback.onComplete(result);
        super.onPostExecute(result);
    }
}

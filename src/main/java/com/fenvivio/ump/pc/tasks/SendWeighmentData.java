/*
 * Sends one lot's weighment record to the server in the background and reports the outcome through
 * a RequestCallback. doInBackground encodes the lot with WeighmentEncoder and hands the bytes to a
 * ConnectionManager. It then blocks on the task's own monitor until the ConnectionListener either
 * decodes a reply into masterData or reports a socket error. A reply with the INCORRECT_RESPONSE
 * code triggers one more attempt. The listener and the background thread share the
 * isConnectionError, isServerDown, isResponseReceived and masterData fields, and onPostExecute
 * turns them into onError or onComplete plus an SMS error report on failure.
 */
package com.fenvivio.ump.pc.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.listeners.ConnectionListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.ConnectionManager;
import com.fenvivio.ump.pc.manager.sms.SMSHandler;
import com.fenvivio.ump.pc.models.ModelNewLot;
import com.fenvivio.ump.pc.models.ModelReportIssue;
import com.fenvivio.ump.pc.parser.decoder.WeighmentDecoder;
import com.fenvivio.ump.pc.parser.encoder.WeighmentEncoder;
import com.fenvivio.ump.pc.utils.Constants;

public class SendWeighmentData extends AsyncTask<Object, Void, ModelNewLot> {

    private final Context m_Context;

    private final AppPreferences preferences;

    /**
     * Replaced by a no-op implementation when null, so every later call can use it without a null
     * check.
     */
    private RequestCallback _callback;

    boolean isConnectionError = false;

    private ModelNewLot masterData = null;

    /**
     * Overwritten from params[0] in doInBackground; its farmer id may be filled in from the server
     * reply.
     */
    private ModelNewLot l_ModelLot = new ModelNewLot();

    boolean isServerDown = false;

    /**
     * Wait condition guarded by this task's monitor; reset at the start of each
     * transactionNetworkCall.
     */
    boolean isResponseReceived = false;

    public SendWeighmentData(RequestCallback callback, Context context) {
        _callback = callback;
        m_Context = context;
        preferences = new AppPreferences(context);
        if (_callback == null)
            _callback = new RequestCallback() {
                @Override
                public void onComplete(Object obj) {
                }

                @Override
                public void onProgress(int progress, int total) {
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onError(int status, String Message) {

                }
            };
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        _callback.onStart();
    }

    @Override
    protected ModelNewLot doInBackground(Object... params) {
        isConnectionError = false;
        // params[0] must be a ModelNewLot, or the cast throws ClassCastException.
        l_ModelLot = (ModelNewLot) params[0];
        transactionNetworkCall();
        // Only one retry is made; if the second reply also carries INCORRECT_RESPONSE, it is
        // returned as is.
        if (masterData != null && masterData.getTranscode() == Constants.ErrorCode.INCORRECT_RESPONSE)
            transactionNetworkCall();
        return masterData;
    }

    @Override
    protected void onPostExecute(ModelNewLot result) {
        // A server timeout is reported before any other outcome.
        if (isServerDown) {
            _callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN, "");
        } else {
            if (isConnectionError) {
                _callback.onError(0, m_Context.getString(R.string.str_unnable_to_connect_to_server));
                try {
                    SMSHandler.reportError(m_Context, new ModelReportIssue("9077", "" + l_ModelLot.getLotReferenceNumber(), "0", m_Context.getString(R.string.str_unnable_to_connect_to_server)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (result != null && result.getTranscode() != 9077) {
                _callback.onError(result.getTranscode(), result.getErrorMessage());
                try {
                    SMSHandler.reportError(m_Context, new ModelReportIssue("9077", "" + l_ModelLot.getLotReferenceNumber(), "" + result.getTranscode(), result.getErrorMessage()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (result != null && result.getTranscode() == 1047) {
                _callback.onComplete(result);
            } else {
                _callback.onComplete(result);
            }
        }
        super.onPostExecute(result);
    }

    protected void transactionNetworkCall() {
        // Cleared so the wait at the end blocks until this call's own reply or error.
        isResponseReceived = false;
        ConnectionManager mgr = new ConnectionManager(m_Context, new ConnectionListener() {

            @Override
            public void onReceivePacket(int readByteCount, int bytecount) {
                _callback.onProgress(bytecount, readByteCount);
            }

            @Override
            public void notifySocketError(boolean isServerTimeout) {
                // A timeout marks the server as down; any other socket error marks a connection
                // error instead.
                if (!isServerTimeout)
                    isConnectionError = true;
                isServerDown = isServerTimeout;
                // Same monitor that transactionNetworkCall waits on, so this wakes the blocked
                // background thread.
                synchronized (SendWeighmentData.this) {
                    isResponseReceived = true;
                    SendWeighmentData.this.notify();
                }
            }

            @Override
            public void notifyReadCompleted(String data) {
                try {
                    masterData = WeighmentDecoder.decodeResponse(data);
                    // The farmer id is copied back only when the reply is not 9074 or
                    // LOT_REF_ALREADY_REGISTERED and carries a lot status.
                    if (masterData != null && masterData.getTranscode() != 9074 && masterData.getTranscode() != Constants.ErrorCode.LOT_REF_ALREADY_REGISTERED && !TextUtils.isEmpty(masterData.getLotStatus())) {
                        l_ModelLot.setFarmerId(masterData.getFarmerId());

                    }
                } catch (Exception e) {
                    // A decode failure counts as a connection error; the flag below is still set
                    // so the wait ends.
                    isConnectionError = true;
                    Logger.log(e);
                }
                synchronized (SendWeighmentData.this) {
                    isResponseReceived = true;
                    SendWeighmentData.this.notify();
                }
            }
        });
        try {
            if (l_ModelLot != null)
                try {
                    // Returns before the wait on failure, since no reply will arrive for a request
                    // that was never sent.
                    mgr.modifiedHandleRequest(WeighmentEncoder.encode(m_Context, l_ModelLot).getBytes());
                } catch (Exception e) {
                    Logger.log(e);
                    isConnectionError = true;
                    return;
                }
        } catch (Exception e) {
            Logger.log(e);
            isConnectionError = true;
        }
        // Block until the listener reports a response or a socket error.
        synchronized (this) {
            try {
                // The loop guards against spurious wakeups and skips waiting if the listener
                // already set the flag.
                while (!isResponseReceived)
                    this.wait();
            } catch (Exception e) {
                Logger.log(e);
            }
        }
    }
}

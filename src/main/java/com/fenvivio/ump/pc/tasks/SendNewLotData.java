/*
 * Sends a new lot to the server in the background and passes the decoded reply to a
 * RequestCallback. transactionNetworkCall encodes the lot and sends it through a
 * ConnectionManager. It then waits on this object until the listener sets isResponseReceived,
 * either after decoding into masterData or after a socket error. A reply carrying
 * INCORRECT_RESPONSE triggers one more call. The listener makes no database changes and only
 * copies the farmer id into the lot, and onPostExecute maps the flags and reply code either to
 * onError with an SMS report or to onComplete.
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
import com.fenvivio.ump.pc.parser.decoder.NewLotCollectionDecoder;
import com.fenvivio.ump.pc.parser.encoder.NewLotCollection;
import com.fenvivio.ump.pc.utils.Constants;

public class SendNewLotData extends AsyncTask<Object, Void, ModelNewLot> {

    private final Context m_Context;
    boolean isConnectionError = false;
    private ModelNewLot masterData = null;
    /**
     * Starts as an empty ModelNewLot and is replaced by the first task parameter in
     * doInBackground.
     */
    private ModelNewLot l_ModelLot = new ModelNewLot();
    private RequestCallback _callback;
    private final AppPreferences preferences;
    boolean isServerDown = false;
    boolean isResponseReceived = false;

    public SendNewLotData(RequestCallback callback, Context mContext) {
        super();
        this._callback = callback;
        this.m_Context = mContext;
        preferences = new AppPreferences(mContext);
        if(_callback == null) {
            this._callback = new RequestCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(int totalBytes, int bytesRead) {

                }

                @Override
                public void onComplete(Object data) {

                }

                @Override
                public void onError(int mErrCode, String mErrMessage) {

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
    protected ModelNewLot doInBackground(Object... params) {

        isConnectionError = false;
        // The first parameter must be a ModelNewLot, or the cast throws.
        l_ModelLot = (ModelNewLot) params[0];
        transactionNetworkCall();

        // retry once when the server asks for it
        if (masterData != null && masterData.getTranscode() == Constants.ErrorCode.INCORRECT_RESPONSE) {
            // The second call overwrites masterData, and its result is the one returned.
            transactionNetworkCall();
        }
        return masterData;
    }

    @Override
    protected void onPostExecute(ModelNewLot data) {

        // onComplete is called on success and on 924 (lot reference already registered), which the
        // screen handles there; callers get either onError or onComplete, never both.
        if(isServerDown) {
            _callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN, "");
        } else if (isConnectionError) {
            _callback.onError(0, m_Context.getString(R.string.str_unnable_to_connect_to_server));
            try {
                // The report carries "9074", the lot id, "0" as the code and the connect-failure
                // text; reporting errors are printed and do not reach the caller.
                SMSHandler.reportError(m_Context, new ModelReportIssue("9074", l_ModelLot.getLotId() + "", "0", m_Context.getString(R.string.str_unnable_to_connect_to_server)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (data != null && data.getTranscode() != 9074 && data.getTranscode() != Constants.ErrorCode.LOT_REF_ALREADY_REGISTERED) {
            _callback.onError(data.getTranscode(), data.getErrorMessage());
            try {
                SMSHandler.reportError(m_Context, new ModelReportIssue("9074", l_ModelLot.getLotId() + "", data.getTranscode() + "", data.getErrorMessage()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            _callback.onComplete(data);
        }

        super.onPostExecute(data);
        super.onPostExecute(data);
    }

    protected void transactionNetworkCall() {
        isResponseReceived = false;
        ConnectionManager connMgr = new ConnectionManager(m_Context, new ConnectionListener() {

            @Override
            public void notifyReadCompleted(String response) {
                try {
                    masterData = NewLotCollectionDecoder.decodeResponse(response);
                    if (masterData != null) {
                        // The farmer id is copied only when the code is neither 9074 nor
                        // already-registered and the reply has a non-empty lot status.
                        if (masterData.getTranscode() != 9074
                                && masterData.getTranscode() != Constants.ErrorCode.LOT_REF_ALREADY_REGISTERED
                                && !TextUtils.isEmpty(masterData.getLotStatus()))
                            l_ModelLot.setFarmerId(masterData.getFarmerId());
                    }
                } catch (Exception e) {
                    // A decoding failure counts as a connection error; the wake-up below still
                    // runs.
                    isConnectionError = true;
                    Logger.log(e);
                }
                // The flag is set under the lock the worker waits on, so the notify cannot be
                // missed.
                synchronized (SendNewLotData.this) {
                    isResponseReceived = true;
                    SendNewLotData.this.notify();
                }
            }

            @Override
            public void notifySocketError(boolean isSrvDown) {
                // A socket failure with the server up counts as a connection error; with the
                // server down, only isServerDown is set.
                if(!isSrvDown)
                    isConnectionError = true;
                isServerDown = isSrvDown;

                synchronized (SendNewLotData.this) {
                    isResponseReceived = true;
                    SendNewLotData.this.notify();
                }
            }

            @Override
            public void onReceivePacket(int readBytes, int totalBytes) {
                // The listener passes bytes read first and the callback takes the total first,
                // hence the swap.
                _callback.onProgress(totalBytes, readBytes);
            }
        });

        try {
            if (l_ModelLot != null) {
                try {
                    connMgr.modifiedHandleRequest(NewLotCollection.encode(m_Context, l_ModelLot).getBytes());
                } catch (Exception e1) {
                    Logger.log(e1);
                    isConnectionError = true;
                    // Returning here skips the wait, since after a failed send no reply will
                    // arrive to set the flag.
                    return;
                }
            }
        } catch (Exception e1) {
            Logger.log(e1);
            isConnectionError = true;
        }

        synchronized (SendNewLotData.this) {
            try {
                // The loop re-checks the flag, so a reply that came before the wait began does not
                // block, and a wake-up without the flag set waits again.
                while (!isResponseReceived)
                    wait();
            } catch (Exception e) {
                Logger.log(e);
            }
        }
    }// end of fucntion

}

/*
 * Sends one lotwise dispatch entry to the server in the background and reports the result through
 * a RequestCallback. The reply is decoded into a string array whose first element is parsed as the
 * transaction code. On code 9005 the listener marks the dispatch entry in the database and
 * rewrites the commodity inventory from the reply. transactionNetworkCall blocks the worker thread
 * on this object until a listener callback sets isResponseReceived, and doInBackground repeats the
 * call once on INCORRECT_RESPONSE. onPostExecute ends with onComplete in every case, after onError
 * where one applies.
 */
package com.fenvivio.ump.pc.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.ConnectionListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.ConnectionManager;
import com.fenvivio.ump.pc.manager.sms.SMSHandler;
import com.fenvivio.ump.pc.models.ModelLotwiseDispatchEntry;
import com.fenvivio.ump.pc.models.ModelReportIssue;
import com.fenvivio.ump.pc.models.ModelViewInventory;
import com.fenvivio.ump.pc.parser.decoder.LotwiseDispatchEntryDecoder;
import com.fenvivio.ump.pc.parser.encoder.LotwiseDispatchRequest;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;

import java.text.ParseException;

public class SendLotwiseDispatchEntryTask extends AsyncTask<Object, Void, String[]> {

    private final Context mContext;
    private boolean isConnectionError = false;
    /**
     * Read by position: index 0 is the transaction code, 2 the message, 3 the inventory quantity
     * and 6 the season id.
     */
    private String[] dispatchDetails = null;
    /**
     * Created only in doInBackground, so it is null until the task runs; the encoder and decoder
     * both read the instance id from it.
     */
    private AppPreferences preferences = null;
    private ModelLotwiseDispatchEntry entries = null;
    private RequestCallback _callback;
    boolean isServerDown = false;
    boolean isResponseReceived = false;

    public SendLotwiseDispatchEntryTask(Context mContext, RequestCallback callback) {
        this.mContext = mContext;
        this._callback = callback;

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
        _callback.onStart();
        super.onPreExecute();
    }

    @Override
    protected String[] doInBackground(Object... params) {
        // The first parameter must be a ModelLotwiseDispatchEntry, or the cast throws.
        entries = (ModelLotwiseDispatchEntry) params[0];
        preferences = new AppPreferences(mContext);
        isConnectionError = false;
        transactionNetworkCall();

        // retry once when the server asks for it
        if (dispatchDetails != null && Integer.parseInt(dispatchDetails[0]) == Constants.ErrorCode.INCORRECT_RESPONSE) {
            // The second call replaces dispatchDetails, and only its result is returned.
            transactionNetworkCall();
        }

        return dispatchDetails;
    }

    @Override
    protected void onPostExecute(String[] data) {
        // Server-down is checked before connection errors and neither of them parses the reply, so
        // the code check below runs only when neither flag is set.
        if(isServerDown) {
            _callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN, "");
        } else if (isConnectionError) {
            _callback.onError(0, mContext.getString(R.string.str_unnable_to_connect_to_server));
            try {
                SMSHandler.reportError(mContext, new ModelReportIssue("9005", entries.getDispatchId() + "", "0", mContext.getString(R.string.str_unnable_to_connect_to_server)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Integer.parseInt(dispatchDetails[0]) != 9005){
            _callback.onError(Integer.parseInt(dispatchDetails[0]), dispatchDetails[2]);
            try {
                SMSHandler.reportError(mContext, new ModelReportIssue("9005", entries.getDispatchId() + "", dispatchDetails[0], dispatchDetails[2]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached after every branch above, so callers get onComplete even after onError, possibly
        // with null data.
        _callback.onComplete(data);
        super.onPostExecute(data);
    }

    protected void transactionNetworkCall() {
        isResponseReceived = false;
        ConnectionManager connMgr = new ConnectionManager(mContext, new ConnectionListener() {

            @Override
            public void notifyReadCompleted(String response) {
                try {
                    // Decoding needs the instance id from preferences as well as the raw response.
                    dispatchDetails = LotwiseDispatchEntryDecoder.decodeResponse(preferences.getInstanceID(), response);
                } catch (Exception e) {
                    isConnectionError = true;
                    Logger.log(e);
                }

                if (dispatchDetails != null) {
                    if (Integer.parseInt(dispatchDetails[0]) == 9005) {
                        try {
                            // A ParseException from the status update is caught on its own, so the
                            // inventory update below still runs.
                            DatabaseUtils.updateDispatchEntryStatus(mContext, entries.getDispatchId());
                        } catch (ParseException e) {
                            Logger.log(e);
                        }
                        //update the inventory
                        try {
                            // Element 3 is parsed as the new quantity and element 6 becomes the
                            // season id; a bad number is only logged and does not stop the wake-up
                            // below.
                            ModelViewInventory inventory = new ModelViewInventory(preferences.getInstanceID(), preferences.getCenterID(), entries.getCommodity(), Double.parseDouble(dispatchDetails[3]),
                                    Utils.getSQLiteDate(Utils.getDate()), Utils.getSQLiteDate(Utils.getDate()), null)
                                    .setSeasonId(dispatchDetails[6]);
                            DatabaseUtils.insertOrUpdateViewInventoryCommodity(mContext, inventory);
                        } catch (Exception e) {
                            Logger.log(e);
                        }

                    } else {
                        Integer.parseInt(dispatchDetails[0]);
                    }
                }
                // The flag is set under the lock the worker waits on, so the notify cannot be
                // missed.
                synchronized (SendLotwiseDispatchEntryTask.this) {
                    isResponseReceived = true;
                    SendLotwiseDispatchEntryTask.this.notify();
                }
            }

            @Override
            public void notifySocketError(boolean isSrvDown) {
                // A socket failure with the server up counts as a connection error; with the
                // server down, only isServerDown is set.
                if(!isSrvDown)
                    isConnectionError = true;
                isServerDown = isSrvDown;

                synchronized (SendLotwiseDispatchEntryTask.this) {
                    isResponseReceived = true;
                    SendLotwiseDispatchEntryTask.this.notify();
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
            // If encoding fails nothing is sent, so the wait below is skipped.
            connMgr.modifiedHandleRequest(LotwiseDispatchRequest.encode(mContext, entries, preferences.getInstanceID()).getBytes());
        } catch (Exception e) {
            isConnectionError = true;
            Logger.log(e);
            return;
        }

        synchronized (SendLotwiseDispatchEntryTask.this) {
            try {
                // The loop re-checks the flag, so a reply that came before the wait began does not
                // block, and a wake-up without the flag set waits again.
                while (!isResponseReceived)
                    SendLotwiseDispatchEntryTask.this.wait();
            } catch (Exception e) {
                Logger.log(e);
            }
        }

    }

}

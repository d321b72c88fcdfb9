/*
 * Fetches the inventory for the center and instance IDs in AppPreferences, stores each returned
 * row in the local database, and reports the result through a RequestCallback. doInBackground
 * ignores its parameters and runs transactionNetworkCall, which encodes the request, sends it
 * through a ConnectionManager and waits on the task's monitor until the listener signals a reply
 * or a socket error. It repeats once when the decoded transcode is INCORRECT_RESPONSE. The
 * listener decodes the reply into inventoryDetails and writes rows before waking the waiter, and
 * onPostExecute turns the recorded state into onError plus an SMS issue report before onComplete.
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
import com.fenvivio.ump.pc.models.ModelReportIssue;
import com.fenvivio.ump.pc.models.ModelViewInventory;
import com.fenvivio.ump.pc.models.ModelViewInventoryResponse;
import com.fenvivio.ump.pc.parser.decoder.ViewInventoryDecoder;
import com.fenvivio.ump.pc.parser.encoder.ViewInventoryRequest;
import com.fenvivio.ump.pc.utils.Constants;

public class DownloadInventoryTask extends AsyncTask<Object, Void, ModelViewInventoryResponse> {

    private final Context mContext;
    /**
     * Holds the last decoded reply, shared by the listener, the retry check and onPostExecute, and
     * stays null until a decode succeeds.
     */
    private ModelViewInventoryResponse inventoryDetails = null;

    private boolean isConnectionError = false;
    private RequestCallback _callback;

    boolean isServerDown = false;
    boolean isResponseReceived = false;
    /**
     * Supplies the instance ID for both encoding and decoding, and the center ID for the request.
     */
    private AppPreferences preferences = null;

    public DownloadInventoryTask(Context context, RequestCallback callback) {
        this.mContext = context;
        preferences = new AppPreferences(mContext);
        this._callback = callback;

        // A null callback becomes a no-op one, so the callback is never checked for null later.
        if (callback == null) {
            this._callback = new RequestCallback() {
                @Override
                public void onComplete(Object responseObj) {
                }

                @Override
                public void onError(int paramInt, String paramString) {
                }

                @Override
                public void onProgress(int paramInt1, int paramInt2) {
                }

                @Override
                public void onStart() {
                }
            };
        }
    }

    @Override
    protected void onPreExecute() {
        this._callback.onStart();

        super.onPreExecute();

    }

    @Override
    protected ModelViewInventoryResponse doInBackground(Object... params) {
        // No request data comes from params; every exchange is built from preferences.
        transactionNetworkCall();

        // A second exchange runs at most once, and its reply replaces the first.
        if (inventoryDetails != null && inventoryDetails.getTransCode() == Constants.ErrorCode.INCORRECT_RESPONSE) {
            transactionNetworkCall();
        }

        return inventoryDetails;
    }

    @Override
    protected void onPostExecute(ModelViewInventoryResponse response) {
        // Server down is reported without an SMS. Connection errors and any transcode other than
        // 9006 are reported to both the callback and an SMS issue tagged "9006" and
        // "VIEW_INVENTORY".
        if (isServerDown) {
            this._callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN, "");
        } else if (isConnectionError) {

            // A connection error after a decoded reply reuses that reply's transcode. With no
            // reply the code is 0.
            if (inventoryDetails != null) {
                this._callback.onError(inventoryDetails.getTransCode(), mContext.getString(R.string.str_unnable_to_connect_to_server));

                try {
                    SMSHandler.reportError(mContext,
                            new ModelReportIssue("9006", "VIEW_INVENTORY", "" + inventoryDetails.getTransCode(),
                                    mContext.getString(R.string.str_unnable_to_connect_to_server)));
                } catch (Exception e) {
                    // A failed report is only printed, so onComplete is still reached.
                    e.printStackTrace();
                }
            } else {
                this._callback.onError(0, mContext.getString(R.string.str_unnable_to_connect_to_server));
                try {
                    SMSHandler.reportError(mContext,
                            new ModelReportIssue("9006", "VIEW_INVENTORY", "0",
                                    mContext.getString(R.string.str_unnable_to_connect_to_server)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (inventoryDetails.getTransCode() != 9006) {
            // The decoded reply's own error message is used both for onError and in the report.
            this._callback.onError(inventoryDetails.getTransCode(), inventoryDetails.getErrorMsg());
            try {
                SMSHandler.reportError(mContext,
                        new ModelReportIssue("9006", "VIEW_INVENTORY", "" + inventoryDetails.getTransCode(),
                                inventoryDetails.getErrorMsg()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // onComplete runs after any error branch, with the same object doInBackground returned.
        this._callback.onComplete(response);

        super.onPostExecute(response);
    }

    protected void transactionNetworkCall() {
        isResponseReceived = false;
        ConnectionManager connectionManager = new ConnectionManager(mContext, new ConnectionListener() {

            @Override
            public void onReceivePacket(int paramInt1, int paramInt2) {
                // Packet values go to onProgress in swapped order.
                _callback.onProgress(paramInt2, paramInt1);
            }

            @Override
            public void notifyReadCompleted(String response) {

                try {
                    // The decoder is given the instance ID from preferences along with the raw
                    // reply.
                    inventoryDetails = ViewInventoryDecoder.decodeResponse(preferences.getInstanceID(), response);
                } catch (Exception e) {
                    isConnectionError = true;
                    Logger.log(e);
                }

                // Only a reply with transcode 9006 has its rows written, each through
                // insert-or-update, so a repeated row updates its stored entry.
                if (inventoryDetails != null && inventoryDetails.getTransCode() == 9006) {

                    for (ModelViewInventory inventory : inventoryDetails.getInventoryDetails()) {
                        DatabaseUtils.insertOrUpdateViewInventoryCommodity(mContext, inventory);
                    }
                }

                // Rows are stored before this notify, so by the time doInBackground resumes the
                // database is already written.
                synchronized (DownloadInventoryTask.this) {
                    isResponseReceived = true;
                    DownloadInventoryTask.this.notify();
                }
            }

            @Override
            public void notifySocketError(boolean isServerDown) {
                if (!isServerDown) {
                    isConnectionError = true;
                }
                // The flag is overwritten by each socket error with the callback's argument.
                DownloadInventoryTask.this.isServerDown = isServerDown;

                synchronized (DownloadInventoryTask.this) {
                    isResponseReceived = true;
                    DownloadInventoryTask.this.notify();
                }
            }
        });

        try {
            // Request fields are read from preferences on each exchange, so the retry sends the
            // current IDs.
            String encodeRequest = ViewInventoryRequest.encode(mContext, preferences.getInstanceID(),
                    preferences.getCenterID());
            connectionManager.modifiedHandleRequest(encodeRequest.getBytes());
        } catch (Exception e) {
            // An encoding or sending failure only sets the connection-error flag and skips the
            // wait below, since no callback follows.
            isConnectionError = true;
            Logger.log(e);
            return;
        }

        // LOCK THREAD UNTILL YOU RECEIVE A CALLBACK
        synchronized (this) {
            try {
                // Re-checking the flag keeps a notify sent before wait, or a spurious wake-up,
                // from leaving the thread stuck or releasing it early.
                while (!isResponseReceived)
                    this.wait();
            } catch (Exception ex) {
                Logger.log(ex);
            }
        }
    }
}

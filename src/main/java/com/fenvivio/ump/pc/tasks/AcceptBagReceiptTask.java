/*
 * Sends one bag-receipt record to the server on a background thread; when the reply carries
 * transaction code 9067, it saves the returned status and refreshes the commodity inventory row
 * locally. doInBackground takes the receipt from the first parameter and runs
 * transactionNetworkCall, which blocks on the task's own monitor until a ConnectionManager
 * listener callback reports a reply or a socket error. It retries once if the decoded code equals
 * INCORRECT_RESPONSE. The listener writes the shared fields modelDOFromPCHolder, isConnectionError
 * and isServerDown. onPostExecute reads them to choose at most one error route and then always
 * calls onComplete.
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
import com.fenvivio.ump.pc.models.ModelDOFromPCHolder;
import com.fenvivio.ump.pc.models.ModelReportIssue;
import com.fenvivio.ump.pc.models.ModelViewInventory;
import com.fenvivio.ump.pc.parser.decoder.AcceptBagReceiptDecoder;
import com.fenvivio.ump.pc.parser.encoder.AcceptBagReceiptEncoder;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;

public class AcceptBagReceiptTask extends AsyncTask<Object, Void, ModelDOFromPCHolder> {

    /**
     * Set by a failed send, a missing receipt, a socket error that is not server-down, or an
     * exception while decoding or storing the reply; onPostExecute checks it only after
     * isServerDown.
     */
    boolean isConnectionError = false;
    private final Context m_Context;
    private ModelDOFromPCHolder modelDOFromPCHolder = null;
    /**
     * The outgoing receipt taken from params[0]; it is used to encode the request, update the
     * local row and fill the error reports.
     */
    private ModelDOFromPCHolder l_ModelReceipt = null;
    /**
     * Guarded by the task monitor; either listener callback sets it so the waiting background
     * thread can leave its loop.
     */
    private boolean m_Responded = false;
    boolean isServerDown = false;
    private final AppPreferences preferences;
    private RequestCallback _callback;
    public AcceptBagReceiptTask(RequestCallback callback, Context context) {
        _callback = callback;
        this.m_Context = context;
        this.preferences = new AppPreferences(context);
        // A no-op callback stands in for a null one, so no later call needs a null check.
        if(_callback == null){
            _callback = new RequestCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(int i, int j) {

                }

                @Override
                public void onError(int errorCode, String errorMessage) {

                }

                @Override
                public void onComplete(Object mObject) {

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
    protected ModelDOFromPCHolder doInBackground(Object... params) {
        isConnectionError = false;
        // params[0] must be a ModelDOFromPCHolder, or the cast throws ClassCastException.
        l_ModelReceipt = (ModelDOFromPCHolder) params[0];
        transactionNetworkCall();
        // The retry runs at most once; it replaces modelDOFromPCHolder only if its own reply
        // decodes.
        if (modelDOFromPCHolder != null) {
            if (modelDOFromPCHolder.getTc() == Constants.ErrorCode.INCORRECT_RESPONSE) {
                transactionNetworkCall();
            }
        }
        return modelDOFromPCHolder;
    }

    @Override
    protected void onPostExecute(final ModelDOFromPCHolder modelDOFromPCHolder) {
        // Server-down wins over a connection error: a socket error with isServerDown true gives
        // TC_ERROR_SERVER_DOWN with an empty message and sends no SMS report.
        if (isServerDown)
            _callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN, "");
        else if (isConnectionError) {
            _callback.onError(0, this.m_Context.getString(R.string.str_unnable_to_connect_to_server));
            try {
                // The SMS report is filed under "9067" with the receipt's did; any exception is
                // only printed, so onComplete still runs.
                SMSHandler.reportError(m_Context, new ModelReportIssue("9067", l_ModelReceipt.getDid(), "0", this.m_Context.getString(R.string.str_unnable_to_connect_to_server)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (modelDOFromPCHolder != null && modelDOFromPCHolder.getTc() != 9067) {
            _callback.onError(modelDOFromPCHolder.getTc(), modelDOFromPCHolder.getStatus());
            try {
                SMSHandler.reportError(m_Context, new ModelReportIssue("9067", l_ModelReceipt.getDid(), "" + modelDOFromPCHolder.getTc(), modelDOFromPCHolder.getStatus()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached on every branch, possibly with a null result.
        _callback.onComplete(modelDOFromPCHolder);
        super.onPostExecute(modelDOFromPCHolder);
    }
    protected void transactionNetworkCall() {
        // Reset so that the retry waits for its own reply and not the first one.
        m_Responded = false;
        ConnectionManager conn = new ConnectionManager(m_Context, new ConnectionListener() {
            @Override
            public void onReceivePacket(int i, int j) {
                // The two progress values are forwarded in swapped order, as (j, i).
                _callback.onProgress(j, i);
            }

            @Override
            public void notifySocketError(boolean isServerDown) {
                // A server-down error sets only isServerDown; any other socket error also sets
                // isConnectionError.
                if(!isServerDown)
                    isConnectionError = true;
                AcceptBagReceiptTask.this.isServerDown = isServerDown;
                synchronized (AcceptBagReceiptTask.this) {
                    m_Responded = true;
                    AcceptBagReceiptTask.this.notify();
                }
            }

            @Override
            public void notifyReadCompleted(String response) {
                try {
                    modelDOFromPCHolder = AcceptBagReceiptDecoder.decodeResponse(response);
                    if (modelDOFromPCHolder != null) {
                        if (modelDOFromPCHolder.getTc() == 9067) {
                            // On success the local receipt status is updated first; then getInvQty
                            // is parsed as a double, so text that is not a number throws
                            // NumberFormatException, which the catch below turns into a connection
                            // error.
                            DatabaseUtils.UpdateAcceptBagReceiptStatus(m_Context, modelDOFromPCHolder.getStatus(), l_ModelReceipt);
                            ModelViewInventory viewInventoryBag = new ModelViewInventory(preferences.getInstanceID(), preferences.getCenterID(),
                                    l_ModelReceipt.getCommodity(), Double.parseDouble(modelDOFromPCHolder.getInvQty()), Utils.getSQLiteDate(Utils.getDate()), Utils.getSQLiteDate(Utils.getDate()), null);
                            viewInventoryBag.setSeasonId("");
                            DatabaseUtils.insertOrUpdateViewInventoryCommodity(m_Context, viewInventoryBag);
                        }
                    }
                } catch (Exception e) {
                    isConnectionError = true;
                    Logger.log(e);
                }
                // The notify happens even after an exception, so the waiting thread is never left
                // waiting on a reply that has already arrived.
                synchronized (AcceptBagReceiptTask.this) {
                    m_Responded = true;
                    AcceptBagReceiptTask.this.notify();
                }
            }
        });

        // True only once modifiedHandleRequest returned without throwing; the wait below depends
        // on it.
        boolean sent = false;
        try {
            // With no receipt nothing is sent, so no callback ever notifies and the wait below
            // is skipped.
            if (l_ModelReceipt != null) {
                conn.modifiedHandleRequest(AcceptBagReceiptEncoder.encode(m_Context, l_ModelReceipt).getBytes());
                sent = true;
            } else {
                isConnectionError = true;
            }
        } catch (Exception e) {
            Logger.log(e);
            isConnectionError = true;
        }
        // Waits only until a callback has marked the response as received.
        synchronized (AcceptBagReceiptTask.this) {
            try {
                // wait() releases the monitor so the callbacks can enter it; the loop re-checks
                // the flag after each wakeup, including a spurious one.
                while (sent && !m_Responded)
                    this.wait();
            } catch (Exception e) {
                Logger.log(e);
            }
        }

    }

}

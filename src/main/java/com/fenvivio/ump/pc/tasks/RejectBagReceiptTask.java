/*
 * Sends a reject-bag-receipt request to the server on a background thread and reports the result
 * to a RequestCallback on the UI thread. doInBackground takes the receipt from params[0], and
 * transactionNetworkCall encodes it, hands it to a ConnectionManager, then blocks on the task's
 * monitor until a listener callback sets m_Responded and calls notify. A reply with trans code
 * 9068 updates the stored receipt status and the commodity inventory row, and a reply with
 * Constants.ErrorCode.INCORRECT_RESPONSE triggers one more call. onPostExecute turns the flags set
 * by the listener into at most one onError call plus an error SMS report, then calls onComplete.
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
import com.fenvivio.ump.pc.parser.decoder.RejectBagReceiptDecoder;
import com.fenvivio.ump.pc.parser.encoder.RejectBagReceiptEncoder;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;

public class RejectBagReceiptTask extends AsyncTask<Object, Void, ModelDOFromPCHolder> {
     
    // ui listener.
    private RequestCallback _callback;
    private final Context m_Context;
    private final AppPreferences preferences;
    // socket status varaibles.
    boolean isConnectionError = false;

    // response.
    private ModelDOFromPCHolder modelDOFromPCHolder = null;

    // type of request send to server.
    private ModelDOFromPCHolder l_ModelReceipt = null;
    /**
     * Set by either listener callback while holding the task's monitor; the wait loop checks it,
     * so a notify that arrives before wait() is not lost.
     */
    private boolean m_Responded = false;


    /**
     * Set only from the socket error callback and checked first in onPostExecute, so it takes
     * priority over isConnectionError.
     */
    boolean isServerDown = false;

    public RejectBagReceiptTask(RequestCallback callback, Context context) {
        this._callback = callback;
        m_Context = context;
        preferences = new AppPreferences(m_Context);

        // A no-op callback replaces null so every later _callback call can run without a null
        // check.
        if (_callback == null) {
            _callback = new RequestCallback() {
                public void onComplete(Object result) {
                }

                @Override
                public void onError(int responseCode, String message) {

                }

                @Override
                public void onProgress(int current, int total) {

                }

                @Override
                public void onStart() {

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
    protected void onPostExecute(ModelDOFromPCHolder result) {

        // Cases are checked in order: server down, then connection error, then a reply whose trans
        // code is not 9068. A null result with neither flag set produces no onError.
        if (isServerDown) {
            _callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN, "");
        } else if (isConnectionError) {
            _callback.onError(0, m_Context.getString(R.string.str_unnable_to_connect_to_server));
            try {
                // The report sits in a try, so a failure here, such as a null l_ModelReceipt, only
                // prints a stack trace and onComplete is still reached.
                SMSHandler.reportError(m_Context, new ModelReportIssue("9068", l_ModelReceipt.getDid(),
                        "0", m_Context.getString(R.string.str_unnable_to_connect_to_server)));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (result != null && result.getTc() != 9068) {
            _callback.onError(result.getTc(), result.getStatus());
            try {
                SMSHandler.reportError(m_Context, new ModelReportIssue("9068", l_ModelReceipt.getDid(),
                        (result.getTc() + ""), result.getStatus()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        // Runs in every case, so on failure the callback gets onError first and then onComplete.
        _callback.onComplete(result);
        super.onPostExecute(result);
    }

    @Override
    protected ModelDOFromPCHolder doInBackground(Object... params) {
        isConnectionError = false;

        //getting params.
        l_ModelReceipt = (ModelDOFromPCHolder) params[0];

        // making transaction call.
        transactionNetworkCall();

        // retrying once on this response code
        if (modelDOFromPCHolder != null && modelDOFromPCHolder.getTc() == Constants.ErrorCode.INCORRECT_RESPONSE) {
            //making network call again
            transactionNetworkCall();
        }
        // Null when no reply was decoded, for example after a socket error; onPostExecute then
        // relies on the flags.
        return modelDOFromPCHolder;
    }

    protected void transactionNetworkCall() {
        // Reset for each call so the retry waits for its own reply, not for the flag left by the
        // first call.
        m_Responded = false;

        ConnectionManager app = new ConnectionManager(m_Context,
                new ConnectionListener() {
                    @Override
                    public void onReceivePacket(int bytesRead, int totalCapacity) {
                        // Passes totalCapacity as the current value and bytesRead as the total.
                        _callback.onProgress(totalCapacity, bytesRead);
                    }

                    public void notifySocketError(boolean serverDown) {
                        // A server-down report sets only isServerDown; any other socket error sets
                        // isConnectionError, which stays set through a retry.
                        if (!serverDown)
                            isConnectionError = true;
                        isServerDown = serverDown;
                        synchronized (RejectBagReceiptTask.this) {
                            m_Responded = true;
                            RejectBagReceiptTask.this.notify();
                        }
                    }

                    public void notifyReadCompleted(final String response) {

                        try {
                            // processing response.
                            modelDOFromPCHolder = RejectBagReceiptDecoder.decodeResponse(response);
                            // Only a 9068 reply is stored locally; other codes are left for
                            // onPostExecute to report.
                            if (modelDOFromPCHolder != null && modelDOFromPCHolder.getTc() == 9068) {
                                DatabaseUtils.UpdateRejectBagReceiptStatus(m_Context, modelDOFromPCHolder.getStatus(), l_ModelReceipt);

                                // update the commodity inventory
                                ModelViewInventory modelViewInventoryCommodity = new ModelViewInventory(
                                        preferences.getInstanceID(),
                                        preferences.getCenterID(),
                                        l_ModelReceipt.getCommodity(),  //id
                                        Double.parseDouble(modelDOFromPCHolder.getInvQty()),
                                        Utils.getSQLiteDate(Utils.getDate()),
                                        Utils.getSQLiteDate(Utils.getDate()), null).setSeasonId("");

                                // The row pairs the request's commodity id with the reply's
                                // inventory quantity, parsed with Double.parseDouble. A
                                // non-numeric quantity throws before this insert and is only
                                // logged, and the status update above stays in place.
                                DatabaseUtils.insertOrUpdateViewInventoryCommodity(m_Context, modelViewInventoryCommodity);
                            }
                        } catch (Exception e) {
                            Logger.log(e);
                        }

                        // Signals the waiting thread even when decoding or the database work
                        // failed, so the background thread resumes after every completed read.
                        synchronized (RejectBagReceiptTask.this) {
                            m_Responded = true;
                            RejectBagReceiptTask.this.notify();
                        }
                    }
                });

        // True only once the request has been handed to the ConnectionManager; the wait loop below
        // depends on it.
        boolean sent = false;
        try {
            if (l_ModelReceipt != null) {

                //making async network call.
                app.modifiedHandleRequest(RejectBagReceiptEncoder.encode(m_Context, l_ModelReceipt).getBytes());
                sent = true;
            } else {
                // Having no receipt to send is treated as a connection error, which onPostExecute
                // then reports.
                isConnectionError = true;
            }

        } catch (Exception ex) {
            Logger.log(ex);
            // If encoding or sending throws, no listener call may follow, so the wait below is
            // skipped.
            isConnectionError = true;
        }

        // locking for processing.
        synchronized (this) {
            try {
                // Blocks the background thread until notifySocketError or notifyReadCompleted
                // has marked the response as received. When no request was sent, for example
                // when l_ModelReceipt is null, it does not wait.
                while (sent && !m_Responded)
                    wait();
            } catch (Exception ex) {
                Logger.log(ex);
            }
        }
    }
}

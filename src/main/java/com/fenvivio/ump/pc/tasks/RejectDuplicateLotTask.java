/*
 * Sends a reject-duplicate-lot request to the server on a background thread and reports the result
 * to a RequestCallback on the UI thread. doInBackground reads the lot from params[0], and
 * transactionNetworkCall encodes and sends it through a ConnectionManager, then waits on the
 * task's monitor until a listener callback or the no-send path sets isNotified. A reply with trans
 * code 9032 updates the local lot status and two inventory rows, one for the commodity and one for
 * the bag type. Other replies update the lot status only when they carry a status and a lot id. A
 * reply with INCORRECT_RESPONSE causes one more call, and onPostExecute maps the flags and the
 * trans code to onError, an SMS error report and a final onComplete.
 */
package com.fenvivio.ump.pc.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.ConnectionListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.ConnectionManager;
import com.fenvivio.ump.pc.manager.sms.SMSHandler;
import com.fenvivio.ump.pc.models.ModelDuplicateLot;
import com.fenvivio.ump.pc.models.ModelReportIssue;
import com.fenvivio.ump.pc.models.ModelViewInventory;
import com.fenvivio.ump.pc.parser.decoder.RejectDuplicateLotDecoder;
import com.fenvivio.ump.pc.parser.encoder.RejectDuplicateLotEncoder;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;

public class RejectDuplicateLotTask extends AsyncTask<Object, Void, ModelDuplicateLot> {
     
    // ui listener.
    private RequestCallback _callback;
    private final Context m_Context;
    private final AppPreferences preferences;
    // socket status varaibles.
    boolean isConnectionError = false;

    // request and response.
    private ModelDuplicateLot duplicatelotdata = null;
    /**
     * Written by the listener from the decoded reply and returned by doInBackground; the retry
     * call overwrites it.
     */
    private ModelDuplicateLot duplicatelotdataResponse = null;

    boolean isServerDown = false;
    /**
     * Wait flag for transactionNetworkCall. Callbacks set it while holding the task's monitor, and
     * the send path sets it directly when no request goes out.
     */
    private boolean isNotified = false;


    public RejectDuplicateLotTask(RequestCallback callback, Context context) {
        this._callback = callback;
        m_Context = context;
        preferences = new AppPreferences(m_Context);

        // A no-op callback replaces null so later _callback calls need no null check.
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
    protected ModelDuplicateLot doInBackground(Object... params) {
        isConnectionError = false;

        // params[0] must be a ModelDuplicateLot; any other type throws ClassCastException on the
        // worker thread.
        duplicatelotdata = (ModelDuplicateLot) params[0];

        // making transaction call.
        transactionNetworkCall();

        // retrying once on this response code
        if (duplicatelotdataResponse != null && duplicatelotdataResponse.getTransCode() == Constants.ErrorCode.INCORRECT_RESPONSE) {
            //making network call again
            transactionNetworkCall();
        }

        // Null when nothing was decoded, for example after a socket error; onPostExecute then
        // relies on isServerDown and isConnectionError.
        return duplicatelotdataResponse;
    }

    @Override
    protected void onPostExecute(ModelDuplicateLot result) {

        // Cases are checked in order: server down, then connection error, then a reply whose trans
        // code is not 9032, so only one onError is sent.
        if (isServerDown) {
            _callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN, "");
        } else if (isConnectionError) {
            _callback.onError(0, m_Context.getString(R.string.str_unnable_to_connect_to_server));
            try {
                // Kept inside a try, so a failure such as a null duplicatelotdata only prints a
                // stack trace and onComplete still runs.
                SMSHandler.reportError(m_Context, new ModelReportIssue("9032", duplicatelotdata.getLotId(),
                        "0", m_Context.getString(R.string.str_unnable_to_connect_to_server)));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (result != null && result.getTransCode() != 9032) {
            // A reply with any code other than 9032 is passed on with its own trans code and error
            // message.
            _callback.onError(result.getTransCode(), result.getErrorMsg());
            try {
                SMSHandler.reportError(m_Context, new ModelReportIssue("9032", duplicatelotdata.getLotId(),
                        result.getTransCode() + "", result.getErrorMsg()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        // Called in every case, so on failure the callback receives onError followed by
        // onComplete.
        _callback.onComplete(result);

        super.onPostExecute(result);
    }

    protected void transactionNetworkCall() {
        // Reset for each call so the retry waits for its own callback instead of returning at once
        // on the first call's flag.
        isNotified = false;


        ConnectionManager connection = new ConnectionManager(m_Context,
                new ConnectionListener() {
                    @Override
                    public void onReceivePacket(int bytesRead, int totalCapacity) {
                        // Passes totalCapacity as the current value and bytesRead as the total.
                        _callback.onProgress(totalCapacity, bytesRead);
                    }

                    public void notifySocketError(boolean serverDown) {
                        // A server-down report sets only isServerDown; any other socket error
                        // marks a connection error.
                        if (!serverDown)
                            isConnectionError = true;
                        isServerDown = serverDown;
                        synchronized (RejectDuplicateLotTask.this) {
                            isNotified = true;
                            RejectDuplicateLotTask.this.notify();
                        }
                    }

                    public void notifyReadCompleted(final String response) {

                        try {
                            // processing response.
                            duplicatelotdataResponse = RejectDuplicateLotDecoder.decodeResponse(response);
                            // Three outcomes: 9032 updates the status and inventory, another code
                            // may update the status, and a null decode counts as a connection
                            // error.
                            if (duplicatelotdataResponse != null) {
                                if (duplicatelotdataResponse.getTransCode() == 9032) {
                                    // The row to update is chosen by the request's lot id, and the
                                    // new status comes from the reply.
                                    DatabaseUtils.UpdateDuplicateLotStatus(m_Context, duplicatelotdataResponse.getStatus(), duplicatelotdata.getLotId());

                                    // update the commodity inventory
                                    ModelViewInventory modelViewInventoryCommodity = new ModelViewInventory(
                                            preferences.getInstanceID(),
                                            preferences.getCenterID(),
                                            duplicatelotdata.getCommodity(),  //id
                                            duplicatelotdataResponse.getInventoryQty(),
                                            Utils.getSQLiteDate(Utils.getDate()),
                                            Utils.getSQLiteDate(Utils.getDate()), null).setSeasonId(duplicatelotdataResponse.getSeasonId());

                                    DatabaseUtils.insertOrUpdateViewInventoryCommodity(m_Context, modelViewInventoryCommodity);
                                    // A second row, keyed by the request's bag type, stores the
                                    // reply's bag inventory quantity with the same instance,
                                    // center, dates and season id as the commodity row.
                                    ModelViewInventory modelViewInventoryBag = new ModelViewInventory(
                                            preferences.getInstanceID(),
                                            preferences.getCenterID(),
                                            duplicatelotdata.getBagType(),  //id
                                            duplicatelotdataResponse.getBagInvQty(),
                                            Utils.getSQLiteDate(Utils.getDate()),
                                            Utils.getSQLiteDate(Utils.getDate()), null).setSeasonId(duplicatelotdataResponse.getSeasonId());

                                    DatabaseUtils.insertOrUpdateViewInventoryCommodity(m_Context, modelViewInventoryBag);
                                } else {
                                    // Both the status and the lot id in the reply must be
                                    // non-empty, yet the stored row is still chosen by the
                                    // request's lot id.
                                    if (!TextUtils.isEmpty(duplicatelotdataResponse.getStatus())
                                            && !TextUtils.isEmpty(duplicatelotdataResponse.getLotId())) {
                                        DatabaseUtils.UpdateDuplicateLotStatus(m_Context, duplicatelotdataResponse.getStatus(), duplicatelotdata.getLotId());
                                    }
                                }
                            } else {
                                // An undecodable reply is reported as a lost connection, so
                                // onPostExecute sends the generic connection error.
                                isConnectionError = true;
                            }
                        } catch (Exception ex) {
                            // A throw from decoding or from any database update is also reported
                            // as a connection error; updates already written stay in place.
                            isConnectionError = true;
                            Logger.log(ex);
                        }

                        // Notifies the waiting thread after every completed read, even a failed
                        // one, so doInBackground never stays blocked here.
                        synchronized (RejectDuplicateLotTask.this) {
                            isNotified = true;
                            RejectDuplicateLotTask.this.notify();
                        }
                    }
                });

        try {
            if (duplicatelotdata != null) {
                //making async network call.
                connection.modifiedHandleRequest(RejectDuplicateLotEncoder.encode(m_Context, duplicatelotdata).getBytes());
            } else {
                isConnectionError = true;
                // Marked as notified so the wait below returns at once when there is no lot to
                // send.
                isNotified = true;
            }

        } catch (Exception ex) {
            Logger.log(ex);
            // If sending throws before any socket callback is made, nothing will notify, so the
            // wait below is skipped.
            isConnectionError = true;
            isNotified = true;
        }

        // locking for processing.
        synchronized (this) {
            try {
                // The background thread sleeps here until a listener callback calls notify. If
                // duplicatelotdata is null, nothing is sent and it does not wait.
                while (!isNotified)
                    wait();
            } catch (Exception ex) {
                Logger.log(ex);
            }
        }
    }
}

/*
 * Submits a duplicate-lot approval to the server. On transaction code 9032 it stores the lot's new
 * status and upserts two inventory rows, one for the lot's commodity and one for its bag type,
 * both tagged with the reply's season id. A reply with another code still updates the lot status
 * if both its status and lot id are non-empty. transactionNetworkCall blocks on the task monitor
 * until isNotified is set, either by a listener callback or by the send path when no callback will
 * come. doInBackground retries once on INCORRECT_RESPONSE, and onPostExecute turns the shared
 * flags and reply into at most one error callback, then onComplete.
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
import com.fenvivio.ump.pc.parser.decoder.ApproveDuplicateLotDecoder;
import com.fenvivio.ump.pc.parser.encoder.ApproveDuplicateLotEncoder;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;

public class ApproveDuplicateLotTask extends AsyncTask<Object, Void, ModelDuplicateLot> {

    boolean isConnectionError = false;
    private final Context m_Context;
    /**
     * The request lot, cast from params[0]; its lot id, commodity and bag type are used to write
     * back the reply.
     */
    private ModelDuplicateLot duplicatelotdata = null;
    /**
     * The decoded reply, written on the listener's thread and returned from doInBackground.
     */
    private ModelDuplicateLot duplicatelotdataResponse = null;
    boolean isServerDown = false;
    private final AppPreferences preferences;
    private RequestCallback _callback;
    /**
     * Guarded by the task monitor; it records a completed notification so a notify() that runs
     * before the wait is not lost.
     */
    private boolean isNotified = false;

    public ApproveDuplicateLotTask(RequestCallback callback, Context context) {
        _callback = callback;
        this.m_Context = context;
        this.preferences = new AppPreferences(context);
        if (_callback == null) {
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
    protected ModelDuplicateLot doInBackground(Object... params) {
        isConnectionError = false;
        duplicatelotdata = (ModelDuplicateLot) params[0];
        transactionNetworkCall();
        // One retry at most; duplicatelotdataResponse keeps the first reply unless the second one
        // decodes.
        if (duplicatelotdataResponse != null) {
            if (duplicatelotdataResponse.getTransCode() == Constants.ErrorCode.INCORRECT_RESPONSE) {
                transactionNetworkCall();
            }
        }
        return duplicatelotdataResponse;
    }

    @Override
    protected void onPostExecute(final ModelDuplicateLot modelDuplicateLot) {
        // The order matters: server-down reports TC_ERROR_SERVER_DOWN with an empty message and no
        // SMS, even if a connection error was also flagged.
        if (isServerDown)
            _callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN, "");
        else if (isConnectionError) {
            _callback.onError(0, this.m_Context.getString(R.string.str_unnable_to_connect_to_server));
            try {
                // The report is keyed by the lot id with code "0"; if it throws, the exception is
                // printed and onComplete still runs.
                SMSHandler.reportError(m_Context, new ModelReportIssue("9032", duplicatelotdata.getLotId(), "0", this.m_Context.getString(R.string.str_unnable_to_connect_to_server)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (modelDuplicateLot != null && modelDuplicateLot.getTransCode() != 9032) {
            _callback.onError(modelDuplicateLot.getTransCode(), modelDuplicateLot.getErrorMsg());
            try {
                SMSHandler.reportError(m_Context, new ModelReportIssue("9032", duplicatelotdata.getLotId(), "" + modelDuplicateLot.getTransCode(), modelDuplicateLot.getErrorMsg()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        _callback.onComplete(modelDuplicateLot);
        super.onPostExecute(modelDuplicateLot);
    }

    protected void transactionNetworkCall() {
        // Reset per call so that the retry waits for a fresh notification.
        isNotified = false;
        ConnectionManager conn = new ConnectionManager(m_Context, new ConnectionListener() {
            @Override
            public void onReceivePacket(int i, int j) {
                // Forwards the progress values swapped, as (j, i).
                _callback.onProgress(j, i);
            }

            @Override
            public void notifySocketError(boolean isServerDown) {
                // Server-down and plain connection failures are kept apart so onPostExecute can
                // pick the matching error.
                if (!isServerDown)
                    isConnectionError = true;
                ApproveDuplicateLotTask.this.isServerDown = isServerDown;
                synchronized (ApproveDuplicateLotTask.this) {
                    isNotified = true;
                    ApproveDuplicateLotTask.this.notify();
                }
            }

            @Override
            public void notifyReadCompleted(String response) {
                try {
                    duplicatelotdataResponse = ApproveDuplicateLotDecoder.decodeResponse(response);
                    if (duplicatelotdataResponse != null) {
                        // Success path: the lot status is written first, then a commodity
                        // inventory row with getInventoryQty.
                        if (duplicatelotdataResponse.getTransCode() == 9032) {
                            DatabaseUtils.UpdateDuplicateLotStatus(m_Context, duplicatelotdataResponse.getStatus(), duplicatelotdata.getLotId());
                            ModelViewInventory viewInventoryBag = new ModelViewInventory(preferences.getInstanceID(), preferences.getCenterID(),
                                    duplicatelotdata.getCommodity(), duplicatelotdataResponse.getInventoryQty(), Utils.getSQLiteDate(Utils.getDate()), Utils.getSQLiteDate(Utils.getDate()), null);
                            viewInventoryBag.setSeasonId(duplicatelotdataResponse.getSeasonId());
                            DatabaseUtils.insertOrUpdateViewInventoryCommodity(m_Context, viewInventoryBag);

                            // The second row reuses the variable for the bag type, using
                            // getBagInvQty and the same season id.
                            viewInventoryBag = new ModelViewInventory(preferences.getInstanceID(), preferences.getCenterID(),
                                    duplicatelotdata.getBagType(), duplicatelotdataResponse.getBagInvQty(), Utils.getSQLiteDate(Utils.getDate()), Utils.getSQLiteDate(Utils.getDate()), null);
                            viewInventoryBag.setSeasonId(duplicatelotdataResponse.getSeasonId());
                            DatabaseUtils.insertOrUpdateViewInventoryCommodity(m_Context, viewInventoryBag);
                        } else if (!TextUtils.isEmpty(duplicatelotdataResponse.getStatus()) && !TextUtils.isEmpty(duplicatelotdataResponse.getLotId()))
                            DatabaseUtils.UpdateDuplicateLotStatus(m_Context, duplicatelotdataResponse.getStatus(), duplicatelotdata.getLotId());
                    } else {
                        // A reply that decodes to null is treated like a connection failure, so
                        // the user sees the unable-to-connect message.
                        isConnectionError = true;
                    }
                } catch (Exception e) {
                    isConnectionError = true;
                    Logger.log(e);
                }
                // Notifies in every outcome of the try block, including after a decode or database
                // exception.
                synchronized (ApproveDuplicateLotTask.this) {
                    isNotified = true;
                    ApproveDuplicateLotTask.this.notify();
                }
            }
        });

        try {
            // With no lot nothing is sent and no callback will notify, so the wait below is
            // skipped.
            if (duplicatelotdata != null) {
                conn.modifiedHandleRequest(ApproveDuplicateLotEncoder.encode(m_Context, duplicatelotdata).getBytes());
            } else {
                isConnectionError = true;
                isNotified = true;
            }
        } catch (Exception e) {
            Logger.log(e);
            isConnectionError = true;
            // A throw from the encoder or the send sets the flag too, so the wait loop below exits
            // at once.
            isNotified = true;
        }
        // The flag records a notify() that runs before this wait begins, so it is not lost.
        synchronized (ApproveDuplicateLotTask.this) {
            try {
                // wait() releases the monitor for the callbacks; the loop guards against spurious
                // wakeups.
                while (!isNotified)
                    this.wait();
            } catch (Exception e) {
                Logger.log(e);
            }
        }

    }
}

/*
 * Sends one lot to the server in the background and turns the reply into local database updates
 * and callbacks. doInBackground takes the lot and runs transactionNetworkCall, repeating it once
 * when the reply code equals INCORRECT_RESPONSE. Each call builds a ConnectionManager whose
 * listener decodes the reply into masterData, writes the database, and then wakes the worker
 * thread, which blocks on this object until isResponseReceived is set. The listener also writes
 * the flags isConnectionError and isServerDown, and onPostExecute reads them to choose between
 * error, SMS report and completion callbacks. Every branch of onPostExecute ends with onComplete,
 * including the error branches.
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
import com.fenvivio.ump.pc.models.ModelLot;
import com.fenvivio.ump.pc.models.ModelLotCollectionResponse;
import com.fenvivio.ump.pc.models.ModelReportIssue;
import com.fenvivio.ump.pc.models.ModelViewInventory;
import com.fenvivio.ump.pc.parser.decoder.LotCollectionDecoder;
import com.fenvivio.ump.pc.parser.encoder.LotCollection;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SendLotData extends AsyncTask<Object, Void, ModelLotCollectionResponse> {

    private final Context m_Context;
    /**
     * Set when encoding or sending throws, when decoding or the database work in the listener
     * throws, or when the socket fails without the server being down; onPostExecute reads it.
     */
    boolean isConnectionError = false;
    private ModelLotCollectionResponse masterData = null;
    private ModelLot l_ModelLot = null;
    private RequestCallback _callback;
    private final AppPreferences preferences;
    /**
     * Copied from notifySocketError and checked first in onPostExecute, ahead of every other
     * outcome.
     */
    boolean isServerDown = false;
    /**
     * Handshake flag between the listener and the waiting worker thread; reset at the start of
     * each call and set under this object's lock by either listener callback.
     */
    boolean isResponseReceived = false;

    public SendLotData(RequestCallback callback, Context mContext) {
        super();
        this._callback = callback;
        this.m_Context = mContext;
        preferences = new AppPreferences(mContext);
        // A null callback is replaced by a no-op one, so every later call on _callback can skip
        // null checks.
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
    protected ModelLotCollectionResponse doInBackground(Object... params) {

        isConnectionError = false;
        // The first parameter must be a ModelLot, or the cast throws.
        l_ModelLot = (ModelLot) params[0];
        transactionNetworkCall();

        // retry once when the server asks for it
        if (masterData != null && masterData.getTransCode() == Constants.ErrorCode.INCORRECT_RESPONSE) {
            // The second call overwrites masterData, and its result is what gets returned; there
            // is no further retry even if it carries the same code.
            transactionNetworkCall();
        }

        return masterData;
    }

    @Override
    protected void onPostExecute(ModelLotCollectionResponse data) {

        // A server-down failure gets onError with an empty message and no SMS report, then still
        // gets onComplete.
        if(isServerDown) {
            _callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN, "");
            _callback.onComplete(data);
        } else if (isConnectionError || masterData == null) {
            _callback.onError(0, m_Context.getString(R.string.str_unnable_to_connect_to_server));
            try {
                // The report carries "9003", the lot id, "0" as the code and the connect-failure
                // text; if reporting throws, the trace is printed and onComplete still runs.
                SMSHandler.reportError(m_Context, new ModelReportIssue("9003", l_ModelLot.getLotId() + "", "0", m_Context.getString(R.string.str_unnable_to_connect_to_server)));
            } catch (Exception e) {
                e.printStackTrace();
            }

            _callback.onComplete(data);
        } else if (masterData.getTransCode() == Constants.ErrorCode.ERR_EXCEEDED
                || masterData.getTransCode() == Constants.ErrorCode.ERR_QTY_UTILIZATION_EXHAUSTED
                || masterData.getTransCode() == Constants.ErrorCode.ERR_FARMER_LAND_IN_PENDING
                || masterData.getTransCode() == Constants.ErrorCode.ERR_LOT_COLLECTION_CLOSED) {
            // These four codes reach the caller only through onComplete, with no onError and no
            // report, so the caller must inspect the code in data.
            _callback.onComplete(data);
        } else if (data.getTransCode() != 9003) {
            _callback.onError(data.getTransCode(), data.getStatus());
            try {
                SMSHandler.reportError(m_Context, new ModelReportIssue("9003", l_ModelLot.getLotId() + "", data.getTransCode() + "", data.getStatus()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            _callback.onComplete(data);
        } else
            _callback.onComplete(data);

        super.onPostExecute(data);
    }

    protected void transactionNetworkCall() {
        isResponseReceived = false;
        ConnectionManager connMgr = new ConnectionManager(m_Context, new ConnectionListener() {

            @Override
            public void notifyReadCompleted(String response) {
                try {
                    masterData = LotCollectionDecoder.decodeResponse(response);
                    if (masterData != null) {
                        // On code 9003 the farmer and season ids are copied into the lot first,
                        // because the gate-entry and inventory updates below read the season id
                        // from the lot.
                        if (masterData.getTransCode() == 9003) {
                            l_ModelLot.setFarmerId(masterData.getFarmerId());
                            l_ModelLot.setSeasonId(masterData.getSeasonId());
                            // The gate entry becomes PENDING, using the farmer id from the reply
                            // and the season id just copied into the lot.
                            DatabaseUtils.UpdateGateEntryStatus(m_Context, "PENDING", l_ModelLot.getLotId(), masterData.getFarmerId(), l_ModelLot.getSeasonId());
                            /**
                             * Inventory update code
                             * */
                            ModelViewInventory inventory = new ModelViewInventory(preferences.getInstanceID(), preferences.getCenterID(), l_ModelLot.getCommodity(),
                                    masterData.getInventoryQty(),
                                    Utils.getSQLiteDate(Utils.getDate()), Utils.getSQLiteDate(Utils.getDate()), null).setSeasonId(l_ModelLot.getSeasonId());
                            // Two inventory rows are written: this one for the lot's commodity
                            // with the reply's inventory quantity, the next for its bag type with
                            // the reply's bag quantity, each stamped with today's date as created
                            // and updated.
                            DatabaseUtils.insertOrUpdateViewInventoryCommodity(m_Context, inventory);
                            inventory = new ModelViewInventory(preferences.getInstanceID(), preferences.getCenterID(), l_ModelLot.getBagType(), masterData.getBagInvQty(),
                                    Utils.getSQLiteDate(Utils.getDate()), Utils.getSQLiteDate(Utils.getDate()), null).setSeasonId(l_ModelLot.getSeasonId());
                            DatabaseUtils.insertOrUpdateViewInventoryCommodity(m_Context, inventory);

                            // A rate of -1 skips both the rate-change check and the local price
                            // update.
                            if (masterData.getRate() != -1) {
                                Date date = new Date(System.currentTimeMillis());
                                DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                                final String lotDate = df.format(date);
                                // The part of the create date before the first space is compared
                                // with today's date formatted dd-MM-yyyy, so a match needs the
                                // lot's date to use that same pattern.
                                String[] lotCreateDate = l_ModelLot.getCreateDate().split(" ");
                                // The rate-change flag is set only when the server rate differs
                                // from the lot's rate and the lot was created today; older lots
                                // still get the new price below but no flag.
                                if (masterData.getRate() != l_ModelLot.getRate() && lotDate.equalsIgnoreCase(lotCreateDate[0])) {
                                    masterData.setRateChangeTobeHandled(true);
                                }
                                DatabaseUtils.updateLotPriceAfterLotSubmission(m_Context, l_ModelLot.getLotId(), masterData.getRate(), l_ModelLot.getTotalQty());
                            }
                        } else if (masterData.getTransCode() == Constants.ErrorCode.LOT_REF_ALREADY_REGISTERED) {
                            l_ModelLot.setFarmerId(masterData.getFarmerId());
                            DatabaseUtils.UpdateGateEntryStatus(m_Context, masterData.getLotStatus(), l_ModelLot.getLotId(), masterData.getFarmerId(), l_ModelLot.getSeasonId());
                        } else if (masterData.getTransCode() == Constants.ErrorCode.ERR_FARMER_NOT_SCHEDULE) {
                            // When the reply says the farmer is not scheduled, the lot detail is
                            // deleted locally.
                            DatabaseUtils.deleteLotDetail(m_Context, l_ModelLot.getLotId());
                        } else if (!TextUtils.isEmpty(masterData.getLotStatus()) && !TextUtils.isEmpty(masterData.getLotID())) {
                            l_ModelLot.setFarmerId(masterData.getFarmerId());
                            DatabaseUtils.UpdateGateEntryStatus(m_Context, masterData.getLotStatus(), l_ModelLot.getLotId(), masterData.getFarmerId(), l_ModelLot.getSeasonId());
                        } else
                            DatabaseUtils.UpdateGateEntryStatus(m_Context, "SAVED", l_ModelLot.getLotId(), l_ModelLot.getFarmerId(), l_ModelLot.getSeasonId());
                    }
                } catch (Exception e) {
                    // Any exception in decoding or the database work counts as a connection error;
                    // the wake-up below still runs.
                    isConnectionError = true;
                    Logger.log(e);
                }
                // The flag is set under the same lock the worker waits on, so the worker cannot
                // miss this notify.
                synchronized (SendLotData.this) {
                    isResponseReceived = true;
                    SendLotData.this.notify();
                }
            }

            @Override
            public void notifySocketError(boolean isSrvDown) {
                // A socket failure with the server up counts as a connection error; with the
                // server down, only isServerDown is set.
                if(!isSrvDown)
                    isConnectionError = true;
                isServerDown = isSrvDown;
                synchronized (SendLotData.this) {
                    isResponseReceived = true;
                    SendLotData.this.notify();
                }
            }

            @Override
            public void onReceivePacket(int readBytes, int totalBytes) {
                // The listener passes bytes read first, while the callback takes the total first,
                // so the arguments are swapped here.
                _callback.onProgress(totalBytes, readBytes);
            }
        });

        try {
            if (l_ModelLot != null) {
                connMgr.modifiedHandleRequest(LotCollection.encode(m_Context, l_ModelLot).getBytes());
            }
        } catch (Exception e1) {
            Logger.log(e1);
            isConnectionError = true;
            // Returning here skips the wait, since after a failed send no reply will arrive to set
            // the flag.
            return;
        }

        synchronized (SendLotData.this) {
            try {
                // The loop re-checks the flag, so a reply that arrived before wait() was reached
                // does not block the thread, and a wake-up without the flag set goes back to
                // waiting.
                while (!isResponseReceived)
                    wait();
            } catch (Exception e) {
                // If the wait is interrupted, the exception is logged and the method returns with
                // whatever state the listener has left.
                Logger.log(e);
            }
        }

    }

}

/*
 * Uploads a list of lots one at a time, waiting for each reply before sending the next. For each
 * index the task encodes the lot with LotCollection, sends it through a new ConnectionManager and
 * waits on its own monitor. The listener decodes the reply into masterData and updates the local
 * database: code 9003 marks the gate entry PENDING, stores the inventory quantity and, when a rate
 * comes back, updates the lot price and records lots whose rate changed on the day they were
 * created. The loop stops after the last lot, on a server timeout, or when a reply has no usable
 * code or lot data. onPostExecute reports errors and then always calls onComplete with the last
 * reply.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SynLotDataTask extends AsyncTask<Object, Void, ModelLotCollectionResponse> {
    private final Context m_Context;
    private final AppPreferences preferences;
    private RequestCallback _callback;
    boolean isConnectionError = false;
    private ModelLotCollectionResponse masterData = null;
    /**
     * Index of the lot currently in flight; the listener reads it to find the lot the reply
     * belongs to.
     */
    private int progrssItem = 0;
    /**
     * Loop counter; the listener may push it past the list size to stop the loop early.
     */
    private int progrssIndex = 0;
    private boolean isProcessDone = false;
    /**
     * Collects lot ids across all replies; the same list is attached to each 9003 response.
     */
    private final ArrayList<String> lotsWithRateChanged = new ArrayList<>();
    private boolean isRateChanged = false;
    boolean isServerDown = false;
    boolean isResponseReceived = false;


    public SynLotDataTask(RequestCallback callback, Context context) {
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
    protected ModelLotCollectionResponse doInBackground(Object... params) {
        isConnectionError = false;
        // params[0] must be a list of ModelLot; the cast is unchecked.
        ArrayList<ModelLot> l_ModelLotArray = (ArrayList) params[0];
        if (l_ModelLotArray != null && l_ModelLotArray.size() > 0) {
            int recordCount = l_ModelLotArray.size();
            progrssIndex = 0;
            // Only a timeout ends the loop early here; a plain connection error still lets the
            // remaining lots be sent.
            while ((progrssIndex < recordCount) && !isServerDown) {

                progrssItem = progrssIndex;
                // Reset for each lot so the wait below blocks until that lot's reply.
                isResponseReceived = false;
                ConnectionManager mgr = new ConnectionManager(m_Context, new ConnectionListener() {

                    @Override
                    public void onReceivePacket(int readByteCount, int bytecount) {
                        _callback.onProgress(bytecount, readByteCount);
                    }

                    @Override
                    public void notifySocketError(boolean isServerTimeout) {
                        if (!isServerTimeout)
                            isConnectionError = true;
                        isServerDown = isServerTimeout;

                        synchronized (SynLotDataTask.this) {
                            isResponseReceived = true;
                            SynLotDataTask.this.notify();
                        }
                    }

                    @Override
                    public void notifyReadCompleted(String data) {
                        try {
                            masterData = LotCollectionDecoder.decodeResponse(data);
                            if (masterData != null) {
                                if (masterData.getTransCode() == 9003) {
                                    // On success the local gate entry for the lot at progrssItem
                                    // becomes PENDING, using the farmer and season ids from the
                                    // reply.
                                    DatabaseUtils.UpdateGateEntryStatus(m_Context, "PENDING", l_ModelLotArray.get(progrssItem).getLotId(), masterData.getFarmerId(), masterData.getSeasonId());
                                    // Builds an inventory row for the lot's commodity at this
                                    // center with the returned quantity, stamped with today's date
                                    // as both created and modified.
                                    ModelViewInventory modelViewInventory = new ModelViewInventory(preferences.getInstanceID(), preferences.getCenterID(), l_ModelLotArray.get(progrssItem).getCommodity(), masterData.getInventoryQty(), Utils.getSQLiteDate(Utils.getDate()), Utils.getSQLiteDate(Utils.getDate()), null).setSeasonId(masterData.getSeasonId());
                                    DatabaseUtils.insertOrUpdateViewInventoryCommodity(m_Context, modelViewInventory);
                                    // A rate of -1 skips the price update and the rate-change
                                    // check.
                                    if (masterData.getRate() != -1) {
                                        Date d = new Date(System.currentTimeMillis());
                                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                                        String modifiedDate = sdf.format(d);
                                        // Only the part of createDate before the first space is
                                        // compared with today's date in dd-MM-yyyy form.
                                        String[] mPriceHistoryDate = l_ModelLotArray.get(progrssItem).getCreateDate().split(" ");
                                        // A differing rate is recorded only for lots created
                                        // today; the stored price is updated either way.
                                        if (masterData.getRate() != l_ModelLotArray.get(progrssItem).getRate() && modifiedDate.equalsIgnoreCase(mPriceHistoryDate[0])) {
                                            isRateChanged = true;
                                            lotsWithRateChanged.add(masterData.getLotID());
                                        }
                                        DatabaseUtils.updateLotPriceAfterLotSubmission(m_Context, l_ModelLotArray.get(progrssItem).getLotId(), masterData.getRate(), l_ModelLotArray.get(progrssItem).getTotalQty());
                                    }
                                    masterData.setLotsWithChangedRates(lotsWithRateChanged);

                                } else if (masterData.getTransCode() == Constants.ErrorCode.LOT_REF_ALREADY_REGISTERED) {
                                    DatabaseUtils.UpdateGateEntryStatus(m_Context, masterData.getLotStatus(), l_ModelLotArray.get(progrssItem).getLotId(), masterData.getFarmerId(), masterData.getSeasonId());
                                } else if (!TextUtils.isEmpty(masterData.getLotStatus()) && !TextUtils.isEmpty(masterData.getLotID())) {
                                    DatabaseUtils.UpdateGateEntryStatus(m_Context, masterData.getLotStatus(), masterData.getLotID(), masterData.getFarmerId(), masterData.getSeasonId());
                                } else {
                                    // Doubling the count keeps the index past the end even after
                                    // the increment below; with 3 lots it becomes 6, then 7, and
                                    // the loop stops.
                                    progrssIndex = recordCount + recordCount;
                                    isProcessDone = true;
                                }
                            }
                            masterData.setRateChangeTobeHandled(isRateChanged);
                        } catch (Exception e) {
                            isConnectionError = true;
                            Logger.log(e);
                        }
                        // Reaching the final index marks the run as done.
                        if (progrssItem == recordCount - 1) {
                            isProcessDone = true;
                        }
                        synchronized (SynLotDataTask.this) {
                            isResponseReceived = true;
                            SynLotDataTask.this.notify();
                        }

                    }
                });
                if (l_ModelLotArray != null)
                    try {
                        mgr.modifiedHandleRequest(LotCollection.encode(m_Context, l_ModelLotArray.get(progrssItem)).getBytes());
                    } catch (Exception e) {
                        Logger.log(e);
                        isConnectionError = true;
                        // Set so the wait below falls through and the loop moves on to the next
                        // lot.
                        isResponseReceived = true;
                    }
                // Block until the listener reports a response or a socket error.
                synchronized (this) {
                    try {
                        while (!isResponseReceived)
                            this.wait();
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }
                // Advances after each reply or failure, moving to the next lot.
                progrssIndex = progrssIndex + 1;
            }
        }

        // Only the last decoded reply is returned; earlier replies survive only in the database
        // and the rate-change list.
        return masterData;
    }

    @Override
    protected void onPostExecute(ModelLotCollectionResponse result) {
        if (isServerDown) {
            _callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN, "");
        } else {
            if (isConnectionError) {
                _callback.onError(0, m_Context.getString(R.string.str_unnable_to_connect_to_server));
                try {
                    SMSHandler.reportError(m_Context, new ModelReportIssue("9003", "Sync all lots", "0", m_Context.getString(R.string.str_unnable_to_connect_to_server)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (result != null && result.getTransCode() != 9003) {
                _callback.onError(result.getTransCode(), result.getStatus());
                try {
                    SMSHandler.reportError(m_Context, new ModelReportIssue("9003", "Sync all lots", "" + result.getTransCode(), result.getStatus()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Called in every case, including right after onError, so callers receive both callbacks
        // on failure.
        _callback.onComplete(result);
        super.onPostExecute(result);
    }
}

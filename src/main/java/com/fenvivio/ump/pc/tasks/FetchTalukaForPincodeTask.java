/*
 * Looks up the talukas for a pincode from the server on a background thread, stores them, and also
 * stores one district row built from each taluka. transactionNetworkCall sends the encoded pincode
 * through a ConnectionManager and blocks on the task's monitor until the listener decodes the
 * reply or reports a socket error. When the first entry's transcode is "-45632", it sends the
 * request once more with the same steps, and doInBackground repeats the whole call if that code
 * comes back again. A run of "-45632" replies can therefore lead to as many as four requests.
 * onPostExecute maps the shared flags and the first transcode to onError and error reports, then
 * always calls onComplete.
 */
package com.fenvivio.ump.pc.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.ConnectionListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.ConnectionManager;
import com.fenvivio.ump.pc.manager.sms.SMSHandler;
import com.fenvivio.ump.pc.models.ModelDistrict;
import com.fenvivio.ump.pc.models.ModelLocation;
import com.fenvivio.ump.pc.models.ModelReportIssue;
import com.fenvivio.ump.pc.parser.decoder.FetchTalukaForPincodeDecoder;
import com.fenvivio.ump.pc.parser.encoder.FetchTalukaForPincodeEncoder;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;

public class FetchTalukaForPincodeTask extends AsyncTask<Object, Void, ArrayList<ModelLocation>> {
    /**
     * Set by decode or storage failures, by encode or send failures, and by socket errors that are
     * not server-down. It is reset only when doInBackground starts.
     */
    boolean isConnectionError = false;
    private RequestCallback _callback;
    private final Context mContext;
    /**
     * Shared between the listener thread and the background thread, and overwritten by each reply.
     * It stays null if no reply is decoded.
     */
    private ArrayList<ModelLocation> talukaData = null;
    /**
     * Comes from params[0], which must be a String. It is sent in every request and used as the
     * key in error reports.
     */
    private String pincode = null;
    /**
     * Checked first in onPostExecute, so it takes priority over every other error.
     */
    boolean isServerDown = false;
    boolean isResponseReceived = false;

    /**
     * A null callback becomes a no-op implementation, so the later calls need no null checks.
     */
    public FetchTalukaForPincodeTask(Context context, RequestCallback _callback) {
        this._callback = _callback;
        mContext = context;
        if (_callback == null)
            this._callback = new RequestCallback() {
                @Override
                public void onComplete(Object results) {
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                }

                @Override
                public void onProgress(int completed, int total) {
                }

                @Override
                public void onStart() {
                }
            };
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        _callback.onStart();
    }

    @Override
    protected ArrayList<ModelLocation> doInBackground(Object... params) {
        isConnectionError = false;
        pincode = (String) params[0];
        transactionNetworkCall();
        // This check runs after transactionNetworkCall has already retried once on "-45632", so it
        // only fires if the second reply carries that code too.
        if (talukaData != null && !talukaData.isEmpty() && talukaData.get(0).getTranscode().equalsIgnoreCase("-45632")) {
            transactionNetworkCall();
        }
        return talukaData;
    }

    @Override
    protected void onPostExecute(ArrayList<ModelLocation> result) {
        if (isServerDown) {
            // Server-down errors reach the callback with an empty message, and no error report is
            // sent.
            _callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN, "");
        } else if (isConnectionError) {
            _callback.onError(0, mContext.getString(R.string.str_unnable_to_connect_to_server));
            try {
                // The pincode alone is the report key, and the code is "0".
                SMSHandler.reportError(mContext, new ModelReportIssue("9002", pincode, "0", mContext.getString(R.string.str_unnable_to_connect_to_server)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (talukaData != null && !talukaData.isEmpty() && !talukaData.get(0).getTranscode().equalsIgnoreCase("9002")) {
            // The transcode string is parsed into the int error code passed to the callback.
            _callback.onError(Integer.parseInt(talukaData.get(0).getTranscode()), talukaData.get(0).getErrmsg());
            try {
                SMSHandler.reportError(mContext, new ModelReportIssue("9002", pincode, talukaData.get(0).getTranscode(), talukaData.get(0).getErrmsg()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs in every case, also after onError, so the result may be null or an error reply.
        _callback.onComplete(result);
        super.onPostExecute(result);
    }

    protected void transactionNetworkCall() {
        isResponseReceived = false;
        final ConnectionManager connectionManager = new ConnectionManager(mContext, new ConnectionListener() {
            @Override
            public void onReceivePacket(int dataLengthLeft, int actualDataLength) {
                // Passes actualDataLength as completed and dataLengthLeft as total.
                _callback.onProgress(actualDataLength, dataLengthLeft);
            }

            @Override
            public void notifyReadCompleted(String rcvdMsg) {
                try {
                    talukaData = FetchTalukaForPincodeDecoder.decodeResponse(mContext, rcvdMsg);
                    // Data is stored only when the first transcode is "9002"; any other reply is
                    // kept in memory for onPostExecute alone.
                    if (talukaData != null && !talukaData.isEmpty() && talukaData.get(0).getTranscode().equalsIgnoreCase("9002")) {
                        DatabaseUtils.insertOrUpdateLocationTalukaMasterDetails(mContext, talukaData);
                        ArrayList<ModelDistrict> tmpDistrict = new ArrayList<>();
                        for (ModelLocation tmpTaluka : talukaData) {
                            // Builds one district row per taluka entry, from its state, district
                            // and unit fields, with two fields left null. Three talukas in one
                            // district give three equal district rows to the insert-or-update
                            // call.
                            tmpDistrict.add(new ModelDistrict(tmpTaluka.getStateCode(), tmpTaluka.getState(), tmpTaluka.getDistrictCode(), tmpTaluka.getDistrict(), null, null, tmpTaluka.getDistUOMK(), tmpTaluka.getDistUOMV()));
                        }
                        if (tmpDistrict.size() > 0)
                            DatabaseUtils.insertOrUpdateLocationDistrictMasterDetails(mContext, tmpDistrict);
                    }
                } catch (Exception e) {
                    // A failure in decoding or in either database write counts as a connection
                    // error. Taluka rows already written stay written.
                    isConnectionError = true;
                    Logger.log(e);
                }
                // Sets the flag under the same monitor the wait uses, so a reply that arrives
                // before the wait starts is not lost.
                synchronized (FetchTalukaForPincodeTask.this) {
                    isResponseReceived = true;
                    FetchTalukaForPincodeTask.this.notify();
                }
            }

            @Override
            public void notifySocketError(boolean isServerDownError) {
                if (!isServerDownError)
                    isConnectionError = true;
                // A server-down error sets only isServerDown; any other socket error also marks a
                // connection error.
                isServerDown = isServerDownError;
                synchronized (FetchTalukaForPincodeTask.this) {
                    isResponseReceived = true;
                    FetchTalukaForPincodeTask.this.notify();
                }
            }
        });

        try {
            final String message = FetchTalukaForPincodeEncoder.encode(mContext, pincode);
            connectionManager.modifiedHandleRequest(message.getBytes());
        } catch (Exception e) {
            Logger.log(e);
            isConnectionError = true;
            // Returns before waiting because no request was sent and nothing will notify. The
            // "-45632" retry below is skipped too.
            return;
        }
        // Blocks until one of the listener callbacks notifies. The flag records a notify that
        // fires before this wait begins.
        synchronized (FetchTalukaForPincodeTask.this) {
            try {
                while (!isResponseReceived)
                    FetchTalukaForPincodeTask.this.wait();
            } catch (Exception e) {
                // An interrupt ends the wait with the reply not yet received. The method then goes
                // on to check talukaData as it stands.
                Logger.log(e);
            }
        }
        // The retry runs only if the reply just received leads with "-45632". The flag is reset
        // first so the new wait blocks until this second request answers.
        if (talukaData != null && !talukaData.isEmpty() && talukaData.get(0).getTranscode().equalsIgnoreCase("-45632")) {
            isResponseReceived = false;
            // A new ConnectionManager and listener carry out the retry, and its reply overwrites
            // talukaData in the same way as the first one.
            final ConnectionManager connectionManager1 = new ConnectionManager(mContext, new ConnectionListener() {
                @Override
                public void onReceivePacket(int dataLengthLeft, int actualDataLength) {
                    _callback.onProgress(actualDataLength, dataLengthLeft);
                }

                @Override
                public void notifyReadCompleted(String rcvdMsg) {
                    try {
                        talukaData = FetchTalukaForPincodeDecoder.decodeResponse(mContext, rcvdMsg);
                        // As in the first listener, only a "9002" reply stores talukas and their
                        // derived district rows.
                        if (talukaData != null && !talukaData.isEmpty() && talukaData.get(0).getTranscode().equalsIgnoreCase("9002")) {
                            DatabaseUtils.insertOrUpdateLocationTalukaMasterDetails(mContext, talukaData);
                            ArrayList<ModelDistrict> tmpDistrict = new ArrayList<>();
                            for (ModelLocation tmpTaluka : talukaData) {
                                tmpDistrict.add(new ModelDistrict(tmpTaluka.getStateCode(), tmpTaluka.getState(), tmpTaluka.getDistrictCode(), tmpTaluka.getDistrict(), null, null, tmpTaluka.getDistUOMK(), tmpTaluka.getDistUOMV()));
                            }
                            if (tmpDistrict.size() > 0)
                                DatabaseUtils.insertOrUpdateLocationDistrictMasterDetails(mContext, tmpDistrict);

                        }
                    } catch (Exception e) {
                        // Decode or storage failures in the retry also count as connection errors.
                        isConnectionError = true;
                        Logger.log(e);
                    }
                    // Signals the same monitor as the first listener, which ends the second wait.
                    synchronized (FetchTalukaForPincodeTask.this) {
                        isResponseReceived = true;
                        FetchTalukaForPincodeTask.this.notify();
                    }
                }

                @Override
                public void notifySocketError(boolean isServerDownError) {
                    if (!isServerDownError)
                        isConnectionError = true;
                    isServerDown = isServerDownError;
                    synchronized (FetchTalukaForPincodeTask.this) {
                        isResponseReceived = true;
                        FetchTalukaForPincodeTask.this.notify();
                    }
                }
            });

            try {
                final String message1 = FetchTalukaForPincodeEncoder.encode(mContext, pincode);
                connectionManager1.modifiedHandleRequest(message1.getBytes());
            } catch (Exception e) {
                Logger.log(e);
                isConnectionError = true;
                // An encode or send failure on the retry leaves the first "-45632" reply in
                // talukaData and marks a connection error, so onPostExecute reports the connection
                // error.
                return;
            }
            synchronized (FetchTalukaForPincodeTask.this) {
                try {
                    while (!isResponseReceived)
                        FetchTalukaForPincodeTask.this.wait();
                } catch (Exception e) {
                    // An interrupt here returns with whichever reply talukaData holds at that
                    // moment.
                    Logger.log(e);
                }
            }
        }
    }
}

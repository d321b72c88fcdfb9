/*
 * Uploads scanned QR records to the server in blocking request and reply rounds and mirrors each
 * reply into the local database. When started from AddQRCodeDataActivity it sends the list passed
 * in params; from any other context it loads unsynced records from the database. Normal records go
 * in batches sized by the stored batch-size preference, and range records go one per request. Each
 * round's listener decodes the reply, updates or deletes local rows, records failures in shared
 * fields and notifies the task's monitor to release the waiting background thread. onPostExecute
 * turns those fields into a single error or completion callback on the main thread.
 */
package com.fenvivio.ump.pc.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.activities.AddQRCodeDataActivity;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.ConnectionListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.ConnectionManager;
import com.fenvivio.ump.pc.models.ModelQR;
import com.fenvivio.ump.pc.parser.decoder.SendQRDecoder;
import com.fenvivio.ump.pc.parser.encoder.SendQRDataEncoder;
import com.fenvivio.ump.pc.utils.Partition;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class SendQRDataTask extends AsyncTask<Object, Void, ArrayList<ModelQR>> {
    /**
     * When the caller passes null this becomes a listener that does nothing, so callbacks need no
     * null checks.
     */
    private RequestCallback _callback;
    boolean isConnectionError = false;
    private final Context mContext;
    /**
     * Holds the last decoded reply and is what doInBackground returns, so onComplete receives only
     * the final round's reply, or null if no reply was decoded.
     */
    private ArrayList<ModelQR> modelQRArrayList = null;
    private final ArrayList<String> Values = new ArrayList<>();
    /**
     * Overwritten by every socket error, so it reflects the latest one; a successful round does
     * not clear it.
     */
    boolean isServerDown = false;
    boolean isResponseReceived = false;
    /**
     * Set to the decoded reply of each failed round; a later failure replaces an earlier one and
     * successful rounds leave it untouched.
     */
    private ArrayList<ModelQR> failedResponse = null;

    public SendQRDataTask(Context p_Context, RequestCallback _callback) {
        this._callback = _callback;
        this.mContext = p_Context;

        if (this._callback == null) {
            this._callback = new RequestCallback() {

                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(int percentage, int k_received) {

                }

                @Override
                public void onError(int errorCode, String errorMessage) {

                }

                @Override
                public void onComplete(Object responseData) {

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
    protected ArrayList<ModelQR> doInBackground(Object... params) {

        isConnectionError = false;
        // The batch size is read from preferences on each run and parsed with Integer.parseInt.
        final AppPreferences preferences = new AppPreferences(mContext);

        // The calling context picks the source: the activity supplies its list in params[0], while
        // any other context uploads pending rows from the database.
        if (mContext instanceof AddQRCodeDataActivity) {
            ArrayList<ModelQR> modelQRArrayListLocal = (ArrayList<ModelQR>) params[0];

            // For range-type QR only the first element is sent, as a single-item list; an empty
            // list sends nothing.
            if(!modelQRArrayListLocal.isEmpty() && modelQRArrayListLocal.get(0).getQrType().equalsIgnoreCase("R")){ // QR Range Type

                ArrayList<ModelQR> modelQRArrayList = new ArrayList<>();
                modelQRArrayList.add(modelQRArrayListLocal.get(0));
                transactionNetworkCall(modelQRArrayList);
            }else{ // QR Normal Type
                // Each part from Partition.ofSize is sent as its own request, in order, and each
                // round waits for its reply before the next starts.
                final List<List<ModelQR>> parts = Partition.ofSize((ArrayList<ModelQR>) params[0], Integer.parseInt(preferences.getBatchSize()));
                for (List<ModelQR> part : parts) {
                    transactionNetworkCall(part);
                }
            }
        } else{
            // Pending normal records are sent first; the range lots below follow in the same
            // background run.
            final ArrayList<ModelQR> qrDetailsNonSyncRecords =  DatabaseUtils.getQRDetailsScannedNonSyncRecords(mContext);
            final List<List<ModelQR>> parts = Partition.ofSize(qrDetailsNonSyncRecords, Integer.parseInt(preferences.getBatchSize()));
            for (List<ModelQR> part : parts) {
                transactionNetworkCall(part);
            }

            // Each value names a range-type lot; for each one only its first pending range record
            // is sent, as a single-item list.
            ArrayList<String> marketDetailsArrayList = DatabaseUtils.getDistinctLotOfRangeType(mContext);

            for(String encodedQrId : marketDetailsArrayList){
                ArrayList<ModelQR> QRDetailsRangedNonSyncRecords = DatabaseUtils.getQRDetailsRangedNonSyncRecords(mContext,encodedQrId);
                ArrayList<ModelQR> modelQRArrayList = new ArrayList<>();
                modelQRArrayList.add(QRDetailsRangedNonSyncRecords.get(0));
                transactionNetworkCall(modelQRArrayList);
            }
        }

        return modelQRArrayList;
    }

    /**
     * Any connection error or failure code from any batch turns the whole run into an error, even if
     * other batches succeeded.
     */
    @Override
    protected void onPostExecute(ArrayList<ModelQR> response) {
        try {
            if (isServerDown) {
                _callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN, "");
            } else if (isConnectionError) {
                _callback.onError(0, mContext.getString(R.string.str_unnable_to_connect_to_server));

            } else if (failedResponse != null) {
                // Only the first row of the last failed reply supplies the code and message, and
                // its transcode must parse as an int.
                _callback.onError(Integer.parseInt(failedResponse.get(0).getTranscode()), failedResponse.get(0).getErrmsg());
            } else {
                _callback.onComplete(response);
            }
        } catch (Exception e) {
            // Any exception while dispatching, such as a non-numeric transcode, becomes the
            // generic connection error so the caller still gets a callback.
            Logger.log(e);
            _callback.onError(0, mContext.getString(R.string.str_unnable_to_connect_to_server));
        }
        super.onPostExecute(response);
    }


    protected void transactionNetworkCall(final List<ModelQR> qrmodelList) {
        // Cleared per round so the previous round's flag cannot end this round's wait.
        isResponseReceived = false;

        ConnectionManager connectionManager = new ConnectionManager(mContext, new ConnectionListener() {

            @Override
            public void onReceivePacket(final int k_received, int totalBytes) {
                // Progress is forwarded straight to the caller's callback.
                _callback.onProgress(totalBytes, k_received);
            }

            @Override
            public void notifyReadCompleted(String result) {

                try {
                    // Replaces the shared field each round; if decoding or reading the first row
                    // throws, the catch below marks a connection error.
                    modelQRArrayList = SendQRDecoder.decodeResponse(mContext, result);

                    // Transcode 9082 is the only code handled as accepted, and the first row
                    // decides for the whole reply.
                    if (Integer.parseInt(modelQRArrayList.get(0).getTranscode()) == 9082) {
                        if (modelQRArrayList.get(0).getQrType() != null && modelQRArrayList.get(0).getQrType().equalsIgnoreCase("R")) {
                            // For a range reply, status "200" stores the lot's new range status
                            // from the first row; any other status deletes the local range rows
                            // named by every row of the reply.
                            if (modelQRArrayList.get(0).getStatus().equalsIgnoreCase("200")) {
                                DatabaseUtils.updateQRRangeDataStatus(mContext,
                                        modelQRArrayList.get(0).getMarket(),
                                        modelQRArrayList.get(0).getSeason(),
                                        modelQRArrayList.get(0).getCommodity(),
                                        modelQRArrayList.get(0).getLotRefNo(),
                                        modelQRArrayList.get(0).getStatus(),
                                        modelQRArrayList.get(0).getRemark(),
                                            modelQRArrayList.get(0).getIsSync());
                            }else{
                                if(modelQRArrayList != null && modelQRArrayList.size() != 0){
                                    for (ModelQR qrModelpath : modelQRArrayList) {
                                        DatabaseUtils.deleteParticularQRDataRange(mContext,
                                                qrModelpath.getMarket(),
                                                qrModelpath.getCommodity(),
                                                qrModelpath.getLotRefNo(),
                                                qrModelpath.getSeason());
                                    }
                                }
                            }
                        } else {
                            // Accepted non-range replies are written row by row with
                            // insert-or-update.
                            for (ModelQR qrModelpath : modelQRArrayList) {
                                DatabaseUtils.insertOrUpdateQRDetails(mContext, qrModelpath);
                            }
                        }
                    } else  {

                        // On a failure code, range rows from the request (not the response) are
                        // deleted locally, except on 915, after which the callers route and send
                        // the same rows again.
                        if(qrmodelList != null && qrmodelList.size() > 0 && qrmodelList.get(0).getQrType().equalsIgnoreCase("R")
                                && Integer.parseInt(modelQRArrayList.get(0).getTranscode()) != Constants.ErrorCode.USER_NOT_LOGGED_IN){
                            for (ModelQR qrModelpath : qrmodelList) {
                                DatabaseUtils.deleteParticularQRDataRange(mContext,
                                        qrModelpath.getMarket(),
                                        qrModelpath.getCommodity(),
                                        qrModelpath.getLotRefNo(),
                                        qrModelpath.getSeason());
                            }
                        }
                        // The failure is reported from onPostExecute, on the main thread, and the
                        // loop carries on with later batches.
                        failedResponse = modelQRArrayList;
                    }

                } catch (final Exception e) {
                    // Decode or database errors count as connection errors, which take priority
                    // over failedResponse in onPostExecute.
                    isConnectionError = true;
                    Logger.log(e);
                }

                // Runs after the try/catch so the waiting thread is released even when handling
                // the reply failed.
                synchronized (SendQRDataTask.this) {
                    isResponseReceived = true;
                    SendQRDataTask.this.notify();
                }

            }

            @Override
            public void notifySocketError(final boolean isServerDown) {

                // A server-down error sets only isServerDown, which onPostExecute checks before
                // every other case.
                if (!isServerDown)
                    isConnectionError = true;

                SendQRDataTask.this.isServerDown = isServerDown;

                synchronized (SendQRDataTask.this) {
                    isResponseReceived = true;
                    SendQRDataTask.this.notify();
                }

            }
        });

        try {
            connectionManager.modifiedHandleRequest(SendQRDataEncoder.encode(mContext, qrmodelList).getBytes());
        } catch (final Exception e) {
            Logger.log(e);
            isConnectionError = true;
            // Returning skips the wait because no listener call would follow; the callers' loops
            // still go on to the next batch.
            return;
        }
        // Blocks the background thread until the listener notifies; the flag records a notify
        // that arrives before this wait.
        synchronized (SendQRDataTask.this) {
            try {
                // The loop re-checks the flag after spurious wakeups; an interrupt is logged and
                // ends this round without a reply.
                while (!isResponseReceived)
                    SendQRDataTask.this.wait();
            } catch (Exception e) {
                Logger.log(e);
            }
        }
    }
}

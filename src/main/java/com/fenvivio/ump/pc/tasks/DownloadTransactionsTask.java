/*
 * Downloads transaction data changed since the last sync dates stored in preferences, and stores
 * it when the response trans code is 9022. transactionNetworkCall builds the request from five
 * last-sync dates, the instance ID and the IMEI, sends it through ConnectionManager, and waits on
 * the task's monitor until a ConnectionListener callback sets isCallDone. Byte progress travels
 * from the listener through publishProgress to onProgressUpdate and then to the callback.
 * onPostExecute maps server-down, connection error and trans code to onComplete or to onError plus
 * an SMS issue report.
 */
package com.fenvivio.ump.pc.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.exceptions.SpecialCharacterFoundException;
import com.fenvivio.ump.pc.listeners.ConnectionListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.ConnectionManager;
import com.fenvivio.ump.pc.manager.sms.SMSHandler;
import com.fenvivio.ump.pc.models.ModelReportIssue;
import com.fenvivio.ump.pc.models.ModelTransactionsMasterData;
import com.fenvivio.ump.pc.parser.decoder.DownloadTxnDataDecoder;
import com.fenvivio.ump.pc.parser.encoder.DownloadTransactionRequest;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;

/**
 * This task is used to download transaction master data from server.
 */
public class DownloadTransactionsTask extends AsyncTask<Object, Integer[], ModelTransactionsMasterData>{

    /**
     * Set only by a non-server-down socket error or a send exception. Decode and store failures
     * here are logged without setting it.
     */
    boolean isConnectionError = false;
    private ModelTransactionsMasterData l_TransactionMaster = null;
    boolean isServerDown = false;
    boolean isIncorrectRequest = false;
    /**
     * Volatile because it is written both inside and outside the monitor. The wait loop reads it
     * under the monitor.
     */
    private volatile boolean isCallDone = false;
    private final Context mContext;
    private RequestCallback _callback;
    private final AppPreferences preferences;

    /**
     * A null callback is replaced with a no-op implementation, so the lifecycle methods need no
     * null checks.
     */
    public DownloadTransactionsTask(Context context,RequestCallback backgroundThreadCallback){
        preferences = new AppPreferences(context);
        this._callback = backgroundThreadCallback;
        this.mContext = context;
        if(this._callback==null){
            this._callback = new RequestCallback() {

                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(int sent, int total) {

                }

                @Override
                public void onError(int errornumber, String msg) {
                }

                @Override
                public void onComplete(Object result) {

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
    protected ModelTransactionsMasterData doInBackground(Object... params) {
        // Cleared only here, so a second network call inherits any flag set by the first.
        isConnectionError = false;
        transactionNetworkCall();
        // At most one retry, triggered when the decoded trans code equals INCORRECT_RESPONSE. The
        // retry overwrites l_TransactionMaster.
        if(l_TransactionMaster != null && l_TransactionMaster.getTransCode() == Constants.ErrorCode.INCORRECT_RESPONSE)
            transactionNetworkCall();

        return l_TransactionMaster;
    }

    @Override
    protected void onProgressUpdate(Integer[]... values) {
        super.onProgressUpdate(values);

        // values[0] is the array published by the listener: index 0 is the received offset and
        // index 1 is the total. For example, {2048, 8192} becomes onProgress(2048, 8192).
        _callback.onProgress(values[0][0],values[0][1]);
    }

    @Override
    protected void onPostExecute(ModelTransactionsMasterData result) {
        // Server down is checked before connection error, which is checked before the trans code.
        if (isServerDown)
            _callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN, "");
        else if (isConnectionError) {
            _callback.onError(0, mContext.getString(R.string.str_unnable_to_connect_to_server));

            try {
                SMSHandler.reportError(mContext, new ModelReportIssue("9022","DWNLD_TXN_DATA", "0", mContext.getString(R.string.str_unnable_to_connect_to_server)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (result.getTransCode() == 9022) {
            _callback.onComplete(result);
        }
        else {
            // This model carries its error text in getFailureStatus, which is passed to onError
            // and to the SMS report.
            _callback.onError(result.getTransCode(), result.getFailureStatus());
            try {
                SMSHandler.reportError(mContext, new ModelReportIssue("9022","DWNLD_TXN_DATA", "" + result.getTransCode(), result.getFailureStatus()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onPostExecute(result);
    }

    protected void transactionNetworkCall() {
        // Reset before the request is sent, so that a retry waits for its own callback.
        isCallDone = false;


        ConnectionManager connectionManager = new ConnectionManager(mContext,
                new ConnectionListener() {

                    @Override
                    public void onReceivePacket(int total, int receivedOffSet) {

                        Integer[] integers = new Integer[2];
                        integers[0] = receivedOffSet;
                        integers[1] = total;
                        DownloadTransactionsTask.this.publishProgress(integers);
                    }

                    @Override
                    public void notifyReadCompleted(String response) {

                        try{
                            l_TransactionMaster = DownloadTxnDataDecoder.decode(mContext, response);

                            // A storage failure is caught and only logged. The result keeps code
                            // 9022, so onPostExecute still reports success.
                            if(l_TransactionMaster != null && l_TransactionMaster.getTransCode() == 9022) {
                                try {
                                    DatabaseUtils.insertOrUpdateTransMasterData(mContext, l_TransactionMaster);
                                }
                                catch (Exception e){
                                    Logger.log(e);
                                }
                            }
                        }
                        catch(Exception ex){
                            // A decode failure is only logged. l_TransactionMaster keeps whatever
                            // value it had before the call.
                            Logger.log(ex);
                        }

                        // The flag is set and notify is called under the monitor the background
                        // thread waits on, so the wakeup cannot be lost.
                        synchronized (DownloadTransactionsTask.this) {
                            isCallDone = true;
                            DownloadTransactionsTask.this.notify();
                        }
                    }

                    @Override
                    public void notifySocketError(boolean isServerDown) {

                        // Only a socket error that is not server-down is flagged as a connection
                        // error.
                        if (!isServerDown) {
                            isConnectionError = true;
                        }
                        DownloadTransactionsTask.this.isServerDown = isServerDown;

                        synchronized (DownloadTransactionsTask.this) {
                            isCallDone = true;
                            DownloadTransactionsTask.this.notify();
                        }
                    }
                });

        try {

            // The request is encoded once from the last farmer, lot, RO, dispatch and receipt sync
            // dates, and the same string is both checked and sent.
            String strRequest = DownloadTransactionRequest.encode(mContext,
                    preferences.getLastFarmerSyncDate(), preferences.getLastLotSyncDate(),
                    preferences.getLastROSyncDate(), preferences.getLastDispachSyncDate(),
                    preferences.getInstanceID(),UMPPCPaddyProApp.getIMEI(mContext),
                    preferences.getLastReceiptSyncDate());

            if(Utils.isSpecialCharacterPresent(strRequest))
                throw new SpecialCharacterFoundException("Incorrect Request.");

            connectionManager.modifiedHandleRequest(strRequest.getBytes());
        }catch (SpecialCharacterFoundException se){
            // A request with special characters is not sent. A placeholder result with code -45901
            // and the exception message is reported through onPostExecute's final error branch.
            isIncorrectRequest = true;
            l_TransactionMaster = new ModelTransactionsMasterData();
            l_TransactionMaster.setTransCode(-45901);
            l_TransactionMaster.setFailureStatus(se.getMessage());
            Logger.log(se);
        }
        catch (Exception e) {
            Logger.log(e);
            isConnectionError = true;
            // Marks the call as done so that the wait below returns at once after a send failure.
            isCallDone = true;
        }

        // Skipped for a rejected request, because no listener callback will ever notify.
        if(!isIncorrectRequest) {
            // Wait until the connection listener reports a result
            synchronized (this) {
                try {
                    // The loop re-checks the flag after each wakeup. An interruption is logged and
                    // ends the wait.
                    while (!isCallDone)
                        wait();
                } catch (Exception ex) {
                    Logger.log(ex);
                }
            }
        }
    }
}

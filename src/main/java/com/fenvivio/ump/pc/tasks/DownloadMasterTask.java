/*
 * Downloads general master data and stores it when the response trans code is 9001. It follows the
 * same blocking pattern as the farmer download: transactionNetworkCall sends the encoded request
 * through ConnectionManager, then waits on the task's monitor until a ConnectionListener callback
 * sets isResponseReceived. Byte progress goes straight from the listener to the callback's
 * onProgress, not through publishProgress. onPostExecute calls onComplete only on success; every
 * other outcome goes to onError, and connection and trans-code failures are also sent as SMS issue
 * reports.
 */
package com.fenvivio.ump.pc.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.exceptions.SpecialCharacterFoundException;
import com.fenvivio.ump.pc.listeners.ConnectionListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.ConnectionManager;
import com.fenvivio.ump.pc.manager.sms.SMSHandler;
import com.fenvivio.ump.pc.models.ModelMasterData;
import com.fenvivio.ump.pc.models.ModelReportIssue;
import com.fenvivio.ump.pc.parser.decoder.MastersDownloadDecoder;
import com.fenvivio.ump.pc.parser.encoder.MasterDownloadRequest;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;

/**
 * This task is used to download master data.
 */
public class DownloadMasterTask extends AsyncTask<Object, Void, ModelMasterData>{

    /**
     * Set by a non-server-down socket error, by a decode or store failure, or by a send exception.
     * It is reset only at the start of doInBackground.
     */
    boolean isConnectionError = false;
    private ModelMasterData masterData = null;
    boolean isServerDown = false;
    boolean isIncorrectRequest = false;
    /**
     * Every read and write of this flag happens under the task's monitor, which is also the lock
     * the wait uses.
     */
    private boolean isResponseReceived = false;
    private final AppPreferences preferences;
    private final Context mContext;
    private RequestCallback _callback;

    /**
     * A null callback is replaced with a no-op implementation, so later calls need no null checks.
     */
    public DownloadMasterTask(Context context , RequestCallback backgroundThreadCallback){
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
    protected ModelMasterData doInBackground(Object... params) {
        isConnectionError = false;
        transactionNetworkCall();
        // Repeats the network call once if the decoded trans code equals INCORRECT_RESPONSE. The
        // second result replaces the first.
        if(masterData != null && masterData.getTransCode() == Constants.ErrorCode.INCORRECT_RESPONSE)
            transactionNetworkCall();

        return masterData;
    }

    @Override
    protected void onPostExecute(ModelMasterData result) {
        // Server down is checked first, so it wins even if isConnectionError is also set.
        if (isServerDown)
            _callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN, "Connection Error..!!");
        else if (isConnectionError) {
            _callback.onError(0, mContext.getString(R.string.str_unnable_to_connect_to_server));

            try {
                SMSHandler.reportError(mContext, new ModelReportIssue("9001","MSTR_DWNLD", "0", mContext.getString(R.string.str_unnable_to_connect_to_server)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (result.getTransCode() == 9001)
            _callback.onComplete(result);
        else {
            // This branch covers any other code, such as -45901 from a rejected request, and sends
            // that code and status in the SMS report.
            _callback.onError(result.getTransCode(), result.getStatus());
            try {
                SMSHandler.reportError(mContext, new ModelReportIssue("9001","MSTR_DWNLD", "" + result.getTransCode(), result.getStatus()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onPostExecute(result);
    }

    protected void transactionNetworkCall() {
        // Cleared under the lock before a new request goes out, so a retry cannot return on the
        // previous call's flag.
        synchronized (this) {
            isResponseReceived = false;
        }

        ConnectionManager connectionManager = new ConnectionManager(mContext,
                new ConnectionListener() {

                    @Override
                    public void onReceivePacket(int total, int receivedOffSet) {
                        // Progress goes to the callback on whichever thread runs the listener. The
                        // arguments are passed as (received, total) to match onProgress(sent,
                        // total).
                        _callback.onProgress(receivedOffSet, total);
                    }

                    @Override
                    public void notifyReadCompleted(String response) {
                        try {
                            masterData = MastersDownloadDecoder.decodeResponse(mContext, response);

                            // Data is stored, and the download marked done, only for trans code
                            // 9001, the code onPostExecute treats as success.
                            if (masterData != null && masterData.getTransCode() == 9001) {
                                DatabaseUtils.insertOrUpdateMasterData(mContext, masterData);
                                preferences.setIsMasterDownloadDone(true);
                            }
                        } catch (Exception ex){

                            // Any exception while decoding or storing is reported as a connection
                            // error.
                            isConnectionError = true;
                            Logger.log(ex);
                        }

                        synchronized (DownloadMasterTask.this) {
                            isResponseReceived = true;
                            DownloadMasterTask.this.notify();
                        }
                    }

                    public void notifySocketError(boolean isServerDown) {

                        // A server-down error is kept apart from other socket errors, so
                        // onPostExecute sends only server-down with the TC_ERROR_SERVER_DOWN code.
                        if (!isServerDown) {
                            isConnectionError = true;
                        }
                        DownloadMasterTask.this.isServerDown = isServerDown;

                        synchronized (DownloadMasterTask.this) {
                            isResponseReceived = true;
                            DownloadMasterTask.this.notify();
                        }
                    }
                });

        try{
            // The request is encoded twice with identical arguments: once for the
            // special-character check and once to be sent.
            if(Utils.isSpecialCharacterPresent(MasterDownloadRequest.encode(mContext, preferences.getInstanceID(),
                    Utils.getAppVersion(mContext))))
                throw new SpecialCharacterFoundException("Incorrect Request.");

            connectionManager.modifiedHandleRequest(MasterDownloadRequest.encode(mContext, preferences.getInstanceID(),
                    Utils.getAppVersion(mContext)).getBytes());
        }catch (SpecialCharacterFoundException se){
            // A rejected request yields a placeholder result with code -45901 and the exception
            // message, and nothing is sent.
            isIncorrectRequest = true;
            masterData = new ModelMasterData();
            masterData.setTransCode(-45901);
            masterData.setStatus(se.getMessage());
            Logger.log(se);
        }
        catch(Exception ex){
            Logger.log(ex);
            isConnectionError = true;
            // Marks the call as finished so that the wait below returns at once after a send
            // failure.
            synchronized (this) {
                isResponseReceived = true;
            }
        }

        // Skipped for a rejected request, because no listener callback will ever notify.
        if(!isIncorrectRequest) {
            // Wait until the connection listener reports a result
            synchronized (this) {
                try {
                    // The loop re-checks the flag after each wakeup. An interruption is logged and
                    // ends the wait.
                    while (!isResponseReceived)
                        wait();
                } catch (Exception ex) {
                    Logger.log(ex);
                }
            }
        }
    }
}

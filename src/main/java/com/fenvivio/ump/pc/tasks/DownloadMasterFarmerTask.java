/*
 * Downloads farmer master data on a background thread and reports the outcome to a
 * RequestCallback. onPreExecute signals start, and doInBackground runs transactionNetworkCall,
 * which sends an encoded request through ConnectionManager and blocks on the task's monitor until
 * a ConnectionListener callback sets isResponseReceived and calls notify. The listener callbacks
 * fill the shared fields l_FarmerMaster, isConnectionError and isServerDown, and onPostExecute
 * reads them to choose between onError, an SMS issue report and onComplete. A decoded response
 * with trans code 9011 is written to the database and marks the master download as done in
 * preferences.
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
import com.fenvivio.ump.pc.parser.decoder.FarmerMasterDecoder;
import com.fenvivio.ump.pc.parser.encoder.MasterFamerDownloadRequest;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;

public class DownloadMasterFarmerTask extends AsyncTask<Object, Integer[], ModelMasterData> {

    /**
     * Set by a non-server-down socket error, by a decode or store failure, or by an exception
     * while sending. onPostExecute checks it only after isServerDown.
     */
    boolean isConnectionError = false;
    private ModelMasterData l_FarmerMaster = null;
    /**
     * Copied from the notifySocketError argument, and it takes priority over every other outcome
     * in onPostExecute.
     */
    boolean isServerDown = false;
    /**
     * Set when the encoded request contains special characters. In that case nothing is sent and
     * transactionNetworkCall skips its wait.
     */
    boolean isIncorrectRequest = false;
    /**
     * Guarded by the task's own monitor. It is the condition the background thread waits on until
     * a listener callback reports.
     */
    private boolean isResponseReceived = false;
    private final AppPreferences preferences;
    private final Context mContext;
    private RequestCallback _callback;

    /**
     * A null callback is swapped for a no-op implementation, so the lifecycle methods can call
     * _callback without null checks.
     */
    public DownloadMasterFarmerTask(Context context, RequestCallback backgroundThreadCallback){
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
        // The connection error flag is cleared only here, so a flag set during the first call
        // still holds if the call is retried.
        isConnectionError = false;

        transactionNetworkCall();
        // Retries at most once, when the decoded trans code equals INCORRECT_RESPONSE. The second
        // call overwrites l_FarmerMaster, and its result is what gets returned.
        if(l_FarmerMaster != null && l_FarmerMaster.getTransCode() == Constants.ErrorCode.INCORRECT_RESPONSE)
            transactionNetworkCall();

        return l_FarmerMaster;
    }

    @Override
    protected void onPostExecute(ModelMasterData result) {
        // Outcomes are checked in order: server down, then connection error, then trans code. For
        // example, notifySocketError(false) sets isConnectionError, which gives onError(0, the
        // unable-to-connect text) and an SMS report with code "0".
        if (isServerDown)
            _callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN, "");
        else if (isConnectionError) {
            _callback.onError(0, mContext.getString(R.string.str_unnable_to_connect_to_server));

            try {
                SMSHandler.reportError(mContext, new ModelReportIssue("9011","DWNLD_FARM_DATA", "0", mContext.getString(R.string.str_unnable_to_connect_to_server)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (result.getTransCode() != 9011) {
            _callback.onError(result.getTransCode(), result.getStatus());
            try {
                SMSHandler.reportError(mContext, new ModelReportIssue("9011","DWNLD_FARM_DATA", "" + result.getTransCode(), result.getStatus()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // onComplete runs after every branch, so on failure the callback receives onError followed
        // by onComplete.
        _callback.onComplete(result);

        super.onPostExecute(result);
    }

    protected void transactionNetworkCall() {
        // Cleared before the listener is built, so that a retry waits for its own response and not
        // the previous one.
        isResponseReceived = false;


        ConnectionManager connectionManager = new ConnectionManager(mContext,
                new ConnectionListener() {

                    @Override
                    public void onReceivePacket(int total, int receivedOffSet) {

                        // The progress array holds the received offset at index 0 and the total at
                        // index 1.
                        Integer[] integers = new Integer[2];
                        integers[0] = receivedOffSet;
                        integers[1] = total;
                        DownloadMasterFarmerTask.this.publishProgress(integers);
                    }

                    @Override
                    public void notifyReadCompleted(String response) {
                        try{
                            // Master data is stored only for trans code 9011, the code onPostExecute
                            // treats as success.
                            l_FarmerMaster = FarmerMasterDecoder.decodeResponse(mContext, response);

                            if(l_FarmerMaster != null && l_FarmerMaster.getTransCode() == 9011) {
                                DatabaseUtils.insertOrUpdateFarmerMasterData(mContext, l_FarmerMaster);
                                preferences.setIsMasterDownloadDone(true);
                            }
                        }
                        catch(Exception ex){
                            Logger.log(ex);
                            // A decode or database failure is treated as a connection error, so
                            // onPostExecute reports it as unable to connect.
                            isConnectionError = true;
                        }

                        // The flag is set and notify is called under the same monitor the waiting
                        // thread holds, so the signal cannot slip in between its check and its
                        // wait.
                        synchronized (DownloadMasterFarmerTask.this) {
                            isResponseReceived = true;
                            DownloadMasterFarmerTask.this.notify();
                        }
                    }

                    @Override
                    public void notifySocketError(boolean isServerDown) {

                        // Only a socket error that is not server-down counts as a connection
                        // error. A server-down error is reported through isServerDown instead.
                        if (!isServerDown) {
                            isConnectionError = true;
                        }
                        DownloadMasterFarmerTask.this.isServerDown = isServerDown;

                        synchronized (DownloadMasterFarmerTask.this) {
                            isResponseReceived = true;
                            DownloadMasterFarmerTask.this.notify();
                        }
                    }
                });

        try{

            // The request is encoded here only to check it, then encoded again with the same
            // arguments to be sent.
            if(Utils.isSpecialCharacterPresent(MasterFamerDownloadRequest.encode(mContext, preferences.getInstanceID(),
                    Utils.getAppVersion(mContext))))
                throw new SpecialCharacterFoundException("Incorrect Request.");

            connectionManager.modifiedHandleRequest(MasterFamerDownloadRequest.encode(mContext, preferences.getInstanceID(),
                    Utils.getAppVersion(mContext)).getBytes());
        }catch (SpecialCharacterFoundException se){
            // A rejected request produces a placeholder result with trans code -45901 and the
            // exception message. onPostExecute reports it through its final error branch.
            isIncorrectRequest = true;
            l_FarmerMaster = new ModelMasterData();
            l_FarmerMaster.setTransCode(-45901);
            l_FarmerMaster.setStatus(se.getMessage());
            Logger.log(se);
        }
        catch(Exception ex){

            Logger.log(ex);
            isConnectionError = true;
            isResponseReceived = true;
        }

        // Skipped for a rejected request because nothing was sent and no listener callback will
        // notify. After any other exception the flag is already set, so the wait returns at once.
        if(!isIncorrectRequest) {
            // Wait until the connection listener reports a result
            synchronized (this) {
                try {
                    // The loop re-checks the flag after each wakeup. If the wait is interrupted,
                    // the exception is logged and the method returns with whatever the fields
                    // hold.
                    while (!isResponseReceived) {
                        wait();
                    }
                } catch (Exception ex) {
                    Logger.log(ex);
                }
            }
        }
    }
}

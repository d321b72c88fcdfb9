/*
 * Submits one lot-rejection record to the server and stores the outcome locally. doInBackground
 * sends the record through a ConnectionManager and blocks on the task's monitor until the listener
 * notifies. It repeats the send once when the reply carries the incorrect-response code. The
 * listener decodes the reply into masterData and, for an accepted or already-registered lot, saves
 * the record with the status and ids from the reply. onPostExecute reports server, connection and
 * transaction-code failures through the callback and by SMS, then calls onComplete on every path.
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
import com.fenvivio.ump.pc.models.ModelLotRejectionDetails;
import com.fenvivio.ump.pc.models.ModelReportIssue;
import com.fenvivio.ump.pc.parser.decoder.LotRejectionDecoder;
import com.fenvivio.ump.pc.parser.encoder.LotRejection;
import com.fenvivio.ump.pc.utils.Constants;

public class SendRejectedLotData extends AsyncTask<Object, Void, ModelLotRejectionDetails> {
    /**
     * When the caller passes null this becomes a listener that does nothing, so callbacks need no
     * null checks.
     */
    private RequestCallback _callback;
    boolean isConnectionError = false;
    private final Context m_Context;
    private final AppPreferences preferences;
    /**
     * Decoded reply shared between the listener and doInBackground; it stays null when no reply
     * was decoded, and onPostExecute treats null as a connection error.
     */
    private ModelLotRejectionDetails masterData = null;
    /**
     * The request record from params[0]; the listener edits it in place before saving it, and the
     * SMS reports use its lot id.
     */
    private ModelLotRejectionDetails l_ModelLot = null;
    boolean isServerDown = false;
    boolean isResponseReceived = false;

    public SendRejectedLotData(RequestCallback _callback, Context p_Context) {
        this._callback = _callback;
        this.m_Context = p_Context;
        preferences = new AppPreferences(p_Context);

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
    protected ModelLotRejectionDetails doInBackground(Object... params) {
        isConnectionError = false;
        l_ModelLot = (ModelLotRejectionDetails)params[0];

        transactionNetworkCall();
        // The retry re-sends l_ModelLot, not the reply, and isConnectionError is not cleared
        // between the two calls.
        if(masterData != null && masterData.getTc() == Constants.ErrorCode.INCORRECT_RESPONSE){ // retry once on response code -45632
            transactionNetworkCall();
        }

        return masterData;
    }

    @Override
    protected void onPostExecute(ModelLotRejectionDetails response) {
        super.onPostExecute(response);

        // Checked in order: server down, then connection error or no reply, then any transaction
        // code other than 9113.
        if(isServerDown){
            _callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN,"");
        }else if(isConnectionError || response == null) {
            _callback.onError(0, m_Context.getString(R.string.str_unnable_to_connect_to_server));
            try{
                // The report uses code "9113" and the lot id; failures while sending it are caught
                // and printed.
                SMSHandler.reportError(m_Context,new ModelReportIssue("9113","" + l_ModelLot.getLotID(),"0",m_Context.getString(R.string.str_unnable_to_connect_to_server)));
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(response.getTc() != 9113){
            _callback.onError(response.getTc(), response.getErrorMsg());
            try{
                SMSHandler.reportError(m_Context,new ModelReportIssue("9113","" + l_ModelLot.getLotID(),""+response.getTc(), response.getErrorMsg()));
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        // Runs after whichever branch above ran, so callers get onComplete even after onError,
        // with the reply that may be null.
        _callback.onComplete(response);
    }

    protected void transactionNetworkCall() {
        // Cleared before each call so a flag left by the first attempt cannot end the retry's
        // wait.
        isResponseReceived = false;

        ConnectionManager connectionManager = new ConnectionManager(m_Context, new ConnectionListener() {
            @Override
            public void onReceivePacket(int percentageComplete, int total) {
                // Progress is forwarded straight to the caller's callback.
                _callback.onProgress(total, percentageComplete);
            }

            @Override
            public void notifySocketError(final boolean isServerDown) {
                if (!isServerDown)
                    isConnectionError = true;

                SendRejectedLotData.this.isServerDown = isServerDown;

                synchronized (SendRejectedLotData.this) {
                    isResponseReceived = true;
                    SendRejectedLotData.this.notify();
                }
            }

            @Override
            public void notifyReadCompleted(String result) {
                try {
                    // Stored before any check so doInBackground's retry test and onPostExecute
                    // both see this reply.
                    masterData = LotRejectionDecoder.decodeResponse(result);
                    if(masterData != null){
                        // Code 9113 saves the lot as "PRE REJECTED", the already-registered code
                        // saves it with the server's status, and any other code stores nothing.
                        if(masterData.getTc() == 9113){
                            l_ModelLot.setStatus("PRE REJECTED");
                            l_ModelLot.setFarmerId(masterData.getFarmerId());
                            l_ModelLot.setSeasonId(masterData.getSeasonId());

                            DatabaseUtils.insertOrUpdateLotRejectionDetails(m_Context,l_ModelLot);
                        } else if(masterData.getTc() == Constants.ErrorCode.LOT_REF_ALREADY_REGISTERED){
                            l_ModelLot.setStatus(masterData.getStatus());
                            l_ModelLot.setFarmerId(masterData.getFarmerId());
                            l_ModelLot.setSeasonId(masterData.getSeasonId());

                            DatabaseUtils.insertOrUpdateLotRejectionDetails(m_Context,l_ModelLot);
                        }
                    }
                } catch (final Exception e) {
                    // Decoding or database errors count as connection errors, even when masterData
                    // already holds the decoded reply.
                    isConnectionError = true;
                    Logger.log(e);
                }

                // Runs after the try/catch so the waiting thread is released even when handling
                // the reply failed.
                synchronized (SendRejectedLotData.this) {
                    isResponseReceived = true;
                    SendRejectedLotData.this.notify();
                }
            }
        });

        try {
            if(l_ModelLot != null)
            connectionManager.modifiedHandleRequest(LotRejection.encode(m_Context,l_ModelLot).getBytes());
        } catch (Exception e) {
            Logger.log(e);
            isConnectionError = true;
            // Returning skips the wait because no listener call would follow a failed send.
            return;
        }

        synchronized (SendRejectedLotData.this) {
            try {
                // The loop re-checks the flag after spurious wakeups; an interrupt is logged and
                // ends the wait without a reply.
                while (!isResponseReceived)
                    SendRejectedLotData.this.wait();
            } catch (Exception e) {
                Logger.log(e);
            }
        }
    }
}

/*
 * Sends a farmer's bank details, together with the farmer's mobile number, to the server and
 * records a success locally. transactionNetworkCall encodes the ModelBankDetails and rejects any
 * request that contains special characters by building a local reply with code -45901. Otherwise
 * it sends the request and waits until the listener decodes the reply into _resp or reports a
 * socket error. Code 9052 marks the record as synced and updates the database. doInBackground
 * repeats the call once on INCORRECT_RESPONSE, and onPostExecute maps the flags and the code to
 * callbacks and SMS error reports.
 */
package com.fenvivio.ump.pc.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.exceptions.SpecialCharacterFoundException;
import com.fenvivio.ump.pc.listeners.ConnectionListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.ConnectionManager;
import com.fenvivio.ump.pc.manager.sms.SMSHandler;
import com.fenvivio.ump.pc.models.ModelBankDetails;
import com.fenvivio.ump.pc.models.ModelReportIssue;
import com.fenvivio.ump.pc.parser.decoder.DecodeFarmerBankDetails;
import com.fenvivio.ump.pc.parser.encoder.FarmerRegBankDetailsRequest;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;

import java.text.ParseException;

public class SyncFarmBankDetailsTask extends AsyncTask<Object, Void, String[]> {

    private final Context mContext;

    private RequestCallback _callback;

    /**
     * Decoded reply: element 0 is parsed as the integer status code, and element 1 is the error
     * text on failure.
     */
    private String[] _resp;

    private boolean isConnectionError = false;

    private String farmerCreatedDate;

    boolean isServerDown = false;

    boolean isResponseReceived = false;

    private ModelBankDetails record = null;

    private final String farmerMobileNumber;

    /**
     * True only when the request was rejected locally, in which case nothing is sent and the wait
     * is skipped.
     */
    boolean isIncorrectRequest = false;

    /**
     * Message passed to onError and the SMS report: the reply's second element, or the rejection
     * message.
     */
    private String errMsg;

    public SyncFarmBankDetailsTask(Context context, String mobileNumber, RequestCallback callback) {
        mContext = context;
        farmerMobileNumber = mobileNumber;
        _callback = callback;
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
        _callback.onStart();
        super.onPreExecute();
    }

    @Override
    protected String[] doInBackground(Object... params) {
        isConnectionError = false;
        // params[0] must be a ModelBankDetails, or the cast throws ClassCastException.
        record = (ModelBankDetails) params[0];
        transactionNetworkCall();
        // Only one retry is made; a second INCORRECT_RESPONSE is returned as is.
        if (_resp != null && Integer.parseInt(_resp[0]) == Constants.ErrorCode.INCORRECT_RESPONSE)
            transactionNetworkCall();

        return _resp;
    }

    @Override
    protected void onPostExecute(String[] result) {

        if (isServerDown) {
            _callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN, "");
        } else {
            if (isConnectionError) {
                _callback.onError(0, mContext.getString(R.string.str_unnable_to_connect_to_server));
                try {
                    SMSHandler.reportError(mContext, new ModelReportIssue("9052", record.getIDProofType() + "," + record.getIDProofNo(), "0", mContext.getString(R.string.str_unnable_to_connect_to_server)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (Integer.parseInt(_resp[0]) != 9052 && Integer.parseInt(_resp[0]) != Constants.ErrorCode.ERR_PENDING) {
                _callback.onError(Integer.parseInt(_resp[0]), errMsg);
                try {
                    SMSHandler.reportError(mContext, new ModelReportIssue("9052", record.getIDProofType() + "," + record.getIDProofNo(), _resp[0], errMsg));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Called in every case, including after onError.
        _callback.onComplete(result);
        super.onPostExecute(result);
    }

    protected void transactionNetworkCall() {
        isResponseReceived = false;
        ConnectionManager mgr = new ConnectionManager(mContext, new ConnectionListener() {

            @Override
            public void onReceivePacket(int readByteCount, int bytecount) {
                _callback.onProgress(bytecount, readByteCount);
            }

            @Override
            public void notifySocketError(boolean isServerTimeout) {
                if (!isServerTimeout)
                    isConnectionError = true;
                isServerDown = isServerTimeout;
                synchronized (SyncFarmBankDetailsTask.this) {
                    isResponseReceived = true;
                    SyncFarmBankDetailsTask.this.notify();
                }
            }

            @Override
            public void notifyReadCompleted(String data) {
                // When the decoder returns null, no state changes except releasing the wait below.
                _resp = DecodeFarmerBankDetails.decode(mContext, data);
                if (_resp != null) {
                    if (Integer.parseInt(_resp[0]) == 9052) {
                        // Marks the in-memory record as synced before the database update; a
                        // ParseException from that update is only logged.
                        record.setSynced(true);
                        try {
                            DatabaseUtils.updateFarmerBankDetailsSentStatus(mContext, record.getIDProofNo(), record.getIDProofType(), record.getFarmerId(), false);
                        } catch (ParseException e) {
                            Logger.log(e);
                        }
                    } else {
                        errMsg = _resp[1];
                    }

                }
                synchronized (SyncFarmBankDetailsTask.this) {
                    isResponseReceived = true;
                    SyncFarmBankDetailsTask.this.notify();
                }
            }
        });

        String request = "";
        try {
            request = FarmerRegBankDetailsRequest.encode(mContext, record, farmerMobileNumber);
            // Throwing here reuses the catch below, which builds the local rejection reply.
            if (Utils.isSpecialCharacterPresent(request))
                throw new SpecialCharacterFoundException("Incorrect Request.");
            else
                mgr.modifiedHandleRequest(request.getBytes());
        } catch (SpecialCharacterFoundException e) {
            isIncorrectRequest = true;
            // Only the code element is set; errMsg carries the exception message.
            _resp = new String[7];
            _resp[0] = "-45901";
            errMsg = e.getMessage();
            Logger.log(e);
        } catch (Exception e) {
            Logger.log(e);
            isConnectionError = true;
            // Returns before the wait, since no reply will arrive for a request that was never
            // sent.
            return;
        }
        // No request was sent for a rejected request, so there is nothing to wait for.
        if (!isIncorrectRequest)
            synchronized (this) {
                try {
                    // The loop guards against spurious wakeups and skips waiting if the listener
                    // already set the flag.
                    while (!isResponseReceived)
                        this.wait();
                } catch (Exception e1) {
                    Logger.log(e1);
                }
            }
    }
}

/*
 * Sends a yield-limit request built from a farmer land model and its list of image details, and
 * blocks the background thread until a listener callback reports a reply or a socket error. The
 * decoded reply replaces landYieldLimit, which starts out as the model given to the constructor,
 * so that model is what gets returned if no reply arrives to replace it. If the code is
 * INCORRECT_RESPONSE, one more request is sent. onPostExecute reports a server-down error, a
 * connection error, or any code other than 9060 through onError and an SMS report, then calls
 * onComplete.
 */
package com.fenvivio.ump.pc.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.ump.pc.listeners.ConnectionListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.ConnectionManager;
import com.fenvivio.ump.pc.manager.sms.SMSHandler;
import com.fenvivio.ump.pc.models.ModelFarmerLandYieldLimit;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.models.ModelReportIssue;
import com.fenvivio.ump.pc.parser.decoder.FarmerLandYieldLimitDecoder;
import com.fenvivio.ump.pc.parser.encoder.FarmerLandYieldLimitEncoder;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;

public class FarmerLandYieldLimitTask extends AsyncTask<Object, Void, ModelFarmerLandYieldLimit> {

    private final Context m_context;
    private RequestCallback m_callback;
    /**
     * The empty model it starts with is replaced by params[0] in doInBackground; the encoder and
     * the error reports read this request.
     */
    private ModelFarmerLandYieldLimit landYieldLimitRequest = new ModelFarmerLandYieldLimit();
    /**
     * Holds the constructor's model until a reply is decoded; a reply that decodes to null sets it
     * to null.
     */
    private ModelFarmerLandYieldLimit landYieldLimit;
    /**
     * Sent again with every request, the retry included.
     */
    private final ArrayList<ModelLandImageItem> imagedetails;
    private boolean isConnectionError = false;
    private boolean isServerDown = false;
    /**
     * The wait loop checks this flag; transactionNetworkCall clears it at the start of each call.
     */
    private boolean isResponseReceived = false;

    public FarmerLandYieldLimitTask(Context m_context, RequestCallback m_callback, ModelFarmerLandYieldLimit landYieldLimit, ArrayList<ModelLandImageItem> imagedetails) {
        this.m_context = m_context;
        this.m_callback = m_callback;
        this.landYieldLimit = landYieldLimit;
        this.imagedetails = imagedetails;
        if (m_callback == null) {
            this.m_callback = new RequestCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(int progress, int total) {

                }

                @Override
                public void onError(int code, String message) {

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
        m_callback.onStart();
    }

    @Override
    protected ModelFarmerLandYieldLimit doInBackground(Object... params) {

        // params[0] must be a ModelFarmerLandYieldLimit, or the cast throws.
        landYieldLimitRequest = (ModelFarmerLandYieldLimit) params[0];
        transactionNetworkCall();

        // Because the field may still hold the constructor's model, a retry also follows when no
        // reply came and that model already carries INCORRECT_RESPONSE.
        if (landYieldLimit != null) {
            if (landYieldLimit.getTransCode() == Constants.ErrorCode.INCORRECT_RESPONSE) {
                transactionNetworkCall();
            }
        }
        return landYieldLimit;
    }

    @Override
    protected void onPostExecute(ModelFarmerLandYieldLimit result) {

        // A server-down error takes priority over a connection error.
        if (isServerDown) {
            m_callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN, "");
        } else if (isConnectionError) {
            m_callback.onError(0, "Connection Error.");
            try {
                // The issue id is the farmer id turned into a string; the catch keeps a failed
                // report from skipping onComplete.
                SMSHandler.reportError(m_context, new ModelReportIssue(
                        "9060", landYieldLimitRequest.getFarmerTacID() + "", "0",
                        "Connection Error."));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (result.getTransCode() != 9060) {
            m_callback.onError(result.getTransCode(),
                    result.getErrorMessage());
            try {
                SMSHandler.reportError(m_context, new ModelReportIssue(
                        "9060", landYieldLimitRequest.getFarmerTacID() + "",
                        (result.getTransCode() + ""), result.getErrorMessage()));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // onComplete receives the result after any error report.
        m_callback.onComplete(result);
        super.onPostExecute(result);
    }

    private void transactionNetworkCall() {
        isResponseReceived = false;

        ConnectionManager objConMgr = new ConnectionManager(m_context, new ConnectionListener() {

            @Override
            public void onReceivePacket(int received, int total) {
                m_callback.onProgress(total, received);
            }

            @Override
            public void notifySocketError(boolean isServerDown1) {

                // A server-down error and a connection error are set apart here, so only one of
                // them is raised by a socket error.
                if (!isServerDown1)
                    isConnectionError = true;
                isServerDown = isServerDown1;
                synchronized (FarmerLandYieldLimitTask.this) {
                    isResponseReceived = true;
                    FarmerLandYieldLimitTask.this.notify();
                }
            }

            @Override
            public void notifyReadCompleted(String response) {

                try {

                    ModelFarmerLandYieldLimit responseResult = FarmerLandYieldLimitDecoder.decodeResponse(response);
                    // The field is assigned before the null check, so a null decode replaces the
                    // earlier model.
                    landYieldLimit = responseResult;

                    if (responseResult != null) {

                        if (landYieldLimit.getTransCode() == 9060) {

                        }

                    }

                } catch (Exception e) {
                    // A decode failure is reported as a connection error.
                    isConnectionError = true;
                    Logger.log(e);
                }

                // Setting the flag under the lock, then calling notify, wakes the thread that is
                // blocked in the wait below.
                synchronized (FarmerLandYieldLimitTask.this) {
                    isResponseReceived = true;
                    FarmerLandYieldLimitTask.this.notify();
                }
            }
        });

        try {

            String msg = FarmerLandYieldLimitEncoder.encode(m_context,
                    landYieldLimitRequest, imagedetails);
            objConMgr.modifiedHandleRequest(msg.getBytes());
        } catch (Exception e) {
            // If encoding or sending fails, the flag is set and the wait below returns at once.
            isConnectionError = true;
            e.printStackTrace();
            // The flag is set so the wait below returns at once, since no reply will follow a
            // failed encode or send.
            synchronized (this) {
                isResponseReceived = true;
            }
        }
        /* wait for response from server */
        synchronized (this) {
            try {
                // The loop re-checks the flag, so a notify that came before the wait began does
                // not leave the thread blocked.
                while (!isResponseReceived) {
                    this.wait();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


}

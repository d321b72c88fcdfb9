/*
 * Requests a center report for the season and commodity given to the constructor. The encoded
 * request is checked for special characters first; if any are found, nothing is sent and a local
 * result with code -45901 and the exception message takes the place of a reply. Otherwise a
 * ConnectionManager listener decodes the reply into regObject and releases the background thread,
 * which waits on the task monitor through isWaitOver. doInBackground retries once on
 * INCORRECT_RESPONSE, and onPostExecute maps the flags and result to at most one onError, then
 * onComplete.
 */
package com.fenvivio.ump.pc.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.exceptions.SpecialCharacterFoundException;
import com.fenvivio.ump.pc.listeners.ConnectionListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.ConnectionManager;
import com.fenvivio.ump.pc.manager.sms.SMSHandler;
import com.fenvivio.ump.pc.models.ModelCenterReportDetails;
import com.fenvivio.ump.pc.models.ModelReportIssue;
import com.fenvivio.ump.pc.parser.decoder.CenterReportDecoder;
import com.fenvivio.ump.pc.parser.encoder.CenterReportEncoder;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;

public class CenterReportTask extends AsyncTask<Object, Void, ModelCenterReportDetails> {

    private final Context mContext;
    private ModelCenterReportDetails regObject;
    boolean isConnectionError = false;
    boolean isServerDown = false;
    /**
     * Set when the request holds a special character; because nothing was sent in that case, the
     * wait is skipped.
     */
    boolean isIncorrectRequest = false;
    private boolean isWaitOver = false;
    private RequestCallback _callback;
    /**
     * The commodity and season id are fixed at construction; they feed the encoder and the detail
     * text of SMS reports.
     */
    private final String commodity;
    private final String seasonid;

    public CenterReportTask(Context context, String seasonid, String commodity, RequestCallback callback) {
        _callback = callback;
        mContext = context;
        if (_callback == null) {
            _callback = new RequestCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(int i, int j) {

                }

                @Override
                public void onError(int errorCode, String errorMessage) {

                }

                @Override
                public void onComplete(Object mObject) {

                }
            };
        }
        this.seasonid = seasonid;
        this.commodity = commodity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // An exception thrown by the caller's onStart is printed, and the task carries on.
        try {
            _callback.onStart();
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected ModelCenterReportDetails doInBackground(Object... params) {
        // No params are read; all inputs come from the constructor.
        isConnectionError = false;
        transactionNetworkCall();
        // The retry runs at most once, and only if a reply or a local result produced regObject.
        if (regObject != null) {
            if (regObject.getTransCode() == Constants.ErrorCode.INCORRECT_RESPONSE) {

                transactionNetworkCall();
            }
        }
        return regObject;
    }

    @Override
    public void onPostExecute(ModelCenterReportDetails list) {
        if (isServerDown)
            _callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN, mContext.getString(R.string.str_unnable_to_connect_to_server));
        else if (isConnectionError) {
            _callback.onError(0, mContext.getString(R.string.str_unnable_to_connect_to_server));
            try {
                // The issue detail joins commodity and season id with three spaces.
                SMSHandler.reportError(mContext, new ModelReportIssue("9073", commodity+"   "+seasonid, "0", mContext.getString(R.string.str_unnable_to_connect_to_server)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (regObject != null && regObject.getTransCode() != 9073) {

                // list is the same object doInBackground returned as regObject, so its status is
                // the reply's status.
                _callback.onError(regObject.getTransCode(), list.getStatus());
                try {
                    SMSHandler.reportError(mContext, new ModelReportIssue("9002", commodity+"   "+seasonid, "" + regObject.getTransCode(), regObject.getStatus()));
                } catch (Exception e) {
                    e.printStackTrace();
                }


        }
        _callback.onComplete(list);
        super.onPostExecute(list);
    }

    protected void transactionNetworkCall() {
        // The reset is done under the monitor that the callbacks use to set the flag.
        synchronized (CenterReportTask.this) {
            isWaitOver = false;
        }

        ConnectionManager conn = new ConnectionManager(mContext, new ConnectionListener() {
            @Override
            public void onReceivePacket(int i, int j) {
                _callback.onProgress(j, i);
            }

            @Override
            public void notifySocketError(boolean isServerDown) {
                if(!isServerDown)
                isConnectionError = true;
                CenterReportTask.this.isServerDown = isServerDown;
                synchronized (CenterReportTask.this) {
                    isWaitOver = true;
                    CenterReportTask.this.notify();
                }
            }

            @Override
            public void notifyReadCompleted(String response) {
                try {
                    regObject = CenterReportDecoder.decodeCenterReportDecoder(mContext, response);
                } catch (Exception e) {
                    isConnectionError = true;
                    Logger.log(e);
                }
                synchronized (CenterReportTask.this) {
                    isWaitOver = true;
                    CenterReportTask.this.notify();
                }
            }
        });

        try {

            String request = CenterReportEncoder.encode(mContext, seasonid, commodity);
            // The check runs on the fully encoded request; throwing sends control to the first
            // catch below.
            if (Utils.isSpecialCharacterPresent(request)) {
                throw new SpecialCharacterFoundException("Incorrect Request.");
            } else {
                conn.modifiedHandleRequest(request.getBytes());
            }
        } catch (SpecialCharacterFoundException se) {
            isIncorrectRequest = true;
            regObject = new ModelCenterReportDetails();
            regObject.setTransCode(-45901);
            regObject.setStatus(se.getMessage());
            Logger.log(se);
        } catch (Exception e) {
            Logger.log(e);
            isConnectionError = true;
            // With no callback coming after a failed send, the flag is set here so that the wait
            // ends at once.
            synchronized (CenterReportTask.this) {
                isWaitOver = true;
            }
        }
        // The wait ends once a listener callback or a send failure has set the flag.
        if (!isIncorrectRequest) {
            synchronized (CenterReportTask.this) {
                try {
                    // The loop re-checks the flag after each wakeup, and wait() releases the
                    // monitor while blocked.
                    while (!isWaitOver) {
                        this.wait();
                    }
                } catch (Exception e) {
                    Logger.log(e);
                }
            }
        }

    }
}

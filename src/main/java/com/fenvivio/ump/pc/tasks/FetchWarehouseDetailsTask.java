/*
 * Fetches warehouse dispatch details from the server on a background thread and reports them
 * through a RequestCallback. doInBackground reads a yard type and a dispatch type from a string
 * list. transactionNetworkCall encodes them, sends them through a ConnectionManager, then blocks
 * on the task's monitor until a listener method sets isResponseReceived and calls notify. The
 * listener writes the decoded list and the error flags into fields that onPostExecute later reads
 * on the UI thread. From them it picks a server-down error, a connection error with an SMS report,
 * or a transcode error with an SMS report, and then calls onComplete.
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
import com.fenvivio.ump.pc.models.ModelDispatchTypeDetails;
import com.fenvivio.ump.pc.models.ModelReportIssue;
import com.fenvivio.ump.pc.parser.decoder.FetchWarehouseDataDecoder;
import com.fenvivio.ump.pc.parser.encoder.FetchWarehouseEncoder;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;

public class FetchWarehouseDetailsTask extends AsyncTask<Object, Void, ArrayList<ModelDispatchTypeDetails>> {

    /**
     * Set by a decode failure or by a socket error that is not server-down; read in onPostExecute
     * only after isServerDown has been checked.
     */
    boolean				isConnectionError					= false;
    private RequestCallback 		_callback;
    private final Context           mContext;
    /**
     * Decoded response list, written by notifyReadCompleted on the connection's thread; its first
     * record carries the transcode and error message that onPostExecute checks.
     */
    private	ArrayList<ModelDispatchTypeDetails>		warehouseData = null;
    /**
     * Request parameters cast from the first execute argument: index 0 is the yard type and index
     * 1 the dispatch type, and both are also joined with a comma as the detail of the SMS error
     * report.
     */
    private	ArrayList<String> Values = null;

    /**
     * Copied from notifySocketError's argument; when true, onPostExecute reports
     * TC_ERROR_SERVER_DOWN with an empty message and sends no SMS.
     */
    boolean isServerDown=false;
    /**
     * Handshake flag for the wait/notify in transactionNetworkCall, reset at the start of each
     * call so a second request waits for its own response.
     */
    boolean isResponseReceived=false;


    public FetchWarehouseDetailsTask(Context context, RequestCallback callback)
    {
        _callback = callback;
        mContext = context;

        // A null callback is replaced by one whose methods do nothing, so every later _callback
        // call can run without a null check.
        if (callback == null) {
            _callback = new RequestCallback(){
                @Override
                public void onStart() {

                }

                @Override
                public void onComplete(Object result) {

                }

                @Override
                public void onError(int errorCode, String errorMessage) {

                }

                @Override
                public void onProgress(int dataSize, int total) {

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
    protected ArrayList<ModelDispatchTypeDetails> doInBackground(Object... objects) {
        isConnectionError = false;
        // Unchecked cast: the first execute argument must be an ArrayList holding at least two
        // strings, because transactionNetworkCall reads indices 0 and 1.
        Values = (ArrayList<String>) objects[0];

        // Blocks this worker thread until the listener signals, or returns at once if the send
        // itself throws.
        transactionNetworkCall();
        // When the first record's transcode equals this specific value, the whole request is sent
        // once more and its result replaces warehouseData; a second match is not retried.
        if(warehouseData!=null && !warehouseData.isEmpty() && warehouseData.get(0).getTranscode().equalsIgnoreCase("-45632") ) {
            transactionNetworkCall();
        }

        return warehouseData;
    }

    @Override
    protected void onPostExecute(ArrayList<ModelDispatchTypeDetails> modelDispatchTypeDetails) {

        // Branches run in priority order: server down, then connection error, then the transcode
        // check; only the last two send an SMS report.
        if (isServerDown) {
            this._callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN,"");
        } else if (isConnectionError) {
            this._callback.onError(0, mContext.getString(R.string.str_unnable_to_connect_to_server));
            try {
                ModelReportIssue reportIssue= new
                        ModelReportIssue("9049"
                        ,Values.get(0)+","+Values.get(1)
                        ,"0",mContext.getString(R.string.str_unnable_to_connect_to_server));
                    SMSHandler.reportError(mContext,reportIssue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Any first-record transcode other than 9049 counts as an error: it is parsed to an
            // int for onError and reported by SMS with its message; an empty or null list raises
            // no error.
            if(warehouseData!=null && !warehouseData.isEmpty() && !warehouseData.get(0).getTranscode().equalsIgnoreCase("9049")) {
                this._callback.onError(Integer.parseInt(warehouseData.get(0).getTranscode()), warehouseData.get(0).getErrmsg());
                try {
                    ModelReportIssue reportIssue= new
                            ModelReportIssue("9049"
                            ,Values.get(0)+","+Values.get(1)
                            ,warehouseData.get(0).getTranscode(),warehouseData.get(0).getErrmsg());
                        SMSHandler.reportError(mContext,reportIssue);
                } catch (Exception e) {
                    e.printStackTrace();
                            }
            }
        }
        // Runs after every branch, including the error ones, so callers get onComplete even after
        // onError.
        _callback.onComplete(modelDispatchTypeDetails);
        super.onPostExecute(modelDispatchTypeDetails);
    }

    protected void transactionNetworkCall() {
        isResponseReceived = false;
        String yardType = Values.get(0);
        final String dispatchtype = Values.get(1);
        // The listener methods run on the connection's thread, not on this worker thread, so
        // results come back through fields and the monitor wait below.
        ConnectionManager connections = new ConnectionManager(mContext, new ConnectionListener() {
            @Override
            public void onReceivePacket(int size, int type) {
               _callback.onProgress(type,size);
            }

            @Override
            public void notifyReadCompleted(String response) {
                try {
                    warehouseData= FetchWarehouseDataDecoder.decodeResponse(mContext,response);
                    // Records are stored in the database only on success and only when the
                    // dispatch type is "WH".
                    if(warehouseData!=null && !warehouseData.isEmpty() && warehouseData.get(0).getTranscode().equalsIgnoreCase("9049") && dispatchtype.equalsIgnoreCase("WH"))
                           DatabaseUtils.insertOrUpdateWarehouseMasterDetails(mContext,warehouseData);
                } catch (Exception e) {
                    // A decode or database failure is reported as a connection error; the notify
                    // below still runs, so the waiting thread wakes.
                    isConnectionError = true;
                        Logger.log(e);
                }

                synchronized (FetchWarehouseDetailsTask.this) {
                    /*
                     * switching control from background thread to another background thread with in the synchronized blocks
                     */
                    isResponseReceived = true;
                    FetchWarehouseDetailsTask.this.notify();
                }
            }

            @Override
            public void notifySocketError(boolean isServerdown) {
                // A server-down error leaves isConnectionError unset, so onPostExecute reports
                // only the server-down case.
                if(!isServerdown) {
                    isConnectionError = true;
                }
                isServerDown = isServerdown;
                synchronized (FetchWarehouseDetailsTask.this) {
                    /*
                     * switching control from background thread to another background thread with in the synchronized blocks
                     */
                    isResponseReceived = true;
                    FetchWarehouseDetailsTask.this.notify();
                }
            }
        });
        try {

            // Encodes the yard type and dispatch type and sends their bytes; the response arrives
            // later through the listener.
            connections.modifiedHandleRequest(FetchWarehouseEncoder.encode(mContext,yardType,dispatchtype).getBytes());
        } catch (Exception e) {
            Logger.log(e);
            isConnectionError = true;
            // Returning here skips the wait, since a failed send never leads to a notify.
            return;
        }
        // The flag records a notify that runs before this wait starts, so it is not lost.
        synchronized (FetchWarehouseDetailsTask.this) {
            try {
                /*
                 * put the current thread to wait, other thread inside this clas will
                 * send a notify to wake up this thread
                 */
                while (!isResponseReceived)
                    this.wait();
            } catch (Exception e) {
                // An interrupted wait is only logged; the method then returns with whatever the
                // fields hold.
                Logger.log(e);
            }

        }
    }
}

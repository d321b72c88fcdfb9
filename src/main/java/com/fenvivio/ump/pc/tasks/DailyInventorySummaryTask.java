/*
 * Sends a daily inventory summary, together with instanceId and pc, on a background thread and
 * returns the decoded reply as a String array. Element 0 holds the transaction code as text and
 * element 1 a message, which is how onPostExecute uses them. The listener writes masterData and
 * the error flags, then wakes the background thread through isResponded on the task monitor.
 * doInBackground retries once if element 0 matches INCORRECT_RESPONSE as text, ignoring case, and
 * onPostExecute reports at most one error before onComplete.
 */
package com.fenvivio.ump.pc.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.listeners.ConnectionListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.ConnectionManager;
import com.fenvivio.ump.pc.manager.sms.SMSHandler;
import com.fenvivio.ump.pc.models.ModelDailyUpdateSummary;
import com.fenvivio.ump.pc.models.ModelReportIssue;
import com.fenvivio.ump.pc.parser.decoder.DailyInventorySummaryDecoder;
import com.fenvivio.ump.pc.parser.encoder.DailyInventorySummary;
import com.fenvivio.ump.pc.utils.Constants;

public class DailyInventorySummaryTask extends AsyncTask<Object, Void, String[]> {

    boolean isConnectionError = false;
    private final Context mContext;
    /**
     * Both are passed unchanged to the encoder alongside the summary.
     */
    private final String instanceId, pc;
    /**
     * The decoded reply, shared between the listener thread and doInBackground.
     */
    private String[] masterData = null;
    private ModelDailyUpdateSummary dailySummary = null;
    boolean isServerDown = false;
    /**
     * Guarded by the task monitor; it keeps an early notify() from being lost.
     */
    private boolean isResponded = false;
    private RequestCallback _callback;

    public DailyInventorySummaryTask(Context context, String instanceId, String pc, RequestCallback callback) {
        this.mContext = context;
        this.instanceId = instanceId;
        this.pc = pc;
        this._callback = callback;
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
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        _callback.onStart();
    }

    @Override
    protected String[] doInBackground(Object... params) {
        // params[0] must be a ModelDailyUpdateSummary; the cast allows null.
        dailySummary = (ModelDailyUpdateSummary) params[0];
        isConnectionError = false;
        transactionNetworkCall();
        if (masterData != null) {
            // The code is compared as text: String.valueOf turns INCORRECT_RESPONSE into its
            // decimal string, and that is matched against element 0.
            if (masterData[0] != null && masterData[0].equalsIgnoreCase(String.valueOf(Constants.ErrorCode.INCORRECT_RESPONSE))) {
                transactionNetworkCall();
            }
        }
        return masterData;
    }

    @Override
    protected void onPostExecute(String[] response) {
        // Server-down takes precedence and reports with an empty message and no SMS.
        if (isServerDown)
            _callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN, "");
        else if (isConnectionError) {
            _callback.onError(0, mContext.getString(R.string.str_unnable_to_connect_to_server));
            try {
                // The report is keyed by the summary's commodity with code "0".
                SMSHandler.reportError(mContext, new ModelReportIssue("9021", dailySummary.getCommodity(), "0", this.mContext.getString(R.string.str_unnable_to_connect_to_server)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (response[0] != null && !response[0].equalsIgnoreCase(String.valueOf(9021))) {

            // Element 0 is parsed with Integer.parseInt, so any code other than "9021" must be
            // decimal integer text to reach onError.
            _callback.onError(Integer.parseInt(response[0]), response[1]);
            try {
                // The report passes the code text and message through as received.
                SMSHandler.reportError(mContext, new ModelReportIssue("9021", dailySummary.getCommodity(), response[0], response[1]));
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        // Runs in every case, handing the raw array to the caller.
        _callback.onComplete(response);
        super.onPostExecute(response);
    }

    /**
     * Blocks the calling thread on this task's monitor until a listener callback reports a result
     * or sending the request fails.
     */
    protected void transactionNetworkCall() {
        // Reset so the retry waits for its own reply.
        isResponded = false;

        ConnectionManager conn = new ConnectionManager(mContext, new ConnectionListener() {
            @Override
            public void onReceivePacket(int i, int j) {
                // Progress values are forwarded swapped, as (j, i).
                _callback.onProgress(j, i);
            }

            @Override
            public void notifyReadCompleted(String response) {
                try {

                    masterData = DailyInventorySummaryDecoder.decodeResponse(response);

                } catch (Exception e) {
                    isConnectionError = true;
                    Logger.log(e);
                }
                // The notify happens even after a decode exception, so the waiting thread always
                // wakes.
                synchronized (DailyInventorySummaryTask.this) {
                    isResponded = true;
                    DailyInventorySummaryTask.this.notify();
                }
            }

            @Override
            public void notifySocketError(boolean isServerDown) {
                if (!isServerDown)
                    isConnectionError = true;
                // Recorded before the notify, so the flag is already set when doInBackground
                // resumes.
                DailyInventorySummaryTask.this.isServerDown = isServerDown;
                synchronized (DailyInventorySummaryTask.this) {
                    isResponded = true;
                    DailyInventorySummaryTask.this.notify();
                }
            }

        });

        try {
            // The request is sent even when dailySummary is null; the encoder then decides whether it
            // throws.
            conn.modifiedHandleRequest(DailyInventorySummary.encode(mContext, dailySummary, instanceId, pc).getBytes());

        } catch (Exception e) {
            Logger.log(e);
            isConnectionError = true;
            // No callback will follow a failed send, so the flag is set here to skip the wait.
            isResponded = true;
        }
        // The flag records a notify() that runs before this wait begins.
        synchronized (DailyInventorySummaryTask.this) {
            try {
                // The loop guards against spurious wakeups; wait() releases the monitor so the
                // callbacks can run.
                while (!isResponded)
                    this.wait();
            } catch (Exception e) {
                Logger.log(e);
            }
        }

    }

}

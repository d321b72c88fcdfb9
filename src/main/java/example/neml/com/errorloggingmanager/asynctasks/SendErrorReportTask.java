/*
 * Sends one error report to the server on a background thread and reports the outcome through
 * RequestCallback in onPostExecute. doInBackground encodes the report and hands the bytes to
 * IssueReportConnectionManager. It then blocks until the ConnectionListener reports a read or a
 * socket error, and an INCORRECT_RESPONSE error code triggers one retry. The listener and the
 * waiting thread share the result fields, and the task's monitor guards the isResponseReceived
 * flag. onPostExecute picks, in order, server down, connection error, an error code from the
 * reply, or success, and in the connection-error and reply-error branches it stores a new report
 * through ErrorReportHandler.saveError.
 */
package example.neml.com.errorloggingmanager.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import example.neml.com.errorloggingmanager.ErrorReportHandler;
import example.neml.com.errorloggingmanager.ReportError;
import example.neml.com.errorloggingmanager.interfaces.ConnectionListener;
import example.neml.com.errorloggingmanager.interfaces.RequestCallback;
import example.neml.com.errorloggingmanager.models.ModelReportIssue;
import example.neml.com.errorloggingmanager.networkmanager.IssueReportConnectionManager;
import example.neml.com.errorloggingmanager.utils.CommonUtils;

/**
 *
 * Task to send error
 */
public class SendErrorReportTask extends AsyncTask<Object, Void, ModelReportIssue> {

    private RequestCallback callback;
    private Context context;
    /**
     * Set by the listener or by a failed send, and read in onPostExecute to choose the outcome.
     */
    private boolean isConnectionError = false;
    private boolean isServerDown = false;
    private ModelReportIssue modelReportIssue;
    /**
     * Reply decoded in notifyReadCompleted; it stays null if no reply arrives.
     */
    private ModelReportIssue issue;
    /**
     * Wait condition for transactionNetworkCall, read and written only inside blocks synchronized
     * on the task.
     */
    private boolean isResponseReceived = false;


    public SendErrorReportTask(Context context, RequestCallback callback, ModelReportIssue modelReportIssue) {
        this.context = context;
        this.callback = callback;
        this.modelReportIssue = modelReportIssue;
        // A null callback is replaced with a no-op, so the later calls need no null checks.
        if (this.callback == null)
            this.callback = new RequestCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onComplete(Object object) {

                }

                @Override
                public void onError(int errorCode, String errorMessage) {

                }

                @Override
                public void onProgress(int index, int totalPackets) {

                }
            };
    }

    @Override
    protected void onPreExecute() {
        this.callback.onStart();
        super.onPreExecute();
    }

    @Override
    protected ModelReportIssue doInBackground(Object... params) {
        isConnectionError = false;
        // The report passed to execute replaces the one given to the constructor.
        this.modelReportIssue = (ModelReportIssue) params[0];
        transactionNetworkCall();
        // Retries exactly once when the decoded reply carries the INCORRECT_RESPONSE code, and the
        // second reply is returned whatever it holds.
        if (issue != null && !TextUtils.isEmpty(issue.getErrorCode())
                && Integer.parseInt(issue.getErrorCode()) == CommonUtils.INCORRECT_RESPONSE) {
            transactionNetworkCall();
        }
        return issue;
    }

    @Override
    protected void onPostExecute(ModelReportIssue issueReport) {
        // Server down is tested first, so a timeout takes precedence over every other result.
        if (isServerDown)
            callback.onError(CommonUtils.TC_ERROR_SERVER_DOWN, "");
        else if (isConnectionError) {
            // For a connection failure, a fresh report built from fixed values, not the original
            // report, is stored.
            callback.onError(0, "Connection Error.");
            //need to save issue to db once more
            ModelReportIssue issue = new ModelReportIssue("1000", "Connection Error",
                    "0", "Connection Error.");
            ErrorReportHandler.saveError(issue);
        } else if (!TextUtils.isEmpty(issueReport.getErrorCode())) {
            //error code from rcv packet
            callback.onError(Integer.parseInt(issueReport.getErrorCode()), issueReport.getErrorMessage());
            //need to save issue to db once more
            ModelReportIssue issue = new ModelReportIssue(Integer.toString(CommonUtils.TC_REPORT_ERROR), "", issueReport.getErrorCode(),
                    issueReport.getRequestStatus());
            // A new report built from TC_REPORT_ERROR and the reply's error code and status is
            // stored; its transaction code is set, so saveError's check passes.
            ErrorReportHandler.saveError(issue);
        } else {
            // Only a reply with no error code counts as success, and with the callback from
            // ErrorReportHandler.sendError this deletes the stored row.
            callback.onComplete(issueReport);
        }
        super.onPostExecute(issueReport);
    }


    protected void transactionNetworkCall() {
        ConnectionListener connectionListener = new ConnectionListener() {

            @Override
            public void onReceivePacket(int packectRead, int totalPackets) {
                callback.onProgress(totalPackets, packectRead);

            }

            @Override
            public void notifySocketError(boolean isTimeOutOccured) {
                // A timeout marks the server as down, and any other socket error marks a
                // connection error.
                if (!isTimeOutOccured)
                    isConnectionError = true;
                isServerDown = isTimeOutOccured;
                // This wakes the wait in transactionNetworkCall. The flag keeps the signal if it
                // fires before the wait starts.
                synchronized (SendErrorReportTask.this) {
                    isResponseReceived = true;
                    SendErrorReportTask.this.notify();
                }
            }

            @Override
            public void notifyReadCompleted(String r) {
                try {
                    // The decoded reply is stored before the waiting thread is woken, so
                    // doInBackground sees it once wait returns.
                    issue = ReportError.decode(r);
                } catch (Exception e) {
                    Log.e("SMSMANAGER LIBRARY", "notifyReadCompleted: ", e);
                }
                synchronized (SendErrorReportTask.this) {
                    isResponseReceived = true;
                    SendErrorReportTask.this.notify();
                }

            }
        };
        synchronized (this) {
            // Cleared before each request, so on the retry a signal from the first attempt cannot
            // end the new wait.
            isResponseReceived = false;
        }
        IssueReportConnectionManager connectionManager = new IssueReportConnectionManager(context,
                connectionListener);
        try {
            // Reads the app details from ErrorReportHandler, so getInstance must have run before
            // this task executes.
            connectionManager.modifiedHandleRequest(ReportError.encode(modelReportIssue, ErrorReportHandler.appInfo).getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            // If sending fails, nothing calls notify, so the flag is set here to skip the wait.
            isConnectionError = true;
            synchronized (this) {
                isResponseReceived = true;
            }
        }
        synchronized (this) {
            try {
                // The background thread blocks until a listener callback sets the flag and calls notify.
                while (!isResponseReceived) {
                    // wait releases the monitor so the listener can enter its synchronized blocks,
                    // and the loop re-checks the flag after each wakeup.
                    wait();
                }
            } catch (Exception e) {
                // An interrupt ends the wait early and is only logged, and the call returns with
                // whatever result fields are already set.
                Log.e("SMSMANAGER LIBRARY", "transactionNetworkCall: ", e);
            }
        }
    }


}

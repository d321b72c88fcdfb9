/*
 * Sends a dispatch-assaying request and waits on the background thread for the decoded reply,
 * reporting any failure both through the callback and as an SMS issue report. The constructor
 * stores a model as the initial result, while doInBackground takes the request to encode from its
 * first parameter. transactionNetworkCall sends the request through a ConnectionManager and blocks
 * on the task's monitor until a listener callback flips isResponseReceived, retrying once when the
 * reply's transcode is INCORRECT_RESPONSE. onPostExecute turns the recorded server-down,
 * connection-error or transcode state into onError and a report, then calls onComplete.
 */
package com.fenvivio.ump.pc.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.ump.pc.listeners.ConnectionListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.ConnectionManager;
import com.fenvivio.ump.pc.manager.sms.SMSHandler;
import com.fenvivio.ump.pc.models.ModelDispatchAssaying;
import com.fenvivio.ump.pc.models.ModelReportIssue;
import com.fenvivio.ump.pc.parser.decoder.DispatchAssayingDecoder;
import com.fenvivio.ump.pc.parser.encoder.DispatchAssayingEncoder;
import com.fenvivio.ump.pc.utils.Constants;

public class DispatchAssayingTask extends AsyncTask<Object, Void, ModelDispatchAssaying> {

    private final Context m_context;
    /**
     * Result slot: starts as the constructor's model and is replaced by each decoded reply, so it
     * is returned unchanged when no reply is decoded.
     */
    private ModelDispatchAssaying assaying;
    private RequestCallback m_callback;

    private boolean isConnectionError = false;
    private boolean isServerDown = false;
    private boolean isResponseReceived = false;
    /**
     * Request to encode, overwritten in doInBackground. Its dispatch ID labels the SMS error
     * reports.
     */
    private ModelDispatchAssaying assayingRequest = new ModelDispatchAssaying();

    public DispatchAssayingTask(Context context, RequestCallback callback, ModelDispatchAssaying modelDispachAssaying) {
        this.m_context = context;
        this.m_callback = callback;

        this.assaying = modelDispachAssaying;

        // A null callback is swapped for a no-op one, so later calls need no null checks.
        if (callback == null) {
            this.m_callback = new RequestCallback() {
                @Override
                public void onComplete(Object responseObj) {
                }

                @Override
                public void onError(int paramInt, String paramString) {
                }

                @Override
                public void onProgress(int paramInt1, int paramInt2) {
                }

                @Override
                public void onStart() {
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
    protected ModelDispatchAssaying doInBackground(Object... params) {
        // The first parameter must be a ModelDispatchAssaying, or the cast throws before any
        // network work.
        assayingRequest = (ModelDispatchAssaying) params[0];
        transactionNetworkCall();

        // The retry check reads assaying, which may still be the constructor's model if no reply
        // was decoded.
        if (assaying != null && assaying.getTransCode() == Constants.ErrorCode.INCORRECT_RESPONSE) {
            transactionNetworkCall();
        }

        return assaying;
    }

    @Override
    protected void onPostExecute(ModelDispatchAssaying paramModelUploadImages) {
        // Order of checks: server down, then connection error, then a transcode other than 9048.
        // Only the last two also send an SMS report, and onComplete runs in all cases.
        if (isServerDown) {
            m_callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN, "");
        } else if (isConnectionError) {
            // A connection error carries code 0 and a fixed message, and the same text and "0" go
            // into the report.
            m_callback.onError(0, "Connection Error.");
            try {
                // A report failure is only printed, so it never stops the callback sequence.
                SMSHandler.reportError(m_context,
                        new ModelReportIssue("9048", "" + assayingRequest.getDispatchID(), "0", "Connection Error."));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (paramModelUploadImages.getTransCode() != 9048) {
            // The reply's own transcode and error message are passed to onError and repeated in
            // the issue report.
            m_callback.onError(paramModelUploadImages.getTransCode(), paramModelUploadImages.getErrorMsg());
            try {
                SMSHandler.reportError(m_context,
                        new ModelReportIssue("9048", "" + assayingRequest.getDispatchID(),
                                "" + paramModelUploadImages.getTransCode(), paramModelUploadImages.getErrorMsg()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        m_callback.onComplete(paramModelUploadImages);
        super.onPostExecute(paramModelUploadImages);
    }


    private void transactionNetworkCall() {
        isResponseReceived = false;
        ConnectionManager connectionManager = new ConnectionManager(m_context, new ConnectionListener() {

            @Override
            public void onReceivePacket(int paramInt1, int paramInt2) {
                // onProgress receives the packet values in swapped order.
                m_callback.onProgress(paramInt2, paramInt1);
            }

            @Override
            public void notifySocketError(boolean isServerDown) {
                if (!isServerDown) {
                    isConnectionError = true;
                }

                // The callback argument is stored as the task's flag, so a later exchange can
                // clear it.
                DispatchAssayingTask.this.isServerDown = isServerDown;

                synchronized (DispatchAssayingTask.this) {
                    isResponseReceived = true;
                    DispatchAssayingTask.this.notify();
                }
            }

            @Override
            public void notifyReadCompleted(String response) {
                try {
                    // A decoded reply replaces assaying before the waiting thread is released.
                    assaying = DispatchAssayingDecoder.decode(response);
                    if (assaying != null) {
                        switch (assaying.getTransCode()) {
                        }
                    }
                    synchronized (DispatchAssayingTask.this) {
                        isResponseReceived = true;
                        DispatchAssayingTask.this.notify();
                    }
                } catch (Exception e) {
                    isConnectionError = true;
                    Logger.log(e);
                }
            }
        });
        try {

            // Each exchange encodes assayingRequest, so the retry resends the same request.
            String request = DispatchAssayingEncoder.encode(m_context, assayingRequest);
            connectionManager.modifiedHandleRequest(request.getBytes());

        } catch (Exception e) {
            // An encoding or sending failure sets the connection-error flag and skips the wait
            // below.
            isConnectionError = true;
            e.printStackTrace();
            return;
        }
        // LOCK THREAD UNTILL YOU RECEIVE A CALLBACK

        synchronized (this) {
            try {
                // The loop re-checks the flag to survive spurious wake-ups and a notify that
                // arrived before wait.
                while (!isResponseReceived)
                    this.wait();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }
}

/*
 * IntentService that, on each start, loads every stored issue from the database held by
 * ErrorReportHandler and sends each one through ErrorReportHandler.sendError on the service's
 * worker thread.
 */
package example.neml.com.errorloggingmanager.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import example.neml.com.errorloggingmanager.ErrorReportHandler;
import example.neml.com.errorloggingmanager.databaseutils.DatabaseStuff;
import example.neml.com.errorloggingmanager.models.ModelReportIssue;
import example.neml.com.errorloggingmanager.utils.CommonUtils;

import java.util.List;

public class ReportErrorService extends IntentService {

    private Context context;

    /**
     * Android creates services through the no-argument constructor below; this one only sets the
     * worker thread name.
     */
    public ReportErrorService(String name) {
        super(name);
    }


    public ReportErrorService() {
        super("ReportErrorService");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Stored before super queues the intent, because onHandleIntent uses this field as the
        // Context on the worker thread.
        context = this;
        super.onStart(intent, startId);
        Log.i("SMSMANAGER LIBRARY", "onStart: Service Started !");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i("SMSMANAGER LIBRARY", "onHandleIntent: send Error !");
        // Nothing is loaded or sent if the database has not been opened yet.
        if (ErrorReportHandler.sqLiteDatabase != null) {
            List<ModelReportIssue> m_ReportIssues = DatabaseStuff.getAllIssues(context, ErrorReportHandler.sqLiteDatabase);
            for (ModelReportIssue m_ReportIssue : m_ReportIssues) {
                // The check runs once per issue, so a connection lost partway through skips the
                // remaining issues without ending the loop.
                if (CommonUtils.isNetworkAvailable(this))
                    ErrorReportHandler.sendError(context, m_ReportIssue);
            }
        }

    }


}

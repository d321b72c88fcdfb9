/*
 * Keeps one database handle and the app details in static fields, which the first getInstance call
 * fills, and uses them to store, upload and clear error reports. saveError writes a report row
 * through DatabaseStuff. sendError runs SendErrorReportTask and, when the upload succeeds, deletes
 * the row whose date-time matches the report. startService launches ReportErrorService only when
 * the network is up and the service is not already running. getInstance must run before the other
 * static methods, since they read the fields it fills.
 */
package example.neml.com.errorloggingmanager;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import example.neml.com.errorloggingmanager.asynctasks.SendErrorReportTask;
import example.neml.com.errorloggingmanager.databaseutils.DatabaseStuff;
import example.neml.com.errorloggingmanager.interfaces.RequestCallback;
import example.neml.com.errorloggingmanager.models.AppInfo;
import example.neml.com.errorloggingmanager.models.ModelReportIssue;
import example.neml.com.errorloggingmanager.services.ReportErrorService;
import example.neml.com.errorloggingmanager.utils.CommonUtils;

/**
 *
 * Handler class
 *
 */

public class ErrorReportHandler {

    /**
     * Single instance, created on the first getInstance call and never replaced.
     */
    private static ErrorReportHandler errorReportHandler;  //instance
    /**
     * Set only by the constructor, which runs once, so later getInstance calls with different
     * arguments leave these values unchanged.
     */
    public static SQLiteDatabase sqLiteDatabase;           //required database
    public static AppInfo appInfo;

    /*
    * private constructor for singleton
    * */
    private ErrorReportHandler(SQLiteDatabase sqLiteDatabase, AppInfo appInfo) {
        ErrorReportHandler.sqLiteDatabase = sqLiteDatabase;
        ErrorReportHandler.appInfo = appInfo;
    }

    /*
    * get instance
    * */
    public static ErrorReportHandler getInstance(SQLiteDatabase sqLiteDatabase, AppInfo appInfo) {
        if (errorReportHandler == null) {
            errorReportHandler = new ErrorReportHandler(sqLiteDatabase, appInfo);
        }
        // Runs on every getInstance call, not only the first, and the CREATE TABLE IF NOT EXISTS
        // statement makes the repeats harmless.
        DatabaseStuff.createTable();

        return errorReportHandler;
    }


    /*
    * to save error
    * */

    public static void saveError(ModelReportIssue modelIssueReport) {
        if (modelIssueReport != null) {
            // A report is stored only when it has a transaction code and CommonUtils does not
            // restrict its error code; a null report is ignored.
            if (modelIssueReport.getRequestTransCode() != null &&
                    !CommonUtils.SMSToBeRestricted(modelIssueReport.getErrorCode()))
                DatabaseStuff.insertErrorDetails(modelIssueReport, sqLiteDatabase);
        }

    }

    /*
    * send error
    * */

    public static void sendError(Context context, ModelReportIssue issueReport) {
        // With no network nothing is sent, and any stored row stays in the database.
        if (CommonUtils.isNetworkAvailable(context)) {
            SendErrorReportTask sendErrorReportTask = new SendErrorReportTask(context, new RequestCallback() {
                @Override
                public void onStart() {
                }

                // Only a successful upload removes the stored row, matched on the report's request
                // date-time; onError leaves the row in place.
                @Override
                public void onComplete(Object object) {
                    //delete issue from database
                    DatabaseStuff.deleteErrorDetails(issueReport.getRequestDateTime(), sqLiteDatabase);
                }

                @Override
                public void onError(int errorCode, String errorMessage) {

                }

                @Override
                public void onProgress(int index, int totalPackets) {

                }
            }, issueReport);
            // The serial executor runs queued tasks one after another, so uploads never overlap.
            sendErrorReportTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, issueReport);
        }
    }

    /*
    * start service
    * */
    public static void startService(Context context) {
        if (CommonUtils.isNetworkAvailable(context) && !isMyServiceRunning(context))
            context.startService(new Intent(context, ReportErrorService.class));
    }

    /*
     * check service running
     * */

    public static boolean isMyServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service so no limit cuts the list short, and
        // the match compares full class names.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (ReportErrorService.class.getName().equals(service.service.getClassName()))
                return true;
        }
        return false;
    }
}

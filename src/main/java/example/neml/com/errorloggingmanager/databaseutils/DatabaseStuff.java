/*
 * Stores pending error reports in one SQLite table and inserts, lists and deletes its rows. The
 * nested ErrorReport interface supplies the table and column names, and every column is TEXT.
 * createTable uses the database held in ErrorReportHandler, while the other methods take the
 * database as an argument. Each row is stamped with the current date-time when it is inserted, and
 * rows are deleted by matching that date-time text.
 */
package example.neml.com.errorloggingmanager.databaseutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import example.neml.com.errorloggingmanager.ErrorReportHandler;
import example.neml.com.errorloggingmanager.models.ModelReportIssue;
import example.neml.com.errorloggingmanager.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to stuff db
 */
public class DatabaseStuff {

    /**
     * A table counts as containing a match when the query returns at least one row, and the cursor
     * is closed before the method returns.
     */
    private static boolean isExists(SQLiteDatabase database, String tableName, String whereClause, String[] whereArgs) {
        Cursor cursor = database.query(tableName, null, whereClause,
                whereArgs, null, null, null);
        boolean exists = (cursor != null && cursor.getCount() > 0);
        if (cursor != null)
            cursor.close();
        return exists;
    }

    public static void insertErrorDetails(ModelReportIssue modelIssueReport, SQLiteDatabase sqLiteDatabase) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(ErrorReport.TC, modelIssueReport.getRequestTransCode());
            contentValues.put(ErrorReport.REQUEST_PARAMS, modelIssueReport.getRequestParams());
            contentValues.put(ErrorReport.ERROR_CODE, modelIssueReport.getErrorCode());
            contentValues.put(ErrorReport.ERROR_MESSGAE, modelIssueReport.getErrorMessage());
            // The stored date-time is the current time at insert, not the report's own request
            // date-time.
            contentValues.put(ErrorReport.REQUEST_DATETIME, CommonUtils.getSQLiteDate(CommonUtils.getDate()));
            sqLiteDatabase.insert(ErrorReport.TABLE_NAME, null, contentValues);
        } catch (Exception e) {
            // Insert failures are logged and swallowed, so the caller cannot tell whether the row
            // was written.
            Log.e("SMSMANAGER LIBRARY", "insertErrorDetails: ", e);
        }
    }

    public static void deleteErrorDetails(String dateTime, SQLiteDatabase sqLiteDatabase) {
        // The delete removes every row with exactly this date-time text, so rows that share a
        // stamp are all removed together.
        if (isExists(sqLiteDatabase, ErrorReport.TABLE_NAME, ErrorReport.REQUEST_DATETIME + "=? ", new String[]{dateTime})) {
            sqLiteDatabase.delete(ErrorReport.TABLE_NAME, ErrorReport.REQUEST_DATETIME + "=?", new String[]{dateTime});
        }

    }

    public static List<ModelReportIssue> getAllIssues(Context context, SQLiteDatabase sqLiteDatabase) {
        List<ModelReportIssue> errorCodeList = new ArrayList<>();

        // Reads every row, with no filter and no requested order.
        Cursor cursor = sqLiteDatabase.query(ErrorReport.TABLE_NAME, null, null, null, null,
                null, null);
        if (cursor != null) {
            // On an empty table, moveToFirst fails and isAfterLast is already true, so the loop
            // adds nothing and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                errorCodeList.add(getIssueReportModel(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return errorCodeList;
    }

    private static ModelReportIssue getIssueReportModel(Cursor cursor) {
        // Columns are looked up by name, so the order of columns in the table does not matter.
        String rTc = cursor.getString(cursor.getColumnIndex(ErrorReport.TC));
        String rPrms = cursor.getString(cursor.getColumnIndex(ErrorReport.REQUEST_PARAMS));
        String erCd = cursor.getString(cursor.getColumnIndex(ErrorReport.ERROR_CODE));
        String erMsg = cursor.getString(cursor.getColumnIndex(ErrorReport.ERROR_MESSGAE));
        String rDateTime = cursor.getString(cursor.getColumnIndex(ErrorReport.REQUEST_DATETIME));
        return new ModelReportIssue(rTc, rPrms, erCd, erMsg, rDateTime);
    }

    /**
     * Uses the static database in ErrorReportHandler, which must already be set; getInstance calls
     * this after the handler is constructed.
     */
    public static void createTable() {
        try {
            ErrorReportHandler.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + ErrorReport.TABLE_NAME + " ( "
                    + ErrorReport.TC + " TEXT, " + ErrorReport.REQUEST_PARAMS + " TEXT, " + ErrorReport.ERROR_CODE + " TEXT, " +
                    ErrorReport.ERROR_MESSGAE + " TEXT, " + ErrorReport.REQUEST_DATETIME + " TEXT  )");
        } catch (Exception e) {
            Log.e("SMSMANAGER LIBRARY", "insertErrorDetails: ", e);
        }
    }


    /**
     * Table and column names shared by the create, insert, query and delete statements.
     */
    public interface ErrorReport {

        String TABLE_NAME = "ErrorReport";
        String TC = "RequestTC";
        String REQUEST_PARAMS = "RequestParams";
        String ERROR_CODE = "ErrorCode";
        String ERROR_MESSGAE = "ErrorMessage";
        String REQUEST_DATETIME = "DateTime";


    }

}

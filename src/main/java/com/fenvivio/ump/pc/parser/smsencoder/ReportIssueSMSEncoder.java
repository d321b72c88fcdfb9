/*
 * Formats an error report as an apostrophe-separated SMS that starts with the literal ERROR_TC,
 * not a numeric code. Blank values for the reference, the request params, the center id and the
 * state code are replaced by single spaces so that no field is empty. Preferences supply the
 * center id and the state code.
 */
package com.fenvivio.ump.pc.parser.smsencoder;

import android.content.Context;
import android.text.TextUtils;

import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.models.ModelReportIssue;
import com.fenvivio.ump.pc.utils.Utils;

public class ReportIssueSMSEncoder {
    public static String encode(Context context, ModelReportIssue modelReportIssue, String reference , String instanceID) {
        //ERROR TC(Transaction Code)^reference^SIM^RTC(Request Transaction Code) ; Params ( if any)^EC(Error Code) ; Error Message^App Version^Center ID^State Code
        AppPreferences pref = new AppPreferences(context);
        // The space is written back into the passed model, so the caller's object also holds the
        // space after this call.
        if (TextUtils.isEmpty(modelReportIssue.getRequestParams())) {
            modelReportIssue.setRequestParams(" ");
        }
        // Two fields each pack two values joined by a semicolon: request transaction code with
        // params, and error code with message. No A status field is added, and the state code is
        // last.
        StringBuilder token = new StringBuilder()
                .append("ERROR_TC")
                .append("'")
                .append((TextUtils.isEmpty(reference)?" ":reference))
                .append("'")
                .append("PR")
                .append("'")
                .append(modelReportIssue.getRequestTransCode())
                .append(";")
                .append(modelReportIssue.getRequestParams())
                .append("'")
                .append(modelReportIssue.getErrorCode())
                .append(";")
                .append(modelReportIssue.getErrorMessage())
                .append("'")
                .append(Utils.getAppVersion(context))
                .append("'")
                .append((TextUtils.isEmpty(pref.getCenterID()))?" ":pref.getCenterID())
                .append("'")
                .append((TextUtils.isEmpty(pref.getStateCode()))?" ":pref.getStateCode());
        return token.toString();
    }
}

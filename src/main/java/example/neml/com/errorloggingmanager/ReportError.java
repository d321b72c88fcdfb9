/*
 * Turns an error report and the app details into a text request packet, and parses the reply
 * packet back into a ModelReportIssue. encode writes fixed keys in a fixed order. Each field is a
 * key, a key-value separator, a value and a field separator, and the packet ends with the
 * packet-end and request-end markers from CommonUtils.TcpHandler. decode removes the outer framing
 * by splitting on those markers, then reads only the first two fields of the reply.
 * SendErrorReportTask calls encode before it sends and calls decode on the reply text.
 */
package example.neml.com.errorloggingmanager;

import android.text.TextUtils;
import android.util.Log;

import example.neml.com.errorloggingmanager.models.AppInfo;
import example.neml.com.errorloggingmanager.models.ModelReportIssue;
import example.neml.com.errorloggingmanager.utils.CommonUtils;

/**
 *
 * Decode encode class
 */

public class ReportError {

    //main packet
    private static final String END_OF_REQ_RESP = CommonUtils.TcpHandler.MAIN_PACKET_END_END;
    private static final String END_OF_PACKET = CommonUtils.TcpHandler.MAIN_PACKET_END;
    /**
     * decode builds these two separators from code points in separatorSymbols, while encode uses
     * the TcpHandler string separators declared below.
     */
    private static final String MAIN_PACKET_SEPARATOR = new String(Character.toChars(CommonUtils.TcpHandler.separatorSymbols[0]));
    private static final String MAIN_VALUE_SEPARATOR = new String(Character.toChars(CommonUtils.TcpHandler.separatorSymbols[2]));

    //common seperator
    private static final String INDIVISUAL_SEPERATOR = CommonUtils.TcpHandler.MAIN_PACKET_SEPARATOR;
    private static final String KEY_VALUE_SEPERATER = CommonUtils.TcpHandler.MAIN_VALUE_SEPARATOR;
    private static final String BLANK_SPACE = " ";
    /**
     * Position of the value after a key-value pair is split on the separator: index 0 is the key
     * and index 1 is the value.
     */
    private static final int INDEX_OBJECT_VALUE = 1;

    //decode
    private static final int INDEX_STTS = 1;
    private static final int INDEX_TC = 0;



    public static String encode(ModelReportIssue modelReportIssue, AppInfo appInfo) {
        StringBuilder builder = new StringBuilder();

        builder.append("TC" + KEY_VALUE_SEPERATER);
        builder.append(CommonUtils.TC_REPORT_ERROR);
        builder.append(INDIVISUAL_SEPERATOR);
        builder.append("INID" + KEY_VALUE_SEPERATER);
        // An empty or null optional field gets a single space instead, so every key keeps a value
        // and the field count stays fixed.
        if (!TextUtils.isEmpty(appInfo.getInstanceId()))
            builder.append(appInfo.getInstanceId());
        else
            builder.append(BLANK_SPACE);
        builder.append(INDIVISUAL_SEPERATOR);

        builder.append("RTC" + KEY_VALUE_SEPERATER);
        // The transaction code, error code, request date-time, app code and version are appended
        // with no blank fallback, so a null value is written as the text null.
        builder.append(modelReportIssue.getRequestTransCode());
        builder.append(INDIVISUAL_SEPERATOR);
        builder.append("PRM" + KEY_VALUE_SEPERATER);
        if (!TextUtils.isEmpty(modelReportIssue.getRequestParams()))
            builder.append(modelReportIssue.getRequestParams());
        else
            builder.append(BLANK_SPACE);
        builder.append(INDIVISUAL_SEPERATOR);

        builder.append("ERCODE" + KEY_VALUE_SEPERATER);
        builder.append(modelReportIssue.getErrorCode());
        builder.append(INDIVISUAL_SEPERATOR);
        builder.append("ERMSG" + KEY_VALUE_SEPERATER);
        if (!TextUtils.isEmpty(modelReportIssue.getErrorMessage()))
            builder.append(modelReportIssue.getErrorMessage());
        else
            builder.append(BLANK_SPACE);
        builder.append(INDIVISUAL_SEPERATOR);

        builder.append("MOB" + KEY_VALUE_SEPERATER);
        if (!TextUtils.isEmpty(appInfo.getMobileNumber()))
            builder.append(appInfo.getMobileNumber());
        else
            builder.append(BLANK_SPACE);
        builder.append(INDIVISUAL_SEPERATOR);

        builder.append("UID" + KEY_VALUE_SEPERATER);
        if (!TextUtils.isEmpty(appInfo.getUserId()))
            builder.append(appInfo.getUserId());
        else
            builder.append(BLANK_SPACE);
        builder.append(INDIVISUAL_SEPERATOR);

        builder.append("CNTR" + KEY_VALUE_SEPERATER);
        if (!TextUtils.isEmpty(appInfo.getCenter()))
            builder.append(appInfo.getCenter());
        else
            builder.append(BLANK_SPACE);
        builder.append(INDIVISUAL_SEPERATOR);

        builder.append("STATE" + KEY_VALUE_SEPERATER);
        if (!TextUtils.isEmpty(appInfo.getState()))
            builder.append(appInfo.getState());
        else
            builder.append(BLANK_SPACE);
        builder.append(INDIVISUAL_SEPERATOR);


        builder.append("SMSDT" + KEY_VALUE_SEPERATER);
        builder.append(modelReportIssue.getRequestDateTime());
        builder.append(INDIVISUAL_SEPERATOR);
        builder.append("APP" + KEY_VALUE_SEPERATER);
        builder.append(appInfo.getAppCode());
        builder.append(INDIVISUAL_SEPERATOR);
        builder.append("CT" + KEY_VALUE_SEPERATER);
        // The CT field always carries the fixed value A.
        builder.append("A");
        builder.append(INDIVISUAL_SEPERATOR);
        builder.append("AV" + KEY_VALUE_SEPERATER);
        builder.append(appInfo.getAppVersion());
        builder.append(INDIVISUAL_SEPERATOR);

        // The packet-end marker comes before the request-end marker, so decode strips the outer
        // request-end marker first and then the packet end.
        builder.append(END_OF_PACKET);
        builder.append(END_OF_REQ_RESP);
        return builder.toString();
    }


    public static ModelReportIssue decode(String message) {
        ModelReportIssue modelIssueReport = new ModelReportIssue();
        try {
            // The leading backslash makes split treat the marker's first character as a literal
            // rather than as regex syntax.
            String[] masterOfficeTrans = message.split("\\" + END_OF_REQ_RESP);
            String[] masterOfficeTrans1 = null;
            if (masterOfficeTrans != null && masterOfficeTrans.length > 0)
                masterOfficeTrans1 = masterOfficeTrans[0].split("\\" + END_OF_PACKET);

            if (masterOfficeTrans1 != null) {
                String[] arrApper = masterOfficeTrans1[0].split("\\" + MAIN_PACKET_SEPARATOR);
                // If the first field has no value separator, taking element 1 throws, and the
                // catch below absorbs it, which leaves the model empty.
                String value = arrApper[INDEX_TC].split(MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                // When the value equals TC_REPORT_ERROR, the reply is an acknowledgement and the
                // value is kept as the transaction code. Any other number is kept as an error
                // code, which SendErrorReportTask then treats as a failure. A non-numeric value
                // throws NumberFormatException, which is caught below.
                if (Integer.parseInt(value) == CommonUtils.TC_REPORT_ERROR)
                    modelIssueReport.setRequestTransCode(value);
                else
                    modelIssueReport.setErrorCode(value);
                String vl = arrApper[INDEX_STTS].split(MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                modelIssueReport.setRequestStatus(vl);
            }
        } catch (Exception e) {
            // A parse failure is logged and not rethrown, so the caller gets whatever fields were
            // set before it.
            Log.e("SMSMANAGER LIBRARY", "decode: ", e);
        }

        // The result is never null, and an empty model means nothing in the reply could be read.
        return modelIssueReport;
    }

}

/*
 * Builds a packet with the fixed TC value 9022 that carries a set of last-seen dates for several
 * record kinds, in the same tag/value text layout as the other encoders. Some dates come from the
 * method's arguments and others are read from AppPreferences inside encode, so the stored
 * preferences must be current before the call. Most date fields replace an empty or null value
 * with a single space. The result ends with the two end markers from Constants.TcpHandler.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class DownloadTransactionRequest {

    /**
     * strRejLastSyncDate feeds RDATE and rejectionDate feeds DDATE, while RJLDATE is read from
     * preferences rather than from either argument. imei, strFromDate, strLastSyncDate and dsgDate
     * are appended as given, without the space substitution.
     */
    public static String encode(Context context, String strFromDate, String strLastSyncDate, String strRejLastSyncDate, String rejectionDate, String strInstanceId, String imei, String dsgDate) {
        AppPreferences appPreferences = new AppPreferences(context);
        // This value is read once here for DADATE, and ASYDTE below repeats the same preference
        // lookup, so both fields carry the same value, or a single space when it is empty.
        String lastDispatchAssayDate = (!TextUtils.isEmpty(appPreferences.getLastDispatchAssayDate())) ? appPreferences.getLastDispatchAssayDate() : " ";
        StringBuilder strDownloadTransactionBody = new StringBuilder();
        strDownloadTransactionBody.append("TC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + 9022 + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strDownloadTransactionBody.append("INID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + strInstanceId + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strDownloadTransactionBody.append("IMEI" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + imei + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        // Devices on API level 29 or higher get an extra ANDID field after IMEI, so the field
        // count depends on the device.
        if (Build.VERSION.SDK_INT >= 29) {
            strDownloadTransactionBody.append("ANDID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + UMPPCPaddyProApp.getAndroidId(context) + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }
        strDownloadTransactionBody.append("FDATE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + strFromDate + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strDownloadTransactionBody.append("LDATE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + strLastSyncDate + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        // For example, if the stored rejected-lot sync date is empty, this field becomes RJLDATE,
        // the value separator, one space, then the field separator.
        strDownloadTransactionBody.append("RJLDATE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + ((TextUtils.isEmpty(appPreferences.getLastRejectedLotSyncDate())) ? " " : appPreferences.getLastRejectedLotSyncDate()) + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strDownloadTransactionBody.append("RDATE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + ((TextUtils.isEmpty(strRejLastSyncDate)) ? " " : strRejLastSyncDate) + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strDownloadTransactionBody.append("DDATE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + ((TextUtils.isEmpty(rejectionDate)) ? " " : rejectionDate) + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strDownloadTransactionBody.append("DADATE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + lastDispatchAssayDate + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strDownloadTransactionBody.append("DSGDATE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + dsgDate + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strDownloadTransactionBody.append("ASYDTE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + ((TextUtils.isEmpty(appPreferences.getLastDispatchAssayDate())) ? " " : appPreferences.getLastDispatchAssayDate()) + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strDownloadTransactionBody.append("SRJDTE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + ((TextUtils.isEmpty(appPreferences.getLastRejectionDate())) ? " " : appPreferences.getLastRejectionDate()) + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strDownloadTransactionBody.append("SARJDTE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + ((TextUtils.isEmpty(appPreferences.getLastAssayingRejectionDate())) ? " " : appPreferences.getLastAssayingRejectionDate()) + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strDownloadTransactionBody.append("LPDATE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + ((TextUtils.isEmpty(appPreferences.getLastLandYieldedPendingDate())) ? " " : appPreferences.getLastLandYieldedPendingDate()) + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        // LWDATE is always sent as a single space, because nothing in this method supplies a date
        // for it.
        strDownloadTransactionBody.append("LWDATE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + " " + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strDownloadTransactionBody.append("CT" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + "A" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strDownloadTransactionBody.append("APP" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + "PR" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strDownloadTransactionBody.append("AV" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + Utils.getAppVersion(context) + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strDownloadTransactionBody.append(Constants.TcpHandler.MAIN_PACKET_END + Constants.TcpHandler.MAIN_PACKET_END_END);
        return strDownloadTransactionBody.toString();
    }

}

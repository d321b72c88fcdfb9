/*
 * Builds the text packet that requests a dispatch summary for a date range, for sending over the
 * TCP link. It writes a fixed TC of 9028, the INID from AppPreferences and device identity, then
 * the model's from and to dates. The CT, AV and APP fields come next, then the two packet-end
 * markers. Each field is a key, MAIN_VALUE_SEPARATOR and a value, followed by
 * MAIN_PACKET_SEPARATOR.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.models.ModelViewDispatchSummary;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class ViewDispatchSummaryEncoder {

    /**
     * The model comes before the context here, the reverse of the other encoders in this package.
     */
    public static String encode(ModelViewDispatchSummary model, Context context) {
        AppPreferences mAppPrefs = new AppPreferences(context);
        StringBuilder dataString = new StringBuilder();

        dataString.append("TC").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(9028);
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        dataString.append("INID").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(mAppPrefs.getInstanceID());
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        dataString.append("IMEI").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(UMPPCPaddyProApp.getIMEI(context));
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        // ANDID is written only on SDK 29 and above.
        if (Build.VERSION.SDK_INT >= 29) {
            dataString.append("ANDID").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(UMPPCPaddyProApp.getAndroidId(context));
            dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }

        // FDATE and TDATE are sent as the model returns them, with no reformatting or check that
        // the from date is not after the to date.
        dataString.append("FDATE").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(model.getFromDate());
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        dataString.append("TDATE").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(model.getToDate());
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        dataString.append("CT").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append("A");
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        dataString.append("AV").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(Utils.getAppVersion(context));
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        dataString.append("APP").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append("PR");
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        // The end markers follow the separator written after APP.
        dataString.append(Constants.TcpHandler.MAIN_PACKET_END);
        dataString.append(Constants.TcpHandler.MAIN_PACKET_END_END);

        return dataString.toString();
    }
}

/*
 * Builds the request packet for transaction code 9059 with report type IFSC, sending one IFSC code
 * in DTL. Fields follow key, MAIN_VALUE_SEPARATOR, value, MAIN_PACKET_SEPARATOR. The order differs
 * from the sibling encoders: AV comes right after APP and before INID, APP is sent only once, and
 * CT is the last field before the two end markers.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class FetchIFSCDataEncoder {

    /**
     * Reads the instance id, device ids and app version at call time; ifscCode may be null or
     * empty.
     */
    public static String encode(Context context,String ifscCode) {
        AppPreferences appPreferences = new AppPreferences(context);
        StringBuilder builder = new StringBuilder();
        builder.append("TC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(9059);
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        builder.append("APP" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append("PR");
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        builder.append("AV"
                + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(Utils.getAppVersion(context));
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        builder.append("INID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(appPreferences.getInstanceID());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);//IMEI
        builder.append("IMEI" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(UMPPCPaddyProApp.getIMEI(context));
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        // ANDID is added only on API level 29 or higher.
        if (Build.VERSION.SDK_INT >= 29) {
            builder.append("ANDID");
            builder.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
            builder.append(UMPPCPaddyProApp.getAndroidId(context));
            builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }
        builder.append("RTYPE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append("IFSC");
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        builder.append("DTL" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // A null or empty code is replaced by a single space, so the DTL field still carries one
        // character. For example, null gives DTL, the value separator, a space and then the packet
        // separator.
        if(!TextUtils.isEmpty(ifscCode)){
            builder.append(ifscCode);
        }else {
            builder.append(" ");
        }
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        builder.append("CT"
                + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append("A");
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        // The end markers follow the CT field's trailing separator.
        builder.append(Constants.TcpHandler.MAIN_PACKET_END);
        builder.append(Constants.TcpHandler.MAIN_PACKET_END_END);
        return builder.toString();
    }
}

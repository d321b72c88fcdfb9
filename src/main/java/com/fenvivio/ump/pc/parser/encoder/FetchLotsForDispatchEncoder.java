/*
 * Builds the request packet for transaction code 9065 from an instance id and an app version
 * passed in by the caller, rather than read from preferences. INID is left out entirely when the
 * id is null or empty, SDATE is always a single space, and ANDID appears only from API level 29.
 * The finished string is logged through Logger before it is returned.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.utils.Constants;

public class FetchLotsForDispatchEncoder {

    public static String encode(Context context, String instanceID, String appVersion) {
        StringBuilder builder = new StringBuilder();
        builder.append("TC");
        builder.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(9065);
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        builder.append("APP");
        builder.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append("PR");
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        // Unlike the other encoders, an empty or null instance id drops the whole INID field, key
        // included, instead of sending a space.
        if (!TextUtils.isEmpty(instanceID)){
            builder.append("INID");
            builder.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
            builder.append(instanceID);
            builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }
        //IMEI
        builder.append("IMEI");
        builder.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(UMPPCPaddyProApp.getIMEI(context));
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        // ANDID is included only on API level 29 or higher.
        if (Build.VERSION.SDK_INT >= 29) {
            builder.append("ANDID");
            builder.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
            builder.append(UMPPCPaddyProApp.getAndroidId(context));
            builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }
        // The SDATE value is fixed to one space on every call; no argument feeds it.
        builder.append("SDATE");
        builder.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(" ");// for date
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        //AV
        builder.append("AV");
        builder.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // appVersion is appended as given, with no empty check.
        builder.append(appVersion);
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        builder.append("CT");
        builder.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append("A");
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        builder.append(Constants.TcpHandler.MAIN_PACKET_END);
        builder.append(Constants.TcpHandler.MAIN_PACKET_END_END);
        // The logged text and the returned text are equal strings, each built by its own toString
        // call.
        Logger.log(builder.toString());
        return builder.toString();
    }

}

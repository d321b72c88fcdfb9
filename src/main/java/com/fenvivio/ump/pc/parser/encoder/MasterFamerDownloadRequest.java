/*
 * Builds the request packet for a farmer master download, laid out like the master download
 * request but with its own transaction code. Each field is a key, MAIN_VALUE_SEPARATOR, the value
 * and MAIN_PACKET_SEPARATOR. An APP field is written both near the start and again just before
 * MAIN_PACKET_END and MAIN_PACKET_END_END.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.utils.Constants;

public class MasterFamerDownloadRequest {

    /**
     * The instance ID and version come from the caller, and nothing is read from preferences.
     * Device identifiers come from the application class.
     */
    public static String encode(Context context, String instanceID, String version) {
        StringBuilder result = new StringBuilder();

        result.append("TC")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(9011)
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        result.append("APP")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append("PR")
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);


        // When instanceID is null or empty, INID is left out, so the packet goes straight from APP
        // to IMEI.
        if (!TextUtils.isEmpty(instanceID)) {
            result.append("INID")
                    .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                    .append(instanceID)
                    .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }
        result.append("IMEI")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(UMPPCPaddyProApp.getIMEI(context))
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);


        // API level 29 is Android 10. Older devices send no ANDID field.
        if (Build.VERSION.SDK_INT >= 29) {
            result.append("ANDID")
                    .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                    .append(UMPPCPaddyProApp.getAndroidId(context))
                    .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }


        result.append("AV")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(version)
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        result.append("CT")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append("A")
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        result.append("APP")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append("PR")
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);


        // The two end markers follow the last separator and end the packet.
        result.append(Constants.TcpHandler.MAIN_PACKET_END)
                .append(Constants.TcpHandler.MAIN_PACKET_END_END);


        return result.toString();

    }
}

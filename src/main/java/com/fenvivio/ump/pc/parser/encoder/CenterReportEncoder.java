/*
 * Builds the text request packet with transaction code 9073 as a flat run of key/value fields,
 * closed by two end markers. The instance ID comes from AppPreferences, and the siid and
 * compound_id arguments are written as given. The device, app and version fields come from the
 * UMPPCPaddyProApp and Utils helpers. The method is static and keeps no state, so each call
 * returns a new string.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

import java.io.Serializable;

/***
 * class encodes the center report request
 */

public class CenterReportEncoder implements Serializable {

    /**
     * A null siid or compound_id does not fail here: StringBuilder appends it as the text null.
     */
    public static String encode(Context context, String siid,String compound_id){
        StringBuilder encodedPacket = new StringBuilder();
        AppPreferences prefs = new AppPreferences(context);
        // Every field has the same shape: key, MAIN_VALUE_SEPARATOR, value, MAIN_PACKET_SEPARATOR.
        // For example, this one gives TC, the value separator, 9073, then the packet separator.
        encodedPacket.append("TC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(9073)
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encodedPacket.append("INID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(prefs.getInstanceID())
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encodedPacket.append("SIND" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(siid)
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encodedPacket.append("COM" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(compound_id)
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encodedPacket.append("IMEI")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(UMPPCPaddyProApp.getIMEI(context))
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // ANDID is added only when SDK_INT is 29 (Android 10) or higher. Packets from older
        // devices lack this key and carry one field fewer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            encodedPacket.append("ANDID")
                    .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                    .append(UMPPCPaddyProApp.getAndroidId(context))
                    .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }

        encodedPacket.append("APP" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append("PR")
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encodedPacket.append("CT" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append("A")
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encodedPacket.append("AV" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(Utils.getAppVersion(context))
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // Both end markers follow the last field's separator, MAIN_PACKET_END first and
        // MAIN_PACKET_END_END second.
        encodedPacket.append(Constants.TcpHandler.MAIN_PACKET_END);
        encodedPacket.append(Constants.TcpHandler.MAIN_PACKET_END_END);

        return encodedPacket.toString();
    }

}

/*
 * Builds the transaction 9048 packet carrying assay data for one dispatch. It writes the dispatch
 * ID, then the assay keys under APM and their values under APMV, as held by ModelDispatchAssaying.
 * The instance ID comes from AppPreferences, and the IMEI, optional ANDID, fixed CT and APP values
 * and app version follow. The finished text is passed to Logger before it is returned.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelDispatchAssaying;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

/***
 * Encodes the dispatch assaying packet.
 */
public class DispatchAssayingEncoder {
    /**
     * The model must be non-null. A new StringBuilder is created on each call, so nothing is
     * shared between calls.
     */
    public static String encode(Context context, ModelDispatchAssaying modelDispatchAssaying){
        AppPreferences prefs = new AppPreferences(context);
        StringBuilder encodedPacket = new StringBuilder();

        encodedPacket.append("TC")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(9048)
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encodedPacket.append("INID")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(prefs.getInstanceID())
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encodedPacket.append("DID")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(modelDispatchAssaying.getDispatchID())
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encodedPacket.append("IMEI")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(UMPPCPaddyProApp.getIMEI(context))
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // ANDID is written only when SDK_INT is at least 29 (Android 10).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            encodedPacket.append("ANDID")
                    .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                    .append(UMPPCPaddyProApp.getAndroidId(context))
                    .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }

        // APM and APMV are two separate fields written in this order. The key and value strings
        // are appended unchanged, so how they pair up follows whatever format the model already
        // uses.
        encodedPacket.append("APM")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(modelDispatchAssaying.getAssayKeys())
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encodedPacket.append("APMV")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(modelDispatchAssaying.getAssayValues())
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encodedPacket.append("CT")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append("A")
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encodedPacket.append("APP")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append("PR")
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encodedPacket.append("AV")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(Utils.getAppVersion(context))
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encodedPacket.append(Constants.TcpHandler.MAIN_PACKET_END);
        encodedPacket.append(Constants.TcpHandler.MAIN_PACKET_END_END);

        // The same text is logged and then returned. toString builds a new String on each call, so
        // the two are equal but separate objects.
        Logger.log(encodedPacket.toString());
        return encodedPacket.toString();

    }
}

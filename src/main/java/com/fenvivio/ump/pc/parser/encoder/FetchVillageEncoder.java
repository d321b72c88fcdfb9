/*
 * Builds the request string for fetching villages under a district and mandal, using transaction
 * code 9066. It uses the same tag/value layout, separators and end markers from
 * Constants.TcpHandler as the sibling encoders. All work happens in the static encode method,
 * which reads instance ID, IMEI, Android ID and app version through the given Context on each
 * call. The Serializable interface adds no fields.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

import java.io.Serializable;

public class FetchVillageEncoder implements Serializable {

    /**
     * district and mandal are appended exactly as passed, without the single-space substitution
     * the taluka encoders apply. An empty string therefore produces an empty value between the
     * separators.
     */
    public static String encode( Context con,String district, String mandal) {
        AppPreferences appPreferences = new AppPreferences(con);
        StringBuilder buffer = new StringBuilder();


        buffer.append("TC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append(9066);
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append("INID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append(appPreferences.getInstanceID());
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append("IMEI" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append(UMPPCPaddyProApp.getIMEI(con));
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // ANDID appears only on API 29 (Q) and later, between IMEI and DTCODE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            buffer.append("ANDID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
            buffer.append(UMPPCPaddyProApp.getAndroidId(con));
            buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }

        // DTCODE precedes MDCODE, matching the order of the district and mandal parameters.
        buffer.append("DTCODE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append(district);
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append("MDCODE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append(mandal);
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append("APP" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append("PR");
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append("CT" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append("A");
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append("AV" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append(Utils.getAppVersion(con));
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append(Constants.TcpHandler.MAIN_PACKET_END);
        buffer.append(Constants.TcpHandler.MAIN_PACKET_END_END);
        return buffer.toString();
    }
}

/*
 * Builds the lookup request with code 9002 and RTYPE DT for a given state code and HK value, and
 * returns it as a String. Each field is a tag, MAIN_VALUE_SEPARATOR, a value and
 * MAIN_PACKET_SEPARATOR, and the packet is closed by MAIN_PACKET_END and MAIN_PACKET_END_END. It
 * reads the instance ID from preferences and the device IDs from UMPPCPaddyProApp, and keeps no
 * state.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class FetchDistrictEncoder {

    // The second argument is not sent; the request type is always "DT".
    public static String encode(Context context, String state_code, String unused_code, String hk_code) {
        // Preferences are opened on each call, only to fill INID.
        AppPreferences preferences = new AppPreferences(context);
        StringBuilder encode = new StringBuilder();
        encode.append("TC"+Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        encode.append(9002);
        encode.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encode.append("INID"+Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        encode.append(preferences.getInstanceID());
        encode.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encode.append("IMEI");
        encode.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        encode.append(UMPPCPaddyProApp.getIMEI(context));
        encode.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // ANDID is present only on API 29 (Q) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            encode.append("ANDID");
            encode.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
            encode.append(UMPPCPaddyProApp.getAndroidId(context));
            encode.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }

        encode.append("APP"+Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        encode.append("PR");
        encode.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encode.append("RTYPE"+Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        encode.append("DT");
        encode.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encode.append("STCODE"+Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // A null or empty state code sends a single space. A non-empty code is sent as given,
        // without trimming, and hk_code below follows the same rule.
        if(TextUtils.isEmpty(state_code)) {
            encode.append(" ");
        } else {
            encode.append(state_code);
        }
        encode.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encode.append("HK"+Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        if(TextUtils.isEmpty(hk_code)) {
            encode.append(" ");
        } else {
            encode.append(hk_code);
        }
        encode.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encode.append("CT"+Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        encode.append("A");
        encode.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encode.append("APP"+Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        encode.append("PR");
        encode.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // The app version from Utils is the last field before the end markers.
        encode.append("AV");
        encode.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        encode.append(Utils.getAppVersion(context));
        encode.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // The final field keeps its separator before the two end markers.
        encode.append(Constants.TcpHandler.MAIN_PACKET_END);
        encode.append(Constants.TcpHandler.MAIN_PACKET_END_END);
        return encode.toString();
    }
}

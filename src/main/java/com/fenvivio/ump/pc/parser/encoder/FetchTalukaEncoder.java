/*
 * Builds the request string for a taluka lookup from a state, district and HK code. Each field is
 * written as a tag, Constants.TcpHandler.MAIN_VALUE_SEPARATOR, the value and
 * MAIN_PACKET_SEPARATOR, in a fixed order. The packet is closed by MAIN_PACKET_END followed by
 * MAIN_PACKET_END_END. Instance ID, IMEI, Android ID and app version are read through the given
 * Context on every call, so nothing is kept between calls.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class FetchTalukaEncoder {

    /**
     * Returns the finished packet as one string. The caller supplies only the three location
     * codes, and any of them may be null or empty.
     */
    public static String encode(Context con,String state, String district, String hkCode ){
        AppPreferences appPreferences = new AppPreferences(con);
        StringBuilder buffer = new StringBuilder();


        // Transaction code 9002 is shared with FetchTalukaForPincodeEncoder, which sends RTYPE PIN
        // where this one sends TL.
        buffer.append("TC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append(9002);
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append("INID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append(appPreferences.getInstanceID());
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append("IMEI" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append(UMPPCPaddyProApp.getIMEI(con));
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // ANDID is added only when the device runs API 29 (Q) or later, so older devices get a
        // packet with one field fewer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            buffer.append("ANDID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
            buffer.append(UMPPCPaddyProApp.getAndroidId(con));
            buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }

        buffer.append("APP" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append("PR");
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append("RTYPE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append("TL");
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append("STCODE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // TextUtils.isEmpty is true for both null and an empty string, so either case sends a
        // single space as the value instead of an empty field. The DTCODE and HK fields below
        // follow the same rule.
        if(TextUtils.isEmpty(state)){
            buffer.append(" ");
        }else {
            buffer.append(state);
        }
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append("DTCODE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        if(TextUtils.isEmpty(district)){
            buffer.append(" ");
        }else {
            buffer.append(district);
        }
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append("HK" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        if(TextUtils.isEmpty(hkCode)){
            buffer.append(" ");
        }else {
            buffer.append(hkCode);
        }
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append("CT" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append("A");
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append("APP" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append("PR");
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append("AV" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append(Utils.getAppVersion(con));
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append(Constants.TcpHandler.MAIN_PACKET_END);
        buffer.append(Constants.TcpHandler.MAIN_PACKET_END_END);
        return buffer.toString();
    }
}

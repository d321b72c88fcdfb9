/*
 * Builds the warehouse-fetch request string with transaction code 9049, in the shared tag/value
 * layout closed by MAIN_PACKET_END and MAIN_PACKET_END_END. The caller picks both the RTYPE value
 * and the state code. Device and app identity come from AppPreferences, UMPPCPaddyProApp and Utils
 * at call time.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class FetchWarehouseEncoder {


    /**
     * One encoder serves several request kinds because requestTypeValue is written into RTYPE
     * unchanged, with no empty check. state is the only parameter that falls back to a space.
     */
    public static String encode(Context con,String state, String requestTypeValue) {

        AppPreferences appPreferences = new AppPreferences(con);
        StringBuilder buffer = new StringBuilder();


        buffer.append("TC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append(9049);
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append("INID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append(appPreferences.getInstanceID());
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append("IMEI" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append(UMPPCPaddyProApp.getIMEI(con));
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // ANDID is sent only on API 29 (Q) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            buffer.append("ANDID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
            buffer.append(UMPPCPaddyProApp.getAndroidId(con));
            buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }

        buffer.append("APP" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append("PR");
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append("RTYPE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append(requestTypeValue);
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append("STCODE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // For example, a null or empty state yields STCODE, the value separator, one space and the
        // field separator, so the field is never dropped.
        if(TextUtils.isEmpty(state)){
            buffer.append(" ");
        }else {
            buffer.append(state);
        }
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

/*
 * Builds the request string that asks for taluka data by pincode. It uses the same tag, value
 * separator, value, field separator layout and the MAIN_PACKET_END plus MAIN_PACKET_END_END
 * terminator as the other encoders. It uses transaction code 9002 like FetchTalukaEncoder, but
 * sends RTYPE PIN and a DTL field holding the pincode in place of the state, district and HK
 * codes.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class FetchTalukaForPincodeEncoder {

    /**
     * Instance ID, IMEI, Android ID and app version are read fresh through the Context each time
     * this runs.
     */
    public static String encode(Context con,String pincode){
        AppPreferences appPreferences = new AppPreferences(con);
        StringBuilder buffer = new StringBuilder();



        buffer.append("TC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append(9002);
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append("APP" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append("PR");
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append("INID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append(appPreferences.getInstanceID());
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append("IMEI" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append(UMPPCPaddyProApp.getIMEI(con));
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // On devices below API 29 (Q) the ANDID field is left out, and IMEI is followed directly
        // by RTYPE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            buffer.append("ANDID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
            buffer.append(UMPPCPaddyProApp.getAndroidId(con));
            buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }

        buffer.append("RTYPE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append("PIN");
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append("DTL" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // TextUtils.isEmpty catches both a null and an empty pincode. Either way, DTL is sent with
        // a single space as its value.
        if (TextUtils.isEmpty(pincode)) {
            buffer.append(" ");
        } else {
            buffer.append(pincode);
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

/*
 * Builds the request string that submits a one-time password entered for a mobile number. Fields
 * are appended in a fixed order, each as tag, MAIN_VALUE_SEPARATOR, value and
 * MAIN_PACKET_SEPARATOR, and the string ends with the two end markers. Unlike the other encoders
 * here, it reads no instance id from AppPreferences.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.models.ModelOtp;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class EncoderSubmitOtp {

    public static String encode(Context context, ModelOtp modelOtp) {

        StringBuilder sb = new StringBuilder();
        sb.append("TC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        sb.append(10015);
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        sb.append("ID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // The mobile number and the OTP are appended without checks. A null reference would be
        // written as the text null.
        sb.append(modelOtp.getMobileNumber());
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        sb.append("RTYPE");
        sb.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        sb.append("M");
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        sb.append("PWD");
        sb.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // PWD is always sent as a single space, so the field is present but blank.
        sb.append(" ");
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        sb.append("IMEI");
        sb.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        sb.append(UMPPCPaddyProApp.getIMEI(context));
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // ANDID is included only on API 29 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            sb.append("ANDID");
            sb.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
            sb.append(UMPPCPaddyProApp.getAndroidId(context));
            sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }

        sb.append("LOTP");
        sb.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        sb.append(modelOtp.getOtp());
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        sb.append("APP");
        sb.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        sb.append("PR");
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // In this packet APP comes before CT, the reverse of the other encoders. The order in the
        // string follows the order of these appends.
        sb.append("CT");
        sb.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        sb.append("A");
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        sb.append("AV");
        sb.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        sb.append(Utils.getAppVersion(context));
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        sb.append(Constants.TcpHandler.MAIN_PACKET_END);
        sb.append(Constants.TcpHandler.MAIN_PACKET_END_END);

        return sb.toString();
    }
}

/*
 * Builds the request that asks for an OTP (code 10014) for the mobile number in ModelOtp. It reads
 * no preferences and sends no instance id, only device identifiers. RTYPE is fixed and the
 * password slot is always blank. The finished packet is written to Logger before it is returned.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelOtp;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class EncoderFetchOtp {
    public static String encode(Context context, ModelOtp modelOtp) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("TC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);

        stringBuilder.append(10014);
        stringBuilder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // ID carries the mobile number; unlike the other packets there is no INID entry.
        stringBuilder.append("ID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        stringBuilder.append(modelOtp.getMobileNumber());
        stringBuilder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // RTYPE is always "M" here.
        stringBuilder.append("RTYPE");
        stringBuilder.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        stringBuilder.append("M");
        stringBuilder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // PWD is always a single space, so the slot is present but holds no password.
        stringBuilder.append("PWD");
        stringBuilder.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        stringBuilder.append(" ");
        stringBuilder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        stringBuilder.append("IMEI");
        stringBuilder.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        stringBuilder.append(UMPPCPaddyProApp.getIMEI(context));
        stringBuilder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // ANDID is added only on Android 10 (Q) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            stringBuilder.append("ANDID");
            stringBuilder.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
            stringBuilder.append(UMPPCPaddyProApp.getAndroidId(context));
            stringBuilder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }


        stringBuilder.append("APP");
        stringBuilder.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        stringBuilder.append("PR");
        stringBuilder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        stringBuilder.append("CT");
        stringBuilder.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        stringBuilder.append("A");
        stringBuilder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        stringBuilder.append("AV");
        stringBuilder.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        stringBuilder.append(Utils.getAppVersion(context));
        stringBuilder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        stringBuilder.append(Constants.TcpHandler.MAIN_PACKET_END);
        stringBuilder.append(Constants.TcpHandler.MAIN_PACKET_END_END);
        // The full packet, including the mobile number and device ids, goes to the log; toString
        // is called twice, producing two equal strings.
        Logger.log(stringBuilder.toString());
        return stringBuilder.toString();
    }
}

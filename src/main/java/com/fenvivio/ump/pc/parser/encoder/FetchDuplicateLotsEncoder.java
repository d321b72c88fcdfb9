/*
 * Builds the request packet for transaction code 9031, which carries only the common identity and
 * client fields and no request-specific value. Fields are written as key, MAIN_VALUE_SEPARATOR,
 * value, MAIN_PACKET_SEPARATOR in a fixed order: TC, APP, INID, IMEI, ANDID on newer devices, CT,
 * APP again and AV. The two end markers follow.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class FetchDuplicateLotsEncoder {

    /**
     * Takes only the context, which is used to read the stored instance id, the device ids and the
     * app version at call time. Two calls on the same device therefore give equal strings unless
     * one of those stored values changed in between.
     */
    public static String encode(Context context) {
        AppPreferences appPreferences = new AppPreferences(context);
        StringBuilder builder = new StringBuilder();
        builder.append("TC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(9031);
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);//APP
        builder.append("APP" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append("PR");
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);//INID
        builder.append("INID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(appPreferences.getInstanceID());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);//IMEI
        builder.append("IMEI" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(UMPPCPaddyProApp.getIMEI(context));
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        // ANDID is included only from API level 29 up, so the same call yields one field fewer on
        // older devices.
        if (Build.VERSION.SDK_INT >= 29) {
            builder.append("ANDID");
            builder.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
            builder.append(UMPPCPaddyProApp.getAndroidId(context));
            builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }
        builder.append("CT" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);//CT
        builder.append("A");
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);//APP
        builder.append("APP" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append("PR");
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);//AV
        builder.append("AV" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(Utils.getAppVersion(context));
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        // The end markers follow the trailing MAIN_PACKET_SEPARATOR of the AV field.
        builder.append(Constants.TcpHandler.MAIN_PACKET_END);
        builder.append(Constants.TcpHandler.MAIN_PACKET_END_END);
        return builder.toString();
    }


}

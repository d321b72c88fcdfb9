/*
 * Builds the request packet for transaction code 9002 with report type DT, carrying a state code
 * in STCODE and a value in HK. It shares its transaction code with the district-taluka request,
 * but sends RTYPE DT with STCODE and HK instead of RTYPE TL with DTL. Fields are written as key,
 * MAIN_VALUE_SEPARATOR, value, MAIN_PACKET_SEPARATOR in a fixed order: INID, IMEI and the optional
 * ANDID come before APP, and CT, APP again and AV come after the codes.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class FetchStateDistrictEncoder {

    /**
     * stateCode and hkCode are each sent as a single space when null or empty. For example,
     * stateCode "29" with an empty hkCode sends STCODE as 29 and HK as one space.
     */
    public static String encode(Context context, String stateCode, String districtCode, String hkCode) {
        AppPreferences appPreferences = new AppPreferences(context);
        StringBuilder builder = new StringBuilder();
        builder.append("TC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(9002);
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        builder.append("INID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(appPreferences.getInstanceID());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);//IMEI
        builder.append("IMEI" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(UMPPCPaddyProApp.getIMEI(context));
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        // ANDID is added only on API level 29 or higher.
        if (Build.VERSION.SDK_INT >= 29) {
            builder.append("ANDID");
            builder.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
            builder.append(UMPPCPaddyProApp.getAndroidId(context));
            builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }
        builder.append("APP" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);//APP
        builder.append("PR");
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        builder.append("RTYPE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);//RTYPE
        builder.append("DT");
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        builder.append("STCODE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        if (TextUtils.isEmpty(stateCode)) {
            builder.append(" ");
        } else {
            builder.append(stateCode);
        }
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        // HK always follows STCODE, and each has its own trailing separator.
        builder.append("HK" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);//HK
        if (TextUtils.isEmpty(hkCode)) {
            builder.append(" ");
        } else {
            builder.append(hkCode);
        }
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        builder.append("CT" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);//CT
        builder.append("A");
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);//APP
        builder.append("APP" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append("PR");
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        builder.append("AV" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);//AV
        builder.append(Utils.getAppVersion(context));
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        // The end markers follow the trailing separator of the AV field.
        builder.append(Constants.TcpHandler.MAIN_PACKET_END);
        builder.append(Constants.TcpHandler.MAIN_PACKET_END_END);
        return builder.toString();
    }

}

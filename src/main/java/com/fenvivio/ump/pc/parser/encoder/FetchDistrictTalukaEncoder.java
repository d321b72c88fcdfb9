/*
 * Builds the text request for transaction code 9002 with report type TL, carrying a district code
 * and a taluka code together in one DTL value. Each field is written as key, MAIN_VALUE_SEPARATOR,
 * value, MAIN_PACKET_SEPARATOR, in a fixed order. The string is closed by MAIN_PACKET_END followed
 * by MAIN_PACKET_END_END. The instance id comes from AppPreferences, the device ids from
 * UMPPCPaddyProApp and the app version from Utils, so each call reads the values stored at that
 * moment.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class FetchDistrictTalukaEncoder {

    /**
     * Returns the whole packet as one string. A null or empty district or taluka code is sent as a
     * single space, so DTL always has a part on each side of the inner separator.
     */
    public static String encode(Context context, String districtCode, String talukaCode) {
        AppPreferences appPreferences = new AppPreferences(context);
        StringBuilder builder = new StringBuilder();
        builder.append("TC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(9002);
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
        // ANDID is added only on API level 29 or higher; on older devices the packet goes straight
        // from the IMEI field to RTYPE.
        if (Build.VERSION.SDK_INT >= 29) {
            builder.append("ANDID");
            builder.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
            builder.append(UMPPCPaddyProApp.getAndroidId(context));
            builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }
        builder.append("RTYPE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);//RTYPE
        builder.append("TL");
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);//DTL
        builder.append("DTL" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // The two codes are assembled in a separate builder and appended as a single value. For
        // example, district "05" with a null taluka gives the DTL value "05", then
        // INTERNAL_PACKET_DETAILS_SEPARATOR, then one space.
        StringBuilder builders = new StringBuilder();
        if (TextUtils.isEmpty(districtCode)) {
            builders.append(" ");
        } else {
            builders.append(districtCode);
        }
        builders.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
        if (TextUtils.isEmpty(talukaCode)) {
            builders.append(" ");
        } else {
            builders.append(talukaCode);
        }
        builder.append(builders);
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        builder.append("CT" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);//CT
        builder.append("A");
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);//APP
        builder.append("APP" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append("PR");
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);//AV
        builder.append("AV" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(Utils.getAppVersion(context));
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        // The two end markers come after the last field's MAIN_PACKET_SEPARATOR, so the packet
        // ends with separator, MAIN_PACKET_END, MAIN_PACKET_END_END.
        builder.append(Constants.TcpHandler.MAIN_PACKET_END);
        builder.append(Constants.TcpHandler.MAIN_PACKET_END_END);
        return builder.toString();
    }


}

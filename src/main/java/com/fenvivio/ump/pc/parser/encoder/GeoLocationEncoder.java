/*
 * Builds a location report request with transaction code 9083, carrying the latitude and longitude
 * from a GeoLocationModel together with the center ID stored in AppPreferences. Tag names sit in
 * local strings, and each field follows the tag, value separator, value, field separator pattern.
 * The packet ends with MAIN_PACKET_END then MAIN_PACKET_END_END. Instance ID, IMEI, Android ID and
 * app version are read through the Context on each call.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.models.GeoLocationModel;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class GeoLocationEncoder {

    /**
     * loc must not be null, since getLat and getLon are called on it with no check. Their results
     * are appended as StringBuilder renders them.
     */
    public static String encode(Context con, GeoLocationModel loc){
        AppPreferences appPreferences = new AppPreferences(con);
        StringBuilder buffer = new StringBuilder();
        String tag_tc = "TC";
        String tag_app = "APP";
        String tag_sdate = "SDATE";
        String tag_inid = "INID";
        String tag_imei = "IMEI";
        String tag_andid = "ANDID";
        String tag_av = "AV";
        String tag_ct = "CT";
        String tag_mr = "MR";
        String tag_lat = "LAT";
        String tag_lon = "LONG";

        buffer.append(tag_tc + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append(9083);
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append(tag_app + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append("PR");
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append(tag_inid + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append(appPreferences.getInstanceID());
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // SDATE is sent with a single space as its value, so the field is present but carries no
        // date.
        buffer.append(tag_sdate + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append( " ");
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append(tag_av + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append(Utils.getAppVersion(con));
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append(tag_ct + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append("A");
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append(tag_imei + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append(UMPPCPaddyProApp.getIMEI(con));
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // ANDID is added only on API 29 (Q) and later, between IMEI and MR.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            buffer.append(tag_andid+ Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
            buffer.append(UMPPCPaddyProApp.getAndroidId(con));
            buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }

        buffer.append(tag_mr + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // MR takes the center ID from AppPreferences, not from loc.
        buffer.append(appPreferences.getCenterID());
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append(tag_lat + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // LAT and then LONG are the last two fields before the end markers.
        buffer.append(loc.getLat());
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append(tag_lon + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append(loc.getLon());
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append(Constants.TcpHandler.MAIN_PACKET_END);
        buffer.append(Constants.TcpHandler.MAIN_PACKET_END_END);


        return buffer.toString();
    }

}

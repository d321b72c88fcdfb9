/*
 * Builds the request string for transaction 9063 from the caller's FTAC, paddy category, commodity
 * and state values. The center ID stored in preferences is sent under the MR key. Fields follow
 * the shared layout of key, value separator, value and packet separator, with the Android ID
 * included only on API 29 and above. The request closes with the packet end and final end markers.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

import java.io.Serializable;

/**
 * The class has only a static method and no instance fields.
 */
public class CategoryRequestEncoder implements Serializable {

    /**
     * The four string parameters are appended as they are, in the order FTAC, CAT, COM, STATE,
     * with MR between CAT and COM.
     */
    public static String encode(Context ctx, String ftac, String paddyCategory, String commodity, String state) {
        StringBuilder builder = new StringBuilder();
        AppPreferences appPreferences = new AppPreferences(ctx);
        builder.append("TC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(9063);
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        builder.append("INID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(appPreferences.getInstanceID());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        builder.append("FTAC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(ftac);
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        builder.append("CAT" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(paddyCategory);
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        builder.append("MR" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // The center ID comes from preferences, not from the caller.
        builder.append(appPreferences.getCenterID());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        builder.append("COM" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(commodity);
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        builder.append("STATE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(state);
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        builder.append("IMEI" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(UMPPCPaddyProApp.getIMEI(ctx));
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        // Without this block, requests from older devices carry no ANDID pair.
        if (Build.VERSION.SDK_INT >= 29) {
            builder.append("ANDID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
            builder.append(UMPPCPaddyProApp.getAndroidId(ctx));
            builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }
        builder.append("CT" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append("A");
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        //Application
        builder.append("APP" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append("PR");
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        //App version
        builder.append("AV" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(Utils.getAppVersion(ctx));
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        //Top packet end
        builder.append(Constants.TcpHandler.MAIN_PACKET_END);
        //Final packet end
        builder.append(Constants.TcpHandler.MAIN_PACKET_END_END);

        return builder.toString();
    }
}

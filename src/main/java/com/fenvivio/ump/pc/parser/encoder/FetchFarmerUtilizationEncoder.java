/*
 * Builds the request packet for transaction code 9030, sending a farmer's FTAC value and a COM
 * value supplied by the caller. FTAC sits right after INID and before the device ids. The rest
 * follows the shared layout of key, MAIN_VALUE_SEPARATOR, value, MAIN_PACKET_SEPARATOR, ending
 * with CT, APP, AV and the two end markers.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

import java.io.Serializable;

public class FetchFarmerUtilizationEncoder implements Serializable {

    /**
     * Both ftac and fetchCommunityByServerOrByLocal are appended without an empty check, so
     * whatever string the caller passes is sent as it is. The instance id, device ids and app
     * version are read at call time.
     */
    public static String encode(Context context, String ftac, String fetchCommunityByServerOrByLocal) {
        StringBuilder sb = new StringBuilder();
        AppPreferences appPreferences = new AppPreferences(context);
        sb.append("TC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        sb.append(9030);
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);//INID
        sb.append("INID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        sb.append(appPreferences.getInstanceID());
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR); //FTAC
        sb.append("FTAC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        sb.append(ftac);
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);//IMEI
        sb.append("IMEI" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        sb.append(UMPPCPaddyProApp.getIMEI(context));
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        // ANDID is present only on API level 29 or higher; below that the packet goes from IMEI
        // straight to COM.
        if (Build.VERSION.SDK_INT >= 29) {
            sb.append("ANDID");
            sb.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
            sb.append(UMPPCPaddyProApp.getAndroidId(context));
            sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }
        sb.append("COM" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);//COM
        sb.append(fetchCommunityByServerOrByLocal);
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);


        sb.append("CT" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);//CT
        sb.append("A");
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);//APP
        sb.append("APP" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        sb.append("PR");
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        sb.append("AV" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);//AV
        sb.append(Utils.getAppVersion(context));
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        // The end markers follow the trailing separator of the AV field.
        sb.append(Constants.TcpHandler.MAIN_PACKET_END);
        sb.append(Constants.TcpHandler.MAIN_PACKET_END_END);
        return sb.toString();
    }

}

/*
 * Builds the text packet that rejects a bag receipt, for sending over the TCP link. Each field is
 * written as a key, MAIN_VALUE_SEPARATOR and a value, and is closed by MAIN_PACKET_SEPARATOR. The
 * packet starts with a fixed TC of 9068, then device and app identity fields and the model's DID,
 * RTYPE and remark. It ends with the two packet-end markers.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.models.ModelDOFromPCHolder;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class RejectBagReceiptEncoder {

    /**
     * Values are appended as the getters return them, with no checks or escaping; if a getter
     * returns a null reference, StringBuilder writes the text null in its place.
     */
    public static String encode(Context context, ModelDOFromPCHolder modelDO){

        // A new AppPreferences is made on each call and is used only to read the instance ID for
        // INID.
        AppPreferences mAppPrefs = new AppPreferences(context);
        StringBuilder dataString = new StringBuilder();

        dataString.append("TC").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(9068);
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        dataString.append("DID").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(modelDO.getDid());
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        dataString.append("INID").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(mAppPrefs.getInstanceID());
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        dataString.append("IMEI").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(UMPPCPaddyProApp.getIMEI(context));
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        // ANDID is written only when SDK_INT is 29 or higher, so on older devices the packet has
        // one field fewer.
        if (Build.VERSION.SDK_INT >= 29) {
            dataString.append("ANDID").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(UMPPCPaddyProApp.getAndroidId(context));
            dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }
        // RTYPE is taken from the model here, not fixed in code.
        dataString.append("RTYPE").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(modelDO.getRtype());
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        dataString.append("RMK").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(modelDO.getRemark());
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        dataString.append("CT").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append("A");
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        dataString.append("APP").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append("PR");
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        dataString.append("AV").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(Utils.getAppVersion(context));
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // The end markers follow the trailing MAIN_PACKET_SEPARATOR, so the last field is
        // separated and then closed.
        dataString.append(Constants.TcpHandler.MAIN_PACKET_END);
        dataString.append(Constants.TcpHandler.MAIN_PACKET_END_END);

        return dataString.toString();
    }
}

/*
 * Builds the text packet that requests a view of the inventory, for sending over the TCP link. It
 * writes a fixed TC of 9006, the PC code and instance ID passed in by the caller, and device
 * identity. The CT, APP and AV fields come next, then the two packet-end markers. Each field is
 * key, MAIN_VALUE_SEPARATOR and value, followed by MAIN_PACKET_SEPARATOR.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class ViewInventoryRequest {

    /**
     * Unlike the other encoders here, this one reads no AppPreferences: the caller supplies
     * instanceID and pcCode, and a null for either is written as the text null.
     */
    public static String encode(Context context, String instanceID, String pcCode) {
        StringBuilder dataString = new StringBuilder();

        dataString.append("TC").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(9006);
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        // PC is placed before INID, so this packet's field order differs from packets that start
        // with INID after TC.
        dataString.append("PC").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(pcCode);
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        dataString.append("INID").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(instanceID);
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        dataString.append("IMEI").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(UMPPCPaddyProApp.getIMEI(context));
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        // ANDID is present only on SDK 29 and above.
        if (Build.VERSION.SDK_INT >= 29) {
            dataString.append("ANDID").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(UMPPCPaddyProApp.getAndroidId(context));
            dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }
        dataString.append("CT").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append("A");
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        dataString.append("APP").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append("PR");
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        dataString.append("AV").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(Utils.getAppVersion(context));
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        dataString.append(Constants.TcpHandler.MAIN_PACKET_END);
        dataString.append(Constants.TcpHandler.MAIN_PACKET_END_END);

        return dataString.toString();
    }
}

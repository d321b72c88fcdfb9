/*
 * Builds the text packet that rejects a duplicate lot, for sending over the TCP link. The packet
 * opens with a fixed TC of 9032, then INID from AppPreferences and the lot's variety as both a
 * code and a name. Device identity, the lot ID, a fixed RTYPE and app fields follow. Every field
 * is a key, MAIN_VALUE_SEPARATOR and a value, closed by MAIN_PACKET_SEPARATOR, and the two
 * packet-end markers come last.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.models.ModelDuplicateLot;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class RejectDuplicateLotEncoder {

    /**
     * modelDuplicateLot must not be null, because its getters are called with no check.
     */
    public static String encode(Context context, ModelDuplicateLot modelDuplicateLot){

        AppPreferences mAppPrefs = new AppPreferences(context);
        StringBuilder dataString = new StringBuilder();

        dataString.append("TC").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(9032);
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        dataString.append("INID").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(mAppPrefs.getInstanceID());
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        // VRTC carries the variety value exactly as the model holds it, and the next field uses
        // that same value as a lookup key.
        dataString.append("VRTC").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(modelDuplicateLot.getVariety());
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        // VRTN comes from DatabaseUtils.getVarietyNameFromCode, so each call does a lookup keyed
        // on the same variety value sent in VRTC. The name sent is whatever that lookup returns
        // for the code.
        dataString.append("VRTN").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(DatabaseUtils.getVarietyNameFromCode(context, modelDuplicateLot.getVariety()));
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        dataString.append("IMEI").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(UMPPCPaddyProApp.getIMEI(context));
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        // ANDID is added only on SDK 29 and above, so the field count depends on the device's OS
        // level.
        if (Build.VERSION.SDK_INT >= 29) {
            dataString.append("ANDID").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(UMPPCPaddyProApp.getAndroidId(context));
            dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }
        dataString.append("DLOTID").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(modelDuplicateLot.getLotId());
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        // RTYPE is always the literal R in this packet, whatever the model holds.
        dataString.append("RTYPE").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append("R");
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        dataString.append("AV").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(Utils.getAppVersion(context));
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        dataString.append("CT").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append("A");
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        dataString.append("APP").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append("PR");
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        dataString.append("AV").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(Utils.getAppVersion(context));
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);


        // Both end markers come after the last field's separator, not in place of it.
        dataString.append(Constants.TcpHandler.MAIN_PACKET_END);
        dataString.append(Constants.TcpHandler.MAIN_PACKET_END_END);

        return dataString.toString();
    }
}

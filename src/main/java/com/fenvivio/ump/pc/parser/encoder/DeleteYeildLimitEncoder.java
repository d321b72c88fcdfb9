/*
 * Encodes the transaction 9062 request for deleting a farmer's yield limit, as the class comment
 * states. It takes the FTAC value, commodity, yield limit and season ID from a
 * ModelFarmerLandYieldLimit, the instance ID from AppPreferences, and a CDATE stamp from the
 * current date. Fields keep the shared key/value layout, and the packet ends with the two end
 * markers.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.models.ModelFarmerLandYieldLimit;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

import java.io.Serializable;

/***
 * Delete Yield Limit Farmer side
 */
public class DeleteYeildLimitEncoder implements Serializable {
    /**
     * The model is dereferenced for four getters, so it must be non-null. A null getter result is
     * appended as the text null.
     */
    public static String encode(Context context, ModelFarmerLandYieldLimit modelFarmerLandYieldLimit){
        StringBuilder encodedPacket = new StringBuilder();
        AppPreferences prefs = new AppPreferences(context);

        encodedPacket.append("TC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(9062)
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encodedPacket.append("INID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(prefs.getInstanceID())
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encodedPacket.append("FTAC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(modelFarmerLandYieldLimit.getFarmerTacID())
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encodedPacket.append("COM" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(modelFarmerLandYieldLimit.getCommodity())
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encodedPacket.append("IMEI")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(UMPPCPaddyProApp.getIMEI(context))
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            encodedPacket.append("ANDID")
                    .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                    .append(UMPPCPaddyProApp.getAndroidId(context))
                    .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }

        // LDTL here holds only the single getYieldLimit value, not the separator-joined land
        // details that DeleteLandEncoder writes under the same key. The content of this key
        // therefore depends on the TC value.
        encodedPacket.append("LDTL" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(modelFarmerLandYieldLimit.getYieldLimit())
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // SNID comes after the device fields here. The order the fields are appended is the order
        // they are sent.
        encodedPacket.append("SNID")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(modelFarmerLandYieldLimit.getSeasonId())
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encodedPacket.append("CT" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append("A")
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encodedPacket.append("APP" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append("PR")
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // If getDate or getSQLiteDate throws, a single space replaces the date, so CDATE is never
        // left without a value and the packet layout is unchanged.
        encodedPacket.append("CDATE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        try{
            encodedPacket.append(Utils.getSQLiteDate(Utils.getDate()));
        }
        catch (Exception ex){
            encodedPacket.append(" ");
        }
        encodedPacket.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encodedPacket.append("AV" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(Utils.getAppVersion(context))
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // The packet is closed by MAIN_PACKET_END followed by MAIN_PACKET_END_END.
        encodedPacket.append(Constants.TcpHandler.MAIN_PACKET_END);
        encodedPacket.append(Constants.TcpHandler.MAIN_PACKET_END_END);

        return encodedPacket.toString();
    }

}

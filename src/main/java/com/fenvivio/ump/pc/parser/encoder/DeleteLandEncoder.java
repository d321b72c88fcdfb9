/*
 * Encodes the transaction 9057 delete-land request for one land record of a farmer. The land is
 * described by a single LDTL field whose parts are joined with INTERNAL_PACKET_DETAILS_SEPARATOR,
 * and the farmer by FTAC. The instance ID is read from AppPreferences. Device, app and version
 * fields follow, plus a CDATE stamp built from the current date.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

import java.io.Serializable;

/***
 * Delete Land encoder class
 */
public class DeleteLandEncoder implements Serializable {

    /**
     * Every getter of modelLandDetails is read once, so the model must be non-null. Each call
     * builds a fresh string.
     */
    public static String encode(Context context, ModelLandDetails modelLandDetails){
        StringBuilder encodedPacket = new StringBuilder();
        AppPreferences prefs = new AppPreferences(context);

        encodedPacket.append("TC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(9057)
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encodedPacket.append("INID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(prefs.getInstanceID())
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // The booleans become Y or N text for the LDTL subfields. For example, isE_crop true and
        // isE_crop_normal_land false give Y then N as the seventh and eighth subfields.
        String ecrop = modelLandDetails.isE_crop() ? "Y" : "N";
        String normalLand = modelLandDetails.isE_crop_normal_land() ? "Y" : "N";

        // The subfield order is survey number, commodity, season ID, state, district, taluka,
        // ecrop flag, normal-land flag. Each one, the last included, is followed by
        // INTERNAL_PACKET_DETAILS_SEPARATOR, so the value ends with that separator just before
        // MAIN_PACKET_SEPARATOR. Reordering any subfield shifts the position of every one after
        // it.
        encodedPacket.append("LDTL" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(modelLandDetails.getSurveyNo()+ Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR+
                        modelLandDetails.getCommodity() + Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR+
                        modelLandDetails.getSeasonId() + Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR+
                        modelLandDetails.getState() + Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR+
                        modelLandDetails.getDistrict() + Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR+
                        modelLandDetails.getTaluka()+ Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR+
                        ecrop + Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR+
                        normalLand + Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR
                )
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encodedPacket.append("FTAC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(modelLandDetails.getFarmerId())
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encodedPacket.append("IMEI")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(UMPPCPaddyProApp.getIMEI(context))
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // ANDID is present only on SDK 29 (Android 10) or higher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            encodedPacket.append("ANDID")
                    .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                    .append(UMPPCPaddyProApp.getAndroidId(context))
                    .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }

        encodedPacket.append("CT" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append("A")
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encodedPacket.append("APP" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append("PR")
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // CDATE is the current date from Utils.getDate, converted by Utils.getSQLiteDate. If
        // either call throws, the catch writes a single space, so the key still carries a value
        // and the following fields keep their place.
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

        // Both end markers close the packet after the AV field, in this order.
        encodedPacket.append(Constants.TcpHandler.MAIN_PACKET_END);
        encodedPacket.append(Constants.TcpHandler.MAIN_PACKET_END_END);

        return encodedPacket.toString();
    }
}

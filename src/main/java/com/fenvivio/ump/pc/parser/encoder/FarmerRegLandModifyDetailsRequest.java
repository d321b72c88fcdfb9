/*
 * Builds the request packet with code 9056 for one farmer's land record and its image list, and
 * returns it as a single String. Each field is written as a tag, MAIN_VALUE_SEPARATOR, a value and
 * MAIN_PACKET_SEPARATOR, in a fixed order, and the packet closes with MAIN_PACKET_END and then
 * MAIN_PACKET_END_END. Values come from the ModelLandDetails argument, app preferences, the device
 * helpers on UMPPCPaddyProApp, a string resource array and Utils. Nothing is sent from here, and
 * no state outlives the call.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

import java.io.File;
import java.util.ArrayList;

public class FarmerRegLandModifyDetailsRequest {

    /**
     * landItem must not be null, because its getters are called without a check. imageItems may be
     * null or empty, and then IMGDTLS carries a single space.
     */
    public static String encode(Context context, ModelLandDetails landItem, ArrayList<ModelLandImageItem> imageItems) {
        // A new AppPreferences is opened on each call, only to read the instance ID for INID.
        AppPreferences preferences = new AppPreferences(context);
        StringBuilder packet = new StringBuilder();
        // The order of these appends fixes the position of every field. Moving or dropping a block
        // shifts every field that comes after it.
        packet.append("TC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        packet.append(9056);
        packet.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        packet.append("INID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        packet.append(preferences.getInstanceID());
        packet.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        packet.append("FTAC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        packet.append(landItem.getFarmerId());
        packet.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        packet.append("IMEI");
        packet.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        packet.append(UMPPCPaddyProApp.getIMEI(context));
        packet.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // ANDID is added only on API 29 (Q) and later. Packets from older devices therefore have
        // one field fewer between IMEI and ECN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            packet.append("ANDID");
            packet.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
            packet.append(UMPPCPaddyProApp.getAndroidId(context));
            packet.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }

        packet.append("ECN" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // Boolean values in this packet are sent as Y or N.
        packet.append(landItem.isImageMadnetory() ? "Y" : "N");
        packet.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        packet.append("LSURVEYNO" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // TextUtils.isEmpty is true for both null and "", so a missing survey number goes out as
        // one space, and any other value is trimmed. Commodity, owner name, owner document number
        // and mobile number below follow the same rule.
        if (TextUtils.isEmpty(landItem.getSurveyNo())) {
            packet.append(" ");
        } else {
            packet.append(landItem.getSurveyNo().trim());
        }
        packet.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        packet.append("LARCE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        packet.append(landItem.getArea());
        packet.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        packet.append("LCOMGC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        if (TextUtils.isEmpty(landItem.getCommodity())) {
            packet.append(" ");
        } else {
            packet.append(landItem.getCommodity().trim());
        }
        packet.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        packet.append("LOWNT" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // The land type label is looked up in the farm_land_types array. Index 1 is sent as O,
        // index 3 as E, and any other index as R; for example, a label at position 3 gives E.
        // Reordering that resource array changes the letter that is sent.
        String[] array = context.getResources().getStringArray(R.array.farm_land_types);
        packet.append(Utils.getIndex(landItem.getLandType(), array) == 1 ? "O" :
                Utils.getIndex(landItem.getLandType(), array) == 3 ? "E" : "R");
        packet.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        packet.append("LOWNN" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        if (TextUtils.isEmpty(landItem.getOwnerName())) {
            packet.append(" ");
        } else {
            packet.append(landItem.getOwnerName().trim());
        }
        packet.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        packet.append("LOWDT" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        packet.append(landItem.getOwnerDocType());
        packet.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        packet.append("LOWDN" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        if (TextUtils.isEmpty(landItem.getOwnerDocNo())) {
            packet.append(" ");
        } else {
            packet.append(landItem.getOwnerDocNo().trim());
        }
        packet.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        packet.append("LOWNC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        if (TextUtils.isEmpty(landItem.getMobileNo())) {
            packet.append(" ");
        } else {
            packet.append(landItem.getMobileNo().trim());
        }
        packet.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        packet.append("LISFL" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        packet.append(landItem.isForestLand() ? "Y" : "N");
        packet.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // The forest serial, file and plot fields carry values only when isForestLand is true. For
        // other land, each tag is followed directly by MAIN_PACKET_SEPARATOR with no value, not
        // with a space.
        packet.append("LSEAL" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        if (landItem.isForestLand()) {
            packet.append(landItem.getForestSerialNumber());
        } else {
            packet.append("");
        }
        packet.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        packet.append("LFILENO" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        if (landItem.isForestLand()) {
            packet.append(landItem.getFileNumber());
        } else {
            packet.append("");
        }
        packet.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        packet.append("LPLOTN" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        if (landItem.isForestLand()) {
            packet.append(landItem.getPlotNumber());
        } else {
            packet.append("");
        }
        packet.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        packet.append("LOPRS" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        packet.append(landItem.getState());
        packet.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        packet.append("LOPRD" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        packet.append(landItem.getDistrict());
        packet.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        packet.append("LOPRT" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        packet.append(landItem.getTaluka());
        packet.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        packet.append("LECROP" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        packet.append(landItem.isE_crop() ? "Y" : "N");
        packet.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        packet.append("LECROPN" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        packet.append(landItem.isE_crop_normal_land() ? "Y" : "N");
        packet.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        packet.append("IMGDTLS" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // Each image is written as its type, INTERNAL_DETAILS_SEPARATOR, the bare file name from
        // File.getName (directories dropped), and then INTERNAL_PACKET_DETAILS_SEPARATOR. A
        // non-empty list therefore ends with a trailing separator; two images give type, name,
        // separator, type, name, separator. A null local path makes the File constructor throw
        // NullPointerException.
        StringBuilder imgItemsPacket = new StringBuilder();
        if (imageItems != null && imageItems.size() > 0) {
            for (ModelLandImageItem imgItem : imageItems) {
                File file = new File(imgItem.getLocalPath());
                imgItemsPacket.append(imgItem.getImageType());
                imgItemsPacket.append(Constants.TcpHandler.INTERNAL_DETAILS_SEPARATOR);
                imgItemsPacket.append(file.getName());
                imgItemsPacket.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
            }
        } else {
            imgItemsPacket.append(" ");
        }
        packet.append(imgItemsPacket.toString());
        packet.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        packet.append("SNID");
        packet.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        packet.append(landItem.getSeasonId());
        packet.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        packet.append("CT");
        packet.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // CT is always A and APP is always PR in this packet.
        packet.append("A");
        packet.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        packet.append("CDATE");
        packet.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // A null or empty modified date is sent as one space. Otherwise the date goes out as
        // stored, without trimming.
        if (!TextUtils.isEmpty(landItem.getModifiedDate())) {
            packet.append(landItem.getModifiedDate());
        } else {
            packet.append(" ");
        }
        packet.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        packet.append("APP");
        packet.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        packet.append("PR");
        packet.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        packet.append("AV");
        packet.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        packet.append(Utils.getAppVersion(context));
        packet.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // The last field keeps its MAIN_PACKET_SEPARATOR, and the two end markers follow it in
        // this order.
        packet.append(Constants.TcpHandler.MAIN_PACKET_END);
        packet.append(Constants.TcpHandler.MAIN_PACKET_END_END);
        return packet.toString();
    }

}

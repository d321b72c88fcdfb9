/*
 * Builds the request packet with code 9056 for one farmer's land record and its images, and
 * returns it as a String. Top-level fields use the pattern of tag, MAIN_VALUE_SEPARATOR, value and
 * MAIN_PACKET_SEPARATOR. All land details, however, are packed into the single LDTL value as
 * seventeen positional items split by INTERNAL_PACKET_DETAILS_SEPARATOR. The packet ends with
 * MAIN_PACKET_END and then MAIN_PACKET_END_END, and nothing is kept after the call.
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

public class FarmerRegLandModifyDetailsRequestOld {

    /**
     * landItem is read without a null check. imageItems may be null or empty.
     */
    public static String encode(Context context, ModelLandDetails landItem, ArrayList<ModelLandImageItem> imageItems){
        AppPreferences preferences = new AppPreferences(context);
        StringBuilder packet = new StringBuilder();
        packet.append("TC"+Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        packet.append(9056);
        packet.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        packet.append("INID"+Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        packet.append(preferences.getInstanceID());
        packet.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        packet.append("FTAC"+Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        packet.append(landItem.getFarmerId());
        packet.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        packet.append("IMEI");
        packet.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        packet.append(UMPPCPaddyProApp.getIMEI(context));
        packet.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // ANDID appears only on API 29 (Q) and later, so older devices send one field fewer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            packet.append("ANDID");
            packet.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
            packet.append(UMPPCPaddyProApp.getAndroidId(context));
            packet.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }

        packet.append("ECN"+Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        packet.append(landItem.isImageMadnetory()?"Y":"N");
        packet.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        packet.append("LDTL"+Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        {
            StringBuilder builder = new StringBuilder();
            // A null or empty value becomes one space, and other text is trimmed. The same holds
            // for survey number, commodity, owner name, document number and mobile.
            if (TextUtils.isEmpty(landItem.getSurveyNo())) {
                builder.append(" ");
            } else {
                builder.append(landItem.getSurveyNo().trim());
            }
            builder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
            builder.append(landItem.getArea());
            builder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
            if (TextUtils.isEmpty(landItem.getCommodity())) {
                builder.append(" ");
            } else {
                builder.append(landItem.getCommodity().trim());
            }
            String[] array = context.getResources().getStringArray(R.array.farm_land_types);
            builder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
            // Only index 1 of farm_land_types is sent as O. In that case the four owner positions
            // are left empty, even if landItem holds owner data. Every other index, 3 included, is
            // sent as R with the owner fields filled in.
            if (Utils.getIndex(landItem.getLandType(), array)==1) {
                builder.append("O");
                builder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
                builder.append("");
                builder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
                builder.append("");
                builder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
                builder.append("");
                builder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
                builder.append("");
            } else {
                builder.append("R");
                builder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
                if (TextUtils.isEmpty(landItem.getOwnerName())) {
                    builder.append(" ");
                } else {
                    builder.append(landItem.getOwnerName().trim());
                }
                builder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
                // The owner document type has no empty check and is appended exactly as returned.
                builder.append(landItem.getOwnerDocType());
                builder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
                if (TextUtils.isEmpty(landItem.getOwnerDocNo())) {
                    builder.append(" ");
                } else {
                    builder.append(landItem.getOwnerDocNo().trim());
                }
                builder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
                if (TextUtils.isEmpty(landItem.getMobileNo())) {
                    builder.append(" ");
                } else {
                    builder.append(landItem.getMobileNo().trim());
                }
            }
            builder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
            builder.append(landItem.isForestLand()?"Y":"N");
            builder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
            // For non-forest land, the serial, file and plot positions are empty. Their separators
            // are still written, so the later positions do not shift.
            if (landItem.isForestLand()) {
                builder.append(landItem.getForestSerialNumber());
                builder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
                builder.append(landItem.getFileNumber());
                builder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
                builder.append(landItem.getPlotNumber());
            } else {
                builder.append("");
                builder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
                builder.append("");
                builder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
                builder.append("");
            }
            // No separator follows the last flag, so the LDTL value ends directly at
            // MAIN_PACKET_SEPARATOR.
            builder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
            builder.append(landItem.getState());
            builder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
            builder.append(landItem.getDistrict());
            builder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
            builder.append(landItem.getTaluka());
            builder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
            builder.append(landItem.isE_crop()?"Y":"N");
            builder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
            builder.append(landItem.isE_crop_normal_land()?"Y":"N");
            packet.append(builder.toString());
        }
        packet.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        packet.append("IMGDTLS"+Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // Each image is written as its type, INTERNAL_DETAILS_SEPARATOR, the file name without
        // directories, and INTERNAL_PACKET_DETAILS_SEPARATOR. For example, one image of type T at
        // /a/b/x.jpg gives T, the separator, x.jpg and a trailing separator. A null or empty list
        // sends one space.
        StringBuilder imgItemsPacket = new StringBuilder();
        if(imageItems!=null && imageItems.size()>0) {
            for(ModelLandImageItem imgItem : imageItems) {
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
        // CT is always A here.
        packet.append("A");
        packet.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        packet.append("CDATE");
        packet.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // A null or empty modified date sends one space. Otherwise the stored text is sent
        // untrimmed.
        if(!TextUtils.isEmpty(landItem.getModifiedDate())) {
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

        // The end markers follow the final field's separator.
        packet.append(Constants.TcpHandler.MAIN_PACKET_END);
        packet.append(Constants.TcpHandler.MAIN_PACKET_END_END);
        return packet.toString();
    }

}

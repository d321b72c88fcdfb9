/*
 * Builds the request string that records a new yield limit for a farmer's land, together with the
 * typed names of attached images. Each field is tag, MAIN_VALUE_SEPARATOR, value and
 * MAIN_PACKET_SEPARATOR, appended in one fixed order and closed by MAIN_PACKET_END and
 * MAIN_PACKET_END_END. The instance id comes from AppPreferences and device values from
 * UMPPCPaddyProApp. Every other value comes from the model and the image list.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.models.ModelFarmerLandYieldLimit;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

import java.io.File;
import java.util.ArrayList;

public class FarmerLandYieldLimitEncoder {

    /**
     * modelFarmerLandYieldLimit must not be null, since its getters are called without a check.
     * arrayList may be null or empty.
     */
    public static String encode(Context context, ModelFarmerLandYieldLimit modelFarmerLandYieldLimit, ArrayList<ModelLandImageItem> arrayList) {

        AppPreferences appPreferences = new AppPreferences(context);

        StringBuilder sb = new StringBuilder();
        sb.append("TC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        sb.append(9060);
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        sb.append("INID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        sb.append(appPreferences.getInstanceID());
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        sb.append("IMEI");
        sb.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        sb.append(UMPPCPaddyProApp.getIMEI(context));
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // ANDID is included only on API 29 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            sb.append("ANDID");
            sb.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
            sb.append(UMPPCPaddyProApp.getAndroidId(context));
            sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }

        sb.append("FTAC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        sb.append(modelFarmerLandYieldLimit.getFarmerTacID());
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        sb.append("COM" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        sb.append(modelFarmerLandYieldLimit.getCommodity());
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        sb.append("LDTL" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // The yield limit is written without a check, so -1 is sent as -1. The modify request
        // sends a space in that case.
        sb.append(modelFarmerLandYieldLimit.getYieldLimit());
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        sb.append("CDATE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // The created date is appended without a check. A null reference would be written as the
        // text null.
        sb.append(modelFarmerLandYieldLimit.getCreatedDate());
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        sb.append("IMGDTLS" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        StringBuilder sb1 = new StringBuilder();
        // For an image of type T at /d/p.jpg, the entry is T, INTERNAL_DETAILS_SEPARATOR, p.jpg,
        // INTERNAL_PACKET_DETAILS_SEPARATOR, and each later image repeats this pattern. A null or
        // empty list becomes one space.
        if (arrayList != null && arrayList.size() > 0) {
            for (ModelLandImageItem item : arrayList) {
                File file = new File(item.getLocalPath());

                sb1.append(item.getImageType());
                sb1.append(Constants.TcpHandler.INTERNAL_DETAILS_SEPARATOR);
                sb1.append(file.getName());
                sb1.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
            }
        } else {
            sb1.append(" ");
        }
        sb.append(sb1);
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        sb.append("CT" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        sb.append("A");
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        sb.append("APP");
        sb.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        sb.append("PR");
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        sb.append("AV");
        sb.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        sb.append(Utils.getAppVersion(context));
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        sb.append(Constants.TcpHandler.MAIN_PACKET_END);

        sb.append(Constants.TcpHandler.MAIN_PACKET_END_END);

        return sb.toString();
    }
}

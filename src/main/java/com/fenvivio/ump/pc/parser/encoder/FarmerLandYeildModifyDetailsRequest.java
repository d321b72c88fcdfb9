/*
 * Builds the request string that sends a changed yield limit for a farmer's land, together with
 * the season id and the typed names of attached images. Fields are appended in a fixed order as
 * tag, MAIN_VALUE_SEPARATOR, value and MAIN_PACKET_SEPARATOR, and the string ends with
 * MAIN_PACKET_END and MAIN_PACKET_END_END. It uses the same model and image layout as
 * FarmerLandYieldLimitEncoder, with these differences: code 9061, FTAC placed before IMEI, -1
 * treated as no limit, an added SNID field, and the modified date sent instead of the created
 * date.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.models.ModelFarmerLandYieldLimit;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

import java.io.File;
import java.util.ArrayList;

public class FarmerLandYeildModifyDetailsRequest {

    /**
     * modelFarmerLandYieldLimit must not be null. arrayList may be null or empty.
     */
    public static String encode(Context context, ModelFarmerLandYieldLimit modelFarmerLandYieldLimit, ArrayList<ModelLandImageItem> arrayList) {

        AppPreferences appPreferences = new AppPreferences(context);

        StringBuilder sb = new StringBuilder();
        sb.append("TC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        sb.append(9061);
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        sb.append("INID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        sb.append(appPreferences.getInstanceID());
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        sb.append("FTAC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        sb.append(modelFarmerLandYieldLimit.getFarmerTacID());
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        sb.append("IMEI");
        sb.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        sb.append(UMPPCPaddyProApp.getIMEI(context));
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // ANDID is present only on API 29 and later, so the field count depends on the OS version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            sb.append("ANDID");
            sb.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
            sb.append(UMPPCPaddyProApp.getAndroidId(context));
            sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }

        sb.append("COM" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        sb.append(modelFarmerLandYieldLimit.getCommodity());
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);


        sb.append("LDTL" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // -1 marks an unset limit and is sent as one space. Any other value, for example 25, is
        // written using StringBuilder's numeric formatting.
        if (modelFarmerLandYieldLimit.getYieldLimit() != -1) {
            sb.append(modelFarmerLandYieldLimit.getYieldLimit());
        } else {
            sb.append(" ");
        }
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        sb.append("IMGDTLS" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        StringBuilder sb1 = new StringBuilder();
        // Each image adds its type, INTERNAL_DETAILS_SEPARATOR, the file name taken from its local
        // path, and INTERNAL_PACKET_DETAILS_SEPARATOR, so a separator follows the last entry. A
        // null or empty list becomes one space.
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

        sb.append("SNID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        sb.append(modelFarmerLandYieldLimit.getSeasonId());
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        sb.append("CT" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        sb.append("A");
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // In this packet CDATE comes after CT and SNID. A null or empty modified date is sent as a
        // single space.
        sb.append("CDATE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);

        if (!TextUtils.isEmpty(modelFarmerLandYieldLimit.getModifiedDate())) {
            sb.append(modelFarmerLandYieldLimit.getModifiedDate());
        } else {
            sb.append(" ");
        }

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

/*
 * Turns one ModelLot into a lot-collection request string with transaction code 9003. It uses the
 * same tag/value layout and MAIN_PACKET_END plus MAIN_PACKET_END_END terminator as the other
 * encoders. Most values come straight from the lot, while instance ID and mobile number come from
 * AppPreferences. The variety name is looked up through DatabaseUtils from the lot's variety code,
 * and IMEI, Android ID and app version are read through the Context. The finished packet is passed
 * to Logger before it is returned.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelLot;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class LotCollection {

    /**
     * loadLot must be non-null, and its getBillNo must return a non-null string, because
     * equalsIgnoreCase is called on it directly. Every other getter's result is appended as
     * returned.
     */
    public static String encode(Context con, ModelLot loadLot) {


        AppPreferences appPreferences = new AppPreferences(con);
        StringBuilder buffer = new StringBuilder();
        // Holds a single space. Its only use is as the BILLNO value when the lot's bill number is
        // empty.
        String tag_warehouseId = " ";
        String tag_commodityCode = "COM";
        String tag_forWhom = "FTAC";
        String tag_appPr = "APP";
        String tag_noBags = "NOB";
        String tag_paddyType = "PT";
        String tag_mob = "MOB";
        String tag_tot = "QTY";
        String tag_CT = "CT";
        String tag_BILLNO = "BILLNO";
        String tag_SNID = "SNID";

        String tag_VRTC = "VRTC";
        String tag_VRTN = "VRTN";
        String tag_CDATE = "CDATE";
        // farmerId starts as a single space and is replaced only when getFarmerId is non-null. A
        // missing farmer is therefore sent under FTAC as a space, while an empty but non-null ID
        // is sent as an empty value.
        String farmerId = " ";
        String tag_APVALUES = "APVALUES";




        if (loadLot.getFarmerId() != null) {
            farmerId = loadLot.getFarmerId();
        }

        buffer.append("TC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append(9003);
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append("INID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append(appPreferences.getInstanceID());
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append("DLOTID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append(loadLot.getLotId());
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append(tag_commodityCode + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append(loadLot.getCommodity());
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append(tag_mob + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append(appPreferences.getMobileNumber());
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append(tag_noBags + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append(loadLot.getNo_Bags());
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append(tag_paddyType + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append(loadLot.getBagType());
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append(tag_tot + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append(loadLot.getTotalQty());
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append(tag_BILLNO + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // equalsIgnoreCase with an empty string matches only an empty bill number. For example, ""
        // sends BILLNO with a single space, while any other text is sent unchanged.
        if (!loadLot.getBillNo().equalsIgnoreCase("")) {
            buffer.append(loadLot.getBillNo());
        } else
            buffer.append(tag_warehouseId);
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append(tag_CDATE + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append(loadLot.getCreateDate());
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append(tag_forWhom + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append(farmerId);
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);


        buffer.append(tag_APVALUES + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // The assay parameter values go into the single APVALUES field exactly as
        // getAssayParamValues returns them, with no escaping of separator characters.
        buffer.append(loadLot.getAssayParamValues());
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append("AV" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append(Utils.getAppVersion(con));
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append("PRICE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append(loadLot.getRate());
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append(tag_CT + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append("A");
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append(tag_appPr + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append("PR");
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append("FGB" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append(loadLot.getFarmerNoOfBags());
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append(tag_SNID + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append(loadLot.getSeasonId());
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);


        buffer.append(tag_VRTC + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append(loadLot.getVariety());
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        buffer.append(tag_VRTN + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // VRTN is looked up from the same variety code sent as VRTC, so every encode call also
        // calls DatabaseUtils.getVarietyNameFromCode with the Context.
        String varietyName = DatabaseUtils.getVarietyNameFromCode(con, loadLot.getVariety());
        buffer.append(varietyName);
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);


        buffer.append("IMEI" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        buffer.append(UMPPCPaddyProApp.getIMEI(con));
        buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // ANDID is sent only on API 29 (Q) and later, just before the end markers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            buffer.append("ANDID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
            buffer.append(UMPPCPaddyProApp.getAndroidId(con));
            buffer.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }

        buffer.append(Constants.TcpHandler.MAIN_PACKET_END);
        buffer.append(Constants.TcpHandler.MAIN_PACKET_END_END);

        // The logged text is the full packet, identical to the returned string.
        Logger.log("LotCollection encoded req: " + buffer);
        return buffer.toString();
    }
}

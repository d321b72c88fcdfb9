/*
 * Builds the lot-rejection request as one text packet from a ModelLotRejectionDetails record,
 * stored preferences and device identity. Each field is written as a key, MAIN_VALUE_SEPARATOR,
 * the value and MAIN_PACKET_SEPARATOR, in a fixed order. MAIN_PACKET_END and then
 * MAIN_PACKET_END_END close the packet. The single static method keeps no state between calls, so
 * each call reads the preferences, the app version and the variety name afresh.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.models.ModelLotRejectionDetails;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class LotRejection {


    /**
     * Returns the finished packet as a string and sends nothing itself. Values come from three
     * sources: the rejection details give the lot, commodity, bags, quantity, date, farmer, assay
     * values, remark and variety. AppPreferences gives the instance ID and mobile number. The
     * application class gives the device identifiers.
     */
    public static String encode(Context context, ModelLotRejectionDetails details) {

        // Preferences are read only for the INID and MOB fields, so a new instance for each call
        // is enough.
        AppPreferences pref = new AppPreferences(context);

        StringBuilder result = new StringBuilder();


        // The transaction code is always the first field, ahead of every other key.
        result.append("TC")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(9113)
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        result.append("INID")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(pref.getInstanceID())
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);


        result.append("DLOTID")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(details.getLotID())
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);


        result.append("IMEI")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(UMPPCPaddyProApp.getIMEI(context))
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // API level 29 is Android 10, so ANDID is written only on those and later devices. Older
        // devices send IMEI alone, so the number of fields differs from device to device.
        if (Build.VERSION.SDK_INT >= 29) {
            result.append("ANDID")
                    .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                    .append(UMPPCPaddyProApp.getAndroidId(context))
                    .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }

        result.append("COM")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(details.getCommodity())
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        result.append("MOB")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(pref.getMobileNumber())
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);


        result.append("NOB")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(details.getRejectedBags())
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        result.append("PT")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(details.getBagType())
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        result.append("QTY")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(details.getRejectedQty())
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // BILLNO always carries a single space as its value, so the key is present even though no
        // bill number is taken from the details.
        result.append("BILLNO")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(" ")
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        result.append("CDATE")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(details.getRejectionDate())
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        result.append("FTAC")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(details.getFarmerId())
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        result.append("APVALUES")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(details.getAssayParamValues())
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        result.append("AV")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(Utils.getAppVersion(context))
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        result.append("RMK")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(details.getRemark())
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // The CT field opens with its own MAIN_PACKET_SEPARATOR in addition to the one that ended
        // RMK.
        result.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR)
                .append("CT")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append("A")
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        result.append("VRTC").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(details.getVariety()).append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // The variety name is looked up from the same code that is sent as VRTC, so the packet
        // carries both the code and the name of one variety.
        result.append("VRTN").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(DatabaseUtils.getVarietyNameFromCode(context,details.getVariety())).append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        result.append("APP")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append("PR")
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);


        // The two end markers follow the separator of the last field and end the packet.
        result.append(Constants.TcpHandler.MAIN_PACKET_END)
                .append(Constants.TcpHandler.MAIN_PACKET_END_END);


        return result.toString();
    }

}

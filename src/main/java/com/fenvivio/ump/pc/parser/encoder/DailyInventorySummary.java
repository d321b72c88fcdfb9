/*
 * Serializes one ModelDailyUpdateSummary into the transaction 9021 packet. It writes date,
 * commodity, lot count, total quantity, bill number, bag count and farmer count, then the IMEI and
 * optional ANDID fields, the fixed CT and APP values and the app version. The instance ID is
 * passed in by the caller rather than read from AppPreferences as in CenterReportEncoder. Fields
 * are written in a fixed order with the separators from Constants.TcpHandler, and the packet
 * closes with MAIN_PACKET_END then MAIN_PACKET_END_END.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.models.ModelDailyUpdateSummary;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class DailyInventorySummary {
    /**
     * The model must be non-null because its getters are called directly. Each getter result goes
     * through StringBuilder.append, so a null result appears in the packet as the text null.
     */
    public static String encode(Context context, ModelDailyUpdateSummary modelDailyUpdateSummary, String instanceID, String sortingINd){
        StringBuilder encodedPacket = new StringBuilder();
        encodedPacket.append("TC")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(9021)
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // instanceID is written exactly as given; a null argument goes out as the text null.
        encodedPacket.append("INID")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(instanceID)
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encodedPacket.append("DATE")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(modelDailyUpdateSummary.getDate())
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encodedPacket.append("COM")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(modelDailyUpdateSummary.getCommodity())
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encodedPacket.append("NOL")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(modelDailyUpdateSummary.getNumberOfLots())
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encodedPacket.append("QTY")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(modelDailyUpdateSummary.getTotalQty())
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // BILLNO is split across statements so that its value can be chosen between the key and
        // the closing separator.
        encodedPacket.append("BILLNO")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // TextUtils.isEmpty is true for both null and a zero-length string, and in either case a
        // single space is sent. This keeps BILLNO from ever going out empty. For example, a null
        // bill number yields BILLNO, the value separator, one space, then the packet separator.
        if(TextUtils.isEmpty(modelDailyUpdateSummary.getBillNumber())){
            encodedPacket.append(" ");
        }else{
            encodedPacket.append(modelDailyUpdateSummary.getBillNumber());
        }
        encodedPacket.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encodedPacket.append("NOB")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(modelDailyUpdateSummary.getNumberOfBags())
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encodedPacket.append("NOF")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(modelDailyUpdateSummary.getNumberOfFarmers())
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encodedPacket.append("IMEI")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(UMPPCPaddyProApp.getIMEI(context))
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // ANDID is added only on SDK 29 (Android 10) or higher, so the field count of this packet
        // depends on the device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            encodedPacket.append("ANDID")
                    .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                    .append(UMPPCPaddyProApp.getAndroidId(context))
                    .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }

        encodedPacket.append("CT")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append("A")
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encodedPacket.append("APP")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append("PR")
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encodedPacket.append("AV")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(Utils.getAppVersion(context))
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // The end markers must come last and in this order, after the AV field's separator.
        encodedPacket.append(Constants.TcpHandler.MAIN_PACKET_END);
        encodedPacket.append(Constants.TcpHandler.MAIN_PACKET_END_END);

        return encodedPacket.toString();
    }
}

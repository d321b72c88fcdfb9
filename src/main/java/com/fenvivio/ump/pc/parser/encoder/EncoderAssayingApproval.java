/*
 * Encodes the assaying-approval decision for a ModelNewLot as a tag/value packet with the fixed TC
 * value 9076. Lot reference, commodity, season, status and remarks come from the lot, while
 * instance, state and centre come from AppPreferences. The approval date is stamped by
 * Utils.getDate() at encode time, not taken from the lot. Each field is written as tag, value
 * separator, value, then field separator, and the packet ends with the two Constants.TcpHandler
 * end markers.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.models.ModelNewLot;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class EncoderAssayingApproval {
    /**
     * Each call reads the preferences again, so a change to the stored instance, state or centre
     * shows up in the next packet.
     */
    public static String encode(Context context,ModelNewLot modelNewLot){
        AppPreferences appPreferences=new AppPreferences(context);
        StringBuilder strAssayApprovalEntry = new StringBuilder();
        // Tag, value and separator are added in separate appends rather than by concatenation, but
        // the output shape matches the other encoders; for example, the first field is TC, the
        // value separator, 9076, then the field separator.
        strAssayApprovalEntry.append("TC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        strAssayApprovalEntry.append(9076);
        strAssayApprovalEntry.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strAssayApprovalEntry.append("LOTREFNO" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        strAssayApprovalEntry.append(modelNewLot.getLotReferenceNumber());
        strAssayApprovalEntry.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strAssayApprovalEntry.append("INID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        strAssayApprovalEntry.append(appPreferences.getInstanceID());
        strAssayApprovalEntry.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        strAssayApprovalEntry.append("SCODE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        strAssayApprovalEntry.append(appPreferences.getStateCode());
        strAssayApprovalEntry.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strAssayApprovalEntry.append("MKT" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        strAssayApprovalEntry.append(appPreferences.getCenterID());
        strAssayApprovalEntry.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strAssayApprovalEntry.append("COM" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        strAssayApprovalEntry.append(modelNewLot.getCommodity());
        strAssayApprovalEntry.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strAssayApprovalEntry.append("SNID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        strAssayApprovalEntry.append(modelNewLot.getSeasonId());
        strAssayApprovalEntry.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        strAssayApprovalEntry.append("LAAST" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        strAssayApprovalEntry.append(modelNewLot.getLotAssayingApprovalStatus());
        strAssayApprovalEntry.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        // The approver field reuses the instance id, so INID and LAABY always hold the same value
        // within one packet.
        strAssayApprovalEntry.append("LAABY" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        strAssayApprovalEntry.append(appPreferences.getInstanceID());
        strAssayApprovalEntry.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strAssayApprovalEntry.append("LAADT" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // Utils.getDate() is called on each encode instead of being stored on the lot, so encoding
        // the same lot twice can give different LAADT values.
        strAssayApprovalEntry.append(Utils.getDate());
        strAssayApprovalEntry.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strAssayApprovalEntry.append("LAARM" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        strAssayApprovalEntry.append(modelNewLot.getLotAssayingApprovalCreatedRemarks());
        strAssayApprovalEntry.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        strAssayApprovalEntry.append("IMEI" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + UMPPCPaddyProApp.getIMEI(context) + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        // Devices on API level 29 or higher add ANDID right after IMEI.
        if (Build.VERSION.SDK_INT >= 29) {
            strAssayApprovalEntry.append("ANDID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + UMPPCPaddyProApp.getAndroidId(context) + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }
        // Here APP comes before CT, the reverse of the other encoders, because field order follows
        // the append sequence alone.
        strAssayApprovalEntry.append("APP").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append("PR").append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strAssayApprovalEntry.append("CT").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append("A").append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strAssayApprovalEntry.append("AV" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + Utils.getAppVersion(context) + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        strAssayApprovalEntry.append(Constants.TcpHandler.MAIN_PACKET_END + Constants.TcpHandler.MAIN_PACKET_END_END);
        return strAssayApprovalEntry.toString();
    }
}

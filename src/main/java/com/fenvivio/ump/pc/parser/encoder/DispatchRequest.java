/*
 * Serializes one ModelDispatchEntry into a single text packet of tagged fields with the fixed TC
 * value 9005, closed by the two end markers from Constants.TcpHandler. The static encode method
 * takes values from the entry, device identifiers from UMPPCPaddyProApp and the app version from
 * Utils. It joins each tag to its value with MAIN_VALUE_SEPARATOR and ends each field with
 * MAIN_PACKET_SEPARATOR. No state is kept between calls; the caller supplies the instance id and
 * gets back the finished string.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.models.ModelDispatchEntry;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class DispatchRequest {

    /**
     * Field order is fixed only by the append sequence below, so adding or moving a tag changes
     * the packet layout. Values are joined by string concatenation, so a null getter result
     * appears as the text null rather than being left out.
     */
    public static String encode(Context context, ModelDispatchEntry modelDispatchEntry, String strInstanceId) {
        StringBuilder strDispatchPacket = new StringBuilder();
        new AppPreferences(context);
        // With value separator V and field separator F, the packet opens as TC V 9005 F, and every
        // later field follows the same tag, V, value, F shape.
        strDispatchPacket.append("TC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + 9005 + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strDispatchPacket.append("INID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + strInstanceId + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strDispatchPacket.append("DID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + modelDispatchEntry.getDispatchId() + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strDispatchPacket.append("STATE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + modelDispatchEntry.getStateCode() + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strDispatchPacket.append("IMEI" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + UMPPCPaddyProApp.getIMEI(context) + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        // On API level 29 and above an extra ANDID field follows IMEI, and older devices omit it,
        // so the number of fields in the packet depends on the device's API level.
        if (Build.VERSION.SDK_INT >= 29) {
            strDispatchPacket.append("ANDID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + UMPPCPaddyProApp.getAndroidId(context) + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }
        strDispatchPacket.append("COM" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + modelDispatchEntry.getCommodity() + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strDispatchPacket.append("SNID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + modelDispatchEntry.getSeason() + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strDispatchPacket.append("PT" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + modelDispatchEntry.getBagType() + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strDispatchPacket.append("DTYPE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + modelDispatchEntry.getDispatchType() + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strDispatchPacket.append("DISPATCHTO" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + modelDispatchEntry.getDestinationCode() + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strDispatchPacket.append("DISPATCHTONAME" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + modelDispatchEntry.getDestinationName() + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strDispatchPacket.append("DFROM" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + modelDispatchEntry.getDispatchFrom() + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strDispatchPacket.append("NOB" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + modelDispatchEntry.getDispatchedNoOfBags() + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strDispatchPacket.append("QTY" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + modelDispatchEntry.getDispatchedQty() + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strDispatchPacket.append("GQTY" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + modelDispatchEntry.getGrossQty() + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strDispatchPacket.append("VNO" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + modelDispatchEntry.getVehicleNumber() + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        // Empty or null challan and RO numbers are sent as a single space, so REFNO and RONO
        // always carry a non-empty value; for example, an empty challan number gives REFNO, the
        // value separator, one space, then the field separator.
        strDispatchPacket.append("REFNO" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + (TextUtils.isEmpty(modelDispatchEntry.getDelievryChallanNo()) ? " " : modelDispatchEntry.getDelievryChallanNo()) + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strDispatchPacket.append("RONO" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + ((!TextUtils.isEmpty(modelDispatchEntry.getRoNumber())) ? modelDispatchEntry.getRoNumber() : " ") + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        // CT and APP are fixed literals on every call, unlike the fields above, which come from
        // the entry or the device.
        strDispatchPacket.append("CT" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + "A" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strDispatchPacket.append("APP" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + "PR" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strDispatchPacket.append("AV" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + Utils.getAppVersion(context) + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        // The last field keeps its own field separator, and the two end markers follow it directly
        // to close the packet.
        strDispatchPacket.append(Constants.TcpHandler.MAIN_PACKET_END + Constants.TcpHandler.MAIN_PACKET_END_END);
        return strDispatchPacket.toString();
    }
}

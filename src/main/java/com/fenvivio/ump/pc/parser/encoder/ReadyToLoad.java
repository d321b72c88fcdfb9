/*
 * Builds the packet tagged TC 9004 for an inventory item, as key and value pairs, each closed by
 * MAIN_PACKET_SEPARATOR and ended by the two end markers. The caller passes the instance ID and
 * center ID in directly instead of having them read from AppPreferences. Commodity, quantity,
 * request ID and season ID come from the ModelInventory, and the device fields and app version
 * come from the context.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.models.ModelInventory;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class ReadyToLoad {

    /**
     * instanceID and centerID are written as given, so a null shows up as the text null under INID
     * or PC. modelInventory must not be null.
     */
    public static String encode(Context context, ModelInventory modelInventory, String instanceID, String centerID) {


        StringBuilder masterPacket = new StringBuilder();

        /*Transaction Code*/


        masterPacket.append("TC").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(9004);

        masterPacket.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR
        );

        /* Instance ID*/


        masterPacket.append("INID").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(instanceID);

        // The center ID goes under the key PC here, while the new lot packet sends it as SUBMR.
        masterPacket.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

    /* Center ID*/

        masterPacket.append("PC").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(centerID);

        masterPacket.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        /* CommoditY*/
        masterPacket.append("COM").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(modelInventory.getCommodity());
        masterPacket.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);


        /*IMEI*/
        masterPacket.append("IMEI").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(UMPPCPaddyProApp.getIMEI(context));
        masterPacket.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // ANDID is added only on API 29 (Q) and later, placed after IMEI and before QTY.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            masterPacket.append("ANDID")
                    .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                    .append(UMPPCPaddyProApp.getAndroidId(context));
            masterPacket.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }
        /* Quantity*/

        masterPacket.append("QTY").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(modelInventory.getQty());
        masterPacket
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        /* RID*/
        masterPacket.append("RID").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(modelInventory.getRequestID());
        // CT is fixed to A and sits between RID and SNID in this packet, ahead of APP and AV.
        masterPacket.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        /* Connection Type*/
        masterPacket.append("CT").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append("A");
        masterPacket.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        /* SNID*/
        masterPacket.append("SNID").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(modelInventory.getSeasonId());

        masterPacket.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);


        /* Application Type Procurement*/
        masterPacket.append("APP").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append("PR");

        masterPacket.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        /* Application Version Name*/
        masterPacket.append("AV").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(Utils.getAppVersion(context));
        // AV is the last pair, and the two end markers follow its separator.
        masterPacket
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);


        /* End Of Packet */
        masterPacket.append(Constants.TcpHandler.MAIN_PACKET_END);
        masterPacket.append(Constants.TcpHandler.MAIN_PACKET_END_END);

        return masterPacket.toString();
    }

}

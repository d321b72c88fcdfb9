/*
 * Builds the packet for a new lot, tagged TC 9074, as one String of key and value pairs. Each pair
 * is a key, MAIN_VALUE_SEPARATOR and a value, closed by MAIN_PACKET_SEPARATOR, and the pairs run
 * in a fixed order ended by the two end markers. Lot data come from the ModelNewLot. The instance
 * ID, mobile number and center ID come from AppPreferences, and the IMEI, Android ID and app
 * version come from the context. No value is swapped for a space when empty, so a null value is
 * written as the text null.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.models.ModelNewLot;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class NewLotCollection {

    /**
     * Reads the instance ID, mobile number and center ID fresh from AppPreferences on each call.
     * modelNewLot must not be null, since getFarmerId is called on it first.
     */
    public static String encode(Context context, ModelNewLot modelNewLot) {

        AppPreferences appPreferences = new AppPreferences(context);

        StringBuilder masterPacket = new StringBuilder();


        // farmerId stays null when the lot has no farmer ID, and FTAC then carries the text null.
        // Otherwise it holds the lot's farmer ID as is.
        String farmerId = null;


        if (modelNewLot.getFarmerId() != null) {

            farmerId = modelNewLot.getFarmerId();

        }

            /* Transaction Code*/


        masterPacket.append("TC").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(9074);

        masterPacket.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR
        );


        /* Instance ID*/

        masterPacket.append("INID").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(appPreferences.getInstanceID());

        masterPacket.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);


        /* Lot Reference Number*/

        masterPacket.append("LOTREFNO").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(modelNewLot.getLotReferenceNumber());

        // The MOB pair below takes the mobile number saved in AppPreferences, not one from the
        // lot.
        masterPacket.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        /* Mobile Number*/

        masterPacket.append("MOB").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(appPreferences.getMobileNumber());
        // DTYPE always has the fixed value AD. The DNO, COM, PT, QTY and NOB values that follow
        // come straight from the lot.
        masterPacket
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);


        /* Delivery Type*/
        masterPacket.append("DTYPE").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append("AD");
        masterPacket.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);


        /*Doc Number*/
        masterPacket.append("DNO").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(modelNewLot.getDocNumber());
        masterPacket.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);


        /* Commodity*/
        masterPacket.append("COM").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(modelNewLot.getCommodity());

        masterPacket.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);


        /* Pack Type*/
        masterPacket.append("PT").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(modelNewLot.getLotPackType());
        masterPacket.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        /* LotQuantity*/
        masterPacket.append("QTY").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(modelNewLot.getLotApproxQuantity());
        masterPacket.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        /* NumberOfBags*/
        masterPacket.append("NOB").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(modelNewLot.getLotApproxNob());
        // BILLNO, and further down RMK, are sent with an empty value, so the key and
        // MAIN_VALUE_SEPARATOR are followed directly by MAIN_PACKET_SEPARATOR.
        masterPacket.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        /* Bill Number*/
        masterPacket.append("BILLNO").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append("");
        masterPacket.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        /* Farmer Name*/


        masterPacket.append("FNAME").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(modelNewLot.getFarmerName());
        masterPacket
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);


        /* Farmer TAC Id*/

        masterPacket.append("FTAC").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(farmerId);
        masterPacket.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);


        /* Date*/
        masterPacket.append("CDATE").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(modelNewLot.getLotCreatedDate());
        masterPacket.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);


        /* Remarks*/
        masterPacket.append("RMK").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append("");
        masterPacket.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);


        /* Vehicle type*/
        masterPacket.append("VT").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(modelNewLot.getVehicleType());
        masterPacket.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);


        /* Vehicle no*/
        masterPacket.append("VNO").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(modelNewLot.getVehicleNumber());
        // SUBMR carries the center ID from AppPreferences, and SNID carries the lot's season ID.
        masterPacket.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);


        /* Center Id*/
        masterPacket.append("SUBMR").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(appPreferences.getCenterID());
        masterPacket.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);


        /* SNID*/
        masterPacket.append("SNID").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(modelNewLot.getSeasonId());
        masterPacket.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);


        /* IMEI NO*/
        masterPacket.append("IMEI").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(UMPPCPaddyProApp.getIMEI(context));
        masterPacket.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // ANDID is added only on API 29 (Q) and later, placed between IMEI and AV.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            masterPacket.append("ANDID")
                    .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                    .append(UMPPCPaddyProApp.getAndroidId(context));
            masterPacket.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }
        /*Application Version*/

        masterPacket.append("AV").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(Utils.getAppVersion(context));
        // In this packet AV comes before CT and APP, while the farmer details and ready-to-load
        // packets put it after them, so keep each packet's order when editing.
        masterPacket.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);


        /* Connection Type*/
        masterPacket.append("CT").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append("A");


        masterPacket.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        /* Application Type Procurement*/
        masterPacket.append("APP").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append("PR");


        // After the APP pair's separator, MAIN_PACKET_END and MAIN_PACKET_END_END close the
        // packet.
        masterPacket.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);


        /* End Of Packet */
        masterPacket.append(Constants.TcpHandler.MAIN_PACKET_END);
        masterPacket.append(Constants.TcpHandler.MAIN_PACKET_END_END);


        return masterPacket.toString();
    }
}

/*
 * Builds one outgoing text packet describing a newly weighed lot. Each field is written as a tag,
 * the value separator, the value and the packet separator, in a fixed order, and two end markers
 * close the packet. Values come from three places: the lot model passed in, preferences read
 * through a new AppPreferences on each call, and device and app details from the application class
 * and Utils. The method keeps no state between calls, so calls may run in any order or repeat.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.models.ModelNewLot;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class WeighmentEncoder {

    /**
     * Fields are added with StringBuilder.append, so a null String or object from the model or
     * preferences is written as the four characters null rather than throwing. The result has no
     * length limit or escaping, so a value that itself contains a separator is copied as is.
     */
    public static String encode(Context context, ModelNewLot modelNewLot) {
        AppPreferences appPreferences = new AppPreferences(context);
        StringBuilder encoded = new StringBuilder();
        String farmerID = null;
        if (modelNewLot.getFarmerId() != null) {
            farmerID = modelNewLot.getFarmerId();
        }

        // The packet opens with tag TC and the fixed code 9077, ahead of every lot field.
        encoded.append("TC");
        encoded.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        encoded.append(9077);
        encoded.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encoded.append("INID");
        encoded.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        encoded.append(appPreferences.getInstanceID());
        encoded.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encoded.append("IMEI");
        encoded.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        encoded.append(UMPPCPaddyProApp.getIMEI(context));
        encoded.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // On Android 10 (API 29, Q) and later an ANDID field follows IMEI. On older devices it is
        // absent, so the number of fields, and the position of every later field, depends on the
        // OS level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            encoded.append("ANDID");
            encoded.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
            encoded.append(UMPPCPaddyProApp.getAndroidId(context));
            encoded.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }

        encoded.append("LFRID");
        encoded.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // Reads getFarmerId() directly, so a lot with no farmer id sends the text null in this
        // field.
        encoded.append(modelNewLot.getFarmerId());
        encoded.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encoded.append("LBILLNO");
        encoded.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        encoded.append(modelNewLot.getLotBillNo());
        encoded.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encoded.append("LOTREFNO");
        encoded.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        encoded.append(modelNewLot.getLotReferenceNumber());
        encoded.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encoded.append("SCODE");
        encoded.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        encoded.append(appPreferences.getStateCode());
        encoded.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encoded.append("MKT");
        encoded.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        encoded.append(appPreferences.getCenterID());
        encoded.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encoded.append("SNID");
        encoded.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        encoded.append(modelNewLot.getSeasonId());
        encoded.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encoded.append("COM");
        encoded.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        encoded.append(modelNewLot.getCommodity());
        encoded.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        encoded.append("LAQTY");
        encoded.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        encoded.append(modelNewLot.getLotActualQty());
        encoded.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        encoded.append("LNOB");
        encoded.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        encoded.append(modelNewLot.getLotNOB());
        encoded.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        // LWST carries the fixed value A for every lot, whatever the model holds.
        encoded.append("LWST");
        encoded.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        encoded.append("A");
        encoded.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        encoded.append("LWBY");
        encoded.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        encoded.append(modelNewLot.getLotWeighingCreatedBy());
        encoded.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        encoded.append("LWDT");
        encoded.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        encoded.append(modelNewLot.getLotWeighingCreatedDate());
        encoded.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        encoded.append("FGB");
        encoded.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        encoded.append(modelNewLot.getFarmerNoOfBags());
        encoded.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encoded.append("AV");
        encoded.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        encoded.append(Utils.getAppVersion(context));
        encoded.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // CT and APP also carry fixed values, A and PR, held in locals before appending.
        encoded.append("CT");
        encoded.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        String trType = "A";
        encoded.append(trType);
        encoded.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        encoded.append("APP");
        encoded.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        String appType = "PR";
        encoded.append(appType);
        encoded.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // The end markers follow the last field's packet separator, so the packet ends with
        // MAIN_PACKET_SEPARATOR, MAIN_PACKET_END and MAIN_PACKET_END_END in that order.
        encoded.append(Constants.TcpHandler.MAIN_PACKET_END);
        encoded.append(Constants.TcpHandler.MAIN_PACKET_END_END);


        return encoded.toString();
    }

}

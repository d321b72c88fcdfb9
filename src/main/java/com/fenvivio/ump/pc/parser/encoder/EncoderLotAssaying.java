/*
 * Builds the request that records a lot's assaying result (code 9075). The lot reference number
 * comes right after TC, before the instance and device identifiers. State code, center id and the
 * user's mobile number are read from AppPreferences, while commodity, season, status, keys, values
 * and remarks come from ModelNewLot. The assaying date is taken from Utils.getDate at the moment
 * of encoding. The keys and values strings are passed through unchanged, so their pairing is
 * whatever the model holds.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.models.ModelNewLot;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class EncoderLotAssaying {
    /**
     * None of the model fields has an empty check or a space fallback, unlike the registration and
     * land-details encoders.
     */
    public static String encode(Context context, ModelNewLot modelNewLot) {
        AppPreferences preferences = new AppPreferences(context);
        StringBuilder builder = new StringBuilder();

        builder.append("TC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(9075);
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        builder.append("LOTREFNO" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(modelNewLot.getLotReferenceNumber());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        builder.append("INID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(preferences.getInstanceID());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        builder.append("IMEI");
        builder.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(UMPPCPaddyProApp.getIMEI(context));
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // ANDID is present only on Android 10 (Q) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            builder.append("ANDID");
            builder.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
            builder.append(UMPPCPaddyProApp.getAndroidId(context));
            builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }

        // The same preference state code is sent under SCODE here, where the land-details packet
        // uses ST.
        builder.append("SCODE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(preferences.getStateCode());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // MKT is filled with the center id from preferences.
        builder.append("MKT" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(preferences.getCenterID());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        builder.append("COM" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(modelNewLot.getCommodity());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);


        builder.append("SNID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(modelNewLot.getSeasonId());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);


        builder.append("LASST" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(modelNewLot.getLotAssayingStatus());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // LASBY records the mobile number stored in preferences, not one from the lot model.
        builder.append("LASBY" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(preferences.getMobileNumber());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // LASDT is the time of encoding, so encoding the same lot again produces a new date.
        builder.append("LASDT" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(Utils.getDate());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // LAPKEYS and LAPVALUES are two separate entries; the code does not check that they match
        // in count or order.
        builder.append("LAPKEYS" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(modelNewLot.getAssayingKeys());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        builder.append("LAPVALUES" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(modelNewLot.getAssayingValues());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        builder.append("LASRM" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(modelNewLot.getLotAssayingRemarks());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // The trailer order is APP, CT, AV, the same as in the land-details request.
        builder.append("APP");
        builder.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append("PR");
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        builder.append("CT");
        builder.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append("A");
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        builder.append("AV");
        builder.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(Utils.getAppVersion(context));
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // The two end markers close the packet after the last entry separator.
        builder.append(Constants.TcpHandler.MAIN_PACKET_END);
        builder.append(Constants.TcpHandler.MAIN_PACKET_END_END);

        return builder.toString();
    }


}

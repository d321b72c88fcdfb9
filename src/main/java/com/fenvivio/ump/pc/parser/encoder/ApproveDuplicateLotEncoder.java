/*
 * Builds the request string for transaction 9032, which approves a duplicate lot with request type
 * "A". It sends the lot ID and the variety code, plus the variety name looked up in the local
 * database from that code. Like the other encoders, it writes key and value pairs joined by the
 * value separator, ends each pair with the packet separator, and closes with the packet end and
 * final end markers. Device fields, app version, communication type "A" and app "PR" complete the
 * request.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.models.ModelDuplicateLot;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class ApproveDuplicateLotEncoder {

    public static String encode(Context ctx, ModelDuplicateLot lot) {

        final AppPreferences appPreferences = new AppPreferences(ctx);

        StringBuilder builder = new StringBuilder();


        builder.append("TC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(9032);
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        //Instance ID parameter
        builder.append("INID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(appPreferences.getInstanceID());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        //Duplicate LOT ID request parameter
        builder.append("DLOTID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // The lot ID is sent under the DLOTID key, the same key AssayingValueEncoder uses for its
        // lot.
        builder.append(lot.getLotId());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        //Request Type to approve duplicate LOT ID
        builder.append("RTYPE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append("A");
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        //Variety Code request parameter
        builder.append("VRTC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(lot.getVariety());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        //Variety Name request parameter
        builder.append("VRTN" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // A database lookup runs on every call, so this method reads local storage and should run
        // where that is allowed.
        builder.append(DatabaseUtils.getVarietyNameFromCode(ctx, lot.getVariety()));
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);



        builder.append("IMEI" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(UMPPCPaddyProApp.getIMEI(ctx));
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        // The literal 29 is the same threshold as Build.VERSION_CODES.Q in
        // AcceptBagReceiptEncoder.
        if (Build.VERSION.SDK_INT >= 29) {
            builder.append("ANDID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
            builder.append(UMPPCPaddyProApp.getAndroidId(ctx));
            builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }

        //App version
        builder.append("AV" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(Utils.getAppVersion(ctx));
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        //Communication Type
        builder.append("CT" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append("A");
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        //Application
        builder.append("APP" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append("PR");
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        //App version
        builder.append("AV" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(Utils.getAppVersion(ctx));
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);


        //Top packet end
        builder.append(Constants.TcpHandler.MAIN_PACKET_END);
        //Final packet end
        builder.append(Constants.TcpHandler.MAIN_PACKET_END_END);

        return builder.toString();

    }
}

/*
 * Builds the request string for transaction 9027, which sends a lot's assay parameter values with
 * its lot ID and commodity. Device details, app version, communication type "A" and app "PR"
 * follow, in the same key, value separator, value, packet separator layout used by the other
 * encoders. The request ends with the packet end and final end markers.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.models.ModelLot;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class AssayingValueEncoder {
    public static String encode(Context ctx, ModelLot modelLot) {

        // The preferences object is only needed for the instance ID.
        final AppPreferences appPreferences = new AppPreferences(ctx);
        StringBuilder builder = new StringBuilder();
        builder.append("TC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(9027);
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        //Instance ID parameter
        builder.append("INID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(appPreferences.getInstanceID());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        //Lot ID parameter
        builder.append("DLOTID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // The lot ID is sent under the DLOTID key, the same key the duplicate-lot approval request
        // uses.
        builder.append(modelLot.getLotId());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        builder.append("COM" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(modelLot.getCommodity());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        builder.append("IMEI" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(UMPPCPaddyProApp.getIMEI(ctx));
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        if (Build.VERSION.SDK_INT >= 29) {
            builder.append("ANDID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
            builder.append(UMPPCPaddyProApp.getAndroidId(ctx));
            builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }
        //Assaying parameter values
        builder.append("APVALUES" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // The model's assay string is passed through unchanged as one value, so it must not
        // contain the packet separator.
        builder.append(modelLot.getAssayParamValues());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // Here the app version comes before CT and APP, an order that differs from the other
        // encoders.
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

        //Top packet end
        builder.append(Constants.TcpHandler.MAIN_PACKET_END);
        //Final packet end
        builder.append(Constants.TcpHandler.MAIN_PACKET_END_END);

        return builder.toString();
    }
}

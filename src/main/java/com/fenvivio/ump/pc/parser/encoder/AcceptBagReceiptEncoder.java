/*
 * Builds the request string for transaction 9067, reporting the bags and quantity actually
 * received for a delivery, together with its assay parameter values and device details. Each field
 * is appended as a key, the value separator, the value, and then the packet separator. The string
 * ends with the packet end and final end markers, the same layers the decoders split on. Values
 * are appended as they are, so a value containing a separator would shift the fields that follow.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.models.ModelDOFromPCHolder;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class AcceptBagReceiptEncoder {

    public static String encode(Context ctx, ModelDOFromPCHolder getDeliveriesFromPC) {

        // The preferences object is created per call and supplies the instance ID stored on the
        // device.
        final AppPreferences appPreferences = new AppPreferences(ctx);

        StringBuilder builder = new StringBuilder();

        builder.append("TC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(9067);
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        //Delivery ID request parameter
        builder.append("DID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(getDeliveriesFromPC.getDid());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        //Instance ID parameter
        builder.append("INID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(appPreferences.getInstanceID());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        //Quantity
        builder.append("QTY" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // Quantity and bag count come from the holder's actual fields, not any planned values it
        // may carry.
        builder.append(getDeliveriesFromPC.getActual_qty());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        //No of bags
        builder.append("NOB" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(getDeliveriesFromPC.getActual_no_bags());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        builder.append("IMEI" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(UMPPCPaddyProApp.getIMEI(ctx));
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        // The Android ID field is added only on API level 29 (Q) and above, so the field count
        // differs by platform version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            builder.append("ANDID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
            builder.append(UMPPCPaddyProApp.getAndroidId(ctx));
            builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }

        //Assaying parameter values
        builder.append("APVALUES" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // The assay values string is inserted as a single value; its inner format is set by the
        // holder.
        builder.append(getDeliveriesFromPC.getAssayParamValues());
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

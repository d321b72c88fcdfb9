/*
 * Turns a delivery order SMS into a ModelDeliveryOrderHolder whose status is always ISSUED. Any
 * parse error is logged and null is returned instead of thrown, so callers must check the result
 * for null.
 */
package com.fenvivio.ump.pc.parser.smsdecoder;

import android.content.Context;

import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelDeliveryOrderHolder;

public class DOIntemationSMSDecoder {
    public static ModelDeliveryOrderHolder decode(Context context, String message) {
        ModelDeliveryOrderHolder modelDeliveryOrderHolder = null;
        try {
            String separator = new AppPreferences(context).getSMSSeperator();
            // Field 0 is not read; fields 1 to 7 are taken by position, with the quantity at 3
            // before the truck at 4. Fewer than eight fields, or a non-numeric field 3, ends in
            // the catch block.
            String[] decodedData = message.split(separator);
            String did = decodedData[1];
            String billNo = decodedData[2];
            String truck = decodedData[4];
            double dOQty = Double.parseDouble(decodedData[3]);
            String fromDt = decodedData[5];
            String status = "ISSUED";
            String uniqueName = decodedData[6];
            String router = decodedData[7];
            // The last two arguments, -1.0 and null, are the same for every order built here.
            modelDeliveryOrderHolder = new ModelDeliveryOrderHolder(did, billNo, truck, dOQty, fromDt, status, uniqueName, router, -1.0, null);
        } catch (Exception e) {
            Logger.log(e);
        }
        return modelDeliveryOrderHolder;
    }

}

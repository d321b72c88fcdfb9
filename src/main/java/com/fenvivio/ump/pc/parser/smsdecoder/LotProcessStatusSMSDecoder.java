/*
 * Returns the raw fields of a lot process status SMS, split on the preference separator, with no
 * checks; trailing empty fields are dropped by split.
 */
package com.fenvivio.ump.pc.parser.smsdecoder;

import android.content.Context;

import com.fenvivio.ump.pc.database.AppPreferences;

public class LotProcessStatusSMSDecoder {
    public static String[] decodeResponse(Context context, String message) throws Exception {
        String separator = new AppPreferences(context).getSMSSeperator();
        String[] decodedData = message.split(separator);

        return decodedData;
    }

}

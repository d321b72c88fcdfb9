/*
 * Splits a bank-detail reply for a farmer registration on the preference separator into a fixed
 * five-slot array. Slots 0 and 3 are required; the rest are filled when present.
 */
package com.fenvivio.ump.pc.parser.smsdecoder;

import android.content.Context;

import com.fenvivio.ump.pc.database.AppPreferences;

public class FarmRegBankDetResponseSMSDecoder {
    public static String[] decode(Context context, String message) {
        String separator = new AppPreferences(context).getSMSSeperator();
        String[] decoded = message.split(separator);
        String[] finalData = new String[5];
        finalData[0] = decoded[0];
        // Reading field 3 first means a message with fewer than four fields throws out of the
        // method. Because split drops trailing empty fields, an empty last field leaves slot 4
        // null.
        finalData[3] = decoded[3];
        try {
            finalData[4] = decoded[4];
        } catch (Exception e) {

        }
        try {
            finalData[2] = decoded[2];
        } catch (Exception e) {

        }
        try {
            finalData[1] = decoded[1];
        } catch (Exception e) {

        }
        return finalData;
    }

}

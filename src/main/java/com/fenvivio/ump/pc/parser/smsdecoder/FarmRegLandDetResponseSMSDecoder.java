/*
 * Splits a land-detail reply for a farmer registration on the preference separator into a fixed
 * eight-slot array. Slots 0 and 3 are required, and each later slot stays null when the message
 * ends before it.
 */
package com.fenvivio.ump.pc.parser.smsdecoder;

import android.content.Context;

import com.fenvivio.ump.pc.database.AppPreferences;

public class FarmRegLandDetResponseSMSDecoder {
    public static String[] decode(Context context, String message) {
        String separator = new AppPreferences(context).getSMSSeperator();
        String[] decoded = message.split(separator);
        String[] finalData = new String[8];
        finalData[0] = decoded[0];
        // A message with fewer than four fields throws here. For example, five fields A, B, C, D,
        // E fill slots 0 to 4 and leave slots 5 to 7 null; an empty trailing field is dropped by
        // split and also leaves its slot null.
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
        try {
            finalData[5] = decoded[5];
        } catch (Exception e) {

        }
        try {
            finalData[6] = decoded[6];
        } catch (Exception e) {

        }
        try {
            finalData[7] = decoded[7];
        } catch (Exception e) {

        }

        return finalData;
    }
}

/*
 * Encodes a farmer registration as an apostrophe-separated SMS starting with 951, using the
 * instance id read from stored preferences and then the registration fields in a fixed order,
 * ending with A and PR.
 */
package com.fenvivio.ump.pc.parser.smsencoder;

import android.content.Context;
import android.text.TextUtils;

import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;

public class FarmRegRequestSMSEncoder {
    public static String encode(Context context, ModelFarmerRegistration modelFarmerRegistration) {
        // Preferences supply the instance id, so it must already be stored before encoding, or
        // whatever the preferences return is sent in its place.
        AppPreferences pref = new AppPreferences(context);
        // Eleven fields follow 951, in this order: instance id, market, first name, gender, id
        // proof type, id proof number, district, taluka, father name, village and category code.
        // An empty or null category code is sent as a single space, so that slot is never blank.
        StringBuilder token = new StringBuilder()
                .append("951")
                .append("'")
                .append(pref.getInstanceID())
                .append("'")
                .append(modelFarmerRegistration.getMarket())
                .append("'")
                .append(modelFarmerRegistration.getFirstName())
                .append("'")
                .append(modelFarmerRegistration.getGender())
                .append("'")
                .append(modelFarmerRegistration.getIdProofType())
                .append("'")
                .append(modelFarmerRegistration.getIdProofNumber())
                .append("'")
                .append(modelFarmerRegistration.getDistrict())
                .append("'")
                .append(modelFarmerRegistration.getTaluka())
                .append("'")
                .append(modelFarmerRegistration.getFatherName())
                .append("'")
                .append(modelFarmerRegistration.getVillage())
                .append("'")
                .append((TextUtils.isEmpty(modelFarmerRegistration.getCategoryCode()))?" ":modelFarmerRegistration.getCategoryCode())
                .append("'")
                .append("A")
                .append("'")
                .append("PR");
        // No other field is checked for blanks, so a null getter result is appended as the text
        // null.
        return token.toString();
    }
}

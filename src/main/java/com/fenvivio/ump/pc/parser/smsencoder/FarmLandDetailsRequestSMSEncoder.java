/*
 * Encodes farm land details as an apostrophe-separated SMS starting with 953: the stored instance
 * id, id proof number and type, survey number and area, then four ownership fields whose content
 * depends on the land type, then A and PR. The land type string is turned into a position in a
 * string-array resource, and that position picks between the two ownership layouts.
 */
package com.fenvivio.ump.pc.parser.smsencoder;

import android.content.Context;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.utils.Utils;

public class FarmLandDetailsRequestSMSEncoder {

    public static String encode(Context context, ModelLandDetails modelLandDetails) {

        AppPreferences pref = new AppPreferences(context);
        // The builder ends with an apostrophe so that the ownership marker appended below starts
        // its own field.
        StringBuilder token = new StringBuilder()
                .append("953")
                .append("'")
                .append(pref.getInstanceID())
                .append("'")
                .append(modelLandDetails.getIDProofNo())
                .append("'")
                .append(modelLandDetails.getiDProofType())
                .append("'")
                .append(modelLandDetails.getSurveyNo())
                .append("'")
                .append(modelLandDetails.getArea())
                .append("'");

        // The order of the farm_land_types array decides which branch runs, so reordering that
        // resource changes the message.
        String ownerShip[] = context.getResources().getStringArray(R.array.farm_land_types);
        int ownership = Utils.getIndex(modelLandDetails.getLandType(), ownerShip);
        // Only index 1 sends O followed by three single-space fields. Every other result sends R
        // with the owner name, document type and document number.
        if (ownership == 1) {
            //land type at index 1 sends blank owner details
            token.append("O").append("'").append(" ").append("'").append(" ").append("'").append(" ");
        } else {
            token.append("R").append("'").append(modelLandDetails.getOwnerName()).append("'").append(modelLandDetails.getOwnerDocType()).append("'").append(modelLandDetails.getOwnerDocNo());
        }
        // Both branches add exactly four fields, so A and PR always end up at the same positions.
        token.append("'A").append("'").append("PR");
        return token.toString();
    }
}

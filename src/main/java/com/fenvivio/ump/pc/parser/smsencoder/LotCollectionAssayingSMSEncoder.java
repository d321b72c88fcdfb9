/*
 * Builds the lot assaying SMS: code 927, the reference, the lot id, the commodity and the lot's
 * assay values, then the running app version, then A and PR.
 */
package com.fenvivio.ump.pc.parser.smsencoder;

import android.content.Context;

import com.fenvivio.ump.pc.models.ModelLot;
import com.fenvivio.ump.pc.utils.Utils;

//927'{reference}'{lot_id}'{commodity}'{final_assayed_param_list}'{CC Version}'A'PR

public class LotCollectionAssayingSMSEncoder {
    public static String encode(Context context, ModelLot lot, String reference, String instanceID) {

        String token="";
        token = "927";
        token += "'" + reference;
        token += "'" + lot.getLotId();
        token += "'"+lot.getCommodity();
        token += "'"+lot.getAssayParamValues();
        // The version slot is taken from the installed app at the moment of encoding, not from the
        // stored lot.
        token += "'" + Utils.getAppVersion(context);
        token += "'A";//status
        token += "'PR";//sim

        return token;
    }
}

/*
 * Builds the accept-bag-receipt SMS text by joining fields with apostrophes: code 967, then the
 * receipt's did, the reference, the actual quantity, the bag count and the assay values, followed
 * by the fixed status A and PR.
 */
package com.fenvivio.ump.pc.parser.smsencoder;

import android.content.Context;

import com.fenvivio.ump.pc.models.ModelDOFromPCHolder;

//967'{did}'{reference}'{actual_qty}'{actual_no_bags}'{params}'A'PR

public class AcceptBagReceiptSMSEncoder {
    public static String encode(Context context, ModelDOFromPCHolder bagReceipt, String reference) {
        String token = "967";
        token += "'" + bagReceipt.getDid();
        token += "'" + reference;
        token += "'" + bagReceipt.getActual_qty();
        token += "'" + bagReceipt.getActual_no_bags();
        // The assay values go into a single slot, so the receiver reads everything after the bag
        // count as one field up to the next apostrophe.
        token += "'" + bagReceipt.getAssayParamValues();
        token += "'A";//status
        token += "'PR";//sim

        return token;
    }
}

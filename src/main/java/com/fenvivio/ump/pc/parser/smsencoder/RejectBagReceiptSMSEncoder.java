/*
 * Builds the reject-bag-receipt SMS, which starts with 927 and then carries the receipt's did, the
 * reference, the reject type and the remark, closed by A and PR.
 */
package com.fenvivio.ump.pc.parser.smsencoder;

import android.content.Context;

import com.fenvivio.ump.pc.models.ModelDOFromPCHolder;

//927'{did}'{reference}'{type_of_reject}'{reject_qty_remark}'A'PR

public class RejectBagReceiptSMSEncoder {
    public static String encode(Context context, ModelDOFromPCHolder bagReceipt, String reference) {
        String token = "927";
        token += "'" + bagReceipt.getDid();
        token += "'" + reference;
        // The reject type and remark are taken from the receipt model, so they must be set on it
        // before encoding.
        token += "'" + bagReceipt.getRtype();
        token += "'" + bagReceipt.getRemark();
        token += "'A";//status
        token += "'PR";//sim

        return token;
    }
}

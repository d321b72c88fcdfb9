/*
 * Builds the lot collection SMS starting with 903. It carries the reference, lot id, document type
 * and number, commodity, the passed instanceID, bag count, bag type, total quantity, bill number,
 * creation date and app version, followed by A and PR.
 */
package com.fenvivio.ump.pc.parser.smsencoder;

import android.content.Context;

import com.fenvivio.ump.pc.models.ModelLot;
import com.fenvivio.ump.pc.utils.Utils;

//903'{reference}'{lot_id}'{doc_type}'{doc_no}'{commodity}'{lot_reference}'{no_of_bags}'{bag_type}'{actual_qty}'{bill_number}'{bill_date}'{CC version}'A'PR
public class LotCollectionSMSEncoder {
    public static String encode(Context context, ModelLot lot, String reference, String instanceID) {

        String token="";
        token = "903";
        token += "'" + reference;
        token += "'" + lot.getLotId();
        token += "'"+lot.getDocType();
        token += "'"+lot.getDocNo();
        token += "'"+lot.getCommodity();
        // The seventh field, right after the commodity, is filled from the instanceID argument,
        // not from the lot.
        token += "'"+instanceID;
        token += "'" + lot.getNo_Bags();
        token += "'" + lot.getBagType();
        token += "'" + lot.getTotalQty();
        token += "'"+lot.getBillNo();
        // The lot's creation date goes into the slot after the bill number, and the app version
        // comes after it.
        token += "'" + lot.getCreateDate();
        token += "'" + Utils.getAppVersion(context);
        token += "'A";//status
        token += "'PR";//sim

        return token;
    }
}

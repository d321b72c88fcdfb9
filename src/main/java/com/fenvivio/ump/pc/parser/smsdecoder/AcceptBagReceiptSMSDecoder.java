/*
 * Parses the reply to a bag receipt acceptance into a ModelDOFromPCHolder. The message is split on
 * the separator stored in preferences. The numeric first field selects one of two layouts: code
 * 9067 carries an id with optional inventory and bag data, and any other code carries a status
 * followed by an id.
 */
package com.fenvivio.ump.pc.parser.smsdecoder;

import android.content.Context;

import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.models.ModelDOFromPCHolder;

public class AcceptBagReceiptSMSDecoder {
    /**
     * Indexes overlap because the layouts share positions: for 9067, position 1 is the id and 2
     * the inventory detail; otherwise 1 is the status and 2 the id.
     */
    private static final int INDEX_TC = 0;
    private static final int INDEX_DID = 1;
    private static final int INDEX_F_STATUS = 1;
    private static final int INDEX_F_DID = 2;
    private static final int INDEX_INV_DTL = 2;
    private static final int INDEX_BAG = 3;

    public static ModelDOFromPCHolder decodeResponse(Context context, String message) throws Exception {
        ModelDOFromPCHolder modelDispatchEntry = null;
        String separator = new AppPreferences(context).getSMSSeperator();
        // String.split treats the separator as a regular expression and drops trailing empty
        // fields, so an empty last field counts as missing.
        String[] decodedData = message.split(separator);
        int tcode = Integer.parseInt(decodedData[INDEX_TC]);
        if (tcode == 9067) {
            String did = decodedData[INDEX_DID];
            String invQty = null;
            String bagInv = null;
            modelDispatchEntry = new ModelDOFromPCHolder();
            modelDispatchEntry.setDid(did);
            // Inventory and bag fields are optional: if the message ends early the exception is
            // swallowed and the holder keeps its default. For example, 9067, separator, D1 gives
            // id D1 with neither value set.
            try {
                invQty = decodedData[INDEX_INV_DTL];
                modelDispatchEntry.setInvQty(invQty);
            } catch (Exception e) {
            }
            try {
                bagInv = decodedData[INDEX_BAG];
                modelDispatchEntry.setBagInv(bagInv);
            } catch (Exception e) {

            }
        }
        else{
            // This layout needs at least three fields; a shorter message throws out of the method,
            // as does a non-numeric first field.
            String status = decodedData[INDEX_F_STATUS];
            String did = decodedData[INDEX_F_DID];


              modelDispatchEntry = new ModelDOFromPCHolder();
            modelDispatchEntry.setDid(did);
            modelDispatchEntry.setStatus(status);
        }
        return modelDispatchEntry;
    }
}

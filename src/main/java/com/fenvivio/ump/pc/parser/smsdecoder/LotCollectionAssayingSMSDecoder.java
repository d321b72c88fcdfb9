/*
 * Decodes the reply to a lot assaying submission into a ModelLotCollectionResponse. The message is
 * split on the preference separator; field 0 is a numeric code and field 1 the lot id. The code
 * picks the layout: 9027 carries an inventory quantity, the already-registered error code carries
 * a status and a lot status, and any other code carries a status only.
 */
package com.fenvivio.ump.pc.parser.smsdecoder;

import android.content.Context;

import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.models.ModelLotCollectionResponse;
import com.fenvivio.ump.pc.utils.Constants;

public class LotCollectionAssayingSMSDecoder {
    private static final int INDEX_TC = 0;
    private static final int INDEX_LOT_ID = 1;
    /**
     * Status and inventory quantity share position 2: code 9027 puts the quantity there, other
     * codes the status.
     */
    private static final int INDEX_STATUS = 2;
    private static final int INDEX_INV_QTY = 2;
    private static final int INDEX_LOT_STS = 3;

    public static ModelLotCollectionResponse decodeResponse(Context context, String message) throws Exception {
        ModelLotCollectionResponse modelLotCollectionResponse = null;
        String separator = new AppPreferences(context).getSMSSeperator();
        String[] decodedData = message.split(separator);
        int tcode = Integer.parseInt(decodedData[INDEX_TC]);
        // The lot id is read before branching, so every layout needs at least two fields.
        String lotId = decodedData[INDEX_LOT_ID];
        if (tcode == 9027) {
            modelLotCollectionResponse = new ModelLotCollectionResponse(tcode);
            modelLotCollectionResponse.setLotID(lotId);
            String lotInvQty = decodedData[INDEX_INV_QTY];
            // A non-numeric quantity throws NumberFormatException to the caller. For example,
            // 9027, L5, 120.5 gives lot L5 with quantity 120.5.
            modelLotCollectionResponse.setInventoryQty(Double.parseDouble(lotInvQty));
        } else if (tcode == Constants.ErrorCode.LOT_ASSAYING_ALREADY_REGISTERED) {
            // This layout needs four fields; a shorter message throws.
            String status = decodedData[INDEX_STATUS];
            String lotSts = decodedData[INDEX_LOT_STS];
            modelLotCollectionResponse = new ModelLotCollectionResponse(tcode, status);
            modelLotCollectionResponse.setLotID(lotId);
            modelLotCollectionResponse.setLotStatus(lotSts);
        } else {
            String status = decodedData[INDEX_STATUS];
            modelLotCollectionResponse = new ModelLotCollectionResponse(tcode, status);
            modelLotCollectionResponse.setLotID(lotId);

        }
        return modelLotCollectionResponse;
    }
}

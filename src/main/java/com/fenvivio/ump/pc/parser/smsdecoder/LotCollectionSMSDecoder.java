/*
 * Decodes the reply to a lot collection submission into a ModelLotCollectionResponse. The message
 * is split on the preference separator; field 0 is a numeric code and field 1 the lot id. Code
 * 9003 carries an inventory quantity and an optional rate, the already-registered error code
 * carries a status and a lot status, and any other code carries a status only.
 */
package com.fenvivio.ump.pc.parser.smsdecoder;

import android.content.Context;
import android.text.TextUtils;

import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.models.ModelLotCollectionResponse;
import com.fenvivio.ump.pc.utils.Constants;

public class LotCollectionSMSDecoder {
    private static final int INDEX_TC = 0;
    private static final int INDEX_LOT_ID = 1;
    private static final int INDEX_STATUS = 2;
    private static final int INDEX_INV_QTY = 2;
    private static final int INDEX_LOT_STS = 3;
    private static final int INDEX_RATE = 4;

    public static ModelLotCollectionResponse decodeResponse(Context context, String message) throws Exception {
        ModelLotCollectionResponse modelLotCollectionResponse = null;
        String separator = new AppPreferences(context).getSMSSeperator();
        String[] decodedData = message.split(separator);
        int tcode = Integer.parseInt(decodedData[INDEX_TC]);
        String lotId = decodedData[INDEX_LOT_ID];
        // -1 marks no rate and is kept whenever field 4 is absent, empty or non-numeric, since
        // those errors are swallowed. For example, 9003, L7, 50 keeps -1, while 9003, L7, 50, X,
        // 31.5 gives 31.5.
        double rate = -1;
        try {
            if (decodedData[INDEX_RATE] != null && !TextUtils.isEmpty(decodedData[INDEX_RATE]))
                rate = Double.parseDouble(decodedData[INDEX_RATE]);
        } catch (Exception e) {

        }
        if (tcode == 9003) {
            modelLotCollectionResponse = new ModelLotCollectionResponse(tcode);
            modelLotCollectionResponse.setLotID(lotId);
            // Only the success branch stores the rate on the response.
            modelLotCollectionResponse.setRate(rate);
            String lotInvQty = decodedData[INDEX_INV_QTY];
            // A non-numeric quantity at position 2 throws NumberFormatException out of the method.
            modelLotCollectionResponse.setInventoryQty(Double.parseDouble(lotInvQty));
        } else if (tcode == Constants.ErrorCode.LOT_REF_ALREADY_REGISTERED) {
            // This layout needs at least four fields, or an index exception escapes.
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

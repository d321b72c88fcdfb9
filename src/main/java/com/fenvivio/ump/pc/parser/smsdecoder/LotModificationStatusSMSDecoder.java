/*
 * Decodes a lot modification status SMS into a ModelLotModificationStatus from thirteen fields,
 * read by position after splitting on the preference separator. Fields 0 to 10 are required
 * together, and 11 (rate) and 12 (instrument amount) are optional. Although declared to throw, the
 * method logs every parse error and returns null when the object cannot be built.
 */
package com.fenvivio.ump.pc.parser.smsdecoder;

import android.content.Context;

import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelLotModificationStatus;

public class LotModificationStatusSMSDecoder {
    private static final int INDEX_TC = 0;
    private static final int INDEX_LOT_ID = 1;
    private static final int INDEX_COMMODITY = 2;
    private static final int INDEX_QTY = 3;
    private static final int INDEX_NUMBER_OF_BAGS = 4;
    private static final int INDEX_BILL_NUMBER = 5;
    private static final int INDEX_DOC_TYPE = 6;
    private static final int INDEX_DOC_NO = 7;
    private static final int INDEX_INV_QTY = 8;
    private static final int INDEX_STATUS = 9;

    private static final int INDEX_BAG_TYPE = 10;
    private static final int INDEX_RATE = 11;
    private static final int INDEX_INSTRUMENT_AMT = 12;

    public static ModelLotModificationStatus decodeResponse(Context context, String message) throws Exception {
        ModelLotModificationStatus modelLotModificationStatus = null;
        String separator = new AppPreferences(context).getSMSSeperator();
        String[] decodedData = message.split(separator);
        try {
            // Fields 0 and 4 parse as int and fields 3 and 8 as double. Any failure or missing
            // field among 0 to 10 skips construction, so the method returns null.
            modelLotModificationStatus = new ModelLotModificationStatus(
                    Integer.parseInt(decodedData[INDEX_TC]),
                    decodedData[INDEX_LOT_ID],
                    decodedData[INDEX_COMMODITY],
                    Double.parseDouble(decodedData[INDEX_QTY]),
                    Integer.parseInt(decodedData[INDEX_NUMBER_OF_BAGS]),
                    decodedData[INDEX_BILL_NUMBER],
                    decodedData[INDEX_DOC_TYPE],
                    decodedData[INDEX_DOC_NO],
                    Double.parseDouble(decodedData[INDEX_INV_QTY]),
                    decodedData[INDEX_STATUS],
                    decodedData[INDEX_BAG_TYPE]
            );
            // Separate try blocks let a bad or missing rate still allow the amount to be read. For
            // example, a twelve-field message sets the rate and only logs the absent amount.
            try {
                modelLotModificationStatus.setRate(Double.parseDouble(decodedData[INDEX_RATE]));
            } catch (Exception e) {
                Logger.log(e);
            }
            try {
                modelLotModificationStatus.setInstrumentAmt(Double.parseDouble(decodedData[INDEX_INSTRUMENT_AMT]));
            } catch (Exception e) {
                Logger.log(e);
            }
        } catch (Exception e) {
            Logger.log(e);
        }
        return modelLotModificationStatus;
    }

}

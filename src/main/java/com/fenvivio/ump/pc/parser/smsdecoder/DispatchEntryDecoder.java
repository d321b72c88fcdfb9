/*
 * Decodes an apostrophe-separated dispatch entry SMS into a four-element array of code, id,
 * inventory quantity and status. The first two fields are always required.
 */
package com.fenvivio.ump.pc.parser.smsdecoder;

public class DispatchEntryDecoder {
    private static final int INDEX_TC = 0;
    private static final int INDEX_RID = 1;
    private static final int INDEX_INVQTY = 2;
    /**
     * Both indexes point at position 2, so the third and fourth returned elements always hold the
     * same value, or are both null.
     */
    private static final int INDEX_STATUS = 2;

    public static String[] decodeResponse(String message) throws Exception {
        String[] decodedData = message.split("'");
        String tcode = decodedData[INDEX_TC];
        String rid = decodedData[INDEX_RID];
        String status = null;
        // every code except 9005 requires the inventory quantity field
        String invQty = Integer.parseInt(tcode) == 9005 ? null : decodedData[INDEX_INVQTY];
        // This read runs for every code, so a 9005 message that does carry a third field still
        // returns it as the quantity.
        try {
            invQty = decodedData[INDEX_INVQTY];
        } catch (Exception e) {
        }
        try {
            status = decodedData[INDEX_STATUS];
        } catch (Exception e) {
        }
        String[] finalDecodedData = {tcode, rid, invQty, status};
        return finalDecodedData;
    }
}

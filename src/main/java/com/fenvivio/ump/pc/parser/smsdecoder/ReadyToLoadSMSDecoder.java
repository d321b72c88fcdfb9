/*
 * Decodes an apostrophe-separated ready-to-load SMS and returns only the code and id as a
 * two-element array.
 */
package com.fenvivio.ump.pc.parser.smsdecoder;

public class ReadyToLoadSMSDecoder {
    private static final int INDEX_TC = 0;
    private static final int INDEX_RID = 1;
    private static final int INDEX_STATUS = 2;

    public static String[] decodeResponse(String message) throws Exception {
        String[] decodedData = message.split("'");
        String tcode = decodedData[INDEX_TC];
        // At least two fields are required, or an index exception escapes.
        String rid = decodedData[INDEX_RID];
        String status = null;
        // The code must be numeric; otherwise parseInt throws out of the method.
        if (Integer.parseInt(tcode) == 9004) {
            try {
                status = decodedData[INDEX_STATUS];
            } catch (Exception e) {
            }
        }
        String[] finalDecodedData = {tcode, rid};
        return finalDecodedData;
    }
}

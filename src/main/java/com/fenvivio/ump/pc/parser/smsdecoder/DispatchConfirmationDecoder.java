/*
 * Decodes a dispatch confirmation SMS, split on an apostrophe, into a string array. Only code 9054
 * is decoded; any other numeric code returns null, and a non-numeric code throws
 * NumberFormatException to the caller.
 */
package com.fenvivio.ump.pc.parser.smsdecoder;

public class DispatchConfirmationDecoder {
    private static final int INDEX_TC = 0;
    private static final int INDEX_RID = 1;
    private static final int INDEX_RTYPE = 2;
    private static final int INDEX_ACCEPTED_QTY = 3;
    private static final int INDEX_ACCEPTED_NOB = 4;
    private static final int INDEX_ACCEPTED_MOISTURE = 5;

    /**
     * Shares position 3 with INDEX_ACCEPTED_QTY; the type field decides which meaning applies.
     */
    private static final int INDEX_REASON = 3;

    public static String[] decodeResponse(String message) throws Exception {
        String[] finalDecodedData = null;
        // Uses a fixed apostrophe, not the preference separator that the other SMS decoders read.
        String[] decodedData = message.split("'");
        String tcode = decodedData[INDEX_TC];
        if (Integer.parseInt(tcode) == 9054) {
            String rid = decodedData[INDEX_RID];
            String rtype = decodedData[INDEX_RTYPE];

            // Type A, in any letter case, gives six elements: code, id, type, quantity, bags and
            // moisture. Any other type gives four, with a reason last. For example,
            // 9054'R1'A'10.5'20'12 yields six elements, while 9054'R1'R'wet yields four. A missing
            // field throws out of the method.
            if (rtype.equalsIgnoreCase("A")) {
                finalDecodedData = new String[6];
                String acptQty = decodedData[INDEX_ACCEPTED_QTY];
                String acptNOB = decodedData[INDEX_ACCEPTED_NOB];
                String acptMst = decodedData[INDEX_ACCEPTED_MOISTURE];
                finalDecodedData[0] = tcode;
                finalDecodedData[1] = rid;
                finalDecodedData[2] = rtype;
                finalDecodedData[3] = acptQty;
                finalDecodedData[4] = acptNOB;
                finalDecodedData[5] = acptMst;
            } else {
                finalDecodedData = new String[4];
                String reason = decodedData[INDEX_REASON];
                finalDecodedData[0] = tcode;
                finalDecodedData[1] = rid;
                finalDecodedData[2] = rtype;
                finalDecodedData[3] = reason;
            }
        }


        return finalDecodedData;
    }
}

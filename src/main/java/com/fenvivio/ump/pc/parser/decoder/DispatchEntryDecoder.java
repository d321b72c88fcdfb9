/*
 * Decodes a dispatch-entry reply into a seven-slot string array instead of a model: transcode,
 * rid, error message, idTL, dispatch status, dispatch id and season, in that order. Only the first
 * packet before the first end-end and end markers is read, and the reply is not trimmed. The
 * transcode in field 0 selects which fields fill which slots, and any slot a branch leaves alone
 * keeps its default.
 */
package com.fenvivio.ump.pc.parser.decoder;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class DispatchEntryDecoder {

    /**
     * Several names share a position: field 1 is rid or the error message for error transcodes,
     * field 2 is the error message, field 3 is idTL or the dispatch id, and field 4 is season or
     * dispatch status.
     */
    private static final int INDEX_TC = 0, INDEX_OBJECT_VALUE = 1, INDEX_ERROR_STTS = 2
            , INDEX_IDTL = 3, INDEX_DSTTS = 4, INDEX_RSTTS = 3, INDEX_STTS = 2
            , INDEX_USER_NOT_LOGGED_IN_STATUS = 1, INDEX_RID = 1, INDEX_SEASON = 4;

    public static String[] decodeResponse(String bookingNumber, String response) throws Exception {
        // errorMsg starts empty rather than null, so a branch whose read fails still returns an
        // empty message; only 9005 clears it to null.
        String model, rid = null, errorMsg = "", idTL = null, dispatchStatus = null, dispatchID = null, season = null;
        String startSeperator, endSeperator;
        String[] trimmedDataNodes = null;
        String[] dataPackets = null;
        startSeperator = "\\" + Constants.TcpHandler.MAIN_PACKET_END_END;
        endSeperator = "\\" + Constants.TcpHandler.MAIN_PACKET_END;
        try {
            trimmedDataNodes = response.split(startSeperator);
            if (trimmedDataNodes != null && trimmedDataNodes.length > 0)
                dataPackets = trimmedDataNodes[0].split(endSeperator);
            // Unlike the normal return, this all-null array has no transcode in slot 0.
            if (dataPackets == null)
                return new String[]{null, null, null, null, null, null, null};
            String[] values = dataPackets[0].split("\\" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
            String[] tcValues = values[INDEX_TC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
            model = tcValues[INDEX_OBJECT_VALUE];
            int tc = Integer.parseInt(model);
            // Fields 1, 3 and 4 must all be present; a missing one goes to the outer catch, which
            // reports INCORRECT_RESPONSE but keeps any rid or idTL already read.
            if (tc == 9005) {
                String[] subValues = values[INDEX_RID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                rid = subValues[INDEX_OBJECT_VALUE];
                String[] idTls = values[INDEX_IDTL].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                idTL = idTls[INDEX_OBJECT_VALUE];
                String[] seasons = values[INDEX_SEASON].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                season = seasons[INDEX_OBJECT_VALUE];
                errorMsg = null;

            } else if (tc == Constants.ErrorCode.RO_CANCELLED) {
                try {
                    String[] errors = values[INDEX_ERROR_STTS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                    errorMsg = errors[INDEX_OBJECT_VALUE];
                } catch (Exception ex) {

                }
                // These defaults mean a cancelled reply lacking field 4 or field 3 still returns
                // DISCARDED as the status and an empty dispatch id.
                dispatchStatus = "DISCARDED";
                try {
                    String[] dispatchStatuss = values[INDEX_DSTTS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                    dispatchStatus = dispatchStatuss[INDEX_OBJECT_VALUE];
                } catch (Exception ignored) {
                }
                dispatchID = "";
                try {
                    String[] ids1 = values[INDEX_IDTL].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                    dispatchID = ids1[INDEX_OBJECT_VALUE];
                } catch (Exception ignored) {
                }
            } else if (Utils.isErrorTC(tc)) {
                // Error transcodes take their message from field 1, while the cancelled and
                // fallback branches read field 2.
                try {
                    String[] subValues = values[INDEX_USER_NOT_LOGGED_IN_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                    errorMsg = subValues[INDEX_OBJECT_VALUE];
                } catch (Exception ignored) {
                }
            } else {
                try {
                    String[] errors = values[INDEX_ERROR_STTS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                    errorMsg = errors[INDEX_OBJECT_VALUE];
                } catch (Exception ignored) {
                }
            }

        } catch (Exception e) {
            Logger.log(Utils.encodePackets(response));
            Logger.log(e);
            // Until this point model holds the transcode text from field 0, or is unset if parsing
            // failed before then; this replaces it, so slot 0 of every array returned from here
            // holds a number.
            model = String.valueOf(Constants.ErrorCode.INCORRECT_RESPONSE);
            errorMsg = "Incorrect Response. Please try again.";
        }
        return new String[]{model, rid, errorMsg, idTL, dispatchStatus, dispatchID, season};
    }

}

/*
 * Reads only the first packet of a lotwise dispatch entry response and returns its values as an
 * eight-element string array in the order tc, reqId, remarks, idtl, dsts, stts, season, tsn. Code
 * 9005 fills reqId, tsn, idtl and season. RO_CANCELLED fills dsts and stts and places the tsn in
 * remarks. Error codes and any other code put a message in remarks. Slots not set by the chosen
 * branch stay null, so callers read values by position.
 */
package com.fenvivio.ump.pc.parser.decoder;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

/**
 * This class is used to decode the lotwise dispatch entry response
 * in the form of a string array.
 */
public class LotwiseDispatchEntryDecoder {
    private static final int INDEX_TC = 0;

    private static final int INDEX_RID = 1;
    private static final int INDEX_TSN = 2;
    /**
     * Field meanings depend on the code: field 4 is idtl for 9005 but dsts for RO_CANCELLED, and
     * field 3 is read as stts only for RO_CANCELLED.
     */
    private static final int INDEX_STTS = 3;
    private static final int INDEX_IDTL = 4;

    private static final int INDEX_DSTTS = 4;
    private static final int INDEX_RSTTS = 3;
    private static final int INDEX_ERROR_STTS = 2;
    private static final int INDEX_SEASON = 5;
    private static final int INDEX_USER_NOT_LOGGED_IN_STATUS = 1;
    private static final int INDEX_OBJECT_VALUE = 1;

    public static String[] decodeResponse(String requestPack, String response) throws Exception {
        String tc = null;
        String reqId = null;
        String tsn = null;
        String stts = null;
        String remarks = null;
        String dsts = null;
        String idtl = null;
        String season = null;
        try {
            String[] packetArray3 = response.split("\\" + Constants.TcpHandler.MAIN_PACKET_END_END);
            String[] individualPackets = null;
            if (packetArray3 != null && packetArray3.length > 0) {
                individualPackets = packetArray3[0].split("\\" + Constants.TcpHandler.MAIN_PACKET_END);
            }
            if (individualPackets != null) {
                // Only the first packet is read. A response made only of separators has no packet,
                // and indexing it throws into the catch.
                String[] individualTransactionPacket = individualPackets[0].split("\\" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
                tc = individualTransactionPacket[INDEX_TC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];// returns the trans code.
                int tcInt = Integer.parseInt(tc);
                // All four 9005 fields are required. A missing one sends the response to the
                // catch, and tsn keeps its value if it was already read.
                if (tcInt == 9005) {
                    reqId = individualTransactionPacket[INDEX_RID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];// returns the reqid.
                    dsts = null;
                    tsn = individualTransactionPacket[INDEX_TSN].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                    idtl = individualTransactionPacket[INDEX_IDTL].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                    season = individualTransactionPacket[INDEX_SEASON].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                }else if (tcInt == Constants.ErrorCode.RO_CANCELLED) {
                    String tsnValue = "";
                    try {
                        tsnValue = individualTransactionPacket[INDEX_TSN].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];// returns the tsn.
                    } catch (Exception e) {
                    }
                    // Example: a cancelled packet with only three fields gives dsts DISCARDED, an
                    // empty stts and remarks equal to the tsn from field 2.
                    dsts = "DISCARDED";
                    try {
                        dsts = individualTransactionPacket[INDEX_DSTTS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];// returns the dsts.
                    }catch (Exception e){}
                    stts = "";
                    try {
                        stts = individualTransactionPacket[INDEX_RSTTS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];// returns the rsts.
                    }catch (Exception e){}
                    // for this response the tsn is returned in the remarks slot
                    remarks = tsnValue;
                    reqId = null;
                }else if (Utils.isErrorTC(tcInt)) {
                    // Error codes put the message from field 1 in remarks, or an empty string if
                    // it cannot be read.
                    remarks = "";
                    try {
                        String errStatus = individualTransactionPacket[INDEX_USER_NOT_LOGGED_IN_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];// returns the error message.
                        remarks = errStatus;
                    } catch (Exception e) {
                    }
                    reqId = null;
                } else{
                    // Any other code takes remarks from field 2 and falls back to an empty string.
                    remarks = "";
                    try{
                        remarks = individualTransactionPacket[INDEX_ERROR_STTS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                    }catch(Exception e){}
                    reqId = null;
                }
            }
        } catch (Exception e) {
            Logger.log(Utils.encodePackets(response));
            Logger.log(e);
            // Slots set before the failure, such as tsn, are kept in the returned array;
            // only tc, reqId, remarks and season are overwritten.
            tc = String.valueOf(Constants.ErrorCode.INCORRECT_RESPONSE);
            reqId = null;
            remarks = "Incorrect Response. Please try again.";
            season = null;
        }
        // Example of the order: a 9005 packet returns tc, reqId, null, idtl, null, null, season,
        // tsn.
        return new String[]{tc, reqId, remarks, idtl, dsts, stts, season, tsn};
    }
}

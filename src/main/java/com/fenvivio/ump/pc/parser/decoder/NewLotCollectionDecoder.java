/*
 * Turns a new-lot collection reply into a single ModelNewLot. The reply is cut at
 * MAIN_PACKET_END_END and only the first part is kept. That part is split into packets at
 * MAIN_PACKET_END, each packet into fields at MAIN_PACKET_SEPARATOR, and each field into key and
 * value at MAIN_VALUE_SEPARATOR. The transcode in field 0 decides which field supplies the
 * message. Every packet is read in order.
 */
package com.fenvivio.ump.pc.parser.decoder;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelNewLot;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

/**
 * Decode New Lot collection Details Received from PC
 */
public class NewLotCollectionDecoder {

    /**
     * Positions within a packet's field array, except INDEX_OBJECT_VALUE, which selects the value
     * half after a field is split at MAIN_VALUE_SEPARATOR.
     */
    private static final int INDEX_TC = 0;
    private static final int INDEX_OBJECT_VALUE = 1;
    private static final int INDEX_LOT_EXISTS_FARMER_ID = 4;
    private static final int INDEX_LOT_EXISTS_SEASON_ID = 5;
    private static final int INDEX_LOT_ID = 1;
    private static final int INDEX_LOT_STATUS = 3;
    private static final int INDEX_BAG_INV = 4;
    private static final int INDEX_RATE = 3;
    private static final int INDEX_INV_DTL = 2;
    private static final int INDEX_STATUS = 2;
    private static final int INDEX_SEASON_ID = 6;
    private static final int INDEX_USER_NOT_LOGGED_IN_STATUS = 1;
    private static final int INDEX_FARMER_ID = 5;

    /**
     * Each packet overwrites the transcode and message from the one before, so the result
     * describes only the last packet. Parse failures are logged; when no transcode could be read
     * it is set to the -45632 marker.
     */
    public static ModelNewLot decodeResponse(final String response) throws Exception {
        ModelNewLot newLotCollectionDetails = new ModelNewLot();
        try {
            // Anything after the first MAIN_PACKET_END_END is ignored. If the marker is absent,
            // the whole response becomes the single element.
            String packets[] = response.split("\\" + Constants.TcpHandler.MAIN_PACKET_END_END);
            String packetArr[] = null;

            if (packets != null && packets.length > 0) {
                packetArr = packets[0].split("\\" + Constants.TcpHandler.MAIN_PACKET_END);
            }

            if (packetArr != null) {
                int maxPacketsCount = packetArr.length;
                for (int count = 0; count < maxPacketsCount; count++) {

                    String packetDtls[] = packetArr[count].split("\\" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
                    // A field without a value part, or a value that is not a number, throws here
                    // and abandons any packets not yet read.
                    int transcode = Integer.parseInt(packetDtls[INDEX_TC].split(
                            Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);
                    newLotCollectionDetails.setTranscode(transcode);
                    if (transcode == 9074) {
                        // For 9074 the value in field 1 is still read, so a packet without it
                        // fails like a malformed one. The message is left as an earlier packet set
                        // it.
                        String userNotLoggedInStatus = packetDtls[INDEX_USER_NOT_LOGGED_IN_STATUS]
                                .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                    } else if (Utils.isErrorTC(transcode)) {
                        // Error transcodes carry their message in field 1, whereas other codes
                        // carry it in field 2.
                        newLotCollectionDetails.setErrorMessage(packetDtls[INDEX_USER_NOT_LOGGED_IN_STATUS]
                                .split
                                        ("\\" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);
                    } else {
                        String objectValueS = packetDtls[INDEX_STATUS].split(
                                Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                        if (objectValueS != null)
                            newLotCollectionDetails.setErrorMessage(objectValueS);
                    }
                }
            }
        } catch (Exception e) {
            // On failure with no transcode read, the -45632 marker is set; otherwise the model
            // keeps whatever fields earlier packets already set.
            Logger.log(Utils.encodePackets(response));
            Logger.log(e);
            if (newLotCollectionDetails.getTranscode() == 0) {
                newLotCollectionDetails.setTranscode(Constants.ErrorCode.INCORRECT_RESPONSE);
                newLotCollectionDetails.setErrorMessage("Incorrect Response. Please try again.");
            }
        }
        return newLotCollectionDetails;
    }

}

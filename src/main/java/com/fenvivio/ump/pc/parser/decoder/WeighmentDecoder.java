/*
 * Reads a weighment response into a single lot model holding the transaction code, and either the
 * lot's weighing status and reference number or an error message. The response is split into top
 * packets and sub-packets in the same layers as the other decoders. Unlike them, it visits every
 * top packet and writes into the same model, so fields from a later packet replace earlier ones. A
 * parse failure is only logged.
 */
package com.fenvivio.ump.pc.parser.decoder;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelNewLot;

import static com.fenvivio.ump.pc.utils.Constants.TcpHandler.MAIN_PACKET_END;
import static com.fenvivio.ump.pc.utils.Constants.TcpHandler.MAIN_PACKET_END_END;
import static com.fenvivio.ump.pc.utils.Constants.TcpHandler.MAIN_PACKET_SEPARATOR;
import static com.fenvivio.ump.pc.utils.Constants.TcpHandler.MAIN_VALUE_SEPARATOR;
import static com.fenvivio.ump.pc.utils.Utils.encodePackets;
import static com.fenvivio.ump.pc.utils.Utils.isErrorTC;

public class WeighmentDecoder {

    private static final int INDEX_OBJECT_VALUE = 1;
    private static final int INDEX_TC = 0;
    /**
     * For code 9077, sub-packet 1 holds the lot reference; for other codes it holds the message.
     */
    private static final int INDEX_LOT_ID = 1;
    private static final int INDEX_STATUS = 2;
    private static final int INDEX_USER_NOT_LOGGED_IN_STATUS = 1;


    /**
     * Method to decode the weighment response data received from TCP Server
     *
     * @param mResponseStr raw response
     * @return ModelNewLot
     */
    public static ModelNewLot decodeResponse(final String mResponseStr) throws Exception {
        //Stores top-level packets
        String[] topPackets = null;
        //Stores sub-packets
        String[] subPackets;
        ModelNewLot newLot = new ModelNewLot();
        try {
            int transCode;

            //Split the response into top level packets
            String[] resArr = mResponseStr.split("\\" + MAIN_PACKET_END_END);
            if (resArr != null && resArr.length > 0) {
                //Split the first packet into sub-packets
                topPackets = resArr[0].split("\\" + MAIN_PACKET_END);
            }
            if (topPackets != null && topPackets.length > 0) {
                // Each packet's TC is written into the same lot, so after the loop the transcode
                // is the last packet's. For example, packets with 9077 and then an error code
                // leave the error code beside the status set by the first.
                for (String topPacket : topPackets) {
                    subPackets = topPacket.split("\\" + MAIN_PACKET_SEPARATOR);

                    transCode = Integer.parseInt(subPackets[INDEX_TC].split(MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);

                    newLot.setTranscode(transCode);
                    if (transCode == 9077) {
                        String referenceNumber = subPackets[INDEX_LOT_ID].split(MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                        String status = subPackets[INDEX_STATUS].split(MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                        // When set, status and reference are always assigned together.
                        if (status != null) {
                            newLot.setLotWeighingStatus(status);
                            newLot.setLotReferenceNumber(referenceNumber);
                        }
                    } else if (isErrorTC(transCode)) {
                        // Here the value separator is escaped before splitting, unlike the other
                        // lookups in this method.
                        newLot.setErrorMessage(subPackets[INDEX_LOT_ID].split("\\" + MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);
                    } else {
                        String errmsg = subPackets[INDEX_LOT_ID].split(MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                        if (errmsg != null)
                            newLot.setErrorMessage(errmsg);
                    }


                }
            }
        } catch (Exception e) {
            // Nothing marks the lot as failed here, so callers get whatever fields were set before
            // the exception, possibly a default lot.
            Logger.log(encodePackets(mResponseStr));
            Logger.log(e);
        }
        return newLot;
    }
}

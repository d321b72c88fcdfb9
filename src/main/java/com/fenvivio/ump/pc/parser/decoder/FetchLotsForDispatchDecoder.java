/*
 * Turns a dispatch-lot response string into a list of ModelDispatchLot objects, one per packet.
 * decodeResponse keeps only the text before the first MAIN_PACKET_END_END marker and splits it
 * into packets on MAIN_PACKET_END. Each packet is split into fields on MAIN_PACKET_SEPARATOR, and
 * each field into key and value on MAIN_VALUE_SEPARATOR, with the value taken from position 1. A
 * packet with transcode 9065 fills a full lot from fields 3 to 15, and LocationDetails supplies
 * the positions of fields 3 to 10. Any other transcode yields a lot holding only its transcode and
 * the status text from field 1.
 */
package com.fenvivio.ump.pc.parser.decoder;

import android.content.Context;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelDispatchLot;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

import java.util.ArrayList;

/**
 * Decode the response for Fetch Lots for dispatch
 */

public class FetchLotsForDispatchDecoder {

    /**
     * These are field positions within a packet: transcode at 0, status at 1 and sequence at 2.
     * INDEX_OBJECT_VALUE and INDEX_NOP_VALUE are instead the position of the value inside one
     * key/value field after it is split.
     */
    private static final int INDEX_TC = 0;
    private static final int INDEX_STATUS = 1;
    private static final int INDEX_OBJECT_VALUE = 1;
    private static final int INDEX_NOP_VALUE = 1;
    private static final int INDEX_SEQ_VALUE = 2;

    /**
     * Returns the decoded lots in packet order. Parsing stops at the first exception outside the
     * per-packet guards: it is logged and the lots built so far are returned, with no marker item
     * appended. An empty response therefore gives an empty list rather than an error entry.
     */
    public static ArrayList<ModelDispatchLot> decodeResponse(Context context,
                                                             String strResponse)
            throws Exception {
        int index = 0;
        ArrayList<ModelDispatchLot> lotsList = new ArrayList<>();

        try {
            // The leading backslash escapes the marker's first character so split matches it
            // literally even if it is a regex metacharacter. Only element 0 is used, so anything
            // after the first full-packet end is ignored.
            String[] strFullPacketArray = strResponse.split("\\"
                    + Constants.TcpHandler.MAIN_PACKET_END_END);
            String[] strSinglePacketArray = null;
            if (strFullPacketArray != null && strFullPacketArray.length > 0) {
                // String.split drops trailing empty strings, so a response ending in a packet
                // terminator does not yield an empty final packet.
                strSinglePacketArray = strFullPacketArray[index]
                        .split("\\" + Constants.TcpHandler.MAIN_PACKET_END);

            }
            if (strSinglePacketArray != null) {
                for (String aStrSinglePacketArray : strSinglePacketArray) {
                    String[] strSinglePacketDetailsArray = aStrSinglePacketArray
                            .split("\\"
                                    + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
                    if (strSinglePacketDetailsArray != null) {
                        // The transcode is the value half of field 0. A field with no separator or
                        // with a non-numeric value throws here and reaches the outer handler,
                        // which ends the whole decode rather than skipping this packet.
                        int transcode = Integer.parseInt(strSinglePacketDetailsArray[INDEX_TC]
                                .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);

                        // 9065 marks a lot record. Every field up to index 15 is read below, so a
                        // packet with fewer than 16 fields throws out of the loop and loses all
                        // later packets.
                        if (transcode == 9065) {

                            /* start success response */
                            ModelDispatchLot lot = new ModelDispatchLot();
                            lot.setTranscode(transcode);

                            String status = strSinglePacketDetailsArray[INDEX_STATUS]
                                    .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String seqId = strSinglePacketDetailsArray[INDEX_SEQ_VALUE]
                                    .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];

                            // Fields 3 to 10 are addressed through LocationDetails, and fields 11
                            // to 15 by literal index. Each value is element 1 of that field's
                            // split.
                            String StateCode = strSinglePacketDetailsArray[LocationDetails.STATE]
                                    .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String Market = strSinglePacketDetailsArray[LocationDetails.MKT]
                                    .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String Commodity = strSinglePacketDetailsArray[LocationDetails.COM]
                                    .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String snid = strSinglePacketDetailsArray[LocationDetails.SNID]
                                    .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String lqty = strSinglePacketDetailsArray[LocationDetails.LQTY]
                                    .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String laqty = strSinglePacketDetailsArray[LocationDetails.LAQTY]
                                    .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String lotId = strSinglePacketDetailsArray[LocationDetails.LOTID]
                                    .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];

                            String nob = strSinglePacketDetailsArray[LocationDetails.NOB]
                                    .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];

                            String syncDate = strSinglePacketDetailsArray[11]
                                    .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String farmerName = strSinglePacketDetailsArray[12]
                                    .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String billNo = strSinglePacketDetailsArray[13]
                                    .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String lotPrice = strSinglePacketDetailsArray[14]
                                    .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String farmerTacId = strSinglePacketDetailsArray[15]
                                    .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];

                            // The parsed strings are stored unconverted: quantities, bag count and
                            // price stay text, so no numeric check happens here.
                            lot.setStateCode(StateCode);
                            lot.setMarket(Market);
                            lot.setCommodity(Commodity);
                            lot.setSeason_id(snid);
                            lot.setLot_no(lotId);
                            lot.setLot_quantity(lqty);
                            lot.setAvailable_lot_quantity(laqty);
                            lot.setLot_no_of_bags(nob);
                            lot.setSyncDate(syncDate);
                            lot.setFarmerName(farmerName);
                            lot.setLotPrice(lotPrice);
                            lot.setFarmerTacId(farmerTacId);
                            lot.setBillNumber(billNo);
                            // status is not set on a success lot; only the error and other
                            // branches call setStatus.
                            lotsList.add(lot);
                            /* end success response */

                        } else if (Utils.isErrorTC(transcode)) {
                            // The inner catch drops a packet whose field 1 is missing or has no
                            // value part, and lets the loop continue with the next packet.
                            try {
                                String[] StrObjectValueArray;
                                StrObjectValueArray = strSinglePacketDetailsArray[INDEX_STATUS]
                                        .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                                ModelDispatchLot lot = new ModelDispatchLot();
                                lot.setTranscode(transcode);
                                lot.setStatus(StrObjectValueArray[INDEX_NOP_VALUE]);
                                lotsList.add(lot);
                            } catch (Exception e) {
                            }
                        } else {
                            // Unrecognised transcodes are handled exactly like error transcodes,
                            // so the transcode is what separates a real lot from a status entry.
                            try {
                                String[] StrObjectValueArray;
                                StrObjectValueArray = strSinglePacketDetailsArray[INDEX_STATUS]
                                        .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                                ModelDispatchLot lot = new ModelDispatchLot();
                                lot.setTranscode(transcode);
                                lot.setStatus(StrObjectValueArray[INDEX_NOP_VALUE]);
                                lotsList.add(lot);
                            } catch (Exception e) {
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            // The raw response is logged through Utils.encodePackets before the exception itself.
            Logger.log(Utils.encodePackets(strResponse));
            Logger.log(e);
        }

        return lotsList;
    }


    /**
     * These are the positions of the lot values inside a 9065 packet; they work together with the
     * literal positions 11 to 15.
     */
    private interface LocationDetails {
        int INDEX_DTL = 5;
        int STATE = 3;
        int MKT = 4;
        int COM = 5;
        int SNID = 6;
        int LOTID = 7;
        int LQTY = 8;
        int LAQTY = 9;
        int NOB = 10;
    }


}

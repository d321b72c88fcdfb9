/*
 * Turns a server response holding one or more transaction packets into a list of
 * ModelDispatchTypeDetails, one entry for each packet that produces a result. The response is cut
 * at MAIN_PACKET_END_END and its first part is split into packets at MAIN_PACKET_END. Each packet
 * is split into fields at MAIN_PACKET_SEPARATOR, and each field is split at MAIN_VALUE_SEPARATOR,
 * taking the value from position 1. Packets with code 9049 and RType WH or ML become destination
 * records, while every other code becomes an entry holding only a transcode and a message. A parse
 * failure is caught and appended as one INCORRECT_RESPONSE entry.
 */
package com.fenvivio.ump.pc.parser.decoder;

import android.content.Context;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelDispatchTypeDetails;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

import java.util.ArrayList;

/**
 * This class is used to decode the warehouse / mill details response
 * in the form of {@link ModelDispatchTypeDetails}.
 */
public class FetchWarehouseDataDecoder {
    /**
     * These are field positions within one packet after splitting at MAIN_PACKET_SEPARATOR. For
     * code 9049, positions 0 to 4 hold TC, status, sequence value, RType and the detail value.
     */
    private static final int INDEX_STATUS = 1;
    private static final int INDEX_SEQ_VALUE = 2;
    private static final int INDEX_RTYPE = 3;
    private static final int INDEX_DTL = 4;
    private static final int INDEX_NOP_VALUE = 1;
    private static final int INDEX_USER_NOT_LOGGED_IN_STATUS = 1;
    private static final int INDEX_TC = 0;
    /**
     * The value is taken from position 1 of a split field. A field with no separator has no
     * position 1, so it throws and ends in the catch.
     */
    private static final int INDEX_OBJECT_VALUE = 1;

    /**
     * Method to decode the response packet to list of {@link ModelDispatchTypeDetails}.
     *
     * @param context the caller context (not used while decoding).
     * @param response the response packet received from the server.
     * @return the list of {@link ModelDispatchTypeDetails} with corresponding response.
     * @throws Exception if any error occurs while processing the response packet.
     */
    public static ArrayList<ModelDispatchTypeDetails> decodeResponse(Context context, String response) throws Exception {
        // Entries are filled in packet order. Entries added before a failure stay in the list, and
        // the INCORRECT_RESPONSE entry is appended after them.
        ArrayList<ModelDispatchTypeDetails> lstGetUserDetails = new ArrayList<>();
        try {
            // Anything after the first MAIN_PACKET_END_END is dropped. The backslash makes a
            // one-character separator match literally in the regex that split takes.
            String[] packetArray1 = response.split("\\" + Constants.TcpHandler.MAIN_PACKET_END_END);
            String[] individualPackets = null;
            // A response made only of separators splits into an empty array, so no packet is read
            // and an empty list is returned. A null response throws inside split and goes to the
            // catch.
            if (packetArray1 != null && packetArray1.length > 0) {
                individualPackets = packetArray1[0].split("\\" + Constants.TcpHandler.MAIN_PACKET_END);
            }
            if (individualPackets != null) {
                for (String packet : individualPackets) {
                    String individualTransactionPacket[] = packet.split("\\" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
                    if (individualTransactionPacket != null) {
                        // Example: a first field of the form key, separator, 9049 splits into two
                        // parts and yields 9049. A non-numeric value makes parseInt throw, which
                        // ends in the catch.
                        String transactionCode = individualTransactionPacket[INDEX_TC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];// returns the trans code.
                        int transCode = Integer.parseInt(transactionCode);
                        // A 9049 packet needs at least five fields. If its RType is neither WH nor
                        // ML, the packet adds nothing to the list.
                        if (transCode == 9049) {
                            String strStatus = individualTransactionPacket[INDEX_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String strSeqValue = individualTransactionPacket[INDEX_SEQ_VALUE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String strRType = individualTransactionPacket[INDEX_RTYPE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String strDtl = individualTransactionPacket[INDEX_DTL].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            if (strRType.equals("WH")) {
                                // The detail value is split again and must hold at least six
                                // parts, read by the WarehouseDetails positions. Fewer parts throw
                                // and send the whole response to the catch.
                                String[] details = strDtl.split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
                                String stateCode = details[WarehouseDetails.INDEX_DTL_STATE_CODE];
                                String stateName = details[WarehouseDetails.INDEX_DTL_STATE];
                                String districtCode = details[WarehouseDetails.INDEX_DTL_DIST_CODE];
                                String districtName = details[WarehouseDetails.INDEX_DTL_DIST];
                                String destinationCode = details[WarehouseDetails.INDEX_DTL_WAREHOUSE_CODE];
                                String destinationName = details[WarehouseDetails.INDEX_DTL_WAREHOUSE_NAME];
                                // The record keeps its RType and the code as text, so 9049 is
                                // stored as "9049".
                                ModelDispatchTypeDetails mill = new ModelDispatchTypeDetails(stateCode, districtCode);
                                mill.setState(stateName);
                                mill.setDistrict(districtName);
                                mill.setDestinationCode(destinationCode);
                                mill.setDestinationName(destinationName);
                                mill.setDestinationType(strRType);
                                mill.setTranscode(transCode + "");
                                lstGetUserDetails.add(mill);
                            } else if (strRType.equals("ML")) {
                                String[] details = strDtl.split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
                                String stateCode = details[WarehouseDetails.INDEX_DTL_STATE_CODE];
                                String stateName = details[WarehouseDetails.INDEX_DTL_STATE];
                                String districtCode = details[WarehouseDetails.INDEX_DTL_DIST_CODE];
                                String districtName = details[WarehouseDetails.INDEX_DTL_DIST];
                                String destinationCode = details[WarehouseDetails.INDEX_DTL_WAREHOUSE_CODE];
                                String destinationName = details[WarehouseDetails.INDEX_DTL_WAREHOUSE_NAME];
                                ModelDispatchTypeDetails mill = new ModelDispatchTypeDetails(stateCode, districtCode);
                                mill.setState(stateName);
                                mill.setDistrict(districtName);
                                mill.setDestinationCode(destinationCode);
                                mill.setDestinationName(destinationName);
                                mill.setDestinationType(strRType);
                                mill.setTranscode(transCode + "");
                                lstGetUserDetails.add(mill);
                            }
                        } else if (Utils.isErrorTC(transCode)) {
                            String strErr = individualTransactionPacket[INDEX_USER_NOT_LOGGED_IN_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            ModelDispatchTypeDetails errorObj = new ModelDispatchTypeDetails();
                            errorObj.setTranscode(transCode + "");
                            errorObj.setErrmsg(strErr);
                            lstGetUserDetails.add(errorObj);
                        } else {
                            String transactionCodeServer = individualTransactionPacket[INDEX_TC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];// returns the trans code.
                            int transactionCodeServerValue = Integer.parseInt(transactionCodeServer);
                            String strErr = individualTransactionPacket[INDEX_USER_NOT_LOGGED_IN_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            ModelDispatchTypeDetails errorObj = new ModelDispatchTypeDetails();
                            errorObj.setTranscode(transactionCodeServerValue + "");
                            errorObj.setErrmsg(strErr);
                            lstGetUserDetails.add(errorObj);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions thrown by these logging calls are not caught and leave the method through
            // the throws clause.
            Logger.log(Utils.encodePackets(response));
            Logger.log(e);
            ModelDispatchTypeDetails error = new ModelDispatchTypeDetails();
            error.setTranscode(String.valueOf(Constants.ErrorCode.INCORRECT_RESPONSE));
            error.setErrmsg("Incorrect Response. Please try again.");
            lstGetUserDetails.add(error);
        }
        return lstGetUserDetails;
    }

    /**
     * These are positions within the detail value: state code, state name, district code, district
     * name, destination code and destination name.
     */
    private interface WarehouseDetails{
        int INDEX_DTL = 5;
        int INDEX_DTL_STATE_CODE = 0;
        int INDEX_DTL_STATE = 1;
        int INDEX_DTL_DIST_CODE = 2;
        int INDEX_DTL_DIST = 3;
        int INDEX_DTL_WAREHOUSE_CODE = 4;
        int INDEX_DTL_WAREHOUSE_NAME = 5;
    }

}

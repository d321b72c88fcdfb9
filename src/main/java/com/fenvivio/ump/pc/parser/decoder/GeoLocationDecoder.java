package com.fenvivio.ump.pc.parser.decoder;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.GeoLocationModel;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

/**
 * This class is used to decode the geo location response
 * in the form of {@link GeoLocationModel}.
 * TransCode: 9083
 */
public class GeoLocationDecoder {
    private static final int INDEX_TC = 0;
    private static final int INDEX_STTS = 1;
    private static final int INDEX_F_STATUS = 1;
    private static final int INDEX_F_DID = 1;
    private static final int INDEX_OBJECT_VALUE = 1;
    private static final int INDEX_USER_NOT_LOGGED_IN_STATUS = 1;

    /**
     * Method to decode the geo location response packet to a {@link GeoLocationModel}.
     *
     * @param response the response packet received from the server.
     * @return the {@link GeoLocationModel} of the last packet in the response.
     * @throws Exception if any error occurs while processing the response packet.
     */
    public static GeoLocationModel decodeResponse(String response) throws Exception {
        // An empty model is returned if the response has no packets.
        GeoLocationModel model = new GeoLocationModel();
        int tc;
        try {
            // Only the part before MAIN_PACKET_END_END is decoded.
            String[] packetArray1 = response.split("\\" + Constants.TcpHandler.MAIN_PACKET_END_END);
            String[] individualPackets = null;
            if (packetArray1 != null && packetArray1.length > 0) {
                individualPackets = packetArray1[0].split("\\" + Constants.TcpHandler.MAIN_PACKET_END);
            }
            if (individualPackets != null) {
                for (String packet : individualPackets) {
                    String[] individualTransactionPacket = null;

                    individualTransactionPacket = packet.split("\\" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
                    String strTC = individualTransactionPacket[INDEX_TC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                    tc = Integer.parseInt(strTC);
                    // The model is replaced for every packet, so only the last packet in the
                    // response determines the result.
                    model = new GeoLocationModel();
                    model.setTransCode(tc);
                    // For 9083, a missing status field is treated as "CONFIRMED" instead of as a
                    // failure.
                    if (tc == 9083) {
                        try{
                            String value = individualTransactionPacket[INDEX_STTS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            model.setStatus(value);
                        }catch(Exception e){
                            model.setStatus("CONFIRMED");
                        }
                    }else if (Utils.isErrorTC(tc)) {
                        // This split escapes the separator with a backslash, unlike the
                        // transaction-code split above, so the two reads treat the separator
                        // differently when it is a regex metacharacter.
                        String status = individualTransactionPacket[INDEX_USER_NOT_LOGGED_IN_STATUS].split("\\" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];// returns the status
                        model.setStatus(status);
                    } else {
                        String status = individualTransactionPacket[INDEX_STTS].split("\\" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];// returns the status
                        model.setStatus(status);
                    }
                }
            }
        } catch (Exception e) {
            Logger.log(Utils.encodePackets(response));
            // The error code is set before the status, but both always end up set together.
            model.setTransCode(Constants.ErrorCode.INCORRECT_RESPONSE);
            model.setStatus("Incorrect Response. Please try again.");
            Logger.log(e);
        }
        return model;
    }
}

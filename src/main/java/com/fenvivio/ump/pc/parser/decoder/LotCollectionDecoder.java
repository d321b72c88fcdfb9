/*
 * Decodes a lot collection response into one ModelLotCollectionResponse, splitting packets and
 * fields as FetchWarehouseDataDecoder does. Each packet replaces res, so the last packet decides
 * the result, and a response with no packets returns null. Code 9003 fills the lot details.
 * LOT_REF_ALREADY_REGISTERED adds an error together with the existing lot's status, farmer and
 * season. Error codes carry only a message, and any other code collects whichever error, lot,
 * farmer and status fields are present. A failed required field sends the response to the catch,
 * while optional fields are read in their own try blocks.
 */
package com.fenvivio.ump.pc.parser.decoder;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelLotCollectionResponse;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

/**
 * Class to decode the lot collection response and return the
 * {@link ModelLotCollectionResponse} with the corresponding parsed values.
 *
 * @see ModelLotCollectionResponse
 *
 */
public class LotCollectionDecoder {
    /**
     * These are field positions in a 9003 packet: lot ID 1, inventory 2, rate 3, bag inventory 4,
     * farmer ID 5 and season ID 6. INDEX_STATUS shares position 2 and INDEX_LOT_STATUS shares
     * position 3, so which meaning applies depends on the code.
     */
    private static final int INDEX_TC = 0;
    private static final int INDEX_LOT_ID = 1;
    private static final int INDEX_INV_DTL = 2;
    private static final int INDEX_RATE = 3;
    private static final int INDEX_SEASON_ID = 6;
    private static final int INDEX_STATUS = 2;
    private static final int INDEX_LOT_STATUS = 3;
    private static final int INDEX_FARMER_ID = 5;
    private static final int INDEX_BAG_INV = 4;

    /**
     * In the already-registered layout, farmer ID and season ID sit at fields 4 and 5. The
     * fallback branch also reads its farmer ID from field 4.
     */
    private static final int INDEX_LOT_EXISTS_FARMER_ID = 4;
    private static final int INDEX_LOT_EXISTS_SEASON_ID = 5;

    private static final int INDEX_USER_NOT_LOGGED_IN_STATUS = 1;
    private static final int INDEX_OBJECT_VALUE = 1;

    /**
     * Decodes and returns the value from the response.
     * @param response the response packet.
     * @return the {@link ModelLotCollectionResponse} is returned with the parsed values.
     * @throws Exception If values are missing or server encounters any error.
     */
    public static ModelLotCollectionResponse decodeResponse(String response) throws Exception {
        // This stays null when the response yields no packets, and that null is returned.
        ModelLotCollectionResponse res = null;
        int tc;
        try {
            String[] packetArray1 = response.split("\\" + Constants.TcpHandler.MAIN_PACKET_END_END);
            String[] individualPackets = null;
            if (packetArray1 != null && packetArray1.length > 0) {
                individualPackets = packetArray1[0].split("\\" + Constants.TcpHandler.MAIN_PACKET_END);
            }
            if (individualPackets != null) {
                for (String packet : individualPackets) {

                    String[] individualTransactionPacket = packet.split("\\" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
                    String strTC = individualTransactionPacket[INDEX_TC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];// returns the trans code.
                    tc = Integer.parseInt(strTC);
                    // The lot ID is the only required field of a 9003 packet. Each later field is
                    // read in its own try, so a missing or non-numeric value skips only that
                    // setter and decoding continues.
                    if (tc == 9003) {
                        String strLotID = individualTransactionPacket[INDEX_LOT_ID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];// returns the lot id.
                        res = new ModelLotCollectionResponse(tc);
                        res.setLotID(strLotID);

                        try {
                            String strInvDtl = individualTransactionPacket[INDEX_INV_DTL].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];// returns the inv qty.
                            res.setInventoryQty(Double.parseDouble(strInvDtl));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            String strBagInv = individualTransactionPacket[INDEX_BAG_INV].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];// returns the bag inv qty.
                            res.setBagInvQty(Double.parseDouble(strBagInv));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            String strInvScl = individualTransactionPacket[INDEX_RATE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];// returns the rate.
                            // Example: a rate field holding only spaces trims to empty and sets
                            // -1. A value such as abc throws in parseDouble, so setRate is never
                            // called.
                            double rate = -1;
                            if (strInvScl != null && !strInvScl.trim().equals(""))
                                rate = Double.parseDouble(strInvScl);
                            res.setRate(rate);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            String farmerId = individualTransactionPacket[INDEX_FARMER_ID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim();// returns the farmer id.
                            res.setFarmerId(farmerId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The season ID falls back to an empty string instead of null, and
                        // setSeasonId is always reached.
                        String seasonId = "";
                        try {
                            seasonId = individualTransactionPacket[INDEX_SEASON_ID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim();;// returns the season id.
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        res.setSeasonId(seasonId);
                    } else if (tc == Constants.ErrorCode.LOT_REF_ALREADY_REGISTERED) {
                        String strLotID = individualTransactionPacket[INDEX_LOT_ID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];// returns the lot id.
                        String strErr = individualTransactionPacket[INDEX_INV_DTL].split("\\" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];// returns error.
                        String strLotStatus = individualTransactionPacket[INDEX_LOT_STATUS].split("\\" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];// returns status.
                        String farmerId = null;
                        try {
                            farmerId = individualTransactionPacket[INDEX_LOT_EXISTS_FARMER_ID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim();// returns the farmer id.
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String seasonId = "";
                        try {
                            seasonId = individualTransactionPacket[INDEX_LOT_EXISTS_SEASON_ID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim();// returns the season id.
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        res = new ModelLotCollectionResponse(tc, strErr);

                        res.setLotID(strLotID);
                        res.setLotStatus(strLotStatus);
                        res.setFarmerId(farmerId);
                        res.setSeasonId(seasonId);
                    } else if (Utils.isErrorTC(tc)) {
                        // For error codes, the message comes from field 1 and no lot fields are
                        // read.
                        String strErr = individualTransactionPacket[INDEX_USER_NOT_LOGGED_IN_STATUS].split("\\" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];// returns the status.
                        res = new ModelLotCollectionResponse(tc, strErr);
                    } else {
                        // The result starts as a code-only object, so one is returned even if no
                        // field can be read. If the error in field 2 is read but the lot ID fails,
                        // the result keeps the error without a lot ID. If the error read fails,
                        // the lot ID is not read.
                        res = new ModelLotCollectionResponse(tc);
                        try{
                            String strErr = individualTransactionPacket[INDEX_INV_DTL].split("\\" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];// returns error.
                            res = new ModelLotCollectionResponse(tc, strErr);
                            String strLotID = individualTransactionPacket[INDEX_LOT_ID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];// returns the lot id.
                            res.setLotID(strLotID);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        try{
                            // Farmer ID and lot status are set on whichever object the previous
                            // try left in res.
                            String farmerId = individualTransactionPacket[INDEX_LOT_EXISTS_FARMER_ID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim();// returns the farmer id.
                            res.setFarmerId(farmerId);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        try{
                            String strlottype = individualTransactionPacket[INDEX_LOT_STATUS].split("\\" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim();// returns the lot status.
                            res.setLotStatus(strlottype);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // This replaces any earlier packet's result, so one bad packet discards the others.
            // Exceptions from the logging calls leave the method through the throws clause.
            Logger.log(Utils.encodePackets(response));
            res = new ModelLotCollectionResponse(Constants.ErrorCode.INCORRECT_RESPONSE, "Incorrect Response. Please try again.");
            Logger.log(Utils.encodePackets(response));
            Logger.log(e);
        }
        return res;
    }
}

/*
 * Decodes a lot rejection response into one ModelLotRejectionDetails, splitting packets and fields
 * as LotCollectionDecoder does. Each packet overwrites res, so the last packet decides the result,
 * and a response with no packets returns null. The lot ID in field 1 is read before the code is
 * checked. As a result, every packet, including error codes, needs at least two fields or the
 * whole response becomes INCORRECT_RESPONSE. Code 9113 fills quantities, farmer and season, and
 * LOT_REF_ALREADY_REGISTERED adds error, status, farmer and season. Error codes carry a message,
 * and other codes collect optional error, status and farmer fields.
 */
package com.fenvivio.ump.pc.parser.decoder;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelLotRejectionDetails;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

/**
 * Class to decode the lot rejection response and return the
 * {@link ModelLotRejectionDetails} with the corresponding parsed values.
 *
 * @see ModelLotRejectionDetails
 *
 */
public class LotRejectionDecoder {
    /**
     * Field meanings depend on the code. In a 9113 packet, field 2 is inventory, field 3 is farmer
     * ID, and field 4 is read both as bag inventory and as season ID. INDEX_LOT_STATUS also names
     * field 3, which is read as status for other codes.
     */
    private static final int INDEX_TC = 0;
    private static final int INDEX_LOT_ID = 1;
    private static final int INDEX_INV_DTL = 2;
    private static final int INDEX_RATE = 3;
    private static final int INDEX_SEASON_ID = 4;
    private static final int INDEX_STATUS = 2;
    private static final int INDEX_LOT_STATUS = 3;
    private static final int INDEX_FARMER_ID = 3;
    private static final int INDEX_BAG_INV = 4;
    /**
     * In the already-registered layout, farmer ID and season ID are fields 4 and 5. The fallback
     * branch also reads farmer ID from field 4.
     */
    private static final int INDEX_LOT_EXISTS_FARMER_ID = 4;
    private static final int INDEX_LOT_EXISTS_SEASON_ID = 5;
    private static final int INDEX_USER_NOT_LOGGED_IN_STATUS = 1;
    private static final int INDEX_OBJECT_VALUE = 1;

    /**
     * Decodes and returns the value from the response.
     * @param response the response packet.
     * @return the {@link ModelLotRejectionDetails} is returned with the parsed values.
     * @throws Exception If values are missing or server encounters any error.
     */
    public static ModelLotRejectionDetails decodeResponse(String response) throws Exception {
        ModelLotRejectionDetails res = null;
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
                    String strLotID = individualTransactionPacket[INDEX_LOT_ID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];// returns the lot id.
                    // This value is shared by the 9113 and already-registered branches and stays
                    // empty when the season field is missing.
                    String seasonId = "";
                    if (tc == 9113) {
                        res = new ModelLotRejectionDetails();
                        res.setTc(tc);
                        res.setLotID(strLotID);
                        // Each 9113 field after the lot ID is optional. A missing or unparsable
                        // value skips its setter, and only the season read prints a stack trace.
                        try {
                            String strInvDtl = individualTransactionPacket[INDEX_INV_DTL].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];// returns the inv qty.
                            res.setInvtryQty(Double.parseDouble(strInvDtl));
                        } catch (Exception e) {
                        }
                        try {
                            String strBagInv = individualTransactionPacket[INDEX_BAG_INV].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];// returns the bag inv qty.
                            // The bag inventory is parsed as an int: 12 gives 12, while 12.5 or an
                            // empty value fails parseInt and sets 0. Only a missing field 4 skips
                            // setBagInvQty.
                            int bagInv = 0;
                            try{
                                bagInv = Integer.parseInt(strBagInv);
                            }catch(Exception e){

                            }
                            res.setBagInvQty(bagInv);
                        } catch (Exception e) {
                        }
                        try {
                            String farmerId = individualTransactionPacket[INDEX_FARMER_ID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim();// returns the farmer id.
                            res.setFarmerId(farmerId);
                        } catch (Exception e) {

                        }
                        try{
                            seasonId = individualTransactionPacket[INDEX_SEASON_ID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim();;// returns the season id.
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        res.setSeasonId(seasonId);
                    }else if (tc == Constants.ErrorCode.LOT_REF_ALREADY_REGISTERED) {
                        // Error text from field 2 and status from field 3 are required. Farmer ID
                        // defaults to null and season ID stays empty when missing.
                        String strErr = individualTransactionPacket[INDEX_INV_DTL].split("\\" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];// returns error.
                        String strLotStatus = individualTransactionPacket[INDEX_LOT_STATUS].split("\\" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];// returns status.
                        String farmerId = null;
                        try{
                            farmerId = individualTransactionPacket[INDEX_LOT_EXISTS_FARMER_ID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim();// returns the farmer id.
                        }catch(Exception e){
                        }
                        try{
                            seasonId = individualTransactionPacket[INDEX_LOT_EXISTS_SEASON_ID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim();// returns the season id.
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        res = new ModelLotRejectionDetails(tc, strErr);
                        res.setLotID(strLotID);
                        res.setStatus(strLotStatus);
                        res.setFarmerId(farmerId);
                        res.setSeasonId(seasonId);
                    } else if(Utils.isErrorTC(tc)){
                        // For error codes, only the message from field 1 is kept, and the lot ID
                        // read above is not stored.
                        String strErr = individualTransactionPacket[INDEX_USER_NOT_LOGGED_IN_STATUS].split("\\" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];// returns the status.
                        res = new ModelLotRejectionDetails(tc, strErr);
                    } else{
                        // The result starts as a code-only object. The lot ID is set only if the
                        // error in field 2 was read. Status and farmer ID are attempted either
                        // way, and setFarmerId is always called, with null when field 4 is
                        // missing.
                        res = new ModelLotRejectionDetails(tc);
                        try{
                            String strErr = individualTransactionPacket[INDEX_INV_DTL].split("\\" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];// returns error.
                            res = new ModelLotRejectionDetails(tc, strErr);
                            res.setLotID(strLotID);
                        }catch(Exception e){

                        }
                        try{
                            String strlottype = individualTransactionPacket[INDEX_LOT_STATUS].split("\\" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim();// returns the lot status.
                            res.setStatus(strlottype);
                        }catch(Exception e){}
                        String farmerId = null;
                        try{
                            farmerId = individualTransactionPacket[INDEX_LOT_EXISTS_FARMER_ID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim();// returns the farmer id.
                        }catch(Exception e){}
                        res.setFarmerId(farmerId);
                    }
                }
            }
        } catch (Exception e) {
            // This replaces any result from earlier packets with INCORRECT_RESPONSE before the raw
            // response is logged.
            res = new ModelLotRejectionDetails(Constants.ErrorCode.INCORRECT_RESPONSE, "Incorrect Response. Please try again.");
            Logger.log(Utils.encodePackets(response));
            Logger.log(e);
        }
        return res;
    }
}

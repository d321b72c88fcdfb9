/*
 * Decodes the reply to a duplicate-lot approval into a ModelDuplicateLot. The reply is cut into
 * packets, joints and label/value pairs, and the transaction code at joint 0 of each packet
 * chooses a layout. Each decoded packet replaces the result, so the last one wins. Most fields are
 * read in their own try blocks, so a missing or malformed joint just leaves that field unset. A
 * malformed transaction code or 9032 lot id turns the whole result into an incorrect-response
 * error.
 */
package com.fenvivio.ump.pc.parser.decoder;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelDuplicateLot;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class ApproveDuplicateLotDecoder {

    /**
     * These are joint positions for the 9032 layout and the fallback layout. INDEX_OBJECT_VALUE is
     * the value's position after a joint is split at the value separator.
     */
    private static final int
            INDEX_TC = 0,
            INDEX_USER_NOT_LOGGED_IN_STATUS = 1,
            INDEX_OBJECT_VALUE = 1,
            INDEX_LOT_ID = 1,
            INDEX_RTYPE = 2,
            INDEX_STATUS = 3,
            INDEX_INV_DTL = 3,
            INDEX_BAG_INV = 4,
            INDEX_S_LOT_STATUS = 5,
            INDEX_FARMER_TAC = 6,
            INDEX_SEASON_ID = 7,
            INDEX_F_LOT_STATUS = 4;

    public static ModelDuplicateLot decodeResponse(String response) {

        // Transaction code 0 marks a result that no packet replaced, for instance when every
        // packet is an error packet without its message joint.
        ModelDuplicateLot bean = new ModelDuplicateLot().setTransCode(0);

        try {
            String[] packets = response.split("\\" + Constants.TcpHandler.MAIN_PACKET_END_END);
            String[] packets_body = null;

            if (packets != null && packets.length > 0) {
                packets_body = packets[0].split("\\" + Constants.TcpHandler.MAIN_PACKET_END);
            }

            if (packets_body != null) {

                int jointsSize = packets_body.length;

                for (int i = 0; i < jointsSize; i++) {

                    String packet_body = packets_body[i];
                    String[] packet_joints = packet_body.split("\\" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

                    int packet_tc = Integer.parseInt(packet_joints[INDEX_TC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);

                    if (packet_tc == 9032) {

                        String lotId = packet_joints[INDEX_LOT_ID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];

                        // Joints 2 and 6 are not read. The quantities at joints 3 and 4 must parse
                        // as doubles, or they stay unset.
                        bean = new ModelDuplicateLot().setTransCode(packet_tc).setLotId(lotId);

                        try {
                            double invQty = Double.parseDouble(packet_joints[INDEX_INV_DTL].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);
                            bean.setInventoryQty(invQty);
                        } catch (Exception e) {

                        }

                        try {
                            double bagInvQty = Double.parseDouble(packet_joints[INDEX_BAG_INV].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);
                            bean.setBagInvQty(bagInvQty);
                        } catch (Exception e) {

                        }

                        try {
                            String status = packet_joints[INDEX_S_LOT_STATUS].split("\\" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim();

                            bean.setStatus(status);
                        } catch (Exception e) {

                        }

                        // The season id defaults to an empty string, so it is set even when joint
                        // 7 is absent.
                        String seasonId = "";
                        try {
                            seasonId = packet_joints[INDEX_SEASON_ID].split("\\" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];

                        } catch (Exception e) {
                        }
                        bean.setSeasonId(seasonId);

                    } else if (Utils.isErrorTC(packet_tc)) {

                        // If the message joint is missing, the previous result is kept unchanged,
                        // including the initial bean with code 0.
                        try {
                            String errorMsg = packet_joints[INDEX_LOT_ID].split("\\" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];

                            bean = new ModelDuplicateLot().setTransCode(packet_tc).setErrorMsg(errorMsg);
                        } catch (Exception e) {

                        }

                    } else {

                        bean = new ModelDuplicateLot().setTransCode(packet_tc);
                        try {
                            // The lot id is read after the message in the same block, so when
                            // joint 3 is missing neither one is set.
                            String errorMsg = packet_joints[INDEX_STATUS].split("\\" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];

                            bean.setErrorMsg(errorMsg);

                            bean.setLotId(packet_joints[INDEX_LOT_ID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);
                        } catch (Exception e) {

                        }

                        try {
                            String status = packet_joints[INDEX_F_LOT_STATUS].split("\\" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim();

                            bean.setStatus(status);
                        } catch (Exception e) {

                        }
                    }
                }
            }
        } catch (Exception e) {
            // A fresh bean replaces any partial result. An empty reply also lands here, because
            // splitting an empty string leaves one joint with no value at position 1.
            bean = new ModelDuplicateLot().setTransCode(Constants.ErrorCode.INCORRECT_RESPONSE).setErrorMsg("Incorrect Response. Please try again.");
            Logger.log(Utils.encodePackets(response));
            Logger.log(e);
        }

        return bean;
    }

}

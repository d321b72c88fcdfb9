/*
 * Turns a raw TCP reply for a bag receipt into a ModelDOFromPCHolder. The reply is cut at the
 * end-of-message marker, and the first part is cut into packets. Each packet is cut into joints,
 * and each joint into a label and a value. Every packet builds a fresh holder, so a successful
 * decode returns only the last packet's data. A parse failure gives back a holder flagged as an
 * incorrect response instead of throwing.
 */
package com.fenvivio.ump.pc.parser.decoder;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelDOFromPCHolder;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class AcceptBagReceiptDecoder {

    /**
     * These are joint positions within one packet. INDEX_OBJECT_VALUE is the position of the value
     * after a joint is split at the value separator.
     */
    private static final int
            INDEX_TC = 0,
            INDEX_USER_NOT_LOGGED_IN_STATUS = 1,
            INDEX_OBJECT_VALUE = 1,
            INDEX_DID = 1,
            INDEX_INV_DTL = 2,
            INDEX_STTS = 3;

    /**
     * These are the positions the 9070 layout uses for the id and the fallback branch uses for the
     * status.
     */
    private static final int
            INDEX_F_DID = 1,
            INDEX_F_STATUS = 2;

    public static ModelDOFromPCHolder decodeResponse(String response) throws Exception {
        ModelDOFromPCHolder bean = new ModelDOFromPCHolder();
        try {
            String[] packets = response.split("\\" + Constants.TcpHandler.MAIN_PACKET_END_END);
            String[] packets_body = null;

            if (packets != null && packets.length > 0) {
                packets_body = packets[0].split("\\" + Constants.TcpHandler.MAIN_PACKET_END);
            }

            if (packets_body == null) return bean;

            for (String packet_body : packets_body) {
                String[] packet_joints = packet_body.split("\\" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

                // An empty reply fails here with an index error, because splitting an empty string
                // leaves one part and no value at position 1.
                int packet_tc = Integer.parseInt(packet_joints[INDEX_TC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);
                bean = new ModelDOFromPCHolder();
                bean.setTc(packet_tc);

                // For 9067 the id and the inventory detail are required. The status falls back to
                // CONFIRMED when the fourth joint is absent or has no value.
                if (packet_tc==9067) {

                    String did = packet_joints[INDEX_DID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                    String invQty = packet_joints[INDEX_INV_DTL].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                    try {
                        String status = packet_joints[INDEX_STTS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                        bean.setStatus(status);
                    }
                    catch (Exception e) {
                        bean.setStatus("CONFIRMED");
                    }
                    bean.setDid(did);
                    bean.setInvQty(invQty);
                } else if(packet_tc ==9070){

                    String status = packet_joints[2].split("\\" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                    String did = packet_joints[INDEX_F_DID].split("\\" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                    bean.setDid(did);
                    bean.setStatus(status);
                }

                else if (Utils.isErrorTC(packet_tc)) {
                    String status = packet_joints[1].split("\\" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                    bean.setStatus(status);
                }
                else {
                    String status = packet_joints[INDEX_F_STATUS].split("\\" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                    bean.setStatus(status);
                }
            }
        } catch (Exception e) {
            // The holder being filled when parsing failed is kept. Fields already set on it stay
            // next to the error code and message.
            Logger.log(Utils.encodePackets(response));
            bean.setTc(Constants.ErrorCode.INCORRECT_RESPONSE);
            bean.setStatus("Incorrect Response. Please try again.");
            Logger.log(e);
        }
        return bean;
    }

}

/*
 * Decodes a category reply into one ModelCastDetails that every packet updates in place. The
 * transaction code is set from joint 0 of each packet, and the status is read from joint 3
 * whatever the code. A failure outside the per-status guards yields a fresh bean carrying the
 * incorrect-response code and message.
 */
package com.fenvivio.ump.pc.parser.decoder;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelCastDetails;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class CategoryResposeDecoder {
    /**
     * The status sits at joint 3 for success, error and other codes alike.
     */
    private static final int
            INDEX_TC = 0,
            INDEX_OBJECT_VALUE = 1,
            INDEX_STATUS = 3;

    public static ModelCastDetails decodeResponse(String response) throws Exception {
        ModelCastDetails modelCastDetails = new ModelCastDetails();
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

                    // Because the bean is reused, a later packet whose status joint is missing
                    // keeps the earlier packet's status next to its own code.
                    modelCastDetails.setTranscode(packet_tc);

                    // A 9063 packet without a fourth joint leaves the status unset, or as an
                    // earlier packet set it, and the decode still succeeds.
                    if (packet_tc == 9063) {
                        try {
                            modelCastDetails.setStatus(packet_joints[INDEX_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);
                        } catch (Exception E) {

                        }

                    } else if (Utils.isErrorTC(packet_tc)) {
                        try {
                            modelCastDetails.setTranscode(packet_tc);
                            modelCastDetails.setStatus(packet_joints[INDEX_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);
                        } catch (Exception e) {
                        }
                    } else {
                        try {
                            // Only this branch prints the stack trace of a failed status read. The
                            // other branches drop it silently.
                            modelCastDetails.setStatus(packet_joints[INDEX_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

        } catch (Exception e) {
            Logger.log(Utils.encodePackets(response));
            Logger.log(e);
            modelCastDetails = new ModelCastDetails();
            modelCastDetails.setTranscode(Constants.ErrorCode.INCORRECT_RESPONSE);
            modelCastDetails.setStatus("Incorrect Response. Please try again.");
        }
        return modelCastDetails;
    }
}

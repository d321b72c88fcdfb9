/*
 * Reads only the first packet of a daily inventory summary reply and returns a two-element array:
 * the transaction code as text, then the status text from joint 1. On a parse failure the array
 * holds the incorrect-response code and message instead.
 */
package com.fenvivio.ump.pc.parser.decoder;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class DailyInventorySummaryDecoder {

    private static final int
            INDEX_TC = 0,
            INDEX_OBJECT_VALUE = 1,
            INDEX_STATUS = 1;


    public static String[] decodeResponse(String response) throws Exception {

        // This split is outside the try, so a null response throws NullPointerException to the
        // caller.
        String[] packets = response.split("\\" + Constants.TcpHandler.MAIN_PACKET_END_END);
        String[] packets_body;
        String result[] = new String[2];
        try {
            packets_body = null;
            if (packets != null && packets.length > 0) {
                packets_body = packets[0].split("\\" + Constants.TcpHandler.MAIN_PACKET_END);
            }

            if (packets_body != null) {
                String packet_body = packets_body[0];
                String[] packet_joints = packet_body.split("\\" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
                // For joints reading label, separator, 7 and label, separator, OK, the result is
                // {"7", "OK"}. The code is kept as text and never parsed as a number.
                String tc = packet_joints[INDEX_TC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                String status = packet_joints[INDEX_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];

                result[0] = tc;
                result[1] = status;

            }
        } catch (Exception e) {
            Logger.log(Utils.encodePackets(response));
            result[0] = String.valueOf(Constants.ErrorCode.INCORRECT_RESPONSE);
            result[1] = "Incorrect Response. Please try again.";
            Logger.log(e);
        }
        return result;
    }


}

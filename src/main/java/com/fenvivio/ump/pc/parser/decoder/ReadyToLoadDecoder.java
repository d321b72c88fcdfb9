/*
 * Decodes a ready-to-load reply into a three-slot string array. It reads only the first packet and
 * splits it into fields and key/value pairs with the TcpHandler separators. The transcode then
 * decides which fields are required and which are optional. Any parse failure yields the
 * INCORRECT_RESPONSE code and a fixed message instead of an exception.
 */
package com.fenvivio.ump.pc.parser.decoder;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

/**
 * Decoder class for the ready to load response
 **/
public class ReadyToLoadDecoder {
  /**
   * Method to retrieve the ready to load details from the server response
   *
   * @param serverResp the string response from the server
   * @return String array holding response code, RID and status
   * @throws Exception if an error occurs while retrieving the details
   **/
  public static String[] decodeResponse(String serverResp) throws Exception {
    // Slot 0 holds the transcode text, slot 1 the RID and slot 2 the status or message. Slots that
    // no branch fills stay null.
    String retResp[] = new String[3];
    try {
      String packets[] = serverResp.split(
          "\\" + Constants.TcpHandler.MAIN_PACKET_END_END);
      String packetArr[] = null;
      if (packets != null && packets.length > 0) {
        packetArr = packets[0].split("\\" + Constants.TcpHandler.MAIN_PACKET_END);
      }
      if (packetArr != null) {
        // Only the first packet is decoded; INDEX_TC doubles as packet index 0.
        String packetDtls[] = packetArr[Details.INDEX_TC].split("\\" +
            Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        String tc = packetDtls[Details.INDEX_TC].split(
            Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
        int tcValue = Integer.parseInt(tc);
        retResp[0] = tc;
        if (tcValue == 9004) {
          // The RID is required: a missing field throws into the outer catch. The status below is
          // optional and stays null if absent.
          retResp[1] = packetDtls[Details.INDEX_RID].split(
              Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
          try {
            retResp[2] = packetDtls[Details.INDEX_STATUS].split(
                Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
          }
          catch (Exception ignored) {
          }
        }
        else if (Utils.isErrorTC(tcValue)) {
          try {
            // Error codes carry their message in field 1. It is stored in slot 2, and slot 1 is
            // left null.
            retResp[2] = packetDtls[Details.INDEX_USER_NOT_LOGGED_IN_STATUS].split(
                Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
          }
          catch (Exception ignored) {
          }
        }
        else if (tcValue != 9004) {
          // Any other non-error transcode is read the same way as 9004.
          retResp[1] = packetDtls[Details.INDEX_RID].split(
              Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
          try {
            retResp[2] = packetDtls[Details.INDEX_STATUS].split(
                Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
          }
          catch (Exception ignored) {
          }
        }
      }
    }
    catch (Exception e) {
      Logger.log(Utils.encodePackets(serverResp));
      Logger.log(e);
      // Slot 1 is not cleared here, so it keeps whatever was already assigned.
      retResp[0] = String.valueOf(Constants.ErrorCode.INCORRECT_RESPONSE);
      retResp[2] = "Incorrect Response. Please try again.";
    }
    return retResp;
  }

  /**
   * Interface holding keys for accessing values
   **/
  private interface Details {
    /**
     * Field positions within a packet. INDEX_OBJECT_VALUE instead picks the value after a field is
     * split at MAIN_VALUE_SEPARATOR.
     */
    int INDEX_TC = 0;
    int INDEX_RID = 1;
    int INDEX_OBJECT_VALUE = 1;
    int INDEX_STATUS = 2;
    int INDEX_USER_NOT_LOGGED_IN_STATUS = 1;
  }
}

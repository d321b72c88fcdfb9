/*
 * Decodes a rejected-bag reply into a ModelDOFromPCHolder. Every packet in the first
 * MAIN_PACKET_END_END segment is parsed in order, and each one replaces the holder. The result
 * therefore reflects the last packet, or the error state if parsing fails. Transcodes 9068 and
 * 9070 use different field layouts, and all other codes yield only a status.
 */
package com.fenvivio.ump.pc.parser.decoder;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelDOFromPCHolder;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

/**
 * Reject bag details decoder class
 **/
public class RejectBagReceiptDecoder {
  /**
   * Method to retrieve the details from the server response
   *
   * @param serverResp response from the server
   * @return model object holding the relevant information about the rejected bags
   * @throws Exception if an error occurs while retrieving response details
   **/
  public static ModelDOFromPCHolder decodeResponse(String serverResp) throws Exception {
    // Stays null until a packet's transcode parses. The catch below creates a holder if none
    // exists yet.
    ModelDOFromPCHolder responseHolder = null;
    try {
      String packets[] = serverResp.split("\\" + Constants.TcpHandler.MAIN_PACKET_END_END);
      String packetArr[] = null;
      if (packets != null && packets.length > 0) {
        packetArr = packets[0].split("\\"+Constants.TcpHandler.MAIN_PACKET_END);
      }
      if (packetArr != null) {
        int len = packetArr.length;
        for (int i = 0; i < len; i++) {
          String packetDtls[] = packetArr[i].split(
              "\\" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
          String tc = packetDtls[Details.INDEX_TC].split(
              Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
          int tcValue = Integer.parseInt(tc);
          // A fresh holder is built for each packet, so values from earlier packets are not
          // carried over.
          responseHolder = new ModelDOFromPCHolder();
          responseHolder.setTc(tcValue);
          if (tcValue == 9068) {
            // For 9068 the DID in field 1 is required; a missing one throws to the outer catch.
            responseHolder.setDid(
                packetDtls[Details.INDEX_DID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                    [Details.INDEX_OBJECT_VALUE]);
            try {
              // Both values are read before either is set. If field 2 or 3 is missing, neither the
              // inventory quantity nor the status is stored, but the DID remains.
              String invQty = packetDtls[Details.INDEX_INV_DTL].split(
                  Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
              String status = packetDtls[Details.INDEX_STTS].split(
                  Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
              responseHolder.setStatus(status);
              responseHolder.setInvQty(invQty);
            }
            catch (Exception ignored) {
            }
          }
          else if (tcValue == 9070) {
            // 9070 uses its own layout: status in field 1 and DID in field 2, both required.
            String status = packetDtls[Details.INDEX_F_STATUS].split(
                "\\" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
            String did = packetDtls[Details.INDEX_F_DID].split(
                "\\" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
            responseHolder.setDid(did);
            responseHolder.setStatus(status);
          }
          else if (Utils.isErrorTC(tcValue)) {
            // Error codes and all remaining codes both take the status from field 1.
            responseHolder.setStatus(packetDtls[Details.INDEX_F_STATUS].split(
                "\\" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]);
          }
          else {
            responseHolder.setStatus(packetDtls[Details.INDEX_F_STATUS].split(
                "\\" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]);
          }
        }
      }
    }
    catch (Exception e) {
      Logger.log(Utils.encodePackets(serverResp));
      Logger.log(e);
      // A failure while parsing a later packet's transcode arrives here with the previous packet's
      // holder. That holder's code and status are replaced, but its DID is kept.
      if (responseHolder == null) {
        responseHolder = new ModelDOFromPCHolder();
      }
      responseHolder.setTc(Constants.ErrorCode.INCORRECT_RESPONSE);
      responseHolder.setStatus("Incorrect Response. Please try again.");
    }
    return responseHolder;
  }

  /**
   * Interface holding all the keys used to access data
   **/
  private interface Details {
    /**
     * INDEX_DID, INDEX_INV_DTL and INDEX_STTS follow the 9068 layout. INDEX_F_STATUS and
     * INDEX_F_DID follow the 9070 layout.
     */
    int INDEX_TC = 0;
    int INDEX_DID = 1;
    int INDEX_OBJECT_VALUE = 1;
    int INDEX_INV_DTL = 2;
    int INDEX_STTS = 3;
    int INDEX_F_STATUS = 1;
    int INDEX_F_DID = 2;
    int INDEX_USER_NOT_LOGGED_IN_STATUS =1;
  }
}

/*
 * Decodes a duplicate-lot rejection reply into a ModelDuplicateLot. Packets from the first
 * MAIN_PACKET_END_END segment are parsed in order, and each recognised packet builds a new model,
 * so the last one wins. Transcode 9032 fills lot id, quantities and season id, error codes fill a
 * message, and other codes fill lot id, message and status. Optional fields are read inside their
 * own try blocks, while a malformed transcode or lot id discards everything.
 */
package com.fenvivio.ump.pc.parser.decoder;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelDuplicateLot;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

/**
 * Decode class for Rejected Duplicate Lots
 **/
public class RejectDuplicateLotDecoder {
  /**
   * Method to retrieve the rejected duplicate lot details
   *
   * @param serverResp the response from the server
   * @return a model object holding the relevant information
   **/
  public static ModelDuplicateLot decodeResponse(String serverResp) {
    // Transcode 0 is what a caller receives if no packet replaces this model.
    ModelDuplicateLot modelDuplicateLot = new ModelDuplicateLot().setTransCode(0);
    try {
      String packets[] = serverResp.split(
          "\\" + Constants.TcpHandler.MAIN_PACKET_END_END);
      String packetArr[] = null;
      if (packets != null && packets.length > 0) {
        packetArr = packets[0].split("\\" + Constants.TcpHandler.MAIN_PACKET_END);
      }
      if (packetArr != null) {
        int packetCount = packetArr.length;
        for (int currPack = 0; currPack < packetCount; currPack++) {
          String packetDtls[] = packetArr[currPack].split(
              "\\" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
          int tc = Integer.parseInt(packetDtls[Details.INDEX_TC].split(
              Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]);
          // The lot id in field 1 is read for every packet before the transcode is checked, so any
          // packet lacking it fails as a whole.
          String lotId = packetDtls[Details.INDEX_LOT_ID].split(
              Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
          if (tc == 9032) {
            // Each 9032 packet starts from a new model, discarding values from earlier packets.
            modelDuplicateLot = new ModelDuplicateLot().setTransCode(tc).setLotId(lotId);
            try {
              // Quantities are optional. A missing field or non-numeric text leaves the setter
              // uncalled rather than storing zero.
              modelDuplicateLot.setInventoryQty(Double.parseDouble(packetDtls[Details.INDEX_INV_DTL]
                  .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]));
            }
            catch (Exception ignored) {
            }
            try {
              modelDuplicateLot.setBagInvQty(Double.parseDouble(packetDtls[Details.INDEX_BAG_INV]
                  .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]));
            }
            catch (Exception ignored) {
            }
            // The season id defaults to the empty string when field 7 is missing.
            String seasonId = "";
            try {
               seasonId = packetDtls[Details.INDEX_SEASON_ID]
                  .split("\\" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                  [Details.INDEX_OBJECT_VALUE];
            }
            catch (Exception ignored) {
            }
            modelDuplicateLot.setSeasonId(seasonId);
          }
          else if (Utils.isErrorTC(tc)) {
            try {
              // Error codes carry their message in field 1, the position that holds the lot id for
              // other codes.
              String errorMsg = packetDtls[Details.INDEX_LOT_ID].split(
                  "\\" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
              modelDuplicateLot = new ModelDuplicateLot().setTransCode(tc).setErrorMsg(errorMsg);
            }
            catch (Exception ignored) {
            }
          }
          else {
            try {
              // Other codes take the message from field 3. If that read fails, the previous model
              // is kept and the status below is written onto it.
              String errorMsg = packetDtls[Details.INDEX_STATUS].split(
                  "\\" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
              modelDuplicateLot = new ModelDuplicateLot().setTransCode(tc).setErrorMsg(errorMsg);
              modelDuplicateLot.setLotId(lotId);
            }
            catch (Exception ignored) {
            }
            try {
              // The status in field 4 is trimmed of surrounding whitespace before it is stored.
              String status = packetDtls[Details.INDEX_LOT_STATUS].split(
                  "\\" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                  [Details.INDEX_OBJECT_VALUE].trim();
              modelDuplicateLot.setStatus(status);
            }
            catch (Exception ignored) {
            }
          }
        }
      }
    }
    catch (Exception e) {
      // Unlike the per-field catches, this replaces everything decoded so far, including models
      // from earlier packets.
      modelDuplicateLot = new ModelDuplicateLot().setTransCode(Constants.ErrorCode.INCORRECT_RESPONSE)
          .setErrorMsg("Incorrect Response. Please try again.");
      Logger.log(Utils.encodePackets(serverResp));
      Logger.log(e);
    }
    return modelDuplicateLot;
  }

  /**
   * Interface holding all the keys used to access values
   **/
  private interface Details {
    /**
     * Field positions for a packet after splitting at MAIN_PACKET_SEPARATOR. INDEX_OBJECT_VALUE
     * indexes the key/value split instead.
     */
    int INDEX_TC = 0;
    int INDEX_LOT_ID = 1;
    int INDEX_OBJECT_VALUE = 1;
    int INDEX_INV_DTL = 2;
    int INDEX_STATUS = 3;
    int INDEX_LOT_STATUS = 4;
    int INDEX_BAG_INV = 5;
    int INDEX_FARMER_TAC = 6;
    int INDEX_SEASON_ID = 7;
    int INDEX_USER_NOT_LOGGED_IN_STATUS = 1;
  }
}

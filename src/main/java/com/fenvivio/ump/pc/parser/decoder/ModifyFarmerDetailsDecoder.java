package com.fenvivio.ump.pc.parser.decoder;

import android.content.Context;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

/**
 * Modify registered farmer details decoder class
 **/
public class ModifyFarmerDetailsDecoder {
  /**
   * Method to retrieve the server response code and the corresponding status
   *
   * @param context    The context of the application
   * @param serverResp response from the server
   * @return String array holding the transcode, status and RGID
   **/
  public static String[] decode(Context context, String serverResp) {
    Logger.log("response-->" + serverResp);
    String[] retResp = new String[7];
    // Only the text before the first MAIN_PACKET_END_END is kept; anything after it is dropped.
    // The backslash makes split treat the marker literally and not as a regex.
    String packets[] = serverResp.trim().split("\\" + Constants.TcpHandler.MAIN_PACKET_END_END);
    String packetArr[] = null;
    if (packets != null && packets.length > 0) {
      packetArr = packets[0].split("\\" + Constants.TcpHandler.MAIN_PACKET_END);
    }
    if (packetArr != null) {
      try {
        String packetDtls[] = packetArr[Details.INDEX_TC]
            .split("\\" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        retResp[Details.INDEX_TC] = packetDtls[Details.INDEX_TC]
            .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
        // A non-numeric transcode throws here, and the outer catch then replaces the whole result
        // with -45632 and the retry message.
        final int tc = Integer.parseInt(retResp[Details.INDEX_TC]);
        // both transcodes carry an optional status and an optional RGID
        if (tc == 9054 || tc == Constants.ErrorCode.ERR_PENDING) {
          // Status and RGID are read separately, so a response missing one still keeps the other;
          // a missing field is left null.
          try {
            retResp[Details.INDEX_STATUS] = packetDtls[Details.INDEX_STATUS]
                .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
          } catch (Exception ignored) {
          }
          try {
            retResp[Details.INDEX_RGID] = packetDtls[Details.INDEX_RGID]
                .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
          } catch (Exception ignored) {
          }
        } else if (Utils.isErrorTC(tc)) {
          // Unlike the success branch, a missing status here throws and turns the result into the
          // -45632 error response.
          retResp[Details.INDEX_STATUS] = packetDtls[Details.INDEX_STATUS]
              .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
        } else {
          retResp[Details.INDEX_STATUS] = packetDtls[Details.INDEX_STATUS]
              .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
        }
      } catch (Exception e) {
        Logger.log(Utils.encodePackets(serverResp));
        Logger.log(e);
        // -45632 marks a response that could not be parsed, so callers can tell it apart from any
        // server transcode.
        retResp[Details.INDEX_TC] = String.valueOf(Constants.ErrorCode.INCORRECT_RESPONSE);
        retResp[Details.INDEX_STATUS] = "Incorrect Response. Please try again.";
      }
    }
    // Slots 3 to 6 are never filled here, and if packetArr is null every slot stays null.
    return retResp;
  }

  /**
   * Interface holding keys for accessing the corresponding values
   **/
  private interface Details {
    int INDEX_TC = 0;
    int INDEX_STATUS = 1;
    int INDEX_RGID = 2;
    /**
     * Same value as INDEX_STATUS, but it indexes the key/value pair produced by
     * MAIN_VALUE_SEPARATOR, not a packet field.
     */
    int INDEX_OBJECT_VALUE = 1;
    int INDEX_ERROR_STATUS = 3;
    int INDEX_USER_NOT_LOGGED_IN_STATUS = 1;
  }
}

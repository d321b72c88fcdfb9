/*
 * Decodes the reply to a farmer image upload into a ModelLandImageItem. Only the first packet is
 * parsed. Transcode 9050 yields the farmer id, image type and local path, while any other code
 * yields a status message. Parse failures inside the packet become the INCORRECT_RESPONSE code and
 * a fixed message.
 */
package com.fenvivio.ump.pc.parser.decoder;

import android.content.Context;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

/**
 * Send farmer image details to the server
 **/
public class SendFarmerImageDetailsDecoder {
  /**
   * Method to retrieve the response details from the server
   *
   * @param context    The context of the application
   * @param serverResp The response received from the server
   * @return a model object holding the response details
   **/
  public static ModelLandImageItem decode(Context context, String serverResp) {
    ModelLandImageItem retResp = new ModelLandImageItem();
    // Trimming and splitting happen outside the try, so only failures inside packet parsing become
    // the INCORRECT_RESPONSE result.
    String packets[] = serverResp.trim().split("\\" + Constants.TcpHandler.MAIN_PACKET_END_END);
    String packetArr[] = null;
    if (packets != null && packets.length > 0) {
      packetArr = packets[0].split("\\" + Constants.TcpHandler.MAIN_PACKET_END);
    }
    if (packetArr != null) {
      try {
        // Only the first packet is decoded; INDEX_TC doubles as packet index 0.
        String packetDtls[] = packetArr[Details.INDEX_TC]
            .split("\\" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        final int tc = Integer.parseInt(packetDtls[Details.INDEX_TC].split(
            Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]);
        // Set before branching so that error and other codes return with their transcode.
        retResp.setTranscode(tc);
        if (tc == 9050) {
          // All four fields are read before the model is built. A 9050 packet missing any of
          // fields 1 to 4 goes to the catch, and retResp holds only its transcode at that point.
          String status =
              packetDtls[Details.INDEX_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                  [Details.INDEX_OBJECT_VALUE];
          String rgid =
              packetDtls[Details.INDEX_RGID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                  [Details.INDEX_OBJECT_VALUE];
          String imgType =
              packetDtls[Details.INDEX_IMAGE_TYPE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                  [Details.INDEX_OBJECT_VALUE];
          String localPath =
              packetDtls[Details.INDEX_FILE_NAME].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                  [Details.INDEX_OBJECT_VALUE];
          // A fresh model replaces the one above. Its status is not set, so it carries only
          // transcode, farmer id, image type and local path.
          retResp = new ModelLandImageItem();
          retResp.setTranscode(tc);
          retResp.setFarmerID(rgid);
          retResp.setImageType(imgType);
          retResp.setLocalPath(localPath);
        } else if (Utils.isErrorTC(tc)) {
          // Error codes and all other codes both take their message from field 1.
          retResp.setStatus(
              packetDtls[Details.INDEX_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                  [Details.INDEX_OBJECT_VALUE]);
        } else {
          retResp.setStatus(
              packetDtls[Details.INDEX_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                  [Details.INDEX_OBJECT_VALUE]);
        }
      } catch (Exception e) {
        Logger.log(Utils.encodePackets(serverResp));
        Logger.log(e);
        // Overwrites any transcode set earlier in the same decode.
        retResp.setStatus("Incorrect Response. Please try again.");
        retResp.setTranscode(Constants.ErrorCode.INCORRECT_RESPONSE);
      }
    }
    return retResp;
  }

  /**
   * Interface holding keys for accessing the required values
   **/
  private interface Details {
    /**
     * Field positions within the packet; INDEX_OBJECT_VALUE indexes the key/value split instead.
     */
    int INDEX_TC = 0;
    int INDEX_STATUS = 1;
    int INDEX_RGID = 2;
    int INDEX_OBJECT_VALUE = 1;
    int INDEX_IMAGE_TYPE = 3;
    int INDEX_FILE_NAME = 4;
    int INDEX_USER_NOT_LOGGED_IN_STATUS = 1;
  }
}

/*
 * Decodes a QR reply into a list of ModelQR. Each packet in the first MAIN_PACKET_END_END segment
 * is split into fields, and fields 0 and 1 give the transcode and message. For 9082, the value of
 * field 2 holds QR entries separated by INTERNAL_DETAILS_SEPARATOR, and each entry's subfields are
 * separated by INTERNAL_PACKET_DETAILS_SEPARATOR. Each such entry becomes one model, while any
 * other code yields a single model with code and message. A parse failure appends one error model
 * to whatever the list already holds.
 */
package com.fenvivio.ump.pc.parser.decoder;

import android.content.Context;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelQR;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

import java.util.ArrayList;

/**
 * Decoder class for retrieving qr details
 **/
public class SendQRDecoder {
  /**
   * Method to retrieve the qr details from the server response
   *
   * @param context    The context of the application
   * @param serverResp The string response from the server
   * @return an array list of models holding the qr details retrieved for the corresponding qr
   * @throws Exception if an error occurs while retrieving the qr details
   **/
  public static ArrayList<ModelQR> decodeResponse(Context context, String serverResp)
      throws Exception {
    // Holds one model per QR entry or per non-9082 packet, plus at most one error model.
    ArrayList<ModelQR> responseList = new ArrayList<ModelQR>();
    try {
      String packets[] = serverResp.split(
          "\\" + Constants.TcpHandler.MAIN_PACKET_END_END);
      String packetArr[] = null;
      if (packets != null && packets.length > 0) {
        packetArr = packets[0].split("\\" + Constants.TcpHandler.MAIN_PACKET_END);
      }
      if (packetArr != null) {
        int len = packetArr.length;
        for (int i = 0; i < len; i++) {
          String packetDtls[] = packetArr[i].split(
              "\\" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
          if (packetDtls != null) {
            // The transcode in field 0 and the message in field 1 are required for every packet.
            // If either is missing, control passes to the catch, and later packets are skipped.
            final int tc = Integer.parseInt(packetDtls[Details.INDEX_TC]
                .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]);
            final String errMsg = packetDtls[Details.INDEX_STATUS]
                .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
            if (tc == 9082) {
              // the qr entries are carried in the third packet field
              final String locationDtls =
                  packetDtls[2].split(
                      Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
              // Example: a field-2 value holding three entries joined by
              // INTERNAL_DETAILS_SEPARATOR yields three models, each carrying the packet's
              // message.
              for (final String locationDtl : locationDtls
                  .split(Constants.TcpHandler.INTERNAL_DETAILS_SEPARATOR)) {
                // Each entry must split into at least 14 parts, indexes 0 to 13. String.split
                // drops trailing empty strings, so an entry ending in empty subfields comes out
                // shorter and throws, and earlier entries stay in the list.
                final String season =  locationDtl.split(
                    Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR)[0];
                final String marketId = locationDtl.split(
                    Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR)[1];
                final String Comodity = locationDtl.split(
                    Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR)[2];
                final String newbagcount = locationDtl.split(
                    Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR)[3];
                final String serialNO = locationDtl.split(
                    Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR)[4];
                final String refNo = locationDtl.split(
                    Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR)[5];
                final String farmerID= locationDtl.split(
                    Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR)[6];
                final String createby = locationDtl.split(
                    Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR)[7];
                final String createon = locationDtl.split(
                    Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR)[8];
                final String qrtxt = locationDtl.split(
                    Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR)[9];
                final String isSync = locationDtl.split(
                    Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR)[10];
                final String remark = locationDtl.split(
                    Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR)[11];
                final String staus = locationDtl.split(
                    Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR)[12];
                final String qrType= locationDtl.split(
                    Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR)[13];
                ModelQR qr = new ModelQR();
                // The transcode is stored as text on every model.
                qr.setTranscode(String.valueOf(9082));
                qr.setErrmsg(errMsg);
                // Subfield 6 goes to the farmer TAC, subfield 7 to the creator and subfield 8 to
                // the QR date.
                qr.setSeason(season); qr.setMarket(marketId); qr.setCommodity(Comodity);
                qr.setNoOfBags(newbagcount); qr.setSerialNo(serialNO);
                qr.setLotRefNo(refNo); qr.setFarmerTac(farmerID);
                qr.setQrDate(createon); qr.setCreatedBy(createby);
                qr.setQrtxt(qrtxt);
                qr.setIsSync(isSync); qr.setRemark(remark);
                qr.setStatus(staus); qr.setQrType(qrType);
                responseList.add(qr);
              }
            }
            else if (Utils.isErrorTC(tc)) {
              // Error codes produce one model holding only the transcode and message.
              final String statusMsg = packetDtls[Details.INDEX_STATUS]
                  .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
              ModelQR qr = new ModelQR();
              qr.setTranscode(tc + "");
              qr.setErrmsg(statusMsg);
              responseList.add(qr);
            }
            else {
              // Remaining codes re-read the same two fields and likewise produce a single model.
              final int tcVal = Integer.parseInt(packetDtls[Details.INDEX_TC]
                  .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]);
              final String statusMsg = packetDtls[Details.INDEX_STATUS]
                  .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                  [Details.INDEX_OBJECT_VALUE];
              ModelQR qr = new ModelQR();
              qr.setTranscode(tcVal + "");
              qr.setErrmsg(statusMsg);
              responseList.add(qr);
            }
          }
        }
      }
    }
    catch (Exception e) {
      Logger.log(Utils.encodePackets(serverResp));
      Logger.log(e);
      // Appended after any models already collected, so a caller may receive valid QR entries
      // followed by this error model.
      ModelQR qr = new ModelQR();
      qr.setTranscode(String.valueOf(Constants.ErrorCode.INCORRECT_RESPONSE));
      qr.setErrmsg("Incorrect Response. Please try again.");
      responseList.add(qr);
    }
    return responseList;
  }

  /**
   * Interface for holding qr details keys
   **/
  private interface LocationDetails {
    int INDEX_DTL = 5;
  }

  /**
   * Interface holding qr values keys
   **/
  private interface Details {
    /**
     * Field positions within a packet; INDEX_OBJECT_VALUE indexes the key/value split instead.
     */
    int INDEX_TC = 0;
    int INDEX_STATUS = 1;
    int INDEX_OBJECT_VALUE = 1;
    int INDEX_USER_NOT_LOGGED_IN_STATUS = 1;
  }
}

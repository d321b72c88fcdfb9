/*
 * Parses the server's reply to a land-details change into a ModelLandDetails, using the same
 * splitting as the other decoders. The reply is cut to its first piece at MAIN_PACKET_END_END,
 * then to its first piece at MAIN_PACKET_END, and split into fields at MAIN_PACKET_SEPARATOR. Each
 * field's value is at index 1 of its key/value pair. The tcode in the first field picks which
 * fields are read, and the Details interface supplies their positions. A missing field or bad
 * number is recorded on the model as INCORRECT_RESPONSE with a fixed message rather than thrown.
 */
package com.fenvivio.ump.pc.parser.decoder;

import android.content.Context;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class DecoderFarmerLandModifySyncResponse {


    /**
     * The returned transcode tells the caller what was filled. Code 9056 fills survey number,
     * farmer id, commodity, season id and area, and ERR_PENDING fills the same plus the error
     * message. Code 985 fills farmer id and the error message, and other codes fill only the error
     * message. A reply that yields no packet returns the freshly built model untouched.
     */
    public static ModelLandDetails decode(Context context, String response) {

        ModelLandDetails model = new ModelLandDetails();

        String[] packets = null;
        String[] mainPacketFields = null;

        packets = response.trim().split("\\" + Constants.TcpHandler.MAIN_PACKET_END_END);
        if (packets != null && packets.length > 0) {

            mainPacketFields = packets[0].split("\\" + Constants.TcpHandler.MAIN_PACKET_END);

        }

        if (mainPacketFields != null) {

            try {
                String[] details_packet = mainPacketFields[0].split("\\" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
                String[] tc = details_packet[Details.INDEX_TC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                String tcode = tc[Details.INDEX_OBJECT_VALUE];
                // The transcode is set before branching so that the last two branches, which keep
                // this model, still report it.
                model.setTranscode(Integer.parseInt(tcode));
                if (Integer.parseInt(tcode) == 9056) {

                    // All reads come before the model is replaced, so a missing or empty field
                    // throws while the first model is current and the catch marks that one. A
                    // non-numeric area throws from parseDouble only after the new model has its
                    // other fields, and the catch then marks the new model.
                    String errmsg = details_packet[Details.INDEX_ERR_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
                    String farmerid = details_packet[Details.INDEX_RGID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
                    String survey = details_packet[Details.INDEX_SURVEY_NUMBER].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
                    String commodity = details_packet[Details.INDEX_COMMODITY].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
                    String area = details_packet[Details.INDEX_TOTAL_LAND].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
                    String session_id= details_packet[Details.INDEX_SESSION_ID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];


                    model = new ModelLandDetails();
                    model.setTranscode(Integer.parseInt((tcode)));
                    model.setSurveyNo(survey);
                    model.setFarmerId(farmerid);
                    model.setCommodity(commodity);
                    model.setSeasonId(session_id);
                    model.setArea(Double.parseDouble(area));

                } else if (Integer.parseInt(tcode) == Constants.ErrorCode.ERR_PENDING) {

                    // These are the same positions as in the 9056 branch, with the position-1 text
                    // also kept as the error message.
                    String errorMessage = details_packet[Details.INDEX_ERR_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
                    String farmerid = details_packet[Details.INDEX_RGID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
                    String survey = details_packet[Details.INDEX_SURVEY_NUMBER].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
                    String commodity = details_packet[Details.INDEX_COMMODITY].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
                    String area = details_packet[Details.INDEX_TOTAL_LAND].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
                    String session_id= details_packet[Details.INDEX_SESSION_ID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];


                    model = new ModelLandDetails();
                    model.setTranscode(Integer.parseInt((tcode)));
                    model.setSurveyNo(survey);
                    model.setFarmerId(farmerid);
                    model.setCommodity(commodity);
                    model.setSeasonId(session_id);
                    model.setArea(Double.parseDouble(area));
                    model.setErrorMessage(errorMessage);
                } else if (Integer.parseInt(tcode) == 985) {


                    // Only positions 1 and 2 are read, so a reply with just those fields is enough
                    // for 985.
                    String errorMessage = details_packet[Details.INDEX_ERR_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
                    String farmerid = details_packet[Details.INDEX_RGID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];

                    model = new ModelLandDetails();
                    model.setTranscode(Integer.parseInt((tcode)));
                    model.setFarmerId(farmerid);
                    model.setErrorMessage(errorMessage);

                }  else if (Utils.isErrorTC(Integer.parseInt(tcode))) {

                    // Both remaining branches read only position 1 into the existing model, which
                    // already carries the transcode.
                    String error = details_packet[Details.INDEX_ERR_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
                    model.setErrorMessage(error);
                }else {
                    String error = details_packet[Details.INDEX_ERR_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
                    model.setErrorMessage(error);

                }
            } catch (Exception e) {
                // The response is logged through Utils.encodePackets. The message and
                // INCORRECT_RESPONSE replace those two fields on the current model, while fields
                // set earlier remain.
                Logger.log(Utils.encodePackets(response));
                Logger.log(e);
                model.setErrorMessage("Incorrect Response. Please try again.");
                model.setTranscode(Constants.ErrorCode.INCORRECT_RESPONSE);
            }
        }

        return model;
    }

    /**
     * Interface for various indices of objects in details packet
     */
    private interface Details {

        /**
         * INDEX_STATUS, INDEX_USER_NOT_LOGGED_IN_STATUS, INDEX_ERR_STATUS and INDEX_OBJECT_VALUE
         * are all 1. The first three are packet positions, so status and error text share position
         * 1, while the last indexes inside a key/value pair.
         */
        int INDEX_TC = 0;
        int INDEX_STATUS = 1;
        int INDEX_RGID = 2;
        int INDEX_SURVEY_NUMBER = 3;
        int INDEX_COMMODITY=4;
        int INDEX_TOTAL_LAND=5;
        int INDEX_SESSION_ID=6;
        int INDEX_USER_NOT_LOGGED_IN_STATUS = 1;
        int INDEX_ERR_STATUS = 1;
        int INDEX_OBJECT_VALUE = 1;
    }

}

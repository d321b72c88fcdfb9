/*
 * Turns a raw server reply to a bank-details change into a ModelBankDetails. The reply is trimmed
 * and cut at the first packet-end-end marker, then at the first packet-end marker, and only that
 * first packet is read. The packet is split into fields, each a key and a value joined by the
 * value separator, so index 1 of a split field is its value. Field 0 holds the transcode, which
 * decides the fields read next. Any parse failure gives the INCORRECT_RESPONSE transcode and a
 * fixed retry message.
 */
package com.fenvivio.ump.pc.parser.decoder;

import android.content.Context;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelBankDetails;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class DecoderModifyBankDetails {

    /**
     * Field positions inside the first packet, except INDEX_OBJECT_VALUE, which is the position of
     * the value within one split key/value field.
     */
    private interface Details {
        int INDEX_TC = 0;
        int INDEX_STATUS = 1;
        int INDEX_FARMER_TAC = 2;
        int INDEX_OBJECT_VALUE = 1;
        int INDEX_USER_NOT_LOGGED_IN_STATUS = 1;
    }

    public static ModelBankDetails decode(Context context, String incomingMessage) {
        ModelBankDetails modelBankDetails = new ModelBankDetails();
        String startSeperator, endSeperator;
        String[] trimmedDataNodes = null;
        String[] dataPackets = null;
        // Each marker gets a backslash prefix so that split takes it as a literal character rather
        // than regex syntax.
        startSeperator = "\\" + Constants.TcpHandler.MAIN_PACKET_END_END;
        endSeperator = "\\" + Constants.TcpHandler.MAIN_PACKET_END;
        trimmedDataNodes = incomingMessage.trim().split(startSeperator);
        // split never returns null, so dataPackets stays null only when the first split gives an
        // empty array, as for a reply made only of end-end markers; the caller then gets an empty
        // model.
        if (trimmedDataNodes != null && trimmedDataNodes.length > 0)
            dataPackets = trimmedDataNodes[0].split(endSeperator);
        if (dataPackets == null)
            return modelBankDetails;

        try {
            String[] values = dataPackets[0].split("\\" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
            String[] tcValues = values[Details.INDEX_TC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
            int transcode = Integer.parseInt(tcValues[Details.INDEX_OBJECT_VALUE]);
            modelBankDetails.setTranscode(transcode);
            // Transcode 9055 reads status from field 1 and the farmer id from field 2, each in its
            // own try, so a missing field leaves only that property unset.
            if (transcode == 9055) {
                try {
                    String[] statusValues = values[Details.INDEX_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                    modelBankDetails.setStatus(statusValues[Details.INDEX_OBJECT_VALUE]);
                } catch (Exception e) {

                }
                try {
                    String[] farmerTacValues = values[Details.INDEX_FARMER_TAC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                    modelBankDetails.setFarmerId(farmerTacValues[Details.INDEX_OBJECT_VALUE]);
                } catch (Exception e) {

                }
            } else if (transcode == Constants.ErrorCode.ERR_PENDING) {
                // Pending replies read the same field-1 message as other errors but also set the
                // pending flag, which lets callers tell them apart.
                String[] errorMessageValues = values[Details.INDEX_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                String errorMessage = errorMessageValues[Details.INDEX_OBJECT_VALUE];
                modelBankDetails.setErrorMessage(errorMessage);
                modelBankDetails.setPendingStatus(true);
            } else if (Utils.isErrorTC(transcode)) {
                String[] errorMessageValues = values[Details.INDEX_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                String errorMessage = errorMessageValues[Details.INDEX_OBJECT_VALUE];
                modelBankDetails.setErrorMessage(errorMessage);
            } else {
                // Transcodes not matched above are still read as errors from field 1, the same way
                // as in the isErrorTC branch.
                String[] errorMessageValues = values[Details.INDEX_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                String errorMessage = errorMessageValues[Details.INDEX_OBJECT_VALUE];
                modelBankDetails.setErrorMessage(errorMessage);
            }
        } catch (Exception e) {
            // The transcode set earlier is overwritten here, for example when field 0 parses but
            // an error reply has no field 1.
            Logger.log(Utils.encodePackets(incomingMessage));
            Logger.log(e);
            modelBankDetails.setTranscode(Constants.ErrorCode.INCORRECT_RESPONSE);
            modelBankDetails.setErrorMessage("Incorrect Response. Please try again.");
        }

        return modelBankDetails;
    }
}

/*
 * Decodes the reply to a yield-limit deletion into a ModelFarmerLandYieldLimit from the first
 * packet of the trimmed reply. The transcode in field 0 decides which fields are copied. Transcode
 * 9062 copies farmer id, commodity, season and a numeric yield limit; the pending code copies the
 * message and the same identifiers; any other code copies only the message. The transcode is set
 * last. Any failure logs the encoded reply and returns a fresh model carrying INCORRECT_RESPONSE.
 */
package com.fenvivio.ump.pc.parser.decoder;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelFarmerLandYieldLimit;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class DeleteYeildLimitDecoder {

    /**
     * Field positions in the packet; INDEX_OBJECT_VALUE is instead the value position inside one
     * split key/value field.
     */
    private interface Details {
        int INDEX_TC = 0;
        int INDEX_STATUS = 1;
        int INDEX_FTAC = 2;
        int INDEX_COM = 3;
        int INDEX_SNID = 4;
        int INDEX_TOTAL_YEILD_LIMIT = 5;
        int INDEX_OBJECT_VALUE = 1;
    }

    public static ModelFarmerLandYieldLimit decode(String incomingMessage) {
        ModelFarmerLandYieldLimit modelFarmerLandYieldLimit = new ModelFarmerLandYieldLimit();
        String startSeperator, endSeperator;
        String[] trimmedDataNodes = null;
        String[] dataPackets = null;
        startSeperator = "\\" + Constants.TcpHandler.MAIN_PACKET_END_END;
        endSeperator = "\\" + Constants.TcpHandler.MAIN_PACKET_END;
        trimmedDataNodes = incomingMessage.trim().split(startSeperator);
        if (trimmedDataNodes != null && trimmedDataNodes.length > 0)
            dataPackets = trimmedDataNodes[0].split(endSeperator);
        if (dataPackets == null)
            return modelFarmerLandYieldLimit;
        try {
            String[] values = dataPackets[0].split("\\" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
            String[] tcValues = values[Details.INDEX_TC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
            int transcode = Integer.parseInt(tcValues[Details.INDEX_OBJECT_VALUE]);
            if (transcode == 9062) {
                modelFarmerLandYieldLimit.setFarmerTacID(values[Details.INDEX_FTAC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]);
                modelFarmerLandYieldLimit.setCommodity(values[Details.INDEX_COM].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]);
                modelFarmerLandYieldLimit.setSeasonId(values[Details.INDEX_SNID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]);
                // The yield limit is parsed in its own try so that a missing or non-numeric value
                // becomes 0.00 instead of failing the whole reply; for example, a value of 12.5 is
                // stored as 12.5, while an absent field 5 gives 0.0.
                try {
                    modelFarmerLandYieldLimit.setYieldLimit(Double.parseDouble
                            (values[Details.INDEX_TOTAL_YEILD_LIMIT].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]));
                } catch (Exception e) {
                    modelFarmerLandYieldLimit.setYieldLimit(0.00d);
                }


            } else if (transcode == Constants.ErrorCode.ERR_PENDING) {
                // Pending replies carry no yield limit here, so it keeps the model's default.
                modelFarmerLandYieldLimit.setErrorMessage(values[Details.INDEX_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]);
                modelFarmerLandYieldLimit.setSeasonId(values[Details.INDEX_SNID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]);
                modelFarmerLandYieldLimit.setCommodity(values[Details.INDEX_COM].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]);
                modelFarmerLandYieldLimit.setFarmerTacID(values[Details.INDEX_FTAC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]);
            } else {
                modelFarmerLandYieldLimit.setErrorMessage(values[Details.INDEX_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]);
            }
            // Reached only when every read in the chosen branch succeeded; otherwise the catch
            // below supplies the transcode.
            modelFarmerLandYieldLimit.setTransCode(transcode);
        } catch (Exception e) {
            Logger.log(Utils.encodePackets(incomingMessage));
            Logger.log(e);
            // A new model replaces the partly filled one, so identifiers read before the failure
            // never reach the caller alongside the error code.
            modelFarmerLandYieldLimit = new ModelFarmerLandYieldLimit();
            modelFarmerLandYieldLimit.setTransCode(Constants.ErrorCode.INCORRECT_RESPONSE);
            modelFarmerLandYieldLimit.setErrorMessage("Incorrect Response. Please try again.");
        }
        return modelFarmerLandYieldLimit;
    }
}

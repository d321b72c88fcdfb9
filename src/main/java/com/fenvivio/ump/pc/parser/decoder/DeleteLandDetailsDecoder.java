/*
 * Decodes the reply to a land-details deletion into a ModelLandDetails from the first packet of
 * the trimmed reply. Field 0 holds the transcode. For 9057 and the pending code, survey number,
 * season id, commodity and farmer id are copied from fixed fields. The pending code and every
 * other code also take a message from field 1. Parse failures are swallowed without logging.
 */
package com.fenvivio.ump.pc.parser.decoder;

import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.utils.Constants;

public class DeleteLandDetailsDecoder {

    /**
     * Field positions within the packet; INDEX_OBJECT_VALUE instead selects the value half of one
     * split key/value field.
     */
    private interface Details {
        int INDEX_TC = 0;
        int INDEX_STATUS = 1;
        int INDEX_FTAC = 2;
        int INDEX_SNO = 3;
        int INDEX_COM = 4;
        int INDEX_TLAND = 5;
        int INDEX_SNID = 6;
        int INDEX_OBJECT_VALUE = 1;
    }

    public static ModelLandDetails decode(String incomingMessage) {
        ModelLandDetails modelLandDetails = new ModelLandDetails();
        String startSeperator, endSeperator;
        String[] trimmedDataNodes = null;
        String[] dataPackets = null;
        startSeperator = "\\" + Constants.TcpHandler.MAIN_PACKET_END_END;
        endSeperator = "\\" + Constants.TcpHandler.MAIN_PACKET_END;
        trimmedDataNodes = incomingMessage.trim().split(startSeperator);
        // dataPackets stays null only if the trimmed reply splits into nothing, which happens when
        // it consists solely of end-end markers.
        if (trimmedDataNodes != null && trimmedDataNodes.length > 0)
            dataPackets = trimmedDataNodes[0].split(endSeperator);
        if (dataPackets == null)
            return modelLandDetails;

        try {
            String[] values = dataPackets[0].split("\\" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
            String[] tcValues = values[Details.INDEX_TC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
            int transcode = Integer.parseInt(tcValues[Details.INDEX_OBJECT_VALUE]);
            // A 9057 reply must carry every field up to index 6; if any is absent, the exception
            // jumps past setTranscode below.
            if (transcode == 9057) {
                modelLandDetails.setSurveyNo(values[Details.INDEX_SNO].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]);
                modelLandDetails.setSeasonId(values[Details.INDEX_SNID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]);
                modelLandDetails.setCommodity(values[Details.INDEX_COM].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]);
                modelLandDetails.setFarmerId(values[Details.INDEX_FTAC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]);
            } else if (transcode == Constants.ErrorCode.ERR_PENDING) {
                // The pending branch reads the message first, so a reply with only fields 0 and 1
                // still sets the message before failing on the survey number.
                modelLandDetails.setErrorMessage(values[Details.INDEX_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]);
                modelLandDetails.setSurveyNo(values[Details.INDEX_SNO].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]);
                modelLandDetails.setSeasonId(values[Details.INDEX_SNID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]);
                modelLandDetails.setCommodity(values[Details.INDEX_COM].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]);
                modelLandDetails.setFarmerId(values[Details.INDEX_FTAC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]);
            } else {
                modelLandDetails.setErrorMessage(values[Details.INDEX_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]);
            }
            // This runs only after every read in the chosen branch succeeded, so a returned model
            // with no transcode means parsing failed partway; any properties set before the
            // failure remain.
            modelLandDetails.setTranscode(transcode);

        } catch (Exception e) {

        }

        return modelLandDetails;
    }
}

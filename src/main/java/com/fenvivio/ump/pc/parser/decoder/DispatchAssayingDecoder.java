/*
 * Decodes a dispatch-assaying reply into a ModelDispatchAssaying, walking every packet before the
 * end-end marker, not just the first. Each packet's transcode is written to the current model, and
 * later packets overwrite earlier values, so the result reflects the last packet. Transcode 9048
 * stores the dispatch id. Error transcodes store the message from field 1. Other transcodes build
 * a new model holding the dispatch id from field 1 and the error from field 3. A failure outside
 * the per-branch try blocks marks the model INCORRECT_RESPONSE.
 */
package com.fenvivio.ump.pc.parser.decoder;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelDispatchAssaying;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class DispatchAssayingDecoder {

    /**
     * INDEX_DID, INDEX_STTS and INDEX_ERR_STTS are field positions; INDEX_STTS and INDEX_ERR_STTS
     * both point at field 3.
     */
    private interface IndexCodes {
        int INDEX_TC = 0;
        int INDEX_ERR_STTS = 3;
        int INDEX_USER_NOT_LOGGED_IN_STATUS = 1;
        int INDEX_DID = 1;
        int INDEX_RID = 2;
        int INDEX_STTS = 3;
    }

    /**
     * Position of the value inside one split key/value field.
     */
    private interface TransCode {
        int INDEX_OBJECT_VALUE = 1;
    }

    public static ModelDispatchAssaying decode(String message) {
        ModelDispatchAssaying dispatchAssaying = new ModelDispatchAssaying();
        try {
            // Here the markers go to split with no backslash prefix, so they are read as regular
            // expressions, while contains matches its argument literally.
            if (message.contains(Constants.TcpHandler.MAIN_PACKET_END_END))
                message = message.split(Constants.TcpHandler.MAIN_PACKET_END_END)[0];
            String[] messagePackets = message.split(Constants.TcpHandler.MAIN_PACKET_END);
            for (String packet : messagePackets) {
                // temp starts as the current model, so if the last branch fails before building a
                // new one, the assignment below leaves the result unchanged.
                ModelDispatchAssaying temp = dispatchAssaying;
                String[] values = packet.split(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
                String[] tcValues = values[IndexCodes.INDEX_TC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                int transcode = Integer.parseInt(tcValues[TransCode.INDEX_OBJECT_VALUE]);
                // The transcode is set before branching, so every packet's transcode reaches the
                // model even when its branch only logs.
                dispatchAssaying.setTransCode(transcode);
                if (transcode == 9048) {
                    try {
                        String dispatchId = values[IndexCodes.INDEX_DID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[TransCode.INDEX_OBJECT_VALUE];
                        // A missing field 3 throws here, before setDispatchID, so the id is stored
                        // only when both fields exist.
                        String dispatchAssayingStatus = values[IndexCodes.INDEX_STTS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[TransCode.INDEX_OBJECT_VALUE];
                        dispatchAssaying.setDispatchID(dispatchId);
                        dispatchAssaying.setTransCode(transcode);
                    } catch (Exception e) {
                        Logger.log(e);
                        Logger.log(Utils.encodePackets(message));
                    }
                } else if (Utils.isErrorTC(transcode)) {
                    try {
                        dispatchAssaying.setErrorMsg(values[TransCode.INDEX_OBJECT_VALUE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[TransCode.INDEX_OBJECT_VALUE]);
                    } catch (Exception ignored) {
                    }
                } else {
                    try {
                        String dispatchId = values[IndexCodes.INDEX_DID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[TransCode.INDEX_OBJECT_VALUE];
                        String errorMsg = values[IndexCodes.INDEX_ERR_STTS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[TransCode.INDEX_OBJECT_VALUE];
                        temp = new ModelDispatchAssaying();
                        temp.setTransCode(transcode);
                        temp.setErrorMsg(errorMsg);
                        temp.setDispatchID(dispatchId);
                    } catch (Exception e) {
                        Logger.log(e);
                        Logger.log(Utils.encodePackets(message));
                    }
                    // once a new model has been created it becomes the result
                    dispatchAssaying = temp;
                }
            }
        } catch (Exception e) {
            Logger.log(e);
            Logger.log(Utils.encodePackets(message));
            // This is applied to whichever model is current, so values from earlier packets stay
            // beside the error code.
            dispatchAssaying.setTransCode(Constants.ErrorCode.INCORRECT_RESPONSE);
            dispatchAssaying.setErrorMsg("Incorrect Response. Please try again.");
        }

        return dispatchAssaying;
    }
}

/*
 * Decodes the reply to a duplicate-lot edit into a ModelDuplicateLot using chained setters that
 * each return the model. Every packet before the first end-end marker is parsed, and each one
 * builds a fresh model, so the last packet decides the result. Field 1's value is stored for every
 * transcode: as the status for 9033 and as the error message otherwise. If no packets are found,
 * the method returns null.
 */
package com.fenvivio.ump.pc.parser.decoder;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelDuplicateLot;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class EditDuplicateLotDecoder {

    /**
     * INDEX_STATUS and INDEX_OBJECT_VALUE are both 1: the first picks field 1 of a packet, the
     * second the value half of that field.
     */
    private static final int INDEX_TC = 0, INDEX_OBJECT_VALUE = 1, INDEX_STATUS = 1,
            INDEX_USER_NOT_LOGGED_IN_STATUS = 1;

    public static ModelDuplicateLot decodeResponse(String mMessageRemaining) throws Exception {
        ModelDuplicateLot mModelDuplicateLot = null;
        String startSeperator, endSeperator;
        String[] trimmedDataNodes = null;
        String[] dataPackets = null;
        startSeperator = "\\" + Constants.TcpHandler.MAIN_PACKET_END_END;
        endSeperator = "\\" + Constants.TcpHandler.MAIN_PACKET_END;
        try {
            trimmedDataNodes = mMessageRemaining.split(startSeperator);
            if (trimmedDataNodes != null && trimmedDataNodes.length > 0)
                dataPackets = trimmedDataNodes[0].split(endSeperator);

            if (dataPackets != null) {
                // With two packets, for example a 9033 status followed by an error code, the model
                // built from the second packet is returned.
                for (String dataPacket : dataPackets) {
                    String[] values = dataPacket.split("\\" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
                    String[] tcValues = values[INDEX_TC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                    int tc = Integer.parseInt(tcValues[INDEX_OBJECT_VALUE]);
                    if (tc == 9033) {
                        // The value separator gets a backslash prefix here and is split as a
                        // literal character, while the transcode field above is split on the
                        // constant as given.
                        String[] mStausValues = values[INDEX_STATUS].split("\\" +
                                Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                        String status = mStausValues[INDEX_OBJECT_VALUE];
                        mModelDuplicateLot = new ModelDuplicateLot().setTransCode(tc).setStatus(status);
                    } else if (Utils.isErrorTC(tc)) {
                        String[] errorMsgValues = values[INDEX_STATUS].split("\\" +
                                Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                        String errorMsg = errorMsgValues[INDEX_OBJECT_VALUE];
                        mModelDuplicateLot = new ModelDuplicateLot().setTransCode(tc).setErrorMsg(errorMsg);
                    } else if (tc == 9033) {
                        String[] msgValues = values[INDEX_STATUS].split("\\" +
                                Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                        String pendingStatus = msgValues[INDEX_OBJECT_VALUE];
                        mModelDuplicateLot = new ModelDuplicateLot().setTransCode(tc).setErrorMsg(pendingStatus);
                    } else {
                        String[] msgValues = values[INDEX_STATUS].split("\\" +
                                Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                        String errorMsg = msgValues[INDEX_OBJECT_VALUE];
                        mModelDuplicateLot = new ModelDuplicateLot().setTransCode(tc).setErrorMsg(errorMsg);
                    }
                }
            }

        } catch (Exception e) {
            // Any failure, including a bad later packet after a good one, replaces the result, so
            // a partly decoded reply never returns a 9033 model.
            mModelDuplicateLot = new ModelDuplicateLot().setTransCode(Constants.ErrorCode.INCORRECT_RESPONSE)
                    .setErrorMsg("Incorrect Response. Please try again.");
            Logger.log(Utils.encodePackets(mMessageRemaining));
            Logger.log(e);

        }
        return mModelDuplicateLot;
    }
}

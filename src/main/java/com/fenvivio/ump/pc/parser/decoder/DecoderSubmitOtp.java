/*
 * Decodes the reply to an OTP submission into a ModelOtp from the first packet of the trimmed
 * reply: field 0 gives the transcode, and field 1's value is stored as the message whatever the
 * transcode; unparseable replies get INCORRECT_RESPONSE.
 */
package com.fenvivio.ump.pc.parser.decoder;

import android.content.Context;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelOtp;
import com.fenvivio.ump.pc.utils.Constants;

public class DecoderSubmitOtp {

    /**
     * INDEX_OBJECT_VALUE also serves as a field index: values[INDEX_OBJECT_VALUE] is field 1, and
     * the same constant then picks the value inside that field.
     */
    static int INDEX_TC = 0, INDEX_OBJECT_VALUE = 1;

    public static ModelOtp decode(Context context, String response) {
        ModelOtp modelOtp = new ModelOtp();
        String startSeperator, endSeperator;
        String[] trimmedDataNodes = null;
        String[] dataPackets = null;
        startSeperator = "\\" + Constants.TcpHandler.MAIN_PACKET_END_END;
        endSeperator = "\\" + Constants.TcpHandler.MAIN_PACKET_END;
        trimmedDataNodes = response.trim().split(startSeperator);
        if (trimmedDataNodes != null && trimmedDataNodes.length > 0)
            dataPackets = trimmedDataNodes[0].split(endSeperator);
        if (dataPackets == null)
            return modelOtp;
        try {
            String[] values = dataPackets[0].split("\\" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
            String[] tcValues = values[INDEX_TC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
            int tc = Integer.parseInt(tcValues[INDEX_OBJECT_VALUE]);
            modelOtp.setTc(tc);
            // For 10015 a missing field 1 escapes to the outer catch, which replaces the transcode
            // with INCORRECT_RESPONSE; for any other transcode the inner catch only logs, so the
            // parsed transcode is kept and the message stays unset.
            if (tc == 10015) {
                String[] valuesM = values[INDEX_OBJECT_VALUE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                modelOtp.setErrorMessage(valuesM[INDEX_OBJECT_VALUE]);
            } else {
                try {
                    String[] valuesM = values[INDEX_OBJECT_VALUE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                    modelOtp.setErrorMessage(valuesM[INDEX_OBJECT_VALUE]);
                } catch (Exception e) {
                    Logger.log(e);
                }
            }
        } catch (Exception e) {
            Logger.log(e);
            Logger.log(response);
            modelOtp.setTc(Constants.ErrorCode.INCORRECT_RESPONSE);
        }
        return modelOtp;
    }

}

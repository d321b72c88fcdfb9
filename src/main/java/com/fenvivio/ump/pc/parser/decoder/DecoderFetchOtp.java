/*
 * Decodes an OTP request reply into a ModelOtp holding the transaction code and the value of
 * packet field 1, reading only the first record.
 */
package com.fenvivio.ump.pc.parser.decoder;

import android.content.Context;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelOtp;
import com.fenvivio.ump.pc.utils.Constants;

public class DecoderFetchOtp {

    static int INDEX_TC = 0;
    static int INDEX_OBJECT_VALUE = 1;

    public static ModelOtp decode(Context context, String commandResponse) {

        ModelOtp modelOtp = new ModelOtp();

        String[] arrAllRecords = null;
        String[] arrAllRecords1 = commandResponse.trim().split("\\" + Constants.TcpHandler.MAIN_PACKET_END_END);

        if (arrAllRecords1 != null && arrAllRecords1.length > 0) {
            arrAllRecords = arrAllRecords1[0].split("\\" + Constants.TcpHandler.MAIN_PACKET_END);
        }
        if (arrAllRecords != null) {

            try {
                String[] arrDetails = arrAllRecords[0].split("\\" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
                int transCode = Integer.parseInt(arrDetails[INDEX_TC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]); // TC

                modelOtp.setTc(transCode);

                // For code 10014, a missing field 1 throws to the outer catch, which replaces the
                // code with INCORRECT_RESPONSE. For any other code, the same missing field is only
                // logged and the parsed code is kept.
                if (transCode == 10014) {

                    String mobileNo = arrDetails[INDEX_OBJECT_VALUE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                    modelOtp.setErrorMessage(mobileNo);

                }
                else {

                try {

                    modelOtp.setErrorMessage(arrDetails[INDEX_OBJECT_VALUE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);

                }catch (Exception e) {
                    Logger.log(e);
                }

                    }

            } catch (Exception e) {
                // Every throw that reaches here happens before a message is set, so the result
                // carries INCORRECT_RESPONSE and no text from the reply.
                Logger.log(e);
                Logger.log(commandResponse);
                modelOtp.setTc(Constants.ErrorCode.INCORRECT_RESPONSE);
            }

        }
        return modelOtp;
    }
}

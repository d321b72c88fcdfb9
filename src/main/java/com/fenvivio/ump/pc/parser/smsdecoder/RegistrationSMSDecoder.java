/*
 * Decodes a registration reply into a ModelRegistration after splitting on the preference
 * separator. Code 10001 carries an instance id, a processing center and an optional state; any
 * other code carries a status at position 1.
 */
package com.fenvivio.ump.pc.parser.smsdecoder;

import android.content.Context;

import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.models.ModelRegistration;

public class RegistrationSMSDecoder {
    private static final int INDEX_TC = 0;
    private static final int INDEX_STATUS = 1;

    public static ModelRegistration decodeResponse(Context context, String message) throws Exception {
        ModelRegistration modelRegistration = null;
        String separator = new AppPreferences(context).getSMSSeperator();
        String[] decodedData = message.split(separator);
        int tcode = Integer.parseInt(decodedData[INDEX_TC]);
        if (tcode == 10001) {
            // Success needs at least three fields, and state at position 3 is left unset when
            // missing. For example, 10001, I9, P2 gives instance I9 and center P2 with no state.
            String inid = decodedData[1];
            String procCenter = decodedData[2];
            modelRegistration = new ModelRegistration();
            modelRegistration.setTC(tcode);
            modelRegistration.setInstanceID(inid);
            modelRegistration.setProcCenter(procCenter);
            try {
                String state = decodedData[3];
                modelRegistration.setState(state);
            } catch (Exception e) {

            }
        } else {
            // The failure layout needs two fields; a shorter message throws.
            String status = decodedData[INDEX_STATUS];
            modelRegistration = new ModelRegistration();
            modelRegistration.setTC(tcode);
            modelRegistration.setSTATUS(status);


        }
        return modelRegistration;
    }
}

/*
 * Builds the device registration SMS: code 902, PR, the mobile number, the IMEI number, the
 * running app version, then A and PR, all joined by apostrophes.
 */
package com.fenvivio.ump.pc.parser.smsencoder;

import android.content.Context;

import com.fenvivio.ump.pc.models.ModelRegistration;
import com.fenvivio.ump.pc.utils.Utils;

public class RegistrationSMSEncoder {
    public static String encode(Context context, ModelRegistration modelRegistration) {
        // PR appears twice, as the second field and as the last one, so the message always has
        // seven fields.
        String token = "902"
                + "'" + "PR"
                + "'" + modelRegistration.getMobileNo()
                + "'" + modelRegistration.getIMEINo()
                + "'" + Utils.getAppVersion(context)
                + "'A"
                + "'" + "PR";
        return token;
    }
}

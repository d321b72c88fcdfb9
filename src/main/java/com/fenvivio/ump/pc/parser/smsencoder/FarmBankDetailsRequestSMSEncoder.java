/*
 * Encodes a farmer's bank details as an apostrophe-separated SMS: code 952, the stored instance
 * id, the id proof number and type, account name and number, IFSC code, bank name, branch code,
 * the reference, then A and PR.
 */
package com.fenvivio.ump.pc.parser.smsencoder;

import android.content.Context;

import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.models.ModelBankDetails;

public class FarmBankDetailsRequestSMSEncoder {
    public static String encode(Context context, ModelBankDetails farmerBankDetails,String reference) {
        // The instance id is read from stored preferences rather than passed in, so it must
        // already be saved before this is called.
        AppPreferences pref = new AppPreferences(context);
        String token="";
        token = "952";
        token += "'" + pref.getInstanceID();
        token += "'" + farmerBankDetails.getIDProofNo();
        token += "'" + farmerBankDetails.getIDProofType();
        token += "'" + farmerBankDetails.getAccName();
        token += "'" + farmerBankDetails.getAccNo();
        token += "'" + farmerBankDetails.getIFSCCode();
        token += "'" + farmerBankDetails.getBankName();
        token += "'" + farmerBankDetails.getBranchCode();
        // Here the reference comes after the bank fields, near the end of the message, not
        // straight after the code.
        token += "'"+ reference;
        token += "'A";//status
        token += "'PR";//sim
        return token;
    }
}

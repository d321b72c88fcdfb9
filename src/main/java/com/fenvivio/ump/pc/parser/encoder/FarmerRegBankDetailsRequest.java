/*
 * Builds the request string that registers a farmer's bank details along with a mobile number.
 * Fields follow a fixed order, each as tag, MAIN_VALUE_SEPARATOR, value and MAIN_PACKET_SEPARATOR,
 * and the string ends with MAIN_PACKET_END and MAIN_PACKET_END_END. The bank block uses the same
 * five-slot layout as EncoderModifyBankDetails. This request differs in using code 9052, placing
 * FTAC before IMEI, sending the created date, adding MOB and carrying no image list.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.models.ModelBankDetails;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class FarmerRegBankDetailsRequest {


    /**
     * mobileNumber is supplied by the caller rather than read from the model, and it is written
     * unchanged. A null would appear as the text null.
     */
    public static String encode(Context context, ModelBankDetails modelBankDetails, String mobileNumber) {

        AppPreferences appPreferences = new AppPreferences(context);

        StringBuilder sb = new StringBuilder();
        sb.append("TC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        sb.append(9052);
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        sb.append("INID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        sb.append(appPreferences.getInstanceID());
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        sb.append("FTAC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        sb.append(modelBankDetails.getFarmerId());
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        sb.append("IMEI");
        sb.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        sb.append(UMPPCPaddyProApp.getIMEI(context));
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // ANDID is present only on API 29 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            sb.append("ANDID");
            sb.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
            sb.append(UMPPCPaddyProApp.getAndroidId(context));
            sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }

        //Bank Details
        sb.append("BDTL" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);

        // The five bank values are joined by INTERNAL_PACKET_DETAILS_SEPARATOR with no separator
        // after the last. Any null or zero-length value is sent as one space, and other values are
        // trimmed first. For example, a bank name of " State " is sent as State.
        StringBuilder sb1 = new StringBuilder();
        if (TextUtils.isEmpty(modelBankDetails.getAccName())) {
            sb1.append(" ");
        } else {
            sb1.append(modelBankDetails.getAccName().trim());
        }
        sb1.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        if (TextUtils.isEmpty(modelBankDetails.getAccNo())) {
            sb1.append(" ");
        } else {
            sb1.append(modelBankDetails.getAccNo().trim());
        }
        sb1.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        if (TextUtils.isEmpty(modelBankDetails.getIFSCCode())) {
            sb1.append(" ");
        } else {
            sb1.append(modelBankDetails.getIFSCCode().trim());
        }
        sb1.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        if (TextUtils.isEmpty(modelBankDetails.getBankName())) {
            sb1.append(" ");
        } else {
            sb1.append(modelBankDetails.getBankName().trim());
        }
        sb1.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        if (TextUtils.isEmpty(modelBankDetails.getBranchCode())) {
            sb1.append(" ");
        } else {
            sb1.append(modelBankDetails.getBranchCode().trim());
        }

        sb.append(sb1);
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        //Bank Details Completed

        sb.append("CDATE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);

        // Only null is replaced with a space here. An empty created date passes through and leaves
        // the CDATE value empty, unlike the isEmpty checks used for the other fields.
        if (modelBankDetails.getCreatedDate() != null) {
            sb.append(modelBankDetails.getCreatedDate());
        } else {
            sb.append(" ");
        }

        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        //Mobile Number
        sb.append("MOB" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        sb.append(mobileNumber);
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        sb.append("CT" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        sb.append("A");
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        sb.append("APP");
        sb.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        sb.append("PR");
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        sb.append("AV");
        sb.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        sb.append(Utils.getAppVersion(context));
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // The two end markers are appended after the last field separator, always in this order.
        sb.append(Constants.TcpHandler.MAIN_PACKET_END);

        sb.append(Constants.TcpHandler.MAIN_PACKET_END_END);

        return sb.toString();
    }
}

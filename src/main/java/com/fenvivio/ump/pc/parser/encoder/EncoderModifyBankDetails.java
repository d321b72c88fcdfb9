/*
 * Builds the request string that sends a farmer's edited bank details and the names of attached
 * images. Each field is a tag, then MAIN_VALUE_SEPARATOR, a value and MAIN_PACKET_SEPARATOR. All
 * fields are appended in a fixed order to one StringBuilder, and the string closes with
 * MAIN_PACKET_END followed by MAIN_PACKET_END_END. Device values come from UMPPCPaddyProApp and
 * the instance id from AppPreferences. Every other value comes from the ModelBankDetails and the
 * image list passed in.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.models.ModelBankDetails;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

import java.io.File;
import java.util.ArrayList;

public class EncoderModifyBankDetails {

    /**
     * Returns the finished string and changes none of its inputs. md must not be null, because its
     * getters are called without a check; imgDetails may be null.
     */
    public static String encode(Context context, ModelBankDetails md, ArrayList<ModelLandImageItem> imgDetails) {

        AppPreferences appPreferences = new AppPreferences(context);

        StringBuilder sb = new StringBuilder();
        sb.append("TC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // Fixed transaction code, written as a number in the first field.
        sb.append(9055);
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        sb.append("INID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        sb.append(appPreferences.getInstanceID());
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        sb.append("IMEI");
        sb.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        sb.append(UMPPCPaddyProApp.getIMEI(context));
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // ANDID is added only on API 29 (Android 10) and later, so the number of fields depends on
        // the device's OS version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            sb.append("ANDID");
            sb.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
            sb.append(UMPPCPaddyProApp.getAndroidId(context));
            sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }

        sb.append("FTAC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        sb.append(md.getFarmerId());
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        //Bank Details
        sb.append("BDTL" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);

        // The five bank values are built in a separate buffer and joined by
        // INTERNAL_PACKET_DETAILS_SEPARATOR, with no separator after the last one. The order is
        // account name, account number, getIFSCCode value, bank name and branch code. A null or
        // zero-length value becomes one space, so every slot holds a character. A value made only
        // of spaces passes the isEmpty check and trims to an empty slot.
        StringBuilder sb1 = new StringBuilder();
        if (TextUtils.isEmpty(md.getAccName())) {
            sb1.append(" ");
        } else {
            sb1.append(md.getAccName().trim());
        }
        sb1.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        if (TextUtils.isEmpty(md.getAccNo())) {
            sb1.append(" ");
        } else {
            sb1.append(md.getAccNo().trim());
        }
        sb1.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        if (TextUtils.isEmpty(md.getIFSCCode())) {
            sb1.append(" ");
        } else {
            sb1.append(md.getIFSCCode().trim());
        }
        sb1.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        if (TextUtils.isEmpty(md.getBankName())) {
            sb1.append(" ");
        } else {
            sb1.append(md.getBankName().trim());
        }
        sb1.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        if (TextUtils.isEmpty(md.getBranchCode())) {//Bank Branch Code
            sb1.append(" ");
        } else {
            sb1.append(md.getBranchCode().trim());
        }

        sb.append(sb1);
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        //Bank Details Completed

        sb.append("CDATE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);

        // A null or empty modified date is sent as a single space; any other value is sent
        // unchanged.
        if (!TextUtils.isEmpty(md.getModifiedDate())) {
            sb.append(md.getModifiedDate());
        } else {
            sb.append(" ");
        }

        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        sb.append("IMGDTLS" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);

        StringBuilder sb2 = new StringBuilder();

        // Each image adds only the last part of its local path, followed by a separator, so the
        // list ends with a separator. For example, /a/x.jpg and /b/y.jpg give x.jpg, separator,
        // y.jpg, separator. A null or empty list gives one space. A null local path makes the File
        // constructor throw NullPointerException.
        if (imgDetails != null) {
            if (imgDetails.size() > 0) {
                for (ModelLandImageItem item1 : imgDetails) {
                    sb2.append(new File(item1.getLocalPath()).getName());
                    sb2.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
                }
            } else {
                sb2.append(" ");
            }
        } else {
            sb2.append(" ");
        }
        sb.append(sb2);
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

        // The two end markers follow the last field separator, in this order.
        sb.append(Constants.TcpHandler.MAIN_PACKET_END);

        sb.append(Constants.TcpHandler.MAIN_PACKET_END_END);

        return sb.toString();
    }
}

/*
 * Encodes an edit request for a ModelDuplicateLot as a tag/value packet with the fixed TC value
 * 9033, with RTYPE fixed to EDIT. It mixes lot fields with values read from AppPreferences
 * (instance id, mobile number), device identifiers and the app version. The variety is sent twice:
 * as the lot's code in VRTC and as the name DatabaseUtils returns for that code in VRTN. Fields
 * are joined with the Constants.TcpHandler separators in append order and closed by the two end
 * markers.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.models.ModelDuplicateLot;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class EditDuplicateLotEncoder {

    /**
     * Unlike DispatchRequest, this method does not take the instance id as a parameter; it reads
     * it from AppPreferences, so the packet reflects whatever is stored at call time.
     */
    public static String encode(Context context, ModelDuplicateLot modelDuplicateLot) {
        AppPreferences appPreferences = new AppPreferences(context);
        StringBuilder strEditDuplicateLot = new StringBuilder();
        strEditDuplicateLot.append("TC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + 9033 + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strEditDuplicateLot.append("INID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + appPreferences.getInstanceID() + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strEditDuplicateLot.append("DLOTID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + modelDuplicateLot.getLotId() + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strEditDuplicateLot.append("IMEI" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + UMPPCPaddyProApp.getIMEI(context) + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        if (Build.VERSION.SDK_INT >= 29) {
            strEditDuplicateLot.append("ANDID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + UMPPCPaddyProApp.getAndroidId(context) + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }
        strEditDuplicateLot.append("RTYPE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + "EDIT" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strEditDuplicateLot.append("DTYPE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + modelDuplicateLot.getDocType() + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strEditDuplicateLot.append("DNO" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + modelDuplicateLot.getDocNo() + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strEditDuplicateLot.append("COM" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + modelDuplicateLot.getCommodity() + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strEditDuplicateLot.append("MOB" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + appPreferences.getMobileNumber() + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strEditDuplicateLot.append("NOB" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + modelDuplicateLot.getNo_Bags() + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strEditDuplicateLot.append("PT" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + modelDuplicateLot.getBagType() + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strEditDuplicateLot.append("QTY" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + modelDuplicateLot.getTotalQty() + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        // getBillNo() must return a non-null value here, because equalsIgnoreCase is called on it.
        // An empty bill number is sent as a single space, and any other value is sent unchanged.
        strEditDuplicateLot.append("BILLNO" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + (modelDuplicateLot.getBillNo().equalsIgnoreCase("") ? " " : modelDuplicateLot.getBillNo()) + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strEditDuplicateLot.append("CDATE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + modelDuplicateLot.getCreateDate() + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        // The assay parameter values go out unchanged as a single field value, exactly as
        // getAssayParamValues returns them.
        strEditDuplicateLot.append("APVALUES" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + modelDuplicateLot.getAssayParamValues() + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strEditDuplicateLot.append("PRICE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + modelDuplicateLot.getRate() + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        // In this packet AV comes before VRTC, in the middle of the fields rather than near the
        // end, because position is set only by the append sequence.
        strEditDuplicateLot.append("AV" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + Utils.getAppVersion(context) + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strEditDuplicateLot.append("VRTC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + modelDuplicateLot.getVariety() + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        // The name comes from DatabaseUtils.getVarietyNameFromCode for the same code sent in VRTC,
        // which keeps the two fields paired. A null result would appear as the text null.
        strEditDuplicateLot.append("VRTN" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + DatabaseUtils.getVarietyNameFromCode(context, modelDuplicateLot.getVariety()) + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strEditDuplicateLot.append("CT" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + "A" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strEditDuplicateLot.append("APP" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR + "PR" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        strEditDuplicateLot.append(Constants.TcpHandler.MAIN_PACKET_END + Constants.TcpHandler.MAIN_PACKET_END_END);
        return strEditDuplicateLot.toString();
    }
}

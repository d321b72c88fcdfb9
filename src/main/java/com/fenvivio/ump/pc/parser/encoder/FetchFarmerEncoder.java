/*
 * Builds the request packet for transaction code 9058, which asks for farmer data by a number
 * whose field depends on the requested info type. The type is sent in DTYPE. The number goes in
 * either DNO or FTAC, while the other field is sent as a single space, so both keys are always
 * present. Identity fields come from AppPreferences and UMPPCPaddyProApp and the version from
 * Utils, and the packet closes with the two end markers.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

import java.io.Serializable;

public class FetchFarmerEncoder implements Serializable {


    /**
     * farmerInfoType must be non-null, because equalsIgnoreCase is called on it.
     * farmerRegNoOrLotNo is appended as given, with no empty check.
     */
    public static String encode(Context context, String farmerRegNoOrLotNo, String farmerInfoType) {
        StringBuilder sb = new StringBuilder();
        AppPreferences appPreferences = new AppPreferences(context);
        sb.append("TC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        sb.append(9058);
        // No APP field comes before INID here; APP is sent once, after the DNO and FTAC pair.
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);//INID
        sb.append("INID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        sb.append(appPreferences.getInstanceID());
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);//IMEI
        sb.append("IMEI" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        sb.append(UMPPCPaddyProApp.getIMEI(context));
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        // ANDID is present only on API level 29 or higher.
        if (Build.VERSION.SDK_INT >= 29) {
            sb.append("ANDID");
            sb.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
            sb.append(UMPPCPaddyProApp.getAndroidId(context));
            sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }
        sb.append("DTYPE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);//DTYPE
        sb.append(farmerInfoType);
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        // "AD" and "ID" types send the value as DNO, all other types send it as FTAC
        if (farmerInfoType.equalsIgnoreCase("AD") || farmerInfoType.equalsIgnoreCase("ID")) {
            // The match ignores case, so "ad" or "Id" also take this branch. For example, type
            // "ID" with value "123" sends DNO as 123 and FTAC as one space.
            sb.append("DNO" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
            sb.append(farmerRegNoOrLotNo);
            sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
            sb.append("FTAC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
            sb.append(" ");
            sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        } else {
            // Any other type, including an empty string, lands here and puts the value under FTAC,
            // with DNO left as one space.
            sb.append("DNO" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
            sb.append(" ");
            sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
            sb.append("FTAC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
            sb.append(farmerRegNoOrLotNo);
            sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }

        sb.append("APP" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);//APP
        sb.append("PR");
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        //CT
        sb.append("CT" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        sb.append("A");
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        sb.append("AV" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);//AV
        sb.append(Utils.getAppVersion(context));
        sb.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        // The end markers follow the trailing separator of the AV field.
        sb.append(Constants.TcpHandler.MAIN_PACKET_END);
        sb.append(Constants.TcpHandler.MAIN_PACKET_END_END);
        return sb.toString();
    }

}

/*
 * Builds one text packet that uploads a batch of QR records, for sending over the TCP link. After
 * a fixed TC of 9082 and the INID, device and APP fields, the QRDTLS field holds every record from
 * the list. Each record is a run of values joined by INTERNAL_PACKET_DETAILS_SEPARATOR and ended
 * by INTERNAL_DETAILS_SEPARATOR. App fields and the two packet-end markers follow.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.models.ModelQR;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

import java.util.List;

public class SendQRDataEncoder {

    /**
     * qrs must not be null, because the for-each loop would throw on it. An empty list is accepted
     * and gives a QRDTLS field with an empty value.
     */
    public static String encode(Context context, List<ModelQR> qrs) {

        AppPreferences mAppPrefs = new AppPreferences(context);
        StringBuilder dataString = new StringBuilder();

        dataString.append("TC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(9082);
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        dataString.append("INID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(mAppPrefs.getInstanceID());
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        dataString.append("IMEI").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(UMPPCPaddyProApp.getIMEI(context));
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        if (Build.VERSION.SDK_INT >= 29) {
            dataString.append("ANDID").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(UMPPCPaddyProApp.getAndroidId(context));
            dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }
        dataString.append("APP" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append("PR");
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        // The QRDTLS key is written first, and the value is built separately so all records can be
        // appended in one step after the loop.
        dataString.append("QRDTLS" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        StringBuilder internalDetails = new StringBuilder();

        // Each record writes eleven values in a fixed order: season, market, commodity, bag count,
        // serial number, lot reference, farmer TAC, creator, QR date, QR text and QR type. Every
        // value, the last one included, is followed by INTERNAL_PACKET_DETAILS_SEPARATOR.
        for (ModelQR qr : qrs) {
            internalDetails.append(qr.getSeason());
            internalDetails.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
            internalDetails.append(qr.getMarket());
            internalDetails.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
            internalDetails.append(qr.getCommodity());
            internalDetails.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
            internalDetails.append(qr.getNoOfBags());
            internalDetails.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
            internalDetails.append(qr.getSerialNo());
            internalDetails.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
            // Only the text before the first opening parenthesis is sent: L204(B) becomes L204,
            // and (B) alone becomes an empty string. A null lot reference throws
            // NullPointerException at contains.
            if (qr.getLotRefNo().contains("(")) {
                // The pattern escapes the parenthesis because split takes a regular expression,
                // and an unescaped ( would be an unclosed group.
                internalDetails.append(qr.getLotRefNo().split("\\(")[0]);
            } else {
                internalDetails.append(qr.getLotRefNo());
            }
            internalDetails.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
            internalDetails.append(qr.getFarmerTac());
            internalDetails.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
            internalDetails.append(qr.getCreatedBy());

            internalDetails.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
            internalDetails.append(qr.getQrDate());

            internalDetails.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
            internalDetails.append(qr.getQrtxt());

            internalDetails.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
            internalDetails.append(qr.getQrType());

            internalDetails.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
            // INTERNAL_DETAILS_SEPARATOR closes each record, so two QRs give record one, its
            // terminator, record two, its terminator, with no special case for the last.
            internalDetails.append(Constants.TcpHandler.INTERNAL_DETAILS_SEPARATOR);
        }
        // The finished record list becomes the QRDTLS value and is then closed with
        // MAIN_PACKET_SEPARATOR like any other field.
        dataString.append(internalDetails);
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        dataString.append("CT").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append("A");
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        dataString.append("APP").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append("PR");
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        dataString.append("AV").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(Utils.getAppVersion(context));
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        dataString.append(Constants.TcpHandler.MAIN_PACKET_END);
        dataString.append(Constants.TcpHandler.MAIN_PACKET_END_END);

        return dataString.toString();
    }
}

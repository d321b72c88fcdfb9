/*
 * Builds the registration packet tagged TC 10001, a short run of key and value pairs, each closed
 * by MAIN_PACKET_SEPARATOR and ended by the two end markers. Unlike the other encoders here, it
 * reads the IMEI from the ModelRegistration rather than from the app object and sends no instance
 * ID. Only the Android ID and the app version are taken from the context.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.models.ModelRegistration;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class Registration
{

    /**
     * modelRegistration must not be null. Its mobile number and IMEI are written as given, so a
     * null is sent as the text null.
     */
    public static String encode(Context context, ModelRegistration modelRegistration)
    {
        StringBuilder stringBuilder = new StringBuilder();

        /* Transaction Code 10001*/
        stringBuilder.append("TC").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(
                10001);
        stringBuilder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        /* Reg Type Mobile */
        stringBuilder.append("RTYPE").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(
                "M");
        stringBuilder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        /* Reg ID -Mobile number */
        stringBuilder.append("ID").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(
                modelRegistration.getMobileNo());
        // PWD is always a single space, so the key never carries an empty value.
        stringBuilder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        /* Password */
        stringBuilder.append("PWD").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(
                " ");
        stringBuilder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        /* IMEI number*/

        stringBuilder.append("IMEI").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(
                modelRegistration.getIMEINo());
        stringBuilder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // ANDID is added only on API 29 (Q) and later, placed between IMEI and CT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            stringBuilder.append("ANDID")
                    .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                    .append(UMPPCPaddyProApp.getAndroidId(context));
            stringBuilder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }

        /* Connection Type*/
        stringBuilder.append("CT").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(
                "A");
        stringBuilder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        /* Application Type Procurement*/
        stringBuilder.append("APP").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append("PR");
        stringBuilder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        /* Application Version Name*/
        stringBuilder.append("AV").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(Utils.getAppVersion(context));
        // After the AV separator, MAIN_PACKET_END and MAIN_PACKET_END_END end the packet.
        stringBuilder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        /* End Of Packet */
        stringBuilder.append(Constants.TcpHandler.MAIN_PACKET_END);
        stringBuilder.append(Constants.TcpHandler.MAIN_PACKET_END_END);

        return stringBuilder.toString();
    }

}

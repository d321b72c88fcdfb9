/*
 * Builds the text packet that reports a farmer land image for upload, for sending over the TCP
 * link. It writes a fixed TC of 9050, INID, device identity, a fixed RTYPE of IMG, the farmer ID
 * and image type. It then writes the image's bare file name and a DTL value assembled in a
 * separate builder. App fields and the two packet-end markers close it. Each field is a key,
 * MAIN_VALUE_SEPARATOR and a value, followed by MAIN_PACKET_SEPARATOR.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

import java.io.File;

public class SendFarmerImageFile {

    public static String encode(Context context, ModelLandImageItem model){

        AppPreferences mAppPrefs = new AppPreferences(context);
        StringBuilder dataString = new StringBuilder();

        // Joining the key and separator with + yields the same text as chaining append calls, as
        // the later fields do.
        dataString.append("TC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(9050);
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        dataString.append("INID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(mAppPrefs.getInstanceID());
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        dataString.append("IMEI").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(UMPPCPaddyProApp.getIMEI(context));
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        if (Build.VERSION.SDK_INT >= 29) {
            dataString.append("ANDID").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(UMPPCPaddyProApp.getAndroidId(context));
            dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
            // Only for Android 10 and later
        }
        dataString.append("RTYPE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append("IMG");
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        dataString.append("FTAC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(model.getFarmerID());
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        dataString.append("IMGTYPE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(model.getImageType());
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        // Only the last path component is sent: a local path of /storage/app/images/img_7.jpg
        // becomes img_7.jpg. A null local path makes new File throw NullPointerException.
        dataString.append("FILENM" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(new File(model.getLocalPath()).getName());
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        // The DTL key and separator are written now, and the value is appended from its own
        // builder once it is built.
        dataString.append("DTL" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        StringBuilder stringBuilder=new StringBuilder();
        // TextUtils.isEmpty is true for both null and an empty string, so only a commodity with
        // text selects the three-part detail.
        if(!TextUtils.isEmpty(model.getCommodity())){
            // The survey number is not checked and goes first as returned. For survey S1,
            // commodity C1 and no season, DTL is S1, separator, C1, separator, NA.
            stringBuilder.append(model.getSurvayNumber());
            stringBuilder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
            stringBuilder.append(model.getCommodity());
            stringBuilder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
            // A null or empty season ID is sent as NA, so the third part is never empty.
            if(!TextUtils.isEmpty(model.getSeasonId())){
                stringBuilder.append(model.getSeasonId());
            }else{
                stringBuilder.append("NA");
            }
        }else{
            // With no commodity, DTL is a single space rather than nothing, so the field still
            // carries a value.
            stringBuilder.append(" ");
        }
        dataString.append(stringBuilder);
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        dataString.append("CT").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append("A");
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        dataString.append("APP").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append("PR");
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        // The app version goes under the key VER in this packet, where the other encoders here use
        // AV.
        dataString.append("VER").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(Utils.getAppVersion(context));
        dataString.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        dataString.append(Constants.TcpHandler.MAIN_PACKET_END);
        dataString.append(Constants.TcpHandler.MAIN_PACKET_END_END);


        return dataString.toString();
    }
}

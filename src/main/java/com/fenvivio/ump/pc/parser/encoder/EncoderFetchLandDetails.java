/*
 * Builds the text request that fetches land records (code 9064), using the same key/value and
 * entry separators as the other encoders. District and mandal names are turned into codes through
 * DatabaseUtils. The village name is turned into a code by looking it up in the static list
 * FetchVillageTask.villageData, so that list must be filled before encode is called, or VGCODE
 * goes out as a space. The document number is sent both as given and as a hash from
 * Utils.getHashedText. The state code comes from AppPreferences, not from the model.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.models.ModelFetchLandDetails;
import com.fenvivio.ump.pc.tasks.FetchVillageTask;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class EncoderFetchLandDetails {
    public static String encode(Context context, ModelFetchLandDetails modelFetchLandDetails) {
        StringBuilder builder = new StringBuilder();
        AppPreferences preferences = new AppPreferences(context);

        String districCode = "";
        String mandalCode = "";
        String vgCode = "";

        // If no district name is set, districCode stays "" and DTCODE is later written as a space.
        if (modelFetchLandDetails.getDistrictName() != null)
            districCode = DatabaseUtils.getDistrictCodeFromName(context, modelFetchLandDetails.getDistrictName());

        // This guard checks the district name, not the mandal name, so a null mandal name with a
        // district set still reaches getTalukaCodeFromName.
        if (modelFetchLandDetails.getDistrictName() != null)
            mandalCode = DatabaseUtils.getTalukaCodeFromName(context, modelFetchLandDetails.getMandalName(), modelFetchLandDetails.getDistrictName());

        if (modelFetchLandDetails.getVillageName() != null)
            vgCode = modelFetchLandDetails.getVillageName();

        // Until this point vgCode holds the village name; here it becomes a code from the shared
        // list. If the list is null or empty, or no name was given, vgCode is reset to "" and
        // later written as a space.
        if (FetchVillageTask.villageData != null && FetchVillageTask.villageData.size() > 0 && !TextUtils.isEmpty(vgCode))
            vgCode = DatabaseUtils.getVillageCode(context, FetchVillageTask.villageData, vgCode);
        else
            vgCode = "";

        builder.append("TC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(9064);
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        builder.append("INID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(preferences.getInstanceID());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        builder.append("IMEI");
        builder.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(UMPPCPaddyProApp.getIMEI(context));
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // ANDID is present only on Android 10 (Q) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            builder.append("ANDID");
            builder.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
            builder.append(UMPPCPaddyProApp.getAndroidId(context));
            builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }

        // ST is read from preferences, so it reflects the device's configured state rather than
        // anything on the request model.
        builder.append("ST" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(preferences.getStateCode());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        builder.append("DTYPE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(modelFetchLandDetails.getDocumentType());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // DNO and DHNO use the same emptiness test, so they are either both filled (plain and
        // hashed number) or both a single space.
        builder.append("DNO" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        if (!TextUtils.isEmpty(modelFetchLandDetails.getDocumentNumber()))
            builder.append(modelFetchLandDetails.getDocumentNumber());
        else

            builder.append(" ");

        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        builder.append("DHNO" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);

        if (!TextUtils.isEmpty(modelFetchLandDetails.getDocumentNumber()))
            builder.append(Utils.getHashedText(context, modelFetchLandDetails.getDocumentNumber()));
        else

            builder.append(" ");

        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        builder.append("COM" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // Commodity and season id have no empty check and are written as returned.
        builder.append(modelFetchLandDetails.getCommodity());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        builder.append("SID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(modelFetchLandDetails.getSeasonId());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        builder.append("MOB" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        if (TextUtils.isEmpty(modelFetchLandDetails.getMobileNumber()))
            builder.append(" ");
        else
            builder.append(modelFetchLandDetails.getMobileNumber());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        builder.append("DTCODE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        if (TextUtils.isEmpty(districCode))
            builder.append(" ");
        else
            builder.append(districCode);
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        builder.append("MDCODE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        if (TextUtils.isEmpty(mandalCode))
            builder.append(" ");
        else
            builder.append(mandalCode);
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        builder.append("VGCODE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        if (TextUtils.isEmpty(vgCode))
            builder.append(" ");
        else
            builder.append(vgCode);
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        builder.append("SNO" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        if (TextUtils.isEmpty(modelFetchLandDetails.getSurveyNumber()))
            builder.append(" ");
        else
            builder.append(modelFetchLandDetails.getSurveyNumber());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // If anything in the KNO entry throws, the stack trace is printed and building continues
        // with FTAC; the KNO key may already be in the buffer by then.
        try {
            builder.append("KNO" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
            if (TextUtils.isEmpty(modelFetchLandDetails.getKhata_no()))
                builder.append(" ");
            else
                builder.append(modelFetchLandDetails.getKhata_no());
            builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Farmer TAC id has no empty check.
        builder.append("FTAC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(modelFetchLandDetails.getFarmerTacId());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // The trailer here is APP, then CT, then AV; the registration encoder writes CT before
        // APP, so the order differs between packet types.
        builder.append("APP");
        builder.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append("PR");
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        builder.append("CT");
        builder.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append("A");
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        builder.append("AV");
        builder.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(Utils.getAppVersion(context));
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // The packet ends with the two end markers, the same as the other encoders.
        builder.append(Constants.TcpHandler.MAIN_PACKET_END);
        builder.append(Constants.TcpHandler.MAIN_PACKET_END_END);

        return builder.toString();
    }
}

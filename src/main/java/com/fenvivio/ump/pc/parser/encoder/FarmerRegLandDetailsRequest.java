/*
 * Builds the text of a land-details request with tag class 9053 from one ModelLandDetails record,
 * in a fixed order. Device and farmer fields come first: instance ID, farmer ID, image flag, IMEI,
 * and Android ID on newer devices. Each land attribute then follows as its own tagged field, then
 * creator type, variety code and name, creation date, app label and version, and two end markers.
 * Every field is written as tag, value separator, value, packet separator. Values come from the
 * model, AppPreferences, the string-array resources, the variety table in the database and the app
 * version.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

/**
 * Holds no state; the only entry point is the static encode method, so it can be called from any
 * thread that has a Context.
 */
public class FarmerRegLandDetailsRequest {

    /**
     * Both arguments are dereferenced without checks, so context and mLandDetails must be
     * non-null. The result is returned as one string and nothing is sent or stored here.
     */
    public static String encode(Context context, ModelLandDetails mLandDetails) {
        AppPreferences mPreferences = new AppPreferences(context);
        StringBuilder builder = new StringBuilder();
        // The tag class is the constant 9053 for every packet this method builds.
        builder.append("TC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(9053);
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        builder.append("INID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // The instance ID is read fresh from AppPreferences on each call, not cached.
        builder.append(mPreferences.getInstanceID());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        builder.append("FTAC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(mLandDetails.getFarmerId());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        builder.append("ECN" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // Booleans are written as the letters Y and N, as for the forest and e-crop flags further
        // down.
        builder.append(mLandDetails.isImageMadnetory() ? "Y" : "N");
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        builder.append("IMEI");
        builder.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(UMPPCPaddyProApp.getIMEI(context));
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // ANDID is only written on API 29 (Q) and above; on older devices the whole tag is absent,
        // so a reader must look fields up by tag and not by position.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            builder.append("ANDID");
            builder.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
            builder.append(UMPPCPaddyProApp.getAndroidId(context));
            builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }

        /*
            (TC) Tag Class, always 9053
            (INID) Instance Id of the requesting device
            (FTAC) Farmer Id
            (ECN) Enforce Image Capture
            (IMEI) Device IMEI
            (ANDID) Android ID

            LAND DETAILS -
            (LSURVEYNO) Survey number
            (LARCE) Land Area
            (LCOMGC) Land Commodity type code
            (LOWNT) Land Owner type
            (LOWNN) Land Owner Name
            (LOWDT) Land Document Type
            (LOWDN) Land Document Number
            (LOWNC) Land Owner Mobile Number
            (LISFL) Is Forest Land
            (LSEAL) Forest Serial Number
            (LFILENO) File Number
            (LPLOTN) Plot Number
            (LOPRS) State Code
            (LOPRD) District Code
            (LOPRT) Taluka Code
            (LECROP) E-Crop
            (LECROPN) E-Crop Normal Land

            (CT) Creator Type

            VC- Variety Details
            (VRTC) Variety Code
            (VRTN) Variety Code Name

            (CDATE) Creation Date
            APP PR
            AV App version
         */

        builder.append("LSURVEYNO" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // Optional text fields are sent as a single space when null or empty, so the value slot is
        // never blank; otherwise the value is trimmed, for example "  12/A " becomes "12/A".
        if (TextUtils.isEmpty(mLandDetails.getSurveyNo())) {
            builder.append(" ");
        } else {
            builder.append(mLandDetails.getSurveyNo().trim());
        }
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        builder.append("LARCE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // Area is appended exactly as the model returns it, with no trimming or blank
        // substitution.
        builder.append(mLandDetails.getArea());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        builder.append("LCOMGC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        if (TextUtils.isEmpty(mLandDetails.getCommodity())) {
            builder.append(" ");
        } else {
            builder.append(mLandDetails.getCommodity().trim());
        }
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        builder.append("LOWNT" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // The land type is matched by its position in the farm_land_types resource array, so that
        // array's order is part of the protocol. Index 1 sends O, index 3 sends E, and any other
        // result, for example index 0 or 2, sends R.
        String[] landTypeArrays = context.getResources().getStringArray(R.array.farm_land_types);
        if (Utils.getIndex(mLandDetails.getLandType(), landTypeArrays) == 1) {
            //other farmer
            builder.append("O");
        } else if (Utils.getIndex(mLandDetails.getLandType(), landTypeArrays) == 3) {
            // Enterprise
            builder.append("E");
        } else {
            builder.append("R");
        }
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        builder.append("LOWNN" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        if (TextUtils.isEmpty(mLandDetails.getOwnerName())) {
            builder.append(" ");
        } else {
            builder.append(mLandDetails.getOwnerName().trim());
        }
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        builder.append("LOWDT" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // The document type has no blank check, unlike the name, document number and mobile fields
        // around it.
        builder.append(mLandDetails.getOwnerDocType());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        builder.append("LOWDN" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        if (TextUtils.isEmpty(mLandDetails.getOwnerDocNo())) {
            builder.append(" ");
        } else {
            builder.append(mLandDetails.getOwnerDocNo().trim());
        }
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        builder.append("LOWNC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        if (TextUtils.isEmpty(mLandDetails.getMobileNo())) {
            builder.append(" ");
        } else {
            builder.append(mLandDetails.getMobileNo().trim());
        }
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // is forest land
        builder.append("LISFL" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // The forest flag also decides whether the next three values are sent.
        builder.append(mLandDetails.isForestLand() ? "Y" : "N");
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // forest serial no
        builder.append("LSEAL" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // The serial number is only sent for forest land; for other land the tag is still written
        // but its value is empty rather than a space.
        if (mLandDetails.isForestLand())
            builder.append(mLandDetails.getForestSerialNumber());
        else
            builder.append("");
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);


        // file number
        builder.append("LFILENO" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // Same rule as the serial number: empty value unless the land is forest land.
        if (mLandDetails.isForestLand())
            builder.append(mLandDetails.getFileNumber());
        else
            builder.append("");
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // plot number
        builder.append("LPLOTN" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // Same rule again for the plot number.
        if (mLandDetails.isForestLand())
            builder.append(mLandDetails.getPlotNumber());
        else
            builder.append("");
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        builder.append("LOPRS" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // State, district and taluka codes are appended unchanged with no blank substitution.
        builder.append(mLandDetails.getState());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        builder.append("LOPRD" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(mLandDetails.getDistrict());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        builder.append("LOPRT" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(mLandDetails.getTaluka());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        //is E-crop
        builder.append("LECROP" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // Both e-crop flags are always sent, each as Y or N.
        builder.append(mLandDetails.isE_crop() ? "Y" : "N");
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        builder.append("LECROPN" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(mLandDetails.isE_crop_normal_land() ? "Y" : "N");
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        //CT - Creator Type
        builder.append("CT");
        builder.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // The creator type is always the literal A.
        builder.append("A");
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        //Variety details
        builder.append("VRTC");
        builder.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // The variety code is written first, then its name in the next field.
        builder.append(mLandDetails.getVariety());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        builder.append("VRTN");
        builder.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // The database lookup for the variety name only runs when the code is non-null; a null
        // code is appended as is.
        if (mLandDetails.getVariety() != null)
            builder.append(DatabaseUtils.getVarietyNameFromCode(context, mLandDetails.getVariety()));
        else
            builder.append(mLandDetails.getVariety());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        //Time stamp
        builder.append("CDATE");
        builder.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // The creation date comes from the model, not the clock, and falls back to a single space
        // when empty.
        if (!TextUtils.isEmpty(mLandDetails.getCreatedDate())) {
            builder.append(mLandDetails.getCreatedDate());
        } else {
            builder.append(" ");
        }
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // app label
        builder.append("APP" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // The app label is always PR.
        builder.append("PR");
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // app version
        builder.append("AV" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // The version string is read from Utils.getAppVersion at encode time.
        builder.append(Utils.getAppVersion(context));
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // message end
        builder.append(Constants.TcpHandler.MAIN_PACKET_END);
        // packet end symbol
        builder.append(Constants.TcpHandler.MAIN_PACKET_END_END);
        return builder.toString();
    }
}

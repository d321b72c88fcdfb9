/*
 * Builds the text request that submits one farmer registration, as a run of entries in which each
 * key is joined to its value by MAIN_VALUE_SEPARATOR and closed by MAIN_PACKET_SEPARATOR, then
 * ended by the two end markers. The registration's state and district codes are first turned into
 * names through DatabaseUtils. The instance id comes from AppPreferences and the device ids from
 * UMPPCPaddyProApp. The DTL entry carries most of the registration as one value whose fields are
 * joined by INTERNAL_PACKET_DETAILS_SEPARATOR in a fixed order. Nothing is cached, so each call
 * reads preferences and the database again.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class EncoderFarmRegRequest {
    /**
     * Most optional text fields that are null or empty are written as a single space rather than
     * nothing, so a slot between two separators never ends up empty.
     */
    public static String encode(Context context, ModelFarmerRegistration registration) {
        AppPreferences preferences = new AppPreferences(context);
        // Only the names reach the packet, never the codes; the district lookup needs the state
        // code as well as the district code.
        String stateName = DatabaseUtils.getStateNameFromStateCode(context, registration.getState());
        String districtName = DatabaseUtils.getDistrictNameFromDistrictCode(context, registration.getState(),
                registration.getDistrict());

        StringBuilder stringBuilder = new StringBuilder();
        // The packet opens with the TC entry holding the fixed code 9051, ahead of the instance
        // and device identifiers.
        stringBuilder.append("TC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);

        stringBuilder.append(9051);
        stringBuilder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        stringBuilder.append("INID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        stringBuilder.append(preferences.getInstanceID());
        stringBuilder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        stringBuilder.append("IMEI");
        stringBuilder.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        stringBuilder.append(UMPPCPaddyProApp.getIMEI(context));
        stringBuilder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // ANDID is added only on Android 10 (Q) and above, so on older devices IMEI is followed
        // directly by DTL and the entry list differs by OS version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            stringBuilder.append("ANDID");
            stringBuilder.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
            stringBuilder.append(UMPPCPaddyProApp.getAndroidId(context));
            stringBuilder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }

        // DTL holds 19 positional fields joined by 18 inner separators, in this order: name,
        // gender, id proof type, id proof number, district, taluka, father's name, village,
        // category code, age, pincode, address, mobile, state, doc number, creation mode, date of
        // birth, ration number, PAN number. Adding, removing or reordering a field shifts every
        // later position.
        stringBuilder.append("DTL" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);

        //START OF DETAILS
        StringBuilder detailBuilder = new StringBuilder();
        //Name
        if (TextUtils.isEmpty(registration.getFirstName()))
            detailBuilder.append(" ");
        else
            detailBuilder.append(registration.getFirstName().trim());
        // The name, id proof number, district, taluka, father's name and village are trimmed
        // before they are written.
        detailBuilder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        //Gender
        detailBuilder.append(registration.getGender());
        // Gender and id proof type are written exactly as returned, with no space fallback.
        detailBuilder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        //IdProofType
        detailBuilder.append(registration.getIdProofType());
        detailBuilder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        //IdProofNumber
        if (TextUtils.isEmpty(registration.getIdProofNumber()))
            detailBuilder.append(" ");
        else
            detailBuilder.append(registration.getIdProofNumber().trim());
        detailBuilder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        //District
        if (TextUtils.isEmpty(districtName))
            detailBuilder.append(" ");
        else
            detailBuilder.append(districtName.trim());
        detailBuilder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        //Taluka
        if (TextUtils.isEmpty(registration.getTaluka()))
            detailBuilder.append(" ");
        else
            detailBuilder.append(registration.getTaluka().trim());
        detailBuilder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        //Father's name
        if (TextUtils.isEmpty(registration.getFatherName()))
            detailBuilder.append(" ");
        else
            detailBuilder.append(registration.getFatherName().trim());
        detailBuilder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        //Village
        if (TextUtils.isEmpty(registration.getVillage()))
            detailBuilder.append(" ");
        else
            detailBuilder.append(registration.getVillage().trim());

        // Category code, pincode, address, doc number, ration number and PAN number are written
        // untrimmed, unlike the earlier text fields.
        detailBuilder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        //Category Code
        if (TextUtils.isEmpty(registration.getCategoryCode()))
            detailBuilder.append(" ");
        else
            detailBuilder.append(registration.getCategoryCode());

        // Age uses -1 to mean "not set": 42 is written as "42", -1 as a space, and any other
        // value, including 0, is written as the number.
        detailBuilder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        //Age
        if (registration.getAge() != -1)
            detailBuilder.append(registration.getAge());
        else
            detailBuilder.append(" ");

        detailBuilder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        //Pincode
        if (!TextUtils.isEmpty(registration.getPincode()))
            detailBuilder.append(registration.getPincode());
        else
            detailBuilder.append(" ");
        detailBuilder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        //Address
        if (!TextUtils.isEmpty(registration.getAddress()))
            detailBuilder.append(registration.getAddress());
        else
            detailBuilder.append(" ");

        detailBuilder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        //Mobile Number
        detailBuilder.append(registration.getMobileNumber());
        // Mobile number and state name have no empty check; a null stateName from the lookup is
        // appended by StringBuilder as the text "null".
        detailBuilder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        //State
        detailBuilder.append(stateName);
        detailBuilder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        //DOC NO
        if (!TextUtils.isEmpty(registration.getEncryptedDocNo()))
            detailBuilder.append(registration.getEncryptedDocNo());
        else
            detailBuilder.append(" ");

        detailBuilder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        //Creation mode
        detailBuilder.append(registration.getCreationMode());
        // Date of birth is trimmed with no empty check, so a null value throws
        // NullPointerException and no packet is returned.
        detailBuilder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        //DOB
        detailBuilder.append(registration.getDateofbirth().trim());
        detailBuilder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        //RationNo
        if (!TextUtils.isEmpty(registration.getRationno()))
            detailBuilder.append(registration.getRationno());
        else
            detailBuilder.append(" ");
        detailBuilder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        // PanNo
        if (!TextUtils.isEmpty(registration.getPanno()))
            detailBuilder.append(registration.getPanno());
        else
            detailBuilder.append(" ");

        //END OF DETAILS
        stringBuilder.append(detailBuilder);

        // This separator closes the whole DTL entry; the last field (PAN) has no inner separator
        // after it.
        stringBuilder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        stringBuilder.append("CDATE");
        stringBuilder.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);

        // CDATE takes the creation date stored on the registration, or a space if none is set.
        if (!TextUtils.isEmpty(registration.getCreatedDate()))
            stringBuilder.append(registration.getCreatedDate());
        else
            stringBuilder.append(" ");

        stringBuilder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // CT and APP carry fixed values, and AV carries the running app version.
        stringBuilder.append("CT");
        stringBuilder.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        stringBuilder.append("A");
        stringBuilder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        stringBuilder.append("APP");
        stringBuilder.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        stringBuilder.append("PR");
        stringBuilder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        stringBuilder.append("AV");
        stringBuilder.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        stringBuilder.append(Utils.getAppVersion(context));
        stringBuilder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        stringBuilder.append("FPFN" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);

        // FPFN carries the image path name, or a space when it is null or empty.
        if (registration.getImagePathName() != null && !TextUtils.isEmpty(registration.getImagePathName()))
            stringBuilder.append(registration.getImagePathName());
        else
            stringBuilder.append(" ");

        stringBuilder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // Both end markers are appended after the final entry separator, so the packet closes with
        // a separator followed by the two markers.
        stringBuilder.append(Constants.TcpHandler.MAIN_PACKET_END);
        stringBuilder.append(Constants.TcpHandler.MAIN_PACKET_END_END);

        return stringBuilder.toString();
    }
}

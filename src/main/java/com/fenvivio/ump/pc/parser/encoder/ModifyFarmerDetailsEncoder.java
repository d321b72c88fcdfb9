/*
 * Builds the text packet that updates an existing farmer's record, as one String of key and value
 * pairs. Each pair is written as a key, MAIN_VALUE_SEPARATOR and a value, then closed by
 * MAIN_PACKET_SEPARATOR. The pairs follow a fixed order: header and device fields, the farmer ID
 * and modified date, the DTL block of farmer details, the IMGDTLS list of image file names, then
 * the CT, APP and AV trailer and the two end markers. The DTL and IMGDTLS values are lists joined
 * by INTERNAL_PACKET_DETAILS_SEPARATOR; each is built in its own StringBuilder and appended whole.
 * The state and district codes on the model are turned into names through DatabaseUtils before
 * anything is written. The packet is tagged TC 9054.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

import java.io.File;
import java.util.ArrayList;

public class ModifyFarmerDetailsEncoder
{
    /**
     * Reads everything from the model and the context on each call and keeps no state, so calls
     * are independent. modelFarmerRegistration must not be null, because getState is called on it
     * first.
     */
    public static String encode(Context context, ModelFarmerRegistration modelFarmerRegistration, ArrayList<ModelLandImageItem> landImageItems)
    {

        AppPreferences appPreferences = new AppPreferences(context);

        // The district lookup needs both the state code and the district code. The district name
        // is checked for empty further down, but the state name is written exactly as returned.
        String state = DatabaseUtils.getStateNameFromStateCode(context, modelFarmerRegistration.getState());
        String district = DatabaseUtils.getDistrictNameFromDistrictCode(context, modelFarmerRegistration.getState(), modelFarmerRegistration.getDistrict());


        StringBuilder masterPacket = new StringBuilder();


        /*  Packet Header*/
        masterPacket.append("TC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(9054);
        masterPacket.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);


        // instance ID
        masterPacket.append("INID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(appPreferences.getInstanceID());
        masterPacket
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // IMEI
        masterPacket.append("IMEI").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(UMPPCPaddyProApp.getIMEI(context));
        masterPacket
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);


        // The ANDID pair is added only on Android 10 (API 29, Q) and later, so on older devices
        // the packet goes straight from IMEI to FTAC.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            masterPacket.append("ANDID")
                    .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                    .append(UMPPCPaddyProApp.getAndroidId(context));
            masterPacket.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }


        //FTAC
        masterPacket.append("FTAC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(modelFarmerRegistration.getFarmerTacId());
        masterPacket
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // An empty or null modified date is sent as a single space, so the CDATE key always
        // carries a non-empty value.
        masterPacket.append("CDATE" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);

            if (!TextUtils.isEmpty(modelFarmerRegistration.getModifiedDate())) {
                masterPacket.append(modelFarmerRegistration.getModifiedDate());

            } else {

                masterPacket.append(" ");
            }

        masterPacket.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        /*  Farmer Details*/

        masterPacket.append("DTL" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);

        // The DTL fields are positional. Every field is followed by
        // INTERNAL_PACKET_DETAILS_SEPARATOR except the last one (PAN number). Empty optional
        // values become one space rather than nothing, so no field is left blank between two
        // separators.
        StringBuilder farmerRegDet = new StringBuilder();

        /* First Name*/

        if(TextUtils.isEmpty(modelFarmerRegistration.getFirstName()))
        {
            farmerRegDet.append("" + " ");
        }
        else
        {
            // First name, ID number, district, taluk, father name and village are trimmed.
            // Category code, pincode and address are sent as stored.
            farmerRegDet.append(modelFarmerRegistration.getFirstName().trim());
        }

        farmerRegDet.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        /* Gender*/
        farmerRegDet.append(modelFarmerRegistration.getGender());
        farmerRegDet.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        /* ID Proof Type*/
        farmerRegDet.append(modelFarmerRegistration.getIdProofType());
        farmerRegDet.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        /* ID Number*/
        if (TextUtils.isEmpty(modelFarmerRegistration.getIdProofNumber())) {
            farmerRegDet.append(" ");

        } else {

            farmerRegDet.append(modelFarmerRegistration.getIdProofNumber().trim());
        }
        farmerRegDet.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        /* District*/
        if (TextUtils.isEmpty(district)) {
            farmerRegDet.append(" ");

        } else {

            farmerRegDet.append(district.trim());
        }
        farmerRegDet.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        /* Taluk Name*/
        if (TextUtils.isEmpty(modelFarmerRegistration.getTaluka())) {

            farmerRegDet.append(" ");
        } else {
            farmerRegDet.append(modelFarmerRegistration.getTaluka().trim());
        }

        farmerRegDet.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        /* Father Name*/
        if (TextUtils.isEmpty(modelFarmerRegistration.getFatherName())) {
            farmerRegDet.append(" ");

        } else {
            farmerRegDet.append(modelFarmerRegistration.getFatherName().trim());
        }
        farmerRegDet.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        /* Village Name*/
        if (TextUtils.isEmpty(modelFarmerRegistration.getVillage())) {
            farmerRegDet.append(" ");

        } else {
            farmerRegDet.append(modelFarmerRegistration.getVillage().trim());
        }
        farmerRegDet.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        /* Category Code*/
        if (TextUtils.isEmpty(modelFarmerRegistration.getCategoryCode())) {
            farmerRegDet.append(" ");

        } else {

            farmerRegDet.append(modelFarmerRegistration.getCategoryCode());
        }
        farmerRegDet.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        /* Age*/
        if (modelFarmerRegistration.getAge()!= -1) {
            farmerRegDet.append(modelFarmerRegistration.getAge());

        } else {

            farmerRegDet.append(" ");
        }
        farmerRegDet.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        /* PINCODE*/
        if (!TextUtils.isEmpty(modelFarmerRegistration.getPincode())) {

            farmerRegDet.append(modelFarmerRegistration.getPincode());
        } else {

            farmerRegDet.append(" ");

        }
        farmerRegDet.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
        /* Address*/
        if (!TextUtils.isEmpty(modelFarmerRegistration.getAddress())) {

            farmerRegDet.append(modelFarmerRegistration.getAddress());
        } else {

            farmerRegDet.append(" ");


        }
        farmerRegDet.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        /* Mobile Number*/
        farmerRegDet.append(modelFarmerRegistration.getMobileNumber());
        farmerRegDet.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        /* State*/
        farmerRegDet.append(state);
        farmerRegDet.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        /* Encrypted Doc Number*/


        if (!TextUtils.isEmpty(modelFarmerRegistration.getEncryptedDocNo())) {

            farmerRegDet.append(modelFarmerRegistration.getEncryptedDocNo());
        } else {

            farmerRegDet.append(" ");


        }

        farmerRegDet.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        /*CreationMode*/
        farmerRegDet.append(modelFarmerRegistration.getCreationMode());
        farmerRegDet.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        /*Date of Birth*/
        farmerRegDet.append(modelFarmerRegistration.getDateofbirth().trim());
        farmerRegDet.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        /*Ration Card Number*/
        if (!TextUtils.isEmpty(modelFarmerRegistration.getRationno())) {

            farmerRegDet.append(modelFarmerRegistration.getRationno());
        } else {

            farmerRegDet.append(" ");


        }
        farmerRegDet.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        /*Pan Card Number*/
        if (!TextUtils.isEmpty(modelFarmerRegistration.getPanno())) {

            farmerRegDet.append(modelFarmerRegistration.getPanno());
        } else {

            farmerRegDet.append(" ");


        }


        // The PAN number closes DTL with no trailing internal separator. The MAIN_PACKET_SEPARATOR
        // that follows ends the whole DTL pair.
        masterPacket.append(farmerRegDet);
        masterPacket.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        /* Image Details*/


        masterPacket.append("IMGDTLS" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);


        StringBuilder imageNames = new StringBuilder();

        // A null or empty image list is sent as a single space.
        if (landImageItems != null && landImageItems.size() > 0) {

            for (ModelLandImageItem itemSelected : landImageItems) {

                // Only the file name is sent: a local path /storage/images/land1.jpg gives
                // land1.jpg. getLocalPath must not be null, or the File constructor throws.
                String imagePath = itemSelected.getLocalPath();

                File imageFile = new File(imagePath);

                imageNames.append(imageFile.getName());
                // Each name is followed by a separator, so two images give a.jpg, separator,
                // b.jpg, separator. Unlike DTL, the list ends with a trailing separator.
                imageNames.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

            }
        } else {
            imageNames.append(" ");

        }

        masterPacket.append(imageNames);
        masterPacket.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        /*  Packet Footer*/
        masterPacket.append("CT").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append("A");
        // CT and APP are fixed to A and PR, and AV carries the app version from Utils, in the same
        // key and value form as the header.
        masterPacket.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        masterPacket.append("APP").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append("PR");

        masterPacket.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        /* Application Version Name*/
        masterPacket.append("AV").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR).append(Utils.getAppVersion(context));
        masterPacket
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);


        /* End Of Packet */
        masterPacket.append(Constants.TcpHandler.MAIN_PACKET_END);
        masterPacket.append(Constants.TcpHandler.MAIN_PACKET_END_END);


        return masterPacket.toString();
    }
}

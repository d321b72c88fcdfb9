/*
 * Builds a land-details request with tag class 9053 from one ModelLandDetails record. The land
 * attributes are packed into a single LDTL field. The header fields (instance ID, farmer ID, image
 * flag, IMEI, and Android ID on API 29+) and the trailing creator, variety, date, app and version
 * fields are each written as tag, value separator, value, packet separator. Inside LDTL the land
 * attributes are positional subfields joined by the internal details separator. Each branch writes
 * the same number of slots, so a reader can split the value and index into it. Values come from
 * the model, AppPreferences, resources, the variety table and the app version.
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
 * Stateless; everything happens in the static encode method, which needs non-null context and
 * model arguments.
 */
public class FarmerRegLandDetailsRequestOld {

    /**
     * LDTL| Land details, joined by the internal details separator:
     * Survey number^Land Area^Land Commodity type code^
     * Land Owner type^Land Owner name^Land Doc type^Land Doc Number^Land Mobile Number^
     * Is Forest Land^Forest Serial number^File number^Plot Number^
     * LOPRS^
     * LOPRD^
     * LOPRT^
     * E-Crop^E-Crop Normal Land
     */
    public static String encode(Context context,ModelLandDetails mLandDetails){
        // A new AppPreferences is built per call and used only for the instance ID.
        AppPreferences mPreferences = new AppPreferences(context);
        StringBuilder builder = new StringBuilder();
        builder.append("TC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // The tag class is the fixed number 9053.
        builder.append(9053);
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        builder.append("INID" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(mPreferences.getInstanceID());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        builder.append("FTAC" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(mLandDetails.getFarmerId());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        builder.append("ECN" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // Booleans are encoded as Y or N throughout the packet.
        builder.append(mLandDetails.isImageMadnetory() ? "Y" : "N");
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        builder.append("IMEI");
        builder.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(UMPPCPaddyProApp.getIMEI(context));
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // ANDID appears only on API 29 (Q) and above, so the header has one tag fewer on older
        // devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            builder.append("ANDID");
            builder.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
            builder.append(UMPPCPaddyProApp.getAndroidId(context));
            builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }

        // LDTL carries seventeen subfields in the order given in the method's doc comment,
        // separated by sixteen internal separators. detailsBuilder collects them so the whole
        // block can be appended as one value.
        builder.append("LDTL"+Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        StringBuilder detailsBuilder = new StringBuilder();
//        land details
        if(TextUtils.isEmpty(mLandDetails.getSurveyNo()))
            detailsBuilder.append(" ");
        else
        detailsBuilder.append(mLandDetails.getSurveyNo().trim());
        // The survey number and commodity fall back to a single space when empty, and are trimmed
        // otherwise.
        detailsBuilder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        detailsBuilder.append(mLandDetails.getArea());
        detailsBuilder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        if(TextUtils.isEmpty(mLandDetails.getCommodity()))
            detailsBuilder.append(" ");
        else
        detailsBuilder.append(mLandDetails.getCommodity().trim());
        detailsBuilder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        // The land type is chosen by position in the farm_land_types resource array. Index 1 gives
        // O, index 3 gives E, and anything else gives R.
        String[] landTypeArrays = context.getResources().getStringArray(R.array.farm_land_types);
        // For O and E the type letter is followed by four empty slots, for owner name, doc type,
        // doc number and mobile. This keeps five owner slots, matching the R branch, so later
        // positions don't shift.
        if(Utils.getIndex(mLandDetails.getLandType(), landTypeArrays)==1) {
            //other farmer
            detailsBuilder.append("O");
            detailsBuilder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
            detailsBuilder.append("");
            detailsBuilder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
            detailsBuilder.append("");
            detailsBuilder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
            detailsBuilder.append("");
            detailsBuilder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
            detailsBuilder.append("");
        } else if(Utils.getIndex(mLandDetails.getLandType(), landTypeArrays)==3) {
            // Enterprise
            detailsBuilder.append("E");
            detailsBuilder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
            detailsBuilder.append("");
            detailsBuilder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
            detailsBuilder.append("");
            detailsBuilder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
            detailsBuilder.append("");
            detailsBuilder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
            detailsBuilder.append("");
        }
        else {
            // For R the four owner values are sent. Empty name, document number and mobile become
            // a single space and are trimmed otherwise; the doc type is appended as is.
            detailsBuilder.append("R");
            detailsBuilder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

            if(TextUtils.isEmpty(mLandDetails.getOwnerName()))
                detailsBuilder.append(" ");
            else
            detailsBuilder.append(mLandDetails.getOwnerName().trim());
            detailsBuilder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

            detailsBuilder.append(mLandDetails.getOwnerDocType());
            detailsBuilder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

            if(TextUtils.isEmpty(mLandDetails.getOwnerDocNo()))
                detailsBuilder.append(" ");
            else
            detailsBuilder.append(mLandDetails.getOwnerDocNo().trim());
            detailsBuilder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

            if(TextUtils.isEmpty(mLandDetails.getMobileNo()))
                detailsBuilder.append(" ");
            else
            detailsBuilder.append(mLandDetails.getMobileNo().trim());
        }

        // No owner branch ends with a separator, so this one closes the owner block for all three
        // cases.
        detailsBuilder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
        // forest land details
        detailsBuilder.append(mLandDetails.isForestLand()? "Y":"N");
        detailsBuilder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
        // Forest land fills the serial, file and plot slots. Other land writes three empty slots,
        // so a non-forest record yields N followed by three empty subfields.
        if(mLandDetails.isForestLand()){
        detailsBuilder.append(mLandDetails.getForestSerialNumber());
        detailsBuilder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
        detailsBuilder.append(mLandDetails.getFileNumber());
        detailsBuilder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
        detailsBuilder.append(mLandDetails.getPlotNumber());
        } else {
            detailsBuilder.append("");
            detailsBuilder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
            detailsBuilder.append("");
            detailsBuilder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
            detailsBuilder.append("");
        }

        // This separator follows the plot slot in both forest branches.
        detailsBuilder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        // location details
        detailsBuilder.append(mLandDetails.getState());
        detailsBuilder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        detailsBuilder.append(mLandDetails.getDistrict());
        detailsBuilder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        detailsBuilder.append(mLandDetails.getTaluka());
        detailsBuilder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        // e-crop
        detailsBuilder.append(mLandDetails.isE_crop() ? "Y" : "N");
        detailsBuilder.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        // e-crop normal land
        detailsBuilder.append(mLandDetails.isE_crop_normal_land() ? "Y" : "N");
        builder.append(detailsBuilder);
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        //CT - Creator Type
        builder.append("CT");
        builder.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // The creator type is always A.
        builder.append("A");
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        //Variety details
        builder.append("VRTC");
        builder.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(mLandDetails.getVariety());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        builder.append("VRTN");
        builder.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // The variety name is looked up in the database only for a non-null code; otherwise the
        // null code is appended as is.
        if(mLandDetails.getVariety()!=null)
            builder.append(DatabaseUtils.getVarietyNameFromCode(context,mLandDetails.getVariety()));
        else
            builder.append(mLandDetails.getVariety());
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

//        Time stamp
        builder.append("CDATE");
        builder.append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // The creation date is taken from the model, with a single space when it is empty.
        if (!TextUtils.isEmpty(mLandDetails.getCreatedDate())) {
            builder.append(mLandDetails.getCreatedDate());
        } else {
            builder.append(" ");
        }
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // app label
        builder.append("APP" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // The app label is always PR, and AV carries the version from Utils.getAppVersion.
        builder.append("PR");
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // app version
        builder.append("AV" + Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        builder.append(Utils.getAppVersion(context));
        builder.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // message end
        builder.append(Constants.TcpHandler.MAIN_PACKET_END);
        // packet end symbol
        builder.append(Constants.TcpHandler.MAIN_PACKET_END_END);
        // The packet is returned after both end markers, the message end and the packet end
        // symbol, have been appended.
        return builder.toString();
    }


}

/*
 * Decodes a land-details reply into a list of ModelLandDetails, one per land entry, plus one entry
 * per error record. It walks every record before the first MAIN_PACKET_END_END, not just the
 * first. A code 9064 record packs many land entries into field 4, while any other code adds one
 * entry holding the code and the message from field 1. Any exception stops the walk and appends
 * one INCORRECT_RESPONSE entry.
 */
package com.fenvivio.ump.pc.parser.decoder;

import android.content.Context;
import android.text.TextUtils;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

import java.util.ArrayList;

public class DecoderFetchLandDetails {

    /**
     * Positions inside one land entry after splitting it by INTERNAL_PACKET_DETAILS_SEPARATOR with
     * limit -1; there are fourteen, 0 to 13.
     */
    private interface DTL {

        int INDEX_FARMER_TAC_ID = 0;
        int INDEX_FARMER_NAME = 1;
        int INDEX_COMMODITY_CODE = 2;
        int INDEX_STATE_CODE = 3;
        int INDEX_DISTRICT_CODE = 4;
        int INDEX_TALUKA_CODE = 5;
        int INDEX_SURVEY_NUMBER = 6;
        int INDEX_ACRE = 7;
        int INDEX_UNIT = 8;
        int INDEX_OWNER_TYPE = 9;
        int INDEX_OWNER_NAME = 10;
        int INDEX_OWNER_CONTACT = 11;
        int INDEX_SEASON_ID = 12;
        int INDEX_KHATA_NO = 13;




    }


    /**
     * Positions of the top-level packet fields. INDEX_OBJECT_VALUE instead picks the value half of
     * a field split by MAIN_VALUE_SEPARATOR, and error records also reuse it as the position of
     * their message field.
     */
    private static final int INDEX_TC = 0;
    private static final int INDEX_STATUS = 1;
    private static final int INDEX_NOR_VALUE = 2;
    private static final int INDEX_SEQ_VALUE = 3;
    private static final int INDEX_DTL = 4;

    private static final int INDEX_OBJECT_VALUE = 1;


    /**
     * An empty list comes back only when no record is present, such as a reply made only of end
     * markers. An empty string still splits to one empty record whose TC read throws, giving a
     * single INCORRECT_RESPONSE entry, and a null reply throws inside the try and is handled the
     * same way.
     */
    public static ArrayList<ModelLandDetails> decodeResponse(Context context, String commandResponse) {

        ArrayList<ModelLandDetails> arrFilteredValidFarmersList = new ArrayList<>();

        try {

            String[] arrAllRecords = commandResponse.split("\\" + Constants.TcpHandler.MAIN_PACKET_END_END);
            String s = "";
            String[] arrAllRecords1 = null;
            if (arrAllRecords.length > 0) {
                s = arrAllRecords[0];
                arrAllRecords1 = s.split("\\" + Constants.TcpHandler.MAIN_PACKET_END);

            }

            if (arrAllRecords1 != null) {

                int size = arrAllRecords1.length;

                for (int record_num = 0; record_num < size; record_num++) {

                    // Records are decoded in order and their entries appended, so land entries and
                    // error entries can sit together in one list.
                    String[] arrDetails = arrAllRecords1[record_num].split("\\" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

                    if (arrDetails != null) {


                        // A non-numeric TC throws and stops the whole walk, even when earlier
                        // records decoded fine.
                        int transCode = Integer.parseInt(arrDetails[INDEX_TC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]); // TC

                        if (transCode == 9064) {


                            // Fields 2, 3 and 4 must all be present; a missing one throws to the
                            // catch.
                            String rgid = arrDetails[INDEX_NOR_VALUE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];// rgid
                            String season_id = arrDetails[INDEX_SEQ_VALUE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]; // season id
                            String dtls = arrDetails[INDEX_DTL].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]; // land details



                            // This split drops trailing empty strings, so a trailing separator
                            // adds no empty entry.
                            String[] singleArrDtls = dtls.split(Constants.TcpHandler.INTERNAL_DETAILS_SEPARATOR);

                            for (String singleDtl : singleArrDtls) {
                                String[] filteredArr = singleDtl.split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR, -1);

                                // All 14 fields are indexed without a guard. A record shorter than
                                // 14 fields throws, which discards the entries gathered so far and
                                // leaves only the single error entry. Trailing empty fields are
                                // kept by split, so an empty Khata No at the end is read as empty.
                                String farmerTacID = filteredArr[DTL.INDEX_FARMER_TAC_ID];// Farmer Tac ID
                                String farmerName = filteredArr[DTL.INDEX_FARMER_NAME];// Farmer Name
                                String commodity_code = filteredArr[DTL.INDEX_COMMODITY_CODE]; // Commodity Code
                                String state_code = filteredArr[DTL.INDEX_STATE_CODE]; // state code
                                String district_code = filteredArr[DTL.INDEX_DISTRICT_CODE]; // distrcit code
                                String tahsil_code = filteredArr[DTL.INDEX_TALUKA_CODE]; // tahsil code
                                String survey_number = filteredArr[DTL.INDEX_SURVEY_NUMBER]; // survey number
                                String land_area = filteredArr[DTL.INDEX_ACRE]; // land area
                                String unit_area = filteredArr[DTL.INDEX_UNIT]; // land area unit
                                String ownerType = filteredArr[DTL.INDEX_OWNER_TYPE]; // owner type
                                String ownerName = filteredArr[DTL.INDEX_OWNER_NAME]; // owner name
                                String ownerContact = filteredArr[DTL.INDEX_OWNER_CONTACT]; // owner contact
                                String seasonId = filteredArr[DTL.INDEX_SEASON_ID]; // season id
                                String khataNo = filteredArr[DTL.INDEX_KHATA_NO]; // Khata No



                                ModelLandDetails modelLandDetails = new ModelLandDetails();

                                modelLandDetails.setTranscode(transCode);
                                modelLandDetails.setFarmerName(farmerName);
                                modelLandDetails.setCommodity(commodity_code);
                                modelLandDetails.setState(state_code);
                                modelLandDetails.setDistrict(district_code);
                                modelLandDetails.setTaluka(tahsil_code);
                                modelLandDetails.setSurveyNo(survey_number);
                                // A non-numeric area throws here and stops the walk.
                                modelLandDetails.setArea(Double.parseDouble(land_area));
                                modelLandDetails.setUnit(unit_area);

                                // Only O, in any case, maps to Owned. Every other value, including
                                // an empty field, becomes Leased, and the same word is stored as
                                // both land type and owner type.
                                if (ownerType.equalsIgnoreCase("O")) {
                                    modelLandDetails.setLandType("Owned");
                                    modelLandDetails.setOwnerType("Owned");
                                } else {
                                    modelLandDetails.setLandType("Leased");
                                    modelLandDetails.setOwnerType("Leased");

                                }

                                modelLandDetails.setOwnerName(ownerName);
                                modelLandDetails.setOwnerContact(ownerContact);
                                // The owner contact is stored a second time as the mobile number.
                                modelLandDetails.setMobileNo(ownerContact);
                                modelLandDetails.setSeasonId(seasonId);
                                // An empty Khata number is skipped, leaving the model's own
                                // default.
                                if(!TextUtils.isEmpty(khataNo))
                                modelLandDetails.setKhatano(khataNo);

                                modelLandDetails.setE_crop(true);
                                modelLandDetails.setE_crop_normal_land(false);

                                arrFilteredValidFarmersList.add(modelLandDetails);



                            }


                        }
                        else if (Utils.isErrorTC(transCode)) {
                            String errorMessage = arrDetails[INDEX_OBJECT_VALUE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]; // error msg

                            ModelLandDetails modelLandDetails = new ModelLandDetails();
                            modelLandDetails.setTranscode(transCode);
                            modelLandDetails.setErrorMessage(errorMessage);
                            arrFilteredValidFarmersList.add(modelLandDetails);

                        }else {
                            // tc is parsed from the same field as transCode, so it holds the same
                            // value, and an unrecognised code is reported exactly like an error
                            // code.
                            int tc = Integer.parseInt(arrDetails[INDEX_TC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]); // tc
                            String errorMessage = arrDetails[INDEX_OBJECT_VALUE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]; // error msg

                            ModelLandDetails modelLandDetails = new ModelLandDetails();
                            modelLandDetails.setTranscode(tc);
                            modelLandDetails.setErrorMessage(errorMessage);
                            arrFilteredValidFarmersList.add(modelLandDetails);

                        }

                    }
                }

            }
        } catch (Exception e) {

            Logger.log(Utils.encodePackets(commandResponse));
            Logger.log(e);

            // Entries added before the failure stay in the list, and this entry is appended after
            // them. For example, if the second of three land entries has a non-numeric area, the
            // list holds the first entry followed by this one.
            ModelLandDetails modelLandDetails = new ModelLandDetails();
            modelLandDetails.setTranscode(Constants.ErrorCode.INCORRECT_RESPONSE);
            modelLandDetails.setErrorMessage("Incorrect Response. Please try again.");

            arrFilteredValidFarmersList.add(modelLandDetails);
        }
        return arrFilteredValidFarmersList;
    }


}

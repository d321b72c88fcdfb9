/*
 * Decodes a server reply about a farmer's land into one ModelLandDetails, and the transaction code
 * decides which fields are read. The reply is cut at MAIN_PACKET_END_END and then at
 * MAIN_PACKET_END, and only the first record is decoded. That record splits by
 * MAIN_PACKET_SEPARATOR into fields, and each field's value is the second piece after splitting by
 * MAIN_VALUE_SEPARATOR. Codes 9053 and ERR_PENDING carry one land summary, code 989 packs a list
 * of land records into one field, and other codes carry a message. Any parse failure inside the
 * try turns the result into INCORRECT_RESPONSE with a fixed message.
 */
package com.fenvivio.ump.pc.parser.decoder;

import android.content.Context;
import android.text.TextUtils;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class DecoderFarmerLandSyncResponse {

    /**
     * Positions inside one land record after it is split by INTERNAL_PACKET_DETAILS_SEPARATOR,
     * except INDEX_LDETAILS, which is a position among the top-level packet fields. That is why it
     * can share the value 4 with INDEX_OWNER_NAME: the two index different arrays.
     */
    private interface FarmerLandDetails {
        int INDEX_SURVEY_NO = 0;
        int INDEX_LAND_TYPE = 1;
        int INDEX_AREA = 2;
        int INDEX_COMMODITY = 3;
        int INDEX_LDETAILS = 4;
        int INDEX_OWNER_NAME = 4;
        int INDEX_OWNER_DOC_TYPE = 5;
        int INDEX_OWNER_DOC_NO = 6;
        int INDEX_OWNER_CONTACT_NO = 7;
        int INDEX_IS_FOREST_LAND = 8;
        int INDEX_FOREST_LAND_SR_NO = 9;
        int INDEX_FOREST_LAND_FILE_NO = 10;
        int INDEX_FOREST_LAND_PLOT_NO = 11;
        int INDEX_SEASON_ID = 12;
        int INDEX_STATE = 13;
        int INDEX_DISTRICT = 14;
        int INDEX_TALUKA = 15;
    }


    /**
     * Positions of the top-level packet fields, except INDEX_OBJECT_VALUE, which picks the value
     * half of a field split by MAIN_VALUE_SEPARATOR. For example "X" + separator + "9053" splits
     * to ["X", "9053"], and index 1 gives "9053".
     */
    private interface Details {
        int INDEX_TC = 0;
        int INDEX_STATUS = 1;
        int INDEX_RGID = 2;
        int INDEX_OBJECT_VALUE = 1;
        int INDEX_SURVEY_NUMBER = 3;
        int INDEX_COMMODITY = 4;
        int INDEX_TOTAL_LAND = 5;
        int INDEX_SESSION_ID = 6;
        int INDEX_USER_NOT_LOGGED_IN_STATUS = 1;
    }




    /**
     * A reply made only of end markers splits to an empty array, so arrAllRecords stays null and a
     * fresh model with no transcode is returned. A null reply throws at trim, before the try, so
     * the exception reaches the caller.
     */
    public static ModelLandDetails decode(Context context, String commandResponse) {

        ModelLandDetails modelLandDetails = new ModelLandDetails();

        String[] arrAllRecords = null;
        // The leading backslash makes split's regex match the marker literally even if it is a
        // regex metacharacter.
        String[] arrAllRecords1 = commandResponse.trim().split("\\" + Constants.TcpHandler.MAIN_PACKET_END_END);

        if (arrAllRecords1 != null && arrAllRecords1.length > 0) {
            arrAllRecords = arrAllRecords1[0].split("\\" + Constants.TcpHandler.MAIN_PACKET_END);
        }
        if (arrAllRecords != null) {

            try {
                // If the first chunk holds nothing but MAIN_PACKET_END markers, split returns an
                // empty array, this index throws, and the catch reports INCORRECT_RESPONSE.
                String[] arrDetails = arrAllRecords[0].split("\\" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
                int transCode = Integer.parseInt(arrDetails[Details.INDEX_TC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]); // TC


                modelLandDetails.setTranscode(transCode);

                // The six reads below need packet fields 1 to 6, each with a value part. A shorter
                // packet throws, and the whole result becomes INCORRECT_RESPONSE.
                if (transCode == 9053) {

                    String status = arrDetails[Details.INDEX_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]; // status
                    String rgid = arrDetails[Details.INDEX_RGID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]; //rgid
                    String surveyNumber = arrDetails[Details.INDEX_SURVEY_NUMBER].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]; // survey number
                    String commodityCode = arrDetails[Details.INDEX_COMMODITY].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]; // commodity
                    String area = arrDetails[Details.INDEX_TOTAL_LAND].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]; // land area
                    String seasonId = arrDetails[Details.INDEX_SESSION_ID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]; // season id


                    modelLandDetails = new ModelLandDetails();

                    modelLandDetails.setTranscode(transCode);
                    modelLandDetails.setFarmerId(rgid);
                    modelLandDetails.setCommodity(commodityCode);
                    modelLandDetails.setSeasonId(seasonId);
                    // Unlike the 989 branch, an unparsable area here has no default and throws to
                    // the catch.
                    modelLandDetails.setArea(Double.parseDouble(area));


                }
                else if (transCode == Constants.ErrorCode.ERR_PENDING) {

                    // ERR_PENDING is tested ahead of Utils.isErrorTC. Whatever that helper reports
                    // for it, a pending reply is therefore decoded with the same fields as code
                    // 9053 rather than as a bare message.
                    String status = arrDetails[Details.INDEX_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]; // status
                    String rgid = arrDetails[Details.INDEX_RGID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]; //rgid
                    String surveyNumber = arrDetails[Details.INDEX_SURVEY_NUMBER].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]; // survey number
                    String commodityCode = arrDetails[Details.INDEX_COMMODITY].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]; // commodity
                    String area = arrDetails[Details.INDEX_TOTAL_LAND].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]; // land area
                    String seasonId = arrDetails[Details.INDEX_SESSION_ID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]; // season id


                    modelLandDetails = new ModelLandDetails();

                    modelLandDetails.setTranscode(transCode);
                    modelLandDetails.setFarmerId(rgid);
                    modelLandDetails.setCommodity(commodityCode);
                    modelLandDetails.setSeasonId(seasonId);
                    modelLandDetails.setArea(Double.parseDouble(area));


                } else if (transCode == 989) {

                    // For code 989 the land list sits in packet field 4. Its value is split by
                    // INTERNAL_DETAILS_SEPARATOR into records, and the status from field 1 is
                    // stored on each record as its error message.
                    String status = arrDetails[Details.INDEX_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]; // status
                    String[] singleArrDtls = arrDetails[FarmerLandDetails.INDEX_LDETAILS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]
                            .split(Constants.TcpHandler.INTERNAL_DETAILS_SEPARATOR);

                    if (singleArrDtls != null) {

                        // each land record replaces the previous one, the last record is returned
                        for (String singleDtl : singleArrDtls) {
                            // This split drops trailing empty fields, so a record with blank
                            // trailing fields comes back shorter. Fields 8 and 12 to 15 have their
                            // own try blocks and defaults, but a missing field 9, 10 or 11 throws
                            // to the outer catch and fails the whole reply.
                            String[] filteredArr = singleDtl.split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

                            if (filteredArr == null) {
                                continue;
                            }

                            // An empty record splits to a single empty string, so reading the land
                            // type throws here and the decode ends in the catch.
                            String surveyNo = filteredArr[FarmerLandDetails.INDEX_SURVEY_NO].trim(); // survey number
                            String landType = filteredArr[FarmerLandDetails.INDEX_LAND_TYPE].trim(); // land type

                            // Only the codes O and R, in any case, are replaced, by entries 1 and
                            // 2 of the farm_land_types array. Any other code is kept as received.
                            if (!TextUtils.isEmpty(landType)) {
                                String[] landTypes = context.getResources().getStringArray(R.array.farm_land_types);
                                if (landType.equalsIgnoreCase("O")) {
                                    landType = landTypes[1];
                                } else if (landType.equalsIgnoreCase("R")) {
                                    landType = landTypes[2];
                                }
                            }

                            String areaValue = filteredArr[FarmerLandDetails.INDEX_AREA].trim(); // land area
                            // For example "2.75" yields 2.75, while an empty field makes
                            // parseDouble throw and leaves -1.0.
                            double area = -1.0;
                            try {
                                area = Double.parseDouble(areaValue);
                            } catch (Exception ignored) {
                                // an unparsable area stays -1
                            }

                            String commodity = filteredArr[FarmerLandDetails.INDEX_COMMODITY].trim(); // commodity
                            String ownerName = filteredArr[FarmerLandDetails.INDEX_OWNER_NAME].trim(); // owner name
                            String ownerDocType = filteredArr[FarmerLandDetails.INDEX_OWNER_DOC_TYPE].trim(); // owner document type
                            String ownerDocNo = filteredArr[FarmerLandDetails.INDEX_OWNER_DOC_NO].trim(); // owner document number
                            String ownerContact = filteredArr[FarmerLandDetails.INDEX_OWNER_CONTACT_NO].trim(); // owner contact

                            // Only Y, in any case, marks forest land. N, an empty field, or a
                            // record too short to have this field all leave false.
                            boolean isForestLand = false;
                            try {
                                String forestLand = filteredArr[FarmerLandDetails.INDEX_IS_FOREST_LAND].trim();
                                isForestLand = !TextUtils.isEmpty(forestLand) && forestLand.equalsIgnoreCase("Y");
                            } catch (Exception ignored) {
                            }

                            String forestSerialNumber = filteredArr[FarmerLandDetails.INDEX_FOREST_LAND_SR_NO].trim();
                            String fileNumber = filteredArr[FarmerLandDetails.INDEX_FOREST_LAND_FILE_NO].trim();
                            String plotNumber = filteredArr[FarmerLandDetails.INDEX_FOREST_LAND_PLOT_NO].trim();

                            // A missing season, state, district or taluka falls back to a single
                            // space, not an empty string.
                            String seasonId;
                            try {
                                seasonId = filteredArr[FarmerLandDetails.INDEX_SEASON_ID].trim();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                seasonId = " ";
                            }

                            String state = " ";
                            try {
                                state = filteredArr[FarmerLandDetails.INDEX_STATE].trim();
                            } catch (Exception ignored) {
                            }

                            String district = " ";
                            try {
                                district = filteredArr[FarmerLandDetails.INDEX_DISTRICT].trim();
                            } catch (Exception ignored) {
                            }

                            String taluka = " ";
                            try {
                                taluka = filteredArr[FarmerLandDetails.INDEX_TALUKA].trim();
                            } catch (Exception ignored) {
                            }

                            modelLandDetails = new ModelLandDetails("", surveyNo, area, landType, ownerName, ownerDocType, ownerDocNo, true, "", commodity, ownerContact, false);
                            modelLandDetails.setIsHashed(true);
                            modelLandDetails.setForestLand(isForestLand);
                            modelLandDetails.setForestSerialNumber(forestSerialNumber);
                            modelLandDetails.setFileNumber(fileNumber);
                            modelLandDetails.setPlotNumber(plotNumber);
                            modelLandDetails.setSeasonId(seasonId);
                            modelLandDetails.setErrorMessage(status);
                            modelLandDetails.setTranscode(transCode);
                            modelLandDetails.setState(state);
                            modelLandDetails.setDistrict(district);
                            modelLandDetails.setTaluka(taluka);
                        }
                    }

                } else if (Utils.isErrorTC(transCode)) {

                    // Error codes keep the transcode set earlier and take packet field 1's value
                    // as the message. The final else reads the same field, so an unrecognised code
                    // is reported the same way.
                    String errorMessage = arrDetails[Details.INDEX_OBJECT_VALUE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]; // error msg
                    modelLandDetails.setErrorMessage(errorMessage);

                } else {

                    String errorMessage = arrDetails[Details.INDEX_OBJECT_VALUE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]; // error msg
                    modelLandDetails.setErrorMessage(errorMessage);

                }

            } catch (Exception e) {
                Logger.log(Utils.encodePackets(commandResponse));
                Logger.log(e);

                // The catch writes into whichever model the variable holds when the failure
                // happens. For example, a bad area at code 9053 throws after the new model got its
                // farmer id, commodity and season, so those come back along with
                // INCORRECT_RESPONSE.
                modelLandDetails.setErrorMessage("Incorrect Response. Please try again.");
                modelLandDetails.setTranscode(Constants.ErrorCode.INCORRECT_RESPONSE);
            }

        }
        return modelLandDetails;
    }
}

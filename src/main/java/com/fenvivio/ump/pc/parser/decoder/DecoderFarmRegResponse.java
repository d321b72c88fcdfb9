/*
 * Parses the server's reply to a farmer-registration request into either a seven-slot String array
 * (decode) or a ModelFarmerRegistration (decodeRegisteredFarmer). Both methods cut the reply at
 * MAIN_PACKET_END_END and keep the first piece. They cut that at MAIN_PACKET_END and keep the
 * first piece again, then split it at MAIN_PACKET_SEPARATOR into fields. Each field is a key/value
 * pair whose value sits at index 1 after splitting on MAIN_VALUE_SEPARATOR. The private Details
 * and FarmerDetails interfaces hold the field positions, so a change to the reply layout means
 * editing those constants. Parse failures are logged and become defaults rather than exceptions,
 * but a null response throws from trim() before any try.
 */
package com.fenvivio.ump.pc.parser.decoder;

import android.content.Context;
import android.text.TextUtils;

import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class DecoderFarmRegResponse {


    /**
     * Returns an array indexed by the Details constants, and callers must read slot 0 first to
     * know which other slots mean anything. Slot 0 holds the tcode text. On the 9051 or
     * ERR_PENDING path, slots 1 to 5 hold document type, document number, status, registration id
     * and bank status. On every other path, slot 3 holds the error text. Slots that are not filled
     * stay null, and slot 6 is never written here.
     */
    public static String[] decode(Context context, String response) {

        String[] details = new String[7];

        String[] packets = null;
        String[] mainPacketFields = null;


        // The leading backslash escapes the delimiter's first character, so a regex metacharacter
        // is matched literally. A reply made only of delimiters splits to an empty array, which
        // the length check catches.
        packets = response.trim().split("\\" + Constants.TcpHandler.MAIN_PACKET_END_END);
        if (packets != null && packets.length > 0) {

            mainPacketFields = packets[0].split("\\" + Constants.TcpHandler.MAIN_PACKET_END);

        }

        // When no packet was found, every slot stays null and no error code is set, so the caller
        // sees a null tcode in slot 0.
        if (mainPacketFields != null) {

            try {
                String[] details_packet = mainPacketFields[0].split("\\" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

                // The value is taken at INDEX_OBJECT_VALUE 1 of the key/value split. If the value
                // is empty, split drops the trailing empty string and the array has length 1.
                // Reading index 1 then throws into the outer catch.
                String[] tc = details_packet[Details.INDEX_TC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                details[Details.INDEX_TC] = tc[Details.INDEX_OBJECT_VALUE];
                // A non-numeric tcode throws NumberFormatException, which the outer catch also
                // handles by overwriting slot 0.
                int tcode = Integer.parseInt(details[Details.INDEX_TC]);

                // The 9051 branch and the ERR_PENDING branch read the same five fields. Each read
                // has its own try, so one missing or empty field leaves only its own slot null
                // while the rest are still filled.
                if (tcode == 9051) {

                    try {
                        String[] doctypes = details_packet[Details.INDEX_DOC_TYPE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                        details[Details.INDEX_DOC_TYPE] = doctypes[Details.INDEX_OBJECT_VALUE];
                    } catch (Exception e) {
                        Logger.log(e);
                    }

                    try {
                        String[] docnos = details_packet[Details.INDEX_DOC_NO].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                        details[Details.INDEX_DOC_NO] = docnos[Details.INDEX_OBJECT_VALUE];

                    } catch (Exception e) {
                        Logger.log(e);
                    }

                    try {
                        String[] statuses = details_packet[Details.INDEX_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                        details[Details.INDEX_STATUS] = statuses[Details.INDEX_OBJECT_VALUE];
                    } catch (Exception e) {
                        Logger.log(e);
                    }

                    try {
                        String[] rgids = details_packet[Details.INDEX_RGID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                        details[Details.INDEX_RGID] = rgids[Details.INDEX_OBJECT_VALUE];

                    } catch (Exception e) {
                        Logger.log(e);
                    }

                    try {
                        String[] bankStatuses = details_packet[Details.INDEX_BANK_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                        details[Details.INDEX_BANK_STATUS] = bankStatuses[Details.INDEX_OBJECT_VALUE];
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                } else if (tcode == Constants.ErrorCode.ERR_PENDING) {

                    try {
                        String[] doctypes = details_packet[Details.INDEX_DOC_TYPE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                        details[Details.INDEX_DOC_TYPE] = doctypes[Details.INDEX_OBJECT_VALUE];
                    } catch (Exception e) {
                        Logger.log(e);
                    }

                    try {
                        String[] docnos = details_packet[Details.INDEX_DOC_NO].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                        details[Details.INDEX_DOC_NO] = docnos[Details.INDEX_OBJECT_VALUE];

                    } catch (Exception e) {
                        Logger.log(e);
                    }

                    try {
                        String[] statuses = details_packet[Details.INDEX_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                        details[Details.INDEX_STATUS] = statuses[Details.INDEX_OBJECT_VALUE];
                    } catch (Exception e) {
                        Logger.log(e);
                    }

                    try {
                        String[] rgids = details_packet[Details.INDEX_RGID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                        details[Details.INDEX_RGID] = rgids[Details.INDEX_OBJECT_VALUE];

                    } catch (Exception e) {
                        Logger.log(e);
                    }

                    try {
                        String[] bankStatuses = details_packet[Details.INDEX_BANK_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                        details[Details.INDEX_BANK_STATUS] = bankStatuses[Details.INDEX_OBJECT_VALUE];
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                } else if (Utils.isErrorTC(tcode)) {
                    // For codes accepted by Utils.isErrorTC, the error text is read from packet
                    // position INDEX_ERROR_STATUS - 2 = 3 - 2 = 1 but stored in slot 3. Callers
                    // therefore find error text in the same slot that holds the status on the
                    // success path.
                    String[] error = details_packet[Details.INDEX_ERROR_STATUS - 2].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                    details[Details.INDEX_ERROR_STATUS] = error[Details.INDEX_OBJECT_VALUE];

                } else {
                    // Any other tcode reads packet position 3 into slot 3. There is no inner try
                    // here, so a short packet sends control to the outer catch.
                    String[] error = details_packet[Details.INDEX_ERROR_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                    details[Details.INDEX_ERROR_STATUS] = error[Details.INDEX_OBJECT_VALUE];

                }

            } catch (Exception e) {
                // The response is logged through Utils.encodePackets before the exception. Slot 0
                // and slot 3 are then replaced, while slots already filled by earlier reads keep
                // their values.
                Logger.log(Utils.encodePackets(response));
                Logger.log(e);

                // Malformed packet -> report unknown error code
                details[Details.INDEX_TC] = String.valueOf(Constants.ErrorCode.INCORRECT_RESPONSE);
                details[Details.INDEX_ERROR_STATUS] = "Incorrect Response. Please try again.";
            }
        }

        return details;
    }

    /**
     * Interface for various indices of objects in details packet
     */
    private interface Details {

        /**
         * These are positions in details_packet and, for decode, also slots in the returned array.
         * INDEX_STATUS and INDEX_ERROR_STATUS are both 3, and INDEX_DOC_TYPE,
         * INDEX_USER_NOT_LOGGED_IN_STATUS and INDEX_OBJECT_VALUE are all 1. INDEX_OBJECT_VALUE
         * alone indexes into a key/value pair rather than into the packet.
         */
        int INDEX_TC = 0;
        int INDEX_STATUS = 3;
        int INDEX_DOC_TYPE = 1;
        int INDEX_DOC_NO = 2;
        int INDEX_RGID = 4;
        /**
         * Position 5 is read as bank status by decode. decodeRegisteredFarmer reads the same
         * position as the nested farmer-details field through FarmerDetails.INDEX_FDETAILS, which
         * is also 5.
         */
        int INDEX_BANK_STATUS = 5;
        int INDEX_USER_NOT_LOGGED_IN_STATUS = 1;
        int INDEX_OBJECT_VALUE = 1;
        int INDEX_ERROR_STATUS=3;
    }

    /**
     * Builds the model from the same reply layout without branching on tcode. Document type,
     * document number, status text and registration id are set first, then the nested farmer
     * details at position 5. A failure in the nested part is caught separately, so the four
     * earlier values survive it. A delimiter-only reply returns the model with only its defaults.
     */
    public static ModelFarmerRegistration decodeRegisteredFarmer(Context context, String response) {
        // The center id stored in preferences becomes the model's market, which is why this method
        // needs a Context.
        AppPreferences preferences = new AppPreferences(context);

        ModelFarmerRegistration model = new ModelFarmerRegistration();

        String[] packets = null;
        String[] mainPacketFields = null;

        packets = response.trim().split("\\" + Constants.TcpHandler.MAIN_PACKET_END_END);
        if (packets != null && packets.length > 0) {
            mainPacketFields = packets[0].split("\\" + Constants.TcpHandler.MAIN_PACKET_END);

        }

        if (mainPacketFields != null) {
            try {
                String[] details_packet = mainPacketFields[0].split("\\" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
                String[] tc = details_packet[Details.INDEX_TC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                String tcode = tc[Details.INDEX_OBJECT_VALUE];

                // Defaults are empty strings, so a field that fails to parse reaches the model as
                // empty rather than null.
                String doctype = "";
                String docno = "";
                String errMsg = "";
                String farmerTacId = "";
                try {
                    String[] doctypes = details_packet[Details.INDEX_DOC_TYPE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                    doctype = doctypes[Details.INDEX_OBJECT_VALUE];
                } catch (Exception e) {
                    Logger.log(e);
                }
                try {
                    String[] docnos = details_packet[Details.INDEX_DOC_NO].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                    docno = docnos[Details.INDEX_OBJECT_VALUE];

                } catch (Exception e) {
                    Logger.log(e);

                }
                try {
                    String[] errors = details_packet[Details.INDEX_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                    errMsg = errors[Details.INDEX_OBJECT_VALUE];
                    // The status text is compared ignoring case, so "pending" or "Pending for
                    // Approval" sets the pending flag. Any other text leaves the flag at the
                    // model's default, and the same text is stored as the error message in both
                    // cases.
                    if (errMsg.equalsIgnoreCase("PENDING") || errMsg.equalsIgnoreCase("PENDING FOR APPROVAL"))
                        model.setPendingStatus(true);
                } catch (Exception e) {
                    Logger.log(e);
                }
                try {
                    String[] rgids = details_packet[Details.INDEX_RGID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                    farmerTacId = rgids[Details.INDEX_OBJECT_VALUE];
                } catch (Exception e) {
                    Logger.log(e);
                }

                model.setErrorMsg(errMsg);
                model.setFarmerTacId(farmerTacId);
                model.setIdProofType(doctype);
                model.setIdProofNumber(docno);

                try {
                    // The farmer-details value is itself a list joined by
                    // INTERNAL_PACKET_DETAILS_SEPARATOR, with positions 0 to 10 given by
                    // FarmerDetails. If position 5 is missing or its value is empty, the catch
                    // below is reached and no farmer fields are set.
                    String[] farmerDetails = details_packet[FarmerDetails.INDEX_FDETAILS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
                    String farmers = farmerDetails[Details.INDEX_OBJECT_VALUE];
                    String[] farmerDetail = farmers.split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
                    if (farmerDetail != null) {
                        String farmerName = "";
                        String farmerGender = "";
                        String district = "";
                        String taluka = "";
                        String fatherName = "";
                        String village = "";
                        String address = "";
                        String mobileNumber = "";
                        String state = "";
                        int age = -1;
                        String pincode = "";




                        try {
                            // Each nested field has its own try because String.split drops
                            // trailing empty strings. When the last fields are blank the array is
                            // shorter, and reading those positions throws and keeps the default;
                            // for example, a blank state leaves state as an empty string.
                            farmerName = farmerDetail[FarmerDetails.INDEX_FULL_NAME].trim();
                        } catch (Exception e) {
                            Logger.log(e);


                        }
                        try {
                            farmerGender = farmerDetail[FarmerDetails.INDEX_GENDER].trim();
                        } catch (Exception e) {
                            Logger.log(e);
                        }
                        try {
                            district = farmerDetail[FarmerDetails.INDEX_DISTRICT].trim();
                        } catch (Exception e) {
                            Logger.log(e);
                        }
                        try {
                            taluka = farmerDetail[FarmerDetails.INDEX_TALUKA].trim();
                        } catch (Exception e) {
                            Logger.log(e);
                        }


                        try {
                            fatherName = farmerDetail[FarmerDetails.INDEX_FATHER_NAME].trim();
                        } catch (Exception e) {
                            Logger.log(e);
                        }
                        try {
                            village = farmerDetail[FarmerDetails.INDEX_VILLAGE].trim();
                        } catch (Exception e) {
                            Logger.log(e);
                        }

                        try {
                            // Age stays -1 when the field is missing, blank, the literal text null
                            // in any case, or not an integer. For example, "42" gives 42, "null"
                            // gives -1, and "4x" throws NumberFormatException in the inner try and
                            // gives -1.
                            String age_temp = farmerDetail[FarmerDetails.INDEX_AGE].trim();
                            try {
                                if (!TextUtils.isEmpty(age_temp) && !age_temp.equalsIgnoreCase("null"))
                                    age = Integer.parseInt(age_temp);

                            } catch (Exception e) {
                                Logger.log(e);
                            }
                        } catch (Exception e) {
                            Logger.log(e);
                        }


                        try {
                            pincode = farmerDetail[FarmerDetails.INDEX_PIN_CODE].trim();
                        } catch (Exception e) {
                            Logger.log(e);
                        }

                        try {
                            address = farmerDetail[FarmerDetails.INDEX_ADDRESS].trim();
                        } catch (Exception e) {
                            Logger.log(e);
                        }

                        try {
                            mobileNumber = farmerDetail[FarmerDetails.INDEX_FARMER_MOBILE_NUMBER].trim();
                        } catch (Exception e) {
                            Logger.log(e);
                        }
                        try {
                            state = farmerDetail[FarmerDetails.INDEX_STATE].trim();
                        } catch (Exception e) {
                            Logger.log(e);
                        }


                        // All parsed values go to the model in one chained call after every nested
                        // read. The record is also marked as synced and not manual.
                        model.setFirstName(farmerName).setFatherName(fatherName).setMarket(preferences.getCenterID())
                                .setMobileNumber(mobileNumber).setAge(age).setGender(farmerGender).setState(state)
                                .setDistrict(district).setTaluka(taluka).setVillage(village).setPincode(pincode).setAddress(address).setSynced(true).setManual(false);


                    }


                } catch (Exception e) {
                    // The model keeps the document fields, status and registration id set above.
                    Logger.log(Utils.encodePackets(response));
                    Logger.log(e);
                }


            } catch (Exception e) {
                // Reached when the first field has no value, before any model field is set.
                Logger.log(Utils.encodePackets(response));
                Logger.log(e);
            }
        }

        return model;
    }

    /**
     * Interface for various field indices of Farmer details in details packet
     */
    private interface FarmerDetails {

        // Farmer Details Indices
        int INDEX_FDETAILS=5;
        /**
         * These are positions inside the nested farmer-details list, whereas INDEX_FDETAILS above
         * is a position in details_packet.
         */
        int INDEX_FULL_NAME=0;
        int INDEX_GENDER=1;
        int INDEX_DISTRICT=2;
        int INDEX_TALUKA=3;
        int INDEX_FATHER_NAME=4;
        int INDEX_VILLAGE=5;
        int INDEX_AGE=6;
        int INDEX_PIN_CODE=7;
        int INDEX_ADDRESS=8;
        int INDEX_FARMER_MOBILE_NUMBER=9;
        int INDEX_STATE = 10;
    }


}

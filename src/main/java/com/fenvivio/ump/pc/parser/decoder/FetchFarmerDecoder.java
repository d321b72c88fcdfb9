/*
 * Turns the server's delimited reply to a fetch-farmer request into a
 * ModelFarmerRegistrationResponse through the single static decodeRegisteredFarmer method. The
 * reply is cut into a first packet and then into numbered fields, each a name and value pair, and
 * the nested constant interfaces give the position of every field and of every item inside a
 * field's value. For transaction code 9058 it fills the registered farmer, bank, land and yield
 * data plus their pending counterparts, inserting or updating one downloaded-image record per
 * listed image name through DatabaseUtils along the way. Category codes are resolved against the
 * local database using the instance ID from AppPreferences. Any other code yields only a status
 * text, and an uncaught parse failure turns the result into an incorrect-response error.
 */
package com.fenvivio.ump.pc.parser.decoder;

import android.content.Context;
import android.text.TextUtils;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.file.FileManager;
import com.fenvivio.ump.pc.models.ModelBankDetails;
import com.fenvivio.ump.pc.models.ModelCategory;
import com.fenvivio.ump.pc.models.ModelFarmerLandYieldLimit;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelFarmerRegistrationResponse;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

import java.io.File;
import java.util.ArrayList;

/**
 * A {@link FetchFarmerDecoder} class is used to decode the fetched farmer response into a response model
 * {@link ModelFarmerRegistrationResponse}
 */
public class FetchFarmerDecoder {

    /**
     * <br/><br/>This interface is used to maintain the Constants for the indexes according to the
     * detils received in the defined packet.
     */
    private interface Details {
        /**
         * Positions in the first packet once it is split on MAIN_PACKET_SEPARATOR, except
         * INDEX_OBJECT_VALUE, which picks the value half after a field is split on
         * MAIN_VALUE_SEPARATOR. Field 0 carries the transaction code, and fields 5 and 6 carry the
         * farmer and bank records. INDEX_ERROR_MSG shares the number 1 with INDEX_OBJECT_VALUE but
         * is applied to the field array, to read the status text of a reply whose code is not the
         * success code.
         */
        int INDEX_TC = 0;
        int INDEX_OBJECT_VALUE = 1;
        int INDEX_DTL = 5;
        int INDEX_BDTL = 6;
        int INDEX_ERROR_MSG = 1;
        int INDEX_STATUS = 3;
    }

    /**
     * <br/><br/>This interface is used to maintain the Farmer Details Constants.
     */
    private interface FarmerDetails {
        /**
         * Positions inside the registered farmer record, which is field 5's value split on
         * INTERNAL_PACKET_DETAILS_SEPARATOR. INDEX_ACC_NAME, INDEX_ACC_NO, INDEX_IFSC, INDEX_NAME
         * and INDEX_BRANCH are applied to the bank record instead. That is why INDEX_NAME and
         * INDEX_DOC_NO can both be 3 and INDEX_IFSC can equal INDEX_DOC_TYPE: they index different
         * arrays.
         */
        int INDEX_FULL_NAME = 0;
        int INDEX_GENDER = 1;
        int INDEX_DOC_TYPE = 2;
        int INDEX_DOC_NO = 3;
        int INDEX_NAME = 3;
        int INDEX_DISTRICT = 4;
        int INDEX_TALUKA = 5;
        int INDEX_FATHER_NAME = 6;
        int INDEX_PROFILE_IMAGE = 18;
        int INDEX_AGE = 8;
        int INDEX_VILLAGE = 7;
        int INDEX_CASTE = 15;
        int INDEX_IFSC = 2;
        int INDEX_ACC_NAME = 0;
        int INDEX_ACC_NO = 1;
        int INDEX_BRANCH = 4;
        /**
         * INDEX_FID (13) supplies the farmer TAC ID. The decoder later copies it onto the
         * registered bank object, onto every yield row and onto every yield image record,
         * including the pending yields.
         */
        int INDEX_FID = 13;
        int INDEX_PINCODE = 9;
        int INDEX_ADDRESS = 10;
        int INDEX_MOBILE_NUMBER = 11;
        int INDEX_STATE = 12;
        int INDEX_STATE_NAME = 16;
        int INDEX_DISTRICT_NAME = 17;
        int INDEX_RATION = 21;
        int INDEX_PAN = 20;
        int INDEX_DOB = 19;
    }

    /**
     * <br/><br/>This interface is used to maintain the Land Details Constants.
     */
    public interface FarmerLandDetails {


        /**
         * Positions inside one registered land entry of field 7. The land list is split on
         * INTERNAL_DETAILS_SEPARATOR and each entry on INTERNAL_PACKET_DETAILS_SEPARATOR. The
         * positions from 18 up (certificate and crop images, e-crop flags, variety,
         * image-mandatory) are each read in their own try and fall back to an empty string when
         * absent.
         */
        int INDEX_ECROP = 20;
        int FARMER_TAC_ID = 17;
        int INDEX_SURVEY_NO = 0;
        int INDEX_LAND_TYPE = 1;
        int INDEX_AREA = 2;
        int INDEX_COMMODITY = 3;
        int INDEX_OWNER_DOC_TYPE = 5;
        int INDEX_OWNER_DOC_NO = 6;
        int INDEX_OWNER_CONTACT_NO = 7;
        int INDEX_IS_FOREST_LAND = 9;
        int INDEX_FOREST_LAND_SR_NO = 10;
        int INDEX_FOREST_LAND_FILE_NO = 11;
        int INDEX_FOREST_LAND_PLOT_NO = 12;
        int INDEX_SEASON_ID = 13;
        int INDEX_STATE_CODE = 14;
        int INDEX_DISTRICT_CODE = 15;
        int INDEX_TALUKA_CODE = 16;
        int INDEX_CERTIFICATE_IMAGE = 18;
        int INDEX_CROP_IMAGE = 19;
        int INDEX_VARIETY = 23;
        int INDEX_ECROP_NORMAL = 21;

        /**
         * INDEX_LND_DETAILS is a position in the first packet, not in a land entry, and equals
         * INDEX_OWNER_CONTACT_NO only by number. INDEX_STATUS (8) is only tested for being
         * non-blank.
         */
        int INDEX_LND_DETAILS = 7;
        int INDEX_OWNER_NAME = 4;
        int INDEX_STATUS = 8;
        int INDEX_IMAGE_MADNETORY = 22;
    }

    /**
     * <br/><br/>This interface is used to maintain the Pending Land Details Constants.
     */
    public interface LandPendingDetails {
        /**
         * Same per-entry layout as FarmerLandDetails, applied to the pending land list. The
         * pending decoder reads neither a status nor an image-mandatory position. It always passes
         * true where the registered decoder passes its status-derived completeness flag.
         */
        int INDEX_SURVEY_NO = 0;
        int INDEX_LAND_TYPE = 1;
        int INDEX_AREA = 2;
        int INDEX_COMMODITY = 3;
        int INDEX_OWNER_NAME = 4;
        int INDEX_OWNER_DOC_TYPE = 5;
        int INDEX_OWNER_DOC_NO = 6;
        int INDEX_OWNER_CONTACT_NO = 7;
        int INDEX_STATUS = 8;
        int INDEX_IS_FOREST_LAND = 9;
        int INDEX_FOREST_LAND_SR_NO = 10;
        int INDEX_FOREST_LAND_FILE_NO = 11;
        int INDEX_FOREST_LAND_PLOT_NO = 12;
        int INDEX_SEASON_ID = 13;
        int INDEX_STATE_CODE = 14;
        int INDEX_DISTRICT_CODE = 15;
        int INDEX_TALUKA_CODE = 16;
        int FARMER_TAC_ID = 17;
        int INDEX_CERTIFICATE_IMAGE = 18;
        int INDEX_CROP_IMAGE = 19;
        /**
         * INDEX_PENDING_LAND_DETAILS (11) indexes the first packet. It equals
         * INDEX_FOREST_LAND_FILE_NO only by number.
         */
        int INDEX_PENDING_LAND_DETAILS = 11;
        int INDEX_ECROP = 20;
        int INDEX_ECROP_NORMAL = 21;
        int INDEX_VARIETY = 23;
    }

    /**
     * <br/><br/>This interface is used to maintain the Bank Pending Details Constants.
     */
    public interface BankPendingDetails {
        /**
         * Positions inside the pending bank record. Position 5 is not read. Position 6 holds a
         * comma-separated list of bank image file names.
         */
        int INDEX_ACC_NAME = 0;
        int INDEX_ACC_NO = 1;
        int INDEX_IFSC = 2;
        int INDEX_BANK_NAME = 3;
        int INDEX_BRANCH = 4;
        int INDEX_BANK_IMAGE_DATA = 6;
        /**
         * INDEX_PENDING_BANK_DETAILS (10) indexes the first packet, not the bank record.
         */
        int INDEX_PENDING_BANK_DETAILS = 10;
    }

    /**
     * <br/><br/>This interface is used to maintain the Farmer Pending Details Constants.
     */
    public interface FarmerPendingDetails {
        /**
         * Positions inside the pending farmer record. Position 14 holds a comma-separated list of
         * image names stored with image type ID. Position 21 is read into a variable named
         * casteName and stored as the ration number.
         */
        int INDEX_FULL_NAME = 0;
        int INDEX_GENDER = 1;
        int INDEX_FARMER_ID_PROOF_TYPE = 2;
        int INDEX_FARMER_ID_PROOF_NUMBER = 3;
        int INDEX_DISTRICT = 4;
        int INDEX_TALUKA = 5;
        int INDEX_FATHER_NAME = 6;
        int INDEX_PROFILE_IMAGE = 18;
        int INDEX_VILLAGE = 7;
        int INDEX_AGE = 8;
        int INDEX_PIN_CODE = 9;
        int INDEX_ADDRESS = 10;
        int INDEX_FARMER_MOBILE_NUMBER = 11;
        int INDEX_STATE = 12;
        int INDEX_CATEGORY = 15;
        int INDEX_FARMER_REG_ID = 13;
        int INDEX_STATE_NAME = 16;
        int INDEX_DISTRICT_NAME = 17;
        int INDEX_FARMER_IMAGE_NAME = 14;
        int INDEX_RATION = 21;
        int INDEX_PAN = 20;
        int INDEX_DOB = 19;
        /**
         * INDEX_FARMER_PENDING_DETAILS (9) indexes the first packet; the other entries above index
         * the pending farmer record itself.
         */
        int INDEX_FARMER_PENDING_DETAILS = 9;
        int INDEX_FDETAILS = 4;
    }

    /**
     * <br/><br/>This interface is used to maintain the Yield Details Constants.
     */
    public interface LandYieldDetails {
        /**
         * Positions 0 to 3 index one yield entry: commodity, season, limit and image list.
         * INDEX_LAND_YIELD_DETAILS (8) and INDEX_LAND_YIELD_PENDING__DETAILS (12) instead pick the
         * yield and pending-yield lists from the first packet. Within this file only
         * INDEX_COMMODITY is read at position 0.
         */
        int INDEX_TC = 0;
        int INDEX_COMMODITY = 0;
        int INDEX_SEASON_ID = 1;
        int INDEX_YIELD_LIMIT = 2;
        int INDEX_IMAGE_DETAILS = 3;
        int INDEX_LAND_YIELD_DETAILS = 8;
        int INDEX_LAND_YIELD_PENDING__DETAILS = 12;
    }

    /**
     * <br/><br/>This interface is used to maintain the Constatns for IS_FOREST_LAND_FLAGS
     */
    public interface IS_FOREST_LAND_FLAGS {
        /**
         * Compared case-insensitively with the forest-land position of a land entry. Only YES sets
         * the forest flag, so NO, a blank value, any other text or a missing position all give
         * false.
         */
        String YES = "Y";
        String NO = "N";
    }


    /**
     * Decodes one complete fetch-farmer reply. It returns the response object created first on
     * every path that does not throw. That object carries either the decoded data (code 9058), a
     * status text, or INCORRECT_RESPONSE after an uncaught failure. Image records are written to
     * the database during decoding and stay written even if a later step fails. response must not
     * be null, since it is trimmed before any try block.
     */
    public static ModelFarmerRegistrationResponse decodeRegisteredFarmer(Context context, String response) {
        ModelFarmerRegistrationResponse farmerRegistrationResponse = new ModelFarmerRegistrationResponse();
        ModelFarmerRegistration modelFarmerRegistration = new ModelFarmerRegistration();
        // Created up front, so the response holds an empty bank object when the bank field is
        // blank. It is set to null only when a bank record is present but lacks an account name or
        // account number.
        ModelBankDetails balModelBankDetails = new ModelBankDetails();
        // The four lists start empty and are attached even when their fields are blank. Callers
        // therefore get empty lists, not null, on the success path.
        ArrayList<ModelLandDetails> listLandDetails = new ArrayList<ModelLandDetails>();
        ArrayList<ModelLandDetails> pendingLandDetails = new ArrayList<ModelLandDetails>();
        ArrayList<ModelFarmerLandYieldLimit> listYieldLimits = new ArrayList<ModelFarmerLandYieldLimit>();
        ArrayList<ModelFarmerLandYieldLimit> listYieldPendingLimits = new ArrayList<ModelFarmerLandYieldLimit>();
        // Only two preference values are read: the instance ID, for category lookups, and the
        // center ID, for the pending farmer.
        AppPreferences preferences = new AppPreferences(context);
        // Prefixing a backslash makes split match a separator that is a regex metacharacter
        // literally. Only the first piece is decoded, so anything after the first end marker is
        // ignored. A null response throws here, outside every try block.
        String[] packets = response.trim().split("\\" + Constants.TcpHandler.MAIN_PACKET_END_END);
        String[] details = null;
        // String.split never returns null and always returns at least one element, so for a
        // non-null response this test and the one below pass. An empty reply yields one empty
        // packet and fails later, when the transaction code is parsed.
        if (packets != null && packets.length > 0) {
            // details[0], the part before the first MAIN_PACKET_END marker, is the only piece read
            // later.
            details = packets[0].split("\\" + Constants.TcpHandler.MAIN_PACKET_END);
        }

        if (details != null) {
            try {
                // Splits the first packet into its numbered fields. The success path reads
                // positions up to 12 without guards, so a 9058 reply with fewer than 13 fields
                // throws ArrayIndexOutOfBoundsException and ends in the incorrect-response result.
                String[] first = details[0].split("\\" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
                // Field 0 is a name and value pair, and its value half is parsed as the
                // transaction code. For example, a value of 9058 selects the success branch. A
                // non-numeric value throws NumberFormatException, and the reply is reported as
                // incorrect.
                int TC = Integer
                        .parseInt(first[Details.INDEX_TC]
                                .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]);
                // Stored immediately so that replies taking the status branches keep their code;
                // the success path sets it again at the end.
                farmerRegistrationResponse.setTransCode(TC);
                // Only this transaction code carries farmer data; every other code falls through
                // to the status branches below.
                if (TC == 9058) {
                    // Each of the nine payload fields is reduced to its value half here. A field
                    // with nothing after its separator throws: split drops trailing empty strings,
                    // so index 1 is missing and the whole reply becomes incorrect.
                    String farmerDetails = first[Details.INDEX_DTL].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
                    String bankDetails = first[Details.INDEX_BDTL].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
                    String landList = first[FarmerLandDetails.INDEX_LND_DETAILS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
                    String pendingF = first[FetchFarmerDecoder.FarmerPendingDetails.INDEX_FARMER_PENDING_DETAILS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
                    String pendingB = first[FetchFarmerDecoder.BankPendingDetails.INDEX_PENDING_BANK_DETAILS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
                    String pendingL = first[FetchFarmerDecoder.LandPendingDetails.INDEX_PENDING_LAND_DETAILS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
                    String farmerLandYieldLimit = first[FetchFarmerDecoder.LandYieldDetails.INDEX_LAND_YIELD_DETAILS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
                    String farmerLandYieldLimitpending = first[FetchFarmerDecoder.LandYieldDetails.INDEX_LAND_YIELD_PENDING__DETAILS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];

                    // These three values from the registered farmer record are shared with later
                    // steps. The bank object, every registered land entry and every yield row take
                    // idProofType and idProofNumber. farmerTacID goes on the bank object and on
                    // all yield rows and yield images. All three stay empty strings when the
                    // farmer field is blank.
                    String idProofType = "";
                    String idProofNumber = "";
                    String farmerTacID = "";
                    if (farmerDetails != null
                            && !TextUtils.isEmpty(farmerDetails)) {
                        // INTERNAL_PACKET_DETAILS_SEPARATOR is passed to split unescaped, so it is
                        // read as a regular expression. Every position below has its own try, so a
                        // short record leaves the later setters uncalled instead of losing the
                        // whole farmer.
                        String[] farmer = farmerDetails.split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
                        if (farmer != null && farmer.length > 0) {
                            try {
                                modelFarmerRegistration.setFirstName(farmer[FetchFarmerDecoder.FarmerDetails.INDEX_FULL_NAME]);
                            } catch (
                                    Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                modelFarmerRegistration.setGender(farmer[FetchFarmerDecoder.FarmerDetails.INDEX_GENDER]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                modelFarmerRegistration.setIdProofType(farmer[FetchFarmerDecoder.FarmerDetails.INDEX_DOC_TYPE]);
                                // idProofType is assigned only after the setter succeeds, so a
                                // missing position leaves it as the empty string.
                                idProofType = farmer[FetchFarmerDecoder.FarmerDetails.INDEX_DOC_TYPE];
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                modelFarmerRegistration.setIdProofNumber(farmer[FetchFarmerDecoder.FarmerDetails.INDEX_DOC_NO]);
                                idProofNumber = farmer[FetchFarmerDecoder.FarmerDetails.INDEX_DOC_NO];
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                modelFarmerRegistration.setDistrict(farmer[FetchFarmerDecoder.FarmerDetails.INDEX_DISTRICT]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // Taluka and father name are trimmed; the other farmer fields are
                                // stored as received, including any surrounding spaces.
                                modelFarmerRegistration
                                        .setTaluka(farmer[FetchFarmerDecoder.FarmerDetails.INDEX_TALUKA].trim());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                modelFarmerRegistration
                                        .setFatherName(farmer[FetchFarmerDecoder.FarmerDetails.INDEX_FATHER_NAME].trim());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                modelFarmerRegistration.setVillage(farmer[FetchFarmerDecoder.FarmerDetails.INDEX_VILLAGE]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // A blank or non-numeric age makes parseInt throw. The exception
                                // is caught, setAge is skipped, and the model keeps its initial
                                // age.
                                modelFarmerRegistration.setAge(Integer.parseInt(farmer[FetchFarmerDecoder.FarmerDetails.INDEX_AGE]));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                modelFarmerRegistration.setPincode(farmer[FetchFarmerDecoder.FarmerDetails.INDEX_PINCODE]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                modelFarmerRegistration.setAddress(farmer[FetchFarmerDecoder.FarmerDetails.INDEX_ADDRESS]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                modelFarmerRegistration.setMobileNumber(farmer[FetchFarmerDecoder.FarmerDetails.INDEX_MOBILE_NUMBER]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                modelFarmerRegistration.setState(farmer[FetchFarmerDecoder.FarmerDetails.INDEX_STATE]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                modelFarmerRegistration.setFarmerTacId(farmer[FetchFarmerDecoder.FarmerDetails.INDEX_FID]);
                                farmerTacID = farmer[FetchFarmerDecoder.FarmerDetails.INDEX_FID];
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                // The category position holds a code. Below, it is replaced by the
                                // database's code and name when a complete match exists.
                                modelFarmerRegistration.setCategoryCode(farmer[FarmerDetails.INDEX_CASTE]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                modelFarmerRegistration.setStateName(farmer[FarmerDetails.INDEX_STATE_NAME]);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                modelFarmerRegistration.setDistrictName(farmer[FarmerDetails.INDEX_DISTRICT_NAME]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // Position 18 holds the profile image name, which is stored as
                                // given. Unlike the land, bank, yield and ID images, no image
                                // record is written for it.
                                modelFarmerRegistration.setImagePathName(farmer[FarmerDetails.INDEX_PROFILE_IMAGE]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                modelFarmerRegistration.setRationno(farmer[FarmerDetails.INDEX_RATION]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                modelFarmerRegistration.setPanno(farmer[FarmerDetails.INDEX_PAN]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                modelFarmerRegistration.setDateofbirth(farmer[FarmerDetails.INDEX_DOB]);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String caste = "";
                            String casteName = "";
                            // This lookup sits outside the per-field try blocks. Any exception
                            // here, from getCategoryCode or from the database call, reaches the
                            // outermost catch, and the whole reply is reported as incorrect. A
                            // code that is blank after trimming skips the lookup and leaves the
                            // category name unset.
                            if (!TextUtils.isEmpty(modelFarmerRegistration.getCategoryCode().trim())) {
                                ModelCategory modelCaste = DatabaseUtils.getFarmerCategory(context, preferences.getInstanceID(), modelFarmerRegistration.getCategoryCode());
                                // The looked-up category must have both a code and a name.
                                // Otherwise the raw code from the reply is kept and no category
                                // name is set.
                                if (modelCaste.getCategoryCode() != null) {
                                    if (modelCaste.getCategoryName() != null) {
                                        caste = modelCaste.getCategoryCode();
                                        casteName = modelCaste.getCategoryName();
                                        modelFarmerRegistration.setCategoryCode(caste);
                                        modelFarmerRegistration.setCategoryName(casteName);
                                    }
                                }
                            }

                            // These flags mark the decoded registration as synced, not entered
                            // manually, and carrying no local modifications or newly captured
                            // images.
                            modelFarmerRegistration.setModified(false);
                            modelFarmerRegistration.setIsModifiedImageCaptured(false);
                            modelFarmerRegistration.setIsImageModified(false);
                            modelFarmerRegistration.setSynced(true);
                            modelFarmerRegistration.setManual(false);

                        }
                    }
                    // The bank record is trimmed before its emptiness test. When it is blank,
                    // balModelBankDetails stays the empty object created at the top.
                    if (bankDetails != null
                            && !TextUtils.isEmpty(bankDetails.trim())) {
                        String[] bankDtl = bankDetails.split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
                        if (bankDtl != null && bankDtl.length > 0) {
                            try {
                                // Bank positions come from FarmerDetails: 0 account name, 1
                                // account number, 2 IFSC, 3 bank name and 4 branch. Each read is
                                // guarded, so a short record leaves the later fields unset.
                                balModelBankDetails
                                        .setAccName(bankDtl[FetchFarmerDecoder.FarmerDetails.INDEX_ACC_NAME]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                balModelBankDetails
                                        .setAccNo(bankDtl[FetchFarmerDecoder.FarmerDetails.INDEX_ACC_NO]);
                            } catch (
                                    Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                balModelBankDetails
                                        .setIFSCCode(bankDtl[FetchFarmerDecoder.FarmerDetails.INDEX_IFSC]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                balModelBankDetails
                                        .setBankName(bankDtl[FetchFarmerDecoder.FarmerDetails.INDEX_NAME]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {

                                balModelBankDetails
                                        .setBranchCode(bankDtl[FetchFarmerDecoder.FarmerDetails.INDEX_BRANCH]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // The bank object is kept only when both account name and account
                                // number are non-blank. It then gets the farmer's TAC ID and ID
                                // proof and is flagged IFSC-valid, synced and unmodified.
                                // Otherwise it becomes null, so the response reports no registered
                                // bank. For example, a name of A with a blank number gives null.
                                // An exception in this block is caught and leaves the object
                                // unchanged and still attached.
                                if (!TextUtils.isEmpty(balModelBankDetails
                                        .getAccName().trim())
                                        && !TextUtils
                                        .isEmpty(balModelBankDetails
                                                .getAccNo()
                                                .trim())) {
                                    balModelBankDetails
                                            .setFarmerId(farmerTacID);
                                    balModelBankDetails.setIDProofNo(idProofNumber);
                                    balModelBankDetails.setIDProofType(idProofType);
                                    balModelBankDetails.setIsIFSCValid(true);
                                    balModelBankDetails.setSynced(true);
                                    balModelBankDetails
                                            .setModified(false);
                                    balModelBankDetails
                                            .setIsImageModified(false);
                                } else {
                                    balModelBankDetails = null;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    }

                    // Entries are separated by INTERNAL_DETAILS_SEPARATOR and fields by
                    // INTERNAL_PACKET_DETAILS_SEPARATOR, both used as regular expressions.
                    // String.split drops trailing empty pieces, so a list ending in a separator
                    // adds no empty entry.
                    if (landList != null && !TextUtils.isEmpty(landList.trim())) {
                        try {
                            // This FileManager supplies the farmer image directory, which prefixes
                            // the local path of every registered land image record.
                            FileManager fileManager = new FileManager(context);
                            String[] dtls = landList
                                    .split(Constants.TcpHandler.INTERNAL_DETAILS_SEPARATOR);
                            if (dtls != null && dtls.length > 0) {
                                int length = dtls.length;
                                for (int i = 0; i < length; i++) {
                                    String[] landDetails = dtls[i]
                                            .split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
                                    // Survey number, land type and area (positions 0 to 2) are
                                    // read before the per-entry try. An entry with fewer than
                                    // three fields, such as a blank entry between two separators,
                                    // throws into the outer catch, and no further land entries are
                                    // decoded. Entries already added are kept.
                                    String surveyNumber = landDetails[0].trim();
                                    String hasLandType = landDetails[1];
                                    String landType = "";
                                    // The land type code is mapped through the farm_land_types
                                    // string array, ignoring case. O selects element 1 and R
                                    // selects element 2; any other code is kept as sent, and a
                                    // blank code leaves landType empty. For example, " r " is
                                    // trimmed to r and gives farm_land_types[2].
                                    if (!TextUtils.isEmpty(hasLandType.trim())) {
                                        hasLandType = hasLandType.trim();
                                        String[] farm_land_types = context.getResources().getStringArray(R.array.farm_land_types);
                                        if (hasLandType.equalsIgnoreCase("O")) {
                                            landType = farm_land_types[1];
                                        } else if (hasLandType.equalsIgnoreCase("R")) {
                                            landType = farm_land_types[2];
                                        } else {
                                            landType = hasLandType;
                                        }
                                    }
                                    // Area defaults to -1 when it cannot be parsed. For example,
                                    // 2.5 gives 2.5, while an empty value or abc makes parseDouble
                                    // throw and leaves -1.
                                    String area = landDetails[FarmerLandDetails.INDEX_AREA].trim();
                                    double dArea = -1;
                                    if (area != null) {
                                        try {
                                            dArea = Double.parseDouble(area);
                                        } catch (Exception que) {

                                        }
                                    }

                                    // A faulty land entry is logged and skipped
                                    try {
                                        // Positions 3 to 7, 10 to 12 and 17 have no guard of their
                                        // own. An entry shorter than 18 fields is therefore
                                        // dropped by the surrounding try, while the loop moves on
                                        // to the next entry.
                                        String commodity = landDetails[FarmerLandDetails.INDEX_COMMODITY].trim();
                                        String landOwnerName = landDetails[FarmerLandDetails.INDEX_OWNER_NAME].trim();
                                        String landOwnerDocName = landDetails[FarmerLandDetails.INDEX_OWNER_DOC_TYPE].trim();
                                        String landOwnerDocNo = landDetails[FarmerLandDetails.INDEX_OWNER_DOC_NO].trim();
                                        String landOwnerContactNo = landDetails[FarmerLandDetails.INDEX_OWNER_CONTACT_NO].trim();
                                        // The entry carries its own farmer TAC ID, which keys this
                                        // land's image records and decides below whether the entry
                                        // is kept.
                                        String landFarmerTAC_ID = landDetails[FarmerLandDetails.FARMER_TAC_ID].trim();
                                        boolean isLandDetailsComplete = false;
                                        try {
                                            String landDetailedStatus = landDetails[FarmerLandDetails.INDEX_STATUS].trim();
                                            if (!TextUtils.isEmpty(landDetailedStatus)) {
                                                // Any reported status marks the land details as complete
                                                isLandDetailsComplete = true;
                                            }
                                        } catch (Exception que) {
                                            que.printStackTrace();
                                        }

                                        boolean isWasteLand = false;
                                        try {
                                            String wasteLandValue = landDetails[FarmerLandDetails.INDEX_IS_FOREST_LAND].trim();
                                            if (!TextUtils.isEmpty(wasteLandValue)) {
                                                if (wasteLandValue.equalsIgnoreCase(IS_FOREST_LAND_FLAGS.YES)) {
                                                    isWasteLand = true;
                                                }
                                            }
                                        } catch (Exception que) {
                                            que.printStackTrace();
                                        }

                                        // Serial, file and plot numbers are read unguarded even
                                        // when the land is not forest land, so they must be
                                        // present for the entry to be kept.
                                        String wasteLandNumber = landDetails[FarmerLandDetails.INDEX_FOREST_LAND_SR_NO].trim();
                                        String wasteLandFileNumber = landDetails[FarmerLandDetails.INDEX_FOREST_LAND_FILE_NO].trim();
                                        String wasteLandPlotNumber = landDetails[FarmerLandDetails.INDEX_FOREST_LAND_PLOT_NO].trim();


                                        String landYearId;

                                        try {
                                            // A missing season position falls back to a single
                                            // space rather than an empty string. The state,
                                            // district and taluka codes below use the same
                                            // fallback.
                                            landYearId = landDetails[FarmerLandDetails.INDEX_SEASON_ID].trim();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            landYearId = " ";
                                        }

                                        String landStateId = " ";
                                        String landDistrictId = " ";
                                        String landTalukaId = " ";
                                        String eCrop = "";
                                        String varietyName = "";
                                        String eCropNormalLand = "";
                                        // STATE ID
                                        try {
                                            landStateId = landDetails[FarmerLandDetails.INDEX_STATE_CODE].trim();
                                        } catch (Exception ignored) {
                                        }

                                        // DISTRICT ID
                                        try {
                                            landDistrictId = landDetails[FarmerLandDetails.INDEX_DISTRICT_CODE].trim();
                                        } catch (Exception ignored) {
                                        }

                                        // TALUKA ID
                                        try {
                                            landTalukaId = landDetails[FarmerLandDetails.INDEX_TALUKA_CODE].trim();
                                        } catch (Exception ignored) {
                                        }
                                        String certificateImages = "";
                                        try {
                                            // Image lists are not trimmed on read; trimming is
                                            // applied only in the emptiness test, so individual
                                            // names keep any spaces around the commas.
                                            certificateImages = landDetails[FarmerLandDetails.INDEX_CERTIFICATE_IMAGE];
                                        } catch (Exception ignored) {
                                        }

                                        String mipImages = "";
                                        try {
                                            mipImages = landDetails[FarmerLandDetails.INDEX_CROP_IMAGE];
                                        } catch (Exception ignored) {
                                        }

                                        String imageMandatory = "";
                                        try {
                                            imageMandatory = landDetails[FarmerLandDetails.INDEX_IMAGE_MADNETORY];
                                        } catch (Exception ignored) {
                                        }

                                        try {
                                            eCrop = landDetails[FarmerLandDetails.INDEX_ECROP];
                                        } catch (Exception ignored) {
                                        }
                                        try {
                                            varietyName = landDetails[FarmerLandDetails.INDEX_VARIETY];
                                        } catch (Exception ignored) {
                                        }
                                        try {
                                            eCropNormalLand = landDetails[FarmerLandDetails.INDEX_ECROP_NORMAL];
                                        } catch (Exception ignored) {
                                        }
                                        // Each comma-separated name in the crop-image position
                                        // becomes one image record of type M, tied to the farmer,
                                        // commodity, season and survey number. For example,
                                        // a.jpg,b.jpg gives two records with paths under the
                                        // farmer image directory, both flagged synced and sent to
                                        // server. They are written even if the entry is later
                                        // dropped for lacking a farmer TAC ID or fails afterwards.
                                        if (!TextUtils.isEmpty(mipImages.trim())) {
                                            String[] mImage = mipImages.split(",");
                                            for (int j = 0; j < mImage.length; j++) {
                                                String imageName = mImage[j];
                                                ModelLandImageItem item = new ModelLandImageItem();
                                                item.setImageType("M");
                                                item.setFarmerID(landFarmerTAC_ID);
                                                item.setCommodity(commodity);
                                                item.setSeasonId(landYearId);
                                                item.setSurvayNumber(surveyNumber);
                                                item.setSynced(true);
                                                item.setIsSentToServer(true);
                                                item.setLocalPath(fileManager.getFarmerImageDirectoryPath()
                                                        + File.separator + imageName);
                                                // A database failure is printed, and the loop still
                                                // tries the next image name.
                                                try {
                                                    DatabaseUtils.insertOrUpdateDownloadedFarmerImages(context, item);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        // Certificate images follow the same pattern with image
                                        // type C; their database failures are ignored without
                                        // printing.
                                        if (!TextUtils.isEmpty(certificateImages.trim())) {
                                            String[] cImage = certificateImages.split(",");
                                            for (int j = 0; j < cImage.length; j++) {
                                                String imageName = cImage[j];
                                                ModelLandImageItem item = new ModelLandImageItem();
                                                item.setImageType("C");
                                                item.setFarmerID(landFarmerTAC_ID);
                                                item.setCommodity(commodity);
                                                item.setSeasonId(landYearId);
                                                item.setSurvayNumber(surveyNumber);
                                                item.setSynced(true);
                                                item.setIsSentToServer(true);
                                                item.setLocalPath(fileManager.getFarmerImageDirectoryPath() + File
                                                        .separator + imageName);
                                                try {
                                                    DatabaseUtils.insertOrUpdateDownloadedFarmerImages(context, item);
                                                } catch (Exception ignored) {
                                                }
                                            }
                                        }

                                        // An entry without its own farmer TAC ID is not added to
                                        // the list, although its image records were already
                                        // written above.
                                        if (!TextUtils.isEmpty(landFarmerTAC_ID)) {
                                            ArrayList<String> std = new ArrayList<>();
                                            try {
                                                DatabaseUtils.getIdProofbyFarmerId(context, landFarmerTAC_ID);
                                            } catch (Exception e) {
                                                std.add(0, "");
                                                std.add(1, "");
                                            }
                                            // The entry gets the registered farmer's ID proof
                                            // number and type, not values from the land entry, and
                                            // isLandDetailsComplete comes from the status
                                            // position. The chained state, district and taluka
                                            // setters return a ModelLandDetails, and that result
                                            // is what is stored.
                                            ModelLandDetails landDetailsNEW = new ModelLandDetails(idProofNumber, surveyNumber, dArea, landType,
                                                    landOwnerName, landOwnerDocName, landOwnerDocNo,
                                                    isLandDetailsComplete, idProofType, commodity, landOwnerContactNo, false)
                                                    .setState(landStateId).setDistrict(landDistrictId).setTaluka(landTalukaId);


                                            // These flags mark the entry as hashed and synced,
                                            // with no local modification and no newly captured
                                            // certificate or crop image.
                                            landDetailsNEW.setIsHashed(true);

                                            landDetailsNEW.setFarmerId(landFarmerTAC_ID);

                                            landDetailsNEW.setForestLand(isWasteLand);
                                            landDetailsNEW.setForestSerialNumber(wasteLandNumber);
                                            landDetailsNEW.setFileNumber(wasteLandFileNumber);
                                            landDetailsNEW.setPlotNumber(wasteLandPlotNumber);

                                            landDetailsNEW.setSeasonId(landYearId);

                                            landDetailsNEW.setSynced(true);
                                            landDetailsNEW.setIsSyncedAndModified(false);
                                            landDetailsNEW
                                                    .setIsCertificateModifiedImageCaptured(false);
                                            landDetailsNEW
                                                    .setIsCropModifiedImageCaptured(false);
                                            landDetailsNEW.setModified(false);
                                            // The image-mandatory and two e-crop positions go
                                            // through Utils.convStringToBoolean; a missing
                                            // position reaches it as an empty string.
                                            landDetailsNEW.setImageMadnetory(Utils.convStringToBoolean(imageMandatory));
                                            landDetailsNEW.setE_crop(Utils.convStringToBoolean(eCrop));
                                            landDetailsNEW.setE_crop_normal_land(Utils.convStringToBoolean(eCropNormalLand));
                                            landDetailsNEW.setVariety(varietyName);
                                            listLandDetails.add(landDetailsNEW);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Logger.log(e);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Logger.log(e);

                        }
                    }

                    // Both stay null unless their records decode with a full name (farmer) or with
                    // both account name and number (bank), and they are attached to the response
                    // as they stand.
                    ModelFarmerRegistration pendingFarmerRegistration = null;
                    ModelBankDetails pendingModelBankDetails = null;
                    // A failure in the pending sections stops the remaining pending parsing
                    try {
                        // This FileManager serves every pending image record and also the yield
                        // images of both yield lists, because both yield sections sit inside this
                        // try. A failure in the pending farmer, bank or land sections that escapes
                        // their inner guards therefore also leaves both yield lists empty.
                        FileManager fileManager = new FileManager(context);
                        // These pending-farmer values feed the pending bank object, the pending
                        // land entries and their image records. They remain empty strings when the
                        // pending farmer field is blank.
                        String id_proof_type = "";
                        String id_proof_num = "";
                        String farmerTAC_Id = "";

                        // The pending farmer record is trimmed before its emptiness test.
                        // Positions 0 to 5 and 7 to 13 are read without individual guards, so a
                        // record with fewer than 14 fields throws into the outer pending catch.
                        if (pendingF != null && !TextUtils.isEmpty(pendingF.trim())) {
                            String[] details1 = pendingF
                                    .split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
                            if (details1 != null) {
                                String full_name = details1[FetchFarmerDecoder.FarmerPendingDetails.INDEX_FULL_NAME].trim();
                                String gender = details1[FetchFarmerDecoder.FarmerPendingDetails.INDEX_GENDER].trim();
                                id_proof_type = details1[FetchFarmerDecoder.FarmerPendingDetails.INDEX_FARMER_ID_PROOF_TYPE].trim();
                                id_proof_num = details1[FetchFarmerDecoder.FarmerPendingDetails.INDEX_FARMER_ID_PROOF_NUMBER].trim();
                                String district = details1[FetchFarmerDecoder.FarmerPendingDetails.INDEX_DISTRICT].trim();
                                String taluka = details1[FetchFarmerDecoder.FarmerPendingDetails.INDEX_TALUKA].trim();
                                String village = details1[FetchFarmerDecoder.FarmerPendingDetails.INDEX_VILLAGE].trim();
                                String ageValue = details1[FetchFarmerDecoder.FarmerPendingDetails.INDEX_AGE].trim();
                                int age = -1;
                                try {
                                    // A blank value or the literal text null gives -1 without
                                    // parsing. A non-numeric value such as 4x throws, is ignored
                                    // and also leaves -1, while 42 gives 42.
                                    age = !TextUtils.isEmpty(ageValue) && !ageValue.equalsIgnoreCase("null")
                                            ? Integer.parseInt(ageValue) : -1;
                                } catch (Exception ignored) {
                                }
                                String pin_code = details1[FetchFarmerDecoder.FarmerPendingDetails.INDEX_PIN_CODE].trim();
                                String address = details1[FetchFarmerDecoder.FarmerPendingDetails.INDEX_ADDRESS].trim();
                                String mobile_num = details1[FetchFarmerDecoder.FarmerPendingDetails.INDEX_FARMER_MOBILE_NUMBER].trim();
                                String state = details1[FetchFarmerDecoder.FarmerPendingDetails.INDEX_STATE].trim();
                                farmerTAC_Id = details1[FarmerPendingDetails.INDEX_FARMER_REG_ID].trim();
                                String idProofImages = "";
                                try {
                                    // Positions 14 to 21 are each guarded and keep an empty string
                                    // when absent.
                                    idProofImages = details1[FarmerPendingDetails.INDEX_FARMER_IMAGE_NAME].trim();
                                } catch (Exception ignored) {
                                }
                                String caste = "";
                                try {
                                    caste = details1[FarmerPendingDetails.INDEX_CATEGORY].trim();
                                } catch (Exception ignored) {
                                }
                                String stateName = "";
                                try {
                                    stateName = details1[FarmerPendingDetails.INDEX_STATE_NAME].trim();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                String districtName = "";
                                try {
                                    districtName = details1[FarmerPendingDetails.INDEX_DISTRICT_NAME].trim();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                String imagename = "";
                                try {
                                    imagename = details1[FarmerPendingDetails.INDEX_PROFILE_IMAGE].trim();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                String casteName = "";
                                try {
                                    // casteName here holds the position named INDEX_RATION and is
                                    // passed to setRationno below. The category name for this
                                    // record comes from the database lookup instead.
                                    casteName = details1[FarmerPendingDetails.INDEX_RATION].trim();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                String pancno = "";
                                try {
                                    pancno = details1[FarmerPendingDetails.INDEX_PAN].trim();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                String dob = "";
                                try {
                                    dob = details1[FarmerPendingDetails.INDEX_DOB].trim();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Each comma-separated name becomes a type ID image record keyed
                                // only by the pending farmer TAC ID, with no commodity, season or
                                // survey number. These records are written even if the record is
                                // skipped below for a blank name, and database failures are
                                // ignored.
                                if (!TextUtils.isEmpty(idProofImages.trim())) {
                                    String[] profiles = idProofImages.split(",");
                                    for (int j = 0; j < profiles.length; j++) {
                                        String imageName = profiles[j];
                                        ModelLandImageItem item = new ModelLandImageItem();
                                        item.setImageType("ID");
                                        item.setFarmerID(farmerTAC_Id);
                                        item.setSynced(true);
                                        item.setIsSentToServer(true);
                                        item.setLocalPath(fileManager.getFarmerImageDirectoryPath() + File.separator + imageName);
                                        try {
                                            DatabaseUtils.insertOrUpdateDownloadedFarmerImages(context, item);
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }
                                String categoryCode = "";
                                String categoryName = "";
                                // The pending category code is looked up for this instance. The
                                // stored code and name are used only when both are present;
                                // otherwise both stay empty. The registered farmer instead keeps
                                // its raw code. An exception here goes to the outer pending catch.
                                if (!TextUtils.isEmpty(caste)) {
                                    ModelCategory farmerCategory = DatabaseUtils.getFarmerCategory(context, preferences.getInstanceID(), caste);
                                    if (farmerCategory.getCategoryCode() != null) {
                                        if (farmerCategory.getCategoryName() != null) {
                                            categoryCode = farmerCategory.getCategoryCode();
                                            categoryName = farmerCategory.getCategoryName();
                                        }
                                    }
                                }

                                // A pending farmer object is built only when the full name is
                                // non-blank. Its center ID comes from preferences, not from the
                                // reply.
                                if (!TextUtils.isEmpty(full_name.trim())) {
                                    pendingFarmerRegistration = new ModelFarmerRegistration(
                                            full_name, preferences.getCenterID(), mobile_num, age, gender, id_proof_num, state,
                                            district, taluka, village, pin_code, address, true,
                                            id_proof_type, false, categoryCode, categoryName);
                                    pendingFarmerRegistration.setFarmerTacId(farmerTAC_Id);
                                    pendingFarmerRegistration.setStateName(stateName);
                                    pendingFarmerRegistration.setDistrictName(districtName);
                                    pendingFarmerRegistration.setImagePathName(imagename);
                                    pendingFarmerRegistration.setDateofbirth(dob);
                                    pendingFarmerRegistration.setPanno(pancno);
                                    pendingFarmerRegistration.setRationno(casteName);
                                    pendingFarmerRegistration.setIsHashed(true);
                                    pendingFarmerRegistration.setSynced(true);

                                }
                            }
                        }

                        // Positions 0 to 4 of the pending bank record are read without guards, so
                        // a record with fewer than five fields throws into the outer pending
                        // catch. The image list at position 6 is guarded.
                        if (pendingB != null
                                && !TextUtils.isEmpty(pendingB.trim())) {
                            String[] bankDtl = pendingB.split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
                            if (bankDtl != null && bankDtl.length > 0) {
                                String accName = bankDtl[FetchFarmerDecoder.BankPendingDetails.INDEX_ACC_NAME].trim();
                                String accNo = bankDtl[FetchFarmerDecoder.BankPendingDetails.INDEX_ACC_NO].trim();
                                String ifsc = bankDtl[FetchFarmerDecoder.BankPendingDetails.INDEX_IFSC].trim();
                                String bankName = bankDtl[FetchFarmerDecoder.BankPendingDetails.INDEX_BANK_NAME].trim();
                                String branch = bankDtl[FetchFarmerDecoder.BankPendingDetails.INDEX_BRANCH].trim();

                                String bankData;
                                try {
                                    bankData = bankDtl[FetchFarmerDecoder.BankPendingDetails.INDEX_BANK_IMAGE_DATA].trim();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    bankData = "";
                                }
                                // Bank images become type BD records keyed by the pending farmer
                                // TAC ID, which is empty when the pending farmer field was blank.
                                if (!TextUtils.isEmpty(bankData.trim())) {
                                    String[] bankDatas = bankData.split(",");
                                    for (int j = 0; j < bankDatas.length; j++) {
                                        String imageName = bankDatas[j];
                                        ModelLandImageItem item = new ModelLandImageItem();
                                        item.setImageType("BD");
                                        item.setFarmerID(farmerTAC_Id);
                                        item.setSynced(true);
                                        item.setIsSentToServer(true);
                                        item.setLocalPath(fileManager.getFarmerImageDirectoryPath()
                                                + File.separator + imageName);
                                        try {
                                            DatabaseUtils.insertOrUpdateDownloadedFarmerImages(context, item);
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }
                                // As with the registered bank, a pending bank object is created
                                // only when account name and number are both non-blank. It carries
                                // the pending farmer's ID proof and TAC ID.
                                try {
                                    if (!TextUtils.isEmpty(accName.trim())
                                            && !TextUtils.isEmpty(accNo.trim())) {
                                        pendingModelBankDetails = new ModelBankDetails(
                                                accName, ifsc, bankName, branch, accNo, id_proof_num,
                                                true, id_proof_type);
                                        pendingModelBankDetails.setIsHashed(true);
                                        pendingModelBankDetails.setFarmerId(farmerTAC_Id);
                                        pendingModelBankDetails.setSynced(true);
                                    } else {
                                        pendingModelBankDetails = null;
                                    }
                                } catch (Exception e) {
                                    Logger.log(e);
                                }
                            }
                        }

                        // Blank entries are skipped here, unlike in the registered land list.
                        // Positions 0 to 2 are still read outside the per-entry try, so a
                        // non-blank entry with fewer than three fields ends the remaining pending
                        // land entries and both yield sections through the outer catch.
                        if (pendingL != null && !TextUtils.isEmpty(pendingL.trim())) {

                            String[] landDtls = pendingL.split(Constants.TcpHandler.INTERNAL_DETAILS_SEPARATOR);
                            if (landDtls != null) {
                                int length = landDtls.length;
                                for (int i = 0; i < length; i++) {
                                    if (!TextUtils.isEmpty(landDtls[i].trim())) {
                                        // This object is replaced by the fully built one below
                                        // once the entry's fields decode.
                                        ModelLandDetails landDetails = new ModelLandDetails();
                                        String[] landInnerDtls = landDtls[i]
                                                .split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
                                        if (landInnerDtls != null && landInnerDtls.length > 0) {
                                            String surveyNumber = landInnerDtls[0].trim();
                                            // Here the land type is trimmed before the test, and
                                            // the same O and R mapping through farm_land_types
                                            // applies as in the registered list.
                                            String hasLandType = landInnerDtls[1].trim();
                                            String landType = "";
                                            if (!TextUtils.isEmpty(hasLandType)) {
                                                String[] farm_land_types = context.getResources().getStringArray(R.array.farm_land_types);
                                                if (hasLandType.equalsIgnoreCase("O")) {
                                                    landType = farm_land_types[1];
                                                } else if (hasLandType.equalsIgnoreCase("R")) {
                                                    landType = farm_land_types[2];
                                                } else {
                                                    landType = hasLandType;
                                                }
                                            }

                                            String area = landInnerDtls[LandPendingDetails.INDEX_AREA].trim();
                                            double dArea = -1;
                                            if (area != null) {
                                                try {
                                                    dArea = Double.parseDouble(area);
                                                } catch (Exception que) {

                                                }
                                            }

                                            // A faulty pending land entry is logged and skipped
                                            try {
                                                // Positions 3 to 7, 10 to 12 and 17 are unguarded.
                                                // An entry shorter than 18 fields is therefore
                                                // dropped by this try, while the loop continues with
                                                // the next entry.
                                                String commodity = landInnerDtls[LandPendingDetails.INDEX_COMMODITY].trim();
                                                String landOwnerName = landInnerDtls[LandPendingDetails.INDEX_OWNER_NAME].trim();
                                                String landOwnerDocName = landInnerDtls[LandPendingDetails.INDEX_OWNER_DOC_TYPE].trim();
                                                String landOwnerDocNo = landInnerDtls[LandPendingDetails.INDEX_OWNER_DOC_NO].trim();
                                                String landOwnerContactNo = landInnerDtls[LandPendingDetails.INDEX_OWNER_CONTACT_NO].trim();
                                                String landFarmerTAC_ID = landInnerDtls[LandPendingDetails.FARMER_TAC_ID].trim();

                                                boolean isWasteLand = false;
                                                try {
                                                    String wasteLandValue = landInnerDtls[LandPendingDetails.INDEX_IS_FOREST_LAND].trim();
                                                    if (!TextUtils.isEmpty(wasteLandValue)) {
                                                        if (wasteLandValue.equalsIgnoreCase(IS_FOREST_LAND_FLAGS.YES)) {
                                                            isWasteLand = true;
                                                        }
                                                    }
                                                } catch (Exception ignored) {
                                                }

                                                String wasteLandNumber = landInnerDtls[LandPendingDetails.INDEX_FOREST_LAND_SR_NO].trim();
                                                String wasteLandFileNumber = landInnerDtls[LandPendingDetails.INDEX_FOREST_LAND_FILE_NO].trim();
                                                String wasteLandPlotNumber = landInnerDtls[LandPendingDetails.INDEX_FOREST_LAND_PLOT_NO].trim();

                                                String landYearId;
                                                try {
                                                    landYearId = landInnerDtls[LandPendingDetails.INDEX_SEASON_ID].trim();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    landYearId = " ";
                                                }

                                                String landStateId = " ";
                                                String landDistrictId = " ";
                                                String landTalukaId = " ";
                                                String variety = "";
                                                String e_crop = "";
                                                String normalLand = "";
                                                // STATE ID
                                                try {
                                                    landStateId = landInnerDtls[LandPendingDetails.INDEX_STATE_CODE].trim();
                                                } catch (Exception ignored) {
                                                }

                                                // DISTRICT ID
                                                try {
                                                    landDistrictId = landInnerDtls[LandPendingDetails.INDEX_DISTRICT_CODE].trim();
                                                } catch (Exception ignored) {
                                                }

                                                // TALUKA ID
                                                try {
                                                    landTalukaId = landInnerDtls[LandPendingDetails.INDEX_TALUKA_CODE].trim();
                                                } catch (Exception ignored) {
                                                }
                                                // Crop and certificate images become type M and C
                                                // records keyed by this entry's own TAC ID,
                                                // commodity, season and survey number, and database
                                                // failures are ignored. They are written before the
                                                // land object is built.
                                                String mipImages = "";
                                                try {
                                                    mipImages = landInnerDtls[LandPendingDetails.INDEX_CROP_IMAGE];
                                                } catch (Exception ignored) {
                                                }
                                                try {
                                                    e_crop = landInnerDtls[LandPendingDetails.INDEX_ECROP];
                                                } catch (Exception ignored) {
                                                }
                                                try {
                                                    normalLand = landInnerDtls[LandPendingDetails.INDEX_ECROP_NORMAL];
                                                } catch (Exception ignored) {
                                                }
                                                try {
                                                    variety = landInnerDtls[LandPendingDetails.INDEX_VARIETY];
                                                } catch (Exception ignored) {
                                                }
                                                if (!TextUtils.isEmpty(mipImages.trim())) {
                                                    String[] mImage = mipImages.split(",");
                                                    for (int j = 0; j < mImage.length; j++) {
                                                        String imageName = mImage[j];
                                                        ModelLandImageItem item = new ModelLandImageItem();
                                                        item.setImageType("M");
                                                        item.setFarmerID(landFarmerTAC_ID);
                                                        item.setCommodity(commodity);
                                                        item.setSeasonId(landYearId);
                                                        item.setSurvayNumber(surveyNumber);
                                                        item.setSynced(true);
                                                        item.setIsSentToServer(true);
                                                        item.setLocalPath(fileManager.getFarmerImageDirectoryPath()
                                                                + File.separator + imageName);
                                                        try {
                                                            DatabaseUtils.insertOrUpdateDownloadedFarmerImages(context, item);
                                                        } catch (Exception ignored) {
                                                        }
                                                    }
                                                }
                                                String certificateImages = "";
                                                try {
                                                    certificateImages = landInnerDtls[LandPendingDetails.INDEX_CERTIFICATE_IMAGE];
                                                } catch (Exception ignored) {
                                                }
                                                if (!TextUtils.isEmpty(certificateImages.trim())) {
                                                    String[] cImage = certificateImages.split(",");
                                                    for (int j = 0; j < cImage.length; j++) {
                                                        String imageName = cImage[j];
                                                        ModelLandImageItem item = new ModelLandImageItem();
                                                        item.setImageType("C");
                                                        item.setFarmerID(landFarmerTAC_ID);
                                                        item.setCommodity(commodity);
                                                        item.setSeasonId(landYearId);
                                                        item.setSurvayNumber(surveyNumber);
                                                        item.setSynced(true);
                                                        item.setIsSentToServer(true);
                                                        item.setLocalPath(fileManager.getFarmerImageDirectoryPath()
                                                                + File.separator + imageName);
                                                        try {
                                                            DatabaseUtils.insertOrUpdateDownloadedFarmerImages(context, item);
                                                        } catch (Exception ignored) {
                                                        }
                                                    }
                                                }
                                                // Pending entries always get true where registered
                                                // entries get the status-based completeness flag,
                                                // and they take the pending farmer's ID proof.
                                                // Unlike registered entries, they are added even
                                                // when the land TAC ID is blank, and no
                                                // image-mandatory or modification flags are set.
                                                landDetails = new ModelLandDetails(
                                                        id_proof_num, surveyNumber, dArea, landType,
                                                        landOwnerName, landOwnerDocName, landOwnerDocNo,
                                                        true, id_proof_type, commodity, landOwnerContactNo, false)
                                                        .setState(landStateId).setDistrict(landDistrictId)
                                                        .setTaluka(landTalukaId);
                                                landDetails.setIsHashed(true);
                                                landDetails.setFarmerId(landFarmerTAC_ID);
                                                landDetails.setForestLand(isWasteLand);
                                                landDetails.setForestSerialNumber(wasteLandNumber);
                                                landDetails.setFileNumber(wasteLandFileNumber);
                                                landDetails.setPlotNumber(wasteLandPlotNumber);
                                                landDetails.setSeasonId(landYearId);
                                                landDetails.setSynced(true);
                                                landDetails.setE_crop(Utils.convStringToBoolean(e_crop));
                                                landDetails.setVariety(variety);
                                                landDetails.setE_crop_normal_land(Utils.convStringToBoolean(normalLand));
                                                pendingLandDetails.add(landDetails);
                                            } catch (Exception e) {
                                                Logger.log(e);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // The yield list is decoded inside one try. An exception in any entry, for
                        // example a non-numeric yield limit, stops the remaining yield entries,
                        // while those already added are kept.
                        try {
                            if (farmerLandYieldLimit != null) {
                                if (!TextUtils.isEmpty(farmerLandYieldLimit)) {
                                    // Farmer Land YIELD Limit Details
                                    String[] yieldDetails = farmerLandYieldLimit.split(Constants.TcpHandler.INTERNAL_DETAILS_SEPARATOR);
                                    if (yieldDetails != null && yieldDetails.length > 0) {
                                        for (int i = 0; i < yieldDetails.length; i++) {
                                            // Blank entries are skipped. Positions 0 to 2 are read
                                            // unguarded and untrimmed, and the image list at
                                            // position 3 is guarded.
                                            if (!TextUtils.isEmpty(yieldDetails[i].trim())) {
                                                ModelFarmerLandYieldLimit landYieldLimit = new ModelFarmerLandYieldLimit();
                                                // INTERNAL_PACKET_DETAILS_SEPARATOR
                                                String[] details1 = yieldDetails[i].split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
                                                if (details1 != null && details1.length > 0) {
                                                    String commodity = details1[LandYieldDetails.INDEX_COMMODITY];
                                                    String lyTcId = details1[LandYieldDetails.INDEX_SEASON_ID];
                                                    String yieldLimit = details1[LandYieldDetails.INDEX_YIELD_LIMIT];

                                                    String imageData = "";
                                                    try {
                                                        imageData = details1[LandYieldDetails.INDEX_IMAGE_DETAILS];
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                    // Yield images become type YL records keyed by the
                                                    // registered farmer TAC ID, commodity and season,
                                                    // with no survey number.
                                                    if (!TextUtils.isEmpty(imageData.trim())) {
                                                        String[] yieldImages = imageData.split(",");
                                                        for (int j = 0; j < yieldImages.length; j++) {
                                                            String imageName = yieldImages[j];
                                                            ModelLandImageItem item = new ModelLandImageItem();
                                                            item.setImageType("YL");
                                                            item.setFarmerID(farmerTacID);
                                                            item.setCommodity(commodity);
                                                            item.setSeasonId(lyTcId);
                                                            item.setSynced(true);
                                                            item.setIsSentToServer(true);
                                                            item.setLocalPath(fileManager
                                                                    .getFarmerImageDirectoryPath() + File.separator + imageName);
                                                            try {
                                                                DatabaseUtils.insertOrUpdateDownloadedFarmerImages(context, item);
                                                            } catch (Exception ignored) {
                                                            }
                                                        }
                                                    }


                                                    landYieldLimit.setCommodity(commodity);
                                                    // Yield rows take the farmer TAC ID and ID proof
                                                    // from the registered farmer record, not from the
                                                    // entry.
                                                    landYieldLimit.setFarmerTacID(farmerTacID);
                                                    landYieldLimit.setIdType(idProofType);
                                                    landYieldLimit.setIdNumber(idProofNumber);
                                                    // Double.parseDouble ignores surrounding whitespace,
                                                    // so " 12.5 " gives 12.5. An empty or non-numeric
                                                    // value throws, and because this comes after the
                                                    // image writes, the entry's images are stored while
                                                    // its row is not.
                                                    landYieldLimit.setYieldLimit(Double
                                                            .parseDouble(yieldLimit));
                                                    landYieldLimit.setSeasonId(lyTcId);
                                                    landYieldLimit.setSynced(true);
                                                    landYieldLimit.setHashed(true);

                                                    listYieldLimits.add(landYieldLimit);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Logger.log(e);
                        }

                        // The pending yield list follows the same rules in its own try, so a
                        // failure in the registered yield list does not affect it. It also uses
                        // the registered farmer's TAC ID and ID proof, not the pending farmer's.
                        try {
                            // Farmer Land YIELD Pending Limit Details
                            if (farmerLandYieldLimitpending != null) {
                                if (!TextUtils.isEmpty(farmerLandYieldLimitpending)) {
                                    String[] pendingYieldDetails = farmerLandYieldLimitpending.split(Constants.TcpHandler.INTERNAL_DETAILS_SEPARATOR);
                                    if (pendingYieldDetails != null) {
                                        for (int i = 0; i < pendingYieldDetails.length; i++) {
                                            if (!TextUtils.isEmpty(pendingYieldDetails[i].trim())) {
                                                ModelFarmerLandYieldLimit landYieldLimit = new ModelFarmerLandYieldLimit();
                                                String[] details1 = pendingYieldDetails[i]
                                                        .split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
                                                if (details1 != null && details1.length > 0) {

                                                    String commodity = details1[LandYieldDetails.INDEX_COMMODITY];
                                                    String lyTcId = details1[LandYieldDetails.INDEX_SEASON_ID];
                                                    String yieldLimit = details1[LandYieldDetails.INDEX_YIELD_LIMIT];
                                                    String imageData = "";
                                                    try {
                                                        imageData = details1[LandYieldDetails.INDEX_IMAGE_DETAILS];

                                                    } catch (Exception e2) {
                                                        e2.printStackTrace();
                                                    }

                                                    if (!TextUtils.isEmpty(imageData.trim())) {
                                                        String[] yImages = imageData.split(",");
                                                        for (int j = 0; j < yImages.length; j++) {
                                                            String imageName = yImages[j];
                                                            ModelLandImageItem item = new ModelLandImageItem();
                                                            item.setImageType("YL");
                                                            item.setFarmerID(farmerTacID);
                                                            item.setCommodity(commodity);
                                                            item.setSeasonId(lyTcId);
                                                            item.setSynced(true);
                                                            item.setIsSentToServer(true);
                                                            item.setLocalPath(fileManager
                                                                    .getFarmerImageDirectoryPath() + File.separator + imageName);
                                                            try {
                                                                DatabaseUtils.insertOrUpdateDownloadedFarmerImages(context, item);
                                                            } catch (Exception ignored) {
                                                            }
                                                        }
                                                    }


                                                    landYieldLimit.setCommodity(commodity);
                                                    landYieldLimit.setFarmerTacID(farmerTacID);
                                                    landYieldLimit.setIdType(idProofType);
                                                    landYieldLimit.setIdNumber(idProofNumber);
                                                    landYieldLimit.setYieldLimit(Double
                                                            .parseDouble(yieldLimit));
                                                    landYieldLimit.setSeasonId(lyTcId);
                                                    landYieldLimit.setSynced(true);
                                                    landYieldLimit.setHashed(true);

                                                    listYieldPendingLimits.add(landYieldLimit);
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        } catch (Exception e) {
                            Logger.log(e);
                        }
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                    // Results are attached only here, after all sections have run. An exception
                    // that reaches the outermost catch skips this block, so the response then
                    // carries the error code instead of partial data.
                    farmerRegistrationResponse.setTransCode(TC);
                    farmerRegistrationResponse.setFarmerObject(modelFarmerRegistration);
                    farmerRegistrationResponse.setBankDetails(balModelBankDetails);
                    farmerRegistrationResponse.setLandDetails(listLandDetails);
                    farmerRegistrationResponse.setPendingFarmerObject(pendingFarmerRegistration);
                    farmerRegistrationResponse.setPendingBankDetails(pendingModelBankDetails);
                    farmerRegistrationResponse.setPendingLandDetails(pendingLandDetails);
                    farmerRegistrationResponse.setLandYieldList(listYieldLimits);
                    farmerRegistrationResponse
                            .setLandYieldPendingList(listYieldPendingLimits);
                } else if (Utils.isErrorTC(TC)) {
                    try {
                        farmerRegistrationResponse.setStatus(first[Details.INDEX_ERROR_MSG]
                                .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]);
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                } else {
                    try {
                        farmerRegistrationResponse.setStatus(first[Details.INDEX_ERROR_MSG]
                                .split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]);
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }
            } catch (Exception e) {
                Logger.log(e);
                Logger.log(response);
                farmerRegistrationResponse
                        .setTransCode(Constants.ErrorCode.INCORRECT_RESPONSE);
                farmerRegistrationResponse.setStatus("Incorrect Response. Please try again.");
            }
        }
        // The same object comes back on every path that does not throw, so callers distinguish
        // outcomes by its transaction code, not by a null check.
        return farmerRegistrationResponse;
    }

}

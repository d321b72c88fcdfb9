/*
 * Turns the text response of the masters download into a ModelMasterData, and for several record
 * types writes settings straight into AppPreferences and the user table. decodeResponse splits the
 * response into sequence packets and splits each packet into key and value fields. It then
 * dispatches on the record type in field 3 to a branch that either appends a model to one of its
 * local lists or stores preferences at once. The lists are attached to the result only after every
 * packet has been read. Some branches read preferences that an earlier record stored, such as the
 * instance id that LLN uses. A failure outside the per-record guards turns the whole result into a
 * fixed error result, but preference writes already made stay in place.
 */
package com.fenvivio.ump.pc.parser.decoder;

import android.content.Context;
import android.text.TextUtils;

import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.exceptions.UserRoleNotFoundException;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelAssayParams;
import com.fenvivio.ump.pc.models.ModelCA;
import com.fenvivio.ump.pc.models.ModelCategory;
import com.fenvivio.ump.pc.models.ModelCommodity;
import com.fenvivio.ump.pc.models.ModelCommodityGroup;
import com.fenvivio.ump.pc.models.ModelDistrict;
import com.fenvivio.ump.pc.models.ModelDistrictMandal;
import com.fenvivio.ump.pc.models.ModelDropDown;
import com.fenvivio.ump.pc.models.ModelEcropDetails;
import com.fenvivio.ump.pc.models.ModelFarmer;
import com.fenvivio.ump.pc.models.ModelInstumentType;
import com.fenvivio.ump.pc.models.ModelLandDates;
import com.fenvivio.ump.pc.models.ModelLocation;
import com.fenvivio.ump.pc.models.ModelMCMLotDetails;
import com.fenvivio.ump.pc.models.ModelMasterData;
import com.fenvivio.ump.pc.models.ModelMillWarehouseCode;
import com.fenvivio.ump.pc.models.ModelRegistration;
import com.fenvivio.ump.pc.models.ModelState;
import com.fenvivio.ump.pc.models.ModelUOMConversionFactor;
import com.fenvivio.ump.pc.models.ModelUnifedCommodity;
import com.fenvivio.ump.pc.models.ModelVarietyMstr;
import com.fenvivio.ump.pc.models.ModelVehicleMaster;
import com.fenvivio.ump.pc.models.RejectionTypeModel;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;

public class MastersDownloadDecoder {

    /**
     * Every field is a key and a value joined by the value separator, so after splitting a field
     * its value sits at position 1, which is why INDEX_NOP_VALUE and INDEX_OBJECT_VALUE are both
     * 1. String.split drops trailing empty strings, so a field sent with an empty value gives a
     * one-element array and reading position 1 throws. That is why many optional reads below sit
     * in their own try blocks with a default.
     */
    private static final int INDEX_TC = 0;
    private static final int INDEX_STATUS = 1;
    private static final int INDEX_NOP_VALUE = 1;
    private static final int INDEX_SEQ_VALUE = 2;
    private static final int INDEX_OBJECT_VALUE = 1;
    private static final int INDEX_RTYPE = 3;
    /**
     * Static, so it outlives a single call and is shared by concurrent calls. decodeResponse
     * reports whatever the last AV record set. A response without an AV record therefore returns
     * the version from an earlier response, or null if no AV record was ever decoded.
     */
    private static String appVersion;
    private static final int INDEX_USER_NOT_LOGGED_IN_STATUS = 1;

    /**
     * Positions for PR records. Values 4 to 13 index the packet's field array. The low values
     * index arrays split out of a field: COMMLIM, DAILYLIM and TOTLIM index the limits field (12),
     * while DTL_PACK_TYPE, DTL_IS_DEFAULT and DTL_ISAGRO index one product entry of the details
     * field (6). Equal numbers here therefore do not clash.
     */
    private interface PcDtl {
        int INDEX_COMMLIM = 0;
        int INDEX_DAILYLIM = 1;
        int INDEX_DTL_ISAGRO = 2;
        int INDEX_TOTLIM = 2;
        int INDEX_DTL_PACK_TYPE = 0;
        int INDEX_DTL_IS_DEFAULT = 1;
        int INDEX_PC = 4;
        int INDEX_DTL = 6;
        int INDEX_COM = 5;
        int INDEX_COM_RATE = 7;
        int INDEX_COM_RATE_START_TIME = 8;
        int INDEX_COM_RATE_END_TIME = 9;
        int INDEX_COM_UOM = 10;
        int INDEX_COM_ASSAYING_REQUIRED = 11;
        int INDEX_UTILLIM = 12;
        int INDEX_COM_IS_ACTIVE = 13;
    }

    /**
     * Packet field positions for the AV record: app version at 4, instance id at 5 and state code
     * at 6.
     */
    private interface AvDtl {
        int INDEX_APP_VERSION = 4;
        int INDEX_STATE=6;
        int INDEX_INID = 5;
    }

    /**
     * Packet field positions read by the CFLAG branch. That branch reads fields 11 to 14 and 19 to
     * 22 by literal index instead.
     */
    private interface DispatchToDetails {
        int INDEX_IS_DISPATCH_TO_MILL = 4;
        int INDEX_IS_DISPATCH_TO_WAREHOUSE = 5;
        int CATEGORY_MADNETORY_FLAG = 6;
        int MODIFICATION_MADNETORY_FLAG = 7;
        int LOT_REF_NO = 9;
        int LOT_REF_NO_NEW = 10;
    }

    /**
     * Packet field positions for OSF. The land limit flag (4) and RO flag (5) are required for the
     * record; the document approval flag (6) and QR flag (7) are optional.
     */
    private interface LandLimitDetails {
        int INDEX_IS_LAND_LIMIT_REQUIRED = 4;
        int INDEX_IS_RO_REQUIRED = 5;
        int INDEX_DOCUMENT_UPLOAD_APPORVAL = 6;
        int INDEX_QR_FLAG=7;
    }

    /**
     * Packet field positions for TL records: state code 4, district code 5, taluka details 6, hash
     * key 7 and count 8. The first three constants index the taluka details array (code, name,
     * pincode), not the packet, although the branch reads that array by literal index.
     */
    private interface LocationDetails {
        int INDEX_DTL_TL_TALUKA_CODE = 0;
        int INDEX_DTL_TL_TALUKA = 1;
        int INDEX_DTL_TL_PINCODE = 2;
        int INDEX_STATE_CODE = 4;
        int INDEX_DIST_CODE = 5;
        int INDEX_STATENAME = 5;
        int INDEX_NOR = 7;
        int INDEX_DTL_TL = 6;
        int INDEX_ST_HASH_KEY = 6;
        int INDEX_TL_HASHKEY = 7;
        int INDEX_TL_NOR = 8;
    }

    /**
     * Packet field positions for DT records. INDEX_DTL_DIST_CODE and INDEX_DTL_DIST instead index
     * the code and the name inside the details field at 5. The value at INDEX_STATE_CODE is passed
     * to ModelDistrict as its first argument.
     */
    private interface LocationDistrictDetails {
        int INDEX_STATE_CODE = 4;
        int INDEX_DTL = 5;
        int INDEX_DTL_DIST_CODE = 0;
        int INDEX_DTL_DIST = 1;
        int INDEX_HASHKEY = 6;
        int INDEX_UOMK = 7;
        int INDEX_UOMV = 8;
        int INDEX_NOR = 9;
    }

    private interface DocumentTypeDropDown {
        int INDEX_TYPE_CODE = 0;
        int INDEX_TYPE_NAME = 1;
        int INDEX_DTL = 3;
    }

    /**
     * Packet field positions for AP. The commodity and parameters are required; the types and
     * ranges are optional and default to empty strings.
     */
    private interface AssayParam {
        int INDEX_DTL_COMMODITY = 4;
        int INDEX_DTL_PARAMS = 5;
        int INDEX_DTL_PARAMS_TYPES = 6;
        int INDEX_DTL_PARAMS_RANGES = 7;
    }

    /**
     * INDEX_DTL is the packet field that holds the CST_DTL category list. The other two constants
     * index the code and name of one entry of that list, which the branch reads by literal 0 and
     * 1.
     */
    private interface FarmerCategory {
        int INDEX_CATEGORY_CODE = 0;
        int INDEX_CATEGORY_NAME = 1;
        int INDEX_DTL = 4;
    }

    private interface InstumentType {
        int INDEX_INSTUMENT_CODE = 0;
        int INDEX_INSTUMENT_NAME = 1;
    }

    /**
     * INDEX_DTL is the CA record's details field; INDEX_CA_ID and INDEX_CA_NAME index the array
     * split from it.
     */
    private interface CADtl {
        int INDEX_CA_ID = 0;
        int INDEX_CA_NAME = 1;
        int INDEX_DTL = 4;
    }

    /**
     * INDEX_RT_DTL is the RT record's list field; the other two constants index the code and type
     * of one entry in it.
     */
    private interface rtDtl {
        int INDEX_RT_CODE = 0;
        int INDEX_RT_TYPE = 1;
        int INDEX_RT_DTL = 4;
    }

    /**
     * Packet field positions read by the MF branch. Every value except the market flag type at 4
     * is optional and has its own default in that branch.
     */
    private interface MFDtl {
        int INDEX_PSS_PSF = 4;
        int INDEX_REFERENCE_NO_F = 5;
        int INDEX_VIEW_REQ_FLAG = 6;
        int INDEX_AGENCY_CODE = 7;
        int INDEX_AGENCY_NAME = 8;
        int INDEX_IS_PARTIAL_DISPATCH = 9;
        int INDEX_CROP = 10;
    }

    private interface NonMarketCommodity {
        int INDEX_DTL = 4;
    }

    /**
     * INDEX_UOM_DTL is the UC record's packet field; the other three constants index the from
     * unit, to unit and factor inside its value.
     */
    private interface UOMDetails {
        int INDEX_UOM_DTL = 4;
        int INDEX_CONVERSION_FROM = 0;
        int INDEX_CONVERSION_TO = 1;
        int INDEX_CONVERSION_FACTOR = 2;
    }

    /**
     * Positions for FVLDT. DTL (5), BANK_MODIFICATION (6), IS_IMAGE_MANDATORY (7),
     * PROFILE_MADNETORY (8) and SEASONID (9) index the packet. REG_START, REG_END and
     * BASIC_MODIFICATION (0 to 2) index the dates list inside field 5.
     */
    private interface FarmerRegDates {
        int INDEX_FVLDT_BASIC_MODIFICATION_DATE = 2;
        int INDEX_FVLDT_BANK_MODIFICATION_DATE = 6;
        int INDEX_FVLDT_REG_START_DATE = 0;
        int INDEX_FVLDT_REG_END_DATE = 1;
        int INDEX_FVLDT_DTL = 5;
        int INDEX_FVLDT_IS_IMAGE_MANDATORY = 7;
        int INDEX_FVLDT_PROFILE_MADNETORY = 8;
        int INDEX_FVLDT_SEASONID = 9;
    }

    /**
     * Positions for LVLDT. INDEX_FLVDT_DTL (5) is the packet field, and every other constant
     * indexes the list inside it, so INDEX_FLVDT_LOT_END_DATE sharing the value 5 is not a
     * conflict. That list needs seven entries, 0 to 6, or the record is dropped.
     */
    private interface FarmerLandRegDates {
        int INDEX_FLVDT_COMM_GRP_CODE = 0;
        int INDEX_FLVDT_LAND_START_DATE = 1;
        int INDEX_FLVDT_LAND_END_DATE = 2;
        int INDEX_FLVDT_LAND_MODIFICATION_DATE = 3;
        int INDEX_FLVDT_LOT_START_DATE = 4;
        int INDEX_FLVDT_LOT_END_DATE = 5;
        int INDEX_FLVDT_DTL = 5;
        int INDEX_FLVDT_SEASON_ID = 6;
    }

    /**
     * INDEX_DTL is the APDM packet field. The other four constants index one district and mandal
     * entry, which therefore needs at least four parts.
     */
    private interface DistrictMandal {
        int INDEX_DTL = 4;
        int INDEX_DISTRICT_CODE = 0;
        int INDEX_DISTRICT_NAME = 1;
        int INDEX_MANDAL_CODE = 2;
        int INDEX_MANDAL_NAME = 3;
    }

    /**
     * INDEX_DTL is the BKT packet field, and IMAGE_TYPE and BUCKET index one entry of its list.
     * MAIN_BUCKET and DETAIL_BUCKET_NAME match the two halves of the bucket value, which the
     * branch splits on "#" and reads by literal index.
     */
    private interface FarmerImageBucketDetails {
        int INDEX_DTL = 4;
        int INDEX_IMAGE_TYPE = 0;
        int INDEX_BUCKET = 1;
        int INDEX_MAIN_BUCKET = 0;
        int INDEX_DETAIL_BUCKET_NAME = 1;
    }
    /**
     * INDEX_DTL is the USER packet field that holds the assigned roles. The role, state, district
     * and taluka sit at positions 0, 2, 4 and 6 of the array split from it, so that entry needs at
     * least seven parts.
     */
    private interface UserRoleDetails {
        int INDEX_DTL = 4;
        int INDEX_ROLE = 0;
        int INDEX_STATE = 2;
        int INDEX_DIST = 4;
        int INDEX_TALUKA = 6;
    }
    /**
     * INDEX_DTL is the SD packet field. Within each entry INDEX_DTL_CODE (0) is the code and
     * position 1 is the name, which both INDEX_DTL_NAME and INDEX_DTL_SOCIETY name.
     * INDEX_DTL_CENTER and INDEX_DTL_SOCIETY also match the positions of the center and society
     * entries in the list.
     */
    private interface UserDetails {
        int INDEX_DTL = 4;
        int INDEX_DTL_CODE = 0;
        int INDEX_DTL_NAME = 1;
        int INDEX_DTL_CENTER = 0;
        int INDEX_DTL_SOCIETY = 1;
    }

    /**
     * Packet field position of the last lot number value read by the LLN branch.
     */
    private interface LastLotNumber {
        int INDEX_DTL = 4;
    }

    /**
     * Packet field positions read by the MCM branch, all required: season 4, market 5, group code
     * 6, BS 7 and the two e-crop flags at 8 and 9.
     */
    private interface ECROP_Details {
        int INDEX_SEASON_ID = 4;
        int INDEX_CENTER_COMMODITY_GROUP_CODE = 6;
        int INDEX_MARKET = 5;
        int INDEX_BS = 7;
        int INDEX_NEW_LOT_COLLECCTION = 10;
        int INDEX_E_CROP = 8;
        int INDEX_E_CROP_NORMAL_LAND = 9;
    }
    /**
     * Packet field positions for ER records. The BQF branch also borrows INDEX_ADHAR_PAYMENT_FLAG,
     * INDEX_GUNNY_BAG_WEIGHT and INDEX_STATE for its fields 8 to 10. ER itself reads fields 8 to
     * 18 by literal index, with meanings of its own.
     */
    private interface MarketMillWarehouseMap {
        int INDEX_USER_ID = 4;
        int INDEX_MILL_CODE = 6;
        int INDEX_MARKET = 5;
        int INDEX_WAREHOUSE_CODE = 7;
        int INDEX_ADHAR_PAYMENT_FLAG = 8;
        int INDEX_GUNNY_BAG_WEIGHT = 9;
        int INDEX_STATE = 10;
    }
    /**
     * Packet field positions for UCDTL: commodity code, group code and the mock flag, all stored
     * as raw strings.
     */
    private interface UCDTL_Details {
        int INDEX_COMMODTIY_CODE = 4;
        int INDEX_GROUP_CODE = 5;
        int INDEX_COMMODITY_IS_MOCK = 6;
    }

    /**
     * Packet field positions 4 to 11 for MCMLOT records. That branch reads fields 15 (batch size)
     * and 16 (variety requirement) by literal index.
     */
    private interface MCMLOTDETAILS {
        int MARKET = 4;
        int SEASON = 5;
        int BASIS = 6;
        int COMMODITY_CODE = 7;
        int COMMODITY_GROUP_CODE = 8;
        int lot_lvl_workflow = 9;
        int LOT_MARKET_TOLERANCE_LIMIT = 10;
        int LOT_NO_OF_BAG_FLAG = 11;
    }
    /**
     * Packet field positions for VRTYMSTR: commodity group code, variety code and variety name.
     */
    private interface VRTYMSTR {
        int COMMODITYGROUP= 4;
        int VARIETYCODE= 5;
        int VARIETYNAME= 6;}

    /**
     * Decodes one masters response and returns a ModelMasterData carrying every list built from
     * records, the last packet's TC and the static appVersion. The Context is needed because
     * several branches write AppPreferences and the USER branch writes the user table through
     * DatabaseUtils. The method is declared to throw Exception, but a failure inside the main body
     * is caught and returned as the error result. A failure inside a record branch is mostly
     * logged with the packet index and text, and decoding goes on with the next packet.
     */
    public static ModelMasterData decodeResponse(Context context, String responsePacket) throws Exception {
        ModelMasterData modelMasterData = new ModelMasterData();
        ArrayList<ModelCommodity> commoditiesList = new ArrayList<>();
        ArrayList<ModelFarmer> farmersList = new ArrayList<>();
        ArrayList<ModelState> locationStateList = new ArrayList<>();
        ArrayList<ModelAssayParams> assayParamsArrayList = new ArrayList<>();
        ArrayList<ModelCategory> farmerCategoriesList = new ArrayList<>();
        ArrayList<ModelInstumentType> instuemtType = new ArrayList<>();
        ArrayList<ModelCA> caList = new ArrayList<>();
        ArrayList<RejectionTypeModel> rejectType = new ArrayList<>();
        ArrayList<ModelDistrict> locationDistrictList = new ArrayList<>();
        ArrayList<ModelLocation> locationTalukaList = new ArrayList<>();
        ArrayList<ModelCommodityGroup> nonMarketCommodityList = new ArrayList<>();
        ArrayList<ModelUOMConversionFactor> uomConversionFactorsList = new ArrayList<>();
        ArrayList<ModelLandDates> landDateDetails = new ArrayList<>();
        ArrayList<ModelMillWarehouseCode> modelMillWarehouseCodes = new ArrayList<>();
        ArrayList<ModelCommodity> factorsList = new ArrayList<>();
        ArrayList<ModelDistrictMandal> modelDistrictMandalArrayList = new ArrayList<>();
        ArrayList<ModelEcropDetails> modelEcropDetailsArrayList = new ArrayList<>();
        ArrayList<ModelUnifedCommodity> modelUnifedCommodityArrayList = new ArrayList<>();
        ArrayList<ModelVehicleMaster> vehicleList = new ArrayList<>();
        ArrayList<ModelMCMLotDetails> modelMCMLotDetailsArrayList = new ArrayList<>();
        ArrayList<ModelDropDown> modelDropDownArrayList = new ArrayList<>();
        ArrayList<ModelVarietyMstr> modelVarietyMstrs = new ArrayList<>();
        // Holds the TC of the most recent packet and is written back after the loop. The result
        // therefore reports the last packet's TC, even when an earlier packet carried a different
        // one.
        int transCode = 0;

        try {
            // Cut at the end-of-response marker; only the text before the first marker is decoded.
            // The backslash prefix escapes the marker because split treats its argument as a
            // regular expression. A null response throws here, and the outer handler turns that
            // into the error result.
            String[] mainPackets = responsePacket.split("\\" + Constants.TcpHandler.MAIN_PACKET_END_END);
            String[] seqPackets = null;
            if (mainPackets.length > 0) {
                seqPackets = mainPackets[0].split("\\" + Constants.TcpHandler.MAIN_PACKET_END);
            }

            // seqPackets stays null only when the response consists solely of end markers, since
            // split then returns an empty array. In that case the empty ModelMasterData goes back
            // with no TC and no lists set.
            if (seqPackets == null) {
                return modelMasterData;
            }

            for (int k = 0; k < seqPackets.length; k++) {
                String seqPacket = seqPackets[k];
                // Each sequence packet is one record. Its fields are split on the main separator
                // and addressed by position through the constants above, with each field's value
                // taken from part 1 of a second split.
                String[] tcPackets = seqPacket.split("\\" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
                // Fields: 0 = TC, 1 = status, 2 = sequence, 3 = record type, then the record's own fields
                int tcValue = Integer.parseInt(tcPackets[INDEX_TC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_NOP_VALUE]);
                // A non-numeric TC throws NumberFormatException. That exception escapes every
                // branch and makes the whole call return the error result.
                transCode = tcValue;
                modelMasterData.setTransCode(tcValue);

                // Only packets with TC 9001 are decoded as records; a packet with any other TC is
                // treated as a status packet.
                if (tcValue != 9001) {
                    // Any other TC replaces the collected data with its status; the remaining packets are still read
                    if (Utils.isErrorTC(tcValue)) {
                        // Both branches keep the TC and read the status from field 1, since
                        // INDEX_STATUS and INDEX_USER_NOT_LOGGED_IN_STATUS are both 1. The lists
                        // are local variables and are attached after the loop to whichever object
                        // is current. Records decoded before or after this packet therefore still
                        // reach the caller, alongside this status.
                        int TC = Integer.parseInt(tcPackets[INDEX_TC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_NOP_VALUE]);
                        String status = tcPackets[INDEX_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_NOP_VALUE];
                        modelMasterData = new ModelMasterData();
                        modelMasterData.setTransCode(TC);
                        modelMasterData.setStatus(status);
                    } else {
                        int TC = Integer.parseInt(tcPackets[INDEX_TC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_NOP_VALUE]);
                        String status = tcPackets[INDEX_USER_NOT_LOGGED_IN_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_NOP_VALUE];
                        modelMasterData = new ModelMasterData();
                        modelMasterData.setTransCode(TC);
                        modelMasterData.setStatus(status);
                    }
                } else {
                    String SEQ_VALUE = tcPackets[INDEX_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_NOP_VALUE];
                    String OBJECT_VALUE = tcPackets[INDEX_SEQ_VALUE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_NOP_VALUE];
                    // The record type is the value of field 3. Some branches compare it
                    // case-sensitively with equals and others with equalsIgnoreCase, so "pr" is
                    // ignored while "mf" is decoded. A type that matches no branch is skipped
                    // without a log entry.
                    String RTYPE = tcPackets[INDEX_RTYPE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_NOP_VALUE];

                    if (RTYPE.equals("PR")) {
                        try {
                            // A PR record yields one ModelCommodity per product entry in field 6.
                            // All of them share the commodity and PC codes, rate, time window,
                            // unit, flags and limits that are read once from the other fields.
                            String com = tcPackets[PcDtl.INDEX_COM].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String pc = tcPackets[PcDtl.INDEX_PC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];

                            // -2.0 stays when the rate field is missing, empty or not a number;
                            // the markers NA, N and M map to -1 in any letter case. For example,
                            // "na" gives -1.0 and "1850.5" gives 1850.5. An empty value gives
                            // -2.0, because the split leaves no part 1.
                            double productRate = -2.0;
                            try {
                                String rate = tcPackets[PcDtl.INDEX_COM_RATE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim();
                                if (!TextUtils.isEmpty(rate) && (rate.equalsIgnoreCase("NA")
                                        || rate.equalsIgnoreCase("N") || rate.equalsIgnoreCase("M"))) {
                                    rate = "-1";
                                }
                                productRate = Double.parseDouble(rate);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The start time, end time and unit become null when missing or blank,
                            // so consumers see null rather than an empty string.
                            String productRateStartTime = null;
                            try {
                                productRateStartTime = tcPackets[PcDtl.INDEX_COM_RATE_START_TIME].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim();
                                if (TextUtils.isEmpty(productRateStartTime)) {
                                    productRateStartTime = null;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String productRateEndTime;
                            try {
                                productRateEndTime = tcPackets[PcDtl.INDEX_COM_RATE_END_TIME].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim();
                                if (TextUtils.isEmpty(productRateEndTime)) {
                                    productRateEndTime = null;
                                }
                            } catch (Exception e) {
                                productRateEndTime = null;
                            }

                            String COM_UnitOfMeasurement;
                            try {
                                COM_UnitOfMeasurement = tcPackets[PcDtl.INDEX_COM_UOM].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim();
                                if (TextUtils.isEmpty(COM_UnitOfMeasurement)) {
                                    COM_UnitOfMeasurement = null;
                                }
                            } catch (Exception e) {
                                COM_UnitOfMeasurement = null;
                            }

                            // Any failure while reading or converting the assaying flag leaves it
                            // false.
                            boolean isAssayingRequired = false;
                            try {
                                isAssayingRequired = Utils.convStringToBoolean(tcPackets[PcDtl.INDEX_COM_ASSAYING_REQUIRED].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim());
                            } catch (Exception e) {
                                isAssayingRequired = false;
                            }

                            // Normalised to "1" or "0". A present value is converted with
                            // Utils.convStringToBoolean, while a blank or missing value counts as
                            // active and gives "1".
                            String commodityIsActive = "";
                            try {
                                commodityIsActive = tcPackets[PcDtl.INDEX_COM_IS_ACTIVE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE].trim();
                                if (!TextUtils.isEmpty(commodityIsActive)) {
                                    if (Utils.convStringToBoolean(commodityIsActive))
                                        commodityIsActive = "1";
                                    else
                                        commodityIsActive = "0";
                                } else {
                                    commodityIsActive = "1";
                                }
                            } catch (Exception ex) {
                                commodityIsActive = "1";
                            }

                            // The limits field itself is required: if field 12 or its value is
                            // missing, this line throws and the whole PR record is dropped with a
                            // log entry. Inside the value the order is commodity limit, daily
                            // limit, total limit, and any limit not sent stays an empty string.
                            // For example, a value with two parts sets the commodity and daily
                            // limits and leaves the total empty.
                            String[] commodityLimitsStringArray = tcPackets[PcDtl.INDEX_UTILLIM].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]
                                    .split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
                            String dailyLimit = "";
                            try {
                                dailyLimit = commodityLimitsStringArray[PcDtl.INDEX_DAILYLIM];
                            } catch (Exception e) {
                                // limit not sent
                            }
                            String commodityLimit = "";
                            try {
                                commodityLimit = commodityLimitsStringArray[PcDtl.INDEX_COMMLIM];
                            } catch (Exception e) {
                                // limit not sent
                            }
                            String totalLimit = "";
                            try {
                                totalLimit = commodityLimitsStringArray[PcDtl.INDEX_TOTLIM];
                            } catch (Exception e) {
                                // limit not sent
                            }

                            ModelCommodity objModelCommodity = null;
                            // The details field holds product entries separated by the details
                            // separator. Each entry is split into pack type, default flag and an
                            // optional agro flag.
                            String[] productDetails = tcPackets[PcDtl.INDEX_DTL].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]
                                    .split(Constants.TcpHandler.INTERNAL_DETAILS_SEPARATOR);
                            for (String product : productDetails) {
                                String[] prodDetailsArray = product.split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

                                // Entries with fewer than two parts are skipped, so a blank entry
                                // adds nothing.
                                if (prodDetailsArray.length > 1) {
                                    String isAgro;
                                    // The agro flag becomes "0" only for N in any letter case; a
                                    // blank or any other value gives "1". An entry with exactly
                                    // two parts has no flag, so reading it throws and the flag is
                                    // null.
                                    try {
                                        isAgro = prodDetailsArray[PcDtl.INDEX_DTL_ISAGRO];
                                        if (TextUtils.isEmpty(isAgro) || !isAgro.equalsIgnoreCase("N")) {
                                            isAgro = "1";
                                        } else {
                                            isAgro = "0";
                                        }
                                    } catch (Exception e) {
                                        isAgro = null;
                                    }

                                    // A new model is built per entry, and entries under one PC and
                                    // commodity differ only in pack type, default flag and agro
                                    // flag. If building one throws, the PR catch drops the
                                    // remaining entries but keeps those already added to
                                    // commoditiesList.
                                    objModelCommodity = new ModelCommodity(com, prodDetailsArray[PcDtl.INDEX_DTL_PACK_TYPE], pc, prodDetailsArray[PcDtl.INDEX_DTL_IS_DEFAULT],
                                            productRate, productRateStartTime, productRateEndTime);
                                    objModelCommodity.setUom(COM_UnitOfMeasurement);
                                    objModelCommodity.setIsAgro(isAgro);
                                    objModelCommodity.setAssayingRequired(isAssayingRequired);
                                    objModelCommodity.setIsActive(commodityIsActive);
                                    objModelCommodity.setDailyLimit(dailyLimit);
                                    objModelCommodity.setCommodityLimit(commodityLimit);
                                    objModelCommodity.setTotalLimit(totalLimit);
                                    commoditiesList.add(objModelCommodity);
                                }
                            }
                        } catch (Exception ex) {
                            Logger.log("MasterTxnDecoder in Rtype : PR " + " at packet " + k + " " + "Exception" + ex + " Response Packet" + seqPackets[k]);
                        }
                    } else if (RTYPE.equals("AV")) {
                        try {
                            // The version is assigned before the other reads. A record missing
                            // field 5 or 6 therefore still updates the version but writes no
                            // preference. Otherwise the state code and instance id are stored and
                            // the state SMS flag is always cleared. The instance id stored here is
                            // what a later LLN record relies on.
                            appVersion = tcPackets[AvDtl.INDEX_APP_VERSION].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            AppPreferences appPreferences = new AppPreferences(context);
                            String inid = tcPackets[AvDtl.INDEX_INID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String stateCode = tcPackets[AvDtl.INDEX_STATE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            appPreferences.setStateCode(stateCode);
                            appPreferences.setInstanceID(inid);
                            appPreferences.setIsStateSMSRequired(false);
                        } catch (Exception ex) {
                            Logger.log("MasterTxnDecoder in Rtype : AV " + " at packet " + k + " " + "Exception" + ex + " Response Packet" + seqPackets[k]);
                        }
                    } else if (RTYPE.equals("TL")) {
                        try {
                            // TL adds one taluka per record. The state code and pincode are
                            // optional and default to empty strings. The district, taluka code and
                            // name, hash key and count are required, and a missing one drops the
                            // record with a log entry.
                            ModelLocation objModelTL;
                            String stateCode;
                            try {
                                stateCode = tcPackets[LocationDetails.INDEX_STATE_CODE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            } catch (Exception e) {
                                e.printStackTrace();
                                stateCode = "";
                            }
                            String districtCode = tcPackets[LocationDetails.INDEX_DIST_CODE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String tlDetails = tcPackets[LocationDetails.INDEX_DTL_TL].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String[] tlDtlArray = tlDetails.split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
                            String talukaCode = tlDtlArray[0];
                            String talukaName = tlDtlArray[1];
                            String pinCode;
                            try {
                                pinCode = tlDtlArray[2];
                            } catch (Exception e) {
                                e.printStackTrace();
                                pinCode = "";
                            }
                            String hashKey = tcPackets[LocationDetails.INDEX_TL_HASHKEY].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String nor = tcPackets[LocationDetails.INDEX_TL_NOR].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];

                            objModelTL = new ModelLocation(stateCode, districtCode, talukaCode, talukaName).setTalukaNo(nor).setTalukaHaskKey(hashKey);
                            objModelTL.setPincode(pinCode);
                            locationTalukaList.add(objModelTL);
                        } catch (Exception e) {
                            Logger.log("MasterTxnDecoder in Rtype : TL " + " at packet " + k + " " + "Exception" + e + " Response Packet" + seqPackets[k]);
                        }
                    } else if (RTYPE.equals("AP")) {
                        try {
                            // AP adds one ModelAssayParams per record. The parameter, type and
                            // range strings are stored raw, without being split into their parts.
                            String commodity = tcPackets[AssayParam.INDEX_DTL_COMMODITY].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String assayParam = tcPackets[AssayParam.INDEX_DTL_PARAMS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String paramsTypes = "";
                            try {
                                paramsTypes = tcPackets[AssayParam.INDEX_DTL_PARAMS_TYPES].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String paramsRanges = "";
                            try {
                                paramsRanges = tcPackets[AssayParam.INDEX_DTL_PARAMS_RANGES].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ModelAssayParams modelAssayParams = new ModelAssayParams(commodity, assayParam);
                            modelAssayParams.setParamsTypes(paramsTypes);
                            modelAssayParams.setParamsRange(paramsRanges);
                            assayParamsArrayList.add(modelAssayParams);
                        } catch (Exception e) {
                            Logger.log("MasterTxnDecoder in Rtype : AP " + " at packet " + k + " " + "Exception" + e + " Response Packet" + seqPackets[k]);
                        }
                    } else if (RTYPE.equals("CST_DTL")) {
                        // The list field is read outside the try that adds categories, so a
                        // missing field just leaves paramsTypes empty and nothing is added. Each
                        // non-blank entry needs a code and a name. An entry with one part throws
                        // and stops the remaining entries, while the categories added before it
                        // are kept.
                        String paramsTypes = "";
                        try {
                            paramsTypes = tcPackets[FarmerCategory.INDEX_DTL].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                        } catch (Exception e) {
                            // no category details sent
                        }
                        try {
                            if (!TextUtils.isEmpty(paramsTypes)) {
                                String[] categorys = paramsTypes.split(Constants.TcpHandler.INTERNAL_DETAILS_SEPARATOR);
                                for (String category : categorys) {
                                    if (!TextUtils.isEmpty(category)) {
                                        String[] categoryDetails = category.split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
                                        farmerCategoriesList.add(new ModelCategory(categoryDetails[0], categoryDetails[1]));
                                    }
                                }

                            }
                        } catch (Exception e) {
                            Logger.log("MasterTxnDecoder in Rtype : CST_DTL " + " at packet " + k + " " + "Exception" + e + " Response Packet" + seqPackets[k]);
                        }
                    } else if (RTYPE.equals("IT")) {
                        try {
                            // IT reads its list from field 4 by literal index, and each non-blank
                            // entry gives a code and a name. As in CST_DTL, a one-part entry
                            // throws and ends the loop, and the earlier entries are kept.
                            String instuDetail = tcPackets[4].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            if (!TextUtils.isEmpty(instuDetail)) {
                                String[] instuments = instuDetail.split(Constants.TcpHandler.INTERNAL_DETAILS_SEPARATOR);
                                for (String instument : instuments) {
                                    if (!TextUtils.isEmpty(instument)) {
                                        String[] instrumentDetail = instument.split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
                                        instuemtType.add(new ModelInstumentType(instrumentDetail[InstumentType.INDEX_INSTUMENT_CODE],
                                                instrumentDetail[InstumentType.INDEX_INSTUMENT_NAME]));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Logger.log("MasterTxnDecoder in Rtype : IT " + " at packet " + k + " " + "Exception" + e + " Response Packet" + seqPackets[k]);
                        }
                    } else if (RTYPE.equals("CA")) {
                        try {
                            // One CA per record. The details value holds the id first and then the
                            // name, while the ModelCA constructor receives the name first and the
                            // id second.
                            String caDtl = tcPackets[CADtl.INDEX_DTL].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String[] caDtlArray = caDtl.split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
                            String caName = caDtlArray[CADtl.INDEX_CA_NAME];
                            String caCode = caDtlArray[CADtl.INDEX_CA_ID];
                            caList.add(new ModelCA(caName, caCode));
                        } catch (Exception e) {
                            Logger.log("MasterTxnDecoder in Rtype : CA " + " at packet " + k + " " + "Exception" + e + " Response Packet" + seqPackets[k]);
                        }
                    } else if (RTYPE.equalsIgnoreCase("RT")) {
                        try {
                            // Each entry of the list yields a rejection code and type. Blank
                            // entries are not skipped here: a blank or one-part entry throws,
                            // which ends the loop and keeps the earlier entries.
                            String[] rtDtlArray = tcPackets[rtDtl.INDEX_RT_DTL].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]
                                    .split(Constants.TcpHandler.INTERNAL_DETAILS_SEPARATOR);
                            if (rtDtlArray.length > 0) {
                                for (String data : rtDtlArray) {
                                    String[] rejectTypeDetails = data.split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
                                    String rtCode = rejectTypeDetails[rtDtl.INDEX_RT_CODE];
                                    String rtTyle = rejectTypeDetails[rtDtl.INDEX_RT_TYPE];

                                    RejectionTypeModel modelRT = new RejectionTypeModel();
                                    modelRT.setCode(rtCode);
                                    modelRT.setType(rtTyle);

                                    rejectType.add(modelRT);
                                }
                            }
                        } catch (Exception e) {
                            Logger.log("MasterTxnDecoder in Rtype : RT " + " at packet " + k + " " + "Exception" + e + " Response Packet" + seqPackets[k]);
                        }
                    } else if (RTYPE.equalsIgnoreCase("MF")) {
                        try {
                            // The market flag type is required and stored first. Each following
                            // flag has its own try, so a missing one falls back to its own default
                            // without affecting the others: bill number Optional, view request
                            // visible, partial dispatch off, land fetch off, agency left
                            // unchanged.
                            String mfDtl = tcPackets[MFDtl.INDEX_PSS_PSF].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            AppPreferences appPreferences = new AppPreferences(context);
                            appPreferences.setMarketFlagType(mfDtl);
                            try {
                                // The raw bill flag is stored first and then overwritten with
                                // Mandatory or Optional, so only that word remains in preferences.
                                String billFlag = tcPackets[MFDtl.INDEX_REFERENCE_NO_F].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                appPreferences.setBillNo(billFlag);
                                if (Utils.convStringToBoolean(billFlag))
                                    appPreferences.setBillNo("Mandatory");
                                else
                                    appPreferences.setBillNo("Optional");
                            } catch (Exception e) {
                                appPreferences.setBillNo("Optional");
                            }
                            try {
                                String viewreqFlag = tcPackets[MFDtl.INDEX_VIEW_REQ_FLAG].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                appPreferences.setIsViewReqVisible(Utils.convStringToBoolean(viewreqFlag));
                            } catch (Exception e) {
                                appPreferences.setIsViewReqVisible(true);
                            }
                            try {
                                appPreferences.setIsPartialDispatch(Utils.convStringToBoolean(tcPackets[MFDtl.INDEX_IS_PARTIAL_DISPATCH].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]));
                            } catch (Exception ex) {
                                appPreferences.setIsPartialDispatch(false);
                            }

                            try {
                                appPreferences.setIsFetchLand(Utils.convStringToBoolean(tcPackets[MFDtl.INDEX_CROP].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]));
                            } catch (Exception ex) {
                                appPreferences.setIsFetchLand(false);
                            }
                            try {
                                // The agency code is written before the name. If only field 8 is
                                // missing, the code is updated and the old name stays.
                                appPreferences.setAgencyCode(tcPackets[MFDtl.INDEX_AGENCY_CODE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);
                                appPreferences.setAgencyName(tcPackets[MFDtl.INDEX_AGENCY_NAME].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } catch (Exception e) {
                            Logger.log("MasterTxnDecoder in Rtype : MF " + " at packet " + k + " " + "Exception" + e + " Response Packet" + seqPackets[k]);
                        }
                    } else if (RTYPE.equals("DT")) {
                        try {
                            String uomKey;
                            try {
                                // DT adds one district per record. The unit key and value at
                                // fields 7 and 8 are optional and default to empty strings; the
                                // state code, hash key, details and count are required.
                                uomKey = tcPackets[LocationDistrictDetails.INDEX_UOMK].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            } catch (Exception e) {
                                e.printStackTrace();
                                uomKey = "";
                            }
                            String uomValue;
                            try {
                                uomValue = tcPackets[LocationDistrictDetails.INDEX_UOMV].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            } catch (Exception e) {
                                e.printStackTrace();
                                uomValue = "";
                            }
                            String pcCode = tcPackets[LocationDistrictDetails.INDEX_STATE_CODE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String hashKey = tcPackets[LocationDistrictDetails.INDEX_HASHKEY].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String DTDtl = tcPackets[LocationDistrictDetails.INDEX_DTL].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String[] DTDtlArray = DTDtl.split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
                            String districtCode = DTDtlArray[LocationDistrictDetails.INDEX_DTL_DIST_CODE];
                            String districtName = DTDtlArray[LocationDistrictDetails.INDEX_DTL_DIST];
                            String nor = tcPackets[LocationDistrictDetails.INDEX_NOR].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            locationDistrictList.add(new ModelDistrict(pcCode, districtCode, districtName, hashKey,
                                    nor, uomKey, uomValue));
                        } catch (Exception e) {
                            Logger.log("MasterTxnDecoder in Rtype : DT " + " at packet " + k + " " + "Exception" + e + " Response Packet" + seqPackets[k]);
                        }
                    } else if (RTYPE.equals("ST")) {
                        try {
                            // ST reads four fields by literal index, 4 to 7, and passes them in
                            // that order to ModelState; any missing field drops the record.
                            String cCode = tcPackets[4].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String cName = tcPackets[5].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String stateDtl = tcPackets[6].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String district = tcPackets[7].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            ModelState stateDetails = new ModelState(cCode, cName, stateDtl, district);
                            locationStateList.add(stateDetails);
                        } catch (Exception e) {
                            Logger.log("MasterTxnDecoder in Rtype : ST " + " at packet " + k + " " + "Exception" + e + " Response Packet" + seqPackets[k]);
                        }
                    } else if (RTYPE.equals("CGDTL")) {
                        try {
                            // The value is a list of commodity group codes split on the inner
                            // separator, and each code becomes a ModelCommodityGroup holding only
                            // that code. A blank value adds nothing.
                            String cgDtl = tcPackets[NonMarketCommodity.INDEX_DTL].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            if (!TextUtils.isEmpty(cgDtl)) {
                                String[] cgDtlArray = cgDtl.split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
                                for (String commodityGroup : cgDtlArray) {
                                    ModelCommodityGroup mcg = new ModelCommodityGroup();
                                    mcg.setCommodityGroupCode(commodityGroup);
                                    nonMarketCommodityList.add(mcg);
                                }
                            }
                        } catch (Exception e) {

                            Logger.log("MasterTxnDecoder in Rtype : CGDTL " + " at packet " + k + " " + "Exception" + e + " Response Packet" + seqPackets[k]);
                        }
                    } else if (RTYPE.equals("LLN")) {
                        try {
                            // The short code is derived only when none is stored yet (null), so a
                            // value set earlier, including one set by CFLAG, is not overwritten.
                            // The part after the first "-" loses as many leading characters as the
                            // stored instance id has. With instance id "AB12" and value
                            // "X-AB12007", the short code becomes "007". A value without "-", or a
                            // missing instance id, throws and is only printed.
                            String globalLastLotNumber = tcPackets[LastLotNumber.INDEX_DTL].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];

                            if (globalLastLotNumber != null && !globalLastLotNumber.trim().equals("")) {
                                AppPreferences appPreferences = new AppPreferences(context);
                                if (appPreferences.getLastLotShortCode() == null) {
                                    // the short code follows the instance id in the part after "-"
                                    String[] dtlpacket = globalLastLotNumber.split("-");
                                    if (dtlpacket != null) {
                                        try {
                                            appPreferences.setLastLotShortCode(dtlpacket[1].substring(appPreferences.getInstanceID().length()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            Logger.log("MasterTxnDecoder in Rtype : LLN " + " at packet " + k + " " + "Exception" + ex + " Response Packet" + seqPackets[k]);
                        }
                    } else if (RTYPE.equals("SD")) {
                        try {
                            // SD fills the center and society names and ids from the first two
                            // entries of its list. Each entry is handled in its own try, so a
                            // short or missing second entry leaves the society values unchanged
                            // while the center is still written.
                            AppPreferences appPreferences = new AppPreferences(context);
                            String societyDetail = tcPackets[UserDetails.INDEX_DTL].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];

                            if (societyDetail != null && !societyDetail.trim().equals("")) {
                                // first entry is the center, second the society
                                String[] dtlpacket = societyDetail.split(Constants.TcpHandler.INTERNAL_DETAILS_SEPARATOR);
                                try {
                                    String[] dtlpacket1 = dtlpacket[0].split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

                                    // The center name comes from position 1, the value
                                    // INDEX_DTL_SOCIETY holds, and the code from position 0. A
                                    // blank name leaves the stored name as it was, while a blank
                                    // code stores a single space instead.
                                    String centername = dtlpacket1[UserDetails.INDEX_DTL_SOCIETY];
                                    if (!TextUtils.isEmpty(centername)) {
                                        appPreferences.setCenterName(centername.trim());
                                    }

                                    String centerCode = dtlpacket1[UserDetails.INDEX_DTL_CODE];
                                    if (!TextUtils.isEmpty(centerCode.trim())) {
                                        appPreferences.setCenterID(centerCode.trim());
                                    } else {
                                        appPreferences.setCenterID(" ");
                                    }

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                try {
                                    String[] dtlpacket1 = dtlpacket[1].split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
                                    String centername = dtlpacket1[UserDetails.INDEX_DTL_NAME];
                                    if (!TextUtils.isEmpty(centername)) {
                                        appPreferences.setSocietyName(centername.trim());
                                    }

                                    // For the society, a blank name or a blank code leaves the
                                    // stored value as it was.
                                    String centerCode = dtlpacket1[UserDetails.INDEX_DTL_CODE];
                                    if (!TextUtils.isEmpty(centerCode)) {
                                        appPreferences.setSocietyID(centerCode.trim());
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            }

                        } catch (Exception ex) {
                            Logger.log("MasterTxnDecoder in Rtype : SD " + " at packet " + k + " " + "Exception" + ex + " Response Packet" + seqPackets[k]);
                        }

                    } else if (RTYPE.equalsIgnoreCase("USER")) {
                        try {
                            // Only UserRoleNotFoundException and ParseException are caught for
                            // this record. A missing field, or a roles entry shorter than seven
                            // parts, throws an exception that escapes to the outer handler and
                            // turns the entire response into the error result.
                            AppPreferences appPreferences = new AppPreferences(context);
                            String assignedRoles = tcPackets[UserRoleDetails.INDEX_DTL].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            // The user name in field 6 is stored before the role is checked, so it
                            // is kept even when the role is rejected.
                            String name=tcPackets[6].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            appPreferences.setUserName(name);

                            String[] assignedRolesArray = assignedRoles.split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
                            // The role must match one of the listed codes or comma combinations
                            // exactly, ignoring letter case: "sc,cy" is accepted while "CY,SC" is
                            // not. Only then are the role, state, district and taluka stored. The
                            // user row is then written through DatabaseUtils.insertOrUpdateUser
                            // with the mobile number already held in preferences.
                            String userRole = assignedRolesArray[UserRoleDetails.INDEX_ROLE];
                            if (userRole.equalsIgnoreCase("AR") || userRole.equalsIgnoreCase("RV") || userRole.equalsIgnoreCase("SO") || userRole.equalsIgnoreCase("CY")
                                    || userRole.equalsIgnoreCase("CA") || userRole.equalsIgnoreCase("CW") || userRole.equalsIgnoreCase("SC") || userRole.equalsIgnoreCase("SC,CY") || userRole.equalsIgnoreCase("SC,CA")
                                    || userRole.equalsIgnoreCase("SC,CW") || userRole.equalsIgnoreCase("CY,CA") || userRole.equalsIgnoreCase("CY,CW") || userRole.equalsIgnoreCase("CA,CW") || userRole.equalsIgnoreCase("SC,CY,CW")
                                    || userRole.equalsIgnoreCase("SC,CY,CA") || userRole.equalsIgnoreCase("SC,CA,CW") || userRole.equalsIgnoreCase("CY,CA,CW") || userRole.equalsIgnoreCase("SC,CY,CA,CW")) {
                                String state = assignedRolesArray[UserRoleDetails.INDEX_STATE];
                                String district = assignedRolesArray[UserRoleDetails.INDEX_DIST];
                                String taluka = assignedRolesArray[UserRoleDetails.INDEX_TALUKA];
                                appPreferences.setUserRole(userRole);
                                appPreferences.setUserState(state);
                                appPreferences.setUserDistrict(district);
                                appPreferences.setUserTaluka(taluka);

                                ModelRegistration modelRegistration = new ModelRegistration();
                                modelRegistration.setMobileNo(appPreferences.getMobileNumber());
                                modelRegistration.setState(state);
                                modelRegistration.setDistrict(district);
                                modelRegistration.setTaluka(taluka);

                                DatabaseUtils.insertOrUpdateUser(context, modelRegistration);
                            } else {
                                // The rejection is thrown and caught just below, where it is only
                                // printed; decoding continues with the next packet.
                                throw new UserRoleNotFoundException("User role not found exception");
                            }

                        } catch (UserRoleNotFoundException ex) {
                            ex.printStackTrace();
                        } catch (ParseException ex) {
                            Logger.log("MasterTxnDecoder in Rtype : USER " + " at packet " + k + " " + "Exception" + ex + " Response Packet" + seqPackets[k]);
                        }

                    } else if (RTYPE.equalsIgnoreCase("BKT")) {
                        try {
                            AppPreferences appPreferences = new AppPreferences(context);
                            // Each entry pairs an image type with a bucket value. Entries with
                            // fewer than two parts are skipped, and image types other than the
                            // listed ones are ignored.
                            String FarmerBucketDetails = tcPackets[FarmerImageBucketDetails.INDEX_DTL].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String[] BucketDtlArray = FarmerBucketDetails.split(Constants.TcpHandler.INTERNAL_DETAILS_SEPARATOR);
                            for (String BktDtl : BucketDtlArray) {
                                String[] bktDtlArray = BktDtl.split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
                                if (bktDtlArray != null && bktDtlArray.length > 1) {
                                    String imageType = bktDtlArray[FarmerImageBucketDetails.INDEX_IMAGE_TYPE];
                                    String bucketName = bktDtlArray[FarmerImageBucketDetails.INDEX_BUCKET];
                                    // "<upload bucket>#<folder>": the folder is kept per image type
                                    try {
                                        // The part before "#" overwrites the shared upload bucket
                                        // on every entry, so the last entry wins, and the part
                                        // after it is stored for the image type. For example,
                                        // "main#farmer" sets the upload bucket to "main" and the
                                        // type's folder to "farmer". Without "#", reading part 1
                                        // throws, and the whole value serves as both the upload
                                        // bucket and the per-type value.
                                        String[] bucketAndFolder = bucketName.split("#");
                                        appPreferences.setImageUploadBucketName(bucketAndFolder[0]);
                                        bucketName = bucketAndFolder[1];
                                    } catch (Exception ex) {
                                        Logger.log(ex);
                                    }

                                    if (imageType.equalsIgnoreCase("BASIC_REG")) {
                                        appPreferences.setFarmerBasicDetailsBucket(bucketName);
                                    } else if (imageType.equalsIgnoreCase("BASIC_MOD")) {
                                        appPreferences.setModifiedFarmerBasicDetailsBucket(bucketName);
                                    } else if (imageType.equalsIgnoreCase("BANK_REG")) {
                                        appPreferences.setFarmerBankDetailsBucket(bucketName);
                                    } else if (imageType.equalsIgnoreCase("BANK_MOD")) {
                                        appPreferences.setModifiedFarmerBankDetailsBucket(bucketName);
                                    } else if (imageType.equalsIgnoreCase("LAND_REG")) {
                                        appPreferences.setFarmerLandDetailsBucket(bucketName);
                                    } else if (imageType.equalsIgnoreCase("LAND_MOD")) {
                                        appPreferences.setModifiedFarmerLandDetailsBucket(bucketName);
                                    } else if (imageType.equalsIgnoreCase("PROFILE_IMG_AWS")) {
                                        appPreferences.setProfileS3BucketName(bucketName);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Logger.log("MasterTxnDecoder in Rtype : BKT " + " at packet " + k + " " + "Exception" + e + " Response Packet" + seqPackets[k]);
                        }
                    } else if (RTYPE.equalsIgnoreCase("APDM")) {
                        try {
                            // Each entry must hold district code, district name, mandal code and
                            // mandal name, in that order. A shorter entry throws, which ends the
                            // loop and keeps the entries added before it.
                            String districtMandal = tcPackets[DistrictMandal.INDEX_DTL].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String[] districMandalArray = districtMandal.split(Constants.TcpHandler.INTERNAL_DETAILS_SEPARATOR);
                            for (int i = 0; i < districMandalArray.length; i++) {
                                String[] dtlpacket = districMandalArray[i].split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

                                ModelDistrictMandal objModelDistrictMandal = new ModelDistrictMandal();
                                objModelDistrictMandal.setDistrictcode(dtlpacket[DistrictMandal.INDEX_DISTRICT_CODE]);
                                objModelDistrictMandal.setDistrictname(dtlpacket[DistrictMandal.INDEX_DISTRICT_NAME]);
                                objModelDistrictMandal.setMandalcode(dtlpacket[DistrictMandal.INDEX_MANDAL_CODE]);
                                objModelDistrictMandal.setMandalname(dtlpacket[DistrictMandal.INDEX_MANDAL_NAME]);

                                modelDistrictMandalArrayList.add(objModelDistrictMandal);
                            }
                        } catch (Exception e) {
                            Logger.log("MasterTxnDecoder in Rtype : APDM " + " at packet " + k + " " + "Exception" + e + " Response Packet" + seqPackets[k]);
                        }
                    } else if (RTYPE.equalsIgnoreCase("BQF")) {
                        try {
                            // BQF builds a ModelCommodity with only the factor fields set and
                            // keeps it in factorsList, apart from the PR commodities. Fields 4 to
                            // 7 are read by literal index and fields 8 to 10 through the ER
                            // constants.
                            String commodity = tcPackets[4].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String seasonID = tcPackets[5].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String multiFactor = tcPackets[6].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String HSNNumber = tcPackets[7].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String isAdharPaymentFlag = tcPackets[MarketMillWarehouseMap.INDEX_ADHAR_PAYMENT_FLAG].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String gunnyBagWeight = tcPackets[MarketMillWarehouseMap.INDEX_GUNNY_BAG_WEIGHT].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String state = tcPackets[MarketMillWarehouseMap.INDEX_STATE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];

                            ModelCommodity objModelCommodity = new ModelCommodity();
                            objModelCommodity.setCommodity(commodity);
                            objModelCommodity.setSeasonID(seasonID);
                            // BigDecimal accepts only a decimal number: "1.25" gives 1.25, while
                            // "NA" throws NumberFormatException and the record is dropped with a
                            // log entry.
                            objModelCommodity.setMultiFactor(new BigDecimal(multiFactor));
                            objModelCommodity.setHsnNumber(HSNNumber);
                            objModelCommodity.setAdharPaymentFalg(Utils.convStringToBoolean(isAdharPaymentFlag));
                            objModelCommodity.setGunnyBagWeight(gunnyBagWeight);
                            objModelCommodity.setState(state);

                            factorsList.add(objModelCommodity);
                        } catch (Exception e) {
                            Logger.log("MasterTxnDecoder in Rtype : BQF " + " at packet " + k + " " + "Exception" + e + " Response Packet" + seqPackets[k]);
                        }
                    } else if (RTYPE.equalsIgnoreCase("MCM")) {
                        try {
                            // MCM records become ModelEcropDetails. Every field is required, and
                            // the two e-crop flags are converted to booleans with
                            // Utils.convStringToBoolean.
                            String seasonId = tcPackets[ECROP_Details.INDEX_SEASON_ID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String market = tcPackets[ECROP_Details.INDEX_MARKET].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String centerCommodityGroupCode = tcPackets[ECROP_Details.INDEX_CENTER_COMMODITY_GROUP_CODE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String bs = tcPackets[ECROP_Details.INDEX_BS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String eCrop = tcPackets[ECROP_Details.INDEX_E_CROP].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String eCropNormalLand = tcPackets[ECROP_Details.INDEX_E_CROP_NORMAL_LAND].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];

                            ModelEcropDetails objModelEcropDetails = new ModelEcropDetails();
                            objModelEcropDetails.setSeason_id(seasonId);
                            objModelEcropDetails.setMarket(market);
                            objModelEcropDetails.setCenter_commodity_group_code(centerCommodityGroupCode);
                            objModelEcropDetails.setBs(bs);
                            objModelEcropDetails.setE_crop(Utils.convStringToBoolean(eCrop));
                            objModelEcropDetails.setE_crop_normal_land(Utils.convStringToBoolean(eCropNormalLand));
                            modelEcropDetailsArrayList.add(objModelEcropDetails);

                        } catch (Exception e) {
                            Logger.log("MasterTxnDecoder in Rtype : MCM " + " at packet " + k + " " + "Exception" + e + " Response Packet" + seqPackets[k]);
                        }
                    } else if (RTYPE.equalsIgnoreCase("UCDTL")) {
                        try {
                            // One ModelUnifedCommodity per record, with the mock flag kept as the
                            // raw string.
                            String commodity_code = tcPackets[UCDTL_Details.INDEX_COMMODTIY_CODE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String commodity_group_code = tcPackets[UCDTL_Details.INDEX_GROUP_CODE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String commodity_is_mock = tcPackets[UCDTL_Details.INDEX_COMMODITY_IS_MOCK].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            ModelUnifedCommodity obj = new ModelUnifedCommodity();
                            obj.setCommodity_code(commodity_code);
                            obj.setCommodity_group_code(commodity_group_code);
                            obj.setCommodity_is_mock(commodity_is_mock);
                            modelUnifedCommodityArrayList.add(obj);
                        } catch (Exception e) {
                            Logger.log("MasterTxnDecoder in Rtype : UCDTL " + " at packet " + k + " " + "Exception" + e + " Response Packet" + seqPackets[k]);
                        }
                    } else if (RTYPE.equals("LVLDT")) {
                        try {
                            // The dates list in field 5 must hold seven values, in the order of
                            // the FarmerLandRegDates constants. With fewer values the read throws
                            // before the add, so the record is dropped entirely. The length check
                            // only guards against a value made solely of separators.
                            String landDateDtl = tcPackets[FarmerLandRegDates.INDEX_FLVDT_DTL].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];

                            String[] landdateDtlarray = landDateDtl.split(Constants.TcpHandler.INTERNAL_DETAILS_SEPARATOR);
                            if (landdateDtlarray != null && landdateDtlarray.length > 0) {
                                ModelLandDates modelLandDates = new ModelLandDates();

                                modelLandDates.setCommodityGroupCode(landdateDtlarray[FarmerLandRegDates.INDEX_FLVDT_COMM_GRP_CODE]);
                                modelLandDates.setLandRegStartDate(landdateDtlarray[FarmerLandRegDates.INDEX_FLVDT_LAND_START_DATE]);
                                modelLandDates.setLandRegEndDate(landdateDtlarray[FarmerLandRegDates.INDEX_FLVDT_LAND_END_DATE]);
                                modelLandDates.setLandModificationDate(landdateDtlarray[FarmerLandRegDates.INDEX_FLVDT_LAND_MODIFICATION_DATE]);
                                modelLandDates.setLotCollectionStartDate(landdateDtlarray[FarmerLandRegDates.INDEX_FLVDT_LOT_START_DATE]);
                                modelLandDates.setLotCollectionEndDate(landdateDtlarray[FarmerLandRegDates.INDEX_FLVDT_LOT_END_DATE]);

                                modelLandDates.setSeasonId(landdateDtlarray[FarmerLandRegDates.INDEX_FLVDT_SEASON_ID]);
                                landDateDetails.add(modelLandDates);
                            }
                        } catch (Exception e) {
                            Logger.log("MasterTxnDecoder in Rtype : LVLDT " + " at packet " + k + " " + "Exception" + e + " Response Packet" + seqPackets[k]);
                        }
                    } else if (RTYPE.equals("FVLDT")) {
                        try {
                            // FVLDT writes preferences step by step, so a missing later field
                            // stops the record after earlier values are already stored. For
                            // example, without field 9 the dates and image flags are saved, but
                            // the season id keeps its old value.
                            AppPreferences appPreferences = new AppPreferences(context);

                            String dates = tcPackets[FarmerRegDates.INDEX_FVLDT_DTL].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            // The first three values are the registration start, registration end
                            // and basic modification end dates, stored in that order. A two-value
                            // list therefore saves the start and end dates before it throws.
                            String[] datesArray = dates.split(Constants.TcpHandler.INTERNAL_DETAILS_SEPARATOR);
                            if (datesArray != null && datesArray.length > 0) {
                                appPreferences.setFarmerRegistrationStartDate(datesArray[FarmerRegDates.INDEX_FVLDT_REG_START_DATE]);
                                appPreferences.setFarmerRegistrationEndDate(datesArray[FarmerRegDates.INDEX_FVLDT_REG_END_DATE]);
                                appPreferences.setFarmerRegistrationModificationEndDate(datesArray[FarmerRegDates.INDEX_FVLDT_BASIC_MODIFICATION_DATE]);
                            }

                            String bankEndDatetime = tcPackets[FarmerRegDates.INDEX_FVLDT_BANK_MODIFICATION_DATE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            appPreferences.setFarmerBankModificationEndDate(bankEndDatetime);

                            String isImageModificationRequired = tcPackets[FarmerRegDates.INDEX_FVLDT_IS_IMAGE_MANDATORY].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String isImageRegistrationRequired = tcPackets[FarmerRegDates.INDEX_FVLDT_PROFILE_MADNETORY].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String seasonId = tcPackets[FarmerRegDates.INDEX_FVLDT_SEASONID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];

                            appPreferences.setIsModificationImageRequired(Utils.convStringToBoolean(isImageModificationRequired));
                            appPreferences.setIsCameraFlagForRegistration(Utils.convStringToBoolean(isImageRegistrationRequired));

                            appPreferences.setSeasonId(seasonId);
                        } catch (Exception e) {
                            Logger.log("MasterTxnDecoder in Rtype : FVLDT " + " at packet " + k + " " + "Exception" + e + " Response Packet" + seqPackets[k]);
                        }
                    } else if (RTYPE.equalsIgnoreCase("ER")) {
                        // market to mill / warehouse mapping
                        try {
                            new AppPreferences(context);
                            // ER fields 4 to 15 are required and fields 16 to 18 are optional. A
                            // missing mill name becomes "NOT FOUND YET", and a missing dispatch
                            // target or distance becomes an empty string. All values are kept as
                            // strings on one ModelMillWarehouseCode.
                            String userId = tcPackets[MarketMillWarehouseMap.INDEX_USER_ID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String market = tcPackets[MarketMillWarehouseMap.INDEX_MARKET].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String millCode = tcPackets[MarketMillWarehouseMap.INDEX_MILL_CODE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String warehouseCode = tcPackets[MarketMillWarehouseMap.INDEX_WAREHOUSE_CODE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String apmc = tcPackets[10].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String apmcLocation = tcPackets[11].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String apmcDistrictCode = tcPackets[8].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String apmcDistrictName = tcPackets[9].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String warehouseDistrictCode = tcPackets[12].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String warehouseDistrictName = tcPackets[13].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String warehouseLocation = tcPackets[14].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String warehouseName = tcPackets[15].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String millName;
                            try {
                                millName = tcPackets[16].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            } catch (Exception e) {
                                e.printStackTrace();
                                millName = "NOT FOUND YET";
                            }
                            String dispatchToMillOrWarehouse;
                            try {
                                dispatchToMillOrWarehouse = tcPackets[17].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            } catch (Exception e) {
                                e.printStackTrace();
                                dispatchToMillOrWarehouse = "";
                            }
                            String distance;
                            try {
                                distance = tcPackets[18].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            } catch (Exception e) {
                                e.printStackTrace();
                                distance = "";
                            }
                            ModelMillWarehouseCode millWarehouseCode = new ModelMillWarehouseCode();
                            millWarehouseCode.setUser_id(userId);
                            millWarehouseCode.setMarket(market);
                            millWarehouseCode.setMill_code(millCode);
                            millWarehouseCode.setWarehouse_code(warehouseCode);
                            millWarehouseCode.setApmc(apmc);
                            millWarehouseCode.setApmcLocation(apmcLocation);
                            millWarehouseCode.setApmcDistrictCode(apmcDistrictCode);
                            millWarehouseCode.setApmcDistrictName(apmcDistrictName);
                            millWarehouseCode.setWarehouseDistrictCode(warehouseDistrictCode);
                            millWarehouseCode.setWarehouseDistrictName(warehouseDistrictName);
                            millWarehouseCode.setWarehouseLocation(warehouseLocation);
                            millWarehouseCode.setWarehouseName(warehouseName);
                            millWarehouseCode.setMillName(millName);
                            millWarehouseCode.setDispatchToMillOrWarehouse(dispatchToMillOrWarehouse);
                            millWarehouseCode.setDistance(distance);
                            modelMillWarehouseCodes.add(millWarehouseCode);
                        } catch (Exception ex) {
                            Logger.log("MasterTxnDecoder in Rtype : ER " + " at packet " + k + " " + "Exception" + ex + " Response Packet" + seqPackets[k]);
                        }
                    } else if (RTYPE.equalsIgnoreCase("CFLAG")) {
                        AppPreferences appPreferences;
                        try {
                            // CFLAG needs preferences before anything else. If they cannot be
                            // created, the packet is logged and skipped with continue.
                            appPreferences = new AppPreferences(context);
                        } catch (Exception ex) {
                            Logger.log("MasterTxnDecoder in Rtype : CFLAG " + " at packet " + k + " " + "Exception" + ex);
                            continue;
                        }
                        try {
                            // Both dispatch flags are written first, and the category flag read at
                            // field 6 is required. If any of these reads fails, the catch at the
                            // end of this branch only prints the error, and the rest of CFLAG is
                            // not applied, including the category and modification flags.
                            appPreferences.setIsDispatchToMill(Utils.convStringToBoolean(tcPackets[DispatchToDetails.INDEX_IS_DISPATCH_TO_MILL].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]));
                            appPreferences.setIsDispatchToWarehouse(Utils.convStringToBoolean(tcPackets[DispatchToDetails.INDEX_IS_DISPATCH_TO_WAREHOUSE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]));
                            String categoryFlag = tcPackets[DispatchToDetails.CATEGORY_MADNETORY_FLAG].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String modificationFlag;
                            try {
                                modificationFlag = tcPackets[DispatchToDetails.MODIFICATION_MADNETORY_FLAG].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            } catch (Exception e) {
                                e.printStackTrace();
                                modificationFlag = null;
                            }
                            // Fields 9 and 10 fill the two lot short code preferences only while
                            // those are empty. A value already set by LLN or by an earlier
                            // download is kept.
                            String lotRefNo;
                            try {
                                lotRefNo = tcPackets[DispatchToDetails.LOT_REF_NO].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            } catch (Exception e) {
                                e.printStackTrace();
                                lotRefNo = "";
                            }
                            String lotRefNoNew;
                            try {
                                lotRefNoNew = tcPackets[DispatchToDetails.LOT_REF_NO_NEW].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            } catch (Exception e) {
                                e.printStackTrace();
                                lotRefNoNew = "";
                            }
                            try {
                                // Fields 11 to 14 and 19 to 22 are read by literal index, each in
                                // its own try, so a missing one leaves its preference unchanged.
                                appPreferences.setFarmerAgeVisibilityFlag(Utils.convStringToBoolean(tcPackets[11].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                appPreferences.setDispatchToMillWarehouseFlag(Utils.convStringToBoolean(tcPackets[12].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (TextUtils.isEmpty(appPreferences.getLastLotShortCode())) {
                                appPreferences.setLastLotShortCode(lotRefNo);
                            }
                            if (TextUtils.isEmpty(appPreferences.getLastLotShortCodeLotRef())) {
                                appPreferences.setLastLotShortCodeLotRef(lotRefNoNew);
                            }
                            try {
                                appPreferences.setAWSAccessKey(tcPackets[13].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                appPreferences.setAWSSecretKey(tcPackets[14].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                appPreferences.setLat(tcPackets[19].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                appPreferences.setLon(tcPackets[20].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                appPreferences.setQrMin(tcPackets[21].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                appPreferences.setQrMax(tcPackets[22].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The category and modification flags are stored last. A missing
                            // modification field gives null here, and the stored value then
                            // depends on Utils.convStringToBoolean.
                            appPreferences.setCategoryMadnetaryFlag(Utils.convStringToBoolean(categoryFlag));
                            appPreferences.setModificationMadnetaryFlag(Utils.convStringToBoolean(modificationFlag));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (RTYPE.equalsIgnoreCase("OSF")) {
                        try {
                            // OSF stores the land limit and RO flags as booleans. The document
                            // approval and QR flags at fields 6 and 7 are stored as raw strings,
                            // and each is optional.
                            String isLandLimitString = tcPackets[LandLimitDetails.INDEX_IS_LAND_LIMIT_REQUIRED].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];

                            AppPreferences appPreferences = new AppPreferences(context);
                            appPreferences.setIsLandLimitRequired(Utils.convStringToBoolean(isLandLimitString));
                            String isROString = tcPackets[LandLimitDetails.INDEX_IS_RO_REQUIRED].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            appPreferences.setIsRORequired(Utils.convStringToBoolean(isROString));
                            try {
                                String isDocumentApprovalRequired = tcPackets[LandLimitDetails.INDEX_DOCUMENT_UPLOAD_APPORVAL].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                appPreferences.setDocumentUploadApprovalFalg(isDocumentApprovalRequired);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            try {
                                String qrFlag = tcPackets[LandLimitDetails.INDEX_QR_FLAG].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                                appPreferences.setQrFlag(qrFlag);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } catch (Exception ex) {
                            Logger.log("MasterTxnDecoder in Rtype : OSF " + " at packet " + k + " " + "Exception" + ex + " Response Packet" + seqPackets[k]);
                        }
                    } else if (RTYPE.equals("UC")) {
                        try {
                            // One conversion per record: the from unit, to unit and factor all
                            // come from one field and stay strings. A value with fewer than three
                            // parts drops the record.
                            String uomDetails = tcPackets[UOMDetails.INDEX_UOM_DTL].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String[] uomDetailsArray = uomDetails.split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
                            ModelUOMConversionFactor factor = new ModelUOMConversionFactor(uomDetailsArray[UOMDetails.INDEX_CONVERSION_FROM],
                                    uomDetailsArray[UOMDetails.INDEX_CONVERSION_TO], uomDetailsArray[UOMDetails.INDEX_CONVERSION_FACTOR]);
                            uomConversionFactorsList.add(factor);
                        } catch (Exception ex) {
                            Logger.log("MasterTxnDecoder in Rtype : UC " + " at packet " + k + " " + "Exception" + ex + " Response Packet" + seqPackets[k]);
                        }
                    } else if (RTYPE.equalsIgnoreCase("LVTV")) {
                        try {
                            // the vehicle list follows the record type inside the RTYPE field
                            String[] vehicleDetailsArray = tcPackets[INDEX_RTYPE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[2]
                                    .split(Constants.TcpHandler.INTERNAL_DETAILS_SEPARATOR);
                            // Each entry gives a vehicle type code and its value. A one-part entry
                            // throws and ends the loop, and the vehicles added before it are kept.
                            for (int a = 0; a < vehicleDetailsArray.length; a++) {
                                String[] vehicleDetails = vehicleDetailsArray[a].split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
                                ModelVehicleMaster objModelVehicleMaster = new ModelVehicleMaster();
                                objModelVehicleMaster.setVehicleType(vehicleDetails[0]);
                                objModelVehicleMaster.setVehicleTypeValue(vehicleDetails[1]);
                                vehicleList.add(objModelVehicleMaster);
                            }
                        } catch (Exception ex) {
                            Logger.log("MasterTxnDecoder in Rtype : LVTV " + " at packet " + k + " " + "Exception" + ex + " Response Packet" + seqPackets[k]);
                        }
                    } else if (RTYPE.equalsIgnoreCase("IDTYPE")) {
                        try {
                            // the id types follow the record type inside the RTYPE field
                            String[] idDetailsArray = tcPackets[INDEX_RTYPE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[2]
                                    .split(Constants.TcpHandler.INTERNAL_DETAILS_SEPARATOR);
                            // Each entry becomes a ModelDropDown with a code and a name. A
                            // one-part entry ends the loop, and the entries added before it are
                            // kept.
                            for (int a = 0; a < idDetailsArray.length; a++) {
                                String[] idArray = idDetailsArray[a].split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
                                ModelDropDown objModelDropDown = new ModelDropDown();
                                objModelDropDown.setDropDownCode(idArray[0]);
                                objModelDropDown.setDropDownName(idArray[1]);
                                modelDropDownArrayList.add(objModelDropDown);
                            }
                        } catch (Exception ex) {
                            Logger.log("MasterTxnDecoder in Rtype : IDTYPE " + " at packet " + k + " " + "Exception" + ex + " Response Packet" + seqPackets[k]);
                        }
                    } else if (RTYPE.equalsIgnoreCase("MCMLOT")) {
                        try {
                            // Fields 4 to 11, 15 and 16 are all required. The batch size at field
                            // 15 is written to preferences before field 16 is read, so a record
                            // missing field 16 still changes the batch size but adds no lot
                            // details.
                            String season = tcPackets[MCMLOTDETAILS.SEASON].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String market = tcPackets[MCMLOTDETAILS.MARKET].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String basis = tcPackets[MCMLOTDETAILS.BASIS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String commodity_code = tcPackets[MCMLOTDETAILS.COMMODITY_CODE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String commodity_group_code = tcPackets[MCMLOTDETAILS.COMMODITY_GROUP_CODE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String lot_lvl_workflow = tcPackets[MCMLOTDETAILS.lot_lvl_workflow].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String lot_market_tolerance_limit = tcPackets[MCMLOTDETAILS.LOT_MARKET_TOLERANCE_LIMIT].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            String no_of_bag_falg = tcPackets[MCMLOTDETAILS.LOT_NO_OF_BAG_FLAG].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];

                            AppPreferences appPreferences = new AppPreferences(context);
                            String batch_size = tcPackets[15].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            appPreferences.setBatchSize(batch_size);

                            String varietyreqDtl = tcPackets[16].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];

                            ModelMCMLotDetails objModelMCMLotDetails = new ModelMCMLotDetails();
                            objModelMCMLotDetails.setMarket(market);
                            objModelMCMLotDetails.setSeason(season);
                            objModelMCMLotDetails.setBasis(basis);
                            objModelMCMLotDetails.setCommodity_code(commodity_code);
                            objModelMCMLotDetails.setCommodity_group_code(commodity_group_code);
                            // Only the workflow flag is converted to a boolean. The tolerance
                            // limit, bag flag and variety requirement stay raw strings.
                            objModelMCMLotDetails.setLot_lvl_workflow(Utils.convStringToBoolean(lot_lvl_workflow));
                            objModelMCMLotDetails.setLot_market_tolerance_limit(lot_market_tolerance_limit);
                            objModelMCMLotDetails.setNo_of_bag_flag(no_of_bag_falg);
                            objModelMCMLotDetails.setVarietyReq(varietyreqDtl);

                            modelMCMLotDetailsArrayList.add(objModelMCMLotDetails);
                        } catch (Exception ex) {
                            Logger.log("MasterTxnDecoder in Rtype : MCMLOT " + " at packet " + k + " " + "Exception" + ex + " Response Packet" + seqPackets[k]);
                        }
                    } else if (RTYPE.equalsIgnoreCase("VRTYMSTR")) {
                        // This branch has no try of its own. A VRTYMSTR record missing any of
                        // fields 4 to 6 therefore throws to the outer handler, and the whole
                        // response becomes the error result.
                        String commodityGroupCode = tcPackets[VRTYMSTR.COMMODITYGROUP].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                        String VariteyCode = tcPackets[VRTYMSTR.VARIETYCODE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                        String variety=tcPackets[VRTYMSTR.VARIETYNAME].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];

                        ModelVarietyMstr modelVarietyMstr=new ModelVarietyMstr(commodityGroupCode,VariteyCode,variety);
                        modelVarietyMstrs.add(modelVarietyMstr);
                    }
                }

            }
            // The lists are attached to whichever object is current after the loop, including one
            // created for a non-9001 TC. A response with a status packet therefore still carries
            // every record decoded around it.
            modelMasterData.setCommoditiesList(commoditiesList);
            modelMasterData.setFarmersList(farmersList);
            modelMasterData.setTransCode(transCode);
            modelMasterData.setAppVersion(appVersion);
            modelMasterData.setLocationStateList(locationStateList);
            modelMasterData.setAssayParamsArrayList(assayParamsArrayList);
            modelMasterData.setFarmerCategoriesList(farmerCategoriesList);
            modelMasterData.setCaList(caList);
            modelMasterData.setInstuemtType(instuemtType);
            modelMasterData.setRejectType(rejectType);
            modelMasterData.setLocationDistrictList(locationDistrictList);
            modelMasterData.setLocationTalukaList(locationTalukaList);
            modelMasterData.setNonMarketCommodityList(nonMarketCommodityList);
            modelMasterData.setUomConversionFactorsList(uomConversionFactorsList);
            modelMasterData.setLandDateDetails(landDateDetails);
            modelMasterData.setModelMillWarehouseCodes(modelMillWarehouseCodes);
            modelMasterData.setModelDistrictMandalArrayList(modelDistrictMandalArrayList);
            modelMasterData.setFactorsList(factorsList);
            modelMasterData.setModelEcropDetailsArrayList(modelEcropDetailsArrayList);
            modelMasterData.setModelUnifedCommodityArrayList(modelUnifedCommodityArrayList);
            modelMasterData.setVehicleList(vehicleList);
            modelMasterData.setModelMCMLotDetailsArrayList(modelMCMLotDetailsArrayList);
            modelMasterData.setModelDropDownArrayList(modelDropDownArrayList);
            modelMasterData.setModelVarietyMstrs(modelVarietyMstrs);
        } catch (Exception e) {
            // Any exception that escapes discards all lists and returns a fresh result with TC
            // -45632 and a retry message. Preferences and the user row written by earlier records
            // are not rolled back. The raw response is logged in the form produced by
            // Utils.encodePackets.
            Logger.log(Utils.encodePackets(responsePacket));
            Logger.log(e);
            modelMasterData = new ModelMasterData();
            modelMasterData.setTransCode(Constants.ErrorCode.INCORRECT_RESPONSE);
            modelMasterData.setStatus("Incorrect Response. Please try again.");
            return modelMasterData;
        }
        return modelMasterData;
    }
}

/*
 * Collects the fixed values the app shares across screens, storage and its network and SMS
 * exchanges: status strings in several spellings, numeric error, request and transaction codes,
 * packet separator characters, server endpoints, role codes and file-name parts, grouped into
 * nested interfaces whose fields are implicitly public, static and final. Most fields are
 * compile-time constants, so the compiler copies their values into every class that reads them,
 * and changing one means rebuilding those classes. A few fields are computed when their interface
 * is first touched, and DispatchTo builds a map from a stored preference on each call.
 */
package com.fenvivio.ump.pc.utils;

import android.content.Context;

import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.manager.file.FileManager;

import java.io.File;
import java.util.HashMap;

/**
 * Constants.java
 * Holds the application constants
 */


public class Constants {

    /**
     * Not final, so any code may reassign it at runtime and every later reader sees the new value;
     * passed to a millisecond-based API, 60000 is one minute.
     */
    public static int TIME_OUT = 60000;

    /**
     * Group width for splitting the ID: the 12 characters allowed by DOC_TYPE_MAX_CHARS.AADHAR_ID
     * divide into 12 / 4 = 3 groups of 4.
     */
    public static final int AADHAR_SEPRATED_LENGTH = 4;

    /**
     * The keys 1 and 2 equal BundleValues.LANGUAGE_ENGISH and LANGUAGE_MARATHI, so a value stored
     * under one set compares equal with the other.
     */
    public interface Language {
        int KEY_ENGLISH = 1;
        int KEY_MARATHI = 2;
    }

    /**
     * MAX_CHAR and MIN_CHAR hold the character codes 90 and 65, so a loop from MIN_CHAR to
     * MAX_CHAR inclusive covers the 26 capital letters, and a (char) cast turns each code back
     * into its letter.
     */
    public interface LOT_CONFIG {
        int MAX_LIMIT = 99;
        int MAX_CHAR = (int) 'Z';
        int MIN_CHAR = (int) 'A';
    }

    public interface Statuses {
        /**
         * Each status comes in up to three spellings: upper case, capitalised (_CC) and lower case
         * (_L). String.equals is case sensitive, so a comparison must use the spelling the data
         * carries or use equalsIgnoreCase. The TYPE_ codes break the pattern, because their _CC
         * forms repeat the upper-case letters.
         */
        interface StatusKeys {
            String INCOMPLETED = "INCOMPLETED";
            String COMPLETED = "COMPLETED";
            /**
             * The value contains a space and is the same text as STATUS.STATUS_ASSAYING_PENDING.
             */
            String ASSAYING_PENDING = "ASSAYING PENDING";

            String INCOMPLETED_CC = "Incompleted";
            String COMPLETED_CC = "Completed";

            String INCOMPLETED_L = "incompleted";
            String COMPLETED_L = "completed";

            String CONFIRMED = "CONFIRMED";
            String PENDING = "PENDING";
            String REJECTED = "REJECTED";
            String CONFIRMED_CC = "Confirmed";
            String PENDING_CC = "Pending";
            String REJECTED_CC = "Rejected";
            String CONFIRMED_L = "confirmed";
            String PENDING_L = "pending";
            String REJECTED_L = "rejected";
            String SAVED = "SAVED";
            String SAVED_CC = "Saved";
            String SAVED_L = "saved";
            String SUBMITTED = "SUBMITTED";
            String SUBMITTED_CC = "Submitted";
            String SUBMITTED_L = "submitted";
            String DISPATCHED = "DISPATCHED";
            String DISPATCHED_CC = "Dispatched";
            String DISPATCHED_L = "dispatched";
            String ISSUED = "ISSUED";
            String ISSUED_CC = "Issued";
            String ISSUED_L = "issued";
            String APPROVED = "APPROVED";
            String APPROVED_CC = "Approved";
            String APPROVED_L = "approved";
            String ACK = "ACKNOWLEDGED";
            String ACK_CC = "Acknowledged";
            String ACK_L = "acknowledged";

            String TYPE_CONFIRMED = "A";
            String TYPE_REJECTED = "R";

            String TYPE_CONFIRMED_CC = "A";
            String TYPE_REJECTED_CC = "R";

            String TYPE_CONFIRMED_L = "a";
            String TYPE_REJECTED_L = "r";
        }

        /**
         * Ranks run from 0 (SAVED) to 3 (COMPLETED). Many statuses share 2 and several share 1, so
         * sorting or comparing by these numbers leaves them tied. For example, CONFIRMED and
         * REJECTED both rank 2, and DISPATCHED and ACK both rank 1.
         */
        interface StatusPriorities {

            int CONFIRMED = 2;
            int PENDING = 2;
            int REJECTED = 2;
            int SAVED = 0;
            int SUBMITTED = 2;
            int DISPATCHED = 1;
            int ISSUED = 2;
            int ASSAYING_PENDING = 1;

            int TYPE_CONFIRMED = 2;
            int TYPE_REJECTED = 2;
            int APPROVED = 2;
            int ACK = 1;
            int INCOMPLETED = 1;
            int COMPLETED = 3;
        }
    }

    public interface EncoderValues {
        String CT_VALUE = "A";
    }

    /**
     * AV here is the same text as TcpKeys.APP_VERSIONS and TcpKeys.RTypes.APP_VERSION, and RTYPE
     * matches TcpKeys.RTYPE, so either set produces identical key text.
     */
    public interface EncoderKeys {
        String SEASON_ID = "SNID";
        String CREATED_DATE = "CDATE";
        String RTYPE = "RTYPE";
        String CT = "CT";
        String RMK = "RMK";
        String AV = "AV";
        String APVALUES = "APVALUES";
    }


    public interface ROStatus {
        String APPROVED = "APPROVED";
    }

    /**
     * These are the same letters as Statuses.StatusKeys.TYPE_CONFIRMED and TYPE_REJECTED, so
     * values from either group compare equal.
     */
    public interface MillerDispatchConfirmationType {
        String TYPE_CONFIRMED = "A";
        String TYPE_REJECTED = "R";
    }

    /**
     * Holds the same apostrophe as SMSTcpHandler.SMS_DETAILS_SEPARATOR, but the two are separate
     * fields, and changing one does not change the other.
     */
    public interface SendSMSTcpHandler {
        String SMS_DETAILS_SEPARATOR = "'";
    }

    /**
     * Some values repeat: ERR_NO_RECORD_FOUND and NO_DATA_FOUND are both 401, and
     * ERR_FARMER_MODIFICATION_HAS_ENDED equals ERR_TC.ERR_FARMER_MODIFICATION_ENDED at 892. Java
     * rejects two case labels with the same constant value in one switch, so a switch over these
     * codes can list only one field from each such pair.
     */
    public interface ErrorCode {
        int ERR_INCORRECT_REQUEST = -45901;
        int INCORRECT_RESPONSE = -45632;
        int ERR_NO_RECORD_FOUND = 401;
        int ERR_PACKET_MALFORMED = 912;
        int ERR_ROLE_IS_INCORRECT = 911;
        int USER_NOT_LOGGED_IN = 915;
        /**
         * 896 is also the value of three TransCodes fields named for pending approval, so a check
         * against any of them matches the same number.
         */
        int ERR_PENDING = 896;
        int ERR_PENDIG_APPROVAL = 1002;
        int INVALID_VERSION = 920;
        int ERR_APPCODE_NOT_FOUND = 917;
        int LOT_REF_ALREADY_REGISTERED = 924;
        int LOT_ASSAYING_ALREADY_REGISTERED = 938;
        int RO_CANCELLED = 934;
        int ERR_QTY_UTILIZATION_EXHAUSTED = 947;
        int NO_DATA_FOUND = 401;
        int FARMER_ALREADY_REGISTERED = 901;
        int ERR_LOT_COLLECTION_CLOSED = 959;
        int ERR_EXCEEDED = 978;
        int ERR_MODIFICATION_IN_PROGRESS = 998;
        int ERR_INVALID_MAP_ID = 954;
        int ERR_INVALID_OWNER_STATE = 955;
        int ERR_FARMER_MODIFICATION_HAS_ENDED = 892;
        int ERR_FARMER_LAND_IN_PENDING = 899;
        int ERR_IN_BETWEEN_BAG = 1103;
        int ERR_FARMER_NOT_SCHEDULE = 1105;
        int ECROP_MODIFICATION_NOT_ALLOWED = 1040;
    }

    public interface BOOL_INT_VAL {
        boolean TRUE = true;
        boolean FALSE = false;
    }

    /**
     * TRUE is 1, the same number as SyncStatus.SYNCED.
     */
    public interface INT_BOOL_VAL {
        int TRUE = 1;
    }

    /**
     * These are lengths in characters, so QUANTITY limits how many characters may be typed, not
     * the size of the amount.
     */
    public interface DOC_TYPE_MAX_CHARS {
        int AADHAR_ID = 12;
        int QUANTITY = 10;
        int VOTER_ID = 18;
    }

    /**
     * Short codes per document type; DOCUMENT_NAME holds display texts under the same field names,
     * AADHAR_ID and VOTER_ID.
     */
    public interface DOC_TYPE {
        String AADHAR_ID = "AD";
        String VOTER_ID = "ID";
    }

    /**
     * SMS_INBOX_URL is the platform content URI of the SMS inbox, and address, body and date are
     * column names of that provider; querying it requires the SMS read permission. The number
     * fields hold values to match in queries and recipient numbers, with separate recipients for
     * SIT and UAT.
     */
    public interface SMSConfig {

        String SMS_INBOX_URL = "content://sms/inbox";
        String SMS_INBOX_QUERY_COLUMN_NUMBER = "address";
        String SMS_INBOX_QUERY_COLUMN_BODY = "body";
        String SMS_INBOX_SORT_COLUMN_DATE = "date";
        String SMS_INBOX_QUERY_PRIMARY_NUMBER = "NEMLSS";
        String SMS_INBOX_QUERY_SECONDARY_NUMBER = "9000000001";
        String RECIPEINT_MOB_NO = "9000000001";
        String SIT_RECIPEINT_MOB_NO = "9000000002";
        String UAT_RECIPEINT_MOB_NO = "9000000003";
    }


    /**
     * Names matched while reading XML data; field names and XML text differ, e.g. TAG_FATHER is
     * "co" and TAG_VILLAGE_TALUKA_CITY is "vtc", so matching must use the values, not the field
     * names.
     */
    public interface XMLTag {
        String TAG_ROOT = "PrintLetterBarcodeData";
        String TAG_UID = "uid";
        String TAG_NAME = "name";
        String TAG_GENDER = "gender";
        String TAG_YOB = "yob";
        String TAG_FATHER = "co";
        String TAG_HOUSE = "house";
        String TAG_STREET = "street";
        String TAG_LANDMARK = "lm";
        String TAG_LOCATION = "loc";
        String TAG_VILLAGE_TALUKA_CITY = "vtc";
        String TAG_POST_OFFICE = "po";
        String TAG_DISTRICT = "dist";
        String TAG_STATE = "state";
        String TAG_PINCODE = "pc";
        String TAG_SUB_DISTRICT = "subdist";
    }

    /**
     * 892 here repeats ErrorCode.ERR_FARMER_MODIFICATION_HAS_ENDED, so both fields match the same
     * number.
     */
    public interface ERR_TC {
        int ERR_FARMER_REGISTRATION_ENDED = 976;
        int ERR_BANK_MODIFICATION_ENDED = 890;
        int ERR_BANK_REGISTRATION_ENDED = 891;
        int ERR_FARMER_MODIFICATION_ENDED = 892;
    }

    /**
     * No two values in this group repeat, so a result handler can tell from the request code alone
     * which started screen returned.
     */
    public interface RequestCode {

        int FARMER_REGISTRATION_ACTIVITY_REQ = 4345;
        int RO_TO_DISPATCH_REQ = 4039;
        int DO_FROM_PC_REQ = 4040;
        int DISPATCH_ENTRY_ASSAYING_REQ = 4623;
        int DUPLICATE_LOTS_FROM_PARENT = 4855;
        int DISPATCH_ENTRY_REQ = 43778;
        int DISPATCH_ACTIVITY_REQ = 43744;
        int LOT_COLLECTION_ACTIVITY_REQ = 43749;
    }

    /**
     * The modes are distinct from each other, but MANUAL shares 934 with ErrorCode.RO_CANCELLED,
     * so only comparisons within this group tell modes apart.
     */
    public interface ScreenMode {
        int EDIT = 937;
        int MANUAL = 934;
        int NEW = 93847;
        int VIEW_ONLY = 9398;
    }

    /**
     * Intent action strings; an intent filter matches actions by exact text, so the sender and the
     * registered receiver must use the same field.
     */
    public interface IntentAction {
        String ACTION_DELIVERED = "P_SMS_DELIVERED";
        String ACTION_SENT = "P_SMS_SENT";
        String ACTION_LANGUAGE_CHANGED = "LANGUAGE_CHANGED";
    }

    public interface CreationMode {
        String SCANNED = "S";
        String MANNUAL = "M";
    }

    /**
     * SYNCED 1 and NOT_SYNCED 0 fit a stored integer flag; any other number matches neither.
     */
    public interface SyncStatus {
        int SYNCED = 1;
        int NOT_SYNCED = 0;
    }


    public interface Scheme {
        String HTTPS = "https";
    }

    /**
     * APP_ADAPTER_DEFAULT_NEW_POSITION is -1, which no list index can equal because indices start
     * at 0, so it can stand for an item that has no place in the list yet.
     */
    public interface AppData {
        String APP_DEFAULT_REPORT_ISSUE_URL = "http://reports.example/";

        int APP_ADAPTER_DEFAULT_NEW_POSITION = -1;
    }

    /**
     * INPUT_YEILD_DETAILS_OK and INPUT_LAND_DETAILS_OK are both 9423, so a result handler has to
     * tell a yield result from a land result by the request code, 8765 or 8764, not by this value.
     */
    public interface IntentValues {
        int BANK_DETAILS_SUBMIT_OK = 12345;
        int LAND_DETAILS_SUBMIT_OK = 5123;
        int INPUT_YEILD_DETAILS = 8765;
        int INPUT_YEILD_DETAILS_OK = 9423;
        int INPUT_LAND_DETAILS = 8764;
        int INPUT_LAND_DETAILS_OK = 9423;


    }

    /**
     * Mixes intent extra keys with int request codes. Extras are looked up by exact key, so writer
     * and reader must use the same field. KEY_OBJECT and KEY_MODE carry a leading underscore,
     * unlike their BundleKeys twins ("_obj" against "obj"), so the two groups are not
     * interchangeable.
     */
    public interface IntentKeys {
        String KEY_OBJECT = "_obj";
        String KEY_MODE = "_mode";
        String KEY_POSITION = "_position";
        String KEY_IMAGE_TYPE = "_imageType";
        String KEY_DATA_VALUE = "_value";
        String KEY_ID = "_id";
        String KEY_STATE = "_state";
        String KEY_DISTRICT = "_district";
        String KEY_ID_PROOF_NO = "_idProofNo";
        String KEY_FARMER_REGISTRATION = "_farmerRegistration";
        String KEY_FARM_NAME = "_fname";
        String KEY_FARM_MOBILE_NUMBER = "_fmob";
        String KEY_FARM_TAC_ID = "_ftacid";
        String KEY_FARM_ID_PRF_TYPE = "_fipt";
        String KEY_FARM_ID_PRF_NUM = "_fipn";
        String COMMODITY = "Commodity";
        String ACTION_SETTINGS = "action_settings";
        String DISPATCH_ID = "DispatchId";
        String YIELD_LIMIT = "YieldLimit";
        String IS_PENDING_LAND = "IsPendingLand";
        String SEASON_ID = "SeasonId";
        int REQ_CODE_FARMER_BANK_DETAILS_ACTIVITY = 1234;
        int REQ_CODE_FARMER_LAND_DETAILS_ACTIVITY = 5612;
        int REQ_CODE_FARMER_YEILD_DETAILS_ACTIVITY = 5614;
        /**
         * The two scanner codes are adjacent, 34347 and 34348, so results from the plain scanner
         * and the bag scanner arrive with different request codes.
         */
        int REQ_CODE_SCANNER_ACTIVITY = 34347;
        int REQ_CODE_SCANNER_FOR_BAGS_ACTIVITY = 34348;
        int REQ_CODE_SETTING_ACTIVITY = 8345;

    }

    public interface BundleKeys {

        String KEY_OBJECT = "obj";
        String KEY_MODE = "mode";
        String KEY_ANDROID_ID = "_androidId";
        String KEY_REG_MOBILE = "mobile";
        String KEY_REG_IMEI = "imei";
        String KEY_LANGUAGE = "language";
        String KEY_SETTING_ORIGIN = "_exOrigin";

    }

    /**
     * Comparisons go by the text, not the field name: STATUS_SUBMITED holds "SUBMITED", which does
     * not equal Statuses.StatusKeys.SUBMITTED, and STATUS_QUEUED holds "QUANTITY EXCEEDS".
     * STATUS_MILLER_CONFIRMED and STATUS_CONFIRMED share one text, as do STATUS_MILLER_REJECTED
     * and STATUS_REJECTED.
     */
    public interface STATUS {
        String STATUS_SAVED = "SAVED";
        String STATUS_PENDING_APPROVAL = "PENDING FOR APPROVAL";
        String STATUS_SUBMITED = "SUBMITED";
        String STATUS_REJECTED = "REJECTED";
        String STATUS_APPROVED = "APPROVED";
        String STATUS_PRINTED = "PRINTED";
        String STATUS_DISCARDED = "DISCARDED";
        String STATUS_PENDING = "PENDING";
        String STATUS_CANCELLED = "CANCELLED";
        String STATUS_ISSUED = "ISSUED";
        String STATUS_QUEUED = "QUANTITY EXCEEDS";
        String STATUS_SYNCED = "SYNCED";
        String ERR_PLEASE_TRY_AGAIN = "Incorrect Response. Please try again.";
        String STATUS_ASSAYING_PENDING = "ASSAYING PENDING";
        String REJECT_STATUS_QUALITY_FAILED = "FAILED QUALITY";
        String STATUS_PRE_REJECTED = "PRE REJECTED";
        String STATUS_COMMODITY_DEACTIVATED = "COMMODITY DEACTIVATED";
        String STATUS_COMPLETE = "COMPLETED";
        String STATUS_INCOMPLETE = "INCOMPLETED";
        String STATUS_NO = "NO";
        String STATUS_YES = "YES";
        String STATUS_MILLER_CONFIRMED = "CONFIRMED";
        String STATUS_MILLER_REJECTED = "REJECTED";
        String STATUS_CONFIRMED = "CONFIRMED";


        /**
         * "SAV" is a separate text from STATUS_SAVED, so an equals check against one of them does
         * not match the other.
         */
        String STATUS_OLD_SAVED = "SAV";

        String STATUS_ACK = "ACKNOWLEDGED";
        /**
         * The single-letter forms collide across meanings: "A" and "R" equal
         * Statuses.StatusKeys.TYPE_CONFIRMED and TYPE_REJECTED and TcpKeys.RTypes.DLT_APPROVE and
         * DLT_REJECT, so the letter alone does not tell which group produced it.
         */
        String STATUS_APPROVED_SHORT = "A";
        String STATUS_PENDING_SHORT = "P";
        String STATUS_REJECTED_SHORT = "R";
        String STATUS_COMPLETE_SHORT = "C";
        String STATUS_SAVED_SHORT = "S";

    }

    /**
     * The MODE_ strings are distinct from BundleKeys values. LANGUAGE_ENGISH and LANGUAGE_MARATHI
     * equal Language.KEY_ENGLISH and KEY_MARATHI.
     */
    public interface BundleValues {
        String MODE_NEW = "mode_new";
        String MODE_PRINTED = "mode_printed";
        String MODE_EDIT = "mode_edit";
        String MODE_VIEW_ONLY = "mode_view";
        String MODE_RO_TO_DISPATCH = "mode_rtd";
        String FOR_ASSAYER = "forAssayer";
        String ORIGIN_SPLASH = "_orgSplash";
        String ORIGIN_CONFIG = "_orgConfig";
        int LANGUAGE_ENGISH = 1;
        int LANGUAGE_MARATHI = 2;
    }

    public interface TcpKeys {

        String APP_VERSION = "VER";
        String APP = "APP";
        String APP_VERSIONS = "AV";
        String RTYPE = "RTYPE";
        String FROM_TXNS = "TXNS";
        String FROM_LOT_ENTRY_SCRREN = "SCREEN";
        String TRANS_CODE = "TC";

        /**
         * Request type codes sent under keys such as RTYPE. FARMER and SYNC_FARMER both hold "FR",
         * so they produce identical requests and cannot both label cases in one switch on strings,
         * since Java rejects duplicate string case labels too.
         */
        interface RTypes {
            String USER_ROLE = "USER";
            String IMAGE_TYPE = "IMGTYPE";
            String IMAGE = "IMG";
            String IFSC = "IFSC";
            String INSTUMENT_TYPE = "IT";
            String RTYPT_RT = "RT";
            String ST = "ST";
            String DT = "DT";
            String DSG = "DSG";
            String MCM = "MCM";
            String MCMLOT = "MCMLOT";
            String QRDATA = "MCMQRLOT";
            String RTYPE_MARKET_FLAG = "MF";
            String FILE_NAME = "FILENM";
            String SYNC_RO = "CRO";
            String FARMER = "FR";
            String SYNC_FARMER = "FR";
            String SYNC_LOTS = "LT";
            String SYNC_DISPATCHES = "DS";
            String SYNC_REJECTED_LOTS = "RLT";
            String SYNC_INVENTORY = "INV";
            String APP_VERSION = "AV";
            String CONFIG_DETAIL = "CFLAG";
            String DLT_APPROVE = "A";
            String DLT_EDIT = "EDIT";
            String DLT_REJECT = "R";
            String MARKET_MILL_WAREHOUSE_MAP = "ER";
            String VRTYMSTR = "VRTYMSTR";
            String UCDTL = "UCDTL";
            String COMMISSION_AGENT = "CA";
            String FARMER_TAC = "FTAC";
            String ASSAY_PARAM = "AP";
            String SDT = "SDT";
            String TL = "TL";
            String UOM_CONVERSION = "UC";
            String PROCUREMENT_COMMODITY = "PR";
            String BQF = "BQF";
            String LOT_WISE_CR = "LWLVL";
            String COMMODITY_GROUP = "CGDTL";
            String LOTWISE_DISPATCH_SUMMARY = "LDS";
            String PIN = "PIN";
            String DISPATCH_ASSAYING = "DSA";
            String DISPATCH_REJECTION_DETAILS = "DRD";
            String DISPATCH_ASSAYING_REJECTION_DETAILS = "DARD";
            String SYNC_LOTWISE_DISPATCHES = "LWD";
            String DUPLICATE_LOTS = "DLT";
            String COMPLETED_LOTS_FOR_LOT_WISE_DISPATCH = "CLT";
            String LAST_LOT_REF_NO = "LLN";
            String FARMER_DETAILS_BUCKET = "BKT";
            String Farmer_PENDING_DETAILS = "FRP";
            String LAND_YIELD_PENDING_LIMIT = "LPDTL";
            String LAND_LIMIT = "OSF";
            String FARMER_REG_DATES = "FVLDT";
            String LAND_REG_DATES = "LVLDT";
            String LVTV = "LVTV";
            String FARMER_CATEGORY="CST_DTL";
            String Farmer_LAND_PENDING_DETAILS ="FRLP";
            String SOCIETY_DETAILS = "SD";
            String DISTRICT_MANDAL_LIST = "APDM";
            String IDTYPE = "IDTYPE";
        }
    }

    public interface SMSTcpHandler {
        String SMS_DETAILS_SEPARATOR = "'";
    }

    /**
     * NO_APPLICABLE and RATE_DEFUALT both hold "NA". APP_UTILITY_SEARCH_PACKAGE is the leading
     * part of APP_UTILITY_PACKAGE, so a startsWith test against it also accepts the full package
     * name.
     */
    public interface AppConfig {
        String APP_NAME = "PR";
        String APP_LOGIN_CLIENT_NAME = "M";
        String MASTER_HOT_KEY = "<MASTER_HOT_KEY>";
        String MASTER_SIT_HOT_KEY = "<MASTER_SIT_HOT_KEY>";
        String OWNER_NAFED = "NAFED";


        String FEATURES = "What's New";
        String NO_APPLICABLE = "NA";


        String APP_UTILITY_LINK = "https://play.google.com/store/apps/details?id=com.teamviewer.quicksupport.market&hl=en";
        String APP_UTILITY_NAME = "Quick Support - Team Viewer";
        String APP_UTILITY_PACKAGE = "com.teamviewer.quicksupport.market";
        String APP_UTILITY_SEARCH_PACKAGE = "com.teamviewer.quicksupport";

        String RATE_DEFUALT="NA";
        String RATE_DEFUALT_N="N";
        String RATE_DEFUALT_M="M";

    }

    /**
     * Two arrays of eight separator characters run side by side: separatorSymbols holds non-ASCII
     * symbols, and separatorSymbolsReadable holds printable ASCII punctuation. Each plain
     * separator takes the symbol at a fixed index, and its _OLD twin takes the readable character
     * at the same index. For example, index 2 gives 'µ' for MAIN_VALUE_SEPARATOR and '=' for
     * MAIN_VALUE_SEPARATOR_OLD. The symbols lie outside ASCII, so the bytes they become depend on
     * the charset used when text is encoded.
     */
    public interface TcpHandler {

        String INTERNAL_PACKET_DETAILS_SEPARATOR_OLD = "`";
        String INTERNAL_PACKET_DETAILS_SEPARATOR_LIST = ",";
        String INTERNAL_PACKET_DETAILS_SEPARATOR_LIST_KEY = "-";


        /**
         * "#" is the same character as separatorSymbolsReadable[6], which
         * INTERNAL_DETAILS_SEPARATOR_OLD is built from, so the two strings are equal.
         */
        String INTERNAL_PACKET_DETAILS_SEPARATOR_ADJUSTED = "#";

        /**
         * The array references are final, but their elements can be reassigned. The derived
         * strings are built once when TcpHandler is initialised, so a later element change does
         * not reach them. Index 7 repeats index 3 in both arrays, so
         * INTERNAL_PACKET_DETAILS_SEPARATOR_SMS equals INTERNAL_PACKET_DETAILS_SEPARATOR ('±').
         * INTERNAL_PACKET_DETAILS_SEPARATOR_SMS_OLD equals INTERNAL_PACKET_DETAILS_SEPARATOR_OLD
         * ('`').
         */
        char[] separatorSymbolsReadable =
                {'|', ';', '=', '`','~','^','#','`'};

        char[] separatorSymbols =
                {'ß', '·', 'µ', '±','÷','°','²','±'};

        /**
         * Character.toChars receives the char widened to a code point, and because every entry
         * lies in the Basic Multilingual Plane it returns one char, so each separator is a
         * one-character String. It is not a compile-time constant, so readers fetch it from this
         * field rather than copying it.
         */
        String MAIN_PACKET_SEPARATOR = new String(Character.toChars(separatorSymbols[0]));

        String MAIN_VALUE_SEPARATOR = new String(Character.toChars(separatorSymbols[2]));
        String INTERNAL_PACKET_DETAILS_SEPARATOR =
                new String(Character.toChars(separatorSymbols[3]));
        String MAIN_PACKET_END =
                new String(Character.toChars(separatorSymbols[4]));
        String MAIN_PACKET_END_END =
                new String(Character.toChars(separatorSymbols[5]));

        String INTERNAL_DETAILS_SEPARATOR =
                new String(Character.toChars(separatorSymbols[6]));

        String INTERNAL_PACKET_DETAILS_SEPARATOR_SMS = new String(Character.toChars(separatorSymbols[7]));


        /**
         * The _OLD forms use the same indices 0, 2, 4, 5, 6 and 7 as their plain twins, giving
         * '|', '=', '~', '^', '#' and '`' against 'ß', 'µ', '÷', '°', '²' and '±'.
         */
        String MAIN_PACKET_SEPARATOR_OLD = new String(Character.toChars(separatorSymbolsReadable[0]));
        String MAIN_VALUE_SEPARATOR_OLD = new String(Character.toChars(separatorSymbolsReadable[2]));
        String MAIN_PACKET_END_OLD = new String(Character.toChars(separatorSymbolsReadable[4]));
        String MAIN_PACKET_END_END_OLD = new String(Character.toChars(separatorSymbolsReadable[5]));
        String INTERNAL_DETAILS_SEPARATOR_OLD =
                new String(Character.toChars(separatorSymbolsReadable[6]));

        String INTERNAL_PACKET_DETAILS_SEPARATOR_SMS_OLD =
                new String(Character.toChars(separatorSymbolsReadable[7]));
    }

    public interface MarketFlagType {
        String PSF = "PSF";
    }

    public interface ConnectionStatus {
        String DISCONNECTED = "Disconnected";
        String CONNECTED = "Connected";
        String ERR_CONNECTION = "Poor connectivity.Please check internet connection.";
        String ERR_SPECIAL_CHARACTER = "Incorrect Request.";
    }

    /**
     * PARAM_INDEX lists the seven ids in order, and PARAM_THRESHOLD equals its length of 7, so a
     * loop bounded by one must stay in step with the other. The ids are consecutive, so
     * PARAM_INDEX[i] equals PARAM_1 + i; index 3 gives 1111114. Elements of the array can still be
     * reassigned by any caller.
     */
    public interface AssayParamIds {

        int PARAM_1 = 1111111;
        int PARAM_2 = 1111112;
        int PARAM_3 = 1111113;
        int PARAM_4 = 1111114;
        int PARAM_5 = 1111115;
        int PARAM_6 = 1111116;
        int PARAM_7 = 1111117;

        int PARAM_THRESHOLD = 7;

        int[] PARAM_INDEX = {PARAM_1, PARAM_2, PARAM_3, PARAM_4, PARAM_5, PARAM_6, PARAM_7};

    }

    public interface ReferenceNoValues {
        String OPTIONAL = "Optional";
        String MANDATORY = "Mandatory";
    }

    public interface SupportHeaderLabels {
        String APPS = "Utility Apps";
        String HELP = "Help";
    }

    public interface LabelValues {
        String APP_NAME = "eSamridhi-Center";
        String APP_LOGS = "Logs";
    }

    /**
     * Several codes share a number: 9002 three times, 9005 for TC_LOTWISE_DISPATCH and
     * TC_DISPATCH, 9027 twice, 9032 for approving and rejecting a duplicate lot, 9056 and 9057 for
     * both land requests and lot status, and 896 three times. Code keyed on the number treats each
     * group as one code, and a switch can list each number only once. The two negative values
     * cannot equal any of the positive codes.
     */
    public interface TransCodes {

        int TC_ERROR_CONNECTION = -2222;
        int TC_ERROR_SERVER_DOWN = -9999;
        int TC_REGISTRATION = 10001;
        int TC_SUBMIT_OTP = 10015;
        int TC_FETCH_OTP = 10014;
        int TC_FETCH_TALUKA_FOR_PIN = 9002;
        int TC_FETCH_STATE_DISTRICT = 9002;
        int TC_MSTR_DWNLD = 9001;
        int TC_FETCH_DISTRICT_TALUKA = 9002;
        int TC_LOT_COLLECTION = 9003;
        int TC_READY_TO_LOAD = 9004;
        int TC_LOTWISE_DISPATCH = 9005;
        int TC_FARMER_MSTR_DWNLD = 9011;
        int TC_DISPATCH = 9005;
        int TC_VIEW_INVENTORY = 9006;
        int TC_DWNLD_TXN_DATA = 9022;
        int TC_DAILY_INVENTORY_SUMMARY = 9021;
        int TC_LOT_COLLECTION_ASSAYING = 9027;
        int TC_VIEW_DISPATCH_SUMMARY = 9028;
        int TC_FETCH_WAREHOUSE_DETAILS = 9049;
        int TC_ACCEPT_ASSAYING = 9048;
        int TC_ACCEPT_BAG_RECEIPT = 9067;
        int TC_ACCEPT_BAG_RECEIPT_FAILURE = 9070;
        int TC_REJECT_BAG_RECEIPT = 9068;
        int TC_CENTER_REPORT = 9073;
        int TC_FETCH_FARMER_UTILIZATION = 9030;
        int TC_FETCH_FARMER_LAND_YIELD_LIMIT = 9060;
        int TC_FETCH_DUPLICATE_LOTS = 9031;
        int TC_APPROVE_DUPLICATE_LOT_FOR_NAFED = 9032;
        int TC_EDIT_DUPLICATE_LOT_FOR_NAFED = 9033;
        int TC_REJECT_DUPLICATE_LOT_FOR_NAFED = 9032;
        int TC_FARMER_BANK_DETAILS_REQUEST = 9052;
        int TC_FARMER_LAND_DETAILS_REQUEST = 9053;
        int TC_SYNC_DATA_REQUEST = 9051;
        int TC_ASSAYING_VALUE_FOR_NAFED_SUCCESS = 9027;
        int TC_ASSAYING_VALUE_FOR_NAFED_FAILURE = 939;
        int ERR_LAND_REGISTRATION_ENDED = 985;
        int TC_FARMER_LAND_DETAILS_APPROVAL_PENDING = 896;
        int TC_FARMER_LAND_DETAILS_ALREADY_EXISTS = 989;
        int TC_DELETE_LAND_DETAILS_APPROVAL_PENDING = 896;
        int TC_YEILD_DETAILS_ALREADY_EXISTS = 889;
        int TC_YEILD_DETAILS_APPROVAL_PENDING = 896;
        int TC_FARMER_IMAGE_DETAILS_SEND_REQUEST = 9050;
        int TC_FARMER_IMAGE_DETAILS_ALREADY_EXISTS = 9089;
        int TC_DELETE_YEILD_DETAILS = 9062;
        int TC_DELETE_LAND_DETAILS = 9057;
        int TC_FARMER_MODEIFY_LAND_DETAILS_REQUEST = 9056;
        int TC_FARMER_MODEIFY_YEILD_DETAILS_REQUEST = 9061;
        int TC_MODIFY_FARMER_DETAILS = 9054;
        int TC_MODIFY_BANK_DETAILS = 9055;
        int TC_FETCH_FARMER = 9058;
        int TC_FETCH_IFSC_DATA = 9059;
        int TC_LOT_PROCESS_STATUS = 9056;
        int TC_LOT_MODIFICATION_STATUS = 9057;
        int TC_CATEGORY_REQUEST = 9063;
        int TC_WEIGHMENT = 9077;
        int TC_WEIGHMENT_DUPLICATE = 1047;
        int TC_FETCH_LOTS_FOR_DISPATCH = 9065;
        int TC_FETCH_VILLAGE = 9066;
        int TC_FETCH_FARMER_LAND = 9064;
        int TC_SEND_QR=9082;
        int TC_GEO_LOCATION=9083;
        int TC_NEW_LOT_COLLECTION=9074;
        int TC_LOT_ASSAY_REQUESt=9075;
        int TC_LOT_ASSAY_APPROVAL_REQUEST=9076;
        int TC_LOT_REJECTION=9113;
    }


    /**
     * Several SMS codes drop the zero of a matching TransCodes value, e.g. TC_SMS_LOT_COLLECTION
     * 903 beside TransCodes.TC_LOT_COLLECTION 9003. The two intimation codes keep four digits and
     * equal TransCodes 9054 and 9050. TC_REPORT_ERROR is the one String in this group.
     */
    public interface SMSTransCodes {
        String TC_REPORT_ERROR = "ERROR_TC";
        int TC_SMS_MSTR_DWNLD = 901;
        int TC_SMS_REGISTRATION = 902;
        int TC_SMS_LOT_COLLECTION = 903;
        int TC_SMS_READY_TO_LOAD = 904;
        int TC_SMS_DISPATCH = 905;
        int TC_SMS_VIEW_INVENTORY = 906;
        int TC_DAILY_INVENTORY_SUMMARY = 921;
        int TC_SMS_LOT_COLLECTION_ASSAYING = 927;
        int TC_SMS_INTEMATION_DISPATCH_STATUS = 9054;
        int TC_SMS_INTEMATION_DO_GENERATION = 9050;
        int TC_ACCEPT_BAG_RECEIPT = 967;
        int TC_SMS_SYNC_DATA_REQUEST = 951;
        int TC_SMS_FARM_BANK_DTL_REQUEST = 952;
        int TC_SMS_FARM_LAND_DTL_REQUEST = 953;
    }


    /**
     * Host and port pairs, primary and secondary, for production, SIT and UAT. The SIT and UAT
     * pairs all name one host and differ only by port, 40010 against 40203, while primary and
     * secondary production share port 40009 on different hosts.
     */
    public interface ServerConfig {
        String PRIMARY_SERVER_IP_ADD = "services.prod.example";
        int PRIMARY_SERVER_PORT = 40009;
        String PRIMARY_SIT_SERVER_IP_ADD = "services.test.example";
        int PRIMARY_SIT_SERVER_PORT = 40010;
        String PRIMARY_UAT_SERVER_IP_ADD = "services.test.example";
        int PRIMARY_UAT_SERVER_PORT = 40203;
        String SECONDARY_SERVER_IP_ADD = "services2.prod.example";
        int SECONDARY_SERVER_PORT = 40009;
        String SECONDARY_SIT_SERVER_IP_ADD = "services.test.example";
        int SECONDARY_SIT_SERVER_PORT = 40010;
        String SECONDARY_UAT_SERVER_IP_ADD = "services.test.example";
        int SECONDARY_UAT_SERVER_PORT = 40203;
    }

    /**
     * Schema versions run 2 to 29 with no gaps, so the next version continues the sequence at 30.
     */
    public interface DatabaseConfig {
        String DATABASE_NAME = "e-SamridhiCenter.db3";
        int DATABASE_VERSION_2 = 2;
        int DATABASE_VERSION_3 = 3;
        int DATABASE_VERSION_4 = 4;
        int DATABASE_VERSION_5 = 5;
        int DATABASE_VERSION_6 = 6;
        int DATABASE_VERSION_7 = 7;
        int DATABASE_VERSION_8 = 8;
        int DATABASE_VERSION_9 = 9;
        int DATABASE_VERSION_10 = 10;
        int DATABASE_VERSION_11 = 11;
        int DATABASE_VERSION_12 = 12;
        int DATABASE_VERSION_13 = 13;
        int DATABASE_VERSION_14 = 14;
        int DATABASE_VERSION_15 = 15;
        int DATABASE_VERSION_16 = 16;
        int DATABASE_VERSION_17 = 17;
        int DATABASE_VERSION_18 = 18;
        int DATABASE_VERSION_19 = 19;
        int DATABASE_VERSION_20 = 20;
        int DATABASE_VERSION_21 = 21;
        int DATABASE_VERSION_22 = 22;
        int DATABASE_VERSION_23 = 23;
        int DATABASE_VERSION_24 = 24;
        int DATABASE_VERSION_25 = 25;
        int DATABASE_VERSION_26 = 26;
        int DATABASE_VERSION_27 = 27;
        int DATABASE_VERSION_28 = 28;
        int DATABASE_VERSION_29 = 29;
    }


    public interface DOCUMENT_NAME {

        String VOTER_ID = "Voter ID";
        String AADHAR_ID = "Aadhaar ID";
    }


    /**
     * ImagePath calls FileManager.getPathBasedOnAndroidVersion() once, when FilePath is first
     * initialised, and keeps that result for the life of the process. The path ends with a
     * separator, so a file name can be appended directly: with "/" as File.separator, ImagePath +
     * "a.jpg" ends in "/Images/a.jpg".
     */
    public interface FilePath {

        String ImagePath = FileManager.getPathBasedOnAndroidVersion() +
                File.separator + "Images" +
                File.separator;

    }

    public interface COMMODITY_PARAM_TYPES {
        String CAP = "CAP";
        String FLOOR = "FLOOR";
        String DISCRETE = "DISCRETE";
        String CAPDATE = "CAPDATE";
        String FLOORDATE = "FLOORDATE";
        String RANKEDLIST = "RANKEDLIST";
        String LOCATIONRANKEDLIST = "LOCATIONRANKEDLIST";
        String LOCATIONBASEDLIST = "LOCATIONBASEDLIST";
        String SIMPLELIST = "SIMPLELIST";
        String MODERANKEDLIST = "MODERANKEDLIST";
        String MODEBASEDLIST = "MODEBASEDLIST";
    }

    /**
     * The three UI type numbers differ from each other and from the four rule numbers below, so a
     * value from either group can be told apart.
     */
    public interface COMMODITY_PARAM_UI_TYPES {
        int EDIT_TEXT = 876;
        int SPINNER = 346;
        int DATE_PICKER = 757;
    }

    public interface COMMODITY_PARAM_UI_TYPE_RULES {
        int DROPDOWN = 4167;
        int CAP_FLOOR = 3456;
        int DISCRETE = 5647;
        int DATE = 4567;
    }

    /**
     * Serial numbers run 1 to 25 in menu order, but DOWNLOAD_DISPATCH_LOCATIONS repeats 20 with
     * DOWNLOAD_TXN, so a lookup by number cannot tell those two items apart.
     */
    public interface MENU_ITEM_SERIAL_NUMBER {
        int VIEW_BAG_RECEIPT = 1;
        int FARMER_REGISTRATION = 2;
        int VIEW_FARMERS = 3;
        int LOT_COLLECTION = 4;
        int VIEW_LOTS = 5;
        int DUPLICATE_LOTS = 6;
        int LOT_REJECTION = 7;
        int VIEW_REJECTED_LOT = 8;
        int LOT_COLLECTION_ASSAYING = 9;
        int VIEW_LOT_COLLECTION_ASSAYING = 10;
        int VIEW_INVENTORY = 11;
        int VIEW_BAG_INVENTORY = 12;
        int VIEW_REQUEST_LIST = 13;
        int VIEW_RO_LIST = 14;
        int DISPATCH_ENTRY = 15;
        int VIEW_DISPATCHES = 16;
        int DAILY_SUMMARY = 17;
        int DISPATCH_SUMMARY = 18;
        int DOWNLOAD_MASTER = 19;
        int DOWNLOAD_TXN = 20;
        int CENTER_REPORT = 21;
        int SETTINGS = 22;
        int SUPPORT = 23;
        int EXIT = 24;
        int LOG_OUT = 25;
        int DOWNLOAD_DISPATCH_LOCATIONS = 20;

    }

    public interface DEFAULT_VALUES {
        String DEFAULT_MARKET = "DEFAULT";

    }

    /**
     * Combined roles are single codes joined by commas in a fixed order, so split(",") recovers
     * the single codes. String.equals is order sensitive, so "CA,CW" matches CACW but "CW,CA"
     * matches no field here.
     */
    public interface USER_ROLES {
        String CENTER_INCHARGE = "CA";
        String WEIGH_MAN = "CW";
        String ASSAYER = "CY";
        String REVENUE_OFFICER = "RV";
        String SCCA="SC,CA";
        String SCCW="SC,CW";
        String SCCY="SC,CY";
        String SCCACW="SC,CA,CW";
        String SCCYCW = "SC,CY,CW";
        String CACW = "CA,CW";
        String CYCA = "CY,CA";
        String CYCW = "CY,CW";
        String CYCACW= "CY,CA,CW";
        String SCCYCA = "SC,CY,CA";
        String SCCYCACW= "SC,CY,CA,CW";
        String SOCIETY_OPERATOR = "SO";
        String SOCIETY_ADMIN = "SC";
        String AGRICULTURAL_OFFICER = "AR";
    }

    /**
     * SEPERATOR and EXTENTION are the joining pieces kept beside the prefixes; EXTENTION already
     * includes the dot, so no extra "." is needed before it.
     */
    public interface ImageTypePrefix {
        String SEPERATOR = "_";
        String FARMER_PROFILE_IMAGE_BASICS = "FP";
        String FARMER_BASIC_REG_IMG = "FBD";
        String FARMER_BANK_REG_IMG = "FBK";
        String FARMER_BASIC = "ID";
        String FARMER_BANK = "BD";
        String FARMER_LAND = "M";
        String FARMER_CERTIFICATE = "C";
        String FARMER_CERTIFICATE_LAND = "ALL";
        String FARMER_LAND_REG_IMG = "FLD";
        String FARMER_LAND_CERT_REG_IMG = "FLC";
        String FARMER_YEILD_CERTIFICATE = "YL";
        String EXTENTION = ".jpg";
    }

    /**
     * Image group keys: each of the three registration groups has a matching _MOD form for
     * modifications.
     */
    public interface ImageBucketDetails {
        String FARMER_PROFILE_IMAGE = "PROFILE_IMG_AWS";
        String FARMER_BASIC = "BASIC_REG";
        String FARMER_BANK = "BANK_REG";
        String FARMER_LAND = "LAND_REG";
        String FARMER_BASIC_MODIFIED = "BASIC_MOD";
        String FARMER_BANK_MODIFIED = "BANK_MOD";
        String FARMER_LAND_MODIFIED = "LAND_MOD";
    }

    //  Dispatch Keys-Values


    public interface DispatchToKeys {
        /**
         * The key and value interfaces pair by field name: MILL maps "ML" to "Mill" and WAREHOUSE
         * maps "WH" to "Warehouse".
         */
        String MILL = "ML";
        String WAREHOUSE = "WH";
    }

    public interface DispatchToValues {
        String MILL = "Mill";
        String WAREHOUSE ="Warehouse";
    }

    /**
     * Builds a new map of dispatch destination codes to labels on every call, so a caller may
     * change the result without affecting later calls. If the stored flag is false the result is
     * {WH=Warehouse}, and if it is true the result also holds ML=Mill. HashMap does not keep
     * insertion order, so a caller listing the entries cannot count on the warehouse coming first.
     */
    public static HashMap<String, String> DispatchTo(Context context) {
        AppPreferences appPreferences = new AppPreferences(context);

        HashMap<String, String> dispatchTo = new HashMap<>();


        dispatchTo.put(DispatchToKeys.WAREHOUSE, DispatchToValues.WAREHOUSE);
        // The stored flag is the only input that changes the result; the warehouse entry above is
        // added in every case.
        if (appPreferences.getDispatchToMillWarehouseFlag())
            dispatchTo.put(DispatchToKeys.MILL, DispatchToValues.MILL);


        return dispatchTo;
    }

}

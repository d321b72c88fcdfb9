/*
 * Holds the shared static socket and chooses the issue-report server host and port, first from
 * system-property overrides and otherwise from the UAT and SIT flags on
 * ErrorReportHandler.appInfo, which map to ServerConfig entries. encodePackets rewrites the
 * TcpHandler special separator characters to their readable counterparts. SMSToBeRestricted tests
 * a numeric code against a set built lazily from ERR_TC. The date helpers move timestamps between
 * a day-first and a year-first pattern. The only mutable shared state is m_Socket and that lazily
 * filled set.
 */
package example.neml.com.errorloggingmanager.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import example.neml.com.errorloggingmanager.ErrorReportHandler;

import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class CommonUtils {
	/**
	 * Log tag passed to every Log.e call in this class.
	 */
	public static final String TAG="SMSMANAGER LIBRARY";
public static final String APPTYPEVALUE="A";


	
	public static final int TC_REPORT_ERROR=1000;

	/**
	 * These negative codes cannot collide with any ERR_TC value, since every ERR_TC value is
	 * positive.
	 */
	public static final int TC_ERROR_SERVER_DOWN = -9999;
	
	public static final int INCORRECT_RESPONSE= -45632;
	
	/**
	 * Interface fields are implicitly public static final, so each code is a compile-time
	 * constant; SMSToBeRestricted builds its set from these.
	 */
	public interface ERR_TC {

		int ERR_ASSYAING_NOT_DONE = 941;
		int ERR_VALIDATION_DATA_NOT_FOUND = 945;
		int ERR_ASSAYED_QTY_EXCEEDED = 965;
		int ERR_ASSAYER_REJ_QTY_EXCEEDED = 966;
		int ERR_ALREADY_ASSAYED = 968;
		int ERR_TOTAL_ASSAYED_QTY_EXCEEDED = 967;
		int ERR_INCORRECT_ROLE = 911;
		int ERR_PACKET_OK = 913;
		int ERR_USER_NOT_LOGGED_IN = 915;
		int ERR_FARMER_FROM_UNREGISTERED_MARKET = 970;
		int ERR_INVALID_LOT_ID = 938;
		int ERR_INVALID_MARKET = 963;
		int ERR_INVALID_ASSAYING_METHODOLOGY=960;
		int ERR_INVALID_REQUEST_ID = 961;
		int ERR_INACTIVE_COMMODITY = 957;
		int ERR_INVALID_COMMODITY = 956;

		int ERR_USERID = 904;
		int ERR_PWD = 906;
		int ERR_MKT = 905;
		int ERR_DOCUMENT_ALREADY_REGISTERED = 901;
		int ERR_LOT_ALREADY_REGISTERED = 924;
		int ERR_FARMER_ALREADY_REGISTERED = 969;
		int ERR_MOB_ALREADY_REGISTERED = 903;
		int ERR_INVALID_TRANSCODE = 908;
		int ERR_ID_GEN_EXCEED = 909;
		int ERR_NO_DATA_FOUND = 910;
		int ERR_IMEI_NOT_FOUND = 205;
		int ERR_DEVICE_NOT_ACTIVE = 940;
		int ERR_LOT_ALREADY_PROCESSED = 958;
		int ERR_STATE_NAME = 914;
		int ERR_INVALID_MOBNO = 918;
		int ERR_NO_NEW_RECORD = 951;
		int ERR_MKT_CM_NOT_FOUND = 926;
		int ERR_DUPLICATE_6RNO = 932;
		int ERR_CA_NOT_VALID = 933;
		int ERR_FUTURE_DATE = 930;
		int ERR_TMID_NOT_FOUND = 916;
		int ERR_UNIQUEID_ALREADY_REGISTERED = 902;
		int ERR_DB_ERROR = 666;
		int ERR_MSTR_NO_RECORDS = 401;
		int ERR_INVALID_INSTANCEID = 919;
		int ERR_INVALID_MOBILENO = 923;
		int ERR_INVALID_NO_OF_BAGS = 922;
		int ERR_INVALID_DATE = 928;
		int ERR_CHECK_APPROVAL = 701;
		int ERR_DISPATCH_QTY_EXCEEDED = 929;
		int ERR_LOT_ALREADY_ASSAYED = 939;
		int ERR_FARMER_NOT_REGISTERED = 921;
		int ERR_INVALID_DOC_NO = 927;
		int ERR_DISPATCH_NOT_FOUND = 942;
		int ERR_INVALID_REFERENCE_NO = 937;
		int ERR_DEVICE_NOT_REGISTERED = 925;
		int ERR_FARMER_ALREADY_MAPPED = 971;
		int ERR_COLLECTION_CLOSED = 959;
		int ERR_COMMODITY_MILLER_NOT_MAPPED = 962;
		int ERR_FUNCTIONALITY_NOT_RELEASED = 972;
		int ERR_INVENTORY_NOT_AVAILABLE = 964;

		/**
		 * Of all the ERR_TC codes, only this one (949) is left out of SMSToBeRestricted's set, so
		 * "949" yields false there.
		 */
		int RR_FARMER_NOT_REGISTER = 949;
		int ERR_LOT_COLLECTION_WRONG_DATE = 950;
		int ERR_DIST_NAME = 952;
		int ERR_FARMER_LAND_NOT_REGISTER = 953;
		int ERR_INVALID_SURVEY_NUMBER = 948;
		int ERR_INVALID_REGISTERED_STATE = 935;
		int ERR_QTY_UTILIZATION_EXHAUSTED = 947;
		int ERR_PROCUREMENT_LIMIT_NOT_DEFINED = 946;
		int ERR_DAILY_UTILIZATION_EXHAUSTED = 944;
		int ERR_RO_NOT_ACTIVE = 934;

		int ERR_ALREADY_DISPATCHED = 931;
		int ERR_INVALID_RO_NO = 943;
		int ERR_NEGATIVE_INVENTORY = 936;

	}

	
	
	


	
	
    public interface TcpHandler {
        /**
         * Code points are given as numbers, and the constants below pair each index here with the
         * same index in separatorSymbolsReadable. Entries 3 and 7 hold the same value, so
         * INTERNAL_PACKET_DETAILS_SEPARATOR and INTERNAL_PACKET_DETAILS_SEPARATOR_SMS are the same
         * one-character string.
         */
        public static final char[] separatorSymbols = { (char) 223, (char) 183,
                (char) 181, (char) 177, (char) 247, (char) 176, (char) 178,
                (char) 177 };
        /**
         * These are the ASCII counterparts. Entries 3 and 7 are both the backtick, so both
         * internal-detail separators encode to the same output.
         */
        public static final char[] separatorSymbolsReadable = { '|', ';', '=',
                '`', '~', '^', '#', '`' };
        // separators from above array
        public static final String MAIN_PACKET_SEPARATOR = new String(
                Character.toChars(separatorSymbols[0]));                // ß
        /**
         * Character.toChars widens the char to a code point and returns a one-element array, so
         * each of these constants is a single-character String.
         */
        public static final String MAIN_VALUE_SEPARATOR = new String(
                Character.toChars(separatorSymbols[2]));                // µ
        public static final String INTERNAL_PACKET_DETAILS_SEPARATOR = new String(
                Character.toChars(separatorSymbols[3]));                // ±
        public static final String MAIN_PACKET_END = new String(
                Character.toChars(separatorSymbols[4]));                // ÷ END
        public static final String MAIN_PACKET_END_END = new String(
                Character.toChars(separatorSymbols[5]));                // ° END
        public static final String MAIN_PACKET_SEPARATOR_OLD = new String(
                Character.toChars(separatorSymbolsReadable[0]));        // |
        public static final String MAIN_VALUE_SEPARATOR_OLD = new String(
                Character.toChars(separatorSymbolsReadable[2]));        // =
        /**
         * Written as a literal, but it equals INTERNAL_PACKET_DETAILS_SEPARATOR_OLDER, which takes
         * readable index 3.
         */
        public static final String INTERNAL_PACKET_DETAILS_SEPARATOR_OLD = "`";
		/**
		 * The same character as INTERNAL_DETAILS_SEPARATOR_OLD, which takes readable index 6.
		 */
		public static final String INTERNAL_PACKET_DETAILS_SEPARATOR_ADJUSTED =  "#";
		public static final String INTERNAL_PACKET_DETAILS_SEPARATOR_OLDER = new String(
                Character.toChars(separatorSymbolsReadable[3]));        // `
        public static final String MAIN_PACKET_END_OLD = new String(
                Character.toChars(separatorSymbolsReadable[4]));        // ~ END
        public static final String MAIN_PACKET_END_END_OLD = new String(
                Character.toChars(separatorSymbolsReadable[5]));        // ^ END

        public static final String INTERNAL_DETAILS_SEPARATOR = new String(
                Character.toChars(separatorSymbols[6]));                // ²
        public static final String INTERNAL_PACKET_DETAILS_SEPARATOR_SMS = new String(
                Character.toChars(separatorSymbols[7]));                // ±
        public static final String INTERNAL_DETAILS_SEPARATOR_OLD = new String(Character.toChars(separatorSymbolsReadable[6]));
        public static final String INTERNAL_PACKET_DETAILS_SEPARATOR_SMS_OLD = new String(Character.toChars(separatorSymbolsReadable[7]));
    }

    /**
     * Static socket shared across the process; in this class only resetBusinessSocket touches it,
     * closing it and clearing it.
     */
    public static Socket m_Socket;

    public static void resetBusinessSocket() {

    	// The null check makes repeated calls harmless: after a successful reset, a second call
    	// does nothing.
    	if (m_Socket != null) {
            try {
                m_Socket.close();

                // The field is cleared only after close returns. If close throws, the catch skips
                // this assignment and the field still refers to the old socket.
                m_Socket = null;

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }
    /**
     * UAT is checked before SIT, so when both flags are set the UAT host is used. The production
     * host is returned only when neither flag is set. ErrorReportHandler.appInfo must be
     * initialised before this call. The system property "errorloggingmanager.host" (with
     * "errorloggingmanager.port") overrides all three, e.g. to reach a local stand-in server.
     */
    public static String getIssueReportHostIPAddress(Context context) {
		// Any non-null property value wins. The host and port overrides are independent, so
		// setting only the host still takes the port from the UAT and SIT flags.
		if (System.getProperty("errorloggingmanager.host") != null)
			return System.getProperty("errorloggingmanager.host");
		if(ErrorReportHandler.appInfo.isUATConnected()){
			return ServerConfig.ISSUE_REPORT_UAT_SERVER_IP_ADD;
		}else if (ErrorReportHandler.appInfo.isSITConnected()){

			return ServerConfig.ISSUE_REPORT_SIT_SERVER_IP_ADD;

		}else
			return ServerConfig.ISSUE_REPORT_SERVER_IP_ADD;
	}

	/**
	 * Uses the same precedence as the host method. With isUATConnected true it returns 40282
	 * whatever SIT says; with only SIT true it returns 48661; with neither it returns 40282.
	 */
	public static int getIssueReportHostPortNumber(Context context) {
		// Integer.getInteger returns null when the property is absent or is not a decimal integer,
		// so a malformed value falls through to the flag choice instead of throwing.
		if (Integer.getInteger("errorloggingmanager.port") != null)
			return Integer.getInteger("errorloggingmanager.port");
		if(ErrorReportHandler.appInfo.isUATConnected()){

			return ServerConfig.ISSUE_REPORT_UAT_SERVER_PORT;
		}else if (ErrorReportHandler.appInfo.isSITConnected()){

			return ServerConfig.ISSUE_REPORT_SIT_SERVER_PORT;

		}else
			return ServerConfig.ISSUE_REPORT_SERVER_PORT;
	}


	/**
	 * Replaces the special separator symbols with their readable counterparts.
	 */
	public static String encodePackets(String message) {

    	// A null message throws NullPointerException here. replaceAll treats its first argument as
    	// a regex, but each pattern is one character with a code above 127 and no regex meaning,
    	// and no replacement holds $ or a backslash, so each call swaps characters literally.
    	// Every replacement is ASCII and no pattern is, so no step can feed another and the order
    	// of steps does not change the result.
    	message = message.replaceAll(TcpHandler.MAIN_PACKET_SEPARATOR,TcpHandler.MAIN_PACKET_SEPARATOR_OLD);
    	message = message.replaceAll(TcpHandler.MAIN_VALUE_SEPARATOR,TcpHandler.MAIN_VALUE_SEPARATOR_OLD);
    	message = message.replaceAll(TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR,TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR_OLD);
    	message = message.replaceAll(TcpHandler.MAIN_PACKET_END,TcpHandler.MAIN_PACKET_END_OLD);
    	message = message.replaceAll(TcpHandler.MAIN_PACKET_END_END,TcpHandler.MAIN_PACKET_END_END_OLD);
    	message = message.replaceAll(TcpHandler.INTERNAL_DETAILS_SEPARATOR,TcpHandler.INTERNAL_DETAILS_SEPARATOR_OLD);
    	// The INTERNAL_PACKET_DETAILS_SEPARATOR step above has already turned this same character
    	// into a backtick, so this call finds nothing; it would have produced the same backtick
    	// anyway.
    	message = message.replaceAll(TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR_SMS,TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR_SMS_OLD);

		return message;
	}
	


	/**
	 * Used as a set: each key maps to itself and only containsKey is read. It starts empty and is
	 * filled on the first SMSToBeRestricted call.
	 */
	private static HashMap<Integer, Integer> TC_SET = new HashMap<Integer, Integer>();

	/**
	 * Checks whether the given transcode belongs to the set of error codes
	 * whose response should be restricted. A transcode that cannot be parsed
	 * is treated as 0.
	 */

	public static boolean SMSToBeRestricted(String tc) {

		// Stays 0 when parsing fails, including for null, blank or padded text such as " 913".
		// Since 0 is not in the set, such input returns false.
		int transcode = 0;

		try {
			transcode = Integer.parseInt(tc);
		} catch (Exception e) {
			Log.e(TAG, "SMSToBeRestricted: ", e);
		}

		// Built only on the first call. The double-brace form creates an anonymous HashMap
		// subclass whose instance initializer runs the puts, and that subclass then replaces the
		// field.
		if (TC_SET.isEmpty()) {
			TC_SET = new HashMap<Integer, Integer>() {
				{
					// Holds every ERR_TC code except RR_FARMER_NOT_REGISTER. ERR_DEVICE_NOT_ACTIVE
					// and ERR_RO_NOT_ACTIVE are each put twice, which just overwrites the same
					// entry. Example: "913" (ERR_PACKET_OK) gives true, while "1000" gives false.
					put(ERR_TC.ERR_MSTR_NO_RECORDS, ERR_TC.ERR_MSTR_NO_RECORDS);
					put(ERR_TC.ERR_DB_ERROR, ERR_TC.ERR_DB_ERROR);
					put(ERR_TC.ERR_IMEI_NOT_FOUND ,ERR_TC.ERR_IMEI_NOT_FOUND);
					put(ERR_TC.ERR_CHECK_APPROVAL,ERR_TC.ERR_CHECK_APPROVAL);
					put(ERR_TC.ERR_DOCUMENT_ALREADY_REGISTERED,ERR_TC.ERR_DOCUMENT_ALREADY_REGISTERED);
					put(ERR_TC.ERR_UNIQUEID_ALREADY_REGISTERED,ERR_TC.ERR_UNIQUEID_ALREADY_REGISTERED);
					put(ERR_TC.ERR_USERID,ERR_TC.ERR_USERID);
					put(ERR_TC.ERR_MKT,ERR_TC.ERR_MKT);
					put(ERR_TC.ERR_PWD,ERR_TC.ERR_PWD);
					put(ERR_TC.ERR_MOB_ALREADY_REGISTERED,ERR_TC.ERR_MOB_ALREADY_REGISTERED);
					put(ERR_TC.ERR_INVALID_TRANSCODE,ERR_TC.ERR_INVALID_TRANSCODE);
					put(ERR_TC.ERR_ID_GEN_EXCEED,ERR_TC.ERR_ID_GEN_EXCEED);
					put(ERR_TC.ERR_NO_DATA_FOUND,ERR_TC.ERR_NO_DATA_FOUND);
					put(ERR_TC.ERR_INCORRECT_ROLE,ERR_TC.ERR_INCORRECT_ROLE);
					put(ERR_TC.ERR_PACKET_OK,ERR_TC.ERR_PACKET_OK);
					put(ERR_TC.ERR_STATE_NAME,ERR_TC.ERR_STATE_NAME);
					put(ERR_TC.ERR_USER_NOT_LOGGED_IN,ERR_TC.ERR_USER_NOT_LOGGED_IN);
					put(ERR_TC.ERR_TMID_NOT_FOUND,ERR_TC.ERR_TMID_NOT_FOUND);
					put(ERR_TC.ERR_INVALID_MOBNO, ERR_TC.ERR_INVALID_MOBNO);
					put(ERR_TC.ERR_DEVICE_NOT_ACTIVE,ERR_TC.ERR_DEVICE_NOT_ACTIVE);
					put(ERR_TC.ERR_INVALID_INSTANCEID,ERR_TC.ERR_INVALID_INSTANCEID);
					put(ERR_TC.ERR_INVALID_NO_OF_BAGS,ERR_TC.ERR_INVALID_NO_OF_BAGS);
					put(ERR_TC.ERR_INVALID_MOBILENO,ERR_TC.ERR_INVALID_MOBILENO);
					put(ERR_TC.ERR_INVALID_DOC_NO,ERR_TC.ERR_INVALID_DOC_NO);
					put(ERR_TC.ERR_INVALID_DATE,ERR_TC.ERR_INVALID_DATE);
					put(ERR_TC.ERR_FARMER_FROM_UNREGISTERED_MARKET,ERR_TC.ERR_FARMER_FROM_UNREGISTERED_MARKET);

					put(ERR_TC.ERR_FARMER_NOT_REGISTERED,ERR_TC.ERR_FARMER_NOT_REGISTERED);
					put(ERR_TC.ERR_FARMER_ALREADY_REGISTERED,ERR_TC.ERR_FARMER_ALREADY_REGISTERED);
					put(ERR_TC.ERR_LOT_ALREADY_REGISTERED,ERR_TC.ERR_LOT_ALREADY_REGISTERED);
					put(ERR_TC.ERR_LOT_ALREADY_PROCESSED,ERR_TC.ERR_LOT_ALREADY_PROCESSED);
					put(ERR_TC.ERR_MKT_CM_NOT_FOUND,ERR_TC.ERR_MKT_CM_NOT_FOUND);
					put(ERR_TC.ERR_DEVICE_NOT_REGISTERED,ERR_TC.ERR_DEVICE_NOT_REGISTERED);
					put(ERR_TC.ERR_DISPATCH_QTY_EXCEEDED,ERR_TC.ERR_DISPATCH_QTY_EXCEEDED);
					put(ERR_TC.ERR_FUTURE_DATE,ERR_TC.ERR_FUTURE_DATE);
					put(ERR_TC.ERR_DUPLICATE_6RNO,ERR_TC.ERR_DUPLICATE_6RNO);
					put(ERR_TC.ERR_CA_NOT_VALID,ERR_TC.ERR_CA_NOT_VALID);
					put(ERR_TC.ERR_NEGATIVE_INVENTORY,ERR_TC.ERR_NEGATIVE_INVENTORY);
					put(ERR_TC.ERR_RO_NOT_ACTIVE,ERR_TC.ERR_RO_NOT_ACTIVE);
					put(ERR_TC.ERR_INVALID_REGISTERED_STATE,ERR_TC.ERR_INVALID_REGISTERED_STATE);
					put(ERR_TC.ERR_INVALID_REFERENCE_NO,ERR_TC.ERR_INVALID_REFERENCE_NO);
					put(ERR_TC.ERR_INVALID_LOT_ID,ERR_TC.ERR_INVALID_LOT_ID);
					put(ERR_TC.ERR_DEVICE_NOT_ACTIVE,ERR_TC.ERR_DEVICE_NOT_ACTIVE);
					put(ERR_TC.ERR_LOT_ALREADY_ASSAYED,ERR_TC.ERR_LOT_ALREADY_ASSAYED);
					put(ERR_TC.ERR_ALREADY_DISPATCHED,ERR_TC.ERR_ALREADY_DISPATCHED);
					put(ERR_TC.ERR_PROCUREMENT_LIMIT_NOT_DEFINED,ERR_TC.ERR_PROCUREMENT_LIMIT_NOT_DEFINED);
					put(ERR_TC.ERR_VALIDATION_DATA_NOT_FOUND,ERR_TC.ERR_VALIDATION_DATA_NOT_FOUND);
					put(ERR_TC.ERR_DAILY_UTILIZATION_EXHAUSTED,ERR_TC.ERR_DAILY_UTILIZATION_EXHAUSTED);
					put(ERR_TC.ERR_INVALID_RO_NO,ERR_TC.ERR_INVALID_RO_NO);

					put(ERR_TC.ERR_DISPATCH_NOT_FOUND,ERR_TC.ERR_DISPATCH_NOT_FOUND);
					put(ERR_TC.ERR_ASSYAING_NOT_DONE,ERR_TC.ERR_ASSYAING_NOT_DONE);
					put(ERR_TC.ERR_QTY_UTILIZATION_EXHAUSTED,ERR_TC.ERR_QTY_UTILIZATION_EXHAUSTED);
					put(ERR_TC.ERR_INVALID_SURVEY_NUMBER,ERR_TC.ERR_INVALID_SURVEY_NUMBER);
					put(ERR_TC.ERR_FARMER_ALREADY_MAPPED,ERR_TC.ERR_FARMER_ALREADY_MAPPED);
					put(ERR_TC.ERR_RO_NOT_ACTIVE,ERR_TC.ERR_RO_NOT_ACTIVE);
					put(ERR_TC.ERR_NO_NEW_RECORD,ERR_TC.ERR_NO_NEW_RECORD);
					put(ERR_TC.ERR_LOT_COLLECTION_WRONG_DATE,ERR_TC.ERR_LOT_COLLECTION_WRONG_DATE);

					put(ERR_TC.ERR_DIST_NAME,ERR_TC.ERR_DIST_NAME);
					put(ERR_TC.ERR_FARMER_LAND_NOT_REGISTER,ERR_TC.ERR_FARMER_LAND_NOT_REGISTER);

					put(ERR_TC.ERR_INVALID_COMMODITY,ERR_TC.ERR_INVALID_COMMODITY);
					put(ERR_TC.ERR_INACTIVE_COMMODITY,ERR_TC.ERR_INACTIVE_COMMODITY);
					put(ERR_TC.ERR_INVALID_ASSAYING_METHODOLOGY,ERR_TC.ERR_INVALID_ASSAYING_METHODOLOGY);
					put(ERR_TC.ERR_INVALID_REQUEST_ID,ERR_TC.ERR_INVALID_REQUEST_ID);
					put(ERR_TC.ERR_COMMODITY_MILLER_NOT_MAPPED,ERR_TC.ERR_COMMODITY_MILLER_NOT_MAPPED);
					put(ERR_TC.ERR_INVALID_MARKET,ERR_TC.ERR_INVALID_MARKET);
					put(ERR_TC.ERR_INVENTORY_NOT_AVAILABLE,ERR_TC.ERR_INVENTORY_NOT_AVAILABLE);

					put(ERR_TC.ERR_ASSAYED_QTY_EXCEEDED,ERR_TC.ERR_ASSAYED_QTY_EXCEEDED);
					put(ERR_TC.ERR_COLLECTION_CLOSED,ERR_TC.ERR_COLLECTION_CLOSED);
					put(ERR_TC.ERR_ASSAYER_REJ_QTY_EXCEEDED,ERR_TC.ERR_ASSAYER_REJ_QTY_EXCEEDED);
					put(ERR_TC.ERR_ALREADY_ASSAYED,ERR_TC.ERR_ALREADY_ASSAYED);
					put(ERR_TC.ERR_TOTAL_ASSAYED_QTY_EXCEEDED,ERR_TC.ERR_TOTAL_ASSAYED_QTY_EXCEEDED);
					put(ERR_TC.ERR_FUNCTIONALITY_NOT_RELEASED,ERR_TC.ERR_FUNCTIONALITY_NOT_RELEASED);

				}
			};
		}

		// After the block above the map always has entries, so the containsKey branch is the one
		// taken.
		if (!TC_SET.isEmpty()) {
			return TC_SET.containsKey(transcode);
		} else {
			return false;
		}
	}

	/**
	 * The year-first pattern with zero-padded fields sorts as plain text in time order.
	 */
	private static final String SQLITE_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Day-first pattern with a 24-hour clock (HH). getDate produces it and getSQLiteDate expects
	 * it as input.
	 */
	private static final String DATE_FORMAT = "dd-MM-yyyy HH:mm:ss";
	
	public static String getSQLiteDate(String date) {

		try {
			// Fresh formatters are created on each call because SimpleDateFormat keeps mutable
			// state and is not thread-safe. Parsing is lenient by default, so out-of-range fields
			// roll over instead of throwing (month 13 becomes January of the next year), and any
			// text after the seconds is ignored.
			Date formatedDate = (new SimpleDateFormat(DATE_FORMAT)).parse(date);
			return (new SimpleDateFormat(SQLITE_DATE_FORMAT)).format(formatedDate);
		} catch (Exception e) {
			Log.e(TAG, "getSQLiteDate: ", e);
		}

		// Reached on any parse failure, including a null input, so the caller gets the input back
		// unchanged rather than an exception.
		return date;
	}

	public static String getDate() {

		// Formats the current instant in the default time zone. The result is in DATE_FORMAT, so
		// it converts cleanly through getSQLiteDate.
		Calendar calObj = Calendar.getInstance();
		Date currentTime = calObj.getTime();
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
		return (dateFormat.format(currentTime));
	}

	public interface ConnectionStatus {

		public static final String CONNECTED = "Connected";

		public static final String DISCONNECTED = "Disconnected";

		public static final String ERR_CONNECTION = "Connection error.";
	}

	/**
	 * Holds the three host and port pairs chosen by the two getIssueReport methods; production and
	 * UAT share port 40282, while SIT uses 48661.
	 */
	public interface ServerConfig {

		/**
		 * 30 * 1000 evaluates to 30000.
		 */
		public static final int TIME_OUT = 30 * 1000;

		public static final String ISSUE_REPORT_SERVER_IP_ADD = "errorreporting.example";

		public static final int ISSUE_REPORT_SERVER_PORT = 40282;

		public static final String ISSUE_REPORT_UAT_SERVER_IP_ADD = "uat-services.example";

		public static final int ISSUE_REPORT_UAT_SERVER_PORT = 40282;

		public static final String ISSUE_REPORT_SIT_SERVER_IP_ADD = "172.20.32.130";

		public static final int ISSUE_REPORT_SIT_SERVER_PORT = 48661;

	}

	public interface LabelKeys {

		public static final String TRANSCODE = "TC";

		public static final String MOBILE_NO = "MOB";

		public static final String REQUEST_PARAMS = "PRM";

		public static final String ERROR_CODE = "ERCODE";

		public static final String ERROR_MESSAGE = "ERMSG";

		public static final String REQUEST_DATETIME = "SMSDT";

		public static final String REQUEST_CENTER = "CNTR";

		public static final String REQUEST_TC = "RTC";

		public static final String STATE = "STATE";

		public static final String INSTANCE_ID = "INID";

		public static final String APP = "APP";

		public static final String APP_VERSION = "AV";

		public static final String USER_ID = "UID";

		public static final String APPTYPE = "CT";

	}

	
	/**
	 * A null context returns false without querying the system.
	 */
	public static boolean isNetworkAvailable(Context context) {
		
		boolean isNetworkAvailable = false;

		if (context != null) {

			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo returns null when there is no active network and requires the
			// ACCESS_NETWORK_STATE permission. Both the null check and isConnected must pass, so a
			// network that exists but is still connecting gives false.
			NetworkInfo activeNetworkInfo = connectivityManager
					.getActiveNetworkInfo();
			if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
				isNetworkAvailable = true;
			}
		}

		return isNetworkAvailable;
	}

}

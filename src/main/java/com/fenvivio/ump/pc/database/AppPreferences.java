package com.fenvivio.ump.pc.database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps one private SharedPreferences file named by Config.PREFERENCE_NAME. Every setter applies
 * asynchronously, so a get right after a set in the same process sees the new value, but the disk
 * write may finish later. Changing a key string in Keys orphans values already stored under the
 * old name.
 */
public class AppPreferences {

	/**
	 * Every instance opens the same preference file, so instances share state.
	 */
	private final SharedPreferences preferences;
	private final Context mContext;

	/**
	 * Returns "" before any latitude has been saved.
	 */
	public String getLat() {
		return preferences.getString("Lat", "");
	}

	/**
	 * Coordinates are stored as text. Both default to "" when unset, so parse them only after
	 * checking they are not empty.
	 */
	public String getLon() {
		return preferences.getString("Lon", "");
	}

	public void setLat(String Lat) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString("Lat", Lat);
		// apply() writes in the background and gives no result. Use commit() if a caller needs to
		// know the write reached disk first.
		editor.apply();
	}

	public void setLon(String Lon) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString("Lon", Lon);
		editor.apply();
	}

	/**
	 * Stores the raw text without checking it. getQrMin turns anything that does not parse into 0.
	 */
	public void setQrMin(String QRMin
						 ) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString("QR_MIN_VAL", QRMin);
		editor.apply();
	}

	public void setQrMax(String QRMax) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString("QR_MAX_VAL", QRMax);
		editor.apply();
	}

	/**
	 * Returns the stored QR minimum as an int. The setter stores it as text, so any string can be
	 * saved and parsing happens only here.
	 */
	public int getQrMin() {
		try {
			// A missing value reads as the empty string, which Integer.parseInt rejects, so an
			// unset minimum comes back as 0. Text such as "12a", or a number outside the int
			// range, also gives 0.
			return Integer.parseInt(preferences.getString("QR_MIN_VAL", ""));
		} catch (NumberFormatException ex) {
			return 0;
		}
	}

	/**
	 * Returns the stored QR maximum as an int. An unset, non-numeric or out-of-range value returns
	 * 0, so 0 cannot be told apart from a failed parse.
	 */
	public int getQrMax() {
		try {
			return Integer.parseInt(preferences.getString("QR_MAX_VAL", ""));
		} catch (NumberFormatException ex) {
			return 0;
		}
	}



	/**
	 * The file is opened in MODE_PRIVATE under PREFERENCE_NAME. Renaming that constant starts a
	 * new, empty file and loses all saved settings.
	 */
	public AppPreferences(Context context) {
		mContext = context;
		preferences = context.getSharedPreferences(Config.PREFERENCE_NAME,
				Context.MODE_PRIVATE);
	}

	// region : AWS

	/**
	 * Method gets the AWS access key.
	 * @return - AWS access key.
	 */
	public String getAWSAccessKey() {
		// An unset access key reads as the empty string, so callers should treat "" as "not
		// configured".
		final String DEFAULT_ACCESS_KEY = "";
		return preferences.getString(Keys.KEY_ACCESS_KEY, DEFAULT_ACCESS_KEY);
	}

	/**
	 * Method saves the AWS access key.
	 * @param accessKey - AWS access key.
	 */
	public void setAWSAccessKey(String accessKey) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_ACCESS_KEY, accessKey);
		editor.apply();
	}

	/**
	 * Method gets the AWS secret key.
	 * @return - AWS secret key.
	 */
	public String getAWSSecretKey() {
		final String DEFAULT_SECRET_KEY = "";
		return preferences.getString(Keys.KEY_SECRET_KEY, DEFAULT_SECRET_KEY);
	}

	/**
	 * Method saves the AWS secret key.
	 * @param secretKey - AWS secret key.
	 */
	public void setAWSSecretKey(String secretKey) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_SECRET_KEY, secretKey);
		editor.apply();
	}

	// endregion : AWS

	/**
	 *  Method to return the Batch Size..
	 * @return - Batch Size
	 */
	public String getBatchSize() {
		final String DEFAULT_BATCH_SIZE = "";
		// The batch size is kept as text and defaults to "". Callers must parse it and handle "".
		return preferences.getString(Keys.KEY_QR_BATCH_SIZE, DEFAULT_BATCH_SIZE);
	}

	/**
	 * Method saves the Batch Size.
	 * @param batchSize - Batch Size
	 */
	public void setBatchSize(String batchSize) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_QR_BATCH_SIZE, batchSize);
		editor.apply();
	}

	/**
	 * Method returns boolean value if farmer is applicable for variety entry or not.
	 * @return - boolean value based on variety entry flag.
	 */
	public boolean getIsVariety() {
		// Variety entry is off until it is saved as true.
		final boolean DEFAULT_IS_VARIETY = false;
		return preferences.getBoolean(Keys.KEY_IS_VARIETY, DEFAULT_IS_VARIETY);
	}

	/**
	 * Method saves the boolean value based on farmer variety entry flag.
	 *
	 * @param isVariety - boolean for knowing farmer is applicable for variety entry or not.
	 */
	public void setIsVariety(boolean isVariety) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(Keys.KEY_IS_VARIETY, isVariety);
		editor.apply();
	}

	/**
	 * Method returns the camera flag for registration.
	 *
	 * @return - camera flag for registration.
	 */
	public boolean getIsCameraFlagForRegistration() {
		// The camera flag defaults to true, so a fresh install behaves as if the camera is
		// enabled.
		final boolean DEFAULT_IS_CAMERA_FLAG = true;
		return preferences.getBoolean(Keys.KEY_IS_CAMERA_FLAG_FOR_REGISTRATION, DEFAULT_IS_CAMERA_FLAG);
	}

	/**
	 * Method saves the camera flag for registration.
	 *
	 * @param isCameraFlag - camera flag for registration.
	 */
	public void setIsCameraFlagForRegistration(boolean isCameraFlag) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(Keys.KEY_IS_CAMERA_FLAG_FOR_REGISTRATION, isCameraFlag);
		editor.apply();
	}

	/**
	 * Method Returns the application user name.
	 *
	 * @return - user name.
	 */
	public String getUserName() {
		final String DEFAULT_USER_NAME = "";
		return preferences.getString(Keys.KEY_USER_NAME, DEFAULT_USER_NAME);
	}

	/**
	 * Method saves the application user name.
	 *
	 * @param userName - user name.
	 */
	public void setUserName(String userName) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_USER_NAME, userName);
		editor.apply();
	}

	/**
	 * Method returns the season id for farmer.
	 *
	 * @return - season id
	 */
	public String getSeasonId() {
		final String DEFAULT_SEASON_ID = "";
		// Season ID defaults to "" rather than null.
		return preferences.getString(Keys.KEY_SEASON_ID, DEFAULT_SEASON_ID);
	}

	/**
	 * Method saves the season id for farmer.
	 *
	 * @param seasonId - season id.
	 */
	public void setSeasonId(String seasonId) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_SEASON_ID, seasonId);
		editor.apply();
	}

	/**
	 * Method returns Agency name.
	 * @return - Agency name
	 */
	public String getAgencyName() {
		final String DEFAULT_AGENCY_NAME = "";
		return preferences.getString(Keys.KEY_AGENCY_NAME, DEFAULT_AGENCY_NAME);
	}

	/**
	 * Method saves the agency name.
	 * @param agencyName - agency name.
	 */
	public void setAgencyName(String agencyName) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_AGENCY_NAME, agencyName);
		editor.apply();
	}

	/**
	 * Method returns Agency code.
	 * @return - Agency code.
	 */
	public String getAgencyCode() {
		final String DEFAULT_AGENCY_CODE = "";
		return preferences.getString(Keys.KEY_AGENCY_CODE, DEFAULT_AGENCY_CODE);
	}

	/**
	 * Method saves the agency code.
	 * @param agencyCode - agency code.
	 */
	public void setAgencyCode(String agencyCode) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_AGENCY_CODE, agencyCode);
		editor.apply();
	}

	/**
	 * Method saves the recipient mobile number.
	 *
	 * @param recipientNumber - recipient mobile number.
	 */
	public void setMobileNumber(String recipientNumber) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_RECIPIENT_NUMBER, recipientNumber);
		editor.apply();
	}

	/**
	 * Method returns the recipient mobile number.
	 *
	 * @return - - recipient mobile number.
	 */
	public String getMobileNumber() {
		// Returns null, not "", when nothing has been saved, so callers must null-check before
		// use.
		final String DEFAULT_RECIPIENT_MOBILE_NUMBER = null;
		return preferences.getString(Keys.KEY_RECIPIENT_NUMBER, DEFAULT_RECIPIENT_MOBILE_NUMBER);
	}

	/**
	 * Method saves the center ID.
	 *
	 * @param centerID - center ID.
	 */
	public void setCenterID(String centerID) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_CENTER_ID, centerID);
		editor.apply();
	}

	/**
	 * Method returns the boolean value for fetch landDetails..
	 *
	 * @return - - boolean value.
	 */
	public boolean getIsFetchLand() {
		// Land details are not fetched unless this has been set to true.
		final boolean DEFAULT_IS_FETCH_LAND = false;
		return preferences.getBoolean(Keys.KEY_IS_FETCH_LAND, DEFAULT_IS_FETCH_LAND);
	}

	/**
	 * Method saves the boolean value for fetch landDetails.
	 *
	 * @param isFetchLand - boolean value.
	 */
	public void setIsFetchLand(boolean isFetchLand) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(Keys.KEY_IS_FETCH_LAND, isFetchLand);
		editor.apply();
	}

	/**
	 * Method returns the center ID.
	 *
	 * @return - - center ID.
	 */
	public String getCenterID() {
		// Null when unset. Getters in this class default to null, "" or " " from one setting to
		// the next, so check each default before comparing.
		final String DEFAULT_CENTER_ID = null;
		return preferences.getString(Keys.KEY_CENTER_ID, DEFAULT_CENTER_ID);
	}

	/**
	 * Method saves the instance id of device.
	 *
	 * @param instanceId - instance id.
	 */
	public void setInstanceID(String instanceId) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_NEW_DEVICE_ID, instanceId);
		editor.apply();
	}

	/**
	 * Method returns the instance id of device.
	 *
	 * @return - - instance id.
	 */
	public String getInstanceID() {
		// Null until an instance ID is saved, either here or through setConfiguration.
		final String DEFAULT_INSTANCE_ID = null;
		return preferences.getString(Keys.KEY_NEW_DEVICE_ID, DEFAULT_INSTANCE_ID);
	}

	/**
	 * Method saves the state code.
	 *
	 * @param stateCode - state code of device.
	 */
	public void setStateCode(String stateCode) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_STATE, stateCode);
		editor.apply();
	}
	/**
	 * Method returns the state code.
	 *
	 * @return - - state code.
	 */
	public String getStateCode() {
		// Null until a state code has been saved.
		final String DEFAULT_STATE_CODE = null;
		return preferences.getString(Keys.KEY_STATE, DEFAULT_STATE_CODE);
	}

	/* Method to save center ID, instance ID, mobile no and IMEI no together */
	public void setConfiguration(String centerID , String instanceID, String MobileNo, String IMEINo) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_CENTER_ID, centerID);
		editor.putString(Keys.KEY_NEW_DEVICE_ID, instanceID);
		editor.putString(Keys.KEY_MOBILE_NO, MobileNo);
		editor.putString(Keys.KEY_IMEI_NO, IMEINo);
		editor.apply();
	}

	/**
	 * Method saves the language code.
	 *
	 * @param languageCode - language code.
	 */
	public void setLanguage(int languageCode) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(Keys.KEY_LANGUAGE, languageCode);
		editor.apply();
	}

	/**
	 * Method returns the partial dispatch flag.
	 *
	 * @return - - partial dispatch flag.
	 */
	public boolean getIsPartialDispatch() {
		// Partial dispatch is off by default.
		final boolean DEFAULT_IS_PARTIAL_DISPATCH = false;
		return preferences.getBoolean(Keys.KEY_IS_PARTIAL_DISPATCH, DEFAULT_IS_PARTIAL_DISPATCH);
	}

	/**
	 * Method saves the partial dispatch flag.
	 *
	 * @param isPartialDispatch - partial dispatch flag.
	 */
	public void setIsPartialDispatch(boolean isPartialDispatch) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(Keys.KEY_IS_PARTIAL_DISPATCH, isPartialDispatch);
		editor.apply();
	}

	/**
	 * Method returns the language code.
	 *
	 * @return - - language code.
	 */
	public int getLanguage() {
		// -1 marks "no language chosen yet", because a saved code can never be absent from an int
		// read.
		final int DEFAULT_LANGUAGE_CODE = -1;
		return preferences.getInt(Keys.KEY_LANGUAGE, DEFAULT_LANGUAGE_CODE);
	}




	/**
	 * Method to save the Commodity Code once registered.
	 *
	 * @param commodityCode - commodity code.
	 */
	public void setCommodity(String commodityCode) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_COMMODITY, commodityCode);
		editor.apply();
	}

	/**
	 * Method to return the Commodity Code..
	 *
	 * @return - Commodity Code.
	 */
	public String getCommodity() {
		// Null until a commodity has been registered.
		final String DEFAULT_COMMODITY = null;
		return preferences.getString(Keys.KEY_COMMODITY, DEFAULT_COMMODITY);
	}

	public void setIsConfigDone(boolean isDone) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(Keys.KEY_IS_CONFIG_DONE, isDone);
		editor.apply();
	}

	public boolean getIsConfigDone() {
		// False until configuration is marked as done, so a fresh install always starts
		// unconfigured.
		final boolean DEFAULT_IS_CONFIG_DONE = false;
		return preferences.getBoolean(Keys.KEY_IS_CONFIG_DONE, DEFAULT_IS_CONFIG_DONE);
	}

	public void setIsSettingsDone(boolean isDone) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(Keys.KEY_IS_SETTINGS_DONE, isDone);
		editor.apply();
	}

	public boolean getIsSettingsDone() {
		// False until settings are marked as done.
		final boolean DEFAULT_IS_SETTINGS_DONE = false;
		return preferences.getBoolean(Keys.KEY_IS_SETTINGS_DONE, DEFAULT_IS_SETTINGS_DONE);
	}

	/**
	 * Method saves the last Lot Short Code..
	 *
	 * @param LastLotShortCode - last lot short code.
	 */
	public void setLastLotShortCode(String LastLotShortCode) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_LAST_LOT_SHORT_CODE, LastLotShortCode);
		editor.apply();
	}

	/**
	 * Method to return the Last Lot Short Code..
	 *
	 * @return - LastLotShortCode.
	 */
	public String getLastLotShortCode() {
		final String DEFAULT_LAST_LOT_SHORT_CODE = null;
		// Null when no lot short code has been saved.
		return preferences.getString(Keys.KEY_LAST_LOT_SHORT_CODE, DEFAULT_LAST_LOT_SHORT_CODE);
	}

	/**
	 * Method saves the last Lot Short Code for reference..
	 *
	 * @param LastLotShortCode - last lot short code.
	 */
	public void setLastLotShortCodeLotRef(String LastLotShortCode) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_LAST_LOT_SHORT_CODE_LOT_REF, LastLotShortCode);
		editor.apply();
	}

	/**
	 * Method to return the Last Lot Short Code for Lot Ref..
	 *
	 * @return - LastLotShortCode.
	 */
	public String getLastLotShortCodeLotRef() {
		final String DEFAULT_LAST_LOT_SHORT_CODE = null;
		return preferences.getString(Keys.KEY_LAST_LOT_SHORT_CODE_LOT_REF, DEFAULT_LAST_LOT_SHORT_CODE);
	}


	/**
	 * Method saves the bag type..
	 *
	 * @param bagType - bag type.
	 */
	public void setBagType(String bagType) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_BAG_TYPE, bagType);
		editor.apply();
	}

	/**
	 * Method to return the bag type..
	 *
	 * @return - bag type.
	 */
	public String getBagType() {
		// Null until a bag type is saved.
		final String DEFAULT_BAG_TYPE = null;
		return preferences.getString(Keys.KEY_BAG_TYPE, DEFAULT_BAG_TYPE);
	}

	/**
	 * Method saves the bill number..
	 *
	 * @param BillNo - bill number.
	 */
	public void setBillNo(String BillNo) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_BILL_NO, BillNo);
		editor.apply();
	}

	/**
	 * Method to return the bill number..
	 *
	 * @return - bill number.
	 */
	public String getBillNo() {
		// Null until a bill number is saved.
		final String DEFAULT_BILL_NO = null;
		return preferences.getString(Keys.KEY_BILL_NO, DEFAULT_BILL_NO);
	}

	/**
	 * Reads the mobile number stored by setConfiguration, not the recipient number kept by
	 * setMobileNumber.
	 */
	public String getRegistrationMobileNo() {
		final String DEFAULT_MOBILE_NO = null;
		return preferences.getString(Keys.KEY_MOBILE_NO, DEFAULT_MOBILE_NO);
	}

	public String getSMSSeperator() {
		// Null until a separator is stored, so SMS building must handle that case.
		final String DEFAULT_SMS_SEPERATOR = null;
		return preferences.getString(Keys.KEY_SMS_SEPERATOR, DEFAULT_SMS_SEPERATOR);
	}

	/**
	 * Method saves the SMS separator.
	 *
	 * @param SMSSeperator - SMSSeperator.
	 */
	public void setSMSSeperator(String SMSSeperator) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_SMS_SEPERATOR, SMSSeperator);
		editor.apply();
	}

	/**
	 * Method saves the master download flag
	 * @param masterDownloadFlag - master download flag.
	 */
	public void setIsMasterDownloadDone(boolean masterDownloadFlag) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(Keys.KEY_IS_MASTER_DOWNLOAD_DONE, masterDownloadFlag);
		editor.apply();
	}

	/**
	 * Method returns the master download flag
	 * @return - master download flag.
	 */
	public boolean getIsMasterDownloadDone() {
		// False until the master download has been marked as done.
		final boolean DEFAULT_MASTER_DOWNLOAD_FLAG = false;
		return preferences.getBoolean(Keys.KEY_IS_MASTER_DOWNLOAD_DONE, DEFAULT_MASTER_DOWNLOAD_FLAG);
	}

	/**
	 * Method saves the master key flag
	 *
	 * @param masterKeyFlag - master key flag.
	 */
	public void setIsMasterKeyDone(boolean masterKeyFlag) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(Keys.KEY_IS_MASTER_KEY_DONE, masterKeyFlag);
		editor.apply();
	}

	/**
	 * Method returns the master key flag
	 *
	 * @return - master key flag.
	 */
	public boolean getIsMasterKeyDone() {
		// False until the master key step has been marked as done.
		final boolean DEFAULT_MASTER_KEY_FLAG = false;
		return preferences.getBoolean(Keys.KEY_IS_MASTER_KEY_DONE, DEFAULT_MASTER_KEY_FLAG);
	}

	/*
	 * Method saves the flag which suggest whether UAT is connected or not
	 *
	 * */

	public void setIsUATConnected(boolean uatConnectionFlag) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(Keys.KEY_IS_UAT_CONNECTED, uatConnectionFlag);
		editor.apply();
	}

	/**
	 * Method returns the flag which suggest whether UAT is connected or not
	 *
	 * @return - uatConnectionFlag flag.
	 */
	public boolean getIsUATConnected() {
		// False until setIsUATConnected(true) has been stored.
		final boolean DEFAULT_UAT_CONNECTION_FLAG = false;
		return preferences.getBoolean(Keys.KEY_IS_UAT_CONNECTED, DEFAULT_UAT_CONNECTION_FLAG);
	}

	/**
	 * Method to return last farmer sync date.
	 *
	 * @return last farmer sync date.
	 */
	public String getLastFarmerSyncDate() {
		// Unset sync dates default to a single space, not the empty string or null. Callers that
		// test for "never synced" must compare against " ".
		final String DEFAULT_FARMER_SYNC_DATE = " ";
		return preferences.getString(Keys.KEY_SYNC_LAST_FARMER_DATE, DEFAULT_FARMER_SYNC_DATE);
	}

	/**
	 * Method to save the last farmer sync date.
	 *
	 * @param farmerSynDate - last farmer sync date.-
	 */
	public void setLastFarmerSyncDate(String farmerSynDate) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_SYNC_LAST_FARMER_DATE, farmerSynDate);
		editor.apply();
	}

	/**
	 * Method to return last Lot sync date.
	 *
	 * @return last Lot sync date.
	 */
	public String getLastLotSyncDate() {
		final String DEFAULT_LOT_SYNC_DATE = " ";
		return preferences.getString(Keys.KEY_SYNC_LAST_LOT_DATE, DEFAULT_LOT_SYNC_DATE);
	}

	/**
	 * Method to save the last Lot sync date.
	 *
	 * @param lotSynDate - last Lot sync date.-
	 */
	public void setLastLotSyncDate(String lotSynDate) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_SYNC_LAST_LOT_DATE, lotSynDate);
		editor.apply();
	}

	/**
	 * Method to return last Rejected Lot sync date.
	 *
	 * @return last Rejected Lot sync date.
	 */
	public String getLastRejectedLotSyncDate() {
		final String DEFAULT_REJECTED_LOT_SYNC_DATE = " ";
		return preferences.getString(Keys.KEY_SYNC_REJECTED_LAST_LOT_DATE, DEFAULT_REJECTED_LOT_SYNC_DATE);
	}

	/**
	 * Method to save the last Rejected Lot sync date.
	 *
	 * @param rejectedLotSyncDate - last Rejected Lot sync date.-
	 */
	public void setLastRejectedLotSyncDate(String rejectedLotSyncDate) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_SYNC_REJECTED_LAST_LOT_DATE, rejectedLotSyncDate);
		editor.apply();
	}

	/**
	 * Method to return the state Hash Key..
	 *
	 * @return - StateHashKey.
	 */
	public String getSateHashKey() {
		// Defaults to a single space when unset, unlike most string settings here, which default
		// to "" or null.
		final String DEFAULT_KEY = " ";
		return preferences.getString(Keys.KEY_STATE_HASH_KEY, DEFAULT_KEY);
	}

	/**
	 * Method saves the state Hash Key
	 *
	 * @param StateHashKey - StateHashKey.
	 */
	public void setStateHashKey(String StateHashKey) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_STATE_HASH_KEY, StateHashKey);
		editor.apply();
	}

	/**
	 * Method to return last RO sync date.
	 *
	 * @return last RO sync date.
	 */
	public String getLastROSyncDate() {
		final String DEFAULT_RO_SYNC_DATE = " ";
		return preferences.getString(Keys.KEY_SYNC_LAST_RO_DATE, DEFAULT_RO_SYNC_DATE);
	}

	/**
	 * Method to save the last RO sync date.
	 *
	 * @param ROSyncDate - last RO sync date.-
	 */
	public void setLastROSyncDate(String ROSyncDate) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_SYNC_LAST_RO_DATE, ROSyncDate);
		editor.apply();
	}

	/**
	 * Method to return last Dispatch sync date.
	 *
	 * @return last Dispatch sync date.
	 */
	public String getLastDispachSyncDate() {
		final String DEFAULT_DISPATCH_SYNC_DATE = " ";
		return preferences.getString(Keys.KEY_SYNC_LAST_DISPATCH_DATE, DEFAULT_DISPATCH_SYNC_DATE);
	}

	/**
	 * Method to save the last Dispatch sync date.
	 *
	 * @param DispatchSyncDate - last Dispatch sync date.-
	 */
	public void setLastDispatchSyncDate(String DispatchSyncDate) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_SYNC_LAST_DISPATCH_DATE, DispatchSyncDate);
		editor.apply();
	}

	/**
	 * Method to return last Receipt sync date.
	 *
	 * @return last Receipt sync date.
	 */
	public String getLastReceiptSyncDate() {
		final String DEFAULT_RECEIPT_SYNC_DATE = " ";
		return preferences.getString(Keys.KEY_SYNC_LAST_RECEIPT_DATE, DEFAULT_RECEIPT_SYNC_DATE);
	}

	/**
	 * Method to save the last Receipt sync date.
	 *
	 * @param ReceiptSyncDate - last Receipt sync date.-
	 */
	public void setLastReceiptSyncDate(String ReceiptSyncDate) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_SYNC_LAST_RECEIPT_DATE, ReceiptSyncDate);
		editor.apply();
	}

	/**
	 * Method to return true if SMS is needed for remaining state
	 *
	 * @return true/false.
	 */
	public boolean getIsStateSMSRequired() {
		final boolean DEFAULT_SMS_FOR_STATE = false;
		return preferences.getBoolean(Keys.KEY_IS_STATE_SMS_REQUIRED, DEFAULT_SMS_FOR_STATE);
	}

	/**
	 * Method to save true if SMS is needed for remaining state
	 *
	 * @param isStateSMSRequired - whether SMS is required or not.
	 */
	public void setIsStateSMSRequired(boolean isStateSMSRequired) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(Keys.KEY_IS_STATE_SMS_REQUIRED, isStateSMSRequired);
		editor.apply();
	}

	/*
	 * Method saves the flag which suggest whether SIT is connected or not
	 *
	 * @param sitConnectionFlag - SIT connection flag.
	 */

	public void setIsSITConnected(boolean sitConnectionFlag) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(Keys.KEY_IS_SIT_CONNECTED, sitConnectionFlag);
		editor.apply();
	}

	/**
	 * Method to return the flag for SIT connectivity
	 *
	 * @return - Connectivity flag.
	 */
	public boolean getIsSITConnected() {
		// False until setIsSITConnected(true) has been stored.
		final boolean DEFAULT_CONNECTION_FLAG = false;
		return preferences.getBoolean(Keys.KEY_IS_SIT_CONNECTED, DEFAULT_CONNECTION_FLAG);
	}

	/**
	 * Saves timeout in preferences.
	 */
	public void setTimeOut(int timeOut) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(Keys.KEY_TIMEOUT, timeOut);
		editor.apply();
	}

	/**
	 * Gets timeout for connection.
	 */
	public int getTimeOut() {
		// Default of 60000 is used until setTimeOut stores a value. The unit is whatever the
		// connection code expects, and the value is stored as given.
		int DEFAULT_TIMEOUT = 60000;
		return preferences.getInt(Keys.KEY_TIMEOUT, DEFAULT_TIMEOUT);
	}

	/**
	 * Saves business server IP in preferences.
	 */
	public void setBusinessServerIP(String businessServerIP) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_BUSINESS_SERVER_IP, businessServerIP);
		editor.apply();
	}

	/**
	 * Gets business server IP for connection.
	 */
	public String getBusinessServerIP() {
		// Null when no business server IP has been saved.
		String DEFAULT_BUSINESS_IP = null;
		return preferences.getString(Keys.KEY_BUSINESS_SERVER_IP, DEFAULT_BUSINESS_IP);
	}

	/**
	 * Saves business server Port in preferences.
	 */
	public void setBusinessServerPort(int businessServerPort) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(Keys.KEY_BUSINESS_SERVER_PORT, businessServerPort);
		editor.apply();
	}

	/**
	 * Gets Business server Port for connection.
	 */
	public int getBusinessServerPort() {
		// 0 means no port has been saved, because getInt cannot return null.
		int DEFAULT_BUSINESS_SERVER_PORT = 0;
		return preferences.getInt(Keys.KEY_BUSINESS_SERVER_PORT, DEFAULT_BUSINESS_SERVER_PORT);
	}

	/**
	 * Saves Market Flag type in preferences.
	 */
	public void setMarketFlagType(String marketFlagType) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_MARKET_FLAG_TYPE, marketFlagType);
		editor.apply();
	}

	/**
	 * Gets Market Flag type from preferences.
	 */
	public String getMarketFlagType() {
		// Null when no market flag type has been saved.
		String DEFAULT_MARKET_FLAG_TYPE = null;
		return preferences.getString(Keys.KEY_MARKET_FLAG_TYPE, DEFAULT_MARKET_FLAG_TYPE);
	}

	/**
	 * Saves Owner in preferences.
	 */
	public void setOwner(String owner) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_OWNER, owner);
		editor.apply();
	}

	/**
	 * Gets Owner from preferences.
	 */
	public String getOwner() {
		// Null when no owner has been saved.
		String DEFAULT_OWNER = null;
		return preferences.getString(Keys.KEY_OWNER, DEFAULT_OWNER);
	}

	/**
	 * Method to return last Rejection sync date.
	 *
	 * @return last rejection sync date.
	 */
	public String getLastRejectionDate() {
		final String DEFAULT_DISPATCH_SYNC_DATE = " ";
		return preferences.getString(Keys.KEY_SYNC_LAST_REJECTION_DATE, DEFAULT_DISPATCH_SYNC_DATE);
	}

	/**
	 * Method to save the last Rejected sync date.
	 *
	 * @param date - last Rejected sync date.
	 */
	public void setLastRejectionDate(String date) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_SYNC_LAST_REJECTION_DATE, date);
		editor.apply();
	}

	/**
	 * Method to save the Error File Path in preference.
	 *
	 * @param errorFilePath - Error File Path.
	 */
	public void setErrorLogFilePath(String errorFilePath) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_ERROR_FILE_PATH, errorFilePath);
		editor.apply();
	}

	/**
	 * Method to return Error File Path.
	 *
	 * @return - Error File Path.
	 */
	public String getErrorLogFilePath() {
		// Null until an error log path has been saved.
		final String DEFAULT_ERROR_FILE_PATH = null;
		return preferences.getString(Keys.KEY_ERROR_FILE_PATH, DEFAULT_ERROR_FILE_PATH);
	}

	/**
	 * Method to return if alert for not having SD card is been shown or not.
	 *
	 * @return - SD card message shown or not.
	 */
	public boolean getIsSDCardErrorShown() {
		// False until the missing-SD-card alert has been recorded as shown.
		final boolean DEFAULT_SD_CARD_ERROR = false;
		return preferences.getBoolean(Keys.KEY_SD_CARD_ERROR, DEFAULT_SD_CARD_ERROR);
	}

	/**
	 * Method to save true if alert for not having SD card is been shown.
	 *
	 * @param isAlertShown - whether alert is shown or not.
	 */
	public void setIsSDCardErrorShown(boolean isAlertShown) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(Keys.KEY_SD_CARD_ERROR, isAlertShown);
		editor.apply();
	}

	/**
	 * Method to return whether the view request menu is visible.
	 *
	 * @return - view request menu visibility.
	 */
	public boolean getIsViewReqVisible() {
		// The view-request menu is visible by default until it is explicitly set to false.
		final boolean DEFAULT_VIEW_REQ_VISIBLE = true;
		return preferences.getBoolean(Keys.KEY_VIEW_REQ_MENU, DEFAULT_VIEW_REQ_VISIBLE);
	}

	/**
	 * Method saves whether the view request menu is visible.
	 *
	 * @param isVisible - view request menu visibility.
	 */
	public void setIsViewReqVisible(boolean isVisible) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(Keys.KEY_VIEW_REQ_MENU, isVisible);
		editor.apply();
	}

	/**
	 * Method to return whether features have been shown.
	 *
	 * @return - features shown or not.
	 */
	public boolean getIsFeaturesShown() {
		// False until the features screen has been marked as shown.
		final boolean DEFAULT_VIEW_FETAURES_VISIBLE = false;
		return preferences.getBoolean(Keys.KEY_VIEW_FEATURES, DEFAULT_VIEW_FETAURES_VISIBLE);
	}

	/**
	 * Method saves whether features have been shown.
	 *
	 * @param isFeatureShown - features shown or not.
	 */
	public void setIsFeaturesShown(boolean isFeatureShown) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(Keys.KEY_VIEW_FEATURES, isFeatureShown);
		editor.apply();
	}

	/**
	 * Method to return last installed version.
	 *
	 * @return last installed version.
	 */
	public String getLastVersion() {
		// Null on first run, because no version has been recorded yet.
		final String DEFAULT_VIEW_LAST_VERSION = null;
		return preferences.getString(Keys.KEY_LAST_VERSION, DEFAULT_VIEW_LAST_VERSION);
	}

	public void setLastVersion(String version) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_LAST_VERSION, version);
		editor.apply();
	}

	/**
	 * Method to return the last assaying rejection date
	 * @return last assaying rejection sync date.
	 */
	public String getLastAssayingRejectionDate() {
		final String DEFAULT_SYNC_DATE = " ";
		return preferences.getString(Keys.KEY_SYNC_LAST_ASSAYING_REJECTION_DATE, DEFAULT_SYNC_DATE);
	}

	/**
	 * Method to save the last assaying rejection sync date.
	 * @param date - last assaying rejection sync date.
	 */
	public void setLastAssayingRejectionDate(String date) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_SYNC_LAST_ASSAYING_REJECTION_DATE, date);
		editor.apply();
	}

	/**
	 * Method to return the last assaying sync date
	 * @return last assaying sync date.
	 */
	public String getLastDispatchAssayDate() {
		final String DEFAULT_SYNC_DATE = " ";
		return preferences.getString(Keys.KEY_SYNC_LAST_DISPATCH_ASSAYING_DATE, DEFAULT_SYNC_DATE);
	}

	/**
	 * Method to save the last assaying sync date.
	 * @param date - last assaying sync date.
	 */
	public void setLastDispatchAssayDate(String date) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_SYNC_LAST_DISPATCH_ASSAYING_DATE, date);
		editor.apply();
	}

	/**
	 * Method to save the last logged in user.
	 * @param userName - user name.
	 */
	public void setLastLoggedInUser(String userName) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.LAST_LOGGED_IN_USER, userName);
		editor.apply();
	}

	/**
	 * Method to return last logged in user name.
	 * @return user name.
	 */
	public String getLastLoggedInUser() {
		// An unset value returns a single space, so a plain isEmpty check on the result is false
		// even when no user has logged in.
		final String DEFAULT_USER_NAME = " ";
		return preferences.getString(Keys.LAST_LOGGED_IN_USER, DEFAULT_USER_NAME);
	}

	/**
	 * Method to return last sync date of land yielded pending details.
	 * @return sync date.
	 */
	public String getLastLandYieldedPendingDate() {
		final String DEFAULT_SYNC_DATE = " ";
		return preferences.getString(Keys.KEY_SYNC_LAST_LAND_YIELDED_PENDING_DATE,
				DEFAULT_SYNC_DATE);
	}

	/**
	 * Method to save the last sync date of land yielded pending details.
	 * @param date - sync date.
	 */
	public void setLastLandYieldedPendingDate(String date) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_SYNC_LAST_LAND_YIELDED_PENDING_DATE, date);
		editor.apply();
	}

	/**
	 * Method to return the report issue URL.
	 *
	 * @return - report issue url.
	 */
	public String getReportIssueUrl() {
		// When no URL has been stored, this built-in address is returned instead.
		return preferences.getString(Keys.KEY_REPORT_ISSUE_URL, "http://issues.example/");
	}

	/**
	 * Method to save last society name.
	 * @param societyName - last society name.
	 */
	public void setSocietyName(String societyName) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_SOCIETY_NAME, societyName);
		editor.apply();
	}

	/**
	 * Method to return last society name.
	 * @return - last society name.
	 */
	public String getSocietyName() {
		// Society and center values default to "" when unset.
		final String DEFAULT_VALUE = "";
		return preferences.getString(Keys.KEY_SOCIETY_NAME, DEFAULT_VALUE);
	}

	/**
	 * Method to save last center name.
	 * @param centerName - last center name.
	 */
	public void setCenterName(String centerName) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_CENTER_NAME, centerName);
		editor.apply();
	}

	/**
	 * Method to return last center name.
	 * @return - last center name
	 */
	public String getCenterName() {
		final String DEFAULT_VALUE = "";
		return preferences.getString(Keys.KEY_CENTER_NAME, DEFAULT_VALUE);
	}

	/**
	 * Method to save last society ID.
	 * @param societyID - last society ID.
	 */
	public void setSocietyID(String societyID) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_SOCIETY_ID, societyID);
		editor.apply();
	}

	/**
	 * Method to return last society ID.
	 * @return - last society ID
	 */
	public String getSocietyID() {
		final String DEFAULT_VALUE = "";
		return preferences.getString(Keys.KEY_SOCIETY_ID, DEFAULT_VALUE);
	}

	/**
	 * Method to return the primary server IP.
	 * @return - primary server IP.
	 */
	public String getManualUatPrimaryServerIP() {
		// Null until a manual primary server IP is set.
		String DEFAULT_PRIMARY_Server_IP = null;
		return preferences.getString(Keys.KEY_UAT_PRIMARY_SERVER_IP, DEFAULT_PRIMARY_Server_IP);
	}

	/**
	 * Method to return the secondary server IP.
	 * @return - secondary server IP.
	 */
	public String getManualUatSecondaryServerIP() {
		// Null until a manual secondary server IP is set.
		String DEFAULT_SECONDARY_Server_IP = null;
		return preferences.getString(Keys.KEY_UAT_SECONDARY_SERVER_IP,
				DEFAULT_SECONDARY_Server_IP);
	}

	/**
	 * Method to return the primary server port.
	 * @return - primary server port.
	 */
	public int getManualUatPrimaryServerPort() {
		// 0 is returned until setManualUatPrimaryServerPort has stored a port.
		int DEFAULT_PRIMARY_SERVER_PORT = 0;
		return preferences.getInt(Keys.KEY_UAT_PRIMARY_SERVER_PORT, DEFAULT_PRIMARY_SERVER_PORT);
	}

	/**
	 * Method to return the secondary server port.
	 * @return - secondary server port.
	 */
	public int getManualUatSecondaryServerPort() {
		// 0 is returned until setManualUatSecondaryServerPort has stored a port.
		int DEFAULT_SECONDARY_SERVER_PORT = 0;
		return preferences.getInt(Keys.KEY_UAT_SECONDARY_SERVER_PORT,
				DEFAULT_SECONDARY_SERVER_PORT);
	}

	/**
	 * Method to set the primary IP.
	 * @param primaryIP - primary IP.
	 */
	public void setManualUatPrimaryServerIP(String primaryIP) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_UAT_PRIMARY_SERVER_IP, primaryIP);
		editor.apply();
	}

	/**
	 * Method to set the secondary IP.
	 * @param secondaryIP - secondary IP.
	 */
	public void setManualUatSecondaryServerIP(String secondaryIP) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_UAT_SECONDARY_SERVER_IP, secondaryIP);
		editor.apply();
	}

	/**
	 * Method to set the primary server port.
	 * @param primaryPort - primary server port.
	 */
	public void setManualUatPrimaryServerPort(int primaryPort) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(Keys.KEY_UAT_PRIMARY_SERVER_PORT, primaryPort);
		editor.apply();
	}

	/**
	 * Method to set the secondary server port.
	 * @param secondaryPort - secondary server port.
	 */
	public void setManualUatSecondaryServerPort(int secondaryPort) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(Keys.KEY_UAT_SECONDARY_SERVER_PORT, secondaryPort);
		editor.apply();
	}

	/**
	 * Method to check whether farmer land image is required or not.
	 *
	 * @return - true if land image is required.
	 */
	private boolean getIsFarmerLandImageRequired() {
		final boolean DEFAULT_CATEGORY = false;
		return preferences.getBoolean(Keys.KEY_IS_FARMER_LAND_IMAGE_REQUIRED, DEFAULT_CATEGORY);
	}

	/**
	 * Method to set value whether farmer land image is required or not.
	 *
	 * @param value - true if land image is required.
	 */
	private void setIsFarmerLandImageRequired(boolean value) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(Keys.KEY_IS_FARMER_LAND_IMAGE_REQUIRED, value);
		editor.apply();
	}

	/**
	 * Method to set state code .
	 *
	 * @param stateCode - StateCode .
	 */
	public void setStateCodeForImageDetails(String stateCode) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_STATE_FOR_IMAGE_DETAILS, stateCode);
		editor.apply();
	}

	/**
	 * Method to get state code.
	 *
	 * @return - StateCode.
	 */
	public String getStateCodeForImageDetails() {
		// Null until a state code for image details has been saved.
		final String DEFAULT_STATE_CODE = null;
		return preferences.getString(Keys.KEY_STATE_FOR_IMAGE_DETAILS, DEFAULT_STATE_CODE);
	}

	/**
	 * @param value - farmer details image count
	 */
	public void setFarmerDetailsImageCount(int value) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(Keys.KEY_COUNT_FOR_IMAGE_DETAILS, value);
		editor.apply();
	}

	/**
	 * Method to get farmer details image count.
	 *
	 * @return - farmer details image count.
	 */
	public int getFarmerDetailsImageCount() {
		// Five images are assumed until a count is saved.
		final int DEFAULT_IMAGE_COUNT = 5;
		return preferences.getInt(Keys.KEY_COUNT_FOR_IMAGE_DETAILS, DEFAULT_IMAGE_COUNT);
	}


	/**
	 * Set user role
	 */
	public void setUserRole(String userRole) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_USER_ROLE, userRole);
		editor.apply();
	}

	/**
	 * Get user role
	 */
	public String getUserRole() {
		// Defaults to a single space when no role has been saved.
		final String DEFAULT_USER_ROLE = " ";
		return preferences.getString(Keys.KEY_USER_ROLE, DEFAULT_USER_ROLE);
	}

	/**
	 * Method to set user State.
	 *
	 * @param stateName - StateName .
	 */
	public void setUserState(String stateName) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_USER_STATE, stateName);
		editor.apply();
	}

	/**
	 * Method to get Farmer Basic Details Bucket.
	 *
	 * @return - Farmer Basic Details Bucket.
	 */
	public String getFarmerBasicDetailsBucket() {
		// Bucket names default to the empty string when unset.
		final String DEFAULT_BUCKET = "";
		return preferences.getString(Keys.KEY_FARMER_BASIC_SYNC_BUCKET_DETAILS, DEFAULT_BUCKET);
	}

	/**
	 * Method to set Farmer Basic Details Bucket.
	 *
	 * @param farmerBasicDetailsBucket - Farmer Basic Details Bucket.
	 */
	public void setFarmerBasicDetailsBucket(String farmerBasicDetailsBucket) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_FARMER_BASIC_SYNC_BUCKET_DETAILS,
				farmerBasicDetailsBucket);
		editor.apply();
	}

	/**
	 * Method to get Farmer Bank Details Bucket.
	 *
	 * @return - Farmer Bank Details Bucket.
	 */
	public String getFarmerBankDetailsBucket() {
		final String DEFAULT_BUCKET = "";
		return preferences.getString(Keys.KEY_FARMER_BANK_SYNC_BUCKET_DETAILS, DEFAULT_BUCKET);
	}

	/**
	 * Method to set Farmer Bank Details Bucket.
	 *
	 * @param farmerBankDetailsBucket - Farmer Bank Details Bucket.
	 */
	public void setFarmerBankDetailsBucket(String farmerBankDetailsBucket) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_FARMER_BANK_SYNC_BUCKET_DETAILS, farmerBankDetailsBucket);
		editor.apply();
	}

	/**
	 * Method to get Farmer Land Details Bucket.
	 *
	 * @return - Farmer Land Details Bucket.
	 */
	public String getFarmerLandDetailsBucket() {
		final String DEFAULT_BUCKET = "";
		return preferences.getString(Keys.KEY_FARMER_LAND_SYNC_BUCKET_DETAILS, DEFAULT_BUCKET);
	}

	/**
	 * Method to set Farmer Land Details Bucket.
	 *
	 * @param farmerLandDetailsBucket - Farmer Land Details Bucket.
	 */
	public void setFarmerLandDetailsBucket(String farmerLandDetailsBucket) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_FARMER_LAND_SYNC_BUCKET_DETAILS, farmerLandDetailsBucket);
		editor.apply();
	}


	/**
	 * Method to get Farmer Basic Details Modified Bucket.
	 *
	 * @return - Farmer Basic Details Modified Bucket.
	 */
	public String getModifiedFarmerBasicDetailsBucket() {
		final String DEFAULT_BUCKET = "";
		return preferences.getString(Keys.KEY_FARMER_BASIC_SYNC_BUCKET_DETAILS_MODIFIED,
				DEFAULT_BUCKET);
	}

	/**
	 * Method to set Farmer Basic Details Modified Bucket.
	 *
	 * @param farmerBasicDetailsBucket - Farmer Basic Details Modified Bucket.
	 */
	public void setModifiedFarmerBasicDetailsBucket(String farmerBasicDetailsBucket) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_FARMER_BASIC_SYNC_BUCKET_DETAILS_MODIFIED,
				farmerBasicDetailsBucket);
		editor.apply();
	}

	/**
	 * Method to get Farmer Bank Details Modified Bucket.
	 *
	 * @return - Farmer Bank Details Modified Bucket.
	 */
	public String getModifiedFarmerBankDetailsBucket() {
		final String DEFAULT_BUCKET = "";
		return preferences.getString(Keys.KEY_FARMER_BANK_SYNC_BUCKET_DETAILS_MODIFIED,
				DEFAULT_BUCKET);
	}

	/**
	 * Method to set Farmer Bank Details Modified Bucket.
	 *
	 * @param farmerBankDetailsBucket - Farmer Bank Details Modified Bucket.
	 */
	public void setModifiedFarmerBankDetailsBucket(String farmerBankDetailsBucket) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_FARMER_BANK_SYNC_BUCKET_DETAILS_MODIFIED, farmerBankDetailsBucket);
		editor.apply();
	}

	/**
	 * Method to get Farmer Land Details Modified Bucket.
	 *
	 * @return - Farmer Land Details Modified Bucket.
	 */
	public String getModifiedFarmerLandDetailsBucket() {
		final String DEFAULT_BUCKET = "";
		return preferences.getString(Keys.KEY_FARMER_LAND_SYNC_BUCKET_DETAILS_MODIFIED,
				DEFAULT_BUCKET);
	}

	/**
	 * Method to set Farmer Land Details Modified Bucket.
	 *
	 * @param farmerLandDetailsBucket - Farmer Land Details Modified Bucket.
	 */
	public void setModifiedFarmerLandDetailsBucket(String farmerLandDetailsBucket) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_FARMER_LAND_SYNC_BUCKET_DETAILS_MODIFIED, farmerLandDetailsBucket);
		editor.apply();
	}



	/**
	 * Null when no user state has been saved by setUserState.
	 */
	public String getUserState() {
		final String DEFAULT_USER_STATE = null;
		return preferences.getString(Keys.KEY_USER_STATE, DEFAULT_USER_STATE);
	}

	/**
	 * Method to set user District.
	 *
	 * @param distictName - DistrictName .
	 */
	public void setUserDistrict(String distictName) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_USER_DISTRICT, distictName);
		editor.apply();
	}

	/**
	 * Null when no district has been saved.
	 */
	public String getUserDistrict() {
		final String DEFAULT_USER_DISTRICT = null;
		return preferences.getString(Keys.KEY_USER_DISTRICT, DEFAULT_USER_DISTRICT);
	}

	/**
	 * Method to set user Taluka.
	 *
	 * @param talukaName - TalukaName .
	 */
	public void setUserTaluka(String talukaName) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_USER_TALUKA, talukaName);
		editor.apply();
	}

	/**
	 * Null when no taluka has been saved.
	 */
	public String getUserTaluka() {
		final String DEFAULT_USER_TALUKA = null;
		return preferences.getString(Keys.KEY_USER_TALUKA, DEFAULT_USER_TALUKA);
	}

	/**
	 * Method to check whether modification image is required or not.
	 *
	 * @return - true if modification image is required.
	 */
	public boolean getIsModificationImageRequired() {
		// False when unset.
		final boolean DEFAULT_CATEGORY = false;
		return preferences.getBoolean(Keys.KEY_IS_MODIFICATION_IMAGE_REQUIRED, DEFAULT_CATEGORY);
	}

	/**
	 * Method to set value whether modification image is required or not.
	 *
	 * @param value - true if modification image is required.
	 */
	public void setIsModificationImageRequired(boolean value) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(Keys.KEY_IS_MODIFICATION_IMAGE_REQUIRED, value);
		editor.apply();
	}


	/**
	 * Registration window dates are strings. An unset value is a single space, so any date parsing
	 * must handle it.
	 */
	public String getFarmerRegistrationStartDate() {
		final String DEFAULT_FARMER_BASIC_REGISTRATION_START_DATE = " ";
		return preferences.getString(Keys.KEY_FARMER_BASIC_REGISTRATION_START_DATE,
				DEFAULT_FARMER_BASIC_REGISTRATION_START_DATE);
	}

	/**
	 * Method to save the Farmer Basic Registration start date.
	 *
	 * @param date - registration start date.-
	 */
	public void setFarmerRegistrationStartDate(String date) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_FARMER_BASIC_REGISTRATION_START_DATE, date);
		editor.apply();
	}

	public String getFarmerRegistrationEndDate() {
		final String DEFAULT_FARMER_BASIC_REGISTRATION_END_DATE = " ";
		return preferences.getString(Keys.KEY_FARMER_BASIC_REGISTRATION_END_DATE, DEFAULT_FARMER_BASIC_REGISTRATION_END_DATE);
	}

	/**
	 * Method to save the Farmer Basic Registration end date.
	 *
	 * @param date - registration end date.-
	 */
	public void setFarmerRegistrationEndDate(String date) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_FARMER_BASIC_REGISTRATION_END_DATE, date);
		editor.apply();
	}

	public String getFarmerRegistrationModificationEndDate() {
		final String DEFAULT_FARMER_BASIC_REGISTRATION_MODIFICATION_END_DATE = " ";
		return preferences.getString(Keys.KEY_FARMER_BASIC_MODIFICATION_DATE, DEFAULT_FARMER_BASIC_REGISTRATION_MODIFICATION_END_DATE);
	}

	/**
	 * Method to save the Farmer Basic Registration Modification end date.
	 *
	 * @param date - modification end date.-
	 */
	public void setFarmerRegistrationModificationEndDate(String date) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_FARMER_BASIC_MODIFICATION_DATE, date);
		editor.apply();
	}

	public String getFarmerBankModificationEndDate() {
		final String DEFAULT_FARMER_BANK_MODIFICATION_END_DATE = " ";
		return preferences.getString(Keys.KEY_FARMER_BANK_MODIFICATION_DATE, DEFAULT_FARMER_BANK_MODIFICATION_END_DATE);
	}

	/**
	 * Method to save the Farmer Bank Modification end date.
	 *
	 * @param date - modification end date.-
	 */
	public void setFarmerBankModificationEndDate(String date) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_FARMER_BANK_MODIFICATION_DATE, date);
		editor.apply();
	}


	/**
	 * False by default: RO creation before dispatch is not required unless it has been set.
	 */
	public boolean getIsRORequired() {
		final boolean DEFAULT_RO_REQUIRED = false;
		return preferences.getBoolean(Keys.KEY_IS_RO_REQUIRED, DEFAULT_RO_REQUIRED);
	}

	/**
	 * Method to save true if RO is supposed to be created before dispatch.
	 *
	 * @param isRORequired - whether RO is required or not.
	 */
	public void setIsRORequired(boolean isRORequired) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(Keys.KEY_IS_RO_REQUIRED, isRORequired);
		editor.apply();
	}

	public boolean getIsDispatchToWarehouse() {
		// Defaults to true: dispatch to warehouse is allowed until it is turned off.
		final boolean DEFAULT_DISPATCH_TO_WAREHOUSE_REQUIRED = true;
		return preferences.getBoolean(Keys.KEY_IS_DISPATCH_TO_WAREHOUSE,
				DEFAULT_DISPATCH_TO_WAREHOUSE_REQUIRED);
	}

	/**
	 * Method to save true if dispatch to warehouse is allowed.
	 *
	 * @param isDispatchToWarehouse - whether dispatch to warehouse is allowed or not.
	 */
	public void setIsDispatchToWarehouse(boolean isDispatchToWarehouse) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(Keys.KEY_IS_DISPATCH_TO_WAREHOUSE, isDispatchToWarehouse);
		editor.apply();
	}

	public boolean getIsDispatchToMill() {
		// Defaults to true: dispatch to mill is allowed until it is turned off.
		final boolean DEFAULT_DISPATCH_TO_MILL = true;
		return preferences.getBoolean(Keys.KEY_IS_DISPATCH_TO_MILL, DEFAULT_DISPATCH_TO_MILL);
	}

	/**
	 * Method to save true if dispatch to mill is allowed.
	 *
	 * @param isDispatchToMill - whether dispatch to mill is allowed or not.
	 */
	public void setIsDispatchToMill(boolean isDispatchToMill) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(Keys.KEY_IS_DISPATCH_TO_MILL, isDispatchToMill);
		editor.apply();
	}

	public boolean getCategoryMadnetaryFlag() {
		// Category is treated as mandatory unless false has been stored.
		final boolean DEFAULT_CATEGORY_FALG = true;
		return preferences.getBoolean(Keys.KEY_CATEGORY_MADNETARY, DEFAULT_CATEGORY_FALG);
	}

	/**
	 * Method to save true if category is mandatory.
	 *
	 * @param isCategoryMadnetary - whether category is mandatory or not.
	 */
	public void setCategoryMadnetaryFlag(boolean isCategoryMadnetary) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(Keys.KEY_CATEGORY_MADNETARY, isCategoryMadnetary);
		editor.apply();
	}

	/**
	 * @return - farmer age visibility flag.
	 */
	public boolean getFarmerAgeVisibilityFlag() {
		// The age field is hidden unless this flag is stored as true.
		final boolean DEFAULT_FARMER_AGE_VISIBILITY_FALG = false;
		return preferences.getBoolean(Keys.KEY_FARMER_AGE_VISIBILITY_FLAG,
				DEFAULT_FARMER_AGE_VISIBILITY_FALG);
	}

	/**
	 * @param isFarmerAgeVisible - farmer age visibility flag.
	 */
	public void setFarmerAgeVisibilityFlag(boolean isFarmerAgeVisible) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(Keys.KEY_FARMER_AGE_VISIBILITY_FLAG, isFarmerAgeVisible);
		editor.apply();
	}


	/**
	 * Method to return value for dispatching paddies to wareHouse or Mill.
	 *
	 * @return - true/false
	 */
	public boolean getDispatchToMillWarehouseFlag() {
		// False when unset.
		final boolean DEFAULT_DISPTCH_MILL_WARHOUSE_FALG = false;
		return preferences.getBoolean(Keys.KEY_DISPATCHTO_MLWH, DEFAULT_DISPTCH_MILL_WARHOUSE_FALG);
	}

	/**
	 * Method to set value for dispatching paddies to wareHouse or Mil
	 *
	 * @param paddyMillWarehouseFlag - true/false
	 */
	public void setDispatchToMillWarehouseFlag(boolean paddyMillWarehouseFlag) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(Keys.KEY_DISPATCHTO_MLWH, paddyMillWarehouseFlag);
		editor.apply();
	}

	/**
	 * Method to return value for madnetary modification
	 *
	 * @return - true/false
	 */
	public boolean getMoficationMadnetaryFlag() {
		// The modification flag defaults to true when unset.
		final boolean DEFAULT_CATEGORY_FALG = true;
		return preferences.getBoolean(Keys.KEY_MODIFICATION_MADNETARY, DEFAULT_CATEGORY_FALG);
	}

	/**
	 * Method to set value for madnetary modification
	 *
	 * @param modificationMadnetary - true/false
	 */
	public void setModificationMadnetaryFlag(boolean modificationMadnetary) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(Keys.KEY_MODIFICATION_MADNETARY, modificationMadnetary);
		editor.apply();
	}


	/**
	 * @param isLandLimitRequired - whether land limit is required or not.
	 */
	public void setIsLandLimitRequired(boolean isLandLimitRequired) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(Keys.KEY_IS_LAND_LIMIT_REQUIRED, isLandLimitRequired);
		editor.apply();
	}

	/**
	 * @return - whether land limit is required or not.
	 */
	public boolean getIsLandLimitRequired() {
		// No land limit applies unless this flag is set.
		final boolean DEFAULT_VALUE_LAND = false;
		return preferences.getBoolean(Keys.KEY_IS_LAND_LIMIT_REQUIRED, DEFAULT_VALUE_LAND);
	}

	/**
	 * @return - image upload bucket name.
	 */
	public String getImageUploadBucketName() {
		final String DEFAULT_BUCKET = "";
		return preferences.getString(Keys.KEY_BUCKET_DETAILS, DEFAULT_BUCKET);
	}

	/**
	 * @param value - image upload bucket name.
	 */
	public void setImageUploadBucketName(String value) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_BUCKET_DETAILS, value);
		editor.apply();
	}

	/**
	 * @return - profile photo S3 bucket name.
	 */
	public String getProfileS3BucketName() {
		final String DEFAULT_PROFILE_PHOTO_BUCKET = "";
		return preferences.getString(Keys.KEY_PROFILE_PHOTO_S3_BUCKET_DETAILS,
				DEFAULT_PROFILE_PHOTO_BUCKET);
	}

	/**
	 * @param value - profile photo S3 bucket name.
	 */
	public void setProfileS3BucketName(String value) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_PROFILE_PHOTO_S3_BUCKET_DETAILS, value);
		editor.apply();
	}

	/**
	 * @return - document upload approval flag.
	 */
	public String getDocumentUploadApprovalFalg() {
		// An unset approval flag reads back as a single space.
		final String DEFAULT_DOCUMENT_UPLOAD_APPROVAL_FALG = " ";
		return preferences.getString(Keys.KEY_DOCUMENT_APPROVAL_FLAG,
				DEFAULT_DOCUMENT_UPLOAD_APPROVAL_FALG);
	}

	/**
	 * @param value - document upload approval flag.
	 */
	public void setDocumentUploadApprovalFalg(String value) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_DOCUMENT_APPROVAL_FLAG, value);
		editor.apply();
	}


	/**
	 * @param qrFlag - QR flag.
	 */
	public void setQrFlag(String qrFlag) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_QR_FLAG, qrFlag);
		editor.apply();
	}

	/**
	 * @return - QR flag.
	 */
	public String getQrFlag() {
		// An unset QR flag reads back as a single space.
		final String DEFAULT_QR_FLAG = " ";
		return preferences.getString(Keys.KEY_QR_FLAG,
				DEFAULT_QR_FLAG);
	}

	/**
	 * An unset land modification end date reads back as a single space.
	 */
	public String getFarmerLandModificationEndDate() {
		final String DEFAULT_FARMER_LAND_REGISTRATION_MODIFICATION_END_DATE = " ";
			return preferences.getString(Keys.KEY_FARMER_LAND_MODIFICATION_DATE, DEFAULT_FARMER_LAND_REGISTRATION_MODIFICATION_END_DATE);
}
	/**
	 * Setter paired with getFarmerLandModificationEndDate; an unset value reads back as a single
	 * space, not null.
	 */
	public void setFarmerLandModificationEndDate(String date) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_FARMER_LAND_MODIFICATION_DATE, date);
		editor.apply();
	}

	/**
	 * An unset land registration end date reads back as a single space.
	 */
	public String getFarmerLandRegistrationEndDate() {
		final String DEFAULT_FARMER_LAND_REGISTRATION_DATE = " ";
		return preferences.getString(Keys.KEY_FARMER_LAND_REGISTRATION_DATE, DEFAULT_FARMER_LAND_REGISTRATION_DATE);
	}
	public void setFarmerLandRegistrationEndDate(String date) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Keys.KEY_FARMER_LAND_REGISTRATION_DATE, date);
		editor.apply();
	}

	/**
	 * interface to hold name and constants used in preferences class.
	 */
	private interface Keys extends Config {

		String KEY_ACCESS_KEY = "_awsAccessKey";
		String KEY_SECRET_KEY = "_awsSecretKey";
		String KEY_QR_BATCH_SIZE = "_qrBatchSize";
		String KEY_IS_VARIETY = "_isVariety";
		String KEY_IS_CAMERA_FLAG_FOR_REGISTRATION = "_keyIsCameraFlagForRegistration";
		String KEY_USER_NAME = "_userName";
		String KEY_SEASON_ID = "_seasonId";
		String KEY_AGENCY_NAME = "_agencyName";
		String KEY_AGENCY_CODE = "_agencyCode";
		String KEY_RECIPIENT_NUMBER = "_recipientNo";
		String KEY_CENTER_ID = "_centerID";
		String KEY_NEW_DEVICE_ID = "_newDeviceID";
		String KEY_STATE = "_state";
		String KEY_LANGUAGE = "_language";
		String KEY_COMMODITY = "_commodity";
		String KEY_IS_MASTER_DOWNLOAD_DONE = "_isMasterDownloadDone";
		String KEY_IS_MASTER_KEY_DONE = "_isMasterKeyDone";
		String KEY_IS_SETTINGS_DONE = "_isSettingsDone";
		String KEY_IS_CONFIG_DONE = "_isConfigDone";
		String KEY_LAST_LOT_SHORT_CODE = "_lastLotShortCode";
		String KEY_LAST_LOT_SHORT_CODE_LOT_REF = "_lastLotShortCodeLotRef";
		String KEY_BAG_TYPE = "_bagType";
		String KEY_BILL_NO = "_BillNo";
		String KEY_MOBILE_NO = "_mobileNo";
		String KEY_IMEI_NO = "_imeiNo";
		String KEY_SMS_SEPERATOR = "_smsSeperator";
		String KEY_IS_UAT_CONNECTED = "_isUATConnected";
		String KEY_SYNC_LAST_FARMER_DATE = "_farmerLastSync";
		String KEY_SYNC_LAST_LOT_DATE = "_lotLastSync";
		String KEY_SYNC_REJECTED_LAST_LOT_DATE = "_rejectedLotLastSync";
		String KEY_STATE_HASH_KEY = "_stateHashKey";
		String KEY_SYNC_LAST_RO_DATE = "_rOLastSync";
		String KEY_SYNC_LAST_DISPATCH_DATE = "_dispatchLastSync";
		String KEY_SYNC_LAST_RECEIPT_DATE = "_receiptLastSync";
		String KEY_IS_STATE_SMS_REQUIRED = "_isStateSMSRequired";
		String KEY_IS_SIT_CONNECTED = "_isSITConnected";
		String KEY_TIMEOUT = "_timeOut";
		String KEY_BUSINESS_SERVER_IP = "_businessServerIP";
		String KEY_BUSINESS_SERVER_PORT = "_businessServerPort";
		String KEY_MARKET_FLAG_TYPE = "_marketFlagType";
		String KEY_OWNER = "_owner";
		String KEY_SYNC_LAST_REJECTION_DATE = "_dispatchLastRejectionSync";
		String KEY_ERROR_FILE_PATH = "_errorfilepath";
		String KEY_SD_CARD_ERROR = "_sdcarderror";
		String KEY_VIEW_REQ_MENU = "_viewreqmenu";
		String KEY_VIEW_FEATURES = "_viewfeatures";
		String KEY_LAST_VERSION = "_lastInstalledVersion";
		String KEY_SYNC_LAST_ASSAYING_REJECTION_DATE = "_dispatchAssayingRejectionLastSync";
		String KEY_SYNC_LAST_DISPATCH_ASSAYING_DATE = "_dispatchAssayingLastSync";
		String LAST_LOGGED_IN_USER = "_lastLoggedInUser";
		String KEY_SYNC_LAST_LAND_YIELDED_PENDING_DATE = "_landYieldedPendingDate";
		String KEY_SYNC_LAST_LAND_YIELDED_DATE = "_landYieldedDate";
		String KEY_REPORT_ISSUE_URL = "_reportIssueURL";
		String KEY_SOCIETY_NAME = "_societyName";
		String KEY_CENTER_NAME = "_centerName";
		String KEY_SOCIETY_ID = "_societyID";
		String KEY_UAT_PRIMARY_SERVER_IP = "_primaryIPAddress";
		String KEY_UAT_SECONDARY_SERVER_IP = "_secondaryIPAddress";
		String KEY_UAT_PRIMARY_SERVER_PORT = "_primaryPort";
		String KEY_UAT_SECONDARY_SERVER_PORT = "_secondaryPort";
		String KEY_IS_FARMER_LAND_IMAGE_REQUIRED = "_isFarmerLandImageRequired";
		String KEY_STATE_FOR_IMAGE_DETAILS = "_keyStateForImageDetails";
		String KEY_COUNT_FOR_IMAGE_DETAILS = "_keyCountForImageDetails";
		String KEY_USER_ROLE = "_keyUserRole";
		String KEY_FARMER_BASIC_SYNC_BUCKET_DETAILS = "_keyFarmerBasicBucketDetails";
		String KEY_FARMER_BASIC_SYNC_BUCKET_DETAILS_MODIFIED = "_keyFarmerBasicBucketDetailsModified";
		String KEY_FARMER_BANK_SYNC_BUCKET_DETAILS = "_keyFarmerBankBucketDetails";
		String KEY_FARMER_BANK_SYNC_BUCKET_DETAILS_MODIFIED = "_keyFarmerBankBucketDetailsModified";
		String KEY_FARMER_LAND_SYNC_BUCKET_DETAILS = "_keyFarmerLandBucketDetails";
		String KEY_FARMER_LAND_SYNC_BUCKET_DETAILS_MODIFIED = "_keyFarmerLandBucketDetailsModified";
		String KEY_USER_STATE = "_keyUserState";

		String KEY_USER_DISTRICT = "_keyUserDistrict";
		String KEY_USER_TALUKA = "_keyUserTaluka";
		String KEY_IS_MODIFICATION_IMAGE_REQUIRED = "_keyIsModificationImageRequired";
		String KEY_FARMER_BASIC_REGISTRATION_START_DATE = "_FarmerBasicRegStartDate";
		String KEY_FARMER_BASIC_REGISTRATION_END_DATE = "_FarmerBasicRegEndDate";
		String KEY_FARMER_BASIC_MODIFICATION_DATE = "_FarmerBasicRegModificationDate";
		String KEY_FARMER_BANK_MODIFICATION_DATE = "_FarmerBankRegModificationDate";
		String KEY_IS_RO_REQUIRED = "_IsRORequired";
		String KEY_IS_DISPATCH_TO_WAREHOUSE = "_IsDispatchToWarouse";
		String KEY_IS_DISPATCH_TO_MILL = "_IsDispatchToMill";
		String KEY_CATEGORY_MADNETARY = "_keyCategory";
		String KEY_FARMER_AGE_VISIBILITY_FLAG = "_keyFarmerAgeVisibilityFlag";
		String KEY_DISPATCHTO_MLWH = "_keyDispatchToMillWareHouseFlag";
		String KEY_MODIFICATION_MADNETARY = "_keyCategoryModification";
		String KEY_IS_PARTIAL_DISPATCH = "_ispartialdispatch";
		String KEY_IS_LAND_LIMIT_REQUIRED = "_IsLandLimitRequired";
		String KEY_IS_FETCH_LAND = "_isfetchland";
		String KEY_BUCKET_DETAILS = "_keyUploadBucketDetails";
		String KEY_PROFILE_PHOTO_S3_BUCKET_DETAILS = "_keyProfilePhotoS3BucketDetails";
		/**
		 * These key strings follow a different naming pattern from the underscore-prefixed keys
		 * above. Changing their text loses the stored values.
		 */
		String KEY_DOCUMENT_APPROVAL_FLAG = "key_document_approval_flag";

		String KEY_QR_FLAG = "key_qr_flag";
		String KEY_ADHAR_PAYMENT_FLAG = "KEY_ADHAR_PAYMENT_FLAG";

		String KEY_FARMER_LAND_MODIFICATION_DATE = "_FarmerLandRegModificationDate";
		String KEY_FARMER_LAND_REGISTRATION_DATE = "_FarmerLandRegistrationDate";


	}

	/**
	 * The preference file name. Keys extends this interface, so Keys members can also reach it.
	 */
	private interface Config {
		String PREFERENCE_NAME = "UMPPCPaddyPro";
	}
}

package com.fenvivio.ump.pc.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import com.fenvivio.ump.pc.database.DatabaseTableHelper.BankPendingDetails;
import com.fenvivio.ump.pc.database.DatabaseTableHelper.FarmerBankDetails;
import com.fenvivio.ump.pc.database.DatabaseTableHelper.FarmerLandDetails;
import com.fenvivio.ump.pc.database.DatabaseTableHelper.FarmerLandImageDetails;
import com.fenvivio.ump.pc.database.DatabaseTableHelper.FarmerLandYieldDetails;
import com.fenvivio.ump.pc.database.DatabaseTableHelper.FarmerPendingDetails;
import com.fenvivio.ump.pc.database.DatabaseTableHelper.FarmerPendingLandYieldDetails;
import com.fenvivio.ump.pc.database.DatabaseTableHelper.FarmerRegistration;
import com.fenvivio.ump.pc.database.DatabaseTableHelper.LandPendingDetails;
import com.fenvivio.ump.pc.database.DatabaseTableHelper.MasterData.FarmerMaster;
import com.fenvivio.ump.pc.exceptions.FarmerAlreadyExistsException;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelAssayParams;
import com.fenvivio.ump.pc.models.ModelAssayingRejectionDetails;
import com.fenvivio.ump.pc.models.ModelBagTracker;
import com.fenvivio.ump.pc.models.ModelBankDetails;
import com.fenvivio.ump.pc.models.ModelCA;
import com.fenvivio.ump.pc.models.ModelCategory;
import com.fenvivio.ump.pc.models.ModelCommodity;
import com.fenvivio.ump.pc.models.ModelCommodityGroup;
import com.fenvivio.ump.pc.models.ModelDOFromPCHolder;
import com.fenvivio.ump.pc.models.ModelDeliveryOrderHolder;
import com.fenvivio.ump.pc.models.ModelDispatchAssaying;
import com.fenvivio.ump.pc.models.ModelDispatchEntry;
import com.fenvivio.ump.pc.models.ModelDispatchLot;
import com.fenvivio.ump.pc.models.ModelDispatchTransactions;
import com.fenvivio.ump.pc.models.ModelDispatchTypeDetails;
import com.fenvivio.ump.pc.models.ModelDistrict;
import com.fenvivio.ump.pc.models.ModelDistrictMandal;
import com.fenvivio.ump.pc.models.ModelDropDown;
import com.fenvivio.ump.pc.models.ModelDuplicateLot;
import com.fenvivio.ump.pc.models.ModelEcropDetails;
import com.fenvivio.ump.pc.models.ModelFarmer;
import com.fenvivio.ump.pc.models.ModelFarmerLandYieldLimit;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelInstumentType;
import com.fenvivio.ump.pc.models.ModelLandDates;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.models.ModelLocation;
import com.fenvivio.ump.pc.models.ModelLot;
import com.fenvivio.ump.pc.models.ModelLotModificationStatus;
import com.fenvivio.ump.pc.models.ModelLotRejectionDetails;
import com.fenvivio.ump.pc.models.ModelLotwiseDispatchEntry;
import com.fenvivio.ump.pc.models.ModelLotwiseDispatchSummary;
import com.fenvivio.ump.pc.models.ModelMCMLotDetails;
import com.fenvivio.ump.pc.models.ModelMasterData;
import com.fenvivio.ump.pc.models.ModelMillWarehouseCode;
import com.fenvivio.ump.pc.models.ModelNewLot;
import com.fenvivio.ump.pc.models.ModelQR;
import com.fenvivio.ump.pc.models.ModelRegistration;
import com.fenvivio.ump.pc.models.ModelRejectLot;
import com.fenvivio.ump.pc.models.ModelRejectionDetails;
import com.fenvivio.ump.pc.models.ModelRequestOrders;
import com.fenvivio.ump.pc.models.ModelState;
import com.fenvivio.ump.pc.models.ModelTransactionsMasterData;
import com.fenvivio.ump.pc.models.ModelUOM;
import com.fenvivio.ump.pc.models.ModelUOMConversionFactor;
import com.fenvivio.ump.pc.models.ModelUnifedCommodity;
import com.fenvivio.ump.pc.models.ModelVarietyMstr;
import com.fenvivio.ump.pc.models.ModelVehicleMaster;
import com.fenvivio.ump.pc.models.ModelViewInventory;
import com.fenvivio.ump.pc.models.RejectionTypeModel;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;
import java.io.File;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Static reads and writes of the app's SQLite database (tables created by DatabaseOpenHelper,
 * names in DatabaseTableHelper).
 */
public class DatabaseUtils {

 // ======================================== helpers ========================================

 /**
  * Value of the named column in the cursor's current row, or null when the column is missing or
  * NULL.
  */
 private static String str(Cursor c, String column) {
  int index = c.getColumnIndex(column);
  if (index < 0 || c.isNull(index)) {
   return null;
  }
  return c.getString(index);
 }

 /**
  * First column of every row that sql returns, in row order; an empty list when there are none.
  */
 private static ArrayList<String> readStrings(Context context, String sql, String... args) {
  ArrayList<String> list = new ArrayList<>();
  Cursor c = DatabaseOpenHelper.getInstance(context).rawQuery(sql, args);
  try {
   while (c.moveToNext()) {
    list.add(c.isNull(0) ? null : c.getString(0));
   }
  } finally {
   c.close();
  }
  return list;
 }

 /**
  * First column of the first row that sql returns, or null when there is no row.
  */
 private static String readFirstString(Context context, String sql, String... args) {
  ArrayList<String> list = readStrings(context, sql + " LIMIT 1", args);
  return list.isEmpty() ? null : list.get(0);
 }

 /**
  * Updates the rows whose key columns equal the values held for them in values, or inserts values
  * as a new row when none matches. A key whose value is null matches NULL.
  */
 private static void upsertRow(SQLiteDatabase db, String table, ContentValues values, String... keyColumns) {
  StringBuilder where = new StringBuilder();
  ArrayList<String> args = new ArrayList<>();
  for (String key : keyColumns) {
   if (where.length() > 0) {
    where.append(" AND ");
   }
   String value = values.getAsString(key);
   if (value == null) {
    where.append(key).append(" IS NULL");
   } else {
    where.append(key).append("=?");
    args.add(value);
   }
  }
  if (db.update(table, values, where.toString(), args.toArray(new String[0])) == 0) {
   db.insert(table, null, values);
  }
 }

 /**
  * Puts value under key only when it is not null, so an update keeps what the row already holds.
  */
 private static void putNonNull(ContentValues values, String key, String value) {
  if (value != null) {
   values.put(key, value);
  }
 }

 // ======================================== user/registration ========================================

 /**
  * The registered user stored for the mobile number, or null when none is stored.
  */
 public static ModelRegistration getUser(Context context, String mobileNo) throws ParseException {
  Cursor c = DatabaseOpenHelper.getInstance(context).rawQuery("SELECT * FROM " + DatabaseTableHelper.User_Master.TABLE_NAME
    + " WHERE " + DatabaseTableHelper.User_Master.MOBILE_NO + "=?", new String[]{mobileNo});
  try {
   if (!c.moveToFirst()) {
    return null;
   }
   ModelRegistration registration = new ModelRegistration(str(c, DatabaseTableHelper.User_Master.PROCUREMENT_CENTER),
     str(c, DatabaseTableHelper.User_Master.INSTANCE_ID), str(c, DatabaseTableHelper.User_Master.MOBILE_NO),
     str(c, DatabaseTableHelper.User_Master.IMEI_NO));
   registration.setState(str(c, DatabaseTableHelper.User_Master.STATE));
   registration.setDistrict(str(c, DatabaseTableHelper.User_Master.DISTRICT));
   registration.setTaluka(str(c, DatabaseTableHelper.User_Master.TALUKA));
   return registration;
  } finally {
   c.close();
  }
 }

 /**
  * Stores the user: updates the row of its mobile number (every row when it carries none) with the
  * values it holds, or adds a row. Values the registration leaves null keep their stored value.
  */
 public static void insertOrUpdateUser(Context context, ModelRegistration registration) throws ParseException {
  saveUser(context, registration);
 }

 /**
  * Stores the centre, instance id and state that the registration SMS reply brings, in the same way
  * as insertOrUpdateUser.
  */
 public static void updateUserRegistrationFromSMS(Context context, ModelRegistration registration) {
  saveUser(context, registration);
 }

 private static void saveUser(Context context, ModelRegistration registration) {
  ContentValues values = new ContentValues();
  putNonNull(values, DatabaseTableHelper.User_Master.PROCUREMENT_CENTER, registration.getProcCenter());
  putNonNull(values, DatabaseTableHelper.User_Master.INSTANCE_ID, registration.getInstanceID());
  putNonNull(values, DatabaseTableHelper.User_Master.MOBILE_NO, registration.getMobileNo());
  putNonNull(values, DatabaseTableHelper.User_Master.IMEI_NO, registration.getIMEINo());
  putNonNull(values, DatabaseTableHelper.User_Master.STATE, registration.getState());
  putNonNull(values, DatabaseTableHelper.User_Master.DISTRICT, registration.getDistrict());
  putNonNull(values, DatabaseTableHelper.User_Master.TALUKA, registration.getTaluka());
  if (values.size() == 0) {
   return;
  }
  SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
  int updated;
  if (TextUtils.isEmpty(registration.getMobileNo())) {
   updated = db.update(DatabaseTableHelper.User_Master.TABLE_NAME, values, null, null);
  } else {
   updated = db.update(DatabaseTableHelper.User_Master.TABLE_NAME, values,
     DatabaseTableHelper.User_Master.MOBILE_NO + "=?", new String[]{registration.getMobileNo()});
  }
  if (updated == 0) {
   db.insert(DatabaseTableHelper.User_Master.TABLE_NAME, null, values);
  }
 }

 // ======================================== masters/location/commodity ========================================

 /**
  * Stores every list of a decoded masters download (MastersDownloadDecoder) in its table, in one
  * transaction. Rows are matched on their natural key and updated, or added. The farmers list is
  * not filled by that decoder; farmer masters are stored by insertOrUpdateFarmerMasterData.
  */
 public static void insertOrUpdateMasterData(Context context, ModelMasterData masterData) {
  SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
  AppPreferences preferences = new AppPreferences(context);
  db.beginTransaction();
  try {
   if (masterData.getCommoditiesList() != null) {
    for (ModelCommodity commodity : masterData.getCommoditiesList()) {
     ContentValues values = new ContentValues();
     values.put(DatabaseTableHelper.MasterData.CommodityMaster.PROCUREMENT_CENTER, commodity.getProcurementCenter());
     values.put(DatabaseTableHelper.MasterData.CommodityMaster.COMMODITY, commodity.getCommodity());
     values.put(DatabaseTableHelper.MasterData.CommodityMaster.PACK_TYPE, commodity.getPackType());
     values.put(DatabaseTableHelper.MasterData.CommodityMaster.IS_DEFAULT, commodity.getIsDefault());
     values.put(DatabaseTableHelper.MasterData.CommodityMaster.RATE, String.valueOf(commodity.getRate()));
     values.put(DatabaseTableHelper.MasterData.CommodityMaster.RATE_EFFECTIVE_FROM, commodity.getRateEffectiveFrom());
     values.put(DatabaseTableHelper.MasterData.CommodityMaster.RATE_EFFECTIVE_TO, commodity.getRateEffectiveTo());
     values.put(DatabaseTableHelper.MasterData.CommodityMaster.UOM, commodity.getUom());
     values.put(DatabaseTableHelper.MasterData.CommodityMaster.IS_AGRO, commodity.getIsAgro());
     values.put(DatabaseTableHelper.MasterData.CommodityMaster.IS_ASSAYING_REQUIRED, commodity.isAssayingRequired() ? 1 : 0);
     values.put(DatabaseTableHelper.MasterData.CommodityMaster.IS_ACTIVE, commodity.getIsActive());
     values.put(DatabaseTableHelper.MasterData.CommodityMaster.DAILY_LIMIT, commodity.getDailyLimit());
     values.put(DatabaseTableHelper.MasterData.CommodityMaster.COMM_LIMIT, commodity.getCommodityLimit());
     values.put(DatabaseTableHelper.MasterData.CommodityMaster.TOT_LIMIT, commodity.getTotalLimit());
     upsertRow(db, DatabaseTableHelper.MasterData.CommodityMaster.TABLE_NAME, values,
       DatabaseTableHelper.MasterData.CommodityMaster.PROCUREMENT_CENTER, DatabaseTableHelper.MasterData.CommodityMaster.COMMODITY,
       DatabaseTableHelper.MasterData.CommodityMaster.PACK_TYPE);
    }
   }
   if (masterData.getFactorsList() != null) {
    for (ModelCommodity factor : masterData.getFactorsList()) {
     ContentValues values = new ContentValues();
     values.put(DatabaseTableHelper.BQFTAble.Commodity, factor.getCommodity());
     values.put(DatabaseTableHelper.BQFTAble.SeasonId, factor.getSeasonID());
     values.put(DatabaseTableHelper.BQFTAble.STATE, factor.getState());
     values.put(DatabaseTableHelper.BQFTAble.MULTiFactor, factor.getMultiFactor() == null ? null : factor.getMultiFactor().toPlainString());
     values.put(DatabaseTableHelper.BQFTAble.HSNNumber, factor.getHsnNumber());
     values.put(DatabaseTableHelper.BQFTAble.ADHARPAYMENTFLAG, factor.isAdharPaymentFalg() ? 1 : 0);
     values.put(DatabaseTableHelper.BQFTAble.GUNNY_BAG_WEIGHT, factor.getGunnyBagWeight());
     upsertRow(db, DatabaseTableHelper.BQFTAble.TABLE_NAME, values, DatabaseTableHelper.BQFTAble.Commodity,
       DatabaseTableHelper.BQFTAble.SeasonId, DatabaseTableHelper.BQFTAble.STATE);
    }
   }
   if (masterData.getLocationStateList() != null) {
    for (ModelState state : masterData.getLocationStateList()) {
     ContentValues values = new ContentValues();
     values.put(DatabaseTableHelper.StateDetails.STATECODE, state.getStateCode());
     values.put(DatabaseTableHelper.StateDetails.STATENAME, state.getState());
     values.put(DatabaseTableHelper.StateDetails.HASHKEY, state.getStateHashKey());
     values.put(DatabaseTableHelper.StateDetails.COUNT, state.getStateNo());
     upsertRow(db, DatabaseTableHelper.StateDetails.TABLE_NAME, values, DatabaseTableHelper.StateDetails.STATECODE);
    }
   }
   if (masterData.getLocationDistrictList() != null) {
    insertOrUpdateLocationDistrictMasterDetails(context, masterData.getLocationDistrictList());
   }
   if (masterData.getLocationTalukaList() != null) {
    insertOrUpdateLocationTalukaMasterDetails(context, masterData.getLocationTalukaList());
   }
   if (masterData.getAssayParamsArrayList() != null) {
    for (ModelAssayParams params : masterData.getAssayParamsArrayList()) {
     ContentValues values = new ContentValues();
     values.put(DatabaseTableHelper.MasterData.AssayingParamMaster.INSTANCE_ID, preferences.getInstanceID());
     values.put(DatabaseTableHelper.MasterData.AssayingParamMaster.COMMODITY, params.getCommodity());
     values.put(DatabaseTableHelper.MasterData.AssayingParamMaster.PARAMS, params.getParams());
     values.put(DatabaseTableHelper.MasterData.AssayingParamMaster.PARAMS_TYPES, params.getParamsTypes());
     values.put(DatabaseTableHelper.MasterData.AssayingParamMaster.PARAMS_RANGE, params.getParamsRange());
     upsertRow(db, DatabaseTableHelper.MasterData.AssayingParamMaster.TABLE_NAME, values,
       DatabaseTableHelper.MasterData.AssayingParamMaster.COMMODITY);
    }
   }
   if (masterData.getFarmerCategoriesList() != null) {
    for (ModelCategory category : masterData.getFarmerCategoriesList()) {
     ContentValues values = new ContentValues();
     values.put(DatabaseTableHelper.MasterData.CategoryMaster.INSTANCE_ID, preferences.getInstanceID());
     values.put(DatabaseTableHelper.MasterData.CategoryMaster.CATEGORY_CODE, category.getCategoryCode());
     values.put(DatabaseTableHelper.MasterData.CategoryMaster.CATEGORY_NAME, category.getCategoryName());
     upsertRow(db, DatabaseTableHelper.MasterData.CategoryMaster.TABLE_NAME, values,
       DatabaseTableHelper.MasterData.CategoryMaster.INSTANCE_ID, DatabaseTableHelper.MasterData.CategoryMaster.CATEGORY_CODE);
    }
   }
   if (masterData.getCaList() != null) {
    for (ModelCA ca : masterData.getCaList()) {
     ContentValues values = new ContentValues();
     values.put(DatabaseTableHelper.MasterData.CAMaster.CA_ID, ca.getCA_ID());
     values.put(DatabaseTableHelper.MasterData.CAMaster.CA_NAME, ca.getCA_Name());
     upsertRow(db, DatabaseTableHelper.MasterData.CAMaster.TABLE_NAME, values, DatabaseTableHelper.MasterData.CAMaster.CA_ID);
    }
   }
   if (masterData.getInstuemtType() != null) {
    for (ModelInstumentType type : masterData.getInstuemtType()) {
     ContentValues values = new ContentValues();
     values.put(DatabaseTableHelper.MasterData.Instument_Type.INSTUMENTCODE, type.getInstuemtCode());
     values.put(DatabaseTableHelper.MasterData.Instument_Type.INSTUMENTNAME, type.getInstuemtName());
     upsertRow(db, DatabaseTableHelper.MasterData.Instument_Type.TABLE_NAME, values,
       DatabaseTableHelper.MasterData.Instument_Type.INSTUMENTCODE);
    }
   }
   if (masterData.getRejectType() != null) {
    for (RejectionTypeModel type : masterData.getRejectType()) {
     ContentValues values = new ContentValues();
     values.put(DatabaseTableHelper.RejectionType.CODE, type.getCode());
     values.put(DatabaseTableHelper.RejectionType.TYPE, type.getType());
     upsertRow(db, DatabaseTableHelper.RejectionType.TABLE_NAME, values, DatabaseTableHelper.RejectionType.CODE);
    }
   }
   if (masterData.getNonMarketCommodityList() != null) {
    // CGDTL records carry only the group codes; they belong to the centre the SD record stored.
    for (ModelCommodityGroup group : masterData.getNonMarketCommodityList()) {
     ContentValues values = new ContentValues();
     values.put(DatabaseTableHelper.MasterData.CommodityGroup.COMMODITY_GROUP_CODE, group.getCommodityGroupCode());
     values.put(DatabaseTableHelper.MasterData.CommodityGroup.PC, preferences.getCenterID());
     upsertRow(db, DatabaseTableHelper.MasterData.CommodityGroup.TABLE_NAME, values,
       DatabaseTableHelper.MasterData.CommodityGroup.COMMODITY_GROUP_CODE, DatabaseTableHelper.MasterData.CommodityGroup.PC);
    }
   }
   if (masterData.getUomConversionFactorsList() != null) {
    for (ModelUOMConversionFactor factor : masterData.getUomConversionFactorsList()) {
     ContentValues values = new ContentValues();
     values.put(DatabaseTableHelper.UOMConversionDetails.UNIT_FROM, factor.getUnitFrom());
     values.put(DatabaseTableHelper.UOMConversionDetails.UNIT_TO, factor.getUnitTo());
     values.put(DatabaseTableHelper.UOMConversionDetails.CONVERSION_FACTOR, factor.getConversionFactor());
     values.put(DatabaseTableHelper.UOMConversionDetails.IS_ACTIVE, 1);
     upsertRow(db, DatabaseTableHelper.UOMConversionDetails.TABLE_NAME, values,
       DatabaseTableHelper.UOMConversionDetails.UNIT_FROM, DatabaseTableHelper.UOMConversionDetails.UNIT_TO);
    }
   }
   if (masterData.getLandDateDetails() != null) {
    for (ModelLandDates dates : masterData.getLandDateDetails()) {
     ContentValues values = new ContentValues();
     values.put(DatabaseTableHelper.LandRegistrationDates.COMMODITY_GROUP_CODE, dates.getCommodityGroupCode());
     values.put(DatabaseTableHelper.LandRegistrationDates.SEASON_ID, dates.getSeasonId());
     values.put(DatabaseTableHelper.LandRegistrationDates.LAND_REG_START_DATE, dates.getLandRegStartDate());
     values.put(DatabaseTableHelper.LandRegistrationDates.LAND_REG_END_DATE, dates.getLandRegEndDate());
     values.put(DatabaseTableHelper.LandRegistrationDates.LAND_REG_MODIFIED_END_DATE, dates.getLandModificationDate());
     values.put(DatabaseTableHelper.LandRegistrationDates.LOT_COLLECTION_START_DATE, dates.getLotCollectionStartDate());
     values.put(DatabaseTableHelper.LandRegistrationDates.LOT_COLLECTION_END_DATE, dates.getLotCollectionEndDate());
     upsertRow(db, DatabaseTableHelper.LandRegistrationDates.TABLE_NAME, values,
       DatabaseTableHelper.LandRegistrationDates.COMMODITY_GROUP_CODE, DatabaseTableHelper.LandRegistrationDates.SEASON_ID);
    }
   }
   if (masterData.getModelUnifedCommodityArrayList() != null) {
    for (ModelUnifedCommodity commodity : masterData.getModelUnifedCommodityArrayList()) {
     ContentValues values = new ContentValues();
     values.put(DatabaseTableHelper.UNIFIED_COMMODITY.COMMODITY_CODE, commodity.getCommodity_code());
     values.put(DatabaseTableHelper.UNIFIED_COMMODITY.COMMODITY_GROUP_CODE, commodity.getCommodity_group_code());
     values.put(DatabaseTableHelper.UNIFIED_COMMODITY.COMMODITY_IS_MOCK, commodity.getCommodity_is_mock());
     upsertRow(db, DatabaseTableHelper.UNIFIED_COMMODITY.TABLE_NAME, values, DatabaseTableHelper.UNIFIED_COMMODITY.COMMODITY_CODE);
    }
   }
   if (masterData.getModelEcropDetailsArrayList() != null) {
    for (ModelEcropDetails ecrop : masterData.getModelEcropDetailsArrayList()) {
     ContentValues values = new ContentValues();
     values.put(DatabaseTableHelper.ECROP_Details.SEASON_ID, ecrop.getSeason_id());
     values.put(DatabaseTableHelper.ECROP_Details.MARKET, ecrop.getMarket());
     values.put(DatabaseTableHelper.ECROP_Details.CENTER_COMMODITY_GROUP_CODE, ecrop.getCenter_commodity_group_code());
     values.put(DatabaseTableHelper.ECROP_Details.BS, ecrop.getBs());
     values.put(DatabaseTableHelper.ECROP_Details.LOT_COLLECTION, ecrop.isLot_collection() ? 1 : 0);
     values.put(DatabaseTableHelper.ECROP_Details.E_CROP, ecrop.isE_crop() ? 1 : 0);
     values.put(DatabaseTableHelper.ECROP_Details.E_CROP_NORMAL_LAND, ecrop.isE_crop_normal_land() ? 1 : 0);
     upsertRow(db, DatabaseTableHelper.ECROP_Details.TABLE_NAME, values, DatabaseTableHelper.ECROP_Details.SEASON_ID,
       DatabaseTableHelper.ECROP_Details.MARKET, DatabaseTableHelper.ECROP_Details.CENTER_COMMODITY_GROUP_CODE);
    }
   }
   if (masterData.getVehicleList() != null) {
    for (ModelVehicleMaster vehicle : masterData.getVehicleList()) {
     ContentValues values = new ContentValues();
     values.put(DatabaseTableHelper.VehicleMaster.VEHICLE_TYPE, vehicle.getVehicleType());
     values.put(DatabaseTableHelper.VehicleMaster.VEHICLE_TYPE_VALUE, vehicle.getVehicleTypeValue());
     upsertRow(db, DatabaseTableHelper.VehicleMaster.TABLE_NAME, values, DatabaseTableHelper.VehicleMaster.VEHICLE_TYPE);
    }
   }
   if (masterData.getModelMCMLotDetailsArrayList() != null) {
    for (ModelMCMLotDetails lotDetails : masterData.getModelMCMLotDetailsArrayList()) {
     ContentValues values = new ContentValues();
     values.put(DatabaseTableHelper.MCMLotDetails.MARKET, lotDetails.getMarket());
     values.put(DatabaseTableHelper.MCMLotDetails.SEASON, lotDetails.getSeason());
     values.put(DatabaseTableHelper.MCMLotDetails.BASIS, lotDetails.getBasis());
     values.put(DatabaseTableHelper.MCMLotDetails.COMMODITY_CODE, lotDetails.getCommodity_code());
     values.put(DatabaseTableHelper.MCMLotDetails.COMMODITY_GROUP_CODE, lotDetails.getCommodity_group_code());
     values.put(DatabaseTableHelper.MCMLotDetails.LOT_LVL_WORKFLOW, lotDetails.isLot_lvl_workflow() ? 1 : 0);
     values.put(DatabaseTableHelper.MCMLotDetails.LOT_MARKET_TOLERANCE_LIMIT, lotDetails.getLot_market_tolerance_limit());
     values.put(DatabaseTableHelper.MCMLotDetails.LOT_NO_OF_BAG_FLAG, lotDetails.getNo_of_bag_flag());
     values.put(DatabaseTableHelper.MCMLotDetails.IS_VARIETY_REQ_FLAG, lotDetails.isVarietyReq());
     upsertRow(db, DatabaseTableHelper.MCMLotDetails.TABLE_NAME, values, DatabaseTableHelper.MCMLotDetails.MARKET,
       DatabaseTableHelper.MCMLotDetails.SEASON, DatabaseTableHelper.MCMLotDetails.COMMODITY_CODE);
    }
   }
   if (masterData.getModelDropDownArrayList() != null) {
    for (ModelDropDown dropDown : masterData.getModelDropDownArrayList()) {
     ContentValues values = new ContentValues();
     values.put(DatabaseTableHelper.FarmerRegistration_DocumentDropDownDetails.DROPDOWN_TYPE_CODE, dropDown.getDropDownCode());
     values.put(DatabaseTableHelper.FarmerRegistration_DocumentDropDownDetails.DROPDOWN_TYPE_NAME, dropDown.getDropDownName());
     upsertRow(db, DatabaseTableHelper.FarmerRegistration_DocumentDropDownDetails.TABLE_NAME, values,
       DatabaseTableHelper.FarmerRegistration_DocumentDropDownDetails.DROPDOWN_TYPE_CODE);
    }
   }
   if (masterData.getModelVarietyMstrs() != null) {
    for (ModelVarietyMstr variety : masterData.getModelVarietyMstrs()) {
     ContentValues values = new ContentValues();
     values.put(DatabaseTableHelper.MasterData.CommodityVariety.COMMODITY_GROUP_CODE, variety.getCommodityGroupCode());
     values.put(DatabaseTableHelper.MasterData.CommodityVariety.VARIETY_CODE, variety.getVarietyCode());
     values.put(DatabaseTableHelper.MasterData.CommodityVariety.VARIETY_NAME, variety.getVarietyName());
     upsertRow(db, DatabaseTableHelper.MasterData.CommodityVariety.TABLE_NAME, values,
       DatabaseTableHelper.MasterData.CommodityVariety.COMMODITY_GROUP_CODE, DatabaseTableHelper.MasterData.CommodityVariety.VARIETY_CODE);
    }
   }
   if (masterData.getModelMillWarehouseCodes() != null) {
    for (ModelMillWarehouseCode code : masterData.getModelMillWarehouseCodes()) {
     ContentValues values = new ContentValues();
     values.put(DatabaseTableHelper.MillWarehouseDetails.USER_ID, code.getUser_id());
     values.put(DatabaseTableHelper.MillWarehouseDetails.MARKET, code.getMarket());
     values.put(DatabaseTableHelper.MillWarehouseDetails.MILL_CODE, code.getMill_code());
     values.put(DatabaseTableHelper.MillWarehouseDetails.MILL_NAME, code.getMillName());
     values.put(DatabaseTableHelper.MillWarehouseDetails.WAREHOUSE_CODE, code.getWarehouse_code());
     values.put(DatabaseTableHelper.MillWarehouseDetails.WAREHOUSE_NAME, code.getWarehouseName());
     values.put(DatabaseTableHelper.MillWarehouseDetails.APMC, code.getApmc());
     values.put(DatabaseTableHelper.MillWarehouseDetails.APMC_LOCATION, code.getApmcLocation());
     values.put(DatabaseTableHelper.MillWarehouseDetails.APMC_DISTRICT_CODE, code.getApmcDistrictCode());
     values.put(DatabaseTableHelper.MillWarehouseDetails.APMC_DISTRICT_NAME, code.getApmcDistrictName());
     values.put(DatabaseTableHelper.MillWarehouseDetails.WAREHOUSE_DISTRICT_CODE, code.getWarehouseDistrictCode());
     values.put(DatabaseTableHelper.MillWarehouseDetails.WAREHOUSE_DISTRICT_NAME, code.getWarehouseDistrictName());
     values.put(DatabaseTableHelper.MillWarehouseDetails.WAREHOUSE_LOCATION, code.getWarehouseLocation());
     values.put(DatabaseTableHelper.MillWarehouseDetails.DISPATCH_TO_MILL_WAREHOUSE, code.getDispatchToMillOrWarehouse());
     values.put(DatabaseTableHelper.MillWarehouseDetails.DISTANCE, code.getDistance());
     upsertRow(db, DatabaseTableHelper.MillWarehouseDetails.TABLE_NAME, values, DatabaseTableHelper.MillWarehouseDetails.MARKET,
       DatabaseTableHelper.MillWarehouseDetails.MILL_CODE, DatabaseTableHelper.MillWarehouseDetails.WAREHOUSE_CODE,
       DatabaseTableHelper.MillWarehouseDetails.DISPATCH_TO_MILL_WAREHOUSE);
    }
   }
   if (masterData.getModelDistrictMandalArrayList() != null) {
    for (ModelDistrictMandal mandal : masterData.getModelDistrictMandalArrayList()) {
     ContentValues values = new ContentValues();
     values.put(DatabaseTableHelper.fetchdistrictmandal.DISTRICT_CODE, mandal.getDistrictcode());
     values.put(DatabaseTableHelper.fetchdistrictmandal.DISTRICT_NAME, mandal.getDistrictname());
     values.put(DatabaseTableHelper.fetchdistrictmandal.MANDAL_CODE, mandal.getMandalcode());
     values.put(DatabaseTableHelper.fetchdistrictmandal.MANDAL_NAME, mandal.getMandalname());
     upsertRow(db, DatabaseTableHelper.fetchdistrictmandal.TABLE_NAME, values,
       DatabaseTableHelper.fetchdistrictmandal.DISTRICT_CODE, DatabaseTableHelper.fetchdistrictmandal.MANDAL_CODE);
    }
   }
   db.setTransactionSuccessful();
  } finally {
   db.endTransaction();
  }
 }

 // ---------------------------------------- locations ----------------------------------------

 /**
  * Stores districts in DistrictDetails, one row per state code and district code. Values a district
  * leaves null (hash key and count from a pincode lookup) keep their stored value; a missing state
  * name is taken from StateDetails.
  */
 public static void insertOrUpdateLocationDistrictMasterDetails(Context context, ArrayList<ModelDistrict> districts) {
  SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
  for (ModelDistrict district : districts) {
   String stateName = district.getState();
   if (TextUtils.isEmpty(stateName)) {
    stateName = readFirstString(context, "SELECT " + DatabaseTableHelper.StateDetails.STATENAME + " FROM "
      + DatabaseTableHelper.StateDetails.TABLE_NAME + " WHERE " + DatabaseTableHelper.StateDetails.STATECODE + "=?", nonNull(district.getStateCode()));
   }
   ContentValues values = new ContentValues();
   values.put(DatabaseTableHelper.DistrictDetails.STATECODE, district.getStateCode());
   values.put(DatabaseTableHelper.DistrictDetails.DISTCODE, district.getDistrictCode());
   putNonNull(values, DatabaseTableHelper.DistrictDetails.STATENAME, stateName);
   putNonNull(values, DatabaseTableHelper.DistrictDetails.DISTNAME, district.getDistrict());
   putNonNull(values, DatabaseTableHelper.DistrictDetails.HASHKEY, district.getDistHashKey());
   putNonNull(values, DatabaseTableHelper.DistrictDetails.COUNT, district.getDistrictNo());
   putNonNull(values, DatabaseTableHelper.DistrictDetails.UOMK, district.getUomk());
   putNonNull(values, DatabaseTableHelper.DistrictDetails.UOMV, district.getUomv());
   upsertRow(db, DatabaseTableHelper.DistrictDetails.TABLE_NAME, values, DatabaseTableHelper.DistrictDetails.STATECODE,
     DatabaseTableHelper.DistrictDetails.DISTCODE);
  }
 }

 /**
  * Stores talukas in LocationMaster. A taluka without a pincode updates every row of that taluka;
  * one with a pincode updates the row of that pincode (or a row still without one) and otherwise
  * adds a row, so a taluka can be found under each of its pincodes. Missing state and district
  * names are taken from StateDetails and DistrictDetails.
  */
 public static void insertOrUpdateLocationTalukaMasterDetails(Context context, ArrayList<ModelLocation> talukas) {
  SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
  for (ModelLocation taluka : talukas) {
   String stateCode = nonNull(taluka.getStateCode());
   String districtCode = nonNull(taluka.getDistrictCode());
   String talukaCode = nonNull(taluka.getTalukaCode());
   String stateName = taluka.getState();
   if (TextUtils.isEmpty(stateName)) {
    stateName = readFirstString(context, "SELECT " + DatabaseTableHelper.StateDetails.STATENAME + " FROM "
      + DatabaseTableHelper.StateDetails.TABLE_NAME + " WHERE " + DatabaseTableHelper.StateDetails.STATECODE + "=?", stateCode);
   }
   String districtName = taluka.getDistrict();
   if (TextUtils.isEmpty(districtName)) {
    districtName = readFirstString(context, "SELECT " + DatabaseTableHelper.DistrictDetails.DISTNAME + " FROM "
      + DatabaseTableHelper.DistrictDetails.TABLE_NAME + " WHERE " + DatabaseTableHelper.DistrictDetails.STATECODE + "=? AND "
      + DatabaseTableHelper.DistrictDetails.DISTCODE + "=?", stateCode, districtCode);
   }
   ContentValues values = new ContentValues();
   values.put(DatabaseTableHelper.MasterData.LocationMaster.STATE_CODE, stateCode);
   values.put(DatabaseTableHelper.MasterData.LocationMaster.DISTRICT_CODE, districtCode);
   values.put(DatabaseTableHelper.MasterData.LocationMaster.TALUKA_CODE, talukaCode);
   putNonNull(values, DatabaseTableHelper.MasterData.LocationMaster.STATE_NAME, stateName);
   putNonNull(values, DatabaseTableHelper.MasterData.LocationMaster.DISTRICT_NAME, districtName);
   putNonNull(values, DatabaseTableHelper.MasterData.LocationMaster.TALUKA_NAME, taluka.getTalukaName());
   putNonNull(values, DatabaseTableHelper.MasterData.LocationMaster.TALUKA_NO, taluka.getTalukaNo());
   putNonNull(values, DatabaseTableHelper.MasterData.LocationMaster.HASHKEY, taluka.getTalukaHaskKey());
   String where = DatabaseTableHelper.MasterData.LocationMaster.STATE_CODE + "=? AND "
     + DatabaseTableHelper.MasterData.LocationMaster.DISTRICT_CODE + "=? AND " + DatabaseTableHelper.MasterData.LocationMaster.TALUKA_CODE + "=?";
   int updated;
   if (TextUtils.isEmpty(taluka.getPincode())) {
    updated = db.update(DatabaseTableHelper.MasterData.LocationMaster.TABLE_NAME, values, where,
      new String[]{stateCode, districtCode, talukaCode});
   } else {
    values.put(DatabaseTableHelper.MasterData.LocationMaster.PINCODE, taluka.getPincode());
    updated = db.update(DatabaseTableHelper.MasterData.LocationMaster.TABLE_NAME, values, where + " AND ("
      + DatabaseTableHelper.MasterData.LocationMaster.PINCODE + "=? OR " + DatabaseTableHelper.MasterData.LocationMaster.PINCODE
      + " IS NULL OR " + DatabaseTableHelper.MasterData.LocationMaster.PINCODE + "='')", new String[]{stateCode, districtCode, talukaCode, taluka.getPincode()});
   }
   if (updated == 0) {
    db.insert(DatabaseTableHelper.MasterData.LocationMaster.TABLE_NAME, null, values);
   }
  }
 }

 private static String nonNull(String value) {
  return value == null ? "" : value;
 }

 /**
  * Columns that make a ModelLocation: state, district and taluka names and codes, taluka number,
  * hash key and pincode.
  */
 private static final String LOCATION_COLUMNS = DatabaseTableHelper.MasterData.LocationMaster.STATE_NAME + ", "
   + DatabaseTableHelper.MasterData.LocationMaster.DISTRICT_NAME + ", " + DatabaseTableHelper.MasterData.LocationMaster.STATE_CODE + ", "
   + DatabaseTableHelper.MasterData.LocationMaster.DISTRICT_CODE + ", " + DatabaseTableHelper.MasterData.LocationMaster.TALUKA_CODE + ", "
   + DatabaseTableHelper.MasterData.LocationMaster.TALUKA_NAME + ", " + DatabaseTableHelper.MasterData.LocationMaster.TALUKA_NO + ", "
   + DatabaseTableHelper.MasterData.LocationMaster.HASHKEY + ", " + DatabaseTableHelper.MasterData.LocationMaster.PINCODE;

 /**
  * Columns of DistrictDetails under the LocationMaster names, for readLocations.
  */
 private static final String DISTRICT_COLUMNS = DatabaseTableHelper.DistrictDetails.STATENAME + " AS "
   + DatabaseTableHelper.MasterData.LocationMaster.STATE_NAME + ", " + DatabaseTableHelper.DistrictDetails.DISTNAME + " AS "
   + DatabaseTableHelper.MasterData.LocationMaster.DISTRICT_NAME + ", " + DatabaseTableHelper.DistrictDetails.STATECODE + " AS "
   + DatabaseTableHelper.MasterData.LocationMaster.STATE_CODE + ", " + DatabaseTableHelper.DistrictDetails.DISTCODE + " AS "
   + DatabaseTableHelper.MasterData.LocationMaster.DISTRICT_CODE + ", " + DatabaseTableHelper.DistrictDetails.UOMK + ", "
   + DatabaseTableHelper.DistrictDetails.UOMV;

 /**
  * One ModelLocation per row of sql, read from the LocationMaster column names it returns.
  */
 private static ArrayList<ModelLocation> readLocations(Context context, String sql, String... args) {
  ArrayList<ModelLocation> list = new ArrayList<>();
  Cursor c = DatabaseOpenHelper.getInstance(context).rawQuery(sql, args);
  try {
   while (c.moveToNext()) {
    ModelLocation location = new ModelLocation(str(c, DatabaseTableHelper.MasterData.LocationMaster.STATE_NAME),
      str(c, DatabaseTableHelper.MasterData.LocationMaster.DISTRICT_NAME), str(c, DatabaseTableHelper.MasterData.LocationMaster.STATE_CODE),
      str(c, DatabaseTableHelper.MasterData.LocationMaster.DISTRICT_CODE), str(c, DatabaseTableHelper.MasterData.LocationMaster.TALUKA_CODE),
      str(c, DatabaseTableHelper.MasterData.LocationMaster.TALUKA_NAME), str(c, DatabaseTableHelper.MasterData.LocationMaster.TALUKA_NO),
      str(c, DatabaseTableHelper.MasterData.LocationMaster.HASHKEY));
    location.setPincode(str(c, DatabaseTableHelper.MasterData.LocationMaster.PINCODE));
    location.setDistUOMK(str(c, DatabaseTableHelper.DistrictDetails.UOMK));
    location.setDistUOMV(str(c, DatabaseTableHelper.DistrictDetails.UOMV));
    list.add(location);
   }
  } finally {
   c.close();
  }
  return list;
 }

 /**
  * Condition on a code column and its name column: callers pass either the code or the name.
  */
 private static String codeOrNameIs(String codeColumn, String nameColumn) {
  return "(" + codeColumn + "=? OR " + nameColumn + "=? COLLATE NOCASE)";
 }

 /**
  * States whose name contains the typed text, for StateAutoSuggestAdapter.
  */
 public static ArrayList<ModelLocation> getAutoState(Context context, String text) {
  return readLocations(context, "SELECT " + DatabaseTableHelper.StateDetails.STATENAME + ", " + DatabaseTableHelper.StateDetails.STATECODE
    + " FROM " + DatabaseTableHelper.StateDetails.TABLE_NAME + " WHERE " + DatabaseTableHelper.StateDetails.STATENAME
    + " LIKE ? ORDER BY " + DatabaseTableHelper.StateDetails.STATENAME, "%" + text + "%");
 }

 /**
  * Districts whose name contains the typed text, of the given state (code or name) when one is
  * given, for DistrictAutoSuggestAdapter.
  */
 public static ArrayList<ModelLocation> getAutoDistrict(Context context, String text, String state) {
  String sql = "SELECT " + DISTRICT_COLUMNS + " FROM " + DatabaseTableHelper.DistrictDetails.TABLE_NAME + " WHERE "
    + DatabaseTableHelper.DistrictDetails.DISTNAME + " LIKE ?";
  if (TextUtils.isEmpty(state)) {
   return readLocations(context, sql + " ORDER BY " + DatabaseTableHelper.DistrictDetails.DISTNAME, "%" + text + "%");
  }
  return readLocations(context, sql + " AND " + codeOrNameIs(DatabaseTableHelper.DistrictDetails.STATECODE, DatabaseTableHelper.DistrictDetails.STATENAME)
    + " ORDER BY " + DatabaseTableHelper.DistrictDetails.DISTNAME, "%" + text + "%", state, state);
 }

 /**
  * Talukas whose name contains the typed text, of the given state and district (codes or names)
  * where given, for TalukaAutoSuggestAdapter.
  */
 public static ArrayList<ModelLocation> getAutoTaluka(Context context, String text, String state, String district) {
  StringBuilder sql = new StringBuilder("SELECT " + LOCATION_COLUMNS + " FROM " + DatabaseTableHelper.MasterData.LocationMaster.TABLE_NAME
    + " WHERE " + DatabaseTableHelper.MasterData.LocationMaster.TALUKA_NAME + " LIKE ?");
  ArrayList<String> args = new ArrayList<>();
  args.add("%" + text + "%");
  if (!TextUtils.isEmpty(state)) {
   sql.append(" AND ").append(codeOrNameIs(DatabaseTableHelper.MasterData.LocationMaster.STATE_CODE, DatabaseTableHelper.MasterData.LocationMaster.STATE_NAME));
   args.add(state);
   args.add(state);
  }
  if (!TextUtils.isEmpty(district)) {
   sql.append(" AND ").append(codeOrNameIs(DatabaseTableHelper.MasterData.LocationMaster.DISTRICT_CODE, DatabaseTableHelper.MasterData.LocationMaster.DISTRICT_NAME));
   args.add(district);
   args.add(district);
  }
  sql.append(" GROUP BY ").append(DatabaseTableHelper.MasterData.LocationMaster.STATE_CODE).append(", ")
    .append(DatabaseTableHelper.MasterData.LocationMaster.DISTRICT_CODE).append(", ").append(DatabaseTableHelper.MasterData.LocationMaster.TALUKA_CODE)
    .append(" ORDER BY ").append(DatabaseTableHelper.MasterData.LocationMaster.TALUKA_NAME);
  return readLocations(context, sql.toString(), args.toArray(new String[0]));
 }

 /**
  * Code of the state with this name (StateDetails, else the talukas fetched by pincode); null when
  * unknown.
  */
 public static String getStateCodeFromName(Context context, String stateName) {
  String code = readFirstString(context, "SELECT " + DatabaseTableHelper.StateDetails.STATECODE + " FROM " + DatabaseTableHelper.StateDetails.TABLE_NAME
    + " WHERE " + DatabaseTableHelper.StateDetails.STATENAME + "=? COLLATE NOCASE", nonNull(stateName));
  if (code == null) {
   code = readFirstString(context, "SELECT " + DatabaseTableHelper.MasterData.LocationMaster.STATE_CODE + " FROM "
     + DatabaseTableHelper.MasterData.LocationMaster.TABLE_NAME + " WHERE " + DatabaseTableHelper.MasterData.LocationMaster.STATE_NAME
     + "=? COLLATE NOCASE", nonNull(stateName));
  }
  return code;
 }

 /**
  * Name of the state with this code (or this name, as the farmer screens store it); an empty string
  * when unknown.
  */
 public static String getStateNameFromStateCode(Context context, String stateCode) {
  String name = readFirstString(context, "SELECT " + DatabaseTableHelper.StateDetails.STATENAME + " FROM " + DatabaseTableHelper.StateDetails.TABLE_NAME
    + " WHERE " + codeOrNameIs(DatabaseTableHelper.StateDetails.STATECODE, DatabaseTableHelper.StateDetails.STATENAME), nonNull(stateCode), nonNull(stateCode));
  if (name == null) {
   name = readFirstString(context, "SELECT " + DatabaseTableHelper.MasterData.LocationMaster.STATE_NAME + " FROM "
     + DatabaseTableHelper.MasterData.LocationMaster.TABLE_NAME + " WHERE " + DatabaseTableHelper.MasterData.LocationMaster.STATE_CODE
     + "=? AND " + DatabaseTableHelper.MasterData.LocationMaster.STATE_NAME + " IS NOT NULL", nonNull(stateCode));
  }
  return name == null ? "" : name;
 }

 /**
  * Hash key of the state (code or name) as stored by the masters download; null when unknown.
  */
 public static String getStateHashKey(Context context, String state) {
  return readFirstString(context, "SELECT " + DatabaseTableHelper.StateDetails.HASHKEY + " FROM " + DatabaseTableHelper.StateDetails.TABLE_NAME
    + " WHERE " + codeOrNameIs(DatabaseTableHelper.StateDetails.STATECODE, DatabaseTableHelper.StateDetails.STATENAME), nonNull(state), nonNull(state));
 }

 /**
  * States of the talukas stored for the pincode.
  */
 public static ArrayList<ModelLocation> getStateByPin(Context context, String pincode) {
  return readLocations(context, "SELECT DISTINCT " + DatabaseTableHelper.MasterData.LocationMaster.STATE_NAME + ", "
    + DatabaseTableHelper.MasterData.LocationMaster.STATE_CODE + " FROM " + DatabaseTableHelper.MasterData.LocationMaster.TABLE_NAME
    + " WHERE " + DatabaseTableHelper.MasterData.LocationMaster.PINCODE + "=?", nonNull(pincode));
 }

 /**
  * Districts of the state (code), ordered by name.
  */
 public static ArrayList<ModelLocation> getDistrictByState(Context context, String stateCode) {
  return getDistrictByStateCode(context, stateCode);
 }

 /**
  * Districts of the state (code), ordered by name.
  */
 public static ArrayList<ModelLocation> getDistrictByStateCode(Context context, String stateCode) {
  return readLocations(context, "SELECT " + DISTRICT_COLUMNS + " FROM " + DatabaseTableHelper.DistrictDetails.TABLE_NAME + " WHERE "
    + DatabaseTableHelper.DistrictDetails.STATECODE + "=? ORDER BY " + DatabaseTableHelper.DistrictDetails.DISTNAME, nonNull(stateCode));
 }

 /**
  * Districts of the talukas stored for the pincode in the state (name or code).
  */
 public static ArrayList<ModelLocation> getDistrictByPinAndState(Context context, String pincode, String state) {
  return readLocations(context, "SELECT DISTINCT " + DatabaseTableHelper.MasterData.LocationMaster.STATE_NAME + ", "
    + DatabaseTableHelper.MasterData.LocationMaster.STATE_CODE + ", " + DatabaseTableHelper.MasterData.LocationMaster.DISTRICT_NAME + ", "
    + DatabaseTableHelper.MasterData.LocationMaster.DISTRICT_CODE + " FROM " + DatabaseTableHelper.MasterData.LocationMaster.TABLE_NAME
    + " WHERE " + DatabaseTableHelper.MasterData.LocationMaster.PINCODE + "=? AND "
    + codeOrNameIs(DatabaseTableHelper.MasterData.LocationMaster.STATE_CODE, DatabaseTableHelper.MasterData.LocationMaster.STATE_NAME)
    + " ORDER BY " + DatabaseTableHelper.MasterData.LocationMaster.DISTRICT_NAME, nonNull(pincode), nonNull(state), nonNull(state));
 }

 /**
  * Code of the district with this name in the state (name or code); null when unknown.
  */
 public static String getDistrictCodeByStateAndDistrictName(Context context, String state, String districtName) {
  return readFirstString(context, "SELECT " + DatabaseTableHelper.DistrictDetails.DISTCODE + " FROM " + DatabaseTableHelper.DistrictDetails.TABLE_NAME
    + " WHERE " + codeOrNameIs(DatabaseTableHelper.DistrictDetails.STATECODE, DatabaseTableHelper.DistrictDetails.STATENAME) + " AND "
    + DatabaseTableHelper.DistrictDetails.DISTNAME + "=? COLLATE NOCASE", nonNull(state), nonNull(state), nonNull(districtName));
 }

 /**
  * Code of the district with this name in the state (code, or name as FetchDistrictTask passes);
  * null when unknown.
  */
 public static String getDistrictCodeFromStateCodeAndDistrictName(Context context, String stateCode, String districtName) {
  return getDistrictCodeByStateAndDistrictName(context, stateCode, districtName);
 }

 /**
  * Name of the district; the given code itself when no district has it (a typed name is stored in
  * place of an unknown code).
  */
 public static String getDistrictNameFromDistrictCode(Context context, String stateCode, String districtCode) {
  String name = readFirstString(context, "SELECT " + DatabaseTableHelper.DistrictDetails.DISTNAME + " FROM " + DatabaseTableHelper.DistrictDetails.TABLE_NAME
    + " WHERE " + DatabaseTableHelper.DistrictDetails.STATECODE + "=? AND " + DatabaseTableHelper.DistrictDetails.DISTCODE + "=?",
    nonNull(stateCode), nonNull(districtCode));
  return name == null ? districtCode : name;
 }

 /**
  * Hash key of the district (code or name) of the state (code or name); null when unknown.
  */
 public static String getDistrictHashKey(Context context, String state, String district) {
  return readFirstString(context, "SELECT " + DatabaseTableHelper.DistrictDetails.HASHKEY + " FROM " + DatabaseTableHelper.DistrictDetails.TABLE_NAME
    + " WHERE " + codeOrNameIs(DatabaseTableHelper.DistrictDetails.STATECODE, DatabaseTableHelper.DistrictDetails.STATENAME) + " AND "
    + codeOrNameIs(DatabaseTableHelper.DistrictDetails.DISTCODE, DatabaseTableHelper.DistrictDetails.DISTNAME),
    nonNull(state), nonNull(state), nonNull(district), nonNull(district));
 }

 /**
  * A DistrictDetails column (UOMKeys or UOMVals) of the district, split into its entries; empty
  * when the district or the column is unknown.
  */
 public static String[] getDistrictDetails(Context context, String column, String state, String district) {
  if (!DatabaseTableHelper.DistrictDetails.UOMK.equalsIgnoreCase(column) && !DatabaseTableHelper.DistrictDetails.UOMV.equalsIgnoreCase(column)) {
   return new String[0];
  }
  String value = readFirstString(context, "SELECT " + column + " FROM " + DatabaseTableHelper.DistrictDetails.TABLE_NAME + " WHERE "
    + codeOrNameIs(DatabaseTableHelper.DistrictDetails.STATECODE, DatabaseTableHelper.DistrictDetails.STATENAME) + " AND "
    + codeOrNameIs(DatabaseTableHelper.DistrictDetails.DISTCODE, DatabaseTableHelper.DistrictDetails.DISTNAME),
    nonNull(state), nonNull(state), nonNull(district), nonNull(district));
  if (TextUtils.isEmpty(value)) {
   return new String[0];
  }
  return value.split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
 }

 /**
  * Land area units of the district (its UOM keys); empty when none.
  */
 public static String[] getUnit(Context context, String state, String district) {
  return getDistrictDetails(context, DatabaseTableHelper.DistrictDetails.UOMK, state, district);
 }

 /**
  * Land area units of the district (state and district codes, as setLandInputFields passes them);
  * null when the district has none, which hides the unit row.
  */
 public static ArrayList<ModelUOM> getUOMList(Context context, String state, String district) {
  String[] units = getUnit(context, state, district);
  if (units.length == 0) {
   return null;
  }
  ArrayList<ModelUOM> list = new ArrayList<>();
  for (String unit : units) {
   if (!TextUtils.isEmpty(unit.trim())) {
    list.add(new ModelUOM(unit.trim()));
   }
  }
  return list;
 }

 /**
  * Conversion factor of a land area unit (UOMConversionDetails, from the UC records); 1 when the
  * unit has none.
  */
 public static double getUOMConversionFactorFromKey(Context context, String uom) {
  String factor = readFirstString(context, "SELECT " + DatabaseTableHelper.UOMConversionDetails.CONVERSION_FACTOR + " FROM "
    + DatabaseTableHelper.UOMConversionDetails.TABLE_NAME + " WHERE " + DatabaseTableHelper.UOMConversionDetails.UNIT_FROM + "=? COLLATE NOCASE",
    nonNull(uom));
  try {
   return Double.parseDouble(factor);
  } catch (Exception e) {
   return 1;
  }
 }

 /**
  * Talukas stored for the pincode, with their states and districts.
  */
 public static ArrayList<ModelLocation> getTalukaByPin(Context context, String pincode) {
  return readLocations(context, "SELECT " + LOCATION_COLUMNS + " FROM " + DatabaseTableHelper.MasterData.LocationMaster.TABLE_NAME
    + " WHERE " + DatabaseTableHelper.MasterData.LocationMaster.PINCODE + "=? ORDER BY "
    + DatabaseTableHelper.MasterData.LocationMaster.TALUKA_NAME, nonNull(pincode));
 }

 /**
  * Talukas stored for the pincode in the state and district (names or codes).
  */
 public static ArrayList<ModelLocation> getTalukaByPinStateAndDistrict(Context context, String pincode, String state, String district) {
  return readLocations(context, "SELECT " + LOCATION_COLUMNS + " FROM " + DatabaseTableHelper.MasterData.LocationMaster.TABLE_NAME
    + " WHERE " + DatabaseTableHelper.MasterData.LocationMaster.PINCODE + "=? AND "
    + codeOrNameIs(DatabaseTableHelper.MasterData.LocationMaster.STATE_CODE, DatabaseTableHelper.MasterData.LocationMaster.STATE_NAME) + " AND "
    + codeOrNameIs(DatabaseTableHelper.MasterData.LocationMaster.DISTRICT_CODE, DatabaseTableHelper.MasterData.LocationMaster.DISTRICT_NAME)
    + " ORDER BY " + DatabaseTableHelper.MasterData.LocationMaster.TALUKA_NAME, nonNull(pincode), nonNull(state), nonNull(state),
    nonNull(district), nonNull(district));
 }

 /**
  * Talukas of the district (code or name) of the state (code or name), each once, ordered by name.
  */
 public static ArrayList<ModelLocation> getTalukaByStateAndDistrict(Context context, String state, String district) {
  return readLocations(context, "SELECT " + LOCATION_COLUMNS + " FROM " + DatabaseTableHelper.MasterData.LocationMaster.TABLE_NAME
    + " WHERE " + codeOrNameIs(DatabaseTableHelper.MasterData.LocationMaster.STATE_CODE, DatabaseTableHelper.MasterData.LocationMaster.STATE_NAME)
    + " AND " + codeOrNameIs(DatabaseTableHelper.MasterData.LocationMaster.DISTRICT_CODE, DatabaseTableHelper.MasterData.LocationMaster.DISTRICT_NAME)
    + " GROUP BY " + DatabaseTableHelper.MasterData.LocationMaster.TALUKA_CODE + " ORDER BY " + DatabaseTableHelper.MasterData.LocationMaster.TALUKA_NAME,
    nonNull(state), nonNull(state), nonNull(district), nonNull(district));
 }

 /**
  * Talukas of the district code of the state code.
  */
 public static ArrayList<ModelLocation> getTalukaByStateAndDistrictCode(Context context, String stateCode, String districtCode) {
  return getTalukaByStateAndDistrict(context, stateCode, districtCode);
 }

 /**
  * Code of the taluka with this name in the district and state (codes or names); null when
  * unknown.
  */
 public static String getTalukaCode(Context context, String state, String district, String talukaName) {
  return readFirstString(context, "SELECT " + DatabaseTableHelper.MasterData.LocationMaster.TALUKA_CODE + " FROM "
    + DatabaseTableHelper.MasterData.LocationMaster.TABLE_NAME + " WHERE "
    + codeOrNameIs(DatabaseTableHelper.MasterData.LocationMaster.STATE_CODE, DatabaseTableHelper.MasterData.LocationMaster.STATE_NAME) + " AND "
    + codeOrNameIs(DatabaseTableHelper.MasterData.LocationMaster.DISTRICT_CODE, DatabaseTableHelper.MasterData.LocationMaster.DISTRICT_NAME) + " AND "
    + DatabaseTableHelper.MasterData.LocationMaster.TALUKA_NAME + "=? COLLATE NOCASE", nonNull(state), nonNull(state), nonNull(district),
    nonNull(district), nonNull(talukaName));
 }

 /**
  * Name of the taluka; the given code itself when no taluka has it (a typed name is stored in place
  * of an unknown code).
  */
 public static String getTalukaNameByCode(Context context, String stateCode, String districtCode, String talukaCode) {
  String name = readFirstString(context, "SELECT " + DatabaseTableHelper.MasterData.LocationMaster.TALUKA_NAME + " FROM "
    + DatabaseTableHelper.MasterData.LocationMaster.TABLE_NAME + " WHERE " + DatabaseTableHelper.MasterData.LocationMaster.STATE_CODE + "=? AND "
    + DatabaseTableHelper.MasterData.LocationMaster.DISTRICT_CODE + "=? AND " + DatabaseTableHelper.MasterData.LocationMaster.TALUKA_CODE + "=?",
    nonNull(stateCode), nonNull(districtCode), nonNull(talukaCode));
  return name == null ? talukaCode : name;
 }

 /**
  * True when no taluka of the district (name or code) of the state (name or code) is stored yet.
  */
 public static boolean isfetchTalukaNeeded(Context context, String state, String district) {
  return readFirstString(context, "SELECT " + DatabaseTableHelper.MasterData.LocationMaster.TALUKA_CODE + " FROM "
    + DatabaseTableHelper.MasterData.LocationMaster.TABLE_NAME + " WHERE "
    + codeOrNameIs(DatabaseTableHelper.MasterData.LocationMaster.STATE_CODE, DatabaseTableHelper.MasterData.LocationMaster.STATE_NAME) + " AND "
    + codeOrNameIs(DatabaseTableHelper.MasterData.LocationMaster.DISTRICT_CODE, DatabaseTableHelper.MasterData.LocationMaster.DISTRICT_NAME),
    nonNull(state), nonNull(state), nonNull(district), nonNull(district)) == null;
 }

 // ---------------------------------------- districts and mandals (fetch land) ----------------------------------------

 private static ArrayList<ModelDistrictMandal> readDistrictMandals(Context context, String sql, String... args) {
  ArrayList<ModelDistrictMandal> list = new ArrayList<>();
  Cursor c = DatabaseOpenHelper.getInstance(context).rawQuery(sql, args);
  try {
   while (c.moveToNext()) {
    ModelDistrictMandal item = new ModelDistrictMandal();
    item.setDistrictcode(str(c, DatabaseTableHelper.fetchdistrictmandal.DISTRICT_CODE));
    item.setDistrictname(str(c, DatabaseTableHelper.fetchdistrictmandal.DISTRICT_NAME));
    item.setMandalcode(str(c, DatabaseTableHelper.fetchdistrictmandal.MANDAL_CODE));
    item.setMandalname(str(c, DatabaseTableHelper.fetchdistrictmandal.MANDAL_NAME));
    list.add(item);
   }
  } finally {
   c.close();
  }
  return list;
 }

 /**
  * Every district of DistrictMandal once, ordered by name.
  */
 public static ArrayList<ModelDistrictMandal> getAllDistrictList(Context context) {
  return readDistrictMandals(context, "SELECT DISTINCT " + DatabaseTableHelper.fetchdistrictmandal.DISTRICT_CODE + ", "
    + DatabaseTableHelper.fetchdistrictmandal.DISTRICT_NAME + " FROM " + DatabaseTableHelper.fetchdistrictmandal.TABLE_NAME
    + " ORDER BY " + DatabaseTableHelper.fetchdistrictmandal.DISTRICT_NAME);
 }

 /**
  * Mandals of the district (name), ordered by name.
  */
 public static ArrayList<ModelDistrictMandal> getMandalList(Context context, String districtName) {
  return readDistrictMandals(context, "SELECT * FROM " + DatabaseTableHelper.fetchdistrictmandal.TABLE_NAME + " WHERE "
    + DatabaseTableHelper.fetchdistrictmandal.DISTRICT_NAME + "=? ORDER BY " + DatabaseTableHelper.fetchdistrictmandal.MANDAL_NAME,
    nonNull(districtName));
 }

 /**
  * Code of the DistrictMandal district with this name; null when unknown.
  */
 public static String getDistrictCodeFromName(Context context, String districtName) {
  return readFirstString(context, "SELECT " + DatabaseTableHelper.fetchdistrictmandal.DISTRICT_CODE + " FROM "
    + DatabaseTableHelper.fetchdistrictmandal.TABLE_NAME + " WHERE " + DatabaseTableHelper.fetchdistrictmandal.DISTRICT_NAME + "=?",
    nonNull(districtName));
 }

 /**
  * Code of the mandal with this name in the district (name); null when unknown.
  */
 public static String getTalukaCodeFromName(Context context, String mandalName, String districtName) {
  return readFirstString(context, "SELECT " + DatabaseTableHelper.fetchdistrictmandal.MANDAL_CODE + " FROM "
    + DatabaseTableHelper.fetchdistrictmandal.TABLE_NAME + " WHERE " + DatabaseTableHelper.fetchdistrictmandal.MANDAL_NAME + "=? AND "
    + DatabaseTableHelper.fetchdistrictmandal.DISTRICT_NAME + "=?", nonNull(mandalName), nonNull(districtName));
 }

 /**
  * Code of the village with this name in the fetched village list; an empty string when it is not
  * there.
  */
 public static String getVillageCode(Context context, ArrayList<ModelDistrictMandal> villages, String villageName) {
  for (ModelDistrictMandal village : villages) {
   if (village.getVillagename() != null && village.getVillagename().equalsIgnoreCase(villageName)) {
    return village.getVillagecode();
   }
  }
  return "";
 }

 // ---------------------------------------- commodities ----------------------------------------

 /**
  * Active commodities of the centre, each once, in download order.
  */
 public static ArrayList<ModelCommodity> getCommoditiesByPC(Context context, String centerId) {
  ArrayList<ModelCommodity> list = new ArrayList<>();
  for (String commodity : readStrings(context, "SELECT " + DatabaseTableHelper.MasterData.CommodityMaster.COMMODITY + " FROM "
    + DatabaseTableHelper.MasterData.CommodityMaster.TABLE_NAME + " WHERE " + DatabaseTableHelper.MasterData.CommodityMaster.PROCUREMENT_CENTER
    + "=? AND " + DatabaseTableHelper.MasterData.CommodityMaster.IS_ACTIVE + "=1 GROUP BY " + DatabaseTableHelper.MasterData.CommodityMaster.COMMODITY
    + " ORDER BY MIN(rowid)", nonNull(centerId))) {
   list.add(new ModelCommodity(commodity));
  }
  return list;
 }

 /**
  * Pack (bag) types of the commodity at the centre, the default one first.
  */
 public static ArrayList<ModelCommodity> getBagTypeByCommodity(Context context, String commodity, String centerId) {
  ArrayList<ModelCommodity> list = new ArrayList<>();
  Cursor c = DatabaseOpenHelper.getInstance(context).rawQuery("SELECT * FROM " + DatabaseTableHelper.MasterData.CommodityMaster.TABLE_NAME
    + " WHERE " + DatabaseTableHelper.MasterData.CommodityMaster.COMMODITY + "=? AND " + DatabaseTableHelper.MasterData.CommodityMaster.PROCUREMENT_CENTER
    + "=? ORDER BY " + DatabaseTableHelper.MasterData.CommodityMaster.IS_DEFAULT + " IN ('Y','y','1','T','t') DESC, rowid",
    new String[]{nonNull(commodity), nonNull(centerId)});
  try {
   while (c.moveToNext()) {
    list.add(readCommodity(c));
   }
  } finally {
   c.close();
  }
  return list;
 }

 private static ModelCommodity readCommodity(Cursor c) {
  double rate = -2;
  try {
   rate = Double.parseDouble(str(c, DatabaseTableHelper.MasterData.CommodityMaster.RATE));
  } catch (Exception e) {
   // no rate stored
  }
  ModelCommodity commodity = new ModelCommodity(str(c, DatabaseTableHelper.MasterData.CommodityMaster.COMMODITY),
    str(c, DatabaseTableHelper.MasterData.CommodityMaster.PACK_TYPE), str(c, DatabaseTableHelper.MasterData.CommodityMaster.PROCUREMENT_CENTER),
    str(c, DatabaseTableHelper.MasterData.CommodityMaster.IS_DEFAULT), rate, str(c, DatabaseTableHelper.MasterData.CommodityMaster.RATE_EFFECTIVE_FROM),
    str(c, DatabaseTableHelper.MasterData.CommodityMaster.RATE_EFFECTIVE_TO));
  commodity.setUom(str(c, DatabaseTableHelper.MasterData.CommodityMaster.UOM));
  commodity.setIsAgro(str(c, DatabaseTableHelper.MasterData.CommodityMaster.IS_AGRO));
  commodity.setAssayingRequired("1".equals(str(c, DatabaseTableHelper.MasterData.CommodityMaster.IS_ASSAYING_REQUIRED)));
  commodity.setIsActive(str(c, DatabaseTableHelper.MasterData.CommodityMaster.IS_ACTIVE));
  commodity.setDailyLimit(str(c, DatabaseTableHelper.MasterData.CommodityMaster.DAILY_LIMIT));
  commodity.setCommodityLimit(str(c, DatabaseTableHelper.MasterData.CommodityMaster.COMM_LIMIT));
  commodity.setTotalLimit(str(c, DatabaseTableHelper.MasterData.CommodityMaster.TOT_LIMIT));
  return commodity;
 }

 /**
  * A CommodityMaster column of the commodity's first row; null when the commodity is unknown.
  */
 private static String commodityMasterValue(Context context, String column, String commodity) {
  return readFirstString(context, "SELECT " + column + " FROM " + DatabaseTableHelper.MasterData.CommodityMaster.TABLE_NAME + " WHERE "
    + DatabaseTableHelper.MasterData.CommodityMaster.COMMODITY + "=?", nonNull(commodity));
 }

 /**
  * Rate of the commodity: -1 when the rate is entered by the user, -2 when it is not defined (also
  * for an unknown commodity).
  */
 public static double getCommodityRateFromDB(Context context, String commodity) {
  try {
   return Double.parseDouble(commodityMasterValue(context, DatabaseTableHelper.MasterData.CommodityMaster.RATE, commodity));
  } catch (Exception e) {
   return -2;
  }
 }

 public static String getCommodityRateEffectiveFromDateFromDB(Context context, String commodity) {
  return commodityMasterValue(context, DatabaseTableHelper.MasterData.CommodityMaster.RATE_EFFECTIVE_FROM, commodity);
 }

 public static String getCommodityRateExpiryDateFromDB(Context context, String commodity) {
  return commodityMasterValue(context, DatabaseTableHelper.MasterData.CommodityMaster.RATE_EFFECTIVE_TO, commodity);
 }

 /**
  * Unit of measure of the commodity; an empty string when none is stored.
  */
 public static String getCommodityUOMFromDB(Context context, String commodity) {
  String uom = commodityMasterValue(context, DatabaseTableHelper.MasterData.CommodityMaster.UOM, commodity);
  return uom == null ? "" : uom;
 }

 /**
  * MSP (the commodity rate) for a dispatch of the commodity; null when the commodity is unknown.
  * CommodityMaster keeps one rate per commodity, so the season does not narrow it.
  */
 public static String getMSPValueWithCommodityAndSeason(Context context, String commodity, String season) {
  return commodityMasterValue(context, DatabaseTableHelper.MasterData.CommodityMaster.RATE, commodity);
 }

 public static boolean getAssayingRequiredFlagFromCommmodity(Context context, String commodity) {
  return "1".equals(commodityMasterValue(context, DatabaseTableHelper.MasterData.CommodityMaster.IS_ASSAYING_REQUIRED, commodity));
 }

 /**
  * Utilisation limits of the commodity: [0] daily, [1] commodity, [2] total; empty strings when not
  * set.
  */
 public static String[] GetUtilizationLimitsByCommodity(Context context, String commodity) {
  String[] limits = new String[]{"", "", ""};
  Cursor c = DatabaseOpenHelper.getInstance(context).rawQuery("SELECT * FROM " + DatabaseTableHelper.MasterData.CommodityMaster.TABLE_NAME
    + " WHERE " + DatabaseTableHelper.MasterData.CommodityMaster.COMMODITY + "=? LIMIT 1", new String[]{nonNull(commodity)});
  try {
   if (c.moveToFirst()) {
    limits[0] = nonNull(str(c, DatabaseTableHelper.MasterData.CommodityMaster.DAILY_LIMIT));
    limits[1] = nonNull(str(c, DatabaseTableHelper.MasterData.CommodityMaster.COMM_LIMIT));
    limits[2] = nonNull(str(c, DatabaseTableHelper.MasterData.CommodityMaster.TOT_LIMIT));
   }
  } finally {
   c.close();
  }
  return limits;
 }

 /**
  * Marks the commodity inactive at the centre after the server reported it deactivated.
  */
 public static void updateCommodityMasterActiveStatus(Context context, String commodity, String centerId) throws ParseException {
  ContentValues values = new ContentValues();
  values.put(DatabaseTableHelper.MasterData.CommodityMaster.IS_ACTIVE, 0);
  DatabaseOpenHelper.getInstance(context).update(DatabaseTableHelper.MasterData.CommodityMaster.TABLE_NAME, values,
    DatabaseTableHelper.MasterData.CommodityMaster.COMMODITY + "=? AND " + DatabaseTableHelper.MasterData.CommodityMaster.PROCUREMENT_CENTER + "=?",
    new String[]{nonNull(commodity), nonNull(centerId)});
 }

 /**
  * Commodity groups (non-market commodities) of the centre, in download order.
  */
 public static ArrayList<ModelCommodityGroup> getNonMarketCommoditiesByPC(Context context, String centerId) {
  ArrayList<ModelCommodityGroup> list = new ArrayList<>();
  for (String code : readStrings(context, "SELECT DISTINCT " + DatabaseTableHelper.MasterData.CommodityGroup.COMMODITY_GROUP_CODE + " FROM "
    + DatabaseTableHelper.MasterData.CommodityGroup.TABLE_NAME + " WHERE " + DatabaseTableHelper.MasterData.CommodityGroup.PC + "=?", nonNull(centerId))) {
   ModelCommodityGroup group = new ModelCommodityGroup();
   group.setCommodityGroupCode(code);
   list.add(group);
  }
  return list;
 }

 /**
  * Unified commodity codes of the centre: those it procures (CommodityMaster) or runs lots for
  * (MCMLotDetails), in download order.
  */
 public static ArrayList<ModelUnifedCommodity> getCommodityCode(Context context, String centerId) {
  ArrayList<ModelUnifedCommodity> list = new ArrayList<>();
  Cursor c = DatabaseOpenHelper.getInstance(context).rawQuery("SELECT * FROM " + DatabaseTableHelper.UNIFIED_COMMODITY.TABLE_NAME + " WHERE "
    + DatabaseTableHelper.UNIFIED_COMMODITY.COMMODITY_CODE + " IN (SELECT " + DatabaseTableHelper.MasterData.CommodityMaster.COMMODITY + " FROM "
    + DatabaseTableHelper.MasterData.CommodityMaster.TABLE_NAME + " WHERE " + DatabaseTableHelper.MasterData.CommodityMaster.PROCUREMENT_CENTER
    + "=? UNION SELECT " + DatabaseTableHelper.MCMLotDetails.COMMODITY_CODE + " FROM " + DatabaseTableHelper.MCMLotDetails.TABLE_NAME + " WHERE "
    + DatabaseTableHelper.MCMLotDetails.MARKET + "=?) ORDER BY rowid", new String[]{nonNull(centerId), nonNull(centerId)});
  try {
   while (c.moveToNext()) {
    ModelUnifedCommodity commodity = new ModelUnifedCommodity();
    commodity.setCommodity_code(str(c, DatabaseTableHelper.UNIFIED_COMMODITY.COMMODITY_CODE));
    commodity.setCommodity_group_code(str(c, DatabaseTableHelper.UNIFIED_COMMODITY.COMMODITY_GROUP_CODE));
    commodity.setCommodity_is_mock(str(c, DatabaseTableHelper.UNIFIED_COMMODITY.COMMODITY_IS_MOCK));
    list.add(commodity);
   }
  } finally {
   c.close();
  }
  return list;
 }

 /**
  * Group code of the commodity; the given value itself when it has none (land screens pass group
  * codes already).
  */
 public static String getCommodityGroupCodeFromCommodityCode(Context context, String commodityCode) {
  String group = readFirstString(context, "SELECT " + DatabaseTableHelper.UNIFIED_COMMODITY.COMMODITY_GROUP_CODE + " FROM "
    + DatabaseTableHelper.UNIFIED_COMMODITY.TABLE_NAME + " WHERE " + DatabaseTableHelper.UNIFIED_COMMODITY.COMMODITY_CODE + "=?", nonNull(commodityCode));
  return group == null ? commodityCode : group;
 }

 /**
  * Variety names of the commodity group, in download order; an empty list when none.
  */
 public static ArrayList<String> getCommodityGroupVarietyList(Context context, String commodityGroupCode) {
  return readStrings(context, "SELECT " + DatabaseTableHelper.MasterData.CommodityVariety.VARIETY_NAME + " FROM "
    + DatabaseTableHelper.MasterData.CommodityVariety.TABLE_NAME + " WHERE " + DatabaseTableHelper.MasterData.CommodityVariety.COMMODITY_GROUP_CODE
    + "=?", nonNull(commodityGroupCode));
 }

 /**
  * Code of the variety with this name; null when unknown (e.g. "OTHER"), which later prints as
  * OTHER.
  */
 public static String getVarietyCodeFromName(Context context, String varietyName) {
  return readFirstString(context, "SELECT " + DatabaseTableHelper.MasterData.CommodityVariety.VARIETY_CODE + " FROM "
    + DatabaseTableHelper.MasterData.CommodityVariety.TABLE_NAME + " WHERE " + DatabaseTableHelper.MasterData.CommodityVariety.VARIETY_NAME
    + "=?", nonNull(varietyName));
 }

 /**
  * Name of the variety with this code; an empty string when unknown.
  */
 public static String getVarietyNameFromCode(Context context, String varietyCode) {
  String name = readFirstString(context, "SELECT " + DatabaseTableHelper.MasterData.CommodityVariety.VARIETY_NAME + " FROM "
    + DatabaseTableHelper.MasterData.CommodityVariety.TABLE_NAME + " WHERE " + DatabaseTableHelper.MasterData.CommodityVariety.VARIETY_CODE
    + "=?", nonNull(varietyCode));
  return name == null ? "" : name;
 }

 private static String assayParamValue(Context context, String column, String commodity) {
  return readFirstString(context, "SELECT " + column + " FROM " + DatabaseTableHelper.MasterData.AssayingParamMaster.TABLE_NAME + " WHERE "
    + DatabaseTableHelper.MasterData.AssayingParamMaster.COMMODITY + "=?", nonNull(commodity));
 }

 /**
  * Assaying parameter names of the commodity, as downloaded; null when it has none.
  */
 public static String getAssayParams(Context context, String commodity) {
  return assayParamValue(context, DatabaseTableHelper.MasterData.AssayingParamMaster.PARAMS, commodity);
 }

 /**
  * Assaying parameter types of the commodity, as downloaded; null when it has no parameters.
  */
 public static String getAssayParamsTypes(Context context, String commodity) {
  return assayParamValue(context, DatabaseTableHelper.MasterData.AssayingParamMaster.PARAMS_TYPES, commodity);
 }

 /**
  * Assaying parameter ranges of the commodity, as downloaded; null when it has no parameters.
  */
 public static String getAssayParamsRanges(Context context, String commodity) {
  return assayParamValue(context, DatabaseTableHelper.MasterData.AssayingParamMaster.PARAMS_RANGE, commodity);
 }

 // ---------------------------------------- factors (BQF), MCM lot details, e-crop, land dates ----------------------------------------

 /**
  * Bags-to-quantity factor of the commodity in the season; zero when none is stored.
  */
 public static BigDecimal getFactor(Context context, String commodity, String seasonId) {
  String factor = readFirstString(context, "SELECT " + DatabaseTableHelper.BQFTAble.MULTiFactor + " FROM " + DatabaseTableHelper.BQFTAble.TABLE_NAME
    + " WHERE " + DatabaseTableHelper.BQFTAble.Commodity + "=? AND " + DatabaseTableHelper.BQFTAble.SeasonId + "=?", nonNull(commodity), nonNull(seasonId));
  try {
   return new BigDecimal(factor);
  } catch (Exception e) {
   return BigDecimal.ZERO;
  }
 }

 public static String getHsnNumber(Context context, String commodity, String seasonId) {
  return readFirstString(context, "SELECT " + DatabaseTableHelper.BQFTAble.HSNNumber + " FROM " + DatabaseTableHelper.BQFTAble.TABLE_NAME
    + " WHERE " + DatabaseTableHelper.BQFTAble.Commodity + "=? AND " + DatabaseTableHelper.BQFTAble.SeasonId + "=?", nonNull(commodity), nonNull(seasonId));
 }

 /**
  * True when payment goes to the Aadhaar-linked account in the user's state (a BQF row of that
  * state has the flag set), so no bank details are captured.
  */
 public static boolean getAdharPaymentFlag(Context context) {
  return readFirstString(context, "SELECT " + DatabaseTableHelper.BQFTAble.ADHARPAYMENTFLAG + " FROM " + DatabaseTableHelper.BQFTAble.TABLE_NAME
    + " WHERE " + DatabaseTableHelper.BQFTAble.STATE + "=? AND " + DatabaseTableHelper.BQFTAble.ADHARPAYMENTFLAG + "=1",
    nonNull(new AppPreferences(context).getStateCode())) != null;
 }

 /**
  * True when lot-level workflow is on for the commodity and season at the centre; false otherwise
  * ("Access denied").
  */
 public static boolean getLW(Context context, String centerId, String seasonId, String commodity) {
  return "1".equals(readFirstString(context, "SELECT " + DatabaseTableHelper.MCMLotDetails.LOT_LVL_WORKFLOW + " FROM "
    + DatabaseTableHelper.MCMLotDetails.TABLE_NAME + " WHERE " + DatabaseTableHelper.MCMLotDetails.MARKET + "=? AND "
    + DatabaseTableHelper.MCMLotDetails.SEASON + "=? AND " + DatabaseTableHelper.MCMLotDetails.COMMODITY_CODE + "=?",
    nonNull(centerId), nonNull(seasonId), nonNull(commodity)));
 }

 /**
  * True when the farmer's own bag count is taken for the commodity and season at the centre.
  */
 public static boolean getLotFarmerNoOfBagFlag(Context context, String commodity, String seasonId, String centerId) {
  return Utils.convStringToBoolean(readFirstString(context, "SELECT " + DatabaseTableHelper.MCMLotDetails.LOT_NO_OF_BAG_FLAG + " FROM "
    + DatabaseTableHelper.MCMLotDetails.TABLE_NAME + " WHERE " + DatabaseTableHelper.MCMLotDetails.COMMODITY_CODE + "=? AND "
    + DatabaseTableHelper.MCMLotDetails.SEASON + "=? AND " + DatabaseTableHelper.MCMLotDetails.MARKET + "=?",
    nonNull(commodity), nonNull(seasonId), nonNull(centerId)));
 }

 /**
  * Variety-required flag ("Y" shows the variety row) of the commodity (code or group code) in the
  * season; an empty string when none is stored.
  */
 public static String getIsVarietyReq(Context context, String commodity, String seasonId) {
  String flag = readFirstString(context, "SELECT " + DatabaseTableHelper.MCMLotDetails.IS_VARIETY_REQ_FLAG + " FROM "
    + DatabaseTableHelper.MCMLotDetails.TABLE_NAME + " WHERE (" + DatabaseTableHelper.MCMLotDetails.COMMODITY_CODE + "=? OR "
    + DatabaseTableHelper.MCMLotDetails.COMMODITY_GROUP_CODE + "=?) AND " + DatabaseTableHelper.MCMLotDetails.SEASON + "=?",
    nonNull(commodity), nonNull(commodity), nonNull(seasonId));
  return flag == null ? "" : flag;
 }

 private static ModelEcropDetails readEcrop(Cursor c) {
  ModelEcropDetails details = new ModelEcropDetails();
  details.setSeason_id(str(c, DatabaseTableHelper.ECROP_Details.SEASON_ID));
  details.setMarket(str(c, DatabaseTableHelper.ECROP_Details.MARKET));
  details.setCenter_commodity_group_code(str(c, DatabaseTableHelper.ECROP_Details.CENTER_COMMODITY_GROUP_CODE));
  details.setBs(str(c, DatabaseTableHelper.ECROP_Details.BS));
  details.setLot_collection("1".equals(str(c, DatabaseTableHelper.ECROP_Details.LOT_COLLECTION)));
  details.setE_crop("1".equals(str(c, DatabaseTableHelper.ECROP_Details.E_CROP)));
  details.setE_crop_normal_land("1".equals(str(c, DatabaseTableHelper.ECROP_Details.E_CROP_NORMAL_LAND)));
  return details;
 }

 /**
  * Condition on ECROP_Details' group code: callers pass a group code or a commodity code.
  */
 private static final String ECROP_GROUP_IS = "(" + DatabaseTableHelper.ECROP_Details.CENTER_COMMODITY_GROUP_CODE + "=? OR "
   + DatabaseTableHelper.ECROP_Details.CENTER_COMMODITY_GROUP_CODE + " IN (SELECT " + DatabaseTableHelper.UNIFIED_COMMODITY.COMMODITY_GROUP_CODE
   + " FROM " + DatabaseTableHelper.UNIFIED_COMMODITY.TABLE_NAME + " WHERE " + DatabaseTableHelper.UNIFIED_COMMODITY.COMMODITY_CODE + "=?))";

 /**
  * Seasons (with their e-crop flags) of the commodity group (or commodity) at the centre, in
  * download order.
  */
 public static ArrayList<ModelEcropDetails> getEcropDetails(Context context, String centerId, String commodity) {
  ArrayList<ModelEcropDetails> list = new ArrayList<>();
  Cursor c = DatabaseOpenHelper.getInstance(context).rawQuery("SELECT * FROM " + DatabaseTableHelper.ECROP_Details.TABLE_NAME + " WHERE "
    + DatabaseTableHelper.ECROP_Details.MARKET + "=? AND " + ECROP_GROUP_IS + " ORDER BY rowid",
    new String[]{nonNull(centerId), nonNull(commodity), nonNull(commodity)});
  try {
   while (c.moveToNext()) {
    list.add(readEcrop(c));
   }
  } finally {
   c.close();
  }
  return list;
 }

 /**
  * E-crop flags of the commodity group in the season; all false when none is stored.
  */
 public static ModelEcropDetails getEcropAndEcropNormal(Context context, String commodity, String seasonId) {
  Cursor c = DatabaseOpenHelper.getInstance(context).rawQuery("SELECT * FROM " + DatabaseTableHelper.ECROP_Details.TABLE_NAME + " WHERE "
    + ECROP_GROUP_IS + " AND " + DatabaseTableHelper.ECROP_Details.SEASON_ID + "=? LIMIT 1",
    new String[]{nonNull(commodity), nonNull(commodity), nonNull(seasonId)});
  try {
   return c.moveToFirst() ? readEcrop(c) : new ModelEcropDetails();
  } finally {
   c.close();
  }
 }

 /**
  * True when e-crop details exist for the commodity group in the season at the centre.
  */
 public static boolean isCommodityDetails(Context context, String commodity, String seasonId, String centerId) {
  return readFirstString(context, "SELECT " + DatabaseTableHelper.ECROP_Details.SEASON_ID + " FROM " + DatabaseTableHelper.ECROP_Details.TABLE_NAME
    + " WHERE " + ECROP_GROUP_IS + " AND " + DatabaseTableHelper.ECROP_Details.SEASON_ID + "=? AND " + DatabaseTableHelper.ECROP_Details.MARKET + "=?",
    nonNull(commodity), nonNull(commodity), nonNull(seasonId), nonNull(centerId)) != null;
 }

 /**
  * Land modification end date of the commodity group; null when none is stored.
  */
 public static String getLandModificationEndDateByComm(Context context, String commodityGroupCode) {
  return readFirstString(context, "SELECT " + DatabaseTableHelper.LandRegistrationDates.LAND_REG_MODIFIED_END_DATE + " FROM "
    + DatabaseTableHelper.LandRegistrationDates.TABLE_NAME + " WHERE " + DatabaseTableHelper.LandRegistrationDates.COMMODITY_GROUP_CODE + "=?",
    nonNull(commodityGroupCode));
 }

 /**
  * Land dates of the commodity group: [0] modification end date, [1] registration end date, [2]
  * season id, as its callers read them; nulls when none is stored.
  */
 public static String[] getLandEndDateAndSeasonIdByComm(Context context, String commodityGroupCode) {
  String[] dates = new String[3];
  Cursor c = DatabaseOpenHelper.getInstance(context).rawQuery("SELECT * FROM " + DatabaseTableHelper.LandRegistrationDates.TABLE_NAME + " WHERE "
    + DatabaseTableHelper.LandRegistrationDates.COMMODITY_GROUP_CODE + "=? LIMIT 1", new String[]{nonNull(commodityGroupCode)});
  try {
   if (c.moveToFirst()) {
    dates[0] = str(c, DatabaseTableHelper.LandRegistrationDates.LAND_REG_MODIFIED_END_DATE);
    dates[1] = str(c, DatabaseTableHelper.LandRegistrationDates.LAND_REG_END_DATE);
    dates[2] = str(c, DatabaseTableHelper.LandRegistrationDates.SEASON_ID);
   }
  } finally {
   c.close();
  }
  return dates;
 }

 // ---------------------------------------- drop-downs, categories, rejection and vehicle types ----------------------------------------

 /**
  * Document type names, in the same order as getDropDownCodeOfFarmerRegistration.
  */
 public static ArrayList<String> getDropDownNameOfFarmerRegistration(Context context) {
  return readStrings(context, "SELECT " + DatabaseTableHelper.FarmerRegistration_DocumentDropDownDetails.DROPDOWN_TYPE_NAME + " FROM "
    + DatabaseTableHelper.FarmerRegistration_DocumentDropDownDetails.TABLE_NAME + " ORDER BY rowid");
 }

 /**
  * Document type codes, in the same order as getDropDownNameOfFarmerRegistration.
  */
 public static ArrayList<String> getDropDownCodeOfFarmerRegistration(Context context) {
  return readStrings(context, "SELECT " + DatabaseTableHelper.FarmerRegistration_DocumentDropDownDetails.DROPDOWN_TYPE_CODE + " FROM "
    + DatabaseTableHelper.FarmerRegistration_DocumentDropDownDetails.TABLE_NAME + " ORDER BY rowid");
 }

 /**
  * Code of the document type with this name; null when unknown.
  */
 public static String getIdtypefromIdname(Context context, String idName) {
  return readFirstString(context, "SELECT " + DatabaseTableHelper.FarmerRegistration_DocumentDropDownDetails.DROPDOWN_TYPE_CODE + " FROM "
    + DatabaseTableHelper.FarmerRegistration_DocumentDropDownDetails.TABLE_NAME + " WHERE "
    + DatabaseTableHelper.FarmerRegistration_DocumentDropDownDetails.DROPDOWN_TYPE_NAME + "=?", nonNull(idName));
 }

 private static ArrayList<ModelCategory> readCategories(Context context, String sql, String... args) {
  ArrayList<ModelCategory> list = new ArrayList<>();
  Cursor c = DatabaseOpenHelper.getInstance(context).rawQuery(sql, args);
  try {
   while (c.moveToNext()) {
    list.add(new ModelCategory(str(c, DatabaseTableHelper.MasterData.CategoryMaster.CATEGORY_CODE),
      str(c, DatabaseTableHelper.MasterData.CategoryMaster.CATEGORY_NAME)));
   }
  } finally {
   c.close();
  }
  return list;
 }

 /**
  * Farmer categories of the instance, in download order.
  */
 public static ArrayList<ModelCategory> getFarmerCategory(Context context, String instanceId) {
  return readCategories(context, "SELECT * FROM " + DatabaseTableHelper.MasterData.CategoryMaster.TABLE_NAME + " WHERE "
    + DatabaseTableHelper.MasterData.CategoryMaster.INSTANCE_ID + "=? ORDER BY rowid", nonNull(instanceId));
 }

 /**
  * The category with this code; one with null code and name when unknown.
  */
 public static ModelCategory getFarmerCategory(Context context, String instanceId, String categoryCode) {
  ArrayList<ModelCategory> list = readCategories(context, "SELECT * FROM " + DatabaseTableHelper.MasterData.CategoryMaster.TABLE_NAME
    + " WHERE " + DatabaseTableHelper.MasterData.CategoryMaster.INSTANCE_ID + "=? AND " + DatabaseTableHelper.MasterData.CategoryMaster.CATEGORY_CODE
    + "=?", nonNull(instanceId), nonNull(categoryCode));
  return list.isEmpty() ? new ModelCategory() : list.get(0);
 }

 /**
  * The category with this name; one with null code and name when unknown.
  */
 public static ModelCategory getFarmerCategoryCode(Context context, String instanceId, String categoryName) {
  ArrayList<ModelCategory> list = readCategories(context, "SELECT * FROM " + DatabaseTableHelper.MasterData.CategoryMaster.TABLE_NAME
    + " WHERE " + DatabaseTableHelper.MasterData.CategoryMaster.INSTANCE_ID + "=? AND " + DatabaseTableHelper.MasterData.CategoryMaster.CATEGORY_NAME
    + "=?", nonNull(instanceId), nonNull(categoryName));
  return list.isEmpty() ? new ModelCategory() : list.get(0);
 }

 /**
  * Rejection types, in download order.
  */
 public static ArrayList<RejectionTypeModel> getRejectionTypeList(Context context) {
  ArrayList<RejectionTypeModel> list = new ArrayList<>();
  Cursor c = DatabaseOpenHelper.getInstance(context).rawQuery("SELECT * FROM " + DatabaseTableHelper.RejectionType.TABLE_NAME + " ORDER BY rowid", null);
  try {
   while (c.moveToNext()) {
    list.add(new RejectionTypeModel().setCode(str(c, DatabaseTableHelper.RejectionType.CODE)).setType(str(c, DatabaseTableHelper.RejectionType.TYPE)));
   }
  } finally {
   c.close();
  }
  return list;
 }

 /**
  * Vehicle types, in download order.
  */
 public static ArrayList<ModelVehicleMaster> getVehicleType(Context context) {
  ArrayList<ModelVehicleMaster> list = new ArrayList<>();
  Cursor c = DatabaseOpenHelper.getInstance(context).rawQuery("SELECT * FROM " + DatabaseTableHelper.VehicleMaster.TABLE_NAME + " ORDER BY rowid", null);
  try {
   while (c.moveToNext()) {
    ModelVehicleMaster vehicle = new ModelVehicleMaster();
    vehicle.setVehicleType(str(c, DatabaseTableHelper.VehicleMaster.VEHICLE_TYPE));
    vehicle.setVehicleTypeValue(str(c, DatabaseTableHelper.VehicleMaster.VEHICLE_TYPE_VALUE));
    list.add(vehicle);
   }
  } finally {
   c.close();
  }
  return list;
 }

 // ======================================== misc ========================================

 /**
  * Stores a decoded transactions download (DownloadTxnDataDecoder, TC 9022) in one transaction:
  * farmer, bank, land and yield rows, inventory, lot rejections, dispatch assayings and new lots go
  * through their own insertOrUpdate methods; ROs, lots, dispatches, bag receipts, rejections,
  * rejected lots and the lot-wise dispatch tables are upserted here on their ids. Lists the decoder
  * left null are skipped.
  */
 public static void insertOrUpdateTransMasterData(Context context, ModelTransactionsMasterData data) {
  SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
  db.beginTransaction();
  try {
   if (data.getRequestOrdersList() != null) {
    for (ModelRequestOrders order : data.getRequestOrdersList()) {
     ContentValues values = new ContentValues();
     values.put(DatabaseTableHelper.RO_Details.RID, order.getRequestNumber());
     values.put(DatabaseTableHelper.RO_Details.RONO, order.getRO_No());
     values.put(DatabaseTableHelper.RO_Details.COMMODITY, order.getCommodity());
     values.put(DatabaseTableHelper.RO_Details.RO_QTY, order.getRO_Approved_Qty());
     values.put(DatabaseTableHelper.RO_Details.REO_QTY, order.getReqQty());
     values.put(DatabaseTableHelper.RO_Details.MILL_ID, order.getMillId());
     values.put(DatabaseTableHelper.RO_Details.MILL_NAME, order.getMillName());
     values.put(DatabaseTableHelper.RO_Details.STATUS, order.getStatus());
     values.put(DatabaseTableHelper.RO_Details.PROCUREMENT_CENTER, order.getProcurementCenter());
     values.put(DatabaseTableHelper.RO_Details.AGENCY, order.getAgency());
     values.put(DatabaseTableHelper.RO_Details.WAREHOUSE_CODE, order.getWarehouseCode());
     values.put(DatabaseTableHelper.RO_Details.WAREHOUSE_NAME, order.getWarehouseName());
     values.put(DatabaseTableHelper.RO_Details.DESTINATION_TYPE, order.getDestinationType());
     values.put(DatabaseTableHelper.RO_Details.SEASON_ID, order.getSeasonId());
     values.put(DatabaseTableHelper.RO_Details.CREATED_DATE, order.getCreatedDate());
     values.put(DatabaseTableHelper.RO_Details.MODIFIED_DATE, order.getModifiedDate());
     upsertRow(db, DatabaseTableHelper.RO_Details.TABLE_NAME, values, DatabaseTableHelper.RO_Details.RID);
    }
   }
   if (data.getLotsList() != null) {
    for (ModelLot lot : data.getLotsList()) {
     ContentValues values = new ContentValues();
     values.put(DatabaseTableHelper.Lot_Master.LOT_ID, lot.getLotId());
     values.put(DatabaseTableHelper.Lot_Master.ID_TYPE, lot.getDocType());
     values.put(DatabaseTableHelper.Lot_Master.ID_NO, lot.getDocNo());
     values.put(DatabaseTableHelper.Lot_Master.COMMODITY, lot.getCommodity());
     values.put(DatabaseTableHelper.Lot_Master.VARIETY, lot.getVariety());
     values.put(DatabaseTableHelper.Lot_Master.SEASON_ID, lot.getSeasonId());
     values.put(DatabaseTableHelper.Lot_Master.NO_BAGS, String.valueOf(lot.getNo_Bags()));
     values.put(DatabaseTableHelper.Lot_Master.TOTAL_QTY, lot.getTotalQty());
     values.put(DatabaseTableHelper.Lot_Master.MOISTURE, String.valueOf(lot.getMoisture()));
     values.put(DatabaseTableHelper.Lot_Master.BILL_NO, lot.getBillNo());
     values.put(DatabaseTableHelper.Lot_Master.BAG_TYPE, lot.getBagType());
     values.put(DatabaseTableHelper.Lot_Master.FARMER_NAME, lot.getFarmerName());
     values.put(DatabaseTableHelper.Lot_Master.FARMER_ID, lot.getFarmerId());
     values.put(DatabaseTableHelper.Lot_Master.FARMER_NO_OF_BAG, lot.getFarmerNoOfBags());
     values.put(DatabaseTableHelper.Lot_Master.VILLAGE, lot.getFarmerVillage());
     values.put(DatabaseTableHelper.Lot_Master.CREATED_DATE, lot.getCreateDate());
     values.put(DatabaseTableHelper.Lot_Master.MODIFIED_DATE, lot.getModifiedDate());
     values.put(DatabaseTableHelper.Lot_Master.STATUS, lot.getStatus());
     values.put(DatabaseTableHelper.Lot_Master.QR_STATUS_FLAG, lot.getQrStatusFlag());
     values.put(DatabaseTableHelper.Lot_Master.ASSAY_PARAM_KEY, lot.getAssayParamKeys());
     values.put(DatabaseTableHelper.Lot_Master.ASSAY_PARAM_VALUES, lot.getAssayParamValues());
     values.put(DatabaseTableHelper.Lot_Master.RATE, String.valueOf(lot.getRate()));
     values.put(DatabaseTableHelper.Lot_Master.PRICE, lot.getPrice() == null ? null : lot.getPrice().toPlainString());
     values.put(DatabaseTableHelper.Lot_Master.COMM_AGENT_ID, lot.getCommissionAgentID());
     values.put(DatabaseTableHelper.Lot_Master.SIX_R_NO, lot.getSixRNo());
     values.put(DatabaseTableHelper.Lot_Master.CHECK_NO, lot.getCheckNo());
     values.put(DatabaseTableHelper.Lot_Master.CHECK_AMT, lot.getCheckAmt());
     values.put(DatabaseTableHelper.Lot_Master.INST_TYPE, lot.getInstType());
     values.put(DatabaseTableHelper.Lot_Master.GATE_ENTRY_NO, lot.getGateEntryNo());
     values.put(DatabaseTableHelper.Lot_Master.ISHASHED, lot.getIsHashed() ? 1 : 0);
     values.put(DatabaseTableHelper.Lot_Master.REMARK, lot.getRemark());
     upsertRow(db, DatabaseTableHelper.Lot_Master.TABLE_NAME, values, DatabaseTableHelper.Lot_Master.LOT_ID);
    }
   }
   if (data.getDispatchList() != null) {
    for (ModelDispatchTransactions dispatch : data.getDispatchList()) {
     ContentValues values = new ContentValues();
     values.put(DatabaseTableHelper.DISPATCH_MASTER.DISPATCH_ID, dispatch.getDID());
     values.put(DatabaseTableHelper.DISPATCH_MASTER.DONO, dispatch.getDO_NO());
     values.put(DatabaseTableHelper.DISPATCH_MASTER.COMMODITY, dispatch.getCommodity());
     values.put(DatabaseTableHelper.DISPATCH_MASTER.SEASON, dispatch.getSeason());
     values.put(DatabaseTableHelper.DISPATCH_MASTER.DISPATCH_TYPE, dispatch.getDispatchType());
     values.put(DatabaseTableHelper.DISPATCH_MASTER.DISPATCH_FROM, dispatch.getDispatchFrom());
     values.put(DatabaseTableHelper.DISPATCH_MASTER.DISPATCH_FLAG, dispatch.getDispatchFlag());
     values.put(DatabaseTableHelper.DISPATCH_MASTER.VEHICLE_NO, dispatch.getVehicleNo());
     values.put(DatabaseTableHelper.DISPATCH_MASTER.TRUCKSHEET_NO, dispatch.getTrucksheetNo());
     values.put(DatabaseTableHelper.DISPATCH_MASTER.DISPATCHED_NO_BAGS, dispatch.getDispatched_No_Bags());
     values.put(DatabaseTableHelper.DISPATCH_MASTER.DISPATCHED_QTY, asText(dispatch.getDispatched_Qty()));
     values.put(DatabaseTableHelper.DISPATCH_MASTER.ACCEPTED_NO_BAGS, dispatch.getAccepted_No_Bags());
     values.put(DatabaseTableHelper.DISPATCH_MASTER.ACCEPTED_MOISTURE, asText(dispatch.getAccepted_Moisture()));
     values.put(DatabaseTableHelper.DISPATCH_MASTER.REJECTED_QTY, dispatch.getRejected_Qty());
     values.put(DatabaseTableHelper.DISPATCH_MASTER.REJECTED_NO_BAGS, dispatch.getRejected_No_Bags());
     values.put(DatabaseTableHelper.DISPATCH_MASTER.NET_QTY, dispatch.getNetQty());
     values.put(DatabaseTableHelper.DISPATCH_MASTER.BAG_TYPE, dispatch.getBagType());
     values.put(DatabaseTableHelper.DISPATCH_MASTER.MILL_ID, dispatch.getMill_ID());
     values.put(DatabaseTableHelper.DISPATCH_MASTER.MILL_NAME, dispatch.getMiller_Name());
     values.put(DatabaseTableHelper.DISPATCH_MASTER.WAREHOUSE_CODE, dispatch.getWarehouseCode());
     values.put(DatabaseTableHelper.DISPATCH_MASTER.WAREHOUSE_NAME, dispatch.getWarehouseName());
     values.put(DatabaseTableHelper.DISPATCH_MASTER.AGENCY, dispatch.getAgency());
     values.put(DatabaseTableHelper.DISPATCH_MASTER.DELIVERY_CHALLAN_NUMBER, dispatch.getDeliveryChallanNumber());
     values.put(DatabaseTableHelper.DISPATCH_MASTER.STATUS, dispatch.getDispatch_status());
     values.put(DatabaseTableHelper.DISPATCH_MASTER.MODIFIED_DATE, dispatch.getModifiedDate());
     upsertRow(db, DatabaseTableHelper.DISPATCH_MASTER.TABLE_NAME, values, DatabaseTableHelper.DISPATCH_MASTER.DISPATCH_ID);
    }
   }
   if (data.getReceiptList() != null) {
    for (ModelDOFromPCHolder receipt : data.getReceiptList()) {
     ContentValues values = new ContentValues();
     values.put(DatabaseTableHelper.DispatchFromWH.DID, receipt.getDid());
     values.put(DatabaseTableHelper.DispatchFromWH.RONO, receipt.getRoNo());
     values.put(DatabaseTableHelper.DispatchFromWH.COMMODITY, receipt.getCommodity());
     values.put(DatabaseTableHelper.DispatchFromWH.INSTANCE_ID, receipt.getInid());
     values.put(DatabaseTableHelper.DispatchFromWH.MKT, receipt.getMarket());
     values.put(DatabaseTableHelper.DispatchFromWH.WAREHOUSE_CODE, receipt.getWarehouseCode());
     values.put(DatabaseTableHelper.DispatchFromWH.VEHICLE_NO, receipt.getVehicleNo());
     values.put(DatabaseTableHelper.DispatchFromWH.DISPATCHED_NO_BAGS, String.valueOf(receipt.getDispatched_no_bags()));
     values.put(DatabaseTableHelper.DispatchFromWH.DISPACHTED_QTY, String.valueOf(receipt.getDispatched_qty()));
     values.put(DatabaseTableHelper.DispatchFromWH.ACTUAL_NO_BAGS, String.valueOf(receipt.getActual_no_bags()));
     values.put(DatabaseTableHelper.DispatchFromWH.ACTUAL_QTY, String.valueOf(receipt.getActual_qty()));
     values.put(DatabaseTableHelper.DispatchFromWH.ASSAY_PARAM_KEY, receipt.getAssayParamKeys());
     values.put(DatabaseTableHelper.DispatchFromWH.ASSAY_PARAM_VALUES, receipt.getAssayParamValues());
     values.put(DatabaseTableHelper.DispatchFromWH.REMARK, receipt.getRemark());
     values.put(DatabaseTableHelper.DispatchFromWH.STATUS, receipt.getStatus());
     values.put(DatabaseTableHelper.DispatchFromWH.CREATED_DATE, receipt.getCreatedDate());
     values.put(DatabaseTableHelper.DispatchFromWH.MODIFIED_DATE, receipt.getMdDate());
     upsertRow(db, DatabaseTableHelper.DispatchFromWH.TABLE_NAME, values, DatabaseTableHelper.DispatchFromWH.DID);
    }
   }
   if (data.getRejectionList() != null) {
    for (ModelRejectionDetails rejection : data.getRejectionList()) {
     ContentValues values = new ContentValues();
     values.put(DatabaseTableHelper.RejectionDetails.DISPATCH_ID, rejection.getDispatchID());
     values.put(DatabaseTableHelper.RejectionDetails.SEQ_NO, rejection.getSequenceNo());
     values.put(DatabaseTableHelper.RejectionDetails.LOT_ID, rejection.getLotID());
     values.put(DatabaseTableHelper.RejectionDetails.NO_OF_BAGS, rejection.getNoOfBags());
     values.put(DatabaseTableHelper.RejectionDetails.QUANTITY, rejection.getQuantity());
     values.put(DatabaseTableHelper.RejectionDetails.REJECTION_TYPE, rejection.getRejectionType());
     values.put(DatabaseTableHelper.RejectionDetails.REMARK, rejection.getRemark());
     values.put(DatabaseTableHelper.RejectionDetails.STATUS, rejection.getStatus());
     values.put(DatabaseTableHelper.RejectionDetails.CREATED_DATE, rejection.getCreatedDate());
     values.put(DatabaseTableHelper.RejectionDetails.MODIFIED_DATE, rejection.getModifieddate());
     upsertRow(db, DatabaseTableHelper.RejectionDetails.TABLE_NAME, values, DatabaseTableHelper.RejectionDetails.DISPATCH_ID,
       DatabaseTableHelper.RejectionDetails.SEQ_NO);
    }
   }
   if (data.getDispatchAssayingRejectionList() != null) {
    for (ModelAssayingRejectionDetails rejection : data.getDispatchAssayingRejectionList()) {
     ContentValues values = new ContentValues();
     values.put(DatabaseTableHelper.AssayingRejectionDetails.DISPATCH_ID, rejection.getDispatchID());
     values.put(DatabaseTableHelper.AssayingRejectionDetails.ASSAYING_REJECTION_ID, rejection.getAssayingRejectionID());
     values.put(DatabaseTableHelper.AssayingRejectionDetails.LOT_ID, rejection.getLotID());
     values.put(DatabaseTableHelper.AssayingRejectionDetails.NO_OF_BAGS, rejection.getNoOfBags());
     values.put(DatabaseTableHelper.AssayingRejectionDetails.QUANTITY, rejection.getQuantity());
     values.put(DatabaseTableHelper.AssayingRejectionDetails.REJECTION_TYPE, rejection.getRejectionType());
     values.put(DatabaseTableHelper.AssayingRejectionDetails.REMARK, rejection.getRemark());
     values.put(DatabaseTableHelper.AssayingRejectionDetails.STATUS, rejection.getStatus());
     values.put(DatabaseTableHelper.AssayingRejectionDetails.CREATED_DATE, rejection.getCreatedDate());
     values.put(DatabaseTableHelper.AssayingRejectionDetails.MODIFIED_DATE, rejection.getModifieddate());
     upsertRow(db, DatabaseTableHelper.AssayingRejectionDetails.TABLE_NAME, values, DatabaseTableHelper.AssayingRejectionDetails.DISPATCH_ID,
       DatabaseTableHelper.AssayingRejectionDetails.ASSAYING_REJECTION_ID);
    }
   }
   if (data.getRejectedLotsList() != null) {
    for (ModelRejectLot lot : data.getRejectedLotsList()) {
     ContentValues values = new ContentValues();
     values.put(DatabaseTableHelper.LotRejectionDetails.LOT_ID, lot.getLotId());
     values.put(DatabaseTableHelper.LotRejectionDetails.ID_TYPE, lot.getDocType());
     values.put(DatabaseTableHelper.LotRejectionDetails.ID_NUMBER, lot.getDocNo());
     values.put(DatabaseTableHelper.LotRejectionDetails.FARMER_ID, lot.getFarmerId());
     values.put(DatabaseTableHelper.LotRejectionDetails.FARMERNAME, lot.getFarmerName());
     values.put(DatabaseTableHelper.LotRejectionDetails.VILLAGE, lot.getFarmerVillage());
     values.put(DatabaseTableHelper.LotRejectionDetails.COMMODITY, lot.getCommodity());
     values.put(DatabaseTableHelper.LotRejectionDetails.VARIETY, lot.getVariety());
     values.put(DatabaseTableHelper.LotRejectionDetails.SEASON_ID, lot.getSeasonId());
     values.put(DatabaseTableHelper.LotRejectionDetails.NO_BAGS, String.valueOf(lot.getNo_Bags()));
     values.put(DatabaseTableHelper.LotRejectionDetails.TOTAL_QTY, lot.getTotalQty());
     values.put(DatabaseTableHelper.LotRejectionDetails.BAGTYPE, lot.getBagType());
     values.put(DatabaseTableHelper.LotRejectionDetails.REJECTEDBAGS, lot.getREJECTEDBAGS());
     values.put(DatabaseTableHelper.LotRejectionDetails.BILL_NO, lot.getBillNo());
     values.put(DatabaseTableHelper.LotRejectionDetails.MOISTURE, String.valueOf(lot.getMoisture()));
     values.put(DatabaseTableHelper.LotRejectionDetails.RATE, String.valueOf(lot.getRate()));
     values.put(DatabaseTableHelper.LotRejectionDetails.PRICE, lot.getPrice() == null ? null : lot.getPrice().toPlainString());
     values.put(DatabaseTableHelper.LotRejectionDetails.ASSAY_PARAM_KEY, lot.getAssayParamKeys());
     values.put(DatabaseTableHelper.LotRejectionDetails.ASSAY_PARAM_VALUES, lot.getAssayParamValues());
     values.put(DatabaseTableHelper.LotRejectionDetails.COMM_AGENT_ID, lot.getCommissionAgentID());
     values.put(DatabaseTableHelper.LotRejectionDetails.SIX_R_NO, lot.getSixRNo());
     values.put(DatabaseTableHelper.LotRejectionDetails.CHECK_NO, lot.getCheckNo());
     values.put(DatabaseTableHelper.LotRejectionDetails.CHECK_AMT, lot.getCheckAmt());
     values.put(DatabaseTableHelper.LotRejectionDetails.INST_TYPE, lot.getInstType());
     values.put(DatabaseTableHelper.LotRejectionDetails.GATE_ENTRY_NO, lot.getGateEntryNo());
     values.put(DatabaseTableHelper.LotRejectionDetails.ISHASHED, lot.getIsHashed() ? 1 : 0);
     values.put(DatabaseTableHelper.LotRejectionDetails.REMARK, lot.getRemark());
     values.put(DatabaseTableHelper.LotRejectionDetails.STATUS, lot.getStatus());
     values.put(DatabaseTableHelper.LotRejectionDetails.REJECTIONDATE, lot.getCreateDate());
     values.put(DatabaseTableHelper.LotRejectionDetails.CREATED_DATE, lot.getCreateDate());
     values.put(DatabaseTableHelper.LotRejectionDetails.MODIFIED_DATE, lot.getModifiedDate());
     upsertRow(db, DatabaseTableHelper.LotRejectionDetails.TABLE_NAME, values, DatabaseTableHelper.LotRejectionDetails.LOT_ID);
    }
   }
   if (data.getDispatchLotList() != null) {
    for (ModelDispatchLot lot : data.getDispatchLotList()) {
     ContentValues values = new ContentValues();
     values.put(DatabaseTableHelper.LOTWISE_DISPATCH_MASTER.DISPATCH_ID, lot.getDispatchId());
     values.put(DatabaseTableHelper.LOTWISE_DISPATCH_MASTER.LOT_ID, lot.getLot_no());
     values.put(DatabaseTableHelper.LOTWISE_DISPATCH_MASTER.PACK_TYPE, lot.getPack_type());
     values.put(DatabaseTableHelper.LOTWISE_DISPATCH_MASTER.COMMODITY, lot.getCommodity());
     values.put(DatabaseTableHelper.LOTWISE_DISPATCH_MASTER.SEASON, lot.getSeason_id());
     values.put(DatabaseTableHelper.LOTWISE_DISPATCH_MASTER.STATE_CODE, lot.getStateCode());
     values.put(DatabaseTableHelper.LOTWISE_DISPATCH_MASTER.DISPATCHED_NO_BAGS, lot.getBags_to_be_dispatch());
     values.put(DatabaseTableHelper.LOTWISE_DISPATCH_MASTER.DISPATCHED_QTY, lot.getQuantity_to_be_dispatch());
     values.put(DatabaseTableHelper.LOTWISE_DISPATCH_MASTER.CREATED_DATE, lot.getSyncDate());
     upsertRow(db, DatabaseTableHelper.LOTWISE_DISPATCH_MASTER.TABLE_NAME, values, DatabaseTableHelper.LOTWISE_DISPATCH_MASTER.DISPATCH_ID,
       DatabaseTableHelper.LOTWISE_DISPATCH_MASTER.LOT_ID, DatabaseTableHelper.LOTWISE_DISPATCH_MASTER.PACK_TYPE);
    }
   }
   if (data.getLotsForlotWiseDispatchList() != null) {
    for (ModelDispatchLot lot : data.getLotsForlotWiseDispatchList()) {
     ContentValues values = new ContentValues();
     values.put(DatabaseTableHelper.LotsForLotWiseDispatch.LOTID, lot.getLot_no());
     values.put(DatabaseTableHelper.LotsForLotWiseDispatch.STATECODE, lot.getStateCode());
     values.put(DatabaseTableHelper.LotsForLotWiseDispatch.MARKET, lot.getMarket());
     values.put(DatabaseTableHelper.LotsForLotWiseDispatch.COMMODITY, lot.getCommodity());
     values.put(DatabaseTableHelper.LotsForLotWiseDispatch.SEASONID, lot.getSeason_id());
     values.put(DatabaseTableHelper.LotsForLotWiseDispatch.LOTQTY, lot.getLot_quantity());
     values.put(DatabaseTableHelper.LotsForLotWiseDispatch.LOTAVAILQTY, lot.getAvailable_lot_quantity());
     values.put(DatabaseTableHelper.LotsForLotWiseDispatch.NOFBAGS, lot.getLot_no_of_bags());
     values.put(DatabaseTableHelper.LotsForLotWiseDispatch.LOTPRICE, lot.getLotPrice());
     values.put(DatabaseTableHelper.LotsForLotWiseDispatch.FARMERNAME, lot.getFarmerName());
     values.put(DatabaseTableHelper.LotsForLotWiseDispatch.FARMERTAC, lot.getFarmerTacId());
     values.put(DatabaseTableHelper.LotsForLotWiseDispatch.BILLNUMBER, lot.getBillNumber());
     values.put(DatabaseTableHelper.LotsForLotWiseDispatch.SYNCDATE, lot.getSyncDate());
     upsertRow(db, DatabaseTableHelper.LotsForLotWiseDispatch.TABLE_NAME, values, DatabaseTableHelper.LotsForLotWiseDispatch.LOTID);
    }
   }
   if (data.getModelLotwiseDispatchSummariesList() != null) {
    for (ModelLotwiseDispatchSummary summary : data.getModelLotwiseDispatchSummariesList()) {
     ContentValues values = new ContentValues();
     values.put(DatabaseTableHelper.LOTWISE_DISPATCH_SUMMARY.LOTID, summary.getLotId());
     values.put(DatabaseTableHelper.LOTWISE_DISPATCH_SUMMARY.TRACKINGTXNID, summary.getTrackingTxnId());
     values.put(DatabaseTableHelper.LOTWISE_DISPATCH_SUMMARY.STATE, summary.getStateCode());
     values.put(DatabaseTableHelper.LOTWISE_DISPATCH_SUMMARY.MARKET, summary.getMarket());
     values.put(DatabaseTableHelper.LOTWISE_DISPATCH_SUMMARY.COMMODITY, summary.getCommodity());
     values.put(DatabaseTableHelper.LOTWISE_DISPATCH_SUMMARY.SEASON, summary.getSeason());
     values.put(DatabaseTableHelper.LOTWISE_DISPATCH_SUMMARY.LOTAVAILQTY, summary.getLotAvailableQuantity());
     values.put(DatabaseTableHelper.LOTWISE_DISPATCH_SUMMARY.LOTRELEASEDQTY, summary.getLotReleasedQuantity());
     values.put(DatabaseTableHelper.LOTWISE_DISPATCH_SUMMARY.CUMULATIVELOTQTY, summary.getCumulativeLotQuantity());
     values.put(DatabaseTableHelper.LOTWISE_DISPATCH_SUMMARY.CUMULATIVEREVERSEQTY, summary.getCumulativeReverseQuantity());
     values.put(DatabaseTableHelper.LOTWISE_DISPATCH_SUMMARY.CUMULATIVEDISPATCHQTY, summary.getCumulativeDispatchQuantity());
     values.put(DatabaseTableHelper.LOTWISE_DISPATCH_SUMMARY.CUMULATIVEBAG, summary.getCumulativeBag());
     values.put(DatabaseTableHelper.LOTWISE_DISPATCH_SUMMARY.CUMULATIVEDISPATCHBAG, summary.getCumulativeDispatchBag());
     values.put(DatabaseTableHelper.LOTWISE_DISPATCH_SUMMARY.CREATEDBY, summary.getCreatedBy());
     values.put(DatabaseTableHelper.LOTWISE_DISPATCH_SUMMARY.MODIFIEDBY, summary.getModifiedBy());
     values.put(DatabaseTableHelper.LOTWISE_DISPATCH_SUMMARY.CREATED_DATE, summary.getCreatedDate());
     values.put(DatabaseTableHelper.LOTWISE_DISPATCH_SUMMARY.MODIFIEDDATE, summary.getModifiedDate());
     upsertRow(db, DatabaseTableHelper.LOTWISE_DISPATCH_SUMMARY.TABLE_NAME, values, DatabaseTableHelper.LOTWISE_DISPATCH_SUMMARY.LOTID,
       DatabaseTableHelper.LOTWISE_DISPATCH_SUMMARY.TRACKINGTXNID);
    }
   }
   if (data.getFarmersRegList() != null) {
    for (ModelFarmerRegistration farmer : data.getFarmersRegList()) {
     insertOrUpdateFarmerDetails(context, farmer, false);
    }
   }
   if (data.getFarmersBankList() != null) {
    for (ModelBankDetails bank : data.getFarmersBankList()) {
     insertOrUpdateFarmerBankDetails(context, bank);
    }
   }
   if (data.getFarmersLandList() != null) {
    for (ModelLandDetails land : data.getFarmersLandList()) {
     insertOrUpdateFarmerLandDetails(context, land);
    }
   }
   if (data.getFarmerPendingList() != null) {
    for (ModelFarmerRegistration farmer : data.getFarmerPendingList()) {
     insertOrUpdateFarmerPendingDetails(context, farmer);
    }
   }
   if (data.getBankPendingList() != null) {
    for (ModelBankDetails bank : data.getBankPendingList()) {
     insertOrUpdateBankPendingDetails(context, bank);
    }
   }
   if (data.getLandPendingList() != null) {
    for (ModelLandDetails land : data.getLandPendingList()) {
     insertOrUpdateLandPendingDetails(context, land);
    }
   }
   if (data.getLandYieldList() != null) {
    for (ModelFarmerLandYieldLimit yield : data.getLandYieldList()) {
     insertOrUpdateFetchFarmerLandYieldDetails(context, yield);
    }
   }
   if (data.getLandYieldPendingList() != null) {
    for (ModelFarmerLandYieldLimit yield : data.getLandYieldPendingList()) {
     insertOrUpdateFetchYeildPendingDetails(context, yield);
    }
   }
   if (data.getInventoriesList() != null) {
    for (ModelViewInventory inventory : data.getInventoriesList()) {
     insertOrUpdateViewInventoryCommodity(context, inventory);
    }
   }
   if (data.getLotrejectionList() != null) {
    for (ModelLotRejectionDetails rejection : data.getLotrejectionList()) {
     insertOrUpdateLotRejectionDetails(context, rejection);
    }
   }
   if (data.getDispatchAssayList() != null) {
    for (ModelDispatchAssaying assaying : data.getDispatchAssayList()) {
     try {
      insertOrUpdateDispatchAssayDetails(context, assaying);
     } catch (ParseException e) {
      Logger.log(e);
     }
    }
   }
   if (data.getNewLotsList() != null) {
    for (ModelNewLot lot : data.getNewLotsList()) {
     insertOrUpdateNewLotDetails(context, lot, "TXNS");
    }
   }
   db.setTransactionSuccessful();
  } finally {
   db.endTransaction();
  }
 }

 /**
  * The value as text, or null for null (String.valueOf would give "null").
  */
 private static String asText(Object value) {
  return value == null ? null : String.valueOf(value);
 }

 // ================= farmer + land + bank + images =================
 //
 // A farmer is identified by id proof number + type before the server has given him a farmer
 // (TAC) id, and by that id afterwards; rows written before the id arrived keep the proof fields,
 // rows that came from the server may only carry the id. Lookups therefore match either
 // (farmerKey). Rows of the FarmerLandImageDetails table are identified by their LocalUrl.

 // ---------- farmer registration ----------

 /**
  * Saves a farmer fetched from the server (FetchFarmerTask): updates the row with the same id proof
  * number and type, or else the same farmer id, and inserts it when there is none.
  */
 public static void insertOrUpdateFarmerDetails(Context context, ModelFarmerRegistration farmer, boolean isNew) {
  if (farmer == null) {
   return;
  }
  ArrayList<String> args = new ArrayList<>();
  String where = farmerKey(FarmerRegistration.ID_PROOF_NUMBER, FarmerRegistration.ID_TYPE, FarmerRegistration.FARMER_ID,
    farmer.getIdProofNumber(), farmer.getIdProofType(), farmer.getFarmerTacId(), args);
  farmerUpsert(DatabaseOpenHelper.getInstance(context), FarmerRegistration.TABLE_NAME, farmerRegistrationValues(farmer, true), where, args);
 }

 /**
  * Saves a farmer from the registration screens. The stored row is the one with the old id proof
  * number and type (the farmer's own when no old ones are given). A new farmer, or a changed id
  * proof number, that another stored farmer already has is refused with
  * FarmerAlreadyExistsException and nothing is written.
  */
 public static void insertOrUpdateFarmerDetails(Context context, ModelFarmerRegistration farmer, boolean isNew, String oldIdProofNo,
   String oldIdProofType) throws FarmerAlreadyExistsException {
  farmerSave(context, farmer, isNew, oldIdProofNo, oldIdProofType);
 }

 /**
  * Same as the five-argument insertOrUpdateFarmerDetails; used by the sync tasks once the server
  * has answered, with the model already marked synced and carrying its farmer id.
  */
 public static void insertOrUpdateFarmerDetailsOnResponse(Context context, ModelFarmerRegistration farmer, boolean isNew,
   String oldIdProofNo, String oldIdProofType) throws FarmerAlreadyExistsException {
  farmerSave(context, farmer, isNew, oldIdProofNo, oldIdProofType);
 }

 /**
  * Writes the category (code and name) of the given model to the stored farmer with this farmer id
  * (or, without one, the model's id proof). Refused when the model's id proof number belongs to a
  * stored farmer with another farmer id.
  */
 public static void updateFarmerDetails(Context context, ModelFarmerRegistration farmer, String farmerId)
   throws FarmerAlreadyExistsException {
  SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
  if (!TextUtils.isEmpty(farmerId) && !TextUtils.isEmpty(farmer.getIdProofNumber())) {
   ArrayList<String> args = new ArrayList<>();
   String where = farmerKey(FarmerRegistration.ID_PROOF_NUMBER, FarmerRegistration.ID_TYPE, null,
     farmer.getIdProofNumber(), farmer.getIdProofType(), null, args)
     + " AND IFNULL(" + FarmerRegistration.FARMER_ID + ",'')<>'' AND " + FarmerRegistration.FARMER_ID + "<>?";
   args.add(farmerId.trim());
   if (farmerCount(db, FarmerRegistration.TABLE_NAME, where, args) > 0) {
    throw new FarmerAlreadyExistsException("Farmer already registered with this id proof.");
   }
  }
  ContentValues values = new ContentValues();
  values.put(FarmerRegistration.CATEGORY_CODE, farmer.getCategoryCode());
  values.put(FarmerRegistration.CATEGORY_NAME, farmer.getCategoryName());
  ArrayList<String> args = new ArrayList<>();
  String where = TextUtils.isEmpty(farmerId)
    ? farmerKey(FarmerRegistration.ID_PROOF_NUMBER, FarmerRegistration.ID_TYPE, null, farmer.getIdProofNumber(), farmer.getIdProofType(), null, args)
    : farmerKey(null, null, FarmerRegistration.FARMER_ID, null, null, farmerId, args);
  db.update(FarmerRegistration.TABLE_NAME, values, where, farmerArgs(args));
 }

 /**
  * The stored farmer with this id proof number and type, or else with this farmer id (callers pass
  * "" or null for the parts they do not have); null when there is none.
  */
 public static ModelFarmerRegistration getFarmerFromDB(Context context, String idProofNo, String idProofType, String farmerId) {
  ModelFarmerRegistration farmer = null;
  if (!TextUtils.isEmpty(idProofNo)) {
   ArrayList<String> args = new ArrayList<>();
   farmer = farmerRegistrationQuery(context, FarmerRegistration.TABLE_NAME,
     farmerKey(FarmerRegistration.ID_PROOF_NUMBER, FarmerRegistration.ID_TYPE, null, idProofNo, idProofType, null, args), args);
  }
  if (farmer == null && !TextUtils.isEmpty(farmerId)) {
   ArrayList<String> args = new ArrayList<>();
   farmer = farmerRegistrationQuery(context, FarmerRegistration.TABLE_NAME,
     farmerKey(null, null, FarmerRegistration.FARMER_ID, null, null, farmerId, args), args);
  }
  return farmer;
 }

 /**
  * SyncStatus of the stored farmer (1 synced, 0 not); 0 when there is no such farmer.
  */
 public static int getFarmerStatusFromDB(Context context, String idProofNo, String idProofType) {
  ModelFarmerRegistration farmer = getFarmerFromDB(context, idProofNo, idProofType, null);
  return farmer != null && farmer.isSynced() ? 1 : 0;
 }

 /**
  * Status text of one row of the farmer list, in the words the land list uses: "SAVED" (not yet
  * synced), "PENDING" (synced, waiting for approval) or "COMPLETED"; "" for an unknown farmer.
  */
 public static String getStatusForEachFarmer(Context context, String idProofType, String idProofNo, String farmerId) {
  ModelFarmerRegistration farmer = getFarmerFromDB(context, idProofNo, idProofType, farmerId);
  if (farmer == null) {
   return "";
  }
  if (!farmer.isSynced()) {
   return "SAVED";
  }
  return farmer.isPendingStatus() ? "PENDING" : "COMPLETED";
 }

 /**
  * Farmer id of the farmer with this id proof, from the registered farmers or else the farmer
  * master; "" when neither has him.
  */
 public static String getFarmerIDFromDB(Context context, String idProofNo, String idProofType) {
  String[] farmer = fetchFarmerNameFromDB(context, idProofNo, idProofType);
  return farmer != null && farmer[1] != null ? farmer[1] : "";
 }

 /**
  * Farmer id of the registered farmer with this id proof; "" when there is none.
  */
 public static String getFarmerTacIdFromDB(Context context, String idProofNo, String idProofType) {
  ModelFarmerRegistration farmer = getFarmerFromDB(context, idProofNo, idProofType, null);
  return farmer != null && farmer.getFarmerTacId() != null ? farmer.getFarmerTacId() : "";
 }

 /**
  * Name of the farmer with this id proof (registered farmers first, then the farmer master); null
  * when neither has him.
  */
 public static String getFarmerNameFromDB(Context context, String idProofNo, String idProofType) {
  String[] farmer = fetchFarmerNameFromDB(context, idProofNo, idProofType);
  return farmer != null ? farmer[0] : null;
 }

 /**
  * [0] name and [1] farmer id of the farmer with this id proof, from the registered farmers or else
  * the farmer master; null when neither has him.
  */
 public static String[] fetchFarmerNameFromDB(Context context, String idProofNo, String idProofType) {
  ModelFarmerRegistration farmer = getFarmerFromDB(context, idProofNo, idProofType, null);
  if (farmer != null) {
   return new String[]{farmer.getFirstName(), farmer.getFarmerTacId()};
  }
  if (TextUtils.isEmpty(idProofNo)) {
   return null;
  }
  ArrayList<String> args = new ArrayList<>();
  String where = farmerKey(FarmerMaster.ID_NUMBER, FarmerMaster.ID_TYPE, null, idProofNo, idProofType, null, args);
  Cursor cursor = DatabaseOpenHelper.getInstance(context).query(FarmerMaster.TABLE_NAME,
    new String[]{FarmerMaster.NAME, FarmerMaster.FARMER_ID}, where, farmerArgs(args), null, null, null);
  try {
   if (cursor.moveToFirst()) {
    return new String[]{str(cursor, FarmerMaster.NAME), str(cursor, FarmerMaster.FARMER_ID)};
   }
  } finally {
   cursor.close();
  }
  return null;
 }

 /**
  * Id proof number of the registered farmer with this farmer id; null when there is none.
  */
 public static String getIdProofbyFarmerId(Context context, String farmerId) {
  ModelFarmerRegistration farmer = getFarmerFromDB(context, null, null, farmerId);
  return farmer != null ? farmer.getIdProofNumber() : null;
 }

 /**
  * Category name of the registered farmer with this id proof; null when there is none.
  */
 public static String fetchFarmerCategory(Context context, String idProofNo, String idProofType) {
  ModelFarmerRegistration farmer = getFarmerFromDB(context, idProofNo, idProofType, null);
  return farmer != null ? farmer.getCategoryName() : null;
 }

 /**
  * Sets the sync status (from an SMS reply) of the farmer whose id proof number or farmer id is
  * the given id.
  */
 public static void updateFarmerStatus(Context context, String status, String id) throws ParseException {
  ContentValues values = new ContentValues();
  values.put(FarmerRegistration.SYNC_STATUS, status);
  values.put(FarmerRegistration.MODIFIED_DATE, farmerNow());
  DatabaseOpenHelper.getInstance(context).update(FarmerRegistration.TABLE_NAME, values,
    FarmerRegistration.ID_PROOF_NUMBER + "=? OR " + FarmerRegistration.FARMER_ID + "=?", new String[]{id, id});
 }

 /**
  * Sets the sync status and the farmer id (from an SMS reply) of the farmer with this id proof
  * number.
  */
 public static void updateRegisterFarmerStatus(Context context, String status, String idProofNo, String farmerId)
   throws ParseException {
  ContentValues values = new ContentValues();
  values.put(FarmerRegistration.SYNC_STATUS, status);
  values.put(FarmerRegistration.FARMER_ID, farmerId);
  values.put(FarmerRegistration.MODIFIED_DATE, farmerNow());
  DatabaseOpenHelper.getInstance(context).update(FarmerRegistration.TABLE_NAME, values,
    FarmerRegistration.ID_PROOF_NUMBER + "=?", new String[]{idProofNo});
 }

 /**
  * Stores the farmer's land total (sum of his land rows) after a land sync. The server's farmer id
  * (else the local one) is written to his land rows that have none yet.
  */
 public static void updateFarmerTotalLandDetails(Context context, String idProofNo, String idProofType, String serverFarmerId,
   String farmerId) throws ParseException {
  SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
  String id = !TextUtils.isEmpty(serverFarmerId) ? serverFarmerId : farmerId;
  if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(idProofNo)) {
   ArrayList<String> args = new ArrayList<>();
   String where = farmerKey(FarmerLandDetails.ID_PROOF_NUMBER, FarmerLandDetails.ID_PROOF_TYPE, null, idProofNo, idProofType, null, args)
     + " AND IFNULL(" + FarmerLandDetails.FARMER_ID + ",'')=''";
   ContentValues values = new ContentValues();
   values.put(FarmerLandDetails.FARMER_ID, id);
   db.update(FarmerLandDetails.TABLE_NAME, values, where, farmerArgs(args));
  }
  ArrayList<String> args = new ArrayList<>();
  String where = farmerKey(FarmerLandDetails.ID_PROOF_NUMBER, FarmerLandDetails.ID_PROOF_TYPE, FarmerLandDetails.FARMER_ID, idProofNo, idProofType, id, args);
  double total = 0;
  Cursor cursor = db.rawQuery("SELECT SUM(" + FarmerLandDetails.LAND_AREA + ") FROM " + FarmerLandDetails.TABLE_NAME + " WHERE " + where, farmerArgs(args));
  try {
   if (cursor.moveToFirst()) {
    total = cursor.getDouble(0);
   }
  } finally {
   cursor.close();
  }
  ContentValues values = new ContentValues();
  values.put(FarmerRegistration.TOTAL_LAND, total);
  values.put(FarmerRegistration.MODIFIED_DATE, farmerNow());
  args = new ArrayList<>();
  db.update(FarmerRegistration.TABLE_NAME, values,
    farmerKey(FarmerRegistration.ID_PROOF_NUMBER, FarmerRegistration.ID_TYPE, FarmerRegistration.FARMER_ID, idProofNo, idProofType, id, args),
    farmerArgs(args));
 }

 /**
  * Before a fetched farmer is stored again: removes his bank, land, yield and pending rows (the
  * FarmerRegistration row just saved and the image rows written while decoding stay).
  */
 public static void deleteFarmerAllDetailsFromDB(Context context, ModelFarmerRegistration farmer) {
  if (farmer == null) {
   return;
  }
  SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
  String no = farmer.getIdProofNumber();
  String type = farmer.getIdProofType();
  String id = farmer.getFarmerTacId();
  ArrayList<String> args = new ArrayList<>();
  String where = farmerKey(FarmerBankDetails.ID_PROOF_NUMBER, FarmerBankDetails.ID_PROOF_TYPE, FarmerBankDetails.FARMER_ID, no, type, id, args);
  db.delete(FarmerBankDetails.TABLE_NAME, where, farmerArgs(args));
  db.delete(BankPendingDetails.TABLE_NAME, where, farmerArgs(args));
  db.delete(FarmerLandDetails.TABLE_NAME, where, farmerArgs(args));
  db.delete(LandPendingDetails.TABLE_NAME, where, farmerArgs(args));
  args = new ArrayList<>();
  where = farmerKey(FarmerPendingDetails.ID_PROOF_NUMBER, FarmerPendingDetails.ID_TYPE, FarmerPendingDetails.FARMER_ID, no, type, id, args);
  db.delete(FarmerPendingDetails.TABLE_NAME, where, farmerArgs(args));
  args = new ArrayList<>();
  where = farmerKey(FarmerLandYieldDetails.ID_NUMBER, FarmerLandYieldDetails.ID_TYPE, FarmerLandYieldDetails.FARMER_TAC_ID, no, type, id, args);
  db.delete(FarmerLandYieldDetails.TABLE_NAME, where, farmerArgs(args));
  db.delete(FarmerPendingLandYieldDetails.TABLE_NAME, where, farmerArgs(args));
 }

 /**
  * Saves the server's pending copy of a farmer (FarmerPendingDetails), one row per farmer id.
  */
 public static void insertOrUpdateFarmerPendingDetails(Context context, ModelFarmerRegistration farmer) {
  ArrayList<String> args = new ArrayList<>();
  String where = farmerKey(FarmerPendingDetails.ID_PROOF_NUMBER, FarmerPendingDetails.ID_TYPE, FarmerPendingDetails.FARMER_ID,
    farmer.getIdProofNumber(), farmer.getIdProofType(), farmer.getFarmerTacId(), args);
  farmerUpsert(DatabaseOpenHelper.getInstance(context), FarmerPendingDetails.TABLE_NAME, farmerRegistrationValues(farmer, false), where, args);
 }

 /**
  * True when the server holds a pending (unapproved) copy of this farmer.
  */
 public static boolean isFarmerPending(Context context, String farmerId) {
  ArrayList<String> args = new ArrayList<>();
  return farmerCount(DatabaseOpenHelper.getInstance(context), FarmerPendingDetails.TABLE_NAME,
    farmerKey(null, null, FarmerPendingDetails.FARMER_ID, null, null, farmerId, args), args) > 0;
 }

 // ---------- farmer master ----------

 /**
  * Stores the downloaded farmer master list, one row per farmer id.
  */
 public static void insertOrUpdateFarmerMasterData(Context context, ModelMasterData masterData) {
  if (masterData == null || masterData.getFarmersList() == null) {
   return;
  }
  SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
  db.beginTransaction();
  try {
   for (ModelFarmer farmer : masterData.getFarmersList()) {
    farmerMasterSave(db, farmer);
   }
   db.setTransactionSuccessful();
  } finally {
   db.endTransaction();
  }
 }

 /**
  * Stores one farmer master row (a farmer just registered here).
  */
 public static void insertOrUpdateMasterFarmer(Context context, ModelFarmer farmer) {
  farmerMasterSave(DatabaseOpenHelper.getInstance(context), farmer);
 }

 /**
  * Farmer master rows of this id type whose id number starts with the typed text.
  */
 public static ArrayList<ModelFarmer> getAutoDocNoByDocType(Context context, String idType, String text) {
  ArrayList<ModelFarmer> farmers = new ArrayList<>();
  Cursor cursor = DatabaseOpenHelper.getInstance(context).query(FarmerMaster.TABLE_NAME, null,
    FarmerMaster.ID_TYPE + "=? AND " + FarmerMaster.ID_NUMBER + " LIKE ?", new String[]{idType, text + "%"},
    null, null, FarmerMaster.ID_NUMBER);
  try {
   while (cursor.moveToNext()) {
    farmers.add(new ModelFarmer(str(cursor, FarmerMaster.FARMER_ID), str(cursor, FarmerMaster.NAME), str(cursor, FarmerMaster.MOBILE_NUMBER),
      str(cursor, FarmerMaster.ID_TYPE), str(cursor, FarmerMaster.ID_NUMBER), str(cursor, FarmerMaster.STATUS), null, null, null));
   }
  } finally {
   cursor.close();
  }
  return farmers;
 }

 // ---------- bank details ----------

 /**
  * Saves the farmer's bank details (one row per farmer); a null model is ignored.
  */
 public static void insertOrUpdateFarmerBankDetails(Context context, ModelBankDetails bank) {
  if (bank == null) {
   return;
  }
  ArrayList<String> args = new ArrayList<>();
  String where = farmerKey(FarmerBankDetails.ID_PROOF_NUMBER, FarmerBankDetails.ID_PROOF_TYPE, FarmerBankDetails.FARMER_ID,
    bank.getIDProofNo(), bank.getIDProofType(), bank.getFarmerId(), args);
  farmerUpsert(DatabaseOpenHelper.getInstance(context), FarmerBankDetails.TABLE_NAME, farmerBankValues(bank, true), where, args);
 }

 /**
  * Saves the server's pending copy of the farmer's bank details.
  */
 public static void insertOrUpdateBankPendingDetails(Context context, ModelBankDetails bank) {
  if (bank == null) {
   return;
  }
  ArrayList<String> args = new ArrayList<>();
  String where = farmerKey(BankPendingDetails.ID_PROOF_NUMBER, BankPendingDetails.ID_PROOF_TYPE, BankPendingDetails.FARMER_ID,
    bank.getIDProofNo(), bank.getIDProofType(), bank.getFarmerId(), args);
  farmerUpsert(DatabaseOpenHelper.getInstance(context), BankPendingDetails.TABLE_NAME, farmerBankValues(bank, false), where, args);
 }

 /**
  * The farmer's bank details (by id proof, or farmer id); null when none are stored.
  */
 public static ModelBankDetails getFarmerBankDetails(Context context, String idProofNo, String idProofType, String farmerId) {
  ArrayList<String> args = new ArrayList<>();
  String where = farmerKey(FarmerBankDetails.ID_PROOF_NUMBER, FarmerBankDetails.ID_PROOF_TYPE, FarmerBankDetails.FARMER_ID,
    idProofNo, idProofType, farmerId, args);
  Cursor cursor = DatabaseOpenHelper.getInstance(context).query(FarmerBankDetails.TABLE_NAME, null, where, farmerArgs(args),
    null, null, "rowid DESC");
  try {
   return cursor.moveToFirst() ? farmerBankFrom(cursor) : null;
  } finally {
   cursor.close();
  }
 }

 /**
  * Marks the farmer's bank details as sent (pending approval or not); the farmer id, when given,
  * is stored with them.
  */
 public static void updateFarmerBankDetailsSentStatus(Context context, String idProofNo, String idProofType, String farmerId,
   boolean isPending) throws ParseException {
  ContentValues values = new ContentValues();
  values.put(FarmerBankDetails.SYNC_STATUS, 1);
  values.put(FarmerBankDetails.IS_PENDING_STATUS, isPending ? 1 : 0);
  values.put(FarmerBankDetails.ISMODIFIED, 0);
  values.put(FarmerBankDetails.MODIFIED_DATE, farmerNow());
  if (!TextUtils.isEmpty(farmerId)) {
   values.put(FarmerBankDetails.FARMER_ID, farmerId);
  }
  ArrayList<String> args = new ArrayList<>();
  DatabaseOpenHelper.getInstance(context).update(FarmerBankDetails.TABLE_NAME, values,
    farmerKey(FarmerBankDetails.ID_PROOF_NUMBER, FarmerBankDetails.ID_PROOF_TYPE, FarmerBankDetails.FARMER_ID, idProofNo, idProofType, farmerId, args),
    farmerArgs(args));
 }

 /**
  * After the farmer's registration was accepted: stores his farmer id with his bank details and
  * their sync status from the reply (1 = the bank details were accepted with it).
  */
 public static void updateFarmerIdInBankDetails(Context context, String idProofNo, String idProofType, String farmerId, int syncStatus) {
  ContentValues values = new ContentValues();
  values.put(FarmerBankDetails.FARMER_ID, farmerId);
  values.put(FarmerBankDetails.SYNC_STATUS, syncStatus);
  ArrayList<String> args = new ArrayList<>();
  DatabaseOpenHelper.getInstance(context).update(FarmerBankDetails.TABLE_NAME, values,
    farmerKey(FarmerBankDetails.ID_PROOF_NUMBER, FarmerBankDetails.ID_PROOF_TYPE, null, idProofNo, idProofType, null, args),
    farmerArgs(args));
 }

 // ---------- land details ----------

 /**
  * Saves one land of a farmer. A land is identified by the farmer, survey number, commodity,
  * season and land state/district/taluka (parts the model leaves null are not compared).
  */
 public static void insertOrUpdateFarmerLandDetails(Context context, ModelLandDetails land) {
  ArrayList<String> args = new ArrayList<>();
  String where = farmerLandKey(land, land.getFarmerId(), FarmerLandDetails.SURVAY_NUMNER, args);
  farmerUpsert(DatabaseOpenHelper.getInstance(context), FarmerLandDetails.TABLE_NAME, farmerLandValues(land, true), where, args);
 }

 /**
  * Saves a land the server reported as already registered (reply 989), under this farmer id.
  */
 public static void insertOrUpdateExistingFarmerLandDetails(Context context, ModelLandDetails land, String farmerId) {
  land.setFarmerId(farmerId);
  insertOrUpdateFarmerLandDetails(context, land);
 }

 /**
  * Removes the stored row of the land the server reported as already registered.
  */
 public static void deleteExistingFarmerLandDetailsFromDB(Context context, ModelLandDetails land) {
  ArrayList<String> args = new ArrayList<>();
  String where = farmerLandKey(land, land.getFarmerId(), FarmerLandDetails.SURVAY_NUMNER, args);
  DatabaseOpenHelper.getInstance(context).delete(FarmerLandDetails.TABLE_NAME, where, farmerArgs(args));
 }

 /**
  * Removes one land of a farmer.
  */
 public static void deleteFarmerLandDetail(Context context, String idProofNo, String idProofType, String surveyNo, String commodity,
   String farmerId, String state, String district, String taluka, String seasonId) {
  ModelLandDetails land = new ModelLandDetails();
  land.setIDProofNo(idProofNo);
  land.setiDProofType(idProofType);
  land.setSurveyNo(surveyNo);
  land.setCommodity(commodity);
  land.setState(state).setDistrict(district).setTaluka(taluka).setSeasonId(seasonId);
  ArrayList<String> args = new ArrayList<>();
  String where = farmerLandKey(land, farmerId, FarmerLandDetails.SURVAY_NUMNER, args);
  DatabaseOpenHelper.getInstance(context).delete(FarmerLandDetails.TABLE_NAME, where, farmerArgs(args));
 }

 /**
  * The farmer's lands (by id proof, or farmer id), in the order they were saved; empty when none.
  */
 public static ArrayList<ModelLandDetails> getFarmerLandDetails(Context context, String idProofNo, String idProofType, String farmerId) {
  ArrayList<String> args = new ArrayList<>();
  return farmerLandList(context, FarmerLandDetails.TABLE_NAME,
    farmerKey(FarmerLandDetails.ID_PROOF_NUMBER, FarmerLandDetails.ID_PROOF_TYPE, FarmerLandDetails.FARMER_ID, idProofNo, idProofType, farmerId, args), args);
 }

 /**
  * Same as getFarmerLandDetails.
  */
 public static ArrayList<ModelLandDetails> getFarmerLandDetailsWithIdProofAndType(Context context, String idProofNo, String idProofType,
   String farmerId) {
  return getFarmerLandDetails(context, idProofNo, idProofType, farmerId);
 }

 /**
  * The stored state of the given land of this farmer (re-read before a retry); null when it is not
  * stored.
  */
 public static ModelLandDetails getFarmerLandDetailsForRetry(Context context, ModelLandDetails land, String farmerId) {
  if (land == null) {
   return null;
  }
  ArrayList<String> args = new ArrayList<>();
  String where = farmerLandKey(land, !TextUtils.isEmpty(farmerId) ? farmerId : land.getFarmerId(), FarmerLandDetails.SURVAY_NUMNER, args);
  ArrayList<ModelLandDetails> lands = farmerLandList(context, FarmerLandDetails.TABLE_NAME, where, args);
  return lands.isEmpty() ? null : lands.get(0);
 }

 /**
  * Highest land serial number stored for the farmer; 0 when he has no land.
  */
 public static int getLastFarmerLandSerialNumber(Context context, String idProofType, String idProofNo, String farmerId) {
  ArrayList<String> args = new ArrayList<>();
  return farmerMax(DatabaseOpenHelper.getInstance(context), FarmerLandDetails.TABLE_NAME, FarmerLandDetails.SERIAL_NUMBER,
    farmerKey(FarmerLandDetails.ID_PROOF_NUMBER, FarmerLandDetails.ID_PROOF_TYPE, FarmerLandDetails.FARMER_ID, idProofNo, idProofType, farmerId, args), args);
 }

 /**
  * Marks one land as sent (pending approval or not), with the season the server answered.
  */
 public static void updateFarmerLandDetailsSentStatus(Context context, String idProofNo, String idProofType, String surveyNo, String commodity,
   String seasonId, String state, String district, String taluka, boolean isPending) throws ParseException {
  ModelLandDetails land = new ModelLandDetails();
  land.setIDProofNo(idProofNo);
  land.setiDProofType(idProofType);
  land.setSurveyNo(surveyNo);
  land.setCommodity(commodity);
  land.setState(state).setDistrict(district).setTaluka(taluka).setSeasonId(seasonId);
  ContentValues values = new ContentValues();
  values.put(FarmerLandDetails.SYNC_STATUS, 1);
  values.put(FarmerLandDetails.IS_PENDING_STATUS, isPending ? 1 : 0);
  values.put(FarmerLandDetails.MODIFIED_STATUS, 0);
  values.put(FarmerLandDetails.IS_SYNCED_MODIFIED, 0);
  values.put(FarmerLandDetails.MODIFIED_DATE, farmerNow());
  ArrayList<String> args = new ArrayList<>();
  DatabaseOpenHelper.getInstance(context).update(FarmerLandDetails.TABLE_NAME, values,
    farmerLandKey(land, null, FarmerLandDetails.SURVAY_NUMNER, args), farmerArgs(args));
 }

 /**
  * After the farmer's registration was accepted: stores his farmer id with all his lands.
  */
 public static void updateFarmerIdInLandDetails(Context context, String farmerId, String idProofType, String idProofNo) {
  ContentValues values = new ContentValues();
  values.put(FarmerLandDetails.FARMER_ID, farmerId);
  ArrayList<String> args = new ArrayList<>();
  DatabaseOpenHelper.getInstance(context).update(FarmerLandDetails.TABLE_NAME, values,
    farmerKey(FarmerLandDetails.ID_PROOF_NUMBER, FarmerLandDetails.ID_PROOF_TYPE, null, idProofNo, idProofType, null, args),
    farmerArgs(args));
 }

 /**
  * Saves the server's pending copy of one land (LandPendingDetails).
  */
 public static void insertOrUpdateLandPendingDetails(Context context, ModelLandDetails land) {
  ArrayList<String> args = new ArrayList<>();
  String where = farmerLandKey(land, land.getFarmerId(), LandPendingDetails.SURVAY_NUMNER, args);
  farmerUpsert(DatabaseOpenHelper.getInstance(context), LandPendingDetails.TABLE_NAME, farmerLandValues(land, false), where, args);
 }

 /**
  * The server's pending copies of the farmer's lands; empty when none.
  */
 public static ArrayList<ModelLandDetails> getpendingLandDetails(Context context, String farmerId) {
  ArrayList<String> args = new ArrayList<>();
  return farmerLandList(context, LandPendingDetails.TABLE_NAME, farmerKey(null, null, LandPendingDetails.FARMER_ID, null, null, farmerId, args), args);
 }

 /**
  * True when the server holds pending copies of any of the farmer's lands.
  */
 public static boolean isPendingLandDetails(Context context, String farmerId) {
  ArrayList<String> args = new ArrayList<>();
  return farmerCount(DatabaseOpenHelper.getInstance(context), LandPendingDetails.TABLE_NAME,
    farmerKey(null, null, LandPendingDetails.FARMER_ID, null, null, farmerId, args), args) > 0;
 }

 /**
  * True when a pending land copy (same farmer, commodity, survey number, season, location) is
  * marked as having its modification image captured.
  */
 public static boolean getIsModifiedImageCapturedForLandInPending(Context context, String farmerId, String imageType, String commodity,
   String surveyNo, String seasonId, String state, String district, String taluka) {
  ModelLandDetails land = new ModelLandDetails();
  land.setSurveyNo(surveyNo);
  land.setCommodity(commodity);
  land.setState(state).setDistrict(district).setTaluka(taluka).setSeasonId(seasonId);
  ArrayList<String> args = new ArrayList<>();
  String where = farmerLandKey(land, farmerId, LandPendingDetails.SURVAY_NUMNER, args) + " AND " + LandPendingDetails.IS_MODIFIED_IMAGE_CAPTURED + "=1";
  return farmerCount(DatabaseOpenHelper.getInstance(context), LandPendingDetails.TABLE_NAME, where, args) > 0;
 }

 /**
  * True when the pending copy of this farmer is marked as having its modification image captured.
  */
 public static boolean getIsModifiedImageCapturedInPending(Context context, String farmerId, String imageType) {
  ArrayList<String> args = new ArrayList<>();
  String where = farmerKey(null, null, FarmerPendingDetails.FARMER_ID, null, null, farmerId, args)
    + " AND " + FarmerPendingDetails.IS_MODIFIED_IMAGE_CAPTURED + "=1";
  return farmerCount(DatabaseOpenHelper.getInstance(context), FarmerPendingDetails.TABLE_NAME, where, args) > 0;
 }

 // ---------- land yield limits ----------

 /**
  * Saves a yield limit fetched from the server (one row per farmer, commodity and season).
  */
 public static void insertOrUpdateFetchFarmerLandYieldDetails(Context context, ModelFarmerLandYieldLimit item) {
  farmerYieldSave(context, FarmerLandYieldDetails.TABLE_NAME, item);
 }

 /**
  * Saves a yield limit after the server accepted its change.
  */
 public static void insertOrUpdateModifiedFarmerYieldDetails(Context context, ModelFarmerLandYieldLimit item) {
  farmerYieldSave(context, FarmerLandYieldDetails.TABLE_NAME, item);
 }

 /**
  * Saves the server's pending copy of a fetched yield limit.
  */
 public static void insertOrUpdateFetchYeildPendingDetails(Context context, ModelFarmerLandYieldLimit item) {
  farmerYieldSave(context, FarmerPendingLandYieldDetails.TABLE_NAME, item);
 }

 /**
  * Saves a yield limit the server put on approval (pending copy).
  */
 public static void insertOrUpdateYeildPendingDetailsFromInput(Context context, ModelFarmerLandYieldLimit item) {
  farmerYieldSave(context, FarmerPendingLandYieldDetails.TABLE_NAME, item);
 }

 /**
  * The farmer's yield limits (by id proof, or farmer id); empty when none.
  */
 public static ArrayList<ModelFarmerLandYieldLimit> getFarmerYeildDetails(Context context, String idProofNo, String idProofType, String farmerId) {
  ArrayList<String> args = new ArrayList<>();
  return farmerYieldList(context, FarmerLandYieldDetails.TABLE_NAME,
    farmerKey(FarmerLandYieldDetails.ID_NUMBER, FarmerLandYieldDetails.ID_TYPE, FarmerLandYieldDetails.FARMER_TAC_ID, idProofNo, idProofType, farmerId, args), args);
 }

 /**
  * The server's pending yield limits of the farmer; empty when none.
  */
 public static ArrayList<ModelFarmerLandYieldLimit> getPendingFarmerYeildDetails(Context context, String farmerId) {
  ArrayList<String> args = new ArrayList<>();
  return farmerYieldList(context, FarmerPendingLandYieldDetails.TABLE_NAME,
    farmerKey(null, null, FarmerPendingLandYieldDetails.FARMER_TAC_ID, null, null, farmerId, args), args);
 }

 /**
  * True when the server holds pending yield limits of the farmer.
  */
 public static boolean isPendingFarmerYeildDetails(Context context, String farmerId) {
  return !getPendingFarmerYeildDetails(context, farmerId).isEmpty();
 }

 /**
  * Removes one (not yet synced) yield limit of the farmer.
  */
 public static void deleteFarmerYeildDetail(Context context, String idProofNo, String idProofType, String commodity, String farmerId,
   String seasonId) {
  ArrayList<String> args = new ArrayList<>();
  StringBuilder where = new StringBuilder(farmerKey(FarmerLandYieldDetails.ID_NUMBER, FarmerLandYieldDetails.ID_TYPE,
    FarmerLandYieldDetails.FARMER_TAC_ID, idProofNo, idProofType, farmerId, args));
  farmerAnd(where, FarmerLandYieldDetails.COMMODITY, commodity, args);
  farmerAnd(where, FarmerLandYieldDetails.SEASON_ID, seasonId, args);
  DatabaseOpenHelper.getInstance(context).delete(FarmerLandYieldDetails.TABLE_NAME, where.toString(), farmerArgs(args));
 }

 // ---------- images ----------

 /**
  * Saves an image captured here (one row per local file).
  */
 public static void insertOrUpdateFarmerImageItem(Context context, ModelLandImageItem item) {
  farmerUpsert(DatabaseOpenHelper.getInstance(context), FarmerLandImageDetails.TABLE_NAME, farmerImageValues(item),
    FarmerLandImageDetails.LOCAL_STORAGE_URL + "=?", farmerList(item.getLocalPath()));
 }

 /**
  * Saves an image the server already has (fetched farmer), one row per local file.
  */
 public static void insertOrUpdateDownloadedFarmerImages(Context context, ModelLandImageItem item) {
  insertOrUpdateFarmerImageItem(context, item);
 }

 /**
  * Saves the farmer's profile photo ("FP"): replaces his stored one, if any.
  */
 public static void insertOrUpdateFarmerImageProfileItem(Context context, ModelLandImageItem item) {
  ArrayList<String> args = new ArrayList<>();
  String where = FarmerLandImageDetails.DOCUMENT_IMAGE_TYPE + "=? AND ";
  args.add(item.getImageType());
  where += farmerKey(FarmerLandImageDetails.ID_PROOF_NO, FarmerLandImageDetails.ID_PROOF_TYPE, FarmerLandImageDetails.FARMER_ID,
    item.getIdProofNo(), item.getIdProofType(), item.getFarmerID(), args);
  farmerUpsert(DatabaseOpenHelper.getInstance(context), FarmerLandImageDetails.TABLE_NAME, farmerImageValues(item), where, args);
 }

 /**
  * Stores the upload result (SyncStatus) of one image.
  */
 public static void updateFarmerImageItem(Context context, ModelLandImageItem item) {
  ContentValues values = new ContentValues();
  values.put(FarmerLandImageDetails.SYNC_STATUS, item.isSynced() ? 1 : 0);
  DatabaseOpenHelper.getInstance(context).update(FarmerLandImageDetails.TABLE_NAME, values,
    FarmerLandImageDetails.LOCAL_STORAGE_URL + "=?", new String[]{item.getLocalPath()});
 }

 /**
  * After the farmer/land they belong to was accepted: stores each image's upload status and ends
  * its "modified" (re-captured) state.
  */
 public static void updateFarmerImagesStatus(Context context, ArrayList<ModelLandImageItem> items) {
  if (items == null) {
   return;
  }
  SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
  for (ModelLandImageItem item : items) {
   ContentValues values = new ContentValues();
   values.put(FarmerLandImageDetails.SYNC_STATUS, item.isSynced() ? 1 : 0);
   values.put(FarmerLandImageDetails.IS_IMAGE_MODIFIED, 0);
   db.update(FarmerLandImageDetails.TABLE_NAME, values, FarmerLandImageDetails.LOCAL_STORAGE_URL + "=?", new String[]{item.getLocalPath()});
  }
 }

 /**
  * Marks one image's details as sent to the server. The item's path may be a full path, a file
  * name, or several file names joined with commas (one request for all images).
  */
 public static void updateFarmerImagesServerStatus(Context context, ModelLandImageItem item) {
  farmerMarkSent(DatabaseOpenHelper.getInstance(context), item.getLocalPath());
 }

 /**
  * Marks the details of each image the server accepted as sent (items from the server's reply carry
  * the file name only).
  */
 public static void updateFarmerImageItemOnServerSuccess(Context context, ArrayList<ModelLandImageItem> items) {
  if (items == null) {
   return;
  }
  SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
  for (ModelLandImageItem item : items) {
   farmerMarkSent(db, item.getLocalPath());
  }
 }

 /**
  * After the farmer's registration was accepted: stores his farmer id with all his images.
  */
 public static void UpdateImageDetailFarmerId(Context context, String idProofNo, String idProofType, String farmerId) {
  ContentValues values = new ContentValues();
  values.put(FarmerLandImageDetails.FARMER_ID, farmerId);
  ArrayList<String> args = new ArrayList<>();
  DatabaseOpenHelper.getInstance(context).update(FarmerLandImageDetails.TABLE_NAME, values,
    farmerKey(FarmerLandImageDetails.ID_PROOF_NO, FarmerLandImageDetails.ID_PROOF_TYPE, null, idProofNo, idProofType, null, args),
    farmerArgs(args));
 }

 /**
  * Removes the row of one image file; true when there was one.
  */
 public static boolean deleteImageRecord(Context context, String localPath) {
  return DatabaseOpenHelper.getInstance(context).delete(FarmerLandImageDetails.TABLE_NAME,
    FarmerLandImageDetails.LOCAL_STORAGE_URL + "=?", new String[]{localPath}) > 0;
 }

 /**
  * The farmer's images of this type not yet uploaded (SyncStatus 0) - the input of UploadImagesTask.
  */
 public static ArrayList<ModelLandImageItem> getFarmerUnsyncedImagesByType(Context context, String farmerId, String imageType) {
  ArrayList<String> args = new ArrayList<>();
  String where = farmerKey(null, null, FarmerLandImageDetails.FARMER_ID, null, null, farmerId, args)
    + farmerImageType(imageType, args) + " AND " + FarmerLandImageDetails.SYNC_STATUS + "=0";
  return farmerImageList(context, where, args);
 }

 /**
  * Images of one land of the farmer ("ALL" = every type) not yet uploaded.
  */
 public static ArrayList<ModelLandImageItem> getFarmerUnsyncedLandImages(Context context, String farmerId, String imageType, String surveyNo,
   String commodity, String state, String district, String taluka) {
  ArrayList<String> args = new ArrayList<>();
  String where = farmerImageLandKey(null, null, farmerId, imageType, surveyNo, commodity, null, state, district, taluka, args)
    + " AND " + FarmerLandImageDetails.SYNC_STATUS + "=0";
  return farmerImageList(context, where, args);
 }

 /**
  * The farmer's images of this type whose details have not been sent to the server yet
  * (SentToServer 0) - the input of SendImageFileDetailsTask.
  */
 public static ArrayList<ModelLandImageItem> getPendingFarmerImagesByType(Context context, String farmerId, String imageType) {
  ArrayList<String> args = new ArrayList<>();
  String where = farmerKey(null, null, FarmerLandImageDetails.FARMER_ID, null, null, farmerId, args)
    + farmerImageType(imageType, args) + " AND " + FarmerLandImageDetails.IS_SENT_TO_SERVER + "=0";
  return farmerImageList(context, where, args);
 }

 /**
  * Images of one land of the farmer ("ALL" = every type) whose details have not been sent yet.
  */
 public static ArrayList<ModelLandImageItem> getPendingFarmerLandImagesByType(Context context, String farmerId, String imageType,
   String surveyNo, String commodity, String state, String district, String taluka) {
  ArrayList<String> args = new ArrayList<>();
  String where = farmerImageLandKey(null, null, farmerId, imageType, surveyNo, commodity, null, state, district, taluka, args)
    + " AND " + FarmerLandImageDetails.IS_SENT_TO_SERVER + "=0";
  return farmerImageList(context, where, args);
 }

 /**
  * Images of this type captured under this id proof number (before the farmer had an id) and not
  * yet uploaded.
  */
 public static ArrayList<ModelLandImageItem> getFarmerImagesByTypeDocumnetUploadFlag(Context context, String idProofNo, String imageType) {
  ArrayList<String> args = new ArrayList<>();
  String where = farmerKey(FarmerLandImageDetails.ID_PROOF_NO, null, null, idProofNo, null, null, args)
    + farmerImageType(imageType, args) + " AND " + FarmerLandImageDetails.SYNC_STATUS + "=0";
  return farmerImageList(context, where, args);
 }

 /**
  * The farmer's profile photo rows (type given by the caller, "FP").
  */
 public static ArrayList<ModelLandImageItem> getProfileImage(Context context, String idProofNo, String idProofType, String imageType,
   String farmerId) {
  ArrayList<String> args = new ArrayList<>();
  String where = farmerKey(FarmerLandImageDetails.ID_PROOF_NO, FarmerLandImageDetails.ID_PROOF_TYPE, FarmerLandImageDetails.FARMER_ID,
    idProofNo, idProofType, farmerId, args) + farmerImageType(imageType, args);
  return farmerImageList(context, where, args);
 }

 /**
  * True when the farmer has a profile photo ("FP") row.
  */
 public static boolean isFarmerRegistrationImageProfileExist(Context context, String idProofNo, String idProofType, String farmerId) {
  return !getProfileImage(context, idProofNo, idProofType, "FP", farmerId).isEmpty();
 }

 /**
  * True when the farmer (id proof or farmer id) has an image of this type for this survey number.
  */
 public static boolean isImageExist(Context context, String idProofNo, String idProofType, String imageType, String farmerId,
   String surveyNo) {
  ArrayList<String> args = new ArrayList<>();
  String where = farmerImageLandKey(idProofNo, idProofType, farmerId, imageType, surveyNo, null, null, null, null, null, args);
  return farmerCount(DatabaseOpenHelper.getInstance(context), FarmerLandImageDetails.TABLE_NAME, where, args) > 0;
 }

 /**
  * Number of the farmer's images of this type (by farmer id) that are / are not re-captured ones.
  */
 public static int getImageCountByType(Context context, String imageType, String farmerId, boolean isModified) {
  ArrayList<String> args = new ArrayList<>();
  String where = farmerKey(null, null, FarmerLandImageDetails.FARMER_ID, null, null, farmerId, args)
    + farmerImageType(imageType, args) + " AND " + FarmerLandImageDetails.IS_IMAGE_MODIFIED + "=" + (isModified ? 1 : 0);
  return farmerCount(DatabaseOpenHelper.getInstance(context), FarmerLandImageDetails.TABLE_NAME, where, args);
 }

 /**
  * Number of images of this type captured under this id proof that are / are not re-captured ones.
  */
 public static int getImageCountByTypeDocumnetUploadFlag(Context context, String imageType, String idProofNo, String idProofType,
   boolean isModified) {
  ArrayList<String> args = new ArrayList<>();
  String where = farmerKey(FarmerLandImageDetails.ID_PROOF_NO, FarmerLandImageDetails.ID_PROOF_TYPE, null, idProofNo, idProofType, null, args)
    + farmerImageType(imageType, args) + " AND " + FarmerLandImageDetails.IS_IMAGE_MODIFIED + "=" + (isModified ? 1 : 0);
  return farmerCount(DatabaseOpenHelper.getInstance(context), FarmerLandImageDetails.TABLE_NAME, where, args);
 }

 /**
  * Number of the farmer's captured images of this type (by id proof, or farmer id).
  */
 public static int getImageCountByTypeDocumnetUploadFlag1(Context context, String idProofNo, String idProofType, String imageType,
   String farmerId) {
  ArrayList<String> args = new ArrayList<>();
  String where = farmerKey(FarmerLandImageDetails.ID_PROOF_NO, FarmerLandImageDetails.ID_PROOF_TYPE, FarmerLandImageDetails.FARMER_ID,
    idProofNo, idProofType, farmerId, args) + farmerImageType(imageType, args);
  return farmerCount(DatabaseOpenHelper.getInstance(context), FarmerLandImageDetails.TABLE_NAME, where, args);
 }

 /**
  * Number of all the farmer's captured images (by id proof, or farmer id).
  */
 public static int getImageCountDocumnetUploadFlag1(Context context, String idProofNo, String idProofType, String farmerId) {
  return getImageCountByTypeDocumnetUploadFlag1(context, idProofNo, idProofType, "ALL", farmerId);
 }

 /**
  * Number of the farmer's images of this type for one land.
  */
 public static int getImageCountByTypeAndSurveyNumber(Context context, String imageType, String farmerId, String surveyNo, String commodity,
   String state, String district, String taluka, String idProofNo, String idProofType) {
  ArrayList<String> args = new ArrayList<>();
  String where = farmerImageLandKey(idProofNo, idProofType, farmerId, imageType, surveyNo, commodity, null, state, district, taluka, args);
  return farmerCount(DatabaseOpenHelper.getInstance(context), FarmerLandImageDetails.TABLE_NAME, where, args);
 }

 /**
  * Number of re-captured (modification) images of this type for one land of the farmer.
  */
 public static int getModifiedImageCountByTypeAndSurveyNumber(Context context, String imageType, String farmerId, String surveyNo,
   String commodity, String state, String district, String taluka) {
  ArrayList<String> args = new ArrayList<>();
  String where = farmerImageLandKey(null, null, farmerId, imageType, surveyNo, commodity, null, state, district, taluka, args)
    + " AND " + FarmerLandImageDetails.IS_IMAGE_MODIFIED + "=1";
  return farmerCount(DatabaseOpenHelper.getInstance(context), FarmerLandImageDetails.TABLE_NAME, where, args);
 }

 /**
  * True when a modification image of this type has been captured for the farmer and not yet sent
  * with an accepted modification.
  */
 public static boolean getIsModifiedImageCaptured(Context context, String farmerId, String imageType) {
  ArrayList<String> args = new ArrayList<>();
  String where = farmerKey(null, null, FarmerLandImageDetails.FARMER_ID, null, null, farmerId, args)
    + farmerImageType(imageType, args) + " AND " + FarmerLandImageDetails.IS_IMAGE_MODIFIED + "=1";
  return farmerCount(DatabaseOpenHelper.getInstance(context), FarmerLandImageDetails.TABLE_NAME, where, args) > 0;
 }

 /**
  * Same as getIsModifiedImageCaptured, for one land (commodity, survey number, season, location).
  */
 public static boolean getIsModifiedImageCapturedForLand(Context context, String farmerId, String imageType, String commodity, String surveyNo,
   String seasonId, String state, String district, String taluka) {
  ArrayList<String> args = new ArrayList<>();
  String where = farmerImageLandKey(null, null, farmerId, imageType, surveyNo, commodity, seasonId, state, district, taluka, args)
    + " AND " + FarmerLandImageDetails.IS_IMAGE_MODIFIED + "=1";
  return farmerCount(DatabaseOpenHelper.getInstance(context), FarmerLandImageDetails.TABLE_NAME, where, args) > 0;
 }

 /**
  * Highest image serial number of this type stored for the farmer id; 0 when none.
  */
 public static int getLastFarmerLandImageSerialNumberByType(Context context, String farmerId, String imageType) {
  ArrayList<String> args = new ArrayList<>();
  String where = farmerKey(null, null, FarmerLandImageDetails.FARMER_ID, null, null, farmerId, args) + farmerImageType(imageType, args);
  return farmerMax(DatabaseOpenHelper.getInstance(context), FarmerLandImageDetails.TABLE_NAME, FarmerLandImageDetails.SERIAL_NUMBER, where, args);
 }

 /**
  * Highest image serial number of this type stored under this id proof; 0 when none.
  */
 public static int getLastFarmerLandImageSerialNumberByTypeIdProofNumberAndType(Context context, String idProofNo, String idProofType,
   String imageType) {
  ArrayList<String> args = new ArrayList<>();
  String where = farmerKey(FarmerLandImageDetails.ID_PROOF_NO, FarmerLandImageDetails.ID_PROOF_TYPE, null, idProofNo, idProofType, null, args)
    + farmerImageType(imageType, args);
  return farmerMax(DatabaseOpenHelper.getInstance(context), FarmerLandImageDetails.TABLE_NAME, FarmerLandImageDetails.SERIAL_NUMBER, where, args);
 }

 /**
  * Same as getLastFarmerLandImageSerialNumberByType (FileManager names files with it).
  */
 public static int getLastSerialNumberByImageType(Context context, String farmerId, String imageType) {
  return getLastFarmerLandImageSerialNumberByType(context, farmerId, imageType);
 }

 /**
  * Highest image serial number of this type stored under this code, which is the id proof number
  * before the farmer has an id and his farmer id after; 0 when none.
  */
 public static int getLastSerialNumberByImageTypeDocumentUpload(Context context, String farmerCode, String imageType) {
  ArrayList<String> args = new ArrayList<>();
  String where = farmerKey(FarmerLandImageDetails.ID_PROOF_NO, null, FarmerLandImageDetails.FARMER_ID, farmerCode, null, farmerCode, args)
    + farmerImageType(imageType, args);
  return farmerMax(DatabaseOpenHelper.getInstance(context), FarmerLandImageDetails.TABLE_NAME, FarmerLandImageDetails.SERIAL_NUMBER, where, args);
 }

 /**
  * Highest image serial number of this type stored for the farmer id and survey number.
  */
 public static int getLastSerialNumberForLandByImageType(Context context, String farmerId, String imageType, String surveyNo) {
  ArrayList<String> args = new ArrayList<>();
  String where = farmerImageLandKey(null, null, farmerId, imageType, surveyNo, null, null, null, null, null, args);
  return farmerMax(DatabaseOpenHelper.getInstance(context), FarmerLandImageDetails.TABLE_NAME, FarmerLandImageDetails.SERIAL_NUMBER, where, args);
 }

 /**
  * Highest image serial number of this type stored under this id proof for the survey number.
  */
 public static int getLastSerialNumberForLandByImageTypeIdProofandIdType(Context context, String idProofNo, String idProofType,
   String imageType, String surveyNo) {
  ArrayList<String> args = new ArrayList<>();
  String where = farmerImageLandKey(idProofNo, idProofType, null, imageType, surveyNo, null, null, null, null, null, args);
  return farmerMax(DatabaseOpenHelper.getInstance(context), FarmerLandImageDetails.TABLE_NAME, FarmerLandImageDetails.SERIAL_NUMBER, where, args);
 }

 /**
  * Highest yield-image serial number (type "YL") stored for the farmer id and commodity.
  */
 public static int getLastSerialNumberForYeildByImageType(Context context, String farmerId, String imageType, String commodity) {
  ArrayList<String> args = new ArrayList<>();
  String where = farmerImageLandKey(null, null, farmerId, imageType, null, commodity, null, null, null, null, args);
  return farmerMax(DatabaseOpenHelper.getInstance(context), FarmerLandImageDetails.TABLE_NAME, FarmerLandImageDetails.SERIAL_NUMBER, where, args);
 }

 // ---------- queries of the farmer screens (ViewFarmerActivity, ViewFarmerImages, PendingFarmerRegistrationActivity) ----------

 /**
  * All registered farmers, the latest saved first.
  */
 public static ArrayList<ModelFarmerRegistration> getAllFarmerDetails(Context context) {
  ArrayList<ModelFarmerRegistration> farmers = new ArrayList<>();
  Cursor cursor = DatabaseOpenHelper.getInstance(context).query(FarmerRegistration.TABLE_NAME, null, null, null, null, null, "rowid DESC");
  try {
   while (cursor.moveToNext()) {
    farmers.add(farmerRegistrationFrom(cursor));
   }
  } finally {
   cursor.close();
  }
  return farmers;
 }

 /**
  * All images of a farmer (farmer id, or id proof number before he has one) of this type ("ALL" =
  * every type), limited to one land when a land is given.
  */
 public static ArrayList<ModelLandImageItem> getAllFarmerImages(Context context, String farmerId, String idProofNo, String imageType,
   ModelLandDetails land) {
  ArrayList<String> args = new ArrayList<>();
  String where = land == null
    ? farmerImageLandKey(idProofNo, null, farmerId, imageType, null, null, null, null, null, null, args)
    : farmerImageLandKey(idProofNo, null, farmerId, imageType, land.getSurveyNo(), land.getCommodity(), land.getSeasonId(),
    land.getState(), land.getDistrict(), land.getTaluka(), args);
  return farmerImageList(context, where, args);
 }

 /**
  * The server's pending copy of this farmer (FarmerPendingDetails); null when there is none.
  */
 public static ModelFarmerRegistration getFarmerPendingDetails(Context context, String farmerId) {
  ArrayList<String> args = new ArrayList<>();
  return farmerRegistrationQuery(context, FarmerPendingDetails.TABLE_NAME,
    farmerKey(null, null, FarmerPendingDetails.FARMER_ID, null, null, farmerId, args), args);
 }

 // ---------- private helpers of this part ----------

 /**
  * Shared body of the two registration-screen saves; see insertOrUpdateFarmerDetails.
  */
 private static void farmerSave(Context context, ModelFarmerRegistration farmer, boolean isNew, String oldIdProofNo, String oldIdProofType)
   throws FarmerAlreadyExistsException {
  SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
  String no = farmer.getIdProofNumber();
  String type = farmer.getIdProofType();
  boolean sameProof = !isNew && !TextUtils.isEmpty(oldIdProofNo)
    && oldIdProofNo.trim().equalsIgnoreCase(no == null ? "" : no.trim()) && TextUtils.equals(oldIdProofType, type);
  boolean proofChanged = !isNew && !TextUtils.isEmpty(oldIdProofNo) && !sameProof;
  if (!TextUtils.isEmpty(no) && (isNew || proofChanged)) {
   ArrayList<String> args = new ArrayList<>();
   String where = farmerKey(FarmerRegistration.ID_PROOF_NUMBER, FarmerRegistration.ID_TYPE, null, no, type, null, args);
   if (proofChanged) {
    // the farmer's own row (found by the old proof) is not a duplicate of him
    ArrayList<String> own = new ArrayList<>();
    where += " AND NOT " + farmerKey(FarmerRegistration.ID_PROOF_NUMBER, FarmerRegistration.ID_TYPE, null, oldIdProofNo, oldIdProofType, null, own);
    args.addAll(own);
   }
   if (farmerCount(db, FarmerRegistration.TABLE_NAME, where, args) > 0) {
    throw new FarmerAlreadyExistsException("Farmer already registered with this id proof.");
   }
  }
  ArrayList<String> args = new ArrayList<>();
  String where = !isNew && !TextUtils.isEmpty(oldIdProofNo)
    ? farmerKey(FarmerRegistration.ID_PROOF_NUMBER, FarmerRegistration.ID_TYPE, null, oldIdProofNo, oldIdProofType, null, args)
    : farmerKey(FarmerRegistration.ID_PROOF_NUMBER, FarmerRegistration.ID_TYPE, FarmerRegistration.FARMER_ID, no, type, farmer.getFarmerTacId(), args);
  farmerUpsert(db, FarmerRegistration.TABLE_NAME, farmerRegistrationValues(farmer, true), where, args);
 }

 /**
  * "(proof no = ? AND proof type = ?) OR farmer id = ?" for the parts that are given (a blank farmer
  * id, such as the " " the farmer list passes, counts as not given); matches nothing when none is.
  */
 private static String farmerKey(String noColumn, String typeColumn, String idColumn, String idProofNo, String idProofType, String farmerId,
   ArrayList<String> args) {
  StringBuilder key = new StringBuilder();
  if (noColumn != null && !TextUtils.isEmpty(idProofNo) && !TextUtils.isEmpty(idProofNo.trim())) {
   key.append("(TRIM(").append(noColumn).append(")=?");
   args.add(idProofNo.trim());
   if (typeColumn != null && !TextUtils.isEmpty(idProofType)) {
    key.append(" AND ").append(typeColumn).append("=?");
    args.add(idProofType);
   }
   key.append(")");
  }
  if (idColumn != null && !TextUtils.isEmpty(farmerId) && !TextUtils.isEmpty(farmerId.trim())) {
   if (key.length() > 0) {
    key.append(" OR ");
   }
   key.append(idColumn).append("=?");
   args.add(farmerId.trim());
  }
  return key.length() == 0 ? "0" : "(" + key + ")";
 }

 /**
  * Appends " AND column = value" (NULL stored counts as "") unless the value is null.
  */
 private static void farmerAnd(StringBuilder where, String column, String value, ArrayList<String> args) {
  if (value != null) {
   where.append(" AND IFNULL(").append(column).append(",'')=?");
   args.add(value);
  }
 }

 /**
  * The key of one land: the farmer (id proof, or farmer id) and the land's survey number,
  * commodity, season, state, district and taluka (null parts are not compared).
  */
 private static String farmerLandKey(ModelLandDetails land, String farmerId, String surveyColumn, ArrayList<String> args) {
  StringBuilder where = new StringBuilder(farmerKey(FarmerLandDetails.ID_PROOF_NUMBER, FarmerLandDetails.ID_PROOF_TYPE,
    FarmerLandDetails.FARMER_ID, land.getIDProofNo(), land.getiDProofType(), farmerId, args));
  farmerAnd(where, surveyColumn, land.getSurveyNo(), args);
  farmerAnd(where, FarmerLandDetails.COMMODITY, land.getCommodity(), args);
  farmerAnd(where, FarmerLandDetails.SEASON_ID, land.getSeasonId(), args);
  farmerAnd(where, FarmerLandDetails.STATE, land.getState(), args);
  farmerAnd(where, FarmerLandDetails.DISTRICT, land.getDistrict(), args);
  farmerAnd(where, FarmerLandDetails.TALUKA, land.getTaluka(), args);
  return where.toString();
 }

 /**
  * " AND DocumentImageType = ?", nothing for null or "ALL".
  */
 private static String farmerImageType(String imageType, ArrayList<String> args) {
  if (imageType == null || "ALL".equalsIgnoreCase(imageType)) {
   return "";
  }
  args.add(imageType);
  return " AND " + FarmerLandImageDetails.DOCUMENT_IMAGE_TYPE + "=?";
 }

 /**
  * Images of the farmer (id proof, or farmer id) of this type ("ALL" = any) for the given land parts
  * (null parts are not compared).
  */
 private static String farmerImageLandKey(String idProofNo, String idProofType, String farmerId, String imageType, String surveyNo,
   String commodity, String seasonId, String state, String district, String taluka, ArrayList<String> args) {
  StringBuilder where = new StringBuilder(farmerKey(FarmerLandImageDetails.ID_PROOF_NO, FarmerLandImageDetails.ID_PROOF_TYPE,
    FarmerLandImageDetails.FARMER_ID, idProofNo, idProofType, farmerId, args));
  where.append(farmerImageType(imageType, args));
  farmerAnd(where, FarmerLandImageDetails.SURVAY_NUMBER, surveyNo, args);
  farmerAnd(where, FarmerLandImageDetails.COMMODITY, commodity, args);
  farmerAnd(where, FarmerLandImageDetails.SEASON_ID, seasonId, args);
  farmerAnd(where, FarmerLandImageDetails.STATE, state, args);
  farmerAnd(where, FarmerLandImageDetails.DISTRICT, district, args);
  farmerAnd(where, FarmerLandImageDetails.TALUKA, taluka, args);
  return where.toString();
 }

 private static String[] farmerArgs(ArrayList<String> args) {
  return args.toArray(new String[0]);
 }

 private static ArrayList<String> farmerList(String value) {
  ArrayList<String> args = new ArrayList<>();
  args.add(value);
  return args;
 }

 private static String farmerNow() throws ParseException {
  return Utils.getSQLiteDate(Utils.getDate());
 }

 private static int farmerCount(SQLiteDatabase db, String table, String where, ArrayList<String> args) {
  Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table + " WHERE " + where, farmerArgs(args));
  try {
   return cursor.moveToFirst() ? cursor.getInt(0) : 0;
  } finally {
   cursor.close();
  }
 }

 private static int farmerMax(SQLiteDatabase db, String table, String column, String where, ArrayList<String> args) {
  Cursor cursor = db.rawQuery("SELECT MAX(" + column + ") FROM " + table + " WHERE " + where, farmerArgs(args));
  try {
   return cursor.moveToFirst() ? cursor.getInt(0) : 0;
  } finally {
   cursor.close();
  }
 }

 /**
  * Updates the rows matching where, or inserts one when none does. Null values are left out, so an
  * update keeps what the model does not carry and an insert gets the column defaults.
  */
 private static void farmerUpsert(SQLiteDatabase db, String table, ContentValues values, String where, ArrayList<String> args) {
  for (String key : new ArrayList<>(values.keySet())) {
   if (values.get(key) == null) {
    values.remove(key);
   }
  }
  if (farmerCount(db, table, where, args) > 0) {
   db.update(table, values, where, farmerArgs(args));
  } else {
   db.insert(table, null, values);
  }
 }

 /**
  * A BIT/flag column read as boolean ("1", "true" and "Y" are true; a missing column is false).
  */
 private static boolean farmerFlag(Cursor cursor, String column) {
  int index = cursor.getColumnIndex(column);
  if (index < 0 || cursor.isNull(index)) {
   return false;
  }
  String value = cursor.getString(index).trim();
  return "1".equals(value) || "true".equalsIgnoreCase(value) || "Y".equalsIgnoreCase(value);
 }

 private static double farmerDouble(Cursor cursor, String column) {
  int index = cursor.getColumnIndex(column);
  return index < 0 || cursor.isNull(index) ? 0 : cursor.getDouble(index);
 }

 private static int farmerInt(Cursor cursor, String column, int ifNull) {
  int index = cursor.getColumnIndex(column);
  return index < 0 || cursor.isNull(index) ? ifNull : cursor.getInt(index);
 }

 /**
  * Columns of FarmerRegistration / FarmerPendingDetails (the latter has no PendingStatus). The land
  * total and age are left out while the model has none (0 / -1).
  */
 private static ContentValues farmerRegistrationValues(ModelFarmerRegistration farmer, boolean withPendingStatus) {
  ContentValues values = new ContentValues();
  values.put(FarmerRegistration.FIRST_NAME, farmer.getFirstName());
  values.put(FarmerRegistration.FATHER_NAME, farmer.getFatherName());
  values.put(FarmerRegistration.MARKET_CODE, farmer.getMarket());
  values.put(FarmerRegistration.MOBILE_NUMBER, farmer.getMobileNumber());
  if (farmer.getAge() >= 0) {
   values.put(FarmerRegistration.AGE, farmer.getAge());
  }
  values.put(FarmerRegistration.GENDER, farmer.getGender());
  values.put(FarmerRegistration.ID_PROOF_NUMBER, farmer.getIdProofNumber());
  values.put(FarmerRegistration.ID_TYPE, farmer.getIdProofType());
  values.put(FarmerRegistration.STATE, farmer.getState());
  values.put(FarmerRegistration.STATE_NAME, farmer.getStateName());
  values.put(FarmerRegistration.DISTRICT, farmer.getDistrict());
  values.put(FarmerRegistration.DISTRICTNAME, farmer.getDistrictName());
  values.put(FarmerRegistration.TALUKA, farmer.getTaluka());
  values.put(FarmerRegistration.VILLAGE, farmer.getVillage());
  values.put(FarmerRegistration.PINCODE, farmer.getPincode());
  values.put(FarmerRegistration.ADDRESS, farmer.getAddress());
  values.put(FarmerRegistration.SYNC_STATUS, farmer.isSynced() ? 1 : 0);
  if (withPendingStatus) {
   values.put(FarmerRegistration.IS_PENDING_STATUS, farmer.isPendingStatus() ? 1 : 0);
  }
  values.put(FarmerRegistration.IS_MANUAL, farmer.isManual() ? "1" : "0");
  values.put(FarmerRegistration.CATEGORY_CODE, farmer.getCategoryCode());
  values.put(FarmerRegistration.CATEGORY_NAME, farmer.getCategoryName());
  if (farmer.getTotalLand() > 0) {
   values.put(FarmerRegistration.TOTAL_LAND, farmer.getTotalLand());
  }
  values.put(FarmerRegistration.ENCRYPTED_DOC_NO, farmer.getEncryptedDocNo());
  values.put(FarmerRegistration.ISHASHED, farmer.getIsHashed() ? 1 : 0);
  values.put(FarmerRegistration.CREATION_MODE, farmer.getCreationMode());
  values.put(FarmerRegistration.ISMODIFIED, farmer.isModified() ? 1 : 0);
  values.put(FarmerRegistration.IS_IMAGE_MODIFIED, farmer.getIsImageModified() ? 1 : 0);
  values.put(FarmerRegistration.IS_MODIFIED_IMAGE_CAPTURED, farmer.getIsModifiedImageCaptured() ? 1 : 0);
  values.put(FarmerRegistration.OLD_ID_PROOF_NUMBER, farmer.getOldProofNumber());
  values.put(FarmerRegistration.FARMER_ID, farmer.getFarmerTacId());
  values.put(FarmerRegistration.PHOTO_NAME, farmer.getImagePathName());
  values.put(FarmerRegistration.MODIFIED_DATE, farmer.getModifiedDate());
  values.put(FarmerRegistration.CREATED_DATE, farmer.getCreatedDate());
  values.put(FarmerRegistration.DATE_OF_BIRTH, farmer.getDateofbirth());
  values.put(FarmerRegistration.RATION_NO, farmer.getRationno());
  values.put(FarmerRegistration.PAN_NO, farmer.getPanno());
  return values;
 }

 private static ModelFarmerRegistration farmerRegistrationFrom(Cursor cursor) {
  ModelFarmerRegistration farmer = new ModelFarmerRegistration();
  farmer.setFirstName(str(cursor, FarmerRegistration.FIRST_NAME))
    .setFatherName(str(cursor, FarmerRegistration.FATHER_NAME))
    .setMarket(str(cursor, FarmerRegistration.MARKET_CODE))
    .setMobileNumber(str(cursor, FarmerRegistration.MOBILE_NUMBER))
    .setAge(farmerInt(cursor, FarmerRegistration.AGE, -1))
    .setGender(str(cursor, FarmerRegistration.GENDER))
    .setIdProofNumber(str(cursor, FarmerRegistration.ID_PROOF_NUMBER))
    .setIdProofType(str(cursor, FarmerRegistration.ID_TYPE))
    .setState(str(cursor, FarmerRegistration.STATE))
    .setDistrict(str(cursor, FarmerRegistration.DISTRICT))
    .setTaluka(str(cursor, FarmerRegistration.TALUKA))
    .setVillage(str(cursor, FarmerRegistration.VILLAGE))
    .setPincode(str(cursor, FarmerRegistration.PINCODE))
    .setAddress(str(cursor, FarmerRegistration.ADDRESS))
    .setSynced(farmerFlag(cursor, FarmerRegistration.SYNC_STATUS))
    .setManual(farmerFlag(cursor, FarmerRegistration.IS_MANUAL))
    .setModifiedDate(str(cursor, FarmerRegistration.MODIFIED_DATE))
    .setCategoryCode(str(cursor, FarmerRegistration.CATEGORY_CODE))
    .setCategoryName(str(cursor, FarmerRegistration.CATEGORY_NAME))
    .setTotalLand(farmerDouble(cursor, FarmerRegistration.TOTAL_LAND))
    .setFarmerTacId(str(cursor, FarmerRegistration.FARMER_ID))
    .setCreatedDate(str(cursor, FarmerRegistration.CREATED_DATE))
    .setCreationMode(str(cursor, FarmerRegistration.CREATION_MODE))
    .setEncryptedDocNo(str(cursor, FarmerRegistration.ENCRYPTED_DOC_NO))
    .setIsHashed(farmerFlag(cursor, FarmerRegistration.ISHASHED))
    .setIsImageModified(farmerFlag(cursor, FarmerRegistration.IS_IMAGE_MODIFIED))
    .setIsModifiedImageCaptured(farmerFlag(cursor, FarmerRegistration.IS_MODIFIED_IMAGE_CAPTURED))
    .setOldProofNumber(str(cursor, FarmerRegistration.OLD_ID_PROOF_NUMBER));
  farmer.setModified(farmerFlag(cursor, FarmerRegistration.ISMODIFIED));
  farmer.setPendingStatus(farmerFlag(cursor, FarmerRegistration.IS_PENDING_STATUS));
  farmer.setStateName(str(cursor, FarmerRegistration.STATE_NAME));
  farmer.setDistrictName(str(cursor, FarmerRegistration.DISTRICTNAME));
  farmer.setImagePathName(str(cursor, FarmerRegistration.PHOTO_NAME));
  farmer.setDateofbirth(str(cursor, FarmerRegistration.DATE_OF_BIRTH));
  farmer.setRationno(str(cursor, FarmerRegistration.RATION_NO));
  farmer.setPanno(str(cursor, FarmerRegistration.PAN_NO));
  return farmer;
 }

 private static ModelFarmerRegistration farmerRegistrationQuery(Context context, String table, String where, ArrayList<String> args) {
  Cursor cursor = DatabaseOpenHelper.getInstance(context).query(table, null, where, farmerArgs(args), null, null, "rowid DESC");
  try {
   return cursor.moveToFirst() ? farmerRegistrationFrom(cursor) : null;
  } finally {
   cursor.close();
  }
 }

 private static void farmerMasterSave(SQLiteDatabase db, ModelFarmer farmer) {
  ContentValues values = new ContentValues();
  values.put(FarmerMaster.FARMER_ID, farmer.getFarmerId());
  values.put(FarmerMaster.NAME, farmer.getName());
  values.put(FarmerMaster.MOBILE_NUMBER, farmer.getMobileNo());
  values.put(FarmerMaster.ID_TYPE, farmer.getIdType());
  values.put(FarmerMaster.ID_NUMBER, farmer.getIdNumber());
  values.put(FarmerMaster.STATUS, farmer.getStatus());
  ArrayList<String> args = new ArrayList<>();
  String where = !TextUtils.isEmpty(farmer.getFarmerId())
    ? farmerKey(null, null, FarmerMaster.FARMER_ID, null, null, farmer.getFarmerId(), args)
    : farmerKey(FarmerMaster.ID_NUMBER, FarmerMaster.ID_TYPE, null, farmer.getIdNumber(), farmer.getIdType(), null, args);
  farmerUpsert(db, FarmerMaster.TABLE_NAME, values, where, args);
 }

 /**
  * Columns of FarmerBankDetails / BankPendingDetails (the latter has no PendingStatus).
  */
 private static ContentValues farmerBankValues(ModelBankDetails bank, boolean withPendingStatus) {
  ContentValues values = new ContentValues();
  values.put(FarmerBankDetails.ID_PROOF_NUMBER, bank.getIDProofNo());
  values.put(FarmerBankDetails.ID_PROOF_TYPE, bank.getIDProofType());
  values.put(FarmerBankDetails.ACCOUNT_NAME, bank.getAccName());
  values.put(FarmerBankDetails.ACCOUNT_NUMBER, bank.getAccNo());
  values.put(FarmerBankDetails.IFSC_CODE, bank.getIFSCCode());
  values.put(FarmerBankDetails.BANK_NAME, bank.getBankName());
  values.put(FarmerBankDetails.BRANCH, bank.getBranchCode());
  values.put(FarmerBankDetails.SYNC_STATUS, bank.isSynced() ? 1 : 0);
  if (withPendingStatus) {
   values.put(FarmerBankDetails.IS_PENDING_STATUS, bank.isPendingStatus() ? 1 : 0);
  }
  values.put(FarmerBankDetails.ISHASHED, bank.getIsHashed() == null ? null : bank.getIsHashed() ? 1 : 0);
  values.put(FarmerBankDetails.OLD_ID_PROOF_NUMBER, bank.getOldIDProofNo());
  values.put(FarmerBankDetails.FARMER_ID, bank.getFarmerId());
  values.put(FarmerBankDetails.IS_IFSC_VALID, bank.getIsIFSCValid() == null ? null : bank.getIsIFSCValid() ? 1 : 0);
  values.put(FarmerBankDetails.ISMODIFIED, bank.getModified() == null ? null : bank.getModified() ? 1 : 0);
  values.put(FarmerBankDetails.IS_IMAGE_MODIFIED, bank.getIsImageModified() == null ? null : bank.getIsImageModified() ? 1 : 0);
  values.put(FarmerBankDetails.MODIFIED_DATE, bank.getModifiedDate());
  values.put(FarmerBankDetails.CREATED_DATE, bank.getCreatedDate());
  return values;
 }

 private static ModelBankDetails farmerBankFrom(Cursor cursor) {
  ModelBankDetails bank = new ModelBankDetails(str(cursor, FarmerBankDetails.ACCOUNT_NAME), str(cursor, FarmerBankDetails.IFSC_CODE),
    str(cursor, FarmerBankDetails.BANK_NAME), str(cursor, FarmerBankDetails.BRANCH), str(cursor, FarmerBankDetails.ACCOUNT_NUMBER),
    str(cursor, FarmerBankDetails.ID_PROOF_NUMBER), farmerFlag(cursor, FarmerBankDetails.SYNC_STATUS), str(cursor, FarmerBankDetails.ID_PROOF_TYPE));
  bank.setModifiedDate(str(cursor, FarmerBankDetails.MODIFIED_DATE))
    .setIsHashed(farmerFlag(cursor, FarmerBankDetails.ISHASHED))
    .setOldIDProofNo(str(cursor, FarmerBankDetails.OLD_ID_PROOF_NUMBER))
    .setFarmerId(str(cursor, FarmerBankDetails.FARMER_ID))
    .setCreatedDate(str(cursor, FarmerBankDetails.CREATED_DATE))
    .setIsIFSCValid(farmerFlag(cursor, FarmerBankDetails.IS_IFSC_VALID))
    .setModified(farmerFlag(cursor, FarmerBankDetails.ISMODIFIED))
    .setIsImageModified(farmerFlag(cursor, FarmerBankDetails.IS_IMAGE_MODIFIED));
  bank.setPendingStatus(farmerFlag(cursor, FarmerBankDetails.IS_PENDING_STATUS));
  return bank;
 }

 /**
  * Columns of FarmerLandDetails / LandPendingDetails (the latter has no PendingStatus). The one
  * isModifiedImageCaptured column holds "certificate or crop image re-captured".
  */
 private static ContentValues farmerLandValues(ModelLandDetails land, boolean withPendingStatus) {
  ContentValues values = new ContentValues();
  values.put(FarmerLandDetails.ID_PROOF_NUMBER, land.getIDProofNo());
  values.put(FarmerLandDetails.ID_PROOF_TYPE, land.getiDProofType());
  values.put(FarmerLandDetails.SURVAY_NUMNER, land.getSurveyNo());
  values.put(FarmerLandDetails.STATE, land.getState());
  values.put(FarmerLandDetails.DISTRICT, land.getDistrict());
  values.put(FarmerLandDetails.TALUKA, land.getTaluka());
  values.put(FarmerLandDetails.LAND_AREA, land.getArea());
  values.put(FarmerLandDetails.LAND_TYPE, land.getLandType());
  values.put(FarmerLandDetails.OWNER_NAME, land.getOwnerName());
  values.put(FarmerLandDetails.OWNER_ID_TYPE, land.getOwnerDocType());
  values.put(FarmerLandDetails.OWNER_ID_NUMBER, land.getOwnerDocNo());
  values.put(FarmerLandDetails.SYNC_STATUS, land.isSynced() ? 1 : 0);
  if (withPendingStatus) {
   values.put(FarmerLandDetails.IS_PENDING_STATUS, land.getPendingStatus() ? 1 : 0);
  }
  values.put(FarmerLandDetails.COMMODITY, land.getCommodity());
  values.put(FarmerLandDetails.CONTACT_NO, land.getMobileNo());
  values.put(FarmerLandDetails.MODIFIED_STATUS, land.isModified() ? 1 : 0);
  values.put(FarmerLandDetails.ISHASHED, land.getIsHashed() == null ? null : land.getIsHashed() ? 1 : 0);
  values.put(FarmerLandDetails.OLD_ID_PROOF_NUMBER, land.getOldIDProofNo());
  values.put(FarmerLandDetails.FARMER_ID, land.getFarmerId());
  values.put(FarmerLandDetails.IS_FOREST_LAND, land.isForestLand() ? 1 : 0);
  values.put(FarmerLandDetails.FOREST_SERIAL_NUMBER, land.getForestSerialNumber());
  values.put(FarmerLandDetails.FOREST_FILE_NUMBER, land.getFileNumber());
  values.put(FarmerLandDetails.FOREST_PLOT_NUMBER, land.getPlotNumber());
  values.put(FarmerLandDetails.SEASON_ID, land.getSeasonId());
  values.put(FarmerLandDetails.VARIETY, land.getVariety());
  values.put(FarmerLandDetails.IS_SYNCED_MODIFIED, land.getIsSyncedAndModified() ? 1 : 0);
  values.put(FarmerLandDetails.IS_IMAGE_MODIFIED, land.getIsImageModified() ? 1 : 0);
  values.put(FarmerLandDetails.IS_MODIFIED_IMAGE_CAPTURED,
    land.getIsCertificateModifiedImageCaptured() || land.getIsCropModifiedImageCaptured() ? 1 : 0);
  values.put(FarmerLandDetails.IS_IMAGE_MADNETORY_FLAG, land.isImageMadnetory() ? 1 : 0);
  values.put(FarmerLandDetails.E_CROP, land.isE_crop() ? 1 : 0);
  values.put(FarmerLandDetails.E_CROP_NORMAL_LAND, land.isE_crop_normal_land() ? 1 : 0);
  values.put(FarmerLandDetails.CREATED_DATE, land.getCreatedDate());
  values.put(FarmerLandDetails.MODIFIED_DATE, land.getModifiedDate());
  values.put(FarmerLandDetails.SERIAL_NUMBER, land.getLandRecordSerialNumber());
  return values;
 }

 private static ModelLandDetails farmerLandFrom(Cursor cursor) {
  ModelLandDetails land = new ModelLandDetails(str(cursor, FarmerLandDetails.ID_PROOF_NUMBER), str(cursor, FarmerLandDetails.SURVAY_NUMNER),
    farmerDouble(cursor, FarmerLandDetails.LAND_AREA), str(cursor, FarmerLandDetails.LAND_TYPE), str(cursor, FarmerLandDetails.OWNER_NAME),
    str(cursor, FarmerLandDetails.OWNER_ID_TYPE), str(cursor, FarmerLandDetails.OWNER_ID_NUMBER), farmerFlag(cursor, FarmerLandDetails.SYNC_STATUS),
    str(cursor, FarmerLandDetails.ID_PROOF_TYPE), str(cursor, FarmerLandDetails.COMMODITY), str(cursor, FarmerLandDetails.CONTACT_NO),
    farmerFlag(cursor, FarmerLandDetails.MODIFIED_STATUS));
  boolean imageCaptured = farmerFlag(cursor, FarmerLandDetails.IS_MODIFIED_IMAGE_CAPTURED);
  land.setModifiedDate(str(cursor, FarmerLandDetails.MODIFIED_DATE))
    .setIsHashed(farmerFlag(cursor, FarmerLandDetails.ISHASHED))
    .setOldIDProofNo(str(cursor, FarmerLandDetails.OLD_ID_PROOF_NUMBER))
    .setFarmerId(str(cursor, FarmerLandDetails.FARMER_ID))
    .setForestLand(farmerFlag(cursor, FarmerLandDetails.IS_FOREST_LAND))
    .setForestSerialNumber(str(cursor, FarmerLandDetails.FOREST_SERIAL_NUMBER))
    .setFileNumber(str(cursor, FarmerLandDetails.FOREST_FILE_NUMBER))
    .setPlotNumber(str(cursor, FarmerLandDetails.FOREST_PLOT_NUMBER))
    .setSeasonId(str(cursor, FarmerLandDetails.SEASON_ID))
    .setCreatedDate(str(cursor, FarmerLandDetails.CREATED_DATE))
    .setIsSyncedAndModified(farmerFlag(cursor, FarmerLandDetails.IS_SYNCED_MODIFIED))
    .setLandRecordSerialNumber(farmerInt(cursor, FarmerLandDetails.SERIAL_NUMBER, 0))
    .setIsImageModified(farmerFlag(cursor, FarmerLandDetails.IS_IMAGE_MODIFIED))
    .setState(str(cursor, FarmerLandDetails.STATE))
    .setDistrict(str(cursor, FarmerLandDetails.DISTRICT))
    .setTaluka(str(cursor, FarmerLandDetails.TALUKA))
    .setIsCertificateModifiedImageCaptured(imageCaptured)
    .setIsCropModifiedImageCaptured(imageCaptured);
  land.setPendingStatus(farmerFlag(cursor, FarmerLandDetails.IS_PENDING_STATUS));
  land.setImageMadnetory(farmerFlag(cursor, FarmerLandDetails.IS_IMAGE_MADNETORY_FLAG));
  land.setE_crop(farmerFlag(cursor, FarmerLandDetails.E_CROP));
  land.setE_crop_normal_land(farmerFlag(cursor, FarmerLandDetails.E_CROP_NORMAL_LAND));
  land.setVariety(str(cursor, FarmerLandDetails.VARIETY));
  return land;
 }

 private static ArrayList<ModelLandDetails> farmerLandList(Context context, String table, String where, ArrayList<String> args) {
  ArrayList<ModelLandDetails> lands = new ArrayList<>();
  Cursor cursor = DatabaseOpenHelper.getInstance(context).query(table, null, where, farmerArgs(args), null, null, "rowid");
  try {
   while (cursor.moveToNext()) {
    lands.add(farmerLandFrom(cursor));
   }
  } finally {
   cursor.close();
  }
  return lands;
 }

 private static ContentValues farmerImageValues(ModelLandImageItem item) {
  ContentValues values = new ContentValues();
  values.put(FarmerLandImageDetails.FARMER_ID, item.getFarmerID());
  values.put(FarmerLandImageDetails.COMMODITY, item.getCommodity());
  values.put(FarmerLandImageDetails.SURVAY_NUMBER, item.getSurvayNumber());
  values.put(FarmerLandImageDetails.STATE, item.getState());
  values.put(FarmerLandImageDetails.DISTRICT, item.getDistrict());
  values.put(FarmerLandImageDetails.TALUKA, item.getTaluka());
  values.put(FarmerLandImageDetails.SEASON_ID, item.getSeasonId());
  values.put(FarmerLandImageDetails.DOCUMENT_IMAGE_TYPE, item.getImageType());
  values.put(FarmerLandImageDetails.LOCAL_STORAGE_URL, item.getLocalPath());
  values.put(FarmerLandImageDetails.ID_PROOF_TYPE, item.getIdProofType());
  values.put(FarmerLandImageDetails.ID_PROOF_NO, item.getIdProofNo());
  values.put(FarmerLandImageDetails.CREATED_DATE, item.getCreatedDate());
  values.put(FarmerLandImageDetails.SERIAL_NUMBER, item.getSerialNumber());
  values.put(FarmerLandImageDetails.SYNC_STATUS, item.isSynced() ? 1 : 0);
  values.put(FarmerLandImageDetails.IS_SENT_TO_SERVER, item.getIsSentToServer() ? 1 : 0);
  values.put(FarmerLandImageDetails.IS_IMAGE_MODIFIED, item.getIsModified() ? 1 : 0);
  return values;
 }

 private static ArrayList<ModelLandImageItem> farmerImageList(Context context, String where, ArrayList<String> args) {
  ArrayList<ModelLandImageItem> items = new ArrayList<>();
  Cursor cursor = DatabaseOpenHelper.getInstance(context).query(FarmerLandImageDetails.TABLE_NAME, null, where, farmerArgs(args),
    null, null, "rowid");
  try {
   while (cursor.moveToNext()) {
    ModelLandImageItem item = new ModelLandImageItem(str(cursor, FarmerLandImageDetails.FARMER_ID), str(cursor, FarmerLandImageDetails.COMMODITY),
      str(cursor, FarmerLandImageDetails.SURVAY_NUMBER), str(cursor, FarmerLandImageDetails.SEASON_ID),
      str(cursor, FarmerLandImageDetails.DOCUMENT_IMAGE_TYPE), str(cursor, FarmerLandImageDetails.LOCAL_STORAGE_URL),
      str(cursor, FarmerLandImageDetails.CREATED_DATE), farmerFlag(cursor, FarmerLandImageDetails.SYNC_STATUS))
      .setIsModified(farmerFlag(cursor, FarmerLandImageDetails.IS_IMAGE_MODIFIED))
      .setSerialNumber(farmerInt(cursor, FarmerLandImageDetails.SERIAL_NUMBER, 0))
      .setIsSentToServer(farmerFlag(cursor, FarmerLandImageDetails.IS_SENT_TO_SERVER))
      .setState(str(cursor, FarmerLandImageDetails.STATE))
      .setDistrict(str(cursor, FarmerLandImageDetails.DISTRICT))
      .setTaluka(str(cursor, FarmerLandImageDetails.TALUKA));
    item.setIdProofNo(str(cursor, FarmerLandImageDetails.ID_PROOF_NO));
    item.setIdProofType(str(cursor, FarmerLandImageDetails.ID_PROOF_TYPE));
    items.add(item);
   }
  } finally {
   cursor.close();
  }
  return items;
 }

 /**
  * SentToServer = 1 for the image(s) named by localPath (full path, file name, or comma-joined
  * file names).
  */
 private static void farmerMarkSent(SQLiteDatabase db, String localPath) {
  if (TextUtils.isEmpty(localPath)) {
   return;
  }
  ContentValues values = new ContentValues();
  values.put(FarmerLandImageDetails.IS_SENT_TO_SERVER, 1);
  for (String path : localPath.split(",")) {
   String name = new File(path.trim()).getName();
   db.update(FarmerLandImageDetails.TABLE_NAME, values,
     FarmerLandImageDetails.LOCAL_STORAGE_URL + "=? OR " + FarmerLandImageDetails.LOCAL_STORAGE_URL + "=? OR "
       + FarmerLandImageDetails.LOCAL_STORAGE_URL + " LIKE ?", new String[]{path.trim(), name, "%" + File.separator + name});
  }
 }

 /**
  * Saves a yield limit in the given yield table (one row per farmer, commodity and season).
  */
 private static void farmerYieldSave(Context context, String table, ModelFarmerLandYieldLimit item) {
  ContentValues values = new ContentValues();
  values.put(FarmerLandYieldDetails.FARMER_TAC_ID, item.getFarmerTacID());
  values.put(FarmerLandYieldDetails.ID_TYPE, item.getIdType());
  values.put(FarmerLandYieldDetails.ID_NUMBER, item.getIdNumber());
  values.put(FarmerLandYieldDetails.YIELD_LIMIT, item.getYieldLimit());
  values.put(FarmerLandYieldDetails.COMMODITY, item.getCommodity());
  values.put(FarmerLandYieldDetails.SEASON_ID, item.getSeasonId());
  values.put(FarmerLandYieldDetails.CREATED_DATE, item.getCreatedDate());
  values.put(FarmerLandYieldDetails.MODIFIED_DATE, item.getModifiedDate());
  values.put(FarmerLandYieldDetails.ISHASHED, item.isHashed() ? 1 : 0);
  values.put(FarmerLandYieldDetails.IS_MODIFIED, item.isModified() ? 1 : 0);
  values.put(FarmerLandYieldDetails.IS_SYNCED, item.isSynced() ? 1 : 0);
  ArrayList<String> args = new ArrayList<>();
  StringBuilder where = new StringBuilder(farmerKey(FarmerLandYieldDetails.ID_NUMBER, FarmerLandYieldDetails.ID_TYPE,
    FarmerLandYieldDetails.FARMER_TAC_ID, item.getIdNumber(), item.getIdType(), item.getFarmerTacID(), args));
  farmerAnd(where, FarmerLandYieldDetails.COMMODITY, item.getCommodity(), args);
  farmerAnd(where, FarmerLandYieldDetails.SEASON_ID, item.getSeasonId(), args);
  farmerUpsert(DatabaseOpenHelper.getInstance(context), table, values, where.toString(), args);
 }

 private static ArrayList<ModelFarmerLandYieldLimit> farmerYieldList(Context context, String table, String where, ArrayList<String> args) {
  ArrayList<ModelFarmerLandYieldLimit> items = new ArrayList<>();
  Cursor cursor = DatabaseOpenHelper.getInstance(context).query(table, null, where, farmerArgs(args), null, null, "rowid");
  try {
   while (cursor.moveToNext()) {
    items.add(new ModelFarmerLandYieldLimit().setFarmerTacID(str(cursor, FarmerLandYieldDetails.FARMER_TAC_ID))
      .setIdType(str(cursor, FarmerLandYieldDetails.ID_TYPE))
      .setIdNumber(str(cursor, FarmerLandYieldDetails.ID_NUMBER))
      .setYieldLimit(farmerDouble(cursor, FarmerLandYieldDetails.YIELD_LIMIT))
      .setCommodity(str(cursor, FarmerLandYieldDetails.COMMODITY))
      .setSeasonId(str(cursor, FarmerLandYieldDetails.SEASON_ID))
      .setCreatedDate(str(cursor, FarmerLandYieldDetails.CREATED_DATE))
      .setModifiedDate(str(cursor, FarmerLandYieldDetails.MODIFIED_DATE))
      .setSynced(farmerFlag(cursor, FarmerLandYieldDetails.IS_SYNCED))
      .setModified(farmerFlag(cursor, FarmerLandYieldDetails.IS_MODIFIED))
      .setHashed(farmerFlag(cursor, FarmerLandYieldDetails.ISHASHED)));
   }
  } finally {
   cursor.close();
  }
  return items;
 }

 // ======================================== lots/new lots/QR/weighment/assaying ========================================

 /**
  * QRCodeDetails names its lot reference column "lot_ref_no"; DatabaseTableHelper.QRCodeDetails has
  * no constant for it.
  */
 private static final String LOT_QR_LOT_REF_NO = "lot_ref_no";

 /**
  * Lot statuses of LOT_MASTER rows that are still only on this device: saved (or printed) but not
  * yet accepted by the server.
  */
 private static final String LOT_NOT_SYNCED = " IN ('SAVED','SAV','PRINTED')";

 /**
  * Deletes the lot from LOT_MASTER. The QR screen passes the id cut at its first "(", so a stored
  * id "L12(3)" is matched by "L12" as well.
  */
 public static void deleteLotDetail(Context context, String lotId) {
  if (lotId == null) {
   return;
  }
  DatabaseOpenHelper.getInstance(context).delete(DatabaseTableHelper.Lot_Master.TABLE_NAME,
    DatabaseTableHelper.Lot_Master.LOT_ID + "=? OR " + DatabaseTableHelper.Lot_Master.LOT_ID + " LIKE ?",
    new String[]{lotId, lotId + "(%"});
 }

 /**
  * Deletes one stored QR code, matched by its text, market, commodity and season.
  */
 public static void deleteParticularQRData(Context context, String qrText, String market, String commodity, String season) {
  ArrayList<String> args = new ArrayList<>();
  StringBuilder where = new StringBuilder();
  lotEq(where, args, DatabaseTableHelper.QRCodeDetails.QR_STRING, qrText);
  lotEq(where, args, DatabaseTableHelper.QRCodeDetails.MARKET, market);
  lotEq(where, args, DatabaseTableHelper.QRCodeDetails.COMMODITY, commodity);
  lotEq(where, args, DatabaseTableHelper.QRCodeDetails.SEASON, season);
  DatabaseOpenHelper.getInstance(context).delete(DatabaseTableHelper.QRCodeDetails.TABLE_NAME, where.toString(), lotArgs(args));
 }

 /**
  * Deletes the range-type ("R") QR codes of a lot, after the server refused the range.
  */
 public static void deleteParticularQRDataRange(Context context, String market, String commodity, String lotRefNo, String season) {
  ArrayList<String> args = new ArrayList<>();
  StringBuilder where = new StringBuilder();
  lotEq(where, args, DatabaseTableHelper.QRCodeDetails.MARKET, market);
  lotEq(where, args, DatabaseTableHelper.QRCodeDetails.COMMODITY, commodity);
  lotEq(where, args, LOT_QR_LOT_REF_NO, lotRefNo);
  lotEq(where, args, DatabaseTableHelper.QRCodeDetails.SEASON, season);
  lotEq(where, args, DatabaseTableHelper.QRCodeDetails.QRTYPE, "R");
  DatabaseOpenHelper.getInstance(context).delete(DatabaseTableHelper.QRCodeDetails.TABLE_NAME, where.toString(), lotArgs(args));
 }

 /**
  * The lots of NewLotCollectionDetails, newest first. A non-empty query keeps the lots whose
  * reference number, lot id or farmer name contains it; a lot whose reference number equals the
  * query comes first. Empty list when none.
  */
 public static ArrayList<ModelNewLot> getAllNewLots(Context context, String query) {
  String sql = "SELECT * FROM " + DatabaseTableHelper.NewLotCollectionDetails.TABLE_NAME;
  String[] args;
  if (TextUtils.isEmpty(query)) {
   sql += " ORDER BY rowid DESC";
   args = new String[0];
  } else {
   sql += " WHERE " + DatabaseTableHelper.NewLotCollectionDetails.LOT_REF_NO + " LIKE ? OR "
     + DatabaseTableHelper.NewLotCollectionDetails.LOT_ID + " LIKE ? OR "
     + DatabaseTableHelper.NewLotCollectionDetails.FARMER_NAME + " LIKE ? ORDER BY "
     + DatabaseTableHelper.NewLotCollectionDetails.LOT_REF_NO + "=? DESC, rowid DESC";
   args = new String[]{lotLike(query), lotLike(query), lotLike(query), query};
  }
  ArrayList<ModelNewLot> list = new ArrayList<>();
  Cursor c = DatabaseOpenHelper.getInstance(context).rawQuery(sql, args);
  try {
   while (c.moveToNext()) {
    list.add(lotReadNewLot(c));
   }
  } finally {
   c.close();
  }
  return list;
 }

 /**
  * Reference numbers of the lots that still have range-type QR codes to send.
  */
 public static ArrayList<String> getDistinctLotOfRangeType(Context context) {
  return readStrings(context, "SELECT DISTINCT " + LOT_QR_LOT_REF_NO + " FROM " + DatabaseTableHelper.QRCodeDetails.TABLE_NAME
    + " WHERE " + DatabaseTableHelper.QRCodeDetails.QRTYPE + "='R' AND " + DatabaseTableHelper.QRCodeDetails.IS_SYNC + "='N' AND "
    + LOT_QR_LOT_REF_NO + " IS NOT NULL ORDER BY rowid");
 }

 /**
  * True when the QR code (same text, market, commodity and season) is stored and not yet synced.
  */
 public static boolean getDoesNonSyncQRAlreadyExist(Context context, ModelQR qr) {
  return lotQRExists(context, qr, "='N'");
 }

 /**
  * True when the QR code (same text, market, commodity and season) is stored and synced.
  */
 public static boolean getDoesSyncQRAlreadyExist(Context context, ModelQR qr) {
  return lotQRExists(context, qr, "<>'N'");
 }

 /**
  * Farmer name stored with the lot, or null when the lot is not stored.
  */
 public static String getFarmerNameFromLotDB(Context context, String lotId) {
  ArrayList<String> names = readStrings(context, "SELECT " + DatabaseTableHelper.Lot_Master.FARMER_NAME + " FROM "
    + DatabaseTableHelper.Lot_Master.TABLE_NAME + " WHERE " + DatabaseTableHelper.Lot_Master.LOT_ID + "=? LIMIT 1", lotNonNull(lotId));
  return names.isEmpty() ? null : names.get(0);
 }

 /**
  * The stored lot (callers read its commodity); an empty ModelLot when the lot is not stored.
  */
 public static ModelLot getLotCOmmodity(Context context, String lotId) {
  ArrayList<ModelLot> lots = lotReadLots(context, " WHERE " + DatabaseTableHelper.Lot_Master.LOT_ID + "=?", lotNonNull(lotId));
  return lots.isEmpty() ? new ModelLot() : lots.get(0);
 }

 /**
  * Every lot of LOT_MASTER, newest first. A non-empty keyword keeps the lots whose id, farmer name,
  * farmer id, commodity or status contains it.
  */
 public static ArrayList<ModelLot> getLots(Context context, String keyword) {
  if (TextUtils.isEmpty(keyword)) {
   return lotReadLots(context, " ORDER BY rowid DESC");
  }
  String like = lotLike(keyword);
  return lotReadLots(context, " WHERE " + DatabaseTableHelper.Lot_Master.LOT_ID + " LIKE ? OR "
    + DatabaseTableHelper.Lot_Master.FARMER_NAME + " LIKE ? OR " + DatabaseTableHelper.Lot_Master.FARMER_ID + " LIKE ? OR "
    + DatabaseTableHelper.Lot_Master.COMMODITY + " LIKE ? OR " + DatabaseTableHelper.Lot_Master.STATUS + " LIKE ? ORDER BY rowid DESC",
    like, like, like, like, like);
 }

 /**
  * Status of the lot: from LOT_MASTER, else from DUPLICATE_LOT_MASTER, else from
  * LotRejectionDetails (the duplicate-lot and lot-rejection screens ask about their own lots);
  * null when the lot is in none of them.
  */
 public static String getLotStatus(Context context, String lotId) {
  String[] tables = {DatabaseTableHelper.Lot_Master.TABLE_NAME, DatabaseTableHelper.Duplicate_Lot_Master.TABLE_NAME,
    DatabaseTableHelper.LotRejectionDetails.TABLE_NAME};
  String[] statusColumns = {DatabaseTableHelper.Lot_Master.STATUS, DatabaseTableHelper.Duplicate_Lot_Master.STATUS,
    DatabaseTableHelper.LotRejectionDetails.STATUS};
  String[] idColumns = {DatabaseTableHelper.Lot_Master.LOT_ID, DatabaseTableHelper.Duplicate_Lot_Master.LOT_ID,
    DatabaseTableHelper.LotRejectionDetails.LOT_ID};
  for (int i = 0; i < tables.length; i++) {
   ArrayList<String> status = readStrings(context, "SELECT " + statusColumns[i] + " FROM " + tables[i] + " WHERE " + idColumns[i]
     + "=? LIMIT 1", lotNonNull(lotId));
   if (!status.isEmpty()) {
    return status.get(0);
   }
  }
  return null;
 }

 /**
  * Lots saved (or printed) on this device and not yet accepted by the server, oldest first, as
  * ViewLotsActivity sends them.
  */
 public static ArrayList<ModelLot> getNonSyncedLots(Context context) {
  return lotReadLots(context, " WHERE " + DatabaseTableHelper.Lot_Master.STATUS + LOT_NOT_SYNCED + " ORDER BY rowid");
 }

 /**
  * QR codes of a lot (reference number, season, commodity, market) in the order they were stored.
  */
 public static ArrayList<ModelQR> getQRDetailForLot(Context context, String lotRefNo, String season, String commodity, String market) {
  return lotQRsOfLot(context, lotRefNo, season, commodity, market, null, null);
 }

 /**
  * The lot's QR codes that are not yet synced.
  */
 public static ArrayList<ModelQR> getQRDetailsNonSyncofParticularLot(Context context, String lotRefNo, String season, String commodity, String market) {
  return lotQRsOfLot(context, lotRefNo, season, commodity, market, null, "='N'");
 }

 /**
  * All QR codes of the lot (ViewQRDataActivity).
  */
 public static ArrayList<ModelQR> getQRDetailsofParticularLot(Context context, String lotRefNo, String season, String commodity, String market) {
  return lotQRsOfLot(context, lotRefNo, season, commodity, market, null, null);
 }

 /**
  * The unsynced range-type QR codes of the lot reference (SendQRDataTask sends the first).
  */
 public static ArrayList<ModelQR> getQRDetailsRangedNonSyncRecords(Context context, String lotRefNo) {
  return lotReadQRs(context, " WHERE " + LOT_QR_LOT_REF_NO + "=? AND " + DatabaseTableHelper.QRCodeDetails.QRTYPE + "='R' AND "
    + DatabaseTableHelper.QRCodeDetails.IS_SYNC + "='N' ORDER BY rowid", lotNonNull(lotRefNo));
 }

 /**
  * Every unsynced scanned ("S") QR code, of all lots.
  */
 public static ArrayList<ModelQR> getQRDetailsScannedNonSyncRecords(Context context) {
  return lotReadQRs(context, " WHERE " + DatabaseTableHelper.QRCodeDetails.QRTYPE + "='S' AND "
    + DatabaseTableHelper.QRCodeDetails.IS_SYNC + "='N' ORDER BY rowid");
 }

 /**
  * The lot's QR codes that are synced.
  */
 public static ArrayList<ModelQR> getQRDetailsSyncofParticularLot(Context context, String lotRefNo, String season, String commodity, String market) {
  return lotQRsOfLot(context, lotRefNo, season, commodity, market, null, "<>'N'");
 }

 /**
  * The lot's QR codes of one type ("R" range, "S" scanned).
  */
 public static ArrayList<ModelQR> getQRDetailsTypeOfParticularLot(Context context, String lotRefNo, String season, String commodity, String market,
   String qrType) {
  return lotQRsOfLot(context, lotRefNo, season, commodity, market, qrType, null);
 }

 /**
  * Inserts the lot into LOT_MASTER, or overwrites the row with the same LOT_ID
  * (LotCollectionActivity save).
  */
 public static void insertOrUpdateLot(Context context, ModelLot lot) {
  ContentValues values = new ContentValues();
  values.put(DatabaseTableHelper.Lot_Master.LOT_ID, lot.getLotId());
  values.put(DatabaseTableHelper.Lot_Master.ID_TYPE, lot.getDocType());
  values.put(DatabaseTableHelper.Lot_Master.ID_NO, lot.getDocNo());
  values.put(DatabaseTableHelper.Lot_Master.COMMODITY, lot.getCommodity());
  values.put(DatabaseTableHelper.Lot_Master.NO_BAGS, String.valueOf(lot.getNo_Bags()));
  values.put(DatabaseTableHelper.Lot_Master.TOTAL_QTY, lot.getTotalQty());
  values.put(DatabaseTableHelper.Lot_Master.MOISTURE, String.valueOf(lot.getMoisture()));
  values.put(DatabaseTableHelper.Lot_Master.BILL_NO, lot.getBillNo());
  values.put(DatabaseTableHelper.Lot_Master.BAG_TYPE, lot.getBagType());
  values.put(DatabaseTableHelper.Lot_Master.FARMER_NAME, lot.getFarmerName());
  values.put(DatabaseTableHelper.Lot_Master.CREATED_DATE, lot.getCreateDate());
  values.put(DatabaseTableHelper.Lot_Master.MODIFIED_DATE, lot.getModifiedDate());
  values.put(DatabaseTableHelper.Lot_Master.STATUS, lot.getStatus());
  values.put(DatabaseTableHelper.Lot_Master.ASSAY_PARAM_KEY, lot.getAssayParamKeys());
  values.put(DatabaseTableHelper.Lot_Master.ASSAY_PARAM_VALUES, lot.getAssayParamValues());
  values.put(DatabaseTableHelper.Lot_Master.RATE, String.valueOf(lot.getRate()));
  values.put(DatabaseTableHelper.Lot_Master.PRICE, lot.getPrice() == null ? null : lot.getPrice().toPlainString());
  values.put(DatabaseTableHelper.Lot_Master.COMM_AGENT_ID, lot.getCommissionAgentID());
  values.put(DatabaseTableHelper.Lot_Master.SIX_R_NO, lot.getSixRNo());
  values.put(DatabaseTableHelper.Lot_Master.VILLAGE, lot.getFarmerVillage());
  values.put(DatabaseTableHelper.Lot_Master.CHECK_NO, lot.getCheckNo());
  values.put(DatabaseTableHelper.Lot_Master.GATE_ENTRY_NO, lot.getGateEntryNo());
  values.put(DatabaseTableHelper.Lot_Master.INST_TYPE, lot.getInstType());
  values.put(DatabaseTableHelper.Lot_Master.CHECK_AMT, lot.getCheckAmt());
  values.put(DatabaseTableHelper.Lot_Master.FARMER_NO_OF_BAG, lot.getFarmerNoOfBags());
  values.put(DatabaseTableHelper.Lot_Master.ISHASHED, lot.getIsHashed() ? 1 : 0);
  values.put(DatabaseTableHelper.Lot_Master.FARMER_ID, lot.getFarmerId());
  values.put(DatabaseTableHelper.Lot_Master.VARIETY, lot.getVariety());
  values.put(DatabaseTableHelper.Lot_Master.QR_STATUS_FLAG, lot.getQrStatusFlag());
  values.put(DatabaseTableHelper.Lot_Master.SEASON_ID, lot.getSeasonId());
  values.put(DatabaseTableHelper.Lot_Master.REMARK, lot.getRemark());
  upsertRow(DatabaseOpenHelper.getInstance(context), DatabaseTableHelper.Lot_Master.TABLE_NAME, values, DatabaseTableHelper.Lot_Master.LOT_ID);
 }

 /**
  * Stores the lot in NewLotCollectionDetails keyed by its reference number: a new row, or the
  * stored row updated with every value the lot holds (null values keep what is stored). A missing
  * state code or market is taken from the settings. source names the step that saves ("SCREEN" a
  * save from the form, "TXNS" a state confirmed by the server); both are stored the same way.
  */
 public static void insertOrUpdateNewLotDetails(Context context, ModelNewLot lot, String source) {
  AppPreferences preferences = new AppPreferences(context);
  ContentValues values = new ContentValues();
  putNonNull(values, DatabaseTableHelper.NewLotCollectionDetails.LOT_REF_NO, lot.getLotReferenceNumber());
  putNonNull(values, DatabaseTableHelper.NewLotCollectionDetails.LOT_ID, lot.getLotId());
  putNonNull(values, DatabaseTableHelper.NewLotCollectionDetails.STATE_CODE, lot.getStateCode() != null ? lot.getStateCode() : preferences.getStateCode());
  putNonNull(values, DatabaseTableHelper.NewLotCollectionDetails.MKT, lot.getMarket() != null ? lot.getMarket() : preferences.getCenterID());
  putNonNull(values, DatabaseTableHelper.NewLotCollectionDetails.COMMODITY_CODE, lot.getCommodity());
  putNonNull(values, DatabaseTableHelper.NewLotCollectionDetails.SEASON_ID, lot.getSeasonId());
  putNonNull(values, DatabaseTableHelper.NewLotCollectionDetails.FARMER_TAC_ID, lot.getFarmerId());
  putNonNull(values, DatabaseTableHelper.NewLotCollectionDetails.FARMER_NAME, lot.getFarmerName());
  putNonNull(values, DatabaseTableHelper.NewLotCollectionDetails.DOC_TYPE, lot.getDocType());
  putNonNull(values, DatabaseTableHelper.NewLotCollectionDetails.DOCUMENT_NUMBER, lot.getDocNumber());
  putNonNull(values, DatabaseTableHelper.NewLotCollectionDetails.VEHICLE_TYPE, lot.getVehicleType());
  putNonNull(values, DatabaseTableHelper.NewLotCollectionDetails.VEHICLE_NUMBER, lot.getVehicleNumber());
  putNonNull(values, DatabaseTableHelper.NewLotCollectionDetails.PACK_TYPE, lot.getLotPackType());
  putNonNull(values, DatabaseTableHelper.NewLotCollectionDetails.NO_OF_BAGS, lot.getLotApproxNob());
  putNonNull(values, DatabaseTableHelper.NewLotCollectionDetails.GROSS_QUANTITY, lot.getLotApproxQuantity());
  putNonNull(values, DatabaseTableHelper.NewLotCollectionDetails.LOT_NO_OF_BAGS, lot.getLotNOB());
  putNonNull(values, DatabaseTableHelper.NewLotCollectionDetails.LOT_ACTUAL_QTY, lot.getLotActualQty());
  putNonNull(values, DatabaseTableHelper.NewLotCollectionDetails.FARMER_NO_OF_BAG, lot.getFarmerNoOfBags());
  putNonNull(values, DatabaseTableHelper.NewLotCollectionDetails.MANUAL_BILL_NUMBER, lot.getLotBillNo());
  putNonNull(values, DatabaseTableHelper.NewLotCollectionDetails.STATUS, lot.getLotStatus());
  putNonNull(values, DatabaseTableHelper.NewLotCollectionDetails.REMARKS, lot.getLotRemarks());
  putNonNull(values, DatabaseTableHelper.NewLotCollectionDetails.LOT_REJ_QTY, lot.getLotRejectedQty());
  putNonNull(values, DatabaseTableHelper.NewLotCollectionDetails.LOT_REJ_NOB, lot.getLotRejNOB());
  putNonNull(values, DatabaseTableHelper.NewLotCollectionDetails.LOT_PRICE, lot.getLotPrice());
  putNonNull(values, DatabaseTableHelper.NewLotCollectionDetails.LOT_TRADE_VALUE, lot.getLotTradeValue());
  putNonNull(values, DatabaseTableHelper.NewLotCollectionDetails.LOT_ASSAY_KEYS, lot.getAssayingKeys());
  putNonNull(values, DatabaseTableHelper.NewLotCollectionDetails.LOT_ASSAY_VALUES, lot.getAssayingValues());
  putNonNull(values, DatabaseTableHelper.NewLotCollectionDetails.LOT_ASSAY_STATUS, lot.getLotAssayingStatus());
  putNonNull(values, DatabaseTableHelper.NewLotCollectionDetails.LOT_ASSAY_CREATED_BY, lot.getLotAssayingCreatedBy());
  putNonNull(values, DatabaseTableHelper.NewLotCollectionDetails.LOT_ASSAY_CREATED_DATE, lot.getLotAssayingCreatedDate());
  putNonNull(values, DatabaseTableHelper.NewLotCollectionDetails.LOT_ASSAY_REMARK, lot.getLotAssayingRemarks());
  putNonNull(values, DatabaseTableHelper.NewLotCollectionDetails.LOT_ASSAY_APPROVAL_STATUS, lot.getLotAssayingApprovalStatus());
  putNonNull(values, DatabaseTableHelper.NewLotCollectionDetails.LOT_ASSAY_APPROVAL_CREATED_BY, lot.getLotAssayingApprovalCreatedBy());
  putNonNull(values, DatabaseTableHelper.NewLotCollectionDetails.LOT_ASSAY_APPROVAL_CREATED_DATE, lot.getLotAssayingApprovalCreatedDate());
  putNonNull(values, DatabaseTableHelper.NewLotCollectionDetails.LOT_ASSAY_APPROVAL_REMARK, lot.getLotAssayingApprovalCreatedRemarks());
  putNonNull(values, DatabaseTableHelper.NewLotCollectionDetails.LOT_WEIGHMENT_STATUS, lot.getLotWeighingStatus());
  putNonNull(values, DatabaseTableHelper.NewLotCollectionDetails.LOT_WEIGHING_CREATED_BY, lot.getLotWeighingCreatedBy());
  putNonNull(values, DatabaseTableHelper.NewLotCollectionDetails.LOT_WEIGHING_CREATED_DATE, lot.getLotWeighingCreatedDate());
  putNonNull(values, DatabaseTableHelper.NewLotCollectionDetails.LOT_CREATED_BY, lot.getLotCreatedBy());
  putNonNull(values, DatabaseTableHelper.NewLotCollectionDetails.LOT_CREATED_DATE, lot.getLotCreatedDate());
  putNonNull(values, DatabaseTableHelper.NewLotCollectionDetails.LOT_MODIFIED_BY, lot.getLotModifiedBy());
  putNonNull(values, DatabaseTableHelper.NewLotCollectionDetails.LOT_MODIFIED_DATE, lot.getLotModifiedDate());
  upsertRow(DatabaseOpenHelper.getInstance(context), DatabaseTableHelper.NewLotCollectionDetails.TABLE_NAME, values,
    DatabaseTableHelper.NewLotCollectionDetails.LOT_REF_NO);
 }

 /**
  * Stores the QR code keyed by its text, market, commodity and season (a new row, or the stored one
  * updated), then sets the QR flag of its lot in LOT_MASTER: "Y" once the lot has a synced code for
  * every bag, "N" otherwise.
  */
 public static void insertOrUpdateQRDetails(Context context, ModelQR qr) {
  SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
  ContentValues values = new ContentValues();
  values.put(DatabaseTableHelper.QRCodeDetails.QR_STRING, qr.getQrtxt());
  values.put(DatabaseTableHelper.QRCodeDetails.MARKET, qr.getMarket());
  values.put(DatabaseTableHelper.QRCodeDetails.COMMODITY, qr.getCommodity());
  values.put(DatabaseTableHelper.QRCodeDetails.SEASON, qr.getSeason());
  putNonNull(values, LOT_QR_LOT_REF_NO, qr.getLotRefNo());
  putNonNull(values, DatabaseTableHelper.QRCodeDetails.FARMER_TAC, qr.getFarmerTac());
  putNonNull(values, DatabaseTableHelper.QRCodeDetails.IS_SYNC, qr.getIsSync());
  putNonNull(values, DatabaseTableHelper.QRCodeDetails.STATUS, qr.getStatus());
  putNonNull(values, DatabaseTableHelper.QRCodeDetails.REMARK, qr.getRemark());
  putNonNull(values, DatabaseTableHelper.QRCodeDetails.QRDATE, qr.getQrDate());
  putNonNull(values, DatabaseTableHelper.QRCodeDetails.SERAILNO, qr.getSerialNo());
  putNonNull(values, DatabaseTableHelper.QRCodeDetails.NOOFBAGS, qr.getNoOfBags());
  putNonNull(values, DatabaseTableHelper.QRCodeDetails.CREATEDBY, qr.getCreatedBy());
  putNonNull(values, DatabaseTableHelper.QRCodeDetails.QRTYPE, qr.getQrType());
  upsertRow(db, DatabaseTableHelper.QRCodeDetails.TABLE_NAME, values, DatabaseTableHelper.QRCodeDetails.QR_STRING,
    DatabaseTableHelper.QRCodeDetails.MARKET, DatabaseTableHelper.QRCodeDetails.COMMODITY, DatabaseTableHelper.QRCodeDetails.SEASON);
  lotRefreshQrFlag(db, qr.getLotRefNo(), qr.getCommodity());
 }

 /**
  * True when LOT_MASTER holds a lot with the same farmer id number (as typed or hashed), commodity
  * and bill number; always false when checkBillNo is false.
  */
 public static boolean isFarmerAlreadyHaveLot(Context context, String idNo, String commodity, String billNo, boolean checkBillNo) {
  if (!checkBillNo) {
   return false;
  }
  return !readStrings(context, "SELECT 1 FROM " + DatabaseTableHelper.Lot_Master.TABLE_NAME + " WHERE ("
    + DatabaseTableHelper.Lot_Master.ID_NO + "=? OR " + DatabaseTableHelper.Lot_Master.ID_NO + "=?) AND "
    + DatabaseTableHelper.Lot_Master.COMMODITY + "=? AND " + DatabaseTableHelper.Lot_Master.BILL_NO + "=? LIMIT 1",
    lotNonNull(idNo), lotNonNull(Utils.getHashedText(context, idNo)), lotNonNull(commodity), lotNonNull(billNo)).isEmpty();
 }

 /**
  * True when another lot of LOT_MASTER (id other than lotId) carries the bill number; always false
  * when checkBillNo is false.
  */
 public static boolean isFarmerAlreadyHaveLot(Context context, String billNo, String lotId, boolean checkBillNo) {
  if (!checkBillNo) {
   return false;
  }
  return !readStrings(context, "SELECT 1 FROM " + DatabaseTableHelper.Lot_Master.TABLE_NAME + " WHERE "
    + DatabaseTableHelper.Lot_Master.BILL_NO + "=? AND " + DatabaseTableHelper.Lot_Master.LOT_ID + "<>? LIMIT 1",
    lotNonNull(billNo), lotNonNull(lotId)).isEmpty();
 }

 /**
  * True when NewLotCollectionDetails holds the reference number.
  */
 public static boolean isLotExist(Context context, String lotRefNo) {
  return !readStrings(context, "SELECT 1 FROM " + DatabaseTableHelper.NewLotCollectionDetails.TABLE_NAME + " WHERE "
    + DatabaseTableHelper.NewLotCollectionDetails.LOT_REF_NO + "=? LIMIT 1", lotNonNull(lotRefNo)).isEmpty();
 }

 /**
  * Deletes the lot with the reference number from NewLotCollectionDetails.
  */
 public static void removeLotrefno(Context context, String lotRefNo) {
  DatabaseOpenHelper.getInstance(context).delete(DatabaseTableHelper.NewLotCollectionDetails.TABLE_NAME,
    DatabaseTableHelper.NewLotCollectionDetails.LOT_REF_NO + "=?", new String[]{lotNonNull(lotRefNo)});
 }

 /**
  * Applies a lot modification (SMS 9057) to LOT_MASTER: commodity, quantity, bags, bill number, id
  * proof, bag type and status; rate and price (rate x quantity) when a rate came, the instrument
  * amount when one came.
  */
 public static void updateGateEntryForLotModification(Context context, ModelLotModificationStatus status) {
  ContentValues values = new ContentValues();
  putNonNull(values, DatabaseTableHelper.Lot_Master.COMMODITY, status.getCommodity());
  values.put(DatabaseTableHelper.Lot_Master.TOTAL_QTY, status.getQty());
  values.put(DatabaseTableHelper.Lot_Master.NO_BAGS, String.valueOf(status.getNumberOfBags()));
  putNonNull(values, DatabaseTableHelper.Lot_Master.BILL_NO, status.getBillNumber());
  putNonNull(values, DatabaseTableHelper.Lot_Master.ID_TYPE, status.getIdProofType());
  putNonNull(values, DatabaseTableHelper.Lot_Master.ID_NO, status.getIdProofNumber());
  putNonNull(values, DatabaseTableHelper.Lot_Master.BAG_TYPE, status.getBagType());
  putNonNull(values, DatabaseTableHelper.Lot_Master.STATUS, status.getStatus());
  if (status.getRate() != 0) {
   values.put(DatabaseTableHelper.Lot_Master.RATE, String.valueOf(status.getRate()));
   values.put(DatabaseTableHelper.Lot_Master.PRICE, lotPrice(status.getRate(), String.valueOf(status.getQty())));
  }
  if (status.getInstrumentAmt() != 0) {
   values.put(DatabaseTableHelper.Lot_Master.CHECK_AMT, String.valueOf(status.getInstrumentAmt()));
  }
  values.put(DatabaseTableHelper.Lot_Master.MODIFIED_DATE, lotSqliteNow());
  DatabaseOpenHelper.getInstance(context).update(DatabaseTableHelper.Lot_Master.TABLE_NAME, values,
    DatabaseTableHelper.Lot_Master.LOT_ID + "=?", new String[]{lotNonNull(status.getLotId())});
 }

 /**
  * Sets the lot's status in LOT_MASTER, and its farmer id and season when given (not null).
  */
 public static void UpdateGateEntryStatus(Context context, String status, String lotId, String farmerId, String seasonId) {
  ContentValues values = new ContentValues();
  values.put(DatabaseTableHelper.Lot_Master.STATUS, status);
  putNonNull(values, DatabaseTableHelper.Lot_Master.FARMER_ID, farmerId);
  putNonNull(values, DatabaseTableHelper.Lot_Master.SEASON_ID, seasonId);
  DatabaseOpenHelper.getInstance(context).update(DatabaseTableHelper.Lot_Master.TABLE_NAME, values,
    DatabaseTableHelper.Lot_Master.LOT_ID + "=?", new String[]{lotNonNull(lotId)});
 }

 /**
  * Sets the lot's status and rate, and its price to rate x stored total quantity (SMS replies).
  */
 public static void UpdateLotPrice(Context context, String status, String lotId, double rate) {
  ArrayList<String> qty = readStrings(context, "SELECT " + DatabaseTableHelper.Lot_Master.TOTAL_QTY + " FROM "
    + DatabaseTableHelper.Lot_Master.TABLE_NAME + " WHERE " + DatabaseTableHelper.Lot_Master.LOT_ID + "=? LIMIT 1", lotNonNull(lotId));
  ContentValues values = new ContentValues();
  values.put(DatabaseTableHelper.Lot_Master.STATUS, status);
  values.put(DatabaseTableHelper.Lot_Master.RATE, String.valueOf(rate));
  values.put(DatabaseTableHelper.Lot_Master.PRICE, lotPrice(rate, qty.isEmpty() ? null : qty.get(0)));
  DatabaseOpenHelper.getInstance(context).update(DatabaseTableHelper.Lot_Master.TABLE_NAME, values,
    DatabaseTableHelper.Lot_Master.LOT_ID + "=?", new String[]{lotNonNull(lotId)});
 }

 /**
  * Sets the rate the server answered for a submitted lot, and its price to rate x totalQty.
  */
 public static void updateLotPriceAfterLotSubmission(Context context, String lotId, double rate, String totalQty) {
  ContentValues values = new ContentValues();
  values.put(DatabaseTableHelper.Lot_Master.RATE, String.valueOf(rate));
  values.put(DatabaseTableHelper.Lot_Master.PRICE, lotPrice(rate, totalQty));
  DatabaseOpenHelper.getInstance(context).update(DatabaseTableHelper.Lot_Master.TABLE_NAME, values,
    DatabaseTableHelper.Lot_Master.LOT_ID + "=?", new String[]{lotNonNull(lotId)});
 }

 /**
  * Stores the server's answer for a lot's QR range: status, remark and sync flag on every range-type
  * code of the lot; then refreshes the lot's QR flag as insertOrUpdateQRDetails does.
  */
 public static void updateQRRangeDataStatus(Context context, String market, String season, String commodity, String lotRefNo, String status,
   String remark, String isSync) {
  SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
  ContentValues values = new ContentValues();
  values.put(DatabaseTableHelper.QRCodeDetails.STATUS, status);
  values.put(DatabaseTableHelper.QRCodeDetails.REMARK, remark);
  putNonNull(values, DatabaseTableHelper.QRCodeDetails.IS_SYNC, isSync);
  ArrayList<String> args = new ArrayList<>();
  StringBuilder where = new StringBuilder();
  lotEq(where, args, DatabaseTableHelper.QRCodeDetails.MARKET, market);
  lotEq(where, args, DatabaseTableHelper.QRCodeDetails.SEASON, season);
  lotEq(where, args, DatabaseTableHelper.QRCodeDetails.COMMODITY, commodity);
  lotEq(where, args, LOT_QR_LOT_REF_NO, lotRefNo);
  lotEq(where, args, DatabaseTableHelper.QRCodeDetails.QRTYPE, "R");
  db.update(DatabaseTableHelper.QRCodeDetails.TABLE_NAME, values, where.toString(), lotArgs(args));
  lotRefreshQrFlag(db, lotRefNo, commodity);
 }

 /**
  * Appends "column=?" (or "column IS NULL" for a null value) to where, joined by AND.
  */
 private static void lotEq(StringBuilder where, ArrayList<String> args, String column, String value) {
  if (where.length() > 0) {
   where.append(" AND ");
  }
  if (value == null) {
   where.append(column).append(" IS NULL");
  } else {
   where.append(column).append("=?");
   args.add(value);
  }
 }

 private static String[] lotArgs(ArrayList<String> args) {
  return args.toArray(new String[0]);
 }

 /**
  * The value, or "" for null (a null selection argument cannot be bound).
  */
 private static String lotNonNull(String value) {
  return value == null ? "" : value;
 }

 private static String lotLike(String text) {
  return "%" + text + "%";
 }

 /**
  * Now in the SQLite date format the tables use ("yyyy-MM-dd HH:mm:ss").
  */
 private static String lotSqliteNow() {
  return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
 }

 private static double lotDouble(String value) {
  try {
   return Double.parseDouble(value);
  } catch (Exception e) {
   return 0;
  }
 }

 private static int lotInt(String value) {
  try {
   return (int) Double.parseDouble(value);
  } catch (Exception e) {
   return 0;
  }
 }

 /**
  * rate x qty rounded half-up to 2 places, as text; null when qty is not a number.
  */
 private static String lotPrice(double rate, String qty) {
  try {
   return new BigDecimal(rate).multiply(new BigDecimal(qty)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
  } catch (Exception e) {
   return null;
  }
 }

 /**
  * Sum of the first column of the query's rows (0 when there are none).
  */
 private static double lotSum(Context context, String sql, String... args) {
  Cursor c = DatabaseOpenHelper.getInstance(context).rawQuery(sql, args);
  try {
   return c.moveToFirst() && !c.isNull(0) ? c.getDouble(0) : 0;
  } finally {
   c.close();
  }
 }

 private static ArrayList<ModelLot> lotReadLots(Context context, String whereAndOrder, String... args) {
  ArrayList<ModelLot> list = new ArrayList<>();
  Cursor c = DatabaseOpenHelper.getInstance(context).rawQuery("SELECT * FROM " + DatabaseTableHelper.Lot_Master.TABLE_NAME + whereAndOrder, args);
  try {
   while (c.moveToNext()) {
    BigDecimal price = null;
    try {
     price = new BigDecimal(str(c, DatabaseTableHelper.Lot_Master.PRICE));
    } catch (Exception e) {
     // no price stored yet
    }
    ModelLot lot = new ModelLot(str(c, DatabaseTableHelper.Lot_Master.LOT_ID), str(c, DatabaseTableHelper.Lot_Master.ID_TYPE),
      str(c, DatabaseTableHelper.Lot_Master.ID_NO), str(c, DatabaseTableHelper.Lot_Master.COMMODITY),
      lotInt(str(c, DatabaseTableHelper.Lot_Master.NO_BAGS)), str(c, DatabaseTableHelper.Lot_Master.BAG_TYPE),
      str(c, DatabaseTableHelper.Lot_Master.TOTAL_QTY), str(c, DatabaseTableHelper.Lot_Master.BILL_NO),
      str(c, DatabaseTableHelper.Lot_Master.FARMER_NAME), str(c, DatabaseTableHelper.Lot_Master.CREATED_DATE),
      str(c, DatabaseTableHelper.Lot_Master.MODIFIED_DATE), lotDouble(str(c, DatabaseTableHelper.Lot_Master.MOISTURE)),
      str(c, DatabaseTableHelper.Lot_Master.STATUS), str(c, DatabaseTableHelper.Lot_Master.ASSAY_PARAM_KEY),
      str(c, DatabaseTableHelper.Lot_Master.ASSAY_PARAM_VALUES), lotDouble(str(c, DatabaseTableHelper.Lot_Master.RATE)), price,
      str(c, DatabaseTableHelper.Lot_Master.COMM_AGENT_ID), str(c, DatabaseTableHelper.Lot_Master.VILLAGE),
      str(c, DatabaseTableHelper.Lot_Master.SIX_R_NO));
    lot.setCheckNo(str(c, DatabaseTableHelper.Lot_Master.CHECK_NO));
    lot.setGateEntryNo(str(c, DatabaseTableHelper.Lot_Master.GATE_ENTRY_NO));
    lot.setCheckAmt(str(c, DatabaseTableHelper.Lot_Master.CHECK_AMT));
    lot.setInstType(str(c, DatabaseTableHelper.Lot_Master.INST_TYPE));
    lot.setFarmerNoOfBags(str(c, DatabaseTableHelper.Lot_Master.FARMER_NO_OF_BAG));
    lot.setVariety(str(c, DatabaseTableHelper.Lot_Master.VARIETY));
    lot.setRemark(str(c, DatabaseTableHelper.Lot_Master.REMARK));
    String qrFlag = str(c, DatabaseTableHelper.Lot_Master.QR_STATUS_FLAG);
    if (qrFlag != null) {
     lot.setQrStatusFlag(qrFlag);
    }
    lot.setIsHashed("1".equals(str(c, DatabaseTableHelper.Lot_Master.ISHASHED)))
      .setFarmerId(str(c, DatabaseTableHelper.Lot_Master.FARMER_ID))
      .setSeasonId(str(c, DatabaseTableHelper.Lot_Master.SEASON_ID));
    list.add(lot);
   }
  } finally {
   c.close();
  }
  return list;
 }

 private static ModelNewLot lotReadNewLot(Cursor c) {
  ModelNewLot lot = new ModelNewLot();
  lot.setLotReferenceNumber(str(c, DatabaseTableHelper.NewLotCollectionDetails.LOT_REF_NO));
  lot.setLotId(str(c, DatabaseTableHelper.NewLotCollectionDetails.LOT_ID));
  lot.setStateCode(str(c, DatabaseTableHelper.NewLotCollectionDetails.STATE_CODE));
  lot.setMarket(str(c, DatabaseTableHelper.NewLotCollectionDetails.MKT));
  lot.setCommodity(str(c, DatabaseTableHelper.NewLotCollectionDetails.COMMODITY_CODE));
  lot.setSeasonId(str(c, DatabaseTableHelper.NewLotCollectionDetails.SEASON_ID));
  lot.setFarmerId(str(c, DatabaseTableHelper.NewLotCollectionDetails.FARMER_TAC_ID));
  lot.setFarmerName(str(c, DatabaseTableHelper.NewLotCollectionDetails.FARMER_NAME));
  lot.setDocType(str(c, DatabaseTableHelper.NewLotCollectionDetails.DOC_TYPE));
  lot.setDocNumber(str(c, DatabaseTableHelper.NewLotCollectionDetails.DOCUMENT_NUMBER));
  lot.setVehicleType(str(c, DatabaseTableHelper.NewLotCollectionDetails.VEHICLE_TYPE));
  lot.setVehicleNumber(str(c, DatabaseTableHelper.NewLotCollectionDetails.VEHICLE_NUMBER));
  lot.setLotPackType(str(c, DatabaseTableHelper.NewLotCollectionDetails.PACK_TYPE));
  lot.setLotApproxNob(str(c, DatabaseTableHelper.NewLotCollectionDetails.NO_OF_BAGS));
  lot.setLotApproxQuantity(str(c, DatabaseTableHelper.NewLotCollectionDetails.GROSS_QUANTITY));
  lot.setLotNOB(str(c, DatabaseTableHelper.NewLotCollectionDetails.LOT_NO_OF_BAGS));
  lot.setLotActualQty(str(c, DatabaseTableHelper.NewLotCollectionDetails.LOT_ACTUAL_QTY));
  lot.setFarmerNoOfBags(str(c, DatabaseTableHelper.NewLotCollectionDetails.FARMER_NO_OF_BAG));
  lot.setLotBillNo(str(c, DatabaseTableHelper.NewLotCollectionDetails.MANUAL_BILL_NUMBER));
  lot.setLotStatus(str(c, DatabaseTableHelper.NewLotCollectionDetails.STATUS));
  lot.setLotRemarks(str(c, DatabaseTableHelper.NewLotCollectionDetails.REMARKS));
  lot.setLotRejectedQty(str(c, DatabaseTableHelper.NewLotCollectionDetails.LOT_REJ_QTY));
  lot.setLotRejNOB(str(c, DatabaseTableHelper.NewLotCollectionDetails.LOT_REJ_NOB));
  lot.setLotPrice(str(c, DatabaseTableHelper.NewLotCollectionDetails.LOT_PRICE));
  lot.setLotTradeValue(str(c, DatabaseTableHelper.NewLotCollectionDetails.LOT_TRADE_VALUE));
  lot.setAssayingKeys(str(c, DatabaseTableHelper.NewLotCollectionDetails.LOT_ASSAY_KEYS));
  lot.setAssayingValues(str(c, DatabaseTableHelper.NewLotCollectionDetails.LOT_ASSAY_VALUES));
  lot.setLotAssayingStatus(str(c, DatabaseTableHelper.NewLotCollectionDetails.LOT_ASSAY_STATUS));
  lot.setLotAssayingCreatedBy(str(c, DatabaseTableHelper.NewLotCollectionDetails.LOT_ASSAY_CREATED_BY));
  lot.setLotAssayingCreatedDate(str(c, DatabaseTableHelper.NewLotCollectionDetails.LOT_ASSAY_CREATED_DATE));
  lot.setLotAssayingRemarks(str(c, DatabaseTableHelper.NewLotCollectionDetails.LOT_ASSAY_REMARK));
  lot.setLotAssayingApprovalStatus(str(c, DatabaseTableHelper.NewLotCollectionDetails.LOT_ASSAY_APPROVAL_STATUS));
  lot.setLotAssayingApprovalCreatedBy(str(c, DatabaseTableHelper.NewLotCollectionDetails.LOT_ASSAY_APPROVAL_CREATED_BY));
  lot.setLotAssayingApprovalCreatedDate(str(c, DatabaseTableHelper.NewLotCollectionDetails.LOT_ASSAY_APPROVAL_CREATED_DATE));
  lot.setLotAssayingApprovalCreatedRemarks(str(c, DatabaseTableHelper.NewLotCollectionDetails.LOT_ASSAY_APPROVAL_REMARK));
  lot.setLotWeighingStatus(str(c, DatabaseTableHelper.NewLotCollectionDetails.LOT_WEIGHMENT_STATUS));
  lot.setLotWeighingCreatedBy(str(c, DatabaseTableHelper.NewLotCollectionDetails.LOT_WEIGHING_CREATED_BY));
  lot.setLotWeighingCreatedDate(str(c, DatabaseTableHelper.NewLotCollectionDetails.LOT_WEIGHING_CREATED_DATE));
  lot.setLotCreatedBy(str(c, DatabaseTableHelper.NewLotCollectionDetails.LOT_CREATED_BY));
  lot.setLotCreatedDate(str(c, DatabaseTableHelper.NewLotCollectionDetails.LOT_CREATED_DATE));
  lot.setLotModifiedBy(str(c, DatabaseTableHelper.NewLotCollectionDetails.LOT_MODIFIED_BY));
  lot.setLotModifiedDate(str(c, DatabaseTableHelper.NewLotCollectionDetails.LOT_MODIFIED_DATE));
  return lot;
 }

 private static ArrayList<ModelQR> lotReadQRs(Context context, String whereAndOrder, String... args) {
  ArrayList<ModelQR> list = new ArrayList<>();
  Cursor c = DatabaseOpenHelper.getInstance(context).rawQuery("SELECT * FROM " + DatabaseTableHelper.QRCodeDetails.TABLE_NAME + whereAndOrder, args);
  try {
   while (c.moveToNext()) {
    ModelQR qr = new ModelQR();
    qr.setQrtxt(str(c, DatabaseTableHelper.QRCodeDetails.QR_STRING));
    qr.setLotRefNo(str(c, LOT_QR_LOT_REF_NO));
    qr.setMarket(str(c, DatabaseTableHelper.QRCodeDetails.MARKET));
    qr.setCommodity(str(c, DatabaseTableHelper.QRCodeDetails.COMMODITY));
    qr.setSeason(str(c, DatabaseTableHelper.QRCodeDetails.SEASON));
    qr.setFarmerTac(str(c, DatabaseTableHelper.QRCodeDetails.FARMER_TAC));
    qr.setIsSync(str(c, DatabaseTableHelper.QRCodeDetails.IS_SYNC));
    qr.setStatus(str(c, DatabaseTableHelper.QRCodeDetails.STATUS));
    qr.setRemark(str(c, DatabaseTableHelper.QRCodeDetails.REMARK));
    qr.setQrDate(str(c, DatabaseTableHelper.QRCodeDetails.QRDATE));
    qr.setSerialNo(str(c, DatabaseTableHelper.QRCodeDetails.SERAILNO));
    qr.setNoOfBags(str(c, DatabaseTableHelper.QRCodeDetails.NOOFBAGS));
    qr.setCreatedBy(str(c, DatabaseTableHelper.QRCodeDetails.CREATEDBY));
    qr.setQrType(str(c, DatabaseTableHelper.QRCodeDetails.QRTYPE));
    list.add(qr);
   }
  } finally {
   c.close();
  }
  return list;
 }

 /**
  * QR codes of one lot, optionally of one type and with a sync condition ("='N'" or "<>'N'").
  */
 private static ArrayList<ModelQR> lotQRsOfLot(Context context, String lotRefNo, String season, String commodity, String market, String qrType,
   String syncCondition) {
  ArrayList<String> args = new ArrayList<>();
  StringBuilder where = new StringBuilder();
  lotEq(where, args, LOT_QR_LOT_REF_NO, lotRefNo);
  lotEq(where, args, DatabaseTableHelper.QRCodeDetails.SEASON, season);
  lotEq(where, args, DatabaseTableHelper.QRCodeDetails.COMMODITY, commodity);
  lotEq(where, args, DatabaseTableHelper.QRCodeDetails.MARKET, market);
  if (qrType != null) {
   lotEq(where, args, DatabaseTableHelper.QRCodeDetails.QRTYPE, qrType);
  }
  if (syncCondition != null) {
   where.append(" AND ").append(DatabaseTableHelper.QRCodeDetails.IS_SYNC).append(syncCondition);
  }
  return lotReadQRs(context, " WHERE " + where + " ORDER BY rowid", lotArgs(args));
 }

 private static boolean lotQRExists(Context context, ModelQR qr, String syncCondition) {
  ArrayList<String> args = new ArrayList<>();
  StringBuilder where = new StringBuilder();
  lotEq(where, args, DatabaseTableHelper.QRCodeDetails.QR_STRING, qr.getQrtxt());
  lotEq(where, args, DatabaseTableHelper.QRCodeDetails.MARKET, qr.getMarket());
  lotEq(where, args, DatabaseTableHelper.QRCodeDetails.COMMODITY, qr.getCommodity());
  lotEq(where, args, DatabaseTableHelper.QRCodeDetails.SEASON, qr.getSeason());
  return !readStrings(context, "SELECT 1 FROM " + DatabaseTableHelper.QRCodeDetails.TABLE_NAME + " WHERE " + where + " AND "
    + DatabaseTableHelper.QRCodeDetails.IS_SYNC + syncCondition + " LIMIT 1", lotArgs(args)).isEmpty();
 }

 /**
  * Sets QR_STATUS_FLAG of the lot (id equal to the reference number or starting with it and "(")
  * to "Y" when it has at least as many synced QR codes as bags, else "N".
  */
 private static void lotRefreshQrFlag(SQLiteDatabase db, String lotRefNo, String commodity) {
  if (lotRefNo == null || commodity == null) {
   return;
  }
  db.execSQL("UPDATE " + DatabaseTableHelper.Lot_Master.TABLE_NAME + " SET " + DatabaseTableHelper.Lot_Master.QR_STATUS_FLAG
    + "=CASE WHEN CAST(" + DatabaseTableHelper.Lot_Master.NO_BAGS + " AS INTEGER)>0 AND (SELECT COUNT(*) FROM "
    + DatabaseTableHelper.QRCodeDetails.TABLE_NAME + " WHERE " + LOT_QR_LOT_REF_NO + "=? AND " + DatabaseTableHelper.QRCodeDetails.COMMODITY
    + "=? AND " + DatabaseTableHelper.QRCodeDetails.IS_SYNC + "<>'N')>=CAST(" + DatabaseTableHelper.Lot_Master.NO_BAGS
    + " AS INTEGER) THEN 'Y' ELSE 'N' END WHERE (" + DatabaseTableHelper.Lot_Master.LOT_ID + "=? OR "
    + DatabaseTableHelper.Lot_Master.LOT_ID + " LIKE ?) AND " + DatabaseTableHelper.Lot_Master.COMMODITY + "=?",
    new Object[]{lotRefNo, commodity, lotRefNo, lotRefNo + "(%", commodity});
 }

 // ======================================== duplicate/rejected lots ========================================

 /**
  * Deletes every stored duplicate lot (before the list the server sent is stored).
  */
 public static void DeleteDuplicateLots(Context context) {
  DatabaseOpenHelper.getInstance(context).delete(DatabaseTableHelper.Duplicate_Lot_Master.TABLE_NAME, null, null);
 }

 /**
  * The duplicate lots of the centre: each lot flagged duplicate, with the farmer's other lots of
  * the same commodity (same farmer id, or same id number) as its children
  * (getModelDuplcateLots). A non-empty query keeps the flagged lots whose id, farmer name or farmer
  * id contains it. Empty list when none.
  */
 public static ArrayList<ModelDuplicateLot> getDuplicateLots(Context context, String centerId, String query) {
  String where = " WHERE IFNULL(" + DatabaseTableHelper.Duplicate_Lot_Master.MKT_CODE + ",'')=? AND IFNULL("
    + DatabaseTableHelper.Duplicate_Lot_Master.IS_DUPLICATE + ",'')<>'0'";
  String[] args = {lotNonNull(centerId)};
  if (!TextUtils.isEmpty(query)) {
   where += " AND (" + DatabaseTableHelper.Duplicate_Lot_Master.LOT_ID + " LIKE ? OR " + DatabaseTableHelper.Duplicate_Lot_Master.FARMER_NAME
     + " LIKE ? OR " + DatabaseTableHelper.Duplicate_Lot_Master.FARMER_REG_ID + " LIKE ?)";
   args = new String[]{lotNonNull(centerId), lotLike(query), lotLike(query), lotLike(query)};
  }
  ArrayList<ModelDuplicateLot> list = lotReadDuplicates(context, where + " ORDER BY rowid", args);
  for (ModelDuplicateLot lot : list) {
   lot.setModelDuplcateLots(lotReadDuplicates(context, " WHERE IFNULL(" + DatabaseTableHelper.Duplicate_Lot_Master.MKT_CODE + ",'')=? AND "
     + DatabaseTableHelper.Duplicate_Lot_Master.IS_DUPLICATE + "='0' AND " + DatabaseTableHelper.Duplicate_Lot_Master.LOT_ID + "<>? AND "
     + DatabaseTableHelper.Duplicate_Lot_Master.COMMODITY + "=? AND ((" + DatabaseTableHelper.Duplicate_Lot_Master.FARMER_REG_ID + "=? AND "
     + DatabaseTableHelper.Duplicate_Lot_Master.FARMER_REG_ID + "<>'') OR " + DatabaseTableHelper.Duplicate_Lot_Master.ID_NO + "=?) ORDER BY rowid",
     lotNonNull(centerId), lotNonNull(lot.getLotId()), lotNonNull(lot.getCommodity()), lotNonNull(lot.getFarmerRegID()), lotNonNull(lot.getDocNo())));
  }
  return list;
 }

 /**
  * Lot rejections saved on this device and not yet sent (status "SAVED"), oldest first.
  */
 public static ArrayList<ModelLotRejectionDetails> getNonSyncedRejectedLots(Context context) {
  return lotReadRejections(context, " WHERE " + DatabaseTableHelper.LotRejectionDetails.STATUS + "='SAVED' ORDER BY rowid");
 }

 /**
  * Every lot rejection, newest first; a non-empty filter keeps those whose lot id, farmer name,
  * commodity or status contains it.
  */
 public static ArrayList<ModelLotRejectionDetails> getrejectedLots(Context context, String filterText) {
  if (TextUtils.isEmpty(filterText)) {
   return lotReadRejections(context, " ORDER BY rowid DESC");
  }
  String like = lotLike(filterText);
  return lotReadRejections(context, " WHERE " + DatabaseTableHelper.LotRejectionDetails.LOT_ID + " LIKE ? OR "
    + DatabaseTableHelper.LotRejectionDetails.FARMERNAME + " LIKE ? OR " + DatabaseTableHelper.LotRejectionDetails.COMMODITY + " LIKE ? OR "
    + DatabaseTableHelper.LotRejectionDetails.STATUS + " LIKE ? ORDER BY rowid DESC", like, like, like, like);
 }

 /**
  * Stores the duplicate lots the server sent (TC 9031), keyed by lot id, under the centre of the
  * settings.
  */
 public static void insertOrUpdateDuplicateLots(Context context, ArrayList<ModelDuplicateLot> lots) {
  String centerId = new AppPreferences(context).getCenterID();
  SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
  db.beginTransaction();
  try {
   for (ModelDuplicateLot lot : lots) {
    if (lot.getLotId() == null) {
     continue;
    }
    ContentValues values = new ContentValues();
    values.put(DatabaseTableHelper.Duplicate_Lot_Master.LOT_ID, lot.getLotId());
    values.put(DatabaseTableHelper.Duplicate_Lot_Master.ID_TYPE, lot.getDocType());
    values.put(DatabaseTableHelper.Duplicate_Lot_Master.ID_NO, lot.getDocNo());
    values.put(DatabaseTableHelper.Duplicate_Lot_Master.COMMODITY, lot.getCommodity());
    values.put(DatabaseTableHelper.Duplicate_Lot_Master.VARIETY, lot.getVariety());
    values.put(DatabaseTableHelper.Duplicate_Lot_Master.SEASON_ID, lot.getSeasonId());
    values.put(DatabaseTableHelper.Duplicate_Lot_Master.NO_BAGS, lot.getNo_Bags());
    values.put(DatabaseTableHelper.Duplicate_Lot_Master.TOTAL_QTY, lot.getTotalQty());
    values.put(DatabaseTableHelper.Duplicate_Lot_Master.BILL_NO, lot.getBillNo());
    values.put(DatabaseTableHelper.Duplicate_Lot_Master.BAG_TYPE, lot.getBagType());
    values.put(DatabaseTableHelper.Duplicate_Lot_Master.FARMER_NAME, lot.getFarmerName());
    values.put(DatabaseTableHelper.Duplicate_Lot_Master.FARMER_REG_ID, lot.getFarmerRegID());
    values.put(DatabaseTableHelper.Duplicate_Lot_Master.CREATED_DATE, lot.getCreateDate());
    values.put(DatabaseTableHelper.Duplicate_Lot_Master.MODIFIED_DATE, lot.getModifiedDate());
    values.put(DatabaseTableHelper.Duplicate_Lot_Master.STATUS, lot.getStatus());
    values.put(DatabaseTableHelper.Duplicate_Lot_Master.ASSAY_PARAM_KEY, lot.getAssayParamKeys());
    values.put(DatabaseTableHelper.Duplicate_Lot_Master.ASSAY_PARAM_VALUES, lot.getAssayParamValues());
    values.put(DatabaseTableHelper.Duplicate_Lot_Master.RATE, String.valueOf(lot.getRate()));
    values.put(DatabaseTableHelper.Duplicate_Lot_Master.PRICE, lot.getPrice() == null ? null : lot.getPrice().toPlainString());
    values.put(DatabaseTableHelper.Duplicate_Lot_Master.IS_DUPLICATE, lot.getIsDuplicate());
    values.put(DatabaseTableHelper.Duplicate_Lot_Master.ISHASHED, Boolean.TRUE.equals(lot.getIsHashed()) ? 1 : 0);
    values.put(DatabaseTableHelper.Duplicate_Lot_Master.MKT_CODE, centerId);
    upsertRow(db, DatabaseTableHelper.Duplicate_Lot_Master.TABLE_NAME, values, DatabaseTableHelper.Duplicate_Lot_Master.LOT_ID);
   }
   db.setTransactionSuccessful();
  } finally {
   db.endTransaction();
  }
 }

 /**
  * Stores the lot rejection keyed by lot id (a new row, or the stored one updated).
  */
 public static void insertOrUpdateLotRejectionDetails(Context context, ModelLotRejectionDetails rejection) {
  ContentValues values = new ContentValues();
  values.put(DatabaseTableHelper.LotRejectionDetails.LOT_ID, rejection.getLotID());
  values.put(DatabaseTableHelper.LotRejectionDetails.ID_TYPE, rejection.getIdType());
  values.put(DatabaseTableHelper.LotRejectionDetails.ID_NUMBER, rejection.getIdNumber());
  values.put(DatabaseTableHelper.LotRejectionDetails.FARMERNAME, rejection.getFarmerName());
  putNonNull(values, DatabaseTableHelper.LotRejectionDetails.FARMER_ID, rejection.getFarmerId());
  values.put(DatabaseTableHelper.LotRejectionDetails.COMMODITY, rejection.getCommodity());
  putNonNull(values, DatabaseTableHelper.LotRejectionDetails.VARIETY, rejection.getVariety());
  putNonNull(values, DatabaseTableHelper.LotRejectionDetails.SEASON_ID, rejection.getSeasonId());
  values.put(DatabaseTableHelper.LotRejectionDetails.BAGTYPE, rejection.getBagType());
  values.put(DatabaseTableHelper.LotRejectionDetails.REJECTEDBAGS, String.valueOf(rejection.getRejectedBags()));
  values.put(DatabaseTableHelper.LotRejectionDetails.REJECTEDQTY, rejection.getRejectedQty());
  if (rejection.getNo_Bag() > 0) {
   values.put(DatabaseTableHelper.LotRejectionDetails.NO_BAGS, String.valueOf(rejection.getNo_Bag()));
  }
  values.put(DatabaseTableHelper.LotRejectionDetails.REMARK, rejection.getRemark());
  values.put(DatabaseTableHelper.LotRejectionDetails.REJECTIONDATE, rejection.getRejectionDate());
  values.put(DatabaseTableHelper.LotRejectionDetails.STATUS, rejection.getStatus());
  putNonNull(values, DatabaseTableHelper.LotRejectionDetails.ASSAY_PARAM_KEY, rejection.getAssayParamKeys());
  putNonNull(values, DatabaseTableHelper.LotRejectionDetails.ASSAY_PARAM_VALUES, rejection.getAssayParamValues());
  values.put(DatabaseTableHelper.LotRejectionDetails.ISHASHED, rejection.getIsHashed() ? 1 : 0);
  putNonNull(values, DatabaseTableHelper.LotRejectionDetails.CREATED_DATE, rejection.getCreatedDate());
  putNonNull(values, DatabaseTableHelper.LotRejectionDetails.MODIFIED_DATE,
    rejection.getModifieddate() != null ? rejection.getModifieddate() : rejection.getModifiedDate());
  upsertRow(DatabaseOpenHelper.getInstance(context), DatabaseTableHelper.LotRejectionDetails.TABLE_NAME, values,
    DatabaseTableHelper.LotRejectionDetails.LOT_ID);
 }

 /**
  * Sets the status of the duplicate lot.
  */
 public static void UpdateDuplicateLotStatus(Context context, String status, String lotId) {
  ContentValues values = new ContentValues();
  values.put(DatabaseTableHelper.Duplicate_Lot_Master.STATUS, status);
  DatabaseOpenHelper.getInstance(context).update(DatabaseTableHelper.Duplicate_Lot_Master.TABLE_NAME, values,
    DatabaseTableHelper.Duplicate_Lot_Master.LOT_ID + "=?", new String[]{lotNonNull(lotId)});
 }

 private static ArrayList<ModelDuplicateLot> lotReadDuplicates(Context context, String whereAndOrder, String... args) {
  ArrayList<ModelDuplicateLot> list = new ArrayList<>();
  Cursor c = DatabaseOpenHelper.getInstance(context).rawQuery("SELECT * FROM " + DatabaseTableHelper.Duplicate_Lot_Master.TABLE_NAME
    + whereAndOrder, args);
  try {
   while (c.moveToNext()) {
    BigDecimal price = null;
    try {
     price = new BigDecimal(str(c, DatabaseTableHelper.Duplicate_Lot_Master.PRICE));
    } catch (Exception e) {
     // no price stored
    }
    ModelDuplicateLot lot = new ModelDuplicateLot(str(c, DatabaseTableHelper.Duplicate_Lot_Master.LOT_ID),
      str(c, DatabaseTableHelper.Duplicate_Lot_Master.ID_TYPE), str(c, DatabaseTableHelper.Duplicate_Lot_Master.ID_NO),
      str(c, DatabaseTableHelper.Duplicate_Lot_Master.COMMODITY), str(c, DatabaseTableHelper.Duplicate_Lot_Master.NO_BAGS),
      str(c, DatabaseTableHelper.Duplicate_Lot_Master.BAG_TYPE), str(c, DatabaseTableHelper.Duplicate_Lot_Master.TOTAL_QTY),
      str(c, DatabaseTableHelper.Duplicate_Lot_Master.BILL_NO), str(c, DatabaseTableHelper.Duplicate_Lot_Master.FARMER_NAME),
      str(c, DatabaseTableHelper.Duplicate_Lot_Master.CREATED_DATE), str(c, DatabaseTableHelper.Duplicate_Lot_Master.MODIFIED_DATE),
      str(c, DatabaseTableHelper.Duplicate_Lot_Master.STATUS), str(c, DatabaseTableHelper.Duplicate_Lot_Master.ASSAY_PARAM_KEY),
      str(c, DatabaseTableHelper.Duplicate_Lot_Master.ASSAY_PARAM_VALUES), lotDouble(str(c, DatabaseTableHelper.Duplicate_Lot_Master.RATE)),
      price, str(c, DatabaseTableHelper.Duplicate_Lot_Master.IS_DUPLICATE), str(c, DatabaseTableHelper.Duplicate_Lot_Master.FARMER_REG_ID));
    lot.setMktCode(str(c, DatabaseTableHelper.Duplicate_Lot_Master.MKT_CODE));
    lot.setSeasonId(str(c, DatabaseTableHelper.Duplicate_Lot_Master.SEASON_ID));
    lot.setVariety(str(c, DatabaseTableHelper.Duplicate_Lot_Master.VARIETY));
    lot.setIsHashed("1".equals(str(c, DatabaseTableHelper.Duplicate_Lot_Master.ISHASHED)));
    list.add(lot);
   }
  } finally {
   c.close();
  }
  return list;
 }

 private static ArrayList<ModelLotRejectionDetails> lotReadRejections(Context context, String whereAndOrder, String... args) {
  ArrayList<ModelLotRejectionDetails> list = new ArrayList<>();
  Cursor c = DatabaseOpenHelper.getInstance(context).rawQuery("SELECT * FROM " + DatabaseTableHelper.LotRejectionDetails.TABLE_NAME
    + whereAndOrder, args);
  try {
   while (c.moveToNext()) {
    ModelLotRejectionDetails rejection = new ModelLotRejectionDetails(str(c, DatabaseTableHelper.LotRejectionDetails.LOT_ID),
      str(c, DatabaseTableHelper.LotRejectionDetails.ID_TYPE), str(c, DatabaseTableHelper.LotRejectionDetails.ID_NUMBER),
      str(c, DatabaseTableHelper.LotRejectionDetails.FARMERNAME), str(c, DatabaseTableHelper.LotRejectionDetails.COMMODITY),
      str(c, DatabaseTableHelper.LotRejectionDetails.BAGTYPE), lotInt(str(c, DatabaseTableHelper.LotRejectionDetails.REJECTEDBAGS)),
      str(c, DatabaseTableHelper.LotRejectionDetails.REJECTEDQTY), str(c, DatabaseTableHelper.LotRejectionDetails.REMARK),
      str(c, DatabaseTableHelper.LotRejectionDetails.REJECTIONDATE), str(c, DatabaseTableHelper.LotRejectionDetails.STATUS));
    rejection.setFarmerId(str(c, DatabaseTableHelper.LotRejectionDetails.FARMER_ID));
    rejection.setSeasonId(str(c, DatabaseTableHelper.LotRejectionDetails.SEASON_ID));
    rejection.setVariety(str(c, DatabaseTableHelper.LotRejectionDetails.VARIETY));
    rejection.setNo_Bag(lotInt(str(c, DatabaseTableHelper.LotRejectionDetails.NO_BAGS)));
    rejection.setAssayParamKeys(str(c, DatabaseTableHelper.LotRejectionDetails.ASSAY_PARAM_KEY));
    rejection.setAssayParamValues(str(c, DatabaseTableHelper.LotRejectionDetails.ASSAY_PARAM_VALUES));
    rejection.setIsHashed("1".equals(str(c, DatabaseTableHelper.LotRejectionDetails.ISHASHED)));
    rejection.setCreatedDate(str(c, DatabaseTableHelper.LotRejectionDetails.CREATED_DATE));
    rejection.setModifieddate(str(c, DatabaseTableHelper.LotRejectionDetails.MODIFIED_DATE));
    rejection.setModifiedDate(str(c, DatabaseTableHelper.LotRejectionDetails.MODIFIED_DATE));
    list.add(rejection);
   }
  } finally {
   c.close();
  }
  return list;
 }

 // ======================================== inventory/bag receipts/DO/RO ========================================

 /**
  * Deletes the inventory rows that carry no season (left by versions and SMS replies that stored
  * stock without one); run when the app version changes.
  */
 public static void deleteOldDataFromViewInventory(Context context) {
  DatabaseOpenHelper.getInstance(context).delete(DatabaseTableHelper.ViewInventory.TABLE_NAME,
    "IFNULL(" + DatabaseTableHelper.ViewInventory.SEASON_ID + ",'')=''", null);
 }

 /**
  * The commodities held in inventory (one entry each, bag types left out), by name.
  */
 public static ArrayList<ModelViewInventory> getAllCommoditiesFromViewInventory(Context context) {
  return lotReadInventory(context, "SELECT " + DatabaseTableHelper.ViewInventory.COMMODITY + ", SUM(" + DatabaseTableHelper.ViewInventory.QTY
    + ") AS " + DatabaseTableHelper.ViewInventory.QTY + " FROM " + DatabaseTableHelper.ViewInventory.TABLE_NAME + " WHERE "
    + DatabaseTableHelper.ViewInventory.COMMODITY + " NOT IN (SELECT IFNULL(" + DatabaseTableHelper.MasterData.CommodityMaster.PACK_TYPE
    + ",'') FROM " + DatabaseTableHelper.MasterData.CommodityMaster.TABLE_NAME + ") GROUP BY " + DatabaseTableHelper.ViewInventory.COMMODITY
    + " ORDER BY " + DatabaseTableHelper.ViewInventory.COMMODITY);
 }

 /**
  * Every inventory row (commodities and bag types, per season), by commodity and season.
  */
 public static ArrayList<ModelViewInventory> getAllViewInventoryCommodities(Context context) {
  return lotReadInventory(context, "SELECT * FROM " + DatabaseTableHelper.ViewInventory.TABLE_NAME + " ORDER BY "
    + DatabaseTableHelper.ViewInventory.COMMODITY + ", " + DatabaseTableHelper.ViewInventory.SEASON_ID);
 }

 /**
  * One row per bag type of the centre's commodities: bags in inventory (available), bags of the
  * lots collected in them (used) and bags of rejected bag receipts (damaged).
  */
 public static ArrayList<ModelBagTracker> getBagTrackerList(Context context) {
  ArrayList<ModelBagTracker> list = new ArrayList<>();
  String bagType = DatabaseTableHelper.MasterData.CommodityMaster.PACK_TYPE;
  Cursor c = DatabaseOpenHelper.getInstance(context).rawQuery("SELECT b." + bagType + ", (SELECT IFNULL(SUM("
    + DatabaseTableHelper.ViewInventory.QTY + "),0) FROM " + DatabaseTableHelper.ViewInventory.TABLE_NAME + " WHERE "
    + DatabaseTableHelper.ViewInventory.COMMODITY + "=b." + bagType + "), (SELECT IFNULL(SUM(CAST(" + DatabaseTableHelper.Lot_Master.NO_BAGS
    + " AS INTEGER)),0) FROM " + DatabaseTableHelper.Lot_Master.TABLE_NAME + " WHERE " + DatabaseTableHelper.Lot_Master.BAG_TYPE + "=b."
    + bagType + "), (SELECT IFNULL(SUM(CAST(" + DatabaseTableHelper.DispatchFromWH.DISPATCHED_NO_BAGS + " AS INTEGER)),0) FROM "
    + DatabaseTableHelper.DispatchFromWH.TABLE_NAME + " WHERE " + DatabaseTableHelper.DispatchFromWH.COMMODITY + "=b." + bagType + " AND "
    + DatabaseTableHelper.DispatchFromWH.STATUS + "='REJECTED') FROM (SELECT DISTINCT " + bagType + " FROM "
    + DatabaseTableHelper.MasterData.CommodityMaster.TABLE_NAME + " WHERE " + DatabaseTableHelper.MasterData.CommodityMaster.PROCUREMENT_CENTER
    + "=? AND IFNULL(" + bagType + ",'')<>'') b ORDER BY b." + bagType, new String[]{lotNonNull(new AppPreferences(context).getCenterID())});
  try {
   while (c.moveToNext()) {
    list.add(new ModelBagTracker(c.getString(0), (int) c.getDouble(1), c.getInt(2), c.getInt(3)));
   }
  } finally {
   c.close();
  }
  return list;
 }

 /**
  * Commodity of the RO (DO) number: from RODetails, else from a dispatch against it; null when
  * unknown.
  */
 public static String getCommodityFromDO(Context context, String doNumber) {
  if (doNumber == null) {
   return null;
  }
  ArrayList<String> commodity = readStrings(context, "SELECT " + DatabaseTableHelper.RO_Details.COMMODITY + " FROM "
    + DatabaseTableHelper.RO_Details.TABLE_NAME + " WHERE " + DatabaseTableHelper.RO_Details.RONO + "=? LIMIT 1", doNumber);
  if (commodity.isEmpty()) {
   commodity = readStrings(context, "SELECT " + DatabaseTableHelper.DISPATCH_MASTER.COMMODITY + " FROM "
     + DatabaseTableHelper.DISPATCH_MASTER.TABLE_NAME + " WHERE " + DatabaseTableHelper.DISPATCH_MASTER.DONO + "=? LIMIT 1", doNumber);
  }
  return commodity.isEmpty() ? null : commodity.get(0);
 }

 /**
  * Every bag receipt (dispatch from warehouse), last modified first.
  */
 public static ArrayList<ModelDOFromPCHolder> getListDOFromPCFromDB(Context context) {
  ArrayList<ModelDOFromPCHolder> list = new ArrayList<>();
  Cursor c = DatabaseOpenHelper.getInstance(context).rawQuery("SELECT * FROM " + DatabaseTableHelper.DispatchFromWH.TABLE_NAME + " ORDER BY "
    + DatabaseTableHelper.DispatchFromWH.MODIFIED_DATE + " DESC, rowid DESC", null);
  try {
   while (c.moveToNext()) {
    ModelDOFromPCHolder holder = new ModelDOFromPCHolder(str(c, DatabaseTableHelper.DispatchFromWH.DID),
      str(c, DatabaseTableHelper.DispatchFromWH.MODIFIED_DATE), str(c, DatabaseTableHelper.DispatchFromWH.VEHICLE_NO),
      lotDouble(str(c, DatabaseTableHelper.DispatchFromWH.DISPACHTED_QTY)), str(c, DatabaseTableHelper.DispatchFromWH.STATUS),
      str(c, DatabaseTableHelper.DispatchFromWH.WAREHOUSE_CODE), str(c, DatabaseTableHelper.DispatchFromWH.COMMODITY),
      lotInt(str(c, DatabaseTableHelper.DispatchFromWH.DISPATCHED_NO_BAGS)), lotDouble(str(c, DatabaseTableHelper.DispatchFromWH.DISPACHTED_QTY)),
      lotInt(str(c, DatabaseTableHelper.DispatchFromWH.ACTUAL_NO_BAGS)), lotDouble(str(c, DatabaseTableHelper.DispatchFromWH.ACTUAL_QTY)),
      str(c, DatabaseTableHelper.DispatchFromWH.CREATED_DATE));
    holder.setAssayParamKeys(str(c, DatabaseTableHelper.DispatchFromWH.ASSAY_PARAM_KEY));
    holder.setAssayParamValues(str(c, DatabaseTableHelper.DispatchFromWH.ASSAY_PARAM_VALUES));
    holder.setRtype(str(c, DatabaseTableHelper.DispatchFromWH.REJECTTYPE));
    holder.setRemark(str(c, DatabaseTableHelper.DispatchFromWH.REMARK));
    holder.setMarket(str(c, DatabaseTableHelper.DispatchFromWH.MKT));
    holder.setRoNo(str(c, DatabaseTableHelper.DispatchFromWH.RONO));
    holder.setInid(str(c, DatabaseTableHelper.DispatchFromWH.INSTANCE_ID));
    list.add(holder);
   }
  } finally {
   c.close();
  }
  return list;
 }

 /**
  * Inventory quantity of the commodity in the season (0 when none is stored).
  */
 public static double getQuantityOnSeasonIdForCommodity(Context context, String commodity, String seasonId) {
  return lotSum(context, "SELECT SUM(" + DatabaseTableHelper.ViewInventory.QTY + ") FROM " + DatabaseTableHelper.ViewInventory.TABLE_NAME
    + " WHERE " + DatabaseTableHelper.ViewInventory.COMMODITY + "=? AND " + DatabaseTableHelper.ViewInventory.SEASON_ID + "=?",
    lotNonNull(commodity), lotNonNull(seasonId));
 }

 /**
  * Commodity of the bag receipt, or null when it is not stored.
  */
 public static String getReceiptCommodity(Context context, String dispatchId) {
  ArrayList<String> commodity = readStrings(context, "SELECT " + DatabaseTableHelper.DispatchFromWH.COMMODITY + " FROM "
    + DatabaseTableHelper.DispatchFromWH.TABLE_NAME + " WHERE " + DatabaseTableHelper.DispatchFromWH.DID + "=? LIMIT 1", lotNonNull(dispatchId));
  return commodity.isEmpty() ? null : commodity.get(0);
 }

 /**
  * The RO with the number, or null when it is not stored.
  */
 public static ModelDeliveryOrderHolder getRODetailsfromDB(Context context, String roNumber) {
  ArrayList<ModelDeliveryOrderHolder> list = lotReadROs(context, " WHERE " + DatabaseTableHelper.RO_Details.RONO + "=? LIMIT 1",
    lotNonNull(roNumber));
  return list.isEmpty() ? null : list.get(0);
 }

 /**
  * Every RO, newest first.
  */
 public static ArrayList<ModelDeliveryOrderHolder> getROListfromDB(Context context) {
  return lotReadROs(context, " ORDER BY rowid DESC");
 }

 /**
  * The seasons in which the commodity is held, each with its quantity, by season.
  */
 public static ArrayList<ModelViewInventory> getSeasonIdForCommodity(Context context, String commodity) {
  return lotReadInventory(context, "SELECT " + DatabaseTableHelper.ViewInventory.COMMODITY + ", " + DatabaseTableHelper.ViewInventory.SEASON_ID
    + ", SUM(" + DatabaseTableHelper.ViewInventory.QTY + ") AS " + DatabaseTableHelper.ViewInventory.QTY + " FROM "
    + DatabaseTableHelper.ViewInventory.TABLE_NAME + " WHERE " + DatabaseTableHelper.ViewInventory.COMMODITY + "=? AND IFNULL("
    + DatabaseTableHelper.ViewInventory.SEASON_ID + ",'')<>'' GROUP BY " + DatabaseTableHelper.ViewInventory.SEASON_ID + " ORDER BY "
    + DatabaseTableHelper.ViewInventory.SEASON_ID, lotNonNull(commodity));
 }

 /**
  * Stores the stock the server reported for a commodity or bag type: updates the row of the same
  * centre, commodity and season (a null season counts as ""), keeping its created date, or adds a
  * row.
  */
 public static void insertOrUpdateViewInventoryCommodity(Context context, ModelViewInventory inventory) {
  SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
  ContentValues values = new ContentValues();
  values.put(DatabaseTableHelper.ViewInventory.INSTANCE_ID, inventory.getInstanceId());
  values.put(DatabaseTableHelper.ViewInventory.QTY, inventory.getQty());
  values.put(DatabaseTableHelper.ViewInventory.MODIFIED_DATE, inventory.getModifiedDate());
  values.put(DatabaseTableHelper.ViewInventory.STATUS, inventory.getStatus());
  String[] key = {lotNonNull(inventory.getPc()), lotNonNull(inventory.getCommodity()), lotNonNull(inventory.getSeasonId())};
  if (db.update(DatabaseTableHelper.ViewInventory.TABLE_NAME, values, DatabaseTableHelper.ViewInventory.PC + "=? AND "
    + DatabaseTableHelper.ViewInventory.COMMODITY + "=? AND IFNULL(" + DatabaseTableHelper.ViewInventory.SEASON_ID + ",'')=?", key) == 0) {
   values.put(DatabaseTableHelper.ViewInventory.PC, key[0]);
   values.put(DatabaseTableHelper.ViewInventory.COMMODITY, key[1]);
   values.put(DatabaseTableHelper.ViewInventory.SEASON_ID, key[2]);
   values.put(DatabaseTableHelper.ViewInventory.CREATED_DATE, inventory.getCreatedDate());
   db.insert(DatabaseTableHelper.ViewInventory.TABLE_NAME, null, values);
  }
 }

 /**
  * Stores an accepted bag receipt: status, received bags and quantity, modified now.
  */
 public static void UpdateAcceptBagReceiptStatus(Context context, String status, ModelDOFromPCHolder receipt) {
  ContentValues values = new ContentValues();
  values.put(DatabaseTableHelper.DispatchFromWH.STATUS, status);
  values.put(DatabaseTableHelper.DispatchFromWH.ACTUAL_NO_BAGS, String.valueOf(receipt.getActual_no_bags()));
  values.put(DatabaseTableHelper.DispatchFromWH.ACTUAL_QTY, String.valueOf(receipt.getActual_qty()));
  values.put(DatabaseTableHelper.DispatchFromWH.MODIFIED_DATE, lotSqliteNow());
  DatabaseOpenHelper.getInstance(context).update(DatabaseTableHelper.DispatchFromWH.TABLE_NAME, values,
    DatabaseTableHelper.DispatchFromWH.DID + "=?", new String[]{lotNonNull(receipt.getDid())});
 }

 /**
  * Stores the bag-receipt status an SMS reply brought (9067 accepted, 9068 rejected): the status it
  * carries, or "CONFIRMED" / "REJECTED" by its code when it carries none.
  */
 public static void UpdateBagReceiptStatus(Context context, ModelDOFromPCHolder receipt) {
  String status = receipt.getStatus();
  if (TextUtils.isEmpty(status)) {
   status = receipt.getTc() == 9068 ? "REJECTED" : "CONFIRMED";
  }
  ContentValues values = new ContentValues();
  values.put(DatabaseTableHelper.DispatchFromWH.STATUS, status);
  values.put(DatabaseTableHelper.DispatchFromWH.MODIFIED_DATE, lotSqliteNow());
  DatabaseOpenHelper.getInstance(context).update(DatabaseTableHelper.DispatchFromWH.TABLE_NAME, values,
    DatabaseTableHelper.DispatchFromWH.DID + "=?", new String[]{lotNonNull(receipt.getDid())});
 }

 /**
  * Stores a rejected bag receipt: status, rejection type and remark, modified now.
  */
 public static void UpdateRejectBagReceiptStatus(Context context, String status, ModelDOFromPCHolder receipt) {
  ContentValues values = new ContentValues();
  values.put(DatabaseTableHelper.DispatchFromWH.STATUS, status);
  values.put(DatabaseTableHelper.DispatchFromWH.REJECTTYPE, receipt.getRtype());
  values.put(DatabaseTableHelper.DispatchFromWH.REMARK, receipt.getRemark());
  values.put(DatabaseTableHelper.DispatchFromWH.MODIFIED_DATE, lotSqliteNow());
  DatabaseOpenHelper.getInstance(context).update(DatabaseTableHelper.DispatchFromWH.TABLE_NAME, values,
    DatabaseTableHelper.DispatchFromWH.DID + "=?", new String[]{lotNonNull(receipt.getDid())});
 }

 /**
  * Sets the quantity of the lot's commodity (read from LOT_MASTER, else the inventory's own) in
  * every season row of the centre, after a lot modification (SMS 9057).
  */
 public static void UpdateViewInventoryCommodity(Context context, String lotId, ModelViewInventory inventory) {
  ArrayList<String> commodity = readStrings(context, "SELECT " + DatabaseTableHelper.Lot_Master.COMMODITY + " FROM "
    + DatabaseTableHelper.Lot_Master.TABLE_NAME + " WHERE " + DatabaseTableHelper.Lot_Master.LOT_ID + "=? LIMIT 1", lotNonNull(lotId));
  ContentValues values = new ContentValues();
  values.put(DatabaseTableHelper.ViewInventory.QTY, inventory.getQty());
  values.put(DatabaseTableHelper.ViewInventory.MODIFIED_DATE, inventory.getModifiedDate());
  DatabaseOpenHelper.getInstance(context).update(DatabaseTableHelper.ViewInventory.TABLE_NAME, values,
    DatabaseTableHelper.ViewInventory.PC + "=? AND " + DatabaseTableHelper.ViewInventory.COMMODITY + "=?",
    new String[]{lotNonNull(inventory.getPc()), lotNonNull(commodity.isEmpty() ? inventory.getCommodity() : commodity.get(0))});
 }

 private static ArrayList<ModelViewInventory> lotReadInventory(Context context, String sql, String... args) {
  ArrayList<ModelViewInventory> list = new ArrayList<>();
  Cursor c = DatabaseOpenHelper.getInstance(context).rawQuery(sql, args);
  try {
   while (c.moveToNext()) {
    list.add(new ModelViewInventory(str(c, DatabaseTableHelper.ViewInventory.INSTANCE_ID), str(c, DatabaseTableHelper.ViewInventory.PC),
      str(c, DatabaseTableHelper.ViewInventory.COMMODITY), lotDouble(str(c, DatabaseTableHelper.ViewInventory.QTY)),
      str(c, DatabaseTableHelper.ViewInventory.CREATED_DATE), str(c, DatabaseTableHelper.ViewInventory.MODIFIED_DATE),
      str(c, DatabaseTableHelper.ViewInventory.STATUS)).setSeasonId(str(c, DatabaseTableHelper.ViewInventory.SEASON_ID)));
   }
  } finally {
   c.close();
  }
  return list;
 }

 private static ArrayList<ModelDeliveryOrderHolder> lotReadROs(Context context, String whereAndOrder, String... args) {
  ArrayList<ModelDeliveryOrderHolder> list = new ArrayList<>();
  Cursor c = DatabaseOpenHelper.getInstance(context).rawQuery("SELECT * FROM " + DatabaseTableHelper.RO_Details.TABLE_NAME + whereAndOrder, args);
  try {
   while (c.moveToNext()) {
    ModelDeliveryOrderHolder ro = new ModelDeliveryOrderHolder(str(c, DatabaseTableHelper.RO_Details.RID),
      str(c, DatabaseTableHelper.RO_Details.RONO), str(c, DatabaseTableHelper.RO_Details.MILL_ID),
      lotDouble(str(c, DatabaseTableHelper.RO_Details.RO_QTY)), str(c, DatabaseTableHelper.RO_Details.COMMODITY),
      str(c, DatabaseTableHelper.RO_Details.STATUS), str(c, DatabaseTableHelper.RO_Details.PROCUREMENT_CENTER),
      str(c, DatabaseTableHelper.RO_Details.MILL_NAME), lotDouble(str(c, DatabaseTableHelper.RO_Details.REO_QTY)),
      str(c, DatabaseTableHelper.RO_Details.AGENCY));
    ro.setCreatedDate(str(c, DatabaseTableHelper.RO_Details.CREATED_DATE));
    ro.setModifiedDate(str(c, DatabaseTableHelper.RO_Details.MODIFIED_DATE));
    ro.setWarehouseCode(str(c, DatabaseTableHelper.RO_Details.WAREHOUSE_CODE));
    ro.setWarehouseName(str(c, DatabaseTableHelper.RO_Details.WAREHOUSE_NAME));
    ro.setSeasonID(str(c, DatabaseTableHelper.RO_Details.SEASON_ID));
    ro.setDestinationType(str(c, DatabaseTableHelper.RO_Details.DESTINATION_TYPE));
    list.add(ro);
   }
  } finally {
   c.close();
  }
  return list;
 }

 // ======================================== dispatch/lotwise dispatch ========================================

 /**
  * Dispatches that are not lot-wise: those without rows in LOTWISE_DISPATCH_MASTER.
  */
 private static final String LOT_NOT_LOTWISE = DatabaseTableHelper.DISPATCH_MASTER.DISPATCH_ID + " NOT IN (SELECT IFNULL("
   + DatabaseTableHelper.LOTWISE_DISPATCH_MASTER.DISPATCH_ID + ",'') FROM " + DatabaseTableHelper.LOTWISE_DISPATCH_MASTER.TABLE_NAME + ")";

 /**
  * Removes one lot (lot id and pack type) from a lot-wise dispatch.
  */
 public static void deleteLotDetailForLotwiseDispatch(Context context, String lotNo, String dispatchId, String packType) {
  ArrayList<String> args = new ArrayList<>();
  StringBuilder where = new StringBuilder();
  lotEq(where, args, DatabaseTableHelper.LOTWISE_DISPATCH_MASTER.LOT_ID, lotNo);
  lotEq(where, args, DatabaseTableHelper.LOTWISE_DISPATCH_MASTER.DISPATCH_ID, dispatchId);
  lotEq(where, args, DatabaseTableHelper.LOTWISE_DISPATCH_MASTER.PACK_TYPE, packType);
  DatabaseOpenHelper.getInstance(context).delete(DatabaseTableHelper.LOTWISE_DISPATCH_MASTER.TABLE_NAME, where.toString(), lotArgs(args));
 }

 /**
  * The assaying values stored for the dispatch (in the order of its keys), or null.
  */
 public static String getAssayingParamsForDispatch(Context context, String dispatchId) {
  return lotDispatchValue(context, DatabaseTableHelper.DISPATCH_MASTER.ASSAY_PARAM_VALUES, dispatchId);
 }

 /**
  * The assaying rejections of the dispatch; empty list when none.
  */
 public static ArrayList<ModelAssayingRejectionDetails> getAssayingRejectList(Context context, String dispatchId) {
  ArrayList<ModelAssayingRejectionDetails> list = new ArrayList<>();
  Cursor c = DatabaseOpenHelper.getInstance(context).rawQuery("SELECT * FROM " + DatabaseTableHelper.AssayingRejectionDetails.TABLE_NAME
    + " WHERE " + DatabaseTableHelper.AssayingRejectionDetails.DISPATCH_ID + "=? ORDER BY rowid", new String[]{lotNonNull(dispatchId)});
  try {
   while (c.moveToNext()) {
    ModelAssayingRejectionDetails rejection = new ModelAssayingRejectionDetails(str(c, DatabaseTableHelper.AssayingRejectionDetails.DISPATCH_ID),
      str(c, DatabaseTableHelper.AssayingRejectionDetails.LOT_ID), str(c, DatabaseTableHelper.AssayingRejectionDetails.QUANTITY),
      str(c, DatabaseTableHelper.AssayingRejectionDetails.NO_OF_BAGS), str(c, DatabaseTableHelper.AssayingRejectionDetails.REJECTION_TYPE),
      str(c, DatabaseTableHelper.AssayingRejectionDetails.REMARK));
    rejection.setStatus(str(c, DatabaseTableHelper.AssayingRejectionDetails.STATUS));
    rejection.setAssayingRejectionID(str(c, DatabaseTableHelper.AssayingRejectionDetails.ASSAYING_REJECTION_ID));
    rejection.setCreatedDate(str(c, DatabaseTableHelper.AssayingRejectionDetails.CREATED_DATE));
    rejection.setModifieddate(str(c, DatabaseTableHelper.AssayingRejectionDetails.MODIFIED_DATE));
    list.add(rejection);
   }
  } finally {
   c.close();
  }
  return list;
 }

 /**
  * Warehouses of WarehouseMaster whose name or code contains the typed text, in the state (code or
  * name) when one is given. WarehouseMaster holds only warehouses, so another dispatch type finds
  * none.
  */
 public static ArrayList<ModelDispatchTypeDetails> getAutoDestination(Context context, String text, String state, String dispatchType) {
  ArrayList<ModelDispatchTypeDetails> list = new ArrayList<>();
  if (!TextUtils.isEmpty(dispatchType) && !Constants.DispatchToKeys.WAREHOUSE.equalsIgnoreCase(dispatchType)) {
   return list;
  }
  String sql = "SELECT * FROM " + DatabaseTableHelper.WarehouseMaster.TABLE_NAME + " WHERE (" + DatabaseTableHelper.WarehouseMaster.WAREHOUSE_NAME
    + " LIKE ? OR " + DatabaseTableHelper.WarehouseMaster.WAREHOUSE_CODE + " LIKE ?)";
  String[] args = {lotLike(lotNonNull(text)), lotLike(lotNonNull(text))};
  if (!TextUtils.isEmpty(state)) {
   sql += " AND (" + DatabaseTableHelper.WarehouseMaster.STATECODE + "=? OR " + DatabaseTableHelper.WarehouseMaster.STATENAME + "=?)";
   args = new String[]{args[0], args[1], state, state};
  }
  Cursor c = DatabaseOpenHelper.getInstance(context).rawQuery(sql + " ORDER BY " + DatabaseTableHelper.WarehouseMaster.WAREHOUSE_NAME, args);
  try {
   while (c.moveToNext()) {
    ModelDispatchTypeDetails destination = new ModelDispatchTypeDetails(str(c, DatabaseTableHelper.WarehouseMaster.STATECODE),
      str(c, DatabaseTableHelper.WarehouseMaster.DISTCODE));
    destination.setState(str(c, DatabaseTableHelper.WarehouseMaster.STATENAME));
    destination.setDistrict(str(c, DatabaseTableHelper.WarehouseMaster.DISTNAME));
    destination.setDestinationCode(str(c, DatabaseTableHelper.WarehouseMaster.WAREHOUSE_CODE));
    destination.setDestinationName(str(c, DatabaseTableHelper.WarehouseMaster.WAREHOUSE_NAME));
    destination.setDestinationType(Constants.DispatchToKeys.WAREHOUSE);
    list.add(destination);
   }
  } finally {
   c.close();
  }
  return list;
 }

 /**
  * Mills ("ML") or warehouses (other types) of MillWarehouseDetail of that dispatch type whose code
  * starts with, or name contains, the text.
  */
 public static ArrayList<ModelMillWarehouseCode> getAutoDispatchToList(Context context, String text, String dispatchType) {
  boolean mill = Constants.DispatchToKeys.MILL.equalsIgnoreCase(dispatchType);
  String code = mill ? DatabaseTableHelper.MillWarehouseDetails.MILL_CODE : DatabaseTableHelper.MillWarehouseDetails.WAREHOUSE_CODE;
  String name = mill ? DatabaseTableHelper.MillWarehouseDetails.MILL_NAME : DatabaseTableHelper.MillWarehouseDetails.WAREHOUSE_NAME;
  return lotReadMillWarehouses(context, " WHERE " + DatabaseTableHelper.MillWarehouseDetails.DISPATCH_TO_MILL_WAREHOUSE + "=? AND (" + code
    + " LIKE ? OR " + name + " LIKE ?) ORDER BY rowid", lotNonNull(dispatchType), lotNonNull(text) + "%", lotLike(lotNonNull(text)));
 }

 /**
  * Name of the mill or warehouse with the code for the dispatch type, or null.
  */
 public static String getDestinationName(Context context, String code, String dispatchType) {
  return lotDestinationName(context, code, dispatchType);
 }

 /**
  * Name of the mill or warehouse with the code for the dispatch type, or null.
  */
 public static String getDestinationNamefromCode(Context context, String code, String dispatchType) {
  return lotDestinationName(context, code, dispatchType);
 }

 /**
  * The dispatch with the id, or null when it is not stored.
  */
 public static ModelDispatchEntry getDispatchDetailsFromDB(Context context, String dispatchId) {
  ArrayList<ModelDispatchEntry> list = lotReadDispatches(context, " WHERE " + DatabaseTableHelper.DISPATCH_MASTER.DISPATCH_ID + "=? LIMIT 1",
    lotNonNull(dispatchId));
  return list.isEmpty() ? null : list.get(0);
 }

 /**
  * Quantity sent to the server against the RO: dispatched quantity of its dispatches that are no
  * longer only saved.
  */
 public static double getDispatchedQtyForROFromDB(Context context, String roNumber) {
  return lotSum(context, "SELECT SUM(CAST(" + DatabaseTableHelper.DISPATCH_MASTER.DISPATCHED_QTY + " AS REAL)) FROM "
    + DatabaseTableHelper.DISPATCH_MASTER.TABLE_NAME + " WHERE " + DatabaseTableHelper.DISPATCH_MASTER.DONO + "=? AND IFNULL("
    + DatabaseTableHelper.DISPATCH_MASTER.STATUS + ",'') NOT IN ('SAVED','SAV')", lotNonNull(roNumber));
 }

 /**
  * The dispatches that are not lot-wise, last modified first; a non-empty query keeps those whose
  * id, vehicle, commodity, RO number or status contains it.
  */
 public static ArrayList<ModelDispatchEntry> getDispatchListFromDB(Context context, String query) {
  String order = " ORDER BY " + DatabaseTableHelper.DISPATCH_MASTER.MODIFIED_DATE + " DESC, rowid DESC";
  if (TextUtils.isEmpty(query)) {
   return lotReadDispatches(context, " WHERE " + LOT_NOT_LOTWISE + order);
  }
  String like = lotLike(query);
  return lotReadDispatches(context, " WHERE " + LOT_NOT_LOTWISE + " AND " + lotDispatchSearch() + order, like, like, like, like, like);
 }

 /**
  * Status of the dispatch, or null.
  */
 public static String getDispatchStatus(Context context, String dispatchId) {
  return lotDispatchValue(context, DatabaseTableHelper.DISPATCH_MASTER.STATUS, dispatchId);
 }

 /**
  * Status of the dispatch for the assaying screen, or null when it is not stored.
  */
 public static String getDispatchStatusForAssaying(Context context, String dispatchId) {
  return lotDispatchValue(context, DatabaseTableHelper.DISPATCH_MASTER.STATUS, dispatchId);
 }

 /**
  * The lot-wise dispatch summary rows created from one day to another (inclusive). The dates come
  * as "yyyy-MM-dd" (trailing text ignored); empty list when none.
  */
 public static ArrayList<ModelLotwiseDispatchSummary> getDispatchSummaryData(Context context, String fromDate, String toDate) {
  ArrayList<ModelLotwiseDispatchSummary> list = new ArrayList<>();
  Cursor c = DatabaseOpenHelper.getInstance(context).rawQuery("SELECT * FROM " + DatabaseTableHelper.LOTWISE_DISPATCH_SUMMARY.TABLE_NAME
    + " WHERE substr(" + DatabaseTableHelper.LOTWISE_DISPATCH_SUMMARY.CREATED_DATE + ",1,10) BETWEEN substr(?,1,10) AND substr(?,1,10) ORDER BY "
    + DatabaseTableHelper.LOTWISE_DISPATCH_SUMMARY.CREATED_DATE, new String[]{lotNonNull(fromDate).trim(), lotNonNull(toDate).trim()});
  try {
   while (c.moveToNext()) {
    ModelLotwiseDispatchSummary summary = new ModelLotwiseDispatchSummary();
    summary.setLotId(str(c, DatabaseTableHelper.LOTWISE_DISPATCH_SUMMARY.LOTID));
    summary.setTrackingTxnId(str(c, DatabaseTableHelper.LOTWISE_DISPATCH_SUMMARY.TRACKINGTXNID));
    summary.setStateCode(str(c, DatabaseTableHelper.LOTWISE_DISPATCH_SUMMARY.STATE));
    summary.setMarket(str(c, DatabaseTableHelper.LOTWISE_DISPATCH_SUMMARY.MARKET));
    summary.setCommodity(str(c, DatabaseTableHelper.LOTWISE_DISPATCH_SUMMARY.COMMODITY));
    summary.setSeason(str(c, DatabaseTableHelper.LOTWISE_DISPATCH_SUMMARY.SEASON));
    summary.setLotAvailableQuantity(str(c, DatabaseTableHelper.LOTWISE_DISPATCH_SUMMARY.LOTAVAILQTY));
    summary.setLotReleasedQuantity(str(c, DatabaseTableHelper.LOTWISE_DISPATCH_SUMMARY.LOTRELEASEDQTY));
    summary.setCumulativeLotQuantity(str(c, DatabaseTableHelper.LOTWISE_DISPATCH_SUMMARY.CUMULATIVELOTQTY));
    summary.setCumulativeReverseQuantity(str(c, DatabaseTableHelper.LOTWISE_DISPATCH_SUMMARY.CUMULATIVEREVERSEQTY));
    summary.setCumulativeDispatchQuantity(str(c, DatabaseTableHelper.LOTWISE_DISPATCH_SUMMARY.CUMULATIVEDISPATCHQTY));
    summary.setCumulativeBag(str(c, DatabaseTableHelper.LOTWISE_DISPATCH_SUMMARY.CUMULATIVEBAG));
    summary.setCumulativeDispatchBag(str(c, DatabaseTableHelper.LOTWISE_DISPATCH_SUMMARY.CUMULATIVEDISPATCHBAG));
    summary.setCreatedBy(str(c, DatabaseTableHelper.LOTWISE_DISPATCH_SUMMARY.CREATEDBY));
    summary.setModifiedBy(str(c, DatabaseTableHelper.LOTWISE_DISPATCH_SUMMARY.MODIFIEDBY));
    summary.setCreatedDate(str(c, DatabaseTableHelper.LOTWISE_DISPATCH_SUMMARY.CREATED_DATE));
    summary.setModifiedDate(str(c, DatabaseTableHelper.LOTWISE_DISPATCH_SUMMARY.MODIFIEDDATE));
    list.add(summary);
   }
  } finally {
   c.close();
  }
  return list;
 }

 /**
  * RO (DO) number of the dispatch, or null.
  */
 public static String getDONumberFromDispatchId(Context context, String dispatchId) {
  return lotDispatchValue(context, DatabaseTableHelper.DISPATCH_MASTER.DONO, dispatchId);
 }

 /**
  * The lot available for lot-wise dispatch; an empty ModelDispatchLot when it is not stored
  * (callers read its fields directly).
  */
 public static ModelDispatchLot getLotsDetailsForLotWiseDispatch(Context context, String lotId) {
  ArrayList<ModelDispatchLot> list = lotReadLotsForDispatch(context, " WHERE " + DatabaseTableHelper.LotsForLotWiseDispatch.LOTID + "=? LIMIT 1",
    lotNonNull(lotId));
  return list.isEmpty() ? new ModelDispatchLot() : list.get(0);
 }

 /**
  * The lots of the commodity available for lot-wise dispatch, by lot id.
  */
 public static ArrayList<ModelDispatchLot> getLotsForLotWiseDispatch(Context context, String commodity) {
  return lotReadLotsForDispatch(context, " WHERE " + DatabaseTableHelper.LotsForLotWiseDispatch.COMMODITY + "=? ORDER BY "
    + DatabaseTableHelper.LotsForLotWiseDispatch.LOTID, lotNonNull(commodity));
 }

 /**
  * The lots of a lot-wise dispatch for its truck sheet, in the order they were added. As the truck
  * sheet reads them, lot_no_of_bags and lot_quantity hold the bags and quantity dispatched from the
  * lot (also in bags_to_be_dispatch and quantity_to_be_dispatch).
  */
 public static ArrayList<ModelDispatchLot> getLotsForLotWiseDispatchWithDispatchIdForTruckSheet(Context context, String dispatchId) {
  ArrayList<ModelDispatchLot> list = lotReadDispatchedLots(context, dispatchId);
  for (ModelDispatchLot lot : list) {
   lot.setLot_no_of_bags(lot.getBags_to_be_dispatch());
   lot.setLot_quantity(lot.getQuantity_to_be_dispatch());
  }
  return list;
 }

 /**
  * The lot-wise dispatches (those with rows in LOTWISE_DISPATCH_MASTER), last modified first, each
  * with its lots; a non-empty query keeps those whose id, vehicle, commodity, RO number or status
  * contains it.
  */
 public static ArrayList<ModelLotwiseDispatchEntry> getLotwiseDispatchListFromDB(Context context, String query) {
  String where = " WHERE NOT " + LOT_NOT_LOTWISE;
  String[] args = new String[0];
  if (!TextUtils.isEmpty(query)) {
   String like = lotLike(query);
   where += " AND " + lotDispatchSearch();
   args = new String[]{like, like, like, like, like};
  }
  ArrayList<ModelLotwiseDispatchEntry> list = new ArrayList<>();
  for (ModelDispatchEntry dispatch : lotReadDispatches(context, where + " ORDER BY " + DatabaseTableHelper.DISPATCH_MASTER.MODIFIED_DATE
    + " DESC, rowid DESC", args)) {
   ModelLotwiseDispatchEntry entry = new ModelLotwiseDispatchEntry(dispatch.getDispatchId(), dispatch.getVehicleNumber(),
     dispatch.getDispatchedNoOfBags(), dispatch.getDispatchedQty(), dispatch.getActualNoOfBags(), dispatch.getActualQty(),
     dispatch.getCreatedDate(), dispatch.getModifiedDate(), dispatch.getStatus(), false, dispatch.getCommodity(), dispatch.getGrossQty(),
     dispatch.getDelievryChallanNo());
   entry.setBagType(dispatch.getBagType());
   entry.setStateCode(dispatch.getStateCode());
   entry.setSeason(dispatch.getSeason());
   entry.setDispatchType(dispatch.getDispatchType());
   entry.setDestinationCode(dispatch.getDestinationCode());
   entry.setDestinationName(dispatch.getDestinationName());
   entry.setAssayParamKeys(dispatch.getAssayParamKeys());
   entry.setAssayParamValues(dispatch.getAssayParamValues());
   entry.setRoNumber(dispatch.getRoNumber());
   entry.setTruckSheetNo(dispatch.getTruckSheetNumber());
   entry.setDispatchFlag(lotDispatchValue(context, DatabaseTableHelper.DISPATCH_MASTER.DISPATCH_FLAG, dispatch.getDispatchId()));
   entry.setAssayedAcceptedQty(dispatch.getAssayedAcceptedQty());
   entry.setAssayedAcceptedBag(dispatch.getAssayedAcceptedBag());
   entry.setAssayedRejectedQty(dispatch.getAssayedRejectedQty());
   entry.setAssayedRejectedBag(dispatch.getAssayedRejectedBag());
   entry.setRejected_Qty(dispatch.getRejected_Qty());
   entry.setRejected_No_Bags(dispatch.getRejected_No_Bags());
   entry.setModelDispatchLots(lotReadDispatchedLots(context, dispatch.getDispatchId()));
   list.add(entry);
  }
  return list;
 }

 /**
  * Mills and warehouses of MillWarehouseDetail for the dispatch type ("WH" / "ML"), as stored.
  */
 public static ArrayList<ModelMillWarehouseCode> getMillWarehouseList(Context context, String dispatchType) {
  return lotReadMillWarehouses(context, " WHERE " + DatabaseTableHelper.MillWarehouseDetails.DISPATCH_TO_MILL_WAREHOUSE + "=? ORDER BY rowid",
    lotNonNull(dispatchType));
 }

 /**
  * The rejections recorded against the dispatch, by sequence; empty list when none.
  */
 public static ArrayList<ModelRejectionDetails> getRejectList(Context context, String dispatchId) {
  ArrayList<ModelRejectionDetails> list = new ArrayList<>();
  Cursor c = DatabaseOpenHelper.getInstance(context).rawQuery("SELECT * FROM " + DatabaseTableHelper.RejectionDetails.TABLE_NAME + " WHERE "
    + DatabaseTableHelper.RejectionDetails.DISPATCH_ID + "=? ORDER BY CAST(" + DatabaseTableHelper.RejectionDetails.SEQ_NO + " AS INTEGER), rowid",
    new String[]{lotNonNull(dispatchId)});
  try {
   while (c.moveToNext()) {
    ModelRejectionDetails rejection = new ModelRejectionDetails(str(c, DatabaseTableHelper.RejectionDetails.DISPATCH_ID),
      str(c, DatabaseTableHelper.RejectionDetails.LOT_ID), str(c, DatabaseTableHelper.RejectionDetails.QUANTITY),
      str(c, DatabaseTableHelper.RejectionDetails.NO_OF_BAGS), str(c, DatabaseTableHelper.RejectionDetails.REJECTION_TYPE),
      str(c, DatabaseTableHelper.RejectionDetails.REMARK));
    rejection.setSequenceNo(str(c, DatabaseTableHelper.RejectionDetails.SEQ_NO));
    rejection.setStatus(str(c, DatabaseTableHelper.RejectionDetails.STATUS));
    rejection.setCreatedDate(str(c, DatabaseTableHelper.RejectionDetails.CREATED_DATE));
    rejection.setModifieddate(str(c, DatabaseTableHelper.RejectionDetails.MODIFIED_DATE));
    list.add(rejection);
   }
  } finally {
   c.close();
  }
  return list;
 }

 /**
  * Quantity of the RO's dispatches that are only saved on this device.
  */
 public static double getSavedQtyForROFromDB(Context context, String roNumber) {
  return lotSum(context, "SELECT SUM(CAST(" + DatabaseTableHelper.DISPATCH_MASTER.DISPATCHED_QTY + " AS REAL)) FROM "
    + DatabaseTableHelper.DISPATCH_MASTER.TABLE_NAME + " WHERE " + DatabaseTableHelper.DISPATCH_MASTER.DONO + "=? AND "
    + DatabaseTableHelper.DISPATCH_MASTER.STATUS + " IN ('SAVED','SAV')", lotNonNull(roNumber));
 }

 /**
  * Quantity of every dispatch against the RO, saved or sent.
  */
 public static double getSummationOfDispatched(Context context, String roNumber) {
  return lotSum(context, "SELECT SUM(CAST(" + DatabaseTableHelper.DISPATCH_MASTER.DISPATCHED_QTY + " AS REAL)) FROM "
    + DatabaseTableHelper.DISPATCH_MASTER.TABLE_NAME + " WHERE " + DatabaseTableHelper.DISPATCH_MASTER.DONO + "=?", lotNonNull(roNumber));
 }

 /**
  * The warehouse or mill with the code in MillWarehouseDetail; when none is stored, an empty
  * ModelMillWarehouseCode carrying only the code (the truck sheet reads its fields directly).
  */
 public static ModelMillWarehouseCode getWarehouseDetailsForWarehouseCode(Context context, String code) {
  ArrayList<ModelMillWarehouseCode> list = lotReadMillWarehouses(context, " WHERE " + DatabaseTableHelper.MillWarehouseDetails.WAREHOUSE_CODE
    + "=? OR " + DatabaseTableHelper.MillWarehouseDetails.MILL_CODE + "=? LIMIT 1", lotNonNull(code), lotNonNull(code));
  if (!list.isEmpty()) {
   return list.get(0);
  }
  ModelMillWarehouseCode empty = new ModelMillWarehouseCode();
  empty.setWarehouse_code(code);
  return empty;
 }

 /**
  * Stores the dispatch keyed by its id (a new row, or the stored one updated). The destination goes
  * to WH_CODE / WH_NAME, and for a mill ("ML") also to MILL_ID / MILL_NAME; the vehicle gross
  * quantity goes to NetQty (the dispatch screen calls it the net quantity).
  */
 public static void insertDispatchEntry(Context context, ModelDispatchEntry entry) {
  ContentValues values = new ContentValues();
  values.put(DatabaseTableHelper.DISPATCH_MASTER.DISPATCH_ID, entry.getDispatchId());
  values.put(DatabaseTableHelper.DISPATCH_MASTER.DONO, entry.getRoNumber());
  values.put(DatabaseTableHelper.DISPATCH_MASTER.STATE_CODE, entry.getStateCode());
  values.put(DatabaseTableHelper.DISPATCH_MASTER.VEHICLE_NO, entry.getVehicleNumber());
  values.put(DatabaseTableHelper.DISPATCH_MASTER.DISPATCHED_NO_BAGS, entry.getDispatchedNoOfBags());
  values.put(DatabaseTableHelper.DISPATCH_MASTER.DISPATCHED_QTY, String.valueOf(entry.getDispatchedQty()));
  values.put(DatabaseTableHelper.DISPATCH_MASTER.NET_QTY, entry.getGrossQty());
  values.put(DatabaseTableHelper.DISPATCH_MASTER.ACCEPTED_NO_BAGS, entry.getActualNoOfBags());
  values.put(DatabaseTableHelper.DISPATCH_MASTER.ACCEPTED_QTY, String.valueOf(entry.getActualQty()));
  putNonNull(values, DatabaseTableHelper.DISPATCH_MASTER.CREATED_DATE, entry.getCreatedDate());
  values.put(DatabaseTableHelper.DISPATCH_MASTER.MODIFIED_DATE, entry.getModifiedDate());
  values.put(DatabaseTableHelper.DISPATCH_MASTER.STATUS, entry.getStatus());
  values.put(DatabaseTableHelper.DISPATCH_MASTER.COMMODITY, entry.getCommodity());
  values.put(DatabaseTableHelper.DISPATCH_MASTER.SEASON, entry.getSeason());
  values.put(DatabaseTableHelper.DISPATCH_MASTER.BAG_TYPE, entry.getBagType());
  values.put(DatabaseTableHelper.DISPATCH_MASTER.DELIVERY_CHALLAN_NUMBER, entry.getDelievryChallanNo());
  putNonNull(values, DatabaseTableHelper.DISPATCH_MASTER.TRUCKSHEET_NO, entry.getTruckSheetNumber());
  values.put(DatabaseTableHelper.DISPATCH_MASTER.DISPATCH_TYPE, entry.getDispatchType());
  values.put(DatabaseTableHelper.DISPATCH_MASTER.DISPATCH_FROM, entry.getDispatchFrom());
  values.put(DatabaseTableHelper.DISPATCH_MASTER.WAREHOUSE_CODE, entry.getDestinationCode());
  values.put(DatabaseTableHelper.DISPATCH_MASTER.WAREHOUSE_NAME, entry.getDestinationName());
  if (Constants.DispatchToKeys.MILL.equalsIgnoreCase(entry.getDispatchType())) {
   values.put(DatabaseTableHelper.DISPATCH_MASTER.MILL_ID, entry.getDestinationCode());
   values.put(DatabaseTableHelper.DISPATCH_MASTER.MILL_NAME, entry.getDestinationName());
  }
  putNonNull(values, DatabaseTableHelper.DISPATCH_MASTER.ASSAY_PARAM_KEY, entry.getAssayParamKeys());
  putNonNull(values, DatabaseTableHelper.DISPATCH_MASTER.ASSAY_PARAM_VALUES, entry.getAssayParamValues());
  putNonNull(values, DatabaseTableHelper.DISPATCH_MASTER.ASSAY_ACCEPTED_QTY, entry.getAssayedAcceptedQty());
  putNonNull(values, DatabaseTableHelper.DISPATCH_MASTER.ASSAY_REJECTED_QTY, entry.getAssayedRejectedQty());
  putNonNull(values, DatabaseTableHelper.DISPATCH_MASTER.REJECTED_QTY, entry.getRejected_Qty());
  upsertRow(DatabaseOpenHelper.getInstance(context), DatabaseTableHelper.DISPATCH_MASTER.TABLE_NAME, values,
    DatabaseTableHelper.DISPATCH_MASTER.DISPATCH_ID);
 }

 /**
  * Stores the dispatch's assaying (keys, values and the assayed accepted / rejected figures that
  * are set) on its DISPATCH_MASTER row, modified now.
  */
 public static void insertOrUpdateDispatchAssayDetails(Context context, ModelDispatchAssaying assaying) throws ParseException {
  ContentValues values = new ContentValues();
  putNonNull(values, DatabaseTableHelper.DISPATCH_MASTER.ASSAY_PARAM_KEY, assaying.getAssayKeys());
  putNonNull(values, DatabaseTableHelper.DISPATCH_MASTER.ASSAY_PARAM_VALUES, assaying.getAssayValues());
  putNonNull(values, DatabaseTableHelper.DISPATCH_MASTER.ASSAY_ACCEPTED_QTY, assaying.getAssayedAcceptedQty());
  putNonNull(values, DatabaseTableHelper.DISPATCH_MASTER.ASSAY_ACCEPTED_NO_BAGS, assaying.getAssayedAcceptedBag());
  putNonNull(values, DatabaseTableHelper.DISPATCH_MASTER.ASSAY_REJECTED_QTY, assaying.getAssayedRejectedQty());
  putNonNull(values, DatabaseTableHelper.DISPATCH_MASTER.ASSAY_REJECTED_NO_BAGS, assaying.getAssayedRejectedBag());
  values.put(DatabaseTableHelper.DISPATCH_MASTER.MODIFIED_DATE, Utils.getSQLiteDate(Utils.getDate()));
  DatabaseOpenHelper.getInstance(context).update(DatabaseTableHelper.DISPATCH_MASTER.TABLE_NAME, values,
    DatabaseTableHelper.DISPATCH_MASTER.DISPATCH_ID + "=?", new String[]{lotNonNull(assaying.getDispatchID())});
 }

 /**
  * Replaces the lots available for lot-wise dispatch with the list the server sent (TC 9065,
  * LotwiseDispatchEntryActivity.executeFetchLotsTask).
  */
 public static void insertOrUpdateLotsForLotwiseDispatch(Context context, ArrayList<ModelDispatchLot> lots) {
  SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
  db.beginTransaction();
  try {
   db.delete(DatabaseTableHelper.LotsForLotWiseDispatch.TABLE_NAME, null, null);
   for (ModelDispatchLot lot : lots) {
    ContentValues values = new ContentValues();
    values.put(DatabaseTableHelper.LotsForLotWiseDispatch.STATECODE, lot.getStateCode());
    values.put(DatabaseTableHelper.LotsForLotWiseDispatch.MARKET, lot.getMarket());
    values.put(DatabaseTableHelper.LotsForLotWiseDispatch.COMMODITY, lot.getCommodity());
    values.put(DatabaseTableHelper.LotsForLotWiseDispatch.SEASONID, lot.getSeason_id());
    values.put(DatabaseTableHelper.LotsForLotWiseDispatch.LOTID, lot.getLot_no());
    values.put(DatabaseTableHelper.LotsForLotWiseDispatch.LOTQTY, lot.getLot_quantity());
    values.put(DatabaseTableHelper.LotsForLotWiseDispatch.LOTAVAILQTY, lot.getAvailable_lot_quantity());
    values.put(DatabaseTableHelper.LotsForLotWiseDispatch.NOFBAGS, lot.getLot_no_of_bags());
    values.put(DatabaseTableHelper.LotsForLotWiseDispatch.SYNCDATE, lot.getSyncDate());
    values.put(DatabaseTableHelper.LotsForLotWiseDispatch.FARMERNAME, lot.getFarmerName());
    values.put(DatabaseTableHelper.LotsForLotWiseDispatch.BILLNUMBER, lot.getBillNumber());
    values.put(DatabaseTableHelper.LotsForLotWiseDispatch.LOTPRICE, lot.getLotPrice());
    values.put(DatabaseTableHelper.LotsForLotWiseDispatch.FARMERTAC, lot.getFarmerTacId());
    db.insert(DatabaseTableHelper.LotsForLotWiseDispatch.TABLE_NAME, null, values);
   }
   db.setTransactionSuccessful();
  } finally {
   db.endTransaction();
  }
 }

 /**
  * Stores a lot-wise dispatch: the dispatch itself in DISPATCH_MASTER (upsert by DID) and one
  * LOTWISE_DISPATCH_MASTER row per lot, replacing the lot rows saved before for the same DID
  * (LotwiseDispatchEntryActivity save/submit).
  */
 public static void insertOrUpdateLotwiseDispatchEntry(Context context, ModelLotwiseDispatchEntry entry) {
  SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
  db.beginTransaction();
  try {
   ContentValues values = new ContentValues();
   values.put(DatabaseTableHelper.DISPATCH_MASTER.DISPATCH_ID, entry.getDispatchId());
   values.put(DatabaseTableHelper.DISPATCH_MASTER.DONO, entry.getRoNumber());
   values.put(DatabaseTableHelper.DISPATCH_MASTER.STATE_CODE, entry.getStateCode());
   values.put(DatabaseTableHelper.DISPATCH_MASTER.VEHICLE_NO, entry.getVehicleNumber());
   values.put(DatabaseTableHelper.DISPATCH_MASTER.DISPATCHED_NO_BAGS, entry.getDispatchedNoOfBags());
   values.put(DatabaseTableHelper.DISPATCH_MASTER.DISPATCHED_QTY, String.valueOf(entry.getDispatchedQty()));
   values.put(DatabaseTableHelper.DISPATCH_MASTER.NET_QTY, entry.getGrossQty());
   values.put(DatabaseTableHelper.DISPATCH_MASTER.CREATED_DATE, entry.getCreatedDate());
   values.put(DatabaseTableHelper.DISPATCH_MASTER.MODIFIED_DATE, entry.getModifiedDate());
   values.put(DatabaseTableHelper.DISPATCH_MASTER.STATUS, entry.getStatus());
   values.put(DatabaseTableHelper.DISPATCH_MASTER.COMMODITY, entry.getCommodity());
   values.put(DatabaseTableHelper.DISPATCH_MASTER.SEASON, entry.getSeason());
   values.put(DatabaseTableHelper.DISPATCH_MASTER.BAG_TYPE, entry.getBagType());
   values.put(DatabaseTableHelper.DISPATCH_MASTER.DISPATCH_TYPE, entry.getDispatchType());
   values.put(DatabaseTableHelper.DISPATCH_MASTER.WAREHOUSE_CODE, entry.getDestinationCode());
   values.put(DatabaseTableHelper.DISPATCH_MASTER.WAREHOUSE_NAME, entry.getDestinationName());
   values.put(DatabaseTableHelper.DISPATCH_MASTER.DELIVERY_CHALLAN_NUMBER, entry.getDelievryChallanNo());
   values.put(DatabaseTableHelper.DISPATCH_MASTER.TRUCKSHEET_NO, entry.getTruckSheetNo());
   upsertRow(db, DatabaseTableHelper.DISPATCH_MASTER.TABLE_NAME, values, DatabaseTableHelper.DISPATCH_MASTER.DISPATCH_ID);
   db.delete(DatabaseTableHelper.LOTWISE_DISPATCH_MASTER.TABLE_NAME, DatabaseTableHelper.LOTWISE_DISPATCH_MASTER.DISPATCH_ID + "=?", new String[]{entry.getDispatchId()});
   for (ModelDispatchLot lot : entry.getModelDispatchLots()) {
    ContentValues lotValues = new ContentValues();
    lotValues.put(DatabaseTableHelper.LOTWISE_DISPATCH_MASTER.DISPATCH_ID, entry.getDispatchId());
    lotValues.put(DatabaseTableHelper.LOTWISE_DISPATCH_MASTER.LOT_ID, lot.getLot_no());
    lotValues.put(DatabaseTableHelper.LOTWISE_DISPATCH_MASTER.PACK_TYPE, lot.getPack_type());
    lotValues.put(DatabaseTableHelper.LOTWISE_DISPATCH_MASTER.COMMODITY, lot.getCommodity());
    lotValues.put(DatabaseTableHelper.LOTWISE_DISPATCH_MASTER.SEASON, lot.getSeason_id());
    lotValues.put(DatabaseTableHelper.LOTWISE_DISPATCH_MASTER.STATE_CODE, entry.getStateCode());
    lotValues.put(DatabaseTableHelper.LOTWISE_DISPATCH_MASTER.DONO, entry.getRoNumber());
    lotValues.put(DatabaseTableHelper.LOTWISE_DISPATCH_MASTER.DISPATCHED_NO_BAGS, lot.getBags_to_be_dispatch());
    lotValues.put(DatabaseTableHelper.LOTWISE_DISPATCH_MASTER.DISPATCHED_QTY, lot.getQuantity_to_be_dispatch());
    lotValues.put(DatabaseTableHelper.LOTWISE_DISPATCH_MASTER.CREATED_DATE, entry.getCreatedDate());
    lotValues.put(DatabaseTableHelper.LOTWISE_DISPATCH_MASTER.MODIFIED_DATE, entry.getModifiedDate());
    db.insert(DatabaseTableHelper.LOTWISE_DISPATCH_MASTER.TABLE_NAME, null, lotValues);
   }
   db.setTransactionSuccessful();
  } finally {
   db.endTransaction();
  }
 }

 /**
  * Stores the warehouses the server sent (TC 9049) in WarehouseMaster, keyed by warehouse code, as
  * active; entries without a code (error replies) are skipped.
  */
 public static void insertOrUpdateWarehouseMasterDetails(Context context, ArrayList<ModelDispatchTypeDetails> warehouses) {
  SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
  db.beginTransaction();
  try {
   for (ModelDispatchTypeDetails warehouse : warehouses) {
    if (warehouse.getDestinationCode() == null) {
     continue;
    }
    ContentValues values = new ContentValues();
    values.put(DatabaseTableHelper.WarehouseMaster.WAREHOUSE_CODE, warehouse.getDestinationCode());
    values.put(DatabaseTableHelper.WarehouseMaster.WAREHOUSE_NAME, warehouse.getDestinationName());
    values.put(DatabaseTableHelper.WarehouseMaster.STATECODE, warehouse.getStateCode());
    values.put(DatabaseTableHelper.WarehouseMaster.STATENAME, warehouse.getState());
    values.put(DatabaseTableHelper.WarehouseMaster.DISTCODE, warehouse.getDistrictCode());
    values.put(DatabaseTableHelper.WarehouseMaster.DISTNAME, warehouse.getDistrict());
    values.put(DatabaseTableHelper.WarehouseMaster.IS_ACTIVE, 1);
    upsertRow(db, DatabaseTableHelper.WarehouseMaster.TABLE_NAME, values, DatabaseTableHelper.WarehouseMaster.WAREHOUSE_CODE);
   }
   db.setTransactionSuccessful();
  } finally {
   db.endTransaction();
  }
 }

 /**
  * Applies the miller's answer (SMS 9054): "A" confirms the dispatch with the accepted quantity,
  * bags and moisture (qtys = {qty, bags, moisture}), "R" rejects it; modified at the message date.
  */
 public static void updateDispatchEntryAfterMillerAction(Context context, String dispatchId, String action, String[] qtys, String messageDate) {
  ContentValues values = new ContentValues();
  values.put(DatabaseTableHelper.DISPATCH_MASTER.STATUS, Constants.Statuses.StatusKeys.TYPE_CONFIRMED.equalsIgnoreCase(action)
    ? Constants.Statuses.StatusKeys.CONFIRMED : Constants.Statuses.StatusKeys.REJECTED);
  if (qtys != null && qtys.length >= 3) {
   values.put(DatabaseTableHelper.DISPATCH_MASTER.ACCEPTED_QTY, qtys[0]);
   values.put(DatabaseTableHelper.DISPATCH_MASTER.ACCEPTED_NO_BAGS, lotInt(qtys[1]));
   values.put(DatabaseTableHelper.DISPATCH_MASTER.ACCEPTED_MOISTURE, qtys[2]);
  }
  putNonNull(values, DatabaseTableHelper.DISPATCH_MASTER.MODIFIED_DATE, messageDate);
  DatabaseOpenHelper.getInstance(context).update(DatabaseTableHelper.DISPATCH_MASTER.TABLE_NAME, values,
    DatabaseTableHelper.DISPATCH_MASTER.DISPATCH_ID + "=?", new String[]{lotNonNull(dispatchId)});
 }

 /**
  * Marks the dispatch confirmed after the server's SMS reply to it (9005).
  */
 public static void updateDispatchEntryFromSMMResponse(Context context, String dispatchId) {
  ContentValues values = new ContentValues();
  values.put(DatabaseTableHelper.DISPATCH_MASTER.STATUS, Constants.Statuses.StatusKeys.CONFIRMED);
  values.put(DatabaseTableHelper.DISPATCH_MASTER.MODIFIED_DATE, lotSqliteNow());
  DatabaseOpenHelper.getInstance(context).update(DatabaseTableHelper.DISPATCH_MASTER.TABLE_NAME, values,
    DatabaseTableHelper.DISPATCH_MASTER.DISPATCH_ID + "=?", new String[]{lotNonNull(dispatchId)});
 }

 /**
  * Marks the dispatch confirmed once the server accepted it (9005), modified now.
  */
 public static void updateDispatchEntryStatus(Context context, String dispatchId) throws ParseException {
  ContentValues values = new ContentValues();
  values.put(DatabaseTableHelper.DISPATCH_MASTER.STATUS, Constants.Statuses.StatusKeys.CONFIRMED);
  values.put(DatabaseTableHelper.DISPATCH_MASTER.MODIFIED_DATE, Utils.getSQLiteDate(Utils.getDate()));
  DatabaseOpenHelper.getInstance(context).update(DatabaseTableHelper.DISPATCH_MASTER.TABLE_NAME, values,
    DatabaseTableHelper.DISPATCH_MASTER.DISPATCH_ID + "=?", new String[]{lotNonNull(dispatchId)});
 }

 /**
  * Stores the truck sheet number the server gave a submitted lot-wise dispatch (TC 9005 reply).
  */
 public static void updateTruckSheetNo(Context context, String dispatchId, String truckSheetNo) {
  ContentValues values = new ContentValues();
  values.put(DatabaseTableHelper.DISPATCH_MASTER.TRUCKSHEET_NO, truckSheetNo);
  DatabaseOpenHelper.getInstance(context).update(DatabaseTableHelper.DISPATCH_MASTER.TABLE_NAME, values,
    DatabaseTableHelper.DISPATCH_MASTER.DISPATCH_ID + "=?", new String[]{lotNonNull(dispatchId)});
 }

 private static String lotDispatchValue(Context context, String column, String dispatchId) {
  ArrayList<String> value = readStrings(context, "SELECT " + column + " FROM " + DatabaseTableHelper.DISPATCH_MASTER.TABLE_NAME + " WHERE "
    + DatabaseTableHelper.DISPATCH_MASTER.DISPATCH_ID + "=? LIMIT 1", lotNonNull(dispatchId));
  return value.isEmpty() ? null : value.get(0);
 }

 /**
  * "(DID LIKE ? OR VEHICLE_NO LIKE ? OR COMMODITY LIKE ? OR DONO LIKE ? OR STTS LIKE ?)".
  */
 private static String lotDispatchSearch() {
  return "(" + DatabaseTableHelper.DISPATCH_MASTER.DISPATCH_ID + " LIKE ? OR " + DatabaseTableHelper.DISPATCH_MASTER.VEHICLE_NO + " LIKE ? OR "
    + DatabaseTableHelper.DISPATCH_MASTER.COMMODITY + " LIKE ? OR " + DatabaseTableHelper.DISPATCH_MASTER.DONO + " LIKE ? OR "
    + DatabaseTableHelper.DISPATCH_MASTER.STATUS + " LIKE ?)";
 }

 private static String lotDestinationName(Context context, String code, String dispatchType) {
  if (code == null) {
   return null;
  }
  boolean mill = Constants.DispatchToKeys.MILL.equalsIgnoreCase(dispatchType);
  ArrayList<String> name = readStrings(context, "SELECT " + (mill ? DatabaseTableHelper.MillWarehouseDetails.MILL_NAME
    : DatabaseTableHelper.MillWarehouseDetails.WAREHOUSE_NAME) + " FROM " + DatabaseTableHelper.MillWarehouseDetails.TABLE_NAME + " WHERE "
    + (mill ? DatabaseTableHelper.MillWarehouseDetails.MILL_CODE : DatabaseTableHelper.MillWarehouseDetails.WAREHOUSE_CODE) + "=? LIMIT 1", code);
  if (name.isEmpty() && !mill) {
   name = readStrings(context, "SELECT " + DatabaseTableHelper.WarehouseMaster.WAREHOUSE_NAME + " FROM " + DatabaseTableHelper.WarehouseMaster.TABLE_NAME
     + " WHERE " + DatabaseTableHelper.WarehouseMaster.WAREHOUSE_CODE + "=? LIMIT 1", code);
  }
  return name.isEmpty() ? null : name.get(0);
 }

 private static ArrayList<ModelDispatchEntry> lotReadDispatches(Context context, String whereAndOrder, String... args) {
  ArrayList<ModelDispatchEntry> list = new ArrayList<>();
  Cursor c = DatabaseOpenHelper.getInstance(context).rawQuery("SELECT * FROM " + DatabaseTableHelper.DISPATCH_MASTER.TABLE_NAME + whereAndOrder, args);
  try {
   while (c.moveToNext()) {
    ModelDispatchEntry entry = new ModelDispatchEntry(str(c, DatabaseTableHelper.DISPATCH_MASTER.DISPATCH_ID),
      str(c, DatabaseTableHelper.DISPATCH_MASTER.VEHICLE_NO), lotInt(str(c, DatabaseTableHelper.DISPATCH_MASTER.DISPATCHED_NO_BAGS)),
      lotDouble(str(c, DatabaseTableHelper.DISPATCH_MASTER.DISPATCHED_QTY)), lotInt(str(c, DatabaseTableHelper.DISPATCH_MASTER.ACCEPTED_NO_BAGS)),
      lotDouble(str(c, DatabaseTableHelper.DISPATCH_MASTER.ACCEPTED_QTY)), str(c, DatabaseTableHelper.DISPATCH_MASTER.CREATED_DATE),
      str(c, DatabaseTableHelper.DISPATCH_MASTER.MODIFIED_DATE), str(c, DatabaseTableHelper.DISPATCH_MASTER.STATUS), false,
      str(c, DatabaseTableHelper.DISPATCH_MASTER.COMMODITY), lotDouble(str(c, DatabaseTableHelper.DISPATCH_MASTER.NET_QTY)),
      str(c, DatabaseTableHelper.DISPATCH_MASTER.DELIVERY_CHALLAN_NUMBER));
    String code = str(c, DatabaseTableHelper.DISPATCH_MASTER.WAREHOUSE_CODE);
    String name = str(c, DatabaseTableHelper.DISPATCH_MASTER.WAREHOUSE_NAME);
    entry.setDestinationCode(TextUtils.isEmpty(code) ? str(c, DatabaseTableHelper.DISPATCH_MASTER.MILL_ID) : code);
    entry.setDestinationName(TextUtils.isEmpty(name) ? str(c, DatabaseTableHelper.DISPATCH_MASTER.MILL_NAME) : name);
    entry.setRoNumber(str(c, DatabaseTableHelper.DISPATCH_MASTER.DONO));
    entry.setStateCode(str(c, DatabaseTableHelper.DISPATCH_MASTER.STATE_CODE));
    entry.setSeason(str(c, DatabaseTableHelper.DISPATCH_MASTER.SEASON));
    entry.setBagType(str(c, DatabaseTableHelper.DISPATCH_MASTER.BAG_TYPE));
    entry.setTruckSheetNumber(str(c, DatabaseTableHelper.DISPATCH_MASTER.TRUCKSHEET_NO));
    entry.setDispatchType(str(c, DatabaseTableHelper.DISPATCH_MASTER.DISPATCH_TYPE));
    entry.setDispatchFrom(str(c, DatabaseTableHelper.DISPATCH_MASTER.DISPATCH_FROM));
    entry.setAssayParamKeys(str(c, DatabaseTableHelper.DISPATCH_MASTER.ASSAY_PARAM_KEY));
    entry.setAssayParamValues(str(c, DatabaseTableHelper.DISPATCH_MASTER.ASSAY_PARAM_VALUES));
    entry.setAssayedAcceptedQty(str(c, DatabaseTableHelper.DISPATCH_MASTER.ASSAY_ACCEPTED_QTY));
    entry.setAssayedAcceptedBag(lotInt(str(c, DatabaseTableHelper.DISPATCH_MASTER.ASSAY_ACCEPTED_NO_BAGS)));
    entry.setAssayedRejectedQty(str(c, DatabaseTableHelper.DISPATCH_MASTER.ASSAY_REJECTED_QTY));
    entry.setAssayedRejectedBag(lotInt(str(c, DatabaseTableHelper.DISPATCH_MASTER.ASSAY_REJECTED_NO_BAGS)));
    entry.setRejected_Qty(str(c, DatabaseTableHelper.DISPATCH_MASTER.REJECTED_QTY));
    entry.setRejected_No_Bags(lotInt(str(c, DatabaseTableHelper.DISPATCH_MASTER.REJECTED_NO_BAGS)));
    list.add(entry);
   }
  } finally {
   c.close();
  }
  return list;
 }

 private static ArrayList<ModelDispatchLot> lotReadLotsForDispatch(Context context, String whereAndOrder, String... args) {
  ArrayList<ModelDispatchLot> list = new ArrayList<>();
  Cursor c = DatabaseOpenHelper.getInstance(context).rawQuery("SELECT * FROM " + DatabaseTableHelper.LotsForLotWiseDispatch.TABLE_NAME
    + whereAndOrder, args);
  try {
   while (c.moveToNext()) {
    ModelDispatchLot lot = new ModelDispatchLot();
    lot.setLot_no(str(c, DatabaseTableHelper.LotsForLotWiseDispatch.LOTID));
    lot.setStateCode(str(c, DatabaseTableHelper.LotsForLotWiseDispatch.STATECODE));
    lot.setMarket(str(c, DatabaseTableHelper.LotsForLotWiseDispatch.MARKET));
    lot.setCommodity(str(c, DatabaseTableHelper.LotsForLotWiseDispatch.COMMODITY));
    lot.setSeason_id(str(c, DatabaseTableHelper.LotsForLotWiseDispatch.SEASONID));
    lot.setLot_quantity(str(c, DatabaseTableHelper.LotsForLotWiseDispatch.LOTQTY));
    lot.setAvailable_lot_quantity(str(c, DatabaseTableHelper.LotsForLotWiseDispatch.LOTAVAILQTY));
    lot.setLot_no_of_bags(str(c, DatabaseTableHelper.LotsForLotWiseDispatch.NOFBAGS));
    lot.setSyncDate(str(c, DatabaseTableHelper.LotsForLotWiseDispatch.SYNCDATE));
    lot.setFarmerName(str(c, DatabaseTableHelper.LotsForLotWiseDispatch.FARMERNAME));
    lot.setBillNumber(str(c, DatabaseTableHelper.LotsForLotWiseDispatch.BILLNUMBER));
    lot.setLotPrice(str(c, DatabaseTableHelper.LotsForLotWiseDispatch.LOTPRICE));
    lot.setFarmerTacId(str(c, DatabaseTableHelper.LotsForLotWiseDispatch.FARMERTAC));
    list.add(lot);
   }
  } finally {
   c.close();
  }
  return list;
 }

 /**
  * The lots of one lot-wise dispatch in the order they were added: what was dispatched from each
  * (LOTWISE_DISPATCH_MASTER), with the lot's own figures, farmer, bill and price from
  * LotsForLotwiseDispatch when it is there.
  */
 private static ArrayList<ModelDispatchLot> lotReadDispatchedLots(Context context, String dispatchId) {
  ArrayList<ModelDispatchLot> list = new ArrayList<>();
  Cursor c = DatabaseOpenHelper.getInstance(context).rawQuery("SELECT d." + DatabaseTableHelper.LOTWISE_DISPATCH_MASTER.LOT_ID + ", d."
    + DatabaseTableHelper.LOTWISE_DISPATCH_MASTER.PACK_TYPE + ", d." + DatabaseTableHelper.LOTWISE_DISPATCH_MASTER.DISPATCHED_NO_BAGS + ", d."
    + DatabaseTableHelper.LOTWISE_DISPATCH_MASTER.DISPATCHED_QTY + ", d." + DatabaseTableHelper.LOTWISE_DISPATCH_MASTER.COMMODITY + ", d."
    + DatabaseTableHelper.LOTWISE_DISPATCH_MASTER.SEASON + ", d." + DatabaseTableHelper.LOTWISE_DISPATCH_MASTER.STATE_CODE + ", l."
    + DatabaseTableHelper.LotsForLotWiseDispatch.NOFBAGS + ", l." + DatabaseTableHelper.LotsForLotWiseDispatch.LOTQTY + ", l."
    + DatabaseTableHelper.LotsForLotWiseDispatch.LOTAVAILQTY + ", l." + DatabaseTableHelper.LotsForLotWiseDispatch.FARMERNAME + ", l."
    + DatabaseTableHelper.LotsForLotWiseDispatch.BILLNUMBER + ", l." + DatabaseTableHelper.LotsForLotWiseDispatch.LOTPRICE + ", l."
    + DatabaseTableHelper.LotsForLotWiseDispatch.FARMERTAC + ", l." + DatabaseTableHelper.LotsForLotWiseDispatch.MARKET + " FROM "
    + DatabaseTableHelper.LOTWISE_DISPATCH_MASTER.TABLE_NAME + " d LEFT JOIN " + DatabaseTableHelper.LotsForLotWiseDispatch.TABLE_NAME + " l ON l."
    + DatabaseTableHelper.LotsForLotWiseDispatch.LOTID + "=d." + DatabaseTableHelper.LOTWISE_DISPATCH_MASTER.LOT_ID + " WHERE d."
    + DatabaseTableHelper.LOTWISE_DISPATCH_MASTER.DISPATCH_ID + "=? ORDER BY d.rowid", new String[]{lotNonNull(dispatchId)});
  try {
   while (c.moveToNext()) {
    ModelDispatchLot lot = new ModelDispatchLot();
    lot.setDispatchId(dispatchId);
    lot.setLot_no(c.getString(0));
    lot.setPack_type(c.getString(1));
    lot.setBags_to_be_dispatch(c.getString(2));
    lot.setQuantity_to_be_dispatch(c.getString(3));
    lot.setCommodity(c.getString(4));
    lot.setSeason_id(c.getString(5));
    lot.setStateCode(c.getString(6));
    lot.setLot_no_of_bags(c.getString(7));
    lot.setLot_quantity(c.getString(8));
    lot.setAvailable_lot_quantity(c.getString(9));
    lot.setFarmerName(c.getString(10));
    lot.setBillNumber(c.getString(11));
    lot.setLotPrice(c.getString(12));
    lot.setFarmerTacId(c.getString(13));
    lot.setMarket(c.getString(14));
    list.add(lot);
   }
  } finally {
   c.close();
  }
  return list;
 }

 private static ArrayList<ModelMillWarehouseCode> lotReadMillWarehouses(Context context, String whereAndOrder, String... args) {
  ArrayList<ModelMillWarehouseCode> list = new ArrayList<>();
  Cursor c = DatabaseOpenHelper.getInstance(context).rawQuery("SELECT * FROM " + DatabaseTableHelper.MillWarehouseDetails.TABLE_NAME
    + whereAndOrder, args);
  try {
   while (c.moveToNext()) {
    ModelMillWarehouseCode code = new ModelMillWarehouseCode();
    code.setUser_id(str(c, DatabaseTableHelper.MillWarehouseDetails.USER_ID));
    code.setMarket(str(c, DatabaseTableHelper.MillWarehouseDetails.MARKET));
    code.setMill_code(str(c, DatabaseTableHelper.MillWarehouseDetails.MILL_CODE));
    code.setMillName(str(c, DatabaseTableHelper.MillWarehouseDetails.MILL_NAME));
    code.setWarehouse_code(str(c, DatabaseTableHelper.MillWarehouseDetails.WAREHOUSE_CODE));
    code.setWarehouseName(str(c, DatabaseTableHelper.MillWarehouseDetails.WAREHOUSE_NAME));
    code.setApmc(str(c, DatabaseTableHelper.MillWarehouseDetails.APMC));
    code.setApmcLocation(str(c, DatabaseTableHelper.MillWarehouseDetails.APMC_LOCATION));
    code.setApmcDistrictCode(str(c, DatabaseTableHelper.MillWarehouseDetails.APMC_DISTRICT_CODE));
    code.setApmcDistrictName(str(c, DatabaseTableHelper.MillWarehouseDetails.APMC_DISTRICT_NAME));
    code.setWarehouseDistrictCode(str(c, DatabaseTableHelper.MillWarehouseDetails.WAREHOUSE_DISTRICT_CODE));
    code.setWarehouseDistrictName(str(c, DatabaseTableHelper.MillWarehouseDetails.WAREHOUSE_DISTRICT_NAME));
    code.setWarehouseLocation(str(c, DatabaseTableHelper.MillWarehouseDetails.WAREHOUSE_LOCATION));
    code.setDispatchToMillOrWarehouse(str(c, DatabaseTableHelper.MillWarehouseDetails.DISPATCH_TO_MILL_WAREHOUSE));
    code.setDistance(str(c, DatabaseTableHelper.MillWarehouseDetails.DISTANCE));
    list.add(code);
   }
  } finally {
   c.close();
  }
  return list;
 }

 // ======================================== SMS inbox ========================================

 /**
  * Messages in the SMS inbox from the primary sender, oldest first, each {body, date} with the date
  * as "yyyy-MM-dd HH:mm:ss"; empty when there are none or the inbox cannot be read.
  */
 public static ArrayList<String[]> getInboxFromSMSPrimary(Context context) {
  return lotInbox(context, Constants.SMSConfig.SMS_INBOX_QUERY_PRIMARY_NUMBER);
 }

 /**
  * Messages in the SMS inbox from the secondary sender, as getInboxFromSMSPrimary.
  */
 public static ArrayList<String[]> getInboxFromSMSSecondary(Context context) {
  return lotInbox(context, Constants.SMSConfig.SMS_INBOX_QUERY_SECONDARY_NUMBER);
 }

 private static ArrayList<String[]> lotInbox(Context context, String sender) {
  ArrayList<String[]> list = new ArrayList<>();
  try {
   Cursor c = context.getContentResolver().query(Uri.parse(Constants.SMSConfig.SMS_INBOX_URL),
     new String[]{Constants.SMSConfig.SMS_INBOX_QUERY_COLUMN_BODY, Constants.SMSConfig.SMS_INBOX_SORT_COLUMN_DATE},
     Constants.SMSConfig.SMS_INBOX_QUERY_COLUMN_NUMBER + "=?", new String[]{sender}, Constants.SMSConfig.SMS_INBOX_SORT_COLUMN_DATE);
   if (c == null) {
    return list;
   }
   try {
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    while (c.moveToNext()) {
     list.add(new String[]{c.getString(0), format.format(new Date(c.getLong(1)))});
    }
   } finally {
    c.close();
   }
  } catch (Exception e) {
   Logger.log(e);
  }
  return list;
 }
}

/*
 * Creates, opens and migrates the app's single local SQLite database file through Android's
 * SQLiteOpenHelper. Callers get one shared writable SQLiteDatabase from getInstance, whose first
 * call builds the helper and opens the file. The framework then runs either onCreate for a
 * brand-new file, which lays down every table at its version-29 layout, or onUpgrade for a file
 * with a lower stored version. onUpgrade replays the numbered UpdateTableForVersionN steps in
 * ascending order, and most steps skip themselves when oldVersion already reaches their number.
 * Nearly every statement sits in its own try/catch, so a failing CREATE or ALTER is logged and the
 * statements after it still run.
 */
package com.fenvivio.ump.pc.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.utils.Constants;

/**
 * The constructor is private, so code outside this class can only reach the database through
 * getInstance and never holds a helper object of its own.
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper implements Constants.DatabaseConfig {
 /**
  * Caches the handle from the first successful getInstance call for the whole process. Nothing in
  * this class sets it back to null, so the same open database is handed out for as long as the
  * class stays loaded.
  */
 private static SQLiteDatabase _database;
 /**
  * Set by the constructor to the context passed on the first getInstance call that reaches
  * construction.
  */
 private static Context mContext;


 /**
  * Called only from getInstance, and only while _database is still null.
  */
 private DatabaseOpenHelper(Context context) {
  // Passes the file name, a null CursorFactory so the default cursors are used, and schema version
  // 29. When the file is first opened, SQLiteOpenHelper compares 29 with the version stored in the
  // file. A file with no stored version goes to onCreate; a lower stored version goes to onUpgrade
  // with newVersion 29. Raising this number is what starts a migration, and it only changes tables
  // if onUpgrade has a matching case.
  super(context, "e-SamridhiCenter.db3", null, 29);

  mContext = context;

 }

 /**
  * Returns the shared database and opens it on the first call. The context argument matters only
  * on that first call; later calls return the cached handle and ignore it. getWritableDatabase is
  * where onCreate or onUpgrade actually run, so the first caller bears the cost of any table
  * creation or migration.
  */
 public static SQLiteDatabase getInstance(Context context) {
  if (_database == null) {
   // If getWritableDatabase throws, for example from a CREATE in onCreate that has no try/catch,
   // the assignment never happens and _database stays null, so the next call builds a new helper
   // and tries the whole open again.
   _database = new DatabaseOpenHelper(context).getWritableDatabase();
  }
  return _database;
 }

 /**
  * Runs only for a file with no stored version, and builds every table directly at the version-29
  * layout. A fresh install never passes through the UpdateTableForVersionN steps. So a column
  * added in a new step must also appear in the matching CREATE here, and the reverse; otherwise
  * fresh and upgraded files end up with different tables.
  */
 @Override
 public void onCreate(SQLiteDatabase db) {
  // Each CREATE uses IF NOT EXISTS and has its own try/catch, so a failure on one table is logged
  // and the tables after it are still attempted. No table declares a primary key, unique index or
  // NOT NULL column, so nothing at this level stops duplicate rows, and SQLite's implicit rowid is
  // the only per-row identity.
  try {
   // isAgro and IsActive default to 1, unlike the many flags elsewhere that default to 0. A
   // commodity row inserted without those two columns gets 1 in both.
   db.execSQL("CREATE TABLE IF NOT EXISTS CommodityMaster ( PR_CNTR TEXT,Commodity TEXT,PackType TEXT,IsDefault TEXT,RATE TEXT,RateEffectiveFrom TEXT,RateEffectiveTo TEXT, UOM TEXT, isAgro BIT DEFAULT 1, isAssayingRequired BIT, IsActive BIT DEFAULT 1, DAILY_LIMIT TEXT, COMM_LIMIT TEXT, TOT_LIMIT TEXT  )");
  } catch (Exception e) {
   Logger.log(e);
  }

  try {
   // isHashed defaults to 0. The same column with the same default recurs in the farmer, lot, land
   // and rejection tables below.
   db.execSQL("CREATE TABLE IF NOT EXISTS FarmerMaster ( FarmerId TEXT,Name TEXT,MobileNo TEXT,IdType TEXT,IdNumber TEXT,isHashed BIT DEFAULT 0,Status TEXT )");
  } catch (Exception e) {
   Logger.log(e);
  }

  try {
   // MOB_NO and INID have INTEGER affinity. SQLite stores well-formed numeric text in them as a
   // number, so text such as "0123" comes back as 123 with its leading zero gone. State, District
   // and Taluka here are the columns UpdateTableForVersion2 adds to older files.
   db.execSQL("CREATE TABLE IF NOT EXISTS USER_MASTER ( PC TEXT,State TEXT,District TEXT,Taluka TEXT,MOB_NO INTEGER,INID INTEGER,IMEI TEXT )");
  } catch (Exception e) {
   Logger.log(e);
  }

  try {
   // TOTAL_QTY is the only INTEGER column. NO_BAGS, Rate, Price and the other numbers are TEXT, so
   // SQL comparisons or ORDER BY on them work on strings, where "10" sorts before "9", unless the
   // query casts them. Farmer_no_of_bag, VARIETY, QR_STATUS_FLAG and REMARK are the columns that
   // steps 23, 27 and 29 append on upgraded files.
   db.execSQL("CREATE TABLE IF NOT EXISTS LOT_MASTER ( LOT_ID TEXT,ID_TYPE TEXT,ID_NO TEXT,COMM TEXT,NO_BAGS TEXT,TOTAL_QTY INTEGER,MOISTURE TEXT,BILL_NO TEXT,BAG_TYPE TEXT,FARMER_NAME TEXT,CREATED_DATE TEXT,MODIFIED_DATE TEXT,STTS TEXT,AssayParamKeys TEXT,AssayParamValues TEXT,Rate TEXT,Price TEXT,CAID TEXT,SIX_R_NO TEXT,VILLAGE TEXT,CHECK_NO TEXT, GATE_ENTRY_NO TEXT,INST_TYPE TEXT,CHECK_AMT TEXT, Farmer_no_of_bag TEXT, isHashed BIT DEFAULT 0, FarmerId TEXT, VARIETY TEXT, QR_STATUS_FLAG TEXT, SEASON_ID TEXT, REMARK TEXT  )");
  } catch (Exception e) {
   Logger.log(e);
  }

  try {
   // Bag counts here are INTEGER while the matching quantities are TEXT. STATE_CODE,
   // DISTRICT_CODE, COMMODITY, SEASON, DISPATCH_TYPE, AssayParamKeys, AssayParamValues,
   // DISPATCH_FLAG, Trucksheet_No and Dispatch_From reach upgraded files through steps 8, 9, 10,
   // 17 and 25.
   db.execSQL("CREATE TABLE IF NOT EXISTS DISPATCH_MASTER ( DID TEXT,DONO TEXT,STATE_CODE TEXT,DISTRICT_CODE TEXT,VEHICLE_NO TEXT,MILL_ID TEXT, DISPATCHED_NO_BAGS INTEGER, DISPATCHED_QTY TEXT,DO_NO_BAGS INTEGER,DO_QTY TEXT, CREATED_DATE TEXT,MODIFIED_DATE TEXT,STTS TEXT,ACCEPTED_MOIST TEXT, MILL_NAME TEXT, NetQty INTEGER, BagType INTEGER, Agency TEXT, WH_CODE TEXT, WH_NAME TEXT, DeliveryChallanNo TEXT, ASSAY_ACCEPTED_QTY TEXT, ASSAY_ACCEPTED_NO_BAGS TEXT, ASSAY_REJECTED_QTY TEXT, ASSAY_REJECTED_NO_BAGS TEXT, REJECTED_NO_BAGS TEXT,REJECTED_QTY TEXT, COMMODITY TEXT, DISPATCH_TYPE TEXT, AssayParamKeys TEXT, AssayParamValues TEXT, DISPATCH_FLAG TEXT, Trucksheet_No TEXT, Dispatch_From TEXT, SEASON TEXT  )");
  } catch (Exception e) {
   Logger.log(e);
  }

  try {
   // CREATED_DATE is TEXT but MODIFIED_DATE is INTEGER, so the two date columns keep values under
   // different affinities.
   db.execSQL("CREATE TABLE IF NOT EXISTS ViewInventory ( INSTANCE_ID TEXT,PC TEXT,COMM TEXT, QTY INTEGER, CREATED_DATE TEXT,MODIFIED_DATE INTEGER,STATUS TEXT, SEASON_ID TEXT  )");
  } catch (Exception e) {
   Logger.log(e);
  }

  try {
   // SQLite gives VARCHAR(n) TEXT affinity and does not enforce the length, so a MarketCode or
   // MobileNumber longer than the declared size is stored whole. On older files, PendingStatus,
   // isImageModified, isModifiedImageCaptured, stateName, districtName, photoName, MODIFIED_DATE,
   // dateofbirth, rationNo and panNo arrive through steps 2, 3, 5, 13, 21 and 24.
   db.execSQL("CREATE TABLE IF NOT EXISTS FarmerRegistration ( UserID TEXT, FirstName TEXT, FatherName TEXT, MarketCode VARCHAR(6), MobileNumber VARCHAR(15), Age INTEGER, Gender VARCHAR(1), IdProofNumber TEXT, State TEXT, District TEXT, Taluka TEXT, village TEXT, Pincode VARCHAR(12), Address TEXT, SyncStatus BIT, PendingStatus BIT DEFAULT 0, IdType TEXT, IsManual TEXT, CategoryCode TEXT, CategoryName TEXT, LandArea TEXT, encryptedDocNo TEXT, isHashed BIT DEFAULT 0, creationMode TEXT, farmerRegistrationSequenceNo TEXT, isModified BIT DEFAULT 0, isImageModified BIT DEFAULT 0, isModifiedImageCaptured BIT DEFAULT 0, stateName TEXT, districtName TEXT, OldIdProofNumber TEXT, FarmerId TEXT, photoName TEXT, MODIFIED_DATE TEXT, CREATED_DATE TEXT, dateofbirth TEXT, rationNo TEXT, panNo TEXT )");
  } catch (Exception e) {
   Logger.log(e);
  }

  try {
   // isIFSCValid, isModified and the two image flags default to 0, so a row inserted without them
   // starts with all four at 0. Apart from PendingStatus, this table has the same columns in the
   // same order as BankPendingDetails below.
   db.execSQL("CREATE TABLE IF NOT EXISTS FarmerBankDetails ( UserID TEXT,MarketCode TEXT,IdProofNumber TEXT, IdProofType TEXT, AccountName TEXT, AccountNumber TEXT,IfscCode TEXT,BankName TEXT, Branch TEXT,SyncStatus BIT, PendingStatus BIT DEFAULT 0, isHashed BIT DEFAULT 0, OldIdProofNumber TEXT, FarmerId TEXT, isIFSCValid BIT DEFAULT 0, isModified BIT DEFAULT 0, isModifiedImageCaptured BIT DEFAULT 0, isImageModified BIT DEFAULT 0, MODIFIED_DATE TEXT, CREATED_DATE TEXT  )");
  } catch (Exception e) {
   Logger.log(e);
  }

  try {
   // This table gains the most upgrade columns. Step 2 adds isImageModified; step 3 adds
   // LandState, LandDistrict, LandTaluka and isModifiedImageCaptured; step 5 adds PendingStatus
   // and MODIFIED_DATE. Step 17 adds is_image_madnetory_flag, step 18 adds e_crop and
   // e_crop_normal_land, and step 27 adds variety.
   db.execSQL("CREATE TABLE IF NOT EXISTS FarmerLandDetails ( UserID TEXT,MarketCode TEXT,IdProofNumber TEXT, IdProofType TEXT, SurvayNumner TEXT, LandState TEXT, LandDistrict TEXT, LandTaluka TEXT, LandArea TEXT,LandType TEXT,OwnerName TEXT, OwnerIDType TEXT,OwnerIDNumber TEXT,SyncStatus BIT, PendingStatus BIT DEFAULT 0, Commodity TEXT,ContactNo TEXT, ModifiedStatus BIT, isHashed BIT DEFAULT 0, OldIdProofNumber TEXT, FarmerId TEXT, IsForestLand BIT, ForestSerialNumber TEXT, ForestFileNumber TEXT, ForestPlotNumber TEXT, SeasonId TEXT, variety TEXT, IS_IMAGE_PRESENT BIT DEFAULT 0, IS_SYNCED_MODIFIED BIT DEFAULT 0, isImageModified BIT DEFAULT 0, isModifiedImageCaptured BIT DEFAULT 0, is_image_madnetory_flag BIT DEFAULT 0, e_crop BIT DEFAULT 0, e_crop_normal_land BIT DEFAULT 0, CREATED_DATE TEXT, MODIFIED_DATE TEXT, SerialNumber INTEGER  )");
  } catch (Exception e) {
   Logger.log(e);
  }

  try {
   db.execSQL("CREATE TABLE IF NOT EXISTS LocationMaster ( StateCode TEXT,StateName TEXT,DistrictCode TEXT, DistrictName TEXT, TalukaCode TEXT, TalukaName TEXT, TalukaNo TEXT, HashKey TEXT, Owner TEXT, Pincode TEXT  )");
  } catch (Exception e) {
   Logger.log(e);
  }

  try {
   db.execSQL("CREATE TABLE IF NOT EXISTS AssayParamMaster ( InstanceId TEXT,Commodity TEXT,Params TEXT, ParamsTypes TEXT,ParamsRange TEXT )");
  } catch (Exception e) {
   Logger.log(e);
  }

  try {
   db.execSQL("CREATE TABLE IF NOT EXISTS CategoryMaster ( InstanceId TEXT,CategoryCode TEXT,CategoryName TEXT )");
  } catch (Exception e) {
   Logger.log(e);
  }

  try {
   db.execSQL("CREATE TABLE IF NOT EXISTS CAMaster ( CAID TEXT,CAName TEXT )");
  } catch (Exception e) {
   Logger.log(e);
  }

  try {
   db.execSQL("CREATE TABLE IF NOT EXISTS Instumenttype ( InstumentCode TEXT,InstumentName TEXT )");
  } catch (Exception e) {
   Logger.log(e);
  }

  try {
   db.execSQL("CREATE TABLE IF NOT EXISTS DispatchFromWH ( DISPATCH_ID TEXT,RO_NO TEXT,CREATED_DATE TEXT, MODIFIED_DATE TEXT, COMM TEXT, INSTANCE_ID TEXT, WAREHOUSE_CODE TEXT, MarketCode TEXT, VEHICLE_NO TEXT, DISPACHTED_QTY TEXT, DISPATCHED_NO_BAGS TEXT, ACTUAL_QTY TEXT, ACTUAL_NO_BAGS TEXT, STTS TEXT, AssayParamKeys TEXT, AssayParamValues TEXT, RejectType TEXT, Remark TEXT  )");
  } catch (Exception e) {
   Logger.log(e);
  }

  try {
   db.execSQL("CREATE TABLE IF NOT EXISTS RejectionMaster ( code TEXT, type TEXT  )");
  } catch (Exception e) {
   Logger.log(e);
  }

  try {
   db.execSQL("CREATE TABLE IF NOT EXISTS StateDetails ( Owner TEXT,StateCode TEXT, StateName TEXT, Count TEXT,HashKey TEXT )");
  } catch (Exception e) {
   Logger.log(e);
  }

  try {
   db.execSQL("CREATE TABLE IF NOT EXISTS DistrictDetails ( Owner TEXT,StateCode TEXT, StateName TEXT, DistCode TEXT, DistName TEXT, Count TEXT,HashKey TEXT,UOMKeys TEXT,UOMVals TEXT )");
  } catch (Exception e) {
   Logger.log(e);
  }

  try {
   // Same columns as AssayingRejectionDetails below, minus AssayingRejectionID.
   db.execSQL("CREATE TABLE IF NOT EXISTS RejectionDetails (DispatchID TEXT, LotID TEXT, NoOfBags TEXT, Quantity TEXT, RejectionType TEXT, Remark TEXT, SequenceNo TEXT, Status TEXT, CREATED_DATE TEXT, MODIFIED_DATE TEXT )");
  } catch (Exception e) {
   Logger.log(e);
  }

  try {
   // On upgraded files, every column from DocType through InstType comes from step 3, and VARIETY
   // comes from step 27.
   db.execSQL("CREATE TABLE IF NOT EXISTS LotRejectionDetails (LotID TEXT, IdType TEXT, Id_Number TEXT, FarmerName TEXT, Commodity TEXT, BagType TEXT, RejectedBags TEXT, RejectdQty TEXT, Remark TEXT, RejectionDate TEXT, Status TEXT, CREATED_DATE TEXT, MODIFIED_DATE TEXT, isHashed BIT DEFAULT 0, FarmerId TEXT, SEASON_ID TEXT, DocType TEXT, DocNo TEXT, No_Bags TEXT, TotalQty TEXT, BillNo TEXT, Moisture TEXT, assayParamKeys TEXT, assayParamValues BIT DEFAULT 0, rate TEXT, price TEXT, commissionAgentID TEXT, farmerVillage TEXT, sixRNo BIT DEFAULT 0, checkNo TEXT, gateEntryNo TEXT, VARIETY TEXT, checkAmt BIT DEFAULT 0, InstType TEXT )");
  } catch (Exception e) {
   Logger.log(e);
  }

  try {
   db.execSQL("CREATE TABLE IF NOT EXISTS CommodityGroup (COMMODITY_GROUP_CODE TEXT, PC TEXT )");
  } catch (Exception e) {
   Logger.log(e);
  }

  try {
   // Shares most of LOT_MASTER's columns and adds IsDuplicate, FARMER_REG_ID and MKT_CODE. Step 27
   // appends VARIETY to it on upgraded files.
   db.execSQL("CREATE TABLE IF NOT EXISTS DUPLICATE_LOT_MASTER ( LOT_ID TEXT,ID_TYPE TEXT,ID_NO TEXT,COMM TEXT,NO_BAGS TEXT,TOTAL_QTY INTEGER,BILL_NO TEXT,BAG_TYPE TEXT,FARMER_NAME TEXT,CREATED_DATE TEXT,MODIFIED_DATE TEXT,STTS TEXT,AssayParamKeys TEXT,AssayParamValues TEXT,Rate TEXT,Price TEXT,IsDuplicate TEXT, FARMER_REG_ID TEXT, MKT_CODE TEXT, VARIETY TEXT, isHashed BIT DEFAULT 0, SEASON_ID TEXT  )");
  } catch (Exception e) {
   Logger.log(e);
  }

  try {
   // This block catches only android.database.SQLException and reports through printStackTrace
   // rather than Logger.log. Any other runtime exception from execSQL leaves onCreate.
   db.execSQL("CREATE TABLE IF NOT EXISTS AssayingRejectionDetails (DispatchID TEXT, LotID TEXT, NoOfBags TEXT, Quantity TEXT, RejectionType TEXT, Remark TEXT, SequenceNo TEXT, Status TEXT, CREATED_DATE TEXT, MODIFIED_DATE TEXT, AssayingRejectionID TEXT )");
  } catch (SQLException e) {
   e.printStackTrace();
  }

  try {
   // Reports failures through printStackTrace, unlike the Logger.log calls used by most blocks
   // here.
   db.execSQL("CREATE TABLE IF NOT EXISTS BankIFSCDetails (BankName TEXT, BranchCode TEXT, IFSCCode TEXT, UserID TEXT )");
  } catch (Exception e) {
   e.printStackTrace();
  }

  // This statement and the three pending-table CREATEs after it have no try/catch, so an exception
  // from any of them leaves onCreate. SQLiteOpenHelper runs onCreate inside a transaction, so the
  // whole creation is then rolled back and no version is stored. The next getWritableDatabase call
  // runs onCreate again from the start.
  db.execSQL("CREATE TABLE IF NOT EXISTS FarmerLandImageDetails (UserID TEXT, FarmerId TEXT, Commodity TEXT, SurvayNumber TEXT, LandState TEXT, LandDistrict TEXT, LandTaluka TEXT, SeasonId TEXT, DocumentImageType TEXT, LocalUrl TEXT, IdProofType TEXT, IdProofNo TEXT, CreatedDate TEXT, SerialNumber INTEGER, SyncStatus BIT DEFAULT 0, SentToServer BIT DEFAULT 0, isImageModified BIT DEFAULT 0 )");

  // Same column names in the same order as FarmerRegistration, except that PendingStatus is
  // absent.
  db.execSQL("CREATE TABLE IF NOT EXISTS FarmerPendingDetails ( UserID TEXT, FirstName TEXT, FatherName TEXT, MarketCode VARCHAR(6), MobileNumber VARCHAR(15), Age INTEGER, Gender VARCHAR(1), IdProofNumber TEXT, State TEXT, District TEXT, Taluka TEXT, village TEXT, Pincode VARCHAR(12), Address TEXT, SyncStatus BIT, IdType TEXT, IsManual TEXT, CategoryCode TEXT, CategoryName TEXT, LandArea TEXT, encryptedDocNo TEXT, isHashed BIT DEFAULT 0, creationMode TEXT, farmerRegistrationSequenceNo TEXT, isModified BIT DEFAULT 0, isImageModified BIT DEFAULT 0, isModifiedImageCaptured BIT DEFAULT 0, stateName TEXT, districtName TEXT, OldIdProofNumber TEXT, FarmerId TEXT, photoName TEXT, MODIFIED_DATE TEXT, CREATED_DATE TEXT, dateofbirth TEXT, rationNo TEXT, panNo TEXT )");

  // Same columns as FarmerBankDetails except PendingStatus. It also matches the statement in
  // UpdateTableForVersion5 exactly, and no step alters it, so fresh and upgraded files share this
  // layout.
  db.execSQL("CREATE TABLE IF NOT EXISTS BankPendingDetails ( UserID TEXT,MarketCode TEXT,IdProofNumber TEXT, IdProofType TEXT, AccountName TEXT, AccountNumber TEXT,IfscCode TEXT,BankName TEXT, Branch TEXT,SyncStatus BIT, isHashed BIT DEFAULT 0, OldIdProofNumber TEXT, FarmerId TEXT, isIFSCValid BIT DEFAULT 0, isModified BIT DEFAULT 0, isModifiedImageCaptured BIT DEFAULT 0, isImageModified BIT DEFAULT 0, MODIFIED_DATE TEXT, CREATED_DATE TEXT  )");

  // Same names as FarmerLandDetails except PendingStatus, but variety and is_image_madnetory_flag
  // sit in different positions. On upgraded files ALTER TABLE appends added columns at the end, so
  // positions also differ between fresh and upgraded files. Statements that copy rows between
  // these tables, such as INSERT ... SELECT *, must name their columns.
  db.execSQL("CREATE TABLE IF NOT EXISTS LandPendingDetails ( UserID TEXT,MarketCode TEXT,IdProofNumber TEXT, IdProofType TEXT, SurvayNumner TEXT, LandState TEXT, LandDistrict TEXT, LandTaluka TEXT, LandArea TEXT,LandType TEXT,OwnerName TEXT, OwnerIDType TEXT,OwnerIDNumber TEXT,SyncStatus BIT, Commodity TEXT,ContactNo TEXT, ModifiedStatus BIT, isHashed BIT DEFAULT 0, OldIdProofNumber TEXT, FarmerId TEXT, IsForestLand BIT, ForestSerialNumber TEXT, ForestFileNumber TEXT, ForestPlotNumber TEXT, SeasonId TEXT, IS_IMAGE_PRESENT BIT DEFAULT 0, IS_SYNCED_MODIFIED BIT DEFAULT 0, isImageModified BIT DEFAULT 0, isModifiedImageCaptured BIT DEFAULT 0, e_crop BIT DEFAULT 0, e_crop_normal_land BIT DEFAULT 0, is_image_madnetory_flag BIT DEFAULT 0, CREATED_DATE TEXT, variety TEXT, MODIFIED_DATE TEXT, SerialNumber INTEGER  )");

  try {
   // CONVERSION_FACTOR is TEXT, so any arithmetic on it in SQL needs a CAST, or a parse by the
   // reading code.
   db.execSQL("CREATE TABLE IF NOT EXISTS UOMConversionDetails ( UNIT_FROM TEXT,UNIT_TO TEXT,CONVERSION_FACTOR TEXT, IS_ACTIVE BIT DEFAULT 0 )");
  } catch (Exception e) {
   Logger.log(e);
  }

  try {
   // IS_ACTIVE defaults to 0 here, the opposite of CommodityMaster's IsActive, so a warehouse row
   // inserted without it reads 0.
   db.execSQL("CREATE TABLE IF NOT EXISTS WarehouseMaster ( Owner TEXT,StateCode TEXT,StateName TEXT, DistCode TEXT,DistName TEXT, WH_CODE TEXT,WH_NAME TEXT, HashKey TEXT, IS_ACTIVE BIT DEFAULT 0 )");
  } catch (Exception e) {
   Logger.log(e);
  }

  try {
   // On upgraded files, SEASON_ID is appended by UpdateTableForVersion18 after the table is first
   // created without it in step 9.
   db.execSQL("CREATE TABLE IF NOT EXISTS LandRegistrationDates ( UserID TEXT,COMM_GRP_CODE TEXT,LAND_START_DATE TEXT, LAND_END_DATE TEXT,LAND_MODIFIED_DATE TEXT, LOT_START_DATE TEXT,LOT_END_DATE TEXT, SEASON_ID TEXT  )");
  } catch (Exception e) {
   Logger.log(e);
  }

  try {
   db.execSQL("CREATE TABLE IF NOT EXISTS RODetails ( RID TEXT,RONO TEXT,Commodity TEXT, ROQty TEXT,MillId TEXT,CreatedDate TEXT,ModifiedDate TEXT,Status TEXT, PC TEXT, MillName TEXT, ReqQty TEXT, Agency TEXT, WHCode TEXT, WHName TEXT, DestinationType TEXT, SeasonId TEXT  )");
  } catch (Exception e) {
   Logger.log(e);
  }

  try {
   // Same column list as FarmerPendingLandYieldDetails below. Every flag defaults to 0.
   db.execSQL("CREATE TABLE IF NOT EXISTS FarmerLandYieldDetails ( FarmerTacId TEXT,IdType TEXT,IdNumber TEXT, YieldLimit TEXT,Commodity TEXT,CreatedDate TEXT,ModifiedDate TEXT,SeasonId TEXT, isHashed BIT DEFAULT 0, IsModified BIT DEFAULT 0, IsImageCaptured BIT DEFAULT 0, IsSynced BIT DEFAULT 0  )");
  } catch (Exception e) {
   Logger.log(e);
  }

  try {
   db.execSQL("CREATE TABLE IF NOT EXISTS FarmerPendingLandYieldDetails ( FarmerTacId TEXT,IdType TEXT,IdNumber TEXT, YieldLimit TEXT,Commodity TEXT,CreatedDate TEXT,ModifiedDate TEXT,SeasonId TEXT, isHashed BIT DEFAULT 0, IsModified BIT DEFAULT 0, IsImageCaptured BIT DEFAULT 0, IsSynced BIT DEFAULT 0  )");
  } catch (Exception e) {
   Logger.log(e);
  }

  try {
   // Upgraded files build this table up in stages. Step 15 creates the first four columns, step 16
   // adds warehouse_name, and step 17 adds the APMC and warehouse district/location columns. Step
   // 25 adds mill_name and DISPATCH_to_Mill_warehouse, and step 28 adds distance. Column order
   // therefore differs from this statement.
   db.execSQL("CREATE TABLE IF NOT EXISTS MillWarehouseDetail ( user_id TEXT,market TEXT,mill_code TEXT, warehouse_code TEXT, warehouse_name TEXT, APMC TEXT, APMC_DistrictCode TEXT, APMC_DistrictName TEXT, APMC_LOCATION TEXT, WarehouseDistrictCode TEXT, mill_name TEXT, WarehouseDistrictName TEXT, DISPATCH_to_Mill_warehouse TEXT, WarehouseLocation TEXT, distance TEXT  )");
  } catch (Exception e) {
   Logger.log(e);
  }

  try {
   db.execSQL("CREATE TABLE IF NOT EXISTS DistrictMandal ( district_code TEXT,district_name TEXT,mandal_code TEXT,mandal_name TEXT )");
  } catch (SQLException e) {
   e.printStackTrace();
  }

  try {
   // Follows DISPATCH_MASTER's column naming, leaving out the vehicle, mill, warehouse and status
   // columns, and adds PackType and LotID per row.
   db.execSQL("CREATE TABLE IF NOT EXISTS LOTWISE_DISPATCH_MASTER ( DID TEXT,DONO TEXT,STATE_CODE TEXT,DISTRICT_CODE TEXT,DISPATCHED_NO_BAGS INTEGER, DISPATCHED_QTY TEXT,DO_NO_BAGS INTEGER,DO_QTY TEXT, CREATED_DATE TEXT,MODIFIED_DATE TEXT,ACCEPTED_MOIST TEXT, ASSAY_ACCEPTED_QTY TEXT, ASSAY_ACCEPTED_NO_BAGS TEXT, ASSAY_REJECTED_QTY TEXT, ASSAY_REJECTED_NO_BAGS TEXT, REJECTED_NO_BAGS TEXT,REJECTED_QTY TEXT, COMMODITY TEXT, AssayParamKeys TEXT, AssayParamValues TEXT, SEASON TEXT, PackType TEXT, LotID TEXT  )");
  } catch (Exception e) {
   Logger.log(e);
  }

  try {
   db.execSQL("CREATE TABLE IF NOT EXISTS LOTWISE_DISPATCH_SUMMARY ( CREATED_DATE TEXT,COMMODITY TEXT,SEASON TEXT,STATE TEXT,MARKET TEXT,LOTID TEXT,TRACKINGTXNID TEXT,LOTAVAILQTY TEXT,LOTRELEASEDQTY TEXT,CUMULATIVELOTQTY TEXT,CUMULATIVEREVERSEQTY TEXT,CUMULATIVEDISPATCHQTY TEXT,CUMULATIVEBAG TEXT,CUMULATIVEDISPATCHBAG TEXT,CREATEDBY TEXT,MODIFIEDBY TEXT,MODIFIEDDATE TEXT )");
  } catch (Exception e) {
   Logger.log(e);
  }

  try {
   db.execSQL("CREATE TABLE IF NOT EXISTS LotsForLotwiseDispatch ( STATECODE TEXT,MARKET TEXT,COMMODITY TEXT, SEASONID TEXT, LOTID TEXT, LOTQTY TEXT, LOTAVAILQTY TEXT, NOFBAGS TEXT, SYNCDATE TEXT, FARMERNAME TEXT, BILLNUMBER TEXT, LOTPRICE TEXT, FARMERTAC TEXT  )");
  } catch (Exception e) {
   Logger.log(e);
  }

  try {
   // Step 17 creates this table with Commodity, SeasonId, HSNNumber and MULTiFactor only. Step 22
   // then appends adharPaymentFlag, gunny_bag_weight and state after MULTiFactor, while this
   // statement places them before it.
   db.execSQL("CREATE TABLE IF NOT EXISTS BQFTAble ( Commodity TEXT,SeasonId TEXT,HSNNumber TEXT,adharPaymentFlag BIT DEFAULT 0, gunny_bag_weight TEXT,state TEXT,MULTiFactor TEXT  )");
  } catch (Exception e) {
   Logger.log(e);
  }

  try {
   // On upgraded files lot_collection is appended by step 20 after step 18 creates the table
   // without it.
   db.execSQL("CREATE TABLE IF NOT EXISTS ECROP_Details ( season_id TEXT,market TEXT,center_commodity_group_code TEXT,bs TEXT,lot_collection BIT DEFAULT 0, e_crop BIT DEFAULT 0, e_crop_normal_land BIT DEFAULT 0  )");
  } catch (Exception e) {
   Logger.log(e);
  }

  try {
   db.execSQL("CREATE TABLE IF NOT EXISTS Unified_Commodity ( commodity_code TEXT,commodity_group_code TEXT,commodity_is_mock TEXT )");
  } catch (Exception e) {
   Logger.log(e);
  }

  try {
   db.execSQL("CREATE TABLE IF NOT EXISTS VehicleDetails (VehicleType TEXT, VehicleTypeValues TEXT )");
  } catch (Exception e) {
   Logger.log(e);
  }

  try {
   // Every column is TEXT, including quantities, prices and dates. Upgraded files get
   // Farmer_no_of_bags from step 23, appended after Lot_created_date.
   db.execSQL("CREATE TABLE IF NOT EXISTS NewLotCollectionDetails ( lot_ref_no TEXT,farmer_name TEXT,DOC_Type TEXT,Remarks TEXT,LotRejectedQty TEXT,LtRejectedNOB TEXT,LotPrice TEXT,LotTradeValue TEXT,AssayKeys TEXT,AssayValues TEXT,AssayingStatus TEXT,AssayingCreatedBy TEXT,AssayingCreatedDate TEXT,AssayingRemark TEXT,AssayingApprovalStatus TEXT,AssayingApprovalCreatedBy TEXT,AssayingApprovalCreatedDate TEXT,AssayingApprovalRemark TEXT,WeighingStatus TEXT,WeighingCreatedBy TEXT,WEIGHINGCreatedDate TEXT,adhar_no TEXT,farmer_tac_id TEXT,LotId TEXT,commodity_code TEXT,season_id TEXT,vehicle_type TEXT,vehicle_number TEXT,pack_type TEXT,no_of_bags TEXT,gross_quantity TEXT,status TEXT,StateCode TEXT,Market TEXT,ActualQuantity TEXT,lot_NOB TEXT,Lot_Created_By TEXT,Lot_Modified_by TEXT,Lot_Modified_date TEXT,ManualBillNumber TEXT,Farmer_no_of_bags TEXT,Lot_created_date TEXT )");
  } catch (Exception e) {
   Logger.log(e);
  }

  try {
   // lot_no_of_bag_flag and is_variety_req reach upgraded files through steps 23 and 29.
   // lot_lvl_workflow is the only column with a default.
   db.execSQL("CREATE TABLE IF NOT EXISTS MCMLotDetails ( season TEXT,market TEXT,basis TEXT,commodity_code TEXT,commodity_group_code TEXT,lot_market_tolerance_limit TEXT,lot_no_of_bag_flag TEXT,lot_lvl_workflow BIT DEFAULT 0, is_variety_req TEXT  )");
  } catch (Exception e) {
   Logger.log(e);
  }

  try {
   db.execSQL("CREATE TABLE IF NOT EXISTS FarmerRegDropDownMstr ( dropdown_type_code TEXT,dropdown_type_name TEXT )");
  } catch (Exception e) {
   Logger.log(e);
  }

  try {
   db.execSQL("CREATE TABLE IF NOT EXISTS CommodityVariety ( COMMODITY_GROUP_CODE TEXT,VARIETY_CODE TEXT,VARIETY_NAME TEXT )");
  } catch (Exception e) {
   Logger.log(e);
  }

  try {
   // Step 27 runs the identical statement, so fresh and upgraded files get the same QRCodeDetails
   // layout.
   db.execSQL("CREATE TABLE IF NOT EXISTS QRCodeDetails ( commodity TEXT,lot_ref_no TEXT,market TEXT,qr_string TEXT,farmer_tac TEXT,is_sync TEXT,status TEXT,remark TEXT,qrDate TEXT,serialNo TEXT,noOfBags TEXT,createdBy TEXT,qrType TEXT,season TEXT )");
  } catch (Exception e) {
   Logger.log(e);
  }

 }

 /**
  * SQLiteOpenHelper calls this inside a transaction when the stored version is below 29, with
  * newVersion equal to the constructor's 29. Each case runs every step from 2 up to its own number
  * in ascending order, because later steps alter tables that earlier ones create; step 22, for
  * example, alters BQFTAble, which step 17 creates. The steps themselves decide what to skip by
  * comparing oldVersion.
  */
 @Override
 public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  // Switches on the target version, not the stored one. There is no default branch, so raising the
  // constructor's version without adding a case here leaves the tables unchanged, while
  // SQLiteOpenHelper still records the new version number.
  switch (newVersion) {
   case 2:
    UpdateTableForVersion2(db, oldVersion);
    break;

   case 3:
    UpdateTableForVersion2(db, oldVersion);
    UpdateTableForVersion3(db, oldVersion);
    break;

   case 4:
    UpdateTableForVersion2(db, oldVersion);
    UpdateTableForVersion3(db, oldVersion);
    UpdateTableForVersion4(db, oldVersion);
    break;

   case 5:
    UpdateTableForVersion2(db, oldVersion);
    UpdateTableForVersion3(db, oldVersion);
    UpdateTableForVersion4(db, oldVersion);
    UpdateTableForVersion5(db, oldVersion);
    break;

   case 6:
    UpdateTableForVersion2(db, oldVersion);
    UpdateTableForVersion3(db, oldVersion);
    UpdateTableForVersion4(db, oldVersion);
    UpdateTableForVersion5(db, oldVersion);
    UpdateTableForVersion6(db, oldVersion);
    break;

   case 7:
    UpdateTableForVersion2(db, oldVersion);
    UpdateTableForVersion3(db, oldVersion);
    UpdateTableForVersion4(db, oldVersion);
    UpdateTableForVersion5(db, oldVersion);
    UpdateTableForVersion6(db, oldVersion);
    UpdateTableForVersion7(db, oldVersion);
    break;

   case 8:
    UpdateTableForVersion2(db, oldVersion);
    UpdateTableForVersion3(db, oldVersion);
    UpdateTableForVersion4(db, oldVersion);
    UpdateTableForVersion5(db, oldVersion);
    UpdateTableForVersion6(db, oldVersion);
    UpdateTableForVersion7(db, oldVersion);
    UpdateTableForVersion8(db, oldVersion);
    break;

   case 9:
    UpdateTableForVersion2(db, oldVersion);
    UpdateTableForVersion3(db, oldVersion);
    UpdateTableForVersion4(db, oldVersion);
    UpdateTableForVersion5(db, oldVersion);
    UpdateTableForVersion6(db, oldVersion);
    UpdateTableForVersion7(db, oldVersion);
    UpdateTableForVersion8(db, oldVersion);
    UpdateTableForVersion9(db, oldVersion);
    break;

   case 10:
    UpdateTableForVersion2(db, oldVersion);
    UpdateTableForVersion3(db, oldVersion);
    UpdateTableForVersion4(db, oldVersion);
    UpdateTableForVersion5(db, oldVersion);
    UpdateTableForVersion6(db, oldVersion);
    UpdateTableForVersion7(db, oldVersion);
    UpdateTableForVersion8(db, oldVersion);
    UpdateTableForVersion9(db, oldVersion);
    UpdateTableForVersion10(db, oldVersion);
    break;

   case 11:
    UpdateTableForVersion2(db, oldVersion);
    UpdateTableForVersion3(db, oldVersion);
    UpdateTableForVersion4(db, oldVersion);
    UpdateTableForVersion5(db, oldVersion);
    UpdateTableForVersion6(db, oldVersion);
    UpdateTableForVersion7(db, oldVersion);
    UpdateTableForVersion8(db, oldVersion);
    UpdateTableForVersion9(db, oldVersion);
    UpdateTableForVersion10(db, oldVersion);
    UpdateTableForVersion11(db, oldVersion);
    break;

   case 12:
    UpdateTableForVersion2(db, oldVersion);
    UpdateTableForVersion3(db, oldVersion);
    UpdateTableForVersion4(db, oldVersion);
    UpdateTableForVersion5(db, oldVersion);
    UpdateTableForVersion6(db, oldVersion);
    UpdateTableForVersion7(db, oldVersion);
    UpdateTableForVersion8(db, oldVersion);
    UpdateTableForVersion9(db, oldVersion);
    UpdateTableForVersion10(db, oldVersion);
    UpdateTableForVersion11(db, oldVersion);
    UpdateTableForVersion12(db, oldVersion);
    break;

   case 13:
    UpdateTableForVersion2(db, oldVersion);
    UpdateTableForVersion3(db, oldVersion);
    UpdateTableForVersion4(db, oldVersion);
    UpdateTableForVersion5(db, oldVersion);
    UpdateTableForVersion6(db, oldVersion);
    UpdateTableForVersion7(db, oldVersion);
    UpdateTableForVersion8(db, oldVersion);
    UpdateTableForVersion9(db, oldVersion);
    UpdateTableForVersion10(db, oldVersion);
    UpdateTableForVersion11(db, oldVersion);
    UpdateTableForVersion12(db, oldVersion);
    UpdateTableForVersion13(db, oldVersion);
    break;

   case 14:
    UpdateTableForVersion2(db, oldVersion);
    UpdateTableForVersion3(db, oldVersion);
    UpdateTableForVersion4(db, oldVersion);
    UpdateTableForVersion5(db, oldVersion);
    UpdateTableForVersion6(db, oldVersion);
    UpdateTableForVersion7(db, oldVersion);
    UpdateTableForVersion8(db, oldVersion);
    UpdateTableForVersion9(db, oldVersion);
    UpdateTableForVersion10(db, oldVersion);
    UpdateTableForVersion11(db, oldVersion);
    UpdateTableForVersion12(db, oldVersion);
    UpdateTableForVersion13(db, oldVersion);
    UpdateTableForVersion14(db, oldVersion);
    break;

   case 15:
    UpdateTableForVersion2(db, oldVersion);
    UpdateTableForVersion3(db, oldVersion);
    UpdateTableForVersion4(db, oldVersion);
    UpdateTableForVersion5(db, oldVersion);
    UpdateTableForVersion6(db, oldVersion);
    UpdateTableForVersion7(db, oldVersion);
    UpdateTableForVersion8(db, oldVersion);
    UpdateTableForVersion9(db, oldVersion);
    UpdateTableForVersion10(db, oldVersion);
    UpdateTableForVersion11(db, oldVersion);
    UpdateTableForVersion12(db, oldVersion);
    UpdateTableForVersion13(db, oldVersion);
    UpdateTableForVersion14(db, oldVersion);
    UpdateTableForVersion15(db, oldVersion);
    break;

   case 16:
    UpdateTableForVersion2(db, oldVersion);
    UpdateTableForVersion3(db, oldVersion);
    UpdateTableForVersion4(db, oldVersion);
    UpdateTableForVersion5(db, oldVersion);
    UpdateTableForVersion6(db, oldVersion);
    UpdateTableForVersion7(db, oldVersion);
    UpdateTableForVersion8(db, oldVersion);
    UpdateTableForVersion9(db, oldVersion);
    UpdateTableForVersion10(db, oldVersion);
    UpdateTableForVersion11(db, oldVersion);
    UpdateTableForVersion12(db, oldVersion);
    UpdateTableForVersion13(db, oldVersion);
    UpdateTableForVersion14(db, oldVersion);
    UpdateTableForVersion15(db, oldVersion);
    UpdateTableForVersion16(db, oldVersion);
    break;

   case 17:
    UpdateTableForVersion2(db, oldVersion);
    UpdateTableForVersion3(db, oldVersion);
    UpdateTableForVersion4(db, oldVersion);
    UpdateTableForVersion5(db, oldVersion);
    UpdateTableForVersion6(db, oldVersion);
    UpdateTableForVersion7(db, oldVersion);
    UpdateTableForVersion8(db, oldVersion);
    UpdateTableForVersion9(db, oldVersion);
    UpdateTableForVersion10(db, oldVersion);
    UpdateTableForVersion11(db, oldVersion);
    UpdateTableForVersion12(db, oldVersion);
    UpdateTableForVersion13(db, oldVersion);
    UpdateTableForVersion14(db, oldVersion);
    UpdateTableForVersion15(db, oldVersion);
    UpdateTableForVersion16(db, oldVersion);
    UpdateTableForVersion17(db, oldVersion);
    break;
   case 18:
    UpdateTableForVersion2(db, oldVersion);
    UpdateTableForVersion3(db, oldVersion);
    UpdateTableForVersion4(db, oldVersion);
    UpdateTableForVersion5(db, oldVersion);
    UpdateTableForVersion6(db, oldVersion);
    UpdateTableForVersion7(db, oldVersion);
    UpdateTableForVersion8(db, oldVersion);
    UpdateTableForVersion9(db, oldVersion);
    UpdateTableForVersion10(db, oldVersion);
    UpdateTableForVersion11(db, oldVersion);
    UpdateTableForVersion12(db, oldVersion);
    UpdateTableForVersion13(db, oldVersion);
    UpdateTableForVersion14(db, oldVersion);
    UpdateTableForVersion15(db, oldVersion);
    UpdateTableForVersion16(db, oldVersion);
    UpdateTableForVersion17(db, oldVersion);
    UpdateTableForVersion18(db, oldVersion);
    break;
   case 19:
    UpdateTableForVersion2(db, oldVersion);
    UpdateTableForVersion3(db, oldVersion);
    UpdateTableForVersion4(db, oldVersion);
    UpdateTableForVersion5(db, oldVersion);
    UpdateTableForVersion6(db, oldVersion);
    UpdateTableForVersion7(db, oldVersion);
    UpdateTableForVersion8(db, oldVersion);
    UpdateTableForVersion9(db, oldVersion);
    UpdateTableForVersion10(db, oldVersion);
    UpdateTableForVersion11(db, oldVersion);
    UpdateTableForVersion12(db, oldVersion);
    UpdateTableForVersion13(db, oldVersion);
    UpdateTableForVersion14(db, oldVersion);
    UpdateTableForVersion15(db, oldVersion);
    UpdateTableForVersion16(db, oldVersion);
    UpdateTableForVersion17(db, oldVersion);
    UpdateTableForVersion18(db, oldVersion);
    UpdateTableForVersion19(db, oldVersion);
    break;
   case 20:
    UpdateTableForVersion2(db, oldVersion);
    UpdateTableForVersion3(db, oldVersion);
    UpdateTableForVersion4(db, oldVersion);
    UpdateTableForVersion5(db, oldVersion);
    UpdateTableForVersion6(db, oldVersion);
    UpdateTableForVersion7(db, oldVersion);
    UpdateTableForVersion8(db, oldVersion);
    UpdateTableForVersion9(db, oldVersion);
    UpdateTableForVersion10(db, oldVersion);
    UpdateTableForVersion11(db, oldVersion);
    UpdateTableForVersion12(db, oldVersion);
    UpdateTableForVersion13(db, oldVersion);
    UpdateTableForVersion14(db, oldVersion);
    UpdateTableForVersion15(db, oldVersion);
    UpdateTableForVersion16(db, oldVersion);
    UpdateTableForVersion17(db, oldVersion);
    UpdateTableForVersion18(db, oldVersion);
    UpdateTableForVersion19(db, oldVersion);
    UpdateTableForVersion20(db, oldVersion);
    break;
   case 21:
    UpdateTableForVersion2(db, oldVersion);
    UpdateTableForVersion3(db, oldVersion);
    UpdateTableForVersion4(db, oldVersion);
    UpdateTableForVersion5(db, oldVersion);
    UpdateTableForVersion6(db, oldVersion);
    UpdateTableForVersion7(db, oldVersion);
    UpdateTableForVersion8(db, oldVersion);
    UpdateTableForVersion9(db, oldVersion);
    UpdateTableForVersion10(db, oldVersion);
    UpdateTableForVersion11(db, oldVersion);
    UpdateTableForVersion12(db, oldVersion);
    UpdateTableForVersion13(db, oldVersion);
    UpdateTableForVersion14(db, oldVersion);
    UpdateTableForVersion15(db, oldVersion);
    UpdateTableForVersion16(db, oldVersion);
    UpdateTableForVersion17(db, oldVersion);
    UpdateTableForVersion18(db, oldVersion);
    UpdateTableForVersion19(db, oldVersion);
    UpdateTableForVersion20(db, oldVersion);
    UpdateTableForVersion21(db, oldVersion);
    break;
   case 22:
    UpdateTableForVersion2(db, oldVersion);
    UpdateTableForVersion3(db, oldVersion);
    UpdateTableForVersion4(db, oldVersion);
    UpdateTableForVersion5(db, oldVersion);
    UpdateTableForVersion6(db, oldVersion);
    UpdateTableForVersion7(db, oldVersion);
    UpdateTableForVersion8(db, oldVersion);
    UpdateTableForVersion9(db, oldVersion);
    UpdateTableForVersion10(db, oldVersion);
    UpdateTableForVersion11(db, oldVersion);
    UpdateTableForVersion12(db, oldVersion);
    UpdateTableForVersion13(db, oldVersion);
    UpdateTableForVersion14(db, oldVersion);
    UpdateTableForVersion15(db, oldVersion);
    UpdateTableForVersion16(db, oldVersion);
    UpdateTableForVersion17(db, oldVersion);
    UpdateTableForVersion18(db, oldVersion);
    UpdateTableForVersion19(db, oldVersion);
    UpdateTableForVersion20(db, oldVersion);
    UpdateTableForVersion21(db, oldVersion);
    UpdateTableForVersion22(db, oldVersion);
    break;
   case 23:
    UpdateTableForVersion2(db, oldVersion);
    UpdateTableForVersion3(db, oldVersion);
    UpdateTableForVersion4(db, oldVersion);
    UpdateTableForVersion5(db, oldVersion);
    UpdateTableForVersion6(db, oldVersion);
    UpdateTableForVersion7(db, oldVersion);
    UpdateTableForVersion8(db, oldVersion);
    UpdateTableForVersion9(db, oldVersion);
    UpdateTableForVersion10(db, oldVersion);
    UpdateTableForVersion11(db, oldVersion);
    UpdateTableForVersion12(db, oldVersion);
    UpdateTableForVersion13(db, oldVersion);
    UpdateTableForVersion14(db, oldVersion);
    UpdateTableForVersion15(db, oldVersion);
    UpdateTableForVersion16(db, oldVersion);
    UpdateTableForVersion17(db, oldVersion);
    UpdateTableForVersion18(db, oldVersion);
    UpdateTableForVersion19(db, oldVersion);
    UpdateTableForVersion20(db, oldVersion);
    UpdateTableForVersion21(db, oldVersion);
    UpdateTableForVersion22(db, oldVersion);
    UpdateTableForVersion23(db, oldVersion);
    break;
   case 24:
    UpdateTableForVersion2(db, oldVersion);
    UpdateTableForVersion3(db, oldVersion);
    UpdateTableForVersion4(db, oldVersion);
    UpdateTableForVersion5(db, oldVersion);
    UpdateTableForVersion6(db, oldVersion);
    UpdateTableForVersion7(db, oldVersion);
    UpdateTableForVersion8(db, oldVersion);
    UpdateTableForVersion9(db, oldVersion);
    UpdateTableForVersion10(db, oldVersion);
    UpdateTableForVersion11(db, oldVersion);
    UpdateTableForVersion12(db, oldVersion);
    UpdateTableForVersion13(db, oldVersion);
    UpdateTableForVersion14(db, oldVersion);
    UpdateTableForVersion15(db, oldVersion);
    UpdateTableForVersion16(db, oldVersion);
    UpdateTableForVersion17(db, oldVersion);
    UpdateTableForVersion18(db, oldVersion);
    UpdateTableForVersion19(db, oldVersion);
    UpdateTableForVersion20(db, oldVersion);
    UpdateTableForVersion21(db, oldVersion);
    UpdateTableForVersion22(db, oldVersion);
    UpdateTableForVersion23(db, oldVersion);
    UpdateTableForVersion24(db, oldVersion);
    break;
   case 25:
    UpdateTableForVersion2(db, oldVersion);
    UpdateTableForVersion3(db, oldVersion);
    UpdateTableForVersion4(db, oldVersion);
    UpdateTableForVersion5(db, oldVersion);
    UpdateTableForVersion6(db, oldVersion);
    UpdateTableForVersion7(db, oldVersion);
    UpdateTableForVersion8(db, oldVersion);
    UpdateTableForVersion9(db, oldVersion);
    UpdateTableForVersion10(db, oldVersion);
    UpdateTableForVersion11(db, oldVersion);
    UpdateTableForVersion12(db, oldVersion);
    UpdateTableForVersion13(db, oldVersion);
    UpdateTableForVersion14(db, oldVersion);
    UpdateTableForVersion15(db, oldVersion);
    UpdateTableForVersion16(db, oldVersion);
    UpdateTableForVersion17(db, oldVersion);
    UpdateTableForVersion18(db, oldVersion);
    UpdateTableForVersion19(db, oldVersion);
    UpdateTableForVersion20(db, oldVersion);
    UpdateTableForVersion21(db, oldVersion);
    UpdateTableForVersion22(db, oldVersion);
    UpdateTableForVersion23(db, oldVersion);
    UpdateTableForVersion24(db, oldVersion);
    UpdateTableForVersion25(db, oldVersion);
    break;
   case 26:
    UpdateTableForVersion2(db, oldVersion);
    UpdateTableForVersion3(db, oldVersion);
    UpdateTableForVersion4(db, oldVersion);
    UpdateTableForVersion5(db, oldVersion);
    UpdateTableForVersion6(db, oldVersion);
    UpdateTableForVersion7(db, oldVersion);
    UpdateTableForVersion8(db, oldVersion);
    UpdateTableForVersion9(db, oldVersion);
    UpdateTableForVersion10(db, oldVersion);
    UpdateTableForVersion11(db, oldVersion);
    UpdateTableForVersion12(db, oldVersion);
    UpdateTableForVersion13(db, oldVersion);
    UpdateTableForVersion14(db, oldVersion);
    UpdateTableForVersion15(db, oldVersion);
    UpdateTableForVersion16(db, oldVersion);
    UpdateTableForVersion17(db, oldVersion);
    UpdateTableForVersion18(db, oldVersion);
    UpdateTableForVersion19(db, oldVersion);
    UpdateTableForVersion20(db, oldVersion);
    UpdateTableForVersion21(db, oldVersion);
    UpdateTableForVersion22(db, oldVersion);
    UpdateTableForVersion23(db, oldVersion);
    UpdateTableForVersion24(db, oldVersion);
    UpdateTableForVersion25(db, oldVersion);
    UpdateTableForVersion26(db, oldVersion);
    break;
   case 27:
    UpdateTableForVersion2(db, oldVersion);
    UpdateTableForVersion3(db, oldVersion);
    UpdateTableForVersion4(db, oldVersion);
    UpdateTableForVersion5(db, oldVersion);
    UpdateTableForVersion6(db, oldVersion);
    UpdateTableForVersion7(db, oldVersion);
    UpdateTableForVersion8(db, oldVersion);
    UpdateTableForVersion9(db, oldVersion);
    UpdateTableForVersion10(db, oldVersion);
    UpdateTableForVersion11(db, oldVersion);
    UpdateTableForVersion12(db, oldVersion);
    UpdateTableForVersion13(db, oldVersion);
    UpdateTableForVersion14(db, oldVersion);
    UpdateTableForVersion15(db, oldVersion);
    UpdateTableForVersion16(db, oldVersion);
    UpdateTableForVersion17(db, oldVersion);
    UpdateTableForVersion18(db, oldVersion);
    UpdateTableForVersion19(db, oldVersion);
    UpdateTableForVersion20(db, oldVersion);
    UpdateTableForVersion21(db, oldVersion);
    UpdateTableForVersion22(db, oldVersion);
    UpdateTableForVersion23(db, oldVersion);
    UpdateTableForVersion24(db, oldVersion);
    UpdateTableForVersion25(db, oldVersion);
    UpdateTableForVersion26(db, oldVersion);
    UpdateTableForVersion27(db, oldVersion);
    break;

   case 28:
    UpdateTableForVersion2(db, oldVersion);
    UpdateTableForVersion3(db, oldVersion);
    UpdateTableForVersion4(db, oldVersion);
    UpdateTableForVersion5(db, oldVersion);
    UpdateTableForVersion6(db, oldVersion);
    UpdateTableForVersion7(db, oldVersion);
    UpdateTableForVersion8(db, oldVersion);
    UpdateTableForVersion9(db, oldVersion);
    UpdateTableForVersion10(db, oldVersion);
    UpdateTableForVersion11(db, oldVersion);
    UpdateTableForVersion12(db, oldVersion);
    UpdateTableForVersion13(db, oldVersion);
    UpdateTableForVersion14(db, oldVersion);
    UpdateTableForVersion15(db, oldVersion);
    UpdateTableForVersion16(db, oldVersion);
    UpdateTableForVersion17(db, oldVersion);
    UpdateTableForVersion18(db, oldVersion);
    UpdateTableForVersion19(db, oldVersion);
    UpdateTableForVersion20(db, oldVersion);
    UpdateTableForVersion21(db, oldVersion);
    UpdateTableForVersion22(db, oldVersion);
    UpdateTableForVersion23(db, oldVersion);
    UpdateTableForVersion24(db, oldVersion);
    UpdateTableForVersion25(db, oldVersion);
    UpdateTableForVersion26(db, oldVersion);
    UpdateTableForVersion27(db, oldVersion);
    UpdateTableForVersion28(db, oldVersion);
     break;

   // The case reached with the constructor's version 29. Worked example for oldVersion 24: steps 2
   // through 15 and 18 through 24 return at their guards, steps 25, 26 and 27 do their work, and
   // steps 16, 17, 28 and 29 run as well because they have no oldVersion guard.
   case 29:
    UpdateTableForVersion2(db, oldVersion);
    UpdateTableForVersion3(db, oldVersion);
    UpdateTableForVersion4(db, oldVersion);
    UpdateTableForVersion5(db, oldVersion);
    UpdateTableForVersion6(db, oldVersion);
    UpdateTableForVersion7(db, oldVersion);
    UpdateTableForVersion8(db, oldVersion);
    UpdateTableForVersion9(db, oldVersion);
    UpdateTableForVersion10(db, oldVersion);
    UpdateTableForVersion11(db, oldVersion);
    UpdateTableForVersion12(db, oldVersion);
    UpdateTableForVersion13(db, oldVersion);
    UpdateTableForVersion14(db, oldVersion);
    UpdateTableForVersion15(db, oldVersion);
    UpdateTableForVersion16(db, oldVersion);
    UpdateTableForVersion17(db, oldVersion);
    UpdateTableForVersion18(db, oldVersion);
    UpdateTableForVersion19(db, oldVersion);
    UpdateTableForVersion20(db, oldVersion);
    UpdateTableForVersion21(db, oldVersion);
    UpdateTableForVersion22(db, oldVersion);
    UpdateTableForVersion23(db, oldVersion);
    UpdateTableForVersion24(db, oldVersion);
    UpdateTableForVersion25(db, oldVersion);
    UpdateTableForVersion26(db, oldVersion);
    UpdateTableForVersion27(db, oldVersion);
    UpdateTableForVersion28(db, oldVersion);
    UpdateTableForVersion29(db, oldVersion);
    break;
  }
 }

 /**
  * Has no oldVersion guard. With version 29, onUpgrade is entered only for oldVersion below 29, so
  * a guard would change nothing today. If a later case reuses this step on a version-29 file, both
  * ALTERs hit existing columns, throw SQLException and are logged.
  */
 private void UpdateTableForVersion29(SQLiteDatabase db, int oldVersion) {
  try {
   // ADD COLUMN appends REMARK after LOT_MASTER's existing columns and leaves it NULL in every
   // existing row.
   db.execSQL("ALTER TABLE LOT_MASTER ADD COLUMN REMARK TEXT ");

  } catch (SQLException e) {
   Logger.log(e);
  }

  try {
   // MCMLotDetails exists here only because step 20, earlier in the chain, or an earlier upgrade
   // created it. If the table is missing, this ALTER fails with a no-such-table error that is
   // logged.
   db.execSQL("ALTER TABLE MCMLotDetails ADD COLUMN is_variety_req TEXT ");

  } catch (SQLException e) {
   Logger.log(e);
  }


 }

 /**
  * Also unguarded. Upgrading a version-28 file runs this again on a MillWarehouseDetail that
  * already has distance, so the ALTER throws for a duplicate column and the catch logs it.
  */
 private void UpdateTableForVersion28(SQLiteDatabase db, int oldVersion) {
  try {
   db.execSQL("ALTER TABLE MillWarehouseDetail ADD COLUMN distance TEXT ");

  } catch (SQLException e) {
   Logger.log(e);
  }
 }

 /**
  * Brings files below version 27 up to date with the variety and QR columns and the two tables of
  * that version. Each statement has its own try/catch. So a LOT_MASTER that already has VARIETY
  * loses only that one ALTER, and QR_STATUS_FLAG is still added.
  */
 private void UpdateTableForVersion27(SQLiteDatabase db, int oldVersion) {
  if (oldVersion < 27) {
   try {
    db.execSQL("CREATE TABLE IF NOT EXISTS QRCodeDetails ( commodity TEXT,lot_ref_no TEXT,market TEXT,qr_string TEXT,farmer_tac TEXT,is_sync TEXT,status TEXT,remark TEXT,qrDate TEXT,serialNo TEXT,noOfBags TEXT,createdBy TEXT,qrType TEXT,season TEXT )");
   } catch (Exception e) {
    Logger.log(e);
   }
   try {
    // Appends variety after SerialNumber, while onCreate places it before MODIFIED_DATE, so this
    // table's column order depends on how the file was built.
    db.execSQL("ALTER TABLE LandPendingDetails ADD COLUMN variety TEXT ");

   } catch (Exception e) {
    Logger.log(e);
   }
   try {
    db.execSQL("ALTER TABLE FarmerLandDetails ADD COLUMN variety TEXT ");

   } catch (Exception e) {
    Logger.log(e);
   }
   try {
    // Same statement as onCreate's CommodityVariety, so fresh and upgraded files match for this
    // table.
    db.execSQL("CREATE TABLE IF NOT EXISTS CommodityVariety ( COMMODITY_GROUP_CODE TEXT,VARIETY_CODE TEXT,VARIETY_NAME TEXT )");
   } catch (Exception e) {
    Logger.log(e);
   }
   try {
    db.execSQL("ALTER TABLE LOT_MASTER ADD COLUMN VARIETY TEXT ");

   } catch (Exception e) {
    Logger.log(e);
   }
   try {
    db.execSQL("ALTER TABLE LOT_MASTER ADD COLUMN QR_STATUS_FLAG TEXT ");

   } catch (Exception e) {
    Logger.log(e);
   }

   try {
    // LotRejectionDetails and DUPLICATE_LOT_MASTER get VARIETY here only if they already exist in
    // the file. No step creates either table, so a missing table makes the ALTER fail and be
    // logged.
    db.execSQL("ALTER TABLE LotRejectionDetails ADD COLUMN VARIETY TEXT ");

   } catch (Exception e) {
    Logger.log(e);
   }

   try {
    db.execSQL("ALTER TABLE DUPLICATE_LOT_MASTER ADD COLUMN VARIETY TEXT ");

   } catch (Exception e) {
    Logger.log(e);
   }
  }
 }

 /**
  * Creates the dropdown table for files below version 26; the statement is identical to
  * onCreate's.
  */
 private void UpdateTableForVersion26(SQLiteDatabase db, int oldVersion) {
  if (oldVersion < 26) {
   try {
    db.execSQL("CREATE TABLE IF NOT EXISTS FarmerRegDropDownMstr ( dropdown_type_code TEXT,dropdown_type_name TEXT )");
   } catch (Exception e) {
    Logger.log(e);
   }
  }
 }

 /**
  * Extends MillWarehouseDetail, which step 15 creates and steps 16 and 17 extend, and adds
  * Dispatch_From to DISPATCH_MASTER. The order within the chain matters, because on a file older
  * than 15 the table only exists once step 15 has run.
  */
 private void UpdateTableForVersion25(SQLiteDatabase db, int oldVersion) {
  if (oldVersion < 25) {
   try {
    db.execSQL("ALTER TABLE MillWarehouseDetail ADD COLUMN mill_name TEXT ");

   } catch (SQLException e) {
    Logger.log(e);
   }

   try {
    db.execSQL("ALTER TABLE MillWarehouseDetail ADD COLUMN DISPATCH_to_Mill_warehouse TEXT ");

   } catch (SQLException e) {
    Logger.log(e);
   }

   try {
    db.execSQL("ALTER TABLE DISPATCH_MASTER ADD COLUMN Dispatch_From TEXT ");

   } catch (SQLException e) {
    Logger.log(e);
   }
  }
 }

 /**
  * First in every case's chain. Each ALTER runs in its own try/catch, so a missing table or an
  * existing column fails only that one statement and the rest still run.
  */
 private void UpdateTableForVersion2(SQLiteDatabase db, int oldVersion) {
  if (oldVersion < 2) {
   try {
    // A column added with DEFAULT 0 reports 0 for every row that already exists, so old records
    // read as 0 rather than NULL.
    db.execSQL("ALTER TABLE FarmerRegistration ADD COLUMN isImageModified BIT DEFAULT 0 ");

   } catch (SQLException e) {
    Logger.log(e);
   }
   try {
    db.execSQL("ALTER TABLE FarmerBankDetails ADD COLUMN isImageModified BIT DEFAULT 0 ");

   } catch (SQLException e) {
    Logger.log(e);
   }
   try {
    db.execSQL("ALTER TABLE FarmerLandDetails ADD COLUMN isImageModified BIT DEFAULT 0 ");

   } catch (SQLException e) {
    Logger.log(e);
   }
   try {
    db.execSQL("ALTER TABLE FarmerLandImageDetails ADD COLUMN isImageModified BIT DEFAULT 0 ");

   } catch (SQLException e) {
    Logger.log(e);
   }

   // The three USER_MASTER ALTERs catch every Exception and report through printStackTrace rather
   // than Logger.log.
   try {
    db.execSQL("ALTER TABLE USER_MASTER ADD COLUMN State TEXT ");

   } catch (Exception e) {
    e.printStackTrace();
   }
   try {
    db.execSQL("ALTER TABLE USER_MASTER ADD COLUMN District TEXT ");

   } catch (Exception e) {
    e.printStackTrace();
   }
   try {
    db.execSQL("ALTER TABLE USER_MASTER ADD COLUMN Taluka TEXT ");

   } catch (Exception e) {
    e.printStackTrace();
   }
  }
 }

 /**
  * Adds the land location columns, the isModifiedImageCaptured flags and seventeen
  * LotRejectionDetails columns. Each ALTER is in its own try so that one duplicate column does not
  * block the others.
  */
 private void UpdateTableForVersion3(SQLiteDatabase db, int oldVersion) {
  if (oldVersion < 3) {
   try {
    db.execSQL("ALTER TABLE FarmerLandDetails ADD COLUMN LandState TEXT ");

   } catch (SQLException e) {
    Logger.log(e);
   }
   try {
    db.execSQL("ALTER TABLE FarmerLandDetails ADD COLUMN LandDistrict TEXT ");

   } catch (SQLException e) {
    Logger.log(e);
   }
   try {
    db.execSQL("ALTER TABLE FarmerLandDetails ADD COLUMN LandTaluka TEXT ");

   } catch (SQLException e) {
    Logger.log(e);
   }
   try {
    // SerialNumber is added with no default, so image rows that already exist get NULL in it.
    db.execSQL("ALTER TABLE FarmerLandImageDetails ADD COLUMN SerialNumber INTEGER ");

   } catch (SQLException e) {
    Logger.log(e);
   }
   try {
    db.execSQL("ALTER TABLE FarmerRegistration ADD COLUMN isModifiedImageCaptured BIT DEFAULT 0 ");

   } catch (SQLException e) {
    Logger.log(e);
   }
   try {
    db.execSQL("ALTER TABLE FarmerBankDetails ADD COLUMN isModifiedImageCaptured BIT DEFAULT 0 ");

   } catch (SQLException e) {
    Logger.log(e);
   }
   try {
    db.execSQL("ALTER TABLE FarmerLandDetails ADD COLUMN isModifiedImageCaptured BIT DEFAULT 0 ");

   } catch (SQLException e) {
    Logger.log(e);
   }

   try {
    db.execSQL("ALTER TABLE LotRejectionDetails ADD COLUMN DocType TEXT ");

   } catch (SQLException e) {
    Logger.log(e);
   }
   try {
    db.execSQL("ALTER TABLE LotRejectionDetails ADD COLUMN DocNo TEXT ");

   } catch (SQLException e) {
    Logger.log(e);
   }

   try {
    db.execSQL("ALTER TABLE LotRejectionDetails ADD COLUMN No_Bags TEXT ");

   } catch (SQLException e) {
    Logger.log(e);
   }

   try {
    db.execSQL("ALTER TABLE LotRejectionDetails ADD COLUMN TotalQty TEXT ");

   } catch (SQLException e) {
    Logger.log(e);
   }

   try {
    db.execSQL("ALTER TABLE LotRejectionDetails ADD COLUMN BillNo TEXT ");

   } catch (SQLException e) {
    Logger.log(e);
   }
   try {
    db.execSQL("ALTER TABLE LotRejectionDetails ADD COLUMN Moisture TEXT ");

   } catch (SQLException e) {
    Logger.log(e);
   }
   try {
    db.execSQL("ALTER TABLE LotRejectionDetails ADD COLUMN assayParamKeys TEXT ");

   } catch (SQLException e) {
    Logger.log(e);
   }
   try {
    db.execSQL("ALTER TABLE LotRejectionDetails ADD COLUMN assayParamValues TEXT ");

   } catch (SQLException e) {
    Logger.log(e);
   }
   try {
    db.execSQL("ALTER TABLE LotRejectionDetails ADD COLUMN rate TEXT ");

   } catch (SQLException e) {
    Logger.log(e);
   }
   try {
    db.execSQL("ALTER TABLE LotRejectionDetails ADD COLUMN price TEXT ");

   } catch (SQLException e) {
    Logger.log(e);
   }
   try {
    db.execSQL("ALTER TABLE LotRejectionDetails ADD COLUMN commissionAgentID TEXT ");

   } catch (SQLException e) {
    Logger.log(e);
   }
   try {
    db.execSQL("ALTER TABLE LotRejectionDetails ADD COLUMN farmerVillage TEXT ");

   } catch (SQLException e) {
    Logger.log(e);
   }
   try {
    db.execSQL("ALTER TABLE LotRejectionDetails ADD COLUMN sixRNo TEXT ");

   } catch (SQLException e) {
    Logger.log(e);
   }
   try {
    db.execSQL("ALTER TABLE LotRejectionDetails ADD COLUMN checkNo TEXT ");

   } catch (SQLException e) {
    Logger.log(e);
   }
   try {
    db.execSQL("ALTER TABLE LotRejectionDetails ADD COLUMN gateEntryNo TEXT ");

   } catch (SQLException e) {
    Logger.log(e);
   }
   try {
    db.execSQL("ALTER TABLE LotRejectionDetails ADD COLUMN checkAmt TEXT ");

   } catch (SQLException e) {
    Logger.log(e);
   }
   try {
    db.execSQL("ALTER TABLE LotRejectionDetails ADD COLUMN InstType TEXT ");

   } catch (SQLException e) {
    Logger.log(e);
   }
  }
 }

 /**
  * Adds SentToServer with DEFAULT 0, so every image row that already exists reads 0.
  */
 private void UpdateTableForVersion4(SQLiteDatabase db, int oldVersion) {
  if (oldVersion < 4) {
   try {
    db.execSQL("ALTER TABLE FarmerLandImageDetails ADD COLUMN SentToServer BIT DEFAULT 0 ");

   } catch (SQLException e) {
    Logger.log(e);
   }
  }
 }

 /**
  * Adds PendingStatus and MODIFIED_DATE to the three farmer tables, removes ParentCommodityMaster,
  * and creates CommodityGroup and the three pending tables.
  */
 private void UpdateTableForVersion5(SQLiteDatabase db, int oldVersion) {
  if (oldVersion < 5) {
   try {
    db.execSQL("ALTER TABLE FarmerRegistration ADD COLUMN PendingStatus BIT DEFAULT 0 ");
   } catch (SQLException e) {
    Logger.log(e);
   }
   try {
    db.execSQL("ALTER TABLE FarmerBankDetails ADD COLUMN PendingStatus BIT DEFAULT 0 ");
   } catch (SQLException e) {
    Logger.log(e);
   }
   try {
    db.execSQL("ALTER TABLE FarmerLandDetails ADD COLUMN PendingStatus BIT DEFAULT 0 ");
   } catch (SQLException e) {
    Logger.log(e);
   }
   try {
    // DROP TABLE without IF EXISTS throws when ParentCommodityMaster is absent. The catch logs
    // that and the step continues.
    db.execSQL("DROP TABLE ParentCommodityMaster");
   } catch (SQLException e) {
    Logger.log(e);
   }
   try {
    db.execSQL("ALTER TABLE FarmerRegistration ADD COLUMN MODIFIED_DATE TEXT ");
   } catch (SQLException e) {
    Logger.log(e);
   }
   try {
    db.execSQL("ALTER TABLE FarmerBankDetails ADD COLUMN MODIFIED_DATE TEXT ");
   } catch (SQLException e) {
    Logger.log(e);
   }
   try {
    db.execSQL("ALTER TABLE FarmerLandDetails ADD COLUMN MODIFIED_DATE TEXT ");
   } catch (SQLException e) {
    Logger.log(e);
   }
   try {
    db.execSQL("CREATE TABLE IF NOT EXISTS CommodityGroup (COMMODITY_GROUP_CODE TEXT, PC TEXT )");
   } catch (Exception e) {
    Logger.log(e);
   }
   // The three pending-table CREATEs have no try/catch, so an exception here leaves onUpgrade.
   // SQLiteOpenHelper then rolls back the whole upgrade transaction and keeps the old version, and
   // the chain runs again on the next open. This FarmerPendingDetails lacks photoName,
   // dateofbirth, rationNo and panNo, which steps 21 and 24 add, but it already has stateName and
   // districtName.
   db.execSQL("CREATE TABLE IF NOT EXISTS FarmerPendingDetails ( UserID TEXT, FirstName TEXT, FatherName TEXT, MarketCode VARCHAR(6), MobileNumber VARCHAR(15), Age INTEGER, Gender VARCHAR(1), IdProofNumber TEXT, State TEXT, District TEXT, Taluka TEXT, village TEXT, Pincode VARCHAR(12), Address TEXT, SyncStatus BIT, IdType TEXT, IsManual TEXT, CategoryCode TEXT, CategoryName TEXT, LandArea TEXT, encryptedDocNo TEXT, isHashed BIT DEFAULT 0, creationMode TEXT, farmerRegistrationSequenceNo TEXT, isModified BIT DEFAULT 0, isImageModified BIT DEFAULT 0, isModifiedImageCaptured BIT DEFAULT 0, stateName TEXT, districtName TEXT, OldIdProofNumber TEXT, FarmerId TEXT, MODIFIED_DATE TEXT, CREATED_DATE TEXT )");
   // Identical to onCreate's BankPendingDetails, so no later step needs to touch this table.
   db.execSQL("CREATE TABLE IF NOT EXISTS BankPendingDetails ( UserID TEXT,MarketCode TEXT,IdProofNumber TEXT, IdProofType TEXT, AccountName TEXT, AccountNumber TEXT,IfscCode TEXT,BankName TEXT, Branch TEXT,SyncStatus BIT, isHashed BIT DEFAULT 0, OldIdProofNumber TEXT, FarmerId TEXT, isIFSCValid BIT DEFAULT 0, isModified BIT DEFAULT 0, isModifiedImageCaptured BIT DEFAULT 0, isImageModified BIT DEFAULT 0, MODIFIED_DATE TEXT, CREATED_DATE TEXT  )");
   // Created without e_crop, e_crop_normal_land, is_image_madnetory_flag and variety. Steps 18 and
   // 27 append them later in the same chain.
   db.execSQL("CREATE TABLE IF NOT EXISTS LandPendingDetails ( UserID TEXT,MarketCode TEXT,IdProofNumber TEXT, IdProofType TEXT, SurvayNumner TEXT, LandState TEXT, LandDistrict TEXT, LandTaluka TEXT, LandArea TEXT,LandType TEXT,OwnerName TEXT, OwnerIDType TEXT,OwnerIDNumber TEXT,SyncStatus BIT, Commodity TEXT,ContactNo TEXT, ModifiedStatus BIT, isHashed BIT DEFAULT 0, OldIdProofNumber TEXT, FarmerId TEXT, IsForestLand BIT, ForestSerialNumber TEXT, ForestFileNumber TEXT, ForestPlotNumber TEXT, SeasonId TEXT, IS_IMAGE_PRESENT BIT DEFAULT 0, IS_SYNCED_MODIFIED BIT DEFAULT 0, isImageModified BIT DEFAULT 0, isModifiedImageCaptured BIT DEFAULT 0, CREATED_DATE TEXT, MODIFIED_DATE TEXT, SerialNumber INTEGER  )");

  }

 }

 /**
  * Adds LandState, LandDistrict and LandTaluka to FarmerLandImageDetails, with NULL in rows that
  * already exist.
  */
 private void UpdateTableForVersion6(SQLiteDatabase db, int oldVersion) {
  if (oldVersion < 6) {
   try {
    db.execSQL("ALTER TABLE FarmerLandImageDetails ADD COLUMN LandState TEXT ");

   } catch (SQLException e) {
    Logger.log(e);
   }
   try {
    db.execSQL("ALTER TABLE FarmerLandImageDetails ADD COLUMN LandDistrict TEXT ");

   } catch (SQLException e) {
    Logger.log(e);
   }
   try {
    db.execSQL("ALTER TABLE FarmerLandImageDetails ADD COLUMN LandTaluka TEXT ");

   } catch (SQLException e) {
    Logger.log(e);
   }
  }
 }

 /**
  * Same layout as onCreate's UOMConversionDetails. Here an exception other than SQLException is
  * not caught.
  */
 private void UpdateTableForVersion7(SQLiteDatabase db, int oldVersion) {
  if (oldVersion < 7) {
   try {
    db.execSQL("CREATE TABLE IF NOT EXISTS UOMConversionDetails ( UNIT_FROM TEXT,UNIT_TO TEXT,CONVERSION_FACTOR TEXT, IS_ACTIVE BIT DEFAULT 0  )");
   } catch (SQLException e) {
    Logger.log(e);
   }
  }
 }

 /**
  * Creates WarehouseMaster and adds the two location codes that DISPATCH_MASTER carries in
  * onCreate.
  */
 private void UpdateTableForVersion8(SQLiteDatabase db, int oldVersion) {
  if (oldVersion < 8) {
   try {
    db.execSQL("CREATE TABLE IF NOT EXISTS WarehouseMaster ( Owner TEXT,StateCode TEXT,StateName TEXT, DistCode TEXT,DistName TEXT, WH_CODE TEXT,WH_NAME TEXT, HashKey TEXT, IS_ACTIVE BIT DEFAULT 0 )");
   } catch (Exception e) {
    Logger.log(e);
   }

   try {
    db.execSQL("ALTER TABLE DISPATCH_MASTER ADD COLUMN STATE_CODE TEXT ");

   } catch (SQLException e) {
    Logger.log(e);
   }

   try {
    db.execSQL("ALTER TABLE DISPATCH_MASTER ADD COLUMN DISTRICT_CODE TEXT ");

   } catch (SQLException e) {
    Logger.log(e);
   }
  }
 }

 /**
  * Creates LandRegistrationDates without SEASON_ID, which step 18 appends, then adds three
  * DISPATCH_MASTER columns, each in its own try.
  */
 private void UpdateTableForVersion9(SQLiteDatabase db, int oldVersion) {
  if (oldVersion < 9) {
   try {
    db.execSQL("CREATE TABLE IF NOT EXISTS LandRegistrationDates ( UserID TEXT,COMM_GRP_CODE TEXT,LAND_START_DATE TEXT, LAND_END_DATE TEXT,LAND_MODIFIED_DATE TEXT, LOT_START_DATE TEXT,LOT_END_DATE TEXT  )");
   } catch (Exception e) {
    Logger.log(e);
   }

   try {
    db.execSQL("ALTER TABLE DISPATCH_MASTER ADD COLUMN COMMODITY TEXT ");

   } catch (SQLException e) {
    Logger.log(e);
   }

   try {
    db.execSQL("ALTER TABLE DISPATCH_MASTER ADD COLUMN SEASON TEXT ");

   } catch (SQLException e) {
    Logger.log(e);
   }

   try {
    db.execSQL("ALTER TABLE DISPATCH_MASTER ADD COLUMN DISPATCH_TYPE TEXT ");

   } catch (SQLException e) {
    Logger.log(e);
   }


  }
 }

 /**
  * Adds the assay key and value columns to DISPATCH_MASTER, with NULL in rows that already exist.
  */
 private void UpdateTableForVersion10(SQLiteDatabase db, int oldVersion) {
  if (oldVersion < 10) {
   try {
    db.execSQL("ALTER TABLE DISPATCH_MASTER ADD COLUMN AssayParamKeys TEXT ");

   } catch (SQLException e) {
    Logger.log(e);
   }

   try {
    db.execSQL("ALTER TABLE DISPATCH_MASTER ADD COLUMN AssayParamValues TEXT ");

   } catch (SQLException e) {
    Logger.log(e);
   }
  }

 }

 /**
  * Same RODetails statement as onCreate, so fresh and upgraded files match.
  */
 private void UpdateTableForVersion11(SQLiteDatabase db, int oldVersion) {
  if (oldVersion < 11) {
   try {
    db.execSQL("CREATE TABLE IF NOT EXISTS RODetails ( RID TEXT,RONO TEXT,Commodity TEXT, ROQty TEXT,MillId TEXT,CreatedDate TEXT,ModifiedDate TEXT,Status TEXT, PC TEXT, MillName TEXT, ReqQty TEXT, Agency TEXT, WHCode TEXT, WHName TEXT, DestinationType TEXT, SeasonId TEXT  )");
   } catch (Exception e) {
    Logger.log(e);
   }
  }
 }

 /**
  * Creates the two yield tables with identical columns, matching onCreate.
  */
 private void UpdateTableForVersion12(SQLiteDatabase db, int oldVersion) {
  if (oldVersion < 12) {
   try {
    db.execSQL("CREATE TABLE IF NOT EXISTS FarmerLandYieldDetails ( FarmerTacId TEXT,IdType TEXT,IdNumber TEXT, YieldLimit TEXT,Commodity TEXT,CreatedDate TEXT,ModifiedDate TEXT,SeasonId TEXT, isHashed BIT DEFAULT 0, IsModified BIT DEFAULT 0, IsImageCaptured BIT DEFAULT 0, IsSynced BIT DEFAULT 0  )");
   } catch (Exception e) {
    Logger.log(e);
   }
   try {
    db.execSQL("CREATE TABLE IF NOT EXISTS FarmerPendingLandYieldDetails ( FarmerTacId TEXT,IdType TEXT,IdNumber TEXT, YieldLimit TEXT,Commodity TEXT,CreatedDate TEXT,ModifiedDate TEXT,SeasonId TEXT, isHashed BIT DEFAULT 0, IsModified BIT DEFAULT 0, IsImageCaptured BIT DEFAULT 0, IsSynced BIT DEFAULT 0  )");
   } catch (Exception e) {
    Logger.log(e);
   }
  }
 }

 /**
  * All four ALTERs share one try, so the first failure skips the rest. Worked example for
  * oldVersion 4: step 5 has just created FarmerPendingDetails with stateName and districtName. The
  * two FarmerRegistration ALTERs succeed, the third throws for a duplicate column, and the fourth
  * is skipped; the table already has both columns, so the result is the same.
  */
 private void UpdateTableForVersion13(SQLiteDatabase db, int oldVersion) {
  if (oldVersion < 13) {
   try {
    db.execSQL("ALTER TABLE FarmerRegistration ADD COLUMN stateName TEXT ");
    db.execSQL("ALTER TABLE FarmerRegistration ADD COLUMN districtName TEXT ");

    db.execSQL("ALTER TABLE FarmerPendingDetails ADD COLUMN stateName TEXT ");
    db.execSQL("ALTER TABLE FarmerPendingDetails ADD COLUMN districtName TEXT ");

   } catch (Exception e) {
    Logger.log(e);
   }
  }
 }

 /**
  * Both ALTERs share one try. If FarmerLandImageDetails already has IdProofType, the IdProofNo
  * ALTER is skipped as well.
  */
 private void UpdateTableForVersion14(SQLiteDatabase db, int oldVersion) {
  if (oldVersion < 14) {
   try {
    db.execSQL("ALTER TABLE FarmerLandImageDetails ADD COLUMN IdProofType TEXT ");
    db.execSQL("ALTER TABLE FarmerLandImageDetails ADD COLUMN IdProofNo TEXT ");

   } catch (Exception e) {
    Logger.log(e);
   }
  }
 }

 /**
  * Creates only four MillWarehouseDetail columns; steps 16, 17, 25 and 28 append the rest.
  */
 private void UpdateTableForVersion15(SQLiteDatabase db, int oldVersion) {
  if (oldVersion < 15) {
   try {
    db.execSQL("CREATE TABLE IF NOT EXISTS MillWarehouseDetail ( user_id TEXT,market TEXT,mill_code TEXT, warehouse_code TEXT  )");
   } catch (Exception e) {
    Logger.log(e);
   }

  }
 }

 /**
  * Has no oldVersion guard, so it runs on every upgrade to 16 or later. The CREATE is a no-op on
  * repeat, and the warehouse_name ALTER throws on a file that already has that column; the failure
  * is printed and ignored.
  */
 private void UpdateTableForVersion16(SQLiteDatabase db, int oldVersion) {
  try {
   db.execSQL("CREATE TABLE IF NOT EXISTS DistrictMandal ( district_code TEXT,district_name TEXT,mandal_code TEXT,mandal_name TEXT )");
  } catch (SQLException e) {
   e.printStackTrace();
  }
  try {
   db.execSQL("ALTER TABLE MillWarehouseDetail ADD COLUMN warehouse_name TEXT ");
  } catch (SQLException e) {
   e.printStackTrace();
  }
 }

 /**
  * Unguarded like step 16. After the first run its CREATEs are no-ops, and its ALTERs throw for
  * duplicate columns on any file already at 17 or above; each failure is caught on its own.
  */
 private void UpdateTableForVersion17(SQLiteDatabase db, int oldVersion) {
  try {
   db.execSQL("CREATE TABLE IF NOT EXISTS LOTWISE_DISPATCH_MASTER ( DID TEXT,DONO TEXT,STATE_CODE TEXT,DISTRICT_CODE TEXT,DISPATCHED_NO_BAGS INTEGER, DISPATCHED_QTY TEXT,DO_NO_BAGS INTEGER,DO_QTY TEXT, CREATED_DATE TEXT,MODIFIED_DATE TEXT,ACCEPTED_MOIST TEXT, ASSAY_ACCEPTED_QTY TEXT, ASSAY_ACCEPTED_NO_BAGS TEXT, ASSAY_REJECTED_QTY TEXT, ASSAY_REJECTED_NO_BAGS TEXT, REJECTED_NO_BAGS TEXT,REJECTED_QTY TEXT, COMMODITY TEXT, AssayParamKeys TEXT, AssayParamValues TEXT, SEASON TEXT, PackType TEXT, LotID TEXT  )");
  } catch (Exception e) {
   Logger.log(e);
  }
  try {
   db.execSQL("CREATE TABLE IF NOT EXISTS LOTWISE_DISPATCH_SUMMARY ( CREATED_DATE TEXT,COMMODITY TEXT,SEASON TEXT,STATE TEXT,MARKET TEXT,LOTID TEXT,TRACKINGTXNID TEXT,LOTAVAILQTY TEXT,LOTRELEASEDQTY TEXT,CUMULATIVELOTQTY TEXT,CUMULATIVEREVERSEQTY TEXT,CUMULATIVEDISPATCHQTY TEXT,CUMULATIVEBAG TEXT,CUMULATIVEDISPATCHBAG TEXT,CREATEDBY TEXT,MODIFIEDBY TEXT,MODIFIEDDATE TEXT )");
  } catch (Exception e) {
   Logger.log(e);
  }
  try {
   db.execSQL("CREATE TABLE IF NOT EXISTS LotsForLotwiseDispatch ( STATECODE TEXT,MARKET TEXT,COMMODITY TEXT, SEASONID TEXT, LOTID TEXT, LOTQTY TEXT, LOTAVAILQTY TEXT, NOFBAGS TEXT, SYNCDATE TEXT, FARMERNAME TEXT, BILLNUMBER TEXT, LOTPRICE TEXT, FARMERTAC TEXT  )");
  } catch (Exception e) {
   Logger.log(e);
  }
  try {
   // This layout has only four columns. Step 22 later appends adharPaymentFlag, gunny_bag_weight
   // and state.
   db.execSQL("CREATE TABLE IF NOT EXISTS BQFTAble ( Commodity TEXT,SeasonId TEXT,HSNNumber TEXT,MULTiFactor TEXT  )");
  } catch (Exception e) {
   Logger.log(e);
  }

  try {
   db.execSQL("ALTER TABLE MillWarehouseDetail ADD COLUMN APMC TEXT ");
  } catch (SQLException e) {
   e.printStackTrace();
  }
  try {
   db.execSQL("ALTER TABLE MillWarehouseDetail ADD COLUMN APMC_DistrictCode TEXT ");
  } catch (SQLException e) {
   e.printStackTrace();
  }
  try {
   db.execSQL("ALTER TABLE MillWarehouseDetail ADD COLUMN APMC_DistrictName TEXT ");
  } catch (SQLException e) {
   e.printStackTrace();
  }
  try {
   db.execSQL("ALTER TABLE MillWarehouseDetail ADD COLUMN APMC_LOCATION TEXT ");
  } catch (SQLException e) {
   e.printStackTrace();
  }
  try {
   db.execSQL("ALTER TABLE MillWarehouseDetail ADD COLUMN WarehouseDistrictCode TEXT ");
  } catch (SQLException e) {
   e.printStackTrace();
  }
  try {
   db.execSQL("ALTER TABLE MillWarehouseDetail ADD COLUMN WarehouseDistrictName TEXT ");
  } catch (SQLException e) {
   e.printStackTrace();
  }
  try {
   db.execSQL("ALTER TABLE MillWarehouseDetail ADD COLUMN WarehouseLocation TEXT ");
  } catch (SQLException e) {
   e.printStackTrace();
  }
  try {
   // DISPATCH_MASTER already has its earlier added columns here, since steps 8 to 10 come before
   // this in the chain.
   db.execSQL("ALTER TABLE DISPATCH_MASTER ADD COLUMN DISPATCH_FLAG TEXT ");
  } catch (SQLException e) {
   e.printStackTrace();
  }
  try {
   db.execSQL("ALTER TABLE DISPATCH_MASTER ADD COLUMN Trucksheet_No TEXT ");
  } catch (SQLException e) {
   e.printStackTrace();
  }
  try {
   // This ALTER logs through Logger.log; the other ALTERs in this step print stack traces.
   db.execSQL("ALTER TABLE FarmerLandDetails ADD COLUMN is_image_madnetory_flag BIT DEFAULT 0 ");
  } catch (SQLException e) {
   Logger.log(e);
  }
 }

 /**
  * Adds SEASON_ID to LandRegistrationDates, the e-crop columns to both land tables, and creates
  * ECROP_Details. Each statement is in its own try.
  */
 private void UpdateTableForVersion18(SQLiteDatabase db, int oldVersion) {
  if (oldVersion < 18) {
   try {
    db.execSQL("ALTER TABLE LandRegistrationDates ADD COLUMN SEASON_ID TEXT ");
   } catch (Exception e) {
    Logger.log(e);
   }
   try {
    db.execSQL("ALTER TABLE FarmerLandDetails ADD COLUMN e_crop TEXT ");
   } catch (Exception e) {
    Logger.log(e);
   }
   try {
    db.execSQL("ALTER TABLE FarmerLandDetails ADD COLUMN e_crop_normal_land TEXT ");
   } catch (Exception e) {
    Logger.log(e);
   }
   try {
    // Created without lot_collection, which step 20 appends.
    db.execSQL("CREATE TABLE IF NOT EXISTS ECROP_Details ( season_id TEXT,market TEXT,center_commodity_group_code TEXT,bs TEXT,e_crop BIT DEFAULT 0, e_crop_normal_land BIT DEFAULT 0  )");
   } catch (Exception e) {
    Logger.log(e);
   }
   try {
    db.execSQL("ALTER TABLE LandPendingDetails ADD COLUMN e_crop TEXT ");
   } catch (Exception e) {
    Logger.log(e);
   }
   try {
    db.execSQL("ALTER TABLE LandPendingDetails ADD COLUMN e_crop_normal_land TEXT ");
   } catch (Exception e) {
    Logger.log(e);
   }
   try {
    // Completes the LandPendingDetails columns that step 5's CREATE left out, apart from variety,
    // which step 27 adds.
    db.execSQL("ALTER TABLE LandPendingDetails ADD COLUMN is_image_madnetory_flag TEXT ");
   } catch (Exception e) {
    Logger.log(e);
   }
  }
 }

 /**
  * Creates Unified_Commodity for files below version 19, with the same layout as onCreate.
  */
 private void UpdateTableForVersion19(SQLiteDatabase db, int oldVersion) {
  if (oldVersion < 19) {
   try {
    db.execSQL("CREATE TABLE IF NOT EXISTS Unified_Commodity ( commodity_code TEXT,commodity_group_code TEXT,commodity_is_mock TEXT )");
   } catch (Exception e) {
    Logger.log(e);
   }
  }
 }

 /**
  * Creates NewLotCollectionDetails without Farmer_no_of_bags, which step 23 adds. It also creates
  * MCMLotDetails without lot_no_of_bag_flag and is_variety_req, which steps 23 and 29 add.
  */
 private void UpdateTableForVersion20(SQLiteDatabase db, int oldVersion) {
  if (oldVersion < 20) {
   try {
    db.execSQL("CREATE TABLE IF NOT EXISTS NewLotCollectionDetails ( lot_ref_no TEXT,farmer_name TEXT,DOC_Type TEXT,Remarks TEXT,LotRejectedQty TEXT,LtRejectedNOB TEXT,LotPrice TEXT,LotTradeValue TEXT,AssayKeys TEXT,AssayValues TEXT,AssayingStatus TEXT,AssayingCreatedBy TEXT,AssayingCreatedDate TEXT,AssayingRemark TEXT,AssayingApprovalStatus TEXT,AssayingApprovalCreatedBy TEXT,AssayingApprovalCreatedDate TEXT,AssayingApprovalRemark TEXT,WeighingStatus TEXT,WeighingCreatedBy TEXT,WEIGHINGCreatedDate TEXT,adhar_no TEXT,farmer_tac_id TEXT,LotId TEXT,commodity_code TEXT,season_id TEXT,vehicle_type TEXT,vehicle_number TEXT,pack_type TEXT,no_of_bags TEXT,gross_quantity TEXT,status TEXT,StateCode TEXT,Market TEXT,ActualQuantity TEXT,lot_NOB TEXT,Lot_Created_By TEXT,Lot_Modified_by TEXT,Lot_Modified_date TEXT,ManualBillNumber TEXT,Lot_created_date TEXT )");
   } catch (Exception e) {
    Logger.log(e);
   }

   try {
    db.execSQL("CREATE TABLE IF NOT EXISTS VehicleDetails (VehicleType TEXT, VehicleTypeValues TEXT )");
   } catch (Exception e) {
    Logger.log(e);
   }
   try {
    // Depends on ECROP_Details, which step 18 creates earlier in the chain; the column is appended
    // after e_crop_normal_land.
    db.execSQL("ALTER TABLE ECROP_Details ADD COLUMN lot_collection  BIT DEFAULT 0 ");
   } catch (Exception e) {
    Logger.log(e);
   }
   try {
    db.execSQL("CREATE TABLE IF NOT EXISTS MCMLotDetails ( season TEXT,market TEXT,basis TEXT,commodity_code TEXT,commodity_group_code TEXT,lot_market_tolerance_limit TEXT,lot_lvl_workflow BIT DEFAULT 0  )");
   } catch (Exception e) {
    Logger.log(e);
   }

  }
 }

 /**
  * Adds photoName to both farmer registration tables, each ALTER in its own try.
  */
 private void UpdateTableForVersion21(SQLiteDatabase db, int oldVersion) {
  if (oldVersion < 21) {
   try {
    db.execSQL("ALTER TABLE FarmerRegistration ADD COLUMN photoName TEXT ");
   } catch (Exception e) {
    Logger.log(e);
   }
   try {
    db.execSQL("ALTER TABLE FarmerPendingDetails ADD COLUMN photoName TEXT ");
   } catch (Exception e) {
    Logger.log(e);
   }
  }
 }

 /**
  * Appends three columns to BQFTAble, which step 17 creates; step 17 always runs earlier in the
  * chain because it has no guard.
  */
 private void UpdateTableForVersion22(SQLiteDatabase db, int oldVersion) {
  if (oldVersion < 22) {
   try {
    db.execSQL("ALTER TABLE BQFTAble ADD COLUMN adharPaymentFlag  BIT DEFAULT 0 ");
   } catch (Exception e) {
    Logger.log(e);
   }
   try {
    db.execSQL("ALTER TABLE BQFTAble ADD COLUMN gunny_bag_weight TEXT ");
   } catch (Exception e) {
    Logger.log(e);
   }
   try {
    db.execSQL("ALTER TABLE BQFTAble ADD COLUMN state TEXT ");
   } catch (Exception e) {
    Logger.log(e);
   }
  }
 }

 /**
  * Adds the farmer bag-count columns to LOT_MASTER and NewLotCollectionDetails, and a flag to
  * MCMLotDetails. The last two tables come from step 20.
  */
 private void UpdateTableForVersion23(SQLiteDatabase db, int oldVersion) {
  if (oldVersion < 23) {
   try {
    db.execSQL("ALTER TABLE MCMLotDetails ADD COLUMN lot_no_of_bag_flag TEXT ");
   } catch (Exception e) {
    Logger.log(e);
   }
   try {
    db.execSQL("ALTER TABLE LOT_MASTER ADD COLUMN Farmer_no_of_bag TEXT ");
   } catch (Exception e) {
    Logger.log(e);
   }
   try {
    db.execSQL("ALTER TABLE NewLotCollectionDetails ADD COLUMN Farmer_no_of_bags TEXT ");
   } catch (Exception e) {
    Logger.log(e);
   }
  }
 }

 /**
  * All six ALTERs share one try, which catches only SQLException. If FarmerRegistration already
  * has dateofbirth, the first statement throws and none of the other five run, including all three
  * FarmerPendingDetails columns.
  */
 private void UpdateTableForVersion24(SQLiteDatabase db, int oldVersion) {
  if (oldVersion < 24) {
   try {
    db.execSQL("ALTER TABLE FarmerRegistration ADD COLUMN dateofbirth TEXT ");
    db.execSQL("ALTER TABLE FarmerRegistration ADD COLUMN rationNo TEXT ");
    db.execSQL("ALTER TABLE FarmerRegistration ADD COLUMN panNo TEXT ");

    db.execSQL("ALTER TABLE FarmerPendingDetails ADD COLUMN dateofbirth TEXT ");
    db.execSQL("ALTER TABLE FarmerPendingDetails ADD COLUMN rationNo TEXT ");
    db.execSQL("ALTER TABLE FarmerPendingDetails ADD COLUMN panNo TEXT ");
   } catch (SQLException e) {
    e.printStackTrace();
   }
  }
 }

}

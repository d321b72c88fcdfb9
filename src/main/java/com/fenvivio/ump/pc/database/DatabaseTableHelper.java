/*
 * Holds the string names of local database tables and their columns as constants, with one nested
 * interface per table. Every field is implicitly public static final and a compile-time constant,
 * so the compiler copies each value into every class that references it; after changing a value,
 * all such classes must be recompiled or they keep the old string. Most interfaces reuse names
 * such as TABLE_NAME, COMMODITY and STATUS, so a reference is only unambiguous when qualified by
 * its interface. The same constant name often carries different column strings in different
 * interfaces. Several pairs of interfaces mirror each other and must be edited together.
 */
package com.fenvivio.ump.pc.database;

/**
 * Declares no fields or methods of its own and only serves as a namespace. Nested interfaces are
 * implicitly static, so a constant is reached without any instance, for example
 * DatabaseTableHelper.Lot_Master.LOT_ID, which yields "LOT_ID".
 */
public class DatabaseTableHelper {

        //User Master Table
        public interface User_Master
        {
            String TABLE_NAME="USER_MASTER";

            /**
             * PROCUREMENT_CENTER maps to "PC". ViewInventory.PC and MasterData.CommodityGroup.PC
             * use the same literal, while MasterData.CommodityMaster.PROCUREMENT_CENTER maps to
             * "PR_CNTR". Code that moves this value between those tables must take the column
             * string from each table's own interface.
             */
            String PROCUREMENT_CENTER="PC";
            String IMEI_NO="IMEI";
            /**
             * INSTANCE_ID is "INID" here but "INSTANCE_ID" in ViewInventory and DispatchFromWH,
             * and "InstanceId" in the assaying-parameter and category masters. The shared constant
             * name does not mean a shared column.
             */
            String INSTANCE_ID="INID";
            String MOBILE_NO="MOB_NO";
            String STATE="State";
            String DISTRICT="District";
            String TALUKA="Taluka";
        }

        //Lot Master Table
        public interface Lot_Master
        {
            String TABLE_NAME="LOT_MASTER";
            String LOT_ID="LOT_ID";
            String SEASON_ID="SEASON_ID";
            String REMARK="REMARK";
            /**
             * COMMODITY maps to "COMM" in this table, in ViewInventory, DispatchFromWH and
             * Duplicate_Lot_Master, but to "COMMODITY" in DISPATCH_MASTER and
             * LOTWISE_DISPATCH_MASTER. Swapping which interface a statement uses therefore
             * silently changes the column it names.
             */
            String COMMODITY="COMM";
            String VARIETY="VARIETY";
            String TOTAL_QTY="TOTAL_QTY";
            String NO_BAGS="NO_BAGS";
            String BAG_TYPE="BAG_TYPE";
            String RATE="Rate";
            String PRICE="Price";
            String FARMER_NAME="FARMER_NAME";
            String VILLAGE="VILLAGE";
            String ID_NO="ID_NO";
            String BILL_NO="BILL_NO";
            String MOISTURE="MOISTURE";
            String CREATED_DATE="CREATED_DATE";
            String MODIFIED_DATE="MODIFIED_DATE";
            /**
             * STATUS is the four-letter "STTS", the same literal used by DISPATCH_MASTER,
             * DispatchFromWH and Duplicate_Lot_Master. RejectionDetails, LotRejectionDetails and
             * the RO and assaying tables use "Status" instead.
             */
            String STATUS="STTS";
            String QR_STATUS_FLAG="QR_STATUS_FLAG";
            String SIX_R_NO="SIX_R_NO";
            String ID_TYPE="ID_TYPE";
            String INST_TYPE="INST_TYPE";
            String CHECK_NO="CHECK_NO";
            String CHECK_AMT="CHECK_AMT";
            String GATE_ENTRY_NO="GATE_ENTRY_NO";
            /**
             * FARMER_ID uses "FarmerId", the same literal as the farmer registration, bank, land
             * and land-image tables. That one string is the column shared by all of these tables.
             */
            String FARMER_ID="FarmerId";
            String COMM_AGENT_ID="CAID";
            /**
             * The column string is "Farmer_no_of_bag" without a trailing s.
             * NewLotCollectionDetails.FARMER_NO_OF_BAG is "Farmer_no_of_bags", so the two
             * constants name different columns.
             */
            String FARMER_NO_OF_BAG="Farmer_no_of_bag";

            String ISHASHED="isHashed";

            /**
             * Assay parameters are held in two parallel columns, one for keys and one for values.
             * This exact pair of literals recurs in DISPATCH_MASTER, DispatchFromWH,
             * LOTWISE_DISPATCH_MASTER and Duplicate_Lot_Master. LotRejectionDetails spells both
             * with a lower-case first letter.
             */
            String ASSAY_PARAM_KEY="AssayParamKeys";
            String ASSAY_PARAM_VALUES="AssayParamValues";
        }


        //Dispatch Master Table
        public interface DISPATCH_MASTER
        {
            String TABLE_NAME="DISPATCH_MASTER";

            /**
             * DISPATCH_ID maps to "DID", whereas in DispatchFromWH the constant named DID maps to
             * "DISPATCH_ID". The constant name and the column string are reversed between the two
             * tables.
             */
            String DISPATCH_ID="DID";
            String SEASON="SEASON";
            /**
             * The ACCEPTED_* constants map to columns prefixed DO_, not ACCEPTED_, except
             * ACCEPTED_MOISTURE. LOTWISE_DISPATCH_MASTER repeats these three mappings with
             * identical strings.
             */
            String ACCEPTED_QTY="DO_QTY";
            String ACCEPTED_NO_BAGS="DO_NO_BAGS";
            String ACCEPTED_MOISTURE="ACCEPTED_MOIST";
            String DISPATCHED_NO_BAGS="DISPATCHED_NO_BAGS";
            String DISPATCHED_QTY="DISPATCHED_QTY";
            /**
             * BAG_TYPE here is "BagType", while Lot_Master.BAG_TYPE and
             * Duplicate_Lot_Master.BAG_TYPE are "BAG_TYPE". LotRejectionDetails.BAGTYPE also uses
             * "BagType".
             */
            String BAG_TYPE="BagType";
            String COMMODITY="COMMODITY";
            String DONO="DONO";
            String CREATED_DATE="CREATED_DATE";
            String MODIFIED_DATE="MODIFIED_DATE";
            String STATUS="STTS";
            /**
             * WAREHOUSE_CODE and WAREHOUSE_NAME use "WH_CODE" and "WH_NAME", matching
             * WarehouseMaster. RO_Details uses "WHCode" and "WHName", and DispatchFromWH uses
             * "WAREHOUSE_CODE".
             */
            String WAREHOUSE_CODE="WH_CODE";
            String STATE_CODE="STATE_CODE";
            String DISTRICT_CODE="DISTRICT_CODE";
            String VEHICLE_NO="VEHICLE_NO";
            String DISPATCH_FLAG="DISPATCH_FLAG";
            String DISPATCH_TYPE="DISPATCH_TYPE";
            String WAREHOUSE_NAME="WH_NAME";

            /**
             * Assaying outcomes are kept as separate accepted and rejected quantity and bag-count
             * columns. The two REJECTED_* columns below are a further distinct pair.
             * LOTWISE_DISPATCH_MASTER declares all six with the same strings.
             */
            String ASSAY_ACCEPTED_QTY="ASSAY_ACCEPTED_QTY";
            String ASSAY_ACCEPTED_NO_BAGS="ASSAY_ACCEPTED_NO_BAGS";
            String ASSAY_REJECTED_QTY="ASSAY_REJECTED_QTY";
            String ASSAY_REJECTED_NO_BAGS="ASSAY_REJECTED_NO_BAGS";

            String REJECTED_QTY="REJECTED_QTY";
            String REJECTED_NO_BAGS="REJECTED_NO_BAGS";

            String MILL_NAME="MILL_NAME";
            String MILL_ID="MILL_ID";
            String DELIVERY_CHALLAN_NUMBER="DeliveryChallanNo";

            String DISPATCH_FROM="Dispatch_From";
            String AGENCY="Agency";
            String TRUCKSHEET_NO="Trucksheet_No";
            String NET_QTY="NetQty";


            String ASSAY_PARAM_KEY="AssayParamKeys";
            String ASSAY_PARAM_VALUES="AssayParamValues";
        }


        /**
         * Declares the columns of an inventory table keyed by season, instance and commodity, with
         * a single QTY column. Its INSTANCE_ID and STATUS strings differ from User_Master's and
         * Lot_Master's.
         */
        public interface ViewInventory
        {
            String TABLE_NAME="ViewInventory";
            String SEASON_ID="SEASON_ID";
            String INSTANCE_ID="INSTANCE_ID";
            String COMMODITY="COMM";
            String STATUS="STATUS";
            String CREATED_DATE="CREATED_DATE";
            String MODIFIED_DATE="MODIFIED_DATE";
            String QTY="QTY";
            String PC="PC";
        }


        /**
         * FarmerPendingDetails declares every constant here with an identical string, except
         * IS_PENDING_STATUS, which only this interface has. A column added or renamed here needs
         * the matching change there.
         */
        public interface FarmerRegistration
        {
            String TABLE_NAME="FarmerRegistration";

            String FARMER_ID="FarmerId";
            String CATEGORY_CODE="CategoryCode";
            String CATEGORY_NAME="CategoryName";
            String DATE_OF_BIRTH="dateofbirth";
            String FIRST_NAME="FirstName";
            String FATHER_NAME="FatherName";
            String GENDER="Gender";
            String VILLAGE="village";
            String TALUKA="Taluka";
            String STATE="State";
            String STATE_NAME="stateName";
            String DISTRICT="District";
            String DISTRICTNAME="districtName";
            String ADDRESS="Address";
            String PINCODE="Pincode";
            String MOBILE_NUMBER="MobileNumber";
            /**
             * TOTAL_LAND maps to "LandArea", the same literal as FarmerLandDetails.LAND_AREA and
             * LandPendingDetails.LAND_AREA, although here it is a column of the registration table
             * itself.
             */
            String TOTAL_LAND="LandArea";
            String CREATED_DATE="CREATED_DATE";
            String MODIFIED_DATE="MODIFIED_DATE";
            String SYNC_STATUS="SyncStatus";

            String ID_TYPE="IdType";
            String ID_PROOF_NUMBER="IdProofNumber";

            /**
             * Four image and modification flags sit side by side. FarmerBankDetails and
             * FarmerPendingDetails use the same strings for the matching constants, and the land
             * tables share the image-related ones.
             */
            String IS_MODIFIED_IMAGE_CAPTURED="isModifiedImageCaptured";
            String OLD_ID_PROOF_NUMBER="OldIdProofNumber";

            String USER_ID="UserID";
            String MARKET_CODE="MarketCode";
            String IS_MANUAL="IsManual";
            String ISHASHED="isHashed";

            String ENCRYPTED_DOC_NO="encryptedDocNo";
            String RATION_NO="rationNo";

            String AGE="Age";
            String PAN_NO="panNo";

            String CREATION_MODE="creationMode";

            String ISMODIFIED="isModified";
            String IS_IMAGE_MODIFIED="isImageModified";

            String FARMER_REGISTRATION_SEQUENCE_NO="farmerRegistrationSequenceNo";

            String PHOTO_NAME="photoName";

            /**
             * "PendingStatus" appears only in FarmerRegistration, FarmerBankDetails and
             * FarmerLandDetails. None of the three Pending* mirror interfaces declares it.
             */
            String IS_PENDING_STATUS="PendingStatus";
        }

        /**
         * Unlike Lot_Master, this table names its warehouse column "WAREHOUSE_CODE" and stores the
         * market under MKT, which maps to "MarketCode", the literal the farmer tables use for
         * MARKET_CODE.
         */
        public interface DispatchFromWH
        {
            String TABLE_NAME="DispatchFromWH";

            String DID="DISPATCH_ID";
            String RONO="RO_NO";
            String COMMODITY="COMM";
            String INSTANCE_ID="INSTANCE_ID";
            String DISPATCHED_NO_BAGS="DISPATCHED_NO_BAGS";
            /**
             * The column string is exactly "DISPACHTED_QTY", which matches its constant name. It
             * is a different column from the "DISPATCHED_QTY" in DISPATCH_MASTER, so copying
             * between the two tables must name each one explicitly.
             */
            String DISPACHTED_QTY="DISPACHTED_QTY";

            /**
             * Actual bag count and quantity sit beside the dispatched pair above. REJECTTYPE and
             * REMARK use mixed-case strings, unlike the upper-case columns around them.
             */
            String ACTUAL_NO_BAGS="ACTUAL_NO_BAGS";
            String ACTUAL_QTY="ACTUAL_QTY";

            String REMARK="Remark";
            String REJECTTYPE="RejectType";

            String WAREHOUSE_CODE="WAREHOUSE_CODE";
            String VEHICLE_NO="VEHICLE_NO";
            String MKT="MarketCode";
            String CREATED_DATE="CREATED_DATE";
            String MODIFIED_DATE="MODIFIED_DATE";
            String STATUS="STTS";

            String ASSAY_PARAM_KEY="AssayParamKeys";
            String ASSAY_PARAM_VALUES="AssayParamValues";

        }

        /**
         * BankPendingDetails declares every constant here with an identical string, except
         * IS_PENDING_STATUS. IFSC_CODE is "IfscCode", whereas BankIFSCDetails.IFSC_CODE is
         * "IFSCCode".
         */
        public interface FarmerBankDetails
        {
            String TABLE_NAME="FarmerBankDetails";

            String FARMER_ID="FarmerId";
            String BANK_NAME="BankName";
            String BRANCH="Branch";
            String ACCOUNT_NAME="AccountName";
            String ACCOUNT_NUMBER="AccountNumber";
            String IFSC_CODE="IfscCode";
            String CREATED_DATE="CREATED_DATE";
            String MODIFIED_DATE="MODIFIED_DATE";
            String SYNC_STATUS="SyncStatus";

            String ID_PROOF_NUMBER="IdProofNumber";
            String ID_PROOF_TYPE="IdProofType";

            String IS_MODIFIED_IMAGE_CAPTURED="isModifiedImageCaptured";
            String OLD_ID_PROOF_NUMBER="OldIdProofNumber";

            String USER_ID="UserID";
            String MARKET_CODE="MarketCode";
            String ISHASHED="isHashed";

            String IS_IFSC_VALID="isIFSCValid";

            String ISMODIFIED="isModified";
            String IS_IMAGE_MODIFIED="isImageModified";

            String IS_PENDING_STATUS="PendingStatus";
        }


        /**
         * LandPendingDetails declares the same set of constants with identical strings, minus
         * IS_PENDING_STATUS, though in a different order. Field order in a Java interface carries
         * no meaning, so only the strings need to stay in step.
         */
        public interface FarmerLandDetails
        {
            String TABLE_NAME="FarmerLandDetails";

            String FARMER_ID="FarmerId";
            String COMMODITY="Commodity";
            String LAND_AREA="LandArea";
            String UOM="UOM";
            String LAND_TYPE="LandType";
            String IS_FOREST_LAND="IsForestLand";
            /**
             * The column string is "SurvayNumner". FarmerLandImageDetails.SURVAY_NUMBER is
             * "SurvayNumber", so matching a land row to its image rows must use each interface's
             * own constant.
             */
            String SURVAY_NUMNER="SurvayNumner";
            String SERIAL_NUMBER="SerialNumber";
            String FOREST_SERIAL_NUMBER="ForestSerialNumber";
            String FOREST_PLOT_NUMBER="ForestPlotNumber";
            String FOREST_FILE_NUMBER="ForestFileNumber";
            /**
             * STATE, DISTRICT and TALUKA map to Land-prefixed columns, unlike the plain "State",
             * "District" and "Taluka" of FarmerRegistration. The same three literals appear in
             * FarmerLandImageDetails and LandPendingDetails.
             */
            String STATE="LandState";
            String DISTRICT="LandDistrict";
            String TALUKA="LandTaluka";
            String CREATED_DATE="CREATED_DATE";
            String MODIFIED_DATE="MODIFIED_DATE";
            String SYNC_STATUS="SyncStatus";

            String ID_PROOF_NUMBER="IdProofNumber";
            String ID_PROOF_TYPE="IdProofType";

            String MODIFIED_STATUS="ModifiedStatus";
            String OLD_ID_PROOF_NUMBER="OldIdProofNumber";

            String USER_ID="UserID";
            String MARKET_CODE="MarketCode";
            String ISHASHED="isHashed";

            String CONTACT_NO="ContactNo";
            String OWNER_NAME="OwnerName";
            String OWNER_ID_TYPE="OwnerIDType";
            String OWNER_ID_NUMBER="OwnerIDNumber";

            String VARIETY="variety";

            String E_CROP="e_crop";
            String E_CROP_NORMAL_LAND="e_crop_normal_land";

            String IS_MODIFIED_IMAGE_CAPTURED="isModifiedImageCaptured";
            String IS_IMAGE_MADNETORY_FLAG="is_image_madnetory_flag";
            String IS_IMAGE_MODIFIED="isImageModified";

            String SEASON_ID="SeasonId";
            String IS_SYNCED_MODIFIED="IS_SYNCED_MODIFIED";
            /**
             * The constant is IS_LAND_IMAGE_PRESENT but the column string is "IS_IMAGE_PRESENT".
             * Queries see only the string.
             */
            String IS_LAND_IMAGE_PRESENT="IS_IMAGE_PRESENT";




            String IS_PENDING_STATUS="PendingStatus";

        }

        /**
         * The interface is RejectionType but its TABLE_NAME is "RejectionMaster". Only
         * code-and-type pairs are declared.
         */
        public interface RejectionType
        {
            String TABLE_NAME="RejectionMaster";

            String CODE="code";
            String TYPE="type";
        }

        /**
         * HASHKEY, OWNER, COUNT, STATENAME and STATECODE share their literals with StateDetails.
         * WarehouseMaster reuses the same strings for its hash, owner, district and state columns.
         */
        public interface DistrictDetails
        {
            String TABLE_NAME="DistrictDetails";

            String HASHKEY="HashKey";
            String OWNER="Owner";
            String STATENAME="StateName";
            String STATECODE="StateCode";
            String DISTCODE="DistCode";
            String DISTNAME="DistName";
            String COUNT="Count";
            /**
             * Units of measure are stored as two parallel columns, one of keys and one of values.
             */
            String UOMK="UOMKeys";
            String UOMV="UOMVals";
        }


        public interface StateDetails
        {
            String TABLE_NAME="StateDetails";

            String HASHKEY="HashKey";
            String OWNER="Owner";
            String COUNT="Count";
            String STATENAME="StateName";
            String STATECODE="StateCode";
        }

        /**
         * AssayingRejectionDetails declares the same ten columns with identical strings and adds
         * only ASSAYING_REJECTION_ID.
         */
        public interface RejectionDetails
        {
            String TABLE_NAME="RejectionDetails";

            String LOT_ID="LotID";
            String SEQ_NO="SequenceNo";
            String QUANTITY="Quantity";
            String NO_OF_BAGS="NoOfBags";
            String REMARK="Remark";
            String REJECTION_TYPE="RejectionType";
            String DISPATCH_ID="DispatchID";
            String CREATED_DATE="CREATED_DATE";
            String MODIFIED_DATE="MODIFIED_DATE";
            String STATUS="Status";
        }

        /**
         * Many concepts here match Lot_Master but with different strings. For example, TOTAL_QTY
         * is "TotalQty" against "TOTAL_QTY", and NO_BAGS is "No_Bags" against "NO_BAGS".
         * SEASON_ID, VARIETY and the date columns keep Lot_Master's literals.
         */
        public interface LotRejectionDetails {
            String TABLE_NAME="LotRejectionDetails";

            String LOT_ID="LotID";
            String FARMER_ID="FarmerId";
            String FARMERNAME="FarmerName";
            String SIX_R_NO="sixRNo";
            String REJECTIONDATE="RejectionDate";
            String COMMODITY="Commodity";
            String VARIETY="VARIETY";
            String TOTAL_QTY="TotalQty";
            String NO_BAGS="No_Bags";
            String BAGTYPE="BagType";
            String RATE="rate";
            String PRICE="price";
            String BILL_NO="BillNo";
            String MOISTURE="Moisture";
            /**
             * The column string is "RejectdQty", spelled differently from its constant. Lookups
             * must use the constant, not a retyped name.
             */
            String REJECTEDQTY="RejectdQty";
            String REJECTEDBAGS="RejectedBags";
            String REMARK="Remark";
            String VILLAGE="farmerVillage";
            String STATUS="Status";
            String GATE_ENTRY_NO="gateEntryNo";
            String ID_TYPE="IdType";
            String ID_NUMBER="Id_Number";
            String INST_TYPE="InstType";
            String CHECK_NO="checkNo";
            String CHECK_AMT="checkAmt";
            String CREATED_DATE="CREATED_DATE";
            String MODIFIED_DATE="MODIFIED_DATE";

            String COMM_AGENT_ID="commissionAgentID";
            String DOC_TYPE="DocType";
            String DOC_NO="DocNo";

            String ISHASHED="isHashed";

            String ASSAY_PARAM_KEY="assayParamKeys";
            String ASSAY_PARAM_VALUES="assayParamValues";
            String SEASON_ID="SEASON_ID";


        }

        /**
         * Carries its own ASSAYING_REJECTION_ID column on top of the columns shared with
         * RejectionDetails, including the LotID, sequence and DispatchID references.
         */
        public interface AssayingRejectionDetails
        {
            String TABLE_NAME="AssayingRejectionDetails";

            String ASSAYING_REJECTION_ID="AssayingRejectionID";
            String LOT_ID="LotID";
            String SEQ_NO="SequenceNo";
            String QUANTITY="Quantity";
            String NO_OF_BAGS="NoOfBags";
            String REMARK="Remark";
            String REJECTION_TYPE="RejectionType";
            String DISPATCH_ID="DispatchID";
            String CREATED_DATE="CREATED_DATE";
            String MODIFIED_DATE="MODIFIED_DATE";
            String STATUS="Status";

        }


        /**
         * USER_ID uses "UserID", the literal shared by the bank, land and registration tables.
         */
        public interface BankIFSCDetails
        {
            String TABLE_NAME="BankIFSCDetails";

            String BANK_NAME="BankName";
            String BRANCH_CODE="BranchCode";
            String IFSC_CODE="IFSCCode";
            String USER_ID="UserID";
        }


        /**
         * Unlike the land tables, CREATED_DATE here maps to "CreatedDate" rather than
         * "CREATED_DATE". The ID proof number column is "IdProofNo" rather than "IdProofNumber".
         */
        public interface FarmerLandImageDetails
        {
            String TABLE_NAME="FarmerLandImageDetails";

            String SEASON_ID="SeasonId";
            String COMMODITY="Commodity";
            String STATE="LandState";
            String DISTRICT="LandDistrict";
            String TALUKA="LandTaluka";
            String SURVAY_NUMBER="SurvayNumber";
            String SERIAL_NUMBER="SerialNumber";
            String ID_PROOF_TYPE="IdProofType";
            String IS_SENT_TO_SERVER="SentToServer";
            String ID_PROOF_NO="IdProofNo";
            String FARMER_ID="FarmerId";
            String DOCUMENT_IMAGE_TYPE="DocumentImageType";
            String LOCAL_STORAGE_URL="LocalUrl";
            String CREATED_DATE="CreatedDate";
            String USER_ID="UserID";
            String SYNC_STATUS="SyncStatus";
            String IS_IMAGE_MODIFIED="isImageModified";


        }

        /**
         * Mirror of FarmerBankDetails, with the same strings for every shared constant and no
         * IS_PENDING_STATUS.
         */
        public interface BankPendingDetails
        {
            String TABLE_NAME="BankPendingDetails";

            String FARMER_ID="FarmerId";
            String BANK_NAME="BankName";
            String BRANCH="Branch";
            String ACCOUNT_NAME="AccountName";
            String ACCOUNT_NUMBER="AccountNumber";
            String IFSC_CODE="IfscCode";
            String CREATED_DATE="CREATED_DATE";
            String MODIFIED_DATE="MODIFIED_DATE";
            String SYNC_STATUS="SyncStatus";

            String ID_PROOF_NUMBER="IdProofNumber";
            String ID_PROOF_TYPE="IdProofType";

            String IS_MODIFIED_IMAGE_CAPTURED="isModifiedImageCaptured";
            String OLD_ID_PROOF_NUMBER="OldIdProofNumber";

            String USER_ID="UserID";
            String MARKET_CODE="MarketCode";
            String ISHASHED="isHashed";

            String IS_IFSC_VALID="isIFSCValid";

            String ISMODIFIED="isModified";
            String IS_IMAGE_MODIFIED="isImageModified";
        }


        /**
         * Mirror of FarmerRegistration, with identical strings for every shared constant and no
         * IS_PENDING_STATUS.
         */
        public interface FarmerPendingDetails
        {
            String TABLE_NAME="FarmerPendingDetails";

            String FARMER_ID="FarmerId";
            String CATEGORY_CODE="CategoryCode";
            String CATEGORY_NAME="CategoryName";
            String DATE_OF_BIRTH="dateofbirth";
            String FIRST_NAME="FirstName";
            String FATHER_NAME="FatherName";
            String GENDER="Gender";
            String VILLAGE="village";
            String TALUKA="Taluka";
            String STATE="State";
            String STATE_NAME="stateName";
            String DISTRICT="District";
            String DISTRICTNAME="districtName";
            String ADDRESS="Address";
            String PINCODE="Pincode";
            String MOBILE_NUMBER="MobileNumber";
            String TOTAL_LAND="LandArea";
            String CREATED_DATE="CREATED_DATE";
            String MODIFIED_DATE="MODIFIED_DATE";
            String SYNC_STATUS="SyncStatus";

            String ID_TYPE="IdType";
            String ID_PROOF_NUMBER="IdProofNumber";

            String IS_MODIFIED_IMAGE_CAPTURED="isModifiedImageCaptured";
            String OLD_ID_PROOF_NUMBER="OldIdProofNumber";

            String USER_ID="UserID";
            String MARKET_CODE="MarketCode";
            String IS_MANUAL="IsManual";
            String ISHASHED="isHashed";

            String ENCRYPTED_DOC_NO="encryptedDocNo";
            String RATION_NO="rationNo";

            String AGE="Age";
            String PAN_NO="panNo";

            String CREATION_MODE="creationMode";

            String ISMODIFIED="isModified";
            String IS_IMAGE_MODIFIED="isImageModified";

            String FARMER_REGISTRATION_SEQUENCE_NO="farmerRegistrationSequenceNo";

            String PHOTO_NAME="photoName";
        }

        /**
         * Mirror of FarmerLandDetails, with the same strings, including "SurvayNumner" and
         * "IS_IMAGE_PRESENT", and no IS_PENDING_STATUS.
         */
        public interface LandPendingDetails

        {
            String TABLE_NAME="LandPendingDetails";

            String FARMER_ID="FarmerId";
            String COMMODITY="Commodity";
            String LAND_AREA="LandArea";
            String UOM="UOM";
            String LAND_TYPE="LandType";
            String IS_FOREST_LAND="IsForestLand";
            String SURVAY_NUMNER="SurvayNumner";
            String SERIAL_NUMBER="SerialNumber";
            String FOREST_SERIAL_NUMBER="ForestSerialNumber";
            String FOREST_PLOT_NUMBER="ForestPlotNumber";
            String FOREST_FILE_NUMBER="ForestFileNumber";
            String STATE="LandState";
            String DISTRICT="LandDistrict";
            String TALUKA="LandTaluka";
            String CREATED_DATE="CREATED_DATE";
            String MODIFIED_DATE="MODIFIED_DATE";
            String SYNC_STATUS="SyncStatus";

            String OWNER_NAME="OwnerName";
            String OWNER_ID_TYPE="OwnerIDType";
            String OWNER_ID_NUMBER="OwnerIDNumber";

            String ID_PROOF_NUMBER="IdProofNumber";
            String ID_PROOF_TYPE="IdProofType";

            String MODIFIED_STATUS="ModifiedStatus";
            String OLD_ID_PROOF_NUMBER="OldIdProofNumber";

            String USER_ID="UserID";
            String MARKET_CODE="MarketCode";
            String ISHASHED="isHashed";

            String E_CROP="e_crop";
            String E_CROP_NORMAL_LAND="e_crop_normal_land";

            String VARIETY="variety";

            String CONTACT_NO="ContactNo";

            String IS_IMAGE_MADNETORY_FLAG="is_image_madnetory_flag";
            String IS_IMAGE_MODIFIED="isImageModified";
            String IS_MODIFIED_IMAGE_CAPTURED="isModifiedImageCaptured";

            String IS_SYNCED_MODIFIED="IS_SYNCED_MODIFIED";
            String IS_LAND_IMAGE_PRESENT="IS_IMAGE_PRESENT";
            String SEASON_ID="SeasonId";
                }


        /**
         * CONVERSION_FACTOR maps to "CONVERSION_FACTOR" here but to "ConversionFactor" in
         * UOMMAster. The two tables cannot share one constant.
         */
        public interface UOMConversionDetails
        {
            String TABLE_NAME="UOMConversionDetails";

            String UNIT_FROM="UNIT_FROM";
            String UNIT_TO="UNIT_TO";
            String CONVERSION_FACTOR="CONVERSION_FACTOR";
            String IS_ACTIVE="IS_ACTIVE";
        }

        /**
         * COMMODITY_GROUP_CODE maps to "COMM_GRP_CODE", unlike the "COMMODITY_GROUP_CODE" of the
         * commodity masters. LAND_REG_MODIFIED_END_DATE maps to "LAND_MODIFIED_DATE".
         */
        public interface LandRegistrationDates
        {
            String TABLE_NAME="LandRegistrationDates";

            String SEASON_ID="SEASON_ID";
            String COMMODITY_GROUP_CODE="COMM_GRP_CODE";
            String USER_ID="UserID";
            String LAND_REG_START_DATE="LAND_START_DATE";
            String LAND_REG_MODIFIED_END_DATE="LAND_MODIFIED_DATE";
            String LAND_REG_END_DATE="LAND_END_DATE";
            String LOT_COLLECTION_START_DATE="LOT_START_DATE";
            String LOT_COLLECTION_END_DATE="LOT_END_DATE";




        }

        public interface WarehouseMaster
        {
            String TABLE_NAME="WarehouseMaster";

            String WAREHOUSE_CODE="WH_CODE";
            String WAREHOUSE_NAME="WH_NAME";
            String DISTCODE="DistCode";
            String DISTNAME="DistName";
            String STATECODE="StateCode";
            String STATENAME="StateName";
            String IS_ACTIVE="IS_ACTIVE";

            String HASHKEY="HashKey";
            String OWNER="Owner";
        }

        /**
         * REO_QTY maps to "ReqQty", and WAREHOUSE_CODE maps to "WHCode". The constant names do not
         * predict the column strings in this table.
         */
        public interface RO_Details
        {

            String TABLE_NAME="RODetails";

            String WAREHOUSE_NAME="WHName";
            String RO_QTY="ROQty";
            String MILL_NAME="MillName";
            String RID="RID";
            String PROCUREMENT_CENTER="PC";
            String RONO="RONO";
            String DESTINATION_TYPE="DestinationType";
            String STATUS="Status";
            String MILL_ID="MillId";
            String REO_QTY="ReqQty";
            String COMMODITY="Commodity";
            String WAREHOUSE_CODE="WHCode";
            String CREATED_DATE="CreatedDate";
            String MODIFIED_DATE="ModifiedDate";
            String AGENCY="Agency";
            String SEASON_ID="SeasonId";



        }


        /**
         * FarmerPendingLandYieldDetails declares exactly the same constants and strings. Only
         * TABLE_NAME differs, so a change to one column list must be made in both.
         */
        public interface FarmerLandYieldDetails
        {

            String TABLE_NAME="FarmerLandYieldDetails";

            String FARMER_TAC_ID="FarmerTacId";
            String COMMODITY="Commodity";
            String SEASON_ID="SeasonId";
            String CREATED_DATE="CreatedDate";
            String MODIFIED_DATE="ModifiedDate";

            String ISHASHED="isHashed";

            String YIELD_LIMIT="YieldLimit";

            String ID_TYPE="IdType";
            String ID_NUMBER="IdNumber";
            String IS_SYNCED="IsSynced";
            String IS_MODIFIED="IsModified";
            String IS_IMAGE_CAPTURED="IsImageCaptured";



        }


        /**
         * Copy of FarmerLandYieldDetails under another table name.
         */
        public interface FarmerPendingLandYieldDetails
        {

            String TABLE_NAME="FarmerPendingLandYieldDetails";

            String FARMER_TAC_ID="FarmerTacId";
            String COMMODITY="Commodity";
            String SEASON_ID="SeasonId";
            String CREATED_DATE="CreatedDate";
            String MODIFIED_DATE="ModifiedDate";

            String ISHASHED="isHashed";

            String YIELD_LIMIT="YieldLimit";

            String ID_TYPE="IdType";
            String ID_NUMBER="IdNumber";
            String IS_SYNCED="IsSynced";
            String IS_MODIFIED="IsModified";
            String IS_IMAGE_CAPTURED="IsImageCaptured";



        }


        /**
         * The interface name ends in Details but TABLE_NAME is the singular "MillWarehouseDetail".
         * All its column strings are lower or mixed case.
         */
        public interface MillWarehouseDetails
        {
            String TABLE_NAME="MillWarehouseDetail";

            String MILL_CODE="mill_code";
            String MILL_NAME="mill_name";
            String MARKET="market";
            String WAREHOUSE_CODE="warehouse_code";
            String USER_ID="user_id";
            String DISTANCE="distance";
            String APMC="APMC";
            String WAREHOUSE_NAME="warehouse_name";

            /**
             * District code, name and location are stored twice, once for the market side with the
             * APMC prefix and once for the warehouse side.
             */
            String APMC_DISTRICT_CODE="APMC_DistrictCode";
            String APMC_DISTRICT_NAME="APMC_DistrictName";
            String APMC_LOCATION="APMC_LOCATION";
            String WAREHOUSE_DISTRICT_CODE="WarehouseDistrictCode";
            String WAREHOUSE_DISTRICT_NAME="WarehouseDistrictName";
            String WAREHOUSE_LOCATION="WarehouseLocation";
            String DISPATCH_TO_MILL_WAREHOUSE="DISPATCH_to_Mill_warehouse";
        }

        /**
         * TABLE_NAME is "DistrictMandal", unrelated in form to the lower-case interface name. It
         * holds code and name pairs for districts and mandals.
         */
        public interface fetchdistrictmandal
        {
            String TABLE_NAME="DistrictMandal";

            String DISTRICT_CODE="district_code";
            String DISTRICT_NAME="district_name";
            String MANDAL_CODE="mandal_code";
            String MANDAL_NAME="mandal_name";
        }


        /**
         * TABLE_NAME is "LotsForLotwiseDispatch", with a lower-case w. LOTID, LOTAVAILQTY, MARKET
         * and COMMODITY share their literals with LOTWISE_DISPATCH_SUMMARY.
         */
        public interface LotsForLotWiseDispatch
        {
            String TABLE_NAME="LotsForLotwiseDispatch";

            String LOTID="LOTID";
            String SYNCDATE="SYNCDATE";
            String MARKET="MARKET";
            String COMMODITY="COMMODITY";
            String STATECODE="STATECODE";
            String SEASONID="SEASONID";
            String LOTPRICE="LOTPRICE";
            String LOTQTY="LOTQTY";
            String LOTAVAILQTY="LOTAVAILQTY";
            String NOFBAGS="NOFBAGS";
            String FARMERNAME="FARMERNAME";
            String FARMERTAC="FARMERTAC";
            String BILLNUMBER="BILLNUMBER";
        }

        /**
         * Reuses DISPATCH_MASTER's strings for every constant the two share, but adds LOT_ID,
         * which is "LotID", and omits the status, warehouse and vehicle columns.
         */
        public interface LOTWISE_DISPATCH_MASTER
        {
            String TABLE_NAME="LOTWISE_DISPATCH_MASTER";

            String DISPATCH_ID="DID";
            String LOT_ID="LotID";
            String SEASON="SEASON";
            String ACCEPTED_QTY="DO_QTY";
            String ACCEPTED_NO_BAGS="DO_NO_BAGS";
            String ACCEPTED_MOISTURE="ACCEPTED_MOIST";
            String DISPATCHED_NO_BAGS="DISPATCHED_NO_BAGS";
            String DISPATCHED_QTY="DISPATCHED_QTY";
            /**
             * PACK_TYPE ("PackType") takes the place of DISPATCH_MASTER's BAG_TYPE ("BagType").
             * MasterData.CommodityMaster.PACK_TYPE uses the same "PackType" string.
             */
            String PACK_TYPE="PackType";
            String COMMODITY="COMMODITY";
            String DONO="DONO";
            String CREATED_DATE="CREATED_DATE";
            String MODIFIED_DATE="MODIFIED_DATE";

            String STATE_CODE="STATE_CODE";
            String DISTRICT_CODE="DISTRICT_CODE";


            String ASSAY_ACCEPTED_QTY="ASSAY_ACCEPTED_QTY";
            String ASSAY_ACCEPTED_NO_BAGS="ASSAY_ACCEPTED_NO_BAGS";
            String ASSAY_REJECTED_QTY="ASSAY_REJECTED_QTY";
            String ASSAY_REJECTED_NO_BAGS="ASSAY_REJECTED_NO_BAGS";

            String REJECTED_QTY="REJECTED_QTY";
            String REJECTED_NO_BAGS="REJECTED_NO_BAGS";



            String ASSAY_PARAM_KEY="AssayParamKeys";
            String ASSAY_PARAM_VALUES="AssayParamValues";
        }

        /**
         * Holds cumulative totals per lot. CREATED_DATE keeps the underscore, but MODIFIEDDATE
         * maps to "MODIFIEDDATE" without one, unlike the "MODIFIED_DATE" of most other tables.
         */
        public interface LOTWISE_DISPATCH_SUMMARY
        {
            String TABLE_NAME="LOTWISE_DISPATCH_SUMMARY";

            String LOTID="LOTID";
            String CUMULATIVELOTQTY="CUMULATIVELOTQTY";
            String LOTAVAILQTY="LOTAVAILQTY";
            String CUMULATIVEDISPATCHBAG="CUMULATIVEDISPATCHBAG";
            String CUMULATIVEDISPATCHQTY="CUMULATIVEDISPATCHQTY";
            String CUMULATIVEREVERSEQTY="CUMULATIVEREVERSEQTY";
            String SEASON="SEASON";
            String STATE="STATE";
            String MARKET="MARKET";
            String COMMODITY="COMMODITY";
            String CUMULATIVEBAG="CUMULATIVEBAG";
            String CREATEDBY="CREATEDBY";
            String MODIFIEDBY="MODIFIEDBY";
            String CREATED_DATE="CREATED_DATE";
            String MODIFIEDDATE="MODIFIEDDATE";
            String LOTRELEASEDQTY="LOTRELEASEDQTY";
            String TRACKINGTXNID="TRACKINGTXNID";

        }

        /**
         * Every constant shared with Lot_Master maps to the same string. MKT_CODE, FARMER_REG_ID
         * and IS_DUPLICATE appear only here.
         */
        public interface Duplicate_Lot_Master
        {
            String TABLE_NAME="DUPLICATE_LOT_MASTER";

            String LOT_ID="LOT_ID";
            String SEASON_ID="SEASON_ID";
            String NO_BAGS="NO_BAGS";
            String TOTAL_QTY="TOTAL_QTY";
            String STATUS="STTS";
            String MKT_CODE="MKT_CODE";
            String RATE="Rate";
            String PRICE="Price";
            String FARMER_NAME="FARMER_NAME";
            String ID_TYPE="ID_TYPE";
            String ID_NO="ID_NO";
            String COMMODITY="COMM";
            String VARIETY="VARIETY";
            String BILL_NO="BILL_NO";
            String BAG_TYPE="BAG_TYPE";
            String CREATED_DATE="CREATED_DATE";
            String MODIFIED_DATE="MODIFIED_DATE";
            String FARMER_REG_ID="FARMER_REG_ID";

            String ISHASHED="isHashed";

            String IS_DUPLICATE="IsDuplicate";

            String ASSAY_PARAM_KEY="AssayParamKeys";
            String ASSAY_PARAM_VALUES="AssayParamValues";

        }

        /**
         * SEASON_ID is the lower-case "season_id". E_CROP and E_CROP_NORMAL_LAND share their
         * literals with FarmerLandDetails and LandPendingDetails.
         */
        public interface ECROP_Details
        {
            String TABLE_NAME="ECROP_Details";

            String SEASON_ID="season_id";
            String CENTER_COMMODITY_GROUP_CODE="center_commodity_group_code";
            String MARKET="market";
            String LOT_COLLECTION="lot_collection";
            String E_CROP="e_crop";
            String E_CROP_NORMAL_LAND="e_crop_normal_land";
            String BS="bs";
        }


        /**
         * Holds only a unit and its factor, and its factor column string differs from
         * UOMConversionDetails'.
         */
        public interface UOMMAster
        {
            String TABLE_NAME="UOMMAster";

            String UOM="UOM";
            String CONVERSION_FACTOR="ConversionFactor";
        }


    //Master Tables
    public interface MasterData
    {
        /**
         * Declares only a table name, with no column constants.
         */
        public interface ParentCommodityMaster
        {
            String TABLE_NAME="ParentCommodityMaster";
        }


        /**
         * MOBILE_NUMBER maps to "MobileNo", while FarmerRegistration.MOBILE_NUMBER maps to
         * "MobileNumber".
         */
        public interface FarmerMaster
        {
            String TABLE_NAME="FarmerMaster";

            String FARMER_ID="FarmerId";
            String NAME="Name";
            String ID_TYPE="IdType";
            String ID_NUMBER="IdNumber";
            String MOBILE_NUMBER="MobileNo";
            String STATUS="Status";

            String ISHASHED="isHashed";
        }

        /**
         * STATE_CODE uses "StateCode", the same literal as STATECODE in StateDetails,
         * DistrictDetails and WarehouseMaster. DISTRICT_CODE uses "DistrictCode", not "DistCode".
         */
        public interface LocationMaster
        {
            String TABLE_NAME="LocationMaster";

            String OWNER="Owner";
            String DISTRICT_NAME="DistrictName";
            String DISTRICT_CODE="DistrictCode";
            String HASHKEY="HashKey";
            String STATE_NAME="StateName";
            String STATE_CODE="StateCode";
            String TALUKA_CODE="TalukaCode";
            String TALUKA_NAME="TalukaName";
            String TALUKA_NO="TalukaNo";
            String PINCODE="Pincode";
        }

        public interface AssayingParamMaster
        {
            String TABLE_NAME="AssayParamMaster";

            /**
             * MIGRATE_PARAM_KEY holds "MOISTURE", the same literal as Lot_Master.MOISTURE. Params,
             * their types and their ranges are kept as three separate columns per instance and
             * commodity.
             */
            String MIGRATE_PARAM_KEY="MOISTURE";
            String PARAMS="Params";
            String PARAMS_TYPES="ParamsTypes";
            String PARAMS_RANGE="ParamsRange";
            String INSTANCE_ID="InstanceId";
            String COMMODITY="Commodity";
        }

        public interface CategoryMaster
        {
            String TABLE_NAME="CategoryMaster";

            String CATEGORY_CODE="CategoryCode";
            String CATEGORY_NAME="CategoryName";
            String INSTANCE_ID="InstanceId";
        }

        public interface CAMaster
        {
            String TABLE_NAME="CAMaster";

            String CA_ID="CAID";
            String CA_NAME="CAName";
        }

        public interface Instument_Type
        {
            /**
             * The table and column strings keep the same spelling as the constant names, so a
             * retyped name with different letters would not match.
             */
            String TABLE_NAME="Instumenttype";

            String INSTUMENTCODE="InstumentCode";
            String INSTUMENTNAME="InstumentName";
        }



        public interface CommodityGroup
        {
            String TABLE_NAME="CommodityGroup";

            /**
             * "COMMODITY_GROUP_CODE" is shared with CommodityVariety. UNIFIED_COMMODITY and
             * MCMLotDetails use the lower-case "commodity_group_code".
             */
            String COMMODITY_GROUP_CODE="COMMODITY_GROUP_CODE";
            String PC="PC";
        }


        public interface CommodityVariety
        {
            String TABLE_NAME="CommodityVariety";

            String COMMODITY_GROUP_CODE="COMMODITY_GROUP_CODE";
            String VARIETY_CODE="VARIETY_CODE";
            String VARIETY_NAME="VARIETY_NAME";
        }


        public interface CommodityMaster
        {
            /**
             * All fifteen constants come from one declaration, so each is a public static final
             * String. A new entry must follow a comma, and the list must keep its closing
             * semicolon.
             */
            String TABLE_NAME="CommodityMaster",
                    PROCUREMENT_CENTER="PR_CNTR",
                    COMMODITY="Commodity",
                    UOM="UOM",
                    RATE_EFFECTIVE_FROM="RateEffectiveFrom",
                    RATE_EFFECTIVE_TO="RateEffectiveTo",
                    IS_ACTIVE="IsActive",
                    PACK_TYPE="PackType",
                    RATE="RATE",
                    IS_AGRO="isAgro",
                    IS_ASSAYING_REQUIRED="isAssayingRequired",
                    IS_DEFAULT="IsDefault",
                    DAILY_LIMIT="DAILY_LIMIT",
                    COMM_LIMIT="COMM_LIMIT",
                    TOT_LIMIT="TOT_LIMIT";

        }
    }

    /**
     * Declared at the top level of the class, not inside MasterData, so it is reached as
     * DatabaseTableHelper.UNIFIED_COMMODITY.
     */
    public interface UNIFIED_COMMODITY {
        String TABLE_NAME="Unified_Commodity";
        String COMMODITY_CODE="commodity_code";
        String COMMODITY_GROUP_CODE="commodity_group_code";
        String COMMODITY_IS_MOCK="commodity_is_mock";
    }

    /**
     * Holds per-lot workflow settings keyed by commodity, group, season and market.
     * IS_VARIETY_REQ_FLAG maps to "is_variety_req".
     */
    public interface MCMLotDetails {
        String TABLE_NAME="MCMLotDetails";
        String COMMODITY_CODE="commodity_code";
        String COMMODITY_GROUP_CODE="commodity_group_code";
        String SEASON="season";
        String MARKET="market";
        String LOT_LVL_WORKFLOW="lot_lvl_workflow";
        String LOT_MARKET_TOLERANCE_LIMIT="lot_market_tolerance_limit";
        String LOT_NO_OF_BAG_FLAG="lot_no_of_bag_flag";
        String IS_VARIETY_REQ_FLAG="is_variety_req";
        String BASIS="basis";
    }
    public interface NewLotCollectionDetails
    {
        String TABLE_NAME="NewLotCollectionDetails";
        String LOT_REF_NO="lot_ref_no";
        String COMMODITY_CODE="commodity_code";
        String FARMER_NAME="farmer_name";
        /**
         * Three bag-count columns coexist here: "lot_NOB", "no_of_bags" and "Farmer_no_of_bags".
         * Each must be read through its own constant.
         */
        String LOT_NO_OF_BAGS="lot_NOB";
        String NO_OF_BAGS="no_of_bags";
        String VEHICLE_TYPE="vehicle_type";
        String VEHICLE_NUMBER="vehicle_number";
        String PACK_TYPE="pack_type";
        String GROSS_QUANTITY="gross_quantity";
        String FARMER_TAC_ID="farmer_tac_id";
        String SEASON_ID="season_id";
        String STATUS="status";
        /**
         * The DOCUMENT_NUMBER column string does not follow its constant name. It is paired with
         * DOC_TYPE, which is "DOC_Type".
         */
        String DOCUMENT_NUMBER="adhar_no";
        String DOC_TYPE="DOC_Type";

        String STATE_CODE="StateCode";

        String MKT="Market";

        /**
         * The assaying stage stores its status, creator, date, parallel key and value columns, and
         * remark. The weighing and approval stages below follow the same status, creator and date
         * pattern.
         */
        String LOT_ASSAY_STATUS="AssayingStatus";
        String LOT_ASSAY_CREATED_BY="AssayingCreatedBy";
        String LOT_ASSAY_CREATED_DATE="AssayingCreatedDate";
        String LOT_ASSAY_KEYS="AssayKeys";
        String LOT_ASSAY_VALUES="AssayValues";
        String LOT_ASSAY_REMARK="AssayingRemark";
        String LOT_ID="LotId";
        String MANUAL_BILL_NUMBER="ManualBillNumber";

        String LOT_CREATED_DATE="Lot_created_date";

        String LOT_CREATED_BY="Lot_Created_By";
        String LOT_MODIFIED_DATE="Lot_Modified_date";
        String LOT_MODIFIED_BY="Lot_Modified_by";

        String REMARKS="Remarks";

        String FARMER_NO_OF_BAG="Farmer_no_of_bags";
        String LOT_ACTUAL_QTY="ActualQuantity";
        String LOT_PRICE="LotPrice";

        String LOT_WEIGHING_CREATED_BY="WeighingCreatedBy";
        String LOT_WEIGHING_CREATED_DATE="WEIGHINGCreatedDate";

        String LOT_TRADE_VALUE="LotTradeValue";

        /**
         * The rejected bag count maps to "LtRejectedNOB", and the rejected quantity maps to
         * "LotRejectedQty".
         */
        String LOT_REJ_NOB="LtRejectedNOB";
        String LOT_REJ_QTY="LotRejectedQty";

        String LOT_ASSAY_APPROVAL_STATUS="AssayingApprovalStatus";
        String LOT_ASSAY_APPROVAL_REMARK="AssayingApprovalRemark";
        String LOT_ASSAY_APPROVAL_CREATED_DATE="AssayingApprovalCreatedDate";
        String LOT_ASSAY_APPROVAL_CREATED_BY="AssayingApprovalCreatedBy";
        String LOT_WEIGHMENT_STATUS="WeighingStatus";


    }

    public interface FarmerRegistration_DocumentDropDownDetails
    {
        /**
         * TABLE_NAME is "FarmerRegDropDownMstr", which differs from the interface name. Each row
         * is a type code and name pair.
         */
        String TABLE_NAME="FarmerRegDropDownMstr";

        String DROPDOWN_TYPE_CODE="dropdown_type_code";
        String DROPDOWN_TYPE_NAME="dropdown_type_name";
    }

    public interface  QRCodeDetails
    {
        String TABLE_NAME= "QRCodeDetails";
        String QRTYPE="qrType";
        String MARKET ="market";
        String SEASON = "season";
        String COMMODITY ="commodity";
        String QRDATE ="qrDate";
        /**
         * SERAILNO maps to "serialNo", so the column string is not spelled like the constant.
         */
        String SERAILNO = "serialNo";
        String STATUS ="status";
        String CREATEDBY = "createdBy";
        String REMARK = "remark";
        String NOOFBAGS  ="noOfBags";
        String QR_STRING = "qr_string";
        String IS_SYNC="is_sync";


        String FARMER_TAC="farmer_tac";
    }

    public interface  BQFTAble
    {
        /**
         * The constant names mix cases: Commodity, HSNNumber, MULTiFactor and SeasonId each equal
         * their own string. References must match that casing exactly.
         */
        String TABLE_NAME= "BQFTAble";
        String STATE="state";
        String Commodity="Commodity";
        String GUNNY_BAG_WEIGHT ="gunny_bag_weight";
        String HSNNumber="HSNNumber";
        String MULTiFactor="MULTiFactor";
        String ADHARPAYMENTFLAG="adharPaymentFlag";
        String SeasonId="SeasonId";
    }


    public interface VehicleMaster{
        /**
         * The interface is VehicleMaster but TABLE_NAME is "VehicleDetails". Types and their
         * values are held as two columns.
         */
        String TABLE_NAME="VehicleDetails";
        String VEHICLE_TYPE="VehicleType";
        String VEHICLE_TYPE_VALUE="VehicleTypeValues";
    }




}

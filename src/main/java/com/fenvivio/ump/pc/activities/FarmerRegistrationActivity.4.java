/*
 * Builds the farmer registration form screen. initUI looks up every view, attaches input filters
 * and the click, focus and selection listeners held in fields, fills the category and
 * document-type spinners, and decides which rows and buttons show. The listener fields,
 * blockingFilter, mMessageReceiver and _pref are all read during initUI, so they must be in place
 * before it runs. DatabaseUtils supplies the state name, the document types and the pending status
 * of the current farmer. performFlagBasisForAllApps runs last and hides the date-of-birth, PAN and
 * ration rows when the preferences flag is off.
 */
package com.fenvivio.ump.pc.activities;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.fenvivio.ump.pc.CircleImageView;
import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.filters.AlphaNumericInputFilter;
import com.fenvivio.ump.pc.listeners.sms.OnSMSReceiveListener;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.utils.GenericKeyEvent;
import com.fenvivio.ump.pc.utils.GenericTextWatcher;
import com.fenvivio.ump.pc.utils.Utils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Besides being the registration screen, it receives SMS callbacks through OnSMSReceiveListener.
 */
public class FarmerRegistrationActivity extends AppCompatActivity implements OnSMSReceiveListener {

    private LinearLayout layoutActions;
    private ScrollView layoutFarmerdetails;
    private Button btnSave;
    private EditText edtFirstName, edtAge, edtMobileNo, edtGender,edtDateOfBirth, edtPanNo,
            edtIdNumber, edtRationNo, edtVillage, edtAddress, edtPincode;
    /**
     * Filled by loadFarmerCategory and then handed to the category spinner adapter, so initUI
     * reads it only after that call.
     */
    private ArrayList<String> farmerCategoryNameList;
    private AutoCompleteTextView edtState, edtDistrict, edtTaluka;
    private Spinner spnGender, spnCategory, spnDocType;
    private TextView txtFirstName, txtAge, txtMobileNo, txtGender,txtDateOfBirth,txtPanNo,
            txtIdType, txtIdNumber, txtState, txtDistrict,
            txtTaluka, txtVillage, txtAddress, txtPincode, txtCategory, txtRation;

    private Button btnSync, btnBack, btnScan, btnFetchFarmer, btnManualReg, btnCaptureBankDetails,
            btnCaptureLandDetails;
    private ImageButton btnfetchDistrict, btnfetchTaluka, btnfetchPincode, BtnPendingFarmer,imgDateOfBirth ;
    private AppPreferences _pref;
    private CircleImageView imagePhotoDisplay;
    /**
     * When this holds a farmer with a non-empty TAC id, initUI checks the database for that id to
     * decide whether the pending-farmer button shows.
     */
    private ModelFarmerRegistration _farmerRegistration;
    private RelativeLayout relativeLayoutForImageView;
    private TableRow tableRowIdType, tableRowVTC,tblDOB,tblPanNo,tblRationNo;
    private EditText etdAadharNo01, etdAadharNo02, etdAadharNo03;
    private LinearLayout lnAdharNo;
    private ImageView imagePhotoInsert;

    /**
     * initUI installs each of these listener fields on its view with whatever the field holds at
     * that moment, so assigning one after initUI has run does not reach the view.
     */
    View.OnClickListener onBackClickListener;
    View.OnClickListener onScanClickListener;
    View.OnClickListener onFetchDistrictClickListener;
    View.OnClickListener onFetchTalukaClickListener;
    View.OnClickListener onFetchPincodeClickListener;
    View.OnClickListener onFetchFarmerClickListener;
    View.OnClickListener onSaveClickListener;
    View.OnClickListener onSyncClickListener;
    View.OnClickListener onManualRegClickListener;
    View.OnClickListener onBankDetailsClickListener;
    View.OnClickListener onImagePhotoInsert;
    View.OnClickListener onLandDetailsClickListener;
    View.OnFocusChangeListener onIDNumberFocusChangeListener;
    View.OnFocusChangeListener onAadhar1FocusChangeListener;
    /**
     * Being final, blockingFilter and mMessageReceiver must be set at construction, before initUI
     * installs the filter and registers the receiver.
     */
    private final InputFilter blockingFilter;
    private final BroadcastReceiver mMessageReceiver;
    AdapterView.OnItemSelectedListener onDocTYpeClickListener;
    View.OnClickListener onDOBClickListener;

    /**
     * Every view reference is obtained here before any listener or filter is attached, because
     * each setter below is called on those references.
     */
    private void initUI() {

        imagePhotoInsert = (ImageView) findViewById(R.id.farmer_img_insert);
        imagePhotoDisplay = (CircleImageView) findViewById(R.id.farmer_img_reg);
        tblDOB = (TableRow) findViewById(R.id.tbl_date_of_birth);
        tblPanNo = (TableRow) findViewById(R.id.tbl_pan_no);
        tblRationNo = (TableRow) findViewById(R.id.tbl_ration_no);
        txtDateOfBirth = (TextView) findViewById(R.id.layout_purging_lbl_from_date);
        relativeLayoutForImageView = (RelativeLayout)
                findViewById(R.id.relative_layout_for_image_farmer_registration);
        btnScan = (Button) findViewById(R.id.layout_farmer_reg_btn_scan_qr);
        btnBack = (Button) findViewById(R.id.layout_farmer_reg_btn_back);
        btnSave = (Button) findViewById(R.id.layout_farmer_reg_btn_save);
        btnFetchFarmer = (Button) findViewById(R.id.layout_farmer_reg_btn_fetch_farmer);
        btnSync = (Button) findViewById(R.id.layout_farmer_reg_btn_sync);
        btnManualReg = (Button) findViewById(R.id.layout_farmer_reg_btn_manual_reg);
        layoutFarmerdetails = (ScrollView) findViewById(R.id.layout_farmer_reg_form_layout);
        layoutActions = (LinearLayout) findViewById(R.id.layout_farmer_reg_action_layout);
        tableRowVTC = (TableRow) findViewById(R.id.layout_farmer_reg_row_vtc);
        tableRowIdType = (TableRow) findViewById(R.id.layout_farmer_reg_row_id_type);
        edtFirstName = (EditText) findViewById(R.id.layout_farmer_reg_edt_first_nm);
        edtRationNo = (EditText) findViewById(R.id.layout_farmer_reg_edt_ration);
        // setFilters replaces the whole filter array, so the name field ends up with
        // blockingFilter as its only filter; the village and address fields below are set the same
        // way.
        edtFirstName.setFilters(new InputFilter[]{blockingFilter});
        edtAge = (EditText) findViewById(R.id.layout_farmer_reg_edt_age);
        edtMobileNo = (EditText) findViewById(R.id.layout_farmer_reg_edt_mob_no);
        imgDateOfBirth=(ImageButton) findViewById(R.id.layout_farmer_reg_btn_dob);

        edtDateOfBirth=(EditText) findViewById(R.id.layout_farmer_reg_edt_dob);
        edtPanNo = (EditText) findViewById(R.id.layout_farmer_reg_edt_pan_no);
        edtGender = (EditText) findViewById(R.id.layout_farmer_reg_edt_gender);
        spnGender = (Spinner) findViewById(R.id.layout_farmer_reg_spn_gender);
        spnDocType = (Spinner) findViewById(R.id.spn_doc_type);
        edtIdNumber = (EditText) findViewById(R.id.layout_farmer_reg_edt_id_proof_no);
        // The caps flag asks the keyboard for capitals, and the AllCaps filter added below also
        // upper-cases text that is typed or pasted.
        edtIdNumber.setInputType(InputType.TYPE_CLASS_TEXT | InputType
                .TYPE_TEXT_FLAG_CAP_CHARACTERS);

        // Arrays.asList returns a fixed-size view, so it is copied into an ArrayList to allow
        // inserts; any filters the field already had are kept after the three new ones.
        List<InputFilter> filterList = new ArrayList<>(Arrays.asList(edtIdNumber.getFilters()));
        // Filters run in array order: AlphaNumericInputFilter first, then AllCaps, then
        // LengthFilter, then the original ones. For example, "ab12" becomes "AB12", and a
        // 20-character paste is cut to its first 18 characters.
        filterList.add(0, new AlphaNumericInputFilter());
        filterList.add(1, new InputFilter.AllCaps());
        filterList.add(2, new InputFilter.LengthFilter(18));

        InputFilter[] newFilters = new InputFilter[filterList.size()];
        filterList.toArray(newFilters);
        edtIdNumber.setFilters(newFilters);

        lnAdharNo = (LinearLayout) findViewById(R.id.lnAadharNumber);
        etdAadharNo01 = (EditText) findViewById(R.id.layout_aadhar_card_01);
        etdAadharNo02 = (EditText) findViewById(R.id.layout_aadhar_card_02);
        etdAadharNo03 = (EditText) findViewById(R.id.layout_aadhar_card_03);


        // onIDNumberFocusChangeListener must already be assigned at this point, or the field gets
        // no focus handling.
        edtIdNumber.setOnFocusChangeListener(onIDNumberFocusChangeListener);

        edtState = (AutoCompleteTextView) findViewById(R.id.layout_farmer_reg_edt_state);
        edtDistrict = (AutoCompleteTextView) findViewById(R.id.layout_farmer_reg_edt_dist);
        edtTaluka = (AutoCompleteTextView) findViewById(R.id.layout_farmer_reg_edt_tal);
        edtVillage = (EditText) findViewById(R.id.layout_farmer_reg_edt_vtc);
        edtVillage.setFilters(new InputFilter[]{blockingFilter});
        edtAddress = (EditText) findViewById(R.id.layout_farmer_reg_edt_addr);
        edtAddress.setFilters(new InputFilter[]{blockingFilter});
        edtPincode = (EditText) findViewById(R.id.layout_farmer_reg_edt_pincode);
        btnCaptureBankDetails = (Button)findViewById(R.id.layout_create_farmer_reg_btn_capture_bank_details);
        btnCaptureLandDetails = (Button)findViewById(R.id.layout_create_farmer_reg_btn_capture_land_details);

        txtFirstName = (TextView) findViewById(R.id.layout_farmer_reg_txt_first_nm);
        txtAge = (TextView) findViewById(R.id.layout_farmer_reg_txt_age);
        txtMobileNo = (TextView) findViewById(R.id.layout_farmer_reg_txt_mob_no);
        txtGender = (TextView) findViewById(R.id.layout_farmer_reg_txt_gender);
        txtIdType = (TextView) findViewById(R.id.layout_farmer_reg_txt_id_proof_no_type);
        txtIdNumber = (TextView) findViewById(R.id.layout_farmer_reg_txt_id_proof_no);
        txtState = (TextView) findViewById(R.id.layout_farmer_reg_txt_state);
        txtDistrict = (TextView) findViewById(R.id.layout_farmer_reg_txt_dist);
        txtTaluka = (TextView) findViewById(R.id.layout_farmer_reg_txt_tal);
        txtVillage = (TextView) findViewById(R.id.layout_farmer_reg_txt_vtc);
        txtAddress = (TextView) findViewById(R.id.layout_farmer_reg_txt_addr);
        txtPincode = (TextView) findViewById(R.id.layout_farmer_reg_txt_pincode);
        spnCategory = (Spinner) findViewById(R.id.layout_farmer_reg_spn_category);
        txtCategory = (TextView) findViewById(R.id.layout_farmer_reg_txt_category);

        txtRation = (TextView) findViewById(R.id.layout_farmer_reg_txt_ration);
        txtPanNo = (TextView) findViewById(R.id.layout_farmer_reg_txt_pan_no);

        // Reads _pref, so _pref must be non-null before initUI is called;
        // performFlagBasisForAllApps later replaces it with a new AppPreferences instance.
        setupDataLanguageSpecific(_pref.getLanguage());

        Utils.setFieldMandatory(txtFirstName);
        Utils.setFieldMandatory(txtAddress);
        Utils.setFieldMandatory(txtAge);
        Utils.setFieldMandatory(txtDistrict);
        Utils.setFieldMandatory(txtGender);
        Utils.setFieldMandatory(txtIdNumber);
        Utils.setFieldMandatory(txtIdType);
        Utils.setFieldMandatory(txtPincode);
        Utils.setFieldMandatory(txtMobileNo);
        Utils.setFieldMandatory(txtState);
        Utils.setFieldMandatory(txtTaluka);
        Utils.setFieldMandatory(txtVillage);
        Utils.setFieldMandatory(txtDateOfBirth);

        btnSave.setOnClickListener(onSaveClickListener);
        btnBack.setOnClickListener(onBackClickListener);
        btnScan.setOnClickListener(onScanClickListener);
        btnSync.setOnClickListener(onSyncClickListener);
        btnManualReg.setOnClickListener(onManualRegClickListener);
        btnFetchFarmer.setOnClickListener(onFetchFarmerClickListener);
        btnCaptureBankDetails.setOnClickListener(onBankDetailsClickListener);
        btnCaptureLandDetails.setOnClickListener(onLandDetailsClickListener);
        imagePhotoInsert.setOnClickListener(onImagePhotoInsert);

        btnfetchDistrict = (ImageButton) findViewById(R.id.layout_farmer_reg_btn_dist_fetch_dist);
        btnfetchTaluka = (ImageButton) findViewById(R.id.layout_farmer_reg_btn_tal_fetch_taluka);
        btnfetchPincode =
                (ImageButton) findViewById(R.id.layout_farmer_reg_btn_pincode_fetch_pincode);

        btnfetchDistrict.setOnClickListener(onFetchDistrictClickListener);
        btnfetchTaluka.setOnClickListener(onFetchTalukaClickListener);
        btnfetchPincode.setOnClickListener(onFetchPincodeClickListener);
        imgDateOfBirth.setOnClickListener(onDOBClickListener);


        // All three Aadhaar boxes share one focus listener, which receives the box whose focus
        // changed as its view argument.
        etdAadharNo01.setOnFocusChangeListener(onAadhar1FocusChangeListener);
        etdAadharNo02.setOnFocusChangeListener(onAadhar1FocusChangeListener);
        etdAadharNo03.setOnFocusChangeListener(onAadhar1FocusChangeListener);

        // Each text watcher is given a box and the box after it, so only the first two boxes get
        // one, since the third has no next box.
        etdAadharNo01.addTextChangedListener(new GenericTextWatcher(etdAadharNo01, etdAadharNo02));
        etdAadharNo02.addTextChangedListener(new GenericTextWatcher(etdAadharNo02, etdAadharNo03));

        // Each key listener is given a box and the box before it; the first box gets null because
        // nothing precedes it.
        etdAadharNo01.setOnKeyListener(new GenericKeyEvent(etdAadharNo01, null));
        etdAadharNo02.setOnKeyListener(new GenericKeyEvent(etdAadharNo02, etdAadharNo01));
        etdAadharNo03.setOnKeyListener(new GenericKeyEvent(etdAadharNo03, etdAadharNo02));

        /*
         * State name is looked up from the state code stored in AppPreferences.
         */
        edtState.setText(DatabaseUtils.getStateNameFromStateCode(FarmerRegistrationActivity.this,
                _pref.getStateCode()));

        // Only intents with the action "action_settings" that are sent through
        // LocalBroadcastManager in this process reach mMessageReceiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter
                ("action_settings"));
        // Must come before the adapter is built, since the adapter is created over
        // farmerCategoryNameList.
        loadFarmerCategory();
        ArrayAdapter<String> adptCategory = new ArrayAdapter<>
                (FarmerRegistrationActivity.this, R.layout.layout_settings_spinner_item,
                        R.id.layout_settings_lbl_spinner_item, farmerCategoryNameList);
        spnCategory.setAdapter(adptCategory);

        ArrayList<String> documentTypeList= DatabaseUtils.getDropDownNameOfFarmerRegistration(FarmerRegistrationActivity.this);
        // Inserting the placeholder at index 0 shifts every database entry by one. The first
        // document type from the database sits at spinner position 1, so position 0 means nothing
        // has been chosen.
        documentTypeList.add(0,"-Select-");
        ArrayAdapter<String> adptDocumentType=new ArrayAdapter<>
                (FarmerRegistrationActivity.this,R.layout.layout_settings_spinner_item, R.id.layout_settings_lbl_spinner_item, documentTypeList);
        spnDocType.setAdapter(adptDocumentType);
        // Set after the adapter, so the listener works against the list that includes the
        // placeholder.
        spnDocType.setOnItemSelectedListener(onDocTYpeClickListener);
        // handleUI runs after both spinners are filled, and before the pending check and the
        // flag-based hiding.
        handleUI();
        // Defaults to false, so the pending button is hidden when there is no farmer or its TAC id
        // is null or empty; TextUtils.isEmpty treats null and empty the same.
        boolean isPending = false;
        if (_farmerRegistration != null && !TextUtils.isEmpty(_farmerRegistration.getFarmerTacId())) {
            isPending = DatabaseUtils.isFarmerPending(this, _farmerRegistration.getFarmerTacId());
        }
        if (isPending) {
            BtnPendingFarmer.setVisibility(View.VISIBLE);
        } else {
            BtnPendingFarmer.setVisibility(View.GONE);
        }

        // Runs last, so when the flag is off the three rows end hidden no matter what earlier
        // steps in initUI set.
        performFlagBasisForAllApps();
    }

    /**
     * Creates a fresh AppPreferences and hides the DOB, PAN and ration rows when the
     * age-visibility flag is false. When the flag is true nothing changes, and the rows keep
     * whatever visibility they already had. Because the method is public it can also be called
     * outside initUI, but tblDOB, tblPanNo and tblRationNo must have been looked up first.
     */
    public void performFlagBasisForAllApps(){

        _pref=new AppPreferences(this);

        if (!_pref.getFarmerAgeVisibilityFlag()){
            tblDOB.setVisibility(View.GONE);
            tblPanNo.setVisibility(View.GONE);
            tblRationNo.setVisibility(View.GONE);
        }
    }


}

/*
 * Lets a user edit one land record of a farmer and then save it. Focus listeners on the state,
 * district and taluka fields fill each level's suggestions from the local database and fetch from
 * the network when a level has no local entries. They leave the resolved stateCode, districtCode
 * and talukaCode in fields that later listeners and the sync handler read, so the state field must
 * be left before the district field resolves correctly. The sync click first checks the farmer's
 * category, then validates the form and detects changes. It builds a new ModelLandDetails from the
 * form and the original record, and saves it only once a modified certificate image exists for the
 * land; otherwise it offers to capture one.
 */
package com.fenvivio.ump.pc.activities;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationSettingsResult;
import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.adapters.DistrictAutoSuggestAdapter;
import com.fenvivio.ump.pc.adapters.TalukaAutoSuggestAdapter;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.models.ModelCategory;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.models.ModelLocation;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import java.text.ParseException;
import java.util.ArrayList;

/**
 * The activity registers as the Play services connection, location-settings result and
 * location-update callback, so those callbacks arrive on this instance.
 */
public class FarmerLandModifyDetailsActivity extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback<LocationSettingsResult>,
        LocationListener {

    /**
     * Identifies the farmer whose record is reloaded on every sync click and is stamped onto the
     * rebuilt land record.
     */
    private String farmerId;
    /**
     * The three Aadhaar parts are joined in order into one number, in the sync handler and as the
     * owner proof number.
     */
    private EditText etdAadharNo01;
    private EditText etdAadharNo02;
    private EditText etdAadharNo03;
    private EditText edtSurNo;
    private EditText edtLandArea;
    private AutoCompleteTextView edtState;
    private AutoCompleteTextView edtDistrict;
    private AutoCompleteTextView edtTaluka;
    private EditText edtOwnerName;
    private EditText edtOwnerMobileNumber;
    private EditText edtOwnerIDNumber;
    private Spinner spnLandType;
    private Spinner spnCommodity;
    private Spinner spnSeason_Id, spnVariety;
    private RadioGroup radGrpOwnerIDType;
    private RadioGroup radGrpIsForestLand;
    private EditText edtForestSrNo;
    private EditText edtForestFileNo;
    private EditText edtForestPlotNo;
    /**
     * The record before editing; the sync handler copies its proof number, proof type, hash flag,
     * serial number, created date and e-crop flags into the rebuilt record, and uses its
     * commodity, survey number, season and location to look up images.
     */
    private ModelLandDetails landDetails;
    /**
     * Index 2 of the land-type spinner list, kept by this name.
     */
    private final int LAND_TYPE_LEASED_INDEX = 2;
    private final int PICK_IMAGE = 1564;
    private final int REQUEST_CAPTURE_IMAGE = 5164;
    private ModelFarmerRegistration modelFarmerRegistration;
    private AppPreferences pref;

    private AlertDialog alertDialog1;
    private String[] landTypes = null;

    /**
     * Starts false; the first sync attempt that gets past change detection hashes the owner proof
     * number and sets it, so later attempts reuse the owner document number stored on landDetails
     * instead of hashing again.
     */
    private boolean ishashed;
    private boolean isAdharValid;
    /**
     * Final, so the constructor is the one place it gets assigned.
     */
    private final InputFilter blockingFilter;

    private String idProofNo;
    private String idProofType;
    private int landRecordImageSerialNumber;
    /**
     * These two flags record whether a modified certificate ("C") or crop ("M") image exists for
     * the land. The sync handler refreshes them from the database after it has built the new
     * record.
     */
    private boolean isCertificateModificationImageCaptured;
    private boolean isCropModificationImageCaptured;
    /**
     * Holds "C" or "M" once the user picks an option in the image-type chooser, and is passed to
     * takeNewPhoto.
     */
    private String imageType;
    private final ArrayList<String> farmerCategoryNameList = new ArrayList<>();
    private ArrayList<ModelCategory> farmerCategoryList = new ArrayList<>();
    /**
     * Decides where the not-modified dialog goes: true opens MenuActivity, false goes back.
     */
    private boolean categoryFlag = false;

    /**
     * Field initializers run in text order before this body, including the listener objects
     * declared further down. So the null, false and zero values set here repeat the declared
     * defaults. Only blockingFilter gets its value solely here.
     */
    public FarmerLandModifyDetailsActivity() {
        landTypes = null;
        menuItemEdit = null;
        menuItemImgages = null;
        menuItemNewCertificate = null;
        menuItemNewCrop = null;
        menuItemView = null;
        menuItemUpload = null;
        imageType = "";

        ishashed = false;
        isAdharValid = false;
        landRecordImageSerialNumber = 0;
        isCertificateModificationImageCaptured = false;
        isCropModificationImageCaptured = false;

        blockingFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // A character typed alone is dropped when it appears in this set.
                String blockCharacterSet = "|;:=`~^#`'[]<>÷%";
                // Android passes the inserted text as source. If the whole inserted text occurs in
                // the set, returning an empty string discards it; returning null keeps the input
                // unchanged. Typing ";" gives source ";", which the set contains, so it is
                // blocked. Typing "ab" is not contained, so it passes.
                if (source != null && blockCharacterSet.contains(("" + source))) {
                    return "";
                }
                return null;
            }
        };
    }

    // Listener instances
    View.OnClickListener onCancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Sends back a fixed result code with no Intent data, then closes the screen.
            setResult(9423, null);
            finish();
        }
    };

    /**
     * These hold the owner proof type and number between steps of the sync handler. They start as
     * a single space and are overwritten before use.
     */
    private String owneridPrfType = " ";
    private String owneridPrfNo = " ";
    /**
     * Area unit values; the district listener resets all three to 0 before calling setUnit
     * whenever a state and district code pair resolves.
     */
    private double acre = 0;
    private double hectare = 0;
    private double guntha = 0;
    // Listener instances
    View.OnClickListener onFetchDistrictClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The state must pass validation before any network check; without a connection a
            // dialog is shown and nothing is fetched.
            if (isStateValid()) {
                if (Utils.isNetworkAvailable(FarmerLandModifyDetailsActivity.this)) {
                    executeFetchDistrict();
                } else {
                    DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this,
                            R.string.str_farmer_land_modify_details_en_title,
                            R.string.app_err_network_unavailable).show();
                }
            }
        }
    };
    /**
     * Set on every sync click to the three Aadhaar parts joined together.
     */
    private String id_number;
    View.OnClickListener onFetchTalukaClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Fetching talukas needs both a valid state and a valid district, checked in that
            // order.
            if (isStateValid() && isDistrictValid()) {
                if (Utils.isNetworkAvailable(FarmerLandModifyDetailsActivity.this)) {
                    executeFetchTaluka();
                } else {
                    DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this,
                            R.string.str_farmer_land_modify_details_en_title,
                            R.string.app_err_network_unavailable).show();
                }
            }
        }
    };

    /**
     * Resolved codes shared by the focus listeners and the sync handler. An empty string means the
     * entered name did not resolve.
     */
    private String stateCode = "";
    private String districtCode = "";
    private String talukaCode = "";
    /**
     * When the taluka field loses focus, talukaCode is looked up from the visible state, district
     * and taluka texts. When it gains focus the text is cleared, so the user picks again from the
     * suggestions.
     */
    View.OnFocusChangeListener onTalukaFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                talukaCode = DatabaseUtils.getTalukaCode(FarmerLandModifyDetailsActivity.this, edtState.getText().toString().trim(), edtDistrict.getText().toString().trim(), edtTaluka.getText().toString().trim());
            } else {
                edtTaluka.setText("");
            }
        }
    };

    View.OnFocusChangeListener onDistrictFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Losing focus resolves districtCode from the stateCode left by the state listener and
            // the typed district name. Gaining focus clears district and taluka, because the
            // taluka depends on the district.
            if (!hasFocus) {
                edtTaluka.setEnabled(true);
                districtCode = DatabaseUtils.getDistrictCodeFromStateCodeAndDistrictName(FarmerLandModifyDetailsActivity.this, stateCode, edtDistrict.getText().toString().trim());
                // Area units are reset and recomputed only when both codes resolved; otherwise
                // acre, guntha and hectare keep their earlier values.
                if ((!TextUtils.isEmpty(stateCode)) && (!TextUtils.isEmpty(districtCode))) {
                    acre = 0;
                    guntha = 0;
                    hectare = 0;
                    setUnit(stateCode, districtCode);
                }
                // Talukas load only for a non-empty district that resolved to a code. An empty
                // district text removes the taluka suggestions. A non-empty but unknown district
                // leaves the adapter as it was.
                if (!TextUtils.isEmpty(edtDistrict.getText().toString()) && !TextUtils.isEmpty(districtCode)) {
                    ArrayList<ModelLocation> taluka = DatabaseUtils.getTalukaByStateAndDistrict(FarmerLandModifyDetailsActivity.this, stateCode, districtCode);
                    if (taluka != null) {
                        if (taluka.size() >= 0) {
                            // With exactly one taluka it is filled in directly, and its suggestion
                            // adapter is still attached so the user can retype.
                            if (taluka.size() == 1) {
                                edtTaluka.setText(taluka.get(0).getTalukaName());
                                TalukaAutoSuggestAdapter talukaAutoSuggestAdapter = new TalukaAutoSuggestAdapter(FarmerLandModifyDetailsActivity.this, taluka, null, null);
                                talukaAutoSuggestAdapter.notifyDataSetChanged();
                                edtTaluka.setAdapter(talukaAutoSuggestAdapter);
                                edtTaluka.setThreshold(1);
                                edtTaluka.setEnabled(true);
                                edtTaluka.setOnFocusChangeListener(onTalukaFocusChangeListener);
                            } else {
                                // With no local talukas, the adapter is given the state and
                                // district names, and a network fetch is started to fill the list.
                                if (taluka.size() == 0) {
                                    TalukaAutoSuggestAdapter talukaAutoSuggestAdapter = new TalukaAutoSuggestAdapter(FarmerLandModifyDetailsActivity.this, taluka, edtState.getText().toString().trim(), edtDistrict.getText().toString());
                                    talukaAutoSuggestAdapter.notifyDataSetChanged();
                                    edtTaluka.setAdapter(talukaAutoSuggestAdapter);
                                    edtTaluka.setThreshold(1);
                                    edtTaluka.setEnabled(true);
                                    executeFetchTaluka();
                                } else {
                                    TalukaAutoSuggestAdapter talukaAutoSuggestAdapter = new TalukaAutoSuggestAdapter(FarmerLandModifyDetailsActivity.this, taluka, null, null);
                                    talukaAutoSuggestAdapter.notifyDataSetChanged();
                                    edtTaluka.setAdapter(talukaAutoSuggestAdapter);
                                    edtTaluka.setThreshold(1);
                                    edtTaluka.setEnabled(true);
                                }
                                // Every multi-taluka path and the zero path attach the taluka
                                // focus listener, so the taluka code resolves when the field is
                                // left.
                                edtTaluka.setOnFocusChangeListener(onTalukaFocusChangeListener);
                            }
                        }
                    }
                } else if (TextUtils.isEmpty(edtDistrict.getText().toString())) {
                    edtTaluka.setAdapter(null);
                }
            } else {
                edtDistrict.setText("");
                edtTaluka.setText("");
            }
        }
    };
    View.OnFocusChangeListener onStateFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Losing focus re-enables district and taluka and resolves stateCode from the typed
            // name. Gaining focus clears all three fields, because the lower levels depend on the
            // state.
            if (!hasFocus) {
                edtDistrict.setEnabled(true);
                edtTaluka.setEnabled(true);
                stateCode = DatabaseUtils.getStateCodeFromName(FarmerLandModifyDetailsActivity.this, edtState.getText().toString().trim());
                // Districts are looked up only when the state text is non-empty and resolved to a
                // code; otherwise both lower adapters are removed.
                if (!TextUtils.isEmpty(edtState.getText()) && (!TextUtils.isEmpty(stateCode))) {
                    ArrayList<ModelLocation> districts = DatabaseUtils.getDistrictByState(FarmerLandModifyDetailsActivity.this, stateCode);
                    // With a single district, it is filled in, given a one-entry adapter and its
                    // focus listener, and displayTaluka is called to go on to the taluka level
                    // without waiting for the district field to lose focus.
                    if (districts.size() == 1) {
                        edtDistrict.setText(districts.get(0).getDistrict());
                        edtDistrict.setAdapter(null);
                        edtDistrict.setOnFocusChangeListener(null);
                        DistrictAutoSuggestAdapter districtAutoSuggestAdapter = new DistrictAutoSuggestAdapter(FarmerLandModifyDetailsActivity.this, districts, null);
                        districtAutoSuggestAdapter.notifyDataSetChanged();
                        edtDistrict.setAdapter(districtAutoSuggestAdapter);
                        edtDistrict.setThreshold(1);
                        edtDistrict.setEnabled(true);
                        edtDistrict.setOnFocusChangeListener(onDistrictFocusChangeListener);
                        displayTaluka();
                    } else {
                        // No local districts: the adapter gets the state name and a network fetch
                        // starts. Several districts are only offered as suggestions.
                        if (districts.size() == 0) {
                            DistrictAutoSuggestAdapter districtAutoSuggestAdapter = new DistrictAutoSuggestAdapter(FarmerLandModifyDetailsActivity.this, districts, edtState.getText().toString());
                            districtAutoSuggestAdapter.notifyDataSetChanged();
                            edtDistrict.setAdapter(districtAutoSuggestAdapter);
                            edtDistrict.setThreshold(1);
                            edtDistrict.setEnabled(true);
                            executeFetchDistrict();
                        } else {
                            DistrictAutoSuggestAdapter districtAutoSuggestAdapter = new DistrictAutoSuggestAdapter(FarmerLandModifyDetailsActivity.this, districts, null);
                            districtAutoSuggestAdapter.notifyDataSetChanged();
                            edtDistrict.setAdapter(districtAutoSuggestAdapter);
                            edtDistrict.setThreshold(1);
                            edtDistrict.setEnabled(true);
                        }
                        // Both non-single paths attach the district focus listener, so leaving the
                        // district field resolves districtCode and loads talukas.
                        edtDistrict.setOnFocusChangeListener(onDistrictFocusChangeListener);
                    }

                } else {
                    edtDistrict.setAdapter(null);
                    edtTaluka.setAdapter(null);
                }
            } else {
                edtState.setText("");
                edtDistrict.setText("");
                edtTaluka.setText("");
            }
        }
    };

    private String msgToDisplay = null;

    // Listener instances
    View.OnClickListener onSyncClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Joins the three Aadhaar parts, so "1234", "5678" and "9012" give "123456789012".
            id_number = etdAadharNo01.getText().toString() + etdAadharNo02.getText().toString() + etdAadharNo03.getText().toString();
            // The farmer is read again from the database on each click, so a category saved
            // through the category dialog is seen on the next attempt.
            modelFarmerRegistration = DatabaseUtils.getFarmerFromDB(FarmerLandModifyDetailsActivity.this, idProofNo, idProofType, farmerId);
            // The save path runs when the category is not mandatory in preferences, or the farmer
            // already has a category code. Otherwise the else branch validates the form and opens
            // the category dialog instead.
            if (!pref.getCategoryMadnetaryFlag() || !TextUtils.isEmpty(modelFarmerRegistration.getCategoryCode())) {
                if (isValid()) {
                    // Nothing is rebuilt unless checkIfModified reports a change; unchanged forms
                    // go to the not-modified dialog below.
                    if (checkIfModified()) {

                        // Codes are resolved again from the current text, because the user may
                        // have edited a field without the focus listener firing.
                        stateCode = DatabaseUtils.getStateCodeFromName(FarmerLandModifyDetailsActivity.this, edtState.getText().toString().trim());
                        districtCode = DatabaseUtils.getDistrictCodeFromStateCodeAndDistrictName(FarmerLandModifyDetailsActivity.this, stateCode, edtDistrict.getText().toString().trim());
                        // When a district or taluka name has no local code, the typed text itself
                        // is stored in place of the code.
                        if (TextUtils.isEmpty(districtCode)) {
                            districtCode = edtDistrict.getText().toString();
                        }
                        talukaCode = DatabaseUtils.getTalukaCode(FarmerLandModifyDetailsActivity.this, stateCode, districtCode, edtTaluka.getText().toString().trim());
                        if (TextUtils.isEmpty(talukaCode)) {
                            talukaCode = edtTaluka.getText().toString();
                        }
                        commodity1 = spnCommodity.getSelectedItem().toString();
                        // Type "AD" with the joined Aadhaar parts is used when the Aadhaar radio
                        // button is checked; any other choice gives "ID" with the ID number field.
                        owneridPrfType = "AD";
                        owneridPrfNo = edtOwnerIDNumber.getText().toString();

                        if (radGrpOwnerIDType.getCheckedRadioButtonId() == R.id.layout_farmer_modify_additional_info_land_mofify_det_req_radio_btn_aadhar) {
                            owneridPrfType = "AD";
                            owneridPrfNo = etdAadharNo01.getText().toString() + etdAadharNo02.getText().toString() + etdAadharNo03.getText().toString();
                        } else {
                            owneridPrfType = "ID";
                            owneridPrfNo = edtOwnerIDNumber.getText().toString();
                        }
                        // Hashing happens once per screen. After ishashed is set, a later attempt
                        // takes the owner document number from the original record, not from the
                        // fields.
                        if (!ishashed) {
                            owneridPrfNo = Utils.getHashedText(FarmerLandModifyDetailsActivity.this, owneridPrfNo);
                            ishashed = true;
                        } else {
                            owneridPrfNo = landDetails.getOwnerDocNo();
                        }
                        // Forest land is true only when the "yes" button is the checked one in the
                        // forest group.
                        boolean isForestLand = (radGrpIsForestLand.getCheckedRadioButtonId() == R.id.layout_farmer_modify_additional_info_land_mofify_det_req_radio_grp_modify_is_forest_land_yes);

                        try {

                            // Inside the try, a non-numeric land area makes Double.parseDouble
                            // throw, and the catch below only prints the stack trace, so nothing
                            // is saved and no message is shown. The proof number and type, hash
                            // flag, serial number and created date come from the original record,
                            // while the modified date is set to the current date.
                            ModelLandDetails landDetails1 = new ModelLandDetails(
                                    landDetails.getIDProofNo(),
                                    edtSurNo.getText().toString(),
                                    Double.parseDouble(edtLandArea.getText().toString()),
                                    spnLandType.getSelectedItem().toString(),
                                    edtOwnerName.getText().toString(),
                                    owneridPrfType,
                                    owneridPrfNo,
                                    false,
                                    landDetails.getiDProofType(), commodity1,
                                    edtOwnerMobileNumber.getText().toString(),
                                    true)
                                    .setIsHashed(landDetails.getIsHashed())
                                    .setFarmerId(farmerId)
                                    .setForestLand(isForestLand)
                                    .setForestSerialNumber(edtForestSrNo.getText().toString())
                                    .setFileNumber(edtForestFileNo.getText().toString())
                                    .setPlotNumber(edtForestPlotNo.getText().toString())
                                    .setSeasonId(spnSeason_Id.getSelectedItem().toString())
                                    .setIsSyncedAndModified(true)
                                    .setIsImageModified(true)
                                    .setLandRecordSerialNumber(landDetails.getLandRecordSerialNumber())
                                    .setState(stateCode)
                                    .setDistrict(districtCode)
                                    .setTaluka(talukaCode)
                                    .setCreatedDate(landDetails.getCreatedDate())
                                    .setModifiedDate(Utils.getSQLiteDate(Utils.getDate()))
                                    .setIsCertificateModifiedImageCaptured(isCertificateModificationImageCaptured)
                                    .setIsCropModifiedImageCaptured(isCropModificationImageCaptured);

                            // Image-mandatory and e-crop flags are not on the form, so they are
                            // copied across from the original record.
                            landDetails1.setImageMadnetory(landDetails.isImageMadnetory());
                            landDetails1.setE_crop(landDetails.isE_crop());
                            landDetails1.setE_crop_normal_land(landDetails.isE_crop_normal_land());

                            // An image counts as captured if either the stored table or the
                            // pending table has one for the original record's farmer, commodity,
                            // survey number, season and location. These lookups run after
                            // landDetails1 was built, so the record carries the flag values from
                            // before this click, and the refreshed values decide the branch below.
                            isCropModificationImageCaptured = DatabaseUtils.getIsModifiedImageCapturedForLand(FarmerLandModifyDetailsActivity.this,
                                    landDetails.getFarmerId(),
                                    "M",
                                    landDetails.getCommodity(),
                                    landDetails.getSurveyNo(),
                                    landDetails.getSeasonId(), landDetails.getState(), landDetails.getDistrict(), landDetails.getTaluka()
                            ) || DatabaseUtils.getIsModifiedImageCapturedForLandInPending(FarmerLandModifyDetailsActivity.this,
                                    landDetails.getFarmerId(),
                                    "M",
                                    landDetails.getCommodity(),
                                    landDetails.getSurveyNo(),
                                    landDetails.getSeasonId(), landDetails.getState(), landDetails.getDistrict(), landDetails.getTaluka()
                            );

                            isCertificateModificationImageCaptured = DatabaseUtils.getIsModifiedImageCapturedForLand(FarmerLandModifyDetailsActivity.this,
                                    landDetails.getFarmerId(),
                                    "C",
                                    landDetails.getCommodity(),
                                    landDetails.getSurveyNo(),
                                    landDetails.getSeasonId(), landDetails.getState(), landDetails.getDistrict(), landDetails.getTaluka()
                            ) || DatabaseUtils.getIsModifiedImageCapturedForLandInPending(FarmerLandModifyDetailsActivity.this,
                                    landDetails.getFarmerId(),
                                    "C",
                                    landDetails.getCommodity(),
                                    landDetails.getSurveyNo(),
                                    landDetails.getSeasonId(), landDetails.getState(), landDetails.getDistrict(), landDetails.getTaluka()
                            );

                            // Only the certificate flag gates saving; the crop flag does not block
                            // it.
                            if (isCertificateModificationImageCaptured) {
                                // The variety spinner shows names, so the name is turned into its
                                // code before the record is saved. The save comes before
                                // checkModifyfarmerOrSyncLandRecord receives the same record.
                                landDetails1.setVariety(DatabaseUtils.getVarietyCodeFromName(FarmerLandModifyDetailsActivity.this, spnVariety.getSelectedItem().toString()));
                                performSave(landDetails1);
                                checkModifyfarmerOrSyncLandRecord(landDetails1);
                            } else {
                                if (!isCertificateModificationImageCaptured) {
                                    // A confirmation dialog is shown first, and its listener opens
                                    // a chooser of image types.
                                    DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this,
                                            R.string.str_farmer_land_modify_details_en_title,
                                            getResources().getString(R.string.str_confirm_msg_modify_bank_details_capture_image),
                                            new AlertDialogListener() {
                                                @Override
                                                public void onConfirmed(boolean confirmed) {
                                                    String[] Options = {"Capture Certificate", "Capture Crop"};
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(FarmerLandModifyDetailsActivity.this);
                                                    builder.setTitle("Select Image Type");
                                                    builder.setAdapter(new ArrayAdapter<>(FarmerLandModifyDetailsActivity.this, android.R.layout.simple_list_item_1, android.R.id.text1, Options), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // Position 0 ("Capture Certificate") maps to "C" and
                                                            // position 1 ("Capture Crop") maps to "M". The
                                                            // chosen type is stored before takeNewPhoto is
                                                            // called.
                                                            switch (which) {
                                                                case 0:
                                                                    imageType = "C";
                                                                    takeNewPhoto(imageType);
                                                                    break;
                                                                case 1:
                                                                    imageType = "M";
                                                                    takeNewPhoto(imageType);
                                                                    break;
                                                            }
                                                        }
                                                    });
                                                    AlertDialog alertDialog = builder.create();
                                                    alertDialog.show();
                                                }
                                            }).show();
                                } else if (!isCertificateModificationImageCaptured) {
                                    DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this,
                                            R.string.str_farmer_land_modify_details_en_title,
                                            getResources().getString(R.string.str_confirm_msg_err_capture_certificate_image),
                                            new AlertDialogListener() {
                                                @Override
                                                public void onConfirmed(boolean confirmed) {
                                                    String[] Options = {"Capture Certificate"};
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(FarmerLandModifyDetailsActivity.this);
                                                    builder.setTitle("Select Image Type");
                                                    builder.setAdapter(new ArrayAdapter<>(FarmerLandModifyDetailsActivity.this, android.R.layout.simple_list_item_1, android.R.id.text1, Options), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            imageType = "C";
                                                            takeNewPhoto(imageType);
                                                        }
                                                    });
                                                    AlertDialog alertDialog = builder.create();
                                                    alertDialog.show();
                                                }
                                            }).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The category flag picks the exit: true starts MenuActivity, false
                        // behaves like the back button.
                        DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this,
                                R.string.str_farmer_land_modify_details_en_title,
                                getResources().getString(R.string.str_bank_details_not_modified_msg),
                                new AlertDialogListener() {
                                    @Override
                                    public void onConfirmed(boolean confirmed) {
                                        if (categoryFlag) {
                                            Intent intent = new Intent(FarmerLandModifyDetailsActivity.this, MenuActivity.class);
                                            startActivity(intent);
                                        } else {
                                            onBackPressed();
                                        }
                                    }
                                }).show();
                    }

                }
            } else {
                // One of the calls here declares ParseException, which is only printed. The
                // category dialog opens only when the form validates.
                try {
                    if (isValid()) {
                        loadFarmerCategory();
                        // The category dialog is kept in alertDialog1, and the "modify_land" tag
                        // is passed along with the farmer, commodity and proof details.
                        alertDialog1 = DialogUtils.dialogCategory(FarmerLandModifyDetailsActivity.this, farmerId, spnCommodity.getSelectedItem().toString(), _state, idProofType, idProofNo, "modify_land");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        }
    };
    /**
     * Separate from alertDialog1, which holds the category dialog.
     */
    private AlertDialog alertDialog;
    private String _state;
    private String commodity1;
    /**
     * Menu item references start null and stay null until assigned elsewhere. The constructor sets
     * them to null again.
     */
    private MenuItem menuItemEdit = null;
    private MenuItem menuItemImgages = null;
    private MenuItem menuItemNewCertificate = null;
    private MenuItem menuItemNewCrop = null;
    private MenuItem menuItemView = null;
    private MenuItem menuItemUpload = null;

}

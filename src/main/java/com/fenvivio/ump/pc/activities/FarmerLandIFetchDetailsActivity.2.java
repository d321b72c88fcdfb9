/*
 * Collects a farmer's land record from form fields and saves it to the local database. The state,
 * district and taluka fields are chained through focus listeners. Leaving the state field resolves
 * stateCode and loads districts, leaving the district field resolves districtCode and loads
 * talukas, and leaving the taluka field resolves talukaCode. These shared codes are read later by
 * the save handler, which validates the form, hashes the owner ID once, builds a ModelLandDetails
 * with the next serial number, writes it, and finishes with result code 9423. The class is also
 * declared as the callback type for Google API connection, location settings and location updates.
 */
package com.fenvivio.ump.pc.activities;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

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
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelEcropDetails;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.models.ModelLocation;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import java.text.ParseException;
import java.util.ArrayList;

public class FarmerLandIFetchDetailsActivity
        extends
        AppCompatActivity
        implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        ResultCallback<LocationSettingsResult>,
        LocationListener {


    /**
     * Passed with idProofType and farmerId to DatabaseUtils.getFarmerFromDB each time save is
     * tapped.
     */
    private String id;
    /**
     * Keys the farmer lookup, the land serial-number lookup, the certificate image count and the
     * saved record.
     */
    private String farmerId;
    private String idProofType;
    /**
     * Becomes the IDProofNo of a newly created record and keys the certificate image count.
     */
    private String idProofNo;
    /**
     * Compared with 93847 in the save handler: that value builds a brand-new record, and any other
     * value rebuilds the record from the existing landDetails.
     */
    private int mode;
    /**
     * Supplies the category flag that diverts save into the category dialog, and the
     * document-upload flag checked after a new record is saved.
     */
    private AppPreferences pref;
    private ModelFarmerRegistration modelFarmerRegistration;

    // these are UI widgets & helper widgets
    private EditText etdAadharNo01, etdAadharNo02, etdAadharNo03;
    private RadioGroup radGrpOwnerIDType;
    private AutoCompleteTextView edtState, edtDistrict, edtTaluka;
    private Spinner spnSeason_Id;
    private EditText edtOwnerIDNumber, edtOwnerName, edtOwnerMobileNumber;
    private TextView edtSurNo;
    private EditText edtLandArea, edtForestSrNo, edtForestFileNo, edtForestPlotNo;
    private RadioGroup radGrpIsForestLand;
    private Spinner spnLandType, spnCommodity;

    private String[] landTypes = null;


    // for knowing the lease
    private final int LAND_TYPE_LEASED_INDEX = 2;
    private final int PICK_IMAGE = 1564;
    private final int REQUEST_CAPTURE_IMAGE = 5164;

    private MenuItem menuItemEdit = null, menuItemImgages = null, menuItemNewCertificate = null, menuItemNewCrop = null, menuItemView = null, menuItemUpload = null;


    // this is data object of land details which holds the data filled from UI
    private ModelLandDetails landDetails;

    // this ecrop data object holds data for ecrop
    private ModelEcropDetails ecropDetails;

    // imageDetails
    private String imageType = "";
    /**
     * Once ishashed is true, later saves reuse landDetails.getOwnerDocNo() instead of hashing
     * again, so an already hashed value is never hashed a second time.
     */
    private boolean ishashed = false, isAdharValid = false;
    private int landRecordImageSerialNumber = 0;
    /**
     * Empty until the state field loses focus with a known state name; the district and taluka
     * lookups and the saved record all read it.
     */
    private String stateCode = "";
    /**
     * Passed to DialogUtils.dialogCategory as the caller tag when the category dialog replaces a
     * save.
     */
    private final String isfrom = "add_land";
    /**
     * districtCode is filled by the district focus listener; _state is only passed on to the
     * category dialog here.
     */
    private String districtCode = "", _state;
    private String talukaCode = "";
    private String IsPendingLand = "No";
    private AlertDialog alertDialog = null;


    // region button listeners
    View.OnFocusChangeListener onStateFocusChangeListener = new View.OnFocusChangeListener() {
        // Runs only on focus loss. It resolves the typed state to a code and then takes one of
        // three paths by district count: exactly one district fills itself in and moves on to
        // talukas, zero districts triggers a remote fetch, and several districts become
        // suggestions.
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // checking if focus is changed or not if changed then proceeding
            if (!hasFocus) {


                // disabling focus from child node
                edtDistrict.setEnabled(false);
                // Both dependent fields are disabled whenever the state field loses focus, before
                // knowing whether the state is valid.
                edtTaluka.setEnabled(false);


                ArrayList<ModelLocation> listDistrict = null;
                DistrictAutoSuggestAdapter adapter = null;

                // finding state code from state name
                stateCode = DatabaseUtils.getStateCodeFromName(FarmerLandIFetchDetailsActivity.this, edtState.getText().toString().trim());


                // checking if state code is present or not
                if (!TextUtils.isEmpty(edtState.getText()) && !TextUtils.isEmpty(stateCode)) {
                    // getting the district according to state code
                    listDistrict = DatabaseUtils.getDistrictByState(FarmerLandIFetchDetailsActivity.this, stateCode);

                    // With one district there is nothing to choose, so its name is written into
                    // the field and the taluka step runs at once through displayTaluka.
                    if (listDistrict.size() == 1) {
                        // setting default district
                        String district = listDistrict.get(0).getDistrict();

                        edtDistrict.setText(district);
                        edtDistrict.setAdapter(null);
                        // The district focus listener is detached while the adapter is replaced
                        // and reattached a few lines below.
                        edtDistrict.setOnFocusChangeListener(null);
                        adapter = new DistrictAutoSuggestAdapter(FarmerLandIFetchDetailsActivity.this, listDistrict, null);
                        adapter.notifyDataSetChanged();
                        edtDistrict.setAdapter(adapter);
                        edtDistrict.setThreshold(1);
                        edtDistrict.setEnabled(false);
                        edtDistrict.setOnFocusChangeListener(onDistrictFocusChangeListener);
                        displayTaluka();
                    } else {
                        // An empty list means the offline database has no districts for this
                        // state. Only this branch hands the adapter the state code, and it then
                        // calls executeFetchDistrict.
                        if (listDistrict.size() == 0) {
                            // this means that no value is found in offline database
                            adapter = new DistrictAutoSuggestAdapter(FarmerLandIFetchDetailsActivity.this, listDistrict, stateCode);
                            adapter.notifyDataSetChanged();
                            edtDistrict.setAdapter(adapter);
                            edtDistrict.setThreshold(1);
                            edtDistrict.setEnabled(false);
                            executeFetchDistrict();
                        } else {
                            adapter = new DistrictAutoSuggestAdapter(FarmerLandIFetchDetailsActivity.this, listDistrict, null);
                            adapter.notifyDataSetChanged();
                            edtDistrict.setAdapter(adapter);
                            edtDistrict.setThreshold(1);
                            edtDistrict.setEnabled(false);
                        }
                        // Reached for both the zero and the many-district cases, so the district
                        // field always regains its listener after a valid state.
                        edtDistrict.setOnFocusChangeListener(onDistrictFocusChangeListener);
                    }
                } else {
                    // if state value is null then emptying the other dependency
                    edtDistrict.setAdapter(null);
                    edtTaluka.setAdapter(null);
                }
            }
        }
    };
    View.OnFocusChangeListener onDistrictFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // On focus loss it resolves districtCode under the current stateCode and loads
            // talukas. On focus gain (the else branch) it clears district, taluka and the land
            // input fields so a new choice starts clean.
            if (!hasFocus) {

                // disabling focus from child node
                edtTaluka.setEnabled(false);

                ArrayList<ModelLocation> listTaluka = null;
                TalukaAutoSuggestAdapter adapter = null;

                // finding district code from district name
                districtCode = DatabaseUtils.getDistrictCodeFromStateCodeAndDistrictName(FarmerLandIFetchDetailsActivity.this, stateCode, edtDistrict.getText().toString().trim());

                // checking if district code is present or not
                if (!TextUtils.isEmpty(edtDistrict.getText().toString()) && !TextUtils.isEmpty(districtCode)) {
                    // filling the land input fields for the selected state and district
                    setLandInputFields(stateCode, districtCode);

                    // getting the taluka according to district and state code
                    listTaluka = DatabaseUtils.getTalukaByStateAndDistrict(FarmerLandIFetchDetailsActivity.this, stateCode, districtCode);

                    if (listTaluka != null && listTaluka.size() >= 0) {
                        // A single taluka is written straight into the field, but talukaCode is
                        // still resolved only when the taluka field loses focus.
                        if (listTaluka.size() == 1) {
                            // setting default taluka
                            String taluka = listTaluka.get(0).getTalukaName();

                            edtTaluka.setText(taluka);

                            adapter = new TalukaAutoSuggestAdapter(FarmerLandIFetchDetailsActivity.this, listTaluka, null, null);
                            adapter.notifyDataSetChanged();
                            edtTaluka.setAdapter(adapter);
                            edtTaluka.setThreshold(1);
                            edtTaluka.setEnabled(false);
                            edtTaluka.setOnFocusChangeListener(onTalukaFocusChangeListener);
                        } else {
                            // No offline talukas: the adapter receives both codes and
                            // executeFetchTaluka is started.
                            if (listTaluka.size() == 0) {
                                // this means that no value is found in offline database
                                adapter = new TalukaAutoSuggestAdapter(FarmerLandIFetchDetailsActivity.this, listTaluka, stateCode, districtCode);
                                adapter.notifyDataSetChanged();
                                edtTaluka.setAdapter(adapter);
                                edtTaluka.setThreshold(1);
                                edtTaluka.setEnabled(false);
                                executeFetchTaluka();
                            } else {
                                adapter = new TalukaAutoSuggestAdapter(FarmerLandIFetchDetailsActivity.this, listTaluka, null, null);
                                adapter.notifyDataSetChanged();
                                edtTaluka.setAdapter(adapter);
                                edtTaluka.setThreshold(1);
                                edtTaluka.setEnabled(false);
                            }
                            edtTaluka.setOnFocusChangeListener(onTalukaFocusChangeListener);
                        }
                    }
                } else {
                    // if district value is empty then emptying the other dependency
                    if (TextUtils.isEmpty(edtDistrict.getText().toString()))
                        edtTaluka.setAdapter(null);
                }
            } else {
                // Gaining focus wipes the district and taluka text and resets the land input
                // fields with empty codes.
                edtDistrict.setText("");
                edtTaluka.setText("");
                setLandInputFields("", "");
            }
        }
    };
    View.OnFocusChangeListener onTalukaFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Losing focus resolves talukaCode from stateCode, districtCode and the trimmed taluka
            // name; gaining focus only clears the text.
            if (!hasFocus) {
                // finding taluka code from district name, state name & taluka name
                talukaCode = DatabaseUtils.getTalukaCode(FarmerLandIFetchDetailsActivity.this, stateCode, districtCode, edtTaluka.getText().toString().trim());
            } else {
                edtTaluka.setText("");
            }
        }
    };

    View.OnClickListener onSaveClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The farmer is re-read on every tap, so a category saved through the dialog is seen
            // on the next attempt.
            modelFarmerRegistration = DatabaseUtils.getFarmerFromDB(FarmerLandIFetchDetailsActivity.this, id, idProofType, farmerId);
            // When the preference flag is set and the farmer has no category code, a valid form
            // opens the category dialog instead of saving, and no land record is written on this
            // tap.
            if (pref.getCategoryMadnetaryFlag() && TextUtils.isEmpty(modelFarmerRegistration.getCategoryCode())) {
                try {
                    if (isValid()) {
                        loadFarmerCategory();
                        DialogUtils.dialogCategory(FarmerLandIFetchDetailsActivity.this, farmerId, spnCommodity.getSelectedItem().toString(), _state, idProofType, idProofNo, isfrom);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else if (isValid()) {
                {
                    String IdProof = edtOwnerIDNumber.getText().toString();
                    String IDNumber;
                    // capturing data from ui and populating it in land details object
                    IDNumber = IdProof;
                    String IdProofType = "";
                    // For the Aadhaar radio button the number is the three boxes joined in order,
                    // e.g. "1234", "5678", "9012" give "123456789012", with type "AD"; any other
                    // selection uses the single ID field with type "ID".
                    if (radGrpOwnerIDType.getCheckedRadioButtonId() == R.id.layout_farmer_additional_info_land_det_req_radio_btn_aadhar) {
                        IdProofType = "AD";
                        IDNumber = etdAadharNo01.getText().toString() + etdAadharNo02.getText().toString() + etdAadharNo03.getText().toString();
                    } else {
                        IdProofType = "ID";
                        IDNumber = edtOwnerIDNumber.getText().toString();
                    }

                    if (!ishashed) {
                        IDNumber = Utils.getHashedText(FarmerLandIFetchDetailsActivity.this, IDNumber);
                        ishashed = true;
                    } else
                        IDNumber = landDetails.getOwnerDocNo();

                    boolean isForestLand = false;
                    // True only when the "yes" button is checked; no selection counts as not
                    // forest land.
                    isForestLand = radGrpIsForestLand.getCheckedRadioButtonId() == R.id.layout_farmer_additional_info_land_det_req_radio_grp_is_forest_land_yes;

                    // The 93847 path builds a new record. It is never synced, is marked hashed,
                    // and has today's SQLite date as its created date.
                    if (mode == 93847) {
                        // getting last serial number and increamenting
                        try {
                            // The serial number is the last one stored for this proof type, hashed
                            // number and farmer plus one, e.g. a last serial of 3 gives 4;
                            // numbering is therefore per owner document and farmer.
                            int landSerialNumber = DatabaseUtils.getLastFarmerLandSerialNumber(FarmerLandIFetchDetailsActivity.this, IdProofType, IDNumber, farmerId) + 1;
                            landDetails = new ModelLandDetails(idProofNo, edtSurNo.getText().toString().trim(), Double.parseDouble(edtLandArea.getText().toString()), spnLandType.getSelectedItem().toString(), edtOwnerName.getText().toString(), IdProofType, IDNumber, false, idProofType, spnCommodity.getSelectedItem().toString(), edtOwnerMobileNumber.getText().toString(), true)
                                    .setIsHashed(true).setFarmerId(farmerId)
                                    .setForestLand(isForestLand).setForestSerialNumber(edtForestSrNo.getText().toString()).setFileNumber(edtForestFileNo.getText().toString()).setPlotNumber(edtForestPlotNo.getText().toString())
                                    .setCreatedDate(Utils.getSQLiteDate(Utils.getDate())).setLandRecordSerialNumber(landSerialNumber)
                                    .setState(stateCode).setDistrict(districtCode).setTaluka(talukaCode);
                            landDetails.setSeasonId(spnSeason_Id.getSelectedItem().toString());
                            landDetails.setE_crop(ecropDetails.isE_crop());
                            landDetails.setE_crop_normal_land(landDetails.isE_crop_normal_land());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // inserting data in database
                        try {
                            DatabaseUtils.insertOrUpdateFarmerLandDetails(FarmerLandIFetchDetailsActivity.this, landDetails);
                            DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, getResources().getString(R.string.str_farmer_land_details_en_msg_data_save_success), new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean resultCode) {
                                    // Counts this farmer's certificate images of type "C" after
                                    // the user confirms the success dialog.
                                    int imageCount = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(FarmerLandIFetchDetailsActivity.this, idProofNo, idProofType, "C", farmerId);
                                    // With flag "U" and at least one image, or with any flag other
                                    // than "U", the screen closes with 9423. With "U", zero images
                                    // and getIsFetchLand false, the UI is frozen and the user is
                                    // asked for a certificate image. With "U", zero images and
                                    // getIsFetchLand true, nothing happens and the screen stays
                                    // open.
                                    if (pref.getDocumentUploadApprovalFalg().equalsIgnoreCase("U") && imageCount != 0) {
                                        setResult(9423, null);
                                        finish();
                                    } else if (!pref.getDocumentUploadApprovalFalg().equalsIgnoreCase("U")) {
                                        setResult(9423, null);
                                        finish();
                                    } else if (pref.getDocumentUploadApprovalFalg().equalsIgnoreCase("U") && imageCount == 0) {
                                        if (!pref.getIsFetchLand()) {
                                            freezUi();
                                            DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.app_name, "Please Capture Certificate Image Details").show();
                                        }
                                    }
                                }
                            }).show();
                        } catch (Exception e) {
                            Logger.log(e);
                        }
                    } else {
                        // editing and getting last serial number and increamenting
                        try {

                            // Editing also takes the next serial number from the stored last one,
                            // so the rebuilt record gets a new serial number rather than keeping
                            // its old one.
                            int landSerialNumber = DatabaseUtils.getLastFarmerLandSerialNumber(FarmerLandIFetchDetailsActivity.this, IdProofType, IDNumber, farmerId) + 1;
                            // the previous land details are read before being replaced
                            landDetails = new ModelLandDetails(landDetails.getIDProofNo(), edtSurNo.getText().toString(), Double.parseDouble(edtLandArea.getText().toString()), spnLandType.getSelectedItem().toString(), edtOwnerName.getText().toString(), IdProofType, IDNumber, landDetails.isSynced(),
                                    landDetails.getiDProofType(),
                                    spnCommodity.getSelectedItem().toString(), edtOwnerMobileNumber.getText().toString(), true)
                                    .setIsHashed(landDetails.getIsHashed()).setFarmerId(farmerId)
                                    .setForestLand(isForestLand).setForestSerialNumber(edtForestSrNo.getText().toString()).setFileNumber(edtForestFileNo.getText().toString()).setPlotNumber(edtForestPlotNo.getText().toString()).setLandRecordSerialNumber(landSerialNumber).setState(stateCode).setDistrict(districtCode).setTaluka(talukaCode)
                                    .setCreatedDate(!TextUtils.isEmpty(landDetails.getCreatedDate()) ? landDetails.getCreatedDate() : Utils.getSQLiteDate(Utils.getDate()));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            DatabaseUtils.insertOrUpdateFarmerLandDetails(FarmerLandIFetchDetailsActivity.this, landDetails);

                            DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, getResources().getString(R.string.str_farmer_land_details_en_msg_data_save_success), new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean resultCode) {
                                    // In the edit path the screen always closes after
                                    // confirmation, with no certificate image check.
                                    setResult(9423, null);
                                    finish();
                                }
                            }).show();
                        } catch (Exception e) {
                            Logger.log(e);
                            DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, e.getMessage());
                        }
                    }
                }
            }
        }
    };

    View.OnClickListener onCancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancel returns the same 9423 result a completed save returns, without writing
            // anything.
            setResult(9423, null);
            finish();
        }
    };

    // this listens and fetches the Taluka
    View.OnClickListener onFetchTalukaClickListener = new View.OnClickListener() {
        // A remote taluka fetch needs both a valid state and a valid district; each check returns
        // early on failure before the network is tested.
        @Override
        public void onClick(View v) {

            // checking is all prerequsite are correct or not
            if (!isStateValid()) {
                return;
            }
            if (!isDistrictValid()) {
                return;
            }

            // The network is checked only after validation, so an invalid form never shows the
            // network error.
            if (Utils.isNetworkAvailable(FarmerLandIFetchDetailsActivity.this)) {
                executeFetchTaluka();
            } else {
                DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();
            }
        }
    };

    // this listens and fetches the District

    View.OnClickListener onFetchDistrictClickListener = new View.OnClickListener() {
        // A district fetch only needs a valid state, then network availability; offline, it shows
        // the network-unavailable dialog instead.
        @Override
        public void onClick(View v) {

            // checking is all prerequsite are correct or not
            if (!isStateValid())
                return;

            if (Utils.isNetworkAvailable(FarmerLandIFetchDetailsActivity.this)) {
                executeFetchDistrict();
            } else {
                DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();
            }
        }
    };
    // endregion

    public FarmerLandIFetchDetailsActivity() {

    }
}

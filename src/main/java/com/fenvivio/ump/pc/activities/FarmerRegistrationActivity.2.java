/*
 * Registers or edits a farmer record: it collects a location chain (pincode, then state, district
 * and taluka), an ID proof that uses either one text field or three split Aadhaar fields, and a
 * date of birth with a derived age. Most actions call performSave first and then reread the stored
 * record and its image counts from DatabaseUtils before they decide what to show or which child
 * activity to launch. The upload flag "U" from AppPreferences adds image requirements to save,
 * sync, bank and land actions. Shared state such as oldPincode, ishashed and isAdharValid carries
 * results between focus listeners, so the order in which fields lose focus matters.
 */
package com.fenvivio.ump.pc.activities;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.adapters.DistrictAutoSuggestAdapter;
import com.fenvivio.ump.pc.adapters.TalukaAutoSuggestAdapter;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.sms.OnSMSReceiveListener;
import com.fenvivio.ump.pc.models.ModelBankDetails;
import com.fenvivio.ump.pc.models.ModelCategory;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.models.ModelLocation;
import com.fenvivio.ump.pc.security.AdharAuthentication;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.widgets.AsteriskPasswordTransformationMethod;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class FarmerRegistrationActivity extends AppCompatActivity implements OnSMSReceiveListener {

    /**
     * Success text that onSaveClickListener shows after any successful save. The listeners here
     * only read it.
     */
    private String str_farmer_registration_en_alrt_saved_successfully;
    /**
     * Error text for a pincode shorter than six characters, used by the pincode focus listener.
     * The fetch button shows a fixed English message instead.
     */
    private String str_farmer_registration_mar_lbl_err_pincode_length;

    /*
     * UI Elements declaration
     *
     */
    private AutoCompleteTextView edtState, edtDistrict, edtTaluka;
    /**
     * edtAge is filled from the date picker through Utils.getAge and is not typed directly by
     * onDOBClickListener.
     */
    private EditText edtPincode, edtIdNumber, edtDateOfBirth, edtAge;
    /**
     * The three parts of an Aadhaar number. Their combined length must be exactly 12 before the
     * number is checked, and only the third part is masked with asterisks afterwards.
     */
    private EditText etdAadharNo01, etdAadharNo02, etdAadharNo03;
    /**
     * Container for the three Aadhaar parts. It is shown only when spinner position 1 is selected,
     * and edtIdNumber is hidden at that time.
     */
    private LinearLayout lnAdharNo;

    /**
     * Position 1 switches the form to the split Aadhaar input; every other position uses
     * edtIdNumber.
     */
    private Spinner spnDocType;
    /**
     * onManualRegClickListener sets this to 934, and handleUI reads it when it lays out the form.
     */
    private int _mode;

    /**
     * Request codes for image pick and capture results. They must stay distinct from each other
     * and from 1234, 5612 and 5614, which the bank and land launches use below, so each result can
     * be routed correctly.
     */
    private final int PICK_IMAGE = 1564;
    private final int REQUEST_CAPTURE_IMAGE = 5364;

    private final int PICK_IMAGE_FOR_FARMER_REG = 2636;
    private final int REQUEST_CAPTURE_IMAGE_FOR_FARMER_REG = 2637;

    private String _oldIdProofType = null;
    private String _oldIdProofNo = null;
    /*
     * Data Objects declaration
     */
    private AppPreferences _pref;

    /**
     * The record being edited. onDocTYpeClickListener allows it to be null, but the save, sync,
     * bank and land listeners dereference it right after performSave, so performSave must leave it
     * set.
     */
    private ModelFarmerRegistration _farmerRegistration;
    private ArrayList<ModelCategory> farmerCategoryList = new ArrayList<ModelCategory>();
    private ArrayList<String> farmerCategoryNameList = new ArrayList<String>();
    /**
     * Replaced by the taluka lookup whenever a new six-character pincode loses focus.
     */
    private ArrayList<ModelLocation> LocationList = new ArrayList<ModelLocation>();

    /**
     * Options-menu items. menuItemImgages is made visible by the manual-registration click only
     * when the upload flag is "U", so the menu must already be created before that click.
     */
    private MenuItem menuItemImgages = null;
    private MenuItem menuItemNew = null;
    private MenuItem menuItemView = null;
    private MenuItem menuItemUpload = null;

    /**
     * When true and an unsynced record selects the Aadhaar type, layout is handed to handleUI and
     * the type spinner is locked.
     */
    private boolean isFromScan = false;
    /**
     * Gates only the Aadhaar path. Selecting Aadhaar resets it to false until the 12-digit check
     * passes; selecting any other type forces it to true.
     */
    private boolean isAdharValid = false;

    private String msgToDisplay = null;
    private String msgForInavlidIFSC = null;
    private boolean isNewObject = true;

    private String tempProfileImg = "";

    /**
     * Last pincode that drove a lookup. Leaving the field with the same value again skips the
     * reset, so state, district and taluka entries the user has edited survive.
     */
    private String oldPincode = null;
    /**
     * When true, the next focus on an ID field clears ishashed and isAdharValid and calls
     * resetIDNumber, so a masked number is re-entered rather than edited.
     */
    private boolean ishashed = false;
    /**
     * Characters that blockingFilter rejects from typed input.
     */
    private final String blockCharacterSet = "|;:=`~^#`'[]<>÷%";

    private AlertDialog alertDialog = null;

    /**
     * Click Listeners
     */
    View.OnClickListener onBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closeActivity();
        }
    };

    View.OnClickListener onScanClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            startScanningProcess();
        }
    };
    /**
     * Fetching districts needs a valid state and a network connection. When offline, a dialog is
     * shown and nothing is fetched.
     */
    View.OnClickListener onFetchDistrictClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (isStateValid()) {
                if (Utils.isNetworkAvailable(FarmerRegistrationActivity.this)) {
                    executeFetchDistrict();
                } else {
                    DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, R.string.app_err_network_unavailable).show();
                }
            }
        }
    };

    /**
     * Fetching talukas needs both a valid state and a valid district before the network check
     * runs.
     */
    View.OnClickListener onFetchTalukaClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (isStateValid() && isDistrictValid()) {
                if (Utils.isNetworkAvailable(FarmerRegistrationActivity.this)) {
                    executeFetchTaluka();
                } else {
                    DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, R.string.app_err_network_unavailable).show();
                }
            }
        }
    };

    /**
     * When focus leaves the taluka field, checks whether an online lookup is needed for a taluka
     * name that has no local code.
     */
    View.OnFocusChangeListener onTalukaFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Runs only when focus is lost and all three location fields are non-empty.
            if (!hasFocus) {
                if (!TextUtils.isEmpty(edtState.getText().toString()) && !TextUtils.isEmpty(edtDistrict.getText().toString()) && !TextUtils.isEmpty(edtTaluka.getText().toString())) {
                    // check whether Taluka or District has Code

                    if (!TextUtils.isEmpty(DatabaseUtils.getStateCodeFromName(FarmerRegistrationActivity.this, edtState.getText().toString().trim()))
                            && !TextUtils
                            .isEmpty(DatabaseUtils.getDistrictCodeByStateAndDistrictName(FarmerRegistrationActivity.this, edtState.getText().toString().trim(), edtDistrict.getText().toString().trim()))
                            && TextUtils.isEmpty(DatabaseUtils.getTalukaCode(FarmerRegistrationActivity.this, edtState.getText().toString().trim(), edtDistrict.getText().toString().trim(), edtTaluka.getText().toString().trim()))) {
                        // The server is asked only when the state and district both resolve to
                        // codes, the typed taluka has none, and DatabaseUtils says a fetch is
                        // needed. Unlike the fetch button, this path stays silent when offline.
                        if (DatabaseUtils.isfetchTalukaNeeded(FarmerRegistrationActivity.this, edtState.getText().toString().trim(), edtDistrict.getText().toString().trim())) {
                            if (Utils.isNetworkAvailable(FarmerRegistrationActivity.this)) {
                                executeFetchTaluka();
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * When focus leaves the district field, fills the taluka suggestions from the local database
     * for the current pincode, state and district.
     */
    View.OnFocusChangeListener onDistrictFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                // The taluka field is re-enabled on every focus loss, even if the district is
                // empty or unknown.
                edtTaluka.setEnabled(true);
                // Fill Taluka list according to district selected.
                if (!TextUtils.isEmpty(edtDistrict.getText().toString())) {
                    //District with Code case
                    if (!TextUtils
                            .isEmpty(DatabaseUtils.getDistrictCodeByStateAndDistrictName(FarmerRegistrationActivity.this, edtState.getText().toString().trim(), edtDistrict.getText().toString().trim()))) {
                        // The list is filtered by pincode as well as by state and district, so the
                        // same district can offer fewer talukas under a specific pincode.
                        ArrayList<ModelLocation> talukaList = DatabaseUtils.getTalukaByPinStateAndDistrict(FarmerRegistrationActivity.this, edtPincode.getText().toString().trim(),
                                edtState.getText().toString().trim(), edtDistrict.getText().toString().trim());
                        if (talukaList != null && talukaList.size() >= 0) {
                            // With one match the taluka is filled in automatically. With zero
                            // matches, only that branch passes the state and district names to the
                            // adapter. With several matches, the user picks from the suggestions
                            // after typing one character.
                            if (talukaList.size() == 1) { // Exactly one Taluka
                                edtTaluka.setText(talukaList.get(0).getTalukaName());
                                TalukaAutoSuggestAdapter adapter = new TalukaAutoSuggestAdapter(FarmerRegistrationActivity.this, talukaList, null, null);
                                adapter.notifyDataSetChanged();
                                edtTaluka.setAdapter(adapter);
                                edtTaluka.setThreshold(1);
                                edtTaluka.setEnabled(true);

                            } else if (talukaList.size() == 0) {
                                // District Does not have Taluka
                                TalukaAutoSuggestAdapter adapter = new TalukaAutoSuggestAdapter(FarmerRegistrationActivity.this, talukaList, edtState.getText().toString().trim(),
                                        edtDistrict.getText().toString());
                                adapter.notifyDataSetChanged();
                                edtTaluka.setAdapter(adapter);
                                edtTaluka.setThreshold(1);
                                edtTaluka.setEnabled(true);
                            } else {
                                TalukaAutoSuggestAdapter adapter = new TalukaAutoSuggestAdapter(FarmerRegistrationActivity.this, talukaList, null, null);
                                adapter.notifyDataSetChanged();
                                edtTaluka.setAdapter(adapter);
                                edtTaluka.setThreshold(1);
                                edtTaluka.setEnabled(true);
                            }
                        }
                        // The return skips the clearing step below. A non-empty district without a
                        // code falls through, and because the district is non-empty, its existing
                        // taluka adapter is kept.
                        return;
                    }
                }
                // The taluka suggestions are cleared only when the district text is empty.
                if (TextUtils.isEmpty(edtDistrict.getText().toString())) {
                    edtTaluka.setAdapter(null);
                }
            }
        }
    };

    /**
     * When focus leaves the state field, fills the district suggestions for the current pincode
     * and state from the local database, then cascades to talukas if the district is unambiguous.
     */
    View.OnFocusChangeListener onStateFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                edtDistrict.setEnabled(true);
                edtTaluka.setEnabled(true);
                if (!TextUtils.isEmpty(edtState.getText())) {
                    if (!TextUtils.isEmpty(DatabaseUtils.getStateCodeFromName(FarmerRegistrationActivity.this, edtState.getText().toString().trim()))) {
                        ArrayList<ModelLocation> districtList = DatabaseUtils.getDistrictByPinAndState(FarmerRegistrationActivity.this, edtPincode.getText().toString().trim(), edtState.getText()
                                .toString().trim());

                        // With exactly one district it is filled in directly. The district focus
                        // listener is detached while the text and adapter are replaced, then
                        // reattached, and displayTaluka is called right away because the district
                        // field never gains or loses focus in this path.
                        if (districtList.size() == 1) {
                            edtDistrict.setText(districtList.get(0).getDistrict());
                            edtDistrict.setAdapter(null);
                            edtDistrict.setOnFocusChangeListener(null);

                            DistrictAutoSuggestAdapter adapter = new DistrictAutoSuggestAdapter(FarmerRegistrationActivity.this, districtList, null);
                            adapter.notifyDataSetChanged();
                            edtDistrict.setAdapter(adapter);
                            edtDistrict.setThreshold(1);
                            edtDistrict.setEnabled(true);
                            edtDistrict.setOnFocusChangeListener(onDistrictFocusChangeListener);
                            displayTaluka();
                            return;
                        } else if (districtList.size() == 0) {
                            // With no districts for this pincode and state, only this branch
                            // passes the state name into the adapter.
                            DistrictAutoSuggestAdapter adapter = new DistrictAutoSuggestAdapter(FarmerRegistrationActivity.this, districtList, edtState.getText().toString());
                            adapter.notifyDataSetChanged();
                            edtDistrict.setAdapter(adapter);
                            edtDistrict.setThreshold(1);
                            edtDistrict.setEnabled(true);
                        }
                        else {
                            DistrictAutoSuggestAdapter adapter = new DistrictAutoSuggestAdapter(FarmerRegistrationActivity.this, districtList, null);
                            adapter.notifyDataSetChanged();
                            edtDistrict.setAdapter(adapter);
                            edtDistrict.setThreshold(1);
                            edtDistrict.setEnabled(true);
                        }
                        // Reattached for the zero and many cases too, so later district focus
                        // changes keep cascading to talukas.
                        edtDistrict.setOnFocusChangeListener(onDistrictFocusChangeListener);
                        return;
                    }
                }
                // Reached when the state is empty or has no local code. Both district and taluka
                // suggestions are dropped so stale entries from a previous state cannot be picked.
                edtDistrict.setAdapter(null);
                edtTaluka.setAdapter(null);
            }
        }
    };


    /**
     * When focus leaves the pincode field, resolves a six-character pincode into state, district
     * and taluka. Local data is tried first and the server is used when nothing is stored locally.
     */
    View.OnFocusChangeListener onPincodeFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {

                // The old error is cleared first so that a corrected pincode does not keep showing
                // it.
                edtPincode.setError(null);

                // The lookup runs only when the pincode differs from oldPincode (compared trimmed
                // and ignoring case) or when either value is empty. Example: oldPincode "411001"
                // and the same text again means nothing happens; "411002" clears the three
                // location fields and looks them up again.
                if (TextUtils.isEmpty(edtPincode.getText().toString()) || TextUtils.isEmpty(oldPincode)
                        || !edtPincode.getText().toString().trim().equalsIgnoreCase(oldPincode)) {

                    // Only a trimmed length of exactly 6 triggers the lookup. Shorter text gets
                    // the length error, and text longer than six matches neither branch and leaves
                    // the fields untouched.
                    if (!TextUtils.isEmpty(edtPincode.getText().toString()) && edtPincode.getText().toString().trim().length() == 6) {
                        edtState.setText("");
                        edtDistrict.setText("");
                        edtTaluka.setText("");
                        LocationList = DatabaseUtils.getTalukaByPin(FarmerRegistrationActivity.this, edtPincode.getText().toString());
                        // With no local rows the server is called when online. When offline, a
                        // dialog is shown and SetDataOnPin still runs with whatever LocationList
                        // holds.
                        if (LocationList == null || LocationList.size() == 0) {
                            if (Utils.isNetworkAvailable(FarmerRegistrationActivity.this)) {
                                executeFetchTalukasOnPin();
                            } else {
                                DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, "No Network Available").show();
                                SetDataOnPin();
                            }

                        } else {
                            SetDataOnPin();
                        }
                        // Remembered only after a lookup attempt, so the next focus loss with the
                        // same pincode is skipped.
                        oldPincode = edtPincode.getText().toString();
                    } else if (!TextUtils.isEmpty(edtPincode.getText().toString()) && edtPincode.getText().toString().trim().length() < 6) {
                        edtPincode.setError(str_farmer_registration_mar_lbl_err_pincode_length);
                    }
                }
            }
        }
    };

    /**
     * Unlike the focus listener, the button always calls the server when online, even if local
     * rows exist. It clears the location fields only when the pincode has changed, so pressing it
     * again keeps the current selections.
     */
    View.OnClickListener onFetchPincodeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            edtPincode.setError(null);
            if (!TextUtils.isEmpty(edtPincode.getText().toString()) && edtPincode.getText().toString().trim().length() == 6) {

                if (TextUtils.isEmpty(oldPincode) || !edtPincode.getText().toString().trim().equalsIgnoreCase(oldPincode)) {
                    edtState.setText("");
                    edtDistrict.setText("");
                    edtTaluka.setText("");
                }
                if (Utils.isNetworkAvailable(FarmerRegistrationActivity.this)) {
                    executeFetchTalukasOnPin();
                } else {
                    DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, "No Network Available").show();
                    SetDataOnPin();
                }
                oldPincode = edtPincode.getText().toString();

            } else if (!TextUtils.isEmpty(edtPincode.getText().toString()) && edtPincode.getText().toString().trim().length() < 6) {
                // Uses a fixed English message, whereas the focus listener uses the
                // language-specific string.
                edtPincode.setError("Pincode should be of 6 characters");
            }
        }
    };

    View.OnClickListener onFetchFarmerClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            DialogUtils.getFetchFarmerDetailsDialog(FarmerRegistrationActivity.this);
        }
    };

    /**
     * Validates and saves, then counts the stored ID-type images and rereads the farmer, so the
     * dialog reflects the database and not the form. Any exception from these steps is shown as
     * its toString text in a dialog instead of crashing.
     */
    View.OnClickListener onSaveClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (isValid()) {
                try {
                    boolean saved = performSave();

                    // The count and reread run even when the save fails, but their results are
                    // used only when saved is true.
                    int totalImages = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(FarmerRegistrationActivity.this, _farmerRegistration.getIdProofNumber(),
                            _farmerRegistration.getIdProofType(), "ID",_farmerRegistration.getFarmerTacId());
                    ModelFarmerRegistration farmerRegistration = DatabaseUtils.getFarmerFromDB(FarmerRegistrationActivity.this,
                            _farmerRegistration.getIdProofNumber().trim(), _farmerRegistration.getIdProofType(), null);

                    if (saved) {

                        if (_pref.getDocumentUploadApprovalFalg().equalsIgnoreCase("U")) {
                            // Under flag "U", the capture prompt appears only when no ID image
                            // exists and the stored farmer has a non-null but empty TAC id.
                            // Example: 0 images with TAC id "" asks for a capture; 0 images with
                            // TAC id "T1" shows success. Every other case shows the same success
                            // text.
                            if (totalImages == 0 && farmerRegistration != null && farmerRegistration.getFarmerTacId()!=null && TextUtils.isEmpty(farmerRegistration.getFarmerTacId())) {
                                DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, "Please Capture Image").show();
                            } else if (farmerRegistration != null && !TextUtils.isEmpty(farmerRegistration.getFarmerTacId())) {
                                DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, str_farmer_registration_en_alrt_saved_successfully).show();
                            } else {
                                DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, str_farmer_registration_en_alrt_saved_successfully).show();
                            }
                        } else {
                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, str_farmer_registration_en_alrt_saved_successfully).show();

                        }
                    }
                } catch (Exception e) {
                    DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, e.toString()).show();
                }
            }
        }
    };

    /**
     * Saves, then gathers land rows, bank details and image counts for types ID, BD, M, C and FP.
     * It checks that the images required for the details present are captured, and then uploads a
     * profile image or starts the sync.
     */
    View.OnClickListener onSyncClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isValid()) {
                boolean saved = performSave();

                ArrayList<ModelLandDetails> landList = DatabaseUtils.getFarmerLandDetails(FarmerRegistrationActivity.this,
                        _farmerRegistration.getIdProofNumber(), _farmerRegistration.getIdProofType(),
                        _farmerRegistration.getFarmerTacId());

                ModelBankDetails bankObj = DatabaseUtils.getFarmerBankDetails(FarmerRegistrationActivity.this, _farmerRegistration.getIdProofNumber(),
                        _farmerRegistration.getIdProofType(),_farmerRegistration.getFarmerTacId());

                int imgCountIdProof = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(FarmerRegistrationActivity.this,
                        _farmerRegistration.getIdProofNumber(), _farmerRegistration.getIdProofType(),
                        "ID",_farmerRegistration.getFarmerTacId());

                int imgCountBankProof = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(FarmerRegistrationActivity.this,
                        _farmerRegistration.getIdProofNumber(), _farmerRegistration.getIdProofType(),
                        "BD",_farmerRegistration.getFarmerTacId());

                int imgCountCropProof = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(FarmerRegistrationActivity.this,
                        _farmerRegistration.getIdProofNumber(), _farmerRegistration.getIdProofType(),
                        "M",_farmerRegistration.getFarmerTacId());

                int imgCountLandProof = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(FarmerRegistrationActivity.this,
                        _farmerRegistration.getIdProofNumber(), _farmerRegistration.getIdProofType(),
                        "C",_farmerRegistration.getFarmerTacId());

                int imgFarmerPic = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(FarmerRegistrationActivity.this,
                        _farmerRegistration.getIdProofNumber(), _farmerRegistration.getIdProofType(),
                        "FP",_farmerRegistration.getFarmerTacId());

                // A failed save under flag "U" falls to the else branch, which also checks saved,
                // so nothing at all happens in that case.
                if (saved && _pref.getDocumentUploadApprovalFalg().equalsIgnoreCase("U")) {


                    // Land and bank details both present: ID, bank, crop and land images are all
                    // required.
                    if (bankObj != null && landList.size() > 0) {
                        if (imgCountBankProof != 0 && imgCountCropProof != 0 && imgCountLandProof != 0 && imgCountIdProof != 0) {
                            if (imgCountIdProof > 0 && imgCountBankProof > 0 && imgCountCropProof > 0 && imgCountLandProof > 0) {
                                // When the camera flag is on and at least one FP image exists, the
                                // stored profile images go to executeUploadProfileImageTask
                                // instead of executeSyncProcess. If getProfileImage returns an
                                // empty list, neither is called.
                                if (_pref.getIsCameraFlagForRegistration()==true && saved && imgFarmerPic>0) {
                                    ArrayList<ModelLandImageItem> profImgList = DatabaseUtils.getProfileImage(FarmerRegistrationActivity.this,
                                            _farmerRegistration.getIdProofNumber(),
                                            _farmerRegistration.getIdProofType(),
                                            "FP",_farmerRegistration.getFarmerTacId());

                                    if(profImgList!=null && profImgList.size()>0){
                                        executeUploadProfileImageTask(profImgList);
                                    }

                                } else {
                                    executeSyncProcess();
                                }
                            }
                        } else {
                            // Missing images are reported one at a time in the order ID, bank,
                            // crop, land, and only the first zero count gets a dialog. Example: ID
                            // 2, bank 0, crop 0 shows only the bank message.
                            if (imgCountIdProof == 0) {
                                DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, "Please Capture Images of Farmer").show();
                            } else if (imgCountBankProof == 0) {
                                DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, "Please Capture Images of Bank ").show();
                            } else if (imgCountCropProof == 0) {
                                DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, "Please Capture Images of Crop ").show();

                            } else if (imgCountLandProof == 0) {
                                DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, "Please Capture Images of Certificate of Land ").show();

                            }

                        }
                    } else if (bankObj != null && landList.size() == 0) {
                        if (imgCountBankProof != 0 && imgCountIdProof != 0) {
                            if (imgCountIdProof > 0 && imgCountBankProof > 0) {
                                if (_pref.getIsCameraFlagForRegistration()==true && saved && imgFarmerPic>0) {
                                    ArrayList<ModelLandImageItem> profImgList = DatabaseUtils.getProfileImage(FarmerRegistrationActivity.this,
                                            _farmerRegistration.getIdProofNumber(),
                                            _farmerRegistration.getIdProofType(),
                                            "FP",
                                            _farmerRegistration.getFarmerTacId());

                                    if(profImgList!=null && profImgList.size()>0){
                                        executeUploadProfileImageTask(profImgList);
                                    }

                                } else{
                                    executeSyncProcess();
                                }

                            }
                        } else {
                            if (imgCountBankProof == 0) {
                                DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, "Please Capture Images of Bank ").show();
                            } else if (imgCountIdProof == 0) {
                                DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, "Please Capture Images of Farmer").show();
                            }
                        }

                    } else if (bankObj == null && landList.size() > 0) {
                        if (imgCountCropProof != 0 && imgCountLandProof != 0) {
                            if (imgCountIdProof > 0 && imgCountCropProof > 0 && imgCountLandProof > 0) {
                                if (_pref.getIsCameraFlagForRegistration()==true && saved && imgFarmerPic>0) {
                                    ArrayList<ModelLandImageItem> profImgList = DatabaseUtils.getProfileImage(FarmerRegistrationActivity.this,
                                            _farmerRegistration.getIdProofNumber(),
                                            _farmerRegistration.getIdProofType(),
                                            "FP",
                                            _farmerRegistration.getFarmerTacId());

                                    if(profImgList!=null && profImgList.size()>0){
                                        executeUploadProfileImageTask(profImgList);
                                    }

                                } else {
                                    executeSyncProcess();
                                }

                            }
                        } else {
                            // These are independent ifs, unlike the other branches, so when both
                            // crop and land images are missing two dialogs open at once.
                            if (imgCountCropProof == 0) {
                                DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, "Please Capture Images of Crop ").show();
                            }
                            if (imgCountLandProof == 0) {
                                DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, "Please Capture Images of Certificate of Land ").show();

                            }

                        }
                    } else {
                        // No bank or land details: only an ID image is required before syncing.
                        if (imgCountIdProof > 0) {

                            if (_pref.getIsCameraFlagForRegistration()==true && saved && imgFarmerPic>0) {
                                ArrayList<ModelLandImageItem> profImgList = DatabaseUtils.getProfileImage(FarmerRegistrationActivity.this,
                                        _farmerRegistration.getIdProofNumber(),
                                        _farmerRegistration.getIdProofType(),
                                        "FP",
                                        _farmerRegistration.getFarmerTacId());

                                if(profImgList!=null && profImgList.size()>0){
                                    executeUploadProfileImageTask(profImgList);
                                }

                            } else {
                                executeSyncProcess();
                            }

                        } else {
                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, "Please Capture Images of Farmer").show();
                        }
                    }
                } else {
                    // Without flag "U" no image counts are enforced. Online, it takes the same
                    // profile-upload or sync path. Offline, it sends an SMS sync when the state
                    // requires SMS and otherwise shows a network error.
                    if (saved) {
                        if (Utils.isNetworkAvailable(FarmerRegistrationActivity.this)) {

                            if (_pref.getIsCameraFlagForRegistration()==true && saved && imgFarmerPic>0) {
                                ArrayList<ModelLandImageItem> profImgList = DatabaseUtils.getProfileImage(FarmerRegistrationActivity.this,
                                        _farmerRegistration.getIdProofNumber(),
                                        _farmerRegistration.getIdProofType(),
                                        "FP",
                                        _farmerRegistration.getFarmerTacId());

                                if(profImgList!=null && profImgList.size()>0){
                                    executeUploadProfileImageTask(profImgList);
                                }

                            } else {
                                executeSyncProcess();
                            }

                        } else {
                            if (_pref.getIsStateSMSRequired()) {
                                executeSMSSyncProcess();
                            } else {
                                DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, R.string.app_err_network_unavailable).show();
                            }
                        }
                    }
                }
            }
        }
    };


    View.OnClickListener onManualRegClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Switches the form to the 934 mode that handleUI lays out. The images menu is then
            // shown only under upload flag "U".
            _mode = 934;
            handleUI();
            if (_pref.getDocumentUploadApprovalFalg().equalsIgnoreCase("U")) {
                menuItemImgages.setVisible(true);
            }
        }
    };

    /**
     * Saves, then opens either the bank details or the bank modification activity with request
     * code 1234. It passes the ID number, the ID type taken from the spinner, the mobile number
     * and the TAC id. The bank object in "_obj" is reread from the database at launch time.
     */
    View.OnClickListener onBankDetailsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isValid()) {
                boolean saved = performSave();
                ModelFarmerRegistration farmerRegistration = DatabaseUtils.getFarmerFromDB(FarmerRegistrationActivity.this,
                        _farmerRegistration.getIdProofNumber().trim(), _farmerRegistration.getIdProofType(),null);
                int totalImages = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(FarmerRegistrationActivity.this, _farmerRegistration.getIdProofNumber(),
                        _farmerRegistration.getIdProofType(), "ID", _farmerRegistration.getFarmerTacId());



                // Under flag "U", an ID image or an existing TAC id on the stored farmer is needed
                // before any bank screen opens.
                if (saved && _pref.getDocumentUploadApprovalFalg().equalsIgnoreCase("U")) {
                    if (totalImages == 0 && TextUtils.isEmpty(farmerRegistration.getFarmerTacId())) {
                        DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, "Please Capture Image").show();
                    } else {
                        String idNumber = _farmerRegistration.getIdProofNumber().trim();
                        String idType = getSelectedIdType();
                        String farmerTacId = _farmerRegistration.getFarmerTacId();
                        ModelBankDetails bankObj = DatabaseUtils.getFarmerBankDetails(FarmerRegistrationActivity.this, idNumber, idType,farmerTacId);
                        // Routing: synced bank details open FarmerBankDetailsActivity; unsynced
                        // ones open FarmerBankModificationActivity when they are marked modified,
                        // and otherwise FarmerBankDetailsActivity.
                        if (bankObj != null) {
                            if (bankObj.isSynced()) {
                                Intent intent = new Intent(FarmerRegistrationActivity.this, FarmerBankDetailsActivity.class);
                                intent.putExtra("_obj", DatabaseUtils.getFarmerBankDetails(FarmerRegistrationActivity.this, idNumber.trim(), idType,farmerTacId));
                                intent.putExtra("_fipn", idNumber);
                                intent.putExtra("_fipt", idType);
                                intent.putExtra("_fmob", _farmerRegistration.getMobileNumber());
                                intent.putExtra("_ftacid", farmerTacId);
                                startActivityForResult(intent, 1234);
                            } else {
                                if (bankObj.getModified()) {
                                    Intent intent = new Intent(FarmerRegistrationActivity.this, FarmerBankModificationActivity.class);
                                    intent.putExtra("_obj", DatabaseUtils.getFarmerBankDetails(FarmerRegistrationActivity.this, idNumber.trim(), idType,farmerTacId));
                                    intent.putExtra("_fipn", idNumber);
                                    intent.putExtra("_fipt", idType);
                                    intent.putExtra("_fmob", _farmerRegistration.getMobileNumber());
                                    intent.putExtra("_ftacid", farmerTacId);
                                    startActivityForResult(intent, 1234);
                                } else {
                                    Intent intent = new Intent(FarmerRegistrationActivity.this, FarmerBankDetailsActivity.class);
                                    intent.putExtra("_obj", DatabaseUtils.getFarmerBankDetails(FarmerRegistrationActivity.this, idNumber.trim(), idType,farmerTacId));
                                    intent.putExtra("_fipn", idNumber);
                                    intent.putExtra("_fipt", idType);
                                    intent.putExtra("_fmob", _farmerRegistration.getMobileNumber());
                                    intent.putExtra("_ftacid", farmerTacId);
                                    startActivityForResult(intent, 1234);
                                }
                            }
                        } else {
                            // With no stored bank details, "_obj" carries whatever the lookup
                            // returns again. Only this launch adds the farmer's first name as
                            // "_fname".
                            Intent intent = new Intent(FarmerRegistrationActivity.this, FarmerBankDetailsActivity.class);
                            intent.putExtra("_obj", DatabaseUtils.getFarmerBankDetails(FarmerRegistrationActivity.this, idNumber.trim(), idType,farmerTacId));
                            intent.putExtra("_fipn", idNumber);
                            intent.putExtra("_fipt", idType);
                            intent.putExtra("_fmob", _farmerRegistration.getMobileNumber());
                            intent.putExtra("_ftacid", farmerTacId);
                            intent.putExtra("_fname", _farmerRegistration.getFirstName());
                            startActivityForResult(intent, 1234);
                        }
                    }
                }
                else if (saved) {
                    String idNumber = _farmerRegistration.getIdProofNumber().trim();
                    String idType = getSelectedIdType();
                    String farmerTacId = _farmerRegistration.getFarmerTacId();
                    ModelBankDetails bankObj = DatabaseUtils.getFarmerBankDetails(FarmerRegistrationActivity.this, idNumber, idType,farmerTacId);
                    if (bankObj != null) {
                        if (bankObj.isSynced()) {
                            Intent intent = new Intent(FarmerRegistrationActivity.this, FarmerBankDetailsActivity.class);
                            intent.putExtra("_obj", DatabaseUtils.getFarmerBankDetails(FarmerRegistrationActivity.this, idNumber.trim(), idType,farmerTacId));
                            intent.putExtra("_fipn", idNumber);
                            intent.putExtra("_fipt", idType);
                            intent.putExtra("_fmob", _farmerRegistration.getMobileNumber());
                            intent.putExtra("_ftacid", farmerTacId);
                            startActivityForResult(intent, 1234);
                        } else {
                            if (bankObj.getModified()) {
                                Intent intent = new Intent(FarmerRegistrationActivity.this, FarmerBankModificationActivity.class);
                                intent.putExtra("_obj", DatabaseUtils.getFarmerBankDetails(FarmerRegistrationActivity.this, idNumber.trim(), idType,farmerTacId));
                                intent.putExtra("_fipn", idNumber);
                                intent.putExtra("_fipt", idType);
                                intent.putExtra("_fmob", _farmerRegistration.getMobileNumber());
                                intent.putExtra("_ftacid", farmerTacId);
                                startActivityForResult(intent, 1234);
                            } else {
                                Intent intent = new Intent(FarmerRegistrationActivity.this, FarmerBankDetailsActivity.class);
                                intent.putExtra("_obj", DatabaseUtils.getFarmerBankDetails(FarmerRegistrationActivity.this, idNumber.trim(), idType,farmerTacId));
                                intent.putExtra("_fipn", idNumber);
                                intent.putExtra("_fipt", idType);
                                intent.putExtra("_fmob", _farmerRegistration.getMobileNumber());
                                intent.putExtra("_ftacid", farmerTacId);
                                startActivityForResult(intent, 1234);
                            }
                        }
                    } else {
                        Intent intent = new Intent(FarmerRegistrationActivity.this, FarmerBankDetailsActivity.class);
                        intent.putExtra("_obj", DatabaseUtils.getFarmerBankDetails(FarmerRegistrationActivity.this, idNumber.trim(), idType,farmerTacId));
                        intent.putExtra("_fipn", idNumber);
                        intent.putExtra("_fipt", idType);
                        intent.putExtra("_fmob", _farmerRegistration.getMobileNumber());
                        intent.putExtra("_ftacid", farmerTacId);
                        intent.putExtra("_fname", _farmerRegistration.getFirstName());
                        startActivityForResult(intent, 1234);
                    }
                }
            }
        }
    };

    /**
     * Opens the dialog for capturing the farmer's photo.
     */
    View.OnClickListener onImagePhotoInsert =new View.OnClickListener(){
            @Override
            public void
            onClick(View v) {
                showFarmerCapturePhotoDailog();
            }
    };


    /**
     * Saves, then opens the land screen. FarmerAddLandOrLimitDetailsActivity is used with request
     * code 5614 when land limits are required, and FarmerLandDetailsActivity with 5612 otherwise.
     * The state and district names are passed along with the ID data.
     */
    View.OnClickListener onLandDetailsClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (isValid()) {
                boolean saved = performSave();
                ModelFarmerRegistration farmerRegistration = DatabaseUtils.getFarmerFromDB(FarmerRegistrationActivity.this,_farmerRegistration.getIdProofNumber().trim(), _farmerRegistration.getIdProofType(),null);

                int totalImages = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(FarmerRegistrationActivity.this, _farmerRegistration.getIdProofNumber(),
                        _farmerRegistration.getIdProofType(), "ID",_farmerRegistration.getFarmerTacId());

                // Under flag "U" the same image-or-TAC-id gate as the bank action applies. In this
                // branch the TAC id comes from the reread database record, not from
                // _farmerRegistration.
                if (saved && _pref.getDocumentUploadApprovalFalg().equalsIgnoreCase("U")) {
                    if (totalImages == 0 && TextUtils.isEmpty(farmerRegistration.getFarmerTacId())) {
                        DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, "Please Capture Image").show();
                    } else {
                        // The land list is looked up with the trimmed text of edtIdNumber, while
                        // "_fipn" and "_id" carry the saved record's trimmed ID number.
                        String idInput = edtIdNumber.getText().toString();
                        String idNumber = _farmerRegistration.getIdProofNumber().trim();
                        String idType = getSelectedIdType();
                        String stateName = edtState.getText().toString().trim();
                        String districtName = edtDistrict.getText().toString().trim();
                        String farmerTacId = farmerRegistration.getFarmerTacId();
                        if (_pref.getIsLandLimitRequired()) {
                            Intent intent = new Intent(FarmerRegistrationActivity.this, FarmerAddLandOrLimitDetailsActivity.class);
                            intent.putExtra("_obj", DatabaseUtils.getFarmerLandDetails(FarmerRegistrationActivity.this, idInput.trim(), idType,farmerTacId));
                            intent.putExtra("_fipn", idNumber);
                            intent.putExtra("_id", idNumber);
                            intent.putExtra("_fipt", idType);
                            intent.putExtra("_state", stateName);
                            intent.putExtra("_district", districtName);
                            intent.putExtra("_ftacid", farmerTacId);
                            startActivityForResult(intent, 5614);
                        } else {
                            Intent intent = new Intent(FarmerRegistrationActivity.this, FarmerLandDetailsActivity.class);
                            intent.putExtra("_obj", DatabaseUtils.getFarmerLandDetails(FarmerRegistrationActivity.this, idInput.trim(), idType,farmerTacId));
                            intent.putExtra("_fipn", idNumber);
                            intent.putExtra("_id", idNumber);
                            intent.putExtra("_fipt", idType);
                            intent.putExtra("_state", stateName);
                            intent.putExtra("_district", districtName);
                            intent.putExtra("_ftacid", farmerTacId);
                            startActivityForResult(intent, 5612);
                        }
                    }
                } else {
                    if (saved) {
                        String idInput = edtIdNumber.getText().toString();
                        String idNumber = _farmerRegistration.getIdProofNumber().trim();
                        String idType = getSelectedIdType();
                        String stateName = edtState.getText().toString().trim();
                        String districtName = edtDistrict.getText().toString().trim();
                        String farmerTacId = _farmerRegistration.getFarmerTacId();
                        if (_pref.getIsLandLimitRequired()) {
                            Intent intent = new Intent(FarmerRegistrationActivity.this, FarmerAddLandOrLimitDetailsActivity.class);
                            intent.putExtra("_obj", DatabaseUtils.getFarmerLandDetails(FarmerRegistrationActivity.this, idInput.trim(), idType,farmerTacId));
                            intent.putExtra("_fipn", idNumber);
                            intent.putExtra("_id", idNumber);
                            intent.putExtra("_fipt", idType);
                            intent.putExtra("_state", stateName);
                            intent.putExtra("_district", districtName);
                            intent.putExtra("_ftacid", farmerTacId);
                            startActivityForResult(intent, 5614);
                        } else {
                            Intent intent = new Intent(FarmerRegistrationActivity.this, FarmerLandDetailsActivity.class);
                            intent.putExtra("_obj", DatabaseUtils.getFarmerLandDetails(FarmerRegistrationActivity.this, idInput.trim(), idType,farmerTacId));
                            intent.putExtra("_fipn", idNumber);
                            intent.putExtra("_id", idNumber);
                            intent.putExtra("_fipt", idType);
                            intent.putExtra("_state", stateName);
                            intent.putExtra("_district", districtName);
                            intent.putExtra("_ftacid", farmerTacId);
                            startActivityForResult(intent, 5612);
                        }
                    } else {
                        DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, "Unit of Measure is not available.").show();
                    }
                }
            }
        }
    };

    /**
     * Gaining focus on a masked number (ishashed) wipes it through resetIDNumber and marks the
     * Aadhaar check as failed. Otherwise gaining focus removes masking so the text is readable.
     * Losing focus hands display back to setIDNumberInputType.
     */
    View.OnFocusChangeListener onIDNumberFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(hasFocus){
                if(ishashed==true){
                    ishashed = false;
                    isAdharValid = false;
                    resetIDNumber();
                }
                else{
                    edtIdNumber.setTransformationMethod(null);
                }
            }
            else if(!hasFocus){
                setIDNumberInputType();
            }
        }
    };

    /**
     * Shared by the three Aadhaar parts, which is why the view is cast from the argument.
     */
    View.OnFocusChangeListener onAadhar1FocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            if(v instanceof EditText){
                if(hasFocus){
                    // On focus gain, a masked number is wiped as in the ID field. Otherwise only
                    // the third part is unmasked, since it is the only part that ever gets masked.
                    if(ishashed){
                        ishashed = false;
                        isAdharValid = false;
                        resetIDNumber();
                    }
                    else{
                        etdAadharNo03.setTransformationMethod(null);
                    }
                }
                else if(!hasFocus){
                    EditText editText = (EditText) v;

                    // An empty part is left unmasked. The check runs only when the three lengths
                    // sum to 12. Example: 4+4+4 triggers it, while 4+4+3 does not and leaves
                    // isAdharValid unchanged.
                    if (TextUtils.isEmpty(editText.getText().toString())) {
                        editText.setTransformationMethod(null);
                    } else if (((etdAadharNo01.getText().toString().length() + etdAadharNo02.getText().toString().length() + etdAadharNo03.getText().toString().length()) == 12)) {

                        try {
                            // The three parts are concatenated in order. An exception from the
                            // check counts as invalid, so a failure never leaves isAdharValid
                            // true.
                            isAdharValid = AdharAuthentication.authenticateAadharNumber(etdAadharNo01.getText().toString()+etdAadharNo02.getText().toString()+etdAadharNo03.getText().toString());
                        } catch (Exception e) {
                            isAdharValid = false;
                        }

                        if (!isAdharValid) {
                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, getResources().getString(R.string.invalid_adhar)).show();
                        }
                        // The third part is masked whether or not the check passed, so an invalid
                        // number is also hidden after the dialog.
                        etdAadharNo03.setTransformationMethod(new AsteriskPasswordTransformationMethod());
                    }
                }
            }
        }
    };

    /**
     * Input filter that blocks the characters of blockCharacterSet.
     */
    private final InputFilter blockingFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The whole inserted text is tested as a substring of blockCharacterSet, and returning
            // "" drops it while null keeps it. Example: typing "#" is dropped, but pasting "a#" is
            // not a substring and is kept.
            if (source != null && blockCharacterSet.contains("" + source)) {
                return "";
            }
            return null;
        }
    };

    /**
     * Broadcast Listener for a Language Change.
     *
     */
    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing extra defaults to 0. Every value except 2 falls through to language 1.
            int language = intent.getIntExtra("language", 0);

            // Posted with runOnUiThread so the view updates run on the UI thread whichever thread
            // delivers the broadcast.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (language == 2) {
                        setupDataLanguageSpecific(2);
                    } else {
                        setupDataLanguageSpecific(1);
                    }
                }
            });
        }
    };

    /**
     * Adapter Listeners
     */
    AdapterView.OnItemSelectedListener onDocTYpeClickListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
            // Position 1 switches to the split Aadhaar fields and resets the check. A synced
            // record, manual or not, locks all three parts.
            if (position == 1) {
                isAdharValid = false;
                lnAdharNo.setVisibility(View.VISIBLE);
                edtIdNumber.setVisibility(View.GONE);
                if (_farmerRegistration != null) {
                    if (_farmerRegistration.isManual() && _farmerRegistration.isSynced()) {
                        etdAadharNo01.setEnabled(false);
                        etdAadharNo02.setEnabled(false);
                        etdAadharNo03.setEnabled(false);
                    } else if (!_farmerRegistration.isManual() && _farmerRegistration.isSynced()) {
                        etdAadharNo01.setEnabled(false);
                        etdAadharNo02.setEnabled(false);
                        etdAadharNo03.setEnabled(false);
                    } else {
                        // For an unsynced record that came from a scan, enabling is left to
                        // handleUI and the type spinner is disabled so the scanned type cannot
                        // change.
                        if (isFromScan) {
                            handleUI();
                            spnDocType.setEnabled(false);
                        } else {
                            etdAadharNo01.setEnabled(true);
                            etdAadharNo02.setEnabled(true);
                            etdAadharNo03.setEnabled(true);
                        }
                    }
                } else {
                    etdAadharNo01.setEnabled(true);
                    etdAadharNo02.setEnabled(true);
                    etdAadharNo03.setEnabled(true);
                }
                // If the first part ends up editable, all three parts are cleared and focused, so
                // switching to the Aadhaar type discards any digits already entered.
                if (etdAadharNo01.isEnabled()) {
                    etdAadharNo01.setText("");
                    etdAadharNo02.setText("");
                    etdAadharNo03.setText("");
                    etdAadharNo01.requestFocus();
                }
            } else {
                lnAdharNo.setVisibility(View.GONE);
                edtIdNumber.setVisibility(View.VISIBLE);
                // Non-Aadhaar types skip the Aadhaar check by marking it valid.
                isAdharValid = true;
                if (_farmerRegistration != null) {
                    if (_farmerRegistration.isManual() && _farmerRegistration.isSynced()) {
                        edtIdNumber.setEnabled(false);
                    } else {
                        // Editable only when the record is not synced. Example: manual false with
                        // synced true gives disabled; manual false with synced false gives
                        // enabled.
                        edtIdNumber.setEnabled((!_farmerRegistration.isManual() && _farmerRegistration.isSynced()) ? false : true);
                    }
                } else {
                    edtIdNumber.setEnabled(true);

                }

                edtIdNumber.isEnabled();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    View.OnClickListener onDOBClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // To show current date in the datepicker
            Calendar mcurrentDate = Calendar.getInstance(TimeZone.getDefault());
            int mYear = mcurrentDate.get(Calendar.YEAR);
            int mMonth = mcurrentDate.get(Calendar.MONTH);
            int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);


            // The picker starts on today's date.
            DatePickerDialog mDatePicker = new DatePickerDialog(FarmerRegistrationActivity.this, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {

                    // Day and month are zero-padded into yyyy-MM-dd. The month is shifted from the
                    // zero-based picker value. Example: 1990, month 0, day 5 becomes "1990-01-05".
                    String day = String.valueOf(selectedday);
                    if (selectedday < 10) {
                        day = "0" + day;
                    }
                    int month = selectedmonth + 1;
                    String m = String.valueOf(month);
                    if (month < 10) {
                        m = "0" + m;
                    }
                    edtDateOfBirth.setText(selectedyear + "-" + m + "-" + day);

                    // Utils.getAge receives the unshifted zero-based month, not the padded one
                    // written into the date field.
                    edtAge.setText(Utils.getAge(selectedyear, selectedmonth, selectedday));
                }
            }, mYear, mMonth, mDay);

            // Dates after today cannot be picked.
            DatePicker dp = mDatePicker.getDatePicker();
            try {
                dp.setMaxDate(System.currentTimeMillis() + 1000);
            } catch (Exception e) {
                dp.setMaxDate(System.currentTimeMillis() + 1000);
            }
            mDatePicker.show();
        }
    };

}

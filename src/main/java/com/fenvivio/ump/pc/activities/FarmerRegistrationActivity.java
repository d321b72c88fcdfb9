/*
 * Holds the state of a farmer registration screen built on AppCompatActivity: the input, label,
 * spinner, row and button widgets, the lists for the category and location choices, the message
 * strings, and the click, focus and selection listeners that get attached to those widgets. The
 * request-code fields and the input filter and broadcast receiver are final and set by their
 * initializers. The listener fields are package-private and not final, so they can be
 * reassigned or read by other classes in the same package.
 */
package com.fenvivio.ump.pc.activities;
import android.content.BroadcastReceiver;
import android.text.InputFilter;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.fenvivio.ump.pc.CircleImageView;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.listeners.sms.OnSMSReceiveListener;
import com.fenvivio.ump.pc.manager.file.FileManager;
import com.fenvivio.ump.pc.models.ModelCategory;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelLocation;
import java.io.File;
import java.util.ArrayList;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.DatePicker;
import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.adapters.DistrictAutoSuggestAdapter;
import com.fenvivio.ump.pc.adapters.TalukaAutoSuggestAdapter;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.models.ModelBankDetails;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.security.AdharAuthentication;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.widgets.AsteriskPasswordTransformationMethod;
import java.util.Calendar;
import java.util.TimeZone;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import androidx.appcompat.widget.Toolbar;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.Callback;
import com.amazonaws.mobile.client.UserStateDetails;
import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelFarmerRegistrationResponse;
import com.squareup.picasso.Picasso;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import android.content.IntentFilter;
import android.text.InputType;
import android.widget.ArrayAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.fenvivio.ump.pc.filters.AlphaNumericInputFilter;
import com.fenvivio.ump.pc.utils.GenericKeyEvent;
import com.fenvivio.ump.pc.utils.GenericTextWatcher;
import java.util.Arrays;
import java.util.List;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.AsyncTask;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.tasks.FetchTalukaForPincodeTask;
import com.fenvivio.ump.pc.tasks.FetchTalukaTask;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.tasks.FetchDistrictTask;
import com.fenvivio.ump.pc.exceptions.FarmerAlreadyExistsException;
import android.view.KeyEvent;
import com.fenvivio.ump.pc.tasks.SyncFarmRegDataTask;
import com.fenvivio.ump.pc.tasks.SyncFarmBankDetailsTask;
import com.fenvivio.ump.pc.listeners.sms.OnSMSTaskListener;
import com.fenvivio.ump.pc.tasks.SyncFarmLandDetailsTask;
import com.fenvivio.ump.pc.tasks.sms.FarmerRegistrationSMSTask;
import java.util.HashMap;
import com.fenvivio.ump.pc.adapters.StateAutoSuggestAdapter;
import com.fenvivio.ump.pc.tasks.FetchFarmerTask;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;
import com.fenvivio.ump.pc.tasks.SendImageFileDetailsTask;
import com.fenvivio.ump.pc.tasks.UploadImagesTask;
import java.util.Iterator;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import androidx.core.content.ContextCompat;
import com.fenvivio.ump.pc.tasks.DownloadImagesTask;
import java.util.Date;

/**
 * Implementing OnSMSReceiveListener lets an instance of this activity be passed anywhere that
 * interface is expected, alongside its normal activity lifecycle.
 * Allows farmers to register in the system.
 * <ul>
 * The mode of this activity is chosen from the intent extras.
 * <li>_mode = 93847; means a new farmer registration request</li>
 * <li>_mode = 9398; means a registration that is already synced, shown for viewing</li>
 * <li>_mode = 934; means a saved manual farmer registration</li>
 * <li>_mode = 937; means a saved scanned farmer registration</li>
 * </ul>
 * Suppresses every compiler and lint warning for the whole activity, including those for the
 * unchecked casts of task results below.
 */
@SuppressWarnings("ALL")
public class FarmerRegistrationActivity extends AppCompatActivity implements OnSMSReceiveListener {

    // Request codes
    /**
     * Request codes for image pick and capture results. They must stay distinct from each other
     * and from 1234, 5612 and 5614, which the bank and land launches use below, so each result can
     * be routed correctly.
     */
    private final int PICK_IMAGE = 1564;

    /**
     * Final and set by its initializer, so it cannot be reassigned.
     */
    private final int REQUEST_CAPTURE_IMAGE = 5364;

    private final int PICK_IMAGE_FOR_FARMER_REG = 2636;

    private final int REQUEST_CAPTURE_IMAGE_FOR_FARMER_REG = 2637;

    /**
     * edtAge is filled from the date picker through Utils.getAge and is not typed directly by
     * onDOBClickListener.
     * edtGender is shown instead of spnGender when the record is not manual, holding the gender as
     * plain text. isValid reads the text inputs; edtGender is checked as text only in the scan rule
     * set, while the other two rule sets use spnGender.
     * etdAadharNo01 to etdAadharNo03 are the three parts of an Aadhaar number, shown inside
     * lnAdharNo instead of edtIdNumber when the proof type is "AD". Their combined length must be
     * exactly 12 before the number is checked, and only the third part is masked with asterisks
     * afterwards. isValid joins them untrimmed and requires the joined length to be 12 when
     * document type position 1 is chosen.
     * The three Aadhar boxes receive parts[0] to parts[2] of the masked number split in groups of
     * 4. lnAdharNo wraps them and is shown or hidden opposite to edtIdNumber.
     * The three Aadhaar parts are cleared together with edtIdNumber in resetIDNumber.
     */
    private EditText edtFirstName, edtMobileNo, edtIdNumber, edtRationNo, etdAadharNo01, etdAadharNo02, etdAadharNo03, edtAddress, edtVillage,
            edtPincode, edtAge, edtGender, edtPanNo, edtDateOfBirth;

    /*
     * UI Elements declaration
     *
     */
    /**
     * AutoCompleteTextView is an EditText that can show a suggestion dropdown from an adapter
     * while the user types, so these three can accept either typed or picked values.
     * Location inputs with suggestion adapters; SetPinCodeData clears the adapters when no
     * location row matches the pincode.
     * Location inputs, which must be non-blank after trimming wherever they are checked. The
     * manual rule set skips them entirely when the age flag is on.
     * Location fields filled and narrowed by the pincode methods below; each gets a new adapter
     * with threshold 1, so suggestions appear after the first typed character.
     */
    private AutoCompleteTextView edtState, edtDistrict, edtTaluka;
    /**
     * Field labels of the form. Like the buttons, they must be assigned before
     * setupDataLanguageSpecific is called, because every branch that runs calls setText on all of
     * them, txtCategory included.
     */
    private TextView txtFirstName, txtMobileNo, txtIdNumber, txtRation, txtAddress, txtVillage, txtPincode,
            txtState, txtDistrict, txtTaluka, txtAge, txtGender, txtPanNo, txtDateOfBirth, txtCategory, txtIdType, txtTitleBarText;
    /**
     * A Spinner reports what was picked through an AdapterView.OnItemSelectedListener rather than
     * through a click listener.
     * Position 1 switches the form to the split Aadhaar input; every other position uses
     * edtIdNumber.
     * Position 0 of the gender, document-type and category spinners means no choice. Document type
     * position 1 selects the three-part Aadhaar rules, and any higher position selects the single
     * ID-number rules.
     * getSelectedIdType turns the document name selected here into an ID type code.
     */
    private Spinner spnGender, spnCategory, spnDocType;

    private ImageView imagePhotoInsert;
    /**
     * Round view that Picasso fills with the downloaded profile photo; imagePhotoInsert is hidden
     * once this view shows a picture.
     */
    private CircleImageView imagePhotoDisplay;

    private TableRow tableRowIdType, tableRowVTC, tblRationNo, tblPanNo, tblDOB;
    /**
     * Container for the three Aadhaar parts. It is shown only when spinner position 1 is selected,
     * and edtIdNumber is hidden at that time.
     */
    private LinearLayout layoutActions,lnAdharNo;

    private ScrollView layoutFarmerdetails;

    /*
     * Data Objects declaration
     */
    /**
     * Preferences read for the document-upload approval flag; the value "U" (compared
     * case-insensitively) makes the image menu visible in the listed modes. The bank-details sync
     * uploads images only when that flag equals "U", ignoring case; the land-details sync compares
     * it case-insensitively with "U" and "Y" to decide whether images are uploaded.
     * Its camera flag decides, in the two saved-record modes, whether the image area is made
     * visible.
     * Supplies the camera, age-visibility and category flags that turn individual isValid rules on
     * and off.
     * Supplies the per-farmer image limit that takeNewPhoto compares against the counts read from
     * the database.
     */
    private AppPreferences _pref;
    private ImageButton imgDateOfBirth, btnfetchDistrict, btnfetchTaluka, btnfetchPincode;

    /**
     * btnSync and btnSave are shown only in the saved manual and saved scanned modes, btnScan and
     * btnManualReg are hidden only in the synced view mode, and btnCaptureBankDetails is hidden
     * whenever the Adhar payment flag is set.
     * Buttons whose captions are set per language. Every branch that runs calls setText on each of
     * them, so a null one throws NullPointerException and stops the rest of the labels and
     * messages from being applied.
     */
    private Button btnSave, btnBack, btnCaptureBankDetails,btnCaptureLandDetails, btnScan,
            btnManualReg, btnSync, btnFetchFarmer;
    private ImageButton modifyFarmer, BtnPendingFarmer;
    private RelativeLayout relativeLayoutForImageView;
    /**
     * Builds the destination file paths that are handed to the camera as output URIs.
     * Turns the bare profile image name in tempProfileImg into a full file path for storing,
     * uploading and displaying the photo.
     */
    private FileManager fileManager;
    /**
     * The record being edited. onDocTYpeClickListener allows it to be null, but the save, sync,
     * bank and land listeners dereference it right after performSave, so performSave must leave it
     * set.
     * Current farmer; a scan result (request 34347) replaces it, and a null value makes the menu
     * actions answer "Please Save Farmer Details First".
     * When this holds a farmer with a non-empty TAC id, initUI checks the database for that id to
     * decide whether the pending-farmer button shows.
     * Null only when a new registration is started, either with no "_obj" extra or with no extras
     * at all; every other mode works on this existing record.
     * Record being shown or edited; null selects the blank-entry branch of setEnableUIFields.
     * The existing record, if any. Null selects the new-registration rules, a synced record skips
     * all checks, and an unsynced one selects the scan or manual rules.
     * Record being edited; each save replaces or patches it, and the next save reads back its
     * hash, encrypted number, created date and TAC id.
     * The record being registered. Both sync paths pass it as the task argument, and on success it
     * is updated in place with the synced state and the TAC id.
     * Supplies the mobile number given to every sync task and the ID proof number used to look up
     * stored bank images, so it must be non-null before any sync starts.
     * Supplies the id proof number used to look up stored images and the TAC id used to reload
     * entries for a retry. executeSMSSyncProcess also passes it whole to the SMS task.
     * The farmer being registered; when null, takeNewPhoto refuses with a save-first prompt, and its
     * synced flag chooses how existing images are counted.
     */
    private ModelFarmerRegistration _farmerRegistration;
    /**
     * Holds one of the four mode constants below; handleIntent sets it first, and it decides every
     * branch in handleUI.
     * onManualRegClickListener sets this to 934, and handleUI reads it when it lays out the form.
     * Compared against 93847, 937, 934 and 9398; it is set to 937 after a scan and to 9398 when a
     * returning farmer is found synced.
     * Compared against 9398 in setupData when the ID widgets are filled a second time.
     * Only the value 934 enables checks for a new registration. Any other value makes isValid
     * return true when no record exists.
     * Compared against 934 and 9398 in performSave; after a save, any mode other than 9398 becomes
     * 937.
     * Set to 9398 on the bank-only success path just before handleUI() runs, so handleUI sees that
     * value as it closes the screen, and likewise when the user acknowledges a land-sync result
     * dialog that has no retry.
     * Also set when a fetched farmer is displayed; the number is used as it stands.
     */
    private int _mode;

    /**
     * Together with _oldIdProofNo this is the key onResume uses to look up the saved category;
     * both must be non-empty for the lookup to run.
     * The ID proof type and number the record had when it was opened, captured before any edit;
     * they stay null for a new registration.
     * The id proof type and number of the fetched farmer are kept separately from
     * _farmerRegistration, which can later be edited.
     */
    private String _oldIdProofType = null;

    /**
     * Proof number and type of the last saved record, handed to insertOrUpdateFarmerDetails with
     * every save; reassigned only after a save outside mode 9398.
     * The old ID proof number and type go both to the SyncFarmRegDataTask constructor and to
     * insertOrUpdateFarmerDetails after success, so both see the same pair.
     */
    private String _oldIdProofNo = null;

    /**
     * strAge is the message shown when the age is empty or zero.
     * districtCode and stateCode are copied from the record in setupData; executeFetchTaluka
     * declares locals with the same names, so that method never reads these fields.
     */
    private String strAge, districtCode, stateCode;
    /**
     * tempImage is the destination of the most recent document capture; every document camera
     * launch overwrites it.
     * tempProfileImage is the destination of the most recent profile capture, created anew by
     * each takePhotoCamera call. Either this file or the tempProfileImg string satisfies the
     * profile-image rule when the camera flag is on.
     * deleteTempFile is the previous profile capture, deleted at the start of the next
     * takePhotoCamera call so that only the newest capture file is kept.
     */
    private File tempImage, deleteTempFile, tempProfileImage;
    private String str_en_ok;
    /**
     * Format template with two string slots: the trimmed first name, then the TAC id from the
     * server reply.
     */
    private String farm_reg_msg_registered_en, farm_reg_msg_already_registered_en;

    /**
     * Two parallel lists are kept: one of full ModelCategory objects and one of plain names, which
     * is the shape a simple string adapter needs.
     * farmerCategoryNameList holds a placeholder at index 0, so name index i matches
     * farmerCategoryList index i - 1 (for example, name index 2 is category index 1).
     */
    private ArrayList<ModelCategory> farmerCategoryList = new ArrayList<ModelCategory>();

    /**
     * Category names in spinner order; Utils.getIndex maps a category name onto the spinner
     * position through this list.
     * Filled by loadFarmerCategory and then handed to the category spinner adapter, so initUI
     * reads it only after that call.
     * setupData searches this list for the record's category name to position spnCategory.
     */
    private ArrayList<String> farmerCategoryNameList = new ArrayList<String>();

    /**
     * Replaced after each successful pincode lookup with the talukas the local database holds for
     * the pincode currently typed.
     * Result of the pincode lookup; a null list and an empty list are handled the same way.
     * Its size picks the branch in both pincode methods: null or empty, exactly one row, or more
     * than one row.
     * Replaced by the taluka lookup whenever a new six-character pincode loses focus.
     */
    private ArrayList<ModelLocation> LocationList = new ArrayList<ModelLocation>();
    /**
     * As a static final int this is a compile-time constant, and its value differs from
     * PERMISSION_REQUEST_CODE, so the two request results can be told apart when they come back.
     */
    private static final int MY_CAMERA_PERMISSION_CODE = 100;
    /**
     * Message and prompt text kept for the current language. The names do not tell you the
     * content: a field containing "mar" or "en" holds whichever language was chosen last. For
     * example, str_spn_en_select holds the str_spn_mar_select resource after a call with 2. All
     * these fields start as null and stay null until a branch assigns them.
     * str_farmer_registration_en_alrt_saved_successfully is the success text that
     * onSaveClickListener shows after any successful save; the listeners only read it.
     * str_farmer_registration_mar_lbl_err_pincode_length is the error text for a pincode shorter
     * than six characters, used by the pincode focus listener.
     * The fetch button shows a fixed English message instead.
     * The _err_state / _err_select_state and _err_dist / _err_select_dist pairs are the dialog
     * texts that isStateValid and isDistrictValid show: the first of each pair when the
     * field is empty, the second when the typed name has no code in the database.
     * Localised error messages shown by isValid. The order of the rules, not these texts, decides
     * which message the user sees.
     */
    private String str_farmer_registration_mar_lbl_err_first_nm, str_farmer_registration_mar_lbl_err_vil,
            str_farmer_registration_mar_lbl_err_state, str_farmer_registration_mar_lbl_err_dist, str_farmer_registration_mar_lbl_err_taluka,
            str_farmer_registration_mar_lbl_err_id_proof_type,
            str_farmer_registration_mar_lbl_err_category, str_farmer_registration_mar_lbl_err_mob_no, str_spn_en_select,
            str_farmer_registration_mar_lbl_err_id_no, str_farmer_registration_mar_lbl_err_aadhar_length, str_farmer_registration_en_alrt_saved_successfully,
            str_farmer_registration_mar_lbl_err_address, str_farmer_registration_err_gender, str_farmer_registration_mar_lbl_err_mobile_length,
            str_farmer_registration_mar_lbl_err_pincode_length, str_farmer_registration_mar_lbl_err_select_dist, str_farmer_registration_mar_lbl_err_select_state;

    /**
     * Options-menu items. menuItemImgages is made visible by the manual-registration click only
     * when the upload flag is "U", so the menu must already be created before that click.
     */
    private MenuItem menuItemImgages = null;

    private MenuItem menuItemNew = null;

    private MenuItem menuItemView = null;

    private MenuItem menuItemUpload = null;

    /**
     * Holds only the file name, not the full path, of the latest profile capture; it is checked
     * with Utils.getBitmapFromFile and expanded through fileManager.getProfileImageFilePath.
     * setupData sets it, together with deleteTempFile, only when the camera flag is on and the
     * record carries an image path.
     * performSave attaches it to the record only when the registration camera flag is on and this
     * path is not empty.
     */
    private String tempProfileImg = "";

    private static final int PERMISSION_REQUEST_CODE = 200;

    /**
     * Set when the camera permission is requested, so a later grant opens the profile capture
     * instead of a document capture.
     */
    private boolean isProfileCameraRequested = false;

    /**
     * isFromScan is set only for an unsynced record that is not manual, and handleUI then hides
     * the three fetch buttons for it.
     * When true and an unsynced record selects the Aadhaar type, layout is handed to handleUI and
     * the type spinner is locked.
     * Decides which gender input setEnableUIFields unlocks in the non-manual, unsynced branch: the
     * text field edtGender when true, the spinner spnGender when false.
     * Chooses the scan rule set for an unsynced record, which has no age or pincode rule, reads
     * gender as text and has no minimum ID length.
     * When true, the empty-location path of the pincode methods leaves the state, district and
     * taluka fields in whatever enabled state they already have.
     */
    private boolean isFromScan = false;

    /**
     * isAdharValid and ishashed both start false and are set true by handleIntent for any
     * existing record, so only a new registration begins without them.
     * Gates only the Aadhaar path. Selecting Aadhaar resets it to false until the 12-digit check
     * passes; selecting any other type forces it to true. performSave writes an "AD" record only
     * when it is true.
     */
    private boolean isAdharValid = false;

    /**
     * Success text built from farm_reg_msg_registered_en; the result dialogs and checkOtherDetails
     * reuse it.
     * Shown unchanged as the final message when the sync finishes with no land details to follow.
     * Always the first line of every result dialog, followed by a newline and then the
     * per-survey-number sections.
     */
    private String msgToDisplay = null;

    private String msgForInavlidIFSC = null;

    /**
     * Makes performSave stamp a fresh created date.
     */
    private boolean isNewObject = true;

    /**
     * Set only when a lookup finds rows, so after a failed lookup it keeps whatever value it held
     * before.
     * Last pincode that drove a lookup. Leaving the field with the same value again skips the
     * reset, so state, district and taluka entries the user has edited survive.
     */
    private String oldPincode = null;

    /**
     * Becomes true once the ID number is first hashed.
     * When true, the next focus on an ID field clears ishashed and isAdharValid and calls
     * resetIDNumber, so a masked number is re-entered rather than edited.
     */
    private boolean ishashed = false;

    /**
     * Final and set by its initializer; as a String its contents can never change after that.
     * Characters that blockingFilter rejects from typed input.
     */
    private final String blockCharacterSet = "|;:=`~^#`'[]<>÷%";

    /**
     * Holds the most recently built date and time prompt; each call to getConfirmationDialog
     * replaces it.
     */
    private AlertDialog alertDialog = null;

    /*
     * Registers or edits a farmer record: it collects a location chain (pincode, then state, district
     * and taluka), an ID proof that uses either one text field or three split Aadhaar fields, and a
     * date of birth with a derived age. Most actions call performSave first and then reread the stored
     * record and its image counts from DatabaseUtils before they decide what to show or which child
     * activity to launch. The upload flag "U" from AppPreferences adds image requirements to save,
     * sync, bank and land actions. Shared state such as oldPincode, ishashed and isAdharValid carries
     * results between focus listeners, so the order in which fields lose focus matters.
     */
    /**
     * No access modifier makes these listener fields visible to any class in the package, and
     * since they are not final they may be replaced after construction.
     * initUI installs each of these listener fields on its view with whatever the field holds at
     * that moment, so assigning one after initUI has run does not reach the view.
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
     * Attached to the state field whenever a state adapter is installed, and detached in the
     * branches that first clear adapters.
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
     * handleUI attaches it to the pincode field only in the new-registration mode;
     * SetPinCodeData attaches it to edtPincode both after a pincode lookup and in the blank-entry
     * mode.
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
            _mode = FARMER_REGISTRATION_MANUAL_MODE;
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
                                startActivityForResult(intent, Constants.IntentKeys.REQ_CODE_FARMER_BANK_DETAILS_ACTIVITY);
                            } else {
                                if (bankObj.getModified()) {
                                    Intent intent = new Intent(FarmerRegistrationActivity.this, FarmerBankModificationActivity.class);
                                    intent.putExtra("_obj", DatabaseUtils.getFarmerBankDetails(FarmerRegistrationActivity.this, idNumber.trim(), idType,farmerTacId));
                                    intent.putExtra("_fipn", idNumber);
                                    intent.putExtra("_fipt", idType);
                                    intent.putExtra("_fmob", _farmerRegistration.getMobileNumber());
                                    intent.putExtra("_ftacid", farmerTacId);
                                    startActivityForResult(intent, Constants.IntentKeys.REQ_CODE_FARMER_BANK_DETAILS_ACTIVITY);
                                } else {
                                    Intent intent = new Intent(FarmerRegistrationActivity.this, FarmerBankDetailsActivity.class);
                                    intent.putExtra("_obj", DatabaseUtils.getFarmerBankDetails(FarmerRegistrationActivity.this, idNumber.trim(), idType,farmerTacId));
                                    intent.putExtra("_fipn", idNumber);
                                    intent.putExtra("_fipt", idType);
                                    intent.putExtra("_fmob", _farmerRegistration.getMobileNumber());
                                    intent.putExtra("_ftacid", farmerTacId);
                                    startActivityForResult(intent, Constants.IntentKeys.REQ_CODE_FARMER_BANK_DETAILS_ACTIVITY);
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
                            startActivityForResult(intent, Constants.IntentKeys.REQ_CODE_FARMER_BANK_DETAILS_ACTIVITY);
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
                            startActivityForResult(intent, Constants.IntentKeys.REQ_CODE_FARMER_BANK_DETAILS_ACTIVITY);
                        } else {
                            if (bankObj.getModified()) {
                                Intent intent = new Intent(FarmerRegistrationActivity.this, FarmerBankModificationActivity.class);
                                intent.putExtra("_obj", DatabaseUtils.getFarmerBankDetails(FarmerRegistrationActivity.this, idNumber.trim(), idType,farmerTacId));
                                intent.putExtra("_fipn", idNumber);
                                intent.putExtra("_fipt", idType);
                                intent.putExtra("_fmob", _farmerRegistration.getMobileNumber());
                                intent.putExtra("_ftacid", farmerTacId);
                                startActivityForResult(intent, Constants.IntentKeys.REQ_CODE_FARMER_BANK_DETAILS_ACTIVITY);
                            } else {
                                Intent intent = new Intent(FarmerRegistrationActivity.this, FarmerBankDetailsActivity.class);
                                intent.putExtra("_obj", DatabaseUtils.getFarmerBankDetails(FarmerRegistrationActivity.this, idNumber.trim(), idType,farmerTacId));
                                intent.putExtra("_fipn", idNumber);
                                intent.putExtra("_fipt", idType);
                                intent.putExtra("_fmob", _farmerRegistration.getMobileNumber());
                                intent.putExtra("_ftacid", farmerTacId);
                                startActivityForResult(intent, Constants.IntentKeys.REQ_CODE_FARMER_BANK_DETAILS_ACTIVITY);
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
                        startActivityForResult(intent, Constants.IntentKeys.REQ_CODE_FARMER_BANK_DETAILS_ACTIVITY);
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
                            startActivityForResult(intent, Constants.IntentKeys.REQ_CODE_FARMER_YEILD_DETAILS_ACTIVITY);
                        } else {
                            Intent intent = new Intent(FarmerRegistrationActivity.this, FarmerLandDetailsActivity.class);
                            intent.putExtra("_obj", DatabaseUtils.getFarmerLandDetails(FarmerRegistrationActivity.this, idInput.trim(), idType,farmerTacId));
                            intent.putExtra("_fipn", idNumber);
                            intent.putExtra("_id", idNumber);
                            intent.putExtra("_fipt", idType);
                            intent.putExtra("_state", stateName);
                            intent.putExtra("_district", districtName);
                            intent.putExtra("_ftacid", farmerTacId);
                            startActivityForResult(intent, Constants.IntentKeys.REQ_CODE_FARMER_LAND_DETAILS_ACTIVITY);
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
                            startActivityForResult(intent, Constants.IntentKeys.REQ_CODE_FARMER_YEILD_DETAILS_ACTIVITY);
                        } else {
                            Intent intent = new Intent(FarmerRegistrationActivity.this, FarmerLandDetailsActivity.class);
                            intent.putExtra("_obj", DatabaseUtils.getFarmerLandDetails(FarmerRegistrationActivity.this, idInput.trim(), idType,farmerTacId));
                            intent.putExtra("_fipn", idNumber);
                            intent.putExtra("_id", idNumber);
                            intent.putExtra("_fipt", idType);
                            intent.putExtra("_state", stateName);
                            intent.putExtra("_district", districtName);
                            intent.putExtra("_ftacid", farmerTacId);
                            startActivityForResult(intent, Constants.IntentKeys.REQ_CODE_FARMER_LAND_DETAILS_ACTIVITY);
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
     * Only the reference is final here; whatever this filter checks stays fixed once it is
     * constructed.
     * Being final, blockingFilter and mMessageReceiver must be set at construction, before initUI
     * installs the filter and registers the receiver.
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
     * Final like the filter above, so the same receiver object is kept for the whole life of the
     * activity and must be assigned during construction.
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
                    if (language == Constants.Language.KEY_MARATHI) {
                        setupDataLanguageSpecific(Constants.Language.KEY_MARATHI);
                    } else {
                        setupDataLanguageSpecific(Constants.Language.KEY_ENGLISH);
                    }
                }
            });
        }
    };

    /**
     * OnItemSelectedListener has two callbacks, onItemSelected and onNothingSelected, and both
     * must be implemented by whatever object is stored here.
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

    /**
     * Chosen when no existing record is passed in, so despite its name this mode stands for a
     * fresh registration.
     */
    private static final int FARMER_REGISTRATION_SCANNED_MODE = 93847;
    private static final int FARMER_REGISTRATION_PC_MODE = 9398;
    private static final int FARMER_REGISTRATION_SCANNED_MANUAL = 937;
    private static final int FARMER_REGISTRATION_MANUAL_MODE = 934;

	/*
	 * Registers, shows and refreshes a single farmer record, held in _farmerRegistration, with
	 * behaviour chosen by the integer _mode. onCreate reads the launching intent, registers the screen
	 * as the app's SMS listener, and then builds the action bar and the UI. onResume restores the
	 * stored farmer category, shows the image menu when the document-upload flag is "U", starts the
	 * AWS mobile client and dismisses any open dialog. onActivityResult writes picked or captured
	 * images to files from FileManager, scales them and stores ID images as ModelLandImageItem rows.
	 * It also reloads the sync state when child screens return, while the options menu starts
	 * capturing, viewing and uploading ID images.
	 */
	/**
	 * Splits s into pieces of chunkSize characters, with the last piece holding the remainder; for
	 * example, "abcdefg" with 3 gives chunkCount 2+1=3 and returns "abc", "def", "g". An empty
	 * string gives an empty array, and a chunkSize of zero throws ArithmeticException from the
	 * division.
	 */
	private static String[] splitByNumber(String s, int chunkSize) {
		int chunkCount = (s.length()  / chunkSize)+ (s.length() % chunkSize > 0 ? 1 : 0);
		String[] returnVal = new String[ chunkCount ];
		for(int i=0;i<chunkCount;i++ ){
			// When the rest is exactly chunkSize long it falls to the else branch; "abcdef" with 3
			// returns "abc" and then "def" with no empty piece.
			if (s.length() > chunkSize){
				returnVal[i] = s.substring(0, chunkSize);
				s = s.substring(chunkSize);

			}
			else {
				returnVal[i] = s;
			}
		}
		return returnVal;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_farmer_registration);

		Utils.parseBundle(FarmerRegistrationActivity.this, getIntent());
		_pref = new AppPreferences(FarmerRegistrationActivity.this);
		// Every image path in onActivityResult is built through fileManager, so it must exist
		// before any result arrives.
		fileManager = new FileManager(this);
		UMPPCPaddyProApp.setOnSMSReceiveListener(FarmerRegistrationActivity.this);
		// initActionBar chooses the modify button's visibility from _farmerRegistration, so it
		// runs after the intent has been handled.
		handleIntent(getIntent());
		initActionBar();
		initUI();
		// Restored after initUI, whose setupData would otherwise overwrite tempProfileImg.
		if (savedInstanceState != null && savedInstanceState.getString("tempImage") != null)
		{
			tempImage = new File(savedInstanceState.getString("tempImage"));
		}
		if (savedInstanceState != null && savedInstanceState.getString("tempProfileImage") != null)
		{
			tempProfileImage = new File(savedInstanceState.getString("tempProfileImage"));
			tempProfileImg = savedInstanceState.getString("tempProfileImg");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if (tempImage != null)
		{
			outState.putString("tempImage", tempImage.getAbsolutePath());
		}
		if (tempProfileImage != null)
		{
			outState.putString("tempProfileImage", tempProfileImage.getAbsolutePath());
			outState.putString("tempProfileImg", tempProfileImg);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Mode 93847 skips the category restore; in the other modes the spinner and the model are
		// both set from the database value.
		if (_mode != FARMER_REGISTRATION_SCANNED_MODE)
		{
			if (!TextUtils.isEmpty(_oldIdProofNo) && !TextUtils.isEmpty(_oldIdProofType))
			{

				final String farerCateory = DatabaseUtils.fetchFarmerCategory(FarmerRegistrationActivity.this, _oldIdProofNo, _oldIdProofType);
				// The category is applied only if it is non-null and non-empty and the name list
				// exists, so a missing database row leaves the current selection unchanged.
				if (farerCateory != null && farmerCategoryNameList != null && !TextUtils.isEmpty(farerCateory))
				{
					spnCategory.setSelection(Utils.getIndex(farerCateory, farmerCategoryNameList));
					_farmerRegistration.setCategoryName(farerCateory);
				}
			}
		}

		try
		{

			// The three flags are combined with the non-short-circuit |, which gives the same
			// result as || here because each operand is a plain comparison.
			boolean edit_basic_details = _mode == FARMER_REGISTRATION_SCANNED_MODE;
			boolean view_basic_details = _mode == FARMER_REGISTRATION_SCANNED_MANUAL;
			boolean onlyEditBasicDetails = _mode == FARMER_REGISTRATION_MANUAL_MODE;
			boolean isOpenedFromPending = edit_basic_details | view_basic_details | onlyEditBasicDetails;
			if (isOpenedFromPending)
			{
				// A null flag or a menu item not yet created by onCreateOptionsMenu throws here,
				// and the catch below prints the error and carries on.
				if (_pref.getDocumentUploadApprovalFalg().equalsIgnoreCase("U"))
				{
					menuItemImgages.setVisible(true);
				}

			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		// Both callbacks are empty, so the initialisation result and any error are ignored.
		AWSMobileClient.getInstance().initialize(this, new Callback<UserStateDetails>()
		{
			@Override
			public void onResult(final UserStateDetails userStateDetails)
			{
			}

			@Override
			public void onError(Exception e)
			{
			}
		});
		// Dismisses a dialog still showing from before the pause; alertDialog is only read
		// here.
		if (alertDialog != null)
		{
			alertDialog.dismiss();
		}
		checkAutoTime(FarmerRegistrationActivity.this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Picker and camera results are handled only on RESULT_OK; cancelled pickers or cameras
		// leave all state untouched.
		if (resultCode == RESULT_OK)
		{
			// Scan result: the farmer passed as "_obj" replaces the current one, the mode becomes
			// 937 and the UI is rebuilt before focus moves to the first name field.
			if (requestCode == Constants.IntentKeys.REQ_CODE_SCANNER_ACTIVITY)
			{
				Bundle extras = data.getExtras();
				Utils.parseBundle(FarmerRegistrationActivity.this, data);
				_farmerRegistration = (ModelFarmerRegistration) extras.get("_obj");
				if (_farmerRegistration != null)
				{
					isFromScan = true;

					_mode = FARMER_REGISTRATION_SCANNED_MANUAL;
					handleUI();
					edtFirstName.requestFocus();

				}
			}else if (requestCode == REQUEST_CAPTURE_IMAGE)
			{
				try
				{
					// Camera result: the photo already written to tempImage is scaled and then
					// recorded as an unmodified "ID" image dated today and tied to the farmer's ID
					// proof number and type.
					Utils.scaleBitmap(tempImage);
					ModelLandImageItem landImage = new ModelLandImageItem(_farmerRegistration.getFarmerTacId()
							, null
							, null, null
							, "ID"
							, tempImage.getAbsolutePath()
							, Utils.getSQLiteDate(Utils.getDate()), false);
					landImage.setIsModified(false);
					landImage.setIdProofNo(_farmerRegistration.getIdProofNumber());
					landImage.setIdProofType(_farmerRegistration.getIdProofType());
					DatabaseUtils.insertOrUpdateFarmerImageItem(FarmerRegistrationActivity.this, landImage);

					DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.str_menu_farmer_basic_menu_new_image, "Image saved successfully.").show();
				} catch (Exception e)
				{
					Logger.log(e);
				}

			}else if (requestCode == PICK_IMAGE)
			{
				try
				{

					// Gallery result: the picked content is copied in 4096-byte reads into memory
					// before it is written to a file.
					InputStream inputStream = getContentResolver().openInputStream(data.getData());
					ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

					int bufferSize = 4096;
					byte[] buffer = new byte[bufferSize];

					int len = 0;
					try
					{
						while ((len = inputStream.read(buffer)) != -1)
						{
							byteBuffer.write(buffer, 0, len);
						}
					} finally
					{
						inputStream.close();
					}

					byte[] imageBytes = byteBuffer.toByteArray();

					// A farmer with a TAC id gets the identity-image path for that id; otherwise a
					// generated "FBD" path is used, and the row also carries the ID proof number
					// and type, which this branch does not set.
					if (!TextUtils.isEmpty(_farmerRegistration.getFarmerTacId()))
					{
						tempImage = new File( fileManager.getFarmerIdentityImageFilePath(_farmerRegistration.getFarmerTacId()));

						FileOutputStream fout = new FileOutputStream(tempImage.getAbsolutePath());
						try
						{
							fout.write(imageBytes);
							fout.flush();
						} finally
						{
							fout.close();
						}
						// A scaling failure is only printed, and the unscaled file is still
						// recorded in the database.
						try
						{
							Utils.scaleBitmap(tempImage);
						} catch (Exception e)
						{
							e.printStackTrace();
						}
						ModelLandImageItem landImage = new ModelLandImageItem(_farmerRegistration.getFarmerTacId()
							, null
							, null, null
							, "ID"
							, tempImage.getAbsolutePath()
							, Utils.getSQLiteDate(Utils.getDate()), false);
						landImage.setIsModified(false);
						DatabaseUtils.insertOrUpdateFarmerImageItem(FarmerRegistrationActivity.this, landImage);
						DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.str_menu_farmer_basic_menu_new_image, "Image saved successfully.").show();
					} else
					{

						tempImage = new File( fileManager.generateFarmerImageByType(this, "FBD"));

						FileOutputStream fout = new FileOutputStream(tempImage.getAbsolutePath());
						try
						{
							fout.write(imageBytes);
							fout.flush();
						} finally
						{
							fout.close();
						}
						try
						{
							Utils.scaleBitmap(tempImage);
						} catch (Exception e)
						{
							e.printStackTrace();
						}
						ModelLandImageItem landImage = new ModelLandImageItem(_farmerRegistration.getFarmerTacId()
							, null
							, null, null
							, "ID"
							, tempImage.getAbsolutePath()
							, Utils.getSQLiteDate(Utils.getDate()), false);
						landImage.setIsModified(false);
						landImage.setIdProofNo(_farmerRegistration.getIdProofNumber());
						landImage.setIdProofType(_farmerRegistration.getIdProofType());
						DatabaseUtils.insertOrUpdateFarmerImageItem(FarmerRegistrationActivity.this, landImage);

						DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.str_menu_farmer_basic_menu_new_image, "Image saved successfully.").show();
					}
				} catch (Exception e)
				{
					Logger.log(e);
					DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.str_menu_farmer_basic_menu_new_image, "Image selection failed.").show();
				}
			}else if (requestCode == REQUEST_CAPTURE_IMAGE_FOR_FARMER_REG)
			{
				try
				{
					// Camera profile photo: Picasso shows tempProfileImage first and the file is
					// scaled afterwards, and a scaling failure is only logged.
					Picasso.with(FarmerRegistrationActivity.this).load(tempProfileImage).into(imagePhotoDisplay);
					try
					{
						Utils.scaleBitmap(tempProfileImage);
					} catch (Exception e)
					{
						Logger.log(e);
					}

				} catch (Exception e)
				{
					Logger.log(e);
					DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.str_menu_farmer_basic_menu_new_image, "Error Occurred").show();
				}

			}
			else if (requestCode == PICK_IMAGE_FOR_FARMER_REG)
			{
				try
				{

					InputStream inputStream = getContentResolver().openInputStream(data.getData());
					// Decoding and re-encoding as JPEG at quality 100 turns any picked image
					// format into JPEG bytes; BitmapFactory returns null for undecodable data,
					// which fails at compress and shows "Image selection failed.".
					Bitmap bitmap;
					try
					{
						bitmap = BitmapFactory.decodeStream(inputStream);
					} finally
					{
						inputStream.close();
					}
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

					byte[] byteArray = bos.toByteArray();

					try
					{
						// Deletes the profile file from the previous pick, so repeated picks leave
						// only the newest file on disk.
						if (deleteTempFile != null && deleteTempFile.exists())
						{
							if (deleteTempFile.delete())
							{
								System.out.println("file Deleted :" + deleteTempFile);
							} else
							{
								System.out.println("file not Deleted :");
							}
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					 tempProfileImage = new File(fileManager.generateFarmerBasicImageForProfilePicture(FarmerRegistrationActivity.this));
					// Remembered so that the next pick can delete this file.
					deleteTempFile = tempProfileImage;
					tempProfileImg = tempProfileImage.getName();
					FileOutputStream fout = new FileOutputStream(tempProfileImage.getAbsolutePath());
					fout.write(byteArray);
					fout.flush();
					fout.close();

					try
					{
						Utils.scaleBitmap(tempProfileImage);
					} catch (Exception e)
					{
						Logger.log(e);
					}
					Picasso.with(FarmerRegistrationActivity.this).load(tempProfileImage).into(imagePhotoDisplay);

				} catch (Exception e)
				{
					Logger.log(e);
					DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.str_menu_farmer_basic_menu_new_image, "Image selection failed.").show();
				}
			}
		}
		else if (resultCode == 12345)
			{
				if (requestCode == Constants.IntentKeys.REQ_CODE_FARMER_BANK_DETAILS_ACTIVITY)
				{
					if (_farmerRegistration != null)
					{
						// The sync status and TAC id are reloaded from the database by the trimmed
						// ID proof number and type; a synced farmer switches to mode 9398, and
						// otherwise the first name field gets focus before handleUI.
						_farmerRegistration.setSynced(Utils.convertSyncStatus(DatabaseUtils.getFarmerStatusFromDB(FarmerRegistrationActivity.this, _farmerRegistration.getIdProofNumber().trim(), _farmerRegistration.getIdProofType())));
						ModelFarmerRegistration farmerObject = DatabaseUtils.getFarmerFromDB(FarmerRegistrationActivity.this, _farmerRegistration.getIdProofNumber().trim(), _farmerRegistration.getIdProofType(), null);
						_farmerRegistration.setFarmerTacId(farmerObject.getFarmerTacId());

						if (_farmerRegistration.isSynced())
						{
							_mode = FARMER_REGISTRATION_PC_MODE;
						} else
						{
							edtFirstName.requestFocus();
						}

						handleUI();
					}
				}
			}
			else if (resultCode == 5123)
			{
				if (requestCode == Constants.IntentKeys.REQ_CODE_FARMER_LAND_DETAILS_ACTIVITY)
				{
					if (_farmerRegistration != null)
					{

						_farmerRegistration.setSynced(Utils.convertSyncStatus(DatabaseUtils.getFarmerStatusFromDB(FarmerRegistrationActivity.this, _farmerRegistration.getIdProofNumber().trim(), _farmerRegistration.getIdProofType())));
						ModelFarmerRegistration farmerObject = DatabaseUtils.getFarmerFromDB(FarmerRegistrationActivity.this, _farmerRegistration.getIdProofNumber().trim(), _farmerRegistration.getIdProofType(), null);
						_farmerRegistration.setFarmerTacId(farmerObject.getFarmerTacId());

						if (_farmerRegistration.isSynced())
						{
							_mode = FARMER_REGISTRATION_PC_MODE;
						} else
						{
							edtFirstName.requestFocus();
						}
						handleUI();
					}
				}
			}
			else if (resultCode == 9423 && requestCode == Constants.IntentKeys.REQ_CODE_FARMER_YEILD_DETAILS_ACTIVITY)
			{
				if (_farmerRegistration != null)
				{
					_farmerRegistration.setSynced(Utils.convertSyncStatus(DatabaseUtils.getFarmerStatusFromDB(FarmerRegistrationActivity.this, _farmerRegistration.getIdProofNumber().trim(), _farmerRegistration.getIdProofType())));
					ModelFarmerRegistration farmerObject = DatabaseUtils.getFarmerFromDB(FarmerRegistrationActivity.this, _farmerRegistration.getIdProofNumber().trim(), _farmerRegistration.getIdProofType(), null);
					_farmerRegistration.setFarmerTacId(farmerObject.getFarmerTacId());

					if (_farmerRegistration.isSynced())
					{
						_mode = FARMER_REGISTRATION_PC_MODE;
					} else
					{
						edtFirstName.requestFocus();
					}
					handleUI();
				}
			}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_farm_reg, menu);
		// The items are kept in fields so that onResume can show menuItemImgages later; until this
		// runs they are null.
		menuItemImgages = menu.findItem(R.id.menu_farm_reg_capture_image);
		menuItemNew = menu.findItem(R.id.menu_farm_reg_capture_img_new);
		menuItemView = menu.findItem(R.id.menu_farm_reg_capture_img_view);
		menuItemUpload = menu.findItem(R.id.menu_farm_reg_capture_img_upload);
		// All four items are visible for a synced farmer, or in mode 934 when the approval flag is
		// "U"; in every other case only the capture-image item is hidden.
		if (_farmerRegistration != null && _farmerRegistration.isSynced())
		{
			menuItemImgages.setVisible(true);
			menuItemNew.setVisible(true);
			menuItemView.setVisible(true);
			menuItemUpload.setVisible(true);
		}
		else if(_farmerRegistration != null
				&& _mode == FARMER_REGISTRATION_MANUAL_MODE
				&& _pref.getDocumentUploadApprovalFalg().equalsIgnoreCase("U"))
		{
			menuItemImgages.setVisible(true);
			menuItemNew.setVisible(true);
			menuItemView.setVisible(true);
			menuItemUpload.setVisible(true);
		}
		else
		{
			menuItemImgages.setVisible(false);
			menuItemNew.setVisible(true);
			menuItemView.setVisible(true);
			menuItemUpload.setVisible(true);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle action bar item clicks here.
		switch (item.getItemId())
		{
			case R.id.menu_farm_reg_capture_img_new:
				takeNewPhoto();
				break;

			case R.id.menu_farm_reg_capture_img_upload:
				// Upload needs a saved farmer with a TAC id; the "ID" image count is checked
				// first, and only then are the unsynced "ID" images fetched and handed to
				// executeUploadImageTask.
				if (_farmerRegistration != null)
				{
					if (!TextUtils.isEmpty(_farmerRegistration.getFarmerTacId()))
					{
						final int imageCount = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(FarmerRegistrationActivity.this, _farmerRegistration.getIdProofNumber(), _farmerRegistration.getIdProofType(), "ID", _farmerRegistration.getFarmerTacId());
						ArrayList<ModelLandImageItem> farmerImageItemList = new ArrayList<>();
						if (imageCount > 0)
						{
							farmerImageItemList = DatabaseUtils.getFarmerUnsyncedImagesByType(FarmerRegistrationActivity.this, _farmerRegistration.getFarmerTacId(), "ID");
							executeUploadImageTask(farmerImageItemList);
						} else
						{
							DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.app_name, "No images to capture").show();
						}
					}
					else
					{
						DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.app_name, "Please Sync the farmer details First and try to upload photos..!!").show();
					}
				}
				else
				{
					DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, "Please Save Farmer Details First").show();
				}
				break;
			case R.id.menu_farm_reg_capture_img_view:
				// The viewer receives the TAC id when one exists and the ID proof number
				// otherwise, always with image type "ID".
				Intent intennt = new Intent(this, ViewFarmerImages.class);
				if (_farmerRegistration != null)
				{
					if (!TextUtils.isEmpty(_farmerRegistration.getFarmerTacId()))
					{
						intennt.putExtra("_ftacid", _farmerRegistration.getFarmerTacId());
					} else
					{
						intennt.putExtra("_idProofNo", _farmerRegistration.getIdProofNumber());
					}
				} else
				{
					DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, "Please Save Farmer Details First").show();
					break;
				}
				intennt.putExtra("_imageType", "ID");
				startActivity(intennt);
				break;
			default:
				break;
		}

		// Every selection, handled or not, is also passed to the superclass.
		return super.onOptionsItemSelected(item);
	}

	private void initActionBar()
	{
		Toolbar mToolbar = findViewById(R.id.toolbar_farm_reg);
		setSupportActionBar(mToolbar);
		// DISPLAY_SHOW_CUSTOM replaces the default title with the custom layout, and the title
		// text and the pending button are looked up inside that view.
		getSupportActionBar().setCustomView(R.layout.layout_farmer_registration_title_bar);
		getSupportActionBar().setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
		txtTitleBarText = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.layout_farm_reg_title_bar_txt_title);
		BtnPendingFarmer = (ImageButton) getSupportActionBar().getCustomView().findViewById(R.id.layout_farm_reg_title_bar_pending_details_farmer);

		getSupportActionBar().setDisplayShowHomeEnabled(true);
		ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.app_theme_color));
		getSupportActionBar().setBackgroundDrawable(colorDrawable);

		modifyFarmer = (ImageButton) findViewById(R.id.modify_farmer);

		// The modify button is hidden for a synced farmer and shown when there is none; an
		// unsynced farmer keeps the visibility set in the layout.
		if(_farmerRegistration != null && _farmerRegistration.isSynced())
			modifyFarmer.setVisibility(View.GONE);
		else if(_farmerRegistration == null)
			modifyFarmer.setVisibility(View.VISIBLE);

		BtnPendingFarmer.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Opens the pending list with the current farmer, which may be null, and closes
				// this screen.
				Intent intent = new Intent(FarmerRegistrationActivity.this, PendingFarmerRegistrationActivity.class);
				intent.putExtra("_obj", _farmerRegistration);
				startActivity(intent);
				finish();

			}
		});

		modifyFarmer.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The farmer is wrapped in a ModelFarmerRegistrationResponse under
				// "_farmerRegistration" for the modification screen, and this screen then closes.
				Intent intent = new Intent(FarmerRegistrationActivity.this, FarmerModificationActivity.class);
				ModelFarmerRegistrationResponse obj = new ModelFarmerRegistrationResponse();
				obj.setFarmerObject(_farmerRegistration);
				intent.putExtra("_farmerRegistration", obj);
				startActivity(intent);
				finish();
			}
		});

	}

    /*
     * Builds the farmer registration form screen. initUI looks up every view, attaches input filters
     * and the click, focus and selection listeners held in fields, fills the category and
     * document-type spinners, and decides which rows and buttons show. The listener fields,
     * blockingFilter, mMessageReceiver and _pref are all read during initUI, so they must be in place
     * before it runs. DatabaseUtils supplies the state name, the document types and the pending status
     * of the current farmer. performFlagBasisForAllApps runs last and hides the date-of-birth, PAN and
     * ration rows when the preferences flag is off.
     */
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
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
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

    /*
     * Fills a farmer registration form from a stored record and looks up talukas for the form, either
     * by pincode or by state and district. setupData copies every field of _farmerRegistration into
     * the widgets, shows a masked ID number, and either loads the profile photo from local storage or
     * queues a download. The lookup methods run FetchTalukaForPincodeTask or FetchTalukaTask as
     * AsyncTasks. Their RequestCallback reacts to error codes in one of three ways: it resets the
     * business socket and reruns the request through a RouteTask, it logs the user out, or it offers a
     * Retry dialog. A successful pincode lookup reloads LocationList from the local database and hands
     * it to SetDataOnPin. _pref, fileManager and the widgets are dereferenced without checks, so they
     * must be assigned before setupData runs.
     * setupData and the taluka lookups share the form widgets and the registration state; the
     * lookup callbacks run on the UI thread and write straight into those fields.
     */
    /**
     * Does nothing when _farmerRegistration is null. Otherwise it fills the photo, the ID proof,
     * the personal fields and the age in that order, then marks the loaded ID as valid and hashed.
     */
    private void setupData() {
        if (_farmerRegistration != null) {

            // The photo logic runs only when the preference allows the camera for registration and
            // the record names an image. Otherwise the photo views keep their current visibility.
            if (_pref.getIsCameraFlagForRegistration() && _farmerRegistration.getImagePathName() != null) {

                tempProfileImg = _farmerRegistration.getImagePathName();
                deleteTempFile = new File(fileManager.getProfileImageFilePath(_farmerRegistration.getImagePathName()));
                relativeLayoutForImageView.setVisibility(View.VISIBLE);
                imagePhotoDisplay.setVisibility(View.VISIBLE);

                // The database check is keyed on the ID proof number, the ID proof type and the
                // TAC id. If it reports no stored profile, neither the local load nor the download
                // is attempted.
                if (DatabaseUtils.isFarmerRegistrationImageProfileExist(this, _farmerRegistration.getIdProofNumber()
                        , _farmerRegistration.getIdProofType(), _farmerRegistration.getFarmerTacId())) {

                    if (Utils.getBitmapFromFile(_farmerRegistration.getImagePathName()) != null) {

                        File file = new File(fileManager.getProfileImageFilePath(_farmerRegistration.getImagePathName()));
                        // Picasso loads the file asynchronously into the circular view, so the
                        // image may appear after setupData returns.
                        Picasso.with(this).load(file).into(imagePhotoDisplay);

                        // Once the record is synced the insert control is hidden, so the user can
                        // no longer replace the photo from this screen.
                        if (_farmerRegistration.isSynced()) {
                            imagePhotoInsert.setVisibility(View.GONE);
                        } else {
                            imagePhotoInsert.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // Profile image is missing locally, download it
                        ArrayList<ModelLandImageItem> list = new ArrayList<ModelLandImageItem>();
                        // The one-item download list points at the same path that the display
                        // branch above reads,
                        // fileManager.getProfileImageFilePath(getImagePathName()). It is tagged
                        // with image type "FP".
                        ModelLandImageItem item = new ModelLandImageItem();
                        item.setLocalPath(fileManager.getProfileImageFilePath(_farmerRegistration.getImagePathName()));
                        item.setImageType("FP");
                        list.add(item);

                        // Without a network only a dialog is shown; the photo view stays visible
                        // but empty.
                        if (Utils.isNetworkAvailable(this)) {
                            executeDownlaodProfileImageTask(list);
                        } else {
                            DialogUtils.getSimpleDialog(this
                                    , R.string.farm_reg_title
                                    , R.string.app_err_network_unavailable).show();
                        }
                    }
                }
            }

            if (_farmerRegistration.getIdProofType().equalsIgnoreCase("AD")) {

                // The text comes from Utils.getMaskedAadharNumber(), not from the record's own ID
                // number. The split must yield at least three parts, or reading parts[2] throws.
                String[] parts = splitByNumber(Utils.getMaskedAadharNumber(), 4);
                etdAadharNo01.setText(parts[0]);
                etdAadharNo02.setText(parts[1]);
                etdAadharNo03.setText(parts[2]);
                lnAdharNo.setVisibility(View.VISIBLE);
                edtIdNumber.setVisibility(View.GONE);

            } else if (_farmerRegistration.getIdProofType().equalsIgnoreCase("ID")) {

                // For "ID" records the single field gets the masked number, and the asterisk
                // transformation hides its characters on screen.
                edtIdNumber.setText(Utils.getMaskedAadharNumber());
                lnAdharNo.setVisibility(View.GONE);
                edtIdNumber.setTransformationMethod(new AsteriskPasswordTransformationMethod());
                edtIdNumber.setVisibility(View.VISIBLE);
            }

            edtFirstName.setText(_farmerRegistration.getFirstName());
            edtState.setText(_farmerRegistration.getStateName());

            // An age of 0 or less leaves the field blank. The date-of-birth block further down may
            // overwrite this value.
            if (_farmerRegistration.getAge() > 0) {
                edtAge.setText("" + _farmerRegistration.getAge());
            } else {
                edtAge.setText("");
            }

            // Manual records pick gender from the spinner, positioned at the index of the stored
            // gender in the farm_reg_gender array. Other records show the stored text in edtGender
            // instead.
            if (_farmerRegistration.isManual()) {
                spnGender.setVisibility(View.VISIBLE);
                edtGender.setVisibility(View.GONE);
                spnGender.setSelection(Utils.getIndex(_farmerRegistration.getGender()
                        , getResources().getStringArray(R.array.farm_reg_gender)));
            } else {
                edtGender.setText(_farmerRegistration.getGender());
                spnGender.setVisibility(View.GONE);
                edtGender.setVisibility(View.VISIBLE);
            }

            // The codes are kept in fields; the state-name lookup on the next line discards its
            // result.
            stateCode = _farmerRegistration.getState();
            districtCode = _farmerRegistration.getDistrict();
            DatabaseUtils.getStateNameFromStateCode(this, stateCode);

            edtMobileNo.setText(_farmerRegistration.getMobileNumber());
            edtDistrict.setText(_farmerRegistration.getDistrictName());
            edtTaluka.setText(_farmerRegistration.getTaluka());
            edtAddress.setText(_farmerRegistration.getAddress());
            edtPincode.setText(_farmerRegistration.getPincode());
            // Keeps the pincode exactly as loaded from the record.
            oldPincode = _farmerRegistration.getPincode();

            // Village, document type, category, ration number and PAN are each filled inside their
            // own try. A failure in one field leaves it at its previous value and the rest of the
            // form still gets filled.
            try {
                edtVillage.setText(_farmerRegistration.getVillage());
            } catch (Exception ex) {
            }

            try {
                ArrayList<String> docTypeCodes = DatabaseUtils.getDropDownCodeOfFarmerRegistration(this);
                // Prepending "-Select-" shifts every database code up by one. For example, the
                // first code gets index 1, and that index becomes the spinner position.
                docTypeCodes.add(0, "-Select-");
                spnDocType.setSelection(Utils.getIndex(_farmerRegistration.getIdProofType(), docTypeCodes));
            } catch (Exception ex) {
            }

            try {
                spnCategory.setSelection(Utils.getIndex(_farmerRegistration.getCategoryName(), farmerCategoryNameList));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // A stored date is split on "-" and its three parts are passed to Utils.getAge in the
            // order they appear. For example, "05-08-1980" gives 5, 8, 1980. A non-numeric part or
            // fewer than three parts throws; the error is only printed and the age from above
            // stays.
            if (!TextUtils.isEmpty(_farmerRegistration.getDateofbirth())) {

                edtDateOfBirth.setText(_farmerRegistration.getDateofbirth());
                try {
                    String[] dateParts = _farmerRegistration.getDateofbirth().split("-");
                    int first = Integer.parseInt(dateParts[0]);
                    int second = Integer.parseInt(dateParts[1]);
                    int third = Integer.parseInt(dateParts[2]);
                    edtAge.setText(Utils.getAge(first, second, third));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } else if (!_pref.getFarmerAgeVisibilityFlag()) {
                // With no date of birth and the age-visibility flag off, the raw age is shown even
                // when it is 0. For example, age 0 shows "0" and overrides the blank set earlier.
                edtAge.setText(String.valueOf(_farmerRegistration.getAge()));
            } else {
                // With no date and the flag on, both the date and age fields are cleared.
                edtDateOfBirth.setText("");
                edtAge.setText("");
            }

            try {
                edtRationNo.setText(_farmerRegistration.getRationno());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                edtPanNo.setText(_farmerRegistration.getPanno());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (_farmerRegistration.getIdProofType().equalsIgnoreCase("AD")) {
                if (_mode == FARMER_REGISTRATION_PC_MODE) {
                    String[] parts = splitByNumber(Utils.getMaskedAadharNumber(), 4);
                    etdAadharNo01.setText(parts[0]);
                    etdAadharNo02.setText(parts[1]);
                    etdAadharNo03.setText(parts[2]);
                } else {
                    String[] parts = splitByNumber(Utils.getMaskedAadharNumber(), 4);
                    etdAadharNo01.setText(parts[0]);
                    etdAadharNo02.setText(parts[1]);
                    etdAadharNo03.setText(parts[2]);
                }
            } else if (_farmerRegistration.getIdProofType().equalsIgnoreCase("ID")) {
                if (_mode == FARMER_REGISTRATION_PC_MODE) {
                    edtIdNumber.setText(Utils.getMaskedAadharNumber());
                } else {
                    edtIdNumber.setText(Utils.getMaskedAadharNumber());
                }
            }

            // Both flags are set only after every field is filled, so they mark the loaded ID as
            // already checked.
            ishashed = true;
            isAdharValid = true;
        }
    }

    /**
     * Runs FetchTalukaForPincodeTask on the thread pool with the trimmed pincode text. The
     * callback shows a blocking progress dialog on start, and on success reloads LocationList and
     * calls SetDataOnPin.
     */
    protected void executeFetchTalukasOnPin() {

        (new FetchTalukaForPincodeTask(this, new RequestCallback() {

            // Kept in the anonymous callback so that onStart and onComplete share the same dialog
            // instance.
            private ProgressDialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(FarmerRegistrationActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Fetching Talukas for Pincode...");
                progressDialog.show();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {

                // For codes 915 and -9999 the request is not retried directly. The business socket
                // is reset first, then the lookup is sent again through
                // executeFetchTalukasOnPinRouteProcess.
                if ((errorCode == Constants.ErrorCode.USER_NOT_LOGGED_IN) || (errorCode == Constants.TransCodes.TC_ERROR_SERVER_DOWN)) {

                    NetworkUtils.resetBusinessSocket();
                    executeFetchTalukasOnPinRouteProcess();

                } else if (errorCode == 542) {

                    // For code 542 the dialog logs the user out on any button, because confirmed
                    // is not checked here.
                    DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this
                            , R.string.app_name
                            , errorMessage + "\n LOGGING OUT OF APPLICATION..!!"
                            , new AlertDialogListener() {

                                public void onConfirmed(boolean confirmed) {
                                    Utils.logoutFromApplication(FarmerRegistrationActivity.this);
                                }
                            }).show();

                } else if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {

                    // For code -45632 the user gets a Retry dialog. Confirming resets the socket
                    // and reruns this whole method when a network is available. Otherwise a
                    // no-network dialog is shown and SetDataOnPin runs with whatever LocationList
                    // already holds.
                    DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this
                            , R.string.farm_reg_title
                            , errorMessage
                            , "Retry"
                            , new AlertDialogListener() {
                                public void onConfirmed(boolean confirmed) {

                                    if (confirmed) {

                                        NetworkUtils.resetBusinessSocket();

                                        if (Utils.isNetworkAvailable(FarmerRegistrationActivity.this)) {

                                            executeFetchTalukasOnPin();

                                        } else {

                                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this
                                                    , R.string.farm_reg_title
                                                    , "No Network Available"
                                            ).show();
                                            SetDataOnPin();
                                        }
                                    }
                                }
                            }).show();

                } else {
                    // Other codes show the server's message, or a generic incorrect-response
                    // string when the message is blank. If errorMessage is null, the trim throws
                    // and the exception is only logged.
                    try {

                        if (!TextUtils.isEmpty(errorMessage.trim())) {

                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this
                                    , R.string.farm_reg_title
                                    , errorMessage).show();

                        } else {

                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this
                                    , R.string.farm_reg_title
                                    , getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                        }

                    } catch (Exception ex) {
                        Logger.log(ex);
                    }
                }
            }

            @Override
            public void onProgress(int currentval, int outof) {

            }

            @Override
            public void onComplete(Object obj) {

                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                // The task's result object is not read; the talukas are always read back from the
                // local database for the pincode text.
                LocationList = DatabaseUtils.getTalukaByPin(FarmerRegistrationActivity.this,
                        edtPincode.getText().toString());

                SetDataOnPin();
            }
        })).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, edtPincode.getText().toString().trim());
    }

    /**
     * Builds a second FetchTalukaForPincodeTask but does not execute it here. The task is handed
     * to RouteTask together with the trimmed pincode, and RouteTask runs on the serial executor,
     * so it queues behind other serial AsyncTasks. The task's onStart is empty, so this path shows
     * no progress; on success it reloads LocationList and calls SetDataOnPin.
     */
    protected void executeFetchTalukasOnPinRouteProcess() {
        FetchTalukaForPincodeTask task = new FetchTalukaForPincodeTask(this, new RequestCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                // A Retry on this path goes back to executeFetchTalukasOnPin, the full path with
                // its progress dialog, not back to the route process.
                if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {

                    DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this
                            , R.string.farm_reg_title
                            , errorMessage
                            , "Retry"
                            , new AlertDialogListener() {
                                public void onConfirmed(boolean confirmed) {

                                    if (confirmed) {

                                        NetworkUtils.resetBusinessSocket();

                                        if (Utils.isNetworkAvailable(FarmerRegistrationActivity.this)) {

                                            executeFetchTalukasOnPin();

                                        } else {

                                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this
                                                    , R.string.farm_reg_title
                                                    , "No Network Available"
                                            ).show();
                                            SetDataOnPin();
                                        }
                                    }
                                }
                            }).show();

                } else if (errorCode == 542) {

                    DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this
                            , R.string.app_name
                            , errorMessage + "\n LOGGING OUT OF APPLICATION..!!"
                            , new AlertDialogListener() {

                                public void onConfirmed(boolean confirmed) {
                                    Utils.logoutFromApplication(FarmerRegistrationActivity.this);
                                }
                            }).show();

                } else {
                    try {

                        if (!TextUtils.isEmpty(errorMessage.trim())) {

                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this
                                    , R.string.farm_reg_title
                                    , errorMessage).show();

                        } else {

                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this
                                    , R.string.farm_reg_title
                                    , getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                        }

                    } catch (Exception ex) {
                        Logger.log(ex);
                    }
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int currentval, int outof) {

            }

            @Override
            public void onComplete(Object result) {
                LocationList = DatabaseUtils.getTalukaByPin(FarmerRegistrationActivity.this,
                        edtPincode.getText().toString());

                SetDataOnPin();
            }
        });

        (new RouteTask(this, null, new RequestCallback() {
            // RouteTask's own errors have no Retry option. They either log out or show a message.
            @Override
            public void onError(int errorCode, String errorMessage) {
                try {

                    // Unlike the task callbacks, this logout happens only when the dialog is
                    // confirmed.
                    if (errorCode == 542) {

                        DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this
                                , R.string.app_name
                                , errorMessage + "\n LOGGING OUT OF APPLICATION..!!"
                                , new AlertDialogListener() {

                                    public void onConfirmed(boolean confirmed) {
                                        if (confirmed)
                                            Utils.logoutFromApplication(FarmerRegistrationActivity.this);
                                    }
                                }).show();

                    } else if (!TextUtils.isEmpty(errorMessage.trim())) {

                        DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this
                                , R.string.farm_reg_title
                                , errorMessage).show();

                    } else {

                        DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this
                                , R.string.farm_reg_title
                                , getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                    }
                } catch (Resources.NotFoundException ex) {
                    // Only resource lookup failures are caught here.
                    ex.printStackTrace();
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int currentval, int outof) {

            }

            @Override
            public void onComplete(Object result) {

            }
        }, task, edtPincode.getText().toString().trim())).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Resolves the state code from the typed state name, then the district code from that state
     * code and the typed district name. The request then runs through FetchTalukaTask on the
     * thread pool. Because the codes are resolved from the current text, edits to the state or
     * district fields take effect on every call, including retries.
     */
    protected void executeFetchTaluka() {

        // Declared final so the error callback can pass this same two-element list, state code at
        // index 0 and district code at index 1, to executeFetchTalukaRouteProcess.
        final ArrayList<String> params = new ArrayList<String>();

        // This local shadows the stateCode field, and districtCode below shadows its field too, so
        // setupData's stored codes are not used here.
        String stateCode = DatabaseUtils.getStateCodeFromName(this, edtState.getText().toString().trim());
        String districtCode = DatabaseUtils.getDistrictCodeFromStateCodeAndDistrictName(FarmerRegistrationActivity.this
                , stateCode
                , edtDistrict.getText().toString().trim());

        params.add(0, stateCode);
        params.add(1, districtCode);

        (new FetchTalukaTask(this, new RequestCallback() {

            private ProgressDialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(FarmerRegistrationActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {

                // The same codes as in the pincode lookup trigger a socket reset and a reroute,
                // reusing the already resolved params rather than resolving them again.
                if ((errorCode == Constants.ErrorCode.USER_NOT_LOGGED_IN) || (errorCode == Constants.TransCodes.TC_ERROR_SERVER_DOWN)) {

                    NetworkUtils.resetBusinessSocket();
                    executeFetchTalukaRouteProcess(params);

                } else if (errorCode == 542) {

                    DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this
                            , R.string.app_name
                            , errorMessage + "\n LOGGING OUT OF APPLICATION..!!"
                            , new AlertDialogListener() {

                                public void onConfirmed(boolean confirmed) {
                                    Utils.logoutFromApplication(FarmerRegistrationActivity.this);
                                }
                            }).show();

                } else if(errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {

                    // Confirming Retry with a network available calls executeFetchTaluka again,
                    // which re-resolves both codes from the fields. Without a network only a
                    // dialog is shown.
                    DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this
                            , R.string.farm_reg_title
                            , errorMessage
                            , "Retry"
                            , new AlertDialogListener() {
                                public void onConfirmed(boolean confirmed) {

                                    if (confirmed) {

                                        NetworkUtils.resetBusinessSocket();

                                        if (Utils.isNetworkAvailable(FarmerRegistrationActivity.this)) {
                                            executeFetchTaluka();
                                        } else {
                                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this
                                                    , R.string.farm_reg_title
                                                    , R.string.app_err_network_unavailable).show();
                                        }
                                    }
                                }
                            }).show();

                } else {
                    try {

                        if (!TextUtils.isEmpty(errorMessage.trim())) {

                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this
                                    , R.string.farm_reg_title
                                    , errorMessage).show();

                        } else {

                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this
                                    , R.string.farm_reg_title
                                    , getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                        }
                    } catch (Exception ex) {
                        Logger.log(ex);
                    }
                }
            }

            @Override
            public void onProgress(int currentval, int outof) {

            }

            @Override
            public void onComplete(Object result) {

                // Success only closes the progress dialog; this callback neither reads the task
                // result nor updates any field.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        })).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);

    }

    /*
     * Drives a farmer registration screen whose layout and editability depend on what the launching
     * intent carries. handleIntent reads the "_obj" registration model and sets _mode, along with
     * flags saying whether the record is new, scanned or already validated. handleUI reads those
     * fields, so it must run after handleIntent: it shows, hides and input-filters the form for that
     * mode and then fills it. District and taluka lists are fetched for the typed state, and a direct
     * district fetch falls back to a RouteTask-based fetch on some error codes. isStateValid and
     * isDistrictValid check typed names against the local database.
     */
    /**
     * Applies the per-mode layout in one pass: visibility of buttons and sections first, then
     * input filters, then setupData and SetPinCodeData, and finally the isFromScan override, which
     * comes last so that nothing called earlier can make the fetch buttons visible again.
     */
    private void handleUI() {
        // Runs before the mode check, so the bank-details button is hidden in every mode when this
        // flag is set.
        if (DatabaseUtils.getAdharPaymentFlag(FarmerRegistrationActivity.this)) {
            btnCaptureBankDetails.setVisibility(View.GONE);
        }

        // A new registration hides the detail form and the save and sync buttons and shows only
        // layoutActions; gender is shown as a text field rather than the spinner.
        if (_mode == FARMER_REGISTRATION_SCANNED_MODE) {
            btnSave.setVisibility(View.INVISIBLE);
            btnSync.setVisibility(View.INVISIBLE);
            layoutFarmerdetails.setVisibility(View.GONE);
            tableRowVTC.setVisibility(View.GONE);
            tableRowIdType.setVisibility(View.GONE);
            modifyFarmer.setVisibility(View.GONE);
            layoutActions.setVisibility(View.VISIBLE);
            edtGender.setVisibility(View.VISIBLE);
            spnGender.setVisibility(View.GONE);
            edtPincode.setOnFocusChangeListener(onPincodeFocusChangeListener);

        } else if (_mode == FARMER_REGISTRATION_SCANNED_MANUAL) {
            // A saved but unsynced scanned record can be edited and then saved or synced, with the
            // detail form shown and the action layout hidden.
            btnSave.setVisibility(View.VISIBLE);
            btnSync.setVisibility(View.VISIBLE);
            // A manual record uses the gender spinner and a scanned one uses the text field; any
            // exception from reading the record, such as a null model, falls back to the text
            // field.
            try {
                if (_farmerRegistration.isManual()) {
                    edtGender.setVisibility(View.GONE);
                    spnGender.setVisibility(View.VISIBLE);

                } else {
                    edtGender.setVisibility(View.VISIBLE);
                    spnGender.setVisibility(View.GONE);

                }
            } catch (Exception e) {
                edtGender.setVisibility(View.VISIBLE);
                spnGender.setVisibility(View.GONE);
            }
            layoutFarmerdetails.setVisibility(View.VISIBLE);
            tableRowVTC.setVisibility(View.VISIBLE);
            tableRowIdType.setVisibility(View.VISIBLE);
            layoutActions.setVisibility(View.GONE);
            modifyFarmer.setVisibility(View.GONE);
            // The image area is only ever made visible here, never hidden, so it keeps whatever
            // visibility the layout gave it when the flag is off.
            if (_pref.getIsCameraFlagForRegistration()) {
                relativeLayoutForImageView.setVisibility(View.VISIBLE);
            }
            // setEnableUIFields is called in every branch except the new-registration one.
            setEnableUIFields();

        } else if (_mode == FARMER_REGISTRATION_MANUAL_MODE) {
            // A saved manual record gets the same layout as a saved scanned one, except that
            // gender always uses the spinner.
            btnSave.setVisibility(View.VISIBLE);
            btnSync.setVisibility(View.VISIBLE);
            layoutFarmerdetails.setVisibility(View.VISIBLE);
            tableRowVTC.setVisibility(View.VISIBLE);
            tableRowIdType.setVisibility(View.VISIBLE);
            edtGender.setVisibility(View.GONE);
            spnGender.setVisibility(View.VISIBLE);
            layoutActions.setVisibility(View.GONE);
            modifyFarmer.setVisibility(View.GONE);

            if (_pref.getIsCameraFlagForRegistration()) {
                relativeLayoutForImageView.setVisibility(View.VISIBLE);
            }
            setEnableUIFields();

        } else {
            // The synced view mode shows the filled form read-only in layout terms: no scan, sync,
            // save or fetch buttons, only modifyFarmer to start editing.
            btnScan.setVisibility(View.GONE);
            btnManualReg.setVisibility(View.GONE);
            layoutActions.setVisibility(View.GONE);
            layoutFarmerdetails.setVisibility(View.VISIBLE);
            tableRowVTC.setVisibility(View.VISIBLE);
            tableRowIdType.setVisibility(View.VISIBLE);
            edtGender.setVisibility(View.VISIBLE);
            btnSync.setVisibility(View.GONE);
            spnGender.setVisibility(View.GONE);
            btnfetchDistrict.setVisibility(View.INVISIBLE);
            btnfetchTaluka.setVisibility(View.INVISIBLE);
            btnfetchPincode.setVisibility(View.INVISIBLE);
            btnSave.setVisibility(View.INVISIBLE);
            modifyFarmer.setVisibility(View.VISIBLE);
            setEnableUIFields();

        }

        // Synced records keep whatever filters the layout defines; every other mode replaces them
        // with upper-case forcing plus length caps, for example at most 35 characters for the name
        // and 1 for gender.
        if (_mode != FARMER_REGISTRATION_PC_MODE) {
            edtFirstName.setFilters(new InputFilter[]{new InputFilter.AllCaps(),
                    new InputFilter.LengthFilter(35), blockingFilter});
            edtGender.setFilters(new InputFilter[]{new InputFilter.AllCaps(),
                    new InputFilter.LengthFilter(1)});
            edtState.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            edtDistrict.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            edtTaluka.setFilters(new InputFilter[]{new InputFilter.AllCaps(),
                    new InputFilter.LengthFilter(25)});
            edtVillage.setFilters(new InputFilter[]{new InputFilter.AllCaps(),
                    new InputFilter.LengthFilter(20), blockingFilter});
            edtAddress.setFilters(new InputFilter[]{new InputFilter.AllCaps(), blockingFilter});
        }

        // Runs after the filters are set. Text that setupData puts into a field is then also
        // passed through those filters.
        setupData();
        SetPinCodeData();

        // Only true for the saved scanned mode, and it overrides that branch, which never touched
        // these buttons.
        if (isFromScan) {
            btnfetchDistrict.setVisibility(View.INVISIBLE);
            btnfetchTaluka.setVisibility(View.INVISIBLE);
            btnfetchPincode.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fetches talukas indirectly: a FetchTalukaTask is built with its own error handling and
     * handed to a RouteTask, which runs it with params on the serial executor. The RouteTask
     * callback handles errors at the routing level.
     */
    protected void executeFetchTalukaRouteProcess(final ArrayList<String> params) {
        // This callback deals only with errors raised by the taluka fetch itself; both onComplete
        // bodies are empty, so this method does nothing with a successful result.
        FetchTalukaTask fetchTalukats = new FetchTalukaTask(
                FarmerRegistrationActivity.this, new RequestCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int current, int max) {

            }

            @Override
            public void onError(int code, String error) {

                // For -45632 the user is offered "Retry". Confirming resets the business socket
                // and restarts with executeFetchTaluka, not with this route method, but only if a
                // network is available; otherwise a network-unavailable message is shown.
                if (code == Constants.ErrorCode.INCORRECT_RESPONSE) {
                    DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, error,
                            "Retry", new AlertDialogListener() {

                                @Override
                                public void onConfirmed(boolean success) {
                                    if (success) {
                                        NetworkUtils.resetBusinessSocket();
                                        if (Utils.isNetworkAvailable(FarmerRegistrationActivity.this)) {
                                            executeFetchTaluka();
                                        } else {
                                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this,
                                                    R.string.farm_reg_title,
                                                    R.string.app_err_network_unavailable).show();
                                        }
                                    }
                                }
                            }).show();

                } else if (code == 542) {
                    // For 542 the server's message is shown with a logout notice, and confirming
                    // the dialog logs out whatever the value of success.
                    DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.app_name,
                            error + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {

                                @Override
                                public void onConfirmed(boolean success) {
                                    Utils.logoutFromApplication(FarmerRegistrationActivity.this);
                                }
                            }).show();

                } else {
                    // Any exception while building the message, including error being null, is
                    // logged instead of escaping the callback; a blank message falls back to the
                    // generic bad-response text.
                    try {
                        if (!TextUtils.isEmpty(error.trim())) {
                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title,
                                    error).show();

                        } else {
                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title,
                                    getResources().getString(R.string.app_err_incorrect_response_from_server))
                                    .show();
                        }
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }
            }

            @Override
            public void onComplete(Object result) {

            }
        });
        // The RouteTask is given the prepared taluka task and the same params, and it runs on
        // AsyncTask's serial executor, so it queues behind other serial tasks.
        new RouteTask(FarmerRegistrationActivity.this, null, new RequestCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int current, int max) {

            }

            @Override
            public void onError(int code, String error) {
                try {
                    if (code == 542) {
                        DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.app_name,
                                error + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {

                                    @Override
                                    public void onConfirmed(boolean success) {

                                        // At this level the logout after a 542 happens only when
                                        // the dialog reports success true, whereas the fetch-level
                                        // handler above logs out on any confirmation.
                                        if (success) {
                                            Utils.logoutFromApplication(FarmerRegistrationActivity.this);

                                        }
                                    }
                                }).show();

                    } else {
                        if (!TextUtils.isEmpty(error.trim())) {
                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title,
                                    error).show();

                        } else {
                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title,
                                    getResources().getString(R.string.app_err_incorrect_response_from_server))
                                    .show();
                        }
                    }
                } catch (Exception e) {
                    Logger.log(e);
                }

            }

            @Override
            public void onComplete(Object result) {

            }
        }, fetchTalukats, params).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

    }

    // fetches the districts through the routing task
    protected void executeFetchDistrictRouteProcess(final ArrayList<String> params) {
        // Same arrangement as the taluka method: the district fetch's own error handling lives in
        // this callback, and retrying after -45632 re-enters through the direct
        // executeFetchDistrict path.
        FetchDistrictTask fetchDistrict = new FetchDistrictTask(
                FarmerRegistrationActivity.this, new RequestCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int current, int max) {
            }

            @Override
            public void onError(int code, String error) {
                if (code == Constants.ErrorCode.INCORRECT_RESPONSE) {
                    DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, error,
                            "Retry", new AlertDialogListener() {

                                @Override
                                public void onConfirmed(boolean success) {
                                    if (success) {
                                        NetworkUtils.resetBusinessSocket();

                                        if (Utils.isNetworkAvailable(FarmerRegistrationActivity.this)) {
                                            executeFetchDistrict();
                                        } else {
                                            DialogUtils.getSimpleDialog(
                                                    FarmerRegistrationActivity.this, R.string.farm_reg_title,
                                                    R.string.app_err_network_unavailable).show();

                                        }
                                    }
                                }
                            }).show();

                } else if (code == 542) {
                    DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.app_name,
                            error + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {

                                @Override
                                public void onConfirmed(boolean success) {
                                    Utils.logoutFromApplication(FarmerRegistrationActivity.this);
                                }
                            }).show();

                } else {
                    try {
                        if (!TextUtils.isEmpty(error.trim())) {
                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title,
                                    error).show();

                        } else {
                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title,
                                    getResources().getString(R.string.app_err_incorrect_response_from_server))
                                    .show();
                        }
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }
            }

            @Override
            public void onComplete(Object result) {
            }
        });

        // Routing-level errors for the district fetch: 542 leads to logout on a successful
        // confirmation, and any other code shows the server message or the generic bad-response
        // text.
        new RouteTask(FarmerRegistrationActivity.this, null, new RequestCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int current, int max) {
            }

            @Override
            public void onError(int code, String error) {
                try {

                    if (code == 542) {

                        DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.app_name,
                                error + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {

                                    @Override
                                    public void onConfirmed(boolean success) {
                                        if (success) {
                                            Utils.logoutFromApplication(FarmerRegistrationActivity.this);

                                        }

                                    }
                                }).show();

                    } else {
                        if (!TextUtils.isEmpty(error.trim())) {
                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title,
                                    error).show();

                        } else {
                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title,
                                    getResources().getString(R.string.app_err_incorrect_response_from_server))
                                    .show();
                        }
                    }
                } catch (Exception e) {
                    Logger.log(e);
                }

            }

            @Override
            public void onComplete(Object result) {
            }
        }, fetchDistrict, params).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

    }

    /**
     * Fetches districts for the typed state directly on the thread pool, showing a modal progress
     * dialog while it runs. Codes 915 and -9999 reset the business socket and hand the same params
     * to executeFetchDistrictRouteProcess as a fallback.
     */
    protected void executeFetchDistrict() {
        // The params are positional: index 0 holds the trimmed state name and index 1 an empty
        // string. The same list is passed on unchanged to the route fallback.
        final ArrayList<String> params = new ArrayList<String>();
        params.add(0, edtState.getText().toString().trim());
        params.add(1, "");
        new FetchDistrictTask(FarmerRegistrationActivity.this, new RequestCallback() {
            // Kept in the callback so that onComplete can dismiss the same dialog that onStart
            // created.
            private ProgressDialog progressDialog;

            @Override
            public void onStart() {
                // The dialog cannot be cancelled, so it stays up until onComplete dismisses it.
                progressDialog = new ProgressDialog(FarmerRegistrationActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
            }

            @Override
            public void onProgress(int current, int max) {
            }

            @Override
            public void onError(int code, String error) {
                if (code == Constants.ErrorCode.USER_NOT_LOGGED_IN || code == Constants.TransCodes.TC_ERROR_SERVER_DOWN) {
                    // retry the request through the routing task
                    NetworkUtils.resetBusinessSocket();
                    // The fallback runs on the serial executor through RouteTask and uses its own
                    // callbacks, so this progress dialog is not reused there.
                    executeFetchDistrictRouteProcess(params);

                } else if (code == 542) {
                    // As in the other handlers, the 542 message gets a logout notice and any
                    // confirmation logs out.
                    DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.app_name,
                            error + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {

                                @Override
                                public void onConfirmed(boolean success) {
                                    Utils.logoutFromApplication(FarmerRegistrationActivity.this);
                                }
                            }).show();

                } else if (code == Constants.ErrorCode.INCORRECT_RESPONSE) {
                    // The Retry path calls this same method again, so each retry builds fresh
                    // params from the state field as it is at that moment.
                    DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, error,
                            "Retry", new AlertDialogListener() {

                                @Override
                                public void onConfirmed(boolean success) {
                                    if (success) {
                                        NetworkUtils.resetBusinessSocket();

                                        if (Utils.isNetworkAvailable(FarmerRegistrationActivity.this)) {
                                            executeFetchDistrict();
                                        } else {
                                            DialogUtils.getSimpleDialog(
                                                    FarmerRegistrationActivity.this, R.string.farm_reg_title,
                                                    R.string.app_err_network_unavailable).show();

                                        }
                                    }
                                }
                            }).show();

                } else {
                    try {
                        if (!TextUtils.isEmpty(error.trim())) {
                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title,
                                    error).show();

                        } else {
                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title,
                                    getResources().getString(R.string.app_err_incorrect_response_from_server))
                                    .show();
                        }
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }
            }

            @Override
            public void onComplete(Object result) {
                // The progress dialog is dismissed only here, and the null and isShowing checks
                // make this harmless if onStart never ran or the dialog is already gone.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /**
     * Returns false and shows exactly one dialog when the state is unusable; checking for an empty
     * field comes first, so a blank entry never reaches the database lookup.
     */
    protected boolean isStateValid() {
        boolean isStateValid = true;
        if (TextUtils.isEmpty(edtState.getText().toString().trim())) {
            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title,
                    str_farmer_registration_mar_lbl_err_state).show();
            isStateValid = false;

        } else if (TextUtils.isEmpty(
                DatabaseUtils.getStateCodeFromName(this, edtState.getText().toString().trim()))) {
            // A typed state such as "XYZ" with no code in the database gives an empty or null
            // code, which TextUtils.isEmpty treats as empty, so validation fails with the
            // select-state message.
            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title,
                    str_farmer_registration_mar_lbl_err_select_state).show();
            isStateValid = false;
        }

        return isStateValid;
    }

    /**
     * The district lookup uses both the state and district text, so a district only counts as
     * valid under the state currently typed. Changing the state can make a district that passed
     * before fail.
     */
    protected boolean isDistrictValid() {
        boolean isDistrictValid = true;
        if (TextUtils.isEmpty(edtDistrict.getText().toString().trim())) {
            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title,
                    str_farmer_registration_mar_lbl_err_dist).show();
            isDistrictValid = false;

        } else if (TextUtils.isEmpty(DatabaseUtils.getDistrictCodeByStateAndDistrictName(this,
                edtState.getText().toString().trim(), edtDistrict.getText().toString().trim()))) {
            // The lookup is keyed on the state name and the district name together, so an existing
            // district paired with the wrong state still fails here.
            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title,
                    str_farmer_registration_mar_lbl_err_select_dist).show();
            isDistrictValid = false;
        }

        return isDistrictValid;
    }

    /**
     * Derives _mode and the related flags from the "_obj" extra: no extras or a null object means
     * a new registration; otherwise synced records are shown for viewing, manual ones open in
     * manual mode, and the rest open as saved scanned records.
     */
    private void handleIntent(Intent i) {
        Bundle b = i.getExtras();
        if (b != null) {
            // The cast throws ClassCastException if "_obj" holds some other type.
            _farmerRegistration = (ModelFarmerRegistration) b.get("_obj");
            if (_farmerRegistration == null) {
                this._mode = FARMER_REGISTRATION_SCANNED_MODE;
                isNewObject = true;

            } else {
                // Synced state is checked before the manual flag, so a synced manual record still
                // opens in view mode.
                if (_farmerRegistration.isSynced()) {
                    this._mode = FARMER_REGISTRATION_PC_MODE;
                    isNewObject = false;
                    // For any existing record the original ID proof values are kept, and both the
                    // hashed and Adhar-valid flags are set true, since the record was handled
                    // before.
                    _oldIdProofType = _farmerRegistration.getIdProofType();
                    _oldIdProofNo = _farmerRegistration.getIdProofNumber();
                    ishashed = true;
                    isAdharValid = true;

                } else {
                    if (_farmerRegistration.isManual()) {
                        this._mode = FARMER_REGISTRATION_MANUAL_MODE;
                        isNewObject = false;
                        _oldIdProofType = _farmerRegistration.getIdProofType();
                        _oldIdProofNo = _farmerRegistration.getIdProofNumber();
                        ishashed = true;
                        isAdharValid = true;
                    } else {
                        // Only this branch sets isFromScan, which later makes handleUI hide the
                        // fetch buttons.
                        isFromScan = true;
                        this._mode = FARMER_REGISTRATION_SCANNED_MANUAL;
                        isNewObject = false;
                        _oldIdProofType = _farmerRegistration.getIdProofType();
                        _oldIdProofNo = _farmerRegistration.getIdProofNumber();
                        ishashed = true;
                        isAdharValid = true;
                    }
                }
            }
        } else {
            // A missing extras bundle is treated the same as a null "_obj": a new registration
            // with no model loaded.
            this._mode = FARMER_REGISTRATION_SCANNED_MODE;
            isNewObject = true;
        }
    }

    /*
     * Drives the enabled and visible state of a farmer registration form from the loaded
     * ModelFarmerRegistration record. setEnableUIFields chooses a mode from the record's manual and
     * synced flags, or a blank-entry mode when no record is loaded, and locks or unlocks each input to
     * match. SetPinCodeData looks up location rows for the record's pincode and either unlocks the
     * state, district and taluka fields for free typing or hands off to SetDataEnabilityOnPin. Both
     * methods read the shared record, isFromScan and onPincodeFocusChangeListener, so the views must
     * be bound before either is called.
     */
    /**
     * Acts only on manual records that are not yet synced; for every other record, and for a null
     * record, it changes nothing.
     */
    private void SetPinCodeData() {
        if (_farmerRegistration != null) {
            if (_farmerRegistration.isManual() && !_farmerRegistration.isSynced()) {
                LocationList = DatabaseUtils.getTalukaByPin(this, _farmerRegistration.getPincode());
                if (LocationList == null || LocationList.size() == 0) {
                    // no record found
                    edtState.setEnabled(true);
                    edtDistrict.setEnabled(true);
                    edtTaluka.setEnabled(true);

                    // Clearing the adapters removes suggestions left over from an earlier lookup;
                    // only the state and district focus listeners are removed, and the taluka
                    // listener is left in place.
                    edtState.setAdapter(null);
                    edtDistrict.setAdapter(null);
                    edtTaluka.setAdapter(null);
                    edtState.setOnFocusChangeListener(null);
                    edtDistrict.setOnFocusChangeListener(null);
                } else {
                    // record found
                    SetDataEnabilityOnPin();
                    // Records the pincode whose lookup succeeded.
                    oldPincode= _farmerRegistration.getPincode();
                }
                // Reattached whichever way the lookup went, so pincode focus handling stays active
                // for manual unsynced records.
                edtPincode.setOnFocusChangeListener(onPincodeFocusChangeListener);
            }
        }
    }

    /**
     * Later setEnabled calls override earlier ones, so each branch's settings take effect after
     * performFlagBasisForAllApps for any field both touch.
     */
    private void setEnableUIFields() {
        if (_farmerRegistration != null) {
            performFlagBasisForAllApps();
            //-------------------------manual-synced--------------------------//
            if (_farmerRegistration.isManual() && _farmerRegistration.isSynced()) {

                // Manual and synced: every input is locked and the date-of-birth picker is hidden.
                edtFirstName.setEnabled(false);
                edtIdNumber.setEnabled(false);
                etdAadharNo01.setEnabled(false);
                etdAadharNo02.setEnabled(false);
                etdAadharNo03.setEnabled(false);
                edtAge.setEnabled(false);
                spnGender.setEnabled(false);
                edtGender.setEnabled(false);
                edtMobileNo.setEnabled(false);
                edtState.setEnabled(false);
                edtDistrict.setEnabled(false);
                edtTaluka.setEnabled(false);
                edtVillage.setEnabled(false);
                edtPincode.setEnabled(false);
                edtAddress.setEnabled(false);
                spnDocType.setEnabled(false);
                spnCategory.setEnabled(false);
                edtRationNo.setEnabled(false);
                edtPanNo.setEnabled(false);
                imgDateOfBirth.setVisibility(View.GONE);

                // getIdProofType is called without a null check here, so the record must carry a
                // proof type; the "AD" match ignores case.
                if (_farmerRegistration.getIdProofType().equalsIgnoreCase("AD")) {
                    edtIdNumber.setVisibility(View.GONE);
                    lnAdharNo.setVisibility(View.VISIBLE);

                    // split the aadhaar number and set in 3 edit text
                    String[] splited = splitByNumber(Utils.getMaskedAadharNumber(), 4);
                    etdAadharNo01.setText(splited[0]);
                    etdAadharNo02.setText(splited[1]);
                    etdAadharNo03.setText(splited[2]);
                    // Only this manual synced branch adds the asterisk transformation; the
                    // non-manual synced branch shows the same values without it.
                    etdAadharNo01.setTransformationMethod(new AsteriskPasswordTransformationMethod());
                    etdAadharNo02.setTransformationMethod(new AsteriskPasswordTransformationMethod());
                    etdAadharNo03.setTransformationMethod(new AsteriskPasswordTransformationMethod());

                } else {
                    edtIdNumber.setVisibility(View.VISIBLE);
                    lnAdharNo.setVisibility(View.GONE);
                    // For a non-Aadhaar proof the single field shows the same value from
                    // Utils.getMaskedAadharNumber().
                    edtIdNumber.setText(Utils.getMaskedAadharNumber());
                    edtIdNumber.setTransformationMethod(new AsteriskPasswordTransformationMethod());
                }
//-----------------------------non-manual-synced------------------------------//
            } else if (_farmerRegistration.isManual() == false && _farmerRegistration.isSynced()) {

                // Non-manual and synced: the same locking as the manual synced case, with the
                // split values set but no asterisk masking.
                edtFirstName.setEnabled(false);
                edtIdNumber.setEnabled(false);
                etdAadharNo01.setEnabled(false);
                etdAadharNo02.setEnabled(false);
                etdAadharNo03.setEnabled(false);
                edtAge.setEnabled(false);
                spnGender.setEnabled(false);
                edtGender.setEnabled(false);
                edtMobileNo.setEnabled(false);
                edtState.setEnabled(false);
                edtDistrict.setEnabled(false);
                edtTaluka.setEnabled(false);
                edtVillage.setEnabled(false);
                edtPincode.setEnabled(false);
                edtAddress.setEnabled(false);
                spnDocType.setEnabled(false);
                spnCategory.setEnabled(false);
                edtRationNo.setEnabled(false);
                edtPanNo.setEnabled(false);
                imgDateOfBirth.setVisibility(View.GONE);

                if (_farmerRegistration.getIdProofType().equalsIgnoreCase("AD")) {
                    edtIdNumber.setVisibility(View.GONE);
                    lnAdharNo.setVisibility(View.VISIBLE);

                    // split the aadhaar number and set in 3 edit text
                    String[] splited = splitByNumber(Utils.getMaskedAadharNumber(), 4);
                    etdAadharNo01.setText(splited[0]);
                    etdAadharNo02.setText(splited[1]);
                    etdAadharNo03.setText(splited[2]);

                } else {
                    edtIdNumber.setVisibility(View.VISIBLE);
                    lnAdharNo.setVisibility(View.GONE);
                    edtIdNumber.setText(Utils.getMaskedAadharNumber());
                }

            }
            //------------------manual-NonSynced----------------------------//
            else if (_farmerRegistration.isManual() && !_farmerRegistration.isSynced()) {

                // Manual and unsynced: everything is editable except state, district and taluka,
                // which stay disabled until SetPinCodeData unlocks them after a lookup that finds
                // nothing.
                edtFirstName.setEnabled(true);
                edtIdNumber.setEnabled(true);
                etdAadharNo01.setEnabled(true);
                etdAadharNo02.setEnabled(true);
                etdAadharNo03.setEnabled(true);
                edtAge.setEnabled(true);
                spnGender.setEnabled(true);
                edtGender.setEnabled(true);
                edtMobileNo.setEnabled(true);
                edtState.setEnabled(false);
                edtDistrict.setEnabled(false);
                edtTaluka.setEnabled(false);
                edtVillage.setEnabled(true);
                edtPincode.setEnabled(true);
                edtAddress.setEnabled(true);
                spnDocType.setEnabled(true);
                spnCategory.setEnabled(true);
                edtRationNo.setEnabled(true);
                edtPanNo.setEnabled(true);
                imgDateOfBirth.setVisibility(View.VISIBLE);

            }

            //-----------------------non-manual-NonSynced------------------------//
            else {

                // Non-manual and unsynced: most fields are editable only where the record has no
                // value. For example, an empty mobile number leaves edtMobileNo enabled, while a
                // stored one locks it.
                spnCategory.setEnabled(true);
                imgDateOfBirth.setVisibility(View.VISIBLE);
                edtFirstName.setEnabled(TextUtils.isEmpty(_farmerRegistration.getFirstName()));

                TextUtils.isEmpty(_farmerRegistration.getFatherName());

                // With no stored ID number, input is enabled and the layout is picked by proof
                // type; only the chosen layout gets enabled boxes.
                if (TextUtils.isEmpty(_farmerRegistration.getIdProofNumber())) {
                    edtIdNumber.setEnabled(true);

                    if (_farmerRegistration.getIdProofType().equalsIgnoreCase("AD")) {
                        edtIdNumber.setVisibility(View.GONE);
                        lnAdharNo.setVisibility(View.VISIBLE);

                        etdAadharNo01.setEnabled(true);
                        etdAadharNo02.setEnabled(true);
                        etdAadharNo03.setEnabled(true);

                    } else {
                        edtIdNumber.setVisibility(View.VISIBLE);
                        lnAdharNo.setVisibility(View.GONE);

                        // The split boxes are hidden and disabled, because a non-Aadhaar ID is
                        // typed into the single field.
                        etdAadharNo01.setEnabled(false);
                        etdAadharNo02.setEnabled(false);
                        etdAadharNo03.setEnabled(false);

                        edtIdNumber.setTransformationMethod(new AsteriskPasswordTransformationMethod());

                    }

                } else
                    edtIdNumber.setEnabled(false);
                // Both branches enable the age field, so age stays editable whether or not the
                // record has an age above zero.
                if (_farmerRegistration.getAge() > 0) {
                    edtAge.setEnabled(true);

                } else {
                    edtAge.setEnabled(true);
                }
                if (isFromScan) {
                    // Only the gender input matching isFromScan is changed; the other keeps
                    // whatever state it had before.
                    edtGender.setEnabled(TextUtils.isEmpty(_farmerRegistration.getGender()));
                } else {
                    spnGender.setEnabled(TextUtils.isEmpty(_farmerRegistration.getGender()));
                }
                edtMobileNo.setEnabled(TextUtils.isEmpty(_farmerRegistration.getMobileNumber()));
                // State, district, taluka and pincode follow the same empty-means-editable rule
                // rather than depending on a pincode lookup.
                edtState.setEnabled(TextUtils.isEmpty(_farmerRegistration.getState()));
                edtDistrict.setEnabled(TextUtils.isEmpty(_farmerRegistration.getDistrict()));
                edtTaluka.setEnabled(TextUtils.isEmpty(_farmerRegistration.getTaluka()));
                edtPincode.setEnabled(TextUtils.isEmpty(_farmerRegistration.getPincode()));
                edtAddress.setEnabled(TextUtils.isEmpty(_farmerRegistration.getAddress()));
            }
        }
        //----------------------------normal--------------------------------//
        else {
            // No record loaded, meaning a fresh entry: inputs start unlocked and the location
            // fields start locked, as in the manual unsynced case.
            edtFirstName.setEnabled(true);
            edtIdNumber.setEnabled(true);
            etdAadharNo01.setEnabled(true);
            etdAadharNo02.setEnabled(true);
            etdAadharNo03.setEnabled(true);
            edtAge.setEnabled(true);
            spnGender.setEnabled(true);
            edtGender.setEnabled(true);
            edtMobileNo.setEnabled(true);
            edtState.setEnabled(false);
            edtDistrict.setEnabled(false);
            edtTaluka.setEnabled(false);
            edtVillage.setEnabled(true);
            edtPincode.setEnabled(true);
            edtAddress.setEnabled(true);
            spnDocType.setEnabled(true);
            spnCategory.setEnabled(true);
            edtRationNo.setEnabled(true);
            edtPanNo.setEnabled(true);
            imgDateOfBirth.setVisibility(View.VISIBLE);
            // The blank-entry path attaches the pincode listener directly, because SetPinCodeData
            // does nothing when the record is null.
            edtPincode.setOnFocusChangeListener(onPincodeFocusChangeListener);

        }
    }

    /*
     * Validates the farmer registration form held by this activity. It checks text fields, spinners
     * and profile-image state one rule at a time, and shows a titled dialog for a rule that fails.
     * isValid picks one of three rule sets: a saved, unsynced record taken from a scan, a saved,
     * unsynced record entered by hand, or a new registration when _mode is 934. A synced record, or a
     * new registration in any other mode, passes with no checks. Flags read from AppPreferences switch
     * the profile image, date of birth, PAN and category rules on or off, and the error texts come
     * from the activity's String fields.
     * Validation reads widget state directly through the fields; ModelFarmerRegistration is
     * consulted only for whether a record exists and whether it is synced.
     */
    /**
     * Returns true when the form passes the rules for the current state. Each failed rule shows a
     * dialog titled farm_reg_title, and within each else-if chain only the first failing rule
     * reports, so the user corrects one field per attempt.
     */
    private boolean isValid() {
        boolean valid = true;
        // Built once for every branch from untrimmed parts. For example, "1234", "5678" and "901 "
        // give length 12 and pass the length rule, while "1234", "5678" and "901" give 11 and
        // fail.
        String aadharNo = etdAadharNo01.getText().toString() + etdAadharNo02.getText().toString() + etdAadharNo03.getText().toString();

        if (_farmerRegistration != null) {
            // A record that is already synced is accepted as is, without reading any widget.
            if (_farmerRegistration.isSynced()) {
                return valid;
            } else {
                // A value of -1 is AdapterView.INVALID_POSITION and, like 0, is treated below as
                // no document type chosen.
                int docType = spnDocType.getSelectedItemPosition();

                if (isFromScan) {
                    if (TextUtils.isEmpty(edtFirstName.getText().toString().trim())) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_first_nm).show();
                        valid = false;
                    } else if (TextUtils.isEmpty(edtMobileNo.getText().toString().trim())) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_mob_no).show();
                        // Returning here, instead of setting valid, skips the date of birth and
                        // PAN block below. Failures that only set valid fall through to that
                        // block, so a second dialog can follow the first.
                        return false;
                    } else if (edtMobileNo.getText().toString().trim().length() < 10) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_mobile_length).show();
                        valid = false;
                    }  else if (TextUtils.isEmpty(edtGender.getText().toString())) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_err_gender).show();
                        valid = false;
                    } else if (docType == -1 || docType == 0) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_id_proof_type).show();
                        return false;
                    } else if (docType > 1 && TextUtils.isEmpty(edtIdNumber.getText().toString().trim())) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_id_no).show();
                        return false;
                    } else if (docType == 1 && aadharNo.length() != 12) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, "Please enter 12 digit aadhar no.").show();
                        valid = false;
                    } else if (TextUtils.isEmpty(edtState.getText().toString().trim())) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_state).show();
                        valid = false;
                    } else if (TextUtils.isEmpty(edtDistrict.getText().toString().trim())) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_dist).show();
                        valid = false;
                    } else if (TextUtils.isEmpty(edtTaluka.getText().toString().trim())) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_taluka).show();
                        valid = false;
                    } else if (TextUtils.isEmpty(edtVillage.getText().toString().trim())) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_vil).show();
                        valid = false;
                    } else if (TextUtils.isEmpty(edtAddress.getText().toString().trim())) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_address).show();
                        valid = false;
                    } else if (_pref.getCategoryMadnetaryFlag() && spnCategory.getSelectedItemPosition() == 0) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_category).show();
                        valid = false;
                    } else {
                        valid = true;
                    }

                    // Date of birth and PAN are checked even after an earlier failure
                    if (_pref.getFarmerAgeVisibilityFlag()) {
                        // When a date of birth is present, an empty PAN returns the current
                        // result. PAN is therefore optional, but a failure from the chain above
                        // still yields false.
                        if (TextUtils.isEmpty(edtDateOfBirth.getText().toString().trim())) {
                            DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, "Please select date of birth").show();
                            valid = false;
                        } else if (edtPanNo.getText() == null || TextUtils.isEmpty(edtPanNo.getText().toString().trim())) {
                            return valid;
                        } else if (!Utils.isValidPan(edtPanNo.getText().toString().trim())) {
                            DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, "Please enter valid PAN No").show();
                            valid = false;
                        }
                    }
                } else {

                    // Manual entry of an unsynced record, with stricter length rules than the scan
                    // rule set.
                    if (TextUtils.isEmpty(edtFirstName.getText().toString().trim())) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_first_nm).show();
                        valid = false;
                    } else if (TextUtils.isEmpty(edtMobileNo.getText().toString().trim())) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_mob_no).show();
                        valid = false;
                    } else if (edtMobileNo.getText().toString().trim().length() != 10) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_mobile_length).show();
                        valid = false;
                    } else if (TextUtils.isEmpty(edtAge.getText().toString()) || (!TextUtils.isEmpty(edtAge.getText().toString()) && Integer.parseInt(edtAge.getText().toString()) == 0)) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, strAge).show();
                        valid = false;
                    } else if (spnGender.getSelectedItemPosition() == 0) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_err_gender).show();
                        valid = false;
                    } else if (docType == -1 || docType == 0) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_id_proof_type).show();
                        return false;
                    } else if (docType == 1 && TextUtils.isEmpty(etdAadharNo01.getText().toString().trim())) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_id_no).show();
                        valid = false;
                    } else if (docType == 1 && TextUtils.isEmpty(etdAadharNo02.getText().toString().trim())) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_id_no).show();
                        valid = false;
                    } else if (docType == 1 && TextUtils.isEmpty(etdAadharNo03.getText().toString().trim())) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_id_no).show();
                        valid = false;
                    } else if (docType == 1 && aadharNo.length() != 12) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_aadhar_length).show();
                        valid = false;
                    } else if (docType > 1 && TextUtils.isEmpty(edtIdNumber.getText().toString().trim())) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_id_no).show();
                        valid = false;
                    } else if (docType > 1 && !TextUtils.isEmpty(edtIdNumber.getText().toString().trim()) && edtIdNumber.getText().toString().trim().length() < 8) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, "Voter Id should contain 8 characters.").show();
                        valid = false;
                    } else if (edtPincode.getText().toString().trim().length() != 6) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_pincode_length).show();
                        valid = false;
                    } else {
                        valid = true;
                    }

                    // With the age flag set, location and category are not checked here
                    if (_pref.getFarmerAgeVisibilityFlag()) {
                        if (TextUtils.isEmpty(edtDateOfBirth.getText().toString().trim())) {
                            DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, "Please select date of birth").show();
                            valid = false;
                        } else if (edtPanNo.getText() == null || TextUtils.isEmpty(edtPanNo.getText().toString().trim())) {
                            return valid;
                        } else if (!Utils.isValidPan(edtPanNo.getText().toString().trim())) {
                            DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, "Please enter valid PAN No").show();
                            valid = false;
                        }
                    } else if (TextUtils.isEmpty(edtState.getText().toString().trim())) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_state).show();
                        valid = false;
                    } else if (TextUtils.isEmpty(edtDistrict.getText().toString().trim())) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_dist).show();
                        valid = false;
                    } else if (TextUtils.isEmpty(edtTaluka.getText().toString().trim())) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_taluka).show();
                        valid = false;
                    }else if (TextUtils.isEmpty(edtAddress.getText().toString().trim())) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_address).show();
                        valid = false;
                    } else if (_pref.getCategoryMadnetaryFlag() && spnCategory.getSelectedItemPosition() == 0) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_category).show();
                        valid = false;
                    }
                    // Returns from inside the manual rule set. The final return of the method is
                    // reached only by the scan and new-registration paths.
                    return valid;
                }
            }
        } else {
            // With no saved record, any mode other than 934 is accepted without checks.
            if (_mode != FARMER_REGISTRATION_MANUAL_MODE) {
                return valid;
            } else {
                int docType = spnDocType.getSelectedItemPosition();

                // When the camera flag is set, either a profile image file or a non-empty image
                // string is enough. This rule comes first, so a missing photo is reported before
                // any field.
                if (_pref.getIsCameraFlagForRegistration() && tempProfileImage == null && TextUtils.isEmpty(tempProfileImg)) {
                    DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, "Please select Profile Image").show();
                    valid = false;
                } else if (TextUtils.isEmpty(edtFirstName.getText().toString().trim())) {
                    DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_first_nm).show();
                    valid = false;
                } else if (TextUtils.isEmpty(edtMobileNo.getText().toString().trim())) {
                    DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_mob_no).show();
                    valid = false;
                } else if (edtMobileNo.getText().toString().trim().length() < 10) {
                    DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_mobile_length).show();
                    valid = false;
                } else if (TextUtils.isEmpty(edtAge.getText().toString()) || (!TextUtils.isEmpty(edtAge.getText().toString()) && Integer.parseInt(edtAge.getText().toString()) == 0)) {
                    DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, strAge).show();
                    // Returning false here ends the same way as setting valid, because nothing
                    // runs after the chain in this rule set.
                    return false;
                } else if (spnGender.getSelectedItemPosition() == 0) {
                    DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_err_gender).show();
                    valid = false;
                } else if (_pref.getFarmerAgeVisibilityFlag() && TextUtils.isEmpty(edtDateOfBirth.getText().toString().trim())) {
                    DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, "Please select date of birth").show();
                    valid = false;
                }  else if (_pref.getFarmerAgeVisibilityFlag() && edtPanNo.getText() != null && !TextUtils.isEmpty(edtPanNo.getText().toString().trim()) && !Utils.isValidPan(edtPanNo.getText().toString().trim())) {
                    DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, "Please enter valid PAN No").show();
                    valid = false;
                } else if (docType == -1 || docType == 0) {
                    DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_id_proof_type).show();
                    valid = false;
                } else if (docType == 1 && TextUtils.isEmpty(etdAadharNo01.getText().toString().trim())) {
                    DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_id_no).show();
                    valid = false;
                } else if (docType == 1 && TextUtils.isEmpty(etdAadharNo02.getText().toString().trim())) {
                    DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_id_no).show();
                    valid = false;
                } else if (docType == 1 && TextUtils.isEmpty(etdAadharNo03.getText().toString().trim())) {
                    DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_id_no).show();
                    valid = false;
                } else if (docType == 1 && aadharNo.length() != 12) {
                    DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_aadhar_length).show();
                    valid = false;
                } else if (docType > 1 && TextUtils.isEmpty(edtIdNumber.getText().toString().trim())) {
                    DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_id_no).show();
                    valid = false;
                } else if (docType > 1 && !TextUtils.isEmpty(edtIdNumber.getText().toString().trim()) && edtIdNumber.getText().toString().trim().length() < 8) {
                    DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, "Voter Id should contain 8 characters.").show();
                    valid = false;
                } else if (edtPincode.getText().toString().trim().length() < 6) {
                    DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_pincode_length).show();
                    valid = false;
                } else if (TextUtils.isEmpty(edtState.getText().toString().trim())) {
                    DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_state).show();
                    valid = false;
                } else if (TextUtils.isEmpty(edtDistrict.getText().toString().trim())) {
                    DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_dist).show();
                    valid = false;
                } else if (TextUtils.isEmpty(edtTaluka.getText().toString().trim())) {
                    DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_taluka).show();
                    valid = false;
                } else if (TextUtils.isEmpty(edtVillage.getText().toString().trim())) {
                    DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_vil).show();
                    valid = false;
                } else if (TextUtils.isEmpty(edtAddress.getText().toString().trim())) {
                    DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_address).show();
                    valid = false;
                } else if (_pref.getCategoryMadnetaryFlag() && spnCategory.getSelectedItemPosition() == 0) {
                    DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_category).show();
                    valid = false;
                } else {
                    valid = true;
                }
            }
        }
        // Result for the scan and new-registration paths. The synced and other-mode paths have
        // already returned true.
        return valid;
    }

	/*
	 * Builds or updates a farmer registration record from the form fields and saves it through
	 * DatabaseUtils. It also has helpers that launch the scanner and end the screen with a result.
	 * performSave branches on _mode: the value 934 always builds a fresh manual record, and other
	 * values either rebuild a manual record or patch a non-manual one in place. The fields
	 * _farmerRegistration, ishashed, isNewObject, _oldIdProofNo and _oldIdProofType carry state from
	 * one save to the next. A repeat save therefore reuses the stored hash and encrypted number rather
	 * than hashing the form again, and it passes the previous proof number and type along with the
	 * record.
	 */
	/**
	 * Returns false when the Aadhaar check blocks the write or the write throws, after showing a
	 * dialog; otherwise it returns true.
	 */
	private boolean performSave() {
		boolean isSaved = true;

		// An empty age field leaves age at -1; a non-numeric entry throws here, outside the try
		// below, so the exception leaves performSave.
		int age = -1;
		if (!TextUtils.isEmpty(edtAge.getText().toString()))
			age = Integer.parseInt(edtAge.getText().toString());
		// Keeps the existing created date, or an empty string when there is no record yet.
		String createdDate = "";
		if (_farmerRegistration != null && !TextUtils.isEmpty(_farmerRegistration.getCreatedDate())) {
			createdDate = _farmerRegistration.getCreatedDate();
		}
		ModelCategory category = new ModelCategory();
		// Position 0 of the category spinner counts as no choice and leaves the default
		// ModelCategory.
		if (spnCategory.getSelectedItemPosition() > 0) {
			category = DatabaseUtils.getFarmerCategoryCode(this, _pref.getInstanceID(), spnCategory.getSelectedItem()
					.toString());

			// A lookup that finds no code gets single spaces for code and name, so the record
			// stores blanks rather than empty values.
			if (TextUtils.isEmpty(category.getCategoryCode())) {
				category.setCategoryCode(" ");
				category.setCategoryName(" ");

			}
		}

		if (_mode == FARMER_REGISTRATION_MANUAL_MODE) {

			String idNumber;
			// For "AD" the three boxes are joined, e.g. "1234"+"5678"+"9012" gives "123456789012",
			// and then checked; if the check throws, isAdharValid keeps its earlier value.
			if (getSelectedIdType().equalsIgnoreCase("AD")) {
				idNumber = etdAadharNo01.getText().toString() + etdAadharNo02.getText().toString()
						+ etdAadharNo03.getText().toString();
				try {
					isAdharValid = AdharAuthentication.authenticateAadharNumber(etdAadharNo01.getText().toString()
							+ etdAadharNo02.getText().toString() + etdAadharNo03.getText().toString());
				} catch (Exception e) {
				}

			} else if (getSelectedIdType().equalsIgnoreCase("ID")) {
				idNumber = edtIdNumber.getText().toString().toUpperCase();
				// Type "ID" bypasses the Aadhaar check; any other type leaves isAdharValid
				// unchanged.
				isAdharValid = true;
			} else {
				idNumber = edtIdNumber.getText().toString().toUpperCase();
			}
			// The ID number is hashed only once; later saves reuse the stored values.
			String encryptIdproof = "";
			if (!ishashed) {
				// Encryption must run before hashing, because the next line overwrites idNumber
				// with its hash.
				encryptIdproof = Utils.getEncryptedText(this, idNumber);
				idNumber = Utils.getHashedText(this, idNumber);
				ishashed = true;
			} else if (_farmerRegistration != null) {
				try {
					encryptIdproof = _farmerRegistration.getEncryptedDocNo();
					idNumber = _farmerRegistration.getIdProofNumber();
					createdDate = _farmerRegistration.getCreatedDate();
				} catch (Exception e) {
				}
			}

			// Mode 934 always builds a new manual record, passing false where the branch below
			// passes the old record's isSynced().
			_farmerRegistration = new ModelFarmerRegistration(edtFirstName.getText().toString(), _pref.getCenterID(),
					edtMobileNo.getText().toString(), age,
					(spnGender.getSelectedItemPosition() != 0 ? spnGender.getSelectedItem().toString() : ""),
					idNumber, edtState.getText().toString(), edtDistrict.getText().toString(), edtTaluka.getText()
							.toString(), edtVillage.getText().toString(), edtPincode.getText().toString(), edtAddress
							.getText().toString(), false, getSelectedIdType(), true, category.getCategoryCode(),
					category.getCategoryName());
			_farmerRegistration.setStateName(edtState.getText().toString());
			_farmerRegistration.setDistrictName(edtDistrict.getText().toString());
			_farmerRegistration.setEncryptedDocNo(encryptIdproof);
			_farmerRegistration.setIsHashed(true);
			_farmerRegistration.setCreationMode("M");
			_farmerRegistration.setManual(true);
			// The constructor does not take the created date, so it is restored here.
			_farmerRegistration.setCreatedDate(createdDate);
			// A failure to set the date of birth is swallowed, leaving that field unset.
			try {
				_farmerRegistration.setDateofbirth(edtDateOfBirth.getText().toString());
			} catch (Exception e) {
			}
			// Ration and PAN numbers are set only when entered.
			if ((edtRationNo.getText() != null) && !TextUtils.isEmpty(edtRationNo.getText().toString())) {
				_farmerRegistration.setRationno(edtRationNo.getText().toString());
			}
			if ((edtPanNo.getText() != null) && !TextUtils.isEmpty(edtPanNo.getText().toString())) {
				_farmerRegistration.setPanno(edtPanNo.getText().toString());
			}

			// The image is attached and stored only when the camera flag is on and a path exists.
			if (_pref.getIsCameraFlagForRegistration() && !TextUtils.isEmpty(tempProfileImg)) {
				_farmerRegistration.setImagePathName(tempProfileImg);
				storeImageToLocalDevice(); 
			}

		} else {

			String idNumber;

			String encryptIdproof = "";
			if (getSelectedIdType().equalsIgnoreCase("AD")) {
				idNumber = etdAadharNo01.getText().toString() + etdAadharNo02.getText().toString()
						+ etdAadharNo03.getText().toString();
				try {

					if(idNumber.equalsIgnoreCase("XXXXXXXXXXXX")){
						isAdharValid = true;

					}
					isAdharValid = AdharAuthentication.authenticateAadharNumber(idNumber);

				} catch (Exception e) {
				}
			} else if (getSelectedIdType().equalsIgnoreCase("ID")) {
				idNumber = edtIdNumber.getText().toString().toUpperCase();
				isAdharValid = true;
			} else {
				idNumber = edtIdNumber.getText().toString();
			}

			if (!ishashed) {
				encryptIdproof = Utils.getEncryptedText(this, idNumber);
				idNumber = Utils.getHashedText(this, idNumber);
				ishashed = true;

			} else if (_farmerRegistration != null) {
				try {
					encryptIdproof = _farmerRegistration.getEncryptedDocNo();
					idNumber = _farmerRegistration.getIdProofNumber();
					createdDate = _farmerRegistration.getCreatedDate();

				} catch (Exception e) {
				}

			}

			// An existing manual record is rebuilt from the form; in mode 9398 it keeps the stored
			// proof number and TAC id instead of values taken from the form.
			if (_farmerRegistration != null && _farmerRegistration.isManual()) {

				String tacId = "";
				if (_mode == FARMER_REGISTRATION_PC_MODE)
					if (_farmerRegistration != null && _farmerRegistration.getFarmerTacId() != null) {
						tacId = _farmerRegistration.getFarmerTacId();

					}

				_farmerRegistration = new ModelFarmerRegistration(edtFirstName.getText().toString(),
						_pref.getCenterID(), edtMobileNo.getText().toString(), age,
						(spnGender.getSelectedItemPosition() != 0 ? spnGender.getSelectedItem().toString() : ""),
						_mode == FARMER_REGISTRATION_PC_MODE?_farmerRegistration.getIdProofNumber() : idNumber , edtState.getText().toString(), edtDistrict.getText()
								.toString(), edtTaluka.getText().toString(), edtVillage.getText().toString(), edtPincode
								.getText().toString(), edtAddress.getText().toString(),
								_farmerRegistration.isSynced(), getSelectedIdType(), true, category.getCategoryCode(), category.getCategoryName());
				_farmerRegistration.setStateName(edtState.getText().toString());
				_farmerRegistration.setDistrictName(edtDistrict.getText().toString());
				_farmerRegistration.setFarmerTacId(tacId);
				_farmerRegistration.setEncryptedDocNo(encryptIdproof);
				_farmerRegistration.setIsHashed(true);
				_farmerRegistration.setCreationMode("M");
				_farmerRegistration.setCreatedDate(createdDate);
				try {
					_farmerRegistration.setDateofbirth(edtDateOfBirth.getText().toString());
				} catch (Exception e) {
				}
				if ((edtRationNo.getText() != null) && !TextUtils.isEmpty(edtRationNo.getText().toString())) {
					_farmerRegistration.setRationno(edtRationNo.getText().toString());
				}
				if ((edtPanNo.getText() != null) && !TextUtils.isEmpty(edtPanNo.getText().toString())) {
					_farmerRegistration.setPanno(edtPanNo.getText().toString());
				}

				if (_pref.getIsCameraFlagForRegistration() && !TextUtils.isEmpty(tempProfileImg)) {
					_farmerRegistration.setImagePathName(tempProfileImg);
					storeImageToLocalDevice(); 
				}

			} else {

				// A non-manual record is patched in place, so its name, age, gender and ID fields
				// stay as stored; only contact, location, category and extra details change.
				String tacId = "";
				if (_mode == FARMER_REGISTRATION_PC_MODE)
					if (_farmerRegistration != null && _farmerRegistration.getFarmerTacId() != null) {
						tacId = _farmerRegistration.getFarmerTacId();
						isAdharValid = true;
					}

				_farmerRegistration.setMobileNumber(edtMobileNo.getText().toString());

				_farmerRegistration.setTaluka(edtTaluka.getText().toString());
				_farmerRegistration.setStateName(edtState.getText().toString());
				_farmerRegistration.setDistrictName(edtDistrict.getText().toString());
				_farmerRegistration.setDistrict(edtDistrict.getText().toString());
				_farmerRegistration.setState(edtState.getText().toString());
				_farmerRegistration.setPincode(edtPincode.getText().toString());
				// Category fields are overwritten only when one is picked and the lookup is not
				// blank; a single-space code from the lookup trims to empty and is skipped.
				if (spnCategory.getSelectedItemPosition() > 0) {

					if (!TextUtils.isEmpty(category.getCategoryCode().trim()))
						_farmerRegistration.setCategoryCode(category.getCategoryCode());

					if (!TextUtils.isEmpty(category.getCategoryName()))
						_farmerRegistration.setCategoryName(category.getCategoryName());
				}
				_farmerRegistration.setIsHashed(true);
				_farmerRegistration.setFarmerTacId(tacId);
				_farmerRegistration.setCreationMode("S");
				_farmerRegistration.setCreatedDate(createdDate);
				try {
					_farmerRegistration.setDateofbirth(edtDateOfBirth.getText().toString());
				} catch (Exception e) {
				}
				if ((edtRationNo.getText() != null) && !TextUtils.isEmpty(edtRationNo.getText().toString())) {
					_farmerRegistration.setRationno(edtRationNo.getText().toString());
				}
				if ((edtPanNo.getText() != null) && !TextUtils.isEmpty(edtPanNo.getText().toString())) {
					_farmerRegistration.setPanno(edtPanNo.getText().toString());
				}

			}
		}

		try {

			// A new record gets the current date in SQLite form, replacing any date set above.
			if (isNewObject)
				_farmerRegistration.setCreatedDate(Utils.getSQLiteDate(Utils.getDate()));

			// isFromScan decides the final creation mode and manual flag, overriding whatever the
			// branches above set.
			if (isFromScan) {
				_farmerRegistration.setCreationMode("S");
				_farmerRegistration.setManual(false);
			} else {
				_farmerRegistration.setCreationMode("M");
				_farmerRegistration.setManual(true);
			}

			if (getSelectedIdType().equalsIgnoreCase("AD")) {

				// For "AD" the record is written only if the number passed the check and has been
				// hashed; otherwise a dialog reports an invalid Aadhaar and nothing is written.
				if (isAdharValid && ishashed)
					DatabaseUtils.insertOrUpdateFarmerDetails(this, _farmerRegistration, isNewObject, _oldIdProofNo,
							_oldIdProofType);
				else {

					isSaved = false;
					DialogUtils.getSimpleDialog(this, R.string.farm_reg_title,
							getResources().getString(R.string.invalid_adhar)).show();

				}

			} else
				DatabaseUtils.insertOrUpdateFarmerDetails(this, _farmerRegistration, isNewObject, _oldIdProofNo,
						_oldIdProofType);

			// Outside mode 9398 the screen moves to mode 937 and remembers the saved proof number
			// and type, so the next save sends them as the old values.
			if (_mode != FARMER_REGISTRATION_PC_MODE) {
				_mode = FARMER_REGISTRATION_SCANNED_MANUAL;
				isNewObject = false;
				_oldIdProofNo = _farmerRegistration.getIdProofNumber().trim();
				_oldIdProofType = _farmerRegistration.getIdProofType();
			}

		} catch (FarmerAlreadyExistsException e) {
			// A duplicate farmer shows the stored already-registered message and makes performSave
			// return false.
			DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, farm_reg_msg_already_registered_en).show();
			isSaved = false;
		} catch (Exception e) {
			// Any other failure in the save block, including one from the record's getters, shows
			// a generic message.
			DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, "Error while saving data.").show();
			isSaved = false;
		}

		return isSaved;

	}

	// ================For Scanning Code================
	private void startScanningProcess() {
		// Request code 34347 identifies this launch when the scanner returns its result.
		Intent intent = new Intent(this, ScannerActivity.class);
		startActivityForResult(intent, Constants.IntentKeys.REQ_CODE_SCANNER_ACTIVITY);
	}

	private void closeActivity() {
		// Result code 4345 is set before finish so the caller receives it.
		setResult(4345);
		finish();
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}

	private void freezeValues() {

		// Sets the same result code as closeActivity but leaves the screen open, then calls
		// setEnableUIFields.
		setResult(4345);
		setEnableUIFields();
	}

	/*
	 * Sends a farmer registration record to the server and acts on the result. executeSyncProcess runs
	 * the sync on the thread pool. Codes 915 and -9999 make it fall back to executeSyncRouteProcess,
	 * which builds a second sync task and passes it to a RouteTask run on the serial executor. Both
	 * paths handle success the same way: status 9051 marks the record synced, stores the returned TAC
	 * id, saves the record locally and updates the menu items. Then, depending on the document-upload
	 * approval flag, they either upload ID images or call checkOtherDetails. The callbacks use the
	 * menu items and farm_reg_msg_registered_en directly, so these must be set before any sync
	 * completes.
	 */
	/*Farmer Registration Data sync Process Including ROUTE*/
	private void executeSyncProcess() {
		// Starts the sync on the thread pool executor with _farmerRegistration as the task
		// argument; the old ID proof values go to the constructor.
		new SyncFarmRegDataTask(FarmerRegistrationActivity.this,
				new RequestCallback() {
					// Created in onStart and dismissed in onComplete.
					private ProgressDialog progressDialog;

					public void onStart() {
						progressDialog = new ProgressDialog(
								FarmerRegistrationActivity.this);
						// Not cancelable, so the user cannot dismiss it while the sync is running.
						progressDialog.setCancelable(false);
						progressDialog.setMessage("Please wait...");
						progressDialog.show();
					}

					public void onProgress(int progress, int max) {
					}

					@Override
					public void onError(int errorCode, String message) {
						// Code 901 shows the message and closes the activity once the dialog is
						// answered.
						if (errorCode == Constants.ErrorCode.FARMER_ALREADY_REGISTERED) {
							DialogUtils.getSimpleDialog(
									FarmerRegistrationActivity.this,
									R.string.farm_reg_title, message,
									new AlertDialogListener() {
										@Override
										public void onConfirmed(
												boolean confirmed) {
											closeActivity();
										}
									}).show();
						} else if (errorCode == 542) {
							// Blank text or the literal "null" in any case becomes empty, so a
							// message of "NULL" shows only the logout notice.
							String msg = ((TextUtils.isEmpty(message) || message
									.equalsIgnoreCase("null")) ? ""
									: message);

							DialogUtils.getSimpleDialog(
									FarmerRegistrationActivity.this,
									R.string.app_name,
									msg + "\n LOGGING OUT OF APPLICATION..!!",
									new AlertDialogListener() {
										@Override
										public void onConfirmed(
												boolean confirmed) {
											// Logs out whatever the confirmed value is.
											Utils.logoutFromApplication(FarmerRegistrationActivity.this);
										}
									}).show();
						} else if (errorCode == Constants.ErrorCode.USER_NOT_LOGGED_IN
								|| errorCode == Constants.TransCodes.TC_ERROR_SERVER_DOWN) {
							// Codes 915 and -9999 reset the business socket and retry through the
							// route path. That path's error handler has no branch for these codes,
							// so the retry does not come back here.
							NetworkUtils.resetBusinessSocket();
							executeSyncRouteProcess();
						} else if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
							// Code -45632 offers Retry. When confirmed, the socket is reset and
							// the network is checked again before retrying.
							DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this,
								R.string.farm_reg_title, message, "Retry",
								new AlertDialogListener() {
									@Override
									public void onConfirmed(boolean confirmed) {
										if (confirmed) {
											NetworkUtils.resetBusinessSocket();
											if (Utils.isNetworkAvailable(FarmerRegistrationActivity.this))
												executeSyncProcess();
											else {
												// When offline, the SMS sync runs if the state
												// preference requires it; otherwise a
												// network-unavailable notice is shown.
												if (_pref.getIsStateSMSRequired())
													executeSMSSyncProcess();
												else DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this,
														R.string.farm_reg_title,
														R.string.app_err_network_unavailable).show();
											}
										}
									}
								}).show();

						} else {
							try {
								// Any other code shows the server message, or the generic
								// incorrect-response text when the message is blank. A null
								// message throws on trim and is only logged, so no dialog appears.
								if (!TextUtils.isEmpty(message.trim())) {

									DialogUtils.getSimpleDialog(
											FarmerRegistrationActivity.this,
											R.string.farm_reg_title, message)
											.show();

								} else {
									DialogUtils
											.getSimpleDialog(
													FarmerRegistrationActivity.this,
													R.string.farm_reg_title,
													getResources()
															.getString(
																	R.string.app_err_incorrect_response_from_server))
											.show();
								}

							} catch (Exception ex) {
								Logger.log(ex);
							}
						}

					}

					@Override
					public void onComplete(Object result) {
						if (progressDialog != null
								&& progressDialog.isShowing())
							progressDialog.dismiss();

						if (result != null) {
							// The result is read as a String array. Index 0 is a numeric status,
							// and for status 9051 index 4 holds the TAC id.
							String[] arrStr = (String[]) result;
							if (!TextUtils.isEmpty(arrStr[0])) {

								// Only status 9051 is acted on; any other status ends the callback
								// without a dialog.
								if (Integer.parseInt(arrStr[0]) == 9051) {
									// Example: with the template "%s registered, id %s", first
									// name " Farmer " and arrStr[4] "T1", the text is "Farmer
									// registered, id T1".
									msgToDisplay = String
											.format(farm_reg_msg_registered_en,
													_farmerRegistration
															.getFirstName()
															.trim(),
													arrStr[4]);
									// Marks the in-memory record synced and hashed and sets the
									// TAC id before saving, so the local row carries the server
									// id.
									_farmerRegistration.setSynced(true);
									_farmerRegistration.setIsHashed(true);
									_farmerRegistration.setFarmerTacId(arrStr[4]);
									// A failed save is ignored, and the rest of the success
									// handling still runs.
									try {
										DatabaseUtils
												.insertOrUpdateFarmerDetails(
														FarmerRegistrationActivity.this,
														_farmerRegistration,
														false, _oldIdProofNo,
														_oldIdProofType);
									} catch (Exception ex) {

									}

									// A synced record shows all four menu items. Otherwise the
									// images and new items are hidden, while view and upload stay
									// visible.
									if (_farmerRegistration != null
											&& _farmerRegistration.isSynced()) {

										menuItemImgages.setVisible(true);
										menuItemNew.setVisible(true);
										menuItemView.setVisible(true);
										menuItemUpload.setVisible(true);

									} else {
										menuItemImgages.setVisible(false);
										menuItemNew.setVisible(false);
										menuItemView.setVisible(true);
										menuItemUpload.setVisible(true);
									}

									// A flag of "U" in any case leads to an immediate ID image
									// upload; any other value leads to checkOtherDetails.
									String docApprovalFlag = _pref.getDocumentUploadApprovalFalg();

									if (docApprovalFlag
											.equalsIgnoreCase("U")) {
										DialogUtils
												.getSimpleDialog(
														FarmerRegistrationActivity.this,
														R.string.lbl_quick_farmer_registration,
														msgToDisplay,
														new AlertDialogListener() {
															@Override
															public void onConfirmed(
																	boolean confirmed) {
																try {

																	if (confirmed){

																		// When confirmed, counts the images for the farmer's
																		// ID proof and TAC id. Only a count of zero opens
																		// MenuActivity and finishes this screen; otherwise
																		// the screen stays open.
																		int cnt = DatabaseUtils.getImageCountDocumnetUploadFlag1(FarmerRegistrationActivity.this
																				, _farmerRegistration.getIdProofNumber(), _farmerRegistration.getIdProofType(),
																				_farmerRegistration.getFarmerTacId());

																		if(cnt==0){
																			Intent i = new Intent(
																					FarmerRegistrationActivity.this,
																					MenuActivity.class);
																			startActivity(i);
																			finish();

																		}
																	}
																} catch (Exception ex) {
																	ex.printStackTrace();
																}

															}
														}).show();

										// Runs as soon as the dialog is shown, without waiting for
										// the user to confirm it.
										try {

											// Counts the "ID" type images for this farmer. If
											// there are any, the unsynced "ID" images for the TAC
											// id are fetched and passed to executeUploadImageTask.
											int totalImagesCount = DatabaseUtils
													.getImageCountByTypeDocumnetUploadFlag1(
															FarmerRegistrationActivity.this,
															_farmerRegistration.getIdProofNumber(),
															_farmerRegistration.getIdProofType(),
															"ID",
															_farmerRegistration.getFarmerTacId());

											ArrayList<ModelLandImageItem> imagestoUpload = new ArrayList<ModelLandImageItem>();

											if (totalImagesCount > 0) {

												if (totalImagesCount > 0)
													imagestoUpload = DatabaseUtils
															.getFarmerUnsyncedImagesByType(
																	FarmerRegistrationActivity.this,
																	_farmerRegistration
																			.getFarmerTacId(),
																	"ID");

												executeUploadImageTask(imagestoUpload);
											}

										} catch (Exception ex) {
											ex.printStackTrace();
										}

									} else {

										DialogUtils
												.getSimpleDialog(
														FarmerRegistrationActivity.this,
														R.string.lbl_quick_farmer_registration,
														msgToDisplay,
														new AlertDialogListener() {
															@Override
															public void onConfirmed(
																	boolean confirmed) {
																try {

																	// Same as the "U" path: the screen moves to
																	// MenuActivity only when the image count is zero,
																	// and here even an unconfirmed answer triggers the
																	// check.
																	int cnt = DatabaseUtils.getImageCountDocumnetUploadFlag1(FarmerRegistrationActivity.this
																			, _farmerRegistration.getIdProofNumber(), _farmerRegistration.getIdProofType(),
																			_farmerRegistration.getFarmerTacId());

																	if(cnt==0){

																		Intent i = new Intent(
																				FarmerRegistrationActivity.this,
																				MenuActivity.class);
																		startActivity(i);
																		finish();

																	}
																} catch (Exception ex) {
																	ex.printStackTrace();
																}

															}
														}).show();
										// Called right after the dialog is shown, not from its
										// confirmation.
										checkOtherDetails(msgToDisplay);
									}

								}
							}
						}

					}

				}, _oldIdProofNo, _oldIdProofType).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, _farmerRegistration);
	}

	/**
	 * Route variant of the sync. It builds a SyncFarmRegDataTask without starting it and hands it
	 * to a RouteTask that runs on the serial executor. None of its callbacks show a progress
	 * dialog.
	 */
	protected void executeSyncRouteProcess() {
		final SyncFarmRegDataTask farmerRegDataTask = new SyncFarmRegDataTask(
				FarmerRegistrationActivity.this, new RequestCallback() {

					public void onStart() {

					}

					public void onProgress(int progress, int max) {

					}

					@Override
					public void onError(int errorCode, String message) {
						// Codes 901, 542 and -45632 are handled as in executeSyncProcess, except
						// that the 542 message is used as given, so a null message appears as
						// "null" before the logout notice.
						if (errorCode == Constants.ErrorCode.FARMER_ALREADY_REGISTERED) {
							DialogUtils.getSimpleDialog(
									FarmerRegistrationActivity.this,
									R.string.farm_reg_title, message,
									new AlertDialogListener() {
										@Override
										public void onConfirmed(
												boolean confirmed) {
											closeActivity();
										}
									}).show();
						} else if (errorCode == 542) {
							DialogUtils.getSimpleDialog(
									FarmerRegistrationActivity.this,
									R.string.app_name,
									message + "\n LOGGING OUT OF APPLICATION..!!",
									new AlertDialogListener() {
										@Override
										public void onConfirmed(
												boolean confirmed) {
											Utils.logoutFromApplication(FarmerRegistrationActivity.this);
										}
									}).show();
						} else if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
							DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this,
									R.string.farm_reg_title, message, "Retry",
									new AlertDialogListener() {
										@Override
										public void onConfirmed(boolean confirmed) {
											// A confirmed retry goes through executeSyncProcess,
											// not back through the route path.
											if (confirmed) {
												NetworkUtils.resetBusinessSocket();
												if (Utils.isNetworkAvailable(FarmerRegistrationActivity.this))
													executeSyncProcess();
												else {
													if (_pref.getIsStateSMSRequired())
														executeSMSSyncProcess();
													else DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this,
															R.string.farm_reg_title,
															R.string.app_err_network_unavailable).show();
												}
											}
										}
									}).show();

						} else {
							try {
								if (!TextUtils.isEmpty(message.trim())) {

									DialogUtils.getSimpleDialog(
											FarmerRegistrationActivity.this,
											R.string.farm_reg_title, message)
											.show();

								} else {
									DialogUtils
											.getSimpleDialog(
													FarmerRegistrationActivity.this,
													R.string.farm_reg_title,
													getResources()
															.getString(
																	R.string.app_err_incorrect_response_from_server))
											.show();
								}

							} catch (Exception ex) {
								Logger.log(ex);
							}
						}

					}

					@Override
					public void onComplete(Object result) {
						if (result != null) {
							String[] arrStr = (String[]) result;

							if (!TextUtils.isEmpty(arrStr[0])) {
								// Status 9051 repeats the success steps of executeSyncProcess:
								// format the message, mark the record synced, store the TAC id and
								// save.
								if (Integer.parseInt(arrStr[0]) == 9051) {
									msgToDisplay = String
											.format(farm_reg_msg_registered_en,
													_farmerRegistration
															.getFirstName()
															.trim(),
													arrStr[4]);
									_farmerRegistration.setSynced(true);
									_farmerRegistration.setIsHashed(true);
									_farmerRegistration
											.setFarmerTacId(arrStr[4]);
									try {
										DatabaseUtils
												.insertOrUpdateFarmerDetails(
														FarmerRegistrationActivity.this,
														_farmerRegistration,
														false,
														_oldIdProofNo,
													_oldIdProofType);
									} catch (Exception ex) {

									}

								   	// Unlike executeSyncProcess, a record that is not synced hides
								   	// all four menu items here.
								   	if (_farmerRegistration != null
											&& _farmerRegistration.isSynced()) {

										menuItemImgages.setVisible(true);
										menuItemNew.setVisible(true);
										menuItemView.setVisible(true);
										menuItemUpload.setVisible(true);

									} else {
										menuItemImgages
												.setVisible(false);
										menuItemNew.setVisible(false);
										menuItemView.setVisible(false);
										menuItemUpload.setVisible(false);
									}

									String docApprovalFlag = _pref
											.getDocumentUploadApprovalFalg();

									// With flag "U", a plain dialog is shown that does nothing on
									// confirmation, and the ID image upload starts at once.
									if (docApprovalFlag
											.equalsIgnoreCase("U")) {
										DialogUtils.getSimpleDialog(
												FarmerRegistrationActivity.this,
												R.string.app_name,
												msgToDisplay).show();

										try {

											int totalImagesCount = DatabaseUtils
													.getImageCountByTypeDocumnetUploadFlag1(
															FarmerRegistrationActivity.this,
															_farmerRegistration
																	.getIdProofNumber(),
															_farmerRegistration
																	.getIdProofType(),
															"ID",
															_farmerRegistration
																	.getFarmerTacId());

											ArrayList<ModelLandImageItem> imagestoUpload = new ArrayList<ModelLandImageItem>();

											if (totalImagesCount > 0) {

												if (totalImagesCount > 0)
													imagestoUpload = DatabaseUtils
															.getFarmerUnsyncedImagesByType(
																	FarmerRegistrationActivity.this,
																	_farmerRegistration
																			.getFarmerTacId(),
																	"ID");

												executeUploadImageTask(imagestoUpload);
											}

										} catch (Exception ex) {
											ex.printStackTrace();
										}

									} else {
										// Any other flag calls checkOtherDetails without showing a
										// dialog first.
										checkOtherDetails(msgToDisplay);
									}
								}
							}

						}
					}

				}, _oldIdProofNo, _oldIdProofType);

		// The unstarted sync task and the record are passed to RouteTask. This callback does
		// nothing on completion, and the registration outcome is handled by farmerRegDataTask's
		// callbacks.
		RouteTask routeTask = new RouteTask(FarmerRegistrationActivity.this,
				null, new RequestCallback() {

					public void onStart() {

					}

					public void onProgress(int progress, int max) {

					}

					@Override
					public void onError(int errorCode, String message) {

						try {
							// For route errors, code 542 logs out only when the dialog is
							// confirmed. Other codes show the message, or the generic
							// incorrect-response text when it is blank.
							if (errorCode == 542)
								DialogUtils.getSimpleDialog(
										FarmerRegistrationActivity.this,
									R.string.app_name,
									message + "\n LOGGING OUT OF APPLICATION..!!",
									new AlertDialogListener() {
										@Override
										public void onConfirmed(
												boolean confirmed) {
											if(confirmed) Utils.logoutFromApplication(FarmerRegistrationActivity.this);
										}
									}).show();
							else if (!TextUtils.isEmpty(message.trim()))

								DialogUtils.getSimpleDialog(
										FarmerRegistrationActivity.this,
										R.string.farm_reg_title, message)
										.show();

							else
								DialogUtils
										.getSimpleDialog(
												FarmerRegistrationActivity.this,
												R.string.farm_reg_title,
												getResources()
														.getString(
																R.string.app_err_incorrect_response_from_server))
										.show();

						} catch (Exception ex) {
							Logger.log(ex);
						}
					}

					@Override
					public void onComplete(Object result) {

					}
				}, farmerRegDataTask, _farmerRegistration);

		// Moving First Route and Second Step as Data Sync
		routeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,
				new Void[0]);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the activity, and the event is still passed to the default handler
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			closeActivity();
		return super.onKeyDown(keyCode, event);
	}

	private String getSelectedIdType() {
		// Looks up the spinner's displayed document name in the database to get its ID type code.
		return DatabaseUtils.getIdtypefromIdname(this, spnDocType
				.getSelectedItem().toString());
	}

	private int getIdTypeIndex(String idtype) {
		// Case-insensitive: "AD" gives 0, "id" gives 1, and anything else gives -1.
		if (idtype.equalsIgnoreCase("AD"))
			return 0;
		else if (idtype.equalsIgnoreCase("ID"))
			return 1;
		else
			return -1;
	}

    /*
     * Sends a farmer's bank details to the server on a background thread and, on success, uploads any
     * pending bank document images before moving on to the land details or closing the screen.
     * executeSyncBankDetailsProcess is the main path and shows a blocking progress dialog. When it
     * fails with certain error codes, it resets the business socket and falls back to
     * executeSyncBankDetailsRouteProcess, which gives a prepared SyncFarmBankDetailsTask to a
     * RouteTask. Both paths handle success the same way and read _farmerRegistration, _pref and
     * msgToDisplay, so these must be set before either path is called.
     */
    /**
     * A null landDetails means only the bank step runs and the screen closes afterwards; a
     * non-null list makes the land sync follow the bank sync.
     */
    private void executeSyncBankDetailsProcess(final ModelBankDetails _bankDetails, final ArrayList<ModelLandDetails> landDetails)
    {
        SyncFarmBankDetailsTask _task = new SyncFarmBankDetailsTask(this, _farmerRegistration.getMobileNumber(), new RequestCallback() {

            // Kept on the callback instance so that onComplete can dismiss the same dialog that
            // onStart created.
            ProgressDialog progressDialog;
            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(FarmerRegistrationActivity.this);
                // Cannot be cancelled, so the user cannot leave the dialog while the request is
                // still running.
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
            }

            @Override
            public void onProgress(int i, int i1) {

            }

            @Override
            public void onError(int _code, String _errDesc) {
                // For codes 915 and -9999 no dialog is shown here; the request is sent again
                // through the route path with the same bank and land arguments.
                if(_code == Constants.ErrorCode.USER_NOT_LOGGED_IN || _code == Constants.TransCodes.TC_ERROR_SERVER_DOWN)
                {
                    // Reset the socket and retry through the route task
                    NetworkUtils.resetBusinessSocket();
                    executeSyncBankDetailsRouteProcess(_bankDetails, landDetails);
                }
                else if(_code == 542)
                {

                    // Logs out when the dialog is confirmed, whatever the value of confirmed is,
                    // unlike the route task's handler below, which checks it.
                    DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.app_name, _errDesc + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean confirmed) {
                            Utils.logoutFromApplication(FarmerRegistrationActivity.this);
                        }
                    }).show();
                }

                else if(_code == Constants.ErrorCode.INCORRECT_RESPONSE)
                {
                    DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title,
                            _errDesc, "Retry", new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean confirmed) {
                                    // Only an explicit Retry restarts the process. The socket is
                                    // reset and the network checked first, and the retry goes
                                    // through this main path again, so a new progress dialog
                                    // appears.
                                    if(confirmed)
                                    {
                                        NetworkUtils.resetBusinessSocket();
                                        if(Utils.isNetworkAvailable(FarmerRegistrationActivity.this))
                                            executeSyncBankDetailsProcess(_bankDetails, landDetails);
                                        else {
                                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, R.string.app_err_network_unavailable).show();
                                        }
                                    }
                                }
                            }).show();

                }
                else
                {
                    try
                    {
                        // Shows the server's text when it is non-blank after trimming; otherwise
                        // shows the generic incorrect-response message. Any exception while
                        // building the dialog is logged instead of being thrown.
                        if(!TextUtils.isEmpty(_errDesc.trim()))
                        {
                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, _errDesc).show();
                        }
                        else
                        {
                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, FarmerRegistrationActivity.this.getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                        }
                    }
                    catch (Exception ex)
                    {
                        Logger.log(ex);
                    }

                }
            }

            @Override
            public void onComplete(Object _result) {

                // Dismissed before any branching, so the dialogs that follow are not shown under
                // the progress spinner.
                if(progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                // The result is cast to String[]; only its null check matters here, and a null
                // result ends the flow without showing a dialog.
                String[] _messages = (String[])_result;
                if(_messages != null)
                {

                    // Looks up the images stored for this farmer's ID proof number under type
                    // "BD"; the same list serves both branches below.
                    ArrayList<ModelLandImageItem> bankImagesList = DatabaseUtils.getFarmerImagesByTypeDocumnetUploadFlag(FarmerRegistrationActivity.this,
                            _farmerRegistration.getIdProofNumber(),"BD");

                    if(landDetails != null)
                    {
                        // Upload starts only when the flag is "U" and at least one image was
                        // found, and it is launched before the land sync starts.
                        if(_pref.getDocumentUploadApprovalFalg().equalsIgnoreCase("U"))
                        {
                            if(bankImagesList.size() > 0)
                                executeUploadImageTask(bankImagesList);

                        }
                        // With land details present, no completion dialog appears here and the
                        // screen stays open while the land sync continues.
                        executeSyncLandDetailsProcess(landDetails);
                    }
                    else
                    {
                        if(_pref.getDocumentUploadApprovalFalg().equalsIgnoreCase("U"))
                        {
                            if(bankImagesList.size() > 0)
                                executeUploadImageTask(bankImagesList);
                        }

                        // On confirmation the mode is set, the UI is refreshed and the activity
                        // closes; the confirmed flag is not checked, so any dismissal finishes the
                        // flow.
                        DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, msgToDisplay, new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean confirmed) {
                                _mode = FARMER_REGISTRATION_PC_MODE;
                                handleUI();
                                closeActivity();

                            }
                        }).show();
                    }

                }

            }
        });
        // The thread pool executor lets this task run alongside other AsyncTasks instead of
        // waiting behind them on the serial default executor; _bankDetails is the task's only
        // parameter.
        _task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, _bankDetails);
    }

    /**
     * Called after the socket has been reset. It builds the bank sync task but does not run it
     * itself; the task is given to a RouteTask instead.
     */
    protected void executeSyncBankDetailsRouteProcess(final ModelBankDetails _bankDetails, final ArrayList<ModelLandDetails > landDetails)
    {
        // This callback has no progress dialog, so onStart and onComplete have nothing to show or
        // dismiss.
        SyncFarmBankDetailsTask _task = new SyncFarmBankDetailsTask(this, _farmerRegistration.getMobileNumber(), new RequestCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int i, int i1) {

            }

            @Override
            public void onError(int _code, String _errDesc) {
                // Retry here goes back to the main path rather than the route path, so a later 915
                // or -9999 failure can lead back into this method.
                if(_code == Constants.ErrorCode.INCORRECT_RESPONSE)
                {
                    DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title,
                            _errDesc, "Retry", new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean confirmed) {
                                    if(confirmed)
                                    {
                                        NetworkUtils.resetBusinessSocket();
                                        if(Utils.isNetworkAvailable(FarmerRegistrationActivity.this))
                                            executeSyncBankDetailsProcess(_bankDetails, landDetails);
                                        else {
                                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, R.string.app_err_network_unavailable).show();
                                        }
                                    }
                                }
                            }).show();

                }
                else if(_code == 542)
                {

                    DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.app_name, _errDesc + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean confirmed) {
                            Utils.logoutFromApplication(FarmerRegistrationActivity.this);
                        }
                    }).show();
                }
                else
                {
                    try
                    {
                        if(!TextUtils.isEmpty(_errDesc.trim()))
                        {
                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, _errDesc).show();
                        }
                        else
                        {
                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, FarmerRegistrationActivity.this.getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                        }
                    }
                    catch (Exception ex)
                    {
                        Logger.log(ex);
                    }

                }
            }

            @Override
            public void onComplete(Object _result) {
                // Same success handling as the main path: find the "BD" images, upload them when
                // the flag is "U", then either sync the land details or show the final dialog and
                // close.
                String[] _messages = (String[])_result;
                if(_messages != null)
                {

                    ArrayList<ModelLandImageItem> bankImagesList = DatabaseUtils.getFarmerImagesByTypeDocumnetUploadFlag(FarmerRegistrationActivity.this,
                            _farmerRegistration.getIdProofNumber(),"BD");

                    if(landDetails != null)
                    {

                        if(_pref.getDocumentUploadApprovalFalg().equalsIgnoreCase("U"))
                        {
                            if(bankImagesList.size() > 0)
                                executeUploadImageTask(bankImagesList);
                        }

                        executeSyncLandDetailsProcess(landDetails);
                    }
                    else
                    {
                        if(_pref.getDocumentUploadApprovalFalg().equalsIgnoreCase("U"))
                        {
                            if(bankImagesList.size() > 0)
                                executeUploadImageTask(bankImagesList);
                        }

                        DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, msgToDisplay, new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean confirmed) {
                                _mode = FARMER_REGISTRATION_PC_MODE;
                                handleUI();
                                closeActivity();
                            }
                        }).show();
                    }

                }
            }
        });

        // The RouteTask receives this activity, a null argument, its own callback, the prepared
        // _task and _bankDetails. Whether _task runs after the route step is up to RouteTask, and
        // any bank sync result arrives through _task's callback above.
        RouteTask _routeTask = new RouteTask(FarmerRegistrationActivity.this, null, new RequestCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int i, int i1) {

            }

            @Override
            public void onError(int _code, String _errDesc) {
                try
                {
                    // Unlike the bank task handlers, this logout happens only when the dialog
                    // reports confirmed as true.
                    if(_code == 542)
                    {
                        DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.app_name, _errDesc + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean confirmed) {
                                if(confirmed)
                                {
                                    Utils.logoutFromApplication(FarmerRegistrationActivity.this);
                                }
                            }
                        }).show();
                        return;
                    }
                    else if(!TextUtils.isEmpty(_errDesc.trim()))
                    {
                        // Any other route failure shows the server text, or the generic message
                        // when that text is blank, and does not retry.
                        DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, _errDesc).show();
                    }
                    else
                    {
                        DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, FarmerRegistrationActivity.this.getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                    }
                }
                catch (Exception ex)
                {
                    Logger.log(ex);
                }

            }

            // A successful route step produces no UI of its own; any progress the user sees comes
            // from _task's callbacks.
            @Override
            public void onComplete(Object _result) {

            }
        }, _task, _bankDetails);

        // Starts the route step on the thread pool executor, taking no parameters because the bank
        // details were already passed to the constructor.
        _routeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

	/*
	 * Submits a farmer's land details to the server and reports the result for each survey number in
	 * dialogs. executeSyncLandDetailsProcess runs a SyncFarmLandDetailsTask on the thread pool. On
	 * codes 915 or -9999 it resets the business socket and hands the same list to
	 * executeSyncLandDetailsRouteProcess, which wraps an identical sync task in a RouteTask on the
	 * serial executor. Both completion handlers read up to three result maps, queue document image
	 * uploads, and then either offer a retry that restarts the direct sync or close the activity. The
	 * callbacks read _farmerRegistration, _pref and msgToDisplay without null checks, so these must be
	 * set before any sync starts.
	 */
	/**
	 * Runs the direct sync of the given land entries on AsyncTask.THREAD_POOL_EXECUTOR. The
	 * callback shows a blocking progress dialog, falls back to the routed sync on transport errors
	 * and turns the result maps into a summary dialog. A retry from that dialog calls this method
	 * again with entries reloaded from the database.
	 */
	private void executeSyncLandDetailsProcess(ArrayList<ModelLandDetails> _landDetails) {
		new SyncFarmLandDetailsTask(this, new RequestCallback() {

			private ProgressDialog progressDialog;

			@Override
			public void onStart() {
				// Not cancelable, so the user can't dismiss it while the task runs. onComplete
				// dismisses it as its first step.
				progressDialog = new ProgressDialog(FarmerRegistrationActivity.this);
				progressDialog.setCancelable(false);
				progressDialog.setMessage("Please wait...");
				progressDialog.show();				
			}

			@Override
			public void onProgress(int arg0, int arg1) {

			}

			@Override
			public void onError(int code, String message) {
				// Network failures fall back to the routed sync
				if(code == Constants.ErrorCode.USER_NOT_LOGGED_IN || code == Constants.TransCodes.TC_ERROR_SERVER_DOWN) {
					// The socket is reset before the fallback, so the routed attempt opens a fresh
					// connection. The original list is passed on unchanged.
					NetworkUtils.resetBusinessSocket();
					executeSyncLandDetailsRouteProcess(_landDetails);
				} else if(code == 542) {
					// The listener ignores isConfirmed, so closing this dialog either way logs the
					// user out.
					DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.app_name, message+"\n LOGGING OUT OF APPLICATION..!!",
							new AlertDialogListener() {
						@Override
						public void onConfirmed(boolean isConfirmed) {
							Utils.logoutFromApplication(FarmerRegistrationActivity.this);
						}
					}).show();
				} else {
					// A null message makes trim throw. That exception is caught here and logged,
					// and no dialog is shown. A blank message falls back to the incorrect-response
					// string.
					try {
						if(!TextUtils.isEmpty(message.trim()))
							DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, message).show();
						else
							DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
					} catch (Exception e) {
						Logger.log(e);
					}
				}
			} 

			@SuppressWarnings("unchecked")
			@Override
			public void onComplete(Object result) {
				if(progressDialog!=null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// Index 0 holds the submitted entries, index 1 the rejected ones and index 2 the
				// entries to resend, each keyed by survey number. If the list has only two
				// elements, get(2) throws, the exception is swallowed and sendLand stays an empty
				// map, so no retry is offered.
				ArrayList<HashMap<String, ModelLandDetails>> landList = (ArrayList<HashMap<String, ModelLandDetails>>) result;
				HashMap<String, ModelLandDetails> gotLandList = new HashMap<String, ModelLandDetails>();
				HashMap<String, ModelLandDetails> notGotLandList = new HashMap<String, ModelLandDetails>();
				HashMap<String, ModelLandDetails> sendLand = new HashMap<String, ModelLandDetails>();
				ArrayList<ModelLandDetails> landDetailsToBeRetriedList = new ArrayList<ModelLandDetails>();
				if(landList != null) {
					gotLandList = landList.get(0);
					notGotLandList = landList.get(1);
					try{
						sendLand = landList.get(2);
					} catch (Exception e) {
					}
					StringBuilder builder = new StringBuilder();
					builder.append(msgToDisplay); builder.append('\n');
					// Both image lists are loaded once per result, before any branch, with the
					// type codes "C" and "M", and are keyed by the farmer's id proof number.
					ArrayList<ModelLandImageItem> _tempCertificateAttachList = DatabaseUtils.getFarmerImagesByTypeDocumnetUploadFlag(FarmerRegistrationActivity.this,_farmerRegistration.getIdProofNumber(),"C");
					ArrayList<ModelLandImageItem> _tempLandAttachList = DatabaseUtils.getFarmerImagesByTypeDocumnetUploadFlag(FarmerRegistrationActivity.this,_farmerRegistration.getIdProofNumber(),"M");
					if(gotLandList != null && gotLandList.size() > 0) {
						builder.append("Land Details of the following survey numbers are submitted successfully: ");
						// Ends up holding the season of whichever key the HashMap yields last.
						// Every queued attachment gets that single season id.
						String season_id = "";
						for (String key : gotLandList.keySet()) {
							builder.append('\n');
							builder.append(""+key);
							season_id = gotLandList.get(key).getSeasonId();
						}
						// Uploads happen only when the flag is "U" or "Y" in any case. An empty
						// image list skips its upload call entirely.
						if(_pref.getDocumentUploadApprovalFalg().equalsIgnoreCase("U") || _pref.getDocumentUploadApprovalFalg().equalsIgnoreCase("Y")) {
							if(_tempCertificateAttachList.size() > 0) {
								for(ModelLandImageItem attachment : _tempCertificateAttachList) {
									attachment.setSeasonId(season_id);
								}
								executeUploadImageTask(_tempCertificateAttachList);
							}
							if(_tempLandAttachList.size() > 0) {
								for(ModelLandImageItem attachment : _tempLandAttachList) {
									attachment.setSeasonId(season_id);
								}
								executeUploadImageTask(_tempLandAttachList);
							}
						}
					}
					// Each rejected entry is listed as "key: error message", taken from that
					// entry's own getErrorMessage.
					if(notGotLandList != null && notGotLandList.size() > 0) {
						builder.append('\n');builder.append('\n');
						builder.append("Land Details of the following survey numbers are not submitted : ");
						for (String key : notGotLandList.keySet()) {
							ModelLandDetails landDetails = notGotLandList.get(key);
							builder.append('\n');
							builder.append(""+key+": "+landDetails.getErrorMessage());
						}
					}

					// Resend keys are looked up in sendLand to build the retry list. When both
					// maps are non-empty, executeUploadImageTask runs for each
					// image list in this block as well as in the submitted block, here with the
					// season of the last resend entry.
					if(sendLand != null && sendLand.size() > 0) {
						landDetailsToBeRetriedList.clear();
						builder.append('\n');builder.append('\n');
						builder.append("The following lots need to be resent due to incorrect response. Do you want to retry?");
						String season_id ="";
						for (String key : sendLand.keySet()) {
							ModelLandDetails landDetails = sendLand.get(key);
							builder.append('\n');
							builder.append(""+key);
							landDetailsToBeRetriedList.add(landDetails);
							season_id =landDetails.getSeasonId();
						}
						if(_pref.getDocumentUploadApprovalFalg().equalsIgnoreCase("U") || _pref.getDocumentUploadApprovalFalg().equalsIgnoreCase("Y")) {
							if(_tempCertificateAttachList.size() > 0) {
								for(ModelLandImageItem attachment : _tempCertificateAttachList) {
									attachment.setSeasonId(season_id);
								}
								executeUploadImageTask(_tempCertificateAttachList);
							}
							if(_tempLandAttachList.size() > 0) {
								for(ModelLandImageItem attachment : _tempLandAttachList) {
									attachment.setSeasonId(season_id);
								}
								executeUploadImageTask(_tempLandAttachList);
							}
						}

					}

					// The dialog depends on whether resend entries exist. If they do, it offers
					// Retry. If not, acknowledging it sets _mode, calls handleUI and then
					// closeActivity.
					if(!builder.toString().isEmpty()) {
						if(sendLand != null && sendLand.size() > 0) {
							DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this,
									R.string.farm_reg_title, builder.toString(),"Retry",
									new AlertDialogListener() {
								@Override
								public void onConfirmed(boolean isConfirmed) {
									// A retry happens only on confirmation. It resets the socket
									// and checks connectivity before rereading each entry from the
									// database with the farmer's TAC id. Without a network, it
									// shows an error and does nothing else.
									if(isConfirmed) {
										NetworkUtils.resetBusinessSocket();
										if(Utils.isNetworkAvailable(FarmerRegistrationActivity.this)) {
											ArrayList<ModelLandDetails> landDetailsList = new ArrayList<>();
											for (ModelLandDetails landDetails : landDetailsToBeRetriedList) {
												landDetailsList.add(DatabaseUtils.getFarmerLandDetailsForRetry(FarmerRegistrationActivity.this, landDetails, _farmerRegistration.getFarmerTacId()));
											}
											executeSyncLandDetailsProcess(landDetailsList);
										} else {
											DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, R.string.app_err_network_unavailable).show();
										}
									}
								}
							}).show();
						} else {
							DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, builder.toString(),
									new AlertDialogListener() {
								@Override
								public void onConfirmed(boolean isConfirmed) {
									_mode = FARMER_REGISTRATION_PC_MODE;
									handleUI();
									closeActivity();
								}
							}).show();
						}
					}
				}
			}
		}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, _landDetails);
	}

	/**
	 * Fallback path for the direct sync. It builds the sync task without executing it and passes
	 * that task and the list to a RouteTask. This callback has no progress dialog and no 915 or
	 * -9999 branch, so a routed failure does not trigger another fallback.
	 */
	protected void executeSyncLandDetailsRouteProcess(
			final ArrayList<ModelLandDetails> _landDetails) {
		final SyncFarmLandDetailsTask farmLandDetailsTask = new SyncFarmLandDetailsTask(this, new RequestCallback() {

			@Override
			public void onStart() {

			}

			@Override
			public void onProgress(int arg0, int arg1) {

			}

			@Override
			public void onError(int code, String message) {
				// As in the direct path, the logout runs whatever the value of isConfirmed.
				if(code == 542) {
					DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.app_name, message+"\n LOGGING OUT OF APPLICATION..!!",
							new AlertDialogListener() {

						@Override
						public void onConfirmed(boolean isConfirmed) {
							Utils.logoutFromApplication(FarmerRegistrationActivity.this);
						}
					}).show();
				} else {
					try {
						if(!TextUtils.isEmpty(message.trim()))
							DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, message).show();
						else
							DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
					} catch (Exception e) {
						Logger.log(e);
					}
				}
			} 

			@SuppressWarnings("unchecked")
			@Override
			public void onComplete(Object result) {
				// Same handling as the direct sync's onComplete, except that no progress dialog
				// needs dismissing. Any change to one copy has to be mirrored in the other.
				ArrayList<HashMap<String, ModelLandDetails>> landList = (ArrayList<HashMap<String, ModelLandDetails>>) result;
				HashMap<String, ModelLandDetails> gotLandList = new HashMap<String, ModelLandDetails>();
				HashMap<String, ModelLandDetails> notGotLandList = new HashMap<String, ModelLandDetails>();
				HashMap<String, ModelLandDetails> sendLand = new HashMap<String, ModelLandDetails>();
				ArrayList<ModelLandDetails> landDetailsToBeRetriedList = new ArrayList<ModelLandDetails>();
				if(landList != null) {
					gotLandList = landList.get(0);
					notGotLandList = landList.get(1);
					try{
						sendLand = landList.get(2);
					} catch (Exception e) {
					}
					StringBuilder builder = new StringBuilder();
					builder.append(msgToDisplay); builder.append('\n');
					ArrayList<ModelLandImageItem> _tempCertificateAttachList = DatabaseUtils.getFarmerImagesByTypeDocumnetUploadFlag(FarmerRegistrationActivity.this,_farmerRegistration.getIdProofNumber(),"C");
					ArrayList<ModelLandImageItem> _tempLandAttachList = DatabaseUtils.getFarmerImagesByTypeDocumnetUploadFlag(FarmerRegistrationActivity.this,_farmerRegistration.getIdProofNumber(),"M");
					if(gotLandList != null && gotLandList.size() > 0) {
						builder.append("Land Details of the following survey numbers are submitted successfully: ");
						String season_id="";
						for (String key : gotLandList.keySet()) {
							builder.append('\n');
							builder.append(""+key);
							season_id = gotLandList.get(key).getSeasonId();
						}
						if(_pref.getDocumentUploadApprovalFalg().equalsIgnoreCase("U") || _pref.getDocumentUploadApprovalFalg().equalsIgnoreCase("Y")) {
							if(_tempCertificateAttachList.size() > 0) {
								for(ModelLandImageItem attachment : _tempCertificateAttachList) {
									attachment.setSeasonId(season_id);
								}
								executeUploadImageTask(_tempCertificateAttachList);
							}
							if(_tempLandAttachList.size() > 0) {
								for(ModelLandImageItem attachment : _tempLandAttachList) {
									attachment.setSeasonId(season_id);
								}
								executeUploadImageTask(_tempLandAttachList);
							}
						}
					}
					if(notGotLandList != null && notGotLandList.size() > 0) {
						builder.append('\n');builder.append('\n');
						builder.append("Land Details of the following survey numbers are not submitted : ");
						for (String key : notGotLandList.keySet()) {
							ModelLandDetails landDetails = notGotLandList.get(key);
							builder.append('\n');
							builder.append(""+key+": "+landDetails.getErrorMessage());
						}
					}

					if(sendLand != null && sendLand.size() > 0) {
						landDetailsToBeRetriedList.clear();
						builder.append('\n');builder.append('\n');
						builder.append("The following lots need to be resent due to incorrect response. Do you want to retry?");
						String season_id ="";
						for (String key : sendLand.keySet()) {
							// As in the direct path, retry entries are taken from the resend
							// map by its keys.
							ModelLandDetails landDetails = sendLand.get(key);
							builder.append('\n');
							builder.append(""+key);
							landDetailsToBeRetriedList.add(landDetails);
							season_id =landDetails.getSeasonId();
						}
						if(_pref.getDocumentUploadApprovalFalg().equalsIgnoreCase("U") || _pref.getDocumentUploadApprovalFalg().equalsIgnoreCase("Y")) {
							if(_tempCertificateAttachList.size() > 0) {
								for(ModelLandImageItem attachment : _tempCertificateAttachList) {
									attachment.setSeasonId(season_id);
								}
								executeUploadImageTask(_tempCertificateAttachList);
							}
							if(_tempLandAttachList.size() > 0) {
								for(ModelLandImageItem attachment : _tempLandAttachList) {
									attachment.setSeasonId(season_id);
								}
								executeUploadImageTask(_tempLandAttachList);
							}
						}
					}

					if(!builder.toString().isEmpty()) {
						if(sendLand != null && sendLand.size() > 0) {
							DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this,
									R.string.farm_reg_title, builder.toString(),"Retry",
									new AlertDialogListener() {
								@Override
								public void onConfirmed(boolean isConfirmed) {
									if(isConfirmed) {
										NetworkUtils.resetBusinessSocket();
										if(Utils.isNetworkAvailable(FarmerRegistrationActivity.this)) {
											ArrayList<ModelLandDetails> landDetailsList = new ArrayList<>();
											for (ModelLandDetails landDetails : landDetailsToBeRetriedList) {
												landDetailsList.add(DatabaseUtils.getFarmerLandDetailsForRetry(FarmerRegistrationActivity.this, landDetails, _farmerRegistration.getFarmerTacId()));
											}
											// A retry from the routed result goes back to the
											// direct sync, which can fall back to this method
											// again on a transport error.
											executeSyncLandDetailsProcess(landDetailsList);
										} else {
											DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, R.string.app_err_network_unavailable).show();
										}
									}
								}
							}).show();
						} else {
							DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, builder.toString(),
									new AlertDialogListener() {
								@Override
								public void onConfirmed(boolean isConfirmed) {
									_mode = FARMER_REGISTRATION_PC_MODE;
									handleUI();
									closeActivity();
								}
							}).show();
						}
					}
				}
			}
		});

		// The result handling lives in farmLandDetailsTask's callback, which is handed to
		// RouteTask with the list. This RouteTask callback only reports errors, and its own
		// onComplete does nothing. The serial executor runs queued routed syncs one after another.
		new RouteTask(this, null, new RequestCallback() {

			@Override
			public void onStart() {

			}

			@Override
			public void onProgress(int arg0, int arg1) {

			}

			@Override
			public void onError(int code, String message) {
				try {
					// Here the logout happens only when the user confirms. Because there is no
					// else, the general message dialog below is also shown for code 542.
					if(code == 542) {
						DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.app_name, message+"\n LOGGING OUT OF APPLICATION..!!",
								new AlertDialogListener() {
							@Override
							public void onConfirmed(boolean isConfirmed) {
								if(isConfirmed) {
									Utils.logoutFromApplication(FarmerRegistrationActivity.this);
								}
							}
						}).show();
					}
					if(!TextUtils.isEmpty(message.trim()))
						DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, message).show();
					else
						DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
				} catch (Exception e) {
					Logger.log(e);
				}

			}

			@Override
			public void onComplete(Object result) {
			}
		}, farmLandDetailsTask, _landDetails).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
	}

	/**
	 * Sends the registration record through FarmerRegistrationSMSTask instead of the socket sync.
	 * onSent shows a fixed success dialog, onFailed shows the task's message, and onComplete does
	 * nothing, so no image uploads or land result handling happen on this path.
	 */
	private void executeSMSSyncProcess() {
		FarmerRegistrationSMSTask farmerRegistrationSMSTask = new FarmerRegistrationSMSTask(this, new OnSMSTaskListener() {

			@Override
			public void onSent() {
				DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, "Data Sent Successfully").show();
			}

			@Override
			public void onComplete() {
			}

			@Override
			public void onFailed(String message) {
				DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, message).show();
			}
		});
		// Runs on the thread pool, so it doesn't queue behind routed syncs on the serial executor.
		farmerRegistrationSMSTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, _farmerRegistration);
	}

    /*
     * Picks, for one language code, which string resources label the farmer registration screen and
     * which text later messages will use. setupDataLanguageSpecific writes each label straight into a
     * Button or TextView field. It copies each message into a String field, so other code in the
     * activity can show that message without looking it up again. Codes 1 and -1 both choose English
     * resources, code 2 chooses the resources whose names carry "mar", and any other code changes
     * nothing. The view fields must already point at views before the method runs, and the method must
     * run again after a language change because the copied strings do not follow it.
     */
    /**
     * @param language (eg -1 for English)
     *                 Sets up language specific literals
     */
    private void setupDataLanguageSpecific(int language) {
        // A code of -1 goes to the final else branch. Any other value enters this block, where
        // only 1 and 2 match, so a call with 0 or 3 leaves every label and cached string exactly
        // as it was.
        if (language != -1) {
            // Code 1 uses English resources. setText with a resource id looks the text up and
            // shows it at once. getResources().getString instead copies the text into a field that
            // later code reads.
            if (language == Constants.Language.KEY_ENGLISH) {
                txtTitleBarText.setText(R.string.str_farmer_registration_en_title);
                btnBack.setText(R.string.str_farmer_registration_en_lbl_btn_cancel);
                btnScan.setText(R.string.str_farmer_registration_en_lbl_scan);
                btnManualReg.setText(R.string.str_farmer_registration_en_lbl_manual_reg);
                btnFetchFarmer.setText(R.string.str_farmer_registration_en_lbl_fetch_farmers);

                // The form labels follow the button captions. All three branches write to the same
                // set of views, so adding a view to the screen means adding a setText line in each
                // branch.
                txtFirstName.setText(R.string.str_farmer_registration_en_lbl_first_name);
                txtAge.setText(R.string.str_farmer_registration_en_lbl_age);
                txtMobileNo.setText(R.string.str_farmer_registration_en_lbl_mobile_no);
                txtGender.setText(R.string.str_farmer_registration_en_lbl_gender);
                txtIdType.setText(R.string.str_farmer_registration_en_lbl_id_type);
                txtIdNumber.setText(R.string.str_farmer_registration_en_lbl_id);
                txtState.setText(R.string.str_farmer_registration_en_lbl_state);
                txtDistrict.setText(R.string.str_farmer_registration_en_lbl_district);
                txtTaluka.setText(R.string.str_farmer_registration_en_lbl_taluka);
                txtVillage.setText(R.string.str_farmer_registration_en_lbl_village);
                txtAddress.setText(R.string.str_farmer_registration_en_lbl_address);
                txtPincode.setText(R.string.str_farmer_registration_en_lbl_pin_code);
                txtDateOfBirth.setText(R.string.str_farmer_registration_en_lbl_date_of_birth);
                txtRation.setText(R.string.str_farmer_registration_en_lbl_ration);
                txtPanNo.setText(R.string.str_farmer_registration_en_lbl_pan);
                // These are the Save and Sync captions. The bank and land detail buttons get their
                // captions further down, among the message strings.
                btnSave.setText(R.string.str_farmer_registration_en_btn_save);
                btnSync.setText(R.string.str_farmer_registration_en_btn_sync);

                // From here on, text is stored rather than shown. A message field assigned below
                // keeps its English text until the method is called again with another code.
                str_spn_en_select = getResources().getString(R.string.str_spn_en_select);
                str_farmer_registration_mar_lbl_err_mob_no = getResources().getString(R.string.str_farmer_registration_en_lbl_err_mob_no);
                str_farmer_registration_err_gender = getResources().getString(R.string.str_farmer_registration_en_lbl_err_gender);
                // Only branches 1 and 2 assign strAge. The -1 branch leaves it with its previous
                // value, or null if neither of the other branches has run.
                strAge = getResources().getString(R.string.strAge);
                str_farmer_registration_mar_lbl_err_id_proof_type = getResources().getString(R.string.str_farmer_registration_en_lbl_err_id_proof_type);
                str_farmer_registration_mar_lbl_err_id_no = getResources().getString(R.string.str_farmer_registration_en_lbl_err_id_no);
                str_farmer_registration_mar_lbl_err_state = getResources().getString(R.string.str_farmer_registration_en_lbl_err_state);
                str_farmer_registration_mar_lbl_err_dist = getResources().getString(R.string.str_farmer_registration_en_lbl_err_dist);
                str_farmer_registration_mar_lbl_err_vil = getResources().getString(R.string.str_farmer_registration_en_lbl_err_vil);
                str_farmer_registration_mar_lbl_err_taluka = getResources().getString(R.string.str_farmer_registration_en_lbl_err_taluka);
                str_farmer_registration_mar_lbl_err_address = getResources().getString(R.string.str_farmer_registration_en_lbl_err_address);
                str_farmer_registration_mar_lbl_err_first_nm = getResources().getString(R.string.str_farmer_registration_en_lbl_err_first_nm);
                str_farmer_registration_en_alrt_saved_successfully = getResources().getString(R.string.str_farmer_registration_en_alrt_saved_successfully);
                farm_reg_msg_registered_en = getResources().getString(R.string.farm_reg_msg_registered_en);
                // The "already registered" error resource goes into the field named
                // farm_reg_msg_already_registered_en, next to the plain "registered" message
                // assigned just before it.
                farm_reg_msg_already_registered_en = getResources().getString(R.string.farm_reg_err_already_registered_en);
                btnCaptureBankDetails.setText(R.string.str_farmer_registration_en_btn_bank_details);
                btnCaptureLandDetails.setText(R.string.str_farmer_registration_en_btn_land_details);
                // The select_state and select_dist fields receive the "incorrect state" and
                // "incorrect district" resources. These are separate from err_state and err_dist
                // assigned above, and all three branches pair them the same way.
                str_farmer_registration_mar_lbl_err_select_state = getResources().getString(R.string.str_farmer_registration_en_lbl_err_incorrect_state);
                str_farmer_registration_mar_lbl_err_select_dist = getResources().getString(R.string.str_farmer_registration_en_lbl_err_incorrect_dist);
                // The length-check messages for the Aadhaar, mobile and pincode entries go into
                // the fields ending in _length.
                str_farmer_registration_mar_lbl_err_aadhar_length = getResources().getString(R.string.str_farmer_registration_en_lbl_err_incorrect_aadhar_len);
                str_farmer_registration_mar_lbl_err_mobile_length = getResources().getString(R.string.str_farmer_registration_en_lbl_err_incorrect_mob_len);
                str_farmer_registration_mar_lbl_err_pincode_length = getResources().getString(R.string.str_farmer_registration_en_lbl_err_incorrect_pincode_len);
                // The category label and the category error are set together. The error comes from
                // the caste_select resource.
                txtCategory.setText(R.string.str_farmer_registration_en_lbl_category);
                str_farmer_registration_mar_lbl_err_category = getResources().getString(R.string.str_farmer_registration_en_lbl_err_caste_select);
                // In every branch, the field named for an invalid IFSC is filled from the bank
                // details sync error resource.
                msgForInavlidIFSC = getResources().getString(R.string.str_farmer_registration_en_lbl_err_sync_bank_details);
            } else if (language == Constants.Language.KEY_MARATHI) {
                txtTitleBarText.setText(R.string.str_farmer_registration_mar_title);
                btnBack.setText(R.string.str_farmer_registration_mar_lbl_btn_cancel);
                btnScan.setText(R.string.str_farmer_registration_mar_lbl_scan);
                btnManualReg.setText(R.string.str_farmer_registration_mar_lbl_manual_reg);
                btnFetchFarmer.setText(R.string.str_farmer_registration_mar_lbl_fetch_farmers);

                txtFirstName.setText(R.string.str_farmer_registration_mar_lbl_first_name);
                txtAge.setText(R.string.str_farmer_registration_mar_lbl_age);
                txtMobileNo.setText(R.string.str_farmer_registration_mar_lbl_mobile_no);
                txtGender.setText(R.string.str_farmer_registration_mar_lbl_gender);
                txtIdType.setText(R.string.str_farmer_registration_mar_lbl_id_type);
                txtIdNumber.setText(R.string.str_farmer_registration_mar_lbl_id);
                txtState.setText(R.string.str_farmer_registration_mar_lbl_state);
                txtDistrict.setText(R.string.str_farmer_registration_mar_lbl_district);
                txtTaluka.setText(R.string.str_farmer_registration_mar_lbl_taluka);
                txtVillage.setText(R.string.str_farmer_registration_mar_lbl_village);
                txtAddress.setText(R.string.str_farmer_registration_mar_lbl_address);
                txtPincode.setText(R.string.str_farmer_registration_mar_lbl_pin_code);
                txtDateOfBirth.setText(R.string.str_farmer_registration_mar_lbl_date_of_birth);
                txtRation.setText(R.string.str_farmer_registration_mar_lbl_ration);
                txtPanNo.setText(R.string.str_farmer_registration_mar_lbl_pan);
                btnSave.setText(R.string.str_farmer_registration_mar_btn_save);
                btnSync.setText(R.string.str_farmer_registration_mar_btn_sync);

                // The select prompt takes str_spn_mar_select but is stored in str_spn_en_select,
                // the same field the other branches fill with the English prompt.
                str_spn_en_select = getResources().getString(R.string.str_spn_mar_select);
                str_farmer_registration_mar_lbl_err_mob_no = getResources().getString(R.string.str_farmer_registration_mar_lbl_err_mob_no);
                str_farmer_registration_mar_lbl_err_id_proof_type = getResources().getString(R.string.str_farmer_registration_mar_lbl_err_id_proof_type);
                str_farmer_registration_mar_lbl_err_id_no = getResources().getString(R.string.str_farmer_registration_mar_lbl_err_id_no);
                str_farmer_registration_mar_lbl_err_state = getResources().getString(R.string.str_farmer_registration_mar_lbl_err_state);
                str_farmer_registration_mar_lbl_err_dist = getResources().getString(R.string.str_farmer_registration_mar_lbl_err_dist);
                str_farmer_registration_mar_lbl_err_vil = getResources().getString(R.string.str_farmer_registration_mar_lbl_err_vil);
                str_farmer_registration_mar_lbl_err_taluka = getResources().getString(R.string.str_farmer_registration_mar_lbl_err_taluka);
                str_farmer_registration_mar_lbl_err_address = getResources().getString(R.string.str_farmer_registration_mar_lbl_err_address);
                str_farmer_registration_mar_lbl_err_first_nm = getResources().getString(R.string.str_farmer_registration_mar_lbl_err_first_nm);
                str_farmer_registration_en_alrt_saved_successfully = getResources().getString(R.string.str_farmer_registration_mar_alrt_saved_successfully);
                farm_reg_msg_registered_en = getResources().getString(R.string.farm_reg_msg_registered_mar);
                farm_reg_msg_already_registered_en = getResources().getString(R.string.farm_reg_err_already_registered_mar);
                // The bank and land detail captions come from the "mar" resources, matching the
                // English captions set in code 1.
                btnCaptureBankDetails.setText(R.string.str_farmer_registration_mar_btn_bank_details);
                btnCaptureLandDetails.setText(R.string.str_farmer_registration_mar_btn_land_details);
                str_farmer_registration_mar_lbl_err_select_state = getResources().getString(R.string.str_farmer_registration_mar_lbl_err_incorrect_state);
                str_farmer_registration_mar_lbl_err_select_dist = getResources().getString(R.string.str_farmer_registration_mar_lbl_err_incorrect_dist);
                str_farmer_registration_mar_lbl_err_aadhar_length = getResources().getString(R.string.str_farmer_registration_mar_lbl_err_incorrect_aadhar_len);
                str_farmer_registration_mar_lbl_err_mobile_length = getResources().getString(R.string.str_farmer_registration_mar_lbl_err_incorrect_mob_len);
                str_farmer_registration_mar_lbl_err_pincode_length = getResources().getString(R.string.str_farmer_registration_mar_lbl_err_incorrect_pincode_len);
                txtCategory.setText(R.string.str_farmer_registration_mar_lbl_category);
                str_farmer_registration_mar_lbl_err_category = getResources().getString(R.string.str_farmer_registration_mar_lbl_err_caste_select);
                msgForInavlidIFSC = getResources().getString(R.string.str_farmer_registration_mar_lbl_err_sync_bank_details);
                // The gender error and strAge come last in this branch. Here strAge reads
                // mr_strAge, where code 1 reads strAge.
                str_farmer_registration_err_gender = getResources().getString(R.string.str_farmer_registration_mar_lbl_err_gender);
                strAge = getResources().getString(R.string.mr_strAge);
            }
        } else {
            // Code -1 uses the same English resources as code 1 for every button and label except
            // the title. The title is set from str_create_gate_entry_en_lot_collection_title
            // rather than str_farmer_registration_en_title.
            txtTitleBarText.setText(R.string.str_create_gate_entry_en_lot_collection_title);
            btnBack.setText(R.string.str_farmer_registration_en_lbl_btn_cancel);
            btnScan.setText(R.string.str_farmer_registration_en_lbl_scan);
            btnManualReg.setText(R.string.str_farmer_registration_en_lbl_manual_reg);
            btnFetchFarmer.setText(R.string.str_farmer_registration_en_lbl_fetch_farmers);

            // These form labels use the same English resources as code 1, so the screen shows the
            // same labels under codes 1 and -1.
            txtFirstName.setText(R.string.str_farmer_registration_en_lbl_first_name);
            txtAge.setText(R.string.str_farmer_registration_en_lbl_age);
            txtMobileNo.setText(R.string.str_farmer_registration_en_lbl_mobile_no);
            txtGender.setText(R.string.str_farmer_registration_en_lbl_gender);
            txtIdType.setText(R.string.str_farmer_registration_en_lbl_id_type);
            txtIdNumber.setText(R.string.str_farmer_registration_en_lbl_id);
            txtState.setText(R.string.str_farmer_registration_en_lbl_state);
            txtDistrict.setText(R.string.str_farmer_registration_en_lbl_district);
            txtTaluka.setText(R.string.str_farmer_registration_en_lbl_taluka);
            txtVillage.setText(R.string.str_farmer_registration_en_lbl_village);
            txtAddress.setText(R.string.str_farmer_registration_en_lbl_address);
            txtPincode.setText(R.string.str_farmer_registration_en_lbl_pin_code);
            txtDateOfBirth.setText(R.string.str_farmer_registration_en_lbl_date_of_birth);
            txtRation.setText(R.string.str_farmer_registration_en_lbl_ration);
            txtPanNo.setText(R.string.str_farmer_registration_en_lbl_pan);
            btnSave.setText(R.string.str_farmer_registration_en_btn_save);
            btnSync.setText(R.string.str_farmer_registration_en_btn_sync);

            // The cached strings match the choices made for code 1, apart from strAge, which this
            // branch does not assign.
            str_spn_en_select = getResources().getString(R.string.str_spn_en_select);
            str_farmer_registration_mar_lbl_err_mob_no = getResources().getString(R.string.str_farmer_registration_en_lbl_err_mob_no);
            str_farmer_registration_mar_lbl_err_id_proof_type = getResources().getString(R.string.str_farmer_registration_en_lbl_err_id_proof_type);
            str_farmer_registration_mar_lbl_err_id_no = getResources().getString(R.string.str_farmer_registration_en_lbl_err_id_no);
            str_farmer_registration_mar_lbl_err_dist = getResources().getString(R.string.str_farmer_registration_en_lbl_err_dist);
            str_farmer_registration_mar_lbl_err_vil = getResources().getString(R.string.str_farmer_registration_en_lbl_err_vil);
            str_farmer_registration_mar_lbl_err_first_nm = getResources().getString(R.string.str_farmer_registration_en_lbl_err_first_nm);
            str_farmer_registration_mar_lbl_err_taluka = getResources().getString(R.string.str_farmer_registration_en_lbl_err_taluka);
            str_farmer_registration_mar_lbl_err_address = getResources().getString(R.string.str_farmer_registration_en_lbl_err_address);
            str_farmer_registration_en_alrt_saved_successfully = getResources().getString(R.string.str_farmer_registration_en_alrt_saved_successfully);
            farm_reg_msg_registered_en = getResources().getString(R.string.farm_reg_msg_registered_en);
            farm_reg_msg_already_registered_en = getResources().getString(R.string.farm_reg_err_already_registered_en);
            // The bank and land detail captions use the same English resources as code 1.
            btnCaptureBankDetails.setText(R.string.str_farmer_registration_en_btn_bank_details);
            btnCaptureLandDetails.setText(R.string.str_farmer_registration_en_btn_land_details);
            str_farmer_registration_mar_lbl_err_select_state = getResources().getString(R.string.str_farmer_registration_en_lbl_err_incorrect_state);
            str_farmer_registration_mar_lbl_err_select_dist = getResources().getString(R.string.str_farmer_registration_en_lbl_err_incorrect_dist);
            str_farmer_registration_mar_lbl_err_aadhar_length = getResources().getString(R.string.str_farmer_registration_en_lbl_err_incorrect_aadhar_len);
            str_farmer_registration_mar_lbl_err_mobile_length = getResources().getString(R.string.str_farmer_registration_en_lbl_err_incorrect_mob_len);
            str_farmer_registration_mar_lbl_err_pincode_length = getResources().getString(R.string.str_farmer_registration_en_lbl_err_incorrect_pincode_len);
            txtCategory.setText(R.string.str_farmer_registration_en_lbl_category);
            str_farmer_registration_mar_lbl_err_category = getResources().getString(R.string.str_farmer_registration_en_lbl_err_caste_select);
            // Here the state error is assigned near the end rather than with the other location
            // errors. The resulting value is the same English text that code 1 stores.
            str_farmer_registration_mar_lbl_err_state = getResources().getString(R.string.str_farmer_registration_en_lbl_err_state);
            msgForInavlidIFSC = getResources().getString(R.string.str_farmer_registration_en_lbl_err_sync_bank_details);
            // The gender error comes last. After this line, every message field except strAge
            // holds English text.
            str_farmer_registration_err_gender = getResources().getString(R.string.str_farmer_registration_en_lbl_err_gender);
        }
    }

    /*
     * Fills and enables the state, district and taluka auto-complete fields of a farmer registration
     * screen from location rows stored for the typed pincode, and fetches an existing farmer over the
     * network. The size of LocationList decides the path. SetDataOnPin writes state, district and
     * taluka text whenever the match has only one answer. SetDataEnabilityOnPin keeps whatever the
     * user typed and only rebuilds the suggestion adapters, checking the typed values against the
     * database lists. Every query reads edtPincode and the current field text, so state must be filled
     * before districts are queried and district before displayTaluka runs. executeRouteForFetchFarmer
     * hands a FetchFarmerTask to a RouteTask on the serial executor, whose callbacks show errors as
     * dialogs.
     */
    /**
     * Reads the categories for the current instance ID from the local database and builds the
     * display-name list; farmerCategoryNameList must already exist, and names are appended to
     * whatever it holds.
     */
    private void loadFarmerCategory() {

        farmerCategoryList = DatabaseUtils.getFarmerCategory(this, _pref.getInstanceID());
        for (int i = 0; i < farmerCategoryList.size(); i++) {
            farmerCategoryNameList.add(farmerCategoryList.get(i).getCategoryName());

        }

        // Inserting after the loop shifts every name up by one, so with categories A and B the
        // list becomes "-Select-", A, B.
        farmerCategoryNameList.add(0, "-Select-");

    }

    /**
     * Fills the location fields from the pincode: with several matching rows it fills only the
     * levels that have a single answer, with one row it copies that row's state, district and
     * taluka, and with none it leaves the text and offers an empty state adapter.
     */
    public void SetDataOnPin() {

        if (LocationList != null && LocationList.size() > 0) {
            edtState.setEnabled(true);
            edtDistrict.setEnabled(true);
            edtTaluka.setEnabled(true);
            // Old suggestion lists are dropped first, so no adapter from a previous pincode
            // survives any branch.
            edtState.setAdapter(null);

            edtDistrict.setAdapter(null);

            edtTaluka.setAdapter(null);

            // Several rows can share a pincode, so each level is resolved separately and filled
            // only when the query returns one value.
            if (LocationList.size() > 1) {

                ArrayList<ModelLocation> stateByPin = DatabaseUtils.getStateByPin(this, edtPincode.getText().toString().trim());

                // One state means it can be written directly, and the district lookup that follows
                // can use it.
                if (stateByPin.size() == 1) {

                    edtState.setText(stateByPin.get(0).getState());

                    StateAutoSuggestAdapter adapter2 = new StateAutoSuggestAdapter(FarmerRegistrationActivity.this, stateByPin);
                    adapter2.notifyDataSetChanged();
                    edtState.setAdapter(adapter2);
                    edtState.setThreshold(1);
                    edtState.setEnabled(true);
                    edtState.setOnFocusChangeListener(onStateFocusChangeListener);

                    // The query uses the state text set just above, which is why the state must be
                    // written first.
                    ArrayList<ModelLocation> districtByPinAndState =
                            DatabaseUtils.getDistrictByPinAndState(FarmerRegistrationActivity.this, edtPincode.getText().toString().trim(), edtState.getText().toString().trim());
                    if (districtByPinAndState.size() == 1) {
                        edtDistrict.setText(districtByPinAndState.get(0).getDistrict());
                        DistrictAutoSuggestAdapter adapter = new DistrictAutoSuggestAdapter(FarmerRegistrationActivity.this, districtByPinAndState, null);
                        adapter.notifyDataSetChanged();
                        edtDistrict.setAdapter(adapter);
                        edtDistrict.setThreshold(1);
                        edtDistrict.setEnabled(true);
                        edtDistrict.setOnFocusChangeListener(onDistrictFocusChangeListener);
                        // District is now known, so the taluka can be resolved the same way.
                        displayTaluka();
                    } else {
                        DistrictAutoSuggestAdapter adapter = new DistrictAutoSuggestAdapter(FarmerRegistrationActivity.this, districtByPinAndState, null);
                        adapter.notifyDataSetChanged();
                        edtDistrict.setAdapter(adapter);
                        edtDistrict.setThreshold(1);
                        edtDistrict.setEnabled(true);
                        edtDistrict.setOnFocusChangeListener(onDistrictFocusChangeListener);
                    }

                } else {

                    StateAutoSuggestAdapter adapter2 = new StateAutoSuggestAdapter(FarmerRegistrationActivity.this, stateByPin);
                    adapter2.notifyDataSetChanged();
                    edtState.setAdapter(adapter2);
                    edtState.setThreshold(1);
                    edtState.setEnabled(true);
                    edtState.setOnFocusChangeListener(onStateFocusChangeListener);

                }

            } else if (LocationList.size() == 1) {

                // A single row gives one answer for every level, so its values are copied straight
                // into the fields.
                ModelLocation location = LocationList.get(0);

                // With no adapter attached, the setText calls below do not filter against the
                // previous suggestion list.
                edtState.setAdapter(null);
                edtDistrict.setAdapter(null);
                edtTaluka.setAdapter(null);
                edtState.setOnFocusChangeListener(null);
                edtDistrict.setOnFocusChangeListener(null);

                edtState.setText(location.getState());

                ArrayList<ModelLocation> stateByPin =
                        DatabaseUtils.getStateByPin(FarmerRegistrationActivity.this, edtPincode.getText().toString().trim());
                StateAutoSuggestAdapter adapter2 = new StateAutoSuggestAdapter(FarmerRegistrationActivity.this, stateByPin);
                adapter2.notifyDataSetChanged();
                edtState.setAdapter(adapter2);
                edtState.setThreshold(1);
                edtState.setEnabled(true);
                edtState.setOnFocusChangeListener(onStateFocusChangeListener);

                edtDistrict.setText(location.getDistrict());

                // Uses the state text written from the row, not the state returned by
                // getStateByPin.
                ArrayList<ModelLocation> districtByPinAndState = DatabaseUtils.getDistrictByPinAndState(FarmerRegistrationActivity.this, edtPincode.getText().toString().trim(), edtState.getText().toString().trim());
                DistrictAutoSuggestAdapter adapter1 = new DistrictAutoSuggestAdapter(FarmerRegistrationActivity.this, districtByPinAndState, null);
                adapter1.notifyDataSetChanged();
                edtDistrict.setAdapter(adapter1);
                edtDistrict.setThreshold(1);
                edtDistrict.setEnabled(true);
                edtDistrict.setOnFocusChangeListener(onDistrictFocusChangeListener);

                // The row's taluka is shown first; the query below may overwrite it when exactly
                // one taluka matches.
                edtTaluka.setText(location.getTalukaName());

                ArrayList<ModelLocation> allTaluka = DatabaseUtils.getTalukaByPinStateAndDistrict(FarmerRegistrationActivity.this, edtPincode.getText().toString().trim(), edtState.getText().toString().trim(), edtDistrict.getText().toString().trim());
                // With exactly one taluka both branches run: the text is set and then an adapter
                // holding that one entry is attached.
                if (allTaluka.size() == 1) {
                    edtTaluka.setAdapter(null);
                    edtTaluka.setText(allTaluka.get(0).getTalukaName());
                }
                if (allTaluka.size() >= 1) {
                    TalukaAutoSuggestAdapter adapterTaluka = new TalukaAutoSuggestAdapter(FarmerRegistrationActivity.this, allTaluka, null, null);
                    adapterTaluka.notifyDataSetChanged();
                    edtTaluka.setAdapter(adapterTaluka);
                    edtTaluka.setThreshold(1);
                    edtTaluka.setEnabled(true);
                }
            }
        } else {

            // Without location rows the fields are enabled only for manual entry; when the screen
            // came from a scan they are left as they are.
            if (!isFromScan) {
                edtState.setEnabled(true);
                edtDistrict.setEnabled(true);
                edtTaluka.setEnabled(true);
            }

            edtState.setAdapter(null);

            edtDistrict.setAdapter(null);

            edtTaluka.setAdapter(null);

            // The state adapter is built with a null list here; what it suggests then is decided
            // inside StateAutoSuggestAdapter.
            StateAutoSuggestAdapter adapter2 = new StateAutoSuggestAdapter(FarmerRegistrationActivity.this, null);
            adapter2.notifyDataSetChanged();
            edtState.setAdapter(adapter2);
            edtState.setThreshold(1);
            edtState.setOnFocusChangeListener(onStateFocusChangeListener);
        }
    }

    /**
     * Rebuilds the suggestion adapters for the pincode while keeping the text already in the
     * fields, and narrows districts and talukas only when the typed state and district are found
     * in the database lists.
     */
    public void SetDataEnabilityOnPin() {
        if (LocationList != null && LocationList.size() > 0) {
            edtState.setEnabled(true);
            edtDistrict.setEnabled(true);
            edtTaluka.setEnabled(true);
            if (LocationList.size() > 1) {
                ArrayList<ModelLocation> stateByPin = DatabaseUtils.getStateByPin(FarmerRegistrationActivity.this, edtPincode.getText().toString().trim());

                // A single state for the pincode: the state adapter and focus listener are removed
                // here and rebuilt right after this block.
                if (stateByPin.size() == 1) {

                    edtState.setAdapter(null);
                    edtState.setOnFocusChangeListener(null);

                    // Queries with the state text already in the field, which this method never
                    // overwrites.
                    ArrayList<ModelLocation> districtByPinAndState = DatabaseUtils.getDistrictByPinAndState(FarmerRegistrationActivity.this, edtPincode.getText().toString().trim(), edtState.getText().toString().trim());
                    // One district lets displayTaluka fill the taluka; it may set the taluka text
                    // even though this method otherwise keeps typed values.
                    if (districtByPinAndState.size() == 1) {
                        displayTaluka();
                    }
                    if (districtByPinAndState.size() > 0) {
                        DistrictAutoSuggestAdapter adapter = new DistrictAutoSuggestAdapter(FarmerRegistrationActivity.this, districtByPinAndState, null);
                        adapter.notifyDataSetChanged();
                        edtDistrict.setAdapter(adapter);
                        edtDistrict.setThreshold(1);
                        edtDistrict.setEnabled(true);
                        edtTaluka.setEnabled(true);
                        edtDistrict.setOnFocusChangeListener(onDistrictFocusChangeListener);

                        boolean isFound = false;

                        // Case-insensitive match, so a typed "pune" matches a stored "Pune" and
                        // talukas are still narrowed.
                        for (int i = 0; i < districtByPinAndState.size(); i++) {
                            if (edtDistrict.getText().toString().equalsIgnoreCase(districtByPinAndState.get(i).getDistrict())) {
                                isFound = true;
                                break;
                            }
                        }

                        if (isFound) {

                            ArrayList<ModelLocation> allTalukaByDistrict = DatabaseUtils.getTalukaByPinStateAndDistrict(FarmerRegistrationActivity.this, edtPincode.getText().toString().trim(), edtState.getText().toString().trim(), edtDistrict.getText().toString().trim());
                            if (allTalukaByDistrict != null && allTalukaByDistrict.size() > 0) {
                                // One taluka: the adapter is dropped and the field text is left as
                                // typed; several talukas get a suggestion list.
                                if (allTalukaByDistrict.size() == 1) {
                                    edtTaluka.setAdapter(null);

                                } else {
                                    TalukaAutoSuggestAdapter adapterTaluka = new TalukaAutoSuggestAdapter(FarmerRegistrationActivity.this, allTalukaByDistrict, null, null);
                                    adapterTaluka.notifyDataSetChanged();
                                    edtTaluka.setAdapter(adapterTaluka);
                                    edtTaluka.setThreshold(1);
                                    edtTaluka.setEnabled(true);
                                }
                            }
                        }
                    }
                }

                // The state suggestions are always rebuilt, whether or not the pincode maps to a single state
                StateAutoSuggestAdapter adapter2 = new StateAutoSuggestAdapter(FarmerRegistrationActivity.this, stateByPin);
                adapter2.notifyDataSetChanged();
                edtState.setAdapter(adapter2);
                edtState.setThreshold(1);
                edtState.setEnabled(true);
                edtDistrict.setEnabled(true);
                edtTaluka.setEnabled(true);
                edtState.setOnFocusChangeListener(onStateFocusChangeListener);

                boolean isFound = false;
                // Talukas and districts are narrowed only if the typed state is one of the
                // pincode's states; a state that is not listed keeps only the state suggestions.
                for (int i = 0; i < stateByPin.size(); i++) {

                    if (edtState.getText().toString().equalsIgnoreCase(stateByPin.get(i).getState())) {
                        isFound = true;
                        break;
                    }
                }

                if (isFound) {

                    ArrayList<ModelLocation> districtByPinAndState = DatabaseUtils.getDistrictByPinAndState(FarmerRegistrationActivity.this, edtPincode.getText().toString().trim(), edtState.getText().toString().trim());
                    // One district: its adapter and listener are cleared before displayTaluka, and
                    // the next block then reinstalls both with that single-entry list.
                    if (districtByPinAndState.size() == 1) {
                        edtDistrict.setAdapter(null);
                        edtDistrict.setOnFocusChangeListener(null);
                        displayTaluka();
                    }
                    if (districtByPinAndState.size() > 0) {
                        DistrictAutoSuggestAdapter adapter = new DistrictAutoSuggestAdapter(FarmerRegistrationActivity.this, districtByPinAndState, null);
                        adapter.notifyDataSetChanged();
                        edtDistrict.setAdapter(adapter);
                        edtDistrict.setThreshold(1);
                        edtDistrict.setEnabled(true);
                        edtTaluka.setEnabled(true);
                        edtDistrict.setOnFocusChangeListener(onDistrictFocusChangeListener);

                        boolean isDistrictFound = false;
                        for (int i = 0; i < districtByPinAndState.size(); i++) {
                            if (edtDistrict.getText().toString().equalsIgnoreCase(districtByPinAndState.get(i).getDistrict())) {
                                isDistrictFound = true;
                                break;
                            }
                        }

                        if (isDistrictFound) {
                            // The same taluka rule as the single-state block: one match clears the
                            // adapter, several give suggestions.
                            ArrayList<ModelLocation> allTalukaByDistrict = DatabaseUtils.getTalukaByPinStateAndDistrict(FarmerRegistrationActivity.this, edtPincode.getText().toString().trim(), edtState.getText().toString().trim(), edtDistrict.getText().toString().trim());
                            if (allTalukaByDistrict != null && allTalukaByDistrict.size() > 0) {
                                if (allTalukaByDistrict.size() == 1) {
                                    edtTaluka.setAdapter(null);
                                } else {
                                    TalukaAutoSuggestAdapter adapterTaluka = new TalukaAutoSuggestAdapter(FarmerRegistrationActivity.this, allTalukaByDistrict, null, null);
                                    adapterTaluka.notifyDataSetChanged();
                                    edtTaluka.setAdapter(adapterTaluka);
                                    edtTaluka.setThreshold(1);
                                    edtTaluka.setEnabled(true);
                                }
                            }
                        }
                    }
                }
            } else if (LocationList.size() == 1) {

                // Unlike SetDataOnPin, the row's values are not copied; only adapters are rebuilt,
                // and the district list is queried with the state currently typed.
                ModelLocation location = LocationList.get(0);
                edtState.setAdapter(null);
                edtDistrict.setAdapter(null);
                edtTaluka.setAdapter(null);
                ArrayList<ModelLocation> stateByPin = DatabaseUtils.getStateByPin(FarmerRegistrationActivity.this, edtPincode.getText().toString().trim());
                StateAutoSuggestAdapter adapter2 = new StateAutoSuggestAdapter(FarmerRegistrationActivity.this, stateByPin);
                adapter2.notifyDataSetChanged();
                edtState.setAdapter(adapter2);
                edtState.setThreshold(1);
                edtState.setEnabled(true);
                edtDistrict.setEnabled(true);
                edtTaluka.setEnabled(true);
                edtState.setOnFocusChangeListener(onStateFocusChangeListener);

                // The listener is detached while the district adapter is replaced and attached
                // again below.
                edtDistrict.setOnFocusChangeListener(null);
                ArrayList<ModelLocation> districtByPinAndState = DatabaseUtils.getDistrictByPinAndState(FarmerRegistrationActivity.this, edtPincode.getText().toString().trim(), edtState.getText().toString().trim());
                DistrictAutoSuggestAdapter adapter = new DistrictAutoSuggestAdapter(FarmerRegistrationActivity.this, districtByPinAndState, null);
                adapter.notifyDataSetChanged();
                edtDistrict.setAdapter(adapter);
                edtDistrict.setThreshold(1);
                edtDistrict.setEnabled(true);
                edtTaluka.setEnabled(true);
                edtDistrict.setOnFocusChangeListener(onDistrictFocusChangeListener);

            }
        } else {

            // Same empty-location handling as in SetDataOnPin: adapters cleared, state adapter
            // built on null.
            if (!isFromScan) {
                edtState.setEnabled(true);
                edtDistrict.setEnabled(true);
                edtTaluka.setEnabled(true);
            }

            edtState.setAdapter(null);
            edtDistrict.setAdapter(null);
            edtTaluka.setAdapter(null);

            StateAutoSuggestAdapter adapter2 = new StateAutoSuggestAdapter(FarmerRegistrationActivity.this, null);
            adapter2.notifyDataSetChanged();
            edtState.setAdapter(adapter2);
            edtState.setThreshold(1);
            edtState.setOnFocusChangeListener(onStateFocusChangeListener);
        }
    }

    /**
     * Looks up talukas for the current pincode, state and district text; it runs only after those
     * fields are set and fills the taluka field when there is one match.
     */
    public void displayTaluka() {
        ArrayList<ModelLocation> allTaluka = DatabaseUtils.getTalukaByPinStateAndDistrict(FarmerRegistrationActivity.this, edtPincode.getText().toString().trim(), edtState.getText().toString().trim(), edtDistrict.getText().toString().trim());
        // One match: the adapter is dropped before setText so the new text is not filtered against
        // the old list, then the block below attaches a fresh one.
        if (allTaluka.size() == 1) {
            edtTaluka.setAdapter(null);
            edtTaluka.setText(allTaluka.get(0).getTalukaName());
        }
        if (allTaluka.size() >= 1) {
            TalukaAutoSuggestAdapter adapterTaluka = new TalukaAutoSuggestAdapter(FarmerRegistrationActivity.this, allTaluka, null, null);
            adapterTaluka.notifyDataSetChanged();
            edtTaluka.setAdapter(adapterTaluka);
            edtTaluka.setThreshold(1);
            edtTaluka.setEnabled(true);
        } else {
            // No match: the adapter is given the trimmed state and district text instead of nulls,
            // along with the empty list.
            TalukaAutoSuggestAdapter adapterTaluka = new TalukaAutoSuggestAdapter(FarmerRegistrationActivity.this, allTaluka, edtState.getText().toString().trim(), edtDistrict.getText().toString().trim());
            adapterTaluka.notifyDataSetChanged();
            edtTaluka.setAdapter(adapterTaluka);
            edtTaluka.setThreshold(1);
            edtTaluka.setEnabled(true);
        }
    }

    /**
     * A TransformationMethod changes only how the ID number is displayed; getText still returns
     * the real characters.
     */
    protected void setIDNumberInputType() {
        edtIdNumber.setTransformationMethod(new AsteriskPasswordTransformationMethod());
    }

    /**
     * Clears the ID number and the three Aadhaar parts, and removes any display transformation so
     * the next value shows as typed.
     */
    protected void resetIDNumber() {

        etdAadharNo01.setText("");
        etdAadharNo02.setText("");
        etdAadharNo03.setText("");
        edtIdNumber.setText("");

        etdAadharNo01.setTransformationMethod(null);
        etdAadharNo02.setTransformationMethod(null);
        etdAadharNo03.setTransformationMethod(null);
        edtIdNumber.setTransformationMethod(null);
    }

    /**
     * Fetches a farmer by a search value and ID type. The fetch task is not run here but handed to
     * a RouteTask, which runs on the serial executor and has its own error callback.
     */
    public void executeRouteForFetchFarmer(String searchQueryValue, String farmerIdType) {

        FetchFarmerTask farmerTask = new FetchFarmerTask(FarmerRegistrationActivity.this, searchQueryValue, farmerIdType, new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int totalNumberExecuted, int total) {

            }

            @Override
            public void onComplete(Object response) {

                // Only a response with trans code 9058 and a non-null farmer object is shown; any
                // other response ends the call without a dialog.
                if (response != null) {
                    ModelFarmerRegistrationResponse responseRegResponse = (ModelFarmerRegistrationResponse) response;
                    if (responseRegResponse.getTransCode() == 9058) {
                        if (responseRegResponse.getFarmerObject() != null) {
                            displayFarmerAfterFetch(responseRegResponse.getFarmerObject());
                        }
                    }
                }
            }

            @Override
            public void onError(int transCode, String errorMessage) {

                // Because the message check comes first, a 542 error that carries a message only
                // shows that message and does not log out.
                if (!TextUtils.isEmpty(errorMessage)) {
                    DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this,
                            R.string.farm_reg_title, errorMessage).show();

                } else if (transCode == 542) {
                    // Code 542 forces a logout
                    DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.app_name, errorMessage + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean yes) {
                            Utils.logoutFromApplication(FarmerRegistrationActivity.this);
                        }
                    }).show();

                }
            }
        });

        // The null argument and the empty Void array are passed through to RouteTask; the
        // FetchFarmerTask is given as a constructor argument.
        RouteTask routeTask = new RouteTask(FarmerRegistrationActivity.this, null, new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int totalNumberExecuted, int total) {

            }

            @Override
            public void onComplete(Object response) {
            }

            @Override
            public void onError(int transCode, String errorMessage) {
                try {
                    // Code 542 on this path asks first and logs out only when the dialog reports
                    // yes.
                    if (transCode == 542) {
                        DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.app_name, errorMessage + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean yes) {

                                if (yes) {
                                    Utils.logoutFromApplication(FarmerRegistrationActivity.this);
                                }

                            }
                        }).show();
                    } else {
                        // A message made only of spaces counts as empty and falls through to the
                        // generic incorrect-response text.
                        if (!TextUtils.isEmpty(errorMessage.trim())) {
                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this,
                                    R.string.farm_reg_title, errorMessage).show();
                        } else {
                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this,
                                    R.string.farm_reg_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                        }
                    }
                } catch (Resources.NotFoundException e) {
                    // getResources().getString can throw this when the resource is missing; the
                    // error is only printed and no dialog is shown.
                    e.printStackTrace();
                }
            }
        }, farmerTask, new Void[0]);
        // SERIAL_EXECUTOR runs AsyncTasks one at a time in submission order, so this waits behind
        // any other serial task in the process.
        routeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
    }

  /*
   * Drives the remote and photo work of the farmer registration screen: looking up a farmer by ID or
   * mobile number, choosing gallery or camera for identity-document and profile images, and pushing
   * captured images to the server. Lookups and uploads run as AsyncTasks on the thread-pool
   * executor, each with a RequestCallback that shows a blocking progress dialog in onStart and
   * closes it on completion or error. Image upload has two stages: executeUploadImageTask sends the
   * files, then passes the uploaded items, or the farmer's pending ones from the database, to
   * executeSendImageDetails, which submits their details and can call itself again on a retry.
   * Camera captures write into files whose paths are kept in the tempImage and tempProfileImage
   * fields, because the camera intent only receives an output URI and returns no path. The state of
   * _farmerRegistration decides which image limit, lookup key and file path apply.
   */
  /**
   * Looks up a farmer remotely by the given key and fills the form on success. The alertDialog
   * that collected the key is dismissed only when transaction code 9058 comes back, so any other
   * result leaves it open for another attempt.
   */
  public void fetchFarmer(
      String fetchWith,
      String idOrMobileNumber,
      final AlertDialog alertDialog) {
    new FetchFarmerTask(
        this,
        fetchWith,
        idOrMobileNumber,
        new RequestCallback() {
          // Created when the callback object is built, on the calling thread, and shared by
          // onStart, onComplete and onError.
          ProgressDialog dialog =
              new ProgressDialog(
                  FarmerRegistrationActivity.this);

          @Override
          public void onStart() {
            dialog.setCancelable(false);
            dialog.setMessage("Please wait...");
            dialog.show();
          }

          @Override
          public void onComplete(Object data) {
            // A null result, or a response with any code other than 9058, only closes the progress
            // dialog and shows nothing to the user.
            if (data != null) {
              ModelFarmerRegistrationResponse response =
                  (ModelFarmerRegistrationResponse)
                      data;
              int transCode = response.getTransCode();
              if (transCode == 9058) {
                // A 9058 response without a farmer object still dismisses the input dialog, but
                // nothing is filled in.
                if (null != response.getFarmerObject()) {
                  displayFarmerAfterFetch(
                      response.getFarmerObject());
                }
                alertDialog.dismiss();
              }
            }
            if (null != dialog && dialog.isShowing()) {
              dialog.dismiss();
            }
          }

          @Override
          public void onProgress(int progress, int total) {

          }

          @Override
          public void onError(int errorCode, String errorMsg) {
            // Error 915 resets the business socket and retries the lookup through
            // executeRouteForFetchFarmer with the same arguments; alertDialog is not passed on, so
            // that retry cannot dismiss it.
            if (errorCode == Constants.ErrorCode.USER_NOT_LOGGED_IN) {

              NetworkUtils.resetBusinessSocket();

              executeRouteForFetchFarmer(
                  fetchWith,
                  idOrMobileNumber);

            } else if (errorCode == 542) {
              // Error 542 shows the server message with a logout notice, and the listener logs out
              // whatever the confirmed value is.
              DialogUtils.getSimpleDialog(
                      FarmerRegistrationActivity.this,
                      R.string.app_name,
                      errorMsg
                          + "\n LOGGING OUT OF APPLICATION..!!",
                      new AlertDialogListener() {
                        @Override
                        public void onConfirmed(
                            boolean confirmed) {
                          Utils.logoutFromApplication(
                              FarmerRegistrationActivity.this);
                        }
                      })
                  .show();
            } else {
              // Other errors show a dialog only for a non-empty message; a null or empty message
              // just closes the progress dialog.
              if (!TextUtils.isEmpty(errorMsg)) {
                DialogUtils.getSimpleDialog(
                        FarmerRegistrationActivity.this,
                        R.string.farm_reg_title,
                        errorMsg)
                    .show();
              }
            }

            // Runs after every error branch, including 915, where the retry has already been
            // started.
            if (null != dialog && dialog.isShowing()) {
              dialog.dismiss();
            }
          }
        })
        .executeOnExecutor(
            AsyncTask.THREAD_POOL_EXECUTOR,
            "");
  }

  /**
   * Offers gallery or camera for an identity-document image, after checking the stored limit.
   * Unsynced farmers have their images counted by ID proof number and type, synced farmers by TAC
   * id. The test uses <=, so with a limit of 3, a count of 3 is refused and a count of 2 still
   * opens the chooser.
   */
  private void takeNewPhoto() {

    if (_farmerRegistration != null && !_farmerRegistration.isSynced()) {
      if (_pref.getFarmerDetailsImageCount()
          <= DatabaseUtils.getImageCountByTypeDocumnetUploadFlag(
          this,
          "ID",
          _farmerRegistration.getIdProofNumber(),
          _farmerRegistration.getIdProofType(),
          false)) {
        DialogUtils.getSimpleDialog(
            this,
            R.string.farm_reg_title,
            "Maximum Image Limit reached.")
            .show();
      } else {
        // The positions matter: onClick treats index 0 as gallery and index 1 as camera.
        String options[] = new String[]{"Open Gallery", "Open Camera"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Option");

        ArrayAdapter<String> optionsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, options);
        builder.setAdapter(optionsAdapter, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            if (which == 0) {
              openGallary();
            } else if (which == 1) {

              // Without permission, this click only requests it with code 200 and does not open
              // the camera.
              if (Utils.checkPermission(FarmerRegistrationActivity.this)) {
                // The unsynced path names the capture file by image type instead of by TAC id.
                takeFarmerDocumentPhotoDocumentUpload();
              } else {
                isProfileCameraRequested = false;
                Utils.requestPermission(FarmerRegistrationActivity.this, PERMISSION_REQUEST_CODE);
              }
            }
          }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
      }
    } else if (_farmerRegistration != null && _farmerRegistration.isSynced()) {
      if (_pref.getFarmerDetailsImageCount()
          <= DatabaseUtils.getImageCountByType(
          this,
          "ID",
          _farmerRegistration.getFarmerTacId(),
          false)) {
        DialogUtils.getSimpleDialog(
            this,
            R.string.farm_reg_title,
            "Maximum Image Limit reached.")
            .show();
      } else {

        String options[] = new String[]{"Open Gallery", "Open Camera"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Option");

        ArrayAdapter<String> optionsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, options);
        builder.setAdapter(optionsAdapter, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            if (which == 0) {
              openGallary();
            } else if (which == 1) {

              if (Utils.checkPermission(FarmerRegistrationActivity.this)) {
                // The synced path writes to the identity image path derived from the farmer's TAC
                // id.
                takeFarmerDocumentPhoto();
              } else {
                isProfileCameraRequested = false;
                Utils.requestPermission(FarmerRegistrationActivity.this, PERMISSION_REQUEST_CODE);
              }
            }
          }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
      }
    } else {
      // Reached only when _farmerRegistration is null.
      DialogUtils.getSimpleDialog(
          this,
          R.string.farm_reg_title,
          "Please Save Farmer Details First")
          .show();
    }
  }

  /**
   * Same two-option chooser, but for the profile picture: gallery returns with request code 2636,
   * and the camera goes through takePhotoCamera. No image limit or farmer check applies here.
   */
  private void showFarmerCapturePhotoDailog() {
    String options[] = new String[]{"Open Gallery", "Open Camera"};
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("Select Option");

    ArrayAdapter<String> optionsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, options);
    builder.setAdapter(optionsAdapter, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
          openGallaryForFarmerRegistration();
        } else if (which == 1) {

          if (Utils.checkPermission(FarmerRegistrationActivity.this)) {
            takePhotoCamera();
          } else {
            isProfileCameraRequested = true;
            Utils.requestPermission(FarmerRegistrationActivity.this, PERMISSION_REQUEST_CODE);
          }
        }
      }
    });
    AlertDialog alertDialog = builder.create();
    alertDialog.show();

  }

  //The function used to open ths gallary and select image from there
  private void openGallary() {
    Intent photoPickerIntent = new Intent();
    photoPickerIntent.setType("image/*");
    photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
    // The pick returns with request code 1564, which tells document picks apart from profile
    // picks, which use 2636.
    startActivityForResult(Intent.createChooser(photoPickerIntent, "Select Picture"), PICK_IMAGE);
  }

  //The function used to open ths gallary and select image from there
  private void openGallaryForFarmerRegistration() {
    Intent photoPickerIntent = new Intent();
    photoPickerIntent.setType("image/*");
    photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
    startActivityForResult(Intent.createChooser(photoPickerIntent, "Select Picture"), PICK_IMAGE_FOR_FARMER_REG);
  }

  /**
   * Writes to the identity image path for the farmer's TAC id and does nothing when no farmer is
   * loaded.
   */
  private void takeFarmerDocumentPhoto() {
    if (_farmerRegistration != null) {
      tempImage =
          new File(fileManager.getFarmerIdentityImageFilePath(_farmerRegistration.getFarmerTacId()));
      // start camera
      Uri uri;
      // create uri respected by os
      if (android.os.Build.VERSION.SDK_INT > 23) {
        uri = FileProvider.getUriForFile(this, "com.fenvivio.ump.pc.provider", tempImage);
      } else {
        uri = Uri.fromFile(tempImage);
      }
      Intent camera = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
      // Grants the receiving camera app read access to the content URI.
      camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      // EXTRA_OUTPUT makes the camera write the full-size image to this file instead of returning
      // a thumbnail in the result data.
      camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
      // All three document-capture methods use request code 5364, so only tempImage tells where
      // the image went.
      startActivityForResult(camera, REQUEST_CAPTURE_IMAGE);
    }
  }

  /**
   * Deletes the previous profile capture, then creates a new profile file, records its name, and
   * keeps it as deleteTempFile for the next call. Failures while deleting are printed and ignored,
   * so the camera still opens.
   */
  private void takePhotoCamera() {
    try {
      if (null != deleteTempFile && deleteTempFile.exists()) {
        boolean deleted = deleteTempFile.delete();
        if (deleted) {
          System.out.println("file Deleted :" + deleteTempFile);
        } else {
          System.out.println("file not Deleted :");
        }
      }

    } catch (Exception ex) {

      ex.printStackTrace();
    }

    this.tempProfileImage =
        new File(this.fileManager.generateFarmerBasicImageForProfilePicture(this));
    // start camera
    Uri uri;
    // create uri respected by os
    if (android.os.Build.VERSION.SDK_INT > 23) {
      uri = FileProvider.getUriForFile(this, "com.fenvivio.ump.pc.provider", tempProfileImage);
    } else {
      uri = Uri.fromFile(tempProfileImage);
    }

    // Only the name is kept here; the full file stays in tempProfileImage.
    this.tempProfileImg=this.tempProfileImage.getName();

    // Marks this capture for deletion when the next profile photo is taken.
    deleteTempFile = tempProfileImage;

    Intent camera = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
    camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
    // Request code 2637 tells profile captures apart from document captures (5364).
    startActivityForResult(camera, REQUEST_CAPTURE_IMAGE_FOR_FARMER_REG);
  }

  /**
   * Used for unsynced farmers from takeNewPhoto; the file name comes from fileManager by the type
   * "FBD" rather than from the TAC id.
   */
  private void takeFarmerDocumentPhotoDocumentUpload() {
    if (_farmerRegistration != null) {
      tempImage =
          new File(fileManager.generateFarmerImageByType(this, "FBD"));
      // start camera
      Uri uri;
      // create uri respected by os
      if (android.os.Build.VERSION.SDK_INT > 23) {
        uri = FileProvider.getUriForFile(this, "com.fenvivio.ump.pc.provider", tempImage);
      } else {
        uri = Uri.fromFile(tempImage);
      }
      Intent camera = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
      camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
      startActivityForResult(camera, REQUEST_CAPTURE_IMAGE);
    }
  }

  /**
   * Same capture as takeFarmerDocumentPhoto, but it dereferences _farmerRegistration unchecked, so
   * the caller must ensure it is non-null.
   */
  private void takeFarmerDocumentPhotoIDProofNO() {
    tempImage =
        new File(fileManager.getFarmerIdentityImageFilePath(_farmerRegistration.getFarmerTacId()));
    // start camera
    Uri uri;
    // create uri respected by os
    if (android.os.Build.VERSION.SDK_INT > 23) {
      uri = FileProvider.getUriForFile(this, "com.fenvivio.ump.pc.provider", tempImage);
    } else {
      uri = Uri.fromFile(tempImage);
    }

    Intent camera = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
    camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
    startActivityForResult(camera, REQUEST_CAPTURE_IMAGE);
  }

  /**
   * Uploads the image files with a horizontal progress bar, then sends their details. If no items
   * come back as uploaded, the farmer's pending "ID" images are read from the database and sent
   * instead, so pending details still go out when nothing new was uploaded.
   */
  private void executeUploadImageTask(final ArrayList<ModelLandImageItem> modelLandImageItems) {
    new UploadImagesTask(
        FarmerRegistrationActivity.this,
        new RequestCallback() {
          private ProgressDialog progressDialog;

          @Override
          public void onStart() {
            progressDialog = new ProgressDialog(FarmerRegistrationActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.setMax(100);
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.show();
          }

          @Override
          public void onComplete(Object data) {
            // Only the dismissal is posted to the UI thread; the steps after it run on whichever
            // thread calls onComplete.
            FarmerRegistrationActivity.this.runOnUiThread(
                new Runnable() {
                  @Override
                  public void run() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                      progressDialog.dismiss();
                    }
                  }
                });
            // A null result skips the details stage entirely.
            if (data != null) {
              ArrayList<ModelLandImageItem> uploadedItems =
                  (ArrayList<ModelLandImageItem>) data;

              if (uploadedItems != null && uploadedItems.size() > 0) {
                executeSendImageDetails(uploadedItems);
              } else {
                ArrayList<ModelLandImageItem> pendingImages =
                    DatabaseUtils.getPendingFarmerImagesByType(
                        FarmerRegistrationActivity.this,
                        FarmerRegistrationActivity.this
                            ._farmerRegistration
                            .getFarmerTacId(),
                        "ID");
                if (pendingImages != null && pendingImages.size() > 0) {
                  executeSendImageDetails(pendingImages);
                }
              }
            }
          }

          @Override
          public void onError(int errorCode, String errorMsg) {

          }

          // The maximum is reset on every call, so the bar shows, for example, 2 of 5 images;
          // exceptions here are logged and the upload carries on.
          @Override
          public void onProgress(int done, int totalImages) {
            try {
              progressDialog.setMax(totalImages);
              progressDialog.setProgress(done);
            } catch (Exception ex) {
              Logger.log(ex);
            }
          }
        })
        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, modelLandImageItems);
  }

  /**
   * Submits image details and sums up the outcome in one dialog. The response list holds maps
   * keyed by an identifier string: index 0 for successes, 1 for failures, and an optional index 2
   * for items to resend. Successes are marked in the database. When resend items exist, the dialog
   * offers Retry, which calls this method again; otherwise the summary goes to checkOtherDetails.
   */
  private void executeSendImageDetails(final ArrayList<ModelLandImageItem> modelLandImageItems) {
    new SendImageFileDetailsTask(
        FarmerRegistrationActivity.this,
        new RequestCallback() {
          private ProgressDialog progress;

          @Override
          public void onStart() {
            progress = new ProgressDialog(FarmerRegistrationActivity.this);
            progress.setCancelable(false);
            progress.setMessage("Please wait...");
            progress.show();
          }

          @Override
          public void onComplete(Object data) {

            if (progress != null && progress.isShowing()) {
              progress.dismiss();
            }
            if (data != null) {
              ArrayList<HashMap<String, ModelLandImageItem>> response =
                  (ArrayList<HashMap<String, ModelLandImageItem>>) data;
              if (response != null) {

                HashMap<String, ModelLandImageItem> imageItemHashMap = new HashMap<>();
                HashMap<String, ModelLandImageItem> failedImageItemHashMap = new HashMap<>();
                HashMap<String, ModelLandImageItem> retryImageItemHashMap = new HashMap<>();
                final ArrayList<ModelLandImageItem> failedItems = new ArrayList<>();
                ArrayList<ModelLandImageItem> successItems = new ArrayList<>();

                // Assumes at least two entries in the response; a shorter list throws
                // IndexOutOfBoundsException here.
                imageItemHashMap = response.get(0);
                failedImageItemHashMap = response.get(1);

                // the retry map is optional in the response
                try{

                  // A missing third entry throws, and the exception is swallowed, leaving the
                  // empty map so the retry branch is skipped.
                  retryImageItemHashMap=response.get(2);

                }catch(Exception ex)
                {

                }

                StringBuilder sb = new StringBuilder();

                if (imageItemHashMap != null && imageItemHashMap.size() > 0) {
                  sb.append("Following Image Details are submitted successfully: ");
                  // Each success key is appended on its own line, and its item is collected for
                  // the database update.
                  Iterator<String> itr = imageItemHashMap.keySet().iterator();
                  while (itr.hasNext()) {
                    String s = itr.next();
                    sb.append('\n');
                    sb.append(s + "");
                    successItems.add(imageItemHashMap.get(s));
                  }
                  if (successItems.size() > 0) {
                    // Successes are recorded before any dialog appears, so they stay recorded
                    // however the user answers.
                    DatabaseUtils.updateFarmerImageItemOnServerSuccess(
                        FarmerRegistrationActivity.this, successItems);
                  }
                }

                if (failedImageItemHashMap != null && failedImageItemHashMap.size() > 0) {
                  // A blank line is added only when success text comes before the failures.
                  if (sb.toString() != null && !sb.toString().isEmpty()) {
                    sb.append('\n');
                    sb.append('\n');
                  }
                  sb.append("Following Image Details are not submitted : ");
                  Iterator<String> it = failedImageItemHashMap.keySet().iterator();
                  while (it.hasNext()) {
                    String s = it.next();
                    ModelLandImageItem item = failedImageItemHashMap.get(s);
                    sb.append('\n');
                    // Each failure line shows its key and the item's status; failures are only
                    // reported, never retried.
                    sb.append(s + ": " + item.getStatus());
                  }
                }

                if (retryImageItemHashMap != null && retryImageItemHashMap.size() > 0) {

                  // From here, failedItems holds only the items to resend from index 2.
                  failedItems.clear();

                  if (!sb.toString().isEmpty()) {
                    sb.append('\n');
                    sb.append('\n');
                  }
                  sb.append("The following Image details need to be resent due to incorrect response. Do you want to retry?");
                  Iterator<String> it = retryImageItemHashMap.keySet().iterator();
                  while (it.hasNext()) {
                    String s = it.next();
                    ModelLandImageItem item = retryImageItemHashMap.get(s);
                    sb.append('\n');
                    sb.append(s + "");
                    failedItems.add(item);
                  }
                }

                if (!sb.toString().isEmpty()) {
                  if (retryImageItemHashMap != null && retryImageItemHashMap.size() > 0) {
                    // The retry dialog copies this list into a new list before calling again, so
                    // the recursive call works on its own list.
                    final ArrayList<ModelLandImageItem> retryList = failedItems;
                    DialogUtils.getSimpleDialog(
                            FarmerRegistrationActivity.this,
                            R.string.str_farmer_registration_en_title,
                            sb.toString(),
                            "Retry",
                            new AlertDialogListener() {
                              @Override
                              public void onConfirmed(boolean confirmed) {
                                if (confirmed) {
                                  // The socket is reset on every Retry, before network
                                  // availability is checked.
                                  NetworkUtils.resetBusinessSocket();
                                  if (Utils.isNetworkAvailable(
                                          FarmerRegistrationActivity.this)) {
                                    final ArrayList<ModelLandImageItem> failed =
                                        new ArrayList<ModelLandImageItem>();
                                    failed.addAll(retryList);
                                    executeSendImageDetails(failed);
                                  } else {
                                    DialogUtils.getSimpleDialog(
                                            FarmerRegistrationActivity.this,
                                            R.string.str_farmer_registration_en_title,
                                            R.string.app_err_network_unavailable)
                                        .show();
                                  }
                                }
                              }
                            })
                        .show();
                  } else {
                    // With no items to resend, the summary goes to checkOtherDetails, including
                    // when it lists only failures.
                    checkOtherDetails(sb.toString());
                  }
                }
              }
            }
          }

          @Override
          public void onError(int errorCode, String errorMsg) {

            if (progress != null && progress.isShowing()) {
              progress.dismiss();
            }

            // Codes 915 and -9999 reset the socket and resend the same items through
            // executeSendImageDetailsRouteProcess.
            if (errorCode == Constants.ErrorCode.USER_NOT_LOGGED_IN || errorCode == Constants.TransCodes.TC_ERROR_SERVER_DOWN) {

              NetworkUtils.resetBusinessSocket();

              executeSendImageDetailsRouteProcess(modelLandImageItems);

            } else if (errorCode == 542) {
              DialogUtils.getSimpleDialog(
                      FarmerRegistrationActivity.this,
                      R.string.app_name,
                      errorMsg
                          + "\n LOGGING OUT OF APPLICATION..!!",
                      new AlertDialogListener() {
                        @Override
                        public void onConfirmed(
                            boolean confirmed) {
                          Utils.logoutFromApplication(
                              FarmerRegistrationActivity
                                  .this);
                        }
                      })
                  .show();
            } else {
              try {
                // A null errorMsg throws on trim, and the catch only logs it, so no dialog
                // appears; a blank message shows the generic incorrect-response text instead.
                if (!TextUtils.isEmpty(errorMsg.trim())) {
                  DialogUtils.getSimpleDialog(
                          FarmerRegistrationActivity.this,
                          R.string
                              .str_farmer_registration_en_title,
                          errorMsg)
                      .show();
                } else {
                  DialogUtils.getSimpleDialog(
                          FarmerRegistrationActivity.this,
                          R.string
                              .str_farmer_registration_en_title,
                          getResources()
                              .getString(
                                  R.string
                                      .app_err_incorrect_response_from_server))
                      .show();
                }
              } catch (Exception e) {
                Logger.log(e);
              }
            }
          }

          @Override
          public void onProgress(int i, int i1) {}
        })
        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, modelLandImageItems);
  }

    /*
     * Sends image details of the farmer registration screen to the server, uploads
     * and downloads the profile photo, records the profile photo locally, and decides which bank or
     * land details still need syncing before the screen closes. Image details travel through a
     * RouteTask that runs on the serial executor and carries a SendImageFileDetailsTask. The results
     * are sorted into submitted, not submitted and incorrect groups, and a retry is offered for the
     * incorrect ones. Upload and download tasks run on the thread pool and show a horizontal progress
     * dialog. The methods share the fetched farmer record, the profile image name, the file manager
     * and the two photo views.
     * Activity that also receives SMS callbacks through OnSMSReceiveListener; the registration record
     * loaded into _farmerRegistration supplies the TAC id and id proof values that every lookup and
     * image record below is keyed on.
     */
    /**
     * Wraps the send task inside a RouteTask so both run in one serial job; the RouteTask callback
     * only reports its own errors, and all results arrive through the send task callback below.
     */
    private void executeSendImageDetailsRouteProcess(final ArrayList<ModelLandImageItem> itemDetails) {
        SendImageFileDetailsTask sendImageFileDetailsTask = new SendImageFileDetailsTask(this, new RequestCallback() {
            @Override
            public void onStart() {
            }
            @Override
            public void onComplete(final Object obj) {
                if (obj != null) {
                    // The result is read as a list of maps keyed by image type: index 0 holds
                    // submitted items, index 1 holds not submitted items, and index 2, when
                    // present, holds items whose response was incorrect.
                    ArrayList<HashMap<String, ModelLandImageItem>> localList = (ArrayList<HashMap<String, ModelLandImageItem>>) obj;
                    HashMap<String, ModelLandImageItem> submittedResponsesList = new HashMap<>();
                    HashMap<String, ModelLandImageItem> notSubmittedResponsesList = new HashMap<>();
                    HashMap<String, ModelLandImageItem> incorrectResponsesList = new HashMap<>();
                    ArrayList<ModelLandImageItem> list = new ArrayList<>();
                    ArrayList<ModelLandImageItem> retryList = new ArrayList<>();
                    submittedResponsesList = localList.get(0);
                    notSubmittedResponsesList = localList.get(1);
                    try {
                        // When only two maps come back, get(2) throws IndexOutOfBoundsException,
                        // which is swallowed, so the incorrect map stays empty and no retry is
                        // offered.
                        incorrectResponsesList = localList.get(2);
                    } catch (Exception e) {
                    }
                    StringBuilder messageToDisplay = new StringBuilder();
                    if (submittedResponsesList != null && submittedResponsesList.size() > 0) {
                        messageToDisplay.append("Image Details of the following types are submitted successfully: ");
                        // Each submitted type goes on its own line of the message, and its item is
                        // collected so the local database can record it as stored on the server.
                        for (String key : submittedResponsesList.keySet()) {
                            messageToDisplay.append('\n');
                            messageToDisplay.append(key + "");
                            ModelLandImageItem mld = submittedResponsesList.get(key);
                            list.add(mld);
                        }
                        if (list.size() > 0) {
                            // Only the items the server accepted are marked, so not submitted and
                            // incorrect items keep their local state and can be sent again.
                            DatabaseUtils.updateFarmerImageItemOnServerSuccess(com.fenvivio.ump.pc.activities.FarmerRegistrationActivity.this, list);
                        }
                    }
                    if (notSubmittedResponsesList != null && notSubmittedResponsesList.size() > 0) {
                        // A blank line separates the not submitted section only when a submitted
                        // section was written before it.
                        if (messageToDisplay.toString() != null && !messageToDisplay.toString().isEmpty()) {
                            messageToDisplay.append('\n');
                            messageToDisplay.append('\n');
                        }
                        messageToDisplay.append("Image Details of the following types are not submitted : ");
                        for (String key : notSubmittedResponsesList.keySet()) {
                            ModelLandImageItem mld = notSubmittedResponsesList.get(key);
                            messageToDisplay.append('\n');
                            // Each failed type is shown together with the status text carried by
                            // its item, for example "FP: " followed by that status.
                            messageToDisplay.append(key + ": " + mld.getStatus());
                        }
                    }
                    if (incorrectResponsesList != null && incorrectResponsesList.size() > 0) {
                        // retryList is cleared and refilled from the incorrect map; the Retry
                        // listener captures this same list and resends it.
                        retryList.clear();
                        if (!messageToDisplay.toString().isEmpty()) {
                            messageToDisplay.append('\n');
                            messageToDisplay.append('\n');
                        }
                        messageToDisplay.append("The following Image details need to be resent due to incorrect response. Do you want to retry?");
                        for (String key : incorrectResponsesList.keySet()) {
                            ModelLandImageItem mld = incorrectResponsesList.get(key);
                            messageToDisplay.append('\n');
                            messageToDisplay.append(key + "");
                            retryList.add(mld);
                        }
                    }
                    // If all three maps are empty or null, the message stays empty and no dialog
                    // is shown.
                    if (!messageToDisplay.toString().isEmpty()) {
                        // The dialog gets a Retry button only when incorrect items exist;
                        // otherwise a plain informational dialog is shown.
                        if (incorrectResponsesList != null && incorrectResponsesList.size() > 0) {
                            DialogUtils.getSimpleDialog(com.fenvivio.ump.pc.activities.FarmerRegistrationActivity.this, R.string.str_farmer_registration_en_title,
                                    messageToDisplay.toString(), "Retry", new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean isOkay) {
                                    if (isOkay) {
                                        // The business socket is reset before the network check,
                                        // so a retry never reuses the socket from the failed
                                        // attempt.
                                        NetworkUtils.resetBusinessSocket();
                                        if (Utils.isNetworkAvailable(com.fenvivio.ump.pc.activities.FarmerRegistrationActivity.this)) {
                                            // The resend is given retryList itself, so it uses
                                            // exactly the items listed in the dialog.
                                            executeSendImageDetails(retryList);
                                        } else {
                                            DialogUtils.getSimpleDialog(com.fenvivio.ump.pc.activities.FarmerRegistrationActivity.this, R.string.str_farmer_registration_en_title,
                                                    R.string.app_err_network_unavailable).show();
                                        }
                                    }
                                }
                            }).show();
                        } else {
                            DialogUtils.getSimpleDialog(com.fenvivio.ump.pc.activities.FarmerRegistrationActivity.this, R.string.str_farmer_registration_en_title,
                                    messageToDisplay.toString()).show();
                        }
                    }
                }
            }
            @Override
            public void onProgress(int progress, int max) {
            }
            @Override
            public void onError(final int errorCode, final String retMessage) {
                // Error code 542 shows the server message with a logout notice; confirming the
                // dialog always logs out, whichever answer isOkay carries.
                if (errorCode == 542) {
                    DialogUtils.getSimpleDialog(com.fenvivio.ump.pc.activities.FarmerRegistrationActivity.this, R.string.app_name,
                            retMessage + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean isOkay) {
                            Utils.logoutFromApplication(com.fenvivio.ump.pc.activities.FarmerRegistrationActivity.this);
                        }
                    }).show();
                } else {
                    try {
                        // A null retMessage throws here; the catch only logs it, so no dialog
                        // appears in that case.
                        if (TextUtils.isEmpty(retMessage.trim()) == false)
                        {
                            DialogUtils.getSimpleDialog(com.fenvivio.ump.pc.activities.FarmerRegistrationActivity.this,
                                    R.string.str_farmer_registration_en_title,
                                    retMessage).show();

                        } else {
                            DialogUtils.getSimpleDialog(com.fenvivio.ump.pc.activities.FarmerRegistrationActivity.this,
                                    R.string.str_farmer_registration_en_title,
                                    com.fenvivio.ump.pc.activities.FarmerRegistrationActivity.this.getResources()
                                            .getString(R.string.app_err_incorrect_response_from_server)).show();
                        }
                    } catch (final Exception ex) {
                        Logger.log(ex);
                    }
                }
            }
        });
        // The RouteTask receives null, this activity's error callback, the send task to run after
        // it and the items to send; its onComplete does nothing because success is handled by the
        // send task.
        RouteTask routeTask = new RouteTask(this, null, new RequestCallback() {
            @Override
            public void onStart() {
            }
            @Override
            public void onComplete(final Object obj) {
            }
            @Override
            public void onProgress(int progress, int max) {
            }
            @Override
            public void onError(final int errorCode, final String retMessage) {
                try {
                    // Unlike the send task's handler, this branch logs out only when the dialog
                    // reports isOkay as true.
                    if (errorCode == 542) {
                        DialogUtils.getSimpleDialog(com.fenvivio.ump.pc.activities.FarmerRegistrationActivity.this, R.string.app_name,
                                retMessage + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean isOkay) {
                                if (isOkay) {
                                    Utils.logoutFromApplication(com.fenvivio.ump.pc.activities.FarmerRegistrationActivity.this);
                                }
                            }
                        }).show();
                    } else if (TextUtils.isEmpty(retMessage.trim()) == false) {
                        DialogUtils.getSimpleDialog(com.fenvivio.ump.pc.activities.FarmerRegistrationActivity.this,
                                R.string.farm_reg_title,
                                retMessage).show();

                    } else {
                        DialogUtils.getSimpleDialog(com.fenvivio.ump.pc.activities.FarmerRegistrationActivity.this,
                                R.string.farm_reg_title,
                                com.fenvivio.ump.pc.activities.FarmerRegistrationActivity.this.getResources()
                                        .getString(R.string.app_err_incorrect_response_from_server)).show();
                    }
                } catch (final Exception ex) {
                    Logger.log(ex);
                }
            }
        }, sendImageFileDetailsTask, itemDetails);
        // The serial executor queues this job behind any other serial AsyncTask, so image detail
        // submissions never overlap.
        routeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
    }

    /**
     * Puts the screen into editing an existing farmer: it stores the record, marks it as not new,
     * remembers the original id proof values and sets both validation flags before initUI builds
     * the views from it.
     */
    private void displayFarmerAfterFetch(final ModelFarmerRegistration farmer) {
        _farmerRegistration = farmer; _mode = FARMER_REGISTRATION_PC_MODE;
        isNewObject = false;
        _oldIdProofType = farmer.getIdProofType();
        _oldIdProofNo = _farmerRegistration.getIdProofNumber();
        // Both flags are set to true without any fresh check, because the values come from an
        // already saved record.
        ishashed=true;
        isAdharValid=true;
        initUI();
    }

    /**
     * Reads the AUTO_TIME setting and shows the sync prompt when it reads 0; if reading fails,
     * autoTime stays 0, so an unreadable setting also triggers the prompt.
     */
    private void checkAutoTime(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            int autoTime = 0;
            try {
                autoTime = android.provider.Settings.Global.getInt(context.getContentResolver(),
                        android.provider.Settings.Global.AUTO_TIME);

            }  catch (Exception e) {
                autoTime = 0;
            }
            if(autoTime==0){
                getConfirmationDialog(context).show();
            }
            Date connectLastTime = new Date(System.currentTimeMillis());
        } else {
            // On API levels before 17 the setting is read as a string and the prompt is shown only
            // when it equals "0".
            if(Settings.System.getString(context.getContentResolver(), Settings.Global.AUTO_TIME).contentEquals("0")) {
                getConfirmationDialog(context).show();
            }
            Date connectLastTime = new Date(System.currentTimeMillis());
        }
    }

    /**
     * Request code 200 matches the one passed to Utils.requestPermission below. A grant continues
     * the profile or document capture that was requested. A denial, or empty results from a
     * cancelled request, asks again on
     * API 23 and above while the camera permission is still missing, and this can repeat until the
     * user grants it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode , String permissions[] , int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (isProfileCameraRequested) {
                        takePhotoCamera();
                    } else if (_farmerRegistration != null && _farmerRegistration.isSynced()) {
                        takeFarmerDocumentPhoto();
                    } else {
                        takeFarmerDocumentPhotoDocumentUpload();
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (ContextCompat.checkSelfPermission(com.fenvivio.ump.pc.activities.FarmerRegistrationActivity.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            Utils.showMessageOKCancel(com.fenvivio.ump.pc.activities.FarmerRegistrationActivity.this, "You need to allow access permissions",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Utils.requestPermission(com.fenvivio.ump.pc.activities.FarmerRegistrationActivity.this,PERMISSION_REQUEST_CODE);
                                        }
                                    });
                        }
                    }
                }
                break;
        }
    }

    /**
     * Builds a dialog that cannot be cancelled: "Sync Now" opens the system date settings with
     * request code 7878, and "Cancel" finishes the activity, so the user must pick one of the two.
     */
    private AlertDialog getConfirmationDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle(context.getResources().getString(R.string.app_name));
        builder.setMessage("Please sync date/time");
        builder.setPositiveButton("Sync Now", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(android.provider.Settings.ACTION_DATE_SETTINGS);
                startActivityForResult(intent, 7878);
            }
        });
        builder.setNegativeButton("Cancel",

                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();
                        finish();

                    }
                });
        alertDialog = builder.create();
        return alertDialog;
    }

    @Override
    public void onMessageReceive(int messageText) {

    }

    /**
     * Runs after a save to choose the next sync step. Bank and land details are looked up by the
     * trimmed id proof number, the selected id type and the TAC id, and only land records not yet
     * synced are kept. An unsynced bank record with a valid IFSC is synced first, with the land
     * list handed along. Otherwise unsynced land is synced. When neither applies, the message is
     * shown and the activity closes.
     */
    private void checkOtherDetails(final String _message) {
        //Code to check Account Details
        String selectedIdType = getSelectedIdType();
        ModelBankDetails _bankDetails = DatabaseUtils.getFarmerBankDetails(this, _farmerRegistration.getIdProofNumber().trim(), selectedIdType, _farmerRegistration.getFarmerTacId());
        //Code to Check Land Details
        ArrayList<ModelLandDetails> landDetailsList = DatabaseUtils.getFarmerLandDetails(this, _farmerRegistration.getIdProofNumber().trim(), selectedIdType, _farmerRegistration.getFarmerTacId());
        ArrayList<ModelLandDetails> _landDetails = new ArrayList<>();
        // Example: three land records, two of them synced, leave one record in _landDetails; a
        // null or empty lookup leaves the list empty.
        if(landDetailsList != null && landDetailsList.isEmpty() == false){
            for(ModelLandDetails details : landDetailsList){
                if(details.isSynced() == false){
                    _landDetails.add(details);
                }
            }
        }
        if (_bankDetails == null && _landDetails.isEmpty()) {
            DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, _message, new AlertDialogListener() {
                @Override
                public void onConfirmed(boolean isOkay) {
                    closeActivity();
                }
            }).show();
        }
        else if (_bankDetails != null && _bankDetails.isSynced() == false) {
            // getIsIFSCValid returns a Boolean, and the null check keeps a missing value from
            // failing on unboxing; null counts as invalid.
            if(_bankDetails.getIsIFSCValid() != null && _bankDetails.getIsIFSCValid() == true){
                executeSyncBankDetailsProcess(_bankDetails,_landDetails);
            }
            else if(_landDetails.isEmpty() == false){
                executeSyncLandDetailsProcess(_landDetails);
            }
            else {
                DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, _message + "\n ", new AlertDialogListener() {
                    @Override
                    public void onConfirmed(boolean isOkay) {
                        closeActivity();
                    }
                }).show();
            }

        }
        else if(_landDetails.isEmpty() == false){
            executeSyncLandDetailsProcess(_landDetails);
        }
        else {
            DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, _message + "\n ", new AlertDialogListener() {
                @Override
                public void onConfirmed(boolean isOkay) {
                    closeActivity();
                }
            }).show();
        }
    }

    /**
     * Saves a profile photo row of type "FP" for the current farmer, holding the full file path
     * and today's SQLite formatted date, tagged with the farmer's id proof type and number so it
     * matches the other records. Any failure, such as a null tempProfileImg or farmer, is only
     * logged.
     */
    private void storeImageToLocalDevice() {
        try {
            String fileFullPath = fileManager.getProfileImageFilePath(tempProfileImg);
            ModelLandImageItem imageItem = new ModelLandImageItem(_farmerRegistration.getFarmerTacId(),
                    null,
                    null,
                    null,
                    "FP",
                    fileFullPath,
                    Utils.getSQLiteDate(Utils.getDate()),
                    false
            ).setIsModified(false);
            imageItem.setIdProofNo(_farmerRegistration.getIdProofNumber());
            imageItem.setIdProofType(_farmerRegistration.getIdProofType());
            DatabaseUtils.insertOrUpdateFarmerImageProfileItem(com.fenvivio.ump.pc.activities.FarmerRegistrationActivity.this, imageItem);

        } catch (Exception ex) {
            Logger.log(ex);
        }
    }

    /**
     * Uploads the given images on the thread pool, so it can run alongside the serial route tasks.
     * The progress dialog is created in onStart and updated in onProgress. When the first returned
     * item is marked synced, executeSyncProcess continues the registration sync; otherwise an
     * upload-failed message is shown.
     */
    private void executeUploadProfileImageTask(final ArrayList<ModelLandImageItem> farmerImages) {
        final UploadImagesTask task = new UploadImagesTask(this, new RequestCallback() {
            private ProgressDialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(com.fenvivio.ump.pc.activities.FarmerRegistrationActivity.this);
                progressDialog.setMessage("Please wait...");
                progressDialog.setCancelable(false);
                progressDialog.setMax(100);
                progressDialog.setIndeterminate(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.show();
            }
            @Override
            public void onComplete(final Object obj) {
                // Dismissal is posted to the UI thread, so it works whichever thread calls
                // onComplete.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                });
                if(obj != null){
                    final ArrayList<ModelLandImageItem> imageList = (ArrayList<ModelLandImageItem>) obj;
                    if(imageList != null && imageList.size() > 0){
                        // Only the first item's synced flag decides whether to continue; later
                        // items in the list are not checked.
                        ModelLandImageItem imageItem = imageList.get(0);
                        if(imageItem.isSynced()){
                            executeSyncProcess();
                        } else {
                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, "Image Failed to upload.").show();
                        }
                    }
                }
            }
            @Override
            public void onProgress(final int progress, final int max) {
                try {
                    // If onProgress arrives before onStart has created the dialog, the null dialog
                    // throws and the error is only logged.
                    progressDialog.setMax(max);
                    progressDialog.setProgress(progress);
                } catch (Exception e) {
                    Logger.log(e);
                }
            }
            @Override
            public void onError(final int errorCode, final String retMessage) {
            }
        });
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ArrayList[]{farmerImages});
    }

    /**
     * Downloads the given images on the thread pool with the same progress handling as the upload.
     * When the first item comes back synced and the local profile file decodes as a bitmap,
     * Picasso loads it into the round view and the placeholder view is hidden.
     */
    private void executeDownlaodProfileImageTask(final ArrayList<ModelLandImageItem> farmerImages) {
        final DownloadImagesTask task = new DownloadImagesTask(this, new RequestCallback() {
            private ProgressDialog progressDialog;
            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(com.fenvivio.ump.pc.activities.FarmerRegistrationActivity.this);
                progressDialog.setMessage("Please wait...");
                progressDialog.setCancelable(false);
                progressDialog.setMax(100);
                progressDialog.setIndeterminate(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.show();
            }
            @Override
            public void onComplete(final Object obj) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                });
                if(obj != null){
                    final ArrayList<ModelLandImageItem> imageList = (ArrayList<ModelLandImageItem>) obj;
                    if(imageList != null && imageList.size() > 0){
                        ModelLandImageItem imageItem = imageList.get(0);
                        if(imageItem.isSynced()){
                            // The bitmap check uses the bare name, while Picasso gets the full
                            // path from fileManager; both must point at the same stored file.
                            if(tempProfileImg != null && Utils.getBitmapFromFile(tempProfileImg) != null) {
                                File ImgFile = new File(fileManager.getProfileImageFilePath(tempProfileImg));
                                Picasso.with(com.fenvivio.ump.pc.activities.FarmerRegistrationActivity.this).load(ImgFile).into(imagePhotoDisplay);
                                imagePhotoInsert.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
            @Override
            public void onProgress(final int progress, final int max) {
                try {
                    progressDialog.setMax(max);
                    progressDialog.setProgress(progress);
                } catch (Exception e) {
                    Logger.log(e);
                }
            }
            @Override
            public void onError(final int errorCode, final String retMessage) {
            }
        });
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ArrayList[]{farmerImages});
    }
}

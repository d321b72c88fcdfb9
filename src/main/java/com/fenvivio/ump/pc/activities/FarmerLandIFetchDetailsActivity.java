/*
 * Holds the state of an Android screen for land record details. Its fields cover form widgets for
 * state, district, taluka, survey number, area, land type, commodity, owner identity and forest
 * land data, plus menu items, preferences and file handling. The class itself is the callback
 * target for a Google Play services client: its connection outcome, a location settings check and
 * location updates all arrive on this object. Widgets, models and listeners are plain instance
 * fields shared by every member of the activity; widgets and models stay null until assigned, and
 * each listener field is set by its initializer.
 */
package com.fenvivio.ump.pc.activities;
import android.location.Location;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.manager.file.FileManager;
import com.fenvivio.ump.pc.models.ModelCategory;
import com.fenvivio.ump.pc.models.ModelEcropDetails;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import java.io.File;
import java.util.ArrayList;
import android.text.TextUtils;
import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.adapters.DistrictAutoSuggestAdapter;
import com.fenvivio.ump.pc.adapters.TalukaAutoSuggestAdapter;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelLocation;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import java.text.ParseException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.widget.ImageView;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.Callback;
import com.amazonaws.mobile.client.UserStateDetails;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import android.text.InputFilter;
import com.fenvivio.ump.pc.adapters.StateAutoSuggestAdapter;
import com.fenvivio.ump.pc.filters.AlphaNumericInputFilter;
import java.util.Arrays;
import java.util.List;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import com.fenvivio.ump.pc.models.ModelCommodityGroup;
import com.fenvivio.ump.pc.widgets.AsteriskPasswordTransformationMethod;
import android.Manifest;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.fenvivio.ump.pc.security.AdharAuthentication;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;
import android.app.ProgressDialog;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.tasks.SendImageFileDetailsTask;
import com.fenvivio.ump.pc.tasks.UploadImagesTask;
import java.util.HashMap;
import java.util.Set;
import android.content.Context;
import android.provider.Settings;
import com.fenvivio.ump.pc.tasks.FetchStateDistrict;
import com.fenvivio.ump.pc.tasks.FetchTalukaTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import com.fenvivio.ump.pc.exceptions.FarmerAlreadyExistsException;
import com.fenvivio.ump.pc.models.ModelCastDetails;
import com.fenvivio.ump.pc.models.ModelUOM;
import com.fenvivio.ump.pc.tasks.sms.CastCategoryDetailsTask;
import com.fenvivio.ump.pc.utils.DecimalFilter;
import android.location.LocationManager;
import android.media.ExifInterface;
import com.fenvivio.ump.pc.utils.ImageUtils;
import com.fenvivio.ump.pc.utils.Constants;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FarmerLandIFetchDetailsActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ResultCallback<LocationSettingsResult>, LocationListener {
    /**
     * These request codes (9954, 1651 and 200) are distinct, so permission and settings results
     * can be matched back to the request that started them.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 9954;
    protected static final int REQUEST_CHECK_SETTINGS = 1651;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Stores parameters for requests to the FusedLocationProviderApi.
     */
    private LocationRequest mLocationRequest;
    /**
     * Holds the most recent location fix kept by the activity; it is null until one is stored, so
     * readers must handle the no-fix case.
     * Last known device location; a null value blocks every "M" capture with a GPS message.
     * Passed to Utils.addLocationProperties in both "M" branches.
     */
    private Location mLastLocation;
    private static final int FATEST_INTERVAL = 1;
    private static final int DISPLACEMENT = 0;
    private static final int PERMISSION_REQUEST_CODE = 200;

    /**
     * Defaults to 0 until set.
     * Comes from the "_position" extra and is passed on to the modify screen.
     * Index of the entry being edited in the saved land list, or -1 for a new entry;
     * isSurveyNoCommodityExists skips this index when comparing.
     */
    private int position;

    private EditText edtForestSrNo;
    private EditText edtForestFileNo;
    private EditText edtForestPlotNo;
    private TextView lblForestSrNo;
    private TextView lblForestFileNo;
    private TextView lblForestPlotNo;

    private ModelFarmerRegistration modelFarmerRegistration;

    /**
     * Variable to store the operational mode, read from the "_mode" extra; defaults to 0 until
     * assigned.
     * 93847 skips loading landDetails into the form; 9398 makes the whole form read-only and hides
     * save; any other value locks location and owner fields but leaves commodity, season and
     * forest choice editable.
     * Compared with 93847 in the save handler: that value builds a brand-new record, and any other
     * value rebuilds the record from the existing landDetails.
     */
    private int mode;
    private TextView titleTextView;
    private LinearLayout lnAdharNo;
    private TableRow trSeasonId;
    private Spinner spnSeason_Id;

    private RadioGroup radGrpOwnerIDType;
    private RadioGroup radGrpIsForestLand;

    private RadioButton radBtnOwnerIDTypeAadhar;
    private RadioButton radBtnOwnerIDTypeVoter;
    private RadioButton radBtnIsForestLandYes;
    private RadioButton radBtnIsForestLandNo;

    // this ecrop data object holds data for ecrop
    /**
     * Assigned only by the season listener, and only when both the commodity and season spinners
     * hold a real entry rather than the placeholder.
     */
    private ModelEcropDetails ecropDetails;
    private ImageButton btnfetchDistrict;
    private ImageButton btnfetchTaluka;

    /**
     * The validation methods trim the text first, so input made only of spaces counts as empty.
     * displayTaluka passes the text of edtState and edtDistrict to the database as the lookup key,
     * and edtTaluka receives the result and is left disabled.
     */
    private AutoCompleteTextView edtDistrict;
    private AutoCompleteTextView edtTaluka;
    private AutoCompleteTextView edtState;
    private TextView txtmandal;
    /**
     * The survey number is a TextView, so it is displayed rather than typed here. Its text is
     * trimmed before saving in the new-record branch but stored as-is in the edit branch.
     */
    private TextView edtSurNo;
    private EditText edtLandArea;
    private Spinner spnLandType;
    private Spinner spnCommodity;

    private TableRow trOwnerIdType;
    private TableRow trOwnerName;
    private TableRow trOwnerMobileNumber;
    private TableRow trOwnerIDNumber;
    private EditText edtOwnerName;
    /**
     * The Aadhaar number is entered across three separate EditText fields, so a full value has to
     * be joined from all three in order.
     * The text of these three fields is joined in order to form one Aadhaar number, which must be
     * 12 characters in total.
     */
    private EditText etdAadharNo01, etdAadharNo02, etdAadharNo03;
    private EditText edtOwnerMobileNumber;
    private EditText edtOwnerIDNumber;
    private TextView lblOwnerName;
    private TextView lblOwnerIDNumber;
    private TextView lblOwnerIdType;
    private TextView lblOwnerMobileNumber;

    private FileManager fileManager;
    /**
     * Final, so this reference never changes and only its contents can be cleared or refilled; the
     * ModelCategory list below can be replaced outright.
     * Display names for the category spinner. Index 0 is the "-Select-" placeholder, so the name
     * at position i+1 matches farmerCategoryList entry i.
     */
    private final ArrayList<String> farmerCategoryNameList = new ArrayList<>();

    private ArrayList<ModelCategory> farmerCategoryList = new ArrayList<>();
    /**
     * Table row holding the unit-of-measure entries; it is hidden when the database returns no UOM
     * list at all.
     */
    private TableRow tblUOM;
    /**
     * id, idProofType, idProofNo and farmerId hold the farmer identity from the extras.
     * Passed with idProofType and farmerId to DatabaseUtils.getFarmerFromDB each time save is
     * tapped.
     */
    private String id;
    /**
     * Together with farmerId, these identify the farmer in every database lookup; until a farmer
     * id exists, the ID proof pair is the only key.
     * farmerId, idProofNo and idProofType pick the saved land list used for the duplicate check.
     * A saved land record takes the ID proof type and number from here only when it is new
     * (mode 93847). The edit branch takes both values from landDetails instead.
     */
    private String idProofType;
    /**
     * Becomes the IDProofNo of a newly created record and keys the certificate image count.
     */
    private String idProofNo;

    /**
     * districtCode is filled by the district focus listener.
     * _state and _district are the raw state and district values from the intent extras, passed
     * unchanged to the modify screen; _state is also passed on to the category dialog.
     */
    private String districtCode = "", _state;
    private String _district;
    /**
     * File that onActivityResult reads as the captured camera image for request code 5164.
     * Output file for the pending camera capture. It is assigned just before the capture intent
     * starts and must still be set when the camera returns.
     * SaveImageTask also reassigns it to the destination file of each picked image, once the path
     * is known.
     */
    private File tempImage;

    /**
     * ishashed starts false. It becomes true once loaded values have been written into the ID
     * fields. While it is true, the first focus on any owner ID field wipes all four ID fields and
     * removes masking, so loaded masked text is replaced rather than edited in place.
     * Once ishashed is true, later saves reuse landDetails.getOwnerDocNo() instead of hashing
     * again, so an already hashed value is never hashed a second time.
     * isAdharValid defaults to false, so the Aadhaar number counts as not valid until this is set
     * to true. handleIntent sets it when the passed land record's type is "AD", compared without
     * regard to case, and it caches a successful Aadhaar authentication so repeated isValid calls
     * skip AdharAuthentication. It is reset to false whenever an owner ID field gains focus or the
     * ID type changes, and cleared when the joined number has the wrong length.
     */
    private boolean ishashed = false, isAdharValid = false;

    /**
     * The entry at index 2 is the land type that needs owner name, ID type, ID number and mobile.
     * The land type listener checks spinner position 2 for the same purpose, so the adapter order
     * must match this array.
     */
    private String[] landTypes = null;
    private ImageButton btnSave;
    private ImageButton btnCancel;

    // for knowing the lease
    /**
     * These final fields are set by their initializers and cannot change afterwards.
     * PICK_IMAGE (1564) is the gallery request code and REQUEST_CAPTURE_IMAGE (5164) the camera one.
     */
    private final int LAND_TYPE_LEASED_INDEX = 2;

    private final int PICK_IMAGE = 1564;

    private final int REQUEST_CAPTURE_IMAGE = 5164;
    /**
     * Supplies the category flag that diverts save into the category dialog, and the
     * document-upload flag checked after a new record is saved.
     * Source of the user's state, which setAutoSuggestAdapters offers as the only state
     * suggestion.
     * Supplies the instance ID used to look up the farmer category after a successful server
     * response.
     */
    private AppPreferences pref;

    private MenuItem menuItemEdit = null, menuItemImgages = null, menuItemNewCertificate = null, menuItemNewCrop = null, menuItemView = null, menuItemUpload = null;

    // imageDetails
    /**
     * Set to "M" or "C" by the menu handler before a photo is taken, and read back when the camera
     * result arrives, so it links the two calls.
     * Passed to takeFarmerDocumentPhoto once camera permission request 200 is granted.
     * SaveImageTask picks its branch by it, compared ignoring case: "C" uses the certificate path
     * and "M" the land image path, and any other value is rejected.
     */
    private String imageType = "";

    /**
     * Becomes the serial number of each saved image item.
     * Serial of the image being captured, always one more than the last stored serial for the same
     * type and key.
     * Next serial for the image being saved: the highest stored serial for the same owner and type
     * plus one, so if 2 is the last, this becomes 3 and is used in both the file path and the
     * database row.
     */
    private int landRecordImageSerialNumber = 0;

    /**
     * Empty until the state field loses focus with a known state name; the district and taluka
     * lookups and the saved record all read it.
     * Read by isDistrictValid as the state for the district-code lookup.
     * stateCode, districtCode and talukaCode are the location codes used in place of landDetails
     * when no record was passed in, and overwritten from landDetails in the populate branch.
     * isValid fills the three codes from the typed names, and later checks in the same call read
     * them. stateCode and districtCode are sent as the first two request parameters of the district
     * and taluka fetches and are read when a fetch starts, so a Retry uses whatever values they hold
     * at that moment.
     * Location codes copied onto every land record this activity saves, in both the new and the
     * edit branch. SaveImageTask refills them on each image save from the state and district typed
     * in the form; talukaCode keeps its previous value when the model has no taluka.
     */
    private String stateCode = "";

    private String talukaCode = "";
    /**
     * Keys the farmer lookup, the land serial-number lookup, the certificate image count and the
     * saved record.
     * Key of the farmer being edited: passed to updateFarmerDetails, used to look up the last land
     * serial number, and set on every saved land record.
     * An empty value switches takeFarmerDocumentPhoto and SaveImageTask to the ID-proof naming
     * scheme.
     * When an upload returns an empty list, it is the farmer key for the database query of pending
     * images.
     */
    private String farmerId;
    // this is data object of land details which holds the data filled from UI
    /**
     * Land record passed in through "_value"; when null, the camera and view handlers build their
     * data from the form widgets instead, and the location fields fall back to stateCode and
     * districtCode.
     * When this and its state and district are non-null, setDistrictAndTalukaAdapters fills the
     * district and taluka suggestions from those codes.
     * The land record that file names are built from. It may be null, in which case
     * takeFarmerDocumentPhoto tries to load it from the form values and keeps the result here.
     * Supplies survey number, commodity, state, district and taluka for the pending-image query,
     * so it must be non-null by the time an upload completes with an empty list.
     * Existing record being edited; it supplies the proof number, sync flag, hashed flag and
     * created date in the edit branch, and the owner document number after the first hash.
     */
    private ModelLandDetails landDetails;

    /**
     * Pending-land marker from the extras. It keeps "No" when there are no extras or they could
     * not be fully read, and becomes null when the extras lack the key.
     * Compared case-insensitively with "YES" in initUI, so "yes" also hides the save button; null
     * leaves the button visible.
     */
    private String IsPendingLand = "No";

    /**
     * Passed to DialogUtils.dialogCategory as the caller tag when the category dialog replaces a
     * save.
     */
    private final String isfrom = "add_land";

    /**
     * Holds the last dialog built by getConfirmationDialog, and each call replaces it.
     */
    private AlertDialog alertDialog = null;

    /*
     * Collects a farmer's land record from form fields and saves it to the local database. The state,
     * district and taluka fields are chained through focus listeners. Leaving the state field resolves
     * stateCode and loads districts, leaving the district field resolves districtCode and loads
     * talukas, and leaving the taluka field resolves talukaCode. These shared codes are read later by
     * the save handler, which validates the form, hashes the owner ID once, builds a ModelLandDetails
     * with the next serial number, writes it, and finishes with result code 9423.
     */
    // region button listeners
    /**
     * Package-private and non-final; each listener field gets its listener from its initializer.
     * Attached to the state field in setAutoSuggestAdapters.
     */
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

    /**
     * Attached to the district field by setDistrictAndTalukaAdapters.
     */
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

    /**
     * The click listeners are passed to their buttons by value in initUI, so assigning one of
     * these fields after initUI has run does not reach the button.
     */
    View.OnClickListener onCancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancel returns the same 9423 result a completed save returns, without writing
            // anything.
            setResult(9423, null);
            finish();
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
                    if (mode == Constants.ScreenMode.NEW) {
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
                                public void onConfirmed(boolean confirmed) {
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
                                public void onConfirmed(boolean confirmed) {
                                    // In the edit path the screen always closes after
                                    // confirmation, with no certificate image check.
                                    setResult(9423, null);
                                    finish();
                                }
                            }).show();
                        } catch (Exception e) {
                            Logger.log(e);
                            DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, e.getMessage()).show();
                        }
                    }
                }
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

    // endregion
    public FarmerLandIFetchDetailsActivity() {

    }

    /*
     * Shows one farmer's land record and lets the user capture crop ("M") and certificate ("C")
     * photos, view stored images, upload unsynced images, or open the modify screen. Intent extras are
     * read into fields by handleIntent, and the menu handlers and camera results then use those
     * fields. Captured images are stamped with the last known location and stored through
     * DatabaseUtils. When landDetails is absent, the form widgets and the state, district and taluka
     * codes take its place. onCreate must run handleIntent before setupActionBar, because the action
     * bar reads IsPendingLand.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The preferences and file manager are created before handleIntent, and the menu and
        // upload code rely on pref later.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_farmer_land_fetch_details);
        pref = new AppPreferences(this);
        fileManager = new FileManager(this);
        landTypes = getResources().getStringArray(R.array.farm_land_types);
        // Extras must be loaded before setupActionBar and initUI, which read IsPendingLand and the
        // land fields.
        handleIntent(getIntent());
        setupActionBar();
        if (savedInstanceState != null && savedInstanceState.getString("tempImage") != null) {
            tempImage = new File(savedInstanceState.getString("tempImage"));
            imageType = savedInstanceState.getString("imageType");
            landRecordImageSerialNumber = savedInstanceState.getInt("landRecordImageSerialNumber");
        }
        initUI();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tempImage != null) {
            outState.putString("tempImage", tempImage.getAbsolutePath());
            outState.putString("imageType", imageType);
            outState.putInt("landRecordImageSerialNumber", landRecordImageSerialNumber);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**
         * Initialize the AWS Mobile client
         */
        AWSMobileClient.getInstance().initialize(this, new Callback<UserStateDetails>() {
            @Override
            public void onResult(final UserStateDetails userStateDetails) {
            }

            @Override
            public void onError(final Exception e) {
            }
        });

        // The location client is built and updates are started on every resume and torn down in
        // onStop, so tracking runs only while the screen is visible.
        buildGoogleApiClient();
        startLocationUpdates();
        // Drops any dialog still shown from an earlier visit before the screen is used again.
        if(this.alertDialog != null){
            this.alertDialog.dismiss();
        }
        checkAutoTime(FarmerLandIFetchDetailsActivity.this);
    }

    @Override
    protected void onStop(){
        super.onStop();
        // Updates are stopped before the disconnect, and the null check covers a stop that comes
        // before the client exists.
        stopLocationUpdates();
        if(mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode,resultCode,intent);
        // Cancelled or failed results are ignored for all three request codes.
        if (resultCode == RESULT_OK) {
            // 5164: land record image captured by the camera
            if (requestCode == REQUEST_CAPTURE_IMAGE) {
                try {
                    // The image is scaled first and then tagged with mLastLocation, the latest fix
                    // received.
                    Utils.scaleBitmap(tempImage);
                    Utils.addLocationProperties(tempImage, mLastLocation);
                    // With a record, the item takes its farmer id, commodity, survey number,
                    // season and location from landDetails. Without one, the farmer id is null and
                    // the values come from the current spinner and text selections.
                    if (landDetails != null) {
                        ModelLandImageItem item = new ModelLandImageItem(landDetails.getFarmerId(),
                                landDetails.getCommodity(),
                                landDetails.getSurveyNo(),
                                landDetails.getSeasonId(),
                                imageType,
                                tempImage.getAbsolutePath(),
                                Utils.getSQLiteDate(Utils.getDate()),
                                false).setIsModified(false)
                                .setSerialNumber(landRecordImageSerialNumber)
                                .setState(landDetails.getState())
                                .setDistrict(landDetails.getDistrict())
                                .setTaluka(landDetails.getTaluka());
                        item.setIdProofType(idProofType);
                        item.setIdProofNo(idProofNo);
                        DatabaseUtils.insertOrUpdateFarmerImageItem(this, item);
                    } else {
                        ModelLandImageItem item = new ModelLandImageItem(null,
                                spnCommodity.getSelectedItem().toString(),
                                edtSurNo.getText().toString(),
                                spnSeason_Id.getSelectedItem().toString(),
                                imageType,
                                tempImage.getAbsolutePath(),
                                Utils.getSQLiteDate(Utils.getDate()),
                                false).setIsModified(false)
                                .setSerialNumber(landRecordImageSerialNumber)
                                .setState(stateCode)
                                .setDistrict(districtCode)
                                .setTaluka(talukaCode);
                        item.setIdProofType(idProofType);
                        item.setIdProofNo(idProofNo);
                        DatabaseUtils.insertOrUpdateFarmerImageItem(this, item);
                    }
                    // This is inside the try, so the success dialog appears only when scaling,
                    // tagging and the database write all finished; any exception is only logged.
                    DialogUtils.getSimpleDialog(this,R.string.str_menu_farmer_basic_menu_new_image,"Image saved successfully.").show();
                }catch (Exception e) {
                    Logger.log(e);
                }
            } else if (requestCode == PICK_IMAGE) {
                // 1564: image returned as bitmap data in the intent
                new SaveImageTask(this, intent, this.landDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (requestCode == REQUEST_CHECK_SETTINGS) {
                // 1651: location settings resolved
                startLocationUpdates();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_farm_land_input_reg, menu);
        this.menuItemImgages =  menu.findItem(R.id.menu_farm_land_reg_capture_image);
        this.menuItemNewCrop =  menu.findItem(R.id.menu_farm_land_reg_capture_img_new_crop);
        this.menuItemNewCertificate =  menu.findItem(R.id.menu_farm_land_reg_capture_img_new_certificate);
        this.menuItemView =  menu.findItem(R.id.menu_farm_land_reg_capture_img_view);
        this.menuItemUpload =  menu.findItem(R.id.menu_farm_land_reg_capture_img_upload);
        this.menuItemEdit =  menu.findItem(R.id.menu_farm_land_reg_edit);
        // A synced record shows every image action. Otherwise the capture item depends on the
        // preference flag, and the other items stay visible.
        if(this.landDetails != null && this.landDetails.isSynced()){
            this.menuItemImgages.setVisible(true);
            this.menuItemNewCrop.setVisible(true);
            this.menuItemNewCertificate.setVisible(true);
            this.menuItemView.setVisible(true);
            this.menuItemUpload.setVisible(true);
        }else{
            // Visible when the stored flag is "U" or "Y" in any case; for example, "u" gives true
            // and "N" gives false.
            boolean isDocumentUploadApproved = pref.getDocumentUploadApprovalFalg().equalsIgnoreCase("U") || pref.getDocumentUploadApprovalFalg().equalsIgnoreCase("Y");
            this.menuItemImgages.setVisible(isDocumentUploadApproved);
            this.menuItemNewCrop.setVisible(true);
            this.menuItemNewCertificate.setVisible(true);
            this.menuItemView.setVisible(true);
            this.menuItemUpload.setVisible(true);
        }

        if (mode == Constants.ScreenMode.VIEW_ONLY) {
            this.menuItemEdit.setVisible(false);
        } else {
            this.menuItemEdit.setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;

        ArrayList<ModelLandDetails> landDetailsArrayList;
        // The farmer and land lists are re-read from the database on every menu selection, so the
        // photo checks reflect rows saved since the screen opened.
        DatabaseUtils.getFarmerFromDB(this, idProofNo, idProofType, null);
        landDetailsArrayList = DatabaseUtils.getFarmerLandDetailsWithIdProofAndType(this, idProofNo, idProofType,farmerId);

        int i = item.getItemId();
        if (i == R.id.menu_farm_land_reg_capture_img_new_certificate) {
            imageType = "C";
            // A photo may be taken only after at least one land row exists for this farmer, id
            // proof and farmer id; otherwise the user is asked to save land details first.
            if (landDetailsArrayList.size() > 0) {
                takeNewPhoto(imageType);
            }else{
                DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.app_name, "Please Save Land Details First and then Capture the Image..!!").show();
            }

        } else if (i == R.id.menu_farm_land_reg_capture_img_new_crop) {
            imageType = "M";
            if (landDetailsArrayList.size() > 0 ) {
                takeNewPhoto(imageType);
            }else{
                DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.app_name, "Please Save Land Details First and then Capture the Image..!!").show();
            }

        } else if (i == R.id.menu_farm_land_reg_capture_img_upload) {
            // Upload does nothing when no land record was passed in, and it shows a message when
            // the record has not been synced yet.
            if (this.landDetails != null) {
                if (this.landDetails.isSynced()) {
                    ModelFarmerRegistration farmerRegistration1 = DatabaseUtils.getFarmerFromDB(this, idProofNo.trim(), idProofType, farmerId);
                    // Counts are taken per type for the farmer's TAC id. Each type with a count
                    // above zero is uploaded as its own task, so 3 crop and 0 certificate images
                    // start only the "M" upload.
                    int cropImageCount = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(this,
                            farmerRegistration1.getIdProofNumber(), farmerRegistration1.getIdProofType(), "M", farmerRegistration1.getFarmerTacId());
                    int certificateImageCount = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(this,
                            farmerRegistration1.getIdProofNumber(), farmerRegistration1.getIdProofType(), "C", farmerRegistration1.getFarmerTacId());
                    if (cropImageCount > 0 || certificateImageCount> 0) {
                        if (cropImageCount > 0)
                            executeUploadImageTask(
                                    DatabaseUtils.getFarmerUnsyncedImagesByType(this, this.landDetails.getFarmerId(), "M"));
                        if (certificateImageCount > 0)
                            executeUploadImageTask(
                                    DatabaseUtils.getFarmerUnsyncedImagesByType(this, this.landDetails.getFarmerId(), "C"));
                    } else {
                        DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.app_name, "No images to sync").show();
                    }

                } else {
                    DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.app_name, "Please Sync the land details First and try to upload photos..!!").show();

                }
            }

        } else if (i == R.id.menu_farm_land_reg_capture_img_view) {
            // The viewer gets the passed record, or a record built from the current form when none
            // was passed, and "ALL" as the image type.
            ModelLandDetails details = new ModelLandDetails();
            intent = new Intent(this, ViewFarmerImages.class);
            intent.putExtra("_ftacid", farmerId);
            if (landDetails != null) {
                intent.putExtra("_obj", this.landDetails);
            } else {
                details.setSurveyNo(edtSurNo.getText().toString());
                details.setCommodity(spnCommodity.getSelectedItem().toString());
                details.setSeasonId(spnSeason_Id.getSelectedItem().toString());
                details.setState(stateCode);
                details.setDistrict(districtCode);
                details.setTaluka(talukaCode);
                intent.putExtra("_obj", details);
            }
            intent.putExtra("_idProofNo", idProofNo);
            intent.putExtra("_imageType","ALL");
            startActivity(intent);
       }  else if (i == R.id.menu_farm_land_reg_edit) {
            // Opens the modify screen with mode 937 and the same identity extras. finish() removes
            // this screen, so Back does not return to it.
            intent = new Intent(this, FarmerLandModifyDetailsActivity.class);

            Bundle bundle = new Bundle();
            bundle.putString("_state", _state);
            bundle.putString("_district", _district);
            bundle.putString("_fipt", this.idProofType);
            bundle.putString("_fipn", this.idProofNo);
            bundle.putString("_id", this.id);
            bundle.putString("_ftacid", this.farmerId);
            bundle.putInt("_mode", Constants.ScreenMode.EDIT);
            bundle.putInt("_position", this.position);
            bundle.putSerializable("_value", this.landDetails);

            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
            // The result of the parent call is returned even for handled items.
            return super.onOptionsItemSelected(item);
    }

    private void setupActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_farm_land_input_details);
        setSupportActionBar(toolbar);
        // The title bar uses a custom layout, so the title is set on that view instead of through
        // setTitle.
        getSupportActionBar().setCustomView(R.layout.layout_settings_title_bar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        titleTextView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.layout_settings_title_bar_txt_title);
        titleTextView.setText("Land Details");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(getResources().
                        getColor(R.color.app_theme_color)));
        // A null IsPendingLand, or a layout without the edit button, throws here and is swallowed,
        // leaving the edit icon visible.
        try {
            // Pending lands cannot be edited
            if(IsPendingLand.equalsIgnoreCase("YES")) {
                ImageView imageViewEdit = (ImageView) getSupportActionBar().getCustomView().findViewById(R.id.layout_farmer_additional_info_land_det_input_btn_edit);
                imageViewEdit.setVisibility(View.GONE);
            }
        }catch (Exception e){}
    }

    private void handleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            try {
                // Every extra is cast directly. A missing "_mode" or "_position" fails on unboxing
                // null, jumps to the outer catch, and leaves the later fields at their defaults,
                // including IsPendingLand as "No".
                this.landDetails = (ModelLandDetails) extras.get("_value");
                this._state = (String) extras.get("_state");
                this._district = (String) extras.get("_district");
                this.idProofType = (String) extras.get("_fipt");
                this.idProofNo = (String) extras.get("_fipn");
                this.id = (String) extras.get("_id");
                this.farmerId = (String) extras.get("_ftacid");
                this.mode = (int) extras.get("_mode");
                this.position = (int) extras.get("_position");
                // Land type "AD" in any case marks isAdharValid; a null record leaves it false.
                if (this.landDetails != null && "AD".equalsIgnoreCase(this.landDetails.getLandType())) {
                    isAdharValid = true;
                }
                try {
                    // Bundle.getString returns null for an absent key rather than throwing, so
                    // "No" is assigned only if the lookup itself throws.
                    this.IsPendingLand = extras.getString("IsPendingLand");
                }catch (Exception ex){
                    this.IsPendingLand = "No";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * Shows a land-details form and binds each of its views to a field: survey number, area and land
     * type, owner name, ID type, ID number and mobile number, state, district and taluka, commodity
     * and season, and the forest-land fields. initUI looks up every view and limits what the owner ID
     * field accepts. It hides the save button when the land is pending, attaches the click listeners
     * held in fields, and then calls setUpData. setAutoSuggestAdapters fills the state field with the
     * single state kept in preferences. IsPendingLand and the listener fields must be set before
     * initUI runs, because it reads them at that moment.
     */
    /**
     * initUI : initialize all UI control variables.
     */
    private void initUI() {
        edtSurNo = findViewById(R.id.layout_farmer_additional_info_land_det_req_edt_surv_no);
        edtSurNo.setSelected(true);

        edtLandArea = findViewById(R.id.layout_farmer_additional_info_land_det_req_edt_land);
        spnLandType = findViewById(R.id.layout_farmer_additional_info_land_det_req_spn_lan_type);
        edtOwnerName = findViewById(R.id.layout_farmer_additional_info_land_det_req_edt_land_own_name);
        radGrpOwnerIDType = findViewById(R.id.layout_farmer_additional_info_land_det_req_radio_grp_id_type);
        radBtnOwnerIDTypeAadhar = findViewById(R.id.layout_farmer_additional_info_land_det_req_radio_btn_aadhar);
        radBtnOwnerIDTypeVoter = findViewById(R.id.layout_farmer_additional_info_land_det_req_radio_btn_voter);
        edtOwnerIDNumber = findViewById(R.id.layout_farmer_additional_info_land_det_req_edt_land_own_id_no);
        edtState = findViewById(R.id.layout_farmer_additional_info_land_det_reg_edt_state);
        edtDistrict = findViewById(R.id.layout_farmer_additional_info_land_det_reg_edt_dist);
        edtTaluka = findViewById(R.id.layout_farmer_additional_info_land_det_reg_edt_tal);
        txtmandal = findViewById(R.id.layout_farmer_additional_info_land_det_reg_txt_tal);
        btnfetchDistrict = findViewById(R.id.layout_farmer_additional_info_land_det_reg_btn_dist_fetch_dist);
        btnfetchTaluka = findViewById(R.id.layout_farmer_additional_info_land_det_reg_btn_tal_fetch_taluka);
        // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList, which allows
        // the inserts below. The copy keeps any filters the view already has.
        List<InputFilter> filters = new ArrayList<>(Arrays.asList(edtOwnerIDNumber.getFilters()));
        filters.add(0, new AlphaNumericInputFilter());
        filters.add(1, new InputFilter.AllCaps());
        // Index 3 exists only if the view already had at least one filter. With one existing
        // filter F the list becomes [AlphaNumeric, AllCaps, F, Length(18)]. Filters run in array
        // order, so non-alphanumeric input is filtered before uppercasing and the result is capped
        // at 18 characters.
        filters.add(3, new InputFilter.LengthFilter(18));
        edtOwnerIDNumber.setFilters(filters.toArray(new InputFilter[filters.size()]));
        edtOwnerMobileNumber = findViewById(R.id.layout_farmer_additional_info_land_det_req_edt_land_own_mob_no);
        spnCommodity = findViewById(R.id.layout_farmer_additional_info_land_det_req_spn_commodity);
        // The commodity spinner is shown but cannot be changed by the user here.
        spnCommodity.setEnabled(false);
        spnSeason_Id = findViewById(R.id.spn_SeasonId);
        lblOwnerName = findViewById(R.id.layout_farmer_additional_info_land_det_req_lbl_own_name);
        lblOwnerIdType = findViewById(R.id.layout_farmer_additional_info_land_det_req_lbl_id_type);
        lblOwnerIDNumber = findViewById(R.id.layout_farmer_additional_info_land_det_req_lbl_own_id);
        lblOwnerMobileNumber = findViewById(R.id.layout_farmer_additional_info_land_det_req_lbl_own_mob_no);
        TextView lblSessionId = findViewById(R.id.layout_farmer_additional_info_land_det_req_lbl_season_id);
        lnAdharNo = findViewById(R.id.lnAadharNumber);

        etdAadharNo01 = findViewById(R.id.layout_aadhar_card_01);
        etdAadharNo02 = findViewById(R.id.layout_aadhar_card_02);
        etdAadharNo03 = findViewById(R.id.layout_aadhar_card_03);

        tblUOM = (TableRow) findViewById(R.id.tbl_row_farmer_additional_info_UOM);

        TextView lblIsForestLand = findViewById(R.id.layout_farmer_additional_info_land_det_req_lbl_is_forest_land);
        lblForestSrNo = findViewById(R.id.layout_farmer_additional_info_land_det_req_lbl_forest_sr_no);
        lblForestFileNo = findViewById(R.id.layout_farmer_additional_info_land_det_req_lbl_forest_file_no);
        lblForestPlotNo = findViewById(R.id.layout_farmer_additional_info_land_det_req_lbl_forest_plot_no);

        radGrpIsForestLand = findViewById(R.id.layout_farmer_additional_info_land_det_req_radio_grp_is_forest_land);
        radBtnIsForestLandYes = findViewById(R.id.layout_farmer_additional_info_land_det_req_radio_grp_is_forest_land_yes);
        radBtnIsForestLandNo = findViewById(R.id.layout_farmer_additional_info_land_det_req_radio_grp_is_forest_land_no);
        edtForestSrNo = findViewById(R.id.layout_farmer_additional_info_land_det_req_edt_forest_sr_no);
        edtForestFileNo = findViewById(R.id.layout_farmer_additional_info_land_det_req_edt_forest_file_no);
        edtForestPlotNo = findViewById(R.id.layout_farmer_additional_info_land_det_req_edt_forest_plot_no);

        trOwnerName = (TableRow) findViewById(R.id.layout_farmer_additional_info_land_det_req_row_own_name);
        trOwnerIdType = (TableRow) findViewById(R.id.layout_farmer_additional_info_land_det_req_row_own_id_type);
        trOwnerIDNumber = (TableRow) findViewById(R.id.layout_farmer_additional_info_land_det_req_row_own_id);
        trOwnerMobileNumber = (TableRow) findViewById(R.id.layout_farmer_additional_info_land_det_req_row_own_mob_no);
        trSeasonId = (TableRow) findViewById(R.id.layout_farmer_additional_info_land_det_req_row_season_id);

        btnCancel = findViewById(R.id.layout_farmer_additional_info_land_det_input_btn_cancel);
        btnSave = findViewById(R.id.layout_farmer_additional_info_land_det_input_btn_save);
        // equalsIgnoreCase is called on IsPendingLand, so a null value throws
        // NullPointerException. The catch handles that case by keeping save visible. Any value
        // other than a case-insensitive "YES" leaves the layout's visibility unchanged.
        try {
            if (IsPendingLand.equalsIgnoreCase("YES")){
                btnSave.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            btnSave.setVisibility(View.VISIBLE);
        }

        // These calls register whatever the listener fields hold at this point, which is the
        // listener each field's initializer set.
        btnCancel.setOnClickListener(onCancelClickListener);
        btnSave.setOnClickListener(onSaveClickListener);
        btnfetchDistrict.setOnClickListener(onFetchDistrictClickListener);
        btnfetchTaluka.setOnClickListener(onFetchTalukaClickListener);

        // Runs last, so every view field above is already bound when setUpData uses it.
        setUpData();
    }

    /**
     * Offers exactly one state, the one stored in preferences, and locks the field so the user
     * cannot pick another.
     */
    private void setAutoSuggestAdapters() {
        ArrayList<ModelLocation> states = new ArrayList<>();
        states.add(new ModelLocation(pref.getUserState()));
        StateAutoSuggestAdapter stateAdapter= new StateAutoSuggestAdapter(this, states);
        stateAdapter.notifyDataSetChanged();
        edtState.setAdapter(stateAdapter);
        // A threshold of 1 would show the suggestion after a single typed character, but the field
        // is disabled on the next line, so it acts as a read-only display of the stored state.
        edtState.setThreshold(1);
        edtState.setEnabled(false);
        // The focus listener is added after the adapter and the disabled state are set; it stays
        // attached even though the field cannot be edited.
        edtState.setOnFocusChangeListener(onStateFocusChangeListener);

    }

    /*
     * Sets up a farmer's land-detail form. It fills the location fields, builds commodity and season
     * spinners from the local database, and wires listeners that show, hide and clear the owner and
     * forest-land fields. It masks the Aadhaar digits and enables or disables inputs according to
     * mode. setUpData needs the views, pref, landDetails, landTypes, mode and the location codes to be
     * assigned before it runs. A commodity choice drives the season list and the stored end dates, and
     * a season choice then loads ecropDetails. The focus, radio and populate code all share the flags
     * isAdharValid and ishashed.
     */
    /**
     * Must run after the views and fields are bound, because every listener and lookup below reads
     * them directly.
     */
    private void setUpData() {
        // Suggestion adapters are attached before the location fields are filled so the text set
        // next already has its lists behind it.
        setAutoSuggestAdapters();

        // Each part falls back on its own: with an empty saved state and a saved district "X", the
        // state comes from stateCode and the district is "X".
        if (landDetails != null) {
            String state = "";
            if (!TextUtils.isEmpty(landDetails.getState())) {
                state = landDetails.getState();
            }
            else {
                state = stateCode;
            }
            String district = "";
            if (!TextUtils.isEmpty(landDetails.getDistrict())) {
                district = landDetails.getDistrict();
            }
            else {
                district = districtCode;
            }
            setLandInputFields(state, district);
        }
        else {
            setLandInputFields(stateCode, districtCode);
        }

        // Owner ID field: focus gained shows plain text for typing, focus lost always masks it,
        // whether or not it holds text.
        edtOwnerIDNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    isAdharValid = false;
                    // First focus after loading clears the four ID fields and unmasks them, and
                    // clears the flag so later focus changes keep what the user types.
                    if (ishashed) {
                        ishashed = false;
                        etdAadharNo01.setText("");
                        etdAadharNo02.setText("");
                        etdAadharNo03.setText("");
                        edtOwnerIDNumber.setText("");
                        etdAadharNo01.setTransformationMethod(null);
                        etdAadharNo02.setTransformationMethod(null);
                        etdAadharNo03.setTransformationMethod(null);
                        edtOwnerIDNumber.setTransformationMethod(null);
                    } else {
                        edtOwnerIDNumber.setTransformationMethod(null);
                        etdAadharNo02.setTransformationMethod(null);
                        etdAadharNo03.setTransformationMethod(null);
                    }
                } else {
                    // Always true here, since this is the branch where focus was lost.
                    if (!hasFocus) {
                        edtOwnerIDNumber.setTransformationMethod(
                                new AsteriskPasswordTransformationMethod());
                    }
                }
            }
        });

        // One listener shared by the three Aadhaar boxes; v is whichever box changed focus.
        View.OnFocusChangeListener adharFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v instanceof EditText) {
                    if (hasFocus) {
                        // As with the owner ID field, the first focus after loading wipes the
                        // loaded digits and resets validity before fresh entry.
                        if (ishashed) {
                            ishashed = false;
                            isAdharValid = false;
                            etdAadharNo01.setText("");
                            etdAadharNo02.setText("");
                            etdAadharNo03.setText("");
                            edtOwnerIDNumber.setText("");
                            etdAadharNo01.setTransformationMethod(null);
                            etdAadharNo02.setTransformationMethod(null);
                            etdAadharNo03.setTransformationMethod(null);
                            edtOwnerIDNumber.setTransformationMethod(null);
                        } else {
                            etdAadharNo01.setTransformationMethod(null);
                            etdAadharNo02.setTransformationMethod(null);
                            etdAadharNo03.setTransformationMethod(null);
                        }
                    } else {
                        if (!hasFocus) {
                            // The emptiness test uses only the box that lost focus, but the
                            // masking decision uses the total across all three boxes.
                            String txt = ((EditText) v).getText().toString();
                            if (!TextUtils.isEmpty(txt)) {
                                // mask only once all 12 Aadhaar digits are entered
                                int length = etdAadharNo01.getText().toString().length() +
                                        etdAadharNo02.getText().toString().length() +
                                        etdAadharNo03.getText().toString().length();
                                // Boxes holding 4+4+4 digits give 12 and all three are masked;
                                // 4+4+3 gives 11 and all stay visible.
                                if (length == 12) {
                                    etdAadharNo01.setTransformationMethod(
                                            new AsteriskPasswordTransformationMethod());
                                    etdAadharNo02.setTransformationMethod(
                                            new AsteriskPasswordTransformationMethod());
                                    etdAadharNo03.setTransformationMethod(
                                            new AsteriskPasswordTransformationMethod());
                                }
                            } else {
                                ((EditText) v).setTransformationMethod(null);
                            }
                        }
                    }
                }
            }
        };

        etdAadharNo01.setOnFocusChangeListener(adharFocusChangeListener);
        etdAadharNo02.setOnFocusChangeListener(adharFocusChangeListener);
        etdAadharNo03.setOnFocusChangeListener(adharFocusChangeListener);

        // Returns false so the touch still goes through normal handling (focus, cursor); it only
        // makes sure the box can take focus on touch.
        View.OnTouchListener adharTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusableInTouchMode(true);
                return false;
            }
        };
        etdAadharNo01.setOnTouchListener(adharTouchListener);
        etdAadharNo02.setOnTouchListener(adharTouchListener);
        etdAadharNo03.setOnTouchListener(adharTouchListener);

        // Commodity groups for the centre stored in preferences.
        final ArrayList<ModelCommodityGroup> commodities = DatabaseUtils.getNonMarketCommoditiesByPC(this, pref.getCenterID());

        final ArrayList<String> commodityNameList = new ArrayList<>();
        // Index 0 of both lists is a placeholder; the season listener treats position 0 as no
        // choice.
        commodityNameList.add("-Select-");
        final ArrayList<String> seasonidList = new ArrayList<>();
        seasonidList.add("-Select-");
        // The spinner shows group codes, and these codes are what gets passed to the database
        // lookups and matched against landDetails.getCommodity().
        for (ModelCommodityGroup modelCommodity : commodities) {
            commodityNameList.add(modelCommodity.getCommodityGroupCode());
        }

        ArrayAdapter<String> commoditysAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, android.R.id.text1, commodityNameList);
        spnCommodity.setAdapter(commoditysAdapter);
        // Spinners report programmatic setSelection calls and the first layout as selections too,
        // so this also runs while the form is being populated.
        spnCommodity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // At position 0 the placeholder text itself is used as the commodity for this
                // lookup.
                String landModificationEndDateByComm = DatabaseUtils.getLandModificationEndDateByComm(FarmerLandIFetchDetailsActivity.this, commodityNameList.get(position));
                // The end date for the chosen commodity is kept in preferences for use outside
                // this method.
                pref.setFarmerLandModificationEndDate(landModificationEndDateByComm);

                // Season ids come from the ecrop details for this centre and the selected
                // commodity.
                ArrayList<ModelEcropDetails> seasonIdItem = DatabaseUtils.getEcropDetails(FarmerLandIFetchDetailsActivity.this, pref.getCenterID(), spnCommodity.getSelectedItem().toString().trim());

                // The list is emptied and a new adapter is built on every commodity change, so
                // seasons from an earlier commodity never remain.
                seasonidList.clear();
                seasonidList.add("-Select-");

                for (ModelEcropDetails seasonId : seasonIdItem) {
                    seasonidList.add(seasonId.getSeason_id());
                }

                spnSeason_Id.setAdapter(new ArrayAdapter<String>(FarmerLandIFetchDetailsActivity.this, R.layout.spiner_item, android.R.id.text1, seasonidList));

                // A new adapter resets the season selection, so the saved season is looked up
                // again in the rebuilt list.
                if (landDetails != null && !TextUtils.isEmpty(landDetails.getSeasonId())) {
                    spnSeason_Id.setSelection(Utils.getIndex(landDetails.getSeasonId(), seasonidList));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spnSeason_Id.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Both positions above 0 means neither spinner is on the placeholder; otherwise
                // ecropDetails keeps its earlier value.
                if (spnCommodity.getSelectedItemPosition() > 0 && spnSeason_Id.getSelectedItemPosition() > 0) {
                    ecropDetails = DatabaseUtils.getEcropAndEcropNormal(FarmerLandIFetchDetailsActivity.this, spnCommodity.getSelectedItem().toString(), spnSeason_Id.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Position 2 shows the owner rows; any other position hides them and clears every owner
        // value, so stale owner data is never left on the form.
        spnLandType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == LAND_TYPE_LEASED_INDEX) {
                    edtOwnerName.setVisibility(View.VISIBLE);
                    radGrpOwnerIDType.setVisibility(View.VISIBLE);
                    radBtnOwnerIDTypeAadhar.setVisibility(View.VISIBLE);
                    radBtnOwnerIDTypeVoter.setVisibility(View.VISIBLE);
                    edtOwnerMobileNumber.setVisibility(View.VISIBLE);

                    lblOwnerName.setVisibility(View.VISIBLE);
                    lblOwnerIdType.setVisibility(View.VISIBLE);
                    lblOwnerIDNumber.setVisibility(View.VISIBLE);
                    lblOwnerMobileNumber.setVisibility(View.VISIBLE);

                    trOwnerName.setVisibility(View.VISIBLE);
                    trOwnerIDNumber.setVisibility(View.VISIBLE);
                    trOwnerIdType.setVisibility(View.VISIBLE);
                    trOwnerMobileNumber.setVisibility(View.VISIBLE);

                    // A saved doc type of "AD" shows the three Aadhaar boxes; anything else,
                    // including no record, shows the single ID field.
                    if (landDetails != null && !TextUtils.isEmpty(landDetails.getOwnerDocType())
                            && landDetails.getOwnerDocType().equalsIgnoreCase("AD")) {

                        edtOwnerIDNumber.setVisibility(View.GONE);
                        lnAdharNo.setVisibility(View.VISIBLE);
                    } else {
                        edtOwnerIDNumber.setVisibility(View.VISIBLE);
                        lnAdharNo.setVisibility(View.GONE);
                    }

                } else {
                    edtOwnerName.setVisibility(View.GONE);
                    radGrpOwnerIDType.setVisibility(View.GONE);
                    radBtnOwnerIDTypeAadhar.setVisibility(View.GONE);
                    radBtnOwnerIDTypeVoter.setVisibility(View.GONE);
                    edtOwnerIDNumber.setVisibility(View.GONE);
                    edtOwnerMobileNumber.setVisibility(View.GONE);
                    lblOwnerName.setVisibility(View.GONE);
                    lblOwnerIdType.setVisibility(View.GONE);
                    lblOwnerIDNumber.setVisibility(View.GONE);
                    lblOwnerMobileNumber.setVisibility(View.GONE);
                    edtOwnerName.setText("");
                    edtOwnerIDNumber.setText("");
                    edtOwnerMobileNumber.setText("");
                    etdAadharNo01.setText("");
                    etdAadharNo02.setText("");
                    etdAadharNo03.setText("");
                    // clearCheck fires the ID type listener with no checked id, which hides both
                    // ID inputs.
                    radGrpOwnerIDType.clearCheck();
                    lnAdharNo.setVisibility(View.GONE);

                    trOwnerName.setVisibility(View.GONE);
                    trOwnerIDNumber.setVisibility(View.GONE);
                    trOwnerIdType.setVisibility(View.GONE);
                    trOwnerMobileNumber.setVisibility(View.GONE);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Each branch checks the button id and also the child index, so the Aadhaar button must be
        // child 0 and the voter button child 1 of the group.
        radGrpOwnerIDType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                isAdharValid = false;
                if (checkedId == R.id.layout_farmer_additional_info_land_det_req_radio_btn_aadhar
                        && ((RadioButton) (radioGroup.getChildAt(0))).isChecked()) {
                    edtOwnerIDNumber.setText("");
                    lnAdharNo.setVisibility(View.VISIBLE);
                    edtOwnerIDNumber.setVisibility(View.GONE);
                    // The boxes are cleared only when editable, so a read-only form keeps the
                    // digits it was loaded with.
                    if (etdAadharNo01.isEnabled()) {
                        etdAadharNo01.setText("");
                        etdAadharNo02.setText("");
                        etdAadharNo03.setText("");
                    }
                } else if (checkedId == R.id.layout_farmer_additional_info_land_det_req_radio_btn_voter
                        && ((RadioButton) (radioGroup.getChildAt(1))).isChecked()) {
                    edtOwnerIDNumber.setText("");
                    // Input type 1 is InputType.TYPE_CLASS_TEXT, a plain text keyboard for a voter
                    // ID.
                    edtOwnerIDNumber.setInputType(1);
                    lnAdharNo.setVisibility(View.GONE);
                    edtOwnerIDNumber.setVisibility(View.VISIBLE);
                } else {
                    // Reached when the group is cleared (checked id -1); both ID inputs are
                    // hidden.
                    lnAdharNo.setVisibility(View.GONE);
                    edtOwnerIDNumber.setVisibility(View.GONE);
                }

            }
        });

        // Both the yes and no branches empty the three forest fields, so switching the answer
        // discards earlier forest entries; "yes" shows them and anything else hides them.
        radGrpIsForestLand.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.layout_farmer_additional_info_land_det_req_radio_grp_is_forest_land_yes
                        && ((RadioButton) (radioGroup.getChildAt(0))).isChecked()) {
                    edtForestSrNo.setText("");
                    edtForestFileNo.setText("");
                    edtForestPlotNo.setText("");
                    lblForestSrNo.setVisibility(View.VISIBLE);
                    lblForestFileNo.setVisibility(View.VISIBLE);
                    lblForestPlotNo.setVisibility(View.VISIBLE);
                    edtForestSrNo.setVisibility(View.VISIBLE);
                    edtForestFileNo.setVisibility(View.VISIBLE);
                    edtForestPlotNo.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.layout_farmer_additional_info_land_det_req_radio_grp_is_forest_land_no
                        && ((RadioButton) (radioGroup.getChildAt(1))).isChecked()) {
                    edtForestSrNo.setText("");
                    edtForestFileNo.setText("");
                    edtForestPlotNo.setText("");
                    lblForestSrNo.setVisibility(View.GONE);
                    lblForestFileNo.setVisibility(View.GONE);
                    lblForestPlotNo.setVisibility(View.GONE);
                    edtForestSrNo.setVisibility(View.GONE);
                    edtForestFileNo.setVisibility(View.GONE);
                    edtForestPlotNo.setVisibility(View.GONE);
                } else {
                    lblForestSrNo.setVisibility(View.GONE);
                    lblForestFileNo.setVisibility(View.GONE);
                    lblForestPlotNo.setVisibility(View.GONE);
                    edtForestSrNo.setVisibility(View.GONE);
                    edtForestFileNo.setVisibility(View.GONE);
                    edtForestPlotNo.setVisibility(View.GONE);

                }
            }
        });

        // Populate branch: copies landDetails into the form for every mode except 93847.
        if (mode != Constants.ScreenMode.NEW) {
            setDistrictAndTalukaAdapters();

            edtSurNo.setText(landDetails.getSurveyNo());
            edtSurNo.setSelected(true);
            String area = String.valueOf(landDetails.getArea());
            edtLandArea.setText(area);

            // Selecting the commodity fires its listener, which reloads the season list and
            // restores the saved season.
            spnCommodity.setSelection(Utils.getIndex(landDetails.getCommodity(), commodityNameList));

            // Element 0 is stored as the modification end date and element 1 as the registration
            // end date.
            String landEndDateAndSeasonIdByComm[] = DatabaseUtils.getLandEndDateAndSeasonIdByComm(FarmerLandIFetchDetailsActivity.this, landDetails.getCommodity());
            pref.setFarmerLandModificationEndDate(landEndDateAndSeasonIdByComm[0]);
            pref.setFarmerLandRegistrationEndDate(landEndDateAndSeasonIdByComm[1]);

            stateCode = landDetails.getState();
            districtCode = landDetails.getDistrict();
            talukaCode = landDetails.getTaluka();
            String stateName = "";
            String districtName = "";
            String talukaName = "";
            // Each name lookup is guarded on its own; a failure leaves only that name empty and
            // the other lookups still run.
            try {
                stateName = DatabaseUtils.getStateNameFromStateCode(this, stateCode);
            }
            catch (Exception e) {
            }
            try {
                districtName = DatabaseUtils.getDistrictNameFromDistrictCode(this, stateCode, districtCode);
            }
            catch (Exception e) {
            }
            try {
                talukaName = DatabaseUtils.getTalukaNameByCode(this, stateCode, districtCode, talukaCode);
            }
            catch (Exception e) {
            }
            edtState.setText(stateName);
            edtDistrict.setText(districtName);
            edtTaluka.setText(talukaName);

            // For an "NA" land type the spinner is given a one-entry list holding only "NA".
            if (landDetails.getLandType().equalsIgnoreCase("NA")) {
                spnLandType.setAdapter(new ArrayAdapter<String>(FarmerLandIFetchDetailsActivity.this, android.R.layout.simple_dropdown_item_1line, android.R.id.text1, new String[]{"NA"}));
            }
            // Setting the land type fires its listener, which shows or hides the owner rows for
            // that type.
            int pos = Utils.getIndex(landDetails.getLandType(), landTypes);
            spnLandType.setSelection(pos);

            if (landDetails.getLandType().equalsIgnoreCase(landTypes[LAND_TYPE_LEASED_INDEX])) {
                edtOwnerName.setText(landDetails.getOwnerName());
                String idType = landDetails.getOwnerDocType();
                // The listener is detached so that checking the loaded button does not clear the
                // ID fields or reset isAdharValid.
                radGrpOwnerIDType.setOnCheckedChangeListener(null);

                if (idType.equalsIgnoreCase("AD")) {
                    RadioButton rb = findViewById(R.id.layout_farmer_additional_info_land_det_req_radio_btn_aadhar);
                    rb.setChecked(true);
                    // The three boxes take pieces 0, 1 and 2 of the masked number split with a
                    // piece size of 4.
                    String[] splitByNumber = splitByNumber(Utils.getMaskedAadharNumber(), 4);
                    etdAadharNo01.setText(splitByNumber[0]);
                    etdAadharNo02.setText(splitByNumber[1]);
                    etdAadharNo03.setText(splitByNumber[2]);
                    lnAdharNo.setVisibility(View.VISIBLE);
                    edtOwnerIDNumber.setVisibility(View.GONE);
                    // The loaded record already carries an Aadhaar, so it counts as valid until
                    // the user touches the ID fields or changes the type.
                    isAdharValid = true;
                } else if (idType.equalsIgnoreCase("ID")) {
                    RadioButton rb = findViewById(R.id.layout_farmer_additional_info_land_det_req_radio_btn_voter);
                    rb.setChecked(true);
                    lnAdharNo.setVisibility(View.GONE);
                    edtOwnerIDNumber.setVisibility(View.VISIBLE);
                }
                // This replacement listener acts on the checked id alone, with no child-index
                // test, and does nothing for other ids such as -1.
                radGrpOwnerIDType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                        isAdharValid = false;
                        if (checkedId == R.id.layout_farmer_additional_info_land_det_req_radio_btn_aadhar) {
                            edtOwnerIDNumber.setText("");
                            lnAdharNo.setVisibility(View.VISIBLE);
                            edtOwnerIDNumber.setVisibility(View.GONE);
                            if (etdAadharNo01.isEnabled()) {
                                etdAadharNo01.setText("");
                                etdAadharNo02.setText("");
                                etdAadharNo03.setText("");
                            }
                        } else if (checkedId == R.id.layout_farmer_additional_info_land_det_req_radio_btn_voter) {
                            edtOwnerIDNumber.setText("");
                            edtOwnerIDNumber.setInputType(1);
                            lnAdharNo.setVisibility(View.GONE);
                            edtOwnerIDNumber.setVisibility(View.VISIBLE);
                        }

                    }
                });

                // The masked value also goes into the single ID field; with doc type "AD" that
                // field is then hidden in favour of the boxes.
                edtOwnerIDNumber.setText(Utils.getMaskedAadharNumber());
                // Both "AD" branches fill the boxes and set the same visibility, so for "AD" the
                // result does not depend on mode.
                if (idType.equalsIgnoreCase("AD") && mode == Constants.ScreenMode.VIEW_ONLY) {
                    String[] splitByNumber = splitByNumber(Utils.getMaskedAadharNumber(), 4);
                    etdAadharNo01.setText(splitByNumber[0]);
                    etdAadharNo02.setText(splitByNumber[1]);
                    etdAadharNo03.setText(splitByNumber[2]);
                    lnAdharNo.setVisibility(View.VISIBLE);
                    edtOwnerIDNumber.setVisibility(View.GONE);
                } else if (idType.equalsIgnoreCase("AD") && mode != Constants.ScreenMode.VIEW_ONLY) {
                    String[] splitByNumber = splitByNumber(Utils.getMaskedAadharNumber(), 4);
                    etdAadharNo01.setText(splitByNumber[0]);
                    etdAadharNo02.setText(splitByNumber[1]);
                    etdAadharNo03.setText(splitByNumber[2]);
                    lnAdharNo.setVisibility(View.VISIBLE);
                    edtOwnerIDNumber.setVisibility(View.GONE);
                } else if (idType.equalsIgnoreCase("ID")) {
                    lnAdharNo.setVisibility(View.GONE);
                    edtOwnerIDNumber.setVisibility(View.VISIBLE);
                }
                edtOwnerMobileNumber.setText(landDetails.getMobileNo());

            }

            // Checking "yes" fires the forest listener, which empties the fields, so the saved
            // forest values are written after the check.
            if (landDetails.isForestLand()) {
                RadioButton rb = findViewById(R.id.layout_farmer_additional_info_land_det_req_radio_grp_is_forest_land_yes);
                rb.setChecked(true);
                edtForestSrNo.setText(landDetails.getForestSerialNumber());
                edtForestFileNo.setText(landDetails.getFileNumber());
                edtForestPlotNo.setText(landDetails.getPlotNumber());
            } else {

                RadioButton rb = findViewById(R.id.layout_farmer_additional_info_land_det_req_radio_grp_is_forest_land_no);
                rb.setChecked(true);
            }
            // Marks the ID fields as holding loaded text so the first focus on them starts fresh
            // entry.
            ishashed = true;

        } else {
            // Owner names are turned to upper case and cut at 40 characters; typing "ram" shows
            // "RAM".
            edtOwnerName.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(40)});
            // With a record of the owner-required type, the ID inputs shown follow its saved doc
            // type; with no doc type, visibility stays as set above.
            if (landDetails != null && landDetails.getLandType().equalsIgnoreCase(landTypes[LAND_TYPE_LEASED_INDEX])) {

                if (landDetails.getOwnerDocType() != null && landDetails.getOwnerDocType().equalsIgnoreCase("AD")) {
                    lnAdharNo.setVisibility(View.VISIBLE);
                    edtOwnerIDNumber.setVisibility(View.GONE);
                } else if (landDetails.getOwnerDocType() != null && landDetails.getOwnerDocType().equalsIgnoreCase("ID")) {
                    edtOwnerIDNumber.setInputType(1);
                    lnAdharNo.setVisibility(View.GONE);
                    edtOwnerIDNumber.setVisibility(View.VISIBLE);
                }
            }

        }
        // Mode 9398 is view-only: every input is disabled and save is hidden but kept in the
        // layout.
        if (mode == Constants.ScreenMode.VIEW_ONLY) {
            edtSurNo.setEnabled(false);
            edtLandArea.setEnabled(false);
            spnCommodity.setEnabled(false);
            spnSeason_Id.setEnabled(false);
            edtState.setEnabled(false);
            edtDistrict.setEnabled(false);
            edtTaluka.setEnabled(false);
            btnfetchDistrict.setEnabled(false);
            btnfetchTaluka.setEnabled(false);
            spnLandType.setEnabled(false);
            edtOwnerName.setEnabled(false);
            radGrpOwnerIDType.setEnabled(false);
            radBtnOwnerIDTypeAadhar.setEnabled(false);
            radBtnOwnerIDTypeVoter.setEnabled(false);
            edtOwnerIDNumber.setEnabled(false);
            edtOwnerMobileNumber.setEnabled(false);
            etdAadharNo01.setEnabled(false);
            etdAadharNo02.setEnabled(false);
            etdAadharNo03.setEnabled(false);
            radGrpIsForestLand.setEnabled(false);
            radBtnIsForestLandYes.setEnabled(false);
            radBtnIsForestLandNo.setEnabled(false);
            edtForestSrNo.setEnabled(false);
            edtForestFileNo.setEnabled(false);
            edtForestPlotNo.setEnabled(false);
            btnSave.setVisibility(View.INVISIBLE);

            // The same name filter and ID visibility as the mode 93847 branch, so a read-only form
            // shows the right ID inputs.
            edtOwnerName.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(40)});
            if (landDetails != null && landDetails.getLandType().equalsIgnoreCase(landTypes[LAND_TYPE_LEASED_INDEX])) {
                if (landDetails.getOwnerDocType() != null && landDetails.getOwnerDocType().equalsIgnoreCase("AD")) {
                    lnAdharNo.setVisibility(View.VISIBLE);
                    edtOwnerIDNumber.setVisibility(View.GONE);
                } else if (landDetails.getOwnerDocType() != null && landDetails.getOwnerDocType().equalsIgnoreCase("ID")) {
                    edtOwnerIDNumber.setInputType(1);
                    lnAdharNo.setVisibility(View.GONE);
                    edtOwnerIDNumber.setVisibility(View.VISIBLE);
                }
            }
            // Set again so that the masked values count as loaded.
            ishashed = true;

        } else {
            // Any mode other than 9398, including 93847, locks location, land type and owner
            // fields, while commodity, season and forest choice stay editable and save stays
            // visible.
            edtSurNo.setEnabled(false);
            edtLandArea.setEnabled(false);
            edtState.setEnabled(false);
            edtDistrict.setEnabled(false);
            edtTaluka.setEnabled(false);
            btnfetchDistrict.setEnabled(false);
            btnfetchTaluka.setEnabled(false);
            spnLandType.setEnabled(false);
            edtOwnerName.setEnabled(false);
            radGrpOwnerIDType.setEnabled(false);
            radBtnOwnerIDTypeAadhar.setEnabled(false);
            radBtnOwnerIDTypeVoter.setEnabled(false);
            edtOwnerIDNumber.setEnabled(false);
            edtOwnerMobileNumber.setEnabled(false);

            etdAadharNo01.setEnabled(false);
            etdAadharNo02.setEnabled(false);
            etdAadharNo03.setEnabled(false);

            edtForestSrNo.setEnabled(false);
            edtForestFileNo.setEnabled(false);
            edtForestPlotNo.setEnabled(false);

        }
    }

    /*
     * Collects and validates one land record for a farmer: survey number, commodity, state, district
     * and taluka, area, land type, forest land details and, for one land type, owner details with an
     * optional Aadhaar check. isValid turns the typed location names into codes through DatabaseUtils
     * and stores them in shared fields. It then runs an ordered chain of checks, showing a dialog for
     * the first one that fails. A duplicate check compares against the farmer's saved land entries and
     * skips the entry being edited. Alongside this, the activity runs fused location tracking:
     * buildGoogleApiClient connects, onConnected builds the request and starts updates, and
     * onLocationChanged keeps mLastLocation current.
     */
    /**
     * Builds suggestion adapters from the database lists for the saved state and district, then
     * disables both fields. Nothing is set up when landDetails, its state or its district is null.
     */
    private void setDistrictAndTalukaAdapters() {
        if (landDetails != null && landDetails.getState() != null
                && landDetails.getDistrict() != null) {
            ArrayList<ModelLocation> districtList = DatabaseUtils.getDistrictByStateCode(this, landDetails.getState());

            DistrictAutoSuggestAdapter districtAutoSuggestAdapter =
                    new DistrictAutoSuggestAdapter(this, districtList, null);
            districtAutoSuggestAdapter.notifyDataSetChanged();
            edtDistrict.setAdapter(districtAutoSuggestAdapter);
            // A threshold of 1 shows suggestions after the first typed character.
            edtDistrict.setThreshold(1);
            edtDistrict.setEnabled(false);
            edtDistrict.setOnFocusChangeListener(onDistrictFocusChangeListener);

            ArrayList<ModelLocation> talukaList =
                    DatabaseUtils.getTalukaByStateAndDistrictCode(this, landDetails.getState(),
                            landDetails.getDistrict());
            TalukaAutoSuggestAdapter talukaAutoSuggestAdapter =
                    new TalukaAutoSuggestAdapter(this, talukaList, null, null);
            talukaAutoSuggestAdapter.notifyDataSetChanged();
            edtTaluka.setAdapter(talukaAutoSuggestAdapter);
            edtTaluka.setThreshold(1);
            edtTaluka.setEnabled(false);
            edtTaluka.setOnFocusChangeListener(onTalukaFocusChangeListener);
        }
    }

    /**
     * Returns true when another saved entry matches all six keys, ignoring case. A null list gives
     * false. Each stored entry's getters are dereferenced directly, so their fields must be
     * non-null. The caller passes an empty seasonId, so only entries with an empty season can
     * match.
     */
    private static boolean isSurveyNoCommodityExists(ArrayList<ModelLandDetails> list,
                                                     String surveyNo, String commodity, String seasonId,
                                                     int position, String state, String district, String taluka) {
        if (list != null) {
            int size = list.size();
            if (position == -1) {
                for (int i = 0; i < size; i++) {
                    ModelLandDetails landDetails = list.get(i);
                    if (landDetails.getCommodity().equalsIgnoreCase(commodity) &&
                            landDetails.getSurveyNo().equalsIgnoreCase(surveyNo)
                            && landDetails.getSeasonId().equalsIgnoreCase(seasonId)
                            && landDetails.getState().equalsIgnoreCase(state)
                            && landDetails.getDistrict().equalsIgnoreCase(district)
                            && landDetails.getTaluka().equalsIgnoreCase(taluka)) {
                        return true;
                    }
                }
            } else {
                // Example: with three entries and position 1, only indices 0 and 2 are compared,
                // so an edited entry never collides with its own saved copy.
                for (int i = 0; i < size; i++) {
                    if (i == position) {
                        continue;
                    }
                    ModelLandDetails landDetails = list.get(i);
                    if (landDetails.getCommodity().equalsIgnoreCase(commodity) &&
                            landDetails.getSurveyNo().equalsIgnoreCase(surveyNo)
                            && landDetails.getSeasonId().equalsIgnoreCase(seasonId)
                            && landDetails.getState().equalsIgnoreCase(state)
                            && landDetails.getDistrict().equalsIgnoreCase(district)
                            && landDetails.getTaluka().equalsIgnoreCase(taluka)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Splits text into chunks of chunkSize characters, using ceiling division for the count.
     * Example: "12345" with chunkSize 4 gives t = 1 + 1 = 2, so the result is "1234" and "5".
     * Empty text gives an empty array, and a chunkSize of 0 throws ArithmeticException.
     */
    private static String[] splitByNumber(String text, int chunkSize) {
        int t = text.length() / chunkSize + (text.length() % chunkSize > 0 ? 1 : 0);
        String[] output = new String[t];
        for (int i = 0; i < t; i++) {
            // When the remaining text fits in one chunk, it becomes the last element whole.
            if (text.length() > chunkSize) {
                output[i] = text.substring(0, chunkSize);
                text = text.substring(chunkSize);
            } else {
                output[i] = text;
            }
        }
        return output;
    }

    /**
     * Returns true only when every check passes. Each failing branch shows its own dialog, and the
     * first failure wins because the checks form a single else-if chain.
     */
    private boolean isValid() {
        boolean isValid = false;
        // Built up front but only read in the Aadhaar branch for the owner ID type.
        String adharNo = etdAadharNo01.getText().toString()
                + etdAadharNo02.getText().toString() + etdAadharNo03.getText().toString();

        // Codes are resolved before the checks so that an empty code can flag an unknown name.
        // District lookup needs stateCode, and taluka lookup needs both. A field with no text
        // leaves the code from an earlier call in place, but the empty-text check for that field
        // comes first, so the old code is never reached.
        if (!TextUtils.isEmpty(edtState.getText().toString().trim())) {
            stateCode = DatabaseUtils.getStateCodeFromName(this, edtState.getText().toString().trim());
        }

        if (!TextUtils.isEmpty(edtDistrict.getText().toString().trim())) {
            districtCode = DatabaseUtils.getDistrictCodeFromStateCodeAndDistrictName(this, stateCode, edtDistrict.getText().toString().trim());
        }

        if (!TextUtils.isEmpty(edtTaluka.getText().toString().trim())) {
            talukaCode = DatabaseUtils.getTalukaCode(this, stateCode, districtCode,
                    edtTaluka.getText().toString().trim());
        }

        if (TextUtils.isEmpty(edtSurNo.getText().toString())) {
            DialogUtils.getSimpleDialog(
                    this, R.string.str_farmer_land_details_en_title,
                    R.string.str_farmer_land_details_en_err_surv_no)
                    .show();
        } else if (spnCommodity.getSelectedItemPosition() == 0) {
            DialogUtils.getSimpleDialog(
                    this, R.string.str_farmer_land_details_en_title,
                    R.string.str_farmer_land_details_en_err_comm)
                    .show();
        } else if (TextUtils.isEmpty(edtState.getText().toString().trim())) {
            DialogUtils.getSimpleDialog(
                    this, R.string.str_farmer_land_details_en_title,
                    R.string.str_farmer_land_details_en_err_land_state)
                    .show();
        } else if (TextUtils.isEmpty(stateCode)) {
            DialogUtils.getSimpleDialog(
                    this, R.string.str_farmer_land_details_en_title,
                    R.string.str_farmer_registration_en_lbl_err_incorrect_state)
                    .show();
        } else if (TextUtils.isEmpty(edtDistrict.getText().toString().trim())) {
            DialogUtils.getSimpleDialog(
                    this, R.string.str_farmer_land_details_en_title,
                    R.string.str_farmer_land_details_en_err_land_dist)
                    .show();
        } else if (TextUtils.isEmpty(districtCode)) {
            DialogUtils.getSimpleDialog(
                    this, R.string.str_farmer_land_details_en_title,
                    R.string.str_farmer_registration_en_lbl_err_incorrect_dist)
                    .show();
        } else if (TextUtils.isEmpty(edtTaluka.getText().toString().trim())) {
            DialogUtils.getSimpleDialog(
                    this, R.string.str_farmer_land_details_en_title,
                    R.string.str_farmer_land_details_en_err_land_taluka)
                    .show();
        } else if (TextUtils.isEmpty(talukaCode)) {
            DialogUtils.getSimpleDialog(
                    this, R.string.str_farmer_land_details_en_title,
                    R.string.str_farmer_registration_en_lbl_err_incorrect_taluka)
                    .show();
        } else if (TextUtils.isEmpty(edtLandArea.getText().toString().trim()) || edtLandArea.getText().toString().equals(".")) {
            DialogUtils.getSimpleDialog(
                    this, R.string.str_farmer_land_details_en_title,
                    R.string.str_farmer_land_details_en_err_land_area)
                    .show();
        } else if (Double.parseDouble(edtLandArea.getText().toString().trim()) == 0) {
            DialogUtils.getSimpleDialog(
                    this, R.string.str_farmer_land_details_en_title,
                    "Please enter valid area.")
                    .show();
        } else if (spnLandType.getSelectedItemPosition() == 0) {
            DialogUtils.getSimpleDialog(
                    this, R.string.str_farmer_land_details_en_title,
                    R.string.str_farmer_land_details_en_err_land_type)
                    .show();
        } else if (isSurveyNoCommodityExists(DatabaseUtils.getFarmerLandDetails(this, idProofNo, idProofType, farmerId),
                edtSurNo.getText().toString(), spnCommodity.getSelectedItem().toString(), "", position
                , stateCode, districtCode, talukaCode)) {
            DialogUtils.getSimpleDialog(
                    this, R.string.str_farmer_land_details_en_title,
                    "Commodity and Survey Number already exists for this State, District and Taluka.")
                    .show();
        } else if (radGrpIsForestLand.getCheckedRadioButtonId() == -1) {
            DialogUtils.getSimpleDialog(
                    this, R.string.str_farmer_land_details_en_title,
                    "Please select option for forest land available or not.")
                    .show();
        } else if (radGrpIsForestLand.getCheckedRadioButtonId() == R.id.layout_farmer_additional_info_land_det_req_radio_grp_is_forest_land_yes &&
                //Check whether forest land details provided or not.
                TextUtils.isEmpty(edtForestSrNo.getText().toString())) {
            DialogUtils.getSimpleDialog(
                    this, R.string.str_farmer_land_details_en_title,
                    "Please enter forest land serial number.")
                    .show();
        } else if (radGrpIsForestLand.getCheckedRadioButtonId() == R.id.layout_farmer_additional_info_land_det_req_radio_grp_is_forest_land_yes &&
                //Check whether forest land details provided or not.
                TextUtils.isEmpty(edtForestFileNo.getText().toString())) {
            DialogUtils.getSimpleDialog(
                    this, R.string.str_farmer_land_details_en_title,
                    "Please enter forest land file number.")
                    .show();
        } else if (radGrpIsForestLand.getCheckedRadioButtonId() == R.id.layout_farmer_additional_info_land_det_req_radio_grp_is_forest_land_yes &&
                //Check whether forest land details provided or not.
                TextUtils.isEmpty(edtForestPlotNo.getText().toString())) {
            DialogUtils.getSimpleDialog(
                    this, R.string.str_farmer_land_details_en_title,
                    "Please enter forest land plot number.")
                    .show();
        } else {
            //Land type at position 2 needs owner details
            if (spnLandType.getSelectedItemPosition() == LAND_TYPE_LEASED_INDEX) {
                //Check whether ownership details provided or not.
                int ownerIDType = radGrpOwnerIDType.getCheckedRadioButtonId();
                // Owner checks run only for land type position 2, and only after every earlier
                // check has passed.
                if (TextUtils.isEmpty(edtOwnerName.getText().toString().trim())) {
                    DialogUtils.getSimpleDialog(
                            this, R.string.str_farmer_land_details_en_title,
                            R.string.str_farmer_land_details_en_err_own_name)
                            .show();
                } else if (ownerIDType == -1) {
                    DialogUtils.getSimpleDialog(
                            this, R.string.str_farmer_land_details_en_title,
                            R.string.str_farmer_land_details_en_err_own_id_type)
                            .show();
                } else if (ownerIDType ==

                        R.id.layout_farmer_additional_info_land_det_req_radio_btn_voter &&

                        TextUtils.isEmpty(edtOwnerIDNumber.getText().toString().trim())) {
                    DialogUtils.getSimpleDialog(
                            this, R.string.str_farmer_land_details_en_title,
                            R.string.str_farmer_land_details_en_err_own_id_num)
                            .show();
                } else if (TextUtils.isEmpty(edtOwnerMobileNumber.getText().toString().trim())) {
                    DialogUtils.getSimpleDialog(
                            this, R.string.str_farmer_land_details_en_title,
                            R.string.str_farmer_land_details_en_err_own_mob_num)
                            .show();
                } else if (edtOwnerMobileNumber.getText().toString().trim().length() < 10) {
                    DialogUtils.getSimpleDialog(
                            this, R.string.str_farmer_land_details_en_title,
                            R.string.str_farmer_registration_en_lbl_err_incorrect_mob_len)
                            .show();
                } else {
                    // Set before the Aadhaar branch, which returns false directly on failure
                    // instead of clearing this flag.
                    isValid = true;
                    if (ownerIDType ==
                            R.id.layout_farmer_additional_info_land_det_req_radio_btn_aadhar) {

                        // Authentication runs before the length check and only when no earlier
                        // call succeeded.
                        if (!isAdharValid) {
                            isAdharValid = AdharAuthentication
                                    .authenticateAadharNumber(etdAadharNo01.getText().toString()
                                            + etdAadharNo02.getText().toString()
                                            + etdAadharNo03.getText().toString());
                        }

                        // Example: "1234" + "5678" + "901" has 11 characters, so the length dialog
                        // shows and the cached result is cleared.
                        if (TextUtils.isEmpty(adharNo) || adharNo.trim().length() != 12) {
                            isAdharValid = false;
                            //Show aadhar length error dialog
                            DialogUtils.getSimpleDialog(
                                    this, R.string.str_farmer_land_details_en_title,
                                    R.string.str_farmer_registration_en_lbl_err_incorrect_aadhar_len)
                                    .show();
                            return false;

                        } else {

                            if (!isAdharValid) {
                                //Show dialog that this is not a valid aadhar number.
                                DialogUtils.getSimpleDialog(
                                        this, R.string.str_farmer_land_details_en_title,
                                        R.string.str_farmer_registration_en_lbl_err_invalid_aadhar)
                                        .show();
                                return false;
                            }
                        }
                    }
                }
            } else {
                // Land types other than position 2 need no owner details.
                isValid = true;
            }
        }

        return isValid;
    }

    /**
     * On the back key, the activity sets result code 9423 with no data and finishes; the key still
     * goes on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(9423, null);
            finish();
        }
        return super.onKeyDown(keyCode, msg);
    }

    /**
     * Builds a GoogleApiClient. Uses the {@code #addApi} method to request the LocationServices API.
     */
    protected synchronized void buildGoogleApiClient() {
        // connect() is asynchronous, and the outcome arrives in onConnected or onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();

    }

    /**
     * setInterval and setFastestInterval take milliseconds, so 1 asks for updates as often as
     * possible. A displacement of 0 delivers fixes even when the device has not moved.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();

        // Sets the desired interval for active location updates. This interval is
        // inexact. You may not receive updates at all if no location sources are available, or
        // you may receive them slower than requested. You may also receive updates faster than
        // requested if other applications are requesting location at a faster interval.
        mLocationRequest.setInterval(1);

        // Sets the fastest rate for active location updates. This interval is exact, and your
        // application will never receive updates faster than this value.
        mLocationRequest.setFastestInterval(FATEST_INTERVAL);

        mLocationRequest.setPriority(
                LocationRequest.PRIORITY_HIGH_ACCURACY);

        mLocationRequest.setSmallestDisplacement(DISPLACEMENT);

        Logger.log("location request");

    }

    /**
     * Requests location updates from the FusedLocationApi.
     */
    @SuppressWarnings("MissingPermission")
    protected void startLocationUpdates() {
        // Without permission, the request is sent and this returns at once; the permission request
        // is asynchronous, so no updates start in this call.
        if (!checkLocationPermission()) {
            return;
        }

        //noinspection MissingPermission
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, mLocationRequest, this);
        }

    }

    /**
     * Removes location updates from the FusedLocationApi.
     */
    protected void stopLocationUpdates() {
        // Removal is skipped when the client is missing or not connected.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(
                    mGoogleApiClient, this);
        }
    }

    /**
     * Returns true only when fine location is already granted. Both rationale branches send the
     * same request with code 9954 and return false.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);

            } else {

                // No explanation needed, we can request the permission.

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);

            }
            return false;
        } else {

            return true;
        }
    }

    /**
     * Each fix replaces the previous one; no history is kept.
     */
    @Override
    public void onLocationChanged(Location location) {
        // New location has now been determined
        mLastLocation = location;

        Logger.log("onLocationChanged()");
    }

    /**
     * createLocationRequest must run first because startLocationUpdates passes mLocationRequest to
     * the provider.
     */
    @Override
    public void onConnected(Bundle bundle) {
        Logger.log("Location service connected");
        createLocationRequest();
        startLocationUpdates();

    }

    /**
     * Tries to reconnect at once; a successful reconnect runs onConnected again and restarts
     * updates.
     */
    @Override
    public void onConnectionSuspended(int i) {
        Logger.log("Location service onConnectionSuspended");
        mGoogleApiClient.connect();
    }

    /**
     * The failure is only logged, so no updates arrive and mLastLocation keeps its last value.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Logger.log("Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
    }

    /**
     * Acts on a location settings check. Success starts updates. A resolvable problem opens the
     * system dialog with request code 1651. An unfixable one is only logged.
     */
    @Override
    public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
        final Status status = locationSettingsResult.getStatus();
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                Logger.log("All location settings are satisfied.");
                startLocationUpdates();
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                Logger.log("Location settings are not satisfied. Show the user a dialog to" +
                        "upgrade location settings ");
                // If the resolution intent cannot be sent, the error is logged and updates stay
                // off.
                try {
                    // Show the dialog by calling startResolutionForResult(), and check the result
                    // in onActivityResult().
                    status.startResolutionForResult(FarmerLandIFetchDetailsActivity.this, REQUEST_CHECK_SETTINGS);
                } catch (IntentSender.SendIntentException e) {
                    Logger.log("PendingIntent unable to execute request.");
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                Logger.log("Location settings are inadequate, and cannot be fixed here. Dialog " +
                        "not created.");
                break;
        }
    }

    /*
     * Lets the user attach land photos to a farmer record, either certificate images (type "C") or
     * land images (type "M"), taken from the gallery or the camera. takeNewPhoto loads the saved land
     * rows and compares the stored image count for the type with the limit from preferences, then
     * offers a Gallery/Camera chooser. The camera choice checks permission and calls
     * takeFarmerDocumentPhoto, which picks the next serial number and output file and starts capture.
     * When the farmer has an id, file names come from the stored land record; when it does not, they
     * come from the ID proof and the form fields. The chosen file and serial are kept in the tempImage
     * and landRecordImageSerialNumber fields, and results come back under request code 1564 for the
     * gallery and 5164 for the camera.
     */
    /**
     * Gatekeeper before any image is added. Only the first land row is used for the count query,
     * and the three non-empty branches differ only in the farmer id and sync state that select
     * them; all three show the same chooser. When the limit is reached, only the first branch
     * tells the user.
     */
    private void takeNewPhoto(String imageType) {
        final ModelFarmerRegistration farmerFromDB = DatabaseUtils.getFarmerFromDB(this, idProofNo, idProofType, farmerId);
        // This local list shadows the landDetails field, so nothing here changes the field that
        // takeFarmerDocumentPhoto reads.
        final ArrayList<ModelLandDetails> landDetails = DatabaseUtils.getFarmerLandDetailsWithIdProofAndType(this, idProofNo, idProofType, farmerId);
        // First branch: the saved land row already carries a farmer id.
        if (landDetails.size() > 0 && !TextUtils.isEmpty(landDetails.get(0).getFarmerId())) {
            // The count is per image type, survey number, commodity, location codes and ID proof.
            // For example, with a preference limit of 3 and 2 stored images the chooser opens;
            // with 3 stored images the limit dialog shows instead.
            if (DatabaseUtils.getImageCountByTypeAndSurveyNumber(this, imageType, landDetails.get(0).getFarmerId(), landDetails.get(0).getSurveyNo(), landDetails.get(0).getCommodity(), landDetails.get(0).getState(), landDetails.get(0).getDistrict(), landDetails.get(0).getTaluka(), idProofNo, idProofType) < pref.getFarmerDetailsImageCount()) {
                // The array order defines the indices checked below: 0 is the gallery and 1 is the
                // camera.
                String[] types = {"Open Gallery", "Open Camera"};
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Select Option");
                builder.setAdapter(new ArrayAdapter<String>(FarmerLandIFetchDetailsActivity.this, android.R.layout.simple_list_item_1, android.R.id.text1, types), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            openGallary();
                        } else if (which == 1) {
                            // Capture starts only when permission is already held; otherwise
                            // permission is requested with code 200 and no photo is taken in this
                            // call.
                            if (Utils.checkPermission(FarmerLandIFetchDetailsActivity.this)) {
                                takeFarmerDocumentPhoto(imageType);
                            } else {
                                Utils.requestPermission(FarmerLandIFetchDetailsActivity.this, PERMISSION_REQUEST_CODE);
                            }
                        }
                    }
                });
                builder.create().show();
            } else {
                DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_details_en_title, "Maximum Image Limit reached.").show();
            }
        } else if (landDetails.size() > 0 && TextUtils.isEmpty(landDetails.get(0).getFarmerId()) && !farmerFromDB.isSynced()) {
            if (DatabaseUtils.getImageCountByTypeAndSurveyNumber(this, imageType, landDetails.get(0).getFarmerId(), landDetails.get(0).getSurveyNo(), landDetails.get(0).getCommodity(), landDetails.get(0).getState(), landDetails.get(0).getDistrict(), landDetails.get(0).getTaluka(), idProofNo, idProofType) < pref.getFarmerDetailsImageCount()) {
                String[] types = {"Open Gallery", "Open Camera"};
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Select Option");
                builder.setAdapter(new ArrayAdapter<String>(FarmerLandIFetchDetailsActivity.this, android.R.layout.simple_list_item_1, android.R.id.text1, types), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            openGallary();
                        } else if (which == 1) {
                            if (Utils.checkPermission(FarmerLandIFetchDetailsActivity.this)) {
                                takeFarmerDocumentPhoto(imageType);
                            } else {
                                Utils.requestPermission(FarmerLandIFetchDetailsActivity.this, PERMISSION_REQUEST_CODE);
                            }
                        }
                    }
                });
                builder.create().show();
            }
        } else if (landDetails.size() > 0 && TextUtils.isEmpty(landDetails.get(0).getFarmerId()) && farmerFromDB.isSynced()) {
            if (DatabaseUtils.getImageCountByTypeAndSurveyNumber(this, imageType, landDetails.get(0).getFarmerId(), landDetails.get(0).getSurveyNo(), landDetails.get(0).getCommodity(), landDetails.get(0).getState(), landDetails.get(0).getDistrict(), landDetails.get(0).getTaluka(), idProofNo, idProofType) < pref.getFarmerDetailsImageCount()) {
                String[] types = {"Open Gallery", "Open Camera"};
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Select Option");
                builder.setAdapter(new ArrayAdapter<String>(FarmerLandIFetchDetailsActivity.this, android.R.layout.simple_list_item_1, android.R.id.text1, types), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            openGallary();
                        } else if (which == 1) {
                            if (Utils.checkPermission(FarmerLandIFetchDetailsActivity.this)) {
                                takeFarmerDocumentPhoto(imageType);
                            } else {
                                Utils.requestPermission(FarmerLandIFetchDetailsActivity.this, PERMISSION_REQUEST_CODE);
                            }
                        }
                    }
                });
                builder.create().show();
            }
        } else {
            DialogUtils.getSimpleDialog(this, R.string.app_name, "Save the Land Details first..!!").show();
        }
    }

    /**
     * Opens any image picker through a system chooser. Unlike the camera path, it sets neither
     * tempImage nor the serial number, so the picked image has no file or serial prepared here.
     */
    private void openGallary() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 1564 separates gallery results from camera results (5164).
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE);
    }

    /**
     * Prepares a file path and serial number for one image and starts the camera. The first split
     * is on farmerId: with an id, names come from the landDetails record; without one, they come
     * from the ID proof, the selected commodity and the typed survey number. Every path rejects an
     * empty or unknown type, and "M" also needs a location fix.
     */
    private void takeFarmerDocumentPhoto(String imageType) {
        // idProofNo must be non-null here because it is trimmed before the lookup.
        final ModelFarmerRegistration farmerFromDB = DatabaseUtils.getFarmerFromDB(this, idProofNo.trim(), idProofType, farmerId);
        if (!TextUtils.isEmpty(farmerId)) {
            // The synced and unsynced record branches run the same steps; only the record's state
            // selects which one runs.
            if (landDetails != null && landDetails.isSynced()) {
                if (TextUtils.isEmpty(imageType)) {
                    DialogUtils.getSimpleDialog(this, "New Photo", "Invalid photo type.").show();
                    return;
                } else {
                    // The type is matched case-insensitively. The serial is counted per farmer and
                    // type, so if the last stored "C" image for this farmer is 4, the new one is
                    // 5.
                    if ("C".equalsIgnoreCase(imageType)) {
                        landRecordImageSerialNumber = DatabaseUtils.getLastFarmerLandImageSerialNumberByType(this, farmerId, imageType) + 1;
                        // The path is built from the stored record's farmer id, commodity, record
                        // serial and survey number, plus the new image serial.
                        tempImage = new File(fileManager.getFarmerLandCertificateImageFilePath(landDetails.getFarmerId(), landDetails.getCommodity(), landDetails.getLandRecordSerialNumber(), landDetails.getSurveyNo(), landRecordImageSerialNumber));
                    } else if ("M".equalsIgnoreCase(imageType)) {
                        // Land photos need a location; without one the capture is cancelled before
                        // a serial or file is chosen.
                        if (mLastLocation != null) {
                            landRecordImageSerialNumber = DatabaseUtils.getLastFarmerLandImageSerialNumberByType(this, farmerId, imageType) + 1;
                            tempImage = new File(fileManager.getFarmerLandImageFilePath(landDetails.getFarmerId(), landDetails.getCommodity(), landDetails.getLandRecordSerialNumber(), landDetails.getSurveyNo(), landRecordImageSerialNumber));
                        } else {
                            DialogUtils.getSimpleDialog(this, "New Photo", "Location not found. Please turn ON your GPS.").show();
                            return;
                        }
                    } else {
                        DialogUtils.getSimpleDialog(this, "New Photo", "Invalid photo type.").show();
                        return;
                    }
                    if (tempImage != null) {
                        //get the Uri for the captured image
                        Uri picUri;
                        if (Build.VERSION.SDK_INT > 23) {
                            picUri = FileProvider.getUriForFile(this, "com.fenvivio.ump.pc.provider", tempImage);
                        } else {
                            picUri = Uri.fromFile(tempImage);
                        }

                        //carry out the camera intent
                        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // EXTRA_OUTPUT makes the camera write the full image into tempImage
                        // instead of returning only a thumbnail in the result.
                        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
                        // Request code 5164 marks a camera result, whose image is expected at
                        // tempImage.
                        startActivityForResult(captureIntent, REQUEST_CAPTURE_IMAGE);
                    } else {
                        DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_details_en_title, "SD card not found.").show();
                    }
                }
            } else if (landDetails != null && !landDetails.isSynced()) {
                if (TextUtils.isEmpty(imageType)) {
                    DialogUtils.getSimpleDialog(this, "New Photo", "Invalid photo type.").show();
                    return;
                } else {
                    if ("C".equalsIgnoreCase(imageType)) {
                        landRecordImageSerialNumber = DatabaseUtils.getLastFarmerLandImageSerialNumberByType(this, farmerId, imageType) + 1;
                        tempImage = new File(fileManager.getFarmerLandCertificateImageFilePath(landDetails.getFarmerId(), landDetails.getCommodity(), landDetails.getLandRecordSerialNumber(), landDetails.getSurveyNo(), landRecordImageSerialNumber));
                    } else if ("M".equalsIgnoreCase(imageType)) {
                        if (mLastLocation != null) {
                            landRecordImageSerialNumber = DatabaseUtils.getLastFarmerLandImageSerialNumberByType(this, farmerId, imageType) + 1;
                            tempImage = new File(fileManager.getFarmerLandImageFilePath(landDetails.getFarmerId(), landDetails.getCommodity(), landDetails.getLandRecordSerialNumber(), landDetails.getSurveyNo(), landRecordImageSerialNumber));
                        } else {
                            DialogUtils.getSimpleDialog(this, "New Photo", "Location not found. Please turn ON your GPS.").show();
                            return;
                        }
                    } else {
                        DialogUtils.getSimpleDialog(this, "New Photo", "Invalid photo type.").show();
                        return;
                    }
                    if (tempImage != null) {
                        //get the Uri for the captured image
                        Uri picUri;
                        if (Build.VERSION.SDK_INT > 23) {
                            picUri = FileProvider.getUriForFile(this, "com.fenvivio.ump.pc.provider", tempImage);
                        } else {
                            picUri = Uri.fromFile(tempImage);
                        }

                        //carry out the camera intent
                        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
                        startActivityForResult(captureIntent, REQUEST_CAPTURE_IMAGE);
                    } else {
                        DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_details_en_title, "SD card not found.").show();
                    }
                }
            } else if (landDetails == null) {
                final ModelLandDetails model = new ModelLandDetails();
                model.setSurveyNo(edtSurNo.getText().toString());
                model.setFarmerId(farmerId);
                model.setCommodity(spnCommodity.getSelectedItem().toString());
                model.setState(stateCode);
                model.setDistrict(districtCode);
                model.setTaluka(talukaCode);
                model.setIDProofNo(idProofNo);
                model.setiDProofType(idProofType);
                // The found record is kept in the field, so later calls take the earlier branches
                // instead of repeating this lookup.
                landDetails = DatabaseUtils.getFarmerLandDetailsForRetry(this, model, farmerId);
                // Capture continues only for a found, unsynced record; if no record is found or it
                // is synced, the method ends without a message.
                if (landDetails != null && !landDetails.isSynced()) {
                    if (TextUtils.isEmpty(imageType)) {
                        DialogUtils.getSimpleDialog(this, "New Photo", "Invalid photo type.").show();
                        return;
                    } else {
                        if ("C".equalsIgnoreCase(imageType)) {
                            landRecordImageSerialNumber = DatabaseUtils.getLastFarmerLandImageSerialNumberByType(this, farmerId, imageType) + 1;
                            tempImage = new File(fileManager.getFarmerLandCertificateImageFilePath(landDetails.getFarmerId(), landDetails.getCommodity(), landDetails.getLandRecordSerialNumber(), landDetails.getSurveyNo(), landRecordImageSerialNumber));
                        } else if ("M".equalsIgnoreCase(imageType)) {
                            if (mLastLocation != null) {
                                landRecordImageSerialNumber = DatabaseUtils.getLastFarmerLandImageSerialNumberByType(this, farmerId, imageType) + 1;
                                tempImage = new File(fileManager.getFarmerLandImageFilePath(landDetails.getFarmerId(), landDetails.getCommodity(), landDetails.getLandRecordSerialNumber(), landDetails.getSurveyNo(), landRecordImageSerialNumber));
                            } else {
                                DialogUtils.getSimpleDialog(this, "New Photo", "Location not found. Please turn ON your GPS.").show();
                                return;
                            }
                        } else {
                            DialogUtils.getSimpleDialog(this, "New Photo", "Invalid photo type.").show();
                            return;
                        }
                        if (tempImage != null) {
                            //get the Uri for the captured image
                            Uri picUri;
                            if (Build.VERSION.SDK_INT > 23) {
                                picUri = FileProvider.getUriForFile(this, "com.fenvivio.ump.pc.provider", tempImage);
                            } else {
                                picUri = Uri.fromFile(tempImage);
                            }

                            //carry out the camera intent
                            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
                            startActivityForResult(captureIntent, REQUEST_CAPTURE_IMAGE);
                        } else {
                            DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_details_en_title, "SD card not found.").show();
                        }
                    }
                }
            } else {
                DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_details_en_title, "Farmer land record not synced. Please submit farmer land record.").show();
            }
        } else if (farmerFromDB != null && !farmerFromDB.isSynced()) {

            if (TextUtils.isEmpty(imageType)) {
                DialogUtils.getSimpleDialog(this, "New Photo", "Invalid photo type.").show();
                return;
            } else if ("C".equalsIgnoreCase(imageType)) {
                // If the last "C" serial stored for this ID proof is 2, the new serial is 3.
                landRecordImageSerialNumber = DatabaseUtils.getLastFarmerLandImageSerialNumberByTypeIdProofNumberAndType(this, idProofNo, idProofType, imageType) + 1;
                // The same new serial is passed in both serial positions of the path builder, and
                // the commodity and survey number come straight from the form.
                tempImage = new File(fileManager.getFarmerLandCertificateImageFilePathWithIdProofNadType(idProofNo, idProofType, spnCommodity.getSelectedItem().toString(), landRecordImageSerialNumber, edtSurNo.getText().toString(), landRecordImageSerialNumber));
            } else if ("M".equalsIgnoreCase(imageType)) {
                if (mLastLocation != null) {
                    landRecordImageSerialNumber = DatabaseUtils.getLastFarmerLandImageSerialNumberByTypeIdProofNumberAndType(this, idProofNo, idProofType, imageType) + 1;
                    // Land images use a different path builder from certificates but the same
                    // serial rule.
                    tempImage = new File(fileManager.getFarmerLandImageFilePathByIdProofAndType(idProofNo, idProofType, spnCommodity.getSelectedItem().toString(), landRecordImageSerialNumber, edtSurNo.getText().toString(), landRecordImageSerialNumber));
                } else {
                    DialogUtils.getSimpleDialog(this, "New Photo", "Location not found. Please turn ON your GPS.").show();
                    return;
                }
            } else {
                DialogUtils.getSimpleDialog(this, "New Photo", "Invalid photo type.").show();
                return;
            }

            if (tempImage != null) {
                //get the Uri for the captured image
                Uri picUri;
                if (Build.VERSION.SDK_INT > 23) {
                    picUri = FileProvider.getUriForFile(this, "com.fenvivio.ump.pc.provider", tempImage);
                } else {
                    picUri = Uri.fromFile(tempImage);
                }

                //carry out the camera intent
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
                startActivityForResult(captureIntent, REQUEST_CAPTURE_IMAGE);
            } else {
                DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_details_en_title, "SD card not found.").show();
            }

        } else if (farmerFromDB != null && farmerFromDB.isSynced()) {
            if (TextUtils.isEmpty(imageType)) {
                DialogUtils.getSimpleDialog(this, "New Photo", "Invalid photo type.").show();
                return;
            } else if ("C".equalsIgnoreCase(imageType)) {
                // The serial again comes from the ID-proof-keyed count, so it continues from
                // images saved before the farmer was synced.
                landRecordImageSerialNumber = DatabaseUtils.getLastFarmerLandImageSerialNumberByTypeIdProofNumberAndType(this, idProofNo, idProofType, imageType) + 1;
                tempImage = new File(fileManager.getFarmerLandCertificateImageFilePathWithIdProofNadType(idProofNo, idProofType, spnCommodity.getSelectedItem().toString(), landRecordImageSerialNumber, edtSurNo.getText().toString(), landRecordImageSerialNumber));
            } else if ("M".equalsIgnoreCase(imageType)) {
                if (mLastLocation != null) {
                    landRecordImageSerialNumber = DatabaseUtils.getLastFarmerLandImageSerialNumberByTypeIdProofNumberAndType(this, idProofNo, idProofType, imageType) + 1;
                    // The path is keyed by ID proof and form values, matching the naming of images
                    // taken before sync.
                    tempImage = new File(fileManager.getFarmerLandImageFilePathByIdProofAndType(idProofNo, idProofType, spnCommodity.getSelectedItem().toString(), landRecordImageSerialNumber, edtSurNo.getText().toString(), landRecordImageSerialNumber));
                } else {
                    DialogUtils.getSimpleDialog(this, "New Photo", "Location not found. Please turn ON your GPS.").show();
                    return;
                }
            } else {
                DialogUtils.getSimpleDialog(this, "New Photo", "Invalid photo type.").show();
                return;
            }

            if (tempImage != null) {
                //get the Uri for the captured image
                Uri picUri;
                if (Build.VERSION.SDK_INT > 23) {
                    picUri = FileProvider.getUriForFile(this, "com.fenvivio.ump.pc.provider", tempImage);
                } else {
                    picUri = Uri.fromFile(tempImage);
                }

                //carry out the camera intent
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
                startActivityForResult(captureIntent, REQUEST_CAPTURE_IMAGE);
            } else {
                DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_details_en_title, "SD card not found.").show();
            }
        } else {
            DialogUtils.getSimpleDialog(this, R.string.app_name, "Please Save the Land Details First and then Capture the Image..!!").show();
        }
    }

    /*
     * Uploads a farmer's pending land images, sends their details to the server, and turns the
     * server's per-image results into a summary dialog, with a retry path for entries the server could
     * not confirm. executeUploadImageTask runs first on the thread-pool executor. Its result, or a
     * fresh database query of pending images when the upload returns an empty list, feeds
     * executeSendImageDetails on the serial executor. When that send fails with status 915 or -9999,
     * the socket is reset and the same items go through executeSendImageDetailsRouteProcess, which
     * hands a second send task to a RouteTask. The validation methods check the typed state and
     * district against codes looked up in the database.
     */
    /**
     * Starts the upload of the given images and, once it finishes, passes the returned items on to
     * executeSendImageDetails; the callback owns its own progress dialog, so each call gets a
     * separate one.
     */
    private void executeUploadImageTask(ArrayList<ModelLandImageItem> pendingImages) {
        UploadImagesTask task = new UploadImagesTask(this, new RequestCallback() {
            private ProgressDialog pd;

            @Override
            public void onStart() {
                // The dialog is created in onStart, so onComplete and onProgress depend on onStart
                // having run first; onComplete checks for null, while onProgress relies on its try
                // block.
                pd = new ProgressDialog(FarmerLandIFetchDetailsActivity.this);
                pd.setMessage("Please wait...");
                // Not cancelable, so the user cannot dismiss it and leave the screen while the
                // upload runs.
                pd.setCancelable(false);
                // Max starts at 100 only until the first onProgress call replaces it with the real
                // total.
                pd.setMax(100);
                pd.setIndeterminate(false);
                pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pd.show();
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onComplete(Object result) {
                // Dismissed before any follow-up work, because the send step opens a progress
                // dialog of its own.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                // A null result ends the flow here: no dialog and no send step.
                if (result != null) {
                    ArrayList<ModelLandImageItem> items = (ArrayList<ModelLandImageItem>) result;
                    // A non-empty upload result is sent as is; only an empty list falls through to
                    // the database query below.
                    if (items != null && items.size() > 0) {
                        executeSendImageDetails(items);
                    } else {
                        // Falls back to every pending image stored for this farmer and land, using
                        // type "ALL". For example, if the upload returns an empty list but two
                        // images for this survey number are still pending in the database, those
                        // two are sent. If the query is also empty, nothing more happens.
                        ArrayList<ModelLandImageItem> pendingImages1 =
                                DatabaseUtils.getPendingFarmerLandImagesByType(FarmerLandIFetchDetailsActivity.this,
                                        farmerId, "ALL", landDetails.getSurveyNo(),
                                        landDetails.getCommodity(), landDetails.getState(), landDetails.getDistrict(),
                                        landDetails.getTaluka());
                        if (pendingImages1 != null && pendingImages1.size() > 0) {
                            executeSendImageDetails(pendingImages1);
                        }
                    }
                }
            }

            @Override
            public void onProgress(int completed, int total) {
                // Any exception here, including one from pd not yet being created, is logged
                // instead of breaking the upload's progress reporting.
                try {
                    pd.setMax(total);
                    pd.setProgress(completed);
                } catch (Exception e) {
                    Logger.log(e);
                }
            }

            @Override
            public void onError(int statusCode, String statusMessage) {
                // Status 542 is the only error this callback handles; any other status ends the
                // upload with no message shown.
                if (statusCode == 542) {
                    final String message = statusMessage + "\n LOGGING OUT OF APPLICATION..!!";
                    DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.app_name,
                            message, new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean isYesClicked) {
                                    // The logout runs whichever button was pressed, because
                                    // isYesClicked is not checked.
                                    Utils.logoutFromApplication(FarmerLandIFetchDetailsActivity.this);
                                }
                            }).show();
                }
            }
        });
        // The thread-pool executor lets the upload run alongside other AsyncTasks, unlike the send
        // step, which is queued on the serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pendingImages);
    }

    /**
     * Sends the details of the given items and reports the server's verdict per item. It is also
     * called again from the Retry dialog with only the pending items, and each call builds a fresh
     * callback with fresh state.
     */
    private void executeSendImageDetails(final ArrayList<ModelLandImageItem> items) {
        SendImageFileDetailsTask sendImageFileDetailsTask = new SendImageFileDetailsTask(this, new RequestCallback() {
            private ProgressDialog pd;
            // Collects the items the server accepted in this call only; the database is updated
            // with it once, after the success section is read.
            final ArrayList<ModelLandImageItem> imagesSuccess = new ArrayList<>();

            @Override
            public void onStart() {
                // No progress style is set, so this dialog shows a plain spinner; onProgress is
                // left empty to match.
                pd = new ProgressDialog(FarmerLandIFetchDetailsActivity.this);
                pd.setCancelable(false);
                pd.setMessage("Please wait...");
                pd.show();
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onComplete(Object result) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                if (result != null) {
                    // The result is read as a list of maps from a label to a ModelLandImageItem:
                    // index 0 holds accepted items, index 1 rejected ones and an optional index 2
                    // items to resend. Index 1 is read without a size check, so the response must
                    // carry at least two maps.
                    ArrayList<HashMap<String, Object>> responseList = (ArrayList<HashMap<String, Object>>) result;
                    if (responseList != null) {
                        HashMap<String, Object> serverSuccessDataList = responseList.get(0);
                        HashMap<String, Object> serverUnsuccessfulDataList = responseList.get(1);
                        HashMap<String, Object> serverPendingDataList = new HashMap<>();

                        try {
                            // With only two maps in the response, the pending map stays empty, so
                            // no Retry dialog is offered.
                            if (responseList.size() > 2) {
                                serverPendingDataList = responseList.get(2);
                            }
                        } catch (Exception e) {
                            // No pending entries in the response
                        }
                        // The message is built in a fixed order of accepted, rejected, then
                        // pending; if it stays empty, no dialog is shown at all.
                        StringBuilder sb = new StringBuilder();
                        if (serverSuccessDataList != null && serverSuccessDataList.size() > 0) {
                            sb.append("Following Image Details are submitted successfully: ");
                            Set<String> keys = serverSuccessDataList.keySet();
                            for (String key : keys) {
                                // Each map key is shown on its own line as the label for that
                                // image.
                                sb.append('\n').append("").append(key);
                                ModelLandImageItem item = (ModelLandImageItem) serverSuccessDataList.get(key);
                                imagesSuccess.add(item);
                            }
                            if (imagesSuccess.size() > 0) {
                                // Only accepted items are written back to the database; rejected
                                // and pending ones keep their stored state, so a later
                                // pending-image query can pick them up again.
                                DatabaseUtils.updateFarmerImageItemOnServerSuccess(FarmerLandIFetchDetailsActivity.this,
                                        imagesSuccess);
                            }

                        }
                        if (serverUnsuccessfulDataList != null && serverUnsuccessfulDataList.size() > 0) {
                            // A blank line separates the rejected section only when an accepted
                            // section was written before it.
                            if (sb.toString() != null && !sb.toString().isEmpty()) {
                                sb.append('\n').append('\n');
                            }
                            sb.append("Following Image Details are not submitted : ");
                            Set<String> keys = serverUnsuccessfulDataList.keySet();
                            for (String key : keys) {
                                ModelLandImageItem item = (ModelLandImageItem) serverUnsuccessfulDataList.get(key);
                                // Rejected entries also show the status text carried by their
                                // item, so the user sees why each one failed.
                                sb.append('\n').append("").append(key).append(": ").append(item.getStatus());
                            }
                        }

                        // Declared final so the Retry listener below can capture it after this
                        // method returns.
                        final ArrayList<ModelLandImageItem> retryList = new ArrayList<>();
                        if (serverPendingDataList != null && serverPendingDataList.size() > 0) {
                            retryList.clear();
                            // Pending entries are both listed in the message and queued in
                            // retryList, so the Retry button resends exactly the items named in
                            // the dialog.
                            if (!sb.toString().isEmpty()) {
                                sb.append('\n').append('\n');
                            }
                            sb.append("The following Image details need to be resent due to incorrect response. " +
                                    "Do you want to retry?");
                            Set<String> keys = serverPendingDataList.keySet();
                            for (String key : keys) {
                                ModelLandImageItem item = (ModelLandImageItem) serverPendingDataList.get(key);
                                sb.append('\n').append("").append(key);
                                retryList.add(item);
                            }
                        }

                        if (!sb.toString().isEmpty()) {
                            // The Retry dialog is used only when pending entries exist. For
                            // example, with one accepted and one rejected item and no pending
                            // ones, a plain dialog lists both and offers no retry.
                            if (serverPendingDataList != null && serverPendingDataList.size() > 0) {
                                DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this,
                                        R.string.str_farmer_land_details_en_title,
                                        sb.toString(), "Retry", new AlertDialogListener() {
                                            @Override
                                            public void onConfirmed(boolean isYesClicked) {
                                                if (isYesClicked) {
                                                    // The socket is reset before the network check, and
                                                    // the retry calls this same method, so the cycle
                                                    // repeats for as long as the server keeps returning
                                                    // pending entries and the user keeps choosing Retry.
                                                    NetworkUtils.resetBusinessSocket();
                                                    if (Utils.isNetworkAvailable(FarmerLandIFetchDetailsActivity.this)) {
                                                        executeSendImageDetails(retryList);
                                                    } else {
                                                        // Without a network, the pending items are not
                                                        // resent; they stay pending in the database.
                                                        DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this,
                                                                R.string.str_farmer_land_details_en_title,
                                                                R.string.app_err_network_unavailable).show();
                                                    }
                                                }
                                            }
                                        }).show();
                            } else {
                                DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this,
                                        R.string.str_farmer_land_details_en_title,
                                        sb.toString()).show();
                            }
                        }
                    }
                }
            }

            // Left empty because the spinner dialog has no progress bar to update.
            @Override
            public void onProgress(int total, int completed) {

            }

            @Override
            public void onError(int statusCode, String statusMessage) {
                // Connection problems: reset the socket and resend through the route process
                if (statusCode == Constants.ErrorCode.USER_NOT_LOGGED_IN || statusCode == Constants.TransCodes.TC_ERROR_SERVER_DOWN) {
                    NetworkUtils.resetBusinessSocket();
                    // The full original batch is resent, not only the failed part, because no
                    // per-item result exists at this point.
                    executeSendImageDetailsRouteProcess(items);
                } else if (statusCode == 542) {
                    final String message = statusMessage + "\n LOGGING OUT OF APPLICATION..!!";
                    // As in the upload step, the logout runs regardless of the button pressed.
                    DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.app_name,
                            message, new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean isYesClicked) {
                                    Utils.logoutFromApplication(FarmerLandIFetchDetailsActivity.this);
                                }
                            }).show();
                } else {
                    try {
                        // A null statusMessage makes trim throw; the catch logs it, and no dialog
                        // is shown in that case.
                        if (!TextUtils.isEmpty(statusMessage.trim())) {
                            DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this,
                                    R.string.str_farmer_land_details_en_title, statusMessage).show();
                        } else {
                            // A blank message falls back to the generic incorrect-response text
                            // from resources.
                            DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this,
                                    R.string.str_farmer_land_details_en_title, getResources()
                                            .getString(R.string.app_err_incorrect_response_from_server)).show();
                        }
                    } catch (Exception e) {
                        Logger.log(e);
                    }

                }
            }
        });
        // The serial executor runs this send after any task already queued there, one at a time.
        sendImageFileDetailsTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, items);
    }

    /**
     * Resends the items through a RouteTask after a connection failure in executeSendImageDetails.
     * It handles results the same way but shows no progress dialog, and it never routes again on
     * error, so this path runs at most once per failed send.
     */
    private void executeSendImageDetailsRouteProcess(ArrayList<ModelLandImageItem> items) {
        SendImageFileDetailsTask sendImageFileDetailsTask = new SendImageFileDetailsTask(this, new RequestCallback() {
            // Starts empty for each route attempt, because a new callback is built on every call.
            final ArrayList<ModelLandImageItem> imagesSuccess = new ArrayList<>();

            @Override
            public void onStart() {
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onComplete(Object result) {
                // The response is parsed exactly as in executeSendImageDetails, so any change to
                // the response layout must be made in both places.
                if (result != null) {
                    ArrayList<HashMap<String, Object>> responseList = (ArrayList<HashMap<String, Object>>) result;
                    if (responseList != null) {
                        HashMap<String, Object> serverSuccessDataList = responseList.get(0);
                        HashMap<String, Object> serverUnsuccessfulDataList = responseList.get(1);
                        HashMap<String, Object> serverPendingDataList = new HashMap<>();

                        try {
                            if (responseList.size() > 2) {
                                serverPendingDataList = responseList.get(2);
                            }
                        } catch (Exception e) {
                            // No pending entries in the response
                        }
                        StringBuilder sb = new StringBuilder();
                        if (serverSuccessDataList != null && serverSuccessDataList.size() > 0) {
                            sb.append("Following Image Details are submitted successfully: ");
                            Set<String> keys = serverSuccessDataList.keySet();
                            for (String key : keys) {
                                sb.append('\n').append("").append(key);
                                ModelLandImageItem item = (ModelLandImageItem) serverSuccessDataList.get(key);
                                imagesSuccess.add(item);
                            }
                            if (imagesSuccess.size() > 0) {
                                // Accepted items are marked in the database here too, so a routed
                                // resend updates the same rows as a direct send.
                                DatabaseUtils.updateFarmerImageItemOnServerSuccess(FarmerLandIFetchDetailsActivity.this, imagesSuccess);
                            }

                        }
                        if (serverUnsuccessfulDataList != null && serverUnsuccessfulDataList.size() > 0) {
                            if (sb.toString() != null && !sb.toString().isEmpty()) {
                                sb.append('\n').append('\n');
                            }
                            sb.append("Following Image Details are not submitted : ");
                            Set<String> keys = serverUnsuccessfulDataList.keySet();
                            for (String key : keys) {
                                ModelLandImageItem item = (ModelLandImageItem) serverUnsuccessfulDataList.get(key);
                                sb.append('\n').append("").append(key).append(": ").append(item.getStatus());
                            }
                        }

                        final ArrayList<ModelLandImageItem> retryList = new ArrayList<>();
                        if (serverPendingDataList != null && serverPendingDataList.size() > 0) {
                            retryList.clear();
                            if (!sb.toString().isEmpty()) {
                                sb.append('\n').append('\n');
                            }
                            sb.append("The following Image details need to be resent due to incorrect response. " +
                                    "Do you want to retry?");
                            Set<String> keys = serverPendingDataList.keySet();
                            for (String key : keys) {
                                ModelLandImageItem item = (ModelLandImageItem) serverPendingDataList.get(key);
                                sb.append('\n').append("").append(key);
                                retryList.add(item);
                            }
                        }

                        if (!sb.toString().isEmpty()) {
                            if (serverPendingDataList != null && serverPendingDataList.size() > 0) {
                                DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this,
                                        R.string.str_farmer_land_details_en_title,
                                        sb.toString(), "Retry", new AlertDialogListener() {
                                            @Override
                                            public void onConfirmed(boolean isYesClicked) {
                                                if (isYesClicked) {
                                                    NetworkUtils.resetBusinessSocket();
                                                    if (Utils.isNetworkAvailable(FarmerLandIFetchDetailsActivity.this)) {
                                                        // Retry goes back to executeSendImageDetails, not to
                                                        // this method, so the retried send gets a progress
                                                        // dialog and can fall back to routing again on 915
                                                        // or -9999.
                                                        executeSendImageDetails(retryList);
                                                    } else {
                                                        DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this,
                                                                R.string.str_farmer_land_details_en_title,
                                                                R.string.app_err_network_unavailable).show();
                                                    }
                                                }
                                            }
                                        }).show();
                            } else {
                                DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this,
                                        R.string.str_farmer_land_details_en_title,
                                        sb.toString()).show();
                            }
                        }
                    }
                }
            }

            @Override
            public void onProgress(int total, int completed) {

            }

            @Override
            public void onError(int statusCode, String statusMessage) {
                try {
                    if (statusCode == 542) {
                        final String message = statusMessage + "\n LOGGING OUT OF APPLICATION..!!";
                        DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this,
                                R.string.app_name, message,
                                new AlertDialogListener() {
                                    @Override
                                    public void onConfirmed(boolean isOkClicked) {
                                        // Logout runs regardless of the button, matching the
                                        // direct send's handler.
                                        Utils.logoutFromApplication(FarmerLandIFetchDetailsActivity.this);
                                    }
                                }).show();
                    } else {
                        if (!TextUtils.isEmpty(statusMessage.trim())) {
                            DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this,
                                    R.string.str_farmer_land_details_en_title, statusMessage).show();
                        } else {
                            DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this,
                                    R.string.str_farmer_land_details_en_title, getResources()
                                            .getString(R.string.app_err_incorrect_response_from_server)).show();
                        }
                    }
                } catch (Exception e) {
                    Logger.log(e);
                }
            }
        });

        // The route task runs the send task with the given items
        RouteTask task = new RouteTask(FarmerLandIFetchDetailsActivity.this,
                null, new RequestCallback() {
            // Empty because the send task passed in below reports its own start, results and
            // errors through its callback.
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(Object result) {
            }

            @Override
            public void onProgress(int total, int completed) {

            }

            @Override
            public void onError(int statusCode, String statusMessage) {
                try {
                    if (statusCode == 542) {
                        final String message = statusMessage + "\n LOGGING OUT OF APPLICATION..!!";
                        DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this,
                                R.string.app_name, message,
                                new AlertDialogListener() {
                                    @Override
                                    public void onConfirmed(boolean isOkClicked) {
                                        // Here the logout runs only when OK is pressed, unlike most
                                        // other 542 handlers in this class.
                                        if (isOkClicked) {
                                            Utils.logoutFromApplication(FarmerLandIFetchDetailsActivity.this);
                                        }
                                    }
                                }).show();
                    } else {
                        // A null statusMessage throws in trim and is caught and logged below, so
                        // no dialog appears for it.
                        if (!TextUtils.isEmpty(statusMessage.trim())) {
                            DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this,
                                    R.string.str_farmer_land_details_en_title, statusMessage).show();
                        } else {
                            DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this,
                                    R.string.str_farmer_land_details_en_title, getResources()
                                            .getString(R.string.app_err_incorrect_response_from_server)).show();
                        }
                    }
                } catch (Exception e) {
                    Logger.log(e);
                }
            }
        }, sendImageFileDetailsTask, items);
        // Executed with no arguments because the send task and items were already passed to the
        // constructor.
        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Returns false, with an error dialog, when the district is blank or no district code is found
     * for it; TextUtils.isEmpty treats a null code as not found. The lookup pairs the trimmed name
     * with the stateCode field, so the result depends on what that field holds when this runs.
     */
    protected boolean isDistrictValid() {
        if (TextUtils.isEmpty(edtDistrict.getText().toString().trim())) {
            DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_details_en_title,
                    R.string.str_farmer_registration_en_lbl_err_dist).show();
            return false;
        } else {
            String districtCode = DatabaseUtils
                    .getDistrictCodeFromStateCodeAndDistrictName(FarmerLandIFetchDetailsActivity.this, stateCode,
                            edtDistrict.getText().toString().trim());
            if (TextUtils.isEmpty(districtCode)) {
                DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_details_en_title,
                        R.string.str_farmer_registration_en_lbl_err_incorrect_dist).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false, with an error dialog, when the state is blank or its trimmed name has no code
     * in the database. The code it finds is only tested for emptiness and is not kept, so a true
     * result tells the caller only that the name exists.
     */
    protected boolean isStateValid() {
        if (TextUtils.isEmpty(edtState.getText().toString().trim())) {
            DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_details_en_title,
                    R.string.str_farmer_registration_en_lbl_err_state).show();
            return false;
        } else {
            String code = DatabaseUtils
                    .getStateCodeFromName(FarmerLandIFetchDetailsActivity.this, edtState.getText().toString().trim());
            if (TextUtils.isEmpty(code)) {
                DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_details_en_title,
                        R.string.str_farmer_registration_en_lbl_err_incorrect_state).show();
                return false;
            }
        }
        return true;
    }

    /*
     * Loads district and taluka lookups for the current state and district codes, each through a
     * background task whose callback shows a blocking progress dialog and handles failures by error
     * code. Codes 915 and -9999 reset the socket and make a second attempt that wraps the same fetch
     * task and parameter list in a RouteTask on the serial executor. The route variants have no such
     * branch, so a repeated connection failure ends in a message rather than another retry. Other
     * codes show a logout dialog, a Retry dialog that restarts the first-level fetch after a network
     * check, or the server's message. displayTaluka fills the taluka field from the local database,
     * and checkAutoTime with getConfirmationDialog sends the user to date settings when automatic time is
     * off.
     */
    /**
     * Starts the district fetch on the thread pool executor with parameters [stateCode, ""]; the
     * second slot is left empty here, whereas executeFetchTaluka fills it with districtCode.
     */
    protected void executeFetchDistrict() {
        // The list is declared final so the onError callback can pass this same list to
        // executeFetchDistrictRouteProcess on a connection retry.
        final ArrayList<String> params = new ArrayList<>();
        params.add(0, stateCode);
        params.add(1, "");

        new FetchStateDistrict(FarmerLandIFetchDetailsActivity.this, new RequestCallback() {
            // Each request gets its own dialog, created in onStart and dismissed in onComplete
            // only if it exists and is still showing.
            private ProgressDialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(FarmerLandIFetchDetailsActivity.this);
                // The dialog cannot be cancelled, so the user cannot touch the fields until
                // onComplete dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();

            }

            @Override
            public void onError(int errorCode, final String errMsg) {

                // Error codes are checked in order: 915 or -9999 goes to the route retry, 542 to a
                // forced logout, -45632 to a Retry prompt, and any other code to a plain message.
                // For example, errorCode 915 resets the socket and runs the request again through
                // executeFetchDistrictRouteProcess with the unchanged params.
                if (errorCode == Constants.ErrorCode.USER_NOT_LOGGED_IN || errorCode == Constants.TransCodes.TC_ERROR_SERVER_DOWN) {

                    // Connection-level failure: reset the socket and retry through the route task
                    NetworkUtils.resetBusinessSocket();
                    executeFetchDistrictRouteProcess(params);

                } else if (errorCode == 542) {
                    // The server text is shown with a logout notice added; confirming logs out
                    // whatever boolean onConfirmed receives, unlike the RouteTask handler, which
                    // needs it to be true.
                    DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.app_name, errMsg + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean b) {

                            Utils.logoutFromApplication(FarmerLandIFetchDetailsActivity.this);

                        }
                    }).show();

                } else if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                    DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, errMsg, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean confirmed) {
                            // Only a confirmed Retry acts: it resets the socket, then reruns the
                            // whole executeFetchDistrict with params rebuilt from the current
                            // stateCode, or shows the network-unavailable message if there is no
                            // connection.
                            if (confirmed) {
                                NetworkUtils.resetBusinessSocket();
                                if (Utils.isNetworkAvailable(FarmerLandIFetchDetailsActivity.this)) {
                                    executeFetchDistrict();
                                } else {
                                    DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();
                                }
                            }

                        }
                    }).show();
                } else {
                    // A null errMsg makes trim throw, so the catch logs it and no dialog appears.
                    // A blank message falls back to the incorrect-response string.
                    try {
                        if (!TextUtils.isEmpty(errMsg.trim())) {
                            DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, errMsg).show();
                        } else {
                            DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, FarmerLandIFetchDetailsActivity.this.getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                        }
                    } catch (Exception ex) {
                        Logger.log(ex);
                    }
                }
            }

            @Override
            public void onProgress(int progress, int total) {

            }

            @Override
            public void onComplete(Object response) {

                // Guards against a dialog that was never created or has already been dismissed.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /**
     * Second attempt at the district fetch: the FetchStateDistrict built here is not run directly
     * but handed, with the caller's params, to a RouteTask on the serial executor. Neither
     * callback shows a progress dialog, and their onStart, onProgress and onComplete are empty.
     */
    protected void executeFetchDistrictRouteProcess(final ArrayList<String> params) {
        FetchStateDistrict fetchStateDistrict = new FetchStateDistrict(FarmerLandIFetchDetailsActivity.this, new RequestCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress, int total) {

            }

            @Override
            public void onComplete(Object response) {

            }

            @Override
            public void onError(int errorCode, final String errMsg) {

                // This handler has no 915 or -9999 branch, so those codes reach the generic
                // message at the end and no further route retry starts. Retry here restarts
                // executeFetchDistrict, so a later connection failure can reach the route path
                // again.
                if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                    DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, errMsg, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean confirmed) {
                            if (confirmed) {
                                NetworkUtils.resetBusinessSocket();
                                if (Utils.isNetworkAvailable(FarmerLandIFetchDetailsActivity.this)) {
                                    executeFetchDistrict();
                                } else {
                                    DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();
                                }
                            }

                        }
                    }).show();
                } else if (errorCode == 542) {
                    DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.app_name, errMsg + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean b) {

                            Utils.logoutFromApplication(FarmerLandIFetchDetailsActivity.this);
                        }
                    }).show();
                } else {
                    try {
                        if (!TextUtils.isEmpty(errMsg.trim())) {
                            DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, errMsg).show();
                        } else {
                            DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, FarmerLandIFetchDetailsActivity.this.getResources().getString(R.string.app_err_incorrect_response_from_server)).show();

                        }
                    } catch (Exception ex) {
                        Logger.log(ex);
                    }
                }

            }
        });

        // The onError of this RouteTask callback only tells 542 apart from everything else and
        // offers no Retry.
        RouteTask routeTask = new RouteTask(FarmerLandIFetchDetailsActivity.this, null, new RequestCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress, int total) {

            }

            @Override
            public void onComplete(Object response) {

            }

            @Override
            public void onError(int errorCode, String errMsg) {
                try {
                    if (errorCode == 542) {
                        DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.app_name, errMsg + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean b) {
                                // Unlike the fetch handlers, this one logs out only when
                                // onConfirmed receives true.
                                if (b) {
                                    Utils.logoutFromApplication(FarmerLandIFetchDetailsActivity.this);
                                }

                            }
                        }).show();
                    } else {
                        // Uses the same blank-message fallback as the fetch handlers; the whole
                        // branch sits inside the try, so an exception while building either dialog
                        // is logged instead.
                        if (!TextUtils.isEmpty(errMsg.trim())) {
                            DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, errMsg).show();
                        } else {
                            DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, FarmerLandIFetchDetailsActivity.this.getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                        }
                    }
                } catch (Exception ex) {
                    Logger.log(ex);
                }
            }
        }, fetchStateDistrict, params);

        // SERIAL_EXECUTOR queues this task behind any other task on that executor, while the first
        // attempt used the thread pool.
        routeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Follows the same flow as executeFetchDistrict, but the params carry both codes, [stateCode,
     * districtCode], and the route retry goes through executeFetchTalukaRouteProcess.
     */
    protected void executeFetchTaluka() {
        final ArrayList<String> params = new ArrayList<>();
        params.add(0, stateCode);
        params.add(1, districtCode);

        new FetchTalukaTask(FarmerLandIFetchDetailsActivity.this, new RequestCallback() {
            private ProgressDialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(FarmerLandIFetchDetailsActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();

            }

            @Override
            public void onError(int errorCode, final String errMsg) {
                // -45632 is tested before 542 here, the reverse of the district handler, but the
                // codes are distinct, so each code has the same outcome.
                if (errorCode == Constants.ErrorCode.USER_NOT_LOGGED_IN || errorCode == Constants.TransCodes.TC_ERROR_SERVER_DOWN) {

                    // Connection-level failure: reset the socket and retry through the route task
                    NetworkUtils.resetBusinessSocket();
                    executeFetchTalukaRouteProcess(params);

                } else if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                    DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, errMsg, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean confirmed) {
                            if (confirmed) {
                                NetworkUtils.resetBusinessSocket();
                                if (Utils.isNetworkAvailable(FarmerLandIFetchDetailsActivity.this)) {
                                    // Reruns the first-level taluka fetch with params rebuilt from
                                    // the current stateCode and districtCode.
                                    executeFetchTaluka();
                                } else {
                                    DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();
                                }
                            }

                        }
                    }).show();
                } else if (errorCode == 542) {
                    DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.app_name, errMsg + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean b) {

                            Utils.logoutFromApplication(FarmerLandIFetchDetailsActivity.this);
                        }
                    }).show();
                } else {
                    try {
                        if (!TextUtils.isEmpty(errMsg.trim())) {
                            DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, errMsg).show();
                        } else {
                            DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, FarmerLandIFetchDetailsActivity.this.getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                        }
                    } catch (Exception ex) {
                        Logger.log(ex);
                    }
                }
            }

            @Override
            public void onProgress(int progress, int total) {

            }

            @Override
            public void onComplete(Object response) {

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);

    }

    /**
     * Taluka counterpart of executeFetchDistrictRouteProcess: the FetchTalukaTask is wrapped in a
     * serial RouteTask with the caller's params, and the task's own handler has no
     * connection-retry branch.
     */
    protected void executeFetchTalukaRouteProcess(final ArrayList<String> params) {
        FetchTalukaTask fetchTalukaTask = new FetchTalukaTask(FarmerLandIFetchDetailsActivity.this, new RequestCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress, int total) {

            }

            @Override
            public void onComplete(Object response) {

            }

            @Override
            public void onError(int errorCode, final String errMsg) {

                if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                    DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, errMsg, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean confirmed) {
                            if (confirmed) {
                                NetworkUtils.resetBusinessSocket();
                                if (Utils.isNetworkAvailable(FarmerLandIFetchDetailsActivity.this)) {
                                    executeFetchTaluka();
                                } else {
                                    DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();
                                }
                            }

                        }
                    }).show();
                } else if (errorCode == 542) {
                    DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.app_name, errMsg + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean b) {

                            Utils.logoutFromApplication(FarmerLandIFetchDetailsActivity.this);
                        }
                    }).show();
                } else {
                    try {
                        if (!TextUtils.isEmpty(errMsg.trim())) {
                            DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, errMsg).show();
                        } else {
                            DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, FarmerLandIFetchDetailsActivity.this.getResources().getString(R.string.app_err_incorrect_response_from_server)).show();

                        }
                    } catch (Exception ex) {
                        Logger.log(ex);
                    }
                }

            }
        });

        // In this RouteTask handler, 542 logs out only on a true confirmation, and every other
        // code shows errMsg or the incorrect-response text.
        RouteTask routeTask = new RouteTask(FarmerLandIFetchDetailsActivity.this, null, new RequestCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress, int total) {

            }

            @Override
            public void onComplete(Object response) {

            }

            @Override
            public void onError(int errorCode, String errMsg) {
                try {
                    if (errorCode == 542) {
                        DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.app_name, errMsg + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean b) {
                                if (b) {
                                    Utils.logoutFromApplication(FarmerLandIFetchDetailsActivity.this);
                                }

                            }
                        }).show();
                    } else {
                        if (!TextUtils.isEmpty(errMsg.trim())) {
                            DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, errMsg).show();
                        } else {
                            DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, FarmerLandIFetchDetailsActivity.this.getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                        }
                    }
                } catch (Exception ex) {
                    Logger.log(ex);
                }
            }
        }, fetchTalukaTask, params);

        routeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Reads talukas from the local database using the trimmed state and district text (names, not
     * stateCode or districtCode). It then installs an autocomplete adapter and disables the field
     * in every case.
     */
    public void displayTaluka() {

        ArrayList<ModelLocation> locationTalukas = DatabaseUtils.getTalukaByStateAndDistrict(this, edtState.getText().toString().trim(), edtDistrict.getText().toString().trim());
        // With exactly one match, the name is written straight into the field after the adapter is
        // cleared, and the next block attaches a new adapter. The single name thus ends up as the
        // text and as the only suggestion.
        if (locationTalukas.size() == 1) {
            edtTaluka.setAdapter(null);
            edtTaluka.setText(locationTalukas.get(0).getTalukaName());
        }

        // Example: three matches build the adapter with null state and district, while zero
        // matches take the else branch, which passes the trimmed state and district text instead.
        // The field stays disabled either way, and threshold 1 starts suggestions after one typed
        // character.
        if (locationTalukas.size() >= 1) {
            TalukaAutoSuggestAdapter tastAdapter = new TalukaAutoSuggestAdapter(this, locationTalukas, null, null);
            tastAdapter.notifyDataSetChanged();
            edtTaluka.setAdapter(tastAdapter);
            edtTaluka.setThreshold(1);
            edtTaluka.setEnabled(false);

        } else {
            TalukaAutoSuggestAdapter tastAdapter = new TalukaAutoSuggestAdapter(this, locationTalukas, edtState.getText().toString().trim(), edtDistrict.getText().toString().trim());
            tastAdapter.notifyDataSetChanged();
            edtTaluka.setAdapter(tastAdapter);
            edtTaluka.setThreshold(1);
            edtTaluka.setEnabled(false);
        }
    }

    // Asks the user to sync date/time when automatic time is switched off
    @SuppressWarnings("deprecation")
    private void checkAutoTime(Context context) {
        // API 17 and up read Settings.Global.AUTO_TIME as an int, and older versions compare the
        // Settings.System string with "0".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // dateSetting starts at 0 and the exception is swallowed, so a missing or unreadable
            // setting counts as automatic time being off and still shows the prompt.
            int dateSetting = 0;
            try {
                dateSetting = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME);
            } catch (Exception e) {
            }
            if (dateSetting == 0) {
                getConfirmationDialog(context).show();
            }
        } else {
            // On this branch, only the exact string "0" shows the prompt.
            if (Settings.System.getString(context.getContentResolver(), Settings.System.AUTO_TIME).contentEquals("0")) {
                getConfirmationDialog(context).show();
            }
        }
    }

    /**
     * Builds a prompt that cannot be cancelled, stores it in alertDialog and returns it, and the
     * caller must call show. Back cannot dismiss it, so the user leaves only through one of its
     * two buttons.
     */
    private AlertDialog getConfirmationDialog(Context context) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setCancelable(false);

        alert.setTitle(context.getResources().getString(R.string.app_name));
        alert.setMessage("Please sync date/time");
        alert.setPositiveButton("Sync Now", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {

                arg0.dismiss();
                Intent dialogIntent = new Intent(android.provider.Settings.ACTION_DATE_SETTINGS);
                // Request code 7878 tags the result when the date settings screen returns to this
                // activity.
                startActivityForResult(dialogIntent, 7878);
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
                // Cancel closes the whole activity, not just the dialog, so the screen cannot be
                // used while automatic time is off.
                finish();
            }
        });

        alertDialog = alert.create();
        return alertDialog;
    }

    /*
     * Captures a farmer's land details. The land area can be built from several unit-of-measure
     * entries, each converted by a factor read from the local database. Saving starts by sending the
     * farmer's caste category through CastCategoryDetailsTask. Only when that task returns transcode
     * 9063 and the user confirms does the activity update the farmer's category and ID proof, hash the
     * owner's document number once, take the next land serial number and write a ModelLandDetails
     * record. The mode field decides whether that record is new and unsynced or built from the loaded
     * landDetails, and a successful save finishes the activity with result code 9423.
     */
    /**
     * Builds one input row per unit of measure configured for the given state and district.
     * Each row's value is multiplied by its conversion factor, and the combined result is written
     * into edtLandArea, which becomes read-only while such rows exist.
     */
    private void setLandInputFields(String state, String district){
        // A single DecimalFilter instance, set with setDigits(3), is shared by the main area field
        // and every UOM row.
        final DecimalFilter filter= new DecimalFilter();
        filter.setDigits(3);
        edtLandArea.setFilters(new InputFilter[] { filter});

        ArrayList<String> uomVals=new ArrayList<>();
        // A null result hides the whole UOM table row. An empty list keeps the row visible but
        // hides the entry layout.
        ArrayList<ModelUOM> uomList = DatabaseUtils.getUOMList(FarmerLandIFetchDetailsActivity.this, state, district);
        if (uomList != null) {
            tblUOM.setVisibility(View.VISIBLE);
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout_farmer_additional_info_UOM);
            // Rows from an earlier call are removed first, so calling this again for another
            // state or district does not stack duplicate entries.
            linearLayout.removeAllViews();
            linearLayout.setVisibility(View.VISIBLE);
            if (uomList != null && uomList.size() > 0){
                //Disable editing of Field Area when UOM is present
                edtLandArea.setFocusable(false);
                for (int index = 0; index < uomList.size(); index++) {
                    // Each row gets a slot preset to "0" before its watcher exists. Every index a
                    // watcher later replaces is therefore already present, and the total counts
                    // untouched rows as zero.
                    uomVals.add("0");
                    ModelUOM uom = uomList.get(index);
                    //get conversion factor
                    final double  conversionFactor= DatabaseUtils.getUOMConversionFactorFromKey(FarmerLandIFetchDetailsActivity.this, uom.getUom());
                    // The row view's id is set to its loop index. The watcher reads it back
                    // through v.getId() to know which slot of uomVals belongs to this row.
                    View v = LayoutInflater.from(FarmerLandIFetchDetailsActivity.this).
                            inflate(R.layout.layout_farmer_land_uom_dialog_view, null);
                    v.setId(index);
                    final EditText _edtlandarea=(EditText) v.findViewById(R.id.layout_farmer_additional_info_edt_land_area);
                    _edtlandarea.setFilters(new InputFilter[] { filter });
                    TextView txt_land_uom = (TextView) v.findViewById(R.id.layout_farmer_additional_info_txt_land_uom);
                    txt_land_uom.setText(uom.getUom());

                    _edtlandarea.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable text) {
                            // Recomputes this row's converted value on every edit. Inserting at
                            // currentId and then removing currentId+1 replaces exactly that slot
                            // and keeps the list the same length as the number of rows.
                            String txtValue = _edtlandarea.getText().toString();
                            int currentId = v.getId();
                            if (!TextUtils.isEmpty(txtValue)) {
                                if (!txtValue.endsWith(".")){
                                    double val = Double.parseDouble(_edtlandarea.getText().toString()) * conversionFactor;
                                    // Example: with uomVals ["0","0"], row 1 holding "2.5" and a
                                    // conversion factor of 4, val is 10.0. Adding at index 1 gives
                                    // ["0","10.0","0"], and the removal on the next line leaves
                                    // ["0","10.0"].
                                    uomVals.add(currentId, ""+val);
                                    uomVals.remove(currentId+1);
                                } else {
                                    // Text ending in a decimal point, such as "12.", counts as 0.0
                                    // until a digit follows it.
                                    uomVals.add(currentId, ""+0.0d);
                                    uomVals.remove(currentId+1);
                                }
                            } else {
                                // A cleared field resets its slot to 0.0 rather than keeping the
                                // last converted value.
                                uomVals.add(currentId, ""+0.0d);
                                uomVals.remove(currentId+1);
                            }
                            if (uomVals != null){
                                // The slot values are passed to Utils.getUomTotal, and the result
                                // replaces the text of the non-focusable main area field.
                                edtLandArea.setText(""+Utils.getUomTotal(uomVals));
                            }
                        }
                    });

                    // In mode 9398 the save button is hidden. In any other mode it is shown. The
                    // row field is disabled either way.
                    if (mode == Constants.ScreenMode.VIEW_ONLY){
                        _edtlandarea.setEnabled(false);
                        btnSave.setVisibility(View.INVISIBLE);
                    } else {
                        _edtlandarea.setEnabled(false);
                        btnSave.setVisibility(View.VISIBLE);
                    }
                    linearLayout.addView(v);
                }
            } else {
                // A non-null but empty UOM list leaves the table row visible and hides only the
                // entry layout. The main area field stays focusable in this case.
                linearLayout.setVisibility(View.GONE);
            }
            linearLayout.invalidate();
        } else {
            tblUOM.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the spinner name list from the categories stored for the current instance ID. Names
     * are appended to whatever the list already holds, and the placeholder is put in front last.
     */
    private void loadFarmerCategory() {
        // Replaces the field declared just below this method with the categories read for
        // pref.getInstanceID().
        farmerCategoryList = DatabaseUtils.getFarmerCategory(this, pref.getInstanceID());
        for (int index = 0; index < farmerCategoryList.size(); index++) {
            farmerCategoryNameList.add(farmerCategoryList.get(index).getCategoryName());
        }
        // Inserting "-Select-" at index 0 shifts every category name up by one position.
        farmerCategoryNameList.add(0, "-Select-");
    }

    /**
     * Sends the caste category and ID proof to the server. The farmer and land records are saved
     * only from inside the task's success callback, so nothing is written locally unless the
     * request succeeds and the user confirms the dialog.
     */
    public void castCategory(String farmerTacID, String category, String commodity, String state, String proofType, String ProofNo) {
        // The task receives its arguments as this untyped list, in the fixed order TAC ID,
        // category, commodity, state, proof type, proof number.
        ArrayList pList = new ArrayList<>();
        pList.add(farmerTacID);
        pList.add(category);
        pList.add(commodity);
        pList.add(state);
        pList.add(proofType);
        pList.add(ProofNo);
        // The task runs on AsyncTask.THREAD_POOL_EXECUTOR, and pList is its only argument.
        new CastCategoryDetailsTask(this, new RequestCallback() {
            // A new progress dialog is created for each request and closed in onComplete.
            final ProgressDialog progressDialog = new ProgressDialog(FarmerLandIFetchDetailsActivity.this);
            @Override
            public void onStart() {
                // The dialog cannot be cancelled, so the user cannot leave the screen while the
                // request is running.
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please Wait...");
                progressDialog.show();
            }

            @Override
            public void onProgress(int currentValue, int maxValue) {
                //nothing
            }

            @Override
            public void onError(int error, String reason) {
                // Codes 915 and -9999 trigger an automatic retry through executeRouteCastCategory
                // with the same arguments, but only when a network is available.
                if (error == Constants.ErrorCode.USER_NOT_LOGGED_IN || error == Constants.TransCodes.TC_ERROR_SERVER_DOWN) {  //User needs to retry the task
                    // The business socket is reset before the retry, so the next attempt does not
                    // go through the connection that just failed.
                    NetworkUtils.resetBusinessSocket();
                    if (Utils.isNetworkAvailable(FarmerLandIFetchDetailsActivity.this)) {
                        executeRouteCastCategory(farmerTacID, category, commodity, state, proofType, ProofNo);
                    } else {
                        DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this,
                                R.string.str_farmer_land_details_en_lbl_land_details,
                                R.string.app_err_network_unavailable).show();
                    }
                } else if (error == 542) {//User is logged out
                    // Code 542 shows the server's reason with a logout notice. Confirming the
                    // dialog calls Utils.logoutFromApplication.
                    DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this,
                            R.string.app_name, reason +
                                    "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean isConfirmed) {
                                    Utils.logoutFromApplication(FarmerLandIFetchDetailsActivity.this);
                                }
                            }).show();
                } else if (error == Constants.ErrorCode.INCORRECT_RESPONSE) {
                    // Code -45632 lets the user choose whether to retry. Only the positive button
                    // resets the socket and runs the task again. Any other code just shows the
                    // reason.
                    DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this,
                            R.string.str_create_gate_entry_en_lot_collection_title, reason,
                            "Retry", new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean isBtnPositive) {
                                    if (isBtnPositive) {
                                        NetworkUtils.resetBusinessSocket();
                                        if (Utils.isNetworkAvailable(FarmerLandIFetchDetailsActivity.this)) {
                                            executeRouteCastCategory(farmerTacID, category, commodity, state, proofType, ProofNo);
                                        } else {
                                            DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this,
                                                    R.string.str_farmer_land_details_en_title,
                                                    R.string.app_err_network_unavailable).show();
                                        }
                                    }
                                }
                            }).show();
                } else
                    DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this,
                            R.string.str_farmer_land_details_en_title, reason).show();
            }

            @Override
            public void onComplete(Object result) {
                // The dialog is dismissed before the result is checked, so it closes on success
                // and on any other result.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Only a ModelCastDetails with transcode 9063 leads to saving. Any other result,
                // or null, ends the flow after the dialog closes, and nothing is written.
                if (result != null && ((ModelCastDetails) result).getTranscode() == 9063) {
                    DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, "Cast category added sucessfully", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean isBtnPositive) {
                            if (isBtnPositive) {

                                // Both stay empty when no category was passed or the stored
                                // category has a null code or name. The farmer record is then
                                // updated with empty strings.
                                String categoryName = "", categoryCode = "";
                                if (!TextUtils.isEmpty(category)) {
                                    ModelCategory modelCategory = DatabaseUtils.getFarmerCategory(FarmerLandIFetchDetailsActivity.this, pref.getInstanceID(), category);
                                    if (modelCategory.getCategoryCode() != null && modelCategory.getCategoryName() != null) {
                                        categoryCode = modelCategory.getCategoryCode();
                                        categoryName = modelCategory.getCategoryName();
                                    }
                                }

                                // Only the category and ID proof fields are set on this model
                                // before it is passed to updateFarmerDetails for farmerId.
                                ModelFarmerRegistration modelFarmerRegistration = new ModelFarmerRegistration();
                                modelFarmerRegistration.setCategoryCode(categoryCode);
                                modelFarmerRegistration.setCategoryName(categoryName);
                                modelFarmerRegistration.setIdProofType(proofType);
                                modelFarmerRegistration.setIdProofNumber(ProofNo);
                                // A FarmerAlreadyExistsException is printed and otherwise ignored,
                                // so the land record is still saved afterwards.
                                try {
                                    DatabaseUtils.updateFarmerDetails(FarmerLandIFetchDetailsActivity.this, modelFarmerRegistration, farmerId);
                                } catch (FarmerAlreadyExistsException e) {
                                    e.printStackTrace();
                                }

                                String OwnerDocNo = "";
                                String OwnerDocType = "";
                                String rawOwnerDocNo = "";
                                // For the Aadhaar option the three split fields are joined in
                                // order and typed "AD". Any other choice takes the single ID field
                                // and types it "ID".
                                if (radGrpOwnerIDType.getCheckedRadioButtonId() == R.id.layout_farmer_additional_info_land_det_req_radio_btn_aadhar) {
                                    rawOwnerDocNo = etdAadharNo01.getText().toString() + etdAadharNo02.getText().toString() + etdAadharNo03.getText().toString();
                                    OwnerDocType = "AD";
                                } else {
                                    rawOwnerDocNo = edtOwnerIDNumber.getText().toString();
                                    OwnerDocType = "ID";
                                }

                                // The raw number is hashed only on the first save. Later saves
                                // reuse landDetails.getOwnerDocNo(), so the same hash is used for
                                // both the serial-number lookup and the stored record.
                                if (ishashed == false) {
                                    OwnerDocNo = Utils.getHashedText(FarmerLandIFetchDetailsActivity.this, rawOwnerDocNo);
                                    ishashed = true;
                                } else
                                    OwnerDocNo = landDetails.getOwnerDocNo();

                                // isForestLand is true only when the "yes" button of the
                                // forest-land group is checked. No selection counts as false.
                                boolean isForestLand = false;
                                if (radGrpIsForestLand.getCheckedRadioButtonId() == R.id.layout_farmer_additional_info_land_det_req_radio_grp_is_forest_land_yes)
                                    isForestLand = true;

                                // Mode 93847 builds a new record. Every other mode rebuilds the
                                // record from the loaded landDetails.
                                if (mode == Constants.ScreenMode.NEW) {
                                    ModelLandDetails modelLandDetails = null;
                                    try {
                                        int lastLandSerNumber = DatabaseUtils.getLastFarmerLandSerialNumber(FarmerLandIFetchDetailsActivity.this,
                                                OwnerDocType,
                                                OwnerDocNo,
                                                farmerId);
                                        // The next serial continues from the last one stored for
                                        // this farmer and owner document. For example, a last
                                        // serial of 3 gives 4.
                                        int landSerialNumber = lastLandSerNumber + 1;
                                        // New records always start unsynced and marked as hashed,
                                        // and their created date is set to the current date.
                                        modelLandDetails = new ModelLandDetails(
                                                idProofNo,
                                                edtSurNo.getText().toString().trim(),
                                                Double.parseDouble(edtLandArea.getText().toString()),
                                                spnLandType.getSelectedItem().toString(),
                                                edtOwnerName.getText().toString(),
                                                OwnerDocType,
                                                OwnerDocNo,
                                                false,
                                                idProofType,
                                                spnCommodity.getSelectedItem().toString(),
                                                edtOwnerMobileNumber.getText().toString(), true)
                                                .setIsHashed(true)
                                                .setFarmerId(farmerId)
                                                .setForestLand(isForestLand)
                                                .setForestSerialNumber(edtForestSrNo.getText().toString())
                                                .setFileNumber(edtForestFileNo.getText().toString())
                                                .setPlotNumber(edtForestPlotNo.getText().toString())
                                                .setCreatedDate(Utils.getSQLiteDate(Utils.getDate()))
                                                .setLandRecordSerialNumber(landSerialNumber)
                                                .setState(stateCode)
                                                .setDistrict(districtCode)
                                                .setTaluka(talukaCode);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // The success dialog appears only if the write returns
                                        // without an exception. A failure here is only logged,
                                        // with no message to the user.
                                        DatabaseUtils.insertOrUpdateFarmerLandDetails(FarmerLandIFetchDetailsActivity.this, modelLandDetails);
                                        DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this,
                                                R.string.str_farmer_land_details_en_title,
                                                FarmerLandIFetchDetailsActivity.this.getResources().getString(
                                                        R.string.str_farmer_land_details_en_msg_data_save_success),
                                                new AlertDialogListener() {
                                                    @Override
                                                    public void onConfirmed(boolean isBtnPositive) {
                                                        // Confirming the success dialog returns result code
                                                        // 9423 to the caller and closes the activity.
                                                        setResult(9423, null);
                                                        finish();
                                                    }
                                                }).show();

                                    } catch (Exception e) {
                                        Logger.log(e);
                                    }
                                } else {

                                    // Edit branch: the record keeps the loaded record's ID proof,
                                    // sync flag and hash flag, and takes its other values from the
                                    // current fields.
                                    ModelLandDetails modelLandDetails = null;
                                    try {
                                        int lastLandSerNumber = DatabaseUtils.getLastFarmerLandSerialNumber(FarmerLandIFetchDetailsActivity.this,
                                                OwnerDocType,
                                                OwnerDocNo,
                                                farmerId);
                                        int landSerialNumber = lastLandSerNumber + 1;
                                        // A new serial number is still computed here from the last
                                        // stored serial plus one. The created date is kept unless
                                        // the loaded one is empty, in which case today's date is
                                        // used.
                                        modelLandDetails = new ModelLandDetails(
                                                landDetails.getIDProofNo(),
                                                edtSurNo.getText().toString(),
                                                Double.parseDouble(edtLandArea.getText().toString()),
                                                spnLandType.getSelectedItem().toString(),
                                                edtOwnerName.getText().toString(),
                                                OwnerDocType,
                                                OwnerDocNo,
                                                landDetails.isSynced(),
                                                landDetails.getiDProofType(),
                                                spnCommodity.getSelectedItem().toString(),
                                                edtOwnerMobileNumber.getText().toString(), true)
                                                .setIsHashed(landDetails.getIsHashed())
                                                .setFarmerId(farmerId)
                                                .setForestLand(isForestLand)
                                                .setForestSerialNumber(edtForestSrNo.getText().toString())
                                                .setFileNumber(edtForestFileNo.getText().toString())
                                                .setPlotNumber(edtForestPlotNo.getText().toString())
                                                .setLandRecordSerialNumber(landSerialNumber)
                                                .setState(stateCode)
                                                .setDistrict(districtCode)
                                                .setTaluka(talukaCode)
                                                .setCreatedDate(TextUtils.isEmpty(landDetails.getCreatedDate()) ? Utils.getSQLiteDate(Utils.getDate()) : landDetails.getCreatedDate());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // The same insert-or-update call as the new-record branch
                                        // writes the rebuilt record.
                                        DatabaseUtils.insertOrUpdateFarmerLandDetails(FarmerLandIFetchDetailsActivity.this, modelLandDetails);
                                        DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this,
                                                R.string.str_farmer_land_details_en_title,
                                                FarmerLandIFetchDetailsActivity.this.getResources().getString(
                                                        R.string.str_farmer_land_details_en_msg_data_save_success),
                                                new AlertDialogListener() {
                                                    @Override
                                                    public void onConfirmed(boolean isBtnPositive) {
                                                        setResult(9423, null);
                                                        finish();
                                                    }
                                                }).show();

                                    } catch (Exception e) {
                                        Logger.log(e);
                                        // Unlike the new-record branch, a failed write here also
                                        // shows the exception message in a dialog.
                                        DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this,
                                                R.string.str_farmer_land_details_en_title,
                                                e.getMessage()
                                                ).show();
                                    }
                                }
                            }
                        }
                    }).show();
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pList);
    }

	/*
	 * Sends a farmer's cast category and ID proof to the server, then saves the land form into the
	 * local database once the server accepts it. executeRouteCastCategory wraps a
	 * CastCategoryDetailsTask in a RouteTask on the serial executor. When the result carries transcode
	 * 9063 and the user confirms, the farmer row is updated and a land record is built from the form
	 * widgets and saved. The form widgets, location codes, mode and landDetails are fields read inside
	 * those callbacks. freezUi locks the form, and the permission handler resumes or re-requests the
	 * camera flow for document photos.
	 */
	/**
	 * The six arguments are sent positionally in this order; the task is not executed here but
	 * handed with params to RouteTask.
	 */
	private void executeRouteCastCategory(final String pCastCode, final String cat_code, final String pCastNo, final String pCastsubNo, final String pAadharOrId, final String pAadharOrIdNo){
		ArrayList<String> params = new ArrayList<String>();
		params.add(pCastCode);
		params.add(cat_code);
		params.add(pCastNo);
		params.add(pCastsubNo);
		params.add(pAadharOrId);
		params.add(pAadharOrIdNo);
		CastCategoryDetailsTask task = new CastCategoryDetailsTask(FarmerLandIFetchDetailsActivity.this, new RequestCallback() {

			// Created together with the callback, shown in onStart and dismissed only in
			// onComplete.
			ProgressDialog pdg = new ProgressDialog(FarmerLandIFetchDetailsActivity.this);

			@Override
			public void onStart() {
				pdg.setCancelable(false);
				pdg.setMessage("Please Wait...");
				pdg.show();
			}

			@Override
			public void onProgress(int percent, int total) {}

			@Override
			public void onError(int errorno, String error) {
				// The Retry confirmation only resets the business socket; the request is not
				// re-sent from here.
				if (errorno == Constants.ErrorCode.INCORRECT_RESPONSE){
					DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_lbl_land_details, error, "Retry", new AlertDialogListener() {
						@Override
						public void onConfirmed(boolean confirmed) {
							if (confirmed) {
								NetworkUtils.resetBusinessSocket();

							}
						}
					}).show();
				}
				else if (errorno == 542) {
					// Logs out on any button press, whether confirmed is true or false.
					DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.app_name, error + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
						@Override
						public void onConfirmed(boolean confirmed) {
							Utils.logoutFromApplication(FarmerLandIFetchDetailsActivity.this);
						}
					}).show();
				}
				else {
					DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_lbl_land_details, error).show();
				}
			}

			@Override
			public void onComplete(Object results) {
				if(pdg != null){
					if(pdg.isShowing()){
						pdg.dismiss();
					}
				}	

				// A null result, or any transcode other than 9063, ends the flow without a dialog.
				if(results != null){
					ModelCastDetails mod = (ModelCastDetails)results;
					if(mod.getTranscode() == 9063){
						DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, "Cast category added sucessfully", new AlertDialogListener() {

							@Override
							public void onConfirmed(boolean confirmed) {
								if (confirmed) {
									// Category code and name stay empty strings when cat_code is
									// empty or the lookup returns a null code or name.
									String categoryName = "", categoryCode = "";
									if (!TextUtils.isEmpty(cat_code)){
										ModelCategory rs = DatabaseUtils.getFarmerCategory(FarmerLandIFetchDetailsActivity.this, pref.getInstanceID(), cat_code);
										if (rs.getCategoryCode() != null && rs.getCategoryName() != null){
											categoryCode = rs.getCategoryCode();
											categoryName = rs.getCategoryName();
										}
									}
									ModelFarmerRegistration regFarmer = new ModelFarmerRegistration();
									regFarmer.setCategoryCode(categoryCode);
									regFarmer.setCategoryName(categoryName);
									regFarmer.setIdProofType(pAadharOrId);
									regFarmer.setIdProofNumber(pAadharOrIdNo);
									// A FarmerAlreadyExistsException is only printed, and the land
									// save below still runs.
									try {
										DatabaseUtils.updateFarmerDetails(FarmerLandIFetchDetailsActivity.this, regFarmer, FarmerLandIFetchDetailsActivity.this.farmerId);
									} catch (FarmerAlreadyExistsException e1) {
										e1.printStackTrace();
									}

									String idNumber, idType;

									// With Aadhaar selected, the three boxes are concatenated, so
									// "1234", "5678" and "9012" give "123456789012" with type
									// "AD"; otherwise the single ID field is used with type "ID".
									int selectedId = FarmerLandIFetchDetailsActivity.this.radGrpOwnerIDType.getCheckedRadioButtonId();
									if (selectedId == R.id.layout_farmer_additional_info_land_det_req_radio_btn_aadhar) {
										idNumber = etdAadharNo01.getText().toString() + etdAadharNo02.getText().toString() + etdAadharNo03.getText().toString();
										idType = "AD";
									} else {
										idNumber = edtOwnerIDNumber.getText().toString();
										idType = "ID";
									}

									//Generate Hash and store in DB.
									if (ishashed == false) {
										idNumber = Utils.getHashedText(FarmerLandIFetchDetailsActivity.this, idNumber);
										ishashed = true;
									}
									else
									{
										idNumber = landDetails.getOwnerDocNo();
									}

									// Forest land is true only when the Yes button is checked;
									// nothing checked counts as not forest land.
									boolean isForestLand = false;
									selectedId = radGrpIsForestLand.getCheckedRadioButtonId();
									if(selectedId == R.id.layout_farmer_additional_info_land_det_req_radio_grp_is_forest_land_yes){
										isForestLand = true;
									}

									// Both branches compute the record serial as the last stored
									// serial plus one for this ID type, number and farmer, so a
									// last serial of 3 saves serial 4.
									if (mode == Constants.ScreenMode.NEW) {

										int serialNo = 0;
										ModelLandDetails saveData = null;
										try {
											serialNo = DatabaseUtils.getLastFarmerLandSerialNumber(FarmerLandIFetchDetailsActivity.this, idType, idNumber, FarmerLandIFetchDetailsActivity.this.farmerId);
											// A new record is stored as unsynced and hashed, with
											// today's date; a non-numeric land area makes
											// parseDouble throw, which lands in the catch and
											// leaves saveData null.
											saveData = new ModelLandDetails(FarmerLandIFetchDetailsActivity.this.idProofNo, edtSurNo.getText().toString().trim(),Double.parseDouble(edtLandArea.getText().toString()),spnLandType.getSelectedItem().toString(),edtOwnerName.getText().toString(), idType, idNumber, false, idProofType,spnCommodity.getSelectedItem().toString(),edtOwnerMobileNumber.getText().toString(),true).setIsHashed(true).setFarmerId(FarmerLandIFetchDetailsActivity.this.farmerId).setForestLand(isForestLand).setForestSerialNumber(edtForestSrNo.getText().toString()).setFileNumber(edtForestFileNo.getText().toString()).setPlotNumber(edtForestPlotNo.getText().toString()).setCreatedDate(Utils.getSQLiteDate(Utils.getDate())).setLandRecordSerialNumber(serialNo + 1).setState(stateCode).setDistrict(districtCode).setTaluka(talukaCode);
										} catch (Exception e) {
											e.printStackTrace();
										}

										try {
											DatabaseUtils.insertOrUpdateFarmerLandDetails(FarmerLandIFetchDetailsActivity.this, saveData);
											DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, FarmerLandIFetchDetailsActivity.this.getResources().getString(R.string.str_farmer_land_details_en_msg_data_save_success), new AlertDialogListener() {

												@Override
												public void onConfirmed(boolean confirmed) {
													// Result code 9423 tells the calling activity that
													// land details were saved.
													FarmerLandIFetchDetailsActivity.this.setResult(9423, null);
													FarmerLandIFetchDetailsActivity.this.finish();
												}
											}).show();
										} catch (Exception bex) {
											Logger.log(bex);
										}

									} else {
										ModelLandDetails saveData = null;
										try {
											int serialNo = DatabaseUtils.getLastFarmerLandSerialNumber(FarmerLandIFetchDetailsActivity.this, idType, idNumber, FarmerLandIFetchDetailsActivity.this.farmerId);
											// The edit branch keeps the stored proof number, sync
											// flag and hashed flag; it keeps the created date when
											// present and otherwise uses today's date.
											saveData = new ModelLandDetails(landDetails.getIDProofNo(), edtSurNo.getText().toString(),Double.parseDouble(edtLandArea.getText().toString()),spnLandType.getSelectedItem().toString(),edtOwnerName.getText().toString(), idType, idNumber, landDetails.isSynced(), landDetails.getiDProofType(),spnCommodity.getSelectedItem().toString(),edtOwnerMobileNumber.getText().toString(),true).setIsHashed(landDetails.getIsHashed()).setFarmerId(FarmerLandIFetchDetailsActivity.this.farmerId).setForestLand(isForestLand).setForestSerialNumber(edtForestSrNo.getText().toString()).setFileNumber(edtForestFileNo.getText().toString()).setPlotNumber(edtForestPlotNo.getText().toString()).setLandRecordSerialNumber(serialNo + 1).setState(stateCode).setDistrict(districtCode).setTaluka(talukaCode).setCreatedDate(!TextUtils.isEmpty(landDetails.getCreatedDate())? landDetails.getCreatedDate():Utils.getSQLiteDate(Utils.getDate()));
										} catch (Exception e) {
											e.printStackTrace();
										}
										try {
											DatabaseUtils.insertOrUpdateFarmerLandDetails(FarmerLandIFetchDetailsActivity.this, saveData);
											DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, FarmerLandIFetchDetailsActivity.this.getResources().getString(R.string.str_farmer_land_details_en_msg_data_save_success), new AlertDialogListener() {

												@Override
												public void onConfirmed(boolean confirmed) {
													FarmerLandIFetchDetailsActivity.this.setResult(9423, null);
													FarmerLandIFetchDetailsActivity.this.finish();
												}
											}).show();
										} catch (Exception bex) {
											Logger.log(bex);
											// Only the edit branch shows the save exception's
											// message to the user; the new-record branch just logs
											// it.
											DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, bex.getMessage()).show();
										}
									}
								}
							}
						}).show();
					}
				}
			}
		});

		// The serial executor runs route tasks one at a time in submission order; the null
		// argument and the wrapped task with its params are passed straight to RouteTask.
		new RouteTask(this, null, new RequestCallback() {
			@Override
			public void onStart() {

			}

			@Override
			public void onProgress(int percent, int total) {

			}

			@Override
			public void onError(int error, String message) {
				try {
					// Here logout happens only on a positive confirmation, and the generic error
					// dialog below is shown for every error code.
					if (error == 542) {
						DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.app_name, message + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
							@Override
							public void onConfirmed(boolean confirmed) {
								if (confirmed) {
									Utils.logoutFromApplication(FarmerLandIFetchDetailsActivity.this);
								}
							}
						}).show();
					}

					DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_lbl_land_details, message).show();
				}catch (Exception ex){
					ex.printStackTrace();
				}
			}

			@Override
			public void onComplete(Object results) {

			}
		}, task, params).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
	}

	/**
	 * Makes the land form read-only; each radio button is disabled individually because disabling
	 * a RadioGroup does not disable its children.
	 */
	public void freezUi() {

		edtSurNo.setEnabled(false);
		spnCommodity.setEnabled(false);
		spnSeason_Id.setEnabled(false);
		edtState.setEnabled(false);
		edtDistrict.setEnabled(false);
		edtTaluka.setEnabled(false);
		edtLandArea.setEnabled(false);
		spnLandType.setEnabled(false);
		edtOwnerName.setEnabled(false);
		for(int i = 0; i < radGrpOwnerIDType.getChildCount(); i++){
			radGrpOwnerIDType.getChildAt(i).setEnabled(false);
		}
		edtOwnerIDNumber.setEnabled(false);
		edtOwnerMobileNumber.setEnabled(false);
		for(int i = 0; i < radGrpIsForestLand.getChildCount(); i++){
			radGrpIsForestLand.getChildAt(i).setEnabled(false);
		}
		edtForestSrNo.setEnabled(false);
		edtForestFileNo.setEnabled(false);
		edtForestPlotNo.setEnabled(false);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Only request code 200 is handled; other codes are ignored.
		switch (requestCode) {
			case PERMISSION_REQUEST_CODE:
				// The camera flow resumes with the imageType stored before the request was made.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// All Permissions Granted
					takeFarmerDocumentPhoto(imageType);
				} else { // Permission Denied
					// On API 23 and above, if camera access is still denied, the user is asked to
					// allow it and OK re-requests with code 200; below API 23 a denial does
					// nothing.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
						Utils.showMessageOKCancel(this, "You need to allow access permissions", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// show the listener to request the permissions again
								Utils.requestPermission(FarmerLandIFetchDetailsActivity.this, PERMISSION_REQUEST_CODE);
							}
						});
						return;
					}
				}
				break;
		}
	}

    /*
     * Copies a land image the user picked into the app's storage in the background, using the
     * farmer's land-record context kept by the activity (farmer ID or ID proof, land details, form
     * widgets, last known location). SaveImageTask resolves the picked Intent's URI, reads any GPS
     * tags, copies the bytes
     * to a per-farmer path chosen by image type, and records the image in the database. The task
     * writes the outer activity's serial number, destination file and state, district and taluka code
     * fields, so each save replaces the values left by the previous one. Results reach the user only
     * as dialogs raised from published progress messages.
     */
    /**
     * Saves a picked land image: reads its GPS data, copies it to its destination
     * and records the image item in the database.
     */
    private class SaveImageTask extends AsyncTask<Void, String, Void> {

        /**
         * Created in onPreExecute and dismissed in onPostExecute.
         */
        private ProgressDialog progressDialog;
        private final Context context;
        /**
         * The Intent's getData() URI is used twice: resolved to a file path to read EXIF tags, and
         * opened through the content resolver to read the image bytes.
         */
        private final Intent imageIntent;
        private final ModelLandDetails modelLandDetails;

        SaveImageTask(final Context context, final Intent imageIntent, final ModelLandDetails modelLandDetails) {
            this.context = context;
            this.imageIntent = imageIntent;
            this.modelLandDetails = modelLandDetails;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            // Not cancelable, so the user cannot leave the dialog while the copy and database
            // write run.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Processing image...");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Runs on the UI thread for every published message, so success, unsupported type and
            // failure all show as a simple dialog titled with the new-image string.
            DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_menu_farmer_basic_menu_new_image, values[0]).show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // This path is only used to read EXIF tags; the bytes that get saved come from the
                // content resolver below.
                File processImage = new File(ImageUtils.getPath(FarmerLandIFetchDetailsActivity.this, imageIntent.getData()));
                // Only index 0 is used; -1 marks missing coordinates and is checked later before
                // tagging the saved file.
                final double[] lattitude = {-1, -1};
                final double[] longitude = {-1, -1};
                try {
                    ExifInterface ei = new ExifInterface(processImage.getAbsolutePath());
                    float[] latLongArr = new float[2];
                    ei.getLatLong(latLongArr);
                    // A zero in either coordinate counts as no GPS data, so a reading of (0, 77.5)
                    // falls back to -1.
                    if (latLongArr[0] != 0 && latLongArr[1] != 0) {
                        lattitude[0] = latLongArr[0];
                        longitude[0] = latLongArr[1];
                    } else {
                        lattitude[0] = -1;
                        longitude[0] = -1;
                    }
                } catch (Exception e) {
                    lattitude[0] = -1;
                    longitude[0] = -1;
                    Logger.log(e);
                }
                /*Get an InputStream to read the image content from the content provider*/
                final InputStream imageStream = getContentResolver().openInputStream(imageIntent.getData());
                final ByteArrayOutputStream imageData = new ByteArrayOutputStream();
                final byte[] imageBuffer = new byte[1024 * 4];
                int length;
                /*Write the image content to OutputStream object to write it to file*/
                while ((length = imageStream.read(imageBuffer)) != -1) {
                    imageData.write(imageBuffer, 0, length);
                }
                final byte[] finalImageData = imageData.toByteArray();
                // With a farmer ID, the serial and path come from farmerId and the landDetails
                // fields.
                if (!TextUtils.isEmpty(farmerId)) {
                    if ("C".equalsIgnoreCase(imageType)) {
                        landRecordImageSerialNumber = DatabaseUtils.getLastFarmerLandImageSerialNumberByType(FarmerLandIFetchDetailsActivity.this, farmerId, imageType) + 1;
                        tempImage = new File(fileManager.getFarmerLandCertificateImageFilePath(
                                landDetails.getFarmerId(),
                                landDetails.getCommodity(),
                                landDetails.getLandRecordSerialNumber(),
                                landDetails.getSurveyNo(),
                                landRecordImageSerialNumber
                        ));
                    } else if ("M".equalsIgnoreCase(imageType)) {
                        Utils.addLocationProperties(tempImage, mLastLocation);
                        landRecordImageSerialNumber = DatabaseUtils.getLastFarmerLandImageSerialNumberByType(FarmerLandIFetchDetailsActivity.this, farmerId, imageType) + 1;
                        tempImage = new File(fileManager.getFarmerLandImageFilePath(
                                landDetails.getFarmerId(),
                                landDetails.getCommodity(),
                                landDetails.getLandRecordSerialNumber(),
                                landDetails.getSurveyNo(),
                                landRecordImageSerialNumber
                        ));
                    } else {
                        // An unknown type shows a message and returns before any file or database
                        // write.
                        publishProgress("Unsupported file.");
                        return null;
                    }
                } else {
                    // Without a farmer ID, the serial and path are keyed by ID proof number and
                    // type, and commodity and survey number are taken from the form rather than
                    // from landDetails.
                    if ("C".equalsIgnoreCase(imageType)) {
                        landRecordImageSerialNumber = DatabaseUtils.getLastFarmerLandImageSerialNumberByTypeIdProofNumberAndType(FarmerLandIFetchDetailsActivity.this, idProofNo, idProofType, imageType) + 1;
                        tempImage = new File(fileManager.getFarmerLandCertificateImageFilePathWithIdProofNadType(
                                idProofNo,
                                idProofType,
                                spnCommodity.getSelectedItem().toString(),
                                landDetails.getLandRecordSerialNumber(),
                                edtSurNo.getText().toString().trim(),
                                landRecordImageSerialNumber
                        ));
                    } else if ("M".equalsIgnoreCase(imageType)) {
                        Utils.addLocationProperties(tempImage, mLastLocation);
                        landRecordImageSerialNumber = DatabaseUtils.getLastFarmerLandImageSerialNumberByTypeIdProofNumberAndType(FarmerLandIFetchDetailsActivity.this, idProofNo, idProofType, imageType) + 1;
                        tempImage = new File(fileManager.getFarmerLandImageFilePathByIdProofAndType(
                                idProofNo,
                                idProofType,
                                spnCommodity.getSelectedItem().toString(),
                                landDetails.getLandRecordSerialNumber(),
                                edtSurNo.getText().toString().trim(),
                                landRecordImageSerialNumber
                        ));
                    } else {
                        publishProgress("Unsupported file.");
                        return null;
                    }
                }

                /*Write the image data to the target file*/
                final FileOutputStream fileOutputStream = new FileOutputStream(tempImage.getAbsolutePath());
                fileOutputStream.write(finalImageData);
                fileOutputStream.flush();
                fileOutputStream.close();
                /*Scale the bitmap*/
                try {
                    Utils.scaleBitmap(tempImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Latitude alone is checked because both coordinates are always set together; the
                // source's coordinates are applied to the saved file after it has been written and
                // scaled.
                if (lattitude[0] != -1) {
                    Location location = new Location(LocationManager.GPS_PROVIDER);
                    location.setLatitude(lattitude[0]);
                    location.setLongitude(longitude[0]);
                    Utils.addLocationProperties(tempImage, location);
                }
                // Codes are looked up from the trimmed names; the district lookup needs the state
                // code, so the state must be resolved first.
                stateCode = DatabaseUtils.getStateCodeFromName(FarmerLandIFetchDetailsActivity.this, edtState.getText().toString().trim());
                districtCode = DatabaseUtils.getDistrictCodeFromStateCodeAndDistrictName(FarmerLandIFetchDetailsActivity.this, stateCode, edtDistrict.getText().toString().trim());
                // talukaCode changes only when the model carries a taluka; otherwise the previous
                // save's value is reused.
                if (modelLandDetails != null && modelLandDetails.getTaluka() != null) {
                    talukaCode = modelLandDetails.getTaluka();
                }
                // The row stores the same serial and absolute path as the written file, so the
                // database entry and the file on disk match; it is saved with the modified flag
                // off and today's date in SQLite form.
                ModelLandImageItem imageItem = new ModelLandImageItem(
                        farmerId,
                        spnCommodity.getSelectedItem().toString(),
                        edtSurNo.getText().toString().trim(),
                        landDetails.getSeasonId(),
                        imageType,
                        tempImage.getAbsolutePath(),
                        Utils.getSQLiteDate(Utils.getDate()),
                        false
                ).setIsModified(false)
                        .setSerialNumber(landRecordImageSerialNumber)
                        .setState(stateCode)
                        .setDistrict(districtCode)
                        .setTaluka(talukaCode);
                // ID proof details are stored even when a farmer ID exists, so the item can be
                // matched either way.
                imageItem.setIdProofNo(idProofNo);
                imageItem.setIdProofType(idProofType);
                DatabaseUtils.insertOrUpdateFarmerImageItem(FarmerLandIFetchDetailsActivity.this, imageItem);
                publishProgress("Image saved successfully.");
            } catch (Exception e) {
                // Any failure in copying, writing or the lookups is logged and reported with a
                // single failure message.
                Logger.log(e);
                publishProgress("Image selection failed.");
            }

            // Always returns null; the outcome is shown only through the published messages.
            return null;
        }
    }

}

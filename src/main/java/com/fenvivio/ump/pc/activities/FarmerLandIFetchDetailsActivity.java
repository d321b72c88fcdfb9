/*
 * Holds the state of an Android screen for land record details. Its fields cover form widgets for
 * state, district, taluka, survey number, area, land type, commodity, owner identity and forest
 * land data, plus menu items, preferences and file handling. The class itself is the callback
 * target for a Google Play services client: its connection outcome, a location settings check and
 * location updates all arrive on this object. Widgets, models and listeners are plain instance
 * fields shared by every member of the activity, and each stays null until assigned.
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

public class FarmerLandIFetchDetailsActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ResultCallback<LocationSettingsResult>, LocationListener {
    /**
     * These request codes (9954, 1651 and 200) are distinct, so permission and settings results
     * can be matched back to the request that started them.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 9954;
    protected static final int REQUEST_CHECK_SETTINGS = 1651;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * Holds the most recent location fix kept by the activity; it is null until one is stored, so
     * readers must handle the no-fix case.
     */
    private Location mLastLocation;
    private static final int FATEST_INTERVAL = 1;
    private static final int DISPLACEMENT = 0;
    private static final int PERMISSION_REQUEST_CODE = 200;

    /**
     * Defaults to 0 until set.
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
     * Defaults to 0 until assigned.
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

    private ModelEcropDetails ecropDetails;
    private ImageButton btnfetchDistrict;
    private ImageButton btnfetchTaluka;

    private AutoCompleteTextView edtDistrict;
    private AutoCompleteTextView edtTaluka;
    private AutoCompleteTextView edtState;
    private TextView txtmandal;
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
     */
    private final ArrayList<String> farmerCategoryNameList = new ArrayList<>();

    private ArrayList<ModelCategory> farmerCategoryList = new ArrayList<>();
    private TableRow tblUOM;
    private String id;
    private String idProofType;
    private String idProofNo;

    private String _state;
    private String _district;
    private File tempImage;
    /**
     * Starts false, so any read before assignment sees the false state.
     */
    private boolean ishashed = false;

    private String[] landTypes;
    private ImageButton btnSave;
    private ImageButton btnCancel;
    /**
     * These final fields have no initializer here, so Java requires each to be assigned exactly
     * once during construction; after that they cannot change.
     */
    private final int LAND_TYPE_LEASED_INDEX;

    private final int PICK_IMAGE;
    private final int REQUEST_CAPTURE_IMAGE;
    private AppPreferences pref;
    private MenuItem menuItemEdit;
    private MenuItem menuItemView;
    private MenuItem menuItemNewCertificate;
    private MenuItem menuItemImgages;
    private MenuItem menuItemNewCrop;
    private MenuItem menuItemUpload;
    private String imageType;
    private int landRecordImageSerialNumber;
    private String stateCode;
    private String districtCode;
    private String talukaCode;
    private String farmerId;
    private ModelLandDetails landDetails;
    private String IsPendingLand;
    /**
     * Defaults to false, so the Aadhaar number counts as not valid until this is set to true.
     */
    private boolean isAdharValid;
    private final String isfrom;
    private AlertDialog alertDialog;

    /**
     * Package-private and non-final, these listener fields are null until assigned, so they must
     * be set before being attached to views.
     */
    View.OnFocusChangeListener onStateFocusChangeListener;
    View.OnFocusChangeListener onDistrictFocusChangeListener;
    View.OnFocusChangeListener onTalukaFocusChangeListener;
    View.OnClickListener onCancelClickListener;
    View.OnClickListener onSaveClickListener;
    View.OnClickListener onFetchDistrictClickListener;
    View.OnClickListener onFetchTalukaClickListener;


}

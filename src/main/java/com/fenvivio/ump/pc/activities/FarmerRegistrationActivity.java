/*
 * Holds the state of a farmer registration screen built on AppCompatActivity: the input, label,
 * spinner, row and button widgets, the lists for the category and location choices, the message
 * strings, and the click, focus and selection listeners that get attached to those widgets. The
 * request-code fields and the input filter and broadcast receiver are final and have no
 * initializer, so every constructor must assign each of them exactly once before it finishes. The
 * listener fields are package-private and not final, so they can be reassigned or read by other
 * classes in the same package.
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

/**
 * Implementing OnSMSReceiveListener lets an instance of this activity be passed anywhere that
 * interface is expected, alongside its normal activity lifecycle.
 */
public class FarmerRegistrationActivity extends AppCompatActivity implements OnSMSReceiveListener {

    // Request codes, assigned in the constructor
    private final int PICK_IMAGE;
    /**
     * A final field with no initializer is a compile error unless every constructor path assigns
     * it, and after that it cannot be reassigned.
     */
    private final int REQUEST_CAPTURE_IMAGE;
    private final int PICK_IMAGE_FOR_FARMER_REG;
    private final int REQUEST_CAPTURE_IMAGE_FOR_FARMER_REG;

    private EditText edtFirstName, edtMobileNo, edtIdNumber, edtRationNo, etdAadharNo01, etdAadharNo02, etdAadharNo03, edtAddress, edtVillage,
            edtPincode, edtAge, edtGender, edtPanNo, edtDateOfBirth;

    /**
     * AutoCompleteTextView is an EditText that can show a suggestion dropdown from an adapter
     * while the user types, so these three can accept either typed or picked values.
     */
    private AutoCompleteTextView edtState, edtDistrict, edtTaluka;
    private TextView txtFirstName, txtMobileNo, txtIdNumber, txtRation, txtAddress, txtVillage, txtPincode,
            txtState, txtDistrict, txtTaluka, txtAge, txtGender, txtPanNo, txtDateOfBirth, txtCategory, txtIdType, txtTitleBarText;
    /**
     * A Spinner reports what was picked through an AdapterView.OnItemSelectedListener rather than
     * through a click listener.
     */
    private Spinner spnGender, spnCategory, spnDocType;

    private ImageView imagePhotoInsert;
    private CircleImageView imagePhotoDisplay;

    private TableRow tableRowIdType, tableRowVTC, tblRationNo, tblPanNo, tblDOB;
    private LinearLayout layoutActions,lnAdharNo;

    private ScrollView layoutFarmerdetails;

    private AppPreferences _pref;
    private ImageButton imgDateOfBirth, btnfetchDistrict, btnfetchTaluka, btnfetchPincode;

    private Button btnSave, btnBack, btnCaptureBankDetails,btnCaptureLandDetails, btnScan,
            btnManualReg, btnSync, btnFetchFarmer;
    private ImageButton modifyFarmer, BtnPendingFarmer;
    private RelativeLayout relativeLayoutForImageView;
    private FileManager fileManager;
    private ModelFarmerRegistration _farmerRegistration;
    private int _mode;
    private String _oldIdProofType, _oldIdProofNo, strAge, districtCode, stateCode;
    private File tempImage, deleteTempFile, tempProfileImage;
    private String str_en_ok;
    private String farm_reg_msg_registered_en, farm_reg_msg_already_registered_en;
    /**
     * Two parallel lists are kept: one of full ModelCategory objects and one of plain names, which
     * is the shape a simple string adapter needs.
     */
    private ArrayList<ModelCategory> farmerCategoryList;
    private ArrayList<String> farmerCategoryNameList;
    private ArrayList<ModelLocation> LocationList;
    /**
     * As a static final int this is a compile-time constant, and its value differs from
     * PERMISSION_REQUEST_CODE, so the two request results can be told apart when they come back.
     */
    private static final int MY_CAMERA_PERMISSION_CODE = 100;
    private String str_farmer_registration_mar_lbl_err_first_nm, str_farmer_registration_mar_lbl_err_vil,
            str_farmer_registration_mar_lbl_err_state, str_farmer_registration_mar_lbl_err_dist, str_farmer_registration_mar_lbl_err_taluka,
            str_farmer_registration_mar_lbl_err_id_proof_type,
            str_farmer_registration_mar_lbl_err_category, str_farmer_registration_mar_lbl_err_mob_no, str_spn_en_select,
            str_farmer_registration_mar_lbl_err_id_no, str_farmer_registration_mar_lbl_err_aadhar_length, str_farmer_registration_en_alrt_saved_successfully,
            str_farmer_registration_mar_lbl_err_address, str_farmer_registration_err_gender, str_farmer_registration_mar_lbl_err_mobile_length,
            str_farmer_registration_mar_lbl_err_pincode_length, str_farmer_registration_mar_lbl_err_select_dist, str_farmer_registration_mar_lbl_err_select_state;

    private MenuItem menuItemNew, menuItemView, menuItemUpload, menuItemImgages;
    private String tempProfileImg;

    private static final int PERMISSION_REQUEST_CODE = 200;
    private boolean isFromScan;
    private boolean isAdharValid;
    private String msgToDisplay;
    private String msgForInavlidIFSC;
    private boolean isNewObject;
    private String oldPincode;
    private boolean ishashed;
    /**
     * Being final without an initializer, this must be set in each constructor; as a String its
     * contents can never change after that.
     */
    private final String blockCharacterSet;
    private AlertDialog alertDialog;

    /**
     * No access modifier makes these listener fields visible to any class in the package, and
     * since they are not final they may be replaced after construction.
     */
    View.OnClickListener onBackClickListener;
    View.OnClickListener onScanClickListener;
    View.OnClickListener onFetchDistrictClickListener;
    View.OnClickListener onFetchTalukaClickListener;
    View.OnFocusChangeListener onTalukaFocusChangeListener;
    View.OnFocusChangeListener onDistrictFocusChangeListener;
    View.OnFocusChangeListener onStateFocusChangeListener;
    View.OnFocusChangeListener onPincodeFocusChangeListener;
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
     * Only the reference is final here; whatever this filter checks stays fixed once it is
     * constructed.
     */
    private final InputFilter blockingFilter;
    /**
     * Final like the filter above, so the same receiver object is kept for the whole life of the
     * activity and must be assigned during construction.
     */
    private final BroadcastReceiver mMessageReceiver;
    /**
     * OnItemSelectedListener has two callbacks, onItemSelected and onNothingSelected, and both
     * must be implemented by whatever object is stored here.
     */
    AdapterView.OnItemSelectedListener onDocTYpeClickListener;
    View.OnClickListener onDOBClickListener;
}

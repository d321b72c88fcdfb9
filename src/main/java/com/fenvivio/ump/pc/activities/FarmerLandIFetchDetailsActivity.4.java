/*
 * Shows a land-details form and binds each of its views to a field: survey number, area and land
 * type, owner name, ID type, ID number and mobile number, state, district and taluka, commodity
 * and season, and the forest-land fields. initUI looks up every view and limits what the owner ID
 * field accepts. It hides the save button when the land is pending, attaches the click listeners
 * held in fields, and then calls setUpData. setAutoSuggestAdapters fills the state field with the
 * single state kept in preferences. IsPendingLand and the listener fields must be set before
 * initUI runs, because it reads them at that moment.
 */
package com.fenvivio.ump.pc.activities;

import android.text.InputFilter;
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
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationSettingsResult;
import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.adapters.StateAutoSuggestAdapter;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.filters.AlphaNumericInputFilter;
import com.fenvivio.ump.pc.models.ModelLocation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Also takes Google Play services callbacks for client connection, connection failure, the
 * location-settings check result and location updates.
 */
public class FarmerLandIFetchDetailsActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ResultCallback<LocationSettingsResult>, LocationListener {

    private TextView edtSurNo;
    private EditText edtLandArea;
    private Spinner spnLandType;
    private EditText edtOwnerName;
    private RadioGroup radGrpOwnerIDType;
    private RadioButton radBtnOwnerIDTypeAadhar;
    private RadioButton radBtnOwnerIDTypeVoter;
    private EditText edtOwnerIDNumber;
    private AutoCompleteTextView edtState;
    private AutoCompleteTextView edtDistrict;
    private AutoCompleteTextView edtTaluka;
    private TextView txtmandal;
    private ImageButton btnfetchDistrict;
    private ImageButton btnfetchTaluka;
    private EditText edtOwnerMobileNumber;
    private Spinner spnCommodity;
    private Spinner spnSeason_Id;
    private TextView lblOwnerName;
    private TextView lblOwnerIdType;
    private TextView lblOwnerIDNumber;
    private TextView lblOwnerMobileNumber;
    private LinearLayout lnAdharNo;
    private EditText etdAadharNo01;
    private EditText etdAadharNo02;
    private EditText etdAadharNo03;

    private TableRow tblUOM;
    private TextView lblForestSrNo;
    private TextView lblForestFileNo;
    private TextView lblForestPlotNo;
    private RadioGroup radGrpIsForestLand;
    private RadioButton radBtnIsForestLandYes;
    private RadioButton radBtnIsForestLandNo;
    private EditText edtForestSrNo;
    private EditText edtForestFileNo;
    private EditText edtForestPlotNo;

    private ImageButton btnCancel;
    private ImageButton btnSave;
    private TableRow trOwnerName;
    private TableRow trOwnerIdType;
    private TableRow trOwnerIDNumber;
    private TableRow trOwnerMobileNumber;
    private TableRow trSeasonId;

    /**
     * Source of the user's state, which setAutoSuggestAdapters offers as the only state
     * suggestion.
     */
    private AppPreferences pref;
    /**
     * Compared case-insensitively with "YES" in initUI, so "yes" also hides the save button; null
     * leaves the button visible.
     */
    private String IsPendingLand;

    /**
     * Attached to the state field in setAutoSuggestAdapters; it must hold its value before that
     * call.
     */
    View.OnFocusChangeListener onStateFocusChangeListener;

    /**
     * The click listeners are passed to their buttons by value in initUI, so assigning one of
     * these fields after initUI has run does not reach the button.
     */
    View.OnClickListener onCancelClickListener;

    View.OnClickListener onSaveClickListener;

    View.OnClickListener onFetchDistrictClickListener;

    View.OnClickListener onFetchTalukaClickListener;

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


        // These calls register whatever the listener fields hold at this point. A field that is
        // still null here gives the button a null listener.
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

}

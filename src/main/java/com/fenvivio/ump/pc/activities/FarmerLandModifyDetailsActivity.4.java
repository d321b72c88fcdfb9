/*
 * Holds the form for one farmer land record and its options menu. initUI binds the widgets for
 * survey number, area, state, district, taluka, owner, ID, season, variety and forest-land fields,
 * installs input filters and click listeners, and then calls setUpData. onCreateOptionsMenu shows
 * the photo items only when a landDetails record is held. Choosing edit starts this same activity
 * with mode 937, passing the farmer, location, ID proof, position and record in a Bundle, and then
 * finishes the current instance.
 */
package com.fenvivio.ump.pc.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Menu;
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
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationSettingsResult;
import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.filters.AlphaNumericInputFilter;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Implementing the Play services connection, connection-failure, LocationListener and
 * LocationSettingsResult callback interfaces lets the activity itself be registered wherever those
 * listeners are expected.
 */
public class FarmerLandModifyDetailsActivity extends AppCompatActivity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener, ResultCallback<LocationSettingsResult> {
    private LinearLayout llUnits;
    private EditText edtLandArea;
    private EditText edtSurNo;
    private AutoCompleteTextView edtState;
    private AutoCompleteTextView edtDistrict;
    private AutoCompleteTextView edtTaluka;
    private Spinner spnLandType;
    private Spinner spnSeason_Id;
    private EditText edtOwnerName;
    private RadioGroup radGrpOwnerIDType;
    private RadioButton radBtnOwnerIDTypeAadhar;
    private RadioButton radBtnOwnerIDTypeVoter;
    private EditText edtOwnerIDNumber;
    private Spinner spnVariety;

    private EditText edtOwnerMobileNumber;

    private Spinner spnCommodity;
    private EditText edtForestSrNo;
    private EditText edtForestFileNo;
    private EditText edtForestPlotNo;

    private TextView lblSeasonId;
    private TextView lblOwnerIdType;
    private TextView lblOwnerIDNumber;
    private TextView lblOwnerName;
    private TextView lblOwnerMobileNumber;
    private TextView lblIsForestLand;
    private TextView lblForestSrNo;
    private TextView lblForestFileNo;
    private TextView lblForestPlotNo;

    private TextView txtTotalLand;
    private LinearLayout lnAdharNo;
    private EditText etdAadharNo01, etdAadharNo02, etdAadharNo03;

    private RadioGroup radGrpIsForestLand;
    private RadioButton radBtnIsForestLandYes;
    private RadioButton radBtnIsForestLandNo;

    private TableRow trOwnerName;
    private TableRow trOwnerIdType;
    private TableRow trOwnerIDNumber;
    private TableRow trOwnerMobileNumber;
    private TableRow trSeasonId;
    private TableRow tblRowVariety;
    private TableRow tblUOM;

    private ImageButton btnCancel;
    private ImageButton btnSync;
    private ImageButton btnfetchDistrict;
    private ImageButton btnfetchTaluka;
    private MenuItem menuItemNewCrop, menuItemNewCertificate,
            menuItemView, menuItemEdit, menuItemUpload, menuItemImgages;

    /**
     * Passed under "_ftacid" both to the image viewer and to the edit relaunch.
     */
    private String farmerId;

    /**
     * Passed on the edit relaunch as "_fipt" and "_fipn", so the new instance receives the same ID
     * proof.
     */
    private String idProofType, idProofNo;
    /**
     * Passed on the edit relaunch as "_state" and "_district".
     */
    private String _state, _district;


    /**
     * Starts at 0. onCreateOptionsMenu compares it with 9398, and the edit action relaunches this
     * activity with 937 under "_mode".
     */
    private int mode = 0;

    /**
     * Null means no record is loaded, and onCreateOptionsMenu then hides every photo item. The
     * same object is passed as "_obj" to the viewer and as "_value" on edit.
     */
    private ModelLandDetails landDetails;
    /**
     * Starts at 0 and is passed unchanged as "_position" when the edit action relaunches this
     * activity.
     */
    private int position = 0;
    /**
     * Records the type of the last capture chosen from the menu: "M" for a crop photo, "C" for a
     * certificate.
     */
    private String imageType;

    /**
     * These listener references are read once, in initUI. They must be assigned before initUI
     * runs, because assigning a field later does not reach buttons that already hold the earlier
     * reference.
     */
    View.OnClickListener onCancelClickListener;
    View.OnClickListener onFetchDistrictClickListener;
    View.OnClickListener onFetchTalukaClickListener;
    View.OnClickListener onSyncClickListener;
    /**
     * Used as the only filter on the survey number and owner name fields.
     */
    private final InputFilter blockingFilter;

    /**
     * Must run after the content view holding these ids is set; otherwise findViewById returns
     * null and the first setFilters call throws a NullPointerException.
     */
    private void initUI() {
        txtTotalLand = (TextView) findViewById(R.id.layout_farmer_modify_additional_info_land_mofify_det_req_lbl_total_land_area);
        edtSurNo = (EditText) findViewById(R.id.layout_farmer_modify_additional_info_land_mofify_det_req_edt_surv_no);
        // setFilters replaces the whole filter array, so any filter declared for this field in the
        // layout no longer applies.
        edtSurNo.setFilters(new InputFilter[]{blockingFilter});
        spnSeason_Id = (Spinner) findViewById(R.id.spn_SeasonId);
        edtLandArea = (EditText) findViewById(R.id.layout_farmer_modify_additional_info_land_mofify_det_req_edt_land);
        spnLandType = (Spinner) findViewById(R.id.layout_farmer_modify_additional_info_land_mofify_det_req_spn_lan_type);
        edtOwnerName = (EditText) findViewById(R.id.layout_farmer_modify_additional_info_land_mofify_det_req_edt_land_own_name);
        edtOwnerName.setFilters(new InputFilter[]{blockingFilter});
        radGrpOwnerIDType = (RadioGroup) findViewById(R.id.layout_farmer_modify_additional_info_land_mofify_det_req_radio_grp_id_type);
        radBtnOwnerIDTypeAadhar = (RadioButton) findViewById(R.id.layout_farmer_modify_additional_info_land_mofify_det_req_radio_btn_aadhar);
        radBtnOwnerIDTypeVoter = (RadioButton) findViewById(R.id.layout_farmer_modify_additional_info_land_mofify_det_req_radio_btn_voter);
        edtOwnerIDNumber = (EditText) findViewById(R.id.layout_farmer_modify_additional_info_land_mofify_det_req_edt_land_own_id_no);
        edtState = (AutoCompleteTextView) findViewById(R.id.layout_farmer_modify_additional_info_land_det_reg_edt_state);
        edtDistrict = (AutoCompleteTextView) findViewById(R.id.layout_farmer_modify_additional_info_land_det_reg_edt_dist);
        edtTaluka = (AutoCompleteTextView) findViewById(R.id.layout_farmer_modify_additional_info_land_det_reg_edt_tal);
        btnfetchDistrict = (ImageButton) findViewById(R.id.layout_farmer_modify_additional_info_land_det_reg_btn_dist_fetch_dist);
        btnfetchTaluka = (ImageButton) findViewById(R.id.layout_farmer_modify_additional_info_land_det_reg_btn_tal_fetch_taluka);
        spnVariety = (Spinner) findViewById(R.id.layout_farmer_additional_info_land_det_req_spn_variety);
        tblRowVariety = (TableRow) findViewById(R.id.layout_farmer_additional_info_land_det_row_vareiety);
        llUnits = (LinearLayout) findViewById(R.id.llUnits);

        // Owner ID: alphanumeric, upper case, at most 18 characters, on top of the layout's own filters
        ArrayList<InputFilter> filterList = new ArrayList<>(Arrays.asList(edtOwnerIDNumber.getFilters()));
        filterList.add(0, new AlphaNumericInputFilter());
        filterList.add(1, new InputFilter.AllCaps());
        // Index 3 needs at least one layout filter already in the list, otherwise add throws
        // IndexOutOfBoundsException. With one layout filter F, the order becomes [AlphaNumeric,
        // AllCaps, F, Length(18)], and the filters run in that array order.
        filterList.add(3, new InputFilter.LengthFilter(18));
        // Turns the list back into the array that setFilters expects, keeping the inserted order.
        InputFilter[] filters = filterList.toArray(new InputFilter[filterList.size()]);
        edtOwnerIDNumber.setFilters(filters);

        edtOwnerMobileNumber = (EditText) findViewById(R.id.layout_farmer_modify_additional_info_land_mofify_det_req_edt_land_own_mob_no);
        spnCommodity = (Spinner) findViewById(R.id.layout_farmer_modify_additional_info_land_mofify_det_req_spn_commodity);
        lblOwnerName = (TextView) findViewById(R.id.layout_farmer_modify_additional_info_land_mofify_det_req_lbl_own_name);
        lblOwnerIdType = (TextView) findViewById(R.id.layout_farmer_modify_additional_info_land_mofify_det_req_lbl_id_type);
        lblOwnerIDNumber = (TextView) findViewById(R.id.layout_farmer_modify_additional_info_land_mofify_det_req_lbl_own_id);
        lblOwnerMobileNumber = (TextView) findViewById(R.id.layout_farmer_modify_additional_info_land_mofify_det_req_lbl_own_mob_no);
        lblSeasonId = (TextView) findViewById(R.id.layout_farmer_modify_additional_info_land_mofify_det_req_lbl_season_id);
        lnAdharNo = (LinearLayout) findViewById(R.id.lnAadharNumber);
        etdAadharNo01 = (EditText) findViewById(R.id.layout_aadhar_card_01);
        etdAadharNo02 = (EditText) findViewById(R.id.layout_aadhar_card_02);
        etdAadharNo03 = (EditText) findViewById(R.id.layout_aadhar_card_03);
        tblUOM = (TableRow) findViewById(R.id.tbl_row_farmer_additional_info_modify_UOM);
        lblIsForestLand = (TextView) findViewById(R.id.layout_farmer_modify_additional_info_land_mofify_det_req_lbl_is_forest_land);
        lblForestSrNo = (TextView) findViewById(R.id.layout_farmer_modify_additional_info_land_mofify_det_req_lbl_forest_sr_no);
        lblForestFileNo = (TextView) findViewById(R.id.layout_farmer_modify_additional_info_land_mofify_det_req_lbl_forest_file_no);
        lblForestPlotNo = (TextView) findViewById(R.id.layout_farmer_modify_additional_info_land_mofify_det_req_lbl_forest_plot_no);
        radGrpIsForestLand = (RadioGroup) findViewById(R.id.layout_farmer_modify_additional_info_land_mofify_det_req_radio_grp_is_forest_land);
        radBtnIsForestLandYes = (RadioButton) findViewById(R.id.layout_farmer_modify_additional_info_land_mofify_det_req_radio_grp_modify_is_forest_land_yes);
        radBtnIsForestLandNo = (RadioButton) findViewById(R.id.layout_farmer_modify_additional_info_land_mofify_det_req_radio_grp_modify_is_forest_land_no);
        edtForestSrNo = (EditText) findViewById(R.id.layout_farmer_modify_additional_info_land_mofify_det_req_edt_forest_sr_no);
        edtForestFileNo = (EditText) findViewById(R.id.layout_farmer_modify_additional_info_land_mofify_det_req_edt_forest_file_no);
        edtForestPlotNo = (EditText) findViewById(R.id.layout_farmer_modify_additional_info_land_mofify_det_req_edt_forest_plot_no);
        trOwnerName = (TableRow) findViewById(R.id.layout_farmer_modify_additional_info_land_mofify_det_req_row_own_name);
        trOwnerIdType = (TableRow) findViewById(R.id.layout_farmer_modify_additional_info_land_mofify_det_req_row_own_id_type);
        trOwnerIDNumber = (TableRow) findViewById(R.id.layout_farmer_modify_additional_info_land_mofify_det_req_row_own_id);
        trOwnerMobileNumber = (TableRow) findViewById(R.id.layout_farmer_modify_additional_info_land_mofify_det_req_row_own_mob_no);
        trSeasonId = (TableRow) findViewById(R.id.layout_farmer_modify_additional_info_land_mofify_det_req_row_season_id);
        btnCancel = (ImageButton) findViewById(R.id.layout_farmer_modify_additional_info_land_mofify_det_input_btn_cancel);
        btnSync = (ImageButton) findViewById(R.id.layout_farmer_modify_additional_info_land_mofify_det_input_btn_save);
        // Each button gets the listener reference its field holds right now, and a null field
        // leaves that button with no click handler.
        btnCancel.setOnClickListener(onCancelClickListener);
        btnSync.setOnClickListener(onSyncClickListener);
        btnfetchDistrict.setOnClickListener(onFetchDistrictClickListener);
        btnfetchTaluka.setOnClickListener(onFetchTalukaClickListener);
        // Called last, after every widget field above is bound.
        setUpData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item fields are captured after inflation so the visibility below can be set per
        // record.
        getMenuInflater().inflate(R.menu.menu_farm_land_input_reg, menu);
        menuItemImgages = menu.findItem(R.id.menu_farm_land_reg_capture_image);
        menuItemNewCrop = menu.findItem(R.id.menu_farm_land_reg_capture_img_new_crop);
        menuItemNewCertificate = menu.findItem(R.id.menu_farm_land_reg_capture_img_new_certificate);
        menuItemView = menu.findItem(R.id.menu_farm_land_reg_capture_img_view);
        menuItemUpload = menu.findItem(R.id.menu_farm_land_reg_capture_img_upload);
        menuItemEdit = menu.findItem(R.id.menu_farm_land_reg_edit);
        // With a record loaded, the capture, new crop, new certificate and view items are shown,
        // and upload stays hidden. Without a record, all five are hidden.
        if (landDetails != null) {
            menuItemImgages.setVisible(true);
            menuItemNewCrop.setVisible(true);
            menuItemNewCertificate.setVisible(true);
            menuItemView.setVisible(true);
            menuItemUpload.setVisible(false);
        } else {
            menuItemImgages.setVisible(false);
            menuItemNewCrop.setVisible(false);
            menuItemNewCertificate.setVisible(false);
            menuItemView.setVisible(false);
            menuItemUpload.setVisible(false);
        }

        if (mode == 9398)
            menuItemEdit.setVisible(false);
        else {
            menuItemEdit.setVisible(false);
        }

        // Returns the superclass result instead of true.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_farm_land_reg_capture_img_new_crop:
                // The type is stored in the field before the capture call and passed to it.
                imageType = "M";
                takeNewPhoto(imageType);
                break;
            case R.id.menu_farm_land_reg_capture_img_new_certificate:
                imageType = "C";
                takeNewPhoto(imageType);
                break;
            case R.id.menu_farm_land_reg_capture_img_view:
                // Opens the image viewer for this farmer and record, with "ALL" as the image type.
                Intent intent = new Intent(FarmerLandModifyDetailsActivity.this, ViewFarmerImages.class);
                intent.putExtra("_ftacid", farmerId);
                intent.putExtra("_obj", landDetails);
                intent.putExtra("_imageType", "ALL");
                startActivity(intent);
                break;
            case R.id.menu_farm_land_reg_edit:
                // Starts a new instance of this same activity rather than switching the current
                // one, carrying all the state it needs in the Bundle below.
                Intent intentEdit = new Intent(FarmerLandModifyDetailsActivity.this, FarmerLandModifyDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("_state", _state);
                bundle.putString("_district", _district);
                bundle.putString("_fipt", idProofType);
                bundle.putString("_fipn", idProofNo);
                bundle.putString("_ftacid", farmerId);
                // The new instance receives 937 as its mode and the current position unchanged.
                bundle.putInt("_mode", 937);
                bundle.putInt("_position", position);
                // putSerializable compiles here only because ModelLandDetails is Serializable, and
                // the record is carried as an extra rather than shared with this instance.
                bundle.putSerializable("_value", landDetails);
                intentEdit.putExtras(bundle);
                startActivity(intentEdit);
                // Finishing removes this instance from the back stack, so pressing back from the
                // relaunched screen does not return here.
                finish();

                break;
        }
        // Every item, handled or not, also goes to the superclass, and its result is the value
        // returned.
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Fills and locks a form for modifying one land record of a farmer. setUpData loads the commodity,
 * season and variety spinners and the state, district and taluka names through DatabaseUtils, and
 * prefills the form from landDetails unless mode is 93847. It also attaches focus, selection and
 * check listeners that show, hide, mask or clear the owner-ID and forest fields. It ends by
 * enabling or disabling inputs according to mode. The ishashed flag is shared by all ID focus
 * listeners and marks that the ID fields hold a prefilled masked value, which the first focus
 * wipes. isAdharValid is reset whenever ID input changes.
 */
package com.fenvivio.ump.pc.activities;

import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.models.ModelCommodityGroup;
import com.fenvivio.ump.pc.models.ModelEcropDetails;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.widgets.AsteriskPasswordTransformationMethod;
import java.util.ArrayList;

/**
 * Activity behind the land-modification form; it registers as a Google API client,
 * location-settings and location listener, while setUpData drives the form itself.
 */
public class FarmerLandModifyDetailsActivity extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback<LocationSettingsResult>, LocationListener {

    private ImageButton btnSync;
    private EditText edtSurNo, edtLandArea, edtForestSrNo, edtForestFileNo, edtForestPlotNo;
    private LinearLayout lnAdharNo;
    private ModelLandDetails landDetails;
    private EditText etdAadharNo01, etdAadharNo02, etdAadharNo03, edtOwnerIDNumber, edtOwnerMobileNumber;
    /**
     * isAdharValid is set true only when a stored Aadhar-type ID is prefilled, and any ID focus
     * change or ID-type change resets it; ishashed is true after prefill so the next focus on an
     * ID field clears the masked value instead of letting the user edit it.
     */
    private boolean isAdharValid, ishashed;
    private ImageButton btnfetchDistrict, btnfetchTaluka;
    private Spinner spnCommodity, spnVariety, spnLandType;
    private EditText edtOwnerName;
    private AutoCompleteTextView edtState, edtDistrict, edtTaluka;
    private AppPreferences pref;
    private RadioGroup radGrpOwnerIDType, radGrpIsForestLand;
    private RadioButton radBtnOwnerIDTypeAadhar, radBtnOwnerIDTypeVoter, radBtnIsForestLandYes, radBtnIsForestLandNo;
    private String[] landTypes;
    /**
     * Both flags come from the same pair of image lookups in the prefill branch of setUpData.
     */
    private boolean isCropModificationImageCaptured, isCertificateModificationImageCaptured;
    /**
     * Holds the stored owner document number, read from landDetails when the record is of the
     * third land type.
     */
    private String owneridPrfNo;
    /**
     * Codes that must be set before setUpData runs; the prefill branch replaces each with the
     * stored value when that value is non-empty, and the names shown come from these codes.
     */
    private String districtCode, talukaCode, stateCode;
    /**
     * Selects form behaviour: 93847 skips prefill, 9398 makes everything read-only, 937 locks the
     * land fields but keeps the fetch buttons, and any other value leaves most fields editable.
     */
    private int mode;
    private TextView lblOwnerName, lblOwnerIdType, lblOwnerIDNumber, lblForestSrNo, lblForestFileNo, lblForestPlotNo, lblOwnerMobileNumber;
    private TableRow tblRowVariety, trOwnerName, trOwnerIdType, trOwnerIDNumber, trOwnerMobileNumber;
    private Spinner spnSeason_Id;
/**
 * Set by the season listener once both commodity and season are chosen; the local list of the same
 * name inside setUpData shadows it, so the listener assigns it through the outer-class reference.
 */
private ModelEcropDetails ecropDetails;
    /**
     * Runs in this order: adapters and location fields, ID focus and touch listeners, commodity
     * list, land-type and radio listeners, prefill from landDetails, then per-mode enabling; the
     * prefill relies on the listeners already being in place so checked radios update visibility.
     */
    private void setUpData() {

        setAutoSuggestAdapters();

        // Survey number, commodity, season and location start disabled; the mode branches at the
        // end re-enable some of them, and mode 937 keeps them off.
        edtSurNo.setEnabled(false);
        spnCommodity.setEnabled(false);
        if (spnSeason_Id!=null)
        {spnSeason_Id.setEnabled(false);}

        edtState.setEnabled(false);
        edtDistrict.setEnabled(false);
        edtTaluka.setEnabled(false);
        // Stored state and district win when non-empty, otherwise the current stateCode and
        // districtCode are passed; with no landDetails the current codes are used directly.
        if(landDetails!=null) {
            setLandInputFields(
                    (TextUtils.isEmpty(landDetails.getState()) ? stateCode : landDetails.getState()),
                    (TextUtils.isEmpty(landDetails.getDistrict()) ? districtCode : landDetails.getDistrict()));
        }
        else
        {   setLandInputFields(stateCode,districtCode);}

        // Any focus change on the single ID field invalidates a previous Aadhar check; gaining
        // focus shows plain text and losing focus masks the text with asterisks.
        edtOwnerIDNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                isAdharValid = false;
                if (b) {

                    // First focus on a prefilled (masked) number clears it for fresh entry
                    if (ishashed) {
                        // The clearing covers the three Aadhar boxes and the single field
                        // together, so a masked prefilled value can never be partly edited.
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
                    }
                } else if (!b) {
                    edtOwnerIDNumber.setTransformationMethod(new AsteriskPasswordTransformationMethod());
                }
            }

        });

        // The three Aadhar boxes share the same handler logic; gaining focus either wipes the
        // prefilled masked value (when ishashed) or unmasks all three boxes.
        etdAadharNo01.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                if (view instanceof EditText) {
                    if (b) {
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
                    } else if (!b) {
                        // On focus loss an empty box stays unmasked; a non-empty box masks all
                        // three only when their lengths sum to exactly 12, e.g. 4+4+4 masks while
                        // 4+4+3 = 11 leaves the digits visible.
                        EditText editText = (EditText) view;
                        if (TextUtils.isEmpty(editText.getText().toString())) {
                            editText.setTransformationMethod(null);
                        } else {
                            if (etdAadharNo01.getText().toString().length() +
                                    etdAadharNo02.getText().toString().length() +
                                    etdAadharNo03.getText().toString().length() == 12) {
                                etdAadharNo01.setTransformationMethod(new AsteriskPasswordTransformationMethod());
                                etdAadharNo02.setTransformationMethod(new AsteriskPasswordTransformationMethod());
                                etdAadharNo03.setTransformationMethod(new AsteriskPasswordTransformationMethod());
                            }
                        }
                    }
                }
            }
        });

        // Same behaviour as the first Aadhar box, so focus can move between boxes in any order.
        etdAadharNo02.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                if (view instanceof EditText) {
                    if (b) {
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
                    } else if (!b) {
                        EditText editText = (EditText) view;
                        if (TextUtils.isEmpty(editText.getText().toString())) {
                            editText.setTransformationMethod(null);
                        } else {
                            if (etdAadharNo01.getText().toString().length() +
                                    etdAadharNo02.getText().toString().length() +
                                    etdAadharNo03.getText().toString().length() == 12) {
                                etdAadharNo01.setTransformationMethod(new AsteriskPasswordTransformationMethod());
                                etdAadharNo02.setTransformationMethod(new AsteriskPasswordTransformationMethod());
                                etdAadharNo03.setTransformationMethod(new AsteriskPasswordTransformationMethod());
                            }
                        }
                    }
                }
            }
        });

        // Same behaviour as the other two Aadhar boxes; the 12-character total check is repeated
        // here.
        etdAadharNo03.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                if (view instanceof EditText) {
                    if (b) {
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
                    } else if (!b) {
                        EditText editText = (EditText) view;
                        if (TextUtils.isEmpty(editText.getText().toString())) {
                            editText.setTransformationMethod(null);
                        } else {
                            if (etdAadharNo01.getText().toString().length() +
                                    etdAadharNo02.getText().toString().length() +
                                    etdAadharNo03.getText().toString().length() == 12) {
                                etdAadharNo01.setTransformationMethod(new AsteriskPasswordTransformationMethod());
                                etdAadharNo02.setTransformationMethod(new AsteriskPasswordTransformationMethod());
                                etdAadharNo03.setTransformationMethod(new AsteriskPasswordTransformationMethod());
                            }
                        }
                    }
                }
            }
        });

        // Each touch makes the touched box focusable in touch mode, and returning false lets the
        // EditText still handle the touch itself, so the focus listeners above then fire.
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.setFocusableInTouchMode(true);
                return false;
            }
        };

        etdAadharNo01.setOnTouchListener(touchListener);
        etdAadharNo02.setOnTouchListener(touchListener);
        etdAadharNo03.setOnTouchListener(touchListener);

        // The commodity list holds the group codes of non-market commodities for the current
        // center, with "-Select-" at position 0, so a spinner position i maps to entry i-1 of the
        // database result.
        ArrayList<ModelCommodityGroup> nonMarketCommoditiesByPC = DatabaseUtils.getNonMarketCommoditiesByPC(this, pref.getCenterID());
        ArrayList<String> commodityNameList = new ArrayList<String>();
        // seasonidList is captured by the commodity listener and is cleared and refilled there, so
        // the same list object backs each new season adapter.
        ArrayList<String> seasonidList = new ArrayList<String>();
        seasonidList.add("-Select-");
        commodityNameList.add("-Select-");
        for (ModelCommodityGroup commodityGroup : nonMarketCommoditiesByPC) {
            commodityNameList.add(commodityGroup.getCommodityGroupCode());
        }
        spnCommodity.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item,
                android.R.id.text1, commodityNameList));

        // Position 2 of the land-type spinner shows the owner rows; any other position hides them
        // and clears the owner name, ID, mobile, Aadhar boxes and ID-type choice, so values from
        // an earlier selection are not kept.
        spnLandType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if (i == 2) {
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

                    // Whether the Aadhar boxes or the single ID field appears depends on the
                    // stored document type: "AD" (any case) shows the boxes, anything else,
                    // including a new record, shows the single field.
                    if (landDetails!=null) {
                        if (!TextUtils.isEmpty(landDetails.getOwnerDocType()) && landDetails.getOwnerDocType().equalsIgnoreCase("AD")) {
                            edtOwnerIDNumber.setVisibility(View.GONE);
                            lnAdharNo.setVisibility(View.VISIBLE);
                        } else {
                            edtOwnerIDNumber.setVisibility(View.VISIBLE);
                            lnAdharNo.setVisibility(View.GONE);
                        }
                    }
                    else
                    {        edtOwnerIDNumber.setVisibility(View.VISIBLE);
                        lnAdharNo.setVisibility(View.GONE);}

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
                    radGrpOwnerIDType.clearCheck();

                    lnAdharNo.setVisibility(View.GONE);

                    trOwnerName.setVisibility(View.GONE);
                    trOwnerIDNumber.setVisibility(View.GONE);
                    trOwnerIdType.setVisibility(View.GONE);
                    trOwnerMobileNumber.setVisibility(View.GONE);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Acts only when the checked id matches and the matching child (index 0 for Aadhar, 1 for
        // voter) is really checked; otherwise, as after clearCheck, both ID inputs are hidden.
        radGrpOwnerIDType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                isAdharValid = false;
                if (i == R.id.layout_farmer_modify_additional_info_land_mofify_det_req_radio_btn_aadhar
                        && ((RadioButton) radioGroup.getChildAt(0)).isChecked()) {
                    edtOwnerIDNumber.setText("");
                    lnAdharNo.setVisibility(View.VISIBLE);
                    edtOwnerIDNumber.setVisibility(View.GONE);

                    // The Aadhar boxes are cleared only while enabled, so in the read-only mode
                    // 9398 the prefilled boxes survive an ID-type change.
                    if (etdAadharNo01.isEnabled()) {
                        etdAadharNo01.setText("");
                        etdAadharNo02.setText("");
                        etdAadharNo03.setText("");
                    }

                } else if (i == R.id.layout_farmer_modify_additional_info_land_mofify_det_req_radio_btn_voter
                        && ((RadioButton) radioGroup.getChildAt(1)).isChecked()) {
                    edtOwnerIDNumber.setText("");
                    // The voter ID field accepts general text, unlike the Aadhar boxes.
                    edtOwnerIDNumber.setInputType(InputType.TYPE_CLASS_TEXT);
                    lnAdharNo.setVisibility(View.GONE);
                    edtOwnerIDNumber.setVisibility(View.VISIBLE);
                } else {
                    lnAdharNo.setVisibility(View.GONE);
                    edtOwnerIDNumber.setVisibility(View.GONE);
                }

            }
        });

        // Choosing Yes or No always empties the three forest fields first; Yes shows them with
        // their labels, while No or no choice hides them.
        radGrpIsForestLand.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.layout_farmer_modify_additional_info_land_mofify_det_req_radio_grp_modify_is_forest_land_yes
                        && ((RadioButton) radioGroup.getChildAt(0)).isChecked()) {
                    edtForestSrNo.setText("");
                    edtForestFileNo.setText("");
                    edtForestPlotNo.setText("");
                    lblForestSrNo.setVisibility(View.VISIBLE);
                    lblForestFileNo.setVisibility(View.VISIBLE);
                    lblForestPlotNo.setVisibility(View.VISIBLE);
                    edtForestSrNo.setVisibility(View.VISIBLE);
                    edtForestFileNo.setVisibility(View.VISIBLE);
                    edtForestPlotNo.setVisibility(View.VISIBLE);

                } else if (i == R.id.layout_farmer_modify_additional_info_land_mofify_det_req_radio_grp_modify_is_forest_land_no
                        && ((RadioButton) radioGroup.getChildAt(1)).isChecked()) {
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

        // Every mode except 93847 prefills from landDetails, which must then be non-null because
        // it is read without a check.
        if (mode != 93847) {
            edtSurNo.setText(landDetails.getSurveyNo());
            // The area number is turned into text by string concatenation before being shown.
            edtLandArea.setText(String.format("" + landDetails.getArea()));

            if (!TextUtils.isEmpty(landDetails.getState()))
                stateCode = landDetails.getState();
            if (!TextUtils.isEmpty(landDetails.getDistrict()))
                districtCode = landDetails.getDistrict();
            if (!TextUtils.isEmpty(landDetails.getTaluka()))
                talukaCode = landDetails.getTaluka();

            // Names are looked up from the codes, so the location boxes show names while the codes
            // stay in the fields.
            String stateName = DatabaseUtils.getStateNameFromStateCode(this, stateCode);
            String districtName = DatabaseUtils.getDistrictNameFromDistrictCode(this, stateCode, districtCode);
            String talukaName = DatabaseUtils.getTalukaNameByCode(this, stateCode, districtCode, talukaCode);
            edtState.setText(stateName);
            edtDistrict.setText(districtName);
            edtTaluka.setText(talukaName);
            setUnit(stateCode, districtCode);

            // Selects the stored commodity using the position Utils.getIndex gives for it in the
            // list that starts with "-Select-".
            spnCommodity.setSelection(Utils.getIndex(landDetails.getCommodity(), commodityNameList));


            // If the lookup throws, the exception is swallowed and both stored end dates in
            // preferences keep their earlier values.
            try{
                String[] endDateAndSeasonIdByComm = DatabaseUtils.getLandEndDateAndSeasonIdByComm(this,landDetails.getCommodity());
                pref.setFarmerLandModificationEndDate(endDateAndSeasonIdByComm[0]);
                pref.setFarmerLandRegistrationEndDate(endDateAndSeasonIdByComm[1]);}
            catch (Exception ex){}

            // Builds the season list for the stored commodity so the season spinner has entries
            // before any commodity selection event arrives.
            ArrayList<ModelEcropDetails> ecropDetails = DatabaseUtils.getEcropDetails(this, pref.getCenterID() ,landDetails.getCommodity());
            seasonidList.clear();

            seasonidList.add("-Select-");
            for (ModelEcropDetails commodityGroup : ecropDetails) {
                seasonidList.add(commodityGroup.getSeason_id());
            }
            spnSeason_Id.setAdapter(new ArrayAdapter(this,R.layout.spiner_item,
                    android.R.id.text1, seasonidList));

            // Attached after the initial setSelection; when it runs it reloads end dates, seasons
            // and varieties for the chosen commodity and restores the stored season and variety.
            spnCommodity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    // Position i indexes commodityNameList directly, so position 0 passes
                    // "-Select-" to the lookup; unlike the prefill path this call is not wrapped
                    // in try/catch.
                    String[] endDateAndSeasonIdByComm = DatabaseUtils.getLandEndDateAndSeasonIdByComm(FarmerLandModifyDetailsActivity.this, commodityNameList.get(i));
                    pref.setFarmerLandModificationEndDate(endDateAndSeasonIdByComm[0]);
                    pref.setFarmerLandRegistrationEndDate(endDateAndSeasonIdByComm[1]);


                    // The season adapter is replaced, which resets its selection, so the stored
                    // season is selected again just below when present.
                    ArrayList<ModelEcropDetails> ecropDetails = DatabaseUtils.getEcropDetails(FarmerLandModifyDetailsActivity.this, pref.getCenterID(), spnCommodity.getSelectedItem().toString().trim());
                    seasonidList.clear();
                    seasonidList.add("-Select-");
                    for (ModelEcropDetails commodityGroup : ecropDetails) {
                        seasonidList.add(commodityGroup.getSeason_id());
                    }
                    spnSeason_Id.setAdapter(new ArrayAdapter(FarmerLandModifyDetailsActivity.this,         R.layout.spiner_item,
                            android.R.id.text1, seasonidList));

                    if (!TextUtils.isEmpty(landDetails.getSeasonId())) {
                        spnSeason_Id.setSelection(Utils.getIndex(landDetails.getSeasonId(), seasonidList));
                    }

                    // Varieties are fetched by the commodity group code derived from the selected
                    // commodity and get "-Select-" prepended so positions line up with the other
                    // spinners.
                    ArrayList<String> varietyCodeList = DatabaseUtils.getCommodityGroupVarietyList(FarmerLandModifyDetailsActivity.this,
                            DatabaseUtils.getCommodityGroupCodeFromCommodityCode(FarmerLandModifyDetailsActivity.this, spnCommodity.getSelectedItem().toString()));
                    varietyCodeList.add(0, "-Select-");
                    spnVariety.setAdapter(new ArrayAdapter(
                            FarmerLandModifyDetailsActivity.this, R.layout.layout_settings_spinner_item,
                            R.id.layout_settings_lbl_spinner_item, varietyCodeList));
                    // The selection index is computed against a second list fetched by the
                    // selected commodity text, also headed by "-Select-", after turning the stored
                    // variety code into a name.
                    if (landDetails != null && !TextUtils.isEmpty(landDetails.getVariety())) {
                        ArrayList<String> varietyList = DatabaseUtils.getCommodityGroupVarietyList(FarmerLandModifyDetailsActivity.this,
                                spnCommodity.getSelectedItem().toString());
                        varietyList.add(0, "-Select-");
                        spnVariety.setSelection(Utils.getIndex(DatabaseUtils.getVarietyNameFromCode(FarmerLandModifyDetailsActivity.this,
                                landDetails.getVariety()), varietyList));
                    } else {
                        // With no stored variety, the adapter is swapped for just "-Select-" and
                        // "OTHER", and position 1 (OTHER) is chosen.
                        if (landDetails != null && TextUtils.isEmpty(landDetails.getVariety())) {
                            ArrayList<String> varietyL = new ArrayList<String>();
                            varietyL.add(0, "-Select-");
                            varietyL.add(1, "OTHER");
                            spnVariety.setAdapter(new ArrayAdapter(
                                    FarmerLandModifyDetailsActivity.this, R.layout.layout_settings_spinner_item,
                                    R.id.layout_settings_lbl_spinner_item, varietyL));
                            spnVariety.setSelection(1);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            spnSeason_Id.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    // Position 0 is "-Select-" in both spinners, so crop details and the variety
                    // requirement are only read once a real commodity and season are chosen.
                    if (spnCommodity.getSelectedItemPosition()>0 && spnSeason_Id.getSelectedItemPosition()>0) {
                         FarmerLandModifyDetailsActivity.this.ecropDetails = DatabaseUtils.getEcropAndEcropNormal(FarmerLandModifyDetailsActivity.this,
                                spnCommodity.getSelectedItem().toString(), spnSeason_Id.getSelectedItem().toString());


                        String varietyReqFlag = DatabaseUtils.getIsVarietyReq(FarmerLandModifyDetailsActivity.this,spnCommodity.getSelectedItem().toString(), spnSeason_Id.getSelectedItem().toString());

                        // A "Y" flag (any case) shows the variety row; any other value hides it.
                        if (varietyReqFlag.equalsIgnoreCase("Y"))
                            tblRowVariety.setVisibility(View.VISIBLE);
                        else
                            tblRowVariety.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });


            // The land type is matched against landTypes, which the land-type listener relies on
            // when it reacts to position 2.
            int landtype = Utils.getIndex(landDetails.getLandType(), landTypes);
            spnLandType.setSelection(landtype);

            // Owner name, ID and mobile are prefilled only when the stored land type equals the
            // third entry of landTypes.
            if (landDetails.getLandType().equalsIgnoreCase(landTypes[2])) {
                edtOwnerName.setText(landDetails.getOwnerName());
                String ownerIdType = landDetails.getOwnerDocType();
                owneridPrfNo = landDetails.getOwnerDocNo();

                // Detach the listener so that prefilling does not clear the fields
                radGrpOwnerIDType.setOnCheckedChangeListener(null);
                // "AD" checks the Aadhar radio and fills the three boxes from the masked number
                // split into 4-character pieces, while "ID" checks the voter radio and shows the
                // single field.
                if (ownerIdType.equalsIgnoreCase("AD")) {
                    ((RadioButton) findViewById(R.id.layout_farmer_modify_additional_info_land_mofify_det_req_radio_btn_aadhar)).setChecked(true);

                    String[] splitedString = splitByNumber(Utils.getMaskedAadharNumber(), 4);
                    etdAadharNo01.setText(splitedString[0]);
                    etdAadharNo02.setText(splitedString[1]);
                    etdAadharNo03.setText(splitedString[2]);
                    lnAdharNo.setVisibility(View.VISIBLE);
                    edtOwnerIDNumber.setVisibility(View.GONE);
                    // The prefilled number is accepted as valid until the user focuses an ID field
                    // or changes the ID type.
                    isAdharValid = true;
                } else if (ownerIdType.equalsIgnoreCase("ID")) {
                    ((RadioButton) findViewById(R.id.layout_farmer_modify_additional_info_land_mofify_det_req_radio_btn_voter)).setChecked(true);
                    lnAdharNo.setVisibility(View.GONE);
                    edtOwnerIDNumber.setVisibility(View.VISIBLE);
                }
                // The re-attached listener only compares ids, so it has no isChecked test and no
                // branch for a cleared group; it clears the Aadhar boxes only while they are
                // enabled.
                radGrpOwnerIDType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i) {
                        isAdharValid = false;
                        if (i == R.id.layout_farmer_modify_additional_info_land_mofify_det_req_radio_btn_aadhar) {
                            edtOwnerIDNumber.setText("");
                            lnAdharNo.setVisibility(View.VISIBLE);
                            edtOwnerIDNumber.setVisibility(View.GONE);
                            if (etdAadharNo01.isEnabled()) {
                                etdAadharNo01.setText("");
                                etdAadharNo02.setText("");
                                etdAadharNo03.setText("");
                            }

                        } else if (i == R.id.layout_farmer_modify_additional_info_land_mofify_det_req_radio_btn_voter) {
                            edtOwnerIDNumber.setText("");
                            edtOwnerIDNumber.setInputType(InputType.TYPE_CLASS_TEXT);
                            lnAdharNo.setVisibility(View.GONE);
                            edtOwnerIDNumber.setVisibility(View.VISIBLE);
                        }
                    }
                });

                // The single field gets the masked value whatever the document type, so both ID
                // inputs hold a masked value until the first focus clears them.
                edtOwnerIDNumber.setText(Utils.getMaskedAadharNumber());

                // For "AD" the boxes are refilled and shown in every mode, and for "ID" the single
                // field is shown.
                if (ownerIdType.equalsIgnoreCase("AD") && mode == 9398) {
                    String[] splitedString = splitByNumber(Utils.getMaskedAadharNumber(), 4);
                    etdAadharNo01.setText(splitedString[0]);
                    etdAadharNo02.setText(splitedString[1]);
                    etdAadharNo03.setText(splitedString[2]);

                    lnAdharNo.setVisibility(View.VISIBLE);
                    edtOwnerIDNumber.setVisibility(View.GONE);
                } else if (ownerIdType.equalsIgnoreCase("AD") && mode != 9398) {
                    String[] splitedString = splitByNumber(Utils.getMaskedAadharNumber(), 4);
                    etdAadharNo01.setText(splitedString[0]);
                    etdAadharNo02.setText(splitedString[1]);
                    etdAadharNo03.setText(splitedString[2]);
                    lnAdharNo.setVisibility(View.VISIBLE);
                    edtOwnerIDNumber.setVisibility(View.GONE);
                } else if (ownerIdType.equalsIgnoreCase("ID")) {
                    lnAdharNo.setVisibility(View.GONE);
                    edtOwnerIDNumber.setVisibility(View.VISIBLE);
                }

                edtOwnerMobileNumber.setText(landDetails.getMobileNo());
            }

            // The forest listener is live here, so checking Yes first clears and shows the forest
            // fields; the stored serial, file and plot numbers must therefore be set after the
            // check.
            if (landDetails.isForestLand()) {
                ((RadioButton) findViewById(R.id.layout_farmer_modify_additional_info_land_mofify_det_req_radio_grp_modify_is_forest_land_yes)).setChecked(true);
                edtForestSrNo.setText(landDetails.getForestSerialNumber());
                edtForestFileNo.setText(landDetails.getFileNumber());
                edtForestPlotNo.setText(landDetails.getPlotNumber());
            } else {
                ((RadioButton) findViewById(R.id.layout_farmer_modify_additional_info_land_mofify_det_req_radio_grp_modify_is_forest_land_no)).setChecked(true);
            }

            // Set last so the focus listeners treat the ID fields as holding masked prefilled
            // data.
            ishashed = true;
            // True when either the first lookup or the pending lookup finds a match for type "M"
            // and this record's farmer, commodity, survey number, season and location.
            isCropModificationImageCaptured =
                    DatabaseUtils.getIsModifiedImageCapturedForLand(this, landDetails.getFarmerId(), "M", landDetails.getCommodity(), landDetails.getSurveyNo(), landDetails.getSeasonId(), landDetails.getState(), landDetails.getDistrict(), landDetails.getTaluka())
                            || DatabaseUtils.getIsModifiedImageCapturedForLandInPending(this, landDetails.getFarmerId(), "M", landDetails.getCommodity(), landDetails.getSurveyNo(), landDetails.getSeasonId(), landDetails.getState(), landDetails.getDistrict(), landDetails.getTaluka());

            isCertificateModificationImageCaptured =
                    DatabaseUtils.getIsModifiedImageCapturedForLand(this, landDetails.getFarmerId(), "M", landDetails.getCommodity(), landDetails.getSurveyNo(), landDetails.getSeasonId(), landDetails.getState(), landDetails.getDistrict(), landDetails.getTaluka())
                            || DatabaseUtils.getIsModifiedImageCapturedForLandInPending(this, landDetails.getFarmerId(), "M", landDetails.getCommodity(), landDetails.getSurveyNo(), landDetails.getSeasonId(), landDetails.getState(), landDetails.getDistrict(), landDetails.getTaluka());

        }
        else{
            // In mode 93847 the owner name is forced to upper case and capped at 40 characters,
            // and landDetails may be null, so it is checked before use.
            edtOwnerName.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(40)});
            if (landDetails != null&&landDetails.getLandType().equalsIgnoreCase(landTypes[2])) {
                if (landDetails.getOwnerDocType()!=null&& landDetails.getOwnerDocType().equalsIgnoreCase("AD")) {

                    lnAdharNo.setVisibility(View.VISIBLE);
                    edtOwnerIDNumber.setVisibility(View.GONE);
                }
                else if (landDetails.getOwnerDocType()!=null&&landDetails.getOwnerDocType().equalsIgnoreCase("ID")) {
                    edtOwnerIDNumber.setInputType(InputType.TYPE_CLASS_TEXT);
                    lnAdharNo.setVisibility(View.GONE);
                    edtOwnerIDNumber.setVisibility(View.VISIBLE);
                }}

        }

        // Mode 9398 disables every input, the radio groups and the fetch buttons and hides the
        // sync button while keeping its layout space.
        if (mode == 9398) {

            edtSurNo.setEnabled(false);
            edtLandArea.setEnabled(false);
            spnCommodity.setEnabled(false);
            spnVariety.setEnabled(false);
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
            btnSync.setVisibility(View.INVISIBLE);

            // Owner-ID visibility is set again from the stored type after disabling, since
            // disabled radios cannot be changed to correct it.
            edtOwnerName.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(40)});
            if (landDetails != null&&landDetails.getLandType().equalsIgnoreCase(landTypes[2])) {
                if (landDetails.getOwnerDocType()!=null&& landDetails.getOwnerDocType().equalsIgnoreCase("AD")) {
                    lnAdharNo.setVisibility(View.VISIBLE);
                    edtOwnerIDNumber.setVisibility(View.GONE);
                }
                else if (landDetails.getOwnerDocType()!=null&&landDetails.getOwnerDocType().equalsIgnoreCase("ID")) {
                    edtOwnerIDNumber.setInputType(InputType.TYPE_CLASS_TEXT);
                    lnAdharNo.setVisibility(View.GONE);
                    edtOwnerIDNumber.setVisibility(View.VISIBLE);
                }}


            // Keeps the ID fields marked as masked prefilled data in read-only mode.
            ishashed = true;

        } else if (mode == 937) {
            edtLandArea.setEnabled(false);
            edtSurNo.setEnabled(false);
            spnCommodity.setEnabled(false);
            spnSeason_Id.setEnabled(false);
            spnVariety.setEnabled(false);

            edtState.setEnabled(false);
            edtDistrict.setEnabled(false);
            edtTaluka.setEnabled(false);
            btnfetchDistrict.setEnabled(true);
            btnfetchTaluka.setEnabled(true);
        } else {
            // Other modes, including 93847, make land, owner, forest and location inputs editable;
            // commodity and season stay disabled from the start of setUpData and variety stays
            // disabled here.
            edtSurNo.setEnabled(true);
            edtLandArea.setEnabled(true);
            spnVariety.setEnabled(false);
            spnLandType.setEnabled(true);
            edtOwnerName.setEnabled(true);
            radGrpOwnerIDType.setEnabled(true);
            radBtnOwnerIDTypeAadhar.setEnabled(true);
            radBtnOwnerIDTypeVoter.setEnabled(true);
            edtOwnerIDNumber.setEnabled(true);
            edtOwnerMobileNumber.setEnabled(true);
            etdAadharNo01.setEnabled(true);
            etdAadharNo02.setEnabled(true);
            etdAadharNo03.setEnabled(true);
            edtForestSrNo.setEnabled(true);
            edtForestFileNo.setEnabled(true);
            edtForestPlotNo.setEnabled(true);

            edtState.setEnabled(true);
            edtDistrict.setEnabled(true);
            edtTaluka.setEnabled(true);

            btnfetchDistrict.setEnabled(true);
            btnfetchTaluka.setEnabled(true);
        }
    }
}

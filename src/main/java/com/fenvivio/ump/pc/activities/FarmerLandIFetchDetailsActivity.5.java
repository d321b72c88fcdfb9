/*
 * Sets up a farmer's land-detail form. It fills the location fields, builds commodity and season
 * spinners from the local database, and wires listeners that show, hide and clear the owner and
 * forest-land fields. It masks the Aadhaar digits and enables or disables inputs according to
 * mode. setUpData needs the views, pref, landDetails, landTypes, mode and the location codes to be
 * assigned before it runs. A commodity choice drives the season list and the stored end dates, and
 * a season choice then loads ecropDetails. The focus, radio and populate code all share the flags
 * isAdharValid and ishashed.
 */
package com.fenvivio.ump.pc.activities;

import android.text.InputFilter;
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

public class FarmerLandIFetchDetailsActivity extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        ResultCallback<LocationSettingsResult>, LocationListener {

    private String id;
    private AppPreferences pref;

    /**
     * Reset to false whenever an owner ID field gains focus or the ID type changes; set to true
     * only when a loaded record with doc type "AD" is shown.
     */
    private boolean isAdharValid;
    /**
     * Record being shown or edited; when it is null, the location fields fall back to stateCode
     * and districtCode.
     */
    private ModelLandDetails landDetails;
    /**
     * Assigned only by the season listener, and only when both the commodity and season spinners
     * hold a real entry rather than the placeholder.
     */
    private ModelEcropDetails ecropDetails;

    private TextView edtSurNo;
    private EditText edtLandArea, edtForestSrNo, edtForestFileNo, edtForestPlotNo;
    private TextView lblForestSrNo, lblForestFileNo, lblForestPlotNo;

    private RadioGroup radGrpIsForestLand;
    private RadioButton radBtnIsForestLandYes, radBtnIsForestLandNo;

    private Spinner spnCommodity, spnSeason_Id;

    private AutoCompleteTextView edtState, edtDistrict, edtTaluka;

    private Spinner spnLandType;

    private RadioButton radBtnOwnerIDTypeAadhar, radBtnOwnerIDTypeVoter;
    private RadioGroup radGrpOwnerIDType;

    private EditText edtOwnerName, edtOwnerIDNumber, edtOwnerMobileNumber;
    private TextView lblOwnerName, lblOwnerIdType, lblOwnerIDNumber, lblOwnerMobileNumber;

    private TableRow trOwnerName, trOwnerIDNumber, trOwnerIdType, trOwnerMobileNumber;

    private EditText etdAadharNo01, etdAadharNo02, etdAadharNo03;

    /**
     * True once loaded values have been written into the ID fields. While it is true, the first
     * focus on any owner ID field wipes all four ID fields and removes masking, so loaded masked
     * text is replaced rather than edited in place.
     */
    private boolean ishashed = false;

    private ImageButton btnSave, btnfetchDistrict, btnfetchTaluka;

    /**
     * The entry at index 2 is the land type that needs owner name, ID type, ID number and mobile.
     * The land type listener checks spinner position 2 for the same purpose, so the adapter order
     * must match this array.
     */
    private String[] landTypes;
    /**
     * Used as location fallbacks when landDetails lacks them, and overwritten from landDetails in
     * the populate branch.
     */
    private String stateCode, districtCode, talukaCode;

    private LinearLayout lnAdharNo;

    /**
     * 93847 skips loading landDetails into the form; 9398 makes the whole form read-only and hides
     * save; any other value locks location and owner fields but leaves commodity, season and
     * forest choice editable.
     */
    private int mode;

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
                if (!TextUtils.isEmpty(landDetails.getSeasonId())) {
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
                if (position == 2) {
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
        if (mode != 93847) {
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

            if (landDetails.getLandType().equalsIgnoreCase(landTypes[2])) {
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
                if (idType.equalsIgnoreCase("AD") && mode == 9398) {
                    String[] splitByNumber = splitByNumber(Utils.getMaskedAadharNumber(), 4);
                    etdAadharNo01.setText(splitByNumber[0]);
                    etdAadharNo02.setText(splitByNumber[1]);
                    etdAadharNo03.setText(splitByNumber[2]);
                    lnAdharNo.setVisibility(View.VISIBLE);
                    edtOwnerIDNumber.setVisibility(View.GONE);
                } else if (idType.equalsIgnoreCase("AD") && mode != 9398) {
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
            if (landDetails != null && landDetails.getLandType().equalsIgnoreCase(landTypes[2])) {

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
        if (mode == 9398) {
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
            if (landDetails != null && landDetails.getLandType().equalsIgnoreCase(landTypes[2])) {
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
}

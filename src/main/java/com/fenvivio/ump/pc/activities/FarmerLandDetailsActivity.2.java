package com.fenvivio.ump.pc.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.sms.OnSMSReceiveListener;
import com.fenvivio.ump.pc.models.ModelBankDetails;
import com.fenvivio.ump.pc.models.ModelCommodityGroup;
import com.fenvivio.ump.pc.models.ModelDistrictMandal;
import com.fenvivio.ump.pc.models.ModelEcropDetails;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.security.AdharAuthentication;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;

import java.util.ArrayList;

/**
 * Screen for fetching a farmer's land details. It collects commodity, season, location and
 * identifiers in a dialog and hands them to LandDetailActivity. It also receives SMS callbacks
 * through OnSMSReceiveListener.
 */
public class FarmerLandDetailsActivity extends AppCompatActivity implements OnSMSReceiveListener{

    private EditText edtIdNo,edtState,edt_khata_no,edt_survey_no,edtMobileNo;
    private Spinner spnDocType,spnCommodity,spnSeasonId,spn_district,spn_mandal,spn_village;
    private TextView txt_doc_type;
    private LinearLayout linear_doc_type;

    private String _idProofNumber,_idProofType,_state,_district,_farmerId,_id;
    private ArrayList<ModelLandDetails> _landDetails;
    private int _mode;
    private ModelEcropDetails ecropDetails;
    private AppPreferences preferences;



    /**
     * Builds and shows the fetch-land dialog. District, mandal and village spinners cascade, and
     * so do commodity and season. The Add button opens LandDetailActivity only after isValid
     * passes, dismissing the dialog first.
     */
    private void showFetchLandDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clearing these flags lets the EditTexts inside the dialog take focus and raise the soft
        // keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setContentView(R.layout.fetch_land_dialog);
        dialog.show();

        edtState = (EditText) dialog.findViewById(R.id.edt_state);
        edtIdNo = (EditText) dialog.findViewById(R.id.edt_doc_no);
        spnDocType = (Spinner) dialog.findViewById(R.id.spinner_doctype);
        txt_doc_type = (TextView)dialog.findViewById(R.id.txt_doc_type);
        linear_doc_type = (LinearLayout) dialog.findViewById(R.id.linear_doc_type);
        edtMobileNo = (EditText) dialog.findViewById(R.id.edt_mobile_no);
        spnCommodity = (Spinner) dialog.findViewById(R.id.spinner_commodity);
        spn_district = (Spinner) dialog.findViewById(R.id.spn_district);
        spn_mandal = (Spinner) dialog.findViewById(R.id.spn_mandal);
        spn_village = (Spinner) dialog.findViewById(R.id.spn_village);
        spnSeasonId = (Spinner) dialog.findViewById(R.id.spinner_season_id);
        edt_survey_no = (EditText) dialog.findViewById(R.id.edt_survey_no);
        edt_khata_no = (EditText)dialog.findViewById(R.id.edt_khata_no);
        Button btnAdd = (Button) dialog.findViewById(R.id.btn_submit);

        Utils.setFieldMandatory((TextView)dialog.findViewById(R.id.tvLabelState));
        Utils.setFieldMandatory((TextView)dialog.findViewById(R.id.tvLabelCommodity));
        Utils.setFieldMandatory((TextView)dialog.findViewById(R.id.tvLabelSeasonId));
        Utils.setFieldMandatory((TextView)dialog.findViewById(R.id.txt_doc_type));
        Utils.setFieldMandatory((TextView)dialog.findViewById(R.id.tvLabelDistrict));
        Utils.setFieldMandatory((TextView)dialog.findViewById(R.id.tvLabelTaluka));
        Utils.setFieldMandatory((TextView)dialog.findViewById(R.id.tvLabelVillage));

        String[] docType = getResources().getStringArray(R.array.doc_type);
        ArrayAdapter<String> adapterDocType = new ArrayAdapter<String>(this, R.layout.spiner_item, android.R.id.text1, docType);
        spnDocType.setAdapter(adapterDocType);
        // Position 1 is preselected, so the input type and 12-character limit set below match what
        // the Aadhar branch of the doc type listener applies.
        spnDocType.setSelection(1);
        edtIdNo.setInputType(InputType.TYPE_CLASS_NUMBER);
        edtIdNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});

        //populate spn Districts
        final ArrayList<String> listdistricts = new ArrayList<>();
        ArrayList<ModelDistrictMandal> listDistMandals = DatabaseUtils.getAllDistrictList(this);
        // Index 0 is always the "-Select-" placeholder, here and in the mandal and village lists.
        // Every "position == 0" check in the listeners and in isValid treats it as "nothing
        // chosen".
        listdistricts.add(0,"-Select-");
        if (listDistMandals.size() > 0){
            for (ModelDistrictMandal objModel : listDistMandals){
                listdistricts.add(objModel.getDistrictname());
            }
        }
        ArrayAdapter<String> adapterdist = new ArrayAdapter<String>(this, R.layout.spiner_item, android.R.id.text1, listdistricts);
        spn_district.setAdapter(adapterdist);
        //populate spn mandals
        final ArrayList<String> listmandals = new ArrayList<>();
        listmandals.add(0,"-Select-");
        ArrayAdapter<String> adaptermand = new ArrayAdapter<String>(this, R.layout.spiner_item, android.R.id.text1, listmandals);
        spn_mandal.setAdapter(adaptermand);
        //populate spn villages
        final ArrayList<String> listvillages = new ArrayList<>();
        listvillages.add(0,"-Select-");
        ArrayAdapter<String> adaptervillage = new ArrayAdapter<String>(this, R.layout.spiner_item, android.R.id.text1, listvillages);
        spn_village.setAdapter(adaptervillage);
        //spn district listener
        spn_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Returning the district to the placeholder clears survey and khata numbers and
                // resets both dependent lists. This stops a stale mandal or village surviving a
                // district reset.
                if (spn_district.getSelectedItemPosition() == 0){
                    edt_survey_no.setText("");
                    edt_khata_no.setText("");
                    listmandals.clear();
                    listmandals.add(0,"-Select-");
                    adaptermand.notifyDataSetChanged();
                    listvillages.clear();
                    listvillages.add(0,"-Select-");
                    adaptervillage.notifyDataSetChanged();
                }
                // The mandal list is rebuilt from the database for the chosen district name. If
                // the district has no mandals, only the placeholder remains.
                if (spn_district.getSelectedItemPosition() > 0){
                    listmandals.clear();
                    listmandals.add(0,"-Select-");
                    String districtname = spn_district.getSelectedItem().toString().trim();
                    ArrayList<ModelDistrictMandal> listDistMandals = DatabaseUtils.getMandalList(FarmerLandDetailsActivity.this,districtname);
                    if (listDistMandals.size() > 0){
                        for (ModelDistrictMandal objModel : listDistMandals){
                            listmandals.add(objModel.getMandalname());
                            adaptermand.notifyDataSetChanged();
                        }
                    }
                }else if (spn_district.getSelectedItemPosition() > 0 && !TextUtils.isEmpty(spn_district.getSelectedItem().toString())
                        && spn_mandal.getSelectedItemPosition() > 0 && !TextUtils.isEmpty(spn_mandal.getSelectedItem().toString())){
                    executeFetchVillage(spn_village,adaptervillage, listvillages,FarmerLandDetailsActivity.this,spn_district.getSelectedItem().toString(),spn_mandal.getSelectedItem().toString());
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        //mandal listener
        spn_mandal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Villages are fetched only when both district and mandal hold real, non-empty
                // choices.
                if (spn_district.getSelectedItemPosition() > 0 && !TextUtils.isEmpty(spn_district.getSelectedItem().toString())
                        && spn_mandal.getSelectedItemPosition() > 0 && !TextUtils.isEmpty(spn_mandal.getSelectedItem().toString()))
                {
                    executeFetchVillage(spn_village,adaptervillage, listvillages,FarmerLandDetailsActivity.this,spn_district.getSelectedItem().toString(),spn_mandal.getSelectedItem().toString());
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // preferences must already be initialised before this dialog is shown. It is read here for
        // the state code and below for the center ID.
        edtState.setText(DatabaseUtils.getStateNameFromStateCode(this,preferences.getStateCode()));

        final ArrayList<ModelCommodityGroup> listCommodity = DatabaseUtils.getNonMarketCommoditiesByPC(this,preferences.getCenterID());
        final ArrayList<String> commodityNameList = new ArrayList<>();
        final ArrayList<String> seasonidList = new ArrayList<>();
        seasonidList.add("-Select-");
        commodityNameList.add("-Select-");
        for (ModelCommodityGroup commodityGroup : listCommodity)
            commodityNameList.add(commodityGroup.getCommodityGroupCode());

        spnDocType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (spnDocType.getSelectedItem().toString().equalsIgnoreCase("Aadhar")) {
                    txt_doc_type.setText("Aadhar Card");
                    edtIdNo.setText("");
                    edtIdNo.setInputType(InputType.TYPE_CLASS_NUMBER);
                    edtIdNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                    linear_doc_type.setVisibility(View.VISIBLE);
                } else if (spnDocType.getSelectedItem().toString().equalsIgnoreCase("Voter")) {
                    txt_doc_type.setText("Voter Card");
                    edtIdNo.setText("");
                    edtIdNo.setInputType(InputType.TYPE_CLASS_TEXT);
                    edtIdNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                    linear_doc_type.setVisibility(View.VISIBLE);
                } else {
                    linear_doc_type.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayAdapter<String> adapterCommodity = new ArrayAdapter<String>(this,
                R.layout.spiner_item,android.R.id.text1,commodityNameList);
        spnCommodity.setAdapter(adapterCommodity);
        spnCommodity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // This also runs for position 0 ("-Select-"), because a spinner fires
                // onItemSelected for its initial selection. The lookup then uses the placeholder
                // text.
                String endDate = DatabaseUtils.getLandModificationEndDateByComm(FarmerLandDetailsActivity.this, commodityNameList.get(position));
                preferences.setFarmerLandModificationEndDate(endDate);

                ArrayList<ModelEcropDetails> objEcropDetails = DatabaseUtils.getEcropDetails(FarmerLandDetailsActivity.this,
                        preferences.getCenterID(),spnCommodity.getSelectedItem().toString().trim());
                seasonidList.clear();
                seasonidList.add("-Select-");
                for (ModelEcropDetails details : objEcropDetails){
                    seasonidList.add(details.getSeason_id());
                }
                // A fresh adapter is set on every commodity change, which puts the season spinner
                // back on "-Select-". The user must pick a season again for the new commodity.
                spnSeasonId.setAdapter(new ArrayAdapter<String>(FarmerLandDetailsActivity.this,R.layout.spiner_item,android.R.id.text1,seasonidList));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spnSeasonId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (spnCommodity.getSelectedItemPosition() > 0 && spnSeasonId.getSelectedItemPosition() > 0){
                    // ecropDetails is only assigned once both commodity and season are real
                    // choices, not position 0. isValid relies on that: it reads ecropDetails only
                    // after rejecting position 0 for both spinners.
                    ecropDetails = DatabaseUtils.getEcropAndEcropNormal(FarmerLandDetailsActivity.this,spnCommodity.getSelectedItem().toString(),
                            spnSeasonId.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValid()){
                    dialog.dismiss();
                    Intent intent = new Intent(FarmerLandDetailsActivity.this, LandDetailActivity.class);

                    // Position 1 is sent as "AD" and position 2 as "ID". Any other position sends
                    // no DOC_TYPE extra at all.
                    if(spnDocType.getSelectedItemPosition() == 1)
                        intent.putExtra("DOC_TYPE", "AD");
                    else if(spnDocType.getSelectedItemPosition() == 2)
                        intent.putExtra("DOC_TYPE", "ID");

                    intent.putExtra("ID_NO", edtIdNo.getText().toString());
                    // This value comes from the "_fipn" extra read in handleIntent, not from the
                    // number typed in the dialog. It is null if that extra was absent.
                    intent.putExtra("HASHED_ID_NO", _idProofNumber);
                    intent.putExtra("ID_PROOF_TYPE", "AD");
                    intent.putExtra("MOBILE_NO", edtMobileNo.getText().toString());
                    intent.putExtra("COMMODITY", spnCommodity.getSelectedItem().toString());
                    intent.putExtra("season_id", spnSeasonId.getSelectedItem().toString());
                    intent.putExtra("FARMER_ID",_farmerId);

                    intent.putExtra("district_name",spn_district.getSelectedItem().toString());
                    intent.putExtra("mandal_name",spn_mandal.getSelectedItem().toString());
                    intent.putExtra("village_name",spn_village.getSelectedItem().toString());
                    intent.putExtra("survey_no",edt_survey_no.getText().toString().trim());
                    intent.putExtra("khata_no",edt_khata_no.getText().toString().trim());

                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so the user sees only one message
     * dialog at a time. The order is commodity, season, land eligibility, district, mandal,
     * village, then identifiers.
     */
    private boolean isValid() {
        boolean _isvalid = true;
        String idno = edtIdNo.getText().toString();
        int selectedid = spnDocType.getSelectedItemPosition();

        if (spnCommodity.getSelectedItemPosition() == 0) {
            DialogUtils.getSimpleDialog(this, "Fetch Land Details", "Please select commodity").show();
            return false;
        }
        else if (spnSeasonId.getSelectedItemPosition() == 0) {
            DialogUtils.getSimpleDialog(this, "Fetch Land Details", "Please select Season Id").show();
            return false;
        }
        else if (spnSeasonId.getSelectedItemPosition() > 0 && !ecropDetails.isE_crop() && !ecropDetails.isE_crop_normal_land()){
            DialogUtils.getSimpleDialog(this, "Fetch Land Details", "Fetch land is not allowed for this commodity.!! Please Add the land using Add Land").show();
            return false;
        }
        else if (spn_district.getSelectedItemPosition() == 0) {
            DialogUtils.getSimpleDialog(this, "Fetch Land Details", "Please select District").show();
            return false;
        }
        else if (spn_district.getSelectedItemPosition() > 0 && spn_mandal.getSelectedItemPosition() == 0) {
            DialogUtils.getSimpleDialog(this, "Fetch Land Details", "Please select Mandal / Taluka").show();
            return false;
        }
        else if (spn_district.getSelectedItemPosition() > 0 && spn_mandal.getSelectedItemPosition() > 0 && spn_village.getSelectedItemPosition() == 0) {
            DialogUtils.getSimpleDialog(this, "Fetch Land Details", "Please select Village").show();
            return false;
        }
        // At least one of survey number, khata number or ID number must be filled. Fields that
        // contain only whitespace count as empty for survey and khata, but not for the ID number.
        if(TextUtils.isEmpty(edt_survey_no.getText().toString().trim()) && TextUtils.isEmpty(edt_khata_no.getText().toString().trim())
                && TextUtils.isEmpty(edtIdNo.getText().toString())){
            DialogUtils.getSimpleDialog(this, R.string.app_name, getString(R.string.str_survey_no_error)).show();
            return false;
        }
        else if(TextUtils.isEmpty(edtIdNo.getText().toString()) == false && selectedid == 1 && idno.length() != 12) {
            //invalid aadhar
            DialogUtils.getSimpleDialog(this, "Fetch Land Details", getResources().getString(R.string.str_farmer_registration_en_lbl_err_incorrect_aadhar_len)).show();
            return false;
        }
        else if(selectedid == 1 && TextUtils.isEmpty(edtIdNo.getText().toString()) == false && !AdharAuthentication.authenticateAadharNumber(edtIdNo.getText().toString())) {
            //invalid aadhar
            DialogUtils.getSimpleDialog(this, "Fetch Land Details", "Please enter valid Aadhar No").show();
            return false;
        }

        return _isvalid;
    }

    /**
     * Copies farmer and ID-proof extras into fields. When there are no extras, those fields keep
     * their previous values and only the mode is set.
     */
    private void handleIntent(Intent intent) {
        Bundle args = intent.getExtras();

        if(args != null) {
            _landDetails = (ArrayList<ModelLandDetails>) args.get("_obj");
            _idProofNumber = (String) args.get("_fipn");
            _idProofType = (String) args.get("_fipt");
            _state = (String) args.get("_state");
            _district = (String) args.get("_district");
            _farmerId = (String) args.get("_ftacid");
            _id = (String) args.get("_id");

            // The mode depends only on whether the "_obj" list was passed. Missing extras give the
            // same mode as a missing list.
            if(_landDetails == null)
                _mode = 93847;
            else
                _mode = 937;
        }
        else {
            _mode = 93847;
        }
    }

    /**
     * Sends bank details only when the network is available and, under the "U" approval flag,
     * after bank images have been captured.
     */
    private void syncBankDetails(ModelBankDetails _obj1, ModelFarmerRegistration _obj2) {

        // Counts captured images of type "BD" for this farmer and ID proof. The count is only used
        // when the upload approval flag is "U".
        int Imagecount = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(this,_idProofNumber,_idProofType
                ,"BD",_farmerId);

        // Without a network connection nothing is synced and only a message is shown.
        if (Utils.isNetworkAvailable(this)) {
            // With flag "U", at least one bank image must exist before syncing. Any other flag
            // value syncs without checking images.
            if(preferences.getDocumentUploadApprovalFalg().equalsIgnoreCase("U")) {
                if (Imagecount == 0) {
                    DialogUtils.getSimpleDialog(this, R.string.app_name, "Please Capture Images of Bank").show();
                } else {
                    executeSyncBankDetailsProcess(_obj1,_obj2);
                }
            }else {
                executeSyncBankDetailsProcess(_obj1,_obj2);
            }
        }else {
            DialogUtils.getSimpleDialog(this, R.string.str_farmer_bank_details_en_title,
                    "No network available.").show();
        }
    }

}

/*
 * Activity screen for editing one stored land record of a farmer. It checks the form, works out
 * whether anything differs from the stored record, and sends the change up over the network. The
 * fields keep the record being edited together with the farmer's identity keys, which every
 * database lookup here uses. Saving goes one of two ways: if the farmer record itself is marked
 * modified, its farmer document upload runs first with the land details passed along; otherwise
 * only the land record's image upload runs. The back key returns result code 9423 with no data.
 */
package com.fenvivio.ump.pc.activities;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationSettingsResult;
import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.security.AdharAuthentication;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;

public class FarmerLandModifyDetailsActivity extends AppCompatActivity implements
	    GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback<LocationSettingsResult>, LocationListener {

    /**
     * Together with idProofType and farmerId, this is the key passed to DatabaseUtils to load the
     * farmer and that farmer's land list.
     */
    private String idProofNo;
    private String idProofType;
    private String farmerId;
    /**
     * When Aadhar is the chosen owner ID type, isValid needs this to be exactly 12 characters
     * after trimming.
     */
    private String id_number;

    /**
     * Caches a successful Aadhar authentication so isValid does not run it again; the 12-character
     * check on id_number resets it to false.
     */
    private boolean isAdharValid;

    /**
     * The stored record that checkIfModified compares against; its season ID also feeds the
     * duplicate check in isValid.
     */
    private ModelLandDetails landDetails;
    /**
     * Passed with the three location codes to isSurveyNoCommodityExists in isValid.
     */
    private int position;
    private String stateCode;
    private String districtCode;
    private String talukaCode;

    private Spinner spnCommodity;
    private Spinner spnLandType;

    private AutoCompleteTextView edtState;
    private AutoCompleteTextView edtDistrict;
    private AutoCompleteTextView edtTaluka;


    private EditText edtSurNo;
    private EditText edtLandArea;
    private RadioGroup radGrpOwnerIDType;
    private EditText etdAadharNo01;
    private EditText etdAadharNo02;
    private EditText etdAadharNo03;
    private EditText edtOwnerIDNumber;
    private EditText edtOwnerName;
    private EditText edtOwnerMobileNumber;
 private RadioGroup radGrpIsForestLand;
    private EditText edtForestSrNo;
    private EditText edtForestFileNo;
    private EditText edtForestPlotNo;








    /**
     * The area field must hold a parseable number here, because Double.parseDouble throws on an
     * empty string or a lone ".". Values are compared after parsing, so "2.50" and a stored 2.5
     * count as equal.
     */
    private boolean checkIfModified() {
        int selectedIDRadio = radGrpIsForestLand.getCheckedRadioButtonId();

        // True when the record was never synced, is already flagged modified, or any compared
        // field differs. Owner fields count only when the stored record has an owner document
        // number. Stored type "AD" must still have the Aadhar radio checked, and only for Leased
        // land; stored type "ID" must still have the voter radio checked. Name and mobile are
        // compared ignoring case. A change to the forest flag in either direction counts, and the
        // three forest numbers are compared only when the stored record is forest land.
        if(!landDetails.isSynced()
                || landDetails.isModified()
                || (
                Double.parseDouble(edtLandArea.getText().toString()) != landDetails.getArea()
                        || !(spnLandType.getSelectedItem().toString().equalsIgnoreCase(landDetails.getLandType())))
                || (spnLandType.getSelectedItem().toString().equalsIgnoreCase("Leased")
                    && !TextUtils.isEmpty(landDetails.getOwnerDocNo())
                    && landDetails.getOwnerDocType().equalsIgnoreCase("AD")
                    && radGrpOwnerIDType.getCheckedRadioButtonId()!=R.id.layout_farmer_modify_additional_info_land_mofify_det_req_radio_btn_aadhar)
                || (!TextUtils.isEmpty(landDetails.getOwnerDocNo())
                    && landDetails.getOwnerDocType().equalsIgnoreCase("ID")
                    && radGrpOwnerIDType.getCheckedRadioButtonId()!=R.id.layout_farmer_modify_additional_info_land_mofify_det_req_radio_btn_voter)
                || (!TextUtils.isEmpty(landDetails.getOwnerDocNo())
                    && !edtOwnerMobileNumber.getText().toString().equalsIgnoreCase(landDetails.getMobileNo()))
                || (!TextUtils.isEmpty(landDetails.getOwnerDocNo())
                    && !edtOwnerName.getText().toString().equalsIgnoreCase(landDetails.getOwnerName()))
                || (!landDetails.isForestLand() && (selectedIDRadio == R.id.layout_farmer_modify_additional_info_land_mofify_det_req_radio_grp_modify_is_forest_land_yes))
                || (landDetails.isForestLand() && selectedIDRadio != R.id.layout_farmer_modify_additional_info_land_mofify_det_req_radio_grp_modify_is_forest_land_yes)
                || (landDetails.isForestLand() && (!edtForestSrNo.getText().toString().equalsIgnoreCase(landDetails.getForestSerialNumber())
                    || !edtForestFileNo.getText().toString().equalsIgnoreCase(landDetails.getFileNumber())
                    || !edtForestPlotNo.getText().toString().equalsIgnoreCase(landDetails.getPlotNumber()))
                )
                ){
            return true;
        }
        return false;


    }

    /**
     * A modified farmer can only be sent with a modified "ID" image, found in either the captured
     * or the pending store; without one, an error dialog is shown and nothing is uploaded.
     */
    private void checkModifyfarmerOrSyncLandRecord(ModelLandDetails landDetails) {

        ModelFarmerRegistration farmerRegistration = DatabaseUtils.getFarmerFromDB(this, idProofNo, idProofType,farmerId);

        //check if farmer is modified before performing sync or modify of farmer
        if(farmerRegistration.isModified()){
            if(DatabaseUtils.getIsModifiedImageCaptured(this, farmerRegistration.getFarmerTacId(),"ID")
                    || DatabaseUtils.getIsModifiedImageCapturedInPending(this, farmerRegistration.getFarmerTacId(),"ID")){
                // Both uploads need the network; when it is down, only a dialog is shown and no
                // state changes.
                if(Utils.isNetworkAvailable(FarmerLandModifyDetailsActivity.this)) {
                    //need to sync or modify created/modified farmer
                    executeFarmerDocumenUploadImageTask(farmerRegistration, landDetails);
                }else{
                    DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.str_farmer_land_modify_details_en_title, R.string.app_err_network_unavailable).show();
                }

            }else{
                DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.str_farmer_land_modify_details_en_title, R.string.err_farm_Modification_image_not_captured).show();

            }

        }else{
            if(Utils.isNetworkAvailable(FarmerLandModifyDetailsActivity.this)) {
                // performSyncModifyLandDetails checks the network again before it uploads.
                performSyncModifyLandDetails(landDetails);
            }else{
                DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.str_farmer_land_modify_details_en_title, R.string.app_err_network_unavailable).show();
            }
        }

    }

    /**
     * Runs the checks in a fixed order, shows a dialog for only the first failure, and returns
     * true only when every check passes. Area is the outer branch: an empty or "." area skips
     * every later check and ends at the land area message.
     */
    private boolean isValid() {

        boolean isValidForm = false;

        if(TextUtils.isEmpty(edtSurNo.getText().toString())){
            DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_modify_details_en_title, R.string.str_farmer_land_details_en_err_surv_no).show();
        }else if(spnCommodity.getSelectedItemPosition()==0){
            DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_modify_details_en_title, R.string.str_farmer_land_details_en_err_comm).show();
        }else if(TextUtils.isEmpty(edtState.getText().toString().trim())){
            DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_modify_details_en_title, R.string.str_farmer_land_details_en_err_land_state).show();
        }else if(TextUtils.isEmpty(edtDistrict.getText().toString().trim())){
            DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_modify_details_en_title, R.string.str_farmer_land_details_en_err_land_dist).show();
        }else if(!TextUtils.isEmpty(edtLandArea.getText().toString().trim()) && !edtLandArea.getText().toString().equals(".")){
            // Empty and "." are already ruled out, so this parse sees real input; for example
            // "0.0" parses to 0 and gets the "valid area" message.
            if(Double.parseDouble(edtLandArea.getText().toString().trim()) == 0){
                DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_modify_details_en_title, "Please enter valid area.").show();
            }else if(TextUtils.isEmpty(edtTaluka.getText().toString().trim())){
                DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_modify_details_en_title, R.string.str_farmer_land_details_en_err_land_taluka).show();
            }else if(spnLandType.getSelectedItemPosition()==0){
                // A record with no season ID is checked against an empty string, so null never
                // reaches the duplicate lookup.
                DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_modify_details_en_title, R.string.str_farmer_land_details_en_err_land_type).show();
            }else if(isSurveyNoCommodityExists(DatabaseUtils.getFarmerLandDetails(this, idProofNo, idProofType,farmerId),
                    edtSurNo.getText().toString(), spnCommodity.getSelectedItem().toString(),
                    (!TextUtils.isEmpty(landDetails.getSeasonId()))? landDetails.getSeasonId() : "", position,
                    stateCode, districtCode, talukaCode)){

                DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_details_en_title, "Commodity and Survey Number already exists for this State, District and Taluka.").show();
            }else if(radGrpIsForestLand.getCheckedRadioButtonId()==-1) {
                DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_details_en_title, "Please select option for forest land available or not.").show();
            }else if(radGrpIsForestLand.getCheckedRadioButtonId()==R.id.layout_farmer_modify_additional_info_land_mofify_det_req_radio_grp_modify_is_forest_land_yes
                    && TextUtils.isEmpty(edtForestSrNo.getText().toString())){

                DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_details_en_title, "Please enter forest land serial number.").show();
            }else if(radGrpIsForestLand.getCheckedRadioButtonId()==R.id.layout_farmer_modify_additional_info_land_mofify_det_req_radio_grp_modify_is_forest_land_yes
                    && TextUtils.isEmpty(edtForestFileNo.getText().toString())){

                DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_details_en_title, "Please enter forest land file number.").show();
            }else if(radGrpIsForestLand.getCheckedRadioButtonId()==R.id.layout_farmer_modify_additional_info_land_mofify_det_req_radio_grp_modify_is_forest_land_yes
                    && TextUtils.isEmpty(edtForestPlotNo.getText().toString())){

                DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_details_en_title, "Please enter forest land plot number.").show();
            //Only for Leased land type
            }else if(spnLandType.getSelectedItemPosition()==2){

                // Position 2 is the land type treated as Leased. Only here must the owner name, ID
                // type, ID number and mobile be filled.
                int selectedID = radGrpOwnerIDType.getCheckedRadioButtonId();
                // When nothing is checked this is a lookup for -1, but the button is only read
                // after the selectedID == -1 branch has been passed.
                RadioButton selectedRadioBtn = (RadioButton) findViewById(selectedID);

                if(TextUtils.isEmpty(edtOwnerName.getText().toString().trim())){
                    DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_modify_details_en_title, R.string.str_farmer_land_details_en_err_own_name).show();
                }else if(selectedID==-1){
                    DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_modify_details_en_title, R.string.str_farmer_land_details_en_err_own_id_type).show();
                }else if(selectedRadioBtn.getText().toString().equalsIgnoreCase("Voter") && TextUtils.isEmpty(edtOwnerIDNumber.getText().toString().trim())){
                    DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_modify_details_en_title, R.string.str_farmer_land_details_en_err_own_id_num).show();
                }else if(TextUtils.isEmpty(edtOwnerMobileNumber.getText().toString().trim())){
                    DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_modify_details_en_title, R.string.str_farmer_land_details_en_err_own_mob_num).show();

                }else if(edtOwnerMobileNumber.getText().toString().trim().length()<10){
                    // Needs at least 10 characters after trimming; no upper limit is checked here.
                    DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.str_farmer_land_modify_details_en_title, R.string.str_farmer_registration_en_lbl_err_incorrect_mob_len).show();

                }else{
                    if(selectedID==R.id.layout_farmer_modify_additional_info_land_mofify_det_req_radio_btn_aadhar){

                        if(!isAdharValid){
                            // The three Aadhar fields are joined into one number before
                            // authentication, which runs only while no earlier attempt has
                            // succeeded.
                            isAdharValid = AdharAuthentication.authenticateAadharNumber(etdAadharNo01.getText().toString()+etdAadharNo02.getText().toString()+etdAadharNo03.getText().toString());
                        }

                        // The length rule reads id_number, not the three joined fields; failing it
                        // clears the cached result so the next attempt authenticates again.
                        if(TextUtils.isEmpty(id_number) || (id_number.trim().length()!=12)){
                            isAdharValid = false;
                            DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_modify_details_en_title, R.string.str_farmer_registration_en_lbl_err_incorrect_aadhar_len).show();
                        }else if(!isAdharValid){
                            DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_modify_details_en_title, R.string.str_farmer_registration_en_lbl_err_invalid_aadhar).show();
                        }else{
                            isValidForm = true;
                        }
                    }else{
                        // Voter ID: the number was already required to be non-empty above, so
                        // nothing is left to check.
                        isValidForm = true;

                    }
                }
            }else {
                // Any land type other than position 2 skips the owner checks entirely.
                isValidForm = true;
            }
        }else{
            DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_modify_details_en_title, R.string.str_farmer_land_details_en_err_land_area).show();
        }

        return isValidForm;


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Code 9423 with no data intent tells the caller the screen was left by the back key;
            // super.onKeyDown still runs afterwards.
            setResult(9423, null);
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Has its own network check, so it is safe to call directly as well as from
     * checkModifyfarmerOrSyncLandRecord, which checks first.
     */
    private void performSyncModifyLandDetails(ModelLandDetails landDetails) {

        if(Utils.isNetworkAvailable(FarmerLandModifyDetailsActivity.this)){
            executeUploadImageTask(landDetails);
        }else{
            DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.str_farmer_land_modify_details_en_title, R.string.app_err_network_unavailable).show();
        }

    }



}

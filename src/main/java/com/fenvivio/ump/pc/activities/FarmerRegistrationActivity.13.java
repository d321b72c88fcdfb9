/*
 * Picks, for one language code, which string resources label the farmer registration screen and
 * which text later messages will use. setupDataLanguageSpecific writes each label straight into a
 * Button or TextView field. It copies each message into a String field, so other code in the
 * activity can show that message without looking it up again. Codes 1 and -1 both choose English
 * resources, code 2 chooses the resources whose names carry "mar", and any other code changes
 * nothing. The view fields must already point at views before the method runs, and the method must
 * run again after a language change because the copied strings do not follow it.
 */
package com.fenvivio.ump.pc.activities;

import android.widget.Button;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.listeners.sms.OnSMSReceiveListener;

/**
 * Holds the view fields of the farmer registration screen and a helper that applies the
 * labels, messages and error strings for the selected language.
 */
public class FarmerRegistrationActivity extends AppCompatActivity implements OnSMSReceiveListener {

    /**
     * Buttons whose captions are set per language. Every branch that runs calls setText on each of
     * them, so a null one throws NullPointerException and stops the rest of the labels and
     * messages from being applied.
     */
    private Button btnBack, btnScan, btnManualReg, btnFetchFarmer, btnSave, btnSync, btnCaptureBankDetails,
            btnCaptureLandDetails;
    /**
     * Field labels of the form. Like the buttons, they must be assigned before
     * setupDataLanguageSpecific is called, because every branch that runs calls setText on all of
     * them, txtCategory included.
     */
    private TextView txtTitleBarText, txtFirstName, txtMobileNo, txtIdType, txtIdNumber, txtState, txtDistrict,
            txtTaluka, txtVillage, txtAddress, txtPincode, txtPanNo, txtRation, txtAge, txtGender, txtDateOfBirth,
            txtCategory;

    /**
     * Message and prompt text kept for the current language. The names do not tell you the
     * content: a field containing "mar" or "en" holds whichever language was chosen last. For
     * example, str_spn_en_select holds the str_spn_mar_select resource after a call with 2. All
     * these fields start as null and stay null until a branch assigns them.
     */
    private String str_spn_en_select, str_farmer_registration_mar_lbl_err_aadhar_length, str_farmer_registration_err_gender,
            str_farmer_registration_mar_lbl_err_select_state,
            str_farmer_registration_mar_lbl_err_select_dist, str_farmer_registration_mar_lbl_err_mob_no, str_farmer_registration_mar_lbl_err_dist,
            str_farmer_registration_mar_lbl_err_vil, str_farmer_registration_mar_lbl_err_taluka, str_farmer_registration_mar_lbl_err_address,
            str_farmer_registration_mar_lbl_err_state, str_farmer_registration_en_alrt_saved_successfully, str_farmer_registration_mar_lbl_err_first_nm,
            str_farmer_registration_mar_lbl_err_id_proof_type, str_farmer_registration_mar_lbl_err_id_no,
            str_farmer_registration_mar_lbl_err_mobile_length, str_farmer_registration_mar_lbl_err_pincode_length,
            farm_reg_msg_registered_en, farm_reg_msg_already_registered_en, msgForInavlidIFSC,
            str_farmer_registration_mar_lbl_err_category, strAge;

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
            if (language == 1) {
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
            } else if (language == 2) {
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

}

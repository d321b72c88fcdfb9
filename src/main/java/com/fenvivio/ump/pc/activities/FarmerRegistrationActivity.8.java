/*
 * Validates the farmer registration form held by this activity. It checks text fields, spinners
 * and profile-image state one rule at a time, and shows a titled dialog for a rule that fails.
 * isValid picks one of three rule sets: a saved, unsynced record taken from a scan, a saved,
 * unsynced record entered by hand, or a new registration when _mode is 934. A synced record, or a
 * new registration in any other mode, passes with no checks. Flags read from AppPreferences switch
 * the profile image, date of birth, PAN and category rules on or off, and the error texts come
 * from the activity's String fields.
 */
package com.fenvivio.ump.pc.activities;

import android.text.TextUtils;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import androidx.appcompat.app.AppCompatActivity;
import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.listeners.sms.OnSMSReceiveListener;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import java.io.File;

/**
 * Activity owning the registration form. Validation reads widget state directly through the fields
 * below; ModelFarmerRegistration is consulted only for whether a record exists and whether it is
 * synced.
 */
public class FarmerRegistrationActivity extends AppCompatActivity implements OnSMSReceiveListener {

    /**
     * Text inputs read by isValid. edtGender is checked as text only in the scan rule set, while
     * the other two rule sets use spnGender.
     */
    private EditText edtFirstName, edtAge, edtMobileNo, edtIdNumber, edtGender, edtPincode, edtVillage, edtAddress, edtPanNo, edtDateOfBirth;
    /**
     * Location inputs, which must be non-blank after trimming wherever they are checked. The
     * manual rule set skips them entirely when the age flag is on.
     */
    private AutoCompleteTextView edtState, edtDistrict, edtTaluka;
    /**
     * The existing record, if any. Null selects the new-registration rules, a synced record skips
     * all checks, and an unsynced one selects the scan or manual rules.
     */
    private ModelFarmerRegistration _farmerRegistration;
    /**
     * The Aadhaar number split over three inputs. isValid joins them untrimmed and requires the
     * joined length to be 12 when document type position 1 is chosen.
     */
    private EditText etdAadharNo01, etdAadharNo02, etdAadharNo03;

    /**
     * Supplies the camera, age-visibility and category flags that turn individual rules on and
     * off.
     */
    private AppPreferences _pref;

    /**
     * Position 0 of the gender, document-type and category spinners means no choice. Document type
     * position 1 selects the three-part Aadhaar rules, and any higher position selects the single
     * ID-number rules.
     */
    private Spinner spnGender, spnDocType, spnCategory;
    /**
     * Message shown when the age is empty or zero.
     */
    private String strAge;

    /**
     * Only the value 934 enables checks for a new registration. Any other value makes isValid
     * return true when no record exists.
     */
    private int _mode;
    /**
     * Chooses the scan rule set for an unsynced record, which has no age or pincode rule, reads
     * gender as text and has no minimum ID length.
     */
    private boolean isFromScan;
    /**
     * Either this file or the tempProfileImg string satisfies the profile-image rule when the
     * camera flag is on.
     */
    private File tempProfileImage;
    private String tempProfileImg;

    /**
     * Localised error messages shown by isValid. The order of the rules, not these texts, decides
     * which message the user sees.
     */
    private String
            str_farmer_registration_mar_lbl_err_first_nm,
            str_farmer_registration_mar_lbl_err_mob_no,
            str_farmer_registration_mar_lbl_err_state, str_farmer_registration_mar_lbl_err_dist, str_farmer_registration_mar_lbl_err_vil,
            str_farmer_registration_mar_lbl_err_address, str_farmer_registration_err_gender, str_farmer_registration_mar_lbl_err_id_proof_type,
            str_farmer_registration_mar_lbl_err_id_no,
            str_farmer_registration_mar_lbl_err_aadhar_length,
            str_farmer_registration_mar_lbl_err_mobile_length,
            str_farmer_registration_mar_lbl_err_pincode_length,
            str_farmer_registration_mar_lbl_err_category,
            str_farmer_registration_mar_lbl_err_taluka;



    /**
     * Returns true when the form passes the rules for the current state. Each failed rule shows a
     * dialog titled farm_reg_title, and within each else-if chain only the first failing rule
     * reports, so the user corrects one field per attempt.
     */
    private boolean isValid() {
        boolean valid = true;
        // Built once for every branch from untrimmed parts. For example, "1234", "5678" and "901 "
        // give length 12 and pass the length rule, while "1234", "5678" and "901" give 11 and
        // fail.
        String aadharNo = etdAadharNo01.getText().toString() + etdAadharNo02.getText().toString() + etdAadharNo03.getText().toString();

        if (_farmerRegistration != null) {
            // A record that is already synced is accepted as is, without reading any widget.
            if (_farmerRegistration.isSynced()) {
                return valid;
            } else {
                // A value of -1 is AdapterView.INVALID_POSITION and, like 0, is treated below as
                // no document type chosen.
                int docType = spnDocType.getSelectedItemPosition();

                if (isFromScan) {
                    if (TextUtils.isEmpty(edtFirstName.getText().toString().trim())) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_first_nm).show();
                        valid = false;
                    } else if (TextUtils.isEmpty(edtMobileNo.getText().toString().trim())) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_mob_no).show();
                        // Returning here, instead of setting valid, skips the date of birth and
                        // PAN block below. Failures that only set valid fall through to that
                        // block, so a second dialog can follow the first.
                        return false;
                    } else if (edtMobileNo.getText().toString().trim().length() < 10) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_mobile_length).show();
                        valid = false;
                    }  else if (TextUtils.isEmpty(edtGender.getText().toString())) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_err_gender).show();
                        valid = false;
                    } else if (docType == -1 || docType == 0) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_id_proof_type).show();
                        return false;
                    } else if (docType > 1 && TextUtils.isEmpty(edtIdNumber.getText().toString().trim())) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_id_no).show();
                        return false;
                    } else if (docType == 1 && aadharNo.length() != 12) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, "Please enter 12 digit aadhar no.").show();
                        valid = false;
                    } else if (TextUtils.isEmpty(edtState.getText().toString().trim())) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_state).show();
                        valid = false;
                    } else if (TextUtils.isEmpty(edtDistrict.getText().toString().trim())) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_dist).show();
                        valid = false;
                    } else if (TextUtils.isEmpty(edtTaluka.getText().toString().trim())) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_taluka).show();
                        valid = false;
                    } else if (TextUtils.isEmpty(edtVillage.getText().toString().trim())) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_vil).show();
                        valid = false;
                    } else if (TextUtils.isEmpty(edtAddress.getText().toString().trim())) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_address).show();
                        valid = false;
                    } else if (_pref.getCategoryMadnetaryFlag() && spnCategory.getSelectedItemPosition() == 0) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_category).show();
                        valid = false;
                    } else {
                        valid = true;
                    }

                    // Date of birth and PAN are checked even after an earlier failure
                    if (_pref.getFarmerAgeVisibilityFlag()) {
                        // When a date of birth is present, an empty PAN returns the current
                        // result. PAN is therefore optional, but a failure from the chain above
                        // still yields false.
                        if (TextUtils.isEmpty(edtDateOfBirth.getText().toString().trim())) {
                            DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, "Please select date of birth").show();
                            valid = false;
                        } else if (edtPanNo.getText() == null || TextUtils.isEmpty(edtPanNo.getText().toString().trim())) {
                            return valid;
                        } else if (!Utils.isValidPan(edtPanNo.getText().toString().trim())) {
                            DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, "Please enter valid PAN No").show();
                            valid = false;
                        }
                    }
                } else {

                    // Manual entry of an unsynced record, with stricter length rules than the scan
                    // rule set.
                    if (TextUtils.isEmpty(edtFirstName.getText().toString().trim())) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_first_nm).show();
                        valid = false;
                    } else if (TextUtils.isEmpty(edtMobileNo.getText().toString().trim())) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_mob_no).show();
                        valid = false;
                    } else if (edtMobileNo.getText().toString().trim().length() != 10) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_mobile_length).show();
                        valid = false;
                    } else if (TextUtils.isEmpty(edtAge.getText().toString()) || (!TextUtils.isEmpty(edtAge.getText().toString()) && Integer.parseInt(edtAge.getText().toString()) == 0)) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, strAge).show();
                        valid = false;
                    } else if (spnGender.getSelectedItemPosition() == 0) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_err_gender).show();
                        valid = false;
                    } else if (docType == -1 || docType == 0) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_id_proof_type).show();
                        return false;
                    } else if (docType == 1 && TextUtils.isEmpty(etdAadharNo01.getText().toString().trim())) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_id_no).show();
                        valid = false;
                    } else if (docType == 1 && TextUtils.isEmpty(etdAadharNo02.getText().toString().trim())) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_id_no).show();
                        valid = false;
                    } else if (docType == 1 && TextUtils.isEmpty(etdAadharNo03.getText().toString().trim())) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_id_no).show();
                        valid = false;
                    } else if (docType == 1 && aadharNo.length() != 12) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_aadhar_length).show();
                        valid = false;
                    } else if (docType > 1 && TextUtils.isEmpty(edtIdNumber.getText().toString().trim())) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_id_no).show();
                        valid = false;
                    } else if (docType > 1 && !TextUtils.isEmpty(edtIdNumber.getText().toString().trim()) && edtIdNumber.getText().toString().trim().length() < 8) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, "Voter Id should contain 8 characters.").show();
                        valid = false;
                    } else if (edtPincode.getText().toString().trim().length() != 6) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_pincode_length).show();
                        valid = false;
                    } else {
                        valid = true;
                    }

                    // With the age flag set, location and category are not checked here
                    if (_pref.getFarmerAgeVisibilityFlag()) {
                        if (TextUtils.isEmpty(edtDateOfBirth.getText().toString().trim())) {
                            DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, "Please select date of birth").show();
                            valid = false;
                        } else if (edtPanNo.getText() == null || TextUtils.isEmpty(edtPanNo.getText().toString().trim())) {
                            return valid;
                        } else if (!Utils.isValidPan(edtPanNo.getText().toString().trim())) {
                            DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, "Please enter valid PAN No").show();
                            valid = false;
                        }
                    } else if (TextUtils.isEmpty(edtState.getText().toString().trim())) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_state).show();
                        valid = false;
                    } else if (TextUtils.isEmpty(edtDistrict.getText().toString().trim())) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_dist).show();
                        valid = false;
                    } else if (TextUtils.isEmpty(edtTaluka.getText().toString().trim())) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_taluka).show();
                        valid = false;
                    }else if (TextUtils.isEmpty(edtAddress.getText().toString().trim())) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_address).show();
                        valid = false;
                    } else if (_pref.getCategoryMadnetaryFlag() && spnCategory.getSelectedItemPosition() == 0) {
                        DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_category).show();
                        valid = false;
                    }
                    // Returns from inside the manual rule set. The final return of the method is
                    // reached only by the scan and new-registration paths.
                    return valid;
                }
            }
        } else {
            // With no saved record, any mode other than 934 is accepted without checks.
            if (_mode != 934) {
                return valid;
            } else {
                int docType = spnDocType.getSelectedItemPosition();

                // When the camera flag is set, either a profile image file or a non-empty image
                // string is enough. This rule comes first, so a missing photo is reported before
                // any field.
                if (_pref.getIsCameraFlagForRegistration() && tempProfileImage == null && TextUtils.isEmpty(tempProfileImg)) {
                    DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, "Please select Profile Image").show();
                    valid = false;
                } else if (TextUtils.isEmpty(edtFirstName.getText().toString().trim())) {
                    DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_first_nm).show();
                    valid = false;
                } else if (TextUtils.isEmpty(edtMobileNo.getText().toString().trim())) {
                    DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_mob_no).show();
                    valid = false;
                } else if (edtMobileNo.getText().toString().trim().length() < 10) {
                    DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_mobile_length).show();
                    valid = false;
                } else if (TextUtils.isEmpty(edtAge.getText().toString()) || (!TextUtils.isEmpty(edtAge.getText().toString()) && Integer.parseInt(edtAge.getText().toString()) == 0)) {
                    DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, strAge).show();
                    // Returning false here ends the same way as setting valid, because nothing
                    // runs after the chain in this rule set.
                    return false;
                } else if (spnGender.getSelectedItemPosition() == 0) {
                    DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_err_gender).show();
                    valid = false;
                } else if (_pref.getFarmerAgeVisibilityFlag() && TextUtils.isEmpty(edtDateOfBirth.getText().toString().trim())) {
                    DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, "Please select date of birth").show();
                    valid = false;
                }  else if (_pref.getFarmerAgeVisibilityFlag() && edtPanNo.getText() != null && !TextUtils.isEmpty(edtPanNo.getText().toString().trim()) && !Utils.isValidPan(edtPanNo.getText().toString().trim())) {
                    DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, "Please enter valid PAN No").show();
                    valid = false;
                } else if (docType == -1 || docType == 0) {
                    DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_id_proof_type).show();
                    valid = false;
                } else if (docType == 1 && TextUtils.isEmpty(etdAadharNo01.getText().toString().trim())) {
                    DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_id_no).show();
                    valid = false;
                } else if (docType == 1 && TextUtils.isEmpty(etdAadharNo02.getText().toString().trim())) {
                    DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_id_no).show();
                    valid = false;
                } else if (docType == 1 && TextUtils.isEmpty(etdAadharNo03.getText().toString().trim())) {
                    DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_id_no).show();
                    valid = false;
                } else if (docType == 1 && aadharNo.length() != 12) {
                    DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_aadhar_length).show();
                    valid = false;
                } else if (docType > 1 && TextUtils.isEmpty(edtIdNumber.getText().toString().trim())) {
                    DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_id_no).show();
                    valid = false;
                } else if (docType > 1 && !TextUtils.isEmpty(edtIdNumber.getText().toString().trim()) && edtIdNumber.getText().toString().trim().length() < 8) {
                    DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, "Voter Id should contain 8 characters.").show();
                    valid = false;
                } else if (edtPincode.getText().toString().trim().length() < 6) {
                    DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_pincode_length).show();
                    valid = false;
                } else if (TextUtils.isEmpty(edtState.getText().toString().trim())) {
                    DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_state).show();
                    valid = false;
                } else if (TextUtils.isEmpty(edtDistrict.getText().toString().trim())) {
                    DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_dist).show();
                    valid = false;
                } else if (TextUtils.isEmpty(edtTaluka.getText().toString().trim())) {
                    DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_taluka).show();
                    valid = false;
                } else if (TextUtils.isEmpty(edtVillage.getText().toString().trim())) {
                    DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_vil).show();
                    valid = false;
                } else if (TextUtils.isEmpty(edtAddress.getText().toString().trim())) {
                    DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_address).show();
                    valid = false;
                } else if (_pref.getCategoryMadnetaryFlag() && spnCategory.getSelectedItemPosition() == 0) {
                    DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, str_farmer_registration_mar_lbl_err_category).show();
                    valid = false;
                } else {
                    valid = true;
                }
            }
        }
        // Result for the scan and new-registration paths. The synced and other-mode paths have
        // already returned true.
        return valid;
    }

}

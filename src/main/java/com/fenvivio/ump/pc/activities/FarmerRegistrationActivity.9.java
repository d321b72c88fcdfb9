/*
 * Builds or updates a farmer registration record from the form fields and saves it through
 * DatabaseUtils. It also has helpers that launch the scanner and end the screen with a result.
 * performSave branches on _mode: the value 934 always builds a fresh manual record, and other
 * values either rebuild a manual record or patch a non-manual one in place. The fields
 * _farmerRegistration, ishashed, isNewObject, _oldIdProofNo and _oldIdProofType carry state from
 * one save to the next. A repeat save therefore reuses the stored hash and encrypted number rather
 * than hashing the form again, and it passes the previous proof number and type along with the
 * record.
 */
package com.fenvivio.ump.pc.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import androidx.appcompat.app.AppCompatActivity;
import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.exceptions.FarmerAlreadyExistsException;
import com.fenvivio.ump.pc.listeners.sms.OnSMSReceiveListener;
import com.fenvivio.ump.pc.models.ModelCategory;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.security.AdharAuthentication;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;

/**
 * Activity that handles farmer registration.
 */
public class FarmerRegistrationActivity extends AppCompatActivity implements OnSMSReceiveListener {

	private AutoCompleteTextView edtTaluka, edtState, edtDistrict;
	private Spinner spnCategory, spnGender;
	private EditText edtAddress, edtVillage, edtPincode, edtMobileNo, edtFirstName, edtAge, edtIdNumber, etdAadharNo01,
			etdAadharNo02, etdAadharNo03, edtDateOfBirth, edtRationNo, edtPanNo;

	/**
	 * Record being edited; each save replaces or patches it, and the next save reads back its
	 * hash, encrypted number, created date and TAC id.
	 */
	private ModelFarmerRegistration _farmerRegistration;

	/**
	 * Compared against 934 and 9398 in performSave; after a save, any mode other than 9398 becomes
	 * 937.
	 */
	private int _mode;

	/**
	 * Proof number and type of the last saved record, handed to insertOrUpdateFarmerDetails with
	 * every save; reassigned only after a save outside mode 9398.
	 */
	private String _oldIdProofNo, _oldIdProofType;

	private String farm_reg_msg_already_registered_en;

	private AppPreferences _pref;

	/**
	 * ishashed becomes true once the ID number is first hashed; isAdharValid gates the write when
	 * the ID type is "AD"; isNewObject makes performSave stamp a fresh created date.
	 */
	private boolean isFromScan, isAdharValid, isNewObject, ishashed;

	/**
	 * Attached to the record only when the registration camera flag is on and this path is not
	 * empty.
	 */
	private String tempProfileImg;

	/**
	 * Returns false when the Aadhaar check blocks the write or the write throws, after showing a
	 * dialog; otherwise it returns true.
	 */
	private boolean performSave() {
		boolean isValid = true;
		
		// An empty age field leaves age at -1; a non-numeric entry throws here, outside the try
		// below, so the exception leaves performSave.
		int age = -1;
		if (!TextUtils.isEmpty(edtAge.getText().toString()))
			age = Integer.parseInt(edtAge.getText().toString());
		// Keeps the existing created date, or an empty string when there is no record yet.
		String createdDate = "";
		if (_farmerRegistration != null && !TextUtils.isEmpty(_farmerRegistration.getCreatedDate())) {
			createdDate = _farmerRegistration.getCreatedDate();
		}
		ModelCategory category = new ModelCategory();
		// Position 0 of the category spinner counts as no choice and leaves the default
		// ModelCategory.
		if (spnCategory.getSelectedItemPosition() > 0) {
			category = DatabaseUtils.getFarmerCategoryCode(this, _pref.getInstanceID(), spnCategory.getSelectedItem()
					.toString());

			// A lookup that finds no code gets single spaces for code and name, so the record
			// stores blanks rather than empty values.
			if (TextUtils.isEmpty(category.getCategoryCode())) {
				category.setCategoryCode(" ");
				category.setCategoryName(" ");

			}
		}

		if (_mode == 934) {

			String regCode;
			// For "AD" the three boxes are joined, e.g. "1234"+"5678"+"9012" gives "123456789012",
			// and then checked; if the check throws, isAdharValid keeps its earlier value.
			if (getSelectedIdType().equalsIgnoreCase("AD")) {
				regCode = etdAadharNo01.getText().toString() + etdAadharNo02.getText().toString()
						+ etdAadharNo03.getText().toString();
				try {
					isAdharValid = AdharAuthentication.authenticateAadharNumber(etdAadharNo01.getText().toString()
							+ etdAadharNo02.getText().toString() + etdAadharNo03.getText().toString());
				} catch (Exception e) {
				}

			} else if (getSelectedIdType().equalsIgnoreCase("ID")) {
				regCode = edtIdNumber.getText().toString().toUpperCase();
				// Type "ID" bypasses the Aadhaar check; any other type leaves isAdharValid
				// unchanged.
				isAdharValid = true;
			} else {
				regCode = edtIdNumber.getText().toString().toUpperCase();
			}
			// The ID number is hashed only once; later saves reuse the stored values.
			String encryptIdproof = "";
			if (!ishashed) {
				// Encryption must run before hashing, because the next line overwrites regCode
				// with its hash.
				encryptIdproof = Utils.getEncryptedText(this, regCode);
				regCode = Utils.getHashedText(this, regCode);
				ishashed = true;
			} else if (_farmerRegistration != null) {
				try {
					encryptIdproof = _farmerRegistration.getEncryptedDocNo();
					regCode = _farmerRegistration.getIdProofNumber();
					createdDate = _farmerRegistration.getCreatedDate();
				} catch (Exception e) {
				}
			}

			// Mode 934 always builds a new manual record, passing false where the branch below
			// passes the old record's isSynced().
			_farmerRegistration = new ModelFarmerRegistration(edtFirstName.getText().toString(), _pref.getCenterID(),
					edtMobileNo.getText().toString(), age,
					(spnGender.getSelectedItemPosition() != 0 ? spnGender.getSelectedItem().toString() : ""),
					regCode, edtState.getText().toString(), edtDistrict.getText().toString(), edtTaluka.getText()
							.toString(), edtVillage.getText().toString(), edtPincode.getText().toString(), edtAddress
							.getText().toString(), false, getSelectedIdType(), true, category.getCategoryCode(),
					category.getCategoryName());
			_farmerRegistration.setStateName(edtState.getText().toString());
			_farmerRegistration.setDistrictName(edtDistrict.getText().toString());
			_farmerRegistration.setEncryptedDocNo(encryptIdproof);
			_farmerRegistration.setIsHashed(true);
			_farmerRegistration.setCreationMode("M");
			_farmerRegistration.setManual(true);
			// The constructor does not take the created date, so it is restored here.
			_farmerRegistration.setCreatedDate(createdDate);
			// A failure to set the date of birth is swallowed, leaving that field unset.
			try {
				_farmerRegistration.setDateofbirth(edtDateOfBirth.getText().toString());
			} catch (Exception e) {
			}
			// Ration and PAN numbers are set only when entered.
			if ((edtRationNo.getText() != null) && !TextUtils.isEmpty(edtRationNo.getText().toString())) {
				_farmerRegistration.setRationno(edtRationNo.getText().toString());
			}
			if ((edtPanNo.getText() != null) && !TextUtils.isEmpty(edtPanNo.getText().toString())) {
				_farmerRegistration.setPanno(edtPanNo.getText().toString());
			}

			// The image is attached and stored only when the camera flag is on and a path exists.
			if (_pref.getIsCameraFlagForRegistration() && !TextUtils.isEmpty(tempProfileImg)) {
				_farmerRegistration.setImagePathName(tempProfileImg);
				storeImageToLocalDevice(); 
			}

		} else {

			String idNumber;

			String encryptIdproof = "";
			if (getSelectedIdType().equalsIgnoreCase("AD")) {
				idNumber = etdAadharNo01.getText().toString() + etdAadharNo02.getText().toString()
						+ etdAadharNo03.getText().toString();
				try {

					if(idNumber.equalsIgnoreCase("XXXXXXXXXXXX")){
						isAdharValid = true;
						
					}
					isAdharValid = AdharAuthentication.authenticateAadharNumber(idNumber);
					
					
				} catch (Exception e) {
				}
			} else if (getSelectedIdType().equalsIgnoreCase("ID")) {
				idNumber = edtIdNumber.getText().toString().toUpperCase();
				isAdharValid = true;
			} else {
				idNumber = edtIdNumber.getText().toString();
			}

			if (!ishashed) {
				encryptIdproof = Utils.getEncryptedText(this, idNumber);
				idNumber = Utils.getHashedText(this, idNumber);
				ishashed = true;

			} else if (_farmerRegistration != null) {
				try {
					encryptIdproof = _farmerRegistration.getEncryptedDocNo();
					idNumber = _farmerRegistration.getIdProofNumber();
					createdDate = _farmerRegistration.getCreatedDate();

				} catch (Exception e) {
				}

			}

			// An existing manual record is rebuilt from the form; in mode 9398 it keeps the stored
			// proof number and TAC id instead of values taken from the form.
			if (_farmerRegistration != null && _farmerRegistration.isManual()) {

				String tacId = "";
				if (_mode == 9398)
					if (_farmerRegistration != null && _farmerRegistration.getFarmerTacId() != null) {
						tacId = _farmerRegistration.getFarmerTacId();

					}

				_farmerRegistration = new ModelFarmerRegistration(edtFirstName.getText().toString(),
						_pref.getCenterID(), edtMobileNo.getText().toString(), age,
						(spnGender.getSelectedItemPosition() != 0 ? spnGender.getSelectedItem().toString() : ""),
						_mode == 9398?_farmerRegistration.getIdProofNumber() : idNumber , edtState.getText().toString(), edtDistrict.getText()
								.toString(), edtTaluka.getText().toString(), edtVillage.getText().toString(), edtPincode
								.getText().toString(), edtAddress.getText().toString(),
								_farmerRegistration.isSynced(), getSelectedIdType(), true, category.getCategoryCode(), category.getCategoryName());
				_farmerRegistration.setStateName(edtState.getText().toString());
				_farmerRegistration.setDistrictName(edtDistrict.getText().toString());
				_farmerRegistration.setFarmerTacId(tacId);
				_farmerRegistration.setEncryptedDocNo(encryptIdproof);
				_farmerRegistration.setIsHashed(true);
				_farmerRegistration.setCreationMode("M");
				_farmerRegistration.setCreatedDate(createdDate);
				try {
					_farmerRegistration.setDateofbirth(edtDateOfBirth.getText().toString());
				} catch (Exception e) {
				}
				if ((edtRationNo.getText() != null) && !TextUtils.isEmpty(edtRationNo.getText().toString())) {
					_farmerRegistration.setRationno(edtRationNo.getText().toString());
				}
				if ((edtPanNo.getText() != null) && !TextUtils.isEmpty(edtPanNo.getText().toString())) {
					_farmerRegistration.setPanno(edtPanNo.getText().toString());
				}

				if (_pref.getIsCameraFlagForRegistration() && !TextUtils.isEmpty(tempProfileImg)) {
					_farmerRegistration.setImagePathName(tempProfileImg);
					storeImageToLocalDevice(); 
				}

			} else {

				// A non-manual record is patched in place, so its name, age, gender and ID fields
				// stay as stored; only contact, location, category and extra details change.
				String tacId = "";
				if (_mode == 9398)
					if (_farmerRegistration != null && _farmerRegistration.getFarmerTacId() != null) {
						tacId = _farmerRegistration.getFarmerTacId();
						isAdharValid = true;
					}

				_farmerRegistration.setMobileNumber(edtMobileNo.getText().toString());

				_farmerRegistration.setTaluka(edtTaluka.getText().toString());
				_farmerRegistration.setStateName(edtState.getText().toString());
				_farmerRegistration.setDistrictName(edtDistrict.getText().toString());
				_farmerRegistration.setDistrict(edtDistrict.getText().toString());
				_farmerRegistration.setState(edtState.getText().toString());
				_farmerRegistration.setPincode(edtPincode.getText().toString());
				// Category fields are overwritten only when one is picked and the lookup is not
				// blank; a single-space code from the lookup trims to empty and is skipped.
				if (spnCategory.getSelectedItemPosition() > 0) {

					if (!TextUtils.isEmpty(category.getCategoryCode().trim()))
						_farmerRegistration.setCategoryCode(category.getCategoryCode());

					if (!TextUtils.isEmpty(category.getCategoryName()))
						_farmerRegistration.setCategoryName(category.getCategoryName());
				}
				_farmerRegistration.setIsHashed(true);
				_farmerRegistration.setFarmerTacId(tacId);
				_farmerRegistration.setCreationMode("S");
				_farmerRegistration.setCreatedDate(createdDate);
				try {
					_farmerRegistration.setDateofbirth(edtDateOfBirth.getText().toString());
				} catch (Exception e) {
				}
				if ((edtRationNo.getText() != null) && !TextUtils.isEmpty(edtRationNo.getText().toString())) {
					_farmerRegistration.setRationno(edtRationNo.getText().toString());
				}
				if ((edtPanNo.getText() != null) && !TextUtils.isEmpty(edtPanNo.getText().toString())) {
					_farmerRegistration.setPanno(edtPanNo.getText().toString());
				}

			}
		}

		try {

			// A new record gets the current date in SQLite form, replacing any date set above.
			if (isNewObject)
				_farmerRegistration.setCreatedDate(Utils.getSQLiteDate(Utils.getDate()));

			// isFromScan decides the final creation mode and manual flag, overriding whatever the
			// branches above set.
			if (isFromScan) {
				_farmerRegistration.setCreationMode("S");
				_farmerRegistration.setManual(false);
			} else {
				_farmerRegistration.setCreationMode("M");
				_farmerRegistration.setManual(true);
			}

			if (getSelectedIdType().equalsIgnoreCase("AD")) {

				// For "AD" the record is written only if the number passed the check and has been
				// hashed; otherwise a dialog reports an invalid Aadhaar and nothing is written.
				if (isAdharValid && ishashed)
					DatabaseUtils.insertOrUpdateFarmerDetails(this, _farmerRegistration, isNewObject, _oldIdProofNo,
							_oldIdProofType);
				else {

					isValid = false;
					DialogUtils.getSimpleDialog(this, R.string.farm_reg_title,
							getResources().getString(R.string.invalid_adhar)).show();

				}

			} else
				DatabaseUtils.insertOrUpdateFarmerDetails(this, _farmerRegistration, isNewObject, _oldIdProofNo,
						_oldIdProofType);

			// Outside mode 9398 the screen moves to mode 937 and remembers the saved proof number
			// and type, so the next save sends them as the old values.
			if (_mode != 9398) {
				_mode = 937;
				isNewObject = false;
				_oldIdProofNo = _farmerRegistration.getIdProofNumber().trim();
				_oldIdProofType = _farmerRegistration.getIdProofType();
			}

		} catch (FarmerAlreadyExistsException e) {
			// A duplicate farmer shows the stored already-registered message and makes performSave
			// return false.
			DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, farm_reg_msg_already_registered_en).show();
			isValid = false;
		} catch (Exception e) {
			// Any other failure in the save block, including one from the record's getters, shows
			// a generic message.
			DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, "Error while saving data.").show();
			isValid = false;
		}

		return isValid;

	}

	// ================For Scanning Code================
	private void startScanningProcess() {
		// Request code 34347 identifies this launch when the scanner returns its result.
		Intent intent = new Intent(this, ScannerActivity.class);
		startActivityForResult(intent, 34347);
	}

	private void closeActivity() {
		// Result code 4345 is set before finish so the caller receives it.
		setResult(4345);
		finish();
	}

	private void freezeValues() {

		// Sets the same result code as closeActivity but leaves the screen open, then calls
		// setEnableUIFields.
		setResult(4345);
		setEnableUIFields();
	}

}

/*
 * Drives the enabled and visible state of a farmer registration form from the loaded
 * ModelFarmerRegistration record. setEnableUIFields chooses a mode from the record's manual and
 * synced flags, or a blank-entry mode when no record is loaded, and locks or unlocks each input to
 * match. SetPinCodeData looks up location rows for the record's pincode and either unlocks the
 * state, district and taluka fields for free typing or hands off to SetDataEnabilityOnPin. Both
 * methods read the shared record, isFromScan and onPincodeFocusChangeListener, so the views must
 * be bound before either is called.
 */
package com.fenvivio.ump.pc.activities;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import androidx.appcompat.app.AppCompatActivity;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.sms.OnSMSReceiveListener;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelLocation;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.widgets.AsteriskPasswordTransformationMethod;
import java.util.ArrayList;

public class FarmerRegistrationActivity extends AppCompatActivity implements OnSMSReceiveListener {
    private EditText edtAge;
    private Spinner spnGender, spnDocType, spnCategory;
    private LinearLayout lnAdharNo;
    private EditText edtFirstName, edtGender, edtIdNumber, edtVillage, edtPincode;
    /**
     * Three boxes for the Aadhaar number, shown inside lnAdharNo instead of edtIdNumber when the
     * proof type is "AD".
     */
    private EditText etdAadharNo01, etdAadharNo02, etdAadharNo03;
    private EditText edtAddress, edtPanNo, edtRationNo;
    /**
     * Location inputs with suggestion adapters; SetPinCodeData clears the adapters when no
     * location row matches the pincode.
     */
    private AutoCompleteTextView edtState, edtDistrict, edtTaluka;
    private EditText edtMobileNo;
    /**
     * Record being shown or edited; null selects the blank-entry branch of setEnableUIFields.
     */
    private ModelFarmerRegistration _farmerRegistration;
    /**
     * Decides which gender input is unlocked in the non-manual, unsynced branch: the text field
     * edtGender when true, the spinner spnGender when false.
     */
    private boolean isFromScan;
    /**
     * Result of the pincode lookup; a null list and an empty list are handled the same way.
     */
    private ArrayList<ModelLocation> LocationList;
    /**
     * Set only when a lookup finds rows, so after a failed lookup it keeps whatever value it held
     * before.
     */
    private String oldPincode;
   private  ImageButton imgDateOfBirth;
    /**
     * Attached to edtPincode both after a pincode lookup and in the blank-entry mode.
     */
    View.OnFocusChangeListener onPincodeFocusChangeListener;

    /**
     * Acts only on manual records that are not yet synced; for every other record, and for a null
     * record, it changes nothing.
     */
    private void SetPinCodeData() {
        if (_farmerRegistration != null) {
            if (_farmerRegistration.isManual() && !_farmerRegistration.isSynced()) {
                LocationList = DatabaseUtils.getTalukaByPin(this, _farmerRegistration.getPincode());
                if (LocationList == null || LocationList.size() == 0) {
                    // no record found
                    edtState.setEnabled(true);
                    edtDistrict.setEnabled(true);
                    edtTaluka.setEnabled(true);

                    // Clearing the adapters removes suggestions left over from an earlier lookup;
                    // only the state and district focus listeners are removed, and the taluka
                    // listener is left in place.
                    edtState.setAdapter(null);
                    edtDistrict.setAdapter(null);
                    edtTaluka.setAdapter(null);
                    edtState.setOnFocusChangeListener(null);
                    edtDistrict.setOnFocusChangeListener(null);
                } else {
                    // record found
                    SetDataEnabilityOnPin();
                    // Records the pincode whose lookup succeeded.
                    oldPincode= _farmerRegistration.getPincode();
                }
                // Reattached whichever way the lookup went, so pincode focus handling stays active
                // for manual unsynced records.
                edtPincode.setOnFocusChangeListener(onPincodeFocusChangeListener);
            }
        }
    }

    /**
     * Later setEnabled calls override earlier ones, so each branch's settings take effect after
     * performFlagBasisForAllApps for any field both touch.
     */
    private void setEnableUIFields() {
        if (_farmerRegistration != null) {
            performFlagBasisForAllApps();
            //-------------------------manual-synced--------------------------//
            if (_farmerRegistration.isManual() && _farmerRegistration.isSynced()) {



                // Manual and synced: every input is locked and the date-of-birth picker is hidden.
                edtFirstName.setEnabled(false);
                edtIdNumber.setEnabled(false);
                etdAadharNo01.setEnabled(false);
                etdAadharNo02.setEnabled(false);
                etdAadharNo03.setEnabled(false);
                edtAge.setEnabled(false);
                spnGender.setEnabled(false);
                edtGender.setEnabled(false);
                edtMobileNo.setEnabled(false);
                edtState.setEnabled(false);
                edtDistrict.setEnabled(false);
                edtTaluka.setEnabled(false);
                edtVillage.setEnabled(false);
                edtPincode.setEnabled(false);
                edtAddress.setEnabled(false);
                spnDocType.setEnabled(false);
                spnCategory.setEnabled(false);
                edtRationNo.setEnabled(false);
                edtPanNo.setEnabled(false);
                imgDateOfBirth.setVisibility(View.GONE);

                // getIdProofType is called without a null check here, so the record must carry a
                // proof type; the "AD" match ignores case.
                if (_farmerRegistration.getIdProofType().equalsIgnoreCase("AD")) {
                    edtIdNumber.setVisibility(View.GONE);
                    lnAdharNo.setVisibility(View.VISIBLE);

                    // split the aadhaar number and set in 3 edit text
                    String[] splited = splitByNumber(Utils.getMaskedAadharNumber(), 4);
                    etdAadharNo01.setText(splited[0]);
                    etdAadharNo02.setText(splited[1]);
                    etdAadharNo03.setText(splited[2]);
                    // Only this manual synced branch adds the asterisk transformation; the
                    // non-manual synced branch shows the same values without it.
                    etdAadharNo01.setTransformationMethod(new AsteriskPasswordTransformationMethod());
                    etdAadharNo02.setTransformationMethod(new AsteriskPasswordTransformationMethod());
                    etdAadharNo03.setTransformationMethod(new AsteriskPasswordTransformationMethod());

                } else {
                    edtIdNumber.setVisibility(View.VISIBLE);
                    lnAdharNo.setVisibility(View.GONE);
                    // For a non-Aadhaar proof the single field shows the same value from
                    // Utils.getMaskedAadharNumber().
                    edtIdNumber.setText(Utils.getMaskedAadharNumber());
                    edtIdNumber.setTransformationMethod(new AsteriskPasswordTransformationMethod());
                }
//-----------------------------non-manual-synced------------------------------//
            } else if (_farmerRegistration.isManual() == false && _farmerRegistration.isSynced()) {

                // Non-manual and synced: the same locking as the manual synced case, with the
                // split values set but no asterisk masking.
                edtFirstName.setEnabled(false);
                edtIdNumber.setEnabled(false);
                etdAadharNo01.setEnabled(false);
                etdAadharNo02.setEnabled(false);
                etdAadharNo03.setEnabled(false);
                edtAge.setEnabled(false);
                spnGender.setEnabled(false);
                edtGender.setEnabled(false);
                edtMobileNo.setEnabled(false);
                edtState.setEnabled(false);
                edtDistrict.setEnabled(false);
                edtTaluka.setEnabled(false);
                edtVillage.setEnabled(false);
                edtPincode.setEnabled(false);
                edtAddress.setEnabled(false);
                spnDocType.setEnabled(false);
                spnCategory.setEnabled(false);
                edtRationNo.setEnabled(false);
                edtPanNo.setEnabled(false);
                imgDateOfBirth.setVisibility(View.GONE);


                if (_farmerRegistration.getIdProofType().equalsIgnoreCase("AD")) {
                    edtIdNumber.setVisibility(View.GONE);
                    lnAdharNo.setVisibility(View.VISIBLE);

                    // split the aadhaar number and set in 3 edit text
                    String[] splited = splitByNumber(Utils.getMaskedAadharNumber(), 4);
                    etdAadharNo01.setText(splited[0]);
                    etdAadharNo02.setText(splited[1]);
                    etdAadharNo03.setText(splited[2]);


                } else {
                    edtIdNumber.setVisibility(View.VISIBLE);
                    lnAdharNo.setVisibility(View.GONE);
                    edtIdNumber.setText(Utils.getMaskedAadharNumber());
                }

            }
            //------------------manual-NonSynced----------------------------//
            else if (_farmerRegistration.isManual() && !_farmerRegistration.isSynced()) {

                // Manual and unsynced: everything is editable except state, district and taluka,
                // which stay disabled until SetPinCodeData unlocks them after a lookup that finds
                // nothing.
                edtFirstName.setEnabled(true);
                edtIdNumber.setEnabled(true);
                etdAadharNo01.setEnabled(true);
                etdAadharNo02.setEnabled(true);
                etdAadharNo03.setEnabled(true);
                edtAge.setEnabled(true);
                spnGender.setEnabled(true);
                edtGender.setEnabled(true);
                edtMobileNo.setEnabled(true);
                edtState.setEnabled(false);
                edtDistrict.setEnabled(false);
                edtTaluka.setEnabled(false);
                edtVillage.setEnabled(true);
                edtPincode.setEnabled(true);
                edtAddress.setEnabled(true);
                spnDocType.setEnabled(true);
                spnCategory.setEnabled(true);
                edtRationNo.setEnabled(true);
                edtPanNo.setEnabled(true);
                imgDateOfBirth.setVisibility(View.VISIBLE);


            }

            //-----------------------non-manual-NonSynced------------------------//
            else {


                // Non-manual and unsynced: most fields are editable only where the record has no
                // value. For example, an empty mobile number leaves edtMobileNo enabled, while a
                // stored one locks it.
                spnCategory.setEnabled(true);
                imgDateOfBirth.setVisibility(View.VISIBLE);
                edtFirstName.setEnabled(TextUtils.isEmpty(_farmerRegistration.getFirstName()));

                TextUtils.isEmpty(_farmerRegistration.getFatherName());

                // With no stored ID number, input is enabled and the layout is picked by proof
                // type; only the chosen layout gets enabled boxes.
                if (TextUtils.isEmpty(_farmerRegistration.getIdProofNumber())) {
                    edtIdNumber.setEnabled(true);

                    if (_farmerRegistration.getIdProofType().equalsIgnoreCase("AD")) {
                        edtIdNumber.setVisibility(View.GONE);
                        lnAdharNo.setVisibility(View.VISIBLE);

                        etdAadharNo01.setEnabled(true);
                        etdAadharNo02.setEnabled(true);
                        etdAadharNo03.setEnabled(true);



                    } else {
                        edtIdNumber.setVisibility(View.VISIBLE);
                        lnAdharNo.setVisibility(View.GONE);

                        // The split boxes are hidden and disabled, because a non-Aadhaar ID is
                        // typed into the single field.
                        etdAadharNo01.setEnabled(false);
                        etdAadharNo02.setEnabled(false);
                        etdAadharNo03.setEnabled(false);

                        edtIdNumber.setTransformationMethod(new AsteriskPasswordTransformationMethod());


                    }


                } else
                    edtIdNumber.setEnabled(false);
                // Both branches enable the age field, so age stays editable whether or not the
                // record has an age above zero.
                if (_farmerRegistration.getAge() > 0) {
                    edtAge.setEnabled(true);

                } else {
                    edtAge.setEnabled(true);
                }
                if (isFromScan) {
                    // Only the gender input matching isFromScan is changed; the other keeps
                    // whatever state it had before.
                    edtGender.setEnabled(TextUtils.isEmpty(_farmerRegistration.getGender()));
                } else {
                    spnGender.setEnabled(TextUtils.isEmpty(_farmerRegistration.getGender()));
                }
                edtMobileNo.setEnabled(TextUtils.isEmpty(_farmerRegistration.getMobileNumber()));
                // State, district, taluka and pincode follow the same empty-means-editable rule
                // rather than depending on a pincode lookup.
                edtState.setEnabled(TextUtils.isEmpty(_farmerRegistration.getState()));
                edtDistrict.setEnabled(TextUtils.isEmpty(_farmerRegistration.getDistrict()));
                edtTaluka.setEnabled(TextUtils.isEmpty(_farmerRegistration.getTaluka()));
                edtPincode.setEnabled(TextUtils.isEmpty(_farmerRegistration.getPincode()));
                edtAddress.setEnabled(TextUtils.isEmpty(_farmerRegistration.getAddress()));
            }
        }
        //----------------------------normal--------------------------------//
        else {
            // No record loaded, meaning a fresh entry: inputs start unlocked and the location
            // fields start locked, as in the manual unsynced case.
            edtFirstName.setEnabled(true);
            edtIdNumber.setEnabled(true);
            etdAadharNo01.setEnabled(true);
            etdAadharNo02.setEnabled(true);
            etdAadharNo03.setEnabled(true);
            edtAge.setEnabled(true);
            spnGender.setEnabled(true);
            edtGender.setEnabled(true);
            edtMobileNo.setEnabled(true);
            edtState.setEnabled(false);
            edtDistrict.setEnabled(false);
            edtTaluka.setEnabled(false);
            edtVillage.setEnabled(true);
            edtPincode.setEnabled(true);
            edtAddress.setEnabled(true);
            spnDocType.setEnabled(true);
            spnCategory.setEnabled(true);
            edtRationNo.setEnabled(true);
            edtPanNo.setEnabled(true);
            imgDateOfBirth.setVisibility(View.VISIBLE);
            // The blank-entry path attaches the pincode listener directly, because SetPinCodeData
            // does nothing when the record is null.
            edtPincode.setOnFocusChangeListener(onPincodeFocusChangeListener);

        }
    }

}

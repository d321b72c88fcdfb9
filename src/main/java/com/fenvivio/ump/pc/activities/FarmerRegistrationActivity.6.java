/*
 * Drives a farmer registration screen whose layout and editability depend on what the launching
 * intent carries. handleIntent reads the "_obj" registration model and sets _mode, along with
 * flags saying whether the record is new, scanned or already validated. handleUI reads those
 * fields, so it must run after handleIntent: it shows, hides and input-filters the form for that
 * mode and then fills it. District and taluka lists are fetched for the typed state, and a direct
 * district fetch falls back to a RouteTask-based fetch on some error codes. isStateValid and
 * isDistrictValid check typed names against the local database.
 */
package com.fenvivio.ump.pc.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import androidx.appcompat.app.AppCompatActivity;
import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.listeners.sms.OnSMSReceiveListener;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.tasks.FetchDistrictTask;
import com.fenvivio.ump.pc.tasks.FetchTalukaTask;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import java.util.ArrayList;

/**
 * Allows farmers to register in the system.
 * <ul>
 * The mode of this activity is chosen from the intent extras.
 * <li>_mode = 93847; means a new farmer registration request</li>
 * <li>_mode = 9398; means a registration that is already synced, shown for viewing</li>
 * <li>_mode = 934; means a saved manual farmer registration</li>
 * <li>_mode = 937; means a saved scanned farmer registration</li>
 * </ul>
 */
public class FarmerRegistrationActivity extends AppCompatActivity implements
        OnSMSReceiveListener {

    private ScrollView layoutFarmerdetails;
    private RelativeLayout relativeLayoutForImageView;
    /**
     * btnSync and btnSave are shown only in the saved manual and saved scanned modes, btnScan and
     * btnManualReg are hidden only in the synced view mode, and btnCaptureBankDetails is hidden
     * whenever the Adhar payment flag is set.
     */
    private Button btnScan, btnSync, btnSave, btnCaptureBankDetails;
    private LinearLayout layoutActions;

    private EditText edtFirstName, edtGender, edtAddress, edtPincode,
            edtVillage;

    private AutoCompleteTextView edtTaluka, edtState, edtDistrict;
    private Button btnManualReg;

    private TableRow tableRowVTC, tableRowIdType;
    private ImageButton btnfetchTaluka, btnfetchDistrict, btnfetchPincode,
            modifyFarmer;

    private Spinner spnGender;
    /**
     * Holds one of the four mode constants below; it is assigned only in handleIntent and decides
     * every branch in handleUI.
     */
    private int _mode;
    /**
     * Null only when a new registration is started, either with no "_obj" extra or with no extras
     * at all; every other mode works on this existing record.
     */
    private ModelFarmerRegistration _farmerRegistration;
    /**
     * Both flags start false and are set true by handleIntent for any existing record, so only a
     * new registration begins without them.
     */
    private boolean isAdharValid;
    private boolean ishashed;

    /**
     * Its camera flag decides, in the two saved-record modes, whether the image area is made
     * visible.
     */
    private AppPreferences _pref;

    /**
     * Dialog texts that isStateValid and isDistrictValid show: the first of each pair when the
     * field is empty, the second when the typed name has no code in the database.
     */
    private String str_farmer_registration_mar_lbl_err_state,
            str_farmer_registration_mar_lbl_err_select_state,
            str_farmer_registration_mar_lbl_err_dist,
            str_farmer_registration_mar_lbl_err_select_dist;

    /**
     * The ID proof type and number the record had when it was opened, captured before any edit;
     * they stay null for a new registration.
     */
    private String _oldIdProofType, _oldIdProofNo;
    /**
     * isFromScan is set only for an unsynced record that is not manual, and handleUI then hides
     * the three fetch buttons for it.
     */
    private boolean isNewObject, isFromScan;

    /**
     * Attached to the pincode field only in the new-registration mode; handleUI never sets it in
     * the other modes.
     */
    View.OnFocusChangeListener onPincodeFocusChangeListener;

    /**
     * Chosen when no existing record is passed in, so despite its name this mode stands for a
     * fresh registration.
     */
    private static final int FARMER_REGISTRATION_SCANNED_MODE = 93847;
    private static final int FARMER_REGISTRATION_PC_MODE = 9398;
    private static final int FARMER_REGISTRATION_SCANNED_MANUAL = 937;
    private static final int FARMER_REGISTRATION_MANUAL_MODE = 934;

    /**
     * Applies the per-mode layout in one pass: visibility of buttons and sections first, then
     * input filters, then setupData and SetPinCodeData, and finally the isFromScan override, which
     * comes last so that nothing called earlier can make the fetch buttons visible again.
     */
    private void handleUI() {
        // Runs before the mode check, so the bank-details button is hidden in every mode when this
        // flag is set.
        if (DatabaseUtils.getAdharPaymentFlag(FarmerRegistrationActivity.this)) {
            btnCaptureBankDetails.setVisibility(View.GONE);
        }

        // A new registration hides the detail form and the save and sync buttons and shows only
        // layoutActions; gender is shown as a text field rather than the spinner.
        if (_mode == FARMER_REGISTRATION_SCANNED_MODE) {
            btnSave.setVisibility(View.INVISIBLE);
            btnSync.setVisibility(View.INVISIBLE);
            layoutFarmerdetails.setVisibility(View.GONE);
            tableRowVTC.setVisibility(View.GONE);
            tableRowIdType.setVisibility(View.GONE);
            modifyFarmer.setVisibility(View.GONE);
            layoutActions.setVisibility(View.VISIBLE);
            edtGender.setVisibility(View.VISIBLE);
            spnGender.setVisibility(View.GONE);
            edtPincode.setOnFocusChangeListener(onPincodeFocusChangeListener);

        } else if (_mode == FARMER_REGISTRATION_SCANNED_MANUAL) {
            // A saved but unsynced scanned record can be edited and then saved or synced, with the
            // detail form shown and the action layout hidden.
            btnSave.setVisibility(View.VISIBLE);
            btnSync.setVisibility(View.VISIBLE);
            // A manual record uses the gender spinner and a scanned one uses the text field; any
            // exception from reading the record, such as a null model, falls back to the text
            // field.
            try {
                if (_farmerRegistration.isManual()) {
                    edtGender.setVisibility(View.GONE);
                    spnGender.setVisibility(View.VISIBLE);

                } else {
                    edtGender.setVisibility(View.VISIBLE);
                    spnGender.setVisibility(View.GONE);

                }
            } catch (Exception e) {
                edtGender.setVisibility(View.VISIBLE);
                spnGender.setVisibility(View.GONE);
            }
            layoutFarmerdetails.setVisibility(View.VISIBLE);
            tableRowVTC.setVisibility(View.VISIBLE);
            tableRowIdType.setVisibility(View.VISIBLE);
            layoutActions.setVisibility(View.GONE);
            modifyFarmer.setVisibility(View.GONE);
            // The image area is only ever made visible here, never hidden, so it keeps whatever
            // visibility the layout gave it when the flag is off.
            if (_pref.getIsCameraFlagForRegistration()) {
                relativeLayoutForImageView.setVisibility(View.VISIBLE);
            }
            // setEnableUIFields is called in every branch except the new-registration one.
            setEnableUIFields();

        } else if (_mode == FARMER_REGISTRATION_MANUAL_MODE) {
            // A saved manual record gets the same layout as a saved scanned one, except that
            // gender always uses the spinner.
            btnSave.setVisibility(View.VISIBLE);
            btnSync.setVisibility(View.VISIBLE);
            layoutFarmerdetails.setVisibility(View.VISIBLE);
            tableRowVTC.setVisibility(View.VISIBLE);
            tableRowIdType.setVisibility(View.VISIBLE);
            edtGender.setVisibility(View.GONE);
            spnGender.setVisibility(View.VISIBLE);
            layoutActions.setVisibility(View.GONE);
            modifyFarmer.setVisibility(View.GONE);

            if (_pref.getIsCameraFlagForRegistration()) {
                relativeLayoutForImageView.setVisibility(View.VISIBLE);
            }
            setEnableUIFields();

        } else {
            // The synced view mode shows the filled form read-only in layout terms: no scan, sync,
            // save or fetch buttons, only modifyFarmer to start editing.
            btnScan.setVisibility(View.GONE);
            btnManualReg.setVisibility(View.GONE);
            layoutActions.setVisibility(View.GONE);
            layoutFarmerdetails.setVisibility(View.VISIBLE);
            tableRowVTC.setVisibility(View.VISIBLE);
            tableRowIdType.setVisibility(View.VISIBLE);
            edtGender.setVisibility(View.VISIBLE);
            btnSync.setVisibility(View.GONE);
            spnGender.setVisibility(View.GONE);
            btnfetchDistrict.setVisibility(View.INVISIBLE);
            btnfetchTaluka.setVisibility(View.INVISIBLE);
            btnfetchPincode.setVisibility(View.INVISIBLE);
            btnSave.setVisibility(View.INVISIBLE);
            modifyFarmer.setVisibility(View.VISIBLE);
            setEnableUIFields();

        }

        // Synced records keep whatever filters the layout defines; every other mode replaces them
        // with upper-case forcing plus length caps, for example at most 35 characters for the name
        // and 1 for gender.
        if (_mode != FARMER_REGISTRATION_PC_MODE) {
            edtFirstName.setFilters(new InputFilter[]{new InputFilter.AllCaps(),
                    new InputFilter.LengthFilter(35)});
            edtGender.setFilters(new InputFilter[]{new InputFilter.AllCaps(),
                    new InputFilter.LengthFilter(1)});
            edtState.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            edtDistrict.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            edtTaluka.setFilters(new InputFilter[]{new InputFilter.AllCaps(),
                    new InputFilter.LengthFilter(25)});
            edtVillage.setFilters(new InputFilter[]{new InputFilter.AllCaps(),
                    new InputFilter.LengthFilter(20)});
            edtAddress.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        }

        // Runs after the filters are set. Text that setupData puts into a field is then also
        // passed through those filters.
        setupData();
        SetPinCodeData();

        // Only true for the saved scanned mode, and it overrides that branch, which never touched
        // these buttons.
        if (isFromScan) {
            btnfetchDistrict.setVisibility(View.INVISIBLE);
            btnfetchTaluka.setVisibility(View.INVISIBLE);
            btnfetchPincode.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fetches talukas indirectly: a FetchTalukaTask is built with its own error handling and
     * handed to a RouteTask, which runs it with params on the serial executor. The RouteTask
     * callback handles errors at the routing level.
     */
    protected void executeFetchTalukaRouteProcess(final ArrayList<String> params) {
        // This callback deals only with errors raised by the taluka fetch itself; both onComplete
        // bodies are empty, so this method does nothing with a successful result.
        FetchTalukaTask fetchTalukats = new FetchTalukaTask(
                FarmerRegistrationActivity.this, new RequestCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int current, int max) {

            }

            @Override
            public void onError(int code, String error) {

                // For -45632 the user is offered "Retry". Confirming resets the business socket
                // and restarts with executeFetchTaluka, not with this route method, but only if a
                // network is available; otherwise a network-unavailable message is shown.
                if (code == -45632) {
                    DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, error,
                            "Retry", new AlertDialogListener() {

                                @Override
                                public void onConfirmed(boolean success) {
                                    if (success) {
                                        NetworkUtils.resetBusinessSocket();
                                        if (Utils.isNetworkAvailable(FarmerRegistrationActivity.this)) {
                                            executeFetchTaluka();
                                        } else {
                                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this,
                                                    R.string.farm_reg_title,
                                                    R.string.app_err_network_unavailable).show();
                                        }
                                    }
                                }
                            }).show();

                } else if (code == 542) {
                    // For 542 the server's message is shown with a logout notice, and confirming
                    // the dialog logs out whatever the value of success.
                    DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.app_name,
                            error + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {

                                @Override
                                public void onConfirmed(boolean success) {
                                    Utils.logoutFromApplication(FarmerRegistrationActivity.this);
                                }
                            }).show();

                } else {
                    // Any exception while building the message, including error being null, is
                    // logged instead of escaping the callback; a blank message falls back to the
                    // generic bad-response text.
                    try {
                        if (!TextUtils.isEmpty(error.trim())) {
                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title,
                                    error).show();

                        } else {
                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title,
                                    getResources().getString(R.string.app_err_incorrect_response_from_server))
                                    .show();
                        }
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }
            }

            @Override
            public void onComplete(Object result) {

            }
        });
        // The RouteTask is given the prepared taluka task and the same params, and it runs on
        // AsyncTask's serial executor, so it queues behind other serial tasks.
        new RouteTask(FarmerRegistrationActivity.this, null, new RequestCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int current, int max) {

            }

            @Override
            public void onError(int code, String error) {
                try {
                    if (code == 542) {
                        DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.app_name,
                                error + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {

                                    @Override
                                    public void onConfirmed(boolean success) {

                                        // At this level the logout after a 542 happens only when
                                        // the dialog reports success true, whereas the fetch-level
                                        // handler above logs out on any confirmation.
                                        if (success) {
                                            Utils.logoutFromApplication(FarmerRegistrationActivity.this);

                                        }
                                    }
                                }).show();

                    } else {
                        if (!TextUtils.isEmpty(error.trim())) {
                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title,
                                    error).show();

                        } else {
                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title,
                                    getResources().getString(R.string.app_err_incorrect_response_from_server))
                                    .show();
                        }
                    }
                } catch (Exception e) {
                    Logger.log(e);
                }

            }

            @Override
            public void onComplete(Object result) {

            }
        }, fetchTalukats, params).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

    }

    // fetches the districts through the routing task
    protected void executeFetchDistrictRouteProcess(final ArrayList<String> params) {
        // Same arrangement as the taluka method: the district fetch's own error handling lives in
        // this callback, and retrying after -45632 re-enters through the direct
        // executeFetchDistrict path.
        FetchDistrictTask fetchDistrict = new FetchDistrictTask(
                FarmerRegistrationActivity.this, new RequestCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int current, int max) {
            }

            @Override
            public void onError(int code, String error) {
                if (code == -45632) {
                    DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, error,
                            "Retry", new AlertDialogListener() {

                                @Override
                                public void onConfirmed(boolean success) {
                                    if (success) {
                                        NetworkUtils.resetBusinessSocket();

                                        if (Utils.isNetworkAvailable(FarmerRegistrationActivity.this)) {
                                            executeFetchDistrict();
                                        } else {
                                            DialogUtils.getSimpleDialog(
                                                    FarmerRegistrationActivity.this, R.string.farm_reg_title,
                                                    R.string.app_err_network_unavailable).show();

                                        }
                                    }
                                }
                            }).show();

                } else if (code == 542) {
                    DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.app_name,
                            error + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {

                                @Override
                                public void onConfirmed(boolean success) {
                                    Utils.logoutFromApplication(FarmerRegistrationActivity.this);
                                }
                            }).show();

                } else {
                    try {
                        if (!TextUtils.isEmpty(error.trim())) {
                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title,
                                    error).show();

                        } else {
                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title,
                                    getResources().getString(R.string.app_err_incorrect_response_from_server))
                                    .show();
                        }
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }
            }

            @Override
            public void onComplete(Object result) {
            }
        });

        // Routing-level errors for the district fetch: 542 leads to logout on a successful
        // confirmation, and any other code shows the server message or the generic bad-response
        // text.
        new RouteTask(FarmerRegistrationActivity.this, null, new RequestCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int current, int max) {
            }

            @Override
            public void onError(int code, String error) {
                try {

                    if (code == 542) {

                        DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.app_name,
                                error + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {

                                    @Override
                                    public void onConfirmed(boolean success) {
                                        if (success) {
                                            Utils.logoutFromApplication(FarmerRegistrationActivity.this);

                                        }

                                    }
                                }).show();

                    } else {
                        if (!TextUtils.isEmpty(error.trim())) {
                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title,
                                    error).show();

                        } else {
                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title,
                                    getResources().getString(R.string.app_err_incorrect_response_from_server))
                                    .show();
                        }
                    }
                } catch (Exception e) {
                    Logger.log(e);
                }

            }

            @Override
            public void onComplete(Object result) {
            }
        }, fetchDistrict, params).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

    }

    /**
     * Fetches districts for the typed state directly on the thread pool, showing a modal progress
     * dialog while it runs. Codes 915 and -9999 reset the business socket and hand the same params
     * to executeFetchDistrictRouteProcess as a fallback.
     */
    protected void executeFetchDistrict() {
        // The params are positional: index 0 holds the trimmed state name and index 1 an empty
        // string. The same list is passed on unchanged to the route fallback.
        final ArrayList<String> params = new ArrayList<String>();
        params.add(0, edtState.getText().toString().trim());
        params.add(1, "");
        new FetchDistrictTask(FarmerRegistrationActivity.this, new RequestCallback() {
            // Kept in the callback so that onComplete can dismiss the same dialog that onStart
            // created.
            private ProgressDialog progressDialog;

            @Override
            public void onStart() {
                // The dialog cannot be cancelled, so it stays up until onComplete dismisses it.
                progressDialog = new ProgressDialog(FarmerRegistrationActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
            }

            @Override
            public void onProgress(int current, int max) {
            }

            @Override
            public void onError(int code, String error) {
                if (code == 915 || code == -9999) {
                    // retry the request through the routing task
                    NetworkUtils.resetBusinessSocket();
                    // The fallback runs on the serial executor through RouteTask and uses its own
                    // callbacks, so this progress dialog is not reused there.
                    executeFetchDistrictRouteProcess(params);

                } else if (code == 542) {
                    // As in the other handlers, the 542 message gets a logout notice and any
                    // confirmation logs out.
                    DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.app_name,
                            error + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {

                                @Override
                                public void onConfirmed(boolean success) {
                                    Utils.logoutFromApplication(FarmerRegistrationActivity.this);
                                }
                            }).show();

                } else if (code == -45632) {
                    // The Retry path calls this same method again, so each retry builds fresh
                    // params from the state field as it is at that moment.
                    DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, error,
                            "Retry", new AlertDialogListener() {

                                @Override
                                public void onConfirmed(boolean success) {
                                    if (success) {
                                        NetworkUtils.resetBusinessSocket();

                                        if (Utils.isNetworkAvailable(FarmerRegistrationActivity.this)) {
                                            executeFetchDistrict();
                                        } else {
                                            DialogUtils.getSimpleDialog(
                                                    FarmerRegistrationActivity.this, R.string.farm_reg_title,
                                                    R.string.app_err_network_unavailable).show();

                                        }
                                    }
                                }
                            }).show();

                } else {
                    try {
                        if (!TextUtils.isEmpty(error.trim())) {
                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title,
                                    error).show();

                        } else {
                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title,
                                    getResources().getString(R.string.app_err_incorrect_response_from_server))
                                    .show();
                        }
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }
            }

            @Override
            public void onComplete(Object result) {
                // The progress dialog is dismissed only here, and the null and isShowing checks
                // make this harmless if onStart never ran or the dialog is already gone.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /**
     * Returns false and shows exactly one dialog when the state is unusable; checking for an empty
     * field comes first, so a blank entry never reaches the database lookup.
     */
    protected boolean isStateValid() {
        boolean isStateValid = true;
        if (TextUtils.isEmpty(edtState.getText().toString().trim())) {
            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title,
                    str_farmer_registration_mar_lbl_err_state).show();
            isStateValid = false;

        } else if (TextUtils.isEmpty(
                DatabaseUtils.getStateCodeFromName(this, edtState.getText().toString().trim()))) {
            // A typed state such as "XYZ" with no code in the database gives an empty or null
            // code, which TextUtils.isEmpty treats as empty, so validation fails with the
            // select-state message.
            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title,
                    str_farmer_registration_mar_lbl_err_select_state).show();
            isStateValid = false;
        }

        return isStateValid;
    }

    /**
     * The district lookup uses both the state and district text, so a district only counts as
     * valid under the state currently typed. Changing the state can make a district that passed
     * before fail.
     */
    protected boolean isDistrictValid() {
        boolean isDistrictValid = true;
        if (TextUtils.isEmpty(edtDistrict.getText().toString().trim())) {
            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title,
                    str_farmer_registration_mar_lbl_err_dist).show();
            isDistrictValid = false;

        } else if (TextUtils.isEmpty(DatabaseUtils.getDistrictCodeByStateAndDistrictName(this,
                edtState.getText().toString().trim(), edtDistrict.getText().toString().trim()))) {
            // The lookup is keyed on the state name and the district name together, so an existing
            // district paired with the wrong state still fails here.
            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title,
                    str_farmer_registration_mar_lbl_err_select_dist).show();
            isDistrictValid = false;
        }

        return isDistrictValid;
    }

    /**
     * Derives _mode and the related flags from the "_obj" extra: no extras or a null object means
     * a new registration; otherwise synced records are shown for viewing, manual ones open in
     * manual mode, and the rest open as saved scanned records.
     */
    private void handleIntent(Intent i) {
        Bundle b = i.getExtras();
        if (b != null) {
            // The cast throws ClassCastException if "_obj" holds some other type.
            _farmerRegistration = (ModelFarmerRegistration) b.get("_obj");
            if (_farmerRegistration == null) {
                this._mode = FARMER_REGISTRATION_SCANNED_MODE;
                isNewObject = true;

            } else {
                // Synced state is checked before the manual flag, so a synced manual record still
                // opens in view mode.
                if (_farmerRegistration.isSynced()) {
                    this._mode = FARMER_REGISTRATION_PC_MODE;
                    isNewObject = false;
                    // For any existing record the original ID proof values are kept, and both the
                    // hashed and Adhar-valid flags are set true, since the record was handled
                    // before.
                    _oldIdProofType = _farmerRegistration.getIdProofType();
                    _oldIdProofNo = _farmerRegistration.getIdProofNumber();
                    ishashed = true;
                    isAdharValid = true;

                } else {
                    if (_farmerRegistration.isManual()) {
                        this._mode = FARMER_REGISTRATION_MANUAL_MODE;
                        isNewObject = false;
                        _oldIdProofType = _farmerRegistration.getIdProofType();
                        _oldIdProofNo = _farmerRegistration.getIdProofNumber();
                        ishashed = true;
                        isAdharValid = true;
                    } else {
                        // Only this branch sets isFromScan, which later makes handleUI hide the
                        // fetch buttons.
                        isFromScan = true;
                        this._mode = FARMER_REGISTRATION_SCANNED_MANUAL;
                        isNewObject = false;
                        _oldIdProofType = _farmerRegistration.getIdProofType();
                        _oldIdProofNo = _farmerRegistration.getIdProofNumber();
                        ishashed = true;
                        isAdharValid = true;
                    }
                }
            }
        } else {
            // A missing extras bundle is treated the same as a null "_obj": a new registration
            // with no model loaded.
            this._mode = FARMER_REGISTRATION_SCANNED_MODE;
            isNewObject = true;
        }
    }
}

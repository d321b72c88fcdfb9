/*
 * Fills a farmer registration form from a stored record and looks up talukas for the form, either
 * by pincode or by state and district. setupData copies every field of _farmerRegistration into
 * the widgets, shows a masked ID number, and either loads the profile photo from local storage or
 * queues a download. The lookup methods run FetchTalukaForPincodeTask or FetchTalukaTask as
 * AsyncTasks. Their RequestCallback reacts to error codes in one of three ways: it resets the
 * business socket and reruns the request through a RouteTask, it logs the user out, or it offers a
 * Retry dialog. A successful pincode lookup reloads LocationList from the local database and hands
 * it to SetDataOnPin. _pref, fileManager and the widgets are dereferenced without checks, so they
 * must be assigned before setupData runs.
 */
package com.fenvivio.ump.pc.activities;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import androidx.appcompat.app.AppCompatActivity;
import com.fenvivio.ump.pc.CircleImageView;
import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.listeners.sms.OnSMSReceiveListener;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.file.FileManager;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.models.ModelLocation;
import com.fenvivio.ump.pc.tasks.FetchTalukaForPincodeTask;
import com.fenvivio.ump.pc.tasks.FetchTalukaTask;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.widgets.AsteriskPasswordTransformationMethod;
import com.squareup.picasso.Picasso;
import java.io.File;
import java.util.ArrayList;

/**
 * Holds the form widgets and the registration state that setupData and the taluka lookups share;
 * the lookup callbacks run on the UI thread and write straight into these fields.
 */
public class FarmerRegistrationActivity extends AppCompatActivity implements
        OnSMSReceiveListener{

    /**
     * The three Aadhar boxes receive parts[0] to parts[2] of the masked number split in groups of
     * 4. lnAdharNo wraps them and is shown or hidden opposite to edtIdNumber.
     */
    private EditText etdAadharNo01;
    private EditText etdAadharNo02;
    private EditText etdAadharNo03;
    private LinearLayout lnAdharNo;
    private AutoCompleteTextView edtDistrict;
    private EditText edtAge;
    private EditText edtAddress;
    private EditText edtMobileNo;
    private AutoCompleteTextView edtState;
    private EditText edtFirstName;
    private EditText edtIdNumber;
    private EditText edtDateOfBirth;
    private AutoCompleteTextView edtTaluka;
    private EditText edtPincode;
    private EditText edtVillage;
    private Spinner spnCategory;
    private Spinner spnGender;
    /**
     * Shown instead of spnGender when the record is not manual, holding the gender as plain text.
     */
    private EditText edtGender;
    private Spinner spnDocType;
    private EditText edtRationNo;
    private EditText edtPanNo;
    private CircleImageView imagePhotoDisplay;
    private ImageView imagePhotoInsert;
    private RelativeLayout relativeLayoutForImageView;
    private AppPreferences _pref;
    /**
     * Compared against 9398 in setupData when the ID widgets are filled a second time.
     */
    private int _mode;
    /**
     * Copied from the record in setupData; executeFetchTaluka declares locals with the same name,
     * so that method never reads this field.
     */
    private String districtCode;
    private ModelFarmerRegistration _farmerRegistration;
    /**
     * Replaced after each successful pincode lookup with the talukas the local database holds for
     * the pincode currently typed.
     */
    private ArrayList<ModelLocation> LocationList;
    private String oldPincode;
    private boolean isAdharValid;
    /**
     * Set, together with deleteTempFile, only when the camera flag is on and the record carries an
     * image path.
     */
    private String tempProfileImg;
    private boolean ishashed;
    /**
     * Taken from the record's state code in setupData; shadowed by a local of the same name inside
     * executeFetchTaluka.
     */
    private String stateCode;
    private FileManager fileManager;
    private File deleteTempFile;
    /**
     * setupData searches this list for the record's category name to position spnCategory.
     */
    private ArrayList<String> farmerCategoryNameList;

    /**
     * Does nothing when _farmerRegistration is null. Otherwise it fills the photo, the ID proof,
     * the personal fields and the age in that order, then marks the loaded ID as valid and hashed.
     */
    private void setupData() {
        if (_farmerRegistration != null) {

            // The photo logic runs only when the preference allows the camera for registration and
            // the record names an image. Otherwise the photo views keep their current visibility.
            if (_pref.getIsCameraFlagForRegistration() && _farmerRegistration.getImagePathName() != null) {

                tempProfileImg = _farmerRegistration.getImagePathName();
                deleteTempFile = new File(fileManager.getProfileImageFilePath(_farmerRegistration.getImagePathName()));
                relativeLayoutForImageView.setVisibility(View.VISIBLE);
                imagePhotoDisplay.setVisibility(View.VISIBLE);

                // The database check is keyed on the ID proof number, the ID proof type and the
                // TAC id. If it reports no stored profile, neither the local load nor the download
                // is attempted.
                if (DatabaseUtils.isFarmerRegistrationImageProfileExist(this, _farmerRegistration.getIdProofNumber()
                        , _farmerRegistration.getIdProofType(), _farmerRegistration.getFarmerTacId())) {

                    if (Utils.getBitmapFromFile(_farmerRegistration.getImagePathName()) != null) {

                        File file = new File(fileManager.getProfileImageFilePath(_farmerRegistration.getImagePathName()));
                        // Picasso loads the file asynchronously into the circular view, so the
                        // image may appear after setupData returns.
                        Picasso.with(this).load(file).into(imagePhotoDisplay);

                        // Once the record is synced the insert control is hidden, so the user can
                        // no longer replace the photo from this screen.
                        if (_farmerRegistration.isSynced()) {
                            imagePhotoInsert.setVisibility(View.GONE);
                        } else {
                            imagePhotoInsert.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // Profile image is missing locally, download it
                        ArrayList<ModelLandImageItem> list = new ArrayList<ModelLandImageItem>();
                        // The one-item download list points at the same path that the display
                        // branch above reads,
                        // fileManager.getProfileImageFilePath(getImagePathName()). It is tagged
                        // with image type "FP".
                        ModelLandImageItem item = new ModelLandImageItem();
                        item.setLocalPath(fileManager.getProfileImageFilePath(_farmerRegistration.getImagePathName()));
                        item.setImageType("FP");
                        list.add(item);

                        // Without a network only a dialog is shown; the photo view stays visible
                        // but empty.
                        if (Utils.isNetworkAvailable(this)) {
                            executeDownlaodProfileImageTask(list);
                        } else {
                            DialogUtils.getSimpleDialog(this
                                    , R.string.farm_reg_title
                                    , R.string.app_err_network_unavailable).show();
                        }
                    }
                }
            }

            if (_farmerRegistration.getIdProofType().equalsIgnoreCase("AD")) {

                // The text comes from Utils.getMaskedAadharNumber(), not from the record's own ID
                // number. The split must yield at least three parts, or reading parts[2] throws.
                String[] parts = splitByNumber(Utils.getMaskedAadharNumber(), 4);
                etdAadharNo01.setText(parts[0]);
                etdAadharNo02.setText(parts[1]);
                etdAadharNo03.setText(parts[2]);
                lnAdharNo.setVisibility(View.VISIBLE);
                edtIdNumber.setVisibility(View.GONE);

            } else if (_farmerRegistration.getIdProofType().equalsIgnoreCase("ID")) {

                // For "ID" records the single field gets the masked number, and the asterisk
                // transformation hides its characters on screen.
                edtIdNumber.setText(Utils.getMaskedAadharNumber());
                lnAdharNo.setVisibility(View.GONE);
                edtIdNumber.setTransformationMethod(new AsteriskPasswordTransformationMethod());
                edtIdNumber.setVisibility(View.VISIBLE);
            }

            edtFirstName.setText(_farmerRegistration.getFirstName());
            edtState.setText(_farmerRegistration.getStateName());

            // An age of 0 or less leaves the field blank. The date-of-birth block further down may
            // overwrite this value.
            if (_farmerRegistration.getAge() > 0) {
                edtAge.setText("" + _farmerRegistration.getAge());
            } else {
                edtAge.setText("");
            }

            // Manual records pick gender from the spinner, positioned at the index of the stored
            // gender in the farm_reg_gender array. Other records show the stored text in edtGender
            // instead.
            if (_farmerRegistration.isManual()) {
                spnGender.setVisibility(View.VISIBLE);
                edtGender.setVisibility(View.GONE);
                spnGender.setSelection(Utils.getIndex(_farmerRegistration.getGender()
                        , getResources().getStringArray(R.array.farm_reg_gender)));
            } else {
                edtGender.setText(_farmerRegistration.getGender());
                spnGender.setVisibility(View.GONE);
                edtGender.setVisibility(View.VISIBLE);
            }

            // The codes are kept in fields; the state-name lookup on the next line discards its
            // result.
            stateCode = _farmerRegistration.getState();
            districtCode = _farmerRegistration.getDistrict();
            DatabaseUtils.getStateNameFromStateCode(this, stateCode);

            edtMobileNo.setText(_farmerRegistration.getMobileNumber());
            edtDistrict.setText(_farmerRegistration.getDistrictName());
            edtTaluka.setText(_farmerRegistration.getTaluka());
            edtAddress.setText(_farmerRegistration.getAddress());
            edtPincode.setText(_farmerRegistration.getPincode());
            // Keeps the pincode exactly as loaded from the record.
            oldPincode = _farmerRegistration.getPincode();

            // Village, document type, category, ration number and PAN are each filled inside their
            // own try. A failure in one field leaves it at its previous value and the rest of the
            // form still gets filled.
            try {
                edtVillage.setText(_farmerRegistration.getVillage());
            } catch (Exception ex) {
            }

            try {
                ArrayList<String> docTypeCodes = DatabaseUtils.getDropDownCodeOfFarmerRegistration(this);
                // Prepending "-Select-" shifts every database code up by one. For example, the
                // first code gets index 1, and that index becomes the spinner position.
                docTypeCodes.add(0, "-Select-");
                spnDocType.setSelection(Utils.getIndex(_farmerRegistration.getIdProofType(), docTypeCodes));
            } catch (Exception ex) {
            }

            try {
                spnCategory.setSelection(Utils.getIndex(_farmerRegistration.getCategoryName(), farmerCategoryNameList));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // A stored date is split on "-" and its three parts are passed to Utils.getAge in the
            // order they appear. For example, "05-08-1980" gives 5, 8, 1980. A non-numeric part or
            // fewer than three parts throws; the error is only printed and the age from above
            // stays.
            if (!TextUtils.isEmpty(_farmerRegistration.getDateofbirth())) {

                edtDateOfBirth.setText(_farmerRegistration.getDateofbirth());
                try {
                    String[] dateParts = _farmerRegistration.getDateofbirth().split("-");
                    int first = Integer.parseInt(dateParts[0]);
                    int second = Integer.parseInt(dateParts[1]);
                    int third = Integer.parseInt(dateParts[2]);
                    edtAge.setText(Utils.getAge(first, second, third));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } else if (!_pref.getFarmerAgeVisibilityFlag()) {
                // With no date of birth and the age-visibility flag off, the raw age is shown even
                // when it is 0. For example, age 0 shows "0" and overrides the blank set earlier.
                edtAge.setText(String.valueOf(_farmerRegistration.getAge()));
            } else {
                // With no date and the flag on, both the date and age fields are cleared.
                edtDateOfBirth.setText("");
                edtAge.setText("");
            }

            try {
                edtRationNo.setText(_farmerRegistration.getRationno());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                edtPanNo.setText(_farmerRegistration.getPanno());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (_farmerRegistration.getIdProofType().equalsIgnoreCase("AD")) {
                if (_mode == 9398) {
                    String[] parts = splitByNumber(Utils.getMaskedAadharNumber(), 4);
                    etdAadharNo01.setText(parts[0]);
                    etdAadharNo02.setText(parts[1]);
                    etdAadharNo03.setText(parts[2]);
                } else {
                    String[] parts = splitByNumber(Utils.getMaskedAadharNumber(), 4);
                    etdAadharNo01.setText(parts[0]);
                    etdAadharNo02.setText(parts[1]);
                    etdAadharNo03.setText(parts[2]);
                }
            } else if (_farmerRegistration.getIdProofType().equalsIgnoreCase("ID")) {
                if (_mode == 9398) {
                    edtIdNumber.setText(Utils.getMaskedAadharNumber());
                } else {
                    edtIdNumber.setText(Utils.getMaskedAadharNumber());
                }
            }

            // Both flags are set only after every field is filled, so they mark the loaded ID as
            // already checked.
            ishashed = true;
            isAdharValid = true;
        }
    }

    /**
     * Runs FetchTalukaForPincodeTask on the thread pool with the trimmed pincode text. The
     * callback shows a blocking progress dialog on start, and on success reloads LocationList and
     * calls SetDataOnPin.
     */
    protected void executeFetchTalukasOnPin() {

        (new FetchTalukaForPincodeTask(this, new RequestCallback() {

            // Kept in the anonymous callback so that onStart and onComplete share the same dialog
            // instance.
            private ProgressDialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(FarmerRegistrationActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Fetching Talukas for Pincode...");
                progressDialog.show();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {

                // For codes 915 and -9999 the request is not retried directly. The business socket
                // is reset first, then the lookup is sent again through
                // executeFetchTalukasOnPinRouteProcess.
                if ((errorCode == 915) || (errorCode == -9999)) {

                    NetworkUtils.resetBusinessSocket();
                    executeFetchTalukasOnPinRouteProcess();

                } else if (errorCode == 542) {

                    // For code 542 the dialog logs the user out on any button, because confirmed
                    // is not checked here.
                    DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this
                            , R.string.app_name
                            , errorMessage + "\n LOGGING OUT OF APPLICATION..!!"
                            , new AlertDialogListener() {

                                public void onConfirmed(boolean confirmed) {
                                    Utils.logoutFromApplication(FarmerRegistrationActivity.this);
                                }
                            }).show();

                } else if (errorCode == -45632) {

                    // For code -45632 the user gets a Retry dialog. Confirming resets the socket
                    // and reruns this whole method when a network is available. Otherwise a
                    // no-network dialog is shown and SetDataOnPin runs with whatever LocationList
                    // already holds.
                    DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this
                            , R.string.farm_reg_title
                            , errorMessage
                            , "Retry"
                            , new AlertDialogListener() {
                                public void onConfirmed(boolean confirmed) {

                                    if (confirmed) {

                                        NetworkUtils.resetBusinessSocket();

                                        if (Utils.isNetworkAvailable(FarmerRegistrationActivity.this)) {

                                            executeFetchTalukasOnPin();

                                        } else {

                                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this
                                                    , R.string.farm_reg_title
                                                    , "No Network Available"
                                            ).show();
                                            SetDataOnPin();
                                        }
                                    }
                                }
                            }).show();

                } else {
                    // Other codes show the server's message, or a generic incorrect-response
                    // string when the message is blank. If errorMessage is null, the trim throws
                    // and the exception is only logged.
                    try {

                        if (!TextUtils.isEmpty(errorMessage.trim())) {

                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this
                                    , R.string.farm_reg_title
                                    , errorMessage).show();

                        } else {

                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this
                                    , R.string.farm_reg_title
                                    , getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                        }

                    } catch (Exception ex) {
                        Logger.log(ex);
                    }
                }
            }

            @Override
            public void onProgress(int currentval, int outof) {

            }

            @Override
            public void onComplete(Object obj) {

                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                // The task's result object is not read; the talukas are always read back from the
                // local database for the pincode text.
                LocationList = DatabaseUtils.getTalukaByPin(FarmerRegistrationActivity.this,
                        edtPincode.getText().toString());

                SetDataOnPin();
            }
        })).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, edtPincode.getText().toString().trim());
    }

    /**
     * Builds a second FetchTalukaForPincodeTask but does not execute it here. The task is handed
     * to RouteTask together with the trimmed pincode, and RouteTask runs on the serial executor,
     * so it queues behind other serial AsyncTasks. The task's onStart and onComplete are empty, so
     * success on this path neither shows progress nor calls SetDataOnPin.
     */
    protected void executeFetchTalukasOnPinRouteProcess() {
        FetchTalukaForPincodeTask task = new FetchTalukaForPincodeTask(this, new RequestCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                // A Retry on this path goes back to executeFetchTalukasOnPin, the full path with
                // its progress dialog, not back to the route process.
                if (errorCode == -45632) {

                    DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this
                            , R.string.farm_reg_title
                            , errorMessage
                            , "Retry"
                            , new AlertDialogListener() {
                                public void onConfirmed(boolean confirmed) {

                                    if (confirmed) {

                                        NetworkUtils.resetBusinessSocket();

                                        if (Utils.isNetworkAvailable(FarmerRegistrationActivity.this)) {

                                            executeFetchTalukasOnPin();

                                        } else {

                                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this
                                                    , R.string.farm_reg_title
                                                    , "No Network Available"
                                            ).show();
                                            SetDataOnPin();
                                        }
                                    }
                                }
                            }).show();

                } else if (errorCode == 542) {

                    DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this
                            , R.string.app_name
                            , errorMessage + "\n LOGGING OUT OF APPLICATION..!!"
                            , new AlertDialogListener() {

                                public void onConfirmed(boolean confirmed) {
                                    Utils.logoutFromApplication(FarmerRegistrationActivity.this);
                                }
                            }).show();

                } else {
                    try {

                        if (!TextUtils.isEmpty(errorMessage.trim())) {

                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this
                                    , R.string.farm_reg_title
                                    , errorMessage).show();

                        } else {

                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this
                                    , R.string.farm_reg_title
                                    , getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                        }

                    } catch (Exception ex) {
                        Logger.log(ex);
                    }
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int currentval, int outof) {

            }

            @Override
            public void onComplete(Object result) {
            }
        });

        (new RouteTask(this, null, new RequestCallback() {
            // RouteTask's own errors have no Retry option. They either log out or show a message.
            @Override
            public void onError(int errorCode, String errorMessage) {
                try {

                    // Unlike the task callbacks, this logout happens only when the dialog is
                    // confirmed.
                    if (errorCode == 542) {

                        DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this
                                , R.string.app_name
                                , errorMessage + "\n LOGGING OUT OF APPLICATION..!!"
                                , new AlertDialogListener() {

                                    public void onConfirmed(boolean confirmed) {
                                        if (confirmed)
                                            Utils.logoutFromApplication(FarmerRegistrationActivity.this);
                                    }
                                }).show();

                    } else if (!TextUtils.isEmpty(errorMessage.trim())) {

                        DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this
                                , R.string.farm_reg_title
                                , errorMessage).show();

                    } else {

                        DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this
                                , R.string.farm_reg_title
                                , getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                    }
                } catch (Resources.NotFoundException ex) {
                    // Only resource lookup failures are caught here.
                    ex.printStackTrace();
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int currentval, int outof) {

            }

            @Override
            public void onComplete(Object result) {

            }
        }, task, edtPincode.getText().toString().trim())).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Resolves the state code from the typed state name, then the district code from that state
     * code and the typed district name. The request then runs through FetchTalukaTask on the
     * thread pool. Because the codes are resolved from the current text, edits to the state or
     * district fields take effect on every call, including retries.
     */
    protected void executeFetchTaluka() {

        // Declared final so the error callback can pass this same two-element list, state code at
        // index 0 and district code at index 1, to executeFetchTalukaRouteProcess.
        final ArrayList<String> params = new ArrayList<String>();

        // This local shadows the stateCode field, and districtCode below shadows its field too, so
        // setupData's stored codes are not used here.
        String stateCode = DatabaseUtils.getStateCodeFromName(this, edtState.getText().toString().trim());
        String districtCode = DatabaseUtils.getDistrictCodeFromStateCodeAndDistrictName(FarmerRegistrationActivity.this
                , stateCode
                , edtDistrict.getText().toString().trim());

        params.add(0, stateCode);
        params.add(1, districtCode);

        (new FetchTalukaTask(this, new RequestCallback() {

            private ProgressDialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(FarmerRegistrationActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {

                // The same codes as in the pincode lookup trigger a socket reset and a reroute,
                // reusing the already resolved params rather than resolving them again.
                if ((errorCode == 915) || (errorCode == -9999)) {

                    NetworkUtils.resetBusinessSocket();
                    executeFetchTalukaRouteProcess(params);

                } else if (errorCode == 542) {

                    DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this
                            , R.string.app_name
                            , errorMessage + "\n LOGGING OUT OF APPLICATION..!!"
                            , new AlertDialogListener() {

                                public void onConfirmed(boolean confirmed) {
                                    Utils.logoutFromApplication(FarmerRegistrationActivity.this);
                                }
                            }).show();

                } else if(errorCode == -45632) {

                    // Confirming Retry with a network available calls executeFetchTaluka again,
                    // which re-resolves both codes from the fields. Without a network only a
                    // dialog is shown.
                    DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this
                            , R.string.farm_reg_title
                            , errorMessage
                            , "Retry"
                            , new AlertDialogListener() {
                                public void onConfirmed(boolean confirmed) {

                                    if (confirmed) {

                                        NetworkUtils.resetBusinessSocket();

                                        if (Utils.isNetworkAvailable(FarmerRegistrationActivity.this)) {
                                            executeFetchTaluka();
                                        } else {
                                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this
                                                    , R.string.farm_reg_title
                                                    , R.string.app_err_network_unavailable).show();
                                        }
                                    }
                                }
                            }).show();

                } else {
                    try {

                        if (!TextUtils.isEmpty(errorMessage.trim())) {

                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this
                                    , R.string.farm_reg_title
                                    , errorMessage).show();

                        } else {

                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this
                                    , R.string.farm_reg_title
                                    , getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                        }
                    } catch (Exception ex) {
                        Logger.log(ex);
                    }
                }
            }

            @Override
            public void onProgress(int currentval, int outof) {

            }

            @Override
            public void onComplete(Object result) {

                // Success only closes the progress dialog; this callback neither reads the task
                // result nor updates any field.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        })).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);

    }

}

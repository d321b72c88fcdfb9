/*
 * Loads the farmer from the intent, swaps in the stored copy when one exists, and shows the edit
 * form only for a farmer that already has a TAC id. Submitting validates the form, writes the
 * edited record locally as modified, then checks for a required new ID image and for the network
 * before uploading unsynced ID images. The upload result decides which image list goes with the
 * ModifyFarmerDetailsTask. Its outcome either marks the farmer synced, leaves it pending, or
 * passes to a shared error handler that can retry once through a RouteTask. The camera flow keeps
 * its capture file in tempImage across recreation and stores each photo as an unsynced ID image,
 * and automatic time is checked on every resume.
 */
package com.fenvivio.ump.pc.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.exceptions.FarmerAlreadyExistsException;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.file.FileManager;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelCategory;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelFarmerRegistrationResponse;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.tasks.ModifyFarmerDetailsTask;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.tasks.UploadImagesTask;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Modifies the basic details of a registered farmer ("_farmerRegistration", the farmer in a
 * ModelFarmerRegistrationResponse), opened from the registration screen and from the farmer list.
 * The change is stored as modified; new ID images ("ID") are uploaded and the change is sent with
 * their names (TC 9054), as the land screens send a modified farmer. 896/892/976 leave it pending
 * with the server and 998 means a modification is already in progress. Name, gender and age of a
 * scanned farmer stay as scanned; the ID proof is not changed here.
 */
public class FarmerModificationActivity extends AppCompatActivity {

    private AppPreferences pref;
    private FileManager fileManager;
    /**
     * The record being edited. After onCreate it is the database copy when one was found, and
     * performSave and the sync callbacks write into this same object before storing it.
     */
    private ModelFarmerRegistration farmer;
    private EditText edtFirstName, edtFatherName, edtAge, edtDateOfBirth, edtMobileNo, edtVillage, edtAddress, edtPincode, edtPanNo, edtRationNo;
    private Spinner spnGender, spnCategory;
    /**
     * Spinner items for categories. Index 0 is the placeholder, so only a position above 0 maps to
     * a real category name.
     */
    private final ArrayList<String> categoryNames = new ArrayList<>();
    /**
     * Output file of the pending camera capture. It is set just before the camera starts and read
     * in onActivityResult, which is why it is also written to the saved instance state.
     */
    private File tempImage;
    /**
     * Time-sync prompt from the last checkAutoTime call. The next resume dismisses it, so coming
     * back from the date settings does not leave two prompts stacked.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_farmer_modification);
        pref = new AppPreferences(this);
        fileManager = new FileManager(this);
        // The response may be null or hold no farmer; then farmer stays null and the sync-first
        // dialog below closes the screen.
        ModelFarmerRegistrationResponse response = (ModelFarmerRegistrationResponse) getIntent().getSerializableExtra(Constants.IntentKeys.KEY_FARMER_REGISTRATION);
        if (response != null && response.getFarmerObject() != null) {
            farmer = response.getFarmerObject();
            // The stored record is the current one; the passed copy may be older.
            ModelFarmerRegistration stored = DatabaseUtils.getFarmerFromDB(this, farmer.getIdProofNumber(), farmer.getIdProofType(), farmer.getFarmerTacId());
            // The lookup uses the ID proof number, type and TAC id of the passed copy; without a
            // match the passed copy is the one edited.
            if (stored != null) {
                farmer = stored;
            }
        }
        setupActionBar();
        // After recreation, for example while the camera app was in front, the capture path comes
        // back from onSaveInstanceState so onActivityResult can still find the photo.
        if (savedInstanceState != null && savedInstanceState.getString("tempImage") != null) {
            tempImage = new File(savedInstanceState.getString("tempImage"));
        }
        if (farmer == null || TextUtils.isEmpty(farmer.getFarmerTacId())) {
            // Only a farmer known to the server (with a TAC id) can be modified.
            DialogUtils.getSimpleDialog(this, R.string.farm_modification_title, "Please Sync the farmer details First", new AlertDialogListener() {
                @Override
                public void onConfirmed(boolean confirmed) {
                    finish();
                }
            }).show();
            // Returning here skips initUI, so the form fields stay unbound; only the dialog is
            // left, and confirming it finishes the screen.
            return;
        }
        initUI();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a pending capture path is written to the bundle.
        if (tempImage != null) {
            outState.putString("tempImage", tempImage.getAbsolutePath());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        checkAutoTime(this);
    }

    private void setupActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_farmer_modification);
        setSupportActionBar(toolbar);
        getSupportActionBar().setCustomView(R.layout.layout_settings_title_bar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        TextView titleTextView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.layout_settings_title_bar_txt_title);
        titleTextView.setText(R.string.farm_modification_title);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_theme_color)));
    }

    /**
     * Binds the form, fills it from farmer and wires the buttons. It runs only for a farmer with a
     * TAC id, so every handler below can rely on farmer being set.
     */
    private void initUI() {
        ((TextView) findViewById(R.id.layout_farmer_modification_txt_tac_id)).setText(farmer.getFarmerTacId());
        ((TextView) findViewById(R.id.layout_farmer_modification_txt_id_type)).setText(farmer.getIdProofType());
        edtFirstName = (EditText) findViewById(R.id.layout_farmer_modification_edt_first_name);
        edtFatherName = (EditText) findViewById(R.id.layout_farmer_modification_edt_father_name);
        spnGender = (Spinner) findViewById(R.id.layout_farmer_modification_spn_gender);
        edtAge = (EditText) findViewById(R.id.layout_farmer_modification_edt_age);
        edtDateOfBirth = (EditText) findViewById(R.id.layout_farmer_modification_edt_dob);
        edtMobileNo = (EditText) findViewById(R.id.layout_farmer_modification_edt_mobile_no);
        edtVillage = (EditText) findViewById(R.id.layout_farmer_modification_edt_village);
        edtAddress = (EditText) findViewById(R.id.layout_farmer_modification_edt_address);
        edtPincode = (EditText) findViewById(R.id.layout_farmer_modification_edt_pincode);
        spnCategory = (Spinner) findViewById(R.id.layout_farmer_modification_spn_category);
        edtPanNo = (EditText) findViewById(R.id.layout_farmer_modification_edt_pan_no);
        edtRationNo = (EditText) findViewById(R.id.layout_farmer_modification_edt_ration_no);

        // The placeholder goes first so that positions line up when Utils.getIndex searches this
        // same list for the stored category name.
        categoryNames.add("-Select-");
        for (ModelCategory category : DatabaseUtils.getFarmerCategory(this, pref.getInstanceID())) {
            categoryNames.add(category.getCategoryName());
        }
        spnCategory.setAdapter(new ArrayAdapter<>(this, R.layout.spiner_item, android.R.id.text1, categoryNames));

        edtFirstName.setText(farmer.getFirstName());
        edtFatherName.setText(farmer.getFatherName());
        spnGender.setSelection(Utils.getIndex(farmer.getGender(), getResources().getStringArray(R.array.farm_reg_gender)));
        // An age of 0 or less shows as an empty field, which isValid rejects until an age is
        // entered.
        edtAge.setText(farmer.getAge() > 0 ? String.valueOf(farmer.getAge()) : "");
        edtDateOfBirth.setText(farmer.getDateofbirth());
        edtMobileNo.setText(farmer.getMobileNumber());
        edtVillage.setText(farmer.getVillage());
        edtAddress.setText(farmer.getAddress());
        edtPincode.setText(farmer.getPincode());
        spnCategory.setSelection(Utils.getIndex(farmer.getCategoryName(), categoryNames));
        edtPanNo.setText(farmer.getPanno());
        edtRationNo.setText(farmer.getRationno());

        if (!farmer.isManual()) {
            // Scanned details come from the ID card itself.
            edtFirstName.setEnabled(false);
            spnGender.setEnabled(false);
            edtAge.setEnabled(false);
            edtDateOfBirth.setEnabled(false);
        }
        // With the age-visibility flag off, the DOB, PAN and ration rows are hidden, and isValid
        // skips the DOB and PAN checks that depend on the same flag.
        if (!pref.getFarmerAgeVisibilityFlag()) {
            findViewById(R.id.layout_farmer_modification_row_dob).setVisibility(View.GONE);
            findViewById(R.id.layout_farmer_modification_row_pan_no).setVisibility(View.GONE);
            findViewById(R.id.layout_farmer_modification_row_ration_no).setVisibility(View.GONE);
        }

        edtDateOfBirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today, not on the stored date of birth.
                Calendar today = Calendar.getInstance();
                DatePickerDialog datePicker = new DatePickerDialog(FarmerModificationActivity.this, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // DatePicker months start at 0, so month + 1 is written: month index 2
                        // with day 5 becomes "-03-05" after the year. Utils.getAge receives the
                        // picker values as given.
                        edtDateOfBirth.setText(String.format("%d-%02d-%02d", year, month + 1, day));
                        edtAge.setText(Utils.getAge(year, month, day));
                    }
                }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
                // The limit is now plus one second, so today stays selectable while every later
                // day is blocked.
                datePicker.getDatePicker().setMaxDate(System.currentTimeMillis() + 1000);
                datePicker.show();
            }
        });
        findViewById(R.id.layout_farmer_modification_btn_capture_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeFarmerDocumentPhoto();
            }
        });
        findViewById(R.id.layout_farmer_modification_btn_view_images).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the farmer's images of type "ID" for this TAC id; no result comes back
                // here.
                Intent intent = new Intent(FarmerModificationActivity.this, ViewFarmerImages.class);
                intent.putExtra(Constants.IntentKeys.KEY_FARM_TAC_ID, farmer.getFarmerTacId());
                intent.putExtra(Constants.IntentKeys.KEY_IMAGE_TYPE, "ID");
                startActivity(intent);
            }
        });
        findViewById(R.id.layout_farmer_modification_btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performSave runs only after isValid passes, and sync starts only when the local
                // write succeeded, so a failed save never reaches the server.
                if (isValid() && performSave()) {
                    checkAndSyncModification();
                }
            }
        });
        findViewById(R.id.layout_farmer_modification_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The rules of the registration screen for a manually entered record.
     */
    private boolean isValid() {
        // Checks run in a fixed order and stop at the first failure, so one message is shown per
        // tap. For example, an empty mobile number is reported even when the pincode is also
        // wrong.
        String message = null;
        if (TextUtils.isEmpty(edtFirstName.getText().toString().trim())) {
            message = getString(R.string.str_farmer_registration_en_lbl_err_first_nm);
        } else if (TextUtils.isEmpty(edtMobileNo.getText().toString().trim())) {
            message = getString(R.string.str_farmer_registration_en_lbl_err_mob_no);
        } else if (edtMobileNo.getText().toString().trim().length() != 10) {
            message = getString(R.string.str_farmer_registration_en_lbl_err_incorrect_mob_len);
        } else if (TextUtils.isEmpty(edtAge.getText().toString().trim()) || Integer.parseInt(edtAge.getText().toString().trim()) == 0) {
            message = getString(R.string.strAge);
        } else if (spnGender.getSelectedItemPosition() == 0) {
            message = getString(R.string.str_farmer_registration_en_lbl_err_gender);
        } else if (edtPincode.getText().toString().trim().length() != 6) {
            message = getString(R.string.str_farmer_registration_en_lbl_err_incorrect_pincode_len);
        } else if (TextUtils.isEmpty(edtVillage.getText().toString().trim())) {
            message = getString(R.string.str_farmer_registration_en_lbl_err_vil);
        } else if (TextUtils.isEmpty(edtAddress.getText().toString().trim())) {
            message = getString(R.string.str_farmer_registration_en_lbl_err_address);
        } else if (pref.getCategoryMadnetaryFlag() && spnCategory.getSelectedItemPosition() == 0) {
            message = getString(R.string.str_farmer_registration_en_lbl_err_caste_select);
        } else if (pref.getFarmerAgeVisibilityFlag() && TextUtils.isEmpty(edtDateOfBirth.getText().toString().trim())) {
            message = "Please select date of birth";
        } else if (pref.getFarmerAgeVisibilityFlag() && !TextUtils.isEmpty(edtPanNo.getText().toString().trim())
                && !Utils.isValidPan(edtPanNo.getText().toString().trim())) {
            message = "Please enter valid PAN No";
        }
        if (message != null) {
            DialogUtils.getSimpleDialog(this, R.string.farm_modification_title, message).show();
            return false;
        }
        return true;
    }

    /**
     * Stores the form as a modification of the farmer: not synced, modified, keyed by the
     * unchanged ID proof.
     */
    private boolean performSave() {
        // The first name is stored upper-cased. The old proof number copied here is the value
        // passed to insertOrUpdateFarmerDetails below and later to ModifyFarmerDetailsTask.
        farmer.setFirstName(edtFirstName.getText().toString().trim().toUpperCase()).setFatherName(edtFatherName.getText().toString().trim())
                .setAge(Integer.parseInt(edtAge.getText().toString().trim())).setGender(spnGender.getSelectedItem().toString())
                .setMobileNumber(edtMobileNo.getText().toString().trim()).setVillage(edtVillage.getText().toString().trim())
                .setAddress(edtAddress.getText().toString().trim()).setPincode(edtPincode.getText().toString().trim())
                .setOldProofNumber(farmer.getIdProofNumber()).setSynced(false);
        farmer.setDateofbirth(edtDateOfBirth.getText().toString().trim());
        farmer.setPanno(edtPanNo.getText().toString().trim());
        farmer.setRationno(edtRationNo.getText().toString().trim());
        // The category changes only when a real one is selected and its code is found; otherwise
        // the previous code and name stay on the record.
        if (spnCategory.getSelectedItemPosition() > 0) {
            ModelCategory category = DatabaseUtils.getFarmerCategoryCode(this, pref.getInstanceID(), spnCategory.getSelectedItem().toString());
            if (category != null && !TextUtils.isEmpty(category.getCategoryCode())) {
                farmer.setCategoryCode(category.getCategoryCode()).setCategoryName(category.getCategoryName());
            }
        }
        // The modified flag and date are set before the write, so the stored row carries them even
        // if the server call never happens.
        farmer.setModified(true);
        try {
            farmer.setModifiedDate(Utils.getSQLiteDate(Utils.getDate()));
            DatabaseUtils.insertOrUpdateFarmerDetails(this, farmer, false, farmer.getOldProofNumber(), farmer.getIdProofType());
            return true;
        } catch (FarmerAlreadyExistsException e) {
            Logger.log(e);
            DialogUtils.getSimpleDialog(this, R.string.farm_modification_title, getString(R.string.farm_reg_err_already_registered_en)).show();
        } catch (Exception e) {
            Logger.log(e);
            DialogUtils.getSimpleDialog(this, R.string.farm_modification_title, "Farmer details could not be saved.").show();
        }
        return false;
    }

    /**
     * Same order as the land screens: a new ID image if the master download requires one, the
     * network, the image upload, then the modification itself.
     */
    private void checkAndSyncModification() {
        // A missing required image is reported before the network check, so the user is asked for
        // the photo even when offline. An image counts if it was captured for this TAC id either
        // as a modified image or as one in the pending list.
        String farmerId = farmer.getFarmerTacId();
        if (pref.getIsModificationImageRequired() && !DatabaseUtils.getIsModifiedImageCaptured(this, farmerId, "ID")
                && !DatabaseUtils.getIsModifiedImageCapturedInPending(this, farmerId, "ID")) {
            DialogUtils.getSimpleDialog(this, R.string.farm_modification_title, R.string.err_farm_Modification_image_not_captured).show();
        } else if (!Utils.isNetworkAvailable(this)) {
            DialogUtils.getSimpleDialog(this, R.string.farm_modification_title, R.string.app_err_network_unavailable).show();
        } else {
            executeFarmerDocumentUploadImageTask();
        }
    }

    /**
     * Uploads the farmer's unsynced "ID" images, then starts the modification with the image list
     * that should go with it.
     */
    private void executeFarmerDocumentUploadImageTask() {
        new UploadImagesTask(this, new RequestCallback() {
            private ProgressDialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = showProgress();
            }

            @Override
            public void onProgress(int progress, int total) {
            }

            @Override
            public void onError(int errorCode, String message) {
            }

            @Override
            public void onComplete(Object result) {
                dismiss(progressDialog);
                // The result is read as the list of images handled by the upload. If any is still
                // unsynced, the modification is not sent and the user has to submit again.
                ArrayList<ModelLandImageItem> uploaded = (ArrayList<ModelLandImageItem>) result;
                if (uploaded != null && !uploaded.isEmpty()) {
                    for (ModelLandImageItem item : uploaded) {
                        if (!item.isSynced()) {
                            DialogUtils.getSimpleDialog(FarmerModificationActivity.this, R.string.farm_modification_title, "Image failed to Upload. Please try again.").show();
                            return;
                        }
                    }
                    // Every uploaded image is synced here, so these are the images sent with the
                    // modification.
                    executeModifyFarmerTask(uploaded, false);
                } else {
                    // Nothing new to upload: the uploaded images not yet reported go with the request.
                    ArrayList<ModelLandImageItem> pending = DatabaseUtils.getPendingFarmerImagesByType(FarmerModificationActivity.this, farmer.getFarmerTacId(), "ID");
                    executeModifyFarmerTask(pending != null ? pending : new ArrayList<ModelLandImageItem>(), false);
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, DatabaseUtils.getFarmerUnsyncedImagesByType(this, farmer.getFarmerTacId(), "ID"));
    }

    /**
     * Builds the modification request for farmer with its images. With isRouted false it is sent
     * directly; with true it is wrapped in a RouteTask on the serial executor, whose errors come
     * back with isRouted true so no second retry is made.
     */
    private void executeModifyFarmerTask(final ArrayList<ModelLandImageItem> images, final boolean isRouted) {
        ModifyFarmerDetailsTask task = new ModifyFarmerDetailsTask(this, new RequestCallback() {
            private ProgressDialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = showProgress();
            }

            @Override
            public void onProgress(int progress, int total) {
            }

            @Override
            public void onError(int errorCode, String message) {
                // Answered in onComplete: taken in pending approval, or already in progress.
                if (errorCode == Constants.ErrorCode.ERR_PENDING || errorCode == Constants.ERR_TC.ERR_FARMER_MODIFICATION_ENDED || errorCode == Constants.ERR_TC.ERR_FARMER_REGISTRATION_ENDED || errorCode == Constants.ErrorCode.ERR_MODIFICATION_IN_PROGRESS) {
                    return;
                }
                // Other codes go to the shared handler together with isRouted and the same image
                // list, so a retry resends them unchanged.
                handleTaskError(errorCode, message, isRouted, images);
            }

            @Override
            public void onComplete(Object result) {
                dismiss(progressDialog);
                String[] response = (String[]) result;
                // A missing result or an empty code ends quietly once the progress dialog is
                // closed.
                if (response == null || TextUtils.isEmpty(response[0])) {
                    return;
                }
                // response[0] holds the code; response[1] is used as the server message in the
                // pending case and response[2] as the TAC id on success.
                int code = Integer.parseInt(response[0]);
                if (code == 9054) {
                    // On success the record is marked synced and hashed, takes the TAC id from the
                    // response and clears both image flags before the modified flag is reset.
                    farmer.setSynced(true).setIsHashed(true).setFarmerTacId(response[2]).setIsImageModified(false).setIsModifiedImageCaptured(false);
                    farmer.setModified(false);
                    try {
                        DatabaseUtils.insertOrUpdateFarmerDetails(FarmerModificationActivity.this, farmer, false, farmer.getOldProofNumber(), farmer.getIdProofType());
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                    DatabaseUtils.updateFarmerImagesStatus(FarmerModificationActivity.this, images);
                    showResultAndClose("Farmer details modified successfully.");
                } else if (code == Constants.ErrorCode.ERR_MODIFICATION_IN_PROGRESS) {
                    showResultAndClose(getString(R.string.farm_Modification_in_progress));
                } else if (code == Constants.ErrorCode.ERR_PENDING || code == Constants.ERR_TC.ERR_FARMER_MODIFICATION_ENDED || code == Constants.ERR_TC.ERR_FARMER_REGISTRATION_ENDED) {
                    // The task has stored the change as pending with the server.
                    DatabaseUtils.updateFarmerImagesStatus(FarmerModificationActivity.this, images);
                    // The server's own text is shown for the pending codes.
                    showResultAndClose(response[1]);
                }
            }
        }, farmer.getOldProofNumber(), farmer.getIdProofType(), images);
        if (!isRouted) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, farmer);
            return;
        }
        new RouteTask(this, null, new RequestCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress, int total) {
            }

            @Override
            public void onComplete(Object result) {
            }

            @Override
            public void onError(int errorCode, String message) {
                handleTaskError(errorCode, message, true, images);
            }
        }, task, farmer).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * 920 (version) closes the screen, 542 logs out, 915 / -9999 retry once through a RouteTask,
     * -45632 offers a retry, anything else shows the server's message.
     */
    private void handleTaskError(int errorCode, String message, boolean isRouted, final ArrayList<ModelLandImageItem> images) {
        // A routed call that gets 915 or -9999 again falls through to the message branches, which
        // limits the reset-and-resend to one attempt per submit.
        if (errorCode == Constants.ErrorCode.INVALID_VERSION) {
            showResultAndClose(message);
        } else if (errorCode == 542) {
            DialogUtils.getSimpleDialog(this, R.string.app_name, message + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                @Override
                public void onConfirmed(boolean confirmed) {
                    Utils.logoutFromApplication(FarmerModificationActivity.this);
                }
            }).show();
        } else if ((errorCode == Constants.ErrorCode.USER_NOT_LOGGED_IN || errorCode == Constants.TransCodes.TC_ERROR_SERVER_DOWN) && !isRouted) {
            NetworkUtils.resetBusinessSocket();
            executeModifyFarmerTask(images, true);
        } else if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
            DialogUtils.getSimpleDialog(this, R.string.farm_modification_title, message, "Retry", new AlertDialogListener() {
                @Override
                public void onConfirmed(boolean confirmed) {
                    if (confirmed) {
                        NetworkUtils.resetBusinessSocket();
                        if (Utils.isNetworkAvailable(FarmerModificationActivity.this)) {
                            executeModifyFarmerTask(images, false);
                        } else {
                            DialogUtils.getSimpleDialog(FarmerModificationActivity.this, R.string.farm_modification_title, R.string.app_err_network_unavailable).show();
                        }
                    }
                }
            }).show();
        } else if (message != null && !TextUtils.isEmpty(message.trim())) {
            DialogUtils.getSimpleDialog(this, R.string.farm_modification_title, message).show();
        } else {
            DialogUtils.getSimpleDialog(this, R.string.farm_modification_title, getString(R.string.app_err_incorrect_response_from_server)).show();
        }
    }

    private void showResultAndClose(String message) {
        DialogUtils.getSimpleDialog(this, R.string.farm_modification_title, message, new AlertDialogListener() {
            @Override
            public void onConfirmed(boolean confirmed) {
                finish();
            }
        }).show();
    }

    /**
     * Not cancelable, so the user cannot leave the dialog while a task runs; each callback keeps
     * its own instance to dismiss.
     */
    private ProgressDialog showProgress() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        return progressDialog;
    }

    /**
     * Does nothing for null or for a dialog no longer showing.
     */
    private void dismiss(ProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Without permission it only sends the request and returns, so the camera opens on a later
     * tap. The capture path comes from FileManager for this TAC id.
     */
    private void takeFarmerDocumentPhoto() {
        if (!Utils.checkPermission(this)) {
            Utils.requestPermission(this, 5364);
            return;
        }
        tempImage = new File(fileManager.getFarmerIdentityImageFilePath(farmer.getFarmerTacId()));
        Uri uri;
        if (Build.VERSION.SDK_INT > 23) {
            uri = FileProvider.getUriForFile(this, "com.fenvivio.ump.pc.provider", tempImage);
        } else {
            uri = Uri.fromFile(tempImage);
        }
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The grant flag and EXTRA_OUTPUT point the camera app at tempImage, so the photo is read
        // from that file and not from the returned Intent.
        camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(camera, 5364);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful capture for this request code is handled; a cancelled capture leaves
        // tempImage unused.
        if (resultCode == RESULT_OK && requestCode == 5364) {
            try {
                // The photo is scaled in place, then recorded with the farmer's ID proof as an
                // unsynced, modified image of type "ID" for this TAC id, the same TAC id and type
                // the upload step asks for.
                Utils.scaleBitmap(tempImage);
                ModelLandImageItem image = new ModelLandImageItem(farmer.getFarmerTacId(), null, null, null, "ID",
                        tempImage.getAbsolutePath(), Utils.getSQLiteDate(Utils.getDate()), false).setIsModified(true);
                image.setIdProofNo(farmer.getIdProofNumber());
                image.setIdProofType(farmer.getIdProofType());
                DatabaseUtils.insertOrUpdateFarmerImageItem(this, image);
                // These flags are set only on the in-memory farmer and reach the database with the
                // next performSave.
                farmer.setIsModifiedImageCaptured(true).setIsImageModified(true);
                DialogUtils.getSimpleDialog(this, R.string.str_menu_farmer_basic_menu_new_image, "Image saved successfully.").show();
            } catch (Exception e) {
                Logger.log(e);
                DialogUtils.getSimpleDialog(this, R.string.str_menu_farmer_basic_menu_new_image, "Image selection failed.").show();
            }
        }
    }

    // Asks the user to sync date/time when automatic time is switched off
    private void checkAutoTime(Context context) {
        // If reading the setting throws, autoTime stays 0 and the sync prompt is shown.
        int autoTime = 0;
        try {
            autoTime = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME);
        } catch (Exception e) {
        }
        if (autoTime == 0) {
            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            // The prompt cannot be cancelled by back or outside taps: Sync Now opens the date
            // settings and Cancel closes the screen.
            alert.setCancelable(false);
            alert.setTitle(context.getResources().getString(R.string.app_name));
            alert.setMessage("Please sync date/time");
            alert.setPositiveButton("Sync Now", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 7878);
                }
            });
            alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            // Kept in the field so onResume can dismiss it after the user comes back from the
            // settings.
            alertDialog = alert.create();
            alertDialog.show();
        }
    }
}

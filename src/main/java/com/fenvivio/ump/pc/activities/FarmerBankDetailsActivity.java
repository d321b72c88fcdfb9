/*
 * Collects one farmer's bank account details, checks the IFSC code with the server, stores
 * passbook images taken with the camera, and saves or sends the record. A submit runs isValid,
 * then buildBankDetails, then performSubmit. performSubmit stores the record and, for a farmer
 * with a TAC id, sends it by network sync or by SMS. After a successful sync, unsent images may be
 * uploaded and their names reported before showSavedAndClose sets the result. The IFSC and sync
 * tasks go through runTask, and their failures go to handleTaskError, which can retry directly or
 * once through a RouteTask. A subclass overrides isModification and performSubmit and reuses these
 * task helpers.
 */
package com.fenvivio.ump.pc.activities;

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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.listeners.sms.OnSMSTaskListener;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.file.FileManager;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelBankDetails;
import com.fenvivio.ump.pc.models.ModelIFSCData;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.tasks.FetchIFSCDataTask;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.tasks.SendImageFileDetailsTask;
import com.fenvivio.ump.pc.tasks.SyncFarmBankDetailsTask;
import com.fenvivio.ump.pc.tasks.UploadImagesTask;
import com.fenvivio.ump.pc.tasks.sms.FarmerBankDetailsSMSTask;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Bank details of one farmer, opened from the registration screen (request 1234). The IFSC code
 * is checked with the server (TC 9059), a passbook image ("BD") can be captured, and the details
 * are stored locally. For a farmer that already has a TAC id they are sent at once (TC 9052);
 * otherwise the registration sync sends them. Synced details are shown read-only, and Modify hands
 * over to FarmerBankModificationActivity. The screen closes with result 12345 after a save.
 */
public class FarmerBankDetailsActivity extends AppCompatActivity {

    /**
     * Read for the document upload flag and the SMS requirement, both of which change how
     * validation and submit behave.
     */
    protected AppPreferences pref;
    /**
     * Supplies the file paths the camera writes passbook images to.
     */
    private FileManager fileManager;
    /**
     * "_obj": the stored bank details, or null when the farmer has none yet.
     */
    protected ModelBankDetails bankDetails;
    /**
     * Farmer identity taken from the intent extras. An empty farmerTacId means the farmer is not
     * registered yet. That selects local-only saving, lookup of images by ID proof number, and
     * naming of image files by that number.
     */
    protected String idProofNo, idProofType, mobileNo, farmerTacId;
    protected EditText edtAccName, edtAccNo, edtIfsc;
    private TextView txtBankName, txtBranch;
    protected Button btnSubmit;
    /**
     * True once the IFSC code in the box has been confirmed by the server; editing the code clears
     * it.
     */
    private boolean isIfscValid;
    /**
     * The file the camera writes to. It is saved in onSaveInstanceState and restored in onCreate,
     * so onActivityResult can still find it if the activity is rebuilt while the camera is in
     * front.
     */
    private File tempImage;
    /**
     * The last date/time prompt, kept so that onResume can dismiss it before it checks again.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_farmer_bank_details);
        pref = new AppPreferences(this);
        fileManager = new FileManager(this);
        // Must run before initUI, which fills the form from bankDetails and reads farmerTacId and
        // idProofNo.
        handleIntent(getIntent().getExtras());
        setupActionBar();
        // Restores the camera target when the activity is recreated during a capture; on a fresh
        // start it stays null.
        if (savedInstanceState != null && savedInstanceState.getString("tempImage") != null) {
            tempImage = new File(savedInstanceState.getString("tempImage"));
        }
        initUI();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only set once a capture has started, so a rebuild with no capture in progress saves
        // nothing.
        if (tempImage != null) {
            outState.putString("tempImage", tempImage.getAbsolutePath());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The auto-time check runs on every resume, including the return from date settings.
        // Dismissing the earlier prompt first keeps dialogs from stacking.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        checkAutoTime(this);
    }

    /**
     * False here; the modification screen edits synced details instead of showing them read-only.
     */
    protected boolean isModification() {
        return false;
    }

    private void handleIntent(Bundle extras) {
        if (extras != null) {
            // Stays null when the extra is absent; initUI and buildBankDetails treat null as a new
            // record.
            bankDetails = (ModelBankDetails) extras.get(Constants.IntentKeys.KEY_OBJECT);
            idProofNo = extras.getString(Constants.IntentKeys.KEY_FARM_ID_PRF_NUM);
            idProofType = extras.getString(Constants.IntentKeys.KEY_FARM_ID_PRF_TYPE);
            mobileNo = extras.getString(Constants.IntentKeys.KEY_FARM_MOBILE_NUMBER);
            farmerTacId = extras.getString(Constants.IntentKeys.KEY_FARM_TAC_ID);
        }
    }

    private void setupActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_farmer_bank_details);
        setSupportActionBar(toolbar);
        getSupportActionBar().setCustomView(R.layout.layout_settings_title_bar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        TextView titleTextView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.layout_settings_title_bar_txt_title);
        // The same title bar serves both screens; isModification picks the label.
        titleTextView.setText(isModification() ? R.string.str_farm_reg_en_lbl_modify_bank_details : R.string.str_farmer_bank_details_en_title);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_theme_color)));
    }

    private void initUI() {
        edtAccName = (EditText) findViewById(R.id.layout_farmer_bank_details_edt_acc_name);
        edtAccNo = (EditText) findViewById(R.id.layout_farmer_bank_details_edt_acc_no);
        edtIfsc = (EditText) findViewById(R.id.layout_farmer_bank_details_edt_ifsc);
        txtBankName = (TextView) findViewById(R.id.layout_farmer_bank_details_txt_bank_name);
        txtBranch = (TextView) findViewById(R.id.layout_farmer_bank_details_txt_branch);
        Button btnVerifyIfsc = (Button) findViewById(R.id.layout_farmer_bank_details_btn_verify_ifsc);
        Button btnCaptureImage = (Button) findViewById(R.id.layout_farmer_bank_details_btn_capture_image);
        Button btnViewImages = (Button) findViewById(R.id.layout_farmer_bank_details_btn_view_images);
        btnSubmit = (Button) findViewById(R.id.layout_farmer_bank_details_btn_submit);
        Button btnCancel = (Button) findViewById(R.id.layout_farmer_bank_details_btn_cancel);

        if (bankDetails != null) {
            edtAccName.setText(bankDetails.getAccName());
            edtAccNo.setText(bankDetails.getAccNo());
            // These setText calls run before the watcher below is attached. If it were attached
            // first, it would clear isIfscValid and the bank name and branch just loaded.
            edtIfsc.setText(bankDetails.getIFSCCode());
            txtBankName.setText(bankDetails.getBankName());
            txtBranch.setText(bankDetails.getBranchCode());
            // Boolean.TRUE.equals treats a null stored flag as not verified.
            isIfscValid = Boolean.TRUE.equals(bankDetails.getIsIFSCValid());
        } else {
            // For a new record, the holder name starts as the farmer's name from the extras.
            edtAccName.setText(getIntent().getStringExtra(Constants.IntentKeys.KEY_FARM_NAME));
        }
        // Any change of the code needs a new check against the server.
        edtIfsc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also fires on programmatic changes, so any text set after this point drops the
                // verification and the server's bank name and branch.
                isIfscValid = false;
                txtBankName.setText("");
                txtBranch.setText("");
            }
        });

        btnVerifyIfsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Normalised before the length check. For example, "sbin0001234 " becomes
                // "SBIN0001234", which has 11 characters and is sent.
                String ifsc = edtIfsc.getText().toString().trim().toUpperCase();
                if (ifsc.length() != 11) {
                    DialogUtils.getSimpleDialog(FarmerBankDetailsActivity.this, R.string.str_farmer_bank_details_en_title, "Please enter valid IFSC code").show();
                } else if (Utils.isNetworkAvailable(FarmerBankDetailsActivity.this)) {
                    // The first attempt runs unrouted; handleTaskError decides whether a routed
                    // retry follows.
                    executeFetchIFSCTask(ifsc, false);
                } else {
                    DialogUtils.getSimpleDialog(FarmerBankDetailsActivity.this, R.string.str_farmer_bank_details_en_title, R.string.app_err_network_unavailable).show();
                }
            }
        });
        btnCaptureImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeBankDocumentPhoto();
            }
        });
        btnViewImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FarmerBankDetailsActivity.this, ViewFarmerImages.class);
                // Images are looked up by TAC id once the farmer is registered, otherwise by ID
                // proof number, with the same "BD" type the capture stores.
                if (!TextUtils.isEmpty(farmerTacId)) {
                    intent.putExtra(Constants.IntentKeys.KEY_FARM_TAC_ID, farmerTacId);
                } else {
                    intent.putExtra(Constants.IntentKeys.KEY_ID_PROOF_NO, idProofNo);
                }
                intent.putExtra(Constants.IntentKeys.KEY_IMAGE_TYPE, "BD");
                startActivity(intent);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The read-only mode applies only on the base screen and only when the stored record is
        // synced.
        if (!isModification() && bankDetails != null && bankDetails.isSynced()) {
            // Details already with the server are changed only through the modification screen,
            // whose result goes straight back to the registration screen.
            edtAccName.setEnabled(false);
            edtAccNo.setEnabled(false);
            edtIfsc.setEnabled(false);
            btnVerifyIfsc.setEnabled(false);
            btnCaptureImage.setVisibility(View.GONE);
            btnSubmit.setText(R.string.str_farm_reg_en_lbl_modify_bank_details);
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FarmerBankDetailsActivity.this, FarmerBankModificationActivity.class);
                    // Copies every extra of this screen, so the modification screen gets the same
                    // stored details and farmer identity.
                    intent.putExtras(getIntent());
                    intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isValid shows a dialog for the first failing check, and nothing is stored
                    // unless all checks pass.
                    if (isValid()) {
                        performSubmit(buildBankDetails());
                    }
                }
            });
        }
    }

    /**
     * The checks run in order and stop at the first failure. The length is checked again here
     * because only the verify button checks it otherwise.
     */
    protected boolean isValid() {
        if (TextUtils.isEmpty(edtAccName.getText().toString().trim())) {
            DialogUtils.getSimpleDialog(this, R.string.str_farmer_bank_details_en_title, "Please enter account holder name").show();
            return false;
        } else if (TextUtils.isEmpty(edtAccNo.getText().toString().trim())) {
            DialogUtils.getSimpleDialog(this, R.string.str_farmer_bank_details_en_title, "Please enter account number").show();
            return false;
        } else if (edtIfsc.getText().toString().trim().length() != 11) {
            DialogUtils.getSimpleDialog(this, R.string.str_farmer_bank_details_en_title, "Please enter valid IFSC code").show();
            return false;
        } else if (!isIfscValid) {
            DialogUtils.getSimpleDialog(this, R.string.str_farmer_bank_details_en_title, "Please verify IFSC code").show();
            return false;
        } else if (pref.getDocumentUploadApprovalFalg().equalsIgnoreCase("U") && getBankImages().isEmpty()) {
            // Under document upload flag "U" the passbook image is required, as on the
            // registration screen.
            DialogUtils.getSimpleDialog(this, R.string.str_farmer_bank_details_en_title, "Please Capture Images of Bank ").show();
            return false;
        }
        return true;
    }

    /**
     * The record from the form, keeping the creation date and flags of the stored one.
     */
    protected ModelBankDetails buildBankDetails() {
        // The synced flag carries over from the stored record, and the IFSC is uppercased to match
        // the verified form.
        ModelBankDetails details = new ModelBankDetails(edtAccName.getText().toString().trim(), edtIfsc.getText().toString().trim().toUpperCase(),
                txtBankName.getText().toString(), txtBranch.getText().toString(), edtAccNo.getText().toString().trim(),
                idProofNo, bankDetails != null && bankDetails.isSynced(), idProofType);
        // Marked valid without a check because isValid has already required isIfscValid. The
        // stored modified flag is kept.
        details.setFarmerId(farmerTacId).setIsIFSCValid(true).setIsHashed(true)
                .setModified(bankDetails != null && Boolean.TRUE.equals(bankDetails.getModified()));
        try {
            // The creation date is kept from the stored record or set to today; the modified date
            // is always today. If building the date throws, the record is returned without dates
            // and the error is only logged.
            String today = Utils.getSQLiteDate(Utils.getDate());
            details.setCreatedDate(bankDetails != null && !TextUtils.isEmpty(bankDetails.getCreatedDate()) ? bankDetails.getCreatedDate() : today);
            details.setModifiedDate(today);
        } catch (Exception e) {
            Logger.log(e);
        }
        return details;
    }

    /**
     * Passbook images stored for this farmer, found by TAC id or, before registration, by ID proof
     * number.
     */
    protected ArrayList<ModelLandImageItem> getBankImages() {
        // Images of type "BD" for this farmer; the result can be empty, which isValid treats as
        // missing passbook images.
        return DatabaseUtils.getAllFarmerImages(this, farmerTacId, idProofNo, "BD", null);
    }

    /**
     * Stores the details; a registered farmer's details are also sent (TC 9052), by SMS when there
     * is no network and the state requires it.
     */
    protected void performSubmit(final ModelBankDetails details) {
        // Stored before any sending. An unregistered farmer's details then wait for the
        // registration sync, and a failed or refused send still leaves the local copy.
        DatabaseUtils.insertOrUpdateFarmerBankDetails(this, details);
        if (TextUtils.isEmpty(farmerTacId)) {
            showSavedAndClose("Bank details saved successfully.");
        } else if (Utils.isNetworkAvailable(this)) {
            executeSyncBankDetails(details, false);
        } else if (pref.getIsStateSMSRequired()) {
            new FarmerBankDetailsSMSTask(this, mobileNo, new OnSMSTaskListener() {
                @Override
                public void onSent() {
                }

                @Override
                public void onComplete() {
                    // Only a completed SMS closes the screen; onFailed shows the message and
                    // leaves it open.
                    showSavedAndClose(getResources().getString(R.string.str_farmer_bank_details_en_msg_data_sent_success));
                }

                @Override
                public void onFailed(String message) {
                    DialogUtils.getSimpleDialog(FarmerBankDetailsActivity.this, R.string.str_farmer_bank_details_en_title, message).show();
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, details);
        } else {
            DialogUtils.getSimpleDialog(this, R.string.str_farmer_bank_details_en_title, R.string.app_err_network_unavailable).show();
        }
    }

    /**
     * The result is set only after the user confirms the dialog, so leaving by Cancel or back
     * returns no result.
     */
    protected void showSavedAndClose(String message) {
        DialogUtils.getSimpleDialog(this, R.string.str_farmer_bank_details_en_title, message, new AlertDialogListener() {
            @Override
            public void onConfirmed(boolean confirmed) {
                setResult(Constants.IntentValues.BANK_DETAILS_SUBMIT_OK);
                finish();
            }
        }).show();
    }

    /**
     * isRouted marks an attempt that already went through RouteTask. The error handler gets a
     * plain retry and a routed retry built from the same IFSC.
     */
    private void executeFetchIFSCTask(final String ifsc, final boolean isRouted) {
        FetchIFSCDataTask task = new FetchIFSCDataTask(this, new RequestCallback() {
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
                handleTaskError(errorCode, message, isRouted, new Runnable() {
                    @Override
                    public void run() {
                        executeFetchIFSCTask(ifsc, false);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        executeFetchIFSCTask(ifsc, true);
                    }
                });
            }

            @Override
            public void onComplete(Object result) {
                dismiss(progressDialog);
                ArrayList<ModelIFSCData> list = (ArrayList<ModelIFSCData>) result;
                // Only the first entry counts, and only with transcode 9059. Any other result
                // leaves the code unverified and the bank fields blank.
                if (list != null && !list.isEmpty() && list.get(0).getTranscode() == 9059) {
                    isIfscValid = true;
                    txtBankName.setText(list.get(0).getBankName());
                    txtBranch.setText(list.get(0).getBranchCode());
                }
            }
        });
        runTask(task, ifsc, isRouted);
    }

    /**
     * Same retry pattern as the IFSC check, carrying the built details into each new attempt.
     */
    private void executeSyncBankDetails(final ModelBankDetails details, final boolean isRouted) {
        SyncFarmBankDetailsTask task = new SyncFarmBankDetailsTask(this, mobileNo, new RequestCallback() {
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
                handleTaskError(errorCode, message, isRouted, new Runnable() {
                    @Override
                    public void run() {
                        executeSyncBankDetails(details, false);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        executeSyncBankDetails(details, true);
                    }
                });
            }

            @Override
            public void onComplete(Object result) {
                dismiss(progressDialog);
                // Element 0 holds the transaction code and element 1 the server's message.
                String[] response = (String[]) result;
                // 9052 is synced; 896 is taken in, pending approval.
                if (response != null && ("9052".equals(response[0]) || "896".equals(response[0]))) {
                    // On 9052 the app's own success text is shown; on 896 the server's text from
                    // response[1] is shown.
                    final String message = "9052".equals(response[0]) ? getResources().getString(R.string.str_farmer_bank_details_en_msg_data_sent_success) : response[1];
                    ArrayList<ModelLandImageItem> images = new ArrayList<>();
                    // Only images not yet sent to the server are uploaded.
                    for (ModelLandImageItem image : getBankImages()) {
                        if (!image.getIsSentToServer()) {
                            images.add(image);
                        }
                    }
                    // Images are uploaded only under flag "U" and only when some are unsent.
                    // sendDetails is true, so their names are reported before the screen closes.
                    if (pref.getDocumentUploadApprovalFalg().equalsIgnoreCase("U") && !images.isEmpty()) {
                        executeUploadImageTask(images, new Runnable() {
                            @Override
                            public void run() {
                                showSavedAndClose(message);
                            }
                        }, true);
                    } else {
                        showSavedAndClose(message);
                    }
                }
            }
        });
        runTask(task, details, isRouted);
    }

    /**
     * Uploads the images to S3 and then runs next. With sendDetails the file names are also
     * reported to the server (TC 9050); otherwise next runs only when every image is uploaded, as
     * the modification requests carry the names themselves.
     */
    protected void executeUploadImageTask(ArrayList<ModelLandImageItem> images, final Runnable next, final boolean sendDetails) {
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
                ArrayList<ModelLandImageItem> uploaded = (ArrayList<ModelLandImageItem>) result;
                // With sendDetails, the list goes on to executeSendImageDetails whatever each
                // item's sync state is.
                if (sendDetails) {
                    executeSendImageDetails(uploaded, next);
                    return;
                }
                // The result is false for a null list and then ANDed with each item's isSynced.
                // For example, three items with the second unsynced give false and the error
                // dialog; an empty list gives true and next runs.
                boolean isUploaded = uploaded != null;
                if (uploaded != null) {
                    for (ModelLandImageItem item : uploaded) {
                        isUploaded = isUploaded && item.isSynced();
                    }
                }
                if (isUploaded) {
                    next.run();
                } else {
                    DialogUtils.getSimpleDialog(FarmerBankDetailsActivity.this, R.string.str_farmer_bank_details_en_title, "Image failed to Upload. Please try again.").show();
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, images);
    }

    private void executeSendImageDetails(ArrayList<ModelLandImageItem> images, final Runnable next) {
        new SendImageFileDetailsTask(this, new RequestCallback() {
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
                // Only the first map's values are marked as accepted by the server.
                ArrayList<HashMap<String, ModelLandImageItem>> response = (ArrayList<HashMap<String, ModelLandImageItem>>) result;
                if (response != null && !response.isEmpty() && !response.get(0).isEmpty()) {
                    DatabaseUtils.updateFarmerImageItemOnServerSuccess(FarmerBankDetailsActivity.this, new ArrayList<>(response.get(0).values()));
                }
                // next runs whether or not the response held any entries.
                next.run();
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, images);
    }

    /**
     * Runs the task, or after 915 / -9999 hands it to a RouteTask that logs in again first.
     */
    protected void runTask(AsyncTask task, Object param, boolean isRouted) {
        // An unrouted call runs the task directly on the thread pool.
        if (!isRouted) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
            return;
        }
        // The RouteTask receives the task and its parameter and runs serially. Its errors reach
        // handleTaskError with isRouted true and no runnables, so a routed failure ends in a
        // message dialog and cannot route again.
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
                handleTaskError(errorCode, message, true, null, null);
            }
        }, task, param).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * 920 (version) closes the screen, 542 logs out, 915 / -9999 retry once through a RouteTask,
     * -45632 offers a retry, anything else shows the server's message.
     */
    protected void handleTaskError(int errorCode, String message, boolean isRouted, final Runnable retry, Runnable route) {
        // The order of these checks decides which handling a code gets, so the version and logout
        // codes win over the retry branches.
        if (errorCode == Constants.ErrorCode.INVALID_VERSION) {
            DialogUtils.getSimpleDialog(this, R.string.app_name, message, new AlertDialogListener() {
                @Override
                public void onConfirmed(boolean confirmed) {
                    finish();
                }
            }).show();
        } else if (errorCode == 542) {
            DialogUtils.getSimpleDialog(this, R.string.app_name, message + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                @Override
                public void onConfirmed(boolean confirmed) {
                    Utils.logoutFromApplication(FarmerBankDetailsActivity.this);
                }
            }).show();
        } else if ((errorCode == Constants.ErrorCode.USER_NOT_LOGGED_IN || errorCode == Constants.TransCodes.TC_ERROR_SERVER_DOWN) && !isRouted && route != null) {
            // The business socket is reset before the rerun so the routed attempt starts on a new
            // connection.
            NetworkUtils.resetBusinessSocket();
            route.run();
        } else if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE && retry != null) {
            DialogUtils.getSimpleDialog(this, R.string.str_farmer_bank_details_en_title, message, "Retry", new AlertDialogListener() {
                @Override
                public void onConfirmed(boolean confirmed) {
                    // Declining leaves the screen as it is; confirming resets the socket and
                    // reruns unrouted, provided the network is still available.
                    if (confirmed) {
                        NetworkUtils.resetBusinessSocket();
                        if (Utils.isNetworkAvailable(FarmerBankDetailsActivity.this)) {
                            retry.run();
                        } else {
                            DialogUtils.getSimpleDialog(FarmerBankDetailsActivity.this, R.string.str_farmer_bank_details_en_title, R.string.app_err_network_unavailable).show();
                        }
                    }
                }
            }).show();
        } else if (message != null && !TextUtils.isEmpty(message.trim())) {
            DialogUtils.getSimpleDialog(this, R.string.str_farmer_bank_details_en_title, message).show();
        } else {
            DialogUtils.getSimpleDialog(this, R.string.str_farmer_bank_details_en_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
        }
    }

    protected ProgressDialog showProgress() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot act while a task runs; only the callback that created
        // it can close it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        return progressDialog;
    }

    protected void dismiss(ProgressDialog progressDialog) {
        // Tolerates null and an already closed dialog, since callbacks may run after the dialog is
        // gone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The file is named after the TAC id, or before registration after the ID proof number.
     */
    private void takeBankDocumentPhoto() {
        // Without permission, only the request is made and no capture starts in this call.
        if (!Utils.checkPermission(this)) {
            Utils.requestPermission(this, 5364);
            return;
        }
        // Files are named by TAC id for a registered farmer, otherwise by ID proof number.
        tempImage = new File(TextUtils.isEmpty(farmerTacId) ? fileManager.getFarmerIdentityImageFilePathDocumentUploadForBank(idProofNo)
                : fileManager.getFarmerBankImageFilePath(farmerTacId));
        Uri uri;
        // Above SDK 23 a FileProvider content URI with the app's authority is used, and the read
        // grant lets the camera app write to it; older versions use a plain file URI.
        if (Build.VERSION.SDK_INT > 23) {
            uri = FileProvider.getUriForFile(this, "com.fenvivio.ump.pc.provider", tempImage);
        } else {
            uri = Uri.fromFile(tempImage);
        }
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The same request code that onActivityResult checks.
        startActivityForResult(camera, 5364);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled captures add no row, and other request codes (such as 7878 from the date
        // settings) are ignored.
        if (resultCode == RESULT_OK && requestCode == 5364) {
            try {
                // tempImage may have been restored in onCreate if the activity was rebuilt during
                // the capture.
                Utils.scaleBitmap(tempImage);
                // Stored as type "BD", not yet sent, and flagged modified only on the modification
                // screen, which selects images by that flag.
                ModelLandImageItem image = new ModelLandImageItem(farmerTacId, null, null, null, "BD",
                        tempImage.getAbsolutePath(), Utils.getSQLiteDate(Utils.getDate()), false).setIsModified(isModification());
                image.setIdProofNo(idProofNo);
                image.setIdProofType(idProofType);
                // Any failure in scaling or storing is logged and reported as a failed selection,
                // with no row guaranteed.
                DatabaseUtils.insertOrUpdateFarmerImageItem(this, image);
                DialogUtils.getSimpleDialog(this, R.string.str_menu_farmer_basic_menu_new_image, "Image saved successfully.").show();
            } catch (Exception e) {
                Logger.log(e);
                DialogUtils.getSimpleDialog(this, R.string.str_menu_farmer_basic_menu_new_image, "Image selection failed.").show();
            }
        }
    }

    // Asks the user to sync date/time when automatic time is switched off
    private void checkAutoTime(Context context) {
        // If the setting cannot be read, the value stays 0 and the device is treated as having
        // automatic time off.
        int autoTime = 0;
        try {
            autoTime = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME);
        } catch (Exception e) {
        }
        if (autoTime == 0) {
            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            // Not cancelable. "Cancel" closes the screen, so the form is usable only with
            // automatic time on or after the user visits settings.
            alert.setCancelable(false);
            alert.setTitle(context.getResources().getString(R.string.app_name));
            alert.setMessage("Please sync date/time");
            alert.setPositiveButton("Sync Now", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The result of the date settings screen is not handled; the next onResume
                    // checks again.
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
            alertDialog = alert.create();
            alertDialog.show();
        }
    }
}

/*
 * Runs a form that records a yield limit for one commodity of a farmer. It can also photograph
 * certificates and store each photo locally as a "YL" image row. On submit, the checks in isValid
 * run first. Then the matching local images are uploaded, and only after every upload succeeds is
 * FarmerLandYieldLimitTask sent. The server's reply is written to the local database. Failures go
 * through handleTaskError, which can resend the request unchanged or resend it once through a
 * RouteTask. isModification is the single hook the subclass overrides to change the title, the
 * view-only locking and which images are picked. tempImage carries the camera file across the
 * camera round trip, including activity recreation.
 */
package com.fenvivio.ump.pc.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.file.FileManager;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelCommodityGroup;
import com.fenvivio.ump.pc.models.ModelFarmerLandYieldLimit;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.tasks.FarmerLandYieldLimitTask;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.tasks.UploadImagesTask;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;

import java.io.File;
import java.util.ArrayList;

/**
 * Enters the yield limit of one commodity for a farmer, opened from FarmerLandLimitActivity
 * ("_value" is the record, or null for a new one; "_mode" 9398 shows it read-only). Yield
 * certificate images ("YL") can be captured; they are uploaded and the limit is sent with their
 * names (TC 9060). The server fixes the season: 9060 stores the limit as synced, 896 as pending
 * approval, 889 keeps the server's existing limit. The screen closes with 9423.
 */
public class FarmerLandYieldDetailsInputActivity extends AppCompatActivity {

    /**
     * Read for the centre id when listing commodities and for the upload-approval flag that
     * decides whether an image is mandatory.
     */
    protected AppPreferences pref;
    /**
     * Builds the file path each captured certificate photo is written to.
     */
    private FileManager fileManager;
    /**
     * Taken from the extras and copied onto every request and image row. farmerId must be
     * non-empty for submit and is the key for image lookups and the "View images" screen.
     */
    protected String idProofNo, idProofType, farmerId;
    /**
     * Only compared against VIEW_ONLY. It stays 0 when the activity gets no extras at all.
     */
    protected int mode;
    /**
     * Null for a new limit. When present, it fills the form, locks the commodity and supplies the
     * season id for captured images.
     */
    protected ModelFarmerLandYieldLimit yieldDetails;
    protected Spinner spnCommodity;
    protected EditText edtYieldLimit;
    /**
     * Backs the spinner one-to-one, so a spinner position is an index here. Position 0 is the
     * "-Select-" placeholder, which the capture and submit checks reject.
     */
    private final ArrayList<String> commodityList = new ArrayList<>();
    /**
     * Set just before the camera opens and read back in onActivityResult. It is saved in the
     * instance state because the camera app can cause this activity to be recreated in between.
     */
    private File tempImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_farmer_land_yield_details);
        pref = new AppPreferences(this);
        fileManager = new FileManager(this);
        // Must run before initUI, which reads yieldDetails, mode and farmerId to fill and lock the
        // form.
        handleIntent(getIntent().getExtras());
        setupActionBar();
        // Restores the pending camera file so a result that arrives after recreation still finds
        // its path. Without it, tempImage would be null in onActivityResult.
        if (savedInstanceState != null && savedInstanceState.getString("tempImage") != null) {
            tempImage = new File(savedInstanceState.getString("tempImage"));
        }
        initUI();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only written once a capture has started. Before that, nothing is saved and restoration
        // is skipped.
        if (tempImage != null) {
            outState.putString("tempImage", tempImage.getAbsolutePath());
        }
    }

    /**
     * False here; the modification screen changes the limit of a record the server holds.
     */
    protected boolean isModification() {
        return false;
    }

    /**
     * With null extras, all fields keep their defaults: null strings, mode 0 and no record, which
     * means a blank new entry.
     */
    private void handleIntent(Bundle extras) {
        if (extras != null) {
            idProofNo = extras.getString(Constants.IntentKeys.KEY_FARM_ID_PRF_NUM);
            idProofType = extras.getString(Constants.IntentKeys.KEY_FARM_ID_PRF_TYPE);
            farmerId = extras.getString(Constants.IntentKeys.KEY_FARM_TAC_ID);
            mode = extras.getInt(Constants.IntentKeys.KEY_MODE, Constants.ScreenMode.NEW);
            yieldDetails = (ModelFarmerLandYieldLimit) extras.get(Constants.IntentKeys.KEY_DATA_VALUE);
        }
    }

    private void setupActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_farmer_land_yield_input);
        setSupportActionBar(toolbar);
        getSupportActionBar().setCustomView(R.layout.layout_settings_title_bar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        TextView titleTextView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.layout_settings_title_bar_txt_title);
        // The subclass gets the "Modify" title purely through the isModification override.
        titleTextView.setText(isModification() ? "Modify Yeild Details" : "Yeild Details");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_theme_color)));
    }

    private void initUI() {
        spnCommodity = (Spinner) findViewById(R.id.layout_farmer_additional_info_land_yield_req_spn_commodity);
        EditText edtSeasonId = (EditText) findViewById(R.id.layout_farmer_additional_info_land_yield_req_edt_season_id);
        edtYieldLimit = (EditText) findViewById(R.id.layout_farmer_additional_info_land_det_req_edt_yield_limit);
        Button btnCaptureImage = (Button) findViewById(R.id.layout_farmer_additional_info_land_yield_btn_capture_image);
        Button btnViewImages = (Button) findViewById(R.id.layout_farmer_additional_info_land_yield_btn_view_images);
        Button btnSubmit = (Button) findViewById(R.id.layout_farmer_additional_info_land_det_input_btn_submit);
        Button btnCancel = (Button) findViewById(R.id.layout_farmer_additional_info_land_det_input_btn_cancel);

        // Commodity groups of the centre, as on the land screens; index 0 is no choice.
        commodityList.add("-Select-");
        // Commodity codes come from the local database for the logged-in centre, in the order that
        // call returns them.
        for (ModelCommodityGroup group : DatabaseUtils.getNonMarketCommoditiesByPC(this, pref.getCenterID())) {
            commodityList.add(group.getCommodityGroupCode());
        }
        // A stored commodity that is missing from the centre's list (index zero or below) is
        // appended. For example, a record for "X" that is not listed becomes the last entry, so
        // the selection below can still show it.
        if (yieldDetails != null && !TextUtils.isEmpty(yieldDetails.getCommodity()) && Utils.getIndex(yieldDetails.getCommodity(), commodityList) <= 0) {
            commodityList.add(yieldDetails.getCommodity());
        }
        spnCommodity.setAdapter(new ArrayAdapter<>(this, R.layout.spiner_item, android.R.id.text1, commodityList));

        if (yieldDetails != null) {
            // Runs after the adapter is set, so the index refers to the list just built, including
            // any appended commodity.
            spnCommodity.setSelection(Utils.getIndex(yieldDetails.getCommodity(), commodityList));
            edtSeasonId.setText(yieldDetails.getSeasonId());
            edtYieldLimit.setText(String.valueOf(yieldDetails.getYieldLimit()));
            // A stored limit keeps its commodity; only the limit itself can change.
            spnCommodity.setEnabled(false);
        }
        // The season id is never typed. It is only shown from the stored record, and for new
        // limits it comes back in the server response.
        edtSeasonId.setEnabled(false);
        // Only the input screen honours view-only. The modification screen keeps the limit,
        // capture and submit usable in every mode.
        if (mode == Constants.ScreenMode.VIEW_ONLY && !isModification()) {
            edtYieldLimit.setEnabled(false);
            btnCaptureImage.setVisibility(View.GONE);
            btnSubmit.setVisibility(View.GONE);
        }

        btnCaptureImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A commodity is required first because both the image path and the image row are
                // keyed by the selected commodity.
                if (spnCommodity.getSelectedItemPosition() <= 0) {
                    DialogUtils.getSimpleDialog(FarmerLandYieldDetailsInputActivity.this, R.string.str_farmer_yeild_details_en_title, getResources().getString(R.string.str_farmer_land_details_en_err_comm)).show();
                } else {
                    takeYieldCertificatePhoto();
                }
            }
        });
        // Available in every mode. It lists all of this farmer's "YL" images, whatever their
        // commodity.
        btnViewImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FarmerLandYieldDetailsInputActivity.this, ViewFarmerImages.class);
                intent.putExtra(Constants.IntentKeys.KEY_FARM_TAC_ID, farmerId);
                intent.putExtra(Constants.IntentKeys.KEY_IMAGE_TYPE, "YL");
                startActivity(intent);
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValid()) {
                    // Parsing again is safe here: isValid has already proved the text parses to a
                    // number above zero.
                    performSubmit(Double.parseDouble(edtYieldLimit.getText().toString().trim()));
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Both Cancel and a confirmed success end here, so the caller always gets the same result
        // code and no data. It must re-read the database to see changes.
        setResult(Constants.IntentValues.INPUT_YEILD_DETAILS_OK, null);
        finish();
    }

    private boolean isValid() {
        // Unparsable text leaves limit at 0, so it fails the "greater than zero" check below. For
        // example, "abc" or "-3" both produce "Please enter yeild limit".
        double limit = 0;
        try {
            limit = Double.parseDouble(edtYieldLimit.getText().toString().trim());
        } catch (NumberFormatException e) {
        }
        // The checks run in order: commodity, then limit, then farmer id, then network. Only the
        // first failure is reported.
        if (spnCommodity.getSelectedItemPosition() <= 0) {
            DialogUtils.getSimpleDialog(this, R.string.str_farmer_yeild_details_en_title, getResources().getString(R.string.str_farmer_land_details_en_err_comm)).show();
            return false;
        } else if (limit <= 0) {
            DialogUtils.getSimpleDialog(this, R.string.str_farmer_yeild_details_en_title, "Please enter yeild limit").show();
            return false;
        } else if (TextUtils.isEmpty(farmerId)) {
            // Limits are kept by TAC id, so the farmer must be registered first.
            DialogUtils.getSimpleDialog(this, R.string.str_farmer_yeild_details_en_title, "Please Sync the farmer details First").show();
            return false;
        } else if (!Utils.isNetworkAvailable(this)) {
            DialogUtils.getSimpleDialog(this, R.string.str_farmer_yeild_details_en_title, R.string.app_err_network_unavailable).show();
            return false;
        }
        return true;
    }

    /**
     * Yield images of this farmer and commodity not yet accepted with a limit: new ones not yet
     * sent for the input, ones captured as modified for the modification.
     */
    protected ArrayList<ModelLandImageItem> getYieldImages() {
        ArrayList<ModelLandImageItem> images = new ArrayList<>();
        // Lists this farmer's "YL" image rows from the database. The commodity and state filters
        // are applied in the loop below.
        for (ModelLandImageItem image : DatabaseUtils.getAllFarmerImages(this, farmerId, null, "YL", null)) {
            // The commodity match ignores case. The input screen takes only images that are
            // neither modified nor sent. The modification screen takes every image flagged
            // modified, whether sent or not.
            if (spnCommodity.getSelectedItem().toString().equalsIgnoreCase(image.getCommodity())
                    && (isModification() ? image.getIsModified() : !image.getIsModified() && !image.getIsSentToServer())) {
                images.add(image);
            }
        }
        return images;
    }

    protected void performSubmit(double yieldLimit) {
        final ArrayList<ModelLandImageItem> images = getYieldImages();
        // Images are mandatory only when the approval flag is "U". Otherwise a limit can be sent
        // with an empty image list.
        if (pref.getDocumentUploadApprovalFalg().equalsIgnoreCase("U") && images.isEmpty()) {
            DialogUtils.getSimpleDialog(this, R.string.str_farmer_yeild_details_en_title, "Please Capture Yeild Certificate Image").show();
            return;
        }
        // A fresh request is built for every submit. Its season id stays unset until the server's
        // response supplies one.
        final ModelFarmerLandYieldLimit request = new ModelFarmerLandYieldLimit().setFarmerTacID(farmerId).setIdType(idProofType)
                .setIdNumber(idProofNo).setCommodity(spnCommodity.getSelectedItem().toString()).setYieldLimit(yieldLimit).setHashed(true);
        try {
            // If the date cannot be produced, the failure is only logged and the request is still
            // sent without a created date.
            request.setCreatedDate(Utils.getSQLiteDate(Utils.getDate()));
        } catch (Exception e) {
            Logger.log(e);
        }
        // Images are uploaded before the limit request runs, because that request carries the
        // image list. If the upload fails, the limit is never sent.
        executeUploadImageTask(images, new Runnable() {
            @Override
            public void run() {
                executeYieldLimitTask(request, images, false);
            }
        });
    }

    /**
     * isRouted marks an attempt already made through a RouteTask. handleTaskError uses it so the
     * reroute happens at most once per chain.
     */
    private void executeYieldLimitTask(final ModelFarmerLandYieldLimit request, final ArrayList<ModelLandImageItem> images, final boolean isRouted) {
        FarmerLandYieldLimitTask task = new FarmerLandYieldLimitTask(this, new RequestCallback() {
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
                // ERR_PENDING and 889 are answers that onComplete stores, so they raise no error
                // dialog here.
                if (errorCode == Constants.ErrorCode.ERR_PENDING || errorCode == 889) {
                    return;
                }
                // The first runnable resends directly, for the retry dialog. The second resends
                // through a RouteTask, for login or server-down errors.
                handleTaskError(errorCode, message, isRouted, new Runnable() {
                    @Override
                    public void run() {
                        executeYieldLimitTask(request, images, false);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        executeYieldLimitTask(request, images, true);
                    }
                });
            }

            @Override
            public void onComplete(Object result) {
                dismiss(progressDialog);
                ModelFarmerLandYieldLimit response = (ModelFarmerLandYieldLimit) result;
                // A null result leaves the screen open with nothing stored.
                if (response == null) {
                    return;
                }
                int code = response.getTransCode();
                // Only these three codes are stored. Any other code in a non-null response is
                // ignored here and the screen stays open.
                if (code == 9060 || code == Constants.ErrorCode.ERR_PENDING || code == 889) {
                    // Each of the three codes takes the season from the server and marks the row
                    // synced and not modified.
                    request.setSeasonId(response.getSeasonId()).setSynced(true).setModified(false);
                    if (code == 889) {
                        // Already registered: the server's limit is the one kept.
                        request.setYieldLimit(response.getYieldLimit());
                    }
                    // A pending answer goes to the pending-approval table. 9060 and 889 go to the
                    // fetched-limits table.
                    if (code == Constants.ErrorCode.ERR_PENDING) {
                        DatabaseUtils.insertOrUpdateYeildPendingDetailsFromInput(FarmerLandYieldDetailsInputActivity.this, request);
                    } else {
                        DatabaseUtils.insertOrUpdateFetchFarmerLandYieldDetails(FarmerLandYieldDetailsInputActivity.this, request);
                    }
                    // The sent images have their local state updated so the same rows are not
                    // picked for a later submit.
                    DatabaseUtils.updateFarmerImagesStatus(FarmerLandYieldDetailsInputActivity.this, images);
                    DatabaseUtils.updateFarmerImageItemOnServerSuccess(FarmerLandYieldDetailsInputActivity.this, images);
                    // Only 9060 gets the fixed success text. Pending and 889 show the server's own
                    // message.
                    showResultAndClose(code == 9060 ? "Yeild details submitted successfully." : response.getErrorMessage());
                }
            }
        }, null, images);
        // The request is the task's single parameter, whether it runs directly or through a
        // RouteTask.
        runTask(task, request, isRouted);
    }

    /**
     * Closing through onBackPressed sets the result code before finishing, so the caller sees the
     * same result as after Cancel.
     */
    protected void showResultAndClose(String message) {
        DialogUtils.getSimpleDialog(this, R.string.str_farmer_yeild_details_en_title, message, new AlertDialogListener() {
            @Override
            public void onConfirmed(boolean confirmed) {
                onBackPressed();
            }
        }).show();
    }

    /**
     * Uploads the images to S3 and runs next once all of them are there; with no images next runs
     * at once.
     */
    protected void executeUploadImageTask(ArrayList<ModelLandImageItem> images, final Runnable next) {
        // With no images, next runs synchronously on the calling thread and no progress dialog
        // appears.
        if (images.isEmpty()) {
            next.run();
            return;
        }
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
                // All or nothing: a null result, or any item not marked synced, blocks next. For
                // example, with 3 images and 2 synced, the user sees the failure dialog and the
                // limit is not sent.
                boolean isUploaded = uploaded != null;
                if (uploaded != null) {
                    for (ModelLandImageItem item : uploaded) {
                        isUploaded = isUploaded && item.isSynced();
                    }
                }
                if (isUploaded) {
                    next.run();
                } else {
                    DialogUtils.getSimpleDialog(FarmerLandYieldDetailsInputActivity.this, R.string.str_farmer_yeild_details_en_title, "Image failed to Upload. Please try again.").show();
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, images);
    }

    /**
     * Runs the task, or after 915 / -9999 hands it to a RouteTask that logs in again first.
     */
    protected void runTask(AsyncTask task, Object param, boolean isRouted) {
        // The first attempt runs the task itself on the thread pool.
        if (!isRouted) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
            return;
        }
        // A routed attempt wraps the task and its parameter in a RouteTask on the serial executor.
        // Its errors are handled with isRouted true and no runnables, so they only end in a
        // dialog, logout or close.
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
        // The checks run in order, so INVALID_VERSION and 542 win over every other case. Without a
        // route runnable, the login and server-down codes fall through to the message dialogs
        // below.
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
                    Utils.logoutFromApplication(FarmerLandYieldDetailsInputActivity.this);
                }
            }).show();
        } else if ((errorCode == Constants.ErrorCode.USER_NOT_LOGGED_IN || errorCode == Constants.TransCodes.TC_ERROR_SERVER_DOWN) && !isRouted && route != null) {
            // The business socket is reset before rerouting, so the routed attempt starts a new
            // connection.
            NetworkUtils.resetBusinessSocket();
            route.run();
        } else if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE && retry != null) {
            DialogUtils.getSimpleDialog(this, R.string.str_farmer_yeild_details_en_title, message, "Retry", new AlertDialogListener() {
                @Override
                public void onConfirmed(boolean confirmed) {
                    if (confirmed) {
                        NetworkUtils.resetBusinessSocket();
                        // Network is checked again at confirm time, because it may have dropped
                        // while the dialog was open.
                        if (Utils.isNetworkAvailable(FarmerLandYieldDetailsInputActivity.this)) {
                            retry.run();
                        } else {
                            DialogUtils.getSimpleDialog(FarmerLandYieldDetailsInputActivity.this, R.string.str_farmer_yeild_details_en_title, R.string.app_err_network_unavailable).show();
                        }
                    }
                }
            }).show();
        } else if (message != null && !TextUtils.isEmpty(message.trim())) {
            DialogUtils.getSimpleDialog(this, R.string.str_farmer_yeild_details_en_title, message).show();
        } else {
            // Used when the error has no message or only blank text.
            DialogUtils.getSimpleDialog(this, R.string.str_farmer_yeild_details_en_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
        }
    }

    protected ProgressDialog showProgress() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        // Not cancelable, so the form cannot be touched while a task is running.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        return progressDialog;
    }

    protected void dismiss(ProgressDialog progressDialog) {
        // Guards against a null dialog or one already dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void takeYieldCertificatePhoto() {
        if (!Utils.checkPermission(this)) {
            // Without permission, it only asks for permission and returns. The camera opens only
            // on a later tap of the capture button.
            Utils.requestPermission(this, 5164);
            return;
        }
        tempImage = new File(fileManager.getFarmerYeildCertificateImageFilePath(farmerId, spnCommodity.getSelectedItem().toString(), 0, 0));
        Uri uri;
        if (Build.VERSION.SDK_INT > 23) {
            uri = FileProvider.getUriForFile(this, "com.fenvivio.ump.pc.provider", tempImage);
        } else {
            uri = Uri.fromFile(tempImage);
        }
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Grants the camera app access to the content URI it writes the photo to.
        camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(camera, 5164);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture stores nothing. A file already created at tempImage is not recorded.
        if (resultCode == RESULT_OK && requestCode == 5164) {
            try {
                Utils.scaleBitmap(tempImage);
                // isModified follows the screen, and it is the flag getYieldImages filters on. So
                // a photo taken on one screen is only sent by that same screen.
                ModelLandImageItem image = new ModelLandImageItem(farmerId, spnCommodity.getSelectedItem().toString(), null,
                        yieldDetails != null ? yieldDetails.getSeasonId() : null, "YL", tempImage.getAbsolutePath(),
                        Utils.getSQLiteDate(Utils.getDate()), false).setIsModified(isModification());
                image.setIdProofNo(idProofNo);
                image.setIdProofType(idProofType);
                DatabaseUtils.insertOrUpdateFarmerImageItem(this, image);
                DialogUtils.getSimpleDialog(this, R.string.str_menu_farmer_basic_menu_new_image, "Image saved successfully.").show();
            } catch (Exception e) {
                // Any failure while scaling or storing is logged and reported. The submit flow
                // only sees rows that reached the database.
                Logger.log(e);
                DialogUtils.getSimpleDialog(this, R.string.str_menu_farmer_basic_menu_new_image, "Image selection failed.").show();
            }
        }
    }
}

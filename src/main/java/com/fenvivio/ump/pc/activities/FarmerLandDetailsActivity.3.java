package com.fenvivio.ump.pc.activities;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.listeners.sms.OnSMSReceiveListener;
import com.fenvivio.ump.pc.listeners.sms.OnSMSTaskListener;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelBankDetails;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.tasks.SyncFarmBankDetailsTask;
import com.fenvivio.ump.pc.tasks.UploadImagesTask;
import com.fenvivio.ump.pc.tasks.sms.FarmerBankDetailsSMSTask;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;

public class FarmerLandDetailsActivity extends AppCompatActivity implements OnSMSReceiveListener {
    private String _farmerId, _idProofNumber, _idProofType;
    private ArrayList<ModelLandDetails> _landDetails;
    private AppPreferences preferences;

    private void executeSyncBankDetailsProcess(final ModelBankDetails params, final ModelFarmerRegistration _farmerRegistration) {
        SyncFarmBankDetailsTask task = new SyncFarmBankDetailsTask(this, _farmerRegistration.getMobileNumber(), new RequestCallback() {
            private ProgressDialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(FarmerLandDetailsActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
            }

            @Override
            public void onError(int errorCode, final String message) {
                // these codes reset the socket and retry through a fresh route
                if (errorCode == 915 ||
                        errorCode == -9999
                ) {
                    NetworkUtils.resetBusinessSocket();
                    executeSyncBankDetailsRouteProcess(_farmerRegistration, params);
                } else if (errorCode == -45632) {
                    // This offers a manual retry instead of retrying automatically. Confirming
                    // resets the socket and then prefers the network, falls back to SMS when the
                    // state requires it, and otherwise only reports that no network is available.
                    // Declining does nothing.
                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_bank_details_en_title, message, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean isYes) {
                            if (isYes) {
                                NetworkUtils.resetBusinessSocket();
                                if (Utils.isNetworkAvailable(FarmerLandDetailsActivity.this)) {
                                    executeSyncBankDetailsProcess(params, _farmerRegistration);
                                } else if (preferences.getIsStateSMSRequired()) {
                                    executeSMSSyncBankDetailsProcess(params, _farmerRegistration);
                                } else {
                                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_bank_details_en_title, R.string.app_err_network_unavailable).show();
                                }
                            }
                        }
                    }).show();
                } else if (errorCode == 542) {
                    // A blank message, or the literal text "null" in any case, is replaced by an
                    // empty string, so the dialog shows only the logout notice.
                    String _message = "";
                    if (!TextUtils.isEmpty(message)) {
                        if (!message.equalsIgnoreCase("null")) {
                            _message = message;
                        }
                    }
                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.app_name, _message + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {


                        @Override
                        public void onConfirmed(boolean isYes) {

                            // Logout runs whichever button is pressed, because isYes is not
                            // checked here. The route task's 542 handler does check it.
                            Utils.logoutFromApplication(FarmerLandDetailsActivity.this);

                        }
                    }).show();
                } else {
                    if (Utils.isNetworkAvailable(FarmerLandDetailsActivity.this)) {
                        ArrayList<ModelLandDetails> _unSyncedList = new ArrayList<>();
                        ModelLandDetails landDetails;
                        // On any error code not handled above, land details are still sent. Every
                        // row not flagged as synced-and-modified is queued, so this list can be
                        // wider than the one built after a successful bank sync.
                        for (Iterator<ModelLandDetails> itr = _landDetails.iterator(); itr.hasNext(); ) {
                            landDetails = itr.next();
                            // The farmer id is written into every row, including rows that are not
                            // queued, so the in-memory list always carries the current id
                            // afterwards.
                            landDetails.setFarmerId(_farmerId);
                            if (!landDetails.getIsSyncedAndModified()) {
                                _unSyncedList.add(landDetails);
                            }
                        }
                        executeSyncLandDetailsProcess(true, _unSyncedList);
                    } else if (preferences.getIsStateSMSRequired()) {
                        executeSMSSyncLandDetailsProcess();
                    } else {
                        DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();
                    }
                }
            }

            @Override
            public void onComplete(Object result) {
                // The dialog is created in onStart; the null check covers a completion that
                // arrives without onStart having run.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (Utils.isNetworkAvailable(FarmerLandDetailsActivity.this)) {
                    ArrayList<ModelLandDetails> _unSyncedList = new ArrayList<>();
                    ModelLandDetails landDetails;
                    for (Iterator<ModelLandDetails> itr = _landDetails.iterator(); itr.hasNext(); ) {
                        landDetails = itr.next();
                        landDetails.setFarmerId(_farmerId);
                        // After a successful bank sync, only rows that are modified, not synced,
                        // and not already flagged as synced-and-modified are sent. An empty list
                        // is still passed on to the land sync.
                        if (!landDetails.getIsSyncedAndModified() &&
                                landDetails.isModified() && !landDetails.isSynced()
                        ) {
                            _unSyncedList.add(landDetails);
                        }
                    }
                    executeSyncLandDetailsProcess(true, _unSyncedList);
                } else if (preferences.getIsStateSMSRequired()) {
                    executeSMSSyncLandDetailsProcess();
                } else {
                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();
                }
            }

            @Override
            public void onProgress(int position, int length) {

            }
        });
        // The bank sync runs on the thread pool, so its callbacks may arrive while other tasks for
        // this screen are still running; land sync is started only from this task's callbacks,
        // never alongside it.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /**
     * This sends the bank details again through a route lookup. RouteTask receives the prepared
     * sync task and the params, and it runs on the serial executor, so repeated routed attempts
     * never overlap each other.
     */
    protected void executeSyncBankDetailsRouteProcess(final ModelFarmerRegistration _farmerRegistration, final ModelBankDetails params) {
        SyncFarmBankDetailsTask task = new SyncFarmBankDetailsTask(this, _farmerRegistration.getMobileNumber(), new RequestCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onError(int errorCode, String message) {
                // Only -45632 and 542 are handled on the routed attempt. Any other error, and a
                // successful completion, do nothing here, so the land sync that follows the direct
                // path is not started from this path.
                if (errorCode == -45632) {
                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_bank_details_en_title, message, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean isYes) {
                            if (isYes) {
                                NetworkUtils.resetBusinessSocket();
                                if (Utils.isNetworkAvailable(FarmerLandDetailsActivity.this)) {
                                    executeSyncBankDetailsProcess(params, _farmerRegistration);
                                } else if (preferences.getIsStateSMSRequired()) {
                                    executeSMSSyncBankDetailsProcess(params, _farmerRegistration);
                                } else {
                                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_bank_details_en_title, R.string.app_err_network_unavailable).show();
                                }
                            }
                        }
                    }).show();
                } else if (errorCode == 542) {
                    String _message = "";
                    if (!TextUtils.isEmpty(message)) {
                        if (!message.equalsIgnoreCase("null")) {
                            _message = message;
                        }
                    }
                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.app_name, _message + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {


                        @Override
                        public void onConfirmed(boolean isYes) {

                            Utils.logoutFromApplication(FarmerLandDetailsActivity.this);

                        }
                    }).show();
                }
            }

            @Override
            public void onComplete(Object result) {

            }

            @Override
            public void onProgress(int position, int length) {

            }
        });
        // Errors from the route lookup itself land here, separate from errors of the bank sync it
        // starts.
        RouteTask routeTask = new RouteTask(this, null, new RequestCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onError(int errorCode, String message) {
                // The broad catch keeps a malformed error callback from crashing the activity; the
                // exception is only logged.
                try {
                    if (errorCode == 542) {
                        String _message = "";
                        if (!TextUtils.isEmpty(message)) {
                            if (!message.equalsIgnoreCase("null")) {
                                _message = message;
                            }
                        }
                        DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.app_name, _message + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {


                            @Override
                            public void onConfirmed(boolean isYes) {
                                if (isYes) {
                                    Utils.logoutFromApplication(FarmerLandDetailsActivity.this);
                                }
                            }
                        }).show();
                    } else {
                        // This calls trim() directly on message, so a null message throws and is
                        // caught by the handler below without showing any dialog.
                        if (!TextUtils.isEmpty(message.trim())) {
                            DialogUtils.getSimpleDialog((FarmerLandDetailsActivity.this), R.string.str_farmer_bank_details_en_title, message).show();
                        } else {
                            // A message that is blank after trimming shows the generic
                            // incorrect-response text instead of an empty dialog.
                            DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_bank_details_en_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                        }
                    }
                } catch (Exception e) {
                    Logger.log(e);
                }
            }

            @Override
            public void onComplete(Object result) {

            }

            @Override
            public void onProgress(int position, int length) {

            }
        }, task, params);
        routeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * This is the SMS fallback for bank details. It only reports whether the SMS was sent or
     * failed and does not go on to the land sync.
     */
    private void executeSMSSyncBankDetailsProcess(ModelBankDetails params, ModelFarmerRegistration _farmerRegistration) {
        FarmerBankDetailsSMSTask task = new FarmerBankDetailsSMSTask(this, _farmerRegistration.getMobileNumber(), new OnSMSTaskListener() {

            @Override
            public void onSent() {
                DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_bank_details_en_title, R.string.str_farmer_bank_details_en_msg_data_sent_success).show();
            }

            @Override
            public void onFailed(final String message) {
                DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_bank_details_en_title, message).show();
            }

            @Override
            public void onComplete() {

            }

        });
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }


    /**
     * The flow branches on whether the farmer already has a TAC id. Without one, the farmer is
     * checked for required images and then synced as a new registration. With one, only a modified
     * farmer continues, to upload modified ID images. An unmodified farmer with a TAC id gets no
     * feedback.
     */
    private void checkSyncOrModifyfarmer(final ModelFarmerRegistration registration) {
        if (TextUtils.isEmpty(registration.getFarmerTacId())) {
            if (Utils.isNetworkAvailable(FarmerLandDetailsActivity.this)) {

                // The farmer is read back from the database using the screen's id-proof fields,
                // not the passed registration. The image counts below use that record's TAC id,
                // except the profile-image count, which uses the registration's.
                ModelFarmerRegistration farmer = DatabaseUtils.getFarmerFromDB(FarmerLandDetailsActivity.this, _idProofNumber.trim(), _idProofType, _farmerId);
                // Bank details may be null; later branches treat null as having no bank account on
                // file.
                ModelBankDetails bankDetails = DatabaseUtils.getFarmerBankDetails(FarmerLandDetailsActivity.this, farmer.getIdProofNumber(), farmer.getIdProofType(), farmer.getFarmerTacId());

                int IdProofImageCount = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(FarmerLandDetailsActivity.this, farmer.getIdProofNumber(), farmer.getIdProofType(), "ID", farmer.getFarmerTacId());
                int BankPassbookImageCount = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(FarmerLandDetailsActivity.this, farmer.getIdProofNumber(), farmer.getIdProofType(), "BD", farmer.getFarmerTacId());
                int CropCertificateImageCount = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(FarmerLandDetailsActivity.this, farmer.getIdProofNumber(), farmer.getIdProofType(), "C", farmer.getFarmerTacId());
                int ProfileImageCount = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(FarmerLandDetailsActivity.this, registration.getIdProofNumber(), registration.getIdProofType(), "FP", registration.getFarmerTacId());

                // IsImage stays false when there are no land details, which suppresses the crop or
                // land certificate prompts below.
                boolean IsImage = false;
                if (_landDetails != null) {
                    IsImage = Utils.getIsImageExist1(FarmerLandDetailsActivity.this, _landDetails, farmer.getIdProofNumber(), farmer.getIdProofType(), registration.getFarmerTacId());
                }

                // Under flag "U", ID and certificate images are always required, and bank passbook
                // images are required only when bank details exist. Under "Y", only certificate
                // images are checked. Any other value skips all image checks.
                if (preferences.getDocumentUploadApprovalFalg().equalsIgnoreCase("U")) {
                    if (bankDetails != null) {
                        // Only the first missing image type is prompted. A missing crop
                        // certificate produces no dialog at all when IsImage is false, so the user
                        // gets no feedback and no sync starts.
                        if (IdProofImageCount == 0 || BankPassbookImageCount == 0 || CropCertificateImageCount == 0) {
                            if (IdProofImageCount == 0) {
                                DialogUtils.getSimpleDialog((FarmerLandDetailsActivity.this), R.string.app_name, "Please Capture Images of Farmer").show();
                            } else if (BankPassbookImageCount == 0) {
                                DialogUtils.getSimpleDialog((FarmerLandDetailsActivity.this), R.string.app_name, "Please Capture Images of Bank").show();
                            } else if (CropCertificateImageCount == 0) {
                                if (IsImage) {
                                    DialogUtils.getSimpleDialog((FarmerLandDetailsActivity.this), R.string.app_name, "Please Capture Images of Crop Certificate").show();
                                }
                            }
                        } else if (IdProofImageCount > 0 && BankPassbookImageCount > 0 && CropCertificateImageCount > 0) {
                            if (IdProofImageCount > 0) {
                                // When registration camera capture is on, a profile image exists,
                                // and the registration is not synced, the profile image is
                                // uploaded first; that task receives the bank details for the
                                // later sync. Otherwise the sync starts directly.
                                if (preferences.getIsCameraFlagForRegistration() && ProfileImageCount > 0 && !registration.isSynced()) {
                                    ArrayList<ModelLandImageItem> images = DatabaseUtils.getProfileImage(FarmerLandDetailsActivity.this, registration.getIdProofNumber(), registration.getIdProofType(), "FP", registration.getFarmerTacId());
                                    // If the profile query returns nothing despite a positive
                                    // count, neither the upload nor the sync runs.
                                    if (images != null && images.size() > 0) {
                                        executeUploadProfileImageTask(images, registration, bankDetails);
                                    }
                                } else {
                                    executeSyncProcess(registration, bankDetails);
                                }
                            } else {
                                DialogUtils.getSimpleDialog((FarmerLandDetailsActivity.this), R.string.app_name, "Please Capture Images of Farmer").show();
                            }
                        }
                    } else {
                        // Without bank details, the passbook count is ignored and only the ID and
                        // certificate images are required.
                        if (IdProofImageCount == 0 || CropCertificateImageCount == 0) {

                            if (IdProofImageCount == 0) {
                                DialogUtils.getSimpleDialog((FarmerLandDetailsActivity.this), R.string.app_name, "Please Capture Images of Farmer").show();
                            } else if (CropCertificateImageCount == 0) {
                                if (IsImage) {
                                    DialogUtils.getSimpleDialog((FarmerLandDetailsActivity.this), R.string.app_name, "Please Capture Images of Land Certificate").show();
                                }
                            }
                        } else if (IdProofImageCount > 0 && CropCertificateImageCount > 0) {

                            if (preferences.getIsCameraFlagForRegistration() && ProfileImageCount > 0 && !registration.isSynced()) {
                                ArrayList<ModelLandImageItem> images = DatabaseUtils.getProfileImage(FarmerLandDetailsActivity.this, registration.getIdProofNumber(), registration.getIdProofType(), "FP", registration.getFarmerTacId());
                                if (images != null && images.size() > 0) {
                                    executeUploadProfileImageTask(images, registration, bankDetails);
                                }
                            } else {
                                executeSyncProcess(registration, bankDetails);
                            }
                        }
                    }
                } else if (preferences.getDocumentUploadApprovalFalg().equalsIgnoreCase("Y")) {
                    if (bankDetails != null) {
                        // Under "Y" with bank details, the missing-certificate prompt also depends
                        // on IsImage. Without bank details the prompt below is shown
                        // unconditionally.
                        if (CropCertificateImageCount == 0) {

                            if (CropCertificateImageCount == 0) {
                                if (IsImage) {
                                    DialogUtils.getSimpleDialog((FarmerLandDetailsActivity.this), R.string.app_name, "Please Capture Images of Crop Certificate").show();
                                }
                            }
                        } else {

                            if (preferences.getIsCameraFlagForRegistration() && ProfileImageCount > 0 && !registration.isSynced()) {
                                ArrayList<ModelLandImageItem> images = DatabaseUtils.getProfileImage(FarmerLandDetailsActivity.this, registration.getIdProofNumber(), registration.getIdProofType(), "FP", registration.getFarmerTacId());
                                if (images != null && images.size() > 0) {
                                    executeUploadProfileImageTask(images, registration, bankDetails);
                                }
                            } else {
                                executeSyncProcess(registration, bankDetails);
                            }
                        }
                    } else {
                        if (CropCertificateImageCount > 0) {

                            if (preferences.getIsCameraFlagForRegistration() && ProfileImageCount > 0 && !registration.isSynced()) {
                                ArrayList<ModelLandImageItem> images = DatabaseUtils.getProfileImage(FarmerLandDetailsActivity.this, registration.getIdProofNumber(), registration.getIdProofType(), "FP", registration.getFarmerTacId());
                                if (images != null && images.size() > 0) {
                                    executeUploadProfileImageTask(images, registration, bankDetails);
                                }
                            } else {
                                executeSyncProcess(registration, bankDetails);
                            }
                        } else {
                            if (CropCertificateImageCount == 0) {
                                DialogUtils.getSimpleDialog((FarmerLandDetailsActivity.this), R.string.app_name, "Please Capture Images of Land Certificate").show();
                            }
                        }
                    }
                } else {
                    if (preferences.getIsCameraFlagForRegistration() && ProfileImageCount > 0 && !registration.isSynced()) {
                        ArrayList<ModelLandImageItem> images = DatabaseUtils.getProfileImage(FarmerLandDetailsActivity.this, registration.getIdProofNumber(), registration.getIdProofType(), "FP", registration.getFarmerTacId());
                        if (images != null && images.size() > 0) {
                            executeUploadProfileImageTask(images, registration, bankDetails);
                        }
                    } else {
                        executeSyncProcess(registration, bankDetails);
                    }
                }
            } else {
                DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();
            }
        } else {
            if (registration.isModified()) {
                // A modified farmer must have a newly captured ID image before anything is
                // uploaded. The network is checked only after that, so the missing-image message
                // takes priority.
                boolean isImageCaptured = DatabaseUtils.getIsModifiedImageCaptured(FarmerLandDetailsActivity.this, registration.getFarmerTacId(), "ID");
                if (isImageCaptured) {
                    if (Utils.isNetworkAvailable(FarmerLandDetailsActivity.this)) {
                        executeFarmerDocumenUploadImageTask(registration);
                    } else {
                        DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();
                    }
                } else {
                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.err_farm_Modification_image_not_captured).show();
                }
            }
        }
    }

    /**
     * This uploads the farmer's unsynced ID images, then the modify step runs only if every
     * returned image reports synced.
     */
    private void executeFarmerDocumenUploadImageTask(final ModelFarmerRegistration params) {
        UploadImagesTask task = new UploadImagesTask(this, new RequestCallback() {

            private ProgressDialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(FarmerLandDetailsActivity.this);
                progressDialog.setMessage("Please wait...");
                progressDialog.setCancelable(false);
                // The maximum of 100 is only a starting value; onProgress replaces it with the
                // real length of each update.
                progressDialog.setMax(100);
                progressDialog.setIndeterminate(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.show();
            }

            @Override
            public void onError(int errorCode, String message) {
                if (errorCode == 542) {
                    String _message = "";
                    if (!TextUtils.isEmpty(message)) {
                        if (!message.equalsIgnoreCase("null")) {
                            _message = message;
                        }
                    }
                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.app_name, _message + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {


                        @Override
                        public void onConfirmed(boolean isYes) {

                            Utils.logoutFromApplication(FarmerLandDetailsActivity.this);

                        }
                    }).show();
                }
            }

            @Override
            public void onProgress(final int position, final int length) {
                // Progress can arrive before the dialog exists or after it is dismissed, so
                // failures are logged rather than allowed to crash.
                try {
                    progressDialog.setMax(length);
                    progressDialog.setProgress(position);
                } catch (Exception e) {
                    Logger.log(e);
                }
            }

            @Override
            public void onComplete(Object result) {
                // Dismissal is posted to the UI thread because onComplete may be called off it.
                // The result handling below still runs on the calling thread.
                FarmerLandDetailsActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
                // A null result ends the flow silently. An empty list counts as fully synced and
                // goes on to the modify step.
                if (result != null) {
                    boolean isSynced = true;
                    // The result is cast unchecked. Any other result type would throw
                    // ClassCastException here.
                    ArrayList<ModelLandImageItem> _images = (ArrayList<ModelLandImageItem>) result;
                    if (_images != null) {
                        if (_images.size() > 0) {
                            for (ModelLandImageItem item : _images) {
                                if (!item.isSynced()) {
                                    isSynced = false;
                                }
                            }
                        }
                    }
                    if (isSynced) {
                        excecuteModifyFarmerProcess(params, _images);
                    } else {
                        DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, "Image failed to Upload. Please try again.").show();
                    }
                }
            }
        });
        // The image list is read from the database on the calling thread before the task starts,
        // so images captured after this point are not included in this run.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, DatabaseUtils.getFarmerUnsyncedImagesByType(FarmerLandDetailsActivity.this, params.getFarmerTacId(), "ID"));
    }


}

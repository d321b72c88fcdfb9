package com.fenvivio.ump.pc.activities;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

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
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.tasks.ModifyFarmerDetailsTask;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.tasks.SendImageFileDetailsTask;
import com.fenvivio.ump.pc.tasks.UploadImagesTask;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class FarmerLandDetailsActivity extends AppCompatActivity implements OnSMSReceiveListener {

    private String _farmerId;
    private ArrayList<ModelLandDetails> _landDetails;
    private String farm_reg_msg_registered_en;
    private AppPreferences preferences;


    private String _idProofNumber, _idProofType;
    private String msgToDisplay = "";


    /**
     * This uploads the given images with a horizontal progress bar, then sends their details to
     * the server.
     */
    private void executeUploadImageTask(ArrayList<ModelLandImageItem> imagesToUpload) {
        UploadImagesTask uploadImagesTask = new UploadImagesTask(this, new RequestCallback() {
            private ProgressDialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(FarmerLandDetailsActivity.this);
                progressDialog.setMessage("Please wait...");
                progressDialog.setCancelable(false);
                progressDialog.setMax(100);
                progressDialog.setIndeterminate(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.show();
            }

            @Override
            public void onComplete(Object response) {

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // The upload task returns the list of images that still need their details sent; a
                // null response ends the flow silently.
                if (response != null) {
                    ArrayList<ModelLandImageItem> receivedImagesToUpload = (ArrayList<ModelLandImageItem>) response;

                    if (receivedImagesToUpload != null && receivedImagesToUpload.size() > 0) {
                        executeSendImageDetails(receivedImagesToUpload);
                    } else {
                        // If the returned list is empty, pending images of type "BD" are loaded
                        // from the database and their details are sent instead.
                        ArrayList<ModelLandImageItem> imageItems = DatabaseUtils.getPendingFarmerImagesByType(FarmerLandDetailsActivity.this, _farmerId, "BD");
                        if (imageItems != null && imageItems.size() > 0) {
                            executeSendImageDetails(imageItems);
                        }
                    }
                }
            }

            @Override
            public void onProgress(int progress, int total) {
                try {
                    // Progress updates may arrive before onStart or after dismissal; exceptions
                    // are logged so the upload is not interrupted.
                    progressDialog.setMax(total);
                    progressDialog.setProgress(progress);
                } catch (Exception e) {
                    Logger.log(e);
                }
            }


            @Override
            public void onError(int errorCode, String message) {
                // Only 542 is handled here, by forcing logout after the dialog; other upload
                // errors show nothing.
                if (errorCode == 542) {
                    String str_SignOutMsg = "";
                    // A message of literal "null" text is treated as empty, so only the fixed
                    // logout notice is shown.
                    if (!TextUtils.isEmpty(message) && !message.equalsIgnoreCase("null")) {
                        str_SignOutMsg = message;
                    }
                    Dialog signOutDialog = DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.app_name, str_SignOutMsg + "\n" + " LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {

                        @Override
                        public void onConfirmed(boolean value) {
                            Utils.logoutFromApplication(FarmerLandDetailsActivity.this);
                        }
                    });
                    signOutDialog.show();
                }
            }
        });
        // Uploads run on the thread pool, so they can overlap with other tasks started from this
        // screen.
        uploadImagesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imagesToUpload);
    }

    /**
     * This sends image file details and shows a summary of submitted, failed and resend-needed
     * items; the list is final so retry handlers can reuse it.
     */
    private void executeSendImageDetails(final ArrayList<ModelLandImageItem> imagesToSendDetails) {
        SendImageFileDetailsTask sendImageFileDetailsTask = new SendImageFileDetailsTask(this, new RequestCallback() {

            private ProgressDialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(FarmerLandDetailsActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
            }

            @Override
            public void onComplete(Object response) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (response != null) {
                    ArrayList<HashMap<String, ModelLandImageItem>> retriveList = (ArrayList<HashMap<String, ModelLandImageItem>>) response;

                    if (retriveList != null) {
                        HashMap<String, ModelLandImageItem> successItem = new HashMap<String, ModelLandImageItem>();
                        HashMap<String, ModelLandImageItem> failedItems = new HashMap<String, ModelLandImageItem>();
                        HashMap<String, ModelLandImageItem> incorrectResponse = new HashMap<String, ModelLandImageItem>();
                        ArrayList<ModelLandImageItem> imagesToUpdate = new ArrayList<ModelLandImageItem>();
                        ArrayList<ModelLandImageItem> imagesResend = new ArrayList<ModelLandImageItem>();

                        // The task's response is read by position: 0 holds succeeded items, 1
                        // holds failed items, and 2 (optional) holds items with an incorrect
                        // response.
                        successItem = retriveList.get(0);
                        failedItems = retriveList.get(1);
                        // Index 2 may be absent, so its lookup is guarded and an empty map is kept
                        // in that case.
                        try {
                            incorrectResponse = retriveList.get(2);
                        } catch (Exception e) {

                        }
                        StringBuilder strMessage = new StringBuilder();

                        if (successItem != null && successItem.size() > 0) {
                            strMessage.append("Following Image Details are submitted successfully: ");
                            for (String imageKey : successItem.keySet()) {
                                ModelLandImageItem itemToUpdate = successItem.get(imageKey);
                                strMessage.append('\n').append(imageKey + "");
                                imagesToUpdate.add(itemToUpdate);
                            }

                            if (imagesToUpdate.size() > 0) {
                                // Only the successful items are marked in the database; failed
                                // items keep their earlier state.
                                DatabaseUtils.updateFarmerImageItemOnServerSuccess(FarmerLandDetailsActivity.this, imagesToUpdate);
                            }
                        }
                        if (failedItems != null && failedItems.size() > 0) {

                            // A blank line separates the success and failure sections only when a
                            // success section was written.
                            if (strMessage.toString() != null && !strMessage.toString().isEmpty()) {
                                strMessage.append('\n').append('\n');
                            }

                            strMessage.append("Following Image Details are not submitted : ");
                            for (String imageKey : failedItems.keySet()) {
                                ModelLandImageItem itemFailure = failedItems.get(imageKey);
                                strMessage.append('\n').append(imageKey + ": " + itemFailure.getStatus());
                            }
                        }
                        if (incorrectResponse != null && incorrectResponse.size() > 0) {
                            imagesResend.clear();
                            // This section is appended with no separating newline after any
                            // earlier text.
                            strMessage.append("The following Image details need to be resent due to incorrect response. Do you want to retry?");
                            for (String imageKey : incorrectResponse.keySet()) {
                                ModelLandImageItem itemFailure = incorrectResponse.get(imageKey);
                                strMessage.append('\n').append(imageKey + "");
                                imagesResend.add(itemFailure);
                            }
                        }
                        if (!strMessage.toString().isEmpty()) {
                            // When any items need resending, a Retry dialog is shown; confirming
                            // resets the socket and sends just those items again.
                            if (incorrectResponse != null && incorrectResponse.size() > 0) {
                                Dialog dialog = DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, strMessage.toString(), "Retry", new AlertDialogListener() {

                                    @Override
                                    public void onConfirmed(boolean value) {
                                        if (value) {
                                            NetworkUtils.resetBusinessSocket();
                                            if (Utils.isNetworkAvailable(FarmerLandDetailsActivity.this)) {
                                                executeSendImageDetails(imagesResend);
                                            } else {
                                                DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();
                                            }
                                        }
                                    }
                                });
                                dialog.show();

                            } else {
                                try {
                                    // The dialog is skipped if the activity is finishing, which
                                    // avoids showing a window on a closing activity.
                                    if (!isFinishing()) {
                                        Dialog dialog = DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, strMessage.toString(), new AlertDialogListener() {
                                            @Override
                                            public void onConfirmed(boolean value) {

                                                // The app returns to the menu only when no images
                                                // for this farmer and proof remain with upload flag
                                                // 1; otherwise the user stays on this screen.
                                                int imageCount = DatabaseUtils.getImageCountDocumnetUploadFlag1(FarmerLandDetailsActivity.this, _idProofNumber.trim(), _idProofType, _farmerId);

                                                if (imageCount == 0) {

                                                    Intent intent = new Intent(FarmerLandDetailsActivity.this, MenuActivity.class);
                                                    startActivity(intent);
                                                    finish();
                                                }

                                            }
                                        });
                                        dialog.show();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(final int errorCode, String error) {
                // On 915 or -9999 the socket is reset and the same items are resent through the
                // route process.
                if (errorCode == 915 || errorCode == -9999) {
                    NetworkUtils.resetBusinessSocket();
                    executeSendImageDetailsRouteProcess(imagesToSendDetails);
                } else if (errorCode == 542) {
                    String str_SignOutMsg = "";
                    if (!TextUtils.isEmpty(error) && !error.equalsIgnoreCase("null")) {
                        str_SignOutMsg = error;
                    }
                    Dialog signOutDialog = DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.app_name, str_SignOutMsg + "\n" + " LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {

                        @Override
                        public void onConfirmed(boolean value) {
                            Utils.logoutFromApplication(FarmerLandDetailsActivity.this);
                        }
                    });
                    signOutDialog.show();
                } else {
                    try {
                        if (!TextUtils.isEmpty(error.trim())) {
                            // Errors from this task are titled with the bank details string
                            // resource, unlike the land details title used elsewhere.
                            Dialog dialog = DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_bank_details_en_title, error);
                            dialog.show();
                        } else {
                            Dialog dialog = DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_bank_details_en_title, getResources().getString(R.string.app_err_incorrect_response_from_server));
                            dialog.show();
                        }
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }
            }

            @Override
            public void onProgress(int progress, int total) {
            }
        });
        sendImageFileDetailsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imagesToSendDetails);
    }

    /********
     * SENDS THE MODIFIED FARMER DETAILS TO SERVER, THEN SYNCS THE LAND DETAILS
     *****/
    protected void executeModifyFarmerSyncRouteProcess(final ModelFarmerRegistration _farmerRegistration, final ArrayList<ModelLandImageItem> imagesToUpload) {
        ModifyFarmerDetailsTask farmerRegistrationTask = new ModifyFarmerDetailsTask(this, new RequestCallback() {

            private ProgressDialog progressDialog;

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(Object response) {

                if (response != null) {
                    String farmerRegistrationResponse[] = (String[]) response;
                    ArrayList<ModelLandDetails> receivedLandDetails = new ArrayList<ModelLandDetails>();

                    // Response index 0 is parsed as an integer status, so it must be a numeric
                    // string when non-empty; on status 9054, index 2 is used both in the display
                    // message and as the farmer TAC id.
                    if (!TextUtils.isEmpty(farmerRegistrationResponse[0]) && Integer.parseInt(farmerRegistrationResponse[0]) == 9054) {
                        // farm_reg_msg_registered_en is a format string taking two %s values, the
                        // trimmed first name and the returned TAC id.
                        msgToDisplay = String.format(farm_reg_msg_registered_en, _farmerRegistration.getFirstName().trim(), farmerRegistrationResponse[2]);
                        // These flags mark the record as synced and no longer modified, so it is
                        // written to the database as a settled record.
                        _farmerRegistration.setSynced(true);
                        _farmerRegistration.setIsHashed(true);
                        _farmerRegistration.setFarmerTacId(farmerRegistrationResponse[2]);
                        _farmerRegistration.setModified(false);
                        _farmerRegistration.setIsImageModified(false);

                        try {
                            // The old proof number is passed alongside the proof type so the
                            // stored row can be matched even when the id proof number itself was
                            // changed.
                            DatabaseUtils.insertOrUpdateFarmerDetails(FarmerLandDetailsActivity.this, _farmerRegistration, false, _farmerRegistration.getOldProofNumber(), _farmerRegistration.getIdProofType());

                            // A failure to update image statuses is logged and swallowed, so land
                            // sync still runs after the farmer row was saved.
                            try {
                                DatabaseUtils.updateFarmerImagesStatus(FarmerLandDetailsActivity.this, imagesToUpload);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (Utils.isNetworkAvailable(FarmerLandDetailsActivity.this)) {
                                ArrayList<ModelLandDetails> canSyncLandDetails = new ArrayList<ModelLandDetails>();

                                // Every land entry is stamped with the current farmer id before
                                // filtering, including entries that are not sent.
                                for (ModelLandDetails landDetails : _landDetails) {
                                    landDetails.setFarmerId(_farmerId);
                                    // Only entries that are modified, not synced, and not flagged
                                    // as synced-and-modified are sent; an empty list is still
                                    // passed on.
                                    if (!landDetails.getIsSyncedAndModified() && landDetails.isModified() && !landDetails.isSynced()) {
                                        canSyncLandDetails.add(landDetails);
                                    }
                                }
                                executeSyncLandDetailsProcess(true, canSyncLandDetails);
                            } else {
                                // With no network, an SMS-based sync is used only when the state
                                // preference requires it; otherwise the user only sees a network
                                // error.
                                if (preferences.getIsStateSMSRequired()) {
                                    executeSMSSyncLandDetailsProcess();
                                } else {
                                    Dialog dialog = DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable);
                                    dialog.show();
                                }
                            }
                        } catch (Exception ex) {
                        }

                    } else if (!TextUtils.isEmpty(farmerRegistrationResponse[0]) && Integer.parseInt(farmerRegistrationResponse[0]) == 998) {
                        // On status 998 an empty list is passed, so land sync runs with nothing
                        // from this response.
                        executeSyncLandDetailsProcess(true, receivedLandDetails);
                    }
                }
            }

            @Override
            public void onError(final int errorCode, final String error) {
                // For 901 the server message is shown, and confirming syncs all land details, not
                // just the modified ones.
                if (errorCode == 901) {
                    Dialog dialog = DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.farm_modification_title, error, new AlertDialogListener() {

                        @Override
                        public void onConfirmed(boolean value) {
                            executeSyncLandDetailsProcess(true, _landDetails);
                        }
                    });
                    dialog.show();
                } else if (errorCode == 915 || errorCode == -9999) {
                    NetworkUtils.resetBusinessSocket();
                    executeModifyFarmerSyncRouteProcess(_farmerRegistration, imagesToUpload);
                } else if (errorCode == -45632) {
                    Dialog dialog = DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.farm_modification_title, error, "Retry", new AlertDialogListener() {

                        @Override
                        public void onConfirmed(boolean value) {
                            if (value) {
                                {
                                    NetworkUtils.resetBusinessSocket();
                                    if (Utils.isNetworkAvailable(FarmerLandDetailsActivity.this)) {
                                        // This retry calls excecuteModifyFarmerProcess, not this
                                        // route process.
                                        excecuteModifyFarmerProcess(_farmerRegistration, imagesToUpload);
                                    } else {
                                        if (!preferences.getIsStateSMSRequired()) {
                                            Dialog dialog = DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable);
                                            dialog.show();
                                        }
                                    }
                                }
                            }
                        }
                    });
                    dialog.show();
                } else if (errorCode == 998) {
                    Dialog dialog = DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.farm_Modification_in_progress);
                    dialog.show();
                } else if (errorCode == 542) {
                    String str_SignOutMsg = "";
                    if (!TextUtils.isEmpty(error) && !error.equalsIgnoreCase("null")) {
                        str_SignOutMsg = error;
                    }
                    Dialog signOutDialog = DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.app_name, str_SignOutMsg + "\n" + " LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {

                        @Override
                        public void onConfirmed(boolean value) {
                            Utils.logoutFromApplication(FarmerLandDetailsActivity.this);
                        }
                    });
                    signOutDialog.show();
                } else {
                    try {
                        if (!TextUtils.isEmpty(error.trim())) {
                            Dialog dialog = DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, error);
                            dialog.show();
                        } else {
                            Dialog dialog = DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, getResources().getString(R.string.app_err_incorrect_response_from_server));
                            dialog.show();
                        }
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }
            }

            @Override
            public void onProgress(int progress, int total) {
            }
        }, _farmerRegistration.getIdProofNumber(), _farmerRegistration.getIdProofType(), imagesToUpload);

        // RouteTask receives the modify task and the registration; its own callback only handles
        // errors, so success flows through the modify task's callback.
        RouteTask routeTask = new RouteTask(FarmerLandDetailsActivity.this, null, new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(Object response) {

            }

            @Override
            public void onError(int errorCode, String error) {
                try {
                    // On 542 from routing, logout happens only when the dialog is confirmed with
                    // true, unlike the other 542 handlers, which log out on any confirmation.
                    if (errorCode == 542) {
                        String str_SignOutMsg = "";
                        if (!TextUtils.isEmpty(error) && !error.equalsIgnoreCase("null")) {
                            str_SignOutMsg = error;
                        }
                        Dialog signOutDialog = DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.app_name, str_SignOutMsg + "\n" + " LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {

                            @Override
                            public void onConfirmed(boolean value) {
                                if (value) {
                                    Utils.logoutFromApplication(FarmerLandDetailsActivity.this);
                                }
                            }
                        });
                        signOutDialog.show();
                    } else if (!TextUtils.isEmpty(error.trim())) {
                        Dialog dialog = DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, error);
                        dialog.show();
                    } else {
                        Dialog dialog = DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, getResources().getString(R.string.app_err_incorrect_response_from_server));
                        dialog.show();
                    }
                } catch (Exception e) {
                    Logger.log(e);
                }
            }

            @Override
            public void onProgress(int progress, int total) {

            }
        }, farmerRegistrationTask, _farmerRegistration);
        // The serial executor runs route tasks one at a time, in submission order, while the image
        // tasks use the thread pool.
        routeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }
}

/*
 * Handles part of the farmer registration screen: it sends image details to the server, uploads
 * and downloads the profile photo, records the profile photo locally, and decides which bank or
 * land details still need syncing before the screen closes. Image details travel through a
 * RouteTask that runs on the serial executor and carries a SendImageFileDetailsTask. The results
 * are sorted into submitted, not submitted and incorrect groups, and a retry is offered for the
 * incorrect ones. Upload and download tasks run on the thread pool and show a horizontal progress
 * dialog. The methods share the fetched farmer record, the profile image name, the file manager
 * and the two photo views.
 */
package com.fenvivio.ump.pc.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import com.fenvivio.ump.pc.CircleImageView;
import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.listeners.sms.OnSMSReceiveListener;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.file.FileManager;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelBankDetails;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.tasks.DownloadImagesTask;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.tasks.SendImageFileDetailsTask;
import com.fenvivio.ump.pc.tasks.UploadImagesTask;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import com.squareup.picasso.Picasso;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Activity that also receives SMS callbacks through OnSMSReceiveListener; the registration record
 * loaded into _farmerRegistration supplies the TAC id and id proof values that every lookup and
 * image record below is keyed on.
 */
public class FarmerRegistrationActivity extends AppCompatActivity implements OnSMSReceiveListener
{
    /**
     * Turns the bare profile image name in tempProfileImg into a full file path for storing,
     * uploading and displaying the photo.
     */
    private FileManager fileManager;
    private ImageView imagePhotoInsert;
    /**
     * Profile image file name, not a full path; it is checked with Utils.getBitmapFromFile and
     * expanded through fileManager.getProfileImageFilePath.
     */
    private String tempProfileImg;
    /**
     * Round view that Picasso fills with the downloaded profile photo; imagePhotoInsert is hidden
     * once this view shows a picture.
     */
    private CircleImageView imagePhotoDisplay;
    /**
     * Wraps the send task inside a RouteTask so both run in one serial job; the RouteTask callback
     * only reports its own errors, and all results arrive through the send task callback below.
     */
    private void executeSendImageDetailsRouteProcess(final ArrayList<ModelLandImageItem> itemDetails) {
        SendImageFileDetailsTask sendImageFileDetailsTask = new SendImageFileDetailsTask(this, new RequestCallback() {
            @Override
            public void onStart() {
            }
            @Override
            public void onComplete(final Object obj) {
                if (obj != null) {
                    // The result is read as a list of maps keyed by image type: index 0 holds
                    // submitted items, index 1 holds not submitted items, and index 2, when
                    // present, holds items whose response was incorrect.
                    ArrayList<HashMap<String, ModelLandImageItem>> localList = (ArrayList<HashMap<String, ModelLandImageItem>>) obj;
                    HashMap<String, ModelLandImageItem> submittedResponsesList = new HashMap<>();
                    HashMap<String, ModelLandImageItem> notSubmittedResponsesList = new HashMap<>();
                    HashMap<String, ModelLandImageItem> incorrectResponsesList = new HashMap<>();
                    ArrayList<ModelLandImageItem> list = new ArrayList<>();
                    ArrayList<ModelLandImageItem> retryList = new ArrayList<>();
                    submittedResponsesList = localList.get(0);
                    notSubmittedResponsesList = localList.get(1);
                    try {
                        // When only two maps come back, get(2) throws IndexOutOfBoundsException,
                        // which is swallowed, so the incorrect map stays empty and no retry is
                        // offered.
                        incorrectResponsesList = localList.get(2);
                    } catch (Exception e) {
                    }
                    StringBuilder messageToDisplay = new StringBuilder();
                    if (submittedResponsesList != null && submittedResponsesList.size() > 0) {
                        messageToDisplay.append("Image Details of the following types are submitted successfully: ");
                        // Each submitted type goes on its own line of the message, and its item is
                        // collected so the local database can record it as stored on the server.
                        for (String key : submittedResponsesList.keySet()) {
                            messageToDisplay.append('\n');
                            messageToDisplay.append(key + "");
                            ModelLandImageItem mld = submittedResponsesList.get(key);
                            list.add(mld);
                        }
                        if (list.size() > 0) {
                            // Only the items the server accepted are marked, so not submitted and
                            // incorrect items keep their local state and can be sent again.
                            DatabaseUtils.updateFarmerImageItemOnServerSuccess(com.fenvivio.ump.pc.activities.FarmerRegistrationActivity.this, list);
                        }
                    }
                    if (notSubmittedResponsesList != null && notSubmittedResponsesList.size() > 0) {
                        // A blank line separates the not submitted section only when a submitted
                        // section was written before it.
                        if (messageToDisplay.toString() != null && !messageToDisplay.toString().isEmpty()) {
                            messageToDisplay.append('\n');
                            messageToDisplay.append('\n');
                        }
                        messageToDisplay.append("Image Details of the following types are not submitted : ");
                        for (String key : notSubmittedResponsesList.keySet()) {
                            ModelLandImageItem mld = notSubmittedResponsesList.get(key);
                            messageToDisplay.append('\n');
                            // Each failed type is shown together with the status text carried by
                            // its item, for example "FP: " followed by that status.
                            messageToDisplay.append(key + ": " + mld.getStatus());
                        }
                    }
                    if (incorrectResponsesList != null && incorrectResponsesList.size() > 0) {
                        // retryList is cleared and refilled from the incorrect map; the Retry
                        // listener captures this same list and resends it.
                        retryList.clear();
                        messageToDisplay.append("The following Image details need to be resent due to incorrect response. Do you want to retry?");
                        for (String key : incorrectResponsesList.keySet()) {
                            ModelLandImageItem mld = incorrectResponsesList.get(key);
                            messageToDisplay.append('\n');
                            messageToDisplay.append(key + "");
                            retryList.add(mld);
                        }
                    }
                    // If all three maps are empty or null, the message stays empty and no dialog
                    // is shown.
                    if (!messageToDisplay.toString().isEmpty()) {
                        // The dialog gets a Retry button only when incorrect items exist;
                        // otherwise a plain informational dialog is shown.
                        if (incorrectResponsesList != null && incorrectResponsesList.size() > 0) {
                            DialogUtils.getSimpleDialog(com.fenvivio.ump.pc.activities.FarmerRegistrationActivity.this, R.string.str_farmer_registration_en_title,
                                    messageToDisplay.toString(), "Retry", new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean isOkay) {
                                    if (isOkay) {
                                        // The business socket is reset before the network check,
                                        // so a retry never reuses the socket from the failed
                                        // attempt.
                                        NetworkUtils.resetBusinessSocket();
                                        if (Utils.isNetworkAvailable(com.fenvivio.ump.pc.activities.FarmerRegistrationActivity.this)) {
                                            ArrayList<ModelLandImageItem> mlr = new ArrayList<>();
                                            // mlr points at retryList itself, so the resend uses
                                            // exactly the items listed in the dialog.
                                            mlr = retryList;
                                            executeSendImageDetails(mlr);
                                        } else {
                                            DialogUtils.getSimpleDialog(com.fenvivio.ump.pc.activities.FarmerRegistrationActivity.this, R.string.str_farmer_registration_en_title,
                                                    R.string.app_err_network_unavailable).show();
                                        }
                                    }
                                }
                            }).show();
                        } else {
                            DialogUtils.getSimpleDialog(com.fenvivio.ump.pc.activities.FarmerRegistrationActivity.this, R.string.str_farmer_registration_en_title,
                                    messageToDisplay.toString()).show();
                        }
                    }
                }
            }
            @Override
            public void onProgress(int progress, int max) {
            }
            @Override
            public void onError(final int errorCode, final String retMessage) {
                // Error code 542 shows the server message with a logout notice; confirming the
                // dialog always logs out, whichever answer isOkay carries.
                if (errorCode == 542) {
                    DialogUtils.getSimpleDialog(com.fenvivio.ump.pc.activities.FarmerRegistrationActivity.this, R.string.app_name,
                            retMessage + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean isOkay) {
                            Utils.logoutFromApplication(com.fenvivio.ump.pc.activities.FarmerRegistrationActivity.this);
                        }
                    }).show();
                } else {
                    try {
                        // A null retMessage throws here; the catch only logs it, so no dialog
                        // appears in that case.
                        if (TextUtils.isEmpty(retMessage.trim()) == false)
                        {
                            DialogUtils.getSimpleDialog(com.fenvivio.ump.pc.activities.FarmerRegistrationActivity.this,
                                    R.string.str_farmer_registration_en_title,
                                    retMessage).show();

                        } else {
                            DialogUtils.getSimpleDialog(com.fenvivio.ump.pc.activities.FarmerRegistrationActivity.this,
                                    R.string.str_farmer_registration_en_title,
                                    com.fenvivio.ump.pc.activities.FarmerRegistrationActivity.this.getResources()
                                            .getString(R.string.app_err_incorrect_response_from_server)).show();
                        }
                    } catch (final Exception ex) {
                        Logger.log(ex);
                    }
                }
            }
        });
        // The RouteTask receives null, this activity's error callback, the send task to run after
        // it and the items to send; its onComplete does nothing because success is handled by the
        // send task.
        RouteTask routeTask = new RouteTask(this, null, new RequestCallback() {
            @Override
            public void onStart() {
            }
            @Override
            public void onComplete(final Object obj) {
            }
            @Override
            public void onProgress(int progress, int max) {
            }
            @Override
            public void onError(final int errorCode, final String retMessage) {
                try {
                    // Unlike the send task's handler, this branch logs out only when the dialog
                    // reports isOkay as true.
                    if (errorCode == 542) {
                        DialogUtils.getSimpleDialog(com.fenvivio.ump.pc.activities.FarmerRegistrationActivity.this, R.string.app_name,
                                retMessage + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean isOkay) {
                                if (isOkay) {
                                    Utils.logoutFromApplication(com.fenvivio.ump.pc.activities.FarmerRegistrationActivity.this);
                                }
                            }
                        }).show();
                    } else if (TextUtils.isEmpty(retMessage.trim()) == false) {
                        DialogUtils.getSimpleDialog(com.fenvivio.ump.pc.activities.FarmerRegistrationActivity.this,
                                R.string.farm_reg_title,
                                retMessage).show();

                    } else {
                        DialogUtils.getSimpleDialog(com.fenvivio.ump.pc.activities.FarmerRegistrationActivity.this,
                                R.string.farm_reg_title,
                                com.fenvivio.ump.pc.activities.FarmerRegistrationActivity.this.getResources()
                                        .getString(R.string.app_err_incorrect_response_from_server)).show();
                    }
                } catch (final Exception ex) {
                    Logger.log(ex);
                }
            }
        }, sendImageFileDetailsTask, itemDetails);
        // The serial executor queues this job behind any other serial AsyncTask, so image detail
        // submissions never overlap.
        routeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
    }
    /**
     * The id proof type and number of the fetched farmer are kept separately from
     * _farmerRegistration, which can later be edited.
     */
    private String _oldIdProofType;
    private String _oldIdProofNo;
    /**
     * Mode value set when a fetched farmer is displayed; the number is used as it stands.
     */
    private int _mode;
    private ModelFarmerRegistration _farmerRegistration;
    /**
     * Puts the screen into editing an existing farmer: it stores the record, marks it as not new,
     * remembers the original id proof values and sets both validation flags before initUI builds
     * the views from it.
     */
    private void displayFarmerAfterFetch(final ModelFarmerRegistration farmer) {
        _farmerRegistration = farmer; _mode = 9398;
        isNewObject = false;
        _oldIdProofType = farmer.getIdProofType();
        _oldIdProofNo = _farmerRegistration.getIdProofNumber();
        // Both flags are set to true without any fresh check, because the values come from an
        // already saved record.
        ishashed=true;
        isAdharValid=true;
        initUI();
    }
    private boolean ishashed;
    private boolean isAdharValid;
    private boolean isNewObject;
    /**
     * Reads the AUTO_TIME setting and shows the sync prompt when it reads 0; if reading fails,
     * autoTime stays 0, so an unreadable setting also triggers the prompt.
     */
    private void getFlag(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            int autoTime = 0;
            try {
                autoTime = android.provider.Settings.Global.getInt(context.getContentResolver(),
                        android.provider.Settings.Global.AUTO_TIME);

            }  catch (Exception e) {
                autoTime = 0;
            }
            if(autoTime==0){
                getConfirmationDialog(context).show();
            }
            Date connectLastTime = new Date(System.currentTimeMillis());
        } else {
            // On API levels before 17 the setting is read as a string and the prompt is shown only
            // when it equals "0".
            if(Settings.System.getString(context.getContentResolver(), Settings.Global.AUTO_TIME).contentEquals("0")) {
                getConfirmationDialog(context).show();
            }
            Date connectLastTime = new Date(System.currentTimeMillis());
        }
    }

    /**
     * Holds the most recently built date and time prompt; each call to getConfirmationDialog
     * replaces it.
     */
    private AlertDialog alertDialog;


    /**
     * Request code 200 matches the one passed to Utils.requestPermission below. A grant continues
     * the document photo flow. A denial, or empty results from a cancelled request, asks again on
     * API 23 and above while the camera permission is still missing, and this can repeat until the
     * user grants it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode , String permissions[] , int[] grantResults) {
        switch (requestCode) {
            case 200:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takeFarmerDocumentPhotoDocumentUpload();
                } else {
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (ContextCompat.checkSelfPermission(com.fenvivio.ump.pc.activities.FarmerRegistrationActivity.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            Utils.showMessageOKCancel(com.fenvivio.ump.pc.activities.FarmerRegistrationActivity.this, "You need to allow access permissions",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Utils.requestPermission(com.fenvivio.ump.pc.activities.FarmerRegistrationActivity.this,200);
                                        }
                                    });
                        }
                    }
                }
                break;
        }
    }

    /**
     * Builds a dialog that cannot be cancelled: "Sync Now" opens the system date settings with
     * request code 7878, and "Cancel" finishes the activity, so the user must pick one of the two.
     */
    private AlertDialog getConfirmationDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle(context.getResources().getString(R.string.app_name));
        builder.setMessage("Please sync date/time");
        builder.setPositiveButton("Sync Now", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(android.provider.Settings.ACTION_DATE_SETTINGS);
                startActivityForResult(intent, 7878);
            }
        });
        builder.setNegativeButton("Cancel",

                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();
                        finish();

                    }
                });
        alertDialog = builder.create();
        return alertDialog;
    }
    @Override
    public void onMessageReceive(int messageText) {

    }

    /**
     * Runs after a save to choose the next sync step. Bank and land details are looked up by the
     * trimmed id proof number, the selected id type and the TAC id, and only land records not yet
     * synced are kept. An unsynced bank record with a valid IFSC is synced first, with the land
     * list handed along. Otherwise unsynced land is synced. When neither applies, the message is
     * shown and the activity closes.
     */
    private void checkOtherDetails(final String _message) {
        //Code to check Account Details
        String selectedIdType = getSelectedIdType();
        ModelBankDetails _bankDetails = DatabaseUtils.getFarmerBankDetails(this, _farmerRegistration.getIdProofNumber().trim(), selectedIdType, _farmerRegistration.getFarmerTacId());
        //Code to Check Land Details
        ArrayList<ModelLandDetails> landDetailsList = DatabaseUtils.getFarmerLandDetails(this, _farmerRegistration.getIdProofNumber().trim(), selectedIdType, _farmerRegistration.getFarmerTacId());
        ArrayList<ModelLandDetails> _landDetails = new ArrayList<>();
        // Example: three land records, two of them synced, leave one record in _landDetails; a
        // null or empty lookup leaves the list empty.
        if(landDetailsList != null && landDetailsList.isEmpty() == false){
            for(ModelLandDetails details : landDetailsList){
                if(details.isSynced() == false){
                    _landDetails.add(details);
                }
            }
        }
        if (_bankDetails == null && _landDetails.isEmpty()) {
            DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, _message, new AlertDialogListener() {
                @Override
                public void onConfirmed(boolean isOkay) {
                    closeActivity();
                }
            }).show();
        }
        else if (_bankDetails != null && _bankDetails.isSynced() == false) {
            // getIsIFSCValid returns a Boolean, and the null check keeps a missing value from
            // failing on unboxing; null counts as invalid.
            if(_bankDetails.getIsIFSCValid() != null && _bankDetails.getIsIFSCValid() == true){
                executeSyncBankDetailsProcess(_bankDetails,_landDetails);
            }
            else if(_landDetails.isEmpty() == false){
                executeSyncLandDetailsProcess(_landDetails);
            }
            else {
                DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, _message + "\n ", new AlertDialogListener() {
                    @Override
                    public void onConfirmed(boolean isOkay) {
                        closeActivity();
                    }
                }).show();
            }

        }
        else if(_landDetails.isEmpty() == false){
            executeSyncLandDetailsProcess(_landDetails);
        }
        else {
            DialogUtils.getSimpleDialog(this, R.string.farm_reg_title, _message + "\n ", new AlertDialogListener() {
                @Override
                public void onConfirmed(boolean isOkay) {
                    closeActivity();
                }
            }).show();
        }
    }

    /**
     * Saves a profile photo row of type "FP" for the current farmer, holding the full file path
     * and today's SQLite formatted date, tagged with the farmer's id proof type and number so it
     * matches the other records. Any failure, such as a null tempProfileImg or farmer, is only
     * logged.
     */
    private void storeImageToLocalDevice() {
        try {
            String fileFullPath = fileManager.getProfileImageFilePath(tempProfileImg);
            ModelLandImageItem imageItem = new ModelLandImageItem(_farmerRegistration.getFarmerTacId(),
                    null,
                    null,
                    null,
                    "FP",
                    fileFullPath,
                    Utils.getSQLiteDate(Utils.getDate()),
                    false
            ).setIsModified(false);
            imageItem.setIdProofNo(_farmerRegistration.getIdProofNumber());
            imageItem.setIdProofType(_farmerRegistration.getIdProofType());
            DatabaseUtils.insertOrUpdateFarmerImageProfileItem(com.fenvivio.ump.pc.activities.FarmerRegistrationActivity.this, imageItem);

        } catch (Exception ex) {
            Logger.log(ex);
        }
    }
    /**
     * Uploads the given images on the thread pool, so it can run alongside the serial route tasks.
     * The progress dialog is created in onStart and updated in onProgress. When the first returned
     * item is marked synced, executeSyncProcess continues the registration sync.
     */
    private void executeUploadProfileImageTask(final ArrayList<ModelLandImageItem> farmerImages) {
        final UploadImagesTask task = new UploadImagesTask(this, new RequestCallback() {
            private ProgressDialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(com.fenvivio.ump.pc.activities.FarmerRegistrationActivity.this);
                progressDialog.setMessage("Please wait...");
                progressDialog.setCancelable(false);
                progressDialog.setMax(100);
                progressDialog.setIndeterminate(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.show();
            }
            @Override
            public void onComplete(final Object obj) {
                // Dismissal is posted to the UI thread, so it works whichever thread calls
                // onComplete.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                });
                if(obj != null){
                    final ArrayList<ModelLandImageItem> imageList = (ArrayList<ModelLandImageItem>) obj;
                    if(imageList != null && imageList.size() > 0){
                        // Only the first item's synced flag decides whether to continue; later
                        // items in the list are not checked.
                        ModelLandImageItem imageItem = imageList.get(0);
                        if(imageItem.isSynced()){
                            executeSyncProcess();
                        }
                    }
                }
            }
            @Override
            public void onProgress(final int progress, final int max) {
                try {
                    // If onProgress arrives before onStart has created the dialog, the null dialog
                    // throws and the error is only logged.
                    progressDialog.setMax(max);
                    progressDialog.setProgress(progress);
                } catch (Exception e) {
                    Logger.log(e);
                }
            }
            @Override
            public void onError(final int errorCode, final String retMessage) {
            }
        });
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ArrayList[]{farmerImages});
    }
    /**
     * Downloads the given images on the thread pool with the same progress handling as the upload.
     * When the first item comes back synced and the local profile file decodes as a bitmap,
     * Picasso loads it into the round view and the placeholder view is hidden.
     */
    private void executeDownlaodProfileImageTask(final ArrayList<ModelLandImageItem> farmerImages) {
        final DownloadImagesTask task = new DownloadImagesTask(this, new RequestCallback() {
            private ProgressDialog progressDialog;
            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(com.fenvivio.ump.pc.activities.FarmerRegistrationActivity.this);
                progressDialog.setMessage("Please wait...");
                progressDialog.setCancelable(false);
                progressDialog.setMax(100);
                progressDialog.setIndeterminate(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.show();
            }
            @Override
            public void onComplete(final Object obj) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                });
                if(obj != null){
                    final ArrayList<ModelLandImageItem> imageList = (ArrayList<ModelLandImageItem>) obj;
                    if(imageList != null && imageList.size() > 0){
                        ModelLandImageItem imageItem = imageList.get(0);
                        if(imageItem.isSynced()){
                            // The bitmap check uses the bare name, while Picasso gets the full
                            // path from fileManager; both must point at the same stored file.
                            if(tempProfileImg != null && Utils.getBitmapFromFile(tempProfileImg) != null) {
                                File ImgFile = new File(fileManager.getProfileImageFilePath(tempProfileImg));
                                Picasso.with(com.fenvivio.ump.pc.activities.FarmerRegistrationActivity.this).load(ImgFile).into(imagePhotoDisplay);
                                imagePhotoInsert.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
            @Override
            public void onProgress(final int progress, final int max) {
                try {
                    progressDialog.setMax(max);
                    progressDialog.setProgress(progress);
                } catch (Exception e) {
                    Logger.log(e);
                }
            }
            @Override
            public void onError(final int errorCode, final String retMessage) {
            }
        });
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ArrayList[]{farmerImages});
    }

}

/*
 * Sends a modified land record and its images to the server through
 * SyncFarmerModifyLandDetailsTask, then writes the server's answer back into the local database.
 * executeSyncModifyLandDetails runs the task directly behind a blocking progress dialog. When it
 * fails with error 915 or -9999, it resets the business socket and hands the same record and
 * images to executeSyncModifyLandDetailsRouteProcess, which builds a fresh task and runs it
 * through a RouteTask with no progress dialog. Both callbacks branch on the transcode of the
 * returned ModelLandDetails, set the record's sync flags, and store the record and image statuses
 * via DatabaseUtils before showing a dialog whose confirmation moves on. The landDetails and
 * categoryFlag fields are only read here, and isStateValid checks the typed state name against the
 * database.
 */
package com.fenvivio.ump.pc.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.AutoCompleteTextView;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationSettingsResult;
import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.tasks.SyncFarmerModifyLandDetailsTask;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import java.util.ArrayList;

/* Activity for Farmer Land Details Modification */


public class FarmerLandModifyDetailsActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ResultCallback<LocationSettingsResult>,
        LocationListener {

    /**
     * State name typed or picked by the user. isStateValid trims it before both the empty check
     * and the database lookup, so leading or trailing spaces do not make a known state fail.
     */
    private AutoCompleteTextView edtState;
    /**
     * Read by the success branches only to test whether its farmer id is non-empty before updating
     * the farmer's total land details. The record actually written is the modelLandDetails
     * argument, not this field.
     */
    private ModelLandDetails landDetails;
    /**
     * Consulted only after a direct sync returns transcode 9056. True makes the dialog open
     * MenuActivity, and false calls updateFarmerAndFinish. The routed path never reads it.
     */
    private  boolean categoryFlag;

    /**
     * First attempt to push a modified land record and its images. The same record and image list
     * objects are passed unchanged to the routed retry and to the manual Retry, so every attempt
     * resends and updates the same instances.
     */
    private void executeSyncModifyLandDetails(final ModelLandDetails modelLandDetails, final ArrayList<ModelLandImageItem> images) {
        // A new callback, and with it a new progressDialog field, is built on every call. A manual
        // retry therefore gets its own dialog and does not share one with the earlier attempt.
        SyncFarmerModifyLandDetailsTask task = new SyncFarmerModifyLandDetailsTask(this, new RequestCallback() {
            private ProgressDialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(
                        FarmerLandModifyDetailsActivity.this);
                // With cancelable false, the back button and outside touches cannot close the
                // dialog. It is closed by code, as onComplete does below.
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
            }

            @Override
            public void onComplete(Object response) {
                // The guard keeps dismiss from running when onStart never created the dialog or it
                // is no longer showing.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                ModelLandDetails managed = null;
                // The cast expects the task to report a ModelLandDetails. A null response skips
                // every branch, and so does a transcode other than 9056, 896 or 985. In that case
                // nothing is written and no dialog appears.
                managed =(ModelLandDetails) response;
                if (managed  != null) {
                    // On this branch the record is marked synced and not modified, and all three
                    // image flags are set true before the write, so the database row is stored
                    // with those values.
                    if (managed.getTranscode() == 9056) {
                        // modified successfully
                        modelLandDetails.setSynced(true);
                        modelLandDetails.setModified(false);
                        modelLandDetails.setIsSyncedAndModified(false);
                        modelLandDetails.setIsImageModified(true);
                        modelLandDetails.setIsCertificateModifiedImageCaptured(true);
                        modelLandDetails.setIsCropModifiedImageCaptured(true);

                        // Each database step has its own try, and a failure is only printed. For
                        // example, if this insert throws, the images are still marked and the
                        // success dialog still appears.
                        try {
                            DatabaseUtils.insertOrUpdateFarmerLandDetails(FarmerLandModifyDetailsActivity.this, modelLandDetails);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // Skipped when the landDetails field has an empty or null farmer id.
                            // The server's farmer id from managed is passed before the local one
                            // from modelLandDetails, so swapping these arguments changes which id
                            // is treated as which.
                            if (!TextUtils.isEmpty(landDetails.getFarmerId())) {
                                DatabaseUtils.updateFarmerTotalLandDetails(FarmerLandModifyDetailsActivity.this,
                                        modelLandDetails.getIDProofNo(),
                                        modelLandDetails.getiDProofType(),
                                        managed.getFarmerId(),
                                        modelLandDetails.getFarmerId());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            DatabaseUtils.updateFarmerImagesStatus(FarmerLandModifyDetailsActivity.this, images);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The dialog is built only after all three writes have been attempted, so
                        // confirming it never runs before the database work is done.
                        DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this,
                                R.string.str_farmer_land_modify_details_en_title,
                                getResources()
                                        .getString(R.string.str_farmer_land_details_en_msg_data_sent_success),
                                new AlertDialogListener() {
                                    @Override
                                    public void onConfirmed(boolean isConfirmed) {
                                        // When true, MenuActivity is started but this code does
                                        // not finish the current activity. When false,
                                        // updateFarmerAndFinish runs instead.
                                        if(categoryFlag) {
                                            Intent intent = new Intent(
                                                    FarmerLandModifyDetailsActivity.this,
                                                    MenuActivity.class);
                                            startActivity(intent);
                                        }
                                        else {
                                            updateFarmerAndFinish();
                                        }
                                    }
                                }).show();
                    }
                    else if(managed.getTranscode()==896){
                        modelLandDetails.setSynced(true);
                        modelLandDetails.setModified(false);
                        modelLandDetails.setIsSyncedAndModified(false);
                        modelLandDetails.setIsImageModified(true);
                        modelLandDetails.setIsCertificateModifiedImageCaptured(true);
                        modelLandDetails.setIsCropModifiedImageCaptured(true);
                        modelLandDetails.setPendingStatus(true);
                        try {
                            DatabaseUtils.insertOrUpdateLandPendingDetails(FarmerLandModifyDetailsActivity.this, modelLandDetails);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            DatabaseUtils.insertOrUpdateFarmerLandDetails(FarmerLandModifyDetailsActivity.this, modelLandDetails);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            DatabaseUtils.updateFarmerImagesStatus(FarmerLandModifyDetailsActivity.this, images);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this,
                                R.string.str_farmer_land_modify_details_en_title,
                                managed.getErrorMessage(),
                                new AlertDialogListener() {
                                    @Override
                                    public void onConfirmed(boolean isConfirmed) {
                                        updateFarmerAndFinish();
                                    }
                                }).show();

                    }

                    else if(managed.getTranscode()==985){

                        modelLandDetails.setSynced(true);
                        modelLandDetails.setModified(false);
                        modelLandDetails.setIsSyncedAndModified(false);
                        modelLandDetails.setIsImageModified(true);
                        modelLandDetails.setIsCertificateModifiedImageCaptured(true);
                        modelLandDetails.setIsCropModifiedImageCaptured(true);

                        try {
                            DatabaseUtils.insertOrUpdateFarmerLandDetails(FarmerLandModifyDetailsActivity.this, modelLandDetails);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            if (!TextUtils.isEmpty(landDetails.getFarmerId())) {
                                DatabaseUtils.updateFarmerTotalLandDetails(FarmerLandModifyDetailsActivity.this,
                                        modelLandDetails.getIDProofNo(),
                                        modelLandDetails.getiDProofType(),
                                        managed.getFarmerId(),
                                        modelLandDetails.getFarmerId());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            DatabaseUtils.updateFarmerImagesStatus(FarmerLandModifyDetailsActivity.this, images);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorDescription) {
                // For these two codes the socket is reset before the routed retry begins. The
                // progress dialog from onStart is not touched on this path.
                if (errorCode == 915 || errorCode == -9999) {
                    // In Processing route again
                    NetworkUtils.resetBusinessSocket();
                    executeSyncModifyLandDetailsRouteProcess(modelLandDetails, images);
                } else if (errorCode == -45632) {
                    DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this,
                            R.string.str_farmer_land_modify_details_en_title,
                            errorDescription,
                            "Retry",
                            new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean isConfirmed) {
                                    if (isConfirmed) {
                                        NetworkUtils.resetBusinessSocket();
                                        if (Utils.isNetworkAvailable(FarmerLandModifyDetailsActivity.this)) {
                                            executeSyncModifyLandDetails(modelLandDetails, images);
                                        } else {
                                            DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this,
                                                    R.string.str_farmer_land_modify_details_en_title,
                                                    R.string.app_err_network_unavailable).show();
                                        }
                                    }
                                }
                            }).show();
                } else if (errorCode == 542) {
                    // Logout
                    DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this,
                            R.string.app_name,
                            errorDescription + "\n LOGGING OUT OF APPLICATION..!!",
                            new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean isConfirmed) {
                                    Utils.logoutFromApplication(FarmerLandModifyDetailsActivity.this);
                                }
                            }).show();
                } else {
                    // Any other code shows a non-empty description and calls performUpdateFarmer
                    // on confirmation. TextUtils.isEmpty also treats null as empty. In that case a
                    // generic incorrect-response message appears, with no follow-up action.
                    if (!TextUtils.isEmpty(errorDescription)) {
                        DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this,
                                R.string.str_farmer_land_modify_details_en_title,
                                errorDescription,new AlertDialogListener() {
                                    @Override
                                    public void onConfirmed(boolean isConfirmed) {
                                        performUpdateFarmer();

                                    }
                                }).show();

                    } else {
                        DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this,
                                R.string.str_farmer_land_modify_details_en_title,
                                getResources()
                                        .getString(R.string.app_err_incorrect_response_from_server)).show();
                    }
                }
            }

            @Override
            public void onProgress(int percentage, int totalSize) {

            }
        }, images);

        // THREAD_POOL_EXECUTOR runs this task in parallel instead of queuing it behind other
        // AsyncTasks on the default serial executor. The record is the task's only execute
        // parameter, and the images go in through the constructor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, modelLandDetails);
    }

    /**
     * Routed retry, reached only from error 915 or -9999 on the direct path. It builds a second
     * SyncFarmerModifyLandDetailsTask but never executes it itself. Instead it gives the task and
     * the record to RouteTask and runs that.
     */
    private void executeSyncModifyLandDetailsRouteProcess(final ModelLandDetails modelLandDetails, final ArrayList<ModelLandImageItem> images) {


        SyncFarmerModifyLandDetailsTask landDetailsTask = new SyncFarmerModifyLandDetailsTask(this, new RequestCallback() {


            // This path has no progress dialog, so the user sees nothing until a result or error
            // dialog appears.
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(Object response) {
                ModelLandDetails managed = null;
                managed =(ModelLandDetails) response;
                if (managed  != null) {
                    // This branch differs from the direct path in two ways. The certificate and
                    // crop modified-image flags are stored as false, and confirming always calls
                    // updateFarmerAndFinish without checking categoryFlag.
                    if (managed.getTranscode() == 9056) {
                        // modified successfully
                        modelLandDetails.setSynced(true);
                        modelLandDetails.setModified(false);
                        modelLandDetails.setIsSyncedAndModified(false);
                        modelLandDetails.setIsImageModified(true);
                        modelLandDetails.setIsCertificateModifiedImageCaptured(false);
                        modelLandDetails.setIsCropModifiedImageCaptured(false);

                        try {
                            DatabaseUtils.insertOrUpdateFarmerLandDetails(FarmerLandModifyDetailsActivity.this, modelLandDetails);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            if (!TextUtils.isEmpty(landDetails.getFarmerId())) {
                                DatabaseUtils.updateFarmerTotalLandDetails(FarmerLandModifyDetailsActivity.this,
                                        modelLandDetails.getIDProofNo(),
                                        modelLandDetails.getiDProofType(),
                                        managed.getFarmerId(),
                                        modelLandDetails.getFarmerId());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            DatabaseUtils.updateFarmerImagesStatus(FarmerLandModifyDetailsActivity.this, images);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this,
                                R.string.str_farmer_land_modify_details_en_title,
                                getResources()
                                        .getString(R.string.str_farmer_land_details_en_msg_data_sent_success),
                                new AlertDialogListener() {
                                    @Override
                                    public void onConfirmed(boolean isConfirmed) {
                                        updateFarmerAndFinish();
                                    }
                                }).show();
                    }
                    else if(managed.getTranscode()==896){
                        modelLandDetails.setSynced(true);
                        modelLandDetails.setModified(false);
                        modelLandDetails.setIsSyncedAndModified(false);
                        modelLandDetails.setIsImageModified(true);
                        modelLandDetails.setIsCertificateModifiedImageCaptured(true);
                        modelLandDetails.setIsCropModifiedImageCaptured(true);
                        modelLandDetails.setPendingStatus(true);
                        try {
                            DatabaseUtils.insertOrUpdateLandPendingDetails(FarmerLandModifyDetailsActivity.this, modelLandDetails);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            DatabaseUtils.insertOrUpdateFarmerLandDetails(FarmerLandModifyDetailsActivity.this, modelLandDetails);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            DatabaseUtils.updateFarmerImagesStatus(FarmerLandModifyDetailsActivity.this, images);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this,
                                R.string.str_farmer_land_modify_details_en_title,
                                managed.getErrorMessage(),
                                new AlertDialogListener() {
                                    @Override
                                    public void onConfirmed(boolean isConfirmed) {
                                        updateFarmerAndFinish();
                                    }
                                }).show();

                    }
                    else if(managed.getTranscode()==985){


                        modelLandDetails.setSynced(true);
                        modelLandDetails.setModified(false);
                        modelLandDetails.setIsSyncedAndModified(false);
                        modelLandDetails.setIsImageModified(true);
                        modelLandDetails.setIsCertificateModifiedImageCaptured(true);
                        modelLandDetails.setIsCropModifiedImageCaptured(true);

                        try {
                            DatabaseUtils.insertOrUpdateFarmerLandDetails(FarmerLandModifyDetailsActivity.this, modelLandDetails);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            if (!TextUtils.isEmpty(landDetails.getFarmerId())) {
                                DatabaseUtils.updateFarmerTotalLandDetails(FarmerLandModifyDetailsActivity.this,
                                        modelLandDetails.getIDProofNo(),
                                        modelLandDetails.getiDProofType(),
                                        managed.getFarmerId(),
                                        modelLandDetails.getFarmerId());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            DatabaseUtils.updateFarmerImagesStatus(FarmerLandModifyDetailsActivity.this, images);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorDescription) {
                // Here these two codes only reset the socket. Nothing routes again and no dialog
                // appears, so the attempt ends silently with the record unchanged.
                if (errorCode == 915 || errorCode == -9999) {
                    NetworkUtils.resetBusinessSocket();

                } else if (errorCode == 542) {
                    // Logout
                    DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this,
                            R.string.app_name,
                            errorDescription + "\n LOGGING OUT OF APPLICATION..!!",
                            new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean isConfirmed) {
                                    Utils.logoutFromApplication(FarmerLandModifyDetailsActivity.this);
                                }
                            }).show();
                } else if (errorCode == -45632) {
                    DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this,
                            R.string.str_farmer_land_modify_details_en_title,
                            errorDescription,
                            "Retry",
                            new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean isConfirmed) {
                                    if (isConfirmed) {
                                        NetworkUtils.resetBusinessSocket();
                                        if (Utils.isNetworkAvailable(FarmerLandModifyDetailsActivity.this)) {
                                            executeSyncModifyLandDetails(modelLandDetails, images);
                                        } else {
                                            DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this,
                                                    R.string.str_farmer_land_modify_details_en_title,
                                                    R.string.app_err_network_unavailable).show();
                                        }
                                    }
                                }
                            }).show();
                } else {
                    if (!TextUtils.isEmpty(errorDescription)) {
                        DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this,
                                R.string.str_farmer_land_modify_details_en_title,
                                errorDescription,new AlertDialogListener() {
                                    @Override
                                    public void onConfirmed(boolean isConfirmed) {
                                        performUpdateFarmer();

                                    }
                                }).show();

                    } else {
                        DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this,
                                R.string.str_farmer_land_modify_details_en_title,
                                getResources()
                                        .getString(R.string.app_err_incorrect_response_from_server)).show();
                    }
                }
            }

            @Override
            public void onProgress(int percentage, int totalSize) {

            }
        }, images);

        // RouteTask gets null as its second argument, and its onComplete is empty. Only its errors
        // are handled in this method, and the sync outcome is handled by landDetailsTask's
        // callback above.
        RouteTask routeTask = new RouteTask(this, null, new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(Object response) {

            }

            @Override
            public void onError(int errorCode, String errorDescription) {
                try {
                    // Unlike the sync callbacks, this logout runs only when the dialog is
                    // confirmed positively.
                    if (errorCode == 542) {
                        DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this,
                                R.string.app_name,
                                errorDescription + "\n LOGGING OUT OF APPLICATION..!!",
                                new AlertDialogListener() {
                                    @Override
                                    public void onConfirmed(boolean isConfirmed) {
                                        if (isConfirmed) {
                                            Utils.logoutFromApplication(FarmerLandModifyDetailsActivity.this);
                                        }
                                    }
                                }).show();
                    } else {
                        // errorDescription is trimmed before the empty check, so a blank
                        // description shows the generic message. Any exception thrown while
                        // building or showing these dialogs is caught below and passed to
                        // Logger.log instead of escaping the callback.
                        if (!TextUtils.isEmpty(errorDescription.trim())) {
                            DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this,
                                    R.string.str_farmer_land_modify_details_en_title,
                                    errorDescription).show();
                        } else {
                            DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this,
                                    R.string.str_farmer_land_modify_details_en_title,
                                    getResources()
                                            .getString(R.string.app_err_incorrect_response_from_server)).show();
                        }
                    }
                } catch (Exception ex){
                    Logger.log(ex);
                }
            }

            @Override
            public void onProgress(int percentage, int totalSize) {

            }
        }, landDetailsTask, modelLandDetails);

        // SERIAL_EXECUTOR queues the route task behind any other AsyncTask on that executor. It
        // takes no execute parameters, hence the empty Void array.
        routeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
    }

    /**
     * Writes the record to the database exactly as given, with no sync flags changed. A failure is
     * printed and not reported to the caller.
     */
    private void performSave(ModelLandDetails modelLandDetails) {
        try {
            DatabaseUtils.insertOrUpdateFarmerLandDetails(FarmerLandModifyDetailsActivity.this, modelLandDetails);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the trimmed state text is non-empty and getStateCodeFromName returns
     * a non-empty code. Each failing case shows its own dialog before returning false, so callers
     * need not show one. For example, "  " trims to empty and gets the missing-state message,
     * while a name with no stored code gets the incorrect-state message.
     */
    protected boolean isStateValid() {
        if (!TextUtils.isEmpty(edtState.getText().toString().trim())) {
            String stateCode = DatabaseUtils.getStateCodeFromName(FarmerLandModifyDetailsActivity.this,
                    edtState.getText().toString().trim());
            if (!TextUtils.isEmpty(stateCode)) {
                return true;
            } else {
                DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this,
                        R.string.str_farmer_land_modify_details_en_title,
                        R.string.str_farmer_registration_en_lbl_err_incorrect_state).show();
                return false;
            }
        } else {
            DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this,
                    R.string.str_farmer_land_modify_details_en_title,
                    R.string.str_farmer_registration_en_lbl_err_state).show();
            return false;
        }
    }
}

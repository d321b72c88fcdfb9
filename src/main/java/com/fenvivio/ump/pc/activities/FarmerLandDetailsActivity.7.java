package com.fenvivio.ump.pc.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.adapters.FarmerLandDetailsListAdapter;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.exceptions.FarmerAlreadyExistsException;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.listeners.sms.OnSMSReceiveListener;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.tasks.DeleteLandDetailsTask;
import com.fenvivio.ump.pc.tasks.ModifyFarmerDetailsTask;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;

import java.util.ArrayList;

/**
 * Farmer land details screen: deletes land records locally and remotely, refreshes the
 * land list, and saves farmer modifications before syncing land details.
 */
public class FarmerLandDetailsActivity extends AppCompatActivity implements OnSMSReceiveListener {

    private ListView listLandDetails;
    private String msgToDisplay = "", _idProofType, _farmerId, farm_reg_msg_registered_en;
    private ImageButton btnPendingLand;

    private AppPreferences preferences;
    private FarmerLandDetailsListAdapter adapter = null;
    private ArrayList<ModelLandDetails> _landDetails;
    private boolean IsLandDetials = false;

    /**
     * Deletes one land record on the server, then mirrors the outcome locally. Transcode 9057
     * removes the row from the database; 896 marks the record synced with the server's season id.
     * Any other transcode, or a null result, changes nothing.
     */
    private void excecuteDeleteLandDetails(final ModelLandDetails landDetails) {
        if (Utils.isNetworkAvailable(FarmerLandDetailsActivity.this)) {
            new DeleteLandDetailsTask(FarmerLandDetailsActivity.this, new RequestCallback() {
                private ProgressDialog progressDialog;

                @Override
                public void onStart() {
                    progressDialog = new ProgressDialog(FarmerLandDetailsActivity.this);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage("Please wait...");
                    progressDialog.show();
                }

                @Override
                public void onComplete(Object result) {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    if (result != null) {
                        ModelLandDetails details = (ModelLandDetails) result;

                        if (details.getTranscode() == 9057) {

                            try {
                                // The row is matched on every identifying field, including the
                                // activity-wide _idProofType, so a record whose fields differ in
                                // any of these stays in the database.
                                DatabaseUtils.deleteFarmerLandDetail(FarmerLandDetailsActivity.this, landDetails.getIDProofNo(), _idProofType, landDetails.getSurveyNo(), landDetails.getCommodity(), landDetails.getFarmerId(), landDetails.getState(), landDetails.getDistrict(), landDetails.getTaluka(), landDetails.getSeasonId());
                                DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, getResources().getString(R.string.str_land_details_deleted)).show();
                            } catch (Exception e) {
                            }

                            refreshAdapter();

                        } else if (details.getTranscode() == 896) {
                            try {
                                // Copying the server's season id before saving matters because the
                                // pending-details row is written from this object; without it the
                                // local row keeps the old season id.
                                landDetails.setSeasonId(details.getSeasonId());
                                landDetails.setSynced(true);
                                DatabaseUtils.insertOrUpdateLandPendingDetails(FarmerLandDetailsActivity.this, landDetails);
                                refreshAdapter();

                            } catch (Exception e) {
                            }
                        }
                    }
                }

                @Override
                public void onError(int errorCode, final String message) {
                    if (errorCode == 915 || errorCode == -9999) {
                        NetworkUtils.resetBusinessSocket();
                        // Transcode 915 and -9999 reset the business socket and retry once through
                        // the route task instead of repeating the direct delete.
                        excecuteDeleteLandDetailsRouteTask(landDetails);
                    } else if (errorCode == -45632) {
                        DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, message, "Retry", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean value) {
                                if (value) {
                                    NetworkUtils.resetBusinessSocket();
                                    if (Utils.isNetworkAvailable(FarmerLandDetailsActivity.this)) {
                                        excecuteDeleteLandDetails(landDetails);
                                    } else {
                                        DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();
                                    }
                                }
                            }
                        }).show();

                    } else if (errorCode == 542) {
                        String msgText = (!TextUtils.isEmpty(message) && !message.equalsIgnoreCase("null")) ? message : "";
                        DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.app_name, msgText + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean value) {
                                Utils.logoutFromApplication(FarmerLandDetailsActivity.this);
                            }
                        }).show();

                    } else {

                        try {
                            if (!TextUtils.isEmpty(message)) {
                                // message is used as given, so a message made only of spaces still
                                // shows as an empty-looking dialog. The route path below trims
                                // first, and there a null message throws inside the try and is
                                // only logged.
                                DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, message).show();
                            } else {
                                DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                            }
                        } catch (Exception e) {
                            Logger.log(e);
                        }
                    }
                }

                @Override
                public void onProgress(int current, int total) {

                }

            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, landDetails);

        } else {
            DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();
        }
    }

    /**
     * Fallback delete path used after a 915 or -9999 error from the direct delete. Unlike the
     * direct path it shows no progress dialog, and a further 915 or -9999 here only resets the
     * socket without retrying, so the route path cannot loop on itself.
     */
    private void excecuteDeleteLandDetailsRouteTask(final ModelLandDetails landDetails) {

        DeleteLandDetailsTask deleteTask = new DeleteLandDetailsTask(FarmerLandDetailsActivity.this, new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(Object result) {
                if (result != null) {
                    ModelLandDetails details = (ModelLandDetails) result;

                    if (details.getTranscode() == 9057) {

                        try {
                            DatabaseUtils.deleteFarmerLandDetail(FarmerLandDetailsActivity.this, landDetails.getIDProofNo(), _idProofType, landDetails.getSurveyNo(), landDetails.getCommodity(), landDetails.getFarmerId(), landDetails.getState(), landDetails.getDistrict(), landDetails.getTaluka(), landDetails.getSeasonId());
                            DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, getResources().getString(R.string.str_land_details_deleted)).show();

                            refreshAdapter();

                        } catch (Exception e) {
                        }

                    } else if (details.getTranscode() == 896) {
                        try {
                            landDetails.setSeasonId(details.getSeasonId());
                            landDetails.setSynced(true);
                            DatabaseUtils.insertOrUpdateLandPendingDetails(FarmerLandDetailsActivity.this, landDetails);
                            refreshAdapter();

                        } catch (Exception e) {
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                if (errorCode == 915 || errorCode == -9999) {
                    NetworkUtils.resetBusinessSocket();
                } else if (errorCode == -45632) {

                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, message, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean value) {
                            if (value) {
                                NetworkUtils.resetBusinessSocket();
                                if (Utils.isNetworkAvailable(FarmerLandDetailsActivity.this)) {
                                    excecuteDeleteLandDetails(landDetails);
                                } else if (!preferences.getIsStateSMSRequired()) {
                                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();
                                }
                            }
                        }
                    }).show();

                } else if (errorCode == 542) {
                    String msgText = (!TextUtils.isEmpty(message) && !message.equalsIgnoreCase("null")) ? message : "";
                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.app_name, msgText + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean value) {
                            Utils.logoutFromApplication(FarmerLandDetailsActivity.this);
                        }
                    }).show();

                } else {

                    try {
                        if (!TextUtils.isEmpty(message.trim())) {
                            DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, message).show();
                        } else {
                            DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                        }
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }
            }

            @Override
            public void onProgress(int current, int total) {

            }
        });

        // The route lookup runs first and is handed the prepared deleteTask and landDetails; the
        // delete outcome arrives through deleteTask's callback above, not through this onComplete,
        // which ignores its result.
        RouteTask task = new RouteTask(this, null, new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(Object result) {


            }

            @Override
            public void onProgress(int current, int total) {

            }

            @Override
            public void onError(int errorCode, String message) {

                try {
                    // Logout Handle
                    if (errorCode == 542) {
                        String msgText = (!TextUtils.isEmpty(message) && !message.equalsIgnoreCase("null")) ? message : "";
                        DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.app_name, msgText + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean value) {
                                // Unlike the delete callbacks, the route failure logs out only
                                // when the dialog is confirmed.
                                if (value) {
                                    Utils.logoutFromApplication(FarmerLandDetailsActivity.this);
                                }
                            }
                        }).show();
                    } else {
                        if (!TextUtils.isEmpty(message.trim())) {
                            DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, message).show();
                        } else {
                            DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                        }
                    }

                } catch (Exception e) {
                    Logger.log(e);
                }
            }
        }, deleteTask, landDetails);

        // Serial executor, so route lookups run one at a time in submit order and do not overlap
        // the delete task, which was started on the thread pool.
        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[]{});
    }

    /**
     * Rebuilds the adapter from a fresh database read instead of updating the old one, then shows
     * the pending-land button only while the database still reports pending land for _farmerId.
     * Must run on the UI thread and after listLandDetails and btnPendingLand are set.
     */
    public void refreshAdapter() {
        adapter = new FarmerLandDetailsListAdapter(this, getLandDetails());
        listLandDetails.setAdapter(adapter);

        IsLandDetials = DatabaseUtils.isPendingLandDetails(FarmerLandDetailsActivity.this, _farmerId);

        if (IsLandDetials) {
            btnPendingLand.setVisibility(View.VISIBLE);
        } else {
            btnPendingLand.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning screen may have changed the database, so the list is reloaded whatever
        // requestCode or resultCode came back.
        refreshAdapter();
    }

    /**
     * Saves the farmer's modifications on the server and, on success, continues straight into
     * syncing land details. The result is a String array: element 0 is the transcode and element 2
     * is the farmer TAC id.
     */
    private void excecuteModifyFarmerProcess(final ModelFarmerRegistration registration, final ArrayList<ModelLandImageItem> images) {

        new ModifyFarmerDetailsTask(FarmerLandDetailsActivity.this, new RequestCallback() {
            private ProgressDialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(FarmerLandDetailsActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
            }

            @Override
            public void onComplete(Object result) {
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                if (result != null) {

                    String[] data = (String[]) result;

                    ArrayList<ModelLandDetails> landDetails = new ArrayList<ModelLandDetails>();

                    // parseInt throws on a non-numeric transcode; only 9054 and 998 are acted on,
                    // and any other value leaves the screen without feedback.
                    if (!TextUtils.isEmpty(data[0]) && Integer.parseInt(data[0]) == 9054) {
                        // farm_reg_msg_registered_en is a format string taking the trimmed first
                        // name and the TAC id, in that order.
                        msgToDisplay = String.format(farm_reg_msg_registered_en, registration.getFirstName().trim(), data[2]);
                        // The flags are set before the database write so the stored row is already
                        // marked synced and unmodified. The write is keyed by the old proof number
                        // so that a changed proof number updates the existing row instead of
                        // adding a new one.
                        registration.setSynced(true);
                        registration.setIsHashed(true);
                        registration.setFarmerTacId(data[2]);
                        registration.setModified(false);
                        registration.setIsImageModified(false);
                        try {
                            DatabaseUtils.insertOrUpdateFarmerDetails(FarmerLandDetailsActivity.this, registration, false, registration.getOldProofNumber(), registration.getIdProofType());
                            registration.getIdProofType();
                            // A failure to update image status is printed but does not stop the
                            // land sync that follows.
                            try {
                                DatabaseUtils.updateFarmerImagesStatus(FarmerLandDetailsActivity.this, images);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (Utils.isNetworkAvailable(FarmerLandDetailsActivity.this)) {
                                // Every cached land row takes this farmer's id. Only rows that are
                                // modified, not yet synced and not flagged synced-and-modified are
                                // queued; an empty queue is still passed on.
                                for (ModelLandDetails detaiis : _landDetails) {
                                    detaiis.setFarmerId(_farmerId);

                                    if (!detaiis.getIsSyncedAndModified() && detaiis.isModified()
                                            && !detaiis.isSynced()) {
                                        landDetails.add(detaiis);
                                    }
                                }
                                executeSyncLandDetailsProcess(true, landDetails);
                            } else if (preferences.getIsStateSMSRequired()) {
                                executeSMSSyncLandDetailsProcess();
                            } else {
                                DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();
                            }

                        } catch (FarmerAlreadyExistsException e) {
                        }

                    } else if (!TextUtils.isEmpty(data[0]) && Integer.parseInt(data[0]) == 998) {
                        // For 998 an empty list is passed, so no land rows are queued from this
                        // branch.
                        executeSyncLandDetailsProcess(true, landDetails);
                    }
                }

            }

            @Override
            public void onProgress(int current, int total) {

            }

            @Override
            public void onError(int errorCode, final String message) {
                // 901 reports the message and, once dismissed, syncs all cached land rows
                // unfiltered, whichever button the user pressed.
                if (errorCode == 901) {

                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.farm_modification_title, message, new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean value) {
                            executeSyncLandDetailsProcess(true, _landDetails);
                        }
                    }).show();


                } else if (errorCode == 915 || errorCode == -9999) {
                    NetworkUtils.resetBusinessSocket();
                    // Transcode 915 and -9999 reset the business socket and retry through the
                    // route path, as the delete flow does.
                    executeModifyFarmerSyncRouteProcess(registration, images);
                } else if (errorCode == -45632) {

                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.farm_modification_title, message, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean value) {
                            if (value) {
                                NetworkUtils.resetBusinessSocket();
                                if (Utils.isNetworkAvailable(FarmerLandDetailsActivity.this)) {
                                    excecuteModifyFarmerProcess(registration, images);
                                } else {
                                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();
                                }
                            }
                        }
                    }).show();

                } else if (errorCode == 998) {
                    // Error 998 only informs the user, whereas a 998 transcode in the success
                    // result goes on to the land sync.
                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.farm_Modification_in_progress).show();
                } else if (errorCode == 542) {
                    String msgText = (!TextUtils.isEmpty(message) && !message.equalsIgnoreCase("null")) ? message : "";
                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.app_name, msgText + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean value) {
                            Utils.logoutFromApplication(FarmerLandDetailsActivity.this);
                        }
                    }).show();

                } else {

                    try {
                        if (!TextUtils.isEmpty(message.trim())) {
                            DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, message).show();
                        } else {
                            DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                        }
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }
            }

        }, registration.getIdProofNumber(), registration.getIdProofType(), images).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, registration);
    }

}

/*
 * Uploads a farmer's pending land images, sends their details to the server, and turns the
 * server's per-image results into a summary dialog, with a retry path for entries the server could
 * not confirm. executeUploadImageTask runs first on the thread-pool executor. Its result, or a
 * fresh database query of pending images when the upload returns an empty list, feeds
 * executeSendImageDetails on the serial executor. When that send fails with status 915 or -9999,
 * the socket is reset and the same items go through executeSendImageDetailsRouteProcess, which
 * hands a second send task to a RouteTask. The validation methods check the typed state and
 * district against codes looked up in the database.
 */
package com.fenvivio.ump.pc.activities;

import android.app.ProgressDialog;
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
import com.fenvivio.ump.pc.tasks.SendImageFileDetailsTask;
import com.fenvivio.ump.pc.tasks.UploadImagesTask;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Farmer land details screen. Uploads land images, sends their details to the server,
 * shows the outcome to the user, and checks the entered state and district against stored codes.
 */
public class FarmerLandIFetchDetailsActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ResultCallback<LocationSettingsResult>, LocationListener {

    /**
     * Read only by the validation methods, which trim the text first, so input made only of spaces
     * counts as empty.
     */
    private AutoCompleteTextView edtState, edtDistrict;
    /**
     * Used only when the upload returns an empty list, as the farmer key for the database query of
     * pending images.
     */
    private String farmerId;
    /**
     * Supplies survey number, commodity, state, district and taluka for the pending-image query,
     * so it must be non-null by the time an upload completes with an empty list.
     */
    private ModelLandDetails landDetails;


    /**
     * Starts the upload of the given images and, once it finishes, passes the returned items on to
     * executeSendImageDetails; the callback owns its own progress dialog, so each call gets a
     * separate one.
     */
    private void executeUploadImageTask(ArrayList<ModelLandImageItem> pendingImages) {
        UploadImagesTask task = new UploadImagesTask(this, new RequestCallback() {
            private ProgressDialog pd;

            @Override
            public void onStart() {
                // The dialog is created in onStart, so onComplete and onProgress depend on onStart
                // having run first; onComplete checks for null, while onProgress relies on its try
                // block.
                pd = new ProgressDialog(FarmerLandIFetchDetailsActivity.this);
                pd.setMessage("Please wait...");
                // Not cancelable, so the user cannot dismiss it and leave the screen while the
                // upload runs.
                pd.setCancelable(false);
                // Max starts at 100 only until the first onProgress call replaces it with the real
                // total.
                pd.setMax(100);
                pd.setIndeterminate(false);
                pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pd.show();
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onComplete(Object result) {
                // Dismissed before any follow-up work, because the send step opens a progress
                // dialog of its own.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                // A null result ends the flow here: no dialog and no send step.
                if (result != null) {
                    ArrayList<ModelLandImageItem> items = (ArrayList<ModelLandImageItem>) result;
                    // A non-empty upload result is sent as is; only an empty list falls through to
                    // the database query below.
                    if (items != null && items.size() > 0) {
                        executeSendImageDetails(items);
                    } else {
                        // Falls back to every pending image stored for this farmer and land, using
                        // type "ALL". For example, if the upload returns an empty list but two
                        // images for this survey number are still pending in the database, those
                        // two are sent. If the query is also empty, nothing more happens.
                        ArrayList<ModelLandImageItem> pendingImages1 =
                                DatabaseUtils.getPendingFarmerLandImagesByType(FarmerLandIFetchDetailsActivity.this,
                                        farmerId, "ALL", landDetails.getSurveyNo(),
                                        landDetails.getCommodity(), landDetails.getState(), landDetails.getDistrict(),
                                        landDetails.getTaluka());
                        if (pendingImages1 != null && pendingImages1.size() > 0) {
                            executeSendImageDetails(pendingImages1);
                        }
                    }
                }
            }

            @Override
            public void onProgress(int completed, int total) {
                // Any exception here, including one from pd not yet being created, is logged
                // instead of breaking the upload's progress reporting.
                try {
                    pd.setMax(total);
                    pd.setProgress(completed);
                } catch (Exception e) {
                    Logger.log(e);
                }
            }

            @Override
            public void onError(int statusCode, String statusMessage) {
                // Status 542 is the only error this callback handles; any other status ends the
                // upload with no message shown.
                if (statusCode == 542) {
                    final String message = statusMessage + "\n LOGGING OUT OF APPLICATION..!!";
                    DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.app_name,
                            message, new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean isYesClicked) {
                                    // The logout runs whichever button was pressed, because
                                    // isYesClicked is not checked.
                                    Utils.logoutFromApplication(FarmerLandIFetchDetailsActivity.this);
                                }
                            }).show();
                }
            }
        });
        // The thread-pool executor lets the upload run alongside other AsyncTasks, unlike the send
        // step, which is queued on the serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pendingImages);
    }

    /**
     * Sends the details of the given items and reports the server's verdict per item. It is also
     * called again from the Retry dialog with only the pending items, and each call builds a fresh
     * callback with fresh state.
     */
    private void executeSendImageDetails(final ArrayList<ModelLandImageItem> items) {
        SendImageFileDetailsTask sendImageFileDetailsTask = new SendImageFileDetailsTask(this, new RequestCallback() {
            private ProgressDialog pd;
            // Collects the items the server accepted in this call only; the database is updated
            // with it once, after the success section is read.
            final ArrayList<ModelLandImageItem> imagesSuccess = new ArrayList<>();

            @Override
            public void onStart() {
                // No progress style is set, so this dialog shows a plain spinner; onProgress is
                // left empty to match.
                pd = new ProgressDialog(FarmerLandIFetchDetailsActivity.this);
                pd.setCancelable(false);
                pd.setMessage("Please wait...");
                pd.show();
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onComplete(Object result) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                if (result != null) {
                    // The result is read as a list of maps from a label to a ModelLandImageItem:
                    // index 0 holds accepted items, index 1 rejected ones and an optional index 2
                    // items to resend. Index 1 is read without a size check, so the response must
                    // carry at least two maps.
                    ArrayList<HashMap<String, Object>> responseList = (ArrayList<HashMap<String, Object>>) result;
                    if (responseList != null) {
                        HashMap<String, Object> serverSuccessDataList = responseList.get(0);
                        HashMap<String, Object> serverUnsuccessfulDataList = responseList.get(1);
                        HashMap<String, Object> serverPendingDataList = new HashMap<>();

                        try {
                            // With only two maps in the response, the pending map stays empty, so
                            // no Retry dialog is offered.
                            if (responseList.size() > 2) {
                                serverPendingDataList = responseList.get(2);
                            }
                        } catch (Exception e) {
                            // No pending entries in the response
                        }
                        // The message is built in a fixed order of accepted, rejected, then
                        // pending; if it stays empty, no dialog is shown at all.
                        StringBuilder sb = new StringBuilder();
                        if (serverSuccessDataList != null && serverSuccessDataList.size() > 0) {
                            sb.append("Following Image Details are submitted successfully: ");
                            Set<String> keys = serverSuccessDataList.keySet();
                            for (String key : keys) {
                                // Each map key is shown on its own line as the label for that
                                // image.
                                sb.append('\n').append("").append(key);
                                ModelLandImageItem item = (ModelLandImageItem) serverSuccessDataList.get(key);
                                imagesSuccess.add(item);
                            }
                            if (imagesSuccess.size() > 0) {
                                // Only accepted items are written back to the database; rejected
                                // and pending ones keep their stored state, so a later
                                // pending-image query can pick them up again.
                                DatabaseUtils.updateFarmerImageItemOnServerSuccess(FarmerLandIFetchDetailsActivity.this,
                                        imagesSuccess);
                            }

                        }
                        if (serverUnsuccessfulDataList != null && serverUnsuccessfulDataList.size() > 0) {
                            // A blank line separates the rejected section only when an accepted
                            // section was written before it.
                            if (sb.toString() != null && !sb.toString().isEmpty()) {
                                sb.append('\n').append('\n');
                            }
                            sb.append("Following Image Details are not submitted : ");
                            Set<String> keys = serverUnsuccessfulDataList.keySet();
                            for (String key : keys) {
                                ModelLandImageItem item = (ModelLandImageItem) serverUnsuccessfulDataList.get(key);
                                // Rejected entries also show the status text carried by their
                                // item, so the user sees why each one failed.
                                sb.append('\n').append("").append(key).append(": ").append(item.getStatus());
                            }
                        }

                        // Declared final so the Retry listener below can capture it after this
                        // method returns.
                        final ArrayList<ModelLandImageItem> retryList = new ArrayList<>();
                        if (serverPendingDataList != null && serverPendingDataList.size() > 0) {
                            retryList.clear();
                            // Pending entries are both listed in the message and queued in
                            // retryList, so the Retry button resends exactly the items named in
                            // the dialog.
                            sb.append("The following Image details need to be resent due to incorrect response. " +
                                    "Do you want to retry?");
                            Set<String> keys = serverPendingDataList.keySet();
                            for (String key : keys) {
                                ModelLandImageItem item = (ModelLandImageItem) serverPendingDataList.get(key);
                                sb.append('\n').append("").append(key);
                                retryList.add(item);
                            }
                        }

                        if (!sb.toString().isEmpty()) {
                            // The Retry dialog is used only when pending entries exist. For
                            // example, with one accepted and one rejected item and no pending
                            // ones, a plain dialog lists both and offers no retry.
                            if (serverPendingDataList != null && serverPendingDataList.size() > 0) {
                                DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this,
                                        R.string.str_farmer_land_details_en_title,
                                        sb.toString(), "Retry", new AlertDialogListener() {
                                            @Override
                                            public void onConfirmed(boolean isYesClicked) {
                                                if (isYesClicked) {
                                                    // The socket is reset before the network check, and
                                                    // the retry calls this same method, so the cycle
                                                    // repeats for as long as the server keeps returning
                                                    // pending entries and the user keeps choosing Retry.
                                                    NetworkUtils.resetBusinessSocket();
                                                    if (Utils.isNetworkAvailable(FarmerLandIFetchDetailsActivity.this)) {
                                                        executeSendImageDetails(retryList);
                                                    } else {
                                                        // Without a network, the pending items are not
                                                        // resent; they stay pending in the database.
                                                        DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this,
                                                                R.string.str_farmer_land_details_en_title,
                                                                R.string.app_err_network_unavailable).show();
                                                    }
                                                }
                                            }
                                        }).show();
                            } else {
                                DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this,
                                        R.string.str_farmer_land_details_en_title,
                                        sb.toString()).show();
                            }
                        }
                    }
                }
            }

            // Left empty because the spinner dialog has no progress bar to update.
            @Override
            public void onProgress(int total, int completed) {

            }

            @Override
            public void onError(int statusCode, String statusMessage) {
                // Connection problems: reset the socket and resend through the route process
                if (statusCode == 915 || statusCode == -9999) {
                    NetworkUtils.resetBusinessSocket();
                    // The full original batch is resent, not only the failed part, because no
                    // per-item result exists at this point.
                    executeSendImageDetailsRouteProcess(items);
                } else if (statusCode == 542) {
                    final String message = statusMessage + "\n LOGGING OUT OF APPLICATION..!!";
                    // As in the upload step, the logout runs regardless of the button pressed.
                    DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.app_name,
                            message, new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean isYesClicked) {
                                    Utils.logoutFromApplication(FarmerLandIFetchDetailsActivity.this);
                                }
                            }).show();
                } else {
                    try {
                        // A null statusMessage makes trim throw; the catch logs it, and no dialog
                        // is shown in that case.
                        if (!TextUtils.isEmpty(statusMessage.trim())) {
                            DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this,
                                    R.string.str_farmer_land_details_en_title, statusMessage).show();
                        } else {
                            // A blank message falls back to the generic incorrect-response text
                            // from resources.
                            DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this,
                                    R.string.str_farmer_land_details_en_title, getResources()
                                            .getString(R.string.app_err_incorrect_response_from_server)).show();
                        }
                    } catch (Exception e) {
                        Logger.log(e);
                    }

                }
            }
        });
        // The serial executor runs this send after any task already queued there, one at a time.
        sendImageFileDetailsTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, items);
    }

    /**
     * Resends the items through a RouteTask after a connection failure in executeSendImageDetails.
     * It handles results the same way but shows no progress dialog, and it never routes again on
     * error, so this path runs at most once per failed send.
     */
    private void executeSendImageDetailsRouteProcess(ArrayList<ModelLandImageItem> items) {
        SendImageFileDetailsTask sendImageFileDetailsTask = new SendImageFileDetailsTask(this, new RequestCallback() {
            // Starts empty for each route attempt, because a new callback is built on every call.
            final ArrayList<ModelLandImageItem> imagesSuccess = new ArrayList<>();

            @Override
            public void onStart() {
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onComplete(Object result) {
                // The response is parsed exactly as in executeSendImageDetails, so any change to
                // the response layout must be made in both places.
                if (result != null) {
                    ArrayList<HashMap<String, Object>> responseList = (ArrayList<HashMap<String, Object>>) result;
                    if (responseList != null) {
                        HashMap<String, Object> serverSuccessDataList = responseList.get(0);
                        HashMap<String, Object> serverUnsuccessfulDataList = responseList.get(1);
                        HashMap<String, Object> serverPendingDataList = new HashMap<>();

                        try {
                            if (responseList.size() > 2) {
                                serverPendingDataList = responseList.get(2);
                            }
                        } catch (Exception e) {
                            // No pending entries in the response
                        }
                        StringBuilder sb = new StringBuilder();
                        if (serverSuccessDataList != null && serverSuccessDataList.size() > 0) {
                            sb.append("Following Image Details are submitted successfully: ");
                            Set<String> keys = serverSuccessDataList.keySet();
                            for (String key : keys) {
                                sb.append('\n').append("").append(key);
                                ModelLandImageItem item = (ModelLandImageItem) serverSuccessDataList.get(key);
                                imagesSuccess.add(item);
                            }
                            if (imagesSuccess.size() > 0) {
                                // Accepted items are marked in the database here too, so a routed
                                // resend updates the same rows as a direct send.
                                DatabaseUtils.updateFarmerImageItemOnServerSuccess(FarmerLandIFetchDetailsActivity.this, imagesSuccess);
                            }

                        }
                        if (serverUnsuccessfulDataList != null && serverUnsuccessfulDataList.size() > 0) {
                            if (sb.toString() != null && !sb.toString().isEmpty()) {
                                sb.append('\n').append('\n');
                            }
                            sb.append("Following Image Details are not submitted : ");
                            Set<String> keys = serverUnsuccessfulDataList.keySet();
                            for (String key : keys) {
                                ModelLandImageItem item = (ModelLandImageItem) serverUnsuccessfulDataList.get(key);
                                sb.append('\n').append("").append(key).append(": ").append(item.getStatus());
                            }
                        }

                        final ArrayList<ModelLandImageItem> retryList = new ArrayList<>();
                        if (serverPendingDataList != null && serverPendingDataList.size() > 0) {
                            retryList.clear();
                            sb.append("The following Image details need to be resent due to incorrect response. " +
                                    "Do you want to retry?");
                            Set<String> keys = serverPendingDataList.keySet();
                            for (String key : keys) {
                                ModelLandImageItem item = (ModelLandImageItem) serverPendingDataList.get(key);
                                sb.append('\n').append("").append(key);
                                retryList.add(item);
                            }
                        }

                        if (!sb.toString().isEmpty()) {
                            if (serverPendingDataList != null && serverPendingDataList.size() > 0) {
                                DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this,
                                        R.string.str_farmer_land_details_en_title,
                                        sb.toString(), "Retry", new AlertDialogListener() {
                                            @Override
                                            public void onConfirmed(boolean isYesClicked) {
                                                if (isYesClicked) {
                                                    NetworkUtils.resetBusinessSocket();
                                                    if (Utils.isNetworkAvailable(FarmerLandIFetchDetailsActivity.this)) {
                                                        // Retry goes back to executeSendImageDetails, not to
                                                        // this method, so the retried send gets a progress
                                                        // dialog and can fall back to routing again on 915
                                                        // or -9999.
                                                        executeSendImageDetails(retryList);
                                                    } else {
                                                        DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this,
                                                                R.string.str_farmer_land_details_en_title,
                                                                R.string.app_err_network_unavailable).show();
                                                    }
                                                }
                                            }
                                        }).show();
                            } else {
                                DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this,
                                        R.string.str_farmer_land_details_en_title,
                                        sb.toString()).show();
                            }
                        }
                    }
                }
            }

            @Override
            public void onProgress(int total, int completed) {

            }

            @Override
            public void onError(int statusCode, String statusMessage) {
                try {
                    if (statusCode == 542) {
                        final String message = statusMessage + "\n LOGGING OUT OF APPLICATION..!!";
                        DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this,
                                R.string.app_name, message,
                                new AlertDialogListener() {
                                    @Override
                                    public void onConfirmed(boolean isOkClicked) {
                                        // Logout runs regardless of the button, matching the
                                        // direct send's handler.
                                        Utils.logoutFromApplication(FarmerLandIFetchDetailsActivity.this);
                                    }
                                }).show();
                    } else {
                        if (!TextUtils.isEmpty(statusMessage.trim())) {
                            DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this,
                                    R.string.str_farmer_land_details_en_title, statusMessage).show();
                        } else {
                            DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this,
                                    R.string.str_farmer_land_details_en_title, getResources()
                                            .getString(R.string.app_err_incorrect_response_from_server)).show();
                        }
                    }
                } catch (Exception e) {
                    Logger.log(e);
                }
            }
        });

        // The route task runs the send task with the given items
        RouteTask task = new RouteTask(FarmerLandIFetchDetailsActivity.this,
                null, new RequestCallback() {
            // Empty because the send task passed in below reports its own start, results and
            // errors through its callback.
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(Object result) {
            }

            @Override
            public void onProgress(int total, int completed) {

            }

            @Override
            public void onError(int statusCode, String statusMessage) {
                try {
                    if (statusCode == 542) {
                        final String message = statusMessage + "\n LOGGING OUT OF APPLICATION..!!";
                        DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this,
                                R.string.app_name, message,
                                new AlertDialogListener() {
                                    @Override
                                    public void onConfirmed(boolean isOkClicked) {
                                        // Here the logout runs only when OK is pressed, unlike the
                                        // other 542 handlers in this class.
                                        if (isOkClicked) {
                                            Utils.logoutFromApplication(FarmerLandIFetchDetailsActivity.this);
                                        }
                                    }
                                }).show();
                    } else {
                        // A null statusMessage throws in trim and is caught and logged below, so
                        // no dialog appears for it.
                        if (!TextUtils.isEmpty(statusMessage.trim())) {
                            DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this,
                                    R.string.str_farmer_land_details_en_title, statusMessage).show();
                        } else {
                            DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this,
                                    R.string.str_farmer_land_details_en_title, getResources()
                                            .getString(R.string.app_err_incorrect_response_from_server)).show();
                        }
                    }
                } catch (Exception e) {
                    Logger.log(e);
                }
            }
        }, sendImageFileDetailsTask, items);
        // Executed with no arguments because the send task and items were already passed to the
        // constructor.
        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Returns false, with an error dialog, when the district is blank or no district code is found
     * for it; TextUtils.isEmpty treats a null code as not found. The lookup pairs the trimmed name
     * with the stateCode field, so the result depends on what that field holds when this runs.
     */
    protected boolean isDistrictValid() {
        if (TextUtils.isEmpty(edtDistrict.getText().toString().trim())) {
            DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_details_en_title,
                    R.string.str_farmer_registration_en_lbl_err_dist).show();
            return false;
        } else {
            String districtCode = DatabaseUtils
                    .getDistrictCodeFromStateCodeAndDistrictName(FarmerLandIFetchDetailsActivity.this, stateCode,
                            edtDistrict.getText().toString().trim());
            if (TextUtils.isEmpty(districtCode)) {
                DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_details_en_title,
                        R.string.str_farmer_registration_en_lbl_err_incorrect_dist).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Read by isDistrictValid as the state for the district-code lookup.
     */
    private String stateCode;

    /**
     * Returns false, with an error dialog, when the state is blank or its trimmed name has no code
     * in the database. The code it finds is only tested for emptiness and is not kept, so a true
     * result tells the caller only that the name exists.
     */
    protected boolean isStateValid() {
        if (TextUtils.isEmpty(edtState.getText().toString().trim())) {
            DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_details_en_title,
                    R.string.str_farmer_registration_en_lbl_err_state).show();
            return false;
        } else {
            String code = DatabaseUtils
                    .getStateCodeFromName(FarmerLandIFetchDetailsActivity.this, edtState.getText().toString().trim());
            if (TextUtils.isEmpty(code)) {
                DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_details_en_title,
                        R.string.str_farmer_registration_en_lbl_err_incorrect_state).show();
                return false;
            }
        }
        return true;
    }

}

package com.fenvivio.ump.pc.activities;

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
import com.fenvivio.ump.pc.tasks.SyncFarmLandDetailsTask;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class FarmerLandDetailsActivity extends AppCompatActivity implements OnSMSReceiveListener {

    private AppPreferences preferences;
    private int _mode;

    private String msgToDisplay = "";

    private String _idProofNumber;
    private String _idProofType;
    private String _farmerId;
    private String str_farmer_all_land_record_sent;

    private void executeSyncLandDetailsProcess(final boolean isFarmRegDone, final ArrayList<ModelLandDetails> landDetailsArrayList) {

        if (landDetailsArrayList != null && landDetailsArrayList.size() > 0) {

            SyncFarmLandDetailsTask task = new SyncFarmLandDetailsTask(FarmerLandDetailsActivity.this, new RequestCallback() {
                private ProgressDialog progressDialog;

                @Override
                public void onStart() {
                    progressDialog = new ProgressDialog(FarmerLandDetailsActivity.this);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage("Please wait...");
                    progressDialog.show();
                }

                @Override
                public void onProgress(int currentProgress, int totalProgress) {

                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    // These two codes are treated as a broken connection: the business socket is
                    // reset and the same list is resent by the route process instead of a dialog
                    // being shown.
                    if (errorCode == 915 || errorCode == -9999) {
                        // reset the connection and resend through the route process
                        NetworkUtils.resetBusinessSocket();
                        executeSyncLandDetailsRouteProcess(isFarmRegDone, landDetailsArrayList);
                    } else if (errorCode == 542) {
                        // A missing message, or the literal text "null", is blanked so the dialog
                        // does not print the word null before the logout notice.
                        if (TextUtils.isEmpty(errorMessage) || errorMessage.equalsIgnoreCase("null")) {
                            errorMessage = "";
                        }
                        final AlertDialogListener listener = new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean isOkBtn) {

                                Utils.logoutFromApplication(FarmerLandDetailsActivity.this);
                            }
                        };
                        DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.app_name, errorMessage + "\n LOGGING OUT OF APPLICATION..!!", listener).show();
                    } else {
                        // Display failures are logged and swallowed; a null errorMessage also ends
                        // up here, because trim() is called before the empty check.
                        try {
                            if (!TextUtils.isEmpty(errorMessage.trim())) {
                                DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, errorMessage).show();
                            } else {
                                DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                            }
                        } catch (Exception e) {
                            Logger.log(e);
                        }
                    }
                }

                @Override
                public void onComplete(Object result) {

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // The result is read as a positional list: index 0 holds successes, 1 errors,
                    // 2 retryable errors and 3 approvals, each keyed by survey number. A result
                    // with fewer than four entries throws here, since only index 2 is guarded.
                    ArrayList<?> resultsArray = (ArrayList<?>) result;
                    if (resultsArray != null) {

                        HashMap<String, ModelLandDetails> successLandDetailsMap;
                        HashMap<String, ModelLandDetails> errorLandDetailsMap;
                        HashMap<String, ModelLandDetails> errorRetryLandDetailMap = new HashMap<String, ModelLandDetails>();
                        HashMap<String, ModelLandDetails> approvalLandDetailsMap;

                        final ArrayList<ModelLandDetails> retryList = new ArrayList<>();

                        successLandDetailsMap = (HashMap<String, ModelLandDetails>) resultsArray.get(0);
                        errorLandDetailsMap = (HashMap<String, ModelLandDetails>) resultsArray.get(1);
                        // Only the retry map is read inside a try; if that cast or lookup fails,
                        // the empty map created above is kept and no retry dialog is offered.
                        try {
                            errorRetryLandDetailMap = (HashMap<String, ModelLandDetails>) resultsArray.get(2);
                        } catch (Exception ex) {
                        }
                        approvalLandDetailsMap = (HashMap<String, ModelLandDetails>) resultsArray.get(3);

                        StringBuilder stringBuilder = new StringBuilder();
                        // After a completed farmer registration, its message leads the summary so
                        // one dialog reports both outcomes.
                        if (isFarmRegDone) {
                            stringBuilder.append(msgToDisplay);
                            stringBuilder.append('\n');
                        }

                        if (successLandDetailsMap != null && successLandDetailsMap.size() > 0) {
                            // Despite its name this holds a season id, taken from the last entry
                            // the loop visits; HashMap order is unspecified, so with several
                            // survey numbers any one of their season ids may win.
                            String str_mobileNumber = "";
                            stringBuilder.append("Land Details of the following survey numbers are submitted successfully: ");
                            for (String key : successLandDetailsMap.keySet()) {
                                stringBuilder.append('\n');
                                stringBuilder.append("" + key);
                                str_mobileNumber = successLandDetailsMap.get(key).getSeasonId();
                            }
                            // The farmer is loaded again from the database so the image queries
                            // use its stored id proof and TAC id, not the activity fields.
                            ModelFarmerRegistration farmerFromDB = DatabaseUtils.getFarmerFromDB(FarmerLandDetailsActivity.this, _idProofNumber.trim(), _idProofType, _farmerId);

                            // Images are uploaded only when the document upload approval flag is
                            // "U" or "Y", compared without regard to case.
                            if (preferences.getDocumentUploadApprovalFalg().equalsIgnoreCase("U") || preferences.getDocumentUploadApprovalFalg().equalsIgnoreCase("Y")) {
                                int imageCountByTypeDocumnetUploadFlag1 = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(FarmerLandDetailsActivity.this, farmerFromDB.getIdProofNumber(), farmerFromDB.getIdProofType(), "M", farmerFromDB.getFarmerTacId());
                                int imageCountByTypeDocumnetUploadFlag11 = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(FarmerLandDetailsActivity.this, farmerFromDB.getIdProofNumber(), farmerFromDB.getIdProofType(), "C", farmerFromDB.getFarmerTacId());
                                ArrayList<ModelLandImageItem> Image1 = new ArrayList<ModelLandImageItem>();
                                // Image types "M" and "C" are counted and uploaded separately,
                                // each batch stamped with the season id above, so a farmer with
                                // both types starts two upload tasks.
                                if (imageCountByTypeDocumnetUploadFlag1 > 0 || imageCountByTypeDocumnetUploadFlag11 > 0) {
                                    if (imageCountByTypeDocumnetUploadFlag1 > 0) {
                                        Image1 = DatabaseUtils.getFarmerUnsyncedImagesByType(FarmerLandDetailsActivity.this, farmerFromDB.getFarmerTacId(), "M");
                                        for (ModelLandImageItem image : Image1){
                                            image.setSeasonId(str_mobileNumber);
                                        }
                                        executeUploadImageTask(Image1);
                                    }
                                    if (imageCountByTypeDocumnetUploadFlag11 > 0) {
                                        Image1 = DatabaseUtils.getFarmerUnsyncedImagesByType(FarmerLandDetailsActivity.this, farmerFromDB.getFarmerTacId(), "C");
                                        for (ModelLandImageItem image : Image1){
                                            image.setSeasonId(str_mobileNumber);
                                        }
                                        executeUploadImageTask(Image1);
                                    }
                                }
                            }
                        }
                        if (approvalLandDetailsMap != null && approvalLandDetailsMap.size() > 0) {

                            // The toString() null check never fails; the real test is emptiness,
                            // which adds a blank line only when an earlier section or the
                            // registration message is already present.
                            if (stringBuilder.toString() != null && !stringBuilder.toString().isEmpty()) {
                                stringBuilder.append('\n');
                                stringBuilder.append('\n');
                            }
                            String str_mobileNumber = "";
                            stringBuilder.append("Land Details of the following survey numbers are sent for approval: ");
                            for (String key : approvalLandDetailsMap.keySet()) {
                                stringBuilder.append('\n');
                                stringBuilder.append("" + key);
                                str_mobileNumber = approvalLandDetailsMap.get(key).getSeasonId();
                            }

                            ModelFarmerRegistration farmerFromDB = DatabaseUtils.getFarmerFromDB(FarmerLandDetailsActivity.this, _idProofNumber.trim(), _idProofType, _farmerId);

                            if (preferences.getDocumentUploadApprovalFalg().equalsIgnoreCase("U") || preferences.getDocumentUploadApprovalFalg().equalsIgnoreCase("Y")) {
                                int imageCountByTypeDocumnetUploadFlag1 = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(FarmerLandDetailsActivity.this, farmerFromDB.getIdProofNumber(), farmerFromDB.getIdProofType(), "M", farmerFromDB.getFarmerTacId());
                                int imageCountByTypeDocumnetUploadFlag11 = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(FarmerLandDetailsActivity.this, farmerFromDB.getIdProofNumber(), farmerFromDB.getIdProofType(), "C", farmerFromDB.getFarmerTacId());
                                ArrayList<ModelLandImageItem> Image1 = new ArrayList<ModelLandImageItem>();
                                if (imageCountByTypeDocumnetUploadFlag1 > 0 || imageCountByTypeDocumnetUploadFlag11 > 0) {
                                    if (imageCountByTypeDocumnetUploadFlag1 > 0) {
                                        Image1 = DatabaseUtils.getFarmerUnsyncedImagesByType(FarmerLandDetailsActivity.this, farmerFromDB.getFarmerTacId(), "M");
                                        for (ModelLandImageItem image : Image1){
                                            image.setSeasonId(str_mobileNumber);
                                        }
                                        executeUploadImageTask(Image1);
                                    }
                                    if (imageCountByTypeDocumnetUploadFlag11 > 0) {
                                        Image1 = DatabaseUtils.getFarmerUnsyncedImagesByType(FarmerLandDetailsActivity.this, farmerFromDB.getFarmerTacId(), "C");
                                        for (ModelLandImageItem image : Image1){
                                            image.setSeasonId(str_mobileNumber);
                                        }
                                        executeUploadImageTask(Image1);
                                    }
                                }
                            }
                        }

                        // Failed survey numbers are listed with the per-record error message held
                        // by each ModelLandDetails.
                        if (errorLandDetailsMap != null && errorLandDetailsMap.size() > 0) {
                            if (stringBuilder.toString() != null && !stringBuilder.toString().isEmpty()) {
                                stringBuilder.append('\n');
                                stringBuilder.append('\n');
                            }
                            stringBuilder.append("Land Details of the following survey numbers are not submitted : ");
                            for (String key : errorLandDetailsMap.keySet()) {
                                ModelLandDetails landDetails = errorLandDetailsMap.get(key);
                                stringBuilder.append('\n');
                                stringBuilder.append(key + ": " + landDetails.getErrorMessage());
                            }
                        }

                        // Retry entries are collected into retryList so the Retry button can
                        // resend just those records, and their images are uploaded here as well.
                        if (errorRetryLandDetailMap != null && errorRetryLandDetailMap.size() > 0) {
                            retryList.clear();
                            // Unlike the sections above, no blank line is added before this
                            // heading, so it follows the previous text directly.
                            stringBuilder.append("The following lots need to be resent due to incorrect response. Do you want to retry?");
                            String str_mobileNumber = "";
                            for (String key : errorRetryLandDetailMap.keySet()) {
                                ModelLandDetails landDetails = errorRetryLandDetailMap.get(key);
                                stringBuilder.append('\n');
                                stringBuilder.append("" + key);
                                retryList.add(landDetails);
                                str_mobileNumber = errorRetryLandDetailMap.get(key).getSeasonId();
                            }
                            ModelFarmerRegistration farmerFromDB = DatabaseUtils.getFarmerFromDB(FarmerLandDetailsActivity.this, _idProofNumber.trim(), _idProofType, _farmerId);

                            if (preferences.getDocumentUploadApprovalFalg().equalsIgnoreCase("U") || preferences.getDocumentUploadApprovalFalg().equalsIgnoreCase("Y")) {
                                int imageCountByTypeDocumnetUploadFlag1 = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(FarmerLandDetailsActivity.this, farmerFromDB.getIdProofNumber(), farmerFromDB.getIdProofType(), "M", farmerFromDB.getFarmerTacId());
                                int imageCountByTypeDocumnetUploadFlag11 = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(FarmerLandDetailsActivity.this, farmerFromDB.getIdProofNumber(), farmerFromDB.getIdProofType(), "C", farmerFromDB.getFarmerTacId());
                                ArrayList<ModelLandImageItem> Image1 = new ArrayList<ModelLandImageItem>();
                                if (imageCountByTypeDocumnetUploadFlag1 > 0 || imageCountByTypeDocumnetUploadFlag11 > 0) {
                                    if (imageCountByTypeDocumnetUploadFlag1 > 0) {
                                        Image1 = DatabaseUtils.getFarmerUnsyncedImagesByType(FarmerLandDetailsActivity.this, farmerFromDB.getFarmerTacId(), "M");
                                        for (ModelLandImageItem image : Image1){
                                            image.setSeasonId(str_mobileNumber);
                                        }
                                        executeUploadImageTask(Image1);
                                    }
                                    if (imageCountByTypeDocumnetUploadFlag11 > 0) {
                                        Image1 = DatabaseUtils.getFarmerUnsyncedImagesByType(FarmerLandDetailsActivity.this, farmerFromDB.getFarmerTacId(), "C");
                                        for (ModelLandImageItem image : Image1){
                                            image.setSeasonId(str_mobileNumber);
                                        }
                                        executeUploadImageTask(Image1);
                                    }
                                }
                            }
                        }

                        // A retry map with content gets a dialog with a Retry button; otherwise a
                        // plain summary dialog is shown.
                        if (!stringBuilder.toString().isEmpty()) {
                            if (errorRetryLandDetailMap != null && errorRetryLandDetailMap.size() > 0) {
                                DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, stringBuilder.toString(), "Retry", new AlertDialogListener() {
                                    @Override
                                    public void onConfirmed(boolean isOkBtn) {

                                        if (isOkBtn) {
                                            // The socket is reset before every retry attempt so
                                            // the resend does not reuse the connection that gave
                                            // the bad response.
                                            NetworkUtils.resetBusinessSocket();
                                            if (Utils.isNetworkAvailable(FarmerLandDetailsActivity.this)) {
                                                ArrayList<ModelLandDetails> landDetailsList = new ArrayList<>();

                                                for (ModelLandDetails landDetail : retryList) {
                                                    // Each retry record is reloaded from the database
                                                    // with the farmer id before resending, rather than
                                                    // reusing the object returned by the task.
                                                    landDetailsList.add(DatabaseUtils.getFarmerLandDetailsForRetry(FarmerLandDetailsActivity.this, landDetail, _farmerId));
                                                }

                                                // Retries go back through this same method, so a
                                                // retry can in turn produce another retry dialog.
                                                executeSyncLandDetailsProcess(isFarmRegDone, landDetailsList);
                                            } else {
                                                // With no network, the SMS path is used only when
                                                // the state requires it; otherwise the user is told
                                                // the network is unavailable.
                                                if (preferences.getIsStateSMSRequired()) {
                                                    executeSMSSyncLandDetailsProcess();
                                                } else {
                                                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();
                                                }
                                            }
                                        }
                                    }
                                }).show();
                            } else {
                                DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, stringBuilder.toString(), new AlertDialogListener() {
                                    @Override
                                    public void onConfirmed(boolean isOkBtn) {

                                        if (isOkBtn) {
                                            // The activity moves to the menu only when no images
                                            // are left pending upload for this farmer; otherwise
                                            // the user stays on this screen.
                                            int count = DatabaseUtils.getImageCountDocumnetUploadFlag1(FarmerLandDetailsActivity.this, _idProofNumber.trim(), _idProofType, _farmerId);

                                            if (count == 0) {

                                                Intent intent = new Intent(FarmerLandDetailsActivity.this, MenuActivity.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        }
                                    }
                                }).show();
                            }
                        }
                        // The mode and the adapter refresh run after every non-null result,
                        // whether or not any dialog was shown.
                        _mode = 9398;
                        refreshAdapter();
                    }
                }
            });

            // Runs on the shared thread pool rather than the default serial executor, so this sync
            // does not queue behind other AsyncTasks in the app.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, landDetailsArrayList);
        } else {
            // An empty or null list means nothing is left to send: the user is told all land
            // records were sent, and the activity closes with result code 5123.
            final AlertDialogListener listener = new AlertDialogListener() {
                @Override
                public void onConfirmed(boolean isOkBtn) {

                    FarmerLandDetailsActivity.this.setResult(5123, null);
                    FarmerLandDetailsActivity.this.finish();
                }
            };
            DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_details_en_title, str_farmer_all_land_record_sent, listener).show();
        }
    }

}

package com.fenvivio.ump.pc.activities;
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
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.tasks.SyncFarmLandDetailsTask;
import com.fenvivio.ump.pc.tasks.sms.FarmerLandDetailsSMSTask;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

@SuppressWarnings("ALL")
public class FarmerLandDetailsActivity extends AppCompatActivity implements OnSMSReceiveListener {

    private String str_farmer_all_land_record_sent;
    private String msgToDisplay = "";
    private String _farmerId;
    private String _idProofNumber;
    private String _idProofType;
    private int _mode;
    private AppPreferences preferences;

   
    protected void executeSyncLandDetailsRouteProcess(final boolean isFarmRegDone, ArrayList<ModelLandDetails> farmerLandDetailsList) {
        if (farmerLandDetailsList != null && farmerLandDetailsList.size() > 0) {
            SyncFarmLandDetailsTask islandRegUpdationTask = new SyncFarmLandDetailsTask(this, new RequestCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(int progress, int total) {
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    try {
                        if (errorCode == 542) {
                            if ((TextUtils.isEmpty(errorMessage)) || (errorMessage.equalsIgnoreCase("null"))) {
                                errorMessage = "";
                            }
                            DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.app_name, errorMessage + "\n " + "LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean isYes) {
                                    Utils.logoutFromApplication(FarmerLandDetailsActivity.this);
                                }
                            }).show();
                        } else if ((!TextUtils.isEmpty(errorMessage.trim()))) {
                            DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, errorMessage).show();
                        } else {
                            DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                        }
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }

                @Override
                public void onComplete(Object obj) {
                    ArrayList<HashMap<String, ModelLandDetails>> arrayOfLandSlots = (ArrayList<HashMap<String, ModelLandDetails>>) obj;
                    if (arrayOfLandSlots != null) {
                        HashMap<String, ModelLandDetails> sentSlots = new HashMap<String, ModelLandDetails>();
                        HashMap<String, ModelLandDetails> notSubmittedSlots = new HashMap<String, ModelLandDetails>();
                        HashMap<String, ModelLandDetails> reSendSlots = new HashMap<String, ModelLandDetails>();
                        ArrayList<ModelLandDetails> resendList = new ArrayList<ModelLandDetails>();
                        HashMap<String, ModelLandDetails> approvalSentSlots = new HashMap<String, ModelLandDetails>();
                        // Slot maps come back by position: index 0 holds submitted lands, 1 the
                        // rejected ones with their error text, 2 those to resend and 3 those sent
                        // for approval, each keyed by survey number. Indexes 0, 1 and 3 are read
                        // without a guard, so a list shorter than four entries throws here and the
                        // callback stops before any dialog is shown.
                        sentSlots = arrayOfLandSlots.get(0);
                        notSubmittedSlots = arrayOfLandSlots.get(1);
                        // Index 2 alone is read inside a try, so if it cannot be fetched the
                        // resend map stays the empty map created above and the retry branch is
                        // skipped.
                        try {
                            reSendSlots = arrayOfLandSlots.get(2);
                        } catch (Exception e) {

                        }

                        approvalSentSlots = arrayOfLandSlots.get(3);
                        StringBuilder finalMessageStringBuilder = new StringBuilder();

                        if (isFarmRegDone) {
                            // When this sync follows a farmer registration, the registration
                            // message stays on the first line and the land results follow it in
                            // the same dialog.
                            finalMessageStringBuilder.append(msgToDisplay).append('\n');
                        }

                        if (sentSlots != null && sentSlots.size() > 0) {
                            finalMessageStringBuilder.append("Land Details of the following survey numbers" + " are submitted successfully: ");
                            // Only the season of the last key visited survives the loop, and
                            // HashMap order is unspecified, so with lands from mixed seasons every
                            // pending image is stamped with one arbitrary season.
                            String seasonId = "";
                            for (String sentKey : sentSlots.keySet()) {
                                finalMessageStringBuilder.append('\n').append("" + sentKey);
                                seasonId = sentSlots.get(sentKey).getSeasonId();

                            }

                            // The farmer record is looked up again by the stored id proof and
                            // farmer id, because the pending image queries below are keyed by id
                            // proof number, id proof type and farmer TAC id. The id proof number
                            // is trimmed before lookup, so stray spaces around it do not cause a
                            // miss.
                            ModelFarmerRegistration modelFarmerRegistration = DatabaseUtils.getFarmerFromDB(FarmerLandDetailsActivity.this, _idProofNumber.trim(), _idProofType, _farmerId);

                            // Images are sent only when the document upload approval flag is "U"
                            // or "Y", compared without regard to case. Any other value leaves the
                            // pending images unsent.
                            if (preferences.getDocumentUploadApprovalFalg().equalsIgnoreCase("U") ||
                                    preferences.getDocumentUploadApprovalFalg().equalsIgnoreCase("Y")) {

                                int uploadImageCountMobile = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(FarmerLandDetailsActivity.this, modelFarmerRegistration.getIdProofNumber(), modelFarmerRegistration.getIdProofType(), "M", modelFarmerRegistration.getFarmerTacId());
                                int uploadImageCountCamera = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(FarmerLandDetailsActivity.this, modelFarmerRegistration.getIdProofNumber(), modelFarmerRegistration.getIdProofType(), "C", modelFarmerRegistration.getFarmerTacId());

                                ArrayList<ModelLandImageItem> imageList = new ArrayList<>();

                                // "M" and "C" images are counted and fetched separately, and each
                                // type is handed to its own upload call, so one source can be sent
                                // while the other has nothing pending.
                                if (uploadImageCountMobile > 0 || uploadImageCountCamera > 0) {

                                    if (uploadImageCountMobile > 0) {
                                        imageList = DatabaseUtils.getFarmerUnsyncedImagesByType(FarmerLandDetailsActivity.this, modelFarmerRegistration.getFarmerTacId(), "M");
                                        for (ModelLandImageItem model : imageList) {
                                            // Each image is stamped with the season taken from the
                                            // land records, so the upload carries the same season
                                            // as the lands it belongs to.
                                            model.setSeasonId(seasonId);
                                        }
                                        executeUploadImageTask(imageList);
                                    }

                                    if (uploadImageCountCamera > 0) {
                                        imageList = DatabaseUtils.getFarmerUnsyncedImagesByType(FarmerLandDetailsActivity.this, modelFarmerRegistration.getFarmerTacId(), "C");
                                        for (ModelLandImageItem model : imageList) {
                                            model.setSeasonId(seasonId);
                                        }
                                        executeUploadImageTask(imageList);
                                    }
                                }
                            }
                        }

                        if (approvalSentSlots != null && approvalSentSlots.size() > 0) {
                            // The toString() result is never null, so only the emptiness test
                            // matters. A blank line is added only when text is already present, so
                            // a section that opens the message does not start with blank lines.
                            if (finalMessageStringBuilder.toString() != null && !finalMessageStringBuilder.toString().isEmpty()) {
                                finalMessageStringBuilder.append('\n').append('\n');
                            }
                            finalMessageStringBuilder.append("Land Details of the following survey numbers are sent for approval: ");
                            String seasonId = "";
                            for (String sentKey : approvalSentSlots.keySet()) {
                                finalMessageStringBuilder.append('\n').append("" + sentKey);
                                seasonId = approvalSentSlots.get(sentKey).getSeasonId();
                            }

                            // This repeats the image upload done for submitted lands. If lands are
                            // both submitted and sent for approval in one response, the pending
                            // image queries run twice.
                            ModelFarmerRegistration modelFarmerRegistration = DatabaseUtils.getFarmerFromDB(FarmerLandDetailsActivity.this, _idProofNumber.trim(), _idProofType, _farmerId);

                            if (preferences.getDocumentUploadApprovalFalg().equalsIgnoreCase("U") ||
                                    preferences.getDocumentUploadApprovalFalg().equalsIgnoreCase("Y")) {

                                int uploadImageCountMobile = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(FarmerLandDetailsActivity.this, modelFarmerRegistration.getIdProofNumber(), modelFarmerRegistration.getIdProofType(), "M", modelFarmerRegistration.getFarmerTacId());
                                int uploadImageCountCamera = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(FarmerLandDetailsActivity.this, modelFarmerRegistration.getIdProofNumber(), modelFarmerRegistration.getIdProofType(), "C", modelFarmerRegistration.getFarmerTacId());

                                ArrayList<ModelLandImageItem> imageList = new ArrayList<>();

                                if (uploadImageCountMobile > 0 || uploadImageCountCamera > 0) {

                                    if (uploadImageCountMobile > 0) {
                                        imageList = DatabaseUtils.getFarmerUnsyncedImagesByType(FarmerLandDetailsActivity.this, modelFarmerRegistration.getFarmerTacId(), "M");
                                        for (ModelLandImageItem model : imageList) {
                                            model.setSeasonId(seasonId);
                                        }
                                        executeUploadImageTask(imageList);
                                    }

                                    if (uploadImageCountCamera > 0) {
                                        imageList = DatabaseUtils.getFarmerUnsyncedImagesByType(FarmerLandDetailsActivity.this, modelFarmerRegistration.getFarmerTacId(), "C");
                                        for (ModelLandImageItem model : imageList) {
                                            model.setSeasonId(seasonId);
                                        }
                                        executeUploadImageTask(imageList);
                                    }
                                }
                            }
                        }

                        if (notSubmittedSlots != null && notSubmittedSlots.size() > 0) {
                            // Rejected lands are listed with the server's error message after each
                            // survey number, for example "123/4: <message>".
                            if (finalMessageStringBuilder.toString() != null && !finalMessageStringBuilder.toString().isEmpty()) {
                                finalMessageStringBuilder.append('\n').append('\n');
                            }
                            finalMessageStringBuilder.append("Land Details of the following survey numbers are not submitted : ");
                            for (String sentKey : notSubmittedSlots.keySet()) {
                                ModelLandDetails model = notSubmittedSlots.get(sentKey);
                                finalMessageStringBuilder.append('\n').append(sentKey + ": " + model.getErrorMessage()
                                );
                            }
                        }

                        if (reSendSlots != null && reSendSlots.size() > 0) {
                            resendList.clear();
                            // No blank line is inserted before this heading, unlike the other
                            // sections, so it follows the previous text directly.
                            finalMessageStringBuilder.append("The following lots need to be resent due to incorrect response. Do you want to retry?");
                            String seasonId = "";
                            for (String sentKey : reSendSlots.keySet()) {
                                ModelLandDetails modelLandDetails = reSendSlots.get(sentKey);
                                finalMessageStringBuilder.append('\n').append("" + sentKey);
                                // The rows being resent are collected here so that the Retry
                                // button can rebuild them from the database.
                                resendList.add(modelLandDetails);
                                seasonId = modelLandDetails.getSeasonId();
                            }

                            ModelFarmerRegistration modelFarmerRegistration = DatabaseUtils.getFarmerFromDB(FarmerLandDetailsActivity.this, _idProofNumber.trim(), _idProofType, _farmerId);

                            if (preferences.getDocumentUploadApprovalFalg().equalsIgnoreCase("U") ||
                                    preferences.getDocumentUploadApprovalFalg().equalsIgnoreCase("Y")) {

                                int uploadImageCountMobile = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(FarmerLandDetailsActivity.this, modelFarmerRegistration.getIdProofNumber(), modelFarmerRegistration.getIdProofType(), "M", modelFarmerRegistration.getFarmerTacId());
                                int uploadImageCountCamera = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(FarmerLandDetailsActivity.this, modelFarmerRegistration.getIdProofNumber(), modelFarmerRegistration.getIdProofType(), "C", modelFarmerRegistration.getFarmerTacId());

                                ArrayList<ModelLandImageItem> imageList = new ArrayList<>();

                                if (uploadImageCountMobile > 0 || uploadImageCountCamera > 0) {

                                    if (uploadImageCountMobile > 0) {
                                        imageList = DatabaseUtils.getFarmerUnsyncedImagesByType(FarmerLandDetailsActivity.this, modelFarmerRegistration.getFarmerTacId(), "M");
                                        for (ModelLandImageItem model : imageList) {
                                            model.setSeasonId(seasonId);
                                        }
                                        executeUploadImageTask(imageList);
                                    }

                                    if (uploadImageCountCamera > 0) {
                                        imageList = DatabaseUtils.getFarmerUnsyncedImagesByType(FarmerLandDetailsActivity.this, modelFarmerRegistration.getFarmerTacId(), "C");
                                        for (ModelLandImageItem model : imageList) {
                                            model.setSeasonId(seasonId);
                                        }
                                        executeUploadImageTask(imageList);
                                    }
                                }
                            }
                        }

                        if (!finalMessageStringBuilder.toString().isEmpty()) {
                            // A Retry button is offered only when there are lands to resend.
                            // Otherwise the plain result dialog is shown.
                            if (reSendSlots != null && reSendSlots.size() > 0) {
                                final ArrayList<ModelLandDetails> finalResendList = resendList;
                                DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, finalMessageStringBuilder.toString(), "Retry", new AlertDialogListener() {
                                    @Override
                                    public void onConfirmed(boolean isOk) {

                                        if (isOk) {
                                            // The business socket is reset before retrying, so the
                                            // retry starts on a fresh connection.
                                            NetworkUtils.resetBusinessSocket();
                                            if (Utils.isNetworkAvailable(FarmerLandDetailsActivity.this)) {
                                                ArrayList<ModelLandDetails> resendListIndividual = new ArrayList<>();
                                                for (ModelLandDetails landDetails : finalResendList) {
                                                    // Each row to resend is loaded again from the
                                                    // database for this farmer, so the retry sends the
                                                    // stored values and not the response objects.
                                                    resendListIndividual.add(DatabaseUtils.getFarmerLandDetailsForRetry(FarmerLandDetailsActivity.this, landDetails, _farmerId));
                                                }
                                                executeSyncLandDetailsProcess(isFarmRegDone, resendListIndividual);

                                            } else if (preferences.getIsStateSMSRequired()) {
                                                // With no network, the data goes by SMS when the
                                                // state requires it. That path sends the rows from
                                                // getLandDetails(), not only the rows listed for
                                                // resend.
                                                executeSMSSyncLandDetailsProcess();
                                            } else {
                                                DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();
                                            }
                                        }
                                    }
                                }).show();
                            } else {
                                DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, finalMessageStringBuilder.toString()).show();
                            }
                        }

                        // After any non-null result the mode is set to 9398 and the list is
                        // refreshed, whether or not a dialog was shown.
                        _mode = 9398;
                        // A null result skips the dialogs, the mode change and the refresh.
                        refreshAdapter();
                    }
                }
            });
            // RouteTask runs first and is handed the land sync task and the land list. The land
            // sync task's own callback reports the results. This callback only reports routing
            // errors, and its onComplete does nothing.
            RouteTask task = new RouteTask(this, null, new RequestCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(int progress, int total) {
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    try {
                        // Error code 542 ends the session. An empty message, or the text "null",
                        // is cleared so the dialog shows only the logout notice.
                        if (errorCode == 542) {
                            if ((TextUtils.isEmpty(errorMessage)) || (errorMessage.equalsIgnoreCase("null"))) {
                                errorMessage = "";
                            }

                            DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.app_name, errorMessage + "\n " + "LOGGING OUT OF APPLICATION..!!",
                                    new AlertDialogListener() {
                                        @Override
                                        public void onConfirmed(boolean isYes) {
                                            // Here the logout happens only on a positive answer,
                                            // while the sync callback above logs out on any
                                            // answer.
                                            if (isYes) {
                                                Utils.logoutFromApplication(FarmerLandDetailsActivity.this);
                                            }
                                        }
                                    }).show();

                        } else if ((!TextUtils.isEmpty(errorMessage.trim()))) {
                            DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, errorMessage).show();
                        } else {
                            DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                        }
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }

                @Override
                public void onComplete(Object obj) {
                }
            }, islandRegUpdationTask, farmerLandDetailsList);
            // The task runs on the shared thread pool rather than the default serial executor, so
            // it does not wait behind other AsyncTasks.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // A null or empty list means every land record is already sent. Closing the dialog
            // returns result code 5123 and finishes the activity.
            DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, str_farmer_all_land_record_sent, new AlertDialogListener() {
                @Override
                public void onConfirmed(boolean isOk) {
                    setResult(5123, null);
                    FarmerLandDetailsActivity.this.finish();
                }
            }).show();
        }
    }

  


    /**
     * One SMS task is started per land record, all on the thread pool. Each reports back on its
     * own, so several records can bring up several success or failure dialogs.
     */
    private void executeSMSSyncLandDetailsProcess() {
        ArrayList<ModelLandDetails> farmerLandDetailsList = new ArrayList<>();
        farmerLandDetailsList = getLandDetails();
        for (ModelLandDetails modelLandDetails : farmerLandDetailsList) {
            new FarmerLandDetailsSMSTask(FarmerLandDetailsActivity.this, new OnSMSTaskListener() {
                @Override
                public void onSent() {
                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, "Data Sent Successfully.").show();
                }

                @Override
                public void onFailed(String errorMsg) {
                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, errorMsg).show();
                }

                @Override
                public void onComplete() {

                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, modelLandDetails);
        }
    }

   
}

/*
 * Reuses the bank details screen in edit mode. isModification returns true, which keeps the form
 * editable and flags captured images as modified, and performSubmit is replaced. A submit that
 * leaves the name, number and IFSC unchanged is refused. Otherwise the record is stored as
 * unsynced and modified, the modified images are uploaded first (all must succeed), and
 * ModifyBankdetailsTask then sends the details with those images through the base runTask and
 * handleTaskError. The response code decides whether the record is marked synced or left pending.
 */
package com.fenvivio.ump.pc.activities;

import android.app.ProgressDialog;
import android.text.TextUtils;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.models.ModelBankDetails;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.tasks.ModifyBankdetailsTask;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;

/**
 * Changes the bank details of a farmer whose details the server already holds (same screen and
 * extras as FarmerBankDetailsActivity). The change is stored as modified, the new passbook images
 * are uploaded and the change is sent with their names (TC 9055); 896/998/890/891 leave it pending
 * with the server. Closes with result 12345.
 */
public class FarmerBankModificationActivity extends FarmerBankDetailsActivity {

    @Override
    protected boolean isModification() {
        return true;
    }

    @Override
    protected void performSubmit(final ModelBankDetails details) {
        // Only these three fields are compared; a new bank name or branch alone counts as
        // unchanged. With no stored record, the check is skipped.
        if (bankDetails != null && TextUtils.equals(details.getAccName(), bankDetails.getAccName())
                && TextUtils.equals(details.getAccNo(), bankDetails.getAccNo())
                && TextUtils.equals(details.getIFSCCode(), bankDetails.getIFSCCode())) {
            DialogUtils.getSimpleDialog(this, R.string.str_farm_reg_en_lbl_modify_bank_details, getResources().getString(R.string.str_bank_details_not_modified_msg)).show();
            return;
        }
        final ArrayList<ModelLandImageItem> modifiedImages = new ArrayList<>();
        // These are images captured on this screen that no accepted modification has cleared yet.
        for (ModelLandImageItem image : getBankImages()) {
            if (image.getIsModified()) {
                modifiedImages.add(image);
            }
        }
        // The master download decides whether a modification needs a new passbook image; images
        // stay "modified" until a modification carrying them is accepted.
        if (pref.getIsModificationImageRequired() && modifiedImages.isEmpty()) {
            DialogUtils.getSimpleDialog(this, R.string.str_farm_reg_en_lbl_modify_bank_details, getResources().getString(R.string.str_confirm_msg_modify_bank_details_capture_image)).show();
            return;
        }
        // Stored before sending, so a missing network or a failed send keeps the change locally as
        // an unsynced modification.
        details.setSynced(false);
        details.setModified(true).setIsImageModified(!modifiedImages.isEmpty());
        DatabaseUtils.insertOrUpdateFarmerBankDetails(this, details);
        // Without a network, only the dialog is shown and the screen stays open.
        if (!Utils.isNetworkAvailable(this)) {
            DialogUtils.getSimpleDialog(this, R.string.str_farm_reg_en_lbl_modify_bank_details, R.string.app_err_network_unavailable).show();
        } else if (modifiedImages.isEmpty()) {
            executeModifyBankDetails(details, modifiedImages, false);
        } else {
            // sendDetails is false, so the modification is sent only if every image reports
            // synced; otherwise the upload error dialog appears and nothing is sent.
            executeUploadImageTask(modifiedImages, new Runnable() {
                @Override
                public void run() {
                    executeModifyBankDetails(details, modifiedImages, false);
                }
            }, false);
        }
    }

    private void executeModifyBankDetails(final ModelBankDetails details, final ArrayList<ModelLandImageItem> images, final boolean isRouted) {
        ModifyBankdetailsTask task = new ModifyBankdetailsTask(this, new RequestCallback() {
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
                // The pending codes are answered in onComplete.
                if (errorCode == Constants.ErrorCode.ERR_PENDING || errorCode == Constants.ErrorCode.ERR_MODIFICATION_IN_PROGRESS || errorCode == Constants.ERR_TC.ERR_BANK_MODIFICATION_ENDED || errorCode == Constants.ERR_TC.ERR_BANK_REGISTRATION_ENDED) {
                    return;
                }
                handleTaskError(errorCode, message, isRouted, new Runnable() {
                    @Override
                    public void run() {
                        executeModifyBankDetails(details, images, false);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        executeModifyBankDetails(details, images, true);
                    }
                });
            }

            @Override
            public void onComplete(Object result) {
                dismiss(progressDialog);
                ModelBankDetails response = (ModelBankDetails) result;
                // A null response leaves the record stored as modified and the screen open.
                if (response == null) {
                    return;
                }
                int code = response.getTranscode();
                if (code == 9055) {
                    // The task has marked the row synced; the modification is now complete.
                    details.setSynced(true);
                    details.setModified(false).setIsImageModified(false);
                    DatabaseUtils.insertOrUpdateFarmerBankDetails(FarmerBankModificationActivity.this, details);
                    DatabaseUtils.updateFarmerImagesStatus(FarmerBankModificationActivity.this, images);
                    showSavedAndClose(getResources().getString(R.string.str_farmer_bank_details_en_msg_data_sent_success));
                } else if (code == Constants.ErrorCode.ERR_PENDING || code == Constants.ErrorCode.ERR_MODIFICATION_IN_PROGRESS || code == Constants.ERR_TC.ERR_BANK_MODIFICATION_ENDED || code == Constants.ERR_TC.ERR_BANK_REGISTRATION_ENDED) {
                    // Taken in but pending approval; the task has stored the pending copy.
                    DatabaseUtils.updateFarmerImagesStatus(FarmerBankModificationActivity.this, images);
                    showSavedAndClose(TextUtils.isEmpty(response.getErrorMessage()) ? getResources().getString(R.string.farm_Modification_in_progress) : response.getErrorMessage());
                }
            }
        }, images);
        runTask(task, details, isRouted);
    }
}

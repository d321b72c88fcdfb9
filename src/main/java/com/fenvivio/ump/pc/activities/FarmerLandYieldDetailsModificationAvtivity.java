/*
 * Reuses the yield screen for a limit that already exists. isModification returns true, which
 * changes the title, keeps the form editable in view-only mode and tags captured images as
 * modified. On submit, an unchanged limit is rejected and an image is required when the preference
 * asks for one. The record is saved locally as modified and unsynced, the images are uploaded, and
 * the record is then sent with SyncFarmerLandYeildModifyDetailsTask. Errors use the inherited
 * handleTaskError, with the same direct-retry and RouteTask paths.
 */
package com.fenvivio.ump.pc.activities;

import android.app.ProgressDialog;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelFarmerLandYieldLimit;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.tasks.SyncFarmerLandYeildModifyDetailsTask;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;

/**
 * Changes the yield limit of a record the server already holds (same screen and extras as
 * FarmerLandYieldDetailsInputActivity). The change is stored as modified, the images captured for
 * it are uploaded and it is sent with their names (TC 9061); 896 keeps it pending approval.
 */
public class FarmerLandYieldDetailsModificationAvtivity extends FarmerLandYieldDetailsInputActivity {

    @Override
    protected boolean isModification() {
        // Also makes getYieldImages pick images flagged modified, whether already sent or not.
        return true;
    }

    @Override
    protected void performSubmit(double yieldLimit) {
        // This is an exact double comparison. For example, a stored 12.5 with "12.50" typed parses
        // to 12.5, so it counts as not modified and nothing is sent.
        if (yieldDetails.getYieldLimit() == yieldLimit) {
            DialogUtils.getSimpleDialog(this, R.string.str_farmer_yeild_details_en_title, "Yeild details are not modified.").show();
            return;
        }
        final ArrayList<ModelLandImageItem> images = getYieldImages();
        // The master download decides whether a modification needs a new image.
        if (pref.getIsModificationImageRequired() && images.isEmpty()) {
            DialogUtils.getSimpleDialog(this, R.string.str_farmer_yeild_details_en_title, getResources().getString(R.string.err_farm_Modification_image_not_captured)).show();
            return;
        }
        // The record is changed and stored before any network call. If the upload or request
        // fails, it stays locally as modified and unsynced.
        yieldDetails.setYieldLimit(yieldLimit).setModified(true).setSynced(false);
        try {
            yieldDetails.setModifiedDate(Utils.getSQLiteDate(Utils.getDate()));
        } catch (Exception e) {
            Logger.log(e);
        }
        DatabaseUtils.insertOrUpdateModifiedFarmerYieldDetails(this, yieldDetails);
        executeUploadImageTask(images, new Runnable() {
            @Override
            public void run() {
                executeModifyYieldTask(images, false);
            }
        });
    }

    /**
     * isRouted limits the reroute to once, as in the input screen.
     */
    private void executeModifyYieldTask(final ArrayList<ModelLandImageItem> images, final boolean isRouted) {
        SyncFarmerLandYeildModifyDetailsTask task = new SyncFarmerLandYeildModifyDetailsTask(this, new RequestCallback() {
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
                // Pending is an answer that onComplete stores, so no error dialog is shown for it.
                if (errorCode == Constants.ErrorCode.ERR_PENDING) {
                    return;
                }
                handleTaskError(errorCode, message, isRouted, new Runnable() {
                    @Override
                    public void run() {
                        executeModifyYieldTask(images, false);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        executeModifyYieldTask(images, true);
                    }
                });
            }

            @Override
            public void onComplete(Object result) {
                dismiss(progressDialog);
                ModelFarmerLandYieldLimit response = (ModelFarmerLandYieldLimit) result;
                if (response == null) {
                    return;
                }
                // Full success marks the record synced and clears the modified flag, then saves it
                // again in the modified-records table.
                if (response.getTransCode() == 9061) {
                    yieldDetails.setSynced(true).setModified(false);
                    DatabaseUtils.insertOrUpdateModifiedFarmerYieldDetails(FarmerLandYieldDetailsModificationAvtivity.this, yieldDetails);
                    DatabaseUtils.updateFarmerImagesStatus(FarmerLandYieldDetailsModificationAvtivity.this, images);
                    showResultAndClose("Yeild details modified successfully.");
                } else if (response.getTransCode() == Constants.ErrorCode.ERR_PENDING) {
                    // Pending marks the record synced but leaves it flagged modified, and stores
                    // it in the pending-approval table instead.
                    yieldDetails.setSynced(true);
                    DatabaseUtils.insertOrUpdateYeildPendingDetailsFromInput(FarmerLandYieldDetailsModificationAvtivity.this, yieldDetails);
                    DatabaseUtils.updateFarmerImagesStatus(FarmerLandYieldDetailsModificationAvtivity.this, images);
                    showResultAndClose(response.getErrorMessage());
                }
            }
        }, images);
        // The shared yieldDetails is the task's parameter, so the request carries the limit and
        // flags set in performSubmit.
        runTask(task, yieldDetails, isRouted);
    }
}

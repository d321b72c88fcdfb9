/*
 * Sends a farmer's bank details to the server on a background thread and, on success, uploads any
 * pending bank document images before moving on to the land details or closing the screen.
 * executeSyncBankDetailsProcess is the main path and shows a blocking progress dialog. When it
 * fails with certain error codes, it resets the business socket and falls back to
 * executeSyncBankDetailsRouteProcess, which gives a prepared SyncFarmBankDetailsTask to a
 * RouteTask. Both paths handle success the same way and read _farmerRegistration, _pref and
 * msgToDisplay, so these must be set before either path is called.
 */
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
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelBankDetails;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.tasks.SyncFarmBankDetailsTask;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import java.util.ArrayList;

public class FarmerRegistrationActivity extends AppCompatActivity implements OnSMSReceiveListener {


    /**
     * Set to 9398 on the bank-only success path just before handleUI() runs, so handleUI sees that
     * value as it closes the screen.
     */
    private int _mode;
    /**
     * Supplies the mobile number given to every sync task and the ID proof number used to look up
     * stored bank images, so it must be non-null before any sync starts.
     */
    private ModelFarmerRegistration _farmerRegistration;
    /**
     * Shown unchanged as the final message when the sync finishes with no land details to follow.
     */
    private String msgToDisplay;
    /**
     * Only its document upload approval flag is read here; image upload happens only when that
     * flag equals "U", ignoring case.
     */
    private AppPreferences _pref;

    /**
     * A null landDetails means only the bank step runs and the screen closes afterwards; a
     * non-null list makes the land sync follow the bank sync.
     */
    private void executeSyncBankDetailsProcess(final ModelBankDetails _bankDetails, final ArrayList<ModelLandDetails> landDetails)
    {
        SyncFarmBankDetailsTask _task = new SyncFarmBankDetailsTask(this, _farmerRegistration.getMobileNumber(), new RequestCallback() {

            // Kept on the callback instance so that onComplete can dismiss the same dialog that
            // onStart created.
            ProgressDialog progressDialog;
            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(FarmerRegistrationActivity.this);
                // Cannot be cancelled, so the user cannot leave the dialog while the request is
                // still running.
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
            }

            @Override
            public void onProgress(int i, int i1) {

            }

            @Override
            public void onError(int _code, String _errDesc) {
                // For codes 915 and -9999 no dialog is shown here; the request is sent again
                // through the route path with the same bank and land arguments.
                if(_code == 915 || _code == -9999)
                {
                    // Reset the socket and retry through the route task
                    NetworkUtils.resetBusinessSocket();
                    executeSyncBankDetailsRouteProcess(_bankDetails, landDetails);
                }
                else if(_code == 542)
                {

                    // Logs out when the dialog is confirmed, whatever the value of confirmed is,
                    // unlike the route task's handler below, which checks it.
                    DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.app_name, _errDesc + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean confirmed) {
                            Utils.logoutFromApplication(FarmerRegistrationActivity.this);
                        }
                    }).show();
                }

                else if(_code == -45632)
                {
                    DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title,
                            _errDesc, "Retry", new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean confirmed) {
                                    // Only an explicit Retry restarts the process. The socket is
                                    // reset and the network checked first, and the retry goes
                                    // through this main path again, so a new progress dialog
                                    // appears.
                                    if(confirmed)
                                    {
                                        NetworkUtils.resetBusinessSocket();
                                        if(Utils.isNetworkAvailable(FarmerRegistrationActivity.this))
                                            executeSyncBankDetailsProcess(_bankDetails, landDetails);
                                        else {
                                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, R.string.app_err_network_unavailable).show();
                                        }
                                    }
                                }
                            }).show();

                }
                else
                {
                    try
                    {
                        // Shows the server's text when it is non-blank after trimming; otherwise
                        // shows the generic incorrect-response message. Any exception while
                        // building the dialog is logged instead of being thrown.
                        if(!TextUtils.isEmpty(_errDesc.trim()))
                        {
                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, _errDesc).show();
                        }
                        else
                        {
                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, FarmerRegistrationActivity.this.getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                        }
                    }
                    catch (Exception ex)
                    {
                        Logger.log(ex);
                    }

                }
            }

            @Override
            public void onComplete(Object _result) {

                // Dismissed before any branching, so the dialogs that follow are not shown under
                // the progress spinner.
                if(progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                // The result is cast to String[]; only its null check matters here, and a null
                // result ends the flow without showing a dialog.
                String[] _messages = (String[])_result;
                if(_messages != null)
                {

                    // Looks up the images stored for this farmer's ID proof number under type
                    // "BD"; the same list serves both branches below.
                    ArrayList<ModelLandImageItem> bankImagesList = DatabaseUtils.getFarmerImagesByTypeDocumnetUploadFlag(FarmerRegistrationActivity.this,
                            _farmerRegistration.getIdProofNumber(),"BD");

                    if(landDetails != null)
                    {
                        // Upload starts only when the flag is "U" and at least one image was
                        // found, and it is launched before the land sync starts.
                        if(_pref.getDocumentUploadApprovalFalg().equalsIgnoreCase("U"))
                        {
                            if(bankImagesList.size() > 0)
                                executeUploadImageTask(bankImagesList);

                        }
                        // With land details present, no completion dialog appears here and the
                        // screen stays open while the land sync continues.
                        executeSyncLandDetailsProcess(landDetails);
                    }
                    else
                    {
                        if(_pref.getDocumentUploadApprovalFalg().equalsIgnoreCase("U"))
                        {
                            if(bankImagesList.size() > 0)
                                executeUploadImageTask(bankImagesList);
                        }

                        // On confirmation the mode is set, the UI is refreshed and the activity
                        // closes; the confirmed flag is not checked, so any dismissal finishes the
                        // flow.
                        DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, msgToDisplay, new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean confirmed) {
                                _mode = 9398;
                                handleUI();
                                closeActivity();

                            }
                        }).show();
                    }

                }



            }
        });
        // The thread pool executor lets this task run alongside other AsyncTasks instead of
        // waiting behind them on the serial default executor; _bankDetails is the task's only
        // parameter.
        _task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, _bankDetails);
    }

    /**
     * Called after the socket has been reset. It builds the bank sync task but does not run it
     * itself; the task is given to a RouteTask instead.
     */
    protected void executeSyncBankDetailsRouteProcess(final ModelBankDetails _bankDetails, final ArrayList<ModelLandDetails > landDetails)
    {
        // This callback has no progress dialog, so onStart and onComplete have nothing to show or
        // dismiss.
        SyncFarmBankDetailsTask _task = new SyncFarmBankDetailsTask(this, _farmerRegistration.getMobileNumber(), new RequestCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int i, int i1) {

            }

            @Override
            public void onError(int _code, String _errDesc) {
                // Retry here goes back to the main path rather than the route path, so a later 915
                // or -9999 failure can lead back into this method.
                if(_code == -45632)
                {
                    DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title,
                            _errDesc, "Retry", new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean confirmed) {
                                    if(confirmed)
                                    {
                                        NetworkUtils.resetBusinessSocket();
                                        if(Utils.isNetworkAvailable(FarmerRegistrationActivity.this))
                                            executeSyncBankDetailsProcess(_bankDetails, landDetails);
                                        else {
                                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, R.string.app_err_network_unavailable).show();
                                        }
                                    }
                                }
                            }).show();

                }
                else if(_code == 542)
                {

                    DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.app_name, _errDesc + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean confirmed) {
                            Utils.logoutFromApplication(FarmerRegistrationActivity.this);
                        }
                    }).show();
                }
                else
                {
                    try
                    {
                        if(!TextUtils.isEmpty(_errDesc.trim()))
                        {
                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, _errDesc).show();
                        }
                        else
                        {
                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, FarmerRegistrationActivity.this.getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                        }
                    }
                    catch (Exception ex)
                    {
                        Logger.log(ex);
                    }

                }
            }

            @Override
            public void onComplete(Object _result) {
                // Same success handling as the main path: find the "BD" images, upload them when
                // the flag is "U", then either sync the land details or show the final dialog and
                // close.
                String[] _messages = (String[])_result;
                if(_messages != null)
                {

                    ArrayList<ModelLandImageItem> bankImagesList = DatabaseUtils.getFarmerImagesByTypeDocumnetUploadFlag(FarmerRegistrationActivity.this,
                            _farmerRegistration.getIdProofNumber(),"BD");

                    if(landDetails != null)
                    {

                        if(_pref.getDocumentUploadApprovalFalg().equalsIgnoreCase("U"))
                        {
                            if(bankImagesList.size() > 0)
                                executeUploadImageTask(bankImagesList);
                        }

                        executeSyncLandDetailsProcess(landDetails);
                    }
                    else
                    {
                        if(_pref.getDocumentUploadApprovalFalg().equalsIgnoreCase("U"))
                        {
                            if(bankImagesList.size() > 0)
                                executeUploadImageTask(bankImagesList);
                        }

                        DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, msgToDisplay, new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean confirmed) {
                                _mode = 9398;
                                handleUI();
                                closeActivity();
                            }
                        }).show();
                    }

                }
            }
        });


        // The RouteTask receives this activity, a null argument, its own callback, the prepared
        // _task and _bankDetails. Whether _task runs after the route step is up to RouteTask, and
        // any bank sync result arrives through _task's callback above.
        RouteTask _routeTask = new RouteTask(FarmerRegistrationActivity.this, null, new RequestCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int i, int i1) {

            }

            @Override
            public void onError(int _code, String _errDesc) {
                try
                {
                    // Unlike the bank task handlers, this logout happens only when the dialog
                    // reports confirmed as true.
                    if(_code == 542)
                    {
                        DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.app_name, _errDesc + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean confirmed) {
                                if(confirmed)
                                {
                                    Utils.logoutFromApplication(FarmerRegistrationActivity.this);
                                }
                            }
                        }).show();
                        return;
                    }
                    else if(!TextUtils.isEmpty(_errDesc.trim()))
                    {
                        // Any other route failure shows the server text, or the generic message
                        // when that text is blank, and does not retry.
                        DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, _errDesc).show();
                    }
                    else
                    {
                        DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, FarmerRegistrationActivity.this.getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                    }
                }
                catch (Exception ex)
                {
                    Logger.log(ex);
                }

            }

            // A successful route step produces no UI of its own; any progress the user sees comes
            // from _task's callbacks.
            @Override
            public void onComplete(Object _result) {

            }
        }, _task, _bankDetails);

        // Starts the route step on the thread pool executor, taking no parameters because the bank
        // details were already passed to the constructor.
        _routeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}

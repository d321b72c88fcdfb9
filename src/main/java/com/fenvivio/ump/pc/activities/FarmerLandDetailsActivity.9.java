package com.fenvivio.ump.pc.activities;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.listeners.sms.OnSMSReceiveListener;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelBankDetails;
import com.fenvivio.ump.pc.models.ModelDistrictMandal;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.tasks.FetchTalukaTask;
import com.fenvivio.ump.pc.tasks.FetchVillageTask;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.tasks.SendImageFileDetailsTask;
import com.fenvivio.ump.pc.tasks.UploadImagesTask;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class FarmerLandDetailsActivity extends AppCompatActivity implements OnSMSReceiveListener {

    private void executeSendImageDetailsRouteProcess(final ArrayList<ModelLandImageItem> listItems) {
        SendImageFileDetailsTask sendImageFileDetails = new SendImageFileDetailsTask(FarmerLandDetailsActivity.this, new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(Object data) {
                // The result is expected as a list of up to three maps keyed by image type: index
                // 0 holds the submitted items, 1 the rejected ones, 2 the ones to resend. A null
                // result shows no dialog at all.
                ArrayList<HashMap> al = (ArrayList<HashMap>) data;
                if (al != null) {
                    HashMap<String, ModelLandImageItem> hmpSubmitSuccess = new HashMap<>();
                    HashMap<String, ModelLandImageItem> hmpSubmitFailure = new HashMap<>();
                    HashMap<String, ModelLandImageItem> hmpRetry = new HashMap<>();
                    ArrayList<ModelLandImageItem> alSubmitSuccess = new ArrayList<>();
                    ArrayList<ModelLandImageItem> alRetry = new ArrayList<>();
                    hmpSubmitSuccess = (HashMap<String, ModelLandImageItem>) al.get(0);
                    hmpSubmitFailure = (HashMap<String, ModelLandImageItem>) al.get(1);
                    try {
                        // The retry map is optional, so a list with only two entries leaves
                        // hmpRetry as the empty map created above instead of failing the whole
                        // callback.
                        hmpRetry = (HashMap<String, ModelLandImageItem>) al.get(2);
                    } catch (Exception ex) {
                    }
                    boolean isRetryReq = false;
                    StringBuilder sb = new StringBuilder();
                    if (hmpSubmitSuccess != null && hmpSubmitSuccess.size() > 0) {
                        sb.append("Image Details of the following types are submitted successfully: ");
                        if (hmpSubmitSuccess != null && hmpSubmitSuccess.size() > 0) {
                            for (String imgType : hmpSubmitSuccess.keySet()) {
                                sb.append('\n');
                                sb.append("" + imgType);
                                alSubmitSuccess.add(hmpSubmitSuccess.get(imgType));
                            }

                            if (alSubmitSuccess.size() > 0) {
                                // Only items the server accepted are marked in the local database;
                                // failed and retry items stay as they were, so they can be sent
                                // again later.
                                DatabaseUtils.updateFarmerImageItemOnServerSuccess(FarmerLandDetailsActivity.this, alSubmitSuccess);
                            }
                        }
                    }

                    if (hmpSubmitFailure != null && hmpSubmitFailure.size() > 0) {
                        if (sb.toString() != null && !sb.toString().isEmpty()) {
                            sb.append('\n');
                            sb.append('\n');
                        }
                        sb.append("Image Details of the following types are not submitted : ");
                        if (hmpSubmitFailure != null && hmpSubmitFailure.size() > 0) {
                            for (String imgType : hmpSubmitFailure.keySet()) {
                                ModelLandImageItem mii = hmpSubmitFailure.get(imgType);
                                sb.append('\n');
                                // Each rejected type is listed with the status text carried on its
                                // item, giving the user the per-image reason.
                                sb.append(imgType + ": " + mii.getStatus());
                            }
                        }
                    }

                    if (hmpRetry != null && hmpRetry.size() > 0) {
                        alRetry.clear();
                        isRetryReq = true;
                        // When both the retry block and an earlier block have text, no blank line
                        // is put between them, unlike the failure block; the retry text follows
                        // the last listed type directly.
                        sb.append("The following Image details need to be resent due to incorrect response. Do you want to retry?");
                        if (hmpRetry != null && hmpRetry.size() > 0) {
                            for (String imgType : hmpRetry.keySet()) {
                                ModelLandImageItem mii = hmpRetry.get(imgType);
                                sb.append('\n');
                                sb.append("" + imgType);
                                alRetry.add(mii);
                            }
                        }
                    }

                    if (!sb.toString().isEmpty()) {
                        // A retry dialog replaces the plain summary, so the success and failure
                        // lines are shown inside the retry prompt rather than in a separate
                        // dialog.
                        if (isRetryReq) {
                            DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_bank_details_en_title, sb.toString(), "Retry", new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean isConfirmed) {
                                    if (isConfirmed) {
                                        // Reset business socket
                                        NetworkUtils.resetBusinessSocket();
                                        if (Utils.isNetworkAvailable(FarmerLandDetailsActivity.this)) {
                                            // Only the items from the retry map are resent; items
                                            // already marked as submitted are not sent again.
                                            executeSendImageDetails(alRetry);
                                        } else {
                                            DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_bank_details_en_title, R.string.app_err_network_unavailable).show();
                                        }
                                    }
                                }
                            }).show();

                        } else
                            DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_bank_details_en_title, sb.toString()).show();
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                try {
                    // Code 542 ends the session: the user is shown the server message, then logged
                    // out. A null or literal "null" message is blanked so the dialog shows only
                    // the logout line.
                    if (code == 542) {
                        if (TextUtils.isEmpty(message) || message.equalsIgnoreCase("null"))
                            message = "";
                        DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.app_name, message + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean isConfirmed) {
                                // Here logout runs whatever the dialog returns; the route-task
                                // handler below logs out only when isConfirmed is true.
                                Utils.logoutFromApplication(FarmerLandDetailsActivity.this);
                            }
                        }).show();
                    } else {
                        if (!TextUtils.isEmpty(message.trim()))
                            DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_bank_details_en_title, message).show();
                        else
                            DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_bank_details_en_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();

                    }
                } catch (Exception e) {
                    Logger.log(e);
                }
            }

            @Override
            public void onProgress(int progress, int progressMax) {

            }
        });

        RouteTask sfId = new RouteTask(FarmerLandDetailsActivity.this, null, new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(Object data) {

            }

            @Override
            public void onError(int code, String message) {
                try {
                    if (code == 542) {
                        if (TextUtils.isEmpty(message) || message.equalsIgnoreCase("null"))
                            message = "";
                        DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.app_name, message + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean isConfirmed) {
                                if (isConfirmed) {
                                    Utils.logoutFromApplication(FarmerLandDetailsActivity.this);

                                }
                            }
                        }).show();
                    } else {
                        if (!TextUtils.isEmpty(message.trim()))
                            DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_bank_details_en_title, message).show();
                        else
                            DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_bank_details_en_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();

                    }
                } catch (Exception e) {
                    Logger.log(e);
                }
            }

            @Override
            public void onProgress(int progress, int progressMax) {

            }
        }, sendImageFileDetails, listItems);
        // The route task runs on the serial executor, so route requests queue one after another;
        // it is handed the image-details task and the list to send, and both are used only from
        // inside RouteTask.
        sfId.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Looks up the district and mandal codes by name and fetches that mandal's villages into
     * villageList, which backs the given adapter. The list is always reset to start with
     * "-Select-", so index 0 is never a real village.
     */
    public static void executeFetchVillage(Spinner spn_village , ArrayAdapter<String> adaptervillage, ArrayList<String> villageList ,Context context , String districtname, String mandalname){
        ArrayList<String> params = new ArrayList<>();
        String districtCode = DatabaseUtils.getDistrictCodeFromName(context, districtname);
        String mandalCode = DatabaseUtils.getTalukaCodeFromName(context, mandalname,districtname);

        // The fetch task reads its parameters by position: index 0 is the district code, index 1
        // the mandal code.
        params.add(0, districtCode);
        params.add(1,mandalCode);

        FetchVillageTask fetchBranch = new FetchVillageTask(context, new RequestCallback() {
            private ProgressDialog progressDialog;
            @Override
            public void onStart() {
                // The dialog cannot be cancelled, so the user is held on this screen until the
                // fetch completes or fails.
                progressDialog = new ProgressDialog(context);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
            }

            @Override
            public void onComplete(Object data) {

                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                ArrayList<ModelDistrictMandal> alVillageList = (ArrayList<ModelDistrictMandal>) data;
                villageList.clear();
                // The placeholder is added even when no villages come back, so an empty result
                // leaves a spinner with only "-Select-".
                villageList.add(0, "-Select-");

                if (alVillageList != null && alVillageList.size() > 0) {
                    for (ModelDistrictMandal md : alVillageList) {
                        villageList.add(md.getVillagename());
                        adaptervillage.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onProgress(int processId, int progress) {

            }

            @Override
            public void onError(int code, String message) {

                // on these codes the request is routed again after a socket reset
                if (code == 915 || code == -9999) {
                    NetworkUtils.resetBusinessSocket();
                    executeFetchVillageRouteProcess(spn_village , adaptervillage, villageList ,context , districtname, mandalname,params);
                    return;
                }
                else if(code == -45632){
                    DialogUtils.getSimpleDialog(context, R.string.farm_reg_title, message, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean isConfirmed) {
                            if (isConfirmed) {
                                // Reset business socket
                                NetworkUtils.resetBusinessSocket();
                                if (Utils.isNetworkAvailable(context)) {
                                    executeFetchVillage(spn_village ,adaptervillage, villageList , context , districtname,mandalname);
                                } else {
                                    DialogUtils.getSimpleDialog(context, R.string.farm_reg_title, R.string.app_err_network_unavailable).show();
                                }
                            }
                        }
                    }).show();
                }else {
                    try {
                        // message.trim() throws on a null message; the catch only logs it, so no
                        // dialog appears in that case.
                        if (!TextUtils.isEmpty(message.trim()))
                            DialogUtils.getSimpleDialog(context, R.string.farm_reg_title, message).show();
                        else
                            DialogUtils.getSimpleDialog(context, R.string.farm_reg_title, context.getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }
            }

        });
        fetchBranch.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /**
     * Routes the village request again: a RouteTask is built around a FetchTalukaTask and the same
     * params, and it runs on the serial executor. Success callbacks here do nothing, so any list
     * update depends on work inside those tasks.
     */
    protected static void executeFetchVillageRouteProcess(final Spinner spn_village , final ArrayAdapter<String> adaptervillage, final ArrayList<String> villageList , final Context context , final String districtname, final String mandalname,final ArrayList<String> params) {

        FetchTalukaTask fetchBranch = new FetchTalukaTask(context, new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(Object data) {

            }

            @Override
            public void onProgress(int processId, int progress) {

            }

            @Override
            public void onError(int code, String message) {
                // Unlike executeFetchVillage, this handler does not reroute on 915 or -9999, so a
                // second failure of that kind is shown to the user instead of looping.
                if(code == -45632){
                    DialogUtils.getSimpleDialog(context, R.string.farm_reg_title, message, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean isConfirmed) {
                            if (isConfirmed) {
                                // Reset business socket
                                NetworkUtils.resetBusinessSocket();
                                if (Utils.isNetworkAvailable(context)) {
                                    executeFetchVillage(spn_village ,adaptervillage, villageList , context , districtname,mandalname);
                                } else {
                                    DialogUtils.getSimpleDialog(context, R.string.farm_reg_title, R.string.app_err_network_unavailable).show();
                                }
                            }
                        }
                    }).show();

                }else {
                    try {
                        if (!TextUtils.isEmpty(message.trim()))
                            DialogUtils.getSimpleDialog(context, R.string.farm_reg_title, message).show();
                        else
                            DialogUtils.getSimpleDialog(context, R.string.farm_reg_title, context.getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }
            }

        });

       RouteTask routeTask = new RouteTask(context, null, new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(Object data) {

            }

            @Override
            public void onError(int code, String message) {
                try {
                    if (code == 542) {
                        if (TextUtils.isEmpty(message) || message.equalsIgnoreCase("null"))
                            message = "";
                        DialogUtils.getSimpleDialog(context, R.string.app_name, message + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean isConfirmed) {
                                if (isConfirmed) {
                                    // Logout on code 542 happens only when the user confirms the
                                    // dialog.
                                    Utils.logoutFromApplication(context);
                                }
                            }
                        }).show();
                    } else {
                        if (!TextUtils.isEmpty(message.trim())) {
                            DialogUtils.getSimpleDialog(context, R.string.farm_reg_title, message).show();
                        } else {
                            DialogUtils.getSimpleDialog(context, R.string.farm_reg_title, context.getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                        }
                    }
                } catch (Exception e) {
                    Logger.log(e);
                }


            }

            @Override
            public void onProgress(int progress, int progressMax) {

            }
        }, fetchBranch, params);
        routeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);


    }

    /**
     * Uploads the land images with a horizontal progress bar and, when the first returned item is
     * marked synced, goes on to sync the farmer and bank details.
     */
    private void executeUploadProfileImageTask(ArrayList<ModelLandImageItem> lstItems, final ModelFarmerRegistration _farmerRegistration, final ModelBankDetails modelBankDetails) {

        UploadImagesTask uploadImagesTask = new UploadImagesTask(FarmerLandDetailsActivity.this, new RequestCallback() {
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
            public void onComplete(Object data) {

                // Dismissal is posted to the UI thread because the dialog may only be touched
                // there, whichever thread calls onComplete.
                FarmerLandDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                });

                if (data != null) {
                    ArrayList<ModelLandImageItem> lstobj = (ArrayList<ModelLandImageItem>) data;

                    // Only the first item's synced flag decides whether the sync runs; a list
                    // where later items failed still proceeds if item 0 succeeded.
                    if (lstobj != null && lstobj.size() > 0 && lstobj.get(0).isSynced()) {

                        executeSyncProcess(_farmerRegistration, modelBankDetails);
                    }
                }
            }

            @Override
            public void onProgress(int processId, int progress) {
                try {
                    // The argument names are swapped in use: the second value sets the maximum and
                    // the first the current progress, so an upload of 3 of 5 images would arrive
                    // as (3, 5).
                    progressDialog.setMax(progress);
                    progressDialog.setProgress(processId);
                } catch (Exception e) {
                    Logger.log(e);
                }

            }

            @Override
            public void onError(int code, String message) {

            }

        });
        uploadImagesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, lstItems);
    }

}

/*
 * Checks and fills the state, district and taluka auto-complete fields of a land-details edit
 * screen, and loads district and taluka data from a server in the background. Validation needs a
 * non-empty entry whose code can be found in the local database, and shows one dialog on failure.
 * Each fetch first runs on the thread pool behind a progress dialog. On codes 915 or -9999 it
 * resets the business socket and resends the same parameters through a RouteTask on the serial
 * executor, which wraps a second fetch task. The stateCode and districtCode fields supply the
 * request parameters and the district lookup.
 */
package com.fenvivio.ump.pc.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationSettingsResult;
import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.adapters.DistrictAutoSuggestAdapter;
import com.fenvivio.ump.pc.adapters.StateAutoSuggestAdapter;
import com.fenvivio.ump.pc.adapters.TalukaAutoSuggestAdapter;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.models.ModelLocation;
import com.fenvivio.ump.pc.tasks.FetchStateDistrict;
import com.fenvivio.ump.pc.tasks.FetchTalukaTask;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import java.util.ArrayList;

public class FarmerLandModifyDetailsActivity extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        ResultCallback<LocationSettingsResult>,
        LocationListener {

    private AutoCompleteTextView edtState;
    private AutoCompleteTextView edtDistrict;
    private AutoCompleteTextView edtTaluka;
    private AppPreferences pref;
    /**
     * State code used three ways: first request parameter of both fetches, and the key for the
     * district lookup in isDistrictValid, so it must hold the code that matches the typed state.
     */
    private String stateCode;
    /**
     * Second request parameter of the taluka fetch; the district fetch never reads it.
     */
    private String districtCode;
    /**
     * Source of the state and district values that setAutoSuggestAdapters uses to load the
     * district and taluka lists, so it must be set before that method runs.
     */
    private ModelLandDetails landDetails;
    /**
     * The three focus listeners are attached in setAutoSuggestAdapters, so they must be assigned
     * before it is called or the fields get a null listener.
     */
    View.OnFocusChangeListener onTalukaFocusChangeListener;
    View.OnFocusChangeListener onDistrictFocusChangeListener;
    View.OnFocusChangeListener onStateFocusChangeListener;


    /**
     * Returns false and shows exactly one dialog when the district is blank or unknown; the blank
     * check runs first, so input of only spaces trims to "" and gets the blank-district message,
     * not the incorrect-district one.
     */
    protected boolean isDistrictValid() {
        boolean flag = true;
        if (TextUtils.isEmpty(edtDistrict.getText().toString().trim())) {
            flag = false;
            DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_modify_details_en_title, R.string.str_farmer_registration_en_lbl_err_dist).show();
        } else if (TextUtils.isEmpty(DatabaseUtils.getDistrictCodeFromStateCodeAndDistrictName(this, stateCode, edtDistrict.getText().toString().trim()))) {
            flag = false;
            DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_modify_details_en_title, R.string.str_farmer_registration_en_lbl_err_incorrect_dist).show();
        }
        return flag;
    }

    /**
     * Returns false and shows exactly one dialog, blank check first. Unlike isDistrictValid, the
     * lookup passes the state and district names as typed rather than the stored codes.
     */
    protected boolean isTalukaValid() {

        boolean flag = true;

        if (TextUtils.isEmpty(edtTaluka.getText().toString().trim())) {
            flag = false;
            DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_modify_details_en_title, R.string.str_farmer_registration_en_lbl_err_taluka).show();
        } else if (TextUtils.isEmpty(DatabaseUtils.getTalukaCode(this, edtState.getText().toString().trim(), edtDistrict.getText().toString().trim(), edtTaluka.getText().toString()))) {
            flag = false;
            DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_modify_details_en_title, R.string.str_farmer_registration_en_lbl_err_incorrect_taluka).show();
        }
        return flag;
    }

    /**
     * Sends [stateCode, districtCode] in that order. A non-cancelable progress dialog is created
     * in onStart and dismissed in onComplete.
     */
    protected void executeFetchTaluka() {
        ArrayList<String> params = new ArrayList<>();
        params.add(0, stateCode);
        params.add(1, districtCode);

        FetchTalukaTask task = new FetchTalukaTask(this, new RequestCallback() {

            // Held by this callback instance, so each call to executeFetchTaluka owns its own
            // progress dialog.
            private ProgressDialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(FarmerLandModifyDetailsActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
            }

            @Override
            public void onProgress(int max, int progress) {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Codes 915 or -9999: reset the business socket, then resend the same params list
                // through the route path.
                if (errorCode == 915 || errorCode == -9999) {
                    NetworkUtils.resetBusinessSocket();
                    executeFetchTalukaRouteProcess(params);
                } else if (errorCode == 542) {
                    DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.app_name, errorMessage + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean isSuccessfull) {
                            Utils.logoutFromApplication(FarmerLandModifyDetailsActivity.this);
                        }
                    }).show();
                } else if (errorCode == -1 * 45632) {

                    // Code -45632: a Retry dialog. A true confirmation resets the socket and
                    // restarts the whole first attempt, with a new task and a new progress dialog.
                    // If no network is available it shows the network-unavailable dialog and does
                    // not retry.
                    DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.str_farmer_land_modify_details_en_title, errorMessage, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean isSuccessfull) {
                            if (isSuccessfull) {
                                NetworkUtils.resetBusinessSocket();
                                if (Utils.isNetworkAvailable(FarmerLandModifyDetailsActivity.this))
                                    executeFetchTaluka();
                                else
                                    DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.str_farmer_land_modify_details_en_title, R.string.app_err_network_unavailable).show();
                            }

                        }
                    }).show();
                } else {
                    // Fallback: show the server's message, or the generic incorrect-response text
                    // if the message trims to empty. A null errorMessage makes trim() throw, and
                    // the catch only logs it, so no dialog appears in that case.
                    try {
                        if (!TextUtils.isEmpty(errorMessage.trim()))
                            DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.str_farmer_land_modify_details_en_title, errorMessage).show();
                        else
                            DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.str_farmer_land_modify_details_en_title, FarmerLandModifyDetailsActivity.this.getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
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
            }
        });

        // The thread-pool executor lets this fetch run alongside other AsyncTasks; the params list
        // travels as the single varargs element.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /**
     * Builds a second FetchTalukaTask whose start, progress and complete callbacks do nothing,
     * since no progress dialog is used on this path. It hands that task, with the same params, to
     * a RouteTask.
     */
    protected void executeFetchTalukaRouteProcess(ArrayList<String> params) {
        FetchTalukaTask farmerTask = new FetchTalukaTask(this, new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int max, int progress) {

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Code -45632 offers Retry, and a confirmed retry goes back to executeFetchTaluka,
                // not to this method.
                if (errorCode == -1 * 45632) {

                    DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.str_farmer_land_modify_details_en_title, errorMessage, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean isSuccessfull) {
                            if (isSuccessfull) {
                                NetworkUtils.resetBusinessSocket();
                                if (Utils.isNetworkAvailable(FarmerLandModifyDetailsActivity.this))
                                    executeFetchTaluka();
                                else
                                    DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.str_farmer_land_modify_details_en_title, R.string.app_err_network_unavailable).show();
                            }
                        }
                    }).show();
                } else if (errorCode == 542) {
                    DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.app_name, errorMessage + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean isSuccessfull) {
                            Utils.logoutFromApplication(FarmerLandModifyDetailsActivity.this);
                        }
                    }).show();
                } else {
                    try {
                        if (!TextUtils.isEmpty(errorMessage.trim()))
                            DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.str_farmer_land_modify_details_en_title, errorMessage).show();
                        else
                            DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.str_farmer_land_modify_details_en_title, FarmerLandModifyDetailsActivity.this.getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }
            }

            @Override
            public void onComplete(Object result) {

            }
        });

        // The RouteTask gets a null second argument, its own callback, the wrapped farmerTask and
        // the same params.
        RouteTask task = new RouteTask(this, null, new RequestCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int max, int progress) {

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                try {
                    // For the route step, logout runs only when the dialog reports a true
                    // confirmation.
                    if (errorCode == 542) {
                        DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.app_name, errorMessage + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean isSuccessfull) {
                                if (isSuccessfull)
                                    Utils.logoutFromApplication(FarmerLandModifyDetailsActivity.this);
                            }
                        }).show();
                    } else {
                        if (!TextUtils.isEmpty(errorMessage.trim()))
                            DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.str_farmer_land_modify_details_en_title, errorMessage).show();
                        else
                            DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.str_farmer_land_modify_details_en_title, FarmerLandModifyDetailsActivity.this.getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                    }
                } catch (Exception e) {
                    Logger.log(e);
                }
            }


            @Override
            public void onComplete(Object result) {

            }
        }, farmerTask, params);

        // Runs on the serial executor, so it waits behind any other serial-executor AsyncTask.
        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Fills all three auto-complete fields from local data and attaches their focus listeners. The
     * state list holds only the user's state from preferences. Districts are read by
     * landDetails.getState(), and talukas by landDetails state and district. A threshold of 1
     * means suggestions start after one typed character.
     */
    private void setAutoSuggestAdapters() {
        // ======================STATE================================
        ArrayList<ModelLocation> statesList = new ArrayList<>();
        statesList.add(new ModelLocation(pref.getUserState()));
        StateAutoSuggestAdapter stateAdapter = new StateAutoSuggestAdapter(this, statesList);
        stateAdapter.notifyDataSetChanged();

        edtState.setAdapter(stateAdapter);
        edtState.setThreshold(1);
        edtState.setEnabled(true);
        edtState.setOnFocusChangeListener(onStateFocusChangeListener);

        // ======================DISTRICT================================
        ArrayList<ModelLocation> districtList = DatabaseUtils.getDistrictByStateCode(this, landDetails.getState());
        // Passed to the adapter as null.
        ArrayList<ModelLocation> alreadyAddedDistricts = null;

        DistrictAutoSuggestAdapter districtAdapter = new DistrictAutoSuggestAdapter(this, districtList, alreadyAddedDistricts);
        districtAdapter.notifyDataSetChanged();

        edtDistrict.setAdapter(districtAdapter);
        edtDistrict.setThreshold(1);
        edtDistrict.setEnabled(true);
        edtDistrict.setOnFocusChangeListener(onDistrictFocusChangeListener);

        // ======================TALUKA================================
        ArrayList<ModelLocation> talukaList = DatabaseUtils.getTalukaByStateAndDistrictCode(this, landDetails.getState(), landDetails.getDistrict());
        // Passed to the adapter as null, and the adapter's last argument is null as well.
        ArrayList<ModelLocation> alreadyAddedTalukas = null;

        TalukaAutoSuggestAdapter talukaAdapter = new TalukaAutoSuggestAdapter(this, talukaList, alreadyAddedTalukas, null);
        talukaAdapter.notifyDataSetChanged();

        edtTaluka.setAdapter(talukaAdapter);
        edtTaluka.setThreshold(1);
        edtTaluka.setEnabled(true);
        edtTaluka.setOnFocusChangeListener(onTalukaFocusChangeListener);

    }

    /**
     * Sends [stateCode, ""] with the same error handling as executeFetchTaluka. The empty second
     * slot keeps the two-element parameter shape, since no district is sent.
     */
    protected void executeFetchDistrict() {

        ArrayList<String> params = new ArrayList<>();
        params.add(0, stateCode);
        params.add(1, "");

        FetchStateDistrict task = new FetchStateDistrict(this, new RequestCallback() {

            // Held by this callback instance, as in the taluka fetch.
            private ProgressDialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(FarmerLandModifyDetailsActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
            }

            @Override
            public void onProgress(int max, int progress) {

            }

            @Override
            public void onError(int errorCode, String errorMessage) {

                // Codes 915 or -9999: reset the socket and resend the same params through
                // executeFetchDistrictRouteProcess.
                if (errorCode == 915 || errorCode == -9999) {
                    NetworkUtils.resetBusinessSocket();
                    executeFetchDistrictRouteProcess(params);
                } else if (errorCode == -1 * 45632) {

                    // Code -45632: a confirmed Retry resets the socket and restarts
                    // executeFetchDistrict if the network is available. Otherwise it shows the
                    // network-unavailable dialog.
                    DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.str_farmer_land_modify_details_en_title, errorMessage, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean isSuccessfull) {
                            if (isSuccessfull) {
                                NetworkUtils.resetBusinessSocket();
                                if (Utils.isNetworkAvailable(FarmerLandModifyDetailsActivity.this))
                                    executeFetchDistrict();
                                else
                                    DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.str_farmer_land_modify_details_en_title, R.string.app_err_network_unavailable).show();
                            }
                        }
                    }).show();
                } else if (errorCode == 542) {
                    // Code 542: the listener logs out whatever flag it receives.
                    DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.app_name, errorMessage + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean isSuccessfull) {
                            Utils.logoutFromApplication(FarmerLandModifyDetailsActivity.this);
                        }
                    }).show();
                } else {
                    // Fallback dialog; a null message throws in trim() and is only logged.
                    try {
                        if (!TextUtils.isEmpty(errorMessage.trim()))
                            DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.str_farmer_land_modify_details_en_title, errorMessage).show();
                        else
                            DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.str_farmer_land_modify_details_en_title, FarmerLandModifyDetailsActivity.this.getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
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
            }
        });

        // Runs on the thread pool with the two-element params list.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /**
     * Wraps a second FetchStateDistrict with empty start, progress and complete callbacks in a
     * RouteTask on the serial executor, using the same params.
     */
    protected void executeFetchDistrictRouteProcess(ArrayList<String> params) {
        FetchStateDistrict farmerTask = new FetchStateDistrict(this, new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int max, int progress) {

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Code -45632: a confirmed Retry restarts from executeFetchDistrict, which shows
                // its progress dialog again.
                if (errorCode == -1 * 45632) {

                    DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.str_farmer_land_modify_details_en_title, errorMessage, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean isSuccessfull) {
                            if (isSuccessfull) {
                                NetworkUtils.resetBusinessSocket();
                                if (Utils.isNetworkAvailable(FarmerLandModifyDetailsActivity.this))
                                    executeFetchDistrict();
                                else
                                    DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.str_farmer_land_modify_details_en_title, R.string.app_err_network_unavailable).show();
                            }
                        }
                    }).show();
                } else if (errorCode == 542) {
                    // Code 542 logs out on any confirmation.
                    DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.app_name, errorMessage + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean isSuccessfull) {
                            Utils.logoutFromApplication(FarmerLandModifyDetailsActivity.this);
                        }
                    }).show();
                } else {
                    // Codes 915 and -9999 also land here, so this path never reroutes a second
                    // time.
                    try {
                        if (!TextUtils.isEmpty(errorMessage.trim()))
                            DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.str_farmer_land_modify_details_en_title, errorMessage).show();
                        else
                            DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.str_farmer_land_modify_details_en_title, FarmerLandModifyDetailsActivity.this.getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }
            }

            @Override
            public void onComplete(Object result) {

            }
        });

        // Route step for the district fetch, built like the taluka route step with a null second
        // argument.
        RouteTask task = new RouteTask(this, null, new RequestCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int max, int progress) {

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                try {
                    // Route-step logout needs a true confirmation.
                    if (errorCode == 542) {
                        DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.app_name, errorMessage + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean isSuccessfull) {
                                if (isSuccessfull)
                                    Utils.logoutFromApplication(FarmerLandModifyDetailsActivity.this);
                            }
                        }).show();
                    } else {
                        // Shows the server's message, or the generic incorrect-response text when
                        // it trims to empty.
                        if (!TextUtils.isEmpty(errorMessage.trim()))
                            DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.str_farmer_land_modify_details_en_title, errorMessage).show();
                        else
                            DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.str_farmer_land_modify_details_en_title, FarmerLandModifyDetailsActivity.this.getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                    }
                } catch (Exception e) {
                    Logger.log(e);
                }
            }


            @Override
            public void onComplete(Object result) {

            }
        }, farmerTask, params);

        // Queued on the serial executor behind any earlier serial AsyncTask.
        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }
}

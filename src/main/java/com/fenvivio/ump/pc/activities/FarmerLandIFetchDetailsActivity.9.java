/*
 * Loads district and taluka lookups for the current state and district codes, each through a
 * background task whose callback shows a blocking progress dialog and handles failures by error
 * code. Codes 915 and -9999 reset the socket and make a second attempt that wraps the same fetch
 * task and parameter list in a RouteTask on the serial executor. The route variants have no such
 * branch, so a repeated connection failure ends in a message rather than another retry. Other
 * codes show a logout dialog, a Retry dialog that restarts the first-level fetch after a network
 * check, or the server's message. displayTaluka fills the taluka field from the local database,
 * and getFlag with getConfirmationDialog sends the user to date settings when automatic time is
 * off.
 */
package com.fenvivio.ump.pc.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationSettingsResult;
import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.adapters.TalukaAutoSuggestAdapter;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelLocation;
import com.fenvivio.ump.pc.tasks.FetchStateDistrict;
import com.fenvivio.ump.pc.tasks.FetchTalukaTask;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import java.util.ArrayList;

public class FarmerLandIFetchDetailsActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback<LocationSettingsResult>, LocationListener {

    /**
     * displayTaluka passes the text of edtState and edtDistrict to the database as the lookup key,
     * and edtTaluka receives the result and is left disabled.
     */
    private AutoCompleteTextView edtState, edtDistrict, edtTaluka;

    /**
     * These codes are sent as the first two request parameters and are read when a fetch starts,
     * so a Retry uses whatever values they hold at that moment.
     */
    private String stateCode, districtCode;

    /**
     * Holds the last dialog built by getConfirmationDialog, and each call replaces it.
     */
    private AlertDialog alertDialog;

    /**
     * Starts the district fetch on the thread pool executor with parameters [stateCode, ""]; the
     * second slot is left empty here, whereas executeFetchTaluka fills it with districtCode.
     */
    protected void executeFetchDistrict() {
        // The list is declared final so the onError callback can pass this same list to
        // executeFetchDistrictRouteProcess on a connection retry.
        final ArrayList<String> params = new ArrayList<>();
        params.add(0, stateCode);
        params.add(1, "");

        new FetchStateDistrict(FarmerLandIFetchDetailsActivity.this, new RequestCallback() {
            // Each request gets its own dialog, created in onStart and dismissed in onComplete
            // only if it exists and is still showing.
            private ProgressDialog progressDialog;


            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(FarmerLandIFetchDetailsActivity.this);
                // The dialog cannot be cancelled, so the user cannot touch the fields until
                // onComplete dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();

            }

            @Override
            public void onError(int errorCode, final String errMsg) {

                // Error codes are checked in order: 915 or -9999 goes to the route retry, 542 to a
                // forced logout, -45632 to a Retry prompt, and any other code to a plain message.
                // For example, errorCode 915 resets the socket and runs the request again through
                // executeFetchDistrictRouteProcess with the unchanged params.
                if (errorCode == 915 || errorCode == -9999) {

                    // Connection-level failure: reset the socket and retry through the route task
                    NetworkUtils.resetBusinessSocket();
                    executeFetchDistrictRouteProcess(params);

                } else if (errorCode == 542) {
                    // The server text is shown with a logout notice added; confirming logs out
                    // whatever boolean onConfirmed receives, unlike the RouteTask handler, which
                    // needs it to be true.
                    DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.app_name, errMsg + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean b) {

                            Utils.logoutFromApplication(FarmerLandIFetchDetailsActivity.this);

                        }
                    }).show();

                } else if (errorCode == -45632) {
                    DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, errMsg, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean confirmed) {
                            // Only a confirmed Retry acts: it resets the socket, then reruns the
                            // whole executeFetchDistrict with params rebuilt from the current
                            // stateCode, or shows the network-unavailable message if there is no
                            // connection.
                            if (confirmed) {
                                NetworkUtils.resetBusinessSocket();
                                if (Utils.isNetworkAvailable(FarmerLandIFetchDetailsActivity.this)) {
                                    executeFetchDistrict();
                                } else {
                                    DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();
                                }
                            }

                        }
                    }).show();
                } else {
                    // A null errMsg makes trim throw, so the catch logs it and no dialog appears.
                    // A blank message falls back to the incorrect-response string.
                    try {
                        if (!TextUtils.isEmpty(errMsg.trim())) {
                            DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, errMsg).show();
                        } else {
                            DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, FarmerLandIFetchDetailsActivity.this.getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                        }
                    } catch (Exception ex) {
                        Logger.log(ex);
                    }
                }
            }

            @Override
            public void onProgress(int progress, int total) {

            }


            @Override
            public void onComplete(Object response) {

                // Guards against a dialog that was never created or has already been dismissed.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }


    /**
     * Second attempt at the district fetch: the FetchStateDistrict built here is not run directly
     * but handed, with the caller's params, to a RouteTask on the serial executor. Neither
     * callback shows a progress dialog, and their onStart, onProgress and onComplete are empty.
     */
    protected void executeFetchDistrictRouteProcess(final ArrayList<String> params) {
        FetchStateDistrict fetchStateDistrict = new FetchStateDistrict(FarmerLandIFetchDetailsActivity.this, new RequestCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress, int total) {

            }

            @Override
            public void onComplete(Object response) {

            }

            @Override
            public void onError(int errorCode, final String errMsg) {

                // This handler has no 915 or -9999 branch, so those codes reach the generic
                // message at the end and no further route retry starts. Retry here restarts
                // executeFetchDistrict, so a later connection failure can reach the route path
                // again.
                if (errorCode == -45632) {
                    DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, errMsg, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean confirmed) {
                            if (confirmed) {
                                NetworkUtils.resetBusinessSocket();
                                if (Utils.isNetworkAvailable(FarmerLandIFetchDetailsActivity.this)) {
                                    executeFetchDistrict();
                                } else {
                                    DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();
                                }
                            }

                        }
                    }).show();
                } else if (errorCode == 542) {
                    DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.app_name, errMsg + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean b) {

                            Utils.logoutFromApplication(FarmerLandIFetchDetailsActivity.this);
                        }
                    }).show();
                } else {
                    try {
                        if (!TextUtils.isEmpty(errMsg.trim())) {
                            DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, errMsg).show();
                        } else {
                            DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, FarmerLandIFetchDetailsActivity.this.getResources().getString(R.string.app_err_incorrect_response_from_server)).show();

                        }
                    } catch (Exception ex) {
                        Logger.log(ex);
                    }
                }

            }
        });

        // The onError of this RouteTask callback only tells 542 apart from everything else and
        // offers no Retry.
        RouteTask routeTask = new RouteTask(FarmerLandIFetchDetailsActivity.this, null, new RequestCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress, int total) {

            }

            @Override
            public void onComplete(Object response) {

            }

            @Override
            public void onError(int errorCode, String errMsg) {
                try {
                    if (errorCode == 542) {
                        DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.app_name, errMsg + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean b) {
                                // Unlike the fetch handlers, this one logs out only when
                                // onConfirmed receives true.
                                if (b) {
                                    Utils.logoutFromApplication(FarmerLandIFetchDetailsActivity.this);
                                }

                            }
                        }).show();
                    } else {
                        // Uses the same blank-message fallback as the fetch handlers; the whole
                        // branch sits inside the try, so an exception while building either dialog
                        // is logged instead.
                        if (!TextUtils.isEmpty(errMsg.trim())) {
                            DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, errMsg).show();
                        } else {
                            DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, FarmerLandIFetchDetailsActivity.this.getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                        }
                    }
                } catch (Exception ex) {
                    Logger.log(ex);
                }
            }
        }, fetchStateDistrict, params);

        // SERIAL_EXECUTOR queues this task behind any other task on that executor, while the first
        // attempt used the thread pool.
        routeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Follows the same flow as executeFetchDistrict, but the params carry both codes, [stateCode,
     * districtCode], and the route retry goes through executeFetchTalukaRouteProcess.
     */
    protected void executeFetchTaluka() {
        final ArrayList<String> params = new ArrayList<>();
        params.add(0, stateCode);
        params.add(1, districtCode);

        new FetchTalukaTask(FarmerLandIFetchDetailsActivity.this, new RequestCallback() {
            private ProgressDialog progressDialog;


            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(FarmerLandIFetchDetailsActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();

            }

            @Override
            public void onError(int errorCode, final String errMsg) {
                // -45632 is tested before 542 here, the reverse of the district handler, but the
                // codes are distinct, so each code has the same outcome.
                if (errorCode == 915 || errorCode == -9999) {

                    // Connection-level failure: reset the socket and retry through the route task
                    NetworkUtils.resetBusinessSocket();
                    executeFetchTalukaRouteProcess(params);

                } else if (errorCode == -45632) {
                    DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, errMsg, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean confirmed) {
                            if (confirmed) {
                                NetworkUtils.resetBusinessSocket();
                                if (Utils.isNetworkAvailable(FarmerLandIFetchDetailsActivity.this)) {
                                    // Reruns the first-level taluka fetch with params rebuilt from
                                    // the current stateCode and districtCode.
                                    executeFetchTaluka();
                                } else {
                                    DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();
                                }
                            }

                        }
                    }).show();
                } else if (errorCode == 542) {
                    DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.app_name, errMsg + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean b) {

                            Utils.logoutFromApplication(FarmerLandIFetchDetailsActivity.this);
                        }
                    }).show();
                } else {
                    try {
                        if (!TextUtils.isEmpty(errMsg.trim())) {
                            DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, errMsg).show();
                        } else {
                            DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, FarmerLandIFetchDetailsActivity.this.getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                        }
                    } catch (Exception ex) {
                        Logger.log(ex);
                    }
                }
            }

            @Override
            public void onProgress(int progress, int total) {

            }


            @Override
            public void onComplete(Object response) {

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);

    }

    /**
     * Taluka counterpart of executeFetchDistrictRouteProcess: the FetchTalukaTask is wrapped in a
     * serial RouteTask with the caller's params, and the task's own handler has no
     * connection-retry branch.
     */
    protected void executeFetchTalukaRouteProcess(final ArrayList<String> params) {
        FetchTalukaTask fetchTalukaTask = new FetchTalukaTask(FarmerLandIFetchDetailsActivity.this, new RequestCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress, int total) {

            }

            @Override
            public void onComplete(Object response) {

            }

            @Override
            public void onError(int errorCode, final String errMsg) {

                if (errorCode == -45632) {
                    DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, errMsg, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean confirmed) {
                            if (confirmed) {
                                NetworkUtils.resetBusinessSocket();
                                if (Utils.isNetworkAvailable(FarmerLandIFetchDetailsActivity.this)) {
                                    executeFetchTaluka();
                                } else {
                                    DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();
                                }
                            }

                        }
                    }).show();
                } else if (errorCode == 542) {
                    DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.app_name, errMsg + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean b) {

                            Utils.logoutFromApplication(FarmerLandIFetchDetailsActivity.this);
                        }
                    }).show();
                } else {
                    try {
                        if (!TextUtils.isEmpty(errMsg.trim())) {
                            DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, errMsg).show();
                        } else {
                            DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, FarmerLandIFetchDetailsActivity.this.getResources().getString(R.string.app_err_incorrect_response_from_server)).show();

                        }
                    } catch (Exception ex) {
                        Logger.log(ex);
                    }
                }

            }
        });

        // In this RouteTask handler, 542 logs out only on a true confirmation, and every other
        // code shows errMsg or the incorrect-response text.
        RouteTask routeTask = new RouteTask(FarmerLandIFetchDetailsActivity.this, null, new RequestCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress, int total) {

            }

            @Override
            public void onComplete(Object response) {

            }

            @Override
            public void onError(int errorCode, String errMsg) {
                try {
                    if (errorCode == 542) {
                        DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.app_name, errMsg + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean b) {
                                if (b) {
                                    Utils.logoutFromApplication(FarmerLandIFetchDetailsActivity.this);
                                }

                            }
                        }).show();
                    } else {
                        if (!TextUtils.isEmpty(errMsg.trim())) {
                            DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, errMsg).show();
                        } else {
                            DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, FarmerLandIFetchDetailsActivity.this.getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                        }
                    }
                } catch (Exception ex) {
                    Logger.log(ex);
                }
            }
        }, fetchTalukaTask, params);

        routeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }


    /**
     * Reads talukas from the local database using the trimmed state and district text (names, not
     * stateCode or districtCode). It then installs an autocomplete adapter and disables the field
     * in every case.
     */
    public void displayTaluka() {

        ArrayList<ModelLocation> locationTalukas = DatabaseUtils.getTalukaByStateAndDistrict(this, edtState.getText().toString().trim(), edtDistrict.getText().toString().trim());
        // With exactly one match, the name is written straight into the field after the adapter is
        // cleared, and the next block attaches a new adapter. The single name thus ends up as the
        // text and as the only suggestion.
        if (locationTalukas.size() == 1) {
            edtTaluka.setAdapter(null);
            edtTaluka.setText(locationTalukas.get(0).getTalukaName());
        }

        // Example: three matches build the adapter with null state and district, while zero
        // matches take the else branch, which passes the trimmed state and district text instead.
        // The field stays disabled either way, and threshold 1 starts suggestions after one typed
        // character.
        if (locationTalukas.size() >= 1) {
            TalukaAutoSuggestAdapter tastAdapter = new TalukaAutoSuggestAdapter(this, locationTalukas, null, null);
            tastAdapter.notifyDataSetChanged();
            edtTaluka.setAdapter(tastAdapter);
            edtTaluka.setThreshold(1);
            edtTaluka.setEnabled(false);

        } else {
            TalukaAutoSuggestAdapter tastAdapter = new TalukaAutoSuggestAdapter(this, locationTalukas, edtState.getText().toString().trim(), edtDistrict.getText().toString().trim());
            tastAdapter.notifyDataSetChanged();
            edtTaluka.setAdapter(tastAdapter);
            edtTaluka.setThreshold(1);
            edtTaluka.setEnabled(false);
        }
    }

    // Asks the user to sync date/time when automatic time is switched off
    @SuppressWarnings("deprecation")
    private void getFlag(Context context) {
        // API 17 and up read Settings.Global.AUTO_TIME as an int, and older versions compare the
        // Settings.System string with "0".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The flag starts at 0 and the exception is swallowed, so a missing or unreadable
            // setting counts as automatic time being off and still shows the prompt.
            int flag = 0;
            try {
                flag = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME);
            } catch (Exception e) {
            }
            if (flag == 0) {
                getConfirmationDialog(context).show();
            }
        } else {
            // On this branch, only the exact string "0" shows the prompt.
            if (Settings.System.getString(context.getContentResolver(), Settings.System.AUTO_TIME).contentEquals("0")) {
                getConfirmationDialog(context).show();
            }
        }
    }

    /**
     * Builds a prompt that cannot be cancelled, stores it in alertDialog and returns it, and the
     * caller must call show. Back cannot dismiss it, so the user leaves only through one of its
     * two buttons.
     */
    private AlertDialog getConfirmationDialog(Context context) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setCancelable(false);

        alert.setTitle(context.getResources().getString(R.string.app_name));
        alert.setMessage("Please sync date/time");
        alert.setPositiveButton("Sync Now", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {

                arg0.dismiss();
                Intent dialogIntent = new Intent(android.provider.Settings.ACTION_DATE_SETTINGS);
                // Request code 7878 tags the result when the date settings screen returns to this
                // activity.
                startActivityForResult(dialogIntent, 7878);
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
                // Cancel closes the whole activity, not just the dialog, so the screen cannot be
                // used while automatic time is off.
                finish();
            }
        });

        alertDialog = alert.create();
        return alertDialog;
    }
}

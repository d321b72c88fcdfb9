/*
 * Builds per-unit land-area input rows and keeps a converted running total in the main land-area
 * field. It also runs the background network tasks that re-fetch the farmer or submit a caste
 * category. setLandInputFields reads the units of measure for a commodity from the local database
 * and inflates one row per unit. Each row's watcher writes its converted value into a shared list,
 * and the value computed from that list is shown in edtLandArea. performUpdateFarmer checks
 * connectivity and starts a FetchFarmerTask; on error 915 it resets the business socket and
 * retries once through a RouteTask, and a transCode of 9058 finishes the activity with result
 * 9423. castCategory sends six positional values and, on transCode 9063 and confirmation, writes
 * the chosen category back to the local farmer record.
 */
package com.fenvivio.ump.pc.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationSettingsResult;
import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.exceptions.FarmerAlreadyExistsException;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelCastDetails;
import com.fenvivio.ump.pc.models.ModelCategory;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelFarmerRegistrationResponse;
import com.fenvivio.ump.pc.models.ModelUOM;
import com.fenvivio.ump.pc.tasks.FetchFarmerTask;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.tasks.sms.CastCategoryDetailsTask;
import com.fenvivio.ump.pc.utils.DecimalFilter;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import java.util.ArrayList;

/**
 * Holds the screen state shared by the land-area rows and the network callbacks. mode decides
 * whether rows are editable, and idProofNo and idProofType identify the farmer for both fetch
 * paths.
 */
public class FarmerLandModifyDetailsActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ResultCallback<LocationSettingsResult>, LocationListener {

    /**
     * Display names for the category picker. loadFarmerCategory appends to this list and never
     * clears it, so each call adds another full set after the "-Select-" placeholder.
     */
    private final ArrayList<String> farmerCategoryNameList = new ArrayList<String>();
    private ImageButton btnSync;
    private ArrayList<ModelCategory> farmerCategoryList;
    private TableRow tblUOM;
    /**
     * Set to true only after a successful caste-category submission has been confirmed and the
     * local farmer record update has been attempted.
     */
    private boolean categoryFlag;
    /**
     * Dismissed at the end of castCategory's success path, so it must already be assigned before
     * that confirmation can run.
     */
    private AlertDialog alertDialog1;
    /**
     * Holds the total land area. setLandInputFields makes it non-focusable when unit rows exist,
     * and each row's watcher overwrites its text with the recomputed total.
     */
    private EditText edtLandArea;
    private String idProofNo;
    private String idProofType;
    private String farmerId;
    private AppPreferences pref;
    /**
     * When mode equals 9398, every unit row is disabled and the sync button is hidden; any other
     * value enables rows and shows the button.
     */
    private int mode;

    /**
     * Rebuilds the unit rows for a commodity. A null list from the database hides the whole unit
     * table, while an empty list keeps the table visible but hides the row container. Each row
     * stores its entry multiplied by that unit's conversion factor.
     */
    private void setLandInputFields(final String commodityCode, String unit) {
        // A single DecimalFilter instance is shared as the input filter of every row.
        DecimalFilter filter = new DecimalFilter();
        // Holds one string per row, indexed by row position and seeded with "0". Every row's
        // watcher captures this same list, so one edit recomputes the total from all rows.
        ArrayList<String> landAreaVals = new ArrayList<String>();
        final ArrayList<ModelUOM> UOMList = DatabaseUtils.getUOMList(FarmerLandModifyDetailsActivity.this, commodityCode,
                unit);
        if (UOMList != null) {
            tblUOM.setVisibility(View.VISIBLE);
            LinearLayout linearLayout = (LinearLayout) findViewById(
                    R.id.layout_farmer_modify_additional_info_UOM);
            // Clears earlier rows so that calling this again replaces the rows instead of stacking
            // them; landAreaVals is also new on each call, so old values are dropped.
            linearLayout.removeAllViews();
            linearLayout.setVisibility(View.VISIBLE);
            if (UOMList != null && UOMList.size() > 0) {
                // With the total field non-focusable, the rows' watchers are the only path shown
                // here that change it.
                edtLandArea.setFocusable(false);
                for (int i = 0; i < UOMList.size(); i++) {
                    landAreaVals.add("0");
                    final ModelUOM modelUOMList = UOMList.get(i);
                    // The conversion factor is looked up once per row and captured by that row's
                    // watcher, so later lookups are not repeated while typing.
                    final double factor = DatabaseUtils.getUOMConversionFactorFromKey(
                            FarmerLandModifyDetailsActivity.this, modelUOMList.getUom());
                    LayoutInflater inflater = LayoutInflater.from(FarmerLandModifyDetailsActivity.this);
                    // The row is inflated without a parent and attached to the container at the
                    // end of the loop iteration.
                    final View layout = inflater.inflate(R.layout.layout_farmer_land_uom_dialog_view, null);
                    // The row id equals its index in landAreaVals, and the watcher reads it back
                    // to find which entry to replace. The ids run from 0 to n-1 within this
                    // container.
                    layout.setId(i);
                    // This local EditText shadows the edtLandArea field. The watcher reads the
                    // row's own text from it and writes the total to the field through the
                    // qualified outer reference.
                    final EditText edtLandArea = (EditText) layout
                            .findViewById(R.id.layout_farmer_additional_info_edt_land_area);
                    edtLandArea.setFilters(new InputFilter[]{filter});
                    final TextView txtUOM = (TextView) layout
                            .findViewById(R.id.layout_farmer_additional_info_txt_land_uom);
                    txtUOM.setText(modelUOMList.getUom());
                    edtLandArea.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void afterTextChanged(Editable s) {
                            // The row's view id is its index in landAreaVals; replace that entry with the converted value
                            int pos = layout.getId();
                            String val = edtLandArea.getText().toString();
                            double landAreaInKG;
                            if (!TextUtils.isEmpty(val)) {
                                // A value ending in a dot, such as "12.", counts as 0.0 until
                                // another digit is typed, so a partial entry does not change the
                                // total.
                                if (!val.endsWith(".")) {
                                    // Converts the entry by multiplication. For example, "2.5" in
                                    // a row whose factor is 4.0 stores "10.0" at that row's index.
                                    landAreaInKG = Double.parseDouble(edtLandArea.getText().toString())
                                            * factor;
                                    // Inserting at pos and then removing pos+1 replaces the entry
                                    // in place, so the list size always stays equal to the row
                                    // count.
                                    landAreaVals.add(pos, "" + landAreaInKG);
                                    landAreaVals.remove(pos + 1);
                                } else {
                                    landAreaVals.add(pos, "" + 0.0);
                                    landAreaVals.remove(pos + 1);
                                }
                            } else {
                                // An emptied row resets its entry to 0.0 rather than removing it,
                                // which keeps the indexes aligned with the row ids.
                                landAreaVals.add(pos, "" + 0.0);
                                landAreaVals.remove(pos + 1);
                            }
                            if (landAreaVals != null) {
                                // The total is rebuilt from the whole list on every edit, not
                                // adjusted by a difference, so rows can be edited in any order.
                                String total = Utils.getUomTotal(landAreaVals) + "";
                                FarmerLandModifyDetailsActivity.this.edtLandArea.setText(total);
                            }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }
                    });
                    // The mode check is repeated for each row. The sync button gets the same
                    // visibility on every pass, so the last row's setting matches the first.
                    if (mode == 9398) {
                        edtLandArea.setEnabled(false);
                        btnSync.setVisibility(View.INVISIBLE);
                    } else {
                        edtLandArea.setEnabled(true);
                        btnSync.setVisibility(View.VISIBLE);
                    }
                    linearLayout.addView(layout);
                }
            } else {
                linearLayout.setVisibility(View.GONE);
            }
            linearLayout.invalidate();
        } else {
            // Reached only when the database returns no list at all.
            tblUOM.setVisibility(View.GONE);
        }
    }

    /**
     * Checks the network before starting any task. When offline, only a dialog is shown and no
     * request is made.
     */
    public void performUpdateFarmer() {
        if (Utils.isNetworkAvailable(this)) {
            executeUpdateFarmerDetails();
        } else {
            DialogUtils.getSimpleDialog(this, R.string.str_farm_reg_en_lbl_modify_bank_details,
                    R.string.app_err_network_unavailable).show();
        }
    }

    public void executeUpdateFarmerDetails() {
        // Looks the farmer up by ID proof number and type, runs on the thread pool with a single
        // empty-string argument, and reports back through this callback.
        new FetchFarmerTask(this, idProofNo, idProofType, new RequestCallback() {
            // Each callback instance owns its dialog. It is non-cancelable, so the user waits
            // until onComplete or onError dismisses it.
            final ProgressDialog progressDialog = new ProgressDialog(FarmerLandModifyDetailsActivity.this);

            @Override
            public void onStart() {
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Updating Farmer...");
                progressDialog.show();
            }

            @Override
            public void onComplete(Object result) {
                if (result != null) {
                    ModelFarmerRegistrationResponse response = (ModelFarmerRegistrationResponse) result;
                    // Only transCode 9058 finishes the activity. Any other code, or a null result,
                    // just dismisses the dialog and leaves the screen open.
                    if (response.getTransCode() == 9058) {
                        updateFarmerAndFinish();
                    }
                }
                // Still dismissed after updateFarmerAndFinish, because finish does not close a
                // dialog the callback opened.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onProgress(int progress, int total) {

            }

            @Override
            public void onError(int errorCode, String message) {
                // Error 915 resets the business socket and retries once through
                // executeRouteForFetchFarmer. This dialog is closed below, and the retry's fetch
                // callback shows its own.
                if (errorCode == 915) {
                    NetworkUtils.resetBusinessSocket();
                    executeRouteForFetchFarmer(idProofNo, idProofType);
                } else if (errorCode == 542) {
                    DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.app_name,
                            message + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean flag) {
                                    Utils.logoutFromApplication(FarmerLandModifyDetailsActivity.this);
                                }
                            }).show();
                } else if (!TextUtils.isEmpty(message)) {
                    DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.farm_reg_title, message)
                            .show();
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /**
     * Builds a fresh FetchFarmerTask but does not start it; the RouteTask receives it and runs on
     * the serial executor. This fetch callback has no 915 branch, so a 915 here is not retried
     * again.
     */
    public void executeRouteForFetchFarmer(String idProofNo1, String idProofType1) {
        final FetchFarmerTask task = new FetchFarmerTask(this, idProofNo1, idProofType1, new RequestCallback() {
            final ProgressDialog progressDialog = new ProgressDialog(FarmerLandModifyDetailsActivity.this);

            @Override
            public void onStart() {
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Updating Farmer...");
                progressDialog.show();
            }

            @Override
            public void onComplete(Object result) {
                if (result != null) {
                    ModelFarmerRegistrationResponse response = (ModelFarmerRegistrationResponse) result;
                    if (response.getTransCode() == 9058) {
                        updateFarmerAndFinish();
                    }
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onProgress(int progress, int total) {

            }

            @Override
            public void onError(int errorCode, String message) {
                if (errorCode == 542) {
                    DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.app_name,
                            message + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean flag) {
                                    Utils.logoutFromApplication(FarmerLandModifyDetailsActivity.this);
                                }
                            }).show();
                } else if (!TextUtils.isEmpty(message)) {
                    DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.farm_reg_title, message)
                            .show();
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        // The RouteTask reports only its own failures. Its onComplete is empty, so a successful
        // route ends in the wrapped fetch task's callback.
        RouteTask routeTask = new RouteTask(this, null, new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress, int total) {

            }

            @Override
            public void onError(int errorCode, String message) {
                try {
                    if (errorCode == 542) {
                        DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.app_name,
                                message + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                                    @Override
                                    public void onConfirmed(boolean confirmed) {
                                        // Unlike the other 542 handlers, this one logs out only
                                        // when the dialog returns true.
                                        if (confirmed) {
                                            Utils.logoutFromApplication(FarmerLandModifyDetailsActivity.this);
                                        }
                                    }
                                }).show();
                    } else if (!TextUtils.isEmpty(message.trim())) {
                        DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.farm_reg_title, message)
                                .show();
                    } else {
                        DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.farm_reg_title,
                                getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete(Object value) {

            }
        }, task, new Void[0]);
        routeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
    }

    /**
     * Sends result code 9423 with no data to the caller before closing the activity.
     */
    private void updateFarmerAndFinish() {
        setResult(9423, null);
        finish();
    }

    /**
     * Requires pref to be set, since the instance ID selects the categories. Names are appended
     * first and the placeholder is then put at index 0, so picker position k maps to
     * farmerCategoryList entry k-1.
     */
    private void loadFarmerCategory() {
        farmerCategoryList = DatabaseUtils.getFarmerCategory(this, pref.getInstanceID());
        for (int i = 0; i < farmerCategoryList.size(); i++) {
            farmerCategoryNameList.add(farmerCategoryList.get(i).getCategoryName());
        }
        farmerCategoryNameList.add(0, "-Select-");
    }

    /**
     * Submits a caste category for the farmer. The task receives the arguments as one list whose
     * order (farmer ID, category code, commodity, crop season, proof type, proof number) must
     * match what it expects. Errors 915 and -9999 trigger an automatic routed retry, and -45632
     * offers a manual one.
     */
    public void castCategory(final String farmerID, final String categoryCode, final String commodityCode, final String cropSeason, final String ProofType, final String ProofNo) {
        ArrayList<String> values = new ArrayList<String>();
        values.add(farmerID);
        values.add(categoryCode);
        values.add(commodityCode);
        values.add(cropSeason);
        values.add(ProofType);
        values.add(ProofNo);
        CastCategoryDetailsTask castCategoryDetailsTask = new CastCategoryDetailsTask(FarmerLandModifyDetailsActivity.this, new RequestCallback() {
            final ProgressDialog progressDialog = new ProgressDialog(FarmerLandModifyDetailsActivity.this);

            @Override
            public void onStart() {
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please Wait...");
                progressDialog.show();
            }

            @Override
            public void onProgress(int progress, int total) {
            }

            @Override
            public void onError(int errorCode, String message) {
                // For 915 or -9999, the socket is reset and the routed retry runs only if a
                // network is available; otherwise a network-unavailable dialog is shown.
                if (errorCode == 915 || errorCode == -9999) {
                    NetworkUtils.resetBusinessSocket();
                    if (Utils.isNetworkAvailable(FarmerLandModifyDetailsActivity.this)) {
                        executeRouteCastCategory(farmerID, categoryCode, commodityCode, cropSeason, ProofType, ProofNo);
                    } else {
                        DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.str_farmer_land_details_en_lbl_land_details,
                                R.string.app_err_network_unavailable).show();
                    }
                } else if (errorCode == 542) {
                    DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.app_name, message
                            + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean flag) {
                            Utils.logoutFromApplication(FarmerLandModifyDetailsActivity.this);
                        }
                    }).show();
                } else if (errorCode == -45632) {
                    DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.str_create_gate_entry_en_lot_collection_title,
                            message, "Retry", new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean flag) {
                                    if (flag) {
                                        NetworkUtils.resetBusinessSocket();
                                        if (Utils.isNetworkAvailable(FarmerLandModifyDetailsActivity.this)) {
                                            executeRouteCastCategory(farmerID, categoryCode, commodityCode, cropSeason, ProofType, ProofNo);
                                        } else {
                                            DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.str_farmer_land_details_en_title,
                                                    R.string.app_err_network_unavailable).show();
                                        }
                                    }
                                }
                            }).show();
                } else {
                    DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this,
                            R.string.str_farmer_land_details_en_title, message).show();
                }
            }

            @Override
            public void onComplete(Object result) {
                // Dismisses the progress dialog before any result handling, so it closes even when
                // the result is null or the transcode does not match.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (result != null) {
                    ModelCastDetails commitResponse = (ModelCastDetails) result;
                    // Only transcode 9063 leads to the success dialog and local update. Other
                    // codes end silently after the dialog is dismissed.
                    if (commitResponse.getTranscode() == 9063) {

                        DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.str_farmer_land_details_en_title,
                                "Cast category added sucessfully", new AlertDialogListener() {
                                    @Override
                                    public void onConfirmed(boolean flag) {
                                        if (flag) {
                                            ModelCategory modelCategory;
                                            String code = "";
                                            String categoryName = "";
                                            // A blank category code skips the lookup and leaves
                                            // both the code and the name as empty strings in the
                                            // local update.
                                            if (!TextUtils.isEmpty(categoryCode)) {
                                                modelCategory = DatabaseUtils.getFarmerCategory(FarmerLandModifyDetailsActivity.this, pref.getInstanceID(), categoryCode);
                                                // The lookup result is used only when both its code
                                                // and name are non-null; otherwise the empty
                                                // defaults are kept.
                                                if (modelCategory.getCategoryCode() != null && modelCategory.getCategoryName() != null) {
                                                    code = modelCategory.getCategoryCode();
                                                    categoryName = modelCategory.getCategoryName();
                                                }
                                            }
                                            // Only the category and ID proof fields are set on
                                            // this model. The record is keyed by the activity's
                                            // farmerId field, not the farmerID argument sent to
                                            // the server.
                                            ModelFarmerRegistration modelFarmerRegistration = new ModelFarmerRegistration();
                                            modelFarmerRegistration.setCategoryCode(code);
                                            modelFarmerRegistration.setCategoryName(categoryName);
                                            modelFarmerRegistration.setIdProofType(ProofType);
                                            modelFarmerRegistration.setIdProofNumber(ProofNo);
                                            try {
                                                DatabaseUtils.updateFarmerDetails(FarmerLandModifyDetailsActivity.this, modelFarmerRegistration, farmerId);
                                            } catch (FarmerAlreadyExistsException e) {
                                                e.printStackTrace();
                                            }
                                            categoryFlag = true;
                                            if (alertDialog1.isShowing()) {
                                                alertDialog1.dismiss();
                                            }
                                        }
                                    }
                                }).show();
                    }
                }
            }
        });
        // The whole value list goes to the task as its single execute argument on the thread pool.
        castCategoryDetailsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, values);
    }

}

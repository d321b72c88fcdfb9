/*
 * Shows the land records fetched for one farmer and saves the rows the user checks to the local
 * database. onCreate reads the caller's extras into a ModelFetchLandDetails request. When a
 * network is available, it then runs FetchLandDetailsTask on the thread pool behind a progress
 * dialog, and the result replaces modelLandDetailsList and feeds the RecyclerView adapter. If the
 * fetch fails because the user is not logged in or the server is down, the socket is reset and the
 * same request is handed to a RouteTask with a second fetch task. Pressing Add stamps each checked
 * row with a serial number, the farmer ID, state and ID-proof values, then writes it through
 * DatabaseUtils and closes the screen.
 */
package com.fenvivio.ump.pc.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.adapters.ViewLandListAdapter;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelFetchLandDetails;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.tasks.FetchLandDetailsTask;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class LandDetailActivity extends AppCompatActivity {

    private Context mContext;
    /**
     * Rows shown in the list and read by the Add handler; each successful fetch replaces the whole
     * list rather than appending to it.
     */
    private List<ModelLandDetails> modelLandDetailsList = new ArrayList<>();
    /**
     * Request built by handleIntent from the extras; it stays null when the intent has no extras,
     * and that null is what the fetch tasks then receive.
     */
    ModelFetchLandDetails modelFetchLandDetails;
    private String docType;
    /**
     * Unhashed document number; only its last six characters are stored with a saved row.
     */
    private String IdNo;
    private String IdProofType;
    /**
     * May be null from the intent; the Add handler turns null or empty into "" before the database
     * lookup.
     */
    private String HashedIdNo;
    private String MobileNo;
    private String Commodity;
    private String seasonId;

    RecyclerView layout_land_detail_list;

    AppPreferences preferences;
    Button btnAdd;
    /**
     * Farmer ID from the FARMER_ID extra; it overwrites the farmer ID on every fetched row and
     * again on every saved row.
     */
    String farmerTacId;
    String district_name;
    String mandal_name;
    String village_name;
    String survey_no;
    String khata_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_land_details);


        mContext = this;
        preferences = new AppPreferences(this);
        layout_land_detail_list = findViewById(R.id.layout_land_detail_list);
        btnAdd = findViewById(R.id.btn_add);
        setupActionBar();

        // Must run before the fetch, since it builds the request model and sets the ID values the
        // Add handler uses.
        handleIntent(getIntent());

        mContext = this;
        layout_land_detail_list = findViewById(R.id.layout_land_detail_list);

        // The list is empty until a fetch completes, so pressing Add before then saves nothing and
        // does not close the screen.
        modelLandDetailsList = new ArrayList<>();

        performFetchLAndDetailsTask();

        // Each checked row is saved in turn; finish() only requests that the activity close, so
        // the loop carries on and later checked rows are still written.
        btnAdd.setOnClickListener(mView -> {

            for (int i = 0; i < modelLandDetailsList.size(); i++) {
                if (modelLandDetailsList.get(i).getIsChecked()) {

                    try {

                        if (TextUtils.isEmpty(HashedIdNo)) {
                            HashedIdNo = "";
                        }

                        // Next serial number for this ID-proof type, hashed ID and farmer: if the
                        // last stored serial is 3, this row gets 4. The farmer ID read here is the
                        // one onComplete already set from farmerTacId.
                        int serialNumber = DatabaseUtils.getLastFarmerLandSerialNumber(this, IdProofType, HashedIdNo, modelLandDetailsList.get(i).getFarmerId()) + 1;
                        modelLandDetailsList.get(i).setLandRecordSerialNumber(serialNumber);
                        modelLandDetailsList.get(i).setiDProofType(IdProofType);
                        modelLandDetailsList.get(i).setState(preferences.getStateCode());
                        modelLandDetailsList.get(i).setFarmerId(farmerTacId);

                        if (TextUtils.isEmpty(HashedIdNo)) {
                            modelLandDetailsList.get(i).setIDProofNo("");
                        } else {
                            modelLandDetailsList.get(i).setIDProofNo(HashedIdNo);
                        }

                        modelLandDetailsList.get(i).setOwnerDocType(IdProofType);
                        if (TextUtils.isEmpty(IdNo)) {
                            modelLandDetailsList.get(i).setOwnerDocNo("");
                        } else {
                            // Keeps the last six characters, so "123456789012" becomes "789012"; a
                            // number shorter than six characters makes substring throw, and the
                            // catch below turns that into the error dialog.
                            modelLandDetailsList.get(i).setOwnerDocNo(IdNo.substring(IdNo.length() - 6));
                        }

                        modelLandDetailsList.get(i).setImageMadnetory(false);

                        DatabaseUtils.insertOrUpdateFarmerLandDetails(this, modelLandDetailsList.get(i));
                        finish();
                    } catch (Exception e) {
                        // Any failure in the lookup, the substring or the write lands here; this
                        // row is not saved, the screen stays open, and the loop moves on to the
                        // next checked row.
                        DialogUtils.getSimpleDialog(this, R.string.app_name, "Unable to save land details").show();
                    }
                }
            }
        });

    }

    //************************************************************************************
    // TASK EXECUTION
    //************************************************************************************

    private void performFetchLAndDetailsTask() {
        // Without a network, only a dialog is shown and the list stays empty.
        if (Utils.isNetworkAvailable(this)) {
            // Passes the request built by handleIntent; a null model is passed as is.
            executeFetchLandDetailsTask(modelFetchLandDetails);
        } else {
            DialogUtils.getSimpleDialog(this, R.string.app_name,R.string.app_err_network_unavailable).show();
        }
    }

    private void executeFetchLandDetailsTask(ModelFetchLandDetails modelFetchLandDetails) {
        // The callback shows a modal progress dialog on start and dismisses it on both completion
        // and error, so the user cannot interact until the task reports back.
        FetchLandDetailsTask fetchLandDetailsTask = new FetchLandDetailsTask(this, new RequestCallback() {
            ProgressDialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(LandDetailActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
            }

            @Override
            public void onProgress(int progress, int max) {
            }

            @Override
            public void onComplete(Object result) {
                if(progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                // The result is taken as a list of ModelLandDetails and replaces the field, so the
                // Add handler works on exactly the rows now displayed.
                modelLandDetailsList = (ArrayList<ModelLandDetails>) result;
                for (ModelLandDetails modelLandDetails : modelLandDetailsList) {
                    // Every row is tagged with the farmer ID from the intent, whatever ID the
                    // server returned.
                    modelLandDetails.setFarmerId(farmerTacId);
                }

                performSetAdapter(modelLandDetailsList);

                 DialogUtils.getSimpleDialog(LandDetailActivity.this, R.string.app_name,"Land Details Fetched SuccessFully!!").show();
            }

            @Override
            public void onError(int errorCode, String error) {
                switch(errorCode)
                {
                    // Session or server failures reset the business socket and retry through
                    // RouteTask instead of this direct path; that retry shows no progress dialog.
                    case Constants.ErrorCode.USER_NOT_LOGGED_IN:
                    case Constants.TransCodes.TC_ERROR_SERVER_DOWN:
                        NetworkUtils.resetBusinessSocket();
                        fetchLandDetailsRouteTask(modelFetchLandDetails);
                        break;
                    // For code 542 the message is shown with a logout notice, and the listener
                    // logs out without checking isPositiveCallBack.
                    case 542:
                        DialogUtils.getSimpleDialog(LandDetailActivity.this, R.string.app_name, error + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean isPositiveCallBack) {
                                Utils.logoutFromApplication(LandDetailActivity.this);
                            }
                        }).show();
                        break;
                    case Constants.ErrorCode.INCORRECT_RESPONSE:
                        // Retry resets the socket and repeats this direct fetch, with its progress
                        // dialog, only if the user confirms and a network is available.
                        DialogUtils.getSimpleDialog(LandDetailActivity.this, R.string.app_name, error, "Retry", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean isPositiveCallBack) {
                                if (isPositiveCallBack) {
                                    NetworkUtils.resetBusinessSocket();
                                    if (Utils.isNetworkAvailable(LandDetailActivity.this)) {
                                        executeFetchLandDetailsTask(modelFetchLandDetails);
                                    } else {
                                        DialogUtils.getSimpleDialog(LandDetailActivity.this, R.string.app_name, "No Network Available").show();
                                    }
                                }
                            }
                        }).show();
                        break;
                    default:
                        DialogUtils.getSimpleDialog(LandDetailActivity.this, R.string.app_name, error).show();
                        break;
                }
                // Dismissed after the switch so the progress dialog is gone whichever branch ran,
                // including the hand-off to the route retry.
                if(progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });
        // Runs on the thread pool so the fetch does not wait behind tasks queued on the default
        // serial executor.
        fetchLandDetailsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, modelFetchLandDetails);
    }

    /**
     * A new adapter and layout manager are set on each call; the adapter is given the same list
     * object that the Add handler scans for checked rows.
     */
    private void performSetAdapter(List<ModelLandDetails> modelLandDetailsList) {

        ViewLandListAdapter viewLandListAdapter = new ViewLandListAdapter(mContext, modelLandDetailsList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        layout_land_detail_list.setLayoutManager(mLayoutManager);
        layout_land_detail_list.setItemAnimator(new DefaultItemAnimator());
        layout_land_detail_list.setAdapter(viewLandListAdapter);
    }

    /**
     * Fallback fetch used after a session or server error. The fetch task built here is not
     * executed directly; it is handed to RouteTask together with the request model, and its
     * callback mirrors the direct one without the progress dialog.
     */
    private void fetchLandDetailsRouteTask(ModelFetchLandDetails modelFetchLandDetails) {

        FetchLandDetailsTask mFetchLandDetailsTask = new FetchLandDetailsTask(this, new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress, int max) {

            }

            @Override
            public void onComplete(Object result) {

                modelLandDetailsList = (ArrayList<ModelLandDetails>) result;

                for (ModelLandDetails modelLandDetails : modelLandDetailsList) {
                    modelLandDetails.setFarmerId(farmerTacId);
                }

                performSetAdapter(modelLandDetailsList);

                DialogUtils.getSimpleDialog(LandDetailActivity.this, R.string.app_name,"Land Details Fetched SuccessFully!!").show();
            }

            @Override
            public void onError(int errorCode, String error) {
                switch(errorCode)
                {
                    // Retry here goes back to the direct fetch in executeFetchLandDetailsTask, not
                    // to another RouteTask.
                    case Constants.ErrorCode.INCORRECT_RESPONSE:
                        DialogUtils.getSimpleDialog(LandDetailActivity.this, R.string.app_name, error, "Retry", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean isPositiveCallBack) {
                                if (isPositiveCallBack) {
                                    NetworkUtils.resetBusinessSocket();
                                    if (Utils.isNetworkAvailable(LandDetailActivity.this)) {
                                        executeFetchLandDetailsTask(modelFetchLandDetails);
                                    } else {
                                        DialogUtils.getSimpleDialog(LandDetailActivity.this, R.string.app_name, "No Network Available").show();
                                    }
                                }
                            }
                        }).show();
                        break;
                    case 542:
                        DialogUtils.getSimpleDialog(LandDetailActivity.this, R.string.app_name, error + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean isPositiveCallBack) {
                                Utils.logoutFromApplication(LandDetailActivity.this);
                            }
                        }).show();
                        break;
                    default:
                        // Skips the dialog when the activity is already finishing, since this
                        // asynchronous result can arrive after the user has left the screen.
                        if(!isFinishing()) {
                            DialogUtils.getSimpleDialog(LandDetailActivity.this, R.string.app_name, error).show();
                        }
                        break;
                }
            }
        });

        // RouteTask's own callback ignores success and only reports errors; a 542 here logs out
        // only on the positive button, unlike the fetch callbacks.
        RouteTask mRouteTask = new RouteTask(this, null, new RequestCallback() {
            @Override
            public void onStart() {}

            @Override
            public void onProgress(int progress, int max) {}

            @Override
            public void onComplete(Object result) {}

            @Override
            public void onError(int errorCode, String error) {
                try
                {
                    if(errorCode == 542)
                    {
                        DialogUtils.getSimpleDialog(LandDetailActivity.this, R.string.app_name, error + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean isPositiveCallBack) {
                                if(isPositiveCallBack)
                                {
                                    Utils.logoutFromApplication(LandDetailActivity.this);
                                }
                            }
                        }).show();
                    }
                    else
                    {
                        DialogUtils.getSimpleDialog(LandDetailActivity.this, R.string.app_name, error).show();
                    }
                }
                catch(Exception ex)
                {

                    // A failure while building or showing the dialog is only printed, so the
                    // original error is otherwise dropped.
                    ex.printStackTrace();
                }
            }
        }, mFetchLandDetailsTask, modelFetchLandDetails);

        // Runs on the serial executor, so it queues behind any other AsyncTask using that
        // executor.
        mRouteTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    //************************************************************************************
    // HELPER METHODS
    //************************************************************************************

    private void handleIntent(Intent intent) {
        // Without extras every field stays null and no request model is created.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {

            docType = bundle.getString("DOC_TYPE");
            IdNo = bundle.getString("ID_NO");
            HashedIdNo = bundle.getString("HASHED_ID_NO");
            IdProofType = bundle.getString("ID_PROOF_TYPE");
            MobileNo = bundle.getString("MOBILE_NO");
            Commodity = bundle.getString("COMMODITY");
            seasonId = bundle.getString("season_id");
            farmerTacId = bundle.getString("FARMER_ID");

            district_name = bundle.getString("district_name");
            mandal_name = bundle.getString("mandal_name");
            village_name = bundle.getString("village_name");
            survey_no = bundle.getString("survey_no");
            khata_no = bundle.getString("khata_no");

            // The request carries the unhashed document number; the hashed one is used only when
            // saving rows.
            modelFetchLandDetails = new ModelFetchLandDetails();
            modelFetchLandDetails.setDocumentType(docType);
            modelFetchLandDetails.setFarmerTacId(farmerTacId);
            modelFetchLandDetails.setDocumentNumber(IdNo);
            modelFetchLandDetails.setMobileNumber(MobileNo);
            modelFetchLandDetails.setCommodity(Commodity);
            modelFetchLandDetails.setSeasonId(seasonId);
            // Location filters are set only when present, so an absent or empty extra leaves the
            // model's default untouched rather than sending an empty string.
            if (!TextUtils.isEmpty(district_name)) {
                modelFetchLandDetails.setDistrictName(district_name);
            }

            if (!TextUtils.isEmpty(mandal_name)) {
                modelFetchLandDetails.setMandalName(mandal_name);
            }

            if (!TextUtils.isEmpty(village_name)) {
                modelFetchLandDetails.setVillageName(village_name);
            }

            if (!TextUtils.isEmpty(survey_no)) {
                modelFetchLandDetails.setSurveyNumber(survey_no);
            }

            if (!TextUtils.isEmpty(khata_no)) {
                modelFetchLandDetails.setKhata_no(khata_no);
            }

        }
    }

    private void setupActionBar() {
        //Setup Action Bar
        Toolbar toolbar = findViewById(R.id.toolbar_land_details);
        setSupportActionBar(toolbar);
        // The custom title bar replaces the default title; setting DISPLAY_SHOW_CUSTOM alone
        // clears the other display options until setDisplayShowHomeEnabled turns the home option
        // back on.
        getSupportActionBar().setCustomView(R.layout.layout_settings_title_bar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        TextView screenTitle = getSupportActionBar().getCustomView().findViewById(R.id.layout_settings_title_bar_txt_title);
        screenTitle.setText("Land Details");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_theme_color)));
    }

    /**
     * Empty override; pointer capture changes are ignored.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

}

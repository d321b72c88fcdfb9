/*
 * Runs a farmer's land-details screen. Land rows load from the local database with their total
 * area, and a tap opens the add, edit, modify or fetch screen for a row. Submit pushes unsynced
 * data to the server in order: farmer registration or modification, then bank details, then land
 * rows, then, for some document flags, images. Each server step is a task with a RequestCallback.
 * Logged-out or server-down codes usually reset the socket and hand a fresh task to a RouteTask,
 * incorrect-response codes offer Retry, and code 542 leads to a logout dialog. Callbacks share and
 * overwrite _farmerId, _landDetails, _mode and msgToDisplay.
 */
package com.fenvivio.ump.pc.activities;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.adapters.FarmerLandDetailsListAdapter;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.listeners.sms.OnSMSReceiveListener;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelBankDetails;
import com.fenvivio.ump.pc.models.ModelEcropDetails;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelFarmerRegistrationResponse;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.tasks.FetchFarmerTask;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;

import java.util.ArrayList;
import android.app.Dialog;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import com.fenvivio.ump.pc.models.ModelCommodityGroup;
import com.fenvivio.ump.pc.models.ModelDistrictMandal;
import com.fenvivio.ump.pc.security.AdharAuthentication;
import com.fenvivio.ump.pc.listeners.sms.OnSMSTaskListener;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.tasks.SyncFarmBankDetailsTask;
import com.fenvivio.ump.pc.tasks.UploadImagesTask;
import com.fenvivio.ump.pc.tasks.sms.FarmerBankDetailsSMSTask;
import java.util.Iterator;
import com.fenvivio.ump.pc.tasks.SyncFarmLandDetailsTask;
import java.util.HashMap;
import com.fenvivio.ump.pc.tasks.sms.FarmerLandDetailsSMSTask;
import java.util.Set;
import android.graphics.drawable.ColorDrawable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import com.fenvivio.ump.pc.tasks.SyncFarmRegDataTask;
import com.fenvivio.ump.pc.tasks.sms.FarmerRegistrationSMSTask;
import com.fenvivio.ump.pc.exceptions.FarmerAlreadyExistsException;
import com.fenvivio.ump.pc.tasks.DeleteLandDetailsTask;
import com.fenvivio.ump.pc.tasks.ModifyFarmerDetailsTask;
import com.fenvivio.ump.pc.tasks.SendImageFileDetailsTask;
import android.content.Context;
import com.fenvivio.ump.pc.tasks.FetchTalukaTask;
import com.fenvivio.ump.pc.tasks.FetchVillageTask;

/**
 * Screen that lists one farmer's land rows, shows their total acreage and pushes the farmer's
 * registration and land data to the server. It implements OnSMSReceiveListener so an SMS reply can
 * change the edit mode.
 * It also deletes land records locally and remotely, refreshes the
 * land list, and saves farmer modifications before syncing land details.
 * For fetching a farmer's land details it collects commodity, season, location and
 * identifiers in a dialog and hands them to LandDetailActivity.
 */
@SuppressWarnings("ALL")
public class FarmerLandDetailsActivity extends AppCompatActivity implements OnSMSReceiveListener {

    // UI Elements
    private TextView txtSurveKhata, txtLandArea, txtLandType, txtStatus, txt_doc_type, txtTotalAcreage, txtTotalArea;
    /**
     * The fetch-land dialog's input fields. showFetchLandDialog reassigns them each time it builds
     * a new dialog, so they always point at the views of the most recent dialog. isValid and the
     * dialog's submit button read them, so they must not be used before the dialog has been shown
     * at least once.
     */
    private EditText  edt_khata_no, edt_survey_no,  edtIdNo, edtMobileNo, edtState;
    /**
     * Spinners of the fetch-land dialog, rebound on every showFetchLandDialog call. Each list
     * behind them keeps "-Select-" at index 0, so position 0 always means nothing chosen. The
     * listeners and isValid depend on that rule.
     */
    private Spinner spn_district, spn_village, spn_mandal, spnCommodity, spnSeasonId,spnDocType;
    /**
     * btnAdd is always visible. btnFetch shows only when getIsFetchLand is true; init sets this
     * once, so a change to the preference takes effect only when the screen is recreated.
     */
    private Button btnAdd,btnFetch;
    /**
     * btnPendingLand is bound in setupActionBar, not in init. Its visibility follows whether the
     * database has pending land rows for _farmerId, and refreshAdapter rechecks this on every
     * reload.
     */
    private ImageButton btnCancel, btnSubmit,btnPendingLand;
    private ListView listLandDetails;
    /**
     * The row holding the total-acreage text. init hides it when getFarmerAgeVisibilityFlag is
     * false, although getLandDetails still fills txtTotalAcreage behind it.
     */
    private LinearLayout linearLayoutTotalAcrage;

    //Data Field
    private int _mode;
    /**
     * Filled from intent extras in handleIntent. _farmerId starts as the "_ftacid" extra and is
     * overwritten when a registration sync reports success or an already-registered status. Every
     * later database query, land row stamp and image lookup uses the current value.
     */
    private String _state, _district, _id, _farmerId, _idProofType, _idProofNumber;
    /**
     * Set only by the season spinner, and only when both commodity and season are past "-Select-".
     * isValid reads its e-crop flags to decide whether a fetch is allowed for that commodity and
     * season.
     */
    private ModelEcropDetails ecropDetails;
    /**
     * Success text built with farm_reg_msg_registered_en after a registration or modification
     * succeeds. The land-sync result dialogs put it first when isFarmRegDone is true. It stays
     * empty until one of those succeeds.
     */
    private String msgToDisplay = "";

    /**
     * A new adapter is built on every refreshAdapter call. List taps read rows through it, and
     * onResume runs refreshAdapter before the user can tap the list.
     */
    private FarmerLandDetailsListAdapter adapter = null;
    // Containers
    private ArrayList<ModelLandDetails> _landDetails;
    /**
     * Whether the database holds pending land rows for _farmerId. setupActionBar and
     * refreshAdapter recompute it, and it only drives btnPendingLand visibility.
     */
    private boolean IsLandDetials = false;

    /**
     * Both are read at the end of onCreate. farm_reg_msg_registered_en is a format string filled
     * with first name and farmer id. The other is shown when a land sync is handed an empty list.
     */
    private String farm_reg_msg_registered_en, str_farmer_all_land_record_sent;
    /**
     * Created in onCreate before handleIntent and init, because init reads it for button
     * visibility, the acreage row and the label language.
     */
    private AppPreferences preferences;

    /**
     * The dialog's id-number row, hidden by the doc-type listener for any doc type other than the
     * two it handles.
     */
    private LinearLayout linear_doc_type;
    /**
     * The custom title-bar text view. setupActionBar assigns it before init, so
     * setupDataLanguageSpecific can relabel it; calling init first would dereference null.
     */
    private TextView titleTextView;

    private String orignal_id;

    /**
     * Checks the local pending-land flag for _farmerId first, so no server fetch is made when
     * there is nothing pending. Without a network it only writes a log line, with no dialog and no
     * SMS path.
     */
    private void performFetchFarmerIfPendingLandRecordExist() {
        // A pending-land check by farmer id. While _farmerId is empty, the answer depends on how
        // DatabaseUtils treats an empty id.
        if (DatabaseUtils.isPendingLandDetails(this, _farmerId)) {
            if (Utils.isNetworkAvailable(this)) {
                executeFetchFarmersTask();
            } else {
                Logger.log("No internet Available");
            }
        }
    }

    /**
     * Fetches the farmer from the server by ID proof number and type, behind a non-cancelable
     * progress dialog. On success it only logs the farmer ids of the first land row and the first
     * pending row. Errors follow the usual pattern: a logged-out session is rerouted, 542 leads to
     * logout, and other text is shown.
     */
    private void executeFetchFarmersTask() {
        // The callback below holds the dialog state for this one request. Every call to this
        // method creates its own task and dialog.
        FetchFarmerTask fetchPendingLandDetailsTask = new FetchFarmerTask(this, _idProofNumber, _idProofType,
                new RequestCallback() {
                    // Kept in the callback object so onComplete and onError can dismiss the same
                    // dialog that onStart created.
                    ProgressDialog progressDialog;

                    @Override
                    public void onStart() {
                        progressDialog = new ProgressDialog(FarmerLandDetailsActivity.this);
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage("Fetching Land Details....!!");
                        progressDialog.show();
                    }

                    @Override
                    public void onComplete(Object result) {

                        // Dismissed before the result is examined, so the screen is released even
                        // when the response cannot be read.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        // A null result ends the method silently. Otherwise it must be a
                        // ModelFarmerRegistrationResponse, or the cast throws.
                        if (result != null) {
                            ModelFarmerRegistrationResponse response = (ModelFarmerRegistrationResponse) result;
                            // Only transaction code 9058 with a farmer object is examined further;
                            // any other code is ignored here.
                            if (response.getTransCode() == 9058
                                    && response.getFarmerObject() != null) {

                                // get(0) on both lists throws if either list is empty or null. The
                                // catch turns that into a log line, so a farmer with no pending
                                // rows does not crash the screen.
                                try {
                                    Logger.log(response.getLandDetails().get(0).getFarmerId() + "\n" + response.getPendingLandDetails().get(0).getFarmerId());
                                } catch (Exception e) {
                                    Logger.log(e.toString());
                                }
                            }
                        }
                    }

                    @Override
                    public void onProgress(int eventId, int progress) {

                    }

                    @Override
                    public void onError(int errorInfo, String errorInDetails) {

                        // A logged-out session resets the business socket and repeats the fetch
                        // through a RouteTask instead of showing an error to the user.
                        if (errorInfo == Constants.ErrorCode.USER_NOT_LOGGED_IN) {
                            NetworkUtils.resetBusinessSocket();
                            executeRouteForFetchFarmer();
                        } else if (errorInfo == (542)) {
                            String str = "";
                            // Guards against the server sending the word "null" as text, which
                            // would otherwise show up in the dialog.
                            if (!TextUtils.isEmpty(errorInDetails) && !errorInDetails.equalsIgnoreCase("null"))
                                str = errorInDetails;
                            DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this,
                                    R.string.app_name,
                                    str + "\n LOGGING OUT OF APPLICATION..!!",
                                    new AlertDialogListener() {
                                        @Override
                                        public void onConfirmed(boolean _isConfirmed) {

                                            Utils.logoutFromApplication(FarmerLandDetailsActivity.this);
                                        }
                                    }).show();
                        } else {
                            // Any other error is shown only when it carries text. An empty message
                            // leaves the user with no feedback beyond the dialog closing.
                            if (!TextUtils.isEmpty(errorInDetails))
                                DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.farm_reg_title, errorInDetails).show();
                        }
                        // Dismissed after the error branches, so the progress dialog closes
                        // whichever branch ran.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
        // execute() runs on the default AsyncTask executor, which is serial on current Android
        // releases.
        fetchPendingLandDetailsTask.execute();
    }

    /**
     * Fallback after a socket reset. A new FetchFarmerTask with a mostly empty callback is handed
     * to a RouteTask along with an empty Void array, and the RouteTask runs on the serial
     * executor. Successful results from either task are ignored here.
     */
    private void executeRouteForFetchFarmer() {
        // This copy of the fetch task reports only errors; onStart and onComplete do nothing, so
        // no progress dialog appears during the rerouted attempt.
        FetchFarmerTask fetchTask = new FetchFarmerTask(this, _idProofNumber, _idProofType,
                new RequestCallback() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(Object result) {

                    }

                    @Override
                    public void onProgress(int eventId, int progress) {

                    }

                    @Override
                    public void onError(int errorInfo, String errorInDetails) {
                        // A non-empty message is shown first. The 542 branch below is therefore
                        // reached only with an empty message, and str stays empty in that case.
                        if (!TextUtils.isEmpty(errorInDetails)) {
                            DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this,
                                    R.string.farm_reg_title,
                                    errorInDetails).show();
                        } else {

                            // With an empty message and code 542, the dialog shows only the logout
                            // line and confirming it logs out.
                            if (errorInfo == (542)) {
                                String str = "";
                                if (!TextUtils.isEmpty(errorInDetails) && !errorInDetails.equalsIgnoreCase("null"))
                                    str = errorInDetails;
                                DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this,
                                        R.string.app_name,
                                        str + "\n LOGGING OUT OF APPLICATION..!!",
                                        new AlertDialogListener() {
                                            @Override
                                            public void onConfirmed(boolean _isConfirmed) {

                                                Utils.logoutFromApplication(FarmerLandDetailsActivity.this);
                                            }
                                        }).show();
                            }
                        }
                    }
                });

        // Null is passed as the RouteTask's second argument. Only the route's own errors are
        // reported by the callback below.
        RouteTask routeTask = new RouteTask(this, null,
                new RequestCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(Object result) {
                    }

                    @Override
                    public void onProgress(int eventId, int progress) {
                    }

                    @Override
                    public void onError(int errorInfo, String errorInDetails) {
                        // Catches Resources.NotFoundException from getString. A null message
                        // reaching trim() below is not covered by this catch.
                        try {
                            if (errorInfo == (542)) {
                                String str = "";
                                if (!TextUtils.isEmpty(errorInDetails) && !errorInDetails.equalsIgnoreCase("null"))
                                    str = errorInDetails;
                                DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this,
                                        R.string.app_name,
                                        str + "\n LOGGING OUT OF APPLICATION..!!",
                                        new AlertDialogListener() {
                                            @Override
                                            public void onConfirmed(boolean _isConfirmed) {

                                                // Unlike the task-level handlers, this route handler
                                                // logs out only when the dialog is confirmed.
                                                if (_isConfirmed) {
                                                    Utils.logoutFromApplication(FarmerLandDetailsActivity.this);
                                                }
                                            }
                                        }).show();
                            } else {
                                // Whitespace-only text counts as empty and falls back to the
                                // incorrect-response string.
                                if (!TextUtils.isEmpty(errorInDetails.trim()))
                                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.farm_reg_title, errorInDetails).show();
                                else
                                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.farm_reg_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                            }
                        } catch (Resources.NotFoundException e) {
                            // Printed to the stack trace only; no dialog is shown.
                            e.printStackTrace();
                        }
                    }
                }, fetchTask, new Void[0]);
        // SERIAL_EXECUTOR is process-wide, so this route queues behind any other serial AsyncTask
        // work in the app.
        routeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Order matters here. Extras are read before setupActionBar, which queries pending land by
     * _farmerId. setupActionBar sets titleTextView before init relabels it. The two strings are
     * loaded last because nothing earlier reads them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must be set before setupActionBar and init look up views in it.
        setContentView(R.layout.layout_farmer_additional_info_land_details);

        Utils.parseBundle(this, getIntent());
        preferences = new AppPreferences(this);
        // Registers this activity as the app-wide SMS listener, so onMessageReceive can switch
        // _mode when a reply arrives.
        UMPPCPaddyProApp.setOnSMSReceiveListener(this);
        // Fills _landDetails, the identifiers and _mode from the launching intent. A later
        // getLandDetails call replaces _landDetails with rows from the database.
        handleIntent(getIntent());

        // Also decides btnPendingLand visibility, using the _farmerId that handleIntent has just
        // set.
        setupActionBar();

        // init depends on preferences, titleTextView and the inflated layout, all of which exist
        // by this point.
        init();

        // Loaded once. executeSyncProcess and the modify paths use this one as a format string
        // with first name and farmer id.
        farm_reg_msg_registered_en = getResources().getString(R.string.farm_reg_msg_registered_en);
        str_farmer_all_land_record_sent = getResources().getString(R.string.str_farmer_land_details_en_msg_data_no_record_to_sync);
    }

    /**
     * Reloads rows whenever the screen returns to the foreground. This also covers the first
     * display after onCreate, since init does not fill the list.
     */
    @Override
    protected void onResume() {

        super.onResume();
        // Reloads rows from the database, rebuilds the adapter, recomputes the total and rechecks
        // the pending-land button.
        refreshAdapter();
    }

    /**
     * Binds the list, buttons and header labels, and sets Fetch visibility from the fetch-land
     * preference. It then attaches listeners, hides the total-acreage row when the farmer-age flag
     * is off, and applies labels for the saved language.
     */
    private void init() {
        listLandDetails = (ListView) findViewById(R.id.layout_farmer_additional_info_land_det_list_view);
        btnCancel = (ImageButton) findViewById(R.id.layout_farmer_additional_info_land_det_req_btn_cancel);
        btnSubmit = (ImageButton) findViewById(R.id.layout_farmer_additional_info_land_det_req_btn_submit);
        btnAdd = (Button) findViewById(R.id.layout_farmer_additional_info_land_det_req_btn_add);
        btnFetch = (Button) findViewById(R.id.layout_farmer_additional_info_land_det_req_btn_fetch);
        txtTotalAcreage = (TextView) findViewById(R.id.txt_total_acreage);
        linearLayoutTotalAcrage = (LinearLayout) findViewById(R.id.layout_farmer_additional_info_total_land_layout);

        txtSurveKhata = (TextView) findViewById(R.id.layout_farmer_additional_info_land_det_txt_survey);
        txtLandArea = (TextView) findViewById(R.id.layout_farmer_additional_info_land_det_txt_land_area);
        txtLandType = (TextView) findViewById(R.id.layout_farmer_additional_info_land_det_txt_land_type);
        txtStatus = (TextView) findViewById(R.id.layout_farmer_additional_info_land_det_txt_status);
        txtTotalArea = (TextView) findViewById(R.id.layout_farmer_txt_total_land);

        // Add stays visible in both branches; only Fetch depends on the fetch-land preference.
        if (preferences.getIsFetchLand()) {
            btnFetch.setVisibility(View.VISIBLE);
            btnAdd.setVisibility(View.VISIBLE);
        } else {
            btnFetch.setVisibility(View.GONE);
            btnAdd.setVisibility(View.VISIBLE);
        }

        // Listeners are attached only after every button field has been bound above, because
        // attachListener dereferences them.
        attachListener();

        // Only hides the row. The total is still computed and written by getLandDetails.
        if (!preferences.getFarmerAgeVisibilityFlag()) {
            linearLayoutTotalAcrage.setVisibility(View.GONE);
        }
        // Needs titleTextView from setupActionBar, which runs earlier in onCreate.
        setupDataLanguageSpecific(preferences.getLanguage());
    }

    /**
     * Chooses English or Marathi label resources. -1 means no language is saved and falls back to
     * English. Any other value that is neither key leaves the layout text and the "Land Details"
     * title from setupActionBar in place.
     */
    private void setupDataLanguageSpecific(int language) {
        // The -1 check comes first, so an unset language never reaches the key comparisons.
        if (language != -1) {
            if (language == Constants.Language.KEY_ENGLISH) {
                txtSurveKhata.setText(R.string.str_land_details_survey_en);
                txtLandArea.setText(R.string.str_land_details_land_area_en);
                txtLandType.setText(R.string.str_land_details_land_type_en);
                txtStatus.setText(R.string.str_land_details_is_status_en);
                txtTotalArea.setText(R.string.str_land_details_total_land_en);
                btnAdd.setText(R.string.str_land_details_btn_add_land_details_en);
                titleTextView.setText(R.string.str_land_details_title_en);
            } else if (language == Constants.Language.KEY_MARATHI) {
                txtSurveKhata.setText(R.string.str_land_details_survey_lbl_mar);
                txtLandArea.setText(R.string.str_land_details_land_area_lbl_mar);
                txtLandType.setText(R.string.str_land_details_land_type_lbl_mar);
                txtStatus.setText(R.string.str_land_details_status_lbl_mar);
                txtTotalArea.setText(R.string.str_land_details_total_land_lbl_mar);
                btnAdd.setText(R.string.str_land_details_btn_add_land_details_mar);
                titleTextView.setText(R.string.str_land_details_title_mar);
            }
        } else {
            txtSurveKhata.setText(R.string.str_land_details_survey_en);
            txtLandArea.setText(R.string.str_land_details_land_area_en);
            txtLandType.setText(R.string.str_land_details_land_type_en);
            txtStatus.setText(R.string.str_land_details_is_status_en);
            txtTotalArea.setText(R.string.str_land_details_total_land_en);
            btnAdd.setText(R.string.str_land_details_btn_add_land_details_en);
            titleTextView.setText(R.string.str_land_details_title_en);
        }
    }

    /**
     * Shared cancel handler. It finishes with result code 5123 and no data, the same result that
     * back press and the all-sent dialogs return.
     */
    View.OnClickListener onCancelClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The caller receives 5123 whether or not anything was synced on this screen.
            setResult(5123, null);
            finish();
        }

    };

    /**
     * Picks the first sync step from local state. An unsynced farmer record goes through
     * checkSyncOrModifyfarmer. Otherwise, unsynced bank details with a valid IFSC flag are synced.
     * Otherwise, unsynced land rows are sent online, or by SMS when offline and the state requires
     * it.
     */
    View.OnClickListener onSubmitClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Both records are read fresh from the database on each tap, so edits saved by other
            // screens are picked up.
            ModelFarmerRegistration farmerRegistration = DatabaseUtils.getFarmerFromDB(FarmerLandDetailsActivity.this, _idProofNumber, _idProofType, _farmerId);
            // The bank lookup trims the proof number; the farmer lookup above does not.
            ModelBankDetails bankDetails = DatabaseUtils.getFarmerBankDetails(FarmerLandDetailsActivity.this, _idProofNumber.trim(), _idProofType, _farmerId);

            // With no stored farmer record, nothing is synced and the user is told to sync the
            // farmer details first.
            if (farmerRegistration != null) {

                // An unsynced farmer always goes first, because bank and land rows need the farmer
                // id the server returns.
                if (!farmerRegistration.isSynced()) {
                    checkSyncOrModifyfarmer(farmerRegistration);
                } else if (((bankDetails != null) && (!bankDetails.isSynced())) && bankDetails.getIsIFSCValid()) {
                    bankDetails.setFarmerId(farmerRegistration.getFarmerTacId());
                    syncBankDetails(bankDetails, farmerRegistration);
                } else {
                    // Land rows need a live network unless the SMS fallback below is allowed.
                    if (Utils.isNetworkAvailable(FarmerLandDetailsActivity.this)) {
                        // Pending rows are those of _landDetails whose isSynced is false. For
                        // example, rows A synced, B and C unsynced give [B, C]. The
                        // synced-and-modified flag is not looked at here.
                        ArrayList<ModelLandDetails> pendingLandDetails = new ArrayList<>();
                        for (ModelLandDetails landDetail : _landDetails) {
                            if (!landDetail.isSynced()) {
                                pendingLandDetails.add(landDetail);
                            }
                        }
                        //Get the count of images if image is already uploaded or not.
                        ModelFarmerRegistration modelFarmerRegistration = DatabaseUtils.getFarmerFromDB(FarmerLandDetailsActivity.this, _idProofNumber.trim(), _idProofType, _farmerId);

                        // Counts stored images of type "C" for this farmer. The crop-certificate
                        // rule below compares this count with zero.
                        int imageCount = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(FarmerLandDetailsActivity.this,
                                modelFarmerRegistration.getIdProofNumber(), modelFarmerRegistration.getIdProofType(),
                                "C", modelFarmerRegistration.getFarmerTacId());
                        // crop certificate image check
                        if ((preferences.getDocumentUploadApprovalFalg().equalsIgnoreCase("U") ||
                                preferences.getDocumentUploadApprovalFalg().equalsIgnoreCase("Y")) && !preferences.getIsFetchLand()) {
                            // With document flag U or Y and fetch-land off, at least one "C" image
                            // is required before anything is sent. For example, 2 pending rows and
                            // 0 images show the capture prompt and send nothing, while 2 rows and
                            // 1 image send both rows.
                            if (pendingLandDetails.size() > 0) {
                                if (imageCount == 0) {
                                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.app_name, "Please Capture Images of Crop Certificate").show();
                                } else if (imageCount > 0) {
                                    // isFarmRegDone is false here, so the result dialog carries no
                                    // registration text.
                                    executeSyncLandDetailsProcess(false, pendingLandDetails);
                                }
                            } else {
                                // In this mode an empty pending list gives a plain dialog. It does
                                // not reach the all-sent dialog that executeSyncLandDetailsProcess
                                // shows for an empty list, so the screen stays open.
                                DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.app_name, "No Records to Sync").show();
                            }
                        } else {
                            // Otherwise the image rule is left to Utils. getImageMadnetoy looks at
                            // all rows to decide whether images matter, and getIsImageExist looks
                            // at pending rows; a true result from it shows the prompt and stops
                            // the submit.
                            if (Utils.getImageMadnetoy(_landDetails)) {
                                // The farmer identifiers are passed so the image lookup matches
                                // the current farmer.
                                if (Utils.getIsImageExist(FarmerLandDetailsActivity.this, pendingLandDetails, _idProofNumber, _idProofType, _farmerId)) {
                                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.app_name, "Please Capture Images of Crop Certificate").show();
                                    return;
                                }
                            }
                            // An empty pending list leads to the all-sent dialog, which finishes
                            // the screen with result 5123.
                            executeSyncLandDetailsProcess(false, pendingLandDetails);
                        }

                    } else {
                        // The SMS path sends every stored row, not just the pending ones computed
                        // above.
                        if (preferences.getIsStateSMSRequired()) {
                            // Reloads rows from the database and sends one SMS task per row.
                            executeSMSSyncLandDetailsProcess();
                        } else {
                            // No network and no SMS requirement: only a message is shown, and
                            // nothing is queued for later.
                            DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();
                        }
                    }
                }
            } else {
                // Checked before any network test, so this message appears even when offline.
                DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, "Farmer registration record not saved. Please Sync Farmer Details").show();
            }
        }
    };

    /**
     * Wires cancel and submit to the shared listeners, list taps to the editor that matches the
     * row's state, Add to a blank editor, and Fetch to the fetch dialog.
     */
    private void attachListener() {
        //button cancel
        btnCancel.setOnClickListener(onCancelClickListener);
        //button submit
        btnSubmit.setOnClickListener(onSubmitClickListener);

        // Every tap starts an editor for result with request code 8764, and onActivityResult
        // reloads the list afterwards.
        listLandDetails.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // _mode follows the tapped row: synced rows open read-only, all others open
                // editable. The field keeps this value until the next tap or sync changes it.
                if (adapter.getItem(position) != null) {
                    // getItem is called several times for the same position, and each call returns
                    // the adapter's row from the latest refresh.
                    if (adapter.getItem(position).isSynced()) {
                        _mode = Constants.ScreenMode.VIEW_ONLY;
                    } else {
                        _mode = Constants.ScreenMode.EDIT;
                    }
                }

                // Unsynced rows that carry the synced-and-modified flag go to the modify screen.
                // Every other row goes to the fetch-detail screen when fetch-land is on, or to the
                // input screen otherwise.
                if (!adapter.getItem(position).isSynced() && adapter.getItem(position).getIsSyncedAndModified()) {
                    // The modify screen gets the same keys as the other editors, so all three read
                    // one bundle layout.
                    Intent intent = new Intent(FarmerLandDetailsActivity.this, FarmerLandModifyDetailsActivity.class);
                    Bundle landDetailsBundle = new Bundle();

                    landDetailsBundle.putString("_state", _state);
                    landDetailsBundle.putString("_district", _district);
                    landDetailsBundle.putString("_fipt", _idProofType);
                    landDetailsBundle.putString("_fipn", _idProofNumber);
                    landDetailsBundle.putString("_id", _id);
                    landDetailsBundle.putString("_ftacid", _farmerId);

                    // The editor receives the mode chosen above, VIEW_ONLY or EDIT.
                    landDetailsBundle.putInt("_mode", _mode);
                    // The editor gets the row's list position, so the value must match the adapter
                    // order that the latest refresh produced.
                    landDetailsBundle.putInt("_position", position);
                    // The row itself travels as a Serializable, so the editor works on a copy and
                    // changes reach this screen only through the database.
                    landDetailsBundle.putSerializable("_value", adapter.getItem(position));
                    // This screen always sends "NO" for IsPendingLand.
                    landDetailsBundle.putString("IsPendingLand", "NO");
                    intent.putExtras(landDetailsBundle);
                    // The request code is not checked on return; onActivityResult reloads for
                    // every result.
                    startActivityForResult(intent, 8764);
                } else {
                    // Synced rows and plain unsynced rows take this branch. The fetch-land
                    // preference alone picks the screen.
                    if (preferences.getIsFetchLand()) {
                        // Used only while fetch-land is on, including for rows that were added by
                        // hand.
                        Intent intent = new Intent(FarmerLandDetailsActivity.this, FarmerLandIFetchDetailsActivity.class);
                        Bundle landDetailsBundle = new Bundle();
                        landDetailsBundle.putString("_state", _state);
                        landDetailsBundle.putString("_district", _district);
                        landDetailsBundle.putString("_fipt", _idProofType);
                        landDetailsBundle.putString("_fipn", _idProofNumber);
                        landDetailsBundle.putString("_id", _id);
                        landDetailsBundle.putString("_ftacid", _farmerId);
                        landDetailsBundle.putInt("_mode", _mode);
                        landDetailsBundle.putInt("_position", position);
                        landDetailsBundle.putString("IsPendingLand", "NO");
                        landDetailsBundle.putSerializable("_value", adapter.getItem(position));
                        intent.putExtras(landDetailsBundle);
                        startActivityForResult(intent, 8764);
                    } else {
                        // The input editor handles both editable unsynced rows and read-only
                        // synced rows, according to _mode.
                        Intent intent = new Intent(FarmerLandDetailsActivity.this, FarmerLandInputDetailsActivity.class);
                        Bundle landDetailsBundle = new Bundle();
                        landDetailsBundle.putString("_state", _state);
                        landDetailsBundle.putString("_district", _district);
                        landDetailsBundle.putString("_fipt", _idProofType);
                        landDetailsBundle.putString("_fipn", _idProofNumber);
                        landDetailsBundle.putString("_id", _id);
                        landDetailsBundle.putString("_ftacid", _farmerId);
                        landDetailsBundle.putInt("_mode", _mode);
                        landDetailsBundle.putInt("_position", position);
                        landDetailsBundle.putString("IsPendingLand", "NO");

                        landDetailsBundle.putSerializable("_value", adapter.getItem(position));

                        intent.putExtras(landDetailsBundle);

                        startActivityForResult(intent, 8764);
                    }
                }
            }
        });

        //button add land details
        btnAdd.setOnClickListener(new View.OnClickListener() {

            // Opens the input editor for a new row. NEW mode, position -1 and a null value mark a
            // row that does not exist yet.
            @Override
            public void onClick(View v) {

                // To open activity FarmerLandInputDetailsActivity
                Intent intent = new Intent(FarmerLandDetailsActivity.this, FarmerLandInputDetailsActivity.class);

                Bundle landDetailsBundle = new Bundle();

                landDetailsBundle.putString("_state", _state);
                landDetailsBundle.putString("_district", _district);
                landDetailsBundle.putString("_fipt", _idProofType);
                landDetailsBundle.putString("_fipn", _idProofNumber);
                landDetailsBundle.putString("_id", _id);
                landDetailsBundle.putString("_ftacid", _farmerId);
                // Uses NEW directly and leaves the _mode field untouched, unlike the list tap.
                landDetailsBundle.putInt("_mode", Constants.ScreenMode.NEW);
                // -1 is the marker for no list position.
                landDetailsBundle.putInt("_position", -1);
                // A null Serializable is allowed in a Bundle; the editor receives null for
                // "_value".
                landDetailsBundle.putSerializable("_value", null);
                landDetailsBundle.putString("IsPendingLand", "NO");

                intent.putExtras(landDetailsBundle);

                // Same request code as the list taps, so a new row also triggers the refresh in
                // onActivityResult.
                startActivityForResult(intent, 8764);
            }
        });
        // Fetching needs a server farmer id, so the button checks _farmerId before opening the
        // dialog.
        btnFetch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // _farmerId is empty until the farmer has been registered, either from the intent
                // extra or from a sync callback.
                if (!TextUtils.isEmpty(_farmerId)) {
                    showFetchLandDialog();

                } else {
                    // Shown instead of the dialog; no record is created.
                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, "Land Details", "Kindly register the farmer first and then fetch the land!!").show();
                }
            }
        });
    }

    /**
     * Builds a new fetch dialog on each call and rebinds the activity's dialog fields to its
     * views. District choice loads talukas locally, taluka choice fetches villages from the
     * server, commodity choice loads season ids and the end date, and season choice loads e-crop
     * flags. Submit validates with isValid before starting LandDetailActivity.
     */
    private void showFetchLandDialog() {
        // The dialog is not kept in a field; the submit listener dismisses it through the final
        // local.
        final Dialog dialog = new Dialog(this);
        // Must be called before setContentView, because window features cannot be requested once
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clearing these window flags lets the dialog's text fields take focus and bring up the
        // soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setContentView(R.layout.fetch_land_dialog);
        // Shown before the views are looked up. findViewById works at this point because the
        // content view is already set.
        dialog.show();

        // Every dialog view is looked up on the dialog, not the activity, because they live in the
        // dialog's own layout.
        edtState = (EditText) dialog.findViewById(R.id.edt_state);
        edtIdNo = (EditText) dialog.findViewById(R.id.edt_doc_no);
        spnDocType = (Spinner) dialog.findViewById(R.id.spinner_doctype);
        txt_doc_type = (TextView)dialog.findViewById(R.id.txt_doc_type);
        linear_doc_type = (LinearLayout) dialog.findViewById(R.id.linear_doc_type);
        edtMobileNo = (EditText) dialog.findViewById(R.id.edt_mobile_no);
        spnCommodity = (Spinner) dialog.findViewById(R.id.spinner_commodity);
        spn_district = (Spinner) dialog.findViewById(R.id.spn_district);
        spn_mandal = (Spinner) dialog.findViewById(R.id.spn_mandal);
        spn_village = (Spinner) dialog.findViewById(R.id.spn_village);
        spnSeasonId = (Spinner) dialog.findViewById(R.id.spinner_season_id);
        edt_survey_no = (EditText) dialog.findViewById(R.id.edt_survey_no);
        edt_khata_no = (EditText)dialog.findViewById(R.id.edt_khata_no);
        // A local btnAdd that hides the activity field of the same name; inside this method it is
        // the dialog's submit button.
        Button btnAdd = (Button) dialog.findViewById(R.id.btn_submit);

        // Marks the required fields' labels. Survey, khata and id number are not marked because
        // isValid treats them as alternatives.
        Utils.setFieldMandatory((TextView)dialog.findViewById(R.id.tvLabelState));
        Utils.setFieldMandatory((TextView)dialog.findViewById(R.id.tvLabelCommodity));
        Utils.setFieldMandatory((TextView)dialog.findViewById(R.id.tvLabelSeasonId));
        Utils.setFieldMandatory((TextView)dialog.findViewById(R.id.txt_doc_type));
        Utils.setFieldMandatory((TextView)dialog.findViewById(R.id.tvLabelDistrict));
        Utils.setFieldMandatory((TextView)dialog.findViewById(R.id.tvLabelTaluka));
        Utils.setFieldMandatory((TextView)dialog.findViewById(R.id.tvLabelVillage));

        // Item order matters. Position 1 is preselected, and submit maps position 1 to "AD" and
        // position 2 to "ID".
        String[] docType = getResources().getStringArray(R.array.doc_type);
        // spiner_item is the row layout and android.R.id.text1 the text view inside it that shows
        // each entry.
        ArrayAdapter<String> adapterDocType = new ArrayAdapter<String>(this, R.layout.spiner_item, android.R.id.text1, docType);
        spnDocType.setAdapter(adapterDocType);
        // Selecting position 1 fires the doc-type listener once the spinner lays out, so the id
        // field gets that type's input rules.
        spnDocType.setSelection(1);
        // Starts numeric with a 12-character limit, the same setup that the "Aadhar" branch of the
        // doc-type listener applies.
        edtIdNo.setInputType(InputType.TYPE_CLASS_NUMBER);
        edtIdNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});

        //populate spn Districts
        final ArrayList<String> listdistricts = new ArrayList<>();
        // Districts come from the local database, so this list works offline; only villages need
        // the server.
        ArrayList<ModelDistrictMandal> listDistMandals = DatabaseUtils.getAllDistrictList(this);
        // Index 0 is the placeholder, so district names start at index 1 and every listener treats
        // position 0 as no choice.
        listdistricts.add(0,"-Select-");
        // An empty table leaves only "-Select-", and isValid then stops at the district check.
        if (listDistMandals.size() > 0){
            for (ModelDistrictMandal objModel : listDistMandals){
                listdistricts.add(objModel.getDistrictname());
            }
        }
        // The adapter wraps listdistricts; later changes to that list need notifyDataSetChanged to
        // show.
        ArrayAdapter<String> adapterdist = new ArrayAdapter<String>(this, R.layout.spiner_item, android.R.id.text1, listdistricts);
        spn_district.setAdapter(adapterdist);
        //populate spn mandals
        final ArrayList<String> listmandals = new ArrayList<>();
        // The taluka list starts with only the placeholder and is refilled in place by the
        // district listener.
        listmandals.add(0,"-Select-");
        ArrayAdapter<String> adaptermand = new ArrayAdapter<String>(this, R.layout.spiner_item, android.R.id.text1, listmandals);
        spn_mandal.setAdapter(adaptermand);
        //populate spn villages
        final ArrayList<String> listvillages = new ArrayList<>();
        // Refilled in place by executeFetchVillage, which clears villageList and notifies
        // adaptervillage.
        listvillages.add(0,"-Select-");
        ArrayAdapter<String> adaptervillage = new ArrayAdapter<String>(this, R.layout.spiner_item, android.R.id.text1, listvillages);
        spn_village.setAdapter(adaptervillage);
        //spn district listener
        spn_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Fires on every district change, and also once with position 0 when the spinner first
            // lays out.
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Going back to "-Select-" clears the survey and khata numbers and resets both
                // dependent lists to only the placeholder.
                if (spn_district.getSelectedItemPosition() == 0){
                    edt_survey_no.setText("");
                    edt_khata_no.setText("");
                    // The same list object is cleared rather than replaced, because adaptermand
                    // keeps a reference to it.
                    listmandals.clear();
                    listmandals.add(0,"-Select-");
                    adaptermand.notifyDataSetChanged();
                    listvillages.clear();
                    listvillages.add(0,"-Select-");
                    adaptervillage.notifyDataSetChanged();
                }
                // A real district refills talukas from the local database. The village list is
                // left as it is in this branch.
                if (spn_district.getSelectedItemPosition() > 0){
                    listmandals.clear();
                    listmandals.add(0,"-Select-");
                    // The trimmed display name is the lookup key for getMandalList.
                    String districtname = spn_district.getSelectedItem().toString().trim();
                    // Uses the activity as context because this code runs inside an anonymous
                    // listener.
                    ArrayList<ModelDistrictMandal> listDistMandals = DatabaseUtils.getMandalList(FarmerLandDetailsActivity.this,districtname);
                    if (listDistMandals.size() > 0){
                        for (ModelDistrictMandal objModel : listDistMandals){
                            listmandals.add(objModel.getMandalname());
                            adaptermand.notifyDataSetChanged();
                        }
                    }
                }else if (spn_district.getSelectedItemPosition() > 0 && !TextUtils.isEmpty(spn_district.getSelectedItem().toString())
                        && spn_mandal.getSelectedItemPosition() > 0 && !TextUtils.isEmpty(spn_mandal.getSelectedItem().toString())){
                    executeFetchVillage(spn_village,adaptervillage, listvillages,FarmerLandDetailsActivity.this,spn_district.getSelectedItem().toString(),spn_mandal.getSelectedItem().toString());
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        //mandal listener
        spn_mandal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Fires on taluka changes, including the first automatic selection of position 0.
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Both district and taluka must be past the placeholder and non-empty before
                // villages are requested. Placeholder selections do nothing here.
                if (spn_district.getSelectedItemPosition() > 0 && !TextUtils.isEmpty(spn_district.getSelectedItem().toString())
                        && spn_mandal.getSelectedItemPosition() > 0 && !TextUtils.isEmpty(spn_mandal.getSelectedItem().toString()))
                {
                    // The static method receives the village spinner, adapter and list, and
                    // refills them when the server replies.
                    executeFetchVillage(spn_village,adaptervillage, listvillages,FarmerLandDetailsActivity.this,spn_district.getSelectedItem().toString(),spn_mandal.getSelectedItem().toString());
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Shows the state name looked up from the saved state code. The field is filled here only
        // and is not sent on submit.
        edtState.setText(DatabaseUtils.getStateNameFromStateCode(this,preferences.getStateCode()));

        // Commodities come from the local database for the saved center id, limited to what
        // getNonMarketCommoditiesByPC returns.
        final ArrayList<ModelCommodityGroup> listCommodity = DatabaseUtils.getNonMarketCommoditiesByPC(this,preferences.getCenterID());
        final ArrayList<String> commodityNameList = new ArrayList<>();
        final ArrayList<String> seasonidList = new ArrayList<>();
        seasonidList.add("-Select-");
        // Placeholder at index 0, so commodityNameList positions match spinner positions one for
        // one.
        commodityNameList.add("-Select-");
        // The spinner shows group codes, and those codes are the values later passed on as
        // COMMODITY.
        for (ModelCommodityGroup commodityGroup : listCommodity)
            commodityNameList.add(commodityGroup.getCommodityGroupCode());

        // Changes the id field's keyboard and length limit with the document type and clears any
        // typed number, so a number typed for one type is not kept for another.
        spnDocType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Matched against the display string, so renaming the array item would send every
                // selection to the else branch.
                if (spnDocType.getSelectedItem().toString().equalsIgnoreCase("Aadhar")) {
                    txt_doc_type.setText("Aadhar Card");
                    edtIdNo.setText("");
                    edtIdNo.setInputType(InputType.TYPE_CLASS_NUMBER);
                    edtIdNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                    linear_doc_type.setVisibility(View.VISIBLE);
                } else if (spnDocType.getSelectedItem().toString().equalsIgnoreCase("Voter")) {
                    // Voter cards take free text up to 18 characters.
                    txt_doc_type.setText("Voter Card");
                    edtIdNo.setText("");
                    // Text input, so the keyboard shows letters as well as digits.
                    edtIdNo.setInputType(InputType.TYPE_CLASS_TEXT);
                    // The new filter array replaces the earlier 12-character limit rather than
                    // adding to it.
                    edtIdNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                    linear_doc_type.setVisibility(View.VISIBLE);
                } else {
                    // Any other document type hides the id row. A number typed earlier stays in
                    // the field and is still passed on as ID_NO.
                    linear_doc_type.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Built over commodityNameList, which already holds the placeholder followed by the codes.
        ArrayAdapter<String> adapterCommodity = new ArrayAdapter<String>(this,
                R.layout.spiner_item,android.R.id.text1,commodityNameList);
        spnCommodity.setAdapter(adapterCommodity);
        // Runs on every commodity selection, including position 0. The land-modification end date
        // is stored for "-Select-" as well, and the season list is rebuilt each time.
        spnCommodity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Shared state: this listener overwrites a preference value that other screens may
            // read later.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // commodityNameList.get(position) equals the selected text because the spinner's
                // adapter wraps this same list.
                String endDate = DatabaseUtils.getLandModificationEndDateByComm(FarmerLandDetailsActivity.this, commodityNameList.get(position));
                // Stored in preferences, not on the dialog, so the last commodity picked here sets
                // the value app-wide.
                preferences.setFarmerLandModificationEndDate(endDate);

                // Season rows are looked up by center id and the trimmed commodity code. For
                // "-Select-" this usually finds nothing, leaving only the placeholder.
                ArrayList<ModelEcropDetails> objEcropDetails = DatabaseUtils.getEcropDetails(FarmerLandDetailsActivity.this,
                        preferences.getCenterID(),spnCommodity.getSelectedItem().toString().trim());
                // Cleared and refilled in place; the new adapter below then resets the season
                // spinner to position 0.
                seasonidList.clear();
                seasonidList.add("-Select-");
                for (ModelEcropDetails details : objEcropDetails){
                    seasonidList.add(details.getSeason_id());
                }
                // A fresh adapter makes the spinner select index 0 again, so a season chosen
                // earlier must be picked again.
                spnSeasonId.setAdapter(new ArrayAdapter<String>(FarmerLandDetailsActivity.this,R.layout.spiner_item,android.R.id.text1,seasonidList));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Only this listener sets ecropDetails, and it reads the current commodity and season.
        spnSeasonId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Refreshed only when both spinners hold real values. Choosing "-Select-" keeps
                // the previous value.
                if (spnCommodity.getSelectedItemPosition() > 0 && spnSeasonId.getSelectedItemPosition() > 0){
                    // Loads the e-crop and e-crop-normal flags for the chosen commodity and
                    // season.
                    ecropDetails = DatabaseUtils.getEcropAndEcropNormal(FarmerLandDetailsActivity.this,spnCommodity.getSelectedItem().toString(),
                            spnSeasonId.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The dialog closes and LandDetailActivity starts only when isValid passes. On failure the
        // dialog stays open behind the error message.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isValid shows its own message and returns false at the first failed rule.
                if (isValid()){
                    // Dismissed before starting the next screen, so the dialog does not linger
                    // when the user comes back.
                    dialog.dismiss();
                    Intent intent = new Intent(FarmerLandDetailsActivity.this, LandDetailActivity.class);

                    // Doc position 1 sends "AD" and position 2 sends "ID". Position 0 sends no
                    // DOC_TYPE extra at all.
                    if(spnDocType.getSelectedItemPosition() == 1)
                        intent.putExtra("DOC_TYPE", "AD");
                    else if(spnDocType.getSelectedItemPosition() == 2)
                        intent.putExtra("DOC_TYPE", "ID");

                    // The raw number typed in the dialog, possibly empty when survey or khata
                    // number was given instead.
                    intent.putExtra("ID_NO", edtIdNo.getText().toString());
                    // The proof number this screen was opened with travels as HASHED_ID_NO,
                    // separate from the number typed above.
                    intent.putExtra("HASHED_ID_NO", _idProofNumber);
                    // ID_PROOF_TYPE is the fixed string "AD", whatever document type the spinner
                    // shows.
                    intent.putExtra("ID_PROOF_TYPE", "AD");
                    // The mobile number is passed as typed; isValid does not check it.
                    intent.putExtra("MOBILE_NO", edtMobileNo.getText().toString());
                    intent.putExtra("COMMODITY", spnCommodity.getSelectedItem().toString());
                    intent.putExtra("season_id", spnSeasonId.getSelectedItem().toString());
                    // Non-empty at this point, because the Fetch button checks _farmerId before
                    // opening the dialog.
                    intent.putExtra("FARMER_ID",_farmerId);

                    // Location values are passed as display names; the codes are looked up only
                    // inside executeFetchVillage.
                    intent.putExtra("district_name",spn_district.getSelectedItem().toString());
                    intent.putExtra("mandal_name",spn_mandal.getSelectedItem().toString());
                    intent.putExtra("village_name",spn_village.getSelectedItem().toString());
                    // Survey and khata numbers are trimmed here, matching the trimmed checks in
                    // isValid.
                    intent.putExtra("survey_no",edt_survey_no.getText().toString().trim());
                    intent.putExtra("khata_no",edt_khata_no.getText().toString().trim());

                    // Started without a result request, so returning from it does not trigger
                    // onActivityResult.
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each with its own dialog:
     * commodity, season, e-crop permission, district, taluka, village, then at least one of
     * survey, khata or id number, and finally the 12-digit length and AdharAuthentication check
     * for doc position 1.
     */
    private boolean isValid() {
        // Stays true; the method returns false early at each failure.
        boolean _isvalid = true;
        String idno = edtIdNo.getText().toString();
        int selectedid = spnDocType.getSelectedItemPosition();

        // Position 0 is the placeholder, so this means no commodity has been chosen.
        if (spnCommodity.getSelectedItemPosition() == 0) {
            DialogUtils.getSimpleDialog(this, "Fetch Land Details", "Please select commodity").show();
            return false;
        }
        else if (spnSeasonId.getSelectedItemPosition() == 0) {
            DialogUtils.getSimpleDialog(this, "Fetch Land Details", "Please select Season Id").show();
            return false;
        }
        else if (spnSeasonId.getSelectedItemPosition() > 0 && !ecropDetails.isE_crop() && !ecropDetails.isE_crop_normal_land()){
            DialogUtils.getSimpleDialog(this, "Fetch Land Details", "Fetch land is not allowed for this commodity.!! Please Add the land using Add Land").show();
            return false;
        }
        else if (spn_district.getSelectedItemPosition() == 0) {
            // Each message names only the first missing field, so the user fixes fields one at a
            // time.
            DialogUtils.getSimpleDialog(this, "Fetch Land Details", "Please select District").show();
            return false;
        }
        else if (spn_district.getSelectedItemPosition() > 0 && spn_mandal.getSelectedItemPosition() == 0) {
            // The district condition repeats the previous branch's result, so here it is always
            // true.
            DialogUtils.getSimpleDialog(this, "Fetch Land Details", "Please select Mandal / Taluka").show();
            return false;
        }
        else if (spn_district.getSelectedItemPosition() > 0 && spn_mandal.getSelectedItemPosition() > 0 && spn_village.getSelectedItemPosition() == 0) {
            // Reached only once district and taluka are both chosen.
            DialogUtils.getSimpleDialog(this, "Fetch Land Details", "Please select Village").show();
            return false;
        }
        // Survey number, khata number and id number are alternatives. For example, survey blank,
        // khata "45" and id blank passes, while all three blank fails here.
        if(TextUtils.isEmpty(edt_survey_no.getText().toString().trim()) && TextUtils.isEmpty(edt_khata_no.getText().toString().trim())
                && TextUtils.isEmpty(edtIdNo.getText().toString())){
            // Uses the app-name title, unlike the other checks, which use "Fetch Land Details".
            DialogUtils.getSimpleDialog(this, R.string.app_name, getString(R.string.str_survey_no_error)).show();
            return false;
        }
        else if(TextUtils.isEmpty(edtIdNo.getText().toString()) == false && selectedid == 1 && idno.length() != 12) {
            //invalid aadhar
            DialogUtils.getSimpleDialog(this, "Fetch Land Details", getResources().getString(R.string.str_farmer_registration_en_lbl_err_incorrect_aadhar_len)).show();
            // Only a typed number with doc position 1 is length-checked. For example, 11 digits
            // fail here before AdharAuthentication runs, and an empty field skips both checks.
            return false;
        }
        else if(selectedid == 1 && TextUtils.isEmpty(edtIdNo.getText().toString()) == false && !AdharAuthentication.authenticateAadharNumber(edtIdNo.getText().toString())) {
            //invalid aadhar
            DialogUtils.getSimpleDialog(this, "Fetch Land Details", "Please enter valid Aadhar No").show();
            // A 12-digit number can still fail here when AdharAuthentication rejects it.
            return false;
        }

        // Reached only when no rule above returned false.
        return _isvalid;
    }

    /**
     * Reads the land list and farmer identifiers from the intent extras. A missing list starts in
     * NEW mode and a present list in EDIT mode, and no extras at all also means NEW with every
     * identifier left null.
     */
    private void handleIntent(Intent intent) {
        // getExtras returns null when the intent carries no extras, which the check below handles.
        Bundle args = intent.getExtras();

        // Without extras, _idProofNumber stays null. Later code that calls trim() on it would then
        // throw, so callers must always pass "_fipn".
        if(args != null) {
            // An unchecked cast from Serializable. The caller must put an ArrayList of
            // ModelLandDetails under "_obj".
            _landDetails = (ArrayList<ModelLandDetails>) args.get("_obj");
            _idProofNumber = (String) args.get("_fipn");
            _idProofType = (String) args.get("_fipt");
            _state = (String) args.get("_state");
            _district = (String) args.get("_district");
            _farmerId = (String) args.get("_ftacid");
            _id = (String) args.get("_id");

            // The mode only records whether a list was passed; refreshAdapter reloads the rows
            // from the database either way.
            if(_landDetails == null)
                _mode = Constants.ScreenMode.NEW;
            else
                _mode = Constants.ScreenMode.EDIT;
        }
        else {
            // No extras: the screen starts in NEW mode with empty identifiers.
            _mode = Constants.ScreenMode.NEW;
        }
    }

    /**
     * Online only. With document flag "U", at least one "BD" image is required before the bank
     * sync runs; other flags skip the image check. Offline it only shows a message, with no SMS
     * path at this step.
     */
    private void syncBankDetails(ModelBankDetails bankDetails, ModelFarmerRegistration farmerRegistration) {

        // Counted with the activity's proof fields and _farmerId, which executeSyncProcess may
        // have just updated.
        int Imagecount = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(this,_idProofNumber,_idProofType
                ,"BD",_farmerId);

        // Checked after counting, so the image count is read even when no network is available.
        if (Utils.isNetworkAvailable(this)) {
            // Only flag "U" requires a bank image; flag "Y" goes straight to the sync.
            if(preferences.getDocumentUploadApprovalFalg().equalsIgnoreCase("U")) {
                // For example, bank details with 0 "BD" images show the capture prompt and stop,
                // so land rows are not sent from this path.
                if (Imagecount == 0) {
                    DialogUtils.getSimpleDialog(this, R.string.app_name, "Please Capture Images of Bank").show();
                } else {
                    executeSyncBankDetailsProcess(bankDetails,farmerRegistration);
                }
            }else {
                // Every flag other than "U" sends the bank details without an image check.
                executeSyncBankDetailsProcess(bankDetails,farmerRegistration);
            }
        }else {
            // A hard-coded English text, unlike most offline messages, which use
            // app_err_network_unavailable.
            DialogUtils.getSimpleDialog(this, R.string.str_farmer_bank_details_en_title,
                    "No network available.").show();
        }
    }

    /**
     * Sends bank details along with the farmer's mobile number. On success, and on most errors,
     * the flow moves on to land rows, so a bank failure does not block land sync. Logged-out or
     * server-down codes retry through the route method, an incorrect response offers Retry online
     * or by SMS, and 542 leads to logout.
     */
    private void executeSyncBankDetailsProcess(final ModelBankDetails params, final ModelFarmerRegistration _farmerRegistration) {
        // The mobile number comes from the registration record, not from the bank record.
        SyncFarmBankDetailsTask task = new SyncFarmBankDetailsTask(this, _farmerRegistration.getMobileNumber(), new RequestCallback() {
            // The callback's own dialog, created in onStart and dismissed only in onComplete.
            private ProgressDialog progressDialog;

            @Override
            public void onStart() {
                // Non-cancelable, so the user cannot interact until the task reports completion.
                progressDialog = new ProgressDialog(FarmerLandDetailsActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
            }

            // Handles codes from the task. The land-sync step is reached from here as well as from
            // onComplete.
            @Override
            public void onError(int errorCode, final String message) {
                // these codes reset the socket and retry through a fresh route
                if (errorCode == Constants.ErrorCode.USER_NOT_LOGGED_IN ||
                        errorCode == Constants.TransCodes.TC_ERROR_SERVER_DOWN
                ) {
                    // The socket is reset before the route attempt so the retry opens a fresh
                    // connection.
                    NetworkUtils.resetBusinessSocket();
                    // The route method takes the registration first and the bank details second,
                    // the reverse of this method.
                    executeSyncBankDetailsRouteProcess(_farmerRegistration, params);
                } else if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                    // Retry resets the socket and sends again online, by SMS when offline and the
                    // state requires it, or otherwise reports no network.
                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_bank_details_en_title, message, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean isYes) {
                            // Only the Retry button acts; dismissing the dialog leaves the bank
                            // details unsynced.
                            if (isYes) {
                                // Reset before checking the network, so even an offline retry
                                // drops the old connection.
                                NetworkUtils.resetBusinessSocket();
                                if (Utils.isNetworkAvailable(FarmerLandDetailsActivity.this)) {
                                    executeSyncBankDetailsProcess(params, _farmerRegistration);
                                } else if (preferences.getIsStateSMSRequired()) {
                                    // The SMS path sends bank details only; land rows are not sent
                                    // from here.
                                    executeSMSSyncBankDetailsProcess(params, _farmerRegistration);
                                } else {
                                    // Nothing is retried later; the user must press submit again.
                                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_bank_details_en_title, R.string.app_err_network_unavailable).show();
                                }
                            }
                        }
                    }).show();
                } else if (errorCode == 542) {
                    // Empty or literal "null" server text is dropped, so only the logout line is
                    // shown.
                    String _message = "";
                    // TextUtils.isEmpty is true for both null and "", so a null message is handled
                    // here.
                    if (!TextUtils.isEmpty(message)) {
                        if (!message.equalsIgnoreCase("null")) {
                            _message = message;
                        }
                    }
                    // The logout runs on any button, not only a confirmation.
                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.app_name, _message + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {

                        @Override
                        public void onConfirmed(boolean isYes) {

                            Utils.logoutFromApplication(FarmerLandDetailsActivity.this);

                        }
                    }).show();
                } else {
                    // Any other error still continues to land sync. Every row without the
                    // synced-and-modified flag is collected, so rows already synced are included
                    // too.
                    if (Utils.isNetworkAvailable(FarmerLandDetailsActivity.this)) {
                        // A new list each time, so a repeated error does not carry rows over.
                        ArrayList<ModelLandDetails> _unSyncedList = new ArrayList<>();
                        ModelLandDetails landDetails;
                        // Explicit iterator over the shared _landDetails list; the rows are
                        // changed in place as they are stamped.
                        for (Iterator<ModelLandDetails> itr = _landDetails.iterator(); itr.hasNext(); ) {
                            landDetails = itr.next();
                            // Every row gets the current _farmerId, including rows that are not
                            // sent.
                            landDetails.setFarmerId(_farmerId);
                            // This branch ignores the modified and synced flags, unlike
                            // onComplete.
                            if (!landDetails.getIsSyncedAndModified()) {
                                _unSyncedList.add(landDetails);
                            }
                        }
                        // isFarmRegDone is true, so the land summary starts with msgToDisplay,
                        // which is still empty unless a registration or modification succeeded
                        // earlier.
                        executeSyncLandDetailsProcess(true, _unSyncedList);
                    } else if (preferences.getIsStateSMSRequired()) {
                        // Offline with SMS required: all stored rows are sent by SMS.
                        executeSMSSyncLandDetailsProcess();
                    } else {
                        // Offline without SMS: the bank error ends with a network message.
                        DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();
                    }
                }
            }

            // Bank sync finished. The flow moves on to land rows whatever the result contains.
            @Override
            public void onComplete(Object result) {
                // Closed before the next step opens its own progress dialog.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // After a bank sync, only rows that are modified, unsynced and not
                // synced-and-modified are sent, each stamped with the current _farmerId first. For
                // example, of rows (modified, unsynced), (unmodified, unsynced) and (modified,
                // synced), only the first is sent.
                if (Utils.isNetworkAvailable(FarmerLandDetailsActivity.this)) {
                    ArrayList<ModelLandDetails> _unSyncedList = new ArrayList<>();
                    ModelLandDetails landDetails;
                    // Walks the shared list that the last getLandDetails call loaded.
                    for (Iterator<ModelLandDetails> itr = _landDetails.iterator(); itr.hasNext(); ) {
                        landDetails = itr.next();
                        // The stamp is applied before filtering, so rows that are not sent also
                        // get the new id in memory.
                        landDetails.setFarmerId(_farmerId);
                        // All three conditions must hold; a row edited after its last sync but
                        // already synced is left out.
                        if (!landDetails.getIsSyncedAndModified() &&
                                landDetails.isModified() && !landDetails.isSynced()
                        ) {
                            _unSyncedList.add(landDetails);
                        }
                    }
                    // An empty filtered list ends in the all-sent dialog, which finishes the
                    // screen.
                    executeSyncLandDetailsProcess(true, _unSyncedList);
                } else if (preferences.getIsStateSMSRequired()) {
                    // The SMS fallback sends every stored row, not just the filtered ones.
                    executeSMSSyncLandDetailsProcess();
                } else {
                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();
                }
            }

            @Override
            public void onProgress(int position, int length) {

            }
        });
        // The thread-pool executor runs this task alongside other pool tasks instead of queuing it
        // behind them.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /**
     * Fallback after a socket reset. A fresh bank-sync task is handed to a RouteTask on the serial
     * executor. Its callback handles only incorrect-response and 542 and does nothing on success,
     * so land rows are not sent from this path.
     */
    protected void executeSyncBankDetailsRouteProcess(final ModelFarmerRegistration _farmerRegistration, final ModelBankDetails params) {
        // The mobile number again comes from the registration record.
        SyncFarmBankDetailsTask task = new SyncFarmBankDetailsTask(this, _farmerRegistration.getMobileNumber(), new RequestCallback() {

            @Override
            public void onStart() {

            }

            // Other codes are dropped without a message; the RouteTask's own handler reports its
            // own errors.
            @Override
            public void onError(int errorCode, String message) {
                // Retry goes back to the direct method, which can reach land sync again on
                // success.
                if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                    // Uses the bank-details title, so the user sees which step failed.
                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_bank_details_en_title, message, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean isYes) {
                            if (isYes) {
                                NetworkUtils.resetBusinessSocket();
                                if (Utils.isNetworkAvailable(FarmerLandDetailsActivity.this)) {
                                    executeSyncBankDetailsProcess(params, _farmerRegistration);
                                } else if (preferences.getIsStateSMSRequired()) {
                                    executeSMSSyncBankDetailsProcess(params, _farmerRegistration);
                                } else {
                                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_bank_details_en_title, R.string.app_err_network_unavailable).show();
                                }
                            }
                        }
                    }).show();
                } else if (errorCode == 542) {
                    // Same message rule as the direct handler: empty or literal "null" text is
                    // dropped.
                    String _message = "";
                    if (!TextUtils.isEmpty(message)) {
                        if (!message.equalsIgnoreCase("null")) {
                            _message = message;
                        }
                    }
                    // The inner task's 542 handler logs out on any button.
                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.app_name, _message + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {

                        @Override
                        public void onConfirmed(boolean isYes) {

                            Utils.logoutFromApplication(FarmerLandDetailsActivity.this);

                        }
                    }).show();
                }
            }

            @Override
            public void onComplete(Object result) {

            }

            @Override
            public void onProgress(int position, int length) {

            }
        });
        // Null is passed as the RouteTask's second argument. The callback below reports
        // route-level errors.
        RouteTask routeTask = new RouteTask(this, null, new RequestCallback() {

            @Override
            public void onStart() {

            }

            // Wrapped in try, so a null message reaching trim() is logged instead of crashing.
            @Override
            public void onError(int errorCode, String message) {
                try {
                    // At route level, logout happens only when the user confirms.
                    if (errorCode == 542) {
                        String _message = "";
                        if (!TextUtils.isEmpty(message)) {
                            if (!message.equalsIgnoreCase("null")) {
                                _message = message;
                            }
                        }
                        DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.app_name, _message + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {

                            @Override
                            public void onConfirmed(boolean isYes) {
                                // Cancelling leaves the user logged in on this screen.
                                if (isYes) {
                                    Utils.logoutFromApplication(FarmerLandDetailsActivity.this);
                                }
                            }
                        }).show();
                    } else {
                        // Whitespace-only text counts as empty and shows the incorrect-response
                        // string.
                        if (!TextUtils.isEmpty(message.trim())) {
                            DialogUtils.getSimpleDialog((FarmerLandDetailsActivity.this), R.string.str_farmer_bank_details_en_title, message).show();
                        } else {
                            DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_bank_details_en_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                        }
                    }
                } catch (Exception e) {
                    // Any exception here is logged and no dialog appears.
                    Logger.log(e);
                }
            }

            @Override
            public void onComplete(Object result) {

            }

            @Override
            public void onProgress(int position, int length) {

            }
        }, task, params);
        // Serial executor, so this route waits for earlier serial tasks in the process.
        routeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Sends bank details by SMS along with the farmer's mobile number and reports sent or failed
     * in a dialog. Land rows are not sent afterwards, so the user must submit again for them.
     */
    private void executeSMSSyncBankDetailsProcess(ModelBankDetails params, ModelFarmerRegistration _farmerRegistration) {
        // The mobile number comes from the registration, as in the online paths.
        FarmerBankDetailsSMSTask task = new FarmerBankDetailsSMSTask(this, _farmerRegistration.getMobileNumber(), new OnSMSTaskListener() {

            @Override
            public void onSent() {
                // A success message here reflects only that the SMS task reported it as sent.
                DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_bank_details_en_title, R.string.str_farmer_bank_details_en_msg_data_sent_success).show();
            }

            @Override
            public void onFailed(final String message) {
                // Shows the failure text as given, even when it is empty.
                DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_bank_details_en_title, message).show();
            }

            @Override
            public void onComplete() {

            }

        });
        // Runs on the thread pool with the bank details as its single parameter.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /**
     * Handles an unsynced farmer record. With no farmer id yet, it is a new registration: required
     * images are checked according to the document flag, and then either the profile image uploads
     * first or registration sync starts. With an id and the modified flag, a captured ID image is
     * required before upload. An id without the modified flag does nothing.
     */
    private void checkSyncOrModifyfarmer(final ModelFarmerRegistration registration) {
        // An empty id means the server has never accepted this farmer, so this is a first
        // registration.
        if (TextUtils.isEmpty(registration.getFarmerTacId())) {
            // Registration has no SMS path here; offline only shows a message.
            if (Utils.isNetworkAvailable(FarmerLandDetailsActivity.this)) {

                // Re-read with a trimmed proof number. The stored record, not the passed one,
                // supplies the proof fields for the image counts.
                ModelFarmerRegistration farmer = DatabaseUtils.getFarmerFromDB(FarmerLandDetailsActivity.this, _idProofNumber.trim(), _idProofType, _farmerId);
                // Bank details are looked up with the stored farmer's id, which is empty at this
                // point.
                ModelBankDetails bankDetails = DatabaseUtils.getFarmerBankDetails(FarmerLandDetailsActivity.this, farmer.getIdProofNumber(), farmer.getIdProofType(), farmer.getFarmerTacId());

                // Counts stored "ID" images; the prompt below asks for farmer images when there
                // are none.
                int IdProofImageCount = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(FarmerLandDetailsActivity.this, farmer.getIdProofNumber(), farmer.getIdProofType(), "ID", farmer.getFarmerTacId());
                // Counts stored "BD" images, checked only when bank details exist.
                int BankPassbookImageCount = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(FarmerLandDetailsActivity.this, farmer.getIdProofNumber(), farmer.getIdProofType(), "BD", farmer.getFarmerTacId());
                // Counts stored "C" images; the prompts below call these crop or land certificate
                // images.
                int CropCertificateImageCount = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(FarmerLandDetailsActivity.this, farmer.getIdProofNumber(), farmer.getIdProofType(), "C", farmer.getFarmerTacId());
                // Counts "FP" images using the passed registration's fields, unlike the three
                // counts above. getProfileImage later loads images of the same type.
                int ProfileImageCount = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(FarmerLandDetailsActivity.this, registration.getIdProofNumber(), registration.getIdProofType(), "FP", registration.getFarmerTacId());

                // Defaults to false, which silences the crop-certificate prompt when _landDetails
                // is null.
                boolean IsImage = false;
                // When rows exist, Utils.getIsImageExist1 decides whether a missing "C" image
                // should produce a prompt.
                if (_landDetails != null) {
                    // The farmer id comes from the passed registration, while the proof fields
                    // come from the stored record.
                    IsImage = Utils.getIsImageExist1(FarmerLandDetailsActivity.this, _landDetails, farmer.getIdProofNumber(), farmer.getIdProofType(), registration.getFarmerTacId());
                }

                // Flag "U": farmer and crop images are always required, and bank images only when
                // bank details exist. For example, with bank details and counts ID 1, BD 0, C 2,
                // the bank prompt shows and nothing syncs.
                if (preferences.getDocumentUploadApprovalFalg().equalsIgnoreCase("U")) {
                    // Bank details present add the bank-image requirement.
                    if (bankDetails != null) {
                        // Prompts come in a fixed order, so the user sees only the first missing
                        // type: farmer, then bank, then crop certificate.
                        if (IdProofImageCount == 0 || BankPassbookImageCount == 0 || CropCertificateImageCount == 0) {
                            if (IdProofImageCount == 0) {
                                DialogUtils.getSimpleDialog((FarmerLandDetailsActivity.this), R.string.app_name, "Please Capture Images of Farmer").show();
                            } else if (BankPassbookImageCount == 0) {
                                DialogUtils.getSimpleDialog((FarmerLandDetailsActivity.this), R.string.app_name, "Please Capture Images of Bank").show();
                            } else if (CropCertificateImageCount == 0) {
                                // With IsImage false, a missing crop image shows no message and
                                // nothing is sent, so submit seems to do nothing.
                                if (IsImage) {
                                    DialogUtils.getSimpleDialog((FarmerLandDetailsActivity.this), R.string.app_name, "Please Capture Images of Crop Certificate").show();
                                }
                            }
                        } else if (IdProofImageCount > 0 && BankPassbookImageCount > 0 && CropCertificateImageCount > 0) {
                            // The surrounding branch already requires a count above zero, so this
                            // test always passes.
                            if (IdProofImageCount > 0) {
                                // With the registration camera preference on, a profile image
                                // stored and the farmer unsynced, the profile image uploads first
                                // and its callback starts the registration sync. Otherwise
                                // registration sync starts directly.
                                if (preferences.getIsCameraFlagForRegistration() && ProfileImageCount > 0 && !registration.isSynced()) {
                                    // Loads the stored "FP" images for the same proof and id
                                    // fields that were counted above.
                                    ArrayList<ModelLandImageItem> images = DatabaseUtils.getProfileImage(FarmerLandDetailsActivity.this, registration.getIdProofNumber(), registration.getIdProofType(), "FP", registration.getFarmerTacId());
                                    // An empty list means neither the upload nor the sync runs.
                                    if (images != null && images.size() > 0) {
                                        executeUploadProfileImageTask(images, registration, bankDetails);
                                    }
                                } else {
                                    // Goes straight to the server registration with the stored
                                    // bank details, which may still be unsynced.
                                    executeSyncProcess(registration, bankDetails);
                                }
                            } else {
                                DialogUtils.getSimpleDialog((FarmerLandDetailsActivity.this), R.string.app_name, "Please Capture Images of Farmer").show();
                            }
                        }
                    } else {
                        // Without bank details, only farmer and crop images are required under
                        // flag "U".
                        if (IdProofImageCount == 0 || CropCertificateImageCount == 0) {

                            if (IdProofImageCount == 0) {
                                DialogUtils.getSimpleDialog((FarmerLandDetailsActivity.this), R.string.app_name, "Please Capture Images of Farmer").show();
                            } else if (CropCertificateImageCount == 0) {
                                // The prompt here calls it a land certificate, while the bank
                                // branch says crop certificate; both check the same "C" count.
                                if (IsImage) {
                                    DialogUtils.getSimpleDialog((FarmerLandDetailsActivity.this), R.string.app_name, "Please Capture Images of Land Certificate").show();
                                }
                            }
                        } else if (IdProofImageCount > 0 && CropCertificateImageCount > 0) {

                            // Same profile-image rule as the bank branch; bankDetails is null and
                            // is passed on as null.
                            if (preferences.getIsCameraFlagForRegistration() && ProfileImageCount > 0 && !registration.isSynced()) {
                                ArrayList<ModelLandImageItem> images = DatabaseUtils.getProfileImage(FarmerLandDetailsActivity.this, registration.getIdProofNumber(), registration.getIdProofType(), "FP", registration.getFarmerTacId());
                                if (images != null && images.size() > 0) {
                                    executeUploadProfileImageTask(images, registration, bankDetails);
                                }
                            } else {
                                // With bank details null, executeSyncProcess goes straight on to
                                // land rows after registering.
                                executeSyncProcess(registration, bankDetails);
                            }
                        }
                    }
                } else if (preferences.getDocumentUploadApprovalFalg().equalsIgnoreCase("Y")) {
                    // Flag "Y" requires only crop images, with or without bank details.
                    if (bankDetails != null) {
                        // For example, with 0 "C" images and IsImage false, nothing happens and
                        // nothing is shown.
                        if (CropCertificateImageCount == 0) {

                            // Repeats the outer condition, so it always holds inside this block.
                            if (CropCertificateImageCount == 0) {
                                if (IsImage) {
                                    DialogUtils.getSimpleDialog((FarmerLandDetailsActivity.this), R.string.app_name, "Please Capture Images of Crop Certificate").show();
                                }
                            }
                        } else {

                            // Same profile-image decision as under flag "U".
                            if (preferences.getIsCameraFlagForRegistration() && ProfileImageCount > 0 && !registration.isSynced()) {
                                ArrayList<ModelLandImageItem> images = DatabaseUtils.getProfileImage(FarmerLandDetailsActivity.this, registration.getIdProofNumber(), registration.getIdProofType(), "FP", registration.getFarmerTacId());
                                if (images != null && images.size() > 0) {
                                    executeUploadProfileImageTask(images, registration, bankDetails);
                                }
                            } else {
                                executeSyncProcess(registration, bankDetails);
                            }
                        }
                    } else {
                        // Without bank details, a crop image is still required under "Y", but the
                        // prompt here ignores IsImage.
                        if (CropCertificateImageCount > 0) {

                            if (preferences.getIsCameraFlagForRegistration() && ProfileImageCount > 0 && !registration.isSynced()) {
                                ArrayList<ModelLandImageItem> images = DatabaseUtils.getProfileImage(FarmerLandDetailsActivity.this, registration.getIdProofNumber(), registration.getIdProofType(), "FP", registration.getFarmerTacId());
                                if (images != null && images.size() > 0) {
                                    executeUploadProfileImageTask(images, registration, bankDetails);
                                }
                            } else {
                                executeSyncProcess(registration, bankDetails);
                            }
                        } else {
                            if (CropCertificateImageCount == 0) {
                                // Shown whenever no "C" image exists, regardless of the rows.
                                DialogUtils.getSimpleDialog((FarmerLandDetailsActivity.this), R.string.app_name, "Please Capture Images of Land Certificate").show();
                            }
                        }
                    }
                } else {
                    // Any other flag value has no image requirement; only the profile-image order
                    // applies.
                    if (preferences.getIsCameraFlagForRegistration() && ProfileImageCount > 0 && !registration.isSynced()) {
                        ArrayList<ModelLandImageItem> images = DatabaseUtils.getProfileImage(FarmerLandDetailsActivity.this, registration.getIdProofNumber(), registration.getIdProofType(), "FP", registration.getFarmerTacId());
                        if (images != null && images.size() > 0) {
                            executeUploadProfileImageTask(images, registration, bankDetails);
                        }
                    } else {
                        executeSyncProcess(registration, bankDetails);
                    }
                }
            } else {
                // A first registration needs the network; there is no SMS path for it on this
                // screen.
                DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();
            }
        } else {
            // A registered farmer is sent again only when marked modified; otherwise submit ends
            // here without a message.
            if (registration.isModified()) {
                // A modification requires a newly captured "ID" image. The upload comes first, and
                // its callback sends the modify request.
                boolean isImageCaptured = DatabaseUtils.getIsModifiedImageCaptured(FarmerLandDetailsActivity.this, registration.getFarmerTacId(), "ID");
                // Without the image, the user is told to capture it and nothing is sent.
                if (isImageCaptured) {
                    if (Utils.isNetworkAvailable(FarmerLandDetailsActivity.this)) {
                        // Uploads the farmer's unsynced "ID" images; excecuteModifyFarmerProcess
                        // runs only if all of them come back synced.
                        executeFarmerDocumenUploadImageTask(registration);
                    } else {
                        DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();
                    }
                } else {
                    // Nothing is uploaded or modified until the image has been captured.
                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.err_farm_Modification_image_not_captured).show();
                }
            }
        }
    }

    /**
     * Uploads the farmer's unsynced "ID" images behind a horizontal progress bar. The modify
     * request is sent only when every returned image reports synced; an empty returned list counts
     * as all synced. Only error 542 is handled.
     */
    private void executeFarmerDocumenUploadImageTask(final ModelFarmerRegistration params) {
        // The callback keeps its own progress dialog, separate from those of later steps.
        UploadImagesTask task = new UploadImagesTask(this, new RequestCallback() {

            private ProgressDialog progressDialog;

            @Override
            public void onStart() {
                // A determinate bar, so onProgress can show images done out of total.
                progressDialog = new ProgressDialog(FarmerLandDetailsActivity.this);
                progressDialog.setMessage("Please wait...");
                progressDialog.setCancelable(false);
                // A starting maximum of 100; onProgress replaces it with the real total.
                progressDialog.setMax(100);
                progressDialog.setIndeterminate(false);
                // The horizontal style must be set before show for the bar to appear.
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.show();
            }

            @Override
            public void onError(int errorCode, String message) {
                // Only 542 is handled; other error codes show nothing.
                if (errorCode == 542) {
                    String _message = "";
                    if (!TextUtils.isEmpty(message)) {
                        if (!message.equalsIgnoreCase("null")) {
                            _message = message;
                        }
                    }
                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.app_name, _message + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {

                        @Override
                        public void onConfirmed(boolean isYes) {

                            Utils.logoutFromApplication(FarmerLandDetailsActivity.this);

                        }
                    }).show();
                }
            }

            @Override
            public void onProgress(final int position, final int length) {
                try {
                    // Sets the maximum from the callback's length, so the bar reads position out
                    // of length, for example 3 of 5. A failure here is only logged.
                    progressDialog.setMax(length);
                    progressDialog.setProgress(position);
                } catch (Exception e) {
                    Logger.log(e);
                }
            }

            @Override
            public void onComplete(Object result) {
                // The dismissal is posted to the UI thread, so it can run after the code below has
                // started the next step.
                FarmerLandDetailsActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
                // A null result ends the step without a message.
                if (result != null) {
                    // Starts true, and any single unsynced image turns it false. For example,
                    // three images with one failed upload show the retry message instead of
                    // modifying.
                    boolean isSynced = true;
                    // The task is expected to hand back the same kind of list it was given.
                    ArrayList<ModelLandImageItem> _images = (ArrayList<ModelLandImageItem>) result;
                    if (_images != null) {
                        if (_images.size() > 0) {
                            for (ModelLandImageItem item : _images) {
                                // One failure is enough, but the loop still walks the whole list.
                                if (!item.isSynced()) {
                                    isSynced = false;
                                }
                            }
                        }
                    }
                    // All uploaded, or an empty list: the modify request goes out with these
                    // images.
                    if (isSynced) {
                        // The same list is passed on so the modify task and the later image-status
                        // update work on the same items.
                        excecuteModifyFarmerProcess(params, _images);
                    } else {
                        // The user must submit again; failed images keep their unsynced state for
                        // the next attempt.
                        DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, "Image failed to Upload. Please try again.").show();
                    }
                }
            }
        });
        // The images to upload are queried when the task is launched, using the farmer id and type
        // "ID".
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, DatabaseUtils.getFarmerUnsyncedImagesByType(FarmerLandDetailsActivity.this, params.getFarmerTacId(), "ID"));
    }

    /**
     * Sends the given land rows and turns the result into one summary dialog. An empty or null
     * list skips the server and shows the all-sent message, which finishes with 5123.
     * isFarmRegDone puts msgToDisplay first. With flag U or Y, pending "M" and "C" images then
     * upload, tagged with a season id from the results.
     */
    private void executeSyncLandDetailsProcess(final boolean isFarmRegDone, final ArrayList<ModelLandDetails> landDetailsArrayList) {

        // A null or empty list takes the all-sent path below, without any network call.
        if (landDetailsArrayList != null && landDetailsArrayList.size() > 0) {

            // Each call builds a new task and callback, so retries never share a progress dialog.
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
                    // Logged-out or server-down: the socket is reset and the same rows are sent
                    // again through the route method.
                    if (errorCode == Constants.ErrorCode.USER_NOT_LOGGED_IN || errorCode == Constants.TransCodes.TC_ERROR_SERVER_DOWN) {
                        // reset the connection and resend through the route process
                        NetworkUtils.resetBusinessSocket();
                        // The same list object and flag are reused, so the route attempt sends
                        // exactly these rows.
                        executeSyncLandDetailsRouteProcess(isFarmRegDone, landDetailsArrayList);
                    } else if (errorCode == 542) {
                        // Empty or literal "null" text is replaced, so only the logout line is
                        // shown.
                        if (TextUtils.isEmpty(errorMessage) || errorMessage.equalsIgnoreCase("null")) {
                            errorMessage = "";
                        }
                        final AlertDialogListener listener = new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean isOkBtn) {

                                Utils.logoutFromApplication(FarmerLandDetailsActivity.this);
                            }
                        };
                        // Logs out on any button.
                        DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.app_name, errorMessage + "\n LOGGING OUT OF APPLICATION..!!", listener).show();
                    } else {
                        try {
                            // trim() throws on a null message, and the catch below only logs it.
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

                    // Dismissed before the result is read, so a null result still closes the
                    // dialog.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // The result is a list of four maps keyed by the text shown as survey numbers:
                    // 0 submitted, 1 not submitted, 2 to resend, 3 sent for approval. A null
                    // result skips everything, including the final refresh.
                    ArrayList<?> resultsArray = (ArrayList<?>) result;
                    if (resultsArray != null) {

                        HashMap<String, ModelLandDetails> successLandDetailsMap;
                        HashMap<String, ModelLandDetails> errorLandDetailsMap;
                        // Starts as an empty map, so a failed read at index 2 still leaves
                        // something that can be tested.
                        HashMap<String, ModelLandDetails> errorRetryLandDetailMap = new HashMap<String, ModelLandDetails>();
                        HashMap<String, ModelLandDetails> approvalLandDetailsMap;

                        // Holds the rows offered for Retry; the Retry listener reads it later.
                        final ArrayList<ModelLandDetails> retryList = new ArrayList<>();

                        // Unchecked casts; if the task puts other types at these indexes, the
                        // failure shows only when entries are read.
                        successLandDetailsMap = (HashMap<String, ModelLandDetails>) resultsArray.get(0);
                        errorLandDetailsMap = (HashMap<String, ModelLandDetails>) resultsArray.get(1);
                        // Only index 2 is guarded; if the read throws, the empty map created above
                        // stays in place.
                        try {
                            errorRetryLandDetailMap = (HashMap<String, ModelLandDetails>) resultsArray.get(2);
                        } catch (Exception ex) {
                        }
                        // Index 3 is read without a guard, so a shorter result list throws here.
                        approvalLandDetailsMap = (HashMap<String, ModelLandDetails>) resultsArray.get(3);

                        StringBuilder stringBuilder = new StringBuilder();
                        // With isFarmRegDone true, the registration message and a newline come
                        // first, even when msgToDisplay is empty.
                        if (isFarmRegDone) {
                            stringBuilder.append(msgToDisplay);
                            stringBuilder.append('\n');
                        }

                        // Submitted rows are listed under one heading, one key per line.
                        if (successLandDetailsMap != null && successLandDetailsMap.size() > 0) {
                            // This holds the season id taken from the last entry the loop
                            // visits; HashMap order is unspecified, so with several
                            // survey numbers any one of their season ids may win.
                            String seasonId = "";
                            // Appended right after the registration message, with no blank line
                            // between them.
                            stringBuilder.append("Land Details of the following survey numbers are submitted successfully: ");
                            // HashMap order is unspecified, so survey numbers may appear in any
                            // order.
                            for (String key : successLandDetailsMap.keySet()) {
                                stringBuilder.append('\n');
                                stringBuilder.append("" + key);
                                seasonId = successLandDetailsMap.get(key).getSeasonId();
                            }
                            // Re-read with a trimmed proof number to get the stored farmer id for
                            // the image lookups.
                            ModelFarmerRegistration farmerFromDB = DatabaseUtils.getFarmerFromDB(FarmerLandDetailsActivity.this, _idProofNumber.trim(), _idProofType, _farmerId);

                            // Images upload after success only with flag U or Y. Unsynced "M" and
                            // "C" images each get the chosen season id and go to
                            // executeUploadImageTask as separate tasks, so two progress dialogs
                            // can be shown at once.
                            if (preferences.getDocumentUploadApprovalFalg().equalsIgnoreCase("U") || preferences.getDocumentUploadApprovalFalg().equalsIgnoreCase("Y")) {
                                // "M" and "C" are counted separately, and each non-zero count
                                // starts its own upload.
                                int uploadImageCountMobile = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(FarmerLandDetailsActivity.this, farmerFromDB.getIdProofNumber(), farmerFromDB.getIdProofType(), "M", farmerFromDB.getFarmerTacId());
                                int uploadImageCountCamera = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(FarmerLandDetailsActivity.this, farmerFromDB.getIdProofNumber(), farmerFromDB.getIdProofType(), "C", farmerFromDB.getFarmerTacId());
                                // Placeholder; the list is replaced by the lookups below.
                                ArrayList<ModelLandImageItem> imageList = new ArrayList<ModelLandImageItem>();
                                // With both counts at zero, no upload runs and no message about
                                // images appears.
                                if (uploadImageCountMobile > 0 || uploadImageCountCamera > 0) {
                                    if (uploadImageCountMobile > 0) {
                                        imageList = DatabaseUtils.getFarmerUnsyncedImagesByType(FarmerLandDetailsActivity.this, farmerFromDB.getFarmerTacId(), "M");
                                        for (ModelLandImageItem image : imageList){
                                            // Every image gets the same season id, even when the
                                            // results cover several seasons.
                                            image.setSeasonId(seasonId);
                                        }
                                        // Upload starts before the summary dialog appears, so
                                        // image dialogs and the summary can overlap.
                                        executeUploadImageTask(imageList);
                                    }
                                    if (uploadImageCountCamera > 0) {
                                        imageList = DatabaseUtils.getFarmerUnsyncedImagesByType(FarmerLandDetailsActivity.this, farmerFromDB.getFarmerTacId(), "C");
                                        for (ModelLandImageItem image : imageList){
                                            image.setSeasonId(seasonId);
                                        }
                                        // A second task runs in parallel on the thread pool.
                                        executeUploadImageTask(imageList);
                                    }
                                }
                            }
                        }
                        // Rows sent for approval trigger the same image uploads as submitted rows.
                        // With results in both maps, images can be queued twice.
                        if (approvalLandDetailsMap != null && approvalLandDetailsMap.size() > 0) {

                            // A blank line goes before this heading only when earlier text exists;
                            // toString never returns null.
                            if (stringBuilder.toString() != null && !stringBuilder.toString().isEmpty()) {
                                stringBuilder.append('\n');
                                stringBuilder.append('\n');
                            }
                            // A season id separate from the success section; the last key visited
                            // in this map wins.
                            String seasonId = "";
                            stringBuilder.append("Land Details of the following survey numbers are sent for approval: ");
                            for (String key : approvalLandDetailsMap.keySet()) {
                                stringBuilder.append('\n');
                                stringBuilder.append("" + key);
                                // The last entry the loop visits sets the season used for image
                                // tagging.
                                seasonId = approvalLandDetailsMap.get(key).getSeasonId();
                            }

                            // Read again, so the image counts reflect uploads started just above.
                            ModelFarmerRegistration farmerFromDB = DatabaseUtils.getFarmerFromDB(FarmerLandDetailsActivity.this, _idProofNumber.trim(), _idProofType, _farmerId);

                            // Same flag rule as the success section: image upload only for U or Y.
                            if (preferences.getDocumentUploadApprovalFalg().equalsIgnoreCase("U") || preferences.getDocumentUploadApprovalFalg().equalsIgnoreCase("Y")) {
                                int uploadImageCountMobile = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(FarmerLandDetailsActivity.this, farmerFromDB.getIdProofNumber(), farmerFromDB.getIdProofType(), "M", farmerFromDB.getFarmerTacId());
                                int uploadImageCountCamera = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(FarmerLandDetailsActivity.this, farmerFromDB.getIdProofNumber(), farmerFromDB.getIdProofType(), "C", farmerFromDB.getFarmerTacId());
                                ArrayList<ModelLandImageItem> imageList = new ArrayList<ModelLandImageItem>();
                                if (uploadImageCountMobile > 0 || uploadImageCountCamera > 0) {
                                    if (uploadImageCountMobile > 0) {
                                        imageList = DatabaseUtils.getFarmerUnsyncedImagesByType(FarmerLandDetailsActivity.this, farmerFromDB.getFarmerTacId(), "M");
                                        for (ModelLandImageItem image : imageList){
                                            image.setSeasonId(seasonId);
                                        }
                                        executeUploadImageTask(imageList);
                                    }
                                    if (uploadImageCountCamera > 0) {
                                        imageList = DatabaseUtils.getFarmerUnsyncedImagesByType(FarmerLandDetailsActivity.this, farmerFromDB.getFarmerTacId(), "C");
                                        for (ModelLandImageItem image : imageList){
                                            image.setSeasonId(seasonId);
                                        }
                                        executeUploadImageTask(imageList);
                                    }
                                }
                            }
                        }

                        // Rejected rows are listed as "key: error message". For example, survey
                        // "12/3" with message "Invalid area" shows as "12/3: Invalid area".
                        if (errorLandDetailsMap != null && errorLandDetailsMap.size() > 0) {
                            if (stringBuilder.toString() != null && !stringBuilder.toString().isEmpty()) {
                                stringBuilder.append('\n');
                                stringBuilder.append('\n');
                            }
                            // Rejected rows start no image upload.
                            stringBuilder.append("Land Details of the following survey numbers are not submitted : ");
                            for (String key : errorLandDetailsMap.keySet()) {
                                ModelLandDetails landDetails = errorLandDetailsMap.get(key);
                                stringBuilder.append('\n');
                                // getErrorMessage comes from the row the task returned, so its
                                // text is whatever the task stored.
                                stringBuilder.append(key + ": " + landDetails.getErrorMessage());
                            }
                        }

                        // Rows that need resending are gathered for the Retry button and also
                        // trigger image uploads.
                        if (errorRetryLandDetailMap != null && errorRetryLandDetailMap.size() > 0) {
                            // Cleared before filling, although nothing has been added earlier in
                            // this callback.
                            retryList.clear();
                            // As in the sections above, a blank line separates this heading from
                            // any earlier text.
                            if (!stringBuilder.toString().isEmpty()) {
                                stringBuilder.append('\n');
                                stringBuilder.append('\n');
                            }
                            // This heading ends with a question, which the Retry dialog below
                            // answers.
                            stringBuilder.append("The following lots need to be resent due to incorrect response. Do you want to retry?");
                            String seasonId = "";
                            for (String key : errorRetryLandDetailMap.keySet()) {
                                ModelLandDetails landDetails = errorRetryLandDetailMap.get(key);
                                stringBuilder.append('\n');
                                stringBuilder.append("" + key);
                                // Keeps the returned row object; Retry reloads it from the
                                // database before sending.
                                retryList.add(landDetails);
                                // As in the other sections, the last key visited sets the season
                                // used for the images.
                                seasonId = errorRetryLandDetailMap.get(key).getSeasonId();
                            }
                            // Images upload even for rows whose land data must still be resent.
                            ModelFarmerRegistration farmerFromDB = DatabaseUtils.getFarmerFromDB(FarmerLandDetailsActivity.this, _idProofNumber.trim(), _idProofType, _farmerId);

                            // Flag rule as above: only U or Y upload images.
                            if (preferences.getDocumentUploadApprovalFalg().equalsIgnoreCase("U") || preferences.getDocumentUploadApprovalFalg().equalsIgnoreCase("Y")) {
                                int uploadImageCountMobile = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(FarmerLandDetailsActivity.this, farmerFromDB.getIdProofNumber(), farmerFromDB.getIdProofType(), "M", farmerFromDB.getFarmerTacId());
                                int uploadImageCountCamera = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(FarmerLandDetailsActivity.this, farmerFromDB.getIdProofNumber(), farmerFromDB.getIdProofType(), "C", farmerFromDB.getFarmerTacId());
                                ArrayList<ModelLandImageItem> imageList = new ArrayList<ModelLandImageItem>();
                                if (uploadImageCountMobile > 0 || uploadImageCountCamera > 0) {
                                    if (uploadImageCountMobile > 0) {
                                        imageList = DatabaseUtils.getFarmerUnsyncedImagesByType(FarmerLandDetailsActivity.this, farmerFromDB.getFarmerTacId(), "M");
                                        for (ModelLandImageItem image : imageList){
                                            image.setSeasonId(seasonId);
                                        }
                                        executeUploadImageTask(imageList);
                                    }
                                    if (uploadImageCountCamera > 0) {
                                        imageList = DatabaseUtils.getFarmerUnsyncedImagesByType(FarmerLandDetailsActivity.this, farmerFromDB.getFarmerTacId(), "C");
                                        for (ModelLandImageItem image : imageList){
                                            image.setSeasonId(seasonId);
                                        }
                                        executeUploadImageTask(imageList);
                                    }
                                }
                            }
                        }

                        // Exactly one dialog is shown. When any row needs resending it offers
                        // Retry; otherwise it is a plain dialog whose confirm may lead to
                        // MenuActivity.
                        if (!stringBuilder.toString().isEmpty()) {
                            // Retry wins even when other sections also have content; the whole
                            // text is shown in the Retry dialog.
                            if (errorRetryLandDetailMap != null && errorRetryLandDetailMap.size() > 0) {
                                // The Retry dialog shows the full summary, including submitted and
                                // rejected rows.
                                DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, stringBuilder.toString(), "Retry", new AlertDialogListener() {
                                    @Override
                                    public void onConfirmed(boolean isOkBtn) {

                                        if (isOkBtn) {
                                            // Retry resets the socket, reloads each row from the
                                            // database with the current _farmerId, and sends them
                                            // again with the same isFarmRegDone.
                                            NetworkUtils.resetBusinessSocket();
                                            if (Utils.isNetworkAvailable(FarmerLandDetailsActivity.this)) {
                                                // A new list, so the rows in retryList are not
                                                // changed.
                                                ArrayList<ModelLandDetails> landDetailsList = new ArrayList<>();

                                                for (ModelLandDetails landDetail : retryList) {
                                                    // Reloading picks up any edits saved since the first
                                                    // attempt.
                                                    landDetailsList.add(DatabaseUtils.getFarmerLandDetailsForRetry(FarmerLandDetailsActivity.this, landDetail, _farmerId));
                                                }

                                                // The same isFarmRegDone means msgToDisplay shows
                                                // again in the next summary.
                                                executeSyncLandDetailsProcess(isFarmRegDone, landDetailsList);
                                            } else {
                                                // Offline retry by SMS sends every stored row, not
                                                // only the rows that needed resending.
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
                                // No retry needed: a plain dialog, with the next step decided on
                                // confirm.
                                DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, stringBuilder.toString(), new AlertDialogListener() {
                                    @Override
                                    public void onConfirmed(boolean isOkBtn) {

                                        // Only the positive button leaves the screen.
                                        if (isOkBtn) {
                                            // When getImageCountDocumnetUploadFlag1 returns 0, the
                                            // app moves to MenuActivity and this screen finishes.
                                            // Any other count keeps the screen open so image
                                            // results can still be shown.
                                            int count = DatabaseUtils.getImageCountDocumnetUploadFlag1(FarmerLandDetailsActivity.this, _idProofNumber.trim(), _idProofType, _farmerId);

                                            // For example, a count of 2 keeps the user here to see
                                            // the image-detail dialogs.
                                            if (count == 0) {

                                                // Starts a new MenuActivity instance without flags,
                                                // then finishes this screen.
                                                Intent intent = new Intent(FarmerLandDetailsActivity.this, MenuActivity.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        }
                                    }
                                }).show();
                            }
                        }
                        // Runs as soon as the dialog is built, without waiting for the user. The
                        // mode becomes read-only and the list reloads from the database.
                        _mode = Constants.ScreenMode.VIEW_ONLY;
                        // The reload also recounts the total and rechecks pending rows for
                        // btnPendingLand.
                        refreshAdapter();
                    }
                }
            });

            // The list is passed as the task's single parameter; the callback above refers to the
            // same list.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, landDetailsArrayList);
        } else {
            // An empty or null list means nothing is left to send. Confirming the message finishes
            // the screen with 5123.
            final AlertDialogListener listener = new AlertDialogListener() {
                @Override
                public void onConfirmed(boolean isOkBtn) {

                    // Finishes on any button, the same as pressing cancel.
                    FarmerLandDetailsActivity.this.setResult(5123, null);
                    FarmerLandDetailsActivity.this.finish();
                }
            };
            // Uses the string loaded in onCreate, so it is always in the language of that
            // resource.
            DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_details_en_title, str_farmer_all_land_record_sent, listener).show();
        }
    }

    /**
     * Route fallback for land sync. A SyncFarmLandDetailsTask whose callback repeats the result
     * handling of executeSyncLandDetailsProcess is handed to a RouteTask with the rows. This route
     * runs on the thread-pool executor, and its error handler has no socket-reset retry, so a
     * second logged-out error ends with a message.
     */
    protected void executeSyncLandDetailsRouteProcess(final boolean isFarmRegDone, ArrayList<ModelLandDetails> farmerLandDetailsList) {
        // An empty list skips the route entirely and shows the all-sent dialog.
        if (farmerLandDetailsList != null && farmerLandDetailsList.size() > 0) {
            // This task's callback has no progress dialog, so the route attempt runs without a
            // blocking indicator.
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
                        // 542 here logs out on any button; the route handler below asks for
                        // confirmation.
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
                    // The same four-map layout as the direct method: 0 sent, 1 not submitted, 2
                    // resend, 3 approval.
                    ArrayList<HashMap<String, ModelLandDetails>> arrayOfLandSlots = (ArrayList<HashMap<String, ModelLandDetails>>) obj;
                    if (arrayOfLandSlots != null) {
                        // These empty maps are replaced by the reads below; they matter only when
                        // index 2 fails.
                        HashMap<String, ModelLandDetails> sentSlots = new HashMap<String, ModelLandDetails>();
                        HashMap<String, ModelLandDetails> notSubmittedSlots = new HashMap<String, ModelLandDetails>();
                        HashMap<String, ModelLandDetails> reSendSlots = new HashMap<String, ModelLandDetails>();
                        ArrayList<ModelLandDetails> resendList = new ArrayList<ModelLandDetails>();
                        HashMap<String, ModelLandDetails> approvalSentSlots = new HashMap<String, ModelLandDetails>();
                        // Read without a guard, as in the direct method.
                        sentSlots = arrayOfLandSlots.get(0);
                        notSubmittedSlots = arrayOfLandSlots.get(1);
                        // Only index 2 is guarded; on failure reSendSlots keeps its empty map.
                        try {
                            reSendSlots = arrayOfLandSlots.get(2);
                        } catch (Exception e) {

                        }

                        // Index 3 is read without a guard, so a shorter list throws here.
                        approvalSentSlots = arrayOfLandSlots.get(3);
                        StringBuilder finalMessageStringBuilder = new StringBuilder();

                        // Uses msgToDisplay as it is when the result arrives, which may have
                        // changed since the route started.
                        if (isFarmRegDone) {
                            finalMessageStringBuilder.append(msgToDisplay).append('\n');
                        }

                        // Submitted rows are listed and, with flag U or Y, their images upload,
                        // the same as in the direct method.
                        if (sentSlots != null && sentSlots.size() > 0) {
                            finalMessageStringBuilder.append("Land Details of the following survey numbers" + " are submitted successfully: ");
                            String seasonId = "";
                            for (String sentKey : sentSlots.keySet()) {
                                finalMessageStringBuilder.append('\n').append("" + sentKey);
                                // The last key visited sets the season id for the image uploads.
                                seasonId = sentSlots.get(sentKey).getSeasonId();

                            }

                            // Re-read for the stored farmer id used in the image counts.
                            ModelFarmerRegistration modelFarmerRegistration = DatabaseUtils.getFarmerFromDB(FarmerLandDetailsActivity.this, _idProofNumber.trim(), _idProofType, _farmerId);

                            // The image upload rule is the same in both methods.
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

                        // Approval rows behave like submitted rows: listed, then their images
                        // uploaded.
                        if (approvalSentSlots != null && approvalSentSlots.size() > 0) {
                            if (finalMessageStringBuilder.toString() != null && !finalMessageStringBuilder.toString().isEmpty()) {
                                finalMessageStringBuilder.append('\n').append('\n');
                            }
                            finalMessageStringBuilder.append("Land Details of the following survey numbers are sent for approval: ");
                            String seasonId = "";
                            for (String sentKey : approvalSentSlots.keySet()) {
                                finalMessageStringBuilder.append('\n').append("" + sentKey);
                                seasonId = approvalSentSlots.get(sentKey).getSeasonId();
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

                        // Not-submitted rows are listed with their error text and start no image
                        // upload.
                        if (notSubmittedSlots != null && notSubmittedSlots.size() > 0) {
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

                        // Rows to resend are gathered for Retry; they still trigger image uploads.
                        if (reSendSlots != null && reSendSlots.size() > 0) {
                            resendList.clear();
                            // As in the other sections, a blank line separates this heading from
                            // any earlier text.
                            if (!finalMessageStringBuilder.toString().isEmpty()) {
                                finalMessageStringBuilder.append('\n').append('\n');
                            }
                            finalMessageStringBuilder.append("The following lots need to be resent due to incorrect response. Do you want to retry?");
                            String seasonId = "";
                            for (String sentKey : reSendSlots.keySet()) {
                                ModelLandDetails modelLandDetails = reSendSlots.get(sentKey);
                                finalMessageStringBuilder.append('\n').append("" + sentKey);
                                // The returned row is kept; Retry reloads it from the database.
                                resendList.add(modelLandDetails);
                                seasonId = modelLandDetails.getSeasonId();
                            }

                            // Re-read once more, so the counts include uploads started above.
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

                        // One dialog: Retry when rows need resending, otherwise a plain summary.
                        // Unlike the direct method, it does not lead to MenuActivity.
                        if (!finalMessageStringBuilder.toString().isEmpty()) {
                            if (reSendSlots != null && reSendSlots.size() > 0) {
                                // The list is never reassigned after this point, so the listener
                                // can keep this reference.
                                final ArrayList<ModelLandDetails> finalResendList = resendList;
                                DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, finalMessageStringBuilder.toString(), "Retry", new AlertDialogListener() {
                                    @Override
                                    public void onConfirmed(boolean isOk) {

                                        if (isOk) {
                                            NetworkUtils.resetBusinessSocket();
                                            if (Utils.isNetworkAvailable(FarmerLandDetailsActivity.this)) {
                                                // Built anew on each Retry press, so pressing twice
                                                // sends twice.
                                                ArrayList<ModelLandDetails> resendListIndividual = new ArrayList<>();
                                                for (ModelLandDetails landDetails : finalResendList) {
                                                    // Each row is reloaded from the database with the
                                                    // current _farmerId.
                                                    resendListIndividual.add(DatabaseUtils.getFarmerLandDetailsForRetry(FarmerLandDetailsActivity.this, landDetails, _farmerId));
                                                }
                                                // Retry goes back to the direct method, not this
                                                // route method.
                                                executeSyncLandDetailsProcess(isFarmRegDone, resendListIndividual);

                                            } else if (preferences.getIsStateSMSRequired()) {
                                                executeSMSSyncLandDetailsProcess();
                                            } else {
                                                DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();
                                            }
                                        }
                                    }
                                }).show();
                            } else {
                                // The plain summary has no listener, so the screen stays open.
                                DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, finalMessageStringBuilder.toString()).show();
                            }
                        }

                        // Applied without waiting for the dialog, as in the direct method.
                        _mode = Constants.ScreenMode.VIEW_ONLY;
                        refreshAdapter();
                    }
                }
            });
            // The RouteTask gets the land task and the row list; its callback below reports only
            // route errors.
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
                        // 542 at route level logs out only on confirmation.
                        if (errorCode == 542) {
                            if ((TextUtils.isEmpty(errorMessage)) || (errorMessage.equalsIgnoreCase("null"))) {
                                errorMessage = "";
                            }

                            DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.app_name, errorMessage + "\n " + "LOGGING OUT OF APPLICATION..!!",
                                    new AlertDialogListener() {
                                        @Override
                                        public void onConfirmed(boolean isYes) {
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
            // Thread-pool executor, unlike the other route methods, which use the serial executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // Same all-sent handling as the direct method: confirming finishes with 5123.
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
     * Reloads every land row for the farmer from the database, which also updates the on-screen
     * total, and sends each row by its own SMS task, synced or not. Each task shows its own sent
     * or failed dialog, so n rows can produce n dialogs.
     */
    private void executeSMSSyncLandDetailsProcess() {
        ArrayList<ModelLandDetails> farmerLandDetailsList = new ArrayList<>();
        // getLandDetails replaces _landDetails and rewrites txtTotalAcreage as side effects; the
        // new list above is thrown away.
        farmerLandDetailsList = getLandDetails();
        // One task per row, all started at once on the thread pool.
        for (ModelLandDetails modelLandDetails : farmerLandDetailsList) {
            // A new listener per row, so each row's outcome shows separately.
            new FarmerLandDetailsSMSTask(FarmerLandDetailsActivity.this, new OnSMSTaskListener() {
                @Override
                public void onSent() {
                    // The success text is fixed English, unlike the registration SMS message.
                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, "Data Sent Successfully.").show();
                }

                @Override
                public void onFailed(String errorMsg) {
                    // Shows the failure text as given by the SMS task.
                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, errorMsg).show();
                }

                @Override
                public void onComplete() {

                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, modelLandDetails);
        }
    }

    /**
     * Registers the farmer on the server by ID proof number and type. Status 9051 marks the record
     * synced and hashed, takes the farmer id from index 4, builds msgToDisplay, stores the record,
     * uploads "ID" images under flag U, then continues with bank details if present or land rows
     * otherwise. The already-registered status only takes the farmer id from index 1.
     */
    private void executeSyncProcess(final ModelFarmerRegistration _farmerRegistration, final ModelBankDetails modelBankDetails) {

        // The proof number and type passed after the callback are the activity's fields, not the
        // registration's.
        new SyncFarmRegDataTask(FarmerLandDetailsActivity.this,
                new RequestCallback() {

                    private ProgressDialog progressDialog;

                    @Override
                    public void onStart() {

                        progressDialog = new ProgressDialog(FarmerLandDetailsActivity.this);
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage("Please wait...");
                        progressDialog.show();

                    }

                    @Override
                    public void onProgress(int bytesRead, int totalBytes) {

                    }

                    @Override
                    public void onError(final int statusCode, final String errorMessage) {

                        // Logged-out or server-down: the socket is reset and the registration goes
                        // through the route method.
                        if (statusCode == Constants.ErrorCode.USER_NOT_LOGGED_IN || statusCode == Constants.TransCodes.TC_ERROR_SERVER_DOWN) {

                            // Reset the connection and retry through the route task
                            NetworkUtils.resetBusinessSocket();
                            // The route method repeats the 9051 handling but goes straight to land
                            // rows.
                            executeSyncRouteProcess(_farmerRegistration, modelBankDetails);

                        } else if (statusCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                            // Retry registers again online, by SMS offline when required, or
                            // reports no network.
                            DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this,
                                    R.string.str_farmer_land_details_en_title,
                                    errorMessage, "Retry",
                                    new AlertDialogListener() {

                                        @Override
                                        public void onConfirmed(boolean confirmed) {
                                            if (confirmed) {
                                                NetworkUtils.resetBusinessSocket();
                                                if (Utils.isNetworkAvailable(FarmerLandDetailsActivity.this)) {
                                                    // A direct retry, with its own progress dialog and
                                                    // error handling.
                                                    executeSyncProcess(_farmerRegistration, modelBankDetails);
                                                } else if (preferences.getIsStateSMSRequired()) {
                                                    // The SMS path sends only the registration; bank and
                                                    // land rows wait for the next submit.
                                                    executeSMSSyncProcess(_farmerRegistration);
                                                } else {
                                                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this,
                                                            R.string.str_farmer_land_details_en_title,
                                                            R.string.app_err_network_unavailable).show();
                                                }
                                            }
                                        }
                                    }).show();
                        } else if (statusCode == 542) {
                            // Set below to the server text or an empty string.
                            String error = null;

                            // Empty or literal "null" text is dropped before the logout line is
                            // added.
                            if (!TextUtils.isEmpty(errorMessage) && !errorMessage.equalsIgnoreCase("null")) {
                                error = errorMessage;
                            } else {
                                error = "";
                            }
                            DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this,
                                    R.string.app_name,
                                    (error + "\n LOGGING OUT OF APPLICATION..!!"),
                                    new AlertDialogListener() {

                                        @Override
                                        public void onConfirmed(boolean confirmed) {

                                            Utils.logoutFromApplication(FarmerLandDetailsActivity.this);
                                        }
                                    }).show();
                        } else {
                            // Wrapped in try, so a null message reaching trim() is only logged.
                            try {
                                // Whitespace-only text falls back to the incorrect-response
                                // string.
                                if (!TextUtils.isEmpty(errorMessage.trim())) {
                                    DialogUtils.getSimpleDialog(
                                            FarmerLandDetailsActivity.this,
                                            R.string.str_farmer_land_details_en_title,
                                            errorMessage).show();

                                } else {
                                    DialogUtils.getSimpleDialog(
                                            FarmerLandDetailsActivity.this,
                                            R.string.str_farmer_land_details_en_title,
                                            getResources().
                                                    getString(
                                                            R.string.app_err_incorrect_response_from_server
                                                    )).show();
                                }
                            } catch (Exception e) {
                                Logger.log(e);
                            }
                        }
                    }

                    @Override
                    public void onComplete(final Object resultData) {

                        // Dismissed before the status is parsed, so a parse failure does not leave
                        // the dialog up.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        // A null result ends the step silently.
                        if (null != resultData) {
                            // The result is a String array: index 0 is the status, index 4 the
                            // farmer id on success, and index 1 the farmer id when already
                            // registered. A non-numeric status makes parseInt throw.
                            String status = ((String[]) resultData)[0];

                            // Only 9051 counts as a new registration.
                            if (!TextUtils.isEmpty(status) && Integer.parseInt(status) == 9051) {

                                // Flags change in memory first and are written to the database
                                // below.
                                _farmerRegistration.setSynced(true);
                                // The hashed flag is set together with synced, so later lookups
                                // treat the stored proof number as hashed.
                                _farmerRegistration.setIsHashed(true);
                                // The record gets the server id before it is stored, so the stored
                                // row carries it.
                                _farmerRegistration.setFarmerTacId(((String[]) resultData)[4]);
                                // _farmerId is overwritten here, and every later step (bank, land
                                // rows and image queries) uses the new value.
                                _farmerId = ((String[]) resultData)[4];

                                // For example, with a format of "%s registered with id %s", first
                                // name Ravi and id 123 give "Ravi registered with id 123"; the
                                // real format comes from the string resource.
                                msgToDisplay = String.format(farm_reg_msg_registered_en,
                                        _farmerRegistration.getFirstName(),
                                        ((String[]) resultData)[4]);

                                try {

                                    // Stored before the image and bank steps, which read the
                                    // farmer back from the database.
                                    DatabaseUtils.insertOrUpdateFarmerDetails(
                                            FarmerLandDetailsActivity.this,
                                            _farmerRegistration, false,
                                            _idProofNumber,
                                            _idProofType);

                                    // Only flag "U" uploads the farmer's "ID" images after
                                    // registration.
                                    if (preferences.getDocumentUploadApprovalFalg().equalsIgnoreCase("U")) {
                                        ArrayList<ModelLandImageItem> listImages = new ArrayList<>();

                                        // Counted with the updated farmer id from the record.
                                        int imageCount = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(FarmerLandDetailsActivity.this, _farmerRegistration.getIdProofNumber(), _farmerRegistration.getIdProofType(), "ID", _farmerRegistration.getFarmerTacId());

                                        if (imageCount > 0) {
                                            // Queried by the new _farmerId, so images stored under
                                            // the old empty id are not found by this lookup.
                                            listImages = DatabaseUtils.getFarmerUnsyncedImagesByType(FarmerLandDetailsActivity.this, _farmerId, "ID");
                                            // Runs in parallel with the bank or land step below.
                                            executeUploadImageTask(listImages);
                                        }
                                    }

                                    // With bank details, the flow goes to bank sync, whose
                                    // callbacks then send land rows.
                                    if (modelBankDetails != null) {
                                        // The bank record takes the new server id before sending.
                                        modelBankDetails.setFarmerId(_farmerRegistration.getFarmerTacId());
                                        // syncBankDetails may stop at the bank-image check; land
                                        // rows then wait for the next submit.
                                        syncBankDetails(modelBankDetails, _farmerRegistration);
                                    } else {
                                        // Without bank details, land rows go straight after
                                        // registration.
                                        if (Utils.isNetworkAvailable(FarmerLandDetailsActivity.this)) {

                                            ArrayList<ModelLandDetails> unSyncedLandDetails = new ArrayList<ModelLandDetails>();

                                            // Walks the shared list from the last refresh.
                                            for (ModelLandDetails landDetails : _landDetails) {
                                                // Each row gets the new farmer id before filtering.
                                                landDetails.setFarmerId(_farmerId);
                                                // Only rows that are modified, unsynced and not
                                                // synced-and-modified are sent. Unmodified rows
                                                // wait.
                                                if (!landDetails.getIsSyncedAndModified() && landDetails.isModified() && !landDetails.isSynced()) {
                                                    unSyncedLandDetails.add(landDetails);
                                                }
                                            }

                                            // With an empty list, the all-sent dialog appears and
                                            // the screen finishes, even though registration just
                                            // succeeded.
                                            executeSyncLandDetailsProcess(true, unSyncedLandDetails);
                                        } else if (preferences.getIsStateSMSRequired()) {
                                            executeSMSSyncLandDetailsProcess();
                                        } else {
                                            DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this,
                                                    R.string.str_farmer_land_details_en_title,
                                                    R.string.app_err_network_unavailable)
                                                    .show();
                                        }
                                    }
                                } catch (Exception e) {
                                    // An exception from storing or later steps is logged and shown
                                    // after the success text, so the user learns registration went
                                    // through but a later step failed.
                                    Logger.log(e);
                                    // The exception text is shown to the user as is.
                                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this,
                                            R.string.str_farmer_land_details_en_title,
                                            msgToDisplay + "\n" + e.toString()).show();
                                }
                            } else if (!TextUtils.isEmpty(status)
                                    && Integer.parseInt(status) == Constants.ErrorCode.FARMER_ALREADY_REGISTERED) {

                                // Already registered: only the farmer id is taken from index 1;
                                // nothing else syncs and no message is shown.
                                _farmerId = ((String[]) resultData)[1];
                            }
                        }
                    }
                },

                _idProofNumber, _idProofType).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, _farmerRegistration);
    }

    /**
     * Route fallback for registration. It handles 9051 like executeSyncProcess, but does not call
     * setFarmerTacId and goes straight to land rows without a bank step. The RouteTask runs on the
     * thread pool with the registration as its parameter.
     */
    protected void executeSyncRouteProcess(final ModelFarmerRegistration _farmerRegistration, final ModelBankDetails modelBankDetails) {

        // The task is built first and handed to the RouteTask below.
        final SyncFarmRegDataTask task = new SyncFarmRegDataTask(FarmerLandDetailsActivity.this,
                new RequestCallback() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(int bytesRead, int totalBytes) {

                    }

                    @Override
                    public void onError(int statusCode, String errorMessage) {

                        // Retry goes back to the direct method, which does include the bank step.
                        if (statusCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                            DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this,
                                    R.string.str_farmer_land_details_en_title,
                                    errorMessage, "Retry",
                                    new AlertDialogListener() {

                                        @Override
                                        public void onConfirmed(boolean confirmed) {
                                            if (confirmed) {
                                                NetworkUtils.resetBusinessSocket();
                                                if (Utils.isNetworkAvailable(FarmerLandDetailsActivity.this)) {
                                                    // A direct retry, with its progress dialog and the
                                                    // full 9051 handling.
                                                    executeSyncProcess(_farmerRegistration, modelBankDetails);
                                                } else if (preferences.getIsStateSMSRequired()) {
                                                    executeSMSSyncProcess(_farmerRegistration);
                                                } else {
                                                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this,
                                                            R.string.str_farmer_land_details_en_title,
                                                            R.string.app_err_network_unavailable).show();
                                                }
                                            }
                                        }
                                    }).show();
                        } else if (statusCode == 542) {
                            String error = null;

                            if (!TextUtils.isEmpty(errorMessage) && !errorMessage.equalsIgnoreCase("null")) {
                                error = errorMessage;
                            } else {
                                error = "";
                            }
                            DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this,
                                    R.string.app_name,
                                    (error + "\n LOGGING OUT OF APPLICATION..!!"),
                                    new AlertDialogListener() {

                                        @Override
                                        public void onConfirmed(boolean confirmed) {

                                            Utils.logoutFromApplication(FarmerLandDetailsActivity.this);
                                        }
                                    }).show();
                        } else {
                            // The catch here is empty, so a null message is dropped without a log
                            // line.
                            try {
                                if (!TextUtils.isEmpty(errorMessage.trim())) {
                                    DialogUtils.getSimpleDialog(
                                            FarmerLandDetailsActivity.this,
                                            R.string.str_farmer_land_details_en_title,
                                            errorMessage).show();

                                } else {
                                    DialogUtils.getSimpleDialog(
                                            FarmerLandDetailsActivity.this,
                                            R.string.str_farmer_land_details_en_title,
                                            getResources().
                                                    getString(
                                                            R.string.app_err_incorrect_response_from_server
                                                    )).show();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public void onComplete(final Object resultData) {

                        // A null result ends the step silently.
                        if (null != resultData) {
                            String status = ((String[]) resultData)[0];

                            // Only 9051 continues, as in the direct method.
                            if (!TextUtils.isEmpty(status) && Integer.parseInt(status) == 9051) {

                                // The record is marked synced and hashed, but its farmer id field
                                // keeps its old value.
                                _farmerRegistration.setSynced(true);
                                _farmerRegistration.setIsHashed(true);
                                // The activity field gets the new id, so land rows are stamped
                                // with it.
                                _farmerId = ((String[]) resultData)[4];

                                // Built the same way as the direct method, using index 4.
                                msgToDisplay = String.format(farm_reg_msg_registered_en,
                                        _farmerRegistration.getFirstName(),
                                        ((String[]) resultData)[4]);

                                try {

                                    // The record is stored without the id from index 4 being set
                                    // on it.
                                    DatabaseUtils.insertOrUpdateFarmerDetails(FarmerLandDetailsActivity.this,
                                            _farmerRegistration, false, _idProofNumber, _idProofType);

                                    // The "ID" image count below uses the record's farmer id,
                                    // which this path has not updated.
                                    if (preferences.getDocumentUploadApprovalFalg().equalsIgnoreCase("U")) {
                                        ArrayList<ModelLandImageItem> listImages = new ArrayList<>();

                                        // Counted with the record's own farmer id field.
                                        int imageCount = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(FarmerLandDetailsActivity.this, _farmerRegistration.getIdProofNumber(), _farmerRegistration.getIdProofType(), "ID", _farmerRegistration.getFarmerTacId());

                                        if (imageCount > 0) {
                                            listImages = DatabaseUtils.getFarmerUnsyncedImagesByType(FarmerLandDetailsActivity.this, _farmerId, "ID");
                                            executeUploadImageTask(listImages);
                                        }
                                    }

                                    // Goes straight to land rows; any bank details are not sent
                                    // from here.
                                    if (Utils.isNetworkAvailable(FarmerLandDetailsActivity.this)) {

                                        ArrayList<ModelLandDetails> unSyncedLandDetails = new ArrayList<ModelLandDetails>();

                                        // Rows are stamped with the new _farmerId before
                                        // filtering.
                                        for (ModelLandDetails landDetails : _landDetails) {
                                            landDetails.setFarmerId(_farmerId);
                                            if (!landDetails.getIsSyncedAndModified() && landDetails.isModified() && !landDetails.isSynced()) {
                                                unSyncedLandDetails.add(landDetails);
                                            }
                                        }

                                        // The summary starts with msgToDisplay, since
                                        // isFarmRegDone is true.
                                        executeSyncLandDetailsProcess(true, unSyncedLandDetails);
                                    } else if (preferences.getIsStateSMSRequired()) {
                                        executeSMSSyncLandDetailsProcess();
                                    } else {
                                        DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this,
                                                R.string.str_farmer_land_details_en_title,
                                                R.string.app_err_network_unavailable)
                                                .show();
                                    }
                                } catch (Exception e) {
                                    Logger.log(e);
                                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this,
                                            R.string.str_farmer_land_details_en_title,
                                            msgToDisplay + "\n" + e.toString()).show();
                                }
                            } else if (!TextUtils.isEmpty(status) && Integer.parseInt(status) == Constants.ErrorCode.FARMER_ALREADY_REGISTERED) {

                                // Already registered: only the farmer id is taken.
                                _farmerId = ((String[]) resultData)[1];
                            }
                        }
                    }
                },

                _idProofNumber, _idProofType);

        // The registration is the RouteTask's parameter, and the empty Void array goes to
        // executeOnExecutor.
        new RouteTask(FarmerLandDetailsActivity.this, null, new RequestCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int bytesRead, int totalBytes) {

            }

            @Override
            public void onError(int statusCode, String errorMessage) {
                try {
                    // 542 at route level logs out only on confirmation.
                    if (statusCode == 542) {
                        String error = null;
                        if (!TextUtils.isEmpty(errorMessage) && !errorMessage.equalsIgnoreCase("null")) {
                            error = errorMessage;
                        } else {
                            error = "";
                        }

                        DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this,
                                R.string.app_name,
                                (error + "\n LOGGING OUT OF APPLICATION..!!"),
                                new AlertDialogListener() {

                                    @Override
                                    public void onConfirmed(boolean confirmed) {
                                        // Cancelling keeps the session on this screen.
                                        if (confirmed) {
                                            Utils.logoutFromApplication(FarmerLandDetailsActivity.this);
                                        }
                                    }
                                }).show();
                    } else {
                        // trim() throws on null; the catch logs it.
                        if (!TextUtils.isEmpty(errorMessage.trim())) {
                            DialogUtils.getSimpleDialog(
                                    FarmerLandDetailsActivity.this,
                                    R.string.str_farmer_land_details_en_title, errorMessage).show();

                        } else {
                            DialogUtils.getSimpleDialog(
                                    FarmerLandDetailsActivity.this,
                                    R.string.str_farmer_land_details_en_title,
                                    getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                        }
                    }
                } catch (Exception e) {
                    Logger.log(e);
                }
            }

            @Override
            public void onComplete(Object resultData) {

            }
        }, task, _farmerRegistration)
                .executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        new Void[]{});
    }

    /**
     * Sends the registration by SMS and reports sent or failed. Bank and land rows are not sent
     * from here.
     */
    private void executeSMSSyncProcess(ModelFarmerRegistration _farmerRegistration) {

        // A new task per call, so each retry sends a new SMS.
        FarmerRegistrationSMSTask task = new FarmerRegistrationSMSTask(FarmerLandDetailsActivity.this,
                new OnSMSTaskListener() {

                    @Override
                    public void onSent() {
                        DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this,
                                R.string.str_farmer_land_details_en_title,
                                "Farmer Registration Sent Successfully").show();
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this,
                                R.string.str_farmer_land_details_en_title,
                                errorMessage).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // The record is passed as a one-element array.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new ModelFarmerRegistration[]{_farmerRegistration});
    }

    /**
     * Called through the listener registered in onCreate. SMS code 9053 switches the screen to
     * read-only; every other code is ignored.
     */
    @Override
    public void onMessageReceive(int messageCode) {

        // Only the mode changes. The list is not refreshed, so the view updates on the next
        // reload.
        if (messageCode == 9053) {
            // Later list taps recompute _mode from each row, so this value is overwritten by the
            // next tap.
            _mode = Constants.ScreenMode.VIEW_ONLY;
        }

    }

    /**
     * Back ends the screen like cancel, with result 5123 and no data.
     */
    @Override
    public void onBackPressed() {
        // Set before finish so the caller receives it.
        setResult(5123, null);
        finish();
    }

    /**
     * Installs the toolbar with a custom title view, which must exist before init relabels it. It
     * also checks pending land rows for _farmerId, set by handleIntent, to show or hide
     * btnPendingLand, and wires that button to the pending-land screen.
     */
    private void setupActionBar() {

        // The toolbar must be set as the action bar before getSupportActionBar returns non-null.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_farm_land_details));

        // The custom view replaces the default title area.
        getSupportActionBar().setCustomView(
                R.layout.layout_settings_title_bar);
        // DISPLAY_SHOW_CUSTOM alone hides the default title and shows the custom view.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        // Found through the custom view, since it is not part of the activity layout.
        titleTextView = (TextView) getSupportActionBar().getCustomView()
                .findViewById(R.id.layout_settings_title_bar_txt_title);
        // Default title, replaced by setupDataLanguageSpecific for English or Marathi.
        titleTextView.setText("Land Details");

        // With DISPLAY_SHOW_CUSTOM as the only option set above, this call may have no visible
        // effect.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Paints the action bar with the app theme color.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_theme_color)));

        // Found in the activity layout, not in the toolbar's custom view.
        btnPendingLand = ((ImageButton) findViewById(R.id.btn_modify_Land));

        // Computed with the _farmerId that handleIntent set; refreshAdapter computes it again
        // later.
        IsLandDetials = DatabaseUtils.isPendingLandDetails(FarmerLandDetailsActivity.this, _farmerId);

        if (IsLandDetials) {
            btnPendingLand.setVisibility(View.VISIBLE);
        } else {
            btnPendingLand.setVisibility(View.GONE);
        }

        // The listener reads the identifiers when tapped, so it uses any farmer id set by a sync
        // in between.
        btnPendingLand.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Copied into locals before building the intent.
                        final String fipn = _idProofNumber;
                        final String fipt = _idProofType;

                        // Started for result with 5612; onActivityResult reloads on any result.
                        Intent _intent = new Intent(FarmerLandDetailsActivity.this, PendingFarmerLandDetailsActivity.class);
                        // Pending rows are read at tap time, so they match the database at that
                        // moment.
                        _intent.putExtra("_obj", DatabaseUtils.getpendingLandDetails(FarmerLandDetailsActivity.this, _farmerId));
                        _intent.putExtra("_fipn", fipn);
                        _intent.putExtra("_id", _id);
                        _intent.putExtra("_fipt", fipt);
                        _intent.putExtra("_state", _state);
                        _intent.putExtra("_district", _district);
                        _intent.putExtra("_ftacid", _farmerId);

                        // The code is not checked on return; the list reloads anyway.
                        startActivityForResult(_intent, 5612);
                    }
                });

    }

    /**
     * Opens an editor for a row picked from outside the list tap. A row that is neither synced nor
     * synced-and-modified goes to the input screen with the mode set above; any other row goes to
     * the modify screen, which always opens in EDIT mode, even for a synced row.
     */
    public void performEditFromDialog(ModelLandDetails landDetails, int position) {

        // Only a non-null row sets _mode; the branch below reads the row without checking for
        // null.
        if (landDetails != null) {
            if (landDetails.isSynced()) {
                _mode = Constants.ScreenMode.VIEW_ONLY;
            } else {
                _mode = Constants.ScreenMode.EDIT;
            }
        }

        // For example, a row synced false and synced-and-modified false opens the input screen in
        // EDIT mode, while a synced row opens the modify screen.
        if (!landDetails.isSynced() && !landDetails.getIsSyncedAndModified()) {
            // The input screen receives the same bundle keys as the list tap.
            Intent _intent = new Intent(FarmerLandDetailsActivity.this, FarmerLandInputDetailsActivity.class);
            Bundle args = new Bundle();

            args.putString("_state", _state);
            args.putString("_district", _district);
            args.putString("_fipt", _idProofType);
            args.putString("_fipn", _idProofNumber);
            args.putString("_ftacid", _farmerId);
            args.putString("_id", _id);
            // EDIT or VIEW_ONLY, chosen from the row above.
            args.putInt("_mode", _mode);
            args.putInt("_position", position);
            args.putSerializable("_value", landDetails);
            args.putString("IsPendingLand", "NO");
            _intent.putExtras(args);

            startActivityForResult(_intent, 8764);
        } else {
            // Synced rows and synced-and-modified rows go to the modify screen.
            Intent _intent = new Intent(FarmerLandDetailsActivity.this, FarmerLandModifyDetailsActivity.class);
            Bundle args = new Bundle();

            args.putString("_state", _state);
            args.putString("_district", _district);
            args.putString("_fipt", _idProofType);
            args.putString("_fipn", _idProofNumber);
            args.putString("_ftacid", _farmerId);
            args.putString("_id", _id);
            // Always EDIT here, whatever the row's sync state.
            args.putInt("_mode", Constants.ScreenMode.EDIT);
            args.putInt("_position", position);
            args.putSerializable("_value", landDetails);
            args.putString("IsPendingLand", "NO");
            _intent.putExtras(args);

            // Both branches share request code 8764, and the result is only a refresh trigger.
            startActivityForResult(_intent, 8764);
        }

    }

    /**
     * Reloads _landDetails from the database and writes the summed area with three decimals. For
     * example, areas 1.25, 0.5 and 2.0 show "3.750", and an empty list shows "0.000". The return
     * value is the same list object the field now holds.
     */
    private ArrayList<ModelLandDetails> getLandDetails() {

        // Replaces the shared field, so callbacks that loop over _landDetails later see these
        // rows.
        _landDetails = DatabaseUtils.getFarmerLandDetails(
                FarmerLandDetailsActivity.this, _idProofNumber, _idProofType, _farmerId);

        // A boxed Double that is unboxed and boxed again on each addition.
        Double totalAcreage = 0.0d;

        // Sums every row, synced or not.
        for (ModelLandDetails landDetails : _landDetails) {
            totalAcreage += landDetails.getArea();
        }

        // String.format without a Locale uses the device's default locale, so some locales show a
        // decimal comma, for example "3,750".
        txtTotalAcreage.setText(String.format("%.3f", totalAcreage));

        // The caller gets the same list object as _landDetails, so the adapter and the field share
        // rows.
        return _landDetails;
    }

    /**
     * Rows known to the server (synced, or synced-and-modified) are deleted on the server first.
     * Purely local rows are deleted from the database at once, matched by survey number,
     * commodity, farmer, state, district, taluka and season. The list reloads right away, before
     * any server reply.
     */
    public void performDeleteLandDetail(ModelLandDetails landDetails, int position) {

        // A null row skips the delete but still refreshes the list.
        if (landDetails != null) {
            // Either flag means the server holds the row, so it must be deleted there first.
            if (landDetails.isSynced() || landDetails.getIsSyncedAndModified()) {
                // The server delete runs in the background; its callback deletes locally on
                // success.
                excecuteDeleteLandDetails(landDetails);
            } else {
                // Local-only rows are matched by these fields with the activity's proof number and
                // type and _farmerId.
                DatabaseUtils
                        .deleteFarmerLandDetail(this, _idProofNumber,
                                _idProofType, landDetails.getSurveyNo(), landDetails.getCommodity(), _farmerId, landDetails.getState(), landDetails.getDistrict(), landDetails.getTaluka(), landDetails.getSeasonId());
                // Shown right after the local delete, with no check of whether a row was actually
                // removed.
                DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this,
                        R.string.str_farmer_land_details_en_title,
                        getResources()
                                .getString(
                                        R.string.str_land_details_deleted)).show();
            }
        }

        // Runs right away for both paths; the server path refreshes again in its callback.
        refreshAdapter();
    }

    /**
     * Deletes a row on the server behind a progress dialog. Status 9057 deletes the local row and
     * reloads. ERR_PENDING takes the season id from the reply, marks the row synced and saves it
     * as pending land before reloading. Errors follow the usual reroute, Retry, logout or message
     * handling.
     */
    private void excecuteDeleteLandDetails(final ModelLandDetails landDetails) {
        // Offline deletes of server rows are refused; there is no SMS delete.
        if (Utils.isNetworkAvailable(FarmerLandDetailsActivity.this)) {
            // The row is the task's single parameter, and the callback captures the same row.
            new DeleteLandDetailsTask(FarmerLandDetailsActivity.this, new RequestCallback() {
                private ProgressDialog progressDialog;

                @Override
                public void onStart() {
                    progressDialog = new ProgressDialog(FarmerLandDetailsActivity.this);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage("Please wait...");
                    progressDialog.show();
                }

                @Override
                public void onComplete(Object result) {
                    // Dismissed before the reply is read, so a null reply still closes the dialog.
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    // A null reply leaves the row in place without a message.
                    if (result != null) {
                        ModelLandDetails details = (ModelLandDetails) result;

                        // 9057 is the only status that removes the row locally.
                        if (details.getTranscode() == 9057) {

                            try {
                                // Uses the row's own proof number and farmer id, but the
                                // activity's proof type.
                                DatabaseUtils.deleteFarmerLandDetail(FarmerLandDetailsActivity.this, landDetails.getIDProofNo(), _idProofType, landDetails.getSurveyNo(), landDetails.getCommodity(), landDetails.getFarmerId(), landDetails.getState(), landDetails.getDistrict(), landDetails.getTaluka(), landDetails.getSeasonId());
                                DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, getResources().getString(R.string.str_land_details_deleted)).show();
                            } catch (Exception e) {
                            }

                            // Runs even if the local delete threw, so the list shows the current
                            // database state.
                            refreshAdapter();

                        } else if (details.getTranscode() == Constants.ErrorCode.ERR_PENDING) {
                            try {
                                // The season id comes from the server's reply, so the pending
                                // record matches the server's season.
                                landDetails.setSeasonId(details.getSeasonId());
                                // Marked synced before saving, so the stored pending row counts as
                                // known to the server.
                                landDetails.setSynced(true);
                                // Saved as pending land; refreshAdapter then rechecks pending rows
                                // for btnPendingLand.
                                DatabaseUtils.insertOrUpdateLandPendingDetails(FarmerLandDetailsActivity.this, landDetails);
                                refreshAdapter();

                            } catch (Exception e) {
                            }
                        }
                    }
                }

                @Override
                public void onError(int errorCode, final String message) {
                    // Logged-out or server-down: the socket is reset and the delete goes through
                    // the route method.
                    if (errorCode == Constants.ErrorCode.USER_NOT_LOGGED_IN || errorCode == Constants.TransCodes.TC_ERROR_SERVER_DOWN) {
                        NetworkUtils.resetBusinessSocket();
                        // The route method handles its results the same way as this callback.
                        excecuteDeleteLandDetailsRouteTask(landDetails);
                    } else if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                        // Retry deletes again online; offline it only reports no network.
                        DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, message, "Retry", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean value) {
                                if (value) {
                                    NetworkUtils.resetBusinessSocket();
                                    if (Utils.isNetworkAvailable(FarmerLandDetailsActivity.this)) {
                                        // A full direct retry, with its own progress dialog.
                                        excecuteDeleteLandDetails(landDetails);
                                    } else {
                                        DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();
                                    }
                                }
                            }
                        }).show();

                    } else if (errorCode == 542) {
                        // Empty or literal "null" text becomes an empty string before the logout
                        // line is added.
                        String msgText = (!TextUtils.isEmpty(message) && !message.equalsIgnoreCase("null")) ? message : "";
                        DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.app_name, msgText + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean value) {
                                Utils.logoutFromApplication(FarmerLandDetailsActivity.this);
                            }
                        }).show();

                    } else {

                        try {
                            // Only checks for null or empty text; whitespace-only text is shown as
                            // is.
                            if (!TextUtils.isEmpty(message)) {
                                DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, message).show();
                            } else {
                                DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                            }
                        } catch (Exception e) {
                            Logger.log(e);
                        }
                    }
                }

                @Override
                public void onProgress(int current, int total) {

                }

            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, landDetails);

        } else {
            // Shown without the row being touched, so it stays in the list.
            DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();
        }
    }

    /**
     * Route fallback for delete, with the same result handling as the direct delete. A second
     * logged-out or server-down error here only resets the socket, with no retry and no message.
     */
    private void excecuteDeleteLandDetailsRouteTask(final ModelLandDetails landDetails) {

        // A new task whose callback mirrors the direct delete; it has no progress dialog.
        DeleteLandDetailsTask deleteTask = new DeleteLandDetailsTask(FarmerLandDetailsActivity.this, new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(Object result) {
                if (result != null) {
                    ModelLandDetails details = (ModelLandDetails) result;

                    // Same status rule as the direct delete: 9057 removes the row locally.
                    if (details.getTranscode() == 9057) {

                        try {
                            DatabaseUtils.deleteFarmerLandDetail(FarmerLandDetailsActivity.this, landDetails.getIDProofNo(), _idProofType, landDetails.getSurveyNo(), landDetails.getCommodity(), landDetails.getFarmerId(), landDetails.getState(), landDetails.getDistrict(), landDetails.getTaluka(), landDetails.getSeasonId());
                            DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, getResources().getString(R.string.str_land_details_deleted)).show();

                            // Inside the try, so a failed local delete also skips the refresh.
                            refreshAdapter();

                        } catch (Exception e) {
                        }

                    } else if (details.getTranscode() == Constants.ErrorCode.ERR_PENDING) {
                        try {
                            // Same pending handling as the direct delete.
                            landDetails.setSeasonId(details.getSeasonId());
                            landDetails.setSynced(true);
                            DatabaseUtils.insertOrUpdateLandPendingDetails(FarmerLandDetailsActivity.this, landDetails);
                            refreshAdapter();

                        } catch (Exception e) {
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                // Only the socket is reset here; the user sees nothing and the row stays.
                if (errorCode == Constants.ErrorCode.USER_NOT_LOGGED_IN || errorCode == Constants.TransCodes.TC_ERROR_SERVER_DOWN) {
                    // The next delete attempt opens a fresh connection.
                    NetworkUtils.resetBusinessSocket();
                } else if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {

                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, message, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean value) {
                            if (value) {
                                NetworkUtils.resetBusinessSocket();
                                if (Utils.isNetworkAvailable(FarmerLandDetailsActivity.this)) {
                                    // Retry goes back to the direct delete.
                                    excecuteDeleteLandDetails(landDetails);
                                } else if (!preferences.getIsStateSMSRequired()) {
                                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();
                                }
                            }
                        }
                    }).show();

                } else if (errorCode == 542) {
                    String msgText = (!TextUtils.isEmpty(message) && !message.equalsIgnoreCase("null")) ? message : "";
                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.app_name, msgText + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean value) {
                            Utils.logoutFromApplication(FarmerLandDetailsActivity.this);
                        }
                    }).show();

                } else {

                    try {
                        if (!TextUtils.isEmpty(message.trim())) {
                            DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, message).show();
                        } else {
                            DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                        }
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }
            }

            @Override
            public void onProgress(int current, int total) {

            }
        });

        // Null is passed as the RouteTask's second argument, as in the other routes.
        RouteTask task = new RouteTask(this, null, new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(Object result) {

            }

            @Override
            public void onProgress(int current, int total) {

            }

            @Override
            public void onError(int errorCode, String message) {

                try {
                    // Logout Handle
                    if (errorCode == 542) {
                        // Empty or literal "null" text is dropped.
                        String msgText = (!TextUtils.isEmpty(message) && !message.equalsIgnoreCase("null")) ? message : "";
                        DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.app_name, msgText + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean value) {
                                // Route-level logout only on confirmation.
                                if (value) {
                                    Utils.logoutFromApplication(FarmerLandDetailsActivity.this);
                                }
                            }
                        }).show();
                    } else {
                        if (!TextUtils.isEmpty(message.trim())) {
                            DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, message).show();
                        } else {
                            DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                        }
                    }

                } catch (Exception e) {
                    Logger.log(e);
                }
            }
        }, deleteTask, landDetails);

        // Serial executor with an empty Void array.
        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[]{});
    }

    /**
     * Builds a new adapter over freshly loaded rows, which also updates the total, and rechecks
     * pending rows for btnPendingLand. It needs init and setupActionBar to have run, since it uses
     * listLandDetails and btnPendingLand.
     */
    public void refreshAdapter() {
        // getLandDetails runs first and replaces _landDetails, so the adapter and the field share
        // the same list.
        adapter = new FarmerLandDetailsListAdapter(this, getLandDetails());
        // A new adapter resets the list's scroll position.
        listLandDetails.setAdapter(adapter);

        // Rechecked on every refresh, so a pending row saved by a delete shows the button.
        IsLandDetials = DatabaseUtils.isPendingLandDetails(FarmerLandDetailsActivity.this, _farmerId);

        if (IsLandDetials) {
            btnPendingLand.setVisibility(View.VISIBLE);
        } else {
            btnPendingLand.setVisibility(View.GONE);
        }
    }

    /**
     * Every result from any screen this activity started reloads the list. Request and result
     * codes are not examined.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass call lets fragments receive their own results.
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from the database, so rows an editor saved appear here.
        refreshAdapter();
    }

    /**
     * Sends the modified farmer along with the uploaded images. Status 9054 clears the modified
     * flags, takes the farmer id from index 2, stores the record under its old proof number, marks
     * the images, then syncs land rows. ERR_MODIFICATION_IN_PROGRESS as a status sends an empty
     * land list, which ends in the all-sent dialog. FARMER_ALREADY_REGISTERED as an error sends
     * all of _landDetails once the dialog is closed.
     */
    private void excecuteModifyFarmerProcess(final ModelFarmerRegistration registration, final ArrayList<ModelLandImageItem> images) {

        // The proof fields and images are passed to the constructor and the registration to
        // executeOnExecutor.
        new ModifyFarmerDetailsTask(FarmerLandDetailsActivity.this, new RequestCallback() {
            private ProgressDialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(FarmerLandDetailsActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
            }

            @Override
            public void onComplete(Object result) {
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                // A null result ends the step silently.
                if (result != null) {

                    // String array with the status at index 0 and the farmer id at index 2 on
                    // success.
                    String[] data = (String[]) result;

                    // Stays empty unless the 9054 branch fills it.
                    ArrayList<ModelLandDetails> landDetails = new ArrayList<ModelLandDetails>();

                    // A non-numeric status makes parseInt throw.
                    if (!TextUtils.isEmpty(data[0]) && Integer.parseInt(data[0]) == 9054) {
                        // The first name is trimmed before formatting.
                        msgToDisplay = String.format(farm_reg_msg_registered_en, registration.getFirstName().trim(), data[2]);
                        registration.setSynced(true);
                        registration.setIsHashed(true);
                        // The record takes the id from index 2. _farmerId is not changed here.
                        registration.setFarmerTacId(data[2]);
                        // Both modified flags are cleared, so the next submit does not send the
                        // modification again.
                        registration.setModified(false);
                        registration.setIsImageModified(false);
                        try {
                            // getOldProofNumber is passed where other calls pass the current proof
                            // number.
                            DatabaseUtils.insertOrUpdateFarmerDetails(FarmerLandDetailsActivity.this, registration, false, registration.getOldProofNumber(), registration.getIdProofType());
                            // The return value is not used.
                            registration.getIdProofType();
                            try {
                                // A failed image-status update is printed and does not stop land
                                // sync.
                                DatabaseUtils.updateFarmerImagesStatus(FarmerLandDetailsActivity.this, images);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Land rows follow online, by SMS when required, or else with a
                            // network message.
                            if (Utils.isNetworkAvailable(FarmerLandDetailsActivity.this)) {
                                for (ModelLandDetails detaiis : _landDetails) {
                                    // Rows are stamped with the activity's _farmerId, not with the
                                    // id from index 2.
                                    detaiis.setFarmerId(_farmerId);

                                    // Only rows that are not synced-and-modified, are modified and
                                    // are unsynced are sent.
                                    if (!detaiis.getIsSyncedAndModified() && detaiis.isModified()
                                            && !detaiis.isSynced()) {
                                        landDetails.add(detaiis);
                                    }
                                }
                                // isFarmRegDone true puts the modification message at the top of
                                // the summary.
                                executeSyncLandDetailsProcess(true, landDetails);
                            } else if (preferences.getIsStateSMSRequired()) {
                                executeSMSSyncLandDetailsProcess();
                            } else {
                                DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();
                            }

                        } catch (FarmerAlreadyExistsException e) {
                            Logger.log(e);
                            DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.farm_modification_title, msgToDisplay + "\n" + e.toString()).show();
                        }

                    } else if (!TextUtils.isEmpty(data[0]) && Integer.parseInt(data[0]) == Constants.ErrorCode.ERR_MODIFICATION_IN_PROGRESS) {
                        // Sends an empty list, so the user sees the all-sent dialog and the screen
                        // finishes.
                        executeSyncLandDetailsProcess(true, landDetails);
                    }
                }

            }

            @Override
            public void onProgress(int current, int total) {

            }

            @Override
            public void onError(int errorCode, final String message) {
                // Already-registered as an error: the message is shown, and closing it sends every
                // row in _landDetails, whatever its flags.
                if (errorCode == Constants.ErrorCode.FARMER_ALREADY_REGISTERED) {

                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.farm_modification_title, message, new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean value) {
                            // Runs on any button, with all rows including synced ones.
                            executeSyncLandDetailsProcess(true, _landDetails);
                        }
                    }).show();

                } else if (errorCode == Constants.ErrorCode.USER_NOT_LOGGED_IN || errorCode == Constants.TransCodes.TC_ERROR_SERVER_DOWN) {
                    // The socket is reset before the route attempt.
                    NetworkUtils.resetBusinessSocket();
                    // The route method handles its results like this callback.
                    executeModifyFarmerSyncRouteProcess(registration, images);
                } else if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {

                    // Retry sends the modification again online; offline it reports no network.
                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.farm_modification_title, message, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean value) {
                            if (value) {
                                NetworkUtils.resetBusinessSocket();
                                if (Utils.isNetworkAvailable(FarmerLandDetailsActivity.this)) {
                                    excecuteModifyFarmerProcess(registration, images);
                                } else {
                                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();
                                }
                            }
                        }
                    }).show();

                } else if (errorCode == Constants.ErrorCode.ERR_MODIFICATION_IN_PROGRESS) {
                    // A modification still in progress as an error only shows a message, unlike
                    // the status case above.
                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.farm_Modification_in_progress).show();
                } else if (errorCode == 542) {
                    // Empty or literal "null" text is dropped.
                    String msgText = (!TextUtils.isEmpty(message) && !message.equalsIgnoreCase("null")) ? message : "";
                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.app_name, msgText + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean value) {
                            Utils.logoutFromApplication(FarmerLandDetailsActivity.this);
                        }
                    }).show();

                } else {

                    try {
                        if (!TextUtils.isEmpty(message.trim())) {
                            DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, message).show();
                        } else {
                            DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                        }
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }
            }

        }, registration.getIdProofNumber(), registration.getIdProofType(), images).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, registration);
    }

    /**
     * Uploads images behind a horizontal progress bar, then sends their file details: the returned
     * list when it is non-empty, or otherwise the pending "BD" images for _farmerId. Only error
     * 542 is handled.
     */
    private void executeUploadImageTask(ArrayList<ModelLandImageItem> imagesToUpload) {
        // Each call creates its own task and dialog, so the two parallel uploads after a land sync
        // each show one.
        UploadImagesTask uploadImagesTask = new UploadImagesTask(this, new RequestCallback() {
            private ProgressDialog progressDialog;

            @Override
            public void onStart() {
                // A determinate bar whose maximum onProgress updates.
                progressDialog = new ProgressDialog(FarmerLandDetailsActivity.this);
                progressDialog.setMessage("Please wait...");
                progressDialog.setCancelable(false);
                // A placeholder maximum until the first progress report.
                progressDialog.setMax(100);
                progressDialog.setIndeterminate(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.show();
            }

            @Override
            public void onComplete(Object response) {

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // A null response ends the step with no file details sent.
                if (response != null) {
                    // The task is expected to return the images to describe.
                    ArrayList<ModelLandImageItem> receivedImagesToUpload = (ArrayList<ModelLandImageItem>) response;

                    // A non-empty list goes straight to the file-detail step.
                    if (receivedImagesToUpload != null && receivedImagesToUpload.size() > 0) {
                        // File details are sent for the returned list.
                        executeSendImageDetails(receivedImagesToUpload);
                    } else {
                        // An empty return falls back to pending "BD" images for _farmerId,
                        // whatever types were uploaded.
                        ArrayList<ModelLandImageItem> imageItems = DatabaseUtils.getPendingFarmerImagesByType(FarmerLandDetailsActivity.this, _farmerId, "BD");
                        if (imageItems != null && imageItems.size() > 0) {
                            executeSendImageDetails(imageItems);
                        }
                    }
                }
            }

            @Override
            public void onProgress(int progress, int total) {
                // setMax and setProgress are wrapped so a dismissed or missing dialog is only
                // logged.
                try {
                    // The maximum comes from the total, for example 2 of 4 images.
                    progressDialog.setMax(total);
                    progressDialog.setProgress(progress);
                } catch (Exception e) {
                    Logger.log(e);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                // Other codes are ignored and the progress dialog stays as it is.
                if (errorCode == 542) {
                    String str_SignOutMsg = "";
                    if (!TextUtils.isEmpty(message) && !message.equalsIgnoreCase("null")) {
                        str_SignOutMsg = message;
                    }
                    Dialog signOutDialog = DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.app_name, str_SignOutMsg + "\n" + " LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {

                        @Override
                        public void onConfirmed(boolean value) {
                            Utils.logoutFromApplication(FarmerLandDetailsActivity.this);
                        }
                    });
                    signOutDialog.show();
                }
            }
        });
        // Runs on the thread pool with the image list as its parameter.
        uploadImagesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imagesToUpload);
    }

    /**
     * Sends image file details. The result is a list of maps: 0 submitted, 1 failed, 2 to resend.
     * Submitted images are marked in the database, and one dialog sums everything up, offering
     * Retry when any need resending. Without Retry, confirming leads to MenuActivity when the
     * farmer has no images counted by getImageCountDocumnetUploadFlag1.
     */
    private void executeSendImageDetails(final ArrayList<ModelLandImageItem> imagesToSendDetails) {
        // The list is final so the error handler can pass it to the route method.
        SendImageFileDetailsTask sendImageFileDetailsTask = new SendImageFileDetailsTask(this, new RequestCallback() {

            private ProgressDialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(FarmerLandDetailsActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
            }

            @Override
            public void onComplete(Object response) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // A null response leaves the images as they are, without a message.
                if (response != null) {
                    // Map keys are shown as labels, one per line.
                    ArrayList<HashMap<String, ModelLandImageItem>> retriveList = (ArrayList<HashMap<String, ModelLandImageItem>>) response;

                    if (retriveList != null) {
                        HashMap<String, ModelLandImageItem> successItem = new HashMap<String, ModelLandImageItem>();
                        HashMap<String, ModelLandImageItem> failedItems = new HashMap<String, ModelLandImageItem>();
                        HashMap<String, ModelLandImageItem> incorrectResponse = new HashMap<String, ModelLandImageItem>();
                        ArrayList<ModelLandImageItem> imagesToUpdate = new ArrayList<ModelLandImageItem>();
                        ArrayList<ModelLandImageItem> imagesResend = new ArrayList<ModelLandImageItem>();

                        // Indexes 0 and 1 are read without a guard.
                        successItem = retriveList.get(0);
                        failedItems = retriveList.get(1);
                        // Only index 2 is guarded; on failure the empty map stays.
                        try {
                            incorrectResponse = retriveList.get(2);
                        } catch (Exception e) {

                        }
                        StringBuilder strMessage = new StringBuilder();

                        // Submitted images are listed and written back to the database in one
                        // call.
                        if (successItem != null && successItem.size() > 0) {
                            strMessage.append("Following Image Details are submitted successfully: ");
                            for (String imageKey : successItem.keySet()) {
                                ModelLandImageItem itemToUpdate = successItem.get(imageKey);
                                strMessage.append('\n').append(imageKey + "");
                                imagesToUpdate.add(itemToUpdate);
                            }

                            if (imagesToUpdate.size() > 0) {
                                // The database is updated before the dialog is shown.
                                DatabaseUtils.updateFarmerImageItemOnServerSuccess(FarmerLandDetailsActivity.this, imagesToUpdate);
                            }
                        }
                        // A blank line goes before this heading only when earlier text exists.
                        if (failedItems != null && failedItems.size() > 0) {

                            if (strMessage.toString() != null && !strMessage.toString().isEmpty()) {
                                strMessage.append('\n').append('\n');
                            }

                            strMessage.append("Following Image Details are not submitted : ");
                            for (String imageKey : failedItems.keySet()) {
                                ModelLandImageItem itemFailure = failedItems.get(imageKey);
                                // Each failed image is shown as "key: status".
                                strMessage.append('\n').append(imageKey + ": " + itemFailure.getStatus());
                            }
                        }
                        // Images needing resend are gathered for Retry.
                        if (incorrectResponse != null && incorrectResponse.size() > 0) {
                            imagesResend.clear();
                            // A blank line separates this section from any earlier text.
                            if (!strMessage.toString().isEmpty()) {
                                strMessage.append('\n').append('\n');
                            }
                            strMessage.append("The following Image details need to be resent due to incorrect response. Do you want to retry?");
                            for (String imageKey : incorrectResponse.keySet()) {
                                ModelLandImageItem itemFailure = incorrectResponse.get(imageKey);
                                strMessage.append('\n').append(imageKey + "");
                                imagesResend.add(itemFailure);
                            }
                        }
                        // One dialog, with Retry when any image needs resending.
                        if (!strMessage.toString().isEmpty()) {
                            // Retry wins even when other sections also have content.
                            if (incorrectResponse != null && incorrectResponse.size() > 0) {
                                Dialog dialog = DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, strMessage.toString(), "Retry", new AlertDialogListener() {

                                    @Override
                                    public void onConfirmed(boolean value) {
                                        if (value) {
                                            // Retry resets the socket and sends only the images
                                            // that need resending.
                                            NetworkUtils.resetBusinessSocket();
                                            if (Utils.isNetworkAvailable(FarmerLandDetailsActivity.this)) {
                                                // Only the resend list is sent, not the whole
                                                // original list.
                                                executeSendImageDetails(imagesResend);
                                            } else {
                                                DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();
                                            }
                                        }
                                    }
                                });
                                dialog.show();

                            } else {
                                try {
                                    // Skipped when the activity is already finishing, for example
                                    // after an earlier dialog moved to MenuActivity, because a
                                    // dialog on a finishing activity can fail to show.
                                    if (!isFinishing()) {
                                        Dialog dialog = DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, strMessage.toString(), new AlertDialogListener() {
                                            @Override
                                            public void onConfirmed(boolean value) {

                                                // Recounted on confirm, so uploads that finished
                                                // meanwhile are included.
                                                int imageCount = DatabaseUtils.getImageCountDocumnetUploadFlag1(FarmerLandDetailsActivity.this, _idProofNumber.trim(), _idProofType, _farmerId);

                                                // For example, 0 means nothing is left and the app
                                                // returns to MenuActivity; 1 keeps this screen open.
                                                if (imageCount == 0) {

                                                    Intent intent = new Intent(FarmerLandDetailsActivity.this, MenuActivity.class);
                                                    startActivity(intent);
                                                    finish();
                                                }

                                            }
                                        });
                                        dialog.show();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(final int errorCode, String error) {
                // Logged-out or server-down: the socket is reset and the details are sent through
                // the route method.
                if (errorCode == Constants.ErrorCode.USER_NOT_LOGGED_IN || errorCode == Constants.TransCodes.TC_ERROR_SERVER_DOWN) {
                    NetworkUtils.resetBusinessSocket();
                    // The same list goes to the route attempt.
                    executeSendImageDetailsRouteProcess(imagesToSendDetails);
                } else if (errorCode == 542) {
                    String str_SignOutMsg = "";
                    if (!TextUtils.isEmpty(error) && !error.equalsIgnoreCase("null")) {
                        str_SignOutMsg = error;
                    }
                    Dialog signOutDialog = DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.app_name, str_SignOutMsg + "\n" + " LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {

                        @Override
                        public void onConfirmed(boolean value) {
                            Utils.logoutFromApplication(FarmerLandDetailsActivity.this);
                        }
                    });
                    signOutDialog.show();
                } else {
                    // A null error reaching trim() is caught and logged.
                    try {
                        if (!TextUtils.isEmpty(error.trim())) {
                            // Uses the bank-details title for every image-detail error.
                            Dialog dialog = DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_bank_details_en_title, error);
                            dialog.show();
                        } else {
                            Dialog dialog = DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_bank_details_en_title, getResources().getString(R.string.app_err_incorrect_response_from_server));
                            dialog.show();
                        }
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }
            }

            @Override
            public void onProgress(int progress, int total) {
            }
        });
        // Runs on the thread pool with the list as its parameter.
        sendImageFileDetailsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imagesToSendDetails);
    }

    /********
     * SENDS THE MODIFIED FARMER DETAILS TO SERVER, THEN SYNCS THE LAND DETAILS
     *****/
    protected void executeModifyFarmerSyncRouteProcess(final ModelFarmerRegistration _farmerRegistration, final ArrayList<ModelLandImageItem> imagesToUpload) {
        // A fresh modify task with the same images is handed to a RouteTask on the serial
        // executor. On 9054 it does what excecuteModifyFarmerProcess does, except that an
        // exception from storing ends the step without a message. A second logged-out or
        // server-down error only resets the socket and shows the message.
        ModifyFarmerDetailsTask farmerRegistrationTask = new ModifyFarmerDetailsTask(this, new RequestCallback() {

            private ProgressDialog progressDialog;

            @Override
            public void onStart() {

            }

            // Runs only for the inner task's result; the RouteTask's own onComplete is empty.
            @Override
            public void onComplete(Object response) {

                // A null response ends the step silently.
                if (response != null) {
                    String farmerRegistrationResponse[] = (String[]) response;
                    ArrayList<ModelLandDetails> receivedLandDetails = new ArrayList<ModelLandDetails>();

                    // Index 0 is the status, and index 2 the farmer id on success.
                    if (!TextUtils.isEmpty(farmerRegistrationResponse[0]) && Integer.parseInt(farmerRegistrationResponse[0]) == 9054) {
                        msgToDisplay = String.format(farm_reg_msg_registered_en, _farmerRegistration.getFirstName().trim(), farmerRegistrationResponse[2]);
                        _farmerRegistration.setSynced(true);
                        _farmerRegistration.setIsHashed(true);
                        _farmerRegistration.setFarmerTacId(farmerRegistrationResponse[2]);
                        _farmerRegistration.setModified(false);
                        _farmerRegistration.setIsImageModified(false);

                        try {
                            // Stored under the old proof number, as in the direct method.
                            DatabaseUtils.insertOrUpdateFarmerDetails(FarmerLandDetailsActivity.this, _farmerRegistration, false, _farmerRegistration.getOldProofNumber(), _farmerRegistration.getIdProofType());

                            try {
                                // A failed image-status update is only printed.
                                DatabaseUtils.updateFarmerImagesStatus(FarmerLandDetailsActivity.this, imagesToUpload);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Land rows follow online, by SMS when required, or else with a
                            // network message.
                            if (Utils.isNetworkAvailable(FarmerLandDetailsActivity.this)) {
                                ArrayList<ModelLandDetails> canSyncLandDetails = new ArrayList<ModelLandDetails>();

                                // Rows get the activity's _farmerId, as in the direct method.
                                for (ModelLandDetails landDetails : _landDetails) {
                                    landDetails.setFarmerId(_farmerId);
                                    if (!landDetails.getIsSyncedAndModified() && landDetails.isModified() && !landDetails.isSynced()) {
                                        canSyncLandDetails.add(landDetails);
                                    }
                                }
                                executeSyncLandDetailsProcess(true, canSyncLandDetails);
                            } else {
                                if (preferences.getIsStateSMSRequired()) {
                                    executeSMSSyncLandDetailsProcess();
                                } else {
                                    Dialog dialog = DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable);
                                    dialog.show();
                                }
                            }
                        } catch (Exception ex) {
                        }

                    } else if (!TextUtils.isEmpty(farmerRegistrationResponse[0]) && Integer.parseInt(farmerRegistrationResponse[0]) == Constants.ErrorCode.ERR_MODIFICATION_IN_PROGRESS) {
                        // An empty list leads to the all-sent dialog and finish.
                        executeSyncLandDetailsProcess(true, receivedLandDetails);
                    }
                }
            }

            @Override
            public void onError(final int errorCode, final String error) {
                // Closing the dialog sends every row in _landDetails.
                if (errorCode == Constants.ErrorCode.FARMER_ALREADY_REGISTERED) {
                    Dialog dialog = DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.farm_modification_title, error, new AlertDialogListener() {

                        @Override
                        public void onConfirmed(boolean value) {
                            // Runs on any button.
                            executeSyncLandDetailsProcess(true, _landDetails);
                        }
                    });
                    dialog.show();
                } else if (errorCode == Constants.ErrorCode.USER_NOT_LOGGED_IN || errorCode == Constants.TransCodes.TC_ERROR_SERVER_DOWN) {
                    // The socket is reset, but no further route attempt is made from here.
                    NetworkUtils.resetBusinessSocket();
                    // Falls back to the incorrect-response string when the message is empty.
                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.farm_modification_title, !TextUtils.isEmpty(error) ? error : getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                } else if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                    // Retry goes back to the direct modify method.
                    Dialog dialog = DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.farm_modification_title, error, "Retry", new AlertDialogListener() {

                        @Override
                        public void onConfirmed(boolean value) {
                            if (value) {
                                {
                                    NetworkUtils.resetBusinessSocket();
                                    if (Utils.isNetworkAvailable(FarmerLandDetailsActivity.this)) {
                                        // A full direct retry with the same images.
                                        excecuteModifyFarmerProcess(_farmerRegistration, imagesToUpload);
                                    } else {
                                        // Offline with SMS required shows nothing, since
                                        // modification has no SMS path.
                                        if (!preferences.getIsStateSMSRequired()) {
                                            Dialog dialog = DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable);
                                            dialog.show();
                                        }
                                    }
                                }
                            }
                        }
                    });
                    dialog.show();
                } else if (errorCode == Constants.ErrorCode.ERR_MODIFICATION_IN_PROGRESS) {
                    // The in-progress error only shows a message here.
                    Dialog dialog = DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.farm_Modification_in_progress);
                    dialog.show();
                } else if (errorCode == 542) {
                    String str_SignOutMsg = "";
                    if (!TextUtils.isEmpty(error) && !error.equalsIgnoreCase("null")) {
                        str_SignOutMsg = error;
                    }
                    Dialog signOutDialog = DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.app_name, str_SignOutMsg + "\n" + " LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {

                        @Override
                        public void onConfirmed(boolean value) {
                            Utils.logoutFromApplication(FarmerLandDetailsActivity.this);
                        }
                    });
                    signOutDialog.show();
                } else {
                    try {
                        if (!TextUtils.isEmpty(error.trim())) {
                            Dialog dialog = DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, error);
                            dialog.show();
                        } else {
                            Dialog dialog = DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, getResources().getString(R.string.app_err_incorrect_response_from_server));
                            dialog.show();
                        }
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }
            }

            @Override
            public void onProgress(int progress, int total) {
            }
        }, _farmerRegistration.getIdProofNumber(), _farmerRegistration.getIdProofType(), imagesToUpload);

        // Null is passed as the RouteTask's second argument, and the registration as the
        // parameter.
        RouteTask routeTask = new RouteTask(FarmerLandDetailsActivity.this, null, new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(Object response) {

            }

            @Override
            public void onError(int errorCode, String error) {
                try {
                    if (errorCode == 542) {
                        String str_SignOutMsg = "";
                        if (!TextUtils.isEmpty(error) && !error.equalsIgnoreCase("null")) {
                            str_SignOutMsg = error;
                        }
                        Dialog signOutDialog = DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.app_name, str_SignOutMsg + "\n" + " LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {

                            @Override
                            public void onConfirmed(boolean value) {
                                if (value) {
                                    Utils.logoutFromApplication(FarmerLandDetailsActivity.this);
                                }
                            }
                        });
                        signOutDialog.show();
                    } else if (!TextUtils.isEmpty(error.trim())) {
                        Dialog dialog = DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, error);
                        dialog.show();
                    } else {
                        Dialog dialog = DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, getResources().getString(R.string.app_err_incorrect_response_from_server));
                        dialog.show();
                    }
                } catch (Exception e) {
                    Logger.log(e);
                }
            }

            @Override
            public void onProgress(int progress, int total) {

            }
        }, farmerRegistrationTask, _farmerRegistration);
        // Serial executor, as in most route methods.
        routeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Route fallback for image details, with the same three-map result handling. Retry goes back
     * to executeSendImageDetails, and every dialog here uses the bank-details title.
     */
    private void executeSendImageDetailsRouteProcess(final ArrayList<ModelLandImageItem> listItems) {
        // No progress dialog on the route attempt.
        SendImageFileDetailsTask sendImageFileDetails = new SendImageFileDetailsTask(FarmerLandDetailsActivity.this, new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(Object data) {
                // Raw HashMap types; the entries are cast when read below.
                ArrayList<HashMap> al = (ArrayList<HashMap>) data;
                if (al != null) {
                    HashMap<String, ModelLandImageItem> hmpSubmitSuccess = new HashMap<>();
                    HashMap<String, ModelLandImageItem> hmpSubmitFailure = new HashMap<>();
                    HashMap<String, ModelLandImageItem> hmpRetry = new HashMap<>();
                    ArrayList<ModelLandImageItem> alSubmitSuccess = new ArrayList<>();
                    ArrayList<ModelLandImageItem> alRetry = new ArrayList<>();
                    // Indexes 0 and 1 are read without a guard, and index 2 inside the try.
                    hmpSubmitSuccess = (HashMap<String, ModelLandImageItem>) al.get(0);
                    hmpSubmitFailure = (HashMap<String, ModelLandImageItem>) al.get(1);
                    // On failure hmpRetry keeps its empty map.
                    try {
                        hmpRetry = (HashMap<String, ModelLandImageItem>) al.get(2);
                    } catch (Exception ex) {
                    }
                    // Set only when retry items exist, and used to pick the dialog type.
                    boolean isRetryReq = false;
                    StringBuilder sb = new StringBuilder();
                    // Submitted images are listed and marked in the database.
                    if (hmpSubmitSuccess != null && hmpSubmitSuccess.size() > 0) {
                        sb.append("Image Details of the following types are submitted successfully: ");
                        // Repeats the outer test, so it always holds inside this block.
                        if (hmpSubmitSuccess != null && hmpSubmitSuccess.size() > 0) {
                            for (String imgType : hmpSubmitSuccess.keySet()) {
                                sb.append('\n');
                                sb.append("" + imgType);
                                alSubmitSuccess.add(hmpSubmitSuccess.get(imgType));
                            }

                            if (alSubmitSuccess.size() > 0) {
                                // Marks submitted images in the database before the dialog.
                                DatabaseUtils.updateFarmerImageItemOnServerSuccess(FarmerLandDetailsActivity.this, alSubmitSuccess);
                            }
                        }
                    }

                    // A blank line goes before this heading only when earlier text exists.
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
                                sb.append(imgType + ": " + mii.getStatus());
                            }
                        }
                    }

                    // Images to resend are gathered for Retry.
                    if (hmpRetry != null && hmpRetry.size() > 0) {
                        alRetry.clear();
                        // Marks that the Retry dialog is needed.
                        isRetryReq = true;
                        // As in the failure block, a blank line separates the retry block from
                        // any earlier text.
                        if (!sb.toString().isEmpty()) {
                            sb.append('\n');
                            sb.append('\n');
                        }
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

                    // One dialog; without retry items it has no listener and the screen stays
                    // open.
                    if (!sb.toString().isEmpty()) {
                        // Retry only when some images need resending.
                        if (isRetryReq) {
                            DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_bank_details_en_title, sb.toString(), "Retry", new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean isConfirmed) {
                                    if (isConfirmed) {
                                        // Reset business socket
                                        NetworkUtils.resetBusinessSocket();
                                        if (Utils.isNetworkAvailable(FarmerLandDetailsActivity.this)) {
                                            // Sends only the images that need resending, through
                                            // the direct method.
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
                    if (code == 542) {
                        if (TextUtils.isEmpty(message) || message.equalsIgnoreCase("null"))
                            message = "";
                        DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.app_name, message + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean isConfirmed) {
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

        // The RouteTask gets the detail task and the list; its callback handles route errors.
        RouteTask routeTask = new RouteTask(FarmerLandDetailsActivity.this, null, new RequestCallback() {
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
        // Serial executor.
        routeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Static, so it uses only the spinner, adapter, list and context it is given, not activity
     * fields. It looks up the district and taluka codes by name, sends them as [districtCode,
     * talukaCode], and refills villageList in place with "-Select-" first. Logged-out or
     * server-down reroutes; an incorrect response offers Retry.
     */
    public static void executeFetchVillage(Spinner spn_village , ArrayAdapter<String> adaptervillage, ArrayList<String> villageList ,Context context , String districtname, String mandalname){
        // The order matters: index 0 is the district code and index 1 the taluka code.
        ArrayList<String> params = new ArrayList<>();
        // Looked up by display name in the local database.
        String districtCode = DatabaseUtils.getDistrictCodeFromName(context, districtname);
        // The taluka lookup also needs the district name, so the same taluka name in two districts
        // resolves separately.
        String mandalCode = DatabaseUtils.getTalukaCodeFromName(context, mandalname,districtname);

        // Adding at explicit indexes keeps the order even if the code is changed.
        params.add(0, districtCode);
        params.add(1,mandalCode);

        // The callback captures the passed views and lists, which must be effectively final.
        FetchVillageTask fetchBranch = new FetchVillageTask(context, new RequestCallback() {
            private ProgressDialog progressDialog;
            @Override
            public void onStart() {
                // The dialog uses the given context, which must be able to show windows.
                progressDialog = new ProgressDialog(context);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
            }

            @Override
            public void onComplete(Object data) {

                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                // An unchecked cast; a null reply leaves only the placeholder.
                ArrayList<ModelDistrictMandal> alVillageList = (ArrayList<ModelDistrictMandal>) data;
                // Cleared even when the reply is empty, leaving only the placeholder.
                villageList.clear();
                villageList.add(0, "-Select-");

                // The adapter is notified only inside the loop, so an empty reply does not redraw
                // the cleared list.
                if (alVillageList != null && alVillageList.size() > 0) {
                    for (ModelDistrictMandal md : alVillageList) {
                        // Entries without a village name are skipped.
                        if (md.getVillagename() != null)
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
                if (code == Constants.ErrorCode.USER_NOT_LOGGED_IN || code == Constants.TransCodes.TC_ERROR_SERVER_DOWN) {
                    // The socket is reset before routing the request again.
                    NetworkUtils.resetBusinessSocket();
                    // The same params list is reused for the route attempt.
                    executeFetchVillageRouteProcess(spn_village , adaptervillage, villageList ,context , districtname, mandalname,params);
                    // Returns early so none of the branches below run.
                    return;
                }
                else if(code == Constants.ErrorCode.INCORRECT_RESPONSE){
                    // Retry sends the request again with fresh code lookups.
                    DialogUtils.getSimpleDialog(context, R.string.farm_reg_title, message, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean isConfirmed) {
                            if (isConfirmed) {
                                // Reset business socket
                                NetworkUtils.resetBusinessSocket();
                                if (Utils.isNetworkAvailable(context)) {
                                    // A full direct attempt, with its progress dialog.
                                    executeFetchVillage(spn_village ,adaptervillage, villageList , context , districtname,mandalname);
                                } else {
                                    DialogUtils.getSimpleDialog(context, R.string.farm_reg_title, R.string.app_err_network_unavailable).show();
                                }
                            }
                        }
                    }).show();
                }else {
                    // A null message reaching trim() is caught and logged.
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
        // Runs on the thread pool with [districtCode, talukaCode] as its parameter.
        fetchBranch.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /**
     * Routes the village request again: a RouteTask is built around a FetchVillageTask and the same
     * params, and it runs on the serial executor. The village task's success callback refills the
     * village list; the route task's success callback does nothing.
     */
    protected static void executeFetchVillageRouteProcess(final Spinner spn_village , final ArrayAdapter<String> adaptervillage, final ArrayList<String> villageList , final Context context , final String districtname, final String mandalname,final ArrayList<String> params) {

        // Unlike the first attempt, this callback shows no progress dialog and always notifies the
        // adapter, even for an empty reply. Its errors are not rerouted, so a repeated logged-out
        // error shows its message.
        FetchVillageTask fetchBranch = new FetchVillageTask(context, new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(Object data) {
                // A null reply leaves only the placeholder.
                ArrayList<ModelDistrictMandal> alVillageList = (ArrayList<ModelDistrictMandal>) data;
                villageList.clear();
                villageList.add(0, "-Select-");
                // No size check; an empty list adds nothing.
                if (alVillageList != null) {
                    for (ModelDistrictMandal md : alVillageList) {
                        if (md.getVillagename() != null)
                            villageList.add(md.getVillagename());
                    }
                }
                // Notified once after the loop, so the cleared list also redraws.
                adaptervillage.notifyDataSetChanged();
            }

            @Override
            public void onProgress(int processId, int progress) {

            }

            @Override
            public void onError(int code, String message) {
                // Retry goes back to the direct method.
                if(code == Constants.ErrorCode.INCORRECT_RESPONSE){
                    DialogUtils.getSimpleDialog(context, R.string.farm_reg_title, message, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean isConfirmed) {
                            if (isConfirmed) {
                                // Reset business socket
                                NetworkUtils.resetBusinessSocket();
                                if (Utils.isNetworkAvailable(context)) {
                                    // The direct method looks up the codes again rather than
                                    // reusing params.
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

       // The RouteTask gets the village task and params.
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
                    // Route-level 542 logs out only on confirmation.
                    if (code == 542) {
                        if (TextUtils.isEmpty(message) || message.equalsIgnoreCase("null"))
                            message = "";
                        DialogUtils.getSimpleDialog(context, R.string.app_name, message + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean isConfirmed) {
                                if (isConfirmed) {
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
        // Serial executor.
        routeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

    }

    /**
     * Uploads the profile image before registration. Registration sync starts only when the first
     * returned image reports synced; otherwise the upload-failed message is shown.
     */
    private void executeUploadProfileImageTask(ArrayList<ModelLandImageItem> lstItems, final ModelFarmerRegistration _farmerRegistration, final ModelBankDetails modelBankDetails) {

        // The registration and bank details are captured for the sync started on success.
        UploadImagesTask uploadImagesTask = new UploadImagesTask(FarmerLandDetailsActivity.this, new RequestCallback() {
            private ProgressDialog progressDialog;

            @Override
            public void onStart() {

                // A determinate horizontal bar, as in the other uploads.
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

                FarmerLandDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                });

                // A null result ends the step silently.
                if (data != null) {
                    // The task is expected to return the uploaded list.
                    ArrayList<ModelLandImageItem> lstobj = (ArrayList<ModelLandImageItem>) data;

                    // Only the first image is checked. For example, two images with the first
                    // synced proceed to registration.
                    if (lstobj != null && lstobj.size() > 0 && lstobj.get(0).isSynced()) {

                        // Registration goes ahead with the bank details passed in.
                        executeSyncProcess(_farmerRegistration, modelBankDetails);
                    } else {
                        // Registration waits until the profile image uploads.
                        DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, "Image failed to Upload. Please try again.").show();
                    }
                }
            }

            @Override
            public void onProgress(int processId, int progress) {
                // Failures while updating the bar are only logged.
                try {
                    progressDialog.setMax(progress);
                    progressDialog.setProgress(processId);
                } catch (Exception e) {
                    Logger.log(e);
                }

            }

            // Errors leave the callback without action.
            @Override
            public void onError(int code, String message) {

            }

        });
        // Runs on the thread pool with the profile images as its parameter.
        uploadImagesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, lstItems);
    }

}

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
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;

import java.util.ArrayList;

public class FarmerLandDetailsActivity extends AppCompatActivity implements OnSMSReceiveListener {

    // UI Elements
    private TextView txtSurveKhata, txtLandArea, txtLandType, txtStatus, txt_doc_type, txtTotalAcreage, txtTotalArea;
    private EditText  edt_khata_no, edt_survey_no,  edtIdNo, edtMobileNo, edtState;
    private Spinner spn_district, spn_village, spn_mandal, spnCommodity, spnSeasonId,spnDocType;
    private Button btnAdd,btnFetch;
    private ImageButton btnCancel, btnSubmit,btnPendingLand;
    private ListView listLandDetails;
    private LinearLayout linearLayoutTotalAcrage;

    //Data Field
    private int _mode;
    private String _state, _district, _id, _farmerId, _idProofType, _idProofNumber;
    private ModelEcropDetails ecropDetails;
    private String msgToDisplay = "";

    private FarmerLandDetailsListAdapter adapter = null;
    // Containers
    private ArrayList<ModelLandDetails> _landDetails;
    private boolean IsLandDetials = false;

    private String farm_reg_msg_registered_en, str_farmer_all_land_record_sent;
    private AppPreferences preferences;

    private LinearLayout linear_doc_type;
    private TextView titleTextView;

    private String orignal_id;

    /**
     * The fetch runs only when the database holds pending land records for this farmer and a
     * network is present; offline it only logs.
     */
    private void performFetchFarmerIfPendingLandRecordExist() {
        if (DatabaseUtils.isPendingLandDetails(this, _farmerId)) {
            if (Utils.isNetworkAvailable(this)) {
                executeFetchFarmersTask();
            } else {
                Logger.log("No internet Available");
            }
        }
    }

    private void executeFetchFarmersTask() {
        FetchFarmerTask fetchPendingLandDetailsTask = new FetchFarmerTask(this, _idProofNumber, _idProofType,
                new RequestCallback() {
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

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        if (result != null) {
                            ModelFarmerRegistrationResponse response = (ModelFarmerRegistrationResponse) result;
                            // Trans code 9058 with a farmer object is the only result that gets
                            // logged; any other response is ignored.
                            if (response.getTransCode() == 9058
                                    && response.getFarmerObject() != null) {

                                // Reading the first element of both lists throws when either is
                                // null or empty; the catch keeps that from crashing the callback.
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

                        // Error 915 resets the business socket and retries the fetch through a
                        // fresh route lookup.
                        if (errorInfo == (915)) {
                            NetworkUtils.resetBusinessSocket();
                            executeRouteForFetchFarmer();
                        } else if (errorInfo == (542)) {
                            String str = "";
                            // A literal "null" string from the server is treated like an empty
                            // message, so the dialog shows only the logout text.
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
                            if (!TextUtils.isEmpty(errorInDetails))
                                DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.farm_reg_title, errorInDetails).show();
                        }
                        // The dialog is dismissed here as well because onComplete does not run on
                        // error.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
        fetchPendingLandDetailsTask.execute();
    }

    /**
     * The fetch task is handed to RouteTask, which runs first on the serial executor, so the fetch
     * starts only after routing.
     */
    private void executeRouteForFetchFarmer() {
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
                        // Any non-empty message is shown as is; the 542 logout path here runs only
                        // when the message is empty, so str always stays empty.
                        if (!TextUtils.isEmpty(errorInDetails)) {
                            DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this,
                                    R.string.farm_reg_title,
                                    errorInDetails).show();
                        } else {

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

                                                // Unlike the other 542 handlers, this one logs out
                                                // only when the dialog is confirmed.
                                                if (_isConfirmed) {
                                                    Utils.logoutFromApplication(FarmerLandDetailsActivity.this);
                                                }
                                            }
                                        }).show();
                            } else {
                                // errorInDetails is trimmed before the empty check, so a null
                                // message throws here; only Resources.NotFoundException is caught
                                // below.
                                if (!TextUtils.isEmpty(errorInDetails.trim()))
                                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.farm_reg_title, errorInDetails).show();
                                else
                                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.farm_reg_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                            }
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }, fetchTask);
        routeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_farmer_additional_info_land_details);

        // The bundle is parsed and handleIntent runs before init, so the farmer fields are set
        // before any listener can read them.
        Utils.parseBundle(this, getIntent());
        preferences = new AppPreferences(this);
        // Registers this activity as the receiver for SMS replies used by the SMS sync path.
        UMPPCPaddyProApp.setOnSMSReceiveListener(this);
        handleIntent(getIntent());

        setupActionBar();

        init();

        // These messages are read after init, so nothing inside init may use them yet.
        farm_reg_msg_registered_en = getResources().getString(R.string.farm_reg_msg_registered_en);
        str_farmer_all_land_record_sent = getResources().getString(R.string.str_farmer_land_details_en_msg_data_no_record_to_sync);
    }

    @Override
    protected void onResume() {

        super.onResume();
        // The list is refreshed on every resume so changes made in the child land screens show on
        // return.
        refreshAdapter();
    }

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

        // Add is always visible; only the fetch button depends on the fetch-land preference.
        if (preferences.getIsFetchLand()) {
            btnFetch.setVisibility(View.VISIBLE);
            btnAdd.setVisibility(View.VISIBLE);
        } else {
            btnFetch.setVisibility(View.GONE);
            btnAdd.setVisibility(View.VISIBLE);
        }

        attachListener();

        // The total acreage row is hidden when the farmer age visibility flag is off.
        if (!preferences.getFarmerAgeVisibilityFlag()) {
            linearLayoutTotalAcrage.setVisibility(View.GONE);
        }
        setupDataLanguageSpecific(preferences.getLanguage());
    }

    private void setupDataLanguageSpecific(int language) {
        // -1 means no language saved and falls back to English; 1 is English and 2 Marathi labels,
        // and any other value leaves the labels unchanged.
        if (language != -1) {
            if (language == 1) {
                txtSurveKhata.setText(R.string.str_land_details_survey_en);
                txtLandArea.setText(R.string.str_land_details_land_area_en);
                txtLandType.setText(R.string.str_land_details_land_type_en);
                txtStatus.setText(R.string.str_land_details_is_status_en);
                txtTotalArea.setText(R.string.str_land_details_total_land_en);
                btnAdd.setText(R.string.str_land_details_btn_add_land_details_en);
                // titleTextView is set in setupActionBar, which onCreate calls before init;
                // running this earlier would throw on a null view.
                titleTextView.setText(R.string.str_land_details_title_en);
            } else if (language == 2) {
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


    View.OnClickListener onCancelClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Result code 5123 tells the caller the screen was cancelled; no data is returned.
            setResult(5123, null);
            finish();
        }

    };

    View.OnClickListener onSubmitClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ModelFarmerRegistration farmerRegistration = DatabaseUtils.getFarmerFromDB(FarmerLandDetailsActivity.this, _idProofNumber, _idProofType, _farmerId);
            ModelBankDetails bankDetails = DatabaseUtils.getFarmerBankDetails(FarmerLandDetailsActivity.this, _idProofNumber.trim(), _idProofType, _farmerId);

            if (farmerRegistration != null) {

                // An unsynced farmer record is handled before anything else, so bank and land
                // details are never sent ahead of the registration they belong to.
                if (!farmerRegistration.isSynced()) {
                    checkSyncOrModifyfarmer(farmerRegistration);
                } else if (((bankDetails != null) && (!bankDetails.isSynced())) && bankDetails.getIsIFSCValid()) {
                    // The bank record is keyed to the farmer's TAC id from the registration record
                    // before syncing, since that id may be set only once the farmer is synced.
                    bankDetails.setFarmerId(farmerRegistration.getFarmerTacId());
                    syncBankDetails(bankDetails, farmerRegistration);
                } else {
                    if (Utils.isNetworkAvailable(FarmerLandDetailsActivity.this)) {
                        ArrayList<ModelLandDetails> pendingLandDetails = new ArrayList<>();
                        for (ModelLandDetails landDetail : _landDetails) {
                            if (!landDetail.isSynced()) {
                                pendingLandDetails.add(landDetail);
                            }
                        }
                        //Get the count of images if image is already uploaded or not.
                        ModelFarmerRegistration modelFarmerRegistration = DatabaseUtils.getFarmerFromDB(FarmerLandDetailsActivity.this, _idProofNumber.trim(), _idProofType, _farmerId);

                        // Counts crop certificate images of document type "C" for this farmer; it
                        // decides whether land sync may proceed in the approval-flag branch below.
                        int imageCount = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(FarmerLandDetailsActivity.this,
                                modelFarmerRegistration.getIdProofNumber(), modelFarmerRegistration.getIdProofType(),
                                "C", modelFarmerRegistration.getFarmerTacId());
                        // crop certificate image check
                        if ((preferences.getDocumentUploadApprovalFalg().equalsIgnoreCase("U") ||
                                preferences.getDocumentUploadApprovalFalg().equalsIgnoreCase("Y")) && !preferences.getIsFetchLand()) {
                            // Only unsynced rows are sent; with none pending the user gets "No
                            // Records to Sync" instead of an empty request.
                            if (pendingLandDetails.size() > 0) {
                                if (imageCount == 0) {
                                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.app_name, "Please Capture Images of Crop Certificate").show();
                                } else if (imageCount > 0) {
                                    executeSyncLandDetailsProcess(false, pendingLandDetails);
                                }
                            } else {
                                DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.app_name, "No Records to Sync").show();
                            }
                        } else {
                            // When images are mandatory for the land rows and some pending row
                            // still lacks one, the submit stops here with a prompt and nothing is
                            // sent.
                            if (Utils.getImageMadnetoy(_landDetails)) {
                                if (Utils.getIsImageExist(FarmerLandDetailsActivity.this, pendingLandDetails, _idProofNumber, _idProofType, _farmerId)) {
                                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.app_name, "Please Capture Images of Crop Certificate").show();
                                    return;
                                }
                            }
                            executeSyncLandDetailsProcess(false, pendingLandDetails);
                        }

                    } else {
                        // With no network, land details go by SMS only where the state requires
                        // SMS sync; otherwise the user is told the network is unavailable.
                        if (preferences.getIsStateSMSRequired()) {
                            executeSMSSyncLandDetailsProcess();
                        } else {
                            DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();
                        }
                    }
                }
            } else {
                // A null registration means the farmer was never saved locally, so no land or bank
                // sync is attempted.
                DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, "Farmer registration record not saved. Please Sync Farmer Details").show();
            }
        }
    };

    private void attachListener() {
        //button cancel
        btnCancel.setOnClickListener(onCancelClickListener);
        //button submit
        btnSubmit.setOnClickListener(onSubmitClickListener);

        listLandDetails.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Synced rows open in mode 9398 and unsynced rows in mode 937; _mode keeps its
                // previous value if the item is null.
                if (adapter.getItem(position) != null) {
                    if (adapter.getItem(position).isSynced()) {
                        _mode = 9398;
                    } else {
                        _mode = 937;
                    }
                }

                // Rows that were synced and then modified locally open the modify screen; every
                // other row opens the fetch or input screen depending on the fetch-land
                // preference.
                if (!adapter.getItem(position).isSynced() && adapter.getItem(position).getIsSyncedAndModified()) {
                    Intent intent = new Intent(FarmerLandDetailsActivity.this, FarmerLandModifyDetailsActivity.class);
                    Bundle landDetailsBundle = new Bundle();

                    landDetailsBundle.putString("_state", _state);
                    landDetailsBundle.putString("_district", _district);
                    landDetailsBundle.putString("_fipt", _idProofType);
                    landDetailsBundle.putString("_fipn", _idProofNumber);
                    landDetailsBundle.putString("_id", _id);
                    landDetailsBundle.putString("_ftacid", _farmerId);

                    landDetailsBundle.putInt("_mode", _mode);
                    landDetailsBundle.putInt("_position", position);
                    landDetailsBundle.putSerializable("_value", adapter.getItem(position));
                    landDetailsBundle.putString("IsPendingLand", "NO");
                    intent.putExtras(landDetailsBundle);
                    // All three branches use request code 8764, so results from the modify, fetch
                    // and input screens come back through one path.
                    startActivityForResult(intent, 8764);
                } else {
                    if (preferences.getIsFetchLand()) {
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
                // Mode 93847 with position -1 and a null value marks a new land record rather than
                // an edit of a listed row.
                landDetailsBundle.putInt("_mode", 93847);
                landDetailsBundle.putInt("_position", -1);
                landDetailsBundle.putSerializable("_value", null);
                landDetailsBundle.putString("IsPendingLand", "NO");

                intent.putExtras(landDetailsBundle);

                startActivityForResult(intent, 8764);
            }
        });
        btnFetch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Fetching land needs a farmer id, which only exists after the farmer is
                // registered.
                if (!TextUtils.isEmpty(_farmerId)) {
                    showFetchLandDialog();

                } else {
                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this, "Land Details", "Kindly register the farmer first and then fetch the land!!").show();
                }
            }
        });
    }


}

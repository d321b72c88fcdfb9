/*
 * Shows a farmer's pending land records from the local database and submits them to the server,
 * with SMS as the fallback when there is no network and the state preference asks for it. Submit
 * first loads the farmer's registration. If it is not synced, the registration is sent first, and
 * on its 9051 branch the returned farmer id is stored and the land records follow. If it is
 * synced, only the modified, unsynced land records are sent. Connectivity error codes reset the
 * business socket and pass the same work to a variant that wraps the task in a RouteTask. Land
 * results are grouped by survey number into submitted, not submitted and to be resent, with a
 * Retry that reloads the failed records from the database. The callbacks share _farmerId,
 * _landDetails, _mode and msgToDisplay, and the list is rebuilt from the database on resume, when
 * child screens return, and when each network sync is queued and again when it completes.
 */
package com.fenvivio.ump.pc.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.adapters.FarmerLandDetailsListAdapter;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.listeners.sms.OnSMSReceiveListener;
import com.fenvivio.ump.pc.listeners.sms.OnSMSTaskListener;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.tasks.DeleteLandDetailsTask;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.tasks.SyncFarmLandDetailsTask;
import com.fenvivio.ump.pc.tasks.SyncFarmRegDataTask;
import com.fenvivio.ump.pc.tasks.sms.FarmerLandDetailsSMSTask;
import com.fenvivio.ump.pc.tasks.sms.FarmerRegistrationSMSTask;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Registers itself with the application object in onCreate as the SMS receive listener, so codes
 * that come back from the SMS fallbacks reach onMessageReceive.
 */
public class PendingFarmerLandDetailsActivity extends AppCompatActivity implements OnSMSReceiveListener {

    private ListView listLandDetails;
    private TextView titleTextView;
    private TextView totalLandValue;
    /**
     * Cancel stays visible. init hides the submit, add and fetch buttons right after looking them
     * up, but attachListener still attaches the submit and add handlers to them.
     */
    private ImageButton btnCancel, btnSubmit;
    private Button btnAdd, btnFetch;

    /**
     * Replaced by a new instance on every refreshAdapter call. The item-click handler reads
     * records from whichever instance is current, so positions match the list as it was last
     * rebuilt.
     */
    private FarmerLandDetailsListAdapter adapter = null;

    /**
     * Starts as the "_obj" list from the intent. getLandDetails overwrites it with the database's
     * pending records on every refresh, including the one in onResume right after onCreate. The
     * submit and registration paths filter this list.
     */
    private ArrayList<ModelLandDetails> _landDetails;
    /**
     * Read from intent extras in handleIntent and passed on unchanged to child screens. _farmerId
     * is the exception: it is replaced by the id the server returns after a registration sync, and
     * it keys the pending-record database query.
     */
    private String _idProofType, _idProofNumber, _state, _district, _farmerId, _id;
    /**
     * Set to NEW when the intent carries no "_obj" list and to EDIT when it does. It later becomes
     * VIEW_ONLY after a tap on a non-null row, after any non-null land sync result, and on SMS
     * code 9053. Child screens receive it as "_mode".
     */
    private int _mode;

    private AppPreferences preferences;
    /**
     * msgToDisplay stays null until a registration sync reaches its 9051 branch, which fills it
     * from farm_reg_msg_registered_en with the first name and farmer id. It heads the land result
     * text only when isFarmRegDone is true. str_farmer_all_land_record_sent is shown when no
     * record qualifies for sync.
     */
    private String str_farmer_all_land_record_sent, msgToDisplay = null, farm_reg_msg_registered_en;

    View.OnClickListener onCancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Result code 5123 with no data, the same as the back button, so the caller gets
            // identical results from both.
            setResult(5123, null);
            PendingFarmerLandDetailsActivity.this.finish();
        }
    };

    /**
     * Handles three cases: no saved registration, an unsynced registration (sent first, with land
     * records following on success), and a synced registration (land records only). Each sync case
     * tries the network path first, then SMS if the state preference requires it, and otherwise
     * shows the network-unavailable dialog.
     */
    View.OnClickListener onSubmitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Looks the registration up by id proof number, id proof type and farmer id. A null
            // result means nothing was saved locally and leads to the dialog in the last branch.
            ModelFarmerRegistration _farmerRegistration = DatabaseUtils.getFarmerFromDB(PendingFarmerLandDetailsActivity.this, _idProofNumber, _idProofType, _farmerId);
            ArrayList<ModelLandDetails> LandList;
            if (_farmerRegistration != null) {
                if (!_farmerRegistration.isSynced()) {
                    //Farmer registration not yet synced: sync the registration first
                    if (Utils.isNetworkAvailable(PendingFarmerLandDetailsActivity.this))
                        executeSyncProcess(_farmerRegistration);
                    else {
                        // Without network, the SMS route is used only when the state preference
                        // requires it. Otherwise the user sees the network-unavailable dialog and
                        // nothing is sent.
                        if (preferences.getIsStateSMSRequired())
                            executeSMSSyncProcess(_farmerRegistration);
                        else {
                            DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();
                        }
                    }
                } else {
                    //Farmer already synced: sync only the land details
                    if (Utils.isNetworkAvailable(PendingFarmerLandDetailsActivity.this))
                    {
                        // Keeps a record only when it is modified, not synced and not flagged
                        // synced-and-modified. For example, a record with isModified true and
                        // isSynced false qualifies, but the same record with isSynced true is
                        // skipped. The list is the one loaded by the last refresh.
                        LandList = new ArrayList<ModelLandDetails>();
                        //get all modified and notsynced records and add those to LandList for sync process
                        for (ModelLandDetails lands : _landDetails)
                            if ((!lands.getIsSyncedAndModified()) && (lands.isModified()) && (!lands.isSynced())) {
                                LandList.add(lands);
                            }
                        // false keeps the registration message out of the result text. An empty
                        // LandList makes the callee show the nothing-to-sync dialog instead of
                        // starting a task.
                        executeSyncLandDetailsProcess(false, LandList);
                    }
                    else {
                        // The SMS path does not apply this filter:
                        // executeSMSSyncLandDetailsProcess reloads and sends every pending record
                        // for the farmer id.
                        if (preferences.getIsStateSMSRequired())
                            executeSMSSyncLandDetailsProcess();
                        else {
                            DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();
                        }
                    }
                }
            } else {
                DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, "Farmer registration record not saved.").show();
                return;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before init and setupActionBar, since both look up views in it.
        setContentView(R.layout.layout_farmer_additional_info_land_details);

        Utils.parseBundle(this, getIntent());

        preferences = new AppPreferences(this);
        // Registered before any sync can start, so an SMS reply that arrives later is delivered to
        // onMessageReceive.
        UMPPCPaddyProApp.setOnSMSReceiveListener(this);

        // Fills the identifiers and the starting _mode from extras. Nothing here touches views, so
        // it can run before init.
        handleIntent(getIntent());

        this.setupActionBar();

        // Must run before onResume, whose refreshAdapter sets the adapter on the ListView that
        // init looks up.
        init();

        // Kept as a format string. executeSyncProcess and executeSyncRouteProcess fill it with the
        // farmer's first name and the new farmer id.
        farm_reg_msg_registered_en = this.getResources().getString(R.string.farm_reg_msg_registered_en);

        str_farmer_all_land_record_sent = this.getResources().getString(R.string.str_farmer_land_details_en_msg_data_no_record_to_sync);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the list from the database every time the screen comes to the front, including
        // right after onCreate. That first call is also when _landDetails is first replaced by the
        // database's pending records.
        refreshAdapter();
    }

    private void init() {
        listLandDetails = (ListView) findViewById(R.id.layout_farmer_additional_info_land_det_list_view);
        totalLandValue = (TextView) findViewById(R.id.txt_total_acreage);

        btnCancel = (ImageButton) findViewById(R.id.layout_farmer_additional_info_land_det_req_btn_cancel);
        btnSubmit = (ImageButton) findViewById(R.id.layout_farmer_additional_info_land_det_req_btn_submit);
        btnAdd = (Button) findViewById(R.id.layout_farmer_additional_info_land_det_req_btn_add);
        btnFetch = (Button) findViewById(R.id.layout_farmer_additional_info_land_det_req_btn_fetch);

        LinearLayout layoutTotalLand = (LinearLayout) findViewById(R.id.layout_farmer_additional_info_total_land_layout);

        // The total acreage row is hidden, so totalLandValue is looked up but its row is not
        // shown.
        layoutTotalLand.setVisibility(View.GONE);

        btnSubmit.setVisibility(View.GONE);
        btnAdd.setVisibility(View.GONE);
        btnFetch.setVisibility(View.GONE);

        // Listeners are attached only after every view above is found, because attachListener
        // dereferences btnCancel, btnSubmit, btnAdd and listLandDetails.
        attachListener();
    }

    private void attachListener() {
        btnCancel.setOnClickListener(onCancelClickListener);
        btnSubmit.setOnClickListener(onSubmitClickListener);
        // Opens one record in either the fetch screen or the input screen, chosen by the
        // getIsFetchLand preference. Both get the same extras and request code, so
        // onActivityResult handles them alike.
        listLandDetails.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A null item leaves _mode at whatever was last set. A non-null item forces
                // VIEW_ONLY on the field itself, so that mode also stays in effect for later
                // launches.
                ModelLandDetails _landDetail = adapter.getItem(position);
                Intent intent;
                Bundle data;
                if (_landDetail != null) {
                    _mode = Constants.ScreenMode.VIEW_ONLY;

                }
                if (preferences.getIsFetchLand()) {
                    intent = new Intent(PendingFarmerLandDetailsActivity.this, FarmerLandIFetchDetailsActivity.class);

                    data = new Bundle();
                    // These keys match the ones handleIntent reads, so the child receives the
                    // identifiers this screen was opened with. "IsPendingLand" is "YES" on every
                    // launch from this screen.
                    data.putString("_state", _state);
                    data.putString("_district", _district);
                    data.putString("_fipt", _idProofType);
                    data.putString("_fipn", _idProofNumber);
                    data.putString("IsPendingLand", "YES");
                    data.putString("_ftacid", _farmerId);
                    data.putString("_id", _id);
                    data.putInt("_mode", _mode);
                    data.putInt("_position", position);
                    // The record is looked up again by position and stored under "_value" as a
                    // Serializable.
                    data.putSerializable("_value", adapter.getItem(position));

                    intent.putExtras(data);

                    // Request code 8764 is not checked on return, because onActivityResult
                    // refreshes the list for any code.
                    startActivityForResult(intent, 8764);

                } else {
                    intent = new Intent(PendingFarmerLandDetailsActivity.this, FarmerLandInputDetailsActivity.class);

                    data = new Bundle();
                    data.putString("_state", _state);
                    data.putString("_district", _district);
                    data.putString("_fipt", _idProofType);
                    data.putString("_fipn", _idProofNumber);
                    data.putString("IsPendingLand", "YES");
                    data.putString("_ftacid", _farmerId);
                    data.putString("_id", _id);
                    data.putInt("_mode", _mode);
                    data.putInt("_position", position);
                    data.putSerializable("_value", adapter.getItem(position));

                    intent.putExtras(data);

                    startActivityForResult(intent, 8764);
                }
            }
        });
        // Starts the input screen for a new record. Mode NEW, position -1 and a null "_value" mark
        // that no existing row is being edited.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(PendingFarmerLandDetailsActivity.this, FarmerLandInputDetailsActivity.class);

                Bundle data = new Bundle();
                data.putString("_state", _state);
                data.putString("_district", _district);
                data.putString("_fipt", _idProofType);
                data.putString("_fipn", _idProofNumber);
                data.putString("_ftacid", _farmerId);
                data.putString("_id", _id);
                data.putInt("_mode", Constants.ScreenMode.NEW);
                data.putString("IsPendingLand", "YES");
                data.putInt("_position", -1);
                data.putSerializable("_value", (ModelLandDetails) null);

                intent.putExtras(data);

                startActivityForResult(intent, 8764);
            }
        });
    }


    private void handleIntent(Intent intent) {
        // Extras are read with Bundle.get and cast. A missing key yields null, and a value of
        // another type throws ClassCastException here.
        Bundle data = intent.getExtras();

        if (data != null) {

            // The contents of this list do not last: the first refreshAdapter replaces them with
            // the database's pending records. Whether the list was present still decides NEW
            // versus EDIT below.
            _landDetails = (ArrayList<ModelLandDetails>) data.get("_obj");
            _idProofNumber = (String) data.get("_fipn");
            _idProofType = (String) data.get("_fipt");
            _state = (String) data.get("_state");
            _district = (String) data.get("_district");
            _farmerId = (String) data.get("_ftacid");
            _id = (String) data.get("_id");
            if (_landDetails == null) {
                _mode = Constants.ScreenMode.NEW;
            } else {
                _mode = Constants.ScreenMode.EDIT;
            }
        } else {
            // Without extras every identifier stays null, so the database lookups and the child
            // extras use null values.
            _mode = Constants.ScreenMode.NEW;
        }

    }

    /**
     * isFarmRegDone is passed as true from the registration paths and carried through Retry; it
     * puts msgToDisplay at the head of the result text. A null or empty list shows the
     * nothing-to-sync dialog and starts no task. Otherwise the task runs on the serial executor,
     * so it queues behind other serial work instead of running in parallel with it.
     */
    private void executeSyncLandDetailsProcess(final boolean isFarmRegDone, ArrayList<ModelLandDetails> LandList) {
        if (LandList == null || LandList.size() <= 0) {
            DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, str_farmer_all_land_record_sent).show();
        } else {
            new SyncFarmLandDetailsTask(this, new RequestCallback() {
                // Created in onStart and dismissed in onComplete or onError.
                ProgressDialog progressDialog;
                @Override
                public void onComplete(Object result) {
                    // The spinner opened in onStart is closed before the result is handled,
                    // whether or not a result came back.
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    // The result is read as a list of maps keyed by survey number. Index 0 holds
                    // records saved on the server, index 1 holds records rejected with an error
                    // message, and index 2 holds records that need resending. A null result only
                    // closes the spinner and does nothing else, not even a refresh.
                    ArrayList<HashMap<String, ModelLandDetails>> resultMap = (ArrayList<HashMap<String, ModelLandDetails>>) result;
                    if (resultMap != null) {
                        HashMap<String, ModelLandDetails> data = new HashMap<String, ModelLandDetails>();
                        HashMap<String, ModelLandDetails> dataNotSaved = new HashMap<String, ModelLandDetails>();
                        HashMap<String, ModelLandDetails> dataFailed = new HashMap<String, ModelLandDetails>();

                        // Declared final so the Retry listener below can read it after this
                        // callback has returned.
                        final ArrayList<ModelLandDetails> retryData = new ArrayList<ModelLandDetails>();

                        data = resultMap.get(0);//save in DB data
                        dataNotSaved = resultMap.get(1);//Land records not saved
                        try {
                            // A list with only two maps makes get(2) throw
                            // IndexOutOfBoundsException. The catch then leaves dataFailed as the
                            // empty map created above, so no retry section appears.
                            dataFailed = resultMap.get(2);
                        } catch (Exception e) {
                        }

                        StringBuilder sb = new StringBuilder();

                        if (isFarmRegDone) {
                            sb.append(msgToDisplay);
                            sb.append('\n');
                        }
                        // Worked example: with isFarmRegDone true, msgToDisplay "M", survey "12"
                        // saved and survey "14" rejected with error "E", the text is "M", a
                        // newline, the submitted heading, "\n12", a blank line, the not-submitted
                        // heading and "\n14: E".
                        if (data != null && data.size() > 0) {
                            sb.append("Land Details of the following survey numbers are submitted successfully: ");
                            // Survey numbers come out in HashMap iteration order, which is
                            // unspecified, so the listed order need not match the order in which
                            // the records were sent.
                            Iterator<String> surveyNumbers = data.keySet().iterator();
                            String surveyNumber;
                            while (surveyNumbers.hasNext()) {
                                surveyNumber = surveyNumbers.next();
                                sb.append('\n');
                                sb.append("" + surveyNumber);
                            }
                        }

                        if (dataNotSaved != null && dataNotSaved.size() > 0) {
                            // The two newlines leave a blank line between sections only when
                            // something has already been written. The first section written starts
                            // at the top of the text.
                            if (!(sb.toString()==null || sb.toString().isEmpty())) {
                                sb.append('\n');
                                sb.append('\n');
                            }
                            sb.append("Land Details of the following survey numbers are not submitted : ");
                            Iterator<String> surveyNumbers = dataNotSaved.keySet().iterator();
                            String surveyNumber;
                            ModelLandDetails rejectedLandDetails;
                            while (surveyNumbers.hasNext()) {
                                surveyNumber = surveyNumbers.next();
                                rejectedLandDetails = dataNotSaved.get(surveyNumber);
                                sb.append('\n');
                                // Each rejected line is "survey: error", using the message stored
                                // on the returned record. A null message prints as "null" through
                                // string concatenation.
                                sb.append("" + surveyNumber + ": " + rejectedLandDetails.getErrorMessage());
                            }
                        }
                        if (dataFailed != null && dataFailed.size() > 0) {
                            retryData.clear();
                            // As in the rejected section, a blank line separates this heading from
                            // any earlier text.
                            if (!sb.toString().isEmpty()) {
                                sb.append('\n');
                                sb.append('\n');
                            }
                            sb.append("The following lots need to be resent due to incorrect response. Do you want to retry?");
                            Iterator<String> surveyNumbers = dataFailed.keySet().iterator();
                            String surveyNumber;
                            ModelLandDetails failedLandDetails;
                            while (surveyNumbers.hasNext()) {
                                surveyNumber = surveyNumbers.next();
                                failedLandDetails = dataFailed.get(surveyNumber);
                                sb.append('\n');
                                sb.append("" + surveyNumber);
                                // The failed records themselves are kept for Retry, not just their
                                // survey numbers.
                                retryData.add(failedLandDetails);
                            }
                        }
                        // No dialog is shown when nothing was written, for example when all three
                        // maps are empty and isFarmRegDone is false. The Retry dialog is used only
                        // when there are records to resend; otherwise a plain dialog is used.
                        if (!sb.toString().isEmpty())
                        {
                            if (dataFailed != null && dataFailed.size() > 0)
                                DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, sb.toString(), "Retry", new AlertDialogListener() {
                                    @Override
                                    public void onConfirmed(boolean isConfirmed) {
                                        if (isConfirmed) {
                                            ArrayList<ModelLandDetails> listOfDetails = new ArrayList<>();
                                            // The business socket is reset before every retry, as
                                            // on the connectivity-error path.
                                            NetworkUtils.resetBusinessSocket();
                                            // With network, the failed records are resent. Without
                                            // network, the SMS fallback sends every pending record
                                            // from the database, not only the failed ones.
                                            if (Utils.isNetworkAvailable(PendingFarmerLandDetailsActivity.this))
                                            {
                                                for (ModelLandDetails malld : retryData)
                                                {
                                                    // Each failed record is reloaded from the database
                                                    // for the current _farmerId, and the reloaded copy
                                                    // is what gets resent. The recursive call keeps
                                                    // isFarmRegDone, so the registration message also
                                                    // heads the next result dialog.
                                                    malld = DatabaseUtils.getFarmerLandDetailsForRetry(PendingFarmerLandDetailsActivity.this, malld, _farmerId);
                                                    listOfDetails.add(malld);
                                                }
                                                executeSyncLandDetailsProcess(isFarmRegDone, listOfDetails);
                                            }
                                            else if (preferences.getIsStateSMSRequired())
                                                executeSMSSyncLandDetailsProcess();
                                            else {
                                                DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();
                                            }
                                        }
                                    }
                                }).show();
                            else
                                DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, sb.toString()).show();
                        }
                        // Any non-null result, even one that contains only failures, switches the
                        // mode to VIEW_ONLY and rebuilds the list, so rows reflect the database
                        // after the task.
                        _mode = Constants.ScreenMode.VIEW_ONLY;
                        refreshAdapter();
                    }
                }

                @Override
                public void onError(int code, String errMsg) {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    // Not-logged-in and server-down codes are treated as connectivity errors. The
                    // socket is reset and the same list goes to
                    // executeSyncLandDetailsRouteProcess, whose callbacks show no spinner.
                    if (code == Constants.ErrorCode.USER_NOT_LOGGED_IN || code == Constants.TransCodes.TC_ERROR_SERVER_DOWN) {
                        NetworkUtils.resetBusinessSocket();
                        executeSyncLandDetailsRouteProcess(isFarmRegDone, LandList);
                    } else if (code == 542) {
                        // Code 542 shows the server text with a logout notice. Logout runs only
                        // when the dialog reports confirmation.
                        DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.app_name, errMsg + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean isConfirmed) {
                                if (isConfirmed)
                                {
                                    Utils.logoutFromApplication(PendingFarmerLandDetailsActivity.this);
                                }
                            }
                        }).show();
                    } else {
                        try {
                            // A null errMsg makes trim throw, and the catch only logs it, so no
                            // dialog appears in that case. A blank message falls back to the
                            // incorrect-response text.
                            if (!TextUtils.isEmpty(errMsg.trim()))
                                DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, errMsg).show();
                            else
                                DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                        } catch (Exception e) {
                            Logger.log(e);
                        }
                    }
                }

                @Override
                public void onStart() {
                    // Held in the callback's own field so onComplete and onError can close it. It
                    // cannot be cancelled, so the user waits for one of those two callbacks.
                    progressDialog = new ProgressDialog(PendingFarmerLandDetailsActivity.this);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage("Please wait...");
                    progressDialog.show();
                }

                @Override
                public void onProgress(int current, int total) {
                }
            }).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, LandList);
        }
        // Runs right after the task is queued, before it finishes, so the list shows the database
        // as it was then. onComplete refreshes again once results arrive.
        refreshAdapter();
    }

    /**
     * Follows the same contract as executeSyncLandDetailsProcess, but the sync task is handed with
     * the list to a RouteTask instead of being started here. Its callbacks have no spinner and no
     * connectivity branch, so a second not-logged-in or server-down code only shows the error
     * text.
     */
    protected void executeSyncLandDetailsRouteProcess(final boolean isFarmRegDone, final ArrayList<ModelLandDetails> LandList) {
        if (LandList == null || LandList.size() <= 0) {
            DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, str_farmer_all_land_record_sent).show();
        } else {
            // Built here but not executed here; the RouteTask below receives it as an argument.
            SyncFarmLandDetailsTask _farmLandDetailTask = new SyncFarmLandDetailsTask(this, new RequestCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onError(int code, String errMsg) {
                    if (code == 542) {
                        DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.app_name, errMsg + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean isConfirmed) {
                                if (isConfirmed)
                                {
                                    Utils.logoutFromApplication(PendingFarmerLandDetailsActivity.this);
                                }
                            }
                        }).show();
                    } else {
                        try {
                            if (!TextUtils.isEmpty(errMsg.trim()))
                                DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, errMsg).show();
                            else
                                DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                        } catch (Exception e) {
                            Logger.log(e);
                        }
                    }
                }

                @Override
                public void onComplete(Object result) {
                    // Decodes the result and builds the text exactly as the direct path does. Both
                    // copies must change together when a message or a map index changes.
                    ArrayList<HashMap<String, ModelLandDetails>> resultMap = (ArrayList<HashMap<String, ModelLandDetails>>) result;
                    if (resultMap != null) {
                        HashMap<String, ModelLandDetails> data = new HashMap<String, ModelLandDetails>();
                        HashMap<String, ModelLandDetails> dataNotSaved = new HashMap<String, ModelLandDetails>();
                        HashMap<String, ModelLandDetails> dataFailed = new HashMap<String, ModelLandDetails>();

                        final ArrayList<ModelLandDetails> retryData = new ArrayList<ModelLandDetails>();

                        data = resultMap.get(0);//save in DB data
                        dataNotSaved = resultMap.get(1);//Land records not saved
                        try {
                            dataFailed = resultMap.get(2);
                        } catch (Exception e) {
                        }

                        StringBuilder sb = new StringBuilder();

                        if (isFarmRegDone) {
                            sb.append(msgToDisplay);
                            sb.append('\n');
                        }
                        if (data != null && data.size() > 0) {
                            sb.append("Land Details of the following survey numbers are submitted successfully: ");
                            Iterator<String> surveyNumbers = data.keySet().iterator();
                            String surveyNumber;
                            while (surveyNumbers.hasNext()) {
                                surveyNumber = surveyNumbers.next();
                                sb.append('\n');
                                sb.append("" + surveyNumber);
                            }
                        }

                        if (dataNotSaved != null && dataNotSaved.size() > 0) {
                            if (!(sb.toString()==null || sb.toString().isEmpty())) {
                                sb.append('\n');
                                sb.append('\n');
                            }
                            sb.append("Land Details of the following survey numbers are not submitted : ");
                            Iterator<String> surveyNumbers = dataNotSaved.keySet().iterator();
                            String surveyNumber;
                            ModelLandDetails rejectedLandDetails;
                            while (surveyNumbers.hasNext()) {
                                surveyNumber = surveyNumbers.next();
                                rejectedLandDetails = dataNotSaved.get(surveyNumber);
                                sb.append('\n');
                                sb.append("" + surveyNumber + ": " + rejectedLandDetails.getErrorMessage());
                            }
                        }
                        if (dataFailed != null && dataFailed.size() > 0) {
                            retryData.clear();
                            if (!sb.toString().isEmpty()) {
                                sb.append('\n');
                                sb.append('\n');
                            }
                            sb.append("The following lots need to be resent due to incorrect response. Do you want to retry?");
                            Iterator<String> surveyNumbers = dataFailed.keySet().iterator();
                            String surveyNumber;
                            ModelLandDetails failedLandDetails;
                            while (surveyNumbers.hasNext()) {
                                surveyNumber = surveyNumbers.next();
                                failedLandDetails = dataFailed.get(surveyNumber);
                                sb.append('\n');
                                sb.append("" + surveyNumber);
                                retryData.add(failedLandDetails);
                            }
                        }
                        if (!sb.toString().isEmpty())
                        {
                            if (dataFailed != null && dataFailed.size() > 0)
                                DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, sb.toString(), "Retry", new AlertDialogListener() {
                                    @Override
                                    public void onConfirmed(boolean isConfirmed) {
                                        if (isConfirmed) {
                                            ArrayList<ModelLandDetails> listOfDetails = new ArrayList<>();
                                            NetworkUtils.resetBusinessSocket();
                                            if (Utils.isNetworkAvailable(PendingFarmerLandDetailsActivity.this))
                                            {
                                                for (ModelLandDetails malld : retryData)
                                                {
                                                    malld = DatabaseUtils.getFarmerLandDetailsForRetry(PendingFarmerLandDetailsActivity.this, malld, _farmerId);
                                                    listOfDetails.add(malld);
                                                }
                                                // Retry always returns to the direct, unwrapped
                                                // sync, which can reroute again if another
                                                // connectivity error occurs.
                                                executeSyncLandDetailsProcess(isFarmRegDone, listOfDetails);
                                            }
                                            else if (preferences.getIsStateSMSRequired())
                                                executeSMSSyncLandDetailsProcess();
                                            else
                                                DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();
                                        }
                                    }
                                }).show();
                            else
                                DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, sb.toString()).show();
                        }
                        _mode = Constants.ScreenMode.VIEW_ONLY;
                        refreshAdapter();
                    }
                }

                @Override
                public void onProgress(int current, int total) {

                }
            });

            // Callback for the routing step itself. It only reports errors and its onComplete is
            // empty, so land results are handled by the callback of _farmLandDetailTask above.
            RouteTask _task = new RouteTask(this, null, new RequestCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onError(int code, String errMsg) {
                    try {
                        // 542 triggers the same logout prompt. Any other code shows errMsg, or the
                        // incorrect-response text when errMsg is blank. A null errMsg ends in the
                        // catch and is only logged.
                        if (code == 542) {
                            DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.app_name, errMsg + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean isConfirmed) {
                                    if (isConfirmed)
                                    {
                                        Utils.logoutFromApplication(PendingFarmerLandDetailsActivity.this);
                                    }
                                }
                            }).show();
                        } else if (!TextUtils.isEmpty(errMsg.trim()))
                            DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, errMsg).show();
                        else
                            DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }

                @Override
                public void onComplete(Object result) {

                }

                @Override
                public void onProgress(int current, int total) {

                }
            }, _farmLandDetailTask, LandList);
            // Serial executor, matching the direct land sync.
            _task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

        }
        // Refreshes immediately, before the routed task has run.
        refreshAdapter();
    }

    /**
     * Reloads the farmer's pending records, which also replaces _landDetails, and starts one SMS
     * task per record on the thread pool, so several may run at once. Each task's onSent or
     * onFailed shows its own dialog; for example, three pending records can produce three dialogs.
     * An empty list sends nothing and shows nothing.
     */
    private void executeSMSSyncLandDetailsProcess() {
        ArrayList<ModelLandDetails> landList = getLandDetails();
        for (ModelLandDetails details : landList) {
            FarmerLandDetailsSMSTask _smsFarmerLandTask = new FarmerLandDetailsSMSTask(this, new OnSMSTaskListener() {
                @Override
                public void onSent() {
                    DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, "Data Sent Successfully.").show();
                }

                @Override
                public void onFailed(String message) {
                    DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, message).show();
                }

                @Override
                public void onComplete() {

                }
            });
            _smsFarmerLandTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, details);
        }
    }

    /**
     * Sends the registration with the id proof number and type. On a non-null String[] result,
     * element 0 is parsed as a number. 9051 marks the registration synced and hashed, takes
     * element 4 as the farmer id, saves it and sends the land records. FARMER_ALREADY_REGISTERED
     * only takes element 1 as the farmer id, with no dialog and no land sync.
     */
    private void executeSyncProcess(final ModelFarmerRegistration _farmerRegistration) {
        SyncFarmRegDataTask task = new SyncFarmRegDataTask(PendingFarmerLandDetailsActivity.this, new RequestCallback() {
            ProgressDialog progressDialog;
            @Override
            public void onComplete(Object result) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                if (result != null) {
                    String arrRetValProcess[] = (String[]) result;
                    // The isEmpty check keeps parseInt away from a null or empty first element.
                    // Any other value that matches neither code is ignored without feedback.
                    if ((!TextUtils.isEmpty(arrRetValProcess[0])) && Integer.parseInt(arrRetValProcess[0]) == 9051)
                    {
                        //Mark the registration as synced, store the farmer id and sync the pending land details
                        _farmerRegistration.setSynced(true);
                        _farmerRegistration.setIsHashed(true);
                        _farmerRegistration.setFarmerTacId(arrRetValProcess[4]);
                        // Set before the land filter so each record below gets the new id through
                        // setFarmerId, and later database lookups use it too.
                        _farmerId = arrRetValProcess[4];
                        // Stored in msgToDisplay because it is shown later, at the head of the
                        // land result dialog.
                        msgToDisplay = String.format(farm_reg_msg_registered_en, _farmerRegistration.getFirstName(), arrRetValProcess[4]);
                        try {
                            // The registration is saved with its new synced state and id before
                            // any land record is sent.
                            DatabaseUtils.insertOrUpdateFarmerDetails(PendingFarmerLandDetailsActivity.this, _farmerRegistration, false, _idProofNumber, _idProofType);

                            if (Utils.isNetworkAvailable(PendingFarmerLandDetailsActivity.this))
                            {
                                ArrayList<ModelLandDetails> LandList = new ArrayList<ModelLandDetails>();
                                //get all modified and notsynced records and add those to LandList for sync process
                                for (ModelLandDetails lands : _landDetails)
                                {
                                    // Every record in _landDetails gets the id, including the ones
                                    // the filter then skips.
                                    lands.setFarmerId( _farmerId );
                                    if ((!lands.getIsSyncedAndModified()) && (lands.isModified()) && (!lands.isSynced())) {
                                        LandList.add(lands);
                                    }
                                }
                                // true makes the land result text start with msgToDisplay.
                                executeSyncLandDetailsProcess(true, LandList);
                            }
                            else if (preferences.getIsStateSMSRequired())
                                executeSMSSyncLandDetailsProcess();
                            else {
                                DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();
                            }
                        } catch (Exception e) {
                        }
                    } else if ((!TextUtils.isEmpty(arrRetValProcess[0])) && Integer.parseInt(arrRetValProcess[0]) == Constants.ErrorCode.FARMER_ALREADY_REGISTERED)
                    {
                        _farmerId = arrRetValProcess[1];
                    }
                }
            }

            @Override
            public void onError(int code, String errMsg) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                // Connectivity codes reset the socket and resend the same registration through
                // executeSyncRouteProcess.
                if (code == Constants.ErrorCode.USER_NOT_LOGGED_IN || code == Constants.TransCodes.TC_ERROR_SERVER_DOWN) {//network connectivity issue
                    NetworkUtils.resetBusinessSocket();
                    executeSyncRouteProcess(_farmerRegistration);
                } else if (code == 542) {
                    DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.app_name, errMsg + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean isConfirmed) {
                            if (isConfirmed)
                            {
                                Utils.logoutFromApplication(PendingFarmerLandDetailsActivity.this);
                            }
                        }
                    }).show();
                } else if (code == Constants.ErrorCode.INCORRECT_RESPONSE) {
                    // INCORRECT_RESPONSE offers Retry, which checks the network again and picks
                    // the direct sync, the SMS task or the error dialog, as submit does.
                    DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, errMsg, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean isConfirmed) {
                            if (isConfirmed) {
                                NetworkUtils.resetBusinessSocket();
                                if (Utils.isNetworkAvailable(PendingFarmerLandDetailsActivity.this))
                                    executeSyncProcess(_farmerRegistration);
                                else if (preferences.getIsStateSMSRequired())
                                    executeSMSSyncProcess(_farmerRegistration);
                                else {
                                    DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();
                                }
                            }
                        }
                    }).show();
                } else {
                    try {
                        if (!TextUtils.isEmpty(errMsg.trim()))
                            DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, errMsg).show();
                        else
                            DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }
            }

            @Override
            public void onStart() {
                // Held in the callback's field so onComplete and onError can close it.
                progressDialog = new ProgressDialog(PendingFarmerLandDetailsActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
            }

            @Override
            public void onProgress(int current, int total) {

            }
        }, _idProofNumber, _idProofType);

        // Runs on the thread pool, unlike the land sync, which uses the serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, _farmerRegistration);
    }

    /**
     * Route-wrapped variant used after a connectivity error. Like executeSyncProcess it sets the
     * farmer TAC id on the registration object before saving. Its Retry goes back to the
     * direct path.
     */
    protected void executeSyncRouteProcess(final ModelFarmerRegistration param) {
        // Built here but passed, together with param, to the RouteTask below instead of being
        // executed here. These callbacks show no spinner.
        SyncFarmRegDataTask task = new SyncFarmRegDataTask(PendingFarmerLandDetailsActivity.this, new RequestCallback() {
            @Override
            public void onError(int code, String errMsg) {
                if (code == 542) {
                    DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.app_name, errMsg + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean isConfirmed) {
                            if (isConfirmed)
                            {
                                Utils.logoutFromApplication(PendingFarmerLandDetailsActivity.this);
                            }
                        }
                    }).show();
                } else if (code == Constants.ErrorCode.INCORRECT_RESPONSE) {
                    DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, errMsg, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean isConfirmed) {
                            if (isConfirmed) {
                                NetworkUtils.resetBusinessSocket();
                                if (Utils.isNetworkAvailable(PendingFarmerLandDetailsActivity.this))
                                    executeSyncProcess(param);
                                else if (preferences.getIsStateSMSRequired())
                                    executeSMSSyncProcess(param);
                                else {
                                    DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();
                                }
                            }
                        }
                    }).show();
                } else {
                    try {
                        if (!TextUtils.isEmpty(errMsg.trim()))
                            DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, errMsg).show();
                        else
                            DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onStart() {

            }

            // Decodes the String[] result as executeSyncProcess does. 9051 stores element 4 as the
            // farmer id and continues with the land records; FARMER_ALREADY_REGISTERED stores
            // element 1.
            @Override
            public void onComplete(Object result) {
                if (result != null) {
                    String arrRetValProcess[] = (String[]) result;
                    if ((!TextUtils.isEmpty(arrRetValProcess[0])) && Integer.parseInt(arrRetValProcess[0]) == 9051)
                    {
                        param.setSynced(true);
                        param.setIsHashed(true);
                        param.setFarmerTacId(arrRetValProcess[4]);
                        _farmerId = arrRetValProcess[4];
                        msgToDisplay = String.format(farm_reg_msg_registered_en, param.getFirstName(), arrRetValProcess[4]);
                        try {
                            DatabaseUtils.insertOrUpdateFarmerDetails(PendingFarmerLandDetailsActivity.this, param, false, _idProofNumber, _idProofType);

                            if (Utils.isNetworkAvailable(PendingFarmerLandDetailsActivity.this))
                            {
                                ArrayList<ModelLandDetails> LandList = new ArrayList<ModelLandDetails>();
                                //get all modified and notsynced records and add those to LandList for sync process
                                for (ModelLandDetails lands : _landDetails)
                                {
                                    lands.setFarmerId( _farmerId );
                                    if ((!lands.getIsSyncedAndModified()) && (lands.isModified()) && (!lands.isSynced())) {
                                        LandList.add(lands);
                                    }
                                }
                                // As in the direct path, true puts msgToDisplay at the head of the
                                // result text.
                                executeSyncLandDetailsProcess(true, LandList);
                            }
                            else if (preferences.getIsStateSMSRequired())
                                executeSMSSyncLandDetailsProcess();
                            else {
                                DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();
                            }
                        } catch (Exception e) {

                        }
                    } else if ((!TextUtils.isEmpty(arrRetValProcess[0])) && Integer.parseInt(arrRetValProcess[0]) == Constants.ErrorCode.FARMER_ALREADY_REGISTERED)
                    {
                        _farmerId = arrRetValProcess[1];
                    }
                }
            }

            @Override
            public void onProgress(int current, int total) {

            }
        }, _idProofNumber, _idProofType);

        // This callback only reports errors, and its onComplete is empty, so registration results
        // arrive through the task's callback above.
        RouteTask _task = new RouteTask(PendingFarmerLandDetailsActivity.this, null, new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String errMsg) {
                try {
                    if (code == 542) {
                        DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.app_name, errMsg + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean isConfirmed) {
                                if (isConfirmed)
                                {
                                    Utils.logoutFromApplication(PendingFarmerLandDetailsActivity.this);
                                }
                            }
                        }).show();
                    } else if (!TextUtils.isEmpty(errMsg.trim()))
                        DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, errMsg).show();
                    else
                        DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                } catch (Exception e) {
                    Logger.log(e);
                }
            }

            @Override
            public void onComplete(Object result) {

            }

            @Override
            public void onProgress(int current, int total) {

            }
        }, task, param);
        // Serial executor, unlike the direct registration sync.
        _task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Sends only the registration by SMS and shows a dialog when it is sent or fails. The land
     * records are not sent here and are not chained after it.
     */
    private void executeSMSSyncProcess(final ModelFarmerRegistration registration) {
        FarmerRegistrationSMSTask _smsFarmerRegTask = new FarmerRegistrationSMSTask(PendingFarmerLandDetailsActivity.this, new OnSMSTaskListener() {
            @Override
            public void onSent() {
                DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, "Farmer Registration Sent Successfully").show();
            }

            @Override
            public void onFailed(String message) {
                DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, message).show();
            }

            @Override
            public void onComplete() {

            }
        });
        _smsFarmerRegTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, registration);
    }

    /**
     * Only code 9053 is acted on: it switches _mode to VIEW_ONLY without refreshing the list. Any
     * other code is ignored.
     */
    @Override
    public void onMessageReceive(int code) {
        if (code == 9053) {
            _mode = Constants.ScreenMode.VIEW_ONLY;
        }
    }

    /**
     * Does not call super. The activity finishes directly with result code 5123, the same as
     * Cancel.
     */
    @Override
    public void onBackPressed() {
        setResult(5123, null);
        PendingFarmerLandDetailsActivity.this.finish();

    }

    /**
     * Must run after setContentView because the toolbar comes from that layout.
     */
    private void setupActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_farm_land_details);
        this.setSupportActionBar(toolbar);

        // setDisplayOptions with a single flag replaces every display option, so only the custom
        // view shows until setDisplayShowHomeEnabled below turns home back on.
        this.getSupportActionBar().setCustomView(R.layout.layout_settings_title_bar);
        this.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        View view = this.getSupportActionBar().getCustomView();
        // The title view is looked up inside the inflated custom view, not in the activity layout.
        titleTextView = (TextView) view.findViewById(R.id.layout_settings_title_bar_txt_title);

        titleTextView.setText("Land Details");

        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_theme_color)));
    }

    /**
     * Has a side effect: it replaces _landDetails with the database's pending records for
     * _farmerId, which the submit filter and the SMS path later read.
     */
    private ArrayList<ModelLandDetails> getLandDetails() {
        _landDetails = DatabaseUtils.getpendingLandDetails(this, _farmerId);
        return _landDetails;
    }

    /**
     * Deletes one land record over the network; without network it only shows the error dialog and
     * offers no SMS path. Not-logged-in and server-down codes reset the socket and pass the record
     * to excecuteDeleteLandDetailsRouteTask. INCORRECT_RESPONSE offers a Retry that calls this
     * method again.
     */
    private void excecuteDeleteLandDetails(final ModelLandDetails landDetails) {
        if (Utils.isNetworkAvailable(this)) {
            new DeleteLandDetailsTask(this, new RequestCallback() {
                ProgressDialog progressDialog;
                @Override
                public void onStart() {
                    progressDialog = new ProgressDialog(PendingFarmerLandDetailsActivity.this);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage("Please wait...");
                    progressDialog.show();
                }

                @Override
                public void onComplete(Object result) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (result != null) {
                        ModelLandDetails _landDetail = (ModelLandDetails) result;
                        _landDetail.getTranscode();
                    }
                }

                @Override
                public void onError(int code, String errMsg) {
                    if (code == Constants.ErrorCode.USER_NOT_LOGGED_IN || code == Constants.TransCodes.TC_ERROR_SERVER_DOWN) {//network connectivity issue
                        NetworkUtils.resetBusinessSocket();
                        excecuteDeleteLandDetailsRouteTask(landDetails);
                    } else if (code == 542) {
                        DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.app_name, errMsg + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean isConfirmed) {
                                if (isConfirmed)
                                {
                                    Utils.logoutFromApplication(PendingFarmerLandDetailsActivity.this);
                                }
                            }
                        }).show();
                    } else if (code == Constants.ErrorCode.INCORRECT_RESPONSE) {
                        DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, errMsg, "Retry", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean isConfirmed) {
                                if (isConfirmed) {
                                    NetworkUtils.resetBusinessSocket();
                                    if (Utils.isNetworkAvailable(PendingFarmerLandDetailsActivity.this))
                                        excecuteDeleteLandDetails(landDetails);
                                    else
                                        DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();
                                }
                            }
                        }).show();
                    } else {//error message from server
                        try {
                            // Unlike the other handlers, this checks errMsg without trim. A null
                            // message therefore gets the incorrect-response text instead of
                            // reaching the catch.
                            if (!TextUtils.isEmpty(errMsg))
                                DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, errMsg).show();
                            else
                                DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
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
            DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();
        }
    }

    /**
     * Routed delete: the task is handed with the record to a RouteTask, and its callbacks show no
     * spinner. A connectivity code here only resets the socket, with no dialog and no further
     * attempt.
     */
    private void excecuteDeleteLandDetailsRouteTask(final ModelLandDetails landDetails) {
        DeleteLandDetailsTask task = new DeleteLandDetailsTask(this, new RequestCallback() {
            ProgressDialog progressDialog;
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(Object result) {
                if (result != null) {
                    ModelLandDetails landDetail = (ModelLandDetails) result;

                    // A non-null result is judged by its transcode. 9057 shows nothing; any other
                    // code shows the error message stored on the returned record.
                    int errorCode = landDetail.getTranscode();
                    switch (errorCode) {
                        case 9057:
                            break;
                        default:
                            DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, landDetail.getErrorMessage()).show();
                    }
                }
            }

            @Override
            public void onError(int code, String errMsg) {
                if (code == Constants.ErrorCode.USER_NOT_LOGGED_IN || code == Constants.TransCodes.TC_ERROR_SERVER_DOWN) {//network connectivity issue
                    NetworkUtils.resetBusinessSocket();
                } else if (code == 542) {
                    DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.app_name, errMsg + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean isConfirmed) {
                            if (isConfirmed)
                            {
                                Utils.logoutFromApplication(PendingFarmerLandDetailsActivity.this);
                            }
                        }
                    }).show();
                } else if (code == Constants.ErrorCode.INCORRECT_RESPONSE) {
                    DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, errMsg, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean isConfirmed) {
                            if (isConfirmed) {
                                NetworkUtils.resetBusinessSocket();
                                // Retry returns to excecuteDeleteLandDetails, the direct path.
                                if (Utils.isNetworkAvailable(PendingFarmerLandDetailsActivity.this))
                                    excecuteDeleteLandDetails(landDetails);
                                else if (preferences.getIsStateSMSRequired()) {
                                }
                                else
                                    DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();
                            }
                        }
                    }).show();
                } else {//error message from server
                    try {
                        if (!TextUtils.isEmpty(errMsg.trim()))
                            DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, errMsg).show();
                        else
                            DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }
            }

            @Override
            public void onProgress(int current, int total) {

            }
        });

        // This callback only reports errors. Delete results come through the callback of the task
        // passed in.
        RouteTask _task = new RouteTask(this, null, new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String errMsg) {
                try {
                    if (code == 542) {
                        DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.app_name, errMsg + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean isConfirmed) {
                                if (isConfirmed)
                                {
                                    Utils.logoutFromApplication(PendingFarmerLandDetailsActivity.this);
                                }
                            }
                        }).show();
                    } else if (!TextUtils.isEmpty(errMsg.trim()))
                        DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, errMsg).show();
                    else
                        DialogUtils.getSimpleDialog(PendingFarmerLandDetailsActivity.this, R.string.str_farmer_land_details_en_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                } catch (Exception e) {
                    Logger.log(e);
                }
            }

            @Override
            public void onComplete(Object result) {

            }

            @Override
            public void onProgress(int current, int total) {

            }
        }, task, landDetails);
        // Serial executor, unlike the direct delete, which uses the thread pool.
        _task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Builds a fresh adapter from getLandDetails on each call, so it also replaces _landDetails.
     * The ListView gets the new adapter instead of an update to the old one.
     */
    private void refreshAdapter() {
        adapter = new FarmerLandDetailsListAdapter(this, getLandDetails());
        listLandDetails.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Refreshes for any request and result code. Android calls this before onResume on return,
        // and onResume then refreshes a second time.
        refreshAdapter();
    }

}

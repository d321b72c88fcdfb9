/*
 * Shows the yield-limit records stored locally for one farmer and sends the user to input,
 * modification or pending-record screens, or deletes a record. Farmer identifiers come from the
 * launching intent's extras. Every onResume and every returned child activity reloads the records
 * from the database through getLandDetails, rebuilds the adapter and re-checks whether the
 * pending-details button should show. Records that are synced or modified are deleted through
 * DeleteYeildLimitTask on the thread pool; on certain connection errors it retries once through a
 * RouteTask on the serial executor, while local-only records are deleted straight from the
 * database. The _mode field is shared state: intent parsing, list taps, SMS callbacks and dialog
 * edits set it, and child screens receive it.
 */
package com.fenvivio.ump.pc.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.adapters.FarmerLandYeildDetailsListAdapter;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.listeners.sms.OnSMSReceiveListener;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelFarmerLandYieldLimit;
import com.fenvivio.ump.pc.tasks.DeleteYeildLimitTask;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;

/**
 * Registers itself as the application-wide SMS listener in onCreate and passes null to the same
 * setter in onDestroy, so the registration lasts only as long as this activity.
 */
public class FarmerLandLimitActivity extends AppCompatActivity implements OnSMSReceiveListener {

    private String str_farmer_all_land_record_sent;
    private String farm_reg_msg_registered_en;
    private String _idProofNumber;
    private String _idProofType;
    private String _farmerId;
    /**
     * Starts as the "_obj" extra, and whether it is null decides the initial _mode in
     * handleIntent. After that, each refreshAdapter replaces it with a fresh database read, so the
     * intent copy is not what the list shows.
     */
    private ArrayList<ModelFarmerLandYieldLimit> _landDetails;

    private ListView listLandDetails;
    private TextView totalLandValue;
    private ImageButton btnSubmit;
    private ImageButton btnCancel;
    private Button btnAdd;
    private AppPreferences preferences;
    private ImageButton btnViewPendingDetails;

    private final String msgToDisplay = null;
    /**
     * Holds a Constants.ScreenMode value. handleIntent sets NEW or EDIT, list taps and
     * performEditFromDialog set VIEW_ONLY for synced records and EDIT otherwise, and
     * onMessageReceive can set VIEW_ONLY. It is forwarded to child screens under the "_mode" key.
     */
    private int _mode;
    private TextView titleTextView;
    /**
     * A new adapter replaces this one on every refreshAdapter instead of being updated in place.
     * It stays null until the first onResume, which runs before any list tap can arrive.
     */
    private FarmerLandYeildDetailsListAdapter adapter = null;
    /**
     * Stores the result of the last pending-details check made in setupActionBar or
     * refreshAdapter.
     */
    boolean IsLandDetials=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_farmer_additional_info_land_limit_details);

        Utils.parseBundle(this, getIntent());
        preferences = new AppPreferences(this);
        UMPPCPaddyProApp.setOnSMSReceiveListener(this);


        // The order matters here. handleIntent must fill _farmerId before setupActionBar queries
        // pending details with it, and setupActionBar must bind btnViewPendingDetails before
        // onResume calls refreshAdapter, which sets that button's visibility.
        handleIntent(getIntent());
        setupActionBar();
        init();
        farm_reg_msg_registered_en = getResources().getString(R.string.farm_reg_msg_registered_en);
        str_farmer_all_land_record_sent = getResources().getString(R.string.str_farmer_land_details_en_msg_data_no_record_to_sync);
    }

    private void setupActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_farm_land_limit_details);
        setSupportActionBar(toolbar);
        getSupportActionBar().setCustomView(R.layout.layout_settings_title_bar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);


        titleTextView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.layout_settings_title_bar_txt_title);
        titleTextView.setText("Yeild Details");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources()
                .getColor(R.color.app_theme_color)));

        btnViewPendingDetails = (ImageButton) findViewById(R.id.btn_view_pending_yeild_details);
        // The assignment inside the condition stores the check result and branches on it in one
        // step. At this point _farmerId is only the intent value, which may be empty;
        // refreshAdapter runs the check again after getLandDetails may have filled _farmerId from
        // the database.
        if (IsLandDetials = DatabaseUtils.isPendingFarmerYeildDetails(FarmerLandLimitActivity.this, _farmerId)) {
            btnViewPendingDetails.setVisibility(View.VISIBLE);
        } else {
            btnViewPendingDetails.setVisibility(View.GONE);
        }
        btnViewPendingDetails.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String _fipn=_idProofNumber;
                String _fipt=_idProofType;
                FarmerLandLimitActivity mContext=FarmerLandLimitActivity.this;
                final Intent intent = new Intent(FarmerLandLimitActivity.this, PendingLandYieldList.class);
                // Pending records are read from the database at the moment of the tap, not cached,
                // and the extra keys match the ones handleIntent reads.
                intent.putExtra("_obj", DatabaseUtils.getPendingFarmerYeildDetails(FarmerLandLimitActivity.this, _farmerId));
                intent.putExtra("_fipn", _fipn);
                intent.putExtra("_fipt", _fipt);
                intent.putExtra("_ftacid", _farmerId);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate never fills the list, so this call also produces the first display.
        refreshAdapter();
    }

    @Override
    protected void onDestroy() {
        UMPPCPaddyProApp.setOnSMSReceiveListener(null);
        super.onDestroy();
    }
    private void init()
    {
        // Binds the views only. attachListener runs last because it dereferences every button and
        // the list view found here.
        listLandDetails =(ListView)findViewById(R.id.layout_farmer_additional_info_land_limit_det_list_view);
        totalLandValue =(TextView)findViewById(R.id.layout_farmer_set_txt_total_land_limit);

        btnCancel = (ImageButton) findViewById(R.id.layout_farmer_additional_info_land_limit_det_req_btn_cancel);
        btnSubmit = (ImageButton) findViewById(R.id.layout_farmer_additional_info_land_limit_det_req_btn_submit);
        btnAdd = (Button) findViewById(R.id.layout_farmer_additional_info_land_limit_det_req_btn_add);

        attachListener();

    }
    private void attachListener()
    {
        btnCancel.setOnClickListener(onCancelClickListener);
        btnSubmit.setOnClickListener(onSubmitClickListener);
        listLandDetails.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Mode follows the tapped record's synced flag: a synced record gives VIEW_ONLY,
                // any other gives EDIT.
                if(adapter.getItem(position)!=null)
                {
                    if(adapter.getItem(position).isSynced())
                    {
                        _mode = Constants.ScreenMode.VIEW_ONLY;
                    }
                    else
                    {
                        _mode = Constants.ScreenMode.EDIT;
                    }
                }
                // The screen choice uses both flags. With synced=false and modified=true the
                // modification screen opens in EDIT; with synced=true the input screen opens in
                // VIEW_ONLY; with synced=false and modified=false the input screen opens in EDIT.
                if(!adapter.getItem(position).isSynced() && adapter.getItem(position).isModified())
                {
                    final Intent intent = new Intent(FarmerLandLimitActivity.this, FarmerLandYieldDetailsModificationAvtivity.class);
                    final Bundle bundle = new Bundle();
                    bundle.putString("_fipt", _idProofType);
                    bundle.putString("_fipn", _idProofNumber);
                    bundle.putString("_ftacid", _farmerId);
                    bundle.putInt("_mode",_mode);
                    bundle.putInt("_position",position);
                    bundle.putSerializable("_value", adapter.getItem(position));
                    bundle.putString("IsPendingLand","NO");
                    intent.putExtras(bundle);
                    // List taps use request code 8765, while add and dialog edits use 8764.
                    // onActivityResult ignores the code and refreshes either way.
                    startActivityForResult(intent, 8765);
                }
                else {
                    final Intent intent = new Intent(FarmerLandLimitActivity.this, FarmerLandYieldDetailsInputActivity.class);
                    final Bundle bundle = new Bundle();
                    bundle.putString("_fipt", _idProofType);
                    bundle.putString("_fipn", _idProofNumber);
                    bundle.putString("_ftacid", _farmerId);
                    bundle.putInt("_mode", _mode);
                    bundle.putInt("_position", position);
                    bundle.putString("IsPendingLand","NO");
                    bundle.putSerializable("_value", adapter.getItem(position));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 8765);
                }
            }
        });
        btnAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent = new Intent(FarmerLandLimitActivity.this, FarmerLandYieldDetailsInputActivity.class);
                final Bundle bundle = new Bundle();
                bundle.putString("_fipt", _idProofType);
                bundle.putString("_fipn", _idProofNumber);
                bundle.putString("_ftacid", _farmerId);
                // NEW mode, position -1 and a null "_value" together tell the input screen there
                // is no existing record to show.
                bundle.putInt("_mode",Constants.ScreenMode.NEW);
                bundle.putInt("_position",-1);
                bundle.putSerializable("_value", null);
                bundle.putString("IsPendingLand","NO");
                intent.putExtras(bundle);
                startActivityForResult(intent, 8764);
            }
        });
    }

    /**
     * With no extras at all, every identifier stays null and the mode is NEW. getLandDetails then
     * sees an empty _farmerId and looks it up using the null proof values.
     */
    private void handleIntent(Intent intent) {
        final Bundle bundle = intent.getExtras();
        if (bundle != null) {
            _landDetails = (ArrayList<ModelFarmerLandYieldLimit>) bundle.get("_obj");
            _idProofNumber = (String) bundle.get("_fipn");
            _idProofType = (String) bundle.get("_fipt");
            _farmerId = (String) bundle.get("_ftacid");

            // A missing record list means a new entry; any list passed in, even an empty one,
            // selects EDIT.
            if(_landDetails==null)
            {
                _mode = Constants.ScreenMode.NEW;
            }
            else
            {
                _mode = Constants.ScreenMode.EDIT;
            }
        }
        else{
            _mode = Constants.ScreenMode.NEW;
        }

    }


    View.OnClickListener onCancelClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Cancel and back press both return result code 9423 with no data, so the caller
            // cannot tell them apart.
            setResult(9423, null);
            finish();
        }
    };

    View.OnClickListener onSubmitClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
        }

    };



    @Override
    public void onMessageReceive(int prev_mode) {
        // Only the value 9053 changes anything, switching _mode to VIEW_ONLY; every other value is
        // ignored and the list is not reloaded.
        if(prev_mode == 9053)
        {
            _mode = Constants.ScreenMode.VIEW_ONLY;
        }
    }

    @Override
    public void onBackPressed() {
        setResult(9423, null);
        finish();
    }


    /**
     * Rebuilds the list from a fresh database read and re-evaluates the pending button's
     * visibility. It is called from onResume, onActivityResult and after every delete outcome, so
     * the screen always reflects the database rather than in-memory edits.
     */
    private void refreshAdapter()
    {
        adapter = new FarmerLandYeildDetailsListAdapter(this, getLandDetails());
        listLandDetails.setAdapter(adapter);
        if (IsLandDetials = DatabaseUtils.isPendingFarmerYeildDetails(FarmerLandLimitActivity.this, _farmerId)) {
            btnViewPendingDetails.setVisibility(View.VISIBLE);
        } else {
            btnViewPendingDetails.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the request or result code, so a child screen that was cancelled also
        // triggers a reload. Android delivers this callback before onResume, which reloads once
        // more.
        refreshAdapter();
    }

    private ArrayList<ModelFarmerLandYieldLimit> getLandDetails()
    {
        // When the intent supplied no farmer id, it is resolved once from the proof number and
        // type. Later calls reuse the cached value because the field is then non-empty.
        if (TextUtils.isEmpty(_farmerId)) {
            _farmerId = DatabaseUtils.getFarmerTacIdFromDB(this, _idProofNumber, _idProofType);
        }
        // The query keys are proof number, proof type and farmer id, and the result overwrites
        // _landDetails on every call.
        _landDetails = DatabaseUtils.getFarmerYeildDetails(this, _idProofNumber, _idProofType,_farmerId);
        return _landDetails;
    }

    public void performDeleteLandDetail(ModelFarmerLandYieldLimit item, int position)
    {
        // A null item skips both branches, but the list is still refreshed below.
        if(item!=null)
        {
            // records already known to the server are deleted remotely, local-only ones are removed from the DB
            if(item.isSynced() || item.isModified())
            {
                excecuteDeleteYeildDetails(item);
            }
            else
            {
                // A local-only record is removed by the key proof number, proof type, commodity,
                // farmer id and season id, and success is reported without contacting the server.
                DatabaseUtils.deleteFarmerYeildDetail(this, _idProofNumber,_idProofType,item.getCommodity(),_farmerId,item.getSeasonId());
                final Dialog dialog = DialogUtils.getSimpleDialog(this, R.string.str_farmer_yeild_details_en_title,getResources().getString(R.string.str_yeild_details_deleted));
                dialog.show();
            }

        }

        // On the remote path this runs right after the async task starts, before any response. The
        // task callbacks refresh again once the server answers.
        refreshAdapter();
    }

    private void excecuteDeleteYeildDetails(final ModelFarmerLandYieldLimit item)
    {
        // Without a network, the user gets an error dialog with no retry offer and nothing is
        // deleted.
        if(Utils.isNetworkAvailable(this)) {

            final DeleteYeildLimitTask task= new DeleteYeildLimitTask(this, new RequestCallback() {
                // Each callback instance owns its own progress dialog, created in onStart and
                // dismissed in onComplete.
                private ProgressDialog progressDialog;
                @Override
                public void onStart() {
                    progressDialog = new ProgressDialog(FarmerLandLimitActivity.this);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage("Please wait...");
                    progressDialog.show();
                }

                @Override
                public void onComplete(Object result) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // A null result only closes the progress dialog and changes neither the record
                    // nor the list.
                    if(result!=null)
                    {
                        ModelFarmerLandYieldLimit results=(ModelFarmerLandYieldLimit)result;
                        // For transaction code 9062 the record is marked synced and not modified,
                        // and it takes the yield limit from the response before being written to
                        // the modified-details table. If that write fails, it is only logged and
                        // the deleted message still appears.
                        if(results.getTransCode() == 9062)
                        {
                            try {
                                item.setSynced(true);
                                item.setModified(false);
                                item.setYieldLimit(results.getYieldLimit());
                                try{
                                    DatabaseUtils.insertOrUpdateModifiedFarmerYieldDetails(FarmerLandLimitActivity.this, item);
                                }catch (Exception e){
                                    Logger.log("Success but record not inserted");
                                }

                                final Dialog dialog = DialogUtils.getSimpleDialog(FarmerLandLimitActivity.this, R.string.str_farmer_yeild_details_en_title, getResources().getString(R.string.str_yeild_details_deleted));
                                dialog.show();
                            }catch (Exception e){

                            }
                            refreshAdapter();
                        }
                        else if(results.getTransCode() == Constants.ErrorCode.ERR_PENDING)
                        {
                            try {
                                item.setSeasonId(results.getSeasonId());
                                item.setSynced(true);
                                DatabaseUtils.insertOrUpdateYeildPendingDetailsFromInput(FarmerLandLimitActivity.this, item);
                                refreshAdapter();
                            }catch (Exception e){

                            }
                        }
                    }

                }

                @Override
                public void onProgress(int progress, int max) {

                }

                @Override
                public void onError(int errorCode, String message) {

                    if (errorCode == Constants.ErrorCode.USER_NOT_LOGGED_IN || errorCode == Constants.TransCodes.TC_ERROR_SERVER_DOWN) {
                        // connection problem: reset the socket and retry through the route task
                        NetworkUtils.resetBusinessSocket();
                        // The route-task callback only resets the socket on these same codes and
                        // starts no further attempt.
                        excecuteDeleteYeildDetailsRouteTask(item);

                    }
                    else if (errorCode == 542)
                    {
                        // Here logout runs whenever the dialog is confirmed. The RouteTask error
                        // callback logs out only when isRetry is true.
                        final Dialog dialog = DialogUtils.getSimpleDialog(FarmerLandLimitActivity.this, R.string.app_name, message
                                + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {

                            @Override
                            public void onConfirmed(boolean isRetry) {
                                Utils.logoutFromApplication(FarmerLandLimitActivity.this);
                            }
                        });
                        dialog.show();
                    }
                    else if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {

                        final Dialog dialog = DialogUtils.getSimpleDialog(FarmerLandLimitActivity.this, R.string.str_farmer_yeild_details_en_title, message, "Retry", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean isRetry) {
                                // Retry resets the socket, checks the network again and restarts
                                // the whole delete flow, progress dialog included; without a
                                // network it only shows the unavailable message.
                                if (isRetry) {
                                    NetworkUtils.resetBusinessSocket();
                                    if (Utils.isNetworkAvailable(FarmerLandLimitActivity.this)) {
                                        excecuteDeleteYeildDetails(item);
                                    }
                                    else {
                                        final Dialog dialog = DialogUtils.getSimpleDialog(FarmerLandLimitActivity.this, R.string.str_farmer_yeild_details_en_title,
                                                R.string.app_err_network_unavailable);
                                        dialog.show();
                                    }
                                }
                            }
                        });

                        dialog.show();
                    }
                    else {
                        try {
                            // A message made only of whitespace passes this check and is shown as
                            // is. The route path trims first and shows the generic text instead.
                            if (!TextUtils.isEmpty(message)) {
                                final Dialog dialog = DialogUtils.getSimpleDialog(FarmerLandLimitActivity.this, R.string.str_farmer_yeild_details_en_title, message);
                                dialog.show();
                            } else {
                                final Dialog dialog = DialogUtils.getSimpleDialog(FarmerLandLimitActivity.this, R.string.str_farmer_yeild_details_en_title,
                                        getResources()
                                                .getString(R.string.app_err_incorrect_response_from_server));
                                dialog.show();
                            }
                        } catch (Exception e) {
                            Logger.log(e);
                        }
                    }
                }
            });
            // The record is passed to the task as its execution parameter, and the thread pool
            // lets this delete run in parallel with other tasks.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, item);}
        else
        {
            final Dialog dialog = DialogUtils.getSimpleDialog(this, R.string.str_farmer_yeild_details_en_title, R.string.app_err_network_unavailable);
            dialog.show();
        }
    }

    /**
     * Builds a second delete task with its own callback and hands it, together with the record, to
     * a RouteTask. Success is handled by the delete task's callback; the RouteTask callback only
     * reports errors. No progress dialog is shown on this path.
     */
    private void excecuteDeleteYeildDetailsRouteTask(final ModelFarmerLandYieldLimit item)
    {
        final DeleteYeildLimitTask task= new DeleteYeildLimitTask(FarmerLandLimitActivity.this, new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(Object result) {

                if(result!=null)
                {
                    ModelFarmerLandYieldLimit results=(ModelFarmerLandYieldLimit)result;
                    // This is the same success handling as the thread-pool path, except that the
                    // refresh sits inside the try block. An exception while showing the dialog
                    // therefore skips the reload.
                    if(results.getTransCode() == 9062)
                    {
                        try {
                            item.setSynced(true);
                            item.setModified(false);
                            item.setYieldLimit(results.getYieldLimit());
                            try{
                                DatabaseUtils.insertOrUpdateModifiedFarmerYieldDetails(FarmerLandLimitActivity.this, item);
                            }catch (Exception e){
                                Logger.log("Success but record not inserted");
                            }

                            final Dialog dialog = DialogUtils.getSimpleDialog(FarmerLandLimitActivity.this, R.string.str_farmer_yeild_details_en_title, getResources().getString(R.string.str_yeild_details_deleted));
                            dialog.show();
                            refreshAdapter();
                        }catch (Exception e){

                        }

                    }
                    else if(results.getTransCode() == Constants.ErrorCode.ERR_PENDING)
                    {
                        try {
                            item.setSeasonId(results.getSeasonId());
                            item.setSynced(true);
                            DatabaseUtils.insertOrUpdateYeildPendingDetailsFromInput(FarmerLandLimitActivity.this, item);
                            refreshAdapter();
                        }catch (Exception e){

                        }
                    }
                }
            }

            @Override
            public void onProgress(int progress, int max) {

            }

            @Override
            public void onError(int errorCode, String message) {
                // On these codes the socket is reset silently, with no message and no further
                // attempt.
                if (errorCode == Constants.ErrorCode.USER_NOT_LOGGED_IN || errorCode == Constants.TransCodes.TC_ERROR_SERVER_DOWN) {
                    NetworkUtils.resetBusinessSocket();
                } else if (errorCode == 542) {
                    final Dialog dialog = DialogUtils.getSimpleDialog(FarmerLandLimitActivity.this, R.string.app_name, message
                            + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {

                        @Override
                        public void onConfirmed(boolean isRetry) {
                            Utils.logoutFromApplication(FarmerLandLimitActivity.this);
                        }
                    });
                    dialog.show();
                } else if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {

                    final Dialog dialog = DialogUtils.getSimpleDialog(FarmerLandLimitActivity.this, R.string.str_farmer_yeild_details_en_title, message, "Retry", new AlertDialogListener() {

                        @Override
                        public void onConfirmed(boolean isRetry) {

                            if (isRetry) {
                                NetworkUtils.resetBusinessSocket();
                                if (Utils.isNetworkAvailable(FarmerLandLimitActivity.this)) {
                                    // A successful network check restarts through the thread-pool
                                    // path, not this route path.
                                    excecuteDeleteYeildDetails(item);}
                                else if (preferences.getIsStateSMSRequired() == false) {
                                    final Dialog dialog = DialogUtils.getSimpleDialog(FarmerLandLimitActivity.this, R.string.str_farmer_yeild_details_en_title,
                                            R.string.app_err_network_unavailable);
                                    dialog.show();
                                }

                            }

                        }

                    });
                    dialog.show();
                } else {
                    try {
                        // Null messages and messages that are blank after trimming fall through to
                        // the generic incorrect-response text.
                        if (message != null && !TextUtils.isEmpty(message.trim())) {
                            final Dialog dialog = DialogUtils.getSimpleDialog(FarmerLandLimitActivity.this, R.string.str_farmer_yeild_details_en_title, message);
                            dialog.show();

                        } else {
                            final Dialog dialog = DialogUtils.getSimpleDialog(FarmerLandLimitActivity.this, R.string.str_farmer_yeild_details_en_title,
                                    getResources()
                                            .getString(R.string.app_err_incorrect_response_from_server));
                            dialog.show();

                        }
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }
            }

        });

        final RouteTask routeTask = new RouteTask(FarmerLandLimitActivity.this, null, new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(Object responce) {

            }

            @Override
            public void onProgress(int progress, int max) {

            }

            @Override
            public void onError(int errorCode, String message) {
                try {

                    // Unlike the delete callbacks, logout here happens only when the dialog
                    // reports isRetry as true.
                    if (errorCode == 542) {
                        final Dialog dialog = DialogUtils.getSimpleDialog(FarmerLandLimitActivity.this, R.string.app_name, message
                                + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {

                            @Override
                            public void onConfirmed(boolean isRetry) {
                                if (isRetry) {
                                    Utils.logoutFromApplication(FarmerLandLimitActivity.this);
                                }
                            }
                        });
                        dialog.show();
                    } else if (message != null && !TextUtils.isEmpty(message.trim())) {
                        final Dialog dialog = DialogUtils
                                .getSimpleDialog(FarmerLandLimitActivity.this, R.string.str_farmer_yeild_details_en_title, message);

                        dialog.show();

                    } else {
                        final Dialog dialog = DialogUtils.getSimpleDialog(FarmerLandLimitActivity.this, R.string.str_farmer_yeild_details_en_title,
                                getResources()
                                        .getString(R.string.app_err_incorrect_response_from_server));
                        dialog.show();

                    }
                } catch (Exception e) {
                    Logger.log(e);
                }

            }
        }, task, item);
        // SERIAL_EXECUTOR runs route tasks one at a time, queued behind any other task on that
        // executor.
        routeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }
    /**
     * Opens the screen for a record chosen from a dialog and always uses request code 8764.
     * Records that are synced or modified go to the modification screen with EDIT hard-coded, so a
     * synced record gets EDIT even though _mode was set to VIEW_ONLY; the remaining records
     * (unsynced and unmodified) go to the input screen with _mode, which is EDIT for them. List
     * taps differ: there a synced record opens the input screen in VIEW_ONLY.
     */
    public void performEditFromDialog(ModelFarmerLandYieldLimit item, int position)
    {
        if(item!=null)
        {
            if(item.isSynced())
            {
                _mode = Constants.ScreenMode.VIEW_ONLY;
            }
            else
            {
                _mode = Constants.ScreenMode.EDIT;
            }
        }
        if(item.isSynced() || item.isModified())
        {
            final Intent intent = new Intent(FarmerLandLimitActivity.this, FarmerLandYieldDetailsModificationAvtivity.class);
            final Bundle bundle = new Bundle();
            bundle.putString("_fipt", _idProofType);
            bundle.putString("_fipn", _idProofNumber);
            bundle.putString("_ftacid", _farmerId);
            bundle.putInt("_mode",Constants.ScreenMode.EDIT);
            bundle.putInt("_position",position);
            bundle.putString("IsPendingLand","NO");
            bundle.putSerializable("_value", item);
            intent.putExtras(bundle);
            startActivityForResult(intent, 8764);
        }
        else {
            final Intent intent = new Intent(FarmerLandLimitActivity.this, FarmerLandYieldDetailsInputActivity.class);
            final Bundle bundle = new Bundle();
            bundle.putString("_fipt", _idProofType);
            bundle.putString("_fipn", _idProofNumber);
            bundle.putString("_ftacid", _farmerId);
            bundle.putInt("_mode",_mode);
            bundle.putInt("_position",position);
            bundle.putSerializable("_value", item);
            bundle.putString("IsPendingLand","NO");
            intent.putExtras(bundle);
            startActivityForResult(intent, 8764);
        }
    }
}

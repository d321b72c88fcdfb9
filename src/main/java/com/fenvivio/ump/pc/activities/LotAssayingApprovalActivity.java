/*
 * Shows one lot's details and its recorded assaying parameters, and lets the user approve or
 * reject the assaying by sending the decision to the server. onCreate reads the lot and the mode
 * from the intent, loads the '#'-separated assaying keys and values from the local database,
 * builds read-only parameter rows and wires the two buttons. Either button writes approval fields
 * onto the shared newlot, checks that remarks are present and, when the network is up, runs
 * LotAssayingApprovalTask. An accepted reply is saved locally and confirmed in a dialog that
 * closes the screen. Login or server-down errors reset the socket and retry through a RouteTask,
 * whose incorrect-response path can lead back to the direct task.
 */
package com.fenvivio.ump.pc.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelNewLot;
import com.fenvivio.ump.pc.tasks.LotAssayingApprovalTask;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class LotAssayingApprovalActivity extends AppCompatActivity {

    /**
     * mode chooses the read-only layout and the toolbar title; assayparams and assayingKeys hold
     * the '#'-joined values and names taken from the database copy of the lot. All three stay null
     * when the intent has no extras.
     */
    String  mode,assayparams,assayingKeys;
    /**
     * The lot passed in the intent; both listeners write approval fields onto this same object
     * before sending it, and the task callbacks save it.
     */
    ModelNewLot newlot;
    EditText edtRemarks;
    AppPreferences preferences;
    TableRow tblRemarks;
    LinearLayout layoutAssayParams,layoutButtons;
    Button btnBack, btnSubmit;

    /**
     * Approves: records the remarks, status "A", the current date and the user's mobile number as
     * creator, and leaves the lot status unchanged.
     */
    View.OnClickListener onSubmitClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // These setters run before validation, so a click with blank remarks still leaves the
            // new status and date on newlot until the next click overwrites them.
            newlot.setLotAssayingApprovalCreatedRemarks(edtRemarks.getText().toString());
            newlot.setLotAssayingApprovalStatus("A");
            newlot.setLotAssayingApprovalCreatedDate(Utils.getDate());
            newlot.setLotAssayingApprovalCreatedBy(preferences.getMobileNumber());

             if (isValid()){

                 // Without a network nothing is sent and no message is shown here.
                 if (Utils.isNetworkAvailable(LotAssayingApprovalActivity.this))
                     performAssayingApprovalTask(newlot);

             }
        }
    };

    /**
     * Wired to the back button in initUI, so that button rejects the lot rather than leaving the
     * screen.
     */
    View.OnClickListener onCancelClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            newlot.setLotAssayingApprovalCreatedRemarks(edtRemarks.getText().toString());
            // Rejecting sets the approval status and, once the rejection is sent, the lot status
            // to "R". Approving changes only the approval status.
            newlot.setLotAssayingApprovalStatus("R");

            newlot.setLotAssayingApprovalCreatedDate(Utils.getDate());
            newlot.setLotAssayingApprovalCreatedBy(preferences.getMobileNumber());

            if (isValid()){


                if (Utils.isNetworkAvailable(LotAssayingApprovalActivity.this)) {
                    // The lot status changes only after validation and the network check pass, so
                    // a refused click leaves it as it was.
                    newlot.setLotStatus("R");
                    performAssayingApprovalTask(newlot);
                }}
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // handleIntent must run before initActionBar and initUI, since both read mode and initUI
        // reads newlot and the assaying strings. preferences is created first because
        // initActionBar and the listeners read it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lot_assaying_approval);
        preferences = new AppPreferences(LotAssayingApprovalActivity.this);
        handleIntent();
        initActionBar();
        initUI();
    }

    private void initUI() {
        EditText layout_create_lot_assaying_lot_id = (EditText) findViewById(R.id.layout_create_lot_assaying_lot_id);
        EditText layout_create_lot_assaying_comm = (EditText) findViewById(R.id.layout_create_lot_assaying_comm);
        EditText layout_create_lot_assaying_quan = (EditText) findViewById(R.id.layout_create_lot_assaying_quan);
        EditText layout_create_lot_assaying_nob = (EditText) findViewById(R.id.layout_create_lot_assaying_nob);
        edtRemarks = (EditText) findViewById(R.id.layout_create_lot_assaying_remark);
        tblRemarks = (TableRow) findViewById(R.id.layout_table_row_for_remarks);

        if (newlot!=null) {
            layout_create_lot_assaying_lot_id.setText(newlot.getLotReferenceNumber());
            layout_create_lot_assaying_comm.setText(newlot.getCommodity());

            // A completed lot, with status "COMPLETED" or "C" in any case, shows its actual bag
            // count and quantity; any other status, including null, shows the approximate figures.
            if ("COMPLETED".equalsIgnoreCase(newlot.getLotStatus())||"C".equalsIgnoreCase(newlot.getLotStatus())) {
                layout_create_lot_assaying_nob.setText(newlot.getLotNOB());
                layout_create_lot_assaying_quan.setText(newlot.getLotActualQty());
            }
            else {
                layout_create_lot_assaying_nob.setText(newlot.getLotApproxNob());
                layout_create_lot_assaying_quan.setText(newlot.getLotApproxQuantity());
            }
        }
        // Enabled here so that setUpDataForModes, which runs last, can disable it for the
        // read-only modes; in any other mode the remarks stay editable.
        edtRemarks.setEnabled(true);
        // layoutAssayParams must be found before setLinearLayoutValues runs, because that method
        // adds rows to it.
        layoutAssayParams=(LinearLayout)findViewById(R.id.layout_create_dispatch_entry_layout_params_parent);
        layoutButtons=(LinearLayout)findViewById(R.id.layout_create_dispatch_entry_bottom_layout);

        btnBack=(Button)findViewById(R.id.layout_create_dispatch_entry_btn_cancel);
        btnSubmit=(Button)findViewById(R.id.layout_create_dispatch_entry_btn_save);

        btnBack.setOnClickListener(onCancelClickListener);
        btnSubmit.setOnClickListener(onSubmitClickListener);
        setLinearLayoutValues();

        setUpDataForModes();
    }

    /**
     * Only "forAssayer" and "mode_view", ignoring case, change anything. Both hide the buttons and
     * lock the remarks; the first shows the assayer's remarks and the second the earlier approval
     * remarks. A null or other mode leaves the editable approval screen.
     */
    private void setUpDataForModes() {
        if (mode!=null){

            if ("forAssayer".equalsIgnoreCase(mode)){
                edtRemarks.setText(newlot.getLotAssayingRemarks());
                layoutButtons.setVisibility(View.GONE);
                edtRemarks.setEnabled(false);
            }
            else if ("mode_view".equalsIgnoreCase(mode)){
                edtRemarks.setText(newlot.getLotAssayingApprovalCreatedRemarks());
                layoutButtons.setVisibility(View.GONE);
                edtRemarks.setEnabled(false);
            }
        }
    }

    /**
     * Builds one read-only row for each key/value pair matched by position. Java's split drops
     * trailing empty strings, so keys "K1#K2#K3" with values "4#" give arrays of three and one,
     * the loop runs once, and only K1 is shown.
     */
    private void setLinearLayoutValues() {

        if (assayingKeys!=null){
            String [] testarray=assayingKeys.split("#");
            List<String> newArray=new ArrayList<String>();

            for(String s : testarray){
                if(s != null && !TextUtils.isEmpty(s.trim())){
                    newArray.add(s);
                }
            }

            String [] assayingKeysArray =assayingKeys.split("#");
            String [] assayingValuesArray=assayparams.split("#");

            // every key that has a value at its position is looked at; blank ones are skipped below
            for (int i = 0; i < assayingKeysArray.length && i < assayingValuesArray.length; i++) {
                // Example: keys "K1##K3" with values "4#5#6" show K1=4 and K3=6, because the empty
                // middle key is skipped.
                if (!TextUtils.isEmpty(assayingKeysArray[i]) && !TextUtils.isEmpty(assayingValuesArray[i])) {
                    createChild(assayingKeysArray[i], assayingValuesArray[i]);
                }
            }
        }
    }

    /*
     * Checks that remarks have been entered*/
    private boolean isValid() {
        boolean status=true;
        // The condition is false, so the check passes, whenever the remarks contain any non-space
        // character. Blank or whitespace-only remarks show the prompt and return false.
        if (!(edtRemarks.getText().toString()==null||!TextUtils.isEmpty(edtRemarks.getText().toString().trim()))){

            status=false;
            DialogUtils.getSimpleDialog(this,"Assaying Approval","Please enter remarks").show();
        }
        return status;
    }


    /**
     * Runs the approval with a non-cancellable progress dialog. Approve and reject share this
     * callback, so the reply's response status, not the button that was pressed, decides which
     * dialog appears.
     */
    private void performAssayingApprovalTask(final ModelNewLot newlot){
        LotAssayingApprovalTask lotAssayingApprovalTask = new LotAssayingApprovalTask(new RequestCallback() {
            private ProgressDialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(LotAssayingApprovalActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();

            }

            @Override
            public void onProgress(int progress, int total) {

            }

            @Override
            public void onComplete(Object object) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                if (object!=null){

                    final ModelNewLot lotObj = (ModelNewLot) object;

                    // Only a reply whose transaction code equals "9076" is acted on. Any other
                    // code, or a null object, just closes the progress dialog and leaves the
                    // screen open with no message.
                    if (lotObj!=null&&lotObj.getTransCode().equalsIgnoreCase("9076")){

                        // Every accepted reply resets the weighing status to "N" and saves the lot
                        // under "TXNS" before the response status is checked.
                        newlot.setLotWeighingStatus("N");
                        DatabaseUtils.insertOrUpdateNewLotDetails(LotAssayingApprovalActivity.this, newlot, "TXNS");

                        // "A" and "R" each end with a dialog whose confirmation finishes the
                        // activity; any other status leaves the lot saved but shows nothing.
                        if ("A".equalsIgnoreCase(lotObj.getResponseStatus()))
                        {
                            DialogUtils.getSimpleDialog(LotAssayingApprovalActivity.this,
                                    R.string.str_lot_entry_assaying, "APPROVED", new AlertDialogListener() {
                                        @Override
                                        public void onConfirmed(boolean isReschedule) {
                                            finish();
                                        }
                                    }).show();
                        }if ("R".equalsIgnoreCase(lotObj.getResponseStatus()))
                        {
                            // A rejection sets the lot status and saves the lot a second time, so
                            // the stored copy carries "R".
                            newlot.setLotStatus("R");
                            DatabaseUtils.insertOrUpdateNewLotDetails(LotAssayingApprovalActivity.this, newlot, "TXNS");
                            DialogUtils.getSimpleDialog(LotAssayingApprovalActivity.this,
                                    R.string.str_lot_entry_assaying, "REJECTED", new AlertDialogListener() {
                                        @Override
                                        public void onConfirmed(boolean isReschedule) {
                                            finish();
                                        }
                                    }).show();
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, final String errorMessage) {
                // Login-expired or server-down errors reset the business socket and retry at once
                // through executeLotAssayingApprovalRouteProcess with the same lot, without asking
                // the user.
                if (errorCode == Constants.ErrorCode.USER_NOT_LOGGED_IN
                        || errorCode == Constants.TransCodes.TC_ERROR_SERVER_DOWN) {
                    NetworkUtils.resetBusinessSocket();
                    executeLotAssayingApprovalRouteProcess(newlot);
                }else if (errorCode == 542) {
                    DialogUtils.getSimpleDialog(LotAssayingApprovalActivity.this,
                            R.string.app_name, errorMessage + "\n LOGGING OUT OF APPLICATION..!!",
                            new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean isReschedule) {
                                    if(isReschedule){
                                        Utils.logoutFromApplication(LotAssayingApprovalActivity.this);
                                    }
                                }
                            }).show();
                } else if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                    DialogUtils.getSimpleDialog(LotAssayingApprovalActivity.this, R.string.str_lot_assaying_approval, errorMessage, new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean isReschedule) {

                            // A retry from here goes through the route process, not this method,
                            // and only if the network is available when the user confirms.
                            if (isReschedule) {
                                if (Utils.isNetworkAvailable(LotAssayingApprovalActivity.this))
                                    executeLotAssayingApprovalRouteProcess(newlot);
                                else
                                    DialogUtils.getSimpleDialog(LotAssayingApprovalActivity.this, "Dispatch Assaying", getResources().getString(R.string.app_err_network_unavailable)).show();
                            }
                        }

                    }).show();

                } else {
                    if (!TextUtils.isEmpty(errorMessage))
                        DialogUtils.getSimpleDialog(LotAssayingApprovalActivity.this, "Lot Entry Assaying", errorMessage).show();

                }
                // Every error branch dismisses the progress dialog after its own dialog, if any,
                // has been shown.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }, LotAssayingApprovalActivity.this);

        // The same lot object is both the task parameter and the one the callbacks save, so the
        // stored copy carries the approval fields the listener set.
        lotAssayingApprovalTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, newlot);
    }

    /**
     * Builds a second approval task with no progress UI and hands it, together with the lot, to a
     * RouteTask started on the thread pool instead of running it here. Its success handling
     * matches performAssayingApprovalTask's.
     */
    private void executeLotAssayingApprovalRouteProcess(final ModelNewLot newlot) {

        LotAssayingApprovalTask task = new LotAssayingApprovalTask(new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress, int total) {

            }

            @Override
            public void onComplete(Object object) {
                if (object!=null){

                    final ModelNewLot lotObj = (ModelNewLot) object;

                    if (lotObj!=null&&lotObj.getTransCode().equalsIgnoreCase("9076")){

                        // As in the direct path, the lot is saved with weighing status "N" before
                        // the response status is read.
                        newlot.setLotWeighingStatus("N");
                        DatabaseUtils.insertOrUpdateNewLotDetails(LotAssayingApprovalActivity.this, newlot, "TXNS");

                        if ("A".equalsIgnoreCase(lotObj.getResponseStatus()))
                        {
                            DialogUtils.getSimpleDialog(LotAssayingApprovalActivity.this,
                                    R.string.str_lot_entry_assaying, "APPROVED", new AlertDialogListener() {
                                        @Override
                                        public void onConfirmed(boolean isReschedule) {
                                            finish();
                                        }
                                    }).show();
                        }if ("R".equalsIgnoreCase(lotObj.getResponseStatus()))
                        {
                            newlot.setLotStatus("R");
                            DatabaseUtils.insertOrUpdateNewLotDetails(LotAssayingApprovalActivity.this, newlot, "TXNS");
                            DialogUtils.getSimpleDialog(LotAssayingApprovalActivity.this,
                                    R.string.str_lot_entry_assaying, "REJECTED", new AlertDialogListener() {
                                        @Override
                                        public void onConfirmed(boolean isReschedule) {
                                            finish();
                                        }
                                    }).show();
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, final String errorMessage) {
                // Here a login or server-down error only resets the socket and starts nothing
                // further, so for these codes the chain that began in performAssayingApprovalTask
                // ends after one route attempt.
                if (errorCode == Constants.ErrorCode.USER_NOT_LOGGED_IN
                        || errorCode == Constants.TransCodes.TC_ERROR_SERVER_DOWN) {
                    NetworkUtils.resetBusinessSocket();
                } else if (errorCode == 542) {
                    DialogUtils.getSimpleDialog(LotAssayingApprovalActivity.this,
                            R.string.app_name, errorMessage + "\n LOGGING OUT OF APPLICATION..!!",
                            new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean isReschedule) {
                                    if(isReschedule){
                                        Utils.logoutFromApplication(LotAssayingApprovalActivity.this);
                                    }
                                }
                            }).show();
                } else if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                    DialogUtils.getSimpleDialog(LotAssayingApprovalActivity.this, R.string.str_lot_assaying_approval, errorMessage, new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean isReschedule) {

                            // Confirming retries through performAssayingApprovalTask, so repeated
                            // incorrect responses can alternate between the two paths for as long
                            // as the user keeps confirming.
                            if (isReschedule) {
                                if (Utils.isNetworkAvailable(LotAssayingApprovalActivity.this))
                                    performAssayingApprovalTask(newlot);
                                else
                                    DialogUtils.getSimpleDialog(LotAssayingApprovalActivity.this, "Approve/Reject", getResources().getString(R.string.app_err_network_unavailable)).show();
                            }
                        }

                    }).show();

                } else {
                    if (!TextUtils.isEmpty(errorMessage))
                        DialogUtils.getSimpleDialog(LotAssayingApprovalActivity.this, "Approve/Reject", errorMessage).show();


                }
            }
        }, LotAssayingApprovalActivity.this);

        // Only errors from the RouteTask itself are handled; its start, progress and completion
        // callbacks do nothing.
        RouteTask routeProcess = new RouteTask(LotAssayingApprovalActivity.this, null, new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress, int total) {

            }

            @Override
            public void onComplete(Object result) {

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                try {
                    if (errorCode == 542) {
                        DialogUtils.getSimpleDialog(LotAssayingApprovalActivity.this,
                                R.string.app_name, errorMessage + "\n LOGGING OUT OF APPLICATION..!!",
                                new AlertDialogListener() {
                                    @Override
                                    public void onConfirmed(boolean isReschedule) {
                                        if(isReschedule){
                                            Utils.logoutFromApplication(LotAssayingApprovalActivity.this);
                                        }
                                    }
                                }).show();
                    } else {
                        // A message that is blank after trimming is replaced by the generic
                        // incorrect-response text.
                        if (!TextUtils.isEmpty(errorMessage.trim()))
                            DialogUtils.getSimpleDialog(LotAssayingApprovalActivity.this, R.string.str_menu_screen_en_lbl_dispatch_entry, errorMessage).show();
                        else
                            DialogUtils.getSimpleDialog(LotAssayingApprovalActivity.this, R.string.str_menu_screen_en_lbl_dispatch_entry, LotAssayingApprovalActivity.this.getResources().
                                    getString(R.string.app_err_incorrect_response_from_server)).show();
                    }
                } catch (Exception e) {
                    // Any exception raised while building or showing these dialogs is logged and
                    // not rethrown.
                    Logger.log(e);
                }
            }
        }, task, newlot);
        // Running on the thread pool executor lets this task run in parallel with other AsyncTasks
        // instead of waiting on the default serial executor.
        routeProcess.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Retrieve arguments from intent and initialize to variables
     */
    private void handleIntent() {
        // The lot arrives under "_obj" and the mode under "mode". The assaying strings are read
        // from the first database lot listed for the same reference number, not from the intent
        // object.
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            newlot = (ModelNewLot) bundle.get("_obj");
            mode =(String) bundle.get("mode");
            if (newlot!=null) {
                List<ModelNewLot> lots = DatabaseUtils.getAllNewLots(LotAssayingApprovalActivity.this, newlot.getLotReferenceNumber());
                assayparams = lots.get(0).getAssayingValues();
                assayingKeys = lots.get(0).getAssayingKeys();
            }
        }
    }

    private void createChild(String assayingkey , String assayingvalue) {
        // Inflated without a parent and then added to layoutAssayParams; the spinner is hidden and
        // both fields are disabled, so each row is display-only.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dispatch_assaying_params_items,null);
        TextView param_name = (TextView) view.findViewById(R.id.layout_dispatch_assaying_params_layout_item_lbl_param_name);
        EditText param_value = (EditText) view.findViewById(R.id.layout_dispatch_assaying_params_layout_item_edt_param_val);
        Spinner param_spinner = (Spinner) view.findViewById(R.id.layout_dispatch_assaying_params_layout_item_spn_param_val);

        param_spinner.setVisibility(View.GONE);
        param_name.setText(assayingkey);
        param_value.setText(assayingvalue);
        param_name.setEnabled(false);
        param_value.setEnabled(false);

        layoutAssayParams.addView(view);
    }

    /**
     * Sets the toolbar title based on the selected language and the current mode
     */
    private void initActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_dispatch_entry_assaying);
        setSupportActionBar(toolbar);
        // A saved value of -1 means no language is set and falls back to the English title; any
        // saved language other than English gets the approve/reject string.
        if (preferences.getLanguage() != -1) {
            if (preferences.getLanguage() == Constants.Language.KEY_ENGLISH) {
                toolbar.setTitle(R.string.str_lot_assaying_approval);
            } else {
                toolbar.setTitle(getResources().getString(R.string.str_approve_reject));
            }
        } else {
            toolbar.setTitle(R.string.str_lot_assaying_approval);
        }

        // This block sets the title again, so the title shown depends on mode alone: "forAssayer"
        // gets the assaying title, and every other mode, including null, gets the approval title.
        try {
            if ("forAssayer".equalsIgnoreCase(mode)){
                toolbar.setTitle(R.string.str_lot_assaying);
            }
            else{
                toolbar.setTitle(R.string.str_lot_assaying_approval);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }


}

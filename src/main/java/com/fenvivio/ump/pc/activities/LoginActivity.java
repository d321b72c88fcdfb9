/*
 * Collects a mobile number, stores it with the device IMEI in preferences, and registers the
 * device through RouteTask on the AsyncTask thread pool. A successful response stores
 * server-returned settings and opens SettingsActivity. A 542 error lets the user continue into OTP
 * fetching with FetchOtpTask, which opens OTPActivity on a 10014 code. Registration can also
 * finish through onMessageReceive, because initUI registers this activity as the SMS listener.
 * That path looks the user up by the mobileNo saved on submit, so it depends on a valid submission
 * having happened first.
 */
package com.fenvivio.ump.pc.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.listeners.sms.OnSMSReceiveListener;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelOtp;
import com.fenvivio.ump.pc.models.ModelRegistration;
import com.fenvivio.ump.pc.tasks.FetchOtpTask;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;

import java.text.ParseException;

public class LoginActivity extends AppCompatActivity implements OnSMSReceiveListener {

    /**
     * The field is read again at several later points (submit, OTP fetch),
     * each time taking its current text, so an edit made while a task runs changes what gets
     * stored or sent.
     */
    private EditText edtMobileNo;

    private AppPreferences preferences;
    /**
     * Kept as a field so the Retry path in the registration error handler can resend the same
     * model without rebuilding it from the form.
     */
    private ModelRegistration m_ModelREg;
    /**
     * Captured only when a submission passes validation; it stays null until then and is the key
     * onMessageReceive uses for the database lookup.
     */
    private String mobileNo;


    View.OnClickListener onCancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    View.OnClickListener onConfiguredClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            executeConfigurationProcess();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_configuration);
        // Created before initUI so the click and SMS callbacks registered there always find
        // preferences set.
        preferences = new AppPreferences(this);
        if (Utils.isNetworkAvailable(this)) {
            Utils.getAppInformationForErrorLoggingManager(this);
        } else {
            Logger.log("Network is not available for ErrorLogging Manager In Login Activity");
        }
        setupActionBar();
        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_config_settings, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_config_settings) {
            Intent i = new Intent(this, SettingsActivity.class);
            // The "_orgConfig" origin marks entry from the menu; both registration success paths
            // open the same activity with "_orgSplash" instead.
            i.putExtra("_exOrigin", "_orgConfig");
            startActivityForResult(i, 3471);
        }
        return super.onOptionsItemSelected(item);
    }


    private void setupActionBar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_login));
        getSupportActionBar().setTitle(R.string.str_config_en_title);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
    }

    /**
     * Initializing User Interface in this method.
     */
    private void initUI() {
        // Registered here, so SMS status codes can reach onMessageReceive as soon as the screen is
        // built, even before any submission.
        UMPPCPaddyProApp.setOnSMSReceiveListener(this);
        edtMobileNo = findViewById(R.id.layout_config_edt_send_to);
        Button btnCancel = findViewById(R.id.layout_config_btn_cancel);
        Button btnConfigured = findViewById(R.id.layout_config_btn_configr);

        btnCancel.setOnClickListener(onCancelClickListener);
        btnConfigured.setOnClickListener(onConfiguredClickListener);
    }

    /**
     * Validates that a mobile number has been entered.
     *
     * @return boolean
     */
    private boolean isValid() {
        boolean boolSuccess = true;
        // Only emptiness is checked, so a value of spaces or any other text passes and is sent as
        // the mobile number.
        if (TextUtils.isEmpty(edtMobileNo.getText().toString())) {
            boolSuccess = false;
            DialogUtils.getSimpleDialog(this, R.string.str_config_en_title, "Please enter mobile number").show();
        }
        return boolSuccess;
    }

    private void executeConfigurationProcess() {
        if (isValid()) {
            mobileNo = edtMobileNo.getText().toString();
            Bundle bundle = new Bundle();
            bundle.putString("imei", UMPPCPaddyProApp.getIMEI(this));
            bundle.putString("_androidId", UMPPCPaddyProApp.getAndroidId(this));
            bundle.putString("mobile", mobileNo);
            // Preferences are written before the network check, so the number and IMEI are stored
            // even when the network is down and registration never starts.
            preferences.setConfiguration(null, null, mobileNo, UMPPCPaddyProApp.getIMEI(this));
            m_ModelREg = new ModelRegistration(null, null, mobileNo, UMPPCPaddyProApp.getIMEI(this));
            m_ModelREg.setAndroidId(UMPPCPaddyProApp.getAndroidId(this));
            // Without a network only a dialog is shown; the user must press the button again to
            // retry.
            if (Utils.isNetworkAvailable(this)) {
                executeRegistrationProcess(m_ModelREg);
            } else {
                DialogUtils.getSimpleDialog(this, R.string.str_config_en_title, R.string.app_err_network_unavailable).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Utils.isNetworkAvailable(this)) {
            Utils.getAppInformationForErrorLoggingManager(this);
        } else {
            Logger.log("Network is not available for ErrorLogging Manager In Login Activity");
        }
    }

    private void executeRegistrationProcess(ModelRegistration modelRegistration) {
        RouteTask routeTask = new RouteTask(this, modelRegistration, new RequestCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onError(int errCode, String errMsg) {
                // For code 920 the dialog callback ignores the confirmation value and always calls
                // handleInvalidVersionProcess.
                if (errCode == Constants.ErrorCode.INVALID_VERSION) {
                    DialogUtils.getSimpleDialog(LoginActivity.this, R.string.str_config_en_title, errMsg, new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean confirmation) {
                            handleInvalidVersionProcess();
                        }
                    }).show();
                } else if (errCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                    DialogUtils.getSimpleDialog(LoginActivity.this, R.string.str_config_en_title, errMsg, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean confirmation) {
                            if (confirmation) {
                                NetworkUtils.resetBusinessSocket();
                                if (Utils.isNetworkAvailable(LoginActivity.this)) {
                                    executeRegistrationProcess(m_ModelREg);
                                } else {
                                    DialogUtils.getSimpleDialog(LoginActivity.this, R.string.str_config_en_title, R.string.app_err_network_unavailable).show();
                                }
                            }
                        }
                    }).show();
                } else if (errCode == 542) {
                    // For 542 the user chooses: Continue starts the OTP fetch for the number in
                    // the field, and Exit closes this screen.
                    DialogUtils.getConfirmationDialog(LoginActivity.this, errMsg + "\n DO YOU WANT TO CONTINUE ??", "Continue", "Exit", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean confirmation) {
                            if (confirmation) {
                                performFetchOTP();
                            } else {
                                finish();
                            }
                        }
                    }).show();
                } else {
                    // A null or blank message falls back to the generic server-response text.
                    try {
                        if (errMsg != null && !(TextUtils.isEmpty(errMsg.trim()))) {
                            DialogUtils.getSimpleDialog(LoginActivity.this, R.string.str_config_en_title, errMsg).show();
                        } else {
                            DialogUtils.getSimpleDialog(LoginActivity.this, R.string.str_config_en_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                        }
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }
            }

            @Override
            public void onProgress(int progressCount, int totalCount) {

            }

            @Override
            public void onComplete(Object responseObj) {
                // Only transaction code 10001 is acted on; a null response or any other code
                // leaves the screen unchanged with no message.
                if (responseObj != null) {
                    ModelRegistration response = (ModelRegistration) responseObj;
                    if (response.getTC() == 10001) {
                        preferences.setInstanceID(response.getInstanceID());
                        // A blank processing center is stored as a single space rather than an
                        // empty string.
                        if (!(TextUtils.isEmpty(response.getProcCenter().trim()))) {
                            preferences.setCenterID(response.getProcCenter());
                        } else {
                            preferences.setCenterID(" ");
                        }
                        // The stored number is mobileNo captured at submit, not the field's
                        // current text.
                        preferences.setMobileNumber(mobileNo);
                        preferences.setIsConfigDone(true);
                        preferences.setStateCode(response.getState());
                        preferences.setOwner(response.getOwner());

                        // On the first success the master-key flag goes from false to true and the
                        // UAT flag is cleared; on later successes the flag stays true and the UAT
                        // flag is not touched.
                        if (!preferences.getIsMasterKeyDone()) {
                            preferences.setIsMasterKeyDone(true);
                            preferences.setIsUATConnected(false);
                        } else {
                            preferences.setIsMasterKeyDone(true);
                        }
                        // The business server address and port come from the registration
                        // response, replacing whatever was stored before.
                        preferences.setBusinessServerIP(response.getIPAddress());
                        preferences.setBusinessServerPort(response.getPort());
                        DialogUtils.getSimpleDialog(LoginActivity.this, R.string.str_config_en_title, "Registration Completed.", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean confirmation) {
                                Intent i = new Intent(LoginActivity.this, SettingsActivity.class);
                                i.putExtra("_exOrigin", "_orgSplash");
                                startActivity(i);
                                finish();
                            }
                        }).show();
                    }
                }
            }
        }, null, null);
        // The thread-pool executor lets this task run alongside other AsyncTasks instead of
        // waiting behind them on the default serial executor.
        routeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onMessageReceive(int messageStatusCode) {
        // Status 10001 completes registration from the locally stored user. Unlike the network
        // path, it does not update owner, master-key, UAT or business server settings.
        if (messageStatusCode == 10001) {
            ModelRegistration registration = null;
            try {
                // With no number submitted yet, or if parsing fails (the stack trace is printed),
                // registration stays null, so nothing is stored.
                if (mobileNo != null) {
                    registration = DatabaseUtils.getUser(this, mobileNo);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (registration == null) {
                return;
            }
            preferences.setInstanceID(registration.getInstanceID());
            // Here the processing center is not trimmed, so a whitespace-only value is stored as
            // it is; the network path replaces it with a single space.
            if (!(TextUtils.isEmpty(registration.getProcCenter()))) {
                preferences.setCenterID(registration.getProcCenter());
            } else {
                preferences.setCenterID(" ");
            }
            preferences.setMobileNumber(registration.getMobileNo());
            preferences.setIsConfigDone(true);
            preferences.setStateCode(registration.getState());

            DialogUtils.getSimpleDialog(LoginActivity.this, R.string.str_config_en_title, "Registration Completed.", new AlertDialogListener() {
                @Override
                public void onConfirmed(boolean confirmation) {
                    Intent i = new Intent(LoginActivity.this, SettingsActivity.class);
                    i.putExtra("_exOrigin", "_orgSplash");
                    startActivity(i);
                    finish();
                }
            }).show();
        } else if (messageStatusCode == Constants.ErrorCode.INVALID_VERSION) {
            handleInvalidVersionProcess();
        }
    }

    private void handleInvalidVersionProcess() {

    }

    private void performFetchOTP() {
        // The model carries only the mobile number and is passed to the task as its execute
        // parameter.
        final ModelOtp modelOtp = new ModelOtp();
        modelOtp.setMobileNumber(edtMobileNo.getText().toString());
        new FetchOtpTask(this, new RequestCallback() {

            ProgressDialog progressDialog;

            @Override
            public void onStart() {
                // The dialog cannot be cancelled, so it blocks the screen until onComplete or
                // onError dismisses it.
                progressDialog = new ProgressDialog(LoginActivity.this);
                progressDialog.setMessage("Fetching OTP..!! Please do not refresh or don't go back to previous page!!");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            public void onProgress(int progressCount, int totalCount) {

            }

            @Override
            public void onComplete(Object responseObj) {
                // The null and isShowing checks avoid dismissing a dialog that onStart never
                // created.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The response is cast without a null check. Only code 10014 shows the returned
                // message as a toast and opens OTPActivity with the field's number. This activity
                // is not finished, so Back returns here.
                ModelOtp modelOtp = (ModelOtp) responseObj;
                if (modelOtp.getTc() == 10014) {
                    Logger.log("******************* inOnComplete Of LoginActivity");
                    Toast.makeText(LoginActivity.this, modelOtp.getErrorMessage(), Toast.LENGTH_LONG).show();
                    Intent i = new Intent(LoginActivity.this, OTPActivity.class);
                    i.putExtra("mobile", edtMobileNo.getText().toString());
                    startActivity(i);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A -45632 error offers a Retry that starts a new fetch, with a fresh task and
                // progress dialog.
                if (errCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                    DialogUtils.getSimpleDialog(LoginActivity.this, R.string.app_name, errMsg, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean confirmation) {
                            if (confirmation) {
                                performFetchOTP();
                            }
                        }
                    }).show();
                } else {
                    // An empty or null message skips the dialog, so the failure passes without any
                    // message.
                    if (!TextUtils.isEmpty(errMsg)) {
                        DialogUtils.getSimpleDialog(LoginActivity.this, R.string.app_name, errMsg).show();
                    }
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, modelOtp);
    }
}

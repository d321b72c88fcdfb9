/*
 * Lets the user enter a one-time code for the mobile number passed in the "mobile" extra, submit
 * it through SendOtpTask, and request a new code through FetchOtpTask. A CountDownTimer shows the
 * remaining time as mm:ss in textTime and keeps millisLeft current. onSaveInstanceState stores
 * millisLeft, so a recreated activity continues the countdown instead of starting over. When the
 * timer ends, the resend button appears and isValid refuses submission because the label reads
 * 00:00. Both tasks run on the thread-pool executor with the shared modelOtp field, and their
 * callbacks show a non-cancelable progress dialog before the result or error dialogs.
 */
package com.fenvivio.ump.pc.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelOtp;
import com.fenvivio.ump.pc.tasks.FetchOtpTask;
import com.fenvivio.ump.pc.tasks.SendOtpTask;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;

public class OTPActivity extends AppCompatActivity {
    /**
     * Stays empty when the launching intent carries no extras.
     */
    String mobileNumber = "";
    EditText edtOtp;
    Button btnOtp;
    /**
     * Request model shared by both tasks: handleIntent sets its mobile number once, and the send
     * listener writes the entered code into it before each submit.
     */
    ModelOtp modelOtp = new ModelOtp();
    TextView textTime;
    ImageButton btnResend;
    /**
     * Reassigned by every startCountDowntimer call; cancelled in onDestroy and before opening the
     * login screen.
     */
    CountDownTimer countDownTimer;
    /**
     * Remaining countdown in milliseconds, starting at 180000 (3 minutes). It is updated on every
     * tick and set to 0 on finish, and is the value saved across recreation.
     */
    long millisLeft = 180000;
    AppPreferences preferences;

    /**
     * Bound to the resend button in initUI; it checks connectivity before asking the server for a
     * new code.
     */
    View.OnClickListener onFetchOtpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Utils.isNetworkAvailable(OTPActivity.this)) {
                performFetchOTP();
            } else {
                DialogUtils.getSimpleDialog(OTPActivity.this, R.string.app_name, "Internet not availble").show();
            }
        }
    };

    /**
     * Checks run in order: connectivity first, then the empty and expiry checks in isValid, and
     * only then is the code copied into the model and sent.
     */
    View.OnClickListener onSendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Utils.isNetworkAvailable(OTPActivity.this)) {
                if (isValid()) {
                    // The code must be stored in modelOtp before the task starts, because
                    // performSubmitOTP passes that field as the task argument and a Retry sends it
                    // again unchanged.
                    modelOtp.setOtp(edtOtp.getText().toString());
                    performSubmitOTP();
                }
            } else {
                DialogUtils.getSimpleDialog(OTPActivity.this, R.string.app_name, "Internet not availble").show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_o_t_p);
        Logger.log("******************* inOnCreate Of OTPActivity");
        this.preferences = new AppPreferences(this);

        // Order matters: preferences must exist before initActionBar reads the language, and
        // initUI must bind textTime and btnResend before the timer's first tick writes to them.
        handleIntent();
        initUI();
        initActionBar();
        // On a fresh launch the full window starts; after a recreation such as rotation the
        // countdown resumes from the saved remaining time.
        if (savedInstanceState == null) {
            startCountDowntimer();
        } else {
            // Falls back to the current value (180000 on a new instance) if the bundle lacks the
            // key.
            millisLeft = savedInstanceState.getLong("otpMillisLeft", millisLeft);
            startCountDowntimer();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("otpMillisLeft", millisLeft);
    }

    /**
     * The resend button is hidden while the request runs; it comes back when a later countdown
     * finishes, or at once when the fetch fails.
     */
    private void performFetchOTP() {
        btnResend.setVisibility(View.GONE);
        FetchOtpTask fetchOtpTask = new FetchOtpTask(this, new RequestCallback() {
            // Held in the callback object so that onComplete and onError dismiss the same dialog
            // that onStart showed.
            ProgressDialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(OTPActivity.this);
                progressDialog.setMessage("Fetching OTP..!! Please do not refresh or don't go back to previous page!!");
                progressDialog.setCancelable(false);
                progressDialog.show();

            }

            @Override
            public void onProgress(int totalTasksToComplete, int taskPosition) {

            }

            @Override
            public void onComplete(Object response) {
                // The null check covers a completion arriving without onStart having created the
                // dialog.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // This local variable shadows the field and holds only the server reply; the field
                // keeps the mobile number for later requests. The cast requires the task to
                // deliver a ModelOtp.
                ModelOtp modelOtp = (ModelOtp) response;

                // Only result code 10014 restarts the countdown; any other code closes the
                // progress dialog with no message and shows the resend button again.
                if (modelOtp.getTc() == 10014) {
                    Toast.makeText(OTPActivity.this, modelOtp.getErrorMessage(), Toast.LENGTH_LONG).show();
                    // Resets to the full 3 minutes; otherwise the new timer would start from
                    // whatever millisLeft held, which is 0 after the previous timer finished.
                    millisLeft = 180000;
                    startCountDowntimer();
                } else {
                    btnResend.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(int errCode, final String message) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // The resend button is shown again for every error code, so the user can always
                // ask once more.
                btnResend.setVisibility(View.VISIBLE);
                // Error code -45632 offers a Retry that sends the same request again.
                if (errCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                    DialogUtils.getSimpleDialog(OTPActivity.this, R.string.app_name, message, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean confirmation) {
                            if (confirmation) {
                                performFetchOTP();
                            }
                        }
                    }).show();
                } else if (!TextUtils.isEmpty(message)) {
                    DialogUtils.getSimpleDialog(OTPActivity.this, R.string.app_name,
                            message).show();
                }

            }
        });
        // The field modelOtp is the task argument, carrying the mobile number set in handleIntent.
        fetchOtpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.modelOtp);
    }

    private void startCountDowntimer() {
        // The remaining time (180000 ms for a new window) with a tick every 1000 ms, giving a
        // 3-minute window shown as mm:ss.
        countDownTimer = new CountDownTimer(millisLeft, 1000) {
            public void onTick(long millisUntilFinished) {
                // Kept in the field so that onSaveInstanceState stores the latest value.
                millisLeft = millisUntilFinished;
                // Example: 125400 ms gives 125 s; whole hours (125/3600 = 0) are removed, so
                // minutes = 125/60 = 2 and the remainder is 125 - 120 = 5, shown as "02:05".
                long seconds = millisUntilFinished / 1000;
                int minutes = (int) ((seconds - seconds / 3600 * 60 * 60) / 60);
                int remainingSeconds = (int) (seconds - seconds / 3600 * 60 * 60 - minutes * 60);
                textTime.setText(String.format("%02d", minutes) + ":" + String.format("%02d", remainingSeconds));
            }

            public void onFinish() {
                millisLeft = 0;
                btnResend.setVisibility(View.VISIBLE);
                // isValid compares against this exact text to detect an expired code.
                textTime.setText("00:00");
            }
        }.start();
    }

    /**
     * Binds the views and attaches both click listeners; it must run before any timer or listener
     * touches these views.
     */
    private void initUI() {
        this.edtOtp = (EditText) findViewById(R.id.edt_otp);
        this.btnOtp = (Button) findViewById(R.id.button_send_otp);
        this.textTime = (TextView) findViewById(R.id.time_txt);
        this.btnResend = (ImageButton) findViewById(R.id.btnResned);

        this.btnOtp.setOnClickListener(this.onSendClickListener);
        this.btnResend.setOnClickListener(this.onFetchOtpClickListener);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks and onFinish from updating the views of a destroyed
        // activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Expiry is judged by the displayed text, not by millisLeft. Each failed check shows its own
     * dialog and returns false, so at most one dialog appears per tap.
     */
    private boolean isValid() {
        boolean isValid = false;
        if (TextUtils.isEmpty(edtOtp.getText().toString())) {
            DialogUtils.getSimpleDialog(OTPActivity.this, R.string.app_name, "Empty OTP..!!").show();
        } else if (textTime.getText().toString().equalsIgnoreCase("00:00")) {
            DialogUtils.getSimpleDialog(OTPActivity.this, R.string.app_name, "OTP Expired..").show();
        } else {
            isValid = true;
        }
        return isValid;
    }

    private void performSubmitOTP() {
        SendOtpTask sendOtpTask = new SendOtpTask(this, new RequestCallback() {
            ProgressDialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(OTPActivity.this);
                progressDialog.setMessage("Submit OTP..!!");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            public void onProgress(int totalTasksToComplete, int taskPosition) {

            }

            @Override
            public void onComplete(Object response) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Cast as in the fetch callback; the task must deliver a ModelOtp.
                ModelOtp modelOtp1 = (ModelOtp) response;

                // The input is cleared after every completed reply, whatever its result code.
                edtOtp.setText("");
                // Only result code 10015 leads to the login screen, after the user confirms the
                // dialog; any other code leaves the user here with an empty field and no message.
                if (modelOtp1.getTc() == 10015) {

                    DialogUtils.getSimpleDialog(OTPActivity.this, R.string.app_name,
                            modelOtp1.getErrorMessage(), new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean confirmed) {
                                    if (confirmed) {
                                        if (countDownTimer != null) {
                                            countDownTimer.cancel();
                                        }
                                        // startActivity is called without finish, so this activity
                                        // stays on the back stack beneath the login screen.
                                        Intent intent = new Intent(OTPActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            }).show();

                }
            }

            @Override
            public void onError(int errCode, final String message) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (errCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                    // The Retry on -45632 resends the same model with the same OTP value.
                    DialogUtils.getSimpleDialog(OTPActivity.this, R.string.app_name, message, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean confirmation) {
                            if (confirmation) {
                                performSubmitOTP();
                            }
                        }
                    }).show();
                } else if (!TextUtils.isEmpty(message)) {
                    DialogUtils.getSimpleDialog(OTPActivity.this, R.string.app_name,
                            message).show();
                }
            }
        });
        // Sends the same modelOtp that the send listener filled, so a Retry uses identical data.
        sendOtpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.modelOtp);
    }

    private void handleIntent() {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            // The "mobile" extra is cast to String; when extras are absent, the model never
            // receives a mobile number.
            this.mobileNumber = (String) extras.get("mobile");
            this.modelOtp.setMobileNumber(mobileNumber);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar Up button is handled, and it closes the screen; the method returns true
        // for every item, so no item is passed to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    private void initActionBar() {
        Toolbar toolbar_settings = (Toolbar) findViewById(R.id.toolbar_otp);
        setSupportActionBar(toolbar_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A stored language of -1 or KEY_ENGLISH shows "OTP Screen"; any other value takes the
        // title from the title_activity_assaying_parameters_mar string resource.
        if (preferences.getLanguage() != -1) {
            if (preferences.getLanguage() == Constants.Language.KEY_ENGLISH) {
                toolbar_settings.setTitle("OTP Screen");
            } else {
                toolbar_settings.setTitle(getResources().getString(R.string.title_activity_assaying_parameters_mar));
            }
        } else {
            toolbar_settings.setTitle("OTP Screen");
        }
    }

}

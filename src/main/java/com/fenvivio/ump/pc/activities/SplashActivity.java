/*
 * Runs the app's launch screen: it checks that location is on, asks for missing permissions,
 * optionally downloads master data, shows a what's-new dialog and a one-time SD card warning, then
 * opens the login, settings or menu screen and closes itself. onCreate prepares preferences,
 * strings and the feature message, then calls statusCheck. That leads to
 * performCheckForMasterDownload, which either offers the master download
 * (processMasterDatadownload, with executeRouteProcess on login or server errors) or waits 3000 ms
 * before the permission check. Each path ends in performAction, which goes on through
 * performExecution and performSDCardAction to GoAheadAction. Most steps continue only from dialog
 * or task callbacks, and they share the preferences field, featureMessage and isBackPressed.
 */
package com.fenvivio.ump.pc.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelMasterData;
import com.fenvivio.ump.pc.tasks.DownloadMasterTask;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.acra.ACRA;

/**
 * The fields below are written in onCreate or in key handling and read later from dialog, thread
 * and task callbacks, so these callbacks depend on onCreate having run first.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * The Constant SPLASH_WAIT_TIMEOUT.
     */
    private final int SPLASH_WAIT_TIMEOUT = 3000;

    /**
     * The Constant REQUEST_ID_MULTIPLE_PERMISSIONS.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 45607;
    /**
     * The splash layout.
     */
    private RelativeLayout splash;
    /**
     * The is back pressed.
     */
    private boolean isBackPressed = false;
    /**
     * The font.
     */
    Typeface font;

    /**
     * Null until onCreate creates it, which happens before statusCheck starts the chain, so every
     * later step can read through it. GoAheadAction reads a separate instance of its own.
     */
    private AppPreferences preferences = null;

    /**
     *  Message for features.
     */
    public String featureMessage = null;

    /**
     * Set by setupDataLanguageSpecific and shown by checkMasterDownlaod when no network is
     * available; a language value outside the handled cases leaves it null.
     */
    public String str_app_err_network_unavailable;

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps run in a fixed order: preferences and language strings are prepared before
        // statusCheck at the end, because statusCheck can reach dialogs and navigation that read
        // them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_splash);

        splash = findViewById(R.id.rel_splash);

        TextView tvVesrion = findViewById(R.id.layout_splash_txt_aap_version);
        // The label is the literal prefix followed by whatever Utils.getAppVersion returns for
        // this package.
        tvVesrion.setText("APP VERSION: " + Utils.getAppVersion(this));
        preferences = new AppPreferences(this);
        // ACRA attaches the stored instance ID to later crash reports, but only when one has been
        // saved; an empty or null ID adds no entry.
        if (!TextUtils.isEmpty(preferences.getInstanceID())) {
            ACRA.getErrorReporter().putCustomData("Instance Id : ", preferences.getInstanceID());
        }

        setupDataLanguageSpecific(preferences.getLanguage());

        if (!TextUtils.isEmpty(preferences.getOwner())) {
            if (preferences.getOwner().equalsIgnoreCase("NAFED")) {
                splash.setBackgroundResource(R.drawable.ic_splash);
            } else {
                splash.setBackgroundResource(R.drawable.ic_splash);
            }
        } else {
            splash.setBackgroundResource(R.drawable.ic_splash);
        }

        try {
            // The -1 is replaced at once by the stored value; if getTimeOut throws, the empty
            // catch leaves Constants.TIME_OUT at whatever it held before.
            int timeOut = -1;
            timeOut = preferences.getTimeOut();
            // Constants.TIME_OUT is a static field, so the stored timeout becomes visible to the
            // rest of the app from this point.
            Constants.TIME_OUT = timeOut;
        } catch (Exception e) {

        }

        UMPPCPaddyProApp.prepareStatusMap();

        String[] arr_Sms_Seperator = getResources()
                .getStringArray(R.array.str_settings_sms_seperator);
        // The first entry of the separator array is written on every launch, so any separator
        // saved earlier is replaced each time the splash is created.
        preferences.setSMSSeperator(arr_Sms_Seperator[0]);

        String billNo = preferences.getBillNo();
        // The default bill number, the entry at index 1 of the array, is written only when nothing
        // is stored; an empty string stored earlier is kept as it is.
        if (billNo == null) {
            String[] arr_bill = getResources()
                    .getStringArray(R.array.str_settings_en_arr_bill_no);
            preferences.setBillNo(arr_bill[1]);
        }

        // Once configuration is marked done, the master-key flag is forced true, which makes
        // performCheckForMasterDownload take its branch that can offer the master-data download.
        if (preferences.getIsConfigDone())
            preferences.setIsMasterKeyDone(true);

        // Stored for performExecution; if it is null or empty, performExecution shows nothing and
        // does not continue the flow.
        featureMessage = Utils.generateFeatureMessage();

        // Starts the launch chain. Every later step runs from this call or from a callback that it
        // triggers.
        statusCheck();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the foreground, including after the location settings screen
        // opened by buildAlertMessageNoGps; GoAheadAction repeats the same call before it
        // navigates.
        if (!Utils.isNetworkAvailable(this)) {
            Logger.log("Network is not available for ErrorLogging Manager in Splash Activity");
        } else {
            Utils.getAppInformationForErrorLoggingManager(this);
        }
    }

    /**
     * Loads the typeface into the font field and picks the network-unavailable text for the stored
     * language code.
     */
    private void setupDataLanguageSpecific(int language) {
        font = Typeface.createFromAsset(getAssets(), "Marathi.TTF");
        // The cases for -1 (the default), KEY_ENGLISH and KEY_MARATHI all read the same string
        // resource; any other code falls to default and leaves the field unset.
        switch (language) {
            case -1:
                //default
                str_app_err_network_unavailable = getResources().getString(
                        R.string.app_err_network_unavailable);
                break;
            case Constants.Language.KEY_ENGLISH:
                str_app_err_network_unavailable = getResources().getString(
                        R.string.app_err_network_unavailable);
                break;
            case Constants.Language.KEY_MARATHI:
                str_app_err_network_unavailable = getResources().getString(
                        R.string.app_err_network_unavailable);
                break;

            default:
                break;
        }

    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The delayed threads in performCheckForMasterDownload read this flag after their 3000 ms
        // wait, so pressing back during the wait stops the automatic move on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isBackPressed = true;
        }
        // The key is still passed to the superclass, so the normal back handling of the activity
        // also runs.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only answers to REQUEST_ID_MULTIPLE_PERMISSIONS continue the flow; other request codes
        // are ignored.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {
                boolean isPermssionGranted = false;
                // For each recognised permission the flag is overwritten, so its final value
                // reflects only the last recognised entry in the array. Any denied recognised
                // permission calls finish(); later grants can still set the flag to true, so the
                // check below also asks whether the activity is finishing.
                if (grantResults.length > 0) {
                    // Permissions not in the recognised list are skipped and leave the flag
                    // unchanged.
                    for (int i = 0; i < permissions.length; i++) {

                        if (permissions[i].equals(Manifest.permission.ACCESS_NETWORK_STATE)) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                isPermssionGranted = true;
                            } else {
                                isPermssionGranted = false;
                                finish();
                            }
                        } else if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                isPermssionGranted = true;
                            } else {
                                isPermssionGranted = false;
                                finish();
                            }
                        } else if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                isPermssionGranted = true;
                            } else {
                                isPermssionGranted = false;
                                finish();
                            }
                        } else if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                isPermssionGranted = true;
                            } else {
                                isPermssionGranted = false;
                                finish();
                            }
                        } else if (permissions[i].equals(Manifest.permission.CAMERA)) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                isPermssionGranted = true;
                            } else {
                                isPermssionGranted = false;
                                finish();
                            }
                        } else if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                isPermssionGranted = true;
                            } else {
                                isPermssionGranted = false;
                                finish();
                            }
                        } else if (permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                isPermssionGranted = true;
                            } else {
                                isPermssionGranted = false;
                                finish();
                            }
                        }
                    }
                }

                // performAction() runs only when the flag ended up true and no permission was
                // denied. An empty grantResults array, which the platform delivers when the request
                // is cancelled, leaves it false, and the splash then stays without navigating.
                if (isPermssionGranted && !isFinishing()) {
                    performAction();
                }
            }
            // Whether or not performAction ran, nothing else is retried here; a new request
            // happens only when checkAndRequestPermissions is called again.
            break;

            default:
                break;
        }
    }

    /**
     * Returns true when every needed permission is already held, so the caller may continue at
     * once. A false result means a system request was issued, and the flow resumes in
     * onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermissions() {
        // The phone-state result is read once here and used in the second check below; the other
        // permissions are checked inline.
        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);

        List<String> listPermissionsNeeded = new ArrayList<>();

        // Each permission is checked on its own and every missing one is requested; when none is
        // missing the method returns true at once. From Android 13 the storage permissions are
        // refused without a prompt to an app targeting it, so they are asked for only below 13.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_NETWORK_STATE);
        }
        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            // The request code ties the answer to the REQUEST_ID_MULTIPLE_PERMISSIONS case in
            // onRequestPermissionsResult. The array passed holds only the missing permissions, so
            // one that is already granted is not asked for again.
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            // False tells every caller to stop here; onRequestPermissionsResult calls
            // performAction itself once the user answers.
            return false;
        }
        return true;
    }

    /**
     * The common continuation point: the permission result handler, the delayed threads, the
     * download and route callbacks and the dialogs all call this to move the launch forward.
     */
    private void performAction() {

        performExecution();

    }

    private void performExecution() {
        // With no feature message, none of the branches run, so no dialog is shown and
        // GoAheadAction is not reached from this call.
        if (featureMessage != null && !TextUtils.isEmpty(featureMessage)) {
            // The dialog is skipped in one case only: features were shown before and the stored
            // version equals the current one. For example, a stored "1.2" with the app now at
            // "1.3" shows the dialog and clears old view-inventory data; a stored "1.3" goes
            // straight to performSDCardAction.
            if (!preferences.getIsFeaturesShown()) {
                DialogUtils.getSimpleDialogForFeatures(SplashActivity.this, featureMessage,
                        new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean isConfirmed) {
                                // onConfirmed ignores its argument, so any answer marks the
                                // features as shown, saves the current version and continues.
                                // Saving the version is what lets the next launch with the same
                                // version skip the dialog.
                                preferences.setIsFeaturesShown(true);
                                preferences.setLastVersion(Utils.getAppVersion(SplashActivity.this));

                                performSDCardAction();
                            }
                        }).show();
            } else {
                String lastExistingAppVersion = null;
                lastExistingAppVersion = preferences.getLastVersion();
                // A null or empty stored version takes the last branch, which shows the dialog
                // without deleting any data.
                if (lastExistingAppVersion != null && !TextUtils.isEmpty(lastExistingAppVersion)) {
                    // The comparison ignores case. Any difference in the version text counts as an
                    // upgrade.
                    if (lastExistingAppVersion.equalsIgnoreCase(Utils.getAppVersion(SplashActivity.this))) {
                        performSDCardAction();
                    } else {
                        DialogUtils.getSimpleDialogForFeatures(SplashActivity.this, featureMessage,
                                new AlertDialogListener() {
                                    @Override
                                    public void onConfirmed(boolean isConfirmed) {
                                        // The old view-inventory data is deleted only on this
                                        // version-changed path, and it is deleted before the flags
                                        // are updated and the flow continues.
                                        DatabaseUtils.deleteOldDataFromViewInventory(SplashActivity.this);
                                        preferences.setIsFeaturesShown(true);
                                        preferences.setLastVersion(Utils.getAppVersion(SplashActivity.this));
                                        performSDCardAction();
                                    }
                                }).show();
                    }
                } else {
                    DialogUtils.getSimpleDialogForFeatures(SplashActivity.this, featureMessage,
                            new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean isConfirmed) {
                                    preferences.setIsFeaturesShown(true);
                                    preferences.setLastVersion(Utils.getAppVersion(SplashActivity.this));
                                    performSDCardAction();
                                }
                            }).show();
                }
            }
        }
    }

    /**
     * Shows the storage warning at most once per install and then always hands over to
     * GoAheadAction, whichever branch is taken.
     */
    protected void performSDCardAction() {

        // The flag is set only after the user confirms the warning, so every later launch skips
        // the storage check entirely, even if storage is still unmounted.
        if (!preferences.getIsSDCardErrorShown()) {
            String sdState = Environment.getExternalStorageState();
            // Any state other than MEDIA_MOUNTED, such as removed, shared or read-only, produces
            // the warning.
            if (!sdState.equals(Environment.MEDIA_MOUNTED)) {
                DialogUtils.getSimpleDialog(SplashActivity.this,
                        R.string.app_name,
                        "SD Card not mounted. Log file will not be created.",
                        new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean isConfirmed) {
                                preferences.setIsSDCardErrorShown(true);

                                GoAheadAction();
                            }
                        }).show();
            } else {
                GoAheadAction();
            }
        } else {
            GoAheadAction();
        }
    }

    /**
     * The final step. It always starts one activity and closes the splash.
     */
    private void GoAheadAction() {
        if (!Utils.isNetworkAvailable(this)) {
            Logger.log("Network is not available for ErrorLogging Manager in Splash Activity");
        } else {
            Utils.getAppInformationForErrorLoggingManager(this);
        }
        Intent i = null;
        AppPreferences preferences = new AppPreferences(this);
        // Screen choice: if configuration is not done, the login screen opens. If configuration is
        // done but the state code is empty, or the state code is set but settings are not done,
        // the settings screen opens. If the state code is set and settings are done, the menu
        // opens.
        if (preferences.getIsConfigDone()) {
            if (TextUtils.isEmpty(preferences.getStateCode())) {
                // config done but settings not done
                i = new Intent(SplashActivity.this, SettingsActivity.class);
                // Both settings routes add the _exOrigin extra with the value _orgSplash; the menu
                // and login intents carry no extra.
                i.putExtra("_exOrigin", "_orgSplash");
            } else {
                if (preferences.getIsSettingsDone()) {
                    i = new Intent(SplashActivity.this, MenuActivity.class);
                } else {
                    // config done but settings not done
                    i = new Intent(SplashActivity.this, SettingsActivity.class);
                    i.putExtra("_exOrigin", "_orgSplash");
                }
            }

        } else {
            i = new Intent(SplashActivity.this, LoginActivity.class);
        }

        startActivity(i);
        // Finishing removes the splash from the back stack, so pressing back on the next screen
        // does not return here.
        finish();
    }

    /**
     * <P>
     * Process Master Data Download
     * </P>
     */
    private void processMasterDatadownload() {
        // Each call builds a new task and callback, so the progress dialog and isNeedToCallRoute
        // start fresh for every attempt, including each retry.
        DownloadMasterTask task = new DownloadMasterTask(this,
                new RequestCallback() {

                    private ProgressDialog progressDialog;
                    // Set when onError starts routing; if onComplete later gets a null result,
                    // this flag sends it to routing again instead of performAction.
                    private boolean isNeedToCallRoute = false;

                    @Override
                    public void onStart() {
                        progressDialog = new ProgressDialog(SplashActivity.this);
                        progressDialog.setMessage("Please wait...");
                        // Not cancelable, so back cannot dismiss it while the download runs;
                        // onComplete dismisses it.
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }

                    @Override
                    public void onProgress(int progress, int max) {

                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // The invalid-version dialog has an empty listener, so the launch stops at
                        // this message with no navigation after it.
                        if (errorCode == Constants.ErrorCode.INVALID_VERSION) {
                            DialogUtils.getSimpleDialog(SplashActivity.this, R.string.app_name,
                                    errorMsg, new AlertDialogListener() {

                                        @Override
                                        public void onConfirmed(boolean isConfirmed) {

                                        }
                                    }).show();
                        } else if (errorCode == 542) {
                            // For code 542 the server text is shown with a logout notice; the
                            // logout runs only when the dialog reports a confirmation.
                            DialogUtils.getSimpleDialog(SplashActivity.this, R.string.app_name,
                                    errorMsg + "\n LOGGING OUT OF APPLICATION..!!",
                                    new AlertDialogListener() {

                                        @Override
                                        public void onConfirmed(boolean isConfirmed) {
                                            if (isConfirmed) {
                                                Utils.logoutFromApplication(SplashActivity.this);
                                            }
                                        }
                                    }).show();
                        } else if (errorCode == Constants.ErrorCode.USER_NOT_LOGGED_IN || errorCode == Constants.TransCodes.TC_ERROR_SERVER_DOWN) {
                            // For not-logged-in or server-down errors, the flag is set and the
                            // socket reset before routing starts through executeRouteProcess.
                            isNeedToCallRoute = true;
                            NetworkUtils.resetBusinessSocket();
                            executeRouteProcess();
                        } else {
                            try {
                                // A null errorMsg makes trim() throw, and the catch passes the
                                // exception to Logger.log without showing a dialog; a blank
                                // message shows the generic incorrect-response text instead.
                                if (!TextUtils.isEmpty(errorMsg.trim())) {
                                    DialogUtils.getSimpleDialog(SplashActivity.this,
                                            R.string.str_config_en_title, errorMsg).show();
                                } else {
                                    DialogUtils.getSimpleDialog(
                                            SplashActivity.this,
                                            R.string.str_config_en_title,
                                            getResources().getString(
                                                    R.string.app_err_incorrect_response_from_server)).show();
                                }
                            } catch (Exception e) {
                                Logger.log(e);
                            }
                        }

                    }

                    @Override
                    public void onComplete(Object result) {

                        // Guarded with isShowing so that a dialog that was never shown or was
                        // already closed is not dismissed again.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        // Decision for the result: an incorrect-response code offers Retry; code
                        // 9001 runs the version check; not-logged-in or server-down codes start
                        // routing. Any other code, or a result that is not ModelMasterData,
                        // continues with performAction, and a null result depends on
                        // isNeedToCallRoute.
                        if (result != null) {
                            if (result instanceof ModelMasterData) {
                                ModelMasterData model = (ModelMasterData) result;

                                if (model.getTransCode() == Constants.ErrorCode.INCORRECT_RESPONSE) {
                                    DialogUtils.getSimpleDialog(SplashActivity.this,
                                            R.string.app_name,
                                            model.getStatus(),
                                            "Retry", new AlertDialogListener() {

                                                @Override
                                                public void onConfirmed(boolean isConfirmed) {
                                                    // Retry resets the socket and, if the network is
                                                    // still up, starts a whole new download through
                                                    // processMasterDatadownload. Declining continues the
                                                    // normal launch without master data.
                                                    if (isConfirmed) {
                                                        NetworkUtils.resetBusinessSocket();

                                                        // The network is checked again because it may have
                                                        // dropped since the first attempt; without it, the
                                                        // user sees a notice and the launch continues.
                                                        if (Utils.isNetworkAvailable(SplashActivity.this)) {
                                                            processMasterDatadownload();
                                                        } else {
                                                            DialogUtils.getSimpleDialog(
                                                                    SplashActivity.this,
                                                                    R.string.app_name,
                                                                    "No Network Available.",
                                                                    new AlertDialogListener() {
                                                                        @Override
                                                                        public void onConfirmed(
                                                                                boolean isConfirmed) {
                                                                            performAction();
                                                                        }
                                                                    }).show();
                                                        }
                                                    } else {
                                                        performAction();
                                                    }
                                                }
                                            }).show();
                                } else {
                                    if (model.getTransCode() == 9001) {
                                        // Version Check
                                        String appVersion = model.getAppVersion();
                                        // A null server version counts as a match. When the
                                        // versions differ, for example "2.0" on the server and
                                        // "1.9" here, the update notice appears, and closing it
                                        // continues the launch, so an older version is not
                                        // blocked.
                                        if (appVersion != null
                                                && !appVersion
                                                .equalsIgnoreCase(Utils.getAppVersion(SplashActivity.this))) {
                                            // The app name is looked up by its resource name in
                                            // this package at run time and used in the update
                                            // message.
                                            Resources appR = getResources();
                                            CharSequence txt = appR
                                                    .getText(appR
                                                            .getIdentifier("app_name",
                                                                    "string",
                                                                    getPackageName()));
                                            String appVersionMsg = "New Version of "
                                                    + txt
                                                    + " is available on server. Please take updates by visiting website.";
                                            DialogUtils.getSimpleDialog(SplashActivity.this,
                                                    R.string.app_name, appVersionMsg,
                                                    new AlertDialogListener() {
                                                        @Override
                                                        public void onConfirmed(boolean isConfirmed) {
                                                            performAction();
                                                        }
                                                    }).show();
                                        } else {
                                            performAction();
                                        }
                                    } else if (model.getTransCode() == Constants.ErrorCode.USER_NOT_LOGGED_IN
                                            || model.getTransCode() == Constants.TransCodes.TC_ERROR_SERVER_DOWN) {
                                        // The same route recovery as in onError. It is reached
                                        // when the server reports the condition as a transaction
                                        // code in a completed result rather than as an error.
                                        NetworkUtils.resetBusinessSocket();
                                        executeRouteProcess();
                                    } else {
                                        performAction();
                                    }
                                }
                            } else {
                                performAction();
                            }
                        } else {
                            // A null result after onError has started routing reroutes again; a
                            // null result with no error goes on with the launch.
                            if (isNeedToCallRoute) {
                                NetworkUtils.resetBusinessSocket();
                                executeRouteProcess();
                            } else {
                                performAction();
                            }
                        }

                    }
                });
        // Runs on the shared thread pool instead of the serial default executor, so it need not
        // wait behind other AsyncTasks; the single argument is an empty Void array wrapped in an
        // Object array.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[]{new Void[0]});
    }

    /**
     * Builds a second DownloadMasterTask that is not started here; it is passed as an argument to
     * RouteTask, and RouteTask is the only task this method executes.
     */
    private void executeRouteProcess() {
        // GOTO the ROUTING FLOW
        DownloadMasterTask task = new DownloadMasterTask(this,
                new RequestCallback() {

                    // Unlike processMasterDatadownload, this callback has no isNeedToCallRoute
                    // flag and no branch that starts routing again.
                    private ProgressDialog progressDialog;

                    @Override
                    public void onStart() {
                        progressDialog = new ProgressDialog(SplashActivity.this);
                        progressDialog.setMessage("Please wait...");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }

                    @Override
                    public void onProgress(int progress, int max) {

                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // Code 542 leads to the confirmed logout as before. Any other error shows
                        // the message with no listener, so the flow stops at that dialog.
                        if (errorCode == 542) {
                            DialogUtils.getSimpleDialog(SplashActivity.this, R.string.app_name,
                                    errorMsg + "\n LOGGING OUT OF APPLICATION..!!",
                                    new AlertDialogListener() {

                                        @Override
                                        public void onConfirmed(boolean isConfirmed) {
                                            if (isConfirmed) {
                                                Utils.logoutFromApplication(SplashActivity.this);
                                            }
                                        }
                                    }).show();
                        } else {
                            DialogUtils.getSimpleDialog(SplashActivity.this, R.string.app_name,
                                    errorMsg).show();
                        }
                    }

                    @Override
                    public void onComplete(Object result) {

                        if (progressDialog != null && progressDialog.isShowing()) {
                            // Any exception from dismissing is swallowed so that the result below
                            // is still handled.
                            try {
                                progressDialog.dismiss();
                            } catch (Exception e) {

                            }
                        }
                        if (result != null) {
                            if (result instanceof ModelMasterData) {
                                ModelMasterData model = (ModelMasterData) result;

                                if (model.getTransCode() == Constants.ErrorCode.INCORRECT_RESPONSE) {
                                    DialogUtils.getSimpleDialog(SplashActivity.this,
                                            R.string.app_name,
                                            model.getStatus(),
                                            "Retry", new AlertDialogListener() {

                                                @Override
                                                public void onConfirmed(boolean isConfirmed) {
                                                    if (isConfirmed) {
                                                        NetworkUtils.resetBusinessSocket();

                                                        if (Utils.isNetworkAvailable(SplashActivity.this)) {
                                                            // Retry goes back through processMasterDatadownload,
                                                            // the full download flow with its own routing
                                                            // branch, rather than repeating the routing alone.
                                                            processMasterDatadownload();
                                                        } else {
                                                            DialogUtils.getSimpleDialog(
                                                                    SplashActivity.this,
                                                                    R.string.app_name,
                                                                    "No Network Available",
                                                                    new AlertDialogListener() {

                                                                        @Override
                                                                        public void onConfirmed(
                                                                                boolean isConfirmed) {
                                                                            performAction();
                                                                        }
                                                                    }).show();
                                                        }
                                                    } else {
                                                        performAction();
                                                    }
                                                }
                                            }).show();
                                } else {
                                    // Here a not-logged-in or server-down transaction code falls
                                    // to the final else and continues with performAction, so this
                                    // callback does not start routing again.
                                    if (model.getTransCode() == 9001) {
                                        // Version Check
                                        String appVersion = model.getAppVersion();
                                        if (appVersion != null
                                                && !appVersion
                                                .equalsIgnoreCase(Utils.getAppVersion(SplashActivity.this))) {
                                            Resources appR = getResources();
                                            CharSequence txt = appR
                                                    .getText(appR
                                                            .getIdentifier("app_name",
                                                                    "string",
                                                                    getPackageName()));
                                            String appVersionMsg = "New Version of "
                                                    + txt
                                                    + " is available on server. Please take updates by visiting website.";
                                            DialogUtils.getSimpleDialog(SplashActivity.this,
                                                    R.string.app_name, appVersionMsg,
                                                    new AlertDialogListener() {
                                                        @Override
                                                        public void onConfirmed(boolean isConfirmed) {
                                                            performAction();
                                                        }
                                                    }).show();
                                        } else {
                                            performAction();
                                        }
                                    } else {
                                        performAction();
                                    }
                                }
                            } else {
                                performAction();
                            }
                        } else {
                            // A null result continues the launch directly, since this callback
                            // keeps no flag that would send it to routing.
                            performAction();
                        }
                    }
                });

        // RouteTask receives the activity, a null second argument, its own callback, the prepared
        // download task and an empty Void array.
        RouteTask routingTask = new RouteTask(SplashActivity.this, null, new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress, int max) {

            }

            // Code 542 shows the logout dialog. Any other error shows the message and continues
            // the launch once the dialog is confirmed. An exception while building either dialog
            // is swallowed, leaving the splash on screen.
            @Override
            public void onError(int errorCode, String errorMsg) {
                try {
                    if (errorCode == 542) {
                        DialogUtils.getSimpleDialog(SplashActivity.this,
                                R.string.app_name,
                                errorMsg + "\n LOGGING OUT OF APPLICATION..!!",
                                new AlertDialogListener() {

                                    @Override
                                    public void onConfirmed(boolean isConfirmed) {
                                        if (isConfirmed) {
                                            Utils.logoutFromApplication(SplashActivity.this);
                                        }
                                    }
                                }).show();
                    } else {
                        DialogUtils.getSimpleDialog(SplashActivity.this, R.string.app_name,
                                errorMsg, new AlertDialogListener() {
                                    @Override
                                    public void onConfirmed(boolean isConfirmed) {
                                        performAction();
                                    }
                                }).show();
                    }

                } catch (Exception e) {

                }
            }

            // Left empty: in this method, the steps after a download through RouteTask are in the
            // download task's callback above.
            @Override
            public void onComplete(Object result) {

            }
        }, task, new Void[]{});
        // Uses the shared thread pool, like the download in processMasterDatadownload.
        routingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
    }

    /**
     * The confirmation dialog uses the passed context, while the nested dialogs and the network
     * check always use this activity.
     */
    public void checkMasterDownlaod(final Context context) {
        DialogUtils
                .getConfirmationDialog(context, R.string.app_name,
                        "Do you want to download master data?", "Yes", "No",
                        new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean isConfirmed) {
                                // Answering No, or confirming the no-network notice, skips the
                                // download and continues the launch through performAction.
                                if (isConfirmed) {
                                    if (Utils.isNetworkAvailable(SplashActivity.this)) {

                                        processMasterDatadownload();
                                    } else {
                                        DialogUtils
                                                .getSimpleDialog(
                                                        SplashActivity.this,
                                                        R.string.app_name,
                                                        str_app_err_network_unavailable,
                                                        new AlertDialogListener() {
                                                            @Override
                                                            public void onConfirmed(
                                                                    boolean isConfirmed) {
                                                                performAction();
                                                            }
                                                        }).show();
                                    }
                                } else {
                                    performAction();
                                }
                            }
                        }).show();
    }

    /**
     * The download offer appears only with a network connection and the master-key flag set. Every
     * other case waits SPLASH_WAIT_TIMEOUT (3000 ms) and then goes straight to the permission
     * check.
     */
    protected void performCheckForMasterDownload() {
        if (Utils.isNetworkAvailable(this)) {

            if (preferences.getIsMasterKeyDone()) {

                // checkAndRequestPermissions runs inside each condition, so a false result has
                // already started a permission request. The launch then continues from
                // onRequestPermissionsResult, not from here.
                if (!TextUtils.isEmpty(preferences.getInstanceID()) && checkAndRequestPermissions()) {
                    checkMasterDownlaod(this);
                } else if (checkAndRequestPermissions()) {
                    performAction();
                }

            } else {
                // The wait runs on a background thread so the splash stays responsive. The
                // follow-up is posted back with runOnUiThread because permission requests and
                // dialogs must run on the main thread.
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            sleep(SPLASH_WAIT_TIMEOUT);
                            // The flag is read once, after the full wait; pressing back within
                            // those 3000 ms skips the follow-up for good.
                            if (!isBackPressed) {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (checkAndRequestPermissions()) {
                                            performAction();
                                        }
                                    }
                                });
                            }

                        } catch (Exception e) {
                        }

                    }
                };

                thread.start();
            }
        } else {

            // The same delayed path for the case with no network: no download is offered, and
            // after 3000 ms only the permission check and performAction run.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        sleep(SPLASH_WAIT_TIMEOUT);
                        if (!isBackPressed) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    if (checkAndRequestPermissions()) {
                                        performAction();
                                    }
                                }
                            });
                        }

                    } catch (Exception e) {
                    }

                }
            };

            thread.start();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 matches the request made from buildAlertMessageNoGps. statusCheck runs again, so
        // if GPS is still off the dialog appears again, and if it is on the launch continues.
        if (requestCode == 2) {
            // returning from the location settings screen
            statusCheck();
        }
    }

    public void statusCheck() {
        // From Android 10 (Q) the GPS provider must be enabled before the launch continues; on
        // older versions the check is skipped.
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // The launch pauses here until the user answers; the answer either opens location
                // settings or finishes the activity.
                buildAlertMessageNoGps();
            } else {
                performCheckForMasterDownload();
            }
        } else {
            performCheckForMasterDownload();
        }
    }

    private void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so only the two buttons close the dialog: Yes opens the location source
        // settings, and No ends the launch by finishing the splash.
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        // The result returns to onActivityResult with request code 2 when the user
                        // leaves the settings screen.
                        startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 2);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        dialog.cancel();
                        // Finishing here closes the splash without starting any other screen.
                        finish();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }
}

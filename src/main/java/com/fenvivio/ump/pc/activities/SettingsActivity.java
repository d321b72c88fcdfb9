/*
 * Runs the settings screen. It fills its spinners and fields from AppPreferences and the local
 * database, checks the user's choices, and writes them back to preferences. When opened with the
 * "_orgConfig" origin, it instead checks a master key and switches the app to UAT or SIT. It can
 * also download master data, then rebuild the screen, and it can capture one GPS fix and send it
 * to the server through GeoLocationTask, or through RouteTask when the session or server must be
 * re-established. State shared across methods lives in preferences, mOrigin, mLocation and the
 * static Constants.TIME_OUT, which the time-out spinner writes before a save reads it.
 */
package com.fenvivio.ump.pc.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.GeoLocationModel;
import com.fenvivio.ump.pc.models.ModelCommodity;
import com.fenvivio.ump.pc.models.ModelMasterData;
import com.fenvivio.ump.pc.tasks.DownloadMasterTask;
import com.fenvivio.ump.pc.tasks.GeoLocationTask;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.SingleShotLocationProvider;
import com.fenvivio.ump.pc.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Call order matters here: onCreate reads the origin, creates preferences, builds the action bar
 * and then calls initUI. Most later methods assume that preferences and titleTextView are already
 * set.
 */
public class SettingsActivity extends AppCompatActivity {
    /**
     * Created in onCreate before setupActionBar and initUI, which both read it. Until then it is
     * null.
     */
    AppPreferences preferences = null;
    Typeface font;
    private EditText edtMasterKey, edtPC, edtState, edtDistrict, edtTaluka;
    private TextView txtLang, txtCommodity, txtBagType, txtBillNumber, txttimeOut,
            txtMasterKey, txtSMSSeperator, txtState, txtDistrict, txtTaluka, txtCenter;
    /**
     * String resource ids for the validation dialogs, chosen per language by
     * setupDataLanguageSpecific and read by isValid.
     */
    private int errLanguage, errCommodity, errBagType, errBillNumber;
    private TableRow centerRow;
    private Spinner spnLang, spnComm, spnBagType, spnBillNo, spnSMSSeperator;
    private TextView titleTextView;
    /**
     * The "_exOrigin" extra from the start intent, or null when it is absent. The code compares it
     * with "_orgConfig" for master key setup and with "_orgSplash" to open the menu after saving.
     */
    private String mOrigin;
    private Spinner spnTimeOut;
    private  TextView tvCaptureLatLong,tvLatLong,tvSubmitLatLong;
    /**
     * Request code that links the permission request in checkLocationPermission to the branch in
     * onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 9954;
    /**
     * Coordinates that the submit button sends. They are loaded from stored preferences in
     * onCreate and replaced on each new capture. Null means there is nothing to send.
     */
    private SingleShotLocationProvider.GPSCoordinates mLocation =null;

    /**
     * Sends the current coordinates as decimal strings built by string concatenation. A fix at
     * 18.52, 73.85 becomes lat "18.52" and lon "73.85" in the GeoLocationModel that goes to
     * executeLatLongSaveProcess.
     */
    View.OnClickListener onSubmitLatLongClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mLocation!=null) {
                GeoLocationModel model = new GeoLocationModel();
                model.setLat(mLocation.latitude+"");
                model.setLon(mLocation.longitude+"");
                executeLatLongSaveProcess(model);
            } else {
                Toast.makeText(SettingsActivity.this,"Please capture geo location.", Toast.LENGTH_SHORT).show();

            }
        }
    };
    /**
     * Closes without saving anything. The caller still receives RESULT_OK, but with no data
     * intent, whereas a completed save attaches the LANGUAGE_CHANGED intent.
     */
    View.OnClickListener onCancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    };
    private ImageButton btnSave, btnCancel;
    /**
     * On the config origin, isValid has already set the UAT or SIT flag for a matching master key,
     * and this branch marks the key as done and announces the environment. Every other origin,
     * including null, goes through performSave.
     */
    View.OnClickListener onSaveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isValid()) {
                if (mOrigin != null && mOrigin.equalsIgnoreCase("_orgConfig")) {
                    // Runs only while the master key is not yet marked done. Once it is done, a
                    // save press on the config origin does nothing past validation.
                    if (!preferences.getIsMasterKeyDone() && isValid()) {
                        preferences.setIsMasterKeyDone(true);
                        // The message depends on the flag that isValid set. A SIT key sets the SIT
                        // flag, so the SIT text is shown; otherwise the UAT text is used.
                        String msg = preferences.getIsSITConnected() ? "Now you are set to SIT environment" : "Now you are set to UAT environment";
                        DialogUtils.getSimpleDialog(SettingsActivity.this, R.string.str_settings_en_title, msg, new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean confirm) {
                                // All sockets are reset so that the next requests open connections
                                // for the environment just chosen.
                                resetConnections();
                                // For UAT a second dialog for network configuration is shown, and
                                // the screen closes only when that dialog is confirmed. For SIT
                                // the screen closes at once.
                                if (preferences.getIsUATConnected())
                                    DialogUtils.getSettingNetworkConfigDialog(SettingsActivity.this, new AlertDialogListener() {
                                        @Override
                                        public void onConfirmed(boolean confirm) {
                                            resetConnections();
                                            finish();
                                        }
                                    }).show();
                                else
                                    finish();
                            }
                        }).show();
                    }
                } else {
                    performSave();
                }
            }
        }
    };
    /**
     * Rebuilds the labels in the language sent in the intent's "language" extra. The work is
     * posted to the UI thread by updateUIFromReceiver.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUIFromReceiver(intent);
        }
    };
    /**
     * Keeps the bag type list in step with the chosen commodity, because bag types are looked up
     * per commodity and center.
     */
    AdapterView.OnItemSelectedListener onCommodityChangeListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // Position 0 is the "--Select--" entry added by getCommodities, so no commodity is
            // chosen. The bag list is then reduced to its own placeholder, which isValid rejects.
            if (position != 0) {
                final String[] arrBagTypes = getBagtypes();
                spnBagType.setAdapter(new ArrayAdapter(SettingsActivity.this, R.layout.layout_settings_spinner_item, R.id.layout_settings_lbl_spinner_item, arrBagTypes));
                try {
                    // Selects the saved bag type if it is among the types for the new commodity.
                    // The nested try makes the same call a second time and ignores any further
                    // exception, so the adapter set above remains in place.
                    spnBagType.setSelection(Utils.getIndex(preferences.getBagType(), arrBagTypes));
                } catch (Exception e) {
                    try {
                        spnBagType.setSelection(Utils.getIndex(preferences.getBagType(), arrBagTypes));
                    } catch (Exception ignored) {
                    }
                }
            } else {
                // A one-item list keeps the spinner's position 0 meaning "not chosen", the same
                // meaning position 0 has in the populated list.
                ArrayList<String> bagTypes = new ArrayList<>();
                bagTypes.add("--Select--");
                spnBagType.setAdapter(new ArrayAdapter(SettingsActivity.this, R.layout.layout_settings_spinner_item, R.id.layout_settings_lbl_spinner_item, bagTypes));
                spnBagType.setSelection(0);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
    /**
     * Maps the spinner position to milliseconds as 60000 + 30000 × position. For example, position
     * 3 gives 150000. The value goes straight into the static Constants.TIME_OUT, so it applies
     * app-wide as soon as it is picked, even before a save; executeSaveProcess then stores it.
     */
    AdapterView.OnItemSelectedListener onTimeOutChangeListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // Nine fixed steps from 60 to 300 seconds. getTimeOut holds the reverse of this table,
            // so both must change together.
            switch (position) {
                case 0:
                    Constants.TIME_OUT = 60000;
                    break;
                case 1:
                    Constants.TIME_OUT = 90000;
                    break;
                case 2:
                    Constants.TIME_OUT = 120000;
                    break;
                case 3:
                    Constants.TIME_OUT = 150000;
                    break;
                case 4:
                    Constants.TIME_OUT = 180000;
                    break;

                case 5:
                    Constants.TIME_OUT = 210000;
                    break;

                case 6:
                    Constants.TIME_OUT = 240000;
                    break;
                case 7:
                    Constants.TIME_OUT = 270000;
                    break;
                case 8:
                    Constants.TIME_OUT = 300000;
                    break;
                // A position outside 0–8 falls back to the shortest time-out of 60000 ms.
                default:
                    Constants.TIME_OUT = 60000;
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // No selection also resets the shared time-out to 60000 ms.
            Constants.TIME_OUT = 60000;

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_settings);
        // The origin is read first, so the listeners and isValid see mOrigin when the screen is
        // built.
        handleIntent(getIntent());
        // Preferences must exist before setupActionBar and initUI, because both read stored flags
        // during setup.
        preferences = new AppPreferences(this);
        setupActionBar();
        // initUI also runs setupDataLanguageSpecific, which replaces the title text set by
        // setupActionBar. For that reason the environment suffix is added only afterwards.
        initUI();
        // The title gains a suffix only after the master key is done. For example, an English
        // title with the UAT flag becomes "<title>: UAT Environment". UAT takes precedence when
        // both flags are set.
        if (preferences.getIsMasterKeyDone()) {
            if (preferences.getIsUATConnected()) {
                titleTextView.setText(titleTextView.getText().toString() + ": UAT Environment");
            } else if (preferences.getIsSITConnected()) {
                titleTextView.setText(titleTextView.getText().toString() + ": SIT Environment");
            }
        }
        // When a coordinate cannot be parsed, mLocation stays null, so the submit handler asks
        // for a capture instead of sending coordinates.
        tvLatLong.setText(preferences.getLat()+"  "+preferences.getLon());
        // Rebuilds the coordinates from the stored strings so a saved location can be submitted
        // again without a fresh capture.
        try {
            mLocation = new SingleShotLocationProvider.GPSCoordinates(Double.parseDouble(preferences.getLat()), Double.parseDouble(preferences.getLon()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            mLocation = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Any registration of the receiver ends before the activity is destroyed.
        unregisterAllBroadReceivers();
        super.onDestroy();
    }

    /**
     * Binds the views and listeners, may start a master data download, and then fills the screen
     * from preferences. setupActionBar must have run first, because the language setup writes to
     * titleTextView.
     */
    private void initUI() {
        txtLang = (TextView) findViewById(R.id.layout_settings_txt_lbl_lang);
        txtCommodity = (TextView) findViewById(R.id.layout_settings_txt_lbl_comm);
        txtBagType = (TextView) findViewById(R.id.layout_settings_txt_lbl_bag_type);
        txtBillNumber = (TextView) findViewById(R.id.layout_settings_txt_lbl_bill_no);
        txtSMSSeperator = (TextView) findViewById(R.id.layout_settings_txt_lbl_sms_sep);
        txttimeOut = (TextView) findViewById(R.id.layout_settings_txt_lbl_time_out);
        txtMasterKey = (TextView) findViewById(R.id.layout_settings_txt_lbl_mstr_key);

        spnLang = (Spinner) findViewById(R.id.layout_settings_spn_lang);
        spnComm = (Spinner) findViewById(R.id.layout_settings_spn_comm);
        spnBagType = (Spinner) findViewById(R.id.layout_settings_spn_bag_type);
        spnBillNo = (Spinner) findViewById(R.id.layout_settings_spn_bill_no);
        spnSMSSeperator = (Spinner) findViewById(R.id.layout_settings_spn_sms_sep);
        spnTimeOut = (Spinner) findViewById(R.id.layout_settings_edt_time_out);
        edtMasterKey = (EditText) findViewById(R.id.layout_settings_edt_mster_key);


        edtPC = (EditText) findViewById(R.id.layout_settings_edt_pc);
        edtState = (EditText) findViewById(R.id.layout_settings_edt_state);
        edtDistrict = (EditText) findViewById(R.id.layout_settings_edt_district);
        edtTaluka = (EditText) findViewById(R.id.layout_settings_edt_taluka);
        centerRow = (TableRow) findViewById(R.id.edtCenterRow);

        btnCancel = (ImageButton) findViewById(R.id.layout_settings_btn_cancel);
        btnSave = (ImageButton) findViewById(R.id.layout_settings_btn_save);
        tvCaptureLatLong = findViewById(R.id.tvCaptureLatLong);
        tvLatLong = findViewById(R.id.tvLatLong);
        tvSubmitLatLong = findViewById(R.id.tvSubmitLatLong);
        tvSubmitLatLong.setOnClickListener(onSubmitLatLongClickListener);
        btnCancel.setOnClickListener(onCancelClickListener);
        btnSave.setOnClickListener(onSaveClickListener);
        spnComm.setOnItemSelectedListener(onCommodityChangeListener);
        spnTimeOut.setOnItemSelectedListener(onTimeOutChangeListener);

        // The bill number is displayed only. It is preselected from preferences in setupData and
        // cannot be changed here.
        spnBillNo.setEnabled(false);

        txtState = (TextView) findViewById(R.id.layout_settings_txt_lbl_state);
        txtDistrict = (TextView) findViewById(R.id.layout_settings_txt_lbl_disrict);
        txtTaluka = (TextView) findViewById(R.id.layout_settings_txt_lbl_taluka);
        txtCenter = (TextView) findViewById(R.id.layout_settings_txt_lbl_center);

        // A different user triggers a download. For example, if the last logged-in user was A and
        // the mobile number is now B, master data is fetched again. setupData later records B as
        // the last user, so a reopen skips this branch.
        if (preferences.getMobileNumber() != null && !preferences.getMobileNumber().equalsIgnoreCase(preferences.getLastLoggedInUser())) {
            if (Utils.isNetworkAvailable(this)) {
                executeMasterDatadownloadProcess();
            } else {
                DialogUtils.getSimpleDialog(this, R.string.str_settings_en_title, R.string.app_err_network_unavailable).show();
            }
        } else if (!preferences.getIsMasterDownloadDone() && preferences.getIsMasterKeyDone()) {
            if (Utils.isNetworkAvailable(this)) {
                executeMasterDatadownloadProcess();
            } else {
                DialogUtils.getSimpleDialog(this, R.string.str_settings_en_title, R.string.app_err_network_unavailable).show();
            }
        }

        // Labels and spinners are filled at once from what is already stored. If a download was
        // started, performAction runs setupData again when it finishes.
        setupDataLanguageSpecific(preferences.getLanguage());
        setupData();

        // A tap starts the permission and GPS check and, if both pass, a single location fix.
        tvCaptureLatLong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captureLatLon();
            }
        });

    }

    /**
     * Installs the toolbar with a custom title view and sets the first title text, which
     * setupDataLanguageSpecific and onCreate may change later.
     */
    private void setupActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_settings);
        setSupportActionBar(toolbar);
        getSupportActionBar().setCustomView(R.layout.layout_settings_title_bar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        titleTextView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.layout_settings_title_bar_txt_title);

        // This first title includes the free space reported by Utils.getDeviceFreeSpace.
        titleTextView.setText("2131690853 - Avbl Free Space :: " + Utils.getDeviceFreeSpace(SettingsActivity.this));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Once the master key is done, the title names the environment instead. UAT is checked
        // before SIT.
        if (preferences.getIsMasterKeyDone()) {
            if (preferences.getIsUATConnected()) {
                titleTextView.setText("Settings UAT Environment");
            } else if (preferences.getIsSITConnected()) {
                titleTextView.setText("Settings SIT Environment");
            }
        }
        // The bar colour comes from the app theme colour resource.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_theme_color)));
    }

    /**
     * Rebuilds every spinner and field from the database and preferences. It is called from initUI
     * and again after each master data download through performAction.
     */
    private void setupData() {
        // Commodities come from the database for the stored center id, with "--Select--" at index
        // 0.
        final String[] arrComm = getCommodities();
        spnComm.setAdapter(new ArrayAdapter(this, R.layout.layout_settings_spinner_item, R.id.layout_settings_lbl_spinner_item, arrComm));

        // The listener is detached while the saved commodity is selected. The bag types are then
        // loaded explicitly below from that selection, so they do not depend on the listener.
        spnComm.setOnItemSelectedListener(null);
        spnComm.setSelection(Utils.getIndex(preferences.getCommodity(), arrComm));
        spnComm.setOnItemSelectedListener(onCommodityChangeListener);

        // The language list comes from a resource array, and the adapter is replaced only when a
        // market flag type is stored and differs from "PSF" (case ignored). Otherwise the spinner
        // keeps the entries it already has.
        final String[] arrLang = getResources().getStringArray(R.array.str_settings_languages_msp);
        if(!TextUtils.isEmpty(preferences.getMarketFlagType())){
            if(!preferences.getMarketFlagType().equalsIgnoreCase("PSF")){
                spnLang.setAdapter(new ArrayAdapter(this, R.layout.layout_settings_spinner_item, R.id.layout_settings_lbl_spinner_item, arrLang));
            }
        }
        // The stored language is a spinner position, the same value executeSaveProcess saves from
        // getSelectedItemPosition.
        spnLang.setSelection(preferences.getLanguage());

        // getBagtypes reads the commodity selected just above, so this step must come after the
        // commodity selection.
        final String[] arrBagTypes = getBagtypes();
        spnBagType.setAdapter(new ArrayAdapter(this, R.layout.layout_settings_spinner_item, R.id.layout_settings_lbl_spinner_item, arrBagTypes));
        spnBagType.setSelection(Utils.getIndex(preferences.getBagType(), arrBagTypes));

        // The stored bill number is looked up by its position in a resource array, and that
        // position is applied to the spinner.
        final String[] arrBillNos = getResources().getStringArray(R.array.str_settings_en_arr_bill_no);
        spnBillNo.setSelection(Utils.getIndex(preferences.getBillNo(), arrBillNos));

        // The SMS separator is also stored as text and turned back into a position through its
        // resource array.
        final String[] arrSMSSeperator = getResources().getStringArray(R.array.str_settings_sms_seperator);
        spnSMSSeperator.setSelection(Utils.getIndex(preferences.getSMSSeperator(), arrSMSSeperator));

        // The master key row is shown only until the key is marked done.
        if (!preferences.getIsMasterKeyDone()) {
            edtMasterKey.setVisibility(View.VISIBLE);
            txtMasterKey.setVisibility(View.VISIBLE);

        } else {
            // With the key already done there is nothing to type, so the soft keyboard starts
            // hidden.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            edtMasterKey.setVisibility(View.GONE);
            txtMasterKey.setVisibility(View.GONE);
            try {
                // State, district and taluka are filled only when a mobile number is stored. Any
                // exception while reading them is logged and does not stop the rest of the setup.
                if (preferences.getMobileNumber() != null) {

                    edtState.setText(preferences.getUserState());
                    edtDistrict.setText(preferences.getUserDistrict());
                    edtTaluka.setText(preferences.getUserTaluka());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            centerRow.setVisibility(View.VISIBLE);

        }
        // The time-out adapter is built here, and getTimeOut turns the stored milliseconds into
        // its position.
        String[] arrTimeOut=getResources().getStringArray(R.array.str_settings_time_out);
        spnTimeOut.setAdapter(new ArrayAdapter(this, R.layout.layout_settings_spinner_item, R.id.layout_settings_lbl_spinner_item, arrTimeOut));
        spnTimeOut.setSelection(getTimeOut());

        // Center text shows id and name when both are non-empty. For example, id "12" and name
        // "North" give "12 (North) ". With an empty name only the id is shown, and with no id the
        // text is "DEFAULT".
        if (preferences.getCenterID() != null && !TextUtils.isEmpty(preferences.getCenterID())) {
            if (preferences.getCenterName() != null && !TextUtils.isEmpty(preferences.getCenterName()))
                edtPC.setText(preferences.getCenterID() + " (" + preferences.getCenterName() + ") ");

            else
                edtPC.setText(preferences.getCenterID());
        } else {
            edtPC.setText("DEFAULT");
        }
        // Recording the current mobile number as the last user is what makes the user-change check
        // in initUI false on the next visit.
        preferences.setLastLoggedInUser(preferences.getMobileNumber());
    }

    /**
     * Sets all labels, the title and the validation message ids for one language. Values -1 and
     * KEY_ENGLISH give English, and KEY_MARATHI gives Marathi. Any other value leaves the labels
     * and ids as they were.
     */
    @SuppressWarnings("ResourceType")
    private void setupDataLanguageSpecific(int language) {
        // The Marathi typeface is loaded from assets on every call.
        font = Typeface.createFromAsset(getAssets(), "Marathi.TTF");

        // -1 is the default that updateUIFromReceiver passes when the intent has no "language"
        // extra. It is handled like English and returns before the switch.
        if (language == -1) {
            titleTextView.setText(R.string.str_settings_en_title);
            txtLang.setText(R.string.str_settings_en_lbl_language);
            txtCommodity.setText(R.string.str_settings_en_lbl_commodity);
            txtBagType.setText(R.string.str_settings_en_lbl_bag_type);
            txtBillNumber.setText(R.string.str_settings_en_lbl_bill_number);
            txtMasterKey.setText(R.string.str_settings_en_lbl_master_key);
            txttimeOut.setText(R.string.str_settings_en_lbl_time_out);
            txtSMSSeperator.setText(R.string.str_settings_en_lbl_sms_seperater);

            txtState.setText(R.string.str_settings_en_lbl_state);
            txtDistrict.setText(R.string.str_settings_en_lbl_district);
            txtTaluka.setText(R.string.str_settings_en_lbl_taluka);
            txtCenter.setText(R.string.str_settings_en_lbl_pc);


            errLanguage = R.string.str_settings_en_msg_select_lang;
            errCommodity = R.string.str_settings_en_msg_select_comm;
            errBagType = R.string.str_settings_en_msg_select_bag_type;
            errBillNumber = R.string.str_settings_en_msg_enter_billNo;


            return;
        }
        // The case labels are Constants.Language values, so they must stay compile-time constants
        // for this switch to compile.
        switch (language) {
            case Constants.Language.KEY_ENGLISH:
                titleTextView.setText(R.string.str_settings_en_title);
                txtLang.setText(R.string.str_settings_en_lbl_language);
                txtCommodity.setText(R.string.str_settings_en_lbl_commodity);
                txtBagType.setText(R.string.str_settings_en_lbl_bag_type);
                txtBillNumber.setText(R.string.str_settings_en_lbl_bill_number);
                txtMasterKey.setText(R.string.str_settings_en_lbl_master_key);
                txttimeOut.setText(R.string.str_settings_en_lbl_time_out);
                txtSMSSeperator.setText(R.string.str_settings_en_lbl_sms_seperater);
                txtState.setText(R.string.str_settings_en_lbl_state);
                txtDistrict.setText(R.string.str_settings_en_lbl_district);
                txtTaluka.setText(R.string.str_settings_en_lbl_taluka);
                txtCenter.setText(R.string.str_settings_en_lbl_pc);

                errLanguage = R.string.str_settings_en_msg_select_lang;
                errCommodity = R.string.str_settings_en_msg_select_comm;
                errBagType = R.string.str_settings_en_msg_select_bag_type;
                errBillNumber = R.string.str_settings_en_msg_enter_billNo;

                break;
            case Constants.Language.KEY_MARATHI:
                titleTextView.setText(R.string.str_settings_mar_title);
                txtLang.setText(R.string.str_settings_mar_lbl_language);
                txtCommodity.setText(R.string.str_settings_mar_lbl_commodity);
                txtBagType.setText(R.string.str_settings_mar_lbl_bag_type);
                txtBillNumber.setText(R.string.str_settings_mar_lbl_bill_number);
                txtMasterKey.setText(R.string.str_settings_mar_lbl_master_key);
                txttimeOut.setText(R.string.str_settings_mar_lbl_time_out);
                txtSMSSeperator.setText(R.string.str_settings_mar_lbl_sms_seperater);
                txtState.setText(R.string.str_settings_mar__lbl_state);
                txtDistrict.setText(R.string.str_settings_mar_lbl_district);
                txtTaluka.setText(R.string.str_settings_mar_lbl_taluka);
                txtCenter.setText(R.string.str_settings_mar_lbl_center);

                errLanguage = R.string.str_settings_mar_msg_select_lang;
                errCommodity = R.string.str_settings_mar_msg_select_comm;
                errBagType = R.string.str_settings_mar_msg_select_bag_type;
                errBillNumber = R.string.str_settings_mar_msg_enter_billNo;


                break;
        }
    }

    /**
     * Stores the origin extra in mOrigin.
     */
    private void handleIntent(Intent startIntent) {
        try {
            // With no extras, getExtras returns null and the call throws. The catch leaves mOrigin
            // null, and later code treats that as the normal settings path.
            mOrigin = startIntent.getExtras().getString("_exOrigin", null);
        } catch (Exception ignored) {
        }
    }

    /**
     * Converts the stored time-out in milliseconds to a spinner position, the reverse of
     * onTimeOutChangeListener. For example, 240000 gives 6. Any value not in the table, including
     * an unset one, maps to position 0 (60000 ms).
     */
    private int getTimeOut() {
        int index=preferences.getTimeOut();
        switch(index)
        {
            case 60000:
                return 0;
            case 90000:
                return 1;
            case 120000:
                return 2;
            case 150000:
                return 3;
            case 180000:
                return 4;
            case 210000:
                return 5;
            case 240000:
                return 6;
            case 270000:
                return 7;
            case 300000:
                return 8;
            default:
                return 0;
        }
    }

    /**
     * Checks the screen and shows a dialog for the first problem it finds. On the config origin it
     * also sets the UAT or SIT flag as a side effect when the master key matches, so calling it
     * changes stored state.
     */
    private boolean isValid() {
        boolean valid = true;
        try {


            // A null mOrigin throws here and skips straight to the catch, where the spinner checks
            // are repeated. Only "_orgConfig" (case ignored) takes the master key path.
            if (mOrigin.equalsIgnoreCase("_orgConfig")) {
                String masterKey = edtMasterKey.getText().toString();
                if (!TextUtils.isEmpty(masterKey)) {
                    // The typed key must equal one of two fixed strings exactly, with case
                    // counting. A match sets that environment's flag and returns true without
                    // looking at any spinner.
                    if (masterKey.equals("<UAT_MASTER_KEY>")) {
                        preferences.setIsUATConnected(true);
                        return true;
                    }
                    if (masterKey.equals("<SIT_MASTER_KEY>")) {
                        preferences.setIsSITConnected(true);
                        return true;
                    }
                    // A non-empty key that matches neither string is rejected with its own
                    // message. An empty key gets a different message just below.
                    valid = false;
                    DialogUtils.getSimpleDialog(this, R.string.str_settings_en_title, "Invalid master key.").show();
                    return false;
                } else {
                    valid = false;
                    DialogUtils.getSimpleDialog(this, R.string.str_settings_en_title, "Enter master key or cancel operation.").show();
                    return false;
                }
            }


            // Position 0 in each spinner is the unselected placeholder. The checks run in the
            // order language, commodity, bag type, bill number, and the first failure shows its
            // language-specific message.
            if (spnLang.getSelectedItemPosition() == 0) {
                valid = false;
                DialogUtils.getSimpleDialog(this, R.string.str_settings_en_title, errLanguage).show();
                return false;
            } else if (spnComm.getSelectedItemPosition() == 0) {
                valid = false;
                DialogUtils.getSimpleDialog(this, R.string.str_settings_en_title, errCommodity).show();
                return false;
            } else if (spnBagType.getSelectedItemPosition() == 0) {
                valid = false;
                DialogUtils.getSimpleDialog(this, R.string.str_settings_en_title, errBagType).show();
                return false;
            } else if (spnBillNo.getSelectedItemPosition() == 0) {
                valid = false;
                DialogUtils.getSimpleDialog(this, R.string.str_settings_en_title, errBillNumber).show();
                return false;
            }
            return true;

        } catch (Exception e) {
        }
        // Validation failed with an exception (e.g. no origin): check the spinners again
        if (spnLang.getSelectedItemPosition() == 0) {
            DialogUtils.getSimpleDialog(this, R.string.str_settings_en_title, errLanguage).show();
            return false;
        } else if (spnComm.getSelectedItemPosition() == 0) {
            DialogUtils.getSimpleDialog(this, R.string.str_settings_en_title, errCommodity).show();
            return false;
        } else if (spnBagType.getSelectedItemPosition() == 0) {
            DialogUtils.getSimpleDialog(this, R.string.str_settings_en_title, errBagType).show();
            return false;
        } else if (spnBillNo.getSelectedItemPosition() == 0) {
            DialogUtils.getSimpleDialog(this, R.string.str_settings_en_title, errBillNumber).show();
            return false;
        }
        return valid;
    }

    /**
     * The receiver's intent is handled on the UI thread, since it changes views.
     */
    private void updateUIFromReceiver(final Intent startIntent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A missing "language" extra gives -1, which setupDataLanguageSpecific treats as
                // English.
                int lang = startIntent.getExtras().getInt("language", -1);
                setupDataLanguageSpecific(lang);
            }
        });
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     * The catch lets onDestroy go on in that case.
     */
    private void unregisterAllBroadReceivers() {
        try {
            unregisterReceiver(broadcastReceiver);

        } catch (Exception ignored) {

        }
    }


    /**
     * The single entry point used by the save listener on non-config origins.
     */
    private void performSave() {
        executeSaveProcess();
    }

    /**
     * Writes the chosen settings to preferences, confirms with a dialog, then broadcasts the
     * language change and closes. When mOrigin is null, the first comparison throws and the catch
     * block carries out the same save.
     */
    private void executeSaveProcess() {

        try {
            if (mOrigin.equalsIgnoreCase("_orgConfig")) {
                preferences.setIsMasterKeyDone(true);
                preferences.setIsUATConnected(true);
                DialogUtils.getSimpleDialog(SettingsActivity.this, R.string.str_settings_en_title, "Now you are set to UAT environment", new AlertDialogListener() {
                    @Override
                    public void onConfirmed(boolean confirm) {

                        Intent intent = new Intent("LANGUAGE_CHANGED");
                        setResult(Activity.RESULT_OK, intent);
                        try {
                            NetworkUtils.resetBusinessSocket();
                        } catch (Exception ignored) {
                        }
                        try {
                            NetworkUtils.resetPrimarySocket();

                        } catch (Exception ignored) {
                        }
                        try {
                            NetworkUtils.resetSecondarySocket();

                        } catch (Exception ignored) {
                        }
                        finish();
                    }

                }).show();
            } else {
                // The language is saved as a position, while commodity, bag type, bill number and
                // separator are saved as their displayed text, which setupData maps back to
                // positions through Utils.getIndex.
                preferences.setLanguage(spnLang.getSelectedItemPosition());
                preferences.setCommodity(spnComm.getSelectedItem().toString());
                preferences.setBagType(spnBagType.getSelectedItem().toString());
                preferences.setBillNo(spnBillNo.getSelectedItem().toString());
                preferences.setSMSSeperator(spnSMSSeperator.getSelectedItem().toString());
                // Constants.TIME_OUT holds the value last written by the time-out spinner
                // listener, so this saves the current selection in milliseconds.
                preferences.setTimeOut(Constants.TIME_OUT);

                preferences.setIsSettingsDone(true);

                // The intent carries a "language" extra only for positions 1 and 2. Receivers
                // reading it with a default, as updateUIFromReceiver does, get -1 for any other
                // position.
                final Intent intent = new Intent("LANGUAGE_CHANGED");

                if (spnLang.getSelectedItemPosition() == 1) {
                    intent.putExtra("language", 1);
                } else if (spnLang.getSelectedItemPosition() == 2) {
                    intent.putExtra("language", 2);
                }

                // Nothing is broadcast and the screen does not close until the user confirms this
                // dialog.
                DialogUtils.getSimpleDialog(SettingsActivity.this, R.string.str_settings_en_title, "Settings saved successfully.", new AlertDialogListener() {
                    @Override
                    public void onConfirmed(boolean confirm) {
                        SettingsActivity.this.sendBroadcast(intent);
                        // Coming from the splash screen, the menu is started because no caller
                        // waits for a result. Any other origin, or none, gets RESULT_OK with the
                        // LANGUAGE_CHANGED intent.
                        if (mOrigin != null) {
                            if (mOrigin.equalsIgnoreCase("_orgSplash")) {
                                Intent homeIntent = new Intent(SettingsActivity.this, MenuActivity.class);
                                startActivity(homeIntent);
                            } else
                                setResult(Activity.RESULT_OK, intent);
                        } else
                            setResult(Activity.RESULT_OK, intent);

                        finish();
                    }

                }).show();
            }
        } catch (Exception e) {
            // This catch is the save path when mOrigin is null. It repeats the else branch step by
            // step, so any change to the save must be made in both places.
            preferences.setLanguage(spnLang.getSelectedItemPosition());
            preferences.setCommodity(spnComm.getSelectedItem().toString());
            preferences.setBagType(spnBagType.getSelectedItem().toString());
            preferences.setBillNo(spnBillNo.getSelectedItem().toString());
            preferences.setSMSSeperator(spnSMSSeperator.getSelectedItem().toString());
            preferences.setTimeOut(Constants.TIME_OUT);


            preferences.setIsSettingsDone(true);

            final Intent intent = new Intent("LANGUAGE_CHANGED");

            if (spnLang.getSelectedItemPosition() == 1) {
                intent.putExtra("language", 1);
            } else if (spnLang.getSelectedItemPosition() == 2) {
                intent.putExtra("language", 2);
            }

            DialogUtils.getSimpleDialog(SettingsActivity.this, R.string.str_settings_en_title, "Settings saved successfully.", new AlertDialogListener() {
                @Override
                public void onConfirmed(boolean confirm) {
                    SettingsActivity.this.sendBroadcast(intent);
                    if (mOrigin != null) {
                        if (mOrigin.equalsIgnoreCase("_orgSplash")) {
                            Intent homeIntent = new Intent(SettingsActivity.this, MenuActivity.class);
                            startActivity(homeIntent);
                        } else
                            setResult(Activity.RESULT_OK, intent);
                    } else
                        setResult(Activity.RESULT_OK, intent);
                    finish();
                }

            }).show();

        }
    }

    /**
     * Builds the commodity names offered for the stored center. Index 0 is "--Select--", so an
     * empty database result leaves only the placeholder, which isValid rejects.
     */
    private String[] getCommodities() {
        final List<String> list = new ArrayList<>();
        List<ModelCommodity> collection = DatabaseUtils.getCommoditiesByPC(this, preferences.getCenterID());

        list.add("--Select--");
        for (ModelCommodity item : collection) {

            list.add(item.getCommodity());
        }
        return list.toArray(new String[list.size()]);
    }

    private void setBagTypeAdapter() {
        final String BagType = preferences.getBagType();
        final String[] arrBagTypes = getBagtypes();
        int index = Utils.getIndex(BagType, arrBagTypes);
        spnBagType.setSelection(index);
    }

    /**
     * Lists the bag types for the selected commodity at the stored center, with "--Select--"
     * first. With no commodity selected, or on any exception from the lookup, only the placeholder
     * is returned.
     */
    private String[] getBagtypes() {
        final List<String> list = new ArrayList<>();
        list.add("--Select--");
        try {

            if (spnComm.getSelectedItem() != null) {
                List<ModelCommodity> collection = DatabaseUtils.getBagTypeByCommodity(this, spnComm.getSelectedItem().toString(), preferences.getCenterID());
                for (ModelCommodity item : collection) {
                    list.add(item.getPackType());
                }
            }
        } catch (Exception ignored) {
        }
        return list.toArray(new String[list.size()]);
    }


    /**
     * Sends the coordinates on a pool thread through GeoLocationTask and reacts to the outcome. A
     * session or server-down code leads to the route path, an incorrect response offers a retry,
     * and other results show the server status.
     */
    private void executeLatLongSaveProcess(final GeoLocationModel model) {
        GeoLocationTask task = new GeoLocationTask(new RequestCallback() {
            ProgressDialog progressDialog;
            @Override
            public void onStart() {
                // The dialog cannot be cancelled by the user, so it stays until onError or
                // onComplete dismisses it.
                progressDialog = new ProgressDialog(SettingsActivity.this);
                progressDialog.setMessage("Please wait...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            public void onProgress(int progress, int total) {

            }

            @Override
            public void onError(int errorCode, final String errorMessage) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                // Error code 542 shows the message with a logout notice, and the app logs out only
                // if the user confirms. Every other error code shows its message through
                // showDialogForLocation.
                if (errorCode == 542) {

                    DialogUtils.getSimpleDialog(SettingsActivity.this, R.string.app_name, errorMessage + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean confirm) {
                            if (confirm) {
                                Utils.logoutFromApplication(SettingsActivity.this);
                            }
                        }
                    }).show();


                } else {
                    showDialogForLocation(errorMessage);
                }
            }

            @Override
            public void onComplete(Object result) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                // A null result, or one that is not a GeoLocationModel, leaves the screen as it is
                // with no further dialog.
                if (result != null && result instanceof GeoLocationModel) {
                    final GeoLocationModel m = (GeoLocationModel) result;
                    // For an incorrect response, Retry resets the business socket and sends the
                    // same model again when the network is available. Without a network, only a
                    // notice is shown.
                    if (m.getTransCode() == Constants.ErrorCode.INCORRECT_RESPONSE) {
                        DialogUtils.getSimpleDialog(SettingsActivity.this, R.string.str_farmer_land_details_en_title, m.getStatus(),"Retry", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean confirm) {
                                if(confirm){
                                    NetworkUtils.resetBusinessSocket();
                                    if(Utils.isNetworkAvailable(SettingsActivity.this)){

                                        executeLatLongSaveProcess(model);
                                    }
                                    else{
                                        DialogUtils.getSimpleDialog(SettingsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();

                                    }
                                }
                            }
                        }).show();
                    } else if (m.getTransCode() == 9083) {
                        // Transaction code 9083 shows the server's status text.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.getSimpleDialog(SettingsActivity.this,
                                        R.string.str_settings_en_title, m.getStatus()).show();
                            }
                        });
                    } else if (m.getTransCode() == Constants.ErrorCode.USER_NOT_LOGGED_IN ||
                            m.getTransCode() == Constants.TransCodes.TC_ERROR_SERVER_DOWN) {
                        // Not logged in or server down: the business socket is reset and the same
                        // model goes through excuteRouteProcessForSaveGeoLocation.
                        NetworkUtils.resetBusinessSocket();
                        excuteRouteProcessForSaveGeoLocation(model);


                    } else {
                        // Any other code, including success, shows the status text returned by the
                        // server.
                        showDialogForLocation(m.getStatus());
                    }
                }

            }
        },this);
        // The save runs on the thread pool. The progress dialog is dismissed in onComplete and
        // in onError.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, model);
    }


    /**
     * Shows a message on the UI thread, so it can be called from task callbacks whatever thread
     * they run on.
     */
    private void showDialogForLocation(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.getSimpleDialog(SettingsActivity.this,
                        R.string.str_settings_en_title, message).show();
            }
        });
    }


    /**
     * Builds a GeoLocationTask for the model, but does not start it here. It hands that task and
     * the model to RouteTask, which runs on the serial executor. No progress dialog is shown on
     * this path.
     */
    private void excuteRouteProcessForSaveGeoLocation(final GeoLocationModel input) {
        GeoLocationTask locationTask = new GeoLocationTask(new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress, int total) {

            }

            @Override
            public void onError(int errorCode, final String errorMessage) {
                // Not logged in or server down starts this same route process again after a
                // business socket reset.
                if (errorCode == Constants.ErrorCode.USER_NOT_LOGGED_IN || errorCode ==
                        Constants.TransCodes.TC_ERROR_SERVER_DOWN) {
                    NetworkUtils.resetBusinessSocket();
                    excuteRouteProcessForSaveGeoLocation(input);

                } else if (errorCode == 542) {


                    DialogUtils.getSimpleDialog(SettingsActivity.this, R.string.app_name, errorMessage + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean confirm) {
                            if (confirm) {
                                Utils.logoutFromApplication(SettingsActivity.this);
                            }
                        }
                    }).show();


                } else if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {

                    DialogUtils.getSimpleDialog(SettingsActivity.this, R.string.str_farmer_land_details_en_title, errorMessage,"Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean confirm) {
                            if(confirm){
                                NetworkUtils.resetBusinessSocket();
                                if(Utils.isNetworkAvailable(SettingsActivity.this)){

                                    executeLatLongSaveProcess(input);
                                }
                                else{
                                    DialogUtils.getSimpleDialog(SettingsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();
                                }
                            }
                        }
                    }).show();


                } else {

                    // With an empty or blank message, a generic incorrect-response text is shown
                    // instead.
                    try {
                        if (!TextUtils.isEmpty(errorMessage.trim())) {
                            DialogUtils.getSimpleDialog(SettingsActivity.this, R.string.str_config_en_title, errorMessage).show();

                        } else {
                            DialogUtils.getSimpleDialog(SettingsActivity.this, R.string.str_config_en_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();

                        }
                    } catch (Exception e1) {
                        Logger.log(e1);
                    }
                }

            }

            @Override
            public void onComplete(Object result) {
                // The result handling matches executeLatLongSaveProcess, except that a retry after
                // an incorrect response goes back through executeLatLongSaveProcess and its
                // progress dialog.
                if (result != null && result instanceof GeoLocationModel) {
                    final GeoLocationModel m = (GeoLocationModel) result;
                    if (m.getTransCode() == Constants.ErrorCode.INCORRECT_RESPONSE) {
                        DialogUtils.getSimpleDialog(SettingsActivity.this, R.string.str_farmer_land_details_en_title, m.getStatus(),"Retry", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean confirm) {
                                if(confirm){
                                    NetworkUtils.resetBusinessSocket();
                                    if(Utils.isNetworkAvailable(SettingsActivity.this)){

                                        executeLatLongSaveProcess(input);
                                    }
                                    else{
                                        DialogUtils.getSimpleDialog(SettingsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();

                                    }
                                }
                            }
                        }).show();
                    } else if (m.getTransCode() == 9083) {
                        showDialogForLocation(m.getStatus());
                    } else if (m.getTransCode() == Constants.ErrorCode.USER_NOT_LOGGED_IN ||
                            m.getTransCode() == Constants.TransCodes.TC_ERROR_SERVER_DOWN) {
                        NetworkUtils.resetBusinessSocket();
                        excuteRouteProcessForSaveGeoLocation(input);


                    } else {
                        showDialogForLocation(m.getStatus());
                    }
                }
            }
        },this);
        // RouteTask receives the location task and the model. Its own errors are handled below
        // with the same codes as the location task, and its onComplete does nothing.
        RouteTask routeTask = new RouteTask(this, null, new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress, int total) {

            }

            @Override
            public void onError(int errorCode, final String errorMessage) {
                if (errorCode == Constants.ErrorCode.USER_NOT_LOGGED_IN || errorCode ==
                        Constants.TransCodes.TC_ERROR_SERVER_DOWN) {
                    NetworkUtils.resetBusinessSocket();
                    excuteRouteProcessForSaveGeoLocation(input);


                } else if (errorCode == 542) {

                    DialogUtils.getSimpleDialog(SettingsActivity.this, R.string.app_name, errorMessage + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean confirm) {
                            if (confirm) {
                                Utils.logoutFromApplication(SettingsActivity.this);
                            }
                        }
                    }).show();


                } else if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {

                    DialogUtils.getSimpleDialog(SettingsActivity.this, R.string.str_farmer_land_details_en_title, errorMessage,"Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean confirm) {
                            if(confirm){
                                NetworkUtils.resetBusinessSocket();
                                if(Utils.isNetworkAvailable(SettingsActivity.this)){

                                    executeLatLongSaveProcess(input);
                                }
                                else{
                                    DialogUtils.getSimpleDialog(SettingsActivity.this, R.string.str_farmer_land_details_en_title, R.string.app_err_network_unavailable).show();

                                }
                            }

                        }
                    }).show();


                }
            }

            @Override
            public void onComplete (Object result){

            }
        }, locationTask, input);
        // SERIAL_EXECUTOR runs tasks one at a time in submission order, unlike the pool executor
        // used by the direct save.
        routeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
    }

    /**
     * Downloads master data on a pool thread with a progress dialog. Every outcome that does not
     * end in logout, an error dialog or a further retry or route call ends in performAction, which
     * rebuilds the screen.
     */
    private void executeMasterDatadownloadProcess() {

        DownloadMasterTask downloadMasterTask = new DownloadMasterTask(this, new RequestCallback() {
            ProgressDialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(SettingsActivity.this);
                progressDialog.setMessage("Please wait...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            public void onProgress(int progress, int total) {

            }

            @Override
            public void onError(final int errorCode, final String errorMessage) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                // 542 shows the logout prompt, and other errors show their message. Neither branch
                // calls performAction, so the screen keeps the data it was built with.
                if (errorCode == 542) {

                    DialogUtils.getSimpleDialog(SettingsActivity.this, R.string.app_name, errorMessage + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean confirm) {
                            if (confirm) {
                                Utils.logoutFromApplication(SettingsActivity.this);
                            }
                        }
                    }).show();


                } else {
                    DialogUtils.getSimpleDialog(SettingsActivity.this, R.string.str_settings_en_title, errorMessage).show();
                }

            }

            @Override
            public void onComplete(Object result) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                // A null result, or one that is not ModelMasterData, still rebuilds the screen
                // through performAction.
                if (result != null) {
                    if (result instanceof ModelMasterData) {
                        ModelMasterData masterDataModel = (ModelMasterData) result;
                        // For an incorrect response, Retry downloads again when the network is
                        // available. Declining, or having no network, rebuilds the screen with
                        // what is stored.
                        if (masterDataModel.getTransCode() == Constants.ErrorCode.INCORRECT_RESPONSE) {
                            DialogUtils.getSimpleDialog(SettingsActivity.this, R.string.str_settings_en_title, masterDataModel.getStatus(), "Retry", new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean confirm) {
                                    if (confirm) {
                                        NetworkUtils.resetBusinessSocket();
                                        if (Utils.isNetworkAvailable(SettingsActivity.this)) {
                                            executeMasterDatadownloadProcess();
                                        } else {
                                            DialogUtils.getSimpleDialog(SettingsActivity.this, R.string.str_settings_en_title, "No Network Available", new AlertDialogListener() {
                                                @Override
                                                public void onConfirmed(boolean confirm) {
                                                    performAction();
                                                }
                                            }).show();
                                        }
                                    } else
                                        performAction();
                                }
                            }).show();
                        } else if (masterDataModel.getTransCode() == 9001) {
                            // For code 9001, the server's app version is compared with the
                            // installed one, ignoring case. A null server version skips the
                            // notice.
                            String versionNumber = masterDataModel.getAppVersion();
                            if (versionNumber != null && !versionNumber.equalsIgnoreCase(Utils.getAppVersion(SettingsActivity.this))) {
                                // The dialog tells the user a new version is available, and
                                // either choice ends in performAction.
                                int appName = getResources().getIdentifier("app_name", "string", getPackageName());
                                CharSequence applicationName = getResources().getText(appName);
                                DialogUtils.getSimpleDialog(SettingsActivity.this, R.string.str_settings_en_title, "New Version of " + applicationName + " is available on server. Please take" +
                                        " updates by " +
                                        "visiting website.", new AlertDialogListener() {
                                    @Override
                                    public void onConfirmed(boolean confirm) {
                                        performAction();
                                    }
                                }).show();
                            } else
                                performAction();

                        } else if (masterDataModel.getTransCode() == Constants.ErrorCode.USER_NOT_LOGGED_IN ||
                                masterDataModel.getTransCode() == Constants.TransCodes.TC_ERROR_SERVER_DOWN) {
                                // Not logged in or server down: the business socket is reset and
                                // the download is repeated through excuteRouteProcess.
                                NetworkUtils.resetBusinessSocket();
                                excuteRouteProcess(new Void[0]);
                        } else
                            performAction();
                    } else
                        performAction();
                } else
                    performAction();

            }

        });

        // The task receives one argument, an empty Void array wrapped in an Object array.
        downloadMasterTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[]{new Void[0]});
    }

    /**
     * Rebuilds the spinners and fields from the database and preferences once a download attempt
     * is over.
     */
    private void performAction() {
        setupData();
    }

    /**
     * Sends a master data download through RouteTask on the pool executor, passing the given input
     * on to it. No progress dialog is shown, and a Retry here goes back to
     * executeMasterDatadownloadProcess, which has one.
     */
    private void excuteRouteProcess(Object input) {
        DownloadMasterTask downloadMasterTask = new DownloadMasterTask(this, new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress, int total) {

            }

            @Override
            public void onError(final int errorCode, final String errorMessage) {

                // Same handling as the direct download's onError: 542 asks to log out, and other
                // codes show their message without rebuilding the screen.
                if (errorCode == 542) {

                    DialogUtils.getSimpleDialog(SettingsActivity.this, R.string.app_name, errorMessage + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean confirm) {
                            if (confirm) {
                                Utils.logoutFromApplication(SettingsActivity.this);
                            }
                        }
                    }).show();


                } else {
                    DialogUtils.getSimpleDialog(SettingsActivity.this, R.string.str_settings_en_title, errorMessage).show();
                }
            }

            @Override
            public void onComplete(Object result) {

                // Unlike executeMasterDatadownloadProcess, a not-logged-in or server-down code is
                // not routed again here. It falls through to performAction.
                if (result != null) {
                    if (result instanceof ModelMasterData) {
                        ModelMasterData masterDataModel = (ModelMasterData) result;
                        if (masterDataModel.getTransCode() == Constants.ErrorCode.INCORRECT_RESPONSE) {
                            DialogUtils.getSimpleDialog(SettingsActivity.this, R.string.str_settings_en_title, masterDataModel.getStatus(), "Retry", new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean confirm) {
                                    if (confirm) {
                                        NetworkUtils.resetBusinessSocket();
                                        if (Utils.isNetworkAvailable(SettingsActivity.this)) {
                                            executeMasterDatadownloadProcess();
                                        } else {
                                            DialogUtils.getSimpleDialog(SettingsActivity.this, R.string.str_settings_en_title, "No Network Available", new AlertDialogListener() {
                                                @Override
                                                public void onConfirmed(boolean confirm) {
                                                    performAction();
                                                }
                                            }).show();
                                        }
                                    } else
                                        performAction();
                                }
                            }).show();

                        } else if (masterDataModel.getTransCode() == 9001) {
                            String versionNumber = masterDataModel.getAppVersion();
                            if (versionNumber != null && !versionNumber.equalsIgnoreCase(Utils.getAppVersion(SettingsActivity.this))) {
                                int appName = getResources().getIdentifier("app_name", "string", getPackageName());
                                CharSequence applicationName = getResources().getText(appName);
                                DialogUtils.getSimpleDialog(SettingsActivity.this, R.string.str_settings_en_title, "New Version of " + applicationName + " is available on server. Please take" +
                                        " updates by " +
                                        "visiting website.", new AlertDialogListener() {
                                    @Override
                                    public void onConfirmed(boolean confirm) {
                                        performAction();
                                    }
                                }).show();
                            } else
                                performAction();
                        } else
                            performAction();
                    } else
                        performAction();
                } else
                    performAction();

            }

        });

        // RouteTask gets the download task and the input. Its own errors are shown in a dialog,
        // and any exception raised while showing them is printed and ignored.
        RouteTask routeTask = new RouteTask(this, null, new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress, int total) {

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                try {
                    // A 542 shows the logout dialog; other codes show the generic error dialog.
                    if (errorCode == 542) {

                        DialogUtils.getSimpleDialog(SettingsActivity.this, R.string.app_name, errorMessage + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean confirm) {
                                if (confirm) {
                                    Utils.logoutFromApplication(SettingsActivity.this);
                                }
                            }
                        }).show();
                    } else
                        DialogUtils.getSimpleDialog(SettingsActivity.this, R.string.str_settings_en_title, errorMessage).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete(Object result) {


            }
        }, downloadMasterTask, input);
        // This route task uses the thread pool, while the geo location route uses the serial
        // executor.
        routeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Each socket is reset in its own try, so a failure in one reset does not skip the others.
     */
    private void resetConnections() {
        try {
            NetworkUtils.resetBusinessSocket();
        } catch (Exception ignored) {
        }
        try {
            NetworkUtils.resetPrimarySocket();
        } catch (Exception ignored) {
        }
        try {
            NetworkUtils.resetSecondarySocket();
        } catch (Exception ignored) {
        }
    }


    /**
     * Three outcomes. With permission and GPS on, a single fix is requested. With permission but
     * GPS off, a dialog is shown. With no permission, checkLocationPermission has already asked
     * for it, and the fix is requested in onRequestPermissionsResult.
     */
    private void captureLatLon() {

        // A true result needs both a granted location permission and an enabled GPS provider.
        if (checkLocationPermission()) {

            SingleShotLocationProvider singleShotLocationProvider = new SingleShotLocationProvider();
            // The callback stores the fix and updates the displayed coordinates through
            // updateLocationData.
            singleShotLocationProvider.requestSingleUpdate(SettingsActivity.this, location -> {

                Log.d("Location", "my location is " + location.longitude + location.latitude);

                updateLocationData(location);
            });
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // This runs only when a permission is granted but GPS is off. Choosing "No" closes
            // the whole screen.
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                            // Opens the system location settings. The screen is not refreshed on
                            // return, so the user taps capture again.
                            SettingsActivity.this.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 2);
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                            dialog.cancel();
                            SettingsActivity.this.finish();
                        }
                    });
            final AlertDialog alert = builder.create();
            alert.show();

        }
    }

    /**
     * Returns true only when fine or coarse location is granted and the GPS provider is enabled.
     * When neither permission is granted, it asks for both under MY_PERMISSIONS_REQUEST_LOCATION
     * and returns false.
     */
    public boolean checkLocationPermission() {
        int permissionState = ContextCompat.checkSelfPermission(SettingsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionStateCoarse = ContextCompat.checkSelfPermission(SettingsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);

        // Either permission is enough to pass this check. Coarse-only access still needs the GPS
        // provider enabled to return true.
        if (permissionState != PackageManager.PERMISSION_GRANTED && permissionStateCoarse != PackageManager.PERMISSION_GRANTED) {   //If neither permission is granted

            // Both branches make the same request for fine and coarse location.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION))
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
                // Otherwise, ask for permission
            else
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            return false;

        } else  //If a permission is granted, GPS must also be enabled
            return ((LocationManager) this.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Completes a capture that started without permission, once the user has answered the request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Permission granted: request a location fix
                    SingleShotLocationProvider singleShotLocationProvider = new SingleShotLocationProvider();
                    // Only the first result is checked, which belongs to fine location, the first
                    // permission requested. If only coarse location is granted, no fix is
                    // requested here. The GPS provider is not checked on this path.
                    singleShotLocationProvider.requestSingleUpdate(SettingsActivity.this, location -> {
                            Log.d("Location", "my location is " + location.longitude + location.latitude);
                        updateLocationData(location);
                    });
                }
                break;

            }
        }
    }

    /**
     * Keeps the new fix for the submit button and shows it. The fix is not written to preferences
     * here.
     */
    private void updateLocationData(SingleShotLocationProvider.GPSCoordinates location) {
        mLocation = location;
        // Latitude comes first, then two spaces, then longitude, the same layout onCreate uses for
        // the stored values.
        tvLatLong.setText(mLocation.latitude+"  "+mLocation.longitude);
    }


}

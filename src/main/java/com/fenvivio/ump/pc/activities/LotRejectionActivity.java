/*
 * Drives a screen for recording a rejected lot: the farmer's ID type and number, commodity,
 * variety, bag type, rejected bags and quantity, a remark and per-commodity assaying parameters.
 * onCreate reads the mode and any existing entry from the intent, initUI finds the views,
 * setupData fills them from a newly generated lot ID or from the entry, and handleViews locks them
 * in view mode. mMode, entryItem and ishashed are shared by many methods and decide whether the ID
 * field holds typed text or a stored value. Save validates and writes the entry locally; Submit
 * also sends it to the server, retrying through a route task on some errors.
 */
package com.fenvivio.ump.pc.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.algorithm.LotShortCodeGerenater;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.exceptions.LotLimitException;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.listeners.sms.OnSMSReceiveListener;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelCommodity;
import com.fenvivio.ump.pc.models.ModelCommodityParamRule;
import com.fenvivio.ump.pc.models.ModelLotRejectionDetails;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.tasks.SendRejectedLotData;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.DecimalFilter;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.widgets.AsteriskPasswordTransformationMethod;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Registered with the application class as its SMS receive listener in initUI, so onMessageReceive
 * can refresh the screen from the stored lot status; onDestroy removes that registration together
 * with the language broadcast receiver.
 */
public class LotRejectionActivity extends AppCompatActivity implements OnSMSReceiveListener {

    private TextView titleBarText;
    private ImageButton titleBarBtnBack;

    private TextView txtLotID, txtIdType, txtIdNo, txtComm, txtbagType, txtNoOfBgs, txtTotalQty, txtRemark;
    private TextView txtFarmerId, txtVariety, txtFarmerName;
    private EditText edtLotId, edtNoOfBags, edtTotalQty, edtFarmerName, edtFarmerId;
    private AutoCompleteTextView edtIdNo;
    private Button btnSave, btnSubmit;
    private Spinner spnBagType, spnCommodity, spnDocType, spnVariety;
    private EditText edtRemark;
    /**
     * Visibility of rowVariety decides whether isValid demands a variety; setupData shows it only
     * when the database flag for the commodity and season is "Y". rowForSeasonId is shown only for
     * an entry that carries a season ID.
     */
    private TableRow rowForSeasonId, rowVariety;
    /**
     * lotId and farmerName first receive print label text from setLanguageForPrint; displayFarmer
     * later overwrites farmerName with the looked-up farmer's name.
     */
    private String lotId;
    private String farmerName;
    /**
     * Filled by isRequiredtoCheckCapAndFloor with "name - limit" texts for parameters below their
     * minimum (floorList) or above their maximum (capList), then read by
     * GenerateMessageForCapAndFloor; both lists are re-created on every check.
     */
    private ArrayList<String> floorList;
    private ArrayList<String> capList;

    /**
     * The int fields hold string resource IDs and the String field holds resolved text, all set by
     * setupDataLanguageSpecific for the current language and shown by isValid when a check fails.
     */
    private String str_farmer_registration_mar_lbl_err_aadhar_length;
    private int erridType;
    private int erridNumber;
    private int errCommodity;
    private int erridnoofbags;
    private int errZeroNoOfBags;
    private int errtotalQty;
    private int errZeroQty;
    private int erridBagType;


    private EditText edtSeasonId;
    /**
     * Print labels filled by setLanguageForPrint from English or Marathi resources.
     */
    private String header, farmerIDType, farmerIDNumber, quantity, commodity, createdDate;
    private AppPreferences preferences;
    /**
     * Resolved texts of the save and submit confirmation messages, chosen per language by
     * setupDataLanguageSpecific.
     */
    private String str_lot_collection_mar_success_msg;

    private String str_lot_collection_en_submit_success_msg;

    /**
     * Starts true and is cleared when an existing entry is loaded from the intent and after each
     * save.
     */
    private boolean isRequiredToCheckBillNo = true;
    /**
     * One of "mode_new", "mode_edit" or "mode_view", compared ignoring case; handleIntent sets it
     * and freezeViews moves it to view mode once the server has answered for the lot.
     */
    private String mMode = "mode_new";
    /**
     * The last date/time prompt built by getConfirmationDialog; onResume dismisses it before
     * checking the setting again, so returning from system settings does not leave the old prompt
     * open behind a new one.
     */
    private AlertDialog alertDialog = null;
    /**
     * Second element of the pair from generateLotID; performSave stores it in preferences only
     * after a save in new mode.
     */
    private String lastShortCode = null;
    /**
     * Null in new mode until the first performSave builds it; in edit and view mode it is the
     * object deserialized from the intent. Its stored ID number and farmer data are used whenever
     * ishashed is true.
     */
    private ModelLotRejectionDetails entryItem;

    private ImageButton imgFetchID;

    /* Assaying Params UI */
    private LinearLayout layoutAssayParams;
    /**
     * Label views of the assaying parameters, indexed by position in the commodity's parameter
     * list; a slot stays null when that parameter's name is blank.
     */
    private TextView[] lotAssayParamNames;
    private String StringID;
    private String HashID;
    private String MaskID;
    /**
     * Input view for each parameter, an EditText or a Spinner depending on the rule from
     * Utils.getCommodityUIType; same indexes and length as lotAssayParamNames, both rebuilt by
     * prepareCommodityParamUI.
     */
    private View[] lotAssayParamValsNew;
    /**
     * Read through getAssayingParamKeys and copied onto the entry in performSave alongside the
     * values string.
     */
    private String lotAssayingParamKeys;
    /**
     * True while the ID field shows a placeholder for a number whose hash already sits in
     * entryItem; performSave and displayFarmer then use entryItem.getIdNumber() instead of hashing
     * the field text. Focusing the field while it is set empties the field and sets it back to
     * false.
     */
    private boolean ishashed = false;
    /**
     * Farmer ID found by the last successful displayFarmer lookup or copied from entryItem in view
     * mode; performSave writes it to the entry last, over the value taken from the farmer ID
     * field.
     */
    private String farmerID;
    private String etdIdNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_lot_rejection);
        Utils.parseBundle(this, getIntent());
        preferences = new AppPreferences(this);
        // handleIntent must run before initUI, because setupData and handleViews branch on mMode
        // and read entryItem.
        entryItem = handleIntent(getIntent());
        // The action bar is set up before initUI because setupDataLanguageSpecific writes to
        // titleBarText, which only exists once the custom title view is inflated there.
        setupActionBar();
        initUI(entryItem);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes the result on; the date settings screen opened with request code 7878 is
        // followed up by the automatic time check in onResume instead.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initUI; LocalBroadcastManager would otherwise keep
        // holding the receiver and, through it, this finished activity.
        LocalBroadcastManager.getInstance(LotRejectionActivity.this).unregisterReceiver(mMessageReceiver);
        // Clears the application's listener only if it still points here, so a newer instance that
        // has already registered itself keeps receiving.
        if (UMPPCPaddyProApp.getOnSMSReceiveListener() == this)
            UMPPCPaddyProApp.setOnSMSReceiveListener(null);
        super.onDestroy();
    }

    private void setupActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_lot_rejection);
        setSupportActionBar(toolbar);
        getSupportActionBar().setCustomView(R.layout.layout_create_gate_entry_title_bar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        titleBarText = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.layout_create_gate_entry_title_bar_txt_title);

        titleBarBtnBack = (ImageButton) getSupportActionBar().getCustomView().findViewById(R.id.layout_create_gate_entry_title_bar_btn_back);
        titleBarBtnBack.setOnClickListener(onCancelClickListener);
        // Fixed English title; setupDataLanguageSpecific replaces it with a resource string when
        // the language preference is -1, English or Marathi.
        titleBarText.setText("Lot Rejection");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_theme_color)));
    }

    private void initUI(ModelLotRejectionDetails entryItem) {
        // Registers for SMS callbacks and for local "action_settings" broadcasts that carry a
        // language; both are undone in onDestroy.
        UMPPCPaddyProApp.setOnSMSReceiveListener(this);
        LocalBroadcastManager.getInstance(LotRejectionActivity.this).registerReceiver(mMessageReceiver,
                new IntentFilter("action_settings"));
        txtLotID = (TextView) findViewById(R.id.layout_lot_rejection_lbl_lot_id);
        txtIdType = (TextView) findViewById(R.id.layout_lot_rejection_lbl_id_type);
        txtIdNo = (TextView) findViewById(R.id.layout_lot_rejection_lbl_id_number);
        txtComm = (TextView) findViewById(R.id.layout_lot_rejection_lbl_id_comm);
        txtbagType = (TextView) findViewById(R.id.layout_lot_rejection_lbl_bag_type);
        txtNoOfBgs = (TextView) findViewById(R.id.layout_lot_rejection_lbl_no_of_bags);
        txtTotalQty = (TextView) findViewById(R.id.layout_lot_rejection_lbl_total_qty);
        edtRemark = (EditText) findViewById(R.id.layout_lot_rejection_edt_rejection_remark);
        rowVariety = (TableRow) findViewById(R.id.layout_farmer_additional_info_land_det_row_vareiety) ;


        txtFarmerId = (TextView) findViewById(R.id.layout_create_gate_entry_lbl_farmerId);
        txtFarmerName = (TextView) findViewById(R.id.layout_lot_rejection_lbl_farmerName);
        txtRemark = (TextView) findViewById(R.id.layout_lot_rejection_txt_rejection_remark);
        txtVariety = (TextView) findViewById(R.id.layout_farmer_additional_info_land_det_req_lbl_variety);
        btnSave = (Button) findViewById(R.id.layout_lot_rejection_btn_save);
        btnSubmit = (Button) findViewById(R.id.layout_lot_rejection_btn_submit);
        edtLotId = (EditText) findViewById(R.id.layout_lot_rejection_edt_lot_id);
        edtIdNo = (AutoCompleteTextView) findViewById(R.id.layout_lot_rejection_edt_id_no);
        edtNoOfBags = (EditText) findViewById(R.id.layout_lot_rejection_edt_no_of_bags);
        edtTotalQty = (EditText) findViewById(R.id.layout_lot_rejection_edt_total_qty);
        edtFarmerName = (EditText) findViewById(R.id.layout_lot_rejection_edt_farmerName);
        edtFarmerId = (EditText) findViewById(R.id.layout_create_gate_entry_edt_farmerId);
        spnBagType = (Spinner) findViewById(R.id.layout_lot_rejection_spn_bag_type);
        spnCommodity = (Spinner) findViewById(R.id.layout_lot_rejection_spn_comm);

        edtSeasonId = (EditText) findViewById(R.id.layout_lot_rejection__edt_season_id);

        spnVariety = (Spinner) findViewById(R.id.layout_farmer_additional_info_land_det_req_spn_variety);


        rowForSeasonId = (TableRow) findViewById(R.id.layout_lot_rejection_row_season_id);

        layoutAssayParams = (LinearLayout) findViewById(R.id.layout_assaying_params_parent);
        spnDocType = (Spinner) findViewById(R.id.spn_doc_type);
        // Label texts and error message IDs are set for the stored language before the fields are
        // marked mandatory and before any validation can run.
        setupDataLanguageSpecific(preferences.getLanguage());
        Utils.setFieldMandatory(txtLotID);
        Utils.setFieldMandatory(txtIdType);
        Utils.setFieldMandatory(txtIdNo);

        Utils.setFieldMandatory(txtFarmerId);
        Utils.setFieldMandatory(txtComm);

        Utils.setFieldMandatory(txtFarmerName);
        Utils.setFieldMandatory(txtbagType);
        Utils.setFieldMandatory(txtNoOfBgs);
        Utils.setFieldMandatory(txtTotalQty);
        Utils.setFieldMandatory(txtVariety);
        Utils.setFieldMandatory(txtRemark);

        setLanguageForPrint(preferences.getLanguage(), this);
        btnSave.setOnClickListener(onSaveClickListener);
        btnSubmit.setOnClickListener(onSendClickListener);
        // The spinner shows ID type names with "-Select-" at position 0; isValid treats position 0
        // as no choice, and position 1 is the type that onDocTYpeClickListener gives a 12-digit
        // numeric field and isValid a 12-character length check.
        ArrayList<String> list = DatabaseUtils
                .getDropDownNameOfFarmerRegistration(LotRejectionActivity.this);
        list.add(0, "-Select-");
        spnDocType.setAdapter(new ArrayAdapter<>(this, R.layout.layout_settings_spinner_item,
                R.id.layout_settings_lbl_spinner_item, list));
        spnDocType.setOnItemSelectedListener(onDocTYpeClickListener);


        final DecimalFilter decimalFilter = new DecimalFilter();
        decimalFilter.setDigits(3);

        final DecimalFilter decimalFilterForNumbers = new DecimalFilter();
        decimalFilterForNumbers.setDigits(4);

        // Quantity passes through a DecimalFilter set to 3 digits and is capped at 10 characters
        // in all.
        edtTotalQty.setFilters(new InputFilter[]{decimalFilter, new InputFilter.LengthFilter(10)});
        // Suggestions appear after the first character typed.
        edtIdNo.setThreshold(1);
        edtIdNo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a suggestion looks the farmer up without the error dialog that the
                // fetch button shows when nothing is found.
                displayFarmer(false);
                edtIdNo.dismissDropDown();
            }
        });
        edtIdNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // A stored, masked ID is being edited: one last lookup runs with the stored
                    // hash, then ishashed is cleared and resetIDNumber empties the ID, farmer name
                    // and farmer ID and unmasks the field, so the user types a fresh number that
                    // will be hashed on save. This also happens in new mode after a save, since
                    // performSave sets ishashed.
                    if (ishashed) {
                        edtIdNo.setTransformationMethod(new AsteriskPasswordTransformationMethod());
                        edtIdNo.setSelection(edtIdNo.getText().length());
                        displayFarmer(false);
                        ishashed = false;
                        resetIDNumber();
                    } else {
                        // Plain text while typing a new number, with a lookup of the current text.
                        edtIdNo.setTransformationMethod(null);
                        displayFarmer(false);
                    }

                } else if (!hasFocus) {
                    // Leaving the field looks the farmer up from what was typed, closes the
                    // suggestions and masks the number.
                    displayFarmer(false);
                    edtIdNo.dismissDropDown();
                    setIDNumberInputType();
                }
            }
        });

        edtIdNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                // The Next key masks the number and runs the lookup; returning true consumes the
                // action, so the keyboard's default move to the next field does not happen.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {

                    edtIdNo.setTransformationMethod(new AsteriskPasswordTransformationMethod());
                    edtIdNo.setSelection(edtIdNo.getText().length());
                    displayFarmer(false);
                    handled = true;
                }
                return handled;
            }
        });

        imgFetchID = (ImageButton) findViewById(R.id.layout_create_gate_entry_img_fetch_id);
        imgFetchID.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Without an ID type the lookup has no type name to turn into a code, so the user
                // is asked to pick one first; displayFarmer(true) shows an error dialog when no
                // farmer matches.
                if (spnDocType.getSelectedItemPosition() == 0) {
                    DialogUtils.getSimpleDialog(LotRejectionActivity.this, "", "Please select ID Type").show();
                } else {
                    displayFarmer(true);
                }
            }
        });


        // setupData runs before handleViews because handleViews, in view mode, replaces the ID
        // text that setupData wrote and reads entryItem's status.
        setupData(entryItem);
        handleViews();
    }

    private void handleViews() {
        // Commodity is re-enabled first, so each call starts from an editable commodity and only
        // view mode turns it off again.
        spnCommodity.setEnabled(true);
        if (mMode.equalsIgnoreCase("mode_view")) {
            edtLotId.setEnabled(false);
            edtIdNo.setEnabled(false);
            spnCommodity.setEnabled(false);
            spnBagType.setEnabled(false);
            spnVariety.setEnabled(false);
            imgFetchID.setVisibility(View.GONE);
            edtNoOfBags.setEnabled(false);
            edtTotalQty.setEnabled(false);
            edtRemark.setEnabled(false);


            btnSave.setVisibility(View.INVISIBLE);

            // In view mode Submit stays available only for an entry whose status is "ASSAYING
            // PENDING" ignoring case, while Save is hidden.
            if (entryItem.getStatus().equalsIgnoreCase("ASSAYING PENDING")) {
                btnSubmit.setVisibility(View.VISIBLE);
            } else {
                btnSubmit.setVisibility(View.INVISIBLE);
            }

            spnDocType.setEnabled(false);
            // In view mode an "AD" entry shows the masked placeholder from Utils, while every
            // other type shows the stored ID number as it is.
            if (entryItem.getIdType().equalsIgnoreCase("AD")) {
                edtIdNo.setText(Utils.getMaskedAadharNumber());
            } else if (entryItem.getIdType().equalsIgnoreCase("ID")) {
                edtIdNo.setText(entryItem.getIdNumber());
            } else {
                edtIdNo.setText(entryItem.getIdNumber());
            }
        } else if (mMode.equalsIgnoreCase("mode_edit")) {
            btnSave.setVisibility(View.VISIBLE);
            btnSubmit.setVisibility(View.VISIBLE);
        }

        // For new and edit modes the ID field gets a 20-character upper-case filter here;
        // onDocTYpeClickListener replaces it with 12 or 18 characters when a type is selected.
        if (mMode.equalsIgnoreCase("mode_new")
                || mMode.equalsIgnoreCase("mode_edit")) {
            edtIdNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), new InputFilter.AllCaps()});
        }
    }


    private void setupData(ModelLotRejectionDetails entryItem) {
        if (mMode.equalsIgnoreCase("mode_new")) { // add new entry item
            try {
                // set the new lot ID
                String[] arrLotIdAndShortCode = generateLotID();
                edtLotId.setText(arrLotIdAndShortCode[0]);
                lastShortCode = arrLotIdAndShortCode[1];
                // set the commodity
                String[] commodities = getCommodities();
                spnCommodity.setAdapter(new ArrayAdapter<String>(this, R.layout.layout_settings_spinner_item,
                        R.id.layout_settings_lbl_spinner_item, commodities));
                // The commodity listener is detached while the preferred commodity is selected and
                // attached again afterwards; when it runs it rebuilds the bag types, varieties and
                // assaying parameter rows.
                spnCommodity.setOnItemSelectedListener(null);
                spnCommodity.setSelection(
                        Utils.getIndex(preferences.getCommodity(), commodities));
                spnCommodity.setOnItemSelectedListener(onCommodityChangeListener);
                try {
                    // set bag type
                    String[] bagTypes = getBagtypes();
                    spnBagType.setAdapter(new ArrayAdapter<String>(this, R.layout.layout_settings_spinner_item,
                            R.id.layout_settings_lbl_spinner_item, bagTypes));
                    spnBagType.setSelection(
                            Utils.getIndex(preferences.getBagType(), bagTypes));
                } catch (Exception e) {
                }
            } catch (LotLimitException e) {
                // The dialog's confirm callback closes the activity, so no new entry is started
                // without a lot ID.
                DialogUtils.getSimpleDialog(LotRejectionActivity.this, R.string.str_lot_rejection_en_title, e.getMessage(),
                        new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean isZero) {
                                finish();
                            }
                        }).show();
            }
        } else { // edit/view current entry item
            // set the lot id
            edtLotId.setText(entryItem.getLotID());

            // set the id type

            String idType = entryItem.getIdType();

            // The ID type of an existing entry is locked whatever its value.
            if (idType.equalsIgnoreCase("AD")) {
                spnDocType.setEnabled(false);

            } else {
                spnDocType.setEnabled(false);
            }


            // The stored code is located in the code list, and the spinner, which shows names, is
            // set to the same position; this relies on both DatabaseUtils lists having the same
            // order and "-Select-" prepended at 0.
            ArrayList<String> list = DatabaseUtils
                    .getDropDownCodeOfFarmerRegistration(LotRejectionActivity.this);
            list.add(0, "-Select-");
            spnDocType.setSelection(Utils.getIndex(idType, list));
            // The field gets a masked placeholder instead of the real number, which exists only as
            // entryItem's ID number; ishashed is set below so saves and lookups use that stored
            // value.
            edtIdNo.setTransformationMethod(new AsteriskPasswordTransformationMethod());
            edtIdNo.setText(Utils.getMaskedAadharNumber());

            // set no of bags
            try {
                // When no rejected-bag count is stored (0), the lot's bag count fills the field;
                // for example getRejectedBags() 0 and getNo_Bag() 25 shows 25, while 3 rejected
                // shows 3.
                if (entryItem.getRejectedBags() == 0) {
                    edtNoOfBags.setText(entryItem.getNo_Bag() + "");
                } else {
                    edtNoOfBags.setText(entryItem.getRejectedBags() + "");
                }

            } catch (Exception e) {
            }

            // set the commodity
            String[] commodities = getCommodities();
            spnCommodity.setAdapter(new ArrayAdapter<String>(this, R.layout.layout_settings_spinner_item,
                    R.id.layout_settings_lbl_spinner_item, commodities));
            // As in new mode, the listener is off during this selection; its later run builds the
            // variety adapter in which the entry's variety is matched again.
            spnCommodity.setOnItemSelectedListener(null);
            spnCommodity.setSelection(
                    Utils.getIndex(entryItem.getCommodity(), commodities));
            spnCommodity.setOnItemSelectedListener(onCommodityChangeListener);
            // Looks up the entry's variety name by code and selects its position in the commodity
            // group's variety list with "-Select-" at 0; the commodity listener repeats this after
            // it builds the variety adapter.
            if (entryItem != null && !TextUtils.isEmpty(entryItem.getVariety())) {

                ArrayList<String> varities = DatabaseUtils.getCommodityGroupVarietyList(LotRejectionActivity.this
                        , DatabaseUtils.getCommodityGroupCodeFromCommodityCode(LotRejectionActivity.this, spnCommodity.getSelectedItem().toString()));

                varities.add(0, "-Select-");
                spnVariety.setSelection(Utils.getIndex(DatabaseUtils.getVarietyNameFromCode(LotRejectionActivity.this, entryItem.getVariety()), varities));
            }
            // set the bag type
            try {
                String[] bagTypes = getBagtypes();
                spnBagType.setAdapter(new ArrayAdapter<String>(this, R.layout.layout_settings_spinner_item,
                        R.id.layout_settings_lbl_spinner_item, bagTypes));
                spnBagType.setSelection(
                        Utils.getIndex(entryItem.getBagType(), bagTypes));
            } catch (Exception e) {
            }

            // set the total qty

            try {
                // The rejected quantity is stored as text and shown unchanged.
                edtTotalQty.setText(entryItem.getRejectedQty());
            } catch (Exception e) {
                edtTotalQty.setText(entryItem.getRejectedQty());
            }

            // set the remark
            try {
                edtRemark.setText(entryItem.getRemark());
            } catch (Exception e) {
                edtRemark.setText(entryItem.getRemark());
            }

            // set the farmer name
            ishashed = true;
            // ishashed is already true here, so displayFarmer uses entryItem's stored number
            // instead of hashing the placeholder; in edit mode it queries the database, in view
            // mode it copies the name and farmer ID from the entry. If the lookup throws, both
            // farmer fields are emptied.
            try {

                displayFarmer(false);
            } catch (Exception e) {
                edtFarmerName.setText("");
                edtFarmerId.setText("");
            }

            ishashed = true;

            // Season and variety rows apply only to an entry with a season ID; the variety row,
            // and with it the variety check in isValid, appears only when the database flag for
            // the selected commodity and that season is "Y".
            if (!TextUtils.isEmpty(entryItem.getSeasonId())) {
                rowForSeasonId.setVisibility(View.VISIBLE);
                edtSeasonId.setText(entryItem.getSeasonId());
                String isVarietyReq = DatabaseUtils.getIsVarietyReq(LotRejectionActivity.this, spnCommodity.getSelectedItem().toString(), entryItem.getSeasonId());
                if (isVarietyReq.equalsIgnoreCase("Y")) {
                    rowVariety.setVisibility(View.VISIBLE);
                } else {
                    rowVariety.setVisibility(View.GONE);
                }

            }
        }
    }

    private String getAssayingParamKeys() {
        return lotAssayingParamKeys;
    }

    private ModelLotRejectionDetails handleIntent(Intent intent) {
        // Returns null for new mode. A missing or empty "mode" extra, or "mode_new" in any case,
        // gives new mode; "mode_edit" or "mode_view" deserializes the entry stored under "obj" and
        // clears isRequiredToCheckBillNo. Any other string stays in mMode with no entry.
        ModelLotRejectionDetails ret = null;
        // Any exception, such as an intent with no extras, is swallowed; mMode then keeps the
        // value it had reached, which is "mode_new" when the extras are missing.
        try {
            Bundle b = intent.getExtras();
            mMode = b.getString("mode", null);
            if (TextUtils.isEmpty(mMode) || mMode.equalsIgnoreCase("mode_new")) {
                mMode = "mode_new";
            } else if (mMode.equalsIgnoreCase("mode_edit")
                    || mMode.equalsIgnoreCase("mode_view")) {
                ret = (ModelLotRejectionDetails) b
                        .getSerializable("obj");
                isRequiredToCheckBillNo = false;
            }
        } catch (Exception e) {
        }
        return ret;
    }

    private ModelLotRejectionDetails performSave() {
        String farmerId = "";
        String lotId = edtLotId.getText().toString();
        // Position 0 maps to "AD"; any other position is turned from the displayed name into its
        // type code by DatabaseUtils. isValid rejects position 0 before either button reaches
        // here.
        int idPos = spnDocType.getSelectedItemPosition();
        String idType = " ";
        if (idPos == 0) {
            idType = "AD";
        } else if (idPos >= 1) {
            idType = DatabaseUtils.getIdtypefromIdname(LotRejectionActivity.this, spnDocType.getSelectedItem().toString());
        }
        String idNumber = "";
        idNumber = !TextUtils.isEmpty(edtIdNo.getText().toString()) ? edtIdNo.getText().toString() : "";

        // Typed text is hashed once and ishashed set, so a second save reuses the hash already
        // held by entryItem rather than hashing the masked text again. For an existing entry whose
        // ID was never re-entered, the stored value is kept as is.
        if (!ishashed) {
            idNumber = Utils.getHashedText(this, idNumber);
            ishashed = true;
        } else {
            if (entryItem != null) {
                idNumber = entryItem.getIdNumber();
            }
        }

        double qty = 0.0;
        // Text that is not a number leaves qty at 0.0. qty is used only in edit mode, where it is
        // stored as String.valueOf(qty), so "12" becomes "12.0" and "12.5" stays "12.5"; new mode
        // stores the field text unchanged.
        try { //converting string to double
            qty = Double.parseDouble(edtTotalQty.getText().toString());
        } catch (NumberFormatException e){
        }
        String comm = spnCommodity.getSelectedItem().toString();
        String bagtype = spnBagType.getSelectedItem().toString();
        Date d = new Date(System.currentTimeMillis());
        String receivedDateTimeString = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(d);
        // New mode builds a fresh entry with status "SAVED" and the current date as created and
        // modified date, marked as holding a hashed ID number.
        if (mMode.equalsIgnoreCase("mode_new")) { // a new entry

            int no_bags = 0;
            // A bag count that does not parse as an int stays 0.
            try { //converting string to int
                no_bags = Integer.parseInt(edtNoOfBags.getText().toString());
            }
            catch(Exception e){
            }

            entryItem = new ModelLotRejectionDetails(lotId,
                    idType, idNumber, TextUtils.isEmpty(edtFarmerName.getText()) ? "" : edtFarmerName.getText().toString(), comm, bagtype, no_bags,
                    edtTotalQty.getText().toString(), edtRemark.getText().toString(), Utils.getDate(), "SAVED");
            entryItem.setModifieddate(Utils.getDate());
            entryItem.setCreatedDate(Utils.getDate());
            entryItem.setIsHashed(true);
            entryItem.setAssayParamKeys(getAssayingParamKeys());
            entryItem.setAssayParamValues(getAssayingParamValues());
            entryItem.setVariety(DatabaseUtils.getVarietyCodeFromName(LotRejectionActivity.this
                    , spnVariety.getSelectedItem().toString()));


            entryItem.setFarmerId(!TextUtils.isEmpty(edtFarmerId.getText()) ? edtFarmerId.getText().toString() : farmerId);
        } else if (mMode.equalsIgnoreCase("mode_edit")) { // an old entry


            int no_bags = 0;
            try { //converting string to int
                no_bags = Integer.parseInt(edtNoOfBags.getText().toString());
            }
            catch(Exception e){
            }
            // Edit mode updates the loaded entry in place; its lot ID, status and created date are
            // left as loaded.
            entryItem.setCommodity(comm);
            entryItem.setIdNumber(idNumber);
            entryItem.setIdType(idType);
            entryItem.setBagType(bagtype);
            entryItem.setRejectedBags(no_bags);
            entryItem.setRejectedQty(String.valueOf(qty));
            entryItem.setModifieddate(Utils.getDate());
            entryItem.setAssayParamKeys(getAssayingParamKeys());
            entryItem.setAssayParamValues(getAssayingParamValues());
            entryItem.setVariety(DatabaseUtils.getVarietyCodeFromName(LotRejectionActivity.this
                    , spnVariety.getSelectedItem().toString()));
            entryItem.setFarmerName(TextUtils.isEmpty(edtFarmerName.getText()) ? "" : edtFarmerName.getText().toString());
            entryItem.setFarmerId(!TextUtils.isEmpty(edtFarmerId.getText()) ? edtFarmerId.getText().toString() : farmerId);
            entryItem.setRemark(edtRemark.getText().toString());
        }
        // The farmer ID from the last displayFarmer lookup overrides the value set in either
        // branch above.
        entryItem.setFarmerId(farmerID);
        // Database errors are swallowed, so the caller's success dialog and any server send go
        // ahead with the in-memory entry.
        try {
            DatabaseUtils.insertOrUpdateLotRejectionDetails(LotRejectionActivity.this, entryItem);
        } catch (Exception e) {
        }
        // The short code is recorded through setLastLotShortCode only for new entries.
        if (mMode.equalsIgnoreCase("mode_new")) {
            preferences.setLastLotShortCode(lastShortCode);
        }

        return entryItem;
    }

    private String[] generateLotID() throws LotLimitException {
        // Delegates to LotShortCodeGerenater; the result pairs a lot ID with its short code.
        return LotShortCodeGerenater.generateLotID(LotRejectionActivity.this);
    }

    View.OnClickListener onCancelClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Reports RESULT_OK to the caller whether or not anything was saved.
            setResult(RESULT_OK);
            finish();
        }
    };

    View.OnClickListener onSaveClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Save runs only after every field check passes. When assaying values fall outside
            // their caps or floors the user must confirm the listed values, and No leaves nothing
            // saved. The screen stays open after the success dialog, so the entry can be saved or
            // submitted again.
            if (isValid()) {
                if (isRequiredtoCheckCapAndFloor()) {
                    String message = GenerateMessageForCapAndFloor();
                    DialogUtils.getConfirmationDialog(LotRejectionActivity.this, R.string.str_create_gate_entry_en_lot_rejection_title, message,
                            "Yes", "No", new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean isConfirmed) {
                                    if (isConfirmed) {
                                        performSave();
                                        isRequiredToCheckBillNo = false;
                                        DialogUtils.getSimpleDialog(LotRejectionActivity.this, R.string.str_lot_rejection_en_title, str_lot_collection_mar_success_msg).show();
                                    }
                                }
                            }).show();
                } else {
                    performSave();
                    isRequiredToCheckBillNo = false;
                    DialogUtils.getSimpleDialog(LotRejectionActivity.this, R.string.str_lot_rejection_en_title, str_lot_collection_mar_success_msg).show();
                }
            }
        }
    };


    View.OnClickListener onSendClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Submit saves locally first, so the entry is stored even without a network; unlike
            // Save it does not ask about out-of-range assaying values before sending.
            if (isValid()) {
                ModelLotRejectionDetails savedEntry = performSave();
                if (Utils.isNetworkAvailable(LotRejectionActivity.this)) {
                    executeSendProcess(savedEntry);
                } else {
                    DialogUtils
                            .getSimpleDialog(LotRejectionActivity.this, R.string.str_lot_rejection_en_title,
                                    R.string.app_err_network_unavailable)
                            .show();
                }

            }
        }
    };

    View.OnClickListener onQuckFarmerRegClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };

    AdapterView.OnItemSelectedListener onCommodityChangeListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the "--Select--" commodity; the bag type spinner then offers only its
            // own placeholder.
            if (position != 0) {
                // load the bag types of the selected commodity
                String[] bagTypes = getBagtypes();
                spnBagType.setAdapter(new ArrayAdapter<String>(LotRejectionActivity.this, R.layout.layout_settings_spinner_item,
                        R.id.layout_settings_lbl_spinner_item, bagTypes));
                // Tries the loaded entry's bag type first; while entryItem is null, as in new mode
                // before the first save, the call throws and the preferred bag type from settings
                // is used instead.
                try {
                    spnBagType.setSelection(Utils.getIndex(entryItem.getBagType(), bagTypes));
                } catch (Exception e) {
                    try {
                        spnBagType.setSelection(Utils.getIndex(preferences.getBagType(), bagTypes));
                    } catch (Exception e1) {
                    }
                }
            } else {
                ArrayList<String> list = new ArrayList<>();
                list.add("--Select--");
                spnBagType.setAdapter(new ArrayAdapter<String>(LotRejectionActivity.this, R.layout.layout_settings_spinner_item,
                        R.id.layout_settings_lbl_spinner_item, list));
                spnBagType.setSelection(0);
            }

            // load the varieties of the selected commodity group
            ArrayList<String> varities = DatabaseUtils.getCommodityGroupVarietyList(LotRejectionActivity.this
                    , DatabaseUtils.getCommodityGroupCodeFromCommodityCode(LotRejectionActivity.this, spnCommodity.getSelectedItem().toString()));
            // Varieties come from the commodity's group, with "-Select-" put first so that
            // position 0 fails the variety check in isValid.
            varities.add(0, "-Select-");
            spnVariety.setAdapter(new ArrayAdapter<String>(LotRejectionActivity.this, R.layout.layout_settings_spinner_item,
                    R.id.layout_settings_lbl_spinner_item, varities));
            // An entry with a variety gets it selected; an entry without one gets a two-item list
            // with "OTHER" selected, so the variety check passes. While entryItem is null neither
            // branch runs and the placeholder stays selected.
            if (entryItem != null && !TextUtils.isEmpty(entryItem.getVariety())) {
                ArrayList<String> varietyList = DatabaseUtils.getCommodityGroupVarietyList(LotRejectionActivity.this
                        , DatabaseUtils.getCommodityGroupCodeFromCommodityCode(LotRejectionActivity.this, spnCommodity.getSelectedItem().toString()));
                varietyList.add(0, "-Select-");
                spnVariety.setSelection(Utils.getIndex(DatabaseUtils.getVarietyNameFromCode(LotRejectionActivity.this, entryItem.getVariety()), varietyList));
            } else if (entryItem != null && TextUtils.isEmpty(entryItem.getVariety())) {
                ArrayList<String> list = new ArrayList<>();
                list.add(0, "-Select-");
                list.add(1, "OTHER");
                spnVariety.setAdapter(new ArrayAdapter<String>(LotRejectionActivity.this, R.layout.layout_settings_spinner_item,
                        R.id.layout_settings_lbl_spinner_item, list));
                spnVariety.setSelection(1);
            }
            if (!mMode.equalsIgnoreCase("mode_view") && entryItem != null
                    && !TextUtils.isEmpty(entryItem.getStatus())) {
                entryItem.getStatus().equalsIgnoreCase("QUANTITY EXCEEDS");
            }
            // The assaying rows are rebuilt on every commodity change, including the placeholder,
            // replacing the label and input arrays the checks read.
            prepareCommodityParamUI();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };


    @Override
    public void onMessageReceive(int status) {
        try {
            // Reads the stored status of the lot shown; for anything but "SAVED" or "SAV" the
            // fields are locked and Submit kept only for "ASSAYING PENDING". Errors such as a
            // missing lot are swallowed and the mode rules below still apply.
            String prevLotStatus = DatabaseUtils.getLotStatus(LotRejectionActivity.this, edtLotId.getText().toString());
            if (prevLotStatus.equalsIgnoreCase("SAVED")
                    || prevLotStatus.equalsIgnoreCase("SAV")) {

            } else {
                edtLotId.setEnabled(false);
                edtIdNo.setEnabled(false);
                spnCommodity.setEnabled(false);
                spnBagType.setEnabled(false);
                edtNoOfBags.setEnabled(false);
                edtTotalQty.setEnabled(false);
                btnSave.setVisibility(View.INVISIBLE);

                if (prevLotStatus.equalsIgnoreCase("ASSAYING PENDING")) {
                    btnSubmit.setVisibility(View.VISIBLE);
                } else {
                    btnSubmit.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
        }
        // handleViews then reapplies the current mode's rules on top of this.
        handleViews();
        // An invalid version reported with the message closes the screen.
        if (status == Constants.ErrorCode.INVALID_VERSION) {
            handleInvalidVersionProcess();
        }
    }


    private void resetViews() {
        edtIdNo.setText("");
        // Commodity position 0 is the placeholder, so once the listener runs the bag types shrink
        // to their own placeholder too.
        spnCommodity.setSelection(0);
        spnBagType.setSelection(0);
        edtNoOfBags.setText("");
        edtTotalQty.setText("");
    }

    private String[] getCommodities() {
        List<String> list = new ArrayList<String>();
        ArrayList<ModelCommodity> commodities = DatabaseUtils
                .getCommoditiesByPC(this, preferences.getCenterID());
        // The placeholder must sit at index 0, since isValid treats commodity position 0 as none
        // chosen.
        list.add("--Select--");
        // Commodity names for the center ID kept in preferences, in the order DatabaseUtils
        // returns them.
        for (Iterator iterator = commodities.iterator(); iterator.hasNext(); ) {
            ModelCommodity commodity = (ModelCommodity) iterator.next();
            list.add(commodity.getCommodity());
        }
        String[] commoditiesArray = list
                .toArray(new String[list.size()]);
        return commoditiesArray;
    }

    private void setBagTypeAdapter() {
        // Only changes the selection, to the preferred bag type's index in a freshly built list;
        // the adapter itself is not replaced.
        int index = Utils.getIndex(preferences.getBagType(), getBagtypes());
        spnBagType.setSelection(index);
    }

    private String[] getBagtypes() {
        List<String> list = new ArrayList<String>();
        // "--Select--" comes first; with no commodity selected yet it is the only item.
        list.add("--Select--");

        if (spnCommodity.getSelectedItem() != null) {
            ArrayList<ModelCommodity> bagTypes = DatabaseUtils
                    .getBagTypeByCommodity(this, spnCommodity.getSelectedItem().toString(),
                            preferences.getCenterID());

            for (Iterator iterator = bagTypes.iterator(); iterator.hasNext(); ) {
                ModelCommodity bagType = (ModelCommodity) iterator.next();
                list.add(bagType.getPackType());
            }
        }
        return list.toArray(new String[list.size()]);
    }

    private void freezeViews() {
        // Called once the server accepts the lot or reports it already registered; everything is
        // disabled and hidden, and mMode becomes view mode so later handleViews calls and newly
        // built assaying rows stay read-only.
        edtLotId.setEnabled(false);
        edtIdNo.setEnabled(false);
        spnCommodity.setEnabled(false);
        spnBagType.setEnabled(false);
        edtNoOfBags.setEnabled(false);
        edtTotalQty.setEnabled(false);
        btnSave.setEnabled(false);
        btnSubmit.setEnabled(false);

        btnSave.setVisibility(View.INVISIBLE);
        btnSubmit.setVisibility(View.INVISIBLE);

        spnDocType.setEnabled(false);
        mMode = "mode_view";
    }

    private void setupDataLanguageSpecific(int language) {
        // -1 uses the general bag-count and total-quantity labels, KEY_ENGLISH the rejected-bag
        // and rejected-quantity labels, and KEY_MARATHI Marathi text. Any other value matches no
        // case and leaves all labels and message fields as they were, so on a first call the int
        // message IDs stay 0.
        switch (language) {
            case -1:
                titleBarText.setText(R.string.str_create_gate_entry_en_lot_rejection_title);
                txtLotID.setText(R.string.str_create_gate_entry_en_lbl_lot_id);
                txtIdType.setText(R.string.str_create_gate_entry_en_lbl_id_type);
                txtIdNo.setText(R.string.str_create_gate_entry_en_lbl_id_number);
                txtComm.setText(R.string.str_create_gate_entry_en_lbl_commodity);

                txtbagType.setText(R.string.str_create_gate_entry_en_lbl_bag_type);
                txtNoOfBgs.setText(R.string.str_create_gate_entry_en_lbl_no_of_bags);
                txtTotalQty.setText(R.string.str_create_gate_entry_en_lbl_total_qty);
                btnSave.setText(R.string.str_create_gate_entry_en_lbl_btn_save);
                btnSubmit.setText(R.string.str_create_gate_entry_en_lbl_btn_submit);
                txtVariety.setText(R.string.print_variety_en);
                txtFarmerId.setText(R.string.str_create_gate_entry_en_lbl_farmer_id);
                txtFarmerName.setText(R.string.str_create_gate_entry_en_lbl_farmer_name);
                txtRemark.setText(R.string.str_reject_receipt_discription_en);
                erridType = R.string.str_create_gate_entry_en_msg_enter_id_prf_type;
                erridNumber = R.string.str_create_gate_entry_en_msg_enter_id_prf_no;
                errCommodity = R.string.str_create_gate_entry_en_msg_enter_comm;
                erridnoofbags = R.string.str_create_gate_entry_en_msg_enter_no_of_bgs;
                errtotalQty = R.string.str_create_gate_entry_en_msg_enter_total_qty;
                erridBagType = R.string.str_create_gate_entry_en_msg_enter_bag_type;

                str_lot_collection_mar_success_msg = getResources()
                        .getString(R.string.str_lot_collection_en_success_msg);


                str_lot_collection_en_submit_success_msg = getResources()
                        .getString(R.string.str_lot_collection_en_submit_success_msg);


                str_farmer_registration_mar_lbl_err_aadhar_length = getResources()
                        .getString(R.string.str_farmer_registration_en_lbl_err_incorrect_aadhar_len);
                errZeroNoOfBags = R.string.str_create_gate_entry_en_msg_zero_no_bags;
                errZeroQty = R.string.str_create_gate_entry_en_msg_zero_qty;

                break;

            case Constants.Language.KEY_ENGLISH:
                titleBarText.setText(R.string.str_create_gate_entry_en_lot_rejection_title);
                txtLotID.setText(R.string.str_create_gate_entry_en_lbl_lot_id);
                txtIdType.setText(R.string.str_create_gate_entry_en_lbl_id_type);
                txtIdNo.setText(R.string.str_create_gate_entry_en_lbl_id_number);
                txtComm.setText(R.string.str_create_gate_entry_en_lbl_commodity);

                txtbagType.setText(R.string.str_create_gate_entry_en_lbl_bag_type);
                txtNoOfBgs.setText(R.string.str_lot_rejection_rejected_bags);
                txtTotalQty.setText(R.string.str_lot_rejection_rejected_qty);
                btnSave.setText(R.string.str_create_gate_entry_en_lbl_btn_save);
                btnSubmit.setText(R.string.str_create_gate_entry_en_lbl_btn_submit);
                txtVariety.setText(R.string.print_variety_en);
                txtFarmerId.setText(R.string.str_create_gate_entry_en_lbl_farmer_id);
                txtFarmerName.setText(R.string.str_create_gate_entry_en_lbl_farmer_name);
                txtRemark.setText(R.string.str_reject_receipt_discription_en);
                erridType = R.string.str_create_gate_entry_en_msg_enter_id_prf_type;
                erridNumber = R.string.str_create_gate_entry_en_msg_enter_id_prf_no;
                errCommodity = R.string.str_create_gate_entry_en_msg_enter_comm;
                erridnoofbags = R.string.str_create_gate_entry_en_msg_enter_no_of_bgs;
                errtotalQty = R.string.str_create_gate_entry_en_msg_enter_total_qty;
                erridBagType = R.string.str_create_gate_entry_en_msg_enter_bag_type;

                str_lot_collection_mar_success_msg = getResources().getString(R.string.str_lot_collection_en_success_msg);

                str_lot_collection_en_submit_success_msg = getResources()
                        .getString(R.string.str_lot_collection_en_submit_success_msg);


                str_farmer_registration_mar_lbl_err_aadhar_length = getResources()
                        .getString(R.string.str_farmer_registration_en_lbl_err_incorrect_aadhar_len);

                errZeroNoOfBags = R.string.str_create_gate_entry_en_msg_zero_no_bags;
                errZeroQty = R.string.str_create_gate_entry_en_msg_zero_qty;

                break;

            case Constants.Language.KEY_MARATHI:

                titleBarText.setText(R.string.str_create_gate_entry_en_lot_rejection_title);
                txtLotID.setText(R.string.str_create_gate_entry_mar_lbl_lot_id);
                txtIdType.setText(R.string.str_create_gate_entry_mar_lbl_id_type);
                txtIdNo.setText(R.string.str_create_gate_entry_mar_lbl_id_number);
                txtComm.setText(R.string.str_create_gate_entry_mar_lbl_commodity);

                txtbagType.setText(R.string.str_create_gate_entry_mar_lbl_bag_type);
                txtNoOfBgs.setText(R.string.str_lot_rejection_rejected_bags);
                txtTotalQty.setText(R.string.str_lot_rejection_rejected_qty);
                btnSave.setText(R.string.str_create_gate_entry_mar_lbl_btn_save);
                btnSubmit.setText(R.string.str_create_gate_entry_mar_lbl_btn_submit);
                txtVariety.setText(R.string.print_variety_mar);
                erridType = R.string.str_create_gate_entry_mar_msg_enter_id_prf_type;
                erridNumber = R.string.str_create_gate_entry_mar_msg_enter_id_prf_no;
                errCommodity = R.string.str_create_gate_entry_mar_msg_enter_comm;
                erridnoofbags = R.string.str_create_gate_entry_mar_msg_enter_no_of_bgs;
                errtotalQty = R.string.str_create_gate_entry_mar_msg_enter_total_qty;
                erridBagType = R.string.str_create_gate_entry_mar_msg_enter_bag_type;

                // Overrides the English title and the bag, quantity, farmer and remark labels with
                // their rejection-specific Marathi text.
                titleBarText.setText(R.string.str_lot_rejection_title_mar);
                txtNoOfBgs.setText(R.string.str_lot_rejection_rejected_bags_mar);
                txtTotalQty.setText(R.string.str_lot_rejection_rejected_quantity_mar);
                txtFarmerId.setText(R.string.str_lot_rejection_farmer_id_mar);
                txtFarmerName.setText(R.string.str_lot_rejection_farmer_name_mar);
                txtRemark.setText(R.string.str_lot_rejection_remarks_mar);

                str_lot_collection_mar_success_msg = getResources()
                        .getString(R.string.str_lot_collection_mar_success_msg);


                str_lot_collection_en_submit_success_msg = getResources()
                        .getString(R.string.str_lot_collection_mar_submit_success_msg);


                str_farmer_registration_mar_lbl_err_aadhar_length = getResources()
                        .getString(R.string.str_farmer_registration_mar_lbl_err_incorrect_aadhar_len);

                errZeroNoOfBags = R.string.str_create_gate_entry_mar_msg_zero_no_bags;
                errZeroQty = R.string.str_create_gate_entry_mar_msg_zero_qty;

                break;
        }

    }

    private void handleInvalidVersionProcess() {
        // A version mismatch only closes this screen.
        finish();
    }


    /**
     * Multiplies the decimal forms of price and quantity and rounds half up to 2 decimals, for
     * example 10.005 × 1 gives 10.01.
     */
    private BigDecimal calculateAmt(double unitPrice, double quantity) {
        BigDecimal ret = new BigDecimal(0.0);
        synchronized (this) {
            ret = BigDecimal.valueOf(unitPrice).multiply(BigDecimal.valueOf(quantity)).setScale(2,
                    BigDecimal.ROUND_HALF_UP);

        }
        return ret;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen without setting a result, and the key is still passed to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    protected String GenerateMessageForCapAndFloor() {
        StringBuilder strBuilder = new StringBuilder();
        // Must be called after isRequiredtoCheckCapAndFloor, which fills both lists. With one cap
        // breach and no floor breach the text is the cap heading, "Parameter - MaxLimit", a line
        // such as "Name - 14.0", a blank line and the closing question, each line ended by the
        // system line separator.
        if (capList != null && capList.size() > 0) {
            strBuilder.append("The values of the following Assaying Parameters exceeds the limit.");
            strBuilder.append(System.lineSeparator());
            strBuilder.append("Parameter - MaxLimit");
            strBuilder.append(System.lineSeparator());
            for (String item : capList) {
                strBuilder.append(item);
                strBuilder.append(System.lineSeparator());
            }
            strBuilder.append(System.lineSeparator());
        }

        if (floorList != null && floorList.size() > 0) {
            strBuilder.append("The values of the following Assaying Parameters is below the limit.");
            strBuilder.append(System.lineSeparator());
            strBuilder.append("Parameter - MinLimit");
            strBuilder.append(System.lineSeparator());
            for (String item : floorList) {
                strBuilder.append(item);
                strBuilder.append(System.lineSeparator());
            }
            strBuilder.append(System.lineSeparator());
        }

        // The closing question is appended even when both lists are empty.
        strBuilder.append("Do you want to continue anyway?");
        return strBuilder.toString();
    }

    protected boolean isRequiredtoCheckCapAndFloor() {
        boolean cap_floor = false;
        try {
            // The three strings for the selected commodity line up by position: parameter names,
            // rule types and limits, each joined with the SMS separator constant.
            String assayParams = DatabaseUtils
                    .getAssayParams(LotRejectionActivity.this, spnCommodity
                            .getSelectedItem().toString());
            String assayParamsTypes = DatabaseUtils.getAssayParamsTypes(
                    LotRejectionActivity.this, spnCommodity.getSelectedItem()
                            .toString());
            String ranges = DatabaseUtils.getAssayParamsRanges(
                    LotRejectionActivity.this, spnCommodity.getSelectedItem()
                            .toString());
            // Both lists are rebuilt on each call, so limits broken in an earlier check are not
            // carried over.
            capList = new ArrayList<String>(); //Initialize
            floorList = new ArrayList<String>(); //Initialize

            if (assayParams != null && !TextUtils.isEmpty(assayParams)) {
                String[] labelTypes = assayParamsTypes
                        .split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR_SMS);
                String[] rangesArr = ranges
                        .split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR_SMS);
                // Only slots with a label and a CAP_FLOOR rule are compared; a type missing at
                // that index counts as empty.
                for (int i = 0; i < lotAssayParamNames.length; i++) {
                    if (lotAssayParamNames[i] != null) {
                        String type;
                        try {
                            type = labelTypes[i];
                        } catch (Exception e) {
                            type = "";
                        }
                        ModelCommodityParamRule cpr = Utils.getCommodityUIType(type);
                        /** Limit check **/
                        if (cpr.getRule() == Constants.COMMODITY_PARAM_UI_TYPE_RULES.CAP_FLOOR) { //float value
                            View vw = lotAssayParamValsNew[i];
                            Double limit = 0.0;
                            try {
                                // A missing or non-numeric limit counts as 0.0; an entered value
                                // that does not parse also counts as 0.0, and an empty field is
                                // not compared at all.
                                limit = (Double.parseDouble(rangesArr[i]));
                            } catch (Exception e) {
                            }

                            if (vw instanceof EditText) {
                                if (!TextUtils.isEmpty(((EditText) vw).getText().toString())) {
                                    String textvalue = (((EditText) vw).getText().toString());
                                    Double value = 0.0;
                                    try {
                                        value = (Double.parseDouble(textvalue));
                                    } catch (Exception e) {
                                    }

                                    // The type text picks the direction: "CAP" flags values above
                                    // the limit, "FLOOR" values below it. For example type CAP,
                                    // limit 14 and entry 15.5 adds "Name - 14.0" to capList, the
                                    // limit printed as a Double.
                                    if (type.equalsIgnoreCase("CAP")) {// Max limit
                                        if (value > limit) {
                                            // parameter name without the '*' marker, with the max limit
                                            String ele = lotAssayParamNames[i].getText().toString();
                                            // The mandatory marker "*" is stripped from the label
                                            // text before it is listed.
                                            if (lotAssayParamNames[i].getText().toString().contains("*")) {
                                                ele = lotAssayParamNames[i].getText().toString().replace("*", "");
                                            }
                                            capList.add(ele + " - " + limit);
                                        }
                                    } else if (type.equalsIgnoreCase("FLOOR")) { // Min Limit
                                        if (value < limit) {
                                            // parameter name without the '*' marker, with the min limit
                                            String ele = lotAssayParamNames[i].getText().toString();
                                            if (lotAssayParamNames[i].getText().toString().contains("*")) {
                                                ele = lotAssayParamNames[i].getText().toString().replace("*", "");
                                            }
                                            floorList.add(ele + " - " + limit);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                if ((capList != null && capList.size() > 0) || (floorList != null && floorList.size() > 0)) { //check if exceeded
                    cap_floor = true;
                }
            }
        } catch (Exception e) {
        }

        // Stays false when no parameters are configured, none is out of range, or an exception
        // such as an unbuilt label array occurred; saving then goes ahead without confirmation.
        return cap_floor;
    }

    private boolean isValid() {
        // If the ID field has focus, clearing it fires its focus listener, which looks the farmer
        // up and masks the number, so the farmer fields checked below reflect the typed ID.
        edtIdNo.clearFocus();
        boolean isValid = false;
        // Checks run in a fixed order and stop at the first failure, showing one dialog and
        // returning false: ID type, ID number, 12 characters for position 1, commodity, variety
        // when its row is visible, bag type, bags, quantity, remark, farmer name, farmer ID, then
        // the assaying parameters.
        int docType = spnDocType.getSelectedItemPosition();
        if (docType == -1 || docType == 0) {
            DialogUtils.getSimpleDialog(LotRejectionActivity.this,
                    R.string.str_lot_rejection_en_title, erridType).show();
        } else {
            if (TextUtils.isEmpty(edtIdNo.getText().toString().trim())) {
                DialogUtils.getSimpleDialog(LotRejectionActivity.this,
                        R.string.str_lot_rejection_en_title, erridNumber)
                        .show();
            } else {
                // For position 1 the trimmed ID must be exactly 12 characters; an 11-character
                // entry fails.
                if (docType == 1
                        && edtIdNo.getText().toString().trim().length() != 12) {
                    DialogUtils
                            .getSimpleDialog(
                                    LotRejectionActivity.this,
                                    R.string.str_lot_rejection_en_title,
                                    str_farmer_registration_mar_lbl_err_aadhar_length)
                            .show();
                } else {
                    if (spnCommodity.getSelectedItemPosition() == 0) {
                        DialogUtils.getSimpleDialog(LotRejectionActivity.this,
                                R.string.str_lot_rejection_en_title, errCommodity)
                                .show();
                    } else {
                        if (rowVariety.getVisibility() == View.VISIBLE &&  spnVariety.getSelectedItemPosition() == 0) {
                            DialogUtils.getSimpleDialog(LotRejectionActivity.this,
                                    R.string.str_lot_rejection_en_title, "Please Enter Commodity Variety")
                                    .show();
                        } else {
                            if (spnBagType.getSelectedItemPosition() == 0) {
                                DialogUtils.getSimpleDialog(
                                        LotRejectionActivity.this,
                                        R.string.str_lot_rejection_en_title,
                                        erridBagType).show();
                            } else {
                                if (TextUtils.isEmpty(edtNoOfBags.getText()
                                        .toString().trim())) {
                                    DialogUtils
                                            .getSimpleDialog(
                                                    LotRejectionActivity.this,
                                                    R.string.str_lot_rejection_en_title,
                                                    erridnoofbags).show();
                                } else if (Double.parseDouble((edtNoOfBags.getText()
                                        .toString()).trim())<=0) {
                                    // Bag counts are parsed as double and must be above zero, so
                                    // "0" is refused here.
                                    DialogUtils.getSimpleDialog(LotRejectionActivity.this,
                                            R.string.str_lot_rejection_en_title, errZeroNoOfBags)
                                            .show();
                                } else if (TextUtils.isEmpty(edtTotalQty.getText()
                                        .toString().trim()) || edtTotalQty.getText()
                                        .toString().trim().equals(".")) {
                                    // A lone "." is refused before parsing, since
                                    // Double.parseDouble(".") would throw; "0.000" passes this
                                    // check and is then refused as zero.
                                    DialogUtils
                                            .getSimpleDialog(
                                                    LotRejectionActivity.this,
                                                    R.string.str_lot_rejection_en_title,
                                                    "Please enter qty").show();
                                } else if (Double.parseDouble((edtTotalQty.getText()
                                        .toString()).trim())<=0) {
                                    DialogUtils.getSimpleDialog(LotRejectionActivity.this,
                                            R.string.str_lot_rejection_en_title, errZeroQty)
                                            .show();
                                } else if (TextUtils.isEmpty(edtRemark.getText().toString().trim())) {
                                    DialogUtils
                                            .getSimpleDialog(
                                                    LotRejectionActivity.this,
                                                    R.string.str_lot_rejection_en_title,
                                                    "Please enter remark").show();
                                } else if (TextUtils.isEmpty(edtFarmerName.getText().toString())) {
                                    DialogUtils
                                            .getSimpleDialog(
                                                    LotRejectionActivity.this,
                                                    R.string.str_lot_rejection_en_title,
                                                    "Please Enter valid Farmer details.").show();
                                } else if (TextUtils.isEmpty(edtFarmerId.getText().toString())) {
                                    DialogUtils
                                            .getSimpleDialog(
                                                    LotRejectionActivity.this,
                                                    R.string.str_lot_rejection_en_title,
                                                    "Please Enter valid Farmer details.").show();
                                } else {
                                    // The assaying values are checked only after every field
                                    // passes, and isValid returns whatever isParamsValid returns.
                                    isValid = isParamsValid();
                                }
                            }
                        }
                    }
                }
            }
        }
        return isValid;
    }

    //Send the entry to server
    private void executeSendProcess(final ModelLotRejectionDetails mGateItem) {
        final ArrayList<ModelLotRejectionDetails> list = new ArrayList<>();
        list.add(mGateItem);


        // The progress dialog belongs to this callback: shown in onStart and dismissed in
        // onComplete. The task runs on the thread-pool executor with the single entry.
        final SendRejectedLotData mEntryTask = new SendRejectedLotData(
                new RequestCallback() {
                    final ProgressDialog progressDialog = new ProgressDialog(
                            LotRejectionActivity.this);

                    @Override
                    public void onStart() {
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage("Please wait...");
                        progressDialog.show();
                    }

                    @Override
                    public void onProgress(int index, int total) {
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        // Errors branch by code: an invalid version closes the screen after the
                        // dialog; not logged in or server down resets the business socket and
                        // resends through executeRouteForSendProcess; 542 logs out once confirmed;
                        // an incorrect response offers Retry, which resets the socket and resends
                        // if the network is up; anything else just shows the message.
                        if (errCode == Constants.ErrorCode.INVALID_VERSION) {
                            DialogUtils
                                    .getSimpleDialog(
                                            LotRejectionActivity.this,
                                            R.string.str_lot_rejection_en_title,
                                            errMsg, new AlertDialogListener() {

                                                @Override
                                                public void onConfirmed(
                                                        boolean isConfirmed) {
                                                    handleInvalidVersionProcess();
                                                }
                                            }).show();
                        } else if (errCode == Constants.ErrorCode.USER_NOT_LOGGED_IN
                                || errCode == Constants.TransCodes.TC_ERROR_SERVER_DOWN) {
                            NetworkUtils.resetBusinessSocket();
                            executeRouteForSendProcess(mGateItem);
                        } else if (
                                errCode == 542) {
                            DialogUtils.getSimpleDialog(LotRejectionActivity.this,
                                    R.string.app_name, errMsg
                                            + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                                        @Override
                                        public void onConfirmed(boolean isConfirmed) {
                                            if (isConfirmed) {
                                                Utils.logoutFromApplication(LotRejectionActivity.this);
                                            }
                                        }
                                    }).show();
                        } else if (errCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                            DialogUtils
                                    .getSimpleDialog(
                                            LotRejectionActivity.this,
                                            R.string.str_create_gate_entry_en_lot_rejection_title,
                                            errMsg, "Retry",
                                            new AlertDialogListener() {
                                                @Override
                                                public void onConfirmed(
                                                        boolean isConfirmed) {
                                                    if (isConfirmed) {

                                                        NetworkUtils
                                                                .resetBusinessSocket();

                                                        if (Utils
                                                                .isNetworkAvailable(LotRejectionActivity.this)) {
                                                            executeSendProcess(mGateItem);
                                                        } else {
                                                            DialogUtils
                                                                    .getSimpleDialog(
                                                                            LotRejectionActivity.this,
                                                                            R.string.str_lot_rejection_en_title,
                                                                            R.string.app_err_network_unavailable)
                                                                    .show();
                                                        }
                                                    }
                                                }
                                            }).show();
                        } else {
                            DialogUtils.getSimpleDialog(LotRejectionActivity.this,
                                    R.string.str_lot_rejection_en_title, errMsg)
                                    .show();
                        }
                    }

                    @Override
                    public void onComplete(Object data) {
                        if (progressDialog != null
                                && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // A transaction code of 9113 on the returned entry locks the screen and
                        // shows the submit success text, closing the activity once confirmed;
                        // LOT_REF_ALREADY_REGISTERED only locks the screen.
                        if (data != null) {
                            ModelLotRejectionDetails entryItem = (ModelLotRejectionDetails) data;

                            if (entryItem.getTc() == 9113) {
                                freezeViews();
                                DialogUtils
                                        .getSimpleDialog(
                                                LotRejectionActivity.this,
                                                R.string.str_lot_rejection_en_title,
                                                str_lot_collection_en_submit_success_msg,
                                                new AlertDialogListener() {

                                                    @Override
                                                    public void onConfirmed(
                                                            boolean isConfirmed) {
                                                        finish();
                                                    }
                                                }).show();

                            } else if (entryItem.getTc() == Constants.ErrorCode.LOT_REF_ALREADY_REGISTERED) {
                                freezeViews();
                            } else if (!TextUtils
                                    .isEmpty(entryItem.getStatus())
                                    && entryItem
                                    .getStatus()
                                    .equalsIgnoreCase("")
                                    ) {

                            }
                        }
                    }
                }, LotRejectionActivity.this);
        mEntryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mGateItem);

    }

    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The "language" extra defaults to 0; KEY_MARATHI switches labels to Marathi and every
            // other value, 0 included, to English.
            int language = intent.getIntExtra("language", 0);

            // Relabelling touches views, so it runs through runOnUiThread.
            LotRejectionActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (language == Constants.Language.KEY_MARATHI) {
                        setupDataLanguageSpecific(Constants.Language.KEY_MARATHI);
                    } else {
                        setupDataLanguageSpecific(Constants.Language.KEY_ENGLISH);
                    }
                }
            });
        }
    };


    private void executeRouteForSendProcess(final ModelLotRejectionDetails mEntryItem) {
        final ArrayList<ModelLotRejectionDetails> list = new ArrayList<>();
        list.add(mEntryItem);
        // Builds the same send task as executeSendProcess but without a progress dialog, and hands
        // it with the entry to RouteTask on the serial executor; the send task's own callback
        // handles any send result.
        SendRejectedLotData mEntryTask = new SendRejectedLotData(
                new RequestCallback() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(int index, int total) {
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {

                        // Same error handling as executeSendProcess except that not-logged-in and
                        // server-down codes fall through to the plain message, so no further route
                        // retry starts; Retry here goes back through executeSendProcess.
                        if (errCode == Constants.ErrorCode.INVALID_VERSION) {
                            DialogUtils
                                    .getSimpleDialog(
                                            LotRejectionActivity.this,
                                            R.string.str_lot_rejection_en_title,
                                            errMsg, new AlertDialogListener() {

                                                @Override
                                                public void onConfirmed(
                                                        boolean isConfirmed) {
                                                    handleInvalidVersionProcess();
                                                }
                                            }).show();
                        } else if (
                                errCode == 542) {
                            DialogUtils.getSimpleDialog(LotRejectionActivity.this,
                                    R.string.app_name, errMsg
                                            + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                                        @Override
                                        public void onConfirmed(boolean isConfirmed) {
                                            if (isConfirmed) {
                                                Utils.logoutFromApplication(LotRejectionActivity.this);
                                            }
                                        }
                                    }).show();
                        } else if (errCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                            DialogUtils
                                    .getSimpleDialog(
                                            LotRejectionActivity.this,
                                            R.string.str_create_gate_entry_en_lot_rejection_title,
                                            errMsg, "Retry",
                                            new AlertDialogListener() {
                                                @Override
                                                public void onConfirmed(
                                                        boolean isConfirmed) {
                                                    if (isConfirmed) {

                                                        NetworkUtils
                                                                .resetBusinessSocket();

                                                        if (Utils
                                                                .isNetworkAvailable(LotRejectionActivity.this)) {
                                                            executeSendProcess(mEntryItem);
                                                        } else {
                                                            DialogUtils
                                                                    .getSimpleDialog(
                                                                            LotRejectionActivity.this,
                                                                            R.string.str_lot_rejection_en_title,
                                                                            R.string.app_err_network_unavailable)
                                                                    .show();
                                                        }
                                                    }
                                                }
                                            }).show();
                        } else {
                            DialogUtils.getSimpleDialog(LotRejectionActivity.this,
                                    R.string.str_lot_rejection_en_title, errMsg)
                                    .show();
                        }

                    }

                    @Override
                    public void onComplete(Object data) {
                        // Same result handling as the direct send: 9113 locks the screen and
                        // finishes after the success dialog, LOT_REF_ALREADY_REGISTERED only locks
                        // it.
                        if (data != null) {
                            ModelLotRejectionDetails entryItem = (ModelLotRejectionDetails) data;
                            if (entryItem.getTc() == 9113) {
                                freezeViews();
                                DialogUtils
                                        .getSimpleDialog(
                                                LotRejectionActivity.this,
                                                R.string.str_lot_rejection_en_title,
                                                str_lot_collection_en_submit_success_msg,
                                                new AlertDialogListener() {

                                                    @Override
                                                    public void onConfirmed(
                                                            boolean isConfirmed) {
                                                        finish();
                                                    }
                                                }).show();

                            } else if (entryItem.getTc() == Constants.ErrorCode.LOT_REF_ALREADY_REGISTERED) {
                                freezeViews();
                            } else if (!TextUtils
                                    .isEmpty(entryItem.getStatus())
                                    && entryItem
                                    .getStatus()
                                    .equalsIgnoreCase("")
                                    ) {
                            }


                        }
                    }

                }, LotRejectionActivity.this);
        new RouteTask(LotRejectionActivity.this, null, new RequestCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int index, int total) {
            }

            @Override
            public void onError(int errCode, String errMsg) {
                try {
                    // Errors from RouteTask itself: 542 adds the logout dialog, and the message is
                    // then shown in a plain dialog for every code; failures while showing them are
                    // only printed.
                    if (errCode == 542) {
                        DialogUtils.getSimpleDialog(LotRejectionActivity.this,
                                R.string.app_name, errMsg
                                        + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                                    @Override
                                    public void onConfirmed(boolean isConfirmed) {
                                        if (isConfirmed) {
                                            Utils.logoutFromApplication(LotRejectionActivity.this);
                                        }
                                    }
                                }).show();
                    }
                    DialogUtils.getSimpleDialog(LotRejectionActivity.this,
                            R.string.str_lot_rejection_en_title, errMsg).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete(Object data) {
            }
        }, mEntryTask, mEntryItem).executeOnExecutor(
                AsyncTask.SERIAL_EXECUTOR, new Void[0]);

    }

    private void prepareCommodityParamUI() {

        // Labels and rule types for the selected commodity are separator-joined strings whose
        // items line up by position.
        String assayParams = DatabaseUtils.getAssayParams(
                LotRejectionActivity.this, spnCommodity.getSelectedItem()
                        .toString());
        String assayParamsTypes = DatabaseUtils.getAssayParamsTypes(
                LotRejectionActivity.this, spnCommodity.getSelectedItem()
                        .toString());
        // With a non-empty label string the rows are rebuilt; an empty string does nothing and
        // leaves the previous rows and arrays in place.
        if (assayParams != null) {
            try {
                if (assayParams != null && !TextUtils.isEmpty(assayParams)) {
                    // reset the layout
                    layoutAssayParams.removeAllViews();

                    String[] params = assayParams
                            .split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR_SMS);
                    String[] labelTypes = assayParamsTypes
                            .split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR_SMS);
                    // Arrays are sized to the label count, so their indexes match the types,
                    // ranges and saved values used in createChild and the checks.
                    lotAssayParamNames = new TextView[params.length];
                    lotAssayParamValsNew = new View[params.length];
                    for (int i = 0; i < params.length; i++) {
                        String type;
                        try {
                            type = labelTypes[i];
                        } catch (Exception e) {
                            type = "";
                        }

                        ModelCommodityParamRule cpr = Utils.getCommodityUIType(type);
                        // add child view
                        String val = null;
                        // Saved values are reused only when the entry's commodity matches the one
                        // selected, so switching commodity starts with empty inputs.
                        if (entryItem != null
                                && entryItem.getAssayParamValues() != null && entryItem.getCommodity().equalsIgnoreCase(spnCommodity.getSelectedItem().toString())) {
                            val = entryItem.getAssayParamValues();
                        }
                        // A blank label gets no row, leaving both array slots null; the checks
                        // skip such slots.
                        if (!TextUtils.isEmpty(params[i].trim())) {
                            if (!TextUtils.isEmpty(val)) {
                                // The saved string is split on "#" and the item at this
                                // parameter's index given to createChild; "B#12.0#" gives "B" at 0
                                // and "12.0" at 1.
                                String[] value = val.split("#");
                                createChild(i, params[i], value[i], cpr);
                            } else {
                                createChild(i, params[i], null, cpr);
                            }
                        }
                    }

                }
            } catch (Exception e) {
            }
        } else {
            // no assaying params for this commodity
            layoutAssayParams.removeAllViews();
            layoutAssayParams.invalidate();
            // With seven null slots getAssayingParamValues yields "#######" and the checks find
            // nothing to test.
            lotAssayParamNames = new TextView[7];
            lotAssayParamValsNew = new View[7];
        }


    }


    private String getAssayingParamValues() {
        StringBuilder value = new StringBuilder();


        /* Rule number added + Range */
        String ranges = DatabaseUtils.getAssayParamsRanges(
                LotRejectionActivity.this, spnCommodity.getSelectedItem()
                        .toString());

        // Ranges for dropdown parameters hold comma-separated code-label pairs, indexed like the
        // inputs; a null range string is treated as empty.
        String[] rangesitemList = (ranges == null ? "" : ranges).split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

        for (int i = 0; i < lotAssayParamValsNew.length; i++) {


            View vw = lotAssayParamValsNew[i];
            // A spinner contributes the code at its selected position minus one, because position
            // 0 is "-Select-"; with ranges "A-Low,B-High" and "High" selected at position 2 the
            // code "B" is written. Position 0 writes a single space.
            if (vw instanceof Spinner) {
                String[] sepRanges = rangesitemList[i].split(",");

                String[] valuesRanges = new String[sepRanges.length];
                String[] keyRanges = new String[sepRanges.length];
                for (int j = 0; j < sepRanges.length; j++) {
                    keyRanges[j] = sepRanges[j].split("-")[0];
                    valuesRanges[j] = sepRanges[j].split("-")[1];
                }

                Spinner spn = (Spinner) vw;

                if (spn.getSelectedItemPosition() != 0) {
                    value.append(keyRanges[spn.getSelectedItemPosition() - 1]);
                } else {
                    value.append(" ");

                }
            } else if (vw instanceof EditText) {
                // Numeric text is normalised through Double, so "7" becomes "7.0" and "07.50"
                // becomes "7.5"; non-numeric text such as a date is written as typed, and an empty
                // field as a space.
                if (!TextUtils.isEmpty(((EditText) vw).getText().toString())) {
                    String rangeVal = ((EditText) vw).getText().toString();
                    try {
                        value.append(Double.parseDouble(rangeVal));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        value.append(rangeVal);
                    }
                } else {
                    value.append(" ");
                }
            }

            // Every slot, null ones included, ends with "#", so the number of "#" equals the array
            // length and prepareCommodityParamUI can split the string back by index.
            value.append("#");


        }
        Logger.log(value.toString());
        return value.toString();
    }

    @SuppressWarnings("unused")
    private void createChild(int index, String text, String hintpram,
                             ModelCommodityParamRule cpr) {


        LayoutInflater inflater = (LayoutInflater) LotRejectionActivity.this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(
                R.layout.layout_lot_assaying_params_layout_item, null);

        TextView lblParamName = (TextView) view
                .findViewById(R.id.layout_lot_assaying_params_layout_item_lbl_param_name);
        final EditText edtParamInputType = (EditText) view
                .findViewById(R.id.layout_lot_assaying_params_layout_item_edt_param_val);
        Spinner spnInputType = (Spinner) view
                .findViewById(R.id.layout_lot_assaying_params_layout_item_spn_param_val);


        lblParamName.setText(text);
        // The label here and the input below are stored at this parameter's index, which the
        // checks and getAssayingParamValues read back.
        lotAssayParamNames[index] = lblParamName;

        /** Handle Mandatory field **/
        Utils.setFieldMandatory(lblParamName);


        // Only the text input is disabled in view mode.
        if (mMode.equalsIgnoreCase("mode_view")) {
            edtParamInputType.setEnabled(false);
        } else {
            edtParamInputType.setEnabled(true);
        }

        String ranges = DatabaseUtils.getAssayParamsRanges(
                LotRejectionActivity.this, spnCommodity.getSelectedItem()
                        .toString());
        // Range items are split with the same separator as in getAssayingParamValues, so
        // rangesitemList[index] lines up with this parameter.
        String[] rangesitemList = ranges.split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);


        // DISCRETE rules take upper-case text; the saved value is cut at the first "#".
        if (cpr.getRule() == Constants.COMMODITY_PARAM_UI_TYPE_RULES.DISCRETE) { // String
            edtParamInputType.setInputType(InputType.TYPE_CLASS_TEXT);
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.AllCaps();
            edtParamInputType.setFilters(filterArray);
            edtParamInputType.setVisibility(View.VISIBLE);
            spnInputType.setVisibility(View.GONE);

            if (hintpram != null) {
                edtParamInputType.setText(hintpram.split("#")[0]);
            } else {
                edtParamInputType.setText("");
            }
            lotAssayParamValsNew[index] = edtParamInputType;
        } else if (cpr.getRule() == Constants.COMMODITY_PARAM_UI_TYPE_RULES.CAP_FLOOR) { //Number

            // CAP_FLOOR rules take a decimal number through a DecimalFilter set to 3 digits; these
            // inputs are the ones compared against limits by isRequiredtoCheckCapAndFloor.
            edtParamInputType
                    .setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL
                            | InputType.TYPE_CLASS_NUMBER);
            final DecimalFilter decimalFilter = new DecimalFilter();
            decimalFilter.setDigits(3);
            edtParamInputType.setFilters(new InputFilter[]{decimalFilter});
            edtParamInputType.setVisibility(View.VISIBLE);
            spnInputType.setVisibility(View.GONE);

            if (hintpram != null) {
                edtParamInputType.setText(hintpram);
            } else {
                edtParamInputType.setText("");
            }
            lotAssayParamValsNew[index] = edtParamInputType;
        } else if (cpr.getRule() == Constants.COMMODITY_PARAM_UI_TYPE_RULES.DATE) {  // Date dd-MM-yyyy
            // DATE rules open a picker on tap and write the picked day as dd-MM-yyyy.
            edtParamInputType
                    .setInputType(InputType.TYPE_CLASS_TEXT);
            final Calendar myCalendar = Calendar.getInstance();
            edtParamInputType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DatePickerDialog dpd = new DatePickerDialog(LotRejectionActivity.this, R.style.DialogTheme,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                    String dayDAte = "";
                                    // Day and month are padded to two digits, so day 5 with
                                    // monthOfYear 8 gives "05-09-" followed by the year.
                                    if (dayOfMonth < 10) {
                                        dayDAte = String.valueOf(dayOfMonth);
                                        dayDAte = "0" + dayDAte;
                                    } else {
                                        dayDAte = String.valueOf(dayOfMonth);
                                    }
                                    // the picker reports months from 0
                                    String monthDate = "";
                                    if (monthOfYear + 1 < 10) {
                                        monthDate = String.valueOf(monthOfYear + 1);
                                        monthDate = "0" + monthDate;
                                    } else {
                                        monthDate = String.valueOf(monthOfYear + 1);
                                    }
                                    edtParamInputType.setText(dayDAte + "-" + monthDate + "-"
                                            + year);
                                }
                            }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH));


                    // The picker opens on the date at which this row was built, not on the date
                    // already in the field.
                    dpd.show();
                }
            });
            edtParamInputType.setVisibility(View.VISIBLE);
            spnInputType.setVisibility(View.GONE);

            if (hintpram != null) {
                edtParamInputType.setText(hintpram.split("#")[0]);
            } else {
                edtParamInputType.setText("");
            }
            lotAssayParamValsNew[index] = edtParamInputType;
        } else if (cpr.getRule() == Constants.COMMODITY_PARAM_UI_TYPE_RULES.DROPDOWN) { // Select

            // DROPDOWN rules show the spinner; the range item for this index is split into codes
            // and labels at each "-".
            edtParamInputType.setVisibility(View.GONE);
            spnInputType.setVisibility(View.VISIBLE);

            String[] sepRanges = rangesitemList[index].split(",");
            String[] codes = new String[sepRanges.length];

            String[] vals = new String[sepRanges.length];
            // A pair with no "-" throws on index 1; the error is logged and the remaining labels
            // stay null.
            try {
                for (int i = 0; i < sepRanges.length; i++) {
                    codes[i] = sepRanges[i].split("-")[0];
                    vals[i] = sepRanges[i].split("-")[1];
                }
            } catch (Exception e) {
                Logger.log(e.getMessage());
            }
            if (rangesitemList[index] != null) {
                try {
                    // Labels are copied into a LinkedList because Arrays.asList is fixed-size and
                    // cannot take the "-Select-" prepended at 0.
                    List<String> fixedLenghtList = Arrays.asList(vals);
                    List<String> valList = new LinkedList<String>(fixedLenghtList);
                    valList.add(0, "-Select-");
                    spnInputType.setAdapter(new ArrayAdapter<String>(this,
                            android.R.layout.simple_spinner_dropdown_item,
                            android.R.id.text1, valList));

                    // The saved code is matched ignoring case and selected at its index plus one;
                    // with no match, or nothing saved, "-Select-" stays selected. For a repeated
                    // code the last match wins.
                    int index1 = 0;
                    if (hintpram != null) {
                        for (int i = 0; i < codes.length; i++) {
                            if (hintpram.equalsIgnoreCase(codes[i])) {
                                index1 = i + 1;
                            }
                        }
                    }

                    spnInputType.setSelection(index1);
                } catch (Exception e) {
                    Logger.log("exception--->" + e);
                }
            }

            lotAssayParamValsNew[index] = spnInputType;
        }
        layoutAssayParams.addView(view);
    }

    // Checks that every assaying parameter has a value when assaying is required.
    private boolean isParamsValid() {
        boolean isRetVal = true;
        // Commodities without the assaying-required flag pass at once.
        if (DatabaseUtils.getAssayingRequiredFlagFromCommmodity(this,
                spnCommodity.getSelectedItem().toString())) {
            try {
                // checking for values
                boolean[] valid = new boolean[lotAssayParamNames.length];
                // Spinners are valid past position 0; text inputs are valid unless empty or a lone
                // "."; slots with no label count as valid.
                for (int i = 0; i < lotAssayParamNames.length; i++) {
                    if (lotAssayParamNames[i] != null) {
                        View vw = lotAssayParamValsNew[i];
                        if (vw instanceof Spinner) {
                            valid[i] = ((Spinner) vw)
                                    .getSelectedItemPosition() == 0 ? false : true;
                        } else if (vw instanceof EditText) {
                            String val = (((EditText) vw).getText().toString());
                            if (TextUtils.isEmpty(val)) {
                                valid[i] = TextUtils.isEmpty(val) ? false : true;
                            } else {
                                valid[i] = val.equals(".") ? false : true;
                            }
                        }
                    } else {
                        valid[i] = true;
                    }
                }

                // find the first missing value
                String item = null;
                View invalidElement = null;
                // Only the first failing parameter is reported. A spinner message keeps the label
                // as shown, while a text message strips the "*" marker.
                for (int i = 0; i < valid.length; i++) {
                    if (!valid[i]) {
                        item = lotAssayParamNames[i].getText().toString();
                        invalidElement = lotAssayParamValsNew[i];
                        isRetVal = false;
                        break;
                    }
                }
                if (!isRetVal) {
                    String msg;
                    if (invalidElement instanceof Spinner) {
                        msg = "Please select " + item + " parameter.";

                    } else {
                        msg = "Please enter "
                                + (item.contains("*") ? item.replace("*", "")
                                : item) + " value";

                    }
                    DialogUtils.getSimpleDialog(LotRejectionActivity.this,
                            R.string.str_create_gate_entry_en_lot_rejection_title,
                            msg).show();

                }

            } catch (Exception e) {
                // An exception is only printed; the result stays as it was, true unless a failure
                // had already been found.
                e.printStackTrace();
            }
        }
        return isRetVal;
    }

    protected void resetIDNumber() {
        // Empties the ID and both farmer fields and shows the ID unmasked, ready for a new number
        // to be typed.
        edtIdNo.setText("");
        edtFarmerName.setText("");
        edtFarmerId.setText("");
        edtIdNo.setTransformationMethod(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dismissing any earlier prompt before checking again means that returning from date
        // settings with automatic time on leaves no prompt, and with it still off shows one new
        // prompt.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }

        checkAutoTime(this);
    }

    private void checkAutoTime(Context context) {
        boolean autoTime;

        // From API 17 the setting is read from Settings.Global as an int where nonzero means on;
        // if it cannot be read it counts as off and the prompt appears.
        if (Build.VERSION.SDK_INT >= 17) {

            try {
                autoTime = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME) != 0;
            } catch (Exception e) {
                autoTime = false;
            }
            if (autoTime == false) {
                getConfirmationDialog(context).show();
            }

            long gpsTime = System.currentTimeMillis();
            Date date = new Date(gpsTime);

        } else {

            // Before API 17 the setting is read as text from Settings.System, where "0" means off;
            // here autoTime is true when the setting is off, which is why the prompt shows on
            // true.
            String autoTimeSetting = Settings.System.getString(context.getContentResolver(), Settings.System.AUTO_TIME);
            autoTime = autoTimeSetting.contentEquals("0");

            if (autoTime == true) {
                getConfirmationDialog(context).show();
            }

            long gpsTime = System.currentTimeMillis();
            Date date = new Date(gpsTime);

        }
    }

    private AlertDialog getConfirmationDialog(final Context context) {
        AlertDialog.Builder altBd = new AlertDialog.Builder(context);
        // The prompt cannot be dismissed by back or outside taps; Sync Now opens system date
        // settings with request code 7878 and Cancel closes this screen. The dialog is kept in
        // alertDialog for onResume.
        altBd.setCancelable(false);
        altBd.setTitle(context.getResources().getString(R.string.app_name));
        altBd.setMessage("Please sync date/time");

        altBd.setPositiveButton("Sync Now", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent dateSettingsIntent = new Intent(Settings.ACTION_DATE_SETTINGS);

                startActivityForResult(dateSettingsIntent, 7878);

                long gpsTime = System.currentTimeMillis();
                Date date = new Date(gpsTime);
            }
        });
        altBd.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        alertDialog = altBd.create();

        return alertDialog;
    }

    // Masks the ID number and moves the cursor to its end.
    protected void setIDNumberInputType() {
        edtIdNo.setTransformationMethod(new AsteriskPasswordTransformationMethod());
        edtIdNo.setSelection(edtIdNo.getText().length());


    }


    AdapterView.OnItemSelectedListener onDocTYpeClickListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // Position 1 takes digits only with a 12-character limit; other types take upper-case
            // text up to 18. In new mode, and in edit mode once the stored ID is no longer held,
            // the ID and farmer name are cleared so a number typed for one type is not kept
            // under another.
            if (position == 1) {
                edtIdNo.setInputType(InputType.TYPE_CLASS_NUMBER);

                if (mMode.equalsIgnoreCase("mode_new") ||
                        mMode.equalsIgnoreCase("mode_edit")) {
                    edtIdNo.setEnabled(true);
                    edtIdNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                    if (!mMode.equalsIgnoreCase("mode_edit") || !ishashed) {
                        edtIdNo.setText("");
                        edtFarmerName.setText("");
                    }
                }
            } else {
                // In view mode only the input type changes; the field stays disabled and keeps its
                // text.
                edtIdNo.setInputType(InputType.TYPE_CLASS_TEXT);

                if (mMode.equalsIgnoreCase("mode_new") ||
                        mMode.equalsIgnoreCase("mode_edit")) {
                    edtIdNo.setEnabled(true);
                    edtIdNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18), new InputFilter.AllCaps()});
                    if (!mMode.equalsIgnoreCase("mode_edit") || !ishashed) {
                        edtIdNo.setText("");
                        edtFarmerName.setText("");
                    }
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private void setLanguageForPrint(int language, Context context) {
        // -1 and any value not listed use English labels; only KEY_MARATHI selects Marathi.
        switch (language) {
            case -1:
            default:
                header = context.getResources().getString(R.string.str_en_lbl_pc_slip);
                farmerName = context.getResources().getString(R.string.print_farmer_name_en);
                lotId = context.getResources().getString(R.string.print_lot_id_en);
                quantity = context.getResources().getString(R.string.print_quantity_en);
                commodity = context.getResources().getString(R.string.print_commodity_en);
                createdDate = context.getResources().getString(R.string.print_created_date_en);
                farmerIDType = context.getResources().getString(R.string.print_farmer_doc_type_en);
                farmerIDNumber = context.getResources().getString(R.string.print_farmer_doc_no_en);
                break;
            case Constants.Language.KEY_MARATHI:

                header = context.getResources().getString(R.string.str_mar_lbl_pc_slip);
                farmerName = context.getResources().getString(R.string.print_farmer_name_mar);
                lotId = context.getResources().getString(R.string.print_lot_id_mar);
                quantity = context.getResources().getString(R.string.print_quantity_mar);
                commodity = context.getResources().getString(R.string.print_commodity_mar);
                createdDate = context.getResources().getString(R.string.print_created_date_mar);
                farmerIDType = context.getResources().getString(R.string.print_farmer_doc_type_mar);
                farmerIDNumber = context.getResources().getString(R.string.print_farmer_doc_no_mar);
                break;
        }

    }

    private void displayFarmer(boolean isThroughQuick) {
        String idType = "AD";

        // The selected spinner text is compared with "AD"; any other text, "-Select-" included, is
        // turned into a type code by name through DatabaseUtils.
        if (!spnDocType.getSelectedItem().toString().equals("AD")) {
            idType = DatabaseUtils.getIdtypefromIdname(LotRejectionActivity.this, spnDocType.getSelectedItem().toString());
        } else {
            idType = "AD";
        }

        // With ishashed set the stored hash from entryItem is used, since the field then shows
        // only a placeholder; otherwise the trimmed typed text is hashed, the same way performSave
        // stores new numbers.
        String idNumber = ishashed ? entryItem.getIdNumber() : Utils.getHashedText(this, edtIdNo.getText().toString().trim());

        if (mMode.equalsIgnoreCase("mode_new")
                || mMode.equalsIgnoreCase("mode_edit")) {
            // fetchFarmerNameFromDB returns the name at index 0 and the farmer ID at index 1, or
            // null when nothing matches.
            String farmerDetails[] = DatabaseUtils
                    .fetchFarmerNameFromDB(LotRejectionActivity.this, idNumber, idType);

            // A failed lookup shows an error only when the fetch button asked; automatic lookups
            // leave both farmer fields as they were.
            if (farmerDetails == null && isThroughQuick) {
                DialogUtils.getSimpleDialog(this, "", "Please enter valid ID number.").show();
            } else {
                if (farmerDetails != null) {
                    farmerName = farmerDetails[0];
                    // farmerID is kept for performSave, which writes it over the entry's farmer
                    // ID.
                    farmerID = farmerDetails[1];
                    edtFarmerName.setText(farmerName);
                    edtFarmerId.setText(farmerID);
                }
            }
        } else {
            // In view mode nothing is looked up; the name and farmer ID come straight from the
            // entry.
            String farmerName = entryItem.getFarmerName();
            farmerID = entryItem.getFarmerId();
            edtFarmerName.setText(farmerName);
            edtFarmerId.setText(farmerID);
        }
    }


}

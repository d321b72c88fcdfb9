/*
 * Takes one lot through its life on a single form. A new lot gets a generated ID and is validated
 * and written locally, after which QR codes and printing become available. mMode and entryItem
 * together decide what handleViews enables, and each step that changes the lot (save, print,
 * submit, return from the QR screen) updates both and calls handleViews again. The chosen
 * commodity drives the bag type, variety and rate lists, and rate times quantity gives the amount.
 * Submission goes through SendLotData with one routed retry, and printing finds a printer over
 * Bluetooth before running PrintTask.
 */
package com.fenvivio.ump.pc.activities;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.epson.epsonio.DeviceInfo;
import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.algorithm.LotShortCodeGerenater;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.exceptions.LotLimitException;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.PrintAlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelCommodity;
import com.fenvivio.ump.pc.models.ModelLot;
import com.fenvivio.ump.pc.models.ModelLotCollectionResponse;
import com.fenvivio.ump.pc.printer.FindPrinter;
import com.fenvivio.ump.pc.printer.FindPrinterListenerInterface;
import com.fenvivio.ump.pc.printer.PrinterInfoAsyncTask;
import com.fenvivio.ump.pc.printer.PrinterInfoCallback;
import com.fenvivio.ump.pc.printer.PrinterInformation;
import com.fenvivio.ump.pc.tasks.DownloadMasterTask;
import com.fenvivio.ump.pc.tasks.PrintTask;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.tasks.SendLotData;
import com.fenvivio.ump.pc.utils.DecimalFilter;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.widgets.AsteriskPasswordTransformationMethod;
import com.fenvivio.ump.pc.utils.Constants;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Classic lot collection (gate entry) on LOT_MASTER: farmer by ID, commodity, variety, bag type,
 * bags, quantity, bill no and the commodity rate. The lot is saved locally, can get bag QR codes
 * (AddQRCodeDataActivity), is submitted with TC 9003 and its slip printed on the Epson printer.
 * Modes ("mode", lot in "obj"): mode_new, mode_edit (SAVED), mode_printed (printed, not yet
 * submitted: read-only, submit and reprint), mode_view (submitted: read-only, reprint).
 */
public class LotCollectionActivity extends AppCompatActivity {

    /**
     * Request code for AddQRCodeDataActivity; when it returns, the lot status is read again from
     * the database.
     */
    private static final int REQ_ADD_QR_CODES = 43750;
    /**
     * Request code for the Bluetooth enable prompt; a granted result starts performEpsonPrint
     * again.
     */
    private static final int REQ_ENABLE_BLUETOOTH = 8687;

    private AppPreferences preferences;
    /**
     * Current mode. It becomes mode_edit on the first save, mode_printed after a successful print
     * from edit mode, and mode_view after submission or when the QR screen has changed the status.
     */
    private String mMode = "mode_new";
    /**
     * Null until a new lot is first saved. handleViews treats non-null as stored, which locks the
     * ID fields and shows the QR and print buttons.
     */
    private ModelLot entryItem;
    /**
     * Short code generated with the lot ID. It is written to preferences only when the lot is
     * first saved, so an abandoned new lot does not use up a code.
     */
    private String lastShortCode;
    /**
     * True only for a lot not yet stored; passed to isFarmerAlreadyHaveLot when the bill number is
     * checked.
     */
    private boolean isRequiredToCheckBillNo = true;
    private AlertDialog timeDialog;
    private FindPrinter mFindPrinter;
    /**
     * Copies for the next print. It starts at 1 and keeps its last value when the copies dialog
     * hands back no String.
     */
    private int noOfCopies = 1;
    /**
     * Retry thread for printer discovery; onDestroy interrupts it.
     */
    private Thread mFindThread;

    private EditText edtLotId, edtIdNo, edtFarmerName, edtFarmerId, edtNoOfBags, edtTotalQty, edtBillNo, edtRate, edtAmount;
    private Spinner spnDocType, spnCommodity, spnVariety, spnBagType;
    private ImageButton imgFetchID;
    private Button btnSave, btnSubmit, btnQRCodes, btnPrint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_lot_collection);
        preferences = new AppPreferences(this);
        mFindPrinter = new FindPrinter(this);
        try {
            // Missing extras throw here and fall back to mode_new with no lot.
            mMode = getIntent().getExtras().getString("mode", "mode_new");
            if (!mMode.equalsIgnoreCase("mode_new")) {
                entryItem = (ModelLot) getIntent().getExtras().getSerializable("obj");
                // A stored lot already owns its bill number, so the reuse check is turned off for
                // it.
                isRequiredToCheckBillNo = false;
            }
        } catch (Exception e) {
            mMode = "mode_new";
        }
        setupActionBar();
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any earlier prompt is dismissed first, so coming back from the date settings leaves a
        // single prompt.
        if (timeDialog != null) {
            timeDialog.dismiss();
        }
        checkAutoTime(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the discovery loop, which otherwise keeps retrying every 500 ms until a search
        // starts.
        if (mFindThread != null) {
            mFindThread.interrupt();
        }
        super.onDestroy();
    }

    private void setupActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_classic_lot_collection);
        setSupportActionBar(toolbar);
        getSupportActionBar().setCustomView(R.layout.layout_create_gate_entry_title_bar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        TextView txtTitle = getSupportActionBar().getCustomView().findViewById(R.id.layout_create_gate_entry_title_bar_txt_title);
        ImageButton btnBack = getSupportActionBar().getCustomView().findViewById(R.id.layout_create_gate_entry_title_bar_btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back always returns RESULT_OK, whatever happened on the screen.
                setResult(RESULT_OK);
                finish();
            }
        });
        // The title ends with the centre ID from preferences.
        txtTitle.setText(getString(R.string.str_create_gate_entry_en_lot_collection_title) + " - " + preferences.getCenterID());
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_theme_color)));
    }

    private void initUI() {
        edtLotId = findViewById(R.id.layout_lot_collection_edt_lot_id);
        spnDocType = findViewById(R.id.layout_lot_collection_spn_id_type);
        edtIdNo = findViewById(R.id.layout_lot_collection_edt_id_no);
        imgFetchID = findViewById(R.id.layout_lot_collection_img_fetch_id);
        edtFarmerName = findViewById(R.id.layout_lot_collection_edt_farmer_name);
        edtFarmerId = findViewById(R.id.layout_lot_collection_edt_farmer_id);
        spnCommodity = findViewById(R.id.layout_lot_collection_spn_commodity);
        spnVariety = findViewById(R.id.layout_lot_collection_spn_variety);
        spnBagType = findViewById(R.id.layout_lot_collection_spn_bag_type);
        edtNoOfBags = findViewById(R.id.layout_lot_collection_edt_no_of_bags);
        edtTotalQty = findViewById(R.id.layout_lot_collection_edt_total_qty);
        edtBillNo = findViewById(R.id.layout_lot_collection_edt_bill_no);
        edtRate = findViewById(R.id.layout_lot_collection_edt_rate);
        edtAmount = findViewById(R.id.layout_lot_collection_edt_amount);
        btnSave = findViewById(R.id.layout_lot_collection_btn_save);
        btnSubmit = findViewById(R.id.layout_lot_collection_btn_submit);
        btnQRCodes = findViewById(R.id.layout_lot_collection_btn_qr_codes);
        btnPrint = findViewById(R.id.layout_lot_collection_btn_print);

        final DecimalFilter decimalFilter = new DecimalFilter();
        decimalFilter.setDigits(3);
        // Quantity is limited by a DecimalFilter set to 3 and to 10 characters in total.
        edtTotalQty.setFilters(new InputFilter[]{decimalFilter, new InputFilter.LengthFilter(10)});

        ArrayList<String> docTypes = DatabaseUtils.getDropDownNameOfFarmerRegistration(this);
        // The placeholder at index 0 is why the ID-type checks treat position 0 or below as no
        // selection and position 1 as the first real type.
        docTypes.add(0, "-Select-");
        spnDocType.setAdapter(new ArrayAdapter<>(this, R.layout.layout_settings_spinner_item, R.id.layout_settings_lbl_spinner_item, docTypes));
        ArrayList<String> commodities = new ArrayList<>();
        commodities.add("--Select--");
        for (ModelCommodity commodity : DatabaseUtils.getCommoditiesByPC(this, preferences.getCenterID())) {
            commodities.add(commodity.getCommodity());
        }
        spnCommodity.setAdapter(new ArrayAdapter<>(this, R.layout.layout_settings_spinner_item, R.id.layout_settings_lbl_spinner_item, commodities));

        if (entryItem == null) {
            try {
                // generateLotID returns the lot ID and its short code. A LotLimitException shows
                // its message and closes the screen once confirmed.
                String[] lotIdAndShortCode = LotShortCodeGerenater.generateLotID(this);
                edtLotId.setText(lotIdAndShortCode[0]);
                lastShortCode = lotIdAndShortCode[1];
            } catch (LotLimitException e) {
                DialogUtils.getSimpleDialog(this, R.string.str_create_gate_entry_en_lot_collection_title, e.getMessage(), new AlertDialogListener() {
                    @Override
                    public void onConfirmed(boolean isConfirmed) {
                        finish();
                    }
                }).show();
            }
            // A new lot starts with the commodity and bag type saved in preferences.
            spnCommodity.setSelection(Utils.getIndex(preferences.getCommodity(), commodities));
            setCommodityDependentAdapters(preferences.getBagType(), null);
        } else {
            edtLotId.setText(entryItem.getLotId());
            // The stored lot holds the ID type code, so the index is found in the code list and
            // applied to the name list. This relies on both lists having the same order after the
            // same placeholder.
            ArrayList<String> docCodes = DatabaseUtils.getDropDownCodeOfFarmerRegistration(this);
            docCodes.add(0, "-Select-");
            spnDocType.setSelection(Utils.getIndex(entryItem.getDocType(), docCodes));
            // the stored number is hashed: shown masked and not editable
            edtIdNo.setTransformationMethod(new AsteriskPasswordTransformationMethod());
            edtIdNo.setText(Utils.getMaskedAadharNumber());
            edtFarmerName.setText(entryItem.getFarmerName());
            edtFarmerId.setText(entryItem.getFarmerId());
            spnCommodity.setSelection(Utils.getIndex(entryItem.getCommodity(), commodities));
            // The stored variety is a code and is turned back into its name for the spinner.
            setCommodityDependentAdapters(entryItem.getBagType(), DatabaseUtils.getVarietyNameFromCode(this, entryItem.getVariety()));
            edtNoOfBags.setText(String.valueOf(entryItem.getNo_Bags()));
            edtTotalQty.setText(entryItem.getTotalQty());
            edtBillNo.setText(entryItem.getBillNo());
            edtRate.setText(String.valueOf(entryItem.getRate()));
            edtAmount.setText(entryItem.getPrice() == null ? "" : entryItem.getPrice().toString());
        }

        spnDocType.setOnItemSelectedListener(onDocTypeSelectedListener);
        spnCommodity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // In printed and view modes the lists stay as loaded. Otherwise they are rebuilt
                // for the new commodity, passing the current bag type and variety for reselection.
                if (!mMode.equalsIgnoreCase("mode_view") && !mMode.equalsIgnoreCase("mode_printed")) {
                    setCommodityDependentAdapters(spnBagType.getSelectedItem() == null ? null : spnBagType.getSelectedItem().toString(),
                            spnVariety.getSelectedItem() == null ? null : spnVariety.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        edtTotalQty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every quantity edit recalculates the amount; an empty or partial value such as
                // "." gives 0.
                edtAmount.setText(calculateAmt().toString());
            }
        });
        imgFetchID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (spnDocType.getSelectedItemPosition() <= 0) {
                    DialogUtils.getSimpleDialog(LotCollectionActivity.this, "", "Please select ID Type").show();
                } else {
                    displayFarmer(true);
                }
            }
        });
        btnSave.setOnClickListener(onSaveClickListener);
        btnSubmit.setOnClickListener(onSubmitClickListener);
        btnQRCodes.setOnClickListener(onQRCodesClickListener);
        btnPrint.setOnClickListener(onPrintClickListener);
        handleViews();
    }

    /**
     * Bag types, varieties and rate of the selected commodity; position 0 is the placeholder.
     */
    private void setCommodityDependentAdapters(String bagType, String variety) {
        // With no commodity selected, only the placeholders are listed and rate stays 0, so in new
        // or edit mode the rate field shows "0.0".
        ArrayList<String> bagTypes = new ArrayList<>();
        bagTypes.add("--Select--");
        ArrayList<String> varieties = new ArrayList<>();
        double rate = 0;
        if (spnCommodity.getSelectedItemPosition() > 0) {
            String commodity = spnCommodity.getSelectedItem().toString();
            for (ModelCommodity item : DatabaseUtils.getBagTypeByCommodity(this, commodity, preferences.getCenterID())) {
                bagTypes.add(item.getPackType());
            }
            varieties = DatabaseUtils.getCommodityGroupVarietyList(this, DatabaseUtils.getCommodityGroupCodeFromCommodityCode(this, commodity));
            rate = DatabaseUtils.getCommodityRateFromDB(this, commodity);
        }
        varieties.add(0, "-Select-");
        spnBagType.setAdapter(new ArrayAdapter<>(this, R.layout.layout_settings_spinner_item, R.id.layout_settings_lbl_spinner_item, bagTypes));
        spnBagType.setSelection(Utils.getIndex(bagType, bagTypes));
        spnVariety.setAdapter(new ArrayAdapter<>(this, R.layout.layout_settings_spinner_item, R.id.layout_settings_lbl_spinner_item, varieties));
        spnVariety.setSelection(Utils.getIndex(variety, varieties));
        // Printed and view modes keep the stored rate and amount instead of the commodity's
        // current rate.
        if (entryItem == null || mMode.equalsIgnoreCase("mode_edit")) {
            // -2 means no rate is defined for the commodity
            edtRate.setText(rate < 0 ? "" : String.valueOf(rate));
            edtAmount.setText(calculateAmt().toString());
        }
    }

    /**
     * Multiplies the rate and quantity texts as BigDecimal, so there is no binary rounding:
     * "2000.0" times "12.5" gives 25000.00. Any parse failure, such as an empty field or ".",
     * returns 0.
     */
    private BigDecimal calculateAmt() {
        try {
            return new BigDecimal(edtRate.getText().toString()).multiply(new BigDecimal(edtTotalQty.getText().toString()));
        } catch (Exception e) {
            return new BigDecimal(0);
        }
    }

    /**
     * New and edit modes are editable (a stored lot keeps its ID); printed and view modes are
     * read-only, submit staying for a printed lot not yet submitted.
     */
    private void handleViews() {
        // Farmer name, farmer ID, rate and amount are always read-only because lookups fill them.
        // The ID type and number stay editable only while the lot is unsaved, even in edit mode.
        boolean isEditable = mMode.equalsIgnoreCase("mode_new") || mMode.equalsIgnoreCase("mode_edit");
        edtLotId.setEnabled(false);
        edtFarmerName.setEnabled(false);
        edtFarmerId.setEnabled(false);
        edtRate.setEnabled(false);
        edtAmount.setEnabled(false);
        spnDocType.setEnabled(entryItem == null);
        edtIdNo.setEnabled(entryItem == null);
        imgFetchID.setVisibility(entryItem == null ? View.VISIBLE : View.GONE);
        spnCommodity.setEnabled(isEditable);
        spnVariety.setEnabled(isEditable);
        spnBagType.setEnabled(isEditable);
        edtNoOfBags.setEnabled(isEditable);
        edtTotalQty.setEnabled(isEditable);
        edtBillNo.setEnabled(isEditable);
        btnSave.setVisibility(isEditable ? View.VISIBLE : View.GONE);
        // Submit stays visible for a printed lot because printing does not submit it.
        btnSubmit.setVisibility(isEditable || mMode.equalsIgnoreCase("mode_printed") ? View.VISIBLE : View.GONE);
        // QR codes and printing need a stored lot, so they appear only once entryItem is set.
        btnQRCodes.setVisibility(entryItem != null ? View.VISIBLE : View.GONE);
        btnPrint.setVisibility(entryItem != null ? View.VISIBLE : View.GONE);
    }

    AdapterView.OnItemSelectedListener onDocTypeSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // A stored lot's ID fields are locked and must not be cleared when the spinner reports
            // its initial selection.
            if (entryItem != null) {
                return;
            }
            // position 1 takes the 12-digit Aadhaar number, other types upper-case text
            if (position == 1) {
                edtIdNo.setInputType(InputType.TYPE_CLASS_NUMBER);
                edtIdNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
            } else {
                edtIdNo.setInputType(InputType.TYPE_CLASS_TEXT);
                edtIdNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18), new InputFilter.AllCaps()});
            }
            // Clearing the farmer fields means a changed ID type needs a fresh lookup before
            // isValid accepts the farmer.
            edtIdNo.setText("");
            edtFarmerName.setText("");
            edtFarmerId.setText("");
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private String getIdType() {
        // Turns the selected ID type name into the type value used for the lookup and stored on
        // the lot.
        return DatabaseUtils.getIdtypefromIdname(this, spnDocType.getSelectedItem().toString());
    }

    /**
     * Looks the farmer up by the hashed ID number and ID type.
     */
    private void displayFarmer(boolean isThroughQuick) {
        // The ID number is hashed before the lookup. A match returns the farmer name and farmer
        // ID, which fill the read-only fields.
        String[] farmerDetails = DatabaseUtils.fetchFarmerNameFromDB(this, Utils.getHashedText(this, edtIdNo.getText().toString().trim()), getIdType());
        if (farmerDetails == null) {
            edtFarmerName.setText("");
            edtFarmerId.setText("");
            // isThroughQuick only controls whether a failed lookup is reported; the fields are
            // cleared either way.
            if (isThroughQuick) {
                DialogUtils.getSimpleDialog(this, "", "Please enter valid ID number.").show();
            }
        } else {
            edtFarmerName.setText(farmerDetails[0]);
            edtFarmerId.setText(farmerDetails[1]);
        }
    }

    private boolean isValid() {
        // message holds a string resource and text a literal. A failed check sets one of them, and
        // the dialog below uses the literal when it is present.
        int message = 0;
        String text = null;
        // The ID checks apply only to an unsaved lot; a stored lot keeps its hashed number.
        if (entryItem == null && spnDocType.getSelectedItemPosition() <= 0) {
            message = R.string.str_create_gate_entry_en_msg_enter_id_prf_type;
        } else if (entryItem == null && TextUtils.isEmpty(edtIdNo.getText().toString().trim())) {
            message = R.string.str_create_gate_entry_en_msg_enter_id_prf_no;
        } else if (entryItem == null && spnDocType.getSelectedItemPosition() == 1 && edtIdNo.getText().toString().trim().length() != 12) {
            message = R.string.str_farmer_registration_en_lbl_err_incorrect_aadhar_len;
        } else if (TextUtils.isEmpty(edtFarmerName.getText().toString()) || TextUtils.isEmpty(edtFarmerId.getText().toString())) {
            text = "Please Enter valid Farmer details.";
        } else if (spnCommodity.getSelectedItemPosition() <= 0) {
            message = R.string.str_create_gate_entry_en_msg_enter_comm;
        } else if (spnBagType.getSelectedItemPosition() <= 0) {
            message = R.string.str_create_gate_entry_en_msg_enter_bag_type;
        } else if (TextUtils.isEmpty(edtNoOfBags.getText().toString().trim())) {
            message = R.string.str_create_gate_entry_en_msg_enter_no_of_bgs;
        } else if (Double.parseDouble(edtNoOfBags.getText().toString().trim()) <= 0) {
            message = R.string.str_create_gate_entry_en_msg_zero_no_bags;
        } else if (TextUtils.isEmpty(edtTotalQty.getText().toString().trim()) || edtTotalQty.getText().toString().trim().equals(".")) {
            message = R.string.str_create_gate_entry_en_msg_enter_total_qty;
        } else if (Double.parseDouble(edtTotalQty.getText().toString().trim()) <= 0) {
            message = R.string.str_create_gate_entry_en_msg_zero_qty;
        } else if (preferences.getBillNo().equalsIgnoreCase("Mandatory") && TextUtils.isEmpty(edtBillNo.getText().toString().trim())) {
            message = R.string.str_create_gate_entry_en_msg_enter_bill_no_lot_collection;
        } else if (!TextUtils.isEmpty(edtBillNo.getText().toString().trim())
                && DatabaseUtils.isFarmerAlreadyHaveLot(this, edtBillNo.getText().toString().trim(), edtLotId.getText().toString().trim(), isRequiredToCheckBillNo)) {
            message = R.string.str_create_gate_entry_en_msg_bill_no_already_used;
        } else {
            // All form checks passed; the rate check shows its own dialog and decides the result.
            return isRateAvailable();
        }
        DialogUtils.getSimpleDialog(this, R.string.str_create_gate_entry_en_lot_collection_title, text != null ? text : getString(message)).show();
        return false;
    }

    /**
     * A rate must be defined for the commodity and today must lie strictly inside its effective
     * dates when they are given.
     */
    private boolean isRateAvailable() {
        String commodity = spnCommodity.getSelectedItem().toString();
        String effFrom = DatabaseUtils.getCommodityRateEffectiveFromDateFromDB(this, commodity);
        String effTo = DatabaseUtils.getCommodityRateExpiryDateFromDB(this, commodity);
        int message = 0;
        try {
            // -2 is the no-rate value that setCommodityDependentAdapters also shows as an empty
            // rate.
            if (DatabaseUtils.getCommodityRateFromDB(this, commodity) == -2) {
                message = R.string.str_create_gate_entry_en_err_rate_not_def;
            } else if (!TextUtils.isEmpty(effFrom) && !TextUtils.isEmpty(effTo)) {
                if (!(Utils.toDate(Utils.getDate()).after(Utils.toSQLiteDate(effFrom)) && Utils.toDate(Utils.getDate()).before(Utils.toSQLiteDate(effTo)))) {
                    message = R.string.str_create_gate_entry_en_err_rate_expired;
                }
            } else if (!TextUtils.isEmpty(effFrom) || !TextUtils.isEmpty(effTo)) {
                message = R.string.str_create_gate_entry_en_err_rate_not_def;
            }
        } catch (Exception e) {
            Logger.log(e);
            message = R.string.str_create_gate_entry_en_err_rate_not_def;
        }
        if (message != 0) {
            DialogUtils.getSimpleDialog(this, R.string.str_create_gate_entry_en_lot_collection_title, message).show();
        }
        return message == 0;
    }

    /**
     * Writes the form to LOT_MASTER as a SAVED lot; the ID number is stored hashed.
     */
    private ModelLot performSave() {
        // date is the update date on every save, and the create date only for a new lot.
        String date = Utils.getDate();
        double rate = 0;
        try {
            // A rate field that is not a number is logged and saved as 0.
            rate = Double.parseDouble(edtRate.getText().toString());
        } catch (NumberFormatException e) {
            Logger.log(e);
        }
        // Truncates to whole bags, so "2.9" becomes 2.
        int noOfBags = (int) Double.parseDouble(edtNoOfBags.getText().toString().trim());
        // A stored lot keeps its original ID type, hashed number and create date, since its ID
        // fields can no longer be edited.
        String idType = entryItem == null ? getIdType() : entryItem.getDocType();
        String idNo = entryItem == null ? Utils.getHashedText(this, edtIdNo.getText().toString().trim()) : entryItem.getDocNo();
        String createDate = entryItem == null ? date : entryItem.getCreateDate();
        // Every save writes status SAVED with the current field values.
        ModelLot lot = new ModelLot(edtLotId.getText().toString(), idType, idNo, spnCommodity.getSelectedItem().toString(), noOfBags,
                spnBagType.getSelectedItem().toString(), edtTotalQty.getText().toString().trim(), edtBillNo.getText().toString().trim(),
                edtFarmerName.getText().toString(), createDate, date, 0, "SAVED", "", "", rate, calculateAmt(), "", "", "");
        // isHashed is always true because idNo holds the hashed value in both branches.
        lot.setIsHashed(true).setFarmerId(edtFarmerId.getText().toString());
        lot.setFarmerNoOfBags(String.valueOf(noOfBags));
        lot.setSeasonId(preferences.getSeasonId());
        // Variety is optional: position 0 stores an empty code, otherwise the name is turned into
        // its code.
        lot.setVariety(spnVariety.getSelectedItemPosition() > 0 ? DatabaseUtils.getVarietyCodeFromName(this, spnVariety.getSelectedItem().toString()) : "");
        DatabaseUtils.insertOrUpdateLot(this, lot);
        if (entryItem == null) {
            // the next lot id moves past this one
            preferences.setLastLotShortCode(lastShortCode);
            mMode = "mode_edit";
        }
        // The saved object replaces entryItem, so later print, QR and submit steps use what was
        // just written. The bill check is then off because this lot owns its number.
        entryItem = lot;
        isRequiredToCheckBillNo = false;
        handleViews();
        return lot;
    }

    View.OnClickListener onSaveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isValid()) {
                performSave();
                // The confirmation shows only after performSave returns; a failed validation has
                // already shown its own message.
                DialogUtils.getSimpleDialog(LotCollectionActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, getString(R.string.str_lot_collection_en_success_msg)).show();
            }
        }
    };

    View.OnClickListener onSubmitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // a printed lot is already stored and read-only
            if (mMode.equalsIgnoreCase("mode_printed") || isValid()) {
                // A lot in any other mode is validated and saved first, so the local copy is
                // current even when the network check below fails.
                ModelLot lot = mMode.equalsIgnoreCase("mode_printed") ? entryItem : performSave();
                if (Utils.isNetworkAvailable(LotCollectionActivity.this)) {
                    executeSendProcess(lot, false);
                } else {
                    // Offline, the saved or printed lot stays stored and nothing is sent.
                    DialogUtils.getSimpleDialog(LotCollectionActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, R.string.app_err_network_unavailable).show();
                }
            }
        }
    };

    View.OnClickListener onQRCodesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(LotCollectionActivity.this, AddQRCodeDataActivity.class);
            // The QR screen gets the stored lot, and its outcome is read from the database in
            // onActivityResult.
            intent.putExtra("LotData", entryItem);
            startActivityForResult(intent, REQ_ADD_QR_CODES);
        }
    };

    View.OnClickListener onPrintClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            performEpsonPrint();
        }
    };

    /**
     * Submits the lot (TC 9003). Codes 915 and -9999 reset the socket and resend once through
     * RouteTask.
     */
    private void executeSendProcess(final ModelLot lot, final boolean isRouted) {
        // On a first-attempt 915 or -9999 the same lot is resent routed. The routed call's own
        // errors go straight to showError, so no further retry follows.
        SendLotData task = new SendLotData(new RequestCallback() {
            private ProgressDialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(LotCollectionActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
            }

            @Override
            public void onProgress(int progress, int total) {

            }

            @Override
            public void onError(int errorCode, String msg) {
                if ((errorCode == Constants.ErrorCode.USER_NOT_LOGGED_IN || errorCode == Constants.TransCodes.TC_ERROR_SERVER_DOWN) && !isRouted) {
                    NetworkUtils.resetBusinessSocket();
                    executeSendProcess(lot, true);
                } else if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                    DialogUtils.getSimpleDialog(LotCollectionActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, msg, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean confirmed) {
                            if (confirmed) {
                                NetworkUtils.resetBusinessSocket();
                                executeSendProcess(lot, false);
                            }
                        }
                    }).show();
                } else {
                    showError(errorCode, msg);
                }
            }

            @Override
            public void onComplete(Object result) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A null result only closes the progress dialog.
                if (result == null) {
                    return;
                }
                final ModelLotCollectionResponse response = (ModelLotCollectionResponse) result;
                // On 9003 the in-memory lot becomes PENDING with the farmer ID and season from the
                // response, and the screen turns read-only.
                if (response.getTransCode() == 9003) {
                    entryItem.setStatus("PENDING");
                    entryItem.setFarmerId(response.getFarmerId());
                    entryItem.setSeasonId(response.getSeasonId());
                    mMode = "mode_view";
                    handleViews();
                    DialogUtils.getSimpleDialog(LotCollectionActivity.this, R.string.str_create_gate_entry_en_lot_collection_title,
                            getString(R.string.str_lot_collection_en_submit_success_msg), new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean confirmed) {
                                    // a changed rate means the master data (rates) is stale
                                    if (response.isRateChangeTobeHandled()) {
                                        new DownloadMasterTask(LotCollectionActivity.this, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        DialogUtils.getSimpleDialog(LotCollectionActivity.this, R.string.str_create_gate_entry_en_lot_collection_title,
                                                getString(R.string.str_lot_collection_en_rate_changed_msg)).show();
                                    }
                                }
                            }).show();
                } else if (response.getTransCode() == Constants.ErrorCode.ERR_EXCEEDED || response.getTransCode() == Constants.ErrorCode.ERR_QTY_UTILIZATION_EXHAUSTED || response.getTransCode() == Constants.ErrorCode.ERR_FARMER_LAND_IN_PENDING || response.getTransCode() == Constants.ErrorCode.ERR_LOT_COLLECTION_CLOSED) {
                    // These four codes show the response status and lot status through
                    // DialogUtils.getDialogFinishActivity; any other code gets no message here.
                    DialogUtils.getDialogFinishActivity(LotCollectionActivity.this, getString(R.string.str_create_gate_entry_en_lot_collection_title),
                            response.getStatus() + " : " + response.getLotStatus()).show();
                }
            }
        }, this);
        // The routed path hands the task and the lot to RouteTask. RouteTask's completion is
        // ignored here and its errors go to showError.
        if (isRouted) {
            new RouteTask(this, null, new RequestCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(int progress, int total) {

                }

                @Override
                public void onError(int errorCode, String msg) {
                    showError(errorCode, msg);
                }

                @Override
                public void onComplete(Object result) {

                }
            }, task, lot).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, lot);
        }
    }

    /**
     * A version error closes the screen and 542 logs out once confirmed. Otherwise the message is
     * shown, or a generic text when it is null or blank.
     */
    private void showError(int errorCode, String msg) {
        if (errorCode == Constants.ErrorCode.INVALID_VERSION) {
            DialogUtils.getSimpleDialog(this, R.string.str_create_gate_entry_en_lot_collection_title, msg, new AlertDialogListener() {
                @Override
                public void onConfirmed(boolean confirmed) {
                    finish();
                }
            }).show();
        } else if (errorCode == 542) {
            DialogUtils.getSimpleDialog(this, R.string.app_name, msg + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                @Override
                public void onConfirmed(boolean confirmed) {
                    Utils.logoutFromApplication(LotCollectionActivity.this);
                }
            }).show();
        } else if (msg != null && !TextUtils.isEmpty(msg.trim())) {
            DialogUtils.getSimpleDialog(this, R.string.str_create_gate_entry_en_lot_collection_title, msg).show();
        } else {
            DialogUtils.getSimpleDialog(this, R.string.str_create_gate_entry_en_lot_collection_title, getString(R.string.app_err_incorrect_response_from_server)).show();
        }
    }

    /**
     * Epson Bluetooth printing as on the new lot screen: a known printer gets the copies dialog,
     * otherwise Bluetooth is switched on and printers are searched.
     */
    private void performEpsonPrint() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A device without a Bluetooth adapter also gets the enable request.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQ_ENABLE_BLUETOOTH);
        } else if (UMPPCPaddyProApp.getPrinter() == null) {
            scan();
        } else {
            showCopiesDialog();
        }
    }

    private void scan() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.str_searching_for_printer_en));
        progressDialog.show();
        mFindPrinter.setFilter(258);
        mFindPrinter.setInterval(100);
        mFindPrinter.registFindPrinterListener(new FindPrinterListenerInterface() {
            @Override
            public void findPrinterListener(final DeviceInfo[] deviceInfoList) {
                // Discovery results are handled through runOnUiThread, so the dialogs are built
                // there.
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (deviceInfoList == null) {
                            DialogUtils.getSimpleDialog(LotCollectionActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, R.string.str_printer_not_found_en).show();
                            return;
                        }
                        // The search stops once a list arrives. Each entry shows its printer name,
                        // or the MAC address when the name is empty.
                        mFindPrinter.stopFindPrinter();
                        String[] names = new String[deviceInfoList.length];
                        for (int i = 0; i < deviceInfoList.length; i++) {
                            names[i] = TextUtils.isEmpty(deviceInfoList[i].getPrinterName()) ? deviceInfoList[i].getMacAddress() : deviceInfoList[i].getPrinterName();
                        }
                        new AlertDialog.Builder(LotCollectionActivity.this)
                                .setTitle(R.string.str_select_printer_en)
                                .setAdapter(new ArrayAdapter<>(LotCollectionActivity.this, android.R.layout.simple_list_item_1, names), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        print(deviceInfoList[which]);
                                    }
                                }).create().show();
                    }
                });
            }
        });
        // discovery may not start at once; retry every 500 ms as the other print screens do
        if (!mFindPrinter.startFindPrinter()) {
            mFindThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The loop ends when startFindPrinter succeeds or the thread is interrupted,
                    // including an interrupt during the sleep.
                    while (!Thread.currentThread().isInterrupted() && !mFindPrinter.startFindPrinter()) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            Logger.log(e);
                            return;
                        }
                    }
                }
            });
            mFindThread.start();
        }
    }

    private void print(DeviceInfo deviceInfo) {
        // Reads the chosen device's printer information and stores it in the application object
        // for later prints, then asks for copies; requestCode and resultCode are not checked.
        new PrinterInfoAsyncTask(this, new PrinterInfoCallback() {
            @Override
            public void printerInfoCallback(int requestCode, int resultCode, PrinterInformation printerInformation) {
                UMPPCPaddyProApp.setPrinterInformation(printerInformation);
                showCopiesDialog();
            }
        }, deviceInfo, false).execute();
    }

    private void showCopiesDialog() {
        DialogUtils.getPrintConfirmationDialog(this, new PrintAlertDialogListener() {
            @Override
            public void onConfirmed(boolean confirmed) {
            }

            @Override
            public void onConfirmedAction(boolean confirmed, Object copies) {
                if (confirmed) {
                    if (copies instanceof String) {
                        // The dialog's value is parsed as the copy count.
                        noOfCopies = Integer.parseInt((String) copies);
                    }
                    startPrinting(UMPPCPaddyProApp.getPrinterInformation());
                }
            }
        }).show();
    }

    /**
     * Prints the slip; a saved lot printed for the first time becomes PRINTED (read-only, still to
     * be submitted).
     */
    private void startPrinting(PrinterInformation printerInformation) {
        // Prints entryItem with the current copy count on the stored printer.
        new PrintTask(this, entryItem, false, noOfCopies, new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress, int total) {

            }

            @Override
            public void onComplete(Object data) {
                // Only a successful print from edit mode changes the status; a reprint in printed
                // or view mode leaves it. The database row is updated by lot ID, farmer ID and
                // season ID before the in-memory lot.
                if (data != null && (boolean) data && mMode.equalsIgnoreCase("mode_edit")) {
                    DatabaseUtils.UpdateGateEntryStatus(LotCollectionActivity.this, "PRINTED", entryItem.getLotId(), entryItem.getFarmerId(), entryItem.getSeasonId());
                    entryItem.setStatus("PRINTED");
                    mMode = "mode_printed";
                    handleViews();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, printerInformation);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_ENABLE_BLUETOOTH && resultCode == RESULT_OK) {
            performEpsonPrint();
        } else if (requestCode == REQ_ADD_QR_CODES) {
            // the QR screen submits a saved lot together with its codes
            String status = DatabaseUtils.getLotStatus(this, entryItem.getLotId());
            // A status other than SAVED or PRINTED means the lot was sent from the QR screen, so
            // this screen turns read-only. A null status leaves the mode unchanged.
            if (status != null && !status.equalsIgnoreCase("SAVED") && !status.equalsIgnoreCase("PRINTED")) {
                entryItem.setStatus(status);
                mMode = "mode_view";
                handleViews();
            }
        }
    }

    /**
     * Automatic date/time must be on, as on the other lot screens.
     */
    private void checkAutoTime(Context context) {
        int autoTime = 0;
        // Settings.Global exists from API 17. Older releases read the string setting, where
        // anything but "0", including null, counts as on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                autoTime = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME);
            } catch (Exception e) {
                // A read failure is logged and leaves autoTime at 0, so the prompt appears.
                Logger.log(e);
            }
        } else {
            autoTime = "0".equals(Settings.System.getString(context.getContentResolver(), Settings.System.AUTO_TIME)) ? 0 : 1;
        }
        if (autoTime == 0) {
            // Stored so onResume can dismiss it before checking again. It cannot be cancelled, so
            // the user must either open the settings or leave the screen.
            timeDialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(R.string.app_name)
                    .setMessage("Please sync date/time")
                    .setPositiveButton("Sync Now", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 7878);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }).create();
            timeDialog.show();
        }
    }
}

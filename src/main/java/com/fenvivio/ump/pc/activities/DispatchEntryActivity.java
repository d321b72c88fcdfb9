/*
 * Drives an Android screen for creating, editing, submitting and printing a dispatch entry of
 * commodity, optionally tied to an RO record held in the local database. onCreate reads the mode
 * and the entry or RO object from the intent. init then binds views, applies mode-dependent
 * enablement, attaches click listeners and fills spinners from DatabaseUtils, with cascading
 * listeners from commodity to season, bag type and inventory quantity, and from Dispatch To and
 * state to the destination list. Save and submit both pass isValid and store the entry through
 * performSave; submit then sends it over the network or by SMS and, on success, switches mMode to
 * view. Printing goes either to a Bluetooth printer found by discovery or to the system print
 * framework, which renders a one-page PDF from the same entryItem.
 */
package com.fenvivio.ump.pc.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.pdf.PdfDocument;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.print.pdf.PrintedPdfDocument;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.epson.epsonio.DeviceInfo;
import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.adapters.StateAutoSuggestAdapter;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.PrintAlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.listeners.sms.OnSMSReceiveListener;
import com.fenvivio.ump.pc.listeners.sms.OnSMSTaskListener;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelAssayingRejectionDetails;
import com.fenvivio.ump.pc.models.ModelCommodity;
import com.fenvivio.ump.pc.models.ModelDeliveryOrderHolder;
import com.fenvivio.ump.pc.models.ModelDispatchEntry;
import com.fenvivio.ump.pc.models.ModelLocation;
import com.fenvivio.ump.pc.models.ModelMillWarehouseCode;
import com.fenvivio.ump.pc.models.ModelRejectionDetails;
import com.fenvivio.ump.pc.models.ModelViewInventory;
import com.fenvivio.ump.pc.printer.FindPrinter;
import com.fenvivio.ump.pc.printer.FindPrinterListenerInterface;
import com.fenvivio.ump.pc.printer.PrinterInfoAsyncTask;
import com.fenvivio.ump.pc.printer.PrinterInfoCallback;
import com.fenvivio.ump.pc.printer.PrinterInformation;
import com.fenvivio.ump.pc.tasks.PrintDispatchDetailsTask;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.tasks.SendDispatchEntryTask;
import com.fenvivio.ump.pc.tasks.sms.SendDispatchentrySMSTask;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.DecimalFilter;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Implements OnSMSReceiveListener so that, once init registers it with the application object, an
 * incoming SMS triggers onMessageReceive. Most state lives in fields that the click listeners and
 * task callbacks both read and change, so a field changed on one path is seen by the others; mMode
 * and entryItem are the two that tie the save, submit, print and result paths together.
 */
public class DispatchEntryActivity extends AppCompatActivity implements OnSMSReceiveListener {

    /**
     * Discovery interval handed to FindPrinter.setInterval when scan starts a printer search.
     */
    private static final int DISCOVERY_INTERVAL = 100;
    private Button btnAssaying;
    private EditText edtDispatchId, edtRONumber;
    private EditText edtVehicleNo, edtAssayAcceptNoOfBags, edtAssayAcceptQty, edtAssayRejectNoOfBags,
            edtAssayRejectQty;
    private EditText edtNoOfBags, edtQty, edtROQty, edtTotAcceptNoOfBags, edtTotAcceptQty,
            edtTotRejectNoOfBags, edtTotRejectQty;
    private EditText edtGrossQty;
    private EditText edtInventoryQty, edtDeliveryChallanNo;
    private EditText edtRejectNoOfBags, edtRejectQty;
    private Spinner spnSeasonId, spnDispatchFrom;
    private Spinner spnBagType, spnCommodity, spnDispatchTo;
    private Spinner spnWarehouse;
    private AutoCompleteTextView edtState;
    private TextView txtSeasonId, txtDispatchId, txtRONumber, txtROQty;
    private TextView txtCommodity, txtDispatchTo, txtBagType, txtState, txtQty, txtMillOrWh, txtVehicleNo, txtNoOfBags, txtNetQty, txtInventoryQty, txtGrossQty, txtDeliveryChallanNo, txtDispatchFrom;
    private TextView txtDOQty;
    private LinearLayout layoutRejection;
    private LinearLayout layoutAssayingRejection;
    private TextView txtTitleBarText;
    private TableRow rowForDispatchId, rowForInventory, rowForRoNumber, rowForRoQty, rowForState;

    private ImageButton btnCancel, btnSave, btnSubmit, btnPrint;
    private String str_dis_entry_en_lbl_err_mill_name;
    private String str_dis_entry_en_lbl_err_veh_no;
    private String str_dis_entry_en_lbl_err_no_bags;
    private String str_dis_entry_en_lbl_err_dis_qty;
    private String str_dis_entry_en_lbl_err_veh_can_not_use;
    private String str_dis_entry_en_lbl_err_agency;
    private String str_dis_entry_en_lbl_err_dis_net_qty_not_less_than_zero;
    private String str_dis_entry_en_lbl_err_dis_net_qty;
    private String str_dis_entry_en_lbl_err_ro_qty;
    private String str_dis_entry_en_lbl_err_ro_id;
    private String str_dis_entry_en_lbl_err_dis_qty_not_less_than_zero;
    private String str_dis_entry_en_lbl_err_dis_nob_not_less_than_zero;
    private String str_dis_entry_en_lbl_err_dis_net_qty_not_more_than_gross_qty;
    private String str_dis_entry_en_lbl_err_dis_qty_exceed_ro_qty;
    private String strPrinterNotFoundSelectOKtoTryAgainOrSaveAsPDF;
    private String strSaveAsPdf;

    private int erridBagType;
    private int erridDispatchTo;
    private List<String> disptachFromList;

    /**
     * Set to true by the assaying button before validation, so that the RO-quantity limit neither
     * blocks isValid nor triggers the warning in performSave. No code in this class sets it back
     * to false, so once set the suppression lasts for the rest of this screen's life.
     */
    boolean isAssayingClicked = false;
    private AppPreferences preferences = null;
    private ModelDispatchEntry entryItem;

    /**
     * Screen mode string, compared with equalsIgnoreCase throughout. handleIntent sets it first,
     * and save, submit, send callbacks and activity results change it later. updateUI and
     * setupData read it, so a change reaches the views only when updateUI runs again.
     */
    private String mMode = "mode_new";
    /**
     * Rejection rows for the current dispatch id, loaded in setupData for stored entries.
     * generateUI draws one row per element, and each row's detail button finds its element again
     * by using its view id as the list index.
     */
    private ArrayList<ModelRejectionDetails> rejectList = new ArrayList<>();
    /**
     * Assaying rejection rows for the dispatch id, loaded the same way and drawn by
     * generateUIForAssaying, whose detail buttons also use their list position as view id.
     */
    private ArrayList<ModelAssayingRejectionDetails> AssayRejectList = new ArrayList<>();

    /**
     * Print position; the print button resets it to 0 before every print request.
     */
    private int singlePrintPosition = 0;
    /**
     * Copy count passed to PrintDispatchDetailsTask. It starts at 1 and is replaced by the integer
     * parsed from the print confirmation dialog whenever that dialog returns a String value.
     */
    private int m_No_Copies = 1;
    /**
     * Request code for the system Bluetooth enable screen; onActivityResult starts printer
     * discovery only when this code comes back with RESULT_OK.
     */
    private final int REQUEST_ENABLE_BLUETOOTH_SCREEN = 8687;
    private FindPrinter mFindPrinter = null;
    /**
     * Background thread that keeps retrying startFindPrinter when discovery cannot start at once;
     * onDestroy interrupts it so its loop exits.
     */
    private Thread mFindThread;
    /**
     * State code resolved from the state name typed in edtState, or taken from the stored entry.
     * isValid refreshes it before checking, and performSave writes it into the entry.
     */
    private String stateCode = "";
    /**
     * Destination code of the chosen warehouse or mill. isValid resolves it from the RO record or
     * from the selected destination label, and validation fails while it stays empty.
     */
    private String warehouseCode = "";
    private String dispatchTo;
    /**
     * True on KitKat and later; decides whether the printer-not-found and printer-list dialogs
     * offer saving as PDF through the print framework.
     */
    private boolean isPDFSupported;
    /**
     * This group of fields holds the localized captions for the PDF lines drawn by drawPage;
     * setupDataLanguageSpecific fills them for the chosen language.
     */
    private String dispatchID;
    private String commodity;
    private String season;
    private String netQty;
    private String grossQty;
    private String RONumber;
    private String vehicleNum;
    private String noOfBags;
    private String totalDispatchedQty;
    private String deliveryChallanNum;
    private String dispatchStatus;
    /**
     * Map from Constants.DispatchTo whose values are compared with the Dispatch To spinner text in
     * performSave; the matching key, not the spinner text, is stored as the entry's dispatch type.
     */
    private HashMap<String, String> dispatchType = new HashMap<>();
    /**
     * RO record for this entry: taken from the intent for mode_rtd, or loaded by the entry's RO
     * number in edit and view mode. When it has a non-empty delivery-order id, the RO rows are
     * shown and destination, commodity and season are locked to its values.
     */
    private ModelDeliveryOrderHolder roDetails = null;
    /**
     * Total already dispatched against the RO in edtRONumber by other entries. It is read once at the end of
     * setupData and compared against the RO quantity in isValid and performSave.
     */
    private double sumOfDispatchedQuantities = 0.0d;

    /**
     * The call order matters: handleIntent must set mMode, roDetails and entryItem before init
     * reads them, and initActionBar must bind txtTitleBarText before init calls
     * setupDataLanguageSpecific, which writes the title text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_create_dispatch_entry);
        preferences = new AppPreferences(this);

        entryItem = handleIntent(getIntent());
        dispatchType = Constants.DispatchTo(this);
        mFindPrinter = new FindPrinter(this);
        initActionBar();
        init();
        mFindPrinter = new FindPrinter(this);
        // PDF export relies on the android.print APIs, so the flag is raised only on KitKat (API
        // 19) and later; on older versions the PDF choices are left out of the printer dialogs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            isPDFSupported = true;
        }
    }

    /**
     * Interrupting the retry thread ends its loop at the next check, or aborts its sleep through
     * the InterruptedException handler; otherwise it stops only once discovery starts.
     */
    @Override
    protected void onDestroy() {
        if (mFindThread != null) {
            mFindThread.interrupt();
        }
        super.onDestroy();
    }

    /**
     * Binds every view, loads language texts, marks labels mandatory, then runs updateUI,
     * attachListener and setupData in that order. setupData comes last because its Dispatch To
     * listener and state lookups read the state text that attachListener fills in outside view
     * mode, and because for stored entries it then overwrites that text with the entry's own state
     * name.
     */
    private void init() {
        // Registers this screen with the application object so onMessageReceive runs when an SMS
        // arrives.
        UMPPCPaddyProApp.setOnSMSReceiveListener(this);
        spnDispatchFrom = findViewById(R.id.spn_dispatch_from);
        spnCommodity = findViewById(R.id.layout_create_dispatch_entry_spn_del_ord_commodity);
        spnSeasonId = findViewById(R.id.layout_create_dispatch_entry_edt_del_season_Id);
        spnDispatchTo = findViewById(R.id.layout_create_dispatch_entry_spn_del_ord_mill);
        edtInventoryQty = findViewById(R.id.layout_create_dispatch_entry_edt_inventory_qty);
        edtDispatchId = findViewById(R.id.layout_create_dispatch_entry_edt_dispatch_id);
        edtVehicleNo = findViewById(R.id.layout_create_dispatch_entry_edt_veh_no);
        edtNoOfBags = findViewById(R.id.layout_create_dispatch_entry_edt_no_of_bgs);
        edtQty = findViewById(R.id.layout_create_dispatch_entry_edt_veh_qty);
        edtGrossQty = findViewById(R.id.layout_create_dispatch_entry_edt_veh_grs_qty);
        edtDeliveryChallanNo = findViewById(R.id.layout_create_dispatch_entry_edt_challan_no);

        edtAssayAcceptNoOfBags = findViewById(R.id.layout_create_dispatch_entry_edt_assay_accept_no_of_bgs);
        edtAssayAcceptQty = findViewById(R.id.layout_create_dispatch_entry_edt_assay_accept_qty);
        edtAssayRejectNoOfBags = findViewById(R.id.layout_create_dispatch_entry_edt_assay_reject_no_of_bgs);
        edtAssayRejectQty = findViewById(R.id.layout_create_dispatch_entry_edt_assay_reject_qty);

        edtRejectNoOfBags = findViewById(R.id.layout_create_dispatch_entry_edt_reject_no_of_bags);
        edtRejectQty = findViewById(R.id.layout_create_dispatch_entry_edt_reject_qty);

        edtTotAcceptNoOfBags = findViewById(R.id.layout_create_dispatch_entry_edt_tot_acc_no_of_bgs);
        edtTotAcceptQty = findViewById(R.id.layout_create_dispatch_entry_tot_acc_qty);
        edtTotRejectNoOfBags = findViewById(R.id.layout_create_dispatch_entry_edt_tot_rej_no_of_bgs);
        edtTotRejectQty = findViewById(R.id.layout_create_dispatch_entry_tot_rej_qty);

        edtRONumber = findViewById(R.id.layout_create_dispatch_entry_edt_ro_no);
        edtROQty = findViewById(R.id.layout_create_dispatch_entry_edt_ro_qty);

        rowForState = findViewById(R.id.layout_table_row_for_state);
        rowForDispatchId = findViewById(R.id.layout_table_row_for_dispatchid);
        rowForInventory = findViewById(R.id.layout_table_row_for_inventory);
        rowForRoNumber = findViewById(R.id.layout_table_row_for_ro_no);
        rowForRoQty = findViewById(R.id.layout_table_row_for_ro_qty);

        edtState = findViewById(R.id.layout_dispatch_entry_info_det_reg_edt_state);
        spnWarehouse = findViewById(R.id.layout_dispatch_entry_info_det_reg_edt_warehouse);
        btnfetchWarehouse = findViewById(R.id.layout_dispatch_entry_info_det_reg_btn_tal_fetch_warehouse);

        btnCancel = findViewById(R.id.layout_create_dispatch_entry_btn_cancel);
        btnSave = findViewById(R.id.layout_create_dispatch_entry_btn_save);
        btnSubmit = findViewById(R.id.layout_create_dispatch_entry_btn_submit);
        btnPrint = findViewById(R.id.layout_create_dispatch_entry_btn_print);
        btnAssaying = findViewById(R.id.layout_create_dispatch_entry_btn_assaying);

        txtDispatchId = findViewById(R.id.layout_create_dispatch_entry_txt_dispatch_id);
        txtCommodity = findViewById(R.id.layout_create_dispatch_entry_txt_del_ord_commodity);
        txtSeasonId = findViewById(R.id.layout_create_dispatch_entry_txt_season_Id);
        txtDispatchTo = findViewById(R.id.layout_dispatch_entry_info_det_reg_txt_warehouse);
        txtDOQty = findViewById(R.id.layout_create_dispatch_entry_txt_inventory_qty);
        txtVehicleNo = findViewById(R.id.layout_create_dispatch_entry_txt_veh_no);
        txtNoOfBags = findViewById(R.id.layout_create_dispatch_entry_txt_no_of_bgs);
        txtQty = findViewById(R.id.layout_create_dispatch_entry_txt_veh_qty);
        txtNetQty = findViewById(R.id.layout_create_dispatch_entry_txt_veh_qty);
        txtBagType = findViewById(R.id.layout_create_dispatch_entry_txt_bag_type);
        txtState = findViewById(R.id.layout_dispatch_entry_info_det_reg_txt_state);

        txtMillOrWh = findViewById(R.id.layout_create_dispatch_entry_txt_del_ord_mill);
        txtInventoryQty = findViewById(R.id.layout_create_dispatch_entry_txt_inventory_qty);
        txtGrossQty = findViewById(R.id.layout_create_dispatch_entry_txt_veh_grs_qty);
        txtDeliveryChallanNo = findViewById(R.id.layout_create_dispatch_entry_txt_challan_no);

        txtRONumber = findViewById(R.id.layout_create_dispatch_entry_txt_ro_no);
        txtROQty = findViewById(R.id.layout_create_dispatch_entry_txt_ro_qty);
        spnBagType = findViewById(R.id.layout_create_dispatch_entry_edt_bag_type);
        layoutRejection = findViewById(R.id.layout_bag_receipt_details_layout_rejection);
        layoutAssayingRejection = findViewById(R.id.layout_bag_receipt_details_layout_assaying_rejection);
        txtDispatchFrom = findViewById(R.id.layout_dispatch_entry_info_det_reg_txt_dispatch_from);

        // One filter instance is shared by the dispatch quantity and gross quantity fields, so
        // changing its digit setting affects both fields.
        final DecimalFilter filter = new DecimalFilter();
        filter.setDigits(3);
        edtQty.setFilters(new InputFilter[]{filter});
        edtGrossQty.setFilters(new InputFilter[]{filter});
        // Label texts are set here, before the Utils.setFieldMandatory calls below, so those calls
        // work on the language-specific text rather than on the layout defaults.
        setupDataLanguageSpecific(preferences.getLanguage());
        Utils.setFieldMandatory(txtCommodity);
        Utils.setFieldMandatory(txtSeasonId);
        Utils.setFieldMandatory(txtDispatchTo);
        Utils.setFieldMandatory(txtDOQty);
        Utils.setFieldMandatory(txtVehicleNo);
        Utils.setFieldMandatory(txtNoOfBags);
        Utils.setFieldMandatory(txtQty);
        Utils.setFieldMandatory(txtNetQty);
        Utils.setFieldMandatory(txtBagType);
        Utils.setFieldMandatory(txtState);
        Utils.setFieldMandatory(txtMillOrWh);
        Utils.setFieldMandatory(txtInventoryQty);
        Utils.setFieldMandatory(txtGrossQty);
        Utils.setFieldMandatory(txtDeliveryChallanNo);
        Utils.setFieldMandatory(txtDispatchFrom);
        Utils.setFieldMandatory(txtDispatchId);

        updateUI();
        attachListener();
        setupData();
    }

    /**
     * Applies enablement and visibility for the current mMode. The new, edit and mode_rtd branches
     * enable input and show Save and Submit; view and any unknown mode disable input and show
     * Print. The RO rows appear only when roDetails carries a delivery-order id. A final step lets
     * the entry status decide the Print button on its own, overriding the mode.
     */
    private void updateUI() {
        if (mMode.equalsIgnoreCase("mode_new")) {
            spnCommodity.setEnabled(true);
            edtState.setEnabled(true);
            spnDispatchFrom.setEnabled(true);
            edtVehicleNo.setEnabled(true);
            edtNoOfBags.setEnabled(true);
            edtQty.setEnabled(true);
            edtGrossQty.setEnabled(true);
            edtDeliveryChallanNo.setEnabled(true);
            spnWarehouse.setEnabled(true);
            btnSave.setEnabled(true);
            btnSubmit.setEnabled(true);
            btnPrint.setEnabled(false);
            btnPrint.setVisibility(View.GONE);
            btnSave.setVisibility(View.VISIBLE);
            btnSubmit.setVisibility(View.VISIBLE);
            rowForDispatchId.setVisibility(View.GONE);
            rowForInventory.setVisibility(View.VISIBLE);
            spnBagType.setEnabled(true);
            // RO rows are shown only for an RO with a non-empty delivery-order id; otherwise the
            // labels and fields become INVISIBLE while the table rows collapse with GONE, so no
            // blank space is left.
            if (roDetails != null && !TextUtils.isEmpty(roDetails.getDeliveryOrderId())) {
                txtRONumber.setVisibility(View.VISIBLE);
                txtROQty.setVisibility(View.VISIBLE);
                edtRONumber.setVisibility(View.VISIBLE);
                edtROQty.setVisibility(View.VISIBLE);
                rowForRoNumber.setVisibility(View.VISIBLE);
                rowForRoQty.setVisibility(View.VISIBLE);
            } else {
                txtRONumber.setVisibility(View.INVISIBLE);
                txtROQty.setVisibility(View.INVISIBLE);
                edtRONumber.setVisibility(View.INVISIBLE);
                edtROQty.setVisibility(View.INVISIBLE);
                rowForRoNumber.setVisibility(View.GONE);
                rowForRoQty.setVisibility(View.GONE);
            }


        } else if (mMode.equalsIgnoreCase("mode_edit")) {
            spnCommodity.setEnabled(true);
            edtState.setEnabled(true);
            spnDispatchFrom.setEnabled(true);
            edtVehicleNo.setEnabled(true);
            edtNoOfBags.setEnabled(true);
            edtQty.setEnabled(true);
            edtGrossQty.setEnabled(true);
            edtDeliveryChallanNo.setEnabled(true);
            spnWarehouse.setEnabled(true);
            btnSave.setEnabled(true);
            btnSubmit.setEnabled(true);
            btnSave.setVisibility(View.VISIBLE);
            btnSubmit.setVisibility(View.VISIBLE);
            btnPrint.setEnabled(false);
            btnPrint.setVisibility(View.GONE);
            rowForDispatchId.setVisibility(View.VISIBLE);
            rowForInventory.setVisibility(View.VISIBLE);
            spnBagType.setEnabled(true);
            if (roDetails != null && !TextUtils.isEmpty(roDetails.getDeliveryOrderId())) {
                txtRONumber.setVisibility(View.VISIBLE);
                txtROQty.setVisibility(View.VISIBLE);
                edtRONumber.setVisibility(View.VISIBLE);
                edtROQty.setVisibility(View.VISIBLE);
                rowForRoNumber.setVisibility(View.VISIBLE);
                rowForRoQty.setVisibility(View.VISIBLE);
            } else {
                txtRONumber.setVisibility(View.INVISIBLE);
                txtROQty.setVisibility(View.INVISIBLE);
                edtRONumber.setVisibility(View.INVISIBLE);
                edtROQty.setVisibility(View.INVISIBLE);
                rowForRoNumber.setVisibility(View.GONE);
                rowForRoQty.setVisibility(View.GONE);

            }
        } else if (mMode.equalsIgnoreCase("mode_rtd")) {
            spnCommodity.setEnabled(true);
            edtState.setEnabled(true);
            spnDispatchFrom.setEnabled(true);
            edtVehicleNo.setEnabled(true);
            edtNoOfBags.setEnabled(true);
            edtQty.setEnabled(true);
            edtGrossQty.setEnabled(true);
            edtDeliveryChallanNo.setEnabled(true);
            spnWarehouse.setEnabled(true);
            btnSave.setEnabled(true);
            btnSubmit.setEnabled(true);
            btnSave.setVisibility(View.VISIBLE);
            btnSubmit.setVisibility(View.VISIBLE);
            btnPrint.setEnabled(false);
            btnPrint.setVisibility(View.GONE);
            rowForDispatchId.setVisibility(View.VISIBLE);
            rowForInventory.setVisibility(View.VISIBLE);
            spnBagType.setEnabled(true);
            if (roDetails != null && !TextUtils.isEmpty(roDetails.getDeliveryOrderId())) {
                txtRONumber.setVisibility(View.VISIBLE);
                txtROQty.setVisibility(View.VISIBLE);
                edtRONumber.setVisibility(View.VISIBLE);
                edtROQty.setVisibility(View.VISIBLE);
                rowForRoNumber.setVisibility(View.VISIBLE);
                rowForRoQty.setVisibility(View.VISIBLE);
            } else {
                txtRONumber.setVisibility(View.INVISIBLE);
                txtROQty.setVisibility(View.INVISIBLE);
                edtRONumber.setVisibility(View.INVISIBLE);
                edtROQty.setVisibility(View.INVISIBLE);
                rowForRoNumber.setVisibility(View.GONE);
                rowForRoQty.setVisibility(View.GONE);

            }
        } else if (mMode.equalsIgnoreCase("mode_view")) {
            edtState.setEnabled(false);
            spnCommodity.setEnabled(false);
            spnDispatchFrom.setEnabled(false);
            edtDispatchId.setEnabled(false);
            spnDispatchTo.setEnabled(false);
            edtVehicleNo.setEnabled(false);
            edtNoOfBags.setEnabled(false);
            edtQty.setEnabled(false);
            edtGrossQty.setEnabled(false);
            edtDeliveryChallanNo.setEnabled(false);
            spnWarehouse.setEnabled(false);
            btnSave.setEnabled(false);
            btnSubmit.setEnabled(false);
            btnSave.setVisibility(View.GONE);
            btnSubmit.setVisibility(View.GONE);
            btnPrint.setEnabled(true);
            btnPrint.setVisibility(View.VISIBLE);
            rowForDispatchId.setVisibility(View.VISIBLE);
            rowForInventory.setVisibility(View.GONE);
            spnBagType.setEnabled(false);
            if (roDetails != null && !TextUtils.isEmpty(roDetails.getDeliveryOrderId())) {
                txtRONumber.setVisibility(View.VISIBLE);
                txtROQty.setVisibility(View.VISIBLE);
                edtRONumber.setVisibility(View.VISIBLE);
                edtROQty.setVisibility(View.VISIBLE);
                rowForRoNumber.setVisibility(View.VISIBLE);
                rowForRoQty.setVisibility(View.VISIBLE);
            } else {
                txtRONumber.setVisibility(View.INVISIBLE);
                txtROQty.setVisibility(View.INVISIBLE);
                edtRONumber.setVisibility(View.INVISIBLE);
                edtROQty.setVisibility(View.INVISIBLE);
                rowForRoNumber.setVisibility(View.GONE);
                rowForRoQty.setVisibility(View.GONE);

            }
        } else {
            // Fallback for any other mode string: the same locks as view mode, except that the
            // dispatch-id row stays hidden, the inventory row stays visible, and edtState and
            // spnWarehouse are left as they were.
            spnCommodity.setEnabled(false);
            edtVehicleNo.setEnabled(false);
            edtNoOfBags.setEnabled(false);
            spnDispatchFrom.setEnabled(false);
            edtQty.setEnabled(false);
            edtGrossQty.setEnabled(false);
            edtDeliveryChallanNo.setEnabled(false);
            edtDispatchId.setEnabled(false);
            spnDispatchTo.setEnabled(false);
            btnSave.setEnabled(false);
            btnSubmit.setEnabled(false);
            btnSave.setVisibility(View.GONE);
            btnSubmit.setVisibility(View.GONE);
            btnPrint.setEnabled(true);
            btnPrint.setVisibility(View.VISIBLE);
            rowForDispatchId.setVisibility(View.GONE);
            rowForInventory.setVisibility(View.VISIBLE);
            spnBagType.setEnabled(false);
            if (roDetails != null && !TextUtils.isEmpty(roDetails.getDeliveryOrderId())) {
                txtRONumber.setVisibility(View.VISIBLE);
                txtROQty.setVisibility(View.VISIBLE);
                edtRONumber.setVisibility(View.VISIBLE);
                edtROQty.setVisibility(View.VISIBLE);
                rowForRoNumber.setVisibility(View.VISIBLE);
                rowForRoQty.setVisibility(View.VISIBLE);
            } else {
                txtRONumber.setVisibility(View.INVISIBLE);
                txtROQty.setVisibility(View.INVISIBLE);
                edtRONumber.setVisibility(View.INVISIBLE);
                edtROQty.setVisibility(View.INVISIBLE);
                rowForRoNumber.setVisibility(View.GONE);
                rowForRoQty.setVisibility(View.GONE);

            }
        }


        // Overrides the Print button chosen above: a CONFIRMED status shows it in every mode, any
        // other non-empty status hides it, and a null or empty status keeps the mode's choice.
        // Example: a stored entry opened in view mode with status SAVED ends with Print hidden.
        if (entryItem != null && entryItem.getStatus() != null && !TextUtils.isEmpty(entryItem.getStatus())) {
            if (entryItem.getStatus().equalsIgnoreCase("CONFIRMED")) {
                btnPrint.setEnabled(true);
                btnPrint.setVisibility(View.VISIBLE);
            } else {
                btnPrint.setVisibility(View.GONE);
                btnPrint.setEnabled(false);
            }
        }
    }

    /**
     * Fills the spinners from the local database and, for stored entries, copies the entry into
     * the form. Listeners reload dependent lists: commodity drives season and bag type, season
     * drives inventory quantity, and Dispatch To drives the destination list. The RO block near
     * the end locks destination, commodity and season to the RO record, and the last step caches
     * the quantity already dispatched against the RO.
     */
    private void setupData() {
        ArrayList<ModelViewInventory> comList = DatabaseUtils.getAllCommoditiesFromViewInventory(this);
        ArrayList<String> commodityList = new ArrayList<>();
        for (ModelViewInventory item : comList) {
            commodityList.add(item.getCommodity());
        }
        // Index 0 holds the "-Select-" placeholder, which isValid rejects as no choice, so real
        // commodities start at index 1.
        commodityList.add(0, "-Select-");
        // Dispatch To offers WH and ML only when the matching preference allows it; with both
        // preferences off only the placeholder remains and isValid can never pass.
        ArrayList<String> dispatchToList = new ArrayList<>();
        dispatchToList.add("-Select-");
        if (preferences.getIsDispatchToWarehouse()) {
            dispatchToList.add("WH");
        }
        if (preferences.getIsDispatchToMill()) {
            dispatchToList.add("ML");
        }
        // Arrays.asList gives a fixed-size view of the resource array; performSave maps its
        // "Center" and "Godown" entries to the stored codes C and G.
        disptachFromList = Arrays.asList(getResources().getStringArray(R.array.str_array_dispatch_from));
        ArrayAdapter<String> dispatchFromAdapter = new ArrayAdapter<>(this, R.layout.layout_settings_spinner_item, R.id.layout_settings_lbl_spinner_item, disptachFromList);
        spnDispatchFrom.setAdapter(dispatchFromAdapter);
        final ArrayAdapter<String> dispatchToAdapter = new ArrayAdapter<>(this, R.layout.layout_settings_spinner_item, R.id.layout_settings_lbl_spinner_item, dispatchToList);
        spnDispatchTo.setAdapter(dispatchToAdapter);

        // Preselects Dispatch To from the RO destination type, otherwise from the stored entry's
        // type; Utils.getIndex locates that string in the list just built.
        if (this.roDetails != null && this.roDetails.getDestinationType() != null) {
            spnDispatchTo.setSelection(Utils.getIndex(this.roDetails.getDestinationType(), dispatchToList));
        } else if (this.entryItem != null && this.entryItem.getDispatchType() != null) {
            spnDispatchTo.setSelection(Utils.getIndex(this.entryItem.getDispatchType(), dispatchToList));
        }
        // The first destination list is fetched for whatever Dispatch To is selected at this
        // moment, which may still be the placeholder; the listener below and the state focus
        // handler may reload it later.
        ArrayList<ModelMillWarehouseCode> millWarehouseList = DatabaseUtils.getMillWarehouseList(this, spnDispatchTo.getSelectedItem().toString());
        setWarehouseAdapter(millWarehouseList);
        // Besides refreshing stateCode from the state text, this listener reloads destinations
        // only outside view mode, only without an RO, and only when a state code was found; with
        // an RO the destination stays the one chosen from the RO record.
        spnDispatchTo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (!TextUtils.isEmpty(edtState.getText().toString().trim())) {
                    stateCode = DatabaseUtils.getStateCodeFromName(DispatchEntryActivity.this, edtState.getText().toString().trim());
                }
                if (!mMode.equalsIgnoreCase("mode_view")) {
                    if (roDetails == null) {
                        if (!TextUtils.isEmpty(stateCode)) {
                            setDispatchToAdapters();
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // New entries start with nothing chosen in Dispatch To and commodity, so the user drives
        // the cascade from commodity to season to inventory. An RO preselection made above is
        // reapplied by the RO block further down.
        if (mMode.equalsIgnoreCase("mode_new")) {
            spnDispatchTo.setSelection(0);
            final ArrayAdapter<String> commodityAdapter = new ArrayAdapter<>(this, R.layout.layout_settings_spinner_item, R.id.layout_settings_lbl_spinner_item, commodityList);
            spnCommodity.setAdapter(commodityAdapter);
            spnCommodity.setSelection(0);
            // Every commodity change rebuilds the season and bag-type spinners from scratch and
            // resets their selections, so a season picked earlier does not survive a commodity
            // change unless the RO supplies it.
            spnCommodity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                    ArrayList<String> seasonList = new ArrayList<>();
                    seasonList.add(0, "-Select-");
                    // For the placeholder (position 0) no database lookup is made and the season
                    // list holds only "-Select-".
                    if (i != 0) {
                        try {
                            ArrayList<ModelViewInventory> comList = DatabaseUtils.getSeasonIdForCommodity(DispatchEntryActivity.this, spnCommodity.getSelectedItem().toString());
                            for (ModelViewInventory item : comList) {
                                seasonList.add(item.getSeasonId());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    final ArrayAdapter<String> seasonIdAdapter = new ArrayAdapter<>(DispatchEntryActivity.this, R.layout.layout_settings_spinner_item, R.id.layout_settings_lbl_spinner_item, seasonList);
                    spnSeasonId.setAdapter(seasonIdAdapter);
                    // With an RO, the RO's season is preselected; Utils.getIndex resolves it
                    // inside the freshly built list.
                    if (roDetails != null && !TextUtils.isEmpty(roDetails.getDeliveryOrderId())) {
                        spnSeasonId.setSelection(Utils.getIndex(roDetails.getSeasonID(), seasonList));
                    } else {
                        spnSeasonId.setSelection(0);
                    }
                    try {
                        String[] bagType = getBagtypes();
                        ArrayAdapter<String> bagTypeAdapter = new ArrayAdapter<>(DispatchEntryActivity.this, R.layout.layout_settings_spinner_item, R.id.layout_settings_lbl_spinner_item, bagType);
                        spnBagType.setAdapter(bagTypeAdapter);
                        spnBagType.setSelection(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // Selecting a real season writes the inventory quantity for the commodity and season
            // pair into edtInventoryQty; choosing the placeholder leaves the previous value in
            // place. Submit later compares this value with the dispatch quantity.
            spnSeasonId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (i != 0) {
                        try {
                            double qty = DatabaseUtils.getQuantityOnSeasonIdForCommodity(DispatchEntryActivity.this, spnCommodity.getSelectedItem().toString(), spnSeasonId.getSelectedItem().toString());
                            edtInventoryQty.setText(String.valueOf(qty));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } else {

            // Stored entries (edit, view and the fallback mode) select the entry's commodity; both
            // branches build the same adapter.
            try {
                if (mMode.equalsIgnoreCase("mode_view")) {
                    final ArrayAdapter<String> commodityAdapter = new ArrayAdapter<>(this, R.layout.layout_settings_spinner_item, R.id.layout_settings_lbl_spinner_item, commodityList);
                    spnCommodity.setAdapter(commodityAdapter);
                    spnCommodity.setSelection(Utils.getIndex(entryItem.getCommodity(), commodityList));
                } else {
                    final ArrayAdapter<String> commodityAdapter = new ArrayAdapter<>(this, R.layout.layout_settings_spinner_item, R.id.layout_settings_lbl_spinner_item, commodityList);
                    spnCommodity.setAdapter(commodityAdapter);
                    spnCommodity.setSelection(Utils.getIndex(entryItem.getCommodity(), commodityList));
                }
                // In this listener the seasons come from the stored entry's commodity rather than
                // the current selection, and with an RO only the entry's own season is offered
                // beside the placeholder. The bag type is reselected from the entry, so reopening
                // an entry keeps its stored values.
                spnCommodity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                        ArrayList<String> seasonList = new ArrayList<>();
                        seasonList.add("-Select-");
                        if (roDetails != null && !TextUtils.isEmpty(roDetails.getDeliveryOrderId())) {
                            seasonList.add(entryItem.getSeason());
                            final ArrayAdapter<String> seasonIdAdapter = new ArrayAdapter<>(DispatchEntryActivity.this, R.layout.layout_settings_spinner_item, R.id.layout_settings_lbl_spinner_item, seasonList);
                            spnSeasonId.setAdapter(seasonIdAdapter);
                            spnSeasonId.setSelection(Utils.getIndex(roDetails.getSeasonID(), seasonList));
                        } else {
                            ArrayList<ModelViewInventory> comList = DatabaseUtils.getSeasonIdForCommodity(DispatchEntryActivity.this, entryItem.getCommodity());
                            for (ModelViewInventory item : comList) {
                                seasonList.add(item.getSeasonId());
                            }

                            final ArrayAdapter<String> seasonIdAdapter = new ArrayAdapter<>(DispatchEntryActivity.this, R.layout.layout_settings_spinner_item, R.id.layout_settings_lbl_spinner_item, seasonList);
                            spnSeasonId.setAdapter(seasonIdAdapter);
                            spnSeasonId.setSelection(Utils.getIndex(entryItem.getSeason(), seasonList));
                        }
                        try {
                            String[] bagType = getBagtypes();
                            ArrayAdapter<String> bagTypeAdapter = new ArrayAdapter<>(DispatchEntryActivity.this, R.layout.layout_settings_spinner_item, R.id.layout_settings_lbl_spinner_item, bagType);
                            spnBagType.setAdapter(bagTypeAdapter);
                            spnBagType.setSelection(Utils.getIndex(entryItem.getBagType(), bagType));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            } catch (Exception ignored) {

            }

            // Fills the season spinner right away from the selected commodity, without waiting for
            // the commodity listener, so that the inventory lookup further down can read a
            // selected season.
            try {

                ArrayList<String> seasonList1 = new ArrayList<>();
                seasonList1.add(0, "-Select-");

                try {
                    comList = DatabaseUtils.getSeasonIdForCommodity(DispatchEntryActivity.this, spnCommodity.getSelectedItem().toString());
                    for (ModelViewInventory item : comList) {
                        seasonList1.add(item.getSeasonId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final ArrayAdapter<String> seasonIdAdapter = new ArrayAdapter<>(this, R.layout.layout_settings_spinner_item, R.id.layout_settings_lbl_spinner_item, seasonList1);
                spnSeasonId.setAdapter(seasonIdAdapter);
                spnSeasonId.setSelection(Utils.getIndex(entryItem.getSeason(), seasonList1));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // updateUI does not handle spnSeasonId or btnfetchWarehouse, so their enable state for
        // stored entries is set here together with the other selection controls.
        if (!mMode.equalsIgnoreCase("mode_new")) {
            if (mMode.equalsIgnoreCase("mode_view")) {
                spnCommodity.setEnabled(false);
                spnSeasonId.setEnabled(false);
                spnDispatchFrom.setEnabled(false);
                edtState.setEnabled(false);
                spnDispatchTo.setEnabled(false);
                spnWarehouse.setEnabled(false);
                btnfetchWarehouse.setEnabled(false);
            } else {
                spnCommodity.setEnabled(true);
                spnSeasonId.setEnabled(true);
                spnDispatchFrom.setEnabled(true);
                edtState.setEnabled(true);
                spnDispatchTo.setEnabled(true);
                spnWarehouse.setEnabled(true);
                btnfetchWarehouse.setEnabled(true);
            }
        }

        // Copies the stored entry into the form. A missing state code on the entry falls back to
        // the user's preference state code, and warehouseCode starts as the entry's destination
        // code so performSave keeps it unless validation resolves another.
        if (!mMode.equalsIgnoreCase("mode_new")) {
            stateCode = entryItem.getStateCode();
            if (TextUtils.isEmpty(stateCode)) {
                stateCode = preferences.getStateCode();
            }
            warehouseCode = entryItem.getDestinationCode();
            String stateName = "";
            try {
                stateName = DatabaseUtils.getStateNameFromStateCode(this, stateCode);
            } catch (Exception ignored) {

            }
            // A destination name saved on the entry wins over the name looked up by code. The
            // destination spinner is then matched by that name, or by the code when no name is
            // known, with Utils.getIndexContains searching the labels.
            String mWHName = DatabaseUtils.getDestinationNamefromCode(this, entryItem.getDestinationCode(), entryItem.getDispatchType());
            if (!TextUtils.isEmpty(entryItem.getDestinationName())) {
                mWHName = entryItem.getDestinationName();
            }
            edtState.setText(stateName);
            if (mWHName != null && !TextUtils.isEmpty(mWHName)) {
                spnWarehouse.setSelection(Utils.getIndexContains(mWHName, millWarehouseList));
            } else {
                spnWarehouse.setSelection(Utils.getIndexContains(entryItem.getDestinationCode(), millWarehouseList));
            }

            // Recomputes the available inventory for the selected commodity and season; on any
            // failure, such as no season being selected, the field shows 0.
            try {
                double qty = DatabaseUtils.getQuantityOnSeasonIdForCommodity(DispatchEntryActivity.this, spnCommodity.getSelectedItem().toString(), spnSeasonId.getSelectedItem().toString());
                edtInventoryQty.setText(String.valueOf(qty));
            } catch (Exception e) {
                e.printStackTrace();
                edtInventoryQty.setText("0");
            }
            edtDispatchId.setText(entryItem.getDispatchId());
            edtVehicleNo.setText(entryItem.getVehicleNumber());
            edtNoOfBags.setText(String.valueOf(entryItem.getDispatchedNoOfBags()));
            edtQty.setText(String.valueOf(entryItem.getDispatchedQty()));
            edtGrossQty.setText(String.valueOf(entryItem.getGrossQty()));
            edtDeliveryChallanNo.setText(entryItem.getDelievryChallanNo());

            try {
                edtTotAcceptNoOfBags.setText(String.valueOf(entryItem.getActualNoOfBags()));
                edtTotAcceptQty.setText(String.valueOf(entryItem.getActualQty()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Zero rejected bags and a null or blank rejected quantity are shown as 0 and 0.0
                // instead of leaving the total fields empty.
                if (entryItem.getRejected_No_Bags() != 0 && !TextUtils.isEmpty(entryItem.getRejected_No_Bags() + "")) {
                    edtTotRejectNoOfBags.setText(String.valueOf(entryItem.getRejected_No_Bags()));
                } else {
                    edtTotRejectNoOfBags.setText("0");
                }
                if (entryItem.getRejected_Qty() != null && !TextUtils.isEmpty(entryItem.getRejected_Qty().trim())) {
                    edtTotRejectQty.setText(entryItem.getRejected_Qty());
                } else {
                    edtTotRejectQty.setText("0.0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The rejection and assaying-rejection tables are drawn only when rows exist for this
            // dispatch id.
            rejectList = DatabaseUtils.getRejectList(this, entryItem.getDispatchId());
            if (rejectList != null && rejectList.size() > 0) {
                generateUI();
            }

            AssayRejectList = DatabaseUtils.getAssayingRejectList(this, entryItem.getDispatchId());
            if (AssayRejectList.size() > 0) {
                generateUIForAssaying();
            }
            // The confirmed-bags table ends up hidden whichever status the entry has.
            if (entryItem.getStatus() != null && !TextUtils.isEmpty(entryItem.getStatus().trim()) && entryItem.getStatus().equalsIgnoreCase("CONFIRMED")) {
                findViewById(R.id.layout_create_dispatch_entry_table_layout_confirmed_bags).setVisibility(View.GONE);
            } else {
                findViewById(R.id.layout_create_dispatch_entry_table_layout_confirmed_bags).setVisibility(View.GONE);
            }
            // Maps the stored one-letter code back to spinner text: C selects Center and G selects
            // Godown; any other value leaves the spinner as it was.
            if (!TextUtils.isEmpty(entryItem.getDispatchFrom()) && entryItem.getDispatchFrom().equalsIgnoreCase("C")) {
                spnDispatchFrom.setSelection(Utils.getIndex("Center", getResources().getStringArray(R.array.str_array_dispatch_from)));
            } else if (!TextUtils.isEmpty(entryItem.getDispatchFrom()) && entryItem.getDispatchFrom().equalsIgnoreCase("G")) {
                spnDispatchFrom.setSelection(Utils.getIndex("Godown", getResources().getStringArray(R.array.str_array_dispatch_from)));
            }
        }

        // Clears the quantity fields and challan number for new entries, so each new dispatch is
        // typed in fresh.
        if (mMode.equalsIgnoreCase("mode_new") || mMode.equalsIgnoreCase("mode_rtd")) {
            edtNoOfBags.setText("");
            edtQty.setText("");
            edtGrossQty.setText("");
            edtDeliveryChallanNo.setText("");
        }
        // With an RO the form is locked to the RO: number and quantity are shown; destination,
        // commodity, season and state are disabled; Dispatch To, destination and commodity are
        // selected from the RO record. Changing the commodity selection here can fire the
        // commodity listener, which in turn selects the RO's season.
        if (roDetails != null && !TextUtils.isEmpty(roDetails.getDeliveryOrderId())) {
            txtRONumber.setVisibility(View.VISIBLE);
            txtROQty.setVisibility(View.VISIBLE);
            edtRONumber.setVisibility(View.VISIBLE);
            edtROQty.setVisibility(View.VISIBLE);
            spnWarehouse.setEnabled(false);
            spnCommodity.setEnabled(false);
            spnSeasonId.setEnabled(false);
            edtState.setEnabled(false);
            edtRONumber.setText(roDetails.getDeliveryOrderId());
            edtROQty.setText(String.valueOf(roDetails.getDeliveryOrderQty()));
            spnDispatchTo.setSelection(Utils.getIndex(roDetails.getDestinationType(), dispatchToList));
            spnDispatchTo.setEnabled(false);
            String wrhName = roDetails.getWarehouseName();
            if (TextUtils.isEmpty(wrhName)) {
                wrhName = roDetails.getWarehouseCode();
            }
            // The destination is matched by the RO warehouse name, or by its code when the name is
            // empty.
            spnWarehouse.setSelection(Utils.getIndexContains(wrhName, millWarehouseList));
            spnCommodity.setSelection(Utils.getIndex(roDetails.getCommodity(), commodityList));

        } else {
            txtRONumber.setVisibility(View.INVISIBLE);
            txtROQty.setVisibility(View.INVISIBLE);
            edtRONumber.setVisibility(View.INVISIBLE);
            edtROQty.setVisibility(View.INVISIBLE);
            if (entryItem != null) {
                spnDispatchTo.setSelection(Utils.getIndex(entryItem.getDispatchType(), dispatchToList));
            } else {
                spnDispatchTo.setSelection(0);
            }
        }


        // The RO total is read only when an RO number is on screen, which happens only in the RO
        // block above; otherwise sumOfDispatchedQuantities keeps its initial 0.0.
        if (edtRONumber.getText().toString() != null && !TextUtils.isEmpty(edtRONumber.getText().toString())) {

            sumOfDispatchedQuantities = DatabaseUtils.getSummationOfDispatched(DispatchEntryActivity.this, edtRONumber.getText().toString());
            // A stored entry opened for edit is already in that sum; isValid adds its quantity again.
            if (entryItem != null) {
                sumOfDispatchedQuantities -= entryItem.getDispatchedQty();
            }
        }
    }

    /**
     * Refreshes edtInventoryQty after a successful send, using the current commodity and season
     * selections; failures are logged and the old value stays.
     */
    private void setTotalSavedQty() {
        try {
            double qty = DatabaseUtils.getQuantityOnSeasonIdForCommodity(DispatchEntryActivity.this, spnCommodity.getSelectedItem().toString(), spnSeasonId.getSelectedItem().toString());
            edtInventoryQty.setText(String.valueOf(qty));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(e);
        }
    }

    /**
     * Reads the mode extra and the Serializable "obj" extra. mode_new returns no entry; mode_edit
     * and mode_view return the entry and load its RO record by RO number; mode_rtd takes "obj" as
     * an RO record, returns no entry and continues as mode_new; any other mode string opens the
     * entry read-only as mode_view. Exceptions while reading extras are swallowed, and whatever
     * entry was read by then, possibly null, is returned.
     */
    private ModelDispatchEntry handleIntent(Intent intent) {
        Bundle bundle;
        ModelDispatchEntry item = null;
        try {
            bundle = intent.getExtras();
            mMode = bundle.getString("mode", null);
            if (mMode.equalsIgnoreCase("mode_new")) {
                mMode = "mode_new";
            } else if (mMode.equalsIgnoreCase("mode_edit") || mMode.equalsIgnoreCase("mode_view")) {
                item = (ModelDispatchEntry) bundle.getSerializable("obj");
                try {
                    if (!TextUtils.isEmpty(item.getRoNumber())) {
                        roDetails = DatabaseUtils.getRODetailsfromDB(this, item.getRoNumber());
                    }
                } catch (Exception ignored) {
                }

            } else if (mMode.equalsIgnoreCase("mode_rtd")) {
                // An RO-based entry: roDetails supplies commodity, season and destination, and the
                // screen then behaves as a new entry prefilled from it.
                roDetails = (ModelDeliveryOrderHolder) bundle.getSerializable("obj");
                mMode = "mode_new";
            } else {
                mMode = "mode_view";
                item = (ModelDispatchEntry) bundle.getSerializable("obj");
            }
        } catch (Exception e) {
        }
        return item;
    }

    /**
     * Print, cancel and assaying are wired in every mode; save, submit and the state
     * auto-suggestions only outside view mode. onMessageReceive calls this again, which re-sets
     * the same listeners and, outside view mode, resets the state field to the preference state.
     */
    private void attachListener() {
        btnPrint.setOnClickListener(onPrintClickListener);
        btnCancel.setOnClickListener(onCancelClickListener);
        btnAssaying.setOnClickListener(onAssayingParamsListener);
        if (!mMode.equalsIgnoreCase("mode_view")) {
            btnSave.setOnClickListener(onSaveClickListener);
            btnSubmit.setOnClickListener(onSubmitClickListener);
            setAutoSuggestAdapters();
        }
    }

    /**
     * Fills edtState with the name for the preference state code and offers exactly one
     * suggestion, the user's state. Threshold 1 makes the suggestion list open after a single
     * typed character, and losing focus resolves the typed name to a state code in
     * onStateFocusChangeListener.
     */
    private void setAutoSuggestAdapters() {
        edtState.setText(DatabaseUtils.getStateNameFromStateCode(this, preferences.getStateCode()));
        ArrayList<ModelLocation> stateList = new ArrayList<>();
        ModelLocation state = new ModelLocation(preferences.getUserState());
        stateList.add(state);
        StateAutoSuggestAdapter stateAdapter = new StateAutoSuggestAdapter(this, stateList);
        stateAdapter.notifyDataSetChanged();
        edtState.setAdapter(stateAdapter);
        edtState.setThreshold(1);
        edtState.setEnabled(true);
        edtState.setOnFocusChangeListener(onStateFocusChangeListener);
    }

    /**
     * Reloads the destination spinner for the current Dispatch To when some state text is present.
     * All three size branches end by installing the new list and enabling the spinner; for a
     * single-entry list setSelection(0) is called first, on the adapter still installed.
     */
    private void setDispatchToAdapters() {
        if (!TextUtils.isEmpty(edtState.getText().toString())) {

            ArrayList<ModelMillWarehouseCode> millWarehouseList = DatabaseUtils.getMillWarehouseList(this, spnDispatchTo.getSelectedItem().toString());
            if (millWarehouseList.size() == 1) {
                if (spnDispatchTo.getSelectedItem().toString().equalsIgnoreCase("WH")) {
                    spnWarehouse.setSelection(0);
                } else if (spnDispatchTo.getSelectedItem().toString().equalsIgnoreCase("ML")) {
                    spnWarehouse.setSelection(0);
                }
                spnWarehouse.setEnabled(true);
                setWarehouseAdapter(millWarehouseList);

            } else if (millWarehouseList.size() == 0) {
                setWarehouseAdapter(millWarehouseList);
                spnWarehouse.setEnabled(true);
            } else {
                setWarehouseAdapter(millWarehouseList);
                spnWarehouse.setEnabled(true);
            }
        }
    }

    /**
     * Builds labels as code-distance-name, using warehouse fields when Dispatch To is WH and mill
     * fields for any other selection, placeholder included. Example: warehouse code W12 at
     * distance 5 named North gives "W12-5-North". performSave and isValid recover the code with
     * split("-")[0], so the code is taken as the text before the first hyphen.
     */
    private void setWarehouseAdapter(ArrayList<ModelMillWarehouseCode> millWarehouseList) {
        ArrayList<String> strList = new ArrayList<>();
        if (spnDispatchTo.getSelectedItem().toString().equalsIgnoreCase("WH")) {
            for (ModelMillWarehouseCode mill : millWarehouseList) {
                {
                    strList.add(mill.getWarehouse_code() + "-" + mill.getDistance() + "-" + mill.getWarehouseName());
                }
            }
        } else {
            for (ModelMillWarehouseCode mill : millWarehouseList) {
                {
                    strList.add(mill.getMill_code() + "-" + mill.getDistance() + "-" + mill.getMillName());
                }
            }
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.layout_settings_spinner_item, R.id.layout_settings_lbl_spinner_item, strList);
        spnWarehouse.setAdapter(arrayAdapter);
    }

    /**
     * Printing needs society and center names from master data; drawPage writes both at the top of
     * the page and calls length() on each.
     */
    protected boolean isPrintValid() {
        return (!TextUtils.isEmpty(preferences.getSocietyName()) && !TextUtils.isEmpty(preferences.getCenterName()));
    }

    /**
     * Closes the screen without setting a result, unlike the back key in onKeyDown; the title-bar
     * back button uses this same listener.
     */
    View.OnClickListener onCancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            finish();
        }
    };

    /**
     * Saves first so that AssayingParametersActivity receives a stored dispatch id and the
     * selected commodity; its result later reaches onActivityResult.
     */
    View.OnClickListener onAssayingParamsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Raised before isValid so the RO-quantity limit does not stop the assaying screen
            // from opening.
            isAssayingClicked = true;
            if (isValid()) {
                entryItem = performSave();
                Intent i = new Intent(DispatchEntryActivity.this, AssayingParametersActivity.class);
                i.putExtra("DispatchId", entryItem.getDispatchId());
                i.putExtra("Commodity", spnCommodity.getSelectedItem().toString());
                startActivityForResult(i, Constants.RequestCode.DISPATCH_ENTRY_ASSAYING_REQ);
            }
        }
    };
    /**
     * After a successful save the mode switches to mode_edit once the dialog is confirmed, so the
     * next save updates this same entryItem instead of creating a new dispatch id.
     */
    View.OnClickListener onSaveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isValid()) {
                entryItem = performSave();
                DialogUtils.getSimpleDialog(DispatchEntryActivity.this, R.string.str_menu_screen_en_lbl_dispatch_entry, "Record saved successfully.", new AlertDialogListener() {
                    @Override
                    public void onConfirmed(boolean status) {
                        mMode = "mode_edit";
                        updateUI();
                    }
                }).show();
            }
        }
    };
    /**
     * Submit path: validate, optionally confirm out-of-limit assaying values, warn when the
     * dispatch quantity exceeds the inventory shown, then save and send. Online the entry goes
     * through executeDispatchProcess; offline it goes by SMS when the state requires that,
     * otherwise an error is shown and the entry remains saved locally.
     */
    View.OnClickListener onSubmitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isValid()) {
                if (isRequiredtoCheckCapAndFloor()) {
                    String info = GenerateMessageForCapAndFloor();

                    // Only a true status from this dialog continues; a false status ends the
                    // submit without saving anything.
                    DialogUtils.getConfirmationDialog(DispatchEntryActivity.this, R.string.str_menu_screen_en_lbl_dispatch_entry, info, "Yes", "No", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean status) {
                            if (status) {
                                // Empty fields count as 0.0. Example: inventory 10.5 and quantity
                                // 12 give -1.5, so the warning is shown, and the save and send
                                // still run once it is dismissed.
                                if (((!TextUtils.isEmpty(edtInventoryQty.getText().toString())) ? Double.parseDouble(edtInventoryQty.getText().toString()) : 0.0) - ((!TextUtils.isEmpty(edtQty.getText().toString())) ? Double.parseDouble(edtQty.getText().toString()) : 0.0) < 0) {
                                    DialogUtils.getSimpleDialog(DispatchEntryActivity.this, R.string.str_menu_screen_en_lbl_dispatch_entry, str_dis_entry_en_lbl_err_dis_qty_exceed_ro_qty, new AlertDialogListener() {
                                        @Override
                                        public void onConfirmed(boolean status) {
                                            entryItem = performSave();
                                            if (Utils.isNetworkAvailable(DispatchEntryActivity.this)) {
                                                executeDispatchProcess(entryItem);
                                            } else {
                                                if (preferences.getIsStateSMSRequired()) {
                                                    executeSendDispatchEntrySMSProcess(entryItem);
                                                } else {
                                                    DialogUtils.getSimpleDialog(DispatchEntryActivity.this, R.string.str_menu_screen_en_lbl_dispatch_entry, R.string.app_err_network_unavailable).show();
                                                }
                                            }
                                        }
                                    }).show();
                                } else {

                                    entryItem = performSave();
                                    if (Utils.isNetworkAvailable(DispatchEntryActivity.this)) {
                                        executeDispatchProcess(entryItem);
                                    } else {
                                        if (preferences.getIsStateSMSRequired()) {
                                            executeSendDispatchEntrySMSProcess(entryItem);
                                        } else {
                                            DialogUtils.getSimpleDialog(DispatchEntryActivity.this, R.string.str_menu_screen_en_lbl_dispatch_entry, R.string.app_err_network_unavailable).show();
                                        }
                                    }
                                }

                            }


                        }
                    }).show();
                } else {

                    // Same inventory check and send steps as the confirmed branch above, used when
                    // no assaying limit is crossed.
                    if (((!TextUtils.isEmpty(edtInventoryQty.getText().toString())) ? Double.parseDouble(edtInventoryQty.getText().toString()) : 0.0) - ((!TextUtils.isEmpty(edtQty.getText().toString())) ? Double.parseDouble(edtQty.getText().toString()) : 0.0) < 0) {
                        DialogUtils.getSimpleDialog(DispatchEntryActivity.this, R.string.str_menu_screen_en_lbl_dispatch_entry, str_dis_entry_en_lbl_err_dis_qty_exceed_ro_qty, new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean status) {
                                entryItem = performSave();
                                if (Utils.isNetworkAvailable(DispatchEntryActivity.this)) {
                                    executeDispatchProcess(entryItem);
                                } else {
                                    if (preferences.getIsStateSMSRequired()) {
                                        executeSendDispatchEntrySMSProcess(entryItem);
                                    } else {
                                        DialogUtils.getSimpleDialog(DispatchEntryActivity.this, R.string.str_menu_screen_en_lbl_dispatch_entry, R.string.app_err_network_unavailable).show();
                                    }
                                }
                            }
                        }).show();
                    } else {
                        // Inventory covers the quantity here, so the entry is saved and sent with
                        // no warning.
                        entryItem = performSave();
                        if (Utils.isNetworkAvailable(DispatchEntryActivity.this)) {
                            executeDispatchProcess(entryItem);
                        } else {
                            if (preferences.getIsStateSMSRequired()) {
                                executeSendDispatchEntrySMSProcess(entryItem);
                            } else {
                                DialogUtils.getSimpleDialog(DispatchEntryActivity.this, R.string.str_menu_screen_en_lbl_dispatch_entry, R.string.app_err_network_unavailable).show();
                            }
                        }
                    }


                }


            }


        }
    };


    /**
     * Printing is offered only in view mode and only after master data has supplied the society
     * and center names.
     */
    View.OnClickListener onPrintClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mMode.equalsIgnoreCase("mode_view")) {
                if (isPrintValid()) {
                    singlePrintPosition = 0;
                    performEpsonPrint(singlePrintPosition);
                } else {
                    DialogUtils.getSimpleDialog(DispatchEntryActivity.this, R.string.str_menu_screen_en_lbl_dispatch_entry, "Please download master data.").show();
                }
            } else {
                DialogUtils.getSimpleDialog(DispatchEntryActivity.this, R.string.str_menu_screen_en_lbl_dispatch_entry, "Dispatch details are not yet submitted.").show();
            }
        }
    };

    /**
     * When edtState loses focus the typed name is resolved to stateCode, and a known state reloads
     * the destination list for the selected Dispatch To. An empty list is only logged, leaving the
     * previous destination list in place.
     */
    View.OnFocusChangeListener onStateFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                spnWarehouse.setEnabled(true);
                stateCode = DatabaseUtils.getStateCodeFromName(DispatchEntryActivity.this, edtState.getText().toString().trim());
                if (!TextUtils.isEmpty(edtState.getText().toString()) && !TextUtils.isEmpty(stateCode)) {
                    String selectedDispatchTo = spnDispatchTo.getSelectedItem().toString();
                    ArrayList<ModelMillWarehouseCode> millWarehouseList = DatabaseUtils.getMillWarehouseList(DispatchEntryActivity.this, selectedDispatchTo);
                    if (millWarehouseList.size() == 1) {
                        if (selectedDispatchTo.equalsIgnoreCase("WH")) {
                            spnWarehouse.setSelection(0);
                        } else if (selectedDispatchTo.equalsIgnoreCase("ML")) {
                            spnWarehouse.setSelection(0);
                        }
                        setWarehouseAdapter(millWarehouseList);
                        spnWarehouse.setEnabled(true);
                    } else if (millWarehouseList.size() == 0) {
                        Logger.log("Taluka Size in Dispatch Entry Activity :" + millWarehouseList.size());
                    } else {
                        setWarehouseAdapter(millWarehouseList);
                        spnWarehouse.setEnabled(true);
                    }
                }
            }
        }
    };

    /**
     * Builds the entry from the form and inserts it locally. Any parse failure before the insert,
     * such as non-numeric bag text, lands in the outer catch, shows a save error and skips the
     * insert. The returned item is what callers assign to entryItem, and it is null when creating
     * the new object fails.
     */
    private ModelDispatchEntry performSave() {
        ModelDispatchEntry item = null;
        try {
            // mMode is mode_new here also for entries opened from an RO, because handleIntent
            // converts mode_rtd; such entries get a fresh object with a generated dispatch id.
            if (mMode.equalsIgnoreCase("mode_new")) {
                item = createEmptyObject();
                if (mMode.equalsIgnoreCase("mode_rtd")) {
                    try {
                        item.setCommodity(entryItem.getCommodity());
                    } catch (Exception e) {
                        Logger.log(e);
                    }

                }

            } else {
                item = entryItem;
                // Stored entries are updated in place: their status becomes the assaying status
                // saved for this dispatch id, or CONFIRMED when none is stored.
                String status = DatabaseUtils.getDispatchStatusForAssaying(this, item.getDispatchId());
                if (!TextUtils.isEmpty(status)) {

                    item.setStatus(status);
                } else {
                    item.setStatus("CONFIRMED");
                }
            }
            // With an RO the destination comes from the RO record. Otherwise the destination code
            // starts as warehouseCode and, when that is non-empty, is replaced by the code part of
            // the selected destination label.
            if (roDetails != null && !TextUtils.isEmpty(roDetails.getDeliveryOrderId())) {

                item.setRoNumber(roDetails.getDeliveryOrderId());
                item.setDestinationCode(roDetails.getWarehouseCode());
                item.setDestinationName(roDetails.getWarehouseName());

            } else {
                item.setDestinationCode(warehouseCode);
                if (!TextUtils.isEmpty(warehouseCode)) {
                    item.setDestinationCode(spnWarehouse.getSelectedItem().toString().split("-")[0]);
                }
                // The destination name is looked up by warehouseCode, not by the code parsed from
                // the label, together with the Dispatch To text.
                String mDestinationName = DatabaseUtils.getDestinationName(this, warehouseCode, spnDispatchTo.getSelectedItem().toString());
                item.setDestinationName(mDestinationName);
            }
            item.setStateCode(stateCode);
            item.setSeason(spnSeasonId.getSelectedItem().toString());
            item.setVehicleNumber(edtVehicleNo.getText().toString().trim());
            // isValid has already rejected empty bag and quantity fields, so these parses fail
            // only on malformed text, which the outer catch turns into the save error.
            item.setDispatchedNoOfBags(Integer.parseInt(edtNoOfBags.getText().toString()));
            item.setDispatchedQty(Double.parseDouble(edtQty.getText().toString()));
            item.setGrossQty(Double.parseDouble(edtGrossQty.getText().toString()));
            item.setBagType(spnBagType.getSelectedItem().toString());
            item.setDelievryChallanNo(getDeliveryChallanNumber());
            item.setCommodity(spnCommodity.getSelectedItem().toString());
            item.setSeason(spnSeasonId.getSelectedItem().toString());
            item.setAssayParamValues(getAssayingParamValues());
            item.setAssayParamKeys(getAssayingParamKeys());
            // Spinner text Center is stored as C and Godown as G; any other text leaves the item's
            // dispatch-from value unchanged.
            if (!TextUtils.isEmpty(spnDispatchFrom.getSelectedItem().toString()) && spnDispatchFrom.getSelectedItem().toString().equalsIgnoreCase("Center")) {
                item.setDispatchFrom("C");
            } else if (!TextUtils.isEmpty(spnDispatchFrom.getSelectedItem().toString()) && spnDispatchFrom.getSelectedItem().toString().equalsIgnoreCase("Godown")) {
                item.setDispatchFrom("G");
            }
            item.setDispatchType(spnDispatchTo.getSelectedItem().toString());
            // Replaces the spinner text with the map key whose value matches it, ignoring case. If
            // several keys match, the last one visited wins, and HashMap iteration order is
            // unspecified; if none match, the spinner text stays as the dispatch type.
            for (String key : dispatchType.keySet()) {
                if (dispatchType.get(key).equalsIgnoreCase(spnDispatchTo.getSelectedItem().toString())) {
                    item.setDispatchType(key);
                }

            }


            try {
                // The assaying button is wired in view mode too and reaches performSave there;
                // this check keeps such calls from writing to the database. Each write refreshes
                // the modified date.
                if (!mMode.equalsIgnoreCase("mode_view")) {
                    item.setModifiedDate(Utils.getSQLiteDate(Utils.getDate()));
                    DatabaseUtils.insertDispatchEntry(this, item);
                }

            } catch (ParseException ex) {
                Logger.log(ex);
            }

            try {
                // Warns after saving when the cached RO total already exceeds the RO quantity; the
                // current dispatch is not added here. Without an RO edtROQty is empty, parseDouble
                // throws, and the inner catch skips the warning.
                if (sumOfDispatchedQuantities > Double.parseDouble(edtROQty.getText().toString())) {
                    if (!isAssayingClicked) {
                        DialogUtils.getSimpleDialog(DispatchEntryActivity.this, R.string.str_menu_screen_en_lbl_dispatch_entry, "RO Quantity Exhausted").show();

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            DialogUtils.getSimpleDialog(this, R.string.str_menu_screen_en_lbl_dispatch_entry, "Error occured while saving data.").show();
        }
        return item;
    }

    public String getDeliveryChallanNumber() {

        return edtDeliveryChallanNo.getText().toString();
    }

    /**
     * Starts a new entry with a generated dispatch id, the current date in SQLite form, the
     * current challan text and status SAVED, which onActivityResult treats as still editable.
     */
    public ModelDispatchEntry createEmptyObject() throws ParseException {


        return new ModelDispatchEntry(Utils.generateDispatchId(this), "", -1, -1.0d, -1, -1.0d, Utils.getSQLiteDate(Utils.getDate()), Utils.getSQLiteDate(Utils.getDate()), "SAVED", false, null, -1.0d, getDeliveryChallanNumber());

    }

    /**
     * An incoming SMS reattaches the button listeners; attachListener also resets the state field
     * outside view mode.
     */
    @Override
    public void onMessageReceive(int messageId) {
        attachListener();
    }

    /**
     * Sends the entry on the thread-pool executor behind a non-cancelable progress dialog. A
     * result whose first element parses to 9005 is taken as success;
     * Constants.ErrorCode.RO_CANCELLED turns the screen read-only without a message, and any other
     * result code changes nothing.
     */
    private void executeDispatchProcess(final ModelDispatchEntry entry) {

        SendDispatchEntryTask task = new SendDispatchEntryTask(this, new RequestCallback() {
            private ProgressDialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(DispatchEntryActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
            }

            @Override
            public void onComplete(Object results) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                final String[] res = (String[]) results;
                if (res != null) {
                    if (Integer.parseInt(res[0]) == 9005) {
                        DialogUtils.getSimpleDialog(DispatchEntryActivity.this, R.string.str_menu_screen_en_lbl_dispatch_entry, "Dispatch entry sent successfully.", new AlertDialogListener() {

                            @Override
                            public void onConfirmed(boolean status) {
                                // The second result element replaces the locally generated
                                // dispatch id on the in-memory entry; setDispatchId then shows it,
                                // and the screen becomes read-only with refreshed inventory.
                                entryItem.setDispatchId(res[1]);
                                entryItem.setStatus("CONFIRMED");
                                setDispatchId();
                                mMode = "mode_view";
                                updateUI();
                                setTotalSavedQty();
                            }
                        }).show();
                    } else if (Integer.parseInt(res[0]) == Constants.ErrorCode.RO_CANCELLED) {
                        mMode = "mode_view";
                        updateUI();
                        setTotalSavedQty();
                    }
                }
            }

            @Override
            public void onProgress(int pos, int total) {

            }

            @Override
            public void onError(int errorCode, final String message) {
                // Login or server-down errors reset the business socket and hand the entry to
                // executeRouteProcess, whose own callback does not route again on these same
                // errors.
                if (errorCode == Constants.ErrorCode.USER_NOT_LOGGED_IN || errorCode == Constants.TransCodes.TC_ERROR_SERVER_DOWN) {
                    NetworkUtils.resetBusinessSocket();
                    executeRouteProcess(entry);
                } else if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                    // A bad response offers Retry; confirming resets the socket and resends
                    // entryItem, falling back to SMS or the network error dialog exactly as submit
                    // does.
                    DialogUtils.getSimpleDialog(DispatchEntryActivity.this, R.string.str_menu_screen_en_lbl_dispatch_entry, message, "Retry", new AlertDialogListener() {

                        @Override
                        public void onConfirmed(boolean status) {
                            if (status) {
                                NetworkUtils.resetBusinessSocket();
                                if (Utils.isNetworkAvailable(DispatchEntryActivity.this)) {
                                    executeDispatchProcess(entryItem);
                                } else {
                                    if (preferences.getIsStateSMSRequired()) {
                                        executeSendDispatchEntrySMSProcess(entryItem);
                                    } else {
                                        DialogUtils.getSimpleDialog(DispatchEntryActivity.this, R.string.str_menu_screen_en_lbl_dispatch_entry, R.string.app_err_network_unavailable).show();
                                    }
                                }
                            }
                        }
                    }).show();
                } else if (errorCode == 542) {
                    // Error code 542 logs the user out as soon as the dialog is confirmed,
                    // whatever status the dialog reports.
                    DialogUtils.getSimpleDialog(DispatchEntryActivity.this, R.string.app_name, message + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean statue) {
                            Utils.logoutFromApplication(DispatchEntryActivity.this);
                        }

                    }).show();
                } else {
                    try {
                        if (!TextUtils.isEmpty(message.trim())) {
                            DialogUtils.getSimpleDialog(DispatchEntryActivity.this, R.string.str_menu_screen_en_lbl_dispatch_entry, message).show();
                        } else {
                            DialogUtils.getSimpleDialog(DispatchEntryActivity.this, R.string.str_menu_screen_en_lbl_dispatch_entry, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                        }
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                    // Other errors show the server message, or a generic text when it is blank,
                    // and set mMode to mode_edit without calling updateUI, so the views keep their
                    // current state until updateUI next runs.
                    mMode = "mode_edit";
                }
            }
        });
        // The entry is passed as the single element of the task's argument array.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ModelDispatchEntry[]{entry});
    }

    /**
     * Sends the entry by SMS on the thread-pool executor. Completion shows a confirmation and then
     * makes the screen read-only; the entry's status and id are not changed here. onSent and
     * onFailed do nothing, so a failed send gives no feedback and the mode stays as it was.
     */
    private void executeSendDispatchEntrySMSProcess(final ModelDispatchEntry entry) {
        SendDispatchentrySMSTask task = new SendDispatchentrySMSTask(this, new OnSMSTaskListener() {
            @Override
            public void onSent() {

            }

            @Override
            public void onComplete() {
                DialogUtils.getSimpleDialog(DispatchEntryActivity.this, R.string.str_menu_screen_en_lbl_dispatch_entry, "Data Sent Successfully", new AlertDialogListener() {
                    @Override
                    public void onConfirmed(boolean status) {

                        mMode = "mode_view";
                        updateUI();
                        setTotalSavedQty();
                    }
                }).show();
            }

            @Override
            public void onFailed(String errorMessage) {

            }
        });
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, entry);
    }

    /**
     * Resolves stateCode and warehouseCode from the form, then runs the checks in a fixed order
     * and shows a dialog for the first one that fails, returning false. Only the final RO and
     * challan checks can both fail and show two dialogs. The resolved codes stay in the fields for
     * performSave to use.
     */
    private boolean isValid() {
        boolean isValid = true;

        double qty = 0.0d;
        // Unparseable quantities stay 0.0 here, so they are reported by the not-zero checks below
        // instead of raising an exception.
        if (!TextUtils.isEmpty(edtQty.getText().toString())) {
            try {
                qty = Double.parseDouble(edtQty.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // netQty holds the value of the gross quantity field, which the checks below compare with
        // qty.
        double netQty = 0.0d;
        if (!TextUtils.isEmpty(edtGrossQty.getText().toString())) {
            try {
                netQty = Double.parseDouble(edtGrossQty.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        int nob = 0;
        if (!TextUtils.isEmpty(edtNoOfBags.getText().toString())) {
            nob = Integer.parseInt(edtNoOfBags.getText().toString());
        }
        if (!TextUtils.isEmpty(edtState.getText().toString().trim())) {
            stateCode = DatabaseUtils.getStateCodeFromName(this, edtState.getText().toString().trim());
        }
        // warehouseCode is resolved only when a non-blank destination label is selected. With an
        // RO it comes from the RO record: the mill id for ML, otherwise the warehouse code.
        // Without an RO, the code before the first hyphen of the label is looked up for the
        // selected Dispatch To and the first match supplies the code; an empty result leaves
        // warehouseCode unchanged.
        if (spnWarehouse != null && spnWarehouse.getSelectedItem() != null && !TextUtils.isEmpty(spnWarehouse.getSelectedItem().toString().trim())) {
            if (roDetails != null && !TextUtils.isEmpty(roDetails.getDeliveryOrderId())) {
                if ("ML".equalsIgnoreCase(roDetails.getDestinationType())) {
                    warehouseCode = roDetails.getMillId();
                } else if ("WH".equalsIgnoreCase(roDetails.getDestinationType())) {
                    warehouseCode = roDetails.getWarehouseCode();
                } else {
                    warehouseCode = roDetails.getWarehouseCode();
                }
            } else {
                if (spnDispatchTo != null && spnDispatchTo.getSelectedItemPosition() != 0 && spnWarehouse != null && spnWarehouse.getSelectedItem() != null && !TextUtils.isEmpty(spnWarehouse.getSelectedItem().toString())) {
                    ArrayList<ModelMillWarehouseCode> millwarehouseList = DatabaseUtils.getAutoDispatchToList(this, spnWarehouse.getSelectedItem().toString().split("-")[0], spnDispatchTo.getSelectedItem().toString());
                    if (millwarehouseList.size() != 0) {
                        if (spnDispatchTo.getSelectedItem().toString().equalsIgnoreCase("WH")) {
                            warehouseCode = millwarehouseList.get(0).getWarehouse_code();
                        } else if (spnDispatchTo.getSelectedItem().toString().equalsIgnoreCase("ML")) {
                            warehouseCode = millwarehouseList.get(0).getMill_code();
                        }
                    }
                }
            }
        }

        // The checks below stop at the first failure; stateCode is tested only after Dispatch
        // From, so an unknown state name is reported once a Dispatch From choice has been made.
        if (TextUtils.isEmpty(edtState.getText().toString().trim())) {
            isValid = false;
            DialogUtils.getSimpleDialog(this, R.string.str_menu_screen_en_lbl_dispatch_entry, R.string.str_farmer_land_details_en_err_land_state).show();
        } else if (spnDispatchFrom.getSelectedItemPosition() == 0) {
            isValid = false;
            DialogUtils.getSimpleDialog(this, R.string.str_menu_screen_en_lbl_dispatch_entry, "Please select dispatch From Selection").show();
        } else if (TextUtils.isEmpty(stateCode)) {
            isValid = false;
            DialogUtils.getSimpleDialog(this, R.string.str_menu_screen_en_lbl_dispatch_entry, R.string.str_farmer_registration_en_lbl_err_incorrect_state).show();
        } else if (spnCommodity.getSelectedItemPosition() == 0) {
            isValid = false;
            DialogUtils.getSimpleDialog(this, R.string.str_menu_screen_en_lbl_dispatch_entry, R.string.str_farmer_land_details_en_err_comm).show();
        } else if (spnSeasonId.getSelectedItemPosition() == 0) {
            isValid = false;
            DialogUtils.getSimpleDialog(this, R.string.str_menu_screen_en_lbl_dispatch_entry, R.string.str_menu_screen_en_lbl_dispatch_entry_season_id).show();
        } else if (spnWarehouse != null && spnWarehouse.getSelectedItem() != null && TextUtils.isEmpty(spnWarehouse.getSelectedItem().toString().trim())) {
            isValid = false;
            DialogUtils.getSimpleDialog(this, R.string.str_menu_screen_en_lbl_dispatch_entry, "Please enter Dispatch destination.").show();
        } else if (TextUtils.isEmpty(warehouseCode)) {
            isValid = false;
            DialogUtils.getSimpleDialog(this, R.string.str_menu_screen_en_lbl_dispatch_entry, "Please enter valid destination").show();
        } else if (spnBagType.getSelectedItemPosition() == 0) {
            isValid = false;
            DialogUtils.getSimpleDialog(this, R.string.str_menu_screen_en_lbl_dispatch_entry, erridBagType).show();
        } else if (TextUtils.isEmpty(edtNoOfBags.getText().toString())) {
            isValid = false;
            DialogUtils.getSimpleDialog(this, R.string.str_menu_screen_en_lbl_dispatch_entry, str_dis_entry_en_lbl_err_no_bags).show();
        } else if (TextUtils.isEmpty(edtVehicleNo.getText().toString())) {
            isValid = false;
            DialogUtils.getSimpleDialog(this, R.string.str_menu_screen_en_lbl_dispatch_entry, "Please enter vehicle number.").show();
        } else if (TextUtils.isEmpty(edtQty.getText().toString())) {
            isValid = false;
            DialogUtils.getSimpleDialog(this, R.string.str_menu_screen_en_lbl_dispatch_entry, str_dis_entry_en_lbl_err_dis_qty).show();
        } else if (TextUtils.isEmpty(edtGrossQty.getText().toString())) {
            isValid = false;
            DialogUtils.getSimpleDialog(this, R.string.str_menu_screen_en_lbl_dispatch_entry, str_dis_entry_en_lbl_err_dis_net_qty).show();
        } else if (qty <= 0.0d) {
            isValid = false;
            DialogUtils.getSimpleDialog(this, R.string.str_menu_screen_en_lbl_dispatch_entry, str_dis_entry_en_lbl_err_dis_qty_not_less_than_zero).show();
        } else if (netQty <= 0.0d) {
            isValid = false;
            DialogUtils.getSimpleDialog(this, R.string.str_menu_screen_en_lbl_dispatch_entry, str_dis_entry_en_lbl_err_dis_net_qty_not_less_than_zero).show();
        } else if (netQty < qty) {
            isValid = false;
            DialogUtils.getSimpleDialog(this, R.string.str_menu_screen_en_lbl_dispatch_entry, str_dis_entry_en_lbl_err_dis_net_qty_not_more_than_gross_qty).show();
        } else if (nob <= 0) {
            isValid = false;
            DialogUtils.getSimpleDialog(this, R.string.str_menu_screen_en_lbl_dispatch_entry, str_dis_entry_en_lbl_err_dis_nob_not_less_than_zero).show();
        } else if (spnDispatchTo.getSelectedItemPosition() == 0) {
            isValid = false;
            DialogUtils.getSimpleDialog(this, R.string.str_menu_screen_en_lbl_dispatch_entry, erridDispatchTo).show();
        } else {
            // With the RO preference on and an RO quantity shown, the cached total plus this
            // quantity may not exceed it. Example: RO 100, already dispatched 80, this dispatch 25
            // gives 105 > 100 and fails; with 20 it reaches exactly 100 and passes. The assaying
            // button skips this limit.
            if (preferences.getIsRORequired()) {
                if (!TextUtils.isEmpty(edtROQty.getText().toString().trim())) {

                    if (sumOfDispatchedQuantities + qty > Double.parseDouble(edtROQty.getText().toString())) {
                        if (!isAssayingClicked) {
                            isValid = false;
                            DialogUtils.getSimpleDialog(this, R.string.str_menu_screen_en_lbl_dispatch_entry, "RO Quantity Exhausted").show();
                        }
                    }
                }

                // The challan number is required in both branches; with the RO preference on, its
                // dialog can follow the RO-exhausted dialog in the same call.
                if (TextUtils.isEmpty(edtDeliveryChallanNo.getText().toString())) {
                    isValid = false;
                    DialogUtils.getSimpleDialog(this, R.string.str_menu_screen_en_lbl_dispatch_entry, "Please Enter Delivery Challan Number").show();
                }
            } else {
                if (TextUtils.isEmpty(edtDeliveryChallanNo.getText().toString())) {
                    isValid = false;
                    DialogUtils.getSimpleDialog(this, R.string.str_menu_screen_en_lbl_dispatch_entry, "Please Enter Delivery Challan Number").show();
                }

            }


        }

        return isValid;
    }

    /**
     * Installs the toolbar with a custom title view. It must run before init because
     * setupDataLanguageSpecific writes into txtTitleBarText, and the title-bar back button behaves
     * like Cancel.
     */
    private void initActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_dispatch_entry);
        setSupportActionBar(toolbar);
        getSupportActionBar().setCustomView(R.layout.layout_create_gate_entry_title_bar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        txtTitleBarText = getSupportActionBar().getCustomView().findViewById(R.id.layout_create_gate_entry_title_bar_txt_title);
        ImageButton btnBack = getSupportActionBar().getCustomView().findViewById(R.id.layout_create_gate_entry_title_bar_btn_back);
        btnBack.setOnClickListener(onCancelClickListener);
        // Appends the center id to the layout's title; setupDataLanguageSpecific later replaces
        // the whole title for the languages it handles.
        String headerTitle = txtTitleBarText.getText() + " - " + preferences.getCenterID();
        txtTitleBarText.setText(headerTitle);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_theme_color)));
    }

    /**
     * Loads labels, dialog messages and PDF captions for the given language. English and -1 load
     * the same English resources, Marathi loads its own. Any other value sets nothing, leaving the
     * String fields null, erridBagType and erridDispatchTo at 0, and the labels as the layout
     * defines them.
     */
    private void setupDataLanguageSpecific(int language) {
        switch (language) {
            case Constants.Language.KEY_ENGLISH:
                str_dis_entry_en_lbl_err_ro_id = getResources().getString(R.string.str_dis_entry_en_lbl_err_ro_id);
                str_dis_entry_en_lbl_err_mill_name = getResources().getString(R.string.str_dis_entry_en_lbl_err_mill_name);
                str_dis_entry_en_lbl_err_ro_qty = getResources().getString(R.string.str_dis_entry_en_lbl_err_ro_qty);
                str_dis_entry_en_lbl_err_veh_no = getResources().getString(R.string.str_dis_entry_en_lbl_err_veh_no);
                str_dis_entry_en_lbl_err_no_bags = getResources().getString(R.string.str_dis_entry_en_lbl_err_no_bags);
                str_dis_entry_en_lbl_err_dis_qty = getResources().getString(R.string.str_dis_entry_en_lbl_err_dis_qty);
                str_dis_entry_en_lbl_err_agency = getResources().getString(R.string.str_dis_entry_en_lbl_err_agency);
                str_dis_entry_en_lbl_err_veh_can_not_use = getResources().getString(R.string.str_dis_entry_en_lbl_err_veh_exists);
                strSaveAsPdf = getResources().getString(R.string.str_save_as_pdf_en);
                str_dis_entry_en_lbl_err_dis_qty_not_less_than_zero = getResources().getString(R.string.str_dis_entry_en_lbl_err_dis_qty_not_zero);
                str_dis_entry_en_lbl_err_dis_nob_not_less_than_zero = getResources().getString(R.string.str_dis_entry_en_lbl_err_dis_nob_not_zero);
                str_dis_entry_en_lbl_err_dis_net_qty = getResources().getString(R.string.str_dis_entry_en_lbl_err_dis_grs_qty);
                str_dis_entry_en_lbl_err_dis_net_qty_not_less_than_zero = getResources().getString(R.string.str_dis_entry_en_lbl_err_dis_grs_qty_not_zero);
                str_dis_entry_en_lbl_err_dis_net_qty_not_more_than_gross_qty = getResources().getString(R.string.str_dis_entry_en_lbl_err_dis_grs_qty_not_gtrr_gross_qty);
                str_dis_entry_en_lbl_err_dis_qty_exceed_ro_qty = getResources().getString(R.string.str_dis_entry_en_lbl_err_dis_qty_exceeds_ro_qty);
                erridBagType = R.string.str_create_gate_entry_en_msg_enter_bag_type;
                erridDispatchTo = R.string.str_create_gate_entry_en_msg_enter_dispatch_to;
                strPrinterNotFoundSelectOKtoTryAgainOrSaveAsPDF = getResources().getString(R.string.str_printer_not_found_en);
                dispatchTo = getResources().getString(R.string.str_dispatch_print_disptch_to_en);
                dispatchID = getResources().getString(R.string.str_dispatch_print_disptch_ID_en);
                commodity = getResources().getString(R.string.str_dis_entry_en_lbl_Commodity);
                season = getResources().getString(R.string.str_dispatch_print_season_en);
                totalDispatchedQty = getResources().getString(R.string.str_dispatch_print_total_dispatched_qty_en);
                vehicleNum = getResources().getString(R.string.str_dispatch_print_vehicle_num_en);
                noOfBags = getResources().getString(R.string.str_dispatch_print_no_of_bags_en);
                netQty = getResources().getString(R.string.str_dispatch_print_net_qty_en);
                grossQty = getResources().getString(R.string.str_dispatch_print_gross_qty_en);
                RONumber = getResources().getString(R.string.str_dispatch_print_dispatch_RO_NUMBER);
                deliveryChallanNum = getResources().getString(R.string.str_dispatch_print_delivery_chalan_num_en);
                dispatchStatus = getResources().getString(R.string.str_dispatch_print_dispatch_status);
                txtTitleBarText.setText(getResources().getString(R.string.str_dispatches) + " - " + preferences.getCenterID());
                txtRONumber.setText(getResources().getString(R.string.str_dispatch_print_dispatch_RO_NUMBER));
                txtROQty.setText(getResources().getString(R.string.str_dis_entry_en_lbl_ro_qty));
                txtDispatchId.setText(getResources().getString(R.string.str_dispatch_print_disptch_ID_en));
                txtMillOrWh.setText(getResources().getString(R.string.str_dispatch_print_mill_or_wh_en));
                txtCommodity.setText(getResources().getString(R.string.str_dis_entry_en_lbl_Commodity));
                txtSeasonId.setText(getResources().getString(R.string.str_dispatch_print_season_en));
                txtDispatchTo.setText(getResources().getString(R.string.str_dispatch_print_disptch_to_en));
                txtBagType.setText(getResources().getString(R.string.str_dis_entry_en_lbl_bag_type));
                txtNoOfBags.setText(getResources().getString(R.string.str_dis_entry_en_lbl_veh_no_of_bags));
                txtVehicleNo.setText(getResources().getString(R.string.str_dis_entry_en_lbl_veh_no));
                txtNetQty.setText(getResources().getString(R.string.str_dis_entry_en_lbl_veh_qty));
                txtGrossQty.setText(getResources().getString(R.string.str_dis_entry_en_lbl_veh_grs_qty));
                txtDeliveryChallanNo.setText(getResources().getString(R.string.str_dispatch_print_delivery_chalan_num_en));
                break;
            case Constants.Language.KEY_MARATHI:
                str_dis_entry_en_lbl_err_ro_id = getResources().getString(R.string.str_dis_entry_mar_lbl_err_ro_id);
                str_dis_entry_en_lbl_err_mill_name = getResources().getString(R.string.str_dis_entry_mar_lbl_err_mill_name);
                str_dis_entry_en_lbl_err_ro_qty = getResources().getString(R.string.str_dis_entry_mar_lbl_err_ro_qty);
                str_dis_entry_en_lbl_err_veh_no = getResources().getString(R.string.str_dis_entry_mar_lbl_err_veh_no);
                str_dis_entry_en_lbl_err_no_bags = getResources().getString(R.string.str_dis_entry_mar_lbl_err_no_bags);
                str_dis_entry_en_lbl_err_dis_qty = getResources().getString(R.string.str_dis_entry_mar_lbl_err_dis_qty);
                strSaveAsPdf = getResources().getString(R.string.str_save_as_pdf_mar);
                str_dis_entry_en_lbl_err_veh_can_not_use = getResources().getString(R.string.str_dis_entry_mar_lbl_err_veh_exists);
                str_dis_entry_en_lbl_err_dis_qty_not_less_than_zero = getResources().getString(R.string.str_dis_entry_mar_lbl_err_dis_qty_not_zero);
                str_dis_entry_en_lbl_err_dis_nob_not_less_than_zero = getResources().getString(R.string.str_dis_entry_mar_lbl_err_dis_nob_not_zero);
                str_dis_entry_en_lbl_err_dis_net_qty = getResources().getString(R.string.str_dis_entry_mar_lbl_err_dis_grs_qty);
                str_dis_entry_en_lbl_err_dis_net_qty_not_less_than_zero = getResources().getString(R.string.str_dis_entry_mar_lbl_err_dis_grs_qty_not_zero);
                str_dis_entry_en_lbl_err_dis_net_qty_not_more_than_gross_qty = getResources().getString(R.string.str_dis_entry_mar_lbl_err_dis_grs_qty_not_gtrr_gross_qty);
                str_dis_entry_en_lbl_err_dis_qty_exceed_ro_qty = getResources().getString(R.string.str_dis_entry_mar_lbl_err_dis_qty_exceeds_ro_qty);
                erridBagType = R.string.str_create_gate_entry_mar_msg_enter_bag_type;
                erridDispatchTo = R.string.str_create_gate_entry_mar_msg_enter_dispatch_to;
                strPrinterNotFoundSelectOKtoTryAgainOrSaveAsPDF = getResources().getString(R.string.str_printer_not_found_mar);
                dispatchTo = getResources().getString(R.string.str_dispatch_print_disptch_to_mar);
                dispatchID = getResources().getString(R.string.str_dispatch_print_disptch_Id_mar);
                commodity = getResources().getString(R.string.str_dispatch_print_commodity_mar);
                totalDispatchedQty = getResources().getString(R.string.str_dispatch_print_total_dispatched_qty_mar);
                vehicleNum = getResources().getString(R.string.str_dispatch_print_vehicle_num_mar);
                noOfBags = getResources().getString(R.string.str_dispatch_print_no_of_bags_mar);
                RONumber = getResources().getString(R.string.str_dispatch_print_ro_number_mar);
                season = getResources().getString(R.string.str_dispatch_print_season_mar);
                netQty = getResources().getString(R.string.str_dispatch_print_net_qty_mar);
                grossQty = getResources().getString(R.string.str_dispatch_print_gross_qty_mar);
                deliveryChallanNum = getResources().getString(R.string.str_dispatch_print_delivery_chalan_num_mar);
                dispatchStatus = getResources().getString(R.string.str_dispatch_print_dispatch_status_mar);
                txtTitleBarText.setText(getResources().getString(R.string.str_dispatches_mar) + " - " + preferences.getCenterID());
                txtRONumber.setText(getResources().getString(R.string.str_dispatch_print_ro_number_mar));
                txtROQty.setText(getResources().getString(R.string.str_dis_entry_en_lbl_ro_qty_mar));
                txtDispatchId.setText(getResources().getString(R.string.str_dispatch_print_disptch_Id_mar));
                txtMillOrWh.setText(getResources().getString(R.string.str_dispatch_print_mill_or_wh_mar));
                txtCommodity.setText(getResources().getString(R.string.str_dispatch_print_commodity_mar));
                txtSeasonId.setText(getResources().getString(R.string.str_dispatch_print_season_mar));
                txtDispatchTo.setText(getResources().getString(R.string.str_dispatch_print_disptch_to_mar));
                txtBagType.setText(getResources().getString(R.string.str_dis_entry_en_lbl_bag_type_mar));
                txtNoOfBags.setText(getResources().getString(R.string.str_dis_entry_en_lbl_veh_no_of_bags_mar));
                txtVehicleNo.setText(getResources().getString(R.string.str_dis_entry_en_lbl_veh_no_mar));
                txtNetQty.setText(getResources().getString(R.string.str_dis_entry_en_lbl_veh_qty_mar));
                txtGrossQty.setText(getResources().getString(R.string.str_dispatch_print_gross_qty_mar));
                txtDeliveryChallanNo.setText(getResources().getString(R.string.str_dispatch_print_delivery_chalan_num_mar));
                // These later calls replace the texts set a few lines above for the Dispatch To,
                // gross quantity and challan labels, and add Marathi texts for labels the English
                // cases leave alone.
                txtDispatchTo.setText(R.string.str_dispatch_dispatch_to_mar);
                txtGrossQty.setText(R.string.str_dispatch_dispatch_gross_qty_mar);
                txtDeliveryChallanNo.setText(R.string.str_dispatch_dispatch_delivery_chalan_mar);
                txtState.setText(R.string.str_dispatch_state_mar);
                txtDispatchFrom.setText(R.string.str_dispatch_dispatch_from_mar);
                txtInventoryQty.setText(R.string.str_dispatch_dispatch_inventory_qty_mar);
                btnAssaying.setText(R.string.str_dispatch_dispatch_assaying_mar);
                break;
            // Case -1 mirrors English; txtNetQty and txtBagType are each set twice, and the second
            // value is the one that remains.
            case -1:
                str_dis_entry_en_lbl_err_ro_id = getResources().getString(R.string.str_dis_entry_en_lbl_err_ro_id);
                str_dis_entry_en_lbl_err_mill_name = getResources().getString(R.string.str_dis_entry_en_lbl_err_mill_name);
                str_dis_entry_en_lbl_err_ro_qty = getResources().getString(R.string.str_dis_entry_en_lbl_err_ro_qty);
                str_dis_entry_en_lbl_err_veh_no = getResources().getString(R.string.str_dis_entry_en_lbl_err_veh_no);
                str_dis_entry_en_lbl_err_no_bags = getResources().getString(R.string.str_dis_entry_en_lbl_err_no_bags);
                str_dis_entry_en_lbl_err_dis_qty = getResources().getString(R.string.str_dis_entry_en_lbl_err_dis_qty);
                strPrinterNotFoundSelectOKtoTryAgainOrSaveAsPDF = getResources().getString(R.string.str_printer_not_found_en);
                strSaveAsPdf = getResources().getString(R.string.str_save_as_pdf_en);
                str_dis_entry_en_lbl_err_veh_can_not_use = getResources().getString(R.string.str_dis_entry_en_lbl_err_veh_exists);
                str_dis_entry_en_lbl_err_dis_qty_not_less_than_zero = getResources().getString(R.string.str_dis_entry_en_lbl_err_dis_qty_not_zero);
                str_dis_entry_en_lbl_err_dis_nob_not_less_than_zero = getResources().getString(R.string.str_dis_entry_en_lbl_err_dis_nob_not_zero);
                str_dis_entry_en_lbl_err_dis_net_qty = getResources().getString(R.string.str_dis_entry_en_lbl_err_dis_grs_qty);
                str_dis_entry_en_lbl_err_dis_net_qty_not_less_than_zero = getResources().getString(R.string.str_dis_entry_en_lbl_err_dis_grs_qty_not_zero);
                str_dis_entry_en_lbl_err_dis_net_qty_not_more_than_gross_qty = getResources().getString(R.string.str_dis_entry_en_lbl_err_dis_grs_qty_not_gtrr_gross_qty);
                str_dis_entry_en_lbl_err_dis_qty_exceed_ro_qty = getResources().getString(R.string.str_dis_entry_en_lbl_err_dis_qty_exceeds_ro_qty);
                txtNetQty.setText(R.string.str_dis_entry_en_lbl_veh_grs_qty);
                txtBagType.setText(R.string.str_dis_entry_en_lbl_bag_type);
                erridBagType = R.string.str_create_gate_entry_en_msg_enter_bag_type;
                erridDispatchTo = R.string.str_create_gate_entry_en_msg_enter_dispatch_to;
                dispatchTo = getResources().getString(R.string.str_dispatch_print_disptch_to_en);
                dispatchID = getResources().getString(R.string.str_dispatch_print_disptch_ID_en);
                commodity = getResources().getString(R.string.str_dis_entry_en_lbl_Commodity);
                season = getResources().getString(R.string.str_dispatch_print_season_en);
                RONumber = getResources().getString(R.string.str_dispatch_print_dispatch_RO_NUMBER);
                totalDispatchedQty = getResources().getString(R.string.str_dispatch_print_total_dispatched_qty_en);
                vehicleNum = getResources().getString(R.string.str_dispatch_print_vehicle_num_en);
                noOfBags = getResources().getString(R.string.str_dispatch_print_no_of_bags_en);
                netQty = getResources().getString(R.string.str_dispatch_print_net_qty_en);
                grossQty = getResources().getString(R.string.str_dispatch_print_gross_qty_en);
                deliveryChallanNum = getResources().getString(R.string.str_dispatch_print_delivery_chalan_num_en);
                dispatchStatus = getResources().getString(R.string.str_dispatch_print_dispatch_status);
                txtTitleBarText.setText(getResources().getString(R.string.str_dispatches) + " - " + preferences.getCenterID());
                txtRONumber.setText(getResources().getString(R.string.str_dispatch_print_dispatch_RO_NUMBER));
                txtROQty.setText(getResources().getString(R.string.str_dis_entry_en_lbl_ro_qty));
                txtDispatchId.setText(getResources().getString(R.string.str_dispatch_print_disptch_ID_en));
                txtMillOrWh.setText(getResources().getString(R.string.str_dispatch_print_mill_or_wh_en));
                txtCommodity.setText(getResources().getString(R.string.str_dis_entry_en_lbl_Commodity));
                txtSeasonId.setText(getResources().getString(R.string.str_dispatch_print_season_en));
                txtDispatchTo.setText(getResources().getString(R.string.str_dispatch_print_disptch_to_en));
                txtBagType.setText(getResources().getString(R.string.str_dis_entry_en_lbl_bag_type));
                txtNoOfBags.setText(getResources().getString(R.string.str_dis_entry_en_lbl_veh_no_of_bags));
                txtVehicleNo.setText(getResources().getString(R.string.str_dis_entry_en_lbl_veh_no));
                txtNetQty.setText(getResources().getString(R.string.str_dis_entry_en_lbl_veh_qty));
                txtGrossQty.setText(getResources().getString(R.string.str_dis_entry_en_lbl_veh_grs_qty));
                txtDeliveryChallanNo.setText(getResources().getString(R.string.str_dispatch_print_delivery_chalan_num_en));
                break;
        }
    }

    /**
     * The back key reports result code 4039 to the caller before finishing; Cancel and the
     * title-bar back button do not set a result.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(4039);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Retry path used after a socket reset. A RouteTask runs the send task for Entry on the serial
     * executor. As in executeDispatchProcess, the success path here sets status CONFIRMED.
     */
    private void executeRouteProcess(Object Entry) {
        // Mirrors the callback of executeDispatchProcess without a progress dialog; success and RO
        // cancellation update entryItem and the screen the same way.
        SendDispatchEntryTask task = new SendDispatchEntryTask(this,
                new RequestCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(Object result) {
                        final String[] res = (String[]) result;
                        if (res != null) {
                            if (Integer.parseInt(res[0]) == 9005) {
                                DialogUtils.getSimpleDialog(DispatchEntryActivity.this, R.string.str_menu_screen_en_lbl_dispatch_entry, "Dispatch entry sent successfully.", new AlertDialogListener() {

                                    @Override
                                    public void onConfirmed(boolean status) {
                                        entryItem.setDispatchId(res[1]);
                                        entryItem.setStatus("CONFIRMED");
                                        setDispatchId();
                                        mMode = "mode_view";
                                        updateUI();
                                        setTotalSavedQty();
                                    }
                                }).show();
                            } else if (Integer.parseInt(res[0]) == Constants.ErrorCode.RO_CANCELLED) {
                                mMode = "mode_view";
                                updateUI();
                                setTotalSavedQty();
                            }
                        }
                    }

                    @Override
                    public void onProgress(int pos, int total) {

                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        if (errorCode == Constants.ErrorCode.USER_NOT_LOGGED_IN || errorCode == Constants.TransCodes.TC_ERROR_SERVER_DOWN) {
                            // No further routing is attempted after a route.
                        } else if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                            DialogUtils.getSimpleDialog(DispatchEntryActivity.this, R.string.str_menu_screen_en_lbl_dispatch_entry, message, "Retry", new AlertDialogListener() {

                                @Override
                                public void onConfirmed(boolean status) {
                                    if (status) {
                                        NetworkUtils.resetBusinessSocket();

                                        if (Utils.isNetworkAvailable(DispatchEntryActivity.this)) {
                                            executeDispatchProcess(entryItem);
                                        } else {
                                            if (preferences.getIsStateSMSRequired()) {
                                                executeSendDispatchEntrySMSProcess(entryItem);
                                            } else {
                                                DialogUtils.getSimpleDialog(DispatchEntryActivity.this, R.string.str_menu_screen_en_lbl_dispatch_entry, R.string.app_err_network_unavailable).show();
                                            }
                                        }
                                    }
                                }
                            }).show();
                        } else if (errorCode == 542) {
                            DialogUtils.getSimpleDialog(DispatchEntryActivity.this, R.string.app_name, message + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean status) {

                                    // Unlike executeDispatchProcess, logout after error 542 here
                                    // happens only when the dialog reports status true.
                                    if (status) {
                                        Utils.logoutFromApplication(DispatchEntryActivity.this);
                                    }
                                }

                            }).show();
                        } else {
                            try {
                                if (!TextUtils.isEmpty(message.trim())) {
                                    DialogUtils.getSimpleDialog(DispatchEntryActivity.this, R.string.str_menu_screen_en_lbl_dispatch_entry, message).show();
                                } else {
                                    DialogUtils.getSimpleDialog(DispatchEntryActivity.this, R.string.str_menu_screen_en_lbl_dispatch_entry, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                                }
                            } catch (Exception e) {
                                Logger.log(e);
                            }
                            mMode = "mode_edit";
                        }
                    }
                });
        // RouteTask receives the prepared send task and the entry; its own errors show the message
        // or a generic text, log out on 542 when confirmed, and set mMode to mode_edit. Its
        // completion callback does nothing.
        RouteTask routetask = new RouteTask(this, null, new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(Object result) {

            }

            @Override
            public void onProgress(int pos, int total) {

            }

            @Override
            public void onError(int errorCode, String message) {
                try {
                    if (errorCode == 542) {
                        DialogUtils.getSimpleDialog(DispatchEntryActivity.this, R.string.app_name, message + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean status) {

                                if (status) {
                                    Utils.logoutFromApplication(DispatchEntryActivity.this);
                                }
                            }

                        }).show();
                    } else {
                        if (!TextUtils.isEmpty(message.trim())) {
                            DialogUtils.getSimpleDialog(DispatchEntryActivity.this, R.string.str_menu_screen_en_lbl_dispatch_entry, message).show();
                        } else {
                            DialogUtils.getSimpleDialog(DispatchEntryActivity.this, R.string.str_menu_screen_en_lbl_dispatch_entry, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                        }
                    }

                } catch (Exception e) {
                    Logger.log(e);
                }
                mMode = "mode_edit";
            }
        }, task, Entry);
        // Runs on AsyncTask.SERIAL_EXECUTOR, which is shared process-wide, so it queues behind any
        // other task started on that executor.
        routetask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

    }

    /**
     * Builds bag types for the selected commodity and the preference center id, with "-Select-"
     * first so that position 0 means no choice.
     */
    private String[] getBagtypes() {

        ArrayList<String> bagTypeList = new ArrayList<>();
        bagTypeList.add("-Select-");
        ArrayList<ModelCommodity> bagTypeItems = DatabaseUtils.getBagTypeByCommodity(this, spnCommodity.getSelectedItem().toString(), preferences.getCenterID());
        for (ModelCommodity bagTypeItem : bagTypeItems) {
            {
                bagTypeList.add(bagTypeItem.getPackType());
            }
        }
        return bagTypeList.toArray(new String[bagTypeList.size()]);

    }

    /**
     * Redraws the rejection table: clears old rows, shows the header, writes totals net of
     * assaying rejections, then inflates one row per rejectList element.
     */
    private void generateUI() {
        layoutRejection.removeAllViews();
        findViewById(R.id.layout_order_detail_tbl_reject_details_header).setVisibility(View.VISIBLE);
        layoutRejection.setVisibility(View.VISIBLE);
        // Bags: the entry's rejected bags minus assayed rejected bags when both are non-zero.
        // Example: 10 rejected and 4 assayed-rejected show 6; 0 rejected shows 0.
        int totNOB = entryItem.getRejected_No_Bags();
        if (totNOB == 0 || TextUtils.isEmpty(totNOB + "")) {
            totNOB = 0;
        } else {
            if (totNOB != 0 && entryItem.getAssayedRejectedBag() != 0 && !TextUtils.isEmpty(entryItem.getAssayedRejectedBag() + "")) {
                totNOB = totNOB - entryItem.getAssayedRejectedBag();
            }
        }

        // Quantity: rejected minus assayed rejected, rounded half-up to 3 decimals through
        // BigDecimal. Example: "12.5" minus "2.25" gives 10.25, shown as 10.250. A blank rejected
        // quantity shows 0.0, and a rejected quantity of exactly "0" is shown unchanged.
        String totQty = entryItem.getRejected_Qty();
        if (totQty == null || TextUtils.isEmpty(totQty.trim())) {
            totQty = "0.0";
        } else {
            if (!totQty.trim().equalsIgnoreCase("0") && entryItem.getAssayedRejectedQty() != null && !TextUtils.isEmpty(entryItem.getAssayedRejectedQty().trim())) {
                double rejectedQty = Double.parseDouble(totQty) - Double.parseDouble(entryItem.getAssayedRejectedQty().trim());
                totQty = String.valueOf(new BigDecimal(rejectedQty).setScale(3, BigDecimal.ROUND_HALF_UP));
            }
        }
        edtRejectNoOfBags.setText(String.valueOf(totNOB));
        edtRejectQty.setText(totQty);
        if (rejectList != null) {
            if (rejectList.size() > 0) {
                for (int i = 0; i < rejectList.size(); i++) {
                    final ModelRejectionDetails item = rejectList.get(i);
                    View v = LayoutInflater.from(this).inflate(R.layout.layout_receipt_details_rejection, null);
                    // The row index doubles as view id; the detail button's click handler uses it
                    // to fetch the matching rejectList element, so the list must keep its order
                    // while these rows are shown.
                    v.setId(i);
                    EditText edtLotId = v.findViewById(R.id.layout_receipt_details_reject_lot_id);
                    EditText edtQty = v.findViewById(R.id.layout_receipt_details_reject_qty);
                    EditText edtNOB = v.findViewById(R.id.layout_receipt_details_reject_nob);
                    ImageView imgBtnDetReject = v.findViewById(R.id.layout_receipt_details_reject_lbl_details);
                    TableRow row = v.findViewById(R.id.layout_receipt_details_reject_tbl_row);
                    row.setId(i);
                    edtLotId.setText(item.getLotID());
                    edtQty.setText(item.getQuantity());
                    edtNOB.setText(item.getNoOfBags());
                    imgBtnDetReject.setId(i);
                    imgBtnDetReject.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ModelRejectionDetails itme = rejectList.get(v.getId());
                            try {
                                DialogUtils.viewRejectReceipt(itme, DispatchEntryActivity.this);
                            } catch (Exception e) {
                            }
                        }
                    });
                    layoutRejection.addView(v);
                }
            }
        }
    }

    /**
     * Same pattern for assaying rejections: shows the entry's assayed totals, then one row per
     * AssayRejectList element whose detail button uses its list index as id.
     */
    private void generateUIForAssaying() {
        layoutAssayingRejection.removeAllViews();
        findViewById(R.id.layout_order_detail_tbl_assaying_reject_details_header).setVisibility(View.VISIBLE);
        layoutAssayingRejection.setVisibility(View.VISIBLE);

        edtAssayAcceptNoOfBags.setText(entryItem.getAssayedAcceptedBag());
        edtAssayAcceptQty.setText(entryItem.getAssayedAcceptedQty());
        edtAssayRejectNoOfBags.setText(String.valueOf(entryItem.getAssayedRejectedBag()));
        edtAssayRejectQty.setText(entryItem.getAssayedRejectedQty());
        if (AssayRejectList != null) {
            if (AssayRejectList.size() > 0) {
                for (int i = 0; i < AssayRejectList.size(); i++) {
                    final ModelAssayingRejectionDetails item = AssayRejectList.get(i);
                    View v = LayoutInflater.from(this).inflate(R.layout.layout_dispatch_assaying_rejection,
                            null);
                    v.setId(i);
                    EditText edtLotId = v.findViewById(R.id.layout_receipt_details_assay_reject_lot_id);
                    EditText edtQty = v.findViewById(R.id.layout_receipt_details_assay_reject_qty);
                    EditText edtNOB = v.findViewById(R.id.layout_receipt_details_assay_reject_nob);
                    ImageView imgBtnDetReject = v
                            .findViewById(R.id.layout_receipt_details_assay_reject_lbl_details);
                    edtLotId.setText(item.getLotID());
                    edtQty.setText(item.getQuantity());
                    edtNOB.setText(item.getNoOfBags());
                    imgBtnDetReject.setId(i);
                    imgBtnDetReject.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ModelAssayingRejectionDetails itme = AssayRejectList.get(v.getId());
                            try {
                                DialogUtils.viewAssayRejectReceipt(itme, DispatchEntryActivity.this);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    layoutAssayingRejection.addView(v);

                }
            }
        }
    }

    /**
     * Prints through the printer already held by the application when there is one; otherwise
     * discovers printers, first asking the system to enable Bluetooth if it is off. The
     * confirmation dialog supplies the copy count before startPrinting runs.
     */
    public void performEpsonPrint(int position) {
        singlePrintPosition = position;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (UMPPCPaddyProApp.getPrinter() == null) {
            if (bluetoothAdapter.isEnabled()) {
                scan();
            } else {
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(intent, REQUEST_ENABLE_BLUETOOTH_SCREEN);
            }
        } else {
            DialogUtils.getPrintConfirmationDialog(DispatchEntryActivity.this, new PrintAlertDialogListener() {
                @Override
                public void onConfirmed(boolean status) {

                }

                @Override
                public void onConfirmedAction(boolean status, Object value) {
                    if (status) {
                        if (value instanceof String) {
                            String multiplier = (String) value;
                            // The dialog value is parsed as an int copy count; a non-String value
                            // keeps the previous count.
                            m_No_Copies = Integer.parseInt(multiplier);
                        }
                        startPrinting(UMPPCPaddyProApp.getPrinterInformation());
                    }
                }


            }).show();
        }
    }

    /**
     * Starts printer discovery behind a non-cancelable progress dialog. The listener dismisses
     * that dialog and either reports that no printer was found, offering PDF on supported
     * versions, or lists the printers found plus a trailing Save as PDF entry. Picking a printer
     * hands its DeviceInfo to print.
     */
    private void scan() {

        final ProgressDialog progressDialog;

        progressDialog = new ProgressDialog(DispatchEntryActivity.this);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Searching for printer...");
                progressDialog.show();
            }
        });
        mFindPrinter.setFilter(258);
        mFindPrinter.setInterval(DISCOVERY_INTERVAL);
        mFindPrinter.registFindPrinterListener(new FindPrinterListenerInterface() {
            @Override
            public void findPrinterListener(final DeviceInfo[] deviceInfoList) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });

                // A null list means no printer was found; only a false status from the
                // confirmation dialog saves as PDF, and a true status just closes it.
                if (deviceInfoList == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isPDFSupported) {
                                DialogUtils.getConfirmationDialog(DispatchEntryActivity.this, R.string.str_menu_screen_en_lbl_dispatch_entry,
                                        strPrinterNotFoundSelectOKtoTryAgainOrSaveAsPDF, "OK",
                                        strSaveAsPdf, new AlertDialogListener() {

                                            @Override
                                            public void onConfirmed(boolean status) {

                                                if (!status) {
                                                    saveAsDocument();
                                                }
                                            }
                                        }).show();
                            } else {
                                DialogUtils.getSimpleDialog(DispatchEntryActivity.this, R.string.str_menu_screen_en_lbl_dispatch_entry,
                                        "Printer not found. Please try again.").show();
                            }

                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // One extra slot is reserved for Save as PDF. Example: two printers
                            // give three entries, indexes 0 and 1 for the devices and 2 for PDF.
                            // Printers without a name are listed by their MAC address.
                            final String[] objects = new String[deviceInfoList.length + 1];

                            for (int i = 0; i < deviceInfoList.length; i++) {
                                if (TextUtils.isEmpty(deviceInfoList[i].getPrinterName())) {
                                    objects[i] = deviceInfoList[i].getMacAddress();
                                } else {
                                    objects[i] = deviceInfoList[i].getPrinterName();
                                }
                            }
                            // Without PDF support the last slot is never filled and stays null.
                            if (isPDFSupported) {
                                objects[objects.length - 1] = "Save as PDF";
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(DispatchEntryActivity.this);
                            builder.setTitle("Select Printer");
                            builder.setAdapter(new ArrayAdapter<>(DispatchEntryActivity.this, android.R.layout.simple_list_item_1, objects),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Indexes below the last map directly onto
                                            // deviceInfoList, since the device entries fill slots
                                            // 0 to length-1 in order.
                                            if (isPDFSupported) {
                                                if (objects.length - 1 == which) {
                                                    saveAsDocument();
                                                } else {
                                                    print(deviceInfoList[which]);
                                                }
                                            } else {
                                                print(deviceInfoList[which]);
                                            }
                                        }
                                    });
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                    });
                    // Discovery is stopped once a printer list has been shown; in the no-printer
                    // case it is left running.
                    mFindPrinter.stopFindPrinter();
                }
            }
        });
        // If discovery cannot start, a background thread retries every 500 ms until it does or
        // the screen is destroyed.
        if (!mFindPrinter.startFindPrinter()) {
            mFindThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!Thread.currentThread().isInterrupted() && !mFindPrinter.startFindPrinter()) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                }
            });
            mFindThread.start();
        }
    }

    /**
     * Queries the chosen printer with PrinterInfoAsyncTask, stores the returned information in the
     * application object, then asks for the copy count and prints. The result and status codes
     * passed to the callback are not checked.
     */
    private void print(final DeviceInfo deviceInfo) {

        PrinterInfoAsyncTask task = new PrinterInfoAsyncTask(this, new PrinterInfoCallback() {
            @Override
            public void printerInfoCallback(int printerResult, int printerStatus, PrinterInformation printerInfo) {

                UMPPCPaddyProApp.setPrinterInformation(printerInfo);

                DialogUtils.getPrintConfirmationDialog(DispatchEntryActivity.this, new PrintAlertDialogListener() {
                    @Override
                    public void onConfirmed(boolean status) {

                    }

                    @Override
                    public void onConfirmedAction(boolean status, Object value) {
                        if (status) {
                            if (value instanceof String) {
                                String multiplier = (String) value;
                                m_No_Copies = Integer.parseInt(multiplier);
                            }
                            startPrinting(UMPPCPaddyProApp.getPrinterInformation());
                        }
                    }


                }).show();

            }
        }, deviceInfo, false);
        task.execute();
    }

    /**
     * Prints entryItem with the current copy count on the thread-pool executor. A true result
     * re-runs updateUI; errors and false results change nothing on screen.
     */
    private void startPrinting(PrinterInformation printerInformation) {
        PrintDispatchDetailsTask task = new PrintDispatchDetailsTask(this, entryItem, m_No_Copies, new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(Object result) {
                if (result != null) {
                    final boolean res = (Boolean) result;
                    if (res) {
                        updateUI();
                    }
                }
            }

            @Override
            public void onProgress(int pos, int total) {

            }

            @Override
            public void onError(int errorCode, String message) {
            }
        });
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, printerInformation);
    }

    /**
     * Hands MyPrintDocumentAdapter to the system print framework, where the user can choose to
     * save a PDF; null attributes let the framework pick its defaults.
     */
    public void saveAsDocument() {
        PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
        String jobName = this.getString(R.string.app_name) + " Document";

        PrintDocumentAdapter printAdapter = new MyPrintDocumentAdapter(this);
        printManager.print(jobName, printAdapter, null);
    }

    /**
     * RESULT_OK for the Bluetooth request starts discovery. Result code 4623 sets the mode from
     * the entry status: SAVED or SAV reopen for editing, anything else, including a missing
     * status, becomes read-only. Other results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_ENABLE_BLUETOOTH_SCREEN) {
                scan();
            }
        } else if (resultCode == 4623) {

            if (!TextUtils.isEmpty(entryItem.getStatus())) {
                if (entryItem.getStatus().equalsIgnoreCase("SAVED") || entryItem.getStatus().equalsIgnoreCase("SAV")) {
                    mMode = "mode_edit";
                } else {
                    mMode = "mode_view";
                }
            } else {
                mMode = "mode_view";
            }
            updateUI();
        }
    }

    /**
     * Renders a single page of dispatch details for the print framework: onLayout creates the
     * document and works out the page size, onWrite draws the page and writes it to the
     * destination.
     */
    public class MyPrintDocumentAdapter extends PrintDocumentAdapter {
        Context context;
        private int pageHeight;
        private int pageWidth;
        PdfDocument myPdfDocument;
        /**
         * Fixed at one page; pages are numbered from 0.
         */
        int totalpages = 1;

        MyPrintDocumentAdapter(Context context) {
            this.context = context;
        }

        @Override
        public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {

            myPdfDocument = new PrintedPdfDocument(context, newAttributes);

            // Mils are thousandths of an inch and PDF points are 1/72 inch, and integer division
            // drops the fraction first. Example: a width of 8267 mils gives 8 inches, so 576
            // points rather than 595.
            pageHeight = newAttributes.getMediaSize().getHeightMils() / 1000 * 72;
            pageWidth = newAttributes.getMediaSize().getWidthMils() / 1000 * 72;

            if (cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
                return;
            }

            // The document is named after the dispatch id; passing true tells the framework the
            // content changed.
            if (totalpages > 0) {
                String docName = entryItem.getDispatchId();
                PrintDocumentInfo info = new PrintDocumentInfo.Builder(docName + ".pdf").setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(totalpages).build();
                callback.onLayoutFinished(info, true);
            } else {
                callback.onLayoutFailed("Page count is zero.");
            }

        }

        /**
         * Each write uses the document created by the most recent onLayout and closes it
         * afterwards, so a new layout pass must come before another write.
         */
        @Override
        public void onWrite(final PageRange[] pages, final ParcelFileDescriptor destination, final CancellationSignal cancellationSignal, final WriteResultCallback callback) {
            for (int i = 0; i < totalpages; i++) {
                if (pageInRange(pages, i)) {
                    PdfDocument.PageInfo newPage = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, i).create();

                    PdfDocument.Page page = myPdfDocument.startPage(newPage);

                    // A cancelled job closes the document and reports cancellation without writing
                    // anything to the destination.
                    if (cancellationSignal.isCanceled()) {
                        callback.onWriteCancelled();
                        myPdfDocument.close();
                        myPdfDocument = null;
                        return;
                    }
                    drawPage(page, i);
                    myPdfDocument.finishPage(page);
                }
            }

            try {
                myPdfDocument.writeTo(new FileOutputStream(destination.getFileDescriptor()));
            } catch (IOException e) {
                callback.onWriteFailed(e.toString());
                return;
            } finally {
                myPdfDocument.close();
                myPdfDocument = null;
            }

            callback.onWriteFinished(pages);

        }

        /**
         * PageRange bounds are inclusive. Example: a range 0..0 covers page 0, and
         * PageRange.ALL_PAGES, from 0 to Integer.MAX_VALUE, covers every page.
         */
        private boolean pageInRange(PageRange[] pageRanges, int page) {
            for (int i = 0; i < pageRanges.length; i++) {
                if ((page >= pageRanges[i].getStart()) && (page <= pageRanges[i].getEnd())) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Draws society name, center id and center name, then one line per dispatch field spaced
         * 20 points apart, 54 points from the left edge and starting 72 from the top. Long society
         * and center names are cut into 36-character pieces, one line each.
         */
        private void drawPage(PdfDocument.Page page, int pageNumber) {
            Canvas canvas = page.getCanvas();
            StringBuilder sb = new StringBuilder();
            Paint titlePaint = new Paint();
            titlePaint.setColor(Color.BLACK);
            titlePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            titlePaint.setTextSize(20);

            String socName = preferences.getSocietyName();
            int limit = 36;
            int startHeight = 72;
            if (socName.length() > limit) {
                ArrayList<String> wordList = new ArrayList<>();
                // Example: an 80-character name yields pieces of 36, 36 and 8 characters drawn at
                // heights 72, 92 and 112, with the next line at 132.
                for (int i = 0; i < socName.length(); i += limit) {
                    wordList.add(socName.substring(i, Math.min(socName.length(), i + limit)));
                }
                for (String word : wordList) {
                    sb.append(word);
                    canvas.drawText(sb.toString(), 54, startHeight, titlePaint);
                    sb.delete(0, sb.length());
                    startHeight += 20;
                }
            } else {
                sb.append(preferences.getSocietyName());
                canvas.drawText(sb.toString(), 54, startHeight, titlePaint);
                sb.delete(0, sb.length());
                startHeight = startHeight + 20;
            }

            titlePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            titlePaint.setTextSize(16);
            sb.append(preferences.getCenterID());
            canvas.drawText(sb.toString(), 54, startHeight, titlePaint);
            sb.delete(0, sb.length());
            startHeight += 20;
            String center = preferences.getCenterName();
            if (center.length() > limit) {
                ArrayList<String> wordList = new ArrayList<>();
                for (int i = 0; i < center.length(); i += limit) {
                    wordList.add(center.substring(i, Math.min(center.length(), i + limit)));
                }
                // The " - " prefix is cleared together with the first piece, so only the first
                // line of a long center name carries it; a short name is drawn in parentheses
                // instead.
                sb.append(" - ");
                for (String word : wordList) {
                    sb.append(word);
                    canvas.drawText(sb.toString(), 54, startHeight, titlePaint);
                    sb.delete(0, sb.length());
                    startHeight += 20;
                }
            } else {
                sb.append(" (");
                sb.append(preferences.getCenterName());
                sb.append(")");
                canvas.drawText(sb.toString(), 54, startHeight, titlePaint);
                sb.delete(0, sb.length());
                startHeight += 20;
            }
            Paint infoPaint = new Paint();
            infoPaint.setColor(Color.BLACK);
            infoPaint.setTextSize(14);

            // Canvas.drawText draws a single line, so the appended newline does not move the text;
            // vertical spacing comes only from startHeight.
            sb.append("  " + dispatchID + "  :  ");
            sb.append(entryItem.getDispatchId());
            sb.append("\n");
            canvas.drawText(sb.toString(), 54, startHeight, infoPaint);
            sb.delete(0, sb.length());
            startHeight += 20;

            // The destination name is looked up with the Dispatch To text still shown in the
            // spinner; when none is found the raw destination code is printed.
            String towarehousename = DatabaseUtils.getDestinationNamefromCode(DispatchEntryActivity.this, entryItem.getDestinationCode(), spnDispatchTo.getSelectedItem().toString());

            sb.append("  " + dispatchTo + "  :  ");
            sb.append((TextUtils.isEmpty(towarehousename)) ? entryItem.getDestinationCode() : towarehousename);
            sb.append("\n");
            canvas.drawText(sb.toString(), 54, startHeight, infoPaint);
            sb.delete(0, sb.length());
            startHeight += 20;

            // The RO line appears only for entries with an RO number, so later lines shift up by
            // 20 points when it is absent.
            if (!TextUtils.isEmpty(entryItem.getRoNumber())) {
                sb.append(RONumber + "  :  ");
                sb.append(entryItem.getRoNumber());
                sb.append("\n");
                canvas.drawText(sb.toString(), 54, startHeight, infoPaint);
                sb.delete(0, sb.length());
                startHeight += 20;
            }
            sb.append("  " + commodity + "  :  ");
            sb.append(entryItem.getCommodity());
            sb.append("\n");
            canvas.drawText(sb.toString(), 54, startHeight, infoPaint);
            sb.delete(0, sb.length());
            startHeight += 20;

            sb.append("  " + season + "  :  ");
            sb.append(entryItem.getSeason());
            sb.append("\n");
            canvas.drawText(sb.toString(), 54, startHeight, infoPaint);
            sb.delete(0, sb.length());
            startHeight += 20;

            sb.append("  " + vehicleNum + "  :  ");
            sb.append(entryItem.getVehicleNumber());
            sb.append("\n");
            canvas.drawText(sb.toString(), 54, startHeight, infoPaint);
            sb.delete(0, sb.length());
            startHeight += 20;

            sb.append("  " + noOfBags + "  :  ");
            sb.append(entryItem.getDispatchedNoOfBags());
            sb.append("\n");
            canvas.drawText(sb.toString(), 54, startHeight, infoPaint);
            sb.delete(0, sb.length());
            startHeight += 20;

            // Quantities are printed as stored on the entry, followed by a Quintals suffix.
            sb.append("  " + netQty + "  :  ");
            sb.append(entryItem.getDispatchedQty());
            sb.append(" (Quintals) \n");
            canvas.drawText(sb.toString(), 54, startHeight, infoPaint);
            sb.delete(0, sb.length());
            startHeight += 20;

            sb.append("  " + grossQty + "  :  ");
            sb.append(entryItem.getGrossQty());
            sb.append(" (Quintals) \n");
            canvas.drawText(sb.toString(), 54, startHeight, infoPaint);
            sb.delete(0, sb.length());
            startHeight += 20;

            sb.append("  " + deliveryChallanNum + "   :  ");
            sb.append(entryItem.getDelievryChallanNo());
            sb.append("\n");
            canvas.drawText(sb.toString(), 54, startHeight, infoPaint);
            sb.delete(0, sb.length());
            startHeight += 20;

            sb.append("  " + dispatchStatus + "   :  ");
            sb.append(entryItem.getStatus());
            sb.append("\n");
            canvas.drawText(sb.toString(), 54, startHeight, infoPaint);
            sb.delete(0, sb.length());

        }
    }

    /**
     * Compares entered assaying values with the limits stored for the selected commodity and fills
     * capList and floorList. Types and ranges are separated strings aligned by index with
     * lotAssayParamNames and lotAssayParamValsNew; only parameters whose type maps to the
     * CAP_FLOOR rule are checked. Returns true if either list is non-empty, false when no
     * parameter values are stored or when anything throws.
     */
    protected boolean isRequiredtoCheckCapAndFloor() {
        String caps = "", values = "", types = "";
        try {
            values = DatabaseUtils.getAssayParams(this, spnCommodity.getSelectedItem().toString());
            types = DatabaseUtils.getAssayParamsTypes(this, spnCommodity.getSelectedItem().toString());
            caps = DatabaseUtils.getAssayParamsRanges(this, spnCommodity.getSelectedItem().toString());
            capList = new ArrayList<String>();
            floorList = new ArrayList<String>();
            if (values != null && !TextUtils.isEmpty(values)) {
                // Position i in the type and range strings belongs to the i-th parameter name; a
                // missing type becomes empty and a missing or unparseable range becomes 0.0.
                String[] keys = types.split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR_SMS);
                String[] capRanges = caps.split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR_SMS);
                for (int i = 0; i < lotAssayParamNames.length; i++) {
                    TextView txtName = lotAssayParamNames[i];
                    if (txtName != null) {
                        String type = "";
                        try {
                            type = keys[i];
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        if (Utils.getCommodityUIType(type).getRule() == Constants.COMMODITY_PARAM_UI_TYPE_RULES.CAP_FLOOR) {
                            View view = lotAssayParamValsNew[i];

                            Double capRangeToValidate = 0.0;
                            try {
                                capRangeToValidate = Double.parseDouble(capRanges[i]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (view instanceof EditText) {
                                EditText edt = (EditText) view;
                                Double data = 00.00;
                                if (!TextUtils.isEmpty(edt.getText().toString())) {
                                    values = edt.getText().toString();
                                    try {
                                        data = Double.parseDouble(values);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // CAP flags values above the limit and FLOOR values below it;
                                    // equal values pass. Example: limit 14.0 with 15.2 entered
                                    // adds "name - 14.0" to capList. Empty fields are skipped.
                                    if (type.equalsIgnoreCase("CAP")) {
                                        if (data > capRangeToValidate) {
                                            capList.add(txtName.getText().toString() + " - " + capRangeToValidate);
                                        }
                                    } else if (type.equalsIgnoreCase("FLOOR")) {
                                        if (data < capRangeToValidate) {
                                            floorList.add(txtName.getText().toString() + " - " + capRangeToValidate);
                                        }
                                    }
                                }
                            }
                        }


                    }
                }
                // True when at least one list has an entry; both lists are rebuilt on every call,
                // so results never carry over between checks.
                if (capList == null || capList.size() == 0) {
                    if (floorList == null) {
                        return false;
                    } else if (floorList.size() == 0) {
                        return false;
                    }
                }
                return true;
            }

        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Builds the confirmation text from the lists filled by the last isRequiredtoCheckCapAndFloor
     * call, so it must run after that check. Each non-empty list gets a heading, a column line and
     * one parameter - limit line per entry, followed by the closing question.
     */
    protected String GenerateMessageForCapAndFloor() {
        StringBuilder sb = new StringBuilder();
        if (capList != null && capList.size() > 0) {
            sb.append("The values of the following Assaying Parameters exceeds the limit.");
            sb.append(System.lineSeparator());
            sb.append("Parameter - MaxLimit");
            sb.append(System.lineSeparator());
            for (String item : capList) {
                sb.append(item);
                sb.append(System.lineSeparator());

            }
            sb.append(System.lineSeparator());

        }
        if (floorList != null && floorList.size() > 0) {
            sb.append("The values of the following Assaying Parameters is below the limit.");
            sb.append(System.lineSeparator());
            sb.append("Parameter - MinLimit");
            sb.append(System.lineSeparator());
            for (String item : floorList) {
                sb.append(item);
                sb.append(System.lineSeparator());

            }
            sb.append(System.lineSeparator());
        }
        sb.append("Do you want to continue anyway?");

        return sb.toString();
    }

    /**
     * Parallel arrays read by isRequiredtoCheckCapAndFloor: element i is the i-th parameter's
     * input view and its name label.
     */
    private View[] lotAssayParamValsNew;
    private TextView[] lotAssayParamNames;
    /**
     * Returned by getAssayingParamKeys and written into the entry by performSave.
     */
    private String lotAssayingParamKeys;
    /**
     * Out-of-limit parameters found by the last check, read by GenerateMessageForCapAndFloor.
     */
    private ArrayList<String> capList;
    private ArrayList<String> floorList;
    /**
     * Disabled in view mode and enabled for other stored entries by setupData.
     */
    private ImageButton btnfetchWarehouse;

    /**
     * Reads the stored assaying values for the current entry's dispatch id; returns null while
     * entryItem is null, as on the first save of a new entry.
     */
    private String getAssayingParamValues() {
        String values = null;
        if (entryItem != null) {
            values = DatabaseUtils.getAssayingParamsForDispatch(this, entryItem.getDispatchId());
        }
        return values;
    }

    private String getAssayingParamKeys() {
        return lotAssayingParamKeys;
    }

    /**
     * Shows the dispatch-id row only when the id is non-empty, as after a successful send replaces
     * it with the id the send returned.
     */
    private void setDispatchId() {

        if (!TextUtils.isEmpty(entryItem.getDispatchId())) {
            rowForDispatchId.setVisibility(View.VISIBLE);
            edtDispatchId.setText(entryItem.getDispatchId());
        }
    }


}

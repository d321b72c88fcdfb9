/*
 * Drives a form where an operator builds one dispatch out of several stock lots, stores it locally
 * and sends it to the server. onCreate reads the launch mode and any entry or release order from
 * the intent, fills the spinners from local master data and preloads an existing entry's lots into
 * the shared static lot list. Unless the entry is only being viewed, it then starts a background
 * fetch of the lots that can be dispatched. Adding a lot opens a dialog, and its confirm callback
 * appends the lot and recomputes the bag and quantity totals through setParameters. Save and
 * Submit both validate and write the entry first; Submit then sends it, retries once through a
 * routed task after a socket reset for two error codes, and switches the screen to view mode on
 * success.
 */
package com.fenvivio.ump.pc.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.adapters.DispatchListViewAdapter;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.LotwiseDispatchDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelCommodity;
import com.fenvivio.ump.pc.models.ModelDeliveryOrderHolder;
import com.fenvivio.ump.pc.models.ModelDispatchLot;
import com.fenvivio.ump.pc.models.ModelLotwiseDispatchEntry;
import com.fenvivio.ump.pc.models.ModelMillWarehouseCode;
import com.fenvivio.ump.pc.models.ModelViewInventory;
import com.fenvivio.ump.pc.tasks.FetchLotsForDispatchTask;
import com.fenvivio.ump.pc.tasks.GeneratePDFTask;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.tasks.SendLotwiseDispatchEntryTask;
import com.fenvivio.ump.pc.utils.DecimalFilter;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Lot-wise (partial) dispatch: one vehicle carries bags from several lots of one commodity and
 * season. Lots come from the server (TC 9065) into the local lot list and are picked one by one in
 * DialogUtils.dialoglotwiseDispatch; the entry is saved locally (dispatch in DISPATCH_MASTER, lots
 * in LOTWISE_DISPATCH_MASTER), submitted with TC 9005 + LDL, and a submitted entry gives the truck
 * sheet PDF. Modes as DispatchEntryActivity: mode_new, mode_rtd (against an RO, "obj"
 * ModelDeliveryOrderHolder), mode_edit / mode_view ("obj" ModelLotwiseDispatchEntry).
 */
public class LotwiseDispatchEntryActivity extends AppCompatActivity {

    /**
     * Lots on this dispatch; DispatchListViewAdapter reads and edits this list directly.
     */
    public static ArrayList<ModelDispatchLot> lotsTobeDispatched = new ArrayList<>();
    /**
     * Static like the lot list and reassigned in init on every creation; after each change to the
     * lots it is resized with Utils.setListViewHeightBasedOnItems so every row shows.
     */
    public static ListView dispatchListView;
    /**
     * Replaced after a successful submit, because the adapter takes the mode in its constructor
     * and the rows must switch to view mode.
     */
    public DispatchListViewAdapter dispatchListViewAdapter;

    private AppPreferences preferences;
    /**
     * After handleIntent this holds only mode_new, mode_edit or mode_view; mode_rtd is folded into
     * mode_new with roDetails set, and the first performSave switches a new entry to mode_edit.
     */
    private String mMode = "mode_new";
    /**
     * Null for a new dispatch until its first save; after that it is the stored entry that submit
     * and print both use.
     */
    private ModelLotwiseDispatchEntry entryItem;
    /**
     * Non-null only when the screen opens against a release order; it locks commodity, season,
     * dispatch-to and destination, and supplies the RO number on save.
     */
    private ModelDeliveryOrderHolder roDetails;

    private Spinner spnCommodity, spnSeasonId, spnDispatchTo, spnDestination, spnBagType;
    private EditText edtDispatchId, edtVehicleNo, edtChallanNo, edtGrossQty, edtNoOfBags, edtQty;
    private Button btnAddLot, btnSave, btnSubmit, btnPrint;
    /**
     * Selections the season/bag type and destination lists were built for; a spinner callback for
     * the same selection (the first one after layout) leaves the lists and their choice alone.
     */
    private String loadedCommodity, loadedDispatchTo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_lotwise_dispatch_entry);
        preferences = new AppPreferences(this);
        // handleIntent must run before init, which fills the fields from entryItem or roDetails
        // and builds the list adapter with mMode.
        handleIntent(getIntent());
        initActionBar();
        init();
        // A viewed entry is read-only and never opens the lot dialog, so the lots from the server
        // are not needed.
        if (!mMode.equalsIgnoreCase("mode_view")) {
            executeFetchLotsTask();
        }
    }

    private void handleIntent(Intent intent) {
        // When the intent has no extras, getExtras returns null and the next call throws; the
        // catch then leaves mMode at mode_new with neither object set.
        try {
            Bundle bundle = intent.getExtras();
            mMode = bundle.getString("mode", "mode_new");
            if (mMode.equalsIgnoreCase("mode_edit") || mMode.equalsIgnoreCase("mode_view")) {
                entryItem = (ModelLotwiseDispatchEntry) bundle.getSerializable("obj");
            } else if (mMode.equalsIgnoreCase("mode_rtd")) {
                roDetails = (ModelDeliveryOrderHolder) bundle.getSerializable("obj");
                // The RO only prefills and locks fields, and the dispatch itself is still new, so
                // mode_rtd is not kept.
                mMode = "mode_new";
            } else {
                // Any unrecognised mode string is treated as a new dispatch.
                mMode = "mode_new";
            }
        } catch (Exception e) {
            // no extras (ready to load from the inventory screen): a new dispatch
        }
    }

    private void initActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_lotwise_dispatch_entry);
        setSupportActionBar(toolbar);
        getSupportActionBar().setCustomView(R.layout.layout_create_gate_entry_title_bar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        TextView txtTitleBarText = getSupportActionBar().getCustomView().findViewById(R.id.layout_create_gate_entry_title_bar_txt_title);
        ImageButton btnBack = getSupportActionBar().getCustomView().findViewById(R.id.layout_create_gate_entry_title_bar_btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title is the dispatch entry label followed by the center id, e.g. center C12 gives
        // "<label> - C12".
        txtTitleBarText.setText(getString(R.string.str_menu_screen_en_lbl_dispatch_entry) + " - " + preferences.getCenterID());
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_theme_color)));
    }

    private void init() {
        edtDispatchId = findViewById(R.id.layout_lotwise_dispatch_entry_edt_dispatch_id);
        spnCommodity = findViewById(R.id.layout_lotwise_dispatch_entry_spn_commodity);
        spnSeasonId = findViewById(R.id.layout_lotwise_dispatch_entry_spn_season_id);
        spnDispatchTo = findViewById(R.id.layout_lotwise_dispatch_entry_spn_dispatch_to);
        spnDestination = findViewById(R.id.layout_lotwise_dispatch_entry_spn_destination);
        spnBagType = findViewById(R.id.layout_lotwise_dispatch_entry_spn_bag_type);
        edtVehicleNo = findViewById(R.id.layout_lotwise_dispatch_entry_edt_veh_no);
        edtChallanNo = findViewById(R.id.layout_lotwise_dispatch_entry_edt_challan_no);
        edtGrossQty = findViewById(R.id.layout_lotwise_dispatch_entry_edt_gross_qty);
        edtNoOfBags = findViewById(R.id.layout_lotwise_dispatch_entry_edt_no_of_bags);
        edtQty = findViewById(R.id.layout_lotwise_dispatch_entry_edt_qty);
        dispatchListView = findViewById(R.id.layout_lotwise_dispatch_entry_list_lots);
        btnAddLot = findViewById(R.id.layout_lotwise_dispatch_entry_btn_add_lot);
        btnSave = findViewById(R.id.layout_lotwise_dispatch_entry_btn_save);
        btnSubmit = findViewById(R.id.layout_lotwise_dispatch_entry_btn_submit);
        btnPrint = findViewById(R.id.layout_lotwise_dispatch_entry_btn_print);

        // Gross quantity is the only number the user types; the other two numeric fields are
        // filled by setParameters.
        final DecimalFilter filter = new DecimalFilter();
        filter.setDigits(3);
        edtGrossQty.setFilters(new InputFilter[]{filter});

        // commodities and seasons in stock, dispatch-to types the master data allows
        ArrayList<String> commodityList = new ArrayList<>();
        // "-Select-" sits at index 0, so position 0 means nothing chosen; the add-lot handler and
        // isValid test position <= 0.
        commodityList.add("-Select-");
        for (ModelViewInventory item : DatabaseUtils.getAllCommoditiesFromViewInventory(this)) {
            commodityList.add(item.getCommodity());
        }
        spnCommodity.setAdapter(new ArrayAdapter<>(this, R.layout.layout_settings_spinner_item, R.id.layout_settings_lbl_spinner_item, commodityList));
        ArrayList<String> dispatchToList = new ArrayList<>();
        dispatchToList.add("-Select-");
        // Only the dispatch-to types enabled in preferences are offered; with neither enabled the
        // list holds only "-Select-" and validation cannot pass.
        if (preferences.getIsDispatchToWarehouse()) {
            dispatchToList.add("WH");
        }
        if (preferences.getIsDispatchToMill()) {
            dispatchToList.add("ML");
        }
        spnDispatchTo.setAdapter(new ArrayAdapter<>(this, R.layout.layout_settings_spinner_item, R.id.layout_settings_lbl_spinner_item, dispatchToList));

        // Values to preselect in the spinners; they stay null for a plain new dispatch.
        String commodity = null, season = null, dispatchType = null, destinationCode = null, bagType = null;
        // A fresh list on each creation, so lots from an earlier screen do not carry over; the
        // adapter below gets this same instance.
        lotsTobeDispatched = new ArrayList<>();
        if (entryItem != null) {
            edtDispatchId.setText(entryItem.getDispatchId());
            edtVehicleNo.setText(entryItem.getVehicleNumber());
            edtChallanNo.setText(entryItem.getDelievryChallanNo());
            // A zero gross quantity is shown as an empty field instead of "0.0".
            edtGrossQty.setText(entryItem.getGrossQty() > 0 ? String.valueOf(entryItem.getGrossQty()) : "");
            commodity = entryItem.getCommodity();
            season = entryItem.getSeason();
            dispatchType = entryItem.getDispatchType();
            destinationCode = entryItem.getDestinationCode();
            bagType = entryItem.getBagType();
            if (entryItem.getModelDispatchLots() != null) {
                lotsTobeDispatched.addAll(entryItem.getModelDispatchLots());
            }
        } else if (roDetails != null) {
            commodity = roDetails.getCommodity();
            season = roDetails.getSeasonID();
            dispatchType = roDetails.getDestinationType();
            // For a mill RO the destination code is the mill id; otherwise it is the warehouse
            // code.
            destinationCode = "ML".equalsIgnoreCase(dispatchType) ? roDetails.getMillId() : roDetails.getWarehouseCode();
        }

        // Commodity is selected before the season and bag type lists are built, because
        // setSeasonAndBagTypeAdapters reads the selected commodity; the dispatch-to and
        // destination pair follows the same order.
        spnCommodity.setSelection(Utils.getIndex(commodity, commodityList));
        setSeasonAndBagTypeAdapters(season, bagType);
        spnDispatchTo.setSelection(Utils.getIndex(dispatchType, dispatchToList));
        setDestinationAdapter(destinationCode);
        spnCommodity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only a real change of commodity rebuilds the lists, which clears the season and
                // bag type choices since both lists depend on it.
                if (!spnCommodity.getSelectedItem().toString().equals(loadedCommodity)) {
                    setSeasonAndBagTypeAdapters(null, null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spnDispatchTo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A new dispatch-to type rebuilds the destination list with nothing preselected.
                if (!spnDispatchTo.getSelectedItem().toString().equals(loadedDispatchTo)) {
                    setDestinationAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The adapter shares the lotsTobeDispatched instance, so lots added through the dialog
        // show after notifyDataSetChanged.
        dispatchListViewAdapter = new DispatchListViewAdapter(this, lotsTobeDispatched, mMode);
        dispatchListView.setAdapter(dispatchListViewAdapter);
        Utils.setListViewHeightBasedOnItems(dispatchListView);
        // With preloaded lots the "add" action locks commodity and season at once; with an empty
        // list it only sets both totals to 0.
        setParameters(lotsTobeDispatched, "add");

        btnAddLot.setOnClickListener(onAddLotClickListener);
        btnSave.setOnClickListener(onSaveClickListener);
        btnSubmit.setOnClickListener(onSubmitClickListener);
        btnPrint.setOnClickListener(onPrintClickListener);
        // Runs last because it depends on mMode, roDetails and the lot count set above.
        updateUI();
    }

    private void setSeasonAndBagTypeAdapters(String season, String bagType) {
        ArrayList<String> seasonList = new ArrayList<>();
        seasonList.add("-Select-");
        ArrayList<String> bagTypeList = new ArrayList<>();
        bagTypeList.add("-Select-");
        // Recorded before the lists are rebuilt so the commodity listener can tell a real change
        // from a repeat of the same selection.
        loadedCommodity = spnCommodity.getSelectedItem().toString();
        // With "-Select-" as the commodity, both lists hold only "-Select-".
        if (spnCommodity.getSelectedItemPosition() > 0) {
            String commodity = spnCommodity.getSelectedItem().toString();
            for (ModelViewInventory item : DatabaseUtils.getSeasonIdForCommodity(this, commodity)) {
                seasonList.add(item.getSeasonId());
            }
            for (ModelCommodity item : DatabaseUtils.getBagTypeByCommodity(this, commodity, preferences.getCenterID())) {
                bagTypeList.add(item.getPackType());
            }
        }
        spnSeasonId.setAdapter(new ArrayAdapter<>(this, R.layout.layout_settings_spinner_item, R.id.layout_settings_lbl_spinner_item, seasonList));
        spnSeasonId.setSelection(Utils.getIndex(season, seasonList));
        spnBagType.setAdapter(new ArrayAdapter<>(this, R.layout.layout_settings_spinner_item, R.id.layout_settings_lbl_spinner_item, bagTypeList));
        spnBagType.setSelection(Utils.getIndex(bagType, bagTypeList));
    }

    /**
     * Destinations of the selected dispatch-to type as "code-distance-name", as on the dispatch
     * entry screen; the code is the part before the first "-".
     */
    private void setDestinationAdapter(String destinationCode) {
        // Unlike the other lists this one has no "-Select-" entry, so getSelectedItem is null only
        // when the list is empty, which isValid checks.
        ArrayList<String> destinationList = new ArrayList<>();
        loadedDispatchTo = spnDispatchTo.getSelectedItem().toString();
        if (spnDispatchTo.getSelectedItemPosition() > 0) {
            boolean isWarehouse = spnDispatchTo.getSelectedItem().toString().equalsIgnoreCase("WH");
            for (ModelMillWarehouseCode item : DatabaseUtils.getMillWarehouseList(this, spnDispatchTo.getSelectedItem().toString())) {
                destinationList.add(isWarehouse ? item.getWarehouse_code() + "-" + item.getDistance() + "-" + item.getWarehouseName()
                        : item.getMill_code() + "-" + item.getDistance() + "-" + item.getMillName());
            }
        }
        spnDestination.setAdapter(new ArrayAdapter<>(this, R.layout.layout_settings_spinner_item, R.id.layout_settings_lbl_spinner_item, destinationList));
        for (int i = 0; destinationCode != null && i < destinationList.size(); i++) {
            // Matches on the code before the first "-": for "WH01-12-Central" the code compared is
            // "WH01".
            if (destinationList.get(i).split("-")[0].equalsIgnoreCase(destinationCode)) {
                spnDestination.setSelection(i);
            }
        }
    }

    private void updateUI() {
        boolean isEditable = !mMode.equalsIgnoreCase("mode_view");
        // an RO fixes commodity, season and destination
        boolean isFree = isEditable && roDetails == null;
        // Commodity and season stay editable only while no lots are added, since every lot is
        // picked for the selected pair.
        setCommoditySeasonSpinnersEnabled(isFree && lotsTobeDispatched.size() == 0);
        spnDispatchTo.setEnabled(isFree);
        spnDestination.setEnabled(isFree);
        spnBagType.setEnabled(isEditable);
        edtVehicleNo.setEnabled(isEditable);
        edtChallanNo.setEnabled(isEditable);
        edtGrossQty.setEnabled(isEditable);
        // The id is generated and both totals are computed, so none of these three fields is ever
        // typed.
        edtDispatchId.setEnabled(false);
        edtNoOfBags.setEnabled(false);
        edtQty.setEnabled(false);
        btnAddLot.setVisibility(isEditable ? View.VISIBLE : View.GONE);
        btnSave.setVisibility(isEditable ? View.VISIBLE : View.GONE);
        btnSubmit.setVisibility(isEditable ? View.VISIBLE : View.GONE);
        // Print shows only when viewing an entry whose status is not SAVED, that is, one that has
        // been submitted.
        btnPrint.setVisibility(!isEditable && entryItem != null && !"SAVED".equalsIgnoreCase(entryItem.getStatus()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Called after a lot is added, edited or deleted: totals the bags and quantity to dispatch. An
     * added lot fixes commodity and season.
     */
    public void setParameters(ArrayList<ModelDispatchLot> lots, String action) {
        // Example: lots of 10 bags / 5.25 and 4 bags / 2.1 give 14 bags and 7.35; BigDecimal keeps
        // the quantity sum free of binary rounding.
        int bags = 0;
        BigDecimal qty = new BigDecimal(0);
        for (ModelDispatchLot lot : lots) {
            // A lot whose bags or quantity does not parse is logged and left out; if only its
            // quantity fails, its bags still count.
            try {
                bags += Integer.parseInt(lot.getBags_to_be_dispatch());
                qty = qty.add(new BigDecimal(lot.getQuantity_to_be_dispatch()));
            } catch (Exception e) {
                Logger.log(e);
            }
        }
        edtNoOfBags.setText(String.valueOf(bags));
        edtQty.setText(qty.toString());
        // Other actions leave the enabled state of the spinners unchanged.
        if ("add".equalsIgnoreCase(action) && lots.size() > 0) {
            setCommoditySeasonSpinnersEnabled(false);
        }
    }

    public void setCommoditySeasonSpinnersEnabled(boolean enabled) {
        // An RO keeps both spinners locked whatever is passed.
        spnCommodity.setEnabled(enabled && roDetails == null);
        spnSeasonId.setEnabled(enabled && roDetails == null);
    }

    /**
     * Fetches the lots available for dispatch (TC 9065) into the local lot list the lot dialog
     * reads.
     */
    public void executeFetchLotsTask() {
        // Without a network a dialog is shown and no fetch starts.
        if (!Utils.isNetworkAvailable(this)) {
            DialogUtils.getSimpleDialog(this, R.string.str_menu_screen_en_lbl_dispatch_entry, R.string.app_err_network_unavailable).show();
            return;
        }
        // The thread pool executor lets this task run alongside other AsyncTasks instead of
        // waiting in the default serial queue.
        new FetchLotsForDispatchTask(this, new RequestCallback() {
            private ProgressDialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(LotwiseDispatchEntryActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
            }

            @Override
            public void onProgress(int progress, int total) {

            }

            @Override
            public void onComplete(Object object) {
                dismiss();
                if (object != null) {
                    // The lots are written to the local database, where the add-lot handler reads
                    // them through getLotsForLotWiseDispatch; a null result only closes the
                    // progress dialog.
                    DatabaseUtils.insertOrUpdateLotsForLotwiseDispatch(LotwiseDispatchEntryActivity.this, (ArrayList<ModelDispatchLot>) object);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                dismiss();
                showError(errorCode, message);
            }

            // Guards against dismissing a dialog that was never shown or is already closed.
            private void dismiss() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    View.OnClickListener onAddLotClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A commodity and a season are required because both are passed to the lot dialog
            // along with the lots read for that commodity.
            if (spnCommodity.getSelectedItemPosition() <= 0) {
                DialogUtils.getSimpleDialog(LotwiseDispatchEntryActivity.this, R.string.str_menu_screen_en_lbl_dispatch_entry, R.string.str_farmer_land_details_en_err_comm).show();
            } else if (spnSeasonId.getSelectedItemPosition() <= 0) {
                DialogUtils.getSimpleDialog(LotwiseDispatchEntryActivity.this, R.string.str_menu_screen_en_lbl_dispatch_entry, R.string.str_menu_screen_en_lbl_dispatch_entry_season_id).show();
            } else {
                try {
                    String commodity = spnCommodity.getSelectedItem().toString();
                    // The dialog gets an empty lot, the index the new lot will take and the
                    // current list.
                    DialogUtils.dialoglotwiseDispatch(new ModelDispatchLot(), lotsTobeDispatched.size(), mMode, LotwiseDispatchEntryActivity.this,
                            new LotwiseDispatchDialogListener() {
                                @Override
                                public void onConfirmed(boolean confirmed, ModelDispatchLot lot, int position) {
                                    if (confirmed) {
                                        // The list, its adapter, the list height and the totals
                                        // are updated in that order for each confirmed lot.
                                        lotsTobeDispatched.add(lot);
                                        dispatchListViewAdapter.notifyDataSetChanged();
                                        Utils.setListViewHeightBasedOnItems(dispatchListView);
                                        setParameters(lotsTobeDispatched, "add");
                                    }
                                }
                            }, DatabaseUtils.getLotsForLotWiseDispatch(LotwiseDispatchEntryActivity.this, commodity), commodity,
                            spnSeasonId.getSelectedItem().toString(), lotsTobeDispatched).show();
                } catch (Exception e) {
                    // A failure while building or showing the dialog is only logged, and no lot is
                    // added.
                    Logger.log(e);
                }
            }
        }
    };

    View.OnClickListener onSaveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isValid()) {
                // The first save gives the entry its id and keeps the screen open in edit mode for
                // further changes.
                performSave();
                DialogUtils.getSimpleDialog(LotwiseDispatchEntryActivity.this, R.string.str_menu_screen_en_lbl_dispatch_entry, "Record saved successfully.").show();
            }
        }
    };

    View.OnClickListener onSubmitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isValid()) {
                // Submit saves first, so the stored entry matches what is sent and entryItem is
                // non-null when the task receives it.
                performSave();
                executeDispatchProcess(false);
            }
        }
    };

    View.OnClickListener onPrintClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Prints the stored entry, which updateUI allows only for a submitted entry in view
            // mode.
            new GeneratePDFTask(entryItem, LotwiseDispatchEntryActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, entryItem);
        }
    };

    private boolean isValid() {
        String message = null;
        // An empty or non-numeric gross quantity leaves 0 here and fails the gross quantity check
        // below.
        double grossQty = 0.0d;
        try {
            grossQty = Double.parseDouble(edtGrossQty.getText().toString());
        } catch (NumberFormatException e) {
            Logger.log(e);
        }
        // Rules are checked in this order, and only the first that fails is reported.
        if (spnCommodity.getSelectedItemPosition() <= 0) {
            message = getString(R.string.str_farmer_land_details_en_err_comm);
        } else if (spnSeasonId.getSelectedItemPosition() <= 0) {
            message = getString(R.string.str_menu_screen_en_lbl_dispatch_entry_season_id);
        } else if (spnDispatchTo.getSelectedItemPosition() <= 0) {
            message = "Please select dispatch to.";
        } else if (spnDestination.getSelectedItem() == null) {
            message = "Please enter valid destination";
        } else if (spnBagType.getSelectedItemPosition() <= 0) {
            message = "Please select bag type.";
        } else if (lotsTobeDispatched.size() == 0) {
            message = "Please add lots to be dispatched.";
        } else if (TextUtils.isEmpty(edtVehicleNo.getText().toString().trim())) {
            message = "Please enter vehicle number.";
        } else if (grossQty <= 0.0d) {
            message = "Please enter gross quantity.";
        } else if (grossQty < Double.parseDouble(edtQty.getText().toString())) {
            message = "Gross quantity should not be less than dispatch quantity.";
        } else if (TextUtils.isEmpty(edtChallanNo.getText().toString().trim())) {
            message = "Please Enter Delivery Challan Number";
        }
        if (message != null) {
            DialogUtils.getSimpleDialog(this, R.string.str_menu_screen_en_lbl_dispatch_entry, message).show();
        }
        return message == null;
    }

    /**
     * Stores the form as a SAVED dispatch; the first save gives the dispatch its id and the screen
     * goes on in edit mode.
     */
    private void performSave() {
        try {
            // One timestamp serves as both the created and the modified date on the first save.
            String date = Utils.getSQLiteDate(Utils.getDate());
            if (entryItem == null) {
                // The id is generated locally, and the constructor's zero fields are overwritten
                // by the setters below.
                entryItem = new ModelLotwiseDispatchEntry(Utils.generateLotwiseDispatchId(this), "", 0, 0.0d, 0, 0.0d, date, date, "SAVED", false, null, 0.0d, null);
                edtDispatchId.setText(entryItem.getDispatchId());
                // Switching to edit mode makes later saves update this same record instead of
                // creating one with a new id.
                mMode = "mode_edit";
            }
            entryItem.setModifiedDate(date);
            entryItem.setStatus("SAVED");
            entryItem.setStateCode(preferences.getStateCode());
            entryItem.setCommodity(spnCommodity.getSelectedItem().toString());
            entryItem.setSeason(spnSeasonId.getSelectedItem().toString());
            entryItem.setBagType(spnBagType.getSelectedItem().toString());
            entryItem.setDispatchType(spnDispatchTo.getSelectedItem().toString());
            // Only the code part of "code-distance-name" is stored, and the name is looked up
            // again from it.
            String destinationCode = spnDestination.getSelectedItem().toString().split("-")[0];
            entryItem.setDestinationCode(destinationCode);
            entryItem.setDestinationName(DatabaseUtils.getDestinationName(this, destinationCode, entryItem.getDispatchType()));
            if (roDetails != null) {
                entryItem.setRoNumber(roDetails.getDeliveryOrderId());
            }
            entryItem.setVehicleNumber(edtVehicleNo.getText().toString().trim());
            entryItem.setDelievryChallanNo(edtChallanNo.getText().toString().trim());
            entryItem.setGrossQty(Double.parseDouble(edtGrossQty.getText().toString()));
            entryItem.setDispatchedNoOfBags(Integer.parseInt(edtNoOfBags.getText().toString()));
            entryItem.setDispatchedQty(Double.parseDouble(edtQty.getText().toString()));
            // Each lot is stamped with the dispatch id, linking the lot rows to this dispatch.
            for (ModelDispatchLot lot : lotsTobeDispatched) {
                lot.setDispatchId(entryItem.getDispatchId());
            }
            // A copy is stored, so later changes to the shared static list do not reach the saved
            // object until the next save.
            entryItem.setModelDispatchLots(new ArrayList<>(lotsTobeDispatched));
            DatabaseUtils.insertOrUpdateLotwiseDispatchEntry(this, entryItem);
        } catch (Exception e) {
            Logger.log(e);
            DialogUtils.getSimpleDialog(this, R.string.str_menu_screen_en_lbl_dispatch_entry, "Error occured while saving data.").show();
        }
    }

    /**
     * Submits the saved dispatch (TC 9005 with its lots). Codes 915 and -9999 reset the socket and
     * resend once through RouteTask.
     */
    private void executeDispatchProcess(final boolean isRouted) {
        if (!Utils.isNetworkAvailable(this)) {
            DialogUtils.getSimpleDialog(this, R.string.str_menu_screen_en_lbl_dispatch_entry, R.string.app_err_network_unavailable).show();
            return;
        }
        SendLotwiseDispatchEntryTask task = new SendLotwiseDispatchEntryTask(this, new RequestCallback() {
            private ProgressDialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(LotwiseDispatchEntryActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
            }

            @Override
            public void onProgress(int pos, int total) {

            }

            @Override
            public void onComplete(Object results) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final String[] res = (String[]) results;
                // Only a result whose first element is 9005 counts as success; any other result
                // just closes the progress dialog.
                if (res != null && Integer.parseInt(res[0]) == 9005) {
                    // the task has marked the dispatch sent; element 7 is the truck sheet number
                    entryItem.setStatus("CONFIRMED");
                    entryItem.setTruckSheetNo(res[7]);
                    DatabaseUtils.updateTruckSheetNo(LotwiseDispatchEntryActivity.this, entryItem.getDispatchId(), res[7]);
                    DialogUtils.getSimpleDialog(LotwiseDispatchEntryActivity.this, R.string.str_menu_screen_en_lbl_dispatch_entry, "Dispatch entry sent successfully.", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean status) {
                            // In view mode the form is locked and, with the status now CONFIRMED,
                            // updateUI shows Print; the adapter is rebuilt because it takes the
                            // mode in its constructor.
                            mMode = "mode_view";
                            dispatchListViewAdapter = new DispatchListViewAdapter(LotwiseDispatchEntryActivity.this, lotsTobeDispatched, mMode);
                            dispatchListView.setAdapter(dispatchListViewAdapter);
                            updateUI();
                        }
                    }).show();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The isRouted flag allows only one automatic resend for these two codes; a second
                // failure falls through to the other branches.
                if ((errorCode == Constants.ErrorCode.USER_NOT_LOGGED_IN || errorCode == Constants.TransCodes.TC_ERROR_SERVER_DOWN) && !isRouted) {
                    NetworkUtils.resetBusinessSocket();
                    executeDispatchProcess(true);
                } else if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                    // For an incorrect response the user chooses whether to retry; each retry
                    // resets the socket and resends unrouted, so it can repeat for as long as the
                    // user retries.
                    DialogUtils.getSimpleDialog(LotwiseDispatchEntryActivity.this, R.string.str_menu_screen_en_lbl_dispatch_entry, message, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean status) {
                            if (status) {
                                NetworkUtils.resetBusinessSocket();
                                executeDispatchProcess(false);
                            }
                        }
                    }).show();
                } else {
                    showError(errorCode, message);
                }
            }
        });
        if (isRouted) {
            // The routed path hands the prepared task and the entry to RouteTask instead of
            // starting the task directly; RouteTask errors go to showError.
            new RouteTask(this, null, new RequestCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(int pos, int total) {

                }

                @Override
                public void onError(int errorCode, String message) {
                    showError(errorCode, message);
                }

                @Override
                public void onComplete(Object result) {

                }
            }, task, entryItem).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // The direct path passes the entry as the task's parameter.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, entryItem);
        }
    }

    private void showError(int errorCode, String message) {
        // A version error closes the screen once the dialog is acknowledged.
        if (errorCode == Constants.ErrorCode.INVALID_VERSION) {
            DialogUtils.getSimpleDialog(this, R.string.str_menu_screen_en_lbl_dispatch_entry, message, new AlertDialogListener() {
                @Override
                public void onConfirmed(boolean status) {
                    finish();
                }
            }).show();
        } else if (errorCode == 542) {
            // Code 542 is shown with a logout notice and, once acknowledged, logs the user out of
            // the application.
            DialogUtils.getSimpleDialog(this, R.string.app_name, message + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                @Override
                public void onConfirmed(boolean status) {
                    Utils.logoutFromApplication(LotwiseDispatchEntryActivity.this);
                }
            }).show();
        } else if (message != null && !TextUtils.isEmpty(message.trim())) {
            // Any other error shows the server message, or a generic incorrect-response text when
            // the message is null or blank.
            DialogUtils.getSimpleDialog(this, R.string.str_menu_screen_en_lbl_dispatch_entry, message).show();
        } else {
            DialogUtils.getSimpleDialog(this, R.string.str_menu_screen_en_lbl_dispatch_entry, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
        }
    }
}

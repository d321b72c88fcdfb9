/*
 * Drives a screen for creating, editing and viewing a single lot collection entry. The commodity,
 * season, pack type and vehicle choices come from the local database through DatabaseUtils, and
 * the gross quantity is filled in as a per-bag factor times the bag count. Save writes the lot
 * locally, and Submit sends it through SendNewLotData; if the server reports a session or
 * server-down error, the send is retried through a RouteTask. After a successful submit the screen
 * is read-only, and it can print a slip either on a Bluetooth printer found by FindPrinter or as a
 * PDF through the system PrintManager. The fields mMode, entryItem, isIDHashed and lastShortCode
 * are read and written by almost every listener, and handleIntent must run before initUI because
 * initUI depends on the mode it sets.
 */
package com.fenvivio.ump.pc.activities;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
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
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.algorithm.LotShortCodeGerenater;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.exceptions.LotLimitException;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.PrintAlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelCommodity;
import com.fenvivio.ump.pc.models.ModelEcropDetails;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelLot;
import com.fenvivio.ump.pc.models.ModelNewLot;
import com.fenvivio.ump.pc.models.ModelUnifedCommodity;
import com.fenvivio.ump.pc.models.ModelVehicleMaster;
import com.fenvivio.ump.pc.printer.FindPrinter;
import com.fenvivio.ump.pc.printer.FindPrinterListenerInterface;
import com.fenvivio.ump.pc.printer.PrinterInfoAsyncTask;
import com.fenvivio.ump.pc.printer.PrinterInfoCallback;
import com.fenvivio.ump.pc.printer.PrinterInformation;
import com.fenvivio.ump.pc.tasks.PrintTask;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.tasks.SendNewLotData;
import com.fenvivio.ump.pc.utils.DecimalFilter;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.widgets.AsteriskPasswordTransformationMethod;
import com.fenvivio.ump.pc.utils.Constants;

import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The mode string changes as the user works. Save turns the screen to "mode_edit". A successful
 * submit turns it to "mode_view". A successful print outside "mode_view" turns it to
 * "mode_printed". The listeners test the mode case-insensitively, so later code sees these
 * transitions without being told about them.
 */
public class NewLotCollectionActivity extends AppCompatActivity {

    /**
     * Interval passed to FindPrinter.setInterval each time scan() starts a printer search.
     */
    private static final int DISCOVERY_INTERVAL = 100;

    /**
     * Holds one of "mode_new", "mode_edit", "mode_view" or "mode_printed". It keeps "mode_new"
     * when the launching intent has no extras, because handleIntent then throws before assigning
     * and the exception is swallowed.
     */
    private String mMode = "mode_new";

    private AppPreferences preferences;
    /**
     * True when edt_adhar holds a stored document number that is already hashed, as it does after
     * setupData loads an edit-mode lot. When true, the save, submit and farmer lookup paths use
     * that text as is instead of hashing it again. It is cleared whenever the ID field gains
     * focus.
     */
    private boolean isIDHashed = false;
    /**
     * Created once in onCreate and reused by every scan(). mFindThread is only started when
     * FindPrinter cannot begin a search at once, and onDestroy interrupts it.
     */
    private FindPrinter mFindPrinter = null;
    private Thread mFindThread;
    /**
     * These label strings for the PDF slip are filled by setLanguageForPrint during initUI and
     * read only by drawPage.
     */
    private String header;
    private String farmerName;
    private String purpose;
    private String agencyName;
    private String societyName;
    private String mobileno;
    private String village;
    private String district;
    private String no_of_bags;
    private String bagType;
    private String seasonIdPrint;
    private String lotStatus;
    private String quantity;
    private String commodity;
    private String createdDate;
    private String farmerIDType;
    private String farmerTacID;
    /**
     * Pack type choices for the selected commodity. Index 0 is the "--Select--" placeholder from
     * getBagtypes, and isValid rejects that position.
     */
    String[] bagTypes;
    /**
     * False below API 19, where PrintManager is not available. It decides whether a "Save as PDF"
     * option is offered in scan().
     */
    private boolean isPDFSupported;

    /**
     * Supplies the village and mobile number for printing. startPrinting refreshes it only when
     * the database returns a farmer, while drawPage replaces it with whatever getFarmerFromDB
     * returns.
     */
    ModelFarmerRegistration _farmerRegistration = new ModelFarmerRegistration();

    EditText edt_gross_quantity, edt_nob, edt_lot_ref_no, edt_adhar;
    EditText edt_farmerid, edt_farmer_name, edt_vehicle_no;
    Spinner spn_commodity, spn_season_id, spn_vehicle_type, spn_pack_type;
    Button btn_submit, btn_reset, btn_save, btnPrint;

    /**
     * Second element of the array from generateLotID. It is written to preferences only when a new
     * lot is first saved or submitted successfully, so a lot that is abandoned does not use up a
     * short code.
     */
    private String lastShortCode = null;
    /**
     * Season rows for the commodity group of the selected commodity. It is rebuilt by the
     * commodity listener and by edit-mode setupData, and it is the source of seasonidList.
     */
    ArrayList<ModelEcropDetails> seasonId;
    ArrayList<ModelVehicleMaster> vehicleMasterArrayList;

    ArrayList<String> commodityNameList;
    ArrayList<String> vehicleList;
    ArrayList<String> seasonidList;

    /**
     * Per-bag factor from DatabaseUtils.getFactor for the current commodity and season pair. It is
     * recomputed before every gross quantity update, so it never goes stale across selections.
     */
    BigDecimal factor;

    /**
     * Commodity rows for this center. Several rows may share a commodity code, and initUI
     * collapses those duplicates for the spinner while keeping every row here for the group-code
     * lookup.
     */
    ArrayList<ModelUnifedCommodity> commLandList = new ArrayList<>();


    /**
     * Copy count for PrintTask. It starts at 1 and is replaced only when the print confirmation
     * dialog hands back a String, so a non-String answer keeps the previous count.
     */
    private int m_No_Copies = 1;
    /**
     * Recorded by performEpsonPrint; the print path itself reads entryItem, not this position.
     */
    private int singlePrintPosition = 0;

    /**
     * The lot currently shown. handleIntent returns null for "mode_new", so in a new lot this
     * stays null until a successful submit assigns the sent item. That is why the listeners
     * null-check it before restoring its selections.
     */
    private ModelNewLot entryItem = new ModelNewLot();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_new_lot_collection);
        preferences = new AppPreferences(this);
        // handleIntent must run first. It sets mMode, which initUI reads to decide whether to
        // attach the season listener and which setupData branch to take.
        entryItem = handleIntent(getIntent());
        setupActionBar();
        initUI(entryItem);
        // Keeps the keyboard hidden when the screen opens, so no field grabs input before the user
        // taps one.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mFindPrinter = new FindPrinter(this);
        // PrintManager and PrintDocumentAdapter arrived with API 19 (KitKat), so older devices are
        // never offered the PDF route.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            isPDFSupported = false;
        } else {
            isPDFSupported = true;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the discovery retry loop from scan(). The loop exits either because
        // isInterrupted() becomes true or because Thread.sleep throws InterruptedException.
        if (mFindThread != null) {
            mFindThread.interrupt();
        }
        super.onDestroy();
    }

    /**
     * Binds the views and wires the buttons, then fills the spinners from the database. It
     * attaches the listeners that keep gross quantity equal to factor times bag count, and
     * finishes with setupData for the current mode. Adapters must be set before setupData runs,
     * because setupData selects items by index in those adapters.
     */
    private void initUI(ModelNewLot newLot) {
        edt_lot_ref_no = (EditText) findViewById(R.id.edt_lot_ref_no);
        edt_farmer_name = (EditText) findViewById(R.id.edt_farmer_name);
        edt_adhar = (EditText) findViewById(R.id.edt_adhar);
        edt_farmerid = (EditText) findViewById(R.id.edt_farmerid);
        edt_vehicle_no = (EditText) findViewById(R.id.edt_vehicle_no);
        edt_gross_quantity = (EditText) findViewById(R.id.edt_gross_quantity);
        edt_nob = (EditText) findViewById(R.id.edt_nob);

        spn_commodity = (Spinner) findViewById(R.id.spn_commodity);
        spn_pack_type = (Spinner) findViewById(R.id.spn_pack_type);
        spn_season_id = (Spinner) findViewById(R.id.spn_season_id);
        spn_vehicle_type = (Spinner) findViewById(R.id.spn_vehicle_type);

        btn_save = (Button) findViewById(R.id.btn_save);
        btn_reset = (Button) findViewById(R.id.btn_reset);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        btnPrint = (Button) findViewById(R.id.layout_create_gate_entry_btn_print);
        btnPrint.setOnClickListener(onPrintClickListner);

        btn_save.setOnClickListener(onSaveClickListener);
        btn_submit.setOnClickListener(onSendClickListener);
        btn_reset.setOnClickListener(onResetClickListener);

        // Gross quantity accepts what DecimalFilter with 3 digits allows and at most 10
        // characters. The filter does not apply to the setText calls made by the listeners.
        DecimalFilter inputFilter = new DecimalFilter();
        inputFilter.setDigits(3);

        DecimalFilter weightFilter = new DecimalFilter();
        weightFilter.setDigits(4);

        edt_gross_quantity.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(10)});

        // The print labels are resolved once here from the stored language, so they stay fixed for
        // the life of the screen.
        setLanguageForPrint(preferences.getLanguage(), this);

        commLandList = DatabaseUtils.getCommodityCode(this, preferences.getCenterID());

        commodityNameList = new ArrayList<>();
        seasonidList = new ArrayList<>();
        seasonidList.add("-Select-");

        for (ModelUnifedCommodity ord : commLandList) {
            commodityNameList.add(ord.getCommodity_code());
        }
        // Passing the codes through a HashSet removes duplicate commodity codes, but the spinner
        // order then follows HashSet iteration rather than database order. "-Select-" is inserted
        // after deduplication so that it is always at index 0.
        Set<String> set = new HashSet<>();
        set.addAll(commodityNameList);
        commodityNameList.clear();
        commodityNameList.addAll(set);
        commodityNameList.add(0, "-Select-");
        spn_commodity.setAdapter(new ArrayAdapter<>(NewLotCollectionActivity.this, R.layout.layout_settings_spinner_item, R.id.layout_settings_lbl_spinner_item, commodityNameList));


        // Runs whenever the commodity selection changes, including when initUI and setupData set
        // it programmatically. It reloads seasons for the chosen commodity's group, rebuilds the
        // season and pack type adapters, and restores entryItem's season and pack type if a lot is
        // loaded.
        spn_commodity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long arg3) {
                // Choosing the placeholder clears the bag count and quantity. Clearing edt_nob
                // also triggers its watcher, which empties gross quantity again.
                if (spn_commodity.getSelectedItemPosition() == 0) {
                    edt_gross_quantity.setText("");
                    edt_nob.setText("");
                }
                if (commLandList != null && commLandList.size() > 0) {
                    for (ModelUnifedCommodity onj : commLandList) {
                        if (onj.getCommodity_code().equalsIgnoreCase(spn_commodity.getSelectedItem().toString())) {
                            // Matching is by commodity code ignoring case. Every row with that
                            // code is visited, so the seasons come from the last matching row's
                            // commodity group.
                            seasonId = DatabaseUtils.getEcropDetails(NewLotCollectionActivity.this, preferences.getCenterID(), onj.getCommodity_group_code());

                            // Gross quantity is factor times the bag count as a BigDecimal. For
                            // example, a factor of 0.5 and "40" bags give 0.5 × 40 = "20.0",
                            // because the BigDecimal keeps the factor's scale. The bag count must
                            // parse as a number, or the BigDecimal constructor throws.
                            if ((spn_commodity.getSelectedItemPosition() > 0) &&
                                    (spn_season_id.getSelectedItemPosition() > 0) && !TextUtils.isEmpty(edt_nob.getText().toString())) {
                                factor = DatabaseUtils.getFactor(NewLotCollectionActivity.this,
                                        spn_commodity.getSelectedItem().toString(),
                                        spn_season_id.getSelectedItem().toString());
                                edt_gross_quantity.setText(factor
                                        .multiply(new BigDecimal(edt_nob.getText().toString()))
                                        + "");

                            }
                        }
                    }
                }
                // The season list is rebuilt from scratch on every commodity change, so seasons
                // from a previous commodity are not appended. A new adapter is then set, which
                // resets the selection to index 0 unless entryItem restores it.
                seasonidList.clear();
                seasonidList.add("-Select-");
                if (seasonId != null && seasonId.size() > 0) {

                    for (ModelEcropDetails onj : seasonId) {
                        seasonidList.add(onj.getSeason_id());
                    }
                }
                spn_season_id.setAdapter(new ArrayAdapter<>(NewLotCollectionActivity.this, R.layout.layout_settings_spinner_item, R.id.layout_settings_lbl_spinner_item, seasonidList));

                if (entryItem != null && entryItem.getSeasonId() != null) {
                    spn_season_id.setSelection(Utils.getIndex(entryItem.getSeasonId(), seasonidList));
                }
                // Pack types depend on the selected commodity, so they are reloaded here. The
                // stored preference is applied first and any pack type on the loaded lot then
                // overrides it.
                bagTypes = getBagtypes();
                spn_pack_type.setAdapter(new ArrayAdapter<>(NewLotCollectionActivity.this, R.layout.layout_settings_spinner_item, R.id.layout_settings_lbl_spinner_item, bagTypes));
                spn_pack_type.setSelection(Utils.getIndex(preferences.getBagType(), bagTypes));


                if (entryItem != null && entryItem.getLotPackType() != null) {
                    spn_pack_type.setSelection(Utils.getIndex(entryItem.getLotPackType(), bagTypes));
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


        // In view mode the season spinner gets no listener, so its programmatic selection never
        // recomputes or clears the quantities that setupData loaded.
        if(!mMode.equalsIgnoreCase("mode_view")) {
            spn_season_id.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position,
                                           long arg3) {
                    // Mirrors the commodity listener. A placeholder season clears both quantity
                    // fields, while a real season with a bag count already entered recomputes
                    // gross quantity from the new factor.
                    if (spn_season_id.getSelectedItemPosition() == 0) {
                        edt_gross_quantity.setText("");
                        edt_nob.setText("");
                    }
                    if ((spn_commodity.getSelectedItemPosition() > 0) &&
                            (spn_season_id.getSelectedItemPosition() > 0) && !TextUtils.isEmpty(edt_nob.getText().toString())) {

                        factor = DatabaseUtils.getFactor(NewLotCollectionActivity.this,
                                spn_commodity.getSelectedItem().toString(),
                                spn_season_id.getSelectedItem().toString());

                        edt_gross_quantity.setText(factor
                                .multiply(new BigDecimal(edt_nob.getText().toString()))
                                + "");
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });
        }

        // Index 0 of vehicleList is "-Select-", so index i of the list corresponds to row i-1 of
        // vehicleMasterArrayList. The spinner shows display names, and the code value is looked up
        // again on save and submit.
        vehicleList = new ArrayList<>();
        vehicleList.clear();
        vehicleList.add("-Select-");
        vehicleMasterArrayList = DatabaseUtils.getVehicleType(this);
        if (vehicleMasterArrayList != null && vehicleMasterArrayList.size() > 0) {
            for (ModelVehicleMaster onj : vehicleMasterArrayList) {
                vehicleList.add(onj.getVehicleType());
            }
        }

        spn_vehicle_type.setAdapter(new ArrayAdapter<>(NewLotCollectionActivity.this, R.layout.layout_settings_spinner_item, R.id.layout_settings_lbl_spinner_item, vehicleList));
        if (entryItem != null && entryItem.getVehicleType() != null) {
            spn_vehicle_type.setSelection(Utils.getIndex(entryItem.getVehicleType(), vehicleList));
        }


        // Preselects the commodity stored in preferences and its pack types. Any exception here is
        // swallowed, so a failed preselection leaves the spinners at their placeholders.
        try {
            spn_commodity.setSelection(Utils.getIndex(preferences.getCommodity(), commodityNameList));
            bagTypes = getBagtypes();
            spn_pack_type.setAdapter(new ArrayAdapter<>(NewLotCollectionActivity.this, R.layout.layout_settings_spinner_item, R.id.layout_settings_lbl_spinner_item, bagTypes));
            spn_pack_type.setSelection(Utils.getIndex(preferences.getBagType(), bagTypes));

            if (entryItem != null && entryItem.getLotPackType() != null) {
                spn_pack_type.setSelection(Utils.getIndex(entryItem.getLotPackType(), bagTypes));
            }

        } catch (Exception e) {
        }


        // On blur the ID is masked with asterisks, the cursor is moved to the end, and the farmer
        // is looked up. On focus the field and both farmer fields are wiped and isIDHashed is
        // reset, so a stored hash is never edited in place.
        edt_adhar.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    edt_adhar.setTransformationMethod(new AsteriskPasswordTransformationMethod());
                    edt_adhar.setSelection(edt_adhar.getText().length());

                    displayFarmer();
                } else {
                    // Inside the else branch hasFocus is already true, so this test always passes.
                    if (hasFocus) {
                        isIDHashed = false;
                        resetIDNumber();
                    }
                }
            }
        });

        // Gross quantity follows the bag count. An empty count clears it, and a non-empty count
        // recomputes it only when both commodity and season are real selections.
        edt_nob.addTextChangedListener(new TextWatcher() {


            @Override
            public void afterTextChanged(Editable edt) {
                if (edt.length() > 0) {
                    if ((spn_commodity.getSelectedItemPosition() > 0) &&
                            (spn_season_id.getSelectedItemPosition() > 0) &&
                            !TextUtils.isEmpty(edt_nob.getText().toString())) {

                        factor = DatabaseUtils.getFactor(NewLotCollectionActivity.this,
                                spn_commodity.getSelectedItem().toString(),
                                spn_season_id.getSelectedItem().toString());

                        edt_gross_quantity.setText(factor
                                .multiply(new BigDecimal(edt_nob.getText().toString()))
                                + "");
                    }
                } else {
                    // An empty bag count clears gross quantity, and isValid later rejects the
                    // resulting zero weight.
                    edt_gross_quantity
                            .setText("");
                }

            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        // Runs last, after every adapter exists, because setupData selects by index in
        // commodityNameList, seasonidList, vehicleList and bagTypes.
        setupData(newLot);
    }

    /**
     * Fills the farmer name and ID for the entered document number. In new and edit modes the
     * number is looked up in the database with doc type "AD", and the first two array slots are
     * used as the name and the ID. In any other mode the values come straight from entryItem. When
     * nothing matches, both fields are set to "", which isValid then rejects.
     */
    private void displayFarmer() {

        String strIdNumber = edt_adhar.getText().toString();
        String screenID = strIdNumber;
        // A typed number is hashed before lookup, because lots store only the hashed document
        // number. When isIDHashed is true, the stored hash from entryItem is used instead of the
        // masked text.
        if (!isIDHashed) {
            screenID = Utils.getHashedText(NewLotCollectionActivity.this, strIdNumber);
        } else {
            screenID = entryItem.getDocNumber();
        }
        String name = "";
        String id = "";
        String[] farmer;
        if (mMode.equalsIgnoreCase("mode_new") ||
                mMode.equalsIgnoreCase("mode_edit")) {
            farmer = DatabaseUtils.fetchFarmerNameFromDB(NewLotCollectionActivity.this, screenID, "AD");
            if (farmer != null) {
                name = farmer[0];
                id = farmer[1];
            }

        } else {

            name = entryItem.getFarmerName();
            id = entryItem.getFarmerId();

        }


        edt_farmer_name.setText(name);
        edt_farmerid.setText(id);
    }

    /**
     * Builds the pack type array with "--Select--" at index 0. If no commodity is selected yet,
     * the array holds only the placeholder.
     */
    private String[] getBagtypes() {
        ArrayList<String> bagList = new ArrayList<>();
        bagList.add("--Select--");
        if (spn_commodity.getSelectedItem() != null) {
            ArrayList<ModelCommodity> commodityList = DatabaseUtils.getBagTypeByCommodity(this, spn_commodity.getSelectedItem().toString(), preferences.getCenterID());
            for (ModelCommodity bag : commodityList) {
                bagList.add(bag.getPackType());
            }
        }
        return bagList.toArray(new String[bagList.size()]);
    }

    /**
     * Applies the mode to the form. A new lot gets a freshly generated reference. Edit mode loads
     * the lot, locks its identity fields and hides Reset. View mode loads the lot, shows Print and
     * freezes everything. Any other mode string leaves the form as initUI built it.
     */
    private void setupData(ModelNewLot item) {


        // generateLotID returns the display reference at index 0 and the short code at index 1. If
        // it throws, for example with LotLimitException, the reference stays empty and
        // lastShortCode keeps its previous value.
        if (mMode.equalsIgnoreCase("mode_new")) {
            try {
                String arr[] = generateLotID();
                edt_lot_ref_no.setText(arr[0]);
                lastShortCode = arr[1];
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mMode.equalsIgnoreCase("mode_edit")) {
            // The document number cannot change once a lot is saved, so the ID field is disabled
            // for edit.
            edt_adhar.setEnabled(false);

            // The season list is rebuilt here for the commodity that is selected at this moment,
            // before item's own commodity is applied two steps later.
            commLandList = DatabaseUtils.getCommodityCode(this, preferences.getCenterID());
            if (commLandList != null && commLandList.size() > 0) {
                for (ModelUnifedCommodity ord : commLandList) {
                    if (ord.getCommodity_code().equalsIgnoreCase(spn_commodity.getSelectedItem().toString())) {
                        seasonId = DatabaseUtils.getEcropDetails(NewLotCollectionActivity.this, preferences.getCenterID(), ord.getCommodity_group_code());
                    }
                }
            }


            seasonidList.clear();
            seasonidList.add("-Select-");
            if (seasonId != null && seasonId.size() > 0) {

                for (ModelEcropDetails onj : seasonId) {
                    seasonidList.add(onj.getSeason_id());
                }
            }

            if (item.getCommodity() != null)
                seasonId = DatabaseUtils.getEcropDetails(NewLotCollectionActivity.this, preferences.getCenterID(), item.getCommodity());
            spn_season_id.setAdapter(new ArrayAdapter<>(NewLotCollectionActivity.this, R.layout.layout_settings_spinner_item, R.id.layout_settings_lbl_spinner_item, seasonidList));
            spn_commodity.setSelection(Utils.getIndex(item.getCommodity(), commodityNameList));
            spn_season_id.setSelection(Utils.getIndex(item.getSeasonId(), seasonidList));
            spn_pack_type.setSelection(Utils.getIndex(item.getLotPackType(), bagTypes));
            spn_commodity.setEnabled(false);
            spn_season_id.setEnabled(false);

            // Lots store the vehicle code from getVehicleTypeValue, but the spinner shows names,
            // so the code is mapped back to its display name before selection. If no row matches,
            // the lookup is done with "".
            vehicleMasterArrayList = DatabaseUtils.getVehicleType(this);
            String vehicleType = "";
            if (vehicleMasterArrayList != null && vehicleMasterArrayList.size() > 0) {
                for (ModelVehicleMaster onj : vehicleMasterArrayList) {
                    if (onj.getVehicleTypeValue().equalsIgnoreCase(item.getVehicleType())) {
                        vehicleType = onj.getVehicleType();
                    }
                }
            }
            if (item.getVehicleType() != null) {
                spn_vehicle_type.setSelection(Utils.getIndex(vehicleType, vehicleList));
            }
            edt_lot_ref_no.setText(item.getLotReferenceNumber());
            edt_farmer_name.setText(item.getFarmerName());
            edt_farmerid.setText(item.getFarmerId());
            // The stored document number is already hashed, so it is masked and isIDHashed is set
            // below. Without that flag, displayFarmer and the save paths would hash the hash.
            edt_adhar.setText(item.getDocNumber());
            edt_adhar.setTransformationMethod(new AsteriskPasswordTransformationMethod());
            if (TextUtils.isEmpty(item.getVehicleNumber()) || item.getVehicleNumber() == null) {
                edt_vehicle_no.setText("");
            } else {
                edt_vehicle_no.setText(item.getVehicleNumber());
            }

            edt_nob.setText(item.getLotApproxNob());
            edt_gross_quantity.setText(item.getLotApproxQuantity());
            // Marks the ID text as a stored hash, so performSave and submit keep it unchanged and
            // displayFarmer takes the number from entryItem.
            isIDHashed = true;
            btn_reset.setVisibility(View.GONE);

        } else if (mMode.equalsIgnoreCase("mode_view")) {
            // Print is offered only in view mode; the onPrintClickListner check enforces the same
            // rule.
            btnPrint.setVisibility(View.VISIBLE);
            seasonidList.clear();
            seasonidList.add("-Select-");
            if (seasonId != null && seasonId.size() > 0) {

                for (ModelEcropDetails onj : seasonId) {
                    seasonidList.add(onj.getSeason_id());
                }
            }
            if (item.getCommodity() != null)
                seasonId = DatabaseUtils.getEcropDetails(NewLotCollectionActivity.this, preferences.getCenterID(), item.getCommodity());
            spn_season_id.setAdapter(new ArrayAdapter<>(NewLotCollectionActivity.this, R.layout.layout_settings_spinner_item, R.id.layout_settings_lbl_spinner_item, seasonidList));
            spn_commodity.setSelection(Utils.getIndex(item.getCommodity(), commodityNameList));
            spn_season_id.setSelection(Utils.getIndex(item.getSeasonId(), seasonidList));
            spn_pack_type.setSelection(Utils.getIndex(item.getLotPackType(), bagTypes));
            vehicleMasterArrayList = DatabaseUtils.getVehicleType(this);
            String vehicleType = "";
            if (vehicleMasterArrayList != null && vehicleMasterArrayList.size() > 0) {
                for (ModelVehicleMaster onj : vehicleMasterArrayList) {
                    if (onj.getVehicleTypeValue().equalsIgnoreCase(item.getVehicleType())) {
                        vehicleType = onj.getVehicleType();
                    }
                }
            }
            if (item.getVehicleType() != null) {
                spn_vehicle_type.setSelection(Utils.getIndex(vehicleType, vehicleList));
            }
            edt_lot_ref_no.setText(item.getLotReferenceNumber());
            edt_farmer_name.setText(item.getFarmerName());
            edt_farmerid.setText(item.getFarmerId());
            edt_adhar.setText(item.getDocNumber());
            edt_adhar.setTransformationMethod(new AsteriskPasswordTransformationMethod());
            if (TextUtils.isEmpty(item.getVehicleNumber()) || item.getVehicleNumber() == null) {
                edt_vehicle_no.setText("");
            } else {
                edt_vehicle_no.setText(item.getVehicleNumber());
            }

            // Completed lots, marked by "COMPLETED" or "C" in any case, show the actual bag count
            // and quantity. Every other status shows the approximate values entered at collection.
            if ("COMPLETED".equalsIgnoreCase(item.getLotStatus()) ||
                    "C".equalsIgnoreCase(item.getLotStatus())) {
                edt_nob.setText(item.getLotNOB());
                edt_gross_quantity.setText(item.getLotActualQty());
            } else {
                edt_nob.setText(item.getLotApproxNob());
                edt_gross_quantity.setText(item.getLotApproxQuantity());
            }
            // View mode ends by disabling every input and hiding the action buttons, so the loaded
            // values cannot be edited.
            freezUi();
        }

    }

    /**
     * Reads the mode from the "mode" extra and, for edit, view and printed modes, the serialized
     * lot from "obj". A missing or empty mode becomes "mode_new" with a null lot. Any other
     * unrecognized string is kept as mMode, still with a null lot.
     */
    private ModelNewLot handleIntent(Intent intent) {
        ModelNewLot value = null;
        try {
            Bundle extras = intent.getExtras();
            // A null extras bundle throws here, the outer catch swallows it, and mMode keeps its
            // field default.
            mMode = extras.getString("mode", null);

            if (TextUtils.isEmpty(mMode) || mMode.equalsIgnoreCase("mode_new")) {
                mMode = "mode_new";
            } else {
                if (mMode.equalsIgnoreCase("mode_edit") ||
                        mMode.equalsIgnoreCase("mode_view") ||
                        mMode.equalsIgnoreCase("mode_printed")) {
                    value = (ModelNewLot) extras.getSerializable("obj");
                    // Any exception from this early setupData call is swallowed, so the
                    // deserialized lot is still returned to onCreate.
                    try {
                        setupData(value);
                    } catch (Exception e) {
                    }
                }
            }

        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Replaces the toolbar content with a custom title bar whose back button cancels the screen.
     * The title gets " - " and the center ID appended.
     */
    private void setupActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_lot_collection);
        setSupportActionBar(toolbar);


        getSupportActionBar().setCustomView(R.layout.layout_create_gate_entry_title_bar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        TextView m_txt_Title = (TextView) getSupportActionBar().getCustomView().findViewById(
                R.id.layout_create_gate_entry_title_bar_txt_title);
        final ImageButton m_btn_Back = (ImageButton) getSupportActionBar().getCustomView().findViewById(
                R.id.layout_create_gate_entry_title_bar_btn_back);
        m_btn_Back.setOnClickListener(onCancelClickListener);
        // The base title comes from the layout text, so the center ID is appended to whatever that
        // resource shows.
        String title = m_txt_Title.getText() + " - " + preferences.getCenterID();
        m_txt_Title.setText(title);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_theme_color)));
    }

    /**
     * Back always finishes with RESULT_OK, whether or not anything was saved or submitted.
     */
    View.OnClickListener onCancelClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            setResult(RESULT_OK);
            finish();
        }
    };

    View.OnClickListener onPrintClickListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only a submitted or loaded lot in view mode can print. Any other mode shows a
            // message instead, so a lot that is still being edited never reaches the printer.
            if (mMode.equalsIgnoreCase("mode_view")) {
                singlePrintPosition = 0;
                performEpsonPrint(singlePrintPosition, entryItem);
            } else {
                DialogUtils.getSimpleDialog(NewLotCollectionActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, "Lot is not yet submitted.").show();
            }
        }
    };

    /**
     * Clears the ID and both farmer fields together, so a farmer shown never belongs to a
     * different document number.
     */
    protected void resetIDNumber() {
        edt_adhar.setText("");
        edt_farmer_name.setText("");
        edt_farmerid.setText("");
    }

    /**
     * Reset always asks for confirmation first; resetViews runs only if the user accepts.
     */
    View.OnClickListener onResetClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            showConfirmationDialog();
        }
    };

    /**
     * Validates the form, builds the lot from the current fields and sends it if the network is
     * up. The status is set to "SAVED" here; the success callback changes it to "PENDING" before
     * storing. Nothing is written locally until the server answers.
     */
    View.OnClickListener onSendClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            if (isValid()) {
                ModelNewLot modelNewLot = new ModelNewLot();
                String vehicleType = "";
                // The selected display name is mapped back to its vehicle code. Matching ignores
                // case, and the last match wins, or "" if none matches.
                if (vehicleMasterArrayList != null && vehicleMasterArrayList.size() > 0) {
                    for (ModelVehicleMaster onj : vehicleMasterArrayList) {
                        if (onj.getVehicleType().equalsIgnoreCase(spn_vehicle_type.getSelectedItem().toString())) {
                            vehicleType = onj.getVehicleTypeValue();
                        }
                    }
                }
                modelNewLot.setLotReferenceNumber(edt_lot_ref_no.getText().toString().trim());
                // A typed number is hashed before it leaves the device, while a stored hash
                // (isIDHashed) is sent as is.
                modelNewLot.setDocNumber(isIDHashed ? edt_adhar.getText().toString() : Utils.getHashedText(NewLotCollectionActivity.this, edt_adhar.getText().toString()));
                modelNewLot.setFarmerId(edt_farmerid.getText().toString().trim());
                modelNewLot.setFarmerName(edt_farmer_name.getText().toString());
                modelNewLot.setCommodity(spn_commodity.getSelectedItem().toString());
                modelNewLot.setSeasonId(spn_season_id.getSelectedItem().toString());
                modelNewLot.setVehicleType(vehicleType);
                modelNewLot.setVehicleNumber(edt_vehicle_no.getText().toString());
                modelNewLot.setLotApproxNob(edt_nob.getText().toString().trim());
                modelNewLot.setLotPackType(spn_pack_type.getSelectedItem().toString());
                modelNewLot.setLotApproxQuantity(edt_gross_quantity.getText().toString().trim());
                modelNewLot.setLotStatus("SAVED");
                modelNewLot.setLotCreatedDate(Utils.getDate());
                modelNewLot.setDocType("AD");

                // Without network the user only sees a message; the lot is neither queued nor
                // saved.
                if (Utils.isNetworkAvailable(NewLotCollectionActivity.this)) {
                    executeSendProcess(modelNewLot);
                } else {
                    DialogUtils.getSimpleDialog(NewLotCollectionActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, R.string.app_err_network_unavailable).show();
                }
            }
        }
    };

    /**
     * Returns a two-element array: the reference shown in edt_lot_ref_no and the short code kept
     * in lastShortCode.
     */
    private String[] generateLotID() throws LotLimitException {

        return LotShortCodeGerenater.generateLotRefId(NewLotCollectionActivity.this);

    }

    /**
     * Checks the fields in a fixed order and shows a dialog for the first failure only. It returns
     * true only when every check passes, so callers never act on a partly valid form.
     */
    private boolean isValid() {
        // Clearing focus first fires the ID field's blur handler if the field had focus, so the
        // farmer name and ID are looked up and filled before they are checked below.
        edt_adhar.clearFocus();
        // An empty quantity counts as 0.0 and fails the weight check. A non-numeric quantity would
        // throw NumberFormatException here.
        double grossWeight = !TextUtils.isEmpty(edt_gross_quantity.getText().toString()) ? Double.parseDouble(edt_gross_quantity.getText().toString()) : 0.00;
        boolean result = false;
        // A typed document number must be exactly 12 characters. The length is not checked when
        // isIDHashed is true, because the field then holds a stored hash rather than the typed
        // number.
        if (TextUtils.isEmpty(edt_adhar.getText().toString().trim())) {
            DialogUtils.getSimpleDialog(NewLotCollectionActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, "Plese Enter Adhar No.").show();
        } else if (!isIDHashed && edt_adhar.getText().toString().length() != 12) {
            DialogUtils.getSimpleDialog(NewLotCollectionActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, getResources().getString(R.string.str_farmer_registration_en_lbl_err_incorrect_aadhar_len)).show();

        } else if (!isIDHashed && edt_adhar.getText().toString().length() != 12) {
            DialogUtils.getSimpleDialog(NewLotCollectionActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, getResources().getString(R.string.str_farmer_registration_en_lbl_err_incorrect_aadhar_len)).show();

        } else if (spn_commodity.getSelectedItemPosition() == 0) {
            DialogUtils.getSimpleDialog(NewLotCollectionActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, "Please Select Commodity").show();
        } else if (spn_season_id.getSelectedItemPosition() == 0) {
            DialogUtils.getSimpleDialog(NewLotCollectionActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, "Please Select Season Id").show();
        } else if (!(DatabaseUtils.getLW(this,
                preferences.getCenterID(),
                spn_season_id.getSelectedItem().toString(), spn_commodity.getSelectedItem().toString()))) {
            // Shown when DatabaseUtils.getLW returns false for this center, season and commodity.
            // It blocks both save and submit.
            DialogUtils.getSimpleDialog(NewLotCollectionActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, "Access denied").show();
        } else if (spn_vehicle_type.getSelectedItemPosition() == 0) {
            DialogUtils.getSimpleDialog(NewLotCollectionActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, "Please Select Vehicle Type").show();
        } else if (TextUtils.isEmpty(edt_vehicle_no.getText().toString().trim())) {
            DialogUtils.getSimpleDialog(NewLotCollectionActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, "Plese Enter Vehicle No.").show();
        } else if (TextUtils.isEmpty(edt_nob.getText().toString().trim())) {
            DialogUtils.getSimpleDialog(NewLotCollectionActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, "Plese Enter Number of bags").show();
        } else if (grossWeight <= 0.0) {
            // Zero, negative or empty gross weight fails here; for example "0.000" parses to 0.0,
            // which is rejected.
            DialogUtils.getSimpleDialog(NewLotCollectionActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, R.string.str_dis_entry_en_lbl_err_dis_qty_not_zero).show();
        } else if (TextUtils.isEmpty(edt_farmerid.getText().toString())) {
            DialogUtils.getSimpleDialog(NewLotCollectionActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, "Farmer id cannot be null").show();
        } else if (TextUtils.isEmpty(edt_farmer_name.getText().toString())) {
            DialogUtils.getSimpleDialog(NewLotCollectionActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, "Farmer name cannot be null").show();
        } else if (spn_pack_type.getSelectedItemPosition() == 0) {
            DialogUtils.getSimpleDialog(NewLotCollectionActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, "Please select PACK TYPE").show();
        } else {
            // Pack type is checked last. Its index 0 is the "--Select--" placeholder from
            // getBagtypes.
            result = true;
        }
        return result;
    }

    /**
     * Saves locally, then switches the screen to edit mode once the user dismisses the success
     * dialog. The edit branch of setupData then locks the ID and marks it hashed.
     */
    View.OnClickListener onSaveClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            if (isValid()) {

                ModelNewLot modelNewLot = performSave();
                DialogUtils.getSimpleDialog(NewLotCollectionActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, "Lot Collection saved sucessfully"
                        , new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean value) {
                                // From here a later submit sees "mode_edit", so lastShortCode is
                                // not written to preferences again.
                                mMode = "mode_edit";
                                setupData(modelNewLot);
                            }
                        }).show();
            }
        }
    };

    /**
     * Builds the lot from the form and inserts or updates it locally with the "SCREEN" source. It
     * returns the lot so that the save dialog can reload the form in edit mode.
     */
    private ModelNewLot performSave() {

        ModelNewLot lot;
        lot = new ModelNewLot();

        String vehicleType = "";
        // The vehicle list is reloaded here rather than reusing the copy from initUI; the
        // name-to-code mapping is the same as in submit.
        vehicleMasterArrayList = DatabaseUtils.getVehicleType(this);
        if (vehicleMasterArrayList != null && vehicleMasterArrayList.size() > 0) {
            for (ModelVehicleMaster onj : vehicleMasterArrayList) {
                if (onj.getVehicleType().equalsIgnoreCase(spn_vehicle_type.getSelectedItem().toString())) {
                    vehicleType = onj.getVehicleTypeValue();
                }
            }
        }
        lot.setLotReferenceNumber(edt_lot_ref_no.getText().toString().trim());
        lot.setDocNumber(isIDHashed ? edt_adhar.getText().toString() : Utils.getHashedText(NewLotCollectionActivity.this, edt_adhar.getText().toString()));
        lot.setFarmerId(edt_farmerid.getText().toString().trim());
        lot.setFarmerName(edt_farmer_name.getText().toString());
        lot.setCommodity(spn_commodity.getSelectedItem().toString());
        lot.setSeasonId(spn_season_id.getSelectedItem().toString());
        lot.setVehicleType(vehicleType);
        lot.setVehicleNumber(edt_vehicle_no.getText().toString());
        lot.setLotApproxNob(edt_nob.getText().toString().trim());
        lot.setLotPackType(spn_pack_type.getSelectedItem().toString());
        lot.setLotApproxQuantity(edt_gross_quantity.getText().toString().trim());
        lot.setLotStatus("SAVED");
        lot.setLotCreatedDate(Utils.getDate());


        // Existence is checked before the insert, so the short code is persisted only when a new
        // lot is saved for the first time. Saving the same reference again finds the row and skips
        // it.
        boolean isLotExit = DatabaseUtils.isLotExist(NewLotCollectionActivity.this,
                edt_lot_ref_no.getText().toString());

        if (!isLotExit && mMode.equalsIgnoreCase("mode_new")) {
            preferences.setLastLotShortCodeLotRef(lastShortCode);
        }
        DatabaseUtils.insertOrUpdateNewLotDetails(NewLotCollectionActivity.this, lot, "SCREEN");
        return lot;


    }

    /**
     * Builds the reset confirmation dialog; only an accepted answer clears the form.
     */
    private void showConfirmationDialog() {
        AlertDialog dialog = DialogUtils.getConfirmationDialog(this, R.string.str_create_gate_entry_en_lot_collection_title,
                getResources().getString(R.string.str_create_gate_entry_en_confirmation_msg_reset),
                getResources().getString(R.string.str_create_gate_entry_en_lbl_btn_reset),
                getResources().getString(R.string.str_settings_en_lbl_cancel),
                new AlertDialogListener() {

                    @Override
                    public void onConfirmed(boolean isAccepted) {
                        if (isAccepted) {
                            resetViews();
                        }
                    }

                });
        dialog.show();
    }

    /**
     * Clears the inputs but leaves the lot reference, lastShortCode and isIDHashed as they are.
     * Selecting commodity index 0 also fires its listener, which empties the quantities.
     */
    private void resetViews() {
        edt_adhar.setText("");
        spn_commodity.setSelection(0);
        spn_season_id.setSelection(0);
        spn_pack_type.setSelection(0);
        spn_vehicle_type.setSelection(0);
        edt_vehicle_no.setText("");
        edt_nob.setText("");
        edt_farmer_name.setText("");
        edt_farmerid.setText("");
        edt_gross_quantity.setText("");
    }

    /**
     * Sends one lot with a blocking progress dialog. The callback outcome decides what happens
     * next: success freezes and stores the lot, a duplicate reference removes the local row and
     * closes, and session or server-down errors hand off to executeRouteForSendProcess.
     */
    private void executeSendProcess(final ModelNewLot item) {

        final List<ModelNewLot> entryArrayList = new ArrayList<>();
        entryArrayList.add(item);
        SendNewLotData SendNewLotData = new SendNewLotData(new RequestCallback() {

            // Each send creates its own progress dialog. It is shown in onStart and dismissed in
            // both onComplete and onError.
            ProgressDialog mProgressDialog = new ProgressDialog(NewLotCollectionActivity.this);

            @Override
            public void onStart() {
                mProgressDialog.setCancelable(false);
                mProgressDialog.setMessage("Please wait...");
                mProgressDialog.show();
            }

            @Override
            public void onProgress(int progress, int total) {


            }

            @Override
            public void onComplete(Object data) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                if (data != null) {
                    ModelNewLot lot = (ModelNewLot) data;
                    // A transcode of 9074 takes the success branch. Print is shown, the form is
                    // frozen, and the lot is stored locally as "PENDING" with assaying, approval
                    // and weighing flags of "N". It also becomes entryItem, so printing uses
                    // exactly what was sent.
                    if (lot.getTranscode() == 9074) {
                        btnPrint.setVisibility(View.VISIBLE);
                        btn_save.setVisibility(View.GONE);
                        freezUi();
                        item.setLotStatus("PENDING");
                        item.setLotAssayingStatus("N");
                        item.setLotAssayingApprovalStatus("N");
                        item.setLotWeighingStatus("N");
                        // Only a brand-new lot advances the stored short code; in edit mode the
                        // code was already persisted by the earlier save.
                        if (mMode.equalsIgnoreCase("mode_new")) {
                            preferences.setLastLotShortCodeLotRef(lastShortCode);
                        }
                        // The local row is written only after the server accepts the lot, so a
                        // failed submit leaves any saved copy unchanged.
                        DatabaseUtils.insertOrUpdateNewLotDetails(NewLotCollectionActivity.this, item, "SCREEN");
                        entryItem = item;
                        DialogUtils.getSimpleDialog(NewLotCollectionActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, "Lot Collection submited sucessfully", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean isAccepted) {
                            }
                        }).show();
                        mMode = "mode_view";
                    } else if (lot.getTranscode() == Constants.ErrorCode.LOT_REF_ALREADY_REGISTERED) {
                        // The server already holds this reference, so the local copy, if any, is
                        // deleted and the screen closes once the message is dismissed.
                        DialogUtils.getSimpleDialog(NewLotCollectionActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, lot.getErrorMessage(), new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean confirmed) {
                                boolean isLotExit = DatabaseUtils.isLotExist(NewLotCollectionActivity.this,
                                        edt_lot_ref_no.getText().toString());
                                if (isLotExit) {
                                    DatabaseUtils.removeLotrefno(NewLotCollectionActivity.this, edt_lot_ref_no.getText().toString());
                                }
                                finish();
                            }
                        }).show();
                    } else {
                        // Any other transcode shows the server's message and closes the screen
                        // without storing anything.
                        DialogUtils.getSimpleDialog(NewLotCollectionActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, lot.getErrorMessage(), new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean confirmed) {
                                finish();
                            }
                        }).show();
                    }

                }

            }

            @Override
            public void onError(int errorCode, String errorMessage) {

                // An invalid version closes the screen once the message is acknowledged.
                if (errorCode == Constants.ErrorCode.INVALID_VERSION) {
                    DialogUtils.getSimpleDialog(NewLotCollectionActivity.this,
                            R.string.str_create_gate_entry_en_lot_collection_title,
                            errorMessage,
                            new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean isAccepted) {
                                    finish();
                                }
                            }).show();
                } else if (errorCode == 542) {
                    // Error code 542 logs the user out, but only if the dialog reports acceptance.
                    DialogUtils.getSimpleDialog(NewLotCollectionActivity.this, R.string.app_name,
                            errorMessage + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean isAccepted) {
                                    if (isAccepted) {
                                        Utils.logoutFromApplication(NewLotCollectionActivity.this);
                                    }

                                }
                            }).show();
                } else if (errorCode == Constants.ErrorCode.USER_NOT_LOGGED_IN || errorCode == Constants.TransCodes.TC_ERROR_SERVER_DOWN) {
                    // For a session or server-down error the socket is reset and the same item is
                    // sent again through a RouteTask, without asking the user.
                    NetworkUtils.resetBusinessSocket();
                    executeRouteForSendProcess(item);
                } else if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                    // The Retry dialog re-runs this whole method with the same item after
                    // resetting the socket. If the network is still down when Retry is pressed,
                    // nothing happens.
                    AlertDialog alertDialog = DialogUtils.getSimpleDialog(NewLotCollectionActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, errorMessage, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean confirmed) {
                            if (confirmed) {
                                NetworkUtils.resetBusinessSocket();
                                if (Utils.isNetworkAvailable(NewLotCollectionActivity.this)) {
                                    executeSendProcess(item);
                                }
                            }
                        }
                    });
                    alertDialog.show();
                } else {

                    // Unknown errors show their message only when it is not blank; otherwise they
                    // fail silently apart from the dialog being dismissed below.
                    try {
                        if (errorMessage != null && !TextUtils.isEmpty(errorMessage.trim())) {
                            DialogUtils.getSimpleDialog(NewLotCollectionActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, errorMessage).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The progress dialog is dismissed after the error dialogs are shown, on every
                // error path.
                try {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, this);
        SendNewLotData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, item);
    }

    /**
     * Second attempt used after a session or server-down error. It builds a SendNewLotData without
     * a progress dialog and gives it to RouteTask together with the item. This callback has no
     * branch for those two errors, so another such failure falls through to the plain message
     * branch instead of routing again.
     */
    private void executeRouteForSendProcess(final ModelNewLot item) {
        final List<ModelNewLot> entryArrayList = new ArrayList<>();
        entryArrayList.add(item);


        // This task is not executed here; it is passed into the RouteTask below.
        SendNewLotData SendNewLotData = new SendNewLotData(new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress, int total) {


            }

            @Override

            public void onComplete(Object data) {

                if (data != null) {
                    ModelNewLot lot = (ModelNewLot) data;
                    if (lot.getTranscode() == 9074) {
                        btnPrint.setVisibility(View.VISIBLE);
                        btn_save.setVisibility(View.GONE);
                        freezUi();
                        item.setLotStatus("PENDING");
                        item.setLotAssayingStatus("N");
                        item.setLotAssayingApprovalStatus("N");
                        item.setLotWeighingStatus("N");
                        if (mMode.equalsIgnoreCase("mode_new")) {
                            preferences.setLastLotShortCodeLotRef(lastShortCode);
                        }
                        // Same success handling as executeSendProcess, except the local write uses
                        // the "TXNS" source instead of "SCREEN".
                        DatabaseUtils.insertOrUpdateNewLotDetails(NewLotCollectionActivity.this, item, "TXNS");
                        entryItem = item;
                        DialogUtils.getSimpleDialog(NewLotCollectionActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, "Lot Collection submited sucessfully", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean isAccepted) {
                            }
                        }).show();
                        mMode = "mode_view";
                    } else if (lot.getTranscode() == Constants.ErrorCode.LOT_REF_ALREADY_REGISTERED) {
                        DialogUtils.getSimpleDialog(NewLotCollectionActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, lot.getErrorMessage(), new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean confirmed) {
                                boolean isLotExit = DatabaseUtils.isLotExist(NewLotCollectionActivity.this,
                                        edt_lot_ref_no.getText().toString());
                                if (isLotExit) {
                                    DatabaseUtils.removeLotrefno(NewLotCollectionActivity.this, edt_lot_ref_no.getText().toString());
                                }
                                finish();
                            }
                        }).show();
                    } else {
                        DialogUtils.getSimpleDialog(NewLotCollectionActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, lot.getErrorMessage(), new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean confirmed) {
                                finish();
                            }
                        }).show();
                    }

                }

            }

            @Override
            public void onError(int errorCode, String errorMessage) {


                // Error handling matches executeSendProcess. The exceptions are that there is no
                // routing branch, and that Retry goes back through executeSendProcess and its
                // progress dialog.
                if (errorCode == Constants.ErrorCode.INVALID_VERSION) {
                    DialogUtils.getSimpleDialog(NewLotCollectionActivity.this,
                            R.string.str_create_gate_entry_en_lot_collection_title,
                            errorMessage,
                            new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean isAccepted) {
                                    finish();
                                }
                            }).show();
                } else if (errorCode == 542) {
                    DialogUtils.getSimpleDialog(NewLotCollectionActivity.this, R.string.app_name,
                            errorMessage + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean isAccepted) {
                                    if (isAccepted) {
                                        Utils.logoutFromApplication(NewLotCollectionActivity.this);
                                    }

                                }
                            }).show();
                } else if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                    AlertDialog alertDialog = DialogUtils.getSimpleDialog(NewLotCollectionActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, errorMessage, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean confirmed) {
                            if (confirmed) {
                                NetworkUtils.resetBusinessSocket();
                                if (Utils.isNetworkAvailable(NewLotCollectionActivity.this)) {
                                    executeSendProcess(item);
                                }
                            }
                        }
                    });
                    alertDialog.show();
                } else {

                    try {
                        if (errorMessage != null && !TextUtils.isEmpty(errorMessage.trim())) {
                            DialogUtils.getSimpleDialog(NewLotCollectionActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, errorMessage).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, this);
        // Callback for the RouteTask itself. It ignores start, progress and completion, and only
        // reports errors, logging out on error code 542.
        RequestCallback mRequestCallback = new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress, int total) {

            }

            @Override
            public void onComplete(Object data) {

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                try {

                    if (errorCode == 542) {
                        DialogUtils.getSimpleDialog(NewLotCollectionActivity.this, R.string.app_name,
                                errorMessage + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                                    @Override
                                    public void onConfirmed(boolean isAccepted) {
                                        if (isAccepted) {
                                            Utils.logoutFromApplication(NewLotCollectionActivity.this);
                                        }

                                    }
                                }).show();

                    } else {
                        DialogUtils.getSimpleDialog(NewLotCollectionActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, errorMessage).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        RouteTask routeTask =
                new RouteTask(NewLotCollectionActivity.this, null, mRequestCallback, SendNewLotData, item);
        // The route runs on the serial executor. The earlier send used the thread pool executor,
        // so the two are queued differently.
        routeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Disables every input and hides Submit, Reset and Save, leaving only Print and Back. It is
     * used after a successful submit and for view mode.
     */
    public void freezUi() {
        edt_lot_ref_no.setEnabled(false);
        edt_adhar.setEnabled(false);
        edt_farmerid.setEnabled(false);
        edt_farmer_name.setEnabled(false);
        spn_commodity.setEnabled(false);
        spn_season_id.setEnabled(false);
        spn_vehicle_type.setEnabled(false);
        edt_vehicle_no.setEnabled(false);
        edt_nob.setEnabled(false);
        spn_pack_type.setEnabled(false);
        edt_gross_quantity.setEnabled(false);
        btn_submit.setVisibility(View.GONE);
        btn_reset.setVisibility(View.GONE);
        btn_save.setVisibility(View.GONE);
    }

    /**
     * Decides how to print. With no cached printer it scans, or first asks to turn Bluetooth on.
     * With a cached printer but Bluetooth off it asks to turn Bluetooth on. Otherwise it asks for
     * a copy count and prints on the cached printer. After asking to enable Bluetooth, nothing in
     * this method continues the print.
     */
    public void performEpsonPrint(int singlePrintPosition, ModelNewLot modelNewLot) {

        this.singlePrintPosition = singlePrintPosition;
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The cached printer lives in the application object, so a printer chosen once is reused
        // by later prints and scan() is skipped.
        if (UMPPCPaddyProApp.getPrinter() == null) {
            if (mBluetoothAdapter.isEnabled()) {
                scan();
            } else {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 8687);
            }
        } else if (UMPPCPaddyProApp.getPrinter() != null && !mBluetoothAdapter.isEnabled()) {
            // Same enable request as above, but here a printer is already cached. Once Bluetooth
            // is on, the next Print press goes straight to the copy count dialog.
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 8687);
        } else {
            // The copy count comes back as an Object. Only a String is parsed, and a non-numeric
            // string would throw NumberFormatException in parseInt.
            AlertDialog printConfirmDialog = DialogUtils.getPrintConfirmationDialog(this, new PrintAlertDialogListener() {
                @Override
                public void onConfirmed(boolean confirmed) {
                }

                @Override
                public void onConfirmedAction(boolean confirmed, Object n_copies) {
                    if (confirmed) {
                        if (n_copies instanceof String) {
                            String String_Copies = (String) n_copies;
                            m_No_Copies = Integer.parseInt(String_Copies);
                        }
                        startPrinting(UMPPCPaddyProApp.getPrinterInformation());
                    }
                }
            });
            printConfirmDialog.show();
        }
    }

    /**
     * Builds the ticket from entryItem rather than from the form fields, so it prints what was
     * stored at submit or load time. It then runs PrintTask on the thread pool with the chosen
     * copy count and printer.
     */
    private void startPrinting(PrinterInformation printerInformation) {

        ModelLot ticket = new ModelLot();

        ticket.setCreateDate(entryItem.getLotCreatedDate());
        ticket.setSeasonId(entryItem.getSeasonId());
        ticket.setFarmerName(entryItem.getFarmerName());
        ticket.setCommodity(entryItem.getCommodity());
        ticket.setLotId(entryItem.getLotReferenceNumber());
        // The approximate bag count must be an integer string; for example "40" becomes 40, while
        // a decimal like "40.5" throws NumberFormatException.
        ticket.setNo_Bags(Integer.parseInt(entryItem.getLotApproxNob()));
        ticket.setFarmerName(entryItem.getFarmerName());
        ticket.setFarmerId(entryItem.getFarmerId());
        ticket.setDocType(entryItem.getDocType());
        ticket.setDocNo(entryItem.getDocNumber());
        ticket.setBagType(entryItem.getLotPackType());
        ticket.setTotalQty(entryItem.getLotApproxQuantity());
        ticket.setStatus(entryItem.getLotStatus());

        // _farmerRegistration is loaded here by farmer id so the village is available for the
        // ticket; a farmer not stored here leaves it as it was.
        ModelFarmerRegistration farmer = DatabaseUtils.getFarmerFromDB(this, "", "", entryItem.getFarmerId());
        // With no farmer record found, the village of whatever farmer was last loaded is printed.
        if (farmer != null)
            _farmerRegistration = farmer;
        ticket.setFarmerVillage(_farmerRegistration.getVillage());

        PrintTask mPrintTask = new PrintTask(this, ticket, false, m_No_Copies, new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress, int total) {

            }

            @Override
            public void onComplete(Object data) {

                if (data != null) {
                    boolean isPrinted = (boolean) data;
                    // A successful print moves the screen to "mode_printed" only when it was not
                    // in "mode_view"; since the Print button only works in "mode_view", printing
                    // from the button leaves the mode unchanged.
                    if (isPrinted && !mMode.equalsIgnoreCase("mode_view")) {
                        mMode = "mode_printed";
                    }
                }

            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }
        });
        mPrintTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, printerInformation);


    }

    /**
     * Shows a search dialog and registers a listener that offers found printers plus an optional
     * PDF choice. It then starts discovery, retrying on a background thread if the search cannot
     * start yet. The listener may run off the UI thread, so every dialog it touches is posted
     * through runOnUiThread.
     */
    private void scan() {

        final ProgressDialog progressDialog = new ProgressDialog(this);

        // The progress dialog is shown through runOnUiThread, so scan can be called from any
        // thread.
        runOnUiThread(new Runnable() {
            public void run() {

                progressDialog.setCancelable(false);
                progressDialog.setMessage(getResources().getString(R.string.str_searching_for_printer_en));
                progressDialog.show();

            }
        });

        // Configures discovery with filter 258 and DISCOVERY_INTERVAL before the listener is
        // registered and the search is started.
        mFindPrinter.setFilter(258);
        mFindPrinter.setInterval(DISCOVERY_INTERVAL);
        mFindPrinter.registFindPrinterListener(new FindPrinterListenerInterface() {

            @Override
            public void findPrinterListener(final DeviceInfo[] deviceInfoList) {

                try {
                    runOnUiThread(new Runnable() {
                        public void run() {

                            // The search dialog is dismissed first on every result, whether
                            // printers were found or not.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null device list means nothing was found. The user is offered the PDF route if
                // the device supports it, or just a message otherwise. Discovery is not stopped on
                // this path.
                if (deviceInfoList == null) {
                    runOnUiThread(new Runnable() {
                        public void run() {

                            // saveAsDocument runs only when the confirmation listener reports
                            // false, that is, when the "OK" choice was not the one accepted.
                            if (isPDFSupported) {

                                AlertDialog confirmationDialog = DialogUtils.getConfirmationDialog(NewLotCollectionActivity.this, R.string.str_create_gate_entry_en_lot_collection_title,
                                        "Printer not found!!!",
                                        "OK", "Save as PDF", new AlertDialogListener() {
                                            @Override
                                            public void onConfirmed(boolean isAccepted) {
                                                if (!isAccepted) {
                                                    saveAsDocument();
                                                }
                                            }
                                        });
                                confirmationDialog.show();
                            } else {
                                DialogUtils.getSimpleDialog(NewLotCollectionActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, R.string.str_printer_not_found_en).show();
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {

                        public void run() {

                            // len ends equal to deviceInfoList.length, so "Save as PDF" goes in
                            // the last slot. For example, two printers give slots 0 and 1 for
                            // printers and slot 2 for PDF.
                            int len = 0;
                            // one extra slot for the "Save as PDF" entry
                            String[] dataArray = new String[deviceInfoList.length + 1];
                            for (int i = 0; i < deviceInfoList.length; i++) {
                                // Devices without a name are listed by MAC address, so each row
                                // still shows something.
                                if (TextUtils.isEmpty(deviceInfoList[i].getPrinterName())) {
                                    dataArray[i] = deviceInfoList[i].getMacAddress();
                                } else {
                                    dataArray[i] = deviceInfoList[i].getPrinterName();
                                }
                                len++;
                            }
                            if (isPDFSupported) {
                                dataArray[len] = "Save as PDF";
                            }

                            final AlertDialog.Builder builder =
                                    new AlertDialog.Builder(NewLotCollectionActivity.this);

                            builder.setTitle(R.string.str_select_printer_en);
                            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(NewLotCollectionActivity.this, android.R.layout.simple_list_item_1, dataArray);

                            builder.setAdapter(arrayAdapter,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialog,
                                                            final int which) {
                                            // The last row means PDF only when PDF is supported;
                                            // any other index maps directly to deviceInfoList at
                                            // the same position.
                                            if (isPDFSupported && dataArray.length - 1 == which) {
                                                saveAsDocument();
                                            } else {
                                                print(deviceInfoList[which]);
                                            }
                                        }
                                    }
                            );

                            final AlertDialog dialog = builder.create();
                            dialog.show();

                        }
                    });

                    // Discovery stops once a list has been shown, so later results do not open
                    // more selection dialogs.
                    mFindPrinter.stopFindPrinter();
                }

            }
        });

        // If discovery cannot start now, a background thread retries every 500 ms until
        // startFindPrinter returns true or the screen is destroyed. The listener registered above
        // then delivers the results.
        if (!mFindPrinter.startFindPrinter()) {
            // keep retrying until the search starts
            mFindThread = new Thread(new Runnable() {

                @Override
                public void run() {

                    // Each failed attempt waits 500 ms before trying again.
                    while (!Thread.currentThread().isInterrupted() && !mFindPrinter.startFindPrinter()) {
                        try {
                            Thread.sleep(500);
                        } catch (final InterruptedException e) {
                            return;
                        }
                    }
                }
            });
            mFindThread.start();
        }
    }

    /**
     * Reads printer details for the chosen device on a background task, caches them app-wide, then
     * asks for a copy count and prints. Because the details are cached, performEpsonPrint can
     * later skip scanning.
     */
    private void print(final DeviceInfo mDevice) {

        new PrinterInfoAsyncTask(this, new PrinterInfoCallback() {
            @Override
            public void printerInfoCallback(int resultCode, int printerInfoReturnCode, PrinterInformation printerInformation) {

                // The cache is updated before the confirmation dialog appears, so cancelling the
                // print still keeps this printer for the next time.
                UMPPCPaddyProApp.setPrinterInformation(printerInformation);

                AlertDialog printConfirmDialog = DialogUtils.getPrintConfirmationDialog(NewLotCollectionActivity.this, new PrintAlertDialogListener() {
                    @Override
                    public void onConfirmed(boolean confirmed) {
                    }

                    @Override
                    public void onConfirmedAction(boolean confirmed, Object n_copies) {

                        if (confirmed) {
                            if (n_copies instanceof String) {
                                String String_Copies = (String) n_copies;
                                m_No_Copies = Integer.parseInt(String_Copies);
                            }
                            startPrinting(UMPPCPaddyProApp.getPrinterInformation());
                        }
                    }
                });
                printConfirmDialog.show();
            }
        }, mDevice, false).execute();
    }

    /**
     * Hands the slip to the system print framework. The framework calls onLayout and then onWrite
     * on MyPrintDocumentAdapter, and its dialog can save the result as a PDF.
     */
    public void saveAsDocument() {
        PrintManager printManager = (PrintManager) this
                .getSystemService(Context.PRINT_SERVICE);
        String jobName = this.getString(R.string.app_name) + " Document";
        printManager.print(jobName, new MyPrintDocumentAdapter(this), null);
    }

    /**
     * Produces a one-page slip for entryItem. onLayout creates the PDF document and page size, and
     * onWrite draws the requested pages and streams them to the framework's file descriptor.
     * myPdfDocument is created in onLayout and closed and set to null at the end of onWrite, so
     * onLayout must run before each onWrite.
     */
    public class MyPrintDocumentAdapter extends PrintDocumentAdapter {

        Context context;
        private int pageHeight;
        private int pageWidth;
        public PdfDocument myPdfDocument;
        /**
         * Always 1 here, so the slip is a single page and the page-count-zero branch in onLayout
         * is never taken.
         */
        public int totalpages = 1;

        public MyPrintDocumentAdapter(Context context) {
            this.context = context;
        }


        @Override
        public void onLayout(PrintAttributes oldAttributes,
                             PrintAttributes newAttributes, CancellationSignal cancellationSignal,
                             LayoutResultCallback callback, Bundle metadata) {
            // A new document is created on every layout pass, for example when the user changes
            // paper size, so the page size always matches the latest attributes.
            myPdfDocument = new PrintedPdfDocument(context, newAttributes);

            // Mils are thousandths of an inch and PDF points are 1/72 inch, but the integer
            // division drops the fraction first. For example, A4 at 8270 × 11690 mils becomes 8 ×
            // 72 = 576 by 11 × 72 = 792 points.
            pageHeight =
                    newAttributes.getMediaSize().getHeightMils() / 1000 * 72;
            pageWidth =
                    newAttributes.getMediaSize().getWidthMils() / 1000 * 72;

            // The cancellation check comes after the document is created, so a cancelled layout
            // still leaves myPdfDocument set.
            if (cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
                return;
            }

            // The file name is the farmer's name plus ".pdf". A null name gives "null.pdf",
            // because string concatenation turns null into "null".
            if (totalpages > 0) {
                String name = null;
                try {
                    name = entryItem.getFarmerName();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                PrintDocumentInfo info = new PrintDocumentInfo
                        .Builder(name + ".pdf")
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                        .setPageCount(totalpages).build();
                // The second argument tells the framework that the layout changed, so it asks for
                // a new write.
                callback.onLayoutFinished(info, true);
            } else {
                callback
                        .onLayoutFailed("Page count is zero.");
            }
        }

        @Override
        public void onWrite(PageRange[] pageRanges,
                            ParcelFileDescriptor destination,
                            CancellationSignal cancellationSignal,
                            WriteResultCallback callback) {
            // Pages outside the requested ranges are skipped; with totalpages of 1 only page 0 can
            // be drawn.
            for (int i = 0; i < totalpages; i++) {
                if (pageInRange(pageRanges, i)) {
                    PdfDocument.PageInfo newPage = new PdfDocument.PageInfo.Builder(pageWidth,
                            pageHeight, i).create();

                    PdfDocument.Page page =
                            myPdfDocument.startPage(newPage);

                    // On cancel the page started above is abandoned and the document is closed and
                    // cleared before returning.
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

            // The finally block closes and clears the document even when writing fails, so a
            // failed write reports onWriteFailed and never reaches onWriteFinished.
            try {
                myPdfDocument.writeTo(new FileOutputStream(
                        destination.getFileDescriptor()));
            } catch (IOException e) {
                callback.onWriteFailed(e.toString());
                return;
            } finally {
                myPdfDocument.close();
                myPdfDocument = null;
            }

            // Reports the requested ranges as written, because every page in them was drawn.
            callback.onWriteFinished(pageRanges);
        }

        /**
         * Ranges are inclusive at both ends; for example, page 0 is in range [0,0].
         */
        private boolean pageInRange(PageRange[] pageRanges, int page) {
            for (int i = 0; i < pageRanges.length; i++) {
                if ((page >= pageRanges[i].getStart()) &&
                        (page <= pageRanges[i].getEnd()))
                    return true;
            }
            return false;
        }

        /**
         * Draws the slip as fixed rows: two bold title lines, then 14-point body rows 20 points
         * apart starting 40 points below the title, then a Code 128 barcode. Row positions are
         * computed from y and s, so inserting a row needs the later offsets shifted.
         */
        private void drawPage(PdfDocument.Page page,
                              int pagenumber) {
            Canvas canvas = page.getCanvas();
            StringBuilder line = new StringBuilder();
            // units are in points (1/72 of an inch)
            int y = 72;
            int x = 54;
            int s = 20;
            Paint title = new Paint();
            // The farmer record is reloaded here for the village and mobile number, replacing
            // whatever startPrinting left in _farmerRegistration.
            _farmerRegistration = DatabaseUtils.getFarmerFromDB(context, "", "", entryItem.getFarmerId());

            title.setColor(Color.BLACK);
            title.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            title.setTextSize(20);
            line.append(header);
            // The title sits at y 72 and the center name at 92, both in the bold 20-point paint.
            canvas.drawText(line.toString(), x, y, title);
            line.delete(0, line.length());
            line.append(preferences.getCenterName());
            canvas.drawText(line.toString(), x, y + 20, title);


            Paint bodyText = new Paint();
            bodyText.setColor(Color.BLACK);
            bodyText.setTextSize(14);
            // Body rows start at y 112. For example, the season row is drawn at 112 + 20 = 132,
            // and the district row at 112 + 8 × 20 = 272.
            y += 40;
            x = 54;
            line.delete(0, line.length());
            line.append(" " + purpose + "             : Fixed Price\n");
            canvas.drawText(line.toString(), x, y, bodyText);
            line.delete(0, line.length());
            line.append(" " + seasonIdPrint + "           : " + entryItem.getSeasonId() + "\n");
            canvas.drawText(line.toString(), x, y + s, bodyText);
            line.delete(0, line.length());
            line.append(" " + agencyName + "         : " + preferences.getAgencyName() + "\n");
            canvas.drawText(line.toString(), x, y + 2 * s, bodyText);
            line.delete(0, line.length());
            line.append(" " + societyName + "        : " + preferences.getSocietyName() + "\n");
            canvas.drawText(line.toString(), x, y + 3 * s, bodyText);
            line.delete(0, line.length());
            line.append(" " + farmerName + "         : " + entryItem.getFarmerName());
            canvas.drawText(line.toString(), x, y + 4 * s, bodyText);
            line.delete(0, line.length());
            line.append(" " + farmerTacID + "       : " + entryItem.getFarmerId() + "\n");
            canvas.drawText(line.toString(), x, y + 5 * s, bodyText);
            line.delete(0, line.length());
            line.append(" " + farmerIDType + "             : AD\n");
            canvas.drawText(line.toString(), x, y + 6 * s, bodyText);
            line.delete(0, line.length());
            line.append(" " + village + "    : " + _farmerRegistration.getVillage() + "\n");
            canvas.drawText(line.toString(), x, y + 7 * s, bodyText);
            line.delete(0, line.length());
            line.append(" " + district + "            : " + preferences.getUserDistrict() + "\n");
            canvas.drawText(line.toString(), x, y + 8 * s, bodyText);
            line.delete(0, line.length());
            // The mobile row is drawn only when a mobile number exists, at 112 + 180 = 292; y then
            // moves down 20, so the commodity row lands at 312 instead of 292.
            if (!TextUtils.isEmpty(_farmerRegistration.getMobileNumber())) {
                line.append(" " + mobileno + "           : " + _farmerRegistration.getMobileNumber() + "\n");
                canvas.drawText(line.toString(), x, y + 9 * s, bodyText);
                line.delete(0, line.length());
                // shift the remaining lines down by one row
                y += s;
            }
            // With y possibly shifted above, this and every later row move down together.
            line.append(" " + commodity + "           : " + entryItem.getCommodity());
            canvas.drawText(line.toString(), x, y + 9 * s, bodyText);
            line.delete(0, line.length());
            line.append(" Lot Ref. Number              : " + entryItem.getLotReferenceNumber() + "\n");
            canvas.drawText(line.toString(), x, y + 10 * s, bodyText);
            line.delete(0, line.length());
            line.append(" " + no_of_bags + "          : " + entryItem.getLotApproxNob() + "\n");
            canvas.drawText(line.toString(), x, y + 11 * s, bodyText);
            line.delete(0, line.length());
            line.append(" " + bagType + "            : " + entryItem.getLotPackType() + "\n");
            canvas.drawText(line.toString(), x, y + 12 * s, bodyText);

            line.delete(0, line.length());
            line.append(" " + quantity + "            : " + entryItem.getLotApproxQuantity() + " (" + DatabaseUtils.getCommodityUOMFromDB(context, entryItem.getCommodity()) + ")\n");
            canvas.drawText(line.toString(), x, y + 13 * s, bodyText);
            line.delete(0, line.length());
            String strLotStatus = "";

            // Single-letter status codes are expanded into words. Anything else, such as "PENDING"
            // stored after submit, is printed unchanged because the whole string is compared. An
            // empty status prints as blank.
            if (!TextUtils.isEmpty(entryItem.getLotStatus())) {
                String status = entryItem.getLotStatus();
                if (status.equalsIgnoreCase("C")) {
                    strLotStatus = "COMPLETED";
                } else if (status.equalsIgnoreCase("P")) {
                    strLotStatus = "PENDING";
                } else if (status.equalsIgnoreCase("A")) {
                    strLotStatus = "APPROVED";
                } else if (status.equalsIgnoreCase("S")) {
                    strLotStatus = "SAVED";
                } else if (status.equalsIgnoreCase("R")) {
                    strLotStatus = "REJECTED";
                } else {
                    strLotStatus = entryItem.getLotStatus();
                }
            }

            line.append(" " + lotStatus + "          : " + strLotStatus);
            canvas.drawText(line.toString(), x, y + 14 * s, bodyText);
            line.delete(0, line.length());
            line.append(" " + createdDate + "        : " + entryItem.getLotCreatedDate());
            canvas.drawText(line.toString(), x, y + 15 * s, bodyText);
            line.delete(0, line.length());

            // The barcode encodes center ID, instance ID and lot reference joined by "+". It is
            // placed 16 rows below the body start, for example at y 432 with no mobile row.
            String value = preferences.getCenterID() + "+" +
                    preferences.getInstanceID() + "+" +
                    entryItem.getLotReferenceNumber();
            canvas.drawBitmap(generateBarCode(value), x, y + 16 * s, new Paint());
        }
    }

    /**
     * Fills the print label fields from resources. KEY_MARATHI selects the Marathi set, and any
     * other language value falls back to the English set.
     */
    private void setLanguageForPrint(int centerLanguage, Context context) {
        switch (centerLanguage) {
            case Constants.Language.KEY_MARATHI:
                header = context.getResources().getString(R.string.str_mar_lbl_pc_slip);
                farmerName = context.getResources().getString(R.string.print_farmer_name_mar);
                purpose = context.getResources().getString(R.string.print_purpose);
                agencyName = context.getResources().getString(R.string.print_agency);
                societyName = context.getResources().getString(R.string.print_society);
                village = context.getResources().getString(R.string.print_village);
                district = context.getResources().getString(R.string.print_district);
                mobileno = context.getResources().getString(R.string.print_mobileno);
                no_of_bags = context.getResources().getString(R.string.print_no_of_bag);
                bagType = context.getResources().getString(R.string.print_bag_type);
                seasonIdPrint = context.getResources().getString(R.string.print_season_id_mar);
                lotStatus = context.getResources().getString(R.string.print_lot_status_mar);
                quantity = context.getResources().getString(R.string.print_quantity_mar);
                commodity = context.getResources().getString(R.string.print_commodity_mar);
                createdDate = context.getResources().getString(R.string.print_created_date_mar);
                farmerIDType = context.getResources().getString(R.string.print_farmer_doc_type_mar);
                farmerTacID = context.getResources().getString(R.string.print_farmer_tac_id_mar);

                break;
            // Every language other than Marathi uses these English labels, so adding a language
            // requires a new case here.
            default:
                header = context.getResources().getString(R.string.str_en_lbl_pc_slip);
                farmerName = context.getResources().getString(R.string.print_farmer_name_en);
                purpose = context.getResources().getString(R.string.purpose);
                agencyName = context.getResources().getString(R.string.agency);
                societyName = context.getResources().getString(R.string.society);
                village = context.getResources().getString(R.string.village);
                district = context.getResources().getString(R.string.district);
                mobileno = context.getResources().getString(R.string.mobileno);
                no_of_bags = context.getResources().getString(R.string.no_of_bags);
                bagType = context.getResources().getString(R.string.bagType);
                seasonIdPrint = context.getResources().getString(R.string.print_season_id_en);
                lotStatus = context.getResources().getString(R.string.print_lot_status_en);
                quantity = context.getResources().getString(R.string.print_quantity_en);
                commodity = context.getResources().getString(R.string.print_commodity_en);
                createdDate = context.getResources().getString(R.string.print_created_date_en);
                farmerIDType = context.getResources().getString(R.string.print_farmer_doc_type_en);
                farmerTacID = context.getResources().getString(R.string.print_farmer_tac_no_en);
                break;
        }
    }

    /**
     * Encodes the text as a Code 128 barcode about 350 by 80 pixels. It returns null when encoding
     * throws WriterException, as well as in the null cases of encodeAsBitMap.
     */
    private Bitmap generateBarCode(String data) {
        Bitmap code128 = null;
        try {
            code128 = encodeAsBitMap(data, BarcodeFormat.CODE_128, 350, 80);
        } catch (WriterException wr) {
        }
        return code128;
    }

    /**
     * Renders a Code128Writer matrix into an ARGB bitmap. ZXing may make the matrix wider than
     * desiredWidth when the content needs more modules, so the bitmap takes the matrix size rather
     * than the requested size.
     */
    private Bitmap encodeAsBitMap(String contents, BarcodeFormat format, int desiredWidth, int desiredHeight)
            throws WriterException {
        // Null content gives a null bitmap instead of an exception.
        if (contents == null) {
            return null;
        }
        Code128Writer writer = new Code128Writer();

        BitMatrix result = null;
        try {

            // Code128Writer throws IllegalArgumentException for content it cannot encode, and that
            // case returns null as well.
            result = writer.encode(contents, format, desiredWidth,
                    desiredHeight);
        } catch (IllegalArgumentException iae) {

            return null;
        }
        int width = result.getWidth();
        int height = result.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        // Each matrix cell becomes one pixel: set cells are black and all others white, so the
        // bitmap has the same dimensions as the matrix.
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++)
                bitmap.setPixel(x, y, result.get(x, y) ? Color.BLACK
                        : Color.WHITE);
        }

        return bitmap;
    }

}

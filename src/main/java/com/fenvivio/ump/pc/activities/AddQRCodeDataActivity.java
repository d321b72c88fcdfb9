/*
 * Lets a user attach QR codes to the bags of one lot, either by opening a scanner screen or by
 * generating a run of consecutive numbers, then stores them locally and sends the lot and its
 * codes to a server. The lot arrives as an intent extra. modelQRArrayList is the shared state: the
 * database reloads it, handleUI shows it and sets which buttons appear, and Save or Sync persist
 * it. Sync either posts the lot first and sends the codes after transaction code 9003, or sends
 * the unsynced codes directly. Failed sends retry through a RouteTask wrapping a fresh task.
 */
package com.fenvivio.ump.pc.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.adapters.ViewQRDataAdapter;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelLot;
import com.fenvivio.ump.pc.models.ModelLotCollectionResponse;
import com.fenvivio.ump.pc.models.ModelLotRejectionDetails;
import com.fenvivio.ump.pc.models.ModelQR;
import com.fenvivio.ump.pc.tasks.DownloadMasterTask;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.tasks.SendLotData;
import com.fenvivio.ump.pc.tasks.SendQRDataTask;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;

import java.math.BigInteger;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class AddQRCodeDataActivity extends AppCompatActivity {
    /**
     * Scan and Series are the two ways to fill the list. Picking one hides both buttons until a
     * reset shows them again.
     */
    private Button btnScan, btnNavigateToLotScreen, btnSYnc, btnSave, btnReset, btnSeries;
    /**
     * edtRemainingBags holds the starting number of a series, not a count of bags. edtTotalBags is
     * what isValid compares the list size against.
     */
    private EditText edtQty, edtCommodity, edtTotalBags, edtRemainingBags;
    private TextView txtQty, txtCommodity, txtTotalNoOfBags, txtRemainingQRBags, txtScanQRLabel;
    private TableRow tableRowStartingPoint;
    private ImageButton seriesFetch;

    private ViewQRDataAdapter adapter;
    private LinearLayout linearLayoutList;
    /**
     * Holds the codes shown for this lot. Many methods replace this reference wholesale (handleUI,
     * onActivityResult, resetQRData, onPostResume), so never keep a reference to an older list.
     */
    private ArrayList<ModelQR> modelQRArrayList;
    /**
     * Keeps the lot id exactly as it arrived, including any "(" suffix. The status lookup in the
     * sync listener needs this full form, while modelLot holds the cut id.
     */
    private String fullLot;
    /**
     * Comes from the "LotData" extra. handleIntent cuts its id at the first "(", so every query
     * keyed by modelLot.getLotId() uses the short id.
     */
    private ModelLot modelLot;
    private AppPreferences appPreferences;
    private ListView listLands;

    /**
     * Filled by setupDataLanguageSpecific and shown in the lot-send success and rate-change
     * dialogs. If the stored language matches none of its three cases, both strings stay null.
     */
    private String str_lot_collection_en_rate_change_msg, str_lot_collection_en_submit_success_msg;
    /**
     * One timestamp is shared by every click listener. A click on any button therefore blocks
     * clicks on any other button for one second. elapsedRealtime is used because it keeps counting
     * through sleep and ignores wall-clock changes.
     */
    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_q_r_code_data_actvity);
        // Preferences supply the center id, user name, language and the QR min/max bounds used
        // throughout the screen.
        appPreferences = new AppPreferences(this);
        modelQRArrayList = new ArrayList<ModelQR>();
        // Must run before initUI, because initUI and handleUI dereference modelLot immediately. A
        // missing "LotData" extra would fail here.
        handleIntent(getIntent());
        // Binds the views, loads the stored codes, applies the language strings and attaches the
        // listeners, in that order.
        initUI();


    }

    private void initUI() {
        txtCommodity = (TextView) findViewById(R.id.layout_box_details_txt_commodity);
        txtTotalNoOfBags = (TextView) findViewById(R.id.layout_box_details_txt_total_bags);
        txtQty = (TextView) findViewById(R.id.layout_box_details_txt_qty);
        txtRemainingQRBags = (TextView) findViewById(R.id.layout_box_details_txt_remaining_scan);
        txtScanQRLabel = (TextView) findViewById(R.id.layout_box_details_txt_scan_header_label);
        edtTotalBags = (EditText) findViewById(R.id.layout_box_details_edt_total_bags);
        edtQty = (EditText) findViewById(R.id.layout_box_details_edt_qty);
        edtCommodity = (EditText) findViewById(R.id.layout_box_details_edt_commodity);
        edtRemainingBags = (EditText) findViewById(R.id.layout_box_details_edt_remaining_scan);
        btnScan = (Button) findViewById(R.id.layout_box_details_btn_scan);
        btnNavigateToLotScreen = (Button) findViewById(R.id.layout_box_details_btn_navigate);
        btnSYnc = (Button) findViewById(R.id.layout_box_details_btn_sync);
        btnSave = (Button) findViewById(R.id.layout_box_details_btn_save);
        btnReset = (Button) findViewById(R.id.layout_box_details_btn_reset);
        btnSeries = (Button) findViewById(R.id.layout_box_details_btn_series);
        tableRowStartingPoint = (TableRow) findViewById(R.id.layout_row_series);
        seriesFetch = (ImageButton) findViewById(R.id.layout_qr_fetch_series);
        linearLayoutList = (LinearLayout) findViewById(R.id.list_label);
        listLands = (ListView) findViewById(R.id.listview_qr_details);


        // A local list shadows the field here. The field only takes it when the query returns
        // rows, so an empty or null result leaves the empty list created in onCreate in place.
        ArrayList<ModelQR> modelQRArrayList = DatabaseUtils.getQRDetailForLot(AddQRCodeDataActivity.this, modelLot.getLotId(), modelLot.getSeasonId(), modelLot.getCommodity(), appPreferences.getCenterID());
        if (modelQRArrayList != null && modelQRArrayList.size() != 0) {
            this.modelQRArrayList = modelQRArrayList;
            listLands.setVisibility(View.VISIBLE);
            linearLayoutList.setVisibility(View.VISIBLE);
            // The adapter is rebuilt rather than updated because the field now points to a new
            // list object.
            adapter = new ViewQRDataAdapter(AddQRCodeDataActivity.this, this.modelQRArrayList);
            listLands.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        }
        // Passes the field, not the local, so handleUI always receives a non-null list from this
        // call.
        handleUI(this.modelQRArrayList);
        setupDataLanguageSpecific(appPreferences.getLanguage());
        setOnClickListener();
    }

    /**
     * Returns true only when the list size equals the number in edtTotalBags. Every other case
     * shows a dialog and returns false. Example: total 10 with 12 codes shows the "greater than
     * required" message; total 10 with 7 codes shows a mismatch or scan-all message; total 10 with
     * 10 codes passes.
     */
    private boolean isValid() {
        boolean isValid = false;
        // An empty list is rejected before any arithmetic.
        if (modelQRArrayList.size() == 0) {
            DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.app_name, "Please Scan all Bags to Proceed").show();
        } else if (Integer.parseInt(edtTotalBags.getText().toString()) - modelQRArrayList.size() != 0) {
            if (modelQRArrayList.size() > Integer.parseInt(edtTotalBags.getText().toString())) {
                DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.app_name, "Number of QR is greater than required QR. Please remove QR.").show();
            } else {
                // Only the first code's type chooses the message. Series-generated codes carry
                // type "R", so a short series reports a range mismatch rather than asking for more
                // scans.
                if (modelQRArrayList.get(0).getQrType().equalsIgnoreCase("R"))
                    DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.app_name, "Range Item mismatch").show();
                else
                    DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.app_name, "Please Scan all bags Code to Proceed").show();
            }

        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Chooses the reset label and the two dialog messages by language key. The case -1 branch
     * gives the same texts as English.
     */
    private void setupDataLanguageSpecific(int language) {
        switch (language) {
            case Constants.Language.KEY_ENGLISH:
                btnReset.setText(R.string.str_create_gate_entry_en_lbl_btn_reset);
                str_lot_collection_en_rate_change_msg = getResources().getString(R.string.str_lot_collection_en_rate_changed_msg);
                str_lot_collection_en_submit_success_msg = getResources().getString(R.string.str_lot_collection_en_submit_success_msg);
                break;
            case Constants.Language.KEY_MARATHI:
                btnReset.setText(R.string.str_create_gate_entry_mar_lbl_btn_reset);
                str_lot_collection_en_submit_success_msg = getResources().getString(R.string.str_lot_collection_mar_submit_success_msg);
                str_lot_collection_en_rate_change_msg = getResources().getString(R.string.str_lot_collection_en_rate_changed_msg_mar);
                break;
            // -1 appears to be the value used when no language is set; it falls back to English.
            case -1:
                btnReset.setText(R.string.str_create_gate_entry_en_lbl_btn_reset);
                str_lot_collection_en_submit_success_msg = getResources().getString(R.string.str_lot_collection_en_submit_success_msg);
                str_lot_collection_en_rate_change_msg = getResources().getString(R.string.str_lot_collection_en_rate_changed_msg);
                break;
        }
    }

    private void setOnClickListener() {
        btnScan.setOnClickListener(onScanOnclickListener);
        btnSeries.setOnClickListener(onSeriesClickListener);
        seriesFetch.setOnClickListener(onFetchSeriesListener);
        btnSave.setOnClickListener(onSaveClickListener);
        btnSYnc.setOnClickListener(onSyncClickListner);
        btnNavigateToLotScreen.setOnClickListener(onNavigateBackToLotDetailsClickListner);
        btnReset.setOnClickListener(onResetClickListener);
    }

    /**
     * Closes this screen and returns to the one that started it. The one-second guard stops a
     * double tap from also triggering another button.
     */
    View.OnClickListener onNavigateBackToLotDetailsClickListner = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            if (elapsedRealtime - lastClickTime < 1000L) {
                return;
            }
            finish();
            lastClickTime = SystemClock.elapsedRealtime();
        }
    };

    /**
     * Validates, saves every code locally, and only then checks the network. Codes are therefore
     * kept even when the device is offline and the dialog tells the user to reconnect.
     */
    View.OnClickListener onSyncClickListner = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            if (elapsedRealtime - lastClickTime < 1000L) {
                return;
            }

            if (isValid()) {
                // insertOrUpdate lets a repeated sync rewrite the same codes instead of
                // duplicating them.
                for (ModelQR qr : modelQRArrayList) {
                    DatabaseUtils.insertOrUpdateQRDetails(AddQRCodeDataActivity.this, qr);
                }

                if (Utils.isNetworkAvailable(AddQRCodeDataActivity.this)) {
                    // Looks up the status with fullLot, the uncut id, and copies it onto modelLot
                    // before the branch below reads it.
                    modelLot.setStatus(DatabaseUtils.getLotStatus(AddQRCodeDataActivity.this, fullLot));
                    // A non-null status other than "SAVED" means the lot itself needs no posting.
                    // Only codes not yet synced are reloaded and sent. A null status or "SAVED"
                    // falls to the else branch, which posts the lot first.
                    if (modelLot.getStatus() != null && !modelLot.getStatus().equalsIgnoreCase("SAVED")) {
                        modelQRArrayList = DatabaseUtils.getQRDetailsNonSyncofParticularLot(AddQRCodeDataActivity.this, modelLot.getLotId(), modelLot.getSeasonId(), modelLot.getCommodity(), appPreferences.getCenterID());
                        executeSendQR(modelQRArrayList);
                    } else {
                        // The QR codes are sent later, from the 9003 success branch of this call's
                        // callback.
                        executeSendProcess(modelLot);

                    }

                } else {
                    DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.app_name, "Network not Available, Please check your Internet Connectivity").show();
                }
            }
            // Updated even when validation fails, so a rejected sync still starts the one-second
            // lockout.
            lastClickTime = SystemClock.elapsedRealtime();
        }
    };
    /**
     * With codes present, asks for confirmation before resetQRData deletes their rows. With none,
     * it only restores the Scan and Series buttons and says there is nothing to reset.
     */
    View.OnClickListener onResetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            if (elapsedRealtime - lastClickTime < 1000L) {
                return;
            }
            if (modelQRArrayList != null && modelQRArrayList.size() != 0) {
                DialogUtils.getConfirmationDialog(AddQRCodeDataActivity.this, "Do you really want to clear record", "Yes", "No",
                        new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean confirmed) {
                                if (confirmed) {
                                    resetQRData();
                                }
                            }
                        }).show();
            } else {
                // Restores both entry modes in case Series was chosen and hid them without any
                // codes being generated.
                btnSeries.setVisibility(View.VISIBLE);
                btnScan.setVisibility(View.VISIBLE);
                handleUI(modelQRArrayList);
                DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.app_name, "No record found to reset").show();
            }


            lastClickTime = SystemClock.elapsedRealtime();
        }
    };
    /**
     * Stores the current codes locally without any network call. isValid blocks saving a list
     * whose size differs from the lot's bag count.
     */
    View.OnClickListener onSaveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            if (elapsedRealtime - lastClickTime < 1000L) {
                return;
            }
            if (isValid()) {
                for (ModelQR qr : modelQRArrayList) {

                    // Each code is written on its own, so a failure partway leaves the earlier
                    // codes stored.
                    DatabaseUtils.insertOrUpdateQRDetails(AddQRCodeDataActivity.this, qr);
                }
                DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.app_name, "QR Data Stored Successfully").show();
            }
            lastClickTime = SystemClock.elapsedRealtime();
        }
    };
    /**
     * Opens the scanner for the bags still missing. Codes already listed travel as plain strings
     * in the "QRList" extra, and the in-memory list is emptied until onActivityResult or
     * onPostResume reloads it from the database.
     */
    View.OnClickListener onScanOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            if (elapsedRealtime - lastClickTime < 1000L) {
                return;
            }
            // Compares the in-memory count with the lot's bag count. With 5 bags and 5 codes
            // listed the scanner is not opened.
            if (modelQRArrayList.size() == modelLot.getNo_Bags()) {
                DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.app_name, "You Have Already Scanned All Bags").show();
            } else {
                // Hides the series-start row, so the series input is not left visible while
                // scanning.
                tableRowStartingPoint.setVisibility(View.GONE);
                ArrayList<String> QRList = new ArrayList<>();

                if (modelQRArrayList != null && modelQRArrayList.size() != 0) {
                    for (ModelQR qr : modelQRArrayList) {
                        QRList.add(qr.getQrtxt());
                    }
                    // Only the in-memory list is cleared. Stored rows are untouched, and that is
                    // where the reload after scanning gets them from.
                    modelQRArrayList.clear();
                }

                Intent intent = new Intent(AddQRCodeDataActivity.this, ScannerQRCodeActivity.class);
                intent.putExtra("LotData", modelLot);
                intent.putExtra("QRList", QRList);
                // The reply arrives in onActivityResult under this request code.
                startActivityForResult(intent, Constants.IntentKeys.REQ_CODE_SCANNER_FOR_BAGS_ACTIVITY);
            }
            lastClickTime = SystemClock.elapsedRealtime();
        }
    };

    /**
     * Switches to series mode: shows the starting-number row and hides both Scan and Series, so
     * the two modes can't be mixed until a reset.
     */
    View.OnClickListener onSeriesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            if (elapsedRealtime - lastClickTime < 1000L) {
                return;
            }
            tableRowStartingPoint.setVisibility(View.VISIBLE);
            btnScan.setVisibility(View.GONE);
            btnSeries.setVisibility(View.GONE);
            lastClickTime = SystemClock.elapsedRealtime();
        }
    };

    /**
     * Validates the typed starting number, then builds one code per bag from it. The input is
     * disabled once accepted, so the series can't be edited without a reset.
     */
    View.OnClickListener onFetchSeriesListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            long elapsedRealtime = SystemClock.elapsedRealtime();
            if (elapsedRealtime - lastClickTime < 1000L) {
                return;
            }

            // An empty start is rejected before the range check in Utils.isQRValid sees it.
            if (TextUtils.isEmpty(edtRemainingBags.getText().toString())) {
                DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.app_name, "Please Enter Starting of Series").show();
            } else if (!Utils.isQRValid(edtRemainingBags.getText().toString(), appPreferences)) {

                // The bounds in the message are read from preferences, the same place the check
                // gets them.
                DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.app_name, "Please enter QR code greater than equal to " + appPreferences.getQrMin() + " and less than equal to " + appPreferences.getQrMax()).show();
            } else {
                edtRemainingBags.setEnabled(false);
                // Any earlier list is dropped before generating, so a new series replaces it
                // rather than adding to it.
                modelQRArrayList.clear();
                try {
                    // BigInteger accepts any number of digits, so a start longer than a long can
                    // hold still works. A non-numeric string throws NumberFormatException and
                    // reaches the catch below. The catch also covers any exception thrown inside
                    // fetchSeriesRecordBig.
                    BigInteger seriesStartBig = new BigInteger(edtRemainingBags.getText().toString());
                    fetchSeriesRecordBig(seriesStartBig, edtRemainingBags.getText().toString());

                } catch (Exception e) {
                    DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.app_name, "Series Should be number...").show();
                }

            }
            lastClickTime = SystemClock.elapsedRealtime();
        }
    };

    /**
     * Reads the lot, keeps the full id in fullLot, and cuts modelLot's id at the first "(". For
     * example "L12(A)" becomes "L12". An id without "(" is left unchanged.
     */
    private void handleIntent(Intent intent) {
        modelLot = (ModelLot) intent.getSerializableExtra("LotData");

        fullLot = modelLot.getLotId();
        if (modelLot.getLotId().contains("(")) {
            String[] arr = modelLot.getLotId().split("\\(");
            modelLot.setLotId(arr[0]);
        }
    }

    /**
     * Builds one code per bag, from the start number to start + bags - 1 inclusive. With start 500
     * and 3 bags it yields 500, 501 and 502. Each is stored as "000000000500" and so on, with
     * serial "Bag No: 500". It stops at the first number already in the database.
     */
    private void fetchSeriesRecordBig(BigInteger seriesStartBig, String seriesStart) {
        // Subtracting one makes the range inclusive of both ends, so exactly getNo_Bags() numbers
        // are produced.
        BigInteger seriesEndBig = seriesStartBig.add(BigInteger.valueOf(modelLot.getNo_Bags() - 1));
        for (BigInteger coutingHelper = seriesStartBig; coutingHelper.compareTo(seriesEndBig) <= 0; coutingHelper = coutingHelper.add(BigInteger.ONE)) {
            // The digit count drives the padding below. A number of 12 or more digits gets no
            // padding, and the loop below runs zero times.
            int tempCount = String.valueOf(coutingHelper).length();
            StringBuilder tempStringBuilderQR;
            tempStringBuilderQR = new StringBuilder();
            // left-pad the QR text with zeros to 12 digits
            for (int i = 0; i < 12 - (tempCount); i++) {
                tempStringBuilderQR.append('0');
            }
            ModelQR modelQR = new ModelQR();
            modelQR.setQrtxt(tempStringBuilderQR.toString() + coutingHelper);
            modelQR.setSerialNo("Bag No: " + coutingHelper);
            // handleIntent already cut the id at the first "(", so here this yields the id
            // unchanged.
            modelQR.setLotRefNo(modelLot.getLotId().contains("(") ? modelLot.getLotId().split("\\(")[0] : modelLot.getLotId());
            modelQR.setSeason(modelLot.getSeasonId());
            modelQR.setCommodity(modelLot.getCommodity());
            modelQR.setMarket(appPreferences.getCenterID());
            modelQR.setCreatedBy(appPreferences.getUserName());
            // New series codes are marked unsynced with remark "SAVED". They live only in memory
            // until Save or Sync writes them.
            modelQR.setIsSync("N");
            modelQR.setNoOfBags(String.valueOf(modelLot.getNo_Bags()));
            modelQR.setQrDate(Utils.getDate());
            // Type "R" marks series codes. isValid reads this to pick its message, and handleUI
            // queries codes by it.
            modelQR.setQrType("R");
            modelQR.setFarmerTac(modelLot.getFarmerId());
            modelQR.setRemark("SAVED");
            // Checks both the unsynced and the synced stores, so a number used on any stored code
            // stops the run.
            if (DatabaseUtils.getDoesNonSyncQRAlreadyExist(this, modelQR) || DatabaseUtils.getDoesSyncQRAlreadyExist(this, modelQR)) {
                DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.app_name, "Series element already present in db", new AlertDialogListener() {
                    @Override
                    public void onConfirmed(boolean confirmed) {
                        // Runs on dismissal whether or not confirmed is true, clearing the input
                        // and the partial series.
                        resetQRData();
                    }
                }).show();
                // Stops at the first duplicate. Codes generated before it stay in the list until
                // the dialog's reset runs.
                break;
            } else {
                modelQRArrayList.add(modelQR);
            }

        }

        // Hides the keyboard opened for the start-number field, then redraws the list with
        // whatever was generated.
        Utils.hideKeyboard(AddQRCodeDataActivity.this);
        handleUI(modelQRArrayList);
    }

    /**
     * Handles only RESULT_OK replies from the bag scanner. Cancelled or failed scans change
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case (Constants.IntentKeys.REQ_CODE_SCANNER_FOR_BAGS_ACTIVITY): {
                    if (data != null) {
                        // The returned list only serves as a presence check. The codes shown come
                        // from the database query below.
                        ArrayList<String> listOfQRScoutIds = data.getStringArrayListExtra("QRList");
                        if (modelLot != null && listOfQRScoutIds != null) {

                            // Reloads all stored codes for the cut lot id, season, commodity and
                            // center, replacing the list emptied when the scanner was opened.
                            modelQRArrayList = DatabaseUtils.getQRDetailForLot(AddQRCodeDataActivity.this, modelLot.getLotId(), modelLot.getSeasonId(), modelLot.getCommodity(), appPreferences.getCenterID());
                            handleUI(modelQRArrayList);
                        }
                    }

                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Takes the given list as the screen's list, fills the read-only lot fields, and sets which
     * buttons and list are visible. The cast means callers must pass an ArrayList; every call here
     * does.
     */
    public void handleUI(List<ModelQR> modelQRArrayList) {

        this.modelQRArrayList = (ArrayList<ModelQR>) modelQRArrayList;
        edtCommodity.setText(modelLot.getCommodity());
        // Quantity and bag count always come from modelLot, never from the codes, so isValid
        // always compares against the lot's own bag count.
        edtQty.setText(modelLot.getTotalQty());
        edtTotalBags.setText(String.valueOf(modelLot.getNo_Bags()));
        if (this.modelQRArrayList != null && this.modelQRArrayList.size() != 0) {
            // Scan is hidden once codes equal bags and shown while some are missing. With an empty
            // or null list its visibility is left as it was.
            if (modelLot.getNo_Bags() - this.modelQRArrayList.size() == 0) {
                btnScan.setVisibility(View.GONE);

            } else {
                btnScan.setVisibility(View.VISIBLE);
            }
        }
        // A non-empty list shows the list view and hides Series. An empty one leaves visibility as
        // set by the caller, which is why resetQRData sets it explicitly.
        if (this.modelQRArrayList != null && this.modelQRArrayList.size() != 0) {
            listLands.setVisibility(View.VISIBLE);
            linearLayoutList.setVisibility(View.VISIBLE);
            btnSeries.setVisibility(View.GONE);
            // A new adapter is built on each call because the list reference may have changed.
            adapter = new ViewQRDataAdapter(AddQRCodeDataActivity.this, this.modelQRArrayList);
            listLands.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        ArrayList<ModelQR> sBagQRCodeList = DatabaseUtils.getQRDetailsTypeOfParticularLot(this, modelLot.getLotId(), modelLot.getSeasonId(), modelLot.getCommodity(), appPreferences.getCenterID(), "R");
        int singlQrCodeScan = 0;
        if (sBagQRCodeList != null) {
            singlQrCodeScan = sBagQRCodeList.size();
        }

        // Counts synced codes separately. When every bag of the lot has a synced code, Scan,
        // Series and Reset are hidden, so nothing already sent can be replaced.
        ArrayList<ModelQR> syncedQrCodeList = DatabaseUtils.getQRDetailsSyncofParticularLot(this, modelLot.getLotId(), modelLot.getSeasonId(), modelLot.getCommodity(), appPreferences.getCenterID());
        if (syncedQrCodeList != null && syncedQrCodeList.size() == modelLot.getNo_Bags()) {
            btnScan.setVisibility(View.GONE);
            btnSeries.setVisibility(View.GONE);
            btnReset.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the lot through SendLotData on the thread pool. A 9003 reply then sends the QR codes.
     * Login or server-down errors retry once through executeRouteForSendProcess, and rejection
     * replies store rejection details and delete the local lot.
     */
    private void executeSendProcess(ModelLot item) {
        ArrayList<ModelLot> itemList = new ArrayList<>();
        itemList.add(item);
        final SendLotData sendLotData = new SendLotData(new RequestCallback() {
                                                            // The dialog is created with the callback, on the
                                                            // calling thread, so onStart and onComplete share
                                                            // the same instance.
                                                            final ProgressDialog progressDialog = new ProgressDialog(AddQRCodeDataActivity.this);

                                                            @Override
                                                            public void onStart() {
                                                                progressDialog.setCancelable(false);
                                                                progressDialog.setMessage("Please wait..");
                                                                progressDialog.show();
                                                            }

                                                            @Override
                                                            public void onProgress(int progress, int total) {

                                                            }

                                                            @Override
                                                            public void onError(int errorCode, final String msg) {
                                                                // An app version rejected by the server ends the
                                                                // screen when the dialog is dismissed.
                                                                if (errorCode == Constants.ErrorCode.INVALID_VERSION) {
                                                                    DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, msg,
                                                                            new AlertDialogListener() {
                                                                                @Override
                                                                                public void onConfirmed(boolean confirmed) {
                                                                                    finish();
                                                                                }
                                                                            }).show();
                                                                } else if (errorCode == Constants.ErrorCode.USER_NOT_LOGGED_IN
                                                                        || errorCode == Constants.TransCodes.TC_ERROR_SERVER_DOWN) {
                                                                    // The socket is reset before the routed retry so it
                                                                    // opens a fresh connection.
                                                                    NetworkUtils.resetBusinessSocket();
                                                                    executeRouteForSendProcess(item);
                                                                } else if (errorCode == 542) {
                                                                    // On error 542 the user is logged out after
                                                                    // confirming.
                                                                    DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.app_name, msg + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                                                                        @Override
                                                                        public void onConfirmed(boolean confirmed) {
                                                                            if (confirmed)
                                                                                Utils.logoutFromApplication(AddQRCodeDataActivity.this);
                                                                        }
                                                                    }).show();
                                                                } else if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {

                                                                    // Offers a retry that resets the socket and reposts
                                                                    // the lot directly. Offline, the message is skipped
                                                                    // when the state-SMS preference is set.
                                                                    DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, msg, "Retry", new AlertDialogListener() {
                                                                        @Override
                                                                        public void onConfirmed(boolean confirmed) {
                                                                            if (confirmed) {
                                                                                NetworkUtils.resetBusinessSocket();
                                                                                if (Utils.isNetworkAvailable(AddQRCodeDataActivity.this)) {
                                                                                    executeSendProcess(modelLot);
                                                                                } else {
                                                                                    if (!appPreferences.getIsStateSMSRequired()) {
                                                                                        DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, R.string.app_err_network_unavailable).show();
                                                                                    }
                                                                                }


                                                                            }
                                                                        }
                                                                    }).show();
                                                                } else {
                                                                    // Unhandled codes show the server's message only if
                                                                    // it has text. An empty message shows nothing.
                                                                    if (msg != null && !TextUtils.isEmpty(msg)) {
                                                                        DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, msg).show();
                                                                    }
                                                                }
                                                            }

                                                            @Override
                                                            public void onComplete(Object result) {

                                                                if (progressDialog != null && progressDialog.isShowing()) {
                                                                    progressDialog.dismiss();
                                                                }

                                                                // A null result only dismisses the progress dialog.
                                                                if (result != null) {
                                                                    final ModelLotCollectionResponse l_object = (ModelLotCollectionResponse) result;

                                                                    // Transaction code 9003 marks the lot PENDING and
                                                                    // shows the success text. The QR upload starts only
                                                                    // after the user confirms that dialog.
                                                                    if (l_object.getTransCode() == 9003) {
                                                                        modelLot.setFarmerId(l_object.getFarmerId());
                                                                        modelLot.setStatus("PENDING");
                                                                        DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, str_lot_collection_en_submit_success_msg,
                                                                                new AlertDialogListener() {
                                                                                    @Override
                                                                                    public void onConfirmed(boolean confirmed) {
                                                                                        if (confirmed) {

                                                                                            // Sends the current screen list. executeSendQR drops
                                                                                            // codes whose remark is "success".
                                                                                            executeSendQR(modelQRArrayList);

                                                                                            // When the reply says rates changed, a second prompt
                                                                                            // triggers a master-data download.
                                                                                            if (l_object.isRateChangeTobeHandled()) {
                                                                                                DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, str_lot_collection_en_rate_change_msg,
                                                                                                        new AlertDialogListener() {
                                                                                                            @Override
                                                                                                            public void onConfirmed(boolean confirmed) {
                                                                                                                if (confirmed) {

                                                                                                                    processMasterDatadownload();


                                                                                                                }
                                                                                                            }
                                                                                                        }).show();
                                                                                            }

                                                                                            l_object.getRate();
                                                                                        }
                                                                                    }
                                                                                }).show();

                                                                    } else if (l_object.getTransCode() == Constants.ErrorCode.ERR_EXCEEDED || l_object.getTransCode() == Constants.ErrorCode.ERR_QTY_UTILIZATION_EXHAUSTED || l_object.getTransCode() == Constants.ErrorCode.ERR_FARMER_LAND_IN_PENDING || l_object.getTransCode() == Constants.ErrorCode.ERR_LOT_COLLECTION_CLOSED) {
                                                                        String strLotStatus = l_object.getStatus() + " : " + l_object.getLotStatus();
                                                                        DialogUtils.getDialogFinishActivity(AddQRCodeDataActivity.this, getResources().getString(R.string.str_create_gate_entry_en_lot_collection_title), strLotStatus).show();
                                                                        modelLot.setFarmerId(l_object.getFarmerId());
                                                                        modelLot.setStatus("REJECTED");
                                                                        try {
                                                                            ModelLotRejectionDetails modelLotRejectionDetails = getRejctDetails(modelLot, l_object);
                                                                            modelLotRejectionDetails.setRemark(l_object.getLotStatus());
                                                                            DatabaseUtils.insertOrUpdateLotRejectionDetails(AddQRCodeDataActivity.this, modelLotRejectionDetails);
                                                                            DatabaseUtils.deleteLotDetail(AddQRCodeDataActivity.this, modelLot.getLotId());
                                                                        } catch (Exception e) {
                                                                        }
                                                                    } else if (l_object.getTransCode() == Constants.ErrorCode.LOT_REF_ALREADY_REGISTERED) {
                                                                        if (!TextUtils.isEmpty(l_object.getLotStatus()) && l_object.getLotStatus().equalsIgnoreCase("QUANTITY EXCEEDS")) {
                                                                            modelLot.setFarmerId(l_object.getFarmerId());
                                                                        } else if (!TextUtils.isEmpty(l_object.getLotStatus()) && l_object.getLotStatus().equalsIgnoreCase("REJECTED")) {
                                                                            String strLotStatus = (l_object.getLotStatus() != null ? l_object.getLotStatus() : "-");
                                                                            DialogUtils.getDialogFinishActivity(AddQRCodeDataActivity.this, getResources().getString(R.string.str_create_gate_entry_en_lot_collection_title), strLotStatus).show();
                                                                            modelLot.setFarmerId(l_object.getFarmerId());
                                                                            try {
                                                                                ModelLotRejectionDetails modelLotRejectionDetails = getRejctDetails(modelLot, l_object);
                                                                                modelLotRejectionDetails.setRemark(l_object.getLotStatus());
                                                                                DatabaseUtils.insertOrUpdateLotRejectionDetails(AddQRCodeDataActivity.this, modelLotRejectionDetails);
                                                                                DatabaseUtils.deleteLotDetail(AddQRCodeDataActivity.this, modelLot.getLotId());
                                                                            } catch (Exception e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                        } else {
                                                                            modelLot.setFarmerId(l_object.getFarmerId());
                                                                        }
                                                                    } else {
                                                                        // Remaining codes act on the lot status text. An
                                                                        // empty status changes nothing.
                                                                        if (!TextUtils.isEmpty(l_object.getLotStatus())) {
                                                                            if (l_object.getLotStatus().equalsIgnoreCase("QUANTITY EXCEEDS")) {

                                                                                modelLot.setStatus("QUANTITY EXCEEDS");
                                                                                modelLot.setFarmerId(l_object.getFarmerId());
                                                                            } else if (l_object.getLotStatus().equalsIgnoreCase("REJECTED")) {

                                                                                modelLot.setStatus("REJECTED");
                                                                                modelLot.setFarmerId(l_object.getFarmerId());


                                                                            } else if (l_object.getLotStatus().equalsIgnoreCase("COMMODITY DEACTIVATED")) {
                                                                                modelLot.setFarmerId(l_object.getFarmerId());
                                                                                try {
                                                                                    // Uses item, the lot passed to this method. It is
                                                                                    // the same object as modelLot when called from the
                                                                                    // sync listener.
                                                                                    DatabaseUtils.updateCommodityMasterActiveStatus(AddQRCodeDataActivity.this, item.getCommodity(), appPreferences.getCenterID());
                                                                                } catch (ParseException e) {
                                                                                    e.printStackTrace();
                                                                                }

                                                                                modelLot.setStatus("COMMODITY DEACTIVATED");
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                , this);
        // Runs on the shared thread pool so it does not queue behind other AsyncTasks on the
        // serial executor.
        sendLotData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, item);
    }

    /**
     * Retry path for the lot post. A second SendLotData is built but not started here; it is
     * handed to a RouteTask together with the lot, and the RouteTask runs on the serial executor.
     * Its callback has no login or server-down branch, so a second such failure can't start
     * another retry.
     */
    private void executeRouteForSendProcess(ModelLot obj) {
        ArrayList<ModelLot> itemList = new ArrayList<>();
        itemList.add(obj);
        final SendLotData sendLotData = new SendLotData(new RequestCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress, int total) {

            }

            // Unlike the direct path, unhandled codes show msg even when it is empty or null.
            // INCORRECT_RESPONSE retries through executeSendProcess, not through this method.
            @Override
            public void onError(int errorCode, final String msg) {
                if (errorCode == Constants.ErrorCode.INVALID_VERSION) {
                    DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, msg,
                            new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean confirmed) {
                                    finish();
                                }
                            }).show();
                } else if (errorCode == 542) {
                    DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.app_name, msg + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean confirmed) {
                            if (confirmed)
                                Utils.logoutFromApplication(AddQRCodeDataActivity.this);
                        }
                    }).show();
                } else if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {

                    DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, msg, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean confirmed) {
                            if (confirmed) {

                                NetworkUtils.resetBusinessSocket();
                                if (Utils.isNetworkAvailable(AddQRCodeDataActivity.this)) {
                                    // Goes back to the direct send, which can route again if the
                                    // connection fails once more.
                                    executeSendProcess(modelLot);
                                } else {
                                    if (!appPreferences.getIsStateSMSRequired()) {
                                        DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, R.string.app_err_network_unavailable).show();
                                    }
                                }


                            }
                        }
                    }).show();
                } else {

                    DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, msg).show();
                }

            }

            @Override
            public void onComplete(Object result) {

                if (result != null) {
                    final ModelLotCollectionResponse l_object = (ModelLotCollectionResponse) result;

                    // Same 9003 handling as the direct path: mark the lot PENDING, then send codes
                    // once the user confirms.
                    if (l_object.getTransCode() == 9003) {
                        modelLot.setFarmerId(l_object.getFarmerId());
                        modelLot.setStatus("PENDING");
                        DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, str_lot_collection_en_submit_success_msg,
                                new AlertDialogListener() {
                                    @Override
                                    public void onConfirmed(boolean confirmed) {
                                        if (confirmed) {

                                            executeSendQR(modelQRArrayList);

                                            if (l_object.isRateChangeTobeHandled()) {
                                                DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, str_lot_collection_en_rate_change_msg,
                                                        new AlertDialogListener() {
                                                            @Override
                                                            public void onConfirmed(boolean confirmed) {
                                                                if (confirmed) {

                                                                    processMasterDatadownload();


                                                                }
                                                            }
                                                        }).show();
                                            }

                                            l_object.getRate();
                                        }
                                    }
                                }).show();

                    } else if (l_object.getTransCode() == Constants.ErrorCode.ERR_EXCEEDED || l_object.getTransCode() == Constants.ErrorCode.ERR_QTY_UTILIZATION_EXHAUSTED || l_object.getTransCode() == Constants.ErrorCode.ERR_FARMER_LAND_IN_PENDING || l_object.getTransCode() == Constants.ErrorCode.ERR_LOT_COLLECTION_CLOSED) {
                        String strLotStatus = l_object.getStatus() + " : " + l_object.getLotStatus();
                        DialogUtils.getDialogFinishActivity(AddQRCodeDataActivity.this, getResources().getString(R.string.str_create_gate_entry_en_lot_collection_title), strLotStatus).show();
                        modelLot.setFarmerId(l_object.getFarmerId());
                        modelLot.setStatus("REJECTED");
                        try {
                            ModelLotRejectionDetails modelLotRejectionDetails = getRejctDetails(modelLot, l_object);
                            modelLotRejectionDetails.setRemark(l_object.getLotStatus());
                            DatabaseUtils.insertOrUpdateLotRejectionDetails(AddQRCodeDataActivity.this, modelLotRejectionDetails);
                            DatabaseUtils.deleteLotDetail(AddQRCodeDataActivity.this, modelLot.getLotId());
                        } catch (Exception e) {
                        }
                    } else {
                        if (!TextUtils.isEmpty(l_object.getLotStatus())) {
                            if (l_object.getLotStatus().equalsIgnoreCase("QUANTITY EXCEEDS")) {

                                modelLot.setStatus("QUANTITY EXCEEDS");
                                modelLot.setFarmerId(l_object.getFarmerId());
                            } else if (l_object.getLotStatus().equalsIgnoreCase("REJECTED")) {
                                String strLotStatus = (l_object.getLotStatus() != null ? l_object.getLotStatus() : "-");
                                DialogUtils.getDialogFinishActivity(AddQRCodeDataActivity.this, getResources().getString(R.string.str_create_gate_entry_en_lot_collection_title), strLotStatus).show();
                                modelLot.setFarmerId(l_object.getFarmerId());
                                try {
                                    ModelLotRejectionDetails modelLotRejectionDetails = getRejctDetails(modelLot, l_object);
                                    modelLotRejectionDetails.setRemark(l_object.getLotStatus());
                                    DatabaseUtils.insertOrUpdateLotRejectionDetails(AddQRCodeDataActivity.this, modelLotRejectionDetails);
                                    DatabaseUtils.deleteLotDetail(AddQRCodeDataActivity.this, modelLot.getLotId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (l_object.getLotStatus().equalsIgnoreCase("COMMODITY DEACTIVATED")) {
                                modelLot.setFarmerId(l_object.getFarmerId());
                                try {
                                    DatabaseUtils.updateCommodityMasterActiveStatus(AddQRCodeDataActivity.this, obj.getCommodity(), appPreferences.getCenterID());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                modelLot.setStatus("COMMODITY DEACTIVATED");
                            }
                        }
                    }
                }
            }
        }
                , this);

        // Receives errors from the routing step itself: 542 logs out on confirmation, any other
        // non-empty message is shown. Its onComplete does nothing, so results reach the wrapped
        // task's callback only if RouteTask passes them on.
        final RouteTask rt = new RouteTask(this, null, new RequestCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress, int total) {

            }

            @Override
            public void onError(int errorCode, String msg) {
                try {
                    if (errorCode == 542) {
                        DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.app_name, msg + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean confirmed) {
                                if (confirmed)
                                    Utils.logoutFromApplication(AddQRCodeDataActivity.this);
                            }
                        }).show();
                    } else if (msg != null && !TextUtils.isEmpty(msg)) {
                        DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, msg).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete(Object result) {

            }

        }, sendLotData, obj);
        // Serial executor, so routed retries run one after another instead of overlapping.
        rt.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
    }

    /**
     * Downloads master data after a rate change, with a blocking progress dialog. Login or
     * server-down errors reset the socket and retry once through executeRouteForMasterDownload.
     * INCORRECT_RESPONSE offers a manual retry that calls this method again.
     */
    private void processMasterDatadownload() {
        new DownloadMasterTask(AddQRCodeDataActivity.this, new RequestCallback() {
            private ProgressDialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(AddQRCodeDataActivity.this);
                progressDialog.setMessage("Please Wait");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            public void onProgress(int progress, int total) {

            }

            @Override
            public void onError(int errorCode, final String msg) {
                if (errorCode == Constants.ErrorCode.INVALID_VERSION) {
                    DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, msg,
                            new AlertDialogListener() {
                                // Unlike the other INVALID_VERSION handlers, dismissing this
                                // dialog leaves the screen open.
                                @Override
                                public void onConfirmed(boolean confirmed) {
                                }
                            }).show();
                } else if (errorCode == Constants.ErrorCode.USER_NOT_LOGGED_IN || errorCode == Constants.TransCodes.TC_ERROR_SERVER_DOWN) {
                    NetworkUtils.resetBusinessSocket();
                    executeRouteForMasterDownload();
                } else if (errorCode == 542) {
                    DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.app_name, msg + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean confirmed) {
                            if (confirmed)
                                Utils.logoutFromApplication(AddQRCodeDataActivity.this);
                        }
                    }).show();
                } else if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                    DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, msg, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean confirmed) {
                            if (confirmed) {
                                NetworkUtils.resetBusinessSocket();
                                if (Utils.isNetworkAvailable(AddQRCodeDataActivity.this)) {
                                    processMasterDatadownload();
                                } else {
                                    DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, "Internet not available").show();
                                }


                            }
                        }
                    }).show();
                } else {
                    if (msg != null && !TextUtils.isEmpty(msg)) {
                        DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, msg).show();
                    }
                }
            }

            @Override
            public void onComplete(Object result) {
                // The dialog exists only after onStart has run, hence the null check.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
    }

    /**
     * Retry path for the master download. The DownloadMasterTask is not started here but handed to
     * a RouteTask on the serial executor. Its callback has no login or server-down branch, so it
     * won't route again on its own.
     */
    private void executeRouteForMasterDownload() {
        final DownloadMasterTask downloadMasterTask = new DownloadMasterTask(AddQRCodeDataActivity.this, new RequestCallback() {


            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress, int total) {

            }

            @Override
            public void onError(int errorCode, final String msg) {
                if (errorCode == Constants.ErrorCode.INVALID_VERSION) {
                    DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, msg,
                            new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean confirmed) {

                                    finish();
                                }
                            }).show();
                } else if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                    DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, msg, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean confirmed) {
                            if (confirmed) {
                                NetworkUtils.resetBusinessSocket();
                                if (Utils.isNetworkAvailable(AddQRCodeDataActivity.this)) {
                                    // A manual retry returns to the direct download, which may
                                    // route again.
                                    processMasterDatadownload();
                                } else {
                                    DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, "Internet Not Available").show();
                                }


                            }
                        }
                    }).show();
                } else if (errorCode == 542) {
                    DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.app_name, msg + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean confirmed) {
                            if (confirmed)
                                Utils.logoutFromApplication(AddQRCodeDataActivity.this);
                        }
                    }).show();
                } else {
                    if (msg != null && !TextUtils.isEmpty(msg)) {
                        DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, msg).show();
                    }
                }
            }

            @Override
            public void onComplete(Object result) {
            }
        });
        final RouteTask rt = new RouteTask(AddQRCodeDataActivity.this, null, new RequestCallback() {


            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress, int total) {

            }

            @Override
            public void onError(int errorCode, String msg) {

                try {
                    if (errorCode == 542) {
                        DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.app_name, msg + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean confirmed) {
                                if (confirmed)
                                    Utils.logoutFromApplication(AddQRCodeDataActivity.this);
                            }
                        }).show();
                    } else if (msg != null && !TextUtils.isEmpty(msg)) {
                        DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, msg).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete(Object result) {

            }

        }, downloadMasterTask, new Void[0]);
        rt.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
    }

    /**
     * Sends every code whose remark is not "success" (any case) on the thread pool. With remarks
     * "success", "SAVED" and null, the last two are sent. The full params list, not the filtered
     * one, is kept for retries, and those filter again.
     */
    private void executeSendQR(final ArrayList<ModelQR> params) {
        final ArrayList<ModelQR> unsentQRCodes = new ArrayList<>();
        for (ModelQR qr : params) {
            if (qr.getRemark() != null && qr.getRemark().equalsIgnoreCase("success")) {
                continue;
            } else {
                unsentQRCodes.add(qr);
            }
        }
        SendQRDataTask sendQRDataTask = new SendQRDataTask(this, new RequestCallback() {
            private ProgressDialog progressDialog;

            @Override
            public void onStart() {
                // Created in onStart rather than at construction, so onComplete and onError must
                // null-check it.
                progressDialog = new ProgressDialog(AddQRCodeDataActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
            }

            @Override
            public void onProgress(int progress, int total) {

            }

            @Override
            public void onComplete(Object result) {

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The reply is a list whose first element carries the transaction code and
                // message.
                final ArrayList<ModelQR> modelQRArrayList = (ArrayList<ModelQR>) result;

                // 9082 shows the first message and closes the screen; failure codes come through
                // onError. The try block below only guards a missing or empty reply.
                if (modelQRArrayList != null && Integer.parseInt(modelQRArrayList.get(0).getTranscode()) == 9082) {
                    DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.app_name, modelQRArrayList.get(0).getErrmsg(), new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean confirmed) {
                            finish();
                        }
                    }).show();
                } else {
                    try {
                        DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.app_name, modelQRArrayList.get(0).getErrmsg(), new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean confirmed) {
                                finish();
                            }
                        }).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


            }

            @Override
            public void onError(int errorCode, final String msg) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Connection-level failures reset the socket and retry through the routed send
                // with the original params.
                if (errorCode == Constants.ErrorCode.USER_NOT_LOGGED_IN || errorCode == Constants.TransCodes.TC_ERROR_SERVER_DOWN) {
                    NetworkUtils.resetBusinessSocket();
                    executeSendQRRoute(params);
                } else if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                    // INCORRECT_RESPONSE lets the user retry, also through the routed send, but
                    // only if the network is up.
                    DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.farm_reg_title, msg, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean confirmed) {
                            if (confirmed) {
                                NetworkUtils.resetBusinessSocket();
                                if (Utils.isNetworkAvailable(AddQRCodeDataActivity.this)) {
                                    executeSendQRRoute(params);
                                } else {
                                    DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.farm_reg_title, R.string.app_err_network_unavailable).show();
                                }

                            }
                        }
                    }).show();
                } else {
                    try {
                        // A null msg makes trim throw. The catch below logs it and no dialog is
                        // shown.
                        if (!TextUtils.isEmpty(msg.trim())) {

                            DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.farm_reg_title, msg).show();
                        } else {
                            DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.farm_reg_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                        }
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }
            }
        });

        // Only the filtered list is sent.
        sendQRDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, unsentQRCodes);

    }

    /**
     * Routed variant of executeSendQR. As in the direct send, a reply other than 9082 keeps the
     * screen open.
     */
    private void executeSendQRRoute(final ArrayList<ModelQR> params) {
        // Filters again, so codes already marked "success" are never resent on a retry.
        final ArrayList<ModelQR> unsentQRCodes = new ArrayList<>();

        for (ModelQR qr : params) {
            if (qr.getRemark() != null && qr.getRemark().equalsIgnoreCase("success")) {
                continue;
            } else {
                unsentQRCodes.add(qr);
            }
        }

        // Built here but not started directly. The RouteTask below receives it along with the
        // filtered codes.
        final SendQRDataTask sendQRDataTask = new SendQRDataTask(this, new RequestCallback() {
            private ProgressDialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(AddQRCodeDataActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
            }

            @Override
            public void onProgress(int progress, int total) {

            }

            @Override
            public void onComplete(Object result) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final ArrayList<ModelQR> modelQRArrayList = (ArrayList<ModelQR>) result;

                // No null check guards the result in this path, unlike the direct send's try
                // block.
                if (Integer.parseInt(modelQRArrayList.get(0).getTranscode()) == 9082) {
                    DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.app_name, modelQRArrayList.get(0).getErrmsg(), new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean confirmed) {
                            finish();
                        }
                    }).show();
                } else {
                    DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.app_name, modelQRArrayList.get(0).getErrmsg(), new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean confirmed) {
                        }
                    }).show();


                }

            }

            @Override
            public void onError(int errorCode, final String msg) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // On INCORRECT_RESPONSE a confirmed retry goes back to the direct executeSendQR,
                // so the two send paths alternate on repeated failures. This path has no login or
                // server-down branch and won't route again itself.
                if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                    DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.farm_reg_title, msg, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean confirmed) {
                            if (confirmed) {
                                NetworkUtils.resetBusinessSocket();
                                if (Utils.isNetworkAvailable(AddQRCodeDataActivity.this)) {
                                    executeSendQR(params);
                                } else {
                                    DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.farm_reg_title, R.string.app_err_network_unavailable).show();
                                }

                            }
                        }
                    }).show();
                } else {
                    try {
                        // As in the direct path, a null msg throws on trim and is only logged.
                        if (!TextUtils.isEmpty(msg.trim())) {

                            DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.farm_reg_title, msg).show();
                        } else {
                            DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.farm_reg_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                        }
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }
            }
        });

        // Errors from routing itself: 542 logs out after confirmation, otherwise the message is
        // shown, or the generic incorrect-response text if it is blank.
        final RouteTask rt = new RouteTask(this, null, new RequestCallback() {


            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress, int total) {

            }

            @Override
            public void onError(int errorCode, String msg) {
                try {
                    if (errorCode == 542) {
                        DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.app_name, msg + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean confirmed) {
                                if (confirmed)
                                    Utils.logoutFromApplication(AddQRCodeDataActivity.this);
                            }
                        }).show();
                    } else if (!TextUtils.isEmpty(msg.trim())) {

                        DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.farm_reg_title, msg).show();
                    } else {
                        DialogUtils.getSimpleDialog(AddQRCodeDataActivity.this, R.string.farm_reg_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                    }
                } catch (Exception e) {
                    Logger.log(e);
                }
            }

            @Override
            public void onComplete(Object result) {

            }

        }, sendQRDataTask, unsentQRCodes);
        // Serial executor, as for the other routed retries.
        rt.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);


    }

    /**
     * Copies the lot's fields into a rejection record in which every bag counts as rejected and
     * the whole quantity as rejected quantity. Created, modified and rejection dates all take the
     * lot's create date. The "FAILED QUALITY" remark is a default that every caller here
     * overwrites with the server's lot status.
     */
    private ModelLotRejectionDetails getRejctDetails(ModelLot item, ModelLotCollectionResponse l_object) {
        ModelLotRejectionDetails modelLotRejectionDetails = new ModelLotRejectionDetails();
        modelLotRejectionDetails.setAssayParamKeys(item.getAssayParamKeys());
        modelLotRejectionDetails.setAssayParamValues(item.getAssayParamValues());
        modelLotRejectionDetails.setBagInvQty(item.getNo_Bags());
        modelLotRejectionDetails.setBagType(item.getBagType());
        modelLotRejectionDetails.setCommodity(item.getCommodity());
        modelLotRejectionDetails.setCreatedDate(item.getCreateDate());
        modelLotRejectionDetails.setFarmerId(item.getFarmerId());
        modelLotRejectionDetails.setFarmerName(item.getFarmerName());
        modelLotRejectionDetails.setIdNumber(item.getDocNo());
        modelLotRejectionDetails.setIdType(item.getDocType());
        modelLotRejectionDetails.setIsHashed(item.getIsHashed());
        modelLotRejectionDetails.setLotID(item.getLotId());
        // The bag count fills three fields: bags, rejected bags and bag inventory.
        modelLotRejectionDetails.setNo_Bag(item.getNo_Bags());
        modelLotRejectionDetails.setRejectedBags(item.getNo_Bags());
        modelLotRejectionDetails.setRemark("FAILED QUALITY");
        modelLotRejectionDetails.setStatus("REJECTED");
        modelLotRejectionDetails.setSeasonId(item.getSeasonId());
        modelLotRejectionDetails.setRejectedQty(item.getTotalQty());
        modelLotRejectionDetails.setModifieddate(item.getCreateDate());
        modelLotRejectionDetails.setRejectionDate(item.getCreateDate());
        modelLotRejectionDetails.setVariety(item.getVariety());

        // The transaction code is recorded only when a response is given. Every caller here passes
        // one.
        if (l_object != null)
            modelLotRejectionDetails.setTc(l_object.getTransCode());

        return modelLotRejectionDetails;
    }

    /**
     * Clears the series input and re-enables it and the fetch button. It deletes the stored rows
     * for each listed code by text, market, commodity and season, reloads what remains for the
     * lot, and returns the screen to the choice between Scan and Series.
     */
    private void resetQRData() {
        edtRemainingBags.setText("");
        seriesFetch.setEnabled(true);
        edtRemainingBags.setEnabled(true);
        if (modelQRArrayList != null && modelQRArrayList.size() != 0) {

            for (ModelQR modelQR : modelQRArrayList) {
                // Deleting a code generated but never saved matches no row and leaves the database
                // unchanged.
                DatabaseUtils.deleteParticularQRData(AddQRCodeDataActivity.this, modelQR.getQrtxt(), modelQR.getMarket(), modelQR.getCommodity(), modelQR.getSeason());
            }
            modelQRArrayList.clear();
        }

        // Rows for this lot that were not in the list survive the deletion and reappear here.
        modelQRArrayList = DatabaseUtils.getQRDetailForLot(AddQRCodeDataActivity.this, modelLot.getLotId(), modelLot.getSeasonId(), modelLot.getCommodity(), appPreferences.getCenterID());
        linearLayoutList.setVisibility(View.GONE);
        tableRowStartingPoint.setVisibility(View.GONE);
        // These are shown before handleUI, which can hide them again if the list is non-empty or
        // every bag is already synced.
        btnScan.setVisibility(View.VISIBLE);
        btnSeries.setVisibility(View.VISIBLE);

        handleUI(modelQRArrayList);

    }


    /**
     * Reloads from the database on every resume, including the return from the scanner. Generated
     * series codes not yet written by Save or Sync are replaced by the stored rows here.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        modelQRArrayList = DatabaseUtils.getQRDetailForLot(AddQRCodeDataActivity.this, modelLot.getLotId(), modelLot.getSeasonId(), modelLot.getCommodity(), appPreferences.getCenterID());
        handleUI(modelQRArrayList);
    }
}

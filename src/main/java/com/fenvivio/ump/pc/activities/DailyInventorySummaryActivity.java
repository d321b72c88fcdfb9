/*
 * Shows a form for a day's inventory summary: date, commodity, number of lots, total quantity,
 * last bill number, bags and farmers. On save, the form is validated and parsed into a
 * ModelDailyUpdateSummary. The summary goes out through DailyInventorySummaryTask when a network
 * is available, through DailyInventorySummarySMSTask when there is none and the SMS preference is
 * set, or is refused with a dialog otherwise. For some network error codes the shared business
 * socket is reset and the same summary is resent through a RouteTask that wraps a fresh
 * DailyInventorySummaryTask. Labels and validation messages come from the language stored in
 * AppPreferences, so preferences must be built, and the title view captured, before init runs.
 */
package com.fenvivio.ump.pc.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.listeners.sms.OnSMSReceiveListener;
import com.fenvivio.ump.pc.listeners.sms.OnSMSTaskListener;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelCommodity;
import com.fenvivio.ump.pc.models.ModelDailyUpdateSummary;
import com.fenvivio.ump.pc.models.ModelDatePicker;
import com.fenvivio.ump.pc.tasks.DailyInventorySummaryTask;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.tasks.sms.DailyInventorySummarySMSTask;
import com.fenvivio.ump.pc.utils.DecimalFilter;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class DailyInventorySummaryActivity extends AppCompatActivity implements OnSMSReceiveListener {
    /**
     * Label views whose texts are set only by setupDataLanguageSpecific; nothing reads them back.
     */
    private TextView lblDate;
    private TextView lblCommodity;
    private TextView lblNoOfLots;
    private TextView lblTotalQty;
    private TextView lblLastBillNo;
    private TextView lblNoOfBags;
    private TextView lblNoOfFarmers;
    /**
     * Filled by SatrtDateSetListener with the picked date as day-month-year and a trailing space,
     * and sent in that form as the summary's date string.
     */
    private EditText edtDate;
    /**
     * Item 0 is the "--Select--" placeholder added by getCommodities, so a real commodity sits at
     * position 1 or higher.
     */
    private Spinner spnCommodity;
    private EditText edtNoOfLots;
    private EditText edtTotalQty;
    private EditText edtLastBillNo;
    private EditText edtNoOfBags;
    private EditText edtNoOfFarmers;
    private ImageButton btnDate;
    private Button btnSave;
    private Button btnReset;

    /**
     * Source of the language, center ID, instance ID, bill-number rule and SMS flag read
     * throughout the activity; it must be created in onCreate before init uses it.
     */
    private AppPreferences preferences;
    private TextView titleBarTextView;

    /**
     * Last date chosen in the picker, with a 1-based month; null until the first pick, and
     * resetViews leaves it as is, so the picker reopens on the previous choice after a reset.
     */
    private ModelDatePicker modelDatePicker;
    /**
     * Summary built by the last successful save; the retry dialog inside executeRouteTask reads
     * this field rather than the data handed to that method.
     */
    private ModelDailyUpdateSummary m_ModelDailyUpdateSummary;

    /**
     * String resource IDs picked by setupDataLanguageSpecific and shown by isValid and the save
     * handler when a field fails.
     */
    private int errDate;
    private int errCommodity;
    private int errTotalQty;
    private int errNoOfLots;
    private int errBillNumber;
    private int errNoOfBags;
    private int errNoOfFarmers;

    /**
     * Wired to the custom title bar's back button in setupActionBar; it closes the screen without
     * saving.
     */
    View.OnClickListener onCancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    View.OnClickListener onSaveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // isValid checks only that fields are non-empty, so text that is not a valid number
            // reaches the parse calls below and is caught there.
            if (isValid()) {
                try {
                    // Arguments are parsed left to right, so the first field that fails stops the
                    // build; for example lots "2.5" throws at the first Integer.parseInt and the
                    // summary is left unchanged.
                    m_ModelDailyUpdateSummary = new ModelDailyUpdateSummary(
                            edtDate.getText().toString(),
                            spnCommodity.getSelectedItem().toString(),
                            Integer.parseInt(edtNoOfLots.getText().toString()),
                            Double.parseDouble(edtTotalQty.getText().toString()),
                            edtLastBillNo.getText().toString(),
                            Integer.parseInt(edtNoOfBags.getText().toString()),
                            Integer.parseInt(edtNoOfFarmers.getText().toString()));
                } catch (NumberFormatException e) {
                    // Every parse failure shows the total-quantity message, whichever field
                    // failed, and the save stops without sending anything.
                    DialogUtils.getSimpleDialog(DailyInventorySummaryActivity.this, R.string.str_update_inventory_en_title, errTotalQty).show();
                    return;
                }
                // Choice of channel: network first, SMS only when offline and the preference asks
                // for it, otherwise a network-unavailable dialog; the same choice is repeated in
                // both Retry handlers.
                if (Utils.isNetworkAvailable(DailyInventorySummaryActivity.this)) {
                    executeProcess(m_ModelDailyUpdateSummary);
                } else {
                    if (preferences.getIsStateSMSRequired()) {
                        executeSendSMSProcess(m_ModelDailyUpdateSummary);
                    } else {
                        DialogUtils.getSimpleDialog(DailyInventorySummaryActivity.this, R.string.str_update_inventory_en_title, R.string.app_err_network_unavailable).show();
                    }
                }
            }
        }
    };

    View.OnClickListener onResetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            resetViews();
        }
    };

    /**
     * Opens a date picker that starts on the last chosen date, or on today when nothing has been
     * picked yet.
     */
    View.OnClickListener onDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DatePickerDialog datePickerPopup;
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            if (modelDatePicker != null) {
                // modelDatePicker keeps months 1-based while DatePickerDialog expects 0-based
                // months, so a stored month 3 is passed as 2 to reopen on the same month.
                datePickerPopup = new DatePickerDialog(DailyInventorySummaryActivity.this, R.style.DialogTheme, SatrtDateSetListener,
                        modelDatePicker.getYear(),
                        modelDatePicker.getMonth() - 1,
                        modelDatePicker.getDay());
            } else {
                datePickerPopup = new DatePickerDialog(DailyInventorySummaryActivity.this, R.style.DialogTheme, SatrtDateSetListener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
            }
            // Allowing up to one second past now keeps today selectable while blocking every later
            // day.
            datePickerPopup.getDatePicker().setMaxDate(System.currentTimeMillis() + 1000);
            datePickerPopup.show();
        }
    };

    DatePickerDialog.OnDateSetListener SatrtDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear arrives 0-based, so day 5 with monthOfYear 2 becomes "5-3-" plus the
            // year and a space; day and month are not zero-padded.
            edtDate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year + " ");
            // Stored so onDateClickListener can reopen the picker on this same date.
            modelDatePicker = new ModelDatePicker(dayOfMonth, (monthOfYear + 1), year);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: preferences are needed by init, and setupActionBar must run before init
        // because setupDataLanguageSpecific writes to titleBarTextView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_update_inventory);
        preferences = new AppPreferences(this);
        setupActionBar();
        init();
    }

    private void setupActionBar() {
        // Replaces the default title with a custom layout holding a title text and a back button.
        Toolbar toolbar = findViewById(R.id.toolbar_daily_summary);
        setSupportActionBar(toolbar);
        getSupportActionBar().setCustomView(R.layout.layout_update_inventory_title_bar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // Captured in a field so setupDataLanguageSpecific can swap the title text by language
        // afterwards.
        titleBarTextView = getSupportActionBar().getCustomView().findViewById(R.id.layout_update_inventory_title_bar_txt_title);
        titleBarTextView.setText(R.string.str_update_inventory_en_title);
        ImageButton backButton = getSupportActionBar().getCustomView().findViewById(R.id.layout_update_inventory_title_bar_btn_back);
        backButton.setOnClickListener(onCancelClickListener);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // getColor on Resources is called with the resource ID alone, taking the color without a
        // theme.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_theme_color)));
    }

    private void init() {
        lblDate = findViewById(R.id.layout_update_inventory_lbl_date);
        lblCommodity = findViewById(R.id.layout_update_inventory_lbl_comm);
        lblNoOfLots = findViewById(R.id.layout_update_inventory_lbl_no_of_lots);
        lblTotalQty = findViewById(R.id.layout_update_inventory_lbl_total_lot_qty);
        lblLastBillNo = findViewById(R.id.layout_update_inventory_lbl_last_bill_no);
        lblNoOfBags = findViewById(R.id.layout_update_inventory_lbl_total_no_bags);
        lblNoOfFarmers = findViewById(R.id.layout_update_inventory_lbl_total_no_farmers);
        edtDate = findViewById(R.id.layout_update_inventory_edt_date);
        spnCommodity = findViewById(R.id.layout_update_inventory_spn_comm);
        edtNoOfLots = findViewById(R.id.layout_update_inventory_edt_no_of_lots);
        edtTotalQty = findViewById(R.id.layout_update_inventory_edt_tottal_lot_qty);
        edtLastBillNo = findViewById(R.id.layout_update_inventory_edt_last_bill_no);
        edtNoOfFarmers = findViewById(R.id.layout_update_inventory_edt_total_no_farmers);
        edtNoOfBags = findViewById(R.id.layout_update_inventory_edt_total_no_bags);
        btnDate = findViewById(R.id.layout_update_inventory_btn_date);
        btnSave = findViewById(R.id.layout_update_inventory_btn_save);
        btnReset = findViewById(R.id.layout_update_inventory_btn_reset);
        // Listeners are attached before language setup; both touch only views already found above.
        attachListener();
        // Runs after every view lookup because it sets texts on the labels, the buttons and the
        // title.
        setupDataLanguageSpecific(preferences.getLanguage());
        String[] commodities = getCommodities();
        // The spinner shows the placeholder plus the commodities stored for this center, each in
        // the settings spinner row layout.
        ArrayAdapter<String> commodityArrayAdapter = new ArrayAdapter<>(DailyInventorySummaryActivity.this, R.layout.layout_settings_spinner_item, R.id.layout_settings_lbl_spinner_item, commodities);
        spnCommodity.setAdapter(commodityArrayAdapter);
        // Applied only to total quantity, the one field parsed with Double.parseDouble; setFilters
        // replaces any filters the layout gave that field.
        DecimalFilter decimalFilter = new DecimalFilter();
        decimalFilter.setDigits(3);
        edtTotalQty.setFilters(new InputFilter[]{decimalFilter});
    }

    private void attachListener() {
        btnDate.setOnClickListener(onDateClickListener);
        btnSave.setOnClickListener(onSaveClickListener);
        btnReset.setOnClickListener(onResetClickListener);
    }

    // 1 = English, 2 = Marathi, -1 = not set (English labels, title left as is)
    private void setupDataLanguageSpecific(int languageId) {
        // Each handled case sets every label, all seven error IDs and both button texts together,
        // so adding a field means adding it to every branch; a language value matching no case
        // leaves the layout texts and the error fields at their defaults.
        switch (languageId) {
            case Constants.Language.KEY_ENGLISH:
                titleBarTextView.setText(R.string.str_update_inventory_en_title);
                lblDate.setText(R.string.str_update_inventory_en_lbl_date);
                lblCommodity.setText(R.string.str_update_inventory_en_lbl_commodity);
                lblNoOfLots.setText(R.string.str_update_inventory_en_lbl_no_of_lots);
                lblTotalQty.setText(R.string.str_update_inventory_en_lbl_total_lot_qty);
                lblLastBillNo.setText(R.string.str_update_inventory_en_lbl_last_bill_no);
                lblNoOfBags.setText(R.string.str_update_inventory_en_lbl_total_no_bags);
                lblNoOfFarmers.setText(R.string.str_update_inventory_en_lbl_total_no_farmers);
                errDate = R.string.str_update_inventory_en_msg_select_date;
                errCommodity = R.string.str_update_inventory_en_msg_select_comm;
                errTotalQty = R.string.str_update_inventory_en_msg_enter_total_qty;
                errNoOfLots = R.string.str_update_inventory_en_msg_enter_total_qty;
                errBillNumber = R.string.str_update_inventory_en_msg_enter_billNo;
                errNoOfBags = R.string.str_update_inventory_en_msg_enter_no_of_bags;
                errNoOfFarmers = R.string.str_update_inventory_en_msg_enter_no_of_farmers;
                btnSave.setText(R.string.str_update_inventory_en_lbl_btn_submit);
                btnReset.setText(R.string.str_update_inventory_en_lbl_btn_reset);
                break;
            case Constants.Language.KEY_MARATHI:
                titleBarTextView.setText(R.string.str_update_inventory_mar_title);
                lblDate.setText(R.string.str_update_inventory_mar_lbl_date);
                lblCommodity.setText(R.string.str_update_inventory_mar_lbl_commodity);
                lblNoOfLots.setText(R.string.str_update_inventory_mar_lbl_no_of_lots);
                lblTotalQty.setText(R.string.str_update_inventory_mar_lbl_total_lot_qty);
                lblLastBillNo.setText(R.string.str_update_inventory_mar_lbl_last_bill_no);
                lblNoOfBags.setText(R.string.str_update_inventory_mar_lbl_total_no_bags);
                lblNoOfFarmers.setText(R.string.str_update_inventory_mar_lbl_total_no_farmers);
                errDate = R.string.str_update_inventory_mar_msg_select_date;
                errCommodity = R.string.str_update_inventory_mar_msg_select_comm;
                errTotalQty = R.string.str_update_inventory_mar_msg_enter_total_qty;
                errNoOfLots = R.string.str_update_inventory_mar_msg_enter_no_of_lots;
                errBillNumber = R.string.str_update_inventory_mar_msg_enter_billNo;
                errNoOfBags = R.string.str_update_inventory_mar_msg_enter_no_of_bags;
                errNoOfFarmers = R.string.str_update_inventory_mar_msg_enter_no_of_farmers;
                btnSave.setText(R.string.str_update_inventory_mar_lbl_btn_submit);
                btnReset.setText(R.string.str_update_inventory_mar_lbl_btn_reset);
                break;
            // Same texts and messages as the English case, except that the title is not set here.
            case -1:
                lblDate.setText(R.string.str_update_inventory_en_lbl_date);
                lblCommodity.setText(R.string.str_update_inventory_en_lbl_commodity);
                lblNoOfLots.setText(R.string.str_update_inventory_en_lbl_no_of_lots);
                lblTotalQty.setText(R.string.str_update_inventory_en_lbl_total_lot_qty);
                lblLastBillNo.setText(R.string.str_update_inventory_en_lbl_last_bill_no);
                lblNoOfBags.setText(R.string.str_update_inventory_en_lbl_total_no_bags);
                lblNoOfFarmers.setText(R.string.str_update_inventory_en_lbl_total_no_farmers);
                errDate = R.string.str_update_inventory_en_msg_select_date;
                errCommodity = R.string.str_update_inventory_en_msg_select_comm;
                errTotalQty = R.string.str_update_inventory_en_msg_enter_total_qty;
                errNoOfLots = R.string.str_update_inventory_en_msg_enter_total_qty;
                errBillNumber = R.string.str_update_inventory_en_msg_enter_billNo;
                errNoOfBags = R.string.str_update_inventory_en_msg_enter_no_of_bags;
                errNoOfFarmers = R.string.str_update_inventory_en_msg_enter_no_of_farmers;
                btnSave.setText(R.string.str_update_inventory_en_lbl_btn_submit);
                btnReset.setText(R.string.str_update_inventory_en_lbl_btn_reset);
                break;
        }
    }

    /**
     * Sends the summary on the thread pool executor, so it may run alongside other tasks; the
     * callback owns a progress dialog for the request's life.
     */
    private void executeProcess(final ModelDailyUpdateSummary m_ModelDailyUpdateSummary) {
        new DailyInventorySummaryTask(this, preferences.getInstanceID(), preferences.getCenterID(), new RequestCallback() {
            // Created once per executeProcess call as part of the callback object, so onStart and
            // onComplete act on the same dialog.
            final ProgressDialog progressDialog = new ProgressDialog(DailyInventorySummaryActivity.this);

            @Override
            public void onStart() {
                // Not cancelable, so the user cannot dismiss the wait dialog while the request is
                // running.
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
            }

            @Override
            public void onProgress(int pos, int range) {

            }

            @Override
            public void onError(int errCode, String errMsg) {
                // these codes reset the socket and resend the request through RouteTask
                if (errCode == Constants.ErrorCode.USER_NOT_LOGGED_IN || errCode == Constants.TransCodes.TC_ERROR_SERVER_DOWN) {
                    // Resetting the shared business socket before the route task lets the resend
                    // open a fresh connection.
                    NetworkUtils.resetBusinessSocket();
                    executeRouteTask(m_ModelDailyUpdateSummary);
                } else if (errCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                    // For this code the server message is shown with a Retry button; confirming
                    // resets the socket and repeats the same network, SMS or error choice as the
                    // save button.
                    DialogUtils.getSimpleDialog(
                            DailyInventorySummaryActivity.this,
                            R.string.str_update_inventory_en_title,
                            errMsg,
                            "Retry",
                            new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean isConfirmed) {
                                    if (isConfirmed) {
                                        NetworkUtils.resetBusinessSocket();
                                        if (Utils.isNetworkAvailable(DailyInventorySummaryActivity.this)) {
                                            executeProcess(m_ModelDailyUpdateSummary);
                                        } else {
                                            if (preferences.getIsStateSMSRequired()) {
                                                executeSendSMSProcess(m_ModelDailyUpdateSummary);
                                            } else {
                                                DialogUtils.getSimpleDialog(DailyInventorySummaryActivity.this, R.string.str_update_inventory_en_title, R.string.app_err_network_unavailable).show();
                                            }
                                        }
                                    }
                                }
                            }
                    ).show();
                } else {
                    try {
                        // Blank messages fall back to the generic incorrect-response text; a null
                        // errMsg makes trim throw, and the catch logs it without showing any
                        // dialog.
                        if (!TextUtils.isEmpty(errMsg.trim())) {
                            DialogUtils.getSimpleDialog(DailyInventorySummaryActivity.this
                                    , R.string.str_update_inventory_en_title
                                    , errMsg).show();
                        } else {
                            DialogUtils.getSimpleDialog(DailyInventorySummaryActivity.this
                                    , R.string.str_update_inventory_en_title
                                    , getResources().getString(R.string.app_err_incorrect_response_from_server)
                            ).show();
                        }
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }
            }

            @Override
            public void onComplete(Object result) {
                // Dismissed only while still showing, so a dialog already closed is left alone.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (result != null) {
                    try {
                        // The result is read as a String array holding a code at index 0 and a
                        // message at index 1; a wrong type or a short array throws and is only
                        // printed.
                        String[] messageArray = (String[]) result;
                        String returnedCode = messageArray[0];

                        // Only the code 9021 leads to a dialog showing the server message, and
                        // closing it finishes the activity whether or not it was confirmed; any
                        // other code shows nothing.
                        if (returnedCode.equalsIgnoreCase(String.valueOf(9021))) {
                            DialogUtils.getSimpleDialog(DailyInventorySummaryActivity.this, R.string.str_update_inventory_en_title,
                                    messageArray[1],
                                    new AlertDialogListener() {
                                        @Override
                                        public void onConfirmed(boolean isConfirmed) {
                                            finish();
                                        }
                                    }).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, m_ModelDailyUpdateSummary);
    }

    /**
     * Sends the summary by SMS on the thread pool executor; only completion shows a dialog, while
     * sent and failed events are left empty.
     */
    private void executeSendSMSProcess(final ModelDailyUpdateSummary m_ModelDailyUpdateSummary) {
        new DailyInventorySummarySMSTask(this, new OnSMSTaskListener() {
            @Override
            public void onSent() {

            }

            @Override
            public void onComplete() {
                // The success text is a fixed English string, whatever language the preferences
                // hold.
                DialogUtils.getSimpleDialog(DailyInventorySummaryActivity.this,
                        R.string.str_update_inventory_en_title,
                        "Data Sent Successfully")
                        .show();
            }

            @Override
            public void onFailed(String errMsg) {

            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, m_ModelDailyUpdateSummary);
    }

    private String[] getCommodities() {
        ArrayList<String> commodityArrayList = new ArrayList<>();
        ArrayList<ModelCommodity> m_ModelCommodities = DatabaseUtils.getCommoditiesByPC(this, preferences.getCenterID());
        // The placeholder goes first so isValid can reject position 0; with no commodities stored
        // for the center, only the placeholder exists and every save fails the commodity check.
        commodityArrayList.add("--Select--");
        for (ModelCommodity modelCommodity : m_ModelCommodities) {
            commodityArrayList.add(modelCommodity.getCommodity());
        }
        return commodityArrayList.toArray(new String[commodityArrayList.size()]);
    }

    /**
     * Checks run in a fixed order (date, commodity, lots, bags, quantity, farmers, then bill
     * number), so only the first empty field's message is shown per save attempt.
     */
    private boolean isValid() {
        int selectedCommodityPosition = spnCommodity.getSelectedItemPosition();
        // TextUtils.isEmpty tests length only, so a field holding just spaces passes here and
        // fails later in parsing.
        if (TextUtils.isEmpty(edtDate.getText().toString())) {
            DialogUtils.getSimpleDialog(DailyInventorySummaryActivity.this, R.string.str_update_inventory_en_title, errDate).show();
            return false;
        } else if (selectedCommodityPosition == 0) {
            DialogUtils.getSimpleDialog(DailyInventorySummaryActivity.this, R.string.str_update_inventory_en_title, errCommodity).show();
            return false;
        } else if (TextUtils.isEmpty(edtNoOfLots.getText().toString())) {
            DialogUtils.getSimpleDialog(DailyInventorySummaryActivity.this, R.string.str_update_inventory_en_title, errNoOfLots).show();
            return false;
        } else if (TextUtils.isEmpty(edtNoOfBags.getText().toString())) {
            DialogUtils.getSimpleDialog(DailyInventorySummaryActivity.this, R.string.str_update_inventory_en_title, errNoOfBags).show();
            return false;
        } else if (TextUtils.isEmpty(edtTotalQty.getText().toString())) {
            DialogUtils.getSimpleDialog(DailyInventorySummaryActivity.this, R.string.str_update_inventory_en_title, errTotalQty).show();
            return false;
        } else if (TextUtils.isEmpty(edtNoOfFarmers.getText().toString())) {
            DialogUtils.getSimpleDialog(DailyInventorySummaryActivity.this, R.string.str_update_inventory_en_title, errNoOfFarmers).show();
            return false;
        } else {
            // The last bill number is required only when the stored bill-number setting equals
            // "Mandatory", ignoring case; otherwise an empty bill number is accepted and sent.
            if (preferences.getBillNo().equalsIgnoreCase("Mandatory")) {
                if (TextUtils.isEmpty(edtLastBillNo.getText().toString())) {
                    DialogUtils.getSimpleDialog(DailyInventorySummaryActivity.this, R.string.str_update_inventory_en_title, errBillNumber).show();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Clears the inputs and puts the spinner back on the placeholder; the stored picker date and
     * the last built summary are kept.
     */
    private void resetViews() {
        edtDate.setText("");
        spnCommodity.setSelection(0);
        edtNoOfLots.setText("");
        edtTotalQty.setText("");
        edtLastBillNo.setText("");
        edtNoOfBags.setText("");
        edtNoOfFarmers.setText("");
    }

    /**
     * Builds a DailyInventorySummaryTask without running it and hands it, with the data, to a
     * RouteTask, which gets its own callback for errors on the route step.
     */
    private void executeRouteTask(final Object data) {
        DailyInventorySummaryTask callTask = new DailyInventorySummaryTask(this, preferences.getInstanceID(), preferences.getCenterID(), new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int pos, int range) {

            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (errCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                    // The Retry dialog here is titled with the daily-summary menu text, unlike the
                    // other dialogs, and on confirm it routes through executeProcess again.
                    DialogUtils.getSimpleDialog(
                            DailyInventorySummaryActivity.this,
                            R.string.str_menu_screen_en_lbl_daily_summary,
                            errMsg,
                            "Retry",
                            new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean isConfirmed) {
                                    if (isConfirmed) {
                                        NetworkUtils.resetBusinessSocket();
                                        if (Utils.isNetworkAvailable(DailyInventorySummaryActivity.this)) {
                                            executeProcess(m_ModelDailyUpdateSummary);
                                        } else {
                                            if (preferences.getIsStateSMSRequired()) {
                                                executeSendSMSProcess(m_ModelDailyUpdateSummary);
                                            } else {
                                                DialogUtils.getSimpleDialog(DailyInventorySummaryActivity.this, R.string.str_update_inventory_en_title, R.string.app_err_network_unavailable).show();
                                            }
                                        }
                                    }
                                }
                            }
                    ).show();
                } else {
                    try {
                        if (!TextUtils.isEmpty(errMsg.trim())) {
                            DialogUtils.getSimpleDialog(DailyInventorySummaryActivity.this
                                    , R.string.str_update_inventory_en_title
                                    , errMsg).show();
                        } else {
                            DialogUtils.getSimpleDialog(DailyInventorySummaryActivity.this
                                    , R.string.str_update_inventory_en_title
                                    , getResources().getString(R.string.app_err_incorrect_response_from_server)
                            ).show();
                        }
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }
            }

            @Override
            public void onComplete(Object result) {
                // No progress dialog exists on this path, so only the result code is handled; the
                // parsing and the 9021 handling match executeProcess.
                if (result != null) {
                    try {
                        String[] messageArray = (String[]) result;
                        String returnedCode = messageArray[0];

                        if (returnedCode.equalsIgnoreCase(String.valueOf(9021))) {
                            DialogUtils.getSimpleDialog(DailyInventorySummaryActivity.this, R.string.str_update_inventory_en_title,
                                    messageArray[1],
                                    new AlertDialogListener() {
                                        @Override
                                        public void onConfirmed(boolean isConfirmed) {
                                            finish();
                                        }
                                    }).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The second constructor argument is null; the callback below handles only errors, and its
        // completion does nothing.
        RouteTask routeTask = new RouteTask(this, null,
                new RequestCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(int pos, int range) {

                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        try {
                            // Every route error first shows the server text, or the generic
                            // incorrect-response text when that text is blank.
                            if (!TextUtils.isEmpty(errMsg.trim())) {
                                DialogUtils.getSimpleDialog(DailyInventorySummaryActivity.this
                                        , R.string.str_update_inventory_en_title
                                        , errMsg).show();
                            } else {
                                DialogUtils.getSimpleDialog(DailyInventorySummaryActivity.this
                                        , R.string.str_update_inventory_en_title
                                        , getResources().getString(R.string.app_err_incorrect_response_from_server)
                                ).show();
                            }
                            // For code 542 a second dialog is opened on top of the first, adding a
                            // logout notice to the message; the app logs out only if this one is
                            // confirmed.
                            if (errCode == 542) {
                                DialogUtils.getSimpleDialog(DailyInventorySummaryActivity.this,
                                        R.string.app_name,
                                        errMsg + "\n LOGGING OUT OF APPLICATION..!!",
                                        new AlertDialogListener() {
                                            @Override
                                            public void onConfirmed(boolean isConfirmed) {
                                                if (isConfirmed) {
                                                    Utils.logoutFromApplication(DailyInventorySummaryActivity.this);
                                                }
                                            }
                                        }
                                ).show();
                            }
                        } catch (Exception e) {
                            Logger.log(e);
                        }
                    }

                    @Override
                    public void onComplete(Object result) {
                    }
                }, callTask, data);
        // SERIAL_EXECUTOR runs queued route tasks one after another, unlike the summary tasks,
        // which use the thread pool.
        routeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Required by OnSMSReceiveListener; any received status is ignored.
     */
    @Override
    public void onMessageReceive(int status) {

    }
}

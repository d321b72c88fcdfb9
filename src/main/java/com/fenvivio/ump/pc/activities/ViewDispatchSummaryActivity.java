/*
 * Shows a screen where the user picks a from-date and a to-date and then fetches dispatch summary
 * records for that range into a list. onCreate sets up the custom title bar, binds the views,
 * attaches the click listeners and applies texts in the saved language. The two date pickers write
 * each choice both to a text field and to a ModelDatePicker field, and each picker uses the
 * other's stored date as its bound. Fetch checks that both fields are filled and that a network is
 * available, then runs ViewDispatchSummaryTask on the thread pool. Its callbacks show progress and
 * handle error codes, which can lead to a second attempt through RouteTask. On success the sorted
 * records are shown in reverse order.
 */
package com.fenvivio.ump.pc.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.adapters.ViewDispatchSummaryAdapter;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.listeners.sms.OnSMSReceiveListener;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelDatePicker;
import com.fenvivio.ump.pc.models.ModelViewDispatchSummary;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.tasks.ViewDispatchSummaryTask;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class ViewDispatchSummaryActivity extends AppCompatActivity implements OnSMSReceiveListener {
    private EditText edtFromDate, edtToDate;
    private Button btnFetch, btnReset;
    private ListView listDispatchList;
    private ImageButton imgFromDate, imgToDate, titleBarBtnBack;
    private TextView lblDate, lblCommodity;
    private TextView lblDispatchedBags, lblDispatchedQty, lblSeason;
    private TextView titleBarTextView;
    private TextView txtFromDate, txtToDate;
    /**
     * Request model built anew on each valid Fetch press from the two date texts, replacing the
     * previous one.
     */
    private ModelViewDispatchSummary m_ModelviewDispatchSummary;
    private AppPreferences preferences;
    /**
     * String resource ids for the "select a date" messages; setupDataLanguageSpecific picks them
     * by language and isValid shows them.
     */
    private int errToDate, errFromDate;
    /**
     * Last confirmed picks, with 1-based months, null until the matching picker is confirmed;
     * Reset does not clear them, so a reopened dialog starts at the last pick.
     */
    private ModelDatePicker modelFromDatePicker, modelToDatePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_view_dispatch_summary);
        // Must exist before init, which reads the saved language from these preferences.
        preferences = new AppPreferences(this);
        setupActionBar();
        // Runs after setupActionBar because setupDataLanguageSpecific writes to titleBarTextView,
        // which is only looked up in setupActionBar.
        init();
    }

    /**
     * Each getSupportActionBar call here relies on the toolbar installed by the first line, and
     * the title and back button are found inside the custom view set just after it.
     */
    private void setupActionBar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_view_dispatch_summary));
        getSupportActionBar().setCustomView(R.layout.layout_update_inventory_title_bar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        titleBarTextView = (TextView) getSupportActionBar().getCustomView()
                .findViewById(R.id.layout_update_inventory_title_bar_txt_title);
        // English title for now; setupDataLanguageSpecific may replace it with the Marathi one.
        titleBarTextView.setText(R.string.str_dispatch_summary_en_title);

        titleBarBtnBack = (ImageButton) getSupportActionBar().getCustomView()
                .findViewById(R.id.layout_update_inventory_title_bar_btn_back);
        titleBarBtnBack.setOnClickListener(onCancelClickListener);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_theme_color)));
    }

    /**
     * Every view must be found before attachListener and setupDataLanguageSpecific run, since both
     * call methods on these fields.
     */
    private void init() {
        txtFromDate = (TextView) findViewById(R.id.layout_dispatch_summary_lbl_from_date);
        txtToDate = (TextView) findViewById(R.id.layout_dispatch_summary_lbl_to_date);
        edtFromDate = (EditText) findViewById(R.id.layout_dispatch_summary_edt_from_date);
        edtToDate = (EditText) findViewById(R.id.layout_dispatch_summary_edt_to_date);
        imgFromDate = (ImageButton) findViewById(R.id.layout_dispatch_summary_btn_from_date);
        imgToDate = (ImageButton) findViewById(R.id.layout_dispatch_summary_btn_to_date);
        btnFetch = (Button) findViewById(R.id.layout_dispatch_summary_btn_fetch);
        btnReset = (Button) findViewById(R.id.layout_dispatch_summary_btn_reset);
        lblDate = (TextView) findViewById(R.id.layout_dispatch_summary_lbl_date);
        lblCommodity = (TextView) findViewById(R.id.layout_dispatch_summary_lbl_comm);
        lblDispatchedBags = (TextView) findViewById(R.id.layout_dispatch_summary_lbl_dispatched_bags);
        lblDispatchedQty = (TextView) findViewById(R.id.layout_dispatch_summary_lbl_dispatched_qty);
        lblSeason = (TextView) findViewById(R.id.layout_dispatch_summary_lbl_season);
        listDispatchList = (ListView) findViewById(R.id.layout_dispatch_summary_list_view);
        attachListener();
        setupDataLanguageSpecific(preferences.getLanguage());
    }

    private void attachListener() {
        imgFromDate.setOnClickListener(onFromDateClickListener);
        imgToDate.setOnClickListener(onToDateClickListener);
        btnReset.setOnClickListener(onResetClickListener);
        btnFetch.setOnClickListener(onFetchClickListener);
    }

    OnClickListener onCancelClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();

        }
    };

    OnClickListener onResetClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clears the date texts and hides the list; the stored picker models and the current
            // adapter stay until the next fetch replaces them.
            resetViews();

        }
    };

    OnClickListener onFetchClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // A failed check has already shown its own dialog, so nothing more happens here.
            if (isValid()) {

                // The constructor takes the to-date text first and the from-date text second, each
                // in day-month-year form with the trailing space added by the date listeners.
                m_ModelviewDispatchSummary = new ModelViewDispatchSummary(
                        edtToDate.getText().toString(), edtFromDate
                        .getText().toString());
                // Without a network no task is started and only a dialog is shown.
                if (Utils.isNetworkAvailable(ViewDispatchSummaryActivity.this))
                    executeFetchDispatch(m_ModelviewDispatchSummary);
                else
                    DialogUtils.getSimpleDialog(ViewDispatchSummaryActivity.this,
                            R.string.str_dispatch_summary_en_title, R.string.app_err_network_unavailable).show();

            }

        }
    };

    private void resetViews() {
        edtFromDate.setText("");
        edtToDate.setText("");
        // INVISIBLE keeps the list's space in the layout, unlike GONE.
        listDispatchList.setVisibility(View.INVISIBLE);
    }

    View.OnClickListener onFromDateClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            DatePickerDialog m_dialogFromDate;
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            // Reopens at the last from-date pick, turning its 1-based month back into the 0-based
            // month DatePickerDialog expects; with no pick it opens at today.
            if (modelFromDatePicker != null)
                m_dialogFromDate = new DatePickerDialog(
                        ViewDispatchSummaryActivity.this, R.style.DialogTheme,
                        StartDateSetListener, modelFromDatePicker.getYear(),
                        modelFromDatePicker.getMonth() - 1,
                        modelFromDatePicker.getDay());

            else
                m_dialogFromDate = new DatePickerDialog(
                        ViewDispatchSummaryActivity.this, R.style.DialogTheme,
                        StartDateSetListener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
            DatePicker startDatePicker = m_dialogFromDate.getDatePicker();
            try {
                // The from-date may not be later than the chosen to-date. Calendar.set changes
                // only year, month and day, so the bound falls at the current time of day on the
                // to-date, plus one second. The text is checked as well as the model, so after
                // Reset the bound is now again.
                if (edtToDate.getText().toString() != null
                        && !edtToDate.getText().toString().isEmpty() && modelToDatePicker != null) {
                    Calendar calendarMax = Calendar.getInstance(TimeZone
                            .getDefault());
                    calendarMax.set(modelToDatePicker.getYear(),
                            modelToDatePicker.getMonth() - 1,
                            modelToDatePicker.getDay());
                    startDatePicker.setMaxDate(calendarMax.getTimeInMillis()
                            + 1000L);
                } else
                    startDatePicker.setMaxDate(System.currentTimeMillis()
                            + 1000L);
            } catch (Exception e) {
                // Any failure while building the bound falls back to now, so the dialog still
                // opens with an upper limit.
                startDatePicker.setMaxDate(System.currentTimeMillis()
                        + 1000L);
            }

            // Nothing is written until the user confirms; then StartDateSetListener fills the
            // field and the model.
            m_dialogFromDate.show();

        }
    };

    DatePickerDialog.OnDateSetListener StartDateSetListener = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {

            // Worked example: day 5 with month index 2 gives the text 5-3-<year> plus a trailing
            // space and a model month of 3, so the field and the model hold the same date.
            edtFromDate.setText(selectedDay + "-" + (selectedMonth + 1)
                    + "-" + selectedYear + " ");
            modelFromDatePicker = new ModelDatePicker(selectedDay,
                    selectedMonth + 1, selectedYear);

        }
    };

    View.OnClickListener onToDateClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            DatePickerDialog m_dialogToDate;
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            // Same start rule as the from-date dialog: the last to-date pick with its month
            // shifted back by one, or else today.
            if (modelToDatePicker != null)
                m_dialogToDate = new DatePickerDialog(
                        ViewDispatchSummaryActivity.this, R.style.DialogTheme,
                        EndDateSetListener, modelToDatePicker.getYear(),
                        modelToDatePicker.getMonth() - 1,
                        modelToDatePicker.getDay());
            else
                m_dialogToDate = new DatePickerDialog(
                        ViewDispatchSummaryActivity.this, R.style.DialogTheme,
                        EndDateSetListener, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
            DatePicker startDatePicker = m_dialogToDate.getDatePicker();
            try {
                // The to-date may not be earlier than the from-date; subtracting one second keeps
                // the from-date day itself selectable even though the bound carries the current
                // time of day.
                if (edtFromDate.getText().toString() != null
                        && !edtFromDate.getText().toString().isEmpty() && modelFromDatePicker != null) {
                    Calendar calendarMin = Calendar.getInstance(TimeZone
                            .getDefault());
                    calendarMin.set(modelFromDatePicker.getYear(),
                            modelFromDatePicker.getMonth() - 1,
                            modelFromDatePicker.getDay());
                    startDatePicker.setMinDate(calendarMin.getTimeInMillis()
                            - 1000L);

                }
            } catch (Exception e) {

            }
            // Set outside the try, so the upper bound of now applies even if the lower bound
            // failed and was skipped.
            startDatePicker.setMaxDate(System.currentTimeMillis()
                    + 1000L);

            m_dialogToDate.show();

        }
    };

    DatePickerDialog.OnDateSetListener EndDateSetListener = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            // Same day-month-year text and 1-based model month as the from-date listener, so the
            // from-date dialog can turn this model back into its max bound.
            edtToDate.setText(selectedDay + "-" + (selectedMonth + 1)
                    + "-" + selectedYear + " ");
            modelToDatePicker = new ModelDatePicker(selectedDay,
                    selectedMonth + 1, selectedYear);


        }
    };

    /**
     * Sets labels, button texts and the two error message ids for the saved language. Values other
     * than the three cases change none of them and leave the texts from the layout.
     */
    private void setupDataLanguageSpecific(int language) {

        switch (language) {
            case Constants.Language.KEY_MARATHI:
                titleBarTextView.setText(R.string.str_dispatch_summary_mar_title);
                txtFromDate.setText(R.string.str_dispatch_summary_mar_lbl_from_date);
                txtToDate.setText(R.string.str_dispatch_summary_mar_lbl_to_date);
                lblDate.setText(R.string.str_dispatch_summary_mar_lbl_date);
                lblCommodity.setText(R.string.str_dispatch_summary_mar_lbl_commodity);
                lblDispatchedBags.setText(R.string.str_dispatch_summary_mar_lbl_dispatched_bags);
                lblDispatchedQty.setText(R.string.str_dispatch_summary_mar_lbl_dispatched_qty);
                lblSeason.setText(R.string.str_view_dispatch_summary_lbl_season);
                errToDate = R.string.str_dispatch_summary_mar_msg_select_to_date;
                errFromDate = R.string.str_dispatch_summary_mar_msg_select_from_date;
                btnFetch.setText(R.string.str_dispatch_summary_mar_lbl_btn_fetch);
                btnReset.setText(R.string.str_dispatch_summary_mar_lbl_btn_reset);
                break;
            case Constants.Language.KEY_ENGLISH:
                titleBarTextView.setText(R.string.str_dispatch_summary_en_title);
                txtFromDate.setText(R.string.str_dispatch_summary_en_lbl_from_date);
                txtToDate.setText(R.string.str_dispatch_summary_en_lbl_to_date);
                lblDate.setText(R.string.str_dispatch_summary_en_lbl_date);
                lblCommodity.setText(R.string.str_dispatch_summary_en_lbl_commodity);
                lblDispatchedBags.setText(R.string.str_dispatch_summary_en_lbl_dispatched_bags);
                lblDispatchedQty.setText(R.string.str_dispatch_summary_en_lbl_dispatched_qty);
                errToDate = R.string.str_dispatch_summary_en_msg_select_to_date;
                errFromDate = R.string.str_dispatch_summary_en_msg_select_from_date;
                btnFetch.setText(R.string.str_dispatch_summary_en_lbl_btn_fetch);
                btnReset.setText(R.string.str_dispatch_summary_en_lbl_btn_reset);
                break;
            // Same English texts as KEY_ENGLISH; as the last case it needs no break.
            case -1:
                //Default display language is English
                titleBarTextView.setText(R.string.str_dispatch_summary_en_title);
                txtFromDate.setText(R.string.str_dispatch_summary_en_lbl_from_date);
                txtToDate.setText(R.string.str_dispatch_summary_en_lbl_to_date);
                lblDate.setText(R.string.str_dispatch_summary_en_lbl_date);
                lblCommodity.setText(R.string.str_dispatch_summary_en_lbl_commodity);
                lblDispatchedBags.setText(R.string.str_dispatch_summary_en_lbl_dispatched_bags);
                lblDispatchedQty.setText(R.string.str_dispatch_summary_en_lbl_dispatched_qty);
                errToDate = R.string.str_dispatch_summary_en_msg_select_to_date;
                errFromDate = R.string.str_dispatch_summary_en_msg_select_from_date;
                btnFetch.setText(R.string.str_dispatch_summary_en_lbl_btn_fetch);
                btnReset.setText(R.string.str_dispatch_summary_en_lbl_btn_reset);


        }
    }

    /**
     * SMS messages of every type are ignored on this screen.
     */
    @Override
    public void onMessageReceive(int messageType) {
    }

    /**
     * Only checks that both fields hold text; the order of the two dates is kept by the pickers'
     * bounds, not here. The from-date is checked first, so with both empty only its message
     * appears.
     */
    protected boolean isValid() {
        // Both error dialogs use the English title whatever the language, and only the message id
        // comes from setupDataLanguageSpecific.
        boolean fromDateEntered = !TextUtils.isEmpty(edtFromDate.getText()
                .toString());
        boolean toDateEntered = !TextUtils.isEmpty(edtToDate.getText().toString());
        if (fromDateEntered == false) {
            DialogUtils.getSimpleDialog(ViewDispatchSummaryActivity.this,
                    R.string.str_dispatch_summary_en_title, errFromDate).show();
            return false;
        } else if (toDateEntered == false) {
            DialogUtils.getSimpleDialog(ViewDispatchSummaryActivity.this,
                    R.string.str_dispatch_summary_en_title, errToDate).show();
            return false;
        }
        return true;
    }

    /**
     * First attempt at the fetch. The callback below handles results on this activity and may hand
     * a failed request to executeRouteFetchDispatch or start this method again after a confirmed
     * retry.
     */
    protected void executeFetchDispatch(final ModelViewDispatchSummary modelDisp) {
        new ViewDispatchSummaryTask(new RequestCallback() {

            // One dialog per request, created in onStart and closed in onComplete;
            // setCancelable(false) stops the user from dismissing it.
            private ProgressDialog progressDialog;


            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(ViewDispatchSummaryActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Populating list...");
                progressDialog.show();

            }

            @Override
            public void onError(int errCode, String message) {
                // Not logged in or server down: the business socket is reset and the same request
                // goes through the route path, whose own error handling does not come back here on
                // these codes.
                if (errCode == Constants.ErrorCode.USER_NOT_LOGGED_IN || errCode == Constants.TransCodes.TC_ERROR_SERVER_DOWN) {
                    // connection lost: reset the socket and fetch again through the route task
                    NetworkUtils.resetBusinessSocket();
                    ViewDispatchSummaryActivity.this.
                            executeRouteFetchDispatch(modelDisp);
                } else if (errCode == 542) {
                    // Error code 542 adds a logout notice to the server message, and any answer to
                    // the dialog logs the user out.
                    DialogUtils.getSimpleDialog(ViewDispatchSummaryActivity.this, R.string.app_name,
                            message + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {

                                @Override
                                public void onConfirmed(boolean arg0) {
                                    Utils.logoutFromApplication(ViewDispatchSummaryActivity.this);

                                }


                            }).show();

                } else if (errCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                    // On an incorrect response the user may retry; a confirmed retry resets the
                    // socket and, if a network is present, runs this same method again with the
                    // same model.
                    DialogUtils.getSimpleDialog(ViewDispatchSummaryActivity.this,
                            R.string.title_activity_view_dispatch_summary, message, "Retry", new AlertDialogListener() {

                                @Override
                                public void onConfirmed(boolean confirm) {
                                    if (confirm) {
                                        NetworkUtils.resetBusinessSocket();
                                        if (Utils.isNetworkAvailable(ViewDispatchSummaryActivity.this)) {
                                            executeFetchDispatch(modelDisp);


                                        } else
                                            DialogUtils.getSimpleDialog(ViewDispatchSummaryActivity.this, R.string.str_dispatch_summary_en_title,
                                                    R.string.app_err_network_unavailable).show();

                                    }

                                }
                            }).show();
                } else {
                    // Any other code shows the server message as is.
                    DialogUtils.getSimpleDialog(ViewDispatchSummaryActivity.this, R.string.title_activity_view_dispatch_summary, message).show();
                }

            }

            @Override
            public void onComplete(Object result) {

                // A null result skips the list but still reaches the dismissal below.
                if (result != null) {
                    ArrayList<ModelViewDispatchSummary> list = (ArrayList<ModelViewDispatchSummary>) result;
                    if (list.size()>0){
                        // Only the first record's transaction code is checked; with 9028 the whole
                        // list is shown, otherwise the list is hidden and the old adapter stays
                        // attached.
                        if (list.get(0).getTc() == 9028) {
                            listDispatchList.setVisibility(View.VISIBLE);
                            attachAdapter(list);
                        } else {
                            listDispatchList.setVisibility(View.INVISIBLE);
                        }
                    }else {
                        listDispatchList.setVisibility(View.INVISIBLE);
                    }
                }
                // The null check covers onComplete arriving without a dialog having been created
                // in onStart.
                if (progressDialog != null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }

            }

            @Override
            public void onProgress(int transactionCode, int progressCode) {

            }

        }, ViewDispatchSummaryActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, modelDisp);

    }

    /**
     * Called only with non-empty lists from the fetch callbacks. A sorting failure is printed and
     * the list is used in its current order.
     */
    protected void attachAdapter(ArrayList<ModelViewDispatchSummary> list) {
        try{
            Utils.getSortedDates(list);
        }catch (Exception e){
            e.printStackTrace();
        }

        if (list != null && list.size() > 0) {

            // Copies the list in reverse: for [a, b, c] the loop runs i = 2, 1, 0 with j = 0, 1, 2
            // and builds [c, b, a], so the adapter gets the sorted order turned around.
            ArrayList<ModelViewDispatchSummary> listSorted = new ArrayList<>();
                int j = 0;
                for (int i = list.size() - 1; i >= 0; i--) {
                    listSorted.add(j, list.get(i));
                    j++;
                }
            ViewDispatchSummaryAdapter viewinventory = new ViewDispatchSummaryAdapter(
                    listSorted,
                    ViewDispatchSummaryActivity.this);
            // Replaces any earlier adapter, so each successful fetch shows only its own records.
            listDispatchList.setAdapter(viewinventory);

        }
    }


    /**
     * Fallback used after a lost session or server: the fetch task is built here and handed to
     * RouteTask, which runs first on the serial executor.
     */
    protected void executeRouteFetchDispatch(final ModelViewDispatchSummary modelDisp) {
        // Not started here; RouteTask receives it together with the model as its last two
        // arguments.
        final ViewDispatchSummaryTask task = new ViewDispatchSummaryTask(new RequestCallback() {
            private ProgressDialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(ViewDispatchSummaryActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Populating list...");
                progressDialog.show();

            }

            @Override
            public void onProgress(int transcationCode, int progressCode) {

            }

            @Override
            public void onError(int errCode, String message) {
                // There is no branch for not-logged-in or server-down codes, so such errors on
                // this path fall through to the plain message dialog and the route is not
                // attempted again.
                if (errCode == 542) {
                    DialogUtils.getSimpleDialog(ViewDispatchSummaryActivity.this,
                            R.string.app_name, message + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {

                                @Override
                                public void onConfirmed(boolean arg0) {
                                    Utils.logoutFromApplication(ViewDispatchSummaryActivity.this);

                                }


                            }).show();


                } else if (errCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                    DialogUtils.getSimpleDialog(ViewDispatchSummaryActivity.this,
                            R.string.title_activity_view_dispatch_summary, message, "Retry", new AlertDialogListener() {

                                @Override
                                public void onConfirmed(boolean confirm) {
                                    if (confirm) {
                                        NetworkUtils.resetBusinessSocket();
                                        if (Utils.isNetworkAvailable(ViewDispatchSummaryActivity.this)) {
                                            // A confirmed retry goes back to the direct fetch, not
                                            // through RouteTask, so a further session loss would
                                            // lead here once more.
                                            executeFetchDispatch(modelDisp);


                                        } else
                                            DialogUtils.getSimpleDialog(ViewDispatchSummaryActivity.this, R.string.title_activity_view_dispatch_summary, R.string.app_err_network_unavailable).show();

                                    }

                                }
                            }).show();
                } else
                    DialogUtils.getSimpleDialog(ViewDispatchSummaryActivity.this, R.string.title_activity_view_dispatch_summary,
                            message).show();

            }

            @Override
            public void onComplete(Object result) {

                // The cast comes before the null check; a null result casts without error and
                // leaves the list as it is.
                ArrayList<ModelViewDispatchSummary> list = (ArrayList<ModelViewDispatchSummary>) result;
                if (list != null) {
                    if (list.size() > 0) {
                        if (list.get(0).getTc() == 9028) {
                            listDispatchList.setVisibility(View.VISIBLE);
                            attachAdapter(list);
                        } else {
                            listDispatchList.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        listDispatchList.setVisibility(View.INVISIBLE);
                    }
                }
                if (progressDialog != null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }

            }

        }, ViewDispatchSummaryActivity.this);

        // Serial executor, unlike the thread pool used for the direct fetch; the null second
        // argument and the task with its model are passed as they stand.
        new RouteTask(ViewDispatchSummaryActivity.this, null, new RequestCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int transcationCode, int progressCode) {

            }

            @Override
            public void onError(int errCode, String message) {
                try {
                    // Unlike the fetch callbacks, this dialog logs out only when the user's answer
                    // is true.
                    if (errCode == 542) {


                        DialogUtils.getSimpleDialog(ViewDispatchSummaryActivity.this,
                                R.string.app_name, message + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {

                                    @Override
                                    public void onConfirmed(boolean arg0) {
                                        if (arg0) {
                                            Utils.logoutFromApplication(ViewDispatchSummaryActivity.this);
                                        }

                                    }


                                }).show();
                    } else

                        DialogUtils.getSimpleDialog(ViewDispatchSummaryActivity.this, R.string.title_activity_view_dispatch_summary,
                                message).show();
                } catch (Exception e) {
                    // A failure while showing a dialog is only printed, so the route error is not
                    // shown to the user.
                    e.printStackTrace();
                }

            }

            @Override
            public void onComplete(Object result) {

            }

        }, task, modelDisp).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

    }


}

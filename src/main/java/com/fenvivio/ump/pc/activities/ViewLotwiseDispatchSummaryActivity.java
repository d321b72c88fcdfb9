/*
 * Lets the user pick a from-date and a to-date, then lists the dispatch summary rows the database
 * returns for that range. Each date dialog writes an edit text and a ModelDatePicker field
 * together. Each dialog reads the other field to bound its range: the from-date is capped by the
 * chosen to-date, and the to-date is floored by the chosen from-date and capped at the current
 * time. The Fetch button runs isValid, converts both texts with Utils.getSQLiteDate, queries
 * DatabaseUtils.getDispatchSummaryData and passes the rows to attachAdapter, which sorts, reverses
 * and shows them. The labels, and the validation messages that isValid uses, come from the
 * language stored in AppPreferences and are applied once in onCreate.
 */
package com.fenvivio.ump.pc.activities;

import android.app.DatePickerDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.fenvivio.ump.pc.adapters.ViewLotwiseDispatchSummaryAdapter;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.sms.OnSMSReceiveListener;
import com.fenvivio.ump.pc.models.ModelDatePicker;
import com.fenvivio.ump.pc.models.ModelLotwiseDispatchSummary;
import com.fenvivio.ump.pc.models.ModelViewLotwiseDispatchSummary;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class ViewLotwiseDispatchSummaryActivity extends AppCompatActivity implements OnSMSReceiveListener {

   /***************************Private variables of the class************************************/

    private int errToDate, errFromDate;

    /********************************Context Variables of the class*****************************/
    private AppPreferences preferences;

    /*******************************Data Variables of the class**********************************/
    private ModelViewLotwiseDispatchSummary m_ModelviewDispatchSummary;
    /**
     * Last date picked in the to-date dialog, with a 1-based month, and null until the first pick.
     * It sets the day this dialog opens on and caps the from-date dialog. resetViews leaves it in
     * place.
     */
    private ModelDatePicker modelToDatePicker;
    /**
     * Last date picked in the from-date dialog, with a 1-based month, and null until the first
     * pick. It sets the day this dialog opens on and sets the to-date dialog's minimum. resetViews
     * leaves it in place.
     */
    private ModelDatePicker modelFromDatePicker;

    /********************************UI Variables of the class***********************************/
    private EditText edtFromDate, edtToDate;
    /**
     * Fetch runs the query and Reset clears the form; setupDataLanguageSpecific gives both their
     * text.
     */
    private Button btnFetch, btnReset;
    private ImageButton imgFromDate, imgToDate,titleBarBtnBack;

    /**
     * Each of these gets its text from setupDataLanguageSpecific once the stored language is
     * known. titleBarTextView is found in the custom action bar view and the rest in the layout.
     */
    private TextView txtFromDate, txtToDate, lblDate, lblCommodity, lblDispatchedBags, lblDispatchedQty, titleBarTextView;
    /**
     * Hidden by resetViews and by attachAdapter on an empty or null result, and shown again only
     * when a fetch returns rows.
     */
    private ListView listDispatchList;

    /**********************************Close the screen*********************************************/
    View.OnClickListener onCancelClickListener = new View.OnClickListener() {
        // Attached to the title bar back button in setupActionBar.
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    /**********************************Reset Screen Data*********************************************/
    View.OnClickListener onResetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            resetViews();
        }
    };

    /****************************************Fetch dispatch summary for the selected dates*********************************************/
    View.OnClickListener onFetchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // isValid shows a dialog and returns false when either date text is empty, so nothing
            // below runs until both are filled.
            if (isValid()) {
                // The constructor takes the to-date text first and the from-date text second.
                m_ModelviewDispatchSummary = new ModelViewLotwiseDispatchSummary(edtToDate.getText().toString(),edtFromDate.getText().toString());
                // This stays null if date parsing fails. attachAdapter then hides the list, so no
                // earlier result stays on screen.
                ArrayList<ModelLotwiseDispatchSummary> summaryList = null ;
                try {
                    // Each bound gets a start-of-day or end-of-day time appended before
                    // conversion, and only the first 11 characters of each converted string reach
                    // the query. The date listeners end the text with a space, so the appended
                    // time follows two spaces, as in "5-3-" then the year then "  00:00:00".
                    summaryList = DatabaseUtils.getDispatchSummaryData(ViewLotwiseDispatchSummaryActivity.this,
                            Utils.getSQLiteDate(edtFromDate.getText().toString()+" 00:00:00").substring(0, 11),
                            Utils.getSQLiteDate(edtToDate.getText().toString()+" 23:59:59").substring(0, 11));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                attachAdapter(summaryList);
            }
        }
    };
    /**
     * Opens the from-date dialog on the last picked from-date, or on today when none has been
     * picked yet.
     */
    View.OnClickListener onFromDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            DatePickerDialog fromDatePickerDialog;
            // The dialog takes a 0-based month, so the model's 1-based month is reduced by one.
            if (modelFromDatePicker != null)
                fromDatePickerDialog = new DatePickerDialog(ViewLotwiseDispatchSummaryActivity.this, R.style.DialogTheme, StartDateSetListener, modelFromDatePicker.getYear(), modelFromDatePicker.getMonth() - 1, modelFromDatePicker.getDay());
            else
                fromDatePickerDialog = new DatePickerDialog(ViewLotwiseDispatchSummaryActivity.this, R.style.DialogTheme, StartDateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            DatePicker datePicker = fromDatePickerDialog.getDatePicker();
            try {
                // The from-date is capped at the chosen to-date only when the to-date text is
                // non-empty and its model exists; otherwise the cap is the current time.
                // Calendar.set changes only the year, month and day, so the cap is the to-date's
                // day at the current clock time, plus 1000 ms.
                if (edtToDate.getText().toString() != null && !edtToDate.getText().toString().isEmpty() && modelToDatePicker != null) {
                    Calendar c = Calendar.getInstance(TimeZone.getDefault());
                    c.set(modelToDatePicker.getYear(), modelToDatePicker.getMonth() - 1, modelToDatePicker.getDay());
                    datePicker.setMaxDate(c.getTimeInMillis() + 1000);
                } else
                    datePicker.setMaxDate(System.currentTimeMillis() + 1000);
            } catch (Exception ex) {
                // Any exception while building the to-date cap falls back to the same
                // now-plus-one-second cap as the else branch.
                datePicker.setMaxDate(System.currentTimeMillis() + 1000);
            }
            fromDatePickerDialog.show();
        }
    };
    /**
     * Writes the pick as day-month-year with no zero padding, a 1-based month and a trailing
     * space. For example, dayOfMonth 5 and monthOfYear 2 give text starting "5-3-", then the year
     * and a space.
     */
    DatePickerDialog.OnDateSetListener StartDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            edtFromDate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year + " ");
            // Stored next to the text so the dialogs can reopen on this day and bound each other
            // without parsing the edit text.
            modelFromDatePicker = new ModelDatePicker(dayOfMonth, (monthOfYear + 1), year);
        }
    };

    /**
     * Opens the to-date dialog on the last picked to-date, or on today when none has been picked
     * yet, with the same 0-based month adjustment as the from-date dialog.
     */
    View.OnClickListener onToDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            DatePickerDialog toDatePickerDialog;
            if (modelToDatePicker != null)
                toDatePickerDialog = new DatePickerDialog(ViewLotwiseDispatchSummaryActivity.this, R.style.DialogTheme, EndDateSetListener, modelToDatePicker.getYear(), modelToDatePicker.getMonth() - 1, modelToDatePicker.getDay());
            else
                toDatePickerDialog = new DatePickerDialog(ViewLotwiseDispatchSummaryActivity.this, R.style.DialogTheme, EndDateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            DatePicker datePicker = toDatePickerDialog.getDatePicker();
            try {
                // A minimum is set only when both the from-date text and its model are present. It
                // is the from-date's day at the current clock time minus 1000 ms. Any exception
                // here is ignored, so the dialog then has no minimum.
                if (edtFromDate.getText().toString() != null && !edtFromDate.getText().toString().isEmpty() && modelFromDatePicker != null) {
                    Calendar c = Calendar.getInstance(TimeZone.getDefault());
                    c.set(modelFromDatePicker.getYear(), modelFromDatePicker.getMonth() - 1, modelFromDatePicker.getDay());
                    datePicker.setMinDate(c.getTimeInMillis() - 1000);
                }
            } catch (Exception e) {
            }
            // The maximum is always now plus one second, whatever the from-date is.
            datePicker.setMaxDate(System.currentTimeMillis() + 1000);
            toDatePickerDialog.show();
        }
    };
    DatePickerDialog.OnDateSetListener EndDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // Same text format as the from-date: day, 1-based month, year and a trailing space.
            edtToDate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year + " ");
            modelToDatePicker = new ModelDatePicker(dayOfMonth, (monthOfYear + 1), year);
        }
    };

    /************************************Overridden methods for Lifecycle of the app***********************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_view_dispatch_summary);
        // preferences must exist before init, because init ends by reading the language from it.
        // setupActionBar must also run before init, because setupDataLanguageSpecific writes
        // titleBarTextView, which setupActionBar looks up.
        preferences = new AppPreferences(ViewLotwiseDispatchSummaryActivity.this);

        setupActionBar();
        init();
    }

    /********************************************User-defined methods for the app*****************************************/
    private void setupActionBar() {
        // The toolbar becomes the support action bar, and DISPLAY_SHOW_CUSTOM makes it show only
        // the inflated custom title layout.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_view_dispatch_summary));
        getSupportActionBar().setCustomView(R.layout.layout_update_inventory_title_bar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        titleBarTextView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.layout_update_inventory_title_bar_txt_title);
        // setupDataLanguageSpecific replaces this English title when the stored language selects
        // other text.
        titleBarTextView.setText(R.string.str_dispatch_summary_en_title);
        titleBarBtnBack = (ImageButton)getSupportActionBar().getCustomView().findViewById(R.id.layout_update_inventory_title_bar_btn_back);
        titleBarBtnBack.setOnClickListener(onCancelClickListener);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_theme_color)));
    }

    /************************************Initializing method of the app************************************/
    private void init() {

        /********************************TextView***************************************/
        txtFromDate = (TextView) findViewById(R.id.layout_dispatch_summary_lbl_from_date);
        txtToDate = (TextView) findViewById(R.id.layout_dispatch_summary_lbl_to_date);

        /********************************EditText**************************************/
        edtFromDate = (EditText) findViewById(R.id.layout_dispatch_summary_edt_from_date);
        edtToDate = (EditText) findViewById(R.id.layout_dispatch_summary_edt_to_date);

        /*******************************ImageButton************************************/
        imgFromDate = (ImageButton) findViewById(R.id.layout_dispatch_summary_btn_from_date);
        imgToDate = (ImageButton) findViewById(R.id.layout_dispatch_summary_btn_to_date);

        /***********************************Button*************************************/
        btnFetch = (Button) findViewById(R.id.layout_dispatch_summary_btn_fetch);
        btnReset = (Button) findViewById(R.id.layout_dispatch_summary_btn_reset);

        lblDate = (TextView)findViewById(R.id.layout_dispatch_summary_lbl_date);
        lblCommodity = (TextView)findViewById(R.id.layout_dispatch_summary_lbl_comm);
        lblDispatchedBags = (TextView)findViewById(R.id.layout_dispatch_summary_lbl_dispatched_bags);
        lblDispatchedQty = (TextView)findViewById(R.id.layout_dispatch_summary_lbl_dispatched_qty);
        listDispatchList = (ListView)findViewById(R.id.layout_dispatch_summary_list_view);
        // Listeners and language text are applied last because both need every view above to be
        // found already.
        attachListener();
        setupDataLanguageSpecific(preferences.getLanguage());
    }

    /*****************************************To attach OnClickListeners on respective views****************************/
    private void attachListener() {

        imgFromDate.setOnClickListener(onFromDateClickListener);
        imgToDate.setOnClickListener(onToDateClickListener);

        btnReset.setOnClickListener(onResetClickListener);
        btnFetch.setOnClickListener(onFetchClickListener);
    }

    /**
     * Clears both date texts and hides the list, but keeps the adapter and both ModelDatePicker
     * fields. The dialogs check the text before using a model as a bound, so after a reset the
     * limits fall back to today while each dialog still opens on its last pick.
     */
    private void resetViews() {
        edtFromDate.setText("");
        edtToDate.setText("");
        listDispatchList.setVisibility(View.INVISIBLE);
    }

    /********************************************To Map language textual resources here********************************/
    // 1 = English, 2 = Marathi, -1 = not set (English); other values leave the labels unchanged
    private void setupDataLanguageSpecific(int lang) {
        // The English case and -1 set identical resources. For any other value the views keep
        // their layout text, and errToDate and errFromDate keep their previous values, which are 0
        // on the first call.
        switch (lang) {
            case Constants.Language.KEY_ENGLISH:
                titleBarTextView.setText(R.string.str_dispatch_summary_en_title);
                txtFromDate.setText(R.string.str_dispatch_summary_en_lbl_from_date);
                txtToDate.setText(R.string.str_dispatch_summary_en_lbl_to_date);
                lblDate.setText(R.string.str_dispatch_summary_en_lbl_date);
                lblCommodity.setText(R.string.str_dispatch_summary_en_lbl_commodity);
                lblDispatchedBags.setText(R.string.str_dispatch_summary_en_lbl_dispatched_bags);
                lblDispatchedQty.setText(R.string.str_dispatch_summary_en_lbl_dispatched_qty);
                // isValid shows these two ids in its dialog, so this switch must run before Fetch
                // can be pressed.
                errToDate=R.string.str_dispatch_summary_en_msg_select_to_date;
                errFromDate=R.string.str_dispatch_summary_en_msg_select_from_date;
                btnFetch.setText(R.string.str_dispatch_summary_en_lbl_btn_fetch);
                btnReset.setText(R.string.str_dispatch_summary_en_lbl_btn_reset);
                break;
            case Constants.Language.KEY_MARATHI:
                titleBarTextView.setText(R.string.str_dispatch_summary_mar_title);
                txtFromDate.setText(R.string.str_dispatch_summary_mar_lbl_from_date);
                txtToDate.setText(R.string.str_dispatch_summary_mar_lbl_to_date);
                lblDate.setText(R.string.str_dispatch_summary_mar_lbl_date);
                lblCommodity.setText(R.string.str_dispatch_summary_mar_lbl_commodity);
                lblDispatchedBags.setText(R.string.str_dispatch_summary_mar_lbl_dispatched_bags);
                lblDispatchedQty.setText(R.string.str_dispatch_summary_mar_lbl_dispatched_qty);
                errToDate=R.string.str_dispatch_summary_mar_msg_select_to_date;
                errFromDate=R.string.str_dispatch_summary_mar_msg_select_from_date;
                btnFetch.setText(R.string.str_dispatch_summary_mar_lbl_btn_fetch);
                btnReset.setText(R.string.str_dispatch_summary_mar_lbl_btn_reset);
                break;
            case -1:
                titleBarTextView.setText(R.string.str_dispatch_summary_en_title);
                txtFromDate.setText(R.string.str_dispatch_summary_en_lbl_from_date);
                txtToDate.setText(R.string.str_dispatch_summary_en_lbl_to_date);
                lblDate.setText(R.string.str_dispatch_summary_en_lbl_date);
                lblCommodity.setText(R.string.str_dispatch_summary_en_lbl_commodity);
                lblDispatchedBags.setText(R.string.str_dispatch_summary_en_lbl_dispatched_bags);
                lblDispatchedQty.setText(R.string.str_dispatch_summary_en_lbl_dispatched_qty);
                errToDate=R.string.str_dispatch_summary_en_msg_select_to_date;
                errFromDate=R.string.str_dispatch_summary_en_msg_select_from_date;
                btnFetch.setText(R.string.str_dispatch_summary_en_lbl_btn_fetch);
                btnReset.setText(R.string.str_dispatch_summary_en_lbl_btn_reset);
                break;
            default:
                break;
        }
    }

    /**
     * The from-date is checked first, so when both are empty only the from-date message is shown.
     * The dialog title is always the English title resource; only the message follows the
     * language. Returns true only when both texts are non-empty.
     */
    protected boolean isValid() {
        boolean isValid = false;

        if (TextUtils.isEmpty(edtFromDate.getText().toString()))
            DialogUtils.getSimpleDialog(ViewLotwiseDispatchSummaryActivity.this, R.string.str_dispatch_summary_en_title,errFromDate).show();
        else if (TextUtils.isEmpty(edtToDate.getText().toString()))
            DialogUtils.getSimpleDialog(ViewLotwiseDispatchSummaryActivity.this, R.string.str_dispatch_summary_en_title, errToDate).show();
        else
            isValid = true;

        return isValid;
    }

    protected void attachAdapter(ArrayList<ModelLotwiseDispatchSummary> summaryList){
        try {
            // The fetched list is passed to Utils.getSortedDatesForLotWise before display. Any
            // exception it throws is printed, and display goes on with the list as it stands.
            Utils.getSortedDatesForLotWise(summaryList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On a null or empty result, the list is hidden so no earlier entries remain on screen.
        if(summaryList !=null && summaryList.size() > 0){
            // Show the sorted entries in reverse order
            ArrayList<ModelLotwiseDispatchSummary> sortedList = new ArrayList<>();
            int index = 0;
            // Copies from the last element to the first, appending at a rising index, so [A, B, C]
            // becomes [C, B, A]. summaryList itself keeps its sorted order.
            for (int i = summaryList.size() - 1; i >= 0; i--) {
                sortedList.add(index,summaryList.get(i));
                index++;
            }

            // A new adapter is built for each fetch and replaces any list shown before.
            ViewLotwiseDispatchSummaryAdapter adapter = new ViewLotwiseDispatchSummaryAdapter(sortedList, ViewLotwiseDispatchSummaryActivity.this);
            listDispatchList.setAdapter(adapter);
            listDispatchList.setVisibility(View.VISIBLE);
        } else {
            listDispatchList.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The method body is empty, so a received message changes nothing on this screen.
     */
    @Override
    public void onMessageReceive(int broadcastIntent) {

    }
}

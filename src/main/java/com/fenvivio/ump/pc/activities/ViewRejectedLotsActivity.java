/*
 * Shows the rejected lots stored on the device as pages in a ViewPager, loaded on a background
 * task and filtered by the title-bar search text. onCreate sets the layout, builds the custom
 * toolbar, sets the header labels for the saved language, and starts an unfiltered load. Each load
 * is a LoadDataTask tracked in runningTasks until its onPostExecute builds a fresh pager adapter,
 * returns to the remembered page and stores the results in list. onDestroy cancels unfinished
 * tasks, closes their dialogs, and unregisters the screen as SMS listener if it holds that slot.
 * Search submits, SMS callbacks and a return with request code 43749 all trigger reloads.
 */
package com.fenvivio.ump.pc.activities;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.adapters.LotRejectionPagerAdapter;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.sms.OnSMSReceiveListener;
import com.fenvivio.ump.pc.models.ModelDatePicker;
import com.fenvivio.ump.pc.models.ModelLotRejectionDetails;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.widgets.CirclePageIndicator;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;

public class ViewRejectedLotsActivity extends AppCompatActivity implements OnSMSReceiveListener {

    /**
     * Column header labels above the pager; setupDataLanguageSpecific fills them with English or
     * Marathi text.
     */
    private TextView txtTitleBarText, txtHeaderFarmerId, txtHeaderLotID,
            txtHeaderCommodity, txtHeaderNoOfBags, txtHeaderStatus, txtHeaderQty;
    private ImageView imgTitleSync;
    private SearchView imgTitleSearch;
    private ImageButton titleBarBtnBack;
    private CirclePageIndicator pageIndicator;
    private AppPreferences preferences;
    private ModelDatePicker modelStartDate, modelEndDate;
    private ViewPager pager;
    /**
     * Holds the items from the most recent finished load; onPostExecute assigns it.
     */
    private ArrayList<ModelLotRejectionDetails> list;
    private String str_lot_collection_en_submit_success_msg;
    /**
     * Page restored after each reload; it changes only through setPagerSelectedIndex.
     */
    private int lastSelectedPagerIndex = 0;
    /**
     * Loads started by loadDatafromDB that have not reached onPostExecute. It is read and changed
     * only on the main thread (UI callbacks, onPostExecute, onDestroy, and the runOnUiThread
     * block), so it needs no locking.
     */
    private final ArrayList<LoadDataTask> runningTasks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must supply the toolbar, header views and pager before setupActionBar and
        // initUI look them up.
        setContentView(R.layout.layout_gate_entry_pages);
        // Must be set before setupActionBar, which reads the center ID for the title.
        preferences = new AppPreferences(this);
        setupActionBar();
        initUI();
    }

    @Override
    protected void onDestroy() {
        for (LoadDataTask task : runningTasks) {
            // With cancel(false) a running doInBackground still finishes, but onPostExecute is
            // skipped for a cancelled task, so its dialog would never close unless it is dismissed
            // here.
            task.cancel(false);
            if ((task.progressDialog != null) && task.progressDialog.isShowing())
                task.progressDialog.dismiss();
        }
        runningTasks.clear();
        // Clears the shared listener only when this instance holds it, so a listener set by
        // another screen stays in place.
        if (UMPPCPaddyProApp.getOnSMSReceiveListener() == this)
            UMPPCPaddyProApp.setOnSMSReceiveListener(null);
        super.onDestroy();
    }

    private void setupActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_home);
        setSupportActionBar(toolbar);
        // The custom title-bar layout stands in for the default title; the views below are looked
        // up inside it.
        getSupportActionBar().setCustomView(R.layout.layout_gate_entry_pages_title_bar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        txtTitleBarText = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.layout_home_title_bar_txt_title);
        imgTitleSync = (ImageView) getSupportActionBar().getCustomView().findViewById(R.id.layout_home_title_bar_img_sync);
        imgTitleSync.setVisibility(View.GONE);
        imgTitleSearch = (SearchView) getSupportActionBar().getCustomView().findViewById(R.id.layout_home_title_bar_img_search);
        txtTitleBarText.setText(getResources().getString(R.string.str_view_lot_rejection_en_title));
        titleBarBtnBack = (ImageButton) getSupportActionBar().getCustomView().findViewById(R.id.layout_home_title_bar_txt_title_bar_btn_back);
        imgTitleSync.setOnClickListener(onSyncClickListener);
        titleBarBtnBack.setOnClickListener(onBackClickListener);

        imgTitleSearch.setSelected(false);
        imgTitleSearch.setMaxWidth(android.R.attr.width);
        imgTitleSearch.setIconified(true);
        // Search text is entered in capitals.
        imgTitleSearch.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        imgTitleSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                // Submitting runs a filtered load; returning false leaves the SearchView's default
                // submit handling in place.
                loadDatafromDB(s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Clearing the box reloads the full list; typing non-empty text does not filter
                // until the query is submitted.
                if (TextUtils.isEmpty(s)) {
                    loadDatafromDB("");
                }
                return false;
            }
        });
        imgTitleSearch.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                return false;
            }
        });
        imgTitleSearch.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        // Appends the center ID, e.g. title "T" and ID "C1" become "T - C1"; initUI later sets the
        // title again through setupDataLanguageSpecific.
        String s = txtTitleBarText.getText() + " - " + preferences.getCenterID();
        txtTitleBarText.setText(s);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_theme_color)));
    }

    private void initUI() {
        txtHeaderLotID = (TextView) findViewById(R.id.layout_gate_entry_list_header_txt_lot_id);
        txtHeaderCommodity = (TextView) findViewById(R.id.layout_gate_entry_list_header_txt_comm);
        txtHeaderNoOfBags = (TextView) findViewById(R.id.layout_gate_entry_list_header_txt_no_of_bags);
        txtHeaderStatus = (TextView) findViewById(R.id.layout_gate_entry_list_header_txt_status);
        txtHeaderFarmerId = (TextView) findViewById(R.id.layout_gate_entry_list_header_txt_farmer_id_no);
        txtHeaderQty = (TextView) findViewById(R.id.layout_gate_entry_list_header_txt_qty);
        // Runs before the first load, so the headers and title are set before any data arrives.
        setupDataLanguageSpecific(preferences.getLanguage());
        pager = (ViewPager) findViewById(R.id.layout_gate_entry_list_pager);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.layout_gate_entry_list_pager_indicator);
        // An empty filter loads every rejected lot.
        loadDatafromDB("");
    }

    // type: -1 = not set, 1 = English, 2 = Marathi
    private void setupDataLanguageSpecific(int language) {
        String titleText;
        // A language value that is not -1 and matches neither key leaves every label and the title
        // as they were.
        if (language != -1) {
            if (language == Constants.Language.KEY_ENGLISH) {
                txtTitleBarText.setText(R.string.str_home_en_title);
                txtHeaderFarmerId.setText(R.string.str_home_en_lbl_id_number);
                // This header uses a literal string, not a resource, in the English branches.
                txtHeaderLotID.setText("Lot Ref No");
                txtHeaderCommodity.setText(R.string.str_home_en_lbl_commodity);
                txtHeaderNoOfBags.setText(R.string.str_home_en_lbl_no_of_bags);
                txtHeaderQty.setText(R.string.str_home_en_lbl_total_qty);
                txtHeaderStatus.setText(R.string.str_home_en_header_status);
                // The title set three lines up is replaced by this text with the center ID
                // appended, so the title bar ends with this value.
                titleText = getResources().getString(R.string.str_view_lot_rejection_en_title) + " - " + preferences.getCenterID();
                str_lot_collection_en_submit_success_msg = getResources().getString(R.string.str_lot_collection_en_submit_success_msg);

                txtTitleBarText.setText(titleText);
            } else if (language == Constants.Language.KEY_MARATHI) {
                txtTitleBarText.setText(R.string.str_home_mar_title);
                txtHeaderFarmerId.setText(R.string.str_home_mar_lbl_id_number);
                txtHeaderLotID.setText(R.string.str_home_mar_lbl_lot_id);
                txtHeaderCommodity.setText(R.string.str_home_mar_lbl_commodity);
                txtHeaderNoOfBags.setText(R.string.str_home_mar_lbl_no_of_bags);
                txtHeaderQty.setText(R.string.str_home_mar_lbl_total_qty);
                txtHeaderStatus.setText(R.string.str_home_mar_header_status);
                titleText = getResources().getString(R.string.str_view_lot_rejection_mar_title) + " - " + preferences.getCenterID();
                str_lot_collection_en_submit_success_msg = getResources().getString(R.string.str_lot_collection_en_submit_success_msg);

                txtTitleBarText.setText(titleText);
            }
        } else {
            txtTitleBarText.setText(R.string.str_home_en_title);
            txtHeaderFarmerId.setText(R.string.str_home_en_lbl_id_number);
            txtHeaderLotID.setText("Lot Ref No");
            txtHeaderCommodity.setText(R.string.str_home_en_lbl_commodity);
            txtHeaderNoOfBags.setText(R.string.str_home_en_lbl_no_of_bags);
            txtHeaderQty.setText(R.string.str_home_en_lbl_total_qty);
            txtHeaderStatus.setText(R.string.str_home_en_header_status);
            titleText = getResources().getString(R.string.str_view_lot_rejection_en_title) + " - " + preferences.getCenterID();
            str_lot_collection_en_submit_success_msg = getResources().getString(R.string.str_lot_collection_en_submit_success_msg);

            txtTitleBarText.setText(titleText);
        }
    }

    private void setPagerAdapter(String str_start_date_time,
                                 String str_end_date_time) {
        loadDatafromDB("");

    }

    /**
     * Builds a new adapter on every load instead of updating the old one. ViewPager clamps an
     * index beyond the last page to the last page, so a shorter result still opens on a valid
     * page.
     */
    private void attachPageItems(ArrayList<ModelLotRejectionDetails> items) {
        // Pages are fragments managed through the activity's support fragment manager.
        LotRejectionPagerAdapter pagerAdapter = new LotRejectionPagerAdapter(getSupportFragmentManager(), items);
        pager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(pager);
        pager.setCurrentItem(lastSelectedPagerIndex);
    }

    View.OnClickListener onSyncClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Switches the sync icon's drawable to level 1.
            imgTitleSync.setImageLevel(1);
            ArrayList<ModelLotRejectionDetails> list = new ArrayList<>();
            try {
                // On an exception the empty list is kept, so the user sees the "No Local Lots To
                // Sync" dialog.
                list = DatabaseUtils.getNonSyncedRejectedLots(ViewRejectedLotsActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            executeSyncProcess(list);

        }
    };

    /**
     * No upload happens here: any unsynced lots produce the network-unavailable dialog, and a null
     * or empty list produces the nothing-to-sync dialog.
     */
    private void executeSyncProcess(ArrayList<ModelLotRejectionDetails> items) {
        if (items != null && items.size() > 0) {
            DialogUtils.getSimpleDialog(ViewRejectedLotsActivity.this,
                    R.string.str_view_lot_rejection_en_title, R.string.app_err_network_unavailable).show();
        } else {
            DialogUtils.getSimpleDialog(ViewRejectedLotsActivity.this,
                    R.string.str_view_lot_rejection_en_title, "No Local Lots To Sync").show();
        }
    }

    View.OnClickListener onBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Registers this screen as the SMS listener whenever any started activity returns;
            // failures are only logged.
            UMPPCPaddyProApp.setOnSMSReceiveListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For this request code the whole UI setup runs again, which relabels the headers and
        // starts a fresh unfiltered load.
        if (requestCode == 43749) {
            initUI();
        }
    }

    private String getDate(ModelDatePicker pickerData) {
        return pickerData.getYear() + "-" + pickerData.getMonth() + "-" + pickerData.getDay();
    }


    @Override
    public void onMessageReceive(int nAction) {
        // Reload the list for the lot-related SMS actions
        if (nAction == 9056
                || nAction == 9057
                || nAction == 9027
                || nAction == Constants.ErrorCode.LOT_ASSAYING_ALREADY_REGISTERED
                || nAction == 9003
                || nAction == Constants.ErrorCode.LOT_REF_ALREADY_REGISTERED) {
            // The reload starts an AsyncTask, shows a dialog and changes runningTasks, so it is
            // posted to the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This reload passes null as the filter, unlike the empty string used
                    // elsewhere.
                    loadDatafromDB(null);
                }
            });
        }

    }

    private ArrayList<ModelLotRejectionDetails> getAdapterData(String filterText) {
        // Called from doInBackground, so the database read runs off the main thread.
        return DatabaseUtils.getrejectedLots(this, filterText);
    }

    private void setAdapterData(ArrayList<ModelLotRejectionDetails> items) {
        attachPageItems(items);
    }

    private void loadDatafromDB(String filterText) {

        // Every call starts a separate task on the thread pool, so loads can overlap and finish
        // out of order; each completion rebuilds the adapter, so the last task to finish decides
        // what is shown.
        LoadDataTask task = new LoadDataTask();
        runningTasks.add(task);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, filterText);

    }

    private class LoadDataTask extends AsyncTask<String, Void, ArrayList<ModelLotRejectionDetails>> {
        private ProgressDialog progressDialog;

        LoadDataTask() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each task shows its own dialog; since it cannot be cancelled, the user waits until
            // onPostExecute or onDestroy dismisses it.
            progressDialog = new ProgressDialog(ViewRejectedLotsActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }


        @Override
        protected ArrayList<ModelLotRejectionDetails> doInBackground(String... params) {

            // The single parameter is the filter passed to loadDatafromDB: search text, an empty
            // string, or null.
            String filerText = params[0];
            return getAdapterData(filerText);
        }

        /**
         * Shows the loaded lots in the pager and dismisses the progress dialog.
         *
         * @param items lots read from the database
         */
        @Override
        protected void onPostExecute(ArrayList<ModelLotRejectionDetails> items) {
            super.onPostExecute(items);
            // Removed first, so onDestroy never cancels a task that has already delivered its
            // result.
            runningTasks.remove(this);
            // Runs with the page index saved by setPagerSelectedIndex, so the pager reopens where
            // the user left it.
            setAdapterData(items);
            list = items;
            if ((progressDialog != null) && progressDialog.isShowing())
                progressDialog.dismiss();

        }
    }


    /**
     * Records the page now on screen for the next reload; it needs a pager, so it must run after
     * initUI.
     */
    public void setPagerSelectedIndex() {
        lastSelectedPagerIndex = pager.getCurrentItem();
    }
}

/*
 * Shows dispatch entries as swipeable pages in a ViewPager with a circle indicator, under header
 * labels in English or Marathi chosen from the stored language preference. Entries are read from
 * the database on a background AsyncTask, filtered by the text of the action-bar SearchView. A
 * reload happens on create, on query submit, when the query is cleared, on each SMS callback and
 * on return from the dispatch request. Each reload cancels the previous task, then rebuilds the
 * pager with a new adapter at the last saved page. The activity registers as the app-wide SMS
 * listener while it exists.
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.adapters.ViewLotwiseDispatchPagerAdapter;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.sms.OnSMSReceiveListener;
import com.fenvivio.ump.pc.models.ModelLotwiseDispatchEntry;
import com.fenvivio.ump.pc.widgets.CirclePageIndicator;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;

/**
 * Implements OnSMSReceiveListener so that the app object can call onMessageReceive, which reloads
 * the pager.
 */
public class ViewLotwiseDispatchActivity extends AppCompatActivity implements OnSMSReceiveListener {

    private AppPreferences preferences = null;
    private TextView txtTitleBarText;
    private ImageButton imgTitleBack;
    private ViewPager pager;
    private CirclePageIndicator pageIndicator;
    private SearchView imgTitleSearch;
    /**
     * Page restored after each rebuild; only setPagerSelectedIndex changes it, so until that is
     * called every reload opens on page 0.
     */
    private int lastSelectedPagerIndex = 0;
    /**
     * Most recently started load, kept so the next load can cancel it.
     */
    private LoadDataTask loadDataTask;
    private TextView txtDispatchTo, txtVehNo, txtCommodity, txtROQty, txtDispatchedQty, txtStatus;

    View.OnClickListener onBackClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_view_dispatch);
        // Replaces any previously registered listener; onDestroy undoes this.
        UMPPCPaddyProApp.setOnSMSReceiveListener(this);
        preferences = new AppPreferences(this);
        setupActionBar();
        // Must follow setupActionBar, because initUI uses imgTitleBack and txtTitleBarText, which
        // only setupActionBar assigns.
        initUI();
    }

    @Override
    protected void onDestroy() {
        // Clears the listener only if it is still this activity, so a listener registered later by
        // another screen is not removed.
        if (UMPPCPaddyProApp.getOnSMSReceiveListener() == this)
            UMPPCPaddyProApp.setOnSMSReceiveListener(null);
        super.onDestroy();
    }

    /**
     * Setup action bar
     */
    @SuppressWarnings({"unused", "deprecation"})
    private void setupActionBar() {

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_view_dispatch));
        getSupportActionBar().setCustomView(R.layout.layout_dispatch_entry_title_bar);
        getSupportActionBar().setDisplayOptions(16);
        txtTitleBarText = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.layout_view_dispatch_list_title_bar_txt_title);
        imgTitleBack = (ImageButton) getSupportActionBar().getCustomView().findViewById(R.id.layout_view_dispatch_list_title_bar_btn_back);

        imgTitleSearch = (SearchView) getSupportActionBar().getCustomView().findViewById(R.id.layout_dispatch_entry_list_title_bar_img_search);
        imgTitleSearch.setSelected(false);
        imgTitleSearch.setMaxWidth(android.R.attr.width);
        imgTitleSearch.setIconified(true);
        imgTitleSearch.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        imgTitleSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false lets the SearchView also run its default submit handling, on top
                // of the filtered reload.
                loadDatafromDB(s);
                return false;
            }

            /*
             * Reload all entries when the query is cleared
             */
            @Override
            public boolean onQueryTextChange(String s) {
                // Only an emptied query triggers a reload; typing non-empty text does not filter
                // until it is submitted.
                if (TextUtils.isEmpty(s)) {
                    loadDatafromDB("");
                }
                return false;
            }
        });
        imgTitleSearch.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning false keeps the SearchView's default close behaviour of clearing and
                // collapsing the field.
                return false;
            }
        });
        // Binds the searchable configuration registered for this activity's component.
        imgTitleSearch.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_theme_color)));
    }

    /**
     * Init UI elements
     */
    private void initUI() {

        pager = (ViewPager) findViewById(R.id.layout_view_dispatch_pager);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.layout_view_dispatch_pager_indicator);
        imgTitleBack.setOnClickListener(onBackClickListener);
        txtDispatchTo = (TextView) findViewById(R.id.layout_view_dispatch_header_txt_dispatch_to);
        txtVehNo = (TextView) findViewById(R.id.layout_view_dispatch_header_txt_veh_no);
        txtCommodity = (TextView) findViewById(R.id.layout_view_dispatch_header_txt_commodity);
        txtROQty = (TextView) findViewById(R.id.layout_view_dispatch_header_txt_do_qty);
        txtStatus = (TextView) findViewById(R.id.layout_view_dispatch_header_txt_status);
        txtDispatchedQty = (TextView) findViewById(R.id.layout_view_dispatch_header_txt_dispatch_qty);
        // Labels must be set before the first load so the header is correct when the pager
        // appears.
        setupDataLanguageSpecific(preferences.getLanguage());
        // Same empty key that the listener uses when the query is cleared.
        loadDatafromDB("");
    }

    /**
     * @param listItems entries shown in the pager
     */
    private void attachPageItems(final ArrayList<ModelLotwiseDispatchEntry> listItems) {

        // A new adapter is built on every load, replacing the previous one, so the indicator must
        // be rebound to the pager afterwards.
        ViewLotwiseDispatchPagerAdapter pagerAdapter = new ViewLotwiseDispatchPagerAdapter(getSupportFragmentManager(), listItems);
        pager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(pager);
        // ViewPager clamps the index to the item range: a saved index of 3 with 2 entries opens
        // page 1.
        pager.setCurrentItem(lastSelectedPagerIndex);
    }

    @Override
    public void onMessageReceive(int result) {
        // The result code is ignored; any SMS event reloads with an empty key, dropping any search
        // text still shown.
        loadDatafromDB("");
    }

    private void setupDataLanguageSpecific(int lang) {

        // Both -1 and English give English labels; any other value leaves the labels as inflated
        // from the layout.
        if (lang != -1) {

            if (lang == Constants.Language.KEY_ENGLISH) {
                txtDispatchTo.setText(R.string.str_dis_entry_en_lbl_mill_name);
                txtVehNo.setText(R.string.str_dis_entry_en_lbl_vehicle_number);
                txtCommodity.setText(R.string.str_view_dis_en_lbl_comm);
                txtROQty.setText(R.string.str_view_dis_en_lbl_ro_qty);
                txtStatus.setText(R.string.str_view_dis_en_lbl_status);
                txtTitleBarText.setText(R.string.str_view_dis_en_lbl_title);
                txtDispatchedQty.setText(R.string.str_view_dis_en_lbl_dispatched_qty);
            } else if (lang == Constants.Language.KEY_MARATHI) {
                txtDispatchTo.setText(R.string.str_dispatch_print_disptch_to_mar);
                txtVehNo.setText(R.string.str_dis_entry_en_lbl_veh_no_mar);
                txtCommodity.setText(R.string.str_view_dis_mar_lbl_comm);
                txtROQty.setText(R.string.str_view_dis_mar_lbl_ro_qty);
                txtStatus.setText(R.string.str_view_dis_mar_lbl_status);
                txtTitleBarText.setText(R.string.str_view_dis_mar_lbl_title);
                txtDispatchedQty.setText(R.string.str_view_dis_mar_lbl_dispatched_qty);
            }
        } else {
            txtDispatchTo.setText(R.string.str_dis_entry_en_lbl_mill_name);
            txtVehNo.setText(R.string.str_dis_entry_en_lbl_vehicle_number);
            txtCommodity.setText(R.string.str_view_dis_en_lbl_comm);
            txtROQty.setText(R.string.str_view_dis_en_lbl_ro_qty);
            txtStatus.setText(R.string.str_view_dis_en_lbl_status);
            txtTitleBarText.setText(R.string.str_view_dis_en_lbl_title);
            txtDispatchedQty.setText(R.string.str_view_dis_en_lbl_dispatched_qty);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from the dispatch request re-runs initUI, which re-finds the views, reapplies
        // labels and reloads; the result code is not checked.
        if (requestCode == Constants.RequestCode.DISPATCH_ACTIVITY_REQ) {
            initUI();
        }
    }

    private class LoadDataTask extends AsyncTask<String, Void, ArrayList<ModelLotwiseDispatchEntry>> {
        /**
         * Each task owns its own dialog, so a cancelled task dismisses only its own.
         */
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ViewLotwiseDispatchActivity.this);
            progressDialog.setMessage("Please wait...");
            // Not cancelable, so the screen stays blocked until this task finishes or is
            // cancelled.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected ArrayList<ModelLotwiseDispatchEntry> doInBackground(String... strings) {

            // Only the first argument is read; loadDatafromDB always passes exactly one.
            return getAdapterData(strings[0]);
        }

        @Override
        protected void onPostExecute(ArrayList<ModelLotwiseDispatchEntry> result) {
            super.onPostExecute(result);
            // Called only if the task was not cancelled, so a superseded load never overwrites the
            // pager.
            setAdapterData(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        protected void onCancelled(ArrayList<ModelLotwiseDispatchEntry> result) {
            // After cancel(false) the background query still runs to the end; its result arrives
            // here and is discarded, and only the dialog is dismissed.
            super.onCancelled(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Async task - load data from DB
     */
    private void loadDatafromDB(final String searchKey) {

        // Runs on the thread pool rather than the default serial executor, so a reload started by
        // typing, clearing the query or an incoming SMS does not queue behind an earlier one;
        // the earlier task is cancelled, so only the latest load updates the pager.
        if (loadDataTask != null) {
            // Passing false does not interrupt the running query; cancellation only changes which
            // callback receives its result.
            loadDataTask.cancel(false);
        }
        loadDataTask = new LoadDataTask();
        loadDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, searchKey);
    }

    private ArrayList<ModelLotwiseDispatchEntry> getAdapterData(final String searchKey) {
        // Runs on a worker thread from doInBackground, so the database read stays off the UI
        // thread.
        return DatabaseUtils.getLotwiseDispatchListFromDB(this, searchKey);
    }

    private void setAdapterData(final ArrayList<ModelLotwiseDispatchEntry> listItems) {
        // Must run on the UI thread, as it does from onPostExecute, because it replaces the
        // pager's adapter.
        attachPageItems(listItems);
    }

    /**
     * Method set pager last selected index
     */
    public void setPagerSelectedIndex() {
        // Reads the page currently shown so the next rebuild returns to it; pager is assigned in
        // initUI, so that must have run before this is called.
        lastSelectedPagerIndex = pager.getCurrentItem();
    }
}

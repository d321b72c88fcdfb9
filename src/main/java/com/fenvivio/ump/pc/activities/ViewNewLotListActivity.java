/*
 * Shows the lots returned by DatabaseUtils.getAllNewLots as pages of a ViewPager with a circle
 * indicator, filtered by the search text in the title bar. Every reload goes through
 * loadDatafromDB, which cancels the current LoadLotDataTask and starts a new one. The task shows a
 * progress dialog, queries on a pool thread, then builds a new pager adapter on the UI thread and
 * returns to lastSelectedPagerIndex. Reloads happen in onCreate, in onResume, after any activity
 * result, on search submit and when the search text is cleared. onDestroy cancels any load still
 * tracked.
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
import com.fenvivio.ump.pc.adapters.ViewNewLotPagerAdapter;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.models.ModelNewLot;
import com.fenvivio.ump.pc.widgets.CirclePageIndicator;

import java.util.ArrayList;

public class ViewNewLotListActivity extends AppCompatActivity {

    AppPreferences preferences;
    /**
     * Last list returned by the query; getAdapterData writes it on the background thread.
     */
    ArrayList<ModelNewLot> lotList;
    private TextView txtTitleBarText ;
    ImageButton btnBack;

    private ImageView imgTitleAdd;
    private SearchView imgTitleSearch;
    private ViewPager pager;
    private CirclePageIndicator pageIndicator;
    /**
     * Page to show after each reload. Only setPagerSelectedIndex updates it, so it stays 0 until
     * that is called.
     */
    private int lastSelectedPagerIndex = 0;
    /**
     * The most recently started load. cancelLoadTask clears it; finishing does not.
     */
    private LoadLotDataTask currentLoadTask;

    @Override
    protected void onDestroy() {
        // Cancelling first stops a late result from building an adapter after the screen is gone,
        // and it closes the progress dialog.
        cancelLoadTask();
        super.onDestroy();
    }

    /**
     * cancel(false) does not interrupt a query that is already running. A cancelled AsyncTask
     * skips onPostExecute, so its dialog is dismissed here because nothing else would dismiss it.
     */
    private void cancelLoadTask() {
        if (currentLoadTask != null) {
            currentLoadTask.cancel(false);
            if (currentLoadTask.progressDialog != null) {
                currentLoadTask.progressDialog.dismiss();
            }
            currentLoadTask = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_new_lot_list);
        preferences = new AppPreferences(ViewNewLotListActivity.this);

        initActionBar();
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads with an empty query, so any search text is ignored here. onResume follows
        // onCreate, so this load also cancels the one initUI started.
        setLotListAdapter("");
    }

    private void initUI() {
        pager = (ViewPager) findViewById(R.id.layout_view_new_lot_pager);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.layout_view_new_lot_list_pager_indicator);
        // The pager and indicator must be found before this load, because its onPostExecute writes
        // to both.
        setLotListAdapter("");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches reload with the current search text, so every result triggers the same
        // refresh.
        if (requestCode == 4345)
            setLotListAdapter(imgTitleSearch.getQuery().toString());
        else
            setLotListAdapter(imgTitleSearch.getQuery().toString());
    }

    private void initActionBar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_view_lots_new));
        getSupportActionBar().setCustomView(R.layout.layout_view_farmers_title_bar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        txtTitleBarText = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.layout_vehicle_list_title_bar_txt_title);
        imgTitleAdd = (ImageView) getSupportActionBar().getCustomView().findViewById(R.id.layout_vehicle_list_title_bar_img_add);
        imgTitleSearch = (SearchView) getSupportActionBar().getCustomView().findViewById(R.id.layout_vehicle_list_title_bar_img_search);
        btnBack = (ImageButton)getSupportActionBar().getCustomView().findViewById(R.id.layout_button_back);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        txtTitleBarText.setText("View Advanced Lots");

        imgTitleAdd.setVisibility(View.GONE);
        imgTitleSearch.setSelected(false);
        imgTitleSearch.setMaxWidth(android.R.attr.width);
        imgTitleSearch.setIconified(true);
        imgTitleSearch.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        imgTitleSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves SearchView's own submit handling in place after the
                // reload starts.
                setLotListAdapter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone does not filter; only submit does. Clearing the text restores the
                // full list with an empty query.
                if (TextUtils.isEmpty(newText)) {
                    setLotListAdapter("");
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
        // Links the search view to this activity's searchable configuration through the
        // SearchManager.
        imgTitleSearch.setSearchableInfo(searchManager
                .getSearchableInfo(getComponentName()));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_theme_color)));
    }

    private void setLotListAdapter(String query) {
        loadDatafromDB(query);
    }

    private void loadDatafromDB(String query) {
        cancelLoadTask();
        LoadLotDataTask loadLotDataTask = new LoadLotDataTask();
        currentLoadTask = loadLotDataTask;
        // Loads run on the thread pool. Starting a load cancels the previous one, so the last
        // started decides what is shown.
        loadLotDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query);
    }

    /**
     * Runs on the task's pool thread, not on the UI thread.
     */
    private ArrayList<ModelNewLot> getAdapterData(String query) {
        lotList = DatabaseUtils.getAllNewLots(this, query);
        return lotList;
    }

    private void setAdapterData(ArrayList<ModelNewLot> lotList) {
        ViewNewLotPagerAdapter adapter = new ViewNewLotPagerAdapter(getSupportFragmentManager(), lotList);
        pager.setAdapter(adapter);
        pageIndicator.setViewPager(pager);
        // ViewPager clamps the index to the last page when fewer pages come back.
        pager.setCurrentItem(lastSelectedPagerIndex);
    }

    /**
     * Public so other code can record the page on view before a reload; nothing in this class
     * calls it.
     */
    public void setPagerSelectedIndex() {
        lastSelectedPagerIndex = pager.getCurrentItem();
    }

    private class LoadLotDataTask extends AsyncTask<String, Void, ArrayList<ModelNewLot>> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ViewNewLotListActivity.this);
            progressDialog.setMessage("Please wait...");
            // The user cannot dismiss the dialog; it closes in onPostExecute or in cancelLoadTask.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected ArrayList<ModelNewLot> doInBackground(
                String... params) {
            // params[0] is the query passed to executeOnExecutor, which is empty for the
            // unfiltered list.
            return getAdapterData(params[0]);
        }

        @Override
        protected void onPostExecute(
                ArrayList<ModelNewLot> result) {
            super.onPostExecute(result);
            // Runs only for a task that was not cancelled, so a superseded load never replaces the
            // newer load's adapter.
            setAdapterData(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

    }


}

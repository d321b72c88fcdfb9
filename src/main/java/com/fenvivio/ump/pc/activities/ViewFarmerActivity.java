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
import com.fenvivio.ump.pc.adapters.ViewFarmerPagerAdapter;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.widgets.CirclePageIndicator;

import java.util.ArrayList;

/**
 * Lists the registered farmers ten to a page (menu 3). The search box in the title bar filters the
 * list by name, TAC id or mobile number, the add button opens a new registration, and every return
 * from a farmer screen reloads the pages.
 */
public class ViewFarmerActivity extends AppCompatActivity {

    private SearchView imgTitleSearch;
    private ViewPager pager;
    private CirclePageIndicator pageIndicator;
    /**
     * Restored after each reload; it changes only when a page fragment calls setPagerSelectedIndex.
     */
    private int lastSelectedPagerIndex = 0;
    private LoadFarmerDataTask loadFarmerDataTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_view_farmers);
        initActionBar();
        pager = (ViewPager) findViewById(R.id.layout_view_farmers_pager);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.layout_view_farmers_pager_indicator);
        loadDatafromDB("");
    }

    @Override
    protected void onDestroy() {
        if (loadFarmerDataTask != null) {
            loadFarmerDataTask.cancel(false);
            if (loadFarmerDataTask.progressDialog != null && loadFarmerDataTask.progressDialog.isShowing()) {
                loadFarmerDataTask.progressDialog.dismiss();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4345 is the farmer screen started by a page fragment or by the add button; the farmer
        // may have been saved, synced or modified there, so the pages are read again.
        if (requestCode == Constants.RequestCode.FARMER_REGISTRATION_ACTIVITY_REQ) {
            loadDatafromDB(imgTitleSearch.getQuery().toString());
        }
    }

    private void initActionBar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_view_farmers));
        getSupportActionBar().setCustomView(R.layout.layout_view_farmers_title_bar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        TextView txtTitleBarText = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.layout_vehicle_list_title_bar_txt_title);
        ImageView imgTitleAdd = (ImageView) getSupportActionBar().getCustomView().findViewById(R.id.layout_vehicle_list_title_bar_img_add);
        imgTitleSearch = (SearchView) getSupportActionBar().getCustomView().findViewById(R.id.layout_vehicle_list_title_bar_img_search);
        ImageButton btnBack = (ImageButton) getSupportActionBar().getCustomView().findViewById(R.id.layout_button_back);

        txtTitleBarText.setText(R.string.str_view_farmers_en_title);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        imgTitleAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(ViewFarmerActivity.this, FarmerRegistrationActivity.class),
                        Constants.RequestCode.FARMER_REGISTRATION_ACTIVITY_REQ);
            }
        });

        imgTitleSearch.setSelected(false);
        imgTitleSearch.setMaxWidth(android.R.attr.width);
        imgTitleSearch.setIconified(true);
        imgTitleSearch.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        imgTitleSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                loadDatafromDB(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the text shows every farmer again; typing filters only on submit.
                if (TextUtils.isEmpty(newText)) {
                    loadDatafromDB("");
                }
                return false;
            }
        });
        imgTitleSearch.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_theme_color)));
    }

    private void loadDatafromDB(String query) {
        loadFarmerDataTask = new LoadFarmerDataTask();
        loadFarmerDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query);
    }

    /**
     * Called by a page fragment before it opens a farmer, so the reload returns to the same page.
     */
    public void setPagerSelectedIndex() {
        lastSelectedPagerIndex = pager.getCurrentItem();
    }

    private static boolean contains(String value, String keyword) {
        return value != null && value.toUpperCase().contains(keyword);
    }

    private class LoadFarmerDataTask extends AsyncTask<String, Void, ArrayList<ModelFarmerRegistration>> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ViewFarmerActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected ArrayList<ModelFarmerRegistration> doInBackground(String... params) {
            ArrayList<ModelFarmerRegistration> farmers = DatabaseUtils.getAllFarmerDetails(ViewFarmerActivity.this);
            String keyword = params[0] == null ? "" : params[0].trim().toUpperCase();
            if (keyword.isEmpty()) {
                return farmers;
            }
            // The search matches name, TAC id or mobile number, e.g. "RAM" finds "RAMESH".
            ArrayList<ModelFarmerRegistration> matches = new ArrayList<>();
            for (ModelFarmerRegistration farmer : farmers) {
                if (contains(farmer.getFirstName(), keyword) || contains(farmer.getFarmerTacId(), keyword) || contains(farmer.getMobileNumber(), keyword)) {
                    matches.add(farmer);
                }
            }
            return matches;
        }

        @Override
        protected void onPostExecute(ArrayList<ModelFarmerRegistration> result) {
            super.onPostExecute(result);
            pager.setAdapter(new ViewFarmerPagerAdapter(getSupportFragmentManager(), result));
            pageIndicator.setViewPager(pager);
            pager.setCurrentItem(lastSelectedPagerIndex);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}

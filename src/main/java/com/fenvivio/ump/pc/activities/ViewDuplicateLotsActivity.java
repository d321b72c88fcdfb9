/*
 * Shows the duplicate lots stored for the current center in a paged view, with column headers in
 * English or Marathi, reading them from the local database and falling back to the server when
 * nothing is stored. Every display goes through loadDatafromDB, whose background task reads and
 * reverses the stored lots and then either builds a new pager adapter or, for an empty unfiltered
 * result, starts a server fetch. Fetch callbacks write the server result into the database and
 * then call refreshAdapter, which raises skipAutoFetch so the reload that follows cannot start
 * another fetch. When a fetch reports a not-logged-in or server-down error, the business socket is
 * reset and a route task is run with a second fetch task that stores results the same way. The
 * sync button, search submit and close, and a return from another activity all reload through the
 * same path.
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
import com.fenvivio.ump.pc.adapters.DuplicateLotsPagerAdapter;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.listeners.sms.OnSMSReceiveListener;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelDuplicateLot;
import com.fenvivio.ump.pc.tasks.FetchDuplicateLotsTask;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.widgets.CirclePageIndicator;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;

/**
 * This activity shows the list of duplicate lots of the current center, page by page
 */
public class ViewDuplicateLotsActivity extends AppCompatActivity implements OnSMSReceiveListener {

    /**
     * Column header labels and the title text, filled from string resources by
     * setupDataLanguageSpecific according to the saved language.
     */
    private TextView txtHeaderLotRefNo, txtHeaderCommodity, txtHeaderDate,
            txtHeaderStatus, txtHeaderFarmerName, txtHeaderFarmerId, txtTitleBarText;
    private ImageButton titleBarBtnBack;
    private ImageView imgTitleSync;
    private ViewPager pager;
    private CirclePageIndicator pageIndicator;
    /**
     * Holds the result most recently handed to the pager; it is assigned only when onPostExecute
     * sets an adapter, not when it starts a fetch.
     */
    private ArrayList<ModelDuplicateLot> list;
    private AppPreferences preferences;
    /**
     * Page to restore each time a new adapter is attached; it stays 0 until setPagerSelectedIndex
     * copies the pager's current page.
     */
    private int lastSelectedPagerIndex = 0;
    private SearchView imgTitleSearch;
    /**
     * Last submitted search text; closing the search view reloads all lots but leaves this value
     * unchanged.
     */
    private String inputSearchText = "";
    /**
     * One-shot flag: refreshAdapter sets it, and the next LoadDuplicateLotsDataTask reads and
     * clears it in onPreExecute, so the reload right after a fetch shows an empty result instead
     * of fetching again.
     */
    private boolean skipAutoFetch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_duplicate_lots);

        preferences = new AppPreferences(this);

        // Must run before initUI, because setupDataLanguageSpecific writes to txtTitleBarText,
        // which is only looked up here; in the reverse order that field would still be null.
        setupActionBar();

        initUI();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity, whatever its codes, triggers a full unfiltered reload; with an
        // empty database and no pending skip this also starts a server fetch.
        loadDatafromDB("");
    }

    /**
     * Initialize UI components
     */
    private void initUI() {

        txtHeaderLotRefNo = findViewById(R.id.Layout_duplicate_lots_header_lot_ref_no);
        txtHeaderCommodity = findViewById(R.id.Layout_duplicate_lots_header_commodity);
        txtHeaderDate = findViewById(R.id.Layout_duplicate_lots_header_date);
        txtHeaderStatus = findViewById(R.id.Layout_duplicate_lots_header_status);
        txtHeaderFarmerName = findViewById(R.id.Layout_duplicate_lots_header_fr_name);
        txtHeaderFarmerId = findViewById(R.id.Layout_duplicate_lots_header_fr_id);

        pager = findViewById(R.id.layout_duplicate_lots_pager);
        pageIndicator = findViewById(R.id.layout_duplicate_lots_pager_indicator);

        // Resets the title from a resource before appending the center ID, so the suffix added in
        // setupActionBar is replaced, not doubled: with center ID C12 the title ends in " - C12"
        // once.
        setupDataLanguageSpecific(preferences.getLanguage());
        // First load; an empty database here leads straight to a server fetch if the network is
        // available.
        loadDatafromDB("");
    }

    /**
     * Set up action bar
     */
    private void setupActionBar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_view_duplicate_lots));
        getSupportActionBar().setCustomView(R.layout.layout_duplicate_lots_pages_title_bar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        txtTitleBarText = getSupportActionBar().getCustomView().findViewById(R.id.layout_duplicate_lots_title_bar_txt_title);
        imgTitleSync = getSupportActionBar().getCustomView().findViewById(R.id.layout_duplicate_lots_title_bar_img_sync);
        imgTitleSearch = getSupportActionBar().getCustomView().findViewById(R.id.layout_duplicate_lots_title_bar_img_search);
        txtTitleBarText.setText(R.string.str_view_duplicate_lots_en_title);

        titleBarBtnBack = (ImageButton) getSupportActionBar().getCustomView().findViewById(R.id.layout_duplicate_lots_title_bar_txt_title_bar_btn_back);

        imgTitleSync.setOnClickListener(onSyncClickListener);
        titleBarBtnBack.setOnClickListener(onBackClickListener);

        imgTitleSearch.setSelected(false);
        imgTitleSearch.setMaxWidth(android.R.attr.width);
        imgTitleSearch.setIconified(true);
        // Typed search text is capitalised as it is entered.
        imgTitleSearch.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        imgTitleSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Kept so the last submitted query is remembered; the lots shown are filtered by
                // the same string.
                inputSearchText = s;
                loadDatafromDB(s);
                // Returning false leaves the submit to the SearchView's default handling after the
                // filtered load has been started.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });

        imgTitleSearch.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search shows every stored lot again; if none are stored, this load
                // may also start a server fetch.
                loadDatafromDB("");
                return false;
            }
        });
        // Connects the view to this activity's searchable configuration, looked up through the
        // system SearchManager.
        imgTitleSearch.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        // Appends the center ID to the English title; initUI later rewrites this text in the saved
        // language.
        String titleString = txtTitleBarText.getText() + " - " + preferences.getCenterID();
        txtTitleBarText.setText(titleString);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_theme_color)));
    }

    /**
     * Assign the adapter to pager
     * @param resultData the list of data to be shown in the adapter
     */
    private void setAdapterData(ArrayList<ModelDuplicateLot> resultData) {
        attachPageItems(resultData);
    }

    /**
     * Attach the data to the adapter
     * @param resultData the list of data to be shown in the adapter
     */
    private void attachPageItems(ArrayList<ModelDuplicateLot> resultData) {
        // A new adapter is built on each load, replacing the old one, and the indicator is rebound
        // so its dots match the new page count.
        DuplicateLotsPagerAdapter adapter = new DuplicateLotsPagerAdapter(getSupportFragmentManager(), resultData);
        pager.setAdapter(adapter);
        pageIndicator.setViewPager(pager);
        // Restores the remembered page after the adapter swap, so a reload keeps the user near the
        // page they were viewing.
        pager.setCurrentItem(lastSelectedPagerIndex);
    }

    /**
     * Execute webRequest for fetching data from server.
     */
    protected void executeFetchDuplicateLotsProcess() {

        // Runs on the thread pool with an empty string as the task argument; every result and
        // error comes back through this callback.
        new FetchDuplicateLotsTask(new RequestCallback() {
            // The dialog is created along with the callback, shown in onStart and dismissed in
            // onComplete after the database writes.
            final ProgressDialog progressDialog = new ProgressDialog(ViewDuplicateLotsActivity.this);

            @Override
            public void onStart() {
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
            }

            @Override
            public void onProgress(int count, int totalItemsCount) {
            }

            @Override
            public void onError(int errorCode, String message) {
                // On a version error, confirming the dialog closes the activity, whichever button
                // was pressed.
                if (errorCode == Constants.ErrorCode.INVALID_VERSION) {
                    DialogUtils.getSimpleDialog(ViewDuplicateLotsActivity.this, R.string.str_view_duplicate_lots_en_title, message, new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean isConfirmed) {
                            handleInvalidVersionProcess();
                        }
                    }).show();
                } else if (errorCode == 542) {
                    // Error code 542 logs the user out once the dialog is confirmed, whether or
                    // not isConfirmed is true.
                    DialogUtils.getSimpleDialog(ViewDuplicateLotsActivity.this, R.string.app_name, message + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean isConfirmed) {
                            Utils.logoutFromApplication(ViewDuplicateLotsActivity.this);
                        }
                    }).show();
                } else if (errorCode == Constants.ErrorCode.USER_NOT_LOGGED_IN || errorCode == Constants.TransCodes.TC_ERROR_SERVER_DOWN) {
                    // The socket is reset before the route task starts, so the retried fetch
                    // inside it does not reuse the failed connection; this path shows no dialog of
                    // its own.
                    NetworkUtils.resetBusinessSocket();
                    executeRouteForFetchDuplicateLotsProcess(new Void[0]);
                } else if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                    // Retry is offered, and only a confirmed dialog retries; the network is
                    // checked again first, since it may have dropped since the first attempt.
                    DialogUtils.getSimpleDialog(ViewDuplicateLotsActivity.this, R.string.str_view_duplicate_lots_en_title, message, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean isConfirmed) {
                            if (isConfirmed) {
                                NetworkUtils.resetBusinessSocket();

                                if (Utils.isNetworkAvailable(ViewDuplicateLotsActivity.this)) {
                                    executeFetchDuplicateLotsProcess();
                                } else {
                                    DialogUtils.getSimpleDialog(ViewDuplicateLotsActivity.this, R.string.str_view_duplicate_lots_en_title, R.string.app_err_network_unavailable).show();
                                }
                            }
                        }
                    }).show();
                } else {
                    // Any other error only shows its message; the database and the pager are left
                    // as they were.
                    DialogUtils.getSimpleDialog(ViewDuplicateLotsActivity.this, R.string.str_view_duplicate_lots_en_title, message).show();
                }
            }

            @Override
            public void onComplete(Object result) {
                // The first element's trans code decides what is written to the database; an
                // empty result writes nothing.
                ArrayList<ModelDuplicateLot> list = null;

                if (result != null) {
                    list = (ArrayList<ModelDuplicateLot>) result;

                    // Code 9031 replaces the stored lots: delete, then insert. Each step has its
                    // own try, so a failed delete still lets the insert run.
                    if (!list.isEmpty() && list.get(0).getTransCode() == 9031) {
                        try {
                            DatabaseUtils.DeleteDuplicateLots(ViewDuplicateLotsActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            DatabaseUtils.insertOrUpdateDuplicateLots(ViewDuplicateLotsActivity.this, list);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (!list.isEmpty() && list.get(0).getTransCode() == 401) {
                        try {
                            DatabaseUtils.DeleteDuplicateLots(ViewDuplicateLotsActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Runs even when result is null or empty, so the pager always reflects what the
                // database now holds.
                refreshAdapter();
            }
        }, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /**
     * Refresh the adapter after fetching the duplicate lots
     */
    public void refreshAdapter() {
        if (TextUtils.isEmpty(inputSearchText)) {}
        // Set before the load starts, so that load's onPreExecute sees it and does not trigger
        // another fetch on an empty result.
        skipAutoFetch = true;
        loadDatafromDB("");
    }

    /**
     * Execute the router for fetching the duplicate lots from server
     */
    protected void executeRouteForFetchDuplicateLotsProcess(Object params) {
        // The route task is given its own error callback and a fresh FetchDuplicateLotsTask along
        // with params; it runs on the serial executor, unlike the direct fetch.
        AsyncTask routeTask = new RouteTask(this, null,
                new RequestCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(int count, int totalItemsCount) {

                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        try {
                            if (errorCode == 542) {
                                DialogUtils.getSimpleDialog(ViewDuplicateLotsActivity.this, R.string.app_name, message + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                                    @Override
                                    public void onConfirmed(boolean isConfirmed) {
                                        // Unlike the fetch callbacks, this path logs out only when
                                        // the dialog is confirmed.
                                        if (isConfirmed) {
                                            Utils.logoutFromApplication(ViewDuplicateLotsActivity.this);
                                        }
                                    }
                                }).show();
                            } else {
                                // Any other routing error only shows its message; nothing is
                                // fetched or reloaded.
                                DialogUtils.getSimpleDialog(ViewDuplicateLotsActivity.this, R.string.str_view_duplicate_lots_en_title, message).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete(Object result) {

                    }
                },
                new FetchDuplicateLotsTask(new RequestCallback() {
                    // This inner fetch shows no progress dialog; its onStart and onProgress do
                    // nothing.
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(int count, int totalItemsCount) {

                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        if (errorCode == Constants.ErrorCode.INVALID_VERSION) {
                            // Like the 920 branch in executeFetchDuplicateLotsProcess, confirming
                            // the dialog closes the activity.
                            DialogUtils.getSimpleDialog(ViewDuplicateLotsActivity.this, R.string.str_view_duplicate_lots_en_title, message, new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean isConfirmed) {
                                    handleInvalidVersionProcess();
                                }
                            }).show();
                        } else if (errorCode == 542) {
                            // Logs out once the dialog is confirmed, whatever the value of
                            // isConfirmed.
                            DialogUtils.getSimpleDialog(ViewDuplicateLotsActivity.this, R.string.app_name, message + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean isConfirmed) {
                                    Utils.logoutFromApplication(ViewDuplicateLotsActivity.this);
                                }
                            }).show();
                        } else if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                            // Retry goes through executeFetchDuplicateLotsProcess, the direct
                            // fetch with a dialog, not back through the route task.
                            DialogUtils.getSimpleDialog(ViewDuplicateLotsActivity.this, R.string.str_view_duplicate_lots_en_title, message, "Retry", new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean isConfirmed) {
                                    if (isConfirmed) {
                                        NetworkUtils.resetBusinessSocket();

                                        if (Utils.isNetworkAvailable(ViewDuplicateLotsActivity.this)) {
                                            executeFetchDuplicateLotsProcess();
                                        } else {
                                            DialogUtils.getSimpleDialog(ViewDuplicateLotsActivity.this, R.string.str_view_duplicate_lots_en_title, R.string.app_err_network_unavailable).show();
                                        }
                                    }
                                }
                            }).show();
                        } else {
                            DialogUtils.getSimpleDialog(ViewDuplicateLotsActivity.this, R.string.str_view_duplicate_lots_en_title, message).show();
                        }
                    }

                    @Override
                    public void onComplete(Object result) {

                        ArrayList<ModelDuplicateLot> list = null;

                        if (result != null) {
                            list = (ArrayList<ModelDuplicateLot>) result;

                            // Only code 9031 changes the database here; any other code, 401
                            // included, leaves the stored lots untouched before the refresh.
                            if (!list.isEmpty() && list.get(0).getTransCode() == 9031) {
                                try {
                                    DatabaseUtils.DeleteDuplicateLots(ViewDuplicateLotsActivity.this);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    DatabaseUtils.insertOrUpdateDuplicateLots(ViewDuplicateLotsActivity.this, list);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        refreshAdapter();
                    }
                }, this), params);
        routeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    //fetches data from database using AsyncTasks
    private void loadDatafromDB(String query) {
        // Each call starts a new task on the thread pool, so overlapping calls can run together,
        // each with its own dialog; the last to finish sets the adapter.
        new LoadDuplicateLotsDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query);
    }

    /**
     * @param query - search query
     * @return the duplicate lots from the database, in reverse of the sorted order
     */
    private ArrayList<ModelDuplicateLot> getAdapterData(String query) {
        // The center ID comes from preferences and the query is passed on as given; loads with an
        // empty query ask for all of the center's lots.
        ArrayList<ModelDuplicateLot> list = DatabaseUtils.getDuplicateLots(this, preferences.getCenterID(), query);

        ArrayList<ModelDuplicateLot> listSortedArray = new ArrayList<>();
        // Its return value is not used, so the reversal below works on whatever order list holds
        // after this call.
        Utils.getSortedDatesForDuplicateLots(list);
        if (list.size() > 0) {
            int k = 0;
            // Copies from last to first: k always equals the size of the new list, so add(k, ...)
            // appends; for [A, B, C] the result is [C, B, A].
            for (int i = list.size() - 1; i >= 0; i--) {
                listSortedArray.add(k, list.get(i));
                k++;
            }
        }

        return listSortedArray;
    }

    /**
     * Remembers the page currently shown by the pager
     */
    public void setPagerSelectedIndex() {
        // The saved index is applied the next time attachPageItems sets an adapter.
        lastSelectedPagerIndex = pager.getCurrentItem();
    }

    /**
     * @param language - language id
     * Setup header texts
     */
    private void setupDataLanguageSpecific(int language) {
        // -1 and the English key give English labels, and the Marathi key gives Marathi ones. Any
        // other value changes nothing, leaving the layout's header text and the title set in
        // setupActionBar.
        if (language != -1) {
            if (language == Constants.Language.KEY_ENGLISH) {
                txtTitleBarText.setText(R.string.str_view_duplicate_lots_en_title);
                txtHeaderFarmerName.setText(R.string.str_duplicate_lots_farmer_name_en);
                txtHeaderFarmerId.setText(R.string.str_duplicate_lots_farmer_id_en);
                txtHeaderLotRefNo.setText(R.string.str_duplicate_lots_lot_ref_no_en);
                txtHeaderCommodity.setText(R.string.str_duplicate_lots_commodity_en);
                txtHeaderDate.setText(R.string.str_duplicate_lots_date_en);
                txtHeaderStatus.setText(R.string.str_duplicate_lots_status_en);
                String titleString = txtTitleBarText.getText() + " - " + preferences.getCenterID();
                txtTitleBarText.setText(titleString);
            } else if (language == Constants.Language.KEY_MARATHI) {
                txtTitleBarText.setText(R.string.duplicate_lots_tile_mar);
                txtHeaderFarmerName.setText(R.string.duplicate_lots_farmer_name_mar);
                txtHeaderFarmerId.setText(R.string.duplicate_lots_farmer_id_mar);
                txtHeaderLotRefNo.setText(R.string.duplicate_lots_lot_ref_no_mar);
                txtHeaderCommodity.setText(R.string.duplicate_lots_commodity_mar);
                txtHeaderDate.setText(R.string.duplicate_lots_date_mar);
                txtHeaderStatus.setText(R.string.duplicate_lots_status_mar);
                String titleString = txtTitleBarText.getText() + " - " + preferences.getCenterID();
                txtTitleBarText.setText(titleString);
            }
        } else {
            txtTitleBarText.setText(R.string.str_view_duplicate_lots_en_title);
            txtHeaderFarmerName.setText(R.string.str_duplicate_lots_farmer_name_en);
            txtHeaderFarmerId.setText(R.string.str_duplicate_lots_farmer_id_en);
            txtHeaderLotRefNo.setText(R.string.str_duplicate_lots_lot_ref_no_en);
            txtHeaderCommodity.setText(R.string.str_duplicate_lots_commodity_en);
            txtHeaderDate.setText(R.string.str_duplicate_lots_date_en);
            txtHeaderStatus.setText(R.string.str_duplicate_lots_status_en);
            String titleString = txtTitleBarText.getText() + " - " + preferences.getCenterID();
            txtTitleBarText.setText(titleString);
        }
    }

    /**
     * Handle invalid version error by closing the activity
     */
    private void handleInvalidVersionProcess() {
        // Closes the activity; both version-error dialogs call this.
        finish();
    }

    /**
     * The title-bar back button closes the activity.
     */
    View.OnClickListener onBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    /**
     * This method checks network availability and then fetches duplicate lots from server
     */
    View.OnClickListener onSyncClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Without a network only a message is shown; no fetch is queued for later.
            if (Utils.isNetworkAvailable(ViewDuplicateLotsActivity.this)) {
                executeFetchDuplicateLotsProcess();
            } else {
                DialogUtils.getSimpleDialog(ViewDuplicateLotsActivity.this, R.string.str_view_duplicate_lots_en_title, R.string.app_err_network_unavailable).show();
            }
        }
    };

    /**
     * Task for loading duplicate lots from the database
     */
    private class LoadDuplicateLotsDataTask extends AsyncTask<String, Void, ArrayList<ModelDuplicateLot>> {

        private ProgressDialog progressDialog;
        private String searchQuery = "";
        /**
         * Copied from skipAutoFetch in onPreExecute; onPostExecute uses it to decide whether an
         * empty unfiltered result may start a fetch.
         */
        private boolean allowFetch = true;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The flag is read and cleared on the UI thread before the background work begins, so
            // only the first load after refreshAdapter skips the fetch.
            allowFetch = !skipAutoFetch;
            skipAutoFetch = false;
            progressDialog = new ProgressDialog(ViewDuplicateLotsActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected ArrayList<ModelDuplicateLot> doInBackground(String... strings) {
            // Kept for onPostExecute, where a non-empty query stops an empty result from
            // triggering a fetch.
            searchQuery = strings[0];
            return getAdapterData(strings[0]);
        }

        @Override
        protected void onPostExecute(ArrayList<ModelDuplicateLot> result) {
            super.onPostExecute(result);
            // When there is nothing stored, no search filter and the load does not follow a fetch,
            // the lots are fetched from the server instead of showing an empty pager. Otherwise an
            // empty result sets an empty adapter.
            if (result.size() == 0 && TextUtils.isEmpty(searchQuery) && allowFetch) {
                if (Utils.isNetworkAvailable(ViewDuplicateLotsActivity.this)) {
                    executeFetchDuplicateLotsProcess();
                } else {
                    DialogUtils.getSimpleDialog(ViewDuplicateLotsActivity.this, R.string.str_view_duplicate_lots_en_title, R.string.app_err_network_unavailable).show();
                }
            } else {
                // Also covers an empty filtered search or an empty load after a fetch: the pager
                // gets an adapter with no pages.
                setAdapterData(result);
                list = result;
            }
            // Dismissed in both branches, including when a fetch was started; that fetch shows its
            // own dialog.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Required by OnSMSReceiveListener; received trans codes have no effect on this screen.
     */
    @Override
    public void onMessageReceive(int parsedMessageTransCode) {

    }
}

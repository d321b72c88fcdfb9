/*
 * Shows the locally stored lots one page at a time, lets the user search them, and pushes lots
 * that are not yet synced to the server. Every refresh goes through loadDatafromDB, which runs a
 * LoadDataTask on the thread pool to read DatabaseUtils.getLots and then rebuilds the pager at
 * lastSelectedPagerIndex. The sync button gathers the non-synced lots, and executeSyncProcess
 * sends them with SynLotDataTask when the network is up, or by SMS task when it is not and the
 * state requires SMS. A confirmed success starts a QR send and, if rates changed, a master data
 * download. Server-down or not-logged-in errors from those two go to variants that wrap the same
 * task in a RouteTask on the serial executor.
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
import com.fenvivio.ump.pc.adapters.GateEntryPagerAdapter;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.listeners.sms.OnSMSReceiveListener;
import com.fenvivio.ump.pc.listeners.sms.OnSMSTaskListener;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelDatePicker;
import com.fenvivio.ump.pc.models.ModelLot;
import com.fenvivio.ump.pc.models.ModelLotCollectionResponse;
import com.fenvivio.ump.pc.models.ModelQR;
import com.fenvivio.ump.pc.tasks.DownloadMasterTask;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.tasks.SendQRDataTask;
import com.fenvivio.ump.pc.tasks.SynLotDataTask;
import com.fenvivio.ump.pc.tasks.sms.SyncLotCollectionSMSTask;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.widgets.CirclePageIndicator;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;

/**
 * Implements OnSMSReceiveListener so that, once registered with the application object in
 * onActivityResult, incoming transactions can trigger a list reload.
 */
public class ViewLotsActivity extends AppCompatActivity implements OnSMSReceiveListener {
    private ImageButton titleBarBtnBack;
    private ImageView imgTitleSync;
    private SearchView imgTitleSearch;
    /**
     * Column header labels that setupDataLanguageSpecific relabels for the chosen language, plus
     * the title text that gets the center ID appended.
     */
    private TextView txtHeaderLotID, txtTitleBarText, txtHeaderCommodity, txtHeaderNoOfBags, txtHeaderQty, txtHeaderStatus, txtHeaderFarmerId, txtQRStatus;

    private ModelDatePicker modelStartDate, modelEndDate;
    private ViewPager pager;
    private CirclePageIndicator pageIndicator;
    /**
     * The most recent result set from LoadDataTask, replaced on every reload after the adapter has
     * been rebuilt from it.
     */
    private ArrayList<ModelLot> list;

    /**
     * Page the pager returns to after each adapter rebuild. It starts at 0, so the first load
     * opens the first page, and only setPagerSelectedIndex changes it.
     */
    private int lastSelectedPagerIndex = 0;
    /**
     * Created in onCreate before setupActionBar and initUI, because both read the center ID and
     * language from it.
     */
    private AppPreferences preferences;

    View.OnClickListener onSyncClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Puts the sync icon's drawable at level 1 before any data is read.
            imgTitleSync.setImageLevel(1);
            ArrayList<ModelLot> nonSyncedLots = new ArrayList<>();
            // If reading the database throws, the empty list built above is passed on, and
            // executeSyncProcess then reports "No Local Lots To Sync" instead of failing.
            try {
                nonSyncedLots = DatabaseUtils.getNonSyncedLots(ViewLotsActivity.this);
            } catch (Exception e) {
            }

            executeSyncProcess(nonSyncedLots);
        }
    };

    View.OnClickListener onBackClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide the toolbar, the header text views and the pager that
        // setupActionBar and initUI look up by id.
        setContentView(R.layout.layout_gate_entry_pages);
        preferences = new AppPreferences(this);
        // The title bar comes first because setupDataLanguageSpecific, called from initUI, writes
        // into txtTitleBarText, which only exists after setupActionBar has found it.
        setupActionBar();
        initUI();

    }

    /**
     * Replaces the default action bar with a custom title view holding the title, back button,
     * sync icon and search view, and wires their listeners.
     */
    private void setupActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_home);
        setSupportActionBar(toolbar);
        getSupportActionBar().setCustomView(R.layout.layout_gate_entry_pages_title_bar);
        // With only DISPLAY_SHOW_CUSTOM set, the custom view is the whole bar, so the title, back
        // and sync views all come from it.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        txtTitleBarText = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.layout_home_title_bar_txt_title);
        imgTitleSync = (ImageView) getSupportActionBar().getCustomView().findViewById(R.id.layout_home_title_bar_img_sync);
        imgTitleSearch = (SearchView) getSupportActionBar().getCustomView().findViewById(R.id.layout_home_title_bar_img_search);
        txtTitleBarText.setText(R.string.str_view_lots_en_title);
        titleBarBtnBack = (ImageButton) getSupportActionBar().getCustomView().findViewById(R.id.layout_home_title_bar_txt_title_bar_btn_back);
        imgTitleSync.setOnClickListener(onSyncClickListener);
        titleBarBtnBack.setOnClickListener(onBackClickListener);
        // The search view starts collapsed to its icon and is expanded by the user.
        imgTitleSearch.setSelected(false);
        imgTitleSearch.setMaxWidth(android.R.attr.width);
        imgTitleSearch.setIconified(true);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        // Submitting a query reloads the pager with lots matching that keyword. Returning false
        // from either method leaves the SearchView's own default handling in place.
        imgTitleSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                loadDatafromDB(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the query shows the full list again
                if (TextUtils.isEmpty(newText)) {
                    loadDatafromDB("");
                }
                return false;
            }
        });
        imgTitleSearch.setOnCloseListener(new SearchView.OnCloseListener() {

            @Override
            public boolean onClose() {
                // Returning false lets the SearchView clear and collapse itself as usual. Closing
                // does not reload the list here; the reload comes from the text change to empty.
                return false;
            }
        });
        // Links the view to the searchable configuration declared for this activity's component.
        imgTitleSearch.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Typed search text is upper-cased as it is entered.
        imgTitleSearch.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

        // Appends the center ID to the title, for example a title "View Lots" and center "C7" give
        // "View Lots - C7". initUI runs next, and setupDataLanguageSpecific sets the title again
        // from a home-title string plus the center ID, so the text shown after onCreate comes from
        // there.
        txtTitleBarText.setText(txtTitleBarText.getText() + " - " + preferences.getCenterID());
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_theme_color)));
    }

    /**
     * Binds the header and pager views, applies the language labels and starts a full reload.
     * onActivityResult calls it again after the lot collection screen, which rebinds the views and
     * reloads the list.
     */
    private void initUI() {
        txtHeaderLotID = (TextView) findViewById(R.id.layout_gate_entry_list_header_txt_lot_id);
        txtHeaderCommodity = (TextView) findViewById(R.id.layout_gate_entry_list_header_txt_comm);
        txtHeaderNoOfBags = (TextView) findViewById(R.id.layout_gate_entry_list_header_txt_no_of_bags);
        txtHeaderStatus = (TextView) findViewById(R.id.layout_gate_entry_list_header_txt_status);
        txtHeaderFarmerId = (TextView) findViewById(R.id.layout_gate_entry_list_header_txt_farmer_id_no);
        txtHeaderQty = (TextView) findViewById(R.id.layout_gate_entry_list_header_txt_qty);
        txtQRStatus = (TextView) findViewById(R.id.layout_gate_entry_list_header_txt_qr_status);
        setupDataLanguageSpecific(preferences.getLanguage());
        pager = (ViewPager) findViewById(R.id.layout_gate_entry_list_pager);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.layout_gate_entry_list_pager_indicator);

        // Starts with an empty keyword, the same value used when the search text is cleared.
        loadDatafromDB("");
    }

    /**
     * Chooses label strings by language code. A value of -1 falls back to the English labels. Any
     * other value that is neither English nor Marathi changes nothing, so the labels keep their
     * layout text and the title keeps what setupActionBar wrote.
     */
    private void setupDataLanguageSpecific(int language) {
        if (language != -1) {
            if (language == Constants.Language.KEY_ENGLISH) {
                txtTitleBarText.setText(R.string.str_home_en_title);
                txtHeaderFarmerId.setText(R.string.str_home_en_lbl_id_number);
                txtHeaderLotID.setText(R.string.str_home_en_lbl_lot_id);
                txtHeaderCommodity.setText(R.string.str_home_en_lbl_commodity);
                txtHeaderNoOfBags.setText(R.string.str_home_en_lbl_no_of_bags);
                txtHeaderQty.setText(R.string.str_home_en_lbl_total_qty);
                txtHeaderStatus.setText(R.string.str_home_en_header_status);
                // The center ID is appended after the title resource is set, because setText of
                // the resource replaces the whole text.
                txtTitleBarText.setText(txtTitleBarText.getText() + " - " + preferences.getCenterID());
            } else if (language == Constants.Language.KEY_MARATHI) {
                txtTitleBarText.setText(R.string.str_home_mar_title);
                txtHeaderFarmerId.setText(R.string.str_home_mar_lbl_id_number);
                txtHeaderLotID.setText(R.string.str_home_mar_lbl_lot_id);
                txtHeaderCommodity.setText(R.string.str_home_mar_lbl_commodity);
                txtHeaderNoOfBags.setText(R.string.str_home_mar_lbl_no_of_bags);
                txtHeaderQty.setText(R.string.str_home_mar_lbl_total_qty);
                txtHeaderStatus.setText(R.string.str_home_mar_header_status);
                txtTitleBarText.setText(txtTitleBarText.getText() + " - " + preferences.getCenterID());
            }
        } else {
            txtTitleBarText.setText(R.string.str_home_en_title);
            txtHeaderFarmerId.setText(R.string.str_home_en_lbl_id_number);
            txtHeaderLotID.setText(R.string.str_home_en_lbl_lot_id);
            txtHeaderCommodity.setText(R.string.str_home_en_lbl_commodity);
            txtHeaderNoOfBags.setText(R.string.str_home_en_lbl_no_of_bags);
            txtHeaderQty.setText(R.string.str_home_en_lbl_total_qty);
            txtHeaderStatus.setText(R.string.str_home_en_header_status);
            txtTitleBarText.setText(txtTitleBarText.getText() + " - " + preferences.getCenterID());
        }

    }

    private void setPagerAdapter(String keyword, String filter) {
        loadDatafromDB("");
    }

    /**
     * Builds a fresh adapter for every load instead of updating the old one, then rebinds the
     * indicator and returns to the remembered page. The adapter must be attached before
     * setCurrentItem. An index past the last page is clamped by ViewPager to the last page.
     */
    private void attachPageItems(ArrayList<ModelLot> list) {
        GateEntryPagerAdapter adapter = new GateEntryPagerAdapter(getSupportFragmentManager(), list);
        pager.setAdapter(adapter);
        pageIndicator.setViewPager(pager);
        pager.setCurrentItem(lastSelectedPagerIndex);
    }

    /**
     * Picks one of three ways to deliver the lots: the network sync task when online, the SMS task
     * when offline and the state requires SMS, or an error dialog. A null or empty list stops at
     * the "No Local Lots To Sync" message.
     */
    private void executeSyncProcess(ArrayList<ModelLot> modelLots) {

        if (modelLots != null && modelLots.size() > 0) {
            if (Utils.isNetworkAvailable(ViewLotsActivity.this)) {
                // The task gets the lots as its execute argument and reports through this
                // callback. It runs on the thread pool, so it can overlap with list reloads.
                new SynLotDataTask(new RequestCallback() {
                    // One dialog per sync run, created together with the callback, shown in
                    // onStart and dismissed in onComplete.
                    final ProgressDialog progressDialog = new ProgressDialog(ViewLotsActivity.this);

                    @Override
                    public void onStart() {
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage("Please wait...");
                        progressDialog.show();
                    }

                    @Override
                    public void onError(int errorCode, String data) {

                        // Error code 542 shows the server text with a logout notice, and the app
                        // logs out however the dialog is dismissed, because confirmed is not
                        // checked. The return skips the generic message below.
                        if (errorCode == 542) {
                            DialogUtils.getSimpleDialog(ViewLotsActivity.this, R.string.app_name, data + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {

                                @Override
                                public void onConfirmed(boolean confirmed) {
                                    Utils.logoutFromApplication(ViewLotsActivity.this);
                                }
                            }).show();
                            return;
                        }
                        // On an incorrect response the user can retry. A retry resets the business
                        // socket and reads the non-synced lots again from the database, so lots
                        // synced in the meantime are left out, then runs this method again.
                        // Without a network it only shows a message.
                        if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                            DialogUtils.getSimpleDialog(ViewLotsActivity.this, R.string.str_home_en_title, data, "Retry", new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean confirmed) {
                                    if (confirmed) {
                                        NetworkUtils.resetBusinessSocket();
                                        if (Utils.isNetworkAvailable(ViewLotsActivity.this)) {
                                            ArrayList<ModelLot> nonSyncedLots = DatabaseUtils.getNonSyncedLots(ViewLotsActivity.this);
                                            executeSyncProcess(nonSyncedLots);
                                        } else {
                                            DialogUtils.getSimpleDialog(ViewLotsActivity.this, R.string.str_home_en_title, "No Network Available").show();
                                        }
                                    }
                                }
                            }).show();
                            return;
                        }
                        // Any other error shows its text. The generic server-response message
                        // replaces blank error text.
                        if (!TextUtils.isEmpty(data.trim())) {
                            DialogUtils.getSimpleDialog(ViewLotsActivity.this, R.string.str_home_en_title, data).show();
                        } else {
                            DialogUtils.getSimpleDialog(ViewLotsActivity.this, R.string.str_home_en_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                        }
                    }

                    @Override
                    public void onComplete(Object data) {
                        // The dialog is dismissed before any result dialog so the two do not
                        // stack.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // A null result shows no dialog but still reaches the reload below.
                        if (data != null) {
                            final ModelLotCollectionResponse l_object = ((ModelLotCollectionResponse) data);
                            // Only trans code 9003 produces the success dialog. Any other code
                            // returns silently apart from the list reload.
                            if (l_object.getTransCode() == 9003) {
                                DialogUtils.getSimpleDialog(ViewLotsActivity.this, R.string.str_home_en_title, "Submitted Successfully.", new AlertDialogListener() {

                                    @Override
                                    public void onConfirmed(boolean confirmed) {
                                        // The follow-up steps wait for the user to confirm the
                                        // success dialog. Then the QR send starts and the
                                        // rate-change list is built. For changed-rate lots "A1"
                                        // and "B2" the text becomes "\nA1\nB2", so each lot sits
                                        // on its own line after the heading. That dialog appears
                                        // only when the response flags a rate change, and
                                        // confirming it downloads master data.
                                        if (confirmed) {
                                            // Starts a QR send with an empty ModelQR list. Its
                                            // result dialogs can appear alongside the rate-change
                                            // dialog shown below.
                                            executeSendQR(new ArrayList<ModelQR>());
                                            String lotsEligibleForRateChange = "";
                                            if (l_object.getLotsWithChangedRates() != null) {
                                                for (int l_index = 0; l_index < l_object.getLotsWithChangedRates().size(); l_index++) {
                                                    lotsEligibleForRateChange = lotsEligibleForRateChange + "\n" + l_object.getLotsWithChangedRates().get(l_index);
                                                }
                                            }
                                            if (l_object.isRateChangeTobeHandled()) {
                                                DialogUtils.getSimpleDialog(ViewLotsActivity.this, R.string.str_home_en_title, "Rate Changed for Lots : \n" + lotsEligibleForRateChange, new AlertDialogListener() {

                                                    @Override
                                                    public void onConfirmed(boolean confirmed) {
                                                        if (confirmed) {
                                                            processMasterDatadownload();
                                                        }
                                                    }
                                                }).show();
                                            }
                                        }
                                    }
                                }).show();
                            }
                        }
                        // The reload runs right away, without waiting for the success dialog, so
                        // the pager shows the lots' state after the sync attempt whatever the
                        // result was.
                        loadDatafromDB("");
                    }

                    @Override
                    public void onProgress(int currentCount, int totalCount) {
                    }
                }, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, modelLots);
            } else {
                // Without network the lots are sent by SMS where the state requires it
                if (preferences.getIsStateSMSRequired()) {
                    // The offline path hands the same lots to the SMS task. Only its completion is
                    // handled, by reloading the list. Sent and failed events are ignored here.
                    new SyncLotCollectionSMSTask(this, new OnSMSTaskListener() {
                        @Override
                        public void onSent() {
                        }

                        @Override
                        public void onFailed(String errorMsg) {
                        }

                        @Override
                        public void onComplete() {
                            loadDatafromDB("");
                        }
                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, modelLots);

                } else {
                    // With no network and no SMS requirement, nothing is sent.
                    DialogUtils.getSimpleDialog(ViewLotsActivity.this,
                            R.string.str_home_en_title,
                            R.string.app_err_network_unavailable).show();
                }
            }
        } else {
            DialogUtils.getSimpleDialog(ViewLotsActivity.this, R.string.str_home_en_title, "No Local Lots To Sync").show();
        }
    }

    @Override
    protected void onDestroy() {
        // The application-wide listener is cleared only when it still points at this activity. A
        // listener set by another screen is kept, and this destroyed activity stops receiving
        // callbacks.
        if (UMPPCPaddyProApp.getOnSMSReceiveListener() == this)
            UMPPCPaddyProApp.setOnSMSReceiveListener(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Registration happens on every returned result, whatever the request code, and any
        // exception from it is ignored.
        try {
            UMPPCPaddyProApp.setOnSMSReceiveListener(this);
        } catch (Exception e) {
        }
        // Only a return from the lot collection screen rebinds the views and reloads the lots.
        if (requestCode == Constants.RequestCode.LOT_COLLECTION_ACTIVITY_REQ) {
            initUI();
        }
    }

    /**
     * Joins year, month and day with dashes exactly as the model returns them, without zero
     * padding, so single-digit months or days stay one digit.
     */
    private String getDate(ModelDatePicker model) {
        return model.getYear() + "-" + model.getMonth() + "-" + model.getDay();
    }

    @Override
    public void onMessageReceive(final int transId) {
        // Reload the list when a lot related transaction has been received
        if (transId == 9056 || transId == 9057 || transId == 9027 || transId == Constants.ErrorCode.LOT_ASSAYING_ALREADY_REGISTERED || transId == 9003 || transId == Constants.ErrorCode.LOT_REF_ALREADY_REGISTERED) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadDatafromDB(null);
                }
            });
        }

    }

    /**
     * Runs on the background thread inside doInBackground and passes the keyword straight to the
     * database query.
     */
    private ArrayList<ModelLot> getAdapterData(String keyword) {

        return DatabaseUtils.getLots(this, keyword);
    }

    private void setAdapterData(ArrayList<ModelLot> list) {
        attachPageItems(list);
    }

    /**
     * Each call starts an independent task on the thread pool, so overlapping calls each show a
     * dialog, and the task that finishes last decides the adapter.
     */
    private void loadDatafromDB(String keyword) {
        new LoadDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, keyword);
    }

    /**
     * Shows a modal progress dialog, queries the lots off the UI thread, then rebuilds the pager
     * and stores the result in list.
     */
    private class LoadDataTask extends AsyncTask<String, Void, ArrayList<ModelLot>> {
        private ProgressDialog progressDilaog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot act on the list while the query runs.
            progressDilaog = new ProgressDialog(ViewLotsActivity.this);
            progressDilaog.setMessage("Please wait...");
            progressDilaog.setCancelable(false);
            progressDilaog.show();

        }

        @Override
        protected ArrayList<ModelLot> doInBackground(String... params) {
            // Only the first argument is used, the keyword given to loadDatafromDB.
            return getAdapterData(params[0]);
        }

        @Override
        protected void onPostExecute(ArrayList<ModelLot> result) {
            super.onPostExecute(result);
            // The adapter is rebuilt before the field is updated and before the dialog is
            // dismissed.
            setAdapterData(result);
            list = result;
            if (progressDilaog != null && progressDilaog.isShowing())
                progressDilaog.dismiss();
        }
    }

    /**
     * Records the page currently shown so the next reload reopens it. The pager must already be
     * bound by initUI when this is called.
     */
    public void setPagerSelectedIndex() {
        lastSelectedPagerIndex = pager.getCurrentItem();
    }

    /**
     * Downloads master data with a progress dialog. Server-down or not-logged-in errors go to the
     * routed variant, and an incorrect response offers a retry of this same method.
     */
    private void processMasterDatadownload() {

        new DownloadMasterTask(this, new RequestCallback() {
            private ProgressDialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(ViewLotsActivity.this);
                progressDialog.setMessage("Please wait...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            public void onProgress(int currentCount, int totalCount) {

            }

            @Override
            public void onError(int errorCode, String data) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // As in the sync path, 542 logs out on any dismissal.
                if (errorCode == 542) {
                    DialogUtils.getSimpleDialog(ViewLotsActivity.this, R.string.app_name, data + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {

                        @Override
                        public void onConfirmed(boolean confirmed) {
                            Utils.logoutFromApplication(ViewLotsActivity.this);
                        }
                    }).show();
                    return;
                }
                // These two codes show no dialog. The socket is reset and the download is
                // attempted again through RouteTask.
                if (errorCode == Constants.TransCodes.TC_ERROR_SERVER_DOWN || errorCode == Constants.ErrorCode.USER_NOT_LOGGED_IN) {
                    NetworkUtils.resetBusinessSocket();
                    executeRouteForMasterDownload();
                    return;
                }

                if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                    DialogUtils.getSimpleDialog(ViewLotsActivity.this, R.string.str_home_en_title, data, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean confirmed) {
                            if (confirmed) {
                                NetworkUtils.resetBusinessSocket();
                                if (Utils.isNetworkAvailable(ViewLotsActivity.this)) {
                                    // Retrying re-enters this method, so every later failure is
                                    // handled the same way again.
                                    processMasterDatadownload();
                                } else {
                                    DialogUtils.getSimpleDialog(ViewLotsActivity.this, R.string.str_home_en_title, "No Network Available").show();
                                }
                            }
                        }
                    }).show();
                    return;
                }
                if (!TextUtils.isEmpty(data.trim())) {
                    DialogUtils.getSimpleDialog(ViewLotsActivity.this, R.string.str_home_en_title, data).show();
                } else {
                    DialogUtils.getSimpleDialog(ViewLotsActivity.this, R.string.str_home_en_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                }
            }

            @Override
            public void onComplete(Object data) {
                // Success only closes the dialog. The downloaded data is not used here.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sends the lots through a RouteTask that runs the SynLotDataTask. Unlike executeSyncProcess,
     * this path shows no progress dialog and does not start a QR send after success.
     */
    private void executeRouteForSyncProcess(ArrayList<ModelLot> modelLots) {
        RequestCallback synLotDataCallback = new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int currentCount, int totalCount) {

            }

            @Override
            public void onComplete(Object data) {
                // Same result handling as the direct sync. A 9003 trans code shows success,
                // confirmation shows the rate-change list when flagged, and the list reloads in
                // every case.
                if (data != null) {
                    final ModelLotCollectionResponse l_object = ((ModelLotCollectionResponse) data);
                    if (l_object.getTransCode() == 9003) {
                        DialogUtils.getSimpleDialog(ViewLotsActivity.this, R.string.str_home_en_title, "Submitted Successfully.", new AlertDialogListener() {

                            @Override
                            public void onConfirmed(boolean confirmed) {
                                if (confirmed) {
                                    String lotsEligibleForRateChange = "";
                                    if (l_object.getLotsWithChangedRates() != null) {
                                        for (int l_index = 0; l_index < l_object.getLotsWithChangedRates().size(); l_index++) {
                                            lotsEligibleForRateChange = lotsEligibleForRateChange + "\n" + l_object.getLotsWithChangedRates().get(l_index);
                                        }
                                    }
                                    if (l_object.isRateChangeTobeHandled()) {
                                        DialogUtils.getSimpleDialog(ViewLotsActivity.this, R.string.str_home_en_title, "Rate Changed for Lots : \n" + lotsEligibleForRateChange, new AlertDialogListener() {

                                            @Override
                                            public void onConfirmed(boolean confirmed) {
                                                if (confirmed) {
                                                    processMasterDatadownload();
                                                }
                                            }
                                        }).show();
                                    }
                                }
                            }
                        }).show();
                    }
                }
                loadDatafromDB("");
            }

            @Override
            public void onError(int errorCode, final String data) {
                if (errorCode == 542) {
                    DialogUtils.getSimpleDialog(ViewLotsActivity.this, R.string.app_name, data + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {

                        @Override
                        public void onConfirmed(boolean confirmed) {
                            Utils.logoutFromApplication(ViewLotsActivity.this);
                        }
                    }).show();
                    return;
                }
                // A retry here goes back to the direct executeSyncProcess path with freshly read
                // non-synced lots, not back to RouteTask.
                if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                    DialogUtils.getSimpleDialog(ViewLotsActivity.this, R.string.str_home_en_title, data, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean confirmed) {
                            if (confirmed) {
                                NetworkUtils.resetBusinessSocket();
                                if (Utils.isNetworkAvailable(ViewLotsActivity.this)) {
                                    ArrayList<ModelLot> nonSyncedLots = DatabaseUtils.getNonSyncedLots(ViewLotsActivity.this);
                                    executeSyncProcess(nonSyncedLots);
                                } else {
                                    DialogUtils.getSimpleDialog(ViewLotsActivity.this, R.string.str_home_en_title, "No Network Available").show();
                                }
                            }
                        }
                    }).show();
                    return;
                }
                if (!TextUtils.isEmpty(data.trim())) {
                    DialogUtils.getSimpleDialog(ViewLotsActivity.this, R.string.str_home_en_title, data).show();
                } else {
                    DialogUtils.getSimpleDialog(ViewLotsActivity.this, R.string.str_home_en_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                }
            }
        };

        // The sync task is only built here. It is handed unstarted to RouteTask together with the
        // lots it should receive.
        SynLotDataTask synTask = new SynLotDataTask(synLotDataCallback, this);

        // Handles errors reported by RouteTask itself. Here 542 logs out only when the dialog is
        // confirmed, and other errors show their text or the generic server message. Exceptions
        // while showing dialogs are printed rather than thrown.
        RequestCallback requestCallback = new RequestCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int currentCount, int totalCount) {
            }

            @Override
            public void onError(int errorCode, String data) {
                try {
                    if (errorCode == 542) {
                        DialogUtils.getSimpleDialog(ViewLotsActivity.this, R.string.app_name, data + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {

                            @Override
                            public void onConfirmed(boolean confirmed) {
                                if (confirmed) {
                                    Utils.logoutFromApplication(ViewLotsActivity.this);
                                }
                            }
                        }).show();
                        return;
                    }
                    if (!TextUtils.isEmpty(data.trim())) {
                        DialogUtils.getSimpleDialog(ViewLotsActivity.this, R.string.str_home_en_title, data).show();
                    } else {
                        DialogUtils.getSimpleDialog(ViewLotsActivity.this, R.string.str_home_en_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete(Object data) {

            }
        };

        // The serial executor queues this RouteTask behind other serial tasks and runs them one at
        // a time. Its null second argument is passed as given.
        new RouteTask(this, null, requestCallback, synTask, modelLots).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Runs the master data download inside a RouteTask, used when the direct download reported
     * server-down or not-logged-in.
     */
    private void executeRouteForMasterDownload() {
        RequestCallback downloadMasterCallback = new RequestCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int currentCount, int totalCount) {
            }

            @Override
            public void onComplete(Object data) {
            }

            @Override
            public void onError(int errorCode, String data) {
                // An invalid version ends this activity once the message is dismissed.
                if (errorCode == Constants.ErrorCode.INVALID_VERSION) {
                    DialogUtils.getSimpleDialog(ViewLotsActivity.this, R.string.str_home_en_title, data, new AlertDialogListener() {

                        @Override
                        public void onConfirmed(boolean confirmed) {
                            finish();
                        }
                    }).show();
                    return;
                }

                if (errorCode == 542) {
                    DialogUtils.getSimpleDialog(ViewLotsActivity.this, R.string.app_name, data + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {

                        @Override
                        public void onConfirmed(boolean confirmed) {
                            Utils.logoutFromApplication(ViewLotsActivity.this);
                        }
                    }).show();
                    return;
                }

                if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                    DialogUtils.getSimpleDialog(ViewLotsActivity.this, R.string.str_home_en_title, data, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean confirmed) {
                            if (confirmed) {
                                NetworkUtils.resetBusinessSocket();
                                if (Utils.isNetworkAvailable(ViewLotsActivity.this)) {
                                    processMasterDatadownload();
                                } else {
                                    DialogUtils.getSimpleDialog(ViewLotsActivity.this, R.string.str_home_en_title, "No Network Available").show();
                                }
                            }
                        }
                    }).show();
                    return;
                }
                // These two codes return without any dialog or further attempt, so a second
                // failure of this kind ends silently.
                if (errorCode == Constants.ErrorCode.USER_NOT_LOGGED_IN || errorCode == Constants.TransCodes.TC_ERROR_SERVER_DOWN) {
                    return;
                }
                if (!TextUtils.isEmpty(data.trim())) {
                    DialogUtils.getSimpleDialog(ViewLotsActivity.this, R.string.str_home_en_title, data).show();
                } else {
                    DialogUtils.getSimpleDialog(ViewLotsActivity.this, R.string.str_home_en_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                }
            }
        };
        // Built but not started here. RouteTask receives it and decides when it runs.
        DownloadMasterTask downloadMasterTask = new DownloadMasterTask(ViewLotsActivity.this, downloadMasterCallback);

        RequestCallback requestCallback = new RequestCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int currentCount, int totalCount) {
            }

            @Override
            public void onError(int errorCode, String data) {
                try {
                    if (errorCode == 542) {
                        DialogUtils.getSimpleDialog(ViewLotsActivity.this, R.string.app_name, data + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {

                            @Override
                            public void onConfirmed(boolean confirmed) {
                                if (confirmed) {
                                    Utils.logoutFromApplication(ViewLotsActivity.this);
                                }
                            }
                        }).show();
                        return;
                    }
                    if (!TextUtils.isEmpty(data.trim())) {
                        DialogUtils.getSimpleDialog(ViewLotsActivity.this, R.string.str_home_en_title, data).show();
                    } else {
                        DialogUtils.getSimpleDialog(ViewLotsActivity.this, R.string.str_home_en_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete(Object data) {

            }
        };

        // The download task takes no arguments, so an empty Void array is passed as its
        // parameters.
        new RouteTask(this, null, requestCallback, downloadMasterTask, new Void[]{}).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Sends QR data with a progress dialog and reports the result in a dialog. Server-down or
     * not-logged-in errors go to executeSendQRRoute, and an incorrect response offers a retry
     * through that routed variant.
     */
    private void executeSendQR(ArrayList<ModelQR> param) {
        AsyncTask task = new SendQRDataTask(ViewLotsActivity.this, new RequestCallback() {
            private ProgressDialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(ViewLotsActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
            }

            @Override
            public void onProgress(int currentCount, int totalCount) {

            }

            @Override
            public void onComplete(Object data) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final ArrayList<ModelQR> l_qrDataList = (ArrayList<ModelQR>) data;
                // A first element whose transcode parses to 9082 counts as success. A first
                // element with any other code shows its error message, and a null result also
                // shows the success text.
                if (l_qrDataList != null && l_qrDataList.get(0) != null && Integer.parseInt(l_qrDataList.get(0).getTranscode()) == 9082) {
                    DialogUtils.getSimpleDialog(ViewLotsActivity.this, R.string.app_name, "QR Send Successfully", new AlertDialogListener() {

                        @Override
                        public void onConfirmed(boolean confirmed) {

                        }
                    }).show();
                } else {
                    if (l_qrDataList != null && l_qrDataList.get(0) != null) {
                        DialogUtils.getSimpleDialog(ViewLotsActivity.this, R.string.app_name, l_qrDataList.get(0).getErrmsg(), new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean confirmed) {

                            }
                        }).show();

                    } else {
                        DialogUtils.getSimpleDialog(ViewLotsActivity.this, R.string.app_name, "QR Send Successfully", new AlertDialogListener() {

                            @Override
                            public void onConfirmed(boolean confirmed) {

                            }
                        }).show();
                    }
                }
            }

            @Override
            public void onError(int errorCode, final String data) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // These codes show no dialog. The socket is reset and the same list is resent
                // through RouteTask.
                if (errorCode == Constants.TransCodes.TC_ERROR_SERVER_DOWN || errorCode == Constants.ErrorCode.USER_NOT_LOGGED_IN) {
                    NetworkUtils.resetBusinessSocket();
                    executeSendQRRoute(param);
                    return;
                }
                // Confirming the retry resets the socket and uses the routed variant when a
                // network is available.
                if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                    DialogUtils.getSimpleDialog(ViewLotsActivity.this, R.string.farm_reg_title, data, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean confirmed) {
                            if (confirmed) {
                                NetworkUtils.resetBusinessSocket();
                                if (Utils.isNetworkAvailable(ViewLotsActivity.this)) {
                                    executeSendQRRoute(param);
                                } else {
                                    DialogUtils.getSimpleDialog(ViewLotsActivity.this, R.string.farm_reg_title, R.string.app_err_network_unavailable).show();
                                }
                            }
                        }
                    }).show();
                    return;
                }
                // Blank error text falls back to the generic incorrect-response message. Failures
                // while building that dialog are logged instead of thrown.
                try {
                    if (!TextUtils.isEmpty(data.trim())) {
                        DialogUtils.getSimpleDialog(ViewLotsActivity.this, R.string.farm_reg_title, data).show();
                    } else {
                        DialogUtils.getSimpleDialog(ViewLotsActivity.this, R.string.farm_reg_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                    }
                } catch (Exception e) {
                    Logger.log(e);
                }
            }
        });
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
    }

    /**
     * Sends the same QR list through a RouteTask wrapping a SendQRDataTask. Its result handling
     * treats a null or empty result as success.
     */
    private void executeSendQRRoute(ArrayList<ModelQR> param) {
        AsyncTask task = new SendQRDataTask(ViewLotsActivity.this, new RequestCallback() {
            private ProgressDialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(ViewLotsActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
            }

            @Override
            public void onProgress(int currentCount, int totalCount) {

            }

            @Override
            public void onComplete(Object data) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                final ArrayList<ModelQR> l_qrDataList = (ArrayList<ModelQR>) data;
                // For example, an empty result shows "QR Send Successfully", a first element with
                // transcode 9082 does the same, and any other code shows that element's error
                // message.
                if (l_qrDataList == null || l_qrDataList.isEmpty() || Integer.parseInt(l_qrDataList.get(0).getTranscode()) == 9082) {
                    DialogUtils.getSimpleDialog(ViewLotsActivity.this, R.string.app_name, "QR Send Successfully", new AlertDialogListener() {

                        @Override
                        public void onConfirmed(boolean confirmed) {

                        }
                    }).show();
                } else {
                    DialogUtils.getSimpleDialog(ViewLotsActivity.this, R.string.app_name, l_qrDataList.get(0).getErrmsg(), new AlertDialogListener() {

                        @Override
                        public void onConfirmed(boolean confirmed) {

                        }
                    }).show();

                }
            }

            @Override
            public void onError(int errorCode, String data) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }


                // A retry here calls the direct executeSendQR, which can route back to this method
                // on server-down or not-logged-in errors.
                if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                    DialogUtils.getSimpleDialog(ViewLotsActivity.this, R.string.farm_reg_title, data, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean confirmed) {
                            if (confirmed) {
                                NetworkUtils.resetBusinessSocket();
                                if (Utils.isNetworkAvailable(ViewLotsActivity.this)) {
                                    executeSendQR(param);
                                } else {
                                    DialogUtils.getSimpleDialog(ViewLotsActivity.this, R.string.farm_reg_title, R.string.app_err_network_unavailable).show();
                                }
                            }
                        }
                    }).show();
                    return;
                }
                try {
                    if (!TextUtils.isEmpty(data.trim())) {
                        DialogUtils.getSimpleDialog(ViewLotsActivity.this, R.string.farm_reg_title, data).show();
                    } else {
                        DialogUtils.getSimpleDialog(ViewLotsActivity.this, R.string.farm_reg_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                    }
                } catch (Exception e) {
                    Logger.log(e);
                }
            }
        });

        // Handles errors reported by RouteTask itself. 542 logs out only on confirmation, other
        // errors show their text or the generic server message, and exceptions are logged.
        RequestCallback requestCallback = new RequestCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int currentCount, int totalCount) {
            }

            @Override
            public void onError(int errorCode, String data) {
                try {
                    if (errorCode == 542) {
                        DialogUtils.getSimpleDialog(ViewLotsActivity.this, R.string.app_name, data + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {

                            @Override
                            public void onConfirmed(boolean confirmed) {
                                if (confirmed) {
                                    Utils.logoutFromApplication(ViewLotsActivity.this);
                                }
                            }
                        }).show();
                        return;
                    }
                    if (!TextUtils.isEmpty(data.trim())) {
                        DialogUtils.getSimpleDialog(ViewLotsActivity.this, R.string.farm_reg_title, data).show();
                    } else {
                        DialogUtils.getSimpleDialog(ViewLotsActivity.this, R.string.farm_reg_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                    }
                } catch (Exception e) {
                    Logger.log(e);
                }
            }

            @Override
            public void onComplete(Object data) {

            }
        };

        // The QR task is passed to RouteTask unstarted, with the QR list as its argument, and runs
        // on the serial executor.
        new RouteTask(this, null, requestCallback, task, param).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }
}

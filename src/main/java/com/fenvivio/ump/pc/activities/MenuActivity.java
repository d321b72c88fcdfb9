/*
 * Builds the home screen and runs the two downloads that the menu triggers. onCreate titles the
 * toolbar with the center ID and hands the list from getMenuItems to a ViewPager through
 * MenuPagerAdapter, with a CirclePageIndicator bound to the pager. processMasterDatadownload and
 * executeDownloadTrans check the network, then start their download task with a callback from
 * getDownloadCallback. That callback shows a progress dialog and reports success or the error. On
 * a session or server-down code it resets the socket and reruns the download through
 * executeRouteProcess, whose callback is built with isRouted set, so a second such failure is
 * reported instead of routed again.
 */
package com.fenvivio.ump.pc.activities;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.adapters.MenuPagerAdapter;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelMasterData;
import com.fenvivio.ump.pc.models.ModelMenu;
import com.fenvivio.ump.pc.tasks.DownloadMasterTask;
import com.fenvivio.ump.pc.tasks.DownloadTransactionsTask;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.widgets.CirclePageIndicator;

import java.util.ArrayList;

/**
 * Home screen: pages the menu entries (Constants.MENU_ITEM_SERIAL_NUMBER) into MenuPageFragment
 * grids, and runs the master (19) and transaction (20) downloads the menu asks for.
 */
public class MenuActivity extends AppCompatActivity {

    /**
     * Captions of the entries, indexed by serial number - 1.
     */
    private static final int[] MENU_NAMES = {
            R.string.str_menu_screen_en_lbl_view_bag_receipt,
            R.string.str_menu_screen_en_lbl_farmer_registration,
            R.string.str_menu_screen_en_lbl_view_farmers,
            R.string.str_menu_screen_en_lbl_lot_collection,
            R.string.str_menu_screen_en_lbl_view_lots,
            R.string.str_menu_screen_en_lbl_duplicate_lots,
            R.string.str_menu_screen_en_lbl_lot_rejection,
            R.string.str_menu_screen_en_lbl_view_rejected_lots,
            R.string.str_menu_screen_en_lbl_lot_collection_assaying,
            R.string.str_menu_screen_en_lbl_view_lot_collection_assaying,
            R.string.str_menu_screen_en_lbl_view_inventory,
            R.string.str_menu_screen_en_lbl_view_bag_inventory,
            R.string.str_menu_screen_en_lbl_view_request_list,
            R.string.str_menu_screen_en_lbl_view_ro_list,
            R.string.str_menu_screen_en_lbl_dispatch_entry,
            R.string.str_menu_screen_en_lbl_view_dispatches,
            R.string.str_menu_screen_en_lbl_daily_summary,
            R.string.str_menu_screen_en_lbl_dispatch_summary,
            R.string.str_menu_screen_en_lbl_download_master,
            R.string.str_menu_screen_en_lbl_download_txn,
            R.string.str_menu_screen_en_lbl_center_report,
            R.string.str_menu_screen_en_lbl_settings,
            R.string.str_menu_screen_en_lbl_support,
            R.string.str_menu_screen_en_lbl_exit,
            R.string.str_menu_screen_en_lbl_log_out};

    /**
     * Set in onCreate before getMenuItems runs, because getMenuItems reads the request-list switch
     * from it.
     */
    private AppPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_menu);
        preferences = new AppPreferences(this);

        Toolbar toolbar = findViewById(R.id.toolbar_menu);
        setSupportActionBar(toolbar);
        // The title is the app name, " - ", then the center ID, so center ID 12 gives a title
        // ending in " - 12".
        getSupportActionBar().setTitle(getString(R.string.app_name) + " - " + preferences.getCenterID());
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_theme_color)));

        ViewPager pager = findViewById(R.id.layout_menu_pager);
        CirclePageIndicator pageIndicator = findViewById(R.id.layout_menu_pager_indicator);
        // The adapter receives the list that getMenuItems has already filtered, so a hidden entry
        // never reaches it.
        pager.setAdapter(new MenuPagerAdapter(this, getSupportFragmentManager(), getMenuItems()));
        pageIndicator.setViewPager(pager);
    }

    /**
     * All entries in serial order; the view request list is left out while the master data hides
     * it (getIsViewReqVisible).
     */
    private ArrayList<ModelMenu> getMenuItems() {
        ArrayList<ModelMenu> menuItems = new ArrayList<>();
        // Serial numbers run from 1 to MENU_NAMES.length (25 entries), which keeps each entry's
        // number equal to its caption position plus one.
        for (int serialNumber = 1; serialNumber <= MENU_NAMES.length; serialNumber++) {
            // Skipping keeps the other serial numbers unchanged, so when the request list is
            // hidden the pager gets 24 entries with one number missing from the sequence.
            if (serialNumber == Constants.MENU_ITEM_SERIAL_NUMBER.VIEW_REQUEST_LIST && !preferences.getIsViewReqVisible()) {
                continue;
            }
            // MENU_NAMES[serialNumber - 1] maps serial 1 to the first caption. Every entry uses
            // the same icon.
            menuItems.add(new ModelMenu(serialNumber, getString(MENU_NAMES[serialNumber - 1]), R.drawable.ic_menu_item));
        }
        return menuItems;
    }

    /**
     * Menu 19: downloads the master data (TC 9001).
     */
    public void processMasterDatadownload() {
        // With no network no task is created and only the error dialog is shown.
        if (Utils.isNetworkAvailable(this)) {
            // isRouted is false on a first attempt, so a 915 or -9999 reply can still be routed
            // once. The thread pool executor lets the task run alongside other AsyncTasks instead
            // of queueing behind them.
            new DownloadMasterTask(this, getDownloadCallback(true, false)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // Same network message as executeDownloadTrans.
            DialogUtils.getSimpleDialog(this, R.string.app_name, R.string.app_err_network_unavailable).show();
        }
    }

    /**
     * Menu 20: downloads the transaction data (TC 9022).
     */
    public void executeDownloadTrans() {
        if (Utils.isNetworkAvailable(this)) {
            // isMaster is false, so the shared callback takes its transaction branches and shows
            // the transaction success text.
            new DownloadTransactionsTask(this, getDownloadCallback(false, false)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            DialogUtils.getSimpleDialog(this, R.string.app_name, R.string.app_err_network_unavailable).show();
        }
    }

    /**
     * Callback shared by both downloads. Codes 915 and -9999 reset the socket and go through
     * RouteTask once; a download already routed reports them like any other error.
     */
    private RequestCallback getDownloadCallback(final boolean isMaster, final boolean isRouted) {
        // Each call builds a new callback with its own progress dialog, so a routed rerun shows
        // and dismisses its own dialog.
        return new RequestCallback() {
            private ProgressDialog progressDialog;

            @Override
            public void onStart() {
                // The dialog cannot be cancelled, which keeps the user on this screen until
                // onError or onComplete dismisses it.
                progressDialog = new ProgressDialog(MenuActivity.this);
                progressDialog.setMessage("Please wait...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            public void onProgress(int progress, int max) {

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // The progress dialog is dismissed first so that the result dialogs below are not
                // hidden behind it.
                dismissProgress();
                // Code 542 is checked before every other code. The listener ignores isConfirmed,
                // so the app logs out whichever button closes the dialog.
                if (errorCode == 542) {
                    DialogUtils.getSimpleDialog(MenuActivity.this, R.string.app_name, errorMsg + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean isConfirmed) {
                            Utils.logoutFromApplication(MenuActivity.this);
                        }
                    }).show();
                } else if ((errorCode == Constants.ErrorCode.USER_NOT_LOGGED_IN || errorCode == Constants.TransCodes.TC_ERROR_SERVER_DOWN) && !isRouted) {
                    // Reached only on the first attempt. The routed rerun's callback has isRouted
                    // true, so the same codes then fall through to the message branches below.
                    NetworkUtils.resetBusinessSocket();
                    executeRouteProcess(isMaster);
                } else if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                    // The download restarts only when Retry is confirmed. It goes back through the
                    // public entry method, so the network is checked again and isRouted is false
                    // once more.
                    DialogUtils.getSimpleDialog(MenuActivity.this, R.string.app_name, errorMsg, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean isConfirmed) {
                            if (isConfirmed) {
                                NetworkUtils.resetBusinessSocket();
                                if (isMaster) {
                                    processMasterDatadownload();
                                } else {
                                    executeDownloadTrans();
                                }
                            }
                        }
                    }).show();
                } else if (errorMsg != null && !TextUtils.isEmpty(errorMsg.trim())) {
                    // A message that is null or only whitespace falls through to the generic
                    // incorrect-response text below.
                    DialogUtils.getSimpleDialog(MenuActivity.this, R.string.app_name, errorMsg).show();
                } else {
                    DialogUtils.getSimpleDialog(MenuActivity.this, R.string.app_name, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                }
            }

            @Override
            public void onComplete(Object result) {
                // Dismissed before any result dialog, for the same reason as in onError.
                dismissProgress();
                // The transaction result object is not read; only a fixed success message is
                // shown.
                if (!isMaster) {
                    DialogUtils.getSimpleDialog(MenuActivity.this, R.string.app_name, "Transaction data downloaded successfully.").show();
                    return;
                }
                // Same update notice as the splash screen when the server names another version.
                String appVersion = ((ModelMasterData) result).getAppVersion();
                // The result is cast to ModelMasterData and its version is compared with the
                // installed one, ignoring case. A server value of "2.1" against an installed "2.0"
                // shows the update notice. An equal or null server value shows the success
                // message.
                if (appVersion != null && !appVersion.equalsIgnoreCase(Utils.getAppVersion(MenuActivity.this))) {
                    Resources appR = getResources();
                    // Reads the "app_name" string resource by name through getIdentifier to build
                    // the notice text.
                    CharSequence txt = appR.getText(appR.getIdentifier("app_name", "string", getPackageName()));
                    DialogUtils.getSimpleDialog(MenuActivity.this, R.string.app_name, "New Version of " + txt
                            + " is available on server. Please take updates by visiting website.").show();
                } else {
                    DialogUtils.getSimpleDialog(MenuActivity.this, R.string.app_name, "Master data downloaded successfully.").show();
                }
            }

            // The null and isShowing checks let onError and onComplete call this safely when the
            // dialog was never shown or is already gone.
            private void dismissProgress() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        };
    }

    private void executeRouteProcess(boolean isMaster) {
        // The download gets a callback built with isRouted true, so a repeat of the session or
        // server-down codes is shown as an error and not routed again.
        AsyncTask task = isMaster ? new DownloadMasterTask(this, getDownloadCallback(true, true))
                : new DownloadTransactionsTask(this, getDownloadCallback(false, true));
        // The route callback only reports routing errors; the download reports through its own.
        new RouteTask(this, null, new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress, int max) {

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Code 542 during routing logs out the same way the download callback does.
                if (errorCode == 542) {
                    DialogUtils.getSimpleDialog(MenuActivity.this, R.string.app_name, errorMsg + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean isConfirmed) {
                            Utils.logoutFromApplication(MenuActivity.this);
                        }
                    }).show();
                } else {
                    // Any other routing error is shown with its message exactly as received.
                    DialogUtils.getSimpleDialog(MenuActivity.this, R.string.app_name, errorMsg).show();
                }
            }

            @Override
            public void onComplete(Object result) {

            }
        }, task, new Void[]{}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}

/*
 * Shows the inventory stored in the local database as a list of commodity, season and total
 * quantity, lets the user refresh it from the server, and opens a dispatch entry screen. onCreate
 * loads preferences, builds the custom title bar, binds the views and listeners, then fills the
 * list through setCommodityListAdapter. That same method runs again whenever a launched screen
 * returns and whenever a download completes, so the list is rebuilt from the database each time.
 * The sync button starts DownloadInventoryTask on the thread pool. If that task reports a
 * not-logged-in or server-down code, the business socket is reset and a RouteTask runs serially
 * with a second download task.
 */
package com.fenvivio.ump.pc.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.adapters.ViewInventoryListAdapter;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.listeners.sms.OnSMSTaskListener;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelDeliveryOrderHolder;
import com.fenvivio.ump.pc.models.ModelInventory;
import com.fenvivio.ump.pc.models.ModelViewInventory;
import com.fenvivio.ump.pc.tasks.DownloadInventoryTask;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.tasks.sms.ReadyToLoadSMSTask;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;

public class ViewInventoryActivity extends AppCompatActivity {

	/**
	 * Views inside the custom action bar layout, assigned only by setupActionBar; init reads all
	 * three, so they are null until setupActionBar has run.
	 */
	private TextView titleBarText;
	private ImageView titleBarBtnBack, titleBarBtnSync;


	// Commodity Id Details
	private TextView txtHeaderCommodity;
	private TextView txtHeaderSeason;
	private TextView txtHeaderQty;
	private ListView listCommodities;


	// Add cancel and Submit Buttons
	private ImageButton btnCancel;
	private ImageButton btnReadyToLoad;

	/**
	 * Built first in onCreate because init reads the language and the RO-required flag from it,
	 * and the click handlers read the partial-dispatch flag.
	 */
	private AppPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_view_inventory);
		preferences=new AppPreferences(this);
		// Must run before init: init sets titleBarText's label and attaches listeners to the back
		// and sync buttons, and those calls would hit null fields if the order were swapped.
		setupActionBar();
		init();
		setCommodityListAdapter();
	}

	private void setupActionBar(){
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_view_inventory);

		setSupportActionBar(toolbar);
		getSupportActionBar().setCustomView(R.layout.layout_view_inventory_title_bar);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		titleBarText = (TextView)getSupportActionBar().getCustomView().findViewById(R.id.layout_view_iventory_title_bar_txt_title);
		titleBarBtnBack = (ImageView)getSupportActionBar().getCustomView().findViewById(R.id.layout_view_iventory_title_bar_btn_back);
		titleBarBtnSync = (ImageView)getSupportActionBar().getCustomView().findViewById(R.id.layout_view_iventory_title_bar_btn_sync);

		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_theme_color)));
	}

	private void init() {
		txtHeaderCommodity = (TextView) findViewById(R.id.layout_view_inventory_txt_commodity);
		txtHeaderSeason = (TextView) findViewById(R.id.layout_view_inventory_txt_season);
		txtHeaderQty = (TextView) findViewById(R.id.layout_view_inventory_txt_qty);
		listCommodities = findViewById(R.id.layout_view_inventory_list_view);
		btnCancel = findViewById(R.id.layout_view_inventory_btn_cancel);
		btnReadyToLoad = findViewById(R.id.layout_view_inventory_btn_submit);
		// These visibility settings are provisional; setCommodityListAdapter, which runs right
		// after init, sets the button again from the row count and the RO flag.
		btnReadyToLoad.setVisibility(View.VISIBLE);


		//Label change language wise.
		setupDataLanguageSpecific(preferences.getLanguage());

		// Attach listener to this activity
		attachListener();
		if(preferences.getIsRORequired()){
			btnReadyToLoad.setVisibility(View.INVISIBLE);
		}else{
			btnReadyToLoad.setVisibility(View.VISIBLE);
		}

	}

	// Attach listeners to this activity
	private void attachListener() {
		listCommodities.setOnItemClickListener(onCommodityItemClickListener);
		btnCancel.setOnClickListener(onCancelClickListener);
		btnReadyToLoad.setOnClickListener(onSubmitClickListener);
		titleBarBtnBack.setOnClickListener(onBackClickListener);
		titleBarBtnSync.setOnClickListener(onSyncClickListener);
	}

	/**
	 * Values -1 and KEY_ENGLISH both apply the English labels. Any value not matched by a case
	 * leaves the labels as the layout defines them.
	 */
	private void setupDataLanguageSpecific(int lang) {
		switch (lang) {
			case -1:
				/* English Settings */
				titleBarText.setText(R.string.str_view_inventory_en_title);
				txtHeaderCommodity.setText(R.string.str_view_inventory_en_lbl_commodity);
				txtHeaderSeason.setText(R.string.str_view_inventory_en_lbl_season);
				txtHeaderQty.setText(R.string.str_view_inventory_en_lbl_total_qty);
				break;
			case Constants.Language.KEY_ENGLISH:
				/* English Settings */
				titleBarText.setText(R.string.str_view_inventory_en_title);
				txtHeaderCommodity.setText(R.string.str_view_inventory_en_lbl_commodity);
				txtHeaderSeason.setText(R.string.str_view_inventory_en_lbl_season);
				txtHeaderQty.setText(R.string.str_view_inventory_en_lbl_total_qty);
				break;
			case Constants.Language.KEY_MARATHI:
				/* Marathi Settings */
				titleBarText.setText(R.string.str_view_inventory_mar_title);
				txtHeaderCommodity.setText(R.string.str_view_inventory_mar_lbl_commodity);
				txtHeaderSeason.setText(R.string.str_view_inventory_mar_lbl_season);
				txtHeaderQty.setText(R.string.str_view_inventory_mar_lbl_total_qty);
				break;
		}
	}

	// Commodity OnItem Click Listener
	AdapterView.OnItemClickListener onCommodityItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		}
	};

	// Cancel Button On Click Listener
	View.OnClickListener onCancelClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	// Submit Button On Click Listener
	View.OnClickListener onSubmitClickListener = new View.OnClickListener() {

		// The partial-dispatch preference picks the lot-wise screen over the plain one. Both are
		// started for a result, so onActivityResult reloads the list when the user comes back.
		@Override
		public void onClick(View v) {
			Intent intent;
			if (preferences.getIsPartialDispatch()) {
				intent = new Intent(ViewInventoryActivity.this, LotwiseDispatchEntryActivity.class);
			} else {
				intent = new Intent(ViewInventoryActivity.this, DispatchEntryActivity.class);
			}
			startActivityForResult(intent, Constants.RequestCode.DISPATCH_ENTRY_REQ);
		}
	};

	/**
	 * Rebuilds the adapter from scratch on every call. Each database row becomes a ModelInventory
	 * whose quantity is the String.valueOf text of getQty, with the season id copied across. The
	 * submit button shows only when there is at least one row and RO is not required. For example,
	 * 3 rows with RO required gives INVISIBLE, and 0 rows gives INVISIBLE whatever the flag.
	 */
	private void setCommodityListAdapter() {
		ArrayList<ModelInventory> commodityModeList = new ArrayList<>();
		ArrayList<ModelViewInventory> viewInventoryCommodityBeans = DatabaseUtils.getAllViewInventoryCommodities(this);

        for (int i = 0; i < viewInventoryCommodityBeans.size() ; i++) {
            ModelViewInventory viewInventoryCommodityModel = viewInventoryCommodityBeans.get(i);
            commodityModeList.add(new ModelInventory(viewInventoryCommodityModel.getCommodity(),
                    String.valueOf(viewInventoryCommodityModel.getQty()), null).setSeasonId(viewInventoryCommodityModel.getSeasonId()));
        }
        ViewInventoryListAdapter commodityListAdapter = new ViewInventoryListAdapter(this,
				commodityModeList);
		listCommodities.setAdapter(commodityListAdapter);
		if (commodityModeList.size() > 0 ) {
			btnReadyToLoad.setVisibility(View.VISIBLE);
			if(preferences.getIsRORequired()){
				btnReadyToLoad.setVisibility(View.INVISIBLE);
			}else{
				btnReadyToLoad.setVisibility(View.VISIBLE);
			}
		} else {
			btnReadyToLoad.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Reloads without checking requestCode or resultCode, so a dispatch screen that was cancelled
	 * also triggers a fresh database read.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		setCommodityListAdapter();
	}

	View.OnClickListener onBackClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	View.OnClickListener onSyncClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Checks connectivity before starting the download. When there is no network, only a
			// dialog is shown and nothing is queued.
			if (Utils.isNetworkAvailable(ViewInventoryActivity.this)) {
				executeDownloadViewInventoryRequest();
			}else{
				DialogUtils.getSimpleDialog(ViewInventoryActivity.this,
						R.string.str_view_inventory_en_title,
						R.string.app_err_network_unavailable).show();
			}
		}
	};

	/**
	 * onStart shows a progress dialog the user cannot cancel. onComplete reloads the list from the
	 * database and then dismisses that dialog if it is still showing.
	 */
	private void executeDownloadViewInventoryRequest() {
		new DownloadInventoryTask(this, new RequestCallback() {
			private ProgressDialog progressDialog;

			@Override
			public void onStart() {
				progressDialog = new ProgressDialog(ViewInventoryActivity.this);
				progressDialog.setMessage("Please wait...");
				progressDialog.setCancelable(false);
				progressDialog.show();
			}

			@Override
			public void onError(int errorCode, String msg) {
				// For these two codes the socket is reset and the download is retried through
				// RouteTask, without asking the user.
				if (errorCode == Constants.ErrorCode.USER_NOT_LOGGED_IN || errorCode == Constants.TransCodes.TC_ERROR_SERVER_DOWN) {
					NetworkUtils.resetBusinessSocket();
					executeRouteForDownloadInventory();
				} else if (errorCode == 542) {
					DialogUtils.getSimpleDialog(ViewInventoryActivity.this,
							R.string.app_name,
							msg + "\n LOGGING OUT OF APPLICATION..!!",
							new AlertDialogListener() {
								@Override
								public void onConfirmed(boolean isPositive) {
									Utils.logoutFromApplication(ViewInventoryActivity.this);
								}
							}).show();
				} else if(errorCode == Constants.ErrorCode.INCORRECT_RESPONSE){
					DialogUtils.getSimpleDialog(ViewInventoryActivity.this, R.string.str_view_inventory_en_title,
							msg, "Retry", new AlertDialogListener() {
								@Override
								public void onConfirmed(boolean isPositive) {
									if(isPositive){
										NetworkUtils.resetBusinessSocket();
										if(Utils.isNetworkAvailable(ViewInventoryActivity.this)){
											executeDownloadViewInventoryRequest();
										}else{
											DialogUtils.getSimpleDialog(ViewInventoryActivity.this,
													R.string.str_view_inventory_en_title,
													R.string.app_err_network_unavailable).show();
										}
									}
								}
							}).show();
				} else{
					DialogUtils.getSimpleDialog(ViewInventoryActivity.this,
							R.string.str_view_inventory_en_title,
							msg).show();
				}
			}

			@Override
			public void onProgress(int progress, int total) {
			}

			@Override
			public void onComplete(Object result) {
				setCommodityListAdapter();
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[]{new Void[0]});
	}

/**
 * Wraps one inventory row in a delivery order holder with status "SAVED" and the quantity parsed
 * by Double.parseDouble. A quantity string that is not numeric throws NumberFormatException before
 * the SMS task is created.
 */
private void processReadyToLoadSMSRequest(ModelInventory inventoryCommodityModel){
	ModelDeliveryOrderHolder deliveryOrderModel = new ModelDeliveryOrderHolder(
			inventoryCommodityModel.getRequestID(), null, null, 0.0,
			inventoryCommodityModel.getCommodity(), "SAVED", null, null,
			Double.parseDouble(inventoryCommodityModel.getQty()), null);
	new ReadyToLoadSMSTask(this, new OnSMSTaskListener() {
		@Override
		public void onSent() {
			// Status moves from "SAVED" to "PENDING" only once the task reports that the message
			// was sent. A failure shows the task's message and leaves the status unchanged.
			deliveryOrderModel.setStatus("PENDING");
			DialogUtils.getSimpleDialog(ViewInventoryActivity.this,
					R.string.str_view_inventory_en_title,
					"RO Intimation sent successfully.").show();
		}

		@Override
		public void onFailed(String msg) {
			DialogUtils.getSimpleDialog(ViewInventoryActivity.this,
					R.string.str_view_inventory_en_title, msg).show();
		}

		@Override
		public void onComplete() {
		}
	}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, deliveryOrderModel);
}

	/**
	 * The download task built here is not executed directly; it is handed to RouteTask. Its
	 * onError has no not-logged-in or server-down branch, so a second failure of that kind shows a
	 * dialog instead of looping back into this method. Its Retry path goes back to
	 * executeDownloadViewInventoryRequest, which repeats the full flow with a progress dialog.
	 */
	private void executeRouteForDownloadInventory() {
		DownloadInventoryTask downloadTask = new DownloadInventoryTask(this, new RequestCallback() {
			@Override
			public void onStart() {

			}

			@Override
			public void onError(int errCode, String msg) {
				if (errCode == 542) {
					DialogUtils.getSimpleDialog(ViewInventoryActivity.this,
							R.string.app_name,
							msg + "\n LOGGING OUT OF APPLICATION..!!",
							new AlertDialogListener() {
								@Override
								public void onConfirmed(boolean isPositive) {
									Utils.logoutFromApplication(ViewInventoryActivity.this);
								}
							}).show();
				} else if(errCode == Constants.ErrorCode.INCORRECT_RESPONSE){
					DialogUtils.getSimpleDialog(ViewInventoryActivity.this, R.string.str_view_inventory_en_title,
							msg, "Retry", new AlertDialogListener() {
								@Override
								public void onConfirmed(boolean isPositive) {
									if(isPositive){
										NetworkUtils.resetBusinessSocket();
										if(Utils.isNetworkAvailable(ViewInventoryActivity.this)){
											executeDownloadViewInventoryRequest();
										}else{
											DialogUtils.getSimpleDialog(ViewInventoryActivity.this,
													R.string.str_view_inventory_en_title,
													R.string.app_err_network_unavailable).show();
										}
									}
								}
							}).show();
				} else{
					DialogUtils.getSimpleDialog(ViewInventoryActivity.this,
							R.string.str_view_inventory_en_title,
							msg).show();
				}
			}

			@Override
			public void onProgress(int progress, int total) {

			}

			@Override
			public void onComplete(Object result) {
				// No progress dialog is used on this path, so completion only reloads the list
				// from the database.
				setCommodityListAdapter();
			}
		});
		// Runs on SERIAL_EXECUTOR, so it waits behind any other AsyncTask queued on that executor.
		// For code 542 this callback logs out only on a positive answer, unlike the download
		// callbacks. Any exception while building a dialog is caught and its stack trace printed.
		new RouteTask(this,
				null,
				new RequestCallback() {
					@Override
					public void onStart() {
					}

					@Override
					public void onError(int errCode, String msg) {
						try {
							if (errCode == 542) {
								DialogUtils.getSimpleDialog(ViewInventoryActivity.this,
										R.string.app_name,
										msg + "\n LOGGING OUT OF APPLICATION..!!",
										new AlertDialogListener() {
											@Override
											public void onConfirmed(boolean isPositive) {
												if (isPositive)
													Utils.logoutFromApplication(ViewInventoryActivity.this);
											}
										}).show();
							} else {
								DialogUtils.getSimpleDialog(ViewInventoryActivity.this,
										R.string.str_view_inventory_en_title, msg).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onProgress(int progress, int total) {

					}

					@Override
					public void onComplete(Object result) {
					}
				},
				downloadTask, new Void[0]).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
	}
}

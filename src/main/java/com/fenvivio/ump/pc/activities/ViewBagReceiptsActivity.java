/*
 * Shows stored bag-receipt records as swipeable pages with a dot indicator, under a custom title
 * bar. onCreate registers the activity as the app's SMS listener, then builds the title bar, the
 * header labels and the pager, in that order. setPagerAdapter loads the list with
 * GetDoFromPCListFromDBTask on the thread pool and shows a blocking progress dialog meanwhile. It
 * then hands the result to attachPageItems, which reapplies the page index saved by
 * setPagerSelectedIndex; this reload also runs whenever any child activity returns.
 */
package com.fenvivio.ump.pc.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.adapters.DOfromPCListPagerAdapter;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.listeners.sms.OnSMSReceiveListener;
import com.fenvivio.ump.pc.models.ModelDOFromPCHolder;
import com.fenvivio.ump.pc.tasks.GetDoFromPCListFromDBTask;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.widgets.CirclePageIndicator;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;

public class ViewBagReceiptsActivity extends AppCompatActivity implements OnSMSReceiveListener {
	
	/**
	 * Starts at 0, so the first load opens the first page; it is changed only by
	 * setPagerSelectedIndex().
	 */
	private int lastSelectedPagerIndex = 0;
	private ViewPager pager;
	private CirclePageIndicator pageIndicator;
	
	private TextView txtTitleBarText, txtDId, txtDoQty, txtWarehouse, txtStatus, txtModifiedDate;
	private AppPreferences prefs;
	private Typeface font;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_view_bags_receipts);

		UMPPCPaddyProApp.setOnSMSReceiveListener(this);
		prefs = new AppPreferences(this);
		init();
	}

	public void init() {
		initActionBar();
		pager = findViewById(R.id.layout_view_bags_from_wh_pager);
		pageIndicator = findViewById(R.id.layout_view_bags_from_wh_pager_indicator);
		txtDId = findViewById(R.id.layout_view_bags_from_wh_header_lbl_dispatch_id);
		txtDoQty = findViewById(R.id.layout_view_bags_from_wh_header_lbl_qty);
		txtWarehouse = findViewById(R.id.layout_view_bags_from_wh_header_lbl_warehouse);
		txtStatus = findViewById(R.id.layout_view_bags_from_wh_header_lbl_status);
		txtModifiedDate = findViewById(R.id.layout_view_bags_from_wh_header_lbl_mdfd_dt);
		// Must run after initActionBar(), which assigns txtTitleBarText; for language -1 or
		// English it also replaces the "Bags Receipt List" title set there.
		setupDataLanguageSpecific(prefs.getLanguage());
		setPagerAdapter();
	}

	private void initActionBar() {
		Toolbar toolbar = findViewById(R.id.toolbar_view_bag_receipts);
		setSupportActionBar(toolbar);
		getSupportActionBar().setCustomView(R.layout.layout_view_bag_receipts_from_wh_title_bar);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM); // show custom title bar
		txtTitleBarText = getSupportActionBar().getCustomView().findViewById(R.id.layout_view_bag_receipts_from_wh_title_bar_txt_title);
		txtTitleBarText.setText("Bags Receipt List");
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_theme_color)));
	}

	private void setPagerAdapter() {
		// The callback drives the UI: onStart shows a non-cancelable dialog, and onComplete
		// dismisses it after updating the pager.
		new GetDoFromPCListFromDBTask(this, new RequestCallback() {
			private ProgressDialog progressDialog;

			@Override
			public void onStart() {
				progressDialog = new ProgressDialog(ViewBagReceiptsActivity.this);
				progressDialog.setCancelable(false);
				progressDialog.setMessage("Populating list...");
				progressDialog.show();
			}

			@Override
			public void onProgress(int type, int progress) {

			}

			@Override
			public void onComplete(Object object) {
				// A null result leaves the pager's visibility and its current adapter as they
				// were, but still dismisses the dialog below.
				if (object != null) {
					ArrayList<ModelDOFromPCHolder> list = (ArrayList<ModelDOFromPCHolder>) object;
					if (list.size() > 0) {
						pager.setVisibility(View.VISIBLE);
						pageIndicator.setVisibility(View.VISIBLE);
						attachPageItems(list);
					} else {
						pager.setVisibility(View.INVISIBLE);
						pageIndicator.setVisibility(View.INVISIBLE);
					}

				}
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}

			@Override
			public void onError(int type, String message) {
				// Only error type 542 is handled: its message gets a logout notice appended, and
				// confirming with OK logs out through Utils. Other error types show nothing.
				if (type == 542) {
					DialogUtils.getSimpleDialog(ViewBagReceiptsActivity.this, R.string.app_name, message + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {

						@Override
						public void onConfirmed(boolean isOK) {
							if (isOK) {
								Utils.logoutFromApplication(ViewBagReceiptsActivity.this);
							}
						}
					}).show();
				}
			}
		}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[]{new Void[0]});
	}

	private void attachPageItems(ArrayList<ModelDOFromPCHolder> list) {
		// A new adapter is built from the whole list on every load, so the pages always match the
		// latest query result.
		DOfromPCListPagerAdapter adapter = new DOfromPCListPagerAdapter(getSupportFragmentManager(), list);
		pager.setAdapter(adapter);
		pageIndicator.setViewPager(pager);
		// Returns to the page last recorded by setPagerSelectedIndex().
		pager.setCurrentItem(lastSelectedPagerIndex);
	}

	private void setupDataLanguageSpecific(int selectedLanguage) {
		// Case -1 and KEY_ENGLISH apply the same English labels in bold. Any other value keeps the
		// layout's labels and the title text set in initActionBar().
		switch (selectedLanguage) {
			case -1:
				txtTitleBarText.setText(getResources().getString(R.string.str_dispatch_from_wh_list_title_en));
				txtDId.setText(getResources().getString(R.string.str_dispatch_from_wh_list_did_en));
				txtModifiedDate.setText(getResources().getString(R.string.str_dispatch_from_wh_list_modified_date_en));
				txtWarehouse.setText(getResources().getString(R.string.str_dispatch_from_wh_list_warehouse_en));
				txtDoQty.setText(getResources().getString(R.string.str_dispatch_from_wh_list_dispatched_qty_en));
				txtStatus.setText(getResources().getString(R.string.str_dispatch_from_wh_list_status_en));
				txtTitleBarText.setTypeface(null, Typeface.BOLD);
				txtDId.setTypeface(null, Typeface.BOLD);
				txtWarehouse.setTypeface(null, Typeface.BOLD);
				txtDoQty.setTypeface(null, Typeface.BOLD);
				txtStatus.setTypeface(null, Typeface.BOLD);
				txtModifiedDate.setTypeface(null, Typeface.BOLD);
				break;
			case Constants.Language.KEY_ENGLISH:
				txtTitleBarText.setText(getResources().getString(R.string.str_dispatch_from_wh_list_title_en));
				txtDId.setText(getResources().getString(R.string.str_dispatch_from_wh_list_did_en));
				txtModifiedDate.setText(getResources().getString(R.string.str_dispatch_from_wh_list_modified_date_en));
				txtWarehouse.setText(getResources().getString(R.string.str_dispatch_from_wh_list_warehouse_en));
				txtDoQty.setText(getResources().getString(R.string.str_dispatch_from_wh_list_dispatched_qty_en));
				txtStatus.setText(getResources().getString(R.string.str_dispatch_from_wh_list_status_en));
				txtTitleBarText.setTypeface(null, Typeface.BOLD);
				txtDId.setTypeface(null, Typeface.BOLD);
				txtWarehouse.setTypeface(null, Typeface.BOLD);
				txtDoQty.setTypeface(null, Typeface.BOLD);
				txtStatus.setTypeface(null, Typeface.BOLD);
				txtModifiedDate.setTypeface(null, Typeface.BOLD);
				break;
			default:

				break;
		}
	}


	/**
	 * Public; records the page now shown. The value is read back only in attachPageItems(), after
	 * the next reload.
	 */
	public void setPagerSelectedIndex() {
		lastSelectedPagerIndex = pager.getCurrentItem();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads the list for every request and result code, so any returning child screen sees
		// fresh data at the saved page.
		setPagerAdapter();
	}

	@Override
	public void onMessageReceive(int status) {
	}
}

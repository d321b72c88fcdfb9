/*
 * Lists dispatch entries from the local database as swipeable pages with a dot indicator, under a
 * custom title bar holding a back button and a search box. Every load goes through loadDatafromDB,
 * which cancels the previous LoadDataTask, records the new one in currentLoadTask and runs it on
 * the thread pool. The task queries DatabaseUtils in the background, then attaches a fresh pager
 * adapter on the UI thread. Loads start at startup, on search submit, when the search text is
 * cleared, on an SMS notice and on return from the dispatch request code; onDestroy cancels any
 * pending load and unregisters the SMS listener.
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.adapters.ViewDispatchPagerAdapter;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.sms.OnSMSReceiveListener;
import com.fenvivio.ump.pc.models.ModelDispatchEntry;
import com.fenvivio.ump.pc.widgets.CirclePageIndicator;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;

public class ViewDispatchActivity extends AppCompatActivity implements OnSMSReceiveListener {

	private TextView txtDispatchTo, txtVehNo, txtCommodity, txtROQty, txtStatus, txtTitleBarText, txtDispatchedQty;
	
	private ViewPager pager;
	private CirclePageIndicator pageIndicator;
	private AppPreferences preferences = null;
	/**
	 * Page to restore on each load; it starts at 0 and changes only through
	 * setPagerSelectedIndex().
	 */
	private int lastSelectedPagerIndex = 0;

	private ImageButton imgTitleBack;
	private SearchView imgTitleSearch;
	/**
	 * The only task whose result may reach the pager; it is null when no load is pending or after
	 * a cancel.
	 */
	private LoadDataTask currentLoadTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_view_dispatch);

		UMPPCPaddyProApp.setOnSMSReceiveListener(ViewDispatchActivity.this);

		preferences = new AppPreferences(ViewDispatchActivity.this);
		setupActionBar();
		initUI();
	}

	@Override
	protected void onDestroy() {
		cancelLoadTask();
		// Clears the app-wide listener only if it still points here, so a newer activity that
		// registered itself is not unset.
		if (UMPPCPaddyProApp.getOnSMSReceiveListener() == this)
			UMPPCPaddyProApp.setOnSMSReceiveListener(null);
		super.onDestroy();
	}

	private void cancelLoadTask() {
		if (currentLoadTask != null) {
			// With cancel(false) the running query may finish, but AsyncTask then calls
			// onCancelled instead of onPostExecute, so that result never reaches the pager.
			currentLoadTask.cancel(false);
			// The dialog has to be dismissed here because onPostExecute, which normally closes it,
			// will not run for a cancelled task.
			if (currentLoadTask.progressDialog != null && currentLoadTask.progressDialog.isShowing()) {
				currentLoadTask.progressDialog.dismiss();
			}
			currentLoadTask = null;
		}
	}

	private void setupActionBar() {
		Toolbar toolbar = findViewById(R.id.toolbar_view_dispatch);
		setSupportActionBar(toolbar);
		getSupportActionBar().setCustomView(R.layout.layout_dispatch_entry_title_bar);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM); // show custom title bar
		txtTitleBarText = getSupportActionBar().getCustomView().findViewById(R.id.layout_view_dispatch_list_title_bar_txt_title);
		imgTitleBack = getSupportActionBar().getCustomView().findViewById(R.id.layout_view_dispatch_list_title_bar_btn_back);

		imgTitleSearch = getSupportActionBar().getCustomView().findViewById(R.id.layout_dispatch_entry_list_title_bar_img_search);
		imgTitleSearch.setSelected(false);
		imgTitleSearch.setMaxWidth(android.R.attr.width);
		imgTitleSearch.setIconified(true);
		// The cap-characters flag makes typed queries come in as capitals.
		imgTitleSearch.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		imgTitleSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				// Returning false leaves the SearchView's own submit handling in place after the
				// filtered reload has started.
				loadDatafromDB(query);
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Only a box that has been emptied triggers a reload, with "" as the query, while
				// partial edits wait for submit. Example: typing ABC and then deleting all three
				// letters restores the unfiltered load.
				if (TextUtils.isEmpty(newText)) {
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

		imgTitleSearch.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_theme_color)));
	}

	private void initUI() {
		pager = findViewById(R.id.layout_view_dispatch_pager);
		pageIndicator = findViewById(R.id.layout_view_dispatch_pager_indicator);
		// imgTitleBack comes from the custom title bar, so setupActionBar() must run before
		// initUI(), or this call fails on a null field.
		imgTitleBack.setOnClickListener(onBackClickListener);
		txtDispatchTo = findViewById(R.id.layout_view_dispatch_header_txt_dispatch_to);
		txtVehNo = findViewById(R.id.layout_view_dispatch_header_txt_veh_no);
		txtCommodity = findViewById(R.id.layout_view_dispatch_header_txt_commodity);
		txtROQty = findViewById(R.id.layout_view_dispatch_header_txt_do_qty);
		txtStatus = findViewById(R.id.layout_view_dispatch_header_txt_status);
		txtDispatchedQty = findViewById(R.id.layout_view_dispatch_header_txt_dispatch_qty);

		setupDataLanguageSpecific(preferences.getLanguage());

		// Each call cancels any running LoadDataTask and starts a new one on the thread pool, so
		// only the latest search sets the adapter.
		loadDatafromDB("");
	}

	View.OnClickListener onBackClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	private void attachPageItems(ArrayList<ModelDispatchEntry> list) {
		ViewDispatchPagerAdapter adapter = new ViewDispatchPagerAdapter(getSupportFragmentManager(), list);
		pager.setAdapter(adapter);
		pageIndicator.setViewPager(pager);
		// ViewPager clamps an index that is out of range: if a search returns 2 entries while the
		// saved index is 5, the last page is shown.
		pager.setCurrentItem(lastSelectedPagerIndex);
	}

	@Override
	public void onMessageReceive(int arg0) {
		//Load the DB
		loadDatafromDB("");
	}

	private void setupDataLanguageSpecific(int language) {
		// -1 and KEY_ENGLISH set the same English labels, and KEY_MARATHI sets Marathi ones. Any
		// other value keeps the text from the layout.
		switch (language) {
			case -1:
				txtDispatchTo.setText(R.string.str_dis_entry_en_lbl_mill_name);
				txtVehNo.setText(R.string.str_dis_entry_en_lbl_vehicle_number);
				txtCommodity.setText(R.string.str_view_dis_en_lbl_comm);
				txtROQty.setText(R.string.str_view_dis_en_lbl_ro_qty);
				txtStatus.setText(R.string.str_view_dis_en_lbl_status);
				txtTitleBarText.setText(R.string.str_view_dis_en_lbl_title);
				txtDispatchedQty.setText(R.string.str_view_dis_en_lbl_dispatched_qty);
				break;
			case Constants.Language.KEY_ENGLISH:
				txtDispatchTo.setText(R.string.str_dis_entry_en_lbl_mill_name);
				txtVehNo.setText(R.string.str_dis_entry_en_lbl_vehicle_number);
				txtCommodity.setText(R.string.str_view_dis_en_lbl_comm);
				txtROQty.setText(R.string.str_view_dis_en_lbl_ro_qty);
				txtStatus.setText(R.string.str_view_dis_en_lbl_status);
				txtTitleBarText.setText(R.string.str_view_dis_en_lbl_title);
				txtDispatchedQty.setText(R.string.str_view_dis_en_lbl_dispatched_qty);
				break;
			case Constants.Language.KEY_MARATHI:
				txtDispatchTo.setText(R.string.str_dispatch_print_disptch_to_mar);
				txtVehNo.setText(R.string.str_dis_entry_en_lbl_veh_no_mar);
				txtCommodity.setText(R.string.str_view_dis_mar_lbl_comm);
				txtROQty.setText(R.string.str_view_dis_mar_lbl_ro_qty);
				txtStatus.setText(R.string.str_view_dis_mar_lbl_status);
				txtTitleBarText.setText(R.string.str_view_dis_mar_lbl_title);
				txtDispatchedQty.setText(R.string.str_view_dis_mar_lbl_dispatched_qty);
				txtDispatchTo.setText(R.string.str_view_dispatch_dispatch_to_lbl_mar);
				break;
			default:

				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the dispatch request code triggers initUI(). That rebinds the header views,
		// reapplies the labels and reloads with an empty query; the text in the search box is not
		// touched.
		if (requestCode == Constants.RequestCode.DISPATCH_ACTIVITY_REQ) {
			initUI();
		}
	}

	private class LoadDataTask extends AsyncTask<String, Void, ArrayList<ModelDispatchEntry>> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(ViewDispatchActivity.this);
			progressDialog.setMessage("Please wait...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected ArrayList<ModelDispatchEntry> doInBackground(String... params) {
			// params[0] is the single search string passed by loadDatafromDB(); the database query
			// runs off the UI thread.
			return getAdapterData(params[0]);
		}

		@Override
		protected void onPostExecute(ArrayList<ModelDispatchEntry> result) {
			super.onPostExecute(result);
			// Runs on the UI thread, and only for a task that was not cancelled, so the adapter
			// comes from the latest load.
			setAdapterData(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	private void setAdapterData(ArrayList<ModelDispatchEntry> result) {
		attachPageItems(result);
	}

	private void loadDatafromDB(String searchStr) {
		// Cancelling first dismisses the old task's dialog before the new task's onPreExecute
		// shows another.
		cancelLoadTask();
		LoadDataTask dataTask = new LoadDataTask();
		currentLoadTask = dataTask;
		dataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, searchStr);
	}

	private ArrayList<ModelDispatchEntry> getAdapterData(String query) {
		return DatabaseUtils.getDispatchListFromDB(this, query);
	}

	public void setPagerSelectedIndex() {
		// Public; records the visible page so that attachPageItems() returns to it after the next
		// load, such as a search or an SMS-triggered refresh.
		lastSelectedPagerIndex = pager.getCurrentItem();
	}

}

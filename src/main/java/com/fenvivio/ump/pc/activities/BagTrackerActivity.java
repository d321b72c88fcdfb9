/*
 * Shows a list of bag counts per commodity, with header labels in English or Marathi. onCreate
 * reads the stored preferences, builds a custom toolbar, sets the header text for the saved
 * language and then starts the first fetch. FetchBagTrackerListTask reports through a
 * RequestCallback. onStart shows a non-cancelable progress dialog, onComplete fills or hides the
 * list and dismisses the dialog, and onError handles code 542 by prompting and then logging out.
 * The sync button reruns the same fetch, and the back button finishes the activity.
 */
package com.fenvivio.ump.pc.activities;

import android.app.ProgressDialog;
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
import com.fenvivio.ump.pc.adapters.BagTrackerListAdapter;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.models.ModelBagTracker;
import com.fenvivio.ump.pc.tasks.FetchBagTrackerListTask;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;

/**
 * Developed to give information to user about bag tracker
 */
public class BagTrackerActivity extends AppCompatActivity {

	private AppPreferences preferences;
	private TextView titleBarText,txtHeaderCommodity,
			txtHeaderAvailableBags,
			txtHeaderUsedBags,
			txtHeaderDamagedBags;
	private ImageButton titleBarBtnBack;
	private ImageView titleBarBtnSync;
	private ListView listBagList;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bag_tracker);

		preferences=new AppPreferences(BagTrackerActivity.this);

		// Order matters: setupActionBar must run before initUI, because initUI sets text on
		// titleBarText and attaches listeners to the back and sync buttons, which are looked up
		// here.
		setupActionBar();
		initUI();
		setBagListAdapter();
	}

	/**
	 * Method responsible for setting up of the tool bar
	 */
	private void setupActionBar(){

		this.setSupportActionBar((Toolbar) findViewById(R.id.toolbar_bag_tracker));
		this.getSupportActionBar().setCustomView(R.layout.layout_bag_tracker_title_bar);
		// DISPLAY_SHOW_CUSTOM shows the custom title-bar view set above, and the title, back and
		// sync views are then found inside that view.
		this.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		titleBarText = (TextView) this.getSupportActionBar().getCustomView().
				findViewById(R.id.layout_bag_tracker_title_bar_txt_title);
		titleBarBtnBack = (ImageButton) this.getSupportActionBar().getCustomView().
				findViewById(R.id.layout_bag_tracker_title_bar_btn_back);
		titleBarBtnSync = (ImageView) this.getSupportActionBar().getCustomView().
				findViewById(R.id.layout_bag_tracker_title_bar_btn_sync);

		this.getSupportActionBar().setDisplayShowHomeEnabled(true);
		this.getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(R.color.app_theme_color)));
	}

	/**
	 * Method responsible for initializing UI components
	 */
	private void initUI(){

		txtHeaderCommodity=(TextView)findViewById(R.id.layout_bag_tracker_txt_commodity);
		txtHeaderAvailableBags=(TextView)findViewById(R.id.layout_bag_tracker_txt_available_bags);
		txtHeaderUsedBags=(TextView)findViewById(R.id.layout_bag_tracker_txt_used_bags);
		txtHeaderDamagedBags=(TextView)findViewById(R.id.layout_bag_tracker_txt_damaged_bags);

		listBagList=(ListView)findViewById(R.id.layout_bag_tracker_list_view);

		setupDataLanguageSpecific(preferences.getLanguage());
		attachListener();
	}

	/**
	 * Responsible for setting data language specific
	 * @param languageId : available languages are
	 *                     1 -> English
	 *                     2 -> Marathi
	 */
	private void setupDataLanguageSpecific(int languageId){

		// -1 is treated as no stored language and falls back to English. Any other value that
		// matches neither language key sets no text, so the layout's own text stays.
		if (languageId!= -1) {
			if (languageId== Constants.Language.KEY_ENGLISH) {

				titleBarText.setText(R.string.str_bag_tracker_en_title);
				txtHeaderCommodity.setText(R.string.str_bag_tracker_en_commodity);
				txtHeaderAvailableBags.setText(R.string.str_bag_tracker_en_available_bags);
				txtHeaderUsedBags.setText(R.string.str_bag_tracker_en_used_bags);
				txtHeaderDamagedBags.setText(R.string.str_bag_tracker_en_damaged_bags);

			} else if (languageId== Constants.Language.KEY_MARATHI) {

				titleBarText.setText(R.string.str_bag_tracker_mar_title);
				txtHeaderCommodity.setText(R.string.str_bag_tracker_mar_commodity);
				txtHeaderAvailableBags.setText(R.string.str_bag_tracker_mar_available_bags);
				txtHeaderUsedBags.setText(R.string.str_bag_tracker_mar_used_bags);
				txtHeaderDamagedBags.setText(R.string.str_bag_tracker_mar_damaged_bags);

			}
		} else {

			titleBarText.setText(R.string.str_bag_tracker_en_title);
			txtHeaderCommodity.setText(R.string.str_bag_tracker_en_commodity);
			txtHeaderAvailableBags.setText(R.string.str_bag_tracker_en_available_bags);
			txtHeaderUsedBags.setText(R.string.str_bag_tracker_en_used_bags);
			txtHeaderDamagedBags.setText(R.string.str_bag_tracker_en_damaged_bags);
		}
	}


	/**
	 * Attaching listener for in activity usage
	 */
	private void attachListener(){

		listBagList.setOnItemClickListener(onCommodityItemClickListener);
		titleBarBtnBack.setOnClickListener(onBackClickListener);
		titleBarBtnSync.setOnClickListener(onSyncClickListener);
	}


	/**
	 * Attached to the list, but the click handler is empty, so tapping a row has no effect.
	 */
	AdapterView.OnItemClickListener onCommodityItemClickListener=
			new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
	};

	/**
	 * On back Click handler
	 */
	View.OnClickListener onBackClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			finish();
		}
	};

	/**
	 * On sync Click handler
	 */
	View.OnClickListener onSyncClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Runs a full new fetch; on a non-empty result a new adapter replaces the old one.
			setBagListAdapter();
		}
	};

	/**
	 * For setting up the commodity adapter
	 */
	private void setBagListAdapter() {

		// Each call builds a new callback with its own progress dialog. executeOnExecutor with
		// THREAD_POOL_EXECUTOR runs the task on AsyncTask's thread pool instead of the default
		// serial executor, so it does not wait behind other AsyncTasks.
		new FetchBagTrackerListTask(BagTrackerActivity.this, new RequestCallback() {

			private ProgressDialog progressDialog;

			@Override
			public void onProgress(int progress, int total) {
			}

			@Override
			public void onError(int errorCode, String errorMessage) {

				// Only code 542 produces a dialog here; other error codes show nothing to the user
				// from this callback.
				if (errorCode == 542) {

					DialogUtils.getSimpleDialog(BagTrackerActivity.this, R.string.app_name,
							errorMessage + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
								@Override
								public void onConfirmed(boolean isConfirmed) {
									// Logout runs whenever the dialog reports back, whatever
									// isConfirmed holds.
									Utils.logoutFromApplication(BagTrackerActivity.this);
								}
							}).show();
				}
			}

			@Override
			public void onComplete(Object result) {

				// A null result leaves the list as it was. An empty list only hides the view,
				// INVISIBLE keeping its space, and leaves the earlier adapter attached.
				if (result != null) {
					// Unchecked cast; it relies on the task passing an ArrayList of
					// ModelBagTracker, and a different type would throw ClassCastException here.
					ArrayList<ModelBagTracker> list = (ArrayList<ModelBagTracker>) result;

					if (list.size() > 0) {
						listBagList.setVisibility(View.VISIBLE);
						attachAdapter(list);
					} else {
						listBagList.setVisibility(View.INVISIBLE);
					}
				}
				// The dialog is dismissed only after the list has been updated; the null check
				// covers a result that arrives without onStart having created the dialog.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}

			@Override
			public void onStart() {
				progressDialog = new ProgressDialog(BagTrackerActivity.this);
				// Non-cancelable, so the user cannot dismiss the dialog and act on the screen
				// while the fetch is running.
				progressDialog.setCancelable(false);
				progressDialog.setMessage("Populating list...");
				progressDialog.show();
			}
		}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
	}

	protected void attachAdapter(ArrayList<ModelBagTracker> arrayList) {

		// A fresh adapter is built on every fetch rather than updating the existing one.
		BagTrackerListAdapter adapter = new BagTrackerListAdapter(arrayList, BagTrackerActivity.this);
		listBagList.setAdapter(adapter);
	}

}

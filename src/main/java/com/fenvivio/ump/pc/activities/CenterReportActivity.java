/*
 * Builds a screen where the user picks a commodity and then a season, and then fetches a summary
 * report for that pair from the server. The commodity choices come from the local database for the
 * stored center id, and picking one loads the season list for that commodity's group code. The
 * search button checks both spinners and the network, then runs a report task on the thread pool.
 * On a not-logged-in error it resets the business socket and retries by handing a new report task
 * to a route task. A reply with trans code 9073 fills four text views and shows the report layout;
 * every spinner change or search hides it again.
 */
package com.fenvivio.ump.pc.activities;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelCenterReportDetails;
import com.fenvivio.ump.pc.models.ModelEcropDetails;
import com.fenvivio.ump.pc.models.ModelUnifedCommodity;
import com.fenvivio.ump.pc.tasks.CenterReportTask;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;
import java.util.HashSet;

public class CenterReportActivity extends AppCompatActivity {
	private Spinner spinner_commodity,spinner_season_id;
	private LinearLayout layout_report;
	private Button btn_search;
	private TextView txtTitleBarText,txtCommodity,txtSeasonId;
	/**
	 * Created in onCreate before initUI, which reads the center id and language from it.
	 */
	private AppPreferences preferences = null;
	private ArrayList<ModelEcropDetails> seasonId;
	private ArrayList<ModelUnifedCommodity> commLandList = new ArrayList<>();
	/**
	 * These views get the language labels first; a server reply later writes its values over those
	 * labels.
	 */
	private TextView txt_no_of_farmer1,txt_no_of_lots_entered1,txt_total_proc_quant1,txt_dispatch_quant1;
	/**
	 * Captured when search is clicked, so the retry after a not-logged-in error sends the same
	 * pair.
	 */
	private String str_seasonid,str_commodity;
	private Typeface font;
	private TextView txtNoOfFarmers, txtNoOfLots, txtTotalProc, txtDispatchedQty;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_center_report);
		// Must be assigned before initUI, which queries the database with the center id it holds.
		preferences = new AppPreferences(this);

		// Runs before initUI because setupDataLanguageSpecific, at the end of initUI, writes to
		// the title view that initActionBar assigns.
		initActionBar();
		initUI();
	}

	private void initUI() {

		txt_no_of_farmer1 = (TextView) findViewById(R.id.txt_no_of_farmer);
		txt_no_of_lots_entered1 = (TextView)findViewById(R.id.txt_no_of_lots_entered);
		txt_total_proc_quant1 = (TextView)findViewById(R.id.txt_total_proc_quant);
		txt_dispatch_quant1 = (TextView)findViewById(R.id.txt_dispatch_quant);

		spinner_commodity = (Spinner) findViewById(R.id.spinner_commodity);
		spinner_season_id = (Spinner) findViewById(R.id.spinner_season_id);

		btn_search = (Button) findViewById(R.id.btn_search);
		layout_report = (LinearLayout) findViewById(R.id.layout_report);

		txtCommodity = (TextView) findViewById(R.id.layout_txt_center_report_commodity);
		txtSeasonId =(TextView) findViewById(R.id.layout_txt_center_report_season_id);

		txtNoOfFarmers = (TextView) findViewById(R.id.layout_view_farmer_header_txt_first_name);
		txtNoOfLots = (TextView) findViewById(R.id.layout_view_farmer_header_txt_tac_id);
		txtTotalProc = (TextView) findViewById(R.id.layout_view_farmer_header_txt_mobile_no);
		txtDispatchedQty = (TextView) findViewById(R.id.layout_view_farmer_header_txt_status);

		// The database may return several rows with the same commodity code but different group
		// codes.
		commLandList = DatabaseUtils.getCommodityCode(this,preferences.getCenterID());

		ArrayList<String> commodity = new ArrayList<String>();
		ArrayList<String> seasonidList = new ArrayList<String>();
		// Position 0 is always this placeholder, and isValid treats position 0 as no choice.
		seasonidList.add("-Select-");

		for(ModelUnifedCommodity lands: commLandList)
		{
			commodity.add(lands.getCommodity_code());

		}

		// remove duplicate commodity codes
		HashSet hs = new HashSet();
		// Passing through a HashSet removes duplicates, but the spinner then shows the codes in
		// the set's iteration order, not the database order.
		hs.addAll(commodity);
		commodity.clear();
		commodity.addAll(hs);

		// Inserted after the duplicates are removed, so the placeholder stays at position 0.
		commodity.add(0, "-Select-");

		spinner_commodity.setAdapter(new ArrayAdapter<String>(this, R.layout.layout_settings_spinner_item, R.id.layout_settings_lbl_spinner_item,commodity));
		spinner_commodity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				// Results on screen belong to the previous pair, so they are hidden before the
				// season list changes.
				layout_report.setVisibility(View.GONE);
				if(commLandList != null && commLandList.size() >0){
					// The loop does not stop at the first match, so the last matching row wins;
					// for rows (C1, G1) and (C1, G2), choosing C1 loads the seasons of G2.
					for(ModelUnifedCommodity ecrop : commLandList){
						// The match ignores case and compares against the displayed spinner text.
						if(ecrop.getCommodity_code().equalsIgnoreCase(spinner_commodity.getSelectedItem().toString())){
							seasonId = DatabaseUtils.getEcropDetails(CenterReportActivity.this, preferences.getCenterID(), ecrop.getCommodity_group_code());
						}
					}
				}

				// The same list object is refilled on each commodity change, with the placeholder
				// always back at index 0.
				seasonidList.clear();
				seasonidList.add("-Select-");

				if(seasonId != null && seasonId.size() >0){
					for(ModelEcropDetails seasonid : seasonId){
						seasonidList.add(seasonid.getSeason_id());
					}
				}

				// A new adapter puts the season spinner back on the placeholder, so a season must
				// be chosen again after each commodity change.
				spinner_season_id.setAdapter(new ArrayAdapter<String>(CenterReportActivity.this, R.layout.layout_settings_spinner_item, R.id.layout_settings_lbl_spinner_item,seasonidList));


			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		

		spinner_season_id.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
					layout_report.setVisibility(View.GONE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		
		btn_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				layout_report.setVisibility(View.GONE);
				// On failure isValid shows its own dialog and no request is sent.
				if(isValid()) {
					str_seasonid = spinner_season_id.getSelectedItem().toString();
					str_commodity = spinner_commodity.getSelectedItem().toString();

					// The network is checked before any task starts; when it is offline only a
					// dialog appears.
					if (Utils.isNetworkAvailable(CenterReportActivity.this)) {
						centerReportDetails();
					} else {
						DialogUtils.getSimpleDialog(CenterReportActivity.this, R.string.str_center_report, R.string.app_err_network_unavailable).show();
					}
				}
			}
		});
		
		
		setupDataLanguageSpecific(preferences.getLanguage());
	}

	private void initActionBar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_center);
		setSupportActionBar(toolbar);
		getSupportActionBar().setCustomView(R.layout.layout_center_report_title);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		txtTitleBarText = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.layout_center_title);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_theme_color)));
	}

	/**
	 * Commodity is checked first, so at most one dialog appears. The result is true only when
	 * neither spinner is on its placeholder.
	 */
	private boolean isValid() {

		if (spinner_commodity.getSelectedItemPosition() == 0) {
			DialogUtils.getSimpleDialog(this,"Center Details", "Please Select Commodity").show();
			return false;
		} else if (spinner_season_id.getSelectedItemPosition() == 0) {
			DialogUtils.getSimpleDialog(this,"Center Details", "Please select Season Id").show();
			return false;
		} else
			return true;

	}
	
	/**
	 * Runs the report task on the thread pool. The anonymous callback owns a progress dialog, and
	 * each result path dismisses it.
	 */
	public void centerReportDetails() {
		CenterReportTask task = new CenterReportTask(this,str_seasonid,str_commodity, new RequestCallback() {
			
			// Each callback instance creates its own dialog. onStart shows it, and both onError
			// and onComplete dismiss it.
			final ProgressDialog progressDialog = new ProgressDialog(CenterReportActivity.this);

			@Override
			public void onStart() {
				progressDialog.setCancelable(false);
				progressDialog.setMessage("Please Wait...");
				progressDialog.show();
			}

			@Override
			public void onProgress(int progress, int total) {

			}

			@Override
			public void onError(int errorCode, String errorMessage) {
				// Only this branch leads to a retry. The retry's own callback has no not-logged-in
				// branch, so the retry happens at most once per search.
				if (errorCode == Constants.ErrorCode.USER_NOT_LOGGED_IN) {
					// reset the socket and retry the request through a route lookup
					NetworkUtils.resetBusinessSocket();
					if (Utils.isNetworkAvailable(CenterReportActivity.this)) {
						executeRouteForCenterReport(str_seasonid,str_commodity);
					} else {
						DialogUtils.getSimpleDialog(CenterReportActivity.this, R.string.str_center_report, R.string.app_err_network_unavailable).show();
					}
				}else if (errorCode == 542) {
					DialogUtils.getSimpleDialog(CenterReportActivity.this,
							R.string.app_name,
							errorMessage+ "\n LOGGING OUT OF APPLICATION..!!",new AlertDialogListener() {
							
							@Override
							public void onConfirmed(boolean yes) {
								Utils.logoutFromApplication(CenterReportActivity.this);
							}
						}).show();
				} else if (!TextUtils.isEmpty(errorMessage)) {
					DialogUtils.getSimpleDialog(CenterReportActivity.this,
							R.string.farm_reg_title,
							errorMessage)
							.show();
				}
				// Runs after every branch, including the retry; the retry's callback shows a
				// progress dialog of its own.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				
			}

			@Override
			public void onComplete(Object data) {
				
				if (data != null) {
					ModelCenterReportDetails details = (ModelCenterReportDetails) data;
					// Only trans code 9073 counts as a report. Any other non-null reply leaves the
					// layout hidden, because the click already hid it.
					if(details.getTransCode() == 9073 ) {
						// A null field leaves the view with whatever text it already had, either
						// the label or an earlier value.
						if (details.getNo_of_farmer() != null)
							txt_no_of_farmer1.setText(details.getNo_of_farmer());
						if (details.getNo_of_lots_entered() != null)
							txt_no_of_lots_entered1.setText(details.getNo_of_lots_entered());
						if (details.getTotal_proc_quant() != null)
							txt_total_proc_quant1.setText(details.getTotal_proc_quant());
						if (details.getDispatch_quant() != null)
							txt_dispatch_quant1.setText(details.getDispatch_quant());
						layout_report.setVisibility(View.VISIBLE);
					}
				}
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				
			}
		});
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
	}
	/**
	 * Wraps a fresh report task in a RouteTask, which receives it with the first attempt's ""
	 * parameter. The route runs on the serial executor, unlike the first attempt, which uses the
	 * thread pool.
	 */
	public void executeRouteForCenterReport(String str_seasonid,String str_commodity ){
		// Not run directly; it is passed to the RouteTask below. Its callback shows the same
		// fields as the first attempt when the trans code is 9073.
		CenterReportTask fetchTask = new CenterReportTask(this,str_seasonid,str_commodity, new RequestCallback() {

			final ProgressDialog progressDialog = new ProgressDialog(CenterReportActivity.this);

			@Override
			public void onStart() {
				progressDialog.setCancelable(false);
				progressDialog.setMessage("Please Wait...");
				progressDialog.show();
			}

			@Override
			public void onProgress(int progress, int total) {

			}

			@Override
			public void onError(int errorCode, String errorMessage) {
				// Here the non-empty message check comes first but skips 542, so every 542
				// reaches the logout branch.
				if (errorCode != 542 && !TextUtils.isEmpty(errorMessage)) {
					DialogUtils
							.getSimpleDialog(
									CenterReportActivity.this,
									R.string.farm_reg_title,
									errorMessage).show();
				} else if (errorCode == 542) {
					DialogUtils.getSimpleDialog(CenterReportActivity.this,
							R.string.app_name,
							errorMessage+ "\n LOGGING OUT OF APPLICATION..!!",new AlertDialogListener() {

								@Override
								public void onConfirmed(boolean yes) {
									Utils.logoutFromApplication(CenterReportActivity.this);
								}
							}).show();
				}
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}

			@Override
			public void onComplete(Object data) {
				// Data is cast first and checked for null before use.
				ModelCenterReportDetails details = (ModelCenterReportDetails) data;
				if(details != null && details.getTransCode() == 9073 ) {

					if (details.getNo_of_farmer() != null)
						txt_no_of_farmer1.setText(details.getNo_of_farmer());
					if (details.getNo_of_lots_entered() != null)
						txt_no_of_lots_entered1.setText(details.getNo_of_lots_entered());
					if (details.getTotal_proc_quant() != null)
						txt_total_proc_quant1.setText(details.getTotal_proc_quant());
					if (details.getDispatch_quant() != null)
						txt_dispatch_quant1.setText(details.getDispatch_quant());
					layout_report.setVisibility(View.VISIBLE);
				}
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}

		});
		// The route callback only reports errors, and its onComplete is empty. The report fields
		// are therefore filled only by fetchTask's callback.
		RouteTask routeTask = new RouteTask(this, null, new RequestCallback() {

			@Override
			public void onStart() {

			}

			@Override
			public void onProgress(int progress, int total) {
			}

			@Override
			public void onError(int errorCode, String errorMessage) {
				// Unlike the first attempt, logout here runs only when the confirmation passes
				// true.
				if (errorCode == 542) {
					DialogUtils.getSimpleDialog(CenterReportActivity.this, R.string.app_name, errorMessage+ "\n LOGGING OUT OF APPLICATION..!!",new AlertDialogListener() {

						@Override
						public void onConfirmed(boolean yes) {
							if (yes) {
								Utils.logoutFromApplication(CenterReportActivity.this);
							}
						}
					}).show();
				} else if (!TextUtils.isEmpty(errorMessage.trim())) {
					DialogUtils.getSimpleDialog(CenterReportActivity.this, R.string.farm_reg_title, errorMessage).show();
				} else {
					DialogUtils.getSimpleDialog(CenterReportActivity.this, R.string.farm_reg_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
				}
			}

			@Override
			public void onComplete(Object data) {
			}
		}, fetchTask, "");
		// Runs on the serial executor; the first attempt used the thread pool.
		routeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
	}

	/**
	 * Picks the label strings by language code. Only the Marathi branch also sets the four header
	 * views; other codes leave the layout defaults.
	 */
	private void setupDataLanguageSpecific(int language){
		font = Typeface.createFromAsset(getAssets(),"Marathi.TTF");
		switch(language){
			// A code of -1 falls through to the English labels.
			case -1:
			case Constants.Language.KEY_ENGLISH: //English Language
				txtTitleBarText.setText(R.string.center_report);
				txtCommodity.setText(R.string.str_settings_en_lbl_commodity);
				txt_no_of_farmer1.setText(R.string.str_no_of_farmer_registerd);
				txt_no_of_lots_entered1.setText(R.string.str_no_of_lot_enterd);
				txt_total_proc_quant1.setText(R.string.str_total_prcured_quantity);
				txt_dispatch_quant1.setText(R.string.str_dispatch_quantity);
				txtSeasonId.setText(R.string.str_season_id);
				btn_search.setText(R.string.str_center_report_btn_search);
				break;

			case Constants.Language.KEY_MARATHI: //Marathi
				txtTitleBarText.setText(R.string.mar_center_report);
				txtCommodity.setText(R.string.str_settings_mar_lbl_commodity);
				txt_no_of_farmer1.setText(R.string.str_mar_no_of_farmer_registerd);
				txt_no_of_lots_entered1.setText(R.string.str_mar__no_of_lot_enterd);
				txt_total_proc_quant1.setText(R.string.str_mar_total_prcured_quantity);
				txt_dispatch_quant1.setText(R.string.str_mar_dispatch_quantity);
				txtSeasonId.setText(R.string.str_mar__season_id);
				btn_search.setText(R.string.str_center_mar_report_btn_search);
				txtNoOfFarmers.setText(R.string.str_mar_no_of_farmer_registerd);
				txtNoOfLots.setText(R.string.str_mar__no_of_lot_enterd);
				txtTotalProc.setText(R.string.str_mar_total_prcured_quantity);
				txtDispatchedQty.setText(R.string.str_mar_dispatch_quantity);
				break;
		}

	}
}

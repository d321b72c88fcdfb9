/*
 * Acts as an intermediate screen for a farmer's record. It reads identity and location extras,
 * then offers two buttons that open the land-details or land-limit screen. Each button loads that
 * farmer's records from the local database, matched on id proof number, type and farmer id. Cancel
 * returns result code 9423 and finishes. The mode is NEW or EDIT depending on whether a "_obj"
 * list came in the extras.
 */
package com.fenvivio.ump.pc.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;

public class FarmerAddLandOrLimitDetailsActivity extends AppCompatActivity {
	private TextView txtTitleBarText;
	private Button btnAddLandDetails;
	private Button btnAddLandLimit;
	private ImageButton btnCancel;


	/**
	 * Read from the "_obj" extra and used only to choose the mode.
	 */
	private ArrayList<ModelLandDetails> _landDetails;	
	private String _idProofNumber, _idProofType, _farmerId, _state, _district, _Id;		
	/**
	 * Set in handleIntent: NEW when there are no extras or no list, otherwise EDIT.
	 */
	private int _mode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_farmer_add_land_or_limit_details);
		// Runs before the listeners are attached, so the id fields are already set when a button
		// is clicked.
		handleIntent(getIntent());
		initActionBar();
		init();
		onclicklisteners();
	}

	private void initActionBar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_farm_land_or_limit);
		setSupportActionBar(toolbar);
		getSupportActionBar().setCustomView(R.layout.layout_farmer_registration_title_bar);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		txtTitleBarText = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.layout_farm_reg_title_bar_txt_title);
		txtTitleBarText.setText(R.string.str_farmer_registration_en_title);
	}

	private void handleIntent(Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// Bundle.get returns null for a missing key, so each field below can be null.
			_landDetails = (ArrayList<ModelLandDetails>) bundle.get("_obj");	
			_idProofNumber = (String)bundle.get("_fipn");
			_idProofType = (String)bundle.get("_fipt");
			_state = (String) bundle.get("_state");
			_district = (String) bundle.get("_district");
			_farmerId = (String) bundle.get("_ftacid");
			_Id = (String) bundle.get("_id");


			// A missing list means there are no stored land records to extend, so the screen
			// starts in NEW mode.
			if(_landDetails == null) {
				_mode = Constants.ScreenMode.NEW;
			}
			else {
				_mode = Constants.ScreenMode.EDIT; // here mode is update in order to add additional landdetails/yield farmer
			}
		}
		else {
			// Without extras, every string field stays null.
			_mode = Constants.ScreenMode.NEW;			
		}			
	}

	public void init() {		
		Utils.parseBundle(this, getIntent());				
		btnAddLandDetails = (Button) findViewById(R.id.layout_farmer_additional_info_land_det_req_btn_add);
		btnAddLandLimit = (Button) findViewById(R.id.layout_farmer_additional_info_land_limit_req_btn_add);
		btnCancel = (ImageButton) findViewById(R.id.layout_farmer_additional_info_land_det_req_btn_cancel);

	}
	
	/**
	 * The listener fields are created with the activity, so they exist before the buttons from
	 * init are wired.
	 */
	public void onclicklisteners() {
		btnAddLandDetails.setOnClickListener(onAddLandDetailsClick);
		btnAddLandLimit.setOnClickListener(onAddLandLimitClick);
		btnCancel.setOnClickListener(onCancelClickListener);
	}

	/****************************************************************************************************
	 *           View Listeners       																	*
	 ****************************************************************************************************/

	View.OnClickListener onAddLandDetailsClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Land details are reloaded from the database on each click instead of reusing
			// _landDetails. The query uses the trimmed id proof number, while the extra below
			// carries it untrimmed.
			Intent intent = new Intent(FarmerAddLandOrLimitDetailsActivity.this, FarmerLandDetailsActivity.class);			
			intent.putExtra("_obj", DatabaseUtils.getFarmerLandDetails
					(FarmerAddLandOrLimitDetailsActivity.this,_idProofNumber.trim(), _idProofType,_farmerId));
			intent.putExtra("_fipn", _idProofNumber);
			intent.putExtra("_fipt", _idProofType);
			intent.putExtra("_state", _state);
			intent.putExtra("_district", _district);
			intent.putExtra("_ftacid", _farmerId);
			intent.putExtra("_id", _Id);
			startActivity(intent);
		}
	};
	
	
	View.OnClickListener onAddLandLimitClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Loads yield records with the same keys. This screen gets no state, district or
			// record id extras, unlike the land-details screen.
			Intent intent = new Intent(FarmerAddLandOrLimitDetailsActivity.this, FarmerLandLimitActivity.class);		
			intent.putExtra("_obj", DatabaseUtils.getFarmerYeildDetails
					(FarmerAddLandOrLimitDetailsActivity.this,_idProofNumber.trim(), _idProofType,_farmerId));
			intent.putExtra("_fipn", _idProofNumber);
			intent.putExtra("_fipt", _idProofType);
			intent.putExtra("_ftacid", _farmerId);
			startActivity(intent);			
		}
	};
		
	View.OnClickListener onCancelClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Result code 9423 is returned with no data Intent.
			setResult(9423, null);
			finish();							
		}
	};
}

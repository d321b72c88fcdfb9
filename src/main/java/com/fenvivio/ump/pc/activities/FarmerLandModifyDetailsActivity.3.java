/*
 * Lets the user change one saved land entry. onCreate builds the preferences and file manager,
 * loads resources, reads the entry and its context from the launching Intent, then sets up the
 * custom action bar and calls initUI. setUnit builds one input row for each land unit of a state
 * and district. Each row's watcher scales the typed value by that unit's factor, keeps the result
 * in the acre, hectare or guntha field, and writes their sum into edtLandArea. Two static helpers
 * check an entry for duplicates and split a string into chunks of a fixed length.
 */
package com.fenvivio.ump.pc.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationSettingsResult;
import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.manager.file.FileManager;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.utils.DecimalFilter;
import java.util.ArrayList;

public class FarmerLandModifyDetailsActivity extends AppCompatActivity implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
		ResultCallback<LocationSettingsResult>, LocationListener {
	private AppPreferences pref;
	
	private TableRow tblRowAcre, tblRowHectare, tblRowGuntha;
	private EditText edtLandArea;
	private String _district, _state;
	private String[] landTypes;
	/**
	 * Scaled amount last entered for each unit. Each value persists between edits, so the total
	 * always reflects the latest input of every unit.
	 */
	private double acre, hectare, guntha;
	private FileManager fileManager;
	private TextView titleTextView;
	private LinearLayout llUnits;
	private int mode;
	private ModelLandDetails landDetails;
	private String idProofType;
	private String idProofNo;
	private String farmerId;
	private int position;
	/**
	 * Becomes true in handleIntent only when the entry's land type is "AD".
	 */
	private boolean isAdharValid = false;
	private String farm_reg_msg_registered_en;

	/**
	 * Unit names and their factors come from two separate lookups and are paired by array index.
	 */
	private void setUnit(final String state, final String district) {
		// Clearing the container first means a repeated call replaces the rows instead of adding
		// to them.
		llUnits.removeAllViews();

		final ArrayList<String> items = new ArrayList<String>();
		final String[] units = DatabaseUtils.getUnit(this, state, district);
		final String[] valUnits = DatabaseUtils.getDistrictDetails(this, "UOMVals", state,
				district);

		for (int i = 0; i < units.length; i++) {
			final View view = LayoutInflater.from(this).inflate(R.layout.layout_land_unit, null);
			final TextView t = (TextView) view.findViewById(R.id.tvUnit);
			final EditText e = (EditText) view.findViewById(R.id.edtUnit);
			t.setText(units[i]);
			// The watcher reads this tag to learn which unit its field belongs to.
			e.setTag(units[i]);

			// A row with a blank unit name is not shown, but its field still gets a filter and a
			// watcher.
			if (!units[i].trim().isEmpty())
				llUnits.addView(view);

			// Each field gets its own filter, set to 4 digits; the total is also printed with four
			// decimals.
			final DecimalFilter filter = new DecimalFilter();
			filter.setDigits(4);
			e.setFilters(new InputFilter[] { filter });

			e.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					try {
						final String unit = String.valueOf(e.getTag());
						// An empty field counts as zero, so clearing it removes that unit's share
						// from the total.
						double value = 0d;
						if (!s.toString().isEmpty()) {
							value = Double.parseDouble(s.toString());
						}

						// The tag is the same String instance as the unit entry, so reference comparison finds it
						int valPos = 0;
						for (int i = 0; i <= units.length; i++) {
							if (unit == units[i]) {
								valPos = i;
								break;
							}
						}

						// The factor sits at the same index as the unit name. Only ACRE, GUNTHA
						// and HECTARE, matched ignoring case, store a value. Any other unit still
						// rewrites the total.
						final double val = Double.parseDouble(String.valueOf(valUnits[valPos]));
						if (unit.equalsIgnoreCase("ACRE")) {
							acre = value * val;
						} else if (unit.equalsIgnoreCase("GUNTHA")) {
							guntha = value * val;
						} else if (unit.equalsIgnoreCase("HECTARE")) {
							hectare = value * val;
						}

						// For example, acre 3.0, guntha 0.25 and hectare 0 give the text "3.2500".
						final double calculateRaw = (acre + hectare + guntha);
						edtLandArea.setText(String.format("%.4f", calculateRaw));

					} catch (final Exception ex) {
						ex.printStackTrace();
						edtLandArea.setText("");
					}
				}
			});
		}
	}

	/**
	 * This method only ever makes rows visible, never hides them. A name matching none of the
	 * three units is ignored.
	 */
	private void setUnitRowVisibility(final String[] units, final int i) {
		if (units[i].equalsIgnoreCase("ACRE")) {
			tblRowAcre.setVisibility(View.VISIBLE);
		} else if (units[i].equalsIgnoreCase("HECTARE")) {
			tblRowHectare.setVisibility(View.VISIBLE);
		} else if (units[i].equalsIgnoreCase("GUNTHA")) {
			tblRowGuntha.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns true when an entry matches all six fields, ignoring case. A null list gives false.
	 */
	private static boolean isSurveyNoCommodityExists(final ArrayList<ModelLandDetails> landDetails,
			final String surveyNo,
			final String commodityName, final String seasonId, final int currentMode, final String state,
			final String district, final String taluka) {
		boolean isExists = false;
		if (landDetails != null) {
			final int sizeLandCommodity = landDetails.size();

			// A mode of -1 checks every entry. Any other value is taken as the index of the entry
			// being edited, and that entry is skipped. For example, mode 2 with three entries
			// compares only indexes 0 and 1.
			switch (currentMode) {
			case -1:
				for (int i = 0; i < sizeLandCommodity; i++) {
					final ModelLandDetails modelSurveyCommodity = landDetails.get(i);
					if (modelSurveyCommodity.getCommodity().equalsIgnoreCase(commodityName)
							&& modelSurveyCommodity.getSurveyNo().equalsIgnoreCase(surveyNo)
							&& modelSurveyCommodity.getSeasonId().equalsIgnoreCase(seasonId)
							&& modelSurveyCommodity.getState().equalsIgnoreCase(state)
							&& modelSurveyCommodity.getDistrict().equalsIgnoreCase(district)
							&& modelSurveyCommodity.getTaluka().equalsIgnoreCase(taluka)) {
						isExists = true;
						break;
					}
				}
				break;
			default:
				// Skip the entry being modified
				for (int i = 0; i < sizeLandCommodity; i++) {
					if (i != currentMode) {
						final ModelLandDetails modelSurveyCommodity = landDetails.get(i);
						if (modelSurveyCommodity.getCommodity().equalsIgnoreCase(commodityName)
								&& modelSurveyCommodity.getSurveyNo().equalsIgnoreCase(surveyNo)
								&& modelSurveyCommodity.getSeasonId().equalsIgnoreCase(seasonId)
								&& modelSurveyCommodity.getState().equalsIgnoreCase(state)
								&& modelSurveyCommodity.getDistrict().equalsIgnoreCase(district)
								&& modelSurveyCommodity.getTaluka().equalsIgnoreCase(taluka)) {
							isExists = true;
							break;
						}
					}
				}
				break;
			}
		}
		return isExists;
	}

	/**
	 * Splits the string into pieces of length size, with any remainder as a final, shorter piece.
	 * For "abcdefg" with size 3: x=2, y=1, z=1, giving "abc", "def", "g". An empty string gives an
	 * empty array.
	 */
	private static String[] splitByNumber(final String str, final int size) {
		String strVal = str;
		final int x = str.length() / size;
		final int y = str.length() % size;
		int z = 0;
		if (y > 0) {
			z = 1;
		}
		final String[] strings = new String[x + z];

		for (int j = 0; j < (x + z); j++) {
			// Exactly size characters left fall to the else branch whole, so "abcdef" with size 3
			// gives "abc", "def".
			if (strVal.length() > size) {
				strings[j] = strVal.substring(0, size);
				strVal = strVal.substring(size);
			} else {
				strings[j] = strVal;
			}
		}
		return strings;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_farmer_land_modify_details);

		pref = new AppPreferences(this);
		fileManager = new FileManager(this);

		landTypes = getResources().getStringArray(R.array.farm_land_types);
		farm_reg_msg_registered_en = getResources().getString(R.string.farm_reg_msg_registered_en);

		/**
		 * Data are passed in Intents - _value => Object of [ModelLandDetails]
		 * _state => State _district => District
		 */

		handleIntent(getIntent());

		// The Intent extras are already in fields by the time setupActionBar and initUI run.
		setupActionBar();
		initUI();
	}

	private void setupActionBar() {
		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_farm_land_input_details);
		setSupportActionBar(toolbar);
		// Get a support ActionBar corresponding to this toolbar
		final ActionBar actionBar = getSupportActionBar();
		getSupportActionBar().setCustomView(R.layout.layout_settings_title_bar);
		// This call replaces all display options with custom view only. The next lines then
		// re-enable the home display and set the title and background.
		getSupportActionBar().setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
		titleTextView = (TextView) getSupportActionBar().getCustomView()
				.findViewById(R.id.layout_settings_title_bar_txt_title);
		titleTextView.setText("Modify Land Details");
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_theme_color)));
	}

	/**
	 * Any failed cast, or a missing "_mode" or "_position" value during unboxing, is caught and
	 * logged. Fields assigned before the failure keep their values, and the rest stay at their
	 * defaults. With no extras at all, every field keeps its default, with mode and position at 0.
	 */
	private void handleIntent(final Intent intent) {
		final Bundle args = intent.getExtras();
		try {
			if (args != null) {
				landDetails = (ModelLandDetails) args.get("_value");
				_state = (String) args.get("_state");
				_district = (String) args.get("_district");
				idProofType = (String) args.get("_fipt");
				idProofNo = (String) args.get("_fipn");
				farmerId = (String) args.get("_ftacid");
				mode = (Integer) args.get("_mode");
				position = (Integer) args.get("_position");

				// The flag is only ever set to true here, never reset to false.
				if (landDetails != null && "AD".equalsIgnoreCase(landDetails.getLandType()))
					isAdharValid = true;
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

}

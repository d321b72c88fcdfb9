/*
 * Shows the land yield details passed in through intent extras: commodity, season id and yield
 * limit. onCreate reads the extras before building the views, so setUpValuesInEditText can fill
 * the fields. Each field whose value is non-empty is filled and disabled; a missing or empty value
 * leaves its field blank and editable. The cancel button just finishes the screen.
 */
package com.fenvivio.ump.pc.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenvivio.ump.pc.R;

public class ViewLandYieldLimitActivity extends AppCompatActivity {
    EditText spnCommodity, edtLandYield, edtSeasonId;
    ImageButton btnCancel;
    String commodity, season, yieldLimit, _farmerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_land_yield_limit);
        // Runs before initUI because setUpValuesInEditText reads the fields that handleIntent
        // assigns.
        handleIntent(getIntent());
        setUpActionBar();
        initUI();
    }

    TextView titleTextView;

    private void initUI() {
        edtLandYield = (EditText) findViewById(
                R.id.layout_farmer_additional_info_land_det_req_edt_yield_limit_view);
        edtSeasonId = (EditText) findViewById(
                R.id.layout_farmer_additional_info_land_yield_req_edt_season_id_view);
        spnCommodity = (EditText) findViewById(R.id.commodity);
        btnCancel = (ImageButton) findViewById(
                R.id.layout_farmer_additional_info_land_det_input_btn_cancel_view);
        btnCancel.setOnClickListener(onBackClickListener);
        setUpValuesInEditText();
    }

    private void setUpValuesInEditText() {
        // TextUtils.isEmpty also returns true for null, so each check passes only for a non-empty
        // string. For example, a season of "" leaves edtSeasonId blank and enabled.
        if (yieldLimit != null && !TextUtils.isEmpty(yieldLimit)) {
            edtLandYield.setText(yieldLimit);
            edtLandYield.setEnabled(false);
        }
        if (season != null && !TextUtils.isEmpty(season)) {
            edtSeasonId.setText(season);
            edtSeasonId.setEnabled(false);
        }
        if (commodity != null && !TextUtils.isEmpty(commodity)) {
            spnCommodity.setText(commodity);
            spnCommodity.setEnabled(false);
        }

    }

    /**
     * Each extra is cast to String, so a value of another type under these keys throws
     * ClassCastException, while a missing key gives null. With no extras at all, every field stays
     * null and every input stays editable.
     */
    private void handleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            this.commodity = (String) extras.get("Commodity");
            this.season = (String) extras.get("SeasonId");
            this.yieldLimit = (String) extras.get("YieldLimit");
            this._farmerId = (String) extras.get("_ftacid");
        }
    }

    View.OnClickListener onBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private void setUpActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_farmer_land_yield_input_view);

        setSupportActionBar(toolbar);
        getSupportActionBar().setCustomView(R.layout.layout_settings_title_bar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // The title is set to fixed English text rather than a language-specific string resource.
        titleTextView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.layout_settings_title_bar_txt_title);
        titleTextView.setText("Land Yield Details");

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_theme_color)));
    }
}

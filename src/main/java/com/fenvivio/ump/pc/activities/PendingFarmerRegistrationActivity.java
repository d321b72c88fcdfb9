/*
 * Shows, without editing, the pending farmer details that DatabaseUtils returns for the farmer
 * passed in the intent. onCreate sets a custom title bar and a back button that only finishes the
 * screen. It then looks up the pending record by the farmer's TAC ID. If a record is found, each
 * text view is filled through setText. If none is found, the details block is hidden and the
 * no-details message is shown instead.
 */
package com.fenvivio.ump.pc.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.utils.Constants;

/**
 * Read-only view of the farmer details the server holds pending approval (a modification not yet
 * approved) for the farmer passed as "_obj" by the registration screen's pending button.
 */
public class PendingFarmerRegistrationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pending_farmer_registration);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_pending_farmer_registration);
        setSupportActionBar(toolbar);
        // The custom title view replaces the default title because the display options are set to
        // DISPLAY_SHOW_CUSTOM only.
        getSupportActionBar().setCustomView(R.layout.layout_settings_title_bar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        TextView titleTextView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.layout_settings_title_bar_txt_title);
        titleTextView.setText(R.string.str_pending_farmer_registration_en_title);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_theme_color)));

        findViewById(R.id.layout_pending_farmer_registration_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The cast gives null when the extra is absent, and that case is handled below.
        ModelFarmerRegistration farmer = (ModelFarmerRegistration) getIntent().getSerializableExtra(Constants.IntentKeys.KEY_OBJECT);
        ModelFarmerRegistration pending = null;
        // The lookup is skipped when no farmer was passed or its TAC ID is empty, leaving pending
        // null.
        if (farmer != null && !TextUtils.isEmpty(farmer.getFarmerTacId())) {
            pending = DatabaseUtils.getFarmerPendingDetails(this, farmer.getFarmerTacId());
        }
        // Returns before any setText call, so the detail fields are never filled when there is no
        // pending record.
        if (pending == null) {
            findViewById(R.id.layout_pending_farmer_registration_details).setVisibility(View.GONE);
            findViewById(R.id.layout_pending_farmer_registration_txt_no_details).setVisibility(View.VISIBLE);
            return;
        }
        setText(R.id.layout_pending_farmer_registration_txt_tac_id, pending.getFarmerTacId());
        setText(R.id.layout_pending_farmer_registration_txt_first_name, pending.getFirstName());
        setText(R.id.layout_pending_farmer_registration_txt_father_name, pending.getFatherName());
        setText(R.id.layout_pending_farmer_registration_txt_gender, pending.getGender());
        // An age of 0 or below is shown as blank. An age of 35 is shown as "35".
        setText(R.id.layout_pending_farmer_registration_txt_age, pending.getAge() > 0 ? String.valueOf(pending.getAge()) : "");
        setText(R.id.layout_pending_farmer_registration_txt_dob, pending.getDateofbirth());
        setText(R.id.layout_pending_farmer_registration_txt_mobile_no, pending.getMobileNumber());
        setText(R.id.layout_pending_farmer_registration_txt_state, pending.getStateName());
        setText(R.id.layout_pending_farmer_registration_txt_district, pending.getDistrictName());
        setText(R.id.layout_pending_farmer_registration_txt_taluka, pending.getTaluka());
        setText(R.id.layout_pending_farmer_registration_txt_village, pending.getVillage());
        setText(R.id.layout_pending_farmer_registration_txt_address, pending.getAddress());
        setText(R.id.layout_pending_farmer_registration_txt_pincode, pending.getPincode());
        // Shows the category name, falling back to the category code when the name is empty.
        setText(R.id.layout_pending_farmer_registration_txt_category, TextUtils.isEmpty(pending.getCategoryName()) ? pending.getCategoryCode() : pending.getCategoryName());
    }

    /**
     * Casts the view to TextView, so every id passed here must be a TextView in
     * layout_pending_farmer_registration.
     */
    private void setText(int id, String value) {
        ((TextView) findViewById(id)).setText(value);
    }
}

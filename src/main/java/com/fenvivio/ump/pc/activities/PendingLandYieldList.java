/*
 * Lists the pending land yield records for the farmer id passed in the "_ftacid" extra, read
 * through DatabaseUtils. The list gets a new adapter in onCreate and again in onResume, so changes
 * made in a screen opened from here show up on return. Tapping a row opens
 * ViewLandYieldLimitActivity with that row's commodity, season id, yield limit, the farmer id, the
 * screen mode, the row position and the record itself.
 */
package com.fenvivio.ump.pc.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.adapters.PendingLandYieldListAdapter;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.models.ModelFarmerLandYieldLimit;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;

public class PendingLandYieldList extends AppCompatActivity {

    ImageButton btnCancel;

    private PendingLandYieldListAdapter adapter = null;
    /**
     * Result of the latest database query; replaced on each refresh.
     */
    private ArrayList<ModelFarmerLandYieldLimit> _landDetails;
    /**
     * Starts at 0; a tap on a row that has a record sets it to VIEW_ONLY, and it keeps that value
     * for later taps.
     */
    int _mode = 0;
    String _farmerId;
    TextView titleTextView;
    String commodity, season, yieldLimit;
    ListView listLandDetails;

    /**
     * Reloads the list before closing the screen.
     */
    View.OnClickListener onCancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshAdapter();
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_land_yield_list);
        handleIntent(getIntent());
        initUI();
        setUpActionBar();
        // Runs together with the refresh in onResume, so the first display queries the database
        // twice.
        refreshAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshAdapter();
    }

    private void refreshAdapter() {
        // A new adapter is built on each call instead of updating the old one, so the list always
        // shows the latest query result.
        adapter = new PendingLandYieldListAdapter(this, getLandDetails());
        listLandDetails.setAdapter(adapter);
    }

    private ArrayList<ModelFarmerLandYieldLimit> getLandDetails() {
        // Passes _farmerId as is; it stays null when the intent had no extras.
        _landDetails = DatabaseUtils.getPendingFarmerYeildDetails(this, this._farmerId);
        return _landDetails;
    }

    private void setUpActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_farm_land_details_pending_yield);
        setSupportActionBar(toolbar);
        getSupportActionBar().setCustomView(R.layout.layout_settings_title_bar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        // The title view comes from the custom layout, so that layout must be set first.
        titleTextView = getSupportActionBar().getCustomView().findViewById(R.id.layout_settings_title_bar_txt_title);

        titleTextView.setText("Land Yield Details");

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.app_theme_color)));
    }

    private void initUI() {
        listLandDetails = findViewById(R.id.layout_farmer_additional_info_land_det_list_view_pending_yield);
        btnCancel = findViewById(R.id.layout_farmer_additional_info_land_det_req_btn_cancel_pending_yield);
        attachListener();
    }

    private void handleIntent(final Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            this._farmerId = (String) extras.get("_ftacid");
        }
    }

    private void attachListener() {
        btnCancel.setOnClickListener(onCancelClickListener);
        listLandDetails.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The mode is chosen per tap; a row without a record leaves the previous mode
                // unchanged.
                if (adapter.getItem(position) != null) {
                    // view mode
                    _mode = Constants.ScreenMode.VIEW_ONLY;
                }

                Intent intent = new Intent(PendingLandYieldList.this, ViewLandYieldLimitActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("Commodity", adapter.getItem(position).getCommodity());
                bundle.putString("SeasonId", adapter.getItem(position).getSeasonId());
                // Converted with String.valueOf so the yield limit travels as text, like the
                // commodity and season id.
                bundle.putString("YieldLimit", String.valueOf(adapter.getItem(position).getYieldLimit()));
                bundle.putString("_ftacid", _farmerId);
                bundle.putInt("_mode", _mode);
                bundle.putInt("_position", position);
                // The whole record is passed as well, so the record type must be Serializable.
                bundle.putSerializable("_value", adapter.getItem(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
}

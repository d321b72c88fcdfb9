package com.fenvivio.ump.pc.activities;

import android.os.Bundle;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.utils.Constants;

/**
 * Manual entry of one land record, chosen by FarmerLandDetailsActivity and
 * PendingFarmerLandDetailsActivity when fetching land is off (and by their add buttons). It takes
 * the same extras and request code 8764 and closes with 9423 like FarmerLandIFetchDetailsActivity,
 * whose form it shows: with fetching off it asks for the certificate image before closing.
 * castCategory, which DialogUtils.dialogCategory calls for "add_land", comes from there as well.
 * The fetch screen locks the inputs that the land registry fills; here, in every mode but the
 * view-only 9398, the user types and chooses them, and the location focus listeners, which lock
 * and clear state, district and taluka, are not attached (isValid resolves the codes from the names).
 */
public class FarmerLandInputDetailsActivity extends FarmerLandIFetchDetailsActivity {

    private static final int[] HAND_ENTRY_INPUTS = {
            R.id.layout_farmer_additional_info_land_det_req_edt_surv_no,
            R.id.layout_farmer_additional_info_land_det_req_spn_commodity,
            R.id.layout_farmer_additional_info_land_det_reg_edt_state,
            R.id.layout_farmer_additional_info_land_det_reg_edt_dist,
            R.id.layout_farmer_additional_info_land_det_reg_edt_tal,
            R.id.layout_farmer_additional_info_land_det_reg_btn_dist_fetch_dist,
            R.id.layout_farmer_additional_info_land_det_reg_btn_tal_fetch_taluka,
            R.id.layout_farmer_additional_info_land_det_req_edt_land,
            R.id.layout_farmer_additional_info_land_det_req_spn_lan_type,
            R.id.layout_farmer_additional_info_land_det_req_edt_land_own_name,
            R.id.layout_farmer_additional_info_land_det_req_radio_btn_aadhar,
            R.id.layout_farmer_additional_info_land_det_req_radio_btn_voter,
            R.id.layout_farmer_additional_info_land_det_req_edt_land_own_id_no,
            R.id.layout_farmer_additional_info_land_det_req_edt_land_own_mob_no,
            R.id.layout_aadhar_card_01,
            R.id.layout_aadhar_card_02,
            R.id.layout_aadhar_card_03,
            R.id.layout_farmer_additional_info_land_det_req_edt_forest_sr_no,
            R.id.layout_farmer_additional_info_land_det_req_edt_forest_file_no,
            R.id.layout_farmer_additional_info_land_det_req_edt_forest_plot_no};

    {
        onStateFocusChangeListener = null;
        onDistrictFocusChangeListener = null;
        onTalukaFocusChangeListener = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getIntExtra("_mode", 0) != Constants.ScreenMode.VIEW_ONLY) {
            for (int id : HAND_ENTRY_INPUTS) {
                findViewById(id).setEnabled(true);
            }
        }
    }
}

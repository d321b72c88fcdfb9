package com.fenvivio.ump.pc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.activities.FarmerLandDetailsActivity;
import com.fenvivio.ump.pc.activities.FarmerLandInputDetailsActivity;
import com.fenvivio.ump.pc.activities.FarmerRegistrationActivity;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelLandDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J26 and J27: a farmer's land list, and one land record entered by hand and saved. */
@RunWith(RobolectricTestRunner.class)
public class FarmerLandTest {

    private StubbedCentre centre;

    @Before
    public void setUp() throws Exception {
        centre = new StubbedCentre();
        centre.downloadMasters();
    }

    @After
    public void tearDown() throws Exception {
        centre.stop();
    }

    @Test
    public void landAddedByHandIsListedForTheFarmer() throws Exception {
        ModelFarmerRegistration farmer = StubbedFarmers.saveManual(centre.app, "GANESH MORE", "HASHEDVOTER0002");
        Intent open = new Intent(centre.app, FarmerRegistrationActivity.class).putExtra("_obj", farmer);
        FarmerRegistrationActivity registration = Robolectric.buildActivity(FarmerRegistrationActivity.class, open).setup().get();
        registration.findViewById(R.id.layout_create_farmer_reg_btn_capture_land_details).performClick();

        Intent landsIntent = shadowOf(registration).getNextStartedActivity();
        FarmerLandDetailsActivity lands = Robolectric.buildActivity(FarmerLandDetailsActivity.class, landsIntent).setup().get();
        lands.findViewById(R.id.layout_farmer_additional_info_land_det_req_btn_add).performClick();

        Intent addIntent = shadowOf(lands).getNextStartedActivity();
        assertEquals(FarmerLandInputDetailsActivity.class.getName(), addIntent.getComponent().getClassName());
        FarmerLandInputDetailsActivity land = Robolectric.buildActivity(FarmerLandInputDetailsActivity.class, addIntent).setup().get();
        text(land, R.id.layout_farmer_additional_info_land_det_req_edt_surv_no, "101/2");
        ((Spinner) land.findViewById(R.id.layout_farmer_additional_info_land_det_req_spn_commodity)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) land.findViewById(R.id.spn_SeasonId)).setSelection(1);
        text(land, R.id.layout_farmer_additional_info_land_det_reg_edt_state, "Maharashtra");
        text(land, R.id.layout_farmer_additional_info_land_det_reg_edt_dist, "Pune");
        text(land, R.id.layout_farmer_additional_info_land_det_reg_edt_tal, "Haveli");
        text(land, R.id.layout_farmer_additional_info_land_det_req_edt_land, "2.5");
        ((Spinner) land.findViewById(R.id.layout_farmer_additional_info_land_det_req_spn_lan_type)).setSelection(1);
        ((RadioButton) land.findViewById(R.id.layout_farmer_additional_info_land_det_req_radio_grp_is_forest_land_no)).setChecked(true);
        land.findViewById(R.id.layout_farmer_additional_info_land_det_input_btn_save).performClick();

        AlertDialog saved = (AlertDialog) StubbedCentre.awaitDialog(land.getString(R.string.str_farmer_land_details_en_msg_data_save_success));
        saved.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(land.isFinishing());
        assertEquals(9423, shadowOf(land).getResultCode());

        shadowOf(lands).receiveResult(addIntent, 9423, null);
        ListView list = lands.findViewById(R.id.layout_farmer_additional_info_land_det_list_view);
        assertEquals(1, list.getAdapter().getCount());
        ModelLandDetails row = (ModelLandDetails) list.getAdapter().getItem(0);
        assertEquals("101/2", row.getSurveyNo());
        assertEquals(2.5, row.getArea(), 0.001);
    }

    @Test
    public void submitRegistersTheFarmerThenItsLand() throws Exception {
        ModelFarmerRegistration farmer = StubbedFarmers.saveManual(centre.app, "DATTA PAWAR", "HASHEDVOTER0004");
        DatabaseUtils.insertOrUpdateFarmerLandDetails(centre.app, new ModelLandDetails(farmer.getIdProofNumber(), "77/1", 1.5, "Owned", "", "ID",
                "", false, "ID", "PADDY", "", true).setIsHashed(true).setLandRecordSerialNumber(1).setSeasonId("12").setState("27").setDistrict("2701").setTaluka("270101"));
        Intent landsIntent = new Intent(centre.app, FarmerLandDetailsActivity.class)
                .putExtra("_obj", DatabaseUtils.getFarmerLandDetails(centre.app, farmer.getIdProofNumber(), "ID", null))
                .putExtra("_fipn", farmer.getIdProofNumber()).putExtra("_id", farmer.getIdProofNumber()).putExtra("_fipt", "ID")
                .putExtra("_state", "Maharashtra").putExtra("_district", "Pune");
        FarmerLandDetailsActivity lands = Robolectric.buildActivity(FarmerLandDetailsActivity.class, landsIntent).setup().get();

        lands.findViewById(R.id.layout_farmer_additional_info_land_det_req_btn_submit).performClick();

        StubbedCentre.await(() -> DatabaseUtils.getFarmerLandDetails(centre.app, farmer.getIdProofNumber(), "ID", "F500001").get(0).isSynced());
        assertTrue(StubbedFarmers.byName(centre.app, "DATTA PAWAR").isSynced());
    }

    private static void text(android.app.Activity screen, int id, String value) {
        ((TextView) screen.findViewById(id)).setText(value);
    }
}

/*
 * Checks that a land whose area is above its district's approval limit ends up on the pending-land
 * screen. Each test gets a fresh StubbedCentre, which downloads master data in setUp and is
 * stopped in tearDown so server and process state don't carry over. The test stores a manual
 * farmer and a 12.5-hectare land, then submits from the lands screen and waits for the farmer to
 * sync and the land to be marked pending. It then reopens the lands screen with the farmer's TAC
 * id and follows the modify button to the pending list.
 */
package com.fenvivio.ump.pc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.activities.FarmerLandDetailsActivity;
import com.fenvivio.ump.pc.activities.PendingFarmerLandDetailsActivity;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelLandDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A land the server takes in pending approval (896) is listed on the pending-land screen. */
@RunWith(RobolectricTestRunner.class)
public class PendingLandTest {

    private StubbedCentre centre;

    @Before
    public void setUp() throws Exception {
        // A new centre per test, because stop() drops the process state the previous test left.
        centre = new StubbedCentre();
        centre.downloadMasters();
    }

    @After
    public void tearDown() throws Exception {
        centre.stop();
    }

    @Test
    public void landAbovePuneApprovalAreaIsListedAsPending() throws Exception {
        ModelFarmerRegistration farmer = StubbedFarmers.saveManual(centre.app, "SUNIL JADHAV", "HASHEDVOTER0029");
        // the seed's Pune district takes lands above 10 hectares pending approval
        DatabaseUtils.insertOrUpdateFarmerLandDetails(centre.app, new ModelLandDetails(farmer.getIdProofNumber(), "88/4", 12.5, "Owned", "", "ID",
                "", false, "ID", "PADDY", "", true).setIsHashed(true).setLandRecordSerialNumber(1).setSeasonId("12").setState("27").setDistrict("2701").setTaluka("270101"));
        // The extras carry the farmer's stored lands, looked up with a null TAC id since none
        // exists yet, and the hashed ID proof number.
        Intent landsIntent = new Intent(centre.app, FarmerLandDetailsActivity.class)
                .putExtra("_obj", DatabaseUtils.getFarmerLandDetails(centre.app, farmer.getIdProofNumber(), "ID", null))
                .putExtra("_fipn", farmer.getIdProofNumber()).putExtra("_id", farmer.getIdProofNumber()).putExtra("_fipt", "ID")
                .putExtra("_state", "Maharashtra").putExtra("_district", "Pune");
        FarmerLandDetailsActivity lands = Robolectric.buildActivity(FarmerLandDetailsActivity.class, landsIntent).setup().get();
        lands.findViewById(R.id.layout_farmer_additional_info_land_det_req_btn_submit).performClick();
        // Both conditions are polled together: the farmer must be synced and the land pending
        // under the TAC id the sync assigned.
        StubbedCentre.await(() -> StubbedFarmers.byName(centre.app, "SUNIL JADHAV").isSynced()
                && DatabaseUtils.isPendingLandDetails(centre.app, StubbedFarmers.byName(centre.app, "SUNIL JADHAV").getFarmerTacId()));
        // The TAC id is only available after the sync, so it is read after the wait.
        String tacId = StubbedFarmers.byName(centre.app, "SUNIL JADHAV").getFarmerTacId();

        // A copy of the first intent with the TAC id added, so the reopened screen knows the
        // synced farmer.
        Intent reopen = new Intent(landsIntent).putExtra("_ftacid", tacId);
        FarmerLandDetailsActivity again = Robolectric.buildActivity(FarmerLandDetailsActivity.class, reopen).setup().get();
        again.findViewById(R.id.btn_modify_Land).performClick();
        // The assertion below shows modify opened the pending-land screen rather than the normal
        // editor.
        Intent pendingIntent = shadowOf(again).getNextStartedActivity();
        assertEquals(PendingFarmerLandDetailsActivity.class.getName(), pendingIntent.getComponent().getClassName());
        PendingFarmerLandDetailsActivity pending = Robolectric.buildActivity(PendingFarmerLandDetailsActivity.class, pendingIntent).setup().get();

        ListView list = pending.findViewById(R.id.layout_farmer_additional_info_land_det_list_view);
        // Exactly one row: the single land submitted above.
        assertEquals(1, list.getAdapter().getCount());
        ModelLandDetails row = (ModelLandDetails) list.getAdapter().getItem(0);
        assertEquals("88/4", row.getSurveyNo());
        assertEquals(12.5, row.getArea(), 0.001);
        // The land is also found when looked up with the TAC id.
        assertFalse(DatabaseUtils.getFarmerLandDetails(centre.app, farmer.getIdProofNumber(), "ID", tacId).isEmpty());
    }
}

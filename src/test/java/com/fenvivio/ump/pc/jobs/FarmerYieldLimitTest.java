package com.fenvivio.ump.pc.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.activities.FarmerAddLandOrLimitDetailsActivity;
import com.fenvivio.ump.pc.activities.FarmerLandLimitActivity;
import com.fenvivio.ump.pc.activities.FarmerLandYieldDetailsInputActivity;
import com.fenvivio.ump.pc.models.ModelFarmerLandYieldLimit;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.tasks.SyncFarmRegDataTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J30 and J31: the land-or-limit chooser leads to the yield limits, and a new limit is registered (TC 9060). */
@RunWith(RobolectricTestRunner.class)
public class FarmerYieldLimitTest {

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
    public void yieldLimitAddedForSyncedFarmerIsListed() throws Exception {
        ModelFarmerRegistration farmer = StubbedFarmers.saveManual(centre.app, "VITTHAL SHINDE", "HASHEDVOTER0003");
        new SyncFarmRegDataTask(centre.app, null, farmer.getIdProofNumber(), "ID").execute(farmer);
        StubbedCentre.await(() -> StubbedFarmers.byName(centre.app, "VITTHAL SHINDE").isSynced());
        String tacId = StubbedFarmers.byName(centre.app, "VITTHAL SHINDE").getFarmerTacId();

        Intent chooserIntent = new Intent(centre.app, FarmerAddLandOrLimitDetailsActivity.class)
                .putExtra("_fipn", farmer.getIdProofNumber()).putExtra("_fipt", "ID").putExtra("_ftacid", tacId);
        FarmerAddLandOrLimitDetailsActivity chooser = Robolectric.buildActivity(FarmerAddLandOrLimitDetailsActivity.class, chooserIntent).setup().get();
        chooser.findViewById(R.id.layout_farmer_additional_info_land_limit_req_btn_add).performClick();

        FarmerLandLimitActivity limits = Robolectric.buildActivity(FarmerLandLimitActivity.class,
                shadowOf(chooser).getNextStartedActivity()).setup().get();
        limits.findViewById(R.id.layout_farmer_additional_info_land_limit_det_req_btn_add).performClick();

        Intent addIntent = shadowOf(limits).getNextStartedActivity();
        FarmerLandYieldDetailsInputActivity input = Robolectric.buildActivity(FarmerLandYieldDetailsInputActivity.class, addIntent).setup().get();
        ((Spinner) input.findViewById(R.id.layout_farmer_additional_info_land_yield_req_spn_commodity)).setSelection(1);
        ((EditText) input.findViewById(R.id.layout_farmer_additional_info_land_det_req_edt_yield_limit)).setText("40");
        input.findViewById(R.id.layout_farmer_additional_info_land_det_input_btn_submit).performClick();

        AlertDialog done = (AlertDialog) StubbedCentre.awaitDialog("Yeild details submitted successfully.");
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9423, shadowOf(input).getResultCode());

        shadowOf(limits).receiveResult(addIntent, 9423, null);
        ListView list = limits.findViewById(R.id.layout_farmer_additional_info_land_limit_det_list_view);
        assertEquals(1, list.getAdapter().getCount());
        ModelFarmerLandYieldLimit row = (ModelFarmerLandYieldLimit) list.getAdapter().getItem(0);
        assertEquals("PADDY", row.getCommodity());
        assertEquals(40.0, row.getYieldLimit(), 0.001);
    }
}

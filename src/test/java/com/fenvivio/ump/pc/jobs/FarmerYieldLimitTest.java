/*
 * Drives the yield-limit screens under Robolectric against a fresh StubbedCentre with masters
 * downloaded. limitsWithNewLimit sets each test up: it syncs a farmer to get a server id, opens
 * the land-or-limit chooser with that farmer's extras, moves through to the limits list and adds
 * one limit (PADDY, 40). Each child screen returns its result code, which the test feeds back to
 * the limits screen with receiveResult, as returning from it would. The list is then re-read to
 * check what the app stored. Edit and delete reach the first row's buttons through rowButton.
 * Their effect is checked both on that row and on the centre's stored limit.
 */
package com.fenvivio.ump.pc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.activities.FarmerAddLandOrLimitDetailsActivity;
import com.fenvivio.ump.pc.activities.FarmerLandLimitActivity;
import com.fenvivio.ump.pc.activities.FarmerLandYieldDetailsInputActivity;
import com.fenvivio.ump.pc.activities.FarmerLandYieldDetailsModificationAvtivity;
import com.fenvivio.ump.pc.models.ModelFarmerLandYieldLimit;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.tasks.SyncFarmRegDataTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The land-or-limit chooser leads to the yield limits; a limit is registered (TC 9060), modified (TC 9061) and deleted (TC 9062). */
@RunWith(RobolectricTestRunner.class)
public class FarmerYieldLimitTest {

    /**
     * Fresh per test, so the server holds no earlier limits.
     */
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
        // limitsWithNewLimit ends after feeding the input result back, so the list here already
        // shows the added row.
        FarmerLandLimitActivity limits = limitsWithNewLimit("VITTHAL SHINDE", "HASHEDVOTER0003");
        ModelFarmerLandYieldLimit row = (ModelFarmerLandYieldLimit) list(limits).getAdapter().getItem(0);
        assertEquals(1, list(limits).getAdapter().getCount());
        assertEquals("PADDY", row.getCommodity());
        // The typed "40" is stored as 40.0.
        assertEquals(40.0, row.getYieldLimit(), 0.001);
    }

    @Test
    public void modifiedYieldLimitIsSyncedWithTheNewValue() throws Exception {
        FarmerLandLimitActivity limits = limitsWithNewLimit("BABAN GAIKWAD", "HASHEDVOTER0061");
        // Edit opens the modification screen; its intent is kept so the result can be fed back to
        // the limits screen with it.
        rowButton(limits, R.id.layout_farmer_additional_info_land_limit_details_list_item_btn_edit).performClick();
        Intent editIntent = shadowOf(limits).getNextStartedActivity();
        FarmerLandYieldDetailsModificationAvtivity edit = Robolectric.buildActivity(FarmerLandYieldDetailsModificationAvtivity.class, editIntent).setup().get();
        ((EditText) edit.findViewById(R.id.layout_farmer_additional_info_land_det_req_edt_yield_limit)).setText("55");
        edit.findViewById(R.id.layout_farmer_additional_info_land_det_input_btn_submit).performClick();

        ((AlertDialog) StubbedCentre.awaitDialog("Yeild details modified successfully.")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Feeding result 9423 back to the limits screen refreshes the list, so row 0 below is read
        // after the change.
        shadowOf(limits).receiveResult(editIntent, 9423, null);
        ModelFarmerLandYieldLimit row = (ModelFarmerLandYieldLimit) list(limits).getAdapter().getItem(0);
        assertEquals(55.0, row.getYieldLimit(), 0.001);
        assertTrue(row.isSynced());
        // After a modification is sent successfully the row is marked synced and no longer
        // modified.
        assertFalse(row.isModified());
        // The centre's stored limit for the farmer's server id under "12" must match the app's new
        // value, 55.
        assertEquals(55.0, centre.server.getYieldLimit(row.getFarmerTacID(), "12"), 0.001);
    }

    @Test
    public void deletedYieldLimitIsRemovedOnTheServer() throws Exception {
        FarmerLandLimitActivity limits = limitsWithNewLimit("SHANKAR BHOSALE", "HASHEDVOTER0062");
        // Kept before deleting, to look up the server's limit afterwards.
        String tacId = StubbedFarmers.byName(centre.app, "SHANKAR BHOSALE").getFarmerTacId();
        // Delete asks for confirmation first; the positive button on the awaited dialog sends the
        // delete.
        rowButton(limits, R.id.layout_farmer_additional_info_land_limit_details_list_item_btn_delete).performClick();
        ((AlertDialog) StubbedCentre.awaitDialog("Are your sure want to delete this record.")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        StubbedCentre.awaitDialog(limits.getString(R.string.str_yeild_details_deleted));
        // The centre reports 0.0 for the farmer under "12" once the limit is deleted.
        assertEquals(0.0, centre.server.getYieldLimit(tacId, "12"), 0.001);
        // The app keeps the row with the limit the server has left for the farmer.
        ModelFarmerLandYieldLimit row = (ModelFarmerLandYieldLimit) list(limits).getAdapter().getItem(0);
        assertEquals(0.0, row.getYieldLimit(), 0.001);
        assertTrue(row.isSynced());
    }

    /** A farmer registered here whose yield-limit screen lists one limit (PADDY, 40) added through it (TC 9060). */
    private FarmerLandLimitActivity limitsWithNewLimit(String name, String hashedIdNumber) throws Exception {
        // A new local farmer per test, each with its own hashed id, so tests do not collide.
        ModelFarmerRegistration farmer = StubbedFarmers.saveManual(centre.app, name, hashedIdNumber);
        new SyncFarmRegDataTask(centre.app, null, farmer.getIdProofNumber(), "ID").execute(farmer);
        // The limit screens need the farmer's server id, so this waits until sync has stored it.
        StubbedCentre.await(() -> StubbedFarmers.byName(centre.app, name).isSynced());
        String tacId = StubbedFarmers.byName(centre.app, name).getFarmerTacId();

        // The chooser reads the farmer's id proof number, its type and its server id from these
        // three extras.
        Intent chooserIntent = new Intent(centre.app, FarmerAddLandOrLimitDetailsActivity.class)
                .putExtra("_fipn", farmer.getIdProofNumber()).putExtra("_fipt", "ID").putExtra("_ftacid", tacId);
        FarmerAddLandOrLimitDetailsActivity chooser = Robolectric.buildActivity(FarmerAddLandOrLimitDetailsActivity.class, chooserIntent).setup().get();
        // The add button moves on to the limits list, built from the chooser's next started
        // intent.
        chooser.findViewById(R.id.layout_farmer_additional_info_land_limit_req_btn_add).performClick();

        FarmerLandLimitActivity limits = Robolectric.buildActivity(FarmerLandLimitActivity.class,
                shadowOf(chooser).getNextStartedActivity()).setup().get();
        // Adding a limit starts the input screen; its intent is kept because receiveResult needs
        // it later.
        limits.findViewById(R.id.layout_farmer_additional_info_land_limit_det_req_btn_add).performClick();

        Intent addIntent = shadowOf(limits).getNextStartedActivity();
        FarmerLandYieldDetailsInputActivity input = Robolectric.buildActivity(FarmerLandYieldDetailsInputActivity.class, addIntent).setup().get();
        ((Spinner) input.findViewById(R.id.layout_farmer_additional_info_land_yield_req_spn_commodity)).setSelection(1);
        ((EditText) input.findViewById(R.id.layout_farmer_additional_info_land_det_req_edt_yield_limit)).setText("40");
        input.findViewById(R.id.layout_farmer_additional_info_land_det_input_btn_submit).performClick();

        // The success dialog shows once the server has accepted the new limit.
        AlertDialog done = (AlertDialog) StubbedCentre.awaitDialog("Yeild details submitted successfully.");
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Result 9423 is the code the input screen sets after a successful submit; the limits
        // screen is given the same code below.
        assertEquals(9423, shadowOf(input).getResultCode());
        // Feeding the result back makes the limits screen reload its list, so it shows the new
        // row.
        shadowOf(limits).receiveResult(addIntent, 9423, null);
        return limits;
    }

    private static ListView list(FarmerLandLimitActivity limits) {
        // The limits list view, looked up each time from the screen.
        return limits.findViewById(R.id.layout_farmer_additional_info_land_limit_det_list_view);
    }

    private static View rowButton(FarmerLandLimitActivity limits, int id) {
        ListView list = list(limits);
        // Builds a new view for row 0 through the adapter; the button found in it carries the
        // click handler the adapter attached.
        return list.getAdapter().getView(0, null, list).findViewById(id);
    }
}

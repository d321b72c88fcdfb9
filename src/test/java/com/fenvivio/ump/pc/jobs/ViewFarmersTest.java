/*
 * Drives the farmer screens under Robolectric against a StubbedCentre that is created before each
 * test and stopped after it. One test saves a farmer and checks that picking it from the
 * ViewFarmerActivity list opens FarmerRegistrationActivity with its first name filled in. The
 * other syncs a farmer and its bank details first. It then walks the list, registration,
 * bank-details and modification screens in order, building each from the intent the previous one
 * started. It checks that the new account number is stored locally, synced, not flagged modified,
 * and held by the server.
 */
package com.fenvivio.ump.pc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.activities.FarmerBankDetailsActivity;
import com.fenvivio.ump.pc.activities.FarmerBankModificationActivity;
import com.fenvivio.ump.pc.activities.FarmerRegistrationActivity;
import com.fenvivio.ump.pc.activities.ViewFarmerActivity;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.models.ModelBankDetails;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The stored farmers are listed; a tapped farmer opens in the registration screen, where its bank details are modified (TC 9055). */
@RunWith(RobolectricTestRunner.class)
public class ViewFarmersTest {

    /**
     * Replaced in setUp before every test and stopped in tearDown after it; the tests reach the
     * app context and the server through it.
     */
    private StubbedCentre centre;

    @Before
    public void setUp() throws Exception {
        centre = new StubbedCentre();
    }

    @After
    public void tearDown() throws Exception {
        // JUnit runs @After even when the test fails, so the centre is stopped either way.
        centre.stop();
    }

    @Test
    public void listedFarmerOpensInRegistrationScreen() throws Exception {
        // The same name is the one looked up in the list and expected in the first-name field
        // below.
        StubbedFarmers.saveManual(centre.app, "SUNIL JADHAV", "HASHEDVOTER0001");
        FarmerRegistrationActivity farmer = openFromList("SUNIL JADHAV");
        assertEquals("SUNIL JADHAV", ((EditText) farmer.findViewById(R.id.layout_farmer_reg_edt_first_nm)).getText().toString());
    }

    @Test
    public void bankDetailsModifiedFromViewFarmersAreSynced() throws Exception {
        // Only this test downloads masters, and it is the one that syncs to the server.
        centre.downloadMasters();
        ModelFarmerRegistration saved = StubbedFarmers.saveManual(centre.app, "KISAN MANE", "HASHEDVOTER0055");
        // The record is keyed by the farmer's ID proof number and the type "ID". That pair,
        // together with F500001, reads it back below.
        DatabaseUtils.insertOrUpdateFarmerBankDetails(centre.app, new ModelBankDetails("Kisan Mane", "SBIN0001234", "State Bank of India", "Pune Main",
                "30012345678", saved.getIdProofNumber(), false, "ID").setIsIFSCValid(true).setIsHashed(true));
        // The farmer travels in the _obj extra, and tapping sync on its registration screen starts
        // the first send.
        Robolectric.buildActivity(FarmerRegistrationActivity.class, new Intent(centre.app, FarmerRegistrationActivity.class).putExtra("_obj", saved))
                .setup().get().findViewById(R.id.layout_farmer_reg_btn_sync).performClick();
        // Blocks until the bank record reads back as synced, so the modification below starts from
        // a synced record instead of racing the first sync.
        StubbedCentre.await(() -> DatabaseUtils.getFarmerBankDetails(centre.app, saved.getIdProofNumber(), "ID", "F500001").isSynced());

        FarmerRegistrationActivity farmer = openFromList("KISAN MANE");
        farmer.findViewById(R.id.layout_create_farmer_reg_btn_capture_bank_details).performClick();
        // getNextStartedActivity returns the intent the capture tap fired, so the bank screen gets
        // whatever extras the registration screen put in.
        FarmerBankDetailsActivity bank = Robolectric.buildActivity(FarmerBankDetailsActivity.class, shadowOf(farmer).getNextStartedActivity()).setup().get();
        bank.findViewById(R.id.layout_farmer_bank_details_btn_submit).performClick();
        // Submitting the unchanged details leads on to the modification screen. The test follows
        // that started intent the same way.
        FarmerBankModificationActivity modify = Robolectric.buildActivity(FarmerBankModificationActivity.class, shadowOf(bank).getNextStartedActivity()).setup().get();
        ((EditText) modify.findViewById(R.id.layout_farmer_bank_details_edt_acc_no)).setText("30098765432");
        modify.findViewById(R.id.layout_farmer_bank_details_btn_submit).performClick();

        // The expected message comes from the app's own string resource, so the check follows the
        // current wording.
        StubbedCentre.awaitDialog(modify.getString(R.string.str_farmer_bank_details_en_msg_data_sent_success));
        ModelBankDetails stored = DatabaseUtils.getFarmerBankDetails(centre.app, saved.getIdProofNumber(), "ID", "F500001");
        assertEquals("30098765432", stored.getAccNo());
        assertTrue(stored.isSynced());
        // After the send, the record must come back synced with its modified flag cleared.
        assertFalse(stored.getModified());
        // The server must hold the new number as well, not only the local database.
        assertTrue(centre.server.getBankDetails("F500001").contains("30098765432"));
    }

    /** Opens View farmers and the farmer's registration screen from it. */
    private FarmerRegistrationActivity openFromList(String name) {
        // Each call builds a fresh list screen, so it lists the database as it stands at that
        // point.
        return StubbedFarmers.openFromList(Robolectric.buildActivity(ViewFarmerActivity.class).setup().get(), name);
    }
}

/*
 * Covers correcting a lot that the server holds as a duplicate. Each test saves two lots,
 * F65110001-1 and F65110001-2, through the LotJobsBase helpers. submitAndFetchHeld sends both with
 * SendLotData, expecting the first to be accepted (9003) and the second held (1002), and syncs the
 * held lots screen until the held lot is stored. The test then opens DuplicateLotEntry in
 * mode_edit with that lot, changes fields, approves, and syncs the held lots again to see what the
 * server kept.
 */
package com.fenvivio.ump.pc.jobs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.activities.DuplicateLotEntry;
import com.fenvivio.ump.pc.activities.ViewDuplicateLotsActivity;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.models.ModelDuplicateLot;
import com.fenvivio.ump.pc.models.ModelLot;
import com.fenvivio.ump.pc.tasks.SendLotData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Edit path: the centre corrects a lot held as a duplicate (9033); it stays held for the decision. */
@RunWith(RobolectricTestRunner.class)
public class DuplicateLotEditJobTest extends LotJobsBase {

    @Test
    public void heldLotIsCorrectedAndStaysAwaitingDecision() throws Exception {
        // The device is configured with this list before any lot is saved, as both tests do.
        configureDevice("SC,CY,CA,CW");
        saveLot("F65110001-1", "PADDY-C", "2.5", 5);
        saveLot("F65110001-2", "PADDY-C", "1.5", 3);
        ViewDuplicateLotsActivity lots = submitAndFetchHeld();
        // The one held lot, as stored locally by the sync in submitAndFetchHeld.
        ModelDuplicateLot held = DatabaseUtils.getDuplicateLots(lots, "PC001", "").get(0);

        // The held lot model is handed to the edit screen in the obj extra.
        Intent edit = new Intent(lots, DuplicateLotEntry.class).putExtra("mode", "mode_edit").putExtra("obj", held);
        DuplicateLotEntry screen = Robolectric.buildActivity(DuplicateLotEntry.class, edit).setup().get();
        ((Spinner) screen.findViewById(R.id.spn_doc_type)).setSelection(1);
        ((TextView) screen.findViewById(R.id.layout_duplicate_lot_entry_edt_id_no)).setText("HASHEDVOTER0006");
        ((Spinner) screen.findViewById(R.id.layout_farmer_additional_info_land_det_req_spn_variety)).setSelection(1);
        ((EditText) screen.findViewById(R.id.layout_duplicate_lot_entry_edt_no_of_bags)).setText("4");
        ((EditText) screen.findViewById(R.id.layout_duplicate_lot_entry_edt_total_qty)).setText("2.0");
        // Every assaying field on the edit screen is filled with 3 before approving.
        fill(screen.findViewById(R.id.layout_duplicate_lot_entry_layout_params_parent), "3");
        // Approve sends the correction (9033).
        screen.findViewById(R.id.layout_duplicate_lot_entry_btn_approve).performClick();

        // The success text is read from the app's resources, so the check follows whatever the
        // string holds.
        StubbedCentre.awaitDialog(screen.getString(R.string.str_lot_collection_en_submit_success_msg));
        // A corrected lot is still held, pending the approval decision.
        assertEquals("PENDING APPROVAL", DatabaseUtils.getDuplicateLots(screen, "PC001", "").get(0).getStatus());
        // fetched again, the held lot carries the corrected quantity and bags
        lots.getSupportActionBar().getCustomView().findViewById(R.id.layout_duplicate_lots_title_bar_img_sync).performClick();
        // Polls until a new sync shows the corrected 4 bags; String.valueOf compares the field
        // whatever its numeric type.
        waitFor(() -> "4".equals(String.valueOf(DatabaseUtils.getDuplicateLots(lots, "PC001", "").get(0).getNo_Bags())));
        // The corrected quantity 2.0, compared with a small tolerance after parsing.
        assertEquals(2.0, Double.parseDouble(String.valueOf(DatabaseUtils.getDuplicateLots(lots, "PC001", "").get(0).getTotalQty())), 0.001);
    }

    /** The variety picked while correcting a held lot goes to the server by its code (VRTC). */
    @Test
    public void correctedVarietyIsSentByItsCode() throws Exception {
        configureDevice("SC,CY,CA,CW");
        saveLot("F65110001-1", "PADDY-C", "2.5", 5);
        saveLot("F65110001-2", "PADDY-C", "1.5", 3);
        // both lots were collected as Sona Masuri
        for (ModelLot lot : DatabaseUtils.getNonSyncedLots(context())) {
            // Every unsent lot gets variety code V01 and is saved back, before either lot is sent.
            lot.setVariety("V01");
            DatabaseUtils.insertOrUpdateLot(context(), lot);
        }
        ViewDuplicateLotsActivity lots = submitAndFetchHeld();
        Intent edit = new Intent(lots, DuplicateLotEntry.class).putExtra("mode", "mode_edit")
                .putExtra("obj", DatabaseUtils.getDuplicateLots(lots, "PC001", "").get(0));
        DuplicateLotEntry screen = Robolectric.buildActivity(DuplicateLotEntry.class, edit).setup().get();
        ((Spinner) screen.findViewById(R.id.spn_doc_type)).setSelection(1);
        ((TextView) screen.findViewById(R.id.layout_duplicate_lot_entry_edt_id_no)).setText("HASHEDVOTER0006");
        Spinner variety = screen.findViewById(R.id.layout_farmer_additional_info_land_det_req_spn_variety);
        // The edit screen preselects the held lot's variety and shows it by name, not by code.
        assertEquals("Sona Masuri", variety.getSelectedItem().toString());
        // Position 2 is chosen, which this list shows as Indrayani.
        variety.setSelection(2);
        assertEquals("Indrayani", variety.getSelectedItem().toString());
        fill(screen.findViewById(R.id.layout_duplicate_lot_entry_layout_params_parent), "3");
        screen.findViewById(R.id.layout_duplicate_lot_entry_btn_approve).performClick();

        StubbedCentre.awaitDialog(screen.getString(R.string.str_lot_collection_en_submit_success_msg));
        lots.getSupportActionBar().getCustomView().findViewById(R.id.layout_duplicate_lots_title_bar_img_sync).performClick();
        // The test passes only once the synced lot carries V02: the code of the picked name, not
        // the name itself.
        waitFor(() -> "V02".equals(DatabaseUtils.getDuplicateLots(lots, "PC001", "").get(0).getVariety()));
    }

    /** Submits the two saved lots (the second is held as a duplicate of the first) and fetches the held one. */
    private ViewDuplicateLotsActivity submitAndFetchHeld() throws Exception {
        // The first lot is new and accepted with 9003.
        assertEquals(9003, submit("F65110001-1"));
        // The second lot is answered with 1002 and held as a duplicate of the first.
        assertEquals(1002, submit("F65110001-2"));
        ViewDuplicateLotsActivity lots = Robolectric.buildActivity(ViewDuplicateLotsActivity.class).setup().get();
        // The sync button sits in the action bar's custom view, not in the screen's own layout.
        lots.getSupportActionBar().getCustomView().findViewById(R.id.layout_duplicate_lots_title_bar_img_sync).performClick();
        // Polls until the one held lot has been fetched and stored.
        waitFor(() -> DatabaseUtils.getDuplicateLots(lots, "PC001", "").size() == 1);
        return lots;
    }

    /** Submits a saved lot as its screen's Submit does (TC 9003); the code the server answered. */
    private int submit(String lotId) throws Exception {
        // Finds the saved, unsent lot with this id; it stays null if none matches.
        ModelLot lot = null;
        for (ModelLot saved : DatabaseUtils.getNonSyncedLots(context()))
            if (lotId.equals(saved.getLotId()))
                lot = saved;
        // A one-element array lets the anonymous callback write the result; 0 means no answer yet.
        final int[] code = new int[1];
        new SendLotData(new RequestCallback() {
            public void onStart() {
            }

            public void onProgress(int a, int b) {
            }

            public void onComplete(Object data) {
                // Only the first answer is kept, and a null result leaves the code at 0.
                if (code[0] == 0 && data != null)
                    code[0] = ((com.fenvivio.ump.pc.models.ModelLotCollectionResponse) data).getTransCode();
            }

            public void onError(int errorCode, String msg) {
                // An error stores its code, so a failed send still ends the wait below.
                code[0] = errorCode;
            }
        }, context()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, lot);
        // Polls until the callback has set a code.
        waitFor(() -> code[0] != 0);
        return code[0];
    }
}

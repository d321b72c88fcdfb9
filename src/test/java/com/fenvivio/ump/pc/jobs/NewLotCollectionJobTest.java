/*
 * Drives the lot-collection screen end to end under Robolectric: the home-menu gate by role,
 * filling the form, saving and submitting, and the printed slip. Every test fills the screen
 * through fillForm and reads back the lot reference it generated. Submission finishes off the main
 * thread, so tests poll with waitFor before asserting on stored lots or dialogs. Two tests send
 * the same reference through sendNewLot to show the server answering 9074 for a new reference and
 * 924 for one it already holds.
 */
package com.fenvivio.ump.pc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.activities.MenuActivity;
import com.fenvivio.ump.pc.activities.NewLotCollectionActivity;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.models.ModelNewLot;
import com.fenvivio.ump.pc.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Advanced lot collection - the menu's role gate, then gate entry submitted with TC 9074 and its slip printed. */
@RunWith(RobolectricTestRunner.class)
public class NewLotCollectionJobTest extends LotJobsBase {

    @Test
    public void centreUserEntersALot() throws Exception {
        configureDevice("SC,CY,CA,CW");
        // clickMenu9 returns the intent the menu started, or null when the role check blocks it.
        Intent opened = clickMenu9();
        assertEquals(NewLotCollectionActivity.class.getName(), opened.getComponent().getClassName());
        // Building from the menu's own intent gives the activity the extras the menu put on it.
        NewLotCollectionActivity screen = Robolectric.buildActivity(NewLotCollectionActivity.class, opened).setup().get();
        String lotRef = fillForm(screen);

        screen.findViewById(R.id.btn_submit).performClick();
        // The submit reply arrives from another thread; polling stops once a lot with this
        // reference is stored.
        waitFor(() -> !DatabaseUtils.getAllNewLots(screen, lotRef).isEmpty());
        ModelNewLot lot = DatabaseUtils.getAllNewLots(screen, lotRef).get(0);
        // After a successful submit the lot is PENDING with assaying status N, and the print
        // button becomes visible.
        assertEquals("PENDING", lot.getLotStatus());
        assertEquals(FARMER_ID, lot.getFarmerId());
        assertEquals("N", lot.getLotAssayingStatus());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_create_gate_entry_btn_print).getVisibility());

        // the slip on the stand-in printer, one copy: the farmer, bag type and quantity entered
        File printDir = StubbedCentre.openCopiesDialog(screen.findViewById(R.id.layout_create_gate_entry_btn_print));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With one copy confirmed, the first job is written as job-1.txt in the directory returned
        // by openCopiesDialog.
        File job = new File(printDir, "job-1.txt");
        waitFor(job::exists);
        String slip = new String(Files.readAllBytes(job.toPath()), StandardCharsets.UTF_8);
        // The bag type is read from the spinner's current selection, so the check follows
        // whichever pack type the screen defaults to.
        String bagType = ((Spinner) screen.findViewById(R.id.spn_pack_type)).getSelectedItem().toString();
        // The (?s) flag lets .* cross newlines, " *" allows padding before each colon, and the
        // parentheses around QTL are escaped.
        assertTrue(slip, slip.matches("(?s).*Farmer name *: " + FARMER_NAME + "\n.*Bag type *: " + bagType
                + "\n.*Quantity *: 10 \\(QTL\\).*"));
    }

    @Test
    public void assayerCannotEnterLots() throws Exception {
        configureDevice("CY");
        // A null intent means the menu started nothing and showed this message instead.
        assertNull(clickMenu9());
        assertEquals("Role is incorrect!!!", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void lotRefAlreadyOnTheServerIsDropped() throws Exception {
        configureDevice("SC");
        NewLotCollectionActivity screen = Robolectric.buildActivity(NewLotCollectionActivity.class,
                new Intent(context(), NewLotCollectionActivity.class).putExtra("mode", "mode_new")).setup().get();
        String lotRef = fillForm(screen);
        // Sending the lot first leaves the server already holding this reference before the app
        // submits it.
        assertEquals(9074, sendNewLot(newLot(lotRef)));
        // Save only stores the lot locally; it is not submitted yet.
        screen.findViewById(R.id.btn_save).performClick();
        assertTrue(DatabaseUtils.isLotExist(screen, lotRef));

        // 924: the server has this reference; the local lot goes and the screen closes
        screen.findViewById(R.id.btn_submit).performClick();
        // Waits for an AlertDialog that is showing and whose message contains the reference, not
        // just any dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains(lotRef));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the delete and the finish triggered by OK take effect
        // before the asserts.
        idle();
        assertFalse(DatabaseUtils.isLotExist(screen, lotRef));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void savedLotIsSubmittedWithTheIdHashedOnce() throws Exception {
        configureDevice("SC");
        NewLotCollectionActivity screen = Robolectric.buildActivity(NewLotCollectionActivity.class,
                new Intent(context(), NewLotCollectionActivity.class).putExtra("mode", "mode_new")).setup().get();
        String lotRef = fillForm(screen);
        screen.findViewById(R.id.btn_save).performClick();
        // OK on "saved": the screen turns to edit mode, the ID field holding the stored (hashed) ID
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        screen.findViewById(R.id.btn_submit).performClick();
        // get(0) is safe here only because the save above already stored the lot.
        waitFor(() -> "PENDING".equals(DatabaseUtils.getAllNewLots(screen, lotRef).get(0).getLotStatus()));
        // The stored document number equals a single hash of the raw ID, so the already-hashed
        // value in the edit-mode field was not hashed a second time.
        assertEquals(Utils.getHashedText(screen, FARMER_AADHAAR), DatabaseUtils.getAllNewLots(screen, lotRef).get(0).getDocNumber());
        // Answering 924 to a re-send proves the app's own submission reached the server.
        assertEquals(924, sendNewLot(newLot(lotRef)));
    }

    /** Fills the form for the registered farmer: season, tractor, 10 bags; returns the lot reference. */
    private static String fillForm(NewLotCollectionActivity screen) {
        EditText aadhaar = screen.findViewById(R.id.edt_adhar);
        aadhaar.requestFocus();
        aadhaar.setText(FARMER_AADHAAR);
        ((Spinner) screen.findViewById(R.id.spn_season_id)).setSelection(1);
        ((Spinner) screen.findViewById(R.id.spn_vehicle_type)).setSelection(1);
        // Idling runs the spinners' selection callbacks before the vehicle number and bag count
        // are typed.
        idle();
        ((EditText) screen.findViewById(R.id.edt_vehicle_no)).setText("MH12AB1234");
        ((EditText) screen.findViewById(R.id.edt_nob)).setText("10");
        // The reference is generated by the screen, so it is read back rather than typed.
        return ((EditText) screen.findViewById(R.id.edt_lot_ref_no)).getText().toString();
    }

    /** Taps menu entry 9 (lot collection assaying); the screen it opens, or null. */
    private Intent clickMenu9() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // The grid must be laid out before getChildAt(8) can return the ninth entry.
        idle();
        GridView grid = menu.findViewById(R.id.layout_menu_grid_list_grid_view);
        grid.performItemClick(grid.getChildAt(8), 8, grid.getItemIdAtPosition(8));
        idle();
        // The next started activity is null when the tap starts nothing.
        return shadowOf(menu).getNextStartedActivity();
    }
}

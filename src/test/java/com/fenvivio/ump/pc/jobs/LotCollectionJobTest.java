/*
 * Exercises LotCollectionActivity end to end against the server that LotJobsBase starts. Each test
 * calls configureDevice and then newLotSaved, which picks the ID type, fetches the farmer inserted
 * at set-up, enters 5 bags and 2.5 quantity, saves, and checks the lot is SAVED. From there the
 * tests submit and print, attach a series of bag QR codes through AddQRCodeDataActivity and send
 * them, or switch the printer off before printing. Network and print work run as AsyncTasks on the
 * thread pool while the main looper only advances through idle and waitFor. Because of that, each
 * step waits on a stored value, a file or a dialog before the next click.
 */
package com.fenvivio.ump.pc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.activities.AddQRCodeDataActivity;
import com.fenvivio.ump.pc.activities.LotCollectionActivity;
import com.fenvivio.ump.pc.database.DatabaseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

/** Classic lot collection - save, submit (TC 9003), print the slip on the Epson printer; bag QR codes (9003 + 9082). */
@RunWith(RobolectricTestRunner.class)
public class LotCollectionJobTest extends LotJobsBase {

    @Test
    public void savesSubmitsAndPrintsALot() throws Exception {
        configureDevice("SC,CY,CA,CW");
        LotCollectionActivity screen = newLotSaved();
        // The lot id is generated by the screen on save, so it is read back from the field to look
        // the lot up later.
        String lotId = ((EditText) screen.findViewById(R.id.layout_lot_collection_edt_lot_id)).getText().toString();

        // Submit runs in the background; the wait below polls the stored inventory balance rather
        // than a dialog.
        screen.findViewById(R.id.layout_lot_collection_btn_submit).performClick();
        // the lot is PENDING and the centre holds the balance the stand-in computed from it
        waitFor(() -> balance("PADDY-C") == 252.5);
        // Read only after the balance has arrived, so the status reflects the finished submission.
        assertEquals("PENDING", DatabaseUtils.getLotStatus(screen, lotId));

        // openCopiesDialog clicks Print and returns the directory where print jobs are written;
        // the copies dialog's positive button then starts the job.
        File printDir = StubbedCentre.openCopiesDialog(screen.findViewById(R.id.layout_lot_collection_btn_print));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The first job written is job-1.txt; it appears asynchronously, so its existence is
        // polled instead of checked once.
        File job = new File(printDir, "job-1.txt");
        waitFor(job::exists);
        String slip = new String(Files.readAllBytes(job.toPath()), StandardCharsets.UTF_8);
        // The slip text is the assertion message, so a failure shows what was actually printed.
        assertTrue(slip, slip.contains(lotId) && slip.contains(FARMER_NAME));
    }

    @Test
    public void bagQrCodesGoWithTheLot() throws Exception {
        configureDevice("SC,CY,CA,CW");
        LotCollectionActivity screen = newLotSaved();
        String lotId = ((EditText) screen.findViewById(R.id.layout_lot_collection_edt_lot_id)).getText().toString();
        // Returns with the send-codes confirmation showing and the lot already PENDING; its
        // positive button sends the codes.
        AddQRCodeDataActivity qr = seriesAwaitingConfirmation(screen, lotId);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Five synced rows, one per bag in the series of 5, for this lot, season 12, PADDY-C and
        // market PC001 as set up.
        waitFor(() -> DatabaseUtils.getQRDetailsSyncofParticularLot(qr, lotId, "12", "PADDY-C", "PC001").size() == 5);

        // Sync tapped again on the reopened screen: nothing is left to send, and the wait ends
        StubbedCentre.awaitDialog("1 QR codes saved.");
        // Reopening the QR screen from the lot screen; the recorded intent is built into a second
        // AddQRCodeDataActivity.
        screen.findViewById(R.id.layout_lot_collection_btn_qr_codes).performClick();
        AddQRCodeDataActivity again = Robolectric.buildActivity(AddQRCodeDataActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // tap advances the clock first, so this second sync is not dropped as a quick repeat.
        tap(again, R.id.layout_box_details_btn_sync);
        // Holds once the latest dialog is not a progress dialog or no longer shows, so the test
        // ends only if the sync wait closes with nothing to send.
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The codes answered 915 are sent again after routing, kept on the device, and only the routed reply is shown. */
    @Test
    public void bagQrCodesGoWithTheLotAfterTheSessionIsRouted() throws Exception {
        configureDevice("SC,CY,CA,CW");
        LotCollectionActivity screen = newLotSaved();
        String lotId = ((EditText) screen.findViewById(R.id.layout_lot_collection_edt_lot_id)).getText().toString();
        // Replacing the instance id after the series is prepared makes the first send carry a
        // session the server does not know.
        AddQRCodeDataActivity qr = seriesAwaitingConfirmation(screen, lotId);
        // a session the server no longer knows
        preferences.setInstanceID("99999");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets dialogs from the refused first attempt show before the open alerts are
        // counted.
        idle();
        // Baseline count of alert dialogs showing before the routed resend replies.
        long open = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog && d.isShowing()).count();
        waitFor(() -> DatabaseUtils.getQRDetailsSyncofParticularLot(qr, lotId, "12", "PADDY-C", "PC001").size() == 5);
        StubbedCentre.awaitDialog("1 QR codes saved.");
        // Exactly one more showing alert means only the routed reply's dialog was added, none for
        // the refused attempt.
        assertEquals(open + 1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog && d.isShowing()).count());
    }

    @Test
    public void savedLotStaysOpenWhenThePrinterGoesOff() throws Exception {
        configureDevice("SC,CY,CA,CW");
        LotCollectionActivity screen = newLotSaved();
        String lotId = ((EditText) screen.findViewById(R.id.layout_lot_collection_edt_lot_id)).getText().toString();
        // The copies dialog is opened while the printer is still on; the property is changed only
        // before the copy is sent.
        File printDir = StubbedCentre.openCopiesDialog(screen.findViewById(R.id.layout_lot_collection_btn_print));
        // the printer is switched off before the copy is sent
        System.setProperty("epson.stub.printer", "TM-P60II@00:01:90:AA:BB:CD");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // No file or dialog marks the failed print, so the test waits until the shared AsyncTask
        // pool has no active task.
        waitFor(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        idle();
        // An empty print directory shows that no job was written.
        assertEquals(0, printDir.list().length);
        // The failed print leaves the lot SAVED instead of moving it on.
        assertEquals("SAVED", DatabaseUtils.getLotStatus(screen, lotId));
    }

    /** Lot collection with the registered farmer, 5 bags of 2.5 quintals, saved. */
    private LotCollectionActivity newLotSaved() {
        // Opened in mode_new with a fresh intent, so each call produces a new lot rather than
        // reopening one.
        LotCollectionActivity screen = Robolectric.buildActivity(LotCollectionActivity.class,
                new Intent(context(), LotCollectionActivity.class).putExtra("mode", "mode_new")).setup().get();
        ((Spinner) screen.findViewById(R.id.layout_lot_collection_spn_id_type)).setSelection(1);
        // Idling lets the ID-type spinner's selection listener run before the number is typed.
        idle();
        ((EditText) screen.findViewById(R.id.layout_lot_collection_edt_id_no)).setText(FARMER_AADHAAR);
        // The fetch must find the farmer configureDevice inserted under the hashed number; the
        // name check below fails otherwise.
        screen.findViewById(R.id.layout_lot_collection_img_fetch_id).performClick();
        assertEquals(FARMER_NAME, ((EditText) screen.findViewById(R.id.layout_lot_collection_edt_farmer_name)).getText().toString());
        ((EditText) screen.findViewById(R.id.layout_lot_collection_edt_no_of_bags)).setText("5");
        ((EditText) screen.findViewById(R.id.layout_lot_collection_edt_total_qty)).setText("2.5");
        // Quantity 2.5 with 5 bags is the lot whose submission later leads to the 252.5 balance.
        screen.findViewById(R.id.layout_lot_collection_btn_save).performClick();
        // Save's effects on the main thread are flushed before the status is read.
        idle();
        String lotId = ((EditText) screen.findViewById(R.id.layout_lot_collection_edt_lot_id)).getText().toString();
        assertEquals("SAVED", DatabaseUtils.getLotStatus(screen, lotId));
        return screen;
    }

    /** Bag QR codes of the saved lot: a numbered series, one code per bag from the first one; the lot is submitted (9003) and the app asks to send the codes (9082). */
    private static AddQRCodeDataActivity seriesAwaitingConfirmation(LotCollectionActivity screen, String lotId) {
        // Clicking QR codes on the saved lot should start AddQRCodeDataActivity; the class name is
        // checked before it is built.
        screen.findViewById(R.id.layout_lot_collection_btn_qr_codes).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddQRCodeDataActivity.class.getName(), next.getComponent().getClassName());
        AddQRCodeDataActivity qr = Robolectric.buildActivity(AddQRCodeDataActivity.class, next).setup().get();
        // Series mode is chosen first; the starting code typed next is then expanded into a run of
        // codes.
        tap(qr, R.id.layout_box_details_btn_series);
        ((EditText) qr.findViewById(R.id.layout_box_details_edt_remaining_scan)).setText("100000000001");
        // Fetching the series fills one code per bag starting from the typed code.
        tap(qr, R.id.layout_qr_fetch_series);
        // Sync submits the lot first, then raises the confirmation to send the codes.
        tap(qr, R.id.layout_box_details_btn_sync);
        // Both must hold: a confirmation alert showing and the lot PENDING, so the caller only
        // clicks once the submission has landed.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && "PENDING".equals(DatabaseUtils.getLotStatus(qr, lotId)));
        return qr;
    }

    /** A tap a second after the last one (the QR screen ignores quicker taps). */
    private static void tap(android.app.Activity screen, int id) {
        // Moving the shadow clock 2 s instead of sleeping clears the QR screen's quick-tap guard
        // without slowing the test.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        screen.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main looper before the next step.
        idle();
    }
}

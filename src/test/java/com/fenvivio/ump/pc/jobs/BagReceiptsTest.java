/*
 * Drives the bag receipt screens against a StubbedCentre, which each test creates and stops. setUp
 * downloads the masters and then the transaction data from menu 20, which is where the one receipt
 * comes from. Each test opens that receipt through openReceipt, accepts or rejects it, then checks
 * the result twice: in the database through DatabaseUtils, and on a freshly built bag tracker
 * screen through bagTrackerCell.
 */
package com.fenvivio.ump.pc.jobs;

import static com.fenvivio.ump.pc.jobs.StubbedCentre.await;
import static com.fenvivio.ump.pc.jobs.StubbedCentre.awaitDialog;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.activities.BagTrackerActivity;
import com.fenvivio.ump.pc.activities.MenuActivity;
import com.fenvivio.ump.pc.activities.ViewBagReceiptDetailActivity;
import com.fenvivio.ump.pc.activities.ViewBagReceiptsActivity;
import com.fenvivio.ump.pc.database.DatabaseUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Menu 1 and 12: bag receipts sent to the centre, listed, opened, accepted (9067) or rejected (9068); the bag tracker. */
@RunWith(RobolectricTestRunner.class)
public class BagReceiptsTest {

    /**
     * Built anew for each test; its app is the context every DatabaseUtils check reads from.
     */
    private StubbedCentre centre;

    @Before
    public void setUp() throws Exception {
        centre = new StubbedCentre();
        MenuActivity menu = centre.downloadMasters();
        // Menu 20 fetches the transaction data that holds the receipt; the receipt list in
        // openReceipt has nothing to show until this finishes.
        StubbedCentre.clickMenu(menu, 20);
        // Waiting for the success message keeps any test from acting before the download has been
        // stored.
        awaitDialog("Transaction data downloaded successfully.");
    }

    @After
    public void tearDown() throws Exception {
        centre.stop();
    }

    /** The listed receipt opens; accepting it with the bags received confirms it and stocks the bags. */
    @Test
    public void receiptIsListedOpenedAndAccepted() {
        ViewBagReceiptDetailActivity detail = openReceipt();
        ((EditText) detail.findViewById(R.id.layout_view_bag_receipt_detail_edt_actual_bags)).setText("498");
        ((EditText) detail.findViewById(R.id.layout_view_bag_receipt_detail_edt_actual_qty)).setText("498");
        // Accepting takes two dialogs, a confirmation and then a success message; button1 is each
        // dialog's positive button.
        detail.findViewById(R.id.layout_view_bag_receipt_detail_btn_accept).performClick();
        awaitDialog("Do you want to accept this receipt?").findViewById(android.R.id.button1).performClick();
        awaitDialog("Receipt accepted successfully.").findViewById(android.R.id.button1).performClick();
        // Idling the main looper lets the dismissal's queued work run, so the screen's result code
        // is set before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // get(0) works because the download yields the one receipt that openReceipt checks for.
        assertEquals("CONFIRMED", DatabaseUtils.getListDOFromPCFromDB(centre.app).get(0).getStatus());
        // The stock for JUTE with an empty season is the 498 typed as received.
        assertEquals(498.0, DatabaseUtils.getQuantityOnSeasonIdForCommodity(centre.app, "JUTE", ""), 0);
        assertEquals("498", bagTrackerCell("JUTE", R.id.layout_bag_tracker_list_item_available_bags));
    }

    /** A receipt rejected with a type and remark (9068) is marked rejected; its bags count as damaged. */
    @Test
    public void receiptIsRejected() {
        ViewBagReceiptDetailActivity detail = openReceipt();
        detail.findViewById(R.id.layout_view_bag_receipt_detail_btn_reject).performClick();
        // The reject dialog is taken right after the click, without awaiting it.
        Dialog reject = ShadowDialog.getLatestDialog();
        Spinner type = reject.findViewById(R.id.layout_reject_receipt_spn_remark_type);
        // A remark type and a remark text are both filled before the reject is confirmed.
        type.setSelection(1);
        ((EditText) reject.findViewById(R.id.layout_reject_receipt_edt_remark)).setText("Torn bags");
        reject.findViewById(android.R.id.button1).performClick();
        awaitDialog("Receipt rejected successfully.").findViewById(android.R.id.button1).performClick();

        assertEquals("REJECTED", DatabaseUtils.getListDOFromPCFromDB(centre.app).get(0).getStatus());
        // The 500 in the damaged column is the receipt's bags as a whole, not the 498 used in the
        // accept test.
        assertEquals("500", bagTrackerCell("JUTE", R.id.layout_bag_tracker_list_item_damaged_bags));
    }

    /** Menu 1: the receipts list shows the downloaded receipt; tapping it opens the detail screen. */
    private ViewBagReceiptDetailActivity openReceipt() {
        // setup() takes the activity through create, start and resume, so its list starts loading.
        ViewBagReceiptsActivity receipts = Robolectric.buildActivity(ViewBagReceiptsActivity.class).setup().get();
        ListView list = receipts.findViewById(R.id.layout_view_ro_from_pc_pages_list_view);
        // The list fills later, so this polls until the adapter exists and holds exactly one row.
        await(() -> list != null && list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The row is built straight from the adapter, so its text can be read without a layout
        // pass.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("DSG1001", ((TextView) row.findViewById(R.id.layout_view_do_from_pc_list_item_txt_dispatch_id)).getText().toString());
        // The click starts the detail screen for a result; Robolectric only records that intent
        // and does not launch it.
        list.performItemClick(row, 0, 0);
        Intent opened = shadowOf(receipts).getNextStartedActivityForResult().intent;
        // The recorded intent is replayed to build the detail screen the click would have opened.
        return Robolectric.buildActivity(ViewBagReceiptDetailActivity.class, opened).setup().get();
    }

    /** Menu 12: the bag tracker's cell of a bag type. */
    private static String bagTrackerCell(String bagType, int cell) {
        // A new tracker is built on each call, so it shows what is in the database at that moment.
        BagTrackerActivity tracker = Robolectric.buildActivity(BagTrackerActivity.class).setup().get();
        ListView list = tracker.findViewById(R.id.layout_bag_tracker_list_view);
        // The check is for at least one row, since the tracker may list more than one bag type.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // The row is matched by its commodity text, which must equal the bag type exactly.
            if (bagType.equals(((TextView) row.findViewById(R.id.layout_bag_tracker_list_item_comm)).getText().toString()))
                return ((TextView) row.findViewById(cell)).getText().toString();
        }
        // A missing bag type fails the test rather than returning an empty cell.
        throw new AssertionError("no row for " + bagType);
    }
}

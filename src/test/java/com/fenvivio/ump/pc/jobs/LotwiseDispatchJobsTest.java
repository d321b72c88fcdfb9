/*
 * Covers lot-wise dispatch from the home menu with partial dispatch switched on, plus the centre
 * report. Every test starts from setUp, which registers the device, downloads masters and syncs
 * the inventory list so stock is stored. Dispatches follow one path: openEntry opens entry 15 and
 * waits for the two listed lots, addLot fills the header and adds LOT through the lot dialog, and
 * submitLotwiseDispatch adds vehicle, gross quantity and challan and submits. The select helpers
 * pick spinner items by prefix and idle the looper so listeners run before the next field. Results
 * are read from DatabaseUtils or from the list, summary and report screens that entries 16, 18, 20
 * and 21 open.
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
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.activities.CenterReportActivity;
import com.fenvivio.ump.pc.activities.LotwiseDispatchEntryActivity;
import com.fenvivio.ump.pc.activities.MenuActivity;
import com.fenvivio.ump.pc.activities.ViewInventoryActivity;
import com.fenvivio.ump.pc.activities.ViewLotwiseDispatchActivity;
import com.fenvivio.ump.pc.activities.ViewLotwiseDispatchSummaryActivity;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.models.ModelDispatchLot;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/** Menu 15, 16 and 18 with partial (lot-wise) dispatch on, and menu 21, the centre report. */
@RunWith(RobolectricTestRunner.class)
public class LotwiseDispatchJobsTest {

    /** A lot of 150 (300 bags) of PADDY-C season 12 in the seeded centre's stock. */
    private static final String LOT = "PC0011200001";

    /**
     * New per test and stopped in tearDown.
     */
    private StubbedCentre centre;
    /**
     * The menu returned by downloadMasters; the entry clicks in every test start from it.
     */
    private MenuActivity menu;

    /**
     * Order matters: masters first, then the partial-dispatch flag, then the inventory sync that
     * stores the centre's stock.
     */
    @Before
    public void setUp() throws Exception {
        centre = new StubbedCentre();
        menu = centre.downloadMasters();
        // Switched on before any dispatch screen is built, for every test in this class.
        centre.preferences.setIsPartialDispatch(true);
        ViewInventoryActivity inventory = Robolectric.buildActivity(ViewInventoryActivity.class).setup().get();
        // The title-bar sync asks the server for stock; its result arrives asynchronously.
        inventory.findViewById(R.id.layout_view_iventory_title_bar_btn_sync).performClick();
        ListView stock = inventory.findViewById(R.id.layout_view_inventory_list_view);
        // At least one stock row means the sync finished and the stock is stored before a test
        // starts.
        await(() -> stock.getAdapter() != null && stock.getAdapter().getCount() > 0);
    }

    @After
    public void tearDown() throws Exception {
        // Stops the centre so no state leaks into the next test.
        centre.stop();
    }

    /** 50 bags of a lot the server lists (9065) are sent (9005 + LDL); stock and the lot's balance drop by 50. */
    @Test
    public void lotwiseDispatchTakesFromLot() {
        // Stock is 250 before this dispatch, so 50 sent leaves 250 - 50 = 200.0 for PADDY-C season
        // 12.
        String dispatchId = sendLotwiseDispatch();
        assertEquals("CONFIRMED", DatabaseUtils.getDispatchStatus(centre.app, dispatchId));
        assertEquals(200.0, DatabaseUtils.getQuantityOnSeasonIdForCommodity(centre.app, "PADDY-C", "12"), 0);
        // Reopening the entry fetches the lots again, which refreshes the stored lot balance: 150
        // - 50 gives 100.0.
        openEntry();
        await(() -> "100.0".equals(DatabaseUtils.getLotsDetailsForLotWiseDispatch(centre.app, LOT).getAvailable_lot_quantity()));
    }

    /** Error path: more than a lot has left (a stale lot list) is refused by the server and the dispatch stays saved. */
    @Test
    public void dispatchOverLotBalanceIsRefused() {
        sendLotwiseDispatch();
        LotwiseDispatchEntryActivity entry = openEntry();
        await(() -> "100.0".equals(DatabaseUtils.getLotsDetailsForLotWiseDispatch(centre.app, LOT).getAvailable_lot_quantity()));
        // the device still holds the list from before that dispatch
        ArrayList<ModelDispatchLot> lots = DatabaseUtils.getLotsForLotWiseDispatch(centre.app, "PADDY-C");
        // Setting the stored balance back to 150.0 makes the device believe the lot still holds
        // what it held before the first dispatch.
        for (ModelDispatchLot lot : lots)
            if (lot.getLot_no().equals(LOT))
                lot.setAvailable_lot_quantity("150.0");
        DatabaseUtils.insertOrUpdateLotsForLotwiseDispatch(centre.app, lots);
        // 120 is within the 150.0 the device holds but over the 100.0 the server holds, so only
        // the server refuses it.
        submitLotwiseDispatch(entry, "120");
        // The refusal text carries both quantities, 120.0 sent against 100.0 available.
        awaitDialog("Dispatch quantity 120.0 of lot " + LOT + " exceeds its available quantity 100.0.");
        String dispatchId = ((EditText) entry.findViewById(R.id.layout_lotwise_dispatch_entry_edt_dispatch_id)).getText().toString();
        // A refused dispatch keeps its SAVED status rather than becoming CONFIRMED.
        assertEquals("SAVED", DatabaseUtils.getDispatchStatus(centre.app, dispatchId));
    }

    /** A lot id typed in full, with no suggestion picked, is added with the lot's own quantities. */
    @Test
    public void typedLotIdIsAddedWithoutPickingASuggestion() {
        // No dispatch is sent first, so the lot still has its full balance.
        LotwiseDispatchEntryActivity entry = openEntry();
        // false types the id without calling the suggestion listener; the quantity field must
        // still show 50.
        addLot(entry, "50", false);
        assertEquals("50", ((EditText) entry.findViewById(R.id.layout_lotwise_dispatch_entry_edt_qty)).getText().toString());
    }

    /** The sent lot-wise dispatch is listed and opens read-only. */
    @Test
    public void lotwiseDispatchIsListed() {
        // A confirmed dispatch exists before entry 16 is opened.
        sendLotwiseDispatch();
        StubbedCentre.clickMenu(menu, 16);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        ViewLotwiseDispatchActivity view = Robolectric.buildActivity(ViewLotwiseDispatchActivity.class, intent).setup().get();
        ListView dispatches = view.findViewById(R.id.layout_view_dispatch_list_view);
        // Polls until the list has its one row, since the list fills asynchronously.
        await(() -> dispatches != null && dispatches.getAdapter() != null && dispatches.getAdapter().getCount() == 1);
        // Rendering row 0 with a null convertView gives a view whose status text can be read.
        View row = dispatches.getAdapter().getView(0, null, dispatches);
        assertEquals("CONFIRMED", ((TextView) row.findViewById(R.id.layout_view_dispatch_list_item_status)).getText().toString());
        // Clicking the row should start the entry screen in view mode, checked below.
        dispatches.performItemClick(row, 0, 0);
        Intent opened = shadowOf(view).getNextStartedActivity();
        assertEquals(LotwiseDispatchEntryActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("mode_view", opened.getStringExtra("mode"));
    }

    /** A lot-wise dispatch made against release order RO7001 is listed with that order's DO quantity. */
    @Test
    public void releaseOrderDispatchIsListedWithItsDoQuantity() {
        // dispatchFromReleaseOrder supplies the intent for a dispatch against RO7001, so the entry
        // starts tied to that order.
        LotwiseDispatchEntryActivity entry = Robolectric.buildActivity(LotwiseDispatchEntryActivity.class,
                StubbedCentre.dispatchFromReleaseOrder(menu)).setup().get();
        // Waits for the two lots to be stored before adding one, as openEntry does.
        await(() -> DatabaseUtils.getLotsForLotWiseDispatch(centre.app, "PADDY-C").size() == 2);
        submitLotwiseDispatch(entry, "50");
        // button1 is the positive button; dismissing the success dialog completes the send flow.
        awaitDialog("Dispatch entry sent successfully.").findViewById(android.R.id.button1).performClick();

        ViewLotwiseDispatchActivity view = Robolectric.buildActivity(ViewLotwiseDispatchActivity.class).setup().get();
        ListView dispatches = view.findViewById(R.id.layout_view_dispatch_list_view);
        await(() -> dispatches != null && dispatches.getAdapter() != null && dispatches.getAdapter().getCount() == 1);
        View row = dispatches.getAdapter().getView(0, null, dispatches);
        // The DO quantity shown is 100.0, the release order's, not the 50 dispatched.
        assertEquals("100.0", ((TextView) row.findViewById(R.id.layout_view_dispatch_list_item_do_qty)).getText().toString());
    }

    /** After the transactions download (9022) today's summary shows what was dispatched from the lot. */
    @Test
    public void lotwiseDispatchIsSummarised() {
        // Dispatch first, then the transactions download, so the summary reads data brought back
        // from the server.
        sendLotwiseDispatch();
        StubbedCentre.clickMenu(menu, 20);
        awaitDialog("Transaction data downloaded successfully.");
        StubbedCentre.clickMenu(menu, 18);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        ViewLotwiseDispatchSummaryActivity summary = Robolectric.buildActivity(ViewLotwiseDispatchSummaryActivity.class, intent).setup().get();
        // Today's date in the day-month-year form the fields take; from and to are equal, so the
        // range is one day.
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        ((EditText) summary.findViewById(R.id.layout_dispatch_summary_edt_from_date)).setText(today);
        ((EditText) summary.findViewById(R.id.layout_dispatch_summary_edt_to_date)).setText(today);
        summary.findViewById(R.id.layout_dispatch_summary_btn_fetch).performClick();
        ListView lots = summary.findViewById(R.id.layout_dispatch_summary_list_view);
        // One row: the single commodity dispatched today.
        assertEquals(1, lots.getAdapter().getCount());
        View row = lots.getAdapter().getView(0, null, lots);
        assertEquals("PADDY-C", ((TextView) row.findViewById(R.id.layout_dispatch_summary_item_comm)).getText().toString());
        // 50.0 dispatched, matching the 50 bags sent from LOT.
        assertEquals("50.0", ((TextView) row.findViewById(R.id.layout_dispatch_summary_item_dispatched_qty)).getText().toString());
    }

    /** The centre report (9073) counts the season's lots, their farmers and quantity, and the dispatched quantity. */
    @Test
    public void centreReportCountsLotsAndDispatches() {
        // One dispatch of 50 is sent before the report is requested.
        sendLotwiseDispatch();
        StubbedCentre.clickMenu(menu, 21);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        CenterReportActivity report = Robolectric.buildActivity(CenterReportActivity.class, intent).setup().get();
        // Commodity and season must both be chosen before the search is run.
        select(report, R.id.spinner_commodity, "PADDY-C");
        select(report, R.id.spinner_season_id, "12");
        report.findViewById(R.id.btn_search).performClick();
        // Looked up before the search; its text is read only once the report layout becomes
        // visible.
        TextView dispatched = report.findViewById(R.id.txt_dispatch_quant);
        // The report layout turning visible signals the search reply has been shown.
        await(() -> report.findViewById(R.id.layout_report).getVisibility() == View.VISIBLE);
        assertEquals("2", ((TextView) report.findViewById(R.id.txt_no_of_farmer)).getText().toString());
        assertEquals("2", ((TextView) report.findViewById(R.id.txt_no_of_lots_entered)).getText().toString());
        // 250.0 is the season's total procured quantity, against 50.0 dispatched.
        assertEquals("250.0", ((TextView) report.findViewById(R.id.txt_total_proc_quant)).getText().toString());
        assertEquals("50.0", dispatched.getText().toString());
    }

    /** Menu 15: the entry screen, once it has stored the lots the server lists. */
    private LotwiseDispatchEntryActivity openEntry() {
        // Entry 15 should start LotwiseDispatchEntryActivity; the class is checked before building
        // it.
        StubbedCentre.clickMenu(menu, 15);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(LotwiseDispatchEntryActivity.class.getName(), intent.getComponent().getClassName());
        LotwiseDispatchEntryActivity entry = Robolectric.buildActivity(LotwiseDispatchEntryActivity.class, intent).setup().get();
        // Two stored lots of PADDY-C show that the screen's lot fetch has finished.
        await(() -> DatabaseUtils.getLotsForLotWiseDispatch(centre.app, "PADDY-C").size() == 2);
        return entry;
    }

    /** Adds 50 bags of LOT to a new dispatch to the warehouse and submits it; returns its id once sent. */
    private String sendLotwiseDispatch() {
        // Opens the entry, adds 50 bags of LOT and submits in one step.
        LotwiseDispatchEntryActivity entry = submitLotwiseDispatch(openEntry(), "50");
        // button1 dismisses the success dialog once the send is confirmed.
        awaitDialog("Dispatch entry sent successfully.").findViewById(android.R.id.button1).performClick();
        // The dispatch id is read from the screen's field after the send.
        return ((EditText) entry.findViewById(R.id.layout_lotwise_dispatch_entry_edt_dispatch_id)).getText().toString();
    }

    private LotwiseDispatchEntryActivity submitLotwiseDispatch(LotwiseDispatchEntryActivity entry, String bags) {
        // addLot with true picks the suggestion, filling the lot's details from the list.
        addLot(entry, bags, true);
        // The quantity field must show the bags just added; otherwise the lot was not taken.
        assertEquals(bags, ((EditText) entry.findViewById(R.id.layout_lotwise_dispatch_entry_edt_qty)).getText().toString());

        ((EditText) entry.findViewById(R.id.layout_lotwise_dispatch_entry_edt_veh_no)).setText("MH12AB1234");
        ((EditText) entry.findViewById(R.id.layout_lotwise_dispatch_entry_edt_gross_qty)).setText(bags + ".5");
        ((EditText) entry.findViewById(R.id.layout_lotwise_dispatch_entry_edt_challan_no)).setText("DC-1");
        // Submit runs in the background; callers await the resulting dialog.
        entry.findViewById(R.id.layout_lotwise_dispatch_entry_btn_submit).performClick();
        return entry;
    }

    /** Fills the dispatch's header and adds bags of LOT, its id typed in full and its suggestion picked or not. */
    private static void addLot(LotwiseDispatchEntryActivity entry, String bags, boolean pickSuggestion) {
        // The header spinners are set in order: commodity, season, dispatch-to, destination, then
        // bag type.
        select(entry, R.id.layout_lotwise_dispatch_entry_spn_commodity, "PADDY-C");
        select(entry, R.id.layout_lotwise_dispatch_entry_spn_season_id, "12");
        select(entry, R.id.layout_lotwise_dispatch_entry_spn_dispatch_to, "WH");
        select(entry, R.id.layout_lotwise_dispatch_entry_spn_destination, "WH001");
        select(entry, R.id.layout_lotwise_dispatch_entry_spn_bag_type, "JUTE");

        // Add Lot raises a dialog, which is the latest shown and is read next.
        entry.findViewById(R.id.layout_lotwise_dispatch_entry_btn_add_lot).performClick();
        Dialog lotDialog = ShadowDialog.getLatestDialog();
        AutoCompleteTextView lotId = lotDialog.findViewById(R.id.auto_lotId);
        // The full lot id is typed so the lot can be found with or without a suggestion.
        lotId.setText(LOT);
        // Calls the suggestion listener directly with position 0 and null views, as if the first
        // suggestion were tapped.
        if (pickSuggestion)
            lotId.getOnItemClickListener().onItemClick(null, null, 0, 0);
        select(lotDialog, R.id.spn_pack_type, "JUTE");
        ((EditText) lotDialog.findViewById(R.id.edt_bags_to_be_dispatch)).setText(bags);
        // button1 is the dialog's positive button, which adds the lot to the dispatch.
        lotDialog.findViewById(android.R.id.button1).performClick();
    }

    private static void select(Activity screen, int id, String item) {
        // Resolves the spinner by id in the screen and delegates to the view overload.
        select(screen.findViewById(id), item);
    }

    private static void select(Dialog dialog, int id, String item) {
        // Same, but finds the spinner inside a dialog.
        select(dialog.findViewById(id), item);
    }

    private static void select(View view, String item) {
        Spinner spinner = (Spinner) view;
        // The loop does not stop at a match, so the last item whose text starts with item is the
        // one selected.
        for (int i = 0; i < spinner.getCount(); i++)
            if (spinner.getItemAtPosition(i).toString().startsWith(item))
                spinner.setSelection(i);
        // Idling runs the spinner's selection listener before the check and the next field.
        shadowOf(Looper.getMainLooper()).idle();
        // Fails if nothing matched, since the earlier selection would not start with item.
        assertEquals(item, spinner.getSelectedItem().toString().substring(0, item.length()));
    }
}

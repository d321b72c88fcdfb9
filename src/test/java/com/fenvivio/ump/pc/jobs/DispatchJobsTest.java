/*
 * Exercises inventory, dispatch and release order screens against a StubbedCentre whose masters
 * are downloaded before each test. Most tests first run syncInventory, so the server's 250 of
 * PADDY-C season 12 is stored locally. They then submit dispatches through the three
 * submitDispatch overloads, which all end in one that fills the entry screen with fixed values and
 * returns the stored dispatch id. The later screens (list, summary, print, assaying) are built
 * from the intents that earlier clicks recorded, and results are checked on screen and through
 * DatabaseUtils.
 */
package com.fenvivio.ump.pc.jobs;

import static com.fenvivio.ump.pc.jobs.StubbedCentre.await;
import static com.fenvivio.ump.pc.jobs.StubbedCentre.awaitDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.activities.AssayingParametersActivity;
import com.fenvivio.ump.pc.activities.DispatchEntryActivity;
import com.fenvivio.ump.pc.activities.MenuActivity;
import com.fenvivio.ump.pc.activities.ViewROActivity;
import com.fenvivio.ump.pc.activities.ViewDispatchActivity;
import com.fenvivio.ump.pc.activities.ViewDispatchSummaryActivity;
import com.fenvivio.ump.pc.activities.ViewInventoryActivity;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Menu 11, 14, 15, 16 and 18: inventory, release orders, dispatch entry, dispatch list and dispatch summary. */
@RunWith(RobolectricTestRunner.class)
public class DispatchJobsTest {

    /**
     * Set up before each test and stopped after it; its app, preferences and stub server are all
     * used directly by the tests.
     */
    private StubbedCentre centre;
    /**
     * The menu returned by the master download; one test replaces it after changing a centre flag
     * on the server.
     */
    private MenuActivity menu;

    @Before
    public void setUp() throws Exception {
        centre = new StubbedCentre();
        menu = centre.downloadMasters();
    }

    @After
    public void tearDown() throws Exception {
        centre.stop();
    }

    /** The title-bar sync stores and lists the centre's stock from the server. */
    @Test
    public void inventorySyncListsServerStock() {
        // The sync stores the server's stock and lists it, one row for the centre's single stock
        // line.
        ListView list = syncInventory();
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(1, list.getAdapter().getCount());
        // 250 is the server's stock of PADDY-C in season 12, now stored locally.
        assertEquals(250.0, DatabaseUtils.getQuantityOnSeasonIdForCommodity(centre.app, "PADDY-C", "12"), 0);
    }

    /** A new dispatch is saved, sent (9005), confirmed, and the stock the server gives back replaces the local one. */
    @Test
    public void dispatchEntryIsSentAndReducesInventory() {
        // Syncing first puts the server's stock into the local database, which a dispatch draws
        // on.
        syncInventory();
        // A dispatch of 50 in 100 bags.
        String dispatchId = submitDispatch("50", "100");
        awaitDialog("Dispatch entry sent successfully.").findViewById(android.R.id.button1).performClick();
        // Idling lets the work queued behind the dismissed dialog run before the stock is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("CONFIRMED", DatabaseUtils.getDispatchStatus(centre.app, dispatchId));
        // 250 less the 50 sent leaves 200, the figure the server returns and that replaces the
        // local one.
        assertEquals(200.0, DatabaseUtils.getQuantityOnSeasonIdForCommodity(centre.app, "PADDY-C", "12"), 0);
    }

    /** Error path: more than the server's stock is refused with its message and stays saved. */
    @Test
    public void dispatchOverServerStockIsRefused() {
        // The local row is set to 900, well above the 300 this dispatch asks for, so the refusal
        // checked below is the server's, against its 250.
        syncInventory();
        // The local balance is raised past the server's, as after a stale sync.
        DatabaseUtils.insertOrUpdateViewInventoryCommodity(centre.app, new com.fenvivio.ump.pc.models.ModelViewInventory(
                centre.preferences.getInstanceID(), "PC001", "PADDY-C", 900, null, null, null).setSeasonId("12"));
        String dispatchId = submitDispatch("300", "600");
        // 300 is over the server's 250, and the server's message names both numbers.
        awaitDialog("Dispatch quantity 300.0 exceeds the inventory of 250.0 for PADDY-C (season 12).");
        // A refused send leaves the dispatch stored but not confirmed.
        assertEquals("SAVED", DatabaseUtils.getDispatchStatus(centre.app, dispatchId));
    }

    /** The sent dispatch is listed and opens read-only; the server's summary for today shows it. */
    @Test
    public void sentDispatchIsListedAndSummarised() {
        syncInventory();
        submitDispatch("50", "100");
        awaitDialog("Dispatch entry sent successfully.").findViewById(android.R.id.button1).performClick();

        ViewDispatchActivity view = Robolectric.buildActivity(ViewDispatchActivity.class).setup().get();
        ListView dispatches = view.findViewById(R.id.layout_view_dispatch_list_view);
        // The list loads later, so this polls until it has exactly the one sent dispatch.
        await(() -> dispatches != null && dispatches.getAdapter() != null && dispatches.getAdapter().getCount() == 1);
        View row = dispatches.getAdapter().getView(0, null, dispatches);
        assertEquals("CONFIRMED", ((TextView) row.findViewById(R.id.layout_view_dispatch_list_item_status)).getText().toString());
        dispatches.performItemClick(row, 0, 0);
        Intent opened = shadowOf(view).getNextStartedActivity();
        // A sent dispatch opens in view mode, so it cannot be edited again.
        assertEquals("mode_view", opened.getStringExtra("mode"));

        ViewDispatchSummaryActivity summary = Robolectric.buildActivity(ViewDispatchSummaryActivity.class).setup().get();
        // Today's date in day-month-year form with a trailing space, the text the date fields are
        // given in these tests.
        String today = new SimpleDateFormat("d-M-yyyy").format(new Date()) + " ";
        ((EditText) summary.findViewById(R.id.layout_dispatch_summary_edt_from_date)).setText(today);
        ((EditText) summary.findViewById(R.id.layout_dispatch_summary_edt_to_date)).setText(today);
        // Fetching asks the server for the summary of the dates between the two fields, here today
        // alone.
        summary.findViewById(R.id.layout_dispatch_summary_btn_fetch).performClick();
        ListView days = summary.findViewById(R.id.layout_dispatch_summary_list_view);
        // The one row is today's total for the dispatched commodity.
        await(() -> days.getAdapter() != null && days.getAdapter().getCount() == 1);
        View day = days.getAdapter().getView(0, null, days);
        assertEquals("PADDY-C", ((TextView) day.findViewById(R.id.layout_dispatch_summary_item_comm)).getText().toString());
        // The quantity is shown as a decimal, so 50 reads back as 50.0.
        assertEquals("50.0", ((TextView) day.findViewById(R.id.layout_dispatch_summary_item_dispatched_qty)).getText().toString());
    }

    /** With the second language chosen, the slip printed for a sent dispatch labels the season line as the season. */
    @Test
    public void dispatchSlipInSecondLanguageLabelsTheSeason() throws Exception {
        syncInventory();
        submitDispatch("50", "100");
        awaitDialog("Dispatch entry sent successfully.").findViewById(android.R.id.button1).performClick();
        // The language is changed only after the dispatch is sent, so only the printed slip uses
        // it.
        centre.preferences.setLanguage(Constants.Language.KEY_MARATHI);
        ViewDispatchActivity view = Robolectric.buildActivity(ViewDispatchActivity.class).setup().get();
        ListView dispatches = view.findViewById(R.id.layout_view_dispatch_list_view);
        await(() -> dispatches.getAdapter() != null && dispatches.getAdapter().getCount() == 1);
        dispatches.performItemClick(dispatches.getAdapter().getView(0, null, dispatches), 0, 0);
        // The entry screen is built from the intent the list click recorded, so it shows the sent
        // dispatch.
        DispatchEntryActivity entry = Robolectric.buildActivity(DispatchEntryActivity.class, shadowOf(view).getNextStartedActivity()).setup().get();

        // openCopiesDialog presses print and returns the folder where print jobs are written; the
        // positive button then confirms the copies.
        File printDir = StubbedCentre.openCopiesDialog(entry.findViewById(R.id.layout_create_dispatch_entry_btn_print));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The first print job is written as job-1.txt.
        File job = new File(printDir, "job-1.txt");
        // The file appears later, so this polls until it exists.
        await(job::exists);
        String slip = new String(Files.readAllBytes(job.toPath()), StandardCharsets.UTF_8);
        // The whole slip is the failure message, so a failing run shows what was printed.
        assertTrue(slip, slip.contains("  Season  :  12"));
    }

    /** Assaying: a sent dispatch opened from the list (menu 16) is assayed (9048) and keeps its values. */
    @Test
    public void sentDispatchIsAssayed() {
        syncInventory();
        String dispatchId = submitDispatch("50", "100");
        awaitDialog("Dispatch entry sent successfully.").findViewById(android.R.id.button1).performClick();
        // Menu 16 opens the dispatch list; that activity is built from the intent the menu
        // recorded.
        StubbedCentre.clickMenu(menu, 16);
        ViewDispatchActivity view = Robolectric.buildActivity(ViewDispatchActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        ListView dispatches = view.findViewById(R.id.layout_view_dispatch_list_view);
        await(() -> dispatches.getAdapter() != null && dispatches.getAdapter().getCount() == 1);
        dispatches.performItemClick(dispatches.getAdapter().getView(0, null, dispatches), 0, 0);
        // The entry screen opened from the list row of the dispatch sent above.
        DispatchEntryActivity entry = Robolectric.buildActivity(DispatchEntryActivity.class, shadowOf(view).getNextStartedActivity()).setup().get();
        // The assaying button starts its screen for a result, and that intent is replayed to build
        // it.
        entry.findViewById(R.id.layout_create_dispatch_entry_btn_assaying).performClick();
        AssayingParametersActivity assaying = Robolectric.buildActivity(AssayingParametersActivity.class,
                shadowOf(entry).getNextStartedActivityForResult().intent).setup().get();
        // Every assaying field of the screen is filled with 2.
        LotJobsBase.fill(assaying.findViewById(R.id.layout_create_dispatch_entry_layout_params_parent), "2");
        assaying.findViewById(R.id.layout_create_dispatch_entry_btn_save).performClick();
        awaitDialog("Dispatch Assaying Sent Successfully");
        // The stored parameters hold each value followed by a plus-minus sign, with the numbers
        // read back as decimals, 2 as 2.0.
        assertEquals("2.0\u00b12.0\u00b1A\u00b1", DatabaseUtils.getAssayingParamsForDispatch(centre.app, dispatchId));
    }

    /** Assaying right after the dispatch is sent, on the same screen opened from the menu: 9048 names the dispatch by the id that 9005 gave back. */
    @Test
    public void dispatchIsAssayedFromTheScreenThatSentIt() {
        syncInventory();
        // Menu 15 opens a new dispatch entry; the same instance sends the dispatch and then opens
        // assaying.
        StubbedCentre.clickMenu(menu, 15);
        DispatchEntryActivity entry = Robolectric.buildActivity(DispatchEntryActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        // This overload fills the screen already built instead of building a new one.
        String dispatchId = submitDispatch(entry, "50", "100");
        awaitDialog("Dispatch entry sent successfully.").findViewById(android.R.id.button1).performClick();
        // Idling lets the dismissal's queued work run before assaying is opened from the same
        // screen.
        shadowOf(Looper.getMainLooper()).idle();

        entry.findViewById(R.id.layout_create_dispatch_entry_btn_assaying).performClick();
        AssayingParametersActivity assaying = Robolectric.buildActivity(AssayingParametersActivity.class,
                shadowOf(entry).getNextStartedActivityForResult().intent).setup().get();
        LotJobsBase.fill(assaying.findViewById(R.id.layout_create_dispatch_entry_layout_params_parent), "3");
        assaying.findViewById(R.id.layout_create_dispatch_entry_btn_save).performClick();
        awaitDialog("Dispatch Assaying Sent Successfully");
        // The values 3 typed here are stored against the dispatch id that submitDispatch returned.
        assertEquals("3.0\u00b13.0\u00b1A\u00b1", DatabaseUtils.getAssayingParamsForDispatch(centre.app, dispatchId));
    }

    /** With no language stored (-1) the assaying screen opens and labels the dispatch id in English. */
    @Test
    public void assayingOpensWithNoLanguageStored() {
        syncInventory();
        StubbedCentre.clickMenu(menu, 15);
        DispatchEntryActivity entry = Robolectric.buildActivity(DispatchEntryActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        submitDispatch(entry, "50", "100");
        awaitDialog("Dispatch entry sent successfully.").findViewById(android.R.id.button1).performClick();
        // -1 stands for no stored language, and is set just before assaying opens.
        centre.preferences.setLanguage(-1);
        entry.findViewById(R.id.layout_create_dispatch_entry_btn_assaying).performClick();
        AssayingParametersActivity assaying = Robolectric.buildActivity(AssayingParametersActivity.class,
                shadowOf(entry).getNextStartedActivityForResult().intent).setup().get();
        // With no language stored, the label is shown in English.
        assertEquals("Dispatch ID", ((TextView) assaying.findViewById(R.id.layout_create_dispatch_entry_txt_dispatch_id)).getText().toString());
    }

    /** A release order from the server is listed; a dispatch created from it is sent against it (RONO). */
    @Test
    public void dispatchAgainstReleaseOrder() {
        // Menu 20's transaction download brings in the release order that is listed below.
        StubbedCentre.clickMenu(menu, 20);
        awaitDialog("Transaction data downloaded successfully.");
        ViewROActivity orders = Robolectric.buildActivity(ViewROActivity.class).setup().get();
        ListView list = orders.findViewById(R.id.layout_gate_entry_pages_list_lot_list);
        // The orders list fills later, so this polls for its single row.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        // A newly downloaded release order is shown as ISSUED.
        assertEquals("ISSUED", ((TextView) row.findViewById(R.id.layout_ro_list_item_status)).getText().toString());
        // The row's create dispatch icon starts the entry screen for a result, in release order
        // mode.
        row.findViewById(R.id.layout_ro_list_item_img_create_dispatch).performClick();
        Intent intent = shadowOf(orders).getNextStartedActivityForResult().intent;
        assertEquals("mode_rtd", intent.getStringExtra("mode"));

        // The release order intent is used, so the dispatch is tied to the order: 60 of its 100.
        String dispatchId = submitDispatch(intent, "60", "120");
        awaitDialog("Dispatch entry sent successfully.").findViewById(android.R.id.button1).performClick();
        // The dispatch stores the release order number as its DO number.
        assertEquals("RO7001", DatabaseUtils.getDONumberFromDispatchId(centre.app, dispatchId));
        assertEquals("CONFIRMED", DatabaseUtils.getDispatchStatus(centre.app, dispatchId));

        // The order has 40 left: a second dispatch of 60 against it is refused.
        submitDispatch(intent, "60", "120");
        // 100 less the first 60 leaves 40, so a second 60 is refused and the message names both
        // numbers.
        awaitDialog("Dispatch quantity 60.0 exceeds the 40.0 left on release order RO7001.");
    }

    /** With release orders required (ROR): a second dispatch that takes RO7001 past its 100 is stopped on the screen, neither saved nor sent. */
    @Test
    public void dispatchPastReleaseOrderQuantityIsStopped() {
        // The flag is changed on the stub server first, and the masters are downloaded again so
        // the device takes it up; the menu is replaced with the new one.
        centre.server.setCentreFlag("PC001", "roRequired", "Y");
        menu = centre.downloadMasters();
        // dispatchFromReleaseOrder returns the intent that the release order's create dispatch
        // opens.
        Intent intent = StubbedCentre.dispatchFromReleaseOrder(menu);
        submitDispatch(intent, "60", "120");
        awaitDialog("Dispatch entry sent successfully.").findViewById(android.R.id.button1).performClick();

        // The count of dialogs shown so far, to check below that exactly one more appears.
        int shown = ShadowDialog.getShownDialogs().size();
        submitDispatch(intent, "60", "120");
        // With the flag on, the second 60 stops on the screen at this message.
        awaitDialog("RO Quantity Exhausted");
        // only that message was shown (no progress dialog of a send), and no second dispatch is stored
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        // Only the first dispatch is stored for the vehicle both submissions use.
        assertEquals(1, DatabaseUtils.getDispatchListFromDB(centre.app, "MH12AB1234").size());
    }

    /**
     * Presses the inventory screen's title-bar sync and waits until the list has at least one row;
     * returns that list.
     */
    private ListView syncInventory() {
        ViewInventoryActivity inventory = Robolectric.buildActivity(ViewInventoryActivity.class).setup().get();
        inventory.findViewById(R.id.layout_view_iventory_title_bar_btn_sync).performClick();
        ListView list = inventory.findViewById(R.id.layout_view_inventory_list_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /** Menu 15: fills a new dispatch of PADDY-C season 12 to the warehouse and submits it; returns its id. */
    private String submitDispatch(String qty, String bags) {
        // A new dispatch: the entry screen opened in mode_new.
        return submitDispatch(new Intent(centre.app, DispatchEntryActivity.class).putExtra("mode", "mode_new"), qty, bags);
    }

    private String submitDispatch(Intent intent, String qty, String bags) {
        // Builds a fresh entry screen from the intent, so release order and new mode both go
        // through the same filling.
        return submitDispatch(Robolectric.buildActivity(DispatchEntryActivity.class, intent).setup().get(), qty, bags);
    }

    /**
     * Spinners are chosen one after another in this order, and select idles the looper after each,
     * so any spinner filled by the previous choice has its entries before it is picked.
     */
    private String submitDispatch(DispatchEntryActivity entry, String qty, String bags) {
        select(entry, R.id.spn_dispatch_from, "Center");
        select(entry, R.id.layout_create_dispatch_entry_spn_del_ord_commodity, "PADDY-C");
        select(entry, R.id.layout_create_dispatch_entry_edt_del_season_Id, "12");
        select(entry, R.id.layout_create_dispatch_entry_spn_del_ord_mill, "WH");
        select(entry, R.id.layout_create_dispatch_entry_edt_bag_type, "JUTE");
        type(entry, R.id.layout_create_dispatch_entry_edt_no_of_bgs, bags);
        type(entry, R.id.layout_create_dispatch_entry_edt_veh_no, "MH12AB1234");
        type(entry, R.id.layout_create_dispatch_entry_edt_veh_qty, qty);
        type(entry, R.id.layout_create_dispatch_entry_edt_veh_grs_qty, qty);
        type(entry, R.id.layout_create_dispatch_entry_edt_challan_no, "DC-1");
        // Submitting saves the dispatch and starts its send; callers await the outcome.
        entry.findViewById(R.id.layout_create_dispatch_entry_btn_submit).performClick();
        // The id is read from the first dispatch stored for vehicle MH12AB1234, the vehicle every
        // dispatch here uses.
        return DatabaseUtils.getDispatchListFromDB(centre.app, "MH12AB1234").get(0).getDispatchId();
    }

    /**
     * Picks the spinner entry whose text starts with item; with several matches the last one is
     * picked, since the loop does not stop early.
     */
    private static void select(DispatchEntryActivity entry, int id, String item) {
        Spinner spinner = entry.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++)
            if (spinner.getItemAtPosition(i).toString().startsWith(item))
                spinner.setSelection(i);
        // Idling lets the selection listener run, which may refill other spinners.
        shadowOf(Looper.getMainLooper()).idle();
        // Fails if no entry matched: the selected text must start with item, e.g. an entry
        // beginning with WH for item WH.
        assertEquals(item, spinner.getSelectedItem().toString().substring(0, item.length()));
    }

    /**
     * Types text into the entry screen's EditText with the given id.
     */
    private static void type(DispatchEntryActivity entry, int id, String text) {
        ((EditText) entry.findViewById(id)).setText(text);
    }
}

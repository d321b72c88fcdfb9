/*
 * Saves dispatch entries against two RO numbers and checks the per-RO totals the dispatch queries
 * return. All saved quantities count toward the RO sum. After a status update, a quantity moves
 * from the saved total to the dispatched total.
 */
package com.fenvivio.ump.pc.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.fenvivio.ump.pc.models.ModelDispatchEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Dispatches saved against an RO and summed as the dispatch screen and the RO list read them. */
@RunWith(RobolectricTestRunner.class)
public class DbDispatchTest {
    private final Context ctx = TestDatabase.fresh();

    /**
     * Builds an entry whose quantity (fourth argument) is the amount summed, with a gross quantity
     * of qty + 0.5. For qty 3.0, the row later lists gross 3.5.
     */
    private void saveDispatch(String id, String ro, double qty) {
        ModelDispatchEntry e = new ModelDispatchEntry(id, "MH12AB1234", 10, qty, -1, -1.0d, "2024-11-02 10:00:00",
                "2024-11-02 10:00:00", "SAVED", false, "PADDY", qty + 0.5, "CH-" + id);
        e.setRoNumber(ro);
        e.setSeason("K2024").setDispatchType("WH");
        DatabaseUtils.insertDispatchEntry(ctx, e); // DispatchEntryActivity save
    }

    @Test
    public void dispatchesSummedPerRoAsDispatchEntryAndRoListRead() throws Exception {
        saveDispatch("D1", "RO1", 5.5);
        saveDispatch("D2", "RO1", 4.5);
        saveDispatch("D3", "RO2", 7.0);
        // 5.5 + 4.5 = 10.0. RO2's 7.0 is left out because the sum is filtered by RO.
        assertEquals(10.0, DatabaseUtils.getSummationOfDispatched(ctx, "RO1"), 1e-9);
        DatabaseUtils.updateDispatchEntryStatus(ctx, "D1"); // SendDispatchEntryTask on 9005
        // Saving id D2 again replaces its row rather than adding a second one. The RO1 sum becomes
        // 5.5 + 3.0 = 8.5, and the list still holds two rows.
        saveDispatch("D2", "RO1", 3.0);                     // D2 edited before it is sent
        assertEquals(8.5, DatabaseUtils.getSummationOfDispatched(ctx, "RO1"), 1e-9);
        // D1 now counts only as dispatched (5.5), while the unsent D2 counts only as saved (3.0).
        // Together they make the 8.5 total.
        assertEquals(5.5, DatabaseUtils.getDispatchedQtyForROFromDB(ctx, "RO1"), 1e-9);
        assertEquals(3.0, DatabaseUtils.getSavedQtyForROFromDB(ctx, "RO1"), 1e-9);
        ArrayList<ModelDispatchEntry> listed = DatabaseUtils.getDispatchListFromDB(ctx, "RO1"); // ViewDispatchActivity search
        assertEquals(2, listed.size());
        assertEquals("D1", listed.get(0).getDispatchId()); // last modified first
        assertEquals("CONFIRMED", listed.get(0).getStatus());
        assertEquals(3.5, listed.get(1).getGrossQty(), 1e-9);
    }
}

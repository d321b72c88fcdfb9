/*
 * Saves two lots and checks that ViewLotsActivity lists both. It then taps sync and waits until
 * the centre's per-commodity balances and each lot's local status show the upload went through.
 */
package com.fenvivio.ump.pc.jobs;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.activities.ViewLotsActivity;
import com.fenvivio.ump.pc.database.DatabaseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** View lots and sync the saved ones (TC 9003 per lot). */
@RunWith(RobolectricTestRunner.class)
public class ViewLotsJobTest extends LotJobsBase {

    @Test
    public void listsSavedLotsAndSyncsThem() throws Exception {
        configureDevice("SC,CY,CA,CW");
        saveLot("F65110001-1", "PADDY-C", "2.5", 5);
        saveLot("F65110001-2", "PADDY-A", "1.5", 3);
        ViewLotsActivity screen = Robolectric.buildActivity(ViewLotsActivity.class).setup().get();
        idle();
        // Counted after idle() so that work queued during setup has run; one row is expected per
        // saved lot.
        assertEquals(2, ((ListView) screen.findViewById(R.id.layout_gate_entry_pages_list_lot_list)).getAdapter().getCount());

        // Tapping sync in the title bar starts the upload that the two waits below observe.
        screen.findViewById(R.id.layout_home_title_bar_img_sync).performClick();
        // both lots accepted; the centre's balances are what the stand-in computed
        waitFor(() -> balance("PADDY-C") == 252.5 && balance("PADDY-A") == 1.5);
        // Status is read per lot reference, and both lots must come back PENDING.
        waitFor(() -> "PENDING".equals(DatabaseUtils.getLotStatus(screen, "F65110001-1")) && "PENDING".equals(DatabaseUtils.getLotStatus(screen, "F65110001-2")));
    }
}

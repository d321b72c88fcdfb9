/*
 * Checks LotRejectionActivity and ViewRejectedLotsActivity together. After configureDevice, a new
 * rejection gets its ID type, farmer fetch, variety, bags, quantity, remark and assay values
 * through fill, and is submitted. The test then polls the stored rejections through status until
 * the lot reads PRE REJECTED. The list screen is built next, its only row clicked, and the started
 * intent checked for view mode and the same lot id.
 */
package com.fenvivio.ump.pc.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.activities.LotRejectionActivity;
import com.fenvivio.ump.pc.activities.ViewRejectedLotsActivity;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.models.ModelLotRejectionDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A lot rejected at the gate is saved and submitted (TC 9113); the rejected lots list opens it read-only. */
@RunWith(RobolectricTestRunner.class)
public class LotRejectionJobTest extends LotJobsBase {

    @Test
    public void rejectedLotIsSubmittedAndListed() throws Exception {
        configureDevice("SC,CY,CA,CW");
        LotRejectionActivity screen = Robolectric.buildActivity(LotRejectionActivity.class,
                new Intent(context(), LotRejectionActivity.class).putExtra("mode", "mode_new")).setup().get();
        // Read right after creation; the status poll and the final intent check both match on this
        // id.
        String lotId = ((EditText) screen.findViewById(R.id.layout_lot_rejection_edt_lot_id)).getText().toString();
        ((Spinner) screen.findViewById(R.id.spn_doc_type)).setSelection(1);
        // Idling lets the document-type listener run before the number is typed and fetched.
        idle();
        ((EditText) screen.findViewById(R.id.layout_lot_rejection_edt_id_no)).setText(FARMER_AADHAAR);
        screen.findViewById(R.id.layout_create_gate_entry_img_fetch_id).performClick();
        ((Spinner) screen.findViewById(R.id.layout_farmer_additional_info_land_det_req_spn_variety)).setSelection(1);
        // Same reason: the variety selection must settle before the remaining fields are filled.
        idle();
        ((EditText) screen.findViewById(R.id.layout_lot_rejection_edt_no_of_bags)).setText("4");
        ((EditText) screen.findViewById(R.id.layout_lot_rejection_edt_total_qty)).setText("2");
        ((EditText) screen.findViewById(R.id.layout_lot_rejection_edt_rejection_remark)).setText("High moisture");
        // fill puts 3 in every visible text field under the assay panel and picks entry 1 in each
        // visible list with more than one entry.
        fill(screen.findViewById(R.id.layout_assaying_params_parent), "3");

        screen.findViewById(R.id.layout_lot_rejection_btn_submit).performClick();
        // waitFor idles the looper, then polls until the stored status of this lot becomes PRE
        // REJECTED.
        waitFor(() -> "PRE REJECTED".equals(status(lotId)));

        // listed, and opened read-only because it is no longer SAVED
        ViewRejectedLotsActivity list = Robolectric.buildActivity(ViewRejectedLotsActivity.class).setup().get();
        idle();
        ListView rows = list.findViewById(R.id.layout_gate_entry_pages_list_lot_list);
        // Exactly one row, since this device has stored only the lot just submitted.
        assertEquals(1, rows.getAdapter().getCount());
        // performItemClick on position 0 fires the list's item listener, which starts
        // LotRejectionActivity for that row.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(LotRejectionActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("mode_view", opened.getStringExtra("mode"));
        // The row's data travels as a Serializable under the obj extra; its lot id must match the
        // one submitted.
        assertEquals(lotId, ((ModelLotRejectionDetails) opened.getSerializableExtra("obj")).getLotID());
    }

    private static String status(String lotId) {
        // Scans every rejection returned for the one with this lot id and returns its status.
        for (ModelLotRejectionDetails rejection : DatabaseUtils.getrejectedLots(context(), ""))
            if (lotId.equals(rejection.getLotID()))
                return rejection.getStatus();
        // null while the lot is not stored yet, so the equals check in the poll stays false
        // instead of throwing.
        return null;
    }
}

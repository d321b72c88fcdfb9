package com.fenvivio.ump.pc.jobs;

import static com.fenvivio.ump.pc.jobs.StubbedCentre.awaitDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.activities.DailyInventorySummaryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Menu 17: the daily inventory summary sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class CentreReportsTest {

    private StubbedCentre centre;

    @Before
    public void setUp() throws Exception {
        centre = new StubbedCentre();
        centre.downloadMasters();
    }

    @After
    public void tearDown() throws Exception {
        centre.stop();
    }

    /** Today's figures for a commodity are sent (9021); the server's answer is shown and the screen closes. */
    @Test
    public void dailySummaryIsSent() {
        DailyInventorySummaryActivity summary = fillSummary("42.5");
        summary.findViewById(R.id.layout_update_inventory_btn_save).performClick();
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        awaitDialog("Daily inventory summary of PADDY-C for " + day + " received.").findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(summary.isFinishing());
    }

    /** Today's figures with a lone "." as the total quantity (the field's filter takes it): the screen asks for the quantity and sends nothing. */
    @Test
    public void dailySummaryWithLoneDecimalPointIsNotSent() {
        DailyInventorySummaryActivity summary = fillSummary(".");
        assertEquals(".", ((EditText) summary.findViewById(R.id.layout_update_inventory_edt_tottal_lot_qty)).getText().toString());
        int shown = ShadowDialog.getShownDialogs().size();
        summary.findViewById(R.id.layout_update_inventory_btn_save).performClick();
        awaitDialog("Please enter the total lot quantity.");
        // only that message was shown: no progress dialog of a send, and the screen stays open
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertFalse(summary.isFinishing());
    }

    /** The daily summary screen filled with today's PADDY-C figures and the given total quantity. */
    private static DailyInventorySummaryActivity fillSummary(String totalQuantity) {
        DailyInventorySummaryActivity summary = Robolectric.buildActivity(DailyInventorySummaryActivity.class).setup().get();
        ((EditText) summary.findViewById(R.id.layout_update_inventory_edt_date)).setText(new SimpleDateFormat("d-M-yyyy").format(new Date()) + " ");
        Spinner commodity = summary.findViewById(R.id.layout_update_inventory_spn_comm);
        for (int i = 0; i < commodity.getCount(); i++)
            if (commodity.getItemAtPosition(i).equals("PADDY-C"))
                commodity.setSelection(i);
        ((EditText) summary.findViewById(R.id.layout_update_inventory_edt_no_of_lots)).setText("3");
        ((EditText) summary.findViewById(R.id.layout_update_inventory_edt_tottal_lot_qty)).setText(totalQuantity);
        ((EditText) summary.findViewById(R.id.layout_update_inventory_edt_total_no_bags)).setText("85");
        ((EditText) summary.findViewById(R.id.layout_update_inventory_edt_total_no_farmers)).setText("3");
        return summary;
    }
}

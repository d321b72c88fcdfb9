/*
 * Enters one lot as the new-lot screen would leave it, then drives it through the lot list's
 * action buttons: assaying, assaying approval and weighing. Each button starts the screen for its
 * step. Every step is confirmed by waiting for the lot's own stored status column to change, read
 * back through lot(). Some tests first replace the PADDY-C assay master with assayParams, before
 * enterLot. They cover a yes/no parameter that rejects, a date parameter, a blank parameter name,
 * and a rejection refused for want of remarks. open() checks that each button starts the expected
 * activity before building it.
 */
package com.fenvivio.ump.pc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.activities.LotAssayingActivity;
import com.fenvivio.ump.pc.activities.LotAssayingApprovalActivity;
import com.fenvivio.ump.pc.activities.ViewNewLotListActivity;
import com.fenvivio.ump.pc.activities.WeighmentActivity;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.models.ModelAssayParams;
import com.fenvivio.ump.pc.models.ModelMasterData;
import com.fenvivio.ump.pc.models.ModelNewLot;
import com.fenvivio.ump.pc.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * A lot entered at the gate goes through the list's role-chosen actions: assaying (TC 9075),
 * assaying approval (9076) and weighing (9030 limits, 9077).
 */
@RunWith(RobolectricTestRunner.class)
public class ViewNewLotsJobTest extends LotJobsBase {

    /**
     * One reference serves both the server send and the local row, and lot() reads the row back by
     * it.
     */
    private static final String LOT_REF = "F65110001-1";

    @Test
    public void lotIsAssayedApprovedAndWeighed() throws Exception {
        configureDevice("SC,CY,CA,CW");
        // Each test configures the device, and where needed the assay master, before the lot is
        // entered.
        enterLot();

        LotAssayingActivity assaying = open(LotAssayingActivity.class, "ASSAYING");
        ViewGroup params = assaying.findViewById(R.id.layout_create_dispatch_entry_layout_params_parent);
        // fill is given the parent of the parameter rows and the value "2" to put in them.
        fill(params, "2");
        ((EditText) assaying.findViewById(R.id.layout_create_lot_assaying_remark)).setText("Fair average quality");
        assaying.findViewById(R.id.layout_create_dispatch_entry_btn_save).performClick();
        // A marks the assaying step accepted; enterLot left it at N.
        waitFor(() -> "A".equals(lot().getLotAssayingStatus()));

        LotAssayingApprovalActivity approval = open(LotAssayingApprovalActivity.class, "ASSAYING APPROVAL");
        ((EditText) approval.findViewById(R.id.layout_create_lot_assaying_remark)).setText("Approved");
        approval.findViewById(R.id.layout_create_dispatch_entry_btn_save).performClick();
        // Approval has its own status column, which also moves from N to A.
        waitFor(() -> "A".equals(lot().getLotAssayingApprovalStatus()));

        WeighmentActivity weighment = open(WeighmentActivity.class, "WEIGHING");
        // the farmer's limits as the stand-in reports them (seeded daily limit 25, nothing used)
        EditText dailyLimit = weighment.findViewById(R.id.layout_create_gate_entry_edt_comm_daily_limit);
        // Polled until it shows 25 rather than asserted once, and only then are the weights
        // entered.
        waitFor(() -> "25".equals(dailyLimit.getText().toString()));
        ((EditText) weighment.findViewById(R.id.edt_actual_nob)).setText("10");
        ((EditText) weighment.findViewById(R.id.edt_actual_quantity)).setText("9.8");
        ((EditText) weighment.findViewById(R.id.edt_manual_bill)).setText("B-101");
        weighment.findViewById(R.id.btn_submit).performClick();
        // Weighing, the last of the three steps, moves its own status column to A.
        waitFor(() -> "A".equals(lot().getLotWeighingStatus()));
    }

    @Test
    public void firstParameterAnsweredYesRejectsTheLot() throws Exception {
        configureDevice("SC,CY,CA,CW");
        // PADDY-C assayed on a yes/no first parameter (Yes rejects the lot), then moisture
        String sep = Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR;
        // Three lists joined by one separator: names, types and ranges, matched by position. Here
        // the first parameter is a SIMPLELIST with options N-No and Y-Yes, and the second is a CAP
        // parameter with range 17.
        assayParams("Insect infestation" + sep + "Moisture", "SIMPLELIST" + sep + "CAP", "N-No,Y-Yes" + sep + "17");
        enterLot();

        LotAssayingActivity assaying = open(LotAssayingActivity.class, "ASSAYING");
        ViewGroup params = assaying.findViewById(R.id.layout_create_dispatch_entry_layout_params_parent);
        // Every row gets 12 first, and the first row's spinner is then set to Yes.
        fill(params, "12");
        ((Spinner) params.findViewById(R.id.layout_dispatch_assaying_params_layout_item_spn_param_val)).setSelection(2); // Yes
        ((EditText) assaying.findViewById(R.id.layout_create_lot_assaying_remark)).setText("Insects found");
        assaying.findViewById(R.id.layout_create_dispatch_entry_btn_save).performClick();
        // Waits for any change from N rather than for R, so the assertion that follows reports the
        // actual status if it differs.
        waitFor(() -> !"N".equals(lot().getLotAssayingStatus()));
        // R: answering Yes on the first parameter rejects the lot.
        assertEquals("R", lot().getLotAssayingStatus());
    }

    /** A date parameter takes the date picked in its picker (dd-MM-yyyy). */
    @Test
    public void datePickedForADateParameterIsKept() throws Exception {
        configureDevice("SC,CY,CA,CW");
        // A single CAPDATE parameter, so the value field found by id below is that one row's
        // field.
        assayParams("Harvest date", "CAPDATE", "0");
        enterLot();

        LotAssayingActivity assaying = open(LotAssayingActivity.class, "ASSAYING");
        EditText date = assaying.findViewById(R.id.layout_dispatch_assaying_params_layout_item_edt_param_val);
        date.performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the picker's callback write the date into the field before it is read.
        idle();
        // Pressing OK on the picker without changing it must give today's date in dd-MM-yyyy form.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), date.getText().toString());
    }

    /** A rejection stopped for want of remarks, then an approval: the lot is not left rejected. */
    @Test
    public void rejectionWithoutRemarksDoesNotRejectTheLot() throws Exception {
        configureDevice("SC,CY,CA,CW");
        enterLot();

        LotAssayingActivity assaying = open(LotAssayingActivity.class, "ASSAYING");
        fill(assaying.findViewById(R.id.layout_create_dispatch_entry_layout_params_parent), "2");
        // The cancel button is the reject action. With no remark entered, it must be refused with
        // a dialog.
        assaying.findViewById(R.id.layout_create_dispatch_entry_btn_cancel).performClick();
        // button3 is the dialog's neutral button. Tapping it dismisses the prompt, and the test
        // goes on to enter a remark and save on the same screen.
        StubbedCentre.awaitDialog("Please enter remarks").findViewById(android.R.id.button3).performClick();
        ((EditText) assaying.findViewById(R.id.layout_create_lot_assaying_remark)).setText("Fair average quality");
        assaying.findViewById(R.id.layout_create_dispatch_entry_btn_save).performClick();
        // Reaching A shows that the refused rejection left no R behind.
        waitFor(() -> "A".equals(lot().getLotAssayingStatus()));

        LotAssayingApprovalActivity approval = open(LotAssayingApprovalActivity.class, "ASSAYING APPROVAL");
        approval.findViewById(R.id.layout_create_dispatch_entry_btn_cancel).performClick();
        // The same refusal is expected on the approval screen when no remark has been entered
        // there.
        StubbedCentre.awaitDialog("Please enter remarks").findViewById(android.R.id.button3).performClick();
        ((EditText) approval.findViewById(R.id.layout_create_lot_assaying_remark)).setText("Approved");
        approval.findViewById(R.id.layout_create_dispatch_entry_btn_save).performClick();
        waitFor(() -> "A".equals(lot().getLotAssayingApprovalStatus()));
        // The overall lot status must still be PENDING, as enterLot set it.
        assertEquals("PENDING", lot().getLotStatus());
    }

    /** A blank parameter name between two in the master: approval still lists the one after it. */
    @Test
    public void approvalListsParametersAfterABlankOne() throws Exception {
        configureDevice("SC,CY,CA,CW");
        String sep = Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR;
        // The middle entry is empty in all three lists, which puts a blank parameter between
        // Moisture and Damaged grains.
        assayParams("Moisture" + sep + sep + "Damaged grains", "CAP" + sep + sep + "CAP", "17" + sep + sep + "5");
        enterLot();

        LotAssayingActivity assaying = open(LotAssayingActivity.class, "ASSAYING");
        fill(assaying.findViewById(R.id.layout_create_dispatch_entry_layout_params_parent), "2");
        ((EditText) assaying.findViewById(R.id.layout_create_lot_assaying_remark)).setText("Fair average quality");
        assaying.findViewById(R.id.layout_create_dispatch_entry_btn_save).performClick();
        waitFor(() -> "A".equals(lot().getLotAssayingStatus()));

        ViewGroup rows = open(LotAssayingApprovalActivity.class, "ASSAYING APPROVAL").findViewById(R.id.layout_create_dispatch_entry_layout_params_parent);
        // Two rows, not three: the blank parameter is dropped and the one after it is still
        // listed.
        assertEquals(2, rows.getChildCount());
        // Row 1, the second row, must be the parameter that followed the blank.
        assertEquals("Damaged grains", ((TextView) rows.getChildAt(1).findViewById(R.id.layout_dispatch_assaying_params_layout_item_lbl_param_name)).getText().toString());
    }

    /** PADDY-C's assay parameters in the masters, as the master download stores them. */
    private static void assayParams(String names, String types, String ranges) {
        // The master gets one PADDY-C record, whose names, types and ranges are separator-joined
        // lists matched by position.
        ModelAssayParams assay = new ModelAssayParams("PADDY-C", names);
        assay.setParamsTypes(types);
        assay.setParamsRange(ranges);
        ModelMasterData masters = new ModelMasterData();
        masters.setAssayParamsArrayList(new ArrayList<>(Collections.singletonList(assay)));
        DatabaseUtils.insertOrUpdateMasterData(context(), masters);
    }

    /** The lot as NewLotCollectionActivity leaves it after a submit: on the server and PENDING here. */
    private void enterLot() throws Exception {
        ModelNewLot lot = newLot(LOT_REF);
        // sendNewLot must answer 9074 before the local row is written, so a refused send stops the
        // test here.
        assertEquals(9074, sendNewLot(lot));
        // These are the local fields the list works from: PENDING overall and N for each of the
        // three steps.
        lot.setLotStatus("PENDING");
        lot.setLotAssayingStatus("N");
        lot.setLotAssayingApprovalStatus("N");
        lot.setLotWeighingStatus("N");
        DatabaseUtils.insertOrUpdateNewLotDetails(context(), lot, "SCREEN");
    }

    private static ModelNewLot lot() {
        // Takes the first row for LOT_REF. Each call re-reads it, so the waitFor loops see
        // updates.
        return DatabaseUtils.getAllNewLots(context(), LOT_REF).get(0);
    }

    /** Opens the lot list, taps the lot's action button with this label and starts the screen it asks for. */
    private <T extends Activity> T open(Class<T> screen, String action) throws Exception {
        // The list runs in mode_new and is built anew on each call, after the previous step has
        // saved.
        ViewNewLotListActivity list = Robolectric.buildActivity(ViewNewLotListActivity.class,
                new Intent(context(), ViewNewLotListActivity.class).putExtra("mode", "mode_new")).setup().get();
        idle();
        // Searches the whole window for a button labelled with the action text.
        Button button = find(list.getWindow().getDecorView(), action);
        // The action label doubles as the failure message, so a missing button names itself.
        assertNotNull(action, button);
        button.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        // Checks that the tap started the expected class before building it, so a wrong route
        // fails here.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T opened = Robolectric.buildActivity(screen, next).setup().get();
        idle();
        return opened;
    }
}

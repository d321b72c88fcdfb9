package com.fenvivio.ump.pc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AlertDialog;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.activities.ViewDuplicateLotsActivity;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.models.ModelDuplicateLot;
import com.fenvivio.ump.pc.models.ModelLot;
import com.fenvivio.ump.pc.tasks.SendLotData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;

/** A farmer's second lot of the day is held as a duplicate (1002); the centre fetches it (9031) and approves it (9032). */
@RunWith(RobolectricTestRunner.class)
public class DuplicateLotsJobTest extends LotJobsBase {

    @Test
    public void duplicateLotIsFetchedAndApproved() throws Exception {
        configureDevice("SC,CY,CA,CW");
        saveLot("F65110001-1", "PADDY-C", "2.5", 5);
        saveLot("F65110001-2", "PADDY-C", "1.5", 3);
        assertEquals(9003, submit("F65110001-1"));
        assertEquals(1002, submit("F65110001-2"));

        ViewDuplicateLotsActivity screen = Robolectric.buildActivity(ViewDuplicateLotsActivity.class).setup().get();
        screen.getSupportActionBar().getCustomView().findViewById(R.id.layout_duplicate_lots_title_bar_img_sync).performClick();
        waitFor(() -> DatabaseUtils.getDuplicateLots(screen, "PC001", "").size() == 1);
        ModelDuplicateLot held = DatabaseUtils.getDuplicateLots(screen, "PC001", "").get(0);
        assertEquals("F65110001-2", held.getLotId());
        assertEquals("F65110001-1", held.getModelDuplcateLots().get(0).getLotId());

        // the list page is built again, and laid out on a later frame, when the sync's results arrive
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            ExpandableListView shown = screen.findViewById(R.id.layout_duplicate_lots_list);
            return shown != null && shown.getExpandableListAdapter() != null && shown.getExpandableListAdapter().getGroupCount() == 1;
        });
        ExpandableListView list = screen.findViewById(R.id.layout_duplicate_lots_list);
        list.expandGroup(0);
        // the expanded row is laid out on the next frame
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return find(list, "Approve") != null;
        });
        find(list, "Approve").performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // approved: an ordinary lot now, and the centre's balance holds both lots
        waitFor(() -> balance("PADDY-C") == 254.0);
        assertEquals("PENDING", DatabaseUtils.getDuplicateLots(screen, "PC001", "").get(0).getStatus());
    }

    /** With no lot held as a duplicate, the screen fetches once (9031, answered 401) and then stays idle. */
    @Test
    public void screenWithNoDuplicateLotsFetchesOnce() throws Exception {
        configureDevice("SC,CY,CA,CW");
        // the stand-in logs each request it reads on standard output
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            Robolectric.buildActivity(ViewDuplicateLotsActivity.class).setup();
            waitFor(() -> log.toString("UTF-8").contains("<- TC=9031"));
            for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(20))
                idle();
        } finally {
            System.setOut(out);
        }
        assertEquals(1, log.toString("UTF-8").split("<- TC=9031", -1).length - 1);
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
    }

    /** Submits a saved lot as its screen's Submit does (TC 9003); the code the server answered. */
    private int submit(String lotId) throws Exception {
        ModelLot lot = null;
        for (ModelLot saved : DatabaseUtils.getNonSyncedLots(context()))
            if (lotId.equals(saved.getLotId()))
                lot = saved;
        final int[] code = new int[1];
        new SendLotData(new RequestCallback() {
            public void onStart() {
            }

            public void onProgress(int a, int b) {
            }

            public void onComplete(Object data) {
                if (code[0] == 0 && data != null)
                    code[0] = ((com.fenvivio.ump.pc.models.ModelLotCollectionResponse) data).getTransCode();
            }

            public void onError(int errorCode, String msg) {
                code[0] = errorCode;
            }
        }, context()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, lot);
        waitFor(() -> code[0] != 0);
        return code[0];
    }
}

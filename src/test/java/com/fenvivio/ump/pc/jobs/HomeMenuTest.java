/*
 * Drives the home screen's menu entries under Robolectric against a new StubbedCentre for each
 * test. Each test opens a MenuActivity, often the one downloadMasters returns after registering
 * and storing masters, and clicks an entry with StubbedCentre.clickMenu. It then checks the
 * preferences, the local tables through DatabaseUtils, or the intent the menu started. Robolectric
 * records started activities instead of launching them, so a test takes the next started intent
 * from the shadow and builds that screen itself. Entries that rely on registration or stored
 * masters (request list, transactions download, logout) are clicked only after downloadMasters.
 */
package com.fenvivio.ump.pc.jobs;

import static com.fenvivio.ump.pc.jobs.StubbedCentre.awaitDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import androidx.viewpager.widget.ViewPager;

import com.fenvivio.ump.pc.R;

import com.fenvivio.ump.pc.activities.LoginActivity;
import com.fenvivio.ump.pc.activities.MenuActivity;
import com.fenvivio.ump.pc.activities.SupportActivity;
import com.fenvivio.ump.pc.activities.ViewRORequestActivity;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.models.ModelDOFromPCHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Menu 13, 19, 20, 23, 24 and 25 on the home screen: request list, master and transactions downloads, support, exit, logout. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

    /**
     * Built in setUp and stopped in tearDown, so no centre state is shared between test methods.
     */
    private StubbedCentre centre;

    @Before
    public void setUp() throws Exception {
        centre = new StubbedCentre();
    }

    @After
    public void tearDown() throws Exception {
        centre.stop();
    }

    /** A device without an instance id registers through RouteTask, then stores the centre's masters. */
    @Test
    public void masterDownloadRegistersAndStoresMasters() {
        // Nothing sets an instance id before this call, so the download has to pass through
        // registration first; the id checked below is the one registration stored.
        centre.downloadMasters();
        assertEquals("10001", centre.preferences.getInstanceID());
        assertEquals("Wagholi Procurement Centre", centre.preferences.getCenterName());
        // State code 27 is resolved from the stored master tables, so this holds only if the
        // download actually wrote them.
        assertEquals("Maharashtra", DatabaseUtils.getStateNameFromStateCode(centre.app, "27"));
        assertTrue(centre.preferences.getIsDispatchToWarehouse());
    }

    /** The server's stock and the bag receipts sent to the centre reach the local tables. */
    @Test
    public void transactionsDownloadStoresInventoryAndReceipts() {
        MenuActivity menu = centre.downloadMasters();
        // Entry 20 runs after downloadMasters; the success dialog is the only completion signal
        // awaited before the tables are read.
        StubbedCentre.clickMenu(menu, 20);
        awaitDialog("Transaction data downloaded successfully.");
        // A delta of 0 means the stored quantity for PADDY-C in season 12 must equal 250.0
        // exactly.
        assertEquals(250.0, DatabaseUtils.getQuantityOnSeasonIdForCommodity(centre.app, "PADDY-C", "12"), 0);
        ArrayList<ModelDOFromPCHolder> receipts = DatabaseUtils.getListDOFromPCFromDB(centre.app);
        assertEquals(1, receipts.size());
        assertEquals("DSG1001", receipts.get(0).getDid());
        assertEquals("DISPATCHED", receipts.get(0).getStatus());
    }

    /** The masters' view-request flag offers the entry; it opens the request list, which has nothing to page. */
    @Test
    public void requestListOpens() {
        centre.downloadMasters();
        // A fresh MenuActivity is built after the download, so its menu is set up once the masters
        // are stored.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        StubbedCentre.clickMenu(menu, 13);
        // The started intent is replayed into a built ViewRORequestActivity, so any extras the
        // menu set reach the list screen.
        Intent opened = shadowOf(menu).getNextStartedActivity();
        ViewRORequestActivity requests = Robolectric.buildActivity(ViewRORequestActivity.class, opened).setup().get();
        // The pager has an adapter but zero pages, which is how an empty request list shows here.
        assertEquals(0, ((ViewPager) requests.findViewById(R.id.layout_ro_list_pager)).getAdapter().getCount());
    }

    /** Support lists the remote-support app and the features; "Install" opens its store page. */
    @Test
    public void supportOffersRemoteSupportApp() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // No masters download precedes this click; the support entry is expected to work on an
        // unregistered device.
        StubbedCentre.clickMenu(menu, 23);
        Intent opened = shadowOf(menu).getNextStartedActivity();
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class, opened).setup().get();
        ExpandableListView list = support.findViewById(R.id.layout_support_expandable_list);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        // A null convertView makes the adapter inflate a fresh row for group 0, child 0, the
        // remote-support app row.
        View app = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        Button install = app.findViewById(R.id.layout_support_list_item_img_text_status);
        assertEquals("Install", install.getText().toString());
        // The Install click should start an activity whose data string is the store page compared
        // below.
        install.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.teamviewer.quicksupport.market&hl=en",
                shadowOf(support).getNextStartedActivity().getDataString());
    }

    /** Exit closes the home screen. */
    @Test
    public void exitClosesHomeScreen() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // isFinishing turns true once finish() has run, which is how the closed screen is detected
        // here.
        StubbedCentre.clickMenu(menu, 24);
        assertTrue(menu.isFinishing());
    }

    /** Logout forgets the registration and opens the login screen. */
    @Test
    public void logoutClearsRegistrationAndOpensLogin() {
        // The download sets the config flag and an instance id first, so the logout has both to
        // clear.
        MenuActivity menu = centre.downloadMasters();
        StubbedCentre.clickMenu(menu, 25);
        assertFalse(centre.preferences.getIsConfigDone());
        assertNull(centre.preferences.getInstanceID());
        // Logout must both start LoginActivity and finish the menu; the three checks below cover
        // those and the cleared preferences.
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(menu.isFinishing());
    }
}

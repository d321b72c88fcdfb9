package com.fenvivio.ump.pc.jobs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvivio.ump.pc.AppHarness;
import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.activities.MenuActivity;
import com.fenvivio.ump.pc.activities.ViewROActivity;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.models.ModelMenu;
import com.fenvivio.ump.pc.stub.server.BusinessServerStub;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A device of the seeded centre operator (the stand-in knows its Android id) pointed at the business
 * stand-in on a loopback port, configured as after login and settings.
 */
final class StubbedCentre {

    static final String MOBILE = "9876543211";
    static final String ANDROID_ID = "a1b2c3d4e5f60002";

    final BusinessServerStub server;
    final Application app = RuntimeEnvironment.getApplication();
    final AppPreferences preferences = new AppPreferences(app);

    StubbedCentre() throws Exception {
        // The app keeps its database open in a static; each test's application has its own files.
        AppHarness.dropProcessState();
        server = new BusinessServerStub(new File(BusinessServerStub.DEFAULT_SEED));
        server.start(0);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        preferences.setIsUATConnected(true);
        preferences.setManualUatPrimaryServerIP("127.0.0.1");
        preferences.setManualUatPrimaryServerPort(server.getPort());
        preferences.setManualUatSecondaryServerIP("127.0.0.1");
        preferences.setManualUatSecondaryServerPort(server.getPort());
        preferences.setIsMasterKeyDone(true);
        // Business server as registration (10001) gave it; the instance id is not known yet, so the
        // first business request is answered 915 and the app registers again through RouteTask.
        preferences.setBusinessServerIP("127.0.0.1");
        preferences.setBusinessServerPort(server.getPort());
        preferences.setConfiguration("PC001", null, MOBILE, " ");
        preferences.setMobileNumber(MOBILE);
        preferences.setIsConfigDone(true);
        preferences.setStateCode("27");
        preferences.setIsSettingsDone(true);
        preferences.setLanguage(1);
        // As SplashActivity does at every launch.
        UMPPCPaddyProApp.prepareStatusMap();
        preferences.setBillNo(app.getResources().getStringArray(R.array.str_settings_en_arr_bill_no)[1]);
    }

    /** Menu 19 on the home screen: registers through RouteTask (915) and stores the master data. */
    MenuActivity downloadMasters() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        clickMenu(menu, 19);
        awaitDialog("Master data downloaded successfully.").findViewById(android.R.id.button3).performClick();
        return menu;
    }

    /** Taps the home-screen entry with this serial number (Constants.MENU_ITEM_SERIAL_NUMBER). */
    static void clickMenu(MenuActivity menu, int serialNumber) {
        List<GridView> grids = new ArrayList<>();
        findGrids(menu.getWindow().getDecorView(), grids);
        for (GridView grid : grids)
            for (int i = 0; i < grid.getCount(); i++)
                if (((ModelMenu) grid.getItemAtPosition(i)).getSerialNumber() == serialNumber) {
                    grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                    return;
                }
        throw new AssertionError("no menu entry " + serialNumber);
    }

    /** Download Transactions (menu 20), then the release order list's one order: the dispatch screen it starts. */
    static Intent dispatchFromReleaseOrder(MenuActivity menu) {
        clickMenu(menu, 20);
        awaitDialog("Transaction data downloaded successfully.");
        ViewROActivity orders = Robolectric.buildActivity(ViewROActivity.class).setup().get();
        ListView list = orders.findViewById(R.id.layout_gate_entry_pages_list_lot_list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.layout_ro_list_item_img_create_dispatch).performClick();
        return shadowOf(orders).getNextStartedActivityForResult().intent;
    }

    private static void findGrids(View view, List<GridView> grids) {
        if (view instanceof GridView)
            grids.add((GridView) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                findGrids(((ViewGroup) view).getChildAt(i), grids);
    }

    void stop() throws Exception {
        AppHarness.dropProcessState();
        server.stop();
    }

    /** Runs the main looper until the condition holds (tasks reply from their own threads). */
    static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                assertTrue("timed out; dialog showing: " + dialogMessage(), System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Print: Bluetooth on, the stand-in printer found and picked; the copies dialog shows. Returns where jobs go. */
    static File openCopiesDialog(View printButton) throws Exception {
        File printDir = Files.createTempDirectory("prints").toFile();
        System.setProperty("epson.stub.printer", "TM-P60II@00:01:90:AA:BB:CC");
        System.setProperty("epson.stub.printDir", printDir.getPath());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        printButton.performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        AlertDialog printers = (AlertDialog) ShadowDialog.getLatestDialog();
        printers.getListView().performItemClick(null, 0, 0);
        // the copies dialog, once the printer's details are read (the "Please wait" progress dialog shows first)
        await(() -> ShadowDialog.getLatestDialog() != printers && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return printDir;
    }

    /** Waits for a dialog showing the message and returns it. */
    static Dialog awaitDialog(final String message) {
        await(() -> message.equals(dialogMessage()));
        return ShadowDialog.getLatestDialog();
    }

    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing())
            return null;
        TextView text = dialog.findViewById(android.R.id.message);
        return text == null ? null : text.getText().toString();
    }
}

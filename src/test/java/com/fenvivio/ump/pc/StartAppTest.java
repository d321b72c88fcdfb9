package com.fenvivio.ump.pc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.fenvivio.ump.pc.activities.LoginActivity;
import com.fenvivio.ump.pc.activities.MenuActivity;
import com.fenvivio.ump.pc.activities.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * Starts the app as its user does (see README, "Start the app"), against the business-server
 * stand-in, and prints each screen and dialog it reaches: an unconfigured device stops at
 * LoginActivity; a configured one downloads the master data if asked and reaches the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    private AppHarness h;

    @Before
    public void startServer() throws Exception {
        h = new AppHarness();
        h.startServer();
    }

    @After
    public void stop() throws Exception {
        h.stop();
    }

    @Test
    public void unconfiguredDeviceReachesLogin() {
        SplashActivity splash = h.launch();
        assertEquals("APP VERSION: 1.0", ((TextView) splash.findViewById(R.id.layout_splash_txt_aap_version)).getText().toString());
        h.passSplashDialogs();
        h.awaitScreen(LoginActivity.class);
    }

    /** The camera permission revoked while the others stay granted: the splash asks for it again. */
    @Test
    public void revokedCameraPermissionIsAskedFor() {
        shadowOf(h.app).denyPermissions(Manifest.permission.CAMERA);
        SplashActivity splash = h.launch();
        h.idle();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
    }

    /** The phone-state permission refused and the camera allowed at the prompt: the splash closes and goes no further. */
    @Test
    public void refusedPermissionClosesTheSplash() {
        shadowOf(h.app).denyPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        SplashActivity splash = h.launch();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        int[] answers = new int[asked.length];
        for (int i = 0; i < asked.length; i++)
            answers[i] = asked[i].equals(Manifest.permission.READ_PHONE_STATE) ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        splash.onRequestPermissionsResult(SplashActivity.REQUEST_ID_MULTIPLE_PERMISSIONS, asked, answers);
        h.idle();
        assertTrue(splash.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void configuredDeviceReachesMenu() {
        // as registration (10001) and Settings leave them, for the seed's user of this device; the
        // stand-in, newly started, does not know the instance id, so the download is answered 915
        // and the app registers again (RouteTask) before it downloads
        h.preferences.setInstanceID("10001");
        h.preferences.setCenterID("PC001");
        h.preferences.setMobileNumber("9876543211");
        h.preferences.setIsConfigDone(true);
        h.preferences.setStateCode("27");
        h.preferences.setOwner("NAFED");
        h.preferences.setBusinessServerIP("127.0.0.1");
        h.preferences.setBusinessServerPort(h.server.getPort());
        h.preferences.setLanguage(1);
        h.preferences.setIsSettingsDone(true);

        h.launch();
        h.answer("Do you want to download master data?", DialogInterface.BUTTON_POSITIVE);
        h.passSplashDialogs();
        List<String> items = AppHarness.menuItemsShown(h.awaitScreen(MenuActivity.class));
        System.out.println("[app] menu " + items);
        assertTrue(items.toString(), items.containsAll(Arrays.asList("Farmer Registration", "Lot Collection",
                "Dispatch entry", "Download Master Data", "Settings", "Log Out")));
    }
}

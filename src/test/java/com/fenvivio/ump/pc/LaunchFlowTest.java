package com.fenvivio.ump.pc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

import com.fenvivio.ump.pc.activities.LoginActivity;
import com.fenvivio.ump.pc.activities.MenuActivity;
import com.fenvivio.ump.pc.activities.OTPActivity;
import com.fenvivio.ump.pc.activities.SettingsActivity;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.models.ModelCommodity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The launch flow against the business-server stand-in: a fresh device registers its
 * user's mobile number, is verified by OTP, downloads the master data in Settings and reaches the
 * menu.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {

    /**
     * The harness note on ANDROID_ID says the seed binds the device to a different number, so the
     * first login with this number reaches the OTP path.
     */
    private static final String MOBILE = "9876543210";

    @Test
    public void freshDeviceRegistersByOtpDownloadsMastersAndReachesMenu() throws Exception {
        AppHarness h = new AppHarness();
        // Must run before launch, because it writes the UAT server address and port that the app
        // reads at start-up.
        h.startServer();
        try {
            h.launch();
            h.passSplashDialogs();

            // unknown device: 542, continue to the OTP the server sends to the number
            register(h.awaitScreen(LoginActivity.class));
            h.answer("DO YOU WANT TO CONTINUE", DialogInterface.BUTTON_POSITIVE);
            OTPActivity otpScreen = h.awaitScreen(OTPActivity.class);
            String otp = h.server.getLastOtp(MOBILE);
            assertNotNull("the stand-in issued no OTP", otp);
            ((EditText) otpScreen.findViewById(R.id.edt_otp)).setText(otp);
            otpScreen.findViewById(R.id.button_send_otp).performClick();
            h.answer("OTP verified", DialogInterface.BUTTON_POSITIVE);

            // the device is now bound to the number: registration (10001) completes
            register(h.awaitScreen(LoginActivity.class));
            h.answer("Registration Completed.", DialogInterface.BUTTON_POSITIVE);
            assertTrue(h.preferences.getIsConfigDone());
            assertEquals("PC001", h.preferences.getCenterID());

            // Settings downloads the master data (9001) on opening, then offers the centre's commodities
            SettingsActivity settings = h.awaitScreen(SettingsActivity.class);
            final Spinner commodity = settings.findViewById(R.id.layout_settings_spn_comm);
            // The probe returns null while the spinner has at most one entry, so waitFor keeps
            // pumping the main looper until the master download has filled it.
            h.waitFor(() -> commodity.getCount() > 1 ? commodity : null, "commodities of the master download");
            List<String> commodities = new ArrayList<>();
            for (ModelCommodity c : DatabaseUtils.getCommoditiesByPC(settings, h.preferences.getCenterID()))
                commodities.add(c.getCommodity());
            System.out.println("[app] commodities in the local database: " + commodities);
            // The order is that of the local database query, which the spinner follows.
            assertEquals(Arrays.asList("PADDY-C", "PADDY-A"), commodities);

            ((Spinner) settings.findViewById(R.id.layout_settings_spn_lang)).setSelection(1);
            // Index 1 is PADDY-C, the first database commodity, as the saved-preference check
            // below confirms.
            commodity.setSelection(1);
            final Spinner bagType = settings.findViewById(R.id.layout_settings_spn_bag_type);
            // Bag types are loaded only after a commodity is chosen, so this waits again.
            h.waitFor(() -> bagType.getCount() > 1 ? bagType : null, "bag types of the commodity");
            bagType.setSelection(1);
            settings.findViewById(R.id.layout_settings_btn_save).performClick();
            h.answer("Settings saved successfully.", DialogInterface.BUTTON_POSITIVE);
            assertEquals("PADDY-C", h.preferences.getCommodity());

            MenuActivity menu = h.awaitScreen(MenuActivity.class);
            List<String> items = AppHarness.menuItemsShown(menu);
            System.out.println("[app] menu " + items);
            assertTrue(items.contains("Lot Collection"));
        } finally {
            // Runs even when an assertion fails, so activities, sockets and the s3proxy process
            // are torn down for the next test.
            h.stop();
        }
    }

    private static void register(LoginActivity login) {
        ((EditText) login.findViewById(R.id.layout_config_edt_send_to)).setText(MOBILE);
        login.findViewById(R.id.layout_config_btn_configr).performClick();
    }
}

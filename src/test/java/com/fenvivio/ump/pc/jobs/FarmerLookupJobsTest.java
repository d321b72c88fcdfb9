/*
 * Drives the farmer look-up screens under Robolectric against a StubbedCentre that each test
 * builds fresh, downloads masters into and stops afterwards. Some tests seed the server first by
 * writing the app's own encoded packets straight to its socket through send. They then check that
 * the registration screen's fetch fills both the form and the local database. Other tests walk the
 * screens as a user would: clicks, spinner choices through select, and each next started intent
 * handed to Robolectric to build the following screen. Results arrive asynchronously, so every
 * check waits through StubbedCentre.await or awaitDialog before asserting.
 */
package com.fenvivio.ump.pc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.activities.FarmerLandDetailsActivity;
import com.fenvivio.ump.pc.activities.FarmerRegistrationActivity;
import com.fenvivio.ump.pc.activities.LandDetailActivity;
import com.fenvivio.ump.pc.activities.MenuActivity;
import com.fenvivio.ump.pc.activities.ViewFarmerActivity;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.parser.encoder.EncoderFarmRegRequest;
import com.fenvivio.ump.pc.parser.encoder.FarmerRegLandDetailsRequest;
import com.fenvivio.ump.pc.tasks.SyncFarmRegDataTask;
import com.fenvivio.ump.pc.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.Socket;
import java.nio.charset.StandardCharsets;

/** Farmer look-ups against the stand-in: fetch farmer (9058), pincode to taluka (9002), land from the registry with its village list (9066, 9064); a farmer photo. */
@RunWith(RobolectricTestRunner.class)
public class FarmerLookupJobsTest {

    /**
     * Rebuilt before every test, so farmer ids and stored records never carry over between tests.
     */
    private StubbedCentre centre;
    /**
     * Menu screen returned by the master download; clickMenu and shadowOf(menu) use it to open the
     * screens under test.
     */
    private MenuActivity menu;

    @Before
    public void setUp() throws Exception {
        centre = new StubbedCentre();
        menu = centre.downloadMasters();
    }

    @After
    public void tearDown() throws Exception {
        // Stops the centre after each test, pass or fail, so the next test's centre starts without
        // the old one running.
        centre.stop();
    }

    @Test
    public void farmerRegisteredOnAnotherDeviceIsFetchedWithItsLand() throws Exception {
        // Another device registered the farmer and a land: the app's own 9051 and 9053 packets, sent directly.
        String hash = Utils.getHashedText(centre.app, "VOTER7777");
        // Registers the farmer on the server only; the app's local database does not hold this
        // farmer until the fetch below brings it in.
        send(EncoderFarmRegRequest.encode(centre.app, StubbedFarmers.manual("VIJAY SHINDE", hash)));
        // The land carries the already hashed id, so it is marked as hashed, and its location
        // codes match the state, district and taluka used elsewhere in these tests.
        ModelLandDetails land = new ModelLandDetails(hash, "12/3", 2.0, "Owned", "", "ID", "", false, "ID", "PADDY", "", true)
                .setIsHashed(true).setLandRecordSerialNumber(1).setSeasonId("12").setState("27").setDistrict("2701").setTaluka("270101");
        // F500001 is the id the tests expect a fresh centre to give its first registered farmer,
        // so the land is tied to the farmer sent just above.
        send(FarmerRegLandDetailsRequest.encode(centre.app, land.setFarmerId("F500001")));

        FarmerRegistrationActivity screen = registrationScreen();
        // The fetch button opens a dialog asking for the farmer id; the test reads it back as the
        // latest dialog.
        screen.findViewById(R.id.layout_farmer_reg_btn_fetch_farmer).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tacId)).setText("F500001");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The dialog closes only once the fetch has finished, so the asserts below see the filled
        // form and stored rows.
        StubbedCentre.await(() -> !dialog.isShowing());
        assertEquals("VIJAY SHINDE", ((EditText) screen.findViewById(R.id.layout_farmer_reg_edt_first_nm)).getText().toString());
        // Besides filling the screen, the fetch must save the farmer locally with its server id.
        assertEquals("F500001", StubbedFarmers.byName(centre.app, "VIJAY SHINDE").getFarmerTacId());
        // The land comes back too, stored under the hashed id, type "ID" and the farmer id.
        assertEquals("12/3", DatabaseUtils.getFarmerLandDetails(centre.app, hash, "ID", "F500001").get(0).getSurveyNo());
    }

    @Test
    public void pincodeFillsStateDistrictAndTaluka() {
        FarmerRegistrationActivity screen = registrationScreen();
        // The manual entry mode is chosen first; the pincode field and its fetch button are used
        // only after that.
        screen.findViewById(R.id.layout_farmer_reg_btn_manual_reg).performClick();
        // a second pincode of Haveli, which the master download does not carry
        ((EditText) screen.findViewById(R.id.layout_farmer_reg_edt_pincode)).setText("412216");
        screen.findViewById(R.id.layout_farmer_reg_btn_pincode_fetch_pincode).performClick();

        // Waits on the taluka, which is the field awaited for the fill; state and district are
        // then checked without further waiting.
        StubbedCentre.await(() -> "HAVELI".equals(text(screen, R.id.layout_farmer_reg_edt_tal)));
        assertEquals("MAHARASHTRA", text(screen, R.id.layout_farmer_reg_edt_state));
        assertEquals("PUNE", text(screen, R.id.layout_farmer_reg_edt_dist));
    }

    @Test
    public void landFetchedFromTheRegistryForAVillageIsListed() throws Exception {
        // a centre whose masters allow fetching land (CFLAG), as the 9001 download sets it
        centre.preferences.setIsFetchLand(true);
        // The farmer is synced first, so the registration screen opens with a farmer that already
        // has a server id.
        FarmerRegistrationActivity registration = Robolectric.buildActivity(FarmerRegistrationActivity.class,
                new Intent(centre.app, FarmerRegistrationActivity.class).putExtra("_obj", syncedFarmer("KIRAN PATIL", "HASHEDVOTER0041"))).setup().get();
        registration.findViewById(R.id.layout_create_farmer_reg_btn_capture_land_details).performClick();
        // The capture-land button starts the land screen; its intent, with whatever extras the
        // registration screen put in, builds that screen here.
        FarmerLandDetailsActivity lands = Robolectric.buildActivity(FarmerLandDetailsActivity.class,
                shadowOf(registration).getNextStartedActivity()).setup().get();
        lands.findViewById(R.id.layout_farmer_additional_info_land_det_req_btn_fetch).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        // District and then taluka are chosen in turn; select idles the main looper after each
        // choice, so the list that depends on it is loaded before the next step.
        select(dialog, R.id.spn_district, "Pune");
        select(dialog, R.id.spn_mandal, "Haveli");
        Spinner villages = dialog.findViewById(R.id.spn_village);
        // The village list arrives asynchronously after the taluka is chosen; three entries means
        // it has loaded.
        StubbedCentre.await(() -> villages.getCount() == 3);
        select(dialog, R.id.spn_village, "Wagholi");
        select(dialog, R.id.spinner_commodity, "PADDY");
        select(dialog, R.id.spinner_season_id, "12");
        ((EditText) dialog.findViewById(R.id.edt_survey_no)).setText("45/1");
        // Submitting does not fetch in place: it starts LandDetailActivity, which the test builds
        // from the started intent.
        dialog.findViewById(R.id.btn_submit).performClick();

        Intent fetch = shadowOf(lands).getNextStartedActivity();
        assertEquals(LandDetailActivity.class.getName(), fetch.getComponent().getClassName());
        // Building and setting up the registry screen is what starts the land fetch; success shows
        // the dialog awaited next.
        LandDetailActivity registry = Robolectric.buildActivity(LandDetailActivity.class, fetch).setup().get();
        StubbedCentre.awaitDialog("Land Details Fetched SuccessFully!!");
        RecyclerView list = registry.findViewById(R.id.layout_land_detail_list);
        // The registry answers with one land for survey 45/1, so the list holds exactly one row.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void photoOfSyncedFarmerIsSavedUnderAFolderWithUnderscore() throws Exception {
        syncedFarmer("ARUN JOSHI", "HASHEDVOTER0042");
        // Precondition for this test: the files directory path must contain an underscore, because
        // that is the case the test is about.
        assertTrue(centre.app.getFilesDir().getAbsolutePath().contains("_"));
        // Menu item 3 opens the farmer list, built here from the menu's next started intent.
        StubbedCentre.clickMenu(menu, 3);
        ViewFarmerActivity farmers = Robolectric.buildActivity(ViewFarmerActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        ListView list = farmers.findViewById(R.id.layout_view_farmer_list_view);
        // The list adapter is set only after the farmers load, so the wait checks for a non-null
        // adapter with at least one row.
        StubbedCentre.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Other farmers may be listed, so the test searches by first name for the row to open
        // rather than taking row 0.
        int row = 0;
        while (!"ARUN JOSHI".equals(((ModelFarmerRegistration) list.getAdapter().getItem(row)).getFirstName()))
            row++;
        // getView with a null convertView makes a new row view; the click reaches the list's item
        // listener, which opens the registration screen.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        FarmerRegistrationActivity screen = Robolectric.buildActivity(FarmerRegistrationActivity.class,
                shadowOf(farmers).getNextStartedActivity()).setup().get();

        // The camera permission is granted up front, so the menu item opens the photo options
        // instead of asking for the permission.
        shadowOf(centre.app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(screen).clickMenuItem(R.id.menu_farm_reg_capture_img_new);
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Picks the second option in the photo choice list.
        options.performItemClick(options.getChildAt(1), 1, 1);

        // the camera writes its photo to the file the app handed it and reports success
        StubbedFarmers.takePhoto(screen);

        // The save dialog appears only after the image has been written, so the count below is
        // read after the write.
        StubbedCentre.awaitDialog("Image saved successfully.");
        // Exactly one image of type "ID" is stored for the farmer, found through the server id it
        // got on sync.
        assertEquals(1, DatabaseUtils.getImageCountByType(centre.app, "ID", StubbedFarmers.byName(centre.app, "ARUN JOSHI").getFarmerTacId(), false));
    }

    private FarmerRegistrationActivity registrationScreen() {
        // Menu item 2 opens the registration screen, built from the menu's next started intent.
        StubbedCentre.clickMenu(menu, 2);
        return Robolectric.buildActivity(FarmerRegistrationActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    /** A farmer saved by hand and registered with the stand-in (9051), as the registration screen's sync does. */
    private ModelFarmerRegistration syncedFarmer(String name, String hash) throws Exception {
        // The farmer is first saved locally without a server id.
        ModelFarmerRegistration saved = StubbedFarmers.saveManual(centre.app, name, hash);
        // The second argument is passed as null; the hash and "ID" tell the task which stored
        // farmer to update once the reply arrives.
        new SyncFarmRegDataTask(centre.app, null, hash, "ID").execute(saved);
        // The task works asynchronously, so this waits until the stored farmer is marked synced.
        StubbedCentre.await(() -> StubbedFarmers.byName(centre.app, name).isSynced());
        // Reads the farmer back from the database rather than returning saved, so the result
        // carries the server id the sync stored.
        return StubbedFarmers.byName(centre.app, name);
    }

    private void send(String packet) throws Exception {
        // Each packet gets its own connection to the centre's port; try-with-resources closes it
        // after the reply.
        try (Socket socket = new Socket("127.0.0.1", centre.server.getPort())) {
            socket.getOutputStream().write(packet.getBytes(StandardCharsets.UTF_8));
            // The read blocks until the first reply bytes arrive, so the test does not go on
            // before the server has answered.
            socket.getInputStream().read(new byte[4096]);
        }
    }

    private static void select(Dialog dialog, int id, String item) {
        Spinner spinner = dialog.findViewById(id);
        // Every item is checked and each match is selected, so if names repeat the last match
        // wins.
        for (int i = 0; i < spinner.getCount(); i++)
            if (item.equals(spinner.getItemAtPosition(i).toString()))
                spinner.setSelection(i);
        // Spinner selection callbacks run on the main looper; idling it lets the screen react, for
        // example by loading the next list.
        shadowOf(Looper.getMainLooper()).idle();
        // Fails the test when no item matched, since the selection then stays where it was.
        assertEquals(item, spinner.getSelectedItem().toString());
    }

    private static String text(Activity screen, int id) {
        // Casts to TextView, so the helper reads EditText fields as well as labels.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}

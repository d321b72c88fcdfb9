/*
 * Drives the farmer land screens with Robolectric against a StubbedCentre whose masters are
 * downloaded before every test, checking both the device database and the server's land area. Most
 * tests start from submittedLand, which saves a manual farmer with one land, presses Submit on the
 * land list and returns that list's intent once the land is synced. They then reopen the list with
 * the farmer's "_ftacid" and press Edit or Delete on its first row. The s3 field is shared with
 * tearDown and is set only by modifyScreen. The helpers reachable, type and choose act like a user
 * and fail when a field is hidden or disabled, while text sets a value with no such check.
 */
package com.fenvivio.ump.pc.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.S3StandIn;
import com.fenvivio.ump.pc.activities.FarmerLandDetailsActivity;
import com.fenvivio.ump.pc.activities.FarmerLandInputDetailsActivity;
import com.fenvivio.ump.pc.activities.FarmerLandModifyDetailsActivity;
import com.fenvivio.ump.pc.activities.FarmerRegistrationActivity;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.manager.file.FileManager;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

/** A farmer's land list, one land record entered by hand and saved, a synced land modified with its certificate photo (TC 9056) and deleted (TC 9057). */
@RunWith(RobolectricTestRunner.class)
public class FarmerLandTest {

    /**
     * Created fresh for each test. Its server answers the sync requests and reports land areas,
     * and its app is the context for database calls.
     */
    private StubbedCentre centre;
    /**
     * Stays null unless a test goes through modifyScreen, so tearDown has to check it.
     */
    private S3StandIn s3;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own centre, and downloadMasters runs before any screen is built.
        centre = new StubbedCentre();
        centre.downloadMasters();
    }

    @After
    public void tearDown() throws Exception {
        centre.stop();
        // Only tests that edited a land started an S3StandIn, so only those stop one.
        if (s3 != null)
            s3.stop();
    }

    @Test
    public void landAddedByHandIsListedForTheFarmer() throws Exception {
        // The farmer is passed as "_obj" so the registration screen opens on this existing farmer,
        // whose land button leads to the land list.
        ModelFarmerRegistration farmer = StubbedFarmers.saveManual(centre.app, "GANESH MORE", "HASHEDVOTER0002");
        Intent open = new Intent(centre.app, FarmerRegistrationActivity.class).putExtra("_obj", farmer);
        FarmerRegistrationActivity registration = Robolectric.buildActivity(FarmerRegistrationActivity.class, open).setup().get();
        registration.findViewById(R.id.layout_create_farmer_reg_btn_capture_land_details).performClick();
        // The land list is built from the intent the registration screen started, so it gets the
        // extras that screen set.
        FarmerLandDetailsActivity lands = Robolectric.buildActivity(FarmerLandDetailsActivity.class, shadowOf(registration).getNextStartedActivity()).setup().get();

        // Position 1 of the land type spinner gives "Owned" and position 2 gives "Leased", as the
        // assertions below show.
        save(lands, addByHand(lands, "101/2", "2.5", 1));
        FarmerLandInputDetailsActivity leased = addByHand(lands, "101/3", "1.25", 2);
        type(leased, R.id.layout_farmer_additional_info_land_det_req_edt_land_own_name, "sitaram more");
        // The owner fields are checked with reachable, so the test fails if choosing Leased does
        // not show and enable them.
        reachable(leased, R.id.layout_farmer_additional_info_land_det_req_radio_btn_voter).performClick();
        type(leased, R.id.layout_farmer_additional_info_land_det_req_edt_land_own_id_no, "VOTER7788");
        type(leased, R.id.layout_farmer_additional_info_land_det_req_edt_land_own_mob_no, "9876543210");
        save(lands, leased);

        ListView list = lands.findViewById(R.id.layout_farmer_additional_info_land_det_list_view);
        // Rows keep their save order: the owned land 101/2 comes first and the leased 101/3
        // second.
        assertEquals(2, list.getAdapter().getCount());
        ModelLandDetails owned = (ModelLandDetails) list.getAdapter().getItem(0);
        assertEquals("101/2", owned.getSurveyNo());
        assertEquals(2.5, owned.getArea(), 0.001);
        assertEquals("Owned", owned.getLandType());
        ModelLandDetails row = (ModelLandDetails) list.getAdapter().getItem(1);
        assertEquals("101/3", row.getSurveyNo());
        assertEquals("Leased", row.getLandType());
        // The owner name typed in lower case is stored upper-cased.
        assertEquals("SITARAM MORE", row.getOwnerName());
        // The taluka typed as "Haveli" is stored as its code, 270101.
        assertEquals("270101", row.getTaluka());
    }

    /** Add on the land list, then the land typed and chosen field by field. */
    private FarmerLandInputDetailsActivity addByHand(FarmerLandDetailsActivity lands, String surveyNo, String area, int landType) {
        lands.findViewById(R.id.layout_farmer_additional_info_land_det_req_btn_add).performClick();
        // The intent that Add started carries what the input screen needs, so it is built from
        // that intent.
        Intent addIntent = shadowOf(lands).getNextStartedActivity();
        FarmerLandInputDetailsActivity land = Robolectric.buildActivity(FarmerLandInputDetailsActivity.class, addIntent).setup().get();
        type(land, R.id.layout_farmer_additional_info_land_det_req_edt_surv_no, surveyNo);
        // Position 1 is the second entry. It must exist, which relies on the downloaded masters.
        choose(land, R.id.layout_farmer_additional_info_land_det_req_spn_commodity, 1);
        choose(land, R.id.spn_SeasonId, 1);
        type(land, R.id.layout_farmer_additional_info_land_det_reg_edt_state, "Maharashtra");
        type(land, R.id.layout_farmer_additional_info_land_det_reg_edt_dist, "Pune");
        type(land, R.id.layout_farmer_additional_info_land_det_reg_edt_tal, "Haveli");
        type(land, R.id.layout_farmer_additional_info_land_det_req_edt_land, area);
        choose(land, R.id.layout_farmer_additional_info_land_det_req_spn_lan_type, landType);
        // Save needs the forest land question answered, so "no" is clicked.
        reachable(land, R.id.layout_farmer_additional_info_land_det_req_radio_grp_is_forest_land_no).performClick();
        return land;
    }

    private static void save(FarmerLandDetailsActivity lands, FarmerLandInputDetailsActivity land) {
        reachable(land, R.id.layout_farmer_additional_info_land_det_input_btn_save).performClick();
        // The test waits for the success dialog because the save finishes asynchronously.
        AlertDialog saved = (AlertDialog) StubbedCentre.awaitDialog(land.getString(R.string.str_farmer_land_details_en_msg_data_save_success));
        saved.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work the OK button queued, which finishes the input screen before
        // isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(land.isFinishing());
        assertEquals(9423, shadowOf(land).getResultCode());
        // Separately built activities are not linked, so the 9423 result is handed back to the
        // list by hand. This lets the list refresh as it would on a device.
        shadowOf(lands).receiveResult(land.getIntent(), 9423, null);
    }

    /** A view a user can reach: shown and enabled. */
    private static <T extends View> T reachable(Activity screen, int id) {
        T view = screen.findViewById(id);
        // The failure message names the view's resource entry, so a hidden or disabled field is
        // easy to find.
        assertTrue("not shown and enabled: " + screen.getResources().getResourceEntryName(id), view.isShown() && view.isEnabled());
        return view;
    }

    /** Gives the field the focus and types into it. */
    private static void type(Activity screen, int id, String value) {
        // A field that cannot take focus fails here, before any text is set.
        assertTrue(reachable(screen, id).requestFocus());
        text(screen, id, value);
    }

    private static void choose(Activity screen, int id, int position) {
        ((Spinner) reachable(screen, id)).setSelection(position);
        // The selection callback is delivered through the main looper. Idling runs it so that
        // fields which depend on the selection are updated before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void submitRegistersTheFarmerThenItsLand() throws Exception {
        submittedLand("DATTA PAWAR", "HASHEDVOTER0004");
        // The land could only sync after the farmer was registered, so the farmer row must be
        // marked synced too.
        assertTrue(StubbedFarmers.byName(centre.app, "DATTA PAWAR").isSynced());
    }

    @Test
    public void deletedLandIsRemovedHereAndOnTheServer() throws Exception {
        Intent landsIntent = submittedLand("NAMDEV JAGTAP", "HASHEDVOTER0057");
        String tacId = StubbedFarmers.byName(centre.app, "NAMDEV JAGTAP").getFarmerTacId();
        // After submit the server holds the one land, of area 1.5.
        assertEquals(1.5, centre.server.getLandArea(tacId), 0.001);
        // "_ftacid" is added so the list opens for the farmer the server now knows.
        FarmerLandDetailsActivity lands = Robolectric.buildActivity(FarmerLandDetailsActivity.class, new Intent(landsIntent).putExtra("_ftacid", tacId)).setup().get();
        ListView list = lands.findViewById(R.id.layout_farmer_additional_info_land_det_list_view);
        // getView builds the first row directly, so its Delete button can be clicked without
        // laying out the list.
        list.getAdapter().getView(0, null, list).findViewById(R.id.layout_farmer_additional_info_land_details_list_item_btn_delete).performClick();
        ((AlertDialog) StubbedCentre.awaitDialog("Are your sure want to delete this record.")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // This dialog appears only after the server has answered the delete (TC 9057).
        StubbedCentre.awaitDialog(lands.getString(R.string.str_land_details_deleted));
        assertTrue(DatabaseUtils.getFarmerLandDetails(centre.app, "HASHEDVOTER0057", "ID", tacId).isEmpty());
        // The server's area drops from 1.5 to 0.0.
        assertEquals(0.0, centre.server.getLandArea(tacId), 0.001);
    }

    @Test
    public void landModifiedWithCertificatePhotoIsSynced() throws Exception {
        Intent landsIntent = submittedLand("TUKARAM SHELKE", "HASHEDVOTER0056");
        String tacId = StubbedFarmers.byName(centre.app, "TUKARAM SHELKE").getFarmerTacId();
        FarmerLandModifyDetailsActivity modify = modifyScreen(landsIntent, tacId);
        // A leased land's owner Aadhaar boxes take digits only: a typed letter is not taken, so Save shows the screen's own message.
        Spinner landType = modify.findViewById(R.id.layout_farmer_modify_additional_info_land_mofify_det_req_spn_lan_type);
        // Position 2 is Leased, which brings up the owner fields and the Aadhaar boxes.
        landType.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        text(modify, R.id.layout_farmer_modify_additional_info_land_mofify_det_req_edt_land_own_name, "SITARAM SHELKE");
        ((RadioButton) modify.findViewById(R.id.layout_farmer_modify_additional_info_land_mofify_det_req_radio_btn_aadhar)).setChecked(true);
        text(modify, R.id.layout_farmer_modify_additional_info_land_mofify_det_req_edt_land_own_mob_no, "9876543210");
        text(modify, R.id.layout_aadhar_card_01, "5391");
        text(modify, R.id.layout_aadhar_card_02, "7264");
        // The boxes hold 4+4+3 = 11 digits, one short of the 12 an Aadhaar number has.
        text(modify, R.id.layout_aadhar_card_03, "083");
        modify.findViewById(R.id.layout_aadhar_card_03).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        // The letter sent to the third box was rejected, so it still reads "083".
        assertEquals("083", ((TextView) modify.findViewById(R.id.layout_aadhar_card_03)).getText().toString());
        modify.findViewById(R.id.layout_farmer_modify_additional_info_land_mofify_det_input_btn_save).performClick();
        // Save stops on the length message. Dismissing it returns to the form, which is then set
        // back to Owned with area 2.5.
        StubbedCentre.awaitDialog(modify.getString(R.string.str_farmer_registration_en_lbl_err_incorrect_aadhar_len)).dismiss();
        landType.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        text(modify, R.id.layout_farmer_modify_additional_info_land_mofify_det_req_edt_land, "2.5");

        File photo = saveWithCertificatePhoto(modify);
        // The area saved on the device is 2.5, and the row is marked synced.
        ModelLandDetails row = DatabaseUtils.getFarmerLandDetails(centre.app, "HASHEDVOTER0056", "ID", tacId).get(0);
        assertEquals(2.5, row.getArea(), 0.001);
        assertTrue(row.isSynced());
        assertEquals(2.5, centre.server.getLandArea(tacId), 0.001);
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(s3.object("farmer/27/PC001/land/" + photo.getName()).toPath()));
    }

    /** The farmer changed too, with his ID photo: when his modification is answered 915 and resent through the router, the land still goes as edited. */
    @Test
    public void landEditedWithTheFarmerIsSentAsEditedAfterTheFarmerIsRouted() throws Exception {
        Intent landsIntent = submittedLand("VITTHAL GORE", "HASHEDVOTER0059");
        ModelFarmerRegistration farmer = StubbedFarmers.byName(centre.app, "VITTHAL GORE");
        String tacId = farmer.getFarmerTacId();
        // as the farmer modification screen leaves a change saved with the photo of his ID
        farmer.setOldProofNumber(farmer.getIdProofNumber()).setSynced(false).setModified(true);
        // The farmer is stored again as unsynced and modified, with his old proof number kept, as
        // the modification screen leaves him.
        DatabaseUtils.insertOrUpdateFarmerDetails(centre.app, farmer, false, farmer.getOldProofNumber(), "ID");
        File idPhoto = new File(new FileManager(centre.app).getFarmerIdentityImageFilePath(tacId));
        StubbedFarmers.picture(idPhoto);
        // The ID photo row is flagged modified and not yet sent, so it travels with the farmer's
        // modification.
        ModelLandImageItem image = new ModelLandImageItem(tacId, null, null, null, "ID", idPhoto.getPath(), "2026-01-01", false).setIsModified(true);
        image.setIdProofNo(farmer.getIdProofNumber());
        image.setIdProofType("ID");
        DatabaseUtils.insertOrUpdateFarmerImageItem(centre.app, image);
        FarmerLandModifyDetailsActivity modify = modifyScreen(landsIntent, tacId);
        type(modify, R.id.layout_farmer_additional_info_edt_land_area, "2.5");
        // a session the server no longer knows, so the farmer's modification is answered 915
        centre.preferences.setInstanceID("99999");

        saveWithCertificatePhoto(modify);

        // The server ends with 2.5, the edited area, and not the 1.5 sent at submit.
        assertEquals(2.5, centre.server.getLandArea(tacId), 0.001);
    }

    /** A new owner ID typed and saved, the save stopped for the certificate photo, then saved again: the land keeps the new ID. */
    @Test
    public void ownerIdTypedBeforeTheCertificatePhotoIsKept() throws Exception {
        Intent landsIntent = submittedLand("SAKHARAM DHOLE", "HASHEDVOTER0060");
        String tacId = StubbedFarmers.byName(centre.app, "SAKHARAM DHOLE").getFarmerTacId();
        FarmerLandModifyDetailsActivity modify = modifyScreen(landsIntent, tacId);
        // Position 2 is Leased, which enables the owner name, ID type, ID number and mobile
        // fields.
        choose(modify, R.id.layout_farmer_modify_additional_info_land_mofify_det_req_spn_lan_type, 2);
        type(modify, R.id.layout_farmer_modify_additional_info_land_mofify_det_req_edt_land_own_name, "SITARAM DHOLE");
        reachable(modify, R.id.layout_farmer_modify_additional_info_land_mofify_det_req_radio_btn_voter).performClick();
        type(modify, R.id.layout_farmer_modify_additional_info_land_mofify_det_req_edt_land_own_id_no, "VOTER4455");
        type(modify, R.id.layout_farmer_modify_additional_info_land_mofify_det_req_edt_land_own_mob_no, "9876543210");

        saveWithCertificatePhoto(modify);

        ModelLandDetails row = DatabaseUtils.getFarmerLandDetails(centre.app, "HASHEDVOTER0060", "ID", tacId).get(0);
        // The owner ID is stored hashed, so it is compared with the hash of the typed "VOTER4455".
        assertEquals(Utils.getHashedText(centre.app, "VOTER4455"), row.getOwnerDocNo());
    }

    /** The land list of the submitted farmer, Edit on its land: the modify screen, with the camera allowed and the S3 stand-in. */
    private FarmerLandModifyDetailsActivity modifyScreen(Intent landsIntent, String tacId) throws Exception {
        String[] store = centre.server.imageStore("PC001");
        // The server's image store details for PC001 are passed to S3StandIn so certificate
        // uploads land where the tests read them.
        s3 = new S3StandIn(store[0], store[1], store[2]);
        // Camera permission is granted so the capture path opens the camera without a permission
        // prompt.
        shadowOf(centre.app).grantPermissions(Manifest.permission.CAMERA);
        FarmerLandDetailsActivity lands = Robolectric.buildActivity(FarmerLandDetailsActivity.class, new Intent(landsIntent).putExtra("_ftacid", tacId)).setup().get();
        ListView list = lands.findViewById(R.id.layout_farmer_additional_info_land_det_list_view);
        list.getAdapter().getView(0, null, list).findViewById(R.id.layout_farmer_additional_info_land_details_list_item_btn_edit).performClick();
        // The modify screen is built from the intent that the Edit button on the first row
        // started.
        return Robolectric.buildActivity(FarmerLandModifyDetailsActivity.class, shadowOf(lands).getNextStartedActivity()).setup().get();
    }

    /** Save, which asks for the certificate photo first (Capture Certificate, Open Camera), then Save again until the land is sent. Returns the photo. */
    private static File saveWithCertificatePhoto(FarmerLandModifyDetailsActivity modify) throws Exception {
        reachable(modify, R.id.layout_farmer_modify_additional_info_land_mofify_det_input_btn_save).performClick();
        ((AlertDialog) StubbedCentre.awaitDialog(modify.getString(R.string.str_confirm_msg_modify_bank_details_capture_image)))
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The first list dialog takes Capture Certificate and the next takes Open Camera.
        chooseLatest(0);
        chooseLatest(1);
        File photo = StubbedFarmers.takePhoto(modify);
        // The "Image saved" dialog is closed with its neutral button (button3).
        StubbedCentre.awaitDialog("Image saved successfully.").findViewById(android.R.id.button3).performClick();
        // The second Save now finds a certificate photo and sends the land.
        reachable(modify, R.id.layout_farmer_modify_additional_info_land_mofify_det_input_btn_save).performClick();
        StubbedCentre.awaitDialog(modify.getString(R.string.str_farmer_land_details_en_msg_data_sent_success));
        return photo;
    }

    /** On a Marathi device (Devanagari digits), the area typed into the district's unit row (HA) still gives the land area total. */
    @Test
    public void landAreaTypedPerUnitIsTotalledOnAMarathiDevice() throws Exception {
        Intent landsIntent = submittedLand("BALU KADAM", "HASHEDVOTER0058");
        String tacId = StubbedFarmers.byName(centre.app, "BALU KADAM").getFarmerTacId();
        // Setting the "mr" qualifier switches the configuration, and the assertion shows the
        // default locale followed.
        RuntimeEnvironment.setQualifiers("mr");
        assertEquals("mr", Locale.getDefault().getLanguage());
        FarmerLandDetailsActivity lands = Robolectric.buildActivity(FarmerLandDetailsActivity.class, new Intent(landsIntent).putExtra("_ftacid", tacId)).setup().get();
        ListView list = lands.findViewById(R.id.layout_farmer_additional_info_land_det_list_view);
        list.getAdapter().getView(0, null, list).findViewById(R.id.layout_farmer_additional_info_land_details_list_item_btn_edit).performClick();
        FarmerLandModifyDetailsActivity modify = Robolectric.buildActivity(FarmerLandModifyDetailsActivity.class, shadowOf(lands).getNextStartedActivity()).setup().get();

        type(modify, R.id.layout_farmer_additional_info_edt_land_area, "2.5");

        // The total area field reads "2.5" in ASCII digits even on the Marathi device.
        assertEquals("2.5", ((TextView) modify.findViewById(R.id.layout_farmer_modify_additional_info_land_mofify_det_req_edt_land)).getText().toString());
    }

    /** Picks an entry of the list dialog showing last. */
    private static void chooseLatest(int position) {
        // Idling first lets the dialog opened by the previous click be shown before it is read as
        // the latest.
        shadowOf(Looper.getMainLooper()).idle();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // A real item view is built and passed in, so the dialog's click handling receives a view
        // and not null.
        options.performItemClick(options.getAdapter().getView(position, null, options), position, position);
    }

    /** A manual farmer with one land (77/1, 1.5) submitted from the land screen (TC 9051, 9053); the screen's intent. */
    private Intent submittedLand(String name, String hashedIdNumber) throws Exception {
        ModelFarmerRegistration farmer = StubbedFarmers.saveManual(centre.app, name, hashedIdNumber);
        // The single land row is 77/1, area 1.5, Owned, already hashed, with season 12 and state,
        // district and taluka codes 27, 2701 and 270101.
        DatabaseUtils.insertOrUpdateFarmerLandDetails(centre.app, new ModelLandDetails(farmer.getIdProofNumber(), "77/1", 1.5, "Owned", "", "ID",
                "", false, "ID", "PADDY", "", true).setIsHashed(true).setLandRecordSerialNumber(1).setSeasonId("12").setState("27").setDistrict("2701").setTaluka("270101"));
        Intent landsIntent = new Intent(centre.app, FarmerLandDetailsActivity.class)
                .putExtra("_obj", DatabaseUtils.getFarmerLandDetails(centre.app, farmer.getIdProofNumber(), "ID", null))
                .putExtra("_fipn", farmer.getIdProofNumber()).putExtra("_id", farmer.getIdProofNumber()).putExtra("_fipt", "ID")
                .putExtra("_state", "Maharashtra").putExtra("_district", "Pune");
        FarmerLandDetailsActivity lands = Robolectric.buildActivity(FarmerLandDetailsActivity.class, landsIntent).setup().get();

        lands.findViewById(R.id.layout_farmer_additional_info_land_det_req_btn_submit).performClick();

        // The TAC id is looked up on every poll because it exists only once the server has
        // registered the farmer (TC 9051). The wait ends when the land is synced (TC 9053).
        StubbedCentre.await(() -> DatabaseUtils.getFarmerLandDetails(centre.app, farmer.getIdProofNumber(), "ID",
                StubbedFarmers.byName(centre.app, name).getFarmerTacId()).get(0).isSynced());
        return landsIntent;
    }

    /**
     * Sets text with no focus, visibility or enabled check, for fields the test fills directly.
     */
    private static void text(android.app.Activity screen, int id, String value) {
        ((TextView) screen.findViewById(id)).setText(value);
    }
}

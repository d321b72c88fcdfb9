/*
 * Drives the manual farmer registration flow under Robolectric against a fresh StubbedCentre with
 * masters downloaded: the form is filled through fillForm, synced, and checked in the local
 * database and in the dialogs shown. Bank details are entered on their own screen through
 * saveBankDetails. Their result is fed back to the registration screen with receiveResult before
 * the farmer is synced, so they go out after it. One test puts a relay between the app and the
 * centre through garbleLandReplies. The relay forwards every message except land records, which
 * get a reply the app cannot parse. The relay socket is kept in a field so tearDown can close it.
 */
package com.fenvivio.ump.pc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.activities.FarmerBankDetailsActivity;
import com.fenvivio.ump.pc.activities.FarmerLandDetailsActivity;
import com.fenvivio.ump.pc.activities.FarmerModificationActivity;
import com.fenvivio.ump.pc.activities.FarmerRegistrationActivity;
import com.fenvivio.ump.pc.activities.MenuActivity;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelBankDetails;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelFarmerRegistrationResponse;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.parser.encoder.EncoderFarmRegRequest;
import com.fenvivio.ump.pc.tasks.SyncFarmRegDataTask;
import com.fenvivio.ump.pc.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Manual farmer registration, saved locally and synced (TC 9051); bank details (IFSC check TC 9059); modification of a registered farmer (TC 9054). */
@RunWith(RobolectricTestRunner.class)
public class FarmerRegistrationTest {

    /**
     * Fresh per test, so the first farmer each test registers gets F500001.
     */
    private StubbedCentre centre;
    private MenuActivity menu;
    /**
     * Set only by garbleLandReplies; stays null in every other test.
     */
    private ServerSocket relay;

    @Before
    public void setUp() throws Exception {
        centre = new StubbedCentre();
        menu = centre.downloadMasters();
    }

    @After
    public void tearDown() throws Exception {
        // Stops the centre first; closing the relay afterwards makes its blocked accept throw,
        // which ends the accepting thread.
        centre.stop();
        if (relay != null)
            relay.close();
    }

    @Test
    public void manualRegistrationSyncsAndStoresTheServerFarmerId() {
        // Built without an intent, so the screen starts with no farmer passed in.
        FarmerRegistrationActivity screen = Robolectric.buildActivity(FarmerRegistrationActivity.class).setup().get();
        screen.findViewById(R.id.layout_farmer_reg_btn_manual_reg).performClick();
        fillForm(screen, "Ramesh Patil", "VOTER1234");

        // Sync saves the farmer locally first, then sends it; the dialog awaited next confirms the
        // server's reply.
        screen.findViewById(R.id.layout_farmer_reg_btn_sync).performClick();

        // The name is shown upper-cased ("Ramesh Patil" becomes "RAMESH PATIL") together with the
        // id the server gave.
        AlertDialog done = (AlertDialog) StubbedCentre.awaitDialog("Farmer RAMESH PATIL registered successfully. Farmer ID: F500001");
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog button's handler finishes the screen; idling the looper lets that run before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        // The screen's result code, as set by the activity.
        assertEquals(4345, shadowOf(screen).getResultCode());
        // The screen is passed as the context here; lookups use the stored upper-case name.
        ModelFarmerRegistration farmer = StubbedFarmers.byName(screen, "RAMESH PATIL");
        assertTrue(farmer.isSynced());
        assertEquals("F500001", farmer.getFarmerTacId());
    }

    @Test
    public void bankDetailsWithVerifiedIfscAreStoredAndSyncedAfterTheFarmer() throws Exception {
        // A farmer already saved locally but not synced, opened in the registration screen through
        // the "_obj" extra.
        ModelFarmerRegistration saved = StubbedFarmers.saveManual(centre.app, "RAJU SALVE", "HASHEDVOTER0006");
        FarmerRegistrationActivity registration = Robolectric.buildActivity(FarmerRegistrationActivity.class,
                new Intent(centre.app, FarmerRegistrationActivity.class).putExtra("_obj", saved)).setup().get();
        // The bank screen's result code is checked against the value the activity sets after a
        // save.
        FarmerBankDetailsActivity bank = saveBankDetails(registration, "Raju Salve");
        assertEquals(12345, shadowOf(bank).getResultCode());
        // Looked up with a null farmer id because the farmer has none before sync.
        ModelBankDetails stored = DatabaseUtils.getFarmerBankDetails(centre.app, saved.getIdProofNumber(), "ID", null);
        assertEquals("State Bank of India", stored.getBankName());
        // The IFSC was typed as "sbin0001234" and is stored as "SBIN0001234", so the app
        // upper-cases it.
        assertEquals("SBIN0001234", stored.getIFSCCode());
        // Bank details stay unsynced until the farmer itself has been registered.
        assertFalse(stored.isSynced());

        // Feeds the bank screen's result back into the registration screen, as returning from it
        // would.
        shadowOf(registration).receiveResult(shadowOf(registration).getNextStartedActivityForResult().intent, 12345, null);
        registration.findViewById(R.id.layout_farmer_reg_btn_sync).performClick();
        // After sync the bank row is found under the new farmer id, which shows it was sent after
        // the farmer got F500001.
        StubbedCentre.await(() -> DatabaseUtils.getFarmerBankDetails(centre.app, saved.getIdProofNumber(), "ID", "F500001").isSynced());
    }

    /** Menu 2 with an Aadhaar number: once the bank details are saved the number shows masked, and the farmer still goes on to land and syncs. */
    @Test
    public void aadhaarFarmerShownMaskedAfterBankDetailsGoesOnToLandAndSync() {
        StubbedCentre.clickMenu(menu, 2);
        FarmerRegistrationActivity screen = Robolectric.buildActivity(FarmerRegistrationActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        // the menu's fragment starts the screen through startActivityForResult
        assertEquals(FarmerRegistrationActivity.class.getName(), shadowOf(menu).getNextStartedActivityForResult().intent.getComponent().getClassName());
        screen.findViewById(R.id.layout_farmer_reg_btn_manual_reg).performClick();
        // An empty id number, because the Aadhaar fields below take the place of the id proof
        // number.
        fillForm(screen, "Sunil Jadhav", "");
        ((Spinner) screen.findViewById(R.id.spn_doc_type)).setSelection(1);
        // Idling lets the document-type change show the three Aadhaar fields before they are
        // filled.
        shadowOf(Looper.getMainLooper()).idle();
        text(screen, R.id.layout_aadhar_card_01, "5391");
        text(screen, R.id.layout_aadhar_card_02, "7264");
        text(screen, R.id.layout_aadhar_card_03, "0838");
        screen.findViewById(R.id.layout_farmer_reg_btn_save).performClick();
        // The save dialog is dismissed so the dialog check later sees no dialog left from this
        // step.
        StubbedCentre.awaitDialog("Saved successfully.").dismiss();

        saveBankDetails(screen, "Sunil Jadhav");
        // Returning to the screen with the bank result is what makes the Aadhaar number show
        // masked.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, 12345, null);
        // The first group, typed as "5391", now reads "XXXX".
        assertEquals("XXXX", ((EditText) screen.findViewById(R.id.layout_aadhar_card_01)).getText().toString());

        screen.findViewById(R.id.layout_create_farmer_reg_btn_capture_land_details).performClick();
        // No dialog blocks the land step, so masking does not stop the flow.
        assertNull(StubbedCentre.dialogMessage());
        assertEquals(FarmerLandDetailsActivity.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        screen.findViewById(R.id.layout_farmer_reg_btn_sync).performClick();
        // Waits until the stored farmer holds the server id, which shows the sync went through
        // with the masked number.
        StubbedCentre.await(() -> "F500001".equals(StubbedFarmers.byName(centre.app, "SUNIL JADHAV").getFarmerTacId()));
    }

    @Test
    public void documentRegisteredElsewhereGetsTheServerFarmerId() throws Exception {
        // Another device registered this voter id first: the app's own 9051 packet, sent directly.
        ModelFarmerRegistration other = StubbedFarmers.manual("MOHAN DESAI", Utils.getHashedText(centre.app, "VOTER5678"));
        // Written straight to the centre's port, as the app's own registration packet for the same
        // hashed voter id.
        try (Socket socket = new Socket("127.0.0.1", centre.server.getPort())) {
            socket.getOutputStream().write(EncoderFarmRegRequest.encode(centre.app, other).getBytes(StandardCharsets.UTF_8));
            // Blocks until the server starts to answer, so the registration exists before the app
            // syncs.
            socket.getInputStream().read(new byte[4096]);
        }
        FarmerRegistrationActivity screen = Robolectric.buildActivity(FarmerRegistrationActivity.class).setup().get();
        screen.findViewById(R.id.layout_farmer_reg_btn_manual_reg).performClick();
        fillForm(screen, "Mohan Desai", "VOTER5678");

        screen.findViewById(R.id.layout_farmer_reg_btn_sync).performClick();

        // The server reports the document as already registered and names the existing id.
        StubbedCentre.awaitDialog("Farmer with this document is already registered with id F500001.");
        ModelFarmerRegistration farmer = StubbedFarmers.byName(screen, "MOHAN DESAI");
        // The app still stores that existing id and marks the farmer synced, rather than leaving
        // it unsynced.
        assertEquals("F500001", farmer.getFarmerTacId());
        assertTrue(farmer.isSynced());
    }

    @Test
    public void modificationOfRegisteredFarmerIsSentAndStored() throws Exception {
        // Saved and synced first, because modification needs a farmer that already has a server
        // id.
        ModelFarmerRegistration saved = StubbedFarmers.saveManual(centre.app, "ANIL KALE", "HASHEDVOTER0005");
        new SyncFarmRegDataTask(centre.app, null, saved.getIdProofNumber(), "ID").execute(saved);
        StubbedCentre.await(() -> StubbedFarmers.byName(centre.app, "ANIL KALE").isSynced());
        ModelFarmerRegistrationResponse response = new ModelFarmerRegistrationResponse();
        // The synced farmer read back from the database is wrapped in a response object, the form
        // the modification screen reads from its "_farmerRegistration" extra.
        response.setFarmerObject(StubbedFarmers.byName(centre.app, "ANIL KALE"));
        FarmerModificationActivity screen = Robolectric.buildActivity(FarmerModificationActivity.class,
                new Intent(centre.app, FarmerModificationActivity.class).putExtra("_farmerRegistration", response)).setup().get();

        text(screen, R.id.layout_farmer_modification_edt_village, "Lonikand");
        screen.findViewById(R.id.layout_farmer_modification_btn_submit).performClick();

        // Success dialog after the modification reply.
        StubbedCentre.awaitDialog("Farmer details modified successfully.");
        ModelFarmerRegistration farmer = StubbedFarmers.byName(centre.app, "ANIL KALE");
        assertEquals("Lonikand", farmer.getVillage());
        assertTrue(farmer.isSynced());
        // The modified flag is cleared once the change has been sent and accepted.
        assertFalse(farmer.isModified());
    }

    /** Sync of a farmer with a land whose reply the app cannot read, twice: the land is offered for a resend. */
    @Test
    public void landWithUnreadableReplyIsOfferedForResend() throws Exception {
        // A farmer with one land record stored locally, both unsynced, so sync sends the farmer
        // and then the land.
        ModelFarmerRegistration saved = StubbedFarmers.saveManual(centre.app, "BALU GAIKWAD", "HASHEDVOTER0071");
        DatabaseUtils.insertOrUpdateFarmerLandDetails(centre.app, new ModelLandDetails(saved.getIdProofNumber(), "77/1", 1.5, "Owned", "", "ID",
                "", false, "ID", "PADDY", "", true).setIsHashed(true).setLandRecordSerialNumber(1).setSeasonId("12").setState("27").setDistrict("2701").setTaluka("270101"));
        // Must run before the screen is built, so the app's sync already goes through the relay.
        garbleLandReplies();
        FarmerRegistrationActivity registration = Robolectric.buildActivity(FarmerRegistrationActivity.class,
                new Intent(centre.app, FarmerRegistrationActivity.class).putExtra("_obj", saved)).setup().get();

        // The farmer's registration passes through the relay untouched; only the land's reply
        // comes back garbled.
        registration.findViewById(R.id.layout_farmer_reg_btn_sync).performClick();

        // String.valueOf turns a null message into "null", so the check just stays false while no
        // dialog is shown.
        StubbedCentre.await(() -> String.valueOf(StubbedCentre.dialogMessage())
                .endsWith("The following lots need to be resent due to incorrect response. Do you want to retry?\n77/1 - PADDY"));
    }

    /**
     * A relay before the stand-in as the business server: each request goes on to the stand-in and
     * its reply comes back, but a land record (TC 9053) is answered with a reply the app cannot read.
     */
    private void garbleLandReplies() throws Exception {
        // Port 0 picks a free port on the loopback address, with a backlog of 50 pending
        // connections.
        relay = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Accepts app connections for as long as the socket stays open; relay.close() in tearDown
        // makes accept throw and ends the loop.
        Thread accepting = new Thread(() -> {
            try {
                while (true) {
                    Socket app = relay.accept();
                    // Each app connection gets its own thread and its own connection to the
                    // centre, so replies go back on the connection their request came in on.
                    new Thread(() -> {
                        // Both sockets close together when either side fails or closes.
                        try (Socket toApp = app; Socket stub = new Socket("127.0.0.1", centre.server.getPort())) {
                            while (true) {
                                String request = message(toApp.getInputStream());
                                // The default reply for a land record: it ends with the same
                                // marker message reads up to, so the app receives a whole reply
                                // that it cannot parse.
                                String reply = "INCORRECT\u00f7\u00b0";
                                // Any request not marked with the land transaction code is
                                // forwarded, and the centre's reply is relayed back unchanged.
                                if (!request.contains("TC\u00b59053")) {
                                    stub.getOutputStream().write(request.getBytes(StandardCharsets.UTF_8));
                                    reply = message(stub.getInputStream());
                                }
                                toApp.getOutputStream().write(reply.getBytes(StandardCharsets.UTF_8));
                            }
                        } catch (IOException closed) {
                        }
                    }).start();
                }
            } catch (IOException closed) {
            }
        });
        // A daemon thread does not keep the JVM alive if it is still blocked in accept.
        accepting.setDaemon(true);
        accepting.start();
        // The app is pointed at the relay's port, and the business socket is reset after the
        // change; the test relies on the app then reaching the relay.
        centre.preferences.setBusinessServerPort(relay.getLocalPort());
        NetworkUtils.resetBusinessSocket();
    }

    /** One message, up to its end marker. */
    private static String message(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Decodes the whole buffer after every byte, so a marker that spans more than one byte is
        // matched only once all its bytes have arrived.
        while (!new String(bytes.toByteArray(), StandardCharsets.UTF_8).endsWith("\u00b0")) {
            int b = in.read();
            // End of stream before the marker throws EOFException, an IOException, which stops the
            // relay thread.
            if (b < 0)
                throw new EOFException();
            bytes.write(b);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Package-private and static, so other tests in this package can fill the same form; it
     * expects the manual entry mode to be open already.
     */
    static void fillForm(FarmerRegistrationActivity screen, String name, String voterId) {
        text(screen, R.id.layout_farmer_reg_edt_first_nm, name);
        text(screen, R.id.layout_farmer_reg_edt_mob_no, "9123456780");
        text(screen, R.id.layout_farmer_reg_edt_age, "45");
        text(screen, R.id.layout_farmer_reg_edt_dob, "1980-01-01");
        ((Spinner) screen.findViewById(R.id.layout_farmer_reg_spn_gender)).setSelection(1);
        Spinner docType = screen.findViewById(R.id.spn_doc_type);
        docType.setSelection(2);
        text(screen, R.id.layout_farmer_reg_edt_id_proof_no, voterId);
        // Leaving the pincode fills state, district and taluka, which a new entry keeps locked till then.
        screen.findViewById(R.id.layout_farmer_reg_edt_pincode).requestFocus();
        text(screen, R.id.layout_farmer_reg_edt_pincode, "412207");
        screen.findViewById(R.id.layout_farmer_reg_edt_vtc).requestFocus();
        // The taluka shows HAVELI once the pincode lookup is done; village and address are filled
        // only after that.
        StubbedCentre.await(() -> "HAVELI".equals(((EditText) screen.findViewById(R.id.layout_farmer_reg_edt_tal)).getText().toString()));
        text(screen, R.id.layout_farmer_reg_edt_vtc, "Wagholi");
        text(screen, R.id.layout_farmer_reg_edt_addr, "Main Road");
    }

    /** Bank details with a verified IFSC, submitted from the registration screen's bank button. */
    private static FarmerBankDetailsActivity saveBankDetails(FarmerRegistrationActivity registration, String accountName) {
        // Opens the bank screen, built from the registration screen's next started intent.
        registration.findViewById(R.id.layout_create_farmer_reg_btn_capture_bank_details).performClick();
        FarmerBankDetailsActivity bank = Robolectric.buildActivity(FarmerBankDetailsActivity.class,
                shadowOf(registration).getNextStartedActivity()).setup().get();
        text(bank, R.id.layout_farmer_bank_details_edt_acc_name, accountName);
        text(bank, R.id.layout_farmer_bank_details_edt_acc_no, "30012345678");
        text(bank, R.id.layout_farmer_bank_details_edt_ifsc, "sbin0001234");
        // Verification looks up the bank for the IFSC; the bank name label fills when it answers,
        // and the test waits on that before submitting.
        bank.findViewById(R.id.layout_farmer_bank_details_btn_verify_ifsc).performClick();
        final TextView bankName = bank.findViewById(R.id.layout_farmer_bank_details_txt_bank_name);
        StubbedCentre.await(() -> bankName.getText().length() > 0);
        bank.findViewById(R.id.layout_farmer_bank_details_btn_submit).performClick();
        AlertDialog done = (AlertDialog) StubbedCentre.awaitDialog("Bank details saved successfully.");
        // Confirming the success dialog lets the screen set its result; the looper idle below runs
        // that.
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return bank;
    }

    /**
     * Fills any activity's EditText by id.
     */
    private static void text(android.app.Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }
}

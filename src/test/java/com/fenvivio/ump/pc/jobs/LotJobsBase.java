package com.fenvivio.ump.pc.jobs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.fenvivio.ump.pc.AppHarness;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelLot;
import com.fenvivio.ump.pc.models.ModelNewLot;
import com.fenvivio.ump.pc.models.ModelViewInventory;
import com.fenvivio.ump.pc.stub.server.BusinessServerStub;
import com.fenvivio.ump.pc.tasks.DownloadMasterTask;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.tasks.SendNewLotData;
import com.fenvivio.ump.pc.utils.Utils;


import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/**
 * Set-up shared by the lot job tests: the business stand-in in-process on a loopback port, a device
 * registered to a seeded user (10001 through RouteTask) and the master data downloaded (9001), as
 * the launch flow leaves the app; plus one farmer in the farmer master.
 */
abstract class LotJobsBase {

    static final String DEVICE_ID = "a1b2c3d4e5f60002";
    static final String OPERATOR = "9876543210";
    static final String FARMER_AADHAAR = "234567890124";
    static final String FARMER_ID = "FTAC0001";
    static final String FARMER_NAME = "Ramesh Patil";

    BusinessServerStub server;
    AppPreferences preferences;

    /** Starts the stand-in with the operator's device bound, registers and downloads masters. */
    void configureDevice(String role) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.Global.putInt(host.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Settings.Secure.putString(host.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        String seed = new String(Files.readAllBytes(new File(BusinessServerStub.DEFAULT_SEED).toPath()), StandardCharsets.UTF_8)
                .replace("\"role\": \"SC,CY,CA,CW\"", "\"role\": \"" + role + "\"")
                .replace("\"privateKey\": \"uppprivate.der\"", "\"privateKey\": \"../stubs/seed/uppprivate.der\"")
                .replace("\"mapId\": \"MAP1001\", \"devices\": []", "\"mapId\": \"MAP1001\", \"devices\": [\"" + DEVICE_ID + "\"]");
        File seedFile = File.createTempFile("lot-seed", ".json", new File("target"));
        seedFile.deleteOnExit();
        Files.write(seedFile.toPath(), seed.getBytes(StandardCharsets.UTF_8));
        server = new BusinessServerStub(seedFile);
        server.start(0);

        preferences = new AppPreferences(host);
        preferences.setIsUATConnected(true);
        preferences.setManualUatPrimaryServerIP("127.0.0.1");
        preferences.setManualUatPrimaryServerPort(server.getPort());
        preferences.setManualUatSecondaryServerIP("127.0.0.1");
        preferences.setManualUatSecondaryServerPort(server.getPort());
        preferences.setIsMasterKeyDone(true);
        preferences.setMobileNumber(OPERATOR);
        preferences.setIsConfigDone(true);

        final Object[] outcome = new Object[1];
        RequestCallback done = new RequestCallback() {
            public void onStart() {
            }

            public void onProgress(int a, int b) {
            }

            public void onComplete(Object result) {
                if (outcome[0] == null)
                    outcome[0] = result == null ? "null" : result;
            }

            public void onError(int code, String msg) {
                outcome[0] = "error " + code + " " + msg;
            }
        };
        new RouteTask(host, null, null, new DownloadMasterTask(host, done), null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        waitFor(() -> outcome[0] != null);
        assertTrue("master download: " + outcome[0], !(outcome[0] instanceof String));
        preferences.setIsSettingsDone(true);
        preferences.setCommodity("PADDY-C");
        preferences.setBagType("JUTE");
        // a farmer registered (and synced) at this centre
        DatabaseUtils.insertOrUpdateFarmerDetails(host, new ModelFarmerRegistration().setFirstName(FARMER_NAME).setMarket("PC001")
                .setMobileNumber("9800000001").setIdProofType("AD").setIdProofNumber(Utils.getHashedText(host, FARMER_AADHAAR))
                .setFarmerTacId(FARMER_ID), true);
    }

    /**
     * Robolectric runs the tests in one JVM: the app's process-wide handles (sockets, the database,
     * the error-report queue) are dropped, as a new process would have none.
     */
    @After
    public void dropProcessState() throws Exception {
        AppHarness.dropProcessState();
        if (server != null)
            server.stop();
    }

    /** Runs the main looper (dialogs, onPostExecute) until the condition holds, at most 20 s. */
    static void waitFor(Callable<Boolean> condition) {
        idle();
        StubbedCentre.await(condition);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The centre's balance of the commodity as the app stored it from the server's replies; -1 when none. */
    static double balance(String commodity) {
        for (ModelViewInventory row : DatabaseUtils.getAllViewInventoryCommodities(context()))
            if (commodity.equals(row.getCommodity()))
                return row.getQty();
        return -1;
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The visible button with this label under the view, or null. */
    static Button find(View view, String text) {
        if (view instanceof Button && view.getVisibility() == View.VISIBLE && text.equals(((Button) view).getText().toString()))
            return (Button) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Gives every visible assay parameter a value: the number in text fields, the first entry in lists. */
    static void fill(View view, String number) {
        if (view instanceof EditText && view.getVisibility() == View.VISIBLE)
            ((EditText) view).setText(number);
        else if (view instanceof Spinner && view.getVisibility() == View.VISIBLE && ((Spinner) view).getCount() > 1)
            ((Spinner) view).setSelection(1);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                fill(((ViewGroup) view).getChildAt(i), number);
    }

    /** The row LotCollectionActivity's Save writes for the farmer's lot. */
    void saveLot(String lotId, String commodity, String qty, int bags) {
        String date = Utils.getDate();
        double rate = DatabaseUtils.getCommodityRateFromDB(context(), commodity);
        ModelLot lot = new ModelLot(lotId, "AD", Utils.getHashedText(context(), FARMER_AADHAAR), commodity, bags, "JUTE", qty, "",
                FARMER_NAME, date, date, 0, "SAVED", "", "", rate, new BigDecimal(qty).multiply(new BigDecimal(rate)), "", "", "");
        lot.setIsHashed(true).setFarmerId(FARMER_ID);
        lot.setFarmerNoOfBags(String.valueOf(bags));
        lot.setSeasonId(preferences.getSeasonId());
        lot.setVariety("");
        DatabaseUtils.insertOrUpdateLot(context(), lot);
    }

    /** The farmer's lot as NewLotCollectionActivity fills it: 10 bags of PADDY-C, season 12, by tractor. */
    static ModelNewLot newLot(String lotRef) {
        ModelNewLot lot = new ModelNewLot();
        lot.setLotReferenceNumber(lotRef);
        lot.setDocNumber(Utils.getHashedText(context(), FARMER_AADHAAR));
        lot.setDocType("AD");
        lot.setFarmerId(FARMER_ID);
        lot.setFarmerName(FARMER_NAME);
        lot.setCommodity("PADDY-C");
        lot.setSeasonId("12");
        lot.setVehicleType("TR");
        lot.setVehicleNumber("MH12AB1234");
        lot.setLotApproxNob("10");
        lot.setLotPackType("JUTE");
        lot.setLotApproxQuantity("10");
        lot.setLotCreatedDate(Utils.getDate());
        return lot;
    }

    /** Sends the lot with the task NewLotCollectionActivity's Submit runs (TC 9074); the code the server answered. */
    static int sendNewLot(ModelNewLot lot) throws Exception {
        final ModelNewLot[] reply = new ModelNewLot[1];
        new SendNewLotData(new RequestCallback() {
            public void onStart() {
            }

            public void onProgress(int a, int b) {
            }

            public void onComplete(Object data) {
                reply[0] = (ModelNewLot) data;
            }

            public void onError(int code, String msg) {
            }
        }, context()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, lot);
        waitFor(() -> reply[0] != null);
        return reply[0].getTranscode();
    }
}

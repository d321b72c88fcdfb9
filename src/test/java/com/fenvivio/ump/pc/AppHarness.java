package com.fenvivio.ump.pc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.fenvivio.ump.pc.activities.SplashActivity;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseOpenHelper;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.stub.server.BusinessServerStub;

import example.neml.com.errorloggingmanager.ErrorReportHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Starts the app the way its user does, with Robolectric as the device: the business-server
 * stand-in on a loopback port, the app's own UAT router settings pointing at it, the permissions
 * granted and GPS on (the launch gate asks for both), then SplashActivity, following every screen
 * the app starts and answering its dialogs. Each screen and dialog is printed (System.out).
 */
public final class AppHarness {

    /** Android id of the device; the seed registers it to 9876543211, not to 9876543210. */
    static final String ANDROID_ID = "a1b2c3d4e5f60002";
    private static final long TIMEOUT_MS = 60000;

    final Application app = RuntimeEnvironment.getApplication();
    final AppPreferences preferences = new AppPreferences(app);
    BusinessServerStub server;
    S3StandIn s3;
    private ActivityController<? extends Activity> current;

    /** A device as its user keeps it: permissions granted, GPS on, an Android id; no open sockets. */
    AppHarness() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        dropProcessState();
    }

    /**
     * Robolectric runs every test in one JVM: the app's process-wide handles (sockets, the
     * database, the error-report handler, the cached Android id and printer, FileProvider's
     * folders) are dropped, as a new process would have none.
     */
    public static void dropProcessState() {
        NetworkUtils.resetBusinessSocket();
        NetworkUtils.resetPrimarySocket();
        NetworkUtils.resetSecondarySocket();
        SQLiteDatabase database = ReflectionHelpers.getStaticField(DatabaseOpenHelper.class, "_database");
        if (database != null)
            database.close();
        ReflectionHelpers.setStaticField(DatabaseOpenHelper.class, "_database", null);
        ReflectionHelpers.setStaticField(ErrorReportHandler.class, "errorReportHandler", null);
        ErrorReportHandler.sqLiteDatabase = null;
        ErrorReportHandler.appInfo = null;
        ReflectionHelpers.setStaticField(UMPPCPaddyProApp.class, "_androidId", null);
        UMPPCPaddyProApp.setPrinter(null);
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /**
     * Starts the stand-ins and points the app at them through its own settings: the UAT environment
     * (master key done) with the router's primary and secondary address, the error-report host, and
     * the S3 endpoint (s3proxy, with the keys and bucket of the stand-in's master data).
     */
    void startServer() throws Exception {
        server = new BusinessServerStub(new File(BusinessServerStub.DEFAULT_SEED));
        server.start(0);
        preferences.setIsMasterKeyDone(true);
        preferences.setIsUATConnected(true);
        preferences.setManualUatPrimaryServerIP("127.0.0.1");
        preferences.setManualUatPrimaryServerPort(server.getPort());
        preferences.setManualUatSecondaryServerIP("127.0.0.1");
        preferences.setManualUatSecondaryServerPort(server.getPort());
        System.setProperty("errorloggingmanager.host", "127.0.0.1");
        System.setProperty("errorloggingmanager.port", String.valueOf(server.getPort()));
        String[] store = server.imageStore("PC001");
        s3 = new S3StandIn(store[0], store[1], store[2]);
    }

    void stop() throws Exception {
        if (current != null)
            current.pause().stop().destroy();
        dropProcessState();
        if (server != null)
            server.stop();
        if (s3 != null)
            s3.stop();
    }

    SplashActivity launch() {
        System.out.println("[app] launch SplashActivity");
        current = Robolectric.buildActivity(SplashActivity.class).setup();
        return (SplashActivity) current.get();
    }

    /** Waits for the app to start its next screen, which must be of the given class, and opens it. */
    <T extends Activity> T awaitScreen(Class<T> screen) {
        Intent next = waitFor(() -> shadowOf(app).getNextStartedActivity(), "screen " + screen.getSimpleName());
        assertNotNull("started without a component: " + next, next.getComponent());
        assertEquals(screen.getName(), next.getComponent().getClassName());
        ActivityController<? extends Activity> previous = current;
        current = Robolectric.buildActivity(screen, next).setup();
        System.out.println("[app] screen " + screen.getSimpleName());
        previous.pause().stop();
        if (previous.get().isFinishing())
            previous.destroy();
        return screen.cast(current.get());
    }

    /** Waits for a dialog whose message contains the text and clicks the given button. */
    void answer(String text, int button) {
        AlertDialog dialog = waitFor(() -> shownDialog(text), "dialog \"" + text + "\"");
        String message = messageOf(dialog);
        System.out.println("[app] dialog \"" + message.replace('\n', ' ') + "\" -> " + dialog.getButton(button).getText());
        dialog.getButton(button).performClick();
        idle();
    }

    /**
     * Through the splash's dialogs: what's new in this version, and the one-time SD-card notice
     * (Robolectric's external storage is not mounted).
     */
    void passSplashDialogs() {
        answer("Features implemented in this version", DialogInterface.BUTTON_POSITIVE);
        if (shownDialog("SD Card not mounted") != null)
            answer("SD Card not mounted", DialogInterface.BUTTON_POSITIVE);
    }

    /** Names of the menu entries in the grids of the screen (every page), as their item views show them. */
    static List<String> menuItemsShown(Activity activity) {
        List<String> names = new ArrayList<>();
        collectMenuItems(activity.getWindow().getDecorView(), names);
        return names;
    }

    private static void collectMenuItems(View view, List<String> names) {
        if (view instanceof GridView) {
            GridView grid = (GridView) view;
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                View item = grid.getAdapter().getView(i, null, grid);
                names.add(((TextView) item.findViewById(R.id.layout_menu_list_item_txt_name)).getText().toString());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectMenuItems(((ViewGroup) view).getChildAt(i), names);
        }
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog shownDialog(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof AlertDialog && dialog.isShowing() && messageOf((AlertDialog) dialog).contains(text))
                return (AlertDialog) dialog;
        return null;
    }

    private static String messageOf(AlertDialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /**
     * Lets the app's background threads (AsyncTasks on real executors, socket threads) run and
     * runs what they post to the main thread, until the probe answers; fails after TIMEOUT_MS,
     * naming the dialogs showing.
     */
    <T> T waitFor(Supplier<T> probe, String what) {
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        while (System.currentTimeMillis() < deadline) {
            idle();
            T value = probe.get();
            if (value != null)
                return value;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        StringBuilder showing = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing())
                showing.append(" [").append(dialog instanceof AlertDialog ? messageOf((AlertDialog) dialog) : dialog.toString()).append(']');
        fail("timed out waiting for " + what + "; dialogs showing:" + showing);
        return null;
    }
}

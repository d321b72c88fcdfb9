package com.fenvivio.ump.pc.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.activities.FarmerRegistrationActivity;
import com.fenvivio.ump.pc.activities.ViewFarmerActivity;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.manager.file.FileManager;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** Farmers as the registration screen stores them, for the farmer and land job tests. */
final class StubbedFarmers {

    /** A manual, unsynced farmer saved the way FarmerRegistrationActivity saves one. */
    static ModelFarmerRegistration saveManual(Context context, String name, String hashedIdNumber) throws Exception {
        ModelFarmerRegistration farmer = manual(name, hashedIdNumber);
        DatabaseUtils.insertOrUpdateFarmerDetails(context, farmer, true, null, null);
        return farmer;
    }

    /** The same farmer, not stored. */
    static ModelFarmerRegistration manual(String name, String hashedIdNumber) {
        ModelFarmerRegistration farmer = new ModelFarmerRegistration(name, "PC001", "9123456780", 45, "M", hashedIdNumber,
                "Maharashtra", "Pune", "Haveli", "Wagholi", "412207", "Main Road", false, "ID", true, " ", " ");
        farmer.setStateName("Maharashtra");
        farmer.setDistrictName("Pune");
        farmer.setDateofbirth("1980-01-01");
        farmer.setCreationMode("M");
        farmer.setIsHashed(true);
        return farmer;
    }

    /** The stored farmer with that name (the database outlives a single test in this JVM). */
    static ModelFarmerRegistration byName(Context context, String name) {
        for (ModelFarmerRegistration farmer : DatabaseUtils.getAllFarmerDetails(context))
            if (name.equals(farmer.getFirstName()))
                return farmer;
        throw new AssertionError("no farmer " + name);
    }

    /** Taps the farmer in View farmers, once its list is filled, and opens the registration screen it starts. */
    static FarmerRegistrationActivity openFromList(ViewFarmerActivity screen, String name) {
        final ListView list = screen.findViewById(R.id.layout_view_farmer_list_view);
        StubbedCentre.await(() -> list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0);
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (name.equals(((ModelFarmerRegistration) list.getAdapter().getItem(i)).getFirstName()))
                row = i;
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);

        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(FarmerRegistrationActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(FarmerRegistrationActivity.class, opened).setup().get();
    }

    /** The camera the screen just started takes a picture, as the camera app would; returns its file. */
    static File takePhoto(Activity screen) throws Exception {
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the folder that the app's file provider maps its content URIs to
        File photo = new File(new FileManager(screen).getFarmerImageDirectoryPath(), ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
        picture(photo);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        return photo;
    }

    /** A small JPEG written to the file. */
    static void picture(File file) throws Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}

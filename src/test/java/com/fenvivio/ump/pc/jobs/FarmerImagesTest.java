package com.fenvivio.ump.pc.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.S3StandIn;
import com.fenvivio.ump.pc.activities.FarmerRegistrationActivity;
import com.fenvivio.ump.pc.activities.MenuActivity;
import com.fenvivio.ump.pc.activities.ViewFarmerActivity;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.manager.file.FileManager;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelLandImageItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/** Farmer images: the profile photo and ID documents uploaded to the S3 stand-in with their details (TC 9050), and the photo downloaded back. */
@RunWith(RobolectricTestRunner.class)
public class FarmerImagesTest {

    private StubbedCentre centre;
    private S3StandIn s3;

    @Before
    public void setUp() throws Exception {
        centre = new StubbedCentre();
        String[] store = centre.server.imageStore("PC001");
        s3 = new S3StandIn(store[0], store[1], store[2]);
        // the centre asks for the farmer's photo and for document images (OSF "U")
        centre.server.setCentreFlag("PC001", "profileCameraRequired", "Y");
        centre.server.setCentreFlag("PC001", "documentUploadApproval", "U");
        shadowOf(centre.app).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() throws Exception {
        centre.stop();
        s3.stop();
    }

    @Test
    public void registeredFarmerImagesAreStoredInS3AndTheirDetailsSynced() throws Exception {
        MenuActivity menu = centre.downloadMasters();
        StubbedCentre.clickMenu(menu, 2);
        FarmerRegistrationActivity screen = Robolectric.buildActivity(FarmerRegistrationActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        screen.findViewById(R.id.layout_farmer_reg_btn_manual_reg).performClick();
        FarmerRegistrationTest.fillForm(screen, "Vijay More", "VOTER7777");
        screen.findViewById(R.id.farmer_img_insert).performClick();
        String photo = camera(screen);
        screen.findViewById(R.id.layout_farmer_reg_btn_save).performClick();
        StubbedCentre.awaitDialog("Saved successfully.").dismiss();
        shadowOf(screen).clickMenuItem(R.id.menu_farm_reg_capture_img_new);
        String document = camera(screen);
        StubbedCentre.awaitDialog("Image saved successfully.").dismiss();

        screen.findViewById(R.id.layout_farmer_reg_btn_sync).performClick();

        StubbedCentre.awaitDialog("Following Image Details are submitted successfully: \n" + document);
        ModelFarmerRegistration farmer = StubbedFarmers.byName(screen, "VIJAY MORE");
        assertStored(DatabaseUtils.getProfileImage(screen, farmer.getIdProofNumber(), "ID", "FP", farmer.getFarmerTacId()), "farmer/27/profile/" + photo);
        ModelLandImageItem image = assertStored(DatabaseUtils.getProfileImage(screen, farmer.getIdProofNumber(), "ID", "ID", farmer.getFarmerTacId()), "farmer/27/basic/" + document);
        assertTrue(image.getIsSentToServer());
    }

    @Test
    public void profilePhotoMissingOnTheDeviceIsDownloadedOnceAndShownWhenTheFarmerIsOpened() throws Exception {
        MenuActivity menu = centre.downloadMasters();
        // a farmer saved with his photo, which is in S3 but no longer on the device
        String photo = "FP_10001_1700000000000.jpg";
        ModelFarmerRegistration farmer = StubbedFarmers.manual("ASHOK PAWAR", "HASHEDVOTER0009");
        farmer.setImagePathName(photo);
        DatabaseUtils.insertOrUpdateFarmerDetails(centre.app, farmer, true, null, null);
        File local = new File(new FileManager(centre.app).getProfileImageFilePath(photo));
        ModelLandImageItem row = new ModelLandImageItem(null, null, null, null, "FP", local.getPath(), "2026-01-01", true);
        row.setIdProofNo(farmer.getIdProofNumber());
        row.setIdProofType("ID");
        DatabaseUtils.insertOrUpdateFarmerImageProfileItem(centre.app, row);
        File stored = s3.object("farmer/27/profile/" + photo);
        stored.getParentFile().mkdirs();
        StubbedFarmers.picture(stored);
        local.delete();
        // as on a device, a missing file decodes to no bitmap (Robolectric's default makes one up)
        ShadowBitmapFactory.setAllowInvalidImageData(false);

        StubbedCentre.clickMenu(menu, 3);
        ViewFarmerActivity list = Robolectric.buildActivity(ViewFarmerActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        StubbedFarmers.openFromList(list, "ASHOK PAWAR");

        StubbedCentre.await(() -> local.length() == stored.length());
        assertArrayEquals(Files.readAllBytes(stored.toPath()), Files.readAllBytes(local.toPath()));

        // opened again, the photo on the device is shown with no second download (which shows its progress)
        int dialogs = ShadowDialog.getShownDialogs().size();
        ImageView shown = StubbedFarmers.openFromList(list, "ASHOK PAWAR").findViewById(R.id.farmer_img_reg);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // Picasso hands its results to the main thread in batches 200 ms apart, on Robolectric's clock
        StubbedCentre.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return shown.getDrawable() instanceof BitmapDrawable;
        });
    }

    /** The one image row is marked uploaded and its file is in the S3 stand-in at the key. */
    private ModelLandImageItem assertStored(List<ModelLandImageItem> images, String key) throws Exception {
        assertEquals(1, images.size());
        assertTrue(images.get(0).isSynced());
        assertArrayEquals(Files.readAllBytes(new File(images.get(0).getLocalPath()).toPath()), Files.readAllBytes(s3.object(key).toPath()));
        return images.get(0);
    }

    /** Chooses the camera in the screen's "Select Option" dialog and takes a picture; returns its file name. */
    private static String camera(Activity screen) throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        return StubbedFarmers.takePhoto(screen).getName();
    }
}
